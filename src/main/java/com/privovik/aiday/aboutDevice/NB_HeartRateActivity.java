/*
 * Lets the user pick a heart-rate interval in hours and minutes and sends it to a device as a
 * command. initViews loads the device id, model, token and command fields from the
 * "globalvariable" preferences into one shared SendCommandModel, then sets up the title bar and
 * content views. A two-wheel dialog fills the hours and minutes fields. Submit turns them into
 * totalMinutes, and HeartRateTask sends "1,<minutes>" in the background and reports the result
 * with a toast. A stored "<CmdCode>CmdValue" string fills in the field and both wheels when the
 * screen opens.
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

public class NB_HeartRateActivity extends BaseActivity {

    /**
     * Set to this in initViews before initTitleBar runs, because the loading dialog is built from
     * it.
     */
    private Context context;
    private SharedPreferences preferences;
    private TextView titleText; //标题栏的textview
    private ImageView backButton;
    private Dialog loadingDialog;

    /**
     * Wheel labels "0".."23" and "0".."59", rebuilt each time the picker opens; their text is
     * compared with hours and minutes to preselect rows.
     */
    private List<String> hourOptions = new ArrayList<>();
    private List<String> minuteOptions = new ArrayList<>();
    private HeartRateTask task; //异步任务
    /**
     * Shared request: device fields are filled once in initViews, while CmdCode and Params are
     * overwritten on every send inside doInBackground.
     */
    private SendCommandModel sendCommandModel;
    /**
     * Replaced in doInBackground; onPostExecute reads the status code from this same instance, so
     * it must be the one that made the request.
     */
    private SendCommandClient commandSender;
    private StringBuilder commandParams;

    /**
     * The current interval as whole hours plus the remaining minutes, set by formatHourAndMinute
     * from the stored value or by the picker's confirm button, and read on submit.
     */
    private int hours;
    private int minutes;
    /**
     * Text of the item last reported by each wheel's selection listener, parsed to int when the
     * dialog is confirmed.
     */
    private String hourValue;
    private String minuteValue;

    //用于存储所要设置的prams值,单位为分钟
    private int totalMinutes;

    /**
     * Display only: the value that is sent comes from hours and minutes, not from this text.
     */
    private EditText timeIntervalEdit;
    private Button submitButton;


    //设置根布局文件
    @Override
    public int getLayoutResId() {
        return R.layout.activity_heart_rate;
    }

    //获取statusbar视图id
    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public void initViews() {
        // Missing keys fall back to -1 or the empty string.
        preferences = getSharedPreferences("globalvariable", MODE_PRIVATE);
        task = new HeartRateTask();
        commandSender = new SendCommandClient();
        sendCommandModel = new SendCommandModel();
        sendCommandModel.DeviceId = preferences.getInt("DeviceID", -1);
        sendCommandModel.DeviceModel = preferences.getString("TypeValue","");
        sendCommandModel.Token = preferences.getString("Access_Token", "");
        // Must come before initTitleBar, which builds the loading dialog from context.
        context = this;

        initTitleBar();
        initContentViews();

    }

    //初始化标题栏
    public final void initTitleBar() {

        AppUtils utils = new AppUtils();
        loadingDialog = utils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        // Not cancelable, so it stays up while the request runs; onPostExecute dismisses it.
        loadingDialog.setCancelable(false);

        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NB_HeartRateActivity.this.finish();
            }
        });

        titleText = (TextView) findViewById(R.id.main_title_textview_left);
        titleText.setVisibility(View.VISIBLE);
        // The title is the stored command name, not a string resource.
        titleText.setText(preferences.getString("CommandName",""));
        Logger.logDebug("devuser","----CommandName----"+preferences.getString("CommandName",""));
    }

    //心率周期设置
    public final void initContentViews(){
        RelativeLayout timeIntervalRL = (RelativeLayout) findViewById(R.id.heartRate_TimeInterval_RelativeLayout);
        timeIntervalEdit = (EditText) findViewById(R.id.TimeInterval_et_heartRate);
        //弹出时间选择器
        timeIntervalRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker();
                Logger.logInfo("devuser","timeInterval_et_heartRate selectDateValue.....");
            }
        });
        //上传设置好的参数
        submitButton = (Button) findViewById(R.id.Submit_btn_threshold_heartRate);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, 1 hour and 30 minutes gives 90.
                totalMinutes = hours * 60 +minutes;
                // Only command code NB04 rejects a zero interval (toast, nothing sent); other
                // codes may send 0.
                if (preferences.getString("CmdCode","").equals("NB04") && totalMinutes == 0){
                    Toast toast = Toast.makeText(context, context.getResources().
                            getString(R.string.OrderSet_1209_TimeIntervalNull), Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                // A fresh task is made for each submit because an AsyncTask instance can execute
                // only once.
                task = new HeartRateTask();
                // The command code goes in as params[0]; the dialog is shown right after the task
                // starts.
                task.executeOnExecutor(Executors.newCachedThreadPool(), preferences.getString("CmdCode", ""));
                loadingDialog.show();
            }
        });
        Logger.logDebug("devuser","dev " + preferences.getString("CmdCode", ""));
        Logger.logDebug("devuser",preferences.getString("NB04CmdValue",""));
        // The key is the command code plus "CmdValue", e.g. "NB04CmdValue"; the value is
        // comma-separated and its second field is the interval in minutes.
        if (!preferences.getString(preferences.getString("CmdCode", "")+"CmdValue", "").equals("")) {
            String[] str = preferences.getString(preferences.getString("CmdCode", "")+"CmdValue", "").split(",");
            Logger.logDebug("devuser","-----心率------"+preferences.getString(preferences.getString("CmdCode","")+"CmdValue",""));
            if (str.length > 0) {
                // formatHourAndMinute also sets hours and minutes, so the picker opens on the
                // stored interval and submitting without picking resends it.
                String num = formatHourAndMinute(Integer.valueOf(str[1]));
                Logger.logDebug("dev_test", "num:" + num);
                timeIntervalEdit.setText(num);
            }
        }
    }

    public class HeartRateTask extends AsyncTask<String, Integer, String> {

        // params[0] 为命令代码
        @Override
        public String doInBackground(String... params) {
            // Runs off the UI thread and mutates the shared model before sending.
            sendCommandModel.CmdCode = params[0];
            commandParams = new StringBuilder();
            // Params becomes "1," followed by the minutes, e.g. "1,90".
            commandParams.append("1,");
            commandParams.append(totalMinutes+"");
            sendCommandModel.Params = commandParams.toString();
            Logger.logDebug("devuser","-----sendCommandModel心率週期設置：--------:"+sendCommandModel.toString());
            commandSender = new SendCommandClient();
            // Blocking request; the result is the raw response or the marker "NetworkError".
            String result = commandSender.fetchSendCommand(sendCommandModel);
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            Logger.logDebug("devuser", "--result---" + result);
            // The "NetworkError" marker gets the network toast; any other result is decoded
            // through parseStatusCode.
            if (!result.equals("NetworkError")) {
                int statusCode = commandSender.parseStatusCode();
                // Only the default status shows success and closes the screen; 1800, 1801 and 1802
                // have their own messages, and any other code gets the generic failure toast.
                if (statusCode == (AppConstants.statusCodeDefault)) {
                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG);
                    toast.show();
                    NB_HeartRateActivity.this.finish();
                } else if (statusCode == AppConstants.statusCode1800) {
                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT);
                    toast.show();
                } else if (statusCode == AppConstants.statusCode1801) {
                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT);
                    toast.show();
                } else if (statusCode == AppConstants.statusCode1802) {
                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else {
                Toast toast = Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT);
                toast.show();
            }
            // Runs on every branch, so the dialog never stays stuck.
            loadingDialog.dismiss();
        }

    }

    //弹出时间选择器
    public void showTimePicker() {
        //初始化弹出对话框的布局nb_select_date_value.xml文件
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent; the AlertDialog below hosts it.
        View mRootView = inflater.inflate(R.layout.nb_select_date_value, null);

        //初始化设置
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // One style object is shared by both wheels.
        style.selectedTextColor = Color.parseColor("#0288ce");
        style.selectedTextSize = 20;
        style.textColor = Color.GRAY;
        style.textSize = 16;

        //---------------------------------------------------------------
        // WheelView 主控件
        //初始化布局中的WheelView控件
        WheelView mainWheelView = (WheelView) mRootView.findViewById(R.id.main_wheelview);
        mainWheelView.setWheelAdapter(new StringWheelAdapter(this)); // 文本数据源
        mainWheelView.setStyle(style); // 自定义样式
        mainWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        // Five rows are visible at once.
        mainWheelView.setWheelSize(5); // 设置控件显示的个数

        hourOptions = buildHourList();
        mainWheelView.setWheelData(hourOptions);

        // 单位说明控件
        mainWheelView.setExtraText(getString(R.string.nb_hour), Color.parseColor("#0288ce"), 40, 80);

        // Looks for the row whose text equals hours; when hours is 0, or the match is index 0,
        // setSelection is not called.
        if (hours != 0) {
            for(int i=0;i<hourOptions.size();i++){
                if (hourOptions.get(i).equals(""+hours)){
                    if (i != 0){
                        mainWheelView.setSelection(i);
                    }
                    break;
                }
            }
        }

        //---------------------------------------------------------------
        // WheelView 副控件
        WheelView otherWheelView = (WheelView) mRootView.findViewById(R.id.other_wheelview);
        otherWheelView.setWheelAdapter(new StringWheelAdapter(this)); // 文本数据源
        minuteOptions = buildMinuteList();
        otherWheelView.setWheelData(minuteOptions);
        otherWheelView.setStyle(style); // 自定义样式
        otherWheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        otherWheelView.setWheelSize(5);

        // 单位说明控件
        otherWheelView.setExtraText(getString(R.string.nb_minute), Color.parseColor("#0288ce"), 40, 80);

        // Same preselection for minutes against the 0..59 list.
        if (minutes != 0) {
            for(int i=0;i<minuteOptions.size();i++){
                Logger.logDebug("test_dev","listmaxTemp.get(i):"+minuteOptions.get(i)+":"+i);
                if (minuteOptions.get(i).equals(""+minutes)){
                    if (i != 0){
                        otherWheelView.setSelection(i);
                    }
                    break;
                }
            }
        }

        // WheelView 滚轮滚动选中监听
        otherWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String item) {
                minuteValue = item;
            }
        });

        mainWheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String item) {
                Logger.logDebug("zhongguo", "mainValues arg2：" + position + ",string:" + item);
                hourValue = item;
            }
        });


        // Cancel uses the neutral button with no listener, so it only closes the dialog and leaves
        // hours and minutes unchanged.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle(getString(R.string.nb_select_time));
        normalDialog.setView(mRootView).setNeutralButton(getString(R.string.app_Cancel), null)
                .setPositiveButton(getString(R.string.app_Confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirmed wheel values replace the current interval used by submit.
                        hours = Integer.valueOf(hourValue);
                        minutes = Integer.valueOf(minuteValue);

                        StringBuilder stringBuilder = new StringBuilder();
                        // Zero parts are left out: 0 hours 45 minutes shows only the minutes, and
                        // 0 and 0 leave the field empty, which submit turns into totalMinutes 0.
                        if ( hours != 0) {
                            stringBuilder.append(hours + getString(R.string.nb_hour));
                        }
                        if ( minutes != 0) {
                            stringBuilder.append(minutes + getString(R.string.nb_minute));
                        }
                        timeIntervalEdit.setText(stringBuilder.toString());
                    }
                }).create().show();
    }

    /**
     * Splits a minute count into hours and the remainder and stores both in the fields. For
     * example, 90 gives 1 and 30, shown as hours then minutes; 120 shows only "2" with the hour
     * label; 45 and 0 show only the minutes.
     */
    public String formatHourAndMinute(int value) {
        int spend_time_hour, spend_time_min;
        spend_time_hour = value / 60;
        spend_time_min = value - spend_time_hour * 60;
        hours = spend_time_hour;
        minutes = spend_time_min;
        Logger.logDebug("dev_test", "--formatHourAndMinute--- spend_time_hour:" + spend_time_hour + ",spend_time_min:" + spend_time_min);
        if (spend_time_hour == 0) {
            return String.valueOf(spend_time_min)+getString(R.string.nb_minute);
        } else if(spend_time_min == 0){
            return String.valueOf(spend_time_hour)+getString(R.string.nb_hour);
        } else {
            return String.valueOf(spend_time_hour)+getString(R.string.nb_hour)+String.valueOf(spend_time_min)+getString(R.string.nb_minute);
        }
    }

    // 构造小时数据
    public List<String> buildHourList() {
        List<String> lists = new ArrayList<>();
        // 24 entries, one for each hour from 0 to 23.
        for (int i = 0; i < 24; i++) {
            lists.add("" + i);
        }

        return lists;
    }

    // 构造分钟数据
    public List<String> buildMinuteList() {
        List<String> lists = new ArrayList<>();
        // 60 entries, one for each minute from 0 to 59.
        for (int i = 0; i < 60; i++) {
            lists.add("" + i);
        }
        return lists;
    }


}
