/*
 * Screen that lets the user pick a health measure (heart rate, temperature or blood oxygen), turn
 * it on or off, and enter detect, upper and lower values, then sends them to a device as one
 * command. Device ID, model, token, command code and title come from the "globalvariable" shared
 * preferences. On submit the inputs are copied into activity fields, and SendCommandTask joins
 * them into comma-separated params, sends them off the UI thread, shows a toast for the status
 * code and saves the params on success. When the screen opens again, initContentViews reads the
 * saved string back into the widgets, so the write and read formats must match.
 */
package com.privovik.aiday.aboutDevice;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class UDP_HealthValueSetting extends BaseActivity {
	public String logTag = "jiapeihui";
	public Context context;
	public SharedPreferences prefs;
	public SendCommandClient commandClient;
	public SendCommandModel commandModel;
	public StringBuilder paramsBuilder;
	public Button submitButton;
	public Switch switchView;
	public EditText detectEdit;
	public EditText upperEdit;
	public EditText lowerEdit;
	public String switchValue;
	public String detectValue;
	public String upperValue;
	public String lowerValue;
	public Spinner healthSpinner;
	public Dialog loadingDialog;
	public ImageView backButton;
	public TextView titleText;
	public SendCommandTask sendTask;
	/**
	 * Spinner type code, 1 to 3, taken from the spinner position plus one; it stays 1 until the
	 * listener fires.
	 */
	public int selectedType = 1;
	/**
	 * Reads selectedType, switchValue, detectValue, upperValue and lowerValue, which the submit
	 * handler sets before starting the task, so they must be filled before executeOnExecutor is
	 * called.
	 */
	public class SendCommandTask extends AsyncTask<String, Integer, String> {
		// 可变长的输入参数，与AsyncTask.exucute()对应
		@Override
		public String doInBackground(String... params) {
			String result = "";
			commandModel.CmdCode = params[0];
			// Builds "type,switch,detect,upper,lower". For example, temperature, switch on, 30, 38
			// and 35 give "2,1,30,38,35".
			paramsBuilder = new StringBuilder();
			paramsBuilder.append(selectedType + ",");
			paramsBuilder.append(switchValue + ",");
			paramsBuilder.append(detectValue + ",");
			paramsBuilder.append(upperValue + ",");
			paramsBuilder.append(lowerValue);

			commandModel.Params = paramsBuilder.toString();

			// A fresh client replaces the field, and onPostExecute later calls parseStatusCode on
			// this same client, so the one that fetched is the one that parses.
			commandClient = new SendCommandClient();
			result = commandClient.fetchSendCommand(commandModel);
			return result;
		}

		@Override
		public void onPostExecute(String result) {
			Logger.logDebug(logTag, "-result--" + result);

			// "NetworkError" is the result string that marks a failed request; any other result
			// goes on to status-code parsing.
			if (!result.equals("NetworkError")) {

				int retstatuscode = commandClient.parseStatusCode();

				if (retstatuscode == AppConstants.statusCodeDefault) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.OrderSet_SendSuccess),
							Toast.LENGTH_LONG).show();
					// Params are saved only when the status is the default success code. The key
					// is the stored CmdCode followed by "CmdValue", the same key initContentViews
					// reads back.
					prefs.edit().putString(prefs.getString("CmdCode", "") + "CmdValue", commandModel.Params).commit();

				} else if (retstatuscode == AppConstants.statusCode1800) {

					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_State_1800),
							Toast.LENGTH_SHORT).show();
				} else if (retstatuscode == AppConstants.statusCode1801) {

					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_State_1801),
							Toast.LENGTH_SHORT).show();
				} else if (retstatuscode == AppConstants.statusCode1802) {

					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_State_1802),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.OrderSet_SendFailure),
							Toast.LENGTH_SHORT).show();
				}

			} else {

				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();

			}
			// Runs after every branch, so the non-cancelable dialog shown on submit is always
			// closed once the task finishes.
			loadingDialog.dismiss();
		}
	}

	public final void initTitleBar() {
		backButton = (ImageView) findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleText = (TextView) findViewById(R.id.main_title_textview_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(prefs.getString("CommandName", ""));
	}

	@Override
	public void initViews() {

		// Must run first: initTitleBar and initContentViews both read prefs, and initContentViews
		// uses context to build the loading dialog.
		prefs = getSharedPreferences("globalvariable", MODE_PRIVATE);
		context = UDP_HealthValueSetting.this;
		commandClient = new SendCommandClient();
		commandModel = new SendCommandModel();

		// The device ID defaults to -1 and the model and token to empty strings when nothing is
		// stored.
		commandModel.DeviceId = prefs.getInt("DeviceID", -1);
		commandModel.DeviceModel = prefs.getString("TypeValue", "");
		commandModel.Token = prefs.getString("Access_Token", "");
		initTitleBar();
		initContentViews();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_udp_health_setting;
	}

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}

	public final void initContentViews() {
		AppUtils appUtils = new AppUtils();
		loadingDialog = appUtils.createLoadingDialog(context, context.getResources()
				.getString(R.string.app_Loding));
		// Not cancelable, so the user cannot dismiss it while a send is in progress; only
		// onPostExecute closes it.
		loadingDialog.setCancelable(false);
		switchView = (Switch) findViewById(R.id.id_switch);
		detectEdit = (EditText) findViewById(R.id.et_jiance);
		upperEdit = (EditText) findViewById(R.id.et_shangxian);
		lowerEdit = (EditText) findViewById(R.id.et_xiaxian);
		healthSpinner = (Spinner) findViewById(R.id.id_health_spinner);
		ArrayList<String> HealthList = new ArrayList<String>();
		HealthList.add(getResources().getText(R.string.Health_HeartRate)
				.toString());
		HealthList.add(getResources().getText(R.string.Health_temp_title)
				.toString());
		HealthList.add(getResources().getText(R.string.Health_BloodOxygen)
				.toString());
		// ArrayAdapter
		ArrayAdapter<String> Adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, HealthList);
		healthSpinner.setAdapter(Adapter);
		healthSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Maps the zero-based position to the type code, so blood oxygen at
						// position 2 is sent as 3.
						selectedType = position + 1;
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String cmdcode = prefs.getString("CmdCode", "");
				// Only the "NU03" command code sends anything; with any other code, a click does
				// nothing.
				if (cmdcode.equals("NU03")) {
					detectValue = detectEdit.getText().toString();
					upperValue = upperEdit.getText().toString();
					lowerValue = lowerEdit.getText().toString();
					// The switch is sent as "1" or "0", the form the restore step compares against
					// 1.
					switchValue = switchView.isChecked() ? "1" : "0";
					// Only emptiness is checked, so any non-empty text is sent as typed.
					if (detectValue.isEmpty() || upperValue.isEmpty()
							|| lowerValue.isEmpty()) {
						Toast.makeText(UDP_HealthValueSetting.this.context,
								getString(R.string.input_deviceName),
								Toast.LENGTH_SHORT).show();
					} else {
						sendTask = new SendCommandTask();
						// A new cached thread pool is created for each send.
						sendTask.executeOnExecutor(
								Executors.newCachedThreadPool(), cmdcode);
						loadingDialog.show();
					}

				}
			}

		});

		Logger.logDebug(
				logTag,
				"globalVariablesp.getString("
						+ "\n                globalVariablesp.getString(\"CmdCode\", \"\") + \"CmdValue\", \"\")>>>"
						+ prefs.getString(
								prefs.getString("CmdCode", "") + "CmdValue",
								""));
		// Restore the previously saved "type,switch,detect,upper,lower" values
		if (!prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "")
				.equals("")) {
			// Expects five comma-separated fields in the order SendCommandTask writes them, with
			// the first two parseable as integers.
			String params[] = prefs
					.getString(prefs.getString("CmdCode", "") + "CmdValue", "")
					.split(",");
			// Undoes the +1 from the selection listener, so a saved type of 3 selects position 2.
			healthSpinner
					.setSelection(Integer.valueOf(params[0]).intValue() - 1);
			if (Integer.valueOf(params[1]).intValue() == 1) {
				switchView.setChecked(true);
			} else {
				switchView.setChecked(false);
			}
			detectEdit.setText(params[2]);
			upperEdit.setText(params[3]);
			lowerEdit.setText(params[4]);
		}

	}

}
