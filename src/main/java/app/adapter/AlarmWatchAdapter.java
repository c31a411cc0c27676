/*
 * Lists a device's alarms, showing each one's time, repeat pattern and tip type or name according
 * to the "CmdCode" value stored in shared preferences, and lets the user switch an alarm on or off
 * with a checkbox. A toggle records the row's position and old Switch value, flips the model's
 * Switch, and starts a SendTask that serializes every alarm into one parameter string and sends it
 * with the device id, model and token read at construction. On success that string is saved in
 * preferences; on a failure status or network error applyPendingSwitch puts the old value back and
 * redraws. The list, paramString and command are shared between the UI thread and the task's
 * background step.
 */
package app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.SendCommandClient;
import app.util.AppConstants;

import com.privovik.Model.AlarmWatchesListModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;

import java.util.List;
import java.util.concurrent.Executors;

public class AlarmWatchAdapter extends BaseAdapter{

	public Context context;
	/**
	 * Cleared while getView sets a checkbox from code, so the change listener ignores those calls
	 * and only user taps send a command.
	 */
	public Boolean listenerEnabled = true;
	/**
	 * Index and previous Switch value of the last toggled alarm, used by applyPendingSwitch to
	 * undo it; -1 matches no row, so nothing is restored.
	 */
	public int selectedPosition = -1;
	public String pendingSwitch = "";

	//需要使用的实例
	public List<AlarmWatchesListModel> alarmWatches = null;
	public SendTask sendTask;
	public SharedPreferences preferences;
	public ProgressDialog loadingDialog;
	public SendCommandModel command;
	public SendCommandClient commandSender;
	/**
	 * Rebuilt from "" on each doInBackground run and read again in onPostExecute to persist what
	 * was sent.
	 */
	public String paramString = "";
	
