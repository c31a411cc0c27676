/*
 * Lets a user who came in through a third-party sign-in link that identity to an existing account
 * by entering a login name and password. onCreate loads the pending third-party identity from the
 * "globalvariable" preferences into a ValidateThirdModel. The bind button adds the typed
 * credentials to that model and starts a BindingTask. The task sends the model in the background,
 * then on the main thread stores the returned user or device details, token and third-party
 * identity back into the same preferences. The loading dialog is shown while a task runs, and
 * cancelling the dialog cancels the task held in bindingTask.
 */
package com.privovik.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.network.request.BindThirdPartyApi;
import app.util.AppConstants;
import app.util.AppUtils;

import com.privovik.Model.LoginDeviceInfoModel;
import com.privovik.Model.LoginUserInfoModel;
import com.privovik.Model.ValidateThirdModel;
import com.privovik.Model.ValidateThirdReturnModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutUser.LoginActivity;
import com.privovik.aiday.addDevice.WaitActivity;
import com.privovik.aiday.nav.MainActivity;
import com.privovik.application.SysApplication;

import java.util.concurrent.Executors;

public class BindingOldAccountFragment extends Fragment
{

    public Context context;

    public EditText userNameEdit;
    public EditText passwordEdit;
    public Button   bindButton;

    public SharedPreferences preferences;
    /**
     * Request body: the third-party fields are filled in onCreate, and LoginName and Password are
     * set on each valid click.
     */
    public ValidateThirdModel thirdModel;

    /**
     * Holds the most recently started task, so the dialog's cancel listener reaches the one in
     * flight.
     */
    public BindingTask bindingTask;
    /**
     * Replaced by each task's doInBackground, and onPostExecute parses the response from that same
     * instance.
     */
    public BindThirdPartyApi requestHelper;

    public Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = getActivity();
        preferences = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        // Created up front so the cancel listener below has a task to cancel even before the first
        // click.
        bindingTask = new BindingTask();

        requestHelper = new BindThirdPartyApi();
        thirdModel = new ValidateThirdModel();

        // Missing keys fall back to an empty string, or -1 for ThirdType, and the model is sent
        // with those values.
        thirdModel.ThirdID = preferences.getString("ThirdID", "");
        thirdModel.ThirdType = preferences.getInt("ThirdType", -1);
        thirdModel.ThirdName = preferences.getString("ThirdName", "");
        thirdModel.ThirdImg = preferences.getString("ThirdImg", "");

