/*
 * Shows a form for one device's emergency number and up to three family numbers, with names for
 * some command codes, and sends the edited list to a server as a command. initViews reads the
 * device id, model and token from the "globalvariable" preferences into a SendCommandModel, then
 * setupViews binds the views. It picks labels and prefill parsing by the stored "CmdCode" and
 * wires the save button. Saving builds a comma-joined string shaped by that same code, starts a
 * SendCommandTask and shows the loading dialog. The task sends in the background, then on the UI
 * thread shows a toast for the outcome, saves the sent string on success and closes the dialog.
 */
package com.privovik.aiday.addDevice;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.concurrent.Executors;

/**
 * Screen that edits and sends the number list for the command code saved in preferences; every
 * branch in both loading and saving is chosen by that code.
 */
public class SOS_Family_NumberActivity extends BaseActivity {

	public SharedPreferences prefs;
	public Context context;

	public EditText SOS_Name_field,Family1_Name_field, Family2_Name_field, SOS_number_field,
			Family1_number_field, Family2_number_field, Family3_number_field;
	public Button save_button;
	public TextView SOS_TextView, Family1_TextView, Family2_TextView, Family3_TextView;

	public LinearLayout Family3_LinearLayout;

	public RelativeLayout rootLayout;

	/**
	 * Holds the device id, model and token; each task copies these fields into its own model
	 * rather than sending this one.
	 */
	public SendCommandModel command;
	public String TAG = "SOS_family";
	public SendCommandClient sender;
	public SendCommandTask task;
	/**
	 * Last string built by the save button; it reaches the task as a parameter, not through this
	 * field.
	 */
	public String value = "";
	public Dialog dialog;
	public ImageView button_left;
	public TextView text_left;