	public AlarmWatchAdapter(Context context, List<AlarmWatchesListModel> alarmWatches){
		this.context = context;
		this.alarmWatches = alarmWatches;
		// Device id, model and token are copied into the command only here, so later changes to
		// these preferences are not seen by this adapter.
		preferences = this.context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		sendTask = new SendTask();
		commandSender = new SendCommandClient();
		command = new SendCommandModel();
		command.DeviceId = preferences.getInt("DeviceID", -1);
		command.DeviceModel = preferences.getString("TypeValue", "");
		command.Token = preferences.getString("Access_Token", "");
		// One dialog serves every send; it cannot be cancelled, so it stays up until onPostExecute
		// dismisses it.
		loadingDialog = new ProgressDialog(this.context);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置进度条的形式为圆形转动的进度条
		loadingDialog.setMessage(this.context.getResources().getString(R.string.app_Loding));//设置提示框显示的信息
		loadingDialog.setCancelable(false);//设置是否可以通过点击Back键取消   
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
			}					   
		});
	}
	
	@Override
	public int getCount() {
		return alarmWatches.size();
	}

	@Override
	public Object getItem(int position) {
		return alarmWatches.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.alarm_watches_list_item_view, null);  
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.AlarmWatchName);
			viewHolder.timeView = (TextView)convertView.findViewById(R.id.AlarmWatchTime);
			viewHolder.weekView = (TextView)convertView.findViewById(R.id.AlarmWatchWeek);
			viewHolder.tipsView = (TextView)convertView.findViewById(R.id.AlarmWatchTipsType);
			viewHolder.switchBox = (CheckBox)convertView.findViewById(R.id.Switch_CheckBox);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag(); 
		}
		
		// Default label is the resource text with the 1-based position appended, e.g. index 0 ends
		// in "1"; for code "2201" it is replaced below by the model's Name.
		viewHolder.nameView.setText(context.getResources().getString(R.string.OrderSet_Alarm_watch_setting_alarmwatch) + (position+1));
		viewHolder.timeView.setText(alarmWatches.get(position).Time);
		// For these two codes the week text is still set below but never shown.
		if(preferences.getString("CmdCode", "").equals("1807")
				|| preferences.getString("CmdCode", "").equals("1504")){
			viewHolder.weekView.setVisibility(TextView.GONE);
		}
		// Type "1" shows once, "2" every day, "3" the days from Week; any other value leaves the
		// text a recycled row already had.
		if(alarmWatches.get(position).Type.equals("1")){
			viewHolder.weekView.setText(context.getResources().getString(R.string.OrderSet_Alarm_watch_setting_Once));
		}else if(alarmWatches.get(position).Type.equals("2")){
			viewHolder.weekView.setText(context.getResources().getString(R.string.OrderSet_Alarm_watch_setting_EveryDay));
		}else if(alarmWatches.get(position).Type.equals("3")){
			String weeks = describeWeek(alarmWatches.get(position).Week);
			viewHolder.weekView.setText(weeks);
		}
		// setChecked fires the listener left on a recycled row from its previous bind, so the flag
		// must be off around it to avoid sending a command.
		if(alarmWatches.get(position).Switch.equals("1")){
			listenerEnabled = false;
			viewHolder.switchBox.setChecked(true);
			listenerEnabled = true;
		}else{
			listenerEnabled = false;
			viewHolder.switchBox.setChecked(false);
			listenerEnabled = true;
		}
		if(preferences.getString("CmdCode", "").equals("1307")){
			viewHolder.tipsView.setVisibility(TextView.VISIBLE);
			if(alarmWatches.get(position).TipsType.equals("0")){
				viewHolder.tipsView.setText(context.getResources().getString(R.string.OrderSet_Alarm_watch_setting_TipsType) + context.getResources().getString(R.string.OrderSet_Alarm_watch_setting_TipsType0));
			}else if(alarmWatches.get(position).TipsType.equals("1")){
				viewHolder.tipsView.setText(context.getResources().getString(R.string.OrderSet_Alarm_watch_setting_TipsType) + context.getResources().getString(R.string.OrderSet_Alarm_watch_setting_TipsType1));
			}else if(alarmWatches.get(position).TipsType.equals("2")){
				viewHolder.tipsView.setText(context.getResources().getString(R.string.OrderSet_Alarm_watch_setting_TipsType) + context.getResources().getString(R.string.OrderSet_Alarm_watch_setting_TipsType2));
			}
		}else if(preferences.getString("CmdCode", "").equals("2201")){
			viewHolder.nameView.setText(alarmWatches.get(position).Name);
		}
		//命令0116时隐藏开关
		if(preferences.getString("CmdCode", "").equals("0116")){
			viewHolder.switchBox.setVisibility(CheckBox.GONE);
		}
		
		//设置Switch的监听器
		viewHolder.switchBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(listenerEnabled){
					selectedPosition = position;
					if(isChecked){
						// The model is changed before sending because doInBackground serializes
						// Switch straight from the list; the old value is kept for rollback.
						pendingSwitch = alarmWatches.get(position).Switch;
						alarmWatches.get(position).Switch = "1";
                        // A fresh SendTask is needed because an AsyncTask instance can only be
                        // executed once.
                        sendTask = new SendTask();
                        sendTask.executeOnExecutor(Executors.newCachedThreadPool(),
                                preferences.getString("CmdCode",""));
	    				loadingDialog.show();
					}else{
						pendingSwitch = alarmWatches.get(position).Switch;
						alarmWatches.get(position).Switch = "0";
                        sendTask = new SendTask();
                        sendTask.executeOnExecutor(Executors.newCachedThreadPool(),
                                preferences.getString("CmdCode",""));
	    				loadingDialog.show();
					}
				}
			}
			
		});
		
		return convertView;
	}

	//发送失败时恢复所选闹钟原来的开关状态
	public void applyPendingSwitch() {
		// Only the entry at selectedPosition is restored; notifyDataSetChanged then redraws so the
		// checkbox matches the model again.
		for (int i = 0; i < alarmWatches.size(); i++) {
			if (selectedPosition == i) {
				alarmWatches.get(i).Switch = pendingSwitch;
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Holds the views found in one inflated row; stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	public static final class ViewHolder{
		public TextView nameView;
		public TextView timeView;
		public TextView weekView;
		public TextView tipsView;
		public CheckBox switchBox;
	}
	
	//将星期字符串转换为星期名称
	public String describeWeek(String week){
		// Each character of week is a flag, index 0 Monday through 6 Sunday; a "1" adds that day's
		// name, comma separated with none before the first. Example: "1010001" gives
		// Monday,Wednesday,Sunday. Characters past index 6 are ignored, and a shorter string only
		// covers the days it reaches.
		String result = "";
		for (int i = 0; i < week.length(); i++) {
			switch (i) {
				case 0:
					if(week.substring(i,i+1).equals("1")){
						result = result + context.getResources().getString(R.string.OrderSet_1006_Monday);
					}
					break;
				case 1:
					if(result.equals("")){
						if(week.substring(i,i+1).equals("1")){
							result = context.getResources().getString(R.string.OrderSet_1006_Tuesday);
						}
					}else{
						if(week.substring(i,i+1).equals("1")){
							result = result + "," +context.getResources().getString(R.string.OrderSet_1006_Tuesday);
						}
					}
					break;
				case 2:
					if(result.equals("")){
						if(week.substring(i,i+1).equals("1")){
							result = context.getResources().getString(R.string.OrderSet_1006_Wednesday);
						}
					}else{
						if(week.substring(i,i+1).equals("1")){
							result = result + "," +context.getResources().getString(R.string.OrderSet_1006_Wednesday);
						}
					}
					break;
				case 3:
					if(result.equals("")){
						if(week.substring(i,i+1).equals("1")){
							result = context.getResources().getString(R.string.OrderSet_1006_Thursday);
						}
					}else{
						if(week.substring(i,i+1).equals("1")){
							result = result + "," +context.getResources().getString(R.string.OrderSet_1006_Thursday);
						}
					}
					break;
				case 4:
					if(result.equals("")){
						if(week.substring(i,i+1).equals("1")){
							result = context.getResources().getString(R.string.OrderSet_1006_Friday);
						}
					}else{
						if(week.substring(i,i+1).equals("1")){
							result = result + "," +context.getResources().getString(R.string.OrderSet_1006_Friday);
						}
					}
					break;
				case 5:
					if(result.equals("")){
						if(week.substring(i,i+1).equals("1")){
							result = context.getResources().getString(R.string.OrderSet_1006_Saturday);
						}
					}else{
						if(week.substring(i,i+1).equals("1")){
							result = result + "," +context.getResources().getString(R.string.OrderSet_1006_Saturday);
						}
					}
					break;
				case 6:
					if(result.equals("")){
						if(week.substring(i,i+1).equals("1")){
							result = context.getResources().getString(R.string.OrderSet_1006_Sunday);
						}
					}else{
						if(week.substring(i,i+1).equals("1")){
							result = result + "," +context.getResources().getString(R.string.OrderSet_1006_Sunday);
						}
					}
					break;
			}
		}
		return result;
	}
	
    //定义AsyncTask异步发送闹钟设置命令
    public class SendTask extends AsyncTask<String, Integer, String> {
    	
        @Override
        public String doInBackground(String... cmdCode_sendTask){
        	// CmdCode comes from the listener's argument, but the parameter format below is chosen
        	// by reading the stored "CmdCode" again.
        	command.CmdCode = cmdCode_sendTask[0];
        	paramString = "";
    		// For these two codes each alarm adds "time,switch" to one flat list, e.g. two alarms
    		// give "T1,1,T2,0".
    		if(preferences.getString("CmdCode", "").equals("1807") 
    				|| preferences.getString("CmdCode", "").equals("1504")){
    			for (int i = 0; i < alarmWatches.size(); i++) {
					if (paramString.equals("")) {
						paramString += alarmWatches.get(i).Time + ","
								+ alarmWatches.get(i).Switch;
					} else {
						paramString += "," + alarmWatches.get(i).Time
								+ "," + alarmWatches.get(i).Switch;
					}
				}
    		}else{
	    		// Otherwise alarms are comma separated and one alarm's fields joined by "-": time,
	    		// switch, tip type only for "1307", type, the week for type "3", then name and
	    		// volume only for "2201".
	    		for (int i = 0; i < alarmWatches.size(); i++) {
	    			if(!paramString.equals("")){
	    				paramString += ",";
	    			}
					paramString += alarmWatches.get(i).Time;
					paramString += "-" + alarmWatches.get(i).Switch;
					if(preferences.getString("CmdCode", "").equals("1307")){
						paramString += "-" + alarmWatches.get(i).TipsType;
					}
					paramString += "-" + alarmWatches.get(i).Type;
					// The week is rotated so Sunday's flag comes first, e.g. "1000001" is sent as
					// "1100000"; this needs Week to be at least seven characters.
					if (alarmWatches.get(i).Type.equals("3")) {
						paramString += "-"
								+ alarmWatches.get(i).Week
										.substring(6, 7)
								+ alarmWatches.get(i).Week
										.substring(0, 6);
					}
					if(preferences.getString("CmdCode", "").equals("2201")){
						paramString += "-" + alarmWatches.get(i).Name + "-" + alarmWatches.get(i).volume;
					}
				}
    		}
    		// For these four codes the string is padded by alarm count: none gives ",,", one
    		// appends ",,", two appends ","; three or more are left as built. E.g. a single alarm
    		// "A" becomes "A,,".
    		if(preferences.getString("CmdCode", "").equals("1011") 
    				|| preferences.getString("CmdCode", "").equals("0057")
    				|| preferences.getString("CmdCode", "").equals("1310")
    				|| preferences.getString("CmdCode", "").equals("2002")){
    			switch (alarmWatches.size()) {
				case 0:
					paramString = ",,";
					break;
				case 1:
					paramString = paramString + ",,";
					break;
				case 2:
					paramString = paramString + ",";
					break;
				}
    		}
    		command.Params = paramString;
    		commandSender = new SendCommandClient();
    		// onPostExecute calls parseStatusCode on this same commandSender instance, created
    		// here for this run.
    		return commandSender.fetchSendCommand(command);
        }
 
        @Override
        public void onPostExecute(String result){
            // Runs on the UI thread; the literal "NetworkError" result is the only case that skips
            // parsing a status code.
            if (!result.equals("NetworkError")) {
            	int statusCode = commandSender.parseStatusCode();
        		// Both statuses count as success: the sent string is stored under the command code
        		// plus "CmdValue" and the list is redrawn, keeping the new Switch value.
        		if((statusCode == AppConstants.statusCodeDefault || statusCode == AppConstants.statusCode1803)){
        			if(statusCode == AppConstants.statusCodeDefault){
	        			Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
        			}else if(statusCode == AppConstants.statusCode1803){
        				Toast.makeText(context, context.getResources().getString(R.string.app_State_1803), Toast.LENGTH_SHORT).show();
        			}
        			preferences.edit().putString(preferences.getString("CmdCode", "") + "CmdValue", paramString).commit();
        			notifyDataSetChanged();
        		}else{
        			// Every other status shows its message and then rolls the toggled alarm back.
        			if(statusCode == AppConstants.statusCode1800){
        				Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
        			}else if(statusCode == AppConstants.statusCode1801){
        				Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
        			}else if(statusCode == AppConstants.statusCode1802){
        				Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
        			}else if(statusCode == AppConstants.statusCode1803){
        				Toast.makeText(context, context.getResources().getString(R.string.app_State_1803), Toast.LENGTH_SHORT).show();
        			}else{
        				Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
        			}
	        		applyPendingSwitch();
	    		}
            } else {
            	// A network error also rolls back, since the model was changed before the send.
            	applyPendingSwitch();
        		Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Dismissed on every path so the non-cancelable dialog never stays open.
            loadingDialog.dismiss();
        }
    }
}
