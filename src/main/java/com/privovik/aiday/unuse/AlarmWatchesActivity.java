/*
 * Shows three device alarms, each held as a string time-switch-type with an optional day mask, and
 * lets the user switch each one on or off or open a settings screen to edit it. Toggling a switch
 * builds a comma-joined list of all three values with that alarm changed, shows a loading dialog
 * and sends the list through LoadTask. Only a success status makes onPostExecute write the new
 * value into its watchNValue field, redraw the row and save the list to preferences; every other
 * outcome calls refreshWatches to put the switch back. The saved list is keyed by the stored
 * CmdCode plus "CmdValue". restoreWatches reads it on create, and the list is rewritten when the
 * settings screen returns an edited value. Rows are redrawn through bindWatchViews, which mutes
 * the check listener so that setting a switch in code sends nothing.
 */
package com.privovik.aiday.unuse;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;

import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.AlarmWatchSettingActivity;
import com.privovik.custom.SwipeBackActivity;

import java.util.concurrent.Executors;

//闹钟
public class AlarmWatchesActivity extends SwipeBackActivity {

    /**
     * Shared "globalvariable" store that supplies CmdCode, the device fields and the token, and
     * holds the saved alarm list.
     */
    public SharedPreferences preferences;
    public Context context;
    public TextView titleText;// 标题
    public ImageView backButton;// 后退按钮
    public LoadTask loadTask;// 异步任务
    public SendCommandModel commandModel; // 发送请求参数实体
    public SendCommandClient sender; // 发送请求信息
    public Dialog loadingDialog; //加载对话框

    /**
     * These change only after a confirmed send, a settings result or a restore, so they hold the
     * last accepted state that refreshWatches falls back to.
     */
    public String watch1Value = "00:00-0-1", watch2Value = "00:00-0-1", watch3Value = "00:00-0-1"; //闹钟值：时间-开关-类型[-星期]
    public RelativeLayout watchLayout1, watchLayout2, watchLayout3; //1号闹铃布局，2号闹铃布局，3号闹铃布局
    public TextView time1Text, num1Text; //响铃时间，重复方式
    public TextView time2Text, num2Text; //响铃时间，重复方式
    public TextView time3Text, num3Text; //响铃时间，重复方式
    public CheckBox switch1, switch2, switch3; //闹铃开关1,闹铃开关2,闹铃开关3
    /**
     * Comma-joined list of all three values that LoadTask sends; the switch listener sets it just
     * before each send.
     */
    public String params; //参数
    /**
     * Which alarm, "1" to "3", the pending send or revert applies to; while it is still empty,
     * refreshWatches does nothing.
     */
    public String activeWatch = ""; //处于活动的闹铃位置：第一个，第二个，第三个

    /**
     * Cleared by bindWatchViews around setChecked so that redrawing a switch does not start a new
     * send.
     */
    public boolean listenerEnabled = true;  // 开关监听器是否生效

