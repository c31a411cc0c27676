/*
 * Lets the user type a device serial number (IMEI) and checks it against the server through
 * CheckDeviceApi on a background AsyncTask. onCreate prepares the shared preferences, the loading
 * dialog and a first task, and onCreateView inflates the layout and wires the buttons in
 * bindViews. A click on Next copies the text into imei, starts a fresh CheckTask and shows the
 * dialog. onPostExecute then reads the parsed result code, either storing the device details in
 * "globalvariable" preferences and opening the next screen, or showing a toast, and always
 * dismisses the dialog.
 */
package com.privovik.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.network.request.CheckDeviceApi;
import app.util.AppConstants;
import app.util.AppUtils;

import com.privovik.Model.CheckDeviceModel;
import com.privovik.aiday.R;
import com.privovik.aiday.addDevice.RoleActivity;
import com.privovik.aiday.unuse.SecurityCodeActivity;

import java.util.concurrent.Executors;

public class InputImeiFragment extends Fragment {
    public EditText imeiEditText;
    public Context context;
    /**
     * Created once in onCreate and shown for each check; cancelling it by back press also cancels
     * the running checkTask.
     */
    public Dialog loadingDialog;
    /**
     * Set from the edit text on each Next click and read by doInBackground, so it must be assigned
     * before the task starts.
     */
    public String imei;
    public SharedPreferences preferences;
    public CheckDeviceApi deviceApi;
    public Button nextButton;
    /**
     * Replaced with a new instance on every Next click, because an AsyncTask instance can be
     * executed only once.
     */
    public CheckTask checkTask;
    public CheckDeviceModel deviceModel;
    public ImageView cleanImageView;
    /**
     * Sends the check request off the main thread and handles the reply on it; the Integer
     * parameters are never read.
     */
    public class CheckTask extends AsyncTask<Integer, Integer, String> {
        @Override
        public String doInBackground(Integer... position) {
            // Fresh API and model objects are made per run, so the deviceApi that onPostExecute
            // parses is the one that sent this request.
            deviceApi=new CheckDeviceApi();
            deviceModel=new CheckDeviceModel();
            deviceModel.SerialNumber = imei;
            // Falls back to -1 for the user id and an empty token when the keys were never stored.
            deviceModel.UserId = preferences.getInt("UserID", -1);
            deviceModel.Token = preferences. getString("Access_Token",
                    "");
            return deviceApi.send(deviceModel);
        }
        @Override
        public void onPostExecute(String result) {
            // A result equal to "NetworkError" skips every parse call and goes straight to the
            // network error toast.
            if (!result.equals("NetworkError")) {
                // The first three codes store the same five values; the default and 1107 codes
                // open RoleActivity, while 3900 opens SecurityCodeActivity.
                if (deviceApi.parseResultCode() == AppConstants.statusCodeDefault) {
                    // commit() writes synchronously, so the stored device id, state, serial, model
                    // and phone flag are in place before the next activity starts and reads them.
                    preferences.edit()
                            .putInt("AddDeviceID",
                                    deviceApi.parseDeviceId())
                            .putInt("CheckIMEIState",
                                    deviceApi.parseResultCode())
                            .putString("CheckIMEI", deviceModel.SerialNumber)
                            .putString("CheckDeviceModel",
                                    deviceApi.parseModel())
                            .putBoolean("NeedPhone",
                                    deviceApi.parseNeedPhone()).commit();//存储一些唯一识别的信息
                    AppUtils.startActivity(context, RoleActivity.class);
                } else if (deviceApi.parseResultCode() == AppConstants.statusCode1107) {
                    preferences.edit()
                            .putInt("AddDeviceID",
                                    deviceApi.parseDeviceId())
                            .putInt("CheckIMEIState",
                                    deviceApi.parseResultCode())
                            .putString("CheckIMEI", deviceModel.SerialNumber)
                            .putString("CheckDeviceModel",
                                    deviceApi.parseModel())
                            .putBoolean("NeedPhone",
                                    deviceApi.parseNeedPhone()).commit();
                    AppUtils.startActivity(context, RoleActivity.class);
                } else if (deviceApi.parseResultCode() == AppConstants.statusCode3900) {
                    preferences.edit()
                            .putInt("AddDeviceID",
                                    deviceApi.parseDeviceId())
                            .putInt("CheckIMEIState",
                                    deviceApi.parseResultCode())
                            .putString("CheckIMEI", deviceModel.SerialNumber)
                            .putString("CheckDeviceModel",
                                    deviceApi.parseModel())
                            .putBoolean("NeedPhone",
                                    deviceApi.parseNeedPhone()).commit();
                    AppUtils.startActivity(context, SecurityCodeActivity.class);
                } else if (deviceApi.parseResultCode() == AppConstants.statusCode1101) {
                    // From here on each code only shows its own message, stores nothing and stays
                    // on this screen.
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.AddDevice_DeviceDoesNotExist),
                            Toast.LENGTH_SHORT).show();
                } else if (deviceApi.parseResultCode() == AppConstants.statusCode1102) {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.AddDevice_DeviceRegistered),
                            Toast.LENGTH_SHORT).show();
                } else if (deviceApi.parseResultCode() == AppConstants.statusCode1105) {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.app_State_1105), Toast.LENGTH_SHORT)
                            .show();
                } else if (deviceApi.parseResultCode() == AppConstants.statusCode1106) {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.app_State_1106), Toast.LENGTH_SHORT)
                            .show();
                } else if (deviceApi.parseResultCode() == AppConstants.statusCode1501) {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.app_State_1501), Toast.LENGTH_SHORT)
                            .show();
                } else {// 其它错误
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.AddDevice_Error),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources()
                        .getString(R.string.app_NetworkError), Toast.LENGTH_SHORT)
                        .show();
            }
            // Runs after every branch, success or error; a cancelled task skips onPostExecute,
            // where cancelling the dialog has already closed it.
            loadingDialog.dismiss();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity serves as the context for preferences, toasts, the dialog and starting
        // activities.
        context=getActivity();
        preferences =context.getSharedPreferences("globalvariable",
               Context.MODE_PRIVATE);
        checkTask = new CheckTask();
        deviceApi =new CheckDeviceApi();
        deviceModel=new CheckDeviceModel();
        loadingDialog = new AppUtils()
                .createLoadingDialog(
                        context,
                        context.getResources()
                                .getString(R.string.app_Loding));
        // A cancelable dialog lets a back press end the wait; the listener below ties that to the
        // task.
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancels whichever CheckTask is current; passing true also interrupts the worker
                // thread if it is inside send.
                checkTask.cancel(true);
            }
        });

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // No parent is passed, so the layout root is inflated without container layout parameters.
        View  root= inflater.inflate(R.layout.input_imei_view, null);
        bindViews(root);
        return root;
    }
    public void bindViews(View view) {
        imeiEditText = view.findViewById(R.id.IMEI_EditText);
        nextButton =  view.findViewById(R.id.Next_Button);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imei = imeiEditText.getText().toString();
                // An empty field shows a hint toast and no request is made.
                if (TextUtils.isEmpty(imei)) {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.AddDevice_Tips_Empty),
                            Toast.LENGTH_SHORT).show();
                } else {
                    checkTask = new CheckTask();
                    // Each click runs its task on a newly created cached thread pool.
                    checkTask.executeOnExecutor(Executors.newCachedThreadPool(),
                            new Integer[] {});
                    // Shown right after starting the task; it is closed by onPostExecute or by the
                    // user cancelling it.
                    loadingDialog.show();
                }
            }
        });
        cleanImageView =  view.findViewById(R.id.Clean_ImageView);
        cleanImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the field only when it holds text.
                if(!TextUtils.isEmpty(imeiEditText.getText().toString())){
                    imeiEditText.setText("");
                }
            }
        });
    }
}
