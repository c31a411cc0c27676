/*
 * Sends a command carrying a phone number and a message for the current device, and remembers what
 * was last sent successfully. Device id, model and token are read from the shared preferences into
 * one request model when the screen opens. The send button fills in the command code and
 * parameters and hands the model to a background task. The task's result picks a toast. On success
 * the parameters are saved under the command code plus "CmdValue", the same key the form reads to
 * prefill itself next time.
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

public class SendMsgActivity extends BaseActivity {
  private ImageView backButton;
  private Button submitButton;
  private Button resetButton;
  private EditText phoneEdit;
  private EditText msgEdit;
  private TextView titleText;
  private String logTag = "appdebug";
  private Context context;
  private SharedPreferences prefs;
  private SendCommandClient service;
  private SendCommandTask sendTask;
  private SendCommandModel commandModel;
  private Dialog loadingDialog;
  private StringBuilder paramsBuilder;
  /**
   * Together with content, filled by the submit click on the UI thread and read by the task's
   * background step to build Params.
   */
  private String phone;
  private String content;

  @Override public void initViews() {
    // Preferences must be opened and the model filled before the title bar and form are set up,
    // since both read prefs and the task sends this model.
    prefs = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
    context = this;
    service = new SendCommandClient();
    commandModel = new SendCommandModel();
    commandModel.DeviceId = prefs.getInt("DeviceID", -1);
    commandModel.DeviceModel = prefs.getString("TypeValue", "");
    commandModel.Token = prefs.getString("Access_Token", "");
    String imei = prefs.getString("IMEI", "");
    initTitleBar();
    initContentViews();
  }

  private void initTitleBar() {
    // 初始化返回键
    backButton = (ImageView) findViewById(R.id.main_title_button_left);
    backButton.setImageResource(R.drawable.app_back);
    backButton.setVisibility(View.VISIBLE);
    // 初始化返回键监听事件
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    // 初始化ACTION BAR 标签
    titleText = (TextView) findViewById(R.id.main_title_textview_left);
    titleText.setVisibility(View.VISIBLE);
    titleText.setText(prefs.getString("CommandName", ""));
  }

  private void initContentViews() {
    AppUtils appUtil = new AppUtils();
    loadingDialog = appUtil.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
    // Not cancelable, so it covers the screen until onPostExecute dismisses it, which happens in
    // every result branch.
    loadingDialog.setCancelable(false);
    msgEdit = (EditText) findViewById(R.id.et_msg);
    phoneEdit = (EditText) findViewById(R.id.et_phone);

    resetButton = (Button) findViewById(R.id.btn_reset);
    resetButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (!msgEdit.getText().toString().isEmpty()) {
          msgEdit.setText("");
        }
        if (!phoneEdit.getText().toString().isEmpty()) {
          phoneEdit.setText("");
        }
      }
    });

    submitButton = (Button) findViewById(R.id.btn_submit);
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Clicks do nothing unless the current command code is "8099"; the phone is checked before
        // the message, so only the first missing field is reported.
        if (prefs.getString("CmdCode", "").equals("8099")) {
          content = msgEdit.getText().toString().trim();
          phone = phoneEdit.getText().toString().trim();
          if (phone.isEmpty()) {
            Toast.makeText(context, getString(R.string.PersonalCenter_PhoneNumber_EnterTips), Toast.LENGTH_SHORT).show();
          } else if (content.isEmpty()) {
            Toast.makeText(context, getString(R.string.input_deviceName), Toast.LENGTH_SHORT).show();
          } else {
            sendTask = new SendCommandTask();
            // A fresh task is needed per click because an AsyncTask instance runs only once; the
            // command code is passed as the task's only parameter.
            sendTask.executeOnExecutor(Executors.newCachedThreadPool(), prefs.getString("CmdCode", ""));
            loadingDialog.show();
          }
        }
      }
    });
    // saved value is "phone,title,message"
    if(!prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "").equals("")){
      content = prefs.getString(prefs.getString("CmdCode", "") +"CmdValue", "");
      if(!content.isEmpty()){
        // Limit 3 keeps commas inside the message: "555,T,hi, there" splits into "555", "T" and
        // "hi, there". A value without commas fills only the phone field.
        String[] info = content.split(",", 3);
        String phone = info[0];
        phoneEdit.setText(phone);
        String msg = info.length > 2 ? info[2] : "";
        msgEdit.setText(msg);
      }
    }

  }

  public class SendCommandTask extends AsyncTask<String, Integer, String> {
    @Override public String doInBackground(String... sendcode) {
      commandModel.CmdCode = sendcode[0];
      paramsBuilder = new StringBuilder();
      // Params take the form "phone,<fixed label>,message", the layout that the prefill splits
      // back apart.
      paramsBuilder.append(phone + ",");
      paramsBuilder.append("标题" + ",");
      paramsBuilder.append(content);
      commandModel.Params = paramsBuilder.toString();
      Logger.logDebug(logTag, "-----sendCommandModel温度报警阀值设置：--------:" + commandModel.toString());
      // Replacing the client here means parseStatusCode in onPostExecute reads the response of
      // this request.
      service = new SendCommandClient();
      return service.fetchSendCommand(commandModel);
    }

    @Override public void onPostExecute(String result) {
      Logger.logDebug(logTag, "-result--" + result);
      // The string "NetworkError" marks a failed call; any other result is treated as a response
      // whose status code decides the toast.
      if (!result.equals("NetworkError")) {
        int statusCode = service.parseStatusCode();
        // The default code means success, 1800 to 1802 each get their own message, and every other
        // code counts as a failed send.
        if (statusCode == AppConstants.statusCodeDefault) {
          Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
          // Only a successful send is remembered, keyed by command code, for the prefill in
          // initContentViews.
          prefs.edit().putString(prefs.getString("CmdCode", "") + "CmdValue", commandModel.Params).commit();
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
      loadingDialog.dismiss();
    }
  }

  @Override public int getLayoutResId() {
    return R.layout.activity_sendmsg;
  }

  @Override public int getStatusBarViewId() {
    return R.id.ll_bar;
  }
}
