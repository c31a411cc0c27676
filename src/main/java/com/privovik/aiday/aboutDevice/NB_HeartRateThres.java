/*
 * Android screen that edits a device's heart-rate alarm limits (minimum and maximum) and a
 * measuring interval, then sends them to a server as two commands in a fixed order. initViews
 * loads the device id, model and token from the "globalvariable" preferences into one shared
 * SendCommandModel, then fills the fields from cached command values. The interval field opens an
 * hour/minute wheel picker, and its Confirm button writes the hours and minutes fields. On submit,
 * SendThresholdTask sends the stored CmdCode, and only if that succeeds does it start
 * SendPeriodTask with "NB04", which closes the screen on success. Both tasks overwrite the same
 * commandModel, commandClient and paramsBuilder, so they must not run at the same time.
 */
package com.privovik.aiday.aboutDevice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.StringWheelAdapter;
import app.network.request.CommandListApi;
import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.CommandListModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class NB_HeartRateThres extends BaseActivity {

	public EditText minEdit;
	public EditText maxEdit;
	public EditText intervalEdit;
	public Button submitButton;
	public ImageView backButton;
	public TextView titleTextView;
	public Context context;
	public SharedPreferences preferences;

    /**
     * Hold the wheel values as strings while the picker is open. They are turned into the int
     * hours and minutes fields only when Confirm is pressed.
     */
    public String selectedHour;
    public String selectedMinute;

    /**
     * Each task replaces this client before it sends. onPostExecute calls parseStatusCode on this
     * same field, so it must still be the instance that did the fetch.
     */
    public SendCommandClient commandClient;
    /**
     * Shared by both tasks. Credentials are set once in initViews, while CmdCode and Params are
     * overwritten by each task before it sends.
     */
    public SendCommandModel commandModel;
    public StringBuilder paramsBuilder;

	public Dialog loadingDialog;
    public SendThresholdTask sendValueTask;
    public SendPeriodTask sendPeriodTask;

    /**
     * Interval sent to the device, in minutes, computed at submit as hours*60+minutes. For
     * example, 1 hour 30 minutes gives 90.
     */
    public int totalMinutes;
    /**
     * Start at 0. They are set by formatHourAndMinute from the cached NB04 value, or by the
     * picker's Confirm button.
     */
    public int hours, minutes;
    public List<String> hourList = new ArrayList<String>();
    public List<String> minuteList = new ArrayList<String>();

    /**
     * The CmdValue of the NB04 entry in the cached command list, split on commas. It stays null
     * when the list has no NB04 entry.
     */
    public String[] commandValues;

	@Override
	public int getLayoutResId() {
		return R.layout.activity_hr_ts;
	}

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}

	@Override
	public void initViews() {
        // A missing DeviceID falls back to -1, and the model and token fall back to empty strings.
        preferences = getSharedPreferences("globalvariable", MODE_PRIVATE);
        commandClient = new SendCommandClient();
        commandModel = new SendCommandModel();
        commandModel.DeviceId = preferences.getInt("DeviceID", -1);
        commandModel.DeviceModel = preferences.getString("TypeValue", "");
        commandModel.Token = preferences.getString("Access_Token", "");
		// Must be assigned before initTitleBar, because the loading dialog there is built from
		// context.
		context = this;
		initTitleBar();
		initContentViews();
	}

	public final void initTitleBar(){
        loadingDialog = new AppUtils().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        // The dialog cannot be cancelled, so it stays up until a task's onPostExecute dismisses
        // it.
        loadingDialog.setCancelable(false);
		backButton=(ImageView)findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleTextView =(TextView)findViewById(R.id.main_title_textview_left);
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(preferences.getString("CommandName",""));
		Logger.logDebug("jiapeihui","----CommandName----"+preferences.getString("CommandName",""));
	}

	public void initContentViews() {

        RelativeLayout maxHeartThres = (RelativeLayout) findViewById(R.id.max_heartRate_threshold_RelativeLayout);
        RelativeLayout minHeartThres = (RelativeLayout) findViewById(R.id.min_heartRate_threshold_RelativeLayout);
        RelativeLayout TimeInterval = (RelativeLayout) findViewById(R.id.heartRate_TimeInterval_RelativeLayout);
		intervalEdit = (EditText)findViewById(R.id.TimeInterval_et_heartRate);
		// The picker fills the field's text itself, so the field works as a trigger that opens
		// whenever it gains focus.
		intervalEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    showTimePicker();
                }
            }
        });

		maxEdit = (EditText)findViewById(R.id.max_threshold_et_heartRate);
		minEdit = (EditText)findViewById(R.id.min_threshold_et_heartRate);
		submitButton = (Button)findViewById(R.id.Submit_btn_threshold_HeartRate);

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Submit does anything only when the current CmdCode is "NB03". For any other code
                // the click is ignored.
                if(NB_HeartRateThres.getPreferences(NB_HeartRateThres.this).getString("CmdCode","").equals("NB03")){
                    // The checks run in this order: minimum, maximum, interval. The first empty
                    // field shows its toast and stops the submit. Nothing is sent unless all three
                    // have text.
                    if ("".equals(NB_HeartRateThres.getMinEdit(NB_HeartRateThres.this).getText().toString())) {
                        Toast.makeText(NB_HeartRateThres.getContext(NB_HeartRateThres.this),
                                NB_HeartRateThres.this.getString(R.string.nb_min_heartrate_toast), Toast.LENGTH_SHORT).show();
                    }else if("".equals(NB_HeartRateThres.getMaxEdit(NB_HeartRateThres.this).getText().toString())){
                        Toast.makeText(NB_HeartRateThres.getContext(NB_HeartRateThres.this),
                                NB_HeartRateThres.this.getString(R.string.nb_max_heartrate_toast), Toast.LENGTH_SHORT).show();
                    }else if("".equals(NB_HeartRateThres.getIntervalEdit(NB_HeartRateThres.this).getText().toString())){
                        Toast.makeText(NB_HeartRateThres.getContext(NB_HeartRateThres.this),
                                NB_HeartRateThres.this.getString(R.string.OrderSet_1209_TimeIntervalNull), Toast.LENGTH_SHORT).show();
                    }else{
                        // The interval is taken from the hours and minutes fields, not parsed from
                        // the text field. For example, hours 2 and minutes 15 give 135.
                        NB_HeartRateThres.setTotalMinutes(NB_HeartRateThres.this,
                                NB_HeartRateThres.getHours(NB_HeartRateThres.this)*60+
                                        NB_HeartRateThres.getMinutes(NB_HeartRateThres.this));
                        Logger.logInfo("jiapeihui","uploadtempMinute:"+
                                NB_HeartRateThres.getTotalMinutes(NB_HeartRateThres.this));
                        NB_HeartRateThres.setSendValueTask(NB_HeartRateThres.this,new SendThresholdTask());
                        // A new cached thread pool is created on each submit. The CmdCode reaches
                        // doInBackground as params[0].
                        NB_HeartRateThres.getSendValueTask(NB_HeartRateThres.this).executeOnExecutor(Executors.newCachedThreadPool(),
                                NB_HeartRateThres.getPreferences(NB_HeartRateThres.this).getString("CmdCode",""));
                        // Shown right after the task is queued. It is dismissed by whichever task
                        // ends the chain.
                        NB_HeartRateThres.getLoadingDialog(NB_HeartRateThres.this).show();
                    }
                }
			}
		});
		Logger.logDebug("jiapeihui","-----心率报警阀值------"+
                preferences.getString(preferences.getString("CmdCode","")+"CmdValue","")+
                "|"+preferences.getString("CmdCode",""));

		// The cache key is the command code followed by "CmdValue", for example "NB03CmdValue". It
		// holds "1,min,max" as written by SendThresholdTask.
		if(!preferences.getString(preferences.getString("CmdCode","")+"CmdValue","").equals("")){
            String[] numberStr=preferences.getString(preferences.getString("CmdCode","")+"CmdValue","").split(",");
			Logger.logDebug("jiapeihui","-----心率报警阀值------"+
                    preferences.getString(preferences.getString("CmdCode","")+"CmdValue",""));
            // At least three parts are needed to reach index 2. For example, "1,50,120" puts 50 in
            // the minimum field and 120 in the maximum field, and index 0 is the fixed leading 1.
            if(numberStr.length>2){
                minEdit.setText(numberStr[1]);
                maxEdit.setText(numberStr[2]);
                Logger.logDebug("jiapeihui","心率报警阀值设置 "+"numberStr[0]:"+numberStr[0]+",numberStr[1]:"+numberStr[1]);
            }
		}

        CommandListApi listapi=new CommandListApi();
        List<CommandListModel> listo=new ArrayList<>();
        // The command list is cached as text per device, under the device id followed by
        // "CommandListString". Only its Items are used.
        listo.addAll(listapi.parseCommandListText(preferences.getString(preferences.getInt("DeviceID", -1)+ "CommandListString", "")).Items);
        // The loop does not break, so if several entries have code NB04, the last one wins.
        for(int i=0;i<listo.size();i++){
            if(listo.get(i).Code.equals("NB04")){
                commandValues = listo.get(i).CmdValue.split(",");
            }
        }
        if(commandValues!=null) {
            // Expects two parts, "1,<minutes>", the same shape SendPeriodTask sends. Index 1 holds
            // the total minutes.
            if (commandValues.length == 2) {
                // formatHourAndMinute also sets hours and minutes. Because of that, submitting
                // without opening the picker still sends this cached interval.
                String timeStr = formatHourAndMinute(Integer.valueOf(commandValues[1]));
                Logger.logDebug("jph_test", "num:" + timeStr);
                intervalEdit.setText(timeStr);
            }
        }
	}

    /**
     * Splits a minute count into whole hours and the remaining minutes, stores both in the hours
     * and minutes fields, and builds a label. For example, 90 gives "1"+hour+"30"+minute, 120
     * gives "2"+hour, 45 gives "45"+minute, and 0 gives "0"+minute.
     */
    public String formatHourAndMinute(int time_min){
        int spend_time_hour = time_min/60;
        int spend_time_min = time_min - spend_time_hour*60;
        this.hours = spend_time_hour;
        this.minutes = spend_time_min;
        Logger.logDebug("jph_test", "--formatHourAndMinute---" +
                " spend_time_hour:" + spend_time_hour + ",spend_time_min:" + spend_time_min);
        if(spend_time_hour == 0){
            return String.valueOf(spend_time_min)+getString(R.string.nb_minute);
        }else if(spend_time_min != 0){
            return String.valueOf(spend_time_hour) + getString(R.string.nb_hour) +
                    String.valueOf(spend_time_min) + getString(R.string.nb_minute);
        }else{
            return String.valueOf(spend_time_hour) + getString(R.string.nb_hour);
        }
    }

    /**
     * Strings "0" to "23", so each item's index equals its value.
     */
    public List<String> buildHourList(){
        List<String> list1 = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            list1.add(i+"");
        }
        return list1;
    }

    /**
     * Strings "0" to "59", so each item's index equals its value.
     */
    public List<String> buildMinuteList(){
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            list.add(i+"");
        }
        return list;
    }

    /**
     * Builds a dialog with an hour wheel and a minute wheel, each preselected to the current hours
     * and minutes, and sets up the Confirm button that writes them back.
     */
    public void showTimePicker() {
        View v = LayoutInflater.from(this).inflate(R.layout.nb_select_date_value, null);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#0288ce");
        style.selectedTextSize = 20;//选中项字体大小
        style.textColor = Color.GRAY;
        style.textSize = 16;
        WheelView wheelView = (WheelView) v.findViewById(R.id.main_wheelview);
        wheelView.setWheelAdapter(new StringWheelAdapter(this));
        wheelView.setStyle(style);
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelSize(5);
        hourList = buildHourList();
        wheelView.setWheelData(hourList);
        wheelView.setExtraText(getString(R.string.nb_hour), Color.parseColor("#0288ce"), 40, 80);
        // Stays 0 when hours is 0 or when hours is not in the list. For example, a cached interval
        // of 1500 minutes gives 25 hours, which has no match.
        int mainPosition = 0;
        if(this.hours != 0){
            for(int i=0;i<hourList.size();i++){
                if(hourList.get(i).equals(this.hours+"")){
                    mainPosition = i;
                    break;
                }
            }
        }
        // setSelection is called only for non-zero positions. Otherwise the wheel shows its first
        // item, "0".
        if (mainPosition != 0) {
            wheelView.setSelection(mainPosition);
        }

        int otherPosition = 0;
        WheelView otherWheelView = (WheelView) v.findViewById(R.id.other_wheelview);
        otherWheelView.setWheelAdapter(new StringWheelAdapter(this));
        minuteList = buildMinuteList();
        otherWheelView.setWheelData(minuteList);
        otherWheelView.setStyle(style);
        otherWheelView.setSkin(WheelView.Skin.Holo);
        otherWheelView.setWheelSize(5);
        otherWheelView.setExtraText(getString(R.string.nb_minute), Color.parseColor("#0288ce"), 40, 80);
        if(this.minutes != 0){
            for(int i=0;i<minuteList.size();i++){
                Logger.logDebug("test_jph","listmaxTemp.get(i):"+ minuteList.get(i)+":"+i);
                if(minuteList.get(i).equals(this.minutes+"")){
                    otherPosition = i;
                    break;
                }
            }
        }
        if (otherPosition != 0) {
            otherWheelView.setSelection(otherPosition);
        }
        // Seeds the selected strings from the preselected positions. Pressing Confirm without
        // scrolling therefore keeps the current hours and minutes, or "0".
        setSelectedHour(NB_HeartRateThres.this, hourList.get(mainPosition));
        setSelectedMinute(NB_HeartRateThres.this, minuteList.get(otherPosition));
        // Scrolling changes only the selected strings. The hours and minutes fields stay as they
        // were until Confirm.
        otherWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int p, String item) {
                setSelectedMinute(NB_HeartRateThres.this, item);
            }
        });

        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int arg2, String string) {
                Logger.logDebug("zhongguo","mainValues arg2："+arg2+",string:"+string);
                setSelectedHour(NB_HeartRateThres.this, string);
            }
        });

        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle(getString(R.string.nb_select_time));
        // Cancel has no listener and simply closes the dialog, leaving the hours, minutes and text
        // field unchanged.
        build.setView(v)
                .setNeutralButton(getString(R.string.app_Cancel), null)
                .setPositiveButton(getString(R.string.app_Confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        // The strings always come from the 0–23 and 0–59 lists, so Integer.valueOf
                        // gets plain digits.
                        setHours(NB_HeartRateThres.this, Integer.valueOf(getSelectedHour(NB_HeartRateThres.this)));
                        setMinutes(NB_HeartRateThres.this, Integer.valueOf(getSelectedMinute(NB_HeartRateThres.this)));
                        // Zero parts are left out of the text. For example, 1 hour 0 minutes shows
                        // "1"+hour, and 0 hours 0 minutes leaves the field empty, which stops the
                        // next submit at the interval check.
                        StringBuilder tempTime = new StringBuilder();
                        if(hours != 0){
                            tempTime.append(getHours(NB_HeartRateThres.this)+getString(R.string.nb_hour));
                        }
                        if(minutes != 0){
                            tempTime.append(getMinutes(NB_HeartRateThres.this)+getString(R.string.nb_minute));
                        }
                        intervalEdit.setText(tempTime.toString());
                    }
                })
                .create()
                .show();
    }


    //上传心率报警阀值
    public class SendThresholdTask extends AsyncTask<String, Integer, String> {

        /**
         * Sends the threshold command: Params becomes "1," then the minimum, a comma and the
         * maximum. For example, minimum "50" and maximum "120" give "1,50,120". It reads the
         * EditText text from this background thread.
         */
        @Override
        public String doInBackground(String... params) {
            commandModel.CmdCode = params[0];

            String max = maxEdit.getText().toString().trim();
            String min = minEdit.getText().toString().trim();
            paramsBuilder = new StringBuilder();
            paramsBuilder.append("1,");//固定值1
            paramsBuilder.append(min+","+max);//最低，最高
            commandModel.Params = paramsBuilder.toString();

            Logger.logDebug("jiapeihui","-----sendCommandModel心率报警阀值设置：--------:"+commandModel.toString());

            // A fresh client is stored in the shared field, so onPostExecute parses the status of
            // this request.
            commandClient = new SendCommandClient();
            String result = commandClient.fetchSendCommand(commandModel);
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            Logger.logDebug("jiapeihui","---result--"+result);
            // "NetworkError" from fetchSendCommand means the request failed. Any other result is
            // passed to parseStatusCode.
            if (!result.equals("NetworkError")) {
                int statusCode = commandClient.parseStatusCode();
                if (statusCode == AppConstants.statusCodeDefault) {
                    Toast.makeText(getContext(NB_HeartRateThres.this), NB_HeartRateThres.getContext(NB_HeartRateThres.this).getResources().
                            getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                    // Caches the sent "1,min,max" under the code followed by "CmdValue".
                    // initContentViews reads it back to fill the limit fields on the next visit.
                    preferences.edit().putString(commandModel.CmdCode + "CmdValue", commandModel.Params).commit();
                    // The interval command is sent only after the threshold command succeeds. Any
                    // failure here leaves the interval unsent, and the screen stays open.
                    NB_HeartRateThres.setSendPeriodTask(NB_HeartRateThres.this,new SendPeriodTask());
                    NB_HeartRateThres.getSendPeriodTask(NB_HeartRateThres.this)
                            .executeOnExecutor(Executors.newCachedThreadPool(),"NB04");
                    return;
                } else if (statusCode == AppConstants.statusCode1800) {
                    Toast.makeText(getContext(NB_HeartRateThres.this), NB_HeartRateThres.getContext(NB_HeartRateThres.this).getResources().
                            getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
                } else if (statusCode == AppConstants.statusCode1801) {
                    Toast.makeText(getContext(NB_HeartRateThres.this), NB_HeartRateThres.getContext(NB_HeartRateThres.this).getResources()
                            .getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
                } else if (statusCode == AppConstants.statusCode1802) {
                    Toast.makeText(getContext(NB_HeartRateThres.this), getContext(NB_HeartRateThres.this).getResources().
                            getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(NB_HeartRateThres.this), NB_HeartRateThres.getContext(NB_HeartRateThres.this).getResources().
                            getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(NB_HeartRateThres.this), NB_HeartRateThres.getContext(NB_HeartRateThres.this).getResources().
                        getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // This runs on every outcome except success. On success the interval task has been
            // started, so the dialog stays open while NB04 is in flight. SendPeriodTask dismisses
            // it when it finishes.
            NB_HeartRateThres.getLoadingDialog(NB_HeartRateThres.this).dismiss();
        }

    }

    //设置时间间隔
    public class SendPeriodTask extends AsyncTask<String, Integer, String> {

        /**
         * Sends the interval command: CmdCode becomes the passed "NB04", overwriting the threshold
         * code in the shared model.
         */
        @Override
        public String doInBackground(String... params) {
            commandModel.CmdCode = params[0];

            // Params is "1," followed by the total minutes. For example, 90 gives "1,90".
            paramsBuilder = new StringBuilder();
            paramsBuilder.append("1,");
            paramsBuilder.append(NB_HeartRateThres.getTotalMinutes(NB_HeartRateThres.this));
            commandModel.Params = paramsBuilder.toString();

            Logger.logDebug("jiapeihui","-----sendCommandModel心率週期設置：--------:"+commandModel.toString());

            // As in SendThresholdTask, the new client is kept in the shared field for
            // parseStatusCode in onPostExecute.
            commandClient = new SendCommandClient();
            String result = commandClient.fetchSendCommand(commandModel);
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            Logger.logDebug("jiapeihui", "--result---"+result);
            if (!result.equals("NetworkError")) {
                int statusCode = commandClient.parseStatusCode();
                if (statusCode == AppConstants.statusCodeDefault) {
                    Toast.makeText(getContext(NB_HeartRateThres.this), NB_HeartRateThres.getContext(NB_HeartRateThres.this).getResources().
                            getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                    // Stored under "NB04CmdValue". initContentViews fills the interval from the
                    // command list, not from this key.
                    preferences.edit().putString(commandModel.CmdCode + "CmdValue", commandModel.Params).commit();
                    // The screen closes only when both commands have succeeded. Any other outcome
                    // leaves the entered values in place for another submit.
                    finish();
                } else if (statusCode == AppConstants.statusCode1800) {
                    Toast.makeText(getContext(NB_HeartRateThres.this), NB_HeartRateThres.getContext(NB_HeartRateThres.this).getResources().
                            getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
                } else if (statusCode == AppConstants.statusCode1801) {
                    Toast.makeText(getContext(NB_HeartRateThres.this), NB_HeartRateThres.getContext(NB_HeartRateThres.this).getResources()
                            .getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
                } else if (statusCode == AppConstants.statusCode1802) {
                    Toast.makeText(getContext(NB_HeartRateThres.this), NB_HeartRateThres.getContext(NB_HeartRateThres.this).getResources().
                            getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(NB_HeartRateThres.this), NB_HeartRateThres.getContext(NB_HeartRateThres.this).getResources().
                            getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(NB_HeartRateThres.this), NB_HeartRateThres.getContext(NB_HeartRateThres.this).getResources().
                        getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Ends the chain started at submit. The dialog shown there is dismissed here whatever
            // the outcome of the interval command.
            NB_HeartRateThres.getLoadingDialog(NB_HeartRateThres.this).dismiss();
        }
    }

    /**
     * Static accessors that take the activity and read its field directly. The click and dialog
     * listeners use them in place of plain field access.
     */
    public static EditText getMinEdit(NB_HeartRateThres activity){
        return activity.minEdit;
    }

    public static EditText getMaxEdit(NB_HeartRateThres activity){
        return activity.maxEdit;
    }

    public static EditText getIntervalEdit(NB_HeartRateThres activity){
        return activity.intervalEdit;
    }

    public static SharedPreferences getPreferences(NB_HeartRateThres activity){
        return activity.preferences;
    }

    public static Context getContext(NB_HeartRateThres activity){
        return activity.context;
    }


    public static SendThresholdTask getSendValueTask(NB_HeartRateThres activity){
        return activity.sendValueTask;
    }

    /**
     * Like the other setters, it stores the value in the activity and returns it.
     */
    public static SendThresholdTask setSendValueTask(NB_HeartRateThres activity,SendThresholdTask inTask){
        activity.sendValueTask = inTask;
        return inTask;
    }


    public static SendCommandClient getCommandClient(NB_HeartRateThres activity){
        return activity.commandClient;
    }

    public static SendCommandClient setCommandClient(NB_HeartRateThres activity,SendCommandClient client){
        activity.commandClient = client;
        return activity.commandClient;
    }

    public static SendCommandModel getCommandModel(NB_HeartRateThres activity){
        return activity.commandModel;
    }

    public static StringBuilder getParamsBuilder(NB_HeartRateThres activity){
        return activity.paramsBuilder;
    }


    public static StringBuilder setParamsBuilder(NB_HeartRateThres activity,StringBuilder builder){
        activity.paramsBuilder = builder;
        return builder;
    }

    /**
     * hours and minutes are read by the submit handler to compute totalMinutes.
     */
    public static int getHours(NB_HeartRateThres activity){
        return activity.hours;
    }

    public static int setHours(NB_HeartRateThres activity,int inhour){
        activity.hours = inhour;
        return inhour;
    }

    public static int getMinutes(NB_HeartRateThres activity){
        return activity.minutes;
    }

    public static int setMinutes(NB_HeartRateThres activity,int inMinutes){
        activity.minutes = inMinutes;
        return inMinutes;
    }

    public static int getTotalMinutes(NB_HeartRateThres activity){
        return activity.totalMinutes;
    }

    /**
     * Set only by the submit handler, before SendThresholdTask starts. SendPeriodTask reads it
     * later, so the value must not change between the two sends.
     */
    public static int setTotalMinutes(NB_HeartRateThres activity,int inMinutes){
        activity.totalMinutes = inMinutes;
        return inMinutes;
    }

    public static String getSelectedHour(NB_HeartRateThres activity){
        return activity.selectedHour;
    }

    /**
     * Called when the picker opens and on each hour wheel change. The value is parsed only on
     * Confirm.
     */
    public static String setSelectedHour(NB_HeartRateThres activity,String inHour){
        activity.selectedHour = inHour;
        return activity.selectedHour;
    }

    public static String getSelectedMinute(NB_HeartRateThres activity){
        return activity.selectedMinute;
    }

    public static String setSelectedMinute(NB_HeartRateThres activity,String inMinute){
        activity.selectedMinute = inMinute;
        return activity.selectedMinute;
    }

    public static SendPeriodTask getSendPeriodTask(NB_HeartRateThres activity){
        return activity.sendPeriodTask;
    }

    public static SendPeriodTask setSendPeriodTask(NB_HeartRateThres activity,SendPeriodTask inTask){
        activity.sendPeriodTask = inTask;
        return activity.sendPeriodTask;
    }

    /**
     * Used by the submit handler to show the dialog and by both tasks to dismiss it.
     */
    public static Dialog getLoadingDialog(NB_HeartRateThres activity){
        return activity.loadingDialog;
    }

}
