/*
 * Edits one alarm in a device's alarm list and sends the whole list to the server as a single
 * command. The list is kept in the "globalvariable" preferences as one string, under the key made
 * from CmdCode plus "CmdValue". loadAlarms parses that string into alarmList. clickMode and
 * selectPosition, also read from preferences, decide whether a new alarm is appended or an
 * existing one is edited. The time picker, the repeat checkboxes, the week popup, the tips radio
 * group and the volume bar each write straight into alarmList. On submit, SendAlarmTask turns
 * alarmList back into the format for the current CmdCode and sends it; on success it writes that
 * string back to the same preference key and finishes.
 */
package com.privovik.aiday.aboutDevice;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import android.widget.TimePicker;
import android.widget.Toast;

import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.AlarmWatchesListModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Executors;

/**
 * The CmdCode preference is read again at each branch point rather than kept in a field, so every
 * format choice in this class follows whatever value it holds at that moment.
 */
public class AlarmWatchesListSettingActivity extends BaseActivity {

	/**
	 * Resource ids given to the base activity: the view used for the status bar area and the
	 * layout this screen inflates.
	 */
	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}
	@Override
	public int getLayoutResId() {
		return R.layout.alarm_watches_listsetting_view;
	}

	public Context context;
	/**
	 * Opened in initViews from the "globalvariable" file. It holds the command code, the stored
	 * alarm string, the device fields, and the clickMark and selectPosition values this screen
	 * reads.
	 */
	public SharedPreferences prefs;
	// 加载
	public Dialog loadingDialog;
	// 发送控制指令对象
	public SendCommandModel sendCommandModel;
	// 向服务器发送控制指令的类
	public SendCommandClient sender;
	// 发送指令的异步任务
	public SendAlarmTask sendTask;
	// 闹钟列表实体
	public ArrayList<AlarmWatchesListModel> alarmList;
	public Button submitButton;
	// 上面显示类型
	public TextView titleText;
	// 返回
	public ImageView backButton;
	// 开始时间
	public RelativeLayout startTimeLayout;
	public TextView startTimeText;
	// 重复规律
	public RelativeLayout repeatLawLayout;
	public TextView repeatLawText;
	// 闹钟名称
	public RelativeLayout clockNameLayout;
	public EditText clockNameEdit;
	// 音量
	public RelativeLayout clockVolumeLayout;
	public TextView currentVolumeText;
	public SeekBar volumeSeekBar;
	// 一次
	public RelativeLayout onceLayout;
	// 每天
	public RelativeLayout everyDayLayout;
	// 提示类型
	public RelativeLayout tipsTypeLayout;
	public RelativeLayout watchRepeatLayout;
	public LinearLayout customLayout;


	public RadioGroup tipsTypeGroup;
	public RadioButton tipsTypeButton0;
	public RadioButton tipsTypeButton1;
	public RadioButton tipsTypeButton2;
	public CheckBox onceCheck;
	public CheckBox everyDayCheck;
	public CheckBox customCheck;
	// 开始时间
	public StartTimePickerFragment timePickerFragment;

	/**
	 * Hour and minute the time picker opens with. loadAlarms replaces the 22:00 default with the
	 * current time for a new alarm, or with the stored time of an edited one.
	 */
	public int pickerHour = 22;
	public int pickerMinute = 0;
	// 选择点击星期几
	public TextView week1Text;
	public TextView week2Text;
	public TextView week3Text;
	public TextView week4Text;
	public TextView week5Text;
	public TextView week6Text;
	public TextView week7Text;
	// 星期一到星期五
	public TextView weekdaysText;
	// 星期六到星期天
	public TextView weekendText;

	/**
	 * Read from the clickMark preference. 1 appends a new alarm and edits it; 2 edits the existing
	 * alarm at selectPosition. The repeat checkbox and time handlers write to the model only in
	 * these two modes.
	 */
	public int clickMode = -1;

	/**
	 * Index in alarmList of the alarm being edited; for a new alarm loadAlarms overwrites it with
	 * the last index. Every handler that writes through alarmList.get(selectPosition) needs it in
	 * range.
	 */
	public int selectPosition = -1;

	/**
	 * Nine flags filled by showWeekPopup. Indices 0 to 6 are the days, Monday first; 7 is the
	 * Monday-to-Friday shortcut and 8 the weekend shortcut. The list stays empty until the popup
	 * is first opened, and SendAlarmTask uses that to decide whether to rebuild the selected week
	 * from it.
	 */
	public ArrayList<Boolean> weekFlags = new ArrayList<Boolean>();

	public PopupWindow weekPopup;

	/**
	 * Built by the StartTimePickerFragment constructor and shown by the start time click handler.
	 */
	public Dialog timePickerDialog;

	/**
	 * Serialized alarm list, built in doInBackground and read again in onPostExecute, where it is
	 * written back to preferences on success.
	 */
	public String paramsBuffer = "";

	/**
	 * While false, the three repeat checkbox listeners ignore changes, so setChecked calls made by
	 * code do not rerun the exclusive-selection logic.
	 */
	public Boolean listenerEnabled = true;

	/**
	 * Rebuilds alarmList from the stored command value, then prepares the alarm to edit. It needs
	 * initContentViews to have run first, because it sets checkboxes, text views and the volume
	 * bar. Example for clickMode 2 with a stored time of "07:30": pickerHour becomes 7 and
	 * pickerMinute 30.
	 */
	public void loadAlarms() {
		String[] mParams;
		String appType = "";
		String strTips = "";
		String[] strResult = null;
		String mName = "";
		String mVolume = "";

		// Nothing is parsed when no value is stored for the current code; the clickMode setup
		// below still runs.
		if (!prefs
				.getString(prefs.getString("CmdCode", "") + "CmdValue", "")
				.equals("")) {
			// These two codes store a flat list of alternating time and switch values; for example
			// "07:00,1,08:30,0" gives two alarms.
			if (prefs.getString("CmdCode", "").equals("1807")
					|| prefs.getString("CmdCode", "").equals("1504")) {
				strResult = prefs
						.getString(
								prefs.getString("CmdCode", "") + "CmdValue",
								"").split(",");
				try {
					// The loop moves two slots per pass, here and through the i++ below. With an
					// odd number of items, the last strResult[i + 1] throws and the catch ends
					// parsing, keeping the alarms already added. An empty time slot still adds a
					// model with default fields.
					for (int i = 0; i < strResult.length; i++) {
						AlarmWatchesListModel alarmWatches = new AlarmWatchesListModel();
						if (!strResult[i].equals("")) {
							alarmWatches.Time = strResult[i];
							alarmWatches.Switch = strResult[i + 1];
						}
						alarmList.add(alarmWatches);
						i++;
					}
				} catch (Exception e) {

				}
			} else {
				strResult = prefs.getString(prefs.getString("CmdCode", "")
						+ "CmdValue", "").split(",");
				try {
					alarmList.clear();
					// Each comma-separated entry has dash-separated fields: Time, Switch, TipsType
					// (1307 only), Type, the week when Type is "3", then Name and volume for 2201.
					// An entry that fails to parse is skipped and parsing goes on with the next one.
					for (int i = 0; i < strResult.length; i++) {
						AlarmWatchesListModel alarmWatches = new AlarmWatchesListModel();
						if (!strResult[i].equals("")) {
							try {
							mParams = strResult[i].split("-");

							alarmWatches.Time = mParams[0];
							alarmWatches.Switch = mParams[1];
							if (prefs.getString("CmdCode", "").equals("1307")) {
								strTips = mParams[2];
								appType = mParams[3];
								
								alarmWatches.TipsType = strTips;
								alarmWatches.Type = appType;
								
								// The stored week is rotated one place left, so its first
								// character ends up last; for example "1101000" becomes "1010001".
								// formatWeekNames reads this rotated form with index 0 as Monday,
								// and SendAlarmTask undoes the rotation before sending.
								if(appType.equals("3")){
									String mChecked = "";
									for (int l = 1; l < mParams[4].length(); l++) {
										mChecked += mParams[4].substring(l, l + 1);
									}
									mChecked += mParams[4].substring(0, 1);
									
									alarmWatches.Week = mChecked;
								}
							}else{
								appType = mParams[2];
								alarmWatches.Type = appType;
								
								// Same rotation as in the 1307 branch; the week sits one field
								// earlier because this format has no tips field.
								if(appType.equals("3")){
									String mChecked = "";
									for (int l = 1; l < mParams[3].length(); l++) {
										mChecked += mParams[3].substring(l, l + 1);
									}
									mChecked += mParams[3].substring(0, 1);
									alarmWatches.Week = mChecked;
								}
							}
							if (prefs.getString("CmdCode", "")
									.equals("2201")) {
								// Name and volume come after the type and any week field.
								mName = mParams[appType.equals("3") ? 4 : 3];
								mVolume = mParams[appType.equals("3") ? 5 : 4];
								alarmWatches.Name = mName;
								alarmWatches.volume = mVolume;
							}

							alarmList.add(alarmWatches);
							} catch (Exception e1) {
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}
		// 新建闹钟
		if (clickMode == 1) {
			// New alarm: switched on, appended, and made the selected one so that later handlers
			// write into it.
			AlarmWatchesListModel alarmWatches = new AlarmWatchesListModel();
			alarmWatches.Switch = "1";
			alarmList.add(alarmWatches);
			selectPosition = alarmList.size() - 1;

			// For a new alarm the picker starts at the current local time.
			Calendar c = Calendar.getInstance();
			pickerHour = c.get(Calendar.HOUR_OF_DAY);
			pickerMinute = c.get(Calendar.MINUTE);
			// For these codes initContentViews hides the once and every-day rows, so the new alarm
			// gets type "3" at once. listenerEnabled is true here, so the custom checkbox listener
			// also runs and unchecks the other two boxes.
			if (prefs.getString("CmdCode", "").equals("0116")
					|| prefs.getString("CmdCode", "").equals("1011")
					|| prefs.getString("CmdCode", "").equals("0126")
					|| prefs.getString("CmdCode", "").equals("2201")) {
				alarmList.get(selectPosition).Type = "3";
				customCheck.setChecked(true);
			}
		} else if (clickMode == 2) {
			// Editing an existing alarm turns it on and fills the controls from its fields.
			alarmList.get(selectPosition).Switch = "1";
			// 给开始时间赋值
			startTimeText.setText(alarmList.get(selectPosition).Time);
			// Time is expected as "HH:mm": characters 0-1 are the hour and 3-4 the minute, so
			// "07:30" gives 7 and 30. A time not in this form makes the substring or valueOf call
			// throw.
			pickerHour = Integer.valueOf(
					alarmList.get(selectPosition).Time.subSequence(0, 2)
							.toString());
			pickerMinute = Integer.valueOf(alarmList.get(selectPosition).Time
					.subSequence(3, 5).toString());
			// 给重复规律赋值
			if (alarmList.get(selectPosition).Type.equals("1")) {
				// 一次
				listenerEnabled = false;
				// listenerEnabled is cleared around each setChecked in this block, so restoring
				// the saved type does not rewrite Type or uncheck other boxes through the
				// listeners.
				onceCheck.setChecked(true);
				listenerEnabled = true;
			} else if (alarmList.get(selectPosition).Type.equals("2")) {
				// 每天
				listenerEnabled = false;
				everyDayCheck.setChecked(true);
				listenerEnabled = true;
			} else if (alarmList.get(selectPosition).Type.equals("3")) {
				// 自定义
				listenerEnabled = false;
				customCheck.setChecked(true);
				listenerEnabled = true;
				// A custom repeat also shows its day names, taken from the rotated Week string.
				repeatLawText.setText(formatWeekNames(alarmList
						.get(selectPosition).Week));
			}

			// Only 1307 carries a tips type. A value other than "0", "1" or "2" leaves the radio
			// group as laid out.
			if (prefs.getString("CmdCode", "").equals("1307")) {
				if (alarmList.get(selectPosition).TipsType.equals("0")) {
					tipsTypeButton0.setChecked(true);
				} else if (alarmList.get(selectPosition).TipsType.equals("1")) {
					tipsTypeButton1.setChecked(true);
				} else if (alarmList.get(selectPosition).TipsType.equals("2")) {
					tipsTypeButton2.setChecked(true);
				}
			} else if (prefs.getString("CmdCode", "").equals("2201")) {
				clockNameEdit.setText(alarmList.get(selectPosition).Name);
				currentVolumeText.setText(alarmList.get(selectPosition).volume);
				// setProgress fires the seek bar listener, which writes the same value back to the
				// text and to the alarm's volume. The stored volume must be an integer string.
				volumeSeekBar.setProgress(Integer
						.valueOf(alarmList.get(selectPosition).volume));
			}

		}
	}

	/** ****************************************************************************** */
	/** 初始化View视图 */
	/** ****************************************************************************** */

	@Override
	public void initViews() {
		// Preferences come first, because initContentViews and loadAlarms both read CmdCode from
		// them.
		prefs = this.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		context = this;
		
		alarmList = new ArrayList<AlarmWatchesListModel>();
		sendTask = new SendAlarmTask();
		sender = new SendCommandClient();
		// 为发送指令类的参数实体赋值
		sendCommandModel = new SendCommandModel();

		// Device id, model and token are copied once here; SendAlarmTask adds only CmdCode and
		// Params before sending.
		sendCommandModel.DeviceId = prefs.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel = prefs.getString("TypeValue", "");
		sendCommandModel.Token =  prefs.getString("Access_Token", "");


		// Both values come from the screen that opens this one, passed through preferences.
		clickMode = prefs.getInt("clickMark", -1);
		selectPosition = prefs.getInt("selectPosition", -1);
		
		// Views and listeners must exist before loadAlarms, which sets their state.
		initContentViews();
		loadAlarms();
	}

	/**
	 * Looks up the views, chooses which rows show for the current CmdCode, and attaches the
	 * handlers that copy user input into alarmList.
	 */
	public final void initContentViews() {
		AppUtils appUtils = new AppUtils();
		loadingDialog = appUtils.createLoadingDialog(context,
				context.getResources().getString(R.string.app_Loding));
		// The user cannot cancel the loading dialog; it is closed by the dismiss call in
		// onPostExecute.
		loadingDialog.setCancelable(false);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});

		backButton = (ImageView) findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleText = (TextView) findViewById(R.id.main_title_textview_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(prefs.getString("CommandName", ""));

		watchRepeatLayout = (RelativeLayout) findViewById(R.id.WatchRepeat_RelativeLayout);
		customLayout = (LinearLayout) findViewById(R.id.Custom_LinearLayout);

		clockNameLayout = (RelativeLayout) findViewById(R.id.ClockName_RelativeLayout);
		clockNameEdit = (EditText) findViewById(R.id.Clock_Name);

		clockVolumeLayout = (RelativeLayout) findViewById(R.id.ClockVolume_RelativeLayout);
		currentVolumeText = (TextView) findViewById(R.id.CurrentVolumeText);
		volumeSeekBar = (SeekBar) findViewById(R.id.Volume_SeekBar);
		volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				currentVolumeText.setText(progress + "");
				// Every change, including the setProgress call from loadAlarms, stores the new
				// value as a string in the selected alarm.
				alarmList.get(selectPosition).volume = progress + "";
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}});

		// Only 2201 shows the name field; the volume row is hidden for every code.
		if (prefs.getString("CmdCode", "").equals("2201")) {
			clockNameLayout.setVisibility(View.VISIBLE);
			clockVolumeLayout.setVisibility(View.GONE);
		} else {
			clockNameLayout.setVisibility(View.GONE);
			clockVolumeLayout.setVisibility(View.GONE);
		}

		onceLayout = (RelativeLayout) findViewById(R.id.AlarmWatchSetting_Once);
		everyDayLayout = (RelativeLayout) findViewById(R.id.AlarmWatchSetting_EveryDay);
		// For these codes only the custom repeat row stays on screen.
		if (prefs.getString("CmdCode", "").equals("0116")
				|| prefs.getString("CmdCode", "").equals("1011")
				|| prefs.getString("CmdCode", "").equals("0126")
				|| prefs.getString("CmdCode", "").equals("2201")) {
			onceLayout.setVisibility(View.GONE);
			everyDayLayout.setVisibility(View.GONE);
		}

		// For the pair format the whole repeat section is hidden, since those alarms carry only a
		// time and a switch.
		if (prefs.getString("CmdCode", "").equals("1807")
				|| prefs.getString("CmdCode", "").equals("1504")) {
			onceLayout.setVisibility(View.GONE);
			everyDayLayout.setVisibility(View.GONE);
			watchRepeatLayout.setVisibility(View.GONE);
			customLayout.setVisibility(View.GONE);
		}

		tipsTypeLayout = (RelativeLayout) findViewById(R.id.TipsType_RelativeLayout);
		if (prefs.getString("CmdCode", "")
				.equals("1307")) {
			tipsTypeLayout.setVisibility(View.VISIBLE);
		}
		tipsTypeGroup = (RadioGroup) findViewById(R.id.TipsType_RadioGroup);
		tipsTypeButton0 = (RadioButton) findViewById(R.id.TipsType_RadioButton0);
		tipsTypeButton1 = (RadioButton) findViewById(R.id.TipsType_RadioButton1);
		tipsTypeButton2 = (RadioButton) findViewById(R.id.TipsType_RadioButton2);
		// Writes "0", "1" or "2" into the selected alarm's TipsType; doInBackground adds that
		// field to the sent string only for 1307.
		tipsTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.TipsType_RadioButton0) {
					alarmList.get(selectPosition).TipsType = "0";
				} else if (checkedId == R.id.TipsType_RadioButton1) {
					alarmList.get(selectPosition).TipsType = "1";
				} else if (checkedId == R.id.TipsType_RadioButton2) {
					alarmList.get(selectPosition).TipsType = "2";
				}
			}
		});

		onceCheck = (CheckBox) findViewById(R.id.AlarmWatchSetting_Once_Checked);
		onceCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The three repeat boxes act as one exclusive choice. Checking one sets
						// Type ("1" once, "2" every day, "3" custom) on the alarm being edited,
						// then clears the other two with listenerEnabled off.
						if (listenerEnabled) {
							if (isChecked) {
								if (clickMode == 2) {
									alarmList.get(selectPosition).Type = "1";
								} else if (clickMode == 1) {
									alarmList.get(alarmList.size() - 1).Type = "1";
								}
								listenerEnabled = false;
								// 使其他两个选择框没有选中
								everyDayCheck.setChecked(false);
								customCheck.setChecked(false);
								listenerEnabled = true;
							} else {
								// The current choice cannot be unchecked by the user: unchecking
								// re-checks this box, which re-enters the listener with isChecked
								// true and applies the same type again.
								onceCheck.setChecked(true);
							}
						}
					}
				});

		everyDayCheck = (CheckBox) findViewById(R.id.AlarmWatchSetting_EveryDay_Checked);
		everyDayCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Same rule as the once box, with Type "2".
						if (listenerEnabled) {
							if (isChecked) {
								if (clickMode == 2) {
									alarmList.get(selectPosition).Type = "2";
								} else if (clickMode == 1) {
									alarmList.get(alarmList.size() - 1).Type = "2";
								}
								listenerEnabled = false;
								// 使其他两个选择框没有选中
								onceCheck.setChecked(false);
								customCheck.setChecked(false);
								listenerEnabled = true;
							} else {
								everyDayCheck.setChecked(true);
							}
						}
					}
				});

		customCheck = (CheckBox) findViewById(R.id.AlarmWatchSetting_Custom_Checked);
		customCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Same rule, with Type "3". Checking custom does not open the week popup
						// by itself; the repeat row must be tapped.
						if (listenerEnabled) {
							if (isChecked) {
								if (clickMode == 2) {
									alarmList.get(selectPosition).Type = "3";
								} else if (clickMode == 1) {
									alarmList.get(alarmList.size() - 1).Type = "3";
								}
								listenerEnabled = false;
								// 使其他两个选择框没有选中
								onceCheck.setChecked(false);
								everyDayCheck.setChecked(false);
								listenerEnabled = true;
							} else {
								customCheck.setChecked(true);
							}
						}
					}
				});

		startTimeLayout = (RelativeLayout) findViewById(R.id.StarTime_RelativeLayout);
		startTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fragment is built here only for its constructor, which stores the current
				// picker values and creates timePickerDialog with the fragment as its time-set
				// listener. The dialog is then shown directly, not through a fragment manager.
				timePickerFragment = new StartTimePickerFragment(pickerHour,
						pickerMinute);
				timePickerDialog.show();
			}
		});

		repeatLawLayout = (RelativeLayout) findViewById(R.id.RepeatLaw_RelativeLayout);
		repeatLawLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The week popup opens only while the custom repeat box is checked.
				if (customCheck.isChecked()) {
					showWeekPopup();
				}
			}
		});

		startTimeText = (TextView) findViewById(R.id.StarTime_TextView);
		repeatLawText = (TextView) findViewById(R.id.RepeatLaw_TextView);
		submitButton = (Button) findViewById(R.id.Submit_Button);
		submitButton.setText(context.getResources().getString(
				R.string.OrderSet_1006_Submit));
		submitButton.setOnClickListener(new View.OnClickListener() {
			// Before any check, the typed name is stored with every "-" and "," removed, since
			// those characters separate fields and alarms in the sent string. Each failed check
			// shows the same empty-input toast and sends nothing.
			@Override
			public void onClick(View v) {
				// 点击提交向服务器发送命令
				alarmList.get(selectPosition).Name = clockNameEdit.getText()
						.toString().replace("-", "").replace(",", "");
				if (prefs.getString("CmdCode", "").equals(
						"1807")
						|| prefs.getString("CmdCode", "").equals(
								"1504")) {
					// The pair format needs only a time.
					if (alarmList.get(selectPosition).Time.length() == 0) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.app_EnterEmpte),
								Toast.LENGTH_SHORT).show();
					} else {
						try {
							loadingDialog.show();
						} catch (Exception e) {
						}
						// A new task is built on each submit, because an AsyncTask instance can be
						// executed only once.
						sendTask = new SendAlarmTask();
						sendTask.executeOnExecutor(
								Executors.newCachedThreadPool(), prefs
										.getString("CmdCode", ""));
					}
				} else if (alarmList.get(selectPosition).Time.length() == 0
						|| alarmList.get(selectPosition).Type.length() == 0
						|| (alarmList.get(selectPosition).Type.equals("3") && alarmList
								.get(selectPosition).Week.length() == 0)) {
					// Rejected when the time or type is empty, or when a custom repeat has an
					// empty week string. The two branches below add the tips type for 1307 and the
					// name for 2201.
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_EnterEmpte),
							Toast.LENGTH_SHORT).show();
				} else if (prefs.getString(
						"CmdCode", "").equals(
						"1307")
						&& (alarmList.get(selectPosition).TipsType.equals(""))) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_EnterEmpte),
							Toast.LENGTH_SHORT).show();
				} else if (prefs.getString("CmdCode", "").equals(
						"2201")
						&& (alarmList.get(selectPosition).Name.equals(""))) {
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.app_EnterEmpte),
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						loadingDialog.show();
					} catch (Exception e) {
					}
					sendTask = new SendAlarmTask();
					sendTask.executeOnExecutor(
							Executors.newCachedThreadPool(), prefs
									.getString("CmdCode", ""));
				}
			}
		});
	}

	/** ****************************************************************************** */
	/** 发送指令到服务器 */
	/** ****************************************************************************** */

	public class SendAlarmTask extends AsyncTask<String, Integer, String> {

		/**
		 * Builds paramsBuffer from every alarm in alarmList, in the format of the current CmdCode,
		 * and sends it through SendCommandClient on a worker thread. The raw result string is
		 * returned for onPostExecute.
		 */
		@Override
		public String doInBackground(String... param) {
			sendCommandModel.CmdCode = param[0];
			// Cleared on each run so that a resend does not append to the previous string.
			paramsBuffer = "";
			if (prefs.getString("CmdCode", "").equals(
					"1807")
					|| prefs.getString("CmdCode", "").equals(
							"1504")) {
				// Pair format: "Time,Switch" for each alarm, all joined by commas.
				for (int i = 0; i < alarmList.size(); i++) {
					if (paramsBuffer.equals("")) {
						paramsBuffer = alarmList.get(i).Time + ","
								+ alarmList.get(i).Switch;
					} else {
						paramsBuffer += ","
								+ alarmList.get(i).Time + ","
								+ alarmList.get(i).Switch;
					}
				}
			} else {
				// Other codes: one dash-separated entry per alarm, with entries joined by commas.
				// Example: "07:00-1-3-1101000" for a custom repeat with no tips or name fields.
				for (int i = 0; i < alarmList.size(); i++) {
					if (!paramsBuffer.equals("")) {
						paramsBuffer += ",";
					}
					paramsBuffer += alarmList.get(i).Time;
					paramsBuffer += "-" + alarmList.get(i).Switch;

					if (prefs.getString("CmdCode", "").equals(
							"1307")) {
						paramsBuffer += "-" + alarmList.get(i).TipsType;
					}
					paramsBuffer += "-" + alarmList.get(i).Type;
					if (alarmList.get(i).Type.equals("3")) {
						// The selected alarm's week is rebuilt from weekFlags once the popup has
						// been opened; otherwise its stored Week is used.
						if (i == selectPosition && weekFlags.size() > 0) {
							String week = "";
							// With nine flags the loop takes indices 0 to 5 (Monday to Saturday),
							// then index 6 (Sunday) is put in front. Example: Monday, Wednesday
							// and Sunday set gives "101000", then "1101000". This is the inverse
							// of the rotation in loadAlarms.
							for (int l = 0; l < weekFlags.size() - 3; l++) {
								if (weekFlags.get(l)) {
									week += "1";
								} else {
									week += "0";
								}
							}
							try {
								if (weekFlags.get(6)) {
									week = "1" + week;
								} else {
									week = "0" + week;
								}
							} catch (Exception e2) {
								// Falls back to the stored week if index 6 is missing from
								// weekFlags.
								week = alarmList.get(i).Week;
							}
							paramsBuffer += "-" + week;
						} else {
							// For other alarms the stored Week is rotated back by moving its
							// seventh character to the front; for example "1010001" becomes
							// "1101000". This needs a Week of at least seven characters.
							String week = "";
							for (int l = 0; l < alarmList.get(i).Week.length() - 1; l++) {
								week += alarmList.get(i).Week.substring(l,
										l + 1);
							}
							week = alarmList.get(i).Week.substring(6, 7) + week;

							paramsBuffer += "-" + week;
						}
					}
					// 2201 appends the name and volume last, at the positions loadAlarms reads
					// them from.
					if (prefs.getString(
							"CmdCode", "").equals(
							"2201")) {
						paramsBuffer += "-" + alarmList.get(i).Name + "-"
								+ alarmList.get(i).volume;
					}
				}
			}
			// For these codes the string is padded with commas so it has at least three
			// comma-separated slots. No alarms gives ",,", one alarm "A" gives "A,,", and two give
			// "A,B,". Three or more are left as they are.
			if (prefs.getString("CmdCode", "")
					.equals("1011")
					|| prefs.getString("CmdCode", "")
							.equals("0057")
					|| prefs.getString("CmdCode", "")
							.equals("2002")) {
				switch (alarmList.size()) {
				case 0:
					paramsBuffer = ",,";
					break;
				case 1:
					paramsBuffer += ",,";
					break;
				case 2:
					paramsBuffer += ",";
					break;
				default:
					break;
				}
			}

			// 发送的指令类的控制参数
			sendCommandModel.Params = paramsBuffer;

			// 初始化与服务器交互的类
			sender = new SendCommandClient();
			Logger.logDebug("alarm_debug",
					"---sendCommandModel 设置闹钟--"
							+ sendCommandModel.toString());
			// 返回的请求结果
			String result = sender.fetchSendCommand(sendCommandModel);
			return result;
		}

		/**
		 * Runs on the UI thread with the string from doInBackground. "NetworkError" marks a failed
		 * request; otherwise the status code parsed by the same SendCommandClient decides the
		 * toast and whether the list is saved.
		 */
		@Override
		public void onPostExecute(String result) {
			Logger.logDebug("alarm_debug", "--result---" + result);

			// 判断是否请求是错误的，也就是请求不到服务器了
			if (!result.equals("NetworkError")) {
				// 返回状态码
				int statusCode = sender.parseStatusCode();
				// Any code other than the default success code and statusCode1803 is treated as a
				// failure: a matching toast is shown, nothing is saved, and the screen stays open.
				if (statusCode != AppConstants.statusCodeDefault
						&& statusCode != AppConstants.statusCode1803) {
					if (statusCode == AppConstants.statusCode1800) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.app_State_1800),
								Toast.LENGTH_SHORT).show();
					} else if (statusCode == (AppConstants.statusCode1801)) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.app_State_1801),
								Toast.LENGTH_SHORT).show();
					} else if (statusCode == (AppConstants.statusCode1802)) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.app_State_1802),
								Toast.LENGTH_SHORT).show();
					} else if (statusCode == AppConstants.statusCode1803) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.app_State_1803),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.OrderSet_SendFailure),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// Both the default code and statusCode1803 count as accepted, with different
					// toasts.
					if (statusCode == AppConstants.statusCodeDefault) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.OrderSet_SendSuccess),
								Toast.LENGTH_LONG).show();
					} else if (statusCode == AppConstants.statusCode1803) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.app_State_1803),
								Toast.LENGTH_SHORT).show();
					}
					// The sent string becomes the new stored value, so the next load sees the
					// updated alarms. commit writes synchronously on the UI thread.
					prefs.edit().putString(
							prefs.getString("CmdCode", "") + "CmdValue",
							paramsBuffer).commit();
					loadAlarms();
					finish();
				}
			} else {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}
			// Dismissed on the failure, success and network error paths alike, after the toast is
			// shown.
			loadingDialog.dismiss();
		}
	}

	/** ****************************************************************************** */
	/** 开始时间 */
	/** ****************************************************************************** */

	@SuppressLint("ValidFragment")
	public class StartTimePickerFragment extends DialogFragment implements
			TimePickerDialog.OnTimeSetListener {
		/**
		 * onCreateDialog takes its start time from these two fields.
		 */
		public int initialHour;
		public int initialMinute;

		/**
		 * Stores the given time in the activity's pickerHour and pickerMinute, and builds a
		 * 24-hour TimePickerDialog starting at that time, with this fragment receiving the chosen
		 * time.
		 */
		public StartTimePickerFragment(int pickerHourParam,
				int pickerMinuteParam) {
			pickerHour = pickerHourParam;
			pickerMinute = pickerMinuteParam;
			timePickerDialog = new TimePickerDialog(context, this, pickerHour,
					pickerMinute, true);
		}

		/**
		 * Used when the fragment is shown through a fragment manager. It copies initialHour and
		 * initialMinute into the picker values and builds a 24-hour dialog from them.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			pickerHour = initialHour;
			pickerMinute = initialMinute;

			// Create a new instance of TimePickerDialog and return it
			return new TimePickerDialog(context, this, pickerHour,
					pickerMinute, true);
		}

		/**
		 * Zero-pads both parts to "HH:mm", the form loadAlarms parses by position; for example 7
		 * and 5 give "07:05". The time is shown and written to the edited alarm, or to the last
		 * alarm when a new one is being added.
		 */
		@Override
		public void onTimeSet(TimePicker view, int hour, int minute) {
			pickerHour = hour;
			pickerMinute = minute;
			String hourResult = "";
			String minuteResult = "";
			if (pickerHour < 10) {
				hourResult = "0" + pickerHour;
			} else {
				hourResult = pickerHour + "";
			}
			if (pickerMinute < 10) {
				minuteResult = "0" + pickerMinute;
			} else {
				minuteResult = pickerMinute + "";
			}
			startTimeText.setText(hourResult + ":" + minuteResult);
			if (clickMode == 2) {
				alarmList.get(selectPosition).Time = hourResult + ":"
						+ minuteResult;
			} else if (clickMode == 1) {
				alarmList.get(alarmList.size() - 1).Time = hourResult + ":"
						+ minuteResult;
			}

		}
	}

	/**
	 * Turns a Monday-first 0/1 string into comma-joined day names from string resources. Position
	 * 0 is Monday and 6 is Sunday; characters past the seventh are ignored. Example: "1010001"
	 * gives the Monday, Wednesday and Sunday names. An empty or all-zero string gives an empty
	 * result.
	 */
	public String formatWeekNames(String mChecked) {
		String result = "";
		for (int i = 0; i < mChecked.length(); i++) {
			switch (i) {
			case 0:
				// 星期一
				if (mChecked.substring(i, i + 1).equals("1")) {
					result += context.getResources().getString(
							R.string.OrderSet_1006_Monday);
				}
				break;
			case 1:
				// Each later day checks whether result is still empty, so the first name gets no
				// leading comma.
				if (result.equals("")) {
					// 星期二
					if (mChecked.substring(i, i + 1).equals("1")) {
						result = context.getResources().getString(
								R.string.OrderSet_1006_Tuesday);
					}
				} else {
					// 星期二
					if (mChecked.substring(i, i + 1).equals("1")) {
						result += ","
								+ context.getResources().getString(
										R.string.OrderSet_1006_Tuesday);
					}
				}
				break;
			case 2:
				if (result.equals("")) {
					// 星期三
					if (mChecked.substring(i, i + 1).equals("1")) {
						result = context.getResources().getString(
								R.string.OrderSet_1006_Wednesday);
					}
				} else {
					// 星期三
					if (mChecked.substring(i, i + 1).equals("1")) {
						result += ","
								+ context.getResources().getString(
										R.string.OrderSet_1006_Wednesday);
					}
				}
				break;
			case 3:
				if (result.equals("")) {
					// 星期四
					if (mChecked.substring(i, i + 1).equals("1")) {
						result = context.getResources().getString(
								R.string.OrderSet_1006_Thursday);
					}
				} else {
					// 星期四
					if (mChecked.substring(i, i + 1).equals("1")) {
						result += ","
								+ context.getResources().getString(
										R.string.OrderSet_1006_Thursday);
					}
				}
				break;
			case 4:
				if (result.equals("")) {
					// 星期五
					if (mChecked.substring(i, i + 1).equals("1")) {
						result = context.getResources().getString(
								R.string.OrderSet_1006_Friday);
					}
				} else {
					// 星期五
					if (mChecked.substring(i, i + 1).equals("1")) {
						result += ","
								+ context.getResources().getString(
										R.string.OrderSet_1006_Friday);
					}
				}
				break;
			case 5:
				if (result.equals("")) {
					// 星期六
					if (mChecked.substring(i, i + 1).equals("1")) {
						result = context.getResources().getString(
								R.string.OrderSet_1006_Saturday);
					}
				} else {
					// 星期六
					if (mChecked.substring(i, i + 1).equals("1")) {
						result += ","
								+ context.getResources().getString(
										R.string.OrderSet_1006_Saturday);
					}
				}
				break;
			case 6:
				if (result.equals("")) {
					// 星期日
					if (mChecked.substring(i, i + 1).equals("1")) {
						result = context.getResources().getString(
								R.string.OrderSet_1006_Sunday);
					}
				} else {
					// 星期日
					if (mChecked.substring(i, i + 1).equals("1")) {
						result += ","
								+ context.getResources().getString(
										R.string.OrderSet_1006_Sunday);
					}
				}
				break;
			default:
				break;
			}

		}
		return result;
	}

	/** ****************************************************************************** */
	/** 选择重复规律 */
	/** ****************************************************************************** */

	public void showWeekPopup() {
		// The popup always starts with all nine flags cleared, whatever the alarm's current Week
		// holds.
		weekFlags = new ArrayList<Boolean>();
		for (int i = 0; i < 9; i++) {
			// 默认为未选择
			weekFlags.add(false);
		}
		// The layout is inflated again on every open, so the day views and their listeners are
		// bound afresh each time.
		LayoutInflater layoutInf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popview = layoutInf.inflate(R.layout.select_week_popview,
				null, true);

		Button submitButton = (Button) popview.findViewById(R.id.Complete_Button);
		week1Text = (TextView) popview.findViewById(R.id.Week1_TextView);
		week2Text = (TextView) popview.findViewById(R.id.Week2_TextView);
		week3Text = (TextView) popview.findViewById(R.id.Week3_TextView);

		week4Text = (TextView) popview.findViewById(R.id.Week4_TextView);
		week5Text = (TextView) popview.findViewById(R.id.Week5_TextView);
		week6Text = (TextView) popview.findViewById(R.id.Week6_TextView);
		week7Text = (TextView) popview.findViewById(R.id.Week7_TextView);

		weekdaysText = (TextView) popview.findViewById(R.id.Weekdays_TextView);
		weekendText = (TextView) popview.findViewById(R.id.Weekend_TextView);

		// Each day button toggles its own flag and background, rechecks both shortcuts, and saves
		// the week into the alarm at once, so closing the popup needs no extra step.
		week1Text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 当取反以后，按钮变色
				if (weekFlags.get(0)) {
					// 选中状态（点击后把weekFlags所选中的标识改为false，改变样式）
					week1Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));
					weekFlags.set(0, false);
				} else {
					// 取消状态
					week1Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_press));
					weekFlags.set(0, true);
				}
				// 判断是否选择星期一到星期五
				updateWeekdaysButton();
				// 判断是否选择星期六到星期天
				updateWeekendButton();
				// 每改变一次checkbox状态，保存一次选择的新闹钟跟重复规律
				saveWeekSelection();
			}
		});

		week2Text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 当取反以后，按钮变色
				if (weekFlags.get(1)) {
					// 选中状态（点击后把weekFlags所选中的标识改为false，改变样式）
					week2Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));
					weekFlags.set(1, false);
				} else {
					// 取消状态
					week2Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_press));
					weekFlags.set(1, true);
				}
				// 判断是否选择星期一到星期五
				updateWeekdaysButton();
				// 判断是否选择星期六到星期天
				updateWeekendButton();
				// 每改变一次checkbox状态，保存一次选择的新闹钟跟重复规律
				saveWeekSelection();
			}
		});

		week3Text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 当取反以后，按钮变色
				if (weekFlags.get(2)) {
					// 选中状态（点击后把weekFlags所选中的标识改为false，改变样式）
					week3Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));
					weekFlags.set(2, false);
				} else {
					// 取消状态
					week3Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_press));
					weekFlags.set(2, true);
				}
				// 判断是否选择星期一到星期五
				updateWeekdaysButton();
				// 判断是否选择星期六到星期天
				updateWeekendButton();
				// 每改变一次checkbox状态，保存一次选择的新闹钟跟重复规律
				saveWeekSelection();
			}
		});

		week4Text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 当取反以后，按钮变色
				if (weekFlags.get(3)) {
					// 选中状态（点击后把weekFlags所选中的标识改为false，改变样式）
					week4Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));
					weekFlags.set(3, false);
				} else {
					// 取消状态
					week4Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_press));
					weekFlags.set(3, true);
				}
				// 判断是否选择星期一到星期五
				updateWeekdaysButton();
				// 判断是否选择星期六到星期天
				updateWeekendButton();
				// 每改变一次checkbox状态，保存一次选择的新闹钟跟重复规律
				saveWeekSelection();
			}
		});

		week5Text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 当取反以后，按钮变色
				if (weekFlags.get(4)) {
					// 选中状态（点击后把weekFlags所选中的标识改为false，改变样式）
					week5Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));
					weekFlags.set(4, false);
				} else {
					// 取消状态
					week5Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_press));
					weekFlags.set(4, true);
				}
				// 判断是否选择星期一到星期五
				updateWeekdaysButton();
				// 判断是否选择星期六到星期天
				updateWeekendButton();
				// 每改变一次checkbox状态，保存一次选择的新闹钟跟重复规律
				saveWeekSelection();
			}
		});

		week6Text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 当取反以后，按钮变色
				if (weekFlags.get(5)) {
					// 选中状态（点击后把weekFlags所选中的标识改为false，改变样式）
					week6Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));
					weekFlags.set(5, false);
				} else {
					// 取消状态
					week6Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_press));
					weekFlags.set(5, true);
				}
				// 判断是否选择星期一到星期五
				updateWeekdaysButton();
				// 判断是否选择星期六到星期天
				updateWeekendButton();
				// 每改变一次checkbox状态，保存一次选择的新闹钟跟重复规律
				saveWeekSelection();
			}
		});

		week7Text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 当取反以后，按钮变色
				if (weekFlags.get(6)) {
					// 选中状态（点击后把weekFlags所选中的标识改为false，改变样式）
					week7Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));
					weekFlags.set(6, false);
				} else {
					// 取消状态
					week7Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_press));
					weekFlags.set(6, true);
				}
				// 判断是否选择星期一到星期五
				updateWeekdaysButton();
				// 判断是否选择星期六到星期天
				updateWeekendButton();
				// 每改变一次checkbox状态，保存一次选择的新闹钟跟重复规律
				saveWeekSelection();
			}
		});

		// 星期一到星期五
		weekdaysText.setOnClickListener(new View.OnClickListener() {
			// Monday-to-Friday shortcut. Turning it on sets days 0 to 4 and clears Saturday,
			// Sunday and the weekend shortcut; turning it off clears only days 0 to 4.
			@Override
			public void onClick(View v) {
				// 当取反以后，按钮变色
				if (weekFlags.get(7)) {
					// 选中状态，改为默认
					weekdaysText.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.rectangle_week_default));
					weekFlags.set(7, false);
					// 把星期一到星期五全部设置为false
					for (int i = 0; i < 5; i++) {
						weekFlags.set(i, false);
					}

					week1Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));
					week2Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));
					week3Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));
					week4Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));
					week5Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));

				} else {
					weekdaysText.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.rectangle_week_press));
					// 选中状态，改为选中
					weekFlags.set(7, true);
					// 把星期一到星期五全部设置为true
					for (int i = 0; i < 5; i++) {
						weekFlags.set(i, true);
					}

					week1Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_press));
					week2Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_press));
					week3Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_press));
					week4Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_press));
					week5Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_press));

					for (int i = 5; i < 7; i++) {
						weekFlags.set(i, false);
					}

					week6Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));
					week7Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));
					weekendText.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.rectangle_week_default));
					weekFlags.set(8, false);
				}
				// 每改变一次checkbox状态，保存一次选择的新闹钟跟重复规律
				saveWeekSelection();
			}
		});

		// 星期六到星期天
		weekendText.setOnClickListener(new View.OnClickListener() {
			// Weekend shortcut, the mirror of the weekday one. Turning it on sets days 5 and 6 and
			// clears Monday to Friday and flag 7; turning it off clears days 5 and 6.
			@Override
			public void onClick(View v) {
				// 当取反以后，按钮变色
				if (weekFlags.get(8)) {
					// 选中状态，改为默认
					weekendText.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.rectangle_week_default));
					weekFlags.set(8, false);
					// 把星期六和星期天全部设置为false
					for (int i = 5; i < 7; i++) {
						weekFlags.set(i, false);
					}

					week6Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));
					week7Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));

				} else {
					weekendText.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.rectangle_week_press));
					// 选中状态，改为选中
					weekFlags.set(8, true);
					// 把星期六和星期天全部设置为true
					for (int i = 5; i < 7; i++) {
						weekFlags.set(i, true);
					}

					week6Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_press));
					week7Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_press));

					for (int i = 0; i < 5; i++) {
						weekFlags.set(i, false);
					}

					week1Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));
					week2Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));
					week3Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));
					week4Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));
					week5Text.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.rectangle_week_default));
					weekdaysText.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.rectangle_week_default));
					weekFlags.set(7, false);
				}
				saveWeekSelection();
			}
		});

		// Closing only dismisses the popup; each click has already saved the week.
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击完成，弹出框消失
				weekPopup.dismiss();
			}
		});

		// A focusable popup that fills the width and sits at the bottom of the window holding
		// titleText.
		weekPopup = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable set together with outside touchable lets a tap outside the popup
		// close it.
		weekPopup.setBackgroundDrawable(new BitmapDrawable());
		weekPopup.setFocusable(true);
		weekPopup.setTouchable(true);
		weekPopup.setOutsideTouchable(true);
		weekPopup.showAtLocation(titleText, Gravity.BOTTOM, 0, 0);
		// API 24 上不调用 update()
		if (Build.VERSION.SDK_INT == 24) {
		} else {
			weekPopup.update();
		}
	}

	/**
	 * Writes the seven day flags as a Monday-first 0/1 string into the selected alarm and shows
	 * the day names; size - 2 leaves out the two shortcut flags. Example: Tuesday and Saturday set
	 * gives "0100010".
	 */
	public void saveWeekSelection() {
		// 组装重复规律
		String newWeek = "";
		for (int i = 0; i < weekFlags.size() - 2; i++) {
			if (weekFlags.get(i)) {
				newWeek += "1";
			} else {
				newWeek += "0";
			}
		}

		// This is the in-memory Monday-first form. For the selected alarm, SendAlarmTask builds
		// the sent week from weekFlags rather than from this string.
		alarmList.get(selectPosition).Week = newWeek;

		repeatLawText.setText(formatWeekNames(newWeek));
	}

	/**
	 * 判断是否选择星期一到星期五
	 */
	public void updateWeekdaysButton() {
		// The shortcut lights only when all five weekdays are set and both weekend days are clear.
		// bWeekends counts the clear weekend days, so 2 means neither is set.
		Boolean bWeekdays = true;
		int bWeekends = 0;
		for (int i = 0; i < 5; i++) {
			if (!weekFlags.get(i)) {
				bWeekdays = false;
			}
		}

		for (int i = 5; i < 7; i++) {
			if (!weekFlags.get(i)) {
				bWeekends++;
			}
		}

		if (bWeekdays && bWeekends == 2) {
			// 只选中了星期一到星期五
			weekdaysText.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.rectangle_week_press));
			weekFlags.set(7, true);
		} else {
			weekdaysText.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.rectangle_week_default));
			weekFlags.set(7, false);
		}

	}

	/**
	 * 判断是否选择星期六到星期天
	 */
	public void updateWeekendButton() {
		// Mirror rule: the shortcut lights only when both weekend days are set and all five
		// weekdays are clear, as counted in bWeekdays.
		int bWeekdays = 0;
		Boolean bWeekends = true;
		for (int i = 0; i < 5; i++) {
			if (!weekFlags.get(i)) {
				bWeekdays++;
			}
		}

		for (int i = 5; i < 7; i++) {
			if (!weekFlags.get(i)) {
				bWeekends = false;
			}
		}

		if (bWeekends && bWeekdays == 5) {
			weekendText.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.rectangle_week_press));
			weekFlags.set(8, true);
		} else {
			weekendText.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.rectangle_week_default));
			weekFlags.set(8, false);
		}
	}
}
