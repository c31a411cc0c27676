/*
 * Lets the user pick a lowest and a highest value, each a whole number from 90 to 98 on a wheel
 * dialog, and sends both to the server as one device command. initViews loads the device id, model
 * and token from the "globalvariable" preferences into commandModel, then initTitleBar and
 * initContentViews set up the screen. Picks land in minValue and maxValue, which ThresholdTask
 * reads on a background thread to build the command's Params. On a success status that Params
 * string is saved under the command code plus "CmdValue", and initContentViews reads it back to
 * fill both fields the next time the screen opens.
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

/**
 * 血氧阈值设置
 */

public class NB_BOThreshold extends BaseActivity {

    public Context context;
    public String logTag = "chenxiao";

    public SharedPreferences preferences;
    /**
     * Replaced on each ThresholdTask run, and onPostExecute parses the status from whatever client
     * this field holds at that point.
     */
    public SendCommandClient sender;
    public SendCommandModel commandModel;
    public StringBuilder paramsBuilder;
    public ThresholdTask task;
    public Dialog loadingDialog;

    public EditText minThresholdEt;
    public EditText maxThresholdEt;

    public Button submitButton;

    /**
     * Both stay empty until a value is confirmed in the picker or restored from preferences, and
     * submit refuses to send while either one is empty.
     */
    public String minValue = ""; //选择的最低血氧
    public String maxValue = ""; //选择的最大血氧

    /**
     * Last item the main wheel reported. It is shared across every picker opening, and Confirm
     * copies whatever it holds at that moment into the min or max side.
     */
    public String selectedValue;

    /**
     * Set from the second wheel, whose only item is "SaO2". The Params built in ThresholdTask do
     * not include it.
     */
    public String otherSelected;

    /**
     * Rebuilt with 90 to 98 each time a picker opens, and used for both the minimum and the
     * maximum wheel.
     */
    public List<String> maxValues = new ArrayList<>();
    public List<String> minValues = new ArrayList<>();
    public List<String> otherValues = new ArrayList<>();


    public ImageView backButton;
    public TextView titleText;

