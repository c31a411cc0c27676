/*
 * Screen where the user types the security code for the device being added. On create it sends
 * command "0110" through SendCommandClient, with the device id, model and token read from the
 * "globalvariable" preferences. The countdown is driven by TimeIntervalService broadcasts that
 * CountdownReceiver counts in countdownSeconds. The count is shared with onResume and the resend
 * click, and at 60 the countdown text becomes a resend button. Submit runs ValidateCodeTask, which
 * posts the typed code and either opens RoleActivity or shows a toast for the returned status.
 * Cancelling the loading dialog cancels both tasks.
 */
package com.privovik.aiday.unuse;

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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.network.request.DeviceValidationApi;
import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;

import com.privovik.Model.SendCommandModel;
import com.privovik.Model.ValidateCodeModel;
import com.privovik.aiday.R;
import com.privovik.aiday.addDevice.RoleActivity;
import com.privovik.custom.SwipeBackActivity;
import com.privovik.service.TimeIntervalService;

import java.util.concurrent.Executors;

public class SecurityCodeActivity extends SwipeBackActivity {
	
	public SharedPreferences preferences;
    public Context appContext;
    public ImageView backButton;
    public TextView countdownText,titleText;
	public EditText codeInput;
	public Button submitButton;
	public Dialog loadingDialog;
	public CountdownReceiver countdownReceiver;
	public IntentFilter countdownFilter;
	public Intent timerIntent;
	/**
	 * Number of ticks received since the last (re)send, from 0 up to 61; the receiver sets it to
	 * 61 when it stops the timer, which tells onResume not to restart it.
	 */
	public int countdownSeconds = 0;
	/**
	 * Replaced by a new instance before every send, because an AsyncTask instance can be executed
	 * only once.
	 */
	public SendCommandTask sendCommandTask;
	public ValidateCodeTask validateTask;
	public ValidateCodeModel validateCodeModel;
	public DeviceValidationApi validateCodeClient;
	public SendCommandClient sendCommandClient;
	public SendCommandModel sendCommandModel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unuser_security_code_view);
		
		appContext = this;
		preferences = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		// Created up front so the dialog's cancel listener has a task to cancel even before the
		// first submit.
		validateTask = new ValidateCodeTask();
		validateCodeModel = new ValidateCodeModel();
    	validateCodeClient = new DeviceValidationApi();
		
    	countdownFilter=new IntentFilter();
    	
    	AppUtils appUtils = new AppUtils();
    	// The broadcast action is a fixed prefix plus an app-specific suffix; CountdownReceiver
    	// rebuilds the same string to match incoming intents.
    	String actionSuffix = appUtils.getActionSuffix(appContext);
    	countdownFilter.addAction("TimeIntervalService_Action" + actionSuffix);
        countdownReceiver=new CountdownReceiver();
        timerIntent = new Intent(appContext, TimeIntervalService.class);
        // Passed to TimeIntervalService as its "TimeInterval" extra.
        timerIntent.putExtra("TimeInterval", 1000);
        
        sendCommandTask = new SendCommandTask();
    	sendCommandClient = new SendCommandClient();
    	sendCommandModel = new SendCommandModel();
    	// Falls back to -1 when no device id is stored, and to empty strings for model and token.
    	sendCommandModel.DeviceId = preferences.getInt("AddDeviceID", -1);
		sendCommandModel.DeviceModel = preferences.getString("CheckDeviceModel", "");
		sendCommandModel.Token = preferences.getString("Access_Token", "");
    	
		initViews();
		
		// Fresh task that sends command code "0110" with empty params as soon as the screen opens;
		// the timer itself is started later by onResume.
		sendCommandTask = new SendCommandTask();
		sendCommandTask.execute("0110","");
		
	}
	
	@Override
	public void onPause() {
		// Ticks are only received while the screen is visible, and the timer service is stopped
		// here too. onResume registers again and restarts it while the countdown is running.
		unregisterCountdownReceiver();
		super.onPause();
	}

	@Override
	public void onResume() {
		// On the first resume countdownSeconds is 0, so this is where the timer first starts. Once
		// the countdown has finished the value is 61, so returning to the screen does not restart
		// it.
		if(countdownSeconds <= 60){
			registerCountdownReceiver();
		}
		super.onResume();
	}
	
	public void initViews(){
		AppUtils appUtils = new AppUtils();
		loadingDialog = appUtils.createLoadingDialog(appContext, appContext.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        // Dismissing the loading dialog aborts whichever request is still running.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {     
            @Override
            public void onCancel(DialogInterface dialog) {
            	try{
            		sendCommandTask.cancel(true);
            	}catch(Exception e){
            	}
            	validateTask.cancel(true);
            }  
        });
		
		backButton = (ImageView) this.findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleText=(TextView) this.findViewById(R.id.main_title_textview_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(appContext.getResources().getString(R.string.SecurityCode_Title));

		codeInput = (EditText) this.findViewById(R.id.SecurityCode_EditText);
		
		// Tapping the countdown text resends the code and restarts the timer
		countdownText = (TextView) this.findViewById(R.id.Countdown_TextView);
		countdownText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops any send still in flight before replacing the task reference.
				try{
            		sendCommandTask.cancel(true);
            	}catch(Exception e){
            	}
				sendCommandTask = new SendCommandTask();
				sendCommandTask.execute("0110","");
				// Stays unclickable until the receiver reaches 60 again, so repeated taps cannot
				// queue more sends.
				countdownText.setClickable(false);
				// Resetting to 0 restarts the display at "(60)".
				countdownSeconds = 0;
				registerCountdownReceiver();
			}
		});
		// Starts disabled; only CountdownReceiver makes it clickable, when the count reaches 60.
		countdownText.setClickable(false);
		
		submitButton = (Button) this.findViewById(R.id.Submit_Button);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an empty field is rejected; any other text, including spaces, is sent for
				// validation.
				if(codeInput.getText().toString().equals("")){			
					Toast toast = Toast.makeText(appContext, appContext.getString(R.string.SecurityCode_Tips), Toast.LENGTH_SHORT);
		        	toast.show();
				}else{
					validateTask = new ValidateCodeTask();
			    	// Each submit runs on a newly created cached thread pool rather than
			    	// AsyncTask's default serial executor.
			    	validateTask.executeOnExecutor(Executors.newCachedThreadPool());
			    	// Dismissed again in ValidateCodeTask.onPostExecute.
			    	loadingDialog.show();
				}
			}
		});

	}
	
	/**
	 * Registering the receiver and starting the timer service always go together, just as
	 * unregisterCountdownReceiver does both in reverse.
	 */
	public void registerCountdownReceiver() {
        LocalBroadcastManager.getInstance(appContext).registerReceiver(countdownReceiver,
        		countdownFilter);
        startService(timerIntent);
    }
    public void unregisterCountdownReceiver() {
    	// Reached from onPause and from the receiver when the count hits 60, so it can run after
    	// the receiver is already unregistered; any exception is ignored.
    	try{
    		LocalBroadcastManager.getInstance(appContext).unregisterReceiver(countdownReceiver);
        	stopService(timerIntent);
    	}catch(Exception e){
    	}
    }
	
	// Receives the timer ticks and updates the resend countdown
	public class CountdownReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
        	AppUtils appUtils = new AppUtils();
        	String actionSuffix = appUtils.getActionSuffix(context);
            if(intent.getAction().equals("TimeIntervalService_Action" + actionSuffix)){
            	// Shows the seconds left as 60 minus the count: with countdownSeconds 15 the text
            	// is "(45)" followed by the after-resend string.
            	countdownText.setText("("+(60-countdownSeconds)+")"+context.getResources().getString(R.string.SecurityCode_AfterResend));
            	
            	// At 60 the "(0)" text just set is replaced by the resend label, and the timer
            	// stops.
            	if(countdownSeconds == 60){
            		countdownText.setText(context.getResources().getString(R.string.SecurityCode_Resend));
            		countdownText.setClickable(true);
            		unregisterCountdownReceiver();
            	}
            	
            	// Incremented after the checks, so ticks 0 through 60 are shown and the count ends
            	// at 61.
            	countdownSeconds ++;
            }
            
        }
    }
	
	public class SendCommandTask extends AsyncTask<String, Integer, String>{
		@Override
		public String doInBackground(String... args) {
			
			// args[0] is the command code and args[1] its parameters; both are written into the
			// shared sendCommandModel before the request.
			sendCommandModel.CmdCode = args[0];
			sendCommandModel.Params = args[1];
			sendCommandClient = new SendCommandClient();
	        String result = sendCommandClient.fetchSendCommand(sendCommandModel);

	        return result;
	    }

	    /**
	     * The send result is not used; the countdown runs regardless of the outcome.
	     */
	    @Override
	    public void onPostExecute(String result) {
	        
	    }
	}
	
	public class ValidateCodeTask extends AsyncTask<Integer, Integer, String>{

    	@Override
		public String doInBackground(Integer... params) {
    		validateCodeClient = new DeviceValidationApi();
    		validateCodeModel = new ValidateCodeModel();
    		validateCodeModel.ValidateCode = codeInput.getText().toString();
    		validateCodeModel.DeviceId = preferences.getInt("AddDeviceID", -1);
    		validateCodeModel.Token = preferences.getString("Access_Token", "");
        	// Returns the raw response string; the status code is read from validateCodeClient
        	// afterwards in onPostExecute.
        	String response = validateCodeClient.postValidateCode(validateCodeModel);
			
			return response;
		}
		
	    @Override
	    public void onPostExecute(String responseString) {
	    	// "NetworkError" is the response value that selects the network-error toast; any other
	    	// response is judged by the client's status.
	    	if(!responseString.equals("NetworkError")){
	    		if(validateCodeClient.getStatus() == AppConstants.statusCodeDefault.intValue()){
	    			// On the default status the code was accepted, so this screen closes before
	    			// RoleActivity opens.
	    			finish();
	    			AppUtils.openActivity(appContext, RoleActivity.class);
	    		}else if(validateCodeClient.getStatus() == AppConstants.statusCode4000.intValue()){
	    			Toast toast = Toast.makeText(appContext, appContext.getResources().getString(R.string.app_State_4000), Toast.LENGTH_SHORT);
	    		    toast.show();
	    		}else if(validateCodeClient.getStatus() == AppConstants.statusCode1101.intValue()){
	    			Toast toast = Toast.makeText(appContext, appContext.getResources().getString(R.string.app_State_1101), Toast.LENGTH_SHORT);
	    		    toast.show();
	    		}else{
	    			Toast toast = Toast.makeText(appContext, appContext.getResources().getString(R.string.SecurityCode_Failure), Toast.LENGTH_SHORT);
		    		toast.show();
	    		}
	    	}else{
	    		Toast toast = Toast.makeText(appContext, appContext.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT);
	    		toast.show();
	    	}
	    	// Reached on every branch, so the dialog shown on submit is always closed.
	    	loadingDialog.dismiss();
        }
    }

}
