/*
 * Edits one entry of a device's time-period schedule and sends the whole schedule back to the
 * server as a single command. initViews reads the device id, model, token, command code and the
 * stored comma-separated value from the "globalvariable" preferences, and loadSchedule splits that
 * value into periodList. clickMark then picks the entry to work on: 1 appends a new entry, 2 edits
 * the entry at selectPosition. The time pickers and the week popup write into that entry and into
 * the visible texts, and the submit button checks the entry before starting SendCommandTask.
 * SendCommandTask joins every entry into the Params string and, on a success status, stores that
 * string back under the key loadSchedule reads. The CmdCode preference chooses the field layout
 * throughout: 1808 uses "HH:mm" times in groups of three, the other codes use a leading "1" then
 * "HHmm" groups with a week field, and 1209 adds an interval field.
 */
package com.privovik.aiday.addDevice;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.privovik.Model.StealthPeriodListModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * Screen holding the parsed schedule, the selected entry and the week-picker state, shared by the
 * picker listeners and the send task.
 */
public class StealthPeriodSettingActivity extends BaseActivity {

    public Context context;
    /**
     * The "globalvariable" preferences. They supply the device fields, CmdCode, clickMark,
     * selectPosition and the stored schedule under CmdCode + "CmdValue".
     */
    public SharedPreferences prefs;
    /**
     * Replaced by a new instance on every submit.
     */
    public SendCommandTask sendTask;
    /**
     * Also replaced inside doInBackground. onPostExecute parses the status from whichever client
     * made the request.
     */
    public SendCommandClient commandSender;
    /**
     * DeviceId, DeviceModel and Token are filled once in initViews. CmdCode and Params are set per
     * send in doInBackground.
     */
    public SendCommandModel commandModel;

    public ImageView backButton;
    public TextView titleText;
    /**
     * Shown when a send starts and dismissed in onPostExecute on every outcome.
     */
    public Dialog loadingDialog;

    // 开始时间
    public StartTimePicker startTimePicker;
    /**
     * Default 22:00 start. It seeds the picker only while the start text is empty; loadSchedule
     * and onTimeSet overwrite it.
     */
    public int startHour = 22;
    public int startMinute = 0;
    public RelativeLayout startTimeLayout;
    public TextView startTimeText;

    // 结束时间
    public EndTimePicker endTimePicker;
    /**
     * Default 08:00 end, used the same way as the start defaults.
     */
    public int endHour = 8;
    public int endMinute = 0;
    public RelativeLayout endTimeLayout;
    public TextView endTimeText;

    // 重复规律
    public RelativeLayout repeatLawLayout;
    public TextView repeatLawText;

    // 间隔时间
    public RelativeLayout timeIntervalLayout;
    public EditText timeIntervalEdit;

    // 开始时间Dialog
    public Dialog startTimeDialog;
    // 结束时间Dialog
    public Dialog endTimeDialog;

    /**
     * 1 means a new entry is appended and edited, 2 means the entry at selectPosition is edited.
     * Any other value leaves periodList unchanged by the pickers, which then update only the
     * texts.
     */
    public int clickMark = -1;
    /**
     * Index into periodList of the entry being edited. For clickMark 1, loadSchedule resets it to
     * the appended entry's index.
     */
    public int selectPosition = -1;

    public Button submitButton;

    public PopupWindow weekPopup;
    // 星期
    public ArrayList<Boolean> weekSelections = new ArrayList<Boolean>();
    public TextView mondayText;
    public TextView tuesdayText;
    public TextView wednesdayText;
    public TextView thursdayText;
    public TextView fridayText;
    public TextView saturdayText;
    public TextView sundayText;
    public TextView weekdaysText;
    public TextView weekendText;
    /**
     * Built in doInBackground and read again in onPostExecute, which stores it as the new schedule
     * value.
     */
    public String paramsString = "";
    /**
     * Counts rejected picks since the current time dialog was opened. Only the first rejection
     * shows a toast.
     */
    public int timeSetCount = 0;
    public String logTag = "StealthPeriodSetting";
    /**
     * One model per schedule entry. The whole list is sent, not just the edited entry.
     */
    public ArrayList<StealthPeriodListModel> periodList;
    /**
     * Captured on the UI thread when submit is pressed, so the background task never reads the
     * EditText.
     */
    public String intervalValue;

