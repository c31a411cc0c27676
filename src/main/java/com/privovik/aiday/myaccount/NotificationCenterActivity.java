/*
 * Shows and edits the signed-in account's push notification settings: sound, whether pushes are
 * on, and a do-not-disturb window with start and end times. initViews reads the account id, login
 * type and token from the "globalvariable" preferences and builds the views through initControls.
 * It then starts GetPushSettingTask, which fetches the settings and fills the switches and times.
 * Each later change from a switch, time picker, tick button or confirm button writes into the
 * shared savePushSetting model and starts a new SavePushSettingTask that sends the whole model. A
 * blocking loading dialog is shown for each request and dismissed when its task finishes.
 */
package com.privovik.aiday.myaccount;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.network.request.PushSettingApi;
import app.network.request.SavePushSettingApi;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.GetPushSettingModel;
import com.privovik.Model.ReturnSavePushSettingModel;
import com.privovik.Model.SavePushSettingModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.concurrent.Executors;

public class NotificationCenterActivity extends BaseActivity
{

	public Dialog									loadingDialog;

	public Context											context;
	public SharedPreferences								prefs;

	public ImageView										backButton, tickButton;
	public TextView										titleText;
	public CheckBox										newsCheckBox, soundCheckBox, noDisturbCheckBox;

	/* PushSettingApi */
	public PushSettingApi									pushService;
	public GetPushSettingModel								pushSettingModel;
	public GetPushSettingTask								loadTask;

	/* SavePushSettingApi */
	public SavePushSettingApi								saveService;
	/**
	 * The single model every save sends. The listeners edit it field by field, so each save
	 * carries all current values, not only the one just changed. After a successful load it refers
	 * to the server's returned item.
	 */
	public SavePushSettingModel							savePushSetting;
	public SavePushSettingTask								saveTask;

	public String											accessToken;
	public int												accountId, loginType;

	// 控制聽事
	public Boolean											listenerEnabled	= true;

	public RelativeLayout									startTimeLayout, endTimeLayout;
	public TextView										startTimeText, endTimeText;
	public Button											confirmButton;

	public Dialog											startTimeDialog, endTimeDialog;
	public StartTimePickerListener							startTimePicker;
	public EndTimePickerListener							endTimePicker;

	/**
	 * 24-hour clock values behind the two pickers. The defaults 22:00 and 08:00 match the text the
	 * load writes when the window is off.
	 */
	public int												startHour = 22, startMinute = 0, endHour = 8, endMinute = 0;



	/**
	 * Runs the fetch off the main thread, then copies the result into the switches, time texts and
	 * hour/minute fields on the main thread.
	 */
	public class GetPushSettingTask extends AsyncTask<Integer, String, String>
	{
		@Override
		public String doInBackground(Integer... params)
		{
			pushService = new PushSettingApi();
			return pushService.postPushSetting(pushSettingModel);
		}

