/*
 * Lets the user pick an hour-and-minute interval, sends it to the server as a device command and
 * remembers the last value sent. initViews loads the device id, model and token from the
 * "globalvariable" preferences into one SendCommandModel, then sets up the title bar and content
 * views. The interval lives in the hours and minutes fields. formatDuration fills them from the
 * stored value at start-up, the picker's confirm button overwrites them, and the submit click
 * folds them into totalMinutes. SendCommandTask sends totalMinutes off the UI thread; on the
 * default status code it stores the params under the command code and closes the screen.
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
import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class NB_TempActivity extends BaseActivity {
    public SharedPreferences prefs;
    public Context context;
    public EditText intervalEdit;// 时间间隔 edit
    public Button submitButton;// 提交按钮
    public SendCommandTask sendTask;
    public SendCommandClient commandSender;
    public SendCommandModel commandModel;
    public ImageView backImage;
    public TextView titleView;
    public String intervalText;
    public StringBuilder paramsBuilder;
    public Dialog loadingDialog;

    /**
     * Current interval split into whole hours and leftover minutes. formatDuration and the picker
     * confirm set them; the submit click reads them, and the picker uses them to preselect its
     * wheels.
     */
    public int hours;
    public int minutes;
    public List<String> hourOptions = new ArrayList<>();
    public List<String> minuteOptions = new ArrayList<>();
    /**
     * Last strings reported by the hour and minute wheels' selection listeners; the confirm button
     * parses them into hours and minutes.
     */
    public String hourValue;
    public String minuteValue;
    /**
     * Equals hours * 60 + minutes, recomputed on each submit click before the task starts, so the
     * task sends the value as of the click.
     */
    public int totalMinutes;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_temperature;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public void initViews() {
        prefs = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        commandSender = new SendCommandClient();
        commandModel = new SendCommandModel();
        // -1 and the empty strings are the defaults when a key is absent. The same model is reused
        // for every send; only CmdCode and Params change per request.
        commandModel.DeviceId = prefs.getInt("DeviceID", -1);
        commandModel.DeviceModel = prefs.getString("TypeValue", "");
        commandModel.Token = prefs.getString("Access_Token", "");
        // Must be assigned before initContentViews, which passes context to createLoadingDialog
        // and to the toasts.
        context = this;
        initTitleBar();
        initContentViews();
    }

    // 初始化头部控件
    public final void initTitleBar() {
        backImage = (ImageView) findViewById(R.id.main_title_button_left);
        backImage.setImageResource(R.drawable.app_back);
        backImage.setVisibility(View.VISIBLE);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.main_title_textview_left);
        titleView.setVisibility(View.VISIBLE);
        // The title is the command name stored in preferences, or empty when absent.
        titleView.setText(prefs.getString("CommandName", ""));
        Logger.logDebug("jiapeihui",
                "----CommandName----"
                        + prefs.getString("CommandName", ""));

    }

    // 向服务器发送指令 task
    public class SendCommandTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... params) {

            // params[0] is the CmdCode preference passed in by the submit click.
            commandModel.CmdCode = params[0];
            intervalText = intervalEdit.getText().toString().trim();

            paramsBuilder = new StringBuilder();

            // Params format is "1,<minutes>", so 1 hour 30 minutes is sent as "1,90".
            // initContentViews splits the stored value on the comma and reads index 1.
            paramsBuilder.append("1,");
            paramsBuilder.append(totalMinutes+"");

            commandModel.Params = paramsBuilder.toString();
            Logger.logDebug("jiapeihui",
                    "-----sendCommandModel定时定位：--------:"
                            + commandModel.toString());
            // A fresh client is stored in the field so that onPostExecute's parseStatusCode reads
            // the status of this request.
            commandSender = new SendCommandClient();
            String result = commandSender
                    .fetchSendCommand(commandModel);

            return result;
        }

        @Override
        public void onPostExecute(String result) {
            Logger.logDebug("jiapeihui", "-result--" + result);
            // fetchSendCommand signals a failed connection by returning the literal NetworkError.
            // Any other string is treated as a server reply whose status code is then parsed.
            if (!result.equals("NetworkError")) {
                int statusCode = commandSender.parseStatusCode();
                if (statusCode == AppConstants.statusCodeDefault) {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.OrderSet_SendSuccess),
                            Toast.LENGTH_LONG).show();
                    // Saves under the command code plus CmdValue, for example NB05CmdValue =
                    // "1,90", so the next opening of this screen prefills the same interval.
                    prefs.edit().putString(prefs.getString("CmdCode", "") + "CmdValue", commandModel.Params).commit();
                    // Only a success closes the screen; every other branch leaves it open so the
                    // user can change the interval and retry.
                    finish();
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
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.OrderSet_SendFailure),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(
                        context,
                        context.getResources().getString(
                                R.string.app_NetworkError),
                        Toast.LENGTH_SHORT).show();
            }
            // Runs after every branch and closes the non-cancelable dialog that the submit click
            // showed.
            loadingDialog.dismiss();
        }

    }

    // 分钟转 小时 分钟
    public String formatDuration(int duration) {

        // Integer division gives the whole hours and the remainder gives the minutes. 90 becomes 1
        // and 30, returned as 1 + hour label + 30 + minute label. 45 returns only the minute part
        // and 120 only the hour part.
        int spend_time_hour = duration / 60;
        int spend_time_min = duration - spend_time_hour * 60;
        // Storing the split in the fields lets the picker preselect it. It also means a submit
        // without opening the picker resends the stored interval.
        hours = spend_time_hour;
        minutes = spend_time_min;
        Logger.logDebug("jph_test", "--formatHourAndMinute--" + "- spend_time_hour:" + spend_time_hour + ",spend_time_min:" + spend_time_min);

        if (spend_time_hour == 0) {
            return spend_time_min + getString(R.string.nb_minute);
        } else if (spend_time_min == 0) {
            return spend_time_hour + getString(R.string.nb_hour);
        } else {
            return spend_time_hour + getString(R.string.nb_hour) + spend_time_min + getString(R.string.nb_minute);
        }
    }

    public final void initContentViews() {
        AppUtils appUtils = new AppUtils();
        loadingDialog = appUtils.createLoadingDialog(context, context
                .getResources().getString(R.string.app_Loding));
        // Not cancelable, so it stays up until onPostExecute dismisses it.
        loadingDialog.setCancelable(false);

        ((RelativeLayout) this
                .findViewById(R.id.temp_TimeInterval_RelativeLayout))
                .setVisibility(View.VISIBLE);
        intervalEdit = (EditText) this.findViewById(R.id.TimeInterval_et_temp);
        // Tapping the field opens the wheel picker, which is where the interval is actually
        // chosen.
        intervalEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showTimePicker();

            }
        });
        submitButton = (Button) this.findViewById(R.id.Submit_btn_threshold);

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For example, 1 hour and 30 minutes gives 90.
                totalMinutes = hours * 60 + minutes;

                String Device_Code = prefs.getString("CmdCode", "");
                // Only command NB05 rejects a zero interval; any other command code goes on to
                // send "1,0".
                if (Device_Code.equals("NB05") && totalMinutes == 0) {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.OrderSet_1209_TimeIntervalNull),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    sendTask = new SendCommandTask();
                    // Each submit creates a new cached thread pool for its task; the CmdCode
                    // preference becomes params[0].
                    sendTask.executeOnExecutor(Executors
                                    .newCachedThreadPool(),
                            prefs.getString("CmdCode", ""));
                    loadingDialog.show();
                }

            }
        });
        // Prefills only when a value was previously saved for this command code; an empty string
        // means nothing is saved.
        if(!prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "").equals("")){
            String[] split = prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "").split(",");
            Logger.logDebug("jph_test", "-----从服务器上获取周期参数------"+prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", ""));
            // 参数格式为 "1,分钟数"
            if (split.length > 1) {
                // split[1] is the minute count. formatDuration also sets hours and minutes, which
                // the picker and submit then use.
                String num = formatDuration(Integer.valueOf(split[1]));
                Logger.logDebug("jph_test", "num:" + num);
                intervalEdit.setText(num);
            }
        }

    }


    // 打开时间选择器
    public void showTimePicker() {

        View picker = LayoutInflater.from(this).inflate(
                R.layout.nb_select_date_value, null);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#0288ce");
        style.selectedTextSize = 20;
        style.textColor = Color.GRAY;
        style.textSize = 16;


        WheelView mainWheel = (WheelView) picker.findViewById(R.id.main_wheelview);
        mainWheel.setWheelAdapter(new StringWheelAdapter(this));
        mainWheel.setStyle(style);

        mainWheel.setSkin(WheelView.Skin.Holo);
        mainWheel.setWheelSize(5);
        // Options are the strings 0 to 23, so an option's index equals its value.
        hourOptions = buildHourOptions();
        mainWheel.setWheelData(hourOptions);

        mainWheel.setExtraText(getString(R.string.nb_hour), Color.parseColor("#0288ce"), 40, 80);
        int i = 0;
        // Preselects the wheel at the current hour; for hours 5 the loop stops at index 5. If
        // hours is 0, or no option matches (for example 25 from a stored 1500 minutes), i stays 0
        // and the wheel keeps its default position.
        if (hours != 0) {
            for (int a = 0; a < hourOptions.size(); a++) {
                if (hourOptions.get(a).equals(hours + "")) {
                    i = a;
                    break;
                }
            }
        }
        if (i != 0) {
            mainWheel.setSelection(i);
        }

        WheelView otherWheel = (WheelView) picker.findViewById(R.id.other_wheelview);
        otherWheel.setWheelAdapter(new StringWheelAdapter(this));
        // Minutes 0 to 59; again the index equals the value.
        minuteOptions = buildMinuteOptions();
        otherWheel.setWheelData(minuteOptions);
        otherWheel.setStyle(style);


        otherWheel.setSkin(WheelView.Skin.Holo);
        otherWheel.setWheelSize(5);
        otherWheel.setExtraText(getString(R.string.nb_minute), Color.parseColor("#0288ce"), 40, 80);

        // Same preselection as the hour wheel. A minutes value of 0, or one with no matching
        // option, leaves the wheel unmoved.
        int j = 0;
        if (minutes != 0) {
            for (int b = 0; b < minuteOptions.size(); b++) {
                Logger.logDebug("test_jph", "listmaxTemp.get(i):" + minuteOptions.get(b) + ":" + b);
                if (minuteOptions.get(b).equals(minutes + "")) {

                    j = b;
                    break;
                }

            }
        }

        if (j != 0)
            otherWheel.setSelection(j);

        otherWheel
                .setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {


                    @Override
                    public void onItemSelected(int i, String s) {

                        // Keeps the latest minute string for the confirm button.
                        minuteValue = s;
                    }
                });


        mainWheel
                .setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {


                    @Override
                    public void onItemSelected(int arg1, String arg2) {
                        Logger.logDebug("zhongguo", "mainValues" + " arg2：" + arg1 + ",string:" + arg2);


                        // Keeps the latest hour string for the confirm button.
                        hourValue = arg2;

                    }
                });

        AlertDialog.Builder tempDialog = new AlertDialog.Builder(this);
        tempDialog.setTitle(getString(R.string.nb_select_time));
        // Cancel has no listener, so closing the dialog leaves hours, minutes and the field text
        // unchanged.
        tempDialog.setView(picker)
                .setNeutralButton(getString(R.string.app_Cancel), null)
                .setPositiveButton(getString(R.string.app_Confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Parses the strings last reported by the wheels back into the
                                // fields that the submit click reads.
                                hours = Integer.valueOf(hourValue);
                                minutes = Integer.valueOf(minuteValue);

                                // Zero parts are left out. 0 hours and 15 minutes shows 15 plus
                                // the minute label; 0 and 0 leaves the field empty.
                                StringBuilder builder = new StringBuilder();
                                if (hours != 0) {
                                    builder.append(hours + getString(R.string.nb_hour));
                                }
                                if (minutes != 0) {
                                    builder.append(minutes + getString(R.string.nb_minute));
                                }
                                intervalEdit.setText(builder.toString());

                            }
                        }).create().show();
    }

    /**
     * Each call returns a new list of the strings 0 through 23 in order.
     */
    public List<String> buildHourOptions() {
        List<String> options = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            options.add(i + "");
        }
        return options;
    }

    /**
     * Each call returns a new list of the strings 0 through 59 in order.
     */
    public List<String> buildMinuteOptions() {
        List<String> options = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            options.add(i + "");
        }
        return options;

    }

}
