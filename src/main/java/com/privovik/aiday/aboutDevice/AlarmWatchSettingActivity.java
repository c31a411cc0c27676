/*
 * Lets the user edit one alarm of a watch device, then sends the full alarm set to the device
 * through SendCommandClient. The incoming "cmdvalue" extra is split into a time, a repeat mode and
 * a seven-character day mask that starts on Sunday. These are shown through three mutually
 * exclusive check boxes and seven toggle images, and each image's state is kept in its *Off flag.
 * On save, the time and repeat mode are encoded back into the same dash-separated form and merged
 * with the other alarms' values into comma-separated params. A background SendCommandTask sends
 * them while a cancelable loading dialog shows. On the default status the new value is returned to
 * the caller and the screen closes; any other outcome shows a toast and keeps the screen open.
 */
package com.privovik.aiday.aboutDevice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;

import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.Calendar;

public class AlarmWatchSettingActivity extends BaseActivity {

    /**
     * Set to this activity by initContentViews and null before that call, so any code reading it
     * must run after it.
     */
    public Context context;
    /**
     * Shown when a save starts and dismissed in onPostExecute; cancelling it cancels whichever
     * task sendTask holds at that moment.
     */
    public Dialog loadingDialog;
    /**
     * Replaced on each run by doInBackground, and onPostExecute reads the status code from that
     * same instance.
     */
    public SendCommandClient sender;
    public SendCommandModel commandModel;
    public SharedPreferences prefs;

    public TextView timeView;
    public CheckBox onceCheck;
    public CheckBox everyDayCheck;
    public CheckBox customCheck;
    public ImageView sundayView;
    public ImageView mondayView;
    public ImageView tuesdayView;
    public ImageView wednesdayView;
    public ImageView thursdayView;
    public ImageView fridayView;
    public ImageView saturdayView;
    public Button saveButton;

    public RelativeLayout onceLayout;
    public RelativeLayout everyDayLayout;

    public TextView titleView;
    public ImageView backButton;
    public Calendar calendar;
    /**
     * True means the day is not selected (plain check_box) and false means it is selected
     * (check_box_y). buildRepeatCode writes false as "1".
     */
    public boolean sundayOff = true;
    public boolean mondayOff = true;
    public boolean tuesdayOff = true;
    public boolean wednesdayOff = true;
    public boolean thursdayOff = true;
    public boolean fridayOff = true;
    public boolean saturdayOff = true;
    /**
     * Start at the current time of day on a 24-hour clock and are overwritten by the parsed extras
     * or by the picker.
     */
    public int hour;
    public int minute;
    /**
     * Empty until a time is parsed from the extras or picked; on save an empty value is rebuilt
     * from hour and minute.
     */
    public String timeText = "";
    /**
     * Comma-separated list of all alarms, built on save and read by SendCommandTask as the command
     * Params.
     */
    public String params = "";
    /**
     * This alarm's new value, for example "07:30-1-3-0111110", returned to the caller under
     * "cmdvalue1" on success.
     */
    public String resultCmd = "";

    /**
     * Repeat suffix with its leading dash: "-1" once, "-2" every day, or "-3-" followed by the
     * seven-character day mask.
     */
    public String repeatCode = "";
    /**
     * Reassigned on every save, because an AsyncTask can execute only once.
     */
    public SendCommandTask sendTask;

    /**
     * Alarm slot being edited, from the "whichAlarmWatch" extra; buildParams uses "1", "2" or any
     * other value to put the new value first, in the middle or last.
     */
    public String whichAlarm = "";
    /**
     * Values of the other alarms from the "otherValue" extra, combined with this alarm's value by
     * buildParams.
     */
    public String otherValue = "";
    public String cmdValue = "";

