/*
 * Lets the user type a short message and send it to the current device as a command, with an extra
 * number field when the command code is "1204". User, token, device id and model are loaded once
 * from the shared preferences into a base request model. Each send click sets the command code and
 * parameters and starts a new task. The task copies that model on the UI thread, performs the
 * request with its own client and reports the status code through a toast. A text watcher keeps a
 * remaining-characters hint under the message field.
 */
package com.privovik.aiday.aboutDevice;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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

public class SendSmsActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleText;// action bar标题文本显示控件
    private EditText contentEdit;

    private TextView warningText;
    private TextView sendButton;

    private RelativeLayout numberLayout;
    private EditText numberEdit;
    private Context context;
    private SharedPreferences prefs;
    private SendCommandClient service;
    private SendCommandModel commandModel;
    private SendSmsTask sendTask;
    private Dialog loadingDialog;
    /**
     * Recomputes the hint on every change as 35 minus the current length; with 12 characters typed
     * the hint shows 23.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            // remaining characters out of 35
            int count = 35;
            warningText.setText(getResources().getString(R.string.OrderSet_0038_input_tips1) + (count - s.length())
                    + getResources().getString(R.string.OrderSet_0038_input_tips2));
        }

        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        }

        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void initViews() {
        // initData opens prefs and must run before initTitleBar, which reads the command name from
        // them.
        initData();
        initTitleBar();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.send_sms_layout;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initTitleBar() {
        //初始化返回键
        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        //初始化返回键监听事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //初始化ACTION BAR 标签
        titleText = (TextView) findViewById(R.id.main_title_textview_left);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(prefs.getString("CommandName", ""));
        Logger.logDebug("appdebug","--SendSmsActivity---"+prefs.getString("CommandName", ""));
    }

    private void initData() {
        context = this;
        prefs = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        service = new SendCommandClient();
        commandModel = new SendCommandModel();
        // Missing ids default to -1 and missing strings to empty; the request is built from these
        // values as they are.
        commandModel.UserId = prefs.getInt("UserID", -1);
        commandModel.Token = prefs.getString("Access_Token", "");
        commandModel.DeviceId = prefs.getInt("DeviceID", -1);
        commandModel.DeviceModel = prefs.getString("TypeValue", "");
        sendTask = new SendSmsTask();
        numberLayout = (RelativeLayout) findViewById(R.id.Number_RelativeLayout);
        // The number row is made visible only for command "1204"; for other codes its visibility
        // stays as the layout sets it.
        if(prefs.getString("CmdCode", "").equals("1204")){
            numberLayout.setVisibility(View.VISIBLE);
        }
        numberEdit = (EditText) findViewById(R.id.Number_EditText);
        contentEdit = (EditText) findViewById(R.id.send_message);
        warningText = (TextView) findViewById(R.id.message_warming);

        sendButton = (TextView) findViewById(R.id.send_button);
        contentEdit.addTextChangedListener(textWatcher);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(prefs.getString("CmdCode","").equals("1204")){
                    // Both message and number must be non-blank after trimming; otherwise a
                    // generic empty-input toast is shown and nothing is sent.
                    if(!contentEdit.getText().toString().trim().equals("") &&!numberEdit.getText().toString().trim().equals("")){
                        commandModel.CmdCode = prefs.getString("CmdCode", "");
                        // Parameters join number and message with a comma: number 5551234 and text
                        // hi give "5551234,hi".
                        commandModel.Params = numberEdit.getText().toString().trim()+","+contentEdit.getText().toString().trim();
                        sendTask = new SendSmsTask();
                        // Each click builds a new task, since an AsyncTask runs only once, and
                        // gives it a new cached pool, so repeated clicks can run requests side by
                        // side.
                        sendTask.executeOnExecutor(Executors.newCachedThreadPool());
                        loadingDialog.show();
                    }else {
                        Toast.makeText(context, R.string.app_EnterEmpte, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if(!contentEdit.getText().toString().trim().equals("")){
                        commandModel.CmdCode = prefs.getString("CmdCode", "");
                        // Other command codes send only the trimmed message text.
                        commandModel.Params = contentEdit.getText().toString().trim();
                        sendTask = new SendSmsTask();
                        sendTask.executeOnExecutor(Executors.newCachedThreadPool());
                        loadingDialog.show();
                    }else {
                        Toast.makeText(context, R.string.OrderSet_0038_input_tips, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Created inside initData, so the dialog exists before any click can call show().
        AppUtils appUtil = new AppUtils();
        loadingDialog = appUtil.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        // Cancelable here, so the user can close it early; onPostExecute still dismisses it when
        // the request ends.
        loadingDialog.setCancelable(true);
    }
    public class SendSmsTask extends AsyncTask<String, Integer, String> {
        /**
         * Each task owns its client and model, so parseStatusCode reads the status of this request
         * even when several run at once.
         */
        private final SendCommandClient client = new SendCommandClient();
        private final SendCommandModel model = new SendCommandModel();

        @Override
        public void onPreExecute() {
            // onPreExecute runs on the UI thread before the background step, so this copy keeps
            // the command code and params of the click that started the task; later clicks that
            // rewrite commandModel do not change it.
            model.UserId = commandModel.UserId;
            model.Token = commandModel.Token;
            model.DeviceId = commandModel.DeviceId;
            model.DeviceModel = commandModel.DeviceModel;
            model.CmdCode = commandModel.CmdCode;
            model.Params = commandModel.Params;
        }

        @Override
        public String doInBackground(String... sendcode) {
            Logger.logDebug("appdebug","-SendSmsActivity--" + model.toString());
            return client.fetchSendCommand(model);
        }

        @Override
        public void onPostExecute(String result) {
            Logger.logDebug("appdebug","--result--" + result);
            // The result "NetworkError" marks a failed call; any other result has its status code
            // checked, with the default code as success and 1800 to 1802 given their own messages.
            if(!result.equals("NetworkError")){
                int statusCode = client.parseStatusCode();
                if (statusCode == AppConstants.statusCodeDefault){
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess),Toast.LENGTH_LONG).show();
                }else if (statusCode == AppConstants.statusCode1800){
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1800),Toast.LENGTH_SHORT).show();
                }else if (statusCode == AppConstants.statusCode1801){
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1801),Toast.LENGTH_SHORT).show();
                }else if (statusCode == AppConstants.statusCode1802){
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1802),Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure),Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
            }

            // Dismissed after every outcome, including network failure.
            loadingDialog.dismiss();
        }
    }
}
