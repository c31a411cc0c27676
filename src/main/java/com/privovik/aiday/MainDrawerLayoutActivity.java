/*
 * The activity hosts a HomeMainFragment and keeps its group and device lists current by polling.
 * On resume it starts TimeIntervalService, and TimeIntervalReceiver answers each broadcast by
 * running GroupListTask or DeviceListTask. GroupListTask picks the selected group into
 * deviceListRequest.GroupId and then chains a DeviceListTask, which refills the shared deviceList
 * and asks the fragment to redraw. The flags resumed, isOnResume and shouldRefresh, plus the
 * "globalvariable" preferences, carry state between lifecycle callbacks and tasks. initViews
 * creates the receivers, filter, intent, requests and dialog that the rest of the class uses, so
 * it has to run before onResume or any task.
 */
package com.privovik.aiday;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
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

import androidx.core.content.ContextCompat;

import app.logic.api.DeviceListApi;
import app.logic.api.CommandApi;
import app.logic.api.GroupListApi;
import app.logic.util.ApkUpdater;
import app.logic.util.AppUtils;
import app.logic.util.Logger;
import app.logic.util.ResultCode;

import cn.jpush.android.api.JPushInterface;

import com.privovik.Fragment.HomeMainFragment;
import com.privovik.Model.DeviceListModel;
import com.privovik.Model.DeviceListRequestModel;
import com.privovik.Model.GroupListModel;
import com.privovik.Model.GroupModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.Util.BaseActivity;
import com.privovik.Util.CheckDataToService;
import com.privovik.Util.MyReceiver;
import com.privovik.Util.TimeIntervalService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

/**
 * 显示组分类上的设备
 */
public class MainDrawerLayoutActivity extends BaseActivity {

				/**
				 * Static, so it is shared by every instance; it is true for 2000 ms after a first
				 * BACK press.
				 */
				public static Boolean exitPending = false;
				/**
				 * Starts true and is cleared by the first successful device fetch; while true, a
				 * poll that finds no groups also shows the loading dialog.
				 */
				public Boolean isOnResume = true;
				public SharedPreferences prefs;
				public String logTag = "main_activity";
				/**
				 * Set in initViews and cleared in onDestroy only while it still points at this
				 * instance.
				 */
				public static MainDrawerLayoutActivity instance;
				public Context context;
				public Fragment currentFragment;
				public MessageReceiver messageReceiver;
				public TimeIntervalReceiver timeReceiver;
				public IntentFilter intentFilter;
				public Intent timeIntent;
				public MyReceiver jpushReceiver;
				/**
				 * Replaced by GroupListTask only when the fetched group count differs from the
				 * current one.
				 */
				public List<GroupListModel> groupList;
				/**
				 * Cleared and refilled in place rather than replaced, so the same list object
				 * stays valid for anything holding it.
				 */
				public List<DeviceListModel> deviceList;

				/**
				 * When set, a device fetch that returns a non-success code empties deviceList; it
				 * is reset after every device response that is not a network error.
				 */
				public Boolean shouldRefresh = false;
				/**
				 * Set in onResume and cleared by a successful group fetch; while set, the next
				 * poll refetches groups instead of only devices.
				 */
				public Boolean resumed = false;

				public GroupModel groupRequest;
				public GroupListApi groupService;
				public DeviceListApi deviceListApi;
				public DeviceListRequestModel deviceListRequest;

				/**
				 * Cancelling this dialog cancels groupListTask.
				 */
				public Dialog loadingDialog;
				public QueryStateTask statusTask;
				public SendCommandModel sendCommand;
				public CommandApi commandService;
				/**
				 * Each builder doubles as a marker: it is non-null while its dialog is open and is
				 * reset on the check button or on cancel, so at most one dialog of each kind shows
				 * at a time.
				 */
				public AlertDialog.Builder dialogBuilder;
				public AlertDialog.Builder jpushDialogBuilder;

