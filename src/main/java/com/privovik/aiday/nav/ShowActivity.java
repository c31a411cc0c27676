/*
 * Acts as the launch screen: after a one-second pause it checks the stored LoginSuccess flag. It
 * then either sends the user to LoginActivity or replays the saved account name and password
 * against the login API in the background. The saved credentials are read once in initialize into
 * loginModel, which LoginTask sends. The parsed reply is written back into the "globalvariable"
 * preferences before the next screen opens. SplashTask must run before LoginTask, because
 * SplashTask decides whether a silent login is tried at all.
 */
package com.privovik.aiday.nav;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.network.request.AccountLoginApi;
import app.util.AppConstants;
import app.util.AppUtils;

import com.privovik.Model.LoginDeviceInfoModel;
import com.privovik.Model.LoginModel;
import com.privovik.Model.LoginUserInfoModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutUser.LoginActivity;
import com.privovik.aiday.aboutUser.PrivacyPolicy_Activity;
import com.privovik.aiday.addDevice.WaitActivity;
import com.privovik.aiday.myaccount.UserAgressment_Activity;
import com.privovik.application.SysApplication;

import java.util.concurrent.Executors;

public class ShowActivity extends AppCompatActivity {

    /**
     * Opened in initialize on the "globalvariable" file; both tasks and the static getSharedPrefs
     * read it, so it must be set before SplashTask finishes.
     */
    public SharedPreferences sharedPrefs;

    public Context context;

    // Api接口
    public AccountLoginApi loginApi;

    public LoginModel loginModel;
    // 登录异步请求类
    public LoginTask loginTask;


    /**
     * Reruns the splash check from a view click; each call builds a new SplashTask because an
     * AsyncTask instance can be executed only once.
     */
    public void getGotoView(View view) {
        new SplashTask().execute("");
    }

    // 隐私政策
    public void gotoPrivateActivity(View view){
        AppUtils.openActivity(context, PrivacyPolicy_Activity.class);
    }

    public void gotoUserAgressmentActivity(View view){
        AppUtils.openActivity(context, UserAgressment_Activity.class);
    }

