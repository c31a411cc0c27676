/*
 * Shows a device's event reminders in a pull-to-refresh list loaded from the server, using the
 * device id and access token held in shared preferences, and lets the user open, add, or
 * long-press to delete an entry. initViews builds the request state and the broadcast receiver,
 * then initContentViews wires up the list, the title buttons and the loading dialog. onResume
 * starts a LoadReminderTask and registers the receiver; onPause unregisters it, stops voice
 * playback and cancels the load. LoadReminderTask and DeleteReminderTask do network work off the
 * UI thread and update the shared reminderList and its adapter in onPostExecute, and a successful
 * delete starts a fresh load. A NoticeVoiceService_End local broadcast clears every item's IsPlay
 * flag through VoicePlayResetTask.
 */
package com.privovik.aiday.aboutDevice;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import app.adapter.EventReminderAdapter;
import app.network.request.DeleteEventRemindApi;
import app.network.request.EventRemindListClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.EventReminderListModel;
import com.privovik.Model.EventReminderRequestModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;
import com.privovik.service.NoticeVoiceService;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class EventReminderListActivity extends BaseActivity {
    public SharedPreferences preferences; //App Shared Preferences
    public PopupWindow popupWindow;

    public ImageView titleLeftButton;
    public ImageView titleRightButton;
    public TextView titleTextView;

    public PullToRefreshListView listView;
    /**
     * Rows shown by the adapter. Every task changes this list in place with clear, addAll and
     * remove, and never swaps it for a new instance.
     */
    public ArrayList<EventReminderListModel> reminderList;
    public EventReminderAdapter reminderAdapter;
    public Context context;
    public LoadReminderTask loadTask;
    public EventReminderRequestModel requestModel;
    public EventRemindListClient reminderApi;

    public VoiceBroadcastReceiver receiver;
    public IntentFilter receiverFilter;

    /**
     * Index into reminderList of the row last long-pressed. It is -1 until a row is chosen, and
     * DeleteReminderTask.onPreExecute reads it to pick the item to delete.
     */
    public int selectedIndex = -1;
    public DeleteEventRemindApi deleteApi;
    public DeleteReminderTask deleteTask;
    public Dialog loadingDialog;
    /**
     * Stays true until a load returns statusCodeDefault. onResume shows the blocking loading
     * dialog only while it is true, so later resumes refresh without the dialog.
     */
    public boolean needLoad = true;


    @Override
    public int getLayoutResId() {
        return R.layout.even_reminder_list_view;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public void initViews() {
        preferences = getSharedPreferences("globalvariable", MODE_PRIVATE);
        context = EventReminderListActivity.this;
        reminderList = new ArrayList<EventReminderListModel>();
        loadTask = new LoadReminderTask();
        requestModel = new EventReminderRequestModel();
        // Read once here, with -1 and "" as defaults when the keys are missing. Preference changes
        // made after this point do not reach later loads, because every LoadReminderTask reuses
        // this same request model.
        requestModel.DeviceId = preferences.getInt("DeviceID", -1);
        requestModel.Token = preferences.getString("Access_Token", "");
        reminderApi = new EventRemindListClient();
        deleteTask = new DeleteReminderTask();
        deleteApi = new DeleteEventRemindApi();

        // Both actions are delivered to the receiver, but VoiceBroadcastReceiver acts only on
        // NoticeVoiceService_End.
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("NoticeVoiceService_End");
        receiverFilter.addAction("VoicePush_Action");
        receiver = new VoiceBroadcastReceiver();

        initContentViews();
    }


    public void initContentViews() {
        loadingDialog = new AppUtils().createLoadingDialog(this, context.getResources().getString(R.string.app_Loding));
        // Cancelling the dialog cancels the running load task, so its onPostExecute does not run
        // and the list keeps its previous contents.
        loadingDialog.setCancelable(true); // cancel with button
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loadTask.cancel(true);
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Flips the library's current setting instead of assigning a fixed value.
        listView.setScrollingWhileRefreshingEnabled(!listView.isScrollingWhileRefreshingEnabled());
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        reminderAdapter = new EventReminderAdapter(context, reminderList);
        listView.setAdapter(reminderAdapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // set last updated tag
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {

                } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                } else {

                }
                // Cancels any load still in flight before starting another, so an older response
                // cannot arrive after the newer one. Exceptions from the cancel are ignored.
                try {
                    loadTask.cancel(true);
                } catch (Exception ex) {
                }
                loadTask = new LoadReminderTask();
                // Every execution gets a new cached thread pool, so the task does not queue behind
                // other AsyncTasks on the default serial executor.
                loadTask.executeOnExecutor(Executors.newCachedThreadPool());
            }
        });

        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int position, long arg3) {
                // The list position also counts the leading header row, so one is subtracted to
                // get the reminderList index. For example, position 3 selects reminderList.get(2).
                selectedIndex = position - 1;
                showDeleteConfirm();
                /** return true表示不响应OnItemClick事件 */
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, EventReminderListSettingActivity.class);
                // Uses the same one-row offset as the long-press handler. The settings screen
                // receives the chosen existing model.
                intent.putExtra("EventReminderListModel", reminderList.get(position - 1));
                startActivity(intent);
            }
        });


        /** Title Layout */
        titleLeftButton = (ImageView) findViewById(R.id.main_title_button_left);
        titleLeftButton.setImageResource(R.drawable.app_back);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleRightButton = (ImageView) findViewById(R.id.main_title_button_right);
        titleRightButton.setImageResource(R.drawable.app_add);
        titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most five reminders are allowed: with five already listed, adding shows the
                // limit message instead of opening the settings screen.
                if (reminderList.size() >= 5) {
                    Toast.makeText(context, R.string.OrderSet_1313_MaxTips,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, EventReminderListSettingActivity.class);
                    // Passes a freshly constructed model instead of an existing row, so the
                    // settings screen starts from an empty reminder.
                    intent.putExtra("EventReminderListModel", new EventReminderListModel());
                    startActivity(intent);
                }
            }
        });

        titleTextView = (TextView) findViewById(R.id.main_title_textview_left);
        titleTextView.setVisibility(View.VISIBLE);

        // The title text comes from the CommandName preference, with "" when it is missing.
        titleTextView.setText(preferences.getString("CommandName", ""));
        Logger.logDebug("devuser", "---EventReminderListActivity---" + preferences.getString("CommandName", ""));
    }


    /**
     * Fetches the reminder list in the background and applies the response on the UI thread. Each
     * run creates its own client, and onPostExecute parses the status and items from that client.
     */
    public class LoadReminderTask extends AsyncTask<Integer, String, String> {
        private EventRemindListClient client;

        @Override
        public String doInBackground(Integer... params) {
            try {
                // Short delay before the request. An interrupt from cancel(true) ends the task
                // here; the request does not run.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return "NetworkError";
            }

            // Kept in a task field so that onPostExecute can hand this exact client, which holds
            // this response, over to reminderApi.
            client = new EventRemindListClient();
            Logger.logDebug("devuser", "----EventReminderListActivity----" + requestModel.toString());
            String resultString = client.fetchEventRemindList(requestModel);
            return resultString;
        }

        @Override
        public void onPostExecute(String resultString) {
            Logger.logDebug("devuser", "--resultString--" + resultString);
            reminderApi = client;
            // "NetworkError" is the sentinel for a failed request. Any other string is parsed
            // through the client's parse methods.
            if (!resultString.equals("NetworkError")) {
                // statusCodeDefault replaces the rows and clears needLoad. statusCode100 empties
                // the list and shows the data-empty message. Any other code leaves the rows
                // unchanged, though the adapter is still notified.
                if (reminderApi.parseStatusCode() == AppConstants.statusCodeDefault) {
                    needLoad = false;
                    reminderList.clear();
                    reminderList.addAll(reminderApi.parseEventRemindList().Items);
                } else if (reminderApi.parseStatusCode() == AppConstants.statusCode100) {
                    reminderList.clear();
                    Toast.makeText(context,
                            context.getResources().getString(R.string.app_Data_Empty),
                            Toast.LENGTH_SHORT).show();
                }

                reminderAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(context,
                        context.getResources().getString(R.string.app_NetworkError),
                        Toast.LENGTH_SHORT).show();
            }
            // Ends the pull-to-refresh spinner on both the success and the network-error paths.
            try {
                listView.onRefreshComplete();
            } catch (Exception ex) {
            }

            // Called on every completed load, including runs started by a pull or a resume that
            // never showed the dialog.
            loadingDialog.dismiss();
        }
    }


    /**
     * Resets voice playback flags. doInBackground does nothing and ignores the passed voice id and
     * URL, so the real work is the loop in onPostExecute, which runs on the UI thread.
     */
    public class VoicePlayResetTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... params) {
            return null;
        }

        @Override
        public void onPostExecute(String resultString) {
            for (int i = 0; i < reminderList.size(); i++) {
                reminderList.get(i).IsPlay = false;
            }
            // Hands the same list, now with every IsPlay set to false, back to the adapter so the
            // rows redraw.
            reminderAdapter.setReminders(reminderList);
        }
    }

    public class VoiceBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the end-of-voice broadcast starts a reset. VoicePush_Action intents reach this
            // receiver and are dropped.
            if (intent.getAction().equals("NoticeVoiceService_End")) {
                new VoicePlayResetTask().executeOnExecutor(Executors.newCachedThreadPool(), intent.getStringExtra("VoiceIdentityID"), intent.getStringExtra("VoiceURL"));
            }
        }
    }


    /**
     * Shows a centered confirm popup for deleting the row at selectedIndex. Confirm starts a
     * DeleteReminderTask and shows the loading dialog. The popup closes on cancel, on an outside
     * touch, or when the delete succeeds; if the delete fails, it stays open so the user can
     * retry.
     */
    public final void showDeleteConfirm() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_popuwindow_view, null, true);

        TextView DialogTitleView = (TextView) view.findViewById(R.id.DialogTitle_TextView);
        DialogTitleView.setVisibility(View.VISIBLE);
        DialogTitleView.setText(getResources().getString(R.string.OrderSet_1313_DelectTips));

        TextView cancelView = (TextView) view.findViewById(R.id.Cancel_TextView);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        TextView confirmView = (TextView) view.findViewById(R.id.Confirm_TextView);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Cancels any earlier delete still running before starting the new one, and
                    // ignores exceptions from the cancel.
                    deleteTask.cancel(true);
                } catch (Exception ex) {
                }
                deleteTask = new DeleteReminderTask();
                deleteTask.executeOnExecutor(Executors.newCachedThreadPool());

                // DeleteReminderTask.onPostExecute dismisses this dialog whatever the outcome.
                loadingDialog.show();
            }
        });

        // The popup is made focusable and given a background drawable so that touches outside it
        // can dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(titleTextView, Gravity.CENTER, 0, 0);
        if (Build.VERSION.SDK_INT != 24) {
            popupWindow.update();
        }
    }

    /**
     * Deletes one reminder on the server. The item is captured in onPreExecute on the UI thread,
     * so a later long-press that changes selectedIndex does not change which item this run
     * deletes.
     */
    public class DeleteReminderTask extends AsyncTask<String, Integer, String> {
        private EventReminderListModel item;

        @Override
        public void onPreExecute() {
            item = reminderList.get(selectedIndex);
        }

        public String doInBackground(String... values) {
            // Fills in the request identity fields on the list item itself, using -1 and "" as
            // defaults when the keys are missing.
            item.DeviceId = preferences.getInt(
                    "DeviceID", -1);
            item.UserId = preferences.getInt(
                    "UserID", -1);
            item.Model = preferences.getString(
                    "TypeValue", "");
            item.Token = preferences.getString(
                    "Access_Token", "");

            // Stored in the activity field, so onPostExecute reads the result code from the same
            // instance that sent the request.
            deleteApi = new DeleteEventRemindApi();
            Logger.logDebug("devuser", "----AsyncSendDeleteEventRemind-----" + item.toString());
            String resultString = deleteApi.postDeleteEventRemind(item);
            return resultString;
        }

        @Override
        public void onPostExecute(String resultString) {
            Logger.logDebug("devuser", "---result--" + resultString);
            if (!resultString.equals("NetworkError")) {
                // Known status codes each map to their own message. Any other code shows the
                // generic send-failure message and leaves the list as it was.
                int statusCode = deleteApi.parseResultCode();
                if (statusCode == AppConstants.statusCodeDefault) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.OrderSet_SendSuccess),
                            Toast.LENGTH_LONG).show();

                    // Removes the row locally for immediate feedback, then reloads so the list
                    // matches the server.
                    reminderList.remove(item);
                    reminderAdapter.notifyDataSetChanged();

                    //reload view
                    loadTask = new LoadReminderTask();
                    loadTask.executeOnExecutor(Executors.newCachedThreadPool());

                    // The popup is closed only on success; on every failure branch it stays open.
                    popupWindow.dismiss();
                } else if (statusCode == AppConstants.statusCode5) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.app_State_5),
                            Toast.LENGTH_SHORT).show();
                } else if (statusCode == AppConstants.statusCode1800) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.app_State_1800),
                            Toast.LENGTH_SHORT).show();
                } else if (statusCode == AppConstants.statusCode1801) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.app_State_1801),
                            Toast.LENGTH_SHORT).show();
                } else if (statusCode == AppConstants.statusCode1802) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.app_State_1802),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.OrderSet_SendFailure),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context,
                        context.getResources().getString(R.string.app_NetworkError),
                        Toast.LENGTH_SHORT).show();
            }

            // Runs on every path, including network errors.
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        // Only the first load blocks with the dialog. Once a load succeeds, needLoad is false and
        // later resumes refresh quietly.
        if (needLoad) {
            loadingDialog.show();
        }

        // activity onResume reset the data
        loadTask = new LoadReminderTask();
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());

        // Registered only while the screen is resumed, matching the unregister call in onPause.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, receiverFilter);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Leaving the screen also stops the voice service and the adapter's playback, so audio
        // does not continue in the background.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);

        try {
            Intent tiaozhuanIntent = new Intent(context, NoticeVoiceService.class);
            context.stopService(tiaozhuanIntent);
        } catch (Exception ex) {
        }

        reminderAdapter.stopPlayback();

        // Cancelled so that a response arriving after the pause does not update the list or
        // dismiss the dialog.
        loadTask.cancel(true);
        super.onPause();
    }
}