        loadingDialog = new AppUtils().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialogInterface)
            {
                // Reads the field at cancel time, so it stops whichever task the last click
                // started. A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the
                // result handling below is skipped.
                bindingTask.cancel(true);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.binding_old_account_view, null);

        initViews(view);

        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public void initViews(View view)
    {
        userNameEdit = view.findViewById(R.id.UserName_EditText);
        passwordEdit = view.findViewById(R.id.Password_EditText);
        bindButton = view.findViewById(R.id.Binding_Button);

        bindButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only one message is shown per click: an empty name is reported before the
                // password is checked, and nothing is sent until both are non-empty.
                if (userNameEdit.getText().toString().equals(""))
                {
                    Toast.makeText(context, R.string.Login_Account_Empty, Toast.LENGTH_SHORT).show();
                }
                else if (passwordEdit.getText().toString().equals(""))
                {
                    Toast.makeText(context, R.string.Login_Password_Empty, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    thirdModel.LoginName = userNameEdit.getText().toString();
                    thirdModel.Password = passwordEdit.getText().toString();

                    // A fresh task on every send, because an AsyncTask instance can be executed
                    // only once.
                    bindingTask = new BindingTask();
                    // Runs on a new cached thread pool instead of AsyncTask's shared serial
                    // executor. The dialog is shown right after, on the main thread.
                    bindingTask.executeOnExecutor(Executors.newCachedThreadPool());
                    loadingDialog.show();
                }
            }
        });
    }

    public class BindingTask extends AsyncTask<String, String, String>
    {
        @Override
        public String doInBackground(String... params)
        {
            // A fresh helper per request, so the parse calls in onPostExecute never read an
            // earlier response.
            requestHelper = new BindThirdPartyApi();
            return requestHelper.send(thirdModel);
        }

        @Override
        public void onPostExecute(String result)
        {
            // A "NetworkError" result only shows a toast, and no result code is parsed.
            if ("NetworkError".equals(result))
            {
                Toast.makeText(context, R.string.app_NetworkError, Toast.LENGTH_SHORT).show();
            }
            else if (requestHelper.parseResultCode() == AppConstants.statusCodeDefault)
            {
                // Login type 0 carries a user profile and type 1 a device. Both branches fall
                // through to the shared writes after them.
                if (requestHelper.parseLoginType() == AppConstants.statusCode0)
                {
                    LoginUserInfoModel model = requestHelper.parseLoginUserInfo();

                    preferences.edit()
                            .putInt("UserID", model.Item.UserId)
                            .putString("UserName", model.Item.Username)
                            .putString("LoginName", model.Item.LoginName)
                            .putString("UserHeadImage", model.Item.Avatar)
                            .putString("AppDownloadURL", model.Item.CodeUrl)
                            .putString("UserEmail", model.Item.Email)
                            .putString("TimeZone", model.Item.Timezone)
                            .putInt("DeviceCount", model.Item.DeviceCount)
                            .commit();

                    // With one or more devices, the login screen and this activity are closed and
                    // MainActivity opens. With zero devices, only this activity is closed,
                    // WaitFormMark is set to "Login" and WaitActivity opens.
                    if (model.Item.DeviceCount > 0)
                    {
                        // Requires LoginActivity.currentInstance to be set, otherwise this throws
                        // before the current activity is finished.
                        LoginActivity.currentInstance.finish();
                        getActivity().finish();
                        AppUtils.openActivity(context, MainActivity.class);
                    }
                    else
                    {
                        getActivity().finish();
                        preferences.edit().putString("WaitFormMark", "Login").commit();
                        AppUtils.openActivity(context, WaitActivity.class);
                    }
                }
                else if (requestHelper.parseLoginType() == AppConstants.statusCode1)
                {
                    LoginDeviceInfoModel model = requestHelper.parseDeviceInfo();

                    preferences.edit()
                            .putInt("DeviceID", model.Item.DeviceId)
                            .putString("DeviceName", model.Item.DeviceName)
                            .putString("LoginName", model.Item.LoginName)
                            .putString("TimeZone", model.Item.Timezone)
                            .commit();
                }

                // Runs for every success code, whatever the login type. It stores the login type
                // and access token, and replaces the third-party values read in onCreate with the
                // ones the server returned.
                ValidateThirdReturnModel model = requestHelper.parseThirdReturn();

                preferences.edit()
                        .putInt("LoginType", requestHelper.parseLoginType())
                        .putString("Access_Token", requestHelper.parseAccessToken())
                        .putInt("ThirdType", model.ThirdParty.ThirdType)
                        .putString("ThirdName", model.ThirdParty.ThirdName)
                        .putString("ThirdID", model.ThirdParty.ThirdID)
                        .putString("ThirdImg", model.ThirdParty.ThirdImg)
                        .commit();

                SysApplication.getInstance().resetAlias();
            }
            else if (requestHelper.parseResultCode() == AppConstants.statusCode1000)
            {
                // Codes 1000, 1004 and 1700 each show their own message, and any other code shows
                // the generic binding failure.
                Toast.makeText(context, context.getResources().getString(R.string.app_State_1000), Toast.LENGTH_SHORT).show();
            }
            else if (requestHelper.parseResultCode() == AppConstants.statusCode1004)
            {
                Toast.makeText(context, context.getResources().getString(R.string.app_State_1004), Toast.LENGTH_SHORT).show();
            }
            else if (requestHelper.parseResultCode() == AppConstants.statusCode1700)
            {
                Toast.makeText(context, context.getResources().getString(R.string.app_State_1700), Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(context, context.getResources().getString(R.string.BindingAccount_Failure), Toast.LENGTH_SHORT).show();
            }

            // Reached on every outcome of a task that was not cancelled, so the dialog closes
            // after any response.
            loadingDialog.dismiss();
        }
    }
}
