/*
 * Shows and edits a comma-separated list of phone numbers kept in SharedPreferences under the
 * current CmdCode plus "CmdValue", and sends every change to the device as a command. loadMembers
 * turns the stored string into list rows: most codes get fixed named slots, while 1812 and 1813
 * get numbered white-list rows. A click, a long click or the add button sets editMode and position
 * and opens showEditDialog, whose confirm handler changes members at once and starts
 * SendCommandTask. The task joins all numbers into params and sends them. On success it stores
 * params and reloads; otherwise revertPendingChange undoes the change using editMode, position and
 * number.
 */
package com.privovik.aiday.aboutDevice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import app.adapter.FamilyMemberAdapter;
import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.FamilyMemberListModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * All state lives in public fields shared by the list callbacks, the popup handlers and
 * SendCommandTask, whose result handler runs on the UI thread.
 */
public class FamilyMemberListActivity extends BaseActivity {
    public ImageView leftButton, rightButton;
    public ImageView phoneBookButton;


    public TextView leftTitle;
    public FamilyMemberAdapter adapter;
    public PullToRefreshListView listView;
    /**
     * Rows in display order; row i maps to the i-th comma field of the sent and stored string,
     * which is why blanked fixed slots stay in place with an empty number.
     */
    public ArrayList<FamilyMemberListModel> members;

    public Dialog loadingDialog;
    /**
     * Stays -1 until a row or the add button is used; it is set before showEditDialog so the
     * dialog picks its fields and confirm action from it, and revertPendingChange later reads it
     * to undo the last change.
     */
    public int editMode = -1;//1,新增，2,修改，3,删除
    /**
     * Number that was in the row before a modify or delete, restored by revertPendingChange when a
     * send fails.
     */
    public String number = "";
    /**
     * Index into members, not into the list view; it is set from click positions minus one.
     */
    public int position = -1;
    public SendCommandTask task;
    /**
     * Joined string built in the background and, on success, written to preferences unchanged.
     */
    public String params = "";
    /**
     * Replaced by each showEditDialog call; besides the cancel button, only the success path of
     * SendCommandTask dismisses it.
     */
    public PopupWindow popupWindow;
    public EditText numberInput;

