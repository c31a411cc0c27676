/*
 * Lets the user add or edit one entry in a device's list of time periods and then sends the whole
 * list as a single comma-separated command. Each entry holds a start, an end, a set of weekdays, a
 * switch flag and, for the NB01 command code, an interval in minutes. Shared preferences supply
 * the command code, the device credentials, the mode (clickMark 1 adds, 2 edits) and the index
 * being edited. initViews builds the views and then calls loadSavedPeriods, which parses the last
 * successfully sent string for this command code back into periodList. The time pickers, the
 * weekday popup and the interval wheel write into the selected entry, and Confirm runs
 * SendCommandTask, which stores the sent string on success so the next visit reads it back.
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
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.adapter.StringWheelAdapter;
import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.Logger;
import app.util.AppUtils;

import com.privovik.Model.SendCommandModel;
import com.privovik.Model.StealthPeriodListModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

//Stealth period setting

public class NB_StealthPeriodSettingActivity extends BaseActivity {

    /**
     * Rows the user taps to open the start picker, end picker and weekday popup; the repeat row is
     * hidden for several command codes, and the interval row is made visible only for NB01.
     */
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private RelativeLayout repeatLawLayout;
    private RelativeLayout timeIntervalLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView repeatLawText;
    /**
     * Shows the interval as text such as "1h30min". The number actually sent comes from
     * selectedHour and selectedMinute, not from this text.
     */
    private EditText timeIntervalEdit;
    private ImageView backButton;
    private TextView titleTextView;
    private Button submitButton;
    private Context context;
    /**
     * Each tap on a time row builds a new listener, and its constructor replaces the matching
     * TimePickerDialog. The dialogs therefore exist only after the first tap.
     */
    private StartTimeListener startTimeListener;
    private EndTimeListener endTimeListener;

    //hour, minute
    private int startHour = 22, startMinute = 0, endHour = 8, endMinute = 0;

    /**
     * startTimeDialog and endTimeDialog are assigned only inside the listener constructors, while
     * loadingDialog is built once in initContentViews.
     */
    private Dialog startTimeDialog, endTimeDialog,loadingDialog;

    /**
     * Read from preferences in initViews. Any value other than 1 or 2 leaves the time listeners
     * updating only the visible text.
     */
    private int clickMark = -1;// 1 add button clicked,2 edit button
    /**
     * For clickMark 2 this comes from preferences. For clickMark 1, loadSavedPeriods overwrites it
     * with the index of the new entry it appends, so both modes then address periodList through
     * it.
     */
    private int selectPosition = -1; // index of the period being edited

    /**
     * Carries the device id, model and token read in initViews; SendCommandTask fills in CmdCode
     * and Params just before each request.
     */
    private SendCommandModel sendCommandModel;
    private SendCommandTask sendTask;
    private SendCommandClient commandClient;
    /**
     * Written by doInBackground and read again by onPostExecute, which saves exactly this string
     * as the new stored value after a successful send.
     */
    private String commandParams = "";
    /**
     * Reset to 0 each time a time row is tapped, so a start-after-end or end-before-start warning
     * is shown only once per picker opening, however many times the conflict repeats.
     */
    private int conflictCount = 0;

    private SharedPreferences prefs;
    /**
     * Indices 0 to 6 hold the individual days, and updateWeekText turns index i into the digit
     * i+1. For example, indices 0 and 2 produce "13".
     */
    private ArrayList<Boolean> weekSelected = new ArrayList<>();// week array; Saturday index 5; Sunday index 6; weekdays index =7; weekend index =8
    private PopupWindow popupWindow;
    private TextView week1Text;
    private TextView week2Text;
    private TextView week3Text;
    private TextView week4Text;
    private TextView week5Text;
    private TextView week6Text;
    private TextView week7Text;
    private TextView weekdaysText;
    private TextView weekendText;
    /**
     * Holds every period parsed from the stored string plus, in add mode, one new entry;
     * SendCommandTask always sends the whole list, not just the edited entry.
     */
    private ArrayList<StealthPeriodListModel> periodList;

    String logTag = "stealthAdapter";


    private List<String> hourList = new ArrayList<>();//Hour list
    private List<String> minuteList = new ArrayList<>();//minute list
    /**
     * Set by formatMinutes when a saved interval is loaded and by the interval dialog's Confirm
     * button; the submit handler multiplies them out into totalMinutes.
     */
    private int selectedHour,selectedMinute;//Dialog hour and minutes
    /**
     * Filled only by the wheel selection callbacks in showIntervalPicker and parsed with
     * Integer.valueOf when that dialog is confirmed.
     */
    private String selectedHourText,selectedMinuteText;//hour and minute text picked in the dialog

    @Override
    public int getLayoutResId() {
        return R.layout.nb_stealth_period_setting_view;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public void initViews() {
        // Every value this screen reads comes from this preferences file, including the CmdCode
        // key, which picks the field layout, the validation rules and the time format used
        // throughout.
        prefs = this.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        context = this;
        periodList = new ArrayList<StealthPeriodListModel>();// init period array
        sendTask = new SendCommandTask();//send data async task

        commandClient = new SendCommandClient();// init client and model
        sendCommandModel = new SendCommandModel();
        // Falls back to -1 for the id and to empty strings for the model and token when the keys
        // are absent; no check is made before they are sent.
        sendCommandModel.DeviceId = prefs.getInt("DeviceID", -1);
        sendCommandModel.DeviceModel = prefs.getString("TypeValue", "");
        sendCommandModel.Token = prefs.getString("Access_Token", "");

        clickMark = prefs.getInt("clickMark", -1);
        selectPosition = prefs.getInt("selectPosition", -1);
        // Must run before loadSavedPeriods. The edit branch there writes into startTimeText,
        // endTimeText, repeatLawText and timeIntervalEdit, which are found only by
        // initContentViews.
        initContentViews();
        loadSavedPeriods();
    }

    public void showWeekPopup() {


        // Every opening starts from nine cleared flags and a freshly inflated view, so nothing
        // shows as pressed even if the period already has days. The period's Week is changed only
        // when a day or shortcut is tapped.
        weekSelected = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            weekSelected.add(false);
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.select_week_popview, null, true);

        Button button = (Button) view.findViewById(R.id.Complete_Button);

        week1Text = (TextView) view.findViewById(R.id.Week1_TextView);
        week2Text = (TextView) view.findViewById(R.id.Week2_TextView);
        week3Text = (TextView) view.findViewById(R.id.Week3_TextView);
        week4Text = (TextView) view.findViewById(R.id.Week4_TextView);
        week5Text = (TextView) view.findViewById(R.id.Week5_TextView);
        week6Text = (TextView) view.findViewById(R.id.Week6_TextView);
        week7Text = (TextView) view.findViewById(R.id.Week7_TextView);
        weekdaysText = (TextView) view.findViewById(R.id.Weekdays_TextView);
        weekendText = (TextView) view.findViewById(R.id.Weekend_TextView);

        // Each of the seven day handlers flips its own flag and background and then recomputes
        // both shortcut flags. updateWeekText then rewrites the period's Week at once, so closing
        // the popup needs no separate save step.
        week1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekSelected.get(0)) {
                    week1Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelected.set(0, false);
                } else {
                    week1Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekSelected.set(0, true);
                }
                updateWeekdaysState();
                updateWeekendState();
                updateWeekText();
            }
        });

        week2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekSelected.get(1)) {
                    week2Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelected.set(1, false);
                } else {
                    week2Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekSelected.set(1, true);
                }
                updateWeekdaysState();
                updateWeekendState();
                updateWeekText();
            }
        });

        week3Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekSelected.get(2)) {
                    week3Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelected.set(2, false);
                } else {
                    week3Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekSelected.set(2, true);
                }
                updateWeekdaysState();
                updateWeekendState();
                updateWeekText();
            }
        });

        week4Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekSelected.get(3)) {
                    week4Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelected.set(3, false);
                } else {
                    week4Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekSelected.set(3, true);
                }
                updateWeekdaysState();
                updateWeekendState();
                updateWeekText();
            }
        });

        week5Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekSelected.get(4)) {
                    week5Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelected.set(4, false);
                } else {
                    week5Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekSelected.set(4, true);
                }
                updateWeekdaysState();
                updateWeekendState();
                updateWeekText();
            }
        });


        week6Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekSelected.get(5)) {
                    week6Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelected.set(5, false);
                } else {
                    week6Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekSelected.set(5, true);
                }
                updateWeekdaysState();
                updateWeekendState();
                updateWeekText();
            }
        });


        week7Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekSelected.get(6)) {
                    week7Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelected.set(6, false);
                } else {
                    week7Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekSelected.set(6, true);
                }

                updateWeekdaysState();
                updateWeekendState();
                updateWeekText();
            }
        });

        // The weekdays shortcut either clears Monday to Friday, or selects them and clears
        // Saturday, Sunday and the weekend shortcut. It sets the day flags directly, so no
        // shortcut recomputation is needed before updateWeekText.
        weekdaysText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekSelected.get(7)) {
                    weekdaysText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));// pressed the Weekdays button
                    weekSelected.set(7, false);
                    for (int i = 0; i < 5; i++) {
                        weekSelected.set(i, false);
                    }
                    week1Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    week2Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    week3Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    week4Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    week5Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));

                } else {
                    weekdaysText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekSelected.set(7, true);
                    for (int i = 0; i < 5; i++) {
                        weekSelected.set(i, true);
                    }
                    week1Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    week2Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    week3Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    week4Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    week5Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));

                    for (int i = 5; i < 7; i++) {
                        weekSelected.set(i, false);
                    }
                    week6Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    week7Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekendText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelected.set(8, false);

                }
                updateWeekText();
            }
        });

        // This mirrors the weekdays shortcut. Selecting the weekend sets indices 5 and 6 and
        // clears 0 to 4 and the weekdays flag, while deselecting it clears only 5 and 6 and leaves
        // weekdays untouched.
        weekendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekSelected.get(8)) {
                    weekendText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));// pressed the Weekend button
                    weekSelected.set(8, false);
                    for (int i = 5; i < 7; i++) {
                        weekSelected.set(i, false);
                    }
                    week6Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    week7Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));

                } else {
                    weekendText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    weekSelected.set(8, true);
                    for (int i = 5; i < 7; i++) {
                        weekSelected.set(i, true);
                    }
                    week6Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
                    week7Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));

                    for (int i = 0; i < 5; i++) {
                        weekSelected.set(i, false);
                    }
                    week1Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    week2Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    week3Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    week4Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    week5Text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekdaysText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
                    weekSelected.set(7, false);

                }
                updateWeekText();
            }
        });

        // Complete only dismisses the popup; all selections were already written into the period
        // by updateWeekText on each tap.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });

        // The last argument makes the window focusable, and together with outside touch enabled, a
        // tap outside dismisses the popup just as Complete does.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true); // Can select the PopupWindow
        popupWindow.setTouchable(true); // Make PopupWindow clickable
        popupWindow.setOutsideTouchable(true);


        // Display PopupWindow

        popupWindow.showAtLocation(titleTextView, Gravity.BOTTOM, 0, 0);

        // update() is skipped only when the platform API level is exactly 24; on every other level
        // it runs right after the popup is shown.
        if (Build.VERSION.SDK_INT != 24) {
            popupWindow.update();
        }
    }

    /**
     * This splits a minute count into hours and remainder minutes and stores both in selectedHour
     * and selectedMinute, so a later Confirm resends the same total. For example, 90 gives 1 hour
     * and 30 minutes, shown as "1" + hour text + "30" + minute text. An input of 60 gives "1" +
     * hour text, and 45 gives "45" + minute text.
     */
    public String formatMinutes(int minutes){
        String timeIntervalText="";
        int _hour=minutes/60;
        int _minute=minutes-_hour*60;
        selectedHour=_hour;
        selectedMinute=_minute;
        if(_hour==0){
            timeIntervalText=_minute+getString(R.string.nb_minute);
        }else if(_minute!=0){
            timeIntervalText=_hour+getString(R.string.nb_hour)+_minute+getString(R.string.nb_minute);
        }else{
            timeIntervalText=_hour+getString(R.string.nb_hour);
        }
        return timeIntervalText;
    }

    public void loadSavedPeriods() {
        // The stored value sits under the command code followed by "CmdValue", which is the same
        // key that onPostExecute writes on success. An empty or missing value leaves periodList
        // empty before the add or edit branch runs.
        if (!prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "").equals("")) {// if saved value is not empty
            String[] periodArray = prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "").split(",");
            periodList.clear();//clear
            // For 1808 the string has no leading item, and each period is three fields: start, end
            // and switch. The loop's i+=2 plus the i++ inside advances three fields per period.
            // For example, "08:00,09:00,1,10:00,11:00,0" yields two periods.
            if(prefs.getString("CmdCode", "").equals("1808")){
                try {
                    for(int i=0;i<periodArray.length;i+=2){
                        StealthPeriodListModel periodListModel=new StealthPeriodListModel();
                        if(!periodArray[i].equals("")){
                            periodListModel.StarTime=periodArray[i];
                            periodListModel.EndTime=periodArray[i+1];
                            periodListModel.Switch=periodArray[i+2];
                            periodList.add(periodListModel);
                        }
                        i++;
                    }
                }catch (Exception e){
                }
            }else{
                try {
                    // For every other command code, index 0 is the leading "1" that
                    // SendCommandTask writes, so it is skipped. Each period then takes start, end,
                    // week and switch; the i+3 jump plus the loop's i++ moves past all four. For
                    // example, "1,2200,0800,12345,1" yields one period, while an empty field moves
                    // on by only one position.
                    for (int i = 0; i < periodArray.length; i++) {// for sending format
                        StealthPeriodListModel periodListModel = new StealthPeriodListModel();
                        if (i > 0 && !periodArray[i].equals("")) {
                            periodListModel.StarTime = periodArray[i];
                            periodListModel.EndTime = periodArray[i + 1];
                            periodListModel.Week = periodArray[i + 2];
                            periodListModel.Switch = periodArray[i + 3];

                            // NB01 periods carry a fifth field, the interval, so the index jumps
                            // by four plus the loop's one. A missing interval leaves the field
                            // unset instead of dropping the period.
                            if (prefs.getString("CmdCode", "").equals("NB01")) {
                                i = i + 4;
                                try {
                                    periodListModel.Interval = periodArray[i];
                                }catch (Exception e){

                                }

                            } else {
                                i = i + 3;
                            }

                            periodList.add(periodListModel);
                        }
                    }
                } catch (Exception e) {
                }
            }

        }

        // Add mode appends a new entry and points selectPosition at it. This makes the time
        // listeners' last-entry writes and updateWeekText's selectPosition writes address the same
        // object.
        if (clickMark == 1) {// add button; need an empty entry in the list array
            StealthPeriodListModel model = new StealthPeriodListModel();
            periodList.add(model);
            selectPosition = periodList.size() - 1;
        } else if (clickMark == 2) {// edit button; for dialog box display
            // Editing always turns the edited period's switch on, so it is sent as "1" whatever
            // was stored.
            periodList.get(selectPosition).Switch = "1";
            // 1808 stores times as "HH:mm", so the minutes sit at characters 3 to 5. Other codes
            // store "HHmm", with minutes at 2 to 4, and the display adds the colon. For example,
            // "2230" is shown as "22:30" and gives startHour 22 and startMinute 30.
            if(prefs.getString("CmdCode", "").equals("1808")){
                startTimeText.setText(periodList.get(selectPosition).StarTime);
                startHour = Integer.valueOf(periodList.get(selectPosition).StarTime.subSequence(0, 2).toString());
                startMinute = Integer.valueOf(periodList.get(selectPosition).StarTime.subSequence(3, 5).toString());
                endTimeText.setText(periodList.get(selectPosition).EndTime);
                endHour = Integer.valueOf(periodList.get(selectPosition).EndTime.subSequence(0, 2).toString());
                endMinute = Integer.valueOf(periodList.get(selectPosition).EndTime.subSequence(3, 5).toString());
            }else{
                startTimeText.setText(periodList.get(selectPosition).StarTime.subSequence(0, 2) + ":" + periodList.get(selectPosition).StarTime.subSequence(2, 4));
                startHour = Integer.valueOf(periodList.get(selectPosition).StarTime.subSequence(0, 2).toString());//format HHmm
                startMinute = Integer.valueOf(periodList.get(selectPosition).StarTime.subSequence(2, 4).toString());
                endTimeText.setText(periodList.get(selectPosition).EndTime.subSequence(0, 2) + ":" + periodList.get(selectPosition).EndTime.subSequence(2, 4));
                endHour = Integer.valueOf(periodList.get(selectPosition).EndTime.subSequence(0, 2).toString());
                endMinute = Integer.valueOf(periodList.get(selectPosition).EndTime.subSequence(2, 4).toString());
            }
            repeatLawText.setText(formatWeekdays(periodList.get(selectPosition).Week));

            // Only NB01 periods carry an Interval. For others, or when it is not a number, the
            // parse throws, the trace is printed and the interval text and selectedHour and
            // selectedMinute stay unchanged.
            try {
                String timeInterval=formatMinutes(Integer.valueOf(periodList.get(selectPosition).Interval));
                timeIntervalEdit.setText(timeInterval);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    //hour list
    public List<String> buildHourList(){
        // Entries are unpadded, "0" to "23", which lets showIntervalPicker find the current hour
        // by comparing against selectedHour plus "".
        List<String> wheelViewList1 = new ArrayList<>();
        for (int i = 0;i < 24;i++){
            wheelViewList1.add(i+"");
        }
        return wheelViewList1;
    }

    //Minute list
    public List<String> buildMinuteList(){
        // Same unpadded form, "0" to "59", matched against selectedMinute plus "" when the picker
        // opens.
        List<String> wheelViewList1 = new ArrayList<>();
        for (int i = 0;i < 60;i++){
            wheelViewList1.add(i+"");
        }
        return wheelViewList1;
    }

    public final void initContentViews() {
        AppUtils appUtils = new AppUtils();
        // Built here with the context field, which initViews sets before calling this method.
        loadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(false);
        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                finish();
            }
        });

        titleTextView = (TextView) findViewById(R.id.main_title_textview_left);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(prefs.getString("CommandName", ""));//page name

        startTimeLayout = (RelativeLayout) findViewById(R.id.StarTime_RelativeLayout);
        startTimeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A shown time is always "HH:mm", written by onTimeSet or loadSavedPeriods, so
                // characters 0 to 2 and 3 to 5 give the hour and minute used to preset the picker.
                // With no text shown, the startHour and startMinute fields are used; they start at
                // 22:00.
                if (!startTimeText.getText().toString().equals("")) {
                    conflictCount = 0;
                    startTimeListener = new StartTimeListener(Integer.valueOf(startTimeText.getText().toString().subSequence(0, 2).toString()), Integer.valueOf(startTimeText.getText().toString()
                            .subSequence(3, 5).toString()));
                    // The listener constructor has just replaced startTimeDialog with one preset
                    // to these values, so this shows the new dialog.
                    startTimeDialog.show();
                } else {
                    conflictCount = 0;
                    startTimeListener = new StartTimeListener(startHour, startMinute);
                    startTimeDialog.show();
                }
            }
        });


        endTimeLayout = (RelativeLayout) findViewById(R.id.EndTime_RelativeLayout);
        endTimeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same scheme as the start row, with 08:00 as the starting preset when nothing has
                // been chosen yet.
                if (!endTimeText.getText().toString().equals("")) {
                    conflictCount = 0;
                    endTimeListener = new EndTimeListener(Integer.valueOf(endTimeText.getText().toString().subSequence(0, 2).toString()), Integer.valueOf(endTimeText.getText().toString()
                            .subSequence(3, 5).toString()));
                    endTimeDialog.show();
                } else {
                    conflictCount = 0;
                    endTimeListener = new EndTimeListener(endHour, endMinute);
                    endTimeDialog.show();
                }

            }
        });


        repeatLawLayout = (RelativeLayout) findViewById(R.id.RepeatLaw_RelativeLayout);
        repeatLawLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showWeekPopup();
            }
        });

        // These command codes have no weekday field in the checks on submit, so the repeat row is
        // hidden. The same list appears again in the submit handler and must be kept in step with
        // it.
        if (prefs.getString("CmdCode", "").equals("1107") || prefs.getString("CmdCode", "").equals("NB01") || prefs.getString("CmdCode", "").equals("1203") || prefs.getString("CmdCode", "").equals("0121") || prefs.getString("CmdCode", "").equals("0127")||prefs.getString("CmdCode", "").equals("1808")) {
            repeatLawLayout.setVisibility(View.GONE);
        }
        timeIntervalLayout=(RelativeLayout) findViewById(R.id.TimeInterval_RelativeLayout);
        if(prefs.getString("CmdCode", "").equals("NB01")){
            timeIntervalLayout.setVisibility(View.VISIBLE);
        }

        TextView startTimeTips = (TextView) findViewById(R.id.StarTimeTips_TextView);
        startTimeText = (TextView) findViewById(R.id.StarTime_TextView);
        TextView endTimeTips = (TextView) findViewById(R.id.EndTimeTips_TextView);
        endTimeText = (TextView) findViewById(R.id.EndTime_TextView);
        repeatLawText = (TextView) findViewById(R.id.RepeatLaw_TextView);
        timeIntervalEdit=(EditText)findViewById(R.id.nb_TimeInterval_EditText);
        // Tapping the interval field opens the hour and minute wheels; the field text is then set
        // from the dialog, not typed.
        timeIntervalEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIntervalPicker();
            }
        });

        submitButton = (Button) findViewById(R.id.Submit_Button);
        submitButton.setText(context.getResources().getString(R.string.app_Confirm));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // selectedHour and selectedMinute come from a loaded interval or the wheel dialog.
                // For example, 1 and 30 give 90, and a screen where neither was set gives 0.
                totalMinutes=selectedHour*60+selectedMinute;

                // For this group only the start and end of the selected period are required. The
                // weekday check in the other branch does not apply.
                if (prefs.getString("CmdCode", "").equals("1107") || prefs.getString("CmdCode", "").equals("NB01")|| prefs.getString("CmdCode", "").equals("1203")|| prefs.getString("CmdCode", "").equals("0121")|| prefs.getString("CmdCode", "").equals("0127")||prefs.getString("CmdCode", "").equals("1808")) {// Check input null

                    if (periodList.get(selectPosition).EndTime.equals("") || periodList.get(selectPosition).StarTime.equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                    }else{

                        // Only NB01 checks the interval. A total of 0 is refused, and so is
                        // anything above 2440 minutes; for example, 24 hours (1440) passes.
                        if(prefs.getString("CmdCode", "").equals("NB01")&&totalMinutes==0){

                            Toast.makeText(context, context.getResources().getString(R.string.OrderSet_1209_TimeIntervalNull), Toast.LENGTH_SHORT).show();
                        }else if(prefs.getString("CmdCode", "").equals("NB01")&&totalMinutes>2440){

                            Toast.makeText(context, context.getResources().getString(R.string.OrderSet_1209_TimeIntervalTips), Toast.LENGTH_SHORT).show();
                        }else{
                            // A new task object is built for every send. Each call passes a newly
                            // created cached thread pool, and the command code is passed as the
                            // only parameter.
                            sendTask = new SendCommandTask();
                            sendTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{
                                    (prefs.getString("CmdCode", ""))
                            });
                            // The loading dialog cannot be cancelled (see initContentViews). It closes
                            // only in onPostExecute.
                            loadingDialog.show();
                        }
                    }
                } else {
                    // Codes outside the group above also need at least one weekday, because Week
                    // is sent as its own field for them.
                    if (periodList.get(selectPosition).EndTime.equals("") || periodList.get(selectPosition).StarTime.equals("") || periodList.get(selectPosition).Week.equals("")) {
                        Toast.makeText(context, context.getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                    } else {
                        sendTask = new SendCommandTask();
                        sendTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{
                                (prefs.getString("CmdCode", ""))
                        });
                        loadingDialog.show();
                    }
                }


            }
        });

    }


    /**
     * Builds a two-wheel dialog, hours 0 to 23 and minutes 0 to 59, preset to the current
     * selectedHour and selectedMinute. A zero value leaves the wheel at its first item, which is
     * also "0".
     */
    public void showIntervalPicker(){
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View rootView = layoutInflater.inflate(R.layout.nb_select_date_value, null);
        WheelView.WheelViewStyle style1 = new WheelView.WheelViewStyle();// Style control
        style1.selectedTextColor = Color.parseColor("#0288ce");// Selected text color
        style1.selectedTextSize = 20;// Selected text size
        style1.textColor = Color.GRAY;//Text color
        style1.textSize = 16;//Text size
        WheelView mainWheelView = (WheelView) rootView.findViewById(R.id.main_wheelview);

        mainWheelView.setWheelAdapter(new StringWheelAdapter(this));
        mainWheelView.setStyle(style1);
        mainWheelView.setSkin(WheelView.Skin.Holo);// Theme
        mainWheelView.setWheelSize(5);// Display several items
        hourList=buildHourList();
        mainWheelView.setWheelData(hourList);
        mainWheelView.setExtraText(getString(R.string.nb_hour), Color.parseColor("#0288ce"), 40, 80);

        int hourIndex=0;
        // The lookup turns selectedHour into its unpadded text to find its index. For example, 7
        // matches "7" at index 7.
        if(selectedHour!=0){
            for(int i=0;i< hourList.size();i++){
                if(hourList.get(i).equals(selectedHour+"")){
                    hourIndex=i;
                    break;
                }
            }
        }
        if(hourIndex!=0){
            mainWheelView.setSelection(hourIndex);
        }


        WheelView otherWheetView = (WheelView) rootView.findViewById(R.id.other_wheelview);

        otherWheetView.setWheelAdapter(new StringWheelAdapter(this));

        minuteList=buildMinuteList();
        otherWheetView.setWheelData(minuteList);
        otherWheetView.setStyle(style1);
        otherWheetView.setSkin(WheelView.Skin.Holo);
        otherWheetView.setWheelSize(5);
        otherWheetView.setExtraText(getString(R.string.nb_minute), Color.parseColor("#0288ce"), 40, 80);

        int minuteIndex=0;
        if(selectedMinute!=0){
            for(int i=0;i<minuteList.size();i++){
                if(minuteList.get(i).equals(selectedMinute+"")){
                    minuteIndex=i;
                    break;
                }
            }
        }
        if(minuteIndex!=0){
            otherWheetView.setSelection(minuteIndex);
        }

        // The callbacks keep only the latest selected text; nothing is converted until the
        // positive button is pressed.
        otherWheetView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int i, String s) {

                selectedMinuteText=s;

            }
        });

        mainWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int i, String s) {
                Logger.logDebug("zhongguo", "mainValues arg2：" + i + ",string:" + s);
                selectedHourText=s;
            }
        });



        AlertDialog.Builder dialog1 = new AlertDialog.Builder(this);
        dialog1.setTitle(getString(R.string.nb_select_time));//title
        dialog1.setView(rootView)
                .setNeutralButton(getString(R.string.app_Cancel), null)
                .setPositiveButton(getString(R.string.app_Confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Parses the last wheel texts back into numbers and writes the field text
                        // from them. For example, 1 and 30 give "1" + hour text + "30" + minute
                        // text, 2 and 0 give only the hours part, and 0 and 0 leave the field
                        // empty.
                        selectedHour=Integer.valueOf(selectedHourText);
                        selectedMinute=Integer.valueOf(selectedMinuteText);
                        StringBuilder sb = new StringBuilder();
                        if(selectedHour!=0){
                            sb.append(selectedHour+getString(R.string.nb_hour));
                        }
                        if(selectedMinute!=0){
                            sb.append(selectedMinute+getString(R.string.nb_minute));
                        }
                        timeIntervalEdit.setText(sb.toString());

                    }
                })
                .create()
                .show();
    }

    /**
     * Scans only the seven day flags, since size minus 2 excludes the two shortcut flags, and
     * appends each chosen day's position plus one in Monday-to-Sunday order. For example, Tuesday
     * and Friday give "25". The result is stored as the selected period's Week.
     */
    public void updateWeekText() {
        String temp = "";
        for (int i = 0; i < weekSelected.size() - 2; i++) {
            if (weekSelected.get(i)) {
                temp = temp + (i + 1);
            }
        }
        periodList.get(selectPosition).Week = temp;
        repeatLawText.setText(formatWeekdays(temp));//set the repeat law text
    }

    /**
     * Each digit is tested with contains, so the output always runs Monday to Sunday whatever
     * order the input has, and repeated digits add nothing. For example, "53" gives
     * Wednesday,Friday. An empty string returns an empty string.
     */
    public String formatWeekdays(String temp) {
        String repeatLawString = "";
        if (temp.contains("1")) {
            repeatLawString = repeatLawString + context.getResources().getString(R.string.OrderSet_1006_Monday);
        }
        if (temp.contains("2")) {
            if (repeatLawString.equals("")) {//empty
                repeatLawString = context.getResources().getString(R.string.OrderSet_1006_Tuesday);
            } else {
                repeatLawString = repeatLawString + "," + context.getResources().getString(R.string.OrderSet_1006_Tuesday);
            }
        }
        if (temp.contains("3")) {
            if (repeatLawString.equals("")) {
                repeatLawString = context.getResources().getString(R.string.OrderSet_1006_Wednesday);
            } else {
                repeatLawString = repeatLawString + "," + context.getResources().getString(R.string.OrderSet_1006_Wednesday);
            }
        }
        if (temp.contains("4")) {
            if (repeatLawString.equals("")) {
                repeatLawString = context.getResources().getString(R.string.OrderSet_1006_Thursday);
            } else {
                repeatLawString = repeatLawString + "," + context.getResources().getString(R.string.OrderSet_1006_Thursday);
            }
        }
        if (temp.contains("5")) {
            if (repeatLawString.equals("")) {
                repeatLawString = context.getResources().getString(R.string.OrderSet_1006_Friday);
            } else {
                repeatLawString = repeatLawString + "," + context.getResources().getString(R.string.OrderSet_1006_Friday);
            }
        }
        if (temp.contains("6")) {
            if (repeatLawString.equals("")) {
                repeatLawString = context.getResources().getString(R.string.OrderSet_1006_Saturday);
            } else {
                repeatLawString = repeatLawString + "," + context.getResources().getString(R.string.OrderSet_1006_Saturday);
            }
        }
        if (temp.contains("7")) {
            if (repeatLawString.equals("")) {
                repeatLawString = context.getResources().getString(R.string.OrderSet_1006_Sunday);
            } else {
                repeatLawString = repeatLawString + "," + context.getResources().getString(R.string.OrderSet_1006_Sunday);
            }
        }
        return repeatLawString;
    }

    /**
     * The weekdays shortcut counts as on only when all five weekdays are chosen and both weekend
     * days are clear. For example, Monday to Saturday chosen leaves it off.
     */
    public void updateWeekdaysState() {
        Boolean weekdaysSelected = true;
        int unselectedWeekendDays = 0;
        for (int i = 0; i < 5; i++) {
            if (!weekSelected.get(i)) {
                weekdaysSelected = false;
            }
        }
        for (int i = 5; i < 7; i++) {
            if (!weekSelected.get(i)) {
                unselectedWeekendDays++;
            }
        }
        if (weekdaysSelected && unselectedWeekendDays == 2) {
            weekdaysText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
            weekSelected.set(7, true);
        } else {
            weekdaysText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
            weekSelected.set(7, false);
        }
    }

    /**
     * The weekend shortcut is on only when Saturday and Sunday are both chosen and all five
     * weekdays are clear, which mirrors updateWeekdaysState.
     */
    public void updateWeekendState() {
        Boolean weekendSelected = true;
        int unselectedWeekdays = 0;
        for (int i = 0; i < 5; i++) {
            if (!weekSelected.get(i)) {
                unselectedWeekdays++;
            }
        }
        for (int i = 5; i < 7; i++) {
            if (!weekSelected.get(i)) {
                weekendSelected = false;
            }
        }
        if (weekendSelected && unselectedWeekdays == 5) {
            weekendText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_press));
            weekSelected.set(8, true);
        } else {
            weekendText.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_week_default));
            weekSelected.set(8, false);
        }
    }


    /**
     * Set by the submit handler just before the task starts and read in doInBackground for NB01's
     * selected period.
     */
    private int totalMinutes;//total minutes

    public class SendCommandTask extends AsyncTask<String, Integer, String> {//send setting data task
        @Override
        public String doInBackground(String... params) {
            String result = "";
            sendCommandModel.CmdCode = params[0];

            // 1808 strings have no leading item and use three fields per period,
            // "start,end,switch". For example, two periods give "08:00,09:00,1,10:00,11:00,0",
            // which is the form loadSavedPeriods parses.
            if (prefs.getString("CmdCode", "").equals("1808")) {
                commandParams = "";
                for (int i = 0; i < periodList.size(); i++) {
                    if (commandParams.equals("")) {
                        commandParams = commandParams + periodList.get(i).StarTime;
                    } else {
                        commandParams = commandParams + "," +periodList.get(i).StarTime;
                    }
                    commandParams = commandParams + "," +periodList.get(i).EndTime;
                    commandParams = commandParams +  "," + periodList.get(i).Switch;
                }
            } else {
                // All other codes start with "1" and then add four fields per period, which is why
                // the loader skips index 0.
                commandParams = "1";
                if (prefs.getString("CmdCode", "").equals("NB01")) {// NB01
                    for (int i = 0; i < periodList.size(); i++) {
                        commandParams = commandParams + "," +periodList.get(i).StarTime;
                        commandParams = commandParams + "," +periodList.get(i).EndTime;
                        commandParams = commandParams + "," +periodList.get(i).Week;
                        commandParams = commandParams + "," +periodList.get(i).Switch;
                        // Unselected NB01 periods resend their stored Interval. The selected one
                        // sends totalMinutes instead and keeps the field text in its Interval. For
                        // example, start "2200", end "0800", week "12345", switch "1" and 90
                        // minutes give "1,2200,0800,12345,1,90".
                        if(i!=selectPosition){
                            commandParams = commandParams + "," + periodList.get(i).Interval;
                        }else{//Selected
                            periodList.get(i).Interval=timeIntervalEdit.getText().toString().trim();
                            try {

                                commandParams = commandParams + "," +totalMinutes;
                            }catch (Exception e){

                            }
                        }
                    }
                } else {// other command
                    for (int i = 0; i < periodList.size(); i++) {//splice command according to the protocol
                        commandParams = commandParams + "," +periodList.get(i).StarTime;
                        commandParams = commandParams + "," +periodList.get(i).EndTime;
                        commandParams = commandParams +"," + periodList.get(i).Week;
                        commandParams = commandParams + "," +periodList.get(i).Switch;
                    }
                }
            }

            // 1006 always sends four periods' worth of fields: 1 plus 4 times 4, making 17 fields.
            // Each missing period adds four empty fields, and with no periods the whole string is
            // replaced by "1" and sixteen empty fields. Four or more periods get no padding.
            if (prefs.getString("CmdCode", "").equals("1006")) {// pad missing periods with empty fields
                switch (periodList.size()) {
                    case 0:
                        commandParams = "1,,,,,,,,,,,,,,,,";// no periods: default item is 1 followed by empty fields
                        break;
                    case 1:
                        commandParams = commandParams + ",,,,,,,,,,,,";
                        break;
                    case 2:
                        commandParams = commandParams + ",,,,,,,,";
                        break;
                    case 3:
                        commandParams = commandParams + ",,,,";
                        break;
                }
            }


            sendCommandModel.Params = commandParams;
            Logger.logDebug(logTag, "sendCommandModel >>>" + sendCommandModel.toString());
            commandClient = new SendCommandClient();
            result = commandClient.fetchSendCommand(sendCommandModel);
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            // The client returns "NetworkError" as its failure text; any other result is treated
            // as a reply whose status code is then read from the client.
            if (!result.equals("NetworkError")) {
                int statusCode = commandClient.parseStatusCode();
                if (statusCode == AppConstants.statusCodeDefault) {
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                    // Saves exactly the string just sent under the command code plus "CmdValue",
                    // so the next visit parses what the device was given. The reload before finish
                    // re-runs the add or edit branch on the new data.
                    prefs.edit().putString(prefs.getString("CmdCode", "") + "CmdValue", commandParams).commit();
                    loadSavedPeriods();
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
            // Runs on every path, including after finish on success, so the non-cancelable loading
            // dialog is always closed.
            loadingDialog.dismiss();
        }
    }

    @SuppressLint("ValidFragment")
    public class StartTimeListener implements TimePickerDialog.OnTimeSetListener {

        /**
         * Copies the preset into the outer startHour and startMinute and replaces startTimeDialog.
         * The final true argument asks the picker for a 24-hour view.
         */
        public StartTimeListener(int startHour, int startMinute) {// used to save value to display when dialog box show
            super();
            NB_StealthPeriodSettingActivity.this.startHour = startHour;
            NB_StealthPeriodSettingActivity.this.startMinute = startMinute;
            startTimeDialog = new TimePickerDialog(context, this, NB_StealthPeriodSettingActivity.this.startHour, NB_StealthPeriodSettingActivity.this.startMinute, true);
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // The outer fields take the picked values before any check, so they change even when
            // the time is rejected below.
            startHour = hourOfDay;
            startMinute = minute;
            String starHourStr, startMinuteStr;
            // Zero-pads both parts to two digits. For example, 7:05 becomes "07" and "05", which
            // keeps the fixed-position parsing elsewhere correct.
            if (startHour < 10) {
                starHourStr = "0" + startHour;
            } else {
                starHourStr = "" + startHour;
            }

            if (startMinute < 10) {
                startMinuteStr = "0" + startMinute;
            } else {
                startMinuteStr = "" + startMinute;
            }

            // Only 1203 and NB01 compare times. If an end is already shown and
            // AppUtils.isTimeAfter returns true for the new start and that end, the time is
            // refused: a warning is shown once and the text and period stay unchanged.
            if (prefs.getString("CmdCode", "").equals("1203") || prefs.getString("CmdCode", "").equals("NB01")) {
                try {
                    if (!endTimeText.getText().toString().equals("") && new AppUtils().isTimeAfter(starHourStr + ":" + startMinuteStr, endTimeText.getText().toString())) {
                        if (conflictCount == 0) {
                            Toast.makeText(context, context.getResources().getString(R.string.app_StarTimeCompareTips), Toast.LENGTH_SHORT).show();
                        }
                        conflictCount++;
                    } else {
                        startTimeText.setText(starHourStr + ":" + startMinuteStr);
                        if (clickMark == 2) {// if clicked on the edit button,we save to the current position
                            // Non-1808 codes store "HHmm", such as "0705", while the on-screen
                            // text keeps the colon.
                            periodList.get(selectPosition).StarTime = starHourStr+ startMinuteStr;
                        } else if (clickMark == 1) {//if clicked on add button,we save to the last position
                            // In add mode the new entry is always the last one, the one that
                            // loadSavedPeriods appended.
                            periodList.get(periodList.size() - 1).StarTime = starHourStr + startMinuteStr;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(prefs.getString("CmdCode", "").equals("1808")){
                startTimeText.setText(starHourStr + ":" + startMinuteStr);
                if (clickMark == 2) {// if clicked on the edit button,we save to the current position
                    // 1808 stores the colon form, "07:05", matching both its three-field string
                    // and the 3-to-5 minute offset used when loading.
                    periodList.get(selectPosition).StarTime = starHourStr + ":" +startMinuteStr;
                } else if (clickMark == 1) {//if clicked on add button,we save to the last position
                    periodList.get(periodList.size() - 1).StarTime = starHourStr + ":" +startMinuteStr;
                }
            }else {
                startTimeText.setText(starHourStr + ":" + startMinuteStr);
                if (clickMark == 2) {// if clicked on the edit button,we save to the current position
                    periodList.get(selectPosition).StarTime = starHourStr+ startMinuteStr;
                } else if (clickMark == 1) {//if clicked on add button,we save to the last position
                    periodList.get(periodList.size() - 1).StarTime = starHourStr + startMinuteStr;
                }
            }
        }
    }

    public class EndTimeListener implements TimePickerDialog.OnTimeSetListener {

        /**
         * Mirrors the start listener: it stores the preset into endHour and endMinute and replaces
         * endTimeDialog with a 24-hour picker.
         */
        public EndTimeListener(int endHour, int endMinute) {
            super();
            NB_StealthPeriodSettingActivity.this.endHour = endHour;
            NB_StealthPeriodSettingActivity.this.endMinute = endMinute;
            endTimeDialog = new TimePickerDialog(context, this, NB_StealthPeriodSettingActivity.this.endHour, NB_StealthPeriodSettingActivity.this.endMinute, true);
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            endHour = hourOfDay;
            endMinute = minute;
            String endHourStr, endMinuteStr;
            if (endHour < 10) {// if hour or minute less than 10; add "0" before the time
                endHourStr = "0" + endHour;
            } else {
                endHourStr = "" + endHour;
            }
            if (endMinute < 10) {
                endMinuteStr = "0" + endMinute;
            } else {
                endMinuteStr = "" + endMinute;
            }

            if (prefs.getString("CmdCode", "").equals("1203") || prefs.getString("CmdCode", "").equals("NB01")) {// select setting for time compare
                try {
                    // For 1203 and NB01, the end is refused when AppUtils.isTimeAfter returns true
                    // for the shown start and the new end. As with the start, the warning appears
                    // once per opening and nothing is stored.
                    if (!startTimeText.getText().toString().equals("") && new AppUtils().isTimeAfter(startTimeText.getText().toString(), endHourStr + ":" + endMinuteStr)) {
                        if (conflictCount == 0) {// avoid repeat show
                            Toast.makeText(context, context.getResources().getString(R.string.app_EndTimeCompareTips), Toast.LENGTH_SHORT).show();
                        }
                        conflictCount++;
                    } else {
                        endTimeText.setText(endHourStr + ":" + endMinuteStr);
                        if (clickMark == 2) {
                            // Saved without the colon, such as "0800", the same form the loader
                            // slices at 0 to 2 and 2 to 4.
                            periodList.get(selectPosition).EndTime = endHourStr + endMinuteStr;
                        } else if (clickMark == 1) {
                            periodList.get(periodList.size() - 1).EndTime = endHourStr + endMinuteStr;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(prefs.getString("CmdCode", "").equals("1808")){
                endTimeText.setText(endHourStr + ":" + endMinuteStr);
                if (clickMark == 2) {// if clicked on the edit button,we save to the current position
                    // For 1808 the end keeps its colon, such as "08:00", so the sent string stays
                    // in the form its loader expects.
                    periodList.get(selectPosition).EndTime = endHourStr + ":" +endMinuteStr;
                } else if (clickMark == 1) {
                    periodList.get(periodList.size() - 1).EndTime = endHourStr + ":" +endMinuteStr;
                }
            }else {
                endTimeText.setText(endHourStr + ":" + endMinuteStr);
                if (clickMark == 2) {
                    periodList.get(selectPosition).EndTime = endHourStr + endMinuteStr;
                } else if (clickMark == 1) {
                    periodList.get(periodList.size() - 1).EndTime = endHourStr + endMinuteStr;
                }
            }
        }
    }
}
