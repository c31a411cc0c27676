/*
 * Hosts a home fragment under a title bar and keeps a group list and a device list refreshed while
 * the activity is in the foreground. onResume registers TimeIntervalReceiver for an action built
 * from a fixed prefix plus the app key, and starts TimeIntervalService with an interval of 10000;
 * onPause unregisters the receiver and stops the service. On each broadcast GroupListTask runs if
 * no groups are loaded yet or the activity has just resumed; it picks the selected group and then
 * starts DeviceListTask. Otherwise DeviceListTask runs alone, refilling deviceList and asking
 * HomeMainFragment to redraw. Other receivers turn pushed messages into dialogs or start an update
 * check, and static accessors expose the instance fields.
 */
package com.privovik.aiday.unuse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.network.request.PersonDeviceListApi;
import app.network.request.SendCommandClient;
import app.network.request.UserGroupApi;
import app.receiver.StateReceiver;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;
import app.util.UpdateChecker;

import com.privovik.Fragment.HomeMainFragment;
import com.privovik.Model.DeviceListModel;
import com.privovik.Model.DeviceListRequestModel;
import com.privovik.Model.GroupListModel;
import com.privovik.Model.GroupModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.ExcdeptionListWhitoutCodeActivity;
import com.privovik.aiday.aboutDevice.RecordingIntercomActivity;
import com.privovik.aiday.aboutUser.LoginActivity;
import com.privovik.custom.BaseActivity;
import com.privovik.service.CheckDataToService;
import com.privovik.service.TimeIntervalService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

/**
 * 首页面 目前暂时没使用
 */
public class MainDrawerLayoutActivity extends BaseActivity {
	/**
	 * Preferences file "globalvariable": supplies token, user id, device id, device type, user
	 * name and the HomeFx list, and stores deviceNum after each successful device load.
	 */
	public SharedPreferences prefs;
	/**
	 * Registered in registerPushReceiver and unregistered in onDestroy, so it lives for the whole
	 * activity lifetime.
	 */
	public StateReceiver pushReceiver;
	/**
	 * Replaced on every onResume after the previous instance is unregistered, so at most one stays
	 * registered.
	 */
	public MessageReceiver2 messageReceiver;
	
