/*
 * Changes the account password: it checks three input fields, sends the old and new passwords with
 * the account id and token through ChangePasswordApi on a background task, and on success logs the
 * user out and opens LoginActivity. initViews builds the request model from the "globalvariable"
 * preferences, taking UserID as the id when LoginType is 0 and DeviceID when it is 1, and then
 * initContentViews wires up the title bar, the submit button and the focus-loss hints. The submit
 * handler runs its checks in a fixed order and stops at the first one that fails: old password
 * non-empty, new password non-empty and at least 6 characters, confirmation non-empty and equal to
 * the new password. Cancelling the loading dialog cancels whichever task is current.
 */
package com.privovik.aiday.aboutUser;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.ChangePasswordApi;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.ChangePasswordRequestModel;
import com.privovik.aiday.R;
import com.privovik.aiday.myaccount.PersonalCenterActivity;
import com.privovik.application.SysApplication;
import com.privovik.custom.BaseActivity;

import java.util.concurrent.Executors;

public class ChangePasswordActivity extends BaseActivity {

	private ImageView backButton;
	private TextView titleText;
	private Button changeButton;
	private EditText oldPasswordEdit,newPasswordEdit,confirmPasswordEdit;
	
	private Dialog loadingDialog;
	private ChangePasswordApi client;
	private ChangePasswordRequestModel requestModel;
	/**
	 * Replaced on each submit; the cancel listener reads this field only when the dialog is
	 * cancelled, so it always targets the latest task.
	 */
	private ChangePasswordTask changeTask; 
	private SharedPreferences prefs;
    private Context context;

