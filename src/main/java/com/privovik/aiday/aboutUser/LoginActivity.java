/*
 * Runs the sign-in screen: it restores saved credentials into the inputs, shows a one-time consent
 * dialog, and sends an account login in the background before routing the user onward. A login
 * click checks the inputs and the consent flag, then runs a fresh AccountLoginTask. Its
 * onPostExecute reads the parsed server reply, stores user or device details in the
 * "globalvariable" preferences and opens the main or wait screen. The preferences object and the
 * loading dialog are shared by the click handler, both tasks and the cancel listener, so initViews
 * must run before any login starts.
 */
package com.privovik.aiday.aboutUser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.network.request.AccountLoginApi;
import app.network.request.ThirdPartyValidateApi;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.NavUtils;
import app.util.StatusBarUtils;

import com.privovik.Model.LoginDeviceInfoModel;
import com.privovik.Model.LoginModel;
import com.privovik.Model.LoginUserInfoModel;
import com.privovik.Model.ValidateThirdModel;
import com.privovik.Model.ValidateThirdReturnModel;
import com.privovik.aiday.R;
import com.privovik.aiday.addDevice.WaitActivity;
import com.privovik.aiday.myaccount.UserAgressment_Activity;
import com.privovik.aiday.nav.MainActivity;
import com.privovik.aiday.unuse.BindingAccountActivity;
import com.privovik.application.SysApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class LoginActivity extends AppCompatActivity {

	/**
	 * Holds the live instance for outside access; it is set in onCreate and cleared in onDestroy.
	 */
	public static LoginActivity currentInstance = null;

	public LoginModel loginModel;
	public EditText accountInput;
	public EditText passwordInput;

	public TextView registerView;
	public CheckBox rememberCheckBox;
	public TextView forgotPasswordView;
	public TextView loginButton;
	public AccountLoginTask accountLoginTask;
	public ThirdPartyLoginTask thirdPartyLoginTask;
	public Context context;
	public Dialog loadingDialog;

	public FrameLayout navLayout;
	public SharedPreferences prefs;
	public AlertDialog.Builder dialogBuilder;
	public AccountLoginApi accountService;
	public ThirdPartyValidateApi thirdPartyService;
	public ValidateThirdModel thirdPartyModel;

	/**
	*  权限验证
	* */
	public List<String> pendingPermissions = new ArrayList<>();
	/**
	 * Empty, so checkPermissions finds nothing to request and no permission dialog appears.
	 */
	public String[] permissions = { };

	/**
	 * Fills the inputs from preferences; a key that was never saved gives an empty field.
	 */
	public void loadSavedCredentials() {
		accountInput.setText(prefs.getString("LoginAccount", ""));
		passwordInput.setText(prefs.getString("LoginPassword", ""));
	}

	/**
	 * Takes a View so it fits the signature of a view click handler.
	 */
	public void gotoPrivateActivity(View view){ AppUtils.openActivity(context,PrivacyPolicy_Activity.class);}

	public void gotoUserAgressmentActivity(View view){ AppUtils.openActivity(context,UserAgressment_Activity.class);}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_view);
		context = this;
		prefs = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		currentInstance = this;
		StatusBarUtils.applyStatusBarDark(context,true);
		// The order matters: initViews finds the inputs that loadSavedCredentials fills, and it
		// builds the loading dialog that login clicks show.
		initNavBar();
		initViews();
		loadSavedCredentials();
		checkPermissions();
		//第一次安装时显示提示窗
		boolean isFirstInstall = prefs.getBoolean("isFirstInstall", false);
		if(!isFirstInstall) {
			View dialog = LayoutInflater.from(LoginActivity.this).inflate(R.layout.alter_msg, null);
			TextView contentTextView = (TextView) dialog.findViewById(R.id.tvAlertMsg);
			String mString = getString(R.string.str_msg);
			SpannableString spannableString = new SpannableString(mString);
			// Span offsets are character indices into the str_msg text (end exclusive), so
			// characters 51–56 and 58–63 become links; changing that string's wording moves the
			// links.
			spannableString.setSpan(new PrivacyPolicySpan("#0099EE"), 51, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableString.setSpan(new UserAgreementSpan("#0099EE"), 58, 64, 0);
			contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
			contentTextView.setText(spannableString);
			dialogBuilder = new AlertDialog.Builder(LoginActivity.this);
			dialogBuilder.setView(dialog);
			// Not cancelable, so the user has to pick one of the two buttons.
			dialogBuilder.setCancelable(false);
			dialogBuilder
					.setPositiveButton(R.string.alter_ok_continue, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Accepting stores both flags; the login click checks "isFirstInstall"
							// and the login result reads "SIGN".
							prefs.edit().putBoolean("isFirstInstall", true).apply();
							prefs.edit().putBoolean("SIGN", true).apply();
							dialog.cancel();
						}
					})
					.setNegativeButton(R.string.alter_cancel_exit, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							// Declining closes the screen without storing the flag, so the dialog
							// appears again on the next launch.
							finish();
						}
					});
			dialogBuilder.show();
		}
	}

	public void initNavBar() {
		boolean navBarVisible = NavUtils.isNavVisible(this);
		navLayout = (FrameLayout) findViewById(R.id.id_ishidenav);
		if (navBarVisible) {
			navLayout.setVisibility(View.VISIBLE);
		} else {
			navLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 2 matches the request code used in checkPermissions.
		if (requestCode == 2) {
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					//判断是否勾选禁止后不再询问
					ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
				}
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		// Runs on every return to this screen, for example after registration. If "remember" was
		// unchecked, the saved password was removed, so the password field comes back empty.
		loadSavedCredentials();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Only clears the reference if it still points to this instance, so destroying an older
		// instance does not wipe a newer one.
		if (currentInstance == this) {
			currentInstance = null;
		}
		super.onDestroy();
	}

	/**
	 * Initialize views
	 */
	public void initViews() {
		loginModel = new LoginModel();
		accountService = new AccountLoginApi();
		accountLoginTask = new AccountLoginTask();
		thirdPartyLoginTask = new ThirdPartyLoginTask();
		thirdPartyService = new ThirdPartyValidateApi();
		thirdPartyModel = new ValidateThirdModel();
		// Deletes that directory tree on each creation, then makes sure the app directory exists;
		// mkdir creates only the last level of the path.
		File file = new File("/sdcard/caringstar/");
		new AppUtils().deleteDirectory(file);
		String dir = AppUtils.getAppDirectory();
		File desDir =  new File(dir);
		if(!desDir.exists())
		{
			desDir.mkdir();
		}
		accountInput = (EditText) findViewById(R.id.Account_EditText);
        passwordInput = (EditText) findViewById(R.id.Password_EditText);

		registerView = (TextView) findViewById(R.id.Register_TextView);
		registerView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) 
			{
				AppUtils.openActivity(context , RegisterActivity.class);

			}
		});
		rememberCheckBox = (CheckBox) findViewById(R.id.RememberPassword_CheckBox);

		CheckBox cb = (CheckBox) findViewById(R.id.id_okCheckbox);

		forgotPasswordView = (TextView) findViewById(R.id.ForgotPassword_TextView);
		forgotPasswordView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AppUtils.openActivity(context, FindPasswordActivity.class);
			}
		});

		loginButton = (TextView)findViewById(R.id.Login_Button);
		loginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The account is checked untrimmed here and trimmed when copied into the model;
				// the password is never trimmed.
				if(accountInput.getText().toString().equals("")){
					//show account is empty
					Toast.makeText(context, R.string.Login_Account_Empty, Toast.LENGTH_SHORT).show();
				} else if (passwordInput.getText().toString().equals("")) {
					//show password is empty
					Toast.makeText(context, R.string.Login_Password_Empty, Toast.LENGTH_SHORT).show();
				} else {
					boolean isFirstInstall = prefs.getBoolean("isFirstInstall", false);
					// Login only proceeds after the consent dialog was accepted; otherwise a toast
					// is shown.
					if(isFirstInstall) {
						prefs.edit().putBoolean("SIGN", true).commit();
						loginModel.Name = accountInput.getText().toString().trim();
						loginModel.Pass = passwordInput.getText().toString();
						// When remember is checked, both account and password are saved. When it
						// is not, only the password is removed and the account stays.
						if (rememberCheckBox.isChecked()) {
							prefs.edit()
									.putString("LoginAccount", accountInput.getText().toString())
									.putString("LoginPassword", passwordInput.getText().toString())
									.commit();
						} else {
							prefs.edit().remove("LoginPassword").commit();
						}
						// An AsyncTask can execute only once, so each click needs a new instance;
						// reusing one would throw.
						accountLoginTask = new AccountLoginTask();
						accountLoginTask.executeOnExecutor(Executors.newCachedThreadPool());
						loadingDialog.show();
						//client account Login
					}
					else
						Toast.makeText(context, getString(R.string.systemSetting_check), Toast.LENGTH_SHORT).show();
				}
			}
		});

		AppUtils appUtils = new AppUtils();
		loadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.Login_Loding));
		// Cancelling the dialog cancels both tasks with interruption. A cancelled AsyncTask skips
		// onPostExecute, so no navigation or preference writes follow.
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				accountLoginTask.cancel(true);
				thirdPartyLoginTask.cancel(true);
			}
		});

	}

	/**
	 * Handle account login
	 *
	 */
	public class AccountLoginTask extends AsyncTask<String, String, String> {
		@Override
		public String doInBackground(String... params){
			// A new API object per request; onPostExecute calls its parse methods, so they read
			// this request's reply.
			accountService = new AccountLoginApi();
			return accountService.send(loginModel);
		}

		@Override
		public void onPostExecute(String result) {
			// "NetworkError" is the send result that marks a failed request, and it is checked
			// before any parsing.
			if("NetworkError".equals(result)){
				Toast.makeText(context, R.string.app_NetworkError, Toast.LENGTH_SHORT).show();
				//show network error
			} else if(accountService.parseResultCode() == AppConstants.statusCodeDefault) {
				//login success
				if(accountService.parseLoginType() == AppConstants.statusCode0){
					//bind account
					LoginUserInfoModel loginUserInfoModel = accountService.parseLoginUserInfo();
					//save info
                    prefs.edit()
						.putInt("UserID", loginUserInfoModel.Item.UserId)
						.putString("UserName", loginUserInfoModel.Item.Username)
						.putString("LoginName", loginUserInfoModel.Item.LoginName)
						.putString("UserHeadImage", loginUserInfoModel.Item.Avatar)
						.putString("AppDownloadURL", loginUserInfoModel.Item.CodeUrl)
						.putString("UserEmail", loginUserInfoModel.Item.Email)
						.putString("TimeZone", loginUserInfoModel.Item.Timezone)
						.putInt("DeviceCount", loginUserInfoModel.Item.DeviceCount)
						.putString("Access_Token", loginUserInfoModel.AccessToken)
						.commit();

					// "SIGN" is set true on consent and before each request from this screen, so
					// push is normally started here.
					if (prefs.getBoolean("SIGN",false)) {
						SysApplication.getInstance().initPush();
						SysApplication.getInstance().turnOnPush();
					}
					// Example: DeviceCount 2 rebinds the alias, opens the main screen and closes
					// this one. DeviceCount 0 marks "WaitFormMark" as "Login" and opens the wait
					// screen, keeping this one on the back stack.
					if(loginUserInfoModel.Item.DeviceCount > 0){
						//goto main page
						SysApplication.getInstance().rebindAlias(prefs);
                        AppUtils.openActivity(context, MainActivity.class);
						finish();
					} else {
						//goto wait page
						prefs.edit().putString("WaitFormMark", "Login").commit();
                        AppUtils.openActivity(context, WaitActivity.class);
					}
				} else if(accountService.parseLoginType() == AppConstants.statusCode1){
					//have not bind account
					LoginDeviceInfoModel loginDeviceInfoModel = accountService.parseLoginDeviceInfo();
					//save info
                    prefs.edit()
						.putInt("DeviceID", loginDeviceInfoModel.Item.DeviceId)
						.putString("DeviceName", loginDeviceInfoModel.Item.DeviceName)
						.putString("LoginName", loginDeviceInfoModel.Item.LoginName)
						.putString("TimeZone", loginDeviceInfoModel.Item.Timezone)
						.commit();
				}
				// Written for every successful login: the token from parseAccessToken replaces the
				// one stored above, and ThirdType -1 marks an account login rather than a
				// third-party one.
				prefs.edit()
					.putInt("LoginType", accountService.parseLoginType())
					.putString("Access_Token", accountService.parseAccessToken())
					.putInt("ThirdType",-1)
					.commit();

				// "LoginSuccess" is only set true here; it is never cleared when remember is
				// unchecked.
				if(rememberCheckBox.isChecked())
				{
					prefs.edit().putBoolean("LoginSuccess",true).commit();
				}
			} else if (accountService.parseResultCode() == AppConstants.statusCode1000) {
				//account is not exist
				Toast.makeText(context, context.getResources().getString(R.string.Login_AccountDoesNotExist), Toast.LENGTH_SHORT).show();
			} else {
				//login error
				Toast.makeText(context, context.getResources().getString(R.string.Login_Failure), Toast.LENGTH_SHORT).show();
			}

			// Reached on every reply path, so the loading dialog closes after success, a network
			// error or a failure code.
			loadingDialog.dismiss();
		}
	}

	/**
	 * Handle third-party login
	 *
	 */
	public class ThirdPartyLoginTask extends AsyncTask<String, String, String> {
		@Override
		public String doInBackground(String... params){
			// The third-party id and type come from preferences; when absent, "" and -1 are sent.
			thirdPartyModel.ThirdID = prefs.getString("ThirdID", "");
			thirdPartyModel.ThirdType = prefs.getInt("ThirdType", -1);
			thirdPartyService = new ThirdPartyValidateApi();
			return thirdPartyService.send(thirdPartyModel);
		}

		@Override
		public void onPostExecute(String result) {
			// Follows the same success flow as the account task, but with no push setup, no alias
			// rebind before opening the main screen and no token in the user-info write.
			if("NetworkError".equals(result)){
				//show network error
				Toast.makeText(context, R.string.app_NetworkError, Toast.LENGTH_SHORT).show();
			} else if(thirdPartyService.parseResultCode() == AppConstants.statusCodeDefault)
            {
				//login success
				if(thirdPartyService.parseLoginType() == AppConstants.statusCode0){
					//bind account
					LoginUserInfoModel loginUserInfoModel = thirdPartyService.parseLoginUserInfo();
					//save info
                    prefs.edit()
                            .putInt("UserID", loginUserInfoModel.Item.UserId)
                            .putString("UserName", loginUserInfoModel.Item.Username)
                            .putString("LoginName", loginUserInfoModel.Item.LoginName)
                            .putString("UserHeadImage", loginUserInfoModel.Item.Avatar)
                            .putString("AppDownloadURL", loginUserInfoModel.Item.CodeUrl)
                            .putString("UserEmail", loginUserInfoModel.Item.Email)
                            .putString("TimeZone", loginUserInfoModel.Item.Timezone)
                            .putInt("DeviceCount", loginUserInfoModel.Item.DeviceCount)
                            .commit();

					if(loginUserInfoModel.Item.DeviceCount > 0){
						//goto main page
                        AppUtils.openActivity(context, MainActivity.class);
						finish();
					} else {
						//goto wait page
						prefs.edit().putString("WaitFormMark", "Login").commit();
                        AppUtils.openActivity(context, WaitActivity.class);
					}
				} else if(thirdPartyService.parseLoginType() == AppConstants.statusCode1){
					//have not bind account
					LoginDeviceInfoModel loginDeviceInfoModel = thirdPartyService.parseLoginDeviceInfo();
					//save info
                    prefs.edit()
                            .putInt("DeviceID", loginDeviceInfoModel.Item.DeviceId)
                            .putString("DeviceName", loginDeviceInfoModel.Item.DeviceName)
                            .putString("LoginName", loginDeviceInfoModel.Item.LoginName)
                            .putString("TimeZone", loginDeviceInfoModel.Item.Timezone)
                            .commit();
				}
				// After success, the third-party identity returned by the server replaces the
				// stored ThirdType, ThirdName, ThirdID and ThirdImg.
				ValidateThirdReturnModel validateThirdReturnModel = thirdPartyService.parseThirdReturn();
				prefs.edit()
					.putInt("LoginType", thirdPartyService.parseLoginType())
					.putString("Access_Token", thirdPartyService.parseAccessToken())
					.putInt("ThirdType", validateThirdReturnModel.ThirdParty.ThirdType)
					.putString("ThirdName", validateThirdReturnModel.ThirdParty.ThirdName)
					.putString("ThirdID", validateThirdReturnModel.ThirdParty.ThirdID)
					.putString("ThirdImg", validateThirdReturnModel.ThirdParty.ThirdImg)
					.commit();


				// Called for any success result, whichever login type was returned.
				SysApplication.getInstance().resetAlias();
			} else if(thirdPartyService.parseResultCode() == AppConstants.statusCode1702){
				//bind account
				AppUtils.openActivity(context, BindingAccountActivity.class);
			}

			// Result codes other than success and 1702 close the dialog with no message.
			loadingDialog.dismiss();
		}
	}


	/**
	 * Makes part of the consent text open the user agreement when tapped.
	 */
	public class UserAgreementSpan extends ClickableSpan {
		public String color;

		public UserAgreementSpan(String color) {
			this.color = color;
		}

		@Override
		public void onClick(View widget) {
			AppUtils.openActivity(context,UserAgressment_Activity.class);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Only the color is set and super is not called, so the text gets no default link
			// underline; the color must be a string Color.parseColor accepts, such as "#0099EE".
			ds.setColor(Color.parseColor(this.color));

		}
	}

	/**
	 * Makes part of the consent text open the privacy policy when tapped, drawn in the given
	 * color.
	 */
	public class PrivacyPolicySpan extends ClickableSpan {
		public String color;

		public PrivacyPolicySpan(String color) {
			this.color = color;
		}

		@Override
		public void onClick(View widget) {
			AppUtils.openActivity(context,PrivacyPolicy_Activity.class);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor(this.color));
		}
	}

	public void checkPermissions() {
		// Runtime permission checks apply only from API 23; on older versions nothing is
		// requested.
		if (Build.VERSION.SDK_INT >= 23) {
			for (int i = 0; i < permissions.length; i++) {
				if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					pendingPermissions.add(permissions[i]);
				}
			}
			// Only the permissions not yet granted are requested, under request code 2. Because
			// pendingPermissions is never cleared, a second call would add duplicates.
			if (!pendingPermissions.isEmpty()) {
				ActivityCompat.requestPermissions(this, pendingPermissions.toArray(new String[pendingPermissions.size()]), 2);
			}
		}
	}
}
