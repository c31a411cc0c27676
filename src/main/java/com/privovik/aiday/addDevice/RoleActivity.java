/*
 * Loads the signed-in user's role groups from a server, shows them in an expandable list, and lets
 * the user add a top-level group through a popup. initViews creates the shared state and calls
 * setupViews, which builds the loading dialog and the adapter, then starts LoadGroupsTask. The
 * adapter holds the same dataList that both tasks change in onPostExecute, on the UI thread,
 * before calling notifyDataSetChanged. Both tasks read the user id and access token from the
 * "globalvariable" preferences and close the shared loading dialog when done. A local "Add" child
 * is appended to each group the tasks place in the list, and the footer's Next button opens
 * DeviceInformationActivity.
 */
package com.privovik.aiday.addDevice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.RoleListAdapter;
import app.network.request.SaveUserGroupClient;
import app.network.request.UserGroupApi;
import app.util.AppConstants;
import app.util.AppUtils;

import com.privovik.Model.GroupListModel;
import com.privovik.Model.GroupModel;
import com.privovik.Model.SubGroupModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.DeviceInformationActivity;
import com.privovik.custom.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class RoleActivity extends BaseActivity {

    /**
     * Static handle to the most recent instance, set in initViews; nothing here clears it.
     */
    public static RoleActivity instance;
    public SharedPreferences sharedPrefs;
    public Context context;


    public ImageView backButton;
    public TextView titleTextView;
    public ImageView addButton;

    public ExpandableListView listView;
    public RoleListAdapter adapter;

    //群組相關參數
    public List<GroupListModel> dataList;
    /**
     * Replaced with a new request model on each LoadGroupsTask run, from its background thread.
     */
    public GroupModel currentGroup;

    //Service
    public UserGroupApi groupService;

    //Request
    public LoadGroupsTask loadGroupsRequest;
    public AddGroupTask addGroupTask;

    //Dialog
    public PopupWindow popupWindow;
    public Dialog dialog;

    public SaveUserGroupClient addUserGroup;
    /**
     * These two point at the client and request data of the latest AddGroupTask and are assigned
     * from its background thread.
     */
    public GroupListModel addGroupNameData;

    @Override
    public int getLayoutResId() {
        return R.layout.role_view;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public void initViews() {
        instance = this;
        sharedPrefs = this.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        //變數與物件初始化
        context = RoleActivity.this;
        currentGroup = new GroupModel();
        groupService = new UserGroupApi();
        loadGroupsRequest = new LoadGroupsTask();
        dataList = new ArrayList<>();
        addGroupTask = new AddGroupTask();
        addUserGroup = new SaveUserGroupClient();

        // setupViews must run before the load starts, because it creates the dialog shown next and
        // the adapter that onPostExecute refreshes.
        setupViews();

        // The task runs on a new cached thread pool instead of the default serial executor, so it
        // does not queue behind other AsyncTasks.
        loadGroupsRequest = new LoadGroupsTask();
        loadGroupsRequest.executeOnExecutor(Executors.newCachedThreadPool());
        dialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setupViews() {

        //初始化Loading圈圈
        AppUtils appUtils = new AppUtils();
        dialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        // Cancelling the loading dialog cancels the load; a cancelled AsyncTask skips
        // onPostExecute, so the list stays empty.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loadGroupsRequest.cancel(true);
            }
        });
        //返回鍵
        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoleActivity.this.finish();
            }
        });

        //抬頭title
        titleTextView = (TextView) findViewById(R.id.main_title_textview_left);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(context.getResources().getString(R.string.Role_Title));

        //右上角add new group鍵
        addButton = (ImageView)findViewById(R.id.main_title_button_right);
        addButton.setImageResource(R.drawable.app_add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddGroupDialog();
            }
        });

        //群組layout
        listView = (ExpandableListView) findViewById(R.id.Group_ExpandableListView);


        //設定ListView footer
        LayoutInflater inflaterFooter = LayoutInflater.from(context);
        LinearLayout footer = (LinearLayout) inflaterFooter.inflate(R.layout.next_button_foot_view, null);
        Button nextButton = (Button) footer.findViewById(R.id.Next_Button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startActivity(context, DeviceInformationActivity.class);
            }
        });
        // The footer is added before setAdapter; older platform versions reject addFooterView once
        // an adapter is set.
        listView.addFooterView(footer);

        //設置適配器
        adapter = new RoleListAdapter(context, dataList);
        listView.setAdapter(adapter);


    }

    //新增群組的Dialog
    public void showAddGroupDialog(){
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.dialog_popuwindow_view,null,true);
        //Title
        TextView title_TextView = (TextView)popupView.findViewById(R.id.DialogTitle_TextView);
        title_TextView.setVisibility(View.VISIBLE);
        title_TextView.setText(context.getResources().getString(R.string.Role_GroupName));
        //EditText
        final EditText groupName_EditText = (EditText) popupView.findViewById(R.id.Dialog_GroupName_EditText);
        groupName_EditText.setVisibility(View.VISIBLE);
        //Button Cancel
        TextView cancel_TextView = (TextView)popupView.findViewById(R.id.Cancel_TextView);
        cancel_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //Button Confirm
        TextView confirm_TextView =(TextView)popupView.findViewById(R.id.Confirm_TextView);
        confirm_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An AsyncTask instance can execute only once, so each confirm builds a new task;
                // the popup stays open until a successful reply closes it.
                addGroupTask = new AddGroupTask();
                String addGroupName = groupName_EditText.getText().toString();
                addGroupTask.executeOnExecutor(Executors.newCachedThreadPool(), addGroupName);
                dialog.show();
            }
        });

        // The last argument makes the window focusable, so the EditText can take keyboard input.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //設定背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        //設定popupWindow以外的區域是否可以被點選
        popupWindow.setOutsideTouchable(true);
        //設置popupWindow被鍵盤擋住時的處理方式
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This second call replaces the mode set just before it, so only ADJUST_RESIZE takes
        // effect.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(titleTextView, Gravity.CENTER,0,0);
        //判斷當前系統版本號,7.0版本不呼叫update()
        if (Build.VERSION.SDK_INT!=Build.VERSION_CODES.N) {
            popupWindow.update();
        }



    }

    public class AddGroupTask extends  AsyncTask<String,Integer,String>{

        /**
         * Set in doInBackground and read back in onPostExecute; AsyncTask makes the background
         * writes visible on the UI thread.
         */
        private SaveUserGroupClient taskClient;
        private GroupListModel taskData;

        @Override
        public String doInBackground(String... params) {
            taskClient = new SaveUserGroupClient();
            taskData = new GroupListModel();
            addUserGroup = taskClient;
            addGroupNameData = taskData;
            // The request carries ParentId 0; a missing user id becomes -1 and a missing token
            // becomes an empty string.
            taskData.GroupName = params[0];
            taskData.ParentId = 0;
            taskData.UserId = sharedPrefs.getInt("UserID",-1);
            taskData.Token = sharedPrefs.getString("Access_Token","");

            String result = taskClient.fetchSaveUserGroup(taskData);
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            // Any reply other than the "NetworkError" text counts as a server answer; if parseCode
            // is not the default code, nothing changes except the dialog closing, and the popup
            // stays open.
            if(!result.equals("NetworkError")){
                if(taskClient.parseCode() == AppConstants.statusCodeDefault){
                    popupWindow.dismiss();
                    // The new group's Id comes from parseGroupId() of the same response.
                    taskData.Id = taskClient.parseGroupId();
                    // The group goes to the end of the list, so index dataList.size() - 1 below is
                    // the group just added; with two groups already listed it is index 2.
                    dataList.add(taskData);

                    SubGroupModel addSubGroup = new SubGroupModel();
                    addSubGroup.GroupName = context.getResources().getString(R.string.Role_Add);
                    addSubGroup.Icon = "Add";
                    dataList.get(dataList.size() - 1).SubGroups.add(addSubGroup);
                    adapter.notifyDataSetChanged();
                }
            }else{
                Toast.makeText(context,context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
            }
            // The loading dialog closes on every path: success, a rejected code, or a network
            // error.
            dialog.dismiss();
        }
    }

    public class LoadGroupsTask extends AsyncTask<String,Integer,String>{


        @Override
        public String doInBackground(String... params) {
            currentGroup = new GroupModel();
            currentGroup.Token = sharedPrefs.getString("Access_Token", "");
            currentGroup.UserId = sharedPrefs.getInt("UserID", -1);

            groupService = new UserGroupApi();

            String result = groupService.postUserGroup(currentGroup);

            return result;
        }

        @Override
        public void onPostExecute(String result) {
            if(!result.equals("NetworkError")){
                // Both the default status code and statusCode100 count as success; any other
                // status leaves the list unchanged.
                if(groupService.getStatus() == AppConstants.statusCodeDefault.intValue() ||
                        groupService.getStatus() == AppConstants.statusCode100.intValue()){
                    dataList.clear();

                    // Only the first item in the returned Items is listed; if the server sends
                    // three groups, just Items.get(0) appears.
                    dataList.add(groupService.getGroupList().Items.get(0));

                    //在每個群組裡面新增一個add群組
                    for (int i = 0; i < dataList.size(); i++){
                        SubGroupModel addSubGroup = new SubGroupModel();
                        addSubGroup.GroupName = context.getResources().getString(R.string.Role_Add);
                        addSubGroup.Icon = "Add";
                        dataList.get(i).SubGroups.add(addSubGroup);
                    }

                    //更新列表
                    adapter.notifyDataSetChanged();

                    //Expand總群組
                    listView.expandGroup(0);

                }
            }else{
                Toast.makeText(context,context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
        }
    }





}
