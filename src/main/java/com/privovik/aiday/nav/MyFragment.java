/*
 * Builds the account tab: a cached root view with a status bar placeholder, the user's avatar,
 * name and device count, and a list of rows that each open another screen or dialog. onCreateView
 * inflates the layout once and reruns initViews, which reads the shared "globalvariable"
 * preferences and wires every click listener; onResume then reloads user data from those
 * preferences through refreshUserInfo. The version row reads a stored "url,message" string and
 * offers DownAPKService as the download route, and the exit row clears the stored login before
 * finishing all activities and opening login. Static accessors let the anonymous listeners reach
 * fields through an explicit fragment reference.
 */
package com.privovik.aiday.nav;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.util.Logger;
import app.util.PreferenceUtil;
import app.util.StatusBarUtils;
import app.util.ActivityStack;
import app.util.AppUtils;

import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.ExcdeptionListWhitoutCodeActivity;
import com.privovik.aiday.aboutDevice.NotifiSettingActivity;
import com.privovik.aiday.aboutUser.LoginActivity;
import com.privovik.aiday.aboutUser.RequestListActivity;
import com.privovik.aiday.addDevice.AddDeviceActivity;
import com.privovik.aiday.myaccount.AboutLeftMenuActivity;
import com.privovik.aiday.myaccount.LogoutActivity;
import com.privovik.aiday.myaccount.NotificationCenterActivity;
import com.privovik.aiday.myaccount.PersonalCenterActivity;
import com.privovik.application.SysApplication;
import com.privovik.custom.CircularImage;
import com.privovik.service.DownAPKService;

import java.lang.reflect.Field;

import net.tsz.afinal.FinalBitmap;

public class MyFragment extends Fragment {
	// 上下文
	public Context context;
	public SharedPreferences preferences;
    public TextView titleText;
 // 用户头像
 	public CircularImage headImage;
 	public ImageView newVersionFlag;
 	/**
 	 * Static and public, so it is shared by all instances and returned by getLogTag.
 	 */
 	public static String TAG = "MyFragment";
 	// 用户名称
 	public TextView userNameText;
 	public TextView loginNameText;
 	
 	/**
 	 * FinalBitmap loader that fetches and caches the avatar from a URL; it is created in initViews
 	 * and must exist before refreshUserInfo runs.
 	 */
 	public FinalBitmap imageLoader;
	public Dialog exitDialog,loadingDialog;
	public RelativeLayout headLayout;
	public RelativeLayout addDeviceLayout;
    public RelativeLayout messageLayout;
    public RelativeLayout aboutLayout;
    public RelativeLayout systemMessageLayout;
    public RelativeLayout versionCheckLayout;
    public RelativeLayout notificationCenterLayout;
    public RelativeLayout notifiSettingLayout;
    public RelativeLayout logoutLayout;
    public RelativeLayout feedbackLayout;
    public RelativeLayout exitLayout;
    public View rootView;
    /**
     * Read from PreferenceUtil key "EIT". "1" shows the new-version badge and lets the update row
     * offer a download.
     */
    public String versionFlag;
    /**
     * Start empty and are filled from "newVersionMSG" only when the version row is tapped while
     * versionFlag is "1".
     */
    public String apkUrl = "";
    public String updateMessage = "";

	/**
	 * Sizes the placeholder view with id khstatus to the status bar height so content sits below
	 * the bar. Below API 19 it returns without touching the view; the view's layout params must be
	 * LinearLayout.LayoutParams or the cast throws.
	 */
	public final void setStatusBarPlaceholder(View view, int khstatus) {
		if (Build.VERSION.SDK_INT < 19) {
			return;
		}
		LinearLayout linear_statusbar = view.findViewById(khstatus);
		linear_statusbar.setVisibility(View.VISIBLE);
		int statusBarHeight = this.getStatusBarHeight();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_statusbar.getLayoutParams();
		params.height = statusBarHeight;
		linear_statusbar.setLayoutParams(params);
		// Passing false selects light status bar content, matching this screen's header.
		StatusBarUtils.applyStatusBarDark(view.getContext(), false);
	}

	/**
	 * Same reflection lookup of the platform's internal status_bar_height dimension as the main
	 * activity; any exception is printed and 0 is returned, which makes the placeholder zero
	 * height.
	 */
	public final int getStatusBarHeight() {
		Class<?> clazz = null;
		Object obj = null;
		Field field = null;
		int resID = 0, statusBarHeight = 0;
		try {
			clazz = Class.forName("com.android.internal.R$dimen");
			obj = clazz.newInstance();
			field = clazz.getField("status_bar_height");
			resID = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = getResources().getDimensionPixelSize(resID);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and returned again when the fragment's view is recreated, so
		// the layout is inflated only once per fragment instance.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_my, container, false);
		}
		setStatusBarPlaceholder(rootView, R.id.ll_bar);
		// Runs on every onCreateView, even when rootView is reused, so listeners and the loader
		// are set again each time.
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the user data from preferences on every resume, so edits made on other screens
		// show up when the tab comes back.
		refreshUserInfo();
	}

