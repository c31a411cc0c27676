/*
 * Sends a user-entered name and address to a device as a command and shows the outcome.
 * `initViews` loads the device id, model and token from the "globalvariable" preferences into a
 * single command model that the background task later completes and sends. Submit acts only when
 * the stored `CmdCode` is "NB10". It then runs `SendCommandTask` on a new cached thread pool,
 * which builds `Params` as "0|name|1|address" and calls the client. On success the sent `Params`
 * are saved under `CmdCode` + "CmdValue`, and `initContentViews` reads that key back to prefill
 * both fields.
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

public class NB_NameAndAddress extends BaseActivity {
    public SharedPreferences prefs;
    public Context context;
    public Dialog progressDialog;
    public ImageView backButton;
    public TextView titleView;
    public Button resetButton,submitButton;
    public EditText addressInput,nameInput;
    public String logTag = "devlog";
    public SendCommandClient client;
    public SendCommandModel command;
    public SendCommandTask task;
    public StringBuilder params;
    public String address,name;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_nb_name_and_address;
    }

    @Override
    public void initViews() {
        prefs = getSharedPreferences("globalvariable",MODE_PRIVATE);
        context = this;
        client = new SendCommandClient();
        command = new SendCommandModel();
        // -1 is the fallback when no "DeviceID" has been stored.
        command.DeviceId = prefs.getInt("DeviceID",-1);
        command.DeviceModel = prefs.getString("TypeValue","");
        command.Token = prefs.getString("Access_Token","");
        initTitleBar();
        initContentViews();
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    public final void initTitleBar() {
        backButton = (ImageView)findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView)findViewById(R.id.main_title_textview_left);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(prefs.getString("CommandName",""));
    }

    public final void initContentViews(){
        AppUtils appUtils = new AppUtils();
        // The dialog cannot be cancelled, so it stays up until `onPostExecute` dismisses it.
        progressDialog = appUtils.createProgressDialog(context, context.getResources().getString(R.string.app_Loding));
        progressDialog.setCancelable(false);
        addressInput = (EditText)findViewById(R.id.et_msg);
        nameInput = (EditText)findViewById(R.id.et_name);
        resetButton = (Button) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears only the address field; the name field is left unchanged.
                if (!addressInput.getText().toString().isEmpty()){
                    addressInput.setText("");
                }
            }
        });
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // For any other stored `CmdCode`, pressing submit does nothing at all.
              if (prefs.getString("CmdCode","").equals("NB10")){
                  address = addressInput.getText().toString().trim();
                  name = nameInput.getText().toString().trim();
                  // Name is checked first, so when both fields are empty only the name hint
                  // appears.
                  if (name.isEmpty()){
                      Toast.makeText(context,getString(R.string.hint_cmd_name),Toast.LENGTH_SHORT).show();
                  }else if (address.isEmpty()){
                      Toast.makeText(context,getString(R.string.hint_cmd_address),Toast.LENGTH_SHORT).show();
                  }else {
                      task = new SendCommandTask();
                      // Only the command code goes to the task; it reads `name` and `address` from
                      // the activity fields set just above.
                      task.executeOnExecutor(Executors.newCachedThreadPool(),prefs.getString("CmdCode",""));
                      progressDialog.show();
                  }
              }
          }
      });
        // The key is the command code with "CmdValue" appended, for example "NB10CmdValue", which
        // is the key written after a successful send.
        if (!prefs.getString(prefs.getString("CmdCode","")+"CmdValue","").equals("")){
            String CmdValue = prefs.getString(prefs.getString("CmdCode","")+"CmdValue","");
            if (CmdValue.length()>0){
                // The split expects the saved layout: "0|nm|1|addr" gives ["0","nm","1","addr"],
                // so index 1 is the name and index 3 the address.
                String[] Values = CmdValue.split("\\|");
                String name = Values[1];
                String address = Values[3];
                addressInput.setText(address);
                nameInput.setText(name);
            }
        }
    }

    /*网络访问后台服务*/

    public class SendCommandTask extends AsyncTask<String, Integer, String>{
        @Override
        public String doInBackground(String... params) {
            // The code is written into the shared command model, which already holds the id, model
            // and token from `initViews`.
            command.CmdCode = params[0];
            // A new builder is made on each run, so an earlier send's values are not appended
            // again.
            NB_NameAndAddress.this.params = new StringBuilder();
            NB_NameAndAddress.this.params.append("0|"+name);
            NB_NameAndAddress.this.params.append("|1|"+address);
            command.Params = NB_NameAndAddress.this.params.toString();
            Logger.logDebug(logTag,"-----下行设备姓名和地址：--------:"+command.toString());
            // The new client is stored in the field so that `onPostExecute` parses the status of
            // this request's response.
            client = new SendCommandClient();
            return client.fetchSendCommand(command);
        }

        @Override
        public void onPostExecute(String result) {
            Logger.logDebug(logTag, "-result--" + result);
            // A result of exactly "NetworkError" skips status parsing and shows the network error
            // toast instead.
            if (!result.equals("NetworkError")){
                int StatusCode = client.parseStatusCode();
                if (StatusCode == AppConstants.statusCodeDefault.intValue()) {
                    Toast.makeText(context,context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                    // The saved value is only stored on the default status code, and it is the
                    // exact `Params` string that was sent. It is keyed by the current `CmdCode`.
                    prefs.edit().putString(prefs.getString("CmdCode", "") + "CmdValue", command.Params).commit();
                }else if(StatusCode == AppConstants.statusCode1800.intValue()){
                    Toast.makeText(context,context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
                }else if(StatusCode == AppConstants.statusCode1801.intValue()){
                    Toast.makeText(context,context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
                }else if(StatusCode == AppConstants.statusCode1802.intValue()){
                    Toast.makeText(context,context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context,context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(context,context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Dismissal runs after every branch, so the non-cancellable dialog always closes.
            progressDialog.dismiss();
        }
    }
}