    // 初始化方法
    public void initialize() {

        // 实例化参数
        sharedPrefs = getSharedPreferences("globalvariable",MODE_PRIVATE);
        context = this;

        // This instance is replaced in SplashTask before it is ever executed, since an AsyncTask
        // can run only once.
        loginTask = new LoginTask();
        loginApi = new AccountLoginApi();
        loginModel = new LoginModel();
        // Missing keys yield empty strings, so these fields are never null when LoginTask sends
        // the model.
        loginModel.Name = sharedPrefs.getString("LoginAccount","");
        loginModel.Pass = sharedPrefs.getString("LoginPassword","");

        // Started last so that sharedPrefs and loginModel are ready when onPostExecute reads them.
        new SplashTask().execute("");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show);
        initialize();
    }

    /**
     * Gives a fixed delay off the main thread: doInBackground sleeps 1000 ms and returns null,
     * then onPostExecute routes the user on the main thread.
     */
    public class SplashTask extends AsyncTask<String, Integer, Integer> {
        @Override
        public Integer doInBackground(String... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Integer unused) {

            // Example: on a first launch there is no LoginSuccess key, so the default false opens
            // LoginActivity and closes this screen; after a stored successful login the flag is
            // true and a silent login starts instead.
            if (sharedPrefs.getBoolean("LoginSuccess", false)){

                // 登录
                loginTask = new LoginTask();
                // Runs on a new cached thread pool rather than the default serial executor, so it
                // does not queue behind other AsyncTasks.
                loginTask.executeOnExecutor(Executors.newCachedThreadPool());

            }else {
                Intent intent = new Intent(ShowActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }

            super.onPostExecute(unused);
        }
    }


    public class LoginTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... params) {
            // A fresh AccountLoginApi is stored in the field on each run, because onPostExecute
            // parses the reply from that same object.
            loginApi = new AccountLoginApi();
            return loginApi.send(loginModel);
        }

        @Override
        public void onPostExecute(String result) {

            // A result equal to "NetworkError" counts as a failed request and, like a status code
            // other than statusCodeDefault, leads to LoginActivity.
            if (!result.equals( "NetworkError")) {

                if (loginApi.parseResultCode() == AppConstants.statusCodeDefault) {

                    LoginUserInfoModel userInfoModel;
                    LoginDeviceInfoModel deviceInfoModel;

                    // Push is initialised, turned on and its alias rebound only when the SIGN flag
                    // is stored as true.
                    if (sharedPrefs.getBoolean("SIGN", false)){
                        SysApplication.getInstance().initPush();
                        SysApplication.getInstance().turnOnPush();
                        SysApplication.getInstance().rebindAlias(sharedPrefs);
                    }

                    // The login type picks which model is parsed: statusCode0 stores user fields,
                    // statusCode1 stores device fields.
                    if (loginApi.parseLoginType() == AppConstants.statusCode0) {

                        userInfoModel = loginApi.parseLoginUserInfo();

                        // commit writes synchronously, so these values are saved before the next
                        // screen is opened.
                        sharedPrefs.edit()
                                .putInt("UserID", userInfoModel.Item.UserId)
                                .putString("UserName", userInfoModel.Item.Username)
                                .putString("LoginName", userInfoModel.Item.LoginName)
                                .putString("UserHeadImage", userInfoModel.Item.Avatar)
                                .putString("AppDownloadURL",userInfoModel.Item.CodeUrl)
                                .putString("UserEmail",userInfoModel.Item.Email)
                                .putString("TimeZone",userInfoModel.Item.Timezone)
                                .putInt("DeviceCount",userInfoModel.Item.DeviceCount)
                                .commit();

                        // Example: DeviceCount 2 opens MainActivity; DeviceCount 0 starts
                        // LoginActivity, stores "Login" under WaitFormMark, then opens
                        // WaitActivity.
                        if (userInfoModel.Item.DeviceCount > 0) {
                            AppUtils.openActivity(getContext(ShowActivity.this), MainActivity.class);
                            ShowActivity.this.finish();
                        } else {
                            Intent intent = new Intent(ShowActivity.this, LoginActivity.class);
                            startActivity(intent);

                            // 设置进入等待页面的标识
                            getSharedPrefs(ShowActivity.this).edit().putString("WaitFormMark","Login").commit();

                            AppUtils.openActivity(getContext(ShowActivity.this),WaitActivity.class);
                            ShowActivity.this.finish();
                        }

                    } else if (loginApi.parseLoginType() == AppConstants.statusCode1) {
                        deviceInfoModel = loginApi.parseLoginDeviceInfo();
                        sharedPrefs.edit()
                                .putInt("DeviceID", deviceInfoModel.Item.DeviceId)
                                .putString("DeviceName", deviceInfoModel.Item.DeviceName)
                                .putString("LoginName", deviceInfoModel.Item.LoginName)
                                .putString("TimeZone", deviceInfoModel.Item.Timezone)
                                .commit();
                        // A device-type login stores the device fields and returns to
                        // LoginActivity rather than the main screen.
                        AppUtils.openActivity(getContext(ShowActivity.this), LoginActivity.class);
                        ShowActivity.this.finish();
                    }

                    // finish only schedules the close, so this still runs after either branch
                    // above; a successful reply of any other login type stores these values
                    // without navigating.
                    sharedPrefs.edit()
                            .putInt("LoginType", loginApi.parseLoginType())
                            .putString("Access_Token", loginApi.parseAccessToken())

                            /*设置用户已经登录*/
                            .putBoolean("LoginSuccess", true)
                            .commit();

                } else {
                    Intent intent = new Intent(ShowActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }else {
                Intent intent = new Intent(ShowActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    // Back键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back on this screen opens LoginActivity and closes the splash, whatever the tasks are
        // doing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ShowActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        return false;
    }

    //-------------Getter And Setter--------------

    public static SharedPreferences getSharedPrefs(ShowActivity activity) {
        // These static accessors take the activity explicitly; LoginTask uses getSharedPrefs and
        // getContext to reach the outer instance's fields.
        return activity.sharedPrefs;
    }

    public static LoginTask getLoginTask(ShowActivity activity) {
        return activity.loginTask;
    }

    public static LoginTask setLoginTask(ShowActivity activity, LoginTask loginTask) {
        activity.loginTask = loginTask;
        return loginTask;
    }

    public static AccountLoginApi getLoginApi(ShowActivity activity) {
        return activity.loginApi;
    }

    public static AccountLoginApi setLoginApi(ShowActivity activity, AccountLoginApi loginApi) {
        activity.loginApi = loginApi;
        return loginApi;
    }

    public static LoginModel getLoginModel(ShowActivity activity) {
        return activity.loginModel;
    }

    public static Context getContext(ShowActivity activity) {
        return activity.context;
    }
}
