/*
 * Runs a password-recovery screen. The submit handler requires a non-empty user name and email and
 * checks the email against a pattern, then starts a FindPasswordTask and shows a cancelable
 * loading dialog. Off the main thread, the task builds a FindPasswordModel from both fields plus a
 * stored token and sends it through FindPasswordClient. Back on the main thread, it shows a toast
 * chosen from the network outcome and status code, then closes the dialog. The task, client and
 * model live in fields shared by the activity and the task, so initViews must run before any
 * submit.
 */
package com.privovik.aiday.aboutUser;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.FindPasswordClient;
import app.util.AppConstants;
import app.util.AppUtils;

import com.privovik.Model.FindPasswordModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordActivity extends BaseActivity {
    public Context activityContext;
    public EditText userNameEdit,emailEdit;
    public ImageView backButton;
    public TextView titleView;
    public Button submitButton;
    public Dialog loadingDialog;

    /**
     * Holds the latest task so the dialog's cancel listener can reach it. A new instance is made
     * on each accepted submit because an AsyncTask can be executed only once.
     */
    public FindPasswordTask task;
    public FindPasswordClient requestService;
    public FindPasswordModel model;
    public SharedPreferences prefs;

    @Override
    public int getLayoutResId() {

        return R.layout.find_password_view;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public void initViews() {
        activityContext = this;
        prefs = getSharedPreferences("globalvariable", MODE_PRIVATE);
        // This first instance is never executed. It only gives the cancel listener a non-null
        // target before the first submit.
        task = new FindPasswordTask();

        model = new FindPasswordModel();
        requestService = new FindPasswordClient();
        setUpViews();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    public void setUpViews() {
        loadingDialog = (new AppUtils()).createLoadingDialog(activityContext,
                activityContext.getResources().getString(
                        R.string.app_Loding));
        // Cancelling the dialog, for example with the back key, calls cancel(true). A cancelled
        // AsyncTask gets onCancelled instead of onPostExecute, so no result toast appears.
        loadingDialog.setCancelable(true);
        loadingDialog
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        task.cancel(true);
                    }
                });

        backButton= (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });
        titleView = (TextView) findViewById(R.id.main_title_textview_left);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(activityContext.getResources().getString(
                R.string.FindPassword_Title));
        submitButton=(Button) findViewById(R.id.FindPassword_Button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Only an exact empty string is rejected here. Whitespace-only input passes this
                // check and goes on to the email pattern.
                if (userNameEdit.getText().toString().equals("") || emailEdit.getText().toString().equals(""))
                    Toast.makeText(activityContext,
                            activityContext.getString(R.string.app_EnterEmpte),
                            Toast.LENGTH_SHORT).show();
                else if (!isValidEmail(emailEdit.getText().toString())) {
                    Toast.makeText(activityContext,
                            activityContext.getString(R.string.app_EmailError_Tips),
                            Toast.LENGTH_SHORT).show();
                } else {
                    task = new FindPasswordTask();
                    // Executing on its own cached pool keeps this request from waiting behind
                    // other AsyncTasks on the default serial executor.
                    task.executeOnExecutor(Executors.newCachedThreadPool());
                    loadingDialog.show();
                }

            }

        });
        // These fields are assigned after the click listener is attached. That order works because
        // the listener reads them only when a click happens.
        userNameEdit = (EditText) findViewById(R.id.UserName_EditText);
        emailEdit = (EditText) findViewById(R.id.Email_EditText);


    }
    //验证Email的有效性
    public  boolean isValidEmail(String email){
        boolean isValid = false;

        String expression = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";

        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }


    public class FindPasswordTask extends
            AsyncTask<Integer, Integer, String> {


        @Override
        public String doInBackground(Integer... arg0) {
            // 在后台线程发送请求
            requestService=new FindPasswordClient();
            model=new FindPasswordModel();
            model.Username=userNameEdit.getText().toString();
            model.Email=emailEdit.getText().toString();
            // Falls back to an empty token when no "Access_Token" entry is stored under
            // "globalvariable".
            model.Token=prefs.getString("Access_Token","");
            return requestService.fetchFindPassword(model);

        }

        @Override
        public void onPostExecute(String result) {

            // The client's "NetworkError" result means the server could not be reached, so no
            // status code is examined.
            if (!result.equals("NetworkError")) { // 成功取得请求内容
                // intValue unboxes each constant, so the test compares numbers, not Integer
                // references. parseStatusCode is called again for each branch that is tested.
                if (requestService.parseStatusCode()==AppConstants.statusCodeDefault.intValue()) {
                    Toast.makeText(
                            activityContext,
                            activityContext.getResources().getString(
                                    R.string.FindPassword_Success),
                            Toast.LENGTH_SHORT).show();

                } else if (requestService.parseStatusCode()==AppConstants.statusCode1000.intValue()) {

                    Toast.makeText(
                            activityContext,
                            activityContext.getResources().getString(
                                    R.string.app_State_1000),
                            Toast.LENGTH_SHORT).show();

                } else if (requestService.parseStatusCode()==AppConstants.statusCode1005.intValue()) {
                    Toast.makeText(
                            activityContext,
                            activityContext.getResources().getString(
                                    R.string.app_State_1005),
                            Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(
                            activityContext,
                            activityContext.getResources().getString(
                                    R.string.FindPassword_Failure),
                            Toast.LENGTH_SHORT).show();

                }

            } else { // 网络有问题，无法访问服务器

                Toast.makeText(
                        activityContext,
                        activityContext.getResources().getString(
                                R.string.app_NetworkError),
                        Toast.LENGTH_SHORT).show();
            }

            // Runs after every toast branch, so the dialog closes whatever the outcome.
            loadingDialog.dismiss(); // 关闭忙任务浮层
        }

    }
}
