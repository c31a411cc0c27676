package com.privovik.aiday.nav;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.CommandListApi;
import app.network.request.RemoveShareApi;
import app.util.Logger;
import com.privovik.Model.DeviceDetailInfoModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.Model.ShareListModel;
import com.privovik.custom.BaseActivity;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Settings screen that opens one popup per order code. The popup is pre-filled from the stored
 * value, and the entered parameters are sent as a command string.
 */
public class ActivitySetting extends BaseActivity {
    public TextView titleTextView;
    public TextView nameTextView;
    public TextView stateTextView;
    public TextView hintTextView;
    public PopupWindow popupWindow;
    public Context context;
    public RadioButton[] radioButtons;
    public Map<Integer, RadioButton> radioButtonMap;
    public ImageView backImageView;
    public TextView anchorView;
    public SendCommandTask commandTask;
    public RelativeLayout topLayout;
    public RelativeLayout middleLayout;
    public SendCommandModel sendCommandModel;
    public RelativeLayout bottomLayout;
    public RequestTask requestTask;
    public Dialog confirmDialog;
    public CommandListApi commandListApi;
    public RemoveShareApi removeShareApi;
    public DeviceDetailInfoModel deviceInfo;
    public ShareListModel shareListModel;
    public Dialog dialog;
    /**
     * "-1" means nothing was chosen in the current popup. Confirm checks for it and shows a toast
     * instead of sending.
     */
    public String order1012Value = "-1";
    public String order1008Value = "-1";
    public String uploadInterval = "-1";
    public String order0042Value = "-1";
    public String order0043Mode = "-1";
    public String order0043Switch = "1";
    public String order0044Value = "-1";
    public String order0046Value = "-1";
    public String order0049Value = "-1";
    public String order0052Value = "-1";
    public String order0055Value = "-1";
    public String order0056Value = "-1";
    public String vibrationAlarm = "-1";
    public String powerFailureAlarm = "-1";
    public String order0078Value = "-1";
    public String order0120Value = "-1";
    public String order0136Value = "-1";
    /**
     * The switch fields start at "0" and are sent as they are when the user leaves the boxes
     * untouched.
     */
    public String lowBatterySwitch = "0";
    public String offSwitch = "0";
    public String bluetoothSwitch = "0";
    public String order1503Value = "-1";
    public String order1515Value = "-1";
    public String order1601Value = "-1";
    public String order1705Value = "-1";
    public String order2008Value = "-1";
    public String order2402Value = "-1";
    public String order1806Switch = "0";
    public String order8001Value = "-1";
    public String order8005Value = "-1";
    public String order8006Value = "-1";
    /**
     * Holds the position 0..5 of the checked 0053 button in layout order, or -1 when none is
     * checked. It is turned into the device value only on confirm.
     */
    public int selectedIndex = -1;
    public boolean isLoading = false;
    public boolean isRefreshing = false;
    public boolean isSending = false;
    public boolean isSelecting = false;
    public String currentValue = "";

