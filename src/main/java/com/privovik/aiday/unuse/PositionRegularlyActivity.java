/*
 * Shows a screen where the user picks one of ten reporting intervals (0, 1, 3, 5, 10, 15, 30, 60,
 * 120 or 240) and sends it to a device as a command. onCreate copies the device id, model and
 * token from the "globalvariable" preferences into a shared SendCommandModel, then initViews wires
 * the radio buttons, restores the last saved value and sets up the save button. Every radio
 * listener goes through selectInterval, which keeps at most one button checked and records the
 * choice in selectedValue. Saving runs a SendCommandTask in the background. Its result is shown as
 * a toast, and on success the value is stored under the same preference key that initViews
 * restores from.
 */
package com.privovik.aiday.unuse;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.custom.SwipeBackActivity;

import java.util.concurrent.Executors;

public class PositionRegularlyActivity extends SwipeBackActivity {

	public Context context;
	public ImageView backButton;
	public Button saveButton;

	/**
	 * Holds the chosen interval as text. An empty string means nothing is chosen, and the save
	 * button then refuses to send.
	 */
	public String selectedValue = "";

	public TextView titleTextView;
	public SharedPreferences prefs;
	/**
	 * Always the most recently created task, so onPause cancels only the latest send.
	 */
	public SendCommandTask commandTask;
	/**
	 * Shared by all tasks and used as their lock. Each task writes CmdCode and Params into it just
	 * before fetching.
	 */
	public SendCommandModel commandModel;
	public SendCommandClient sender;
	public Dialog progressDialog;