    @Override
    public int getLayoutResId() {
        return R.layout.alarm_watch_setting_layout;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public void initViews() {
        // Device id, model and token are copied into commandModel once here, while CmdCode is read
        // again from this file at send time.
        prefs = getSharedPreferences("globalvariable", MODE_PRIVATE);
        sendTask = new SendCommandTask();
        sender = new SendCommandClient();
        commandModel = new SendCommandModel();
        commandModel.DeviceId = prefs.getInt("DeviceID", -1);
        commandModel.DeviceModel = prefs.getString("TypeValue", "");
        commandModel.Token = prefs.getString("Access_Token", "");
        // initContentViews assigns context, which initTitleBar uses, so the call order here matters.
        // sendTask is created first, so the loading dialog's cancel listener never finds it null.
        initContentViews();
        initTitleBar();
    }

    public final void initTitleBar() {
        titleView = (TextView) findViewById(R.id.main_title_textview_left);
        titleView.setText(context.getResources().getString(R.string.OrderSet_Alarm_watch_setting));
        titleView.setVisibility(View.VISIBLE);
        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void initContentViews() {
        // Must come before createLoadingDialog, which builds the dialog with this context.
        context = this;
        createLoadingDialog();
        timeView = (TextView) findViewById(R.id.AlarmWatchSetting_time);

        saveButton = (Button) findViewById(R.id.AlarmWatchSetting_But);
        calendar = Calendar.getInstance();

        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        onceLayout = (RelativeLayout) findViewById(R.id.AlarmWatchSetting_Once);
        everyDayLayout = (RelativeLayout) findViewById(R.id.AlarmWatchSetting_EveryDay);

        // Hiding these rows does not change which box is checked, so restoreDaySelection can still
        // check a hidden once or every-day box.
        if (prefs.getString("CmdCode", "").equals("1011")) {
            onceLayout.setVisibility(View.GONE);
            everyDayLayout.setVisibility(View.GONE);
        }

        onceCheck = (CheckBox) findViewById(R.id.AlarmWatchSetting_Once_Checked);
        everyDayCheck = (CheckBox) findViewById(R.id.AlarmWatchSetting_EveryDay_Checked);
        customCheck = (CheckBox) findViewById(R.id.AlarmWatchSetting_Custom_Checked);
        sundayView = (ImageView) findViewById(R.id.AlarmWatchSetting_sunday_Checked);
        mondayView = (ImageView) findViewById(R.id.AlarmWatchSetting_monday_Checked);
        tuesdayView = (ImageView) findViewById(R.id.AlarmWatchSetting_tuesday_Checked);
        wednesdayView = (ImageView) findViewById(R.id.AlarmWatchSetting_wednesday_Checked);
        thursdayView = (ImageView) findViewById(R.id.AlarmWatchSetting_thirsday_Checked);
        fridayView = (ImageView) findViewById(R.id.AlarmWatchSetting_friday_Checked);
        saturdayView = (ImageView) findViewById(R.id.AlarmWatchSetting_saturday_Checked);

        // One listener serves all three boxes and keeps at most one of them checked.
        onceCheck.setOnCheckedChangeListener(checkChangeListener);// 点击之后的事件监听器
        everyDayCheck.setOnCheckedChangeListener(checkChangeListener);
        customCheck
                .setOnCheckedChangeListener(checkChangeListener);

        // One click listener handles the save button, the time text and all seven day images by
        // telling them apart by view id.
        saveButton.setOnClickListener(clickListener); // 监听点击事件

        timeView.setOnClickListener(clickListener);
        sundayView.setOnClickListener(clickListener);
        mondayView.setOnClickListener(clickListener);
        tuesdayView.setOnClickListener(clickListener);
        wednesdayView.setOnClickListener(clickListener);
        thursdayView.setOnClickListener(clickListener);
        fridayView.setOnClickListener(clickListener);
        saturdayView.setOnClickListener(clickListener);

        // Starts with every day cleared and untappable; readIntentExtras then applies any saved
        // selection on top of this state.
        resetDays();
        readIntentExtras();
    }

    public final void readIntentExtras() {
        Intent intent = this.getIntent();
        // Any failure here is swallowed, from missing extras to fewer fields or a non-numeric
        // time. Fields assigned before the failure keep their new values, and the rest keep the
        // current-time defaults from initContentViews.
        try {
            // A missing key makes getString return null, and the split below then throws into the
            // catch.
            cmdValue = intent.getExtras().getString("cmdvalue");
            whichAlarm = intent.getExtras().getString("whichAlarmWatch");
            otherValue = intent.getExtras().getString("otherValue");

            System.out.println("----cmdvalue  " + cmdValue);
            // -------------parse the cmdvalue
            String[] cmds = cmdValue.split("-");
            // Example: "07:30-1-3-0111110" splits into "07:30", "1", "3" and "0111110"; the time
            // gives hour 7 and minute 30, and the mask selects Monday through Friday.
            timeText = cmds[0];
            String alarmMark = cmds[1];

            String[] time = timeText.split(":");
            // The time field must be "H:M" with numeric parts; a parse failure leaves hour and
            // minute at the current time while timeText already holds the raw field.
            hour = Integer.parseInt(time[0]);
            minute = Integer.parseInt(time[1]);
            String repeatCode = cmds[2];
            restoreDaySelection(cmds);

            // An empty time field leaves the view showing its layout text, and a save then
            // rebuilds timeText from hour and minute.
            if (!timeText.equals(""))
                timeView.setText(timeText);

        } catch (Exception e) {
        }

    }

    /**
     * Needs context to be set first; the dialog can be cancelled with back, which stops the
     * running send.
     */
    public final void createLoadingDialog() {
        AppUtils utis = new AppUtils();
        loadingDialog = utis.createLoadingDialog(context,
                context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Reads the field at cancel time, so it stops the task started by the latest save
                // and not the one made in initViews.
                sendTask.cancel(true);
            }
        });
    }

