/*
 * Shows and edits a device's list of timed periods, stored as one comma-separated command value in
 * the "globalvariable" preferences under the current CmdCode followed by "CmdValue".
 * loadCommandData parses that value into the static stealthPeriodList, which the adapter displays.
 * onResume reloads this list directly, except for NB01, where it first fetches the device's
 * command list in QueryCommandListTask and saves the NB01 value. The add button opens a setting
 * screen, with a list-size cap that depends on the code. SendCommandTask turns the list back into
 * a command string and sends it; on success it stores and reparses that string, and on failure it
 * inserts currentModel at selectedIndex.
 */
package com.privovik.aiday.aboutDevice;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.privovik.aiday.addDevice.StealthPeriodSettingActivity;
import com.privovik.custom.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class NB_StealthPeriodListActivity extends BaseActivity {
	
 /**
  * Static, so the same list object outlives each activity instance. The adapter holds this
  * reference, which is why loadCommandData clears the list in place instead of replacing it.
  */
 public static ArrayList<StealthPeriodListModel> stealthPeriodList=new ArrayList<StealthPeriodListModel>();

    /**
     * Insert position for addCurrentModel. It is -1 until set, and List.add accepts only 0 through
     * the list size.
     */
    public int selectedIndex = -1;
	public ImageView leftButton;
	public ImageView rightButton;
	public TextView titleText;
	public StealthPeriodAdapter adapter;
	public PullToRefreshListView listView;
	public Dialog loadingDialog; 
	public List<CommandListModel> commandList;
	public CommandListApi commandQuery;
    public CommandListRequestModel commandListRequest;
	public SendCommandClient commandSender;
	public SendCommandModel sendCommandModel;
	public QueryCommandListTask queryTask;
	
	public SharedPreferences prefs;
	public Context context;
	
	/**
	 * Period inserted by addCurrentModel when a send fails or cannot reach the network.
	 */
	public StealthPeriodListModel currentModel;
	/**
	 * Dismissed only after a successful send, so it must be assigned before SendCommandTask
	 * finishes with a success status.
	 */
	public PopupWindow popupWindow;
	
	 /**
	  * Set to 1 and stored as "clickMark" in preferences before each setting screen opens.
	  */
	 public int clickFlag;
	
	
	/**
	 * Last command string built by SendCommandTask, kept in a field so onPostExecute can store the
	 * exact value that was sent.
	 */
	public String params = "";

	
	public String logTag = "stealthAdapter";


	@Override
	public int getLayoutResId() {
		return R.layout.nb_stealth_period_list_view;
	}
		
	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}
	
	
	@Override
	public void initViews() {

		// Device id, token and model type come from this shared file; a missing DeviceID gives -1.
		prefs = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		commandList = new ArrayList<CommandListModel>();
		commandQuery = new CommandListApi();
		commandListRequest = new CommandListRequestModel();
        commandListRequest.DeviceId = prefs.getInt("DeviceID",-1);
        commandListRequest.Token = prefs.getString("Access_Token","");
        context = this;
        commandSender = new SendCommandClient();
        sendCommandModel = new SendCommandModel();
        sendCommandModel.DeviceId = prefs.getInt("DeviceID",-1);
        sendCommandModel.DeviceModel = prefs.getString("TypeValue","");
        sendCommandModel.Token = prefs.getString("Access_Token","");
        
        currentModel = new StealthPeriodListModel();
        
        // Runs after context and prefs are set above, because the loading dialog and title read
        // them.
        initContentViews();


	}
	
	
	@Override
	public void onResume() {
		
    	// For NB01 the list fills later, when the background query completes; other codes parse
    	// the stored value at once.
    	if (prefs.getString("CmdCode", "").equals("NB01")) {
			queryCommandList();
		} else {
			loadCommandData();
		}
		adapter.notifyDataSetChanged();
		
		
		
		super.onResume();
	}
	
	
	public void loadCommandData()
	{
		
		try {
			// Cleared in place so the adapter's reference stays valid.
			if (stealthPeriodList.size() > 0) {
				stealthPeriodList.clear();
			}
		} catch (Exception e) {
			
		}
		
		// The key is the CmdCode followed by "CmdValue", for example NB01CmdValue; with no stored
		// value the list stays empty.
		if (!prefs.getString(prefs.getString("CmdCode", "") + "CmdValue", "").equals("")) {
			
			String str = prefs.getString(prefs.getString("CmdCode", "")+ "CmdValue", "");
			// String.split drops trailing empty strings, so trailing padding commas add no
			// entries.
			String[] numberStr = str.split(",");
			Logger.logDebug(logTag, "numberStr:" + prefs.getString("CmdCode", ""));
			
			if (prefs.getString("CmdCode", "").equals("1808")) {
				// Each period takes three values: start, end, switch
				int i = 0;
				try {
					while (i < numberStr.length) {
						StealthPeriodListModel model = new StealthPeriodListModel();
						if (!numberStr[i].equals("")) {
							model.StarTime = numberStr[i];
							model.EndTime = numberStr[i + 1];
							model.Switch = numberStr[i + 2];
							stealthPeriodList.add(model);
						}
						// Together with the next line, this advances three places per group. A
						// group with an empty start is skipped but still consumes three values. A
						// short last group throws inside the try and ends parsing, keeping what
						// was already added.
						i = i + 2;
						i++;
					}
				} catch (Exception e) {
					
				}
			} else {
				// The first value is a prefix; each period follows as start, end, week, switch (and interval for NB01)
				try {
					for (int i = 0; i < numberStr.length; i++) {
						
						StealthPeriodListModel model = new StealthPeriodListModel();
						// Index 0 is skipped as the prefix. Example for a code other than NB01:
						// "1,08:00,09:00,1234567,1" gives i=1 with start 08:00, end 09:00, week
						// 1234567 and switch 1; i becomes 4, the loop moves it to 5, and parsing
						// stops. An empty field advances i by one only.
						if (i > 0 && !numberStr[i].equals("")) {
							model.StarTime = numberStr[i];
							model.EndTime = numberStr[i + 1];
							model.Week = numberStr[i + 2];
							model.Switch = numberStr[i + 3];
							if (prefs.getString("CmdCode", "").equals(
									"NB01")) {
								// With the loop's increment, an NB01 group spans five values. i
								// now points at the interval, and a missing interval leaves it
								// unset but the model is still added.
								i = i + 4;
								try {
									model.Interval = numberStr[i];
									Logger.logDebug(logTag, "jph------StarTime:"+model.StarTime + ",EndTime:" + model.EndTime + ",Interval:" + model.Interval + ",Switch:" + model.Switch);
								} catch (Exception e) {
									
								}
							} else {
								// With the loop's increment, a group spans four values.
								i = i + 3;
							}
							stealthPeriodList.add(model);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		Logger.logDebug(logTag, ("getData stealthPeriodListModelList："+ stealthPeriodList.size()));
		// Redraws the list view; this needs the adapter created in initContentViews.
		adapter.notifyDataSetChanged();		
		
	}

	
	
	public void initContentViews() {

		AppUtils appUtils = new AppUtils();
		loadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(true);
		// Cancelling only hides the dialog; a running query continues and its onPostExecute still
		// runs.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		
		listView= (PullToRefreshListView) this.findViewById(R.id.pull_refresh_list);
		listView.setScrollingWhileRefreshingEnabled(!listView.isScrollingWhileRefreshingEnabled());
		// Pull-to-refresh is turned off; the list reloads only through onResume and the tasks.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		adapter = new StealthPeriodAdapter(context, stealthPeriodList);
		listView.setAdapter(adapter);
		

		leftButton = (ImageView)findViewById(R.id.main_title_button_left);
		leftButton.setImageResource(R.drawable.app_back);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

				finish();
			}
		});

		titleText = (TextView)findViewById(R.id.main_title_textview_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(prefs.getString("CommandName", ""));
		
		rightButton = (ImageView)findViewById(R.id.main_title_button_right);
		rightButton.setImageResource(R.drawable.app_add);
		rightButton.setVisibility(View.VISIBLE);

        // No adding is offered for 1203.
        if (prefs.getString("CmdCode", "").equals("1203")) {
            rightButton.setVisibility(View.GONE);
        }
		
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Caps: 1006, 1107, 0121 and NB01 allow three periods and open the NB setting
				// screen. 0129 and 0127 allow five, 1203 and 1808 allow three, and any other code
				// has no cap. At the cap only a toast is shown.
				if (prefs.getString("CmdCode", "").equals("1006") || prefs.getString("CmdCode", "").equals("1107") || prefs.getString("CmdCode", "").equals("0121") || prefs.getString("CmdCode", "").equals("NB01")) {
                    Logger.logDebug(logTag, "RightImageView 添加指令时："+stealthPeriodList.size());
                    if (stealthPeriodList.size() >= 3) {
                        Toast.makeText(context, prefs.getString("CommandName", "") + context.getResources().getString(R.string.OrderSet_1006_CountTips), Toast.LENGTH_SHORT).show();								
                    } else {
						clickFlag = 1;
						prefs.edit().putInt("clickMark", clickFlag).commit();
						AppUtils.openActivity(context, NB_StealthPeriodSettingActivity.class);
                    }
				} else if (prefs.getString("CmdCode", "").equals("0129")|| prefs.getString("CmdCode", "").equals("0127")) {
                    if (stealthPeriodList.size() >= 5) {
                        Toast.makeText(context, context.getResources().getString(R.string.OrderSet_1006_CountTips), Toast.LENGTH_SHORT).show();		
                    } else {
						clickFlag = 1;
						prefs.edit().putInt("clickMark", clickFlag).commit();
						AppUtils.openActivity(context, StealthPeriodSettingActivity.class);
                    }
				} else if (prefs.getString("CmdCode", "").equals("1203") || prefs.getString("CmdCode", "").equals("1808")) {
                    if (stealthPeriodList.size() >= 3) {
                        Toast.makeText(context, context.getResources().getString(R.string.OrderSet_1006_CountTips), Toast.LENGTH_SHORT).show();		
						} else {
							clickFlag = 1;
						prefs.edit().putInt("clickMark", clickFlag).commit();
						AppUtils.openActivity(context, StealthPeriodSettingActivity.class);
                    }
                } else {
					clickFlag = 1;
                    prefs.edit().putInt("clickMark", clickFlag).commit();
					AppUtils.openActivity(context, StealthPeriodSettingActivity.class);
				}
				
				
			}
		});
		

		
	}
	
	
	public void queryCommandList() {
	
		// Shown here and cancelled in onPostExecute on every outcome.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		queryTask = new QueryCommandListTask();
		// A new cached pool is made on each call, so the query does not wait behind other
		// AsyncTasks.
		queryTask.executeOnExecutor(Executors.newCachedThreadPool());
	}
	
	
	public class QueryCommandListTask extends AsyncTask<String, Integer, String> {

		@Override
		public String doInBackground(String... params) {

			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			
			}
			// onPostExecute parses results from the commandQuery field, so this new instance is
			// the one it reads.
			commandQuery = new CommandListApi();
			Logger.logDebug(logTag, "--commandListRequestModel---"+commandListRequest.toString());
			return commandQuery.send(commandListRequest);
		}

		@Override
		public void onPostExecute(String data) {
			Logger.logDebug(logTag, "--result---" + data);
			// A network error falls back to the value already saved in preferences.
			if (data.equals("NetworkError")) {
				loadCommandData();
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
				if(loadingDialog.isShowing())
					loadingDialog.cancel();
			}
			if (!data.equals("NetworkError")) {
				int resultCode = commandQuery.parseResultCode();
				// Only these result codes store the server value; otherwise the list is rebuilt
				// from the value last saved.
				if (resultCode == AppConstants.statusCodeDefault || resultCode == AppConstants.statusCode100) {
				
					// The raw server result is kept per device, under the DeviceID followed by
					// "CommandListString".
					prefs.edit().putString(prefs.getInt("DeviceID", -1)+ "CommandListString", commandQuery.getResult()).commit();
					// saveCommandList must run before loadCommandData so the list is parsed from
					// the fresh NB01 value.
					saveCommandList();
					loadCommandData();
					
					if(loadingDialog.isShowing())
						loadingDialog.cancel();
				} else {
					loadCommandData();
					if(loadingDialog.isShowing())
						loadingDialog.cancel();
				}
				
			} 
		}
	}
	
	
	public void saveCommandList()
	{
		// Appends to commandList without clearing it, so items from earlier queries in this
		// activity remain and are scanned again.
		commandList.addAll(commandQuery.parseCommandList().Items);
		
		for (int i = 0; i < commandList.size(); i++) {
			if (commandList.get(i).Code.equals("NB01")) {
					Logger.logDebug(logTag, ("Code:" + commandList.get(i).Code+ ",name:" + commandList.get(i).Name+ ",CmdValue:" + commandList.get(i).CmdValue));

					
					// This runs only when CmdCode is NB01, so the key is NB01CmdValue; if several
					// NB01 items exist, the last one's value wins.
					prefs.edit().putString(prefs.getString("CmdCode", "") + "CmdValue",
							commandList.get(i).CmdValue).commit();
			}
		}

		
	}
	
	public void addCurrentModel() {
		
		// Throws IndexOutOfBoundsException unless selectedIndex is between 0 and the list size.
		stealthPeriodList.add(selectedIndex, currentModel);
		adapter.notifyDataSetChanged();
	}

	public class SendCommandTask extends AsyncTask<String, Integer, String> {

		@Override
		public String doInBackground(String... args) {

			// args[0] is the command code to send.
			sendCommandModel.CmdCode = args[0];
            if (prefs.getString("CmdCode", "").equals("1808")) {
	
            	// 1808 has no prefix; for example, two periods give "08:00,09:00,1,10:00,11:00,0".
            	params = "";
                for (int i = 0; i < stealthPeriodList.size(); i++) {
                    if (params.equals("")) {
						params += stealthPeriodList.get(i).StarTime;
                    } else {
						
						params += ("," + stealthPeriodList.get(i).StarTime);
					}
					
					params += ("," + stealthPeriodList.get(i).EndTime);
					params += ("," + stealthPeriodList.get(i).Switch);
				}
				
			} else {
				
                // Other codes start with 1, matching the prefix that loadCommandData skips. Each
                // period adds start, end, week and switch, and NB01 also adds the interval.
                params = "1";
                for (int i = 0; i < stealthPeriodList.size(); i++) {
					params += ("," + stealthPeriodList.get(i).StarTime);
					params += ("," + stealthPeriodList.get(i).EndTime);
					params += ("," + stealthPeriodList.get(i).Week);
					params += ("," + stealthPeriodList.get(i).Switch);
                    if (prefs.getString("CmdCode", "").equals("NB01")) {
						try {
							params += ("," + stealthPeriodList.get(i).Interval);
						} catch (Exception e) {
							
						}
					}
				}
			}
            // 1006 pads the unused period slots with empty values
            if (prefs.getString("CmdCode", "").equals("1006")) {
                // Each slot missing from four adds four empty fields: one period gets twelve
                // commas and three get four. An empty list becomes a fixed string of 1 and commas,
                // and more than three periods get no padding.
                switch (stealthPeriodList.size()) {
                     case 0:
                         params = "1,,,,,,,,,,,,,,,,";
                         break;
                     case 1:
                         params = params + ",,,,,,,,,,,,";
                         break;
                     case 2:
    					params = params + ",,,,,,,,";
                         break;
                     case 3:
                         params = params + ",,,,";
                     	break;
                 }
			}
            
			sendCommandModel.Params = params;
			commandSender = new SendCommandClient();
			Logger.logDebug(logTag, "--sendCommandModel---"+sendCommandModel.toString());
			return commandSender.fetchSendCommand(sendCommandModel);
		}

		@Override
		public void onPostExecute(String data) {
			Logger.logDebug(logTag, "---result--" + data);
			
			if (!data.equals("NetworkError")) {
				
				int statusCode = commandSender.parseStatusCode();
				
				if (statusCode == AppConstants.statusCodeDefault) {
					
					Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
					// Storing the sent string and reparsing it makes the list show what was sent
					// to the device.
					prefs.edit().putString(prefs.getString("CmdCode", "") + "CmdValue", params).commit();
					loadCommandData();
					popupWindow.dismiss();

				} else {
					
					if (statusCode == AppConstants.statusCode1800) {
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
					} else if (statusCode == AppConstants.statusCode1801) {
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
					} else if (statusCode == AppConstants.statusCode1802) {
						Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
					} else {
						
						Toast.makeText(context,context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
					}
						// On any failure status, currentModel is inserted at selectedIndex and the
						// list redrawn.
						addCurrentModel();
					}
			} else {
				
				addCurrentModel();
				Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
			}
			// This task does not show the dialog itself; it dismisses whichever loading dialog is
			// up.
			loadingDialog.dismiss();
		}
	}
}
