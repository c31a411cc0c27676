/*
 * Shows a pull-to-refresh list of relationship names and hands the one the user taps back to the
 * calling activity through setResult. When the stored CmdCode is 2403, the list is a fixed set of
 * eleven local entries and a tap returns a SubGroupId. Otherwise LoadGroupTask fetches groups from
 * the server, and a tap returns the GroupName of a subgroup of the first group. The add button
 * opens a popup where a new name can be typed; SaveRoleTask saves it under the first loaded group
 * and then runs a new LoadGroupTask to refresh the list. Both tasks share groupList, the loading
 * dialog and the popup through fields of the activity.
 */
package com.privovik.aiday.unuse;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.RoleListAdapter2;
import app.network.request.SaveUserGroupClient;
import app.network.request.UserGroupApi;
import app.util.AppConstants;
import app.util.AppUtils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.GroupListModel;
import com.privovik.Model.GroupModel;
import com.privovik.Model.SubGroupModel;
import com.privovik.aiday.R;
import com.privovik.custom.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 关联亲友列表
 */
public class RoleListActivity extends SwipeBackActivity {
	public ImageView leftButton;//左侧按钮
	public TextView titleView;//标题
	public ImageView rightButton;//右侧按钮
	public PullToRefreshListView listView;//下拉刷新控件
	
	public PopupWindow popupWindow;//PopupWindow
	
