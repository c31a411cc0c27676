/*
 * Lets the user pick an ordered list of positioning modes (GPS, WiFi, BT) for a device and sends
 * that order to a server as command NU01. Each radio button appends its mode code to
 * selectedModes, and showSelectedSlots writes the first three codes into numbered slot labels. The
 * send button joins the codes with commas and runs SendSettingTask off the main thread. On
 * success, recordSetting adds a timestamped entry to a history of up to eight entries, stored in
 * SharedPreferences under a per-device key, and the joined codes are saved so the next visit can
 * restore the same order.
 */
package com.privovik.aiday.aboutDevice;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;

/**
 * The activity is created by BaseActivity, which takes the layout and status bar view from the two
 * getters below and calls initViews to set up the screen.
 */
public class UDP_ModeSetting extends BaseActivity {
	
	public String logTag = "sample_dev";
	public SharedPreferences prefs;
	public Context context;
	public SendSettingTask sendTask;
	public SendCommandClient commandSender;
	public SendCommandModel commandModel;
	public Dialog loadingDialog;
	public StringBuilder paramBuilder;
	public Button sendButton;
	public ImageView backButton;
	public TextView titleText;
	public Button resetButton;
	public RadioButton gpsRadio, btRadio, wifiRadio;
	// Selected positioning modes in priority order: "1" = GPS, "2" = WiFi, "3" = BT
	public List<String> selectedModes = new ArrayList<String>();
	/**
	 * Per-device key for the saved history, built from the device id plus "_", so device 42 gives
	 * "42_" and a missing id gives "-1_".
	 */
	public String prefKey = "";
	/**
	 * Static, newest entry first; initContentViews recreates it and reloads it from preferences
	 * each time.
	 */
	public static LinkedList<String> history;
	/**
	 * displayBuilder holds the numbered text shown on screen, while valueBuilder holds the same
	 * entries unnumbered in the newline-separated form that is persisted.
	 */
	public StringBuilder displayBuilder = new StringBuilder();
	public StringBuilder valueBuilder = new StringBuilder();
	public RelativeLayout resultLayout;
	public TextView settingMsgText;
	public TextView slot1Text, slot2Text, slot3Text;

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_udp_mode_setting;
	}

	@Override
	public void initViews() {
		
		prefs = this.getSharedPreferences("globalvariable",MODE_PRIVATE);
		context = this;
		commandSender = new SendCommandClient();
		commandModel = new SendCommandModel();
		// The id, device model and token come from shared preferences, and the id falls back to -1
		// when it was never stored.
		commandModel.DeviceId = prefs.getInt("DeviceID", -1);
		commandModel.DeviceModel = prefs.getString("TypeValue", "");
		commandModel.Token = prefs.getString("Access_Token", "");
		prefKey = commandModel.DeviceId+"_";
		Logger.logDebug(logTag, "DEVICEID_USERID>>>"+prefKey);
				
		
		initTitleBar();
		
		initContentViews();
	}
	

	public final void initTitleBar() {
		backButton = (ImageView)findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleText = (TextView)findViewById(R.id.main_title_textview_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(prefs.getString("CommandName", ""));
	}
	
	public final void initContentViews(){
		
		history = new LinkedList<>();

		AppUtils appUtils = new AppUtils();
		// The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it after
		// every send.
		loadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(false);
		
		gpsRadio = (RadioButton) findViewById(R.id.id_gps);
		btRadio = (RadioButton) findViewById(R.id.id_bt);
		wifiRadio = (RadioButton) findViewById(R.id.id_wifi);
		RadioButton KKBtn = (RadioButton) findViewById(R.id.id_KK);;
		RadioGroup helpGroup = (RadioGroup) findViewById(R.id.id_RadioGroup);
		settingMsgText = (TextView) findViewById(R.id.tv_setting_msg);
		slot1Text = (TextView) findViewById(R.id.tv_num_01);
		slot2Text = (TextView) findViewById(R.id.tv_num_02);
		slot3Text = (TextView) findViewById(R.id.tv_num_03);
		TextView slot4Text = (TextView) findViewById(R.id.tv_num_04);
		
		resetButton = (Button) findViewById(R.id.btn_reset);
		resetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Unchecking the radios fires their listeners with false, which they ignore, so
				// only this explicit clear empties the list; the slots are blanked rather than
				// reset to the "unselected" text.
				selectedModes.clear();
				gpsRadio.setChecked(false);
				btRadio.setChecked(false);
				wifiRadio.setChecked(false);
				clearSlotTexts();
				
			}
		});

		gpsRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton bt, boolean flag) {
					// Checking a mode that is already in the list starts a new order with it
					// first: ["1","2"] plus GPS again becomes ["1"], while ["2"] plus GPS becomes
					// ["2","1"].
					if (flag) {
					   if (selectedModes.size()>0 && selectedModes.contains("1")) {
							if (!selectedModes.isEmpty())
								selectedModes.clear();
							clearSlotTexts();
					   }
					   selectedModes.add("1");
					   showSelectedSlots();
					
					}
			}
		});

		wifiRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton bt, boolean flag) {
				 // Same rule as GPS, for WiFi code "2".
				 if (flag) {
						   if (selectedModes.size()>0 && selectedModes.contains("2")) {
			                   selectedModes.clear();
			                   clearSlotTexts();
						   }
						   selectedModes.add("2");
						   showSelectedSlots();
					}
			}
		});

		btRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton bt, boolean flag) {
				 // Same rule as GPS, for BT code "3".
				 if (flag) {
						   if (selectedModes.size()>0 && selectedModes.contains("3")) {
     		                   selectedModes.clear();
     		                   clearSlotTexts();
						   }
						   selectedModes.add("3");
						   showSelectedSlots();
					}
			}

		});

		sendButton = (Button) findViewById(R.id.btn_sendCmd);
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				String cmdCode = prefs.getString("CmdCode", "");
				 // The click does nothing unless the stored command code is NU01.
				 if (cmdCode.equals("NU01")) {
					 StringBuilder cmdValue = new StringBuilder();
					 // Joins the codes in selection order, so ["2","1","3"] becomes "2,1,3" with
					 // no trailing comma.
					 for (int i = 0; i < selectedModes.size(); i++) {
							cmdValue.append(selectedModes.get(i));
							if (i < selectedModes.size() - 1)
							      cmdValue.append(",");
					 }
					 if (selectedModes.isEmpty()) {
							Toast.makeText(context, getString(R.string.id_toast_title), Toast.LENGTH_SHORT).show();
					 }else {
							sendTask = new SendSettingTask();
							// The joined string reaches doInBackground as params[0], and each send
							// gets its own cached thread pool.
							sendTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{cmdValue.toString()});
							loadingDialog.show();
					 }
				  }
			}

		});

		resultLayout = (RelativeLayout) findViewById(R.id.id_relative);
		// Restore the saved setting history for this device
		String settingCmd = prefs.getString(prefKey, "");
		displayBuilder.delete(0, displayBuilder.length());
		valueBuilder.delete(0, valueBuilder.length());
		history.clear();
		String[] array = settingCmd.split("\n");
		Logger.logDebug(logTag,"1111111111111111111" + array.length);

		// Blank lines are skipped, but numbering still uses the array index, so a skipped line
		// leaves a gap in the numbers; an empty preference splits to a single blank element, so
		// nothing is shown.
		for (int j = 0; j < array.length; j++) {
			 if (!array[j].trim().isEmpty()) {
				   history.add(array[j]);
				   if (j == array.length - 1) {
					   displayBuilder.append(j + 1 + "、" + array[j]);
				   } else {
					   displayBuilder.append(j + 1 + "、"+ array[j]);
					   displayBuilder.append("\n");
				   }
			  }
		}
		Logger.logDebug(logTag, settingCmd+"loading >>>" + displayBuilder.toString());
		// The result panel is made visible only when at least one history entry was restored.
		if (!displayBuilder.toString().isEmpty()) {
			settingMsgText.setText(displayBuilder.toString());
			resultLayout.setVisibility(View.VISIBLE);
		}
		
		// The last successfully sent codes are stored under the command code plus "CmdValue", for
		// example "NU01CmdValue" holding "2,1". They are reloaded here so the slots show that
		// order, although no radio button is checked.
		String CmdValue = prefs.getString(prefs.getString("CmdCode", "")+"CmdValue", "");
		if (!CmdValue.equals("")) {
			String[] general_cmdvalue = prefs.getString(prefs.getString("CmdCode", "")+"CmdValue", "").split(",");
			selectedModes.addAll(Arrays.asList(general_cmdvalue));
			showSelectedSlots();
		} else {
			slot1Text.setText("① " + getString(R.string.unSelected));
			slot2Text.setText("② " + getString(R.string.unSelected));
			slot3Text.setText("③ " + getString(R.string.unSelected));
		}

	}
	
	public void clearSlotTexts() {
		slot1Text.setText("");
		slot2Text.setText("");
		slot3Text.setText("");
	}
	
	/**
	 * Maps each list position to a slot (index 0 to ①, 1 to ②, 2 to ③) and each code to its label;
	 * positions past the third and codes other than 1 to 3 fall through without output, and a
	 * non-numeric code makes parseInt throw NumberFormatException.
	 */
	public void showSelectedSlots() {
		for (int i = 0; i < selectedModes.size(); i++) {
			switch (Integer.parseInt(selectedModes.get(i))) {
			case 1:
				if (i == 0)
					slot1Text.setText("①" + " " + getString(R.string.gps_des_str));
				else if (i == 1)
					slot2Text.setText("②" + " " + getString(R.string.gps_des_str));
				else if (i == 2)
					slot3Text.setText("③" + " " + getString(R.string.gps_des_str));
				break;
			case 2:
				if (i == 0)
					slot1Text.setText("①" + " " + getString(R.string.wifi_des_str));
				else if (i == 1)
					slot2Text.setText("②" + " " + getString(R.string.wifi_des_str));
				else if (i == 2)
					slot3Text.setText("③" + " " + getString(R.string.wifi_des_str));
				break;
				
			case 3:
				if (i == 0)
					slot1Text.setText("①" + " " + getString(R.string.bt_des_str));
				else if (i == 1)
					slot2Text.setText("②" + " " + getString(R.string.bt_des_str));
				else if (i == 2)
					slot3Text.setText("③" + " " + getString(R.string.bt_des_str));
				break;
			}
		}
	}
	


	/**
	 * Sends the joined mode codes on a background thread, then reports the outcome on the UI
	 * thread.
	 */
	public class SendSettingTask extends AsyncTask<String, Integer, String> {

		@Override
		public String doInBackground(String... params) {
			// The command code is fixed to NU01 here, whatever the preference holds.
			commandModel.CmdCode = "NU01";
			paramBuilder = new StringBuilder();
			paramBuilder.append(params[0]);
			commandModel.Params = paramBuilder.toString();

			Logger.logDebug(logTag,"-----sendCommandModel温度报警阀值设置：--------:" + commandModel.toString());
			// The client is replaced before fetching, and onPostExecute reads the status code from
			// this same instance, so the fetch must finish before parseStatusCode is called.
			commandSender = new SendCommandClient();
			return commandSender.fetchSendCommand(commandModel);
		}

		@Override
		public void onPostExecute(String resultStr) {
			// "NetworkError" is the marker string the client returns when the request could not be
			// made.
			if (!resultStr.equals("NetworkError")) {
				int statusCode = commandSender.parseStatusCode();
				// Only this branch records history and saves the value. It persists the exact
				// Params just sent under the key read back in initContentViews.
				if (statusCode == AppConstants.statusCodeDefault) {
					recordSetting();
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
					prefs.edit().putString(prefs.getString("CmdCode", "") + "CmdValue", commandModel.Params).commit();
				} else if (statusCode == AppConstants.statusCode1800) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
				} else if (statusCode == AppConstants.statusCode1801) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
				} else if (statusCode == AppConstants.statusCode1802) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
           
			// Runs after every branch, so the non-cancellable dialog always closes.
			loadingDialog.dismiss();
		}

	}
	
	/**
	 * Builds a label such as GPS-WiFi-BT from the current selection, joining labels with "-", and
	 * prefixes it with the local time as "yyyy-MM-dd HH:mm:".
	 */
	public void recordSetting() {
		    StringBuilder CmdBuilder = new StringBuilder();
			if (selectedModes.size()> 0) {
				for (int i = 0; i < selectedModes.size(); i++) {
					    switch (Integer.parseInt(selectedModes.get(i))) {
						case 1:
							    CmdBuilder.append(getString(R.string.gps_des_str));
							break;
						case 2:
							    CmdBuilder.append(getString(R.string.wifi_des_str));
							break;
						case 3:
							    CmdBuilder.append(getString(R.string.bt_des_str));
							break;
						}
					    if (i < selectedModes.size() - 1)
					    	    CmdBuilder.append("-");
			    }
                
			    Calendar cal = Calendar.getInstance(TimeZone.getDefault());
			    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			    
			    String setTime = sdf.format(cal.getTime())+":"+CmdBuilder.toString();
				// Newest first, so removing the last element drops the oldest entry.
				history.addFirst(setTime);
				// Keep at most 8 entries: drop the oldest once the 9th is added
				if (history.size() == 9) {
						if (history.size() > 0)
							   history.remove(history.size() - 1);
				}
				
				// Both builders are rebuilt from the whole history: the display copy numbers
				// entries from 1, and the value copy keeps the raw lines split by "\n", as
				// initContentViews expects.
				displayBuilder.delete(0, displayBuilder.length());
				valueBuilder.delete(0, valueBuilder.length());
				
				for (int k = 0; k < history.size(); k++) {
					  if (k == history.size() - 1) {
							  displayBuilder.append(k + 1+"、"+history.get(k));
							  valueBuilder.append(history.get(k));
					 } else 
					 {
							  displayBuilder.append((k + 1)+"、"+history.get(k));
							  displayBuilder.append("\n");
							  valueBuilder.append(history.get(k));
							  valueBuilder.append("\n");
					}
			  }
				Logger.logDebug(logTag, "getSettingCmd>>>" + valueBuilder.toString());
				// This local preferences handle shadows the field but opens the same
				// "globalvariable" file.
				SharedPreferences prefs = getSharedPreferences("globalvariable",MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(prefKey, valueBuilder.toString());
				editor.commit();

				// Shows the refreshed list right away, without waiting for the activity to be
				// reopened.
				settingMsgText.setText(displayBuilder.toString());
				resultLayout.setVisibility(View.VISIBLE);
		}
	}

}
