/*
 * Shows one device's friends in a pull-to-refresh list and lets the user remove a friend by
 * long-pressing it. A single shared request object holds the device id and access token from saved
 * preferences and is sent by both the list-loading task and the delete task. A load runs on each
 * resume, on each pull, and after a delete whose result code is the default success code, and each
 * accepted load replaces the contents of the friends list the adapter displays. A loading dialog
 * covers the network work, and cancelling it cancels the current load task.
 */
package com.privovik.aiday.unuse;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import app.adapter.TouchMakeFriendAdapter;
import app.network.request.RemoveDeviceFriendsApi;
import app.network.request.DeviceFriendsApi;
import app.util.AppConstants;
import app.util.AppUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.TouchMakeFriendListModel;
import com.privovik.Model.TouchMakeFriendListRequestModel;
import com.privovik.aiday.R;
import com.privovik.custom.SwipeBackActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class TouchMakeFriendActivity extends SwipeBackActivity {
    public Context                         context;
    public SharedPreferences               prefs;
    /**
     * Shared by loads and deletes; after a successful delete it is left open and the follow-up
     * load dismisses it.
     */
    public Dialog                          loadingDialog;
    public TextView                        titleText;
    public ImageView                       backButton;
    public DeviceFriendsApi                friendListService;                // 服务器api
    public ArrayList<TouchMakeFriendListModel> friends;                          // 联系人信息集合
    public TouchMakeFriendAdapter   adapter;                          // 数据适配器
    public LoadFriendsTask        loadTask;                          // 接口线程-加载联系人列表
    public PullToRefreshListView           friendList;                       // 列表对象
    /**
     * Stays true until a load returns an accepted result code; after that, onResume refreshes
     * without showing the dialog.
     */
    public boolean                         showLoading      = true;           //加载状态
    /**
     * One instance is reused for every call, so a FriendImei set by a long-press stays in it for
     * all later loads and deletes.
     */
    public TouchMakeFriendListRequestModel request;                     // 请求接口参数
    public PopupWindow                     popupWindow;
    /**
     * Each DeleteFriendTask overwrites this in its background step, and its onPostExecute reads
     * the result code from this field.
     */
    public RemoveDeviceFriendsApi deleteService;
    public DeleteFriendTask               deleteTask;


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.touch_make_friend_list_view);

        context = this;
        prefs = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        friends = new ArrayList<TouchMakeFriendListModel>();

        // This instance is replaced in onResume before any load runs; creating it here keeps the
        // field non-null for the listeners set up in initViews.
        loadTask = new LoadFriendsTask();

        friendListService = new DeviceFriendsApi();

        request = new TouchMakeFriendListRequestModel();

        // Missing preferences give a DeviceId of -1 and an empty Token, which are sent unchanged.
        request.DeviceId = prefs.getInt("DeviceID", -1);
        request.Token = prefs.getString("Access_Token", "");

        deleteService = new RemoveDeviceFriendsApi();
        deleteTask = new DeleteFriendTask();

        // Must run after friends exists, because the adapter is built over that same list
        // instance.
        initViews();

    }

    @Override
    public void onPause(){

        super.onPause();
    }

    @Override
    public void onResume(){
        // An AsyncTask instance can be executed only once, so each resume makes a new one, and
        // each call also makes a new cached thread pool.
        loadTask = new LoadFriendsTask();
        loadTask.executeOnExecutor(Executors.newCachedThreadPool());

        // The dialog shows only until the first accepted load; later resumes refresh behind the
        // existing list.
        if (showLoading) {
            loadingDialog.show();
        }
        super.onResume();
    }

    /**
     * UI组件初始化
     */
    public void initViews(){

        AppUtils appUtils = new AppUtils();
        loadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog){
                // Only the load task is cancelled, not a running delete; a cancelled AsyncTask
                // skips onPostExecute, so its result never reaches the list.
                loadTask.cancel(true);
            }
        });

        friendList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Flips whatever the current setting is rather than setting a fixed value.
        friendList.setScrollingWhileRefreshingEnabled(!friendList.isScrollingWhileRefreshingEnabled());
        // A refresh is started only by pulling down from the top of the list.
        friendList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The adapter keeps this same list object, so loads must change its contents in place and
        // then notify the adapter rather than assign a new list.
        adapter = new TouchMakeFriendAdapter(context, friends);

        friendList.setAdapter(adapter);

        //长按item删除好友
        ListView mListView = friendList.getRefreshableView();

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id){
                // The IMEI goes into the shared request object, so the delete task sends it
                // together with DeviceId and Token, and later list loads carry it too. position
                // counts the pull-to-refresh header row, so 1 is subtracted to index friends.
                request.FriendImei = friends.get(position - 1).IMEI;
                showDeleteConfirm();
                return true;
            }
        });

        friendList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView){
                // The pull's current time, abbreviated with date and time, becomes the "last
                // updated" label on the refresh header.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                                                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                try {
                    // Stops any earlier load so two tasks do not both write into friends; any
                    // exception from cancelling is ignored.
                    loadTask.cancel(true);
                }
                catch (Exception ex){
                }

                loadTask = new LoadFriendsTask();
                loadTask.executeOnExecutor(Executors.newCachedThreadPool());


            }
        });

        backButton = (ImageView) this.findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);//返回按钮显示
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                finish();
            }
        });
        titleText = (TextView) this.findViewById(R.id.main_title_textview_left);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(context.getResources().getString(R.string.GuardianList_Title));
    }

    /**
     * 删除好友提示框
     */
    public void showDeleteConfirm(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new popup and view are built on every long-press; the Cancel button only dismisses it.
        View mview = inflater.inflate(R.layout.dialog_popuwindow_view, null, true);

        TextView Tips_TextView = (TextView) mview.findViewById(R.id.Tips_TextView);
        Tips_TextView.setVisibility(View.VISIBLE);
        Tips_TextView.setText(context.getString(R.string.Touch_Make_Friends_Delect_Tips));

        TextView Cancel_TextView = (TextView) mview.findViewById(R.id.Cancel_TextView);
        Cancel_TextView.setText(R.string.app_Cancel);

        Cancel_TextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0){

                popupWindow.dismiss();
            }

        });

        TextView RemoveButton = (TextView) mview.findViewById(R.id.Confirm_TextView);

        RemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                deleteTask = new DeleteFriendTask();
                // The shared request goes in as params[0], carrying the IMEI chosen by the
                // long-press.
                deleteTask.executeOnExecutor(Executors.newCachedThreadPool(), request);

                loadingDialog.show();
                popupWindow.dismiss();
            }
        });
        // The final true makes the popup focusable, which setFocusable below repeats.
        popupWindow = new PopupWindow(mview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets touches outside the popup dismiss it, together with
        // setOutsideTouchable below.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置Popupwindow的焦点
        popupWindow.setFocusable(true);
        // 设置popupwindow是否能触摸
        popupWindow.setTouchable(true);
        // 设置非PopupWindow区域可触;
        popupWindow.setOutsideTouchable(true);

        // The next call replaces this mode, so SOFT_INPUT_ADJUST_RESIZE is the one left in effect.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // 调整布局，避免被键盘遮挡
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 在某个位置显示PopupWindow
        popupWindow.showAtLocation(titleText, Gravity.CENTER, 0, 0);

        // Skips update() only on API level 24; on every other level the popup is updated after
        // being shown.
        if (android.os.Build.VERSION.SDK_INT == 24) {
        }
        else {
            popupWindow.update();
        }

    }

    /**
     * 加载联系人数据列表
     */
    public class LoadFriendsTask extends AsyncTask<Integer, String, String> {
        /**
         * Per task, so a newer load cannot overwrite the response this task parses.
         */
        private DeviceFriendsApi service;


        @Override
        public String doInBackground(Integer... params){

            try {
                // An interrupt from cancel(true) during this sleep ends the task without sending
                // the request.
                Thread.sleep(300);
            }
            catch (InterruptedException e1) {
                // Restores the interrupt flag that catching InterruptedException cleared.
                Thread.currentThread().interrupt();
                return "NetworkError";
            }
            // Each task keeps its own instance, so parseResultCode in onPostExecute reads
            // this call's response.
            service = new DeviceFriendsApi();
            return service.postDeviceFriends(request);

        }

        @Override
        public void onPostExecute(String result){

            // The API reports transport failure with this marker string; it gets only a toast, and
            // the list keeps its old contents.
            if (result.equals("NetworkError")) {
                Toast.makeText(context,
                               context.getResources().getString(R.string.app_NetworkError),
                               Toast.LENGTH_SHORT)
                        .show();

            }
            else {
                // Both the default code and code 100 count as success. With any other code the
                // list keeps its old contents, but the adapter is still notified.
                if (service.parseResultCode() == AppConstants.statusCodeDefault
                        || service.parseResultCode() == AppConstants.statusCode100) {
                    showLoading = false;
                    // Clearing and then adding replaces the contents: 3 old friends and 2 returned
                    // leave exactly 2.
                    friends.clear();
                    friends.addAll(service.parseDeviceFriends().Items);

                }

                adapter.notifyDataSetChanged();


            }

            try {
                // Called whether or not a pull started this load; any exception thrown here is
                // ignored.
                friendList.onRefreshComplete();  //下拉刷新完成

            }
            catch (Exception ex) {

            }
            // Runs after every completed load, success or error, so this is where the dialog from
            // a resume or a delete closes.
            loadingDialog.dismiss();
        }
    }

    /**
     * 删除好友
     */
    public class DeleteFriendTask extends AsyncTask<TouchMakeFriendListRequestModel, String, String> {

        @Override
        public String doInBackground(TouchMakeFriendListRequestModel... params){

            // Written to the activity field, not a local, because onPostExecute reads the result
            // code from that field.
            deleteService = new RemoveDeviceFriendsApi();
            return deleteService.postRemoveDeviceFriends(params[0]);

        }

        @Override
        public void onPostExecute(String result){

            if (result.equals("NetworkError")) {
                Toast.makeText(context,
                               context.getResources().getString(R.string.app_NetworkError),
                               Toast.LENGTH_SHORT)
                        .show();
                loadingDialog.dismiss();
            }
            else {
                // Only the default code counts as success here, unlike loads, which also accept
                // code 100. On success the list reloads, and the dialog stays open until that load
                // finishes.
                if (deleteService.parseResultCode() == AppConstants.statusCodeDefault) {
                    loadTask = new LoadFriendsTask();
                    loadTask.executeOnExecutor(Executors.newCachedThreadPool());
                }
                else {
                    // On failure the list is not reloaded, so the friend stays shown.
                    Toast.makeText(context,
                                   context.getResources().getString(R.string.Touch_Make_Friends_Delect_failure),
                                   Toast.LENGTH_SHORT)
                            .show();
                    loadingDialog.dismiss();
                }
            }
        }
    }
}