    /**
     * Handles a user toggle: marks the alarm active, shows the loading dialog and sends the full
     * list with only that alarm's switch digit changed. The watchNValue field itself is left
     * unchanged, so a failed or cancelled send can restore the old state.
     */
    public CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (listenerEnabled) {
                switch (buttonView.getId()) {
                    case R.id.AlarmWatch_CheckSwitchButton1:// 第一个闹钟
                        // A fresh task each time, because an AsyncTask instance can be executed
                        // only once.
                        loadTask = new LoadTask();
                        loadingDialog.show();
                        activeWatch = "1";
                        if (isChecked == true) {
                            // For example, with watch1Value "06:00-0-1" and the others at their
                            // defaults, params becomes "06:00-1-1,00:00-0-1,00:00-0-1".
                            params = enableWatchValue(watch1Value) + "," + watch2Value + "," + watch3Value;
                            loadTask.executeOnExecutor(Executors.newCachedThreadPool());
                        } else if (isChecked == false) {
                            params = disableWatchValue(watch1Value) + "," + watch2Value + "," + watch3Value;
                            loadTask.executeOnExecutor(Executors.newCachedThreadPool());
                        }
                        break;
                    case R.id.AlarmWatch_CheckSwitchButton2:// 第二个闹钟
                        loadTask = new LoadTask();
                        loadingDialog.show();
                        activeWatch = "2";
                        if (isChecked == true) {
                            params = watch1Value + "," + enableWatchValue(watch2Value) + "," + watch3Value;
                            loadTask.executeOnExecutor(Executors.newCachedThreadPool());
                        } else if (isChecked == false) {
                            params = watch1Value + "," + disableWatchValue(watch2Value) + "," + watch3Value;
                            loadTask.executeOnExecutor(Executors.newCachedThreadPool());
                        }
                        break;
                    case R.id.AlarmWatch_CheckSwitchButton3:// 第三个闹钟
                        loadTask = new LoadTask();
                        loadingDialog.show();
                        activeWatch = "3";
                        if (isChecked == true) {
                            params = watch1Value + "," + watch2Value + "," + enableWatchValue(watch3Value);
                            loadTask.executeOnExecutor(Executors.newCachedThreadPool());
                        } else if (isChecked == false) {
                            params = watch1Value + "," + watch2Value + "," + disableWatchValue(watch3Value);
                            loadTask.executeOnExecutor(Executors.newCachedThreadPool());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Opens the settings screen for the tapped alarm with request code 200. It passes that alarm's
     * current value as "cmdvalue", the other two comma-joined as "otherValue" and its index as
     * "whichAlarmWatch"; the edit comes back in onActivityResult.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.AlarmWatch_RelativeLayout1:
                    intent = new Intent(context, AlarmWatchSettingActivity.class);
                    intent.putExtra("cmdvalue", watch1Value);
                    System.out.println("--->" + watch1Value);
                    intent.putExtra("otherValue", watch2Value + "," + watch3Value);
                    intent.putExtra("whichAlarmWatch", "1");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 200);
                    break;
                case R.id.AlarmWatch_RelativeLayout2:
                    intent = new Intent(context, AlarmWatchSettingActivity.class);
                    intent.putExtra("cmdvalue", watch2Value);
                    intent.putExtra("otherValue", watch1Value + "," + watch3Value);
                    intent.putExtra("whichAlarmWatch", "2");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 200);
                    break;
                case R.id.AlarmWatch_RelativeLayout3:
                    intent = new Intent(context, AlarmWatchSettingActivity.class);
                    intent.putExtra("cmdvalue", watch3Value);
                    intent.putExtra("otherValue", watch1Value + "," + watch2Value);
                    intent.putExtra("whichAlarmWatch", "3");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 200);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 转换闹钟值格式:06:00-1-1
     **/
    // 开关位由1变0，其他位不变；已为0时原样返回，其他情况返回空串
    public final String disableWatchValue(String value) {
        // Example: "06:00-1-3-0111110" splits into four parts and becomes "06:00-0-3-0111110".
        // "06:00-1-1" has no fourth part, so temp[3] throws ArrayIndexOutOfBoundsException, value2
        // is empty and the result is "06:00-0-1".
        String[] temp = value.split("-");
        String value2;
        if (temp[1].equals("1")) {
            try {
                value2 = temp[3].equals("") ? "" : "-" + temp[3];
            } catch (Exception e) {
                value2 = "";
            }
            return temp[0] + "-" + "0" + "-" + temp[2] + value2;
        } else if (temp[1].equals("0")) {
            return value;
        } else {
            return "";
        }
    }

    // 开关位由0变1，其他位不变；已为1时原样返回，其他情况返回空串
    public final String enableWatchValue(String value) {
        // Mirror of disableWatchValue: "07:30-0-2" becomes "07:30-1-2", and a fourth day-mask part
        // is carried over unchanged.
        String[] temp = value.split("-");
        String value2;
        if (temp[1].equals("0")) {
            try {
                value2 = temp[3].equals("") ? "" : "-" + temp[3];
            } catch (Exception e) {
                value2 = "";
            }
            return temp[0] + "-" + "1" + "-" + temp[2] + value2;
        } else if (temp[1].equals("1")) {
            return value;
        } else {
            return "";
        }
    }

