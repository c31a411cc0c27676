/*
 * Lets the user pick one of ten numbered ringtone options and send that choice as a command to a
 * device. onCreate reads the device id, device model and token from the "globalvariable"
 * preferences into commandModel. initViews then wires the radio buttons, which all go through
 * selectRingtone so that only one stays checked and selectedValue tracks it. Save starts a
 * SendCommandTask, which sends the command code and value in the background and reports the
 * resulting status in a toast. On success it writes the value back to preferences so the next
 * visit preselects it; onPause cancels the latest task.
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

import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.custom.SwipeBackActivity;

import java.util.concurrent.Executors;

public class RingtoneActivity extends SwipeBackActivity {
	public ImageView backButton = null;
	public TextView titleText = null;		//标题控件
	public RadioButton ringtoneButton1 = null;
	public RadioButton ringtoneButton2 = null;
	public RadioButton ringtoneButton3 = null;
	public RadioButton ringtoneButton4 = null;
	public RadioButton ringtoneButton5 = null;
	public RadioButton ringtoneButton6 = null;
	public RadioButton ringtoneButton7 = null;
	public RadioButton ringtoneButton8 = null;
	public RadioButton ringtoneButton9 = null;
	public RadioButton ringtoneButton10 = null;
	public Button saveButton = null;
	public Dialog loadingDialog = null;
	
	/**
	 * Holds "1" to "10" for the checked option, or "" when none is checked; Save refuses to send
	 * while it is empty.
	 */
	public String selectedValue = "";
	
	public SharedPreferences preferences = null;		//获取全局变量的对象
	
	/**
	 * Set to false inside selectRingtone around each programmatic setChecked(true) so the check
	 * listeners do not call selectRingtone again.
	 */
	public Boolean listenerEnabled = true;
	
	public Context activityContext = null;
	
	/**
	 * Replaced with a new task on each Save, so onPause only cancels the most recent one.
	 */
	public SendCommandTask sendTask = null;
	/**
	 * Filled once in onCreate; each task copies its device id, model and token into a fresh model
	 * of its own.
	 */
	public SendCommandModel commandModel = null;
	public SendCommandClient commandSender = null;
	
	// Activity 的onCrate事件
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unuser_ringtong_view);
		activityContext = this;
		
		//初始化全局变量
		preferences = this.getSharedPreferences("globalvariable", MODE_PRIVATE);
		
		//创建发送指令的对象
		sendTask = new SendCommandTask();
		commandSender = new SendCommandClient();
		commandModel = new SendCommandModel();
		// Missing keys fall back to -1 for the device id and "" for the model and token, and these
		// defaults are sent as they are.
		commandModel.DeviceId = preferences.getInt("DeviceID", -1);
		commandModel.DeviceModel = preferences.getString("TypeValue", ""); 
		commandModel.Token = preferences.getString("Access_Token", "");
		
		// Must run after preferences is assigned, because initViews reads CommandName, CmdCode and
		// the stored value from it.
		initViews();
	}
	
	//初始化控件
	public void initViews(){
		
		AppUtils util = new AppUtils();
		// Shown while a command is in flight and dismissed in onPostExecute; the cancel listener
		// is empty, so backing out of the dialog hides it but leaves the task running.
		loadingDialog = util.createLoadingDialog(activityContext, activityContext.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {			
			@Override
			public void onCancel(DialogInterface dialog) {
			
			}
		});
		
		backButton = (ImageView) this.findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing the screen leads to onPause, which cancels any pending send.
				finish();
				
			}
		});
		
		titleText = (TextView) this.findViewById(R.id.main_title_textview_left);
		titleText.setVisibility(View.VISIBLE);
		
		// 显示设置对象的标题
		titleText.setText(preferences.getString("CommandName",""));				
		
		ringtoneButton1 = (RadioButton) this.findViewById(R.id.RadioButton1);
		// Each label is the shared ring string with the option number appended, for example the
		// string followed by "3" for the third button.
		ringtoneButton1.setText(getResources().getString(R.string.OrderSet_1704_Ring) + "1");
		ringtoneButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Acts only when the button becomes checked and listeners are enabled; the
				// setChecked(false) calls in selectRingtone arrive with arg1 false and are
				// ignored.
				if (listenerEnabled && arg1) {
					selectRingtone(1);
				}
				
			}
		});
		
		ringtoneButton2 = (RadioButton) this.findViewById(R.id.RadioButton2);
		ringtoneButton2.setText(getResources().getString(R.string.OrderSet_1704_Ring) + "2");
		ringtoneButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (listenerEnabled && arg1) {
					selectRingtone(2);
				}
				
			}
		});
		
		ringtoneButton3 = (RadioButton) this.findViewById(R.id.RadioButton3);
		ringtoneButton3.setText(getResources().getString(R.string.OrderSet_1704_Ring) + "3");
		ringtoneButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (listenerEnabled && arg1) {
					selectRingtone(3);
				}
				
			}
		});
		
		ringtoneButton4 = (RadioButton) this.findViewById(R.id.RadioButton4);
		ringtoneButton4.setText(getResources().getString(R.string.OrderSet_1704_Ring) + "4");
		ringtoneButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (listenerEnabled && arg1) {
					selectRingtone(4);
				}
				
			}
		});
		
		ringtoneButton5 = (RadioButton) this.findViewById(R.id.RadioButton5);
		ringtoneButton5.setText(getResources().getString(R.string.OrderSet_1704_Ring) + "5");
		ringtoneButton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (listenerEnabled && arg1) {
					selectRingtone(5);
				}
				
			}
		});
		
		ringtoneButton6 = (RadioButton) this.findViewById(R.id.RadioButton6);
		ringtoneButton6.setText(getResources().getString(R.string.OrderSet_1704_Ring) + "6");
		ringtoneButton6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (listenerEnabled && arg1) {
					selectRingtone(6);
				}
				
			}
		});
		
		ringtoneButton7 = (RadioButton) this.findViewById(R.id.RadioButton7);
		ringtoneButton7.setText(getResources().getString(R.string.OrderSet_1704_Ring) + "7");
		ringtoneButton7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (listenerEnabled && arg1) {
					selectRingtone(7);
				}
				
			}
		});
		
		ringtoneButton8 = (RadioButton) this.findViewById(R.id.RadioButton8);
		ringtoneButton8.setText(getResources().getString(R.string.OrderSet_1704_Ring) + "8");
		ringtoneButton8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (listenerEnabled && arg1) {
					selectRingtone(8);
				}
				
			}
		});
		
		ringtoneButton9 = (RadioButton) this.findViewById(R.id.RadioButton9);
		ringtoneButton9.setText(getResources().getString(R.string.OrderSet_1704_Ring) + "9");
		ringtoneButton9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (listenerEnabled && arg1) {
					selectRingtone(9);
				}
				
			}
		});
		
		ringtoneButton10 = (RadioButton) this.findViewById(R.id.RadioButton10);
		ringtoneButton10.setText(getResources().getString(R.string.OrderSet_1704_Ring) + "10");
		ringtoneButton10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (listenerEnabled && arg1) {
					selectRingtone(10);
				}
				
			}
		});
		
		saveButton = (Button) this.findViewById(R.id.Save_Button);
		saveButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty means nothing was picked: no tap yet and no valid stored value was loaded.
				if (selectedValue.equals(""))
				{
					Toast.makeText(activityContext, R.string.OrderSet_null, Toast.LENGTH_SHORT).show();
				} else {
					sendTask = new SendCommandTask();
					
					// A new cached thread pool is created per tap; the argument order, command
					// code then value, must match params[0] and params[1] in doInBackground.
					sendTask.executeOnExecutor(Executors.newCachedThreadPool(), preferences.getString("CmdCode", ""), selectedValue);
					loadingDialog.show();
				}
				
			}
		});
		
		//获取当前设置的对象的参数值，用于初始化显示
		try {
							
			// The key is the command code followed by "CmdValue", so code "X" reads "XCmdValue"; a
			// missing, empty or non-numeric value throws and is swallowed, leaving nothing
			// checked.
			int index = Integer.valueOf(preferences.getString(preferences.getString("CmdCode","")+ "CmdValue", ""));
			selectRingtone(index);
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Unchecks all ten buttons, then checks the one matching flag and stores its number as text; a
	 * flag outside 1 to 10 leaves every button unchecked and selectedValue empty.
	 */
	public void selectRingtone(int flag)
	{
		//把选中的值保存到selectedValue中
		selectedValue = "";
		
		//把所有的单选按钮的值都设置为：非选中
		ringtoneButton1.setChecked(false);
		ringtoneButton2.setChecked(false);
		ringtoneButton3.setChecked(false);
		ringtoneButton4.setChecked(false);
		ringtoneButton5.setChecked(false);
		ringtoneButton6.setChecked(false);
		ringtoneButton7.setChecked(false);
		ringtoneButton8.setChecked(false);
		ringtoneButton9.setChecked(false);
		ringtoneButton10.setChecked(false);
		
		if (flag == 1)										//当传递过来选项1的时候
		{
			// Without this guard, a tap on button 3 would call selectRingtone(3), which unchecks
			// and then rechecks button 3, which fires the listener and calls selectRingtone(3)
			// again without end.
			listenerEnabled = false;
			ringtoneButton1.setChecked(true);				//设置当前选中按钮1
			listenerEnabled = true;
			selectedValue = "1";							//设置选中的参数值1
		}
		else if (flag == 2)
		{
			listenerEnabled = false;
			ringtoneButton2.setChecked(true);
			listenerEnabled = true;
			selectedValue = "2";
		}
		else if (flag == 3)
		{
			listenerEnabled = false;
			ringtoneButton3.setChecked(true);
			listenerEnabled = true;
			selectedValue = "3";
		}
		else if (flag == 4)
		{
			listenerEnabled = false;
			ringtoneButton4.setChecked(true);
			listenerEnabled = true;
			selectedValue = "4";
		}
		else if (flag == 5)
		{
			listenerEnabled = false;
			ringtoneButton5.setChecked(true);
			listenerEnabled = true;
			selectedValue = "5";
		}
		else if (flag == 6)
		{
			listenerEnabled = false;
			ringtoneButton6.setChecked(true);
			listenerEnabled = true;
			selectedValue = "6";
		}
		else if (flag == 7)
		{
			listenerEnabled = false;
			ringtoneButton7.setChecked(true);
			listenerEnabled = true;
			selectedValue = "7";
		}
		else if (flag == 8)
		{
			listenerEnabled = false;
			ringtoneButton8.setChecked(true);
			listenerEnabled = true;
			selectedValue = "8";
		}
		else if (flag == 9)
		{
			listenerEnabled = false;
			ringtoneButton9.setChecked(true);
			listenerEnabled = true;
			selectedValue = "9";
		}
		else if (flag == 10)
		{
			listenerEnabled = false;
			ringtoneButton10.setChecked(true);
			listenerEnabled = true;
			selectedValue = "10";
		}
	}

	/**
	 * doInBackground sends the command off the UI thread; onPostExecute runs on the UI thread to
	 * show the outcome and save the value.
	 */
	public class SendCommandTask extends AsyncTask<String, Integer, String> {
		private SendCommandClient taskSender = null;
		/**
		 * Keeps the value that was sent so that onPostExecute can store it after a successful
		 * reply.
		 */
		private String taskValue = "";

		// 正在执行的操作事件
		@Override
		public String doInBackground(String... params) {
			// 获取设置参数的对象
			SendCommandModel model = new SendCommandModel();
			model.DeviceId = commandModel.DeviceId;
			model.DeviceModel = commandModel.DeviceModel;
			model.Token = commandModel.Token;
			// params[0] is the command code and params[1] the value, as passed from the Save
			// button.
			model.CmdCode = params[0];
			model.Params = params[1];
			taskValue = params[1];
			taskSender = new SendCommandClient();
			// The returned string is checked in onPostExecute, where "NetworkError" marks a failed
			// connection.
			return taskSender.fetchSendCommand(model);
		}

		// 完成事件
		@Override
		public void onPostExecute(String result) {
			// Any result other than "NetworkError" counts as a server reply, and its status code
			// decides which toast is shown.
			if (!result.equals("NetworkError")) // 动作完成后
			{
				// Reads the status from taskSender, which holds the client that doInBackground
				// just used.
				int statusCode = taskSender.parseStatusCode();// 获取动作完成后的状态码

				// On success the value is stored under the same command code plus "CmdValue" key
				// that initViews reads, so reopening the screen preselects the option that was
				// sent.
				if (statusCode == AppConstants.statusCodeDefault) // 成功提示：设置成功！
				{
					Toast.makeText(
							activityContext,
							activityContext.getResources().getString(
									R.string.OrderSet_SendSuccess),
							Toast.LENGTH_LONG).show();
					//修改列表界面中的选中的值的参数CmdValue的值到全局变量preferences中
					preferences.edit().putString(
							preferences.getString("CmdCode", "") + "CmdValue",
							taskValue).commit();
				} 
				// 状态码1800的提示
				else if (statusCode == AppConstants.statusCode1800) {
					Toast.makeText(
							activityContext,
							activityContext.getResources().getString(
									R.string.app_State_1800),
							Toast.LENGTH_SHORT).show();
				}
				// 状态码1801的提示
				else if (statusCode == AppConstants.statusCode1801) {
					Toast.makeText(
							activityContext,
							activityContext.getResources().getString(
									R.string.app_State_1801),
							Toast.LENGTH_SHORT).show();
				}
				// 设置失败
				else {// 设置失败
					Toast.makeText(
							activityContext,
							activityContext.getResources().getString(
									R.string.OrderSet_SendFailure),
							Toast.LENGTH_SHORT).show();
				}
			} else {// 网络问题，无法连接服务器
				Toast.makeText(activityContext,
						activityContext.getResources().getString(R.string.app_NetworkError),
						Toast.LENGTH_SHORT).show();
			}

			// 取消进度圆框
			loadingDialog.dismiss();
		}
	}
	
	
	// 暂停运行的Activity
	@Override
	public void onPause() {
		// 取消异步任务
		try {
			// cancel(true) may interrupt the background thread if a send is running; the task
			// created in onCreate is never executed, and any exception here is ignored so pausing
			// always continues.
			sendTask.cancel(true);
		} catch (Exception e) {
		}

		// 调用父类暂停方法
		super.onPause();
	}
	
	// Activity 的onResume事件
	@Override
	public void onResume() {
		// 调用父类的onResume方法
		super.onResume();
	}
}
