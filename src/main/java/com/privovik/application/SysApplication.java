/*
 * Application subclass that holds the shared preferences file and the cloud push service. It turns
 * incoming pushes into local broadcasts to the screen in front or into a floating dialog drawn
 * over other apps. For push type 1, the dialog's Agree or Refuse button posts the request on a
 * background task, which shows a toast for the result code and then broadcasts a list refresh. The
 * push methods share one static service: initPushServices sets it, and the alias, channel and
 * clearData methods call it later. onCreate must run first, since most methods read preferences or
 * the static instance.
 */
package com.privovik.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import app.util.StatusBarUtils;
import app.network.request.ProcessShareApi;
import app.util.Logger;
import app.util.AppUtils;
import app.util.RomUtils;
import app.util.AppConstants;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.impl.IActivityCallback;
import com.alibaba.sdk.android.feedback.util.ErrorCode;
import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.baidu.mapapi.SDKInitializer;
import com.privovik.Model.RequestListModel;
import com.privovik.aiday.R;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Application实例
 */
public class SysApplication extends MultiDexApplication
{
	/**
	 * Set only by initPushServices; until then getPushService returns null, and the alias and
	 * channel methods below have no service to call.
	 */
	private static CloudPushService pushService;
	/**
	 * Assigned in onCreate, so getInstance returns null before the application has been created.
	 */
	private static SysApplication instance;
	/**
	 * Backed by the private "globalvariable" file; holds the screen marker, access token, user ID
	 * and the overlay-prompt flag read below.
	 */
	private SharedPreferences preferences;


