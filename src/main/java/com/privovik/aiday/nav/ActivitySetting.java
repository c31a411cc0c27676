/*
 * Shows the settings and commands for the selected device and sends the values the user chooses.
 * initViews reads the device ID, token and SIM number from the "globalvariable" preferences and
 * fills the command list from a cached string. It then routes each tap by the entry's SMSType and
 * Code: some codes open their own editor screen, and others open a popup built by showOrderDialog
 * or showOrderSettingDialog. A popup's confirm either starts a SendCommandTask, which posts
 * CmdCode and Params through SendCommandClient and updates the entry's CmdValue on success, or
 * calls sendSms, whose result reaches sentSmsReceiver. The listeners share state through instance
 * fields, such as the order value fields, popupWindow, the loading dialog and the enabled flag,
 * and reach them through the static accessors. Unbinding starts RemoveDeviceTask, which posts
 * shareListModel and reports the result.
 */
package com.privovik.aiday.nav;

import android.app.Activity;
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

import app.adapter.CommandListAdapter;
import app.network.request.CommandListApi;
import app.network.request.RemoveShareApi;
import app.util.Logger;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TimePicker;
import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.AlarmWatchesListActivity;
import com.privovik.aiday.aboutDevice.CommandListActivity;
import com.privovik.aiday.aboutDevice.DeviceInformationActivity;
import com.privovik.aiday.aboutDevice.EventReminderListActivity;
import com.privovik.aiday.aboutDevice.FamilyMemberListActivity;
import com.privovik.aiday.aboutDevice.NB_BOThreshold;
import com.privovik.aiday.aboutDevice.NB_BloodSugar_Thres;
import com.privovik.aiday.aboutDevice.NB_DeviceName_Setting;
import com.privovik.aiday.aboutDevice.NB_DevicesEvent;
import com.privovik.aiday.aboutDevice.NB_FamilyMember;
import com.privovik.aiday.aboutDevice.NB_HeartBeatActivity;
import com.privovik.aiday.aboutDevice.NB_HeartRateThres;
import com.privovik.aiday.aboutDevice.NB_ModelSetting;
import com.privovik.aiday.aboutDevice.NB_NameAndAddress;
import com.privovik.aiday.aboutDevice.NB_StealthPeriodActivity;
import com.privovik.aiday.aboutDevice.NB_TempActivity;
import com.privovik.aiday.aboutDevice.NB_TempThreshold;
import com.privovik.aiday.aboutDevice.NU_StealthPeriodActivity;
import com.privovik.aiday.aboutDevice.QRcodeActivity;
import com.privovik.aiday.aboutDevice.RdexSetting_Activity;
import com.privovik.aiday.aboutDevice.SendMsgActivity;
import com.privovik.aiday.aboutDevice.SendSmsActivity;
import com.privovik.aiday.aboutDevice.TimerSwitchActivity;
import com.privovik.aiday.aboutDevice.UDP_HealthValueSetting;
import com.privovik.aiday.aboutDevice.UDP_ModeSetting;
import com.privovik.aiday.aboutDevice.UDP_NamePhone_Activity;
import com.privovik.aiday.aboutDevice.WatchSettingOrderActivity;
import com.privovik.aiday.aboutUser.ShareListActivity;
import com.privovik.aiday.addDevice.LanguageAndTimeZoneActivity;
import com.privovik.aiday.addDevice.PhoneBookListActivity;
import com.privovik.aiday.addDevice.SOS_Family_NumberActivity;
import com.privovik.aiday.addDevice.StealthPeriodListActivity;
import com.privovik.aiday.unuse.PositionRegularlyActivity;
import com.privovik.aiday.unuse.RewardSafflowerActivity;
import com.privovik.aiday.unuse.RingtoneActivity;
import java.util.HashMap;

/**
 * Device settings screen. Each setting is kept as a String field that starts at a default until
 * the user picks a value. The device's command list is loaded from a cached string in
 * SharedPreferences, and an SMS-sent result closes the option popup.
 *
 * Settings screen for the selected device. It has fixed rows for the QR code card, the follower
 * list and unbinding. Below them is a pull-to-refresh list of device commands. Tapping a command
 * either opens an editor screen or sends the command directly, depending on its SMSType and Code.
 *
 * Settings screen that opens one popup per order code. The popup is pre-filled from the stored
 * value, and the entered parameters are sent as a command string.
 *
 * Screen for per-device settings. Each order setting is saved in SharedPreferences under the
 * device ID joined with the order key, then sent as a formatted command through callSendSms.
 */
public class ActivitySetting extends BaseActivity {