    /**
     * Replaced per send in doInBackground, and onPostExecute parses the status from that same
     * instance.
     */
    public SendCommandClient requestHelper;
    public SendCommandModel commandModel;
    public SharedPreferences preferences;
    /**
     * Set to this activity in initViews and used for resources and toasts.
     */
    public Context context;
    @Override
    public int getLayoutResId() {
        return R.layout.family_member_list_view;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }
    /**
     * Rebuilds members from preferences and refreshes the adapter; it runs at start-up and after
     * each successful send, so the list then shows exactly the stored string.
     */
    public void loadMembers(){
        try {
            members.clear();
        }catch (Exception ex){
        }
        int size = 3;
        // Codes 1812 and 1813 have no fixed slots: each stored field becomes a row labelled with
        // the white-list text and its one-based index, e.g. "111,222" gives rows 1 and 2.
        if (preferences.getString("CmdCode","").equals("1812") || preferences.getString("CmdCode","").equals("1813")) {
            if (!preferences.getString(preferences.getString("CmdCode", "") + "CmdValue", "").equals("")) {
                String[] arr = preferences.getString(preferences.getString("CmdCode", "") + "CmdValue", "").split(",");
                for (int i = 0; i < arr.length; i++) {
                    FamilyMemberListModel item = new FamilyMemberListModel();
                    item.Name = context.getResources().getString(R.string.OrderSet_1010_White_list) + (i + 1);
                    item.Number = arr[i];
                    members.add(item);
                }
            }
        }
        else{
            // Other codes start with fixed slots, three by default and two for 1030, before any
            // stored numbers are applied.
            if (preferences.getString("CmdCode","").equals("1030")) {
                size = 2;
            }
            for (int i = 0; i < size; i++)
            {
                FamilyMemberListModel item = new FamilyMemberListModel();
                switch (i)
                {
                    case 0: item.Name = context.getResources().getString(R.string.OrderSet_1010_Administrator); break;
                    case 1: item.Name = context.getResources().getString(R.string.OrderSet_1010_ShortcutNumber); break;
                    case 2: item.Name = context.getResources().getString(R.string.OrderSet_1010_ShortcutNumber); break;
                    default: item.Name = context.getResources().getString(R.string.OrderSet_1010_OrdinaryNumbers); break;
                }
                members.add(item);

            }
            // String.split drops trailing empty fields, so "a,," yields one field and the later
            // fixed slots keep the Number a new model starts with; a leading empty field, as in
            // ",b", is kept.
            if (!preferences.getString(preferences.getString("CmdCode","") + "CmdValue", "").equals("")) {
                String[] arr = preferences.getString(preferences.getString("CmdCode", "") + "CmdValue", "").split(",");
                // The first fields fill the fixed slots and the rest become ordinary-number rows;
                // for 1030, "a,b,c" gives administrator a, shortcut b and one ordinary row c.
                if (preferences.getString("CmdCode","").equals("1030")) {
                    for (int i = 0; i < arr.length; i++) {
                        if (i == 0 || i == 1) {
                            members.get(i).Number = arr[i];
                        } else {
                            FamilyMemberListModel item = new FamilyMemberListModel();
                            item.Name = context.getResources().getString(R.string.OrderSet_1010_OrdinaryNumbers);
                            item.Number = arr[i];
                            members.add(item);
                        }
                    }
                } else {
                    for (int i = 0; i < arr.length; i++) {
                        if (i == 0 || i == 1 | i == 2) {
                            members.get(i).Number = arr[i];
                        } else {
                            FamilyMemberListModel item = new FamilyMemberListModel();
                            item.Name = context.getResources().getString(R.string.OrderSet_1010_OrdinaryNumbers);
                            item.Number = arr[i];
                            members.add(item);
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Undoes the change the confirm handler made before sending, chosen by editMode; it relies on
     * editMode, position and number still holding the values from that change.
     */
    public void revertPendingChange() {
        switch (editMode) {
            case 1:
                // An add always appends, so the last row is the one to drop.
                members.remove(members.size()-1);
                break;
            case 2:
                members.get(position).Number = number;
                break;
            case 3:
                // A white-list delete removed the row; the number comes back as a new last row
                // labelled with the next index, not at its old position.
                if (preferences.getString("CmdCode","").equals("1812") || preferences.getString("CmdCode","").equals("1813")) {
                    FamilyMemberListModel item = new FamilyMemberListModel();
                    item.Name = context.getResources().getString(R.string.OrderSet_1010_White_list) + (members.size()+1);
                    item.Number = number;
                    members.add(item);
                }
                else {
                    // Deleting a fixed slot only blanked it, so writing the number back is enough;
                    // rows past the fixed slots were removed and are re-added at the end.
                    switch (position) {
                        case 0:
                            members.get(position).Number = number;
                            break;
                        case 1:
                            members.get(position).Number = number;
                            break;
                        case 2:
                            // 1030 keeps only two fixed entries, so the entry at index 2 was removed
                            if (preferences.getString("CmdCode","").equals("1030")) {
                                FamilyMemberListModel restored = new FamilyMemberListModel();
                                restored.Name = context.getResources().getString(R.string.OrderSet_1010_OrdinaryNumbers);
                                restored.Number = number;
                                members.add(position, restored);
                            } else {
                                members.get(position).Number = number;
                            }
                            break;
                        default:
                            FamilyMemberListModel item = new FamilyMemberListModel();
                            item.Name = context.getResources().getString(R.string.OrderSet_1010_OrdinaryNumbers);
                            item.Number = number;
                            members.add(item);
                            break;
                    }
                }
                break;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the whole current list as one command; members must already hold the pending change
     * when execute is called, because the params are built from it.
     */
    public class SendCommandTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... paramString) {
            // The command code comes from the execute argument; the device fields were filled once
            // in initViews.
            commandModel.CmdCode = paramString[0];
            params = "";
            // Joins every Number with commas, empty ones included, e.g. rows a, empty, c give
            // "a,,c"; with an empty list params stays empty.
            for(int i=0;i<members.size();i++){
                if(i==0){
                    params = members.get(i).Number;
                }
                else {
                    params += "," + members.get(i).Number;
                }
            }
            commandModel.Params = params;
            // A new client is stored in the field so that onPostExecute parses the status of this
            // very request.
            requestHelper = new SendCommandClient();
            Logger.logDebug("devuser", "---FamilyMemberListActivity----" + commandModel.toString());
            return requestHelper.fetchSendCommand(commandModel);
        }

        @Override
        public void onPostExecute(String result) {
            // update the UI
            if (result.equals("NetworkError")) {
                // The literal "NetworkError" result marks a failed request, so the change is
                // undone before the message.
                revertPendingChange();
                Toast.makeText(context,
                        context.getResources().getString(R.string.app_NetworkError),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Any other result is parsed by the same client; only statusCodeDefault counts as
                // success.
                int stateCode = requestHelper.parseStatusCode();
                if (stateCode == AppConstants.statusCodeDefault.intValue()) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.OrderSet_SendSuccess),
                            Toast.LENGTH_LONG).show();
                    // Stores params under the current code's key, so loadMembers reads back the
                    // string just sent.
                    preferences.edit().putString(preferences.getString("CmdCode","") + "CmdValue", params).commit();
                    loadMembers();
                    adapter.notifyDataSetChanged();
                    // The popup closes only after a successful send; on any failure it stays open
                    // with the reverted list.
                    popupWindow.dismiss();
                } else {
                    // Every non-success code reverts first, then shows a message for the
                    // statusCode1800 to statusCode1803 constants or a generic failure text.
                    revertPendingChange();
                    if (stateCode == AppConstants.statusCode1800.intValue()) {
                        Toast.makeText(
                                context,
                                context.getResources().getString(R.string.app_State_1800),
                                Toast.LENGTH_SHORT).show();
                    } else if (stateCode == AppConstants.statusCode1801
                            .intValue()) {
                        Toast.makeText(
                                context,
                                context.getResources().getString(R.string.app_State_1801),
                                Toast.LENGTH_SHORT).show();
                    } else if (stateCode == AppConstants.statusCode1802
                            .intValue()) {
                        Toast.makeText(
                                context,
                                context.getResources().getString(R.string.app_State_1802),
                                Toast.LENGTH_SHORT).show();
                    } else if (stateCode == AppConstants.statusCode1803
                            .intValue()) {
                        Toast.makeText(
                                context,
                                context.getResources().getString(R.string.app_State_1803),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(
                                context,
                                context.getResources().getString(R.string.OrderSet_SendFailure),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Dismissed on every path, since the dialog was made non-cancelable and nothing else
            // closes it.
            loadingDialog.dismiss();
        }
    }
    /**
     * Builds the loading dialog, list, title bar and add button; it reads preferences, context and
     * members, so initViews must set them first.
     */
    public void initContentViews() {
        AppUtils appUtil = new AppUtils();
        loadingDialog = appUtil.createLoadingDialog(
                context,
                context.getResources().getString(R.string.app_Loding));
        // Not cancelable, so the user cannot act while a send is pending.
        loadingDialog.setCancelable(false);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        boolean isOnRef = listView.isScrollingWhileRefreshingEnabled();
        listView.setScrollingWhileRefreshingEnabled(!isOnRef);
        // Pull-to-refresh is turned off, so the widget acts as a plain list.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        adapter = new FamilyMemberAdapter(context, members);
        listView.setAdapter(adapter);
        listView.getRefreshableView()
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int positionTemp, long id) {
                        // Positions from the inner ListView run one ahead of members indexes, so
                        // the first member arrives as 1 and maps to position 0.
                        position = positionTemp - 1;
                        editMode = 2;
                        showEditDialog(members.get(position).Name);
                    }
                });
        listView.getRefreshableView()
                .setOnItemLongClickListener(new OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, int positionTemp, long id) {
                        position = positionTemp - 1;
                        editMode = 3;
                        showEditDialog(context.getResources().getString(R.string.OrderSet_1010_DelectTips));
                        // Returning true consumes the long press, so no item click fires as well.
                        return true;
                    }
                });
        leftButton = (ImageView) findViewById(R.id.main_title_button_left);
        leftButton.setImageResource(R.drawable.app_back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        leftTitle = (TextView) findViewById(R.id.main_title_textview_left);
        leftTitle.setVisibility(View.VISIBLE);
        leftTitle.setText(preferences.getString("CommandName",""));
        Logger.logDebug("devuser", "----FamilyMemberListActivity----" + preferences.getString("CommandName",""));
        rightButton = (ImageView) findViewById(R.id.main_title_button_right);
        rightButton.setImageResource(R.drawable.app_add);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The add limit counts all rows, fixed slots included: 10 for 1812, 4 for 1813 and
                // 26 for any other code.
                if (preferences.getString("CmdCode","").equals("1812")) {
                    if (members.size() >= 10) {
                        Toast.makeText(
                                context,
                                context.getResources().getString(R.string.OrderSet_1010_CountTips),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        editMode = 1;
                        // A white-list title carries the next index, e.g. with 3 rows it ends in
                        // 4.
                        showEditDialog(getResources().getString(R.string.OrderSet_1010_White_list) + (members.size()+1));
                    }
                }
                else if (preferences.getString("CmdCode","").equals("1813")) {
                    if (members.size() >= 4) {
                        Toast.makeText(
                                context,
                                context.getResources().getString(R.string.OrderSet_1010_CountTips),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        editMode = 1;
                        showEditDialog(getResources().getString(R.string.OrderSet_1010_White_list) + (members.size()+1));
                    }
                }
                else {
                    if (members.size() >= 26) {
                        Toast.makeText(
                                context,
                                context.getResources().getString(R.string.OrderSet_1010_CountTips),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        editMode = 1;
                        showEditDialog(getResources().getString(R.string.OrderSet_1010_OrdinaryNumbers));
                    }
                }
            }
        });
    }

    /**
     * Opens a popup for the pending editMode. Confirm applies the change to members, keeps what
     * revertPendingChange needs and starts a send. Cancel only closes the popup, leaving the list
     * untouched.
     */
    public void showEditDialog(final String title) {
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.dialog_popuwindow_view, null, true);

        TextView titleView = (TextView) view.findViewById(R.id.DialogTitle_TextView);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        numberInput = (EditText) view.findViewById(R.id.Dialog_OrdinaryNumbers_EditText);
        RelativeLayout numberLayout = (RelativeLayout) view.findViewById(R.id.Dialog_OrdinaryNumbers_RelativeLayout);
        //打开通訊錄
        phoneBookButton = (ImageView) view.findViewById(R.id.PhoneBook_Image);
        phoneBookButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                // Request code 1 is what onActivityResult matches to fill numberInput from the
                // chosen contact.
                startActivityForResult(intent, 1);
            }
        });

        // Only add and modify make the number field visible; modify prefills it with the row's
        // current number.
        if (editMode == 1 || editMode == 2) {
            numberLayout.setVisibility(View.VISIBLE);
            numberInput.setHint(title);
            if (editMode == 2) {
                numberInput.setText(members.get(position).Number);
            }
        }
        TextView cancelTextView = (TextView) view.findViewById(R.id.Cancel_TextView);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        TextView confirmTextView = (TextView) view.findViewById(R.id.Confirm_TextView);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode == 1) {
                    // Empty input is refused with a hint naming the title; nothing changes and no
                    // send starts.
                    if (numberInput.getText().toString().equals("")) {
                        Toast.makeText(
                                context,
                                context.getResources().getString(R.string.OrderSet_1010_InputTips) +
                                        title,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        FamilyMemberListModel item = new FamilyMemberListModel();
                        if (preferences.getString("CmdCode","").equals("1812") || preferences.getString("CmdCode","").equals("1813")) {
                            // Uses the same label formula as loadMembers, so the row keeps its
                            // name after the reload.
                            item.Name = context.getResources().getString(R.string.OrderSet_1010_White_list) + (members.size()+1);
                        } else {
                            item.Name = context.getResources().getString(R.string.OrderSet_1010_OrdinaryNumbers);
                        }
                        item.Number = numberInput.getText().toString();
                        // members is changed before the send because SendCommandTask builds its
                        // params from members. revertPendingChange reverses the change if the send
                        // fails.
                        members.add(item);
                        task = new SendCommandTask();
                        // Each send runs on a new cached thread pool, not on the default serial
                        // executor.
                        task.executeOnExecutor(Executors.newCachedThreadPool(),
                                preferences.getString("CmdCode",""));
                        loadingDialog.show();
                    }
                } else if (editMode == 2) {
                    if (numberInput.getText().toString().equals("")) {
                        Toast.makeText(
                                context,
                                context.getResources().getString(R.string.OrderSet_1010_InputTips) +
                                        members.get(position).Name,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The old number is kept so revertPendingChange can restore it if the send
                        // fails.
                        number = members.get(position).Number;
                        members.get(position).Number = numberInput.getText().toString();
                        task = new SendCommandTask();
                        task.executeOnExecutor(Executors.newCachedThreadPool(),
                                preferences.getString("CmdCode",""));
                        loadingDialog.show();
                    }
                } else if (editMode == 3) {
                    // The number is saved before the row is blanked or removed, for
                    // revertPendingChange.
                    number = members.get(position).Number;
                    if (preferences.getString("CmdCode","").equals("1812") || preferences.getString("CmdCode","").equals("1813")) {
                        // White-list rows have no fixed slots, so any row is removed outright.
                        members.remove(position);
                    }
                    else if (preferences.getString("CmdCode","").equals("1030")) {
                        // Fixed slots are blanked rather than removed so later numbers keep their
                        // places in the joined string, e.g. deleting shortcut b from "a,b,c" sends
                        // "a,,c".
                        switch (position) {
                            case 0:
                                members.get(position).Number = "";
                                break;
                            case 1:
                                members.get(position).Number = "";
                                break;
                            default:
                                members.remove(position);
                                break;
                        }
                    } else {
                        switch (position) {
                            case 0:
                                members.get(position).Number = "";
                                break;
                            case 1:
                                members.get(position).Number = "";
                                break;
                            case 2:
                                members.get(position).Number = "";
                                break;
                            default:
                                members.remove(position);
                                break;
                        }
                    }
                    // Delete needs no input, so confirm sends straight away.
                    task = new SendCommandTask();
                    task.executeOnExecutor(Executors.newCachedThreadPool(),
                            preferences.getString("CmdCode",""));
                    loadingDialog.show();
                }
            }
        });

