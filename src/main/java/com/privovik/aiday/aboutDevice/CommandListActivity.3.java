package com.privovik.aiday.aboutDevice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.CommandListAdapter;
import app.network.request.SendCommandClient;
import app.util.AppUtils;
import app.util.Logger;
import b.c.a.a.e;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.CommandListModel;
import com.privovik.aiday.addDevice.LanguageAndTimeZoneActivity;
import com.privovik.aiday.addDevice.PhoneBookListActivity;
import com.privovik.aiday.addDevice.SOS_Family_NumberActivity;
import com.privovik.aiday.addDevice.StealthPeriodListActivity;
import com.privovik.aiday.unuse.PositionRegularlyActivity;
import com.privovik.aiday.unuse.RewardSafflowerActivity;
import com.privovik.aiday.unuse.RingtoneActivity;
import com.privovik.custom.BaseActivity;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 命令设置列表
 */
public class CommandListActivity extends BaseActivity {

	public TextView period2StartTime;

	public SharedPreferences preferences;

	public Context context;

	public PullToRefreshListView listView;

	public CommandListAdapter adapter;

	public List<CommandListModel> commandList;

	public ImageView left_button;

	public TextView anchorView;

	public SendCommandTask cmdTask;

	public TextView centerTitle;

	public SendCommandClient commandManager;

	public Dialog dialog;

	public Boolean isReady = true;

	public String DeviceID = "-1";

	public String CmdCode = "-1";

	public String query = "-1";

	public String cmdValue = "-1";

	public String cmdName = "-1";

	public String keyword = "-1";

