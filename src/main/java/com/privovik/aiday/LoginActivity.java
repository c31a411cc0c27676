/*
 * Signs a user in, either with account and password or by validating a stored third-party
 * identity, and writes the server's answer into the shared preferences file "globalvariable" for
 * later screens to read. onCreate builds the services, tasks and views, then fills the fields from
 * saved credentials. On API 23 and above it also requests any permissions that are missing. The
 * login button checks the input, copies it into the shared LoginModel and runs a fresh LoginTask
 * on a worker thread while the progress dialog shows. Each task makes its blocking service call in
 * doInBackground, then in onPostExecute branches on result code and login type, stores profile
 * keys, opens the next screen and dismisses the dialog.
 */
package com.privovik.aiday;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import core.ui.statusbar.StatusBarStyler;
import core.app.api.LoginService;
import core.app.api.ValidateThirdService;
import core.app.util.ResultCode;
import core.app.util.AppUtils;

import cn.jpush.android.api.InstrumentedActivity;

import com.privovik.Model.LoginDeviceInfoModel;
import com.privovik.Model.LoginModel;
import com.privovik.Model.LoginUserInfoModel;
import com.privovik.Model.ValidateThirdModel;
import com.privovik.Model.ValidateThirdReturnModel;
import com.privovik.Util.SysApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class LoginActivity extends InstrumentedActivity
{
    /**
     * Static and set in onCreate, so it points at the most recently created login screen until
     * another one replaces it.
     */
    public static LoginActivity			instance						=	null;

    public Context						context;
    public EditText 					AccountEditText,
                                        PasswordEditText;
    public TextView					RegisterTextView,
                                        ForgotPasswordTextView,
                                        LoginButton;
    public CheckBox					RememberPasswordCheckBox;
    public SharedPreferences 			sharedPrefs;
    public LoginModel 					loginModel;
    public LoginService                     loginApi;
    public LoginTask 					loginTask;
    public Dialog						progressDialog;
    public ValidateThirdModel			thirdPartyModel;
    public ValidateThirdService          thirdPartyApi;
    public ThirdPartyLoginTask 		thirdPartyLoginTask;

    /**
     * Filled by checkPermissions with each required permission that is not yet granted, then
     * passed as one array to a single request.
     */
    public List<String> 				pendingPermissions 				=	new ArrayList<String>();
    /**
     * Checked at startup. SYSTEM_ALERT_WINDOW is handled apart in checkPermissions because it is
     * granted through the overlay settings screen, not through the runtime permission dialog.
     */
    public String [] requiredPermissions								=	new String[]{
                                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                                                Manifest.permission.ACCESS_FINE_LOCATION,
                                                                                Manifest.permission.CAMERA,
                                                                                Manifest.permission.CALL_PHONE,
                                                                                Manifest.permission.RECORD_AUDIO,
                                                                                Manifest.permission.READ_CONTACTS,
                                                                                Manifest.permission.SYSTEM_ALERT_WINDOW,
                                                                                Manifest.permission.ACCESS_COARSE_LOCATION};


    /**
     * Missing keys give empty strings, so a first launch shows blank fields. Also called from
     * onResume, so any unsaved typing is replaced by the stored values each time the screen
     * returns.
     */
    public void fillSavedCredentials() {
        AccountEditText.setText(sharedPrefs.getString("LoginAccount", ""));
        PasswordEditText.setText(sharedPrefs.getString("LoginPassword", ""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_view);

        context 																   =	this;
        // Mode 0 is MODE_PRIVATE. MainActivity opens the same "globalvariable" file, and every
        // login result below is written into it.
        sharedPrefs																   =	getSharedPreferences("globalvariable", 0);
        instance 																   =	this;
        StatusBarStyler.setColor(this, this.getResources().getColor(R.color.Color_White));

        this.loginModel 															=	new LoginModel();
        this.loginApi															=	new LoginService();

        // Both tasks are created up front so the dialog's cancel listener always has a non-null
        // task to cancel, even before any login has run.
        this.loginTask 															=	new LoginTask();
        this.thirdPartyLoginTask 													= 	new ThirdPartyLoginTask();
        
        this.thirdPartyApi 														=	new ValidateThirdService();
        this.thirdPartyModel													 	=	new ValidateThirdModel();

        // Any exception from creating this directory is ignored, and startup continues.
        try {
            new AppUtils().makeDirs(new File("/sdcard/caringstar/"));
        } catch (Exception e) {
        }
        
        // initViews must run before fillSavedCredentials, because it looks up the EditTexts that
        // method writes into.
        initViews();
        fillSavedCredentials();

        // Runtime permissions and Settings.canDrawOverlays exist only from API 23 (M), so older
        // devices skip the whole check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        }
    }
    
    /**
     * Static accessors that take the activity explicitly. The listeners and tasks below read and
     * replace state through them.
     */
    public static Context getContext(LoginActivity activity)
    {
        return activity.context;
    }
    public static EditText getAccountEditText(LoginActivity activity)
    {
        return activity.AccountEditText;
    }
    public static ValidateThirdModel getThirdPartyModel(LoginActivity activity){
    	return activity.thirdPartyModel;
    }
    public static ValidateThirdService getThirdPartyApi(LoginActivity activity){
    	return activity.thirdPartyApi;
    }
    /**
     * Assigns and returns the new service, so a caller can replace it and use it in one
     * expression.
     */
    public static ValidateThirdService setThirdPartyApi(LoginActivity activity,ValidateThirdService thirdPartyApi){
    	return activity.thirdPartyApi = thirdPartyApi;
    }
    public static EditText getPasswordEditText(LoginActivity activity)
    {
        return activity.PasswordEditText;
    }
    public static LoginModel getLoginModel(LoginActivity activity)
    {
        return activity.loginModel;
    }
    public static CheckBox getRememberPasswordCheckBox(LoginActivity activity)
    {
        return activity.RememberPasswordCheckBox;
    }
    public static SharedPreferences getSharedPrefs(LoginActivity activity)
    {
        return activity.sharedPrefs;
    }
    public static LoginTask getLoginTask(LoginActivity activity)
    {
        return activity.loginTask;
    }
    /**
     * Returns the task just stored, like setThirdPartyApi.
     */
    public static LoginTask setLoginTask(LoginActivity activity, LoginTask loginTask)
    {
        return activity.loginTask = loginTask;
    }
    public static Dialog getProgressDialog(LoginActivity activity)
    {
        return activity.progressDialog;
    }
    
    public static ThirdPartyLoginTask getThirdPartyLoginTask(LoginActivity activity)
    {
        return activity.thirdPartyLoginTask;
    }
    
    
    public static LoginService getLoginApi(LoginActivity activity)
    {
        return activity.loginApi;
    }
    public static LoginService setLoginApi(LoginActivity activity,LoginService loginApi)
    {
        return activity.loginApi = loginApi;
    }
    /**
     * Handler call back for request permissions result.
     *
     * @param requestCode  Code Request code
     * @param permissions  String[] permissions
     * @param grantResults int[] grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // For each denied permission the rationale is only queried. The returned boolean is not
        // used, and the results are then passed on to the superclass unchanged.
        for (int i = 0; i < grantResults.length; ++i) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }


        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onResume()
    {
        // Stored credentials are reloaded before the superclass resume runs.
        fillSavedCredentials();
    	super.onResume();
    }
    
    public void initViews()
    {
    	// mkdir creates only the last path segment, so nothing is created if the parent directory
    	// is missing.
    	File dir = new File(AppUtils.getStorageDirPath());
		if(!dir.exists()){
			dir.mkdir();
		}
        
        this.AccountEditText 													=	(EditText)findViewById(R.id.Account_EditText);
        this.PasswordEditText 													=	(EditText)findViewById(R.id.Password_EditText);

        this.RegisterTextView 													=	(TextView)findViewById(R.id.Register_TextView);
        // Opens registration without finishing this screen, so Back returns here.
        this.RegisterTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                AppUtils.startActivity(getContext(LoginActivity.this), RegisterActivity.class);
            }
        });

        this.RememberPasswordCheckBox 											=	(CheckBox)findViewById(R.id.RememberPassword_CheckBox);

        this.ForgotPasswordTextView 												=	(TextView)findViewById(R.id.ForgotPassword_TextView);
        this.ForgotPasswordTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                AppUtils.startActivity(getContext(LoginActivity.this), FindPasswordActivity.class);
            }
        });
        /********************************************************************************
         *************************************登录按钮**********************************
         ********************************************************************************/
        this.LoginButton 														=	(TextView)findViewById(R.id.Login_Button);
        this.LoginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty account is reported first, so with both fields empty only the account
                // toast appears. The check uses the raw text: an account of "  " passes here, then
                // trim turns it into "" on the model.
                if(getAccountEditText(LoginActivity.this).getText().toString().equals(""))
                {
                    Toast.makeText(getContext(LoginActivity.this), R.string.Login_Account_Empty, Toast.LENGTH_SHORT).show();
                }
                else if(getPasswordEditText(LoginActivity.this).getText().toString().equals(""))
                {
                    Toast.makeText(getContext(LoginActivity.this), R.string.Login_Password_Empty, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    getLoginModel(LoginActivity.this).Name 										=	getAccountEditText(LoginActivity.this).getText().toString().trim();
                    // The password is not trimmed, unlike the account, so leading and trailing
                    // spaces are sent as typed.
                    getLoginModel(LoginActivity.this).Pass 									= 	getPasswordEditText(LoginActivity.this).getText().toString();
                    // When checked, both values are saved as typed, with the account untrimmed.
                    // When unchecked, only the password is removed, so the account still prefills
                    // next time.
                    if(getRememberPasswordCheckBox(LoginActivity.this).isChecked())
                    {
                        getSharedPrefs(LoginActivity.this).edit().putString("LoginAccount", getAccountEditText(LoginActivity.this).getText().toString())
                                                               .putString("LoginPassword", getPasswordEditText(LoginActivity.this).getText().toString())
                                                               .commit();
                    }
                    else
                    {
                        getSharedPrefs(LoginActivity.this).edit().remove("LoginPassword").commit();
                    }
                    // A new task is needed for each click because an AsyncTask instance can
                    // execute only once; calling execute again on the old one throws
                    // IllegalStateException.
                    setLoginTask(LoginActivity.this, new LoginTask());
                    // A new cached thread pool is created for each login, so this task never waits
                    // behind other AsyncTasks. The empty String array is not read by
                    // doInBackground.
                    getLoginTask(LoginActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);

                    // progressDialog is created at the end of initViews, before any click can
                    // arrive, so it is non-null here.
                    getProgressDialog(LoginActivity.this).show();
                }
            }
        });
        // The dialog is cancelable, so the Back key can close it while a request is pending.
        this.progressDialog =new AppUtils().createLoadingDialog(this.context, this.context.getResources().getString(R.string.Login_Loding));
        this.progressDialog.setCancelable(true);
        // Cancelling the dialog cancels both tasks. cancel(true) may interrupt the worker thread,
        // and a cancelled AsyncTask runs onCancelled instead of onPostExecute, so nothing is
        // stored and no screen opens.
        this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                getLoginTask(LoginActivity.this).cancel(true);
                getThirdPartyLoginTask(LoginActivity.this).cancel(true);
            }
        });
        
      
    }
    
    /**
     * Runs one password login. The blocking call runs on a worker thread, and onPostExecute reads
     * the service's parsed state on the main thread.
     */
    public class LoginTask extends AsyncTask<String, String , String>
    {
        @Override
        public String doInBackground(String... params)
        {
            // A new LoginService is created for each run, so the result code, type and user info
            // read in onPostExecute come from this request.
            setLoginApi(LoginActivity.this,new LoginService());
            String result = getLoginApi(LoginActivity.this).login(getLoginModel(LoginActivity.this));
            return result;
        }

        @Override
        public void onPostExecute(String result)
        {
            // The returned string is checked only for "NetworkError". Any other value leads to the
            // service's parsed result code.
            if("NetworkError".equals(result)){
                Toast.makeText(getContext(LoginActivity.this), R.string.app_NetworkError, Toast.LENGTH_SHORT).show();
            }else{
                /*******************************************************************
                 * 登陆成功获取到数据后判断是用户还是设备                                       *
                 ********************************************************************/
                if(getLoginApi(LoginActivity.this).getResultCode() == ResultCode.SUCCESS)
                {
                    // After a success, the login type chooses between a user account and a device
                    // account; each one stores a different set of keys.
                    if(getLoginApi(LoginActivity.this).getLoginType() == ResultCode.TYPE_USER)
                    {
                        //如果认证为用户
                        LoginUserInfoModel UserInfo 										=	getLoginApi(LoginActivity.this).getUserInfo();
                        // The user's profile and its token are stored. ThirdPartyLoginTask writes
                        // the same key names, so whichever login finished last defines them.
                        getSharedPrefs(LoginActivity.this).edit().putInt("UserID", UserInfo.Item.UserId)
                                                                   .putString("UserName", UserInfo.Item.Username)
                                                                   .putString("LoginName", UserInfo.Item.LoginName)
                                                                   .putString("UserHeadImage", UserInfo.Item.Avatar)
                                                                   .putString("AppDownloadURL", UserInfo.Item.CodeUrl)
                                                                   .putString("UserEmail", UserInfo.Item.Email)
                                                                   .putString("TimeZone", UserInfo.Item.Timezone)
                                                                   .putInt("DeviceCount", UserInfo.Item.DeviceCount)
                                                                   .putString("Access_Token", UserInfo.AccessToken)
                                                                   .commit();

                        // With one or more devices, the user goes to the main screen and this
                        // screen finishes. With zero devices, WaitFormMark is set to "Login", the
                        // wait screen opens, and this screen stays on the back stack.
                        if(UserInfo.Item.DeviceCount > 0){
                            AppUtils.startActivity(getContext(LoginActivity.this), MainActivity.class);
                            finish();
                        }else{
                            getSharedPrefs(LoginActivity.this).edit().putString("WaitFormMark", "Login").commit();
                            AppUtils.startActivity(getContext(LoginActivity.this), WaitActivity.class);
                        }
                    }
                    else if(getLoginApi(LoginActivity.this).getLoginType() == ResultCode.TYPE_DEVICE)
                    {
                        //如果认证为设备
                        LoginDeviceInfoModel DeviceInfo 									=	getLoginApi(LoginActivity.this).getDeviceInfo();
                        // The device branch stores identifiers but opens no screen, so the login
                        // screen stays in front.
                        getSharedPrefs(LoginActivity.this).edit().putInt("DeviceID", DeviceInfo.Item.DeviceId)
                                                                   .putString("DeviceName", DeviceInfo.Item.DeviceName)
                                                                   .putString("LoginName", DeviceInfo.Item.LoginName)
                                                                   .putString("TimeZone", DeviceInfo.Item.Timezone)
                                                                   .commit();
                    }


                    // Written after either branch. This Access_Token from getAccessToken replaces
                    // the one just saved from UserInfo. ThirdType is reset to -1, the same default
                    // ThirdPartyLoginTask reads when the key is absent.
                    getSharedPrefs(LoginActivity.this).edit().putInt("LoginType", getLoginApi(LoginActivity.this).getLoginType())
                                                               .putString("Access_Token", getLoginApi(LoginActivity.this).getAccessToken())
                                                               .putInt("ThirdType", -1)
                                                               .commit();
                    // LoginSuccess is only ever set to true in this class and never cleared here.
                    if(getRememberPasswordCheckBox(LoginActivity.this).isChecked()){
                        getSharedPrefs(LoginActivity.this).edit().putBoolean("LoginSuccess", true).commit();
                    }
                    // Push notifications are configured only after a successful login.
                    SysApplication.getInstance().configurePushNotification();
                }
                else if(getLoginApi(LoginActivity.this).getResultCode() == ResultCode.ACCOUNT_NOT_FOUND)
                {
                    // An unknown account gets its own message; every other failure code falls to
                    // the generic toast below.
                    Toast.makeText(getContext(LoginActivity.this), getContext(LoginActivity.this).getResources().getString(R.string.Login_AccountDoesNotExist), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getContext(LoginActivity.this), getContext(LoginActivity.this).getResources().getString(R.string.Login_Failure), Toast.LENGTH_SHORT).show();
                }
            }
            // Reached on every path through onPostExecute, including network errors and failed
            // logins.
            getProgressDialog(LoginActivity.this).dismiss();
        }
    }

    /**
     * Validates a stored third-party identity. ThirdID and ThirdType are read from preferences
     * when the task runs, so they must be saved before execution. In this class it is only created
     * and cancelled.
     */
    public class ThirdPartyLoginTask extends AsyncTask<String, String , String>
    {
        @Override
        public String doInBackground(String... params)
        {
        	// Missing keys become "" and -1 on the model.
        	getThirdPartyModel(LoginActivity.this).ThirdID = getSharedPrefs(LoginActivity.this).getString("ThirdID", "");
        	getThirdPartyModel(LoginActivity.this).ThirdType = getSharedPrefs(LoginActivity.this).getInt("ThirdType", -1);
        	// A new service for each run, so the state read in onPostExecute belongs to this
        	// validation.
        	setThirdPartyApi(LoginActivity.this,new ValidateThirdService());
        	String result = getThirdPartyApi(LoginActivity.this).validate(getThirdPartyModel(LoginActivity.this));
            return result;
        }

        @Override
        public void onPostExecute(String result)
        {
        	if("NetworkError".equals(result)){
        		 Toast.makeText(getContext(LoginActivity.this), R.string.app_NetworkError, Toast.LENGTH_SHORT).show();
        	}else{
        		 /*******************************************************************
                  * 登陆成功获取到数据后判断是用户还是设备                                       *
                  ********************************************************************/
        		 if(getThirdPartyApi(LoginActivity.this).getResultCode() == ResultCode.SUCCESS){
        			 // Same user and device split as in LoginTask, but the results come from the
        			 // third-party service.
        			 if(getThirdPartyApi(LoginActivity.this).getLoginType() == ResultCode.TYPE_USER){
                         //如果认证为用户
        				 LoginUserInfoModel UserInfo 										=	getThirdPartyApi(LoginActivity.this).getUserInfo();
						// Unlike LoginTask, Access_Token is not in this write; it is stored from
						// getAccessToken further down.
						getSharedPrefs(LoginActivity.this).edit().putInt("UserID", UserInfo.Item.UserId)
														   .putString("UserName", UserInfo.Item.Username)
														   .putString("LoginName", UserInfo.Item.LoginName)
														   .putString("UserHeadImage", UserInfo.Item.Avatar)
														   .putString("AppDownloadURL", UserInfo.Item.CodeUrl)
														   .putString("UserEmail", UserInfo.Item.Email)
														   .putString("TimeZone", UserInfo.Item.Timezone)
														   .putInt("DeviceCount", UserInfo.Item.DeviceCount)
														   .commit();
                         //判断设备数，如果大于0则进入主页面
						if(UserInfo.Item.DeviceCount > 0){
							 // Same rule as LoginTask: having devices leads to the main screen and
							 // finishes the login screen.
							 AppUtils.startActivity(getContext(LoginActivity.this), MainActivity.class);
						     finish();
						}else{
                            //没有设备则进入等待页面
							 getSharedPrefs(LoginActivity.this).edit().putString("WaitFormMark", "Login").commit();
							 AppUtils.startActivity(getContext(LoginActivity.this), WaitActivity.class);
						}
        			 }else if(getThirdPartyApi(LoginActivity.this).getLoginType() == ResultCode.TYPE_DEVICE){
        				//如果认证为设备
						LoginDeviceInfoModel DeviceInfo 									=	getThirdPartyApi(LoginActivity.this).getDeviceInfo();
						// As in LoginTask, a device login stores identifiers and does not
						// navigate.
						getSharedPrefs(LoginActivity.this).edit().putInt("DeviceID", DeviceInfo.Item.DeviceId)
														    .putString("DeviceName", DeviceInfo.Item.DeviceName)
														    .putString("LoginName", DeviceInfo.Item.LoginName)
														    .putString("TimeZone", DeviceInfo.Item.Timezone)
														    .commit();
        			 }
        			 // The server's third-party identity replaces the ThirdID and ThirdType read
        			 // at the start, so the next validation sends those values.
        			 ValidateThirdReturnModel UserInfo = getThirdPartyApi(LoginActivity.this).getThirdReturnModel();
        			 getSharedPrefs(LoginActivity.this).edit().putInt("LoginType", getThirdPartyApi(LoginActivity.this).getLoginType())
											 		      .putString("Access_Token", getThirdPartyApi(LoginActivity.this).getAccessToken())
											 		      .putInt("ThirdType", UserInfo.ThirdParty.ThirdType)
											 		      .putString("ThirdName", UserInfo.ThirdParty.ThirdName)
											 		      .putString("ThirdID", UserInfo.ThirdParty.ThirdID)
											 		      .putString("ThirdImg", UserInfo.ThirdParty.ThirdImg)
											 		      .commit();
					 SysApplication.getInstance().configurePushNotification();
					 
        		 }else if(getThirdPartyApi(LoginActivity.this).getResultCode() == ResultCode.THIRD_NOT_BOUND){
        			 //第一次授权，进入绑定账号界面
     				 AppUtils.startActivity(getContext(LoginActivity.this), BindingAccountActivity.class);
        		 }
        	}
        	 // Result codes other than SUCCESS and THIRD_NOT_BOUND show no message. The dialog is
        	 // still dismissed on every path.
        	 getProgressDialog(LoginActivity.this).dismiss();
        }
    }
    /**
     * Walks requiredPermissions once. When overlays are not allowed, it opens the system overlay
     * settings page for this package. Every other ungranted permission is queued, and all of them
     * are requested in one dialog. Settings.canDrawOverlays is an API 23 call, and onCreate calls
     * this only on M and above.
     */
    public void checkPermissions() {
        for (int i = 0; i < requiredPermissions.length; i++) {
            if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(requiredPermissions[i])) {
                if (!Settings.canDrawOverlays(this)) {
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                }
            } else if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(requiredPermissions[i]);
            }
        }
        if (!pendingPermissions.isEmpty()) {
            // Request code 2 is sent back in onRequestPermissionsResult. Nothing is requested when
            // all permissions are already granted.
            ActivityCompat.requestPermissions(this, pendingPermissions.toArray(new String[pendingPermissions.size()]), 2);
        }
    }
}
