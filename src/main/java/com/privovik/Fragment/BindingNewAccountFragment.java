/*
 * Registers a new account that carries the third-party identity (ThirdID, ThirdType, ThirdName,
 * ThirdImg) stored in the shared globalvariable preferences. onCreate copies that identity into
 * one RegisterModel. The button checks the form, adds the name and password, and starts a
 * RegisterTask while a loading dialog is shown. On the main thread, the task's result either
 * stores the returned user, token and third-party data and moves on to WaitActivity, or toasts the
 * reason it failed.
 */
package com.privovik.Fragment;

import android.app.Dialog;
import android.content.Context;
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

import app.network.request.RegisterApi;
import app.util.AppConstants;
import app.util.AppUtils;

import com.privovik.Model.RegisterModel;
import com.privovik.Model.UserInfoModel;
import com.privovik.Model.ValidateThirdReturnModel;
import com.privovik.aiday.R;
import com.privovik.aiday.addDevice.WaitActivity;
import com.privovik.application.SysApplication;

import java.util.concurrent.Executors;

/**
 * Makes a new account that carries the third-party identity stored in preferences, then stores the
 * session the server returns and moves on, as the old-account page beside it does.
 */
public class BindingNewAccountFragment extends Fragment
{
    public Context context;

    public EditText userNameEdit;
    public EditText passwordEdit;
    public EditText passwordAgainEdit;

    public SharedPreferences preferences;
    /**
     * Built once per fragment with the stored identity; each valid tap overwrites only Username,
     * LoginName and Password, so a retry reuses the same identity.
     */
    public RegisterModel registerModel;
    /**
     * Replaced by each RegisterTask in the background and read by that task's onPostExecute, which
     * parses the reply kept inside it.
     */
    public RegisterApi registerApi;

    public Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        context = getActivity();
        preferences = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        registerModel = new RegisterModel();
        registerModel.ThirdID = preferences.getString("ThirdID", "");
        // -1 when no third-party type is stored; the string fields default to empty text.
        registerModel.ThirdType = preferences.getInt("ThirdType", -1);
        registerModel.ThirdName = preferences.getString("ThirdName", "");
        registerModel.ThirdImg = preferences.getString("ThirdImg", "");

        // Built once here and shown for each submit; RegisterTask dismisses it on every outcome.
        loadingDialog = new AppUtils().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.binding_new_account_view, null);

        userNameEdit = view.findViewById(R.id.UserName_EditText);
        passwordEdit = view.findViewById(R.id.Password_EditText);
        passwordAgainEdit = view.findViewById(R.id.PasswordAgain_EditText);
        Button bindButton = view.findViewById(R.id.Binding_Button);

        bindButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String password = passwordEdit.getText().toString();
                // The checks run in this order and only the first failure is toasted: empty name,
                // empty password, short password, mismatch.
                if (userNameEdit.getText().toString().equals(""))
                {
                    Toast.makeText(context, R.string.Register_UserName_Empty, Toast.LENGTH_SHORT).show();
                }
                else if (password.equals(""))
                {
                    Toast.makeText(context, R.string.Register_Password_Empty, Toast.LENGTH_SHORT).show();
                }
                else if (password.trim().length() < 6)
                {
                    // Length is counted after trim, so six spaces pass the empty test above yet
                    // fail here with length 0, while '  abcdef' trims to 6, passes, and is sent
                    // with its two spaces.
                    Toast.makeText(context, R.string.app_notenough_pwd, Toast.LENGTH_SHORT).show();
                }
                else if (!password.equals(passwordAgainEdit.getText().toString()))
                {
                    Toast.makeText(context, R.string.Register_PasswordError_Tips, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    registerModel.Username = userNameEdit.getText().toString();
                    registerModel.LoginName = registerModel.Username;
                    registerModel.Password = password;
                    // The task's result is delivered on the main thread after this handler
                    // returns, so showing the dialog after starting the task still shows it before
                    // the result arrives.
                    new RegisterTask().executeOnExecutor(Executors.newCachedThreadPool());
                    loadingDialog.show();
                }
            }
        });

        return view;
    }

    public class RegisterTask extends AsyncTask<String, String, String>
    {
        @Override
        public String doInBackground(String... params)
        {
            registerApi = new RegisterApi();
            return registerApi.postRegister(registerModel);
        }

        @Override
        public void onPostExecute(String result)
        {
            // The literal NetworkError marks a failed request; any other reply is read for its
            // status code.
            if ("NetworkError".equals(result))
            {
                Toast.makeText(context, R.string.app_NetworkError, Toast.LENGTH_SHORT).show();
            }
            else if (registerApi.parseResultCode() == AppConstants.statusCodeDefault)
            {
                // The user part and the third-party part are parsed from the same kept reply.
                UserInfoModel user = registerApi.parseRegisterUser().User;
                ValidateThirdReturnModel third = registerApi.parseValidateThird();

                // Stores the new session over the old keys. DeviceCount 0, LoginType 0 and
                // WaitFormMark Login are fixed values. The third-party fields take the server's
                // values in place of the ones sent, and commit writes them synchronously.
                preferences.edit()
                        .putInt("UserID", user.UserId)
                        .putString("UserName", user.Username)
                        .putString("LoginName", user.LoginName)
                        .putString("UserHeadImage", user.Avatar)
                        .putString("UserEmail", user.Email)
                        .putString("TimeZone", user.Timezone)
                        .putInt("DeviceCount", 0)
                        .putInt("LoginType", 0)
                        .putString("Access_Token", registerApi.parseToken())
                        .putInt("ThirdType", third.ThirdParty.ThirdType)
                        .putString("ThirdName", third.ThirdParty.ThirdName)
                        .putString("ThirdID", third.ThirdParty.ThirdID)
                        .putString("ThirdImg", third.ThirdParty.ThirdImg)
                        .putString("WaitFormMark", "Login")
                        .commit();

                // Runs after the new UserID and token are stored.
                SysApplication.getInstance().resetAlias();
                // A new account has no watch yet, so it goes on as the old-account page does
                // for an account without one.
                getActivity().finish();
                // context is the hosting activity, so AppUtils adds no new-task flag even though
                // that activity is finishing.
                AppUtils.openActivity(context, WaitActivity.class);
            }
            else if (registerApi.parseResultCode() == AppConstants.statusCode1001)
            {
                // statusCode1001 gets the name-taken message; parseResultCode parses the kept
                // reply again for this test.
                Toast.makeText(context, R.string.Register_UserNameExist, Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(context, R.string.BindingAccount_Failure, Toast.LENGTH_SHORT).show();
            }

            // Runs after every branch, the network error included.
            loadingDialog.dismiss();
        }
    }
}
