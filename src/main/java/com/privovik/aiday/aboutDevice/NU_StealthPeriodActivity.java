/*
 * Lets the user edit up to three timed slots for a device command and sends them to a server as
 * one comma-separated parameter string. Each slot has a start time, an end time, a repeat interval
 * and an on/off switch. On each resume a background task fetches the device's command list and
 * caches the raw reply in SharedPreferences. parseSavedSchedule then fills the slots from the NU02
 * entry's value. The pickers write per-slot fields (four-digit start and end strings, interval
 * hours and minutes), and the tick button reads them to build the string that SendCommandTask
 * posts along with the device id, model, token and CmdCode from the "globalvariable" preferences.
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

/**
 * fetchCommandList, which every onResume calls, uses loadingDialog, commandListRequest and
 * commandList. Those are created by initTitleBar and initData, so initViews must have run first.
 */
public class NU_StealthPeriodActivity extends BaseActivity {
    /**
     * Created in initTitleBar. It is shown while a fetch or a send is running and closed by that
     * task's onPostExecute.
     */
    private Dialog loadingDialog;
    private SharedPreferences prefs = null;
    /**
     * Set to this activity in initTitleBar and again in initData. It is the owner of the toasts
     * and of both TimePickerDialogs.
     */
    private Context context;

    private ImageView leftButton = null;
    private ImageView rightButton = null;
    private TextView titleText = null;
    /**
     * Each layout holds one slot's time and interval rows. updateSwitchState makes it VISIBLE when
     * the slot's checkbox is on and GONE when it is off.
     */
    private LinearLayout detailLayout1, detailLayout2, detailLayout3;

    /**
     * These fields are not typed into: a click opens the hour/minute wheel dialog, whose confirm
     * button writes a label. The tick handler only checks that the label is non-empty.
     */
    private EditText intervalEdit1, intervalEdit2, intervalEdit3;
    private RelativeLayout startRow1, startRow2, startRow3;
    /**
     * Each StartTimePicker constructor rebuilds this dialog, so a row click must create the picker
     * before it shows the dialog.
     */
    private Dialog startTimeDialog;
    private RelativeLayout endRow1, endRow2, endRow3;
    private TextView startText1, startText2, startText3;
    private TextView endText1, endText2, endText3;
    /**
     * Each EndTimePicker constructor rebuilds this dialog in the same way, with the picker created
     * first and the dialog shown after.
     */
    private Dialog endTimeDialog;
    private CheckBox switchCheckBox1, switchCheckBox2, switchCheckBox3;
    /**
     * These hold the latest decimal strings reported by the wheel listeners in showIntervalPicker.
     * The dialog's confirm button parses them into the slot's interval fields.
     */
    private String pickedHour, pickedMinute;
    /**
     * Both lists are replaced on every showIntervalPicker call with "0".."23" and "0".."59".
     * Because entry i is the string of i, a list index always equals the value shown there.
     */
    private List<String> hourOptions = new ArrayList<String>();
    private List<String> minuteOptions = new ArrayList<String>();

    /**
     * The parsed items of every successful fetch are appended to this list, and nothing here
     * clears it.
     */
    private List<CommandListModel> commandList;
    private CommandListRequestModel commandListRequest;
    private CommandListApi commandListService;

    private SendCommandModel sendCommandModel;
    private SendCommandClient sendService;
    private FetchCommandListTask fetchTask;
    private SendCommandTask sendTask;

    /**
     * The picker behind the dialog currently shown. Its pickerSlot (1 to 3) decides which slot's
     * fields onTimeSet writes.
     */
    private StartTimePicker startPicker;
    private EndTimePicker endPicker;

    /**
     * These are set by the wheel dialog, or by formatDuration when loading. Submission sends
     * hour*60+minute, so 1 and 30 are sent as 90.
     */
    private int intervalHour1 = 0, intervalMinute1 = 0;     //时间间隔
    private int intervalHour2 = 0, intervalMinute2 = 0;
    private int intervalHour3 = 0, intervalMinute3 = 0;

    /**
     * The parameter string of the latest send. SendCommandTask sets it in the background and saves
     * it to preferences after a success.
     */
    private String params = "";
    private String logTag = "stealthAdapter";
    /**
     * Each value is "1" or "0". The tick handler recomputes them from the checkboxes before
     * building the string, so loaded values only matter until then.
     */
    private String switchValue1 = "", switchValue2 = "", switchValue3 = "";
    /**
     * Four-digit HHmm strings with no colon, such as "0730", while the matching TextViews show
     * "07:30". An empty string means the time is unset, and that blocks submitting an enabled
     * slot.
     */
    private String startTime1 = "", startTime2 = "", startTime3 = "";
    private String endTime1 = "", endTime2 = "", endTime3 = "";

    /**
     * These are the times an empty row's picker opens at, initially 22:00 and 08:00. Every picker
     * constructor and every onTimeSet overwrites them, so an empty row later opens at the last
     * start or end time used in any slot.
     */
    private int defaultStartHour = 22, defaultStartMinute = 0;
    private int defaultEndHour = 8, defaultEndMinute = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_nu_stealth_period;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public void initViews() {
        // initTitleBar runs first because it creates loadingDialog and context, which the pickers
        // and the first fetch depend on.
        initTitleBar();
        initTimeViews();    //初始化控件
        initData();

    }


