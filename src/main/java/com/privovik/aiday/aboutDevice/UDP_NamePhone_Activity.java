/*
 * Lets the user enter a name and a phone number and sends them to the device as one command
 * parameter "name@phone" through SendCommandClient on a background task, then reports the server's
 * status with a toast. initViews copies the device id, model and token from the "globalvariable"
 * preferences into one shared SendCommandModel, and then builds the title bar and the form. The
 * click handler stores the trimmed fields in the name and phone fields before starting
 * SendNameTask, which reads them on its worker thread. After a successful send the parameter
 * string is saved under the command code plus "CmdValue", and the form is prefilled from it the
 * next time it opens.
 */
package com.privovik.aiday.aboutDevice;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class UDP_NamePhone_Activity extends BaseActivity {
	private SharedPreferences prefs;
	private TextView titleText;
	private ImageView backButton;
	private EditText nameEdit;
	private EditText phoneEdit;
	private Button submitButton;
	private Dialog loadingDialog;
	private SendCommandClient client;
	private SendCommandModel commandModel;
	/**
	 * Rebuilt on every send, so no text from an earlier send carries over.
	 */
	private StringBuilder paramsBuilder;
	/**
	 * Hold the trimmed input from the last submit that passed the empty check; SendNameTask builds
	 * Params from these.
	 */
	private String phone,name;
    private Context context;
    private String logTag = "devlog";
    private SendNameTask sendTask;

	@Override
	public int getLayoutResId() {
		return R.layout.activity_udp_name;
	}

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}

	@Override
	public void initViews() {
		prefs = getSharedPreferences("globalvariable", MODE_PRIVATE);
        context = this;
		client = new SendCommandClient();
        commandModel = new SendCommandModel();
        // Missing keys fall back to -1 and "", and those defaults are sent unchanged.
        commandModel.DeviceId = prefs.getInt("DeviceID", -1);
        commandModel.DeviceModel = prefs.getString("TypeValue", "");
        commandModel.Token = prefs.getString("Access_Token", "");
        initTitleBar();
		initContentViews();
	}

	private void initTitleBar() {
		backButton = (ImageView) findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UDP_NamePhone_Activity.this.finish();
			}
		});
		titleText = (TextView) findViewById(R.id.main_title_textview_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(prefs.getString("CommandName", ""));
	}
	
	private void initContentViews() {
		AppUtils appUtils = new AppUtils();
		loadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		// Not cancellable, so the dialog stays up until onPostExecute dismisses it, whatever the
		// result.
		loadingDialog.setCancelable(false);
		nameEdit = (EditText) findViewById(R.id.etName);
		phoneEdit = (EditText) findViewById(R.id.etPhoneNum);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A send happens only when the stored command code is "NU04"; for any other code
				// the button does nothing.
				if(prefs.getString("CmdCode", "").equals("NU04"))
				{
					name = nameEdit.getText().toString().trim();
					phone = phoneEdit.getText().toString().trim();
					// Both fields must be non-empty after trimming, so input made only of spaces
					// is rejected.
					if(name.isEmpty() || phone.isEmpty())
					{
						Toast.makeText(context, getString(R.string.input_deviceName), Toast.LENGTH_SHORT).show();
						return;
					}
					sendTask = new SendNameTask();
		        	// Each click gets a new cached thread pool, and the command code becomes
		        	// arg0[0] in doInBackground.
		        	sendTask.executeOnExecutor(Executors.newCachedThreadPool(), prefs.getString("CmdCode", ""));
		            // This runs on the UI thread before onPostExecute can be delivered there, so
		            // the dialog is always shown before it is dismissed.
		            loadingDialog.show();
				}
			}
		});
		// The saved value is keyed by command code plus "CmdValue", for example "NU04CmdValue".
		// The part before the last "@" fills the name field and the rest fills the phone field.
		if(!prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "").equals("")) {
			String value = prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "");
			// Splitting at the last "@" keeps an "@" inside the name, so "Ann@x@123" gives name
			// "Ann@x" and phone "123"; with no "@", the whole value goes to the name and the phone
			// stays empty.
			int sep = value.lastIndexOf("@");
			nameEdit.setText(sep >= 0 ? value.substring(0, sep) : value);
			phoneEdit.setText(sep >= 0 ? value.substring(sep + 1) : "");
		}
	}

	class SendNameTask extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... arg0) {
			commandModel.CmdCode = arg0[0];
			paramsBuilder = new StringBuilder();
			// With name "Ann" and phone "555" this gives "Ann@555", which the prefill code splits
			// back into the same two fields.
			paramsBuilder.append(name+"@");
			paramsBuilder.append(phone);
			commandModel.Params = paramsBuilder.toString();
			// The new client is stored in the field because onPostExecute calls parseStatusCode on
			// this same instance.
			client = new SendCommandClient();
        	String result = client.fetchSendCommand(commandModel);
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			Logger.logDebug(logTag, "-result--"+result);
			// The client returns the string "NetworkError" when no response was received; every
			// other string is treated as a reply to parse.
			if(!result.equals("NetworkError"))
			{
				int statusCode = client.parseStatusCode();
				if(statusCode == AppConstants.statusCodeDefault)
				{
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
					// The parameters are stored only on the default status code, under the same
					// key the prefill code reads.
					prefs.edit().putString(prefs.getString("CmdCode", "") + "CmdValue", commandModel.Params).commit();
				}
				else if(statusCode == AppConstants.statusCode1800)
				{
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
				}
				else if(statusCode == AppConstants.statusCode1801)
				{
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
				}
				else if(statusCode == AppConstants.statusCode1802)
				{
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
				}
			}
			else {
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// Reached on every branch, so the non-cancellable dialog always closes.
			loadingDialog.dismiss();
		}
	}

}
