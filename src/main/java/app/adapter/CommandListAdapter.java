/*
 * Backs a list of device commands, each row showing a name and, for certain codes, a number or an
 * on/off switch. Toggling a switch builds a value from the row's CmdValue and starts a SendTask.
 * On success, the task writes that value back into the matching models and redraws the list. A
 * successful NB03 send chains a QueryTask that sends NB04 with a value built from NB03's new first
 * field and the stored NB04 value. Both task types copy device id, model and token from the
 * adapter's sendModel, filled once from SharedPreferences in the constructor, and share one
 * loading dialog.
 */
package app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.CommandListApi;
import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.CommandListModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommandListAdapter  extends BaseAdapter {
	private Context context;// 运行上下文  
	/**
	 * The constructor stores the caller's list itself after removing rows from it, so the caller's
	 * list loses those rows too.
	 */
	private List<CommandListModel> commands = null;
	/**
	 * Read for the device identity and for the cached command list stored under the device id
	 * followed by CommandListString.
	 */
	private SharedPreferences preferences;
	/**
	 * Template holding only device identity; tasks copy it through copySendModel so each request's
	 * CmdCode and Params stay apart.
	 */
	private SendCommandModel sendModel;
	private SendCommandClient sender;
	/**
	 * The most recently started SendTask; each toggle replaces it.
	 */
	private SendTask currentTask;
	/**
	 * Shown whenever a SendTask starts and dismissed at the end of each task's onPostExecute.
	 */
	private Dialog progressDialog;
	private QueryTask queryTask;
	/**
	 * Set false around each programmatic setChecked in getView, because a recycled CheckBox still
	 * carries the previous row's listener until it is replaced, and that listener would otherwise
	 * send a command while the row is only being bound.
	 */
	private Boolean checkGuard = false;
	/**
	 * Filled from the cached list on the first successful NB03 send while still null, then
	 * replaced by each successful NB04 query; its first character is dropped when combined.
	 */
	private String nb04Value;
	
	private String logTag = "HttpURLConnection";

	/**
	 * Copies only the identity fields, so a task can set CmdCode and Params without touching the
	 * template or another task's model.
	 */
	private SendCommandModel copySendModel() {
		SendCommandModel model = new SendCommandModel();
		model.DeviceId = sendModel.DeviceId;
		model.DeviceModel = sendModel.DeviceModel;
		model.Token = sendModel.Token;
		return model;
	}

	/**
	 * params[0] is the command code and params[1] the value. Both are written into this task's
	 * own sendModel, and onPostExecute reads them back to find which row to update.
	 */
	class SendTask extends AsyncTask<String, Integer, String> {
		private final SendCommandModel sendModel = copySendModel();
		private SendCommandClient sender;

		@Override
		protected String doInBackground(String... params) {
			// params[1] can be an empty string when the row's CmdValue was empty, since the
			// listener then leaves checkNum empty.
			sendModel.CmdCode = params[0];
			sendModel.Params = params[1];

			Logger.logDebug(logTag, "sendCommandModel.CmdCode>>>" + sendModel.CmdCode + ",sendCommandModel.Params>>>" + sendModel.Params);
			// A new client is made per request and kept by this task, so onPostExecute parses
			// the status from this task's own client.
			sender = new SendCommandClient();
			// Returns the text NetworkError on connection failure, which onPostExecute checks
			// before parsing a status.
			return sender.fetchSendCommand(sendModel);
		}

		@Override
		protected void onPostExecute(String result) {
			// Stays null unless NB03 succeeds and an NB04 value is known; it then becomes the
			// chained query's value.
			String nb04cmdValue = null;
			// 请求发送结果
			if (!result.equals("NetworkError")) {
				// 解析返回结果
				int statusCode = sender.parseStatusCode();

				// statusCodeDefault is the success case; 1800, 1801 and 1802 each get their own
				// message and any other status the generic send-failure message.
				if (statusCode == AppConstants.statusCodeDefault) {
					// The caller leaves NB04 out of the list, so its value comes from the cached command list.
					if (sendModel.CmdCode.equals("NB03") && nb04Value == null)
						for (CommandListModel command : new CommandListApi().parseCommandListText(preferences.getString(sendModel.DeviceId + "CommandListString", "")).Items)
							if (command.Code.equals("NB04"))
								nb04Value = command.CmdValue;
					// Writes the sent value into every row whose code matches, so the redraw shows
					// the new state.
					for (int i = 0; i < commands.size(); i++) {
						if (sendModel.CmdCode.equals(commands.get(i).Code))
							commands.get(i).CmdValue = sendModel.Params;
						if (sendModel.CmdCode.equals("NB03") && commands.get(i).Code.equals("NB03") && !TextUtils.isEmpty(nb04Value)) {
							String[] item = sendModel.Params.split(",");
							// For example, sent Params "1,30" and nb04Value "0,45" give item[0]
							// "1" and nb04cmdValue "1,45".
							nb04cmdValue = item[0] + nb04Value.substring(1);// 第一位需要截掉
						}
					}

					// Only NB03 chains a query; no success toast is shown for a plain send, so for
					// NB03 the query's toast reports the outcome.
					if (sendModel.CmdCode.equals("NB03")) {
						// 发送查询
						queryTask = new QueryTask();
						// Each send gets its own cached thread pool, so tasks run in parallel
						// rather than on AsyncTask's serial executor. Each task keeps its own
						// sendModel and sender.
						@SuppressWarnings("deprecation")
						ExecutorService exec = Executors.newCachedThreadPool();
						queryTask.executeOnExecutor(exec, "NB04", nb04cmdValue);
					}
				} else if (statusCode == AppConstants.statusCode1800) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
				} else if (statusCode == AppConstants.statusCode1801) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
				} else if (statusCode == AppConstants.statusCode1802) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
				}
			} else {
				// On a network error the status is never parsed and no model changes.
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}

			// Runs on every outcome: after a failure the model still holds the old value, so
			// rebinding resets a switch the user flipped back to match CmdValue.
			notifyDataSetChanged();
			progressDialog.dismiss();
		}
	}

	/**
	 * Sends the NB04 value chained after NB03 and handles its result the same way SendTask does,
	 * except that it stores nb04Value and shows a success toast.
	 */
	class QueryTask extends AsyncTask<String, Integer, String> {
		private final SendCommandModel sendModel = copySendModel();
		private SendCommandClient sender;

		@Override
		protected String doInBackground(String... params) {
			sendModel.CmdCode = params[0];
			sendModel.Params = params[1];

			sender = new SendCommandClient();
			return sender.fetchSendCommand(sendModel);
		}

		@Override
		protected void onPostExecute(String result) {
			// 请求发送结果
			if (!result.equals("NetworkError")) {
				// 解析返回结果
				int statusCode = sender.parseStatusCode();

				if (statusCode == AppConstants.statusCodeDefault) {
					for (int i = 0; i < commands.size(); i++) {
						if (sendModel.CmdCode.equals(commands.get(i).Code))
							commands.get(i).CmdValue = sendModel.Params;
					}
					// Keeps nb04Value in step with what was last sent, so the next NB03 send
					// combines with it.
					if (sendModel.CmdCode.equals("NB04"))
						nb04Value = sendModel.Params;

					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
				} else if (statusCode == AppConstants.statusCode1800) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
				} else if (statusCode == AppConstants.statusCode1801) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
				} else if (statusCode == AppConstants.statusCode1802) {
					Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}

			notifyDataSetChanged();
			progressDialog.dismiss();
		}
	}

	public CommandListAdapter(Context context, List<CommandListModel> list) {
		this.context = context;

		// Removes NB11, NB04 and unnamed rows; i-- rechecks the index the next element shifted
		// into, so [NB04, NB11, X] loses both codes and keeps X.
		for(int i=0;i<list.size();i++){
			if(list.get(i).Code.equals("NB11")||list.get(i).Code.equals("NB04")||TextUtils.isEmpty(list.get(i).Name)) {
				list.remove(i);
				i--;
			}
		}
		Logger.logDebug(logTag, "list.size 111 >>>>>" + list.size());
		this.commands = list;
		preferences = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		Logger.logDebug(logTag, "list.size 2222 >>>>>" + list.size());

		sender = new SendCommandClient();
		sendModel = new SendCommandModel();
		// DeviceId is -1 when no device id has been stored.
		sendModel.DeviceId = preferences.getInt("DeviceID", -1);
		sendModel.DeviceModel = preferences.getString("TypeValue", "");
		sendModel.Token = preferences.getString("Access_Token", "");

		// Built once and reused by every task; cancelable so the user can close it before a reply
		// arrives.
		progressDialog = new AppUtils().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		progressDialog.setCancelable(true);
	}

	@Override
	public int getCount() {
		return commands.size();
	}

	@Override
	public Object getItem(int position) {
		return commands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static final class CommandViewHolder {
		public TextView nameText;
		public ImageView arrowImage;
		public CheckBox switchBox;
		public TextView numberText;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 初始化布局
		CommandViewHolder holder;
		View view;
		
		// A row is inflated only when no recycled view is offered; the holder kept as its tag
		// spares the view lookups on reuse.
		if (convertView == null) {
			holder = new CommandViewHolder();
			view = LayoutInflater.from(this.context).inflate(R.layout.command_list_item_view, null);
			holder.nameText = (TextView) view.findViewById(R.id.OrderName);
			holder.numberText = (TextView) view.findViewById(R.id.Number_TextView);
			holder.arrowImage = (ImageView) view.findViewById(R.id.RightArrow_ImageView);
			holder.switchBox = (CheckBox) view.findViewById(R.id.Switch_CheckBox);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (CommandViewHolder) view.getTag();
		}
		
		// Only code 0009 shows its CmdValue as a number beside the name.
		if (this.commands.get(position).Code.equals("0009")) {
			holder.numberText.setVisibility(View.VISIBLE);
			holder.numberText.setText(commands.get(position).CmdValue);
		} else
			holder.numberText.setVisibility(View.GONE);

		if(this.commands.get(position).Code.equals("NB04")) {
			view.setVisibility(View.GONE);
		}
		
		// 设置数据,需判断Code是否为只读或可开关参数
		if (this.commands.get(position).Code.equals("0052") ||
                this.commands.get(position).Code.equals("0056") ||
                this.commands.get(position).Code.equals("0079") ||
                this.commands.get(position).Code.equals("0087") ||
                this.commands.get(position).Code.equals("0123") ||
                this.commands.get(position).Code.equals("0115") ||
                this.commands.get(position).Code.equals("0108") ||
                this.commands.get(position).Code.equals("1021") ||
                this.commands.get(position).Code.equals("1203") ||
                this.commands.get(position).Code.equals("1502") ||
                this.commands.get(position).Code.equals("1802") ||
                this.commands.get(position).Code.equals("1803") ||
                this.commands.get(position).Code.equals("1804") ||
                this.commands.get(position).Code.equals("2005") ||
                this.commands.get(position).Code.equals("2006") ||
                this.commands.get(position).Code.equals("1605") ||
                this.commands.get(position).Code.equals("1509") ||
                this.commands.get(position).Code.equals("1505") ||
                		this.commands.get(position).Code.equals("2988") ||
                		this.commands.get(position).Code.equals("NB03") ||
                		this.commands.get(position).Code.equals("NB04") ||
                		this.commands.get(position).Code.equals("NB05") ||
                		this.commands.get(position).Code.equals("NB02") ||
                		this.commands.get(position).Code.equals("NB06")) {
			// Codes in the list above get a switch in place of the arrow; all other rows hide the
			// switch at the end of this block.
			holder.switchBox.setVisibility(View.VISIBLE);
			holder.arrowImage.setVisibility(View.GONE);

			if (this.commands.get(position).Code.equals("1203") ||
	                this.commands.get(position).Code.equals("NB03") ||
	                this.commands.get(position).Code.equals("NB04") ||
	                this.commands.get(position).Code.equals("NB05") ||
	                this.commands.get(position).Code.equals("NB02") ||
	                this.commands.get(position).Code.equals("NB06") ||
	                this.commands.get(position).Code.equals("2988")) {
				// 首位 1 代表打开，0 代表关闭，其余位原样保留
				if (!this.commands.get(position).CmdValue.isEmpty()) {
					// For these codes only the first character sets the switch, so a value "1,30"
					// shows checked and "0,30" unchecked.
					if(this.commands.get(position).CmdValue.substring(0,1).equals("1")){
						checkGuard = false;
						holder.switchBox.setChecked(true);
						checkGuard = true;
					}else {
						checkGuard = false;
						holder.switchBox.setChecked(false);
						checkGuard = true;
					}
				}  else {  //default setting
					// An empty value shows unchecked.
					checkGuard = false;
					holder.switchBox.setChecked(false);
					checkGuard = true;
				}
				// Set on every bind, after the state, so the captured position matches the row now
				// shown and binding itself sends nothing.
				holder.switchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						Logger.logDebug(logTag,"setOnCheckedChangeListener>>>"+ checkGuard +",isChecked:" + isChecked+",list.get(position).Code>>>"+commands.get(position).Code);
						// Checking sends the value with its first character set to 1, and unchecking
						// with it set to 0. Code 2988 sends "1" or "0" alone.
						if (checkGuard && (isChecked || !commands.get(position).Code.equals("2988"))) {
							// Stays empty when CmdValue is empty, so the request then carries an
							// empty value.
							String checkNum="";
							if(commands.get(position).Code.equals("2988")) {
								checkNum="1";
							}else {
								try {
									if (isChecked) {
										if(!commands.get(position).CmdValue.isEmpty()) {
											// For example, CmdValue "0,30" checked becomes "1,30";
											// unchecking "1,30" below gives "0,30".
											checkNum = "1" + commands.get(position).CmdValue.substring(1);   // 其余位原样输出，仅改变位置0的数值
										}
									} else {
										if(!commands.get(position).CmdValue.isEmpty()) {
											checkNum = "0" + commands.get(position).CmdValue.substring(1);
										}
									}
								} catch (Exception exception) {
									Logger.logDebug(logTag,"Exception>>>"+ exception.getMessage());
								}
							}
							// The task reads its Params back in onPostExecute to update this row,
							// and the dialog shown next is dismissed there.
							currentTask = new SendTask();
							@SuppressWarnings("deprecation")
							ExecutorService exec = Executors.newCachedThreadPool();
							currentTask.executeOnExecutor(exec, commands.get(position).Code, checkNum);
							progressDialog.show();
						} else if (checkGuard) {
							if(commands.get(position).Code.equals("2988")) {
								sendModel.CmdCode = commands.get(position).Code;
								currentTask = new SendTask();
								@SuppressWarnings("deprecation")
								ExecutorService exec = Executors.newCachedThreadPool();
								currentTask.executeOnExecutor(exec, sendModel.CmdCode, "0");
								progressDialog.show();
							}
						}
					}
				 }); 
			} else {
				// For the remaining switch codes only the exact value "1" shows checked; anything
				// else shows unchecked.
				if (this.commands.get(position).CmdValue.equals("1")) {
					checkGuard = false;
					holder.switchBox.setChecked(true);
					checkGuard = true;
				}
				else {
					checkGuard = false;
					holder.switchBox.setChecked(false);
					checkGuard = true;
				}
				
				// 开关回调函数
				holder.switchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// These codes send the bare "1" or "0" rather than editing a longer value.
						if (checkGuard) {
							String checkNum = "";
							if (isChecked) {
								checkNum = "1";
							} else {
								checkNum = "0";
							}

							currentTask = new SendTask();
							@SuppressWarnings("deprecation")
							ExecutorService exec = Executors.newCachedThreadPool();
							currentTask.executeOnExecutor(exec, commands.get(position).Code, checkNum);
							progressDialog.show();
						}
					}
				});
			}
		} else {
			holder.switchBox.setVisibility(View.GONE);
		}
		
		// 0114 shows a fixed localized label instead of its model name.
		if (this.commands.get(position).Code.equals("0114"))
			holder.nameText.setText(context.getText(R.string.settingTimeZoneStr));// 0114 显示为系统时区
		else
			holder.nameText.setText(this.commands.get(position).Name);

		return view;
	}
}
