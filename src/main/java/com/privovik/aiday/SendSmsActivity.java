/*
 * Sends one device command whose parameters the user types, using user, token, device and command
 * values stored in the "globalvariable" preferences. initViews copies the identity values into a
 * single SendCommandModel. Each tap on send checks the input, writes CmdCode and Params into that
 * model, starts a fresh SendCommandTask and shows the loading dialog. The task sends the model
 * through CommandApi on a worker thread, then on the UI thread turns the returned state into a
 * toast and dismisses the dialog. For command code "1204" an extra number field is shown and both
 * fields are sent together.
 */
package com.privovik.aiday;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.api.CommandApi;
import app.common.util.AppUtils;
import app.common.util.Logger;
import app.common.util.ResultCode;

import com.privovik.Model.SendCommandModel;
import com.privovik.Util.SwipeBackActivity;

import java.util.concurrent.Executors;

public class SendSmsActivity extends SwipeBackActivity
{
	private ImageView backButton;						//返回按钮
	private TextView titleText;							//标题显示

	private TextView sendButton;						//发送按钮
	private EditText messageEdit;						//指令内容输入框
	private TextView warningText;						//指令内容警告

	private RelativeLayout numberLayout;				//手机号容器
	private EditText numberEdit;						//手机号输入框

	/**
	 * Replaced on every send, because an AsyncTask instance can be executed only once.
	 */
	private SendCommandTask sendTask;					//发送指令Task
	private Dialog loadingDialog;				   	    //加载时的等待框
	private Context context;							//上下文
	private CommandApi apiClient;
	private SharedPreferences prefs;					//存储读取相关信息
	/**
	 * Shared between the UI thread, which fills it, and the task's worker thread, which sends it.
	 * Identity fields are set once in initViews; CmdCode and Params are overwritten on every send.
	 */
	private SendCommandModel commandModel;				//发送指令Model


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_sms_layout);

		initViews();
		initTitleBar();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}


	/**
	 * 初始化界面控件Item
	 */
	public final void initViews()
	{
		// Must be set before the toasts and the loading dialog below use it.
		context = this;
		prefs = getSharedPreferences("globalvariable", 0);
		apiClient = new CommandApi();
		commandModel = new SendCommandModel();
		// Missing preference keys fall back to -1 for ids and an empty string for text, and the
		// model is sent with those values.
		commandModel.UserId = prefs.getInt("UserID", -1);
		commandModel.Token = prefs.getString("Access_Token", "");
		commandModel.DeviceId = prefs.getInt("DeviceID", -1);
		commandModel.DeviceModel = prefs.getString("TypeValue", "");
		sendTask = new SendCommandTask();

		//手机号输入框
		numberLayout = (RelativeLayout) findViewById(R.id.Number_RelativeLayout);
		// Only command "1204" shows the number row; otherwise it keeps the visibility given in the
		// layout.
		if (prefs.getString("CmdCode", "").equals("1204"))
		{
			numberLayout.setVisibility(View.VISIBLE);
		}

		numberEdit = (EditText) findViewById(R.id.Number_EditText);
		messageEdit = (EditText) findViewById(R.id.send_message);
		warningText = (TextView) findViewById(R.id.message_warming);
		sendButton = (TextView) findViewById(R.id.send_button);
		messageEdit.addTextChangedListener(textWatcher);
		sendButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The command code is read from preferences again on each tap, not taken from the
				// model.
				if (prefs.getString("CmdCode", "").equals("1204"))
				{
					// Both fields must be non-blank after trimming, or only a toast is shown and
					// nothing is sent.
					if (messageEdit.getText().toString().trim().equals("") || numberEdit.getText().toString().trim().equals(""))
					{
						Toast.makeText(context, R.string.app_EnterEmpte, Toast.LENGTH_SHORT).show();
					}
					else
					{
						commandModel.CmdCode = prefs.getString("CmdCode", "");
						// Number and message are joined with a comma: number "123" and message
						// "hi" give Params "123,hi".
						commandModel.Params = numberEdit.getText().toString().trim() +","+ messageEdit.getText().toString().trim();
						sendTask = new SendCommandTask();
						//指定线程池执行
						sendTask.executeOnExecutor(Executors.newCachedThreadPool());
						//显示等待框
						loadingDialog.show();
					}
				}
				else
				{
					// For other commands only the message is checked and sent; a number typed in
					// the hidden field is ignored.
					if (messageEdit.getText().toString().trim().equals(""))
					{
						Toast.makeText(context, R.string.OrderSet_0038_input_tips, Toast.LENGTH_SHORT).show();
					}
					else
					{
						commandModel.CmdCode = prefs.getString("CmdCode", "");
						commandModel.Params = messageEdit.getText().toString().trim();
						sendTask = new SendCommandTask();
						//指定线程池执行
						sendTask.executeOnExecutor(Executors.newCachedThreadPool());
						//显示等待框
						loadingDialog.show();
					}
				}
			}
		});

		// The dialog is created at the end of initViews; the click handler above uses it only when
		// tapped, which is after this point.
		AppUtils appUtils = new AppUtils();
		loadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(true);
	}

	private TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Remaining characters out of 35: a 30-character message shows 5, and a 40-character
			// one shows -5, since input is not blocked.
			int num = 35 - s.length();
			warningText.setText(getResources().getString(R.string.OrderSet_0038_input_tips1) + num + getResources().getString(R.string.OrderSet_0038_input_tips2));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};

	/**
	 * 初始化标题栏
	 */
	public final void initTitleBar()
	{
		// Reads prefs, so onCreate must call initViews first to set it.
		backButton = (ImageView) findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		titleText = (TextView) findViewById(R.id.main_title_textview_left);
		titleText.setVisibility(View.VISIBLE);
		// The title is the command name stored in preferences, or empty if none is stored.
		titleText.setText(prefs.getString("CommandName", ""));
		Logger.log("jiapeihui","--SendSmsActivity---"+prefs.getString("CommandName", ""));
	}


	/**
	 * 指令配置发送信令
	 */
	public class SendCommandTask extends AsyncTask<String, Integer, String>
	{
		private CommandApi taskClient;

		//异步加载数据
		@Override
		public String doInBackground(String... params)
		{
			// A new client is made on each run and kept in this task. onPostExecute reads getState
			// from this task's field, so it sees this request's result.
			taskClient = new CommandApi();
			Logger.log("jiapeihui","-SendSmsActivity--"+commandModel.toString());
			// The returned string is "NetworkError" when the request failed; otherwise the outcome
			// is read from the client's state.
			String requestResult = taskClient.sendCommand(commandModel);

			return requestResult;
		}

		//加载完毕后在界面上呈现，UI线程
		@Override
		public void onPostExecute(String result)
		{
			Logger.log("jiapeihui", "--result--" + result);

			if (!result.equals("NetworkError"))
			{
				// The state is only checked when the request got through.
				int state = taskClient.getState();

				// Known states get their own message; every other state shows the generic
				// send-failure toast.
				if (state == ResultCode.SUCCESS)
				{
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
				}
				else if (state == ResultCode.STATE_1800)
				{
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
				}
				else if (state == ResultCode.STATE_1801)
				{
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
				}
				else if (state == ResultCode.STATE_1802)
				{
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
				}

				else
				{
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}

			// Runs after every branch, so the dialog closes whatever the result.
			loadingDialog.dismiss();
		}
	}
}
