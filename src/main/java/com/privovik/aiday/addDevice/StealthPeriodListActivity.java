/*
 * Shows the time periods stored for the device command selected in shared preferences, and lets
 * the user add periods up to a limit set per command code. The periods live in one comma-separated
 * string stored under the key CmdCode + "CmdValue". loadStealthPeriodList parses that string into
 * the model list, which the adapter also reads. For CmdCode "1209" the activity first fetches the
 * device's command list from the server and saves the matching value string, then parses it again.
 * SendCommandTask turns the list back into the same format and sends it; on success it saves what
 * was sent and reloads, and on failure it puts currentModel back into the list.
 */
package com.privovik.aiday.addDevice;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.StealthPeriodAdapter;
import app.network.request.CommandListApi;
import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.CommandListModel;
import com.privovik.Model.CommandListRequestModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.Model.StealthPeriodListModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class StealthPeriodListActivity extends BaseActivity {


	public PullToRefreshListView ptrListView;
	public StealthPeriodAdapter adapter;
	public TextView title_TextView;
	public ImageView leftImageView;
	public ImageView rightImageView;
	public Context context;
	public SharedPreferences prefs;
	/**
	 * Entry that insertCurrentModel puts back at insertIndex when a send fails or meets a network
	 * error.
	 */
	public StealthPeriodListModel currentModel;
	public PopupWindow popupWindow;
	public ArrayList<StealthPeriodListModel> stealthPeriodListModelList;
	public Dialog loadingDialog;
	/**
	 * Set to 1 and written to the "clickMark" preference before the settings screen opens.
	 */
	public int clickFlag;

	public String logTagString = "StealthPeriod";
	public List<CommandListModel> commandList;
	public CommandListApi commandListApi;
	public FetchCommandListTask fetchCommandListTask;
	public CommandListRequestModel commandListRequestModel;


	public SendCommandModel sendCommandModel;
	public SendCommandClient sendCommandClient;

	/**
	 * Holds the exact string built in doInBackground, so onPostExecute can save the same value
	 * that was sent.
	 */
	public String param = "";

	@Override
	public int getLayoutResId() {
		return R.layout.stealth_period_list_view;
	}

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}

	@Override
	public void initViews() {
		prefs = getSharedPreferences ("globalvariable", MODE_PRIVATE);
		commandList= new ArrayList<>();
		commandListApi = new CommandListApi();
		commandListRequestModel = new CommandListRequestModel();
		// A missing "DeviceID" gives -1, and that value is sent as is.
		commandListRequestModel.DeviceId =prefs.getInt("DeviceID", -1);
		commandListRequestModel.Token = prefs.getString("Access_Token", "");

		this.context=this;
		stealthPeriodListModelList=new ArrayList<StealthPeriodListModel>();

		sendCommandClient=new SendCommandClient();
		sendCommandModel=new SendCommandModel();
		sendCommandModel.DeviceId=prefs.getInt("DeviceID", -1);
		sendCommandModel.DeviceModel=prefs.getString("TypeValue", "");
		sendCommandModel.Token=prefs.getString("Access_Token", "");
		currentModel=new StealthPeriodListModel();

		initContentViews();

		// For "1209" the saved value string is refreshed from the server; the fetch task parses
		// the list again once it completes.
		if(prefs.getString("CmdCode", "").equals("1209")){
			fetchCommandList();
		}else{
			loadStealthPeriodList();
		}
	}

	@Override
	public void onResume() {
		// Parses again on every resume, so values saved by the settings screen show when the user
		// comes back to this list.
		loadStealthPeriodList();
		Logger.logDebug(logTagString, "StealthPeriodListActivity onResume>>>");
		super.onResume();
	}

	/**
	 * 从已保存的命令值串解析时间段列表
	 */
	public void loadStealthPeriodList() {
		// The list object is shared with the adapter, so it is cleared in place rather than
		// replaced; without clearing, each parse would add duplicate rows.
		if (stealthPeriodListModelList.size() > 0) {
			stealthPeriodListModelList.clear();
		}
		// The key depends on the command, for example "1808CmdValue"; an empty or missing value
		// leaves the list empty.
		if (!prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "").equals("")) {
			String[] values = prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "").split(",");
			boolean is1808 = prefs.getString("CmdCode", "").equals("1808");
			// A string that ends partway through an entry makes an index go past the array; the
			// outer catch then stops parsing, and models added so far stay in the list.
			try {
				if (is1808) {
					// 每条：开始时间,结束时间,开关
					for (int i = 0; i < values.length; i += 3) {
						StealthPeriodListModel model = new StealthPeriodListModel();
						if (!values[i].equals("")) {
							model.StarTime = values[i];
							model.EndTime = values[i + 1];
							model.Switch = values[i + 2];
							stealthPeriodListModelList.add(model);
						}
					}
				} else {
					// 第一项为开关，之后每条：开始时间,结束时间,星期,开关（1209 另有时间间隔）
					for (int i = 0; i < values.length; i++) {
						StealthPeriodListModel model = new StealthPeriodListModel();
						if (i > 0 && !values[i].equals("")) {
							model.StarTime = values[i];
							model.EndTime = values[i + 1];
							model.Week = values[i + 2];
							int switchIndex = i + 3;
							model.Switch = values[switchIndex];
							if (prefs.getString("CmdCode", "").equals("1209")) {
								// For "1209" each entry has a fifth field: i jumps to the interval
								// index, e.g. 5 in "1,08:00,12:00,12345,1,30", and the loop step
								// moves past it to the next entry.
								i += 4;
								try {
									model.Interval = values[i];
									Logger.logDebug(logTagString, "zzq------StarTime:" + model.StarTime + ",EndTime:" + model.EndTime
											+ ",Interval:" + model.Interval + ",Switch:" + model.Switch);
								} catch (Exception ignored) {
								}
							} else {
								i = switchIndex;
							}
							stealthPeriodListModelList.add(model);
						}
					}
				}
			} catch (Exception ignored) {
			}
		}
		// Called even when nothing was parsed, so the empty state is shown too.
		adapter.notifyDataSetChanged();
	}

	public void fetchCommandList() {
		// Shown only if not already visible, so repeated fetches do not stack dialogs.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		fetchCommandListTask = new FetchCommandListTask();
		// A new cached thread pool is created for each fetch.
		fetchCommandListTask.executeOnExecutor(Executors.newCachedThreadPool());
	}

	/**
	 * 发送时间段命令值串
	 */
	public class SendCommandTask extends AsyncTask<String, Integer, String> {
		@Override
		public String doInBackground(String... params) {

			// The command code comes from the first argument passed to execute, not from
			// preferences.
			sendCommandModel.CmdCode=params[0];
			// The "1808" format has no leading switch: each entry adds start,end,switch and is
			// joined by commas.
			if(prefs.getString("CmdCode", "").equals("1808")){
				param="";
				for (int i = 0; i < stealthPeriodListModelList.size(); i++) {
					if (param.equals("")) {
						param = param + stealthPeriodListModelList.get(i).StarTime;
					} else {
						param = param + "," + stealthPeriodListModelList.get(i).StarTime;
					}
					param = param + "," + stealthPeriodListModelList.get(i).EndTime
							+ "," + stealthPeriodListModelList.get(i).Switch;
				}
			}else{
				// Other commands start with the overall switch "1", followed by
				// start,end,week,switch for each entry, plus interval for "1209".
				param="1";
				for (int i = 0; i < stealthPeriodListModelList.size(); i++) {
					param = param + "," + stealthPeriodListModelList.get(i).StarTime + "," + stealthPeriodListModelList.get(i).EndTime
							+ "," + stealthPeriodListModelList.get(i).Week + "," + stealthPeriodListModelList.get(i).Switch;

					/*
					 *指令1209增加时间间隔
					 */
					if(prefs.getString("CmdCode", "").equals("1209")){
						try {
							param = param + "," + stealthPeriodListModelList.get(i).Interval;
						} catch (Exception ignored) {
						}
					}
				}
			}

			// 1006 固定四条，不足的补空字段
			if(prefs.getString("CmdCode", "").equals("1006")){
				// For "1006" the string is padded to four entries, four empty fields per missing
				// entry. With one entry, 12 commas add three empty groups; with none, "1" and 16
				// commas gives 17 fields. A list of size 4 or more is left as is.
				switch (stealthPeriodListModelList.size()){
					case 0:
						//仅有开关
						param="1,,,,,,,,,,,,,,,,";
						break;
					case 1:
						param=param+",,,,,,,,,,,,";
						break;
					case 2:
						param=param+",,,,,,,,";
						break;
					case 3:
						param=param+",,,,";
						break;
				}
			}

			sendCommandModel.Params=param;
			Logger.logDebug(logTagString, "doInBackground sendCommandModel: "+sendCommandModel.toString());

			sendCommandClient = new SendCommandClient();
			return sendCommandClient.fetchSendCommand(sendCommandModel);
		}

		@Override
		public void onPostExecute(String result) {
			// "NetworkError" is the string the client returns when the request could not be made.
			if(!result.equals("NetworkError")){
				int statusCode = sendCommandClient.parseStatusCode();
				if (statusCode == AppConstants.statusCodeDefault) {

					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
					// The saved string becomes the source that loadStealthPeriodList parses next.
					prefs.edit().putString(prefs.getString("CmdCode", "") + "CmdValue", param).commit();
					loadStealthPeriodList();
					popupWindow.dismiss();

				} else {

					if (statusCode == AppConstants.statusCode1800) {

						Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();

					}else if (statusCode == AppConstants.statusCode1801) {

						Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();

					}else if (statusCode == AppConstants.statusCode1802) {

						Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();

					}else{

						Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();

					}
					// Any rejected status puts the pending entry back so the list still shows it.
					insertCurrentModel();
				}
			}
			else {

				insertCurrentModel();
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
			}
			// Runs on every path, so the dialog never stays open after a send.
			loadingDialog.dismiss();
		}
	}

	/**
	 * 获取命令列表，储存命令值串用以更新时使用
	 */

	public class FetchCommandListTask extends AsyncTask<String, Integer, String> {
		@Override
		public String doInBackground(String... params) {

			try {
				// Waits 300 ms before the request; an interruption is ignored and the request
				// still goes ahead.
				Thread.sleep(300);

			} catch (InterruptedException e1) {
			}

			Logger.logDebug(logTagString,"---doInBackground 获取定时定位列表commandListRequestModel----" + commandListRequestModel.toString());

			return commandListApi.send(commandListRequestModel);
		}

		@Override
		public void onPostExecute(String result) {

			Logger.logDebug(logTagString,"onPostExecute:" + result);
			if(!result.equals("NetworkError")){
				// Only the default status and status 100 count as success. Nothing is stored for
				// any other result.
				if(commandListApi.parseResultCode()== AppConstants.statusCodeDefault||commandListApi.parseResultCode()== AppConstants.statusCode100){

					// The raw response is saved per device under the device id +
					// "CommandListString".
					prefs.edit().putString(prefs.getInt("DeviceID",-1)+"CommandListString",commandListApi.getResult()).commit();
					Logger.logDebug(logTagString,prefs.getInt("DeviceID",-1) +"-555555555555555---" + commandListApi.getResult());
					// Must run before loadStealthPeriodList, so that the parse reads the value
					// just saved.
					storeCommandItems();
					loadStealthPeriodList();
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.app_LoadingFailure), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			if (loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
		}
	}

	public void storeCommandItems(){

		// Parsed items are appended to whatever commandList already holds.
		commandList.addAll(commandListApi.parseCommandList().Items);

		for (int i = 0; i < commandList.size(); i++) {
			// Only items with Code "1209" are saved, under the current CmdCode key; if several
			// match, the last one written wins.
			if(commandList.get(i).Code.equals("1209")){
				Logger.logDebug(logTagString,"getMethod "+"Code:"+commandList.get(i).Code+",name:"+ commandList.get(i).Name+",CmdValue:"+commandList.get(i).CmdValue);
				prefs.edit().putString(prefs.getString("CmdCode","")+"CmdValue",commandList.get(i).CmdValue).commit();
			}
		}

	}

	/**
	 * Position where insertCurrentModel inserts; ArrayList.add(index, element) accepts only 0
	 * through the list size.
	 */
	public int insertIndex=-1;
	public void initContentViews() {

		loadingDialog = new AppUtils().createLoadingDialog(context,context.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(true);

		ptrListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Flips the library's current setting for scrolling while refreshing, whatever that
		// setting was.
		ptrListView.setScrollingWhileRefreshingEnabled(!ptrListView.isScrollingWhileRefreshingEnabled());

		// Pull-to-refresh is turned off, so the list only changes through loadStealthPeriodList
		// and insertCurrentModel.
		ptrListView.setMode(PullToRefreshBase.Mode.DISABLED);

		adapter = new StealthPeriodAdapter(context, stealthPeriodListModelList);
		ptrListView.setAdapter(adapter);



		leftImageView = (ImageView) findViewById(R.id.main_title_button_left);
		leftImageView.setImageResource(R.drawable.app_back);
		leftImageView.setVisibility(View.VISIBLE);
		leftImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				StealthPeriodListActivity.this.finish();

			}
		});

		title_TextView = (TextView) findViewById(R.id.main_title_textview_left);
		title_TextView.setVisibility(View.VISIBLE);
		title_TextView.setText(prefs.getString("CommandName",""));

		rightImageView = (ImageView) findViewById(R.id.main_title_button_right);
		rightImageView.setImageResource(R.drawable.app_add);
		rightImageView.setVisibility(View.VISIBLE);

		// The add button is hidden for "1203", so its click handler does not run for that code.
		if (prefs.getString("CmdCode","").equals("1203")) {

			rightImageView.setVisibility(View.GONE);

		}

		rightImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {



			// Limits per code: four entries for "1006", "1107", "0121" and "1209"; five for "0129"
			// and "0127"; three for "1203" and "1808"; no limit for any other code.
			if(prefs.getString("CmdCode","").equals("1006")||prefs.getString("CmdCode","").equals("1107")||prefs.getString("CmdCode","").equals("0121")||prefs.getString("CmdCode","").equals("1209")){

				Logger.logDebug(logTagString,"添加指令 stealthPeriodListModelList.size():"+stealthPeriodListModelList.size()+",CmdCode:"+prefs.getString("CmdCode",""));
				if(stealthPeriodListModelList.size()>=4){
					// Only this branch puts the command name in front of the limit message.
					Toast.makeText(context, prefs.getString("CommandName","")+context.getResources().getString(R.string.OrderSet_1006_CountTips), Toast.LENGTH_SHORT).show();
				}else{
					// The flag is committed before the settings screen opens, so that screen can
					// read it when it starts.
					clickFlag = 1;
					prefs.edit().putInt("clickMark", clickFlag).commit();
					AppUtils.openActivity(context, StealthPeriodSettingActivity.class);
				}
			}
				else if (prefs.getString("CmdCode","").equals("0129")||prefs.getString("CmdCode","").equals("0127")) {
					if(stealthPeriodListModelList.size()>=5){
						Toast.makeText(context, context.getResources().getString(R.string.OrderSet_1006_CountTips), Toast.LENGTH_SHORT).show();
					}else{
						clickFlag = 1;
						prefs.edit().putInt("clickMark", clickFlag).commit();
						AppUtils.openActivity(context, StealthPeriodSettingActivity.class);
					}
				}
				else if(prefs.getString("CmdCode","").equals("1203")||prefs.getString("CmdCode","").equals("1808")){
					if(stealthPeriodListModelList.size()>=3){
						Toast.makeText(context, context.getResources().getString(R.string.OrderSet_1006_CountTips), Toast.LENGTH_SHORT).show();
					}else{
						clickFlag = 1;
						prefs.edit().putInt("clickMark", clickFlag).commit();
						AppUtils.openActivity(context, StealthPeriodSettingActivity.class);
					}
				}else{
					clickFlag = 1;
					prefs.edit().putInt("clickMark", clickFlag).commit();
					AppUtils.openActivity(context, StealthPeriodSettingActivity.class);
				}
			}
		});

	}

	public void insertCurrentModel(){
		// Inserts at a position instead of appending, so the entry returns to the index recorded
		// in insertIndex.
		stealthPeriodListModelList.add(insertIndex,currentModel);
		adapter.notifyDataSetChanged();
	}
}
