/*
 * Builds the account menu: onCreate inflates the layout, then initViews caches the context and the
 * "globalvariable" preferences before it wires the rows, because every handler reads those two
 * fields. The new-version badge and the version row's behaviour both depend on one "EIT" value
 * read during that setup. onResume then fills the head image, user name and device count from the
 * preferences each time the screen comes to the front. Confirming the exit dialog wipes the stored
 * login data and closes the activities tracked by ActivityStack.
 */
package com.privovik.aiday.unuse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ActivityStack;
import app.util.UpdateChecker;
import app.util.AppUtils;
import app.util.PreferenceUtil;

import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.ExcdeptionListWhitoutCodeActivity;
import com.privovik.aiday.aboutUser.LoginActivity;
import com.privovik.aiday.aboutUser.RequestListActivity;
import com.privovik.aiday.addDevice.AddDeviceActivity;
import com.privovik.aiday.myaccount.AboutLeftMenuActivity;
import com.privovik.aiday.myaccount.NotificationCenterActivity;
import com.privovik.aiday.myaccount.PersonalCenterActivity;
import com.privovik.custom.CircularImage;
import com.privovik.custom.SwipeBackActivity;

import net.tsz.afinal.FinalBitmap;

/**
 * Account menu screen. Each row opens another screen, shows a dialog or starts an update. All
 * state comes from the "globalvariable" preferences and from PreferenceUtil.
 */
public class MyAccountInfoMainActivity extends SwipeBackActivity {
	private ImageView backButton;
	private TextView titleText;

	private CircularImage headImage;
	private TextView userNameText;
	private TextView loginNameText;
	private RelativeLayout headLayout;
	private RelativeLayout addDeviceLayout;

	private RelativeLayout messageLayout;
	private RelativeLayout systemMessageLayout;
	
	private RelativeLayout notificationCenterLayout;
	
	private RelativeLayout exitLayout;
	private RelativeLayout helpLayout;
	private RelativeLayout systemSettingLayout;
	private RelativeLayout versionCheckLayout;
	private ImageView newVersionFlag;


	private RelativeLayout aboutLayout;

	/**
	 * Set to this activity at the start of initViews; every listener and helper below reads it, so
	 * they must not run before initViews.
	 */
	private Context context;
	private SharedPreferences preferences;