	public Boolean listenerActive = true; // 为了让监听器刷新选择按钮有作用，采用此标记
	// 上报间隔单选按钮
	public RadioButton radioInterval0;
	public RadioButton radioInterval1;
	public RadioButton radioInterval3;
	public RadioButton radioInterval5;
	public RadioButton radioInterval10;
	public RadioButton radioInterval15;
	public RadioButton radioInterval30;
	public RadioButton radioInterval60;
	public RadioButton radioInterval120;
	public RadioButton radioInterval240;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unuser_position_regularly_view);
		context = PositionRegularlyActivity.this;
		prefs = context.getSharedPreferences("globalvariable", MODE_PRIVATE);
		commandTask = new SendCommandTask();
		sender = new SendCommandClient();
		commandModel = new SendCommandModel();
		// If a key is absent, the defaults (-1 and empty strings) go into the model unchanged and
		// are sent as they are.
		commandModel.DeviceId = prefs.getInt("DeviceID", -1);
		commandModel.DeviceModel = prefs.getString("TypeValue", "");
		commandModel.Token = prefs.getString("Access_Token", "");
		initViews();
	}

	@Override
	public void onPause() {
		try {
			// cancel(true) may interrupt a send in progress. AsyncTask then calls onCancelled
			// instead of onPostExecute, so the loading dialog still gets dismissed. Any exception
			// is ignored so that super.onPause always runs.
			commandTask.cancel(true);
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 上报间隔单选按钮被点击后，取消所有单选按钮的选中，再选中对应的按钮并将选中值赋给全局变量
	 */
	public void selectInterval(int seletedValueOrIndex) {

		// Cleared first, so a value outside the ten known ones leaves no button checked and
		// selectedValue empty.
		selectedValue = "";

		// The listeners fire on these unchecks too, but they see isChecked false and do nothing.
		radioInterval0.setChecked(false);
		radioInterval1.setChecked(false);
		radioInterval3.setChecked(false);
		radioInterval5.setChecked(false);
		radioInterval10.setChecked(false);
		radioInterval15.setChecked(false);
		radioInterval30.setChecked(false);
		radioInterval60.setChecked(false);
		radioInterval120.setChecked(false);
		radioInterval240.setChecked(false);

		// Example: the user taps the 30 button, and its listener calls selectInterval(30). All
		// buttons are cleared, then 30 is checked again with listenerActive off, so its listener
		// does not re-enter this method. selectedValue becomes "30".
		if (seletedValueOrIndex == 0) {
			listenerActive = false;
			radioInterval0.setChecked(true);
			listenerActive = true;
			selectedValue = "0";
		} else if (seletedValueOrIndex == 1) {
			listenerActive = false;
			radioInterval1.setChecked(true);
			listenerActive = true;
			selectedValue = "1";
		} else if (seletedValueOrIndex == 3) {
			listenerActive = false;
			radioInterval3.setChecked(true);
			listenerActive = true;
			selectedValue = "3";
		} else if (seletedValueOrIndex == 5) {
			listenerActive = false;
			radioInterval5.setChecked(true);
			listenerActive = true;
			selectedValue = "5";
		} else if (seletedValueOrIndex == 10) {
			listenerActive = false;
			radioInterval10.setChecked(true);
			listenerActive = true;
			selectedValue = "10";
		} else if (seletedValueOrIndex == 15) {
			listenerActive = false;
			radioInterval15.setChecked(true);
			listenerActive = true;
			selectedValue = "15";
		} else if (seletedValueOrIndex == 30) {
			listenerActive = false;
			radioInterval30.setChecked(true);
			listenerActive = true;
			selectedValue = "30";
		} else if (seletedValueOrIndex == 60) {
			listenerActive = false;
			radioInterval60.setChecked(true);
			listenerActive = true;
			selectedValue = "60";
		} else if (seletedValueOrIndex == 120) {
			listenerActive = false;
			radioInterval120.setChecked(true);
			listenerActive = true;
			selectedValue = "120";
		} else if (seletedValueOrIndex == 240) {
			listenerActive = false;
			radioInterval240.setChecked(true);
			listenerActive = true;
			selectedValue = "240";
		}

	}

	/** 初始化界面元素 */
	public void initViews() {

		// The loading dialog is shown while a send runs. It is dismissed by onPostExecute or
		// onCancelled.
		progressDialog = new AppUtils().createLoadingDialog(context,
				context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
		// Cancelling the dialog only hides it. The task keeps running, and its result toast still
		// appears.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});

		backButton = (ImageView) findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		titleTextView = (TextView) findViewById(R.id.main_title_textview_left);
		titleTextView.setVisibility(View.VISIBLE);
		// The title is the command name stored in preferences. It is empty if no name is stored.
		titleTextView.setText(prefs.getString("CommandName", ""));
		Logger.logDebug("AppDebug",
				"----PositionRegularlyActivity----" + prefs.getString("CommandName", ""));

		radioInterval0 = (RadioButton) findViewById(R.id.RadioButton0);
		radioInterval0.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton0));
		radioInterval0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// This is false only while selectInterval checks a button itself, which stops that
				// call from recursing back into selectInterval.
				if (listenerActive) {
					if (isChecked) {
						selectInterval(0);
					}
				}
			}
		});

		radioInterval1 = (RadioButton) findViewById(R.id.RadioButton1);
		radioInterval1.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton3));
		radioInterval1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (listenerActive) {
					if (isChecked) {
						selectInterval(1);
					}
				}
			}
		});

		radioInterval3 = (RadioButton) findViewById(R.id.RadioButton2);
		radioInterval3.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton10));
		radioInterval3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (listenerActive) {
					if (isChecked) {
						selectInterval(3);
					}
				}
			}
		});

		radioInterval5 = (RadioButton) findViewById(R.id.RadioButton3);
		radioInterval5.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton30));
		radioInterval5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (listenerActive) {
					if (isChecked) {
						selectInterval(5);
					}
				}
			}
		});

		radioInterval10 = (RadioButton) findViewById(R.id.RadioButton4);
		radioInterval10.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton120));
		radioInterval10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (listenerActive) {
					if (isChecked) {
						selectInterval(10);
					}
				}
			}
		});

		radioInterval15 = (RadioButton) findViewById(R.id.RadioButton5);
		radioInterval15.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton1));
		radioInterval15.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (listenerActive) {
					if (isChecked) {
						selectInterval(15);
					}
				}
			}
		});

		radioInterval30 = (RadioButton) findViewById(R.id.RadioButton6);
		radioInterval30.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton5));
		radioInterval30.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (listenerActive) {
					if (isChecked) {
						selectInterval(30);
					}
				}
			}
		});

		radioInterval60 = (RadioButton) findViewById(R.id.RadioButton7);
		radioInterval60.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton15));
		radioInterval60.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (listenerActive) {
					if (isChecked) {
						selectInterval(60);
					}
				}
			}
		});

		radioInterval120 = (RadioButton) findViewById(R.id.RadioButton8);
		radioInterval120.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton60));
		radioInterval120.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (listenerActive) {
					if (isChecked) {
						selectInterval(120);
					}
				}
			}
		});

		radioInterval240 = (RadioButton) findViewById(R.id.RadioButton9);
		radioInterval240.setText(getResources().getString(R.string.jimigpstiminglocationsetting_radioButton240));
		radioInterval240.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (listenerActive) {
					if (isChecked) {
						selectInterval(240);
					}
				}
			}
		});

		saveButton = (Button) findViewById(R.id.Save_Button);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Empty means no interval is chosen, either because the user chose none or because
				// the restore found no usable value.
				if (selectedValue.equals("")) {
					Toast.makeText(context, R.string.OrderSet_null, Toast.LENGTH_SHORT).show();
				} else {
					// A fresh task is made on each press, since an AsyncTask instance can be
					// executed only once. Each send gets a new cached thread pool, so a second
					// press gets its own task, while the requests themselves go out one at a time.
					commandTask = new SendCommandTask();
					// The first parameter is the command code, the second the interval text.
					// doInBackground reads them in that order.
					commandTask.executeOnExecutor(Executors.newCachedThreadPool(),
							prefs.getString("CmdCode", ""), selectedValue);
					// The dialog is shown after the task starts. Since the dialog is cancelable,
					// the user can hide it early.
					progressDialog.show();
				}
			}
		});

		try {
			// This restores the value saved by the last successful send. The key is the command
			// code plus "CmdValue": for a code "X", the key is "XCmdValue". A missing entry gives
			// "", so Integer.valueOf throws and nothing is selected. A number outside the ten
			// options leaves all buttons unchecked.
			selectInterval(Integer.valueOf(prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "")));
		} catch (Exception e) { /* DoNothing */ }

	}

	/**
	 * Sends one interval command off the UI thread and reports the outcome. Only onPostExecute and
	 * onCancelled touch the UI, and they run on the main thread.
	 */
	public class SendCommandTask extends AsyncTask<String, Integer, String> {
		private SendCommandClient taskSender;
		private String sentValue;

		@Override
		public String doInBackground(String... params) {
			// The value is copied here so that a later selection change cannot alter what
			// onPostExecute saves for this send.
			sentValue = params[1];
			// The lock keeps another task from overwriting CmdCode or Params between writing them
			// and fetching with them.
			synchronized (commandModel) {
				commandModel.CmdCode = params[0];
				commandModel.Params = params[1];
				// The activity's sender field is replaced as well. This task keeps its own
				// reference, so parseStatusCode reads this task's response even if a newer task
				// has since replaced sender.
				sender = taskSender = new SendCommandClient();
				Logger.logDebug("AppDebug", "---AsyncSendCommandToDevices_Thinkrace---" + commandModel.toString());
				return taskSender.fetchSendCommand(commandModel);
			}
		}

		@Override
		public void onCancelled() {
			progressDialog.dismiss();
		}

		@Override
		public void onPostExecute(String result) {
			Logger.logDebug("AppDebug", "---result----" + result);
			// "NetworkError" is the result string that marks a failed request. Any other result is
			// parsed for a status code.
			if (!result.equals("NetworkError")) {
				// The code is parsed from the same client that made this request.
				int statusCode = taskSender.parseStatusCode();
				if (statusCode == AppConstants.statusCodeDefault) {
					Toast.makeText(context,
							context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
					// The value is saved only on the default status code, so the next visit
					// restores it. commit writes synchronously on the main thread.
					prefs.edit().putString(prefs.getString("CmdCode", "") + "CmdValue",
							sentValue).commit(); // saveVariableValue
				} else if (statusCode == AppConstants.statusCode1800) {
					Toast.makeText(context,
							context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
				} else if (statusCode == AppConstants.statusCode1801) {
					Toast.makeText(context,
							context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context,
							context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT)
						.show();
			}
			// Runs after every branch, so the dialog closes whatever the outcome.
			progressDialog.dismiss();
		}
	}

}