    public TextView headerTextView;
    public TextView periodEndTextView;
    public TextView confirmTextView;
    public TextView cancelTextView;
    /**
     * Every listener and both tasks reach this one instance through getPrefs or accessPrefs. The
     * keys used include DeviceID, Access_Token, SIM, CmdCode, CommandName and IsShared, and
     * per-code keys built by joining, such as "0042CmdValue" or "428014".
     */
    public SharedPreferences prefs;
    /**
     * Holds the popup built most recently by showOrderDialog, showOrderSettingDialog or
     * showPopupWindow, and each of those replaces it. The cancel buttons, sentSmsReceiver and
     * SendCommandTask dismiss whichever popup it points to when they run, not the popup that
     * existed when they were set up.
     */
    public PopupWindow popupWindow;
    /**
     * The activity itself, set in initViews. mContext is later set to the same object, and the
     * toasts, the popup inflater and the unbind builder all use it.
     */
    public Context context;
    /**
     * The six 0053 buttons of the popup that showOrderDialog built most recently. They are not
     * inside a RadioGroup, so their shared click listener checks one button and unchecks the other
     * five.
     */
    public RadioButton[] radioButtons;
    public PullToRefreshListView listView;
    /**
     * Maps positions 0 to 5 to the 0053 buttons in layout order. The click listener records the
     * position it matched, and the confirm turns that position into the device value, so position
     * 1 becomes value 2.
     */
    public Map<Integer, RadioButton> radioButtonMap;
    /**
     * Built over mCommandList, which is the same list object as commandList. A change made through
     * either field shows in the list after notifyDataSetChanged.
     */
    public CommandListAdapter adapter;
    /**
     * Entries parsed from the cached command list text. SendCommandTask writes the sent parameters
     * back into the matching entries, and those entries are what later popups pre-fill from.
     */
    public List<CommandListModel> commandList;
    public ImageView imageView;
    public TextView titleTextView;
    /**
     * Replaced by a new SendCommandTask before every send, because an AsyncTask instance can be
     * executed only once. The instance created in initViews is never executed itself.
     */
    public SendCommandTask commandTask;
    public RelativeLayout barLayout;
    /**
     * Reassigned inside SendCommandTask.doInBackground. onPostExecute then reads the status code
     * from this field, so it has to be the client of the task that just finished.
     */
    public SendCommandClient helper;
    public RelativeLayout middleLayout;
    /**
     * One model reused for every send. initViews fills DeviceId, DeviceModel and Token once, and
     * each SendCommandTask overwrites CmdCode and Params before posting. onPostExecute reads
     * CmdCode back to find the list entries to update.
     */
    public SendCommandModel sendCommand;
    public RelativeLayout bottomLayout;
    public LoadingTask placeholderTask;
    /**
     * The loading dialog created once in initViews. It is shown right after a SendCommandTask or
     * RemoveDeviceTask starts and is dismissed at the end of their onPostExecute. Cancelling it
     * cancels loadingTask and backgroundTask when they are set.
     */
    public Dialog dialog;
    /**
     * Parses the cached command list text in initViews. Its Items become the rows of the list.
     */
    public CommandListApi commandSender;
    /**
     * The RemoveDeviceTask that startShareTask creates. accessRemoveTask returns this field, so
     * the loading dialog's cancel listener can stop the unbind request.
     */
    public RemoveDeviceTask backgroundTask;
    public CommandListRequestModel commandListRequest;
    /**
     * Replaced in RemoveDeviceTask.doInBackground. onPostExecute reads the result code from the
     * same instance after the post has finished.
     */
    public RemoveShareApi requestHelper;
    /**
     * Only deviceSIM is filled, from the "SIM" preference when initViews runs. The tap check for
     * 8001 to 8008 and the SMS those codes send read this copy. showOrderSettingDialog reads the
     * preference again at confirm time instead.
     */
    public DeviceDetailInfoModel deviceInfo;
    /**
     * Built by startShareTask just before RemoveDeviceTask posts it. It holds the device, user,
     * user group and token, each with a default of -1 or "" when the preference is missing.
     */
    public ShareListModel shareListModel;
    /**
     * Created each time showUnbindDialog runs and kept so that RemoveDeviceTask can dismiss it
     * after a successful unbind.
     */
    public Dialog unbindDialog;
    /**
     * Guard for the 1008 and 1012 buttons in both popups. Those buttons are not grouped, so a
     * listener clears this flag while it unchecks the other two. With the flag FALSE, those
     * unchecks are ignored instead of re-checking the buttons. getFlag, isEnabled and
     * getRadioEnabled all read this field.
     */
    public Boolean flag = Boolean.TRUE;
    public String selectedValue = "";
    public String lastValue = "";
    /**
     * These per-setting values start at "-1", or at "0" or "1" for a few switch-like settings.
     * They are read and written through the static accessors that follow.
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
    /**
     * Position of the chosen 0053 button, or -1 when none has been chosen. The button click
     * listener sets it, and so does the popup's pre-fill. The confirm refuses to send while it is
     * -1.
     */
    public int selectedIndex = -1;
    /**
     * Recomputed on each 0051 confirm: true when both hours of that period are filled and lie
     * within 0 to 24. Only periods marked valid are joined into the sent text, and nothing is sent
     * when all four are false.
     */
    public boolean workTime1Valid = false;
    public boolean workTime2Valid = false;
    public boolean workTime3Valid = false;
    public boolean workTime4Valid = false;
    /**
     * Used only as the log tag when the cached command list is loaded in initViews.
     */
    public String lastCommand = "";
    /**
     * Receives the SENT_SMS_ACTION broadcast from the PendingIntent that sendSms attaches to each
     * message part. A text sent in several parts fires it once per part, so the toast can appear
     * several times for one send.
     */
    public BroadcastReceiver sentSmsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every result code other than Activity.RESULT_OK, including generic failures, shows
            // SendFailed.
            if (getResultCode() != Activity.RESULT_OK) {
                Toast.makeText(context, com.privovik.aiday.R.string.SendFailed, Toast.LENGTH_SHORT).show();
            } else {
                // Closes whichever popup popupWindow points to at that moment. That is the popup
                // whose confirm sent the SMS, unless a newer popup has replaced the field since.
                ActivitySetting.getPopupWindow(ActivitySetting.this).dismiss();
                Toast.makeText(context, com.privovik.aiday.R.string.SendSuccess, Toast.LENGTH_SHORT).show();
            }
        }
    };

    // Static accessors used by the inner classes and listeners.

    public static Context getContext(ActivitySetting setting) {
        return setting.context;
    }

    /**
     * Each static setter stores the value and returns it, the way an assignment expression does,
     * so a call can also serve as a value. The getters simply read the field of the given
     * instance.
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

    /**
     * Returns null until showUnbindDialog has run once, because the dialog is created only there.
     */
    public static Dialog getUnbindDialog(ActivitySetting setting) {
        return setting.unbindDialog;
    }

    public static String setSosValue(ActivitySetting setting, String value) {
        setting.sosValue = value;
        return value;
    }

    public static boolean isWorkTime1Valid(ActivitySetting setting) {
        return setting.workTime1Valid;
    }

    public static String getAutoAnswerValue(ActivitySetting setting) {
        return setting.autoAnswerValue;
    }

    public static boolean setWorkTime1Valid(ActivitySetting setting, boolean value) {
        setting.workTime1Valid = value;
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

    public static boolean isWorkTime2Valid(ActivitySetting setting) {
        return setting.workTime2Valid;
    }

    public static String setLowBatteryAlarmValue(ActivitySetting setting, String value) {
        setting.lowBatteryAlarmValue = value;
        return value;
    }

    public static boolean setWorkTime2Valid(ActivitySetting setting, boolean value) {
        setting.workTime2Valid = value;
        return value;
    }

    /**
     * The 0053 click listener calls this on every click. If a newer showOrderDialog has rebuilt
     * the map since, an older listener walks the newer map.
     */
    public static Map<Integer, RadioButton> getRadioButtonMap(ActivitySetting setting) {
        return setting.radioButtonMap;
    }

    public static String setLastValue(ActivitySetting setting, String value) {
        setting.lastValue = value;
        return value;
    }

    public static int getSelectedIndex(ActivitySetting setting) {
        return setting.selectedIndex;
    }

    public static boolean isWorkTime3Valid(ActivitySetting setting) {
        return setting.workTime3Valid;
    }

    public static int setSelectedIndex(ActivitySetting setting, int value) {
        setting.selectedIndex = value;
        return value;
    }

    public static boolean setWorkTime3Valid(ActivitySetting setting, boolean value) {
        setting.workTime3Valid = value;
        return value;
    }

    public static String getRemoveAlarmValue(ActivitySetting setting) {
        return setting.removeAlarmValue;
    }

    public static boolean isWorkTime4Valid(ActivitySetting setting) {
        return setting.workTime4Valid;
    }

    public static String setRemoveAlarmValue(ActivitySetting setting, String value) {
        setting.removeAlarmValue = value;
        return value;
    }

    public static boolean setWorkTime4Valid(ActivitySetting setting, boolean value) {
        setting.workTime4Valid = value;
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

    public static SendCommandClient getHelper(ActivitySetting setting) {
        return setting.helper;
    }

    public static SharedPreferences getPrefs(ActivitySetting setting) {
        return setting.prefs;
    }

    public static SendCommandClient setHelper(ActivitySetting setting, SendCommandClient value) {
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
     * Lets the list click listener open the popup for SMSType "0" codes. The title, the code and
     * the entry's CmdValue are passed through unchanged and become the popup's title, control
     * choice and pre-fill.
     */
    public static void callShowOrderDialog(ActivitySetting setting, String title, String itemCode, String itemValue) {
        setting.showOrderDialog(title, itemCode, itemValue);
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

    /**
     * Returns the loading dialog. Callers show it right after they start a task, and the task's
     * onPostExecute dismisses it.
     */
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

    /**
     * Used for SMS commands 8009 to 8018. The popup reads orderSetKey and orderSetCMD, which the
     * click listener sets just before making this call.
     */
    public static void callShowOrderSettingDialog(ActivitySetting setting, String title) {
        setting.showOrderSettingDialog(title);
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

    /**
     * Returns placeholderTask, which is a different field from the loadingTask that
     * accessLoadingTask returns.
     */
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

    /**
     * Reads flag, the same field that isEnabled and getRadioEnabled read.
     */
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

    /**
     * Sends content to phoneNumber through sendSms. The outcome arrives later as a broadcast in
     * sentSmsReceiver, not as a return value.
     */
    public static void callSendSms(ActivitySetting setting, String phoneNumber, String content) {
        setting.sendSms(phoneNumber, content);
    }

    public static String setSelectedValue(ActivitySetting setting, String value) {
        setting.selectedValue = value;
        return value;
    }

    /**
     * Returns the current popup, which is null before the first popup is built. After
     * showPopupWindow runs, it returns that prompt instead of the order popup.
     */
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

    /**
     * Returns orderSetKey, the Code of the most recently tapped entry. getOrderSetKey reads the
     * same field.
     */
    public static String accessCommandCode(ActivitySetting setting) {
        return setting.orderSetKey;
    }

    public static Context accessContext(ActivitySetting setting) {
        return setting.context;
    }

    public static DeviceDetailInfoModel accessDeviceInfo(ActivitySetting setting) {
        return setting.deviceInfo;
    }

    /**
     * Returns loadingTask. The loading dialog's cancel listener checks it for null before
     * cancelling it.
     */
    public static LoadingTask accessLoadingTask(ActivitySetting setting) {
        return setting.loadingTask;
    }

    public static SharedPreferences accessPrefs(ActivitySetting setting) {
        return setting.prefs;
    }

    /**
     * Returns backgroundTask, the field that startShareTask sets, not task or backgroundTaskImpl.
     */
    public static RemoveDeviceTask accessRemoveTask(ActivitySetting setting) {
        return setting.backgroundTask;
    }

    /**
     * Called by the click listener with the entry's Code before any popup opens. Later handlers,
     * such as the settings popup and SendCommandTask's 0048 check, therefore see the tapped code.
     */
    public static String accessSetCommandCode(ActivitySetting setting, String value) {
        setting.orderSetKey = value;
        return value;
    }

    /**
     * Stores the entry's SMSContent. showOrderSettingDialog later uses it as the format text for
     * 8012 to 8015, or sends it unchanged for the other SMS codes.
     */
    public static String accessSetSmsContent(ActivitySetting setting, String value) {
        setting.orderSetCMD = value;
        return value;
    }

    public static String accessSmsContent(ActivitySetting setting) {
        return setting.orderSetCMD;
    }

    /**
     * The three switch getters feed the 1208 and 1308 payload in the order low battery, off,
     * Bluetooth.
     */
    public static String getBluetoothSwitch(ActivitySetting setting) {
        return setting.bluetoothSwitch;
    }

    public static String getLowBatterySwitch(ActivitySetting setting) {
        return setting.lowBatterySwitch;
    }

    public static String getOffSwitch(ActivitySetting setting) {
        return setting.offSwitch;
    }

    /**
     * The order value getters below are read by the showOrderDialog confirm handler. For most of
     * them, "-1" means nothing was chosen and leads to the OrderSet_null toast instead of a send.
     */
    public static String getOrder0042Value(ActivitySetting setting) {
        return setting.order0042Value;
    }

    public static String getOrder0043Mode(ActivitySetting setting) {
        return setting.order0043Mode;
    }

    public static String getOrder0043Switch(ActivitySetting setting) {
        return setting.order0043Switch;
    }

    public static String getOrder0044Value(ActivitySetting setting) {
        return setting.order0044Value;
    }

    public static String getOrder0046Value(ActivitySetting setting) {
        return setting.order0046Value;
    }

    public static String getOrder0049Value(ActivitySetting setting) {
        return setting.order0049Value;
    }

    public static String getOrder0052Value(ActivitySetting setting) {
        return setting.order0052Value;
    }

    public static String getOrder0055Value(ActivitySetting setting) {
        return setting.order0055Value;
    }

    public static String getOrder0056Value(ActivitySetting setting) {
        return setting.order0056Value;
    }

    public static String getOrder0078Value(ActivitySetting setting) {
        return setting.order0078Value;
    }

    public static String getOrder0120Value(ActivitySetting setting) {
        return setting.order0120Value;
    }

    public static String getOrder0136Value(ActivitySetting setting) {
        return setting.order0136Value;
    }

    public static String getOrder1008Value(ActivitySetting setting) {
        return setting.order1008Value;
    }

    public static String getOrder1012Value(ActivitySetting setting) {
        return setting.order1012Value;
    }

    public static String getOrder1503Value(ActivitySetting setting) {
        return setting.order1503Value;
    }

    public static String getOrder1515Value(ActivitySetting setting) {
        return setting.order1515Value;
    }

    public static String getOrder1601Value(ActivitySetting setting) {
        return setting.order1601Value;
    }

    public static String getOrder1705Value(ActivitySetting setting) {
        return setting.order1705Value;
    }

    public static String getOrder1806Switch(ActivitySetting setting) {
        return setting.order1806Switch;
    }

    public static String getOrder2008Value(ActivitySetting setting) {
        return setting.order2008Value;
    }

    public static String getOrder2402Value(ActivitySetting setting) {
        return setting.order2402Value;
    }

    public static String getOrder8001Value(ActivitySetting setting) {
        return setting.order8001Value;
    }

    public static String getOrder8005Value(ActivitySetting setting) {
        return setting.order8005Value;
    }

    public static String getOrder8006Value(ActivitySetting setting) {
        return setting.order8006Value;
    }

    /**
     * Returns the SMSContent of the tapped entry, the same field that accessSmsContent reads.
     */
    public static String getOrderSetCMD(ActivitySetting setting) {
        return setting.orderSetCMD;
    }

    /**
     * Reads orderSetChoice1, the value in seconds chosen with the buttons in the 8015 settings
     * popup.
     */
    public static String getOrderSetChoice(ActivitySetting setting) {
        return setting.orderSetChoice1;
    }

    public static String getOrderSetKey(ActivitySetting setting) {
        return setting.orderSetKey;
    }

    /**
     * These return the period views of the most recent showOrderSettingDialog, so the time-picker
     * listeners and the confirm act on the views of the popup that is showing.
     */
    public static TextView getPeriod1EndTimeTextView(ActivitySetting setting) {
        return setting.Period1EndTime_TextView;
    }

    public static TextView getPeriod1StarTimeTextView(ActivitySetting setting) {
        return setting.Period1StarTime_TextView;
    }

    public static TextView getPeriod2EndTimeTextView(ActivitySetting setting) {
        return setting.Period2EndTime_TextView;
    }

    public static TextView getPeriod2StarTimeTextView(ActivitySetting setting) {
        return setting.Period2StarTime_TextView;
    }

    public static String getPowerFailureAlarm(ActivitySetting setting) {
        return setting.powerFailureAlarm;
    }

    /**
     * The third reader of flag, used by the 1012-style buttons in showOrderSettingDialog.
     */
    public static Boolean getRadioEnabled(ActivitySetting setting) {
        return setting.flag;
    }

    /**
     * The value chosen for 0040: "60", "600" or "3600" from the three buttons, or "-1" when none
     * has been chosen in this popup.
     */
    public static String getUploadInterval(ActivitySetting setting) {
        return setting.uploadInterval;
    }

    public static String getVibrationAlarm(ActivitySetting setting) {
        return setting.vibrationAlarm;
    }

    public static Boolean isEnabled(ActivitySetting setting) {
        return setting.flag;
    }

    public static String setBluetoothSwitch(ActivitySetting setting, String value) {
        setting.bluetoothSwitch = value;
        return value;
    }

    /**
     * Writes flag. setRadioEnabled and setFlag write the same field, so any of the three can clear
     * or restore the button guard.
     */
    public static Boolean setEnabled(ActivitySetting setting, Boolean value) {
        setting.flag = value;
        return value;
    }

    public static String setLowBatterySwitch(ActivitySetting setting, String value) {
        setting.lowBatterySwitch = value;
        return value;
    }

    public static String setOffSwitch(ActivitySetting setting, String value) {
        setting.offSwitch = value;
        return value;
    }

    public static String setOrder0042Value(ActivitySetting setting, String value) {
        setting.order0042Value = value;
        return value;
    }

    public static String setOrder0043Mode(ActivitySetting setting, String value) {
        setting.order0043Mode = value;
        return value;
    }

    public static String setOrder0043Switch(ActivitySetting setting, String value) {
        setting.order0043Switch = value;
        return value;
    }

    public static String setOrder0044Value(ActivitySetting setting, String value) {
        setting.order0044Value = value;
        return value;
    }

    public static String setOrder0046Value(ActivitySetting setting, String value) {
        setting.order0046Value = value;
        return value;
    }

    public static String setOrder0049Value(ActivitySetting setting, String value) {
        setting.order0049Value = value;
        return value;
    }

    public static String setOrder0052Value(ActivitySetting setting, String value) {
        setting.order0052Value = value;
        return value;
    }

    public static String setOrder0055Value(ActivitySetting setting, String value) {
        setting.order0055Value = value;
        return value;
    }

    public static String setOrder0056Value(ActivitySetting setting, String value) {
        setting.order0056Value = value;
        return value;
    }

    public static String setOrder0078Value(ActivitySetting setting, String value) {
        setting.order0078Value = value;
        return value;
    }

    public static String setOrder0120Value(ActivitySetting setting, String value) {
        setting.order0120Value = value;
        return value;
    }

    public static String setOrder0136Value(ActivitySetting setting, String value) {
        setting.order0136Value = value;
        return value;
    }

    public static String setOrder1008Value(ActivitySetting setting, String value) {
        setting.order1008Value = value;
        return value;
    }

    public static String setOrder1012Value(ActivitySetting setting, String value) {
        setting.order1012Value = value;
        return value;
    }

    public static String setOrder1503Value(ActivitySetting setting, String value) {
        setting.order1503Value = value;
        return value;
    }

    public static String setOrder1515Value(ActivitySetting setting, String value) {
        setting.order1515Value = value;
        return value;
    }

    public static String setOrder1601Value(ActivitySetting setting, String value) {
        setting.order1601Value = value;
        return value;
    }

    public static String setOrder1705Value(ActivitySetting setting, String value) {
        setting.order1705Value = value;
        return value;
    }

    public static String setOrder1806Switch(ActivitySetting setting, String value) {
        setting.order1806Switch = value;
        return value;
    }

    public static String setOrder2008Value(ActivitySetting setting, String value) {
        setting.order2008Value = value;
        return value;
    }

    public static String setOrder2402Value(ActivitySetting setting, String value) {
        setting.order2402Value = value;
        return value;
    }

    public static String setOrder8001Value(ActivitySetting setting, String value) {
        setting.order8001Value = value;
        return value;
    }

    public static String setOrder8005Value(ActivitySetting setting, String value) {
        setting.order8005Value = value;
        return value;
    }

    public static String setOrder8006Value(ActivitySetting setting, String value) {
        setting.order8006Value = value;
        return value;
    }

    /**
     * Stores a value in seconds for the 8015 popup. The confirm divides it by 60 before sending.
     */
    public static String setOrderSetChoice(ActivitySetting setting, String value) {
        setting.orderSetChoice1 = value;
        return value;
    }

    public static String setPowerFailureAlarm(ActivitySetting setting, String value) {
        setting.powerFailureAlarm = value;
        return value;
    }

    public static Boolean setRadioEnabled(ActivitySetting setting, Boolean value) {
        setting.flag = value;
        return value;
    }

    public static String setUploadInterval(ActivitySetting setting, String value) {
        setting.uploadInterval = value;
        return value;
    }

    public static String setVibrationAlarm(ActivitySetting setting, String value) {
        setting.vibrationAlarm = value;
        return value;
    }

    /**
     * Builds the whole screen. It sets up preferences, the request models, the loading dialog, the
     * title bar, the three fixed rows, the command list and its tap routing, and finally the list
     * contents from the cache. Listener bodies run later and rely on fields set here, such as
     * prefs, context, dialog and adapter.
     */
    @Override
    public void initViews() {
        // "globalvariable" is the preferences file that every key read in this class comes from.
        this.prefs = getSharedPreferences("globalvariable", MODE_PRIVATE);
        // Clears the saved value of the command that an earlier tap stored under "CmdCode" by
        // writing "" to "<code>CmdValue". For example, CmdCode "0042" empties "0042CmdValue", so
        // the next tap on that entry falls back to the list's own CmdValue.
        this.prefs.edit().putString(this.prefs.getString("CmdCode", "") + "CmdValue", "").commit();
        // context is set here, before the view part below, because the toast below and the static
        // getContext accessor both read it.
        this.context = this;
        // Registered with the context, so the "SENT_SMS_ACTION" broadcast that sendSms's
        // PendingIntent sends reaches sentSmsReceiver. Registration happens before the popup or
        // any command task exists, so the receiver can fire while popupWindow is still null.
        registerReceiver(this.sentSmsReceiver, new IntentFilter("SENT_SMS_ACTION"));
        // This first instance is never run, because every send creates a new SendCommandTask
        // first.
        this.commandTask = new SendCommandTask();
        this.helper = new SendCommandClient();
        this.sendCommand = new SendCommandModel();
        // DeviceID defaults to -1 and Access_Token to "" when missing, and the model is built with
        // those values all the same.
        this.sendCommand.DeviceId = this.prefs.getInt("DeviceID", -1);
        this.sendCommand.DeviceModel = this.prefs.getString("TypeValue", "");
        this.sendCommand.Token = this.prefs.getString("Access_Token", "");
        // Holds the device ID and token for a list request. The rows shown here come from the
        // cached string at the end of this method.
        this.commandListRequest = new CommandListRequestModel();
        this.commandListRequest.DeviceId = this.prefs.getInt("DeviceID", -1);
        this.commandListRequest.Token = this.prefs.getString("Access_Token", "");
        this.commandSender = new CommandListApi();
        this.commandList = new ArrayList<>();
        this.deviceInfo = new DeviceDetailInfoModel();
        // A snapshot taken once. A SIM number saved later is not seen by the 8001 to 8008 tap
        // check or their sends until initViews runs again.
        this.deviceInfo.deviceSIM = this.prefs.getString("SIM", "");
        // mContext must be assigned before this runs, because the loading dialog and the title
        // text are both built through it. The list rows and the clicks read mCommandList.
        mContext = context;
        mCommandList = commandList;
        // The loading dialog is created once per screen and reused for every command send and for
        // unbinding.
        AppUtils app = new AppUtils();
        dialog = app.createLoadingDialog(mContext, mContext.getResources().getString(R.string.app_Loding));
        // When cancelling stops a task, AsyncTask calls onCancelled instead of onPostExecute, so
        // no result toast appears for that request.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // 取消加载框时同时取消后台任务
                if (accessLoadingTask(ActivitySetting.this) != null) {
                    accessLoadingTask(ActivitySetting.this).cancel(true);
                }
                if (accessRemoveTask(ActivitySetting.this) != null) {
                    accessRemoveTask(ActivitySetting.this).cancel(true);
                }
            }
        });
        // Title bar text. It also serves as the anchor that every popup of this screen is shown
        // against.
        barTitle = (TextView) findViewById(R.id.main_title_textview_left);
        barTitle.setVisibility(View.VISIBLE);
        barTitle .setText(mContext.getResources().getString(R.string.OrderSet_Title));
        // Both anchor fields point at the title, because showOrderDialog and showPopupWindow use
        // anchorView while showOrderSettingDialog uses anchorTextView.
        anchorView = anchorTextView = barTitle;
        mImageView = (ImageView)findViewById(R.id.main_title_button_left);
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setImageResource(R.drawable.app_back);
        mImageView.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        qrCodeLayout = (RelativeLayout)findViewById(R.id.QRcode_RelativeLayout);  // 二维码名片
        qrCodeLayout.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.startActivity(accessContext(ActivitySetting.this), QRcodeActivity.class);
            }
        });
        guardianListLayout = (RelativeLayout)findViewById(R.id.GuardianList_RelativeLayout);  // 关注列表
        guardianListLayout.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.startActivity(accessContext(ActivitySetting.this), ShareListActivity.class);
            }
        });
        unbindLayout = (RelativeLayout)findViewById(R.id.unbund_RelativeLayout);         //  解绑
        unbindLayout.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the confirmation text from two resource strings with the device nickname
                // in quotes between them, for example Tips1 + "\"Watch\"" + Tips2. An empty
                // nickname leaves just the two quote marks.
                String mContent = accessContext(ActivitySetting.this).getString(R.string.Product_Unbind_Tips1) + "\"" + accessPrefs(ActivitySetting.this).getString("NickName", "") + "\"" + accessContext(ActivitySetting.this).getString(R.string.Product_Unbind_Tips2);
                showUnbindDialog(mContent);
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // Flips the library's current scroll-while-refreshing setting instead of setting a fixed
        // value.
        listView.setScrollingWhileRefreshingEnabled(!listView.isScrollingWhileRefreshingEnabled());
        // Only pulling down from the top of the list is allowed.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The adapter gets mCommandList, which is the list that the cache load below fills through
        // commandList.
        adapter = new CommandListAdapter(mContext, mCommandList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The check runs before any preference write, so a refused tap leaves CmdCode,
                // CommandName and the saved values unchanged.
                if (accessPrefs(ActivitySetting.this).getBoolean("IsShared", false)) {//关注设备无法操作该功能
                    Toast.makeText(accessContext(ActivitySetting.this), R.string.HomeMainFragment_MasterFunction, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The pull-to-refresh list places a header row before the adapter's rows, so one
                // is subtracted from the position to index mCommandList. Position 1 is entry 0.
                int index = arg2 - 1;
                // Records the tapped Code and SMSContent in orderSetKey and orderSetCMD for the
                // popups and for SendCommandTask's 0048 check.
                accessSetCommandCode(ActivitySetting.this, mCommandList.get(index).Code);
                accessSetSmsContent(ActivitySetting.this, mCommandList.get(index).SMSContent);
                Logger.logDebug("ActivitySetting", "setOnItemClickListener CommandCode:"+accessCommandCode(ActivitySetting.this)+","+accessSmsContent(ActivitySetting.this));
                // Picks the value to keep: the saved "<Code>CmdValue" when it is non-empty,
                // otherwise the entry's CmdValue. For example, a saved "" and an entry value "2"
                // store "2", while a saved "1" stays "1".
                String value = (accessPrefs(ActivitySetting.this).getString(accessCommandCode(ActivitySetting.this) + "CmdValue", "").equals(""))?mCommandList.get(index).CmdValue:accessPrefs(ActivitySetting.this).getString(accessCommandCode(ActivitySetting.this) + "CmdValue", "");
                // CmdCode is the code that the popup confirm handlers read and send, and
                // CommandName holds the entry's display name. commit writes synchronously, so both
                // are stored before this handler continues.
                accessPrefs(ActivitySetting.this).edit().putString(accessCommandCode(ActivitySetting.this) + "CmdValue", value)
                        .putString("CmdCode", mCommandList.get(index).Code)
                        .putString("CommandName", mCommandList.get(index).Name).commit();
                // SMSType "0" entries go to an editor screen or to showOrderDialog, "2" entries to
                // the SMS popups, and "1" entries only get a toast. Any other SMSType does
                // nothing.
                if (mCommandList.get(index).SMSType.equals("0")) {

                    // The NU and NB codes each open their own editor screen and are checked before
                    // the list of numeric codes.
                    if (mCommandList.get(index).Code.equals("NU04")) {
                        AppUtils.startActivity(accessContext(ActivitySetting.this), UDP_NamePhone_Activity.class);
                    } else if (mCommandList.get(index).Code.equals("NU03")) {//健康阈值设置
                        AppUtils.startActivity(accessContext(ActivitySetting.this), UDP_HealthValueSetting.class);
                    } else if (mCommandList.get(index).Code.equals("NU01")) {//终端模式设置
                        AppUtils.startActivity(accessContext(ActivitySetting.this), UDP_ModeSetting.class);
                    } else if (mCommandList.get(index).Code.equals("NU02")) {//隐蔽时段设置
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NU_StealthPeriodActivity.class);
                    } else if (mCommandList.get(index).Code.equals("NB05")) {//体温监测
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_TempActivity.class);
                    } else if (mCommandList.get(index).Code.equals("NB02")) {//体温阈值
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_TempThreshold.class);
                    } else if (mCommandList.get(index).Code.equals("NB03")) {//心率阈值
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_HeartRateThres.class);
                    } else if (mCommandList.get(index).Code.equals("NB01")) {//隐蔽时段
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_StealthPeriodActivity.class);
                    } else if (mCommandList.get(index).Code.equals("NB06")) {//心率监测
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_HeartBeatActivity.class);
                    } else if (mCommandList.get(index).Code.equals("NB09")) {//血氧阈值
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_BOThreshold.class);
                    } else if (mCommandList.get(index).Code.equals("NB0A")) {//血糖阈值
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_BloodSugar_Thres.class);
                    } else if (mCommandList.get(index).Code.equals("NB0B")) {
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_FamilyMember.class);
                    } else if (mCommandList.get(index).Code.equals("NB0E")) {//设备名称
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_DeviceName_Setting.class);
                    } else if (mCommandList.get(index).Code.equals("NB12")) {
                        AppUtils.startActivity(accessContext(ActivitySetting.this), RdexSetting_Activity.class);
                    } else if (mCommandList.get(index).Code.equals("NB0D")) {//更换型号
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_ModelSetting.class);
                    } else if (mCommandList.get(index).Code.equals("NB10")) {//名称地址
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_NameAndAddress.class);
                    } else if (mCommandList.get(index).Code.equals("NB11")) {
                        // After the NB codes, only codes in the long list below are handled. Any
                        // other code gets the OrderSet_OrderWriteIntegrated toast.
                        AppUtils.startActivity(accessContext(ActivitySetting.this), NB_DevicesEvent.class);
                    } else if (mCommandList.get(index).Code.equals("0001")
                            || mCommandList.get(index).Code.equals("0002")
                            || mCommandList.get(index).Code.equals("0003")
                            || mCommandList.get(index).Code.equals("0004")
                            || mCommandList.get(index).Code.equals("0006")
                            || mCommandList.get(index).Code.equals("0009")
                            || mCommandList.get(index).Code.equals("0010")
                            || mCommandList.get(index).Code.equals("0011")
                            || mCommandList.get(index).Code.equals("0015")
                            || mCommandList.get(index).Code.equals("0021")
                            || mCommandList.get(index).Code.equals("0022")
                            || mCommandList.get(index).Code.equals("0024")
                            || mCommandList.get(index).Code.equals("0031")
                            || mCommandList.get(index).Code.equals("0038")
                            || mCommandList.get(index).Code.equals("0039")
                            || mCommandList.get(index).Code.equals("0040")
                            || mCommandList.get(index).Code.equals("0041")
                            || mCommandList.get(index).Code.equals("0042")
                            || mCommandList.get(index).Code.equals("0043")
                            || mCommandList.get(index).Code.equals("0044")
                            || mCommandList.get(index).Code.equals("0045")
                            || mCommandList.get(index).Code.equals("0046")
                            || mCommandList.get(index).Code.equals("0047")
                            || mCommandList.get(index).Code.equals("0048")
                            || mCommandList.get(index).Code.equals("0049")
                            || mCommandList.get(index).Code.equals("0050")
                            || mCommandList.get(index).Code.equals("0051")
                            || mCommandList.get(index).Code.equals("0052")
                            || mCommandList.get(index).Code.equals("0053")
                            || mCommandList.get(index).Code.equals("0054")
                            || mCommandList.get(index).Code.equals("0055")
                            || mCommandList.get(index).Code.equals("0056")
                            || mCommandList.get(index).Code.equals("0057")
                            || mCommandList.get(index).Code.equals("0062")
                            || mCommandList.get(index).Code.equals("0063")
                            || mCommandList.get(index).Code.equals("0066")
                            || mCommandList.get(index).Code.equals("0071")
                            || mCommandList.get(index).Code.equals("0072")
                            || mCommandList.get(index).Code.equals("0078")
                            || mCommandList.get(index).Code.equals("0079")
                            || mCommandList.get(index).Code.equals("0080")
                            || mCommandList.get(index).Code.equals("0081")
                            || mCommandList.get(index).Code.equals("0084")
                            || mCommandList.get(index).Code.equals("0087")
                            || mCommandList.get(index).Code.equals("0090")
                            || mCommandList.get(index).Code.equals("0108")
                            || mCommandList.get(index).Code.equals("0112")
                            || mCommandList.get(index).Code.equals("0113")
                            || mCommandList.get(index).Code.equals("0114")
                            || mCommandList.get(index).Code.equals("0115")
                            || mCommandList.get(index).Code.equals("0116")
                            || mCommandList.get(index).Code.equals("0117")
                            || mCommandList.get(index).Code.equals("0120")
                            || mCommandList.get(index).Code.equals("0121")
                            || mCommandList.get(index).Code.equals("0123")
                            || mCommandList.get(index).Code.equals("0124")
                            || mCommandList.get(index).Code.equals("0125")
                            || mCommandList.get(index).Code.equals("0126")
                            || mCommandList.get(index).Code.equals("0127")
                            || mCommandList.get(index).Code.equals("0128")
                            || mCommandList.get(index).Code.equals("0129")
                            || mCommandList.get(index).Code.equals("0133")
                            || mCommandList.get(index).Code.equals("0136")
                            || mCommandList.get(index).Code.equals("0139")
                            || mCommandList.get(index).Code.equals("0140")
                            || mCommandList.get(index).Code.equals("0142")

                            || mCommandList.get(index).Code.equals("1002")
                            || mCommandList.get(index).Code.equals("1006")
                            || mCommandList.get(index).Code.equals("1008")
                            || mCommandList.get(index).Code.equals("1010")
                            || mCommandList.get(index).Code.equals("1011")
                            || mCommandList.get(index).Code.equals("1012")
                            || mCommandList.get(index).Code.equals("1013")
                            || mCommandList.get(index).Code.equals("1015")
                            || mCommandList.get(index).Code.equals("1021")
                            || mCommandList.get(index).Code.equals("1022")
                            || mCommandList.get(index).Code.equals("1030")
                            || mCommandList.get(index).Code.equals("1101")
                            || mCommandList.get(index).Code.equals("1102")
                            || mCommandList.get(index).Code.equals("1106")
                            || mCommandList.get(index).Code.equals("1107")
                            || mCommandList.get(index).Code.equals("1110")
                            || mCommandList.get(index).Code.equals("1111")
                            || mCommandList.get(index).Code.equals("1112")
                            || mCommandList.get(index).Code.equals("1203")
                            || mCommandList.get(index).Code.equals("1204")
                            || mCommandList.get(index).Code.equals("1205")
                            || mCommandList.get(index).Code.equals("1207")
                            || mCommandList.get(index).Code.equals("1208")
                            || mCommandList.get(index).Code.equals("1209")
                            || mCommandList.get(index).Code.equals("1210")
                            || mCommandList.get(index).Code.equals("1212")

                            || mCommandList.get(index).Code.equals("1307")
                            || mCommandList.get(index).Code.equals("1308")
                            || mCommandList.get(index).Code.equals("1309")
                            || mCommandList.get(index).Code.equals("1310")
                            || mCommandList.get(index).Code.equals("1311")
                            || mCommandList.get(index).Code.equals("1312")
                            || mCommandList.get(index).Code.equals("1313")
                            || mCommandList.get(index).Code.equals("1315")
                            || mCommandList.get(index).Code.equals("1318")
                            || mCommandList.get(index).Code.equals("1319")
                            || mCommandList.get(index).Code.equals("1320")
                            || mCommandList.get(index).Code.equals("1501")
                            || mCommandList.get(index).Code.equals("1502")
                            || mCommandList.get(index).Code.equals("1503")
                            || mCommandList.get(index).Code.equals("1504")
                            || mCommandList.get(index).Code.equals("1505")
                            || mCommandList.get(index).Code.equals("1508")
                            || mCommandList.get(index).Code.equals("1509")
                            || mCommandList.get(index).Code.equals("1510")
                            || mCommandList.get(index).Code.equals("1511")
                            || mCommandList.get(index).Code.equals("1512")
                            || mCommandList.get(index).Code.equals("1515")
                            || mCommandList.get(index).Code.equals("1516")
                            || mCommandList.get(index).Code.equals("1601")
                            || mCommandList.get(index).Code.equals("1605")
                            || mCommandList.get(index).Code.equals("1701")
                            || mCommandList.get(index).Code.equals("1702")
                            || mCommandList.get(index).Code.equals("1703")
                            || mCommandList.get(index).Code.equals("1704")
                            || mCommandList.get(index).Code.equals("1705")
                            || mCommandList.get(index).Code.equals("1706")
                            || mCommandList.get(index).Code.equals("1801")
                            || mCommandList.get(index).Code.equals("1802")
                            || mCommandList.get(index).Code.equals("1803")
                            || mCommandList.get(index).Code.equals("1804")
                            || mCommandList.get(index).Code.equals("1805")
                            || mCommandList.get(index).Code.equals("1806")
                            || mCommandList.get(index).Code.equals("1807")
                            || mCommandList.get(index).Code.equals("1808")
                            || mCommandList.get(index).Code.equals("1809")
                            || mCommandList.get(index).Code.equals("1812")
                            || mCommandList.get(index).Code.equals("1813")
                            || mCommandList.get(index).Code.equals("2001")
                            || mCommandList.get(index).Code.equals("2002")
                            || mCommandList.get(index).Code.equals("2003")
                            || mCommandList.get(index).Code.equals("2004")
                            || mCommandList.get(index).Code.equals("2005")
                            || mCommandList.get(index).Code.equals("2006")
                            || mCommandList.get(index).Code.equals("2007")
                            || mCommandList.get(index).Code.equals("2008")
                            || mCommandList.get(index).Code.equals("2201")
                            || mCommandList.get(index).Code.equals("2202")
                            || mCommandList.get(index).Code.equals("2203")
                            || mCommandList.get(index).Code.equals("2401")
                            || mCommandList.get(index).Code.equals("2402")
                            || mCommandList.get(index).Code.equals("2988")
                            || mCommandList.get(index).Code.equals("8099")
                            || mCommandList.get(index).Code.equals("2403"))
                    {

                        // Within the known codes, the first matching branch wins. Codes with a
                        // dedicated screen open it, and the rest fall through to showOrderDialog
                        // unless they are in the exclusion list at the end. 0114, 0124 and 1002
                        // share one language and time zone screen.
                        if (mCommandList.get(index).Code.equals("0114") || mCommandList.get(index).Code.equals("0124") || mCommandList.get(index).Code.equals("1002")) {//语言时区
                            AppUtils.startActivity(accessContext(ActivitySetting.this), LanguageAndTimeZoneActivity.class);   //设置语言和时区
                        } else if (mCommandList.get(index).Code.equals("1704")) {//铃声指令
                            AppUtils.startActivity(accessContext(ActivitySetting.this), RingtoneActivity.class);
                        } else if (mCommandList.get(index).Code.equals("8099")) {
                            // 8099 sits in the SMSType "0" list and opens a message screen. 2988,
                            // in the next branch, is matched but deliberately does nothing.
                            AppUtils.startActivity(accessContext(ActivitySetting.this), SendMsgActivity.class);
                        } else if (mCommandList.get(index).Code.equals("2988")) {
                            // 2988 不做任何处理
                        } else if (mCommandList.get(index).Code.equals("1702")
                                || mCommandList.get(index).Code.equals("1703")
                                || mCommandList.get(index).Code.equals("1512")) {
                            // 1702, 1703 and 1512 share one watch settings screen.
                            AppUtils.startActivity(accessContext(ActivitySetting.this), WatchSettingOrderActivity.class);
                        } else if (mCommandList.get(index).Code.equals("1313")) {//事件提醒
                            AppUtils.startActivity(accessContext(ActivitySetting.this), EventReminderListActivity.class);
                        } else if (mCommandList.get(index).Code.equals("1006")
                                || mCommandList.get(index).Code.equals("0117")
                                || mCommandList.get(index).Code.equals("1107")
                                || mCommandList.get(index).Code.equals("0121")
                                || mCommandList.get(index).Code.equals("0127")
                                || mCommandList.get(index).Code.equals("0129")
                                || mCommandList.get(index).Code.equals("1203")
                                || mCommandList.get(index).Code.equals("1209")
                                || mCommandList.get(index).Code.equals("1808")) {
                            // This branch is checked before the exclusion list, so 1203 opens the
                            // stealth period screen even though it also appears among the excluded
                            // codes.
                            AppUtils.startActivity(accessContext(ActivitySetting.this), StealthPeriodListActivity.class);    //隐蔽时段
                        } else if (mCommandList.get(index).Code.equals("1010")
                                || mCommandList.get(index).Code.equals("1812")
                                || mCommandList.get(index).Code.equals("1813")
                                || mCommandList.get(index).Code.equals("1030")) {
                            // 1010, 1812, 1813 and 1030 share the family member list screen.
                            AppUtils.startActivity(accessContext(ActivitySetting.this), FamilyMemberListActivity.class);
                        } else if (mCommandList.get(index).Code.equals("0038") || mCommandList.get(index).Code.equals("1204")
                                || mCommandList.get(index).Code.equals("1516")) {
                            // 0038, 1204 and 1516 open the SMS sending screen.
                            AppUtils.startActivity(accessContext(ActivitySetting.this), SendSmsActivity.class);   //发送短信
                        } else if (mCommandList.get(index).Code.equals("1501")
                                || mCommandList.get(index).Code.equals("1309") || mCommandList.get(index).Code.equals("1312")
                                || mCommandList.get(index).Code.equals("1110") || mCommandList.get(index).Code.equals("1319")) {
                            // These five codes share the SOS and family number screen.
                            AppUtils.startActivity(accessContext(ActivitySetting.this), SOS_Family_NumberActivity.class);   //SOS号码
                        } else if (mCommandList.get(index).Code.equals("1706")) {//多久定位一次（定位时间间隔）
                            AppUtils.startActivity(accessContext(ActivitySetting.this), PositionRegularlyActivity.class);
                        } else if (mCommandList.get(index).Code.equals("0125")
                                || mCommandList.get(index).Code.equals("1809")
                                || mCommandList.get(index).Code.equals("2007")) {
                            // 0125, 1809 and 2007 share one screen.
                            AppUtils.startActivity(accessContext(ActivitySetting.this), RewardSafflowerActivity.class);
                        } else if (mCommandList.get(index).Code.equals("0116") || mCommandList.get(index).Code.equals("0057")
                                || mCommandList.get(index).Code.equals("2002") || mCommandList.get(index).Code.equals("1011")
                                || mCommandList.get(index).Code.equals("0126") || mCommandList.get(index).Code.equals("1307")
                                || mCommandList.get(index).Code.equals("1310") || mCommandList.get(index).Code.equals("1807")
                                || mCommandList.get(index).Code.equals("1504") || mCommandList.get(index).Code.equals("2201")) {
                            // These ten codes share the alarm list screen.
                            AppUtils.startActivity(accessContext(ActivitySetting.this), AlarmWatchesListActivity.class);
                        } else if (mCommandList.get(index).Code.equals("1013")
                                || mCommandList.get(index).Code.equals("1022")
                                || mCommandList.get(index).Code.equals("1101")
                                || mCommandList.get(index).Code.equals("1102")
                                || mCommandList.get(index).Code.equals("0113")
                                || mCommandList.get(index).Code.equals("1106")
                                || mCommandList.get(index).Code.equals("1315")
                                || mCommandList.get(index).Code.equals("0128")
                                || mCommandList.get(index).Code.equals("1212")
                                || mCommandList.get(index).Code.equals("0133")
                                || mCommandList.get(index).Code.equals("2004")
                                || mCommandList.get(index).Code.equals("1701")
                                || mCommandList.get(index).Code.equals("1320")
                                || mCommandList.get(index).Code.equals("2202")
                                || mCommandList.get(index).Code.equals("0142")
                                || mCommandList.get(index).Code.equals("2403")) {
                            // These sixteen codes share the phone book list screen.
                            AppUtils.startActivity(accessContext(ActivitySetting.this), PhoneBookListActivity.class);
                        } else if (mCommandList.get(index).Code.equals("1205") || mCommandList.get(index).Code.equals("1805")
                                || mCommandList.get(index).Code.equals("2001") || mCommandList.get(index).Code.equals("1511")) {
                            // 1205, 1805, 2001 and 1511 share the timer switch screen.
                            AppUtils.startActivity(accessContext(ActivitySetting.this), TimerSwitchActivity.class);    //定时开关机
                        } else if (!mCommandList.get(index).Code.equals("0052")
                                && !mCommandList.get(index).Code.equals("0056")
                                && !mCommandList.get(index).Code.equals("0079")
                                && !mCommandList.get(index).Code.equals("0087")
                                && !mCommandList.get(index).Code.equals("0123")
                                && !mCommandList.get(index).Code.equals("0115")
                                && !mCommandList.get(index).Code.equals("0108")
                                && !mCommandList.get(index).Code.equals("1021")
                                && !mCommandList.get(index).Code.equals("1203")
                                && !mCommandList.get(index).Code.equals("1502")
                                && !mCommandList.get(index).Code.equals("1802")
                                && !mCommandList.get(index).Code.equals("1803")
                                && !mCommandList.get(index).Code.equals("1804")
                                && !mCommandList.get(index).Code.equals("2005")
                                && !mCommandList.get(index).Code.equals("2006")
                                && !mCommandList.get(index).Code.equals("1605")
                                && !mCommandList.get(index).Code.equals("1509")
                                && !mCommandList.get(index).Code.equals("1505")) {
                            // Codes that are in the known list, match none of the screens above
                            // and are not excluded open the popup with the entry's CmdValue as
                            // pre-fill. Because this is the last branch, an excluded code such as
                            // 0052 does nothing when tapped.
                            callShowOrderDialog(ActivitySetting.this, mCommandList.get(index).Name, mCommandList.get(index).Code, mCommandList.get(index).CmdValue);//调用发送命令的操作
                        }
                    } else {//不支持该命令
                        // Codes outside the known list only get this toast.
                        Toast.makeText(accessContext(ActivitySetting.this), accessContext(ActivitySetting.this).getResources().getString(R.string.OrderSet_OrderWriteIntegrated), Toast.LENGTH_SHORT).show();
                    }
                } else if (mCommandList.get(index).SMSType.equals("2")) {//短信 SMS

                    // Only 8001 to 8018 are handled as SMS commands. Any other code of SMSType "2"
                    // gets the OrderSet_SMSOrderWriteIntegrated toast.
                    if (mCommandList.get(index).Code.equals("8001")
                            || mCommandList.get(index).Code.equals("8002")
                            || mCommandList.get(index).Code.equals("8003")
                            || mCommandList.get(index).Code.equals("8004")
                            || mCommandList.get(index).Code.equals("8005")
                            || mCommandList.get(index).Code.equals("8006")
                            || mCommandList.get(index).Code.equals("8007")
                            || mCommandList.get(index).Code.equals("8008")
                            || mCommandList.get(index).Code.equals("8009")
                            || mCommandList.get(index).Code.equals("8010")
                            || mCommandList.get(index).Code.equals("8011")
                            || mCommandList.get(index).Code.equals("8012")
                            || mCommandList.get(index).Code.equals("8013")
                            || mCommandList.get(index).Code.equals("8014")
                            || mCommandList.get(index).Code.equals("8015")
                            || mCommandList.get(index).Code.equals("8016")
                            || mCommandList.get(index).Code.equals("8017")
                            || mCommandList.get(index).Code.equals("8018")) {
                        // 8001 to 8008 are sent to the SIM number held in deviceInfo and need it
                        // to be non-empty before their popup opens.
                        if (mCommandList.get(index).Code.equals("8001")
                                || mCommandList.get(index).Code.equals("8002")
                                || mCommandList.get(index).Code.equals("8003")
                                || mCommandList.get(index).Code.equals("8004")
                                || mCommandList.get(index).Code.equals("8005")
                                || mCommandList.get(index).Code.equals("8006")
                                || mCommandList.get(index).Code.equals("8007")
                                || mCommandList.get(index).Code.equals("8008")) {
                            if (!"".equals(accessDeviceInfo(ActivitySetting.this).deviceSIM)) {
                                // The popup's confirm sends through callSendSms to
                                // deviceInfo.deviceSIM, without a network request or the loading
                                // dialog.
                                callShowOrderDialog(ActivitySetting.this, mCommandList.get(index).Name, mCommandList.get(index).Code, mCommandList.get(index).CmdValue);//调用发送命令的操作
                            } else {
                                // 设备未设置SIM号码时提示并跳转到设备信息页面
                                new AlertDialog.Builder(accessContext(ActivitySetting.this))
                                        .setTitle(R.string.app_Tips)
                                        .setMessage(R.string.DialogMessage)
                                        .setPositiveButton(R.string.app_Confirm, new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent ii = new Intent(accessContext(ActivitySetting.this), DeviceInformationActivity.class);
                                                // The device ID is passed as an extra, with 0 when
                                                // the preference is missing.
                                                ii.putExtra("DeviceID", accessPrefs(ActivitySetting.this).getInt("DeviceID", 0));
                                                startActivity(ii);
                                            }
                                        })
                                        .show();
                            }
                        } else {
                            // 8009 to 8018 use the settings popup, which reads the SIM from
                            // preferences at confirm time instead of checking it here.
                            callShowOrderSettingDialog(ActivitySetting.this, mCommandList.get(index).Name);
                        }
                    } else {
                        Toast.makeText(accessContext(ActivitySetting.this), accessContext(ActivitySetting.this).getResources().getString(R.string.OrderSet_SMSOrderWriteIntegrated), Toast.LENGTH_SHORT).show();
                    }
                } else if (mCommandList.get(index).SMSType.equals("1")) {//网络短信
                    //不支持网络短信
                    Toast.makeText(accessContext(ActivitySetting.this), accessContext(ActivitySetting.this).getResources().getString(R.string.OrderSet_NetSMSOrderWriteIntegrated), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The cache key joins the device ID and "CommandListString", for example
        // "42CommandListString". With no cached text, the list stays empty and neither the
        // empty-list toast nor the adapter refresh happens.
        if (!this.prefs.getString(this.prefs.getInt("DeviceID", -1) + "CommandListString", "").equals("")) {
            try {
                // Parses the cached text into a model and takes its Items, each of which is one
                // row with Code, Name, SMSType, SMSContent and CmdValue.
                List<CommandListModel> orderSetModelList = this.commandSender.parseCommandListText(this.prefs.getString(this.prefs.getInt("DeviceID", -1) + "CommandListString", "")).Items;
                for (int i = 0; i < orderSetModelList.size(); i++) {
                    // An entry whose Code is NB04 is removed from the parsed list, so that command
                    // is not offered here.
                    if (orderSetModelList.get(i).Code.equals("NB04")) {
                        orderSetModelList.remove(i);
                    }
                }
                Logger.logDebug(this.lastCommand, "orderSetModelList>>>>" + this.commandList.size());
                if (this.commandList.size() != 0) {
                    this.commandList.clear();
                }
                // Filling the existing list object, instead of replacing it, keeps the adapter,
                // mCommandList and commandList pointing at the same data.
                this.commandList.addAll(orderSetModelList);
            } catch (Exception e) {
            }
            // A parse failure is swallowed above and happens before the list is filled, so
            // unreadable cached text ends here with an empty list and the empty-list toast.
            if (this.commandList.size() == 0) {
                Context context = this.context;
                Toast.makeText(context, context.getResources().getString(com.privovik.aiday.R.string.OrderSet_OrderListEmpty), Toast.LENGTH_SHORT).show();
            }
            // adapter is set by the view part above.
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills shareListModel from the DeviceID, UserID, UserGroupId and Access_Token preferences,
     * each defaulting to -1 or "", and starts RemoveDeviceTask. It is called from the unbind
     * dialog's confirm, which shows the loading dialog right after.
     */
    public void startShareTask() {
        this.shareListModel = new ShareListModel();
        this.shareListModel.DeviceId = this.prefs.getInt("DeviceID", -1);
        this.shareListModel.UserId = this.prefs.getInt("UserID", -1);
        this.shareListModel.UserGroupId = this.prefs.getInt("UserGroupId", -1);
        this.shareListModel.Token = this.prefs.getString("Access_Token", "");
        this.backgroundTask = new RemoveDeviceTask();
        // Each call creates a new cached thread pool just for this task. The task's onPostExecute
        // still runs on the main thread.
        this.backgroundTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[0]);
    }

    /**
     * The same object as context, assigned in initViews before the loading dialog and the title
     * text are built through it.
     */
    public Context mContext;

    public ImageView mImageView;
    /**
     * The three fixed rows above the command list: the QR code card, the follower list and
     * unbinding.
     */
    public RelativeLayout qrCodeLayout, guardianListLayout, unbindLayout;

    /**
     * The same list object as commandList. The adapter and the click listener read it under this
     * name.
     */
    public List<CommandListModel> mCommandList;

    public RemoveDeviceTask task;

    public TextView barTitle;

    public SendCommandTask mCommandTask;

    public String choice0 = "-1";
    public String choice2 = "-1";
    public String choice3 = "-1";
    public String choice5 = "-1";
    public String choice6 = "-1";



    public TextView nameTextView;
    public TextView stateTextView;
    public TextView hintTextView;
    public ImageView backImageView;
    /**
     * The anchor for popups from showOrderDialog and showPopupWindow, set to the title view in
     * initViews.
     */
    public TextView anchorView;
    public RelativeLayout topLayout;
    public SendCommandModel sendCommandModel;
    public Dialog confirmDialog;
    public CommandListApi commandListApi;
    public RemoveShareApi removeShareApi;
    /**
     * The order fields below each hold the choice made in the showOrderDialog popup for one code.
     * "-1" means nothing was chosen, while the switch fields start at "0", or "1" for
     * order0043Switch, and are sent as they stand.
     */
    public String order1012Value = "-1";
    public String order1008Value = "-1";
    public String uploadInterval = "-1";
    public String order0042Value = "-1";
    public String order0043Mode = "-1";
    /**
     * Inverted relative to its checkbox: a checked box gives "0" and an unchecked box gives "1".
     */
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
     * The three switches are sent together as "low,off,bluetooth" for 1208 and 1308, for example
     * "1,0,0".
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
    /**
     * The third part of the 1806 payload, set by the checkbox: "1" when checked and "0" when not.
     */
    public String order1806Switch = "0";
    public String order8001Value = "-1";
    public String order8005Value = "-1";
    public String order8006Value = "-1";
    public String currentValue = "";

    /**
     * Shows the popup for one order code: the matching controls are made visible and pre-filled
     * from the stored value, and the confirm button sends the entered parameters.
     */
    public final void showOrderDialog(String title, final String itemCode, final String itemValue) {
        Logger.logDebug("privovik", "alertDialog\u3002\u300b\u3002");
        // Resets the order fields listed here to their defaults so a choice from an earlier popup
        // does not count in this one. The radio pre-fill further down may set them again from
        // itemValue.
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
        // A new view is inflated on every call, so each control starts from its layout state and
        // no input from an earlier popup carries over.
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = mInflater.inflate(com.privovik.aiday.R.layout.dialog_popuwindow_view, (ViewGroup) null, true);
        final TextView dialogTitle_TextView = (TextView) popupView.findViewById(com.privovik.aiday.R.id.DialogTitle_TextView);
        dialogTitle_TextView.setVisibility(View.VISIBLE);
        dialogTitle_TextView.setText(title);
        // Tip text shown instead of input controls for codes such as 0039, 0048, 1311 and 8002 to
        // 8004.
        final TextView tips_TextView = (TextView) popupView.findViewById(com.privovik.aiday.R.id.Tips_TextView);
        // Every code's group of controls is looked up here. The pre-fill chain further down makes
        // only the group for itemCode visible.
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
        // Listeners are attached before the pre-fill further down, so checking a button from
        // itemValue also stores its value, just as a tap would.
        OrderSet_Upload_Interval_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_Upload_Interval_RadioButton1:
                        // The three buttons give "60", "600" and "3600". The pre-fill maps a
                        // stored "1", "2" or "3" to these buttons, so a stored "2" selects "600".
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
                        // RadioButton1 stores "1", RadioButton2 stores "2" and RadioButton3 stores
                        // "0", so a stored "0" checks the third button.
                        ActivitySetting.setOrder1008Value(ActivitySetting.this, "1");
                        ActivitySetting.setEnabled(ActivitySetting.this, Boolean.FALSE);
                        OrderSet_1008_RadioButton2.setChecked(false);
                        OrderSet_1008_RadioButton3.setChecked(false);
                        ActivitySetting.setEnabled(ActivitySetting.this, Boolean.TRUE);
                    } else {
                        // Unchecking a button by hand re-checks it, so one button stays on while
                        // the flag is set. The unchecks made by a sibling listener are skipped
                        // because that listener cleared the flag.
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
                        // The 1012 buttons give "600", "3600" and "60" from first to third, the
                        // same values that the 8015 settings popup stores.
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
        // The 0041 buttons are read directly on confirm, not through a field: two-way sends "0"
        // and one-way sends "1".
        final RadioButton OrderSet_0041_CallMode_Two_way_RadioGroup = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0041_CallMode_Two_way_RadioGroup);
        final RadioButton OrderSet_0041_CallMode_Unidirectional_RadioGroup = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0041_CallMode_Unidirectional_RadioGroup);

        LinearLayout OrderSet_0042_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0042_LinearLayout);
        RadioGroup OrderSet_0042_RadioGroup = (RadioGroup) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0042_RadioGroup);
        RadioButton OrderSet_0042_RadioButton1 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0042_RadioButton1);
        RadioButton OrderSet_0042_RadioButton2 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0042_RadioButton2);
        RadioButton OrderSet_0042_RadioButton3 = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0042_RadioButton3);
        OrderSet_0042_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_0042_RadioButton1:
                        // The 0042 buttons give "0", "1" and "2" in layout order, and the pre-fill
                        // uses the same mapping.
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
        OrderSet_0043_CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // A checked box stores "0" and an unchecked one stores "1", which is also the
                // default set by the reset above.
                if (isChecked) {
                    ActivitySetting.setOrder0043Switch(ActivitySetting.this, "0");
                } else {
                    ActivitySetting.setOrder0043Switch(ActivitySetting.this, "1");
                }
            }
        });
        OrderSet_0043_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_0043_RadioButton1:
                        // The 0043 mode buttons give "0", "1" and "2". The mode stays "-1" when
                        // none is chosen, and the confirm handles that case differently depending
                        // on the switch.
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
        OrderSet_0044_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_0044_RadioButton1:
                        // The four 0044 buttons give "1" to "4" in layout order.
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
        OrderSet_0046_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_0046_Open_RadioButton:
                        // The 0046 open button gives "1" and the close button gives "0".
                        ActivitySetting.setOrder0046Value(ActivitySetting.this, "1");
                        break;

                    case com.privovik.aiday.R.id.OrderSet_0046_Close_RadioButton:
                        ActivitySetting.setOrder0046Value(ActivitySetting.this, "0");
                        break;
                }
            }
        });
        LinearLayout OrderSet_0047_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0047_LinearLayout);
        // The duration and speed fields for 0047, sent as "duration,speed" and both required.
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
                        // The 0049 mode buttons give "0" and "1". The confirm also needs the
                        // interval field to hold 1 to 30.
                        ActivitySetting.setOrder0049Value(ActivitySetting.this, "0");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0049_RadioButton2:
                        ActivitySetting.setOrder0049Value(ActivitySetting.this, "1");
                        break;
                }
            }
        });
        LinearLayout OrderSet_0051_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0051_LinearLayout);
        // Four start and end pairs: WorkdayTime11 and 12 are period one, 21 and 22 are period two,
        // and so on up to 41 and 42.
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
        OrderSet_0052_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_0052_RadioButton1:
                        // The first 0052 button gives "1" and the second gives "0".
                        ActivitySetting.setOrder0052Value(ActivitySetting.this, "1");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_0052_RadioButton2:
                        ActivitySetting.setOrder0052Value(ActivitySetting.this, "0");
                        break;
                }
            }
        });
        LinearLayout OrderSet_0053_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0053_LinearLayout);
        // A new array and map are built for every popup. The click listeners read the map through
        // getRadioButtonMap at click time.
        radioButtons = new RadioButton[6];
        radioButtons[0] = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0053_RadioButton1);
        radioButtons[1] = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0053_RadioButton2);
        radioButtons[2] = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0053_RadioButton3);
        radioButtons[3] = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0053_RadioButton4);
        radioButtons[4] = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0053_RadioButton5);
        radioButtons[5] = (RadioButton) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0053_RadioButton6);
        radioButtonMap = new HashMap<>();
        for (int i = 0; i < radioButtons.length; i++) {
            // One listener per button. On click, it walks the map, checks the clicked button,
            // unchecks the rest and records the matched position, so clicking the third button
            // sets selectedIndex to 2.
            radioButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            // The map key is the button's position in layout order, which the 0053 pre-fill and
            // confirm both use.
            radioButtonMap.put(i, radioButtons[i]);
        }

        LinearLayout OrderSet_0054_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0054_LinearLayout);
        final SeekBar OrderSet_0054_SeekBar = (SeekBar) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0054_SeekBar);
        final TextView OrderSet_0054_number = (TextView) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0054_number);
        // The text starts at "0" and follows the bar. setProgress in the pre-fill also fires
        // onProgressChanged, so it updates this text too.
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
                        // The first 0055 button gives "1" and the second gives "0".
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
                    case com.privovik.aiday.R.id.OrderSet_VibrationAlarmClose_RadioButton:
                        // For 0062, the close button gives "0" and the open button gives "1".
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
                        // For 0063, the close button gives "0" and the open button gives "1".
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
        OrderSet_0078_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_0078_Radio1:
                        // The 0078 buttons give "600" and "10", and the pre-fill matches these
                        // same texts.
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
                        // The three 0120 buttons give "1" to "3".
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
        OrderSet_0136_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_0136_RadioButton1:
                        // The five 0136 buttons give "30", "300", "900", "1800" and "3600" in
                        // layout order.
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
        // The name and number for 0139, sent as "name,number". Both are required, and there is no
        // pre-fill.
        final EditText OrderSet_0139_Name = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0139_Name);
        final EditText OrderSet_0139_Number = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0139_Number);
        LinearLayout OrderSet_0140_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0140_LinearLayout);
        // The single number for 0140, which must be non-empty on confirm. There is no pre-fill.
        final EditText OrderSet_0140_DelectNumber = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0140_DelectNumber);
        RelativeLayout OrderSet_1112_RelativeLayout = (RelativeLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1112_RelativeLayout);
        // The single text for 1112, trimmed and required on confirm.
        final EditText OrderSet_1112_EditText = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1112_EditText);
        LinearLayout OrderSet_1208_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1208_LinearLayout);
        final CheckBox LowBatterySwitchButton = (CheckBox) popupView.findViewById(com.privovik.aiday.R.id.LowBatterySwitchButton);
        final CheckBox OffSwitchButton = (CheckBox) popupView.findViewById(com.privovik.aiday.R.id.OffSwitchButton);
        // Kept final so the 1308 branch can hide the Bluetooth row.
        final RelativeLayout BluetoothSwitchRelativeLayout = (RelativeLayout) popupView.findViewById(com.privovik.aiday.R.id.BluetoothSwitchRelativeLayout);
        final CheckBox BluetoothSwitchButton = (CheckBox) popupView.findViewById(com.privovik.aiday.R.id.BluetoothSwitchButton);
        LowBatterySwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    // A checked box stores "1" and an unchecked one stores "0". The same rule
                    // holds for the off and Bluetooth switches below.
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
                        // The 1503 buttons give "1" and "2".
                        ActivitySetting.setOrder1503Value(ActivitySetting.this, "1");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_1503_RadioButton2:
                        ActivitySetting.setOrder1503Value(ActivitySetting.this, "2");
                        break;
                }
            }
        });
        RelativeLayout OrderSet_1510_RelativeLayout = (RelativeLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1510_RelativeLayout);
        // The single text for 1510, trimmed and required on confirm.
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
                        // The 2008 buttons give "1" to "3".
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
        OrderSet_1515_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_1515_RadioButton1:
                        // These are kept as text, so "00", "01" and "FF" are sent exactly as
                        // written.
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
        OrderSet_1601_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.privovik.aiday.R.id.OrderSet_1601_RadioButton1:
                        // 1601 sends the text "ON" or "OFF".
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
                        // The 1705 buttons give "0" to "2".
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
        // The 2203 checkboxes are read directly on confirm, each as "1" when checked and "0" when
        // not.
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
                        // The 2402 buttons give "1" and "2".
                        ActivitySetting.setOrder2402Value(ActivitySetting.this, "1");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_2402_RadioButton2:
                        ActivitySetting.setOrder2402Value(ActivitySetting.this, "2");
                        break;
                }
            }
        });
        LinearLayout OrderSet_008081_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_008081_LinearLayout);
        // Five numbers shared by 0080 and 0081, sent comma-joined with empty fields included.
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
                        // The 8001 type buttons give "1" to "4". The confirm sends nothing while
                        // the type is still "-1".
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
        // Shared by 0084 and 1318. The text is sent untrimmed.
        final EditText OrderSet_0084_EditText = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_0084_EditText);
        LinearLayout OrderSet_8007_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8007_LinearLayout);
        // The password and two numbers for 8007, all trimmed into the SMS text.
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
                        // The 8005 buttons choose between two fixed SMS texts: "0" for the first
                        // and "1" for the second.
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
                        // The 8006 buttons choose between two fixed SMS texts in the same way.
                        ActivitySetting.setOrder8006Value(ActivitySetting.this, "0");
                        break;
                    case com.privovik.aiday.R.id.OrderSet_8006_RadioButton2:
                        ActivitySetting.setOrder8006Value(ActivitySetting.this, "1");
                        break;
                }
            }
        });
        LinearLayout OrderSet_8008_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8008_LinearLayout);
        // The old and new passwords for 8008, both trimmed into the SMS text.
        final EditText OrderSet_8008_Old_Password = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8008_Old_Password);
        final EditText OrderSet_8008_New_Password = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_8008_New_Password);
        LinearLayout OrderSet_1806_LinearLayout = (LinearLayout) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1806_LinearLayout);
        // The step and weight fields for 1806, sent with the checkbox switch as the third part.
        final EditText OrderSet_1806_Step_EditText = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1806_Step_EditText);
        final EditText OrderSet_1806_Weight_EditText = (EditText) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1806_Weight_EditText);
        CheckBox OrderSet_1806_CheckBox = (CheckBox) popupView.findViewById(com.privovik.aiday.R.id.OrderSet_1806_CheckBox);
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
        // 1806 is tested in its own if, outside the chain below. Its itemValue is
        // "step,weight,switch", so "70,60,1" fills 70 and 60 and checks the box, and each part has
        // its own try so a short value fills only what exists.
        if ("1806".equals(itemCode)) {
            OrderSet_1806_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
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
                    // Checking the box here fires its listener, so order1806Switch also becomes
                    // "1".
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
        // From here on, one branch per code makes its controls visible and fills them from
        // itemValue, the entry's CmdValue. A code with no branch shows only the title and buttons.
        if ("0001".equals(itemCode)) {
            OrderSet_0001_LinearLayout.setVisibility(View.VISIBLE);
            // Three comma-separated numbers. A value with fewer parts fills the first fields, and
            // the exception from the missing part stops the rest.
            if ("".equals(itemValue)) {
                SOSOne.setText("");
                SOSTwo.setText("");
                SOSThree.setText("");
            } else {
                try {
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
                    // Only three parts are read here. 0112 further down uses the same fields plus
                    // a fourth.
                    String[] data = itemValue.split(",");
                    QinQingOne.setText(data[0].trim());
                    QinQingTwo.setText(data[1].trim());
                    QinQingThree.setText(data[2].trim());
                } catch (Exception e) {
                }
            }
        } else if ("0003".equals(itemCode) || "1508".equals(itemCode)) {
            if ("1508".equals(itemCode)) {
                // 1508 shares the 0003 field but gets its own hint, and its confirm adds an empty
                // check and a 6000 limit.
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
                // For 0004, a stored "1" checks the off button and "0" checks the restore button.
                // Any other value leaves both unchecked.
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
            // The stored value is copied as it stands, so an empty value leaves the field empty.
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
            // 0039 has no inputs, only a tip, and its confirm sends "".
            tips_TextView.setVisibility(View.VISIBLE);
            tips_TextView.setText(context.getResources().getString(com.privovik.aiday.R.string.OrderSet_Instant_Positioning));
        } else if ("0040".equals(itemCode)) {
            OrderSet_0040_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                // A stored "1", "2" or "3" checks a button, and its listener turns that into "60",
                // "600" or "3600".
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
                    // Unlike the names suggest, these are buttons. A stored "1" checks one-way and
                    // "0" checks two-way.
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
                // itemValue is "switch,mode". For example, "0,2" checks the box and the third mode
                // button, and both checks fire listeners, which give switch "0" and mode "2".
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
                // The stored time is shown as it is, while the confirm pads a single digit with a
                // leading zero.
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
                    // "duration,speed", with the speed in its own try so a value without a comma
                    // still fills the duration.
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
            // 0139 and 0140 start empty every time.
            OrderSet_0139_LinearLayout.setVisibility(View.VISIBLE);
        } else if ("0140".equals(itemCode)) {
            OrderSet_0140_LinearLayout.setVisibility(View.VISIBLE);
        } else if ("0048".equals(itemCode) || "1311".equals(itemCode)) {
            // 0048 and 1311 share the same tip and both send "" on confirm.
            tips_TextView.setVisibility(View.VISIBLE);
            tips_TextView.setText(context.getResources().getString(com.privovik.aiday.R.string.OrderSet_shut_down));
        } else if ("0049".equals(itemCode)) {
            OrderSet_0049_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                // "mode,interval", for example "1,15", checks the second button and shows 15.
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
                    // Each field is filled only when every field before it succeeded. "8-12,14-18"
                    // fills the first two pairs, and then the lookup of a third part throws,
                    // leaving pairs three and four empty.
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
            if (!"".equals(itemValue)) {
                // The stored value maps to a button position as follows: 0 to 0, 1 to 3, 2 to 1, 3
                // to 4, 4 to 2 and 5 to 5. The confirm applies the inverse, so a stored "1" checks
                // position 3 and is sent back as 1.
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
                try {
                    // Only the button is checked here, and the click listener does not run. A
                    // value outside "0" to "5" leaves selectedIndex as it was, and a failed lookup
                    // is caught.
                    radioButtonMap.get(selectedIndex).setChecked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("0054".equals(itemCode)) {
            OrderSet_0054_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                try {
                    // A value that is not an integer leaves the bar at its layout default.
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
            // 0066 reuses the 0009 field with the popup title as its hint, and its confirm sends
            // that same field.
            OrderSet_0009_LinearLayout.setVisibility(View.VISIBLE);
            OrderSet_0009_EditText.setHint(title);
            OrderSet_0009_EditText.setText(itemValue);
        } else if ("0071".equals(itemCode)) {
            // 0071 reuses the 0024 number field, and its confirm sends that field trimmed.
            OrderSet_0024_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                OrderSet_Monitor_number.setText(itemValue);
            }
        } else if ("0078".equals(itemCode)) {
            OrderSet_0078_LinearLayout.setVisibility(View.VISIBLE);
            if (!"".equals(itemValue)) {
                // Matches the exact texts "600" and "10" that the 0078 buttons store.
                if ("600".equals(itemValue)) {
                    OrderSet_0078_Radio1.setChecked(true);
                } else if ("10".equals(itemValue)) {
                    OrderSet_0078_Radio2.setChecked(true);
                }
            }
        } else if ("0080".equals(itemCode) || "0081".equals(itemCode)) {
            // Up to five numbers, filled one after another until a part is missing.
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
            // 0084 and 1318 share one field, filled with the stored text as it stands.
            OrderSet_0084_LinearLayout.setVisibility(View.VISIBLE);
            OrderSet_0084_EditText.setText(itemValue);
        } else if ("0112".equals(itemCode)) {
            // The 0002 group with a fourth field shown, filled from four comma-separated parts.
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
                // Only the five exact texts that the buttons store select a button.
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
                // setChecked(true) fires the button's own listener while the flag is TRUE, so it
                // stores the value and unchecks the other two.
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
                // Matches the exact texts "600", "3600" and "60" that these buttons store.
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
            // itemValue is "low,off,bluetooth", each "0" or "1". Each part has its own try, so
            // missing parts leave their switch as it was.
            OrderSet_1208_LinearLayout.setVisibility(View.VISIBLE);
            if ("1308".equals(itemCode)) {
                // 1308 has no Bluetooth row. Its confirm still sends a third switch, which stays
                // "0" unless itemValue set it.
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
                // The stored text must match "00", "01" or "FF" exactly.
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
                // The stored text must be exactly "ON" or "OFF".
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
                // Stored "1" to "3" select the three buttons.
                if ("1".equals(itemValue)) {
                    OrderSet_2008_RadioButton1.setChecked(true);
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
                // itemValue holds seven parts in send order: locate, locate interval, heartbeat
                // interval, GPS, WiFi, stranger calls and auto answer. Each has its own try, so a
                // short value fills only what exists.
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
            // 8001 starts with no type and empty fields, so the user must pick a type each time.
            OrderSet_8001_LinearLayout.setVisibility(View.VISIBLE);
        } else if ("8002".equals(itemCode)) {
            // 8002 to 8004 show only a tip. On confirm they go through callSendSms with a fixed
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
        // Cancel closes only the popup and sends nothing.
        TextView cancel_TextView = (TextView) popupView.findViewById(com.privovik.aiday.R.id.Cancel_TextView);
        cancel_TextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivitySetting.getPopupWindow(ActivitySetting.this).dismiss();
            }
        });
        TextView confirm_TextView = (TextView) popupView.findViewById(com.privovik.aiday.R.id.Confirm_TextView);
        // Confirm checks itemCode again and builds the parameter text. Network branches send the
        // CmdCode preference, which the click listener set to this same code, and then show the
        // loading dialog. The popup stays open until SendCommandTask dismisses it on success.
        confirm_TextView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if ("0001".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    // Sends "a,b,c" with each number trimmed. Empty fields give empty parts, for
                    // example "123,,".
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), SOSOne.getText().toString().trim() + "," + SOSTwo.getText().toString().trim() + "," + SOSThree.getText().toString().trim());
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0002".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), QinQingOne.getText().toString().trim() + "," + QinQingTwo.getText().toString().trim() + "," + QinQingThree.getText().toString().trim());
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0003".equals(itemCode) || "1508".equals(itemCode)) {
                    if ("1508".equals(itemCode)) {
                        // 1508 needs a non-empty number of at most 6000: 6000 is sent, while 6001
                        // gets the OrderSet_1508_Tips toast.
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
                    // With neither button checked, nothing is sent. Otherwise off sends "1" and
                    // restore sends "0".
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
                    // 0010 and 0011 send an empty parameter text.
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
                    // 0021 and 0022 send the fixed parameter texts "R7" and "A1".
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
                    // 0040 needs a button chosen in this popup, or a stored value that the
                    // pre-fill turned into one.
                    if ("-1".equals(ActivitySetting.getUploadInterval(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getUploadInterval(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0041".equals(itemCode)) {
                    if (!OrderSet_0041_CallMode_Unidirectional_RadioGroup.isChecked() && !OrderSet_0041_CallMode_Two_way_RadioGroup.isChecked()) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        // Two-way sends "0" and one-way sends "1".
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
                    // With the box checked (switch "0"), a mode is required, for example "0,1".
                    // With it unchecked, a missing mode sends "1,0", and mode 2 sends "1,2".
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
                        // Accepts 0 to 60 and pads one digit with a leading zero, so "5" is sent
                        // as "05" and "45" as "45". Values outside the range get the OrderSet_0045
                        // toast.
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
                    // Both fields are required, and the payload is "duration,speed", for example
                    // "30,80".
                    if ("".equals(OrderSet_0047_Duration.getText().toString().trim()) || "".equals(OrderSet_0047_Speed.getText().toString().trim())) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_0047_Duration.getText().toString().trim() + "," + OrderSet_0047_Speed.getText().toString().trim());
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0048".equals(itemCode) || "1311".equals(itemCode)) {
                    // 0048 and 1311 send an empty parameter text. SendCommandTask then shows
                    // OrderSet_Send for 0048 instead of the status toast.
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "");
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0049".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getOrder0049Value(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        // The interval must be given and lie from 1 to 30 inclusive. The payload is
                        // "mode,interval", for example "1,15" for the second button with interval 15.
                        if (!"".equals(OrderSet_0049_IntervalEdit.getText().toString()) && Integer.valueOf(OrderSet_0049_IntervalEdit.getText().toString()) >= 1 && Integer.valueOf(OrderSet_0049_IntervalEdit.getText().toString()) <= 30) {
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
                    ActivitySetting.setWorkTime1Valid(ActivitySetting.this, false);
                    // All four flags are cleared first, so the flags from an earlier confirm
                    // cannot add periods to this one.
                    ActivitySetting.setWorkTime2Valid(ActivitySetting.this, false);
                    ActivitySetting.setWorkTime3Valid(ActivitySetting.this, false);
                    ActivitySetting.setWorkTime4Valid(ActivitySetting.this, false);
                    // Period one is required. If either of its fields is empty, the toast shows
                    // and that period stays invalid, but later periods are still checked.
                    if (OrderSet_0051_WorkdayTime11.getText().toString().trim().length() == 0 || OrderSet_0051_WorkdayTime12.getText().toString().trim().length() == 0) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), com.privovik.aiday.R.string.app_EnterEmpte, Toast.LENGTH_SHORT).show();
                        ActivitySetting.setWorkTime1Valid(ActivitySetting.this, false);
                    } else {
                        // Hours are parsed as floats, so "8.5" passes while "25" or "-1" gets
                        // OrderSet_0051_Toast.
                        if (Float.valueOf(OrderSet_0051_WorkdayTime11.getText().toString().trim()) > 24 || Float.valueOf(OrderSet_0051_WorkdayTime11.getText().toString().trim()) < 0 || Float.valueOf(OrderSet_0051_WorkdayTime12.getText().toString().trim()) > 24 || Float.valueOf(OrderSet_0051_WorkdayTime12.getText().toString().trim()) < 0) {
                            Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), com.privovik.aiday.R.string.OrderSet_0051_Toast, Toast.LENGTH_SHORT).show();
                        } else {
                            ActivitySetting.setWorkTime1Valid(ActivitySetting.this, true);
                        }
                    }
                    // Periods two to four are checked only when both their fields are filled. A
                    // half-filled period is skipped without a toast.
                    if (OrderSet_0051_WorkdayTime21.getText().toString().trim().length() != 0 && OrderSet_0051_WorkdayTime22.getText().toString().trim().length() != 0) {
                        if (Float.valueOf(OrderSet_0051_WorkdayTime21.getText().toString().trim()) > 24 || Float.valueOf(OrderSet_0051_WorkdayTime21.getText().toString().trim()) < 0 || Float.valueOf(OrderSet_0051_WorkdayTime22.getText().toString().trim()) > 24 || Float.valueOf(OrderSet_0051_WorkdayTime22.getText().toString().trim()) < 0) {
                            Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), com.privovik.aiday.R.string.OrderSet_0051_Toast, Toast.LENGTH_SHORT).show();
                        } else {
                            ActivitySetting.setWorkTime2Valid(ActivitySetting.this, true);
                        }
                    }
                    if (OrderSet_0051_WorkdayTime31.getText().toString().trim().length() != 0 && OrderSet_0051_WorkdayTime32.getText().toString().trim().length() != 0) {
                        if (Float.valueOf(OrderSet_0051_WorkdayTime31.getText().toString().trim()) > 24 || Float.valueOf(OrderSet_0051_WorkdayTime31.getText().toString().trim()) < 0 || Float.valueOf(OrderSet_0051_WorkdayTime32.getText().toString().trim()) > 24 || Float.valueOf(OrderSet_0051_WorkdayTime32.getText().toString().trim()) < 0) {
                            Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), com.privovik.aiday.R.string.OrderSet_0051_Toast, Toast.LENGTH_SHORT).show();
                        } else {
                            ActivitySetting.setWorkTime3Valid(ActivitySetting.this, true);
                        }
                    }
                    if (OrderSet_0051_WorkdayTime41.getText().toString().trim().length() != 0 && OrderSet_0051_WorkdayTime42.getText().toString().trim().length() != 0) {
                        if (Float.valueOf(OrderSet_0051_WorkdayTime41.getText().toString().trim()) > 24 || Float.valueOf(OrderSet_0051_WorkdayTime41.getText().toString().trim()) < 0 || Float.valueOf(OrderSet_0051_WorkdayTime42.getText().toString().trim()) > 24 || Float.valueOf(OrderSet_0051_WorkdayTime42.getText().toString().trim()) < 0) {
                            Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), com.privovik.aiday.R.string.OrderSet_0051_Toast, Toast.LENGTH_SHORT).show();
                        } else {
                            ActivitySetting.setWorkTime4Valid(ActivitySetting.this, true);
                        }
                    }
                    // Each period that passed the 0..24 check adds "start-end", and every period
                    // after the first one added is preceded by a comma. Example: periods 8–12 and 14–18 give
                    // "8-12,14-18". Nothing is sent unless at least one period passed.
                    String timeTxt = "";
                    if (ActivitySetting.isWorkTime1Valid(ActivitySetting.this)) {
                        timeTxt += OrderSet_0051_WorkdayTime11.getText().toString().trim() + "-" + OrderSet_0051_WorkdayTime12.getText().toString().trim();
                    }
                    if (ActivitySetting.isWorkTime2Valid(ActivitySetting.this)) {
                        timeTxt += (timeTxt.length() == 0 ? "" : ",") + OrderSet_0051_WorkdayTime21.getText().toString().trim() + "-" + OrderSet_0051_WorkdayTime22.getText().toString().trim();
                    }
                    if (ActivitySetting.isWorkTime3Valid(ActivitySetting.this)) {
                        timeTxt += (timeTxt.length() == 0 ? "" : ",") + OrderSet_0051_WorkdayTime31.getText().toString().trim() + "-" + OrderSet_0051_WorkdayTime32.getText().toString().trim();
                    }
                    if (ActivitySetting.isWorkTime4Valid(ActivitySetting.this)) {
                        timeTxt += (timeTxt.length() == 0 ? "" : ",") + OrderSet_0051_WorkdayTime41.getText().toString().trim() + "-" + OrderSet_0051_WorkdayTime42.getText().toString().trim();
                    }
                    if (ActivitySetting.isWorkTime1Valid(ActivitySetting.this) || ActivitySetting.isWorkTime2Valid(ActivitySetting.this) || ActivitySetting.isWorkTime3Valid(ActivitySetting.this) || ActivitySetting.isWorkTime4Valid(ActivitySetting.this)) {
                        Logger.logWarning("timeTxt", timeTxt);
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), timeTxt);
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0052".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    // The value chosen with the 0052 buttons is sent as it stands.
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getOrder0052Value(ActivitySetting.this));
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0053".equals(itemCode)) {
                    if (ActivitySetting.getSelectedIndex(ActivitySetting.this) == -1) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        // The buttons are laid out in a different order than the values the device expects.
                        // The value is kept apart from selectedIndex, so a second confirm maps the same button.
                        int value = -1;
                        // Converts the button position into the device value: 0 to 0, 1 to 2, 2 to
                        // 4, 3 to 1, 4 to 3 and 5 to 5. This is the inverse of the pre-fill
                        // mapping.
                        switch (ActivitySetting.getSelectedIndex(ActivitySetting.this)) {
                            case 0:
                                value = 0;
                                break;
                            case 1:
                                value = 2;
                                break;
                            case 2:
                                value = 4;
                                break;
                            case 3:
                                value = 1;
                                break;
                            case 4:
                                value = 3;
                                break;
                            case 5:
                                value = 5;
                                break;
                        }
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), value + "");
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else if ("0054".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    // The bar position is sent as a decimal text, for example "7".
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
                    // 0066 sends the 0009 field that its pre-fill used.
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
                    // Five trimmed numbers joined by commas, empty ones included, so filling only
                    // the first gives "123,,,,". 0081 below builds the same text.
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_008081_Number1.getText().toString().trim() + "," + OrderSet_008081_Number2.getText().toString().trim() + "," + OrderSet_008081_Number3.getText().toString().trim() + "," + OrderSet_008081_Number4.getText().toString().trim() + "," + OrderSet_008081_Number5.getText().toString().trim());
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0081".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_008081_Number1.getText().toString().trim() + "," + OrderSet_008081_Number2.getText().toString().trim() + "," + OrderSet_008081_Number3.getText().toString().trim() + "," + OrderSet_008081_Number4.getText().toString().trim() + "," + OrderSet_008081_Number5.getText().toString().trim());
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("0084".equals(itemCode) || "1318".equals(itemCode)) {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    // Unlike most branches, the text is sent untrimmed.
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
                        // Sends "name,number" with both parts trimmed.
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
                    // Sends four trimmed numbers joined by commas.
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), QinQingOne.getText().toString().trim() + "," + QinQingTwo.getText().toString().trim() + "," + QinQingThree.getText().toString().trim() + "," + QinQingFour.getText().toString().trim());
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                } else if ("1012".equals(itemCode)) {
                    if ("-1".equals(ActivitySetting.getOrder1012Value(ActivitySetting.this))) {
                        Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), ActivitySetting.getContext(ActivitySetting.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        // Sends "600", "3600" or "60" from the chosen button.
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
                    // Empty input gets the app_EnterEmpte toast.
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
                        // Empty input gets the OrderSet_null toast rather than app_EnterEmpte.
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
                    // Both intervals are required. The payload keeps the 2203 order, for example
                    // "1,60,300,1,0,0,1".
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
                        // The interval texts are sent untrimmed, between the locate flag and the
                        // four checkbox flags.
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
                    // Codes 8001 to 8008 go through callSendSms with the device's SIM number instead
                    // of SendCommandTask, and this handler shows no progress dialog for them.
                    // deviceInfo must be set before confirm, because deviceSIM is read from it
                    // directly.
                    if ("1".equals(ActivitySetting.getOrder8001Value(ActivitySetting.this))) {
                        // Type "1" to "4" becomes the digit after the fixed prefix. It is followed
                        // by a comma, the trimmed name, a fixed separator and the trimmed number.
                        // With no type chosen, order8001Value stays "-1" and nothing is sent.
                        ActivitySetting.callSendSms(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u7ed0\u6835\u7d87\u93b7\ufffd1," + OrderSet_8001_FriendsName.getText().toString().trim() + "\u95bf\u71b8\u67bb\u93b7\ufffd" + OrderSet_8001_FriendsNumber.getText().toString().trim());
                    } else if ("2".equals(ActivitySetting.getOrder8001Value(ActivitySetting.this))) {
                        ActivitySetting.callSendSms(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u7ed0\u6835\u7d87\u93b7\ufffd2," + OrderSet_8001_FriendsName.getText().toString().trim() + "\u95bf\u71b8\u67bb\u93b7\ufffd" + OrderSet_8001_FriendsNumber.getText().toString().trim());
                    } else if ("3".equals(ActivitySetting.getOrder8001Value(ActivitySetting.this))) {
                        ActivitySetting.callSendSms(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u7ed0\u6835\u7d87\u93b7\ufffd3," + OrderSet_8001_FriendsName.getText().toString().trim() + "\u95bf\u71b8\u67bb\u93b7\ufffd" + OrderSet_8001_FriendsNumber.getText().toString().trim());
                    } else if ("4".equals(ActivitySetting.getOrder8001Value(ActivitySetting.this))) {
                        ActivitySetting.callSendSms(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u7ed0\u6835\u7d87\u93b7\ufffd4," + OrderSet_8001_FriendsName.getText().toString().trim() + "\u95bf\u71b8\u67bb\u93b7\ufffd" + OrderSet_8001_FriendsNumber.getText().toString().trim());
                    }
                } else if (!"1208".equals(itemCode) && !"1308".equals(itemCode)) {
                    if ("1806".equals(itemCode)) {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        // Sends "step,weight,switch", for example "70,60,1", with the two texts
                        // trimmed.
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), OrderSet_1806_Step_EditText.getText().toString().trim() + "," + OrderSet_1806_Weight_EditText.getText().toString().trim() + "," + ActivitySetting.getOrder1806Switch(ActivitySetting.this));
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    } else if ("8002".equals(itemCode)) {
                        // 8002 to 8004 send a fixed text with no input from the popup.
                        ActivitySetting.callSendSms(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u57c5\u6d7c\u6b10\u5af9");
                    } else if ("8003".equals(itemCode)) {
                        ActivitySetting.callSendSms(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9");
                    } else if ("8004".equals(itemCode)) {
                        ActivitySetting.callSendSms(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71b8\u67bb\u93b7\u8702\u7d85\u95bf\u71b8\u67bb\u93b7\ufffd");
                    } else if ("8005".equals(itemCode)) {
                        // With neither button chosen, order8005Value stays "-1" and nothing is
                        // sent. The same holds for 8006 below.
                        if ("0".equals(ActivitySetting.getOrder8005Value(ActivitySetting.this))) {
                            ActivitySetting.callSendSms(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "GPRS\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9");
                        } else if ("1".equals(ActivitySetting.getOrder8005Value(ActivitySetting.this))) {
                            ActivitySetting.callSendSms(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "GPRS\u95bf\u71b8\u57c5\u951d\u5fd4\u5af9");
                        }
                    } else if ("8006".equals(itemCode)) {
                        if ("0".equals(ActivitySetting.getOrder8006Value(ActivitySetting.this))) {
                            ActivitySetting.callSendSms(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9");
                        } else if ("1".equals(ActivitySetting.getOrder8006Value(ActivitySetting.this))) {
                            ActivitySetting.callSendSms(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71b8\u57c5\u951d\u5fd4\u5af9");
                        }
                    } else if ("8007".equals(itemCode)) {
                        // The password and the two numbers are trimmed and joined with fixed
                        // separators after a fixed prefix.
                        ActivitySetting.callSendSms(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u78e5\u93b6\u3089\u6553\u9353\u5321\u7d87\u93b7\ufffd" + OrderSet_8007_Password.getText().toString().trim() + "\u95bf\u71b8\u67bb\u93b7\ufffd" + OrderSet_8007_Number1.getText().toString().trim() + "\u95bf\u71b8\u67bb\u93b7\ufffd" + OrderSet_8007_Number2.getText().toString().trim());
                    } else if ("8008".equals(itemCode)) {
                        // The old and new passwords are trimmed and placed after a fixed prefix,
                        // with a fixed separator between them.
                        ActivitySetting.callSendSms(ActivitySetting.this, ActivitySetting.getDeviceInfo(ActivitySetting.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71ba\u6f7e\u93c0\u7678\u7d87\u93b7\ufffd" + OrderSet_8008_Old_Password.getText().toString().trim() + "\u95bf\u71b8\u67bb\u93b7\ufffd" + OrderSet_8008_New_Password.getText().toString().trim());
                    } else {
                        ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                        // Any other code sends an empty parameter text, for example 0031, which
                        // has no pre-fill branch and shows only the title.
                        ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), "");
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                } else {
                    ActivitySetting.setCommandTask(ActivitySetting.this, new SendCommandTask());
                    // Sends the three switches as "low,off,bluetooth", for example "1,1,0".
                    ActivitySetting.getCommandTask(ActivitySetting.this).executeOnExecutor(Executors.newCachedThreadPool(), ActivitySetting.getPrefs(ActivitySetting.this).getString("CmdCode", ""), ActivitySetting.getLowBatterySwitch(ActivitySetting.this) + "," + ActivitySetting.getOffSwitch(ActivitySetting.this) + "," + ActivitySetting.getBluetoothSwitch(ActivitySetting.this));
                    ActivitySetting.getDialog(ActivitySetting.this).show();
                }
            }
        });
        // Created focusable so the EditTexts can take input and the keyboard can appear.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touches outside the popup and the back key can
        // close it, which setOutsideTouchable relies on.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Resize the popup when the soft keyboard is shown
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Centred on the screen. The anchor view only supplies the window to attach to.
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // update() is skipped on API level 24 only.
        if (Build.VERSION.SDK_INT != 24) {
            popupWindow.update();
        }
    }

    /**
     * Set each time showOrderSettingDialog runs, so the time-picker and confirm listeners reach
     * the views of the latest popup.
     */
    public TextView Period1StarTime_TextView;
    public TextView Period1EndTime_TextView;
    public TextView Period2StarTime_TextView;
    public TextView Period2EndTime_TextView;
    public TextView anchorTextView;
    /**
     * Checked and cancelled by the loading dialog's cancel listener when it is not null.
     */
    public LoadingTask loadingTask;
    public SendCommandClient sendCommandClient;
    public RemoveDeviceTask backgroundTaskImpl;
    public Dialog loadingDialog;
    /**
     * The Code of the most recently tapped entry, set through accessSetCommandCode before a popup
     * opens.
     */
    public String orderSetKey = "";
    /**
     * The SMSContent of the most recently tapped entry. The settings popup formats it with the
     * entered values or sends it as it is.
     */
    public String orderSetCMD = "";
    /**
     * "-1" until a button is chosen in the 8015 popup, then the value in seconds: "600", "3600" or
     * "60".
     */
    public String orderSetChoice1 = "-1";
    public String orderSetChoice2 = "-1";
    public String orderSetChoice3 = "-1";
    public String orderSetChoice4 = "-1";

    /**
     * An AsyncTask whose background step returns null and which defines no result handling. The
     * loading dialog's cancel listener cancels it when loadingTask is set.
     */
    public class LoadingTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            return null;
        }
    }

    /**
     * The built dialog is kept in unbindDialog. Confirm starts the share task and then shows the
     * dialog from getDialog. Cancel only closes this dialog.
     */
    public void showUnbindDialog(String message) {
        // Built on the activity context held in the context field.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.Product_Unbind)
                .setMessage(message)
                .setNegativeButton(getText(R.string.app_Cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel closes only this confirmation, and no task is started.
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                })
                .setPositiveButton(getText(R.string.app_Confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The unbind request starts first, then the loading dialog shows.
                        // RemoveDeviceTask dismisses the loading dialog on every result, and this
                        // dialog as well on success.
                        startShareTask();
                        ActivitySetting.getDialog(ActivitySetting.this).show();
                    }
                });
        // Stored in unbindDialog so the task can reach it after the request finishes.
        unbindDialog = builder.create();
        unbindDialog.show();
    }
    /**
     * Builds the popup for the SMS commands 8009 to 8018 from the same layout that showOrderDialog
     * uses. For 8012 to 8015, it pre-fills from the preference "<DeviceID><orderSetKey>", and on
     * confirm it saves the input back under that key and sends orderSetCMD, formatted with the
     * input, to the SIM stored in preferences. The other codes send orderSetCMD unchanged.
     */
    public final void showOrderSettingDialog(String title)
    {
        // Reset so a value in seconds from an earlier 8015 popup is not sent by this one.
        orderSetChoice1 = "-1";
        // The key joins the device ID and the code as text, so device 42 and code "8014" give
        // "428014". A missing value means no pre-fill.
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
        // The twenty number fields for 8013, filled from and saved to twenty comma-separated
        // parts.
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
        // Stored in fields rather than locals, so their click listeners and the confirm reach them
        // through the static accessors.
        Period1StarTime_TextView = (TextView) mRelayoutView.findViewById(R.id.Period1StarTime_TextView);
        Period1StarTime_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the picker at the view's current "HH:mm", or at the current time when the
                // view is empty. The chosen time is written back into this view.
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
                        // Stores the value in seconds in orderSetChoice1, and the 8015 confirm
                        // sends it divided by 60.
                        ActivitySetting.setOrderSetChoice(ActivitySetting.this, "600");
                        ActivitySetting.setRadioEnabled(ActivitySetting.this, Boolean.FALSE);
                        OrderSet_1012_RadioButton2.setChecked(false);
                        OrderSet_1012_RadioButton3.setChecked(false);
                        ActivitySetting.setRadioEnabled(ActivitySetting.this, Boolean.TRUE);
                        Logger.logDebug("HttpURLConnection", "OrderSet_1012_RadioGroupType="+ActivitySetting.getOrderSetChoice(ActivitySetting.this));
                    }else{
                        // Unchecking a button by hand re-checks it, the same rule as in
                        // showOrderDialog.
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
                        Logger.logDebug("HttpURLConnection", "OrderSet_1012_RadioGroupType="+ActivitySetting.getOrderSetChoice(ActivitySetting.this));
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
                        Logger.logDebug("HttpURLConnection", "OrderSet_1012_RadioGroupType="+ActivitySetting.getOrderSetChoice(ActivitySetting.this));
                    }else{
                        OrderSet_1012_RadioButton3.setChecked(true);
                    }
                }
            }
        });

        // Two numbers are shown in the first two 0002 fields, with the third hidden. split with
        // limit -1 keeps a trailing empty part, so "111," gives "111" and "".
        if ("8012".equals(orderSetKey)) {
            OrderSet_0002_LinearLayout.setVisibility(View.VISIBLE);
            QinQingThree.setVisibility(View.GONE);
            if(!orderSetValue.equals("")) {
                String[] orderValue = orderSetValue.split(",", -1);
                QinQingOne.setText(orderValue[0]);
                try {
                    QinQingTwo.setText(orderValue[1]);
                } catch (Exception e) {
                }
            }

        }else if("8013".equals(orderSetKey)){

            OrderSet_8013_LinearLayout.setVisibility(View.VISIBLE);
            if(!orderSetValue.equals("")) {
                // The confirm saves all twenty fields joined by commas, empty ones included. split
                // with limit -1 keeps those empty parts, so a saved value splits back into twenty
                // entries.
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
                // 8014 is saved only after all four times are filled, so a saved value holds four
                // "HH:mm" parts, for example "08:00,12:00,14:00,18:00".
                String[] orderValue = orderSetValue.split(",");
                Period1StarTime_TextView.setText(orderValue[0]);
                Period1EndTime_TextView.setText(orderValue[1]);
                Period2StarTime_TextView.setText(orderValue[2]);
                Period2EndTime_TextView.setText(orderValue[3]);
            }

        }else if("8015".equals(orderSetKey)){

            // 8015 reuses the 1012 button group and its three values in seconds.
            OrderSet_1012_LinearLayout.setVisibility(View.VISIBLE);
            if(!orderSetValue.equals("")) {
                // Checking a button here fires its listener while the flag is TRUE, so
                // orderSetChoice1 takes the saved value, and a confirm without changes sends it
                // again.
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

                // The SIM is read from preferences at confirm time. An empty SIM opens the SIM
                // prompt instead of sending, and nothing is saved.
                if(ActivitySetting.getPrefs(ActivitySetting.this).getString("SIM","").equals("")){
                    // showPopupWindow builds a new popup and stores it in popupWindow, so later
                    // dismiss calls act on that prompt.
                    showPopupWindow(ActivitySetting.this.getResources().getString(R.string.HomeMainFragment_SIM_Null),"SIM");
                }else{
                    if("8012".equals(ActivitySetting.getOrderSetKey(ActivitySetting.this))) {
                        // Saves "first,second" under "<DeviceID>8012" before sending, so the next
                        // popup shows this input even if the SMS then fails.
                        ActivitySetting.getPrefs(ActivitySetting.this).edit().putString(ActivitySetting.getPrefs(ActivitySetting.this).getInt("DeviceID", -1) + ActivitySetting.getOrderSetKey(ActivitySetting.this), QinQingOne.getText().toString() + "," + QinQingTwo.getText().toString()).commit();
                        // String.format fills the placeholders in orderSetCMD in order. The
                        // entry's SMSContent must not hold more placeholders than the values
                        // passed, or String.format throws.
                        String command = String.format(ActivitySetting.getOrderSetCMD(ActivitySetting.this), QinQingOne.getText().toString(), QinQingTwo.getText().toString());
                        ActivitySetting.callSendSms(ActivitySetting.this, ActivitySetting.getPrefs(ActivitySetting.this).getString("SIM", ""), command);
                    }else if("8013".equals(ActivitySetting.getOrderSetKey(ActivitySetting.this))) {
                        ActivitySetting.getPrefs(ActivitySetting.this).edit().putString(ActivitySetting.getPrefs(ActivitySetting.this).getInt("DeviceID", -1) + ActivitySetting.getOrderSetKey(ActivitySetting.this),
                                OrderSet_8013_Number1.getText().toString() + "," + OrderSet_8013_Number2.getText().toString() + "," + OrderSet_8013_Number3.getText().toString() +
                                        "," + OrderSet_8013_Number4.getText().toString() + "," + OrderSet_8013_Number5.getText().toString() + "," + OrderSet_8013_Number6.getText().toString() +
                                        "," + OrderSet_8013_Number7.getText().toString() + "," + OrderSet_8013_Number8.getText().toString() + "," + OrderSet_8013_Number9.getText().toString() +
                                        "," + OrderSet_8013_Number10.getText().toString()+ "," + OrderSet_8013_Number11.getText().toString() + "," + OrderSet_8013_Number12.getText().toString() +
                                        "," + OrderSet_8013_Number13.getText().toString() + "," + OrderSet_8013_Number14.getText().toString() + "," + OrderSet_8013_Number15.getText().toString() +
                                        "," + OrderSet_8013_Number16.getText().toString() + "," + OrderSet_8013_Number17.getText().toString() + "," + OrderSet_8013_Number18.getText().toString() +
                                        "," + OrderSet_8013_Number19.getText().toString() + "," + OrderSet_8013_Number20.getText().toString()).commit();
                        // Passes the twenty fields in order as the format arguments.
                        String command = String.format(ActivitySetting.getOrderSetCMD(ActivitySetting.this), OrderSet_8013_Number1.getText().toString(), OrderSet_8013_Number2.getText().toString(), OrderSet_8013_Number3.getText().toString(),
                                OrderSet_8013_Number4.getText().toString(), OrderSet_8013_Number5.getText().toString(), OrderSet_8013_Number6.getText().toString(),
                                OrderSet_8013_Number7.getText().toString(), OrderSet_8013_Number8.getText().toString(), OrderSet_8013_Number9.getText().toString(),
                                OrderSet_8013_Number10.getText().toString(), OrderSet_8013_Number11.getText().toString(), OrderSet_8013_Number12.getText().toString(),
                                OrderSet_8013_Number13.getText().toString(), OrderSet_8013_Number14.getText().toString(), OrderSet_8013_Number15.getText().toString(),
                                OrderSet_8013_Number16.getText().toString(), OrderSet_8013_Number17.getText().toString(), OrderSet_8013_Number18.getText().toString(),
                                OrderSet_8013_Number19.getText().toString(), OrderSet_8013_Number20.getText().toString());
                        ActivitySetting.callSendSms(ActivitySetting.this, ActivitySetting.getPrefs(ActivitySetting.this).getString("SIM", ""), command);
                    }else if("8014".equals(ActivitySetting.getOrderSetKey(ActivitySetting.this))) {
                        // All four times must be set. Otherwise the OrderSet_8014_PeriodTips toast
                        // shows, and nothing is saved or sent.
                        if(ActivitySetting.getPeriod1StarTimeTextView(ActivitySetting.this).getText().toString().equals("")||ActivitySetting.getPeriod1EndTimeTextView(ActivitySetting.this).getText().toString().equals("")
                                ||ActivitySetting.getPeriod2StarTimeTextView(ActivitySetting.this).getText().toString().equals("")||ActivitySetting.getPeriod2EndTimeTextView(ActivitySetting.this).getText().toString().equals("")){
                            Toast.makeText(ActivitySetting.getContext(ActivitySetting.this), R.string.OrderSet_8014_PeriodTips, Toast.LENGTH_SHORT).show();
                        }else {
                            ActivitySetting.getPrefs(ActivitySetting.this).edit().putString(ActivitySetting.getPrefs(ActivitySetting.this).getInt("DeviceID", -1) + ActivitySetting.getOrderSetKey(ActivitySetting.this),
                                    ActivitySetting.getPeriod1StarTimeTextView(ActivitySetting.this).getText().toString() + "," + ActivitySetting.getPeriod1EndTimeTextView(ActivitySetting.this).getText().toString() + "," + ActivitySetting.getPeriod2StarTimeTextView(ActivitySetting.this).getText().toString() +
                                            "," + ActivitySetting.getPeriod2EndTimeTextView(ActivitySetting.this).getText().toString()).commit();
                            String command = String.format(ActivitySetting.getOrderSetCMD(ActivitySetting.this), ActivitySetting.getPeriod1StarTimeTextView(ActivitySetting.this).getText().toString(), ActivitySetting.getPeriod1EndTimeTextView(ActivitySetting.this).getText().toString(),
                                    ActivitySetting.getPeriod2StarTimeTextView(ActivitySetting.this).getText().toString(), ActivitySetting.getPeriod2EndTimeTextView(ActivitySetting.this).getText().toString());
                            ActivitySetting.callSendSms(ActivitySetting.this, ActivitySetting.getPrefs(ActivitySetting.this).getString("SIM", ""), command);
                        }
                    }else if("8015".equals(ActivitySetting.getOrderSetKey(ActivitySetting.this))) {
                        if("-1".equals(ActivitySetting.getOrderSetChoice(ActivitySetting.this))){
                            Toast.makeText(ActivitySetting.getContext(ActivitySetting.this),ActivitySetting.getContext(ActivitySetting.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                        }else{
                            ActivitySetting.getPrefs(ActivitySetting.this).edit().putString(ActivitySetting.getPrefs(ActivitySetting.this).getInt("DeviceID", -1) + ActivitySetting.getOrderSetKey(ActivitySetting.this),ActivitySetting.getOrderSetChoice(ActivitySetting.this)).commit();
                            // The stored choice is in seconds, and the SMS takes it divided by 60:
                            // "600" sends "10", "3600" sends "60" and "60" sends "1".
                            String command = String.format(ActivitySetting.getOrderSetCMD(ActivitySetting.this), ""+(Integer.valueOf(ActivitySetting.getOrderSetChoice(ActivitySetting.this))/60));
                            ActivitySetting.callSendSms(ActivitySetting.this, ActivitySetting.getPrefs(ActivitySetting.this).getString("SIM", ""), command);
                        }
                    }else {
                        // Codes 8009 to 8011 and 8016 to 8018 send orderSetCMD unchanged, with no
                        // input read and nothing saved.
                        ActivitySetting.callSendSms(ActivitySetting.this, ActivitySetting.getPrefs(ActivitySetting.this).getString("SIM", ""), ActivitySetting.getOrderSetCMD(ActivitySetting.this));
                    }
                }
            }
        });
        TextView Cancel_TextView = (TextView) mRelayoutView.findViewById(R.id.Cancel_TextView);
        Cancel_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the popup that popupWindow points to at click time.
                ActivitySetting.getPopupWindow(ActivitySetting.this).dismiss();
            }
        });

        // Replaces popupWindow with this popup, so the receiver and the cancel button act on it.
        popupWindow = new PopupWindow(mRelayoutView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true); // 设置PopupWindow可触摸
        popupWindow.setOutsideTouchable(true); // 设置非PopupWindow区域可触摸
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Centred against anchorTextView, which initViews set to the title view.
        popupWindow.showAtLocation(anchorTextView, Gravity.CENTER,  0, 0);
        if (android.os.Build.VERSION.SDK_INT != 24) {
            popupWindow.update();
        }
    }

    public String choice28 = "-1";

    public String choice1 = "-1";
    public String choice4 = "-1";
    public String choice7 = "-1";
    public String choice8 = "-1";
    public String choice9 = "-1";


    /**
     * Sends sContent to sPhoneNumber through the default SmsManager with a SENT_SMS_ACTION
     * PendingIntent, which sentSmsReceiver turns into a toast. No delivery intent is passed, so
     * only the send result is reported.
     */
    public final void sendSms(String sPhoneNumber, String sContent) {

        Logger.logDebug("HttpURLConnection", "SMS_Content=" + sContent);
        String SENT_SMS_ACTION = "SENT_SMS_ACTION";
        SmsManager smsManager = SmsManager.getDefault();
        Intent sentIntent = new Intent(SENT_SMS_ACTION);
        // The same PendingIntent is attached to every part, so each part reports to the same
        // receiver.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent, 0);
        // Texts longer than 70 characters, the single-message limit for text in the 16-bit SMS
        // encoding, are split by divideMessage, and each part is sent on its own.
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
     * Runs one command on a background thread. params[0] is the command code and params[1] the
     * parameter text, for example ("0042", "1"). Each instance runs only once, so callers create a
     * new one for every send.
     */
    public class SendCommandTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... params) {

            // Writes into the shared sendCommand and helper, which onPostExecute reads back, so
            // only one send should be in flight at a time.
            sendCommand.CmdCode = params[0];
            sendCommand.Params = params[1];
            helper = new SendCommandClient();
            Logger.logDebug("jiapeihui", "--CommandListActivity---" + sendCommand.toString());
            // The response text goes to onPostExecute, which treats the exact text "NetworkError"
            // as a failed request.
            return helper.fetchSendCommand(sendCommand);

        }

        @Override
        public void onPostExecute(String result) {

            Logger.logDebug("jiapeihui", "---result--" + result);
            // Any other text counts as a server reply, and its status code is read from the same
            // helper.
            if (!result.equals("NetworkError")) {

                // statusCodeDefault and statusCode1803 count as sent: the entries are updated and
                // the popup closes. The other codes only show their toast and leave the popup open
                // for another try.
                int statusCode = helper.parseStatusCode();
                if (statusCode == AppConstants.statusCodeDefault
                        || statusCode == AppConstants.statusCode1803) {


                    // Every entry with the sent Code takes the sent parameters as its CmdValue, so
                    // reopening it pre-fills what was sent. For example, sending "1,15" for 0049
                    // sets that entry's CmdValue to "1,15".
                    for (int i = 0; i < commandList.size(); i++) {
                        if (sendCommand.CmdCode.equals(commandList.get(i).Code)) {
                            commandList.get(i).CmdValue = sendCommand.Params;
                            Logger.logDebug("Select", "i=" + i + ",CmdValue=" + sendCommand.Params);
                        }

                    }


                    // For orderSetKey "0048", OrderSet_Send is shown instead of the
                    // status-specific toast.
                    if (orderSetKey.equals("0048")) {
                        Toast.makeText(context, context.getResources().getString(R.string.OrderSet_Send), Toast.LENGTH_LONG).show();


                    } else {
                        if (statusCode == AppConstants.statusCodeDefault) {
                            Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                        } else if (statusCode == AppConstants.statusCode1803) {
                            Toast.makeText(context, context.getResources().getString(R.string.app_State_1803), Toast.LENGTH_SHORT).show();

                        }
                    }


                    // The list is refreshed after the CmdValue changes, and then the popup that
                    // popupWindow points to is closed.
                    adapter.notifyDataSetChanged();
                    popupWindow.dismiss();

                } else if (statusCode == AppConstants.statusCode5) {

                    Toast.makeText(context, context.getResources().getString(R.string.app_State_5), Toast.LENGTH_SHORT).show();

                } else if (statusCode == AppConstants.statusCode6) {

                    Toast.makeText(context, context.getResources().getString(R.string.app_State_6), Toast.LENGTH_SHORT).show();


                } else if (statusCode == AppConstants.statusCode1800) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();

                } else if (statusCode == AppConstants.statusCode1801) {

                    // For 0048, status 1801 also shows OrderSet_Send and closes the popup. Other
                    // codes only get the app_State_1801 toast.
                    if (orderSetKey.equals("0048")) {
                        Toast.makeText(context, context.getResources().getString(R.string.OrderSet_Send), Toast.LENGTH_LONG).show();

                        popupWindow.dismiss();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
                    }

                } else if (statusCode == AppConstants.statusCode1802) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();


                } else {

                    // Any status not listed above gets the generic OrderSet_SendFailure toast.
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
                }


            } else {

                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }

            // The loading dialog is dismissed on every path that reaches onPostExecute.
            dialog.dismiss();

        }
    }

    /**
     * A DialogFragment that shows a TimePickerDialog at hour and minute and writes the chosen time
     * into timeView as "HH:mm".
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        public int minute;
        public int hour;
        public TextView timeView;

        /**
         * The framework re-creates fragments through the public no-argument constructor. A
         * fragment created that way has hour and minute 0 and no timeView.
         */
        public TimePickerFragment() {
        }

        public TimePickerFragment(int hour, int minute, TextView timeView) {
            this.hour = hour;
            this.minute = minute;
            this.timeView = timeView;

        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // The last argument, true, selects 24-hour display, which matches the "HH:mm" text
            // written back.
            return new TimePickerDialog(getActivity(), this, hour, minute, true);
        }


        @Override
        public void onTimeSet(TimePicker view, int hoursValue, int minutesValue) {

            String hourString = "";
            String minuteString = "";

            // Hours and minutes below 10 get a leading zero, so 9 and 5 give "09:05".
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

            // Without a view, as after re-creation by the system, the chosen time is dropped.
            if (timeView != null)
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

    /**
     * Shows a prompt popup with a title and two buttons, replacing popupWindow. On confirm, "SIM"
     * records DeviceInformationFormMark as "ProductFunction" and opens DeviceInformationActivity,
     * "MainPhone" opens CommandListActivity, and any other type leaves the popup open. Cancel
     * closes it.
     */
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
                // Dismisses popupWindow as it is at click time, which is this prompt unless
                // another popup has been built since.
                popupWindow.dismiss();
            }
        });


        TextView Confirm_TextView = (TextView) customView.findViewById(R.id.Confirm_TextView);
        Confirm_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {




                if (type.equals("SIM")) {

                    // The mark is written with commit before the next screen opens.
                    prefs.edit().putString("DeviceInformationFormMark", "ProductFunction").commit();
                    AppUtils.openActivity(context, DeviceInformationActivity.class);

                    popupWindow.dismiss();
                } else if (type.equals("MainPhone")) {

                    // The "MainPhone" type opens the command list screen and closes the prompt.
                    AppUtils.openActivity(context, CommandListActivity.class);
                    popupWindow.dismiss();
                }
            }
        });


        // Like the other popups, it is focusable, has a background drawable and closes on outside
        // touches.
        popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //使其聚集
        popupWindow.setFocusable(true);
        //设置允许在外点击消失
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        //showAtLocation() 方法  又两个 属性 PopupWindow, 和  Gravity
        //popupWindow相对于整个屏幕的重力，PopupWindow接下来x，y，根据位置填写自己想要的x,y
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        // Build.VERSION_CODES.N is API level 24, the same level on which the other popups skip
        // update().
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            popupWindow.update();
        }

    }

    /**
     * Opens TimePickerFragment at the time in data, given as "HH:mm", or at the current local time
     * when data is empty. The fragment writes the result into timeView.
     */
    public void showTimePicker(String data, TextView timeView) {

        DialogFragment newFragment = null;

        // An empty view, as in a new 8014 popup, starts the picker at the current hour and minute.
        if (data.equals("")) {

            Time t = new Time();
            t.setToNow();

            int hour = t.hour;
            int min = t.minute;

            newFragment = new TimePickerFragment(hour, min, timeView);
            newFragment.show(getFragmentManager(), "startTimePickerFragment");

        } else {

            // data must be "HH:mm" as written by TimePickerFragment or loaded from a saved 8014
            // value, so "07:30" gives 7 and 30.
            int hours = Integer.valueOf(data.split(":")[0]);
            int minutes = Integer.valueOf(data.split(":")[1]);

            newFragment = new TimePickerFragment(hours, minutes, timeView);
            newFragment.show(getFragmentManager(), "startTimePickerFragment");
        }

    }






    /**
     * Posts shareListModel. Result code 0 means the unbind succeeded.
     */
    public class RemoveDeviceTask extends AsyncTask<String, String, String> {

        /**
         * Creates a new RemoveShareApi, kept in requestHelper for onPostExecute, and posts
         * shareListModel, which startShareTask filled just before.
         */
        @Override
        public String doInBackground(String... params) {


            requestHelper = new RemoveShareApi();

            return requestHelper.postRemoveShare(shareListModel);

        }

        @Override
        public void onPostExecute(String result) {

            // The exact text "NetworkError" means the request failed before a reply arrived.
            if (!result.equals("NetworkError")) {

                // Only statusCodeDefault counts as success. Any other result code shows
                // app_OperationFailed and sets no flag.
                if (requestHelper.parseResultCode() == AppConstants.statusCodeDefault) {

                    // The isRemoveDevice flag and the unbindDialog dismissal happen only on
                    // success. apply() writes in the background.
                    prefs.edit().putBoolean("isRemoveDevice", true).apply();
                    // The unbind dialog is dismissed after the success toast.
                    Toast.makeText(context, context.getResources().getString(R.string.Product_Unbind_Success), Toast.LENGTH_SHORT).show();
                    unbindDialog.dismiss();

                } else {

                    Toast.makeText(context, context.getResources().getString(R.string.app_OperationFailed), Toast.LENGTH_SHORT).show();
                }


            } else {

                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();

            }
            // The loading dialog is dismissed on every path that reaches onPostExecute.
            dialog.dismiss();


        }
    }


}