	private FinalBitmap bitmapLoader;
	private Dialog loadingDialog;
	private Dialog exitDialog;
	/**
	 * Value of "EIT" read once by initNewVersionFlagAndLoading; only "1" shows the badge and
	 * enables the update path on click.
	 */
	private String eitFlag;
	/**
	 * Filled from "newVersionMSG" on a version-row click and kept between clicks; empty until a
	 * message has been parsed.
	 */
	private String newVersionUrl = "";
	private String newVersionCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.unuser_activity_my_account_info_main);
		// Must follow setContentView, since initViews looks up every view by id.
		initViews();
	}

	/**
	 * Cancel only dismisses the dialog; confirm logs out, opens the login screen and finishes
	 * tracked activities.
	 */
	private void showExitDialog(String message) {
		AlertDialog.Builder exitBuilder = new AlertDialog.Builder(
				MyAccountInfoMainActivity.this);
		exitBuilder
				.setTitle(R.string.LeftMenu_exit_app)
				.setMessage(message)
				.setNegativeButton(getText(R.string.app_Cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (dialog != null) {
									dialog.cancel();
								}
							}
						})
				.setPositiveButton(getText(R.string.app_Confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The cleared password and false login flag are committed first;
								// the clear() below then empties the whole file, so no stored keys
								// remain after logout.
								MyAccountInfoMainActivity.this
										.preferences
										.edit()
										.putString("LoginPassword", "")
										.putBoolean("LoginSuccess", false)
										.commit();
								AppUtils.navigateTo(
										MyAccountInfoMainActivity.this
												.context,
										LoginActivity.class);
								MyAccountInfoMainActivity.this
										.preferences.edit().clear()
										.commit();
								// Runs after the login screen has been requested, so the
								// navigation call is made before the tracked activities are
								// finished.
								ActivityStack.getInstance().finishAll();
							}
						});
		// 生成对话框
		exitDialog = exitBuilder.create();
		// 显示对话框
		exitDialog.show();
	}

	private void initViews() {
		context = MyAccountInfoMainActivity.this;
		// Same preference file name that MyHistoryActivity opens, so both screens see the same
		// stored values.
		preferences = getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		backButton = (ImageView) findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleText = (TextView) findViewById(R.id.tv_center_title);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(context.getResources().getString(
				R.string.my_account_title));

		// The same default image is shown while loading and on failure, so the URL path always
		// shows some head image.
		bitmapLoader = FinalBitmap.create(context);
		bitmapLoader.configLoadingImage(R.drawable.default_user_im);
		bitmapLoader.configLoadfailImage(R.drawable.default_user_im);// 加载失败图片

		headImage = (CircularImage) findViewById(R.id.Head_ImageView);
		userNameText = (TextView) findViewById(R.id.UserName_Text);
		loginNameText = (TextView) findViewById(R.id.LoginName_Text);
		// The "EIT" flag is read once here. Later clicks on the version row use this value and do
		// not reread PreferenceUtil.
		initNewVersionFlagAndLoading();

		headLayout = (RelativeLayout) findViewById(R.id.Head_RelativeLayout);
		headLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.navigateTo(MyAccountInfoMainActivity.this
						.context, PersonalCenterActivity.class);
			}
		});
		addDeviceLayout = (RelativeLayout) findViewById(R.id.AddDevice_RelativeLayout);
		addDeviceLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit() writes synchronously, so both marker values are stored before the
				// add-device screen starts and reads preferences.
				preferences.edit()
						.putString("RoleFormMark", "AddDevice")
						.putString("DeviceInformationFormMark", "AddDevice")
						.commit();
				AppUtils.navigateTo(MyAccountInfoMainActivity.this
						.context, AddDeviceActivity.class);
			}
		});

		messageLayout = (RelativeLayout) findViewById(R.id.Message_RelativeLayout);
		messageLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marker value stored before navigation, committed synchronously like the
				// add-device row.
				preferences.edit()
						.putString("ExcdeptionListWhitoutCodeFromMark",
								"UserMessage").commit();
				AppUtils.navigateTo(MyAccountInfoMainActivity.this
						.context, ExcdeptionListWhitoutCodeActivity.class);
			}
		});

		systemMessageLayout = (RelativeLayout) findViewById(R.id.SystemMessage_RelativeLayout);
		systemMessageLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.navigateTo(MyAccountInfoMainActivity.this
						.context, RequestListActivity.class);
			}
		});
		
		notificationCenterLayout = (RelativeLayout) findViewById(R.id.Notification_Center_relativelayout);
		notificationCenterLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.navigateTo(MyAccountInfoMainActivity.this
						.context, NotificationCenterActivity.class);
			}
		});
		

		exitLayout = (RelativeLayout) findViewById(R.id.exit_relative);
		exitLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitDialog(getResources().getString(R.string.app_ExitTips));
			}
		});

		helpLayout = (RelativeLayout) findViewById(R.id.Help_RelativeLayout);
		helpLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows a fixed literal text rather than a string resource.
				Toast.makeText(context, "Help_RelativeLayout",
						Toast.LENGTH_SHORT).show();
			}
		});

		systemSettingLayout = (RelativeLayout) findViewById(R.id.SystemSetting_RelativeLayout);
		systemSettingLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.navigateTo(MyAccountInfoMainActivity.this
						.context, SystemSettingActivity.class);
			}
		});

		versionCheckLayout = (RelativeLayout) findViewById(R.id.version_check_relative);
		versionCheckLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// "1" means a newer version is known. The stored "newVersionMSG" has the form
				// "url,code": for "a,12" the first part is the download address and "12" is the
				// version code passed to UpdateChecker. An empty message does nothing.
				if (eitFlag.equals("1")) {
					String newVersionMsg = PreferenceUtil.getInstance().getString(
							MyAccountInfoMainActivity.this.context,
							"newVersionMSG");
					if (!TextUtils.isEmpty(newVersionMsg)) {
						String[] newVersionMsgArray = newVersionMsg.split(",");
						// A message without a usable second part is ignored: "url," splits to just
						// ["url"], so nothing happens; parts after the second are dropped.
						if (newVersionMsgArray.length > 1) {
							newVersionUrl = newVersionMsgArray[0];
							newVersionCode = newVersionMsgArray[1];
							UpdateChecker appUpgradeTask = new UpdateChecker(
									MyAccountInfoMainActivity.this.context,
									newVersionUrl, newVersionCode);
							appUpgradeTask.check();
						}
					}
				} else {
					// Any value other than "1", including an empty string, only shows the
					// latest-version toast.
					Toast.makeText(
							MyAccountInfoMainActivity.this.context,
							R.string.AboutMe_lastVersion, Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		aboutLayout = (RelativeLayout) findViewById(R.id.About_RelativeLayout);
		aboutLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.navigateTo(MyAccountInfoMainActivity.this
						.context, AboutLeftMenuActivity.class);
			}
		});

	}

	/**
	 * The badge is set only when the flag is "1"; otherwise the image view keeps whatever the
	 * layout gives it. The loading dialog is built here and made cancelable.
	 */
	private void initNewVersionFlagAndLoading() {
		eitFlag = PreferenceUtil.getInstance().getString(context, "EIT");
		newVersionFlag = (ImageView) findViewById(R.id.iv_newversion_flag);
		if (eitFlag.equals("1")) {
			newVersionFlag.setBackgroundResource(R.drawable.image_new);
		}
		AppUtils util = new AppUtils();
		loadingDialog = util.createLoadingDialog(context, context.getResources()
				.getString(R.string.app_Loding));
		loadingDialog.setCancelable(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume makes changes saved on other screens, such as the personal
		// center, appear when the user returns.
		refreshUserInfo();
	}

	private void refreshUserInfo() {
		// Chooses the head image source: true decodes the Base64 text in "UserHeadImage_other";
		// false loads the URL in "UserHeadImage" through FinalBitmap.
		boolean IsPhoneOrCamera = preferences.getBoolean(
				"isPhoneOrCamera", false);
		// Clearing the disk cache before each load means the URL path fetches the image again
		// instead of reusing a stored copy.
		bitmapLoader.clearDiskCache();
		if (IsPhoneOrCamera) {
			String headBase64 = preferences.getString(
					"UserHeadImage_other", "");
			Bitmap head = AppUtils.decodeBitmap(headBase64);
			headImage.setImageBitmap(head);
		} else {
			String headImageUrl = preferences.getString("UserHeadImage",
					"");
			bitmapLoader.display(headImage, headImageUrl);
		}
		String nameStr = MyAccountInfoMainActivity.this.getText(
				R.string.PersonalCenter_UserName).toString();
		userNameText.setText(preferences.getString("UserName", ""));

		// The label gets a space and the stored count, which defaults to 0: a count of 3 shows as
		// "<label> 3".
		int deviceNums = preferences.getInt("deviceNum", 0);
		String nums = MyAccountInfoMainActivity.this.getText(
				R.string.LeftMenu_myaccount_deviceNums).toString();
		nums += " " + deviceNums;
		loginNameText.setText(nums);
	}

}
