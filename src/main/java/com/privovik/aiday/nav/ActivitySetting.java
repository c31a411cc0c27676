package com.privovik.aiday.nav;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.adapter.CommandListAdapter;
import app.network.request.CommandListApi;
import app.network.request.RemoveShareApi;
import app.network.request.SendCommandApi;
import app.util.Logger;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.CommandListModel;
import com.privovik.Model.CommandListRequestModel;
import com.privovik.Model.DeviceDetailInfoModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.Model.ShareListModel;
import com.privovik.custom.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Device settings screen. Each setting is kept as a String field that starts at a default until
 * the user picks a value. The device's command list is loaded from a cached string in
 * SharedPreferences, and an SMS-sent result closes the option popup.
 */
public class ActivitySetting extends BaseActivity {

    public class LoadingTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            throw new AbstractMethodError();
        }
    }

    public TextView headerTextView;
    public TextView periodEndTextView;
    public TextView confirmTextView;
    public TextView cancelTextView;
    public SharedPreferences prefs;
    public PopupWindow popupWindow;
    public Context context;
    public RadioButton[] radioButtons;
    public PullToRefreshListView listView;
    public Map<Integer, RadioButton> radioButtonMap;
    public CommandListAdapter adapter;
    public List<CommandListModel> commandList;
    public ImageView imageView;
    public TextView titleTextView;
    public SendCommandTask commandTask;
    public RelativeLayout barLayout;
    public SendCommandApi helper;
    public RelativeLayout middleLayout;
    public SendCommandModel sendCommand;
    public RelativeLayout bottomLayout;
    public LoadingTask placeholderTask;
    public Dialog dialog;
    public CommandListApi commandSender;
    public RemoveDeviceTask backgroundTask;
    public CommandListRequestModel commandListRequest;
    public RemoveShareApi requestHelper;
    public DeviceDetailInfoModel deviceInfo;
    public ShareListModel shareListModel;
    public Dialog progressDialog;
    public Boolean flag = Boolean.TRUE;
    public String selectedValue = "";
    public String lastValue = "";
    /**
     * Most settings start at "-1". gps, wifi, bluetooth and strangerCall start at "0", and
     * workMode starts at "1".
     */
    public String uploadIntervalValue = "-1";
    public String languageValue = "-1";
    public String timeZoneValue = "-1";
    public String volumeValue = "-1";
    public String profileModeValue = "-1";
    public String workModeValue = "1";
    public String lbsValue = "-1";
    public String sosValue = "-1";
    public String autoAnswerValue = "-1";
    public String lowBatteryAlarmValue = "-1";
    public String removeAlarmValue = "-1";
    public String smsAlarmValue = "-1";
    public String pedometerValue = "-1";
    public String sleepCheckValue = "-1";
    public String flipCheckValue = "-1";
    public String ringValue = "-1";
    public String vibrationValue = "-1";
    public String gpsValue = "0";
    public String wifiValue = "0";
    public String bluetoothValue = "0";
    public String temperatureUnitValue = "-1";
    public String heartRateValue = "-1";
    public String bloodPressureValue = "-1";
    public String locationModeValue = "-1";
    public String powerSaveValue = "-1";
    public String callLimitValue = "-1";
    public String strangerCallValue = "0";
    public String alarmClockValue = "-1";
    public String silentTimeValue = "-1";
    public String reportValue = "-1";
    public int selectedIndex = -1;
    public boolean isLoading = false;
    public boolean isRefreshing = false;
    public boolean isSending = false;
    public boolean isSelecting = false;
    public String lastCommand = "";
    public BroadcastReceiver sentSmsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is Activity.RESULT_OK, so every other result code, including generic failures,
            // shows SendFailed. The duration 0 passed to makeText is Toast.LENGTH_SHORT.
            if (getResultCode() != -1) {
                Toast.makeText(context, com.privovik.aiday.R.string.SendFailed, 0).show();
            } else {
                // Only on success is the popup dismissed, so after a failure the user stays in the
                // popup and can retry. popupWindow must be non-null by this point or this line
                // throws.
                ActivitySetting.getPopupWindow(ActivitySetting.this).dismiss();
                Toast.makeText(context, com.privovik.aiday.R.string.SendSuccess, 0).show();
            }
        }
    };

    // Static accessors used by the inner classes and listeners.

    public static Context getContext(ActivitySetting setting) {
        return setting.context;
    }

    /**
     * Each static setter returns the value it stored, so a call can stand inside a larger
     * expression. Each getter reads the field directly with no copy.
     */
    public static String setAlarmClockValue(ActivitySetting setting, String value) {
        setting.alarmClockValue = value;
        return value;
    }

    public static String getWorkModeValue(ActivitySetting setting) {
        return setting.workModeValue;
    }

    public static String getSilentTimeValue(ActivitySetting setting) {
        return setting.silentTimeValue;
    }

    public static String setWorkModeValue(ActivitySetting setting, String value) {
        setting.workModeValue = value;
        return value;
    }

    public static String setSilentTimeValue(ActivitySetting setting, String value) {
        setting.silentTimeValue = value;
        return value;
    }

    public static String getProfileModeValue(ActivitySetting setting) {
        return setting.profileModeValue;
    }

    public static String getReportValue(ActivitySetting setting) {
        return setting.reportValue;
    }

    public static String setProfileModeValue(ActivitySetting setting, String value) {
        setting.profileModeValue = value;
        return value;
    }

    public static String setReportValue(ActivitySetting setting, String value) {
        setting.reportValue = value;
        return value;
    }

    public static String getLbsValue(ActivitySetting setting) {
        return setting.lbsValue;
    }

    public static String getStrangerCallValue(ActivitySetting setting) {
        return setting.strangerCallValue;
    }

    public static String setLbsValue(ActivitySetting setting, String value) {
        setting.lbsValue = value;
        return value;
    }

    public static String setStrangerCallValue(ActivitySetting setting, String value) {
        setting.strangerCallValue = value;
        return value;
    }

    public static String getSosValue(ActivitySetting setting) {
        return setting.sosValue;
    }

    public static Dialog getProgressDialog(ActivitySetting setting) {
        return setting.progressDialog;
    }

    public static String setSosValue(ActivitySetting setting, String value) {
        setting.sosValue = value;
        return value;
    }

    public static boolean isLoading(ActivitySetting setting) {
        return setting.isLoading;
    }

    public static String getAutoAnswerValue(ActivitySetting setting) {
        return setting.autoAnswerValue;
    }

    public static boolean setLoading(ActivitySetting setting, boolean value) {
        setting.isLoading = value;
        return value;
    }

    public static String setAutoAnswerValue(ActivitySetting setting, String value) {
        setting.autoAnswerValue = value;
        return value;
    }

    public static String getLastValue(ActivitySetting setting) {
        return setting.lastValue;
    }

    public static String getLowBatteryAlarmValue(ActivitySetting setting) {
        return setting.lowBatteryAlarmValue;
    }

    public static boolean isRefreshing(ActivitySetting setting) {
        return setting.isRefreshing;
    }

    public static String setLowBatteryAlarmValue(ActivitySetting setting, String value) {
        setting.lowBatteryAlarmValue = value;
        return value;
    }

    public static boolean setRefreshing(ActivitySetting setting, boolean value) {
        setting.isRefreshing = value;
        return value;
    }

    public static Map getRadioButtonMap(ActivitySetting setting) {
        return setting.radioButtonMap;
    }

    public static String setLastValue(ActivitySetting setting, String value) {
        setting.lastValue = value;
        return value;
    }

    public static int getSelectedIndex(ActivitySetting setting) {
        return setting.selectedIndex;
    }

    public static boolean isSending(ActivitySetting setting) {
        return setting.isSending;
    }

    public static int setSelectedIndex(ActivitySetting setting, int value) {
        setting.selectedIndex = value;
        return value;
    }

    public static boolean setSending(ActivitySetting setting, boolean value) {
        setting.isSending = value;
        return value;
    }

    public static String getRemoveAlarmValue(ActivitySetting setting) {
        return setting.removeAlarmValue;
    }

    public static boolean isSelecting(ActivitySetting setting) {
        return setting.isSelecting;
    }

    public static String setRemoveAlarmValue(ActivitySetting setting, String value) {
        setting.removeAlarmValue = value;
        return value;
    }

    public static boolean setSelecting(ActivitySetting setting, boolean value) {
        setting.isSelecting = value;
        return value;
    }

    public static String getSmsAlarmValue(ActivitySetting setting) {
        return setting.smsAlarmValue;
    }

    public static SendCommandModel getSendCommand(ActivitySetting setting) {
        return setting.sendCommand;
    }

    public static String setSmsAlarmValue(ActivitySetting setting, String value) {
        setting.smsAlarmValue = value;
        return value;
    }

    public static SendCommandApi getHelper(ActivitySetting setting) {
        return setting.helper;
    }

    public static SharedPreferences getPrefs(ActivitySetting setting) {
        return setting.prefs;
    }

    public static SendCommandApi setHelper(ActivitySetting setting, SendCommandApi value) {
        setting.helper = value;
        return value;
    }

    public static String getPedometerValue(ActivitySetting setting) {
        return setting.pedometerValue;
    }

    public static CommandListAdapter getAdapter(ActivitySetting setting) {
        return setting.adapter;
    }

    public static String setPedometerValue(ActivitySetting setting, String value) {
        setting.pedometerValue = value;
        return value;
    }

    /**
     * The call* methods let inner classes and listeners reach the instance methods
     * showOrderDialog, showOrderSettingDialog and sendSms through the given instance.
     */
    public static void callShowOrderDialog(ActivitySetting setting, String s1, String s2, String s3) {
        setting.showOrderDialog(s1, s2, s3);
    }

    public static String getSleepCheckValue(ActivitySetting setting) {
        return setting.sleepCheckValue;
    }

    public static RemoveShareApi getRequestHelper(ActivitySetting setting) {
        return setting.requestHelper;
    }

    public static String setSleepCheckValue(ActivitySetting setting, String value) {
        setting.sleepCheckValue = value;
        return value;
    }

    public static RemoveShareApi setRequestHelper(ActivitySetting setting, RemoveShareApi value) {
        setting.requestHelper = value;
        return value;
    }

    public static String getFlipCheckValue(ActivitySetting setting) {
        return setting.flipCheckValue;
    }

    public static ShareListModel getShareListModel(ActivitySetting setting) {
        return setting.shareListModel;
    }

    public static String setFlipCheckValue(ActivitySetting setting, String value) {
        setting.flipCheckValue = value;
        return value;
    }

    public static Dialog getDialog(ActivitySetting setting) {
        return setting.dialog;
    }

    public static String getRingValue(ActivitySetting setting) {
        return setting.ringValue;
    }

    public static DeviceDetailInfoModel getDeviceInfo(ActivitySetting setting) {
        return setting.deviceInfo;
    }

    public static String setRingValue(ActivitySetting setting, String value) {
        setting.ringValue = value;
        return value;
    }

    public static void callShowOrderSettingDialog(ActivitySetting setting, String s1) {
        setting.showOrderSettingDialog(s1);
    }

    public static String getVibrationValue(ActivitySetting setting) {
        return setting.vibrationValue;
    }

    public static TextView getHeaderTextView(ActivitySetting setting) {
        return setting.headerTextView;
    }

    public static String setVibrationValue(ActivitySetting setting, String value) {
        setting.vibrationValue = value;
        return value;
    }

    public static String getGpsValue(ActivitySetting setting) {
        return setting.gpsValue;
    }

    public static String setGpsValue(ActivitySetting setting, String value) {
        setting.gpsValue = value;
        return value;
    }

    public static String getWifiValue(ActivitySetting setting) {
        return setting.wifiValue;
    }

    public static LoadingTask getPlaceholderTask(ActivitySetting setting) {
        return setting.placeholderTask;
    }

    public static String setWifiValue(ActivitySetting setting, String value) {
        setting.wifiValue = value;
        return value;
    }

    public static SendCommandTask getCommandTask(ActivitySetting setting) {
        return setting.commandTask;
    }

    public static String getBluetoothValue(ActivitySetting setting) {
        return setting.bluetoothValue;
    }

    public static TextView getPeriodEndTextView(ActivitySetting setting) {
        return setting.periodEndTextView;
    }

    public static String setBluetoothValue(ActivitySetting setting, String value) {
        setting.bluetoothValue = value;
        return value;
    }

    public static SendCommandTask setCommandTask(ActivitySetting setting, SendCommandTask value) {
        setting.commandTask = value;
        return value;
    }

    public static String getTemperatureUnitValue(ActivitySetting setting) {
        return setting.temperatureUnitValue;
    }

    public static TextView getConfirmTextView(ActivitySetting setting) {
        return setting.confirmTextView;
    }

    public static String setTemperatureUnitValue(ActivitySetting setting, String value) {
        setting.temperatureUnitValue = value;
        return value;
    }

    public static TextView getCancelTextView(ActivitySetting setting) {
        return setting.cancelTextView;
    }

    public static String getPowerSaveValue(ActivitySetting setting) {
        return setting.powerSaveValue;
    }

    public static Boolean getFlag(ActivitySetting setting) {
        return setting.flag;
    }

    public static String setPowerSaveValue(ActivitySetting setting, String value) {
        setting.powerSaveValue = value;
        return value;
    }

    public static Boolean setFlag(ActivitySetting setting, Boolean value) {
        setting.flag = value;
        return value;
    }

    public static String getSelectedValue(ActivitySetting setting) {
        return setting.selectedValue;
    }

    public static String getUploadIntervalValue(ActivitySetting setting) {
        return setting.uploadIntervalValue;
    }

    public static String getHeartRateValue(ActivitySetting setting) {
        return setting.heartRateValue;
    }

    public static String setUploadIntervalValue(ActivitySetting setting, String value) {
        setting.uploadIntervalValue = value;
        return value;
    }

    public static String setHeartRateValue(ActivitySetting setting, String value) {
        setting.heartRateValue = value;
        return value;
    }

    public static void callSendSms(ActivitySetting setting, String s1, String s2) {
        setting.sendSms(s1, s2);
    }

    public static String setSelectedValue(ActivitySetting setting, String value) {
        setting.selectedValue = value;
        return value;
    }

    public static PopupWindow getPopupWindow(ActivitySetting setting) {
        return setting.popupWindow;
    }

    public static String getBloodPressureValue(ActivitySetting setting) {
        return setting.bloodPressureValue;
    }

    public static String getTimeZoneValue(ActivitySetting setting) {
        return setting.timeZoneValue;
    }

    public static String setBloodPressureValue(ActivitySetting setting, String value) {
        setting.bloodPressureValue = value;
        return value;
    }

    public static String setTimeZoneValue(ActivitySetting setting, String value) {
        setting.timeZoneValue = value;
        return value;
    }

    public static String getLocationModeValue(ActivitySetting setting) {
        return setting.locationModeValue;
    }

    public static String getLanguageValue(ActivitySetting setting) {
        return setting.languageValue;
    }

    public static String setLocationModeValue(ActivitySetting setting, String value) {
        setting.locationModeValue = value;
        return value;
    }

    public static String setLanguageValue(ActivitySetting setting, String value) {
        setting.languageValue = value;
        return value;
    }

    public static String getCallLimitValue(ActivitySetting setting) {
        return setting.callLimitValue;
    }

    public static String getVolumeValue(ActivitySetting setting) {
        return setting.volumeValue;
    }

    public static String setCallLimitValue(ActivitySetting setting, String value) {
        setting.callLimitValue = value;
        return value;
    }

    public static String setVolumeValue(ActivitySetting setting, String value) {
        setting.volumeValue = value;
        return value;
    }

    public static String getAlarmClockValue(ActivitySetting setting) {
        return setting.alarmClockValue;
    }

    @Override
    public void initViews() {
        // Mode 0 is Context.MODE_PRIVATE. "globalvariable" is the preferences file that every key
        // read in this class comes from.
        this.prefs = getSharedPreferences("globalvariable", 0);
        // Blanks the stored value for the current command code before anything else reads it. For
        // example, a CmdCode of "X" clears the key "XCmdValue", and a missing CmdCode clears the
        // key "CmdValue".
        this.prefs.edit().putString(this.prefs.getString("CmdCode", "") + "CmdValue", "").commit();
        // context is set here, before setupViews(), because the toast below and the static
        // getContext accessor both read it.
        this.context = this;
        // Registered with LocalBroadcastManager, so only "SENT_SMS_ACTION" intents sent through
        // that manager inside this process reach sentSmsReceiver. Registration happens before the
        // popup or any command task exists, so the receiver can fire while popupWindow is still
        // null.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.sentSmsReceiver, new IntentFilter("SENT_SMS_ACTION"));
        this.commandTask = new SendCommandTask();
        this.helper = new SendCommandApi();
        this.sendCommand = new SendCommandModel();
        // Stored preferences fill every request model. DeviceId falls back to -1 and the token
        // falls back to "" when a key is absent, and these fallbacks are sent as they are.
        this.sendCommand.DeviceId = this.prefs.getInt("DeviceID", -1);
        this.sendCommand.DeviceModel = this.prefs.getString("TypeValue", "");
        this.sendCommand.Token = this.prefs.getString("Access_Token", "");
        this.commandListRequest = new CommandListRequestModel();
        // Same device ID and token as sendCommand, read again from preferences rather than copied
        // from that model.
        this.commandListRequest.DeviceId = this.prefs.getInt("DeviceID", -1);
        this.commandListRequest.Token = this.prefs.getString("Access_Token", "");
        this.commandSender = new CommandListApi();
        this.commandList = new ArrayList<>();
        this.deviceInfo = new DeviceDetailInfoModel();
        setupViews();
        // The cache key is the device ID followed by "CommandListString". For example, DeviceID 12
        // reads "12CommandListString", and a missing ID reads "-1CommandListString". When that
        // entry is empty, the whole block is skipped and neither the toast nor
        // notifyDataSetChanged runs.
        if (!this.prefs.getString(this.prefs.getInt("DeviceID", -1) + "CommandListString", "").equals("")) {
            try {
                List<CommandListModel> orderSetModelList = this.commandSender.parseCommandListText(this.prefs.getString(this.prefs.getInt("DeviceID", -1) + "CommandListString", "")).Items;
                for (int i = 0; i < orderSetModelList.size(); i++) {
                    // Items with the code "NB04" are dropped from the cached list before it is
                    // shown.
                    if (orderSetModelList.get(i).Code.equals("NB04")) {
                        orderSetModelList.remove(i);
                    }
                }
                Logger.logDebug(this.lastCommand, "orderSetModelList>>>>" + this.commandList.size());
                // Clearing first keeps a repeated load from appending a second copy of the cached
                // commands.
                if (this.commandList.size() != 0) {
                    this.commandList.clear();
                }
                this.commandList.addAll(orderSetModelList);
            } catch (Exception e) {
            }
            // The empty-list toast covers both an empty cached list and a parse that threw before
            // anything was added. In both cases commandList is still empty here, because it was
            // freshly created above.
            if (this.commandList.size() == 0) {
                Context context = this.context;
                Toast.makeText(context, context.getResources().getString(com.privovik.aiday.R.string.OrderSet_OrderListEmpty), 0).show();
            }
            // adapter is not assigned in this method, so it must already be set when this line
            // runs, which places the work of setupViews() before it.
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a fresh ShareListModel on each call and starts RemoveDeviceTask with it.
     * shareListModel is replaced, so the task must read the current model through
     * getShareListModel.
     */
    public void startShareTask() {
        this.shareListModel = new ShareListModel();
        // Every field comes from preferences at call time, so each call sends the current device,
        // user, group and token. Missing integer keys become -1.
        this.shareListModel.DeviceId = this.prefs.getInt("DeviceID", -1);
        this.shareListModel.UserId = this.prefs.getInt("UserID", -1);
        this.shareListModel.UserGroupId = this.prefs.getInt("UserGroupId", -1);
        this.shareListModel.Token = this.prefs.getString("Access_Token", "");
        this.backgroundTask = new RemoveDeviceTask();
        // A new cached thread pool is created on each call, so this task does not queue behind
        // other AsyncTasks on the default serial executor. The empty array means doInBackground
        // receives no parameters.
        this.backgroundTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
    }
}