				public DeviceListTask deviceListTask;
				public GroupListTask groupListTask;

				public FinalBitmap bitmapLoader;

				public TextView centerTitleView;
				public TextView leftTitleView;
				public ImageView warnImage;

				@Override
				public int getLayoutId() {
								return R.layout.main_drawerlayout_view;
				}

				/**
				 * Dispatches on the action string: a custom push message opens the exception-list
				 * dialog, a new-version broadcast starts an APK update, and a new-message
				 * broadcast opens the intercom dialog.
				 */
				public class MessageReceiver extends BroadcastReceiver {
								public void onReceive(Context context, Intent intent) {
												if (intent.getAction().equals("com.custom_Message.comming")) {
																Bundle bundle = intent.getExtras();
																showCustomMessageDialog(context, bundle);
												} else if (intent.getAction().equals("com.havaNewVersion.broadcast")) {
																String url = intent.getStringExtra("apkUrl");
																String update = intent.getStringExtra("update");
																Logger.log(logTag, "apkUrl:" + url + ",update:" + update);
																// ApkUpdater receives the "apkUrl" and "update"
																// extras exactly as they arrived, including null if
																// either is absent.
																ApkUpdater check = new ApkUpdater(context, url, update);
																check.start();
												} else if (intent.getAction().equals("com.newMessage.comming")) {
																showNewMessageDialog(context);
												}
								}
				}

