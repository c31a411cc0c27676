/*
 * Runs a registration screen: it checks the form fields, posts them on a background task and, on
 * success, saves the returned account and token in shared preferences and opens the device-adding
 * screen. initViews must run first, because it creates the preferences, task, model and API
 * objects before initContentViews wires the views. The confirm button checks fields in a fixed
 * order and shows only the first failing message, while focus listeners give the same hints
 * earlier as each field loses focus. RegisterTask reads the fields on its worker thread, and its
 * result handler picks a message by result code and then dismisses the loading dialog.
 */
package com.privovik.aiday.aboutUser;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.RegisterApi;
import app.util.AppConstants;
import app.util.ActivityStack;
import app.util.AppUtils;

import com.privovik.Model.RegisterModel;
import com.privovik.aiday.R;
import com.privovik.aiday.addDevice.AddDeviceActivity;
import com.privovik.application.SysApplication;
import com.privovik.custom.BaseActivity;

import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {
    /**
     * Static handle to the screen, assigned in initViews.
     */
    public static RegisterActivity Instance = null;
    public Context context;
    public SharedPreferences preferences;

    public ImageView backButton;
    public TextView titleTextView;
    public ImageView confirmButton;

    public EditText userNameEditText;
    public EditText passwordEditText;
    public EditText passwordAgainEditText;
    public EditText emailEditText;
    public EditText phoneNumEditText;

    public Dialog loadingDialog;
    public RegisterApi registerApi;
    public RegisterModel registerModel;
    /**
     * Replaced with a new task on every submit because an AsyncTask can be executed only once; the
     * dialog's cancel listener always targets whichever task is current.
     */
    public RegisterTask registerTask;


    @Override
    public int getLayoutResId() {
        return R.layout.register_view;
    }

    @Override
    public void initViews() {
        RegisterActivity.Instance = this;
        context = this;
        // Private preferences file that receives the login details after a successful
        // registration.
        preferences = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        // This first task is never executed; it gives the cancel listener a non-null task before
        // the first submit.
        registerTask = new RegisterTask();
        registerModel = new RegisterModel();
        registerApi = new RegisterApi();

        // Must follow the assignment of context, since the loading dialog and toasts are built
        // from it.
        initContentViews();
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initContentViews() {

        //加载
        AppUtils au = new AppUtils();
        loadingDialog = au.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        // A cancelable dialog lets the back key dismiss it, which fires the listener below.
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute, so
                // no success handling or navigation happens for a cancelled request.
                registerTask.cancel(true);
            }
        });
        //标题栏
        backButton = (ImageView) this.findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });

        titleTextView = (TextView) this.findViewById(R.id.main_title_textview_left);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(context.getResources().getString(R.string.Register_Title));

        confirmButton = (ImageView) this.findViewById(R.id.main_title_button_right);
        confirmButton.setImageResource(R.drawable.app_tick);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure, so only one toast
                // appears per tap; the phone field is not checked here, only on focus loss.
                if (userNameEditText.getText().toString().equals("")) {
                    Toast.makeText(RegisterActivity.this.context, RegisterActivity.this.context.getString(R.string.Register_UserName_Empty), Toast.LENGTH_SHORT).show();
                } else if (passwordEditText.getText().toString().equals("")) {
                    Toast.makeText(RegisterActivity.this.context, RegisterActivity.this.context.getString(R.string.Register_Password_Empty), Toast.LENGTH_SHORT).show();
                } else if (passwordEditText.getText().toString().trim().length() > 0 && passwordEditText.getText().toString().trim().length() < 6) {
                    Toast.makeText(RegisterActivity.this.context, RegisterActivity.this.context.getString(R.string.app_notenough_pwd), Toast.LENGTH_SHORT).show();
                } else if (passwordAgainEditText.getText().toString().equals("")) {
                    Toast.makeText(RegisterActivity.this.context, RegisterActivity.this.context.getString(R.string.Register_PasswordAgain_Empty), Toast.LENGTH_SHORT).show();
                } else if (!passwordEditText.getText().toString().equals(passwordAgainEditText.getText().toString())) {
                    Toast.makeText(RegisterActivity.this.context, RegisterActivity.this.context.getString(R.string.Register_PasswordError_Tips), Toast.LENGTH_SHORT).show();
                } else if (emailEditText.getText().toString().equals("")) {
                    Toast.makeText(RegisterActivity.this.context, RegisterActivity.this.context.getString(R.string.Register_Email_Empty), Toast.LENGTH_SHORT).show();
                } else if (!isValidEmail(emailEditText.getText().toString())) {
                    Toast.makeText(RegisterActivity.this.context, RegisterActivity.this.context.getString(R.string.app_EmailError_Tips), Toast.LENGTH_SHORT).show();
                } else {
                    registerTask = new RegisterTask();
                    // Each submit starts its own cached thread pool instead of AsyncTask's default
                    // executor; the empty Integer array fills the unused params.
                    registerTask.executeOnExecutor(Executors.newCachedThreadPool(),new Integer[0]);
                    loadingDialog.show();
                }
            }
        });

        // The fields are looked up after the confirm listener is set, which works because the
        // listener reads them only when tapped.
        userNameEditText = (EditText) this.findViewById(R.id.UserName_EditText);
        passwordEditText = (EditText) this.findViewById(R.id.Password_EditText);
        passwordAgainEditText = (EditText) this.findViewById(R.id.PasswordAgain_EditText);
        emailEditText = (EditText) this.findViewById(R.id.Email_EditText);
        phoneNumEditText = (EditText) this.findViewById(R.id.Phone_EditText);


        // The focus listeners run only when a field loses focus and only show hints; they never
        // block the submit path.
        userNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int temp = userNameEditText.getText().toString().trim().length();
                    if (temp == 0) {
                        Toast.makeText(RegisterActivity.this.context, RegisterActivity.this.context.getString(R.string.Register_UserName_Empty), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // An empty phone number gets a hint here, although submit does not require one.
        phoneNumEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int temp = phoneNumEditText.getText().toString().trim().length();
                    if (temp == 0) {
                        Toast.makeText(RegisterActivity.this.context, RegisterActivity.this.context.getString(R.string.Register_PhoneNum_Empty), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String text = emailEditText.getText().toString().trim();
                    if (text.length() == 0) {
                        Toast.makeText(RegisterActivity.this.context, RegisterActivity.this.context.getString(R.string.Register_Email_Empty), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!isValidEmail(text)) {
                            Toast.makeText(RegisterActivity.this.context, RegisterActivity.this.context.getString(R.string.app_EmailError_Tips), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

        });

        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    int temp = passwordEditText.getText().toString().trim().length();
                    // Trimmed length 1 to 5 shows the too-short tip, and 0 shows the empty
                    // message; 6 or more shows nothing.
                    if (temp < 6 && temp > 0) {
                        Toast.makeText(RegisterActivity.this.context, RegisterActivity.this.context.getString(R.string.app_notenough_pwd), Toast.LENGTH_SHORT).show();
                    } else if (temp == 0) {
                        Toast.makeText(RegisterActivity.this.context, RegisterActivity.this.context.getString(R.string.Register_Password_Empty), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        passwordAgainEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Both values are trimmed here, so "abc123 " and "abc123" count as equal on
                    // focus loss but differ at submit.
                    String txt1 = passwordAgainEditText.getText().toString().trim();
                    String txt2 = passwordEditText.getText().toString().trim();
                    if (txt1.isEmpty()) {
                        Toast.makeText(RegisterActivity.this.context, RegisterActivity.this.context.getString(R.string.Register_PasswordAgain_Empty), Toast.LENGTH_SHORT).show();
                    } else if (!txt1.equals(txt2) && !txt1.isEmpty()) {
                        Toast.makeText(RegisterActivity.this.context, RegisterActivity.this.context.getString(R.string.Register_PasswordError_Tips), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * The Integer parameters are ignored; the String result is the raw response from postRegister.
     */
    public class RegisterTask extends AsyncTask<Integer, Integer, String> {
        /**
         * Suppresses the lint warning raised by reading EditText contents from the worker thread.
         */
        @SuppressLint("WrongThread")
        @Override
        public String doInBackground(Integer... arg0) {
            // Replaces the activity's API and model fields, so onPostExecute parses the response
            // from the same API object that sent the request.
            registerApi = new RegisterApi();
            registerModel = new RegisterModel();
            // The entered user name fills both Username and LoginName.
            registerModel.Username = userNameEditText.getText().toString();
            registerModel.LoginName = userNameEditText.getText().toString();
            registerModel.Password = passwordEditText.getText().toString();
            registerModel.Email = emailEditText.getText().toString();
            registerModel.ContactPhone = phoneNumEditText.getText().toString();

            return registerApi.postRegister(registerModel);
        }

        @Override
        public void onPostExecute(String result) {
            // Only the literal "NetworkError" counts as a network failure; any other string goes
            // on to result-code parsing.
            if (!result.equals("NetworkError")) {
                // The default status code means success; 1001 and 3800 have their own messages,
                // and any other code shows the generic registration error.
                if (registerApi.parseResultCode() == AppConstants.statusCodeDefault) {
                    Toast.makeText(RegisterActivity.this.context, R.string.Register_Success, Toast.LENGTH_SHORT).show();
                    // Stores the typed account and password, the user fields parsed from the
                    // response, "Register" markers, a device count of 0, login type 0, third type
                    // -1 and the parsed token; commit writes synchronously, so these values are
                    // saved before the next screen opens.
                    preferences.edit()
                            .putString("LoginAccount", userNameEditText.getText().toString())
                            .putString("LoginPassword", passwordEditText.getText().toString())
                            .putInt("UserID", RegisterActivity.this.registerApi.parseRegisterUser().User.UserId)
                            .putString("UserName", RegisterActivity.this.registerApi.parseRegisterUser().User.Username)
                            .putString("LoginName", RegisterActivity.this.registerApi.parseRegisterUser().User.LoginName)
                            .putString("UserHeadImage", RegisterActivity.this.registerApi.parseRegisterUser().User.Avatar)
                            .putString("UserEmail", RegisterActivity.this.registerApi.parseRegisterUser().User.Email)
                            .putString("TimeZone", RegisterActivity.this.registerApi.parseRegisterUser().User.Timezone)
                            .putString("RoleFormMark", "Register")
                            .putString("DeviceInformationFormMark", "Register")
                            .putInt("DeviceCount", 0)
                            .putInt("LoginType", 0)
                            .putString("Access_Token", RegisterActivity.this.registerApi.parseToken())
                            .putInt("ThirdType", -1)
                            .commit();
                    // Opens the device-adding screen first and then calls finishAll on the shared
                    // activity stack.
                    AppUtils.openActivity(RegisterActivity.this.context, AddDeviceActivity.class);
                    ActivityStack.getInstance().finishAll();
                } else if (registerApi.parseResultCode() == AppConstants.statusCode1001) {
                    Toast.makeText(RegisterActivity.this.context, RegisterActivity.this.context.getResources().getString(R.string.Register_UserNameExist), Toast.LENGTH_SHORT).show();
                }
                else if (registerApi.parseResultCode() == AppConstants.statusCode3800) {
                    Toast.makeText(RegisterActivity.this.context, RegisterActivity.this.context.getResources().getString(R.string.app_State_3800), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RegisterActivity.this.context, RegisterActivity.this.context.getResources().getString(R.string.Register_Error), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(RegisterActivity.this.context, RegisterActivity.this.context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }

            // Runs after every branch above, so the dialog closes on success, on error codes and
            // on network failure.
            loadingDialog.dismiss();
        }

    }

    /**
     * Requires the whole string to match: a local part of letters, digits, "_", "-" or ".", then
     * "@", then either a bracketed numeric prefix or one or more dot-ended labels, ending in two
     * or more letters or one to three digits, with an optional "]".
     */
    public boolean isValidEmail(String email) {
        String check = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";
        // The pattern is compiled again on every call, including each focus change on the email
        // field.
        Pattern regex = Pattern.compile(check);
        Matcher matcher = regex.matcher(email);
        return matcher.matches();

    }

}
