package com.privovik.aiday.nav;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.network.request.RemoveShareApi;
import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.Logger;
import app.util.AppUtils;
import com.privovik.Model.CommandListModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.CommandListActivity;
import com.privovik.aiday.aboutDevice.DeviceInformationActivity;
import com.privovik.custom.BaseActivity;
import java.util.List;

public class ActivitySetting extends BaseActivity {


    public Context context;

    public RelativeLayout barLayout;

    public List<CommandListModel> commandList;
    public PopupWindow popupWindow;
    public TextView anchorView;

    public RemoveDeviceTask backgroundTask;


    public String choice28 = "-1";

    public String choice1 = "-1";
    public String choice4 = "-1";
    public String choice5 = "-1";
    public String choice6 = "1";
    public String choice7 = "-1";
    public String choice8 = "-1";
    public String choice9 = "-1";


    /**
     * Sends sContent to sPhoneNumber as SMS and logs the content first. Every part uses the same
     * sent-status PendingIntent, so there is one SENT_SMS_ACTION broadcast per part sent.
     */
    public final void sendSms(String sPhoneNumber, String sContent) {

        Logger.logDebug("HttpURLConnection", "SMS_Content=" + sContent);
        String SENT_SMS_ACTION = "SENT_SMS_ACTION";
        SmsManager smsManager = SmsManager.getDefault();
        Intent sentIntent = new Intent(SENT_SMS_ACTION);
        // Request code 0 and flags 0 with an equal Intent return the same PendingIntent on every
        // call.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent, 0);
        // 70 characters is the single-part limit for a UCS-2 SMS. Longer text is split by
        // divideMessage and each part is sent in order.
        if (sContent.length() > 70) {
            List<String> msgs = smsManager.divideMessage(sContent);
            for (String msg : msgs) {
                smsManager.sendTextMessage(sPhoneNumber, null, msg, sentPI, null);
            }

        } else {
            smsManager.sendTextMessage(sPhoneNumber, null, sContent, sentPI, null);
        }


    }


