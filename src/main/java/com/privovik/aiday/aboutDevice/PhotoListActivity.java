/*
 * Shows a device's photos as date groups in a pull-to-refresh expandable list and lets the user
 * flag photos and delete them on the server. initViews fills the request models from shared
 * preferences, calls setupViews to bind views and the adapter, then starts LoadPhotosTask. Pulling
 * from the top reloads with the current date as MinDate; pulling from the bottom sends the last
 * group's Date as MinDate. The edit button first enters select mode, then launches
 * DeletePhotosTask, which on success runs RefreshListTask to drop the deleted items locally. All
 * of these share photoGroups, whose IsDelect flags carry the selection from one step to the next.
 */
package com.privovik.aiday.aboutDevice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.PhotoExpandableAdapter;
import app.network.request.PictureApi;
import app.network.request.DeleteFileByIdsApi;
import app.util.AppUtils;
import app.util.Logger;
import app.util.AppConstants;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.privovik.Model.DeleteFileByIdsModel;
import com.privovik.Model.GetPictureModel;
import com.privovik.Model.PhotoGroupListModel;
import com.privovik.Model.PhotoSubGroupModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class PhotoListActivity extends BaseActivity {
	
	public Context			appContext;
	public SharedPreferences prefs;
	public	AppUtils appUtils;
	public LoadPhotosTask loadTask;
	public PictureApi photoApi;
	public PhotoGroupListModel photoGroupList;
	public GetPictureModel     pictureRequest;
	public List<PhotoSubGroupModel> photoGroups;
	public PhotoExpandableAdapter photoAdapter;
	public	PullToRefreshExpandableListView pullToRefreshList;
	public DeletePhotosTask deleteTask;
	public DeleteFileByIdsApi       deleteApi;
	public DeleteFileByIdsModel     deleteRequest;
	public TextView		editButton;
	public TextView		cancelSelectButton;
	public TextView		selectAllButton;
	public TextView		cancelButton;
	public ImageView		backButton;
	public LinearLayout    bottomBar;
	public Dialog loadingDialog; 
	public TextView		titleLeftText;
	public List<PhotoSubGroupModel> deletedGroups;
	/**
	 * Comma-joined FileIds of the flagged photos, rebuilt by collectSelectedFileIds just before
	 * each delete request.
	 */
	public String			selectedFileIds = "";
	/**
	 * True in browse mode. A click of the edit button clears it, so the next click sends the delete,
	 * and a successful delete sets it back.
	 */
	public boolean editReady = true;
	/**
	 * Starts false and is set true after a successful delete. From then on, LoadPhotosTask rebinds
	 * the adapter with updateData instead of calling notifyDataSetChanged.
	 */
	public boolean needsFullRefresh=false;

	/**
	 * Does no background work; it exists so the local removal of deleted photos runs in
	 * onPostExecute on the UI thread once the delete has succeeded.
	 */
	public class RefreshListTask extends AsyncTask<String, Integer, String>{
		@Override
		public String doInBackground(String... params) {
			return "";
		}
		@Override
		public void onPostExecute(String result) {
			try {
					// Empties the previous result so that index i of deletedGroups lines up with
					// index i of photoGroups again.
					deletedGroups.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}	
			// getSelectedGroups returns one group per entry of photoGroups, including groups with
			// no flagged items, so the loop below can pair the two lists by index.
			deletedGroups.addAll(getSelectedGroups());
			for(int i=0;i<photoGroups.size();i++){	
				// Relies on the IsDelect flags still being set. Deselecting before this point
				// would leave nothing to remove.
				photoGroups.get(i).Items.removeAll(deletedGroups.get(i).Items);
			}
			Logger.logDebug("AsyncRefreshList", "photoSubGroupModelList="+photoGroups.size()+"delPhotoSubGroupModelList"+deletedGroups.size());
				photoAdapter.updateData(photoGroups,false);
		}
	}

	public class LoadPhotosTask extends AsyncTask<String, Integer, String> {		
		@Override
		public String doInBackground(String... params) {
			photoApi=new PictureApi();
			String responseStr = photoApi.postPicture(pictureRequest);
			return responseStr;
		}

		@Override
		public void onPostExecute(String result) {
			// "NetworkError" is the marker string the API returns when the request fails; any
			// other string is treated as a server reply.
			if(!result.equals("NetworkError")){
				// Only the default status updates the list, and status 100 shows its own message.
				// Any other status leaves the list unchanged and shows nothing.
				if(photoApi.getStatus()==AppConstants.statusCodeDefault){
					photoGroupList=photoApi.getPhotoGroups();
					// Stores the file base URL from the reply in the shared "globalvariable"
					// preferences.
					prefs.edit().putString("FileUrl", photoGroupList.FileUrl).commit();
					try {
						// A MinDate equal to the Date of the last loaded group marks a pull from
						// the bottom, so the new groups are appended. Any other MinDate replaces
						// the list. On an empty list, get(-1) throws and is caught, and the list
						// simply stays empty.
						if(!pictureRequest.MinDate.equals(photoGroups.get(photoGroups.size()-1).Date)){
							photoGroups.clear();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					photoGroups.addAll(photoGroupList.Items);
					if(needsFullRefresh){
						photoAdapter.updateData(photoGroups,false);
					}else{
						photoAdapter.notifyDataSetChanged();
					}
					try {
						// Runs after the append, so this compares MinDate with the last group now
						// in the list. When they differ, the first group is expanded. An empty
						// result throws and is caught.
						if(!pictureRequest.MinDate.equals(photoGroups.get(photoGroups.size()-1).Date)){
							pullToRefreshList.getRefreshableView().expandGroup(0);
						}					
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else if(photoApi.getStatus()==AppConstants.statusCode100){
					Toast.makeText(appContext, appContext.getResources().getString(R.string.app_State_100), Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(appContext, appContext.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			
			// Runs on every outcome, so the pull indicator and the loading dialog are cleared even
			// after an error.
			pullToRefreshList.onRefreshComplete();
			loadingDialog.dismiss();
		}
	}
	
	public class DeletePhotosTask extends AsyncTask<String, Integer, String> {
		@Override
		public String doInBackground(String... params) {
			// Builds the id string from photoGroups inside doInBackground, just before the request
			// is sent.
			collectSelectedFileIds();
			deleteRequest.FileIds = selectedFileIds;
			deleteApi=new DeleteFileByIdsApi(appContext);
			String responseStr = deleteApi.postDeleteFileByIds(deleteRequest);
			return responseStr;
		}
		
		@Override
		public void onPostExecute(String result) {
			if(!result.equals("NetworkError")){
				// Only on success is browse mode restored. After a failed status, editReady stays
				// false, so the next edit click sends the delete again.
				if(deleteApi.parseResultCode()==AppConstants.statusCodeDefault){
					bottomBar.setVisibility(View.GONE);
					editButton.setText(appContext.getResources().getString(R.string.PhotoList_Edit));
					editReady=true;
					needsFullRefresh=true;
					RefreshListTask refreshListTask=new RefreshListTask();
					// A new executor and task are made for each run.
					refreshListTask.executeOnExecutor(Executors.newCachedThreadPool());
				}
			}else {
				Toast.makeText(appContext, appContext.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			loadingDialog.dismiss();
		}
	}
	
	
	/**
	 * Walks every group and item in order and joins the FileIds of flagged items with commas. For
	 * example, flagged ids 7 and 9 give "7,9". With nothing flagged, the result is empty.
	 */
	public void collectSelectedFileIds(){
		selectedFileIds ="";
		for(int i=0;i<photoGroups.size();i++){
			for(int j=0;j<photoGroups.get(i).Items.size();j++){
				if(photoGroups.get(i).Items.get(j).IsDelect==true){
					if("".equals(selectedFileIds)){
						selectedFileIds =selectedFileIds+photoGroups.get(i).Items.get(j).FileId;
					}else {
						selectedFileIds =selectedFileIds+","+photoGroups.get(i).Items.get(j).FileId;
						Logger.logDebug("deletePhotoStr", i+","+j+","+selectedFileIds);
					}
				}
			}
		}
	}
	
	/**
	 * initViews must have created photoGroups, pictureRequest and appUtils before this runs.
	 */
	public final void setupViews() {		
		loadingDialog=new AppUtils().createLoadingDialog(appContext, appContext.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(true);
		// Cancelling the dialog cancels both tasks. initViews creates both before this runs, so
		// neither field is null here.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				loadTask.cancel(true);
				deleteTask.cancel(true);
			}
		});	
		//顶部
		backButton=(ImageView)findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleLeftText=(TextView)findViewById(R.id.main_title_textview_left);
		titleLeftText.setVisibility(View.VISIBLE);
		titleLeftText.setText(appContext.getResources().getString(R.string.PhotoList_Title));
		
		editButton=(TextView)findViewById(R.id.main_title_textview_right);
		editButton.setVisibility(View.VISIBLE);
		editButton.setText(appContext.getResources().getString(R.string.PhotoList_Edit));		
		editButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In browse mode this enters select mode. In select mode it starts the delete.
				// editReady is false after either branch; a successful delete sets it back.
				if (isEditReady(PhotoListActivity.this)) {
					editButton.setText(getAppContext(PhotoListActivity.this).getResources().getString(R.string.PhotoList_Delete));
					getBottomBar(PhotoListActivity.this).setVisibility(View.VISIBLE);
					// Passing true to updateData shows the list in selection form. Browse-mode
					// calls pass false.
					getPhotoAdapter(PhotoListActivity.this).updateData(photoGroups,true);
				} else {
					deleteTask = new DeletePhotosTask();
					// A new task is created on each click because an AsyncTask instance can be
					// executed only once.
					deleteTask.executeOnExecutor(Executors.newCachedThreadPool());
					getLoadingDialog(PhotoListActivity.this).show();
				}
				editReady = false;
			}
		});
		
		bottomBar=(LinearLayout)findViewById(R.id.PhotoList_Bottom);
		
		selectAllButton=(TextView)findViewById(R.id.AllSelect);
		selectAllButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sets every item's IsDelect flag; the adapter is then rebound so the marks
				// appear.
				selectAll();
				getPhotoAdapter(PhotoListActivity.this).updateData(photoGroups,true);
			}
		});
		
		cancelSelectButton=(TextView)findViewById(R.id.CancelSelect);
		cancelSelectButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deselectAll();
				getPhotoAdapter(PhotoListActivity.this).updateData(photoGroups,true);
			}
		});
		
		cancelButton=(TextView)findViewById(R.id.Cancel);
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears every flag before leaving select mode, so a later delete sends no stale
				// ids.
				deselectAll();
				getPhotoAdapter(PhotoListActivity.this).updateData(photoGroups,false);
				getBottomBar(PhotoListActivity.this).setVisibility(View.GONE);
				editButton.setText(getAppContext(PhotoListActivity.this).getResources().getString(R.string.PhotoList_Edit));
				editReady=true;
			}
		});
		pullToRefreshList = (PullToRefreshExpandableListView) findViewById(R.id.pull_refresh_expandable_list);
		
		// BOTH enables pulling from the top to reload and from the bottom to load more.
		pullToRefreshList.setMode(Mode.BOTH);
		// Passing null removes the list's default expand/collapse arrow.
		pullToRefreshList.getRefreshableView().setGroupIndicator(null);
		pullToRefreshList.setOnRefreshListener(new OnRefreshListener<ExpandableListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
				// Any pull first leaves select mode and clears the selection, the same way the
				// cancel button does.
				deselectAll();
				getPhotoAdapter(PhotoListActivity.this).updateData(photoGroups,false);
				getBottomBar(PhotoListActivity.this).setVisibility(View.GONE);
				editButton.setText(getAppContext(PhotoListActivity.this).getResources().getString(R.string.PhotoList_Edit));
				editReady=true;
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_START) {
					
						// A pull from the top sets MinDate to the current date. LoadPhotosTask
						// therefore sees a date that differs from the last group's Date and
						// replaces the list.
						pictureRequest.MinDate = appUtils.getCurrentDate();
					loadTask = new LoadPhotosTask();
					loadTask.executeOnExecutor(Executors.newCachedThreadPool());
				} else if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
					try {
						// A pull from the bottom sets MinDate to the last group's Date, which
						// LoadPhotosTask reads as an append. On an empty list the exception is
						// swallowed and MinDate keeps its previous value.
						pictureRequest.MinDate = photoGroups.get(photoGroups.size()-1).Date;
					} catch (Exception e) {
						
					}
					loadTask = new LoadPhotosTask();
					loadTask.executeOnExecutor(Executors.newCachedThreadPool());
				}
			}
		});	
		// The adapter receives the photoGroups list itself, which is why notifyDataSetChanged in
		// LoadPhotosTask is enough to show changes made to it.
		photoAdapter=new PhotoExpandableAdapter(appContext, photoGroups);	
		pullToRefreshList.getRefreshableView().setAdapter(photoAdapter);
	}
	
	/**
	 * Builds, in the same order as photoGroups, one group per date holding only that date's
	 * flagged items, so empty groups are kept as placeholders.
	 */
	public List<PhotoSubGroupModel> getSelectedGroups() {
		List<PhotoSubGroupModel> delPhotoSubGroupModelList =new ArrayList<PhotoSubGroupModel>();
		for(int i=0;i<photoGroups.size();i++){
			List delItems =new ArrayList();
			for(int j=0;j<photoGroups.get(i).Items.size();j++){
				if(photoGroups.get(i).Items.get(j).IsDelect==true){
					delItems.add(photoGroups.get(i).Items.get(j));
				}
			}
			PhotoSubGroupModel photoSubGroupModel =new PhotoSubGroupModel();
			photoSubGroupModel.Items=delItems;
			photoSubGroupModel.Date=photoGroups.get(i).Date;
			delPhotoSubGroupModelList.add(photoSubGroupModel);
		}
		
		return delPhotoSubGroupModelList;
	}
	
	public void selectAll(){
		for(int i=0;i<photoGroups.size();i++){
			for(int j=0;j<photoGroups.get(i).Items.size();j++){
				photoGroups.get(i).Items.get(j).IsDelect=true;
				}
			}
	}
	
	public void deselectAll(){
		for(int i=0;i<photoGroups.size();i++){	
			for(int j=0;j<photoGroups.get(i).Items.size();j++){
				photoGroups.get(i).Items.get(j).IsDelect=false;
				}
			}
	}
	
	@Override
	public void initViews() {
		// Every field is created here before setupViews, which relies on photoGroups,
		// pictureRequest and appUtils.
		appContext=this;
		prefs = getSharedPreferences("globalvariable",MODE_PRIVATE);
		
		appUtils=new AppUtils();
		loadTask = new LoadPhotosTask();
		
		photoApi = new PictureApi();
		photoGroupList=new PhotoGroupListModel();
		pictureRequest=new GetPictureModel();
		photoGroups = new ArrayList<PhotoSubGroupModel>();
		deletedGroups= new ArrayList<PhotoSubGroupModel>();
		
		deleteTask = new DeletePhotosTask();
		deleteApi =new DeleteFileByIdsApi(appContext);
		deleteRequest =new DeleteFileByIdsModel();
		
		// Both requests send the stored access token; a missing key yields an empty string.
		deleteRequest.Token = prefs.getString("Access_Token", "");
		// A stored PushIMEI takes precedence; the IMEI key is used only when PushIMEI is missing
		// or empty.
		if (prefs.getString("PushIMEI", "").equals("")) {
			pictureRequest.Imei = prefs.getString("IMEI", "");
		} else {
			pictureRequest.Imei = prefs.getString("PushIMEI", "");
		}		
		
		pictureRequest.MinDate = appUtils.getCurrentDate();
		pictureRequest.Token=prefs.getString("Access_Token", "");
		setupViews();
		// A new task replaces the one created above, because each AsyncTask runs only once.
		loadTask = new LoadPhotosTask();
		loadTask.executeOnExecutor(Executors.newCachedThreadPool());
		loadingDialog.show();
		
	}
	
	/**
	 * Static accessors used by the anonymous listeners to reach the activity's fields. Each setter
	 * assigns the field and returns the new value.
	 */
	public static LinearLayout getBottomBar(PhotoListActivity photoListActivity) {
		return photoListActivity.bottomBar;
	}

	public static PhotoExpandableAdapter getPhotoAdapter(PhotoListActivity photoListActivity) {
		return photoListActivity.photoAdapter;
	}

	public static Dialog getLoadingDialog(PhotoListActivity photoListActivity) {
		return photoListActivity.loadingDialog;
	}	
	
	public static GetPictureModel getPictureRequest(PhotoListActivity photoListActivity) {
		return photoListActivity.pictureRequest;
	}

	public static AppUtils getAppUtils(PhotoListActivity photoListActivity) {
		return photoListActivity.appUtils;
	}

	public static LoadPhotosTask getLoadTask(PhotoListActivity photoListActivity) {
		return photoListActivity.loadTask;
	}
	
	public static LoadPhotosTask setLoadTask(PhotoListActivity photoListActivity,LoadPhotosTask loadTask) {
		return photoListActivity.loadTask=loadTask;
	}

	public static DeletePhotosTask getDeleteTask(PhotoListActivity photoListActivity) {
		return photoListActivity.deleteTask;
	}

	public static PictureApi getPhotoApi(PhotoListActivity photoListActivity) {
		return photoListActivity.photoApi;
	}
	
	public static PictureApi setPhotoApi(PhotoListActivity photoListActivity,PictureApi photoApi) {
		return photoListActivity.photoApi=photoApi;
	}
	
	public static DeletePhotosTask setDeleteTask(PhotoListActivity photoListActivity,DeletePhotosTask deleteTask) {
		return photoListActivity.deleteTask=deleteTask;
	}
	
	public static PhotoGroupListModel getPhotoGroupList(PhotoListActivity photoListActivity) {
		return photoListActivity.photoGroupList;
	}

	public static PhotoGroupListModel setPhotoGroupList(PhotoListActivity photoListActivity,PhotoGroupListModel photoGroupList) {
		return photoListActivity.photoGroupList=photoGroupList;
	}

	public static SharedPreferences getPrefs(PhotoListActivity photoListActivity) {
		return photoListActivity.prefs;
	}

	public static boolean isNeedsFullRefresh(PhotoListActivity photoListActivity) {
		return photoListActivity.needsFullRefresh;
	}
	
	public static boolean setNeedsFullRefresh(PhotoListActivity photoListActivity,boolean needsFullRefresh) {
		return photoListActivity.needsFullRefresh=needsFullRefresh;
	}

	public static PullToRefreshExpandableListView getPullToRefreshList(PhotoListActivity photoListActivity) {
		return photoListActivity.pullToRefreshList;
	}

	public static DeleteFileByIdsModel getDeleteRequest(
			PhotoListActivity photoListActivity) {
		return photoListActivity.deleteRequest;
	}

	public static String getSelectedFileIds(
			PhotoListActivity photoListActivity) {
		return photoListActivity.selectedFileIds;
	}

	public static DeleteFileByIdsApi getDeleteApi(PhotoListActivity photoListActivity) {
		return photoListActivity.deleteApi;
	}
	
	public static DeleteFileByIdsApi setDeleteApi(PhotoListActivity photoListActivity,DeleteFileByIdsApi deleteApi) {
		return photoListActivity.deleteApi=deleteApi;
	}
	public static boolean isEditReady(PhotoListActivity photoListActivity) {
		return photoListActivity.editReady;
	}
	public static boolean setEditReady(PhotoListActivity photoListActivity,boolean editReady) {
		return photoListActivity.editReady=editReady;
	}

	public static Context getAppContext(PhotoListActivity photoListActivity) {
		return photoListActivity.appContext;
	}

	public static TextView getEditButton(PhotoListActivity photoListActivity) {
		return photoListActivity.editButton;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.photolist_view;
	}

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}

}