		@Override
		public void onPostExecute(String result)
		{
			// The API result string "NetworkError" marks a failed request. Any other result is
			// parsed only when the service status equals AppConstants.statusCodeDefault; otherwise
			// the views keep their state and only the dialog is closed.
			if (!result.equals("NetworkError"))
			{
				if (pushService.getStatus() == AppConstants.statusCodeDefault)
				{
					ReturnSavePushSettingModel rspsm = new ReturnSavePushSettingModel();
					rspsm = pushService.getPushSetting();
					// From here on, switch and picker edits change this returned item, and later
					// saves send it.
					savePushSetting = rspsm.Item;
					try
					{
						if (savePushSetting.IsPush)
						{
							// setChecked fires the OnCheckedChangeListener. Clearing the flag
							// first keeps this programmatic update from starting a save, and
							// setting it back afterwards re-enables user taps.
							listenerEnabled = false;
							newsCheckBox.setChecked(true);
							listenerEnabled = true;
						}
						else
						{
							listenerEnabled = false;
							newsCheckBox.setChecked(false);
							listenerEnabled = true;
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					try
					{
						if (savePushSetting.Sound)
						{
							listenerEnabled = false;
							soundCheckBox.setChecked(true);
							listenerEnabled = true;
						}
						else
						{
							listenerEnabled = false;
							soundCheckBox.setChecked(false);
							listenerEnabled = true;
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

					try
					{
						Logger.logDebug("AllDayPush", "AllDayPush=" + savePushSetting.AllDayPush);
						if (savePushSetting.AllDayPush)
						{
							startTimeText.setText(savePushSetting.StartTime);
							endTimeText.setText(savePushSetting.EndTime);

							try
							{
								// Expects "HH:mm": for "23:30", characters 0-2 give hour 23 and
								// 3-5 give minute 30. A shorter or non-numeric string throws, and
								// the empty catch keeps the previous values.
								startHour = Integer.valueOf(savePushSetting.StartTime.subSequence(0, 2).toString());
								startMinute = Integer.valueOf(savePushSetting.StartTime.subSequence(3, 5).toString());
							}
							catch (Exception e)
							{
							}

							try
							{
								endHour = Integer.valueOf(savePushSetting.EndTime.subSequence(0, 2).toString());
								endMinute = Integer.valueOf(savePushSetting.EndTime.subSequence(3, 5).toString());
							}
							catch (Exception e)
							{
							}

							startTimeLayout.setVisibility(View.VISIBLE);
							endTimeLayout.setVisibility(View.VISIBLE);

							listenerEnabled = false;
							noDisturbCheckBox.setChecked(true);
							listenerEnabled = true;
						}
						else
						{
							// When the window is off, the layouts are hidden and the pickers and
							// texts go back to 22:00 and 08:00. The model's own times are not
							// changed.
							listenerEnabled = false;
							noDisturbCheckBox.setChecked(false);
							listenerEnabled = true;

							startTimeLayout.setVisibility(View.GONE);
							endTimeLayout.setVisibility(View.GONE);

							startHour = 22;
							startMinute = 0;
							endHour = 8;
							endMinute = 0;

							startTimeText.setText("22:00");
							endTimeText.setText("08:00");
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			else if (result.equals("NetworkError"))
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			}
			// Runs on every path, so the dialog shown by initViews always closes when the load
			// finishes.
			loadingDialog.dismiss();
		}
	}



	/**
	 * Sends savePushSetting and reports the outcome with a toast.
	 */
	public class SavePushSettingTask extends AsyncTask<Integer, String, String>
	{
		/**
		 * Each task uses its own service instance, so parseResultCode reads the reply to this
		 * task's request.
		 */
		private SavePushSettingApi	taskService;

		@Override
		public String doInBackground(Integer... params)
		{
			taskService = new SavePushSettingApi();
			return taskService.postSavePushSetting(savePushSetting);
		}

		@Override
		public void onPostExecute(String result)
		{
			if (!result.equals("NetworkError"))
			{
				// A reply is a success only when the parsed code equals
				// AppConstants.statusCodeDefault. Any other code shows the failure toast.
				if (taskService.parseResultCode() == AppConstants.statusCodeDefault)
				{
					Toast.makeText(context,
							context.getResources().getString(R.string.Notificationcenter_Success),
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(context,
							context.getResources().getString(R.string.Notificationcenter_Failure),
							Toast.LENGTH_SHORT).show();
				}
			}
			else if (result.equals("NetworkError"))
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			}
			// Closes the dialog that the triggering listener opened. The confirm button starts a
			// save without showing it first.
			loadingDialog.dismiss();


		}
	}



	@SuppressLint("ValidFragment")
	public class StartTimePickerListener implements TimePickerDialog.OnTimeSetListener
	{
		/**
		 * Builds a 24-hour picker opening at the current startHour and startMinute fields, and
		 * sets this listener as its callback.
		 */
		public StartTimePickerListener(int mStartHour, int mStartMinute)
		{
			startTimeDialog = new TimePickerDialog(context, this, startHour, startMinute, true);
		}

		@Override
		public void onTimeSet(TimePicker arg0, int hourOfDay, int mi)
		{
			startHour = hourOfDay;
			startMinute = mi;

			String mHour = "";
			String mMinute = "";

			// Pads to two digits: 7 and 5 become "07" and "05", giving "07:05", the same format
			// the load parser reads.
			if (startHour < 10)
			{
				mHour = "0" + startHour;
			}
			else
			{
				mHour = "" + startHour;
			}

			if (startMinute < 10)
			{
				mMinute = "0" + startMinute;
			}
			else
			{
				mMinute = "" + startMinute;
			}

			startTimeText.setText(mHour + ":" + mMinute);
			// The new time goes into the model immediately, even when do-not-disturb is off, and
			// is sent in the save that follows.
			savePushSetting.StartTime = mHour + ":" + mMinute;

			/* SavePushSettingTask */
			try
			{
				// Cancels any earlier save still running. cancel(true) may interrupt its worker
				// thread, and the empty catch ignores any failure.
				saveTask.cancel(true);
			}
			catch (Exception e)
			{
			}
			// An AsyncTask can execute only once, so each save needs a new instance.
			saveTask = new SavePushSettingTask();
			// Each call builds a new cached thread pool, so a new save never waits behind an
			// earlier one.
			saveTask.executeOnExecutor(Executors.newCachedThreadPool());
			loadingDialog.show();
		}
	}



	@SuppressLint("ValidFragment")
	public class EndTimePickerListener implements TimePickerDialog.OnTimeSetListener
	{
		/**
		 * Same as the start picker, but opens at endHour and endMinute and writes EndTime.
		 */
		public EndTimePickerListener(int mEndHour, int mEndMinute)
		{
			endTimeDialog = new TimePickerDialog(context, this, endHour, endMinute, true);
		}

		@Override
		public void onTimeSet(TimePicker arg0, int hourOfDay, int mi)
		{
			endHour = hourOfDay;
			endMinute = mi;

			String mHour = "";
			String mMinute = "";

			if (endHour < 10)
			{
				mHour = "0" + endHour;
			}
			else
			{
				mHour = "" + endHour;
			}

			if (endMinute < 10)
			{
				mMinute = "0" + endMinute;
			}
			else
			{
				mMinute = "" + endMinute;
			}

			endTimeText.setText(mHour + ":" + mMinute);
			// Formatted the same way as StartTime, e.g. 8 and 0 give "08:00".
			savePushSetting.EndTime = mHour + ":" + mMinute;

			/* SavePushSettingTask */
			try
			{
				saveTask.cancel(true);
			}
			catch (Exception e)
			{
			}
			saveTask = new SavePushSettingTask();
			saveTask.executeOnExecutor(Executors.newCachedThreadPool());
			loadingDialog.show();
		}
	}



	@Override
	public int getLayoutResId()
	{
		return R.layout.notificationcenter_view;
	}

	@Override
	public int getStatusBarViewId()
	{
		return R.id.ll_bar;
	}

	/**
	 * initControls must finish before the load starts, because onPostExecute uses the views and
	 * loadingDialog it creates.
	 */
	@Override
	public void initViews()
	{

		// Login data is read from this preferences file: LoginType, UserID or DeviceID, and
		// Access_Token.
		prefs = getSharedPreferences("globalvariable", MODE_PRIVATE);
		context = this;

		/* SavePushSettingApi */
		saveService = new SavePushSettingApi();
		savePushSetting = new SavePushSettingModel();
		saveTask = new SavePushSettingTask();

		/* PushSettingApi */
		pushService = new PushSettingApi();
		loadTask = new GetPushSettingTask();
		pushSettingModel = new GetPushSettingModel();

		/* LoginData */
		if (prefs.getInt("LoginType", -1) == AppConstants.statusCode0)
		{
			// The account id comes from UserID for one login type and from DeviceID for the other.
			// If LoginType matches neither code, loginType and accountId stay at the int default
			// 0.
			loginType = 0;
			accountId = prefs.getInt("UserID", -1);
		}
		else if (prefs.getInt("LoginType", -1) == AppConstants.statusCode1)
		{
			loginType = 1;
			accountId = prefs.getInt("DeviceID", -1);
		}
		// Both the save model and the load request are keyed by the same id. The token goes only
		// to the load request.
		savePushSetting.Id = accountId;
		accessToken = prefs.getString("Access_Token", "");

		pushSettingModel.Id = accountId;
		pushSettingModel.LoginType = loginType;
		pushSettingModel.Token = accessToken;

		initControls();

		// Replaces the task created above with a new one before running it.
		loadTask = new GetPushSettingTask();
		loadTask.executeOnExecutor(Executors.newCachedThreadPool());
		loadingDialog.show();



	}

	/**
	 * Finds the views, wires their listeners and builds the loading dialog. The views are assigned
	 * here before any callback can run.
	 */
	public final void initControls()
	{
		/************************ Gui init ************************/



		loadingDialog = new AppUtils().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		// Turns off back-key cancel. The cancel listener below still runs if the dialog is
		// cancelled in code, and it stops both requests.
		loadingDialog.setCancelable(false);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface arg0)
			{
				loadTask.cancel(true);
				saveTask.cancel(true);
			}

		});

		/* backButton */
		backButton = (ImageView) findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});

		titleText = (TextView) findViewById(R.id.main_title_textview_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(context.getResources().getString(R.string.SystemSettingActivity_Notification_setting));

		/* tickButton */
		tickButton = (ImageView) findViewById(R.id.main_title_button_right);
		tickButton.setImageResource(R.drawable.app_tick);
		tickButton.setVisibility(View.VISIBLE);
		// Re-sends the whole model without changing it.
		tickButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				/* SavePushSettingTask */
				try
				{
					saveTask.cancel(true);
				}
				catch (Exception e)
				{
				}
				saveTask = new SavePushSettingTask();
				saveTask.executeOnExecutor(Executors.newCachedThreadPool());
				loadingDialog.show();
			}
		});

