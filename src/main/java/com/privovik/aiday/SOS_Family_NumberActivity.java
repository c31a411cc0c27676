/*
 * Lets the user view, edit and send an SOS number and up to three family numbers, some with names,
 * for the device command stored under CmdCode in the "globalvariable" preferences. onCreate loads
 * the device id, model and token into a SendCommandModel and calls setupViews. setupViews chooses
 * which rows to show and pre-fills them by splitting the saved "<CmdCode>CmdValue" string, with a
 * different layout for 1309, for 1312/1319, for 1110 and for every other code. The save button
 * joins the fields into a comma string in params, using the same per-code format, starts a
 * SendCommandTask and shows the progress dialog. The task sends the command in the background,
 * then toasts the outcome, saves params back under the CmdValue key on success, and dismisses the
 * dialog.
 */
package com.privovik.aiday;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.net.CommandApi;
import app.core.util.ResultCode;
import app.core.util.Logger;
import app.core.util.AppUtils;

import com.privovik.Model.SendCommandModel;
import com.privovik.Util.SwipeBackActivity;

import java.util.concurrent.Executors;

/** SOS号码/亲友号码 */
public class SOS_Family_NumberActivity extends SwipeBackActivity {
	/**
	 * Set to this activity in onCreate; used for the loading dialog, resources and toasts.
	 */
	public Context context;
	/**
	 * Private "globalvariable" store that supplies DeviceID, TypeValue, Access_Token, CommandName
	 * and CmdCode, plus the last sent value for each command under "<CmdCode>CmdValue".
	 */
	public SharedPreferences preferences;
	/**
	 * A new task replaces this on every save click; onPause cancels whichever task is current.
	 */
	public SendCommandTask sendTask;
	/**
	 * doInBackground replaces this before each send, and onPostExecute reads the response code
	 * from it, so the code read belongs to the most recent send.
	 */
	public CommandApi sender;
	public Dialog progressDialog;
	/**
	 * Last comma-joined field string built by the save button; onPostExecute stores it on success.
	 */
	public String params = "";
	/**
	 * One model is shared by all sends; doInBackground overwrites its CmdCode and Params each
	 * time.
	 */
	public SendCommandModel CommandModel;
	public ImageView back;
	/** 标题 */
	public TextView title;
	/** SOS字眼 */
	public TextView SOS_WordTextView;
	/** SOS名字 */
	public EditText SOS_Name_EditText;
	/** SOS号码 */
	public EditText SOS_EditText;
	/** 亲友1 */
	public TextView Family1_WordTextView;
	public EditText Family1_Name_EditText;
	/** 亲友1 号码 */
	public EditText Family1_EditText;
	/** 亲友2 */
	public TextView Family2_WordTextView;
	public EditText Family2_Name_EditText;
	/** 亲友2 号码 */
	public EditText Family2_EditText;
	/** 亲友3 */
	public TextView Family3_WordTextView;
	/** 亲友3 号码 */
	public EditText Family3_EditText;
	/** 亲友3整个布局 */
	public LinearLayout Family3LinearLayout;
	/** 亲友1整个布局 */
	public LinearLayout family1LinearLayout;
	/** 亲友2整个布局 */
	public LinearLayout family2LinearLayout;
	/** 主布局 */
	public LinearLayout sos_familyNumber_LinearLayout;
	public Button save;
	/**
	 * These static accessors return fields of the activity passed in; the save listener and the
	 * task use them instead of reading the fields directly.
	 */
	public static EditText getSOS_Name_EditText(
			SOS_Family_NumberActivity sosFamilyNumberActivity) {
		return sosFamilyNumberActivity.SOS_Name_EditText;
	}
	public static SendCommandModel getCommandModel(
			SOS_Family_NumberActivity sosFamilyNumberActivity) {
		return sosFamilyNumberActivity.CommandModel;
	}
	public static Dialog getProgressDialog(
			SOS_Family_NumberActivity sosFamilyNumberActivity) {
		return sosFamilyNumberActivity.progressDialog;
	}
	public static SendCommandTask getSendTask(
			SOS_Family_NumberActivity sosFamilyNumberActivity) {
		return sosFamilyNumberActivity.sendTask;
	}
	/**
	 * Stores the task on the given activity and returns that same task.
	 */
	public static SendCommandTask setSendTask(
			SOS_Family_NumberActivity sosFamilyNumberActivity, SendCommandTask task) {
		sosFamilyNumberActivity.sendTask = task;
		return task;
	}
	public static EditText getSOS_EditText(SOS_Family_NumberActivity sosFamilyNumberActivity) {
		return sosFamilyNumberActivity.SOS_EditText;
	}
	public static EditText getFamily1_Name_EditText(
			SOS_Family_NumberActivity sosFamilyNumberActivity) {
		return sosFamilyNumberActivity.Family1_Name_EditText;
	}
	public static EditText getFamily1_EditText(
			SOS_Family_NumberActivity sosFamilyNumberActivity) {
		return sosFamilyNumberActivity.Family1_EditText;
	}
	public static EditText getFamily2_Name_EditText(
			SOS_Family_NumberActivity sosFamilyNumberActivity) {
		return sosFamilyNumberActivity.Family2_Name_EditText;
	}
	public static EditText getFamily2_EditText(
			SOS_Family_NumberActivity sosFamilyNumberActivity) {
		return sosFamilyNumberActivity.Family2_EditText;
	}
	public static EditText getFamily3_EditText(
			SOS_Family_NumberActivity sosFamilyNumberActivity) {
		return sosFamilyNumberActivity.Family3_EditText;
	}
	public static String getParams(SOS_Family_NumberActivity sosFamilyNumberActivity) {
		return sosFamilyNumberActivity.params;
	}
	public static SharedPreferences getPrefs(SOS_Family_NumberActivity sosFamilyNumberActivity) {
		return sosFamilyNumberActivity.preferences;
	}
	public static Context getActivityContext(SOS_Family_NumberActivity sosFamilyNumberActivity) {
		return sosFamilyNumberActivity.context;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sos_family_number_view);
		// Must be set before setupViews, which uses context to build the dialog and read strings.
		context = this;
		/**SharedPreferences私有数据,指定操作模式为私有*/
		preferences = this.getSharedPreferences("globalvariable",
				Context.MODE_PRIVATE);
		// Placeholder task that has not run, so onPause has something to cancel even before any
		// save.
		sendTask = new SendCommandTask();
		sender = new CommandApi();
		CommandModel = new SendCommandModel();
		// -1 when no DeviceID has been stored.
		CommandModel.DeviceId = preferences.getInt("DeviceID", -1);
		CommandModel.DeviceModel = preferences.getString("TypeValue", "");
		CommandModel.Token = preferences.getString("Access_Token", "");
		preferences.getString("DeviceModel", "");
		// Runs after CommandModel is filled, because setupViews branches on
		// CommandModel.DeviceModel.
		setupViews();

	}


	@Override
	public void onPause() {
		/** 取消发送任务 */
		try {
			// cancel(true) may interrupt the background thread; a cancelled AsyncTask runs
			// onCancelled instead of onPostExecute. Any exception here is ignored.
			sendTask.cancel(true);
		} catch (Exception e) {
		}
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	/** 初始化控件 */
	public void setupViews() {
		AppUtils util = new AppUtils();
		progressDialog = util.createLoadingDialog(context,
				context.getResources().getString(R.string.app_Loding));
		// Back can close the dialog. The empty cancel listener below only lets it close: the
		// running task continues, and its result is still handled.
		progressDialog.setCancelable(true);

		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		back = (ImageView) this.findViewById(R.id.main_title_button_left);
		back.setImageResource(R.drawable.app_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				SOS_Family_NumberActivity.this.finish();
			}
		});
		title = (TextView) this.findViewById(R.id.main_title_textview_left);
		title.setVisibility(View.VISIBLE);
		// Title text comes from the CommandName preference, or is empty if none is stored.
		title.setText(preferences.getString("CommandName", ""));//指令操作中显示的功能名
		Logger.log("tag",""+preferences.getString("CommandName", ""));
		/** 主布局 */
		sos_familyNumber_LinearLayout =(LinearLayout) findViewById(R.id.sos_family_number_LinearLayout);
		// Tapping the background hides the soft keyboard for the focused view.
		sos_familyNumber_LinearLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						SOS_Family_NumberActivity.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				
			}
		});
		SOS_WordTextView = (TextView) this.findViewById(R.id.SOS_TextView);
		/** SOS名字 */
		SOS_Name_EditText = (EditText) findViewById(R.id.SOS_Name_EditText);
		/** SOS号码 */
		SOS_EditText = (EditText) this.findViewById(R.id.SOS_EditText);
		/** 亲友1 */
		Family1_WordTextView = (TextView) this.findViewById(R.id.Family1_TextView);
		/** 亲友1 名字 */
		Family1_Name_EditText = (EditText) this.findViewById(R.id.Family1_Name_EditText);

		/** 亲友1 号码 */
		Family1_EditText = (EditText) this.findViewById(R.id.Family1_EditText);
		/** 亲友2 */
		Family2_WordTextView = (TextView) this.findViewById(R.id.Family2_TextView);
		/** 亲友2 名字 */
		Family2_Name_EditText = (EditText) this.findViewById(R.id.Family2_Name_EditText);
		/** 亲友2 号码 */
		Family2_EditText = (EditText) this.findViewById(R.id.Family2_EditText);
		/** 亲友3 */
		Family3_WordTextView = (TextView) this.findViewById(R.id.Family3_TextView);
		/** 亲友3 号码 */
		Family3_EditText = (EditText) this.findViewById(R.id.Family3_EditText);
		/** 亲友3 */
		Family3LinearLayout = (LinearLayout) this.findViewById(R.id.Family3_LinearLayout);
		/**亲友1 整个布局*/
		family1LinearLayout = (LinearLayout) this.findViewById(R.id.family1_linear);
		/**亲友2 整个布局*/
		family2LinearLayout = (LinearLayout) this.findViewById(R.id.family2_linear);
		/* 1309: SOS号码与亲友1、2号码 */
		if(preferences.getString("CmdCode", "").equals("1309"))
		{

			// 1309 shows the SOS number and two family numbers only, with no names and no third
			// family row.
			Family3LinearLayout.setVisibility(View.GONE);
			try {
				// The saved key is the code plus "CmdValue", e.g. "1309CmdValue". "110,120,130"
				// fills SOS 110, family1 120, family2 130. split drops trailing empty strings, so
				// "110,," gives ["110"]; str[1] then throws, the catch swallows it, and only SOS
				// is filled.
				if(preferences.getString(preferences.getString("CmdCode", "")+"CmdValue", "").equals("")==false)
				{
					String str[] = preferences.getString(preferences.getString("CmdCode", "")+"CmdValue", "").split(",");

					/**SOS号码*/
					SOS_EditText.setText(str[0]);
					/**亲友1号码*/
					Family1_EditText.setText(str[1]);
					/**亲友2号码*/
					Family2_EditText.setText(str[2]);
				}
			} catch (Exception e) {
			}
		}
		/* 1312、1319: 带名字的SOS与亲友号码 */
		else if(preferences.getString("CmdCode", "").equals("1312")||preferences.getString("CmdCode", "").equals("1319"))
		{

			/**指定型号*/
			if(CommandModel.DeviceModel.equals("284")||CommandModel.DeviceModel.equals("281")||CommandModel.DeviceModel.equals("297")||CommandModel.DeviceModel.equals("344"))
			{
				// For these DeviceModel values both family rows also show name fields.
				Family1_Name_EditText.setVisibility(View.VISIBLE);
				Family2_Name_EditText.setVisibility(View.VISIBLE);
			}
			else
			{
				// Any other model shows only the SOS row for 1312/1319.
				family1LinearLayout.setVisibility(View.GONE);
				family2LinearLayout.setVisibility(View.GONE);
				Family3LinearLayout.setVisibility(View.GONE);

			}
			// The third family row is hidden for 1312/1319 whichever branch ran above.
			Family3LinearLayout.setVisibility(View.GONE);
			/**SOS名字显示EditText*/
			SOS_Name_EditText.setVisibility(View.VISIBLE);
			try {
				if(preferences.getString(preferences.getString("CmdCode", "")+"CmdValue", "").equals("")==false)
				{
					// Saved layout is name,number pairs: "A,110,B,120,C,130" gives SOS A/110,
					// family1 B/120, family2 C/130. A shorter array stops at the first missing
					// index, and the catch swallows the error.
					String str[] = preferences.getString(preferences.getString("CmdCode", "")+"CmdValue", "").split(",");
					/**SOS名字*/
					SOS_Name_EditText.setText(str[0]);
					/**SOS号码*/
					SOS_EditText.setText(str[1]);
					/**亲友1名字*/
					Family1_Name_EditText.setText(str[2]);
					/**亲友1号码*/
					Family1_EditText.setText(str[3]);
					/**亲友2名字*/
					Family2_Name_EditText.setText(str[4]);
					/**亲友2号码*/
					Family2_EditText.setText(str[5]);
				}
			} catch (Exception e) {
			}

		}
		else if(preferences.getString("CmdCode", "").equals("1110"))
		{
			// 1110 relabels all four rows with its own strings and keeps the third family row
			// visible; its saved value is four plain numbers.
			SOS_WordTextView.setText(context.getResources().getString(R.string.OrderSet_1110_SOS));
			Family1_WordTextView.setText(context.getResources().getString(R.string.OrderSet_1110_Family1));
			Family2_WordTextView.setText(context.getResources().getString(R.string.OrderSet_1110_Family2));
			Family3_WordTextView.setText(context.getResources().getString(R.string.OrderSet_1110_Family3));
			try {
				if(preferences.getString(preferences.getString("CmdCode", "")+"CmdValue", "").equals("")==false)
				{
					String str[] = preferences.getString(preferences.getString("CmdCode", "")+"CmdValue", "").split(",");

					/**SOS号码*/
					SOS_EditText.setText(str[0]);
					/**亲友1号码*/
					Family1_EditText.setText(str[1]);
					/**亲友2号码*/
					Family2_EditText.setText(str[2]);
					/**亲友3号码*/
					Family3_EditText.setText(str[3]);
				}
			} catch (Exception e) {
			}
		}
		else
		{
			try {
				if(preferences.getString(preferences.getString("CmdCode", "")+"CmdValue", "").equals("")==false)
				{
					// Other codes save an empty slot before each number: ",110,,120,,130,,140"
					// splits into ["","110","","120","","130","","140"], so the numbers sit at odd
					// indexes 1, 3, 5 and 7.
					String str[] = preferences.getString(preferences.getString("CmdCode", "")+"CmdValue", "").split(",");

					/**SOS号码*/
					SOS_EditText.setText(str[1]);
					/**亲友1号码*/
					Family1_EditText.setText(str[3]);
					/**亲友2号码*/
					Family2_EditText.setText(str[5]);
					/**亲友3号码*/
					Family3_EditText.setText(str[7]);
				}
			} catch (Exception e) {
			}
		}
		/*保存*/
		save = (Button) this.findViewById(R.id.Save_Button);
		// Branches on the same CmdCode values as setupViews, so the string built here has the
		// layout that setupViews later parses.
		save.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				/* 1309: SOS号码与亲友1、2号码 */
				if(getPrefs(SOS_Family_NumberActivity.this).getString("CmdCode", "").equals("1309"))
				{
					// No empty check for 1309: empty fields become empty slots, e.g. "110,,".
					params = getSOS_EditText(SOS_Family_NumberActivity.this).getText().toString().trim()
							+","+getFamily1_EditText(SOS_Family_NumberActivity.this).getText().toString().trim()+
							","+getFamily2_EditText(SOS_Family_NumberActivity.this).getText().toString().trim();//得到前面的数据插入到容器
					sendTask = new SendCommandTask();
					// Each send runs on a newly created cached thread pool. CmdCode and params
					// arrive in doInBackground as params[0] and params[1]. The dialog is shown
					// right after the task starts, and onPostExecute dismisses it.
					sendTask.executeOnExecutor(Executors.newCachedThreadPool(),//调用AsyncTask
							getPrefs(SOS_Family_NumberActivity.this).getString("CmdCode", ""),params);
					getProgressDialog(SOS_Family_NumberActivity.this).show();//当任务执行完后会关闭等待框
				}
				/* 1312、1319: 带名字的SOS与亲友号码 */
				else if(getPrefs(SOS_Family_NumberActivity.this).getString("CmdCode", "").equals("1312")||getPrefs(SOS_Family_NumberActivity.this).getString("CmdCode", "").equals("1319"))
				{

					// For these models all six name and number fields must be non-empty after
					// trimming; otherwise app_EnterEmpte is toasted and nothing is sent.
					if(getCommandModel(SOS_Family_NumberActivity.this).DeviceModel.equals("284")||getCommandModel(SOS_Family_NumberActivity.this).DeviceModel.equals("281")||getCommandModel(SOS_Family_NumberActivity.this).DeviceModel.equals("297")||getCommandModel(SOS_Family_NumberActivity.this).DeviceModel.equals("344"))
					{
						if(getSOS_Name_EditText(SOS_Family_NumberActivity.this).getText().toString().trim().equals("")==false&&
								getSOS_EditText(SOS_Family_NumberActivity.this).getText().toString().trim().equals("")==false&&
								getFamily1_Name_EditText(SOS_Family_NumberActivity.this).getText().toString().trim().equals("")==false&&
								getFamily1_EditText(SOS_Family_NumberActivity.this).getText().toString().trim().equals("")==false&&
								getFamily2_Name_EditText(SOS_Family_NumberActivity.this).getText().toString().trim().equals("")==false&&
								getFamily2_EditText(SOS_Family_NumberActivity.this).getText().toString().trim().equals("")==false)
						{
							params = getSOS_Name_EditText(SOS_Family_NumberActivity.this).getText().toString().trim()
									+","+getSOS_EditText(SOS_Family_NumberActivity.this).getText().toString().trim()+
									","+getFamily1_Name_EditText(SOS_Family_NumberActivity.this).getText().toString().trim()+
									","+getFamily1_EditText(SOS_Family_NumberActivity.this).getText().toString().trim()+
									","+getFamily2_Name_EditText(SOS_Family_NumberActivity.this).getText().toString().trim()+
									","+getFamily2_EditText(SOS_Family_NumberActivity.this).getText().toString().trim();//得到前面的数据插入到容器
							sendTask = new SendCommandTask();
							sendTask.executeOnExecutor(Executors.newCachedThreadPool(),//调用AsyncTask
									getPrefs(SOS_Family_NumberActivity.this).getString("CmdCode", ""),params);
							getProgressDialog(SOS_Family_NumberActivity.this).show();//当任务执行完后会关闭等待框
						}
						else
						{
							Toast.makeText(getActivityContext(SOS_Family_NumberActivity.this),R.string.app_EnterEmpte , Toast.LENGTH_SHORT).show();
						}
					}
					else if(getSOS_Name_EditText(SOS_Family_NumberActivity.this).getText().toString().trim().equals("")==false&&
							getSOS_EditText(SOS_Family_NumberActivity.this).getText().toString().trim().equals("")==false) {
						params = getSOS_Name_EditText(SOS_Family_NumberActivity.this).getText().toString().trim()
								+","+getSOS_EditText(SOS_Family_NumberActivity.this).getText().toString().trim()+
								","+getFamily1_Name_EditText(SOS_Family_NumberActivity.this).getText().toString().trim()+
								","+getFamily1_EditText(SOS_Family_NumberActivity.this).getText().toString().trim()+
								","+getFamily2_Name_EditText(SOS_Family_NumberActivity.this).getText().toString().trim()+
								","+getFamily2_EditText(SOS_Family_NumberActivity.this).getText().toString().trim();//得到前面的数据插入到容器
						sendTask = new SendCommandTask();
						sendTask.executeOnExecutor(Executors.newCachedThreadPool(),//调用AsyncTask
								getPrefs(SOS_Family_NumberActivity.this).getString("CmdCode", ""),params);
						getProgressDialog(SOS_Family_NumberActivity.this).show();//当任务执行完后会关闭等待框

					}
					else
					{
						Toast.makeText(getActivityContext(SOS_Family_NumberActivity.this),R.string.app_EnterEmpte , Toast.LENGTH_SHORT).show();	
					}
				}

				else if(getPrefs(SOS_Family_NumberActivity.this).getString("CmdCode", "").equals("1110"))
				{
					// 1110 joins four numbers with no empty check, e.g. "110,120,130,140".
					params = getSOS_EditText(SOS_Family_NumberActivity.this).getText().toString().trim()
							+","+getFamily1_EditText(SOS_Family_NumberActivity.this).getText().toString().trim()+
							","+getFamily2_EditText(SOS_Family_NumberActivity.this).getText().toString().trim()+
							","+getFamily3_EditText(SOS_Family_NumberActivity.this).getText().toString().trim();//得到前面的数据插入到容器
					sendTask = new SendCommandTask();
					sendTask.executeOnExecutor(Executors.newCachedThreadPool(),//调用AsyncTask
							getPrefs(SOS_Family_NumberActivity.this).getString("CmdCode", ""),params);
					getProgressDialog(SOS_Family_NumberActivity.this).show();//当任务执行完后会关闭等待框
				}
				else
				{
					// Leading and doubled commas put an empty slot before each number: SOS 110,
					// family 120, 130 and 140 give ",110,,120,,130,,140", which matches the
					// odd-index parsing in setupViews.
					params = ","+getSOS_EditText(SOS_Family_NumberActivity.this).getText().toString().trim()+","
							+","+getFamily1_EditText(SOS_Family_NumberActivity.this).getText().toString().trim()+","
							+","+getFamily2_EditText(SOS_Family_NumberActivity.this).getText().toString().trim()+","
							+","+getFamily3_EditText(SOS_Family_NumberActivity.this).getText().toString().trim();//得到前面的数据插入到容器
					sendTask = new SendCommandTask();
					sendTask.executeOnExecutor(Executors.newCachedThreadPool(),//调用AsyncTask
							getPrefs(SOS_Family_NumberActivity.this).getString("CmdCode", ""), params);
					getProgressDialog(SOS_Family_NumberActivity.this).show();//当任务执行完后会关闭等待框
				}
			}
		});
	}
	
	
	
	/**
	 * Each instance sends one command, reading from and writing to the enclosing activity's shared
	 * model, sender, params and dialog.
	 */
	public class SendCommandTask extends AsyncTask<String, Integer, String>
	{//点击发送执行的方法
		@Override
		public String doInBackground(String... params) {
			// Here params is the varargs array passed to executeOnExecutor, not the activity
			// field.
			CommandModel.CmdCode = params[0];
			CommandModel.Params = params[1];
			sender = new CommandApi();
			Logger.log("jiapeihui", "--SosFamily_NumberActivity---"+CommandModel.toString());
			// Runs off the main thread; the returned string is handed to onPostExecute.
			return sender.sendCommand(CommandModel);
		}

		@Override
		public void onPostExecute(String result) {
			Logger.log("jiapeihui", "--result--"+result);
			// "NetworkError" marks a failed request. Any other result means the server answered,
			// and the code from sender picks the toast.
			if(result.equals("NetworkError")==false)
			{
				int ResponseCode = sender.getResponseCode();
				if(ResponseCode == ResultCode.SUCCESS.intValue())
				{
					Toast.makeText(getActivityContext(SOS_Family_NumberActivity.this), getActivityContext(SOS_Family_NumberActivity.this).getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
					// Here params is the activity field, the joined string. It is saved only on
					// SUCCESS, e.g. under "1309CmdValue", so setupViews pre-fills it next time.
					getPrefs(SOS_Family_NumberActivity.this).edit().putString(getPrefs(SOS_Family_NumberActivity.this).getString("CmdCode", "")+"CmdValue", params).commit();
				}
				else
					if(ResponseCode == ResultCode.STATE_1800.intValue())
					{
						Toast.makeText(getActivityContext(SOS_Family_NumberActivity.this), getActivityContext(SOS_Family_NumberActivity.this).getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
					}
					else
						if(ResponseCode == ResultCode.STATE_1801.intValue())
						{
							Toast.makeText(getActivityContext(SOS_Family_NumberActivity.this), getActivityContext(SOS_Family_NumberActivity.this).getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(getActivityContext(SOS_Family_NumberActivity.this), getActivityContext(SOS_Family_NumberActivity.this).getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
						}
			}
			else
			{
				Toast.makeText(getActivityContext(SOS_Family_NumberActivity.this), getActivityContext(SOS_Family_NumberActivity.this).getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// Runs after every branch, so the dialog closes on success, on each error code and on
			// a network error.
			getProgressDialog(SOS_Family_NumberActivity.this).dismiss();
		}
	}

}