	// 初始化控件
    public void initViews(View view) {
    	// 上下文
    	context = getActivity();
    	// The same "globalvariable" preferences file the main activity uses, so keys such as
    	// "RoleFormMark" are shared between them.
    	preferences = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
    	titleText = view.findViewById(R.id.tv_center_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(context.getResources().getString(R.string.my_account_title));
    	// 设置加载图片的方法
    	imageLoader = FinalBitmap.create(context);
    	imageLoader.configLoadingImage(R.drawable.default_user_im);
    	imageLoader.configLoadfailImage(R.drawable.default_user_im);
    	// 用户头像
    	headImage = view.findViewById(R.id.Head_ImageView);
    	// 用户名称
    	userNameText = view.findViewById(R.id.UserName_Text);
    	loginNameText = view.findViewById(R.id.LoginName_Text);
    	// Read once per initViews call; a change to "EIT" after that is not seen until the view is
    	// built again.
    	versionFlag = PreferenceUtil.getInstance().getString(context, "EIT");
    	newVersionFlag = view.findViewById(R.id.iv_newversion_flag);
		if(versionFlag.equals("1"))
		{
			newVersionFlag.setBackgroundResource(R.drawable.image_new);
		}
    	// 设置等待进度条
    	loadingDialog = new AppUtils().createLoadingDialog(context,context.getResources().getString(R.string.app_Loding));
    	// Cancelable, so the back key can dismiss the loading dialog.
    	loadingDialog.setCancelable(true);
    	// 用户头像布局
    	headLayout = view.findViewById(R.id.Head_RelativeLayout);
    	headLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtils.startActivity(contextOf(MyFragment.this),PersonalCenterActivity.class);
			}
		});
    	// 添加新设备布局
    	addDeviceLayout = view.findViewById(R.id.AddDevice_RelativeLayout);
    	addDeviceLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Marks the add-device flow the same way as the drawer entry in the main activity,
				// so the screens that follow act the same from either entry point.
				preferencesOf(MyFragment.this).edit().putString("RoleFormMark", "AddDevice").putString("DeviceInformationFormMark", "AddDevice").commit();
				AppUtils.startActivity(contextOf(MyFragment.this),AddDeviceActivity.class);
			}
		});
    	// 消息中心布局
    	messageLayout = view.findViewById(R.id.Message_RelativeLayout);
    	messageLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tells the exception list screen it was opened for user messages, as this row and
				// the main activity's push alert both open that screen.
				preferencesOf(MyFragment.this).edit().putString("ExcdeptionListWhitoutCodeFromMark", "UserMessage").commit();
				AppUtils.startActivity(contextOf(MyFragment.this),ExcdeptionListWhitoutCodeActivity.class);
			}
		});
    	// 系统消息布局
		systemMessageLayout = view.findViewById(R.id.SystemMessage_RelativeLayout);
		systemMessageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.startActivity(contextOf(MyFragment.this),RequestListActivity.class);
			}
		});
    	aboutLayout = view.findViewById(R.id.About_RelativeLayout);
    	aboutLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtils.startActivity(contextOf(MyFragment.this),AboutLeftMenuActivity.class);
			}
		});

    	// 消息通知中心
		notificationCenterLayout = view.findViewById(R.id.Notification_Center_relativelayout);
		notificationCenterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.startActivity(contextOf(MyFragment.this),NotificationCenterActivity.class);
			}
		});

		feedbackLayout = view.findViewById(R.id.id_feedback);
		feedbackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes true to the application's feedback opener; the effect of the flag is
				// decided in the application class.
				SysApplication.getInstance().openFeedback(true);
			}
		});

		notifiSettingLayout = view.findViewById(R.id.id_notifi_setting);
		notifiSettingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.startActivity(contextOf(MyFragment.this),NotifiSettingActivity.class);
			}
		});

		logoutLayout = view.findViewById(R.id.id_logout_setting);
		logoutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.startActivity(contextOf(MyFragment.this),LogoutActivity.class);
			}
		});

		exitLayout = view.findViewById(R.id.exit_relative);
		exitLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitDialog(MyFragment.this.getResources().getString(R.string.app_ExitTips));
			}
		});
   	  	versionCheckLayout = view.findViewById(R.id.version_check_relative);
		versionCheckLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads versionFlag through the accessor, the value captured when initViews ran.
				if(MyFragment.versionFlagOf(MyFragment.this).equals("1"))
				{
					String newVersionFailMsg = PreferenceUtil.getInstance().getString(contextOf(MyFragment.this), "newVersionMSG");
					if(!TextUtils.isEmpty(newVersionFailMsg)) {
						// Splits the stored string on commas: "u,notes" gives apkUrl "u" and
						// message "notes"; "u" alone gives an empty message; "u,a,b" keeps only
						// "a", so a message containing commas is cut short. A string of only
						// commas splits to length 0 and shows nothing.
						String[] versionparameters = newVersionFailMsg.split(",");
						int lenght = versionparameters.length;
						if (lenght > 0) {
							apkUrl = versionparameters[0];
							updateMessage = lenght > 1 ? versionparameters[1] : "";
							Logger.logDebug(TAG, "apkUrl:" + apkUrlOf(MyFragment.this));
							MyFragment.this.showUpdateDialog(updateMessageOf(MyFragment.this), apkUrlOf(MyFragment.this));
						}
					}
				}
				else
					Toast.makeText(contextOf(MyFragment.this),R.string.AboutMe_lastVersion, Toast.LENGTH_LONG).show();
			}
		});
    }

	public static String apkUrlOf(MyFragment myFragment) {
		return myFragment.apkUrl;
	}
	public static String setApkUrl(MyFragment myFragment, String apkUrl) {
		return myFragment.apkUrl = apkUrl;
	}
	public static String updateMessageOf(MyFragment myFragment) {
		return myFragment.updateMessage;
	}
	public static String setUpdateMessage(MyFragment myFragment, String updateMessage) {
		return myFragment.updateMessage = updateMessage;
	}
	public static SharedPreferences preferencesOf(MyFragment myFragment) {
		return myFragment.preferences;
	}

	public static String versionFlagOf(MyFragment myFragment) {
		return myFragment.versionFlag;
	}

	public static Context contextOf(MyFragment myFragment) {
		return myFragment.context;
	}

	/**
	 * Builds the update prompt on the fragment's context; confirming passes the URL to
	 * DownAPKService under "apk_url" and starts it through that context. Unlike the main
	 * activity's version, it shows without checking whether the activity is finishing.
	 */
	public void showUpdateDialog(String message, final String apkUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getText(R.string.AboutMe_VersionUpdate));
		builder.setMessage(message);
		builder.setPositiveButton(context.getText(R.string.AboutMe_VersionUpdate_Ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				Intent intent = new Intent(contextOf(MyFragment.this),DownAPKService.class);
				intent.putExtra("apk_url",apkUrl);
				contextOf(MyFragment.this).startService(intent); //启动服务
			}
		});
		builder.setNegativeButton(context.getText(R.string.AboutMe_VersionUpdate_Cancle), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
    public static String getLogTag(){
    	return TAG;
	}
	public void refreshUserInfo(){
		boolean isPhoneOrCamera = preferences.getBoolean("isPhoneOrCamera", false);
		// Clears the loader's disk cache before each display, so a URL whose image has changed is
		// fetched again instead of served from the cache.
		imageLoader.clearDiskCache();
		// "isPhoneOrCamera" picks the source: true decodes a Base64 image stored under
		// "UserHeadImage_other", false loads the URL stored under "UserHeadImage".
		if(isPhoneOrCamera)
		{
			String userImBase64 = preferences.getString("UserHeadImage_other", "");
			Bitmap userImag = AppUtils.decodeBase64Bitmap(userImBase64);
			headImage.setImageBitmap(userImag);
		}
		else
		{
			String pubUserImage = preferences.getString("UserHeadImage", "");
			imageLoader.display(headImage,pubUserImage);
		}
		String userNameLabel = getText(R.string.PersonalCenter_UserName).toString();
		userNameText.setText(preferences.getString("UserName", ""));
		// The device count comes from the "DeviceCount" preference, defaulting to 0; with a count
		// of 3 the line reads the label, a space and 3.
		int countDevices = preferences.getInt("DeviceCount", 0);
		String deviceNumsLabel = getText(R.string.LeftMenu_myaccount_deviceNums).toString();
		loginNameText.setText(deviceNumsLabel+" "+countDevices);
	}

	public void showExitDialog(String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.LeftMenu_exit_app).setMessage(message).setNegativeButton(MyFragment.this.getText(R.string.app_Cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(dialog != null)
					dialog.cancel();
			}
		}).setPositiveButton(MyFragment.this.getText(R.string.app_Confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clears the saved password and login flag before finishing screens, so a later
				// launch does not sign in automatically.
				preferencesOf(MyFragment.this).edit().putString("LoginPassword","").putBoolean("LoginSuccess", false).commit();
				// Finishes every activity tracked by ActivityStack, then the host activity, then
				// opens login, leaving login as the only screen once the finishes complete.
				ActivityStack.getInstance().finishAll();
				MyFragment.this.getActivity().finish();
				AppUtils.startActivity(contextOf(MyFragment.this), LoginActivity.class);
			}
		});
		exitDialog = builder.create();
		exitDialog.show();
	}
  
}
