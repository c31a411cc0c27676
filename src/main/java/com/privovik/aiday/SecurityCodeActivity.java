/*
 * Lets the user enter a security code for the device chosen on the scan screen. On create it reads
 * AddDeviceID, CheckDeviceModel and Access_Token from the "globalvariable" preferences and sends
 * command "0110" through CommandApi. A resend countdown is driven by TimeIntervalService
 * broadcasts that TimerReceiver counts up to 60; after that the countdown text becomes clickable,
 * and a tap resends the command and restarts the count. Submitting a non-empty code runs
 * ValidateCodeTask, which on SUCCESS closes this screen and opens RoleActivity. startCountdown and
 * stopCountdown register and remove the receiver and service together, tied to resume and pause.
 */
package com.privovik.aiday;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.core.data.CommandApi;
import app.core.data.ValidateCodeApi;
import app.core.util.AppUtils;
import app.core.util.ResultCode;

import com.privovik.Model.SendCommandModel;
import com.privovik.Model.ValidateCodeModel;
import com.privovik.Util.SwipeBackActivity;
import com.privovik.Util.TimeIntervalService;

import java.util.concurrent.Executors;

public class SecurityCodeActivity extends SwipeBackActivity {

	public Context context;
	public SharedPreferences sharedPrefs;

	public ImageView titleLeftButton;
	public TextView titleText;

	public ValidateCodeTask resendTask;
	public ValidateCodeModel validateCodeModel;
	public ValidateCodeApi validateDAL;
	public SendCommandTask sendCommandTask;
	public CommandApi sendCommandDAL;
	public SendCommandModel sendCommandModel;

	public Dialog loadingDialog;
	public Button submitButton;
	public TextView countdownText;
	public EditText codeInput;