    @Override
    public void onResume() {
        super.onResume();
        // The fetch repeats on every resume, so coming back to this screen reloads the slots from
        // the server's current command value.
        fetchCommandList();

    }

    /**
     * 获取设备指令列表
     */
    public void fetchCommandList() {
        // The same dialog also serves sends, so it is only shown here when it is not already
        // visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        fetchTask = new FetchCommandListTask();
        // Each call starts the task on a new cached pool. The task's onPostExecute runs on the
        // main thread, which is where it updates the views.
        fetchTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public void initData() {
        // DeviceID defaults to -1 and Access_Token to an empty string when absent. Both request
        // models copy these values once, here.
        prefs = NU_StealthPeriodActivity.this.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        commandList = new ArrayList<CommandListModel>();
        commandListRequest = new CommandListRequestModel();
        commandListRequest.DeviceId = prefs.getInt("DeviceID", -1);
        commandListRequest.Token = prefs.getString("Access_Token", "");

        context = NU_StealthPeriodActivity.this;
        sendService = new SendCommandClient();
        sendCommandModel = new SendCommandModel();
        sendCommandModel.DeviceId = prefs.getInt("DeviceID", -1);
        // TypeValue is sent as the device model. CmdCode is filled in at send time by
        // SendCommandTask rather than here.
        sendCommandModel.DeviceModel = prefs.getString("TypeValue", "");
        sendCommandModel.Token = prefs.getString("Access_Token", "");
    }

    public void initTitleBar() {
        prefs = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        leftButton = (ImageView) findViewById(R.id.main_title_button_left);
        leftButton.setImageResource(R.drawable.app_back);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                NU_StealthPeriodActivity.this.finish();
            }
        });
        titleText = (TextView) findViewById(R.id.main_title_textview_left);
        titleText.setVisibility(View.VISIBLE);
        // The title is the command name found in preferences under CommandName, or empty if there
        // is none.
        titleText.setText(prefs.getString("CommandName", ""));

        rightButton = (ImageView) findViewById(R.id.main_title_button_right);
        rightButton.setImageResource(R.drawable.app_tick);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each enabled slot contributes ",start,end,,switch,interval". The empty field
                // between end and switch is the week position that parseSavedSchedule reads back.
                // The leading "1" is always written. Example: slot 1 on, 22:00
                // to 08:00, 1 h 30 min gives "1,2200,0800,,1,90".
                switchValue1 = switchCheckBox1.isChecked() ? "1" : "0";
                switchValue2 = switchCheckBox2.isChecked() ? "1" : "0";
                switchValue3 = switchCheckBox3.isChecked() ? "1" : "0";
                StringBuilder builder = new StringBuilder();

                // A missing start, end or interval in an enabled slot shows a toast and returns
                // before anything is sent. Disabled slots 1 and 2 add five empty fields so that
                // later slots keep their positions; a disabled slot 3 adds nothing.
                builder.append("1");
                if (switchValue1.equals("1")) {
                    if (startTime1.equals("")) {
                        Toast.makeText(context, "" + getText(R.string.peizhi_one) + getText(R.string.start_not_null), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (endTime1.equals("")) {
                        Toast.makeText(context, "" + getText(R.string.peizhi_one) + getText(R.string.end_not_null), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (intervalEdit1.getText().toString().equals("")) {
                        Toast.makeText(context, "" + getText(R.string.peizhi_one) + getText(R.string.interval_not_null), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Logger.logDebug(logTag, ">>>>>>>>>hourValue_01:" + intervalHour1 + ",minuteValue_01:" + intervalMinute1);
                    // For example, 1 h 30 min gives 90. An interval of 0 h 0 min never reaches
                    // this line, because the wheel dialog leaves its label empty and the check
                    // above rejects it.
                    int intervalTime = intervalHour1 * 60 + intervalMinute1;
                    builder.append(",");
                    builder.append(startTime1);
                    builder.append(",");
                    builder.append(endTime1);
                    builder.append(",");
                    builder.append(",");
                    builder.append(switchValue1);
                    builder.append(",");
                    builder.append(intervalTime);
                } else {
                    // This keeps the next enabled slot at split index 6 (or 11 for slot 3), where
                    // parseSavedSchedule looks for it.
                    builder.append(",,,,,");
                }
                if (switchValue2.equals("1")) {
                    if (startTime2.equals("")) {
                        Toast.makeText(context, "" + getText(R.string.peizhi_two) + getText(R.string.start_not_null), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (endTime2.equals("")) {
                        Toast.makeText(context, "" + getText(R.string.peizhi_two) + getText(R.string.end_not_null), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (intervalEdit2.getText().toString().equals("")) {
                        Toast.makeText(context, "" + getText(R.string.peizhi_two) + getText(R.string.interval_not_null), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    int intervalTime = intervalHour2 * 60 + intervalMinute2;
                    Logger.logDebug(logTag, ">>>>>>>>>hourValue_01:" + intervalHour2 + ",minuteValue_01:" + intervalMinute2);
                    builder.append(",");
                    builder.append(startTime2);
                    builder.append(",");
                    builder.append(endTime2);
                    builder.append(",");
                    builder.append(",");
                    builder.append(switchValue2);
                    builder.append(",");
                    builder.append(intervalTime);
                } else {
                    builder.append(",,,,,");
                }
                if (switchValue3.equals("1")) {
                    if (startTime3.equals("")) {
                        Toast.makeText(context, "" + getText(R.string.peizhi_three) + getText(R.string.start_not_null), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (endTime3.equals("")) {
                        Toast.makeText(context, "" + getText(R.string.peizhi_three) + getText(R.string.end_not_null), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (intervalEdit3.getText().toString().equals("")) {
                        Toast.makeText(context, "" + getText(R.string.peizhi_three) + getText(R.string.interval_not_null), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int intervalTime = intervalHour3 * 60 + intervalMinute3;
                    Logger.logDebug(logTag, ">>>>>>>>>hourValue_03:" + intervalHour3 + ",minuteValue_03:" + intervalMinute3);
                    builder.append(",");
                    builder.append(startTime3);
                    builder.append(",");
                    builder.append(endTime3);
                    builder.append(",");
                    builder.append(",");
                    builder.append(switchValue3);
                    builder.append(",");
                    builder.append(intervalTime);
                }

                sendTask = new SendCommandTask();
                // Trailing commas are stripped. With only slot 1 on, "1,2200,0800,,1,90,,,,,"
                // becomes "1,2200,0800,,1,90". With every slot off, "1,,,,,,,,,," becomes "1".
                sendTask.executeOnExecutor(Executors.newCachedThreadPool(), builder.toString().replaceAll(",+$", ""));
                Logger.logDebug(logTag, "builder>>>:" + builder.toString());
                // The dialog is shown after the task starts, and SendCommandTask dismisses it
                // whatever the outcome.
                loadingDialog.show();
            }
        });

        context = NU_StealthPeriodActivity.this;
        // The dialog is cancelable so the user can close it. A fetch that fails or returns a
        // rejected code never closes it itself.
        loadingDialog = new AppUtils().createLoadingDialog(this, getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
    }

    /**
     * 初始化页面元素
     */
    public void initTimeViews() {
        //布局
        startRow1 = (RelativeLayout) findViewById(R.id.StarTime_RelativeLayout01);
        startRow2 = (RelativeLayout) findViewById(R.id.StarTime_RelativeLayout_02);
        startRow3 = (RelativeLayout) findViewById(R.id.StarTime_RelativeLayout_03);
        endRow1 = (RelativeLayout) findViewById(R.id.EndTime_RelativeLayout_01);
        endRow2 = (RelativeLayout) findViewById(R.id.EndTime_RelativeLayout_02);
        endRow3 = (RelativeLayout) findViewById(R.id.EndTime_RelativeLayout_03);

        startText1 = (TextView) findViewById(R.id.StarTime_TextView_01);
        startText2 = (TextView) findViewById(R.id.StarTime_TextView_02);
        startText3 = (TextView) findViewById(R.id.StarTime_TextView_03);
        endText1 = (TextView) findViewById(R.id.EndTime_TextView_01);
        endText2 = (TextView) findViewById(R.id.EndTime_TextView_02);
        endText3 = (TextView) findViewById(R.id.EndTime_TextView_03);

        //时间间隔Text
        intervalEdit1 = (EditText) findViewById(R.id.nb_TimeInterval_EditText_01);
        intervalEdit2 = (EditText) findViewById(R.id.nb_TimeInterval_EditText_02);
        intervalEdit3 = (EditText) findViewById(R.id.nb_TimeInterval_EditText_03);

        // Each interval field passes its own slot number, so the shared dialog writes that slot's
        // hour, minute and label.
        intervalEdit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIntervalPicker(1);
            }
        });

        intervalEdit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIntervalPicker(2);
            }
        });

        intervalEdit3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIntervalPicker(3);
            }
        });

        detailLayout1 = (LinearLayout) findViewById(R.id.linear_01);
        detailLayout2 = (LinearLayout) findViewById(R.id.linear_02);
        detailLayout3 = (LinearLayout) findViewById(R.id.linear_03);

        switchCheckBox1 = (CheckBox) findViewById(R.id.id_checkBox01);
        switchCheckBox2 = (CheckBox) findViewById(R.id.id_checkBox02);
        switchCheckBox3 = (CheckBox) findViewById(R.id.id_checkBox03);

        // An empty row opens at the default start time. Otherwise the HH:mm label is cut at
        // characters 0-2 and 3-5, so "07:30" gives 7 and 30. This relies on the label having the
        // zero-padded form that onTimeSet and parseSavedSchedule write.
        startRow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startText1.getText().toString().equals("")) {
                    startPicker = new StartTimePicker(defaultStartHour, defaultStartMinute, 1);
                    startTimeDialog.show();
                } else {
                    startPicker = new StartTimePicker(Integer.valueOf(startText1.getText().toString().subSequence(0, 2).toString()), Integer.valueOf(startText1.getText().toString().subSequence(3, 5).toString()), 1);
                    startTimeDialog.show();
                }

            }
        });
        // End rows follow the same rule: an empty label opens at the default end time, and a
        // filled one is parsed back from its HH:mm text.
        endRow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endText1.getText().toString().equals("")) {
                    Logger.logDebug(logTag, ">>>>>2223333");
                    endPicker = new EndTimePicker(defaultEndHour, defaultEndMinute, 1);
                    endTimeDialog.show();
                } else {
                    endPicker = new EndTimePicker(Integer.valueOf(endText1.getText().toString().subSequence(0, 2).toString()), Integer.valueOf(endText1.getText().toString().subSequence(3, 5).toString()), 1);
                    endTimeDialog.show();
                    Logger.logDebug(logTag, ">>>>>1111111111111");
                }

            }
        });
        startRow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startText2.getText().toString().equals("")) {
                    startPicker = new StartTimePicker(defaultStartHour, defaultStartMinute, 2);
                    startTimeDialog.show();
                } else {
                    startPicker = new StartTimePicker(Integer.valueOf(startText2.getText().toString().subSequence(0, 2).toString()), Integer.valueOf(startText2.getText().toString().subSequence(3, 5).toString()), 2);
                    startTimeDialog.show();
                }

            }
        });
        endRow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endText2.getText().toString().equals("")) {
                    endPicker = new EndTimePicker(defaultEndHour, defaultEndMinute, 2);
                    endTimeDialog.show();
                } else {
                    endPicker = new EndTimePicker(Integer.valueOf(endText2.getText().toString().subSequence(0, 2).toString()), Integer.valueOf(endText2.getText().toString().subSequence(3, 5).toString()), 2);
                    endTimeDialog.show();
                }
            }
        });
        startRow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startText3.getText().toString().equals("")) {
                    startPicker = new StartTimePicker(defaultStartHour, defaultStartMinute, 3);
                    startTimeDialog.show();
                } else {
                    startPicker = new StartTimePicker(Integer.valueOf(startText3.getText().toString().subSequence(0, 2).toString()), Integer.valueOf(startText3.getText().toString().subSequence(3, 5).toString()), 3);
                    startTimeDialog.show();
                }
            }
        });
        endRow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endText3.getText().toString().equals("")) {
                    endPicker = new EndTimePicker(defaultEndHour, defaultEndMinute, 3);
                    endTimeDialog.show();
                } else {
                    endPicker = new EndTimePicker(Integer.valueOf(endText3.getText().toString().subSequence(0, 2).toString()), Integer.valueOf(endText3.getText().toString().subSequence(3, 5).toString()), 3);
                    endTimeDialog.show();
                }
            }
        });

        // Toggling only changes the label and the visibility of the slot's rows. The slot's stored
        // times and interval are kept, and they are just left out of the sent string while the
        // switch is off.
        switchCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateSwitchState(switchCheckBox1, b, detailLayout1);
            }
        });
        switchCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateSwitchState(switchCheckBox2, b, detailLayout2);
            }
        });
        switchCheckBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateSwitchState(switchCheckBox3, b, detailLayout3);
            }
        });

        // This brings labels and visibility in line with the layout's initial checked state, since
        // the listeners only react to later changes.
        updateSwitchState(switchCheckBox1, switchCheckBox1.isChecked(), detailLayout1);
        updateSwitchState(switchCheckBox2, switchCheckBox2.isChecked(), detailLayout2);
        updateSwitchState(switchCheckBox3, switchCheckBox3.isChecked(), detailLayout3);
    }

    /**
     * Listener for one start-time dialog, tied to a single slot through pickerSlot.
     */
    @SuppressLint("ValidFragment")
    public class StartTimePicker implements TimePickerDialog.OnTimeSetListener {
        public int pickerSlot = 0;

        /**
         * Records the slot, makes hour and minute the new default start, and builds
         * startTimeDialog in 24-hour mode with this object as its listener.
         */
        public StartTimePicker(int hour, int minute, int slot) {
            pickerSlot = slot;
            defaultStartHour = hour;
            defaultStartMinute = minute;
            startTimeDialog = new TimePickerDialog(context, this, defaultStartHour, defaultStartMinute, true);
        }

        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
            // The defaults take the picked value even if a check below then rejects the pick, so
            // the next empty row opens there.
            defaultStartHour = hourOfDay;
            defaultStartMinute = minuteOfHour;

            String hour, minute;

            // Zero-pads to two digits, so 7:05 becomes "07" and "05". Both the HHmm field and the
            // HH:mm label depend on this fixed width.
            if (defaultStartHour < 10)
                hour = "0" + defaultStartHour;
            else
                hour = "" + defaultStartHour;

            if (defaultStartMinute < 10)
                minute = "0" + defaultStartMinute;
            else
                minute = "" + defaultStartMinute;

            // Only CmdCode 1203 or NU02 is handled here. For any other code, a picked time is
            // dropped without a message.
            if (prefs.getString("CmdCode", "").equals("1203") || prefs.getString("CmdCode", "").equals("NU02")) {
                try {
                    // compareTime is given both times in HH:mm form. Slot 1 refuses the new start
                    // when compareTime(new start, slot 1 end) returns true, and skips the check
                    // while its end is unset.
                    if (pickerSlot == 1) {
                        if (!endText1.getText().toString().equals("")) {
                            if (new AppUtils().compareTime(hour + ":" + minute, endText1.getText().toString())) {
                                Toast.makeText(context, getString(R.string.peizhi_one) + getString(R.string.app_StarTimeCompareTips), Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        startTime1 = hour + minute;
                        startText1.setText(hour + ":" + minute);
                    } else if (pickerSlot == 2) {
                        // Slot 2 first checks the new start against slot 1's end, expecting the
                        // opposite result, and then checks it against its own end the same way
                        // slot 1 does. Slot 3 does likewise with slot 2's end, so each slot is
                        // only compared with its direct neighbour.
                        if (!endText1.getText().toString().equals("")) {
                            if (!new AppUtils().compareTime(hour + ":" + minute, endText1.getText().toString())) {
                                Toast.makeText(context, getString(R.string.peizhi_end_to_start_02), Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        if (!endText2.getText().toString().equals("") && new AppUtils().compareTime(hour + ":" + minute, endText2.getText().toString())) {
                            Toast.makeText(context, getString(R.string.peizhi_two) + getString(R.string.app_StarTimeCompareTips), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The label and the HHmm field change only after every check for the slot
                        // has passed.
                        startText2.setText(hour + ":" + minute);
                        startTime2 = hour + minute;
                    } else if (pickerSlot == 3) {
                        if (!endText2.getText().toString().equals("")) {
                            if (!new AppUtils().compareTime(hour + ":" + minute, endText2.getText().toString())) {
                                Toast.makeText(context, getString(R.string.peizhi_end_to_start_03), Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        if (!endText3.getText().toString().equals("") && new AppUtils().compareTime(hour + ":" + minute, endText3.getText().toString())) {
                            Toast.makeText(context, getString(R.string.peizhi_three) + getString(R.string.app_StarTimeCompareTips), Toast.LENGTH_LONG).show();
                            return;
                        }
                        startText3.setText(hour + ":" + minute);
                        startTime3 = hour + minute;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Mirrors StartTimePicker for end times, writing endTimeDialog and the default end hour and
     * minute.
     */
    public class EndTimePicker implements TimePickerDialog.OnTimeSetListener {
        public int pickerSlot = 0;

        /**
         * Records the slot, makes hour and minute the new default end, and builds endTimeDialog in
         * 24-hour mode around this listener.
         */
        public EndTimePicker(int hour, int minute, int slot) {
            pickerSlot = slot;
            defaultEndHour = hour;
            defaultEndMinute = minute;
            endTimeDialog = new TimePickerDialog(context, this, defaultEndHour, defaultEndMinute, true);
        }

        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
            // As with start times, the defaults follow the picked value before any check, so a
            // refused end time still becomes the next row's opening value.
            defaultEndHour = hourOfDay;
            defaultEndMinute = minuteOfHour;

            String hour, minute;

            // The same two-digit padding applies, so "HHmm" and "HH:mm" stay four and five
            // characters long.
            if (defaultEndHour < 10)
                hour = "0" + defaultEndHour;
            else
                hour = "" + defaultEndHour;

            if (defaultEndMinute < 10)
                minute = "0" + defaultEndMinute;
            else
                minute = "" + defaultEndMinute;

            // The same CmdCode gate applies: other codes ignore the pick.
            if (prefs.getString("CmdCode", "").equals("1203") || prefs.getString("CmdCode", "").equals("NU02")) {
                try {
                    if (pickerSlot == 1) {
                        // An end can only be set once the same slot's start label is filled. After
                        // that, compareTime(new end, start) must return true, or the end is
                        // refused with a toast.
                        if (startText1.getText().toString().equals("")) {
                            Toast.makeText(context, getString(R.string.peizhi_one) + getString(R.string.start_not_null), Toast.LENGTH_LONG).show();
                            Logger.logDebug(logTag, ">>>>111");
                            return;
                        } else {
                            if (!new AppUtils().compareTime(hour + ":" + minute, startText1.getText().toString())) {
                                Toast.makeText(context, getString(R.string.peizhi_one) + getString(R.string.app_EndTimeCompareTips), Toast.LENGTH_LONG).show();
                                Logger.logDebug(logTag, ">>>>222");
                                return;
                            }
                        }
                        endTime1 = hour + minute;
                        endText1.setText(hour + ":" + minute);
                        Logger.logDebug(logTag, ">>>>333");
                    } else if (pickerSlot == 2) {
                        if (startText2.getText().toString().equals("")) {
                            Toast.makeText(context, getString(R.string.peizhi_two) + getString(R.string.start_not_null), Toast.LENGTH_LONG).show();
                            Logger.logDebug(logTag, ">>>>111");
                            return;
                        } else {
                            if (!new AppUtils().compareTime(hour + ":" + minute, startText2.getText().toString())) {
                                Toast.makeText(context, getString(R.string.peizhi_two) + getString(R.string.app_EndTimeCompareTips), Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        endTime2 = hour + minute;
                        endText2.setText(hour + ":" + minute);
                    } else if (pickerSlot == 3) {
                        if (startText3.getText().toString().equals("")) {
                            Toast.makeText(context, getString(R.string.peizhi_three) + getString(R.string.start_not_null), Toast.LENGTH_SHORT).show();
                            Logger.logDebug(logTag, ">>>>111");
                            return;
                        } else {
                            if (!new AppUtils().compareTime(hour + ":" + minute, startText3.getText().toString())) {
                                Toast.makeText(context, getString(R.string.peizhi_three) + getString(R.string.app_EndTimeCompareTips), Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        endTime3 = hour + minute;
                        endText3.setText(hour + ":" + minute);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 每次进页面时获取设备指令列表
     */
    public class FetchCommandListTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... params) {
            try {
                // The request is sent only after a 300 ms pause.
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            commandListService = new CommandListApi();
            Logger.logDebug(logTag, "--commandListRequestModel---" + commandListRequest.toString());
            // send returns a string that onPostExecute compares with the literal NetworkError. The
            // parsed reply is read back from commandListService afterwards.
            String httpResult = commandListService.send(commandListRequest);
            return httpResult;
        }

        //显示返回结果
        @Override
        public void onPostExecute(String result) {
            Logger.logDebug(logTag, "--result---" + result);
            // On NetworkError, or on any code other than the two accepted ones, nothing is parsed
            // or cached and the loading dialog stays up.
            if (!result.equals("NetworkError")) {
                if (commandListService.parseResultCode() == AppConstants.statusCodeDefault || commandListService.parseResultCode() == AppConstants.statusCode100) {
                    // The raw reply is cached under the device id followed by CommandListString,
                    // so device 42 uses the key "42CommandListString".
                    prefs.edit().putString(prefs.getInt("DeviceID", -1) + "CommandListString", commandListService.getResult()).commit();
                    parseSavedSchedule();   //解析成功结果

                    // The dialog closes only after parsing, so the slots are already filled when
                    // it goes.
                    if (loadingDialog.isShowing())
                        loadingDialog.cancel();
                }
            }
        }

    }

    /**
     * 指令的发送 job
     */
    public class SendCommandTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... params) {
            // The argument is the stripped string from the tick handler. It is copied into the
            // activity field because onPostExecute, back on the main thread, saves that field.
            NU_StealthPeriodActivity.this.params = params[0];
            // CmdCode is read when the task runs, so the command sent is whatever code preferences
            // hold at that moment.
            sendCommandModel.CmdCode = prefs.getString("CmdCode", "");
            sendCommandModel.Params = NU_StealthPeriodActivity.this.params;

            sendService = new SendCommandClient();
            Logger.logDebug(logTag, "--sendCommandModel---" + sendCommandModel.toString());
            String httpResult = sendService.fetchSendCommand(sendCommandModel);
            return httpResult;
        }

        //在onPostExecute中与UI交互
        @Override
        public void onPostExecute(String result) {
            Logger.logDebug(logTag, "---result--" + result);
            if (!result.equals("NetworkError")) {
                int statusCode = sendService.parseStatusCode();
                if (statusCode == AppConstants.statusCodeDefault) {
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                    // Only a statusCodeDefault reply saves the sent string, under the key CmdCode
                    // followed by CmdValue, so NU02 gives "NU02CmdValue".
                    prefs.edit().putString(prefs.getString("CmdCode", "") + "CmdValue", params).commit();
                } else if (statusCode == AppConstants.statusCode1800) {
                    // Codes 1800, 1801 and 1802 each get their own message, and any other code
                    // gets the generic failure toast.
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
            // The dialog is dismissed on every path, network errors included.
            loadingDialog.dismiss();
        }
    }

    /**
     * 创建PickValue选择小时间的 列表
     */
    public void showIntervalPicker(final int slot) {
        LayoutInflater inflaer = LayoutInflater.from(this);
        // The layout is inflated without a parent because it only becomes the AlertDialog's
        // content view below.
        View view = inflaer.inflate(R.layout.nb_select_date_value, null);

        // A single style object is shared by both wheels, so any change to it applies to the hour
        // and minute columns alike.
        final WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#0288ce");
        style.selectedTextSize = 20;
        style.textColor = Color.GRAY;
        style.textSize = 16;

        final WheelView wheelView = (WheelView) view.findViewById(R.id.main_wheelview);
        wheelView.setWheelAdapter(new StringWheelAdapter(this));
        wheelView.setStyle(style);
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelSize(5);
        hourOptions = createHourOptions();
        wheelView.setWheelData(hourOptions);
        wheelView.setExtraText(getString(R.string.nb_hour), Color.parseColor("#0288ce"), 40, 80);
        // Preselects the slot's stored hours. Since option i is "i", the search ends at index =
        // value, so 3 h gives index 3. Zero is not searched, and the wheel stays at its first
        // item.
        int index0 = 0;
        if (slot == 1) {
            if (intervalHour1 != 0)
                for (int i = 0; i < hourOptions.size(); i++) {
                    if (hourOptions.get(i).equals(intervalHour1 + "")) {
                        index0 = i;
                        break;
                    }
                }
        } else if (slot == 2) {
            if (intervalHour2 != 0)
                for (int i = 0; i < hourOptions.size(); i++) {
                    if (hourOptions.get(i).equals(intervalHour2 + "")) {
                        index0 = i;
                        break;
                    }
                }
        } else if (slot == 3) {
            if (intervalHour3 != 0)
                for (int i = 0; i < hourOptions.size(); i++) {
                    if (hourOptions.get(i).equals(intervalHour3 + "")) {
                        index0 = i;
                        break;
                    }
                }
        }
        if (index0 != 0)
            wheelView.setSelection(index0);

        final WheelView wheelView1 = (WheelView) view.findViewById(R.id.other_wheelview);
        wheelView1.setWheelAdapter(new StringWheelAdapter(this));
        minuteOptions = createMinuteOptions();
        wheelView1.setWheelData(minuteOptions);
        wheelView1.setStyle(style);
        wheelView1.setSkin(WheelView.Skin.Holo);
        wheelView1.setWheelSize(5);
        wheelView1.setExtraText(getString(R.string.nb_minute), Color.parseColor("#0288ce"), 40, 80);
        // The minute wheel is preselected the same way, so 30 min gives index 30.
        int index1 = 0;
        if (slot == 1) {
            if (intervalMinute1 != 0)
                for (int i = 0; i < minuteOptions.size(); i++) {
                    if (minuteOptions.get(i).equals(intervalMinute1 + "")) {
                        index1 = i;
                        break;
                    }
                }
        } else if (slot == 2) {
            if (intervalMinute2 != 0)
                for (int i = 0; i < minuteOptions.size(); i++) {
                    if (minuteOptions.get(i).equals(intervalMinute2 + "")) {
                        index1 = i;
                        break;
                    }
                }
        } else if (slot == 3) {
            if (intervalMinute3 != 0)
                for (int i = 0; i < minuteOptions.size(); i++) {
                    if (minuteOptions.get(i).equals(intervalMinute3 + "")) {
                        index1 = i;
                        break;
                    }
                }
        }
        if (index1 != 0)
            wheelView1.setSelection(index1);
        // These listeners only keep the latest shown strings in shared fields. Nothing is written
        // to a slot until the confirm button runs.
        wheelView1.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String string) {
                pickedMinute = string;
            }
        });
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String string) {
                Logger.logDebug("zhongguo", "mainValues arg2：" + position + ",string:" + string);
                pickedHour = string;
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.nb_select_time));
        // The neutral Cancel button closes the dialog without touching the slot's fields or label.
        builder.setView(view).setNeutralButton(getString(R.string.app_Cancel), null).setPositiveButton(getString(R.string.app_Confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label is built from the non-zero parts only: 1 h 30 min gives 1+hour
                // unit+30+minute unit, 2 h 0 min gives only the hour part, and 0 h 0 min gives an
                // empty label that the tick handler treats as a missing interval.
                if (slot == 1) {
                    intervalHour1 = Integer.valueOf(pickedHour);
                    intervalMinute1 = Integer.valueOf(pickedMinute);
                    StringBuilder sb = new StringBuilder();
                    if (intervalHour1 != 0)
                        sb.append(intervalHour1 + getString(R.string.nb_hour));
                    if (intervalMinute1 != 0)
                        sb.append(intervalMinute1 + getString(R.string.nb_minute));
                    intervalEdit1.setText(sb.toString());
                } else if (slot == 2) {
                    intervalHour2 = Integer.valueOf(pickedHour);
                    intervalMinute2 = Integer.valueOf(pickedMinute);
                    StringBuilder sb = new StringBuilder();
                    if (intervalHour2 != 0)
                        sb.append(intervalHour2 + getString(R.string.nb_hour));
                    if (intervalMinute2 != 0)
                        sb.append(intervalMinute2 + getString(R.string.nb_minute));
                    intervalEdit2.setText(sb.toString());
                } else if (slot == 3) {
                    intervalHour3 = Integer.valueOf(pickedHour);
                    intervalMinute3 = Integer.valueOf(pickedMinute);
                    StringBuilder sb = new StringBuilder();
                    if (intervalHour3 != 0)
                        sb.append(intervalHour3 + getString(R.string.nb_hour));
                    if (intervalMinute3 != 0)
                        sb.append(intervalMinute3 + getString(R.string.nb_minute));
                    intervalEdit3.setText(sb.toString());
                }
            }
        }).create().show();
    }

    /**
     * Produces "0" to "23", which are the hour wheel's options and the strings the preselection
     * search matches against.
     */
    public List<String> createHourOptions() {
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < 24; i++) {
            result.add(i + "");
        }
        return result;
    }

    /**
     * Produces "0" to "59" for the minute wheel, with the same index-equals-value layout.
     */
    public List<String> createMinuteOptions() {
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            result.add(i + "");
        }
        return result;
    }

    /**
     * Splits a stored minute count into the slot's interval fields and returns the label for its
     * text field. 90 gives 1 and 30 and an hour-and-minute label, 120 gives only the hour part, 45
     * gives only minutes, and 0 gives "0" plus the minute unit rather than an empty label.
     */
    public String formatDuration(int totalMinutes, int slot) {
        int hours = totalMinutes / 60;
        int minutes = totalMinutes - 60 * hours;

        if (slot == 1) {
            intervalHour1 = hours;
            intervalMinute1 = minutes;
        } else if (slot == 2) {
            intervalHour2 = hours;
            intervalMinute2 = minutes;
        } else if (slot == 3) {
            intervalHour3 = hours;
            intervalMinute3 = minutes;
        }

        if (hours == 0)
            return String.valueOf(minutes) + getString(R.string.nb_minute);
        else if (minutes != 0)
            return String.valueOf(hours) + getString(R.string.nb_hour) + String.valueOf(minutes) + getString(R.string.nb_minute);
        else
            return String.valueOf(hours) + getString(R.string.nb_hour);
    }

    public void parseSavedSchedule() {
        // The items from the latest fetch are appended to those already held from earlier fetches.
        commandList.addAll(commandListService.parseCommandList().Items);

        String param = "";
        // The last entry coded NU02 wins, and because each fetch appends, that is the newest one.
        // With no match, param stays empty and the split yields one empty item, so no slot
        // changes.
        for (int i = 0; i < commandList.size(); i++) {
            if (commandList.get(i).Code.equals("NU02")) {
                Logger.logDebug(logTag, "Code:" + commandList.get(i).Code + ",name:" + commandList.get(i).Name + ",CmdValue:" + commandList.get(i).CmdValue);
                param = commandList.get(i).CmdValue;
            }
        }

        int index = 0;
        // String.split drops trailing empty items but keeps inner ones, so the empty week field
        // survives. For example, "1,2200,0800,,1,90" gives six items, with Week "" at index 3.
        String parames[] = param.split(",");
        try {
            while (index < parames.length) {
                StealthPeriodListModel model = new StealthPeriodListModel();
                // Index 0 holds the leading "1" and is passed over. A non-empty item starts a
                // five-field slot, while the empty items of a disabled slot are stepped over one
                // at a time. Slots therefore begin at 1, 6 and 11: in "1,,,,,,2200,0800,,1,90",
                // indexes 1-5 are empty and the entry at 6 fills slot 2.
                if (index > 0 && !parames[index].equals("")) {
                    model.StarTime = parames[index];
                    // If fewer than five items remain, an out-of-bounds exception reaches the
                    // catch, which ends the loop while keeping the slots already filled.
                    model.EndTime = parames[index + 1];
                    model.Week = parames[index + 2];
                    model.Switch = parames[index + 3];
                    model.Interval = parames[index + 4];
                    Logger.logDebug(logTag, index + "StarTime:" + model.StarTime + ",EndTime:" + model.EndTime + ",Week:" + model.Week + ",Switch:" + model.Switch + "," + model.Interval);

                    if (index == 1) {
                        startTime1 = model.StarTime;
                        endTime1 = model.EndTime;
                        switchValue1 = model.Switch;

                        // HHmm is shown as HH:mm, so "2200" becomes "22:00", which is the form the
                        // row click handlers parse back.
                        startText1.setText(model.StarTime.subSequence(0, 2) + ":" + model.StarTime.subSequence(2, 4));
                        endText1.setText(model.EndTime.subSequence(0, 2) + ":" + model.EndTime.subSequence(2, 4));
                        intervalEdit1.setText(formatDuration(Integer.valueOf(model.Interval), 1));
                        // A Switch of "1" checks the box and shows the rows, and any other number
                        // unchecks and hides them. A non-numeric Switch or Interval throws into
                        // the catch.
                        updateSwitchState(switchCheckBox1, Integer.parseInt(model.Switch) == 1, detailLayout1);
                    }
                    if (index == 6) {
                        startText2.setText(model.StarTime.subSequence(0, 2) + ":" + model.StarTime.subSequence(2, 4));
                        endText2.setText(model.EndTime.subSequence(0, 2) + ":" + model.EndTime.subSequence(2, 4));
                        intervalEdit2.setText(formatDuration(Integer.valueOf(model.Interval), 2));

                        updateSwitchState(switchCheckBox2, Integer.parseInt(model.Switch) == 1, detailLayout2);
                        startTime2 = model.StarTime;
                        endTime2 = model.EndTime;
                        switchValue2 = model.Switch;
                    }
                    if (index == 11) {
                        startText3.setText(model.StarTime.subSequence(0, 2) + ":" + model.StarTime.subSequence(2, 4));
                        endText3.setText(model.EndTime.subSequence(0, 2) + ":" + model.EndTime.subSequence(2, 4));
                        intervalEdit3.setText(formatDuration(Integer.valueOf(model.Interval), 3));

                        updateSwitchState(switchCheckBox3, Integer.parseInt(model.Switch) == 1, detailLayout3);
                        startTime3 = model.StarTime;
                        endTime3 = model.EndTime;
                        switchValue3 = model.Switch;
                    }
                    // jump to the interval field; the step below moves on to the next entry
                    index += 4;
                }
                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When called from outside the listener, setChecked with a new value fires the checkbox
     * listener, which calls this method again with the same value. That nested call changes
     * nothing, because CompoundButton only notifies on an actual change.
     */
    public void updateSwitchState(CheckBox chkBox, boolean isCheck, LinearLayout linearLayout) {
        if (isCheck) {
            chkBox.setChecked(true);
            // The label always follows the state: the Open text when checked and the Close text
            // when not.
            chkBox.setText(getText(R.string.OrderSet_0046_Open));
            if (linearLayout.getVisibility() != View.VISIBLE)
                linearLayout.setVisibility(View.VISIBLE);
        } else {
            chkBox.setChecked(false);
            chkBox.setText(getText(R.string.OrderSet_0046_Close));
            if (linearLayout.getVisibility() != View.GONE)
                linearLayout.setVisibility(View.GONE);
        }
    }
}
