package com.privovik.aiday.aboutDevice;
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
import app.network.request.SendCommandClient;
import app.util.Logger;
import com.privovik.Model.DeviceDetailInfoModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class CommandListActivity extends BaseActivity {

    public TextView centerTitle;

    public TextView commandText;

    public TextView period1EndTime;

    public PopupWindow popupWindow;//弹出框

    public Context context;

    /**
     * Recreated on every dialog. The index is the display position of the six 0053 options.
     */
    public RadioButton[] radioButtons;

    /**
     * Keys 0 to 5 are the same display positions as radioButtons. Rebuilt with each dialog.
     */
    public Map<Integer, RadioButton> radioButtonMap;

    public ImageView imageView;

    public TextView anchorView;

    public TextView period2EndTime;

    public SendCommandClient commandManager;

    public CommandListApi connectionManager;

    public DeviceDetailInfoModel deviceInfo2;

    public Dialog dialog;//弹出层

    public String pageCode = "";

    /**
     * Parameter strings default to "-1", which the confirm handler treats as not chosen. A few
     * start at "0" or "1" instead, and showOrderSetDialog returns all of them to these defaults.
     */
    public String selectedCode = "-1";

    public String commandCode = "-1";

    public String selectedCommandId = "-1";

    public String selectedParamValue = "-1";

    public String filterKey = "-1";

    public String pageIndex = "1";

    public String pageSize = "-1";

    public String headerKey = "-1";

    public String categoryCode = "-1";

    public String deviceCode = "-1";

    public String labelCode = "-1";

    public String dataKey = "-1";

    public String extraKey = "-1";

    public String alarmLevelValue = "-1";

    public String searchKey = "-1";

    public String orderKey = "-1";

    public String brandKey = "0";

    public String modelKey = "0";

    public String sortMode = "0";

    public String groupKey = "-1";

    public String passwordValue = "-1";

    public String friendNumberValue = "-1";

    public String locateIntervalValue = "-1";

    public String modeValue = "-1";

    public String pendingCode = "-1";

    public String subCode = "0";

    public String powerFailureValue = "-1";

    public String lowBatteryValue = "-1";

    public String commandFormat = "-1";

    /**
     * Display position to pre-check for 0053. Set only from a stored value "0" to "5".
     */
    public int selectedIndex2 = -1;

    public boolean sendingFlag = false;

    public boolean refreshFlag = false;

    public boolean LoadedFlag = false;

    public boolean ClodedFlag = false;

    /**
     * 各个命令详情指令的设置弹出框
     */
    public final void showOrderSetDialog(String title, final String code, String value) {
        // title becomes the popup header and, for 0066, the input hint. code picks which section
        // is shown and how confirm builds the parameter. value is the current setting, with ""
        // meaning none stored. value must not be null: every empty check is false for null, and
        // the split calls that follow would throw.
        Logger.logDebug("CommandList", "alertDialog。》。");
        // Every per-dialog field goes back to its declared default before the view is built. A
        // choice made in an earlier popup therefore cannot be read by this popup's confirm
        // handler. Most defaults are "-1", which confirm treats as nothing chosen. brandKey,
        // modelKey, sortMode and subCode return to "0", and pageIndex to "1".
        selectedCode = "-1";
        selectedCommandId = "-1";
        selectedParamValue = "-1";
        filterKey = "-1";
        pageIndex = "1";
        pageSize = "-1";
        headerKey = "-1";
        categoryCode = "-1";
        deviceCode = "-1";
        dataKey = "-1";
        extraKey = "-1";
        searchKey = "-1";
        orderKey = "-1";
        brandKey = "0";
        modelKey = "0";
        sortMode = "0";
        groupKey = "-1";
        passwordValue = "-1";
        friendNumberValue = "-1";
        locateIntervalValue = "-1";
        modeValue = "-1";
        pendingCode = "-1";
        subCode = "0";
        powerFailureValue = "-1";
        lowBatteryValue = "-1";
        commandFormat = "-1";
        alarmLevelValue = "-1";

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the attachToRoot flag is ignored and the inflated layout comes back
        // detached. It becomes the popup content below.
        View view = mInflater.inflate(R.layout.dialog_popuwindow_view, null, true);
        TextView dialogTitle = view.findViewById(R.id.DialogTitle_TextView);
        dialogTitle.setVisibility(View.VISIBLE);
        dialogTitle.setText(title);//命令详情标题
        // Shared text line for codes that take no input: 0039, 0048, 1311, 8002, 8003 and 8004.
        // Their confirm sends either an empty parameter or a fixed SMS.
        TextView tips = view.findViewById(R.id.Tips_TextView);

        // Every section is looked up whatever the code, and only the section for code is made
        // visible below. Several sections are shared: 0002 with 0112, 0003 with 1508, 0009 with
        // 0066, 0024 with 0071, 0084 with 1318, 1208 with 1308, and one section for 0080 and 0081.
        LinearLayout ordersetLinearLayout0001 = view.findViewById(R.id.OrderSet_0001_LinearLayout);//0001

        final EditText SOSOne = view.findViewById(R.id.SOSOne);
        final EditText SOSTwo = view.findViewById(R.id.SOSTwo);
        final EditText SOSThree = view.findViewById(R.id.SOSThree);

        LinearLayout ordersetLinearLayout0002 = view.findViewById(R.id.OrderSet_0002_LinearLayout);//0002

        final EditText QinQingOne = view.findViewById(R.id.QinQingOne);
        final EditText QinQingTwo = view.findViewById(R.id.QinQingTwo);
        final EditText QinQingThree = view.findViewById(R.id.QinQingThree);
        final EditText QinQingFour = view.findViewById(R.id.QinQingFour);

        LinearLayout ordersetLinearLayout0003 = view.findViewById(R.id.OrderSet_0003_LinearLayout);//0003

        final EditText OrderSetUploadTime = view.findViewById(R.id.OrderSet_Upload_interval_Time);

        LinearLayout ordersetLinearLayout0004 = view.findViewById(R.id.OrderSet_0004_LinearLayout);//0004

        RadioGroup OrderSet0004RadioGroup = view.findViewById(R.id.OrderSet_0004_RadioGroup);
        final RadioButton OrderSet0004RadioButton1 = view.findViewById(R.id.OrderSet_0004_Off_oil_and_electricity_RadioButton);
        final RadioButton OrderSet0004RadioButton2 = view.findViewById(R.id.OrderSet_0004_Restore_oil_and_electricity_RadioButton);

        LinearLayout ordersetLinearLayout0006 = view.findViewById(R.id.OrderSet_0006_LinearLayout);//0006

        RadioGroup OrderSet0006RadioGroup = view.findViewById(R.id.OrderSet_0006_RadioGroup);
        final RadioButton OrderSet0006RadioButton1 = view.findViewById(R.id.OrderSet_0006_Fortification_RadioButton);
        final RadioButton OrderSet0006RadioButton2 = view.findViewById(R.id.OrderSet_0006_DisarmL_RadioButton);

        LinearLayout ordersetLinearLayout0009 = view.findViewById(R.id.OrderSet_0009_LinearLayout);//0009

        final EditText OrderSet0009EditText = view.findViewById(R.id.OrderSet_0009_EditText);

        LinearLayout ordersetLinearLayout0015 = view.findViewById(R.id.OrderSet_0015_LinearLayout);//0015

        final EditText OrderSet0015EditText = view.findViewById(R.id.OrderSet_0015_EditText);

        LinearLayout ordersetLinearLayout0024 = view.findViewById(R.id.OrderSet_0024_LinearLayout);//0024

        final EditText OrderSetMonitornumber = view.findViewById(R.id.OrderSet_Monitor_number);

        LinearLayout ordersetLinearLayout0040 = view.findViewById(R.id.OrderSet_0040_LinearLayout);//0040

        RadioGroup OrderSetUploadIntervalRadioGroup = view.findViewById(R.id.OrderSet_Upload_Interval_RadioGroup);
        final RadioButton OrderSetUploadIntervalRadioButton1 = view.findViewById(R.id.OrderSet_Upload_Interval_RadioButton1);
        final RadioButton OrderSetUploadIntervalRadioButton2 = view.findViewById(R.id.OrderSet_Upload_Interval_RadioButton2);
        final RadioButton OrderSetUploadIntervalRadioButton3 = view.findViewById(R.id.OrderSet_Upload_Interval_RadioButton3);

        // This group records "60", "600" or "3600". The 0040 pre-fill matches the stored value as
        // "1", "2" or "3" instead. A stored "2" checks the second button, which records "600" for
        // confirm.
        OrderSetUploadIntervalRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_Upload_Interval_RadioButton1:
                        CommandListActivity.setUploadInterval(CommandListActivity.this, "60");
                        break;
                    case R.id.OrderSet_Upload_Interval_RadioButton2:
                        CommandListActivity.setUploadInterval(CommandListActivity.this, "600");
                        break;
                    case R.id.OrderSet_Upload_Interval_RadioButton3:
                        CommandListActivity.setUploadInterval(CommandListActivity.this, "3600");
                        break;
                    default:
                        break;
                }
            }
        });

        final LinearLayout ordersetLinearLayout1008 = view.findViewById(R.id.OrderSet_1008_LinearLayout);//1008

        final RadioButton option1008Zero = view.findViewById(R.id.OrderSet_1008_RadioButton1);
        final RadioButton option1008One = view.findViewById(R.id.OrderSet_1008_RadioButton2);
        final RadioButton option1008Two = view.findViewById(R.id.OrderSet_1008_RadioButton3);

        // 三个选项互斥：取消其他选项时暂停监听，避免回调相互触发
        option1008Zero.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // While this listener unchecks the other two options, the enabled flag is cleared.
                // Their listeners then skip their else branches and do not re-check themselves.
                // The flag must be set back to TRUE afterwards, or every later toggle of the three
                // options is ignored.
                if (CommandListActivity.isCheckListenerEnabled(CommandListActivity.this)) {
                    if (isChecked) {
                        // The three 1008 options do not record in display order: the first records
                        // "1", the second "2", the third "0". The 1008 pre-fill uses the same
                        // mapping, so a stored "0" checks the third option.
                        CommandListActivity.setValue1008(CommandListActivity.this, "1");
                        CommandListActivity.setCheckListenerEnabled(CommandListActivity.this, Boolean.FALSE);
                        option1008One.setChecked(false);
                        option1008Two.setChecked(false);
                        CommandListActivity.setCheckListenerEnabled(CommandListActivity.this, Boolean.TRUE);
                    } else {
                        // An uncheck that arrives while the flag is on is turned back into a
                        // check, so one option always stays selected. The re-check enters this
                        // listener again with isChecked true.
                        option1008Zero.setChecked(true);
                    }
                }
            }
        });

        option1008One.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (CommandListActivity.isCheckListenerEnabled(CommandListActivity.this)) {
                    if (isChecked) {
                        CommandListActivity.setValue1008(CommandListActivity.this, "2");
                        CommandListActivity.setCheckListenerEnabled(CommandListActivity.this, Boolean.FALSE);
                        option1008Zero.setChecked(false);
                        option1008Two.setChecked(false);
                        CommandListActivity.setCheckListenerEnabled(CommandListActivity.this, Boolean.TRUE);
                    } else {
                        option1008One.setChecked(true);
                    }
                }
            }
        });

        option1008Two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (CommandListActivity.isCheckListenerEnabled(CommandListActivity.this)) {
                    if (isChecked) {
                        CommandListActivity.setValue1008(CommandListActivity.this, "0");
                        CommandListActivity.setCheckListenerEnabled(CommandListActivity.this, Boolean.FALSE);
                        option1008Zero.setChecked(false);
                        option1008One.setChecked(false);
                        CommandListActivity.setCheckListenerEnabled(CommandListActivity.this, Boolean.TRUE);
                    } else {
                        option1008Two.setChecked(true);
                    }
                }
            }
        });


        final LinearLayout ordersetLinearLayout1012 = view.findViewById(R.id.OrderSet_1012_LinearLayout);//1012

        final RadioButton option1012Zero = view.findViewById(R.id.OrderSet_1012_RadioButton1);
        final RadioButton option1012One = view.findViewById(R.id.OrderSet_1012_RadioButton2);
        final RadioButton option1012Two = view.findViewById(R.id.OrderSet_1012_RadioButton3);

        // The three 1012 options use the same flag-guarded exclusion as 1008: the chosen option
        // records its value, then the other two are unchecked with their listeners muted.
        option1012Zero.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (CommandListActivity.isCheckListenerEnabled(CommandListActivity.this)) {
                    if (isChecked) {
                        // The 1012 options record "600", "3600" and "60" for the first, second and
                        // third option. The pre-fill matches those exact strings, so a stored "60"
                        // checks the third option.
                        CommandListActivity.setValue1012(CommandListActivity.this, "600");
                        CommandListActivity.setCheckListenerEnabled(CommandListActivity.this, Boolean.FALSE);
                        option1012One.setChecked(false);
                        option1012Two.setChecked(false);
                        CommandListActivity.setCheckListenerEnabled(CommandListActivity.this, Boolean.TRUE);
                    } else {
                        option1012Zero.setChecked(true);
                    }
                }
            }
        });

        option1012One.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (CommandListActivity.isCheckListenerEnabled(CommandListActivity.this)) {
                    if (isChecked) {
                        CommandListActivity.setValue1012(CommandListActivity.this, "3600");
                        CommandListActivity.setCheckListenerEnabled(CommandListActivity.this, Boolean.FALSE);
                        option1012Zero.setChecked(false);
                        option1012Two.setChecked(false);
                        CommandListActivity.setCheckListenerEnabled(CommandListActivity.this, Boolean.TRUE);
                    } else {
                        option1012One.setChecked(true);
                    }
                }
            }
        });

        option1012Two.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (CommandListActivity.isCheckListenerEnabled(CommandListActivity.this)) {
                    if (isChecked) {
                        CommandListActivity.setValue1012(CommandListActivity.this, "60");
                        CommandListActivity.setCheckListenerEnabled(CommandListActivity.this, Boolean.FALSE);
                        option1012Zero.setChecked(false);
                        option1012One.setChecked(false);
                        CommandListActivity.setCheckListenerEnabled(CommandListActivity.this, Boolean.TRUE);
                    } else {
                        option1012Two.setChecked(true);
                    }
                }
            }
        });

        LinearLayout ordersetLinearLayout0041 = view.findViewById(R.id.OrderSet_0041_LinearLayout);//0041

        RadioGroup OrderSet0041CallModeRadioGroup = view.findViewById(R.id.OrderSet_0041_CallMode_RadioGroup);
        final RadioButton OrderSet0041CallModeTwoWayRadioButton = view.findViewById(R.id.OrderSet_0041_CallMode_Two_way_RadioGroup);
        final RadioButton OrderSet0041CallModeUnidirectionalRadioButton = view.findViewById(R.id.OrderSet_0041_CallMode_Unidirectional_RadioGroup);

        LinearLayout ordersetLinearLayout0042 = view.findViewById(R.id.OrderSet_0042_LinearLayout);//0042

        RadioGroup OrderSet0042RadioGroup = view.findViewById(R.id.OrderSet_0042_RadioGroup);
        final RadioButton OrderSet0042RadioButton1 = view.findViewById(R.id.OrderSet_0042_RadioButton1);
        final RadioButton OrderSet0042RadioButton2 = view.findViewById(R.id.OrderSet_0042_RadioButton2);
        final RadioButton OrderSet0042RadioButton3 = view.findViewById(R.id.OrderSet_0042_RadioButton3);

        OrderSet0042RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_0042_RadioButton1:
                        CommandListActivity.setValue0042(CommandListActivity.this, "0");
                        break;
                    case R.id.OrderSet_0042_RadioButton2:
                        CommandListActivity.setValue0042(CommandListActivity.this, "1");
                        break;
                    case R.id.OrderSet_0042_RadioButton3:
                        CommandListActivity.setValue0042(CommandListActivity.this, "2");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout0043 = view.findViewById(R.id.OrderSet_0043_LinearLayout);//0043

        final CheckBox OrderSet0043Checkbox0 = view.findViewById(R.id.OrderSet_0043_CheckBox);

        RadioGroup OrderSet0043RadioGroup = view.findViewById(R.id.OrderSet_0043_RadioGroup);
        final RadioButton OrderSet0043RadioButton1 = view.findViewById(R.id.OrderSet_0043_RadioButton1);
        final RadioButton OrderSet0043RadioButton2 = view.findViewById(R.id.OrderSet_0043_RadioButton2);
        final RadioButton OrderSet0043RadioButton3 = view.findViewById(R.id.OrderSet_0043_RadioButton3);

        // The 0043 box stores inverted: checked records "0" and unchecked records "1". The
        // pre-fill checks the box only when the first stored field is "0", so box and stored
        // switch agree.
        OrderSet0043Checkbox0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                if (b) {
                    CommandListActivity.setSwitch0043(CommandListActivity.this, "0");
                } else {
                    CommandListActivity.setSwitch0043(CommandListActivity.this, "1");
                }
            }
        });

        OrderSet0043RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_0043_RadioButton1:
                        CommandListActivity.setValue0043(CommandListActivity.this, "0");
                        break;
                    case R.id.OrderSet_0043_RadioButton2:
                        CommandListActivity.setValue0043(CommandListActivity.this, "1");
                        break;
                    case R.id.OrderSet_0043_RadioButton3:
                        CommandListActivity.setValue0043(CommandListActivity.this, "2");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout0044 = view.findViewById(R.id.OrderSet_0044_LinearLayout);//0044

        RadioGroup OrderSet0044RadioGroup = view.findViewById(R.id.OrderSet_0044_RadioGroup);
        final RadioButton OrderSet0044RadioButton1 = view.findViewById(R.id.OrderSet_0044_RadioButton1);
        final RadioButton OrderSet0044RadioButton2 = view.findViewById(R.id.OrderSet_0044_RadioButton2);
        final RadioButton OrderSet0044RadioButton3 = view.findViewById(R.id.OrderSet_0044_RadioButton3);
        final RadioButton OrderSet0044RadioButton4 = view.findViewById(R.id.OrderSet_0044_RadioButton4);

        OrderSet0044RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_0044_RadioButton1:
                        CommandListActivity.setValue0044(CommandListActivity.this, "1");
                        break;
                    case R.id.OrderSet_0044_RadioButton2:
                        CommandListActivity.setValue0044(CommandListActivity.this, "2");
                        break;
                    case R.id.OrderSet_0044_RadioButton3:
                        CommandListActivity.setValue0044(CommandListActivity.this, "3");
                        break;
                    case R.id.OrderSet_0044_RadioButton4:
                        CommandListActivity.setValue0044(CommandListActivity.this, "4");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout0045 = view.findViewById(R.id.OrderSet_0045_LinearLayout);//0045

        final EditText AutomaticFortificationTimeEdit = view.findViewById(R.id.OrderSet_0045_AutomaticFortificationTime_Edit);

        LinearLayout ordersetLinearLayout0046 = view.findViewById(R.id.OrderSet_0046_LinearLayout);//0046

        RadioGroup OrderSet0046RadioGroup = view.findViewById(R.id.OrderSet_0046_RadioGroup);
        final RadioButton OrderSet0046OpenRadioButton = view.findViewById(R.id.OrderSet_0046_Open_RadioButton);
        final RadioButton OrderSet0046CloseRadioButton = view.findViewById(R.id.OrderSet_0046_Close_RadioButton);

        OrderSet0046RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // 0046 is listed by id, not position: Close records "0" and Open records "1".
                    case R.id.OrderSet_0046_Close_RadioButton:
                        CommandListActivity.setValue0046(CommandListActivity.this, "0");
                        break;
                    case R.id.OrderSet_0046_Open_RadioButton:
                        CommandListActivity.setValue0046(CommandListActivity.this, "1");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout0047 = view.findViewById(R.id.OrderSet_0047_LinearLayout);//0047

        final EditText OrderSet0047Duration = view.findViewById(R.id.OrderSet_0047_Duration);
        final EditText OrderSet0047Speed = view.findViewById(R.id.OrderSet_0047_Speed);

        LinearLayout ordersetLinearLayout0049 = view.findViewById(R.id.OrderSet_0049_LinearLayout);//0049

        RadioGroup OrderSet0049RadioGroup = view.findViewById(R.id.OrderSet_0049_RadioGroup);
        final RadioButton OrderSet0049RadioButton1 = view.findViewById(R.id.OrderSet_0049_RadioButton1);
        final RadioButton OrderSet0049RadioButton2 = view.findViewById(R.id.OrderSet_0049_RadioButton2);
        final EditText OrderSet0049Interval = view.findViewById(R.id.OrderSet_0049_IntervalEdit);

        OrderSet0049RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_0049_RadioButton1:
                        CommandListActivity.setValue0049(CommandListActivity.this, "0");
                        break;
                    case R.id.OrderSet_0049_RadioButton2:
                        CommandListActivity.setValue0049(CommandListActivity.this, "1");
                        break;
                    default:
                        break;
                }
            }
        });

        final LinearLayout ordersetLinearLayout0051 = view.findViewById(R.id.OrderSet_0051_LinearLayout);//0051

        final EditText OrderSet0051EditTextTIme11 = view.findViewById(R.id.OrderSet_0051_WorkdayTime11);
        final EditText OrderSet0051EditTextTIme12 = view.findViewById(R.id.OrderSet_0051_WorkdayTime12);

        final EditText OrderSet0051EditTextTIme21 = view.findViewById(R.id.OrderSet_0051_WorkdayTime21);
        final EditText OrderSet0051EditTextTIme22 = view.findViewById(R.id.OrderSet_0051_WorkdayTime22);

        final EditText OrderSet0051EditTextTIme31 = view.findViewById(R.id.OrderSet_0051_WorkdayTime31);
        final EditText OrderSet0051EditTextTIme32 = view.findViewById(R.id.OrderSet_0051_WorkdayTime32);

        final EditText OrderSet0051EditTextTIme41 = view.findViewById(R.id.OrderSet_0051_WorkdayTime41);
        final EditText OrderSet0051EditTextTIme42 = view.findViewById(R.id.OrderSet_0051_WorkdayTime42);

        LinearLayout ordersetLinearLayout0052 = view.findViewById(R.id.OrderSet_0052_LinearLayout);//0052

        RadioGroup OrderSet0052RadioGroup = view.findViewById(R.id.OrderSet_0052_RadioGroup);
        final RadioButton OrderSet0052RadioButton1 = view.findViewById(R.id.OrderSet_0052_RadioButton1);
        final RadioButton OrderSet0052RadioButton2 = view.findViewById(R.id.OrderSet_0052_RadioButton2);

        OrderSet0052RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_0052_RadioButton1:
                        // The order is reversed from 0046: the first 0052 button records "1" and
                        // the second "0". The pre-fill uses the same mapping.
                        CommandListActivity.setValue0052(CommandListActivity.this, "1");
                        break;
                    case R.id.OrderSet_0052_RadioButton2:
                        CommandListActivity.setValue0052(CommandListActivity.this, "0");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout0053 = view.findViewById(R.id.OrderSet_0053_LinearLayout);//0053

        // The six 0053 options are handled by click listeners rather than a RadioGroup. Their
        // array index is the display position, and it is translated to a command value only on
        // confirm.
        radioButtons = new RadioButton[6];

        radioButtons[0] = view.findViewById(R.id.OrderSet_0053_RadioButton1);
        radioButtons[1] = view.findViewById(R.id.OrderSet_0053_RadioButton2);
        radioButtons[2] = view.findViewById(R.id.OrderSet_0053_RadioButton3);
        radioButtons[3] = view.findViewById(R.id.OrderSet_0053_RadioButton4);
        radioButtons[4] = view.findViewById(R.id.OrderSet_0053_RadioButton5);
        radioButtons[5] = view.findViewById(R.id.OrderSet_0053_RadioButton6);

        radioButtonMap = new HashMap<>();
        for (int i = 0; i < radioButtons.length; i++) {
            radioButtons[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 只保留被点击的选项为选中状态
                    for (int j = 0; j < CommandListActivity.getRadioButtonMap(CommandListActivity.this).size(); j++) {
                        // Matching is by view id, so the six buttons must have distinct ids. The
                        // clicked button is checked and its position recorded; every other button
                        // is unchecked.
                        if (CommandListActivity.getRadioButtonMap(CommandListActivity.this).get(j).getId() == v.getId()) {
                            CommandListActivity.getRadioButtonMap(CommandListActivity.this).get(j).setChecked(true);
                            CommandListActivity.setSelectedIndex(CommandListActivity.this, j);
                        } else {
                            CommandListActivity.getRadioButtonMap(CommandListActivity.this).get(j).setChecked(false);
                        }
                    }
                }
            });

            // The map is filled after the listener is attached. That order is harmless because the
            // listener reads the map only when a button is clicked, by which time all six entries
            // exist.
            radioButtonMap.put(i, radioButtons[i]);
        }

        LinearLayout ordersetLinearLayout0054 = view.findViewById(R.id.OrderSet_0054_LinearLayout);//0054

        final SeekBar OrderSet0054SeekBar = view.findViewById(R.id.OrderSet_0054_SeekBar);
        final TextView OrderSet0054TextView = view.findViewById(R.id.OrderSet_0054_number);
        // The label starts at "0" so it matches the bar before any progress change arrives.
        OrderSet0054TextView.setText("0");
        OrderSet0054SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also runs for the programmatic setProgress in the pre-fill, with fromUser false,
                // so the label follows the stored value.
                OrderSet0054TextView.setText("" + progress);
            }
        });

        LinearLayout ordersetLinearLayout0055 = view.findViewById(R.id.OrderSet_0055_LinearLayout);//0055

        RadioGroup OrderSet0055RadioGroup = view.findViewById(R.id.OrderSet_0055_RadioGroup);
        final RadioButton OrderSet0055RadioButton1 = view.findViewById(R.id.OrderSet_0055_RadioButton1);
        final RadioButton OrderSet0055RadioButton2 = view.findViewById(R.id.OrderSet_0055_RadioButton2);

        OrderSet0055RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_0055_RadioButton1:
                        // First 0055 button records "1", second "0". 0056 follows the same order.
                        CommandListActivity.setValue0055(CommandListActivity.this, "1");
                        break;
                    case R.id.OrderSet_0055_RadioButton2:
                        CommandListActivity.setValue0055(CommandListActivity.this, "0");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout0056 = view.findViewById(R.id.OrderSet_0056_LinearLayout);//0056

        RadioGroup OrderSet0056RadioGroup = view.findViewById(R.id.OrderSet_0056_RadioGroup);
        final RadioButton OrderSet0056RadioButton1 = view.findViewById(R.id.OrderSet_0056_RadioButton1);
        final RadioButton OrderSet0056RadioButton2 = view.findViewById(R.id.OrderSet_0056_RadioButton2);

        OrderSet0056RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_0056_RadioButton1:
                        CommandListActivity.setValue0056(CommandListActivity.this, "1");
                        break;
                    case R.id.OrderSet_0056_RadioButton2:
                        CommandListActivity.setValue0056(CommandListActivity.this, "0");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout0062 = (LinearLayout) view.findViewById(R.id.OrderSet_0062_LinearLayout);//震动报警

        RadioGroup VibrationAlarmRadioGroup = view.findViewById(R.id.OrderSet_VibrationAlarm_RadioGroup);
        final RadioButton VibrationAlarmOpenRadioButton = view.findViewById(R.id.OrderSet_VibrationAlarmOpen_RadioButton);
        final RadioButton VibrationAlarmCloseRadioButton = view.findViewById(R.id.OrderSet_VibrationAlarmClose_RadioButton);

        VibrationAlarmRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_VibrationAlarmClose_RadioButton:
                        // Vibration alarm: Close records "0" and Open records "1", the same
                        // strings the 0062 pre-fill matches.
                        CommandListActivity.setVibrationAlarm(CommandListActivity.this, "0");
                        break;
                    case R.id.OrderSet_VibrationAlarmOpen_RadioButton:
                        CommandListActivity.setVibrationAlarm(CommandListActivity.this, "1");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout0063 = view.findViewById(R.id.OrderSet_0063_LinearLayout);//0063

        RadioGroup PowerFailureAlarmRadioGroup = view.findViewById(R.id.OrderSet_PowerFailureAlarm_RadioGroup);
        final RadioButton PowerFailureAlarmOpenRadioButton = view.findViewById(R.id.OrderSet_PowerFailureAlarmOpen_RadioButton);
        final RadioButton PowerFailureAlarmCloseRadioButton = view.findViewById(R.id.OrderSet_PowerFailureAlarmClose_RadioButton);

        PowerFailureAlarmRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_PowerFailureAlarmClose_RadioButton:// 关闭
                        // Power failure alarm uses the same Close "0" / Open "1" pair as the
                        // vibration alarm.
                        CommandListActivity.setPowerFailureAlarm(CommandListActivity.this, "0");
                        break;
                    case R.id.OrderSet_PowerFailureAlarmOpen_RadioButton:// 打开
                        CommandListActivity.setPowerFailureAlarm(CommandListActivity.this, "1");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout0078 = view.findViewById(R.id.OrderSet_0078_LinearLayout);//0078

        RadioGroup OrderSet0078RadioGroup = view.findViewById(R.id.OrderSet_0078_RadioGroup);
        final RadioButton OrderSet0078RadioButton1 = view.findViewById(R.id.OrderSet_0078_Radio1);
        final RadioButton OrderSet0078RadioButton2 = view.findViewById(R.id.OrderSet_0078_Radio2);

        OrderSet0078RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_0078_Radio1:
                        // 0078 records "600" for the first button and "10" for the second. The
                        // pre-fill matches only those exact strings.
                        CommandListActivity.setValue0078(CommandListActivity.this, "600");
                        break;
                    case R.id.OrderSet_0078_Radio2:
                        CommandListActivity.setValue0078(CommandListActivity.this, "10");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout0120 = (LinearLayout) view.findViewById(R.id.OrderSet_0120_LinearLayout);//0120

        RadioGroup OrderSet0120RadioGroup = view.findViewById(R.id.OrderSet_0120_RadioGroup);
        final RadioButton OrderSet0120RadioButton1 = view.findViewById(R.id.OrderSet_0120_RadioButton1);
        final RadioButton OrderSet0120RadioButton2 = view.findViewById(R.id.OrderSet_0120_RadioButton2);
        final RadioButton OrderSet0120RadioButton3 = view.findViewById(R.id.OrderSet_0120_RadioButton3);

        OrderSet0120RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_0120_RadioButton1:
                        CommandListActivity.setValue0120(CommandListActivity.this, "1");
                        break;
                    case R.id.OrderSet_0120_RadioButton2:
                        CommandListActivity.setValue0120(CommandListActivity.this, "2");
                        break;
                    case R.id.OrderSet_0120_RadioButton3:
                        CommandListActivity.setValue0120(CommandListActivity.this, "3");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout0136 = view.findViewById(R.id.OrderSet_0136_LinearLayout);//0136

        RadioGroup OrderSet0136RadioGroup = view.findViewById(R.id.OrderSet_0136_RadioGroup);
        final RadioButton OrderSet0136RadioButton1 = view.findViewById(R.id.OrderSet_0136_RadioButton1);
        final RadioButton OrderSet0136RadioButton2 = view.findViewById(R.id.OrderSet_0136_RadioButton2);
        final RadioButton OrderSet0136RadioButton3 = view.findViewById(R.id.OrderSet_0136_RadioButton3);
        final RadioButton OrderSet0136RadioButton4 = view.findViewById(R.id.OrderSet_0136_RadioButton4);
        final RadioButton OrderSet0136RadioButton5 = view.findViewById(R.id.OrderSet_0136_RadioButton5);

        OrderSet0136RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_0136_RadioButton1:
                        // 0136 records one of five fixed strings from "30" to "3600". A stored
                        // value outside that set pre-checks nothing, and confirm then reports
                        // nothing chosen.
                        CommandListActivity.setValue0136(CommandListActivity.this, "30");
                        break;
                    case R.id.OrderSet_0136_RadioButton2:
                        CommandListActivity.setValue0136(CommandListActivity.this, "300");
                        break;
                    case R.id.OrderSet_0136_RadioButton3:
                        CommandListActivity.setValue0136(CommandListActivity.this, "900");
                        break;
                    case R.id.OrderSet_0136_RadioButton4:
                        CommandListActivity.setValue0136(CommandListActivity.this, "1800");
                        break;
                    case R.id.OrderSet_0136_RadioButton5:
                        CommandListActivity.setValue0136(CommandListActivity.this, "3600");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout0139 = view.findViewById(R.id.OrderSet_0139_LinearLayout);//0139

        final EditText OrderSet0139NameEdit = view.findViewById(R.id.OrderSet_0139_Name);
        final EditText OrderSet0139NumberEdit = view.findViewById(R.id.OrderSet_0139_Number);

        LinearLayout ordersetLinearLayout0140 = view.findViewById(R.id.OrderSet_0140_LinearLayout);//0140

        final EditText OrderSet0140DelectNumberEdit = view.findViewById(R.id.OrderSet_0140_DelectNumber);

        RelativeLayout ordersetLayout1112 = view.findViewById(R.id.OrderSet_1112_RelativeLayout);//1112

        final EditText OrderSetEditText1112 = view.findViewById(R.id.OrderSet_1112_EditText);

        LinearLayout ordersetLinearLayout1208 = view.findViewById(R.id.OrderSet_1208_LinearLayout);//1208

        final CheckBox lowBatterySwitchButton = view.findViewById(R.id.LowBatterySwitchButton);
        final CheckBox offSwitchButton = view.findViewById(R.id.OffSwitchButton);
        // The row holding the bluetooth switch, hidden for 1308.
        final RelativeLayout bluetoothLayout = view.findViewById(R.id.BluetoothSwitchRelativeLayout);
        final CheckBox bluetoothSwitchButton = view.findViewById(R.id.BluetoothSwitchButton);

        lowBatterySwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each 1208 switch records "1" when checked and "0" when cleared. Confirm joins
                // the three in order: low battery, off, bluetooth.
                if (isChecked) {
                    CommandListActivity.setLowBatterySwitch(CommandListActivity.this, "1");
                } else {
                    CommandListActivity.setLowBatterySwitch(CommandListActivity.this, "0");
                }
            }
        });

        offSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CommandListActivity.setOffSwitch(CommandListActivity.this, "1");
                } else {
                    CommandListActivity.setOffSwitch(CommandListActivity.this, "0");
                }
            }
        });


        bluetoothSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CommandListActivity.setBluetoothSwitch(CommandListActivity.this, "1");
                } else {
                    CommandListActivity.setBluetoothSwitch(CommandListActivity.this, "0");
                }
            }
        });

        LinearLayout ordersetLinearLayout1503 = view.findViewById(R.id.OrderSet_1503_LinearLayout);//1503

        RadioGroup OrderSet1503RadioGroup = view.findViewById(R.id.OrderSet_1503_RadioGroup);
        final RadioButton OrderSet1503RadioButton1 = view.findViewById(R.id.OrderSet_1503_RadioButton1);
        final RadioButton OrderSet1503RadioButton2 = view.findViewById(R.id.OrderSet_1503_RadioButton2);

        OrderSet1503RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_1503_RadioButton1:
                        CommandListActivity.setValue1503(CommandListActivity.this, "1");
                        break;
                    case R.id.OrderSet_1503_RadioButton2:
                        CommandListActivity.setValue1503(CommandListActivity.this, "2");
                        break;
                    default:
                        break;
                }
            }
        });


        RelativeLayout ordersetLayout1510 = view.findViewById(R.id.OrderSet_1510_RelativeLayout);//1510

        final EditText OrderSetEditText1510 = view.findViewById(R.id.OrderSet_1510_EditText);

        LinearLayout ordersetLinearLayout2008 = view.findViewById(R.id.OrderSet_2008_LinearLayout);//2008

        RadioGroup OrderSet2008RadioGroup = view.findViewById(R.id.OrderSet_2008_RadioGroup);
        final RadioButton OrderSet2008RadioButton1 = view.findViewById(R.id.OrderSet_2008_RadioButton1);
        final RadioButton OrderSet2008RadioButton2 = view.findViewById(R.id.OrderSet_2008_RadioButton2);
        final RadioButton OrderSet2008RadioButton3 = view.findViewById(R.id.OrderSet_2008_RadioButton3);

        OrderSet2008RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_2008_RadioButton1:
                        CommandListActivity.setValue2008(CommandListActivity.this, "1");
                        break;
                    case R.id.OrderSet_2008_RadioButton2:
                        CommandListActivity.setValue2008(CommandListActivity.this, "2");
                        break;
                    case R.id.OrderSet_2008_RadioButton3:
                        CommandListActivity.setValue2008(CommandListActivity.this, "3");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout1515 = view.findViewById(R.id.OrderSet_1515_LinearLayout);//1515

        RadioGroup OrderSet1515RadioGroup = view.findViewById(R.id.OrderSet_1515_RadioGroup);
        final RadioButton OrderSet1515RadioButton1 = view.findViewById(R.id.OrderSet_1515_RadioButton1);
        final RadioButton OrderSet1515RadioButton2 = view.findViewById(R.id.OrderSet_1515_RadioButton2);
        final RadioButton OrderSet1515RadioButton3 = view.findViewById(R.id.OrderSet_1515_RadioButton3);

        OrderSet1515RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_1515_RadioButton1:
                        // 1515 records the literal strings "00", "01" and "FF". The pre-fill
                        // compares exactly, so "ff" or "1" checks nothing.
                        CommandListActivity.setValue1515(CommandListActivity.this, "00");
                        break;
                    case R.id.OrderSet_1515_RadioButton2:
                        CommandListActivity.setValue1515(CommandListActivity.this, "01");
                        break;
                    case R.id.OrderSet_1515_RadioButton3:
                        CommandListActivity.setValue1515(CommandListActivity.this, "FF");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout1601 = view.findViewById(R.id.OrderSet_1601_LinearLayout);//1601

        RadioGroup OrderSet1601RadioGroup = view.findViewById(R.id.OrderSet_1601_RadioGroup);
        final RadioButton OrderSet1601RadioButton1 = view.findViewById(R.id.OrderSet_1601_RadioButton1);
        final RadioButton OrderSet1601RadioButton2 = view.findViewById(R.id.OrderSet_1601_RadioButton2);

        OrderSet1601RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_1601_RadioButton1:
                        // 1601 records "ON" or "OFF". The pre-fill match is case-sensitive.
                        CommandListActivity.setValue1601(CommandListActivity.this, "ON");
                        break;
                    case R.id.OrderSet_1601_RadioButton2:
                        CommandListActivity.setValue1601(CommandListActivity.this, "OFF");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout1705 = view.findViewById(R.id.OrderSet_1705_LinearLayout);//1705

        RadioGroup OrderSet1705RadioGroup = view.findViewById(R.id.OrderSet_1705_RadioGroup);
        final RadioButton OrderSet1705RadioButton1 = view.findViewById(R.id.OrderSet_1705_RadioButton1);
        final RadioButton OrderSet1705RadioButton2 = view.findViewById(R.id.OrderSet_1705_RadioButton2);
        final RadioButton OrderSet1705RadioButton3 = view.findViewById(R.id.OrderSet_1705_RadioButton3);

        OrderSet1705RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_1705_RadioButton1:
                        CommandListActivity.setValue1705(CommandListActivity.this, "0");
                        break;
                    case R.id.OrderSet_1705_RadioButton2:
                        CommandListActivity.setValue1705(CommandListActivity.this, "1");
                        break;
                    case R.id.OrderSet_1705_RadioButton3:
                        CommandListActivity.setValue1705(CommandListActivity.this, "2");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout2203 = view.findViewById(R.id.OrderSet_2203_LinearLayout);//2203

        final CheckBox LocateCheckBox = view.findViewById(R.id.Locate_CheckBox);
        final CheckBox GPSCheckBox = view.findViewById(R.id.GPS_CheckBox);
        final CheckBox WIFICheckBox = view.findViewById(R.id.WIFI_CheckBox);
        final CheckBox StrangerCallsCheckBox = view.findViewById(R.id.StrangerCalls_CheckBox);
        final CheckBox AutoAnswerCheckBox = view.findViewById(R.id.AutoAnswer_CheckBox);

        final EditText LocateIntervalEditText = view.findViewById(R.id.LocateInterval_EditText);
        final EditText HeartbeatIntervalEditText = view.findViewById(R.id.HeartbeatInterval_EditText);

        LinearLayout ordersetLinearLayout2402 = view.findViewById(R.id.OrderSet_2402_LinearLayout);//2402

        RadioGroup OrderSet2402RadioGroup = view.findViewById(R.id.OrderSet_2402_RadioGroup);
        final RadioButton OrderSet2402RadioButton1 = view.findViewById(R.id.OrderSet_2402_RadioButton1);
        final RadioButton OrderSet2402RadioButton2 = view.findViewById(R.id.OrderSet_2402_RadioButton2);

        OrderSet2402RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_2402_RadioButton1:
                        CommandListActivity.setValue2402(CommandListActivity.this, "1");
                        break;
                    case R.id.OrderSet_2402_RadioButton2:
                        CommandListActivity.setValue2402(CommandListActivity.this, "2");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout008081 = view.findViewById(R.id.OrderSet_008081_LinearLayout);//0080 0081

        final EditText OrderSet008081EditTextNumber1 = view.findViewById(R.id.OrderSet_008081_Number1);
        final EditText OrderSet008081EditTextNumber2 = view.findViewById(R.id.OrderSet_008081_Number2);
        final EditText OrderSet008081EditTextNumber3 = view.findViewById(R.id.OrderSet_008081_Number3);
        final EditText OrderSet008081EditTextNumber4 = view.findViewById(R.id.OrderSet_008081_Number4);
        final EditText OrderSet008081EditTextNumber5 = view.findViewById(R.id.OrderSet_008081_Number5);

        LinearLayout ordersetLinearLayout8001 = view.findViewById(R.id.OrderSet_8001_LinearLayout);//8001

        RadioGroup OrderSet8001RadioGroup = view.findViewById(R.id.OrderSet_8001_RadioGroup);
        final RadioButton OrderSet8001RadioButton1 = view.findViewById(R.id.OrderSet_8001_RadioButton1);
        final RadioButton OrderSet8001RadioButton2 = view.findViewById(R.id.OrderSet_8001_RadioButton2);
        final RadioButton OrderSet8001RadioButton3 = view.findViewById(R.id.OrderSet_8001_RadioButton3);
        final RadioButton OrderSet8001RadioButton4 = view.findViewById(R.id.OrderSet_8001_RadioButton4);

        final EditText OrderSet8001FriendsNameEdit = view.findViewById(R.id.OrderSet_8001_FriendsName);
        final EditText OrderSet8001FriendsNumberEdit = view.findViewById(R.id.OrderSet_8001_FriendsNumber);

        // 8001 records "1" to "4". Confirm picks one of four SMS texts by this value and sends
        // nothing when none is chosen.
        OrderSet8001RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_8001_RadioButton1:
                        CommandListActivity.setValue8001(CommandListActivity.this, "1");
                        break;
                    case R.id.OrderSet_8001_RadioButton2:
                        CommandListActivity.setValue8001(CommandListActivity.this, "2");
                        break;
                    case R.id.OrderSet_8001_RadioButton3:
                        CommandListActivity.setValue8001(CommandListActivity.this, "3");
                        break;
                    case R.id.OrderSet_8001_RadioButton4:
                        CommandListActivity.setValue8001(CommandListActivity.this, "4");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout0084 = view.findViewById(R.id.OrderSet_0084_LinearLayout);//0084

        final EditText OrderSetEditText0084 = view.findViewById(R.id.OrderSet_0084_EditText);

        LinearLayout ordersetLinearLayout8007 = view.findViewById(R.id.OrderSet_8007_LinearLayout);//8007

        final EditText OrderSet8007Password = view.findViewById(R.id.OrderSet_8007_Password);
        final EditText OrderSet8007Number1 = view.findViewById(R.id.OrderSet_8007_Number1);
        final EditText OrderSet8007Number2 = view.findViewById(R.id.OrderSet_8007_Number2);

        LinearLayout ordersetLinearLayout8005 = view.findViewById(R.id.OrderSet_8005_LinearLayout);//8005

        RadioGroup OrderSet8005RadioGroup = view.findViewById(R.id.OrderSet_8005_RadioGroup);
        final RadioButton OrderSet8005RadioButton1 = view.findViewById(R.id.OrderSet_8005_RadioButton1);
        final RadioButton OrderSet8005RadioButton2 = view.findViewById(R.id.OrderSet_8005_RadioButton2);

        OrderSet8005RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_8005_RadioButton1:
                        CommandListActivity.setValue8005(CommandListActivity.this, "0");
                        break;
                    case R.id.OrderSet_8005_RadioButton2:
                        CommandListActivity.setValue8005(CommandListActivity.this, "1");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout8006 = view.findViewById(R.id.OrderSet_8006_LinearLayout);//8006

        RadioGroup OrderSet8006RadioGroup = view.findViewById(R.id.OrderSet_8006_RadioGroup);
        final RadioButton OrderSet8006RadioButton1 = view.findViewById(R.id.OrderSet_8006_RadioButton1);
        final RadioButton OrderSet8006RadioButton2 = view.findViewById(R.id.OrderSet_8006_RadioButton2);

        OrderSet8006RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_8006_RadioButton1:
                        CommandListActivity.setValue8006(CommandListActivity.this, "0");
                        break;
                    case R.id.OrderSet_8006_RadioButton2:
                        CommandListActivity.setValue8006(CommandListActivity.this, "1");
                        break;
                    default:
                        break;
                }
            }
        });

        LinearLayout ordersetLinearLayout8008 = view.findViewById(R.id.OrderSet_8008_LinearLayout);//8008

        final EditText OrderSet8008OldPasswordEdit = view.findViewById(R.id.OrderSet_8008_Old_Password);
        final EditText OrderSet8008NewPasswordEdit = view.findViewById(R.id.OrderSet_8008_New_Password);

        LinearLayout ordersetLinearLayout1806 = view.findViewById(R.id.OrderSet_1806_LinearLayout);//1806

        final EditText OrderSet1806StepEditText = view.findViewById(R.id.OrderSet_1806_Step_EditText);
        final EditText OrderSet1806WeightEditText = view.findViewById(R.id.OrderSet_1806_Weight_EditText);
        final CheckBox OrderSet1806CheckBox = view.findViewById(R.id.OrderSet_1806_CheckBox);

        OrderSet1806CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CommandListActivity.setValue1806(CommandListActivity.this, "1");
                } else {
                    CommandListActivity.setValue1806(CommandListActivity.this, "0");
                }
            }
        });


        // Pre-filling happens after every listener above is attached. A setChecked that changes a
        // button or box therefore runs its listener and records the same value the confirm handler
        // reads. Confirming without touching anything resends the stored setting. This 1806 block
        // sits outside the if-else chain below, which has no 1806 branch, so only this block fills
        // the 1806 fields.
        if ("1806".equals(code)) {
            ordersetLinearLayout1806.setVisibility(View.VISIBLE);

            if (!"".equals(value)) {
                // 1806 expects "step,weight,flag". Each field is applied in its own try, so
                // "5000,60" fills step and weight and leaves the checkbox unchanged.
                String[] result  = value.split(",");
                try {
                    OrderSet1806StepEditText.setText(result[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    OrderSet1806WeightEditText.setText(result[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Only an exact "0" or "1" changes the checkbox. A checkbox listener fires
                    // only when the state actually changes, so setting it to its current state
                    // records nothing.
                    if ("0".equals(result[2])) {
                        OrderSet1806CheckBox.setChecked(false);
                    } else if ("1".equals(result[2])) {
                        OrderSet1806CheckBox.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 如果code等于0001
        if ("0001".equals(code)) {
            // 将其对应的布局设置为可见
            ordersetLinearLayout0001.setVisibility(View.VISIBLE);
            // 如果value为空字符串
            if ("".equals(value)) {
                // 设置三个文本框为空
                SOSOne.setText("");
                SOSTwo.setText("");
                SOSThree.setText("");
            } else {
                try {
                    // 将value值根据逗号进行切分
                    String[] SOS = value.split(",");
                    // 将切分出来的三个值分别赋在三个文本框中
                    SOSOne.setText(SOS[0].trim());
                    SOSTwo.setText(SOS[1].trim());
                    SOSThree.setText(SOS[2].trim());
                } catch (Exception e) { }
            }

        } else if ("0002".equals(code)) {
            // 将其对应的布局设置为可见
            ordersetLinearLayout0002.setVisibility(View.VISIBLE);
            // 如果value不是空字符串
            if (!"".equals(value)) {
                try {
                    // 将value值根据逗号进行切分
                    String[] QinQing = value.split(",");
                    QinQingOne.setText(QinQing[0].trim());
                    QinQingTwo.setText(QinQing[1].trim());
                    QinQingThree.setText(QinQing[2].trim());
                } catch (Exception e) {}
            }
        } else if ("0003".equals(code) || "1508".equals(code)) {
            // 如果code是1508
            if ("1508".equals(code)) {
                // 1508 reuses the 0003 section and only swaps in its own hint. Pre-fill is the
                // same for both codes.
                OrderSetUploadTime.setHint(context.getResources().getString(R.string.OrderSet_1508_InputHint));
            }
            // 将其对应的布局设置为可见
            ordersetLinearLayout0003.setVisibility(View.VISIBLE);// 0003

            // 如果value为空字符串
            if ("".equals(value)) {
                OrderSetUploadTime.setText("");
            } else {
                try {
                    OrderSetUploadTime.setText(value.trim());
                } catch (Exception e) { }
            }

        } else if ("0004".equals(code)) {
            // 将其对应的布局设置为可见
            ordersetLinearLayout0004.setVisibility(View.VISIBLE);// 0004
            // 如果value不是空字符串
            if (!"".equals(value)) {
                // The first 0004 button corresponds to "1" and the second to "0". Any other stored
                // value leaves both unchecked.
                if ("1".equals(value)) { // 判断value是否为1，若为1则选中OrderSet0004RadioButton1
                    OrderSet0004RadioButton1.setChecked(true);
                } else if ("0".equals(value)) {
                    OrderSet0004RadioButton2.setChecked(true);
                }
            }
        } else if ("0006".equals(code)) {
            ordersetLinearLayout0006.setVisibility(View.VISIBLE);// 0006
            if (!"".equals(value)) {
                if ("1".equals(value)) {
                    OrderSet0006RadioButton1.setChecked(true);
                } else if ("0".equals(value)) {
                    OrderSet0006RadioButton2.setChecked(true);
                }
            }

        } else if ("0009".equals(code)) {

            ordersetLinearLayout0009.setVisibility(View.VISIBLE);// 0009

            // The text is set even when value is empty. The 0024 branch only sets non-empty
            // values.
            OrderSet0009EditText.setText(value);
            // 如果code为0015
        } else if ("0015".equals(code)) {
            // 将0015对应的布局设置为可见状态
            ordersetLinearLayout0015.setVisibility(View.VISIBLE);
            // 设置编辑框中的内容为value
            OrderSet0015EditText.setText(value);
        } else if ("0024".equals(code)) {// 设置监听号码
            // 将0024对应的布局设置为可见
            ordersetLinearLayout0024.setVisibility(View.VISIBLE);

            if (!"".equals(value)) {// 如果value不为空
                OrderSetMonitornumber.setText(value);// 将value设置给OrderSetMonitornumber
            }
        } else if ("0039".equals(code)) {// 立即定位
            tips.setVisibility(View.VISIBLE);
            tips.setText(context.getResources().getString(R.string.OrderSet_Instant_Positioning));

        } else if ("0040".equals(code)) {
            ordersetLinearLayout0040.setVisibility(View.VISIBLE);// 0040

            if (!"".equals(value)) {
                if ("1".equals(value)) {
                    OrderSetUploadIntervalRadioButton1.setChecked(true);
                } else if ("2".equals(value)) {
                    OrderSetUploadIntervalRadioButton2.setChecked(true);
                } else if ("3".equals(value)) {
                    OrderSetUploadIntervalRadioButton3.setChecked(true);
                }
            }
            // 如果code是0041
        } else if ("0041".equals(code)) {
            // 将其对应的布局设置为可见
            ordersetLinearLayout0041.setVisibility(View.VISIBLE);
            // 如果value的值不为空
            if (!"".equals(value)) {
                // 如果value的值为1
                if ("1".equals(value)) {
                    // 此时选中单向
                    OrderSet0041CallModeUnidirectionalRadioButton.setChecked(true);
                } else if ("0".equals(value)) {
                    // 否则，如果value的值为0，则选中双向
                    OrderSet0041CallModeTwoWayRadioButton.setChecked(true);
                }
            }
        } else if ("0042".equals(code)) {
            ordersetLinearLayout0042.setVisibility(View.VISIBLE);// 0042
            if (!"".equals(value)) {
                if ("0".equals(value)) {
                    OrderSet0042RadioButton1.setChecked(true);
                } else if ("1".equals(value)) {
                    OrderSet0042RadioButton2.setChecked(true);
                } else if ("2".equals(value)) {
                    OrderSet0042RadioButton3.setChecked(true);
                }
            }

        } else if ("0043".equals(code)) {
            ordersetLinearLayout0043.setVisibility(View.VISIBLE);// 0043

            if (!"".equals(value)) {
                // 0043 expects value as "switch,mode", and both fields are read. The box is only
                // ever checked here, never cleared. The second field must be "0", "1" or "2" to
                // check a mode button.
                String[] result = value.split(",");
                if ("0".equals(result[0])) {
                    OrderSet0043Checkbox0.setChecked(true);
                }
                if ("0".equals(result[1])) {
                    OrderSet0043RadioButton1.setChecked(true);
                } else if ("1".equals(result[1])) {
                    OrderSet0043RadioButton2.setChecked(true);
                } else if ("2".equals(result[1])) {
                    OrderSet0043RadioButton3.setChecked(true);
                }
            }
        } else if ("0044".equals(code)) {
            ordersetLinearLayout0044.setVisibility(View.VISIBLE);// 0044

            if (!"".equals(value)) {
                if ("1".equals(value)) {
                    OrderSet0044RadioButton1.setChecked(true);
                } else if ("2".equals(value)) {
                    OrderSet0044RadioButton2.setChecked(true);
                } else if ("3".equals(value)) {
                    OrderSet0044RadioButton3.setChecked(true);
                } else if ("4".equals(value)) {
                    OrderSet0044RadioButton4.setChecked(true);
                }
            }

        } else if ("0045".equals(code)) {
            ordersetLinearLayout0045.setVisibility(View.VISIBLE);// 0045
            if (!"".equals(value)) {
                AutomaticFortificationTimeEdit.setText(value);
            }

        } else if ("0046".equals(code)) {
            ordersetLinearLayout0046.setVisibility(View.VISIBLE);// 0046

            if (!"".equals(value)) {
                if ("0".equals(value)) {
                    OrderSet0046CloseRadioButton.setChecked(true);
                } else if ("1".equals(value)) {
                    OrderSet0046OpenRadioButton.setChecked(true);
                }
            }
        } else if ("0047".equals(code)) {
            ordersetLinearLayout0047.setVisibility(View.VISIBLE);// 0047

            if (!"".equals(value)) {
                try {
                    String[] result = value.split(",");
                    // 0047 expects "duration,speed". A value without a comma fills duration, then
                    // stops in the catch.
                    OrderSet0047Duration.setText(result[0].trim());
                    OrderSet0047Speed.setText(result[1].trim());
                } catch (Exception e) {// 出错返回
                }
            }

        } else if ("0139".equals(code)) {
            ordersetLinearLayout0139.setVisibility(View.VISIBLE);// 0139
        } else if ("0140".equals(code)) {

            ordersetLinearLayout0140.setVisibility(View.VISIBLE);//0140

        } else if ("0048".equals(code) || "1311".equals(code)) {
            tips.setVisibility(View.VISIBLE);// 显示TextView
            tips.setText(context.getResources().getString(R.string.OrderSet_shut_down));

        } else if ("0049".equals(code)) {
            ordersetLinearLayout0049.setVisibility(View.VISIBLE);// 0049

            if (!"".equals(value)) {
                // 0049 expects "mode,interval". "1,15" checks the second mode button and puts 15
                // in the interval box. A mode other than "0" or "1" still fills the interval.
                String[] result = value.split(",");
                if ("0".equals(result[0])) {
                    OrderSet0049RadioButton1.setChecked(true);
                } else if ("1".equals(result[0])) {
                    OrderSet0049RadioButton2.setChecked(true);
                }
                OrderSet0049Interval.setText(result[1]);
            }

        } else if ("0051".equals(code)) {

            ordersetLinearLayout0051.setVisibility(View.VISIBLE);//0051

            if (!"".equals(value)) {
                try {
                    // 0051 expects up to four "start-end" ranges separated by commas. One try
                    // covers all eight boxes, so "8-12,14-18" fills the first two ranges. It then
                    // throws on the third, leaving ranges three and four unfilled.
                    String[] result = value.split(",");
                    OrderSet0051EditTextTIme11.setText(result[0].split("-")[0]);
                    OrderSet0051EditTextTIme12.setText(result[0].split("-")[1]);
                    OrderSet0051EditTextTIme21.setText(result[1].split("-")[0]);
                    OrderSet0051EditTextTIme22.setText(result[1].split("-")[1]);
                    OrderSet0051EditTextTIme31.setText(result[2].split("-")[0]);
                    OrderSet0051EditTextTIme32.setText(result[2].split("-")[1]);
                    OrderSet0051EditTextTIme41.setText(result[3].split("-")[0]);
                    OrderSet0051EditTextTIme42.setText(result[3].split("-")[1]);
                } catch (Exception e) {
                }
            }
        } else if ("0052".equals(code)) {
            ordersetLinearLayout0052.setVisibility(View.VISIBLE);// 0052
            if (!"".equals(value)) {
                if ("1".equals(value)) {
                    OrderSet0052RadioButton1.setChecked(true);
                } else if ("0".equals(value)) {
                    OrderSet0052RadioButton2.setChecked(true);
                }
            }

        } else if ("0053".equals(code)) {
            ordersetLinearLayout0053.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                // Maps a stored 0053 value to a display position: "0"→0, "1"→3, "2"→1, "3"→4,
                // "4"→2, "5"→5. Any other value leaves selectedIndex2 as it was.
                if ("0".equals(value)) {
                    selectedIndex2 = 0;
                } else if ("1".equals(value)) {
                    selectedIndex2 = 3;
                } else if ("2".equals(value)) {
                    selectedIndex2 = 1;
                } else if ("3".equals(value)) {
                    selectedIndex2 = 4;
                } else if ("4".equals(value)) {
                    selectedIndex2 = 2;
                } else if ("5".equals(value)) {
                    selectedIndex2 = 5;
                }

                try {
                    // Map keys are 0 to 5, so get returns null for -1. That ends in the catch with
                    // nothing checked. setChecked does not run the click listeners above.
                    radioButtonMap.get(selectedIndex2).setChecked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if ("0054".equals(code)) {
            ordersetLinearLayout0054.setVisibility(View.VISIBLE);// 0054
            if (!"".equals(value)) {
                try {
                    // A non-numeric value throws NumberFormatException, caught here, and the bar
                    // keeps its initial position. SeekBar clamps numbers outside 0 to its maximum.
                    OrderSet0054SeekBar.setProgress(Integer.parseInt(value));
                } catch (Exception e) {
                }
            }

        } else if ("0055".equals(code)) {
            ordersetLinearLayout0055.setVisibility(View.VISIBLE);// 0055
            if (!"".equals(value)) {
                if ("1".equals(value)) {
                    OrderSet0055RadioButton1.setChecked(true);
                } else if ("0".equals(value)) {
                    OrderSet0055RadioButton2.setChecked(true);
                }
            }

        } else if ("0056".equals(code)) {
            ordersetLinearLayout0056.setVisibility(View.VISIBLE);//0056
            if (!"".equals(value)) {
                if ("1".equals(value)) {
                    OrderSet0056RadioButton1.setChecked(true);
                } else if ("0".equals(value)) {
                    OrderSet0056RadioButton2.setChecked(true);
                }
            }
        } else if ("0062".equals(code)) {//震动报警
            ordersetLinearLayout0062.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                if ("0".equals(value)) {
                    VibrationAlarmCloseRadioButton.setChecked(true);
                } else if ("1".equals(value)) {
                    VibrationAlarmOpenRadioButton.setChecked(true);
                }
            }

        } else if ("0063".equals(code)) {
            ordersetLinearLayout0063.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                if ("0".equals(value)) {
                    PowerFailureAlarmCloseRadioButton.setChecked(true);
                } else if ("1".equals(value)) {
                    PowerFailureAlarmOpenRadioButton.setChecked(true);
                }
            }


        } else if ("0066".equals(code)) {
            ordersetLinearLayout0009.setVisibility(View.VISIBLE);
            // 0066 borrows the 0009 text box and uses the dialog title as its hint. Confirm for
            // 0066 reads that same box.
            OrderSet0009EditText.setHint(title);
            OrderSet0009EditText.setText(value);

        } else if ("0071".equals(code)) {
            // 0071 borrows the 0024 number box. Confirm for 0071 sends it trimmed, as 0024 does.
            ordersetLinearLayout0024.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                OrderSetMonitornumber.setText(value);
            }

        } else if ("0078".equals(code)) {
            ordersetLinearLayout0078.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                if ("600".equals(value)) {
                    OrderSet0078RadioButton1.setChecked(true);
                } else if ("10".equals(value)) {
                    OrderSet0078RadioButton2.setChecked(true);
                }
            }

        } else if ("0080".equals(code) || "0081".equals(code)) {
            ordersetLinearLayout008081.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                try {
                    // 0080 and 0081 share one section of five numbers. A stored value with fewer
                    // fields fills the leading boxes and stops in the catch.
                    String[] number = value.split(",");
                    OrderSet008081EditTextNumber1.setText(number[0].trim());
                    OrderSet008081EditTextNumber2.setText(number[1].trim());
                    OrderSet008081EditTextNumber3.setText(number[2].trim());
                    OrderSet008081EditTextNumber4.setText(number[3].trim());
                    OrderSet008081EditTextNumber5.setText(number[4].trim());
                } catch (Exception e) {
                }
            }

        } else if ("0084".equals(code) || "1318".equals(code)) {
            ordersetLinearLayout0084.setVisibility(View.VISIBLE);
            OrderSetEditText0084.setText(value);

        } else if ("0112".equals(code)) {
            ordersetLinearLayout0002.setVisibility(View.VISIBLE);
            // 0112 reuses the 0002 section and shows the fourth box, which stays hidden for 0002.
            QinQingFour.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                try {
                    String[] QinQing = value.split(",");
                    QinQingOne.setText(QinQing[0].trim());
                    QinQingTwo.setText(QinQing[1].trim());
                    QinQingThree.setText(QinQing[2].trim());
                    QinQingFour.setText(QinQing[3].trim());
                } catch (Exception e) {
                }
            }

        } else if ("0120".equals(code)) {
            ordersetLinearLayout0120.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                if ("1".equals(value)) {
                    OrderSet0120RadioButton1.setChecked(true);
                } else if ("2".equals(value)) {
                    OrderSet0120RadioButton2.setChecked(true);
                } else if ("3".equals(value)) {
                    OrderSet0120RadioButton3.setChecked(true);
                }
            }

        } else if ("0136".equals(code)) {
            ordersetLinearLayout0136.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                if ("30".equals(value)) {
                    OrderSet0136RadioButton1.setChecked(true);
                } else if ("300".equals(value)) {
                    OrderSet0136RadioButton2.setChecked(true);
                } else if ("900".equals(value)) {
                    OrderSet0136RadioButton3.setChecked(true);
                } else if ("1800".equals(value)) {
                    OrderSet0136RadioButton4.setChecked(true);
                } else if ("3600".equals(value)) {
                    OrderSet0136RadioButton5.setChecked(true);
                }
            }

        } else if ("1008".equals(code)) {
            ordersetLinearLayout1008.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                if ("1".equals(value)) {
                    option1008Zero.setChecked(true);
                } else if ("2".equals(value)) {
                    option1008One.setChecked(true);
                } else if ("0".equals(value)) {
                    option1008Two.setChecked(true);
                }
            }

        } else if ("1012".equals(code)) {
            ordersetLinearLayout1012.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                if ("600".equals(value)) {
                    option1012Zero.setChecked(true);
                } else if ("3600".equals(value)) {
                    option1012One.setChecked(true);
                } else if ("60".equals(value)) {
                    option1012Two.setChecked(true);
                }
            }

        } else if ("1112".equals(code)) {
            ordersetLayout1112.setVisibility(View.VISIBLE);
            if ("".equals(value)) {
                OrderSetEditText1112.setText("");
            } else {
                try {
                    OrderSetEditText1112.setText(value.trim());
                } catch (Exception e) {
                }
            }

        } else if ("1208".equals(code) || "1308".equals(code)) {
            ordersetLinearLayout1208.setVisibility(View.VISIBLE);

            // 1308 shares the 1208 section but hides the bluetooth row.
            if ("1308".equals(code)) {
                bluetoothLayout.setVisibility(View.GONE);
            }

            if (!"".equals(value)) {
                // 1208 and 1308 expect "lowBattery,off,bluetooth". Each field has its own try, so
                // "1,0" checks low battery, clears off, and leaves the bluetooth box untouched.
                String[] result = value.split(",");
                try {
                    if ("0".equals(result[0])) {
                        lowBatterySwitchButton.setChecked(false);
                    } else if ("1".equals(result[0])) {
                        lowBatterySwitchButton.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if ("0".equals(result[1])) {
                        offSwitchButton.setChecked(false);
                    } else if ("1".equals(result[1])) {
                        offSwitchButton.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if ("0".equals(result[2])) {
                        bluetoothSwitchButton.setChecked(false);
                    } else if ("1".equals(result[2])) {
                        bluetoothSwitchButton.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if ("1503".equals(code)) {
            ordersetLinearLayout1503.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                if ("1".equals(value)) {
                    OrderSet1503RadioButton1.setChecked(true);
                } else if ("2".equals(value)) {
                    OrderSet1503RadioButton2.setChecked(true);
                }
            }


        } else if ("1510".equals(code)) {
            ordersetLayout1510.setVisibility(View.VISIBLE);
            if ("".equals(value)) {
                OrderSetEditText1510.setText("");

            } else {
                try {
                    OrderSetEditText1510.setText(value.trim());
                } catch (Exception e) {
                }
            }

        } else if ("1515".equals(code)) {
            ordersetLinearLayout1515.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                if ("00".equals(value)) {
                    OrderSet1515RadioButton1.setChecked(true);
                } else if ("01".equals(value)) {
                    OrderSet1515RadioButton2.setChecked(true);
                } else if ("FF".equals(value)) {
                    OrderSet1515RadioButton3.setChecked(true);
                }
            }

        } else if ("1601".equals(code)) {
            ordersetLinearLayout1601.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                if ("ON".equals(value)) {
                    OrderSet1601RadioButton1.setChecked(true);
                } else if ("OFF".equals(value)) {
                    OrderSet1601RadioButton2.setChecked(true);
                }
            }

        } else if ("1705".equals(code)) {
            ordersetLinearLayout1705.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                if ("0".equals(value)) {
                    OrderSet1705RadioButton1.setChecked(true);
                } else if ("1".equals(value)) {
                    OrderSet1705RadioButton2.setChecked(true);
                } else if ("2".equals(value)) {
                    OrderSet1705RadioButton3.setChecked(true);
                }
            }

        } else if ("2008".equals(code)) {
            ordersetLinearLayout2008.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                if ("1".equals(value)) {
                    OrderSet2008RadioButton1.setChecked(true);
                    // Besides checking the button, the 2008 pre-fill also sets modeValue. Confirm
                    // reads getValue2008.
                    modeValue = "1";
                } else if ("2".equals(value)) {
                    OrderSet2008RadioButton2.setChecked(true);
                    modeValue = "2";
                } else if ("3".equals(value)) {
                    OrderSet2008RadioButton3.setChecked(true);
                    modeValue = "3";
                }
            }

        } else if ("2203".equals(code)) {

            ordersetLinearLayout2203.setVisibility(View.VISIBLE);

            if (!"".equals(value)) {
                // 2203 expects seven fields: locate flag, locate interval, heartbeat interval,
                // GPS, WIFI, stranger calls, auto answer. Each field is applied in its own try, so
                // a short value still applies the fields it has. A flag other than "0" or "1"
                // leaves its box as it was.
                String[] result = value.split(",");

                try {
                    if ("0".equals(result[0])) {
                        LocateCheckBox.setChecked(false);
                    } else if ("1".equals(result[0])) {
                        LocateCheckBox.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    LocateIntervalEditText.setText(result[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    HeartbeatIntervalEditText.setText(result[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    if ("0".equals(result[3])) {
                        GPSCheckBox.setChecked(false);
                    } else if ("1".equals(result[3])) {
                        GPSCheckBox.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    if ("0".equals(result[4])) {
                        WIFICheckBox.setChecked(false);
                    } else if ("1".equals(result[4])) {
                        WIFICheckBox.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if ("0".equals(result[5])) {
                        StrangerCallsCheckBox.setChecked(false);
                    } else if ("1".equals(result[5])) {
                        StrangerCallsCheckBox.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    if ("0".equals(result[6])) {
                        AutoAnswerCheckBox.setChecked(false);
                    } else if ("1".equals(result[6])) {
                        AutoAnswerCheckBox.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if ("2402".equals(code)) {
            ordersetLinearLayout2402.setVisibility(View.VISIBLE);

            if (!"".equals(value)) {
                if ("1".equals(value)) {
                    OrderSet2402RadioButton1.setChecked(true);
                } else if ("2".equals(value)) {
                    OrderSet2402RadioButton2.setChecked(true);
                }
            }
        } else if ("8001".equals(code)) {
            ordersetLinearLayout8001.setVisibility(View.VISIBLE);

        } else if ("8002".equals(code)) {
            tips.setVisibility(View.VISIBLE);
            tips.setText(context.getResources().getString(R.string.Send8002));
        } else if ("8003".equals(code)) {
            tips.setVisibility(View.VISIBLE);
            tips.setText(context.getResources().getString(R.string.Send8003));

        } else if ("8004".equals(code)) {
            tips.setVisibility(View.VISIBLE);
            tips.setText(context.getResources().getString(R.string.Send8004));

        } else if ("8005".equals(code)) {
            ordersetLinearLayout8005.setVisibility(View.VISIBLE);

        } else if ("8006".equals(code)) {
            ordersetLinearLayout8006.setVisibility(View.VISIBLE);

        } else if ("8007".equals(code)) {
            ordersetLinearLayout8007.setVisibility(View.VISIBLE);

        } else if ("8008".equals(code)) {
            ordersetLinearLayout8008.setVisibility(View.VISIBLE);

        }

        TextView cancelTextView = view.findViewById(R.id.Cancel_TextView);
        cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only dismisses the popup; no command is sent.
                CommandListActivity.getPopupWindow(CommandListActivity.this).dismiss();
            }
        });

        TextView confirmTextView = view.findViewById(R.id.Confirm_TextView);
        // Every server-bound branch creates a new SendCommandTask and runs it with two strings.
        // The first is the CmdCode preference ("" when absent); the second is the parameter built
        // for this code. The progress dialog is then shown. The 8001 to 8008 branches send an SMS
        // to the device SIM instead and show no progress dialog. A failed check only shows a
        // Toast. This handler never dismisses the popup itself.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if ("0001".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    // The three SOS boxes are joined in order, and empty boxes still produce their
                    // commas: only the first box filled gives "A,,".
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), SOSOne.getText().toString().trim() + "," + SOSTwo.getText().toString().trim() + "," + SOSThree.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0002".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), QinQingOne.getText().toString().trim() + "," + QinQingTwo.getText().toString().trim() + "," + QinQingThree.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                } else if ("1508".equals(code)) {
                    // 1508 requires input. A number above 6000 shows the range tip, and 6000
                    // itself is accepted. The 0003 branch sends the same field with no check.
                    if (OrderSetUploadTime.getText().toString().trim().equals("")) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_1508_InputTips), Toast.LENGTH_SHORT).show();
                    } else if (Integer.valueOf(OrderSetUploadTime.getText().toString().trim()) > 6000) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_1508_Tips), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSetUploadTime.getText().toString().trim() });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("0003".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSetUploadTime.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0004".equals(code)) {

                    // 0004 reads the button state directly at confirm rather than a recorded
                    // value. With neither button checked, only the OrderSet_null Toast appears.
                    if (OrderSet0004RadioButton1.isChecked() || OrderSet0004RadioButton2.isChecked()) {//判断是否没有选中
                        if (OrderSet0004RadioButton1.isChecked()) {
                            CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                            CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "1" });
                            CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                        } else {
                            CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                            CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "0" });
                            CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                        }
                    } else {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    }
                } else if ("0006".equals(code)) {
                    if (OrderSet0006RadioButton1.isChecked() || OrderSet0006RadioButton2.isChecked()) {
                        if (OrderSet0006RadioButton1.isChecked()) {
                            CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                            CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "1" });
                            CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                        } else {
                            CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                            CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "0" });
                            CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                        }
                    } else {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    }

                } else if ("0009".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSet0009EditText.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0010".equals(code)) {
                    // This code takes no input and sends an empty parameter, as do 0011, 0039,
                    // 0048, 1311, 0050, 0072, 0090, 1210 and 2401.
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0011".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0015".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSet0015EditText.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0021".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    // Fixed parameter; no field from the popup is read.
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "R7" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0022".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "A1" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0024".equals(code)) {// 设置监听号码
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSetMonitornumber.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0039".equals(code)) {// 立即定位
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0040".equals(code)) {
                    // "-1" means no button was chosen, either by the user or through the pre-fill.
                    // The Toast appears and nothing is sent.
                    if ("-1".equals(CommandListActivity.getUploadInterval(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getUploadInterval(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("0041".equals(code)) {

                    if (OrderSet0041CallModeUnidirectionalRadioButton.isChecked() || OrderSet0041CallModeTwoWayRadioButton.isChecked()) {
                        // Two-way sends "0" and unidirectional sends "1", matching the 0041
                        // pre-fill mapping.
                        if (OrderSet0041CallModeTwoWayRadioButton.isChecked()) {// 设置双向
                            CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                            CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "0" });
                            CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                        } else {
                            // 设置单向
                            CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                            CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "1" });
                            CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                        }
                    } else {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    }
                } else if ("0042".equals(code)) {

                    // Same "-1" rule applies here and in the other single-choice branches below:
                    // 0044, 0046, 0055, 0056, 0062, 0063, 0078, 0120, 0136, 1012, 1008, 1503,
                    // 1601, 1705, 1515, 2008 and 2402.
                    if ("-1".equals(CommandListActivity.getValue0042(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue0042(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("0043".equals(code)) {
                    // The switch is "0" when the 0043 box is checked. In that case a mode must be
                    // chosen, e.g. the second mode gives "0,1". With the box unchecked the mode is
                    // optional: none chosen sends "1,0", and a chosen third mode sends "1,2".
                    if ("0".equals(CommandListActivity.getSwitch0043(CommandListActivity.this))) {
                        if ("-1".equals(CommandListActivity.getValue0043(CommandListActivity.this))) {
                            Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                        } else {
                            CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                            CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getSwitch0043(CommandListActivity.this) + "," + CommandListActivity.getValue0043(CommandListActivity.this) });
                            CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                        }
                    } else {
                        if ("-1".equals(CommandListActivity.getValue0043(CommandListActivity.this))) {
                            CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                            CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getSwitch0043(CommandListActivity.this) + ",0" });
                            CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                        } else {
                            CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                            CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getSwitch0043(CommandListActivity.this) + "," + CommandListActivity.getValue0043(CommandListActivity.this) });
                            CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                        }
                    }
                } else if ("0044".equals(code)) {
                    if ("-1".equals(CommandListActivity.getValue0044(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue0044(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("0045".equals(code)) {

                    if (AutomaticFortificationTimeEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();

                    } else {
                        // 0045 accepts whole numbers from 0 to 60 inclusive. A single digit gets a
                        // leading zero: "5" is sent as "05", while "45" and "60" are sent
                        // unchanged.
                        if (Integer.valueOf(AutomaticFortificationTimeEdit.getText().toString().trim()) <= 60 && Integer.valueOf(AutomaticFortificationTimeEdit.getText().toString().trim()) >= 0) {
                            String minute;
                            if (AutomaticFortificationTimeEdit.getText().toString().trim().length() == 1) {
                                minute = "0" + AutomaticFortificationTimeEdit.getText().toString().trim();
                            } else {
                                minute = AutomaticFortificationTimeEdit.getText().toString().trim();
                            }

                            CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                            CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), minute });
                            CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                        } else {
                            Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_0045_AutomaticFortificationTime_Tips), Toast.LENGTH_SHORT).show();
                        }

                    }
                } else if ("0046".equals(code)) {
                    if ("-1".equals(CommandListActivity.getValue0046(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue0046(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("0047".equals(code)) {

                    // 0047 requires both duration and speed. They are sent as "duration,speed",
                    // e.g. "10,60".
                    if ("".equals(OrderSet0047Duration.getText().toString().trim()) || "".equals(OrderSet0047Speed.getText().toString().trim())) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();

                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSet0047Duration.getText().toString().trim() + "," + OrderSet0047Speed.getText().toString().trim() });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("0048".equals(code) || "1311".equals(code)) {

                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0049".equals(code)) {
                    if ("-1".equals(CommandListActivity.getValue0049(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        // The 0049 interval must be a whole number from 1 to 30 inclusive. It is
                        // read without trimming and sent after the mode, e.g. "1,15".
                        if (Integer.valueOf(OrderSet0049Interval.getText().toString()) < 1 || Integer.valueOf(OrderSet0049Interval.getText().toString()) > 30) {
                            Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_0049_Interval), Toast.LENGTH_SHORT).show();
                        } else {
                            CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                            CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue0049(CommandListActivity.this) + "," + OrderSet0049Interval.getText().toString() });
                            CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                        }
                    }
                } else if ("0050".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                } else if ("0051".equals(code)) {


                    // All four validity flags are cleared first. Ranges accepted by an earlier
                    // press of confirm therefore do not count toward this one.
                    CommandListActivity.setWorkTime1Valid(CommandListActivity.this, false);
                    CommandListActivity.setWorkTime2Valid(CommandListActivity.this, false);
                    CommandListActivity.setWorkTime3Valid(CommandListActivity.this, false);
                    CommandListActivity.setWorkTime4Valid(CommandListActivity.this, false);

                    // 工作时间第一阶段
                    if (OrderSet0051EditTextTIme11.getText().toString().trim().length() == 0 || OrderSet0051EditTextTIme12.getText().toString().trim().length() == 0) {
                        if (OrderSet0051EditTextTIme11.getText().toString().trim().length() == 0 || OrderSet0051EditTextTIme12.getText().toString().trim().length() == 0) {
                            Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), R.string.app_EnterEmpte, Toast.LENGTH_SHORT).show();
                            CommandListActivity.setWorkTime1Valid(CommandListActivity.this, false);
                        }
                    } else {

                        // The first range is required. Each end must parse as a number from 0 to
                        // 24 inclusive, and Float accepts decimals such as 8.5. Out-of-range input
                        // shows the 0051 Toast and drops that range.
                        if (Float.valueOf(OrderSet0051EditTextTIme11.getText().toString().trim()) > 24 || Float.valueOf(OrderSet0051EditTextTIme11.getText().toString().trim()) < 0 || Float.valueOf(OrderSet0051EditTextTIme12.getText().toString().trim()) > 24 || Float.valueOf(OrderSet0051EditTextTIme12.getText().toString().trim()) < 0) {
                            Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), R.string.OrderSet_0051_Toast, Toast.LENGTH_SHORT).show();
                        } else {
                            CommandListActivity.setWorkTime1Valid(CommandListActivity.this, true);
                        }
                    }

                    // 工作时间第二阶段
                    if (OrderSet0051EditTextTIme21.getText().toString().trim().length() != 0 && OrderSet0051EditTextTIme22.getText().toString().trim().length() != 0) {

                        // Ranges two to four are optional. One is skipped silently when either end
                        // is empty and included only when both ends are within 0 to 24.
                        if (Float.valueOf(OrderSet0051EditTextTIme21.getText().toString().trim()) > 24 || Float.valueOf(OrderSet0051EditTextTIme21.getText().toString().trim()) < 0 || Float.valueOf(OrderSet0051EditTextTIme22.getText().toString().trim()) > 24 || Float.valueOf(OrderSet0051EditTextTIme22.getText().toString().trim()) < 0) {
                            Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), R.string.OrderSet_0051_Toast, Toast.LENGTH_SHORT).show();
                        } else {
                            CommandListActivity.setWorkTime2Valid(CommandListActivity.this, true);
                        }
                    }

                    // 工作时间第三阶段
                    if (OrderSet0051EditTextTIme31.getText().toString().trim().length() != 0 && OrderSet0051EditTextTIme32.getText().toString().trim().length() != 0) {

                        if (Float.valueOf(OrderSet0051EditTextTIme31.getText().toString().trim()) > 24 || Float.valueOf(OrderSet0051EditTextTIme31.getText().toString().trim()) < 0 || Float.valueOf(OrderSet0051EditTextTIme32.getText().toString().trim()) > 24 || Float.valueOf(OrderSet0051EditTextTIme32.getText().toString().trim()) < 0) {
                            Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), R.string.OrderSet_0051_Toast, Toast.LENGTH_SHORT).show();
                        } else {
                            CommandListActivity.setWorkTime3Valid(CommandListActivity.this, true);
                        }
                    }

                    // 工作时间第四阶段
                    if (OrderSet0051EditTextTIme41.getText().toString().trim().length() != 0 && OrderSet0051EditTextTIme42.getText().toString().trim().length() != 0) {

                        if (Float.valueOf(OrderSet0051EditTextTIme41.getText().toString().trim()) > 24 || Float.valueOf(OrderSet0051EditTextTIme41.getText().toString().trim()) < 0 || Float.valueOf(OrderSet0051EditTextTIme42.getText().toString().trim()) > 24 || Float.valueOf(OrderSet0051EditTextTIme42.getText().toString().trim()) < 0) {
                            Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), R.string.OrderSet_0051_Toast, Toast.LENGTH_SHORT).show();
                        } else {
                            CommandListActivity.setWorkTime4Valid(CommandListActivity.this, true);
                        }
                    }

                    // Accepted ranges are written as "start-end" and joined with commas. For
                    // example, first range 8 to 12 and second 14 to 18 give "8-12,14-18".
                    String timeTxt = "";
                    if (CommandListActivity.isWorkTime1Valid(CommandListActivity.this)) {
                        timeTxt = OrderSet0051EditTextTIme11.getText().toString().trim() + "-" + OrderSet0051EditTextTIme12.getText().toString().trim();
                    }

                    if (CommandListActivity.isWorkTime2Valid(CommandListActivity.this)) {
                        timeTxt = timeTxt + "," + OrderSet0051EditTextTIme21.getText().toString().trim() + "-" + OrderSet0051EditTextTIme22.getText().toString().trim();
                    }

                    if (CommandListActivity.isWorkTime3Valid(CommandListActivity.this)) {
                        timeTxt = timeTxt + "," + OrderSet0051EditTextTIme31.getText().toString().trim() + "-" + OrderSet0051EditTextTIme32.getText().toString().trim();
                    }
                    if (CommandListActivity.isWorkTime4Valid(CommandListActivity.this)) {
                        timeTxt = timeTxt + "," + OrderSet0051EditTextTIme41.getText().toString().trim() + "-" + OrderSet0051EditTextTIme42.getText().toString().trim();
                    }
                    // The command is sent only when at least one range passed. Otherwise only the
                    // Toasts appear and nothing is sent.
                    if (CommandListActivity.isWorkTime1Valid(CommandListActivity.this) || CommandListActivity.isWorkTime2Valid(CommandListActivity.this) || CommandListActivity.isWorkTime3Valid(CommandListActivity.this) || CommandListActivity.isWorkTime4Valid(CommandListActivity.this)) {
                        Logger.logWarning("timeTxt", timeTxt);
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), timeTxt });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }

                } else if ("0052".equals(code)) {
                    // 0052 has no "-1" check here; whatever getValue0052 returns is sent as the
                    // parameter.
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue0052(CommandListActivity.this) });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                } else if ("0053".equals(code)) {
                    if (CommandListActivity.getSelectedIndex(CommandListActivity.this) == -1) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        // 界面上的选项顺序转换为指令参数
                        switch (CommandListActivity.getSelectedIndex(CommandListActivity.this)) {
                            // Maps display position to command value: 0→0, 1→2, 2→4, 3→1, 4→3,
                            // 5→5. This is the inverse of the 0053 pre-fill: a stored "2"
                            // pre-checks position 1, and position 1 is sent back as "2". The
                            // result is written back through setSelectedIndex and becomes the
                            // parameter sent below.
                            case 0:
                                CommandListActivity.setSelectedIndex(CommandListActivity.this, 0);
                                break;
                            case 1:
                                CommandListActivity.setSelectedIndex(CommandListActivity.this, 2);
                                break;
                            case 2:
                                CommandListActivity.setSelectedIndex(CommandListActivity.this, 4);
                                break;
                            case 3:
                                CommandListActivity.setSelectedIndex(CommandListActivity.this, 1);
                                break;
                            case 4:
                                CommandListActivity.setSelectedIndex(CommandListActivity.this, 3);
                                break;
                            case 5:
                                CommandListActivity.setSelectedIndex(CommandListActivity.this, 5);
                                break;
                            default:
                                break;
                        }
                    }
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" + CommandListActivity.getSelectedIndex(CommandListActivity.this) });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0054".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    // The seek bar position is sent as a plain decimal string, e.g. "7". A bar
                    // never moved sends "0".
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" + OrderSet0054SeekBar.getProgress() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                } else if ("0055".equals(code)) {
                    if ("-1".equals(CommandListActivity.getValue0055(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue0055(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("0056".equals(code)) {
                    if ("-1".equals(CommandListActivity.getValue0056(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue0056(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("0062".equals(code)) {//震动报警
                    if ("-1".equals(CommandListActivity.getVibrationAlarm(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getVibrationAlarm(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }

                } else if ("0063".equals(code)) {
                    if ("-1".equals(CommandListActivity.getPowerFailureAlarm(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getPowerFailureAlarm(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("0066".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSet0009EditText.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0071".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSetMonitornumber.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0072".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                } else if ("0078".equals(code)) {
                    if ("-1".equals(CommandListActivity.getValue0078(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue0078(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("0080".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    // Both 0080 and 0081 send the five boxes joined with commas; empty boxes still
                    // keep their commas.
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSet008081EditTextNumber1.getText().toString().trim() + "," + OrderSet008081EditTextNumber2.getText().toString().trim() + "," + OrderSet008081EditTextNumber3.getText().toString().trim() + "," + OrderSet008081EditTextNumber4.getText().toString().trim() + "," + OrderSet008081EditTextNumber5.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0081".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSet008081EditTextNumber1.getText().toString().trim() + "," + OrderSet008081EditTextNumber2.getText().toString().trim() + "," + OrderSet008081EditTextNumber3.getText().toString().trim() + "," + OrderSet008081EditTextNumber4.getText().toString().trim() + "," + OrderSet008081EditTextNumber5.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0084".equals(code) || "1318".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    // This field is sent untrimmed, unlike the other free-text fields, so spaces
                    // typed around the text reach the command.
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSetEditText0084.getText().toString() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0090".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0120".equals(code)) {
                    if ("-1".equals(CommandListActivity.getValue0120(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue0120(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }

                } else if ("0136".equals(code)) {
                    if ("-1".equals(CommandListActivity.getValue0136(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue0136(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }

                } else if ("0139".equals(code)) {
                    // 0139 requires both name and number; they are sent as "name,number".
                    if ("".equals(OrderSet0139NameEdit.getText().toString().trim()) || "".equals(OrderSet0139NumberEdit.getText().toString().trim())) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();

                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSet0139NameEdit.getText().toString().trim() + "," + OrderSet0139NumberEdit.getText().toString().trim() });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }

                } else if ("0140".equals(code)) {

                    if ("".equals(OrderSet0140DelectNumberEdit.getText().toString().trim())) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSet0140DelectNumberEdit.getText().toString().trim() });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                    }
                } else if ("0112".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    // 0112 sends all four boxes, while 0002 sends only the first three.
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), QinQingOne.getText().toString().trim() + "," + QinQingTwo.getText().toString().trim() + "," + QinQingThree.getText().toString().trim() + "," + QinQingFour.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("1012".equals(code)) {
                    if ("-1".equals(CommandListActivity.getValue1012(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue1012(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("1008".equals(code)) {
                    if ("-1".equals(CommandListActivity.getValue1008(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue1008(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }

                } else if ("1112".equals(code)) {
                    // 1112 requires non-empty trimmed text and shows the empty-input Toast
                    // otherwise. 1510 applies the same check but shows OrderSet_null.
                    if (OrderSetEditText1112.getText().toString().trim().equals("")) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();

                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSetEditText1112.getText().toString().trim() });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }

                } else if ("1210".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                } else if ("1208".equals(code) || "1308".equals(code)) {

                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    // Three fields are always sent, bluetooth included even for 1308 where its row
                    // is hidden. Example: low battery on, off switch off, bluetooth on gives
                    // "1,0,1".
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getLowBatterySwitch(CommandListActivity.this) + "," + CommandListActivity.getOffSwitch(CommandListActivity.this) + "," + CommandListActivity.getBluetoothSwitch(CommandListActivity.this) });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("1503".equals(code)) {

                    if ("-1".equals(CommandListActivity.getValue1503(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue1503(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("1510".equals(code)) {
                    if (OrderSetEditText1510.getText().toString().trim().equals("")) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSetEditText1510.getText().toString().trim() });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }

                } else if ("1601".equals(code)) {

                    if ("-1".equals(CommandListActivity.getValue1601(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue1601(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("1705".equals(code)) {
                    if ("-1".equals(CommandListActivity.getValue1705(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue1705(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("1515".equals(code)) {
                    if ("-1".equals(CommandListActivity.getValue1515(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue1515(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }

                } else if ("2008".equals(code)) {
                    if ("-1".equals(CommandListActivity.getValue2008(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue2008(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("2203".equals(code)) {

                    // The empty check runs on the raw text. Whitespace-only intervals pass and are
                    // sent as typed.
                    if (LocateIntervalEditText.getText().toString().equals("") || HeartbeatIntervalEditText.getText().toString().equals("")) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                    } else {
                        // Each box becomes "1" or "0", and the seven fields go out in the same
                        // order the pre-fill reads them. Example: everything checked with
                        // intervals 60 and 300 gives "1,60,300,1,1,1,1".
                        String locate = LocateCheckBox.isChecked() ? "1" : "0";
                        String gps = GPSCheckBox.isChecked() ? "1" : "0";
                        String wifi = WIFICheckBox.isChecked() ? "1" : "0";
                        String stranger = StrangerCallsCheckBox.isChecked() ? "1" : "0";
                        String autoAnswer = AutoAnswerCheckBox.isChecked() ? "1" : "0";
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), locate + "," + LocateIntervalEditText.getText().toString() + "," + HeartbeatIntervalEditText.getText().toString() + "," + gps + "," + wifi + "," + stranger + "," + autoAnswer });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }

                } else if ("2401".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                } else if ("2402".equals(code)) {
                    if ("-1".equals(CommandListActivity.getValue2402(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue2402(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("8001".equals(code)) {
                    if ("1".equals(CommandListActivity.getValue8001(CommandListActivity.this))) {
                        // The SMS text is a fixed prefix holding the chosen slot digit, then the
                        // friend name, a fixed separator and the friend number, all trimmed.
                        CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u7ed0\u6835\u7d87\u93b7\ufffd1,"
                                + OrderSet8001FriendsNameEdit.getText().toString().trim()
                                + "\u95bf\u71b8\u67bb\u93b7\ufffd"
                                + OrderSet8001FriendsNumberEdit.getText().toString().trim());
                    } else if ("2".equals(CommandListActivity.getValue8001(CommandListActivity.this))) {
                        CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u7ed0\u6835\u7d87\u93b7\ufffd2,"
                                + OrderSet8001FriendsNameEdit.getText().toString().trim()
                                + "\u95bf\u71b8\u67bb\u93b7\ufffd"
                                + OrderSet8001FriendsNumberEdit.getText().toString().trim());
                    } else if ("3".equals(CommandListActivity.getValue8001(CommandListActivity.this))) {
                        CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u7ed0\u6835\u7d87\u93b7\ufffd3,"
                                + OrderSet8001FriendsNameEdit.getText().toString().trim()
                                + "\u95bf\u71b8\u67bb\u93b7\ufffd"
                                + OrderSet8001FriendsNumberEdit.getText().toString().trim());
                    } else if ("4".equals(CommandListActivity.getValue8001(CommandListActivity.this))) {
                        CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u7ed0\u6835\u7d87\u93b7\ufffd4,"
                                + OrderSet8001FriendsNameEdit.getText().toString().trim()
                                + "\u95bf\u71b8\u67bb\u93b7\ufffd"
                                + OrderSet8001FriendsNumberEdit.getText().toString().trim());
                    }

                } else if ("8002".equals(code)) {
                    // Fixed SMS text with no input; the tips line shown for 8002 is its only UI.
                    CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "\u95bf\u71b8\u57c5\u6d7c\u6b10\u5af9");

                } else if ("8003".equals(code)) {
                    CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9");

                } else if ("8004".equals(code)) {
                    CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71b8\u67bb\u93b7\u8702\u7d85\u95bf\u71b8\u67bb\u93b7\ufffd");

                } else if ("8005".equals(code)) {

                    // 8005 sends one of two fixed SMS texts by the recorded "0" or "1". Any other
                    // value sends nothing.
                    if ("0".equals(CommandListActivity.getValue8005(CommandListActivity.this))) {
                        CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "GPRS\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9");
                    } else if ("1".equals(CommandListActivity.getValue8005(CommandListActivity.this))) {
                        CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "GPRS\u95bf\u71b8\u57c5\u951d\u5fd4\u5af9");
                    }
                } else if ("8006".equals(code)) {

                    // 8006 follows the same rule as 8005 with its own two fixed texts.
                    if ("0".equals(CommandListActivity.getValue8006(CommandListActivity.this))) {
                        CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9");
                    } else if ("1".equals(CommandListActivity.getValue8006(CommandListActivity.this))) {
                        CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71b8\u57c5\u951d\u5fd4\u5af9");
                    }
                } else if ("8007".equals(code)) {
                    // Password and two numbers, each trimmed, are joined with fixed separators
                    // into one SMS. Empty boxes are not checked, so their parts are simply empty.
                    CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "\u95bf\u71b8\u78e5\u93b6\u3089\u6553\u9353\u5321\u7d87\u93b7\ufffd"
                            + OrderSet8007Password.getText().toString().trim()
                            + "\u95bf\u71b8\u67bb\u93b7\ufffd"
                            + OrderSet8007Number1.getText().toString().trim()
                            + "\u95bf\u71b8\u67bb\u93b7\ufffd"
                            + OrderSet8007Number2.getText().toString().trim());
                } else if ("8008".equals(code)) {
                    // Old and new password, trimmed and joined with a fixed separator into one
                    // SMS. No input is checked before sending.
                    CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71ba\u6f7e\u93c0\u7678\u7d87\u93b7\ufffd"
                            + OrderSet8008OldPasswordEdit.getText().toString().trim()
                            + "\u95bf\u71b8\u67bb\u93b7\ufffd"
                            + OrderSet8008NewPasswordEdit.getText().toString().trim());
                } else if ("1806".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    // Sent as step, weight and the 1806 flag in that order, matching the pre-fill,
                    // e.g. "5000,60,1".
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSet1806StepEditText.getText().toString().trim() + "," + OrderSet1806WeightEditText.getText().toString().trim() + "," + CommandListActivity.getValue1806(CommandListActivity.this) });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                } else {
                    // Any code without its own branch is sent with an empty parameter. This covers
                    // codes whose popup only shows the tips line.
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                }
            }

        };
        confirmTextView.setOnClickListener(listener);

        // The last argument makes the popup focusable, which its EditText fields need to receive
        // keyboard input.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background lets setOutsideTouchable dismiss the popup on touches outside it
        // on older Android releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        // This call replaces the mode set just above, so only SOFT_INPUT_ADJUST_RESIZE is in
        // effect.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Centred on screen with no offset. anchorView only supplies the window token, so it must
        // already be attached when this runs.
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // update() is skipped only at API level 24; on every other level it runs right after the
        // popup is shown.
        if (Build.VERSION.SDK_INT != 24) {
            popupWindow.update();
        }
    }
}
