/*
 * Lets the user type text and send it to the platform as a device-event command, then reports the
 * outcome. initViews first loads the device id, model and access token from the "globalvariable"
 * preferences into a shared SendCommandModel, then builds the title bar and the input controls.
 * Submit acts only when the stored command code is "NB11" and the trimmed text is not empty; it
 * starts SendCommandTask and shows a loading dialog. The task sends the text prefixed with "3|" in
 * the background, then shows a toast for the returned status. On success it saves the sent value,
 * which later prefills the box.
 */
package com.privovik.aiday.aboutDevice;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 设备事件（NB11）
 *
 */
public class NB_DevicesEvent extends BaseActivity {

    public ImageView __imageview_left;//左侧按钮
    public TextView __textview_center;//标题栏左侧文字

    public EditText et_msg;//输入框
    public Button btn_submit,btn_reset;//提交、重置按钮

    public Context context;
    public SharedPreferences prefs;

    public StringBuilder params;
    /**
     * Built once in initViews with device id, model and token; each send then overwrites only
     * CmdCode and Params.
     */
    public SendCommandModel sendCommandModel;
    public SendCommandClient sender;
    public Dialog loadingDialog;
    public SendCommandTask sendCommandTask;

    /**
     * Set on the UI thread at submit and read by the background task, so it must be set before the
     * task starts.
     */
    public String inputValue;//输入值
    public String logstr = "cmdlog";

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_nb_devices_event;
    }

    @Override
    public void initViews() {

        // Every device and command value comes from this one preferences file; a missing DeviceID
        // yields -1 and a missing string yields "".
        prefs = getSharedPreferences("globalvariable",MODE_PRIVATE);

        context = NB_DevicesEvent.this;
        sender = new SendCommandClient();
        sendCommandModel = new SendCommandModel();
        sendCommandModel.DeviceId = prefs.getInt("DeviceID",-1);
        sendCommandModel.DeviceModel = prefs.getString("TypeValue","");
        sendCommandModel.Token = prefs.getString("Access_Token","");


        // context and prefs are set above because both init methods read them, for the dialog and
        // for the title text.
        initTitleBar();
        initContentViews();
    }

    public final void initTitleBar() {
        __imageview_left = (ImageView) findViewById(R.id.main_title_button_left);
        __imageview_left.setImageResource(R.drawable.app_back);//设置按钮的图片
        __imageview_left.setVisibility(View.VISIBLE);

        __imageview_left.setOnClickListener(new View.OnClickListener() {//左侧按钮监听事件

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        __textview_center = (TextView) findViewById(R.id.main_title_textview_left);
        __textview_center.setVisibility(View.VISIBLE);

        __textview_center.setText(prefs.getString("CommandName",""));
    }

    public final void initContentViews() {
        // One dialog is reused for every send; setting it not cancelable keeps the back key from
        // closing it, so only onPostExecute dismisses it.
        loadingDialog = new AppUtils().createLoadingDialog(context,context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(false);

        et_msg = (EditText) findViewById(R.id.et_msg);

        btn_reset = (Button) findViewById(R.id.btn_reset);
        btn_reset.setOnClickListener(new View.OnClickListener() {//重置按钮
            @Override
            public void onClick(View v) {
                // Clears only the box; the value saved from the last successful send stays in
                // preferences.
                if (!et_msg.getText().toString().isEmpty()){
                    et_msg.setText("");
                }
            }
        });

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cmdCode = prefs.getString("CmdCode","");
                // With any other stored command code the click does nothing.
                if(cmdCode.equals("NB11")){
                    inputValue = et_msg.getText().toString().trim();

                    if (inputValue.isEmpty()){
                        // Empty or space-only input shows the input_deviceName prompt and nothing
                        // is sent.
                        Toast.makeText(context,getString(R.string.input_deviceName),Toast.LENGTH_SHORT).show();
                    }else{
                        sendCommandTask = new SendCommandTask();
                        // A new cached thread pool is made for each submit; the dialog is shown
                        // just after the task starts.
                        sendCommandTask.executeOnExecutor(Executors.newCachedThreadPool(),cmdCode);
                        loadingDialog.show();
                    }
                }
            }
        });

        // The value last sent for this command is kept under the command code plus "CmdValue",
        // e.g. "NB11CmdValue", in the "3|text" layout.
        if (!prefs.getString(prefs.getString("CmdCode","")+"CmdValue","").equals("")){
            String cmdValue = prefs.getString(prefs.getString("CmdCode","")+"CmdValue","");
            if (cmdValue.length() > 0 ){
                // split takes a regex, so the bar is escaped; "3|hello" gives ["3", "hello"] and
                // the box shows "hello".
                String strArray[] = cmdValue.split("\\|");
                //将数据写入输入框
                et_msg.setText(strArray[1]);
            }
        }
    }

    /**
     * 发送平台指令值
     */
    public class SendCommandTask extends AsyncTask<String, Integer, String> {

        /**
         * Runs off the UI thread. With input "Low battery", Params becomes "3|Low battery", and
         * that full string is also what gets saved on success.
         */
        @Override
        public String doInBackground(String... Code) {

            sendCommandModel.CmdCode = Code[0];

            params = new StringBuilder();
            params.append("3|");
            params.append(inputValue);

            sendCommandModel.Params = params.toString();
            Logger.logDebug(logstr,"-----下行手表消息：--------:" + sendCommandModel.toString());

            // The field is replaced here so that onPostExecute reads the status from the same
            // client that made this request.
            sender = new SendCommandClient();
            return sender.fetchSendCommand(sendCommandModel);
        }

        /**
         * Runs on the UI thread. A result of exactly "NetworkError" skips status parsing;
         * otherwise the status code picks the toast.
         */
        @Override
        public void onPostExecute(String result) {
            Logger.logDebug(logstr,"-result--"+result);
            if(!result.equals("NetworkError")) {
                int statusCode = sender.parseStatusCode();
                if (statusCode == AppConstants.statusCodeDefault) {
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                    // Only a successful send updates the saved value; commit writes it before the
                    // method goes on.
                    prefs.edit().putString(prefs.getString("CmdCode", "") + "CmdValue", sendCommandModel.Params).commit();
                }
                else if(statusCode == AppConstants.statusCode1800)
                {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
                }
                else if(statusCode == AppConstants.statusCode1801)
                {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
                }
                else if(statusCode == AppConstants.statusCode1802)
                {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Any status code not listed above gets the generic failure message.
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Reached on every path, so the loading dialog closes whatever the result.
            loadingDialog.dismiss();
        }

    }

}
