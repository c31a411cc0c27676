/*
 * Shows a settings screen for one timed switch command of a device and sends it. Device id, model,
 * token and command code are read from the "globalvariable" preferences into a SendCommandModel.
 * On submit, the start time, end time, on/off switch or frequency are joined into one
 * comma-separated Params string, in an order set by the command code. The string is sent on an
 * AsyncTask through SendCommandClient. When the reply status equals
 * AppConstants.statusCodeDefault, Params is stored under "<CmdCode>CmdValue", and loadSavedValues
 * splits it back into the fields the next time the screen opens.
 */
package com.privovik.aiday.aboutDevice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.Calendar;
import java.util.concurrent.Executors;

/**
 * The activity instance is the shared state: the picker fragments, the popup and the send task all
 * read and write its fields through the private accessors at the end of the class.
 */
public class TimerSwitchActivity extends BaseActivity {

	/**
	 * Refills the fields from the last successfully sent Params string, using the same field order
	 * the submit handler used to build it. An empty or missing stored value returns at once,
	 * leaving the fields as initContentViews set them.
	 */
	public final void loadSavedValues(){

		if (sharedPreferences.getString(sharedPreferences.getString("CmdCode", "")+"CmdValue","").equals("")){
			return;
		}

		if (sharedPreferences.getString("CmdCode", "").equals("1805")){
			// For 1805 the order is start,end,switch, so ",,0" splits into ["", "", "0"], which
			// leaves both times empty and sets the switch off.
			String [] savedValues = sharedPreferences.getString(sharedPreferences.getString("CmdCode", "")+"CmdValue","").split(",");
			// Each field has its own try block, so a short array only skips the missing fields and
			// still fills the ones before them.
			try {
				startTimeText.setText(savedValues[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				endTimeText.setText(savedValues[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// setChecked calls the listener set in initContentViews whenever the state changes, and
				// that listener is what updates switchValue.
				if("0".equals(savedValues[2])){
					switchCheckBox.setChecked(false);
				}else if("1".equals(savedValues[2])){;
					switchCheckBox.setChecked(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (sharedPreferences.getString("CmdCode", "").equals("2001")){
			// For 2001 the order is frequency,start,end, and each time carries seconds because the
			// submit handler appended ":00".
			String [] savedValues = sharedPreferences.getString(sharedPreferences.getString("CmdCode", "")+"CmdValue","").split(",");
			try {
				frequencyText.setText(savedValues[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// subSequence(0,5) keeps the HH:mm part, so "22:00:00" becomes "22:00"; a shorter
				// value throws and is caught, leaving the field unchanged.
				startTimeText.setText(savedValues[1].subSequence(0,5));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				endTimeText.setText(savedValues[2].subSequence(0,5));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else{
			// For any other code the order is switch,start,end. String.split drops trailing empty
			// strings, so a stored "0,," yields just ["0"], and the two time lookups throw and are
			// caught.
			String [] savedValues = sharedPreferences.getString(sharedPreferences.getString("CmdCode", "")+"CmdValue","").split(",");

			try {
				if("0".equals(savedValues[0])){
					switchCheckBox.setChecked(false);
				}else if("1".equals(savedValues[0])){;
					switchCheckBox.setChecked(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				startTimeText.setText(savedValues[1]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				endTimeText.setText(savedValues[2]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.timerswitch_view;
	}

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}

	@Override
	public void initViews() {
		// Every preference key this screen reads or writes lives in this one private file.
		sharedPreferences = this.getSharedPreferences("globalvariable",MODE_PRIVATE);
		activityContext = this;

		sendTask = new SendCommandTask();
		commandSender = new SendCommandClient();
		commandModel = new SendCommandModel();
		// DeviceID falls back to -1 and the string values fall back to "" when they were never
		// stored; the model is still built and sent with them.
		commandModel.DeviceId = sharedPreferences.getInt("DeviceID", -1);
		commandModel.DeviceModel = sharedPreferences.getString("TypeValue", "");
		commandModel.Token = sharedPreferences.getString("Access_Token", "");
		commandModel.CmdCode = sharedPreferences.getString("CmdCode","");

		// Both start and end are seeded with the current time, overriding the 22:00 and 08:00
		// field defaults, so the first picker of either kind opens at "now".
		final Calendar calendar = Calendar.getInstance();
		startHour = calendar.get(Calendar.HOUR_OF_DAY);
		startMinute = calendar.get(Calendar.MINUTE);
		endHour = calendar.get(Calendar.HOUR_OF_DAY);
		endMinute = calendar.get(Calendar.MINUTE);

		// initContentViews must run first: loadSavedValues writes into views and the checkbox
		// listener that only exist after it.
		initContentViews();
		loadSavedValues();
	}

	public final void initContentViews(){
		AppUtils appUtils = new AppUtils();
		// The loading dialog cannot be cancelled by the user; it is closed only in onPostExecute
		// once a send finishes.
		loadingDialog = appUtils.createLoadingDialog(activityContext,activityContext.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(false);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		
		//返回
		backButton = (ImageView) findViewById(R.id.main_title_button_left);
	      backButton.setImageResource(R.drawable.app_back);
		  backButton.setVisibility(View.VISIBLE);
	      backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	            finish();
			}
		  });
		  

	      //标题
	      titleText = (TextView) findViewById(R.id.main_title_textview_left);
	      titleText.setVisibility(View.VISIBLE);
	      titleText.setText(sharedPreferences.getString("CommandName", ""));

		Logger.logDebug("zhangsan","--TimerSwitchActivity--"+sharedPreferences.getString("CommandName", ""));



		  
		  switchCheckBox = (CheckBox) findViewById(R.id.CheckSwitchButton);
		  // This listener is the only writer of switchValue, turning the checked state into "1" or
		  // "0"; until it fires the value stays "-1".
		  switchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					setSwitchValue("1");
				}else {
					setSwitchValue("0");
				}
			}
		});
		  
		  startTimeText = (TextView) findViewById(R.id.StarTime_TextView);
		  endTimeText = (TextView) findViewById(R.id.EndTime_TextView);
		  frequencyText = (TextView) findViewById(R.id.Frequency_TextView);
		  startTimeTipsText = (TextView) findViewById(R.id.StarTimeTips_TextView);
		  endTimeTipsText = (TextView) findViewById(R.id.EndTimeTips_TextView);
		  
		  // Only code 1805 relabels the start and end rows; other codes keep the layout's labels.
		  if (sharedPreferences.getString("CmdCode", "").equals("1805")) {
			startTimeTipsText.setText(getResources().getString(R.string.OrderSet_1205_StarTime));
			endTimeTipsText.setText(getResources().getString(R.string.OrderSet_1205_EndTime));
		  }
		  
		  startTimeLayout = (RelativeLayout) findViewById(R.id.StarTime_RelativeLayout);
		  startTimeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap builds a fresh fragment whose constructor stores a new TimePickerDialog
				// seeded with the last chosen hour and minute. Only that dialog is shown, never
				// the fragment itself.
				setStartTimePicker(new StartTimePickerFragment(getStartHour(),getStartMinute()));
				getStartDialog().show();
			}
		});
		  
		  endTimeLayout = (RelativeLayout) findViewById(R.id.EndTime_RelativeLayout);
		  endTimeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setEndTimePicker(new EndTimePickerFragment(getEndHour(),getEndMinute()));
				getEndDialog().show();
			}
		});
		  
		  switchLayout = (RelativeLayout) findViewById(R.id.Switch_RelativeLayout);
		  frequencyLayout = (RelativeLayout) findViewById(R.id.Frequency_RelativeLayout);
		  
		  // Code 2001 swaps the switch row for a frequency row, so for 2001 the submit handler
		  // never checks switchValue.
		  if (sharedPreferences.getString("CmdCode", "").equals("2001")) {
			switchLayout.setVisibility(View.GONE);
			frequencyLayout.setVisibility(View.VISIBLE);
			frequencyLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showFrequencyDialog();
				}
			});
		  }
		  
		  submitButton = (Button) findViewById(R.id.Submit_Button);
		  submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//发送命令
				if (getPrefs().getString("CmdCode", "").equals("2001")) {
					if (getFrequencyText().getText().toString().equals("")) {
						Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.OrderSet_2001_FrequencyEmpty), Toast.LENGTH_SHORT).show();
					}else if (!"".equals(getStartTimeText().getText().toString().trim()) && !"".equals(getEndTimeText().getText().toString().trim())) {
						getCommandModel().Params = getFrequencyText().getText().toString().trim()+","+getStartTimeText().getText().toString().trim()+":00,"+getEndTimeText().getText().toString().trim()+":00";
						// A new task is created for every send because an AsyncTask instance can
						// run only once; each send also gets its own cached thread pool.
						setSendTask(new SendCommandTask());
						getSendTask().executeOnExecutor(Executors.newCachedThreadPool());
						getLoadingDialog().show();
					}else {
						Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.OrderSet_1205_TimeEmpty), Toast.LENGTH_SHORT).show();
					}
				}else if ("-1".equals(getSwitchValue())) {
					Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.OrderSet_1205_SwitchEmpty), Toast.LENGTH_SHORT).show();
				}else if (getPrefs().getString("CmdCode", "").equals("1805")) {
					if ("0".equals(getSwitchValue())) {
						// Switching off for 1805 sends ",,0", keeping the start,end,switch
						// positions with both times left empty.
						getCommandModel().Params = ","+","+getSwitchValue();
						setSendTask(new SendCommandTask());
						getSendTask().executeOnExecutor(Executors.newCachedThreadPool());
						getLoadingDialog().show();
					}else if ("1".equals(getSwitchValue())) {
						if ("".equals(getEndTimeText().getText().toString().trim()) || "".equals(getStartTimeText().getText().toString().trim())) {
							Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.OrderSet_1205_TimeEmpty), Toast.LENGTH_SHORT).show();
						}else {
							// Switching on for 1805 needs both times, e.g. "22:00,08:00,1".
							getCommandModel().Params = getStartTimeText().getText().toString().trim()+","+getEndTimeText().getText().toString().trim()+","+getSwitchValue();
							setSendTask(new SendCommandTask());
							getSendTask().executeOnExecutor(Executors.newCachedThreadPool());
							getLoadingDialog().show();
						}
					}
				}else {
					if ("0".equals(getSwitchValue())) {
						// Other codes put the switch first: off sends "0,,", and on sends, for
						// example, "1,22:00,08:00".
						getCommandModel().Params = getSwitchValue()+","+","+"";
						setSendTask(new SendCommandTask());
						getSendTask().executeOnExecutor(Executors.newCachedThreadPool());
						getLoadingDialog().show();
					}else if ("1".equals(getSwitchValue())) {
						if ("".equals(getEndTimeText().getText().toString().trim()) || "".equals(getStartTimeText().getText().toString().trim())) {
							Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.OrderSet_1205_TimeEmpty), Toast.LENGTH_SHORT).show();
						}else {
							getCommandModel().Params = getSwitchValue()+","+getStartTimeText().getText().toString().trim()+","+getEndTimeText().getText().toString().trim();
							setSendTask(new SendCommandTask());
							getSendTask().executeOnExecutor(Executors.newCachedThreadPool());
							getLoadingDialog().show();
						}
					}
				}
			}
		});
	}
	
	//开始时间选择
		public TextView startTimeText,endTimeText,frequencyText,titleText;
		
		public TextView startTimeTipsText,endTimeTipsText;
		
		public CheckBox switchCheckBox;
		
		public RelativeLayout startTimeLayout,endTimeLayout,switchLayout,frequencyLayout;
		
		private void setStartTimePicker(StartTimePickerFragment startTimePicker) {
			this.startTimePicker = startTimePicker;
		}

		/**
		 * These defaults are replaced by the current time in initViews before any picker opens.
		 */
		public int startHour = 22,startMinute = 0;
		
		
		/**
		 * An inner, non-static fragment with a constructor that takes arguments, hence the lint
		 * suppression. It reaches the activity's fields through the enclosing instance.
		 */
		@SuppressLint("ValidFragment")
		public class StartTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
			
			
			/**
			 * Stores the seed time in the activity and builds a 24-hour dialog that reports back
			 * to onTimeSet below.
			 */
			public StartTimePickerFragment(int hour,int minute) {
				setStartHour(hour);
				setStartMinute(minute);
				setStartDialog(new TimePickerDialog(getActivityContext(), this, getStartHour(), getStartMinute(), true));
				
			}
			
		    
		    @Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		    	setStartHour(hourOfDay);
		    	setStartMinute(minute);
		    	String h,m;
		    	// Zero-pads to HH:mm; for example, 7 and 5 give "07:05", which matches the format
		    	// that is later split and sent.
		    	if(getStartHour() < 10)
		    		h = "0" + getStartHour();
		    	else
		    		h = "" + getStartHour();
		    	
		    	if(getStartMinute() < 10)
		    		m = "0" + getStartMinute();
		    	else
		    		m = "" + getStartMinute();
		    	
		    	try {
		    		// Codes 1205 and 1511 accept any start time. Every other code compares it with
		    		// a non-empty end time through isStartAfterEnd and shows a toast instead of
		    		// updating the text when that check returns true.
		    		if(getPrefs().getString("CmdCode", "").equals("1205") || getPrefs().getString("CmdCode", "").equals("1511")){
		    			getStartTimeText().setText(h + ":" + m); 
		    		}else {
						if(!getEndTimeText().getText().toString().equals("")){ 							//如果结束时间为空，不需要比较

							if (new AppUtils().isStartAfterEnd(h + ":" + m,getEndTimeText().getText().toString())){
								Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.app_StarTimeCompareTips), Toast.LENGTH_SHORT).show();
							}else{
								getStartTimeText().setText(h + ":" + m);
							}

						}else{
							getStartTimeText().setText(h + ":" + m);
						}
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	
		    	
			}
		}
		
		//结束时间选择
		
		private void setEndTimePicker(EndTimePickerFragment endTimePicker) {
			this.endTimePicker = endTimePicker;
		}
		
		/**
		 * Like the start defaults, these are overwritten with the current time in initViews.
		 */
		public int endHour = 8,endMinute = 0;
		
		@SuppressLint("ValidFragment")
		public class EndTimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

			
			/**
			 * Builds the end dialog the same way the start fragment does, writing through
			 * setEndDialog.
			 */
			public EndTimePickerFragment(int hour,int minute) {
				setEndHour(hour);
				setEndMinute(minute);
				setEndDialog(new TimePickerDialog(getActivityContext(), this, getEndHour(), getEndMinute(), true));
				
			}
			
		    @Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		    	setEndHour(hourOfDay);
		    	setEndMinute(minute);
		    	String h,m;
		    	if(getEndHour() < 10)
		    		h = "0" + getEndHour();
		    	else
		    		h = "" + getEndHour();
		    	
		    	if(getEndMinute() < 10)
		    		m = "0" + getEndMinute();
		    	else
		    		m = "" + getEndMinute();
		    	
		    	try {
					// Mirrors the start picker: the same two codes skip the check. Otherwise the
					// new end time is compared against a non-empty start text, with start passed
					// as the first argument.
					if(getPrefs().getString("CmdCode", "").equals("1205") || getPrefs().getString("CmdCode", "").equals("1511")){
						getEndTimeText().setText(h + ":" + m); 
					}else {
						if(!getStartTimeText().getText().toString().equals("")){ 						//如果开始时间为空，不需要比较
							if (new AppUtils().isStartAfterEnd(getStartTimeText().getText().toString(),h + ":" + m)){
								Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.app_EndTimeCompareTips), Toast.LENGTH_SHORT).show();
							}else{
								getEndTimeText().setText(h + ":" + m);
							}
						}else{
							getEndTimeText().setText(h + ":" + m);
						}
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	
		    	
			}
			
		}


		public Button submitButton;

		public SendCommandClient commandSender;
		
		public SendCommandModel commandModel;
		
		public Dialog loadingDialog;
		
		public ImageView backButton;
		
		/**
		 * Holds the frequency popup currently open, so its Cancel and Confirm handlers can dismiss
		 * it.
		 */
		public PopupWindow popupWindow;
		
		/**
		 * Only the submit handler reads this value.
		 */
		public String switchValue = "-1"; //-1：未选择 0：关 1：开
		/**
		 * Opens a centred popup, prefilled with the current frequency text, for editing the 2001
		 * frequency. Confirm refuses an empty entry with a toast and keeps the popup open;
		 * otherwise it copies the text back and dismisses.
		 */
		public void showFrequencyDialog(){
	        LayoutInflater inflater = (LayoutInflater) TimerSwitchActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);  
	        View popupView = inflater.inflate(R.layout.dialog_popuwindow_view,null,true);  
	        
	        TextView titleTextView = (TextView) popupView.findViewById(R.id.DialogTitle_TextView);
	        titleTextView.setVisibility(View.VISIBLE);
	        titleTextView.setText(getResources().getString(R.string.OrderSet_2001_Frequency));
	        
	        final EditText frequencyEditText = (EditText) popupView.findViewById(R.id.Dialog_Frequency_EditText);
	        frequencyEditText.setVisibility(View.VISIBLE);
	        frequencyEditText.setText(frequencyText.getText().toString());
	        
	        TextView fcancelText = (TextView) popupView.findViewById(R.id.Cancel_TextView);
	        fcancelText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getPopupWindow().dismiss();
				}
			});
	        
	        TextView fconfirmText = (TextView) popupView.findViewById(R.id.Confirm_TextView);
	        fconfirmText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (frequencyEditText.getText().toString().equals("")) {
						Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.OrderSet_2001_FrequencyEmpty), Toast.LENGTH_SHORT).show();
					}else {
						getFrequencyText().setText(frequencyEditText.getText().toString());
						getPopupWindow().dismiss();
					}
				}
			});
	        
	        // The popup is focusable so the EditText can receive typing. The background drawable
	        // together with outside-touchable lets a tap outside close it.
	        popupWindow = new PopupWindow(popupView,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,true);  
	        popupWindow.setBackgroundDrawable(new BitmapDrawable());  
	        popupWindow.setFocusable(true);  
	        popupWindow.setTouchable(true);  
	        popupWindow.setOutsideTouchable(true);  
	        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
	        // This second call replaces the mode set on the previous line, so adjust-resize is the
	        // one that takes effect.
	        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			popupWindow.showAtLocation(titleText, Gravity.CENTER,0,0);
            // update() is called after showing on every API level except 24.
            if(android.os.Build.VERSION.SDK_INT!=24){
                popupWindow.update();
            }

	    }
		//发送命令Task
		public class SendCommandTask extends AsyncTask<String, Integer, String> {


			@Override
			public void onPostExecute(String result) {
				Logger.logDebug("zhangsan","--result--"+result);

				if (!result.equals("NetworkError")) {
					// The status is parsed from the same client instance that doInBackground
					// created and used, so commandSender must not be replaced in between.
					int statusCode = getCommandSender().parseStatusCode();
					if (statusCode == AppConstants.statusCodeDefault) {
						Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
						// Only a default status saves Params, so a failed send leaves the
						// previously saved values for loadSavedValues. commit writes
						// synchronously.
						getPrefs().edit().putString(getPrefs().getString("CmdCode", "")+"CmdValue", getCommandModel().Params).commit();
					}else if (statusCode == AppConstants.statusCode1800) {
						Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
					}else if (statusCode == AppConstants.statusCode1801) {
						Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
					}else if (statusCode == AppConstants.statusCode1802) {
						Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
					}
					
				} else {
					Toast.makeText(getActivityContext(), getActivityContext().getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
				}
				// Whatever the outcome, the loading dialog shown by the submit handler is closed
				// here.
				getLoadingDialog().dismiss();
			}

			@Override
			public String doInBackground(String... params) {
				setCommandSender(new SendCommandClient());
				Logger.logDebug("zhangsan","--TimerSwitchActivity--"+getCommandSender().toString());
				return getCommandSender().fetchSendCommand(getCommandModel());
			}
		}

		private void setSendTask(SendCommandTask sendTask) {
			this.sendTask = sendTask;
		}
		
		public SendCommandTask sendTask;

		
		public SharedPreferences sharedPreferences;
		
		public Context activityContext;
		
		
		public StartTimePickerFragment startTimePicker;
		
		public EndTimePickerFragment endTimePicker;
		
		/**
		 * Filled by the picker fragment constructors and shown by the row click handlers.
		 */
		public Dialog startTimeDialog,endTimeDialog;
		
		private void setCommandSender(SendCommandClient commandSender) {
			this.commandSender = commandSender;
		}


		private void setSwitchValue(String value) {
			this.switchValue = value;
		}

		/**
		 * These private accessors let the inner classes and anonymous listeners reach the
		 * activity's fields.
		 */
		private Context getActivityContext() {
			return activityContext;
		}

		
		private TextView getStartTimeText() {
			return startTimeText;
		}


		private TextView getEndTimeText() {
			return endTimeText;
		}

		private TextView getFrequencyText() {
			return frequencyText;
		}


		private SharedPreferences getPrefs() {
			return sharedPreferences;
		}

		private String getSwitchValue() {
			return switchValue;
		}


		private Dialog getStartDialog() {
			return startTimeDialog;
		}

		private void setStartDialog(Dialog dialog) {
			this.startTimeDialog = dialog;
		}
		
		private Dialog getEndDialog() {
			return endTimeDialog;
		}

		private void setEndDialog(Dialog dialog) {
			this.endTimeDialog = dialog;
		}
		
		private SendCommandModel getCommandModel() {
			return commandModel;
		}

		private Dialog getLoadingDialog() {
			return loadingDialog;
		}

		private SendCommandTask getSendTask() {
			return sendTask;
		}

		private PopupWindow getPopupWindow() {
			return popupWindow;
		}

		private SendCommandClient getCommandSender() {
			return commandSender;
		}


		private int getStartHour() {
			return startHour;
		}

		private void setStartHour(int h) {
			this.startHour = h;
		}

		private int getStartMinute() {
			return startMinute;
		}

		private void setStartMinute(int minute) {
			this.startMinute = minute;
		}
		
		private int getEndHour() {
			return endHour;
		}

		private void setEndHour(int h) {
			this.endHour = h;
		}

		private int getEndMinute() {
			return endMinute;
		}

		private void setEndMinute(int minute) {
			this.endMinute = minute;
		}
}
