package com.privovik.aiday.nav;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.SendCommandClient;
import app.network.request.CommandListApi;
import app.util.Logger;
import com.privovik.Model.DeviceDetailInfoModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

/**
 * Screen for per-device settings. Each order setting is saved in SharedPreferences under the
 * device ID joined with the order key, then sent as a formatted command through applyPair.
 */
public class ActivitySetting extends BaseActivity {

    public TextView Period1StarTime_TextView;
    public TextView Period1EndTime_TextView;
    public TextView Period2StarTime_TextView;
    public TextView Period2EndTime_TextView;
    public SharedPreferences prefs;
    public PopupWindow popupWindow;
    public Context context;
    public TextView anchorTextView;
    public CommandListApi commandListApi;
    public LoadingTask loadingTask;
    public Dialog backgroundTask;
    public SendCommandClient sendCommandClient;
    public RemoveDeviceTask backgroundTaskImpl;
    public DeviceDetailInfoModel deviceInfo;
    public Dialog loadingDialog;
    public String orderSetKey = "";
    public String orderSetCMD = "";
    public String orderSetChoice1 = "-1";
    public String orderSetChoice2 = "-1";
    public String orderSetChoice3 = "-1";
    /**
     * The four choices start at "-1", the value the 8015 confirm branch treats as "nothing picked
     * yet".
     */
    public String orderSetChoice4 = "-1";

