/*
 * Lets the user enter a phone number and send it to the current device as a command, then keeps
 * the sent value so the field is prefilled next time. initViews loads the device id, model and
 * token from the "globalvariable" preferences into a SendCommandModel before it builds the title
 * bar and the content. The submit button works only when the stored CmdCode is "NB0B" and the
 * field is not empty. It then starts a FamilyMemberTask, which sends "1,<number>" through
 * SendCommandClient on a background thread. onPostExecute turns the result into a toast, and on
 * success it saves the params under CmdCode + "CmdValue", the key initContent reads back.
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

public class NB_FamilyMember extends BaseActivity {
    /**
     * Set on the UI thread, either from the trimmed field text on submit or from the saved value,
     * and read by doInBackground to build the params.
     */
    public String number;
    public TextView titleTextView;
    public Button submitButton;
    public ImageView backButton;
    public Dialog loadingDialog;
    public EditText phoneField;
    public FamilyMemberTask task;
    public SharedPreferences preferences;
    public Context context;//当前活动上下文
    public SendCommandClient commandSender;//指令发送客户端
    public SendCommandModel sendCommandModel;//指令数据模型
    public StringBuilder paramsBuilder;//参数构建器
    public String logTag = "devtester";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_nb_familymember;
    }

    @Override
    public int getStatusBarViewId() {
        return 	R.id.ll_bar;
    }


    @Override
    public void initViews() {
        //获取设备的相关信息
        preferences = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        // Assigned before initContent runs, because the loading dialog and every toast use this
        // context.
        context = NB_FamilyMember.this;
        //实例发送命令的Client
        commandSender = new SendCommandClient();
        sendCommandModel = new SendCommandModel();
        // Falls back to -1 for the id and to empty strings for the model and token when nothing
        // has been stored yet.
        sendCommandModel.DeviceId = preferences.getInt("DeviceID", -1);
        sendCommandModel.DeviceModel = preferences.getString("TypeValue", "");  /*全局变量配置*/
        sendCommandModel.Token = preferences.getString("Access_Token", "");
        /*初始化标题栏*/
        initTitleBar();
        /*初始化内容*/
        initContent();
    }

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
        // The title comes from the "CommandName" preference and is blank if that key is missing.
        titleTextView.setText(preferences.getString("CommandName", ""));


    }

    public final void initContent() {
        AppUtils appUtils = new AppUtils();
        loadingDialog = appUtils.createLoadingDialog(context,context.getResources().getString(R.string.app_Loding));
        // Not cancelable, so the back key cannot hide it while a request runs; only onPostExecute
        // dismisses it.
        loadingDialog.setCancelable(false);

        phoneField = (EditText) findViewById(R.id.et_phone_num);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cmdCode = preferences.getString("CmdCode", "");
                // For any other stored CmdCode the click does nothing at all.
                if (cmdCode.equals("NB0B")) {//NB亲情号码指令
                    number = phoneField.getText().toString().trim();

                    // The text is trimmed first, so input made only of spaces counts as empty and
                    // shows the hint toast.
                    if(number.isEmpty()){
                        Toast.makeText(context, getString(R.string.family_number_str), Toast.LENGTH_SHORT).show();
                    }else {
                        task = new FamilyMemberTask();
                        // CmdCode is read again and passed as the task's only argument, which
                        // doInBackground copies into the model.
                        task.executeOnExecutor(Executors.newCachedThreadPool(), preferences.getString("CmdCode", ""));
                        loadingDialog.show();
                    }

                }
            }
        });

        // Example: a saved value "1,12345" splits into ["1","12345"] and the field shows "12345";
        // a value with no comma gives one element and the field stays empty.
        if (!preferences.getString(preferences.getString("CmdCode", "") + "CmdValue", "").equals("")) {
            String[] numberStr = preferences.getString(preferences.getString("CmdCode", "") + "CmdValue", "").split(",");
            if (numberStr.length > 1) {
                number = numberStr[1];
                phoneField.setText(number);
                Logger.logDebug(logTag,"亲情号码 numberStr[1]:" + number);
            }
        }
    }

    //作用  执行 set命令
    public class FamilyMemberTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... strings) {

            sendCommandModel.CmdCode = strings[0];

            paramsBuilder = new StringBuilder();
            // The "1," prefix plus the number gives, for example, "1,12345", the same comma form
            // initContent splits when it prefills.
            paramsBuilder.append("1,");
            paramsBuilder.append(number);
            sendCommandModel.Params = paramsBuilder.toString();

            Logger.logDebug(logTag, "-----sendCommandModel温度报警阀值设置：--------:" + sendCommandModel.toString());

            // Stored in the field so that onPostExecute parses the status code from the same
            // client instance that made this request.
            commandSender = new SendCommandClient();
            return commandSender.fetchSendCommand(sendCommandModel);
        }

        @Override
        public void onPostExecute(String result) {
            Logger.logDebug(logTag, "-result--" + result);
            // "NetworkError" is the result string for a failed request; any other result is
            // checked through the parsed status code.
            if (!result.equals("NetworkError")) {
                int statusCode = commandSender.parseStatusCode();
                if (statusCode == AppConstants.statusCodeDefault) {
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                    // The value is saved only on success, and commit writes it synchronously, so a
                    // failed send keeps the previous prefill.
                    preferences.edit().putString(preferences.getString("CmdCode", "") + "CmdValue", sendCommandModel.Params).commit();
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
            // Runs after every branch, so the dialog is closed whatever the outcome.
            loadingDialog.dismiss();
        }
    }
}