	/**
	 * initViews sets this to the newest instance, and onDestroy clears it when that instance is destroyed.
	 */
	public static MainDrawerLayoutActivity instance;
	/**
	 * Static, so it is shared by every instance; it is true only during the 2000 ms window after a
	 * first back press.
	 */
	public static Boolean backPressed = false;
	public Context appContext;
	/**
	 * True until the first successful device list load; while true, a broadcast that finds no
	 * groups also shows the loading dialog.
	 */
	public Boolean shouldShowDialog = true;
	/**
	 * Set in onResume and cleared by a successful group load, so exactly the first successful
	 * broadcast cycle after a resume reloads the groups.
	 */
	public Boolean isOnResume = false;
	/**
	 * Only changed here through setNeedsRefresh or reset by DeviceListTask; when true, a
	 * non-success device reply empties the shown list.
	 */
	public Boolean needsRefresh = false;
	public TextView leftTitleView;
	public TextView centerTitleView;
	public ImageView warnNotifyImage;//预警信息图片
	public TimeIntervalReceiver timeIntervalReceiver;
	/**
	 * The same intent is used to start and stop the service, carrying the TimeInterval extra of
	 * 10000.
	 */
	public Intent timeIntervalIntent;
	public IntentFilter timeIntervalFilter;
	public Dialog loadingDialog;
	/**
	 * GroupId in this request is chosen by GroupListTask; UserId, Token and MapType are set once
	 * in initViews.
	 */
	public DeviceListRequestModel deviceListRequest;
	public PersonDeviceListApi deviceListClient;
	public UserGroupApi groupListClient;
	public GroupModel groupRequest;
	public FinalBitmap imageLoader;
	/**
	 * An AsyncTask can run only once, so this field is replaced with a new instance before each
	 * execution.
	 */
	public GroupListTask groupListTask;
	/**
	 * An empty list means groups are not loaded yet, which is what TimeIntervalReceiver checks to
	 * decide on a full reload.
	 */
	public List<GroupListModel> groupList;
	/**
	 * Cleared and refilled in place rather than replaced, so the same list object stays valid for
	 * anything holding it.
	 */
	public List<DeviceListModel> deviceList;
	public DeviceListTask deviceListTask;
	public LocationTask locationTask;
	public SendCommandClient commandClient;
	public SendCommandModel sendCommand;
	public AlertDialog.Builder messageDialogBuilder;
	public AlertDialog.Builder alertDialogBuilder;
	public Fragment homeFragment;
	public String logTag = "main_activity";//日志标签
	/**
	 * 此方法用于初始化成员变量
	 */
	@Override
	public void initViews() {
		// Order matters here: prefs must be read before the request models are built, and
		// initContentViews must run before onResume writes to leftTitleView.
		instance = this;

		appContext = this;
		prefs = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		shouldShowDialog = true;
		startService(new Intent(appContext, CheckDataToService.class));

		timeIntervalFilter = new IntentFilter();
		// TimeIntervalReceiver rebuilds this exact string with getAppKey to recognise the
		// broadcast, so both sides must use the same prefix and key.
		timeIntervalFilter.addAction("TimeIntervalService_Action"
				+ new AppUtils().getAppKey(appContext));
		
		timeIntervalReceiver = new TimeIntervalReceiver();
		timeIntervalIntent = new Intent(appContext, TimeIntervalService.class);
		// Value handed to TimeIntervalService as its interval extra.
		timeIntervalIntent.putExtra("TimeInterval", 10000);

		imageLoader = FinalBitmap.create(appContext);
		// The default head image is used both while loading and when loading fails.
		imageLoader.configLoadingImage(R.drawable.app_defult_headimage);
		imageLoader.configLoadfailImage(R.drawable.app_defult_headimage);
		
		groupRequest = new GroupModel();
		// With nothing stored the request carries an empty token and user id -1.
		groupRequest.Token = prefs.getString("Access_Token", "");
		groupRequest.UserId = prefs.getInt("UserID", -1);
		
		groupListClient = new UserGroupApi();
		// Created here so the dialog cancel listener and stopLocationService have a task to cancel
		// even before the first broadcast.
		groupListTask = new GroupListTask();
		groupList = new ArrayList<GroupListModel>();
		deviceList = new ArrayList<DeviceListModel>();
		deviceListTask = new DeviceListTask();
		
		deviceListRequest = new DeviceListRequestModel();
		deviceListRequest.UserId = prefs.getInt("UserID", -1);
		deviceListRequest.Token = prefs.getString("Access_Token", "");
		deviceListRequest.MapType = AppConstants.mapProvider;
		deviceListClient = new PersonDeviceListApi();
		
		
		commandClient = new SendCommandClient();
		sendCommand = new SendCommandModel();
		
		// Cancelling the dialog cancels only the group task; a running DeviceListTask still
		// completes and dismisses it again.
		loadingDialog = new AppUtils().createLoadingDialog(appContext, appContext
				.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				//取消任务
				groupListTask.cancel(true);
			}
		});
		
		initContentViews();
		
		registerPushReceiver();
	}
	
	/**
	 * Finds the title views, wires the warning icon and installs HomeMainFragment into
	 * content_frame.
	 */
	public void initContentViews() {
		centerTitleView = (TextView) findViewById(R.id.tv_center_title);
		centerTitleView.setVisibility(View.VISIBLE);
		
		leftTitleView = (TextView) findViewById(R.id.main_title_textview_left);
		leftTitleView.setVisibility(View.VISIBLE);
		// setTextSize with a plain number uses scaled-pixel units.
		leftTitleView.setTextSize(12);
		
		//预警信息显示图片
		warnNotifyImage = (ImageView) findViewById(R.id.main_title_warn_nofi);
		warnNotifyImage.setVisibility(View.VISIBLE);
		
		warnNotifyImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The marker is committed synchronously before the exception list activity is
				// opened with clear-top.
				prefs.edit().putString("ExcdeptionListWhitoutCodeFromMark", "DeviceMessage").commit();
				AppUtils.openActivityClearTop(appContext, ExcdeptionListWhitoutCodeActivity.class);
			}
		});
		
		// Kept as a field because DeviceListTask casts it to HomeMainFragment to redraw;
		// installing a different fragment type here would make that cast throw.
		homeFragment = new HomeMainFragment();
		// Insert the fragment by replacing any existing fragment
		FragmentManager fragmentManager = getFragmentManager();
		// Uses the platform android.app FragmentManager, matching the android.app.Fragment type of
		// homeFragment.
		fragmentManager.beginTransaction()
		               .replace(R.id.content_frame, homeFragment)
		               .commit();
	}
	
	@Override
    public int getLayoutResId() {
        return R.layout.unuser_main_drawerlayout_view;
    }
	
	@Override
	public int getStatusBarViewId() {
		return 0;
	}
	
	/**
	 * Registers StateReceiver through LocalBroadcastManager with the push-service actions and the
	 * app's category, so only in-process broadcasts matching both reach it.
	 */
	public void registerPushReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.jpush.android.intent.REGISTRATION");
		filter.addAction("cn.jpush.android.intent.UNREGISTRATION");
		filter.addAction("cn.jpush.android.intent.MESSAGE_RECEIVED");
		filter.addAction("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
		filter.addAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
		filter.addAction("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK");
		filter.addAction("cn.jpush.android.intent.CONNECTION");
		filter.addCategory("com.privovik.aiday");
		pushReceiver = new StateReceiver();
		// 注册接收器
		LocalBroadcastManager.getInstance(appContext).registerReceiver(pushReceiver, filter);
	}

	/**
	 * Any exception, for example a null centerTitleView when called before initContentViews, is
	 * printed and swallowed.
	 */
	public void setCenterTitle(String title) {
		try {
			centerTitleView.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the user's groups off the main thread with groupRequest, selects a group and then
	 * chains into DeviceListTask.
	 */
	public class GroupListTask extends AsyncTask<String, Integer, String> {
		private UserGroupApi client;
		
		@Override
		public String doInBackground(String... params) {
			// A fresh client per run, also published through groupListClient so the static
			// accessor sees the latest one.
			client = new UserGroupApi();
			groupListClient = client;
			
			return client.postUserGroup(groupRequest);
		}
		
		@Override
		public void onPostExecute(String result) {
			// The client returns the literal string "NetworkError" on connection failure; any
			// other string is treated as a reply to inspect.
			if (!result.equals("NetworkError")) {
				if (client.getStatus() == AppConstants.statusCodeDefault
						|| client.getStatus() == AppConstants.statusCode100) {

					// Cleared so later broadcasts take the device-only path until the next
					// onResume.
					isOnResume = false;

					// The list is replaced only when the count differs. Example: 3 groups held and
					// the server returns 3 keeps the old list and selection; it returns 4, so the
					// list is replaced and reselected.
					if (client.getGroupList().Items.size() != groupList.size()) {
						
						groupList = client.getGroupList().Items;
						
						if (groupList.size() > 0) {
							// Every group is unselected, then the one whose Id equals the current
							// GroupId is marked. Example: GroupId 7 with Ids [3, 7] selects index
							// 1; GroupId 9 finds none, so group 3 is selected and GroupId becomes
							// 3.
							int index = -1;
							for (int i = 0; i < groupList.size(); i++) {
								groupList.get(i).Selected = false;
								if (deviceListRequest.GroupId == groupList
										.get(i).Id) {
									
									groupList.get(i).Selected = true;
									index = i;
									
								}
							}
							if (index == -1) {
								groupList.get(0).Selected = true;
								deviceListRequest.GroupId = groupList.get(0).Id;
							}
						}
					}
					
					// Devices are reloaded after every successful group reply, even when the group
					// list did not change; each execution creates a new cached thread pool.
					deviceListTask = new DeviceListTask();
					deviceListTask.executeOnExecutor(
							Executors.newCachedThreadPool());
				} else {
					// Any other status ends the cycle without loading devices.
					loadingDialog.dismiss();
				}
			} else {
				Toast.makeText(
						appContext,
						appContext.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
				loadingDialog.dismiss();
			}
		}
		
	}
	
	/**
	 * Loads devices for the selected group with deviceListRequest and pushes the result into
	 * deviceList and the home fragment.
	 */
	public class DeviceListTask extends AsyncTask<String, Integer, String> {
		private PersonDeviceListApi client;
		
		@Override
		public String doInBackground(String... params) {
			client = new PersonDeviceListApi();
			deviceListClient = client;
			
			Logger.logDebug(logTag,"AsyncTaskPersonDeviceList..." + deviceListRequest.toString());
			
			return client.postDeviceList(deviceListRequest);
		}
		
		@Override
		public void onPostExecute(String resultString) {
			Logger.logDebug(logTag, "resultString:" + resultString);
			if (!resultString.equals("NetworkError")) {
				// Three status codes count as success, including statusCode2001; parseResultCode
				// is evaluated again for each comparison.
				if (client.parseResultCode() == AppConstants.statusCodeDefault
						|| client.parseResultCode() == AppConstants.statusCode100
						|| client.parseResultCode() == AppConstants.statusCode2001) {
					
					// After the first success, broadcasts that find no groups no longer show the
					// loading dialog.
					shouldShowDialog = false;
					
					deviceList.clear();
					deviceList.addAll(client.parseDeviceList().Items);
					
					prefs.edit().putInt("deviceNum", deviceList.size()).commit();
					
					((HomeMainFragment) homeFragment).refreshDeviceList();//刷新设备列表
					
					// 如果没有设备 跳转到登录页面
					if (client.parseDeviceList().Items.size() == 0) {
						// Opening the login screen with clear-top and then finishing leaves no
						// instance of this activity behind.
						AppUtils.openActivityClearTop(appContext, LoginActivity.class);
						finish();
					}

				} else if (needsRefresh) {
					// On a non-success reply the list is emptied only when a refresh was
					// requested; otherwise the previous devices stay on screen.
					deviceList.clear();
					((HomeMainFragment) homeFragment).refreshDeviceList();//刷新设备列表
				}
				// Reset after any reply other than a network error, so one refresh request affects
				// only one reply.
				needsRefresh = false;
			} else {
				Toast.makeText(
						appContext,
						appContext.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}
			// Dismissed on every outcome, whether or not the dialog was showing.
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * Expects params[0] as command code and params[1] as command parameters; fewer than two
	 * arguments throws. DeviceId, DeviceModel and Token must already be set on sendCommand, since
	 * only CmdCode and Params are written here.
	 */
	public class ManualLocateTask extends AsyncTask<String, Integer, String> {
		@Override
		public String doInBackground(String... params) {
			sendCommand.CmdCode = params[0];
			sendCommand.Params = params[1];
			commandClient = new SendCommandClient();
			Logger.logDebug(logTag,
					"AsyncSendCommandToDevices_Acmetrack 手动定位 下发指令到设备" + sendCommand.toString());
			return commandClient.fetchSendCommand(sendCommand);
		}

		@Override
		public void onPostExecute(String result) {
			if (!result.equals("NetworkError")) {
				// statusCodeDefault shows the success message for a long toast; 1800, 1801 and
				// 1802 each show their own message; any other code shows the send-failure text.
				int state = commandClient.parseStatusCode();
				if (state == AppConstants.statusCodeDefault) {// 如果发送成功
					Toast.makeText(appContext,
							appContext.getResources().getString(R.string.OrderSet_SendSuccess),
							Toast.LENGTH_LONG).show();
				} else if (state == AppConstants.statusCode1800) {
					Toast.makeText(
							appContext,
							appContext.getResources().getString(R.string.app_State_1800),
							Toast.LENGTH_SHORT).show();
				} else if (state == AppConstants.statusCode1801) {
					Toast.makeText(
							appContext,
							appContext.getResources().getString(R.string.app_State_1801),
							Toast.LENGTH_SHORT).show();
				} else if (state == AppConstants.statusCode1802) {
					Toast.makeText(
							appContext,
							appContext.getResources().getString(R.string.app_State_1802),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							appContext,
							appContext.getResources().getString(
									R.string.OrderSet_SendFailure),
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(
						appContext,
						appContext.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * Sends a command through the shared sendCommand and commandClient fields, the same ones
	 * ManualLocateTask uses.
	 */
	public class LocationTask extends AsyncTask<String, Integer, String> {
		@Override
		public String doInBackground(String... params) {
			sendCommand.CmdCode = params[0];
			sendCommand.Params = params[1];
			commandClient = new SendCommandClient();
			return commandClient.fetchSendCommand(sendCommand);
		}
		
		@Override
		public void onPostExecute(String result) {
			if (!result.equals("NetworkError")) {
				int state = commandClient.parseStatusCode();
				// The status is only logged: no toast is shown and the loading dialog is not
				// dismissed.
				Logger.logDebug(logTag, "state:" + state);
				if (state == AppConstants.statusCodeDefault) {

				} else if (state == AppConstants.statusCode1800) {

				} else if (state == AppConstants.statusCode1801) {

				} else if (state == AppConstants.statusCode1802) {

				}
			}
		}
	}
	
	/**
	 * Fills the command from prefs, with -1 and empty strings when nothing is stored, then runs
	 * LocationTask with code "0039" and empty parameters.
	 */
	public void requestLocation() {
		sendCommand.DeviceId = prefs.getInt("DeviceID", -1);
		sendCommand.DeviceModel = prefs.getString("TypeValue", "");
		sendCommand.Token = prefs.getString("Access_Token", "");
		locationTask = new LocationTask();
		locationTask.executeOnExecutor(Executors.newCachedThreadPool(), "0039", "");
	}
	
	public boolean isFunctionEnabled(int functionId)
	{
		// HomeFx is a comma-separated list compared by exact string. Example: "1,5,12" gives true
		// for 5 and false for 2; an empty value splits to one empty item, so every id gives false;
		// " 5" with a space does not match 5.
		String[] items = prefs.getString("HomeFx","").split(",");
		Logger.logDebug(logTag,"isContainFunction>>>>");
		for(int i=0; i< items.length;i++)
		{
			String item = items[i];
			Logger.logDebug(logTag,"item>>>"+item);
			if(item.equals(String.valueOf(functionId)))
			{
				return true;
			}
		}
		return false;
	}
	
	public class TimeIntervalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context cntext, Intent intent) {
			// 获取Intent中的action
			String action = intent.getAction();
			Logger.logDebug(logTag,"onReceive 定时定位的广播监听 isOnResume:" + isOnResume + ",groupListModelList.size():" + groupList.size());
			// For the keyed action: no groups loaded reloads groups (showing the dialog while
			// shouldShowDialog is true); just resumed reloads groups; otherwise only devices are
			// reloaded.
			if (action.equals("TimeIntervalService_Action"
					+ new AppUtils().getAppKey(cntext))) {

				if (groupList.size() == 0) {
					groupListTask = new GroupListTask();
					groupListTask.executeOnExecutor(Executors.newCachedThreadPool());
					
					if (shouldShowDialog) {
						loadingDialog.show();
					}
				} else if (isOnResume) {
					groupListTask = new GroupListTask();
					groupListTask.executeOnExecutor(Executors.newCachedThreadPool());
				} else {
					if (groupList.size() > 0) {
						deviceListTask = new DeviceListTask();
						deviceListTask.executeOnExecutor(Executors.newCachedThreadPool());
					}
				}
			} else if (action.equals("TimeIntervalService_Action")) {
				// The bare action without the app key triggers a location request instead of a
				// list refresh.
				requestLocation();
			}
		}
		
	}
	
	public void startLocationService() {
		// The receiver is registered before the service starts so a broadcast sent right after
		// startup is received.
		LocalBroadcastManager.getInstance(appContext).registerReceiver(timeIntervalReceiver, timeIntervalFilter);
		startService(timeIntervalIntent);
	}
	
	public void stopLocationService() {
		LocalBroadcastManager.getInstance(appContext).unregisterReceiver(timeIntervalReceiver);
		// Stops the service with the same intent used to start it; a running DeviceListTask is not
		// cancelled and may still finish after the pause.
		stopService(timeIntervalIntent);

		try {
			// Exceptions from cancelling the group task are ignored.
			groupListTask.cancel(true);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points at this instance, so a newer
		// instance set by initViews keeps it.
		if (instance == this)
			instance = null;
		if(messageReceiver != null)
			LocalBroadcastManager.getInstance(appContext).unregisterReceiver(messageReceiver);
		if(pushReceiver != null)
			LocalBroadcastManager.getInstance(appContext).unregisterReceiver(pushReceiver);
		// Written on every destroy, regardless of how the activity ends.
		prefs.edit().putBoolean("isFirstJph", false).commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//在按键按下时触发
		// Only the first event of a held back key counts; the method returns false for every key,
		// reporting it as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {//keyCode代表你按键的编号
			handleBackPress();
		}
		return false;
	}
	
	/**
	 * First press sets the flag and a Timer thread clears it after 2000 ms; a second press inside
	 * that window finishes. Example: presses at 0 s and 1.5 s finish; at 0 s and 2.5 s the toast
	 * appears again.
	 */
	public final void handleBackPress() {//两次操作退出应用
		if (backPressed == false) {
            backPressed = true;
            Toast.makeText(this, R.string.app_DoubleClick, Toast.LENGTH_SHORT).show();
            Timer quitTimer = new Timer();
            quitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                	backPressed = false;
                }
            }, 2000);
        } else {
            finish();
        }
	}
	
	public void showNewMessageDialog(final Context context) {
		// A non-null builder marks a dialog as open; it is cleared only by the check button or a
		// cancel, so repeated broadcasts while one is open are dropped.
		if (messageDialogBuilder == null) {
			messageDialogBuilder = new AlertDialog.Builder(MainDrawerLayoutActivity.this);
			messageDialogBuilder.setTitle(getText(R.string.alertDialog_title)).setMessage(getText(R.string.alertDialog_message))
				.setNegativeButton(getText(R.string.alertDialog_check), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AppUtils.openActivity(context, RecordingIntercomActivity.class);//打开一个新的Activity
						messageDialogBuilder = null;
					}
			});
			messageDialogBuilder.setCancelable(true);//能否被取消
			messageDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					messageDialogBuilder = null;
				}
			});
			messageDialogBuilder.show();//显示对话框
		}
	}
	
	//接收新消息、自定义消息和新版本的广播
	public class MessageReceiver2 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action is matched exactly; any other action is ignored.
			if(intent.getAction().equals("com.custom_Message.comming")){//自定义消息
				Bundle bundle = intent.getExtras();
				showPushAlertDialog(context, bundle);
			}else if (intent.getAction().equals("com.newMessage.comming")) {
				showNewMessageDialog(context);
			} else if (intent.getAction().equals("com.havaNewVersion.broadcast")){//升级
				String apkUrl = intent.getStringExtra("apkUrl");
				String update = intent.getStringExtra("update");
				Logger.logDebug(logTag, "apkUrl:" + apkUrl + ",update:" + update);
				// Both extras are passed straight to UpdateChecker, which performs the check.
				new UpdateChecker(context, apkUrl, update).check();
			}
		}
	}
	
	public void showPushAlertDialog(final Context context, Bundle bundle) {
		// The dialog text is the push alert extra; if a dialog is already open the new message is
		// discarded.
		final String description = bundle.getString("cn.jpush.android.ALERT");
		if (alertDialogBuilder == null) {

			alertDialogBuilder = new AlertDialog.Builder(MainDrawerLayoutActivity.this);
			alertDialogBuilder.setTitle(getText(R.string.alertDialog_title)).setMessage(description)
					.setNegativeButton(getText(R.string.alertDialog_check), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							AppUtils.openActivity(context, ExcdeptionListWhitoutCodeActivity.class);//预警
							alertDialogBuilder = null;
						}
					});
			alertDialogBuilder.setCancelable(true);//设置能否被取消
			alertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					alertDialogBuilder = null;
				}
			});
			alertDialogBuilder.show();//显示对话框
		}
	}
	
	@Override
	public void onPause() {
		// Stops the timer and receiver before the base class pauses, so no refresh starts while
		// paused.
		stopLocationService();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// Set before the service starts so the first broadcast after resuming reloads the groups.
		isOnResume = true;
		
		startLocationService();
		
		super.onResume();
		
		// Refreshed on every resume from the stored user name, empty if none.
		leftTitleView.setText(prefs.getString("UserName", ""));
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.newMessage.comming");//新的消息
		filter.addAction("com.custom_Message.comming");//自定义消息
		filter.addAction("com.havaNewVersion.broadcast");//新的版本
		// The previous receiver is unregistered first so repeated resumes do not leave duplicates.
		if (messageReceiver != null)
			LocalBroadcastManager.getInstance(appContext).unregisterReceiver(messageReceiver);
		messageReceiver = new MessageReceiver2();
		LocalBroadcastManager.getInstance(appContext).registerReceiver(messageReceiver, filter);
	}
	
	/**
	 * The static setters below write the given value into the activity (or the static flag) and
	 * return that same value.
	 */
	public static Boolean setBackPressed(Boolean backPressed) {
		 MainDrawerLayoutActivity.backPressed = backPressed;
		 return backPressed;
	}
	/**
	 * Returns the raw, untyped list, so callers get no element type checking.
	 */
	public static List getGroupList(MainDrawerLayoutActivity activity) {
		return activity.groupList;
	}
	public static List setGroupList(MainDrawerLayoutActivity activity, List groupList) {
		activity.groupList = groupList;
		return groupList;
	}
	public static Boolean getShouldShowDialog(MainDrawerLayoutActivity activity) {
		return activity.shouldShowDialog;
	}
	public static Boolean setShouldShowDialog(MainDrawerLayoutActivity activity, Boolean shouldShowDialog) {
		activity.shouldShowDialog = shouldShowDialog;
		return shouldShowDialog;
	}
	public static Boolean getIsOnResume(MainDrawerLayoutActivity activity) {
		return activity.isOnResume;
	}
	public static Boolean setIsOnResume(MainDrawerLayoutActivity activity, Boolean isOnResume) {
		activity.isOnResume = isOnResume;
		return isOnResume;
	}
	public static GroupListTask getGroupListTask(MainDrawerLayoutActivity activity) {
		return activity.groupListTask;
	}
	public static GroupListTask setGroupListTask(MainDrawerLayoutActivity activity, GroupListTask groupListTask) {
		activity.groupListTask = groupListTask;
		return groupListTask;
	}
	public static DeviceListTask getDeviceListTask(MainDrawerLayoutActivity activity) {
		return activity.deviceListTask;
	}
	public static DeviceListRequestModel getDeviceListRequest(MainDrawerLayoutActivity activity) {
		return activity.deviceListRequest;
	}
	public static PersonDeviceListApi getDeviceListClient(MainDrawerLayoutActivity activity) {
		return activity.deviceListClient;
	}
	public static PersonDeviceListApi setDeviceListClient(MainDrawerLayoutActivity activity, PersonDeviceListApi deviceListClient) {
		activity.deviceListClient = deviceListClient;
		return deviceListClient;
	}
	public static DeviceListTask setDeviceListTask(MainDrawerLayoutActivity activity, DeviceListTask deviceListTask) {
		activity.deviceListTask = deviceListTask;
		return deviceListTask;
	}
	public static Boolean getNeedsRefresh(MainDrawerLayoutActivity activity) {
		return activity.needsRefresh;
	}
	public static Boolean setNeedsRefresh(MainDrawerLayoutActivity activity,
			Boolean needsRefresh) {
		activity.needsRefresh = needsRefresh;
		return needsRefresh;
	}
	/**
	 * Returns the activity itself, since initViews assigns appContext = this.
	 */
	public static Context getContext(MainDrawerLayoutActivity activity) {
		return activity.appContext;
	}

	public static Dialog getLoadingDialog(MainDrawerLayoutActivity activity) {
		return activity.loadingDialog;
	}
	public static SendCommandClient getCommandClient(MainDrawerLayoutActivity activity) {
		return activity.commandClient;
	}
	public static SendCommandClient setCommandClient(MainDrawerLayoutActivity activity, SendCommandClient commandClient) {
		activity.commandClient = commandClient;
		return commandClient;
	}
	public static SendCommandModel getSendCommand(MainDrawerLayoutActivity activity) {
		return activity.sendCommand;
	}
	public static SharedPreferences getPrefs(MainDrawerLayoutActivity activity) {
		return activity.prefs;
	}
	public static AlertDialog.Builder setAlertDialogBuilder(MainDrawerLayoutActivity activity, AlertDialog.Builder alertDialogBuilder) {
		activity.alertDialogBuilder = alertDialogBuilder;
		return alertDialogBuilder;
	}
	public static AlertDialog.Builder setMessageDialogBuilder(MainDrawerLayoutActivity activity, AlertDialog.Builder messageDialogBuilder) {
		activity.messageDialogBuilder = messageDialogBuilder;
		return messageDialogBuilder;
	}
	public static UserGroupApi getGroupListClient(MainDrawerLayoutActivity activity) {
		return activity.groupListClient;
	}
	public static UserGroupApi setGroupListClient(MainDrawerLayoutActivity activity, UserGroupApi groupListClient) {
		activity.groupListClient = groupListClient;
		return groupListClient;
	}
	public static GroupModel getGroupRequest(MainDrawerLayoutActivity activity) {
		return activity.groupRequest;
	}
	public static Fragment getHomeFragment(MainDrawerLayoutActivity activity) {
		return activity.homeFragment;
	}
	public static String getLogTag(MainDrawerLayoutActivity activity) {
		return activity.logTag;
	}
	
}