    /**
     * Shows the popup for one order code: the matching controls are made visible and pre-filled
     * from the stored value, and the confirm button sends the entered parameters.
     */
    public final void showOrderDialog(String title, final String itemCode, final String itemValue) {
        Logger.logDebug("privovik", "alertDialog\u3002\u300b\u3002");
        // Every open resets the choice fields to their sentinels. A selection made in an earlier
        // popup for another code can then not be sent with this one. "-1" means nothing chosen
        // yet. The on/off switches restart at "0", and the 0043 switch at "1" to match its
        // unchecked box.
        order1012Value = "-1";
        uploadInterval = "-1";
        order0042Value = "-1";
        order0043Mode = "-1";
        order0043Switch = "1";
        order0044Value = "-1";
        order0046Value = "-1";
        order0049Value = "-1";
        order0052Value = "-1";
        vibrationAlarm = "-1";
        powerFailureAlarm = "-1";
        order0120Value = "-1";
        order0136Value = "-1";
        lowBatterySwitch = "0";
        offSwitch = "0";
        bluetoothSwitch = "0";
        order1503Value = "-1";
        order1515Value = "-1";
        order1601Value = "-1";
        order1705Value = "-1";
        order2008Value = "-1";
        order2402Value = "-1";
        order1806Switch = "0";
        order8001Value = "-1";
        order8005Value = "-1";
        order8006Value = "-1";
        order0078Value = "-1";
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with no parent means the layout params of the XML root are not applied. The
        // popup size comes from the WRAP_CONTENT values passed when the window is created.
        View popupView = mInflater.inflate(com.privovik.aiday.R.layout.dialog_popuwindow_view, (ViewGroup) null, true);
        final TextView dialogTitle_TextView = (TextView) popupView.findViewById(com.privovik.aiday.R.id.DialogTitle_TextView);
        dialogTitle_TextView.setVisibility(View.VISIBLE);
        dialogTitle_TextView.setText(title);
        final TextView tips_TextView = (TextView) popupView.findViewById(com.privovik.aiday.R.id.Tips_TextView);
        LinearLayout OrderSet_0001_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0001_LinearLayout);
        final EditText SOSOne = (EditText) popupView.findViewById(com.privovik.aiday.R.id.SOSOne);
        final EditText SOSTwo = (EditText) popupView.findViewById(com.privovik.aiday.R.id.SOSTwo);
        final EditText SOSThree = (EditText) popupView.findViewById(com.privovik.aiday.R.id.SOSThree);
        LinearLayout OrderSet_0002_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0002_LinearLayout);
        final EditText QinQingOne = (EditText) popupView.findViewById(com.privovik.aiday.R.id.QinQingOne);
        final EditText QinQingTwo = (EditText) popupView.findViewById(com.privovik.aiday.R.id.QinQingTwo);
        final EditText QinQingThree = (EditText) popupView.findViewById(com.privovik.aiday.R.id.QinQingThree);
        final EditText QinQingFour = (EditText) popupView.findViewById(com.privovik.aiday.R.id.QinQingFour);
        LinearLayout OrderSet_0003_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0003_LinearLayout);
        final EditText OrderSet_Upload_interval_Time = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_Upload_interval_Time);
        LinearLayout OrderSet_0004_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0004_LinearLayout);
        RadioGroup OrderSet_0004_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0004_RadioGroup);
        final RadioButton OrderSet_0004_Off_oil_and_electricity_RadioButton = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0004_Off_oil_and_electricity_RadioButton);
        final RadioButton OrderSet_0004_Restore_oil_and_electricity_RadioButton = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0004_Restore_oil_and_electricity_RadioButton);
        LinearLayout OrderSet_0006_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0006_LinearLayout);
        RadioGroup OrderSet_0006_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0006_RadioGroup);
        final RadioButton OrderSet_0006_Fortification_RadioButton = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0006_Fortification_RadioButton);
        final RadioButton OrderSet_0006_DisarmL_RadioButton = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0006_DisarmL_RadioButton);
        LinearLayout OrderSet_0009_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0009_LinearLayout);
        final EditText OrderSet_0009_EditText = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0009_EditText);
        LinearLayout OrderSet_0015_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0015_LinearLayout);
        final EditText OrderSet_0015_EditText = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0015_EditText);
        LinearLayout OrderSet_0024_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0024_LinearLayout);
        final EditText OrderSet_Monitor_number = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_Monitor_number);
        LinearLayout OrderSet_0040_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0040_LinearLayout);
        RadioGroup OrderSet_Upload_Interval_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_Upload_Interval_RadioGroup);
        final RadioButton OrderSet_Upload_Interval_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_Upload_Interval_RadioButton1);
        final RadioButton OrderSet_Upload_Interval_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_Upload_Interval_RadioButton2);
        final RadioButton OrderSet_Upload_Interval_RadioButton3 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_Upload_Interval_RadioButton3);
        // These are the values actually sent for 0040. The stored codes "1".."3" only select which
        // button starts checked.
        OrderSet_Upload_Interval_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_Upload_Interval_RadioButton1:
                        ActivitySetting.setUploadInterval(ActivitySetting.this, "60");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_Upload_Interval_RadioButton2:
                        ActivitySetting.setUploadInterval(ActivitySetting.this, "600");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_Upload_Interval_RadioButton3:
                        ActivitySetting.setUploadInterval(ActivitySetting.this, "3600");
                        break;
                }
            }
        });
        LinearLayout OrderSet_1008_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1008_LinearLayout);
        final RadioButton OrderSet_1008_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1008_RadioButton1);
        final RadioButton OrderSet_1008_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1008_RadioButton2);
        final RadioButton OrderSet_1008_RadioButton3 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1008_RadioButton3);
        // These buttons are not in a RadioGroup, so each one unchecks the others itself;
        // the enabled flag is cleared meanwhile so those unchecks are not handled again.
        OrderSet_1008_RadioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (ActivitySetting.isEnabled(ActivitySetting.this)) {
                    if (isChecked) {
                        // Button one stores "1", button two "2" and button three "0". The prefill
                        // uses the same pairing, so a stored "0" checks the third button.
                        ActivitySetting.setOrder1008Value(ActivitySetting.this, "1");
                        ActivitySetting.setEnabled(ActivitySetting.this, Boolean.FALSE);
                        OrderSet_1008_RadioButton2.setChecked(false);
                        OrderSet_1008_RadioButton3.setChecked(false);
                        ActivitySetting.setEnabled(ActivitySetting.this, Boolean.TRUE);
                    } else {
                        // An uncheck that arrives while the flag is set is undone, so the button
                        // stays selected until another button takes over.
                        OrderSet_1008_RadioButton1.setChecked(true);
                    }
                }
            }
        });
        OrderSet_1008_RadioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (ActivitySetting.isEnabled(ActivitySetting.this)) {
                    if (isChecked) {
                        ActivitySetting.setOrder1008Value(ActivitySetting.this, "2");
                        ActivitySetting.setEnabled(ActivitySetting.this, Boolean.FALSE);
                        OrderSet_1008_RadioButton1.setChecked(false);
                        OrderSet_1008_RadioButton3.setChecked(false);
                        ActivitySetting.setEnabled(ActivitySetting.this, Boolean.TRUE);
                    } else {
                        OrderSet_1008_RadioButton2.setChecked(true);
                    }
                }
            }
        });
        OrderSet_1008_RadioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (ActivitySetting.isEnabled(ActivitySetting.this)) {
                    if (isChecked) {
                        ActivitySetting.setOrder1008Value(ActivitySetting.this, "0");
                        ActivitySetting.setEnabled(ActivitySetting.this, Boolean.FALSE);
                        OrderSet_1008_RadioButton1.setChecked(false);
                        OrderSet_1008_RadioButton2.setChecked(false);
                        ActivitySetting.setEnabled(ActivitySetting.this, Boolean.TRUE);
                    } else {
                        OrderSet_1008_RadioButton3.setChecked(true);
                    }
                }
            }
        });
        LinearLayout OrderSet_1012_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1012_LinearLayout);
        final RadioButton OrderSet_1012_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1012_RadioButton1);
        final RadioButton OrderSet_1012_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1012_RadioButton2);
        final RadioButton OrderSet_1012_RadioButton3 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1012_RadioButton3);
        OrderSet_1012_RadioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (ActivitySetting.isEnabled(ActivitySetting.this)) {
                    if (isChecked) {
                        // The 1012 buttons map to 600, 3600 and 60, in that order and not
                        // ascending. The prefill uses the same pairing, so a stored "60" checks
                        // the third button.
                        ActivitySetting.setOrder1012Value(ActivitySetting.this, "600");
                        ActivitySetting.setEnabled(ActivitySetting.this, Boolean.FALSE);
                        OrderSet_1012_RadioButton2.setChecked(false);
                        OrderSet_1012_RadioButton3.setChecked(false);
                        ActivitySetting.setEnabled(ActivitySetting.this, Boolean.TRUE);
                    } else {
                        OrderSet_1012_RadioButton1.setChecked(true);
                    }
                }
            }
        });
        OrderSet_1012_RadioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (ActivitySetting.isEnabled(ActivitySetting.this)) {
                    if (isChecked) {
                        ActivitySetting.setOrder1012Value(ActivitySetting.this, "3600");
                        ActivitySetting.setEnabled(ActivitySetting.this, Boolean.FALSE);
                        OrderSet_1012_RadioButton1.setChecked(false);
                        OrderSet_1012_RadioButton3.setChecked(false);
                        ActivitySetting.setEnabled(ActivitySetting.this, Boolean.TRUE);
                    } else {
                        OrderSet_1012_RadioButton2.setChecked(true);
                    }
                }
            }
        });
        OrderSet_1012_RadioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (ActivitySetting.isEnabled(ActivitySetting.this)) {
                    if (isChecked) {
                        ActivitySetting.setOrder1012Value(ActivitySetting.this, "60");
                        ActivitySetting.setEnabled(ActivitySetting.this, Boolean.FALSE);
                        OrderSet_1012_RadioButton1.setChecked(false);
                        OrderSet_1012_RadioButton2.setChecked(false);
                        ActivitySetting.setEnabled(ActivitySetting.this, Boolean.TRUE);
                    } else {
                        OrderSet_1012_RadioButton3.setChecked(true);
                    }
                }
            }
        });
        LinearLayout OrderSet_0041_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0041_LinearLayout);
        RadioGroup OrderSet_0041_CallMode_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0041_CallMode_RadioGroup);
        final RadioButton OrderSet_0041_CallMode_Two_way_RadioGroup = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0041_CallMode_Two_way_RadioGroup);
        final RadioButton OrderSet_0041_CallMode_Unidirectional_RadioGroup = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0041_CallMode_Unidirectional_RadioGroup);

        LinearLayout OrderSet_0042_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0042_LinearLayout);
        RadioGroup OrderSet_0042_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0042_RadioGroup);
        RadioButton OrderSet_0042_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0042_RadioButton1);
        RadioButton OrderSet_0042_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0042_RadioButton2);
        RadioButton OrderSet_0042_RadioButton3 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0042_RadioButton3);
        // Buttons in order store "0", "1" and "2", and the prefill uses the same digits. "-1"
        // stays until one is picked, and confirm refuses that.
        OrderSet_0042_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_0042_RadioButton1:
                        ActivitySetting.setOrder0042Value(ActivitySetting.this, "0");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0042_RadioButton2:
                        ActivitySetting.setOrder0042Value(ActivitySetting.this, "1");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0042_RadioButton3:
                        ActivitySetting.setOrder0042Value(ActivitySetting.this, "2");
                        break;
                }
            }
        });
        LinearLayout OrderSet_0043_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0043_LinearLayout);
        final CheckBox OrderSet_0043_CheckBox = (CheckBox) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0043_CheckBox);
        RadioGroup OrderSet_0043_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0043_RadioGroup);
        RadioButton OrderSet_0043_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0043_RadioButton1);
        RadioButton OrderSet_0043_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0043_RadioButton2);
        RadioButton OrderSet_0043_RadioButton3 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0043_RadioButton3);
        // The mapping is inverted on purpose: checked stores "0", unchecked stores "1", and the
        // field's reset value "1" matches the unchecked start.
        OrderSet_0043_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    ActivitySetting.setOrder0043Switch(ActivitySetting.this, "0");
                } else {
                    ActivitySetting.setOrder0043Switch(ActivitySetting.this, "1");
                }
            }
        });
        // The buttons in order store modes "0", "1" and "2". The prefill reads the same digits
        // from the second stored element.
        OrderSet_0043_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_0043_RadioButton1:
                        ActivitySetting.setOrder0043Mode(ActivitySetting.this, "0");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0043_RadioButton2:
                        ActivitySetting.setOrder0043Mode(ActivitySetting.this, "1");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0043_RadioButton3:
                        ActivitySetting.setOrder0043Mode(ActivitySetting.this, "2");
                        break;
                }
            }
        });
        LinearLayout OrderSet_0044_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0044_LinearLayout);
        RadioGroup OrderSet_0044_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0044_RadioGroup);
        RadioButton OrderSet_0044_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0044_RadioButton1);
        RadioButton OrderSet_0044_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0044_RadioButton2);
        RadioButton OrderSet_0044_RadioButton3 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0044_RadioButton3);
        RadioButton OrderSet_0044_RadioButton4 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0044_RadioButton4);
        // Buttons in order store "1" to "4", and there is no "0" choice, unlike 0042.
        OrderSet_0044_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_0044_RadioButton1:
                        ActivitySetting.setOrder0044Value(ActivitySetting.this, "1");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0044_RadioButton2:
                        ActivitySetting.setOrder0044Value(ActivitySetting.this, "2");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0044_RadioButton3:
                        ActivitySetting.setOrder0044Value(ActivitySetting.this, "3");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0044_RadioButton4:
                        ActivitySetting.setOrder0044Value(ActivitySetting.this, "4");
                        break;
                }
            }
        });
        LinearLayout OrderSet_0045_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0045_LinearLayout);
        final EditText OrderSet_0045_AutomaticFortificationTime_Edit = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0045_AutomaticFortificationTime_Edit);
        LinearLayout OrderSet_0046_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0046_LinearLayout);
        RadioGroup OrderSet_0046_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0046_RadioGroup);
        RadioButton OrderSet_0046_Open_RadioButton = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0046_Open_RadioButton);
        RadioButton OrderSet_0046_Close_RadioButton = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0046_Close_RadioButton);
        // Open stores "1" and close stores "0". The prefill checks the matching button from the
        // same digits.
        OrderSet_0046_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_0046_Open_RadioButton:
                        ActivitySetting.setOrder0046Value(ActivitySetting.this, "1");
                        break;

                    case com.privovik.aiday.R.id.OrderSet_0046_Close_RadioButton:
                        ActivitySetting.setOrder0046Value(ActivitySetting.this, "0");
                        break;
                }
            }
        });
        LinearLayout OrderSet_0047_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0047_LinearLayout);
        final EditText OrderSet_0047_Duration = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0047_Duration);
        final EditText OrderSet_0047_Speed = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0047_Speed);
        LinearLayout OrderSet_0049_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0049_LinearLayout);
        RadioGroup OrderSet_0049_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0049_RadioGroup);
        RadioButton OrderSet_0049_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0049_RadioButton1);
        RadioButton OrderSet_0049_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0049_RadioButton2);
        final EditText OrderSet_0049_IntervalEdit = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0049_IntervalEdit);
        OrderSet_0049_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_0049_RadioButton1:
                        ActivitySetting.setOrder0049Value(ActivitySetting.this, "0");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0049_RadioButton2:
                        ActivitySetting.setOrder0049Value(ActivitySetting.this, "1");
                        break;
                }
            }
        });
        LinearLayout OrderSet_0051_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0051_LinearLayout);
        final EditText OrderSet_0051_WorkdayTime11 = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0051_WorkdayTime11);
        final EditText OrderSet_0051_WorkdayTime12 = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0051_WorkdayTime12);
        final EditText OrderSet_0051_WorkdayTime21 = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0051_WorkdayTime21);
        final EditText OrderSet_0051_WorkdayTime22 = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0051_WorkdayTime22);
        final EditText OrderSet_0051_WorkdayTime31 = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0051_WorkdayTime31);
        final EditText OrderSet_0051_WorkdayTime32 = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0051_WorkdayTime32);
        final EditText OrderSet_0051_WorkdayTime41 = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0051_WorkdayTime41);
        final EditText OrderSet_0051_WorkdayTime42 = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0051_WorkdayTime42);
        LinearLayout OrderSet_0052_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0052_LinearLayout);
        RadioGroup OrderSet_0052_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0052_RadioGroup);
        RadioButton OrderSet_0052_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0052_RadioButton1);
        RadioButton OrderSet_0052_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0052_RadioButton2);
        // Button one stores "1" and button two stores "0", the reverse of button order.
        OrderSet_0052_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_0052_RadioButton1:
                        ActivitySetting.setOrder0052Value(ActivitySetting.this, "1");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0052_RadioButton2:
                        ActivitySetting.setOrder0052Value(ActivitySetting.this, "0");
                        break;
                }
            }
        });
        LinearLayout OrderSet_0053_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0053_LinearLayout);
        // The six 0053 buttons are not held in a RadioGroup. Exclusivity comes entirely from the
        // click listener below.
        radioButtons = new RadioButton[6];
        radioButtons[0] = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0053_RadioButton1);
        radioButtons[1] = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0053_RadioButton2);
        radioButtons[2] = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0053_RadioButton3);
        radioButtons[3] = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0053_RadioButton4);
        radioButtons[4] = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0053_RadioButton5);
        radioButtons[5] = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0053_RadioButton6);
        radioButtonMap = new HashMap<>();
        for (int i = 0; i < radioButtons.length; i++) {
            // On a click, the clicked button is checked and every other one unchecked, and its
            // position 0..5 becomes selectedIndex. Matching is done by view id, so the six ids
            // must differ, or two buttons would be treated as the same one.
            radioButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The map is filled in the same loop that attaches these listeners. A click
                    // can only happen after the popup is shown, by which time all six entries
                    // exist.
                    for (int j = 0; j < ActivitySetting.getRadioButtonMap(ActivitySetting.this).size(); j++) {
                        if (ActivitySetting.getRadioButtonMap(ActivitySetting.this).get(j).getId() == v.getId()) {
                            ActivitySetting.getRadioButtonMap(ActivitySetting.this).get(j).setChecked(true);
                            ActivitySetting.setSelectedIndex(ActivitySetting.this, j);
                        } else {
                            ActivitySetting.getRadioButtonMap(ActivitySetting.this).get(j).setChecked(false);
                        }
                    }

                }
            });
            // The map key is the layout position 0..5. Both the click listener and the prefill
            // look buttons up by this key.
            radioButtonMap.put(i, radioButtons[i]);
        }

        LinearLayout OrderSet_0054_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0054_LinearLayout);
        final SeekBar OrderSet_0054_SeekBar = (SeekBar) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0054_SeekBar);
        final TextView OrderSet_0054_number = (TextView) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0054_number);
        // The label starts at "0" and is rewritten only from onProgressChanged, including the call
        // made by setProgress during prefill.
        OrderSet_0054_number.setText("0");
        OrderSet_0054_SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                OrderSet_0054_number.setText(i + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        LinearLayout OrderSet_0055_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0055_LinearLayout);
        RadioGroup OrderSet_0055_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0055_RadioGroup);
        RadioButton OrderSet_0055_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0055_RadioButton1);
        RadioButton OrderSet_0055_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0055_RadioButton2);
        OrderSet_0055_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_0055_RadioButton1:
                        ActivitySetting.setOrder0055Value(ActivitySetting.this, "1");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0055_RadioButton2:
                        ActivitySetting.setOrder0055Value(ActivitySetting.this, "0");
                        break;
                }
            }
        });
        LinearLayout OrderSet_0056_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0056_LinearLayout);
        RadioGroup OrderSet_0056_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0056_RadioGroup);
        RadioButton OrderSet_0056_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0056_RadioButton1);
        RadioButton OrderSet_0056_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0056_RadioButton2);
        OrderSet_0056_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_0056_RadioButton1:
                        ActivitySetting.setOrder0056Value(ActivitySetting.this, "1");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0056_RadioButton2:
                        ActivitySetting.setOrder0056Value(ActivitySetting.this, "0");
                        break;
                }
            }
        });
        LinearLayout OrderSet_0062_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0062_LinearLayout);
        RadioGroup OrderSet_VibrationAlarm_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_VibrationAlarm_RadioGroup);
        RadioButton OrderSet_VibrationAlarmOpen_RadioButton = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_VibrationAlarmOpen_RadioButton);
        RadioButton OrderSet_VibrationAlarmClose_RadioButton = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_VibrationAlarmClose_RadioButton);
        OrderSet_VibrationAlarm_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Close stores "0" and open stores "1". The prefill maps the same strings back
                    // to the same buttons.
                    case com.privovik.aiday.R.id.OrderSet_VibrationAlarmClose_RadioButton:
                        ActivitySetting.setVibrationAlarm(ActivitySetting.this, "0");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_VibrationAlarmOpen_RadioButton:
                        ActivitySetting.setVibrationAlarm(ActivitySetting.this, "1");
                        break;
                }
            }
        });
        LinearLayout OrderSet_0063_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0063_LinearLayout);
        RadioGroup OrderSet_PowerFailureAlarm_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_PowerFailureAlarm_RadioGroup);
        RadioButton OrderSet_PowerFailureAlarmOpen_RadioButton = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_PowerFailureAlarmOpen_RadioButton);
        RadioButton OrderSet_PowerFailureAlarmClose_RadioButton = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_PowerFailureAlarmClose_RadioButton);
        OrderSet_PowerFailureAlarm_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_PowerFailureAlarmClose_RadioButton:
                        ActivitySetting.setPowerFailureAlarm(ActivitySetting.this, "0");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_PowerFailureAlarmOpen_RadioButton:
                        ActivitySetting.setPowerFailureAlarm(ActivitySetting.this, "1");
                        break;
                }
            }
        });
        LinearLayout OrderSet_0078_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0078_LinearLayout);
        RadioGroup OrderSet_0078_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0078_RadioGroup);
        RadioButton OrderSet_0078_Radio1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0078_Radio1);
        RadioButton OrderSet_0078_Radio2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0078_Radio2);
        // The two buttons store "600" and "10". The prefill compares these exact strings, so any
        // other stored number leaves both unchecked.
        OrderSet_0078_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_0078_Radio1:
                        ActivitySetting.setOrder0078Value(ActivitySetting.this, "600");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0078_Radio2:
                        ActivitySetting.setOrder0078Value(ActivitySetting.this, "10");
                        break;
                }
            }
        });
        LinearLayout OrderSet_0120_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0120_LinearLayout);
        RadioGroup OrderSet_0120_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0120_RadioGroup);
        RadioButton OrderSet_0120_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0120_RadioButton1);
        RadioButton OrderSet_0120_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0120_RadioButton2);
        RadioButton OrderSet_0120_RadioButton3 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0120_RadioButton3);
        OrderSet_0120_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_0120_RadioButton1:
                        ActivitySetting.setOrder0120Value(ActivitySetting.this, "1");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0120_RadioButton2:
                        ActivitySetting.setOrder0120Value(ActivitySetting.this, "2");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0120_RadioButton3:
                        ActivitySetting.setOrder0120Value(ActivitySetting.this, "3");
                        break;
                }
            }
        });
        LinearLayout OrderSet_0136_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0136_LinearLayout);
        RadioGroup OrderSet_0136_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0136_RadioGroup);
        RadioButton OrderSet_0136_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0136_RadioButton1);
        RadioButton OrderSet_0136_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0136_RadioButton2);
        RadioButton OrderSet_0136_RadioButton3 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0136_RadioButton3);
        RadioButton OrderSet_0136_RadioButton4 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0136_RadioButton4);
        RadioButton OrderSet_0136_RadioButton5 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0136_RadioButton5);
        // The stored choices are 30, 300, 900, 1800 and 3600. A stored value outside this set
        // checks nothing, and confirm then refuses with the "nothing chosen" toast.
        OrderSet_0136_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_0136_RadioButton1:
                        ActivitySetting.setOrder0136Value(ActivitySetting.this, "30");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0136_RadioButton2:
                        ActivitySetting.setOrder0136Value(ActivitySetting.this, "300");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0136_RadioButton3:
                        ActivitySetting.setOrder0136Value(ActivitySetting.this, "900");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0136_RadioButton4:
                        ActivitySetting.setOrder0136Value(ActivitySetting.this, "1800");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0136_RadioButton5:
                        ActivitySetting.setOrder0136Value(ActivitySetting.this, "3600");
                        break;
                }
            }
        });
        LinearLayout OrderSet_0139_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0139_LinearLayout);
        final EditText OrderSet_0139_Name = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0139_Name);
        final EditText OrderSet_0139_Number = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0139_Number);
        LinearLayout OrderSet_0140_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0140_LinearLayout);
        final EditText OrderSet_0140_DelectNumber = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0140_DelectNumber);
        RelativeLayout OrderSet_1112_RelativeLayout = (RelativeLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1112_RelativeLayout);
        final EditText OrderSet_1112_EditText = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1112_EditText);
        LinearLayout OrderSet_1208_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1208_LinearLayout);
        final CheckBox LowBatterySwitchButton = (CheckBox) popupView.findViewById(com.privovik.aiday.R.id.LowBatterySwitchButton);
        final CheckBox OffSwitchButton = (CheckBox) popupView.findViewById(com.privovik.aiday.R.id.OffSwitchButton);
        final RelativeLayout BluetoothSwitchRelativeLayout = (RelativeLayout) popupView.findViewById(com.privovik.aiday.R.id.BluetoothSwitchRelativeLayout);
        final CheckBox BluetoothSwitchButton = (CheckBox) popupView.findViewById(com.privovik.aiday.R.id.BluetoothSwitchButton);
        // The low battery, off and bluetooth boxes store "1"/"0". These become the three
        // comma-separated fields of the 1208/1308 payload.
        LowBatterySwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    ActivitySetting.setLowBatterySwitch(ActivitySetting.this, "1");
                } else {
                    ActivitySetting.setLowBatterySwitch(ActivitySetting.this, "0");
                }
            }
        });
        OffSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    ActivitySetting.setOffSwitch(ActivitySetting.this, "1");
                } else {
                    ActivitySetting.setOffSwitch(ActivitySetting.this, "0");
                }
            }
        });
        BluetoothSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    ActivitySetting.setBluetoothSwitch(ActivitySetting.this, "1");
                } else {
                    ActivitySetting.setBluetoothSwitch(ActivitySetting.this, "0");
                }
            }
        });
        LinearLayout OrderSet_1503_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1503_LinearLayout);
        RadioGroup OrderSet_1503_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1503_RadioGroup);
        RadioButton OrderSet_1503_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1503_RadioButton1);
        RadioButton OrderSet_1503_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1503_RadioButton2);
        OrderSet_1503_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_1503_RadioButton1:
                        ActivitySetting.setOrder1503Value(ActivitySetting.this, "1");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_1503_RadioButton2:
                        ActivitySetting.setOrder1503Value(ActivitySetting.this, "2");
                        break;
                }
            }
        });
        RelativeLayout OrderSet_1510_RelativeLayout = (RelativeLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1510_RelativeLayout);
        final EditText OrderSet_1510_EditText = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1510_EditText);
        LinearLayout OrderSet_2008_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_2008_LinearLayout);
        RadioGroup OrderSet_2008_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_2008_RadioGroup);
        RadioButton OrderSet_2008_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_2008_RadioButton1);
        RadioButton OrderSet_2008_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_2008_RadioButton2);
        RadioButton OrderSet_2008_RadioButton3 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_2008_RadioButton3);
        OrderSet_2008_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_2008_RadioButton1:
                        ActivitySetting.setOrder2008Value(ActivitySetting.this, "1");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_2008_RadioButton2:
                        ActivitySetting.setOrder2008Value(ActivitySetting.this, "2");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_2008_RadioButton3:
                        ActivitySetting.setOrder2008Value(ActivitySetting.this, "3");
                        break;
                }
            }
        });
        LinearLayout OrderSet_1515_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1515_LinearLayout);
        RadioGroup OrderSet_1515_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1515_RadioGroup);
        RadioButton OrderSet_1515_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1515_RadioButton1);
        RadioButton OrderSet_1515_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1515_RadioButton2);
        RadioButton OrderSet_1515_RadioButton3 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1515_RadioButton3);
        // The values are two-character strings: "00", "01" and "FF". The prefill compares them
        // exactly, so a stored "0" or "ff" selects nothing.
        OrderSet_1515_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_1515_RadioButton1:
                        ActivitySetting.setOrder1515Value(ActivitySetting.this, "00");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_1515_RadioButton2:
                        ActivitySetting.setOrder1515Value(ActivitySetting.this, "01");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_1515_RadioButton3:
                        ActivitySetting.setOrder1515Value(ActivitySetting.this, "FF");
                        break;
                }
            }
        });
        LinearLayout OrderSet_1601_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1601_LinearLayout);
        RadioGroup OrderSet_1601_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1601_RadioGroup);
        RadioButton OrderSet_1601_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1601_RadioButton1);
        RadioButton OrderSet_1601_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1601_RadioButton2);
        // "ON" and "OFF" are upper case, and the prefill comparison is case-sensitive.
        OrderSet_1601_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_1601_RadioButton1:
                        ActivitySetting.setOrder1601Value(ActivitySetting.this, "ON");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_1601_RadioButton2:
                        ActivitySetting.setOrder1601Value(ActivitySetting.this, "OFF");
                        break;
                }
            }
        });
        LinearLayout OrderSet_1705_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1705_LinearLayout);
        RadioGroup OrderSet_1705_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1705_RadioGroup);
        RadioButton OrderSet_1705_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1705_RadioButton1);
        RadioButton OrderSet_1705_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1705_RadioButton2);
        RadioButton OrderSet_1705_RadioButton3 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1705_RadioButton3);
        OrderSet_1705_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_1705_RadioButton1:
                        ActivitySetting.setOrder1705Value(ActivitySetting.this, "0");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_1705_RadioButton2:
                        ActivitySetting.setOrder1705Value(ActivitySetting.this, "1");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_1705_RadioButton3:
                        ActivitySetting.setOrder1705Value(ActivitySetting.this, "2");
                        break;
                }
            }
        });
        LinearLayout OrderSet_2203_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_2203_LinearLayout);
        final CheckBox Locate_CheckBox = (CheckBox) popupView.findViewById(com.privovik.aiday.R.id.Locate_CheckBox);
        final CheckBox GPS_CheckBox = (CheckBox) popupView.findViewById(com.privovik.aiday.R.id.GPS_CheckBox);
        final CheckBox WIFI_CheckBox = (CheckBox) popupView.findViewById(com.privovik.aiday.R.id.WIFI_CheckBox);
        final CheckBox StrangerCalls_CheckBox = (CheckBox) popupView.findViewById(com.privovik.aiday.R.id.StrangerCalls_CheckBox);
        final CheckBox AutoAnswer_CheckBox = (CheckBox) popupView.findViewById(com.privovik.aiday.R.id.AutoAnswer_CheckBox);
        final EditText LocateInterval_EditText = (EditText) popupView.findViewById(com.privovik.aiday.R.id.LocateInterval_EditText);
        final EditText HeartbeatInterval_EditText = (EditText) popupView.findViewById(com.privovik.aiday.R.id.HeartbeatInterval_EditText);
        LinearLayout OrderSet_2402_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_2402_LinearLayout);
        RadioGroup OrderSet_2402_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_2402_RadioGroup);
        RadioButton OrderSet_2402_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_2402_RadioButton1);
        RadioButton OrderSet_2402_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_2402_RadioButton2);
        OrderSet_2402_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_2402_RadioButton1:
                        ActivitySetting.setOrder2402Value(ActivitySetting.this, "1");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_2402_RadioButton2:
                        ActivitySetting.setOrder2402Value(ActivitySetting.this, "2");
                        break;
                }
            }
        });
        LinearLayout OrderSet_008081_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_008081_LinearLayout);
        final EditText OrderSet_008081_Number1 = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_008081_Number1);
        final EditText OrderSet_008081_Number2 = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_008081_Number2);
        final EditText OrderSet_008081_Number3 = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_008081_Number3);
        final EditText OrderSet_008081_Number4 = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_008081_Number4);
        final EditText OrderSet_008081_Number5 = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_008081_Number5);
        LinearLayout OrderSet_8001_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8001_LinearLayout);
        RadioGroup OrderSet_8001_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8001_RadioGroup);
        RadioButton OrderSet_8001_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8001_RadioButton1);
        RadioButton OrderSet_8001_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8001_RadioButton2);
        RadioButton OrderSet_8001_RadioButton3 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8001_RadioButton3);
        RadioButton OrderSet_8001_RadioButton4 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8001_RadioButton4);
        final EditText OrderSet_8001_FriendsName = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8001_FriendsName);
        final EditText OrderSet_8001_FriendsNumber = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8001_FriendsNumber);
        OrderSet_8001_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_8001_RadioButton1:
                        ActivitySetting.setOrder8001Value(ActivitySetting.this, "1");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_8001_RadioButton2:
                        ActivitySetting.setOrder8001Value(ActivitySetting.this, "2");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_8001_RadioButton3:
                        ActivitySetting.setOrder8001Value(ActivitySetting.this, "3");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_8001_RadioButton4:
                        ActivitySetting.setOrder8001Value(ActivitySetting.this, "4");
                        break;
                }
            }
        });
        LinearLayout OrderSet_0084_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0084_LinearLayout);
        final EditText OrderSet_0084_EditText = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0084_EditText);
        LinearLayout OrderSet_8007_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8007_LinearLayout);
        final EditText OrderSet_8007_Password = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8007_Password);
        final EditText OrderSet_8007_Number1 = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8007_Number1);
        final EditText OrderSet_8007_Number2 = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8007_Number2);
        LinearLayout OrderSet_8005_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8005_LinearLayout);
        RadioGroup OrderSet_8005_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8005_RadioGroup);
        RadioButton OrderSet_8005_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8005_RadioButton1);
        RadioButton OrderSet_8005_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8005_RadioButton2);
        OrderSet_8005_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_8005_RadioButton1:
                        ActivitySetting.setOrder8005Value(ActivitySetting.this, "0");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_8005_RadioButton2:
                        ActivitySetting.setOrder8005Value(ActivitySetting.this, "1");
                        break;
                }
            }
        });
        LinearLayout OrderSet_8006_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8006_LinearLayout);
        RadioGroup OrderSet_8006_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8006_RadioGroup);
        RadioButton OrderSet_8006_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8006_RadioButton1);
        RadioButton OrderSet_8006_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8006_RadioButton2);
        OrderSet_8006_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_8006_RadioButton1:
                        ActivitySetting.setOrder8006Value(ActivitySetting.this, "0");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_8006_RadioButton2:
                        ActivitySetting.setOrder8006Value(ActivitySetting.this, "1");
                        break;
                }
            }
        });
        LinearLayout OrderSet_8008_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8008_LinearLayout);
        final EditText OrderSet_8008_Old_Password = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8008_Old_Password);
        final EditText OrderSet_8008_New_Password = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8008_New_Password);
        LinearLayout OrderSet_1806_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1806_LinearLayout);
        final EditText OrderSet_1806_Step_EditText = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1806_Step_EditText);
        final EditText OrderSet_1806_Weight_EditText = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1806_Weight_EditText);
        CheckBox OrderSet_1806_CheckBox = (CheckBox) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1806_CheckBox);
        // The 1806 switch stores "1"/"0" and is sent as the third field after step and weight.
        OrderSet_1806_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    ActivitySetting.setOrder1806Switch(ActivitySetting.this, "1");
                } else {
                    ActivitySetting.setOrder1806Switch(ActivitySetting.this, "0");
                }
            }
        });
        // Prefill runs only after every listener above is attached, and that order matters.
        // Calling setChecked on a RadioButton inside a RadioGroup, or changing a CheckBox, fires
        // those listeners. That is how the choice fields end up holding the stored setting, so
        // confirm can send it back even if the user touches nothing. Moving the prefill above the
        // listener setup would leave those fields at their reset values, and confirm would show
        // the "nothing chosen" toast or send defaults.
        if ("1806".equals(itemCode)) {
            OrderSet_1806_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                // String.split drops trailing empty strings, so a stored value ending in a comma
                // yields fewer elements. Each field therefore sits in its own try, and a missing
                // element leaves only that control untouched. Example: "1200,60,1" fills 1200 and
                // 60 and checks the box, while "1200,60" fills both fields and leaves the box as
                // it is.
                String[] data = itemValue.split(",");
                try {
                    OrderSet_1806_Step_EditText.setText(data[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    OrderSet_1806_Weight_EditText.setText(data[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Only "0" or "1" changes the box. Checking it fires the 1806 listener and
                    // sets the switch to "1". Any other text leaves the switch at its reset value
                    // "0".
                    if ("0".equals(data[2])) {
                        OrderSet_1806_CheckBox.setChecked(false);
                    } else if ("1".equals(data[2])) {
                        OrderSet_1806_CheckBox.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if ("0001".equals(itemCode)) {
            OrderSet_0001_LinearLayout.setVisibility(View.VISIBLE);
            if ("".equals(itemValue)) {
                SOSOne.setText("");
                SOSTwo.setText("");
                SOSThree.setText("");
            } else {
                try {
                    // All three fields share one try. When the stored list is short, the fields
                    // before the missing element are filled and the rest stay blank. Example:
                    // "111,222" fills the first two. Each part is trimmed, so "111, 222, 333"
                    // gives clean numbers.
                    String[] data = itemValue.split(",");
                    SOSOne.setText(data[0].trim());
                    SOSTwo.setText(data[1].trim());
                    SOSThree.setText(data[2].trim());
                } catch (Exception e) {
                }
            }
        } else if ("0002".equals(itemCode)) {
            OrderSet_0002_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                try {
                    String[] data = itemValue.split(",");
                    QinQingOne.setText(data[0].trim());
                    QinQingTwo.setText(data[1].trim());
                    QinQingThree.setText(data[2].trim());
                } catch (Exception e) {
                }
            }
        } else if ("0003".equals(itemCode) || "1508".equals(itemCode)) {
            // 1508 reuses the 0003 input row and only swaps in its own hint. Everything else about
            // the row is shared.
            if ("1508".equals(itemCode)) {
                // context must already be set here; the 0039, 0048 and 8002–8004 tips read their
                // strings through it as well.
                OrderSet_Upload_interval_Time.setHint(context.getResources().getString(com.privovik.aiday.R.string.OrderSet_1508_InputHint));
            }
            OrderSet_0003_LinearLayout.setVisibility(View.VISIBLE);
            if ("".equals(itemValue)) {
                OrderSet_Upload_interval_Time.setText("");
            } else {
                try {
                    OrderSet_Upload_interval_Time.setText(itemValue.trim());
                } catch (Exception e) {
                }
            }
        } else if ("0004".equals(itemCode)) {
            OrderSet_0004_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("1".equals(itemValue)) {
                    OrderSet_0004_Off_oil_and_electricity_RadioButton.setChecked(true);
                } else if ("0".equals(itemValue)) {
                    OrderSet_0004_Restore_oil_and_electricity_RadioButton.setChecked(true);
                }
            }
        } else if ("0006".equals(itemCode)) {
            OrderSet_0006_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("1".equals(itemValue)) {
                    OrderSet_0006_Fortification_RadioButton.setChecked(true);
                } else if ("0".equals(itemValue)) {
                    OrderSet_0006_DisarmL_RadioButton.setChecked(true);
                }
            }
        } else if ("0009".equals(itemCode)) {
            OrderSet_0009_LinearLayout.setVisibility(View.VISIBLE);
            OrderSet_0009_EditText.setText(itemValue);
        } else if ("0015".equals(itemCode)) {
            OrderSet_0015_LinearLayout.setVisibility(View.VISIBLE);
            OrderSet_0015_EditText.setText(itemValue);
        } else if ("0024".equals(itemCode)) {
            OrderSet_0024_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                OrderSet_Monitor_number.setText(itemValue);
            }
        } else if ("0039".equals(itemCode)) {
            // 0039 shows only a tip and has no input. Its confirm branch sends an empty parameter.
            tips_TextView.setVisibility(View.VISIBLE);
            tips_TextView.setText(context.getResources().getString(com.privovik.aiday.R.string.OrderSet_Instant_Positioning));
        } else if ("0040".equals(itemCode)) {
            OrderSet_0040_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                // Stored values "1", "2" and "3" pick a button, but the buttons record "60", "600"
                // and "3600". The stored form and the sent form therefore differ: a stored "2"
                // checks the second button, and confirm sends "600".
                if ("1".equals(itemValue)) {
                    OrderSet_Upload_Interval_RadioButton1.setChecked(true);
                } else if ("2".equals(itemValue)) {
                    OrderSet_Upload_Interval_RadioButton2.setChecked(true);
                } else if ("3".equals(itemValue)) {
                    OrderSet_Upload_Interval_RadioButton3.setChecked(true);
                }
            }
        } else if ("0041".equals(itemCode)) {
            OrderSet_0041_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("1".equals(itemValue)) {
                    OrderSet_0041_CallMode_Unidirectional_RadioGroup.setChecked(true);
                } else if ("0".equals(itemValue)) {
                    OrderSet_0041_CallMode_Two_way_RadioGroup.setChecked(true);
                }
            }
        } else if ("0042".equals(itemCode)) {
            OrderSet_0042_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("0".equals(itemValue)) {
                    OrderSet_0042_RadioButton1.setChecked(true);
                } else if ("1".equals(itemValue)) {
                    OrderSet_0042_RadioButton2.setChecked(true);
                } else if ("2".equals(itemValue)) {
                    OrderSet_0042_RadioButton3.setChecked(true);
                }
            }
        } else if ("0043".equals(itemCode)) {
            OrderSet_0043_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                // The stored form is "switch,mode". A first element of "0" checks the box, and its
                // listener then sets the switch to "0". The second element selects mode button
                // "0".."2". Example: "0,2" checks the box and the third button, so confirm sends
                // "0,2".
                String[] data = itemValue.split(",");
                if ("0".equals(data[0])) {
                    OrderSet_0043_CheckBox.setChecked(true);
                }
                if ("0".equals(data[1])) {
                    OrderSet_0043_RadioButton1.setChecked(true);
                } else if ("1".equals(data[1])) {
                    OrderSet_0043_RadioButton2.setChecked(true);
                } else if ("2".equals(data[1])) {
                    OrderSet_0043_RadioButton3.setChecked(true);
                }
            }
        } else if ("0044".equals(itemCode)) {
            OrderSet_0044_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("1".equals(itemValue)) {
                    OrderSet_0044_RadioButton1.setChecked(true);
                } else if ("2".equals(itemValue)) {
                    OrderSet_0044_RadioButton2.setChecked(true);
                } else if ("3".equals(itemValue)) {
                    OrderSet_0044_RadioButton3.setChecked(true);
                } else if ("4".equals(itemValue)) {
                    OrderSet_0044_RadioButton4.setChecked(true);
                }
            }
        } else if ("0045".equals(itemCode)) {
            OrderSet_0045_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                OrderSet_0045_AutomaticFortificationTime_Edit.setText(itemValue);
            }
        } else if ("0046".equals(itemCode)) {
            OrderSet_0046_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("0".equals(itemValue)) {
                    OrderSet_0046_Close_RadioButton.setChecked(true);
                } else if ("1".equals(itemValue)) {
                    OrderSet_0046_Open_RadioButton.setChecked(true);
                }
            }
        } else if ("0047".equals(itemCode)) {
            OrderSet_0047_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                try {
                    String[] data = itemValue.split(",");
                    OrderSet_0047_Duration.setText(data[0].trim());
                    try {
                        OrderSet_0047_Speed.setText(data[1].trim());
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }
            }
        } else if ("0139".equals(itemCode)) {
            OrderSet_0139_LinearLayout.setVisibility(View.VISIBLE);
        } else if ("0140".equals(itemCode)) {
            OrderSet_0140_LinearLayout.setVisibility(View.VISIBLE);
        } else if ("0048".equals(itemCode) || "1311".equals(itemCode)) {
            // 0048 and 1311 share one tip, and both send an empty parameter on confirm.
            tips_TextView.setVisibility(View.VISIBLE);
            tips_TextView.setText(context.getResources().getString(com.privovik.aiday.R.string.OrderSet_shut_down));
        } else if ("0049".equals(itemCode)) {
            OrderSet_0049_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                // The stored form is "mode,interval". Example: "1,15" selects the second button
                // and puts 15 in the interval box.
                String[] data = itemValue.split(",");
                if ("0".equals(data[0])) {
                    OrderSet_0049_RadioButton1.setChecked(true);
                } else if ("1".equals(data[0])) {
                    OrderSet_0049_RadioButton2.setChecked(true);
                }
                OrderSet_0049_IntervalEdit.setText(data[1]);
            }

        } else if ("0051".equals(itemCode)) {
            OrderSet_0051_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                try {
                    // The stored form is up to four "start-end" periods separated by commas. Each
                    // deeper field is tried only if every earlier one succeeded, so filling stops
                    // at the first missing piece. Example: "8-12,14-18" fills periods one and two
                    // and leaves the four boxes of periods three and four blank.
                    String[] data = itemValue.split(",");
                    OrderSet_0051_WorkdayTime11.setText((data[0].split("-"))[0]);
                    try {
                        OrderSet_0051_WorkdayTime12.setText((data[0].split("-"))[1]);
                        try {
                            OrderSet_0051_WorkdayTime21.setText((data[1].split("-"))[0]);
                            try {
                                OrderSet_0051_WorkdayTime22.setText((data[1].split("-"))[1]);
                                try {
                                    OrderSet_0051_WorkdayTime31.setText((data[2].split("-"))[0]);
                                    try {
                                        OrderSet_0051_WorkdayTime32.setText((data[2].split("-"))[1]);
                                        try {
                                            OrderSet_0051_WorkdayTime41.setText((data[3].split("-"))[0]);
                                            try {
                                                OrderSet_0051_WorkdayTime42.setText((data[3].split("-"))[1]);
                                            } catch (Exception e) {
                                            }
                                        } catch (Exception e) {
                                        }
                                    } catch (Exception e) {
                                    }
                                } catch (Exception e) {
                                }
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }
            }
        } else if ("0052".equals(itemCode)) {
            OrderSet_0052_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("1".equals(itemValue)) {
                    OrderSet_0052_RadioButton1.setChecked(true);
                } else if ("0".equals(itemValue)) {
                    OrderSet_0052_RadioButton2.setChecked(true);
                }
            }
        } else if ("0053".equals(itemCode)) {
            OrderSet_0053_LinearLayout.setVisibility(View.VISIBLE);
            // Stored value to button position: 0→0, 1→3, 2→1, 3→4, 4→2, 5→5. This is the exact
            // inverse of the mapping the confirm handler applies, so a stored "1" checks the
            // fourth button and confirm sends "1" back. A value outside "0".."5" leaves
            // selectedIndex as it was.
            if (!"".equals(itemValue)) {
                if ("0".equals(itemValue)) {
                    selectedIndex = 0;
                } else if ("1".equals(itemValue)) {
                    selectedIndex = 3;
                } else if ("2".equals(itemValue)) {
                    selectedIndex = 1;
                } else if ("3".equals(itemValue)) {
                    selectedIndex = 4;
                } else if ("4".equals(itemValue)) {
                    selectedIndex = 2;
                } else if ("5".equals(itemValue)) {
                    selectedIndex = 5;
                }
                // setChecked here only checks the mapped button; it does not run the click
                // listener, so the other five are not cleared by this call. A key with no entry,
                // such as -1, makes the map return null, and the resulting exception is caught and
                // printed.
                try {
                    radioButtonMap.get(selectedIndex).setChecked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("0054".equals(itemCode)) {
            OrderSet_0054_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                try {
                    // Text that is not a number throws, which is caught, and the seek bar keeps
                    // its position. setProgress clamps to the bar's range and fires
                    // onProgressChanged, so the label shows the same number.
                    OrderSet_0054_SeekBar.setProgress(Integer.parseInt(itemValue));
                } catch (Exception e) {
                }
            }
        } else if ("0055".equals(itemCode)) {
            OrderSet_0055_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("1".equals(itemValue)) {
                    OrderSet_0055_RadioButton1.setChecked(true);
                } else if ("0".equals(itemValue)) {
                    OrderSet_0055_RadioButton2.setChecked(true);
                }
            }
        } else if ("0056".equals(itemCode)) {
            OrderSet_0056_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("1".equals(itemValue)) {
                    OrderSet_0056_RadioButton1.setChecked(true);
                } else if ("0".equals(itemValue)) {
                    OrderSet_0056_RadioButton2.setChecked(true);
                }
            }
        } else if ("0062".equals(itemCode)) {
            OrderSet_0062_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("0".equals(itemValue)) {
                    OrderSet_VibrationAlarmClose_RadioButton.setChecked(true);
                } else if ("1".equals(itemValue)) {
                    OrderSet_VibrationAlarmOpen_RadioButton.setChecked(true);
                }
            }
        } else if ("0063".equals(itemCode)) {
            OrderSet_0063_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("0".equals(itemValue)) {
                    OrderSet_PowerFailureAlarmClose_RadioButton.setChecked(true);
                } else if ("1".equals(itemValue)) {
                    OrderSet_PowerFailureAlarmOpen_RadioButton.setChecked(true);
                }
            }
        } else if ("0066".equals(itemCode)) {
            // 0066 reuses the 0009 text row and shows the popup title as its hint. Its confirm
            // branch reads the same 0009 field.
            OrderSet_0009_LinearLayout.setVisibility(View.VISIBLE);
            OrderSet_0009_EditText.setHint(title);
            OrderSet_0009_EditText.setText(itemValue);
        } else if ("0071".equals(itemCode)) {
            // 0071 reuses the 0024 number field, and its confirm branch sends that field trimmed.
            OrderSet_0024_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                OrderSet_Monitor_number.setText(itemValue);
            }
        } else if ("0078".equals(itemCode)) {
            OrderSet_0078_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("600".equals(itemValue)) {
                    OrderSet_0078_Radio1.setChecked(true);
                } else if ("10".equals(itemValue)) {
                    OrderSet_0078_Radio2.setChecked(true);
                }
            }
        } else if ("0080".equals(itemCode) || "0081".equals(itemCode)) {
            // 0080 and 0081 share one layout of five numbers. The nested tries stop filling at the
            // first missing element, so "a,b" fills only the first two boxes.
            OrderSet_008081_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                try {
                    String[] data = itemValue.split(",");
                    OrderSet_008081_Number1.setText(data[0].trim());
                    try {
                        OrderSet_008081_Number2.setText(data[1].trim());
                        try {
                            OrderSet_008081_Number3.setText(data[2].trim());
                            try {
                                OrderSet_008081_Number4.setText(data[3].trim());
                                try {
                                    OrderSet_008081_Number5.setText(data[4].trim());
                                } catch (Exception e) {
                                }
                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }
            }
        } else if ("0084".equals(itemCode) || "1318".equals(itemCode)) {
            OrderSet_0084_LinearLayout.setVisibility(View.VISIBLE);
            OrderSet_0084_EditText.setText(itemValue);
        } else if ("0112".equals(itemCode)) {
            // 0112 uses the 0002 layout with a fourth field made visible. Only 0112 shows and
            // sends QinQingFour; 0002 sends three numbers.
            OrderSet_0002_LinearLayout.setVisibility(View.VISIBLE);
            QinQingFour.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                try {
                    String[] data = itemValue.split(",");
                    QinQingOne.setText(data[0].trim());
                    QinQingTwo.setText(data[1].trim());
                    QinQingThree.setText(data[2].trim());
                    QinQingFour.setText(data[3].trim());
                } catch (Exception e) {
                }
            }
        } else if ("0120".equals(itemCode)) {
            OrderSet_0120_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("1".equals(itemValue)) {
                    OrderSet_0120_RadioButton1.setChecked(true);
                } else if ("2".equals(itemValue)) {
                    OrderSet_0120_RadioButton2.setChecked(true);
                } else if ("3".equals(itemValue)) {
                    OrderSet_0120_RadioButton3.setChecked(true);
                }
            }
        } else if ("0136".equals(itemCode)) {
            OrderSet_0136_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("30".equals(itemValue)) {
                    OrderSet_0136_RadioButton1.setChecked(true);
                } else if ("300".equals(itemValue)) {
                    OrderSet_0136_RadioButton2.setChecked(true);
                } else if ("900".equals(itemValue)) {
                    OrderSet_0136_RadioButton3.setChecked(true);
                } else if ("1800".equals(itemValue)) {
                    OrderSet_0136_RadioButton4.setChecked(true);
                } else if ("3600".equals(itemValue)) {
                    OrderSet_0136_RadioButton5.setChecked(true);
                }
            }
        } else if ("1008".equals(itemCode)) {
            OrderSet_1008_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("1".equals(itemValue)) {
                    OrderSet_1008_RadioButton1.setChecked(true);
                } else if ("2".equals(itemValue)) {
                    OrderSet_1008_RadioButton2.setChecked(true);
                } else if ("0".equals(itemValue)) {
                    OrderSet_1008_RadioButton3.setChecked(true);
                }
            }
        } else if ("1012".equals(itemCode)) {
            OrderSet_1012_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("600".equals(itemValue)) {
                    OrderSet_1012_RadioButton1.setChecked(true);
                } else if ("3600".equals(itemValue)) {
                    OrderSet_1012_RadioButton2.setChecked(true);
                } else if ("60".equals(itemValue)) {
                    OrderSet_1012_RadioButton3.setChecked(true);
                }
            }
        } else if ("1112".equals(itemCode)) {
            OrderSet_1112_RelativeLayout.setVisibility(View.VISIBLE);
            if ("".equals(itemValue)) {
                OrderSet_1112_EditText.setText("");
            } else {
                try {
                    OrderSet_1112_EditText.setText(itemValue.trim());
                } catch (Exception e) {
                }
            }
        } else if ("1208".equals(itemCode) || "1308".equals(itemCode)) {
            OrderSet_1208_LinearLayout.setVisibility(View.VISIBLE);
            // 1308 hides the bluetooth row but still uses the three-field payload. Its third field
            // is the bluetooth switch, which stays "0" unless the stored value checked that box.
            if ("1308".equals(itemCode)) {
                BluetoothSwitchRelativeLayout.setVisibility(View.GONE);
            }
            if (!"".equals(itemValue)) {
                String[] data = itemValue.split(",");
                try {
                    if ("0".equals(data[0])) {
                        LowBatterySwitchButton.setChecked(false);
                    } else if ("1".equals(data[0])) {
                        LowBatterySwitchButton.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if ("0".equals(data[1])) {
                        OffSwitchButton.setChecked(false);
                    } else if ("1".equals(data[1])) {
                        OffSwitchButton.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if ("0".equals(data[2])) {
                        BluetoothSwitchButton.setChecked(false);
                    } else if ("1".equals(data[2])) {
                        BluetoothSwitchButton.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("1503".equals(itemCode)) {
            OrderSet_1503_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("1".equals(itemValue)) {
                    OrderSet_1503_RadioButton1.setChecked(true);
                } else if ("2".equals(itemValue)) {
                    OrderSet_1503_RadioButton2.setChecked(true);
                }
            }
        } else if ("1510".equals(itemCode)) {
            OrderSet_1510_RelativeLayout.setVisibility(View.VISIBLE);
            if ("".equals(itemValue)) {
                OrderSet_1510_EditText.setText("");
            } else {
                try {
                    OrderSet_1510_EditText.setText(itemValue.trim());
                } catch (Exception e) {
                }
            }
        } else if ("1515".equals(itemCode)) {
            OrderSet_1515_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("00".equals(itemValue)) {
                    OrderSet_1515_RadioButton1.setChecked(true);
                } else if ("01".equals(itemValue)) {
                    OrderSet_1515_RadioButton2.setChecked(true);
                } else if ("FF".equals(itemValue)) {
                    OrderSet_1515_RadioButton3.setChecked(true);
                }
            }
        } else if ("1601".equals(itemCode)) {
            OrderSet_1601_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("ON".equals(itemValue)) {
                    OrderSet_1601_RadioButton1.setChecked(true);
                } else if ("OFF".equals(itemValue)) {
                    OrderSet_1601_RadioButton2.setChecked(true);
                }
            }
        } else if ("1705".equals(itemCode)) {
            OrderSet_1705_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("0".equals(itemValue)) {
                    OrderSet_1705_RadioButton1.setChecked(true);
                } else if ("1".equals(itemValue)) {
                    OrderSet_1705_RadioButton2.setChecked(true);
                } else if ("2".equals(itemValue)) {
                    OrderSet_1705_RadioButton3.setChecked(true);
                }
            }
        } else if ("2008".equals(itemCode)) {
            OrderSet_2008_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("1".equals(itemValue)) {
                    OrderSet_2008_RadioButton1.setChecked(true);
                    // The value is also written directly here, next to checking the button, so
                    // confirm sends the stored choice as is.
                    order2008Value = "1";
                } else if ("2".equals(itemValue)) {
                    OrderSet_2008_RadioButton2.setChecked(true);
                    order2008Value = "2";
                } else if ("3".equals(itemValue)) {
                    OrderSet_2008_RadioButton3.setChecked(true);
                    order2008Value = "3";
                }
            }
        } else if ("2203".equals(itemCode)) {
            OrderSet_2203_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                // The element order here must match the payload built on confirm. Flags accept
                // only "0" or "1", and any other text leaves that box unchanged. Each element has
                // its own try, so a short list fills only what is present.
                String[] data = itemValue.split(",");
                try {
                    if ("0".equals(data[0])) {
                        Locate_CheckBox.setChecked(false);
                    } else if ("1".equals(data[0])) {
                        Locate_CheckBox.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    LocateInterval_EditText.setText(data[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    HeartbeatInterval_EditText.setText(data[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if ("0".equals(data[3])) {
                        GPS_CheckBox.setChecked(false);
                    } else if ("1".equals(data[3])) {
                        GPS_CheckBox.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if ("0".equals(data[4])) {
                        WIFI_CheckBox.setChecked(false);
                    } else if ("1".equals(data[4])) {
                        WIFI_CheckBox.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if ("0".equals(data[5])) {
                        StrangerCalls_CheckBox.setChecked(false);
                    } else if ("1".equals(data[5])) {
                        StrangerCalls_CheckBox.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if ("0".equals(data[6])) {
                        AutoAnswer_CheckBox.setChecked(false);
                    } else if ("1".equals(data[6])) {
                        AutoAnswer_CheckBox.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("2402".equals(itemCode)) {
            OrderSet_2402_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                if ("1".equals(itemValue)) {
                    OrderSet_2402_RadioButton1.setChecked(true);
                } else if ("2".equals(itemValue)) {
                    OrderSet_2402_RadioButton2.setChecked(true);
                }
            }
        } else if ("8001".equals(itemCode)) {
            // The 8001 row has no prefill. The value is chosen fresh each time, and the name and
            // number start empty.
            OrderSet_8001_LinearLayout.setVisibility(View.VISIBLE);
        } else if ("8002".equals(itemCode)) {
            // 8002 to 8004 show only a tip. On confirm they go through applyPair with a fixed
            // text.
            tips_TextView.setVisibility(View.VISIBLE);
            tips_TextView.setText(context.getResources().getString(com.privovik.aiday.R.string.Send8002));
        } else if ("8003".equals(itemCode)) {
            tips_TextView.setVisibility(View.VISIBLE);
            tips_TextView.setText(context.getResources().getString(com.privovik.aiday.R.string.Send8003));
        } else if ("8004".equals(itemCode)) {
            tips_TextView.setVisibility(View.VISIBLE);
            tips_TextView.setText(context.getResources().getString(com.privovik.aiday.R.string.Send8004));
        } else if ("8005".equals(itemCode)) {
            OrderSet_8005_LinearLayout.setVisibility(View.VISIBLE);
        } else if ("8006".equals(itemCode)) {
            OrderSet_8006_LinearLayout.setVisibility(View.VISIBLE);
        } else if ("8007".equals(itemCode)) {
            OrderSet_8007_LinearLayout.setVisibility(View.VISIBLE);
        } else if ("8008".equals(itemCode)) {
            OrderSet_8008_LinearLayout.setVisibility(View.VISIBLE);
        }
        TextView cancel_TextView = (TextView) popupView.findViewById(com.privovik.aiday.R.id.Cancel_TextView);
        cancel_TextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only dismisses the popup. The choice fields keep their values until the
                // next open resets them.
                ActivitySetting.getPopupWindow(ActivitySetting.this).dismiss();
            }
        });
        TextView confirm_TextView = (TextView) popupView.findViewById(com.privovik.aiday.R.id.Confirm_TextView);
        confirm_TextView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if ("0001".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    // The first task argument is the command code read under "CmdCode", or "" if
                    // absent. The second is the parameter string. Three numbers are joined by
                    // commas and blanks keep their slot. Example: "111", "", "333" gives
                    // "111,,333". A new task is created for every send because an AsyncTask
                    // instance can run only once.
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), SOSOne.getText().toString().trim() + "," + SOSTwo.getText().toString().trim() + "," + SOSThree.getText().toString().trim());
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0002".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), QinQingOne.getText().toString().trim() + "," + QinQingTwo.getText().toString().trim() + "," + QinQingThree.getText().toString().trim());
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0003".equals(itemCode) || "1508".equals(itemCode)) {
                    if ("1508".equals(itemCode)) {
                        if (OrderSet_Upload_interval_Time.getText().toString().trim().equals("")) {
                            Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_1508_InputTips), Toast.LENGTH_SHORT).show();
                        } else if (Integer.valueOf(OrderSet_Upload_interval_Time.getText().toString().trim()) > 6000) {
                            Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_1508_Tips), Toast.LENGTH_SHORT).show();
                        } else {
                            ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                            ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_Upload_interval_Time.getText().toString().trim());
                            ActivitySetting.getDialog(ActivitySetting.this).show();
                        }
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_Upload_interval_Time.getText().toString().trim());
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0004".equals(itemCode)) {
                    // One of the two buttons must be checked. Off stores "1" and restore stores
                    // "0", the same encoding the prefill reads.
                    if (!OrderSet_0004_Off_oil_and_electricity_RadioButton.isChecked() && !OrderSet_0004_Restore_oil_and_electricity_RadioButton.isChecked()) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        if (OrderSet_0004_Off_oil_and_electricity_RadioButton.isChecked()) {
                            ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                            ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "1");
                            ActivitySetting.getDialog(ActivitySetting.this).show();
                        } else {
                            ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                            ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "0");
                            ActivitySetting.getDialog(ActivitySetting.this).show();
                        }
                    }
                } else if ("0006".equals(itemCode)) {
                    // Fortification is sent as "1" and disarm as "0", mirroring the prefill.
                    if (!OrderSet_0006_Fortification_RadioButton.isChecked() && !OrderSet_0006_DisarmL_RadioButton.isChecked()) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        if (OrderSet_0006_Fortification_RadioButton.isChecked()) {
                            ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                            ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "1");
                            ActivitySetting.getDialog(ActivitySetting.this).show();
                        } else {
                            ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                            ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "0");
                            ActivitySetting.getDialog(ActivitySetting.this).show();
                        }
                    }
                } else if ("0009".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_0009_EditText.getText().toString().trim());
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0010".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "");
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0011".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "");
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0015".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_0015_EditText.getText().toString().trim());
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0021".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    // A fixed parameter is sent as is; there is no input row for this code.
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "R7");
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0022".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "A1");
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0024".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_Monitor_number.getText().toString().trim());
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0039".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "");
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0040".equals(itemCode)) {
                    // "-1" means no interval button was picked since the reset at the start of
                    // this method.
                    if ("-1".equals(ActivitySetting.getUploadInterval(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getUploadInterval(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0041".equals(itemCode)) {
                    // Two-way is sent as "0" and unidirectional as "1", mirroring the prefill.
                    if (!OrderSet_0041_CallMode_Unidirectional_RadioGroup.isChecked() && !OrderSet_0041_CallMode_Two_way_RadioGroup.isChecked()) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        if (OrderSet_0041_CallMode_Two_way_RadioGroup.isChecked()) {
                            ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                            ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "0");
                            ActivitySetting.getDialog(ActivitySetting.this).show();
                        } else {
                            ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                            ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "1");
                            ActivitySetting.getDialog(ActivitySetting.this).show();
                        }
                    }
                } else if ("0042".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getOrder0042Value(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder0042Value(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0043".equals(itemCode)) {
                    // The checkbox is inverted: checked stores switch "0", unchecked stores "1".
                    // With switch "0" a mode is required. With switch "1" the mode defaults to "0"
                    // when none was picked. Examples: unchecked with no mode sends "1,0"; checked
                    // with the third mode button sends "0,2".
                    if ("0".equals(ActivitySetting.getOrder0043Switch(ActivitySetting.this))) {
                        if ("-1".equals(ActivitySetting.getOrder0043Mode(ActivitySetting.this))) {
                            Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                        } else {
                            ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                            ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder0043Switch(ActivitySetting.this) + "," + ActivitySetting.getOrder0043Mode(ActivitySetting.this));
                            ActivitySetting.getDialog(ActivitySetting.this).show();
                        }
                    } else if ("-1".equals(ActivitySetting.getOrder0043Mode(ActivitySetting.this))) {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder0043Switch(ActivitySetting.this) + ",0");
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder0043Switch(ActivitySetting.this) + "," + ActivitySetting.getOrder0043Mode(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0044".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getOrder0044Value(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder0044Value(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0045".equals(itemCode)) {
                    if (OrderSet_0045_AutomaticFortificationTime_Edit.getText().toString().trim().equals("")) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                    } else {
                        // The accepted range is 0 to 60 inclusive. A single digit is left-padded
                        // to two characters. Examples: "5" is sent as "05", while "45" and "60"
                        // are sent unchanged.
                        if (Integer.valueOf(OrderSet_0045_AutomaticFortificationTime_Edit.getText().toString().trim()) <= 60 && Integer.valueOf(OrderSet_0045_AutomaticFortificationTime_Edit.getText().toString().trim()) >= 0) {
                            String EditTime = "";
                            if (OrderSet_0045_AutomaticFortificationTime_Edit.getText().toString().trim().length() == 1) {
                                EditTime = "0" + OrderSet_0045_AutomaticFortificationTime_Edit.getText().toString().trim();
                            } else {
                                EditTime = OrderSet_0045_AutomaticFortificationTime_Edit.getText().toString().trim();
                            }
                            ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                            ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), EditTime);
                            ActivitySetting.getDialog(ActivitySetting.this).show();
                        } else {
                            Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_0045_AutomaticFortificationTime_Tips), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if ("0046".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getOrder0046Value(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder0046Value(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0047".equals(itemCode)) {
                    // Both fields are required. The payload is "duration,speed", with each part
                    // trimmed, for example "30,80".
                    if ("".equals(OrderSet_0047_Duration.getText().toString().trim()) || "".equals(OrderSet_0047_Speed.getText().toString().trim())) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_0047_Duration.getText().toString().trim() + "," + OrderSet_0047_Speed.getText().toString().trim());
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0048".equals(itemCode) || "1311".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "");
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0049".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getOrder0049Value(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        // The interval must be 1 to 30 inclusive. The payload is "mode,interval",
                        // for example "1,15" for the second button with interval 15.
                        if (Integer.valueOf(OrderSet_0049_IntervalEdit.getText().toString()) >= 1 && Integer.valueOf(OrderSet_0049_IntervalEdit.getText().toString()) <= 30) {
                            ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                            ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder0049Value(ActivitySetting.this) + "," + OrderSet_0049_IntervalEdit.getText().toString());
                            ActivitySetting.getDialog(ActivitySetting.this).show();
                        } else {
                            Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_0049_Interval), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if ("0050".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "");
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0051".equals(itemCode)) {
                    // Each of the four time periods is sent only if both of its hours lie within 0..24.
                    ActivitySetting.setLoading(ActivitySetting.this, false);
                    ActivitySetting.setRefreshing(ActivitySetting.this, false);
                    ActivitySetting.setSending(ActivitySetting.this, false);
                    ActivitySetting.setSelecting(ActivitySetting.this, false);
                    // The first period is mandatory: both boxes must be non-empty, otherwise a
                    // toast is shown. Hours are parsed as floats and accepted from 0 to 24
                    // inclusive, so "8.5" passes and "25" is rejected with its own toast.
                    if (OrderSet_0051_WorkdayTime11.getText().toString().trim().length() == 0 || OrderSet_0051_WorkdayTime12.getText().toString().trim().length() == 0) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), com.privovik.aiday.R.string.app_EnterEmpte, Toast.LENGTH_SHORT).show();
                        ActivitySetting.setLoading(ActivitySetting.this, false);
                    } else {
                        if (Float.valueOf(OrderSet_0051_WorkdayTime11.getText().toString().trim()) > 24 || Float.valueOf(OrderSet_0051_WorkdayTime11.getText().toString().trim()) < 0 || Float.valueOf(OrderSet_0051_WorkdayTime12.getText().toString().trim()) > 24 || Float.valueOf(OrderSet_0051_WorkdayTime12.getText().toString().trim()) < 0) {
                            Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), com.privovik.aiday.R.string.OrderSet_0051_Toast, Toast.LENGTH_SHORT).show();
                        } else {
                            ActivitySetting.setLoading(ActivitySetting.this, true);
                        }
                    }
                    // Periods two to four are optional. A period with either box empty is skipped
                    // silently. One that is filled but out of range shows a toast and is left out
                    // of the payload, while the other periods can still be sent.
                    if (OrderSet_0051_WorkdayTime21.getText().toString().trim().length() != 0 && OrderSet_0051_WorkdayTime22.getText().toString().trim().length() != 0) {
                        if (Float.valueOf(OrderSet_0051_WorkdayTime21.getText().toString().trim()) > 24 || Float.valueOf(OrderSet_0051_WorkdayTime21.getText().toString().trim()) < 0 || Float.valueOf(OrderSet_0051_WorkdayTime22.getText().toString().trim()) > 24 || Float.valueOf(OrderSet_0051_WorkdayTime22.getText().toString().trim()) < 0) {
                            Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), com.privovik.aiday.R.string.OrderSet_0051_Toast, Toast.LENGTH_SHORT).show();
                        } else {
                            ActivitySetting.setRefreshing(ActivitySetting.this, true);
                        }
                    }
                    if (OrderSet_0051_WorkdayTime31.getText().toString().trim().length() != 0 && OrderSet_0051_WorkdayTime32.getText().toString().trim().length() != 0) {
                        if (Float.valueOf(OrderSet_0051_WorkdayTime31.getText().toString().trim()) > 24 || Float.valueOf(OrderSet_0051_WorkdayTime31.getText().toString().trim()) < 0 || Float.valueOf(OrderSet_0051_WorkdayTime32.getText().toString().trim()) > 24 || Float.valueOf(OrderSet_0051_WorkdayTime32.getText().toString().trim()) < 0) {
                            Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), com.privovik.aiday.R.string.OrderSet_0051_Toast, Toast.LENGTH_SHORT).show();
                        } else {
                            ActivitySetting.setSending(ActivitySetting.this, true);
                        }
                    }
                    if (OrderSet_0051_WorkdayTime41.getText().toString().trim().length() != 0 && OrderSet_0051_WorkdayTime42.getText().toString().trim().length() != 0) {
                        if (Float.valueOf(OrderSet_0051_WorkdayTime41.getText().toString().trim()) > 24 || Float.valueOf(OrderSet_0051_WorkdayTime41.getText().toString().trim()) < 0 || Float.valueOf(OrderSet_0051_WorkdayTime42.getText().toString().trim()) > 24 || Float.valueOf(OrderSet_0051_WorkdayTime42.getText().toString().trim()) < 0) {
                            Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), com.privovik.aiday.R.string.OrderSet_0051_Toast, Toast.LENGTH_SHORT).show();
                        } else {
                            ActivitySetting.setSelecting(ActivitySetting.this, true);
                        }
                    }
                    // Each period that passed the 0..24 check adds "start-end", and every period
                    // after the first is preceded by a comma. Example: periods 8–12 and 14–18 give
                    // "8-12,14-18". Nothing is sent unless at least one period passed.
                    String timeTxt = "";
                    if (ActivitySetting.isLoading(ActivitySetting.this)) {
                        timeTxt += OrderSet_0051_WorkdayTime11.getText().toString().trim() + "-" + OrderSet_0051_WorkdayTime12.getText().toString().trim();
                    }
                    if (ActivitySetting.isRefreshing(ActivitySetting.this)) {
                        timeTxt += "," + OrderSet_0051_WorkdayTime21.getText().toString().trim() + "-" + OrderSet_0051_WorkdayTime22.getText().toString().trim();
                    }
                    if (ActivitySetting.isSending(ActivitySetting.this)) {
                        timeTxt += "," + OrderSet_0051_WorkdayTime31.getText().toString().trim() + "-" + OrderSet_0051_WorkdayTime32.getText().toString().trim();
                    }
                    if (ActivitySetting.isSelecting(ActivitySetting.this)) {
                        timeTxt += "," + OrderSet_0051_WorkdayTime41.getText().toString().trim() + "-" + OrderSet_0051_WorkdayTime42.getText().toString().trim();
                    }
                    if (ActivitySetting.isLoading(ActivitySetting.this) || ActivitySetting.isRefreshing(ActivitySetting.this) || ActivitySetting.isSending(ActivitySetting.this) || ActivitySetting.isSelecting(ActivitySetting.this)) {
                        Logger.logWarning("timeTxt", timeTxt);
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), timeTxt);
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0052".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder0052Value(ActivitySetting.this));
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0053".equals(itemCode)) {
                    if (ActivitySetting.getSelectedIndex(ActivitySetting.this) == -1) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        // The buttons are laid out in a different order than the values the device expects.
                        switch (ActivitySetting.getSelectedIndex(ActivitySetting.this)) {
                            case 0:
                                ActivitySetting.setSelectedIndex(ActivitySetting.this, 0);
                                break;
                            case 1:
                                ActivitySetting.setSelectedIndex(ActivitySetting.this, 2);
                                break;
                            case 2:
                                ActivitySetting.setSelectedIndex(ActivitySetting.this, 4);
                                break;
                            case 3:
                                ActivitySetting.setSelectedIndex(ActivitySetting.this, 1);
                                break;
                            case 4:
                                ActivitySetting.setSelectedIndex(ActivitySetting.this, 3);
                                break;
                            case 5:
                                ActivitySetting.setSelectedIndex(ActivitySetting.this, 5);
                                break;
                        }
                    }
                    // The remapped index goes out as a decimal string. Example: the fourth button
                    // (index 3) is turned back into value 1 above and sent as "1", which matches
                    // what the prefill reads.
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getSelectedIndex(ActivitySetting.this) + "");
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0054".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    // The raw seek bar progress is sent as a decimal string, for example "7".
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_0054_SeekBar.getProgress() + "");
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0055".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getOrder0055Value(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder0055Value(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0056".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getOrder0056Value(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder0056Value(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0062".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getVibrationAlarm(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getVibrationAlarm(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0063".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getPowerFailureAlarm(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getPowerFailureAlarm(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0066".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_0009_EditText.getText().toString().trim());
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0071".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_Monitor_number.getText().toString().trim());
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0072".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "");
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0078".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getOrder0078Value(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder0078Value(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0080".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    // Five numbers are joined by commas, and blanks keep their slots. Example:
                    // only the first two filled gives "111,222,,,". 0081 builds the identical
                    // string.
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_008081_Number1.getText().toString().trim() + "," + OrderSet_008081_Number2.getText().toString().trim() + "," + OrderSet_008081_Number3.getText().toString().trim() + "," + OrderSet_008081_Number4.getText().toString().trim() + "," + OrderSet_008081_Number5.getText().toString().trim());
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0081".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_008081_Number1.getText().toString().trim() + "," + OrderSet_008081_Number2.getText().toString().trim() + "," + OrderSet_008081_Number3.getText().toString().trim() + "," + OrderSet_008081_Number4.getText().toString().trim() + "," + OrderSet_008081_Number5.getText().toString().trim());
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0084".equals(itemCode) || "1318".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    // This field is sent without trimming, so surrounding spaces reach the device
                    // as typed.
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_0084_EditText.getText().toString());
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0090".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "");
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0120".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getOrder0120Value(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder0120Value(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0136".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getOrder0136Value(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder0136Value(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0139".equals(itemCode)) {
                    if ("".equals(OrderSet_0139_Name.getText().toString().trim()) || "".equals(OrderSet_0139_Number.getText().toString().trim())) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_0139_Name.getText().toString().trim() + "," + OrderSet_0139_Number.getText().toString().trim());
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0140".equals(itemCode)) {
                    if ("".equals(OrderSet_0140_DelectNumber.getText().toString().trim())) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_0140_DelectNumber.getText().toString().trim());
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0112".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    // Four numbers are joined by commas, for example "111,222,333,444". Empty
                    // fields still keep their position.
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), QinQingOne.getText().toString().trim() + "," + QinQingTwo.getText().toString().trim() + "," + QinQingThree.getText().toString().trim() + "," + QinQingFour.getText().toString().trim());
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("1012".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getOrder1012Value(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder1012Value(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("1008".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getOrder1008Value(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder1008Value(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("1112".equals(itemCode)) {
                    if (OrderSet_1112_EditText.getText().toString().trim().equals("")) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_1112_EditText.getText().toString().trim());
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("1210".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "");
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("1503".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getOrder1503Value(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder1503Value(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("1510".equals(itemCode)) {
                    if (OrderSet_1510_EditText.getText().toString().trim().equals("")) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_1510_EditText.getText().toString().trim());
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("1601".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getOrder1601Value(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder1601Value(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("1705".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getOrder1705Value(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder1705Value(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("1515".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getOrder1515Value(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder1515Value(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("2008".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getOrder2008Value(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder2008Value(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("2203".equals(itemCode)) {
                    // Both intervals must be non-empty. Unlike most fields, they are sent without
                    // trimming.
                    if (LocateInterval_EditText.getText().toString().equals("") || HeartbeatInterval_EditText.getText().toString().equals("")) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                    } else {
                        String choice1, choice2, choice3, choice4, choice5;
                        if (Locate_CheckBox.isChecked()) {
                            choice1 = "1";
                        } else {
                            choice1 = "0";
                        }
                        if (GPS_CheckBox.isChecked()) {
                            choice2 = "1";
                        } else {
                            choice2 = "0";
                        }
                        if (WIFI_CheckBox.isChecked()) {
                            choice3 = "1";
                        } else {
                            choice3 = "0";
                        }
                        if (StrangerCalls_CheckBox.isChecked()) {
                            choice4 = "1";
                        } else {
                            choice4 = "0";
                        }
                        if (AutoAnswer_CheckBox.isChecked()) {
                            choice5 = "1";
                        } else {
                            choice5 = "0";
                        }
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        // The field order is locate flag, locate interval, heartbeat interval,
                        // GPS, WIFI, stranger calls, auto answer. This is the same order the
                        // prefill reads data[0]..data[6] in. Example: "1,60,300,1,0,0,1".
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), choice1 + "," + LocateInterval_EditText.getText().toString() + "," + HeartbeatInterval_EditText.getText().toString() + "," + choice2 + "," + choice3 + "," + choice4 + "," + choice5);
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("2401".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "");
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("2402".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getOrder2402Value(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder2402Value(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("8001".equals(itemCode)) {
                    // Codes 8001 to 8008 go through applyPair with the device's SIM number instead
                    // of SendCommandTask, and this handler shows no progress dialog for them.
                    // deviceInfo must be set before confirm, because deviceSIM is read from it
                    // directly.
                    if ("1".equals(ActivitySetting.getOrder8001Value(ActivitySetting.this))) {
                        // The chosen value 1..4 is placed into the text, followed by the trimmed
                        // name and number. The four branches differ only in that digit.
                        ActivitySetting.applyPair(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u7ed0\u6835\u7d87\u93b7\ufffd1," + OrderSet_8001_FriendsName.getText().toString().trim() + "\u95bf\u71b8\u67bb\u93b7\ufffd" + OrderSet_8001_FriendsNumber.getText().toString().trim());
                    } else if ("2".equals(ActivitySetting.getOrder8001Value(ActivitySetting.this))) {
                        ActivitySetting.applyPair(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u7ed0\u6835\u7d87\u93b7\ufffd2," + OrderSet_8001_FriendsName.getText().toString().trim() + "\u95bf\u71b8\u67bb\u93b7\ufffd" + OrderSet_8001_FriendsNumber.getText().toString().trim());
                    } else if ("3".equals(ActivitySetting.getOrder8001Value(ActivitySetting.this))) {
                        ActivitySetting.applyPair(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u7ed0\u6835\u7d87\u93b7\ufffd3," + OrderSet_8001_FriendsName.getText().toString().trim() + "\u95bf\u71b8\u67bb\u93b7\ufffd" + OrderSet_8001_FriendsNumber.getText().toString().trim());
                    } else if ("4".equals(ActivitySetting.getOrder8001Value(ActivitySetting.this))) {
                        ActivitySetting.applyPair(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u7ed0\u6835\u7d87\u93b7\ufffd4," + OrderSet_8001_FriendsName.getText().toString().trim() + "\u95bf\u71b8\u67bb\u93b7\ufffd" + OrderSet_8001_FriendsNumber.getText().toString().trim());
                    }
                } else if (!"1208".equals(itemCode) && !"1308".equals(itemCode)) {
                    if ("1806".equals(itemCode)) {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_1806_Step_EditText.getText().toString().trim() + "," + OrderSet_1806_Weight_EditText.getText().toString().trim() + "," + ActivitySetting.getOrder1806Switch(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    } else if ("8002".equals(itemCode)) {
                        ActivitySetting.applyPair(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u57c5\u6d7c\u6b10\u5af9");
                    } else if ("8003".equals(itemCode)) {
                        ActivitySetting.applyPair(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9");
                    } else if ("8004".equals(itemCode)) {
                        ActivitySetting.applyPair(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71b8\u67bb\u93b7\u8702\u7d85\u95bf\u71b8\u67bb\u93b7\ufffd");
                    } else if ("8005".equals(itemCode)) {
                        if ("0".equals(ActivitySetting.getOrder8005Value(ActivitySetting.this))) {
                            ActivitySetting.applyPair(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "GPRS\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9");
                        } else if ("1".equals(ActivitySetting.getOrder8005Value(ActivitySetting.this))) {
                            ActivitySetting.applyPair(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "GPRS\u95bf\u71b8\u57c5\u951d\u5fd4\u5af9");
                        }
                    } else if ("8006".equals(itemCode)) {
                        if ("0".equals(ActivitySetting.getOrder8006Value(ActivitySetting.this))) {
                            ActivitySetting.applyPair(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9");
                        } else if ("1".equals(ActivitySetting.getOrder8006Value(ActivitySetting.this))) {
                            ActivitySetting.applyPair(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71b8\u57c5\u951d\u5fd4\u5af9");
                        }
                    } else if ("8007".equals(itemCode)) {
                        ActivitySetting.applyPair(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u78e5\u93b6\u3089\u6553\u9353\u5321\u7d87\u93b7\ufffd" + OrderSet_8007_Password.getText().toString().trim() + "\u95bf\u71b8\u67bb\u93b7\ufffd" + OrderSet_8007_Number1.getText().toString().trim() + "\u95bf\u71b8\u67bb\u93b7\ufffd" + OrderSet_8007_Number2.getText().toString().trim());
                    } else if ("8008".equals(itemCode)) {
                        ActivitySetting.applyPair(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71ba\u6f7e\u93c0\u7678\u7d87\u93b7\ufffd" + OrderSet_8008_Old_Password.getText().toString().trim() + "\u95bf\u71b8\u67bb\u93b7\ufffd" + OrderSet_8008_New_Password.getText().toString().trim());
                    } else {
                        // Any other code without its own branch sends an empty parameter, for
                        // example 0010, 0011 or 2401 if they reached here.
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "");
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    // Payload for 1208 and 1308: low battery, off, bluetooth as "0"/"1". Example:
                    // "1,0,1". Untouched boxes send the "0" they were reset to, unless the prefill
                    // checked them.
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getLowBatterySwitch(ActivitySetting.this) + "," + ActivitySetting.getOffSwitch(ActivitySetting.this) + "," + ActivitySetting.getBluetoothSwitch(ActivitySetting.this));
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                }
            }
        });
        // Passing focusable true lets the EditTexts in the popup receive soft keyboard input.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // On older platform versions, outside touches dismiss a PopupWindow only when a background
        // drawable is set, so this line goes together with setOutsideTouchable below.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Resize the popup when the soft keyboard is shown
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup is centred in the window that anchorView belongs to, so anchorView must
        // already be attached when this runs.
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        if (Build.VERSION.SDK_INT != 24) {
            popupWindow.update();
        }
    }
}