	@Override
	public int getLayoutResId() {
		return R.layout.change_password_view;
	}

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}

	@Override
	public void initViews() {
		context = this;
		prefs = getSharedPreferences("globalvariable", MODE_PRIVATE);
		// Created up front so the cancel listener has a task to cancel even before the first
		// submit.
		changeTask = new ChangePasswordTask();
		requestModel = new ChangePasswordRequestModel();
		requestModel.LoginType = prefs.getInt("LoginType", -1);
        // Any other LoginType, including the -1 default for a missing key, leaves Id at the
        // model's default.
        if(prefs.getInt("LoginType", -1) == 0)
        {
            requestModel.Id = prefs.getInt("UserID", -1);
        }
        else if(prefs.getInt("LoginType", -1) == 1)
        {
            requestModel.Id = prefs.getInt("DeviceID", -1);
        }
		requestModel.Token = prefs.getString("Access_Token", "");
		client = new ChangePasswordApi();
		initContentViews();

	}
	public void onPause() {
    	super.onPause();
    }
    public void onResume() {
    	super.onResume();
    }
    
	public void initContentViews() {
        AppUtils appUtils = new AppUtils();
        loadingDialog = appUtils.createLoadingDialog(this, this.getResources().getString(R.string.app_Loding));
        // A back press cancels the dialog, which fires the listener below.
        loadingDialog.setCancelable(true);
         loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// A task cancelled this way does not get onPostExecute, so no result toast and no
				// logout follow.
				changeTask.cancel(true);
			}
		});
        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChangePasswordActivity.this.finish();
            }
        });
        titleText = (TextView) findViewById(R.id.main_title_textview_left);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(this.getResources().getString(R.string.ChangePassword_Title));
        
        //修改密码
        changeButton = (Button) findViewById(R.id.ChangePassword_Button);
        changeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The edit-text fields are assigned further down in initContentViews, which
				// finishes before any click can arrive, so they are set by the time this runs.
				if("".equals(oldPasswordEdit.getText().toString().trim())) {
					Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_OldPasswordEmpty), Toast.LENGTH_SHORT).show();
					return;
				}
				if("".equals(newPasswordEdit.getText().toString().trim())) {
					Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_NewPasswordEmpty), Toast.LENGTH_SHORT).show();
					return;
				}else if(newPasswordEdit.getText().toString().trim().length() > 0 && newPasswordEdit.getText().toString().trim().length() < 6) {
					Toast.makeText(context, context.getString(R.string.app_notenough_pwd), Toast.LENGTH_SHORT).show();
					return;
				}
				if("".equals(confirmPasswordEdit.getText().toString().trim())) {
					Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_ConfirmPasswordEmpty), Toast.LENGTH_SHORT).show();
					return;
				}
				// Both sides are trimmed before comparing, so "abc123 " confirms "abc123".
				if(!newPasswordEdit.getText().toString().trim().equals(confirmPasswordEdit.getText().toString().trim())) {
					Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_ConfirmPasswordError), Toast.LENGTH_SHORT).show();
					return;
				}
				changeTask = new ChangePasswordTask();
				// Each submit uses a new cached thread pool; the task takes no parameters because
				// it reads the fields directly.
				changeTask.executeOnExecutor(Executors.newCachedThreadPool());
				loadingDialog.show();
			}
		});
        
        oldPasswordEdit = (EditText) findViewById(R.id.OldPassword_EditText);
        newPasswordEdit = (EditText) findViewById(R.id.NewPassword_EditText);
        confirmPasswordEdit = (EditText) findViewById(R.id.ConfirmPassword_EditText);
        oldPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// These focus listeners only show hints when a field loses focus; they never block
				// submission, since the click handler repeats the checks itself.
				if(hasFocus == false) {
					if(oldPasswordEdit.getText().toString().trim().length() == 0) {
						Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_OldPasswordEmpty), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
        newPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus == false) {
					int length = newPasswordEdit.getText().toString().trim().length();
					// Uses the same six-character minimum as the submit check, with a separate
					// message for an empty field.
					if( length < 6 && length > 0) {
						Toast.makeText(context, context.getString(R.string.app_notenough_pwd), Toast.LENGTH_SHORT).show();
					}
					else if( length == 0) {
						Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_NewPasswordEmpty), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
        confirmPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus == false) {
					String confirmString = confirmPasswordEdit.getText().toString().trim();
					String newString = newPasswordEdit.getText().toString().trim();
					if(confirmString.isEmpty()) {
						Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_ConfirmPasswordEmpty), Toast.LENGTH_SHORT).show();
					} else if(!confirmString.equals(newString) && !confirmString.isEmpty()) {
						Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_ConfirmPasswordError), Toast.LENGTH_SHORT).show();
					} 
				}
			}
		});
	}
	
	
	
	class ChangePasswordTask extends AsyncTask<Integer, Integer, String>{

		@Override
		protected String doInBackground(Integer... arg0) {
			// The new client is stored in the field because onPostExecute calls parseResultCode on
			// this same instance.
			client = new ChangePasswordApi();
        	// The new password is sent trimmed, matching the text the checks used. The old
        	// password is sent as typed, so it still matches the stored one.
        	requestModel.OldPass = oldPasswordEdit.getText().toString();
        	requestModel.NewPass = newPasswordEdit.getText().toString().trim();
        	// the request holds the passwords and the token, so it is not written to the log
        	Logger.logDebug("devlog", "--AsyncTaskChangePassword----");
			// Returns the server response text, or "NetworkError" when nothing was received.
			String resultString = client.send(requestModel);
			return resultString;
		}
		
		@Override
		protected void onPostExecute(String resultString) {
			Logger.logDebug("devlog", "----resultString---"+resultString);
			// Dismissed before the result is examined, so it closes on every outcome.
			loadingDialog.dismiss();
			if(!resultString.equals("NetworkError")) {
				
				// Each branch calls parseResultCode on the client from this run.
				if(client.parseResultCode() == AppConstants.statusCodeDefault) {
					Intent intent;
					// On success the stored login state is reset first; then the app data is
					// cleared, the personal center and this screen are finished, and the login
					// screen is started.
					prefs.edit().putString("LoginPassword", "").putBoolean("LoginSuccess",
                            false).commit();
					SysApplication.getInstance().clearData();
                    PersonalCenterActivity.instance.finish();
                    ChangePasswordActivity.this.finish();
					intent = new Intent(context,LoginActivity.class);
					ChangePasswordActivity.this.startActivity(intent);
					Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_ChangePasswordSuccess), Toast.LENGTH_SHORT).show();
				}
				else if(client.parseResultCode() == AppConstants.statusCode1004) {
					// This status code gets the old-password-error message; any other code gets
					// the general failure message.
					Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_OldPasswordError), Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(context, context.getResources().getString(R.string.ChangePassword_Tips_ChangePasswordFail), Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
