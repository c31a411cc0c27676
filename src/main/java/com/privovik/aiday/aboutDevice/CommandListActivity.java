/*
 * Shows a device's command list and lets the user set up and send one command. initViews fills the
 * request models from SharedPreferences. It then shows the cached list for the current DeviceID,
 * or starts CommandListTask if there is no cache; onResume starts another load. A tap stores the
 * item's code and value in preferences, then opens another screen, builds a popup through
 * showOrderSetDialog or showSettingDialog, or shows a toast. Popup confirm handlers either run
 * SendCommandTask with a code and a parameter string, or text the device's SIM number through
 * sendSms. The popupWindow field holds the latest popup, and showOrderSetDialog resets the
 * per-command selection fields each time it runs.
 */
package com.privovik.aiday.aboutDevice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;


import app.adapter.CommandListAdapter;
import app.network.request.CommandListApi;
import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.CommandListModel;
import com.privovik.Model.CommandListRequestModel;
import com.privovik.Model.DeviceDetailInfoModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.aiday.addDevice.LanguageAndTimeZoneActivity;
import com.privovik.aiday.addDevice.PhoneBookListActivity;
import com.privovik.aiday.addDevice.SOS_Family_NumberActivity;
import com.privovik.aiday.addDevice.StealthPeriodListActivity;
import com.privovik.aiday.unuse.PositionRegularlyActivity;
import com.privovik.aiday.unuse.RewardSafflowerActivity;
import com.privovik.aiday.unuse.RingtoneActivity;
import com.privovik.custom.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class CommandListActivity extends BaseActivity {

    /**
     * The activity itself, assigned in initViews before the loading dialog and adapter are built.
     * The listeners and both tasks read it through getContext or getActivityContext for toasts,
     * string resources and opening other screens.
     */
    public Context context;

    /**
     * Of these views, showSettingDialog binds commandText, period1EndTime, period2StartTime and
     * period2EndTime to the four time fields of the 8014 section. commandText holds the first
     * period's start time, and each field opens showTimePicker seeded with its own current text.
     */
    public TextView title, period1StartTime, period1EndTime, period2StartTime, period2EndTime, commandText;
    public ImageView imageView;

    /**
     * Holds whichever popup was built last: showOrderSetDialog, showSettingDialog and
     * showCommandPopup each assign a new PopupWindow here. Cancel buttons, sentReceiver and
     * SendCommandTask dismiss through this field, so they always close the newest popup, not the
     * one that started the send.
     */
    public PopupWindow popupWindow;
    /**
     * The "globalvariable" preference file. Keys used here are DeviceID, Access_Token, TypeValue,
     * SIM, NickName, Name, CmdCode and CommandName. Per-item values sit under "<code>CmdValue",
     * the cached list under "<DeviceID>CommandListString", and SMS settings under
     * "<DeviceID><code>".
     */
    public SharedPreferences preferences;

    /**
     * The adapter's backing list. Every adapter built in this class gets this same object, so
     * clearing or filling it and then calling notifyDataSetChanged updates the list view.
     * SendCommandTask also writes a successfully sent value into the matching item's CmdValue, so
     * the next tap prefills it.
     */
    public List<CommandListModel> commandList;
    /**
     * Parser and client for the command list. The instance made in initViews parses the cached
     * text. CommandListTask replaces it before each request, and its onPostExecute reads the
     * status, items and raw text from that replacement.
     */
    public CommandListApi commandListApi;
    /**
     * Pull-to-refresh list. Its refresh gesture cancels and replaces the load task, and every
     * CommandListTask ends by calling onRefreshComplete on it, even when no refresh was in
     * progress.
     */
    public PullToRefreshListView listView;
    public CommandListAdapter adapter;
    /**
     * The load task started last. The refresh listener cancels it before making a new one, the
     * loading dialog's cancel listener cancels it, and onDestroy cancels it if it is not already
     * cancelled.
     */
    public CommandListTask commandListTask;

    /**
     * Only deviceSIM is used. It is read from the "SIM" preference in initViews and again in each
     * onResume. An empty value stops codes 8001 to 8008 at the item click; otherwise it is the
     * number the showOrderSetDialog SMS branches text.
     */
    public DeviceDetailInfoModel deviceInfo;

    /**
     * Request body for network sends. DeviceId, DeviceModel and Token are filled once in
     * initViews. SendCommandTask overwrites CmdCode and Params before each send and reads them
     * back after the reply, to find and update the sent item.
     */
    public SendCommandModel sendCommandModel;
    /**
     * Request body for the list load, holding only DeviceId and Token. It is built once in
     * initViews and reused unchanged by every CommandListTask.
     */
    public CommandListRequestModel requestModel;
    /**
     * The send task started last. Each confirm branch that sends over the network stores a fresh
     * task here before executing it, because an AsyncTask can run only once. The loading dialog's
     * cancel listener cancels whatever task is stored here.
     */
    public SendCommandTask sendTask;
    /**
     * Client for one network send. SendCommandTask replaces it at the start of each
     * doInBackground, and onPostExecute calls parseStatusCode on that same instance.
     */
    public SendCommandClient commandManager;

    /**
     * Loading dialog, shown while a load or send runs and dismissed in both tasks' onPostExecute
     * whatever the outcome. It is cancelable, and cancelling it cancels both the current load task
     * and the current send task.
     */
    public Dialog dialog;
    /**
     * Maps positions 0 to 5 to the six 0053 buttons. It is rebuilt in every showOrderSetDialog, so
     * the click handler and the prefill always reach the buttons of the popup currently built.
     */
    public Map<Integer, RadioButton> radioButtonMap;
    public RadioButton[] radioButtonArr;

    /**
     * Re-entry guard for the three 8015 buttons in showSettingDialog. A button's listener clears
     * it while unchecking its two siblings, so their listeners ignore those changes, then sets it
     * again.
     */
    public Boolean ready = true;

    public String commandCode = "", inputValue = "";

    public String connectionId = "-1";

    public String pageSize = "-1", pageIndex = "1";

    public String filterKey = "-1";

    public String categoryCode = "-1";
    public String labelCode = "-1";

    public String brandKey = "-1", modelKey = "0";
    public String sortOrder = "0";
    public String statusFlag = "0";

    public String stateKey = "-1";

    public String resultKey = "-1";

    public String pendingCode = "-1";
    public String unitCode = "-1";
    public String lowBatteryValue = "-1";

    public String commandFormat = "-1";

    public String optionKey = "-1";
    public String modeKey = "-1";
    public String levelKey = "-1";
    public String typeKey = "-1";

    public String intervalKey = "-1";
    public String timeKey = "-1";
    public String dayKey = "-1";
    public String switchKey = "-1";
    public String alarmKey = "-1";
    public String reminderKey = "-1";

    public String repeatFlag = "0";

    public String volumeKey = "-1";
    public String languageKey = "-1";
    public String zoneKey = "-1";

    /**
     * Position of the checked 0053 button, 0 to 5, or -1 when none is checked. It is reset in
     * showOrderSetDialog, set by the click handler or the 0053 prefill, and mapped to the sent
     * number on confirm.
     */
    public int selectedIndex = -1;

    public boolean sendingFlag = false;

    public boolean refreshFlag = false;
    public boolean loadedFlag = false;
    public boolean closedFlag = false;

    public TextView centerTitle;

    public RadioButton[] radioButtons;

    public TextView anchorView;

    public String pageCode = "";

    /**
     * Selection fields for showOrderSetDialog. Each holds the parameter string of the option
     * chosen for one command; the field is reset before the popup is built and read by the confirm
     * handler, where "-1" means nothing was picked. value1012 holds "600", "3600" or "60" from the
     * first, second and third 1012 buttons.
     */
    public String value1012 = "-1";

    /**
     * value1008 holds "1", "2" or "0" from the first, second and third 1008 buttons, in that
     * order, so the third button sends "0".
     */
    public String value1008 = "-1";

    /**
     * Set by the 0040 buttons to "60", "600" or "3600", and sent as the 0040 parameter. The 0040
     * prefill matches "1", "2" or "3" instead.
     */
    public String uploadInterval = "-1";

    /**
     * value0042 holds "0", "1" or "2" from the three 0042 buttons in order.
     */
    public String value0042 = "-1";

    /**
     * value0043 holds "0", "1" or "2" from the three 0043 buttons. It is sent after switch0043 as
     * "switch,value".
     */
    public String value0043 = "-1";

    /**
     * Inverted switch for 0043: the checkbox checked gives "0" and unchecked gives "1". The reset
     * value "1" therefore matches a box that starts unchecked.
     */
    public String switch0043 = "1";

    /**
     * value0044 holds "1" to "4" from the four 0044 buttons in order.
     */
    public String value0044 = "-1";

    /**
     * value0046 is "0" for the close button and "1" for the open button.
     */
    public String value0046 = "-1";

    /**
     * value0049 is "0" or "1" from the two 0049 buttons. Confirm sends it joined with the interval
     * field, for example "1,15".
     */
    public String value0049 = "-1";

    /**
     * value0052 is "1" for the first button and "0" for the second.
     */
    public String value0052 = "-1";

    /**
     * value0055 is "1" for the first button and "0" for the second.
     */
    public String value0055 = "-1";

    /**
     * Set to "0" by the close button and "1" by the open button of the 0062 section.
     */
    public String vibrationAlarm = "-1";

    /**
     * Set to "0" by the close button and "1" by the open button of the 0063 section.
     */
    public String powerFailureAlarm = "-1";

    /**
     * value0078 is "600" for the first button and "10" for the second; the 0078 prefill matches
     * the same two strings.
     */
    public String value0078 = "-1";

    /**
     * value0120 holds "1", "2" or "3" from the three 0120 buttons.
     */
    public String value0120 = "-1";

    /**
     * value0136 holds "30", "300", "900", "1800" or "3600" from the five 0136 buttons in order;
     * the prefill matches the same strings.
     */
    public String value0136 = "-1";

    /**
     * "1" while the low-battery box is checked, else "0". For 1208 and 1308, confirm sends it with
     * offSwitch and bluetoothSwitch as "low,off,bluetooth", e.g. "1,0,0".
     */
    public String lowBatterySwitch = "0";

    /**
     * "1" while the off box is checked, else "0"; it is the middle part of the 1208/1308
     * parameter.
     */
    public String offSwitch = "0";

    /**
     * "1" while the Bluetooth box is checked, else "0"; it is the last part of the 1208/1308
     * parameter.
     */
    public String bluetoothSwitch = "0";

    /**
     * value1503 is "1" or "2" from the two 1503 buttons.
     */
    public String value1503 = "-1";

    /**
     * value1515 holds "00", "01" or "FF" from the three 1515 buttons and is sent unchanged.
     */
    public String value1515 = "-1";

    /**
     * value1601 is the text "ON" or "OFF", not a digit.
     */
    public String value1601 = "-1";

    /**
     * value1705 holds "0", "1" or "2" from the three 1705 buttons.
     */
    public String value1705 = "-1";

    /**
     * value2008 holds "1", "2" or "3". The 2008 prefill also assigns it directly.
     */
    public String value2008 = "-1";

    /**
     * value2402 is "1" or "2" from the two 2402 buttons.
     */
    public String value2402 = "-1";

    /**
     * "1" while the 1806 checkbox is checked, else "0". It is the third part of the
     * "step,weight,flag" parameter, and its reset value "0" matches an unchecked box.
     */
    public String value1806 = "0";

    /**
     * value8001 is "1" to "4" from the four 8001 buttons and picks which SMS text prefix is used.
     * While it is still "-1", confirm for 8001 sends no message.
     */
    public String value8001 = "-1";

    /**
     * value8005 is "0" or "1" and picks one of two fixed SMS texts; with "-1" nothing is sent.
     */
    public String value8005 = "-1";

    /**
     * value8006 is "0" or "1" and picks one of two fixed SMS texts; with "-1" nothing is sent.
     */
    public String value8006 = "-1";

    public boolean LoadedFlag = false;

    public boolean ClodedFlag = false;

	public ImageView left_button;

	public SendCommandTask cmdTask;

	/**
	 * Re-entry guard for the 1008 and 1012 buttons in showOrderSetDialog. A checked button's
	 * listener clears it while unchecking the other two, so their listeners ignore those calls,
	 * then sets it again.
	 */
	public Boolean checkListenerEnabled = true;

	public String DeviceID = "-1";

	public String CmdCode = "-1";

	/**
	 * Code of the last tapped item, "-1" before any tap. showSettingDialog takes its section and
	 * preference key from it, and SendCommandTask compares it with "0048" to pick the success
	 * message.
	 */
	public String query = "-1";

	public String cmdValue = "-1";

	public String cmdName = "-1";

	/**
	 * SMSContent of the last tapped item. showSettingDialog's confirm uses it as a String.format
	 * pattern, or texts it unchanged for codes with no section.
	 */
	public String keyword = "-1";

    /**
     * The 8015 choice in seconds, "600", "3600" or "60", or "-1" when none is checked.
     * showSettingDialog resets it to "-1" each time, and confirm divides it by 60.
     */
    public String selectedId = "-1";

    // 判断传入内容的地方
    private static final String SIM_CARD = "SIM";

    public String commandCode2 = "-1";

    public String intervalValue = "-1";

    public String defaultValue = "-1";

    public String value0056 = "-1";
    /**
     * Per-period results of the 0051 check. Confirm clears all four, sets each one whose start and
     * end both parse to a number from 0 to 24, and joins only those periods into the parameter.
     */
    public boolean workTime1Valid, workTime2Valid, workTime3Valid, workTime4Valid;

    /**
     * Receives the "SENT_SMS_ACTION" broadcast that sendSms attaches to every text, one per sent
     * part. On failure only a toast appears and the popup stays open, so the user can confirm
     * again; on success the current popupWindow is dismissed.
     */
    public BroadcastReceiver sentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // RESULT_OK is the only code treated as sent; any radio or service error code takes
            // the failure branch.
            if (getResultCode() != Activity.RESULT_OK) {
                Toast.makeText(context, R.string.SendFailed, Toast.LENGTH_SHORT).show();
            } else {
                // Dismisses whatever popup is current, which after a SIM prompt may not be the
                // popup that sent the text.
                popupWindow.dismiss();
                Toast.makeText(context, R.string.SendSuccess, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void initViews() {
        // All settings are read from and written to this one private file; the listeners reach the
        // same object through getSharedPrefs.
        preferences = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        // Clears the saved value of the command opened last. For example, CmdCode "0042" empties
        // "0042CmdValue", so the next tap on that item falls back to the list's CmdValue. With no
        // CmdCode stored, the key written is just "CmdValue".
        String cmdCode = preferences.getString("CmdCode", "");
        preferences.edit().putString(cmdCode + "CmdValue", "").commit();

        // Must be set before the loading dialog and the adapter below are created, because both
        // receive it.
        context = this;
        // Registered with the context, so the "SENT_SMS_ACTION" broadcast of sendSms's
        // PendingIntent reaches this receiver.
        registerReceiver(sentReceiver, new IntentFilter("SENT_SMS_ACTION"));

        // Initial instances only; every confirm replaces sendTask and every send replaces
        // commandManager.
        sendTask = new SendCommandTask();
        commandManager = new SendCommandClient();

        sendCommandModel = new SendCommandModel();
        // DeviceId is -1 when no DeviceID is stored; the same default appears in the cache and
        // settings keys built later, e.g. "-1CommandListString".
        sendCommandModel.DeviceId = preferences.getInt("DeviceID", -1);
        sendCommandModel.DeviceModel = preferences.getString("TypeValue", "");
        sendCommandModel.Token = preferences.getString("Access_Token", "");

        // Shares DeviceId and Token with sendCommandModel but is a separate object, so a send
        // never changes the load request.
        requestModel = new CommandListRequestModel();
        requestModel.DeviceId = preferences.getInt("DeviceID", -1);
        requestModel.Token = preferences.getString("Access_Token", "");

        commandListApi = new CommandListApi();

        commandList = new ArrayList<CommandListModel>();

        // An empty deviceSIM makes the item click offer DeviceInformationActivity instead of
        // opening the 8001 to 8008 popups.
        deviceInfo = new DeviceDetailInfoModel();
        deviceInfo.deviceSIM = preferences.getString(SIM_CARD, "");

		AppUtils appUtils = new AppUtils();
		// One dialog serves both loading and sending; both tasks dismiss it when they finish.
		dialog = appUtils.createLoadingDialog(context, context.getResources()
				.getString(com.privovik.aiday.R.string.app_Loding));
		dialog.setCancelable(true);
		// Backing out of the dialog cancels the current load and send tasks; cancel(true) also
		// interrupts a running doInBackground, which CommandListTask's sleep ignores.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				getLoadTask(CommandListActivity.this).cancel(true);
				getSendTask(CommandListActivity.this).cancel(true);
			}
		});

		// This title view is the anchor for every popup in this class, which are shown centred on
		// its window.
		anchorView = (TextView) findViewById(com.privovik.aiday.R.id.main_title_textview_left);
		anchorView.setVisibility(View.VISIBLE);
		anchorView.setText(context.getResources().getString(com.privovik.aiday.R.string.OrderSet_Title));
		left_button = (ImageView) findViewById(com.privovik.aiday.R.id.main_title_button_left);
		left_button.setVisibility(View.VISIBLE);
		left_button.setImageResource(com.privovik.aiday.R.drawable.app_back);
		// The back button only finishes the activity; onDestroy then unregisters sentReceiver and
		// cancels the load task.
		left_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CommandListActivity.this.finish();
			}
		});

		// 设备标题
		centerTitle = (TextView) findViewById(com.privovik.aiday.R.id.tv_center_title);
		// Marquee scrolling of a single-line TextView runs only while the view is selected, hence
		// setSelected and the focus flags.
		centerTitle.setVisibility(View.VISIBLE);
		centerTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		centerTitle.setSingleLine(true);
		centerTitle.setSelected(true);
		centerTitle.setFocusable(true);
		centerTitle.setFocusableInTouchMode(true);
		String NickName = preferences.getString("NickName", "");
		String DeviceWatchName = preferences.getString("Name", "");
		// The device's nickname is preferred; the stored name is shown only when the nickname is
		// empty.
		if (TextUtils.isEmpty(NickName)) {
			centerTitle.setText(DeviceWatchName);
		} else {
			centerTitle.setText(NickName);
		}

		listView = (PullToRefreshListView) findViewById(com.privovik.aiday.R.id.pull_refresh_list);

		// Flips whatever scrolling-while-refreshing setting the view currently has, rather than
		// setting a fixed value.
		listView.setScrollingWhileRefreshingEnabled(!listView.isScrollingWhileRefreshingEnabled());
		// Only pulling down from the top refreshes; there is no pull-up loading.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		Logger.logDebug("cmdlog",commandList.size()+
				",------orderSetModelList-----"+commandList);
		// The adapter wraps commandList itself, so the cached items added below appear after
		// notifyDataSetChanged without a new adapter.
		adapter = new CommandListAdapter(context, commandList);
		listView.setAdapter(adapter);

		// A pull cancels the running load, starts a new one on a fresh cached thread pool, and
		// shows the time of this refresh in the header.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// FORMAT_ABBREV_ALL shortens month and weekday names in the label, which shows
				// both date and time.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// The label is set when the refresh starts, not when the load succeeds, so a
				// failed load still shows this time.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Cancelling is wrapped because the stored task may be null or finished; any
				// exception is ignored and a new task starts anyway.
				try {
					getLoadTask(CommandListActivity.this).cancel(true);
				} catch (Exception ex) {
				}
				// A new task is required because an AsyncTask instance can execute only once.
				setLoadTask(CommandListActivity.this, new CommandListTask());
				// executeOnExecutor with a new cached pool lets this load run even while a send
				// task is busy.
				getLoadTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool());

			}

		});

		// Stores the tapped item's code and SMS text on the activity and its code, value and name
		// in preferences, then routes by SMSType ("0", "2" or "1") and by code. Any other SMSType
		// does nothing.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// the pull-to-refresh header takes the first position
				int index = arg2 - 1;
				// get CmdCode
				setQuery(CommandListActivity.this, commandList.get(index).Code);
				// get SMSContent attribute
				setKeyword(CommandListActivity.this, commandList.get(index).SMSContent);
				// Logs the stored code and SMS text that the popups and SendCommandTask read
				// later.
				Logger.logDebug("cmdlog", "setOnItemClickListener CommandCode:"
						+ getQuery(CommandListActivity.this) + "," + getKeyword(CommandListActivity.this));
				// Resolves the value to keep for this code: the "<code>CmdValue" preference if
				// non-empty, else the item's CmdValue. For example, with "0042CmdValue" empty and
				// CmdValue "1", "1" is written back under "0042CmdValue".
				String cmdValue = getSharedPrefs(CommandListActivity.this)
						.getString(getQuery(CommandListActivity.this) + "CmdValue", "");
				if (cmdValue.equals(""))
					cmdValue = commandList.get(index).CmdValue;

				// CmdCode written here is the first parameter every network confirm sends, read
				// back through getString("CmdCode", ""), so it must be stored before a popup
				// opens.
				getSharedPrefs(CommandListActivity.this).edit()
						.putString(getQuery(CommandListActivity.this) + "CmdValue", cmdValue)
						.putString("CmdCode", commandList.get(index).Code)
						.putString("CommandName", commandList.get(index).Name)
						.commit();
				// 对应页面
				if (commandList.get(index).SMSType.equals("0")) {
					// With SMSType "0", NU and NB codes each open their own screen. Numeric codes
					// in the long list below are handled here, and any code in neither group only
					// shows a toast.
					if (commandList.get(index).Code.equals("NU04")) {
						// Screens opened here read the CmdCode, CommandName and "<code>CmdValue"
						// preferences just written above.
						AppUtils.openActivity(getContext(CommandListActivity.this), UDP_NamePhone_Activity.class);
					} else if (commandList.get(index).Code.equals("NU03")) {
						AppUtils.openActivity(getContext(CommandListActivity.this), UDP_HealthValueSetting.class);
					} else if (commandList.get(index).Code.equals("NU01")) {
						AppUtils.openActivity(getContext(CommandListActivity.this), UDP_ModeSetting.class);
					} else if (commandList.get(index).Code.equals("NU02")) {
						AppUtils.openActivity(getContext(CommandListActivity.this), NU_StealthPeriodActivity.class);
					} else  if (commandList.get(index).Code.equals("NB05")) {
						AppUtils.openActivity(getContext(CommandListActivity.this), NB_TempActivity.class);
					} else if (commandList.get(index).Code.equals("NB02")) {
						AppUtils.openActivity(getContext(CommandListActivity.this), NB_TempThreshold.class);
					} else  if (commandList.get(index).Code.equals("NB03")) {
						AppUtils.openActivity(getContext(CommandListActivity.this), NB_HeartRateThres.class);
					} else if (commandList.get(index).Code.equals("NB01")) {
						AppUtils.openActivity(getContext(CommandListActivity.this), NB_StealthPeriodActivity.class);
					} else if (commandList.get(index).Code.equals("NB06")) {
						AppUtils.openActivity(getContext(CommandListActivity.this), NB_HeartBeatActivity.class);
					} else if (commandList.get(index).Code.equals("NB09")) {
						AppUtils.openActivity(getContext(CommandListActivity.this), NB_BOThreshold.class);
					} else if (commandList.get(index).Code.equals("NB0A")) {
						AppUtils.openActivity(getContext(CommandListActivity.this), NB_BloodSugar_Thres.class);
					} else if (commandList.get(index).Code.equals("NB0B")) {
						AppUtils.openActivity(getContext(CommandListActivity.this), NB_FamilyMember.class);
					} else  if (commandList.get(index).Code.equals("NB0E")) {
						AppUtils.openActivity(getContext(CommandListActivity.this), NB_DeviceName_Setting.class);
					} else if (commandList.get(index).Code.equals("NB0D")) {
						AppUtils.openActivity(getContext(CommandListActivity.this), NB_ModelSetting.class);
					} else if (commandList.get(index).Code.equals("0001") ||
						commandList.get(index).Code.equals("0002") ||
						commandList.get(index).Code.equals("0003") ||
						commandList.get(index).Code.equals("0004") ||
						commandList.get(index).Code.equals("0006") ||
						commandList.get(index).Code.equals("0009") ||
						commandList.get(index).Code.equals("0010") ||
						commandList.get(index).Code.equals("0011") ||
						commandList.get(index).Code.equals("0015") ||
						commandList.get(index).Code.equals("0021") ||
						commandList.get(index).Code.equals("0022") ||
						commandList.get(index).Code.equals("0024") ||
						commandList.get(index).Code.equals("0031") ||
						commandList.get(index).Code.equals("0038") ||
						commandList.get(index).Code.equals("0039") ||
						commandList.get(index).Code.equals("0040") ||
						commandList.get(index).Code.equals("0041") ||
						commandList.get(index).Code.equals("0042") ||
						commandList.get(index).Code.equals("0043") ||
						commandList.get(index).Code.equals("0044") ||
						commandList.get(index).Code.equals("0045") ||
						commandList.get(index).Code.equals("0046") ||
						commandList.get(index).Code.equals("0047") ||
						commandList.get(index).Code.equals("0048") ||
						commandList.get(index).Code.equals("0049") ||
						commandList.get(index).Code.equals("0050") ||
						commandList.get(index).Code.equals("0051") ||
						commandList.get(index).Code.equals("0052") ||
						commandList.get(index).Code.equals("0053") ||
						commandList.get(index).Code.equals("0054") ||
						commandList.get(index).Code.equals("0055") ||
						commandList.get(index).Code.equals("0056") ||
						commandList.get(index).Code.equals("0057") ||
						commandList.get(index).Code.equals("0062") ||
						commandList.get(index).Code.equals("0063") ||
						commandList.get(index).Code.equals("0066") ||
						commandList.get(index).Code.equals("0071") ||
						commandList.get(index).Code.equals("0072") ||
						commandList.get(index).Code.equals("0078") ||
						commandList.get(index).Code.equals("0079") ||
						commandList.get(index).Code.equals("0080") ||
						commandList.get(index).Code.equals("0081") ||
						commandList.get(index).Code.equals("0084") ||
						commandList.get(index).Code.equals("0087") ||
						commandList.get(index).Code.equals("0090") ||
						commandList.get(index).Code.equals("0108") ||
						commandList.get(index).Code.equals("0112") ||
						commandList.get(index).Code.equals("0113") ||
						commandList.get(index).Code.equals("0114") ||
						commandList.get(index).Code.equals("0115") ||
						commandList.get(index).Code.equals("0116") ||
						commandList.get(index).Code.equals("0117") ||
						commandList.get(index).Code.equals("0120") ||
						commandList.get(index).Code.equals("0121") ||
						commandList.get(index).Code.equals("0123") ||
						commandList.get(index).Code.equals("0124") ||
						commandList.get(index).Code.equals("0125") ||
						commandList.get(index).Code.equals("0126") ||
						commandList.get(index).Code.equals("0127") ||
						commandList.get(index).Code.equals("0128") ||
						commandList.get(index).Code.equals("0129") ||
						commandList.get(index).Code.equals("0133") ||
						commandList.get(index).Code.equals("0136") ||
						commandList.get(index).Code.equals("0139") ||
						commandList.get(index).Code.equals("0140") ||
						commandList.get(index).Code.equals("0142") ||
						commandList.get(index).Code.equals("1002") ||
						commandList.get(index).Code.equals("1006") ||
						commandList.get(index).Code.equals("1008") ||
						commandList.get(index).Code.equals("1010") ||
						commandList.get(index).Code.equals("1011") ||
						commandList.get(index).Code.equals("1012") ||
						commandList.get(index).Code.equals("1013") ||
						commandList.get(index).Code.equals("1015") ||
						commandList.get(index).Code.equals("1021") ||
						commandList.get(index).Code.equals("1022") ||
						commandList.get(index).Code.equals("1030") ||
						commandList.get(index).Code.equals("1101") ||
						commandList.get(index).Code.equals("1102") ||
						commandList.get(index).Code.equals("1106") ||
						commandList.get(index).Code.equals("1107") ||
						commandList.get(index).Code.equals("1110") ||
						commandList.get(index).Code.equals("1111") ||
						commandList.get(index).Code.equals("1112") ||
						commandList.get(index).Code.equals("1203") ||
						commandList.get(index).Code.equals("1204") ||
						commandList.get(index).Code.equals("1205") ||
						commandList.get(index).Code.equals("1207") ||
						commandList.get(index).Code.equals("1208") ||
						commandList.get(index).Code.equals("1209") ||
						commandList.get(index).Code.equals("1210") ||
						commandList.get(index).Code.equals("1212") ||
						commandList.get(index).Code.equals("1307") ||
						commandList.get(index).Code.equals("1308") ||
						commandList.get(index).Code.equals("1309") ||
						commandList.get(index).Code.equals("1310") ||
						commandList.get(index).Code.equals("1311") ||
						commandList.get(index).Code.equals("1312") ||
						commandList.get(index).Code.equals("1313") ||
						commandList.get(index).Code.equals("1315") ||
						commandList.get(index).Code.equals("1318") ||
						commandList.get(index).Code.equals("1319") ||
						commandList.get(index).Code.equals("1320") ||
						commandList.get(index).Code.equals("1501") ||
						commandList.get(index).Code.equals("1502") ||
						commandList.get(index).Code.equals("1503") ||
						commandList.get(index).Code.equals("1504") ||
						commandList.get(index).Code.equals("1505") ||
						commandList.get(index).Code.equals("1508") ||
						commandList.get(index).Code.equals("1509") ||
						commandList.get(index).Code.equals("1510") ||
						commandList.get(index).Code.equals("1511") ||
						commandList.get(index).Code.equals("1512") ||
						commandList.get(index).Code.equals("1515") ||
						commandList.get(index).Code.equals("1516") ||
						commandList.get(index).Code.equals("1601") ||
						commandList.get(index).Code.equals("1605") ||

						commandList.get(index).Code.equals("1701") ||
						commandList.get(index).Code.equals("1702") ||
						commandList.get(index).Code.equals("1703") ||
						commandList.get(index).Code.equals("1704") ||
						commandList.get(index).Code.equals("1705") ||
						commandList.get(index).Code.equals("1706") ||

						commandList.get(index).Code.equals("1801") ||
						commandList.get(index).Code.equals("1802") ||
						commandList.get(index).Code.equals("1803") ||
						commandList.get(index).Code.equals("1804") ||
						commandList.get(index).Code.equals("1805") ||
						commandList.get(index).Code.equals("1806") ||
						commandList.get(index).Code.equals("1807") ||
						commandList.get(index).Code.equals("1808") ||
						commandList.get(index).Code.equals("1809") ||
						commandList.get(index).Code.equals("1812") ||
						commandList.get(index).Code.equals("1813") ||

						commandList.get(index).Code.equals("2001") ||
						commandList.get(index).Code.equals("2002") ||
						commandList.get(index).Code.equals("2003") ||
						commandList.get(index).Code.equals("2004") ||
						commandList.get(index).Code.equals("2005") ||
						commandList.get(index).Code.equals("2006") ||
						commandList.get(index).Code.equals("2007") ||
						commandList.get(index).Code.equals("2008") ||

						commandList.get(index).Code.equals("2201") ||
						commandList.get(index).Code.equals("2202") ||
						commandList.get(index).Code.equals("2203") ||

						commandList.get(index).Code.equals("2401") ||
						commandList.get(index).Code.equals("2402") ||
						commandList.get(index).Code.equals("2988") ||
						commandList.get(index).Code.equals("2403"))  {

					// Inside the handled list, tests run in order and the first match wins. 1203
					// sits in both the StealthPeriodListActivity group and the later no-page
					// group, so it opens StealthPeriodListActivity.
					if (commandList.get(index).Code.equals("0114") ||
							commandList.get(index).Code.equals("0124")||
							commandList.get(index).Code.equals("1002")) {
						// 0114, 0124 and 1002 share one language and time zone screen.
						AppUtils.openActivity(getContext(CommandListActivity.this),
								LanguageAndTimeZoneActivity.class);
					} else if (commandList.get(index).Code.equals("1704")) {
						AppUtils.openActivity(getContext(CommandListActivity.this),
								RingtoneActivity.class);
					} else if (commandList.get(index).Code.equals("2988")) {
						// no page for this command
					} else if (commandList.get(index).Code.equals("1702") ||
							commandList.get(index).Code.equals("1703") ||
							commandList.get(index).Code.equals("1512")) {
						// 1702, 1703 and 1512 share WatchSettingOrderActivity.
						AppUtils.openActivity(getContext(CommandListActivity.this),
								WatchSettingOrderActivity.class);
					} else if (commandList.get(index).Code.equals("1313")){
						AppUtils.openActivity(getContext(CommandListActivity.this),
								EventReminderListActivity.class);
					} else if (commandList.get(index).Code.equals("1006") ||
							commandList.get(index).Code.equals("0117") ||
							commandList.get(index).Code.equals("1107") ||
							commandList.get(index).Code.equals("0121") ||
							commandList.get(index).Code.equals("0127") ||
							commandList.get(index).Code.equals("0129") ||
							commandList.get(index).Code.equals("1203") ||
							commandList.get(index).Code.equals("1209") ||
							commandList.get(index).Code.equals("1808") )   {

						// Codes that share the period list screen.
						AppUtils.openActivity(getContext(CommandListActivity.this),
								StealthPeriodListActivity.class);
					} else if (commandList.get(index).Code.equals("1010") ||
							commandList.get(index).Code.equals("1812") ||
							commandList.get(index).Code.equals("1813")||
							commandList.get(index).Code.equals("1030"))
					{
						// Codes that share the family member list screen.
						AppUtils.openActivity(getContext(CommandListActivity.this),
								FamilyMemberListActivity.class);
					} else if (commandList.get(index).Code.equals("0038") ||
							commandList.get(index).Code.equals("1204")||
							commandList.get(index).Code.equals("1516")) {
						// Codes that share the SMS screen.
						AppUtils.openActivity(getContext(CommandListActivity.this),
								SendSmsActivity.class); //短信
					}
					else if (commandList.get(index).Code.equals("1501") ||
							commandList.get(index).Code.equals("1309")||
							commandList.get(index).Code.equals("1312")||
							commandList.get(index).Code.equals("1319")||
							commandList.get(index).Code.equals("1110"))  {
						// Codes that share the SOS and family number screen.
						AppUtils.openActivity(getContext(CommandListActivity.this),
								SOS_Family_NumberActivity.class); //SOS 家人电话
					} else if (commandList.get(index).Code.equals("1706")) {
						AppUtils.openActivity(getContext(CommandListActivity.this),
								PositionRegularlyActivity.class);
					} else if (commandList.get(index).Code
							.equals("0125") ||
							commandList.get(index).Code
									.equals("1809") ||
							commandList.get(index).Code.equals("2007")) {
						// Codes that share RewardSafflowerActivity.
						AppUtils.openActivity(getContext(CommandListActivity.this),
								RewardSafflowerActivity.class);
					} else if (commandList.get(index).Code
							.equals("0116")||
							commandList.get(index).Code.equals("0057") ||
							commandList.get(index).Code.equals("2002") ||
							commandList.get(index).Code.equals("1011") ||
							commandList.get(index).Code.equals("0126") ||
							commandList.get(index).Code.equals("1307") ||
							commandList.get(index).Code.equals("1310") ||
							commandList.get(index).Code.equals("1807") ||
							commandList.get(index).Code.equals("1504") ||
							commandList.get(index).Code.equals("2201") ) {
						// Codes that share the alarm list screen.
						AppUtils.openActivity(getContext(CommandListActivity.this),
								AlarmWatchesListActivity.class);
					} else if (commandList.get(index).Code.equals("1013")||
							commandList.get(index).Code.equals("1022") ||
							commandList.get(index).Code.equals("1101") ||
							commandList.get(index).Code.equals("1102") ||
							commandList.get(index).Code.equals("0113") ||
							commandList.get(index).Code.equals("1106") ||
							commandList.get(index).Code.equals("1315") ||
							commandList.get(index).Code.equals("0128") ||
							commandList.get(index).Code.equals("1212") ||
							commandList.get(index).Code.equals("0133") ||
							commandList.get(index).Code.equals("2004") ||
							commandList.get(index).Code.equals("1701") ||
							commandList.get(index).Code.equals("1320") ||
							commandList.get(index).Code.equals("2202") ||
							commandList.get(index).Code.equals("0142") ||
							commandList.get(index).Code.equals("2403")) {
						// Codes that share the phone book screen.
						AppUtils.openActivity(getContext(CommandListActivity.this),
								PhoneBookListActivity.class);//电话本
					} else if (commandList.get(index).Code.equals("1205") ||
							commandList.get(index).Code.equals("1805") ||
							commandList.get(index).Code.equals("2001") ||
							commandList.get(index).Code.equals("1511")) {
						// Codes that share the timed switch screen.
						AppUtils.openActivity(getContext(CommandListActivity.this),
								TimerSwitchActivity.class);
					} else if (
							commandList.get(index).Code.equals("0052") ||
									commandList.get(index).Code.equals("0056") ||
									commandList.get(index).Code.equals("0079") ||
									commandList.get(index).Code.equals("0087") ||
									commandList.get(index).Code.equals("0123") ||
									commandList.get(index).Code.equals("0115") ||
									commandList.get(index).Code.equals("0108") ||
									commandList.get(index).Code.equals("1021") ||
									commandList.get(index).Code.equals("1203") ||
									commandList.get(index).Code.equals("1502") ||
									commandList.get(index).Code.equals("1802") ||
									commandList.get(index).Code.equals("1803") ||
									commandList.get(index).Code.equals("1804") ||
									commandList.get(index).Code.equals("2005") ||
									commandList.get(index).Code.equals("2006") ||
									commandList.get(index).Code.equals("1605") ||

									commandList.get(index).Code.equals("1509") ||
									commandList.get(index).Code.equals("1505")) {
						// no page for these commands
					}  else {
						// Every remaining listed code gets a popup. It receives the item's
						// CmdValue from the list, not the preference value resolved above; code
						// "0042" with CmdValue "1", for example, opens the 0042 section with its
						// second button checked.
						sendAccodingToSMSType(CommandListActivity.this, commandList.get(index).Name,
								commandList.get(index).Code, commandList.get(index).CmdValue);
					}
					} else {
						// Reached for SMSType "0" codes that are neither NU/NB codes nor in the
						// handled list.
						Toast.makeText(getContext(CommandListActivity.this),
								getContext(CommandListActivity.this).getResources()
										.getString(com.privovik.aiday.R.string.OrderSet_OrderWriteIntegrated),
								Toast.LENGTH_SHORT).show();
					}
				} else if (commandList.get(index).SMSType.equals("2")) {
					// SMSType "2" covers SMS commands. 8001 to 8008 build their text in
					// showOrderSetDialog, 8009 to 8018 use showSettingDialog, and other codes only
					// show a toast.
					if (commandList.get(index).Code.equals("8001") ||
							commandList.get(index).Code.equals("8002") ||
							commandList.get(index).Code.equals("8003") ||
							commandList.get(index).Code.equals("8004") ||
							commandList.get(index).Code.equals("8005") ||
							commandList.get(index).Code.equals("8006") ||
							commandList.get(index).Code.equals("8007") ||
							commandList.get(index).Code.equals("8008")) {
						// deviceSIM is the number the 8001 to 8008 confirm handlers text, so an
						// empty one sends the user to add it before any popup opens.
						if (!"".equals(getDeviceInfo(CommandListActivity.this).deviceSIM)) {
							sendAccodingToSMSType(CommandListActivity.this, commandList.get(index).Name,
									commandList.get(index).Code, commandList.get(index).CmdValue);
						} else {
							// the device has no SIM number yet: offer to open the device information
							new AlertDialog.Builder(getContext(CommandListActivity.this))
									.setTitle(com.privovik.aiday.R.string.app_Tips)
									.setMessage(com.privovik.aiday.R.string.DialogMessage)
									.setPositiveButton(com.privovik.aiday.R.string.app_Confirm,
											new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int which) {
											// The device id goes along as an extra, defaulting to
											// 0 here rather than the -1 used elsewhere.
											Intent intent = new Intent(getContext(CommandListActivity.this),
													DeviceInformationActivity.class);
											intent.putExtra("DeviceID",
													getSharedPrefs(CommandListActivity.this).getInt("DeviceID", 0));
											CommandListActivity.this.startActivity(intent);
										}
									}).show();
						}
					} else if (commandList.get(index).Code.equals("8009") ||
							commandList.get(index).Code.equals("8010") ||
							commandList.get(index).Code.equals("8011") ||
							commandList.get(index).Code.equals("8012") ||
							commandList.get(index).Code.equals("8013") ||
							commandList.get(index).Code.equals("8014") ||
							commandList.get(index).Code.equals("8015") ||
							commandList.get(index).Code.equals("8016") ||
							commandList.get(index).Code.equals("8017") ||
							commandList.get(index).Code.equals("8018")) {
						// Codes 8009 to 8018 open the setting dialog by name only, with no SIM check
						// and no CmdValue.
						callShowSettingDialog(CommandListActivity.this, commandList.get(index).Name);
					} else {
						// An SMS code outside 8001 to 8018.
						Toast.makeText(getContext(CommandListActivity.this),
								getContext(CommandListActivity.this).getResources()
										.getString(com.privovik.aiday.R.string.OrderSet_SMSOrderWriteIntegrated),
								Toast.LENGTH_SHORT).show();
					}
				} else if (commandList.get(index).SMSType.equals("1")) {
					// SMSType "1" items cannot be set from this screen; only a message is shown.
					Toast.makeText(getContext(CommandListActivity.this),
							getContext(CommandListActivity.this).getResources()
									.getString(com.privovik.aiday.R.string.OrderSet_NetSMSOrderWriteIntegrated),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

        //加载列表数据
        String json = preferences.getString(preferences.getInt("DeviceID", -1) + "CommandListString", "");
        // The cache key is the DeviceID followed by "CommandListString", e.g.
        // "42CommandListString". With no cache, a load starts and the loading dialog is shown;
        // with a cache, the list is filled at once without the dialog.
        if (json.equals("")) {
            // This task is the one later cancelled in onDestroy, unless onResume or a refresh has
            // replaced it by then.
            commandListTask = new CommandListTask();
            commandListTask.executeOnExecutor(Executors.newCachedThreadPool());
            dialog.show();
        } else {
            try {
                // Parses the cached raw reply with the same parser a live load uses, so the cache
                // holds the server text as received.
                List<CommandListModel> commandListTemp = commandListApi.parseCommandListText(preferences.getString(preferences.getInt("DeviceID", -1) + "CommandListString", "")).Items;
                for (int i = 0; i < commandListTemp.size(); i++) {
                    // Items coded "NB04" are dropped so they never appear in the list, matching
                    // the filter applied after a live load.
                    if (commandListTemp.get(i).Code.equals("NB04")) {
                        commandListTemp.remove(i);
                    }
                }
                commandList.addAll(commandListTemp);
            } catch (Exception e) {

            }
            // A cache that parses to no items is reported the same way as an empty live reply.
            if (commandList.size() == 0) {
                Toast.makeText(context, context.getResources().getString(R.string.OrderSet_OrderListEmpty), Toast.LENGTH_SHORT).show();
            }
            // The list contents changed under the existing adapter, so the view must be told.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 各个命令详情指令的设置弹出框
     */
    public final void showOrderSetDialog(String title, final String code, String value) {
        // Builds the popup for one command code: it inflates the shared layout of every section,
        // wires the option listeners, shows and prefills the section for code from value, then
        // binds a confirm handler that validates and sends. Here value is a comma-separated string
        // for multi-field codes, e.g. "a,b,c" for 0001.
        Logger.logDebug("CommandList", "alertDialog。》。");
        // Every per-dialog field goes back to its declared default before the view is built. A
        // choice made in an earlier popup therefore cannot be read by this popup's confirm
        // handler. Most defaults are "-1", which confirm treats as nothing chosen. lowBatterySwitch,
        // offSwitch, bluetoothSwitch and value1806 return to "0", and switch0043 to "1".
        value1012 = "-1";
        value1008 = "-1";
        uploadInterval = "-1";
        value0042 = "-1";
        value0043 = "-1";
        switch0043 = "1";
        value0044 = "-1";
        value0046 = "-1";
        value0049 = "-1";
        value0052 = "-1";
        value0055 = "-1";
        value0056 = "-1";
        selectedIndex = -1;
        vibrationAlarm = "-1";
        powerFailureAlarm = "-1";
        value0120 = "-1";
        value0136 = "-1";
        lowBatterySwitch = "0";
        offSwitch = "0";
        bluetoothSwitch = "0";
        value1503 = "-1";
        value1515 = "-1";
        value1601 = "-1";
        value1705 = "-1";
        value2008 = "-1";
        value2402 = "-1";
        value1806 = "0";
        value8001 = "-1";
        value8005 = "-1";
        value8006 = "-1";
        value0078 = "-1";

        // The layout holds a section for every code. This method only makes sections visible; it
        // hides only the Bluetooth row for 1308.
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.dialog_popuwindow_view, null, true);
        TextView dialogTitle = view.findViewById(R.id.DialogTitle_TextView);
        dialogTitle.setVisibility(View.VISIBLE);
        dialogTitle.setText(title);//命令详情标题
        // Message line used instead of inputs for codes that send no parameter, such as 0039, 0048
        // and 1311, and 8002 to 8004.
        TextView tips = view.findViewById(R.id.Tips_TextView);

        LinearLayout ordersetLinearLayout0001 = view.findViewById(R.id.OrderSet_0001_LinearLayout);//0001

        // The three 0001 number fields; confirm joins them trimmed as "one,two,three", so empty
        // fields give ",,".
        final EditText SOSOne = view.findViewById(R.id.SOSOne);
        final EditText SOSTwo = view.findViewById(R.id.SOSTwo);
        final EditText SOSThree = view.findViewById(R.id.SOSThree);

        LinearLayout ordersetLinearLayout0002 = view.findViewById(R.id.OrderSet_0002_LinearLayout);//0002

        // Shared by 0002 and 0112. QinQingFour is shown and sent only for 0112.
        final EditText QinQingOne = view.findViewById(R.id.QinQingOne);
        final EditText QinQingTwo = view.findViewById(R.id.QinQingTwo);
        final EditText QinQingThree = view.findViewById(R.id.QinQingThree);
        final EditText QinQingFour = view.findViewById(R.id.QinQingFour);

        LinearLayout ordersetLinearLayout0003 = view.findViewById(R.id.OrderSet_0003_LinearLayout);//0003

        // Shared by 0003 and 1508. Only 1508 changes the hint and checks the number on confirm.
        final EditText OrderSetUploadTime = view.findViewById(R.id.OrderSet_Upload_interval_Time);

        LinearLayout ordersetLinearLayout0004 = view.findViewById(R.id.OrderSet_0004_LinearLayout);//0004

        // The 0004 and 0006 groups have no listener; confirm reads which button is checked, "1"
        // for the first and "0" for the second.
        RadioGroup OrderSet0004RadioGroup = view.findViewById(R.id.OrderSet_0004_RadioGroup);
        final RadioButton OrderSet0004RadioButton1 = view.findViewById(R.id.OrderSet_0004_Off_oil_and_electricity_RadioButton);
        final RadioButton OrderSet0004RadioButton2 = view.findViewById(R.id.OrderSet_0004_Restore_oil_and_electricity_RadioButton);

        LinearLayout ordersetLinearLayout0006 = view.findViewById(R.id.OrderSet_0006_LinearLayout);//0006

        RadioGroup OrderSet0006RadioGroup = view.findViewById(R.id.OrderSet_0006_RadioGroup);
        final RadioButton OrderSet0006RadioButton1 = view.findViewById(R.id.OrderSet_0006_Fortification_RadioButton);
        final RadioButton OrderSet0006RadioButton2 = view.findViewById(R.id.OrderSet_0006_DisarmL_RadioButton);

        LinearLayout ordersetLinearLayout0009 = view.findViewById(R.id.OrderSet_0009_LinearLayout);//0009

        // Shared by 0009 and 0066; for 0066 the hint becomes the popup title.
        final EditText OrderSet0009EditText = view.findViewById(R.id.OrderSet_0009_EditText);

        LinearLayout ordersetLinearLayout0015 = view.findViewById(R.id.OrderSet_0015_LinearLayout);//0015

        final EditText OrderSet0015EditText = view.findViewById(R.id.OrderSet_0015_EditText);

        LinearLayout ordersetLinearLayout0024 = view.findViewById(R.id.OrderSet_0024_LinearLayout);//0024

        // Shared by 0024 and 0071, both of which send its trimmed text.
        final EditText OrderSetMonitornumber = view.findViewById(R.id.OrderSet_Monitor_number);

        LinearLayout ordersetLinearLayout0040 = view.findViewById(R.id.OrderSet_0040_LinearLayout);//0040

        RadioGroup OrderSetUploadIntervalRadioGroup = view.findViewById(R.id.OrderSet_Upload_Interval_RadioGroup);
        final RadioButton OrderSetUploadIntervalRadioButton1 = view.findViewById(R.id.OrderSet_Upload_Interval_RadioButton1);
        final RadioButton OrderSetUploadIntervalRadioButton2 = view.findViewById(R.id.OrderSet_Upload_Interval_RadioButton2);
        final RadioButton OrderSetUploadIntervalRadioButton3 = view.findViewById(R.id.OrderSet_Upload_Interval_RadioButton3);

        // Records the chosen interval in seconds for the 0040 confirm.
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

        // Kept final because the listeners below capture it.
        final LinearLayout ordersetLinearLayout1008 = view.findViewById(R.id.OrderSet_1008_LinearLayout);//1008

        // These 1008 buttons are wired by hand, not through a group listener; each listener stores
        // its value and unchecks the other two.
        final RadioButton option1008Zero = view.findViewById(R.id.OrderSet_1008_RadioButton1);
        final RadioButton option1008One = view.findViewById(R.id.OrderSet_1008_RadioButton2);
        final RadioButton option1008Two = view.findViewById(R.id.OrderSet_1008_RadioButton3);

        // 三个选项互斥：取消其他选项时暂停监听，避免回调相互触发
        option1008Zero.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // If a checked button is being unchecked while the guard is on, it is checked again,
            // so tapping the selected button keeps it selected. Example: tapping option1008One
            // stores "2", then clears the guard, unchecks Zero and Two, and sets the guard again.
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (CommandListActivity.isCheckListenerEnabled(CommandListActivity.this)) {
                    if (isChecked) {
                        CommandListActivity.setValue1008(CommandListActivity.this, "1");
                        CommandListActivity.setCheckListenerEnabled(CommandListActivity.this, Boolean.FALSE);
                        option1008One.setChecked(false);
                        option1008Two.setChecked(false);
                        CommandListActivity.setCheckListenerEnabled(CommandListActivity.this, Boolean.TRUE);
                    } else {
                        // Re-checks itself; the guard is on here, so this nested call takes the
                        // checked branch and stores "1" again.
                        option1008Zero.setChecked(true);
                    }
                }
            }
        });

        option1008One.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // Same scheme as option1008Zero, storing "2".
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

            // Same scheme, storing "0" for the third button.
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

        // Kept final because the 1012 listeners capture it.
        final LinearLayout ordersetLinearLayout1012 = view.findViewById(R.id.OrderSet_1012_LinearLayout);//1012

        final RadioButton option1012Zero = view.findViewById(R.id.OrderSet_1012_RadioButton1);
        final RadioButton option1012One = view.findViewById(R.id.OrderSet_1012_RadioButton2);
        final RadioButton option1012Two = view.findViewById(R.id.OrderSet_1012_RadioButton3);

        // Same hand-wired exclusivity as the 1008 buttons, under the same checkListenerEnabled
        // guard. These store "600", "3600" and "60" in order.
        option1012Zero.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (CommandListActivity.isCheckListenerEnabled(CommandListActivity.this)) {
                    if (isChecked) {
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

        // The 0041 buttons have no listener; confirm sends "0" for two-way and "1" for one-way
        // from their checked state.
        RadioGroup OrderSet0041CallModeRadioGroup = view.findViewById(R.id.OrderSet_0041_CallMode_RadioGroup);
        final RadioButton OrderSet0041CallModeTwoWayRadioButton = view.findViewById(R.id.OrderSet_0041_CallMode_Two_way_RadioGroup);
        final RadioButton OrderSet0041CallModeUnidirectionalRadioButton = view.findViewById(R.id.OrderSet_0041_CallMode_Unidirectional_RadioGroup);

        LinearLayout ordersetLinearLayout0042 = view.findViewById(R.id.OrderSet_0042_LinearLayout);//0042

        RadioGroup OrderSet0042RadioGroup = view.findViewById(R.id.OrderSet_0042_RadioGroup);
        final RadioButton OrderSet0042RadioButton1 = view.findViewById(R.id.OrderSet_0042_RadioButton1);
        final RadioButton OrderSet0042RadioButton2 = view.findViewById(R.id.OrderSet_0042_RadioButton2);
        final RadioButton OrderSet0042RadioButton3 = view.findViewById(R.id.OrderSet_0042_RadioButton3);

        // Stores "0", "1" or "2" for the 0042 confirm; any other id leaves value0042 unchanged.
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

        // For 0043 the checkbox and the three buttons are sent together as "switch,value".
        final CheckBox OrderSet0043Checkbox0 = view.findViewById(R.id.OrderSet_0043_CheckBox);

        RadioGroup OrderSet0043RadioGroup = view.findViewById(R.id.OrderSet_0043_RadioGroup);
        final RadioButton OrderSet0043RadioButton1 = view.findViewById(R.id.OrderSet_0043_RadioButton1);
        final RadioButton OrderSet0043RadioButton2 = view.findViewById(R.id.OrderSet_0043_RadioButton2);
        final RadioButton OrderSet0043RadioButton3 = view.findViewById(R.id.OrderSet_0043_RadioButton3);

        // Checking the box stores "0" and unchecking stores "1", the reverse of the checkbox
        // listeners for 1208 and 1806.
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

        // Stores the 0043 option, 0 to 2, sent after the switch value.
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

        // Stores "1" to "4" for the four 0044 buttons.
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

        // Confirm accepts 0 to 60 here and pads a single digit with a leading zero.
        final EditText AutomaticFortificationTimeEdit = view.findViewById(R.id.OrderSet_0045_AutomaticFortificationTime_Edit);

        LinearLayout ordersetLinearLayout0046 = view.findViewById(R.id.OrderSet_0046_LinearLayout);//0046

        RadioGroup OrderSet0046RadioGroup = view.findViewById(R.id.OrderSet_0046_RadioGroup);
        final RadioButton OrderSet0046OpenRadioButton = view.findViewById(R.id.OrderSet_0046_Open_RadioButton);
        final RadioButton OrderSet0046CloseRadioButton = view.findViewById(R.id.OrderSet_0046_Close_RadioButton);

        // Close stores "0" and open stores "1"; the ids are tested close-first, which does not
        // change the result.
        OrderSet0046RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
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

        // Both 0047 fields are required and are sent as "duration,speed".
        final EditText OrderSet0047Duration = view.findViewById(R.id.OrderSet_0047_Duration);
        final EditText OrderSet0047Speed = view.findViewById(R.id.OrderSet_0047_Speed);

        LinearLayout ordersetLinearLayout0049 = view.findViewById(R.id.OrderSet_0049_LinearLayout);//0049

        RadioGroup OrderSet0049RadioGroup = view.findViewById(R.id.OrderSet_0049_RadioGroup);
        final RadioButton OrderSet0049RadioButton1 = view.findViewById(R.id.OrderSet_0049_RadioButton1);
        final RadioButton OrderSet0049RadioButton2 = view.findViewById(R.id.OrderSet_0049_RadioButton2);
        final EditText OrderSet0049Interval = view.findViewById(R.id.OrderSet_0049_IntervalEdit);

        // Stores the 0049 mode; the interval is read from OrderSet0049Interval only on confirm.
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

        // Eight 0051 fields, two per work period, numbered by period and then start or end;
        // prefill and confirm use "start-end" pairs.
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

        // The first button stores "1" and the second "0", the same order as 0055 and 0056.
        OrderSet0052RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_0052_RadioButton1:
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

        // The six 0053 buttons are not handled by a group listener, so the click handler below
        // enforces a single choice itself.
        radioButtons = new RadioButton[6];

        radioButtons[0] = view.findViewById(R.id.OrderSet_0053_RadioButton1);
        radioButtons[1] = view.findViewById(R.id.OrderSet_0053_RadioButton2);
        radioButtons[2] = view.findViewById(R.id.OrderSet_0053_RadioButton3);
        radioButtons[3] = view.findViewById(R.id.OrderSet_0053_RadioButton4);
        radioButtons[4] = view.findViewById(R.id.OrderSet_0053_RadioButton5);
        radioButtons[5] = view.findViewById(R.id.OrderSet_0053_RadioButton6);

        radioButtonMap = new HashMap<>();
        for (int i = 0; i < radioButtons.length; i++) {
            // On a click, the loop checks the button whose id matches the clicked view, unchecks
            // the rest and records that position. For example, tapping the fourth button sets
            // selectedIndex to 3, which confirm sends as "1".
            radioButtons[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 只保留被点击的选项为选中状态
                    for (int j = 0; j < CommandListActivity.getRadioButtonMap(CommandListActivity.this).size(); j++) {
                        if (CommandListActivity.getRadioButtonMap(CommandListActivity.this).get(j).getId() == v.getId()) {
                            CommandListActivity.getRadioButtonMap(CommandListActivity.this).get(j).setChecked(true);
                            CommandListActivity.setSelectedIndex(CommandListActivity.this, j);
                        } else {
                            CommandListActivity.getRadioButtonMap(CommandListActivity.this).get(j).setChecked(false);
                        }
                    }
                }
            });

            // Filling the map inside the loop still works, because the handler runs only after all
            // six entries are in place.
            radioButtonMap.put(i, radioButtons[i]);
        }

        LinearLayout ordersetLinearLayout0054 = view.findViewById(R.id.OrderSet_0054_LinearLayout);//0054

        final SeekBar OrderSet0054SeekBar = view.findViewById(R.id.OrderSet_0054_SeekBar);
        final TextView OrderSet0054TextView = view.findViewById(R.id.OrderSet_0054_number);
        // The label starts at "0" and follows the bar; the 0054 prefill sets the progress, which
        // updates the label through the listener.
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
                // Only the label changes here; confirm reads getProgress directly.
                OrderSet0054TextView.setText("" + progress);
            }
        });

        LinearLayout ordersetLinearLayout0055 = view.findViewById(R.id.OrderSet_0055_LinearLayout);//0055

        RadioGroup OrderSet0055RadioGroup = view.findViewById(R.id.OrderSet_0055_RadioGroup);
        final RadioButton OrderSet0055RadioButton1 = view.findViewById(R.id.OrderSet_0055_RadioButton1);
        final RadioButton OrderSet0055RadioButton2 = view.findViewById(R.id.OrderSet_0055_RadioButton2);

        // The first button stores "1" and the second "0".
        OrderSet0055RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_0055_RadioButton1:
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

        // The first button stores "1" and the second "0".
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

        // Close stores "0" and open stores "1" for the 0062 confirm.
        VibrationAlarmRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_VibrationAlarmClose_RadioButton:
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

        // Close stores "0" and open stores "1" for the 0063 confirm.
        PowerFailureAlarmRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_PowerFailureAlarmClose_RadioButton:// 关闭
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

        // The first button stores "600" and the second "10".
        OrderSet0078RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_0078_Radio1:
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

        // Stores "1", "2" or "3" in button order.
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

        // Stores the interval string in button order, from "30" up to "3600".
        OrderSet0136RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_0136_RadioButton1:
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

        // Name and number for 0139, both required; confirm sends "name,number". This section has
        // no prefill.
        final EditText OrderSet0139NameEdit = view.findViewById(R.id.OrderSet_0139_Name);
        final EditText OrderSet0139NumberEdit = view.findViewById(R.id.OrderSet_0139_Number);

        LinearLayout ordersetLinearLayout0140 = view.findViewById(R.id.OrderSet_0140_LinearLayout);//0140

        // Single required number for 0140; this section has no prefill.
        final EditText OrderSet0140DelectNumberEdit = view.findViewById(R.id.OrderSet_0140_DelectNumber);

        RelativeLayout ordersetLayout1112 = view.findViewById(R.id.OrderSet_1112_RelativeLayout);//1112

        // Required text for 1112, prefilled with the trimmed value.
        final EditText OrderSetEditText1112 = view.findViewById(R.id.OrderSet_1112_EditText);

        LinearLayout ordersetLinearLayout1208 = view.findViewById(R.id.OrderSet_1208_LinearLayout);//1208

        // Shared by 1208 and 1308. The Bluetooth row is hidden for 1308, but its switch value is
        // still sent.
        final CheckBox lowBatterySwitchButton = view.findViewById(R.id.LowBatterySwitchButton);
        final CheckBox offSwitchButton = view.findViewById(R.id.OffSwitchButton);
        final RelativeLayout bluetoothLayout = view.findViewById(R.id.BluetoothSwitchRelativeLayout);
        final CheckBox bluetoothSwitchButton = view.findViewById(R.id.BluetoothSwitchButton);

        // Checking a box here, including during prefill, runs its listener, so the switch fields
        // always match the boxes when confirm reads them.
        lowBatterySwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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

        // Stores "1" or "2" for the 1503 confirm.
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

        // Required text for 1510; an empty field gets the nothing-selected message.
        final EditText OrderSetEditText1510 = view.findViewById(R.id.OrderSet_1510_EditText);

        LinearLayout ordersetLinearLayout2008 = view.findViewById(R.id.OrderSet_2008_LinearLayout);//2008

        RadioGroup OrderSet2008RadioGroup = view.findViewById(R.id.OrderSet_2008_RadioGroup);
        final RadioButton OrderSet2008RadioButton1 = view.findViewById(R.id.OrderSet_2008_RadioButton1);
        final RadioButton OrderSet2008RadioButton2 = view.findViewById(R.id.OrderSet_2008_RadioButton2);
        final RadioButton OrderSet2008RadioButton3 = view.findViewById(R.id.OrderSet_2008_RadioButton3);

        // Stores "1", "2" or "3" for the 2008 confirm.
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

        // Stores the two-character strings "00", "01" or "FF".
        OrderSet1515RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_1515_RadioButton1:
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

        // Stores the text "ON" or "OFF".
        OrderSet1601RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.OrderSet_1601_RadioButton1:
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

        // Stores "0", "1" or "2".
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

        // Five 2203 checkboxes have no listeners; confirm reads isChecked and sends "1" or "0" for
        // each.
        final CheckBox LocateCheckBox = view.findViewById(R.id.Locate_CheckBox);
        final CheckBox GPSCheckBox = view.findViewById(R.id.GPS_CheckBox);
        final CheckBox WIFICheckBox = view.findViewById(R.id.WIFI_CheckBox);
        final CheckBox StrangerCallsCheckBox = view.findViewById(R.id.StrangerCalls_CheckBox);
        final CheckBox AutoAnswerCheckBox = view.findViewById(R.id.AutoAnswer_CheckBox);

        // Both 2203 interval fields are required and are sent untrimmed.
        final EditText LocateIntervalEditText = view.findViewById(R.id.LocateInterval_EditText);
        final EditText HeartbeatIntervalEditText = view.findViewById(R.id.HeartbeatInterval_EditText);

        LinearLayout ordersetLinearLayout2402 = view.findViewById(R.id.OrderSet_2402_LinearLayout);//2402

        RadioGroup OrderSet2402RadioGroup = view.findViewById(R.id.OrderSet_2402_RadioGroup);
        final RadioButton OrderSet2402RadioButton1 = view.findViewById(R.id.OrderSet_2402_RadioButton1);
        final RadioButton OrderSet2402RadioButton2 = view.findViewById(R.id.OrderSet_2402_RadioButton2);

        // Stores "1" or "2".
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

        // Five number fields shared by 0080 and 0081; confirm joins all five trimmed, so empty
        // fields leave empty slots.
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

        // Picks which SMS text variant 8001 sends; the name and number fields fill the rest of the
        // text.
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

        // Shared by 0084 and 1318; confirm sends the text untrimmed.
        final EditText OrderSetEditText0084 = view.findViewById(R.id.OrderSet_0084_EditText);

        LinearLayout ordersetLinearLayout8007 = view.findViewById(R.id.OrderSet_8007_LinearLayout);//8007

        // 8007 texts the password and both numbers inside a fixed message.
        final EditText OrderSet8007Password = view.findViewById(R.id.OrderSet_8007_Password);
        final EditText OrderSet8007Number1 = view.findViewById(R.id.OrderSet_8007_Number1);
        final EditText OrderSet8007Number2 = view.findViewById(R.id.OrderSet_8007_Number2);

        LinearLayout ordersetLinearLayout8005 = view.findViewById(R.id.OrderSet_8005_LinearLayout);//8005

        RadioGroup OrderSet8005RadioGroup = view.findViewById(R.id.OrderSet_8005_RadioGroup);
        final RadioButton OrderSet8005RadioButton1 = view.findViewById(R.id.OrderSet_8005_RadioButton1);
        final RadioButton OrderSet8005RadioButton2 = view.findViewById(R.id.OrderSet_8005_RadioButton2);

        // "0" or "1" picks one of two fixed 8005 texts.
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

        // "0" or "1" picks one of two fixed 8006 texts.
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

        // 8008 texts the old and new password inside a fixed message.
        final EditText OrderSet8008OldPasswordEdit = view.findViewById(R.id.OrderSet_8008_Old_Password);
        final EditText OrderSet8008NewPasswordEdit = view.findViewById(R.id.OrderSet_8008_New_Password);

        LinearLayout ordersetLinearLayout1806 = view.findViewById(R.id.OrderSet_1806_LinearLayout);//1806

        // The 1806 fields are sent as "step,weight,flag", with the flag taken from value1806.
        final EditText OrderSet1806StepEditText = view.findViewById(R.id.OrderSet_1806_Step_EditText);
        final EditText OrderSet1806WeightEditText = view.findViewById(R.id.OrderSet_1806_Weight_EditText);
        final CheckBox OrderSet1806CheckBox = view.findViewById(R.id.OrderSet_1806_CheckBox);

        // Checking stores "1" and unchecking "0"; a prefill that checks the box runs this too.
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

        // A separate if, not part of the chain below, that prefills from "step,weight,flag"; for
        // example, "8000,60,1" gives step 8000, weight 60 and a checked box. Each part has its own
        // try, so a value with fewer parts still fills the leading fields.
        if ("1806".equals(code)) {
            ordersetLinearLayout1806.setVisibility(View.VISIBLE);

            if (!"".equals(value)) {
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
                    // Only "0" or "1" change the box; any other third part leaves it as it is.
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
                // Each split part is trimmed. A value with fewer than three parts throws at the
                // first missing index after the earlier fields are set; the exception is
                // swallowed.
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
                    // Only three parts are read for 0002; 0112 reuses this section and reads a
                    // fourth.
                    QinQingOne.setText(QinQing[0].trim());
                    QinQingTwo.setText(QinQing[1].trim());
                    QinQingThree.setText(QinQing[2].trim());
                } catch (Exception e) {}
            }
        } else if ("0003".equals(code) || "1508".equals(code)) {
            // 如果code是1508
            if ("1508".equals(code)) {
                // 1508 gets its own hint; confirm then limits it to at most 6000.
                OrderSetUploadTime.setHint(context.getResources().getString(R.string.OrderSet_1508_InputHint));
            }
            // 将其对应的布局设置为可见
            ordersetLinearLayout0003.setVisibility(View.VISIBLE);// 0003

            // 如果value为空字符串
            if ("".equals(value)) {
                // An empty value clears the field; otherwise the trimmed value is shown.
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
                // The first button means "1" and the second "0", the values confirm sends for
                // them.
                if ("1".equals(value)) { // 判断value是否为1，若为1则选中OrderSet0004RadioButton1
                    OrderSet0004RadioButton1.setChecked(true);
                } else if ("0".equals(value)) {
                    OrderSet0004RadioButton2.setChecked(true);
                }
            }
        } else if ("0006".equals(code)) {
            // Same "1"/"0" button mapping as 0004.
            ordersetLinearLayout0006.setVisibility(View.VISIBLE);// 0006
            if (!"".equals(value)) {
                if ("1".equals(value)) {
                    OrderSet0006RadioButton1.setChecked(true);
                } else if ("0".equals(value)) {
                    OrderSet0006RadioButton2.setChecked(true);
                }
            }

        } else if ("0009".equals(code)) {

            // The value is shown as-is, untrimmed, and confirm sends the trimmed text.
            ordersetLinearLayout0009.setVisibility(View.VISIBLE);// 0009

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

            // An empty value leaves the field as inflated.
            if (!"".equals(value)) {// 如果value不为空
                OrderSetMonitornumber.setText(value);// 将value设置给OrderSetMonitornumber
            }
        } else if ("0039".equals(code)) {// 立即定位
            // No inputs for 0039; the message explains what confirm does, and confirm sends an
            // empty parameter.
            tips.setVisibility(View.VISIBLE);
            tips.setText(context.getResources().getString(R.string.OrderSet_Instant_Positioning));

        } else if ("0040".equals(code)) {
            // The prefill matches "1", "2" or "3", while the button listener stores "60", "600" or
            // "3600".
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
            // Checks the button whose index matches the value "0", "1" or "2".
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
            // Reads "switch,option"; for example, "0,2" checks the box and the third button. Only
            // a switch of "0" changes the box.
            ordersetLinearLayout0043.setVisibility(View.VISIBLE);// 0043

            if (!"".equals(value)) {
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
            // Checks one of four buttons for "1" to "4".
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
            // Shows the stored minutes as they are, possibly zero-padded such as "05".
            ordersetLinearLayout0045.setVisibility(View.VISIBLE);// 0045
            if (!"".equals(value)) {
                AutomaticFortificationTimeEdit.setText(value);
            }

        } else if ("0046".equals(code)) {
            // "0" checks the close button and "1" the open button.
            ordersetLinearLayout0046.setVisibility(View.VISIBLE);// 0046

            if (!"".equals(value)) {
                if ("0".equals(value)) {
                    OrderSet0046CloseRadioButton.setChecked(true);
                } else if ("1".equals(value)) {
                    OrderSet0046OpenRadioButton.setChecked(true);
                }
            }
        } else if ("0047".equals(code)) {
            // Reads "duration,speed"; any parse failure is swallowed, leaving the fields as far as
            // they were filled.
            ordersetLinearLayout0047.setVisibility(View.VISIBLE);// 0047

            if (!"".equals(value)) {
                try {
                    String[] result = value.split(",");
                    OrderSet0047Duration.setText(result[0].trim());
                    OrderSet0047Speed.setText(result[1].trim());
                } catch (Exception e) {// 出错返回
                }
            }

        } else if ("0139".equals(code)) {
            // No prefill for 0139; the popup always starts empty.
            ordersetLinearLayout0139.setVisibility(View.VISIBLE);// 0139
        } else if ("0140".equals(code)) {

            ordersetLinearLayout0140.setVisibility(View.VISIBLE);//0140

        } else if ("0048".equals(code) || "1311".equals(code)) {
            // 0048 and 1311 share a message and send an empty parameter.
            tips.setVisibility(View.VISIBLE);// 显示TextView
            tips.setText(context.getResources().getString(R.string.OrderSet_shut_down));

        } else if ("0049".equals(code)) {
            // Reads "mode,interval"; for example, "1,15" checks the second button and shows 15.
            ordersetLinearLayout0049.setVisibility(View.VISIBLE);// 0049

            if (!"".equals(value)) {
                String[] result = value.split(",");
                if ("0".equals(result[0])) {
                    OrderSet0049RadioButton1.setChecked(true);
                } else if ("1".equals(result[0])) {
                    OrderSet0049RadioButton2.setChecked(true);
                }
                OrderSet0049Interval.setText(result[1]);
            }

        } else if ("0051".equals(code)) {

            // Splits into "start-end" periods; for example, "8-12,14-18" fills the first two
            // periods, then the missing third part throws and the rest stay empty.
            ordersetLinearLayout0051.setVisibility(View.VISIBLE);//0051

            if (!"".equals(value)) {
                try {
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
            // "1" checks the first button and "0" the second.
            ordersetLinearLayout0052.setVisibility(View.VISIBLE);// 0052
            if (!"".equals(value)) {
                if ("1".equals(value)) {
                    OrderSet0052RadioButton1.setChecked(true);
                } else if ("0".equals(value)) {
                    OrderSet0052RadioButton2.setChecked(true);
                }
            }

        } else if ("0053".equals(code)) {
            // The try catches the lookup when no listed value matched; selectedIndex is still -1
            // then, the map returns null and setChecked throws.
            ordersetLinearLayout0053.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                // Maps a stored 0053 value to a display position: "0"→0, "1"→3, "2"→1, "3"→4,
                // "4"→2, "5"→5. Any other value leaves selectedIndex as it was.
                if ("0".equals(value)) {
                    selectedIndex = 0;
                } else if ("1".equals(value)) {
                    selectedIndex = 3;
                } else if ("2".equals(value)) {
                    selectedIndex = 1;
                } else if ("3".equals(value)) {
                    selectedIndex = 4;
                } else if ("4".equals(value)) {
                    selectedIndex = 2;
                } else if ("5".equals(value)) {
                    selectedIndex = 5;
                }

                try {
                    radioButtonMap.get(selectedIndex).setChecked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if ("0054".equals(code)) {
            // Non-numeric text is ignored, leaving the bar at its starting position.
            ordersetLinearLayout0054.setVisibility(View.VISIBLE);// 0054
            if (!"".equals(value)) {
                try {
                    OrderSet0054SeekBar.setProgress(Integer.parseInt(value));
                } catch (Exception e) {
                }
            }

        } else if ("0055".equals(code)) {
            // "1" checks the first button and "0" the second.
            ordersetLinearLayout0055.setVisibility(View.VISIBLE);// 0055
            if (!"".equals(value)) {
                if ("1".equals(value)) {
                    OrderSet0055RadioButton1.setChecked(true);
                } else if ("0".equals(value)) {
                    OrderSet0055RadioButton2.setChecked(true);
                }
            }

        } else if ("0056".equals(code)) {
            // "1" checks the first button and "0" the second.
            ordersetLinearLayout0056.setVisibility(View.VISIBLE);//0056
            if (!"".equals(value)) {
                if ("1".equals(value)) {
                    OrderSet0056RadioButton1.setChecked(true);
                } else if ("0".equals(value)) {
                    OrderSet0056RadioButton2.setChecked(true);
                }
            }
        } else if ("0062".equals(code)) {//震动报警
            // "0" checks close and "1" checks open.
            ordersetLinearLayout0062.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                if ("0".equals(value)) {
                    VibrationAlarmCloseRadioButton.setChecked(true);
                } else if ("1".equals(value)) {
                    VibrationAlarmOpenRadioButton.setChecked(true);
                }
            }

        } else if ("0063".equals(code)) {
            // "0" checks close and "1" checks open.
            ordersetLinearLayout0063.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                if ("0".equals(value)) {
                    PowerFailureAlarmCloseRadioButton.setChecked(true);
                } else if ("1".equals(value)) {
                    PowerFailureAlarmOpenRadioButton.setChecked(true);
                }
            }

        } else if ("0066".equals(code)) {
            // 0066 reuses the 0009 field with the title as its hint.
            ordersetLinearLayout0009.setVisibility(View.VISIBLE);
            OrderSet0009EditText.setHint(title);
            OrderSet0009EditText.setText(value);

        } else if ("0071".equals(code)) {
            // 0071 reuses the 0024 number field.
            ordersetLinearLayout0024.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                OrderSetMonitornumber.setText(value);
            }

        } else if ("0078".equals(code)) {
            // Matches "600" or "10", the strings the listener stores.
            ordersetLinearLayout0078.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                if ("600".equals(value)) {
                    OrderSet0078RadioButton1.setChecked(true);
                } else if ("10".equals(value)) {
                    OrderSet0078RadioButton2.setChecked(true);
                }
            }

        } else if ("0080".equals(code) || "0081".equals(code)) {
            // Reads up to five comma-separated numbers; a shorter list fills the first fields and
            // the exception is swallowed.
            ordersetLinearLayout008081.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                try {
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
            // 0084 and 1318 share one free-text field shown untrimmed.
            ordersetLinearLayout0084.setVisibility(View.VISIBLE);
            OrderSetEditText0084.setText(value);

        } else if ("0112".equals(code)) {
            // Reuses the 0002 section, makes the fourth field visible and prefills four parts.
            ordersetLinearLayout0002.setVisibility(View.VISIBLE);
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
            // Checks one of three buttons for "1" to "3".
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
            // Matches the five interval strings the listener stores.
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
            // These buttons have individual listeners, so setChecked(true) here runs them with the
            // guard on and also sets value1008. For example, "2" checks option1008One and stores
            // "2", so confirm can send without another tap.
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
            // As with 1008, checking a button here also stores value1012; for example, "3600"
            // checks option1012One.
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
            // Shows the trimmed value, or clears the field when the value is empty.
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
            // Reads "low,off,bluetooth"; for example, "1,0,1" checks the first and last boxes, and
            // their listeners set the matching switch fields.
            ordersetLinearLayout1208.setVisibility(View.VISIBLE);

            // 1308 has no Bluetooth row, but the hidden box still takes part in prefill and
            // confirm.
            if ("1308".equals(code)) {
                bluetoothLayout.setVisibility(View.GONE);
            }

            if (!"".equals(value)) {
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
            // "1" checks the first button and "2" the second.
            ordersetLinearLayout1503.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                if ("1".equals(value)) {
                    OrderSet1503RadioButton1.setChecked(true);
                } else if ("2".equals(value)) {
                    OrderSet1503RadioButton2.setChecked(true);
                }
            }

        } else if ("1510".equals(code)) {
            // Shows the trimmed value, or clears the field when the value is empty.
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
            // Matches "00", "01" or "FF".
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
            // Matches "ON" or "OFF", case-sensitive.
            ordersetLinearLayout1601.setVisibility(View.VISIBLE);
            if (!"".equals(value)) {
                if ("ON".equals(value)) {
                    OrderSet1601RadioButton1.setChecked(true);
                } else if ("OFF".equals(value)) {
                    OrderSet1601RadioButton2.setChecked(true);
                }
            }

        } else if ("1705".equals(code)) {
            // Checks one of three buttons for "0" to "2".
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
                    // Besides checking the button, the 2008 pre-fill also sets value2008. Confirm
                    // reads getValue2008.
                    value2008 = "1";
                } else if ("2".equals(value)) {
                    OrderSet2008RadioButton2.setChecked(true);
                    value2008 = "2";
                } else if ("3".equals(value)) {
                    OrderSet2008RadioButton3.setChecked(true);
                    value2008 = "3";
                }
            }

        } else if ("2203".equals(code)) {

            // Reads seven parts, "locate,locateInterval,heartbeat,gps,wifi,stranger,autoAnswer",
            // e.g. "1,60,300,1,0,0,1". Each part has its own try, so a short value fills only the
            // leading fields.
            ordersetLinearLayout2203.setVisibility(View.VISIBLE);

            if (!"".equals(value)) {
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
            // "1" checks the first button and "2" the second.
            ordersetLinearLayout2402.setVisibility(View.VISIBLE);

            if (!"".equals(value)) {
                if ("1".equals(value)) {
                    OrderSet2402RadioButton1.setChecked(true);
                } else if ("2".equals(value)) {
                    OrderSet2402RadioButton2.setChecked(true);
                }
            }
        } else if ("8001".equals(code)) {
            // 8001 has no prefill; a variant must be picked on every open.
            ordersetLinearLayout8001.setVisibility(View.VISIBLE);

        } else if ("8002".equals(code)) {
            // 8002 to 8004 show a message only and send a fixed SMS text on confirm.
            tips.setVisibility(View.VISIBLE);
            tips.setText(context.getResources().getString(R.string.Send8002));
        } else if ("8003".equals(code)) {
            tips.setVisibility(View.VISIBLE);
            tips.setText(context.getResources().getString(R.string.Send8003));

        } else if ("8004".equals(code)) {
            tips.setVisibility(View.VISIBLE);
            tips.setText(context.getResources().getString(R.string.Send8004));

        } else if ("8005".equals(code)) {
            // 8005 and 8006 have no prefill; a choice is needed before confirm sends anything.
            ordersetLinearLayout8005.setVisibility(View.VISIBLE);

        } else if ("8006".equals(code)) {
            ordersetLinearLayout8006.setVisibility(View.VISIBLE);

        } else if ("8007".equals(code)) {
            ordersetLinearLayout8007.setVisibility(View.VISIBLE);

        } else if ("8008".equals(code)) {
            ordersetLinearLayout8008.setVisibility(View.VISIBLE);

        }

        // Cancel only closes the popup; the selection fields keep their values until the next
        // showOrderSetDialog resets them.
        TextView cancelTextView = view.findViewById(R.id.Cancel_TextView);
        cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CommandListActivity.getPopupWindow(CommandListActivity.this).dismiss();
            }
        });

        // Confirm matches the same code again. Network codes store a new SendCommandTask, run it
        // on a fresh cached pool with {CmdCode preference, parameter} and show the loading dialog.
        // SMS codes call sendSms. Invalid input only shows a toast and keeps the popup open.
        TextView confirmTextView = view.findViewById(R.id.Confirm_TextView);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Sends the three trimmed SOS fields joined by commas, e.g. "111,222,333".
                if ("0001".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    // The code sent comes from the CmdCode preference written at the item click,
                    // not from the code argument; the two are normally the same.
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), SOSOne.getText().toString().trim() + "," + SOSTwo.getText().toString().trim() + "," + SOSThree.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0002".equals(code)) {
                    // Sends only the first three fields; 0112 sends four.
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), QinQingOne.getText().toString().trim() + "," + QinQingTwo.getText().toString().trim() + "," + QinQingThree.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                } else if ("1508".equals(code)) {
                    // An empty field, or a number above 6000, is refused with a toast. For
                    // example, "6000" is sent and "7000" is not.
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
                    // 0003 sends the trimmed field without any check, empty text included.
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSetUploadTime.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0004".equals(code)) {

                    // Needs one of the two buttons checked; the first sends "1" and the second
                    // "0".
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
                    // Same rule as 0004: the first button sends "1" and the second "0".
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
                    // Sends the trimmed text, which may be empty.
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSet0009EditText.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0010".equals(code)) {
                    // 0010 and 0011 take no input and send an empty parameter.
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
                    // 0021 sends the fixed parameter "R7".
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "R7" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0022".equals(code)) {
                    // 0022 sends the fixed parameter "A1".
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "A1" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0024".equals(code)) {// 设置监听号码
                    // Sends the trimmed number, which may be empty.
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSetMonitornumber.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0039".equals(code)) {// 立即定位
                    // 0039 sends an empty parameter.
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0040".equals(code)) {
                    // "-1" means no button was picked since the popup opened, because the prefill
                    // does not set uploadInterval; otherwise it sends "60", "600" or "3600".
                    if ("-1".equals(CommandListActivity.getUploadInterval(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getUploadInterval(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("0041".equals(code)) {

                    // Either button must be checked: two-way sends "0" and one-way sends "1".
                    if (OrderSet0041CallModeUnidirectionalRadioButton.isChecked() || OrderSet0041CallModeTwoWayRadioButton.isChecked()) {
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

                    // Refused until a button sets value0042.
                    if ("-1".equals(CommandListActivity.getValue0042(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue0042(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("0043".equals(code)) {
                    // With the box checked (switch "0") an option is required, so "0,2" for
                    // example can be sent. With it unchecked, a missing option is sent as 0,
                    // giving "1,0".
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
                    // Refused until a button sets value0044.
                    if ("-1".equals(CommandListActivity.getValue0044(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue0044(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("0045".equals(code)) {

                    // The trimmed text must be 0 to 60; a single digit gets a leading zero, so "5"
                    // is sent as "05" while "45" is sent unchanged.
                    if (AutomaticFortificationTimeEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();

                    } else {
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
                    // Refused until a button sets value0046.
                    if ("-1".equals(CommandListActivity.getValue0046(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue0046(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("0047".equals(code)) {

                    // Both fields are required; they are sent as "duration,speed", e.g. "30,60".
                    if ("".equals(OrderSet0047Duration.getText().toString().trim()) || "".equals(OrderSet0047Speed.getText().toString().trim())) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();

                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSet0047Duration.getText().toString().trim() + "," + OrderSet0047Speed.getText().toString().trim() });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("0048".equals(code) || "1311".equals(code)) {

                    // 0048 and 1311 send an empty parameter; SendCommandTask shows its own message
                    // for a query of "0048".
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0049".equals(code)) {
                    // Needs a mode and an interval of 1 to 30; for example, mode "1" with "15"
                    // sends "1,15".
                    if ("-1".equals(CommandListActivity.getValue0049(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        if ("".equals(OrderSet0049Interval.getText().toString()) || Integer.valueOf(OrderSet0049Interval.getText().toString()) < 1 || Integer.valueOf(OrderSet0049Interval.getText().toString()) > 30) {
                            Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_0049_Interval), Toast.LENGTH_SHORT).show();
                        } else {
                            CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                            CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue0049(CommandListActivity.this) + "," + OrderSet0049Interval.getText().toString() });
                            CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                        }
                    }
                } else if ("0050".equals(code)) {
                    // 0050 sends an empty parameter.
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                } else if ("0051".equals(code)) {

                    // Clears the flags so each confirm judges the four periods afresh.
                    CommandListActivity.setWorkTime1Valid(CommandListActivity.this, false);
                    CommandListActivity.setWorkTime2Valid(CommandListActivity.this, false);
                    CommandListActivity.setWorkTime3Valid(CommandListActivity.this, false);
                    CommandListActivity.setWorkTime4Valid(CommandListActivity.this, false);

                    // 工作时间第一阶段
                    if (OrderSet0051EditTextTIme11.getText().toString().trim().length() == 0 || OrderSet0051EditTextTIme12.getText().toString().trim().length() == 0) {
                        // The first period is required: if either of its fields is empty a toast
                        // appears, but valid later periods can still be sent. For example, an
                        // empty first period with "14" and "18" in the second still sends "14-18".
                        if (OrderSet0051EditTextTIme11.getText().toString().trim().length() == 0 || OrderSet0051EditTextTIme12.getText().toString().trim().length() == 0) {
                            Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), R.string.app_EnterEmpte, Toast.LENGTH_SHORT).show();
                            CommandListActivity.setWorkTime1Valid(CommandListActivity.this, false);
                        }
                    } else {

                        // Float parsing accepts values such as "8.5"; each bound must be from 0 to
                        // 24, so "24" passes and "25" fails.
                        if (Float.valueOf(OrderSet0051EditTextTIme11.getText().toString().trim()) > 24 || Float.valueOf(OrderSet0051EditTextTIme11.getText().toString().trim()) < 0 || Float.valueOf(OrderSet0051EditTextTIme12.getText().toString().trim()) > 24 || Float.valueOf(OrderSet0051EditTextTIme12.getText().toString().trim()) < 0) {
                            Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), R.string.OrderSet_0051_Toast, Toast.LENGTH_SHORT).show();
                        } else {
                            CommandListActivity.setWorkTime1Valid(CommandListActivity.this, true);
                        }
                    }

                    // 工作时间第二阶段
                    if (OrderSet0051EditTextTIme21.getText().toString().trim().length() != 0 && OrderSet0051EditTextTIme22.getText().toString().trim().length() != 0) {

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

                    // Only valid periods are joined, with commas between them. For example, valid
                    // periods 1 and 3 give "8-12,13-17".
                    String timeTxt = "";
                    if (CommandListActivity.isWorkTime1Valid(CommandListActivity.this)) {
                        timeTxt = OrderSet0051EditTextTIme11.getText().toString().trim() + "-" + OrderSet0051EditTextTIme12.getText().toString().trim();
                    }

                    if (CommandListActivity.isWorkTime2Valid(CommandListActivity.this)) {
                        timeTxt = timeTxt + (timeTxt.length() == 0 ? "" : ",") + OrderSet0051EditTextTIme21.getText().toString().trim() + "-" + OrderSet0051EditTextTIme22.getText().toString().trim();
                    }

                    if (CommandListActivity.isWorkTime3Valid(CommandListActivity.this)) {
                        timeTxt = timeTxt + (timeTxt.length() == 0 ? "" : ",") + OrderSet0051EditTextTIme31.getText().toString().trim() + "-" + OrderSet0051EditTextTIme32.getText().toString().trim();
                    }
                    if (CommandListActivity.isWorkTime4Valid(CommandListActivity.this)) {
                        timeTxt = timeTxt + (timeTxt.length() == 0 ? "" : ",") + OrderSet0051EditTextTIme41.getText().toString().trim() + "-" + OrderSet0051EditTextTIme42.getText().toString().trim();
                    }
                    // Nothing is sent unless at least one period is valid; the popup stays open.
                    if (CommandListActivity.isWorkTime1Valid(CommandListActivity.this) || CommandListActivity.isWorkTime2Valid(CommandListActivity.this) || CommandListActivity.isWorkTime3Valid(CommandListActivity.this) || CommandListActivity.isWorkTime4Valid(CommandListActivity.this)) {
                        Logger.logWarning("timeTxt", timeTxt);
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), timeTxt });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }

                } else if ("0052".equals(code)) {
                    // Sends value0052 as stored, with no nothing-selected check.
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue0052(CommandListActivity.this) });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                } else if ("0053".equals(code)) {
                    // -1 means no 0053 button is checked, whether by a click or by the prefill.
                    if (CommandListActivity.getSelectedIndex(CommandListActivity.this) == -1) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        // 界面上的选项顺序转换为指令参数
                        int value = -1;
                        switch (CommandListActivity.getSelectedIndex(CommandListActivity.this)) {
                            // Maps display position to command value: 0→0, 1→2, 2→4, 3→1, 4→3,
                            // 5→5. This is the inverse of the 0053 pre-fill: a stored "2"
                            // pre-checks position 1, and position 1 is sent back as "2". The
                            // result is kept apart from selectedIndex, so a second confirm after a
                            // failed send maps the same position again.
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
                            default:
                                break;
                        }
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        // The mapped number is sent as a decimal string, e.g. position 3 sends
                        // "1".
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" + value });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }

                } else if ("0054".equals(code)) {
                    // Sends the bar position as a decimal string, e.g. "7".
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" + OrderSet0054SeekBar.getProgress() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                } else if ("0055".equals(code)) {
                    // The same rule applies to each single-choice code from here on: "-1" shows
                    // the nothing-selected toast, and any other value is sent unchanged.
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
                    // 0066 sends the trimmed text of the shared 0009 field.
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSet0009EditText.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0071".equals(code)) {
                    // 0071 sends the trimmed text of the shared 0024 number field.
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSetMonitornumber.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0072".equals(code)) {
                    // 0072 sends an empty parameter.
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                } else if ("0078".equals(code)) {
                    // Sends "600" or "10" once a button is chosen.
                    if ("-1".equals(CommandListActivity.getValue0078(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue0078(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("0080".equals(code)) {
                    // 0080 and 0081 build the same five-part parameter, e.g. "1,2,,," when only
                    // two fields are filled.
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSet008081EditTextNumber1.getText().toString().trim() + "," + OrderSet008081EditTextNumber2.getText().toString().trim() + "," + OrderSet008081EditTextNumber3.getText().toString().trim() + "," + OrderSet008081EditTextNumber4.getText().toString().trim() + "," + OrderSet008081EditTextNumber5.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0081".equals(code)) {
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSet008081EditTextNumber1.getText().toString().trim() + "," + OrderSet008081EditTextNumber2.getText().toString().trim() + "," + OrderSet008081EditTextNumber3.getText().toString().trim() + "," + OrderSet008081EditTextNumber4.getText().toString().trim() + "," + OrderSet008081EditTextNumber5.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0084".equals(code) || "1318".equals(code)) {
                    // Sent untrimmed, unlike most text fields here.
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSetEditText0084.getText().toString() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("0090".equals(code)) {
                    // 0090 sends an empty parameter.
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
                    // Both fields are required; they are sent trimmed as "name,number".
                    if ("".equals(OrderSet0139NameEdit.getText().toString().trim()) || "".equals(OrderSet0139NumberEdit.getText().toString().trim())) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();

                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSet0139NameEdit.getText().toString().trim() + "," + OrderSet0139NumberEdit.getText().toString().trim() });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }

                } else if ("0140".equals(code)) {

                    // The number is required and is sent trimmed.
                    if ("".equals(OrderSet0140DelectNumberEdit.getText().toString().trim())) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSet0140DelectNumberEdit.getText().toString().trim() });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                    }
                } else if ("0112".equals(code)) {
                    // Sends four trimmed parts from the shared fields.
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), QinQingOne.getText().toString().trim() + "," + QinQingTwo.getText().toString().trim() + "," + QinQingThree.getText().toString().trim() + "," + QinQingFour.getText().toString().trim() });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();

                } else if ("1012".equals(code)) {
                    // "-1" only if no button was checked, neither by the prefill nor by the user.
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
                    // The trimmed text is required.
                    if (OrderSetEditText1112.getText().toString().trim().equals("")) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();

                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSetEditText1112.getText().toString().trim() });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }

                } else if ("1210".equals(code)) {
                    // 1210 sends an empty parameter.
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                } else if ("1208".equals(code) || "1308".equals(code)) {

                    // Always sends three switch values and never refuses; for example, untouched
                    // boxes with no prefill send "0,0,0".
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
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
                    // The field is required; an empty field shows the nothing-selected message.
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
                    // The 2008 prefill assigns value2008 directly, so a prefilled popup can be
                    // confirmed without a tap.
                    if ("-1".equals(CommandListActivity.getValue2008(CommandListActivity.this))) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_null), Toast.LENGTH_SHORT).show();
                    } else {
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), CommandListActivity.getValue2008(CommandListActivity.this) });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }
                } else if ("2203".equals(code)) {

                    // Both interval fields are required and are sent untrimmed; the checkboxes
                    // become "1" or "0".
                    if (LocateIntervalEditText.getText().toString().equals("") || HeartbeatIntervalEditText.getText().toString().equals("")) {
                        Toast.makeText(CommandListActivity.getActivityContext(CommandListActivity.this), CommandListActivity.getActivityContext(CommandListActivity.this).getResources().getString(R.string.app_EnterEmpte), Toast.LENGTH_SHORT).show();
                    } else {
                        String locate = LocateCheckBox.isChecked() ? "1" : "0";
                        String gps = GPSCheckBox.isChecked() ? "1" : "0";
                        String wifi = WIFICheckBox.isChecked() ? "1" : "0";
                        String stranger = StrangerCallsCheckBox.isChecked() ? "1" : "0";
                        String autoAnswer = AutoAnswerCheckBox.isChecked() ? "1" : "0";
                        CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                        // Parameter order: locate, locate interval, heartbeat interval, GPS,
                        // Wi-Fi, stranger calls, auto answer.
                        CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), locate + "," + LocateIntervalEditText.getText().toString() + "," + HeartbeatIntervalEditText.getText().toString() + "," + gps + "," + wifi + "," + stranger + "," + autoAnswer });
                        CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                    }

                } else if ("2401".equals(code)) {
                    // 2401 sends an empty parameter.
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
                    // Texts the device's SIM number directly instead of using the network;
                    // value8001 picks the fixed prefix, followed by the trimmed name and number.
                    // If no variant was picked, no message is sent and the popup stays open.
                    if ("1".equals(CommandListActivity.getValue8001(CommandListActivity.this))) {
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
                    // 8002 to 8004 send fixed texts with no user input.
                    CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "\u95bf\u71b8\u57c5\u6d7c\u6b10\u5af9");

                } else if ("8003".equals(code)) {
                    CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9");

                } else if ("8004".equals(code)) {
                    CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71b8\u67bb\u93b7\u8702\u7d85\u95bf\u71b8\u67bb\u93b7\ufffd");

                } else if ("8005".equals(code)) {

                    // Value "0" or "1" picks the text; with "-1" nothing is sent.
                    if ("0".equals(CommandListActivity.getValue8005(CommandListActivity.this))) {
                        CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "GPRS\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9");
                    } else if ("1".equals(CommandListActivity.getValue8005(CommandListActivity.this))) {
                        CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "GPRS\u95bf\u71b8\u57c5\u951d\u5fd4\u5af9");
                    }
                } else if ("8006".equals(code)) {

                    // Value "0" or "1" picks the text; with "-1" nothing is sent.
                    if ("0".equals(CommandListActivity.getValue8006(CommandListActivity.this))) {
                        CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9");
                    } else if ("1".equals(CommandListActivity.getValue8006(CommandListActivity.this))) {
                        CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71b8\u57c5\u951d\u5fd4\u5af9");
                    }
                } else if ("8007".equals(code)) {
                    // Fixed text with the trimmed password and two numbers placed between fixed
                    // separators.
                    CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "\u95bf\u71b8\u78e5\u93b6\u3089\u6553\u9353\u5321\u7d87\u93b7\ufffd"
                            + OrderSet8007Password.getText().toString().trim()
                            + "\u95bf\u71b8\u67bb\u93b7\ufffd"
                            + OrderSet8007Number1.getText().toString().trim()
                            + "\u95bf\u71b8\u67bb\u93b7\ufffd"
                            + OrderSet8007Number2.getText().toString().trim());
                } else if ("8008".equals(code)) {
                    // Fixed text with the trimmed old and new password.
                    CommandListActivity.sendSmsCommand(CommandListActivity.this, CommandListActivity.getDeviceDetail(CommandListActivity.this).deviceSIM, "\u95bf\u71b8\u67bb\u93b7\u70fd\u6553\u93c2\u3086\u5af9\u95bf\u71ba\u6f7e\u93c0\u7678\u7d87\u93b7\ufffd"
                            + OrderSet8008OldPasswordEdit.getText().toString().trim()
                            + "\u95bf\u71b8\u67bb\u93b7\ufffd"
                            + OrderSet8008NewPasswordEdit.getText().toString().trim());
                } else if ("1806".equals(code)) {
                    // Sends "step,weight,flag", e.g. "8000,60,1"; empty fields leave empty slots.
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), OrderSet1806StepEditText.getText().toString().trim() + "," + OrderSet1806WeightEditText.getText().toString().trim() + "," + CommandListActivity.getValue1806(CommandListActivity.this) });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                } else {
                    // Every other code sends an empty parameter, for example codes whose section
                    // only shows a message.
                    CommandListActivity.setSendTask(CommandListActivity.this, new SendCommandTask());
                    CommandListActivity.getSendTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool(), new String[] { CommandListActivity.getSharedPrefs(CommandListActivity.this).getString("CmdCode", ""), "" });
                    CommandListActivity.getProgressDialog(CommandListActivity.this).show();
                }
            }

        };
        confirmTextView.setOnClickListener(listener);

        // Focusable so the EditText fields can receive typing; the popup sizes itself to its
        // content.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Together with setOutsideTouchable, a background drawable lets a touch outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // This mode is replaced by the next call, so SOFT_INPUT_ADJUST_RESIZE is the one in force.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // update() is skipped only when SDK_INT is exactly 24.
        if (Build.VERSION.SDK_INT != 24) {
            popupWindow.update();
        }
    }

    /**
     * Builds and shows the settings popup for query. The saved value is read from
     * preferences under the device id followed by the command code. For example, DeviceID 42 and
     * code "8013" give the key "428013". With no DeviceID stored, the key starts with "-1". The
     * confirm handler writes back under the same id-plus-code pattern.
     */
    public final void showSettingDialog(String title)
    {
        // Resets the 8015 choice so a choice from an earlier popup cannot be sent without a new
        // tap.
        selectedId = "-1";
        // An empty string means nothing is saved yet, and no section is prefilled.
        String commandValue = preferences.getString(preferences.getInt("DeviceID", -1) + query, "");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(com.privovik.aiday.R.layout.dialog_popuwindow_view, null,true);
        TextView DialogTitle = (TextView)view.findViewById(com.privovik.aiday.R.id.DialogTitle_TextView);
        DialogTitle.setVisibility(View.VISIBLE);
        DialogTitle.setText(title);

        // Reuses the 0002 section for 8012 with its third field hidden, leaving two numbers.
        LinearLayout OrderSet_0002 = (LinearLayout)view.findViewById(com.privovik.aiday.R.id.OrderSet_0002_LinearLayout);
        EditText QinQing1 = (EditText)view.findViewById(com.privovik.aiday.R.id.QinQingOne);
        EditText QinQing2 = (EditText)view.findViewById(com.privovik.aiday.R.id.QinQingTwo);
        EditText QinQing3 = (EditText)view.findViewById(com.privovik.aiday.R.id.QinQingThree);

        // Twenty number fields for 8013, saved and formatted in order.
        LinearLayout OrderSet_8013 = (LinearLayout)view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_LinearLayout);
        EditText _8013_Number1 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number1);
        EditText _8013_Number2 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number2);
        EditText _8013_Number3 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number3);
        EditText _8013_Number4 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number4);
        EditText _8013_Number5 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number5);
        EditText _8013_Number6 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number6);
        EditText _8013_Number7 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number7);
        EditText _8013_Number8 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number8);
        EditText _8013_Number9 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number9);
        EditText _8013_Number10 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number10);
        EditText _8013_Number11 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number11);
        EditText _8013_Number12 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number12);
        EditText _8013_Number13 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number13);
        EditText _8013_Number14 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number14);
        EditText _8013_Number15 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number15);
        EditText _8013_Number16 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number16);
        EditText _8013_Number17 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number17);
        EditText _8013_Number18 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number18);
        EditText _8013_Number19 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number19);
        EditText _8013_Number20 = view.findViewById(com.privovik.aiday.R.id.OrderSet_8013_Number20);

        LinearLayout OrderSet_8014 = (LinearLayout)view.findViewById(com.privovik.aiday.R.id.OrderSet_8014_LinearLayout);
        // The 8014 section's four fields open a 24-hour time picker seeded from their current
        // text, or from the current time when empty.
        commandText = (TextView) view.findViewById(com.privovik.aiday.R.id.Period1StarTime_TextView);
        commandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(commandText.getText().toString(),commandText);
            }

        });
        period1EndTime = (TextView) view.findViewById(com.privovik.aiday.R.id.Period1EndTime_TextView);
        period1EndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(period1EndTime.getText().toString(),period1EndTime);
            }
        });
        period2StartTime = (TextView) view.findViewById(com.privovik.aiday.R.id.Period2StarTime_TextView);
        period2StartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(period2StartTime.getText().toString(),period2StartTime);
            }
        });
        period2EndTime = (TextView) view.findViewById(com.privovik.aiday.R.id.Period2EndTime_TextView);
        period2EndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(period2EndTime.getText().toString(),period2EndTime);
            }
        });

        // Reuses the 1012 section for 8015, with values kept in selectedId under the ready guard
        // instead of value1012.
        LinearLayout OrderSet_1012 = (LinearLayout)view.findViewById(com.privovik.aiday.R.id.OrderSet_1012_LinearLayout);
        final RadioButton OrderSet_1012_RadioButton1 = (RadioButton)view.findViewById(com.privovik.aiday.R.id.OrderSet_1012_RadioButton1);
        final RadioButton OrderSet_1012_RadioButton2 = (RadioButton)view.findViewById(com.privovik.aiday.R.id.OrderSet_1012_RadioButton2);
        final RadioButton OrderSet_1012_RadioButton3 = (RadioButton)view.findViewById(com.privovik.aiday.R.id.OrderSet_1012_RadioButton3);

        OrderSet_1012_RadioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Same self-re-check exclusivity as the 1008 buttons. The first button stores "600"
            // seconds, sent as "10" after the division by 60.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (CommandListActivity.getReady(CommandListActivity.this)) {
                    if (isChecked) {
                        CommandListActivity.setSelectedId(CommandListActivity.this, "600");
                        CommandListActivity.setReady(CommandListActivity.this, Boolean.FALSE); // 设置标志位假
                        OrderSet_1012_RadioButton2.setChecked(false);
                        OrderSet_1012_RadioButton3.setChecked(false);
                        CommandListActivity.setReady(CommandListActivity.this, Boolean.TRUE); // 设置标志位真
                        Logger.logDebug("HttpURLConnection", "OrderSet_1012_RadioGroupType=" + CommandListActivity.getSelectedId(CommandListActivity.this));
                    } else {
                        // The guard is on here, so this nested call takes the checked branch and
                        // stores "600" again.
                        OrderSet_1012_RadioButton1.setChecked(true);
                    }
                }
            }
        });

        OrderSet_1012_RadioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The second button stores "3600", sent as "60".
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (CommandListActivity.getReady(CommandListActivity.this)) {
                    if (isChecked) {
                        CommandListActivity.setSelectedId(CommandListActivity.this, "3600");
                        CommandListActivity.setReady(CommandListActivity.this, Boolean.FALSE); // 设置标志位假
                        OrderSet_1012_RadioButton1.setChecked(false);
                        OrderSet_1012_RadioButton3.setChecked(false);
                        CommandListActivity.setReady(CommandListActivity.this, Boolean.TRUE); // 设置标志位真
                        Logger.logDebug("HttpURLConnection", "OrderSet_1012_RadioGroupType=" + CommandListActivity.getSelectedId(CommandListActivity.this));
                    } else {
                        OrderSet_1012_RadioButton2.setChecked(true);
                    }
                }
            }
        });

        OrderSet_1012_RadioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // The third button stores "60", sent as "1".
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (CommandListActivity.getReady(CommandListActivity.this)) {
                    if (isChecked) {
                        CommandListActivity.setSelectedId(CommandListActivity.this, "60");
                        CommandListActivity.setReady(CommandListActivity.this, Boolean.FALSE); // 设置标志位假
                        OrderSet_1012_RadioButton1.setChecked(false);
                        OrderSet_1012_RadioButton2.setChecked(false);
                        CommandListActivity.setReady(CommandListActivity.this, Boolean.TRUE); // 设置标志位真
                        Logger.logDebug("HttpURLConnection", "OrderSet_1012_RadioGroupType=" + CommandListActivity.getSelectedId(CommandListActivity.this));
                    } else {
                        OrderSet_1012_RadioButton3.setChecked(true);
                    }
                }
            }
        });

        // One settings section is made visible, chosen by query. A non-empty saved value is
        // used to prefill its fields.
        if ("8012".equals(query)) {
            // 8012 prefill reads "first,second"; a value with only one part fills the first field
            // and the missing second is ignored.
            OrderSet_0002.setVisibility(View.VISIBLE);
            QinQing3.setVisibility(View.GONE);
            if (!commandValue.equals("")) {
                String[] data = commandValue.split(",");
                QinQing1.setText(data[0]);
                try {
                    QinQing2.setText(data[1]);
                } catch (Exception e) {
                    // only one number was saved
                }
            }
        }
        else if ("8013".equals(query)) {
            // 8013 prefill reads twenty parts in field order, matching the comma-joined string its
            // confirm saves.
            OrderSet_8013.setVisibility(View.VISIBLE);
            if (!commandValue.equals("")) {
                // keep trailing empty numbers so all 20 slots are present
                String[] strs = commandValue.split(",", -1);
                _8013_Number1.setText(strs[0]);
                _8013_Number2.setText(strs[1]);
                _8013_Number3.setText(strs[2]);
                _8013_Number4.setText(strs[3]);
                _8013_Number5.setText(strs[4]);
                _8013_Number6.setText(strs[5]);
                _8013_Number7.setText(strs[6]);
                _8013_Number8.setText(strs[7]);
                _8013_Number9.setText(strs[8]);
                _8013_Number10.setText(strs[9]);
                _8013_Number11.setText(strs[10]);
                _8013_Number12.setText(strs[11]);
                _8013_Number13.setText(strs[12]);
                _8013_Number14.setText(strs[13]);
                _8013_Number15.setText(strs[14]);
                _8013_Number16.setText(strs[15]);
                _8013_Number17.setText(strs[16]);
                _8013_Number18.setText(strs[17]);
                _8013_Number19.setText(strs[18]);
                _8013_Number20.setText(strs[19]);
            }
        }
        else if ("8014".equals(query)) {
            // 8014 prefill reads "start1,end1,start2,end2", e.g. "08:00,12:00,14:00,18:00".
            OrderSet_8014.setVisibility(View.VISIBLE);
            if (!commandValue.equals("")) {
                String[] strArray  = commandValue.split(",");
                commandText.setText(strArray [0]);
                period1EndTime.setText(strArray [1]);
                period2StartTime.setText(strArray [2]);
                period2EndTime.setText(strArray [3]);
            }
        }
        else if ("8015".equals(query)) {
            // These buttons have their own listeners, so checking one here also stores selectedId;
            // for example, "3600" checks the second button and stores "3600".
            OrderSet_1012.setVisibility(View.VISIBLE);
            if (!commandValue.equals("")) {
                if ("600".equals(commandValue)) {
                    OrderSet_1012_RadioButton1.setChecked(true);
                } else if ("3600".equals(commandValue)) {
                    OrderSet_1012_RadioButton2.setChecked(true);
                } else if ("60".equals(commandValue)) {
                    OrderSet_1012_RadioButton3.setChecked(true);
                }
            }
        }

        // Final copies let the anonymous confirm handler capture the fields.
        final EditText finalQinQing1 = QinQing1;
        final EditText finalQinQing2 = QinQing2;
        final EditText finalOrderSet_8013_Number1 = _8013_Number1;
        final EditText finalOrderSet_8013_Number2 = _8013_Number2;
        final EditText finalOrderSet_8013_Number3 = _8013_Number3;
        final EditText finalOrderSet_8013_Number4 = _8013_Number4;
        final EditText finalOrderSet_8013_Number5 = _8013_Number5;
        final EditText finalOrderSet_8013_Number6 = _8013_Number6;
        final EditText finalOrderSet_8013_Number7 = _8013_Number7;
        final EditText finalOrderSet_8013_Number8 = _8013_Number8;
        final EditText finalOrderSet_8013_Number9 = _8013_Number9;
        final EditText finalOrderSet_8013_Number10 = _8013_Number10;
        final EditText finalOrderSet_8013_Number11 = _8013_Number11;
        final EditText finalOrderSet_8013_Number12 = _8013_Number12;
        final EditText finalOrderSet_8013_Number13 = _8013_Number13;
        final EditText finalOrderSet_8013_Number14 = _8013_Number14;
        final EditText finalOrderSet_8013_Number15 = _8013_Number15;
        final EditText finalOrderSet_8013_Number16 = _8013_Number16;
        final EditText finalOrderSet_8013_Number17 = _8013_Number17;
        final EditText finalOrderSet_8013_Number18 = _8013_Number18;
        final EditText finalOrderSet_8013_Number19 = _8013_Number19;
        final EditText finalOrderSet_8013_Number20 = _8013_Number20;
        ((TextView)view.findViewById(com.privovik.aiday.R.id.Confirm_TextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the "SIM" preference itself rather than deviceInfo. With none saved, the
                // SIM prompt replaces this popup as popupWindow.
                String sim = CommandListActivity.getSharedPrefs(CommandListActivity.this).getString(SIM_CARD,"");
                if (sim.equals("")) {
                    showCommandPopup(getResources().getString(com.privovik.aiday.R.string.HomeMainFragment_SIM_Null), SIM_CARD);
                } else {
                    String keywordString;
                    if ("8012".equals(CommandListActivity.getQuery(CommandListActivity.this))) {
                        String data1 = finalQinQing1.getText().toString();
                        String data2 = finalQinQing2.getText().toString();

                        // Saves the entered pair under DeviceID plus code, e.g. "428012" for
                        // device 42, so the next open prefills it; the save happens before the
                        // text is sent.
                        CommandListActivity.getSharedPrefs(CommandListActivity.this)
                                .edit()
                                .putString(CommandListActivity.getSharedPrefs(CommandListActivity.this).getInt("DeviceID", -1)
                                        + CommandListActivity.getQuery(CommandListActivity.this), data1 + "," + data2)
                                .commit();

                        // keyword is a format pattern. For example, a pattern "X%s,%s" with "a"
                        // and "b" gives "Xa,b".
                        keywordString = String.format(CommandListActivity.getKeyword(CommandListActivity.this),
                                finalQinQing1.getText().toString(),
                                finalQinQing2.getText().toString());

                        CommandListActivity.sendSmsCommand(CommandListActivity.this,
                                CommandListActivity.getSharedPrefs(CommandListActivity.this).getString(SIM_CARD, ""), keywordString);
                    } else if ("8013".equals(CommandListActivity.getQuery(CommandListActivity.this))) {
                        // All twenty fields are saved comma-joined, empty ones included, so every
                        // slot keeps its position.
                        String data1 = finalOrderSet_8013_Number1.getText().toString();
                        String data2 = finalOrderSet_8013_Number2.getText().toString();
                        String data3 = finalOrderSet_8013_Number3.getText().toString();
                        String data4 = finalOrderSet_8013_Number4.getText().toString();
                        String data5 = finalOrderSet_8013_Number5.getText().toString();
                        String data6 = finalOrderSet_8013_Number6.getText().toString();
                        String data7 = finalOrderSet_8013_Number7.getText().toString();
                        String data8 = finalOrderSet_8013_Number8.getText().toString();
                        String data9 = finalOrderSet_8013_Number9.getText().toString();
                        String data10 = finalOrderSet_8013_Number10.getText().toString();
                        String data11 = finalOrderSet_8013_Number11.getText().toString();
                        String data12 = finalOrderSet_8013_Number12.getText().toString();
                        String data13 = finalOrderSet_8013_Number13.getText().toString();
                        String data14 = finalOrderSet_8013_Number14.getText().toString();
                        String data15 = finalOrderSet_8013_Number15.getText().toString();
                        String data16 = finalOrderSet_8013_Number16.getText().toString();
                        String data17 = finalOrderSet_8013_Number17.getText().toString();
                        String data18 = finalOrderSet_8013_Number18.getText().toString();
                        String data19 = finalOrderSet_8013_Number19.getText().toString();
                        String data20 = finalOrderSet_8013_Number20.getText().toString();

                        CommandListActivity.getSharedPrefs(CommandListActivity.this)
                                .edit()
                                .putString(CommandListActivity.getSharedPrefs(CommandListActivity.this).getInt("DeviceID", -1)
                                                + CommandListActivity.getQuery(CommandListActivity.this),
                                        data1 + "," + data2 + "," + data3 + "," + data4 + "," + data5
                                                + "," + data6 + "," + data7 + "," + data8 + "," + data9 + "," + data10 + ","
                                                + data11 + "," + data12 + "," + data13 + "," + data14 + "," + data15
                                                + "," + data16 + "," + data17 + "," + data18 + "," + data19 + "," + data20
                                )
                                .commit();

                        // The twenty field texts fill the keyword pattern in field order.
                        keywordString = String.format(CommandListActivity.getKeyword(CommandListActivity.this),
                                finalOrderSet_8013_Number1.getText().toString(),
                                finalOrderSet_8013_Number2.getText().toString(),
                                finalOrderSet_8013_Number3.getText().toString(),
                                finalOrderSet_8013_Number4.getText().toString(),
                                finalOrderSet_8013_Number5.getText().toString(),
                                finalOrderSet_8013_Number6.getText().toString(),
                                finalOrderSet_8013_Number7.getText().toString(),
                                finalOrderSet_8013_Number8.getText().toString(),
                                finalOrderSet_8013_Number9.getText().toString(),
                                finalOrderSet_8013_Number10.getText().toString(),
                                finalOrderSet_8013_Number11.getText().toString(),
                                finalOrderSet_8013_Number12.getText().toString(),
                                finalOrderSet_8013_Number13.getText().toString(),
                                finalOrderSet_8013_Number14.getText().toString(),
                                finalOrderSet_8013_Number15.getText().toString(),
                                finalOrderSet_8013_Number16.getText().toString(),
                                finalOrderSet_8013_Number17.getText().toString(),
                                finalOrderSet_8013_Number18.getText().toString(),
                                finalOrderSet_8013_Number19.getText().toString(),
                                finalOrderSet_8013_Number20.getText().toString());

                        CommandListActivity.sendSmsCommand(CommandListActivity.this,
                                CommandListActivity.getSharedPrefs(CommandListActivity.this).getString(SIM_CARD, ""), keywordString);
                    } else if ("8014".equals(CommandListActivity.getQuery(CommandListActivity.this))) {
                        // All four times are required; otherwise a toast appears and nothing is
                        // saved or sent.
                        if(commandText.getText().toString().equals("") || period1EndTime.getText().toString().equals("") ||
                                period2StartTime.getText().toString().equals("") || period2EndTime.getText().toString().equals("")) {
                            Toast.makeText(CommandListActivity.getContext(CommandListActivity.this),com.privovik.aiday.R.string.OrderSet_8014_PeriodTips,Toast.LENGTH_SHORT).show();
                        } else {

                            CommandListActivity.getSharedPrefs(CommandListActivity.this)
                                    .edit()
                                    .putString(CommandListActivity.getSharedPrefs(CommandListActivity.this).getInt("DeviceID", -1)
                                                    + CommandListActivity.getQuery(CommandListActivity.this),
                                            commandText.getText().toString() + "," + period1EndTime.getText().toString() + ","
                                                    + period2StartTime.getText().toString() + "," + period2EndTime.getText().toString())
                                    .commit();

                            // The four times fill the keyword pattern in the order start1, end1,
                            // start2, end2.
                            keywordString = String.format(CommandListActivity.getKeyword(CommandListActivity.this),
                                    commandText.getText().toString(),period1EndTime.getText().toString(),
                                    period2StartTime.getText().toString(),period2EndTime.getText().toString());

                            CommandListActivity.sendSmsCommand(CommandListActivity.this,
                                    CommandListActivity.getSharedPrefs(CommandListActivity.this).getString(SIM_CARD, ""), keywordString);
                        }
                    } else if ("8015".equals(CommandListActivity.getQuery(CommandListActivity.this))) {
                        // "-1" means no 8015 button has been checked since this popup was built.
                        if ("-1".equals(CommandListActivity.getSelectedId(CommandListActivity.this)))
                        {
                            Toast.makeText(CommandListActivity.getContext(CommandListActivity.this),
                                    CommandListActivity.getContext(CommandListActivity.this).getResources().getString(com.privovik.aiday.R.string.OrderSet_null),
                                    Toast.LENGTH_SHORT).show();
                        }
                        else{
                            // The seconds string is saved, while the text carries minutes.
                            CommandListActivity.getSharedPrefs(CommandListActivity.this)
                                    .edit()
                                    .putString(CommandListActivity.getSharedPrefs(CommandListActivity.this).getInt("DeviceID", -1)
                                                    + CommandListActivity.getQuery(CommandListActivity.this),
                                            CommandListActivity.getSelectedId(CommandListActivity.this))
                                    .commit();

                            // Converts seconds to minutes by integer division: "600" gives "10",
                            // "3600" gives "60" and "60" gives "1".
                            keywordString = String.format(CommandListActivity.getKeyword(CommandListActivity.this),
                                    (Integer.valueOf(CommandListActivity.getSelectedId(CommandListActivity.this))/60) + "");

                            CommandListActivity.sendSmsCommand(CommandListActivity.this,
                                    CommandListActivity.getSharedPrefs(CommandListActivity.this).getString(SIM_CARD, ""), keywordString);
                        }
                    } else {

                        // For other codes, such as 8009 to 8011 and 8016 to 8018, the keyword is
                        // texted unchanged and nothing is saved. The popup closes only when
                        // sentReceiver reports success.
                        CommandListActivity.sendSmsCommand(CommandListActivity.this,
                                CommandListActivity.getSharedPrefs(CommandListActivity.this).getString(SIM_CARD, ""),
                                CommandListActivity.getKeyword(CommandListActivity.this));
                    }
                }
            }
        });
        ((TextView)view.findViewById(com.privovik.aiday.R.id.Cancel_TextView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the current popupWindow, which is this popup unless another was built
                // since.
                CommandListActivity.getSendPopup(CommandListActivity.this).dismiss();
            }
        });

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The next call replaces this mode, so SOFT_INPUT_ADJUST_RESIZE is the one in force.
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // update() is skipped only when SDK_INT is exactly 24.
        if (Build.VERSION.SDK_INT != 24) {
            popupWindow.update();
        }
    }

    /**
     * Texts sms_content to phone_number. Each part sent reports its result to sentReceiver through
     * a "SENT_SMS_ACTION" broadcast; no delivery report is requested.
     */
    public final void sendSms(String phone_number, String sms_content)
    {
        // Logs the full text before sending.
        Logger.logDebug("HttpURLConnection", "SMS_Content=" + sms_content);
        SmsManager sendMgr = SmsManager.getDefault();
        Intent sentIntent = new Intent("SENT_SMS_ACTION");
        // Request code 0 and no flags, so every send uses an equivalent PendingIntent.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent, 0);
        // Texts over 70 characters are split by divideMessage and sent part by part, each with the
        // same PendingIntent, so sentReceiver runs once per part. Texts of 70 characters or fewer
        // go out in one message.
        if (sms_content.length() > 70)
        {
            List<String> divideContents = sendMgr.divideMessage(sms_content);
            for (String text : divideContents)
            {
                sendMgr.sendTextMessage(phone_number, null, text, sentPI, null);
            }
        }
        else
        {
            sendMgr.sendTextMessage(phone_number, null, sms_content, sentPI, null);
        }
    }

    /**
     * Shows a message popup whose confirm acts on cmdCode: "SIM" opens device information,
     * "MainPhone" opens this screen again, and any other value makes confirm do nothing. It
     * replaces popupWindow, and through it the popup that called it.
     */
    public void showCommandPopup(final String smsContent, final String cmdCode)
    {
        // Uses the stored context, so initViews must have run first.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_popuwindow_view, null, true);
        TextView titleView = (TextView) view.findViewById(R.id.DialogTitle_TextView);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(smsContent);
        view.findViewById(R.id.Cancel_TextView).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Closes only the popup stored in popupWindow, which is this one until another is
                // built.
                getSendPopup(CommandListActivity.this).dismiss();
            }
        });
        // -----确定-----
        view.findViewById(R.id.Confirm_TextView).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Before opening device information for "SIM", marks in preferences that the visit
                // came from here, under "DeviceInformationFormMark".
                if (cmdCode.equals("SIM"))
                {
                    getSharedPrefs(CommandListActivity.this).edit().putString("DeviceInformationFormMark", "ProductFunction").commit();
                    AppUtils.openActivity(getContext(CommandListActivity.this), DeviceInformationActivity.class);
                    getSendPopup(CommandListActivity.this).dismiss();
                }
                else if (cmdCode.equals("MainPhone"))
                {
                    // Starts a new instance of this activity rather than returning to the current
                    // one.
                    AppUtils.openActivity(getContext(CommandListActivity.this), CommandListActivity.class);
                    getSendPopup(CommandListActivity.this).dismiss();
                }
            }
        });
        // -----创建窗口,参数：(view, 宽度, 高度, 是否可获得焦点)-----
        popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        // -----使popupWindow具有点击外部可消除本身的特性-----
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Same window settings as the other popups: focusable, touchable and closed by an outside
        // touch.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The next call replaces this mode, so SOFT_INPUT_ADJUST_RESIZE is the one in force.
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // update() is skipped only when SDK_INT is exactly 24.
        if (Build.VERSION.SDK_INT != 24)
            popupWindow.update();
    }

    /**
     * Opens a time picker that writes its result into startTimeValue. An empty startTime seeds it
     * with the current time; otherwise startTime must be "HH:mm", e.g. "08:30" seeds hour 8 and
     * minute 30.
     */
    public void showTimePicker(String startTime, TextView startTimeValue)
    {
        if (startTime.equals(""))
        {
            // 获取系统时间
            Time t = new Time();
            // Time.setToNow uses the device's current time zone; hour runs from 0 to 23.
            t.setToNow();
            int timeHour = t.hour;// 0-23
            int timeMinute = t.minute;
            DialogFragment newFragment = new TimePickerFragment(timeHour, timeMinute, startTimeValue);
            newFragment.show(getFragmentManager(), "startTimePickerFragment");
        }
        else
        {
            // Hour and minute come from the two sides of the colon; text without a colon or with
            // non-digits makes Integer.valueOf or the index throw.
            String start = startTime.split(":")[0];
            int startHour = Integer.valueOf(start);
            String[] end = startTime.split(":");
            int endMinute = Integer.valueOf(end[1]);
            DialogFragment newFragment = new TimePickerFragment(startHour, endMinute, startTimeValue);
            newFragment.show(getFragmentManager(), "startTimePickerFragment");
        }
    }

    /**
     * Dialog fragment that shows a 24-hour TimePickerDialog and writes the chosen time into the
     * TextView it was given.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener
    {
        public int hour;
        public int minute;
        public TextView textView;

        /**
         * Needed when the system recreates the fragment; hour and minute are then 0 and textView
         * is null, which onTimeSet checks for.
         */
        public TimePickerFragment()
        {
        }

        /**
         * Keeps the starting time and the target view; the view is written only after the user
         * confirms a time.
         */
        public TimePickerFragment(int hour, int minute, TextView textView)
        {
            this.hour = hour;
            this.minute = minute;
            this.textView = textView;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // 使用传入的时间作为对话框的初始时间
            return new TimePickerDialog(getActivity(), this, hour, minute, true);
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            // 得到相应的时间值,并转换成"时：分"格式
            String setHour = "";
            String setMinute = "";
            // Pads hours and minutes below 10 with a zero, so 7 and 5 give "07:05" and 14 and 30
            // give "14:30".
            if (hourOfDay < 10)
                setHour = "0" + hourOfDay;
            else
                setHour = "" + hourOfDay;
            if (minute < 10)
                setMinute = "0" + minute;
            else
                setMinute = "" + minute;
            String time = setHour + ":" + setMinute;
            // Writes nothing when no target view is set, as after recreation through the no-arg
            // constructor.
            if (textView != null)
                textView.setText(time);
        }
    }

    /**
     * Loads the command list for the DeviceId in requestModel. The background step does the
     * request; the UI step rebuilds the list, clears the saved per-item values and caches the raw
     * reply for the next initViews.
     */
    public class CommandListTask extends AsyncTask<String, Integer, String>
    {
        @Override
        public String doInBackground(String... params)
        {
            try
            {
                // -----等待300ms-----
                Thread.sleep(300L);
            }
            catch (InterruptedException e)
            {
            }
            // The parser is stored on the activity before sending, so onPostExecute reads the
            // result code and items from this same instance through getCommandListApi.
            setCommandListApi(CommandListActivity.this, new CommandListApi());
            Logger.logDebug("jiapeihui", "---AsyncCommandList---" + getRequestModel(CommandListActivity.this).toString());
            // Returns the raw reply, or the marker "NetworkError" that onPostExecute checks first.
            return getCommandListApi(CommandListActivity.this).send(getRequestModel(CommandListActivity.this));
        }

        // ---------当后台操作结束时，此方法将会被调用，计算结果将做为参数传递到此方法中，直接将结果显示到UI组件上-----
        @Override
        public void onPostExecute(String result)
        {
            Logger.logDebug("jiapeihui", "-----onPostExecute result----" + result);
            // Any reply other than the marker is parsed for a status code; only the default status
            // and status 100 are accepted.
            if (!result.equals("NetworkError"))
            {
                if (getCommandListApi(CommandListActivity.this).parseResultCode() == AppConstants.statusCodeDefault.intValue()
                        || getCommandListApi(CommandListActivity.this).parseResultCode() == AppConstants.statusCode100.intValue())
                {
                    // 清除集合数据
                    commandList.clear();
                    try
                    {
                        commandList.addAll(getCommandListApi(CommandListActivity.this).parseCommandList().Items);
                        for (int i = 0; i < commandList.size(); i++)
                        {
                            // Drops "NB04" items, as initViews does for the cached list.
                            if (commandList.get(i).Code.equals("NB04"))
                            {
                                // 删除NB04指令
                                commandList.remove(i);
                            }
                        }
                        // 用获取的数据设置适配器
                        setListAdapter(CommandListActivity.this, new CommandListAdapter(getContext(CommandListActivity.this), commandList));
                        getListView(CommandListActivity.this).setAdapter(getListAdapter(CommandListActivity.this));
                    }
                    catch (Exception e)
                    {
                    }
                    if (commandList.size() == 0)
                    {
                        Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_OrderListEmpty), Toast.LENGTH_SHORT).show();
                    }
                    // Runs even after a failed parse, refreshing the view with whatever the list
                    // now holds.
                    getListAdapter(CommandListActivity.this).notifyDataSetChanged();
                    // -----SharePreferences:保存CmdValue,清除上次赋值后的影响-----
                    for (int i = 0; i < commandList.size(); i++)
                    {
                        getSharedPrefs(CommandListActivity.this).edit().putString(commandList.get(i).Code + "CmdValue", "").commit();
                    }
                    // ------保存指令列表结果----
                    getSharedPrefs(CommandListActivity.this).edit().putString(getSharedPrefs(CommandListActivity.this).getInt("DeviceID", -1) + "CommandListString", getCommandListApi(CommandListActivity.this).getResult()).commit();
                }
                else
                {
                    Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.app_LoadingFailure), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Ends the pull-to-refresh animation; any exception from the view is ignored.
            try
            {
                getListView(CommandListActivity.this).onRefreshComplete();
            }
            catch (Exception e)
            {
            }
            // The loading dialog is dismissed on every outcome, including a network error or an
            // unaccepted status.
            getProgressDialog(CommandListActivity.this).dismiss();
        }

    }

    /**
     * Sends one command over the network. The caller passes {code, parameter}; on an accepted
     * reply the matching list item's CmdValue becomes the sent parameter and the popup closes.
     */
    public class SendCommandTask extends AsyncTask<String, Integer, String>
    {
        @Override
        public String doInBackground(String... params)
        {
            // Both params must be present; the shared model is written here on the worker thread
            // and read back in onPostExecute.
            getSendCommand(CommandListActivity.this).CmdCode = params[0];
            getSendCommand(CommandListActivity.this).Params = params[1];
            // A fresh client per send, so parseStatusCode reads this send's reply.
            setHelper(CommandListActivity.this, new SendCommandClient());
            Logger.logDebug("jiapeihui", "--CommandListActivity---" + getSendCommand(CommandListActivity.this).toString());
            return getHelper(CommandListActivity.this).fetchSendCommand(getSendCommand(CommandListActivity.this));
        }

        // ---------当后台操作结束时，此方法将会被调用，计算结果将做为参数传递到此方法中，直接将结果显示到UI组件上-----
        @Override
        public void onPostExecute(String result)
        {
            Logger.logDebug("jiapeihui", "---result--" + result);
            // The marker "NetworkError" skips status parsing and only shows the network error
            // toast.
            if (!result.equals("NetworkError"))
            {
                int resultCode = getHelper(CommandListActivity.this).parseStatusCode();
                // The default status and status 1803 both count as accepted, though each shows its
                // own message.
                if (resultCode == AppConstants.statusCodeDefault.intValue() || resultCode == AppConstants.statusCode1803.intValue())
                {
                    // Every item whose Code equals the sent code takes the sent parameter; for
                    // example, sending "0042" with "2" sets that item's CmdValue to "2".
                    for (int i = 0; i < commandList.size(); i++)
                    {
                        if (getSendCommand(CommandListActivity.this).CmdCode.equals(commandList.get(i).Code))
                        {
                            commandList.get(i).CmdValue = getSendCommand(CommandListActivity.this).Params;
                            Logger.logDebug("Select", "i=" + i + ",CmdValue=" + getSendCommand(CommandListActivity.this).Params);
                        }
                    }
                    // A query of "0048" gets its own message, whichever accepted status came back.
                    if (getQuery(CommandListActivity.this).equals("0048"))
                        Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_Send), Toast.LENGTH_LONG).show();
                    else
                    {
                        if (resultCode == AppConstants.statusCodeDefault.intValue())
                            Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                        else if (resultCode == AppConstants.statusCode1803.intValue())
                            Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.app_State_1803), Toast.LENGTH_SHORT).show();
                    }
                    getListAdapter(CommandListActivity.this).notifyDataSetChanged();
                    // Only accepted replies, and status 1801 for "0048", close the popup; every
                    // other status leaves it open for another try.
                    getSendPopup(CommandListActivity.this).dismiss();
                }
                else if (resultCode == AppConstants.statusCode5.intValue())
                {
                    // Each remaining known status has its own message and leaves the popup open.
                    Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.app_State_5), Toast.LENGTH_SHORT).show();
                }
                else if (resultCode == AppConstants.statusCode6.intValue())
                {
                    Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.app_State_6), Toast.LENGTH_SHORT).show();
                }
                else if (resultCode == AppConstants.statusCode1800.intValue())
                {
                    Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
                }
                else if (resultCode == AppConstants.statusCode1801.intValue())
                {
                    // For a query of "0048", status 1801 counts as sent and closes the popup; for
                    // any other query it is only reported.
                    if (getQuery(CommandListActivity.this).equals("0048"))
                    {
                        Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_Send), Toast.LENGTH_LONG).show();
                        getSendPopup(CommandListActivity.this).dismiss();
                    }
                    else
                        Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
                }
                else if (resultCode == AppConstants.statusCode1802.intValue())
                {
                    Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Any status not matched above gets the generic failure message.
                    Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(getContext(CommandListActivity.this), getContext(CommandListActivity.this).getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // The loading dialog is dismissed on every outcome.
            getProgressDialog(CommandListActivity.this).dismiss();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registerReceiver call in initViews.
        unregisterReceiver(sentReceiver);
        // Cancels the load task stored last, which onResume or a refresh may have replaced since
        // initViews.
        if (!commandListTask.isCancelled())
            commandListTask.cancel(true);
        Logger.logDebug("jph_test", "------onDestroy-----");
    }

    @Override
    public int getStatusBarViewId()
    {
        // Status bar view id that BaseActivity asks for.
        return R.id.ll_bar;
    }

    @Override
    public int getLayoutResId()
    {
        // Layout BaseActivity inflates for this screen; it must contain the title views and the
        // pull-to-refresh list read in initViews.
        return R.layout.command_list_view;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Logger.logDebug("jph_test", "------onPause-----");
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        Logger.logDebug("jph_test", "------onRestart-----");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Every resume starts a fresh load, so the list and cache are refreshed after returning
        // from any screen opened here.
        commandListTask = new CommandListTask();
        commandListTask.executeOnExecutor(Executors.newCachedThreadPool());
        // Rereads the SIM number, so a number saved on DeviceInformationActivity is seen by the
        // 8001 to 8008 check after returning.
        deviceInfo.deviceSIM = preferences.getString(SIM_CARD, "");
        Logger.logDebug("jph_test", "------onResume-----");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Logger.logDebug("jph_test", "------onStop-----");
    }

    // Static accessors the listeners and tasks above call: each reads or writes one field or calls one
    // method.
    public static Context getContext(CommandListActivity a) { return a.context; }
    /**
     * Returns the same context as getContext.
     */
    public static Context getActivityContext(CommandListActivity a) { return a.context; }
    public static SharedPreferences getSharedPrefs(CommandListActivity a) { return a.preferences; }
    public static Dialog getProgressDialog(CommandListActivity a) { return a.dialog; }
    /**
     * getSendPopup and getPopupWindow both return popupWindow, the popup built last.
     */
    public static PopupWindow getSendPopup(CommandListActivity a) { return a.popupWindow; }
    public static PopupWindow getPopupWindow(CommandListActivity a) { return a.popupWindow; }
    /**
     * Returns the send task stored last, which may be null before the first confirm.
     */
    public static SendCommandTask getSendTask(CommandListActivity a) { return a.sendTask; }
    public static void setSendTask(CommandListActivity a, SendCommandTask v) { a.sendTask = v; }
    public static CommandListTask getLoadTask(CommandListActivity a) { return a.commandListTask; }
    public static void setLoadTask(CommandListActivity a, CommandListTask v) { a.commandListTask = v; }
    public static SendCommandModel getSendCommand(CommandListActivity a) { return a.sendCommandModel; }
    public static CommandListRequestModel getRequestModel(CommandListActivity a) { return a.requestModel; }
    public static CommandListApi getCommandListApi(CommandListActivity a) { return a.commandListApi; }
    public static void setCommandListApi(CommandListActivity a, CommandListApi v) { a.commandListApi = v; }
    /**
     * Returns the client of the latest send, which SendCommandTask replaces each time.
     */
    public static SendCommandClient getHelper(CommandListActivity a) { return a.commandManager; }
    public static void setHelper(CommandListActivity a, SendCommandClient v) { a.commandManager = v; }
    public static PullToRefreshListView getListView(CommandListActivity a) { return a.listView; }
    public static CommandListAdapter getListAdapter(CommandListActivity a) { return a.adapter; }
    public static void setListAdapter(CommandListActivity a, CommandListAdapter v) { a.adapter = v; }
    /**
     * getDeviceDetail and getDeviceInfo return the same model.
     */
    public static DeviceDetailInfoModel getDeviceDetail(CommandListActivity a) { return a.deviceInfo; }
    public static DeviceDetailInfoModel getDeviceInfo(CommandListActivity a) { return a.deviceInfo; }
    public static String getQuery(CommandListActivity a) { return a.query; }
    public static void setQuery(CommandListActivity a, String v) { a.query = v; }
    public static String getKeyword(CommandListActivity a) { return a.keyword; }
    public static void setKeyword(CommandListActivity a, String v) { a.keyword = v; }
    /**
     * Boxed Boolean; the guard checks in showSettingDialog unbox it.
     */
    public static Boolean getReady(CommandListActivity a) { return a.ready; }
    public static void setReady(CommandListActivity a, Boolean v) { a.ready = v; }
    /**
     * Boxed Boolean; the guard checks in showOrderSetDialog unbox it.
     */
    public static Boolean isCheckListenerEnabled(CommandListActivity a) { return a.checkListenerEnabled; }
    public static void setCheckListenerEnabled(CommandListActivity a, Boolean v) { a.checkListenerEnabled = v; }
    public static String getSelectedId(CommandListActivity a) { return a.selectedId; }
    public static void setSelectedId(CommandListActivity a, String v) { a.selectedId = v; }
    public static int getSelectedIndex(CommandListActivity a) { return a.selectedIndex; }
    public static void setSelectedIndex(CommandListActivity a, int v) { a.selectedIndex = v; }
    /**
     * Returns the map rebuilt by the latest showOrderSetDialog.
     */
    public static Map<Integer, RadioButton> getRadioButtonMap(CommandListActivity a) { return a.radioButtonMap; }
    public static String getValue0042(CommandListActivity a) { return a.value0042; }
    public static void setValue0042(CommandListActivity a, String v) { a.value0042 = v; }
    public static String getValue0043(CommandListActivity a) { return a.value0043; }
    public static void setValue0043(CommandListActivity a, String v) { a.value0043 = v; }
    public static String getValue0044(CommandListActivity a) { return a.value0044; }
    public static void setValue0044(CommandListActivity a, String v) { a.value0044 = v; }
    public static String getValue0046(CommandListActivity a) { return a.value0046; }
    public static void setValue0046(CommandListActivity a, String v) { a.value0046 = v; }
    public static String getValue0049(CommandListActivity a) { return a.value0049; }
    public static void setValue0049(CommandListActivity a, String v) { a.value0049 = v; }
    public static String getValue0052(CommandListActivity a) { return a.value0052; }
    public static void setValue0052(CommandListActivity a, String v) { a.value0052 = v; }
    public static String getValue0055(CommandListActivity a) { return a.value0055; }
    public static void setValue0055(CommandListActivity a, String v) { a.value0055 = v; }
    public static String getValue0056(CommandListActivity a) { return a.value0056; }
    public static void setValue0056(CommandListActivity a, String v) { a.value0056 = v; }
    public static String getValue0078(CommandListActivity a) { return a.value0078; }
    public static void setValue0078(CommandListActivity a, String v) { a.value0078 = v; }
    public static String getValue0120(CommandListActivity a) { return a.value0120; }
    public static void setValue0120(CommandListActivity a, String v) { a.value0120 = v; }
    public static String getValue0136(CommandListActivity a) { return a.value0136; }
    public static void setValue0136(CommandListActivity a, String v) { a.value0136 = v; }
    public static String getValue1008(CommandListActivity a) { return a.value1008; }
    public static void setValue1008(CommandListActivity a, String v) { a.value1008 = v; }
    public static String getValue1012(CommandListActivity a) { return a.value1012; }
    public static void setValue1012(CommandListActivity a, String v) { a.value1012 = v; }
    public static String getValue1503(CommandListActivity a) { return a.value1503; }
    public static void setValue1503(CommandListActivity a, String v) { a.value1503 = v; }
    public static String getValue1515(CommandListActivity a) { return a.value1515; }
    public static void setValue1515(CommandListActivity a, String v) { a.value1515 = v; }
    public static String getValue1601(CommandListActivity a) { return a.value1601; }
    public static void setValue1601(CommandListActivity a, String v) { a.value1601 = v; }
    public static String getValue1705(CommandListActivity a) { return a.value1705; }
    public static void setValue1705(CommandListActivity a, String v) { a.value1705 = v; }
    public static String getValue1806(CommandListActivity a) { return a.value1806; }
    public static void setValue1806(CommandListActivity a, String v) { a.value1806 = v; }
    public static String getValue2008(CommandListActivity a) { return a.value2008; }
    public static void setValue2008(CommandListActivity a, String v) { a.value2008 = v; }
    public static String getValue2402(CommandListActivity a) { return a.value2402; }
    public static void setValue2402(CommandListActivity a, String v) { a.value2402 = v; }
    public static String getValue8001(CommandListActivity a) { return a.value8001; }
    public static void setValue8001(CommandListActivity a, String v) { a.value8001 = v; }
    public static String getValue8005(CommandListActivity a) { return a.value8005; }
    public static void setValue8005(CommandListActivity a, String v) { a.value8005 = v; }
    public static String getValue8006(CommandListActivity a) { return a.value8006; }
    public static void setValue8006(CommandListActivity a, String v) { a.value8006 = v; }
    public static String getSwitch0043(CommandListActivity a) { return a.switch0043; }
    public static void setSwitch0043(CommandListActivity a, String v) { a.switch0043 = v; }
    public static String getUploadInterval(CommandListActivity a) { return a.uploadInterval; }
    public static void setUploadInterval(CommandListActivity a, String v) { a.uploadInterval = v; }
    public static String getVibrationAlarm(CommandListActivity a) { return a.vibrationAlarm; }
    public static void setVibrationAlarm(CommandListActivity a, String v) { a.vibrationAlarm = v; }
    public static String getPowerFailureAlarm(CommandListActivity a) { return a.powerFailureAlarm; }
    public static void setPowerFailureAlarm(CommandListActivity a, String v) { a.powerFailureAlarm = v; }
    public static String getOffSwitch(CommandListActivity a) { return a.offSwitch; }
    public static void setOffSwitch(CommandListActivity a, String v) { a.offSwitch = v; }
    public static String getLowBatterySwitch(CommandListActivity a) { return a.lowBatterySwitch; }
    public static void setLowBatterySwitch(CommandListActivity a, String v) { a.lowBatterySwitch = v; }
    public static String getBluetoothSwitch(CommandListActivity a) { return a.bluetoothSwitch; }
    public static void setBluetoothSwitch(CommandListActivity a, String v) { a.bluetoothSwitch = v; }
    public static boolean isWorkTime1Valid(CommandListActivity a) { return a.workTime1Valid; }
    public static void setWorkTime1Valid(CommandListActivity a, boolean v) { a.workTime1Valid = v; }
    public static boolean isWorkTime2Valid(CommandListActivity a) { return a.workTime2Valid; }
    public static void setWorkTime2Valid(CommandListActivity a, boolean v) { a.workTime2Valid = v; }
    public static boolean isWorkTime3Valid(CommandListActivity a) { return a.workTime3Valid; }
    public static void setWorkTime3Valid(CommandListActivity a, boolean v) { a.workTime3Valid = v; }
    public static boolean isWorkTime4Valid(CommandListActivity a) { return a.workTime4Valid; }
    public static void setWorkTime4Valid(CommandListActivity a, boolean v) { a.workTime4Valid = v; }
    /**
     * Texts the given number through sendSms.
     */
    public static void sendSmsCommand(CommandListActivity a, String phone, String text) { a.sendSms(phone, text); }
    /**
     * Opens the settings popup for the stored query with the given title.
     */
    public static void callShowSettingDialog(CommandListActivity a, String title) { a.showSettingDialog(title); }
    /**
     * Opens showOrderSetDialog with the title, code and starting value.
     */
    public static void sendAccodingToSMSType(CommandListActivity a, String title, String code, String value) { a.showOrderSetDialog(title, code, value); }
}