    @Override
    public int getLayoutResId() {
        return R.layout.stealth_period_setting_view;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public void initViews() {
        // Private mode limits the file to this app. The keys read below are written elsewhere
        // before this screen opens.
        prefs = getSharedPreferences("globalvariable", MODE_PRIVATE);
        context = StealthPeriodSettingActivity.this;
        periodList = new ArrayList<StealthPeriodListModel>();

        sendTask = new SendCommandTask();
        commandSender = new SendCommandClient();
        commandModel = new SendCommandModel();
        // -1 and empty strings are the fallbacks when a key is absent; they are sent as they are.
        commandModel.DeviceId = prefs.getInt("DeviceID", -1);
        commandModel.DeviceModel = prefs.getString("TypeValue", "");
        commandModel.Token = prefs.getString("Access_Token", "");

        // Read before loadSchedule, which branches on both values.
        clickMark = prefs.getInt("clickMark", -1);
        selectPosition = prefs.getInt("selectPosition", -1);

        // initContentViews binds startTimeText, endTimeText, repeatLawText and timeIntervalEdit, which
        // loadSchedule writes to, so it must run first.
        initContentViews();
        loadSchedule();
    }

    /**
     * Rebuilds periodList from the stored value, then prepares the entry named by clickMark. For
     * clickMark 2 it also fills the texts and the hour and minute fields. With no stored value the
     * list stays empty; clickMark 1 still adds one entry there.
     */
    public void loadSchedule() {
        // Example: CmdCode 1209 reads key "1209CmdValue". String.split drops trailing empty
        // fields, so "1,,,," splits to just ["1"].
        if (!prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "").equals("")) {
            String[] cmdValueStrings = prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "").split(",");
            // periodList is reused when loadSchedule runs again after a successful send, so old
            // entries are cleared first.
            if (periodList.size() > 0) {
                periodList.clear();
            }
            // 是否为1808
            boolean is1808 = prefs.getString("CmdCode", "").equals("1808");
            // If the last group has fewer fields than the layout needs, an out-of-bounds exception
            // is swallowed here. Parsing then stops with the entries already added.
            try {
                if (is1808) {
                    // Groups of three: start, end, switch. A group with an empty start is skipped
                    // but still consumed. Example: "22:00,08:00,1" gives one entry, and index goes
                    // 0 → 2 → 3 and the loop ends.
                    for (int index = 0; index < cmdValueStrings.length; index++) {
                        StealthPeriodListModel periodListModel = new StealthPeriodListModel();
                        if (!cmdValueStrings[index].equals("")) {
                            periodListModel.StarTime = cmdValueStrings[index];
                            periodListModel.EndTime = cmdValueStrings[index + 1];
                            periodListModel.Switch = cmdValueStrings[index + 2];
                            periodList.add(periodListModel);
                        }
                        // With the loop's own increment, this moves index to the next group of
                        // three.
                        index += 2;
                    }
                } else {
                    // Index 0 holds the leading field the task writes as "1" and is skipped.
                    // Example: "1,2200,0800,12345,1" gives start 2200, end 0800, week 12345,
                    // switch 1, and index jumps from 1 to 5.
                    for (int index = 0; index < cmdValueStrings.length; index++) {
                        StealthPeriodListModel periodListModel = new StealthPeriodListModel();
                        if (index > 0) {
                            // An empty field here is stepped over one position at a time, unlike
                            // the non-empty case, which consumes the whole group.
                            if (!cmdValueStrings[index].equals("")) {
                                periodListModel.StarTime = cmdValueStrings[index];
                                periodListModel.EndTime = cmdValueStrings[index + 1];
                                periodListModel.Week = cmdValueStrings[index + 2];
                                periodListModel.Switch = cmdValueStrings[index + 3];
                                // Together with the loop increment, this skips past the four
                                // fields just read.
                                index += 3;
                                // 1209 groups carry a fifth interval field after the switch.
                                if (prefs.getString("CmdCode", "").equals("1209")) {
                                    // A missing trailing interval throws here. index is then not
                                    // advanced, and the entry is still added with its Interval
                                    // unchanged.
                                    try {
                                        periodListModel.Interval = cmdValueStrings[index + 1];
                                        index++;

                                        Logger.logDebug(logTag, "zzzzzzzzzzzzzzzzzzzzzzzzzzzzzz  Interval:" + periodListModel.Interval + ",StarTime：" + periodListModel.StarTime + "，EndTime：" + periodListModel.EndTime + ",Week:" + periodListModel.Week + ",Switch:" + periodListModel.Switch);
                                    } catch (Exception e) {
                                    }
                                }
                                periodList.add(periodListModel);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // A new entry is appended for clickMark 1. Its fields are whatever StealthPeriodListModel
        // starts with until the pickers and popup fill them.
        if (clickMark == 1) {
            StealthPeriodListModel periodListModel = new StealthPeriodListModel();
            periodList.add(periodListModel);
            selectPosition = periodList.size() - 1;
        } else if (clickMark == 2) {
            // For clickMark 2, selectPosition must index a parsed entry. The switch is forced to
            // "1" so a submit sends this entry turned on.
            periodList.get(selectPosition).Switch = "1";
            if (prefs.getString("CmdCode", "").equals("1808")) {
                startTimeText.setText(periodList.get(selectPosition).StarTime);
                // 1808 times are stored as "HH:mm". Example: "07:30" gives hour 7 from characters
                // 0–1 and minute 30 from characters 3–4.
                startHour = Integer.valueOf(periodList.get(selectPosition).StarTime.subSequence(0, 2).toString());
                startMinute = Integer.valueOf(periodList.get(selectPosition).StarTime.subSequence(3, 5).toString());

                endTimeText.setText(periodList.get(selectPosition).EndTime);
                endHour = Integer.valueOf(periodList.get(selectPosition).EndTime.subSequence(0, 2).toString());
                endMinute = Integer.valueOf(periodList.get(selectPosition).EndTime.subSequence(3, 5).toString());
            } else {
                // Other codes store "HHmm". Example: "0730" is shown as "07:30" and gives hour 7
                // and minute 30.
                startTimeText.setText(periodList.get(selectPosition).StarTime.subSequence(0, 2) + ":" + periodList.get(selectPosition).StarTime.subSequence(2, 4));
                startHour = Integer.valueOf(periodList.get(selectPosition).StarTime.subSequence(0, 2).toString());
                startMinute = Integer.valueOf(periodList.get(selectPosition).StarTime.subSequence(2, 4).toString());


                endTimeText.setText(periodList.get(selectPosition).EndTime.subSequence(0, 2) + ":" + periodList.get(selectPosition).EndTime.subSequence(2, 4));
                endHour = Integer.valueOf(periodList.get(selectPosition).EndTime.subSequence(0, 2).toString());
                endMinute = Integer.valueOf(periodList.get(selectPosition).EndTime.subSequence(2, 4).toString());

            }
            // The week digits become the localised day list. For example, "15" shows the Monday
            // and Friday strings.
            repeatLawText.setText(formatWeekDays(periodList.get(selectPosition).Week));

            try {
                timeIntervalEdit.setText(periodList.get(selectPosition).Interval);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds every view and its listener. It must run before loadSchedule, which writes into the
     * texts bound here.
     */
    public final void initContentViews() {
        // Not cancelable, so the back key can't close it while a send is running. Only
        // onPostExecute dismisses it.
        loadingDialog = new AppUtils().createLoadingDialog(context,
                context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(false);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
        backButton = findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = findViewById(R.id.main_title_textview_left);
        titleText.setVisibility(View.VISIBLE);
        // The title is the command name stored in preferences, not a fixed string.
        titleText.setText(prefs.getString("CommandName", ""));
        Logger.logDebug(logTag, "StealthPeriodSettingActivity " + prefs.getString("CommandName", ""));
        startTimeLayout = findViewById(R.id.StarTime_RelativeLayout);
        startTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text always holds "HH:mm", as written by loadSchedule or onTimeSet, so
                // characters 0–1 and 3–4 give the hour and minute. Example: "22:00" gives 22 and
                // 0.
                if (!startTimeText.getText().toString().equals("")) {
                    // Reset so the first rejected pick in this opening shows its toast again.
                    timeSetCount = 0;
                    // A new picker is built on each click because its constructor creates
                    // startTimeDialog, which is shown next.
                    startTimePicker = new StartTimePicker(Integer.valueOf(startTimeText.getText().toString().subSequence(0, 2).toString()),
                            Integer.valueOf(startTimeText.getText().toString().subSequence(3, 5).toString()));
                    startTimeDialog.show();
                } else {
                    timeSetCount = 0;
                    startTimePicker = new StartTimePicker(startHour, startMinute);
                    startTimeDialog.show();
                }
            }
        });
        endTimeLayout = findViewById(R.id.EndTime_RelativeLayout);
        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same "HH:mm" parsing as the start handler, applied to the end text.
                if (!endTimeText.getText().toString().equals("")) {
                    timeSetCount = 0;
                    endTimePicker = new EndTimePicker(Integer.valueOf(endTimeText.getText().toString().subSequence(0, 2).toString()),
                            Integer.valueOf(endTimeText.getText().toString().subSequence(3, 5).toString()));
                    endTimeDialog.show();
                } else {
                    timeSetCount = 0;
                    endTimePicker = new EndTimePicker(endHour, endMinute);
                    endTimeDialog.show();
                }
            }
        });
        repeatLawLayout = findViewById(R.id.RepeatLaw_RelativeLayout);
        repeatLawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeekPopup();
            }
        });
        // The week row is hidden for these codes. The same list in the submit handler decides that
        // the week isn't required, so both lists must change together.
        if (prefs.getString("CmdCode", "").equals("1107") || prefs.getString("CmdCode", "").equals("1209") || prefs.getString("CmdCode", "").equals("1203") || prefs.getString("CmdCode", "").equals("0121") || prefs.getString("CmdCode", "").equals("0127") || prefs.getString("CmdCode", "").equals("1808")) {
            repeatLawLayout.setVisibility(View.GONE);
        }
        timeIntervalLayout = findViewById(R.id.TimeInterval_RelativeLayout);
        // The interval row is made visible only for 1209, the only code whose send includes an
        // interval.
        if (prefs.getString("CmdCode", "").equals("1209")) {
            timeIntervalLayout.setVisibility(View.VISIBLE);
        }
        TextView startTimes_Text = findViewById(R.id.StarTimeTips_TextView);
        startTimeText = findViewById(R.id.StarTime_TextView);
        TextView endTimes_Text = findViewById(R.id.EndTimeTips_TextView);
        endTimeText = findViewById(R.id.EndTime_TextView);
        repeatLawText = findViewById(R.id.RepeatLaw_TextView);
        timeIntervalEdit = findViewById(R.id.TimeInterval_EditText);

        submitButton = findViewById(R.id.Submit_Button);
        submitButton.setText(context.getResources().getString(R.string.app_Confirm));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefs.getString("CmdCode", "").equals("1107") || prefs.getString("CmdCode", "").equals("1209") || prefs.getString("CmdCode", "").equals("1203") || prefs.getString("CmdCode", "").equals("0121") || prefs.getString("CmdCode", "").equals("0127") || prefs.getString("CmdCode", "").equals("1808")) {
                    // These checks run on the entry at selectPosition, which is the appended entry
                    // when clickMark is 1.
                    if (periodList.get(selectPosition).EndTime.equals("") || periodList.get(selectPosition).StarTime.equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                    } else {
                        // The empty check comes first so an empty field gets its own message
                        // instead of the range message.
                        if (prefs.getString("CmdCode", "").equals("1209") && "".equals(timeIntervalEdit.getText().toString())) {
                            Toast.makeText(context, context.getResources().getString(R.string.OrderSet_1209_TimeIntervalNull), Toast.LENGTH_SHORT).show();
                        } else if (prefs.getString("CmdCode", "").equals("1209") && intervalOutOfRange(timeIntervalEdit.getText().toString())) {
                            Toast.makeText(context, context.getResources().getString(R.string.OrderSet_1209_TimeIntervalTips), Toast.LENGTH_SHORT).show();
                        } else {
                            // Trimmed so the value sent matches what intervalOutOfRange parsed.
                            intervalValue = timeIntervalEdit.getText().toString().trim();
                            // An AsyncTask instance can be executed only once, so each submit
                            // makes a new one.
                            sendTask = new SendCommandTask();
                            // Runs on a fresh cached thread pool instead of AsyncTask's default
                            // serial executor. The dialog is shown right after starting the task.
                            sendTask.executeOnExecutor(Executors.newCachedThreadPool(), prefs.getString("CmdCode", ""));
                            loadingDialog.show();
                        }
                    }
                } else {
                    // Codes outside the list also need a week. Here the interval field is read but
                    // not validated.
                    if (periodList.get(selectPosition).EndTime.equals("") || periodList.get(selectPosition).StarTime.equals("") || periodList.get(selectPosition).Week.equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                    } else {
                        intervalValue = timeIntervalEdit.getText().toString().trim();
                        // A fresh task is needed for each submit here too.
                        sendTask = new SendCommandTask();
                        sendTask.executeOnExecutor(Executors.newCachedThreadPool(), prefs.getString("CmdCode", ""));
                        loadingDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Returns true when the text isn't a whole number or is outside 1 to 1440 inclusive. Examples:
     * " 30 " gives false, "0" gives true, "1441" gives true, "abc" gives true.
     */
    private boolean intervalOutOfRange(String text) {
        try {
            int value = Integer.parseInt(text.trim());
            return value > 1440 || value < 1;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Maps the week digits 1–7 to day names joined by commas, always in Monday-to-Sunday order.
     * Each digit is tested with contains, so "731" and "137" give the same result, repeated digits
     * count once, other characters are ignored, and "" gives "".
     */
    public String formatWeekDays(String weekTime) {

        String weekDay = "";
        // The first name found is added without a comma. Every later day checks for an empty
        // result first, so no leading comma is ever produced.
        if (weekTime.contains("1")) {
            weekDay += context.getResources().getString(R.string.OrderSet_1006_Monday);
        }
        if (weekTime.contains("2")) {
            if (weekDay.equals(""))
                weekDay += context.getResources().getString(R.string.OrderSet_1006_Tuesday);
            else
                weekDay += "," + context.getResources().getString(R.string.OrderSet_1006_Tuesday);
        }
        if (weekTime.contains("3")) {
            if (weekDay.equals(""))
                weekDay += context.getResources().getString(R.string.OrderSet_1006_Wednesday);
            else
                weekDay += "," + context.getResources().getString(R.string.OrderSet_1006_Wednesday);
        }
        if (weekTime.contains("4")) {
            if (weekDay.equals(""))
                weekDay += context.getResources().getString(R.string.OrderSet_1006_Thursday);
            else
                weekDay += "," + context.getResources().getString(R.string.OrderSet_1006_Thursday);
        }
        if (weekTime.contains("5")) {
            if (weekDay.equals(""))
                weekDay += context.getResources().getString(R.string.OrderSet_1006_Friday);
            else
                weekDay += "," + context.getResources().getString(R.string.OrderSet_1006_Friday);
        }
        if (weekTime.contains("6")) {
            if (weekDay.equals(""))
                weekDay += context.getResources().getString(R.string.OrderSet_1006_Saturday);
            else
                weekDay += "," + context.getResources().getString(R.string.OrderSet_1006_Saturday);
        }
        if (weekTime.contains("7")) {
            if (weekDay.equals(""))
                weekDay += context.getResources().getString(R.string.OrderSet_1006_Sunday);
            else
                weekDay += "," + context.getResources().getString(R.string.OrderSet_1006_Sunday);
        }
        return weekDay;
    }

    // Class for start time
    @SuppressLint("ValidFragment")
    public class StartTimePicker implements TimePickerDialog.OnTimeSetListener {

        /**
         * Stores the initial time in the activity fields and replaces startTimeDialog with a
         * 24-hour TimePickerDialog that reports back to this listener.
         */
        public StartTimePicker(int sh, int sm) {
            startHour = sh;
            startMinute = sm;
            startTimeDialog = new TimePickerDialog(context, this, startHour, startMinute, true);
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // The activity fields take the picked time before any check, including a pick that is
            // later rejected.
            startHour = hourOfDay;
            startMinute = minute;
            String shour, smin;
            if (startHour < 10) {
                shour = "0" + startHour;
            } else {
                shour = "" + startHour;
            }

            if (startMinute < 10) {
                smin = "0" + startMinute;
            } else {
                smin = "" + startMinute;
            }

            // Only 1203 and NB01 check the start against the shown end. Every other code accepts
            // any start time.
            if (!prefs.getString("CmdCode", "").equals("1203") && !prefs.getString("CmdCode", "").equals("NB01")) {
                if (prefs.getString("CmdCode", "").equals("1808")) {
                    startTimeText.setText(shour + ":" + smin);
                    if (clickMark == 2) {
                        // 1808 entries keep the colon so they match the "HH:mm" layout
                        // loadSchedule expects for that code.
                        periodList.get(selectPosition).StarTime = shour + ":" + smin;
                    } else if (clickMark == 1) {
                        periodList.get(periodList.size() - 1).StarTime = shour + ":" + smin;
                    }
                } else {
                    startTimeText.setText(shour + ":" + smin);
                    if (clickMark == 2) {
                        // Other codes store "0705", matching the "HHmm" layout, while the text
                        // still shows "07:05".
                        periodList.get(selectPosition).StarTime = shour + smin;
                    } else if (clickMark == 1) {
                        periodList.get(periodList.size() - 1).StarTime = shour + smin;
                    }
                }
            } else {
                try {
                    if (!endTimeText.getText().toString().equals("")) {
                        // When AppUtils.compareTime returns true for the new start and the shown
                        // end, the pick is rejected. Neither the text nor the entry changes.
                        if (new AppUtils().compareTime(shour + ":" + smin, endTimeText.getText().toString())) {
                            // Only the first rejection per dialog opening shows a toast. Later
                            // rejections only increase the count.
                            if (timeSetCount == 0) {
                                Toast.makeText(context, context.getResources().getString(R.string.app_StarTimeCompareTips), Toast.LENGTH_SHORT).show();
                            }
                            timeSetCount += 1;
                        } else {
                            startTimeText.setText(shour + ":" + smin);
                            if (clickMark == 2) {
                                periodList.get(selectPosition).StarTime = shour + smin;
                            } else if (clickMark == 1) {
                                periodList.get(periodList.size() - 1).StarTime = shour + smin;
                            }
                        }
                    } else {
                        // With no end shown there is nothing to compare, so the start is accepted.
                        startTimeText.setText(shour + ":" + smin);
                        if (clickMark == 2) {
                            periodList.get(selectPosition).StarTime = shour + smin;
                        } else if (clickMark == 1) {
                            periodList.get(periodList.size() - 1).StarTime = shour + smin;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    // Class for end time
    public class EndTimePicker implements TimePickerDialog.OnTimeSetListener {


        /**
         * Stores the initial end time and creates the 24-hour end dialog with this listener.
         */
        public EndTimePicker(int eh, int em) {
            endHour = eh;
            endMinute = em;
            endTimeDialog = new TimePickerDialog(context, this, endHour, endMinute, true);
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            endHour = hourOfDay;
            endMinute = minute;

            String ehour, emin;
            // Zero-padded like the start time. Example: 9:00 gives "09:00".
            if (endHour < 10) {
                ehour = "0" + endHour;
            } else {
                ehour = "" + endHour;
            }

            if (endMinute < 10) {
                emin = "0" + endMinute;
            } else {
                emin = "" + endMinute;
            }
            // As for the start, only 1203 and NB01 compare against the other time.
            if (!prefs.getString("CmdCode", "").equals("1203") && !prefs.getString("CmdCode", "").equals("NB01")) {
                if (prefs.getString("CmdCode", "").equals("1808")) {
                    endTimeText.setText(ehour + ":" + emin);
                    if (clickMark == 2) {
                        // 1808 keeps "HH:mm" in the entry, while other codes keep "HHmm".
                        periodList.get(selectPosition).EndTime = ehour + ":" + emin;
                    } else if (clickMark == 1) {
                        periodList.get(periodList.size() - 1).EndTime = ehour + ":" + emin;
                    }
                } else {
                    endTimeText.setText(ehour + ":" + emin);
                    if (clickMark == 2) {
                        periodList.get(selectPosition).EndTime = ehour + emin;
                    } else if (clickMark == 1) {
                        periodList.get(periodList.size() - 1).EndTime = ehour + emin;
                    }
                }
            } else {
                try {
                    if (!startTimeText.getText().toString().equals("")) {
                        // The shown start comes first and the new end second. The pick is rejected
                        // when compareTime returns true.
                        if (new AppUtils().compareTime(startTimeText.getText().toString(), ehour + ":" + emin)) {
                            if (timeSetCount == 0) {
                                Toast.makeText(context, context.getResources().getString(R.string.app_EndTimeCompareTips), Toast.LENGTH_SHORT).show();
                            }
                            timeSetCount += 1;
                        } else {
                            endTimeText.setText(ehour + ":" + emin);
                            if (clickMark == 2) {
                                periodList.get(selectPosition).EndTime = ehour + emin;
                            } else if (clickMark == 1) {
                                periodList.get(periodList.size() - 1).EndTime = ehour + emin;
                            }
                        }
                    } else {
                        // With no start shown, any end is accepted.
                        endTimeText.setText(ehour + ":" + emin);
                        if (clickMark == 2) {
                            periodList.get(selectPosition).EndTime = ehour + emin;
                        } else if (clickMark == 1) {
                            periodList.get(periodList.size() - 1).EndTime = ehour + emin;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

    }

    /**
     * Opens the week picker. Flags 0 to 6 are Monday to Sunday, 7 is the weekdays shortcut and 8
     * the weekend shortcut. The day flags start from the entry's saved days on each opening, and
     * the shortcut flags follow them.
     */
    public void showWeekPopup() {
        // A new list is built on every opening, so nothing from an earlier opening carries over. A
        // null week leaves all flags false.
        weekSelections = new ArrayList<Boolean>();
        String savedWeek = periodList.get(selectPosition).Week;
        for (int index = 0; index < 9; index++) {
            // Example: a saved week "16" sets flags 0 and 5, Monday and Saturday. Flags 7 and 8
            // start false and are worked out below.
            weekSelections.add(index < 7 && savedWeek != null && savedWeek.contains(String.valueOf(index + 1)));
        }
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.select_week_popview, null, true);

        Button completeButton = view.findViewById(R.id.Complete_Button);
        mondayText = view.findViewById(R.id.Week1_TextView);
        tuesdayText = view.findViewById(R.id.Week2_TextView);
        wednesdayText = view.findViewById(R.id.Week3_TextView);
        thursdayText = view.findViewById(R.id.Week4_TextView);
        fridayText = view.findViewById(R.id.Week5_TextView);
        saturdayText = view.findViewById(R.id.Week6_TextView);
        sundayText = view.findViewById(R.id.Week7_TextView);
        weekdaysText = view.findViewById(R.id.Weekdays_TextView);
        weekendText = view.findViewById(R.id.Weekend_TextView);
        TextView[] dayTexts = {mondayText, tuesdayText, wednesdayText, thursdayText, fridayText, saturdayText, sundayText};
        // Only selected days get the pressed background here. The others keep the background from
        // the popup layout.
        for (int i = 0; i < 7; i++) {
            if (weekSelections.get(i)) {
                dayTexts[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
            }
        }
        // Sets the two shortcut flags and their backgrounds from the day flags just loaded.
        updateWeekdaysState();
        updateWeekendState();

        mondayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each day click toggles its flag and background, then recomputes both shortcuts
                // and writes the new week into the entry, so nothing waits for the Complete
                // button.
                if (weekSelections.get(0)) {
                    mondayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelections.set(0, false);
                } else {
                    mondayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekSelections.set(0, true);

                }
                updateWeekdaysState();
                updateWeekendState();
                updateWeekSelection();
            }
        });

        tuesdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekSelections.get(1)) {
                    tuesdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelections.set(1, false);
                } else {
                    tuesdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekSelections.set(1, true);

                }
                updateWeekdaysState();
                updateWeekendState();
                updateWeekSelection();
            }
        });

        wednesdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekSelections.get(2)) {
                    wednesdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelections.set(2, false);
                } else {
                    wednesdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekSelections.set(2, true);

                }
                updateWeekdaysState();
                updateWeekendState();
                updateWeekSelection();
            }
        });

        thursdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekSelections.get(3)) {
                    thursdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelections.set(3, false);
                } else {
                    thursdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekSelections.set(3, true);

                }
                updateWeekdaysState();
                updateWeekendState();
                updateWeekSelection();
            }
        });

        fridayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekSelections.get(4)) {
                    fridayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelections.set(4, false);
                } else {
                    fridayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekSelections.set(4, true);

                }
                updateWeekdaysState();
                updateWeekendState();
                updateWeekSelection();
            }
        });

        saturdayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekSelections.get(5)) {
                    saturdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelections.set(5, false);
                } else {
                    saturdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekSelections.set(5, true);

                }
                updateWeekdaysState();
                updateWeekendState();
                updateWeekSelection();
            }
        });

        sundayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekSelections.get(6)) {
                    sundayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelections.set(6, false);
                } else {
                    sundayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekSelections.set(6, true);

                }
                updateWeekdaysState();
                updateWeekendState();
                updateWeekSelection();
            }
        });

        weekdaysText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the weekdays shortcut off clears Monday to Friday. Saturday and Sunday
                // are left as they are.
                if (weekSelections.get(7)) {
                    weekdaysText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelections.set(7, false);
                    for (int i = 0; i < 5; i++)
                        weekSelections.set(i, false);
                    mondayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    tuesdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    wednesdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    thursdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    fridayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                } else {
                    // Turning it on selects Monday to Friday and clears Saturday, Sunday and the
                    // weekend shortcut. Example: starting from Saturday only gives week "12345".
                    weekdaysText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekSelections.set(7, true);
                    for (int i = 0; i < 5; i++)
                        weekSelections.set(i, true);
                    mondayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    tuesdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    wednesdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    thursdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    fridayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    for (int i = 5; i < 7; i++)
                        weekSelections.set(i, false);
                    weekendText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    saturdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    sundayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelections.set(8, false);
                }
                // The shortcut handlers set flags 7 and 8 themselves, so they skip the recompute
                // and only write the week.
                updateWeekSelection();
            }
        });

        weekendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the weekend shortcut off clears Saturday and Sunday only.
                if (weekSelections.get(8)) {
                    weekendText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelections.set(8, false);
                    for (int i = 5; i < 7; i++)
                        weekSelections.set(i, false);
                    saturdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    sundayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                } else {
                    // Turning it on selects Saturday and Sunday and clears Monday to Friday and
                    // the weekdays shortcut. The result is week "67".
                    weekendText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekSelections.set(8, true);
                    for (int i = 5; i < 7; i++)
                        weekSelections.set(i, true);
                    saturdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    sundayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    for (int i = 0; i < 5; i++)
                        weekSelections.set(i, false);
                    mondayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    tuesdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    wednesdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    thursdayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    fridayText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekdaysText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelections.set(7, false);
                }
                updateWeekSelection();
            }
        });

        // Complete only closes the popup. The entry's week was already written by each click.
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekPopup.dismiss();
            }
        });

        // Focusable, so the popup takes touches and key events while it is open.
        weekPopup = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set together with outside touchability so a touch outside the
        // popup can dismiss it.
        weekPopup.setBackgroundDrawable(new BitmapDrawable());
        weekPopup.setFocusable(true);
        weekPopup.setTouchable(true);
        weekPopup.setOutsideTouchable(true);
        // titleText is used only as the window anchor. Gravity.BOTTOM places the popup at the
        // bottom of the screen.
        weekPopup.showAtLocation(titleText, Gravity.BOTTOM, 0, 0);
        if (Build.VERSION.SDK_INT != 24) {
            weekPopup.update();
        }
    }

    /**
     * Writes the selected day flags as a digit string into the edited entry and the repeat text.
     * The loop stops two short of the list size, so only flags 0–6 count. Example: Monday,
     * Wednesday and Sunday give "137".
     */
    public void updateWeekSelection() {
        String weekDay = "";
        for (int index = 0; index < weekSelections.size() - 2; index++) {
            if (weekSelections.get(index)) {
                weekDay += index + 1;
            }
        }
        periodList.get(selectPosition).Week = weekDay;
        repeatLawText.setText(formatWeekDays(weekDay));
    }

    /**
     * The weekend shortcut is on only when Saturday and Sunday are both selected and none of
     * Monday to Friday is. Example: Saturday, Sunday and Monday leave it off.
     */
    public void updateWeekendState() {
        Boolean weekendSelected = true;
        int unselectedWeekdays = 0;

        // ValiDateWorkdays
        for (int i = 0; i < 5; i++) {
            if (!weekSelections.get(i)) {
                unselectedWeekdays += 1;
            }
        }
        // Valisundays
        for (int i = 5; i < 7; i++) {
            if (!weekSelections.get(i)) {
                weekendSelected = false;
            }
        }
        if (weekendSelected && unselectedWeekdays == 5) {
            weekendText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
            weekSelections.set(8, true);
        } else {
            weekendText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
            weekSelections.set(8, false);
        }
    }

    /**
     * The weekdays shortcut is on only when all of Monday to Friday are selected and neither
     * Saturday nor Sunday is. Example: the five weekdays plus Sunday leave it off.
     */
    public void updateWeekdaysState() {
        Boolean weekdaysSelected = true;
        int unselectedWeekendDays = 0;
        // ValiDateWorkdays
        for (int i = 0; i < 5; i++) {
            if (!weekSelections.get(i)) {
                weekdaysSelected = false;
            }
        }
        // Valisundays
        for (int i = 5; i < 7; i++) {
            if (!weekSelections.get(i)) {
                unselectedWeekendDays += 1;
            }
        }
        if (weekdaysSelected && unselectedWeekendDays == 2) {
            weekdaysText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
            weekSelections.set(7, true);
        } else {
            weekdaysText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
            weekSelections.set(7, false);
        }
    }


    /**
     * Builds Params from periodList on a background thread, sends it, then reports the status and
     * saves the schedule on the main thread.
     */
    public class SendCommandTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... commandCode) {

            // The code passed from the submit handler is the same CmdCode preference read
            // throughout.
            commandModel.CmdCode = commandCode[0];
            // rebuild params
            // 1808
            if (prefs.getString("CmdCode", "").equals("1808")) {
                // 1808 has no leading field; entries are joined as start, end, switch. Example:
                // two entries give "22:00,08:00,1,12:00,13:00,0".
                paramsString = "";
                for (int index = 0; index < periodList.size(); index++) {
                    if (paramsString.equals("")) {
                        paramsString += periodList.get(index).StarTime;
                    } else {
                        paramsString += "," + periodList.get(index).StarTime;
                    }
                    paramsString += "," + periodList.get(index).EndTime;
                    paramsString += "," + periodList.get(index).Switch;
                }
            } else {
                // Other codes start with a "1" field, the one loadSchedule skips at index 0.
                paramsString = "1";
                // 1209
                if (prefs.getString("CmdCode", "").equals("1209")) {
                    Logger.logDebug(logTag, "stealthPeriodListModelList.size():" + periodList.size() + ",selectPosition:" + selectPosition);
                    for (int i = 0; i < periodList.size(); i++) {
                        paramsString += "," + periodList.get(i).StarTime;
                        paramsString += "," + periodList.get(i).EndTime;
                        paramsString += "," + periodList.get(i).Week;
                        paramsString += "," + periodList.get(i).Switch;
                        // Only the edited entry takes the interval typed on screen. The other
                        // entries send the interval they were loaded with. Example: with the
                        // second entry selected and 30 typed, "1,2200,0800,,1,15,0900,1000,,1,30"
                        // is sent.
                        if (i != selectPosition) {
                            paramsString += "," + periodList.get(i).Interval;
                        } else {
                            // Written into the model before it is appended, so the in-memory entry
                            // matches what is sent.
                            periodList.get(i).Interval = intervalValue;
                            try {
                                paramsString += "," + periodList.get(i).Interval;
                                Logger.logDebug(logTag, "bbbbbbbbbb   ParamsStr:" + paramsString);
                            } catch (Exception e) {
                            }
                        }
                    }
                } else {
                    // Four fields per entry. Example: one entry gives "1,2200,0800,12345,1".
                    for (int i = 0; i < periodList.size(); i++) {
                        paramsString += "," + periodList.get(i).StarTime;
                        paramsString += "," + periodList.get(i).EndTime;
                        paramsString += "," + periodList.get(i).Week;
                        paramsString += "," + periodList.get(i).Switch;
                    }
                }
            }
            // Fill out 1006 command parameters
            if (prefs.getString("CmdCode", "").equals("1006")) {
                // For 1006, Params is padded to 17 fields for up to four entries. Example: one
                // entry has 5 fields, and 12 more commas make 17. An empty list is replaced with
                // "1" followed by 16 commas. Five or more entries are sent without padding.
                switch (periodList.size()) {
                    case 0:
                        paramsString = "1,,,,,,,,,,,,,,,,";
                        break;
                    case 1:
                        paramsString += ",,,,,,,,,,,,";
                        break;
                    case 2:
                        paramsString += ",,,,,,,,";
                        break;
                    case 3:
                        paramsString += ",,,,";
                        break;
                    default:
                        break;
                }
            }
            commandModel.Params = paramsString;
            // A new client for each request. onPostExecute reads the status from this same
            // instance.
            commandSender = new SendCommandClient();
            Logger.logDebug(logTag, "定时定位 sendCommandModel: " + commandModel.toString());
            // The client's result string goes to onPostExecute. "NetworkError" is the value that
            // function checks for a failed request.
            return commandSender.fetchSendCommand(commandModel);
        }

        @Override
        public void onPostExecute(String result) {
            Logger.logDebug(logTag, "定时定位 result: " + result);
            // Any result other than "NetworkError" is treated as a server reply, and its status
            // code decides the message.
            if (!result.equals("NetworkError")) {
                int statusCode = commandSender.parseStatusCode();
                if (statusCode == AppConstants.statusCodeDefault) {
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                    // Saved under CmdCode + "CmdValue", the key loadSchedule reads, only when the
                    // status is the default success code. commit writes it synchronously before
                    // the list is re-parsed.
                    prefs.edit().putString(prefs.getString("CmdCode", "") + "CmdValue", paramsString).commit();
                    loadSchedule();
                    // The screen closes after a success, so the caller sees the saved schedule.
                    finish();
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
            // Runs for every outcome, so the non-cancelable dialog never stays on screen.
            loadingDialog.dismiss();
        }
    }
}