    /**
     * Always returns null from doInBackground.
     */
    public class LoadingTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            return result;
        }
    }

    /**
     * The built dialog is kept in backgroundTask. Confirm starts the share task and then shows the
     * dialog from getDialog. Cancel only closes this dialog.
     */
    public void showUnbindDialog(String deviceName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.Product_Unbind)
                .setMessage(deviceName)
                .setNegativeButton(getText(R.string.app_Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog is guarded for null before cancel() is called.
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                })
                .setPositiveButton(getText(R.string.app_Confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        startShareTask();
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                });
        backgroundTask = builder.create();
        backgroundTask.show();
    }
    /**
     * Builds and shows the popup for the current orderSetKey and orderSetCMD, so both must be set
     * before calling. Only the section matching the key becomes visible. Any other key shows just
     * the title and the Confirm and Cancel buttons.
     */
    public final void showOrderSettingDialog(String title)
    {
        // Resets the choice to "-1" so a pick from an earlier popup is not reused. Until a radio
        // button is checked, the 8015 branch shows a toast instead of sending.
        orderSetChoice1 = "-1";
        // The key is the int device ID followed by the order key. For example, device 42 with
        // "8013" gives "428013", and a missing ID gives "-18013". An empty default means nothing
        // is prefilled.
        String orderSetValue = prefs.getString(prefs.getInt("DeviceID", -1) + orderSetKey, "");
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View mRelayoutView = mLayoutInflater.inflate(R.layout.dialog_popuwindow_view, null, true);
        TextView dialogTitle = (TextView) mRelayoutView.findViewById(R.id.DialogTitle_TextView);
        dialogTitle.setVisibility(View.VISIBLE);
        dialogTitle.setText(title);
        LinearLayout OrderSet_0002_LinearLayout = (LinearLayout) mRelayoutView.findViewById(R.id.OrderSet_0002_LinearLayout);
        EditText QinQingOne = (EditText) mRelayoutView.findViewById(R.id.QinQingOne);
        EditText QinQingTwo = (EditText) mRelayoutView.findViewById(R.id.QinQingTwo);
        EditText QinQingThree = (EditText) mRelayoutView.findViewById(R.id.QinQingThree);
        LinearLayout OrderSet_8013_LinearLayout = (LinearLayout) mRelayoutView.findViewById(R.id.OrderSet_8013_LinearLayout);
        EditText OrderSet_8013_Number1 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number1);
        EditText OrderSet_8013_Number2 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number2);
        EditText OrderSet_8013_Number3 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number3);
        EditText OrderSet_8013_Number4 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number4);
        EditText OrderSet_8013_Number5 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number5);
        EditText OrderSet_8013_Number6 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number6);
        EditText OrderSet_8013_Number7 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number7);
        EditText OrderSet_8013_Number8 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number8);
        EditText OrderSet_8013_Number9 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number9);
        EditText OrderSet_8013_Number10 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number10);
        EditText OrderSet_8013_Number11 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number11);
        EditText OrderSet_8013_Number12 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number12);
        EditText OrderSet_8013_Number13 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number13);
        EditText OrderSet_8013_Number14 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number14);
        EditText OrderSet_8013_Number15 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number15);
        EditText OrderSet_8013_Number16 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number16);
        EditText OrderSet_8013_Number17 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number17);
        EditText OrderSet_8013_Number18 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number18);
        EditText OrderSet_8013_Number19 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number19);
        EditText OrderSet_8013_Number20 = (EditText) mRelayoutView.findViewById(R.id.OrderSet_8013_Number20);

        LinearLayout OrderSet_8014_LinearLayout = (LinearLayout) mRelayoutView.findViewById(R.id.OrderSet_8014_LinearLayout);
        // The period TextViews are fields, not locals, because the click listeners and the confirm
        // handler read them back through the static accessors.
        Period1StarTime_TextView = (TextView) mRelayoutView.findViewById(R.id.Period1StarTime_TextView);
        Period1StarTime_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker gets the current text as its start value and the view to write the
                // chosen time into.
                showTimePicker(ActivitySetting.getPeriod1StarTimeTextView(ActivitySetting.this).getText().toString(),ActivitySetting.getPeriod1StarTimeTextView(ActivitySetting.this));
            }
        });

        Period1EndTime_TextView = (TextView)mRelayoutView.findViewById(R.id.Period1EndTime_TextView);
        Period1EndTime_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(ActivitySetting.getPeriod1EndTimeTextView(ActivitySetting.this).getText().toString(),ActivitySetting.getPeriod1EndTimeTextView(ActivitySetting.this));
            }
        });

        Period2StarTime_TextView = (TextView)mRelayoutView.findViewById(R.id.Period2StarTime_TextView);
        Period2StarTime_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(ActivitySetting.getPeriod2StarTimeTextView(ActivitySetting.this).getText().toString(),ActivitySetting.getPeriod2StarTimeTextView(ActivitySetting.this));
            }
        });

        Period2EndTime_TextView = (TextView)mRelayoutView.findViewById(R.id.Period2EndTime_TextView);
        Period2EndTime_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(ActivitySetting.getPeriod2EndTimeTextView(ActivitySetting.this).getText().toString(),ActivitySetting.getPeriod2EndTimeTextView(ActivitySetting.this));
            }
        });

        LinearLayout OrderSet_1012_LinearLayout = (LinearLayout) mRelayoutView.findViewById(R.id.OrderSet_1012_LinearLayout);
        RadioButton OrderSet_1012_RadioButton1 = (RadioButton)mRelayoutView.findViewById(R.id.OrderSet_1012_RadioButton1);
        RadioButton OrderSet_1012_RadioButton2 = (RadioButton)mRelayoutView.findViewById(R.id.OrderSet_1012_RadioButton2);
        RadioButton OrderSet_1012_RadioButton3 = (RadioButton)mRelayoutView.findViewById(R.id.OrderSet_1012_RadioButton3);

        // The enabled flag is cleared while the other buttons are unchecked so their listeners do nothing
        OrderSet_1012_RadioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(ActivitySetting.getRadioEnabled(ActivitySetting.this))
                {
                    if(isChecked)
                    {
                        // The three values are seconds: 600, 3600 and 60. The confirm branch
                        // divides by 60 before sending.
                        ActivitySetting.setOrderSetChoice(ActivitySetting.this, "600");
                        ActivitySetting.setRadioEnabled(ActivitySetting.this, Boolean.FALSE);
                        OrderSet_1012_RadioButton2.setChecked(false);
                        OrderSet_1012_RadioButton3.setChecked(false);
                        ActivitySetting.setRadioEnabled(ActivitySetting.this, Boolean.TRUE);
                        Logger.debug("HttpURLConnection", "OrderSet_1012_RadioGroupType="+ActivitySetting.getOrderSetChoice(ActivitySetting.this));
                    }else{
                        // Unchecking a button directly re-checks it, so once a button is picked it
                        // cannot be cleared by tapping it again. This branch only runs while the
                        // flag is set, so the programmatic unchecks above do not trigger it.
                        OrderSet_1012_RadioButton1.setChecked(true);
                    }
                }
            }
        });

        OrderSet_1012_RadioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(ActivitySetting.getRadioEnabled(ActivitySetting.this))
                {
                    if(isChecked)
                    {
                        ActivitySetting.setOrderSetChoice(ActivitySetting.this, "3600");
                        ActivitySetting.setRadioEnabled(ActivitySetting.this, Boolean.FALSE);
                        OrderSet_1012_RadioButton1.setChecked(false);
                        OrderSet_1012_RadioButton3.setChecked(false);
                        ActivitySetting.setRadioEnabled(ActivitySetting.this, Boolean.TRUE);
                        Logger.debug("HttpURLConnection", "OrderSet_1012_RadioGroupType="+ActivitySetting.getOrderSetChoice(ActivitySetting.this));
                    }else{
                        OrderSet_1012_RadioButton2.setChecked(true);
                    }
                }
            }
        });

        OrderSet_1012_RadioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(ActivitySetting.getRadioEnabled(ActivitySetting.this))
                {
                    if(isChecked)
                    {
                        ActivitySetting.setOrderSetChoice(ActivitySetting.this, "60");
                        ActivitySetting.setRadioEnabled(ActivitySetting.this, Boolean.FALSE);
                        OrderSet_1012_RadioButton1.setChecked(false);
                        OrderSet_1012_RadioButton2.setChecked(false);
                        ActivitySetting.setRadioEnabled(ActivitySetting.this, Boolean.TRUE);
                        Logger.debug("HttpURLConnection", "OrderSet_1012_RadioGroupType="+ActivitySetting.getOrderSetChoice(ActivitySetting.this));
                    }else{
                        OrderSet_1012_RadioButton3.setChecked(true);
                    }
                }
            }
        });

        // The order keys here and in the confirm handler must match, because each one saves a
        // comma-joined value that this code splits back in the same field order.
        if ("8012".equals(orderSetKey)) {
            OrderSet_0002_LinearLayout.setVisibility(View.VISIBLE);
            // Only two numbers are used for 8012, so the third field is hidden.
            QinQingThree.setVisibility(View.GONE);
            if(!orderSetValue.equals("")) {
                // A limit of -1 keeps trailing empty fields. For example, "123," splits into
                // ["123", ""], so an empty second number still lands in its own slot.
                String[] orderValue = orderSetValue.split(",", -1);
                QinQingOne.setText(orderValue[0]);
                // This covers a stored value with no comma. In that case there is only one field
                // and index 1 would throw.
                try {
                    QinQingTwo.setText(orderValue[1]);
                } catch (Exception e) {
                }
            }

        }else if("8013".equals(orderSetKey)){

            OrderSet_8013_LinearLayout.setVisibility(View.VISIBLE);
            if(!orderSetValue.equals("")) {
                // Twenty fields are read with no bounds check. This relies on the stored value
                // always being the 20-field string written by the 8013 confirm branch. Limit -1
                // keeps empty trailing numbers, so "a,,,…" still yields 20 entries.
                String[] orderValue = orderSetValue.split(",", -1);
                OrderSet_8013_Number1.setText(orderValue[0]);
                OrderSet_8013_Number2.setText(orderValue[1]);
                OrderSet_8013_Number3.setText(orderValue[2]);
                OrderSet_8013_Number4.setText(orderValue[3]);
                OrderSet_8013_Number5.setText(orderValue[4]);
                OrderSet_8013_Number6.setText(orderValue[5]);
                OrderSet_8013_Number7.setText(orderValue[6]);
                OrderSet_8013_Number8.setText(orderValue[7]);
                OrderSet_8013_Number9.setText(orderValue[8]);
                OrderSet_8013_Number10.setText(orderValue[9]);
                OrderSet_8013_Number11.setText(orderValue[10]);
                OrderSet_8013_Number12.setText(orderValue[11]);
                OrderSet_8013_Number13.setText(orderValue[12]);
                OrderSet_8013_Number14.setText(orderValue[13]);
                OrderSet_8013_Number15.setText(orderValue[14]);
                OrderSet_8013_Number16.setText(orderValue[15]);
                OrderSet_8013_Number17.setText(orderValue[16]);
                OrderSet_8013_Number18.setText(orderValue[17]);
                OrderSet_8013_Number19.setText(orderValue[18]);
                OrderSet_8013_Number20.setText(orderValue[19]);
            }

        }else if("8014".equals(orderSetKey)){

            OrderSet_8014_LinearLayout.setVisibility(View.VISIBLE);
            if(!orderSetValue.equals("")) {
                // No -1 limit here, so trailing empty fields would be dropped. Confirm refuses to
                // save while any of the four times is empty, so a saved value always has four
                // fields.
                String[] orderValue = orderSetValue.split(",");
                Period1StarTime_TextView.setText(orderValue[0]);
                Period1EndTime_TextView.setText(orderValue[1]);
                Period2StarTime_TextView.setText(orderValue[2]);
                Period2EndTime_TextView.setText(orderValue[3]);
            }

        }else if("8015".equals(orderSetKey)){

            OrderSet_1012_LinearLayout.setVisibility(View.VISIBLE);
            // Checking a button here fires its listener, which sets the choice just as a tap
            // would. A stored value other than 600, 3600 or 60 leaves every button unchecked and
            // the choice at "-1".
            if(!orderSetValue.equals("")) {
                if("600".equals(orderSetValue)){
                    OrderSet_1012_RadioButton1.setChecked(true);
                }else if("3600".equals(orderSetValue)){
                    OrderSet_1012_RadioButton2.setChecked(true);
                }else if("60".equals(orderSetValue)){
                    OrderSet_1012_RadioButton3.setChecked(true);
                }
            }

        }

        TextView Confirm_TextView = (TextView) mRelayoutView.findViewById(R.id.Confirm_TextView);
        Confirm_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is saved or sent until a SIM number is stored. The command is addressed
                // to that number.
                if(ActivitySetting.getPrefs(ActivitySetting.this).getString("SIM","").equals("")){
                    showPopupWindow(ActivitySetting.this.getResources().getString(R.string.HomeMainFragment_SIM_Null),"SIM");
                }else{
                    if("8012".equals(ActivitySetting.getOrderSetKey(ActivitySetting.this))) {
                        // The value is saved before the command is sent. The popup reopens with
                        // these entries even if sending later fails.
                        ActivitySetting.getPrefs(ActivitySetting.this).edit().putString(ActivitySetting.getPrefs(ActivitySetting.this).getInt("DeviceID", -1) + ActivitySetting.getOrderSetKey(ActivitySetting.this), QinQingOne.getText().toString() + "," + QinQingTwo.getText().toString()).commit();
                        // orderSetCMD must contain exactly as many format specifiers as arguments
                        // supplied here. Extra arguments are ignored by String.format, but too few
                        // throw MissingFormatArgumentException.
                        String command = String.format(ActivitySetting.getOrderSetCMD(ActivitySetting.this), QinQingOne.getText().toString(), QinQingTwo.getText().toString());
                        ActivitySetting.applyPair(ActivitySetting.this, ActivitySetting.getPrefs(ActivitySetting.this).getString("SIM", ""), command);
                    }else if("8013".equals(ActivitySetting.getOrderSetKey(ActivitySetting.this))) {
                        ActivitySetting.getPrefs(ActivitySetting.this).edit().putString(ActivitySetting.getPrefs(ActivitySetting.this).getInt("DeviceID", -1) + ActivitySetting.getOrderSetKey(ActivitySetting.this),
                                OrderSet_8013_Number1.getText().toString() + "," + OrderSet_8013_Number2.getText().toString() + "," + OrderSet_8013_Number3.getText().toString() +
                                        "," + OrderSet_8013_Number4.getText().toString() + "," + OrderSet_8013_Number5.getText().toString() + "," + OrderSet_8013_Number6.getText().toString() +
                                        "," + OrderSet_8013_Number7.getText().toString() + "," + OrderSet_8013_Number8.getText().toString() + "," + OrderSet_8013_Number9.getText().toString() +
                                        "," + OrderSet_8013_Number10.getText().toString()+ "," + OrderSet_8013_Number11.getText().toString() + "," + OrderSet_8013_Number12.getText().toString() +
                                        "," + OrderSet_8013_Number13.getText().toString() + "," + OrderSet_8013_Number14.getText().toString() + "," + OrderSet_8013_Number15.getText().toString() +
                                        "," + OrderSet_8013_Number16.getText().toString() + "," + OrderSet_8013_Number17.getText().toString() + "," + OrderSet_8013_Number18.getText().toString() +
                                        "," + OrderSet_8013_Number19.getText().toString() + "," + OrderSet_8013_Number20.getText().toString()).commit();
                        String command = String.format(ActivitySetting.getOrderSetCMD(ActivitySetting.this), OrderSet_8013_Number1.getText().toString(), OrderSet_8013_Number2.getText().toString(), OrderSet_8013_Number3.getText().toString(),
                                OrderSet_8013_Number4.getText().toString(), OrderSet_8013_Number5.getText().toString(), OrderSet_8013_Number6.getText().toString(),
                                OrderSet_8013_Number7.getText().toString(), OrderSet_8013_Number8.getText().toString(), OrderSet_8013_Number9.getText().toString(),
                                OrderSet_8013_Number10.getText().toString(), OrderSet_8013_Number11.getText().toString(), OrderSet_8013_Number12.getText().toString(),
                                OrderSet_8013_Number13.getText().toString(), OrderSet_8013_Number14.getText().toString(), OrderSet_8013_Number15.getText().toString(),
                                OrderSet_8013_Number16.getText().toString(), OrderSet_8013_Number17.getText().toString(), OrderSet_8013_Number18.getText().toString(),
                                OrderSet_8013_Number19.getText().toString(), OrderSet_8013_Number20.getText().toString());
                        ActivitySetting.applyPair(ActivitySetting.this, ActivitySetting.getPrefs(ActivitySetting.this).getString("SIM", ""), command);
                    }else if("8014".equals(ActivitySetting.getOrderSetKey(ActivitySetting.this))) {
                        // All four times are required because the saved value and the command both
                        // expect four filled fields.
                        if(ActivitySetting.getPeriod1StarTimeTextView(ActivitySetting.this).getText().toString().equals("")||ActivitySetting.getPeriod1EndTimeTextView(ActivitySetting.this).getText().toString().equals("")
                                ||ActivitySetting.getPeriod2StarTimeTextView(ActivitySetting.this).getText().toString().equals("")||ActivitySetting.getPeriod2EndTimeTextView(ActivitySetting.this).getText().toString().equals("")){
                            Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), R.string.OrderSet_8014_PeriodTips, Toast.LENGTH_SHORT).show();
                        }else {
                            ActivitySetting.getPrefs(ActivitySetting.this).edit().putString(ActivitySetting.getPrefs(ActivitySetting.this).getInt("DeviceID", -1) + ActivitySetting.getOrderSetKey(ActivitySetting.this),
                                    ActivitySetting.getPeriod1StarTimeTextView(ActivitySetting.this).getText().toString() + "," + ActivitySetting.getPeriod1EndTimeTextView(ActivitySetting.this).getText().toString() + "," + ActivitySetting.getPeriod2StarTimeTextView(ActivitySetting.this).getText().toString() +
                                            "," + ActivitySetting.getPeriod2EndTimeTextView(ActivitySetting.this).getText().toString()).commit();
                            String command = String.format(ActivitySetting.getOrderSetCMD(ActivitySetting.this), ActivitySetting.getPeriod1StarTimeTextView(ActivitySetting.this).getText().toString(), ActivitySetting.getPeriod1EndTimeTextView(ActivitySetting.this).getText().toString(),
                                    ActivitySetting.getPeriod2StarTimeTextView(ActivitySetting.this).getText().toString(), ActivitySetting.getPeriod2EndTimeTextView(ActivitySetting.this).getText().toString());
                            ActivitySetting.applyPair(ActivitySetting.this, ActivitySetting.getPrefs(ActivitySetting.this).getString("SIM", ""), command);
                        }
                    }else if("8015".equals(ActivitySetting.getOrderSetKey(ActivitySetting.this))) {
                        // "-1" means no radio button has been checked since the popup opened.
                        if("-1".equals(ActivitySetting.getOrderSetChoice(ActivitySetting.this))){
                            Toast.makeText(ActivitySetting.getContext(ActivitySetting.this),ActivitySetting.getContext(ActivitySetting.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                        }else{
                            ActivitySetting.getPrefs(ActivitySetting.this).edit().putString(ActivitySetting.getPrefs(ActivitySetting.this).getInt("DeviceID", -1) + ActivitySetting.getOrderSetKey(ActivitySetting.this),ActivitySetting.getOrderSetChoice(ActivitySetting.this)).commit();
                            // The choice is converted from seconds to minutes for the command. For
                            // example, 600 becomes "10", 3600 becomes "60" and 60 becomes "1".
                            // Integer.valueOf would throw on a non-numeric choice, which the radio
                            // buttons never produce.
                            String command = String.format(ActivitySetting.getOrderSetCMD(ActivitySetting.this), ""+(Integer.valueOf(ActivitySetting.getOrderSetChoice(ActivitySetting.this))/60));
                            ActivitySetting.applyPair(ActivitySetting.this, ActivitySetting.getPrefs(ActivitySetting.this).getString("SIM", ""), command);
                        }
                    }else {
                        // Keys without their own layout send orderSetCMD as-is, with no format
                        // call, and store nothing.
                        ActivitySetting.applyPair(ActivitySetting.this, ActivitySetting.getPrefs(ActivitySetting.this).getString("SIM", ""), ActivitySetting.getOrderSetCMD(ActivitySetting.this));
                    }
                }
            }
        });
        TextView Cancel_TextView = (TextView) mRelayoutView.findViewById(R.id.Cancel_TextView);
        Cancel_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySetting.getPopupWindow(ActivitySetting.this).dismiss();
            }
        });

        // The last argument makes the popup focusable, so the EditTexts can take keyboard input.
        popupWindow = new PopupWindow(mRelayoutView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Outside touches only dismiss a PopupWindow that has a background drawable on older
        // Android releases. An empty BitmapDrawable provides one without changing the look.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true); // 设置PopupWindow可触摸
        popupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // setSoftInputMode keeps a single value, so this call replaces the INPUT_METHOD_NEEDED
        // mode set just above.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchorTextView, Gravity.CENTER,  0, 0);
        // update() only affects a window that is already showing, so it must stay after
        // showAtLocation. It is skipped only on API level 24.
        if (android.os.Build.VERSION.SDK_INT != 24) {
            popupWindow.update();
        }
    }
}