        int w = WindowManager.LayoutParams.WRAP_CONTENT;
        int h = WindowManager.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(view,
                w, h, true);
        // A background drawable is set so that touches outside can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Centred on screen; leftTitle only supplies the activity window to attach to.
        popupWindow.showAtLocation(leftTitle, Gravity.CENTER, 0, 0);
        // update() is called on every version except Android 7.0 (API 24).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.update();
        }
    }

    /**
     * 得到手机通讯录联系人信息
     **/
    public final String getPhoneNumber(Cursor cursor) {
        // Given a contact row, queries that contact's phone rows and returns the number of the
        // last one, so a contact with several numbers yields only its last; it returns an empty
        // string when the contact has no phone number.
        int hasPhone = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        String result = "";
        if (hasPhone > 0) {
            String contactId = cursor.getString(cursor
                    .getColumnIndex(BaseColumns._ID));
            // 获取联系人的电话号码
            Cursor phones = getContentResolver().query(
                    Phone.CONTENT_URI, null,
                    Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phones.moveToFirst()) {
                while (!phones.isAfterLast()) {
                    int phoneFieldColumnIndex = phones
                            .getColumnIndex(Phone.NUMBER);
                    phones.getInt(phones
                            .getColumnIndex(Phone.TYPE));
                    result = phones.getString(phoneFieldColumnIndex);
                    phones.moveToNext();
                }
            }
            // Only the phone query cursor is closed here; the contact cursor passed in is left to
            // the caller.
            if (!phones.isClosed()) {
                phones.close();
            }
        }
        return result;
    }

    /**
     * 得到手机通讯录联系人姓名
     **/
    public final String getDisplayName(Cursor cursor) {
        // 读取通讯录的姓名
        String result = "";
        // Same lookup as getPhoneNumber, but reads the display name from the last phone row, or
        // returns an empty string when the contact has no number.
        int hasPhone = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        if (hasPhone > 0) {
            String contactId = cursor.getString(cursor
                    .getColumnIndex(BaseColumns._ID));
            // 得到联系人姓名
            Cursor phones = getContentResolver().query(Phone.CONTENT_URI,
                    null, Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phones.moveToFirst()) {
                while (!phones.isAfterLast()) {
                    int phoneFieldColumnIndex = phones
                            .getColumnIndex(Phone.DISPLAY_NAME);
                    phones.getInt(phones
                            .getColumnIndex(Phone.TYPE));
                    result = phones.getString(phoneFieldColumnIndex);
                    phones.moveToNext();
                }
            }
            if (!phones.isClosed()) {
                phones.close();
            }
        }
        return result;
    }
    /**
     * Order matters here. preferences and context must be set before initContentViews reads them,
     * members must exist before the adapter wraps it, and the adapter must exist before
     * loadMembers notifies it.
     */
    @Override
    public void initViews() {
        // 初始化共享数据
        preferences = getSharedPreferences("globalvariable",
                Activity.MODE_PRIVATE);
        context = this;
        members = new ArrayList<FamilyMemberListModel>();
        task = new SendCommandTask();
        requestHelper = new SendCommandClient();
        commandModel = new SendCommandModel();
        // A missing device id becomes -1; these fields are set once and reused by every send.
        commandModel.DeviceId = preferences.getInt("DeviceID", -1);
        commandModel.DeviceModel = preferences.getString("TypeValue",
                "");
        commandModel.Token = preferences.getString("Access_Token",
                "");
        initContentViews();
        loadMembers();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            // Code 1 is the contact pick started from the popup's phone book button.
            case (1):
                // A null intent, e.g. when the picker is left without choosing, leaves the number
                // field as it is.
                if (data == null) {
                    return;
                } else {
                    data.getData().getLastPathSegment();
                }
                String number1 = "";
                // If the result is not OK, number1 stays empty and the field is cleared below.
                if (resultCode == Activity.RESULT_OK) {
                    Uri contactData = data.getData();
                    @SuppressWarnings("deprecation")
                    Cursor cursor = managedQuery(contactData, null, null, null,
                            null);
                    // The cursor is moved to the picked contact before the helpers read its
                    // columns.
                    cursor.moveToFirst();
                    // 接收名字，号码
                    number1 = getPhoneNumber(cursor);
                    getDisplayName(cursor);
                }
                // Dashes are stripped, e.g. "555-0100" becomes "5550100"; numberInput is the field
                // of the most recently opened popup.
                numberInput.setText(number1.replace("-", ""));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
