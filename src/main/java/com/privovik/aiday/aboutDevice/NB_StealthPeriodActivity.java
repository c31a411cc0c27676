/*
 * Lets the user edit three daily periods for a device command, each with a start time, an end
 * time, an on/off switch and a repeat interval, and sends them as one comma-separated parameter
 * string. On every resume loadList fetches the device's command list in the background.
 * parseParams then fills the three rows from the CmdValue of the entry coded NB01, using
 * splitInterval to turn each stored minute count into hour and minute fields. Tapping a start or
 * end time opens a TimePickerDialog whose listener checks the new time against the neighbouring
 * times, and tapping an interval opens a two-wheel hour/minute dialog. The tick button validates
 * the enabled periods, builds the string from the shared per-period fields rather than from the
 * views, and hands it to SendCommandTask, which reports the server status and caches the sent
 * string in SharedPreferences.
 */
package com.privovik.aiday.aboutDevice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.adapter.StringWheelAdapter;
import app.network.request.CommandListApi;
import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.CommandListModel;
import com.privovik.Model.CommandListRequestModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.Model.StealthPeriodListModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class NB_StealthPeriodActivity extends BaseActivity {
	/**
	 * Listener for the end picker that is currently set up; each end-row tap replaces it, and its
	 * constructor also replaces endTimeDialog.
	 */
	public EndTimePickerListener endTimeSetter;
	/**
	 * Listener for the start picker that is currently set up; each start-row tap replaces it, and
	 * its constructor also replaces startTimeDialog.
	 */
	public StartTimePickerListener startTimeSetter;
	/**
	 * Interval of each period split into hours and minutes. splitInterval writes them while
	 * loading and the interval dialog writes them on confirm; the save handler recombines them as
	 * 60*hour+minute.
	 */
	public int intervalHour1, intervalMinute1, intervalHour2, intervalMinute2, intervalHour3, intervalMinute3;
	/**
	 * Both option lists are rebuilt each time the interval dialog opens.
	 */
	public List<String> hourOption = new ArrayList<String>();
	public List<String> minuteOption = new ArrayList<String>();
	/**
	 * Parameter string handed to the last SendCommandTask; its onPostExecute caches it in
	 * preferences when the send succeeds.
	 */
	public String commandParams = "";
	public String logTag = "stealthAdapter";
	public RelativeLayout startTime01_RelativeLayout,startTime02_RelativeLayout,startTime03_RelativeLayout,EndTime01_RelativeLayout,EndTime02_RelativeLayout,EndTime03_RelativeLayout;
	public TextView StarTime01_TextView,StarTime02_TextView,StarTime03_TextView, EndTime01_TextView,EndTime02_TextView,EndTime03_TextView;
	public EditText nb_TimeInterval_EditText_01,nb_TimeInterval_EditText_02,nb_TimeInterval_EditText_03;
	public LinearLayout linear_01,linear_02,linear_03;
	public CheckBox id_checkBox01,id_checkBox02,id_checkBox03;
	/**
	 * Start and end of each period as four-digit HHmm, so 07:05 is "0705"; they stay empty until
	 * loaded or picked. The switch strings hold "1" or "0" and are refreshed from the check boxes
	 * at save time.
	 */
	public String startTime_01="",EndTime_01="",Switch_01="";
	public String startTime_02="",EndTime_02="",Switch_02="";
	public String startTime_03="",EndTime_03="",Switch_03="";
	/**
	 * Opening time for a start picker on a row whose start is empty. It begins at 22:00, but every
	 * StartTimePickerListener and every pick overwrites it, so an empty row opens on the start
	 * time last used by any row.
	 */
	public int hourValue = 22;
	public int minuteValue = 0;
	/**
	 * End-picker counterpart of hourValue: it begins at 08:00 and is overwritten by every
	 * EndTimePickerListener and every end pick.
	 */
	public int endhourValue = 8;
	public int endminuteValue = 0;
	public SharedPreferences pref;
	/**
	 * Items from every successful load; parseParams appends to it, so it grows on each resume.
	 */
	public List<CommandListModel> cmomandList;
	public CommandListTask cmdTask;
	public CommandListApi commandListClient;
	public CommandListRequestModel commandListRequestModel;
	/**
	 * Loading dialog created in initTitleBar and shared by the list load and the save.
	 */
	public Dialog alertDialog;
	public ImageView leftImageView,rightImageView;
	public TextView titleTextView;
	public SendCommandModel sendCommandModel;
	public SendCommandTask sendCommandTask;
	public SendCommandClient sendCommandClient;
	public Context context;

	/**
	 * Splits a minute count into hours and minutes, stores them in the interval fields of period
	 * type (1 to 3; any other type stores nothing) and returns the display text. For 90 it stores
	 * 1 and 30 and returns 1, the hour label, 30 and the minute label. 120 gives 2 and the hour
	 * label, and 45 or 0 gives the number with only the minute label.
	 */
	public String splitInterval(int totalMinutes,int type){
		int hours = totalMinutes/60;
		// For non-negative input this equals totalMinutes % 60.
		int minutes = totalMinutes-60*hours;
		if(type==1){
			intervalHour1 = hours;
			intervalMinute1 = minutes;
		}else if(type==2){
			intervalHour2 = hours;
			intervalMinute2 = minutes;
		}else if(type==3){
			intervalHour3 = hours;
			intervalMinute3 = minutes;
		}

		if(hours == 0){
			return minutes+getString(R.string.nb_minute);
		}else if(minutes!=0){
			return hours+getString(R.string.nb_hour)+minutes+getString(R.string.nb_minute);
		}else{
			return hours+getString(R.string.nb_hour);
		}
	}

	/**
	 * Shows the loading dialog and starts CommandListTask on a new cached thread pool. alertDialog
	 * is built in initTitleBar, so initViews must have run before the first call. CommandListTask
	 * closes the dialog after a successful parse.
	 */
	public void loadList() {
		if (!alertDialog.isShowing()) {
			alertDialog.show();
		}
		cmdTask = new CommandListTask();
		cmdTask.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * Labels "0" to "23" with no zero padding, so each entry's index equals its value; the
	 * preselection search in showIntervalPicker depends on this.
	 */
	public List<String> getHourOption() {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < 24; i++) {
			list.add("" + i + "");
		}
		return list;
	}

	/**
	 * Labels "0" to "59", laid out the same way as the hour list, with index equal to value.
	 */
	public List<String> getMinuteOption() {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < 60; i++) {
			list.add("" + i + "");
		}
		return list;
	}

	/**
	 * Puts a period's check box and detail layout into one state: checked shows the layout and
	 * labels the box as open, unchecked hides it with GONE and labels it as closed. A real state
	 * change fires the box's listener, which calls back here with the same value; that second call
	 * changes nothing, so the recursion stops.
	 */
	public void changeParams(CheckBox checkBox, boolean isChecked, LinearLayout linearLayout) {
		if (isChecked) {
			checkBox.setChecked(true);
			checkBox.setText(getText(R.string.OrderSet_0046_Open));
			if (linearLayout.getVisibility() != View.VISIBLE) {
				linearLayout.setVisibility(View.VISIBLE);
			}
		} else {
			checkBox.setChecked(false);
			checkBox.setText(getText(R.string.OrderSet_0046_Close));
			if (linearLayout.getVisibility() != View.GONE) {
				linearLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Loads the device id, token and model type from the "globalvariable" preferences into the
	 * request models that both tasks send. A missing id becomes -1 and a missing string becomes
	 * empty. It runs last in initViews.
	 */
	public void initdata() {
		pref = this.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		cmomandList=new ArrayList<CommandListModel>();
		commandListRequestModel = new CommandListRequestModel();
		commandListRequestModel.DeviceId = pref.getInt("DeviceID", -1);
		commandListRequestModel.Token = pref.getString("Access_Token", "");
		context = this;
		sendCommandClient = new SendCommandClient();
		sendCommandModel = new SendCommandModel();
		sendCommandModel.DeviceId = pref.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel = pref.getString("TypeValue", "");
		sendCommandModel.Token = pref.getString("Access_Token", "");
	}

	/**
	 * Sets up the back button, a title taken from the stored command name, and the save button,
	 * then creates the loading dialog.
	 */
	public void initTitleBar() {
		pref = this.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		leftImageView = (ImageView) findViewById(R.id.main_title_button_left);
		leftImageView.setImageResource(R.drawable.app_back);
		leftImageView.setVisibility(View.VISIBLE);
		leftImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NB_StealthPeriodActivity.this.finish();
			}
		});

		titleTextView = (TextView) findViewById(R.id.main_title_textview_left);
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(pref.getString("CommandName", ""));

		rightImageView = (ImageView) findViewById(R.id.main_title_button_right);
		rightImageView.setImageResource(R.drawable.app_tick);
		rightImageView.setVisibility(View.VISIBLE);
		// Saves all three periods. Each enabled period must have a start, an end and non-empty
		// interval text; otherwise a toast naming that period appears and nothing is sent.
		// Disabled periods are written without any checks.
		rightImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The switches come from the boxes as they are now, not from the values
				// parseParams loaded.
				Switch_01 = id_checkBox01.isChecked()?"1":"0";
				Switch_02 = id_checkBox02.isChecked()?"1":"0";
				Switch_03 = id_checkBox03.isChecked()?"1":"0";
				StringBuilder builder = new StringBuilder();
				if(Switch_01.equals("1")){
					if(startTime_01.equals("")){
						Toast.makeText(context, ""+getText(R.string.peizhi_one)+getText(R.string.start_not_null), Toast.LENGTH_SHORT).show();
						return;
					}
					if(EndTime_01.equals("")){
						Toast.makeText(context, ""+getText(R.string.peizhi_one)+getText(R.string.end_not_null),  Toast.LENGTH_SHORT).show();
						return;
					}
					// Only the text is checked. The interval dialog leaves the text empty when
					// both wheels are at 0, so an enabled period with 0 h 0 min fails here.
					if(nb_TimeInterval_EditText_01.getText().toString().equals("")){
						Toast.makeText(context, ""+getText(R.string.peizhi_one)+getText(R.string.interval_not_null),  Toast.LENGTH_SHORT).show();
						return;
					}
				}
					Logger.logDebug(logTag,">>>>>>>>>hourValue_01:"+intervalHour1+",minuteValue_01:"+intervalMinute1);
					// Interval in minutes, for example 1 h 30 min gives 90. This is the same unit
					// that parseParams hands to splitInterval.
					int intervalMinutes = 60*intervalHour1+intervalMinute1;
					// Period one is written as "1,start,end,,switch,interval". The empty field is
					// the week slot that parseParams reads as Week. Periods two and three start
					// with a comma instead of the "1". Every period is written, on or off, so
					// the positions match the 1/6/11 layout that parseParams expects.
					builder.append("1");
					builder.append(",");
					builder.append(startTime_01);
					builder.append(",");
					builder.append(EndTime_01);
					builder.append(",");
					builder.append(",");
					builder.append(Switch_01);
					builder.append(",");
					builder.append(intervalMinutes);
				// Period two gets the same three checks with its own toast prefix; the first
				// failing check in any period ends the save.
				if(Switch_02.equals("1")){
					if(startTime_02.equals("")){
						Toast.makeText(context, ""+getText(R.string.peizhi_two)+getText(R.string.start_not_null), Toast.LENGTH_SHORT).show();
						return;
					}
					if(EndTime_02.equals("")){
						Toast.makeText(context,""+getText(R.string.peizhi_two)+getText(R.string.end_not_null),  Toast.LENGTH_SHORT).show();
						return;
					}
					if(nb_TimeInterval_EditText_02.getText().toString().equals("")){
						Toast.makeText(context, ""+getText(R.string.peizhi_two)+getText(R.string.interval_not_null),  Toast.LENGTH_SHORT).show();
						return;
					}
				}
					// Period two is written in the same layout, opened by a comma. A disabled
					// period with nothing picked writes ",,,,0,0".
					intervalMinutes = 60*intervalHour2+intervalMinute2;
					Logger.logDebug(logTag,">>>>>>>>>hourValue_01:"+intervalHour2+",minuteValue_01:"+intervalMinute2);
					builder.append(",");
					builder.append(startTime_02);
					builder.append(",");
					builder.append(EndTime_02);
					builder.append(",");
					builder.append(",");
					builder.append(Switch_02);
					builder.append(",");
					builder.append(intervalMinutes);
				if(Switch_03.equals("1")){
					if(startTime_03.equals("")){
						Toast.makeText(context, ""+getText(R.string.peizhi_three)+getText(R.string.start_not_null), Toast.LENGTH_SHORT).show();
						return;
					}
					if(EndTime_03.equals("")){
						Toast.makeText(context, ""+getText(R.string.peizhi_three)+getText(R.string.end_not_null), Toast.LENGTH_SHORT).show();
						return;
					}
					if(nb_TimeInterval_EditText_03.getText().toString().equals("")){
						Toast.makeText(context, ""+getText(R.string.peizhi_three)+getText(R.string.interval_not_null),  Toast.LENGTH_SHORT).show();
						return;
					}

				}
					intervalMinutes = 60*intervalHour3+intervalMinute3;
					Logger.logDebug(logTag,">>>>>>>>>hourValue_03:"+intervalHour3+",minuteValue_03:"+intervalMinute3);
					builder.append(",");
					builder.append(startTime_03);
					builder.append(",");
					builder.append(EndTime_03);
					builder.append(",");
					builder.append(",");
					builder.append(Switch_03);
					builder.append(",");
					builder.append(intervalMinutes);

				sendCommandTask = new SendCommandTask();
				// The regex removes any run of such empty, switched-off periods from the end. If
				// period one is "1,2200,0800,,1,90" and periods two and three were never touched,
				// the result is "1,2200,0800,,1,90"; if all three are untouched, it is "1". An
				// empty period between two used ones is kept, so the later period stays at its
				// position.
				sendCommandTask.executeOnExecutor(Executors.newCachedThreadPool(), builder.toString().replaceAll("(,,,,0,0)+$", ""));
				Logger.logDebug(logTag,"builder>>>:"+builder.toString());
				// The dialog is shown after the task starts; SendCommandTask.onPostExecute
				// dismisses it whatever the outcome.
				alertDialog.show();
			}
		});
		context = this;
		alertDialog = new AppUtils().createLoadingDialog(this, getString(R.string.app_Loding));
		// Cancelable, so a back press can close it while a task is still running.
		alertDialog.setCancelable(true);
	}

	/**
	 * Binds the three rows' views with their click and check listeners, then syncs each row with
	 * its box's current state.
	 */
	public void initFindViews() {
		startTime01_RelativeLayout = (RelativeLayout) findViewById(R.id.StarTime_RelativeLayout01);
		startTime02_RelativeLayout = (RelativeLayout) findViewById(R.id.StarTime_RelativeLayout_02);
		startTime03_RelativeLayout = (RelativeLayout) findViewById(R.id.StarTime_RelativeLayout_03);
		EndTime01_RelativeLayout = (RelativeLayout) findViewById(R.id.EndTime_RelativeLayout_01);
		EndTime02_RelativeLayout = (RelativeLayout) findViewById(R.id.EndTime_RelativeLayout_02);
		EndTime03_RelativeLayout = (RelativeLayout) findViewById(R.id.EndTime_RelativeLayout_03);

		StarTime01_TextView = (TextView) findViewById(R.id.StarTime_TextView_01);
		StarTime02_TextView = (TextView) findViewById(R.id.StarTime_TextView_02);
		StarTime03_TextView = (TextView) findViewById(R.id.StarTime_TextView_03);
		EndTime01_TextView = (TextView) findViewById(R.id.EndTime_TextView_01);
		EndTime02_TextView = (TextView) findViewById(R.id.EndTime_TextView_02);
		EndTime03_TextView = (TextView) findViewById(R.id.EndTime_TextView_03);
		nb_TimeInterval_EditText_01 = (EditText)findViewById(R.id.nb_TimeInterval_EditText_01);
		nb_TimeInterval_EditText_02 = (EditText)findViewById(R.id.nb_TimeInterval_EditText_02);
		nb_TimeInterval_EditText_03 = (EditText)findViewById(R.id.nb_TimeInterval_EditText_03);

		// The interval fields open the wheel dialog on click. The number passed selects which
		// period's fields the dialog reads and writes.
		nb_TimeInterval_EditText_01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showIntervalPicker(1);
			}
		});

		nb_TimeInterval_EditText_02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showIntervalPicker(2);
			}
		});
		nb_TimeInterval_EditText_03.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showIntervalPicker(3);
			}
		});

		linear_01 = (LinearLayout) findViewById(R.id.linear_01);
		linear_02 = (LinearLayout) findViewById(R.id.linear_02);
		linear_03 = (LinearLayout) findViewById(R.id.linear_03);

		id_checkBox01 = (CheckBox)findViewById(R.id.id_checkBox01);
		id_checkBox02 = (CheckBox)findViewById(R.id.id_checkBox02);
		id_checkBox03 = (CheckBox)findViewById(R.id.id_checkBox03);

		startTime01_RelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text view holds "HH:mm" as set by a picker or by parseParams. Characters 0-1
				// give the hour and 3-4 the minute, so "07:05" opens the picker at 7 and 5.
				if(!StarTime01_TextView.getText().toString().equals("")){

					startTimeSetter = new StartTimePickerListener(Integer.valueOf(StarTime01_TextView.getText().toString().subSequence(0, 2).toString()), Integer.valueOf(StarTime01_TextView.getText().toString().subSequence(3, 5).toString()),1);

					// The dialog is shown only after the listener is built, because that
					// constructor is what swaps in a dialog bound to this row.
					startTimeDialog.show();
				}else{
					startTimeSetter = new StartTimePickerListener(hourValue, minuteValue,1);
					startTimeDialog.show();
				}
			}
		});

		EndTime01_RelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same as the start rows, but an empty end opens at the shared last end time,
				// which is 08:00 before any pick.
				if(!EndTime01_TextView.getText().toString().equals("")){

					endTimeSetter = new EndTimePickerListener(Integer.valueOf(EndTime01_TextView.getText().toString().subSequence(0, 2).toString()), Integer.valueOf(EndTime01_TextView.getText().toString().subSequence(3, 5).toString()),1);

					endTimeDialog.show();
					Logger.logDebug(logTag, ">>>>>1111111111111");
				}else{

					Logger.logDebug(logTag, ">>>>>2223333");
					endTimeSetter = new EndTimePickerListener(endhourValue, endminuteValue,1);
					endTimeDialog.show();
				}
			}
		});

		startTime02_RelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!StarTime02_TextView.getText().toString().equals("")){

					startTimeSetter = new StartTimePickerListener(Integer.valueOf(StarTime02_TextView.getText().toString().subSequence(0, 2).toString()), Integer.valueOf(StarTime02_TextView.getText().toString().subSequence(3, 5).toString()),2);

					startTimeDialog.show();
				}else{
					startTimeSetter = new StartTimePickerListener(hourValue, minuteValue,2);
					startTimeDialog.show();
				}
			}
		});

		EndTime02_RelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!EndTime02_TextView.getText().toString().equals("")){

					endTimeSetter = new EndTimePickerListener(Integer.valueOf(EndTime02_TextView.getText().toString().subSequence(0, 2).toString()), Integer.valueOf(EndTime02_TextView.getText().toString().subSequence(3, 5).toString()),2);

					endTimeDialog.show();
				}else{
					endTimeSetter = new EndTimePickerListener(endhourValue, endminuteValue,2);
					endTimeDialog.show();
				}
			}
		});
		startTime03_RelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!StarTime03_TextView.getText().toString().equals("")){

					startTimeSetter = new StartTimePickerListener(Integer.valueOf(StarTime03_TextView.getText().toString().subSequence(0, 2).toString()), Integer.valueOf(StarTime03_TextView.getText().toString().subSequence(3, 5).toString()),3);

					startTimeDialog.show();
				}else{
					startTimeSetter = new StartTimePickerListener(hourValue, minuteValue,3);
					startTimeDialog.show();
				}
			}
		});
		EndTime03_RelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!EndTime03_TextView.getText().toString().equals("")){
					endTimeSetter = new EndTimePickerListener(Integer.valueOf(EndTime03_TextView.getText().toString().subSequence(0, 2).toString()), Integer.valueOf(EndTime03_TextView.getText().toString().subSequence(3, 5).toString()),3);

					endTimeDialog.show();
				}else{
					endTimeSetter = new EndTimePickerListener(endhourValue, endminuteValue,3);
					endTimeDialog.show();
				}
			}
		});

		id_checkBox01.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				changeParams(id_checkBox01, isChecked, linear_01);
			}
		});

		id_checkBox02.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				changeParams(id_checkBox02, isChecked, linear_02);
			}
		});

		id_checkBox03.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				changeParams(id_checkBox03, isChecked, linear_03);
			}
		});

		// Brings each row's visibility and label in line with its box's initial state before any
		// data loads.
		changeParams(id_checkBox01, id_checkBox01.isChecked(), linear_01);
		changeParams(id_checkBox02, id_checkBox02.isChecked(), linear_02);
		changeParams(id_checkBox03, id_checkBox03.isChecked(), linear_03);

	}

	/**
	 * Receives a start-time pick for one period (type 1 to 3). Building it seeds hourValue and
	 * minuteValue and replaces startTimeDialog with a 24-hour TimePickerDialog at that time.
	 */
	@SuppressLint("ValidFragment")
	public class StartTimePickerListener implements TimePickerDialog.OnTimeSetListener {
		public int type = 0;

		public StartTimePickerListener(int hourValue2, int minuteValue2,int type2) {
			type = type2;
			hourValue=hourValue2;
			minuteValue=minuteValue2;
			startTimeDialog = new TimePickerDialog(context, this, hourValue, minuteValue, true);
		}

		@Override
		public void onTimeSet(TimePicker picker, int hourOfDay, int minuteOfHour) {
			// Recorded before any check, so even a rejected pick becomes the opening time for the
			// next empty row.
			hourValue=hourOfDay;
			minuteValue=minuteOfHour;
			// Zero-pads both parts: 7 and 5 give "07" and "05", which are stored as "0705" and
			// shown as "07:05".
			String hour = hourOfDay<10?"0"+hourOfDay:""+hourOfDay;
			String minute = minuteOfHour<10?"0"+minuteOfHour:""+minuteOfHour;
			// Picks are applied only when the stored command code is "1203" or "NB01"; for any
			// other code the row does not change.
			if (pref.getString("CmdCode","").equals("1203")||pref.getString("CmdCode","").equals("NB01")) {
				try {
					if(type==1){
						// Period one's start is rejected when an end is set and isTimeAfter
						// reports the new start as after it. With no end set yet, any start is
						// accepted.
						if(!EndTime01_TextView.getText().toString().equals("")&&new AppUtils().isTimeAfter(hour + ":" + minute, EndTime01_TextView.getText().toString())){
							Toast.makeText(context, getString(R.string.peizhi_one)+getString(R.string.app_StarTimeCompareTips), Toast.LENGTH_LONG).show();
						}else{
							startTime_01 = hour+minute;
							StarTime01_TextView.setText(hour + ":" + minute);
						}
					}else if(type==2){
						// the second period has to start after the first one ends
						if(!EndTime01_TextView.getText().toString().equals("")&&!new AppUtils().isTimeAfter(hour + ":" + minute, EndTime01_TextView.getText().toString())){
							Toast.makeText(context, getString(R.string.peizhi_end_to_start_02), Toast.LENGTH_LONG).show();
							return;
						}
						// Period two's start also may not come after its own end; either failure
						// keeps the previous start.
						if(!EndTime02_TextView.getText().toString().equals("")&&new AppUtils().isTimeAfter(hour + ":" + minute, EndTime02_TextView.getText().toString())){
							Toast.makeText(context, getString(R.string.peizhi_two)+getString(R.string.app_StarTimeCompareTips), Toast.LENGTH_LONG).show();
							return;
						}
						StarTime02_TextView.setText(hour + ":" + minute);
						startTime_02 = hour+minute;
					}else if(type==3){
						// the third period has to start after the second one ends
						if(!EndTime02_TextView.getText().toString().equals("")&&!new AppUtils().isTimeAfter(hour + ":" + minute, EndTime02_TextView.getText().toString())){
							Toast.makeText(context, getString(R.string.peizhi_end_to_start_03), Toast.LENGTH_LONG).show();
							return;
						}
						if(!EndTime03_TextView.getText().toString().equals("")&&new AppUtils().isTimeAfter(hour + ":" + minute, EndTime03_TextView.getText().toString())){
							Toast.makeText(context, getString(R.string.peizhi_three)+getString(R.string.app_StarTimeCompareTips), Toast.LENGTH_LONG).show();
							return;
						}
						StarTime03_TextView.setText(hour + ":" + minute);
						startTime_03 = hour+minute;
					}
				} catch (Exception e) {
					// An exception thrown in the checks, for example by isTimeAfter, is only
					// printed, and the row keeps what it had.
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Current start and end picker dialogs; each listener constructor replaces one of them, and
	 * the row click handlers show it.
	 */
	public Dialog startTimeDialog;
	public Dialog endTimeDialog;

	/**
	 * End-time counterpart of StartTimePickerListener: its constructor seeds endhourValue and
	 * endminuteValue and replaces endTimeDialog.
	 */
	public class EndTimePickerListener implements TimePickerDialog.OnTimeSetListener {
		public int type = 0;
		public EndTimePickerListener(int endhourValue2, int endminuteValue2,int type2) {
			type = type2;
			endhourValue=endhourValue2;
			endminuteValue=endminuteValue2;
			endTimeDialog = new TimePickerDialog(context, this, endhourValue, endminuteValue, true);
		}

		@Override
		public void onTimeSet(TimePicker picker, int hourOfDay, int minuteOfHour) {
			// As with start picks, these are recorded even when the pick is rejected below.
			endhourValue=hourOfDay;
			endminuteValue=minuteOfHour;
			String hour = hourOfDay<10?"0"+hourOfDay:""+hourOfDay;
			String minute = minuteOfHour<10?"0"+minuteOfHour:""+minuteOfHour;

			if (pref.getString("CmdCode","").equals("1203")||pref.getString("CmdCode","").equals("NB01")) {
				try {
					if(type==1){
						// An end can be set only when the row already has a start, and only if
						// isTimeAfter reports the end as after that start; otherwise the old end
						// stays. The bare 1 used as a toast duration is the value of
						// Toast.LENGTH_LONG.
						if(StarTime01_TextView.getText().toString().equals("")){

							Toast.makeText(context, getString(R.string.peizhi_one)+getString(R.string.start_not_null), Toast.LENGTH_LONG).show();
							Logger.logDebug(logTag, ">>>>111");
						}else if(!new AppUtils().isTimeAfter(hour + ":" + minute, StarTime01_TextView.getText().toString())){

							Toast.makeText(context, getString(R.string.peizhi_one)+getString(R.string.app_EndTimeCompareTips),  1).show();
							Logger.logDebug(logTag, ">>>>222");
						}else{
							EndTime_01 = hour+minute;
							EndTime01_TextView.setText(hour + ":" + minute);
							Logger.logDebug(logTag, ">>>>333");
						}
					}else if(type==2){
						if(StarTime02_TextView.getText().toString().equals("")){

							Toast.makeText(context, getString(R.string.peizhi_two)+getString(R.string.start_not_null), Toast.LENGTH_LONG).show();
							Logger.logDebug(logTag, ">>>>111");
						}else if(!new AppUtils().isTimeAfter(hour + ":" + minute, StarTime02_TextView.getText().toString())){

							Toast.makeText(context, getString(R.string.peizhi_two)+getString(R.string.app_EndTimeCompareTips),  1).show();

						}else{
							EndTime_02 = hour+minute;
							EndTime02_TextView.setText(hour + ":" + minute);
						}
					}else if(type==3){
						if(StarTime03_TextView.getText().toString().equals("")){

							Toast.makeText(context, getString(R.string.peizhi_three)+getString(R.string.start_not_null), Toast.LENGTH_SHORT).show();
							Logger.logDebug(logTag, ">>>>111");
						}else if(!new AppUtils().isTimeAfter(hour + ":" + minute, StarTime03_TextView.getText().toString())){

							Toast.makeText(context, ""+getString(R.string.peizhi_three)+getString(R.string.app_EndTimeCompareTips), Toast.LENGTH_LONG).show();

						}else{
							EndTime_03 = hour+minute;
							EndTime03_TextView.setText(hour + ":" + minute);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}
	}


	public String selectHour;
	public String selectMinute;



	/**
	 * Shows an hour wheel and a minute wheel for period type, opened at that period's stored
	 * interval. On confirm it writes the chosen values back to the period's interval fields and
	 * text.
	 */
	public void showIntervalPicker(final int type ) {


		View view = LayoutInflater.from(this).inflate(R.layout.nb_select_date_value, null);

		final WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
		style.selectedTextColor = Color.parseColor("#0288ce");
		style.selectedTextSize = 20;
		style.textColor = Color.GRAY;
		style.textSize = 16;


		final WheelView mainWV = (WheelView) view.findViewById(R.id.main_wheelview);
		mainWV.setWheelAdapter(new StringWheelAdapter(this));
		mainWV.setStyle(style);
		mainWV.setSkin(WheelView.Skin.Holo);
		mainWV.setWheelSize(5);

		hourOption = getHourOption();
		mainWV.setWheelData(hourOption);
		mainWV.setExtraText(getString(R.string.nb_hour), Color.parseColor("#0288ce"), 40, 80);
		// Because hourOption holds "0" to "23", the search below finds an index equal to the
		// stored hour. A stored value above 23, such as 25 from a 1500-minute interval, matches
		// nothing, and the wheel stays at 0.
		int mainDefult =0;
		if(type==1){
			if(intervalHour1!=0){
				for (int i = 0; i < hourOption.size(); i++) {
					if(hourOption.get(i).equals(""+intervalHour1)){
						mainDefult=i;
					}
				}
			}
		}else if(type==2){
			if(intervalHour2!=0){
				for (int i = 0; i < hourOption.size(); i++) {
					if(hourOption.get(i).equals(""+intervalHour2)){
						mainDefult=i;
					}
				}
			}
		}else if(type==3){
			if(intervalHour3!=0){
				for (int i = 0; i < hourOption.size(); i++) {
					if(hourOption.get(i).equals(""+intervalHour3)){
						mainDefult=i;
					}
				}
			}
		}



		// Index 0 is the wheel's starting position, so only a non-zero index is applied.
		if (mainDefult != 0) {
			mainWV.setSelection(mainDefult);
		}

		final WheelView otherWV = (WheelView) view.findViewById(R.id.other_wheelview);
		otherWV.setWheelAdapter(new StringWheelAdapter(this));
		minuteOption = getMinuteOption();
		otherWV.setWheelData(minuteOption);
		otherWV.setStyle(style);
		otherWV.setSkin(WheelView.Skin.Holo);
		otherWV.setWheelSize(5);
		otherWV.setExtraText(getString(R.string.nb_minute), Color.parseColor("#0288ce"), 40, 80);
		// This ends up 0 whenever the stored minute is 0 or type is outside 1 to 3.
		int yuanxianDefult ;
		if(type==1){
			if(intervalMinute1!=0){
				yuanxianDefult = 0;
				for (int i = 0; i < minuteOption.size(); i++) {
					if(minuteOption.get(i).equals(""+intervalMinute1)){
						yuanxianDefult=i;
					}
				}
			}else{
				yuanxianDefult =0;
			}
		}else if(type==2){
			if(intervalMinute2!=0){
				yuanxianDefult = 0;
				for (int i = 0; i < minuteOption.size(); i++) {
					if(minuteOption.get(i).equals(""+intervalMinute2)){
						yuanxianDefult=i;
					}
				}
			}else{
				yuanxianDefult =0;
			}
		}else{
			if(type==3&&intervalMinute3!=0){
				yuanxianDefult = 0;
				for (int i = 0; i < minuteOption.size(); i++) {
					if(minuteOption.get(i).equals(""+intervalMinute3)){
						yuanxianDefult=i;
					}
				}
			}else{
				yuanxianDefult =0;
			}

		}


		if (yuanxianDefult != 0) {
			otherWV.setSelection(yuanxianDefult);
		}

		// The listeners keep the last label each wheel reported in selectMinute and selectHour.
		// These fields outlive the dialog, and confirm parses whatever they hold.
		otherWV.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
			@Override
			public void onItemSelected(int position, String o) {
				selectMinute = o;

			}
		});


		mainWV.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
			@Override
			public void onItemSelected(int position, String o) {
				Logger.logDebug("zhongguo", "mainValues arg2：" + position +",string:"+ o);
				selectHour=o;
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.nb_select_time));
		// Cancel has no listener, so it just closes the dialog and leaves the period unchanged.
		builder.setView(view).setNeutralButton(getString(R.string.app_Cancel), null).setPositiveButton(getString(R.string.app_Confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// For 1 h 30 min the text becomes 1, the hour label, 30 and the minute label. For
				// 0 h 15 min it shows only the minutes, and for 0 h 0 min it stays empty, which
				// the save handler treats as missing.
				if(type==1){
					intervalHour1 = Integer.valueOf(selectHour);
					intervalMinute1 = Integer.valueOf(selectMinute);
					StringBuilder builder = new StringBuilder();
					if(intervalHour1!=0){
						builder.append(intervalHour1+getString(R.string.nb_hour));
					}
					if(intervalMinute1!=0){
						builder.append(intervalMinute1+getString(R.string.nb_minute));
					}
					nb_TimeInterval_EditText_01.setText(builder.toString());
				}else if(type==2){
					intervalHour2 = Integer.valueOf(selectHour);
					intervalMinute2 = Integer.valueOf(selectMinute);
					StringBuilder builder = new StringBuilder();
					if(intervalHour2!=0){
						builder.append(intervalHour2+getString(R.string.nb_hour));
					}
					if(intervalMinute2!=0){
						builder.append(intervalMinute2+getString(R.string.nb_minute));
					}
					nb_TimeInterval_EditText_02.setText(builder.toString());
				}else if(type==3){
					intervalHour3 = Integer.valueOf(selectHour);
					intervalMinute3 = Integer.valueOf(selectMinute);
					StringBuilder builder = new StringBuilder();
					if(intervalHour3!=0){
						builder.append(intervalHour3+getString(R.string.nb_hour));
					}
					if(intervalMinute3!=0){
						builder.append(intervalMinute3+getString(R.string.nb_minute));
					}
					nb_TimeInterval_EditText_03.setText(builder.toString());
				}

			}
		}).create().show();
	}

	/**
	 * Fills the three rows from the NB01 entry of the list just fetched. The items are appended to
	 * cmomandList and the loop keeps the last NB01 match, so the newest load's value wins over
	 * entries kept from earlier resumes. The value splits into a leading field, skipped at i=0,
	 * followed by five-value groups starting at 1, 6 and 11.
	 */
	public void parseParams() {
		cmomandList.addAll(commandListClient.parseCommandList().Items);

		String pram="";
		for (int i = 0; i < cmomandList.size(); i++) {
			if(cmomandList.get(i).Code.equals("NB01")){
				Logger.logDebug(logTag, "Code:" + cmomandList.get(i).Code + ",name:" + cmomandList.get(i).Name
						+ ",CmdValue:" + cmomandList.get(i).CmdValue);
				pram = cmomandList.get(i).CmdValue;
			}
		}
		// With no NB01 entry, pram stays empty and splits into one empty string. The loop then
		// only visits i=0 and leaves the rows as they were.
		String[] params = pram.split(",");
		try {
			// each period takes five values: start, end, week, switch, interval
			for (int i = 0; i < params.length; i++) {
				StealthPeriodListModel model = new StealthPeriodListModel();
				// A period with an empty start is stepped over whole, so the later ones still
				// line up on 6 and 11. A period with fewer than five values makes params[i+4]
				// throw, and the catch below then ends the parse with the earlier rows already
				// filled.
				if(i>0&&!params[i].equals("")){
					model.StarTime = params[i];
					model.EndTime = params[i+1];
					model.Week = params[i+2];
					model.Switch = params[i+3];
					model.Interval = params[i+4];
					Logger.logDebug(logTag, i+"StarTime:" + model.StarTime + ",EndTime:" + model.EndTime + ",Week:" + model.Week + ",Switch:" + model.Switch+","+model.Interval);
					// Stored start and end times are HHmm, so "2200" shows as "22:00". The switch
					// must parse as an int, and only 1 counts as on.
					if (i == 1) {
						startTime_01 = model.StarTime;
						EndTime_01 = model.EndTime;
						Switch_01 = model.Switch;
						StarTime01_TextView.setText(model.StarTime.subSequence(0, 2)+":"+model.StarTime.subSequence(2, 4));
						EndTime01_TextView.setText(model.EndTime.subSequence(0, 2)+":"+model.EndTime.subSequence(2, 4));
						// Interval is a count of minutes. splitInterval also writes the hour and minute
						// split into intervalHour1 and intervalMinute1, which the wheel dialog and the
						// save handler read.
						String time = splitInterval(Integer.valueOf(model.Interval),1);
						nb_TimeInterval_EditText_01.setText(time);
						boolean ischecked = Integer.parseInt(model.Switch) == 1 ? true : false;
						changeParams(id_checkBox01, ischecked, linear_01);
					}
					if (i == 6) {
						StarTime02_TextView.setText(model.StarTime.subSequence(0, 2)+":"+model.StarTime.subSequence(2, 4));
						EndTime02_TextView.setText(model.EndTime.subSequence(0, 2)+":"+model.EndTime.subSequence(2, 4));
						String time = splitInterval(Integer.valueOf(model.Interval),2);
						nb_TimeInterval_EditText_02.setText(time);
						boolean ischecked = Integer.parseInt(model.Switch) == 1 ? true : false;
						changeParams(id_checkBox02, ischecked, linear_02);

						startTime_02 = model.StarTime;
						EndTime_02 = model.EndTime;
						Switch_02 = model.Switch;
					}
					if (i == 11) {
						StarTime03_TextView.setText(model.StarTime.subSequence(0, 2)+":"+model.StarTime.subSequence(2, 4));
						EndTime03_TextView.setText(model.EndTime.subSequence(0, 2)+":"+model.EndTime.subSequence(2, 4));
						String time = splitInterval(Integer.valueOf(model.Interval),3);
						nb_TimeInterval_EditText_03.setText(time);
						boolean ischecked = Integer.parseInt(model.Switch) == 1 ? true : false;
						changeParams(id_checkBox03, ischecked, linear_03);

						startTime_03 = model.StarTime;
						EndTime_03 = model.EndTime;
						Switch_03 = model.Switch;
					}
				}
				// Together with the loop's i++, this moves from 1 to 6 to 11. It does not apply at
				// i=0, so the first step goes from 0 to 1.
				if(i>0) i = i+4;
			}

		} catch (Exception e) {
			// A NumberFormatException from an interval or switch that is not a number also ends
			// the parse here, with no message shown.
			e.printStackTrace();
		}

	}

	/**
	 * Order matters: initTitleBar creates alertDialog and context, initFindViews binds the views
	 * and listeners, and initdata builds cmomandList and the request models the tasks use.
	 */
	@Override
	public void initViews() {
		initTitleBar();
		initFindViews();
		initdata();
	}
	@Override
	public int getLayoutResId() {
		return R.layout.activity_nb__stealth_period;
	}

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}
	/**
	 * Reloads on every resume, so returning to this screen refreshes the rows from the server's
	 * current value.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadList();
	}
	/**
	 * Fetches the device's command list off the main thread; on success, onPostExecute caches and
	 * parses it on the main thread.
	 */
	public class CommandListTask extends AsyncTask<String, Integer, String> {

		@Override
		public String doInBackground(String... postUrl) {
			try {
				// Waits 300 ms before the request; an interrupt only cuts the wait short.
				Thread.sleep(300);
			} catch (InterruptedException e1) {
			}
			// A new client is made on each run, and parseParams later reads the parsed list from
			// this same client.
			commandListClient = new CommandListApi();
			Logger.logDebug(logTag, "--commandListRequestModel---" + commandListRequestModel.toString());
			return commandListClient.send(commandListRequestModel);

		}

		@Override
		public void onPostExecute(String result) {
			Logger.logDebug(logTag, "--result---" + result);
			// Only a result other than "NetworkError" with status statusCodeDefault or
			// statusCode100 is cached and parsed; on any other outcome the rows keep their earlier
			// values.
			if (!result.equals("NetworkError")) {
				if ((commandListClient.parseResultCode() == AppConstants.statusCodeDefault)
						|| (commandListClient.parseResultCode() == AppConstants.statusCode100)) {

					// The raw response is stored under the device id plus "CommandListString", for
					// example "42CommandListString", with -1 as the id when none is saved.
					String commandList = pref.getInt("DeviceID", -1) + "CommandListString";
					pref.edit().putString(commandList, commandListClient.getResult()).commit();
					parseParams();
					if (alertDialog.isShowing()) {
						alertDialog.cancel();
					}
				}
			}
		}
	}
	/**
	 * Sends the parameter string passed as its first argument, together with the stored command
	 * code, then reports the server status.
	 */
	public class SendCommandTask extends AsyncTask<String, Integer, String> {
		@Override
		public String doInBackground(String... uid) {
			// commandParams is written here on the worker thread and read in onPostExecute, which
			// AsyncTask runs after doInBackground returns.
			commandParams = uid[0];
			sendCommandModel.CmdCode = pref.getString("CmdCode","");
			sendCommandModel.Params = commandParams;
			sendCommandClient = new SendCommandClient();
			Logger.logDebug(logTag, "--sendCommandModel---"+sendCommandModel.toString());
			return sendCommandClient.fetchSendCommand(sendCommandModel);
		}

		@Override
		public void onPostExecute(String result) {
			Logger.logDebug(logTag, "---result--"+result);
			if (!result.equals("NetworkError")) {
				int resultcode = sendCommandClient.parseStatusCode();
				// Only the default status counts as success, and only then is the sent string
				// cached under the command code plus "CmdValue". Codes 1800, 1801 and 1802 have
				// their own messages, and every other code shows a generic failure.
				if (resultcode == AppConstants.statusCodeDefault) {
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess),
							Toast.LENGTH_LONG).show();
					pref.edit().putString(pref.getString("CmdCode","")+"CmdValue", commandParams).commit();
				} else if(resultcode == AppConstants.statusCode1800){
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1800),
							Toast.LENGTH_SHORT).show();
				}else if(resultcode == AppConstants.statusCode1801){
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1801),
							Toast.LENGTH_SHORT).show();
				}else if(resultcode == AppConstants.statusCode1802){
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1802),
							Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			}

			// Runs for every outcome, including a network error, and closes the dialog the save
			// handler opened.
			alertDialog.dismiss();
		}
	}
}