				public void showNewMessageDialog(final Context context) {
								// A second broadcast while the dialog is still open is ignored
								// because the builder is still set.
								if (dialogBuilder == null) {
												dialogBuilder = new AlertDialog.Builder(context);
												dialogBuilder.setTitle(getText(R.string.alertDialog_title)).setMessage(getText(R.string.alertDialog_message)).setNegativeButton(getText(R.string.alertDialog_check), new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog, int which) {
																				AppUtils.openActivity(context, RecordingIntercomActivity.class);
																				dialogBuilder = null;
																}
												});
												dialogBuilder.setCancelable(true);
												dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
																@Override
																public void onCancel(DialogInterface dialog) {
																				dialogBuilder = null;
																}
												});
												dialogBuilder.show();
								}
				}

				public void showCustomMessageDialog(final Context context, Bundle bundle) {
								// The message text is read from the JPush alert extra in the
								// broadcast bundle.
								String alertMessage = bundle.getString("cn.jpush.android.ALERT");
								if (jpushDialogBuilder == null) {
												jpushDialogBuilder = new AlertDialog.Builder(context);
												jpushDialogBuilder.setTitle(getText(R.string.alertDialog_title)).setMessage(alertMessage)
																.setNegativeButton(getText(R.string.alertDialog_check), new DialogInterface.OnClickListener() {
																				@Override
																				public void onClick(DialogInterface dialog, int which) {
																								AppUtils.openActivity(context, ExcdeptionListWhitoutCodeActivity.class);
																								jpushDialogBuilder = null;
																				}
																});
												jpushDialogBuilder.setCancelable(true);
												jpushDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
																@Override
																public void onCancel(DialogInterface dialog) {
																				jpushDialogBuilder = null;
																}
												});
												jpushDialogBuilder.show();
								}
				}

				@Override
				public boolean onKeyDown(int keyCode, KeyEvent event) {
								// Only the first event of a press (repeat count 0) runs the exit
								// logic, so a held BACK key does not count as a double press.
								if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
												handleBackPress();
								}
								return false;
				}

				/**
				 * 处理回退事件
				 */
				public final void handleBackPress() {
								// First press sets the flag, shows a toast and schedules a Timer
								// to clear it after 2000 ms; a second press inside that window
								// finishes the activity. Example: presses at 0 ms and 1500 ms
								// finish it, while presses at 0 ms and 2500 ms only show the toast
								// twice.
								if (!exitPending) {
												exitPending = true;
												Toast.makeText(this, R.string.app_DoubleClick, Toast.LENGTH_SHORT).show();
												Timer timer = new Timer();
												timer.schedule(new TimerTask() {
																public void run() {
																				exitPending = false;
																}
												}, 2000L);
								} else {
												finish();
								}
				}

				/**
				 * AsyncTask 查询定位器状态
				 */
				public class QueryStateTask extends AsyncTask<String, Integer, String> {
								/**
								 * Writes the command code and parameters into the shared
								 * sendCommand and stores the new CommandApi in commandService,
								 * from which onPostExecute reads the result code; SendCommandTask
								 * uses the same two fields.
								 */
								public String doInBackground(String... params) {
												sendCommand.CmdCode = params[0];
												sendCommand.Params = params[1];
												commandService = new CommandApi();
												return commandService.sendCommand(sendCommand);
								}

								@Override
								public void onPostExecute(String resultString) {
												if (resultString.equals("NetworkError")) {
												} else {
																// Apart from a network error, the result code is
																// only logged here.
																int resultCode = commandService.getResultCode();
																Logger.log(logTag, "state:" + resultCode);
																if (resultCode == ResultCode.SUCCESS) {
																} else if (resultCode == ResultCode.STATE_1800) {
																} else if (resultCode == ResultCode.STATE_1801) {
																} else if (resultCode == ResultCode.STATE_1802) {
																}
												}
								}
				}

				/**
				 * 定位器状态查询定时器;
				 */
				public void queryDeviceStatus() {
								// Device id, model and token come from preferences, falling back
								// to -1 and "" when a key is missing.
								sendCommand.DeviceId = prefs.getInt("DeviceID", -1);
								sendCommand.DeviceModel = prefs.getString("TypeValue", "");
								sendCommand.Token = prefs.getString("Access_Token", "");
								statusTask = new QueryStateTask();
								// Each query runs on a newly created cached thread pool, with
								// "0039" as the command code and an empty parameter.
								statusTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{"0039", ""});
				}

				public void onPause() {
								// Stopping here means polling runs only between onResume and
								// onPause.
								stopTimeService();
								super.onPause();
				}

				public void initContentViews() {
								this.centerTitleView = ((TextView) findViewById(R.id.tv_center_title));
								this.centerTitleView.setVisibility(View.VISIBLE);

								this.leftTitleView = ((TextView) findViewById(R.id.main_title_textview_left));
								this.leftTitleView.setVisibility(View.VISIBLE);
								this.leftTitleView.setTextSize(12);

								this.warnImage = ((ImageView) findViewById(R.id.main_title_warn_nofi));
								this.warnImage.setVisibility(View.VISIBLE);
								this.warnImage.setOnClickListener(new View.OnClickListener() {
												public void onClick(View v) {
																// Records "DeviceMessage" as the origin mark before
																// opening the exception list, which is opened with
																// clear-top.
																prefs.edit().putString("ExcdeptionListWhitoutCodeFromMark", "DeviceMessage").commit();
																AppUtils.openActivityClearTop(context, ExcdeptionListWhitoutCodeActivity.class);
												}
								});

								// DeviceListTask later casts currentFragment to HomeMainFragment
								// to refresh it.
								this.currentFragment = new HomeMainFragment();
								getFragmentManager().beginTransaction().replace(R.id.content_frame, currentFragment).commit();
				}

                /**
				 * 判断是否开启了当前功能
				 */
				public boolean isFunctionEnabled(int cod) {
								// "HomeFx" holds codes separated by commas, compared as exact
								// strings. Example: with "1,3,12", cod 3 gives true and cod 2
								// gives false; " 3" with a space would not match. An absent key
								// splits into a single empty item and gives false.
								String functinonString = this.prefs.getString("HomeFx", "");
								String[] functionArray = functinonString.split(",");
								Logger.log(logTag, "isContainFunction>>>>");
								for (int i = 0; i < functionArray.length; i++) {
												String functionItem = functionArray[i];
												Logger.log(logTag, "item>>>" + functionItem);
												if (functionItem.equals(String.valueOf(cod))) {
																return true;
												}
								}
								return false;
				}

				/**
				 * 注册推送广播
				 */
				public void registerPushReceiver() {
								// MyReceiver gets the JPush registration, message, notification,
								// rich-push and connection actions for this package's category;
								// onDestroy unregisters it.
								IntentFilter jpushFilter = new IntentFilter();
								jpushFilter.addAction("cn.jpush.android.intent.REGISTRATION");
								jpushFilter.addAction("cn.jpush.android.intent.UNREGISTRATION");
								jpushFilter.addAction("cn.jpush.android.intent.MESSAGE_RECEIVED");
								jpushFilter.addAction("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
								jpushFilter.addAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
								jpushFilter.addAction("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK");
								jpushFilter.addAction("cn.jpush.android.intent.CONNECTION");
								jpushFilter.addCategory("com.privovik.aiday");
								this.jpushReceiver = new MyReceiver();
								registerReceiver(this.jpushReceiver, jpushFilter);
				}

				public void setTitleText(String title) {
								// Any exception, such as the title view not yet being looked up,
								// is printed and swallowed.
								try {
												this.centerTitleView.setText(title);
								} catch (Exception e) {
												e.printStackTrace();
								}
				}

				public void startTimeService() {
								// The receiver is registered before the service starts so the
								// first interval broadcast is not missed; both use objects built
								// in initViews.
								registerReceiver(this.timeReceiver, this.intentFilter);
								startService(this.timeIntent);
				}

				public void stopTimeService() {
								unregisterReceiver(this.timeReceiver);
								stopService(this.timeIntent);
								// Cancelling the pending group fetch is wrapped so that any
								// failure there is ignored.
								try {
												this.groupListTask.cancel(true);
								} catch (Exception local) {
								}
				}

				public void onDestroy() {
								super.onDestroy();
								// Clearing only when instance is still this keeps a newer
								// instance's reference intact.
								if (instance == this) {
												instance = null;
								}
								if (this.messageReceiver != null) {
												unregisterReceiver(this.messageReceiver);
								}
								if (this.jpushReceiver != null) {
												unregisterReceiver(this.jpushReceiver);
								}
								// The "isFirstJph" flag is always written as false when the
								// activity is destroyed.
								this.prefs.edit().putBoolean("isFirstJph", Boolean.valueOf(false)).commit();
				}

				public class GroupListTask extends AsyncTask<String, Integer, String> {
								private GroupListApi service;

								public String doInBackground(String... params) {
												this.service = new GroupListApi();
												// Publishes the new service on the activity so other
												// code sees the API used by the latest fetch.
												MainDrawerLayoutActivity.this.groupService = this.service;
												return this.service.fetchGroupList(MainDrawerLayoutActivity.this.groupRequest);
								}

								@Override
								public void onPostExecute(String resultString) {
												// On a network error a toast is shown and the dialog
												// dismissed, and no device fetch follows.
												if (resultString.equals("NetworkError")) {
																Toast.makeText(MainDrawerLayoutActivity.this.context, MainDrawerLayoutActivity.this.context.getResources().getString(R.string.app_NetworkError), 0).show();
																MainDrawerLayoutActivity.this.loadingDialog.dismiss();
												} else {
																// Either success code clears resumed, so later polls
																// go straight to device fetches until the next
																// onResume.
																if ((this.service.getResultCode() == ResultCode.SUCCESS) || (this.service.getResultCode() == ResultCode.SUCCESS_ALT)) {
																				MainDrawerLayoutActivity.this.resumed = false;
																				// The list is swapped only when the count changes;
																				// same-size results keep the old list and its
																				// selection. Example: 3 groups before and 3 after
																				// are kept, 4 after are swapped in.
																				if (this.service.getGroupListResult().Items.size() != MainDrawerLayoutActivity.this.groupList.size()) {
																								MainDrawerLayoutActivity.this.groupList = this.service.getGroupListResult().Items;
																								if (MainDrawerLayoutActivity.this.groupList.size() > 0) {
																												// Every group is deselected and the one whose Id
																												// matches deviceListRequest.GroupId is selected.
																												// Example: ids 5 and 8 with GroupId 8 select index
																												// 1; with GroupId 9 nothing matches, so index 0 is
																												// selected and GroupId becomes 5.
																												int selectPosition = -1;
																												for (int i = 0; i < MainDrawerLayoutActivity.this.groupList.size(); i++) {
																																((GroupListModel) MainDrawerLayoutActivity.this.groupList.get(i)).Selected = false;
																																if (MainDrawerLayoutActivity.this.deviceListRequest.GroupId == ((GroupListModel) MainDrawerLayoutActivity.this.groupList.get(i)).Id) {
																																				((GroupListModel) MainDrawerLayoutActivity.this.groupList.get(i)).Selected = true;
																																				selectPosition = i;
																																}
																												}
																												if (selectPosition == -1) {
																																((GroupListModel) MainDrawerLayoutActivity.this.groupList.get(0)).Selected = true;
																																MainDrawerLayoutActivity.this.deviceListRequest.GroupId = ((GroupListModel) MainDrawerLayoutActivity.this.groupList.get(0)).Id;
																												}
																								}
																				}
																				// The device fetch follows any successful group
																				// fetch, even when the list was not replaced, and
																				// that task dismisses the loading dialog.
																				MainDrawerLayoutActivity.this.deviceListTask = new DeviceListTask();
																				MainDrawerLayoutActivity.this.deviceListTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
																} else {
																				// Any other result code ends the chain here with the
																				// dialog dismissed.
																				MainDrawerLayoutActivity.this.loadingDialog.dismiss();
																}
												}
								}
				}

				public class DeviceListTask extends AsyncTask<String, Integer, String> {
								private DeviceListApi api;

								public String doInBackground(String... params) {
												this.api = new DeviceListApi();
												MainDrawerLayoutActivity.this.deviceListApi = this.api;
												Logger.log(MainDrawerLayoutActivity.this.logTag, "AsyncTaskPersonDeviceList..." + MainDrawerLayoutActivity.this.deviceListRequest.toString());
												// The request carries the GroupId chosen by
												// GroupListTask.
												return this.api.fetchDeviceList(MainDrawerLayoutActivity.this.deviceListRequest);
								}

								@Override
								public void onPostExecute(String resultString) {
												Logger.log(MainDrawerLayoutActivity.this.logTag, "resultString:" + resultString);
												if (resultString.equals("NetworkError")) {
																Toast.makeText(MainDrawerLayoutActivity.this.context, MainDrawerLayoutActivity.this.context.getResources().getString(R.string.app_NetworkError), 0).show();
												} else {
																// Three result codes count as success for the device
																// list.
																if ((this.api.getResultCode() == ResultCode.SUCCESS)
																				|| (this.api.getResultCode() == ResultCode.SUCCESS_ALT)
																				|| (this.api.getResultCode() == ResultCode.SUCCESS_DEVICE)) {
																				// After the first success, later polls that find no
																				// groups no longer show the loading dialog.
																				MainDrawerLayoutActivity.this.isOnResume = false;
																				MainDrawerLayoutActivity.this.deviceList.clear();
																				MainDrawerLayoutActivity.this.deviceList.addAll(this.api.getDeviceListResult().Items);

																				// The device count is saved under "deviceNum" after
																				// the list is refilled.
																				MainDrawerLayoutActivity.this.prefs.edit().putInt("deviceNum", MainDrawerLayoutActivity.this.deviceList.size()).commit();
																				((HomeMainFragment) MainDrawerLayoutActivity.this.currentFragment).refreshDeviceList();

																				// A successful response with no devices sends the
																				// user to LoginActivity with clear-top and closes
																				// this activity.
																				if (this.api.getDeviceListResult().Items.size() == 0) {
																								AppUtils.openActivityClearTop(MainDrawerLayoutActivity.this.context, LoginActivity.class);
																								MainDrawerLayoutActivity.this.finish();
																				}
																} else if (MainDrawerLayoutActivity.this.shouldRefresh) {
																				MainDrawerLayoutActivity.this.deviceList.clear();
																				((HomeMainFragment) MainDrawerLayoutActivity.this.currentFragment).refreshDeviceList();
																}
																MainDrawerLayoutActivity.this.shouldRefresh = false;
												}
												// The dialog is dismissed on every path, including a
												// network error.
												MainDrawerLayoutActivity.this.loadingDialog.dismiss();
								}
				}

				public class TimeIntervalReceiver extends BroadcastReceiver {
								@Override
								public void onReceive(Context context, Intent intent) {
												String action = intent.getAction();
												Logger.log(MainDrawerLayoutActivity.this.logTag, "onReceive 定时定位的广播监听"
																+ " isOnResume:" + MainDrawerLayoutActivity.this.resumed
																+ ",groupListModelList.size():" + MainDrawerLayoutActivity.this.groupList.size());
												// The package-suffixed action drives list polling:
												// with no groups it fetches groups (showing the
												// dialog while isOnResume holds); after a resume it
												// refetches groups; otherwise it fetches only
												// devices. Example: the first tick fetches groups, a
												// success clears resumed, and later ticks fetch
												// devices until onResume sets resumed again.
												if (action.equals("TimeIntervalService_Action" + new AppUtils().getPackageSuffix(context))) {
																if (MainDrawerLayoutActivity.this.groupList.size() == 0) {
																				MainDrawerLayoutActivity.this.groupListTask = new GroupListTask();
																				MainDrawerLayoutActivity.this.groupListTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
																				if (MainDrawerLayoutActivity.this.isOnResume) {
																								MainDrawerLayoutActivity.this.loadingDialog.show();
																				}
																} else if (MainDrawerLayoutActivity.this.resumed) {
																				MainDrawerLayoutActivity.this.groupListTask = new GroupListTask();
																				MainDrawerLayoutActivity.this.groupListTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
																} else if (MainDrawerLayoutActivity.this.groupList.size() > 0) {
																				MainDrawerLayoutActivity.this.deviceListTask = new DeviceListTask();
																				MainDrawerLayoutActivity.this.deviceListTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
																}
												} else if (action.equals("TimeIntervalService_Action")) {
																MainDrawerLayoutActivity.this.queryDeviceStatus();
												}
								}
				}

				/**
				 * 手动定位
				 */
				public class SendCommandTask extends AsyncTask<String, Integer, String> {
								public SendCommandTask() {
								}

								/**
								 * Same shared-model pattern as QueryStateTask, with the command
								 * code and parameters supplied by the caller.
								 */
								public String doInBackground(String... params) {
												sendCommand.CmdCode = params[0];
												sendCommand.Params = params[1];
												commandService = new CommandApi();
												Logger.log(logTag, "AsyncSendCommandToDevices_Northwind 手动定位 下发指令到设备" + sendCommand.toString());
												return commandService.sendCommand(sendCommand);
								}

								@Override
								public void onPostExecute(String resultString) {
												if (resultString.equals("NetworkError")) {
																Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), 0).show();
												} else {
																int resultCode = commandService.getResultCode();
																// Each known result code maps to its own toast, any
																// other code shows the send-failure toast, and the
																// dialog is dismissed afterwards.
																if (resultCode == ResultCode.SUCCESS) {
																				Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
																} else if (resultCode == ResultCode.STATE_1800) {
																				Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), 0).show();
																} else if (resultCode == ResultCode.STATE_1801) {
																				Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), 0).show();
																} else if (resultCode == ResultCode.STATE_1802) {
																				Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), 0).show();
																} else {
																				Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), 0).show();
																}
												}
												loadingDialog.dismiss();
								}
				}

				@Override
				public void initViews() {
								// instance, context and prefs are set first because every step
								// below reads them.
								instance = this;
								this.context = this;
								this.prefs = getSharedPreferences("globalvariable", 0);

								this.isOnResume = true;

								JPushInterface.init(getApplicationContext());
								startService(new Intent(this.context, CheckDataToService.class));
								this.intentFilter = new IntentFilter();
								// Only the package-suffixed action is in this filter, so
								// startTimeService's registration receives just the list-polling
								// broadcasts.
								this.intentFilter.addAction("TimeIntervalService_Action" + new AppUtils().getPackageSuffix(this.context));
								this.timeReceiver = new TimeIntervalReceiver();

								this.timeIntent = new Intent(this.context, TimeIntervalService.class);
								// The service receives 10000 as its "TimeInterval" extra.
								this.timeIntent.putExtra("TimeInterval", 10000);

								this.bitmapLoader = FinalBitmap.create(this.context);
								this.bitmapLoader.configLoadingImage(R.drawable.app_defult_headimage);
								this.bitmapLoader.configLoadfailImage(R.drawable.app_defult_headimage);

								this.groupRequest = new GroupModel();
								this.groupRequest.Token = this.prefs.getString("Access_Token", "");
								// A missing user id falls back to -1 and a missing token to "".
								this.groupRequest.UserId = this.prefs.getInt("UserID", -1);

								this.groupService = new GroupListApi();
								this.groupListTask = new GroupListTask();
								// Both lists start empty, so the first poll after resume fetches
								// groups.
								this.groupList = new ArrayList();
								this.deviceList = new ArrayList();

								this.deviceListTask = new DeviceListTask();
								this.deviceListRequest = new DeviceListRequestModel();
								this.deviceListRequest.UserId = this.prefs.getInt("UserID", -1);
								this.deviceListRequest.Token = this.prefs.getString("Access_Token", "");
								// The map type is fixed from ResultCode.MAP_TYPE for every device
								// request.
								this.deviceListRequest.MapType = ResultCode.MAP_TYPE;
								this.deviceListApi = new DeviceListApi();

								new SendCommandTask();
								this.commandService = new CommandApi();
								this.sendCommand = new SendCommandModel();

								AppUtils appUtils = new AppUtils();
								this.loadingDialog = appUtils.createLoadingDialog(this.context, this.context.getResources().getString(R.string.app_Loding));
								this.loadingDialog.setCancelable(true);
								// Only the group fetch is cancelled when the user cancels the
								// dialog; a running device fetch continues.
								this.loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
												public void onCancel(DialogInterface dialog) {
																MainDrawerLayoutActivity.this.groupListTask.cancel(true);
												}
								});
								// Views and the fragment are set up before push registration, so
								// setTitleText and the fragment refresh have their targets.
								initContentViews();
								registerPushReceiver();
				}

				public void onResume() {
								// resumed is set before the service starts, so the first poll
								// after a resume refetches groups.
								this.resumed = true;
								startTimeService();
								super.onResume();
								// The left title shows the saved "UserName", or is empty if none
								// is stored.
								this.leftTitleView.setText(this.prefs.getString("UserName", ""));

								IntentFilter filter = new IntentFilter();
								filter.addAction("com.newMessage.comming");
								filter.addAction("com.custom_Message.comming");
								filter.addAction("com.havaNewVersion.broadcast");
								// a receiver from an earlier resume is still registered; drop it before registering a new one
								if (this.messageReceiver != null) {
												unregisterReceiver(this.messageReceiver);
								}
								this.messageReceiver = new MessageReceiver();
								// Not exported on any version, so another app cannot send a new-version address.
								ContextCompat.registerReceiver(this, this.messageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
				}

}
