/*
 * Startup screen that decides where the user goes next. On the first launch it shows a consent
 * dialog and waits; getGotoView stores the consent and starts the splash. Later launches go
 * straight to the splash. SplashTask waits one second, then either goes to LoginActivity or, if an
 * earlier login succeeded, runs LoginTask with the stored account and password. LoginTask saves
 * the returned user or device data and the token, then opens MainActivity, WaitActivity or
 * LoginActivity.
 */
package com.privovik.aiday;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import app.common.api.ApiClient;
import app.common.util.ResultCode;
import app.common.util.AppUtils;

import cn.jpush.android.api.InstrumentedActivity;

import com.privovik.Model.LoginDeviceInfoModel;
import com.privovik.Model.LoginModel;
import com.privovik.Model.LoginUserInfoModel;
import com.privovik.Util.SysApplication;

import java.util.concurrent.Executors;

public class ShowActivity extends InstrumentedActivity
{
	private SharedPreferences prefs;            //存储读取相关信息
	private Context context;					//上下文
	private ApiClient apiClient;                //用户登录Api
	private LoginModel loginModel;				//登录数据传递Model
	private LoginTask loginTask;				//登录Task
	/**
	 * Stays null when the consent was already given, which is why getGotoView checks it before
	 * dismissing.
	 */
	private AlertDialog consentDialog;


	public void getGotoView(View view)
	{
		// Storing true makes onCreate skip the consent dialog on later launches.
		prefs.edit().putBoolean("isFirstInstall",true).apply();
		if (consentDialog != null)
		{
			consentDialog.dismiss();
		}
		new SplashTask().execute("");
	}

	public void gotoPrivateActivity(View view)
	{
		AppUtils.openActivity(context, PrivacyPolicy_Activity.class);
	}

	public void gotoUserAgressmentActivity(View view)
	{
		AppUtils.openActivity(context, UserAgressment_Activity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show);

		prefs = getSharedPreferences("globalvariable", 0);
		context = this;
		loginTask = new LoginTask();
		apiClient = new ApiClient();
		loginModel = new LoginModel();
		// Stored credentials, empty strings if none; LoginTask uses them only when LoginSuccess is
		// set.
		loginModel.Name = prefs.getString("LoginAccount", "");
		loginModel.Pass = prefs.getString("LoginPassword", "");

		if (prefs.getBoolean("isFirstInstall",false))
		{
			new SplashTask().execute("");
		}else
		{
			View view=LayoutInflater.from(this).inflate(R.layout.alter_msg,null);
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setView(view);
			// Dismissing the consent dialog without accepting closes the app screen.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					finish();
				}
			});
			consentDialog = builder.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			// Back opens the login screen instead of simply closing; false is returned for every
			// key.
			case KeyEvent.KEYCODE_BACK:
				Intent mIntent = new Intent(this, LoginActivity.class);
				startActivity(mIntent);
				finish();
				break;
		}
		return false;
	}

	public class SplashTask extends AsyncTask<String, Integer, Integer>
	{
		@Override
		public Integer doInBackground(String... params)
		{
			try
			{
				// A fixed one-second splash delay; an interruption is only logged and the flow
				// goes on.
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			return null;
		}

		@Override
		public void onPostExecute(Integer result)
		{
			// LoginSuccess is written by LoginTask after an earlier successful login.
			if (prefs.getBoolean("LoginSuccess", false))
			{
				loginTask = new LoginTask();
				//指定线程池执行
				loginTask.executeOnExecutor(Executors.newCachedThreadPool());
			}
			else
			{
				Intent intent = new Intent(ShowActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 登录Task
	 */
	public class LoginTask extends AsyncTask<String, Integer, String>
	{
		//后台处理函数
		@Override
		public String doInBackground(String... params)
		{
			// Kept in the activity field because onPostExecute reads the state, login type, user
			// data and token from it.
			apiClient = new ApiClient();
			String requestResult =apiClient.login(loginModel);

			return requestResult;
		}

		//doInBackground 执行完毕后，UI线程负责执行该函数
		@Override
		public void onPostExecute(String result)
		{
			if (!result.equals("NetworkError"))
			{
				// Any state other than SUCCESS sends the user to the login screen.
				if (apiClient.getState() == ResultCode.SUCCESS)
				{
					if (apiClient.getLoginType() == ResultCode.LOGIN_TYPE_USER)
					{
						LoginUserInfoModel userInfoModel;
						userInfoModel = apiClient.getUserInfo();
						prefs.edit()
						     .putInt("UserID", userInfoModel.Item.UserId)
						     .putString("UserName", userInfoModel.Item.Username)
						     .putString("LoginName", userInfoModel.Item.LoginName)
						     .putString("UserHeadImage", userInfoModel.Item.Avatar)
						     .putString("AppDownloadURL", userInfoModel.Item.CodeUrl)
						     .putString("UserEmail", userInfoModel.Item.Email)
						     .putString("TimeZone", userInfoModel.Item.Timezone)
						     .putInt("DeviceCount", userInfoModel.Item.DeviceCount)
						     .commit();

						// Accounts with at least one device go to the main screen. Accounts
						// without one go to WaitActivity, which is started after LoginActivity and
						// so opens on top of it.
						if(userInfoModel.Item.DeviceCount>0)
						{
							AppUtils.openActivity(context, MainActivity.class);
							finish();
						}
						else
						{
							Intent intent = new Intent(ShowActivity.this,LoginActivity.class);
							startActivity(intent);
							prefs.edit().putString("WaitFormMark", "Login").commit();
							AppUtils.openActivity(context, WaitActivity.class);
							finish();
						}
					}
					else if (apiClient.getLoginType() == ResultCode.LOGIN_TYPE_DEVICE)
					{
						// For a device login the device fields are stored, then the main screen opens.
						LoginDeviceInfoModel deviceInfoModel;
						deviceInfoModel = apiClient.getDeviceInfo();
						prefs.edit()
						     .putInt("DeviceID", deviceInfoModel.Item.DeviceId)
						     .putString("DeviceName", deviceInfoModel.Item.DeviceName)
						     .putString("LoginName", deviceInfoModel.Item.LoginName)
						     .putString("TimeZone", deviceInfoModel.Item.Timezone)
						     .commit();
						AppUtils.openActivity(context, MainActivity.class);
						finish();
					}

					// Written for both login types after the branch above; finish() does not end
					// this method, so it still runs.
					prefs.edit()
					     .putInt("LoginType", apiClient.getLoginType())
					     .putString("Access_Token", apiClient.getToken())
					     .putBoolean("LoginSuccess", true)
					     .commit();
					// Called only after the token and LoginSuccess have been committed to
					// preferences.
					SysApplication.getInstance().registerPushAlias();
				}
				else
				{
					Intent intent = new Intent(ShowActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			}
			else
			{
				// A network error also falls back to the manual login screen.
				Intent intent = new Intent(ShowActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}
}
