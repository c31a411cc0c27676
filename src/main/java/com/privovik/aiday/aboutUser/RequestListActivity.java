/*
 * Shows the signed-in user's request list in a pull-to-refresh list and lets the user delete an
 * entry. initViews copies the stored user id and access token into one request model and then
 * wires the views. Each onResume, pull to refresh or matching local broadcast starts a new
 * LoadTask, and a successful reply replaces the contents of items. A long press records
 * selectedIndex and opens an action popup. Its delete choice opens a confirmation popup that runs
 * DeleteTask on that entry. The refresh receiver is registered only between onResume and onPause,
 * and the "ActivityMark" preference holds "RequestListActivity" only while this screen is resumed.
 */
package com.privovik.aiday.aboutUser;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.adapter.RequestListAdapter;
import app.network.request.ProcessShareApi;
import app.network.request.RequestListApi;
import app.util.AppConstants;
import app.util.AppUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.RequestListModel;
import com.privovik.Model.RequestListRequestModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * 请求列表页面
 *
 */
public class RequestListActivity extends BaseActivity {

    private Context context;
    /**
     * The "globalvariable" store supplies the user id and token and receives the "ActivityMark"
     * value.
     */
    private SharedPreferences preferences;

    /**
     * 操作及删除确认弹框
     */
    private PopupWindow popupWindow;

    private ImageView backButton;
    private ProcessShareApi deleteService;
    private DeleteTask deleteTask;
    private RequestListApi listService;
    private RequestListAdapter adapter;
    private TextView titleView;
    /**
     * The most recent load. The loading dialog's cancel and a pull to refresh both cancel whatever
     * task this field holds, so every new load is assigned here before it runs.
     */
    private LoadTask loadTask;
    private Dialog loadingDialog;

    /**
     * Holds the single action this screen listens for; it is built in initViews and reused on each
     * registration in onResume.
     */
    private IntentFilter refreshFilter;
    private RefreshReceiver refreshReceiver;

    private PullToRefreshListView listView;
    /**
     * Built once in initViews and reused by every load, so the id and token it holds are the
     * values read when the screen was created.
     */
    RequestListRequestModel request;
    /**
     * Loads and deletes change this list in place and then call notifyDataSetChanged on the
     * adapter built from it.
     */
    ArrayList<RequestListModel> items;
    /**
     * Stays true until the first load with an accepted result code, so the loading dialog appears
     * on resume or broadcast only before data has first arrived.
     */
    boolean shouldShowLoading = true;

    /**
     * 选中的分享条目
     */
    private int selectedIndex = -1;

    @Override
    public int getLayoutResId() {
        return R.layout.request_list_view;


    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public void initViews() {
        this.context = this;
        this.preferences = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        refreshFilter = new IntentFilter();
        // The receiver rebuilds this same string and compares it, so both places must use the same
        // prefix and suffix.
        String action = "RequestListRefresh_Action" + new AppUtils().getActionSuffix(context);
        refreshFilter.addAction(action);
        refreshReceiver = new RefreshReceiver();

        deleteTask = new DeleteTask();
        deleteService = new ProcessShareApi();
        items = new ArrayList<>();
        loadTask = new LoadTask();
        listService = new RequestListApi();
        request = new RequestListRequestModel();
        // A missing id gives -1 and a missing token gives an empty string; neither is checked
        // before requests are sent.
        this.request.UserId = preferences.getInt("UserID", -1);
        this.request.Token = this.preferences.getString("Access_Token", "");
        // 设置页面中的控件
        initContentViews();
    }


    /**
     * Shows a centered confirmation popup for the entry at selectedIndex and replaces popupWindow
     * with it, so the cancel button and DeleteTask dismiss this popup.
     */
    public void showDeleteDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.dialog_popuwindow_view, null, true);
        RelativeLayout messageRelativeLayout = (RelativeLayout) contentView.findViewById(R.id.SystemMessage_RelativeLayout);
        messageRelativeLayout.setVisibility(View.VISIBLE);