	@Override
	public int getLayoutResId() {
		return R.layout.sos_family_number_view;
	}

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}

	/**
	 * Reads the stored device fields before setupViews runs, because the save handler later reads
	 * command.DeviceModel.
	 */
	@Override
	public void initViews() {
		// Set first because setupViews and the task use it for the dialog, resources and toasts.
		context = this;
		prefs = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		sender = new SendCommandClient();
		command = new SendCommandModel();
		// Gives -1 when no device id has been saved, and that value is still sent.
		command.DeviceId = prefs.getInt("DeviceID", -1);
		command.DeviceModel = prefs.getString("TypeValue", "");
		command.Token = prefs.getString("Access_Token", "");
		String DeviceModel = prefs.getString("DeviceModel", "");
		setupViews();
	}

	public void setupViews() {
		AppUtils appUtils = new AppUtils();
		dialog = appUtils.createLoadingDialog(context,context.getResources().getString(R.string.app_Loding));
		// The user can dismiss the dialog with back; onPostExecute still cancels it when the task
		// ends.
		dialog.setCancelable(true);

		button_left = (ImageView) findViewById(R.id.main_title_button_left);
		button_left.setImageResource(R.drawable.app_back);
		button_left.setVisibility(View.VISIBLE);
		button_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		text_left = (TextView) findViewById(R.id.main_title_textview_left);
		text_left.setVisibility(View.VISIBLE);
		text_left.setText(prefs.getString("CommandName", ""));
		Logger.logDebug(TAG, ""+prefs.getString("CommandName", ""));
		rootLayout = (RelativeLayout) findViewById(R.id.sos_family_number_LinearLayout);
		// Tapping the empty background hides the soft keyboard.
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		SOS_TextView = (TextView) findViewById(R.id.SOS_TextView);
		SOS_Name_field = (EditText) findViewById(R.id.SOS_Name_EditText);
		SOS_number_field = (EditText) findViewById(R.id.SOS_EditText);

		Family1_TextView = (TextView) findViewById(R.id.Family1_TextView);
		Family1_Name_field = (EditText) findViewById(R.id.Family1_Name_EditText);
		Family1_number_field = (EditText) findViewById(R.id.Family1_EditText);

		Family2_TextView = (TextView) findViewById(R.id.Family2_TextView);
		Family2_Name_field = (EditText) findViewById(R.id.Family2_Name_EditText);
		Family2_number_field = (EditText) findViewById(R.id.Family2_EditText);

		Family3_TextView = (TextView) findViewById(R.id.Family3_TextView);
		Family3_number_field = (EditText) findViewById(R.id.Family3_EditText);

		Family3_LinearLayout = (LinearLayout) findViewById(R.id.Family3_LinearLayout);

		LinearLayout family1_linearLayout = (LinearLayout)findViewById(R.id.family1_linear);
		LinearLayout family2_linearLayout = (LinearLayout)findViewById(R.id.family2_linear);

		// The prefill value is stored under the code plus "CmdValue", e.g. "1309CmdValue".
		// String.split drops trailing empty entries, so "111,," gives only ["111"]; reading index
		// 1 then throws, the catch below ends prefill, and only the first field stays filled.
		if (prefs.getString("CmdCode", "").equals("1309")) {
			Family3_LinearLayout.setVisibility(View.GONE);
			try {
				if (!prefs.getString(prefs.getString("CmdCode", "") + "CmdValue",
						"").equals("")) {
					String[] valueArr = prefs.getString(
							prefs.getString("CmdCode", "") + "CmdValue", "")
							.split(",");
					SOS_number_field.setText(valueArr[0]);
					Family1_number_field.setText(valueArr[1]);
					Family2_number_field.setText(valueArr[2]);
				}
			} catch (Exception e) {
				// an incomplete saved value is ignored
			}
		} else if (prefs.getString("CmdCode", "").equals("1312")||prefs.getString("CmdCode", "").equals("1319")) {
			// Only codes 1312 and 1319 show the name fields; the stored value alternates name and
			// number, with names at even indexes 0, 2 and 4.
			SOS_Name_field.setVisibility(View.VISIBLE);
			Family1_Name_field.setVisibility(View.VISIBLE);
			Family2_Name_field.setVisibility(View.VISIBLE);

			try {
				if (!prefs.getString(prefs.getString("CmdCode", "") + "CmdValue",
						"").equals("")) {
					String[] valueArr = prefs.getString(
							prefs.getString("CmdCode", "") + "CmdValue", "")
							.split(",");
					SOS_Name_field.setText(valueArr[0]);
					SOS_number_field.setText(valueArr[1]);
					Family1_Name_field.setText(valueArr[2]);
					Family1_number_field.setText(valueArr[3]);
					Family2_Name_field.setText(valueArr[4]);
					Family2_number_field.setText(valueArr[5]);
				}
			} catch (Exception e) {
				// an incomplete saved value is ignored
			}
		} else if (prefs.getString("CmdCode", "").equals("1110")) {
			// Code 1110 gives the four rows their own labels and stores four plain numbers,
			// indexes 0 to 3.
			SOS_TextView.setText(context.getResources().getString(R.string.OrderSet_1110_SOS));
			Family1_TextView.setText(context.getResources().getString(R.string.OrderSet_1110_Family1));
			Family2_TextView.setText(context.getResources().getString(R.string.OrderSet_1110_Family2));
			Family3_TextView.setText(context.getResources().getString(R.string.OrderSet_1110_Family3));
			try {
				if (!prefs.getString(prefs.getString("CmdCode", "") + "CmdValue",
						"").equals("")) {
					String[] valueArr = prefs.getString(
							prefs.getString("CmdCode", "") + "CmdValue", "")
							.split(",");
					SOS_number_field.setText(valueArr[0]);
					Family1_number_field.setText(valueArr[1]);
					Family2_number_field.setText(valueArr[2]);
					Family3_number_field.setText(valueArr[3]);
				}
			} catch (Exception e) {
				// an incomplete saved value is ignored
			}
		} else {
			// Other codes store name and number pairs with empty names, as the save branch builds
			// them, so the numbers sit at odd indexes. For example, ",111,,222,,333,,444" splits
			// into ["", "111", "", "222", "", "333", "", "444"], so indexes 1, 3, 5 and 7 give the
			// four numbers.
			try {
					if(!prefs.getString(prefs.getString("CmdCode","") + "CmdValue",
					"").equals("")){
						String[] valueArr = prefs.getString(
								prefs.getString("CmdCode", "") + "CmdValue", "")
								.split(",");
						SOS_number_field.setText(valueArr[1]);
						Family1_number_field.setText(valueArr[3]);
						Family2_number_field.setText(valueArr[5]);
						Family3_number_field.setText(valueArr[7]);
					}
			} catch (Exception e) {
				// an incomplete saved value is ignored
			}
		}
		save_button = (Button) findViewById(R.id.Save_Button_sos);
		save_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				try {

					// Each save branch writes the same layout its load branch parses, so a value
					// saved after a successful send refills the same fields on reopening.
					if (prefs.getString("CmdCode", "").equals("1309")) {

						// Code 1309 has no empty-field check; blank fields are sent as empty
						// entries between the commas.
						value = SOS_number_field.getText().toString().trim()
								+ ","
								+ Family1_number_field.getText().toString()
								.trim()
								+ ","
								+ Family2_number_field.getText().toString()
								.trim();

						task = new SendCommandTask();
						// A new cached pool runs each task; params[0] is the code and params[1]
						// the value the task will send and store.
						task.executeOnExecutor(Executors.newCachedThreadPool(),
								new String[]{
										prefs.getString("CmdCode", ""), value});
						// Shown after the task starts and closed only in onPostExecute.
						dialog.show();
					}else if(prefs.getString("CmdCode", "").equals("1312")||prefs.getString("CmdCode", "").equals("1319")){
						// For these four DeviceModel values all six fields must be filled; for any
						// other model only the first name and number are required.
						if(command.DeviceModel.equals("284")||command.DeviceModel.equals("281")
								||command.DeviceModel.equals("297")||command.DeviceModel.equals("344")){

							if(SOS_Name_field.getText().toString().trim().equals("")||SOS_number_field.getText().toString().trim().equals("")||
									Family1_Name_field.getText().toString().trim().equals("")||Family1_number_field.getText().toString().trim().equals("")||
									Family2_Name_field.getText().toString().trim().equals("")||Family2_number_field.getText().toString().trim().equals("")){
								Toast.makeText(context, R.string.app_EnterEmpte,Toast.LENGTH_SHORT).show();
							}else{
								value =  SOS_Name_field.getText().toString().trim() + "," + SOS_number_field.getText().toString().trim() + ","
										+ Family1_Name_field.getText().toString().trim() + "," + Family1_number_field.getText().toString().trim() + ","
										+ Family2_Name_field.getText().toString().trim() + "," + Family2_number_field.getText().toString().trim();

								task = new SendCommandTask();
								task.executeOnExecutor(Executors.newCachedThreadPool(),
										new String[]{
												prefs.getString("CmdCode", ""), value});
								dialog.show();
							}
						}else{
							// Blank family fields pass this check and are sent as empty entries.
							if(SOS_Name_field.getText().toString().trim().equals("")||SOS_number_field.getText().toString().trim().equals("")){
								Toast.makeText(context, R.string.app_EnterEmpte,Toast.LENGTH_SHORT).show();
							}else{
								value =  SOS_Name_field.getText().toString().trim() + "," + SOS_number_field.getText().toString().trim() + ","
										+ Family1_Name_field.getText().toString().trim() + "," + Family1_number_field.getText().toString().trim() + ","
										+ Family2_Name_field.getText().toString().trim() + "," + Family2_number_field.getText().toString().trim();

								task = new SendCommandTask();
								task.executeOnExecutor(Executors.newCachedThreadPool(),
										new String[]{
												prefs.getString("CmdCode", ""), value});
								dialog.show();
							}
						}
					} else if (prefs.getString("CmdCode", "").equals("1110")) {

						value = SOS_number_field.getText().toString().trim()
								+ ","
								+ Family1_number_field.getText().toString()
								.trim()
								+ ","
								+ Family2_number_field.getText().toString()
								.trim() + ","
								+ Family3_number_field.getText().toString()
								.trim();

						task = new SendCommandTask();
						task.executeOnExecutor(Executors.newCachedThreadPool(),
								new String[]{
										prefs.getString("CmdCode", ""), value});
						dialog.show();
					} else {

						// A leading comma and ",," between numbers keep an empty name slot before
						// each number. For example, 111, 222, 333 and 444 become
						// ",111,,222,,333,,444".
						value = "," + SOS_number_field.getText().toString().trim()
								+ ",,"
								+ Family1_number_field.getText().toString()
								.trim()
								+ ",,"
								+ Family2_number_field.getText().toString()
								.trim() + ",,"
								+ Family3_number_field.getText().toString()
								.trim();

						task = new SendCommandTask();
						task.executeOnExecutor(Executors.newCachedThreadPool(),
								new String[]{
										prefs.getString("CmdCode", ""), value});
						dialog.show();
					}

				} catch (Resources.NotFoundException e) {
					// Only a missing string resource is caught here; any other exception from the
					// handler is not.
					e.printStackTrace();
				}
			}
		});

	}
	/**
	 * Sends one command off the UI thread and reports the result on it, using the outer context,
	 * prefs and dialog.
	 */
	public class SendCommandTask extends
			AsyncTask<String, Integer, String> {

		private SendCommandClient taskSender;
		private String taskValue;

		@Override
		public String doInBackground(String... params) {

			// Sets CmdCode and Params on this task's own command model, copying the device fields
			// set in initViews.
			SendCommandModel taskCommand = new SendCommandModel();
			taskCommand.DeviceId = command.DeviceId;
			taskCommand.DeviceModel = command.DeviceModel;
			taskCommand.Token = command.Token;
			taskCommand.CmdCode = params[0];

			// The value also goes into the task's own field, so onPostExecute saves exactly what
			// was sent even if the form changes meanwhile.
			taskCommand.Params = params[1];
			taskValue = params[1];
			// Kept in the task, because onPostExecute reads the status code from this same
			// client.
			taskSender = new SendCommandClient();
			Logger.logDebug(TAG, "--SosFamily_NumberActivity---"
					+ taskCommand.toString());
			String result = taskSender.fetchSendCommand(taskCommand);
			return result;
		}

		@Override
		public void onPostExecute(String result) {
			Logger.logDebug(TAG, "--result--" + result);
			// "NetworkError" is the result that means no server reply arrived, so no status code
			// is parsed.
			if (!result.equals("NetworkError")) {
				// The status is read from the client that made the request in doInBackground.
				int statusCode = taskSender.parseStatusCode();
				if (statusCode == AppConstants.statusCodeDefault) {
					Toast.makeText(context,
							context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
					// The value is stored only when the server answers with the default status. It
					// uses the value this task sent, so that value is what gets saved and shown
					// when the screen is reopened.
					prefs.edit()
							.putString(
									prefs.getString("CmdCode", "") + "CmdValue",
									taskValue).commit();

				} else if (statusCode == AppConstants.statusCode1800) {
					// Status codes 1800 and 1801 get their own messages and, like every
					// non-default status, do not update the stored value.
					Toast.makeText(context,
							context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
				} else if (statusCode == AppConstants.statusCode1801) {
					Toast.makeText(context,
							context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
				} else {
					// Any other status is shown as a send failure.
					Toast.makeText(context,
							context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(context,
						context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// Runs on every path, after the toast, so the loading dialog never stays open once the
			// task has finished.
			dialog.cancel();
		}
	}
}