    public CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.AlarmWatchSetting_Once_Checked:

                    // Unchecking once or every day does nothing else, so all three boxes can end
                    // up unchecked; computeRepeatCode then treats that as a custom selection.
                    if (isChecked == true) {
                        everyDayCheck.setChecked(false);
                        // If custom was checked, this uncheck fires the listener again for
                        // customCheck with false, which runs resetDays as well.
                        customCheck.setChecked(false);
                        resetDays();
                    }
                    break;
                case R.id.AlarmWatchSetting_EveryDay_Checked:

                    if (isChecked == true) {
                        onceCheck.setChecked(false);
                        customCheck.setChecked(false);
                        resetDays();
                    }
                    break;
                case R.id.AlarmWatchSetting_Custom_Checked:

                    if (isChecked == true) {
                        onceCheck.setChecked(false);
                        everyDayCheck.setChecked(false);
                        // Only makes the days tappable; the flags and marks are left as they are.
                        enableDays();
                    } else {
                        resetDays();
                    }
                    break;
            }
        }
    };

    /**
     * Makes the seven day images respond to taps without changing their marks or Off flags.
     */
    public final void enableDays() {
        sundayView.setClickable(true);
        mondayView.setClickable(true);
        tuesdayView.setClickable(true);
        wednesdayView.setClickable(true);
        thursdayView.setClickable(true);
        fridayView.setClickable(true);
        saturdayView.setClickable(true);
    }

    /**
     * Clears each day's mark and flag and makes it untappable, so day taps reach clickListener
     * only while custom days are enabled.
     */
    public final void resetDays() {
        sundayView.setBackgroundResource(R.drawable.check_box);
        sundayView.setClickable(false);
        sundayOff = true;
        mondayView.setBackgroundResource(R.drawable.check_box);
        mondayView.setClickable(false);
        mondayOff = true;
        tuesdayView.setBackgroundResource(R.drawable.check_box);
        tuesdayView.setClickable(false);
        tuesdayOff = true;
        wednesdayView.setBackgroundResource(R.drawable.check_box);
        wednesdayView.setClickable(false);
        wednesdayOff = true;
        thursdayView.setBackgroundResource(R.drawable.check_box);
        thursdayView.setClickable(false);
        thursdayOff = true;
        fridayView.setBackgroundResource(R.drawable.check_box);
        fridayView.setClickable(false);
        fridayOff = true;
        saturdayView.setBackgroundResource(R.drawable.check_box);
        saturdayView.setClickable(false);
        saturdayOff = true;
    }

    /**
     * Checking a box here fires checkChangeListener, which unchecks the other two. For "3",
     * cmds[3] is read as a mask with index 0 for Sunday through index 6 for Saturday, where "1"
     * marks a selected day. A mask shorter than seven characters throws after the earlier days are
     * marked, and readIntentExtras swallows that exception.
     */
    public final void restoreDaySelection(String[] cmds) {
        String repeatCode = cmds[2];
        if (repeatCode.equals("1")) {
            onceCheck.setChecked(true);
        } else if (repeatCode.equals("2")) {
            everyDayCheck.setChecked(true);
        } else if (repeatCode.equals("3")) {
            // Checked before the marks below are applied; this box's listener only enables the
            // days, so the marks it is followed by are kept.
            customCheck.setChecked(true);
            String daySchedule = cmds[3];
            System.out.println("---" + daySchedule);
            // Needed because setChecked fires no listener when the box was already checked, so the
            // days would otherwise stay untappable.
            enableDays();
            if (daySchedule.substring(0, 1).equals("1")) {
                sundayView.setBackgroundResource(R.drawable.check_box_y);
                sundayOff = false;
            }
            if (daySchedule.substring(1, 2).equals("1")) {
                mondayView.setBackgroundResource(R.drawable.check_box_y);
                mondayOff = false;
            }
            if (daySchedule.substring(2, 3).equals("1")) {
                tuesdayView.setBackgroundResource(R.drawable.check_box_y);
                tuesdayOff = false;
            }
            if (daySchedule.substring(3, 4).equals("1")) {
                wednesdayView.setBackgroundResource(R.drawable.check_box_y);
                wednesdayOff = false;
            }
            if (daySchedule.substring(4, 5).equals("1")) {
                thursdayView.setBackgroundResource(R.drawable.check_box_y);
                thursdayOff = false;
            }
            if (daySchedule.substring(5, 6).equals("1")) {
                fridayView.setBackgroundResource(R.drawable.check_box_y);
                fridayOff = false;
            }
            if (daySchedule.substring(6, 7).equals("1")) {
                saturdayView.setBackgroundResource(R.drawable.check_box_y);
                saturdayOff = false;
            }
        }
    }

    /**
     * Handles the time text, the seven day toggles and save in one place, telling them apart by
     * view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.AlarmWatchSetting_time:
                    showTimePicker();
                    break;
                case R.id.AlarmWatchSetting_sunday_Checked:
                    // Each day tap flips its flag and swaps the drawable to match, so the flag and
                    // the image always agree for buildRepeatCode.
                    if (sundayOff == true) {
                        sundayView.setBackgroundResource(R.drawable.check_box_y);
                        sundayOff = false;
                    } else {
                        sundayView.setBackgroundResource(R.drawable.check_box);
                        sundayOff = true;
                    }
                    break;
                case R.id.AlarmWatchSetting_monday_Checked:
                    if (mondayOff == true) {
                        mondayView.setBackgroundResource(R.drawable.check_box_y);
                        mondayOff = false;
                    } else {
                        mondayView.setBackgroundResource(R.drawable.check_box);
                        mondayOff = true;
                    }
                    break;
                case R.id.AlarmWatchSetting_tuesday_Checked:
                    if (tuesdayOff == true) {
                        tuesdayView.setBackgroundResource(R.drawable.check_box_y);
                        tuesdayOff = false;
                    } else {
                        tuesdayView.setBackgroundResource(R.drawable.check_box);
                        tuesdayOff = true;
                    }
                    break;
                case R.id.AlarmWatchSetting_wednesday_Checked:
                    if (wednesdayOff == true) {
                        wednesdayView.setBackgroundResource(R.drawable.check_box_y);
                        wednesdayOff = false;
                    } else {
                        wednesdayView.setBackgroundResource(R.drawable.check_box);
                        wednesdayOff = true;
                    }
                    break;
                case R.id.AlarmWatchSetting_thirsday_Checked:
                    if (thursdayOff == true) {
                        thursdayView.setBackgroundResource(R.drawable.check_box_y);
                        thursdayOff = false;
                    } else {
                        thursdayView.setBackgroundResource(R.drawable.check_box);
                        thursdayOff = true;
                    }
                    break;
                case R.id.AlarmWatchSetting_friday_Checked:
                    if (fridayOff == true) {
                        fridayView.setBackgroundResource(R.drawable.check_box_y);
                        fridayOff = false;
                    } else {
                        fridayView.setBackgroundResource(R.drawable.check_box);
                        fridayOff = true;
                    }
                    break;
                case R.id.AlarmWatchSetting_saturday_Checked:
                    if (saturdayOff == true) {
                        saturdayView.setBackgroundResource(R.drawable.check_box_y);
                        saturdayOff = false;
                    } else {
                        saturdayView.setBackgroundResource(R.drawable.check_box);
                        saturdayOff = true;
                    }
                    break;
                case R.id.AlarmWatchSetting_But:
                    // Order matters: repeatCode and timeText must be final before resultCmd and
                    // params are built, and params must be set before the task reads it in the
                    // background.
                    computeRepeatCode();
                    loadingDialog.show();
                    if (timeText == null || timeText.equals("")) {
                        // Zero-pads both parts; for example hour 7 and minute 5 give "07:05".
                        timeText = (hour < 10 ? ("0" + hour) : String.valueOf(hour)) + ":"
                                + (minute < 10 ? ("0" + minute) : String.valueOf(minute));
                        timeView.setText(timeText);
                    }
                    // Keeps the parsed layout but writes "1" as the second field; for example
                    // "07:30", "-1" and "-3-0111110" give "07:30-1-3-0111110".
                    resultCmd = timeText + "-1" + repeatCode;
                    params = buildParams(whichAlarm, resultCmd);
                    System.out.println("-----" + params + "  " + resultCmd);
                    // A fresh task per save, since a finished AsyncTask cannot run again, and the
                    // field lets the dialog's cancel listener reach it.
                    sendTask = new SendCommandTask();
                    sendTask.execute(0);
                    break;

            }

        }

    };

    /**
     * Sets repeatCode from the checked box; the once box wins over every day if both were somehow
     * checked.
     */
    public final void computeRepeatCode() {
        // get repeatCode
        if (onceCheck.isChecked() == true) {
            // "-1" and "-2" carry no day mask, so any day flags are ignored in these modes.
            repeatCode = "-1";
        } else if (everyDayCheck.isChecked() == true) {
            repeatCode = "-2";
        } else {
            // Custom, or none of the boxes checked: the current day selection is sent as a custom
            // code.
            buildRepeatCode();
        }

    }

    /**
     * Encodes the seven flags in Sunday-to-Saturday order, writing "1" for a selected day; with no
     * day selected the result is "-3-0000000".
     */
    public final void buildRepeatCode() {

        String isSunOn;
        String isMonOn;
        String isTuesOn;
        String isWedOn;
        String isThurOn;
        String isFriOn;
        String isSatOn;
        if (sundayOff == true) {
            isSunOn = "0";
        } else {
            isSunOn = "1";
        }
        if (mondayOff == true) {
            isMonOn = "0";
        } else {
            isMonOn = "1";
        }
        if (tuesdayOff == true) {
            isTuesOn = "0";
        } else {
            isTuesOn = "1";
        }
        if (wednesdayOff == true) {
            isWedOn = "0";
        } else {
            isWedOn = "1";
        }
        if (thursdayOff == true) {
            isThurOn = "0";
        } else {
            isThurOn = "1";
        }
        if (fridayOff == true) {
            isFriOn = "0";
        } else {
            isFriOn = "1";
        }
        if (saturdayOff == true) {
            isSatOn = "0";
        } else {
            isSatOn = "1";
        }
        // Example: Monday through Friday selected gives "0111110", the same order
        // restoreDaySelection reads.
        String daySchedule = isSunOn + isMonOn + isTuesOn + isWedOn + isThurOn
                + isFriOn + isSatOn;

        // Builds "-3-" plus the mask, for example "-3-0111110".
        repeatCode = "-3" + "-"
                + daySchedule;
    }

    /**
     * Opens a 24-hour picker preset to the current hour and minute; only Confirm writes the new
     * time back.
     */
    public final void showTimePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialog = inflater.inflate(
                R.layout.time_dialog, null);
        final TimePicker timePicker = (TimePicker) dialog
                .findViewById(R.id.time_picker);

        // Only the hour and minute written here are read back into the picker; the other calendar
        // fields set alongside are not used.
        calendar.set(1, 2, 5, hour, minute);
        timePicker.setIs24HourView(true);

        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        builder.setView(dialog);

        builder.setTitle(context
                .getString(R.string.OrderSet_Alarm_watch_setting_chose_time));

        builder.setPositiveButton(context.getString(R.string.app_Confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hour = timePicker.getCurrentHour();
                        minute = timePicker.getCurrentMinute();
                        // Zero-pads like the save path; for example 9 and 5 become "09:05".
                        timeText = String
                                .valueOf((hour < 10 ? ("0" + hour) : hour)
                                        + ":"
                                        + (minute < 10 ? ("0" + minute)
                                        : minute));
                        timeView.setText(timeText);
                        dialog.cancel();
                    }
                });
        // Cancel leaves hour, minute and timeText unchanged.
        builder.setNegativeButton(context.getString(R.string.app_Cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog1 = builder.create();
        dialog1.show();
    }

    /**
     * Places this alarm's value among the others by slot, using the otherValue field and not a
     * parameter.
     */
    public final String buildParams(String whichAlarm, String newcmdValue) {
        String params = "";

        if (whichAlarm.equals("1")) {
            // Example: otherValue "A,B" with new value "C" gives "C,A,B".
            params = newcmdValue + "," + otherValue;
        } else if (whichAlarm.equals("2")) {
            // otherValue needs at least two comma-separated parts here; "A,B" with "C" gives
            // "A,C,B".
            params = otherValue.split(",")[0] + ","
                    + newcmdValue + ","
                    + otherValue.split(",")[1];

        } else {
            // Any other slot appends the new value, so "A,B" with "C" gives "A,B,C".
            params = otherValue + "," + newcmdValue;
        }
        return params;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends the command off the main thread and reports on the main thread; it reads the outer
     * params and prefs, so both must be set before execute.
     */
    public class SendCommandTask extends AsyncTask<Integer, Integer, String> {

        @Override
        public String doInBackground(Integer... params) {
            // Read at send time, so the stored command code in effect when saving is the one sent.
            commandModel.CmdCode = prefs.getString("CmdCode", "");
            commandModel.Params = AlarmWatchSettingActivity.this.params;
            // Stored in the outer field so onPostExecute parses the status from the client that
            // made this request.
            sender = new SendCommandClient();
            // A result equal to "NetworkError" is treated by onPostExecute as a network failure;
            // any other result is parsed for a status code.
            String json = sender.fetchSendCommand(commandModel);
            return json;
        }

        @Override
        public void onPostExecute(String result) {

            int statusCode = -1;

            if (!result.equals("NetworkError")) {
                statusCode = sender.parseStatusCode();
                // Only the default status closes the screen; every other branch leaves it open so
                // the user can retry.
                if (statusCode == AppConstants.statusCodeDefault) {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.OrderSet_SendSuccess),
                            Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The caller gets back the slot it sent and this alarm's new value under these
                    // keys, with RESULT_OK.
                    bundle.putString("backWhichAralmWatch", whichAlarm);
                    bundle.putString("cmdvalue1", resultCmd);
                    intent.putExtras(bundle);
                    AlarmWatchSettingActivity.this.setResult(RESULT_OK, intent);// 返回数据
                    AlarmWatchSettingActivity.this.finish();
                } else if (statusCode == AppConstants.statusCode1800) {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.app_State_1800),
                            Toast.LENGTH_SHORT).show();
                } else if (statusCode == AppConstants.statusCode1801) {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.app_State_1801),
                            Toast.LENGTH_SHORT).show();
                } else if (statusCode == AppConstants.statusCode1802) {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.app_State_1802),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Any status code without its own message falls through to the generic
                    // send-failure toast.
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.OrderSet_SendFailure),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                // The "NetworkError" result is reported without asking the client for a status
                // code.
                Toast.makeText(
                        context,
                        context.getResources().getString(
                                R.string.app_NetworkError),
                        Toast.LENGTH_SHORT).show();
            }
            // Runs after every branch; a cancelled task skips onPostExecute, but cancelling
            // already closed the dialog.
            loadingDialog.dismiss();
        }
    }
}