	/**
	 * Groups from the last successful server load. Only element 0 is read, and the list stays
	 * empty in the 2403 mode.
	 */
	public List<GroupListModel> groupList;
	/**
	 * Fixed local entries, filled only in the 2403 mode.
	 */
	public List<SubGroupModel> subGroupList;
	public RoleListAdapter2 groupAdapter;
	public GroupModel groupModel;
	public UserGroupApi groupDAL;
	
	
	public Dialog loadingDialog;//加载框
	public Context context;
	public SharedPreferences prefs ;
	public GroupListModel groupListModel;
	/**
	 * Name typed in the popup. It is passed to SaveRoleTask through this field because the task is
	 * started with no arguments.
	 */
	public String relationName = "";
	public LoadGroupTask loadTask;
	public SaveRoleTask saveTask;
	public SaveUserGroupClient roleDAL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.unuser_xmf_role_list_layout);
		super.onCreate(savedInstanceState);
		initViews();
	}
	/**
	 * 初始化控件
	 */
	public final void initViews(){
		context = this;
		prefs = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		AppUtils appUtils = new AppUtils();
		loadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// loadTask is assigned in initViews before the dialog can be shown, so this never
				// sees null. A cancelled AsyncTask skips onPostExecute, so the list is left as it
				// was.
				loadTask.cancel(true);
			}
		});
		leftButton = (ImageView) findViewById(R.id.main_title_button_left);
		leftButton.setImageResource(R.drawable.app_back);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleView = (TextView) findViewById(R.id.main_title_textview_left);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(context.getResources().getString(R.string.Role_Title));
		
		rightButton = (ImageView) findViewById(R.id.main_title_button_right);
		rightButton.setVisibility(View.VISIBLE);
		// In the 2403 mode the add button is made invisible rather than gone, so adding names is
		// not offered while the title bar keeps its layout.
		if(prefs.getString("CmdCode","").equals("2403")){
			rightButton.setVisibility(View.INVISIBLE);
		}
		rightButton.setImageResource(R.drawable.app_add);
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showRelationDialog(context.getString(R.string.Role_RelationshipName));
			}
		});
		
		groupModel = new GroupModel();
		groupModel.Token = prefs.getString("Access_Token", "");
		// -1 is the default when no user id is stored.
		groupModel.UserId = prefs.getInt("UserID", -1);
		
		groupDAL = new UserGroupApi();
		loadTask = new LoadGroupTask();
		groupList = new ArrayList<GroupListModel>();
		subGroupList = new ArrayList<SubGroupModel>();
		
		listView = (PullToRefreshListView)findViewById(R.id.xmf_role_refresh_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions are treated as one-based here, so position-1 indexes the backing
				// list; for example, a tap on position 1 reads entry 0. The clicked position
				// itself is sent back as the result code.
				if(prefs.getString("CmdCode", "").equals("2403")){
					Intent mIntent = new Intent();
		            Bundle mBundle = new Bundle();
		            mBundle.putInt("SubGroupId", subGroupList.get(position-1).SubGroupId);
		            mIntent.putExtras(mBundle);
		            setResult(position, mIntent);
		            finish();
				}else{
					Intent mIntent = new Intent();
		            Bundle mBundle = new Bundle();
		            // Reads the first group's SubGroups, the same list LoadGroupTask gave the
		            // adapter, so it relies on a successful load having filled groupList.
		            mBundle.putString("userGroupName", groupList.get(0).SubGroups.get(position-1).GroupName);
		            mIntent.putExtras(mBundle);
		            setResult(position, mIntent);
		            finish();
				}
			}
		});
		if(prefs.getString("CmdCode", "").equals("2403")){
			// Builds eleven entries whose SubGroupId equals their index, 0 to 10, so a tap on
			// position 3 returns SubGroupId 2.
			for(int i=0;i<11;i++){
				SubGroupModel subGroupModel = new SubGroupModel();
				subGroupModel.SubGroupId = i;
				switch (i) {
				case 0:
					subGroupModel.GroupName = getResources().getString(R.string.OrderSet_2403_mom);//"妈妈";
	    			break;
	    		case 1:
	    			subGroupModel.GroupName = getResources().getString(R.string.OrderSet_2403_father);//"爸爸";
	    			break;
	    		case 2:
	    			subGroupModel.GroupName = getResources().getString(R.string.OrderSet_2403_grandfather);//"爷爷";
	    			break;
	    		case 3:
	    			subGroupModel.GroupName = getResources().getString(R.string.OrderSet_2403_grandmother);//"奶奶";
	    			break;
	    		case 4:
	    			subGroupModel.GroupName = getResources().getString(R.string.OrderSet_2403_MaternalGrandfather);//"外公";
	    			break;
	    		case 5:
	    			subGroupModel.GroupName = getResources().getString(R.string.OrderSet_2403_MaternalGrandmother);//"外婆";
	    			break;
	    		case 6:
	    			subGroupModel.GroupName = getResources().getString(R.string.OrderSet_2403_Uncle);//"舅";
	    			break;
	    		case 7:
	    			subGroupModel.GroupName = getResources().getString(R.string.OrderSet_2403_Aunt);//"姨";
	    			break;
	    		case 8:
	    			subGroupModel.GroupName = getResources().getString(R.string.OrderSet_2403_Auntie);//"姑";
	    			break;
	    		case 9:
	    			subGroupModel.GroupName = getResources().getString(R.string.OrderSet_2403_Uncles);//"叔";
	    			break;
	    		case 10:
	    			subGroupModel.GroupName = getResources().getString(R.string.OrderSet_2403_Family);//"亲属";
	    			break;
				default:
					break;
				}
				subGroupList.add(subGroupModel);
			}
			groupAdapter = new RoleListAdapter2(context,subGroupList);
			listView.setAdapter(groupAdapter);
		}else{
			loadingDialog.show();
			loadTask = new LoadGroupTask();
			// Each load runs on a newly created cached thread pool instead of the default serial
			// executor.
			loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
		}
	}
	
	/**
	 * Fetches the user's groups off the main thread and binds the subgroups of the first group to
	 * the list.
	 */
	public class LoadGroupTask extends AsyncTask<String,Integer,String> {
		
		@Override
		public String doInBackground(String... params) {
			groupDAL = new UserGroupApi();
	        // The call returns the literal string NetworkError when the connection fails. Any
	        // other string means a reply arrived, and its parsed status and groups are then read
	        // from groupDAL.
	        return groupDAL.postUserGroup(groupModel);
		}
		
		@Override
		public void onPostExecute(String result) {
			if(result.equals("NetworkError")){
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}else{
				// Either the default status code or 100 counts as success.
				if(groupDAL.getStatus() == AppConstants.statusCodeDefault || groupDAL.getStatus() == AppConstants.statusCode100){
					groupList = groupDAL.getGroupList().Items;
					groupAdapter = new RoleListAdapter2(context,groupList.get(0).SubGroups);
					listView.setAdapter(groupAdapter);
				}else{
					Toast.makeText(context, context.getResources().getString(R.string.HomeMainFragment_GetGroupFailure), Toast.LENGTH_SHORT).show();
				}
			}
			try{
				loadingDialog.dismiss();
			}catch (Exception e) {
			}
		}
	}
	
	/**
	 * Opens a centered popup that asks for a new relationship name. Confirm may start
	 * SaveRoleTask, while Cancel only closes the popup.
	 */
	public void showRelationDialog(String title){
		LayoutInflater Inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View layout = Inflater.inflate(R.layout.dialog_popuwindow_view,null,true);
	    
	    TextView titleTextView = (TextView) layout.findViewById(R.id.DialogTitle_TextView);
	    titleTextView.setVisibility(View.VISIBLE);
	    titleTextView.setText(title);
	    
	    final EditText relationNameEditText = (EditText) layout.findViewById(R.id.Dialog_RelationName_EditText);
	    relationNameEditText.setVisibility(View.VISIBLE);
	    relationNameEditText.setHint(R.string.Role_RelationshipNameHint);
	    
	    TextView canCelTextView = (TextView) layout.findViewById(R.id.Cancel_TextView);
	    canCelTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	    TextView confirmTextView = (TextView) layout.findViewById(R.id.Confirm_TextView);  
	    confirmTextView.setOnClickListener(new View.OnClickListener() {  
	        @Override  
	        public void onClick(View v) {  
	        	String name = relationNameEditText.getText().toString();
				// An empty name only shows a hint toast and leaves the popup open.
				if(name.equals("")){
					Toast.makeText(context, context.getResources().getString(R.string.GuardianList_EditRelationNameHint), Toast.LENGTH_SHORT).show();
				}else if(groupList.isEmpty()){
					Toast.makeText(context, context.getResources().getString(R.string.HomeMainFragment_GetGroupFailure), Toast.LENGTH_SHORT).show();
				}else{
					loadingDialog.show();
					relationName = name;
					saveTask = new SaveRoleTask();
					saveTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
				}
	        }  
	    });
	    
	    popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
	    // The background drawable together with setOutsideTouchable lets a touch outside the popup
	    // close it.
	    popupWindow.setBackgroundDrawable(new BitmapDrawable());
	    popupWindow.setFocusable(true);  
	    popupWindow.setTouchable(true);  
	    popupWindow.setOutsideTouchable(true);
	    popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
	    popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	    popupWindow.showAtLocation(listView, Gravity.CENTER, 0, 0); 
	    if (Build.VERSION.SDK_INT != 24) {
			popupWindow.update();
		}
	}
	
	/**
	 * Saves the typed name as a new group under the first loaded group, then reloads the list on
	 * success.
	 */
	public class SaveRoleTask extends AsyncTask<String,Integer,String>{

		@Override
		public String doInBackground(String... params) {
			roleDAL = new SaveUserGroupClient();
			
			groupListModel = new GroupListModel();
			groupListModel.GroupName = relationName;
			// showRelationDialog checks that groupList is non-empty before starting this task, so
			// element 0 exists here.
			groupListModel.ParentId = groupList.get(0).Id;
			groupListModel.Icon = "Default";
			groupListModel.UserId = prefs.getInt("UserID", -1);
			groupListModel.Token = prefs.getString("Access_Token", "");
			
			return roleDAL.fetchSaveUserGroup(groupListModel);
		}
		
		@Override
		public void onPostExecute(String result) {
			if(result.equals("NetworkError")){
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}else{
				// Only the default code counts as success here, unlike the load, which also
				// accepts 100. On any other code the popup stays open and no message is shown.
				if(roleDAL.parseCode() == AppConstants.statusCodeDefault){
					popupWindow.dismiss();
					// A new task object is needed because an AsyncTask instance runs only once.
					// Reassigning loadTask also points the loading dialog's cancel listener at
					// this reload.
					loadTask = new LoadGroupTask();
					loadTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
				}
			}
			// Dismissed on every outcome. The reload does not show the dialog again, so the
			// refresh runs without it.
			loadingDialog.dismiss();
		}
	}
}