		/* newsCheckBox */
		newsCheckBox = (CheckBox) findViewById(R.id.NewsCheckSwitchButton);
		newsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// False only while GetPushSettingTask sets the boxes, so only user changes lead to
				// a save.
				if (listenerEnabled)
				{
					if (isChecked)
					{
						savePushSetting.IsPush = true;
					}
					else
					{
						savePushSetting.IsPush = false;
					}

					/* SavePushSettingTask */
					try
					{
						saveTask.cancel(true);
					}
					catch (Exception e)
					{
					}
					saveTask = new SavePushSettingTask();
					saveTask.executeOnExecutor(Executors.newCachedThreadPool());
					loadingDialog.show();
				}
			}
		});

		/* soundCheckBox */
		soundCheckBox = (CheckBox) findViewById(R.id.SoundCheckSwitchButton);
		soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (listenerEnabled)
				{
					if (isChecked)
					{
						savePushSetting.Sound = true;
					}
					else
					{
						savePushSetting.Sound = false;
					}

					/* SavePushSettingTask */
					try
					{
						saveTask.cancel(true);
					}
					catch (Exception e)
					{
					}
					saveTask = new SavePushSettingTask();
					saveTask.executeOnExecutor(Executors.newCachedThreadPool());
					loadingDialog.show();
				}
			}
		});

		/* noDisturbCheckBox */
		noDisturbCheckBox = (CheckBox) findViewById(R.id.NoDisturbCheckSwitchButton);
		noDisturbCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (listenerEnabled)
				{
					if (isChecked)
					{
						savePushSetting.AllDayPush = true;
						// Turning the window on copies the displayed times into the model, so the
						// save carries the visible times, either the loaded ones or the
						// 22:00/08:00 defaults.
						savePushSetting.StartTime = startTimeText.getText().toString().trim();
						savePushSetting.EndTime = endTimeText.getText().toString().trim();

						startTimeLayout.setVisibility(View.VISIBLE);
						endTimeLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						// Turning it off clears only the flag. StartTime and EndTime stay in the
						// model as they were.
						savePushSetting.AllDayPush = false;
						startTimeLayout.setVisibility(View.GONE);
						endTimeLayout.setVisibility(View.GONE);
					}

					/* SavePushSettingTask */
					try
					{
						saveTask.cancel(true);
					}
					catch (Exception e)
					{
					}
					saveTask = new SavePushSettingTask();
					saveTask.executeOnExecutor(Executors.newCachedThreadPool());
					loadingDialog.show();
				}
			}
		});

		/* startTimeLayout */
		startTimeLayout = (RelativeLayout) findViewById(R.id.StarTime_RelativeLayout);
		startTimeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Each tap makes a new listener, whose constructor replaces startTimeDialog with
				// one opening at the current time.
				startTimePicker = new StartTimePickerListener(startHour, startMinute);
				startTimeDialog.show();
			}
		});

		/* endTimeLayout */
		endTimeLayout = (RelativeLayout) findViewById(R.id.EndTime_RelativeLayout);
		endTimeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				endTimePicker = new EndTimePickerListener(endHour, endMinute);
				endTimeDialog.show();
			}
		});

		startTimeText = (TextView) findViewById(R.id.StarTime_TextView);

		endTimeText = (TextView) findViewById(R.id.EndTime_TextView);

		/* confirmButton */
		confirmButton = (Button) findViewById(R.id.Notificationcenter_Confirm);
		confirmButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				/* SavePushSettingTask */
				saveTask = new SavePushSettingTask();
				// Starts a save without cancelling an earlier one or showing the loading dialog.
				// onPostExecute still dismisses the dialog and shows a toast.
				saveTask.executeOnExecutor(Executors.newCachedThreadPool());
			}
		});



	}

}
