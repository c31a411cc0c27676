/*
 * Lets the user enter a heartbeat threshold from 1 to 180 and send it to the current device, then
 * closes the screen once the send succeeds. initViews loads the device id, model and token from
 * the "globalvariable" preferences into a SendCommandModel, then builds the title bar and the
 * content. A TextWatcher clears any value that is out of range as it is typed. The confirm button
 * starts a HeartBeatTask, which reads the field on its background thread, sends "1,<value>"
 * through SendCommandClient and reports the status code in a toast. A successful send is saved
 * under CmdCode + "CmdValue", the key initContent uses to prefill the field.
 */
package com.privovik.aiday.aboutDevice;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.concurrent.Executors;

/**
 * NB心跳
 */
public class NB_HeartBeatActivity extends BaseActivity {
    /**
     * Filled from the trimmed field text inside doInBackground rather than on the UI thread at
     * click time.
     */
    public String threshold;//阈值
    public TextView titleTextView;
    public ImageView backButton;
    public Dialog loadingDialog;
    public Button confirmButton;
    public EditText thresholdField;

    public HeartBeatTask task;
    public SharedPreferences preferences;
    public Context context;//当前活动上下文
    public SendCommandClient commandSender;//指令发送客户端
    public SendCommandModel sendCommandModel;//指令数据模型
    public StringBuilder paramsBuilder;//参数构建器

    @Override
    public int getLayoutResId() {
        return R.layout.activity_heart_beat;
    }

    @Override
    public int getStatusBarViewId() {
        return 	R.id.ll_bar;
    }

    @Override
    public void initViews() {
        //实例发送命令的Client
        preferences = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        commandSender = new SendCommandClient();
        sendCommandModel = new SendCommandModel();
        // Falls back to -1 for the id and to empty strings for the model and token when nothing
        // has been stored yet.
        sendCommandModel.DeviceId = preferences.getInt("DeviceID", -1);
        sendCommandModel.DeviceModel = preferences.getString("TypeValue", "");  /*全局变量配置*/
        sendCommandModel.Token = preferences.getString("Access_Token", "");
        // Assigned before initContent, which needs it for the loading dialog and for the toasts
        // its listeners show.
        context = this;
        /*初始化标题栏*/
        initTitleBar();
        /*初始化内容*/
        initContent();
    }

    /*初始化标题栏*/
    public final void initTitleBar() {
        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTextView = (TextView) findViewById(R.id.main_title_textview_left);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(preferences.getString("CommandName", ""));
        Logger.logDebug("devtester","----CommandName----"+ preferences.getString("CommandName", ""));
    }

    public final void initContent() {
        AppUtils appUtils = new AppUtils();
        loadingDialog = appUtils.createLoadingDialog(context,context.getResources().getString(R.string.app_Loding));
        // Not cancelable, so it stays on screen until onPostExecute dismisses it.
        loadingDialog.setCancelable(false);

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.heartBeat_threshold_RelativeLayout);
        relativeLayout.setVisibility(View.VISIBLE);
        thresholdField = (EditText) findViewById(R.id.threshold_et_heartbeat);
        // The watcher is attached before the saved value is prefilled, so that value passes the
        // same 1 to 180 check when setText runs.
        thresholdField.addTextChangedListener(thresholdWatcher);
        confirmButton = (Button) findViewById(R.id.btn_threshold_heartBeat);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cmdCode = preferences.getString("CmdCode", "");
                // The empty check applies only when CmdCode is "NB06"; for any other code the task
                // starts even with an empty field and sends "1,".
                if (cmdCode.equals("NB06") && "".equals(thresholdField.getText().toString())) {
                    Toast.makeText(context, getString(R.string.nb_heartBeat_toast_notnull), Toast.LENGTH_SHORT).show();
                } else {
                    task = new HeartBeatTask();
                    // Each click builds a new task and a new cached thread pool and passes the
                    // current CmdCode as the task's only argument.
                    task.executeOnExecutor(Executors.newCachedThreadPool(), preferences.getString("CmdCode", ""));
                    loadingDialog.show();
                }
            }
        });

        // Example: a saved value "1,60" splits into ["1","60"] and the field shows "60"; a value
        // with no comma leaves the field unchanged.
        if (!preferences.getString(preferences.getString("CmdCode", "") + "CmdValue", "").equals("")) {
            String[] thresholdStr = preferences.getString(preferences.getString("CmdCode", "") + "CmdValue", "").split(",");
            if (thresholdStr.length > 1) {
                thresholdField.setText(thresholdStr[1]);
            }
        }
    }

    //作用 实时检测输入框的值
    public TextWatcher thresholdWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text is skipped, so the setText("") calls below re-enter this method without
            // showing another toast.
            if (!s.toString().isEmpty()) {
                // Example: "0" shows the zero toast and clears the field, "200" is above 180 and
                // is also cleared, and "90" is kept.
                int thr = Integer.valueOf(s.toString());
                if (thr == 0) {
                    Toast.makeText(context, getString(R.string.nb_heartBeat_toast_0), Toast.LENGTH_SHORT).show();
                    thresholdField.setText("");
                } else if (thr > 180) {
                    Toast.makeText(context, getString(R.string.nb_heartBeat_toast), Toast.LENGTH_SHORT).show();
                    thresholdField.setText("");
                }
            }
        }
    };

    //作用  执行 set命令
    public class HeartBeatTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... strings) {

            sendCommandModel.CmdCode = strings[0];
            // Read here because the value is only needed for the params; trimming drops any spaces
            // around the number.
            threshold = thresholdField.getText().toString().trim();
            paramsBuilder = new StringBuilder();
            paramsBuilder.append("1,");
            // Example: a field holding "60" gives the params "1,60", the same form initContent
            // splits when it prefills.
            paramsBuilder.append("" + threshold);
            sendCommandModel.Params = paramsBuilder.toString();

            Logger.logDebug("devtester", "-----sendCommandModel心跳：--------:" + sendCommandModel.toString());

            // A fresh client is stored in the field so that onPostExecute reads the status code
            // from the client that made this request.
            commandSender = new SendCommandClient();
            return commandSender.fetchSendCommand(sendCommandModel);
        }

        @Override
        public void onPostExecute(String result) {
            Logger.logDebug("devtester", "--result--" + result);
            // "NetworkError" is the result string for a failed request; any other result is
            // checked through the parsed status code.
            if (!result.equals("NetworkError")) {
                int statusCode = commandSender.parseStatusCode();
                if (statusCode == AppConstants.statusCodeDefault) {
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                    // Saved only on success; commit writes synchronously, so the value is stored
                    // before finish closes the screen.
                    preferences.edit().putString(preferences.getString("CmdCode", "") + "CmdValue", sendCommandModel.Params).commit();
                    // Only a successful send closes the screen; every other status leaves it open
                    // so the user can try again.
                    finish();
                }else if(statusCode==AppConstants.statusCode1800){
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
                }else if(statusCode==AppConstants.statusCode1801){
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
                }else if(statusCode==AppConstants.statusCode1802){
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Runs after every branch, so the dialog never stays open after a request ends.
            loadingDialog.dismiss();
        }
    }
}