	public TimerReceiver timerReceiver;
	public IntentFilter intentFilter;
	public Intent serviceIntent;
	/**
	 * Counts timer broadcasts handled since the countdown last started. It reaches 61 after the
	 * final tick, so onResume does not restart a finished countdown.
	 */
	public int countdownSeconds = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_code_view);

		context = this;
		sharedPrefs = getSharedPreferences("globalvariable", MODE_PRIVATE);
		resendTask = new ValidateCodeTask();
		validateCodeModel = new ValidateCodeModel();
		validateDAL = new ValidateCodeApi();

		intentFilter = new IntentFilter();
		// The action is built with getActionSuffix, and onReceive rebuilds the same string to
		// match it, so the two expressions must stay identical.
		intentFilter.addAction("TimeIntervalService_Action"
				+ new AppUtils().getActionSuffix(context));

		timerReceiver = new TimerReceiver();

		serviceIntent = new Intent(context, TimeIntervalService.class);
		serviceIntent.putExtra("TimeInterval", 1000);

		sendCommandTask = new SendCommandTask();
		sendCommandDAL = new CommandApi();
		sendCommandModel = new SendCommandModel();

		// Values stored by ScanActivity's check task; -1 and an empty string when they are absent.
		sendCommandModel.DeviceId = sharedPrefs.getInt("AddDeviceID", -1);
		sendCommandModel.DeviceModel = sharedPrefs.getString("CheckDeviceModel",
				"");
		sendCommandModel.Token = sharedPrefs.getString("Access_Token", "");

		initViews();
		sendCommandTask = new SendCommandTask();
		// The first code request is sent as soon as the screen opens, with empty params; onResume
		// then starts the countdown from 0.
		sendCommandTask.execute("0110", "");
	}

	@Override
	public void onPause() {
		// Stopping before pausing means no tick can update the view or advance the count while the
		// screen is hidden.
		stopCountdown();
		super.onPause();
	}

	@Override
	public void onResume() {
		if (countdownSeconds <= 60) {
			startCountdown();
		}
		super.onResume();
	}

	public void initViews() {
		loadingDialog = new AppUtils().createLoadingDialog(context,
				context.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(true);
		// Cancelling the dialog stops both tasks, so a late validation result does not navigate
		// after the user backed out.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				try {
					sendCommandTask.cancel(true);
				} catch (Exception e) {

				}
				resendTask.cancel(true);
			}
		});

		titleLeftButton = (ImageView) findViewById(R.id.main_title_button_left);
		titleLeftButton.setImageResource(R.drawable.app_back);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleText = (TextView) findViewById(R.id.main_title_textview_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(context.getResources().getString(
				R.string.SecurityCode_Title));

		codeInput = (EditText) findViewById(R.id.SecurityCode_EditText);

		countdownText = (TextView) findViewById(R.id.Countdown_TextView);
		countdownText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					sendCommandTask.cancel(true);
				} catch (Exception e) {

				}
				sendCommandTask = new SendCommandTask();
				sendCommandTask.execute("0110", "");
				countdownText.setClickable(false);
				// The count resets to 0 so the text starts again from "(60)", and clicks stay off
				// until the count runs out.
				countdownSeconds = 0;
				startCountdown();
			}
		});

		// Starts unclickable because the code has just been sent from onCreate.
		countdownText.setClickable(false);

		submitButton = (Button) findViewById(R.id.Submit_Button);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty code shows a hint toast and sends no request.
				if (codeInput.getText().toString().equals("")) {
					Toast.makeText(context,
							context.getString(R.string.SecurityCode_Tips),
							Toast.LENGTH_SHORT).show();
				} else {
					resendTask = new ValidateCodeTask();
					resendTask.executeOnExecutor(Executors
							.newCachedThreadPool());
					loadingDialog.show();
				}
			}

		});

	}

	public void startCountdown() {
		// The receiver is registered before the service starts, so the first tick is not missed.
		registerReceiver(timerReceiver, intentFilter);
		startService(serviceIntent);
	}

	public void stopCountdown() {
		// The catch covers unregistering a receiver that is no longer registered, for example a
		// pause after the countdown has already stopped itself at 60.
		try {
			unregisterReceiver(timerReceiver);
			stopService(serviceIntent);
		} catch (Exception e) {

		}
	}

	public class ValidateCodeTask extends AsyncTask<Integer, Integer, String> {

		@Override
		public String doInBackground(Integer... params) {
			validateDAL = new ValidateCodeApi();
			validateCodeModel = new ValidateCodeModel();
			// The code typed by the user, the device id stored by the scan step and the stored
			// token make up the request.
			validateCodeModel.ValidateCode = codeInput.getText().toString();
			validateCodeModel.DeviceId = sharedPrefs.getInt("AddDeviceID", -1);
			validateCodeModel.Token = sharedPrefs.getString("Access_Token", "");
			return validateDAL.validateCode(validateCodeModel);
		}

		@Override
		public void onPostExecute(String result) {
			// Same "NetworkError" sentinel as the scan check; other results are sorted by
			// returnState.
			if (!result.equals("NetworkError")) {
				if (validateDAL.returnState() == ResultCode.SUCCESS) {
					// Only SUCCESS leaves this screen; every other state toasts and keeps the user
					// here to retry.
					finish();
					AppUtils.startActivity(context, RoleActivity.class);
				} else if (validateDAL.returnState() == ResultCode.STATE_4000) {
					Toast.makeText(context,
							context.getResources().getString(R.string.app_State_4000),
							Toast.LENGTH_SHORT).show();
				} else if (validateDAL.returnState() == ResultCode.DEVICE_NOT_EXIST) {
					Toast.makeText(context,
							context.getResources().getString(R.string.app_State_1101),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, context.getResources().getString(
							R.string.SecurityCode_Failure), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context, context.getResources().getString(
						R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// Dismissed on every branch, closing the dialog that the submit button opened.
			loadingDialog.dismiss();
		}

	}

	public class SendCommandTask extends AsyncTask<String, Integer, String> {

		@Override
		public String doInBackground(String... params) {
			// Fills the model built in onCreate, which already holds the device id, model and
			// token; the reply is ignored because onPostExecute is empty.
			sendCommandModel.CmdCode = params[0];
			sendCommandModel.Params = params[1];
			sendCommandDAL = new CommandApi();
			return sendCommandDAL.sendCommand(sendCommandModel);
		}

		@Override
		public void onPostExecute(String result) {

		}

	}

	public class TimerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the countdown action is handled, using the same suffix as the registered
			// filter.
			if (intent.getAction().equals(
					"TimeIntervalService_Action"
							+ new AppUtils().getActionSuffix(context))) {
				// Shows the seconds left as 60 minus the count: count 0 gives "(60)", count 59
				// gives "(1)". At 60 the text switches to the resend label, the view becomes
				// clickable and the timer stops. The count then becomes 61.
				countdownText.setText("("
						+ (60 - countdownSeconds)
						+ ")"
						+ context.getResources().getString(
								R.string.SecurityCode_AfterResend));
				if (countdownSeconds == 60) {
					countdownText.setText(context.getResources().getString(
							R.string.SecurityCode_Resend));
					countdownText.setClickable(true);
					stopCountdown();
				}
				countdownSeconds++;
			}
		}

	}
}