	/**
	 * 接收推送并处理
	 *  @param pushType 推送类型
	 * @param pushId   推送ID
	 * @param pushText 推送内容
	 */
	public void dispatchPush(int pushType, int pushId, final String pushText) {
		// The request model, helper, task and dialog are single shared fields, so each push
		// replaces them; an earlier dialog keeps its own model and dialog.
		submitTask = new SubmitRequestTask();
		requestHelper = new ProcessShareApi();
		requestModel = new RequestListModel();
		try {
			// Type 1 always shows the Agree/Refuse dialog and also refreshes the list if that
			// screen is in front; type 2 goes to the waiting screen as a broadcast or otherwise
			// becomes a dialog; type 3 only shows the dialog; other values do nothing. Exceptions
			// are printed and swallowed.
			switch (pushType) {
				case 1:
					// "ActivityMark" is compared with a screen name; the broadcast action gets a
					// per-app suffix, so only receivers registered with the same suffixed action
					// get it.
					if (preferences.getString("ActivityMark", "").equals("RequestListActivity")) {
						Intent refresh = new Intent();
						refresh.setAction("RequestListRefresh_Action" + new AppUtils().getActionSuffix(getApplicationContext()));
						LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(refresh);
					}
					showRequestDialog(pushType, pushId, pushText);
					break;
				case 2:
					// Example: a type 2 push arriving while ActivityMark is "WaitActivity" sends
					// its text as the "Message" extra and shows no dialog.
					if (preferences.getString("ActivityMark", "").equals("WaitActivity")) {
						Intent refresh = new Intent();
						refresh.setAction("AuthShare_Action" + new AppUtils().getActionSuffix(getApplicationContext()));
						refresh.putExtra("Message", pushText);
						LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(refresh);
					} else
						showRequestDialog(pushType, pushId, pushText);
					break;
				case 3:
					showRequestDialog(pushType, pushId, pushText);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 消息通知
	 *
	 * @param pushText 推送内容
	 */
	public void showToast(String pushText) {
		Toast.makeText(getApplicationContext(), pushText, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Last button pressed, "Agree" or "Refuse"; onPostExecute reads it to pick the success toast.
	 */
	private String operation = "";

	/**
	 * 显示对话框
	 */
	private void showRequestDialog(int pushType, int pushId, final String pushText) {
		// Captured in a local so the button listeners post this dialog's model even after a later
		// push replaces requestModel.
		final RequestListModel pushModel = requestModel;
		// One-element array because the listeners are built before the dialog exists and anonymous
		// classes capture only effectively final locals; the slot is filled when the dialog is
		// created.
		final AlertDialog[] pushDialog = new AlertDialog[1];
		requestModel.RequestId = pushId;
		// An empty token is sent if "Access_Token" was never stored.
		requestModel.Token = (preferences.getString("Access_Token", ""));

		// Built on the application context, not an activity, so the window needs an overlay or
		// system alert type below before show.
		AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
		LayoutInflater layout=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = layout.inflate(R.layout.dialog_popuwindow_view,null,true);
		builder.setView(view);

		RelativeLayout PushInfor_RelativeLayout = view.findViewById(R.id.PushInfor_RelativeLayout);
		PushInfor_RelativeLayout.setVisibility(View.VISIBLE);
		TextView PushInfo_TextView = view.findViewById(R.id.PushInfo_TextView);
		PushInfo_TextView.setText(pushText);

		ImageView PushClose_ImageView = view.findViewById(R.id.PushClose_ImageView);
		PushClose_ImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				pushDialog[0].dismiss();
			}
		});

		final TextView Cancel_TextView = view.findViewById(R.id.Cancel_TextView);
		Cancel_TextView.setText(R.string.app_Cancel);
		// For type 1 the left button reads Agree and the right Refuse; for other types they read
		// Cancel and Confirm and only close the dialog.
		if (pushType == 1)
			Cancel_TextView.setText(R.string.Messages_Agree);
		Cancel_TextView.setOnClickListener(new View.OnClickListener() {//取消
			public void onClick(View view) {
				if (pushType == 1) {
					operation = "Agree";
					pushModel.TypeId = 1;
					submitTask = new SubmitRequestTask();
					// Each press starts its task on a newly created cached thread pool, with
					// TypeId 1 for Agree and 2 for Refuse set on the captured model first.
					submitTask.executeOnExecutor(Executors.newCachedThreadPool(), pushModel);
					pushDialog[0].dismiss();
				} else
					pushDialog[0].dismiss();
			}
		});

		final TextView Confirm_TextView = view.findViewById(R.id.Confirm_TextView);
		Confirm_TextView.setText(R.string.app_Confirm);
		if (pushType == 1)
			Confirm_TextView.setText(R.string.Messages_Refuse);
		Confirm_TextView.setOnClickListener(new View.OnClickListener() {//确定
			public void onClick(View view) {
				if (pushType == 1) {
					operation = "Refuse";
					pushModel.TypeId = 2;
					submitTask = new SubmitRequestTask();
					submitTask.executeOnExecutor(Executors.newCachedThreadPool(), pushModel);
					pushDialog[0].dismiss();
				} else
					pushDialog[0].dismiss();
			}
		});

			// Stored both in the shared field and in the array slot the listeners read.
			dialog = pushDialog[0] = builder.create();

			// From API 26, windows over other apps must use TYPE_APPLICATION_OVERLAY.
			if (android.os.Build.VERSION.SDK_INT >= 26) {//8.0新特性
				// Once "isFirstJph" is true, the permission check is skipped and the overlay type
				// is set directly.
				if (preferences.getBoolean("isFirstJph", false))
					dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
				else {
					if (Settings.canDrawOverlays(getApplicationContext()))
						dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
					else {//打开权限请求界面
						Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						// First push without permission: the settings screen opens, the flag is
						// written with commit so it is on disk at once, and this push shows no
						// dialog.
						preferences.edit().putBoolean("isFirstJph", true).commit();
						return;
					}
				}
			} else {
				// From API 23 the system alert type also needs the user-granted overlay permission.
				if (android.os.Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(getApplicationContext())) {
					// On API 23 to 25 the settings screen opens only on the first denied push;
					// every push returns without a dialog until permission is granted. Below API
					// 23 no check runs.
					if (!preferences.getBoolean("isFirstJph", false)) {
						Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						preferences.edit().putBoolean("isFirstJph", true).commit();
					}
					return;
				}
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}

			// setFlags takes the new flags and then a mask, and only bits in the mask change, so
			// this call clears FLAG_NOT_FOCUSABLE and leaves FLAG_NOT_TOUCH_MODAL as it was.
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			// A tap outside the window does not close it; the close icon and both buttons dismiss
			// it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

	}

	/**
	 * 提交请求任务
	 */
	private class SubmitRequestTask extends AsyncTask<RequestListModel, String, String>
	{
		private ProcessShareApi helper;

		/**
		 * Runs the network post off the main thread; onPostExecute then runs on the main thread,
		 * where the toast and broadcast are made.
		 */
		@Override
		protected String doInBackground(RequestListModel... params) {
			// The answered dialog's own model is posted. The helper is kept by this task because
			// onPostExecute reads the result code from this same helper.
			helper = new ProcessShareApi();
			return helper.postProcess(params[0]);
		}

		protected void onPostExecute(String jsonData) {
			// The exact string "NetworkError" is taken as a failed connection, and no result code
			// is parsed then.
			if (jsonData.equals("NetworkError"))//联网失败
				showToast(getResources().getString(R.string.app_NetworkError));
			else {
				// Result codes map to toasts: AppConstants.statusCodeDefault gives the agreed or
				// rejected text according to operation, 5001 gives the Messages_Processed text,
				// and any other code a generic failure.
				if (helper.parseResultCode() == AppConstants.statusCodeDefault) {//成功
					if (operation.equals("Agree"))
						showToast(getResources().getString(R.string.Messages_Agreed));
					else if (operation.equals("Refuse"))
						showToast(getResources().getString(R.string.Messages_Rejected));
				} else if (helper.parseResultCode() == 5001)
					showToast(getResources().getString(R.string.Messages_Processed));
				else
					showToast(getResources().getString(R.string.app_OperationFailed));
			}

			// Sent after every result, failures included, so an open request list reloads.
			Intent refresh = new Intent();
			refresh.setAction("RequestListRefresh_Action" + new AppUtils().getActionSuffix(getApplicationContext()));
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(refresh);

		}
	}

	private ProcessShareApi requestHelper;
	private SubmitRequestTask submitTask;
	private RequestListModel requestModel;
	private AlertDialog dialog;

	public static SysApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so getInstance works for code called during startup.
		instance = this;
		preferences = getSharedPreferences("globalvariable", MODE_PRIVATE);
		x.Ext.init(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only a hint to the runtime; a collection may not run.
		System.gc();
	}


	private void createNotificationChannel(Context context) {
		Logger.logDebug("JPush", android.os.Build.VERSION.SDK_INT + "createNotificationChannel>>>26");
		// Android O以上需要创建NotificationChannel
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			// Notifications must be posted with this same ID "1". Creating a channel again with an
			// existing ID does not reset settings the user changed.
			String channelId = "1";
			String channelName = "notification channel";
			String channelDescription = "notification description";
			int importance = NotificationManager.IMPORTANCE_HIGH; //IMPORTANCE_HIGH才能弹出悬浮通知
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
			notificationChannel.setDescription(channelDescription);
			notificationChannel.enableLights(true);
			notificationChannel.setLightColor(android.graphics.Color.RED);
			notificationChannel.enableVibration(true);
			// The pattern alternates off and on durations in milliseconds, starting with a 100 ms
			// delay.
			notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

			notificationManager.createNotificationChannel(notificationChannel);
		}
	}

	/**
	 * 注册意见反馈
	 */
	public void initFeedback() {
		// Errors from the feedback SDK reach the user as a toast carrying the raw error text.
		FeedbackAPI.addErrorCallback(new FeedbackErrorCallback() {
			@Override
			public void onError(Context context, String errInfo,
			                    ErrorCode errorCode) {
				Toast.makeText(context, "ErrMsg is: " + errInfo, Toast.LENGTH_SHORT).show();
			}
		});

		FeedbackAPI.addLeaveCallback(new Callable<Object>() {

			@Override
			public Object call() throws Exception {
				Log.d("DemoApplication", "custom leave callback");
				return null;
			}
		});
		FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");
		// Each feedback screen the SDK creates gets its status bar colored from
		// aliwx_setting_bg_nor.
		FeedbackAPI.setActivityCallback(new IActivityCallback() {
			@Override
			public void onCreate(Activity activity) {
				StatusBarUtils.setStatusBarColor(activity, getResources().getColor(R.color.aliwx_setting_bg_nor), true);
			}
		});

		// 设置app的扩展信息
		JSONObject extInfoJson = new JSONObject();
		try {
			// Fixed extra info attached to feedback entries.
			extInfoJson.put("loginTime", "登录时间");
			extInfoJson.put("visitPath", "登陆，关于，反馈");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		FeedbackAPI.setAppExtInfo(extInfoJson);

		// 设置默认联系方式
		String contact = "无";
		FeedbackAPI.setDefaultUserContactInfo(contact);//设置默认联系人信息

		//是否开启透明状态栏
		FeedbackAPI.setTranslucent(true);

		//设置反馈页面返回按钮
		FeedbackAPI.setBackIcon(R.drawable.ali_feedback_common_back_btn_bg);

		FeedbackAPI.setHistoryTextSize(15);
		FeedbackAPI.setTitleBarHeight(150);
	}


	/**
	 * 初始化推送服务
	 *
	 * @param context
	 */
	public void initPushServices(final Context context) {
		// The channel is created before push init so notifications can use it from the first
		// message on API 26 and later.
		createNotificationChannel(context);
		// 初始化CloudPush
		PushServiceFactory.init(context);
		// 获取CloudPush实例
		pushService = PushServiceFactory.getCloudPushService();
		// Registration is asynchronous; the device ID is only logged on success, and a failure is
		// only logged.
		pushService.register(context, new CommonCallback() {// 注册推送服务
			@Override
			public void onSuccess(String response) {
				Logger.logDebug("JPush", "init cloudchannel success");
				Logger.logDebug("JPush", "getDeviceId>>>>" + getPushService().getDeviceId());
			}

			@Override
			public void onFailed(String errorCode, String errorMessage) {
				Logger.logError("JPush", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
			}
		});

		// The vendor channels are registered after the cloud service, each with its own keys; Vivo
		// registration runs whatever isVivo returns in the log line.
		MiPushRegister.register(context.getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
		HuaWeiRegister.register(this);
		OppoRegister.register(this, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
			Logger.logDebug("JPush", "RomUtils.isVivo()>>>" + RomUtils.isVivo());
			VivoRegister.register(this);
	}

	public void initMaps() {
		SDKInitializer.initialize(this);//初始化maps
	}

	public void initPush() {
		initPushServices(instance);
		initFeedback();
	}

	/**
	 * Initializes the feedback SDK again on each call. After 500 ms on the main thread, it opens
	 * the feedback screen only when direct is true; otherwise it only initializes.
	 */
	public void openFeedback(boolean direct){
		FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (direct){
					FeedbackAPI.openFeedbackActivity();
				}
			}
		},500);
	}

	/**
	 * 重新添加别名
	 */
	public void resetAlias() {
		// A third-party login starts no push service before this, as the account login does.
		initPush();
		// rebindAlias needs the push service that initPush has just set.
		rebindAlias(preferences);
	}

	public static CloudPushService getPushService() {
		return pushService;
	}

	/**
	 * Bound to the main looper, so delayed runs from openFeedback happen on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * First step of a rebind: when the alias removal succeeds, it adds the new alias; if removal
	 * fails, nothing is added.
	 */
	private class RebindAliasCallback implements CommonCallback {

		private final String alias;

		public RebindAliasCallback(final SysApplication application, String alias) {
			this.alias = alias;
		}

		@Override
		public void onSuccess(String s) {
			pushService.addAlias(alias, new AddAliasCallback(this));
		}

		@Override
		public void onFailed(String s, String s1) {

		}
	}

	/**
	 * Second step of a rebind; keeps the first callback only to log the alias it added.
	 */
	private class AddAliasCallback implements CommonCallback {

		private final RebindAliasCallback owner;

		public AddAliasCallback(RebindAliasCallback rebindAliasCallback) {
			this.owner = rebindAliasCallback;
		}

		@Override
		public void onSuccess(String s) {
			Logger.logDebug("JPush", "add alias " + owner.alias + " success\n");
		}

		@Override
		public void onFailed(String s, String s1) {
			Logger.logDebug("JPush", "failed." + "errorCode: " + s + ", " + "errorMsg:" + s1 + "\n");
		}
	}

	/**
	 * 重新绑定别名
	 */
	public void rebindAlias(SharedPreferences preferences) {
		// The alias is "U" plus the stored user ID: for example, UserID 42 gives "U42", and with
		// no stored ID it is "U0".
		String appendCode = "U" + preferences.getInt("UserID", 0);
		// Removal is called with a null alias; the new alias is added only from the removal's
		// success callback.
		pushService.removeAlias(null, new RebindAliasCallback(this, appendCode));
		// Runs at once, not after the alias callbacks, so the push channel is turned on whatever
		// their result.
		turnOnPush();
	}

	public void clearData() {
		try {
			// The alias removal is requested before the preferences are cleared; its result goes
			// to the empty callbacks in removeAlias. An exception from either step is printed and
			// swallowed.
			removeAlias();
			// commit writes the cleared file synchronously before returning.
			preferences.edit().clear().commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeAlias() {
		pushService.removeAlias(null, new CommonCallback() {
			@Override
			public void onSuccess(String s) {

			}

			@Override
			public void onFailed(String s, String s1) {

			}
		});
	}

	/**
	 * 打开阿里推送
	 */
	public void turnOnPush() {
		// The result is only logged, on success and on failure.
		pushService.turnOnPushChannel(new CommonCallback() {
			@Override
			public void onSuccess(String response) {
				Logger.logDebug("JPush", "turn on push channel success\n" + response);
			}

			@Override
			public void onFailed(String errorCode, String errorMsg) {
				Logger.logDebug("JPush", "turn on push channel failed." + "errorCode: " + errorCode + ", " + "errorMsg:" + errorMsg + "\n");
			}
		});
	}
}