    /**
     * 读取保存的闹钟值
     **/
    public void restoreWatches() {
        // The key is the stored CmdCode followed by "CmdValue", so each command code keeps its own
        // list; the same key is written after a successful send and after an edit.
        String value = preferences.getString(preferences.getString("CmdCode", "") + "CmdValue", "");
        // An empty or short stored list splits into fewer than three elements, because
        // String.split drops trailing empty parts. The out-of-bounds exception that follows is
        // caught, and the remaining alarms keep their defaults and layout text.
        String[] temp = value.split(",");
        try {
            if (!temp[0].equals("")) {
                watch1Value = temp[0];
                applyWatchValue("1", watch1Value);
            }

            if (!temp[1].equals("")) {
                watch2Value = temp[1];
                applyWatchValue("2", watch2Value);
            }

            if (!temp[2].equals("")) {
                watch3Value = temp[2];
                applyWatchValue("3", watch3Value);
            }
        } catch (Exception e) {
            // 保存的值不完整时忽略
        }
    }

    /**
     * 初始化视图
     **/
    public final void initViews() {
        // 加载标题
        titleText = (TextView) findViewById(R.id.main_title_textview_left);
        titleText.setText(context.getResources().getString(R.string.OrderSet_Alarm_watch));
        titleText.setVisibility(View.VISIBLE);

        // 加载后退按钮
        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        AppUtils appUtils = new AppUtils();
        // The same dialog covers switch sends and is also dismissed in onActivityResult.
        loadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        // Cancelling the dialog also cancels the task. A cancelled AsyncTask skips onPostExecute,
        // so the active switch is put back from its stored value here.
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // loadTask is the task started by the latest toggle, or the idle one made in
                // onCreate if no toggle has happened yet.
                loadTask.cancel(true);
                refreshWatches();
            }
        });

        // 加载闹钟1、2、3和对应的布局
        watchLayout1 = (RelativeLayout) findViewById(R.id.AlarmWatch_RelativeLayout1);
        watchLayout2 = (RelativeLayout) findViewById(R.id.AlarmWatch_RelativeLayout2);
        watchLayout3 = (RelativeLayout) findViewById(R.id.AlarmWatch_RelativeLayout3);
        switch1 = (CheckBox) findViewById(R.id.AlarmWatch_CheckSwitchButton1);
        time1Text = (TextView) findViewById(R.id.AlarmWatch_time1);
        num1Text = (TextView) findViewById(R.id.AlarmWatch_num1);
        switch2 = (CheckBox) findViewById(R.id.AlarmWatch_CheckSwitchButton2);
        time2Text = (TextView) findViewById(R.id.AlarmWatch_time2);
        num2Text = (TextView) findViewById(R.id.AlarmWatch_num2);
        switch3 = (CheckBox) findViewById(R.id.AlarmWatch_CheckSwitchButton3);
        time3Text = (TextView) findViewById(R.id.AlarmWatch_time3);
        num3Text = (TextView) findViewById(R.id.AlarmWatch_num3);
        // One listener serves all three switches and tells them apart by view id.
        switch1.setOnCheckedChangeListener(checkChangeListener);
        switch2.setOnCheckedChangeListener(checkChangeListener);
        switch3.setOnCheckedChangeListener(checkChangeListener);

        watchLayout1.setOnClickListener(clickListener);
        watchLayout2.setOnClickListener(clickListener);
        watchLayout3.setOnClickListener(clickListener);

    }

    // 方法描述：应用闹钟值，为视图提供具体值
    public final void applyWatchValue(String whichWatch, String value) {
        // 值格式：时间-开关-类型[-星期]
        String[] temp = value.split("-");
        // Requires at least three dash-separated parts. value1 to value3 only feed the debug print
        // here; bindWatchViews reads the parts again from temp.
        String value1 = temp[0], value2 = temp[1], value3 = temp[2];
        System.out.println("------" + value1 + " " + value2 + "  " + value3);
        System.out.println("----backWhichAralmWatch  " + whichWatch);
        // An index other than "1" to "3" changes no view.
        if (whichWatch.equals("1")) {
            bindWatchViews(temp, time1Text, num1Text, switch1);
        } else if (whichWatch.equals("2")) {
            bindWatchViews(temp, time2Text, num2Text, switch2);
        } else if (whichWatch.equals("3")) {
            bindWatchViews(temp, time3Text, num3Text, switch3);
        }

    }

    /**
     * Writes one alarm into its row: the time text, the switch state and a repeat label chosen by
     * the type part.
     */
    public final void bindWatchViews(String[] temp, TextView timeText, TextView numText, CheckBox switchBox) {
        String value1 = temp[0], value2 = temp[1], value3 = temp[2];
        String value4;
        timeText.setText(value1);
        // 设置开关时暂停监听器，避免触发发送
        if (value2.equals("1")) {
            listenerEnabled = false;
            switchBox.setChecked(true);
            listenerEnabled = true;
        } else { /** 默认为0,开关关 **/
            listenerEnabled = false;
            switchBox.setChecked(false);
            listenerEnabled = true;
        }
        // Type "1" shows once and "2" shows every day. Type "3" builds the label from the day
        // mask, and any other type leaves the previous label in place.
        if (value3.equals("1")) {
            numText.setText(context.getString(R.string.OrderSet_Alarm_watch_setting_Once));
        } else if (value3.equals("2")) {
            numText.setText(context.getString(R.string.OrderSet_Alarm_watch_setting_EveryDay));
        } else if (value3.equals("3")) {
            // The mask holds seven digits starting from Sunday; all ones is shown as every day.
            value4 = temp[3];
            System.out.println("---" + value4);
            if (value4.equals("1111111")) {
                numText.setText(context.getString(R.string.OrderSet_Alarm_watch_setting_EveryDay));
            } else {
                // Each set day appends a comma and its name, except Sunday, which gets no comma.
                // So "0100010" gives ",Monday,Friday", and the leading comma is stripped below,
                // while a mask with Sunday set already starts without one.
                String numString = "";
                if (value4.substring(0, 1).equals("1")) {
                    numString = numString + context.getString(R.string.OrderSet_Alarm_watch_setting_sunday);
                } else {
                    numString = numString + "";
                }

                if (value4.substring(1, 2).equals("1")) {
                    numString = numString + ","
                            + context.getString(R.string.OrderSet_Alarm_watch_setting_Monday);
                } else {
                    numString = numString + "";
                }
                if (value4.substring(2, 3).equals("1")) {
                    numString = numString + ","
                            + context.getString(R.string.OrderSet_Alarm_watch_setting_Tuesday);
                } else {
                    numString = numString + "";
                }
                if (value4.substring(3, 4).equals("1")) {
                    numString = numString + ","
                            + context.getString(R.string.OrderSet_Alarm_watch_setting_wednesday);
                } else {
                    numString = numString + "";
                }
                if (value4.substring(4, 5).equals("1")) {
                    numString = numString + ","
                            + context.getString(R.string.OrderSet_Alarm_watch_setting_Thursday);
                } else {
                    numString = numString + "";
                }
                if (value4.substring(5, 6).equals("1")) {
                    numString = numString + ","
                            + context.getString(R.string.OrderSet_Alarm_watch_setting_friday);
                } else {
                    numString = numString + "";
                }
                if (value4.substring(6, 7).equals("1")) {
                    numString = numString + ","
                            + context.getString(R.string.OrderSet_Alarm_watch_setting_Saturday);
                } else {
                    numString = numString + "";
                }

                if (numString.substring(0, 1).equals(",")) {
                    numText.setText(numString.substring(1,
                            numString.length()));
                } else {
                    numText.setText(numString);
                }

            }
        }
    }

    /**
     * 刷新闹钟值
     **/
    public void refreshWatches() {
        // Redraws the active alarm's row from its stored value. The listener changes that field
        // only after success, so this undoes a switch change that was never confirmed.
        if (activeWatch.equals("1")) {
            applyWatchValue("1", watch1Value);
        } else if (activeWatch.equals("2")) {
            applyWatchValue("2", watch2Value);
        } else if (activeWatch.equals("3")) {
            applyWatchValue("3", watch3Value);
        }
    }

    /** 异步任务，执行命令发送 **/
    public class LoadTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... params) {
            // Reads the shared params field when the task runs, so it sends whatever the listener
            // set just before execute.
            commandModel.CmdCode = AlarmWatchesActivity.this.preferences.getString("CmdCode", "");
            commandModel.Params = AlarmWatchesActivity.this.params;
            // A new client for each send is kept in the field because onPostExecute reads the
            // status code from this same instance.
            sender = new SendCommandClient();
            return sender.fetchSendCommand(commandModel);
        }

        @Override
        public void onPostExecute(String result) {
            // "NetworkError" is the marker for a failed request. On that path the switch is
            // reverted to its stored value.
            if (!result.equals("NetworkError")) {
                // statusCodeDefault marks success. Each of the three numbered codes, and any other
                // code, shows its own message and reverts the switch.
                int statusCode = sender.parseStatusCode();
                if (statusCode == AppConstants.statusCodeDefault) { // 发送指令成功
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_SHORT).show();
                    // On success, the switch's current checked state decides the new value. That
                    // value is then stored, redrawn and saved with the other two under the CmdCode
                    // key.
                    if (activeWatch.equals("1")) {
                        if (switch1.isChecked()) {
                            watch1Value = enableWatchValue(watch1Value);
                            applyWatchValue("1", watch1Value);
                        } else {
                            watch1Value = disableWatchValue(watch1Value);
                            applyWatchValue("1", watch1Value);
                        }
                    } else if (activeWatch.equals("2")) {
                        if (switch2.isChecked()) {
                            watch2Value = enableWatchValue(watch2Value);
                            applyWatchValue("2", watch2Value);
                        } else {
                            watch2Value = disableWatchValue(watch2Value);
                            applyWatchValue("2", watch2Value);
                        }
                    } else if (activeWatch.equals("3")) {
                        if (switch3.isChecked()) {
                            watch3Value = enableWatchValue(watch3Value);
                            applyWatchValue("3", watch3Value);
                        } else {
                            watch3Value = disableWatchValue(watch3Value);
                            applyWatchValue("3", watch3Value);
                        }
                    }
                    // 保存闹钟值
                    preferences.edit().putString(preferences.getString("CmdCode", "") + "CmdValue", watch1Value + "," + watch2Value + ","
                            + watch3Value).commit();
                } else if (statusCode == AppConstants.statusCode1800) {
                    refreshWatches();
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
                } else if (statusCode == AppConstants.statusCode1801) {
                    refreshWatches();
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
                } else if (statusCode == AppConstants.statusCode1802) {
                    refreshWatches();
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
                } else { // 发送指令失败
                    refreshWatches();
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
                }
            } else {
                refreshWatches();
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Runs on every path, so the dialog shown by the listener closes once the result is
            // handled.
            loadingDialog.dismiss();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only request code 200 from the settings screen is handled. The returned index picks
            // which field takes the new value, and then the row is redrawn and the list saved.
            if (requestCode == 200) {
                // 获取选中闹钟的ID号1、2、3号
                String backWhichAralmWatch = data.getExtras().getString("backWhichAralmWatch");
                // 获得cmdvalue1值
                String cmdvalue1 = data.getExtras().getString("cmdvalue1");

                if (backWhichAralmWatch.equals("1")) { // 接收来自第一个闹钟的值
                    watch1Value = cmdvalue1;
                } else if (backWhichAralmWatch.equals("2")) {// 接收来自第二个闹钟的值
                    watch2Value = cmdvalue1;
                } else if (backWhichAralmWatch.equals("3")) {// 接收来自第三个闹钟的值
                    watch3Value = cmdvalue1;
                }
                System.out.println("----backWhichAralmWatch" + backWhichAralmWatch);
                applyWatchValue(backWhichAralmWatch, cmdvalue1);
                // 保存闹钟值
                preferences.edit().putString(preferences.getString("CmdCode", "") + "CmdValue", watch1Value + "," + watch2Value + ","
                        + watch3Value).commit();
            }
            loadingDialog.dismiss();
        } catch (Exception e) {
            // 返回数据不完整时忽略
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView (R.layout.unuse_alarm_watches_layout);

        // 加载其他信息
        preferences = getSharedPreferences("globalvariable", MODE_PRIVATE);
        context = this;
        // An idle task, so the dialog's cancel listener has something to cancel before any toggle.
        loadTask = new LoadTask();
        sender = new SendCommandClient();
        commandModel = new SendCommandModel();
        commandModel.DeviceId = preferences.getInt("DeviceID", -1);
        commandModel.DeviceModel = preferences.getString("TypeValue", "");
        commandModel.Token = preferences.getString("Access_Token", "");

        // 初始化视图，读取闹钟值
        initViews();
        restoreWatches();
    }

    /**
     * No extra work on pause or resume; the saved alarms are read only in onCreate.
     */
    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }


}