    /**
     * Expects exactly two arguments: params[0] is the command code and params[1] its parameters.
     * Fewer arguments throw ArrayIndexOutOfBoundsException.
     */
    public class SendCommandTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... params) {

            sendCommand.CmdCode = params[0];
            sendCommand.Params = params[1];
            helper = new SendCommandClient();
            Logger.logDebug("jiapeihui", "--CommandListActivity---" + sendCommand.toString());
            return helper.fetchSendCommand(sendCommand);

        }

        @Override
        public void onPostExecute(String result) {

            Logger.logDebug("jiapeihui", "---result--" + result);
            // "NetworkError" is a sentinel result. The status code is parsed only when the request
            // got a reply.
            if (!result.equals("NetworkError")) {

                int statusCode = helper.parseStatusCode();
                // Both codes take the success path: the list is updated and the popup is closed.
                // Only the toast differs.
                if (statusCode == AppConstants.statusCodeDefault
                        || statusCode == AppConstants.statusCode1803) {


                    // Every entry whose Code matches gets the new value, not just the first one.
                    for (int i = 0; i < commandList.size(); i++) {
                        if (sendCommand.CmdCode.equals(commandList.get(i).Code)) {
                            commandList.get(i).CmdValue = sendCommand.Params;
                            Logger.logDebug("Select", "i=" + i + ",CmdValue=" + sendCommand.Params);
                        }

                    }


                    // For cachedValue "0048", OrderSet_Send is shown instead of the
                    // status-specific toast.
                    if (cachedValue.equals("0048")) {
                        Toast.makeText(context, context.getResources().getString(R.string.OrderSet_Send), Toast.LENGTH_LONG).show();


                    } else {
                        if (statusCode == AppConstants.statusCodeDefault) {
                            Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                        } else if (statusCode == AppConstants.statusCode1803) {
                            Toast.makeText(context, context.getResources().getString(R.string.app_State_1803), Toast.LENGTH_SHORT).show();

                        }
                    }


                    // Refresh only after the list is changed, so the adapter shows the new
                    // CmdValue.
                    commandListAdapter.notifyDataSetChanged();
                    popupWindow.dismiss();

                } else if (statusCode == AppConstants.statusCode5) {

                    Toast.makeText(context, context.getResources().getString(R.string.app_State_5), Toast.LENGTH_SHORT).show();

                } else if (statusCode == AppConstants.statusCode6) {

                    Toast.makeText(context, context.getResources().getString(R.string.app_State_6), Toast.LENGTH_SHORT).show();


                } else if (statusCode == AppConstants.statusCode1800) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();

                } else if (statusCode == AppConstants.statusCode1801) {

                    // With "0048", status 1801 counts as sent and closes the popup. For any other
                    // command, the popup stays open.
                    if (cachedValue.equals("0048")) {
                        Toast.makeText(context, context.getResources().getString(R.string.OrderSet_Send), Toast.LENGTH_LONG).show();

                        popupWindow.dismiss();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
                    }

                } else if (statusCode == AppConstants.statusCode1802) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();


                } else {

                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
                }


            } else {

                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }

            // The progress dialog is closed on every outcome, including network errors.
            dialog.dismiss();

        }
    }

    public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        public int minute;
        public int hour;
        public TextView timeView;

        public TimePickerFragment(int hour, int minute, TextView timeView) {
            this.hour = hour;
            this.minute = minute;
            this.timeView = timeView;

        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // true selects the 24-hour picker, which matches the "HH:mm" text written in
            // onTimeSet.
            return new TimePickerDialog(context, this, hour, minute, true);
        }


        @Override
        public void onTimeSet(TimePicker view, int hoursValue, int minutesValue) {

            String hourString = "";
            String minuteString = "";

            // Zero-pads both fields. For example, 7 and 5 give "07:05", and 14 and 30 give
            // "14:30".
            if (hoursValue < 10) {
                hourString = "0" + hoursValue;
            } else {
                hourString = "" + hoursValue;
            }

            if (minutesValue < 10) {
                minuteString = "0" + minutesValue;
            } else {
                minuteString = "" + minutesValue;
            }

            timeView.setText(hourString + ":" + minuteString);
        }

    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    public void showPopupWindow(String title, final String type) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.dialog_popuwindow_view, null, true);

        TextView DialogTitle_TextView = (TextView) customView.findViewById(R.id.DialogTitle_TextView);
        DialogTitle_TextView.setVisibility(View.VISIBLE);
        DialogTitle_TextView.setText(title);


        TextView Cancel_TextView = (TextView) customView.findViewById(R.id.Cancel_TextView);
        Cancel_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        TextView Confirm_TextView = (TextView) customView.findViewById(R.id.Confirm_TextView);
        Confirm_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {




                // Types other than "SIM" and "MainPhone" leave the popup open on confirm.
                if (type.equals("SIM")) {

                    // commit() writes synchronously, so the mark is stored before
                    // DeviceInformationActivity starts.
                    prefs.edit().putString("DeviceInformationFormMark", "ProductFunction").commit();
                    AppUtils.openActivity(context, DeviceInformationActivity.class);

                    popupWindow.dismiss();
                } else if (type.equals("MainPhone")) {

                    AppUtils.openActivity(context, CommandListActivity.class);
                    popupWindow.dismiss();
                }
            }
        });


        popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // platforms.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //使其聚集
        popupWindow.setFocusable(true);
        //设置允许在外点击消失
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This call replaces the mode set on the line above, so only SOFT_INPUT_ADJUST_RESIZE
        // stays in effect.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        //showAtLocation() 方法  又两个 属性 PopupWindow, 和  Gravity
        //popupWindow相对于整个屏幕的重力，PopupWindow接下来x，y，根据位置填写自己想要的x,y
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        // update() runs on every API level except 24 (N).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.update();
        }

    }

    public void showTimePicker(String data, TextView timeView) {

        DialogFragment newFragment = null;

        // An empty string starts the picker at the current time. Otherwise data must be "H:mm"
        // with numeric parts: "07:05" gives 7 and 5. A missing colon or non-numeric text throws.
        if (data.equals("")) {

            Time t = new Time();
            t.setToNow();

            int hour = t.hour;
            int min = t.minute;

            newFragment = new TimePickerFragment(hour, min, timeView);
            newFragment.show(getFragmentManager(), "startTimePickerFragment");

        } else {

            int hours = Integer.valueOf(data.split(":")[0]);
            int minutes = Integer.valueOf(data.split(":")[1]);

            newFragment = new TimePickerFragment(hours, minutes, timeView);
            newFragment.show(getFragmentManager(), "startTimePickerFragment");
        }

    }

    public class LoadingTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            throw new AbstractMethodError();
        }

    }





    /**
     * Posts shareRequest. Result code 0 means the unbind succeeded.
     */
    public class RemoveDeviceTask extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... params) {


            requestHelper = new RemoveShareApi();

            return requestHelper.postRemoveShare(shareRequest);

        }

        @Override
        public void onPostExecute(String result) {

            if (!result.equals("NetworkError")) {

                if (requestHelper.parseResultCode() == 0) {

                    // The isRemoveDevice flag and the progressDialog dismissal happen only on
                    // success. apply() writes in the background.
                    prefs.edit().putBoolean("isRemoveDevice", true).apply();
                    Toast.makeText(context, context.getResources().getString(R.string.Product_Unbind_Success), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();

                } else {

                    Toast.makeText(context, context.getResources().getString(R.string.app_OperationFailed), Toast.LENGTH_SHORT).show();
                }


            } else {

                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();

            }
            // dialog is closed whatever the outcome.
            dialog.dismiss();


        }
    }


}