    /**
     * The title comes from the "CommandName" preference and is empty if none was stored. The back
     * arrow only finishes the activity.
     */
    public final void initTitleBar() {
        //-------左边标题栏------------
        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭窗口
                NB_BOThreshold.this.finish();
            }
        });
        titleText = ((TextView) findViewById(R.id.main_title_textview_left));
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(preferences.getString("CommandName", ""));
        Logger.logDebug(logTag, "----CommandName----" + preferences.getString("CommandName", ""));
    }


    public final void initContentViews() {

        AppUtils appUtils = new AppUtils();
        // Made non-cancelable so the user cannot close it while a request runs. onPostExecute is
        // what dismisses it.
        loadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(false);

        maxThresholdEt = (EditText) findViewById(R.id.max_threshold_et_BloodOxygen); //阈值
        minThresholdEt = (EditText) findViewById(R.id.min_threshold_et_BloodOxygen); //阈值

        submitButton = (Button) findViewById(R.id.Submit_btn_threshold);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String CmdCode = preferences.getString("CmdCode", "");


                // Only the command code "NB09" is acted on. For any other stored code the button
                // does nothing.
                if (CmdCode.equals("NB09")) {
                    // The minimum is checked first, so with both values empty only the minimum
                    // toast shows.
                    if (minValue.isEmpty()) {
                        //最大，最小 值 范围不能为空
                        Toast.makeText(context, getString(R.string.nb_min_temp_toast), Toast.LENGTH_SHORT).show();
                    } else if (maxValue.isEmpty()) {
                        Toast.makeText(context, getString(R.string.nb_max_temp_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        // Each valid press creates a new task and a new cached thread pool. The
                        // loading dialog is shown right after the task is started.
                        task = new ThresholdTask();
                        //请求服务器
                        task.executeOnExecutor(Executors.newCachedThreadPool(), new String[] { preferences.getString("CmdCode", "")});
                        loadingDialog.show(); //显示请求的等待框
                    }
                }

            }
        });

        // The flag passed to showValuePicker chooses which side Confirm writes to: true for
        // maxValue and the max field, false for the min ones.
        maxThresholdEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValuePicker(true);

            }
        });

        minThresholdEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showValuePicker(false);
            }
        });

        // Restores the last sent Params, stored under the current command code followed by
        // "CmdValue". Parts 1 and 2 are taken as min and max, so a stored "1,91,97,0" gives min 91
        // and max 97. A string with fewer than three comma parts leaves both values empty.
        if (!preferences.getString(preferences.getString("CmdCode", "") + "CmdValue", "").equals("")) {
            String str = preferences.getString(preferences.getString("CmdCode", "") + "CmdValue", "");
            String numberStr[] = str.split(","); //规则通过(,)截取
            Logger.logDebug(logTag, "-----温度报警阀值------" + preferences.getString(preferences.getString("CmdCode", "") + "CmdValue", ""));
            if (numberStr.length > 2) {
                minValue = numberStr[1];
                maxValue = numberStr[2];

                minThresholdEt.setText(numberStr[1]);
                maxThresholdEt.setText(numberStr[2]);
                Logger.logDebug(logTag, "温度报警阀值设置 numberStr[1]:" + numberStr[1] + ",numberStr[2]:" + numberStr[2]);
            }
        }
    }

    /**
     * Returns nine strings, "90" through "98", in ascending order. A value's wheel index is
     * therefore the value minus 90.
     */
    public List<String> buildMaxValues() {
        List<String> listmaxTemp = new ArrayList<>();
        for (int i = 90; i <= 98; i++) {//数值
            listmaxTemp.add(String.valueOf(i));
        }
        return listmaxTemp;
    }

    public List<String> buildOtherValues() {
        List<String> otherValue = new ArrayList<>();
        otherValue.add("SaO2");
        return otherValue;
    }

    /**
     * Builds a fresh dialog on each call with two wheels. The main wheel offers the buildMaxValues
     * list for either side, and a second wheel holds only "SaO2". When the side's current value is
     * in the list, the main wheel starts on it.
     */
    public void showValuePicker(final boolean isMax) {


        LayoutInflater inflater = LayoutInflater.from(this);
        View textEntryView = inflater.inflate(R.layout.nb_select_date_value, null);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#0288ce");
        style.selectedTextSize = 20;
        style.textColor = Color.GRAY;
        style.textSize = 16;


        int index = 0;
        final WheelView wheelView = (WheelView) textEntryView.findViewById(R.id.main_wheelview);
        wheelView.setWheelAdapter(new StringWheelAdapter(this));
        wheelView.setStyle(style);
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelSize(5);
        maxValues = buildMaxValues();
        wheelView.setWheelData(maxValues); //数据


        Logger.logDebug(logTag, "listmaxTemp.size():" + maxValues.size() + "，listminTemp.size():" + minValues.size());
        Logger.logDebug(logTag, "maxValue:" + maxValue + ",minValue:" + minValue);
        if (isMax) {

            if (maxValue.isEmpty()) {
                index = 0;

            } else {

                // A linear search for the current value: maxValue "93" gives index 3. An empty
                // value, or one not in the list, leaves index 0.
                for (int i = 0; i < maxValues.size(); i++) {
                    if (maxValues.get(i).equals(maxValue)) {
                        index = i;
                        break;
                    }
                }
            }
        } else {

            if (minValue.isEmpty()) {
                index = 0;

            } else {

                // The minimum side searches the same 90 to 98 list as the maximum side.
                for (int i = 0; i < maxValues.size(); i++) {
                    if (maxValues.get(i).equals(minValue)) {
                        index = i;
                        break;
                    }
                }
            }
        }

        // Selection is set only for a non-zero index. Index 0 leaves the wheel at its default
        // position.
        if (index != 0) {
            wheelView.setSelection(index);
        }



        final WheelView wheelOther = (WheelView) textEntryView.findViewById(R.id.other_wheelview);
        wheelOther.setWheelAdapter(new StringWheelAdapter(this));
        otherValues = buildOtherValues();
        wheelOther.setWheelData(otherValues); //数据
        wheelOther.setStyle(style);
        wheelOther.setSkin(WheelView.Skin.Holo);
        wheelOther.setWheelSize(5);
        wheelOther.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int arg2, String string) {
                //点击后
                Logger.logDebug(logTag, "mainValues arg2：" + arg2 + ",string:" + string);
                // Only records the choice. Nothing in this class sends it.
                otherSelected = string;

            }
        });


        //选择事件
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int index, String string) {
                // minValue, maxValue and the text fields change only on Confirm.
                Logger.logDebug(logTag, "mainValues arg2：" + index + ",string:" + string);
                // Confirm reads this shared field, not the wheel itself.
                selectedValue = string;

            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (isMax) {
            builder.setTitle(getString(R.string.Health_BO_selsect_Max_axis));
        } else {
            builder.setTitle(getString(R.string.Health_BO_selsect_Min_axis));
        }

        // Cancel has no listener, so it only closes the dialog and leaves minValue, maxValue and
        // both fields unchanged.
        builder.setView(textEntryView)
                .setNeutralButton(getString(R.string.app_Cancel), null)
                .setPositiveButton(getString(R.string.app_Confirm),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton) {
                                // Sets both the stored value and the field text. Submit reads
                                // minValue and maxValue, so it sends the same numbers shown on
                                // screen.
                                if (!selectedValue.isEmpty()) {

                                    if (isMax) {
                                        maxValue = selectedValue;
                                        maxThresholdEt.setText(selectedValue);
                                    } else {
                                        minValue = selectedValue;
                                        minThresholdEt.setText(selectedValue);
                                    }

                                }
                            }
                        }).create().show();


    }


    @Override
    public void initViews() {
        // Preferences and context must be set before initTitleBar and initContentViews, since both read
        // preferences and initContentViews builds the loading dialog from context.
        preferences = getSharedPreferences("globalvariable",
                Context.MODE_PRIVATE);

        context = NB_BOThreshold.this;
        sender = new SendCommandClient();

        // The model is built once here. Each ThresholdTask run fills in CmdCode and Params just
        // before sending.
        commandModel = new SendCommandModel();
        //发送指令实体，用于提交服务端
        commandModel.DeviceId = preferences.getInt("DeviceID", -1); //设备编号
        commandModel.DeviceModel = preferences.getString("TypeValue", ""); //设备型号
        commandModel.Token = preferences.getString("Access_Token", ""); //Token

        //顶部栏
        initTitleBar();

        initContentViews();

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_nb_bo_threshold;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }


    // 创建新的线程并请求服务器
    public class ThresholdTask extends AsyncTask<String, Integer, String> {

        /**
         * Runs off the main thread and reads minValue and maxValue as they are when it runs. It
         * returns the raw response of fetchSendCommand to onPostExecute.
         */
        @Override
        public String doInBackground(String... args) {


            // Params go out as "1,min,max,0", e.g. min 92 and max 96 give "1,92,96,0". The stored
            // value read in initContentViews is split on the same layout, so the order here must stay
            // in step with it.
            commandModel.CmdCode = args[0];

            paramsBuilder = new StringBuilder();
            paramsBuilder.append("1,");
            paramsBuilder.append(minValue + "," + maxValue + ",0");
            commandModel.Params = paramsBuilder.toString();
            Logger.logDebug(logTag, "-----sendCommandModel温度报警阀值设置：--------:" + commandModel.toString());
            // The new client goes into the shared sender field because onPostExecute calls
            // parseStatusCode on this same instance.
            sender = new SendCommandClient();
            String response = sender.fetchSendCommand(commandModel);

            return response;
        }

        /**
         * Runs on the main thread after doInBackground, so it can show toasts and close the
         * loading dialog.
         */
        @Override
        public void onPostExecute(String result) {
            //结束，通知等待框结束
            Logger.logDebug(logTag, "-result--" + result);


            //判断请求服务器状态，
            if (!result.equals("NetworkError")) {

                // Reached only when result is not the literal "NetworkError". Three codes besides
                // success get their own message, and any other code falls through to the generic
                // failure toast.
                int dingStatuCode = sender.parseStatusCode();

                if (dingStatuCode == AppConstants.statusCodeDefault) {
                    //成功
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                    // Params are saved only on success, under the same key initContentViews reads.
                    // A failed send therefore keeps the thresholds saved before.
                    preferences.edit().putString(preferences.getString("CmdCode", "") + "CmdValue", commandModel.Params).commit();
                } else if (dingStatuCode == AppConstants.statusCode1800) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
                } else if (dingStatuCode == AppConstants.statusCode1801) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
                } else if (dingStatuCode == AppConstants.statusCode1802) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }

            // Dismissed after every branch, since the user cannot cancel this dialog.
            loadingDialog.dismiss(); //隐藏等待窗口
        }


    }
}