        TextView deleteTipsTextView = (TextView) contentView.findViewById(R.id.Tips_TextView);
        deleteTipsTextView.setVisibility(View.VISIBLE);
        deleteTipsTextView.setText(this.context.getString(R.string.Messages_DeleteTips));

        TextView cancelTextView = (TextView) contentView.findViewById(R.id.Cancel_TextView);
        cancelTextView.setText(R.string.app_Cancel);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        TextView saveTextView = (TextView) contentView.findViewById(R.id.Confirm_TextView);
        saveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除
                items.get(selectedIndex).Token = preferences.getString("Access_Token", "");
                // The token and TypeId 3 are written onto the list entry itself, and that same
                // object is the one DeleteTask posts.
                items.get(selectedIndex).TypeId = 3;
                deleteTask = new DeleteTask();
                // The loading dialog opens after the task starts and is closed by
                // DeleteTask.onPostExecute.
                deleteTask.executeOnExecutor(Executors.newCachedThreadPool(), items.get(selectedIndex));
                loadingDialog.show();
            }
        });
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        //  点击区域位于以上PopupWindow中。YES
        popupWindow.setTouchable(true);
        // 点击外部可关闭
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        //键盘窗口范围的设置
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // titleView serves only as the anchor whose window the popup attaches to; Gravity.CENTER
        // places it in the middle of the screen.
        popupWindow.showAtLocation(titleView, Gravity.CENTER, 0, 0);

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // On API level 24 the update call is skipped; on every other level the popup is updated
        // right after it is shown.
        if (currentapiVersion != 24) {
            popupWindow.update();
        }

    }

    /**
     * Shows a full-width bottom popup with delete and cancel choices for the long-pressed entry;
     * the edit option in the shared layout is hidden.
     */
    public void showActionPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.guardian_popuwindow_view, null, true);
        //隐藏编辑
        TextView editTextView = (TextView) contentView.findViewById(R.id.UpdateRelationName_TextView);
        editTextView.setVisibility(View.GONE);
        RelativeLayout relativeLayout = (RelativeLayout) contentView.findViewById(R.id.PopuWindow_RelativeLayout);
        // 200 of a possible 255 gives the backdrop a partly transparent background.
        relativeLayout.getBackground().setAlpha(200);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        TextView deleteTextView = (TextView) contentView.findViewById(R.id.Delete_TextView);
        deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // The action popup is dismissed first because showDeleteDialog overwrites
                // popupWindow with the confirmation popup.
                showDeleteDialog();
            }
        });
        TextView cancelTextView = (TextView) contentView.findViewById(R.id.Cancel_TextView);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        //  点击区域位于以上PopupWindow中。YES
        popupWindow.setTouchable(true);
        // 点击外部可关闭
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        //键盘窗口范围的设置
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(titleView, Gravity.BOTTOM, 0, 0);

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapiVersion != 24) {
            popupWindow.update();
        }

    }

    @Override
    public void onPause() {
        // Clears the screen mark and stops refresh broadcasts while the screen is not in the
        // foreground.
        preferences.edit().putString("ActivityMark", "").commit();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        /**
         *
         *  在onResume时注册广播接收器；
         *  在onPause时取消广播接收器注册。
         *
         */
        preferences.edit().putString("ActivityMark", "RequestListActivity").commit();
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, refreshFilter);
        // An AsyncTask instance can execute only once, so each resume creates a new one. A load
        // therefore runs on every return to the screen, not just the first.
        loadTask = new LoadTask();
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());
        if (shouldShowLoading) {
            loadingDialog.show();
        }
        super.onResume();

    }

    @Override
    public void onDestroy() {
        preferences.edit().putString("ActivityMark", "").commit();
        super.onDestroy();
    }

    public void initContentViews() {
        // The dialog is cancelable, and cancelling it cancels the task that loadTask holds at that
        // moment.
        this.loadingDialog = new AppUtils().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loadTask.cancel(true);
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // This flips the library's current setting instead of setting a fixed value.
        listView.setScrollingWhileRefreshingEnabled(!listView.isScrollingWhileRefreshingEnabled());
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter = new RequestListAdapter(context, items, listView);
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String refreshTime = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(refreshTime);
                try {
                    // A cancelled AsyncTask does not get onPostExecute, so a slower earlier load
                    // cannot overwrite the list after this new one starts.
                    loadTask.cancel(true);
                } catch (Exception exception) {
                }
                loadTask = new LoadTask();
                loadTask.executeOnExecutor(Executors.newCachedThreadPool());
            }
        });
        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position counts one row before the first entry, so one is subtracted to
                // index items; for example, a long press at position 3 selects items.get(2).
                selectedIndex = i - 1;
                showActionPopup();
                return false;
            }
        });
        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish(); // 退回到上级页面
            }
        });
        titleView = (TextView) findViewById(R.id.main_title_textview_left);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(context.getResources().getString(R.string.Messages_SystemMessages));
    }

    /**
     * Fetches the list in the background and, back on the main thread, replaces items on an
     * accepted result, then ends the refresh gesture and closes the loading dialog.
     */
    public class LoadTask extends AsyncTask<Integer, String, String> {

        private RequestListApi client;

        @Override
        public String doInBackground(Integer... integers) {
            try {
                // If cancel(true) interrupts this wait, the task stops without sending the
                // request.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return "NetworkError";
            }
            // onPostExecute parses through this task's own client, so it reads the response of
            // this load.
            client = new RequestListApi();
            return client.postRequestList(request);
        }

        @Override
        public void onPostExecute(String s) {

            // "NetworkError" also arrives from the interrupted-wait path in doInBackground, so
            // that path shows the same toast.
            if (!s.equals("NetworkError")) {
                // Both the default code and code 100 count as success. Any other code leaves items
                // unchanged, though the adapter is still notified.
                if (client.parseResultCode() == AppConstants.statusCodeDefault
                        || client.parseResultCode() == AppConstants.statusCode100) {
                    shouldShowLoading = false;
                    items.clear();
                    items.addAll(client.parseRequestList().Items);
                }
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }

            try {
                // This runs for resume and broadcast loads too, not only after a pull gesture.
                listView.onRefreshComplete();
            } catch (Exception exception) {
            }
            loadingDialog.dismiss();

        }
    }

    /**
     * Posts the selected entry to the delete service and, on a default result code, removes it
     * from items.
     */
    public class DeleteTask extends AsyncTask<RequestListModel, String, String> {

        @Override
        public String doInBackground(RequestListModel... request) {
            // The field is replaced here, so onPostExecute parses the reply to this delete
            // request.
            deleteService = new ProcessShareApi();
            return deleteService.postProcess(request[0]);
        }

        @Override
        public void onPostExecute(String s) {
            if (!s.equals("NetworkError")) {
                // Only statusCodeDefault counts as a successful delete; unlike LoadTask, code 100
                // is not accepted here.
                if (deleteService.parseResultCode() == AppConstants.statusCodeDefault) {
                    // selectedIndex is read when the reply arrives, not when the request was sent,
                    // so it must still point at the entry that was deleted.
                    items.remove(selectedIndex);
                    Toast.makeText(context, context.getResources().getString(R.string.Messages_DeleteSuccess), Toast.LENGTH_SHORT).show();
                    // On failure or a network error the confirmation popup stays open, and only
                    // the loading dialog is closed.
                    popupWindow.dismiss();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.Messages_DeleteFailure), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            adapter.notifyDataSetChanged();
            loadingDialog.dismiss();
        }

    }

    /*
    - 刷新请求列表
     */
    public class RefreshReceiver extends BroadcastReceiver {
        /**
         * The action is checked again against the same prefix-plus-suffix string used for the
         * filter, and only a match starts a new load.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            AppUtils util = new AppUtils();
            String action = "RequestListRefresh_Action" + util.getActionSuffix(context);
            if (intent.getAction().equals(action)) {
                loadTask = new LoadTask();
                loadTask.executeOnExecutor(Executors.newCachedThreadPool());
                if (shouldShowLoading) {
                    loadingDialog.show();
                }
            }
        }
    }
}