	/**
	 * Builds the title bar, the loading dialog and the pull-to-refresh list. context, preferences
	 * and commandList must already be set, because all three are dereferenced here and a null
	 * commandList throws at the log call below.
	 */
	public final void initViews() {
		AppUtils appUtils = new AppUtils();
		dialog = appUtils.createLoadingDialog(context, context.getResources()
				.getString(com.privovik.aiday.R.string.app_Loding));
		// The dialog is cancelable so the back key can dismiss it. That runs the cancel listener,
		// which stops both the list load and any command send in progress.
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				// Both tasks are cancelled with interruption allowed, whichever of them is
				// running.
				getLoadTask(CommandListActivity.this).cancel(true);
				getSendTask(CommandListActivity.this).cancel(true);
			}
		});

		anchorView = (TextView) findViewById(com.privovik.aiday.R.id.main_title_textview_left);
		anchorView.setVisibility(View.VISIBLE);
		anchorView.setText(context.getResources().getString(com.privovik.aiday.R.string.OrderSet_Title));
		left_button = (ImageView) findViewById(com.privovik.aiday.R.id.main_title_button_left);
		left_button.setVisibility(View.VISIBLE);
		left_button.setImageResource(com.privovik.aiday.R.drawable.app_back);
		left_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CommandListActivity.this.finish();
			}
		});

		// 设备标题
		centerTitle = (TextView) findViewById(com.privovik.aiday.R.id.tv_center_title);
		// A marquee only scrolls on a single-line TextView that is selected, so these calls go
		// together. A long device name then scrolls instead of being cut off.
		centerTitle.setVisibility(View.VISIBLE);
		centerTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		centerTitle.setSingleLine(true);
		centerTitle.setSelected(true);
		centerTitle.setFocusable(true);
		centerTitle.setFocusableInTouchMode(true);
		// The nickname wins over the device name. An empty or missing nickname falls back to
		// "Name", and if both are missing the title is empty.
		String NickName = preferences.getString("NickName", "");
		String DeviceWatchName = preferences.getString("Name", "");
		if (TextUtils.isEmpty(NickName)) {
			centerTitle.setText(DeviceWatchName);
		} else {
			centerTitle.setText(NickName);
		}


		listView = (PullToRefreshListView) findViewById(com.privovik.aiday.R.id.pull_refresh_list);

		listView.setScrollingWhileRefreshingEnabled(!listView.v());
		listView.setMode(e.f.g);
		// The adapter below is built on this same commandList, so the list shown is the one held
		// in this field.
		Logger.logDebug("cmdlog",commandList.size()+
				",------orderSetModelList-----"+commandList);
		adapter = new CommandListAdapter(context, commandList);
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(new e.j<ListView>() {
			@Override
			public void a(e<ListView> refreshView) {
				// The label shows the abbreviated date and time of this pull, for example a short
				// month, day and clock time. It is set before the reload starts.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Any exception from cancelling the previous load is swallowed, so a new load
				// always starts on every pull.
				try {
					getLoadTask(CommandListActivity.this).cancel(true);
				} catch (Exception ex) {
				}
				// A new task object is stored for each refresh and started on a newly created
				// cached thread pool. The cancel listener above then reaches the latest load.
				setLoadTask(CommandListActivity.this, new CommandListTask());
				getLoadTask(CommandListActivity.this).executeOnExecutor(Executors.newCachedThreadPool());

			}

		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// the pull-to-refresh header takes the first position
				int index = arg2 - 1;
				// get CmdCode
				setQuery(CommandListActivity.this, commandList.get(index).Code);
				// get SMSContent attribute
				setKeyword(CommandListActivity.this, commandList.get(index).SMSContent);
				Logger.logDebug("cmdlog", "setOnItemClickListener CommandCode:"
						+ getQuery(CommandListActivity.this) + "," + getKeyword(CommandListActivity.this));
				// Each command keeps its own saved value under the key Code + "CmdValue", so code
				// "0114" uses "0114CmdValue". An empty or missing saved value falls back to the
				// list entry's CmdValue.
				String cmdValue = getSharedPrefs(CommandListActivity.this)
						.getString(getQuery(CommandListActivity.this) + "CmdValue", "");
				if (cmdValue.equals(""))
					cmdValue = commandList.get(index).CmdValue;

				// The chosen value is written back under the same key, so from then on the saved
				// value wins over the list entry. commit() writes synchronously, so CmdCode and
				// CommandName are stored before any page below is opened.
				getSharedPrefs(CommandListActivity.this).edit()
						.putString(getQuery(CommandListActivity.this) + "CmdValue", cmdValue)
						.putString("CmdCode", commandList.get(index).Code)
						.putString("CommandName", commandList.get(index).Name)
						.commit();
				// 对应页面
				if (commandList.get(index).SMSType.equals("0")) {
					// Dispatch for SMSType "0". The NU and NB codes are checked first and each
					// opens its own page. Any other code must be in the long list below, or the
					// user only gets the OrderSet_OrderWriteIntegrated toast.
					if (commandList.get(index).Code.equals("NU04")) {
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

					// Only codes in the long list reach this chain. The first matching branch
					// wins, so a code named in two branches goes to the earlier one. A listed code
					// that matches no branch falls through to a direct send at the end.
					if (commandList.get(index).Code.equals("0114") ||
							commandList.get(index).Code.equals("0124")||
							commandList.get(index).Code.equals("1002")) {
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

						// Code "1203" is also named in the "no page" branch below. Because this
						// branch is checked first, "1203" always opens StealthPeriodListActivity.
						AppUtils.openActivity(getContext(CommandListActivity.this),
								StealthPeriodListActivity.class);
					} else if (commandList.get(index).Code.equals("1010") ||
							commandList.get(index).Code.equals("1812") ||
							commandList.get(index).Code.equals("1813")||
							commandList.get(index).Code.equals("1030"))
					{
						AppUtils.openActivity(getContext(CommandListActivity.this),
								FamilyMemberListActivity.class);
					} else if (commandList.get(index).Code.equals("0038") ||
							commandList.get(index).Code.equals("1204")||
							commandList.get(index).Code.equals("1516")) {
						AppUtils.openActivity(getContext(CommandListActivity.this),
								SendSmsActivity.class); //短信
					}
					else if (commandList.get(index).Code.equals("1501") ||
							commandList.get(index).Code.equals("1309")||
							commandList.get(index).Code.equals("1312")||
							commandList.get(index).Code.equals("1319")||
							commandList.get(index).Code.equals("1110"))  {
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
						AppUtils.openActivity(getContext(CommandListActivity.this),
								PhoneBookListActivity.class);//电话本
					} else if (commandList.get(index).Code.equals("1205") ||
							commandList.get(index).Code.equals("1805") ||
							commandList.get(index).Code.equals("2001") ||
							commandList.get(index).Code.equals("1511")) {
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
						// This sends the list entry's CmdValue, not the saved value read above.
						// The saved value is only stored in preferences here.
						sendAccodingToSMSType(CommandListActivity.this, commandList.get(index).Name,
								commandList.get(index).Code, commandList.get(index).CmdValue);
					}
					} else {
						// Reached for SMSType "0" when the code is neither an NU/NB code nor in
						// the long list.
						Toast.makeText(getContext(CommandListActivity.this),
								getContext(CommandListActivity.this).getResources()
										.getString(com.privovik.aiday.R.string.OrderSet_OrderWriteIntegrated),
								Toast.LENGTH_SHORT).show();
					}
				} else if (commandList.get(index).SMSType.equals("2")) {
					// SMSType "2": codes 8001 to 8008 are sent only when the device has a SIM
					// number.
					if (commandList.get(index).Code.equals("8001") ||
							commandList.get(index).Code.equals("8002") ||
							commandList.get(index).Code.equals("8003") ||
							commandList.get(index).Code.equals("8004") ||
							commandList.get(index).Code.equals("8005") ||
							commandList.get(index).Code.equals("8006") ||
							commandList.get(index).Code.equals("8007") ||
							commandList.get(index).Code.equals("8008")) {
						// A deviceSIM of exactly "" opens the prompt. A null deviceSIM is not
						// equal to "", so it goes straight to the send.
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
											Intent intent = new Intent(getContext(CommandListActivity.this),
													DeviceInformationActivity.class);
											// The device id is read as an int and defaults to 0
											// when absent. The string field DeviceID is not used
											// here.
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
						// Codes 8009 to 8018 go to sendSmsCommand by name only, with no SIM check
						// and no CmdValue.
						sendSmsCommand(CommandListActivity.this, commandList.get(index).Name);
					} else {
						// Any other SMSType "2" code only shows the
						// OrderSet_SMSOrderWriteIntegrated toast.
						Toast.makeText(getContext(CommandListActivity.this),
								getContext(CommandListActivity.this).getResources()
										.getString(com.privovik.aiday.R.string.OrderSet_SMSOrderWriteIntegrated),
								Toast.LENGTH_SHORT).show();
					}
				} else if (commandList.get(index).SMSType.equals("1")) {
					// SMSType "1" never sends anything and only shows a toast. An SMSType other
					// than "0", "1" or "2" does nothing at all, and a null SMSType or Code throws
					// at its equals call.
					Toast.makeText(getContext(CommandListActivity.this),
							getContext(CommandListActivity.this).getResources()
									.getString(com.privovik.aiday.R.string.OrderSet_NetSMSOrderWriteIntegrated),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

}
