/*
 * Closes the user's account session after a password check and returns to login. The logout button
 * opens a password dialog; its confirm button starts a LogoutTask, which shows the shared loading
 * dialog, sends the typed password and the stored user ID through LogoutApi off the main thread,
 * then shows a toast and dismisses the dialog. Only a status code of 200 runs onLogoutSuccess,
 * which clears the saved login state and opens LoginActivity. The preferences and loadingDialog
 * fields, and context, are set in initContentViews, and the task needs them to be set before it
 * runs.
 */
package com.privovik.aiday.myaccount;

import android.text.InputType;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.LogoutApi;
import app.util.AppConstants;
import app.util.AppUtils;

import com.privovik.Model.LogoutModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutUser.LoginActivity;
import com.privovik.application.SysApplication;
import com.privovik.custom.BaseActivity;

import java.util.concurrent.Executors;

public class LogoutActivity extends BaseActivity {

	public ImageView backButton;
	public TextView titleTextView;
	public Button logoutButton, cancelButton;

	public Context context;
	// 全局变量文件
	public SharedPreferences preferences;
	/**
	 * Shared by every LogoutTask: it is shown in onPreExecute and dismissed in onPostExecute, and
	 * it is cancelable, so the user can close it while a request is still running.
	 */
	public Dialog loadingDialog;
	public Dialog confirmDialog;

	// ----------- 定义任务func
	public class LogoutTask extends AsyncTask<String, Integer, String> {
		/**
		 * Set in doInBackground and read again in onPostExecute to parse the status code of the
		 * same response.
		 */
		private LogoutApi requestApi;

		@Override
		public void onPreExecute() {
			loadingDialog.show();
		}

		@Override
		public String doInBackground(String... params) {
			// 创建Api
			requestApi = new LogoutApi();
			// The api and model are also copied to the activity's fields so the static accessors
			// can reach the latest request.
			api = requestApi;
			LogoutModel requestModel = new LogoutModel();
			logoutModel = requestModel;
			requestModel.OldPass = params[0];
			// If no UserID was ever saved, -1 is sent as the Id.
			requestModel.Id = preferences.getInt("UserID", -1);

			return requestApi.send(requestModel);

		}

		@Override
		public void onPostExecute(String result) {
			// Only the exact string "NetworkError" counts as a transport failure; any other result
			// goes on to parse the status code from requestApi.
			if (result.equals("NetworkError")) {
				Toast.makeText(getContext(LogoutActivity.this),
						getContext(LogoutActivity.this).getResources().getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			} else {
				// requestApi is the api object created by this task in doInBackground.
				if (requestApi.parseResultCode() == AppConstants.statusCode200) {
					onLogoutSuccess();
					Toast.makeText(getContext(LogoutActivity.this),
							getContext(LogoutActivity.this).getResources().getString(R.string.logout_success),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getContext(LogoutActivity.this),
							getContext(LogoutActivity.this).getResources().getString(R.string.logout_fail),
							Toast.LENGTH_SHORT).show();
				}
			}
			// The dialog is dismissed on every path, matching the show in onPreExecute.
			loadingDialog.dismiss();
		}
	}

	public LogoutTask logoutTask;
	public LogoutApi api;
	public LogoutModel logoutModel;

	/**
	 * These static accessors expose instance fields to nested listeners and tasks; each setter
	 * returns the value it assigned.
	 */
	public static LogoutTask getLogoutTask(LogoutActivity instance) {
		return instance.logoutTask;
	}

	public static LogoutTask setLogoutTask(LogoutActivity instance, LogoutTask data) {
		return instance.logoutTask = data;
	}

	public static LogoutApi getApi(LogoutActivity instance) {
		return instance.api;
	}

	public static LogoutApi setApi(LogoutActivity instance, LogoutApi data) {
		return instance.api = data;
	}

	public static LogoutModel getLogoutModel(LogoutActivity instance) {
		return instance.logoutModel;
	}

	public static LogoutModel setLogoutModel(LogoutActivity instance, LogoutModel data) {
		return instance.logoutModel = data;
	}

	public static SharedPreferences getPrefs(LogoutActivity instance) {
		return instance.preferences;
	}

	public static Context getContext(LogoutActivity instance) {
		return instance.context;
	}

	public static Dialog getLoadingDialog(LogoutActivity instance) {
		return instance.loadingDialog;
	}

	@Override
	public void initViews() {
		context = this;
		initContentViews();
	}

	public void onLogoutSuccess() {
		// commit writes to disk synchronously, so the blank password and the false LoginSuccess
		// flag are saved before app data is cleared and the login screen opens.
		preferences.edit().putString("LoginPassword", "").putBoolean("LoginSuccess", false).commit();
		SysApplication.getInstance().clearData();
		// The activity finishes before LoginActivity starts, so back from the login screen does
		// not return here.
		finish();
		AppUtils.startActivity(context, LoginActivity.class);
	}

	public final void initContentViews() {
		// context is assigned here too, so this method still works if it is called without going
		// through initViews.
		context = this;
		// This is the same preference file that LogoutTask reads the UserID from.
		preferences = getSharedPreferences("globalvariable", MODE_PRIVATE);
		AppUtils appUtils = new AppUtils();
		loadingDialog = appUtils.createLoadingDialog(context,
				context.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(true);
		backButton = (ImageView) findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTextView = (TextView) findViewById(R.id.main_title_textview_left);
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(context.getResources().getString(R.string.systemnofiti_logoutAccount));

		logoutButton = (Button) findViewById(R.id.btn_logout);
		logoutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog title reuses the screen's title string.
				showPasswordDialog(getString(R.string.systemnofiti_logoutAccount));
			}
		});
		cancelButton = (Button) findViewById(R.id.btn_thinkagain);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogoutActivity.this.finish();
			}
		});
	}

	public void showPasswordDialog(String title) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// It is declared final so the positive-button listener can read the typed password when
		// the user confirms.
		final EditText passwordInput = new EditText(this);
		passwordInput.setHint(R.string.logout_input_pwd);
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// // 添加一个装passwordInput的容器
		FrameLayout container = new FrameLayout(this);
		// // 设置Layout布局参数
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// // 设置左边距
		params.leftMargin = getResources().getDimensionPixelSize(R.dimen.dp_10);
		// 将Layout布局参数设置给EditText对象
		passwordInput.setLayoutParams(params);
		// The field is wrapped in a FrameLayout so its left margin takes effect inside the dialog.
		container.addView(passwordInput);
		builder.setView(container);

		builder.setTitle(title)
				.setNegativeButton(this.getText(R.string.app_Cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.cancel();
						}

					}
				})
				.setPositiveButton(this.getText(R.string.app_Confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A new task is created on each confirm, because an AsyncTask instance can
						// run only once; the field then points to the newest one.
						setLogoutTask(LogoutActivity.this, new LogoutTask());
						// A new cached thread pool is created for each run, so this task does not
						// wait behind other AsyncTasks on the default serial executor; an empty
						// password is still sent.
						getLogoutTask(LogoutActivity.this)
								.executeOnExecutor(Executors.newCachedThreadPool(), passwordInput.getText().toString());
					}
				});
		// The built dialog is kept in confirmDialog, but only as a reference.
		confirmDialog = builder.create();
		confirmDialog.show();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_logout;
	}

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}

}
