/*
 * Renders a device's list of time periods as rows. Each row shows a time range, weekdays, an
 * interval and an on/off checkbox, and the "CmdCode" string in the "globalvariable" shared
 * preferences decides which parts appear and how times are formatted. Toggling a checkbox, or
 * confirming a delete in the popup opened by a long press, first changes the in-memory list and
 * then starts a SendCommandTask. That task turns the whole list into one comma-separated Params
 * string and sends it through SendCommandClient off the main thread. onPostExecute keeps the
 * change when the status is the default code and otherwise calls undoChange; the fields
 * selectPosition, previousSwitch, removedItem and deleteCommand carry state from the row handlers
 * to that result, so a second send started before the first returns overwrites them.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.SendCommandClient;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.SendCommandModel;
import com.privovik.Model.StealthPeriodListModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.NB_StealthPeriodListActivity;
import com.privovik.aiday.aboutDevice.NB_StealthPeriodSettingActivity;
import com.privovik.aiday.addDevice.StealthPeriodSettingActivity;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class StealthPeriodAdapter extends BaseAdapter {
    /**
     * The caller's list itself, not a copy: rows are removed, reinserted and switched in place, so
     * the caller sees every change, and notifyDataSetChanged() follows each handled result.
     */
    public List<StealthPeriodListModel> list=null;
    public Context context;
    /**
     * Shown when a send starts and dismissed at the end of every onPostExecute, whatever the
     * result; setCancelable(true) lets the user close it early without stopping the send.
     */
    public Dialog loadingDialog;
    /**
     * Built once in the constructor with device id, model and token; only CmdCode and Params are
     * rewritten for each send.
     */
    public SendCommandModel sendCommandModel;
    /**
     * Replaced in doInBackground before each send; onPostExecute reads the status code from this
     * same instance, so it must still be the one that made the request.
     */
    public SendCommandClient commandSender;
    public SharedPreferences preferences;
    public PopupWindow popupWindow;
    /**
     * Guards the checkbox listener: getView sets it to false around its own setChecked calls so
     * that filling a row, including a recycled one whose earlier listener is still attached, does
     * not send a command. The long-press handler also checks it.
     */
    public Boolean listenerEnabled=true; //是否允许setOnCheckedChangeListener事件执行
    /**
     * A new task is made for each send because an AsyncTask instance can run only once.
     */
    public SendCommandTask commandTask;
    /**
     * paramsStr is the last string built by doInBackground, which onPostExecute stores on success;
     * previousSwitch holds the Switch value of the row at selectPosition before it was changed,
     * for undoChange.
     */
    public String paramsStr="",previousSwitch;
    /**
     * Index of the row last touched, -1 until a row is pressed; send results, the delete
     * confirmation and undoChange all act on this index.
     */
    public int selectPosition=-1;
    public String logTag="stealthAdapter";
    /**
     * Set on long press to whether the row's checkbox is on; if it is, confirming the delete
     * switches the row off before removing it.
     */
    public boolean disableSwitch=false; //禁用某一时间段
    /**
     * True while a switch-off send is the first step of a delete; the accepted reply then removes
     * the row and sends again.
     */
    public boolean deleteCommand=false;  //是否执行删除命令
    /**
     * The row removed before a delete send, kept until the device accepts the shorter list.
     */
    public StealthPeriodListModel removedItem;

    /**
     * Device id, model and token are read from the shared preferences once here, so values written
     * there later are not used by sends from this adapter.
     */
    public StealthPeriodAdapter(Context context, List<StealthPeriodListModel> list) {
        this.context=context;
        this.list=list;

        preferences= context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        commandTask=new SendCommandTask();
        commandSender=new SendCommandClient();
        sendCommandModel=new SendCommandModel();
        sendCommandModel.DeviceId= preferences.getInt("DeviceID",-1);
        sendCommandModel.DeviceModel= preferences.getString("TypeValue","");
        sendCommandModel.Token= preferences.getString("Access_Token","");
        loadingDialog= new AppUtils().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);

    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * Each call rebinds a row view and sets fresh listeners that capture this position; the
     * setOn... calls replace a recycled view's earlier listeners rather than adding to them.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holderView = null;
        if (convertView == null) {
            holderView = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.steath_period_list_item_view, null);
            holderView.timeText = (TextView) convertView.findViewById(R.id.Time_TextView);
            holderView.weekText = (TextView) convertView.findViewById(R.id.Week_TextView);
            holderView.intervalText = (TextView) convertView.findViewById(R.id.Interval_TextView);
            holderView.switchCheckBox = (CheckBox) convertView.findViewById(R.id.Switch_CheckBox);
            convertView.setTag(holderView);
        } else {
            holderView = (ViewHolder) convertView.getTag();
        }

        // With CmdCode "1808" five-character times are shown as stored, e.g. "08:30--17:45";
        // otherwise four-character times get a colon after the hour digits, so "0830" and "1745"
        // become "08:30--17:45". If the lengths do not match, timeText keeps what it showed
        // before.
        if (preferences.getString("CmdCode","").equals("1808")) {
            //设备支持分钟
            if(list.get(position).StarTime.length()==5 && list.get(position).EndTime.length()==5)
                holderView.timeText.setText(list.get(position).StarTime + "--" + list.get(position).EndTime);

        }else{ //设备不支持分钟（默认）
            if(list.get(position).StarTime.length()==4 && list.get(position).EndTime.length()==4)
                holderView.timeText.setText(list.get(position).StarTime.subSequence(0, 2)+":"+list.get(position).StarTime.subSequence(2,4)+ "--" + list.get(position).EndTime.subSequence(0, 2)+":"+list.get(position).EndTime.subSequence(2,4));

        }
        // Week
        holderView.weekText.setText(formatWeekDays(list.get(position).Week));
        // 时间间隔
        if (preferences.getString("CmdCode", "").equals("1107")
                || preferences.getString("CmdCode", "").equals("1209")
                || preferences.getString("CmdCode", "").equals("NB01")
                || preferences.getString("CmdCode", "").equals("0121")
                || preferences.getString("CmdCode", "").equals("1808")) {
            holderView.weekText.setVisibility(View.GONE);
        }
        // The interval line is made visible only for codes 1209 and NB01.
        if (preferences.getString("CmdCode", "").equals("1209")
        || preferences.getString("CmdCode", "").equals("NB01")) {
            holderView.intervalText.setVisibility(View.VISIBLE);

            if(preferences.getString("CmdCode","").equals("NB01")){
                // NB01 stores Interval as whole minutes and shows it through formatInterval, e.g.
                // "90" becomes 1 hour 30 minutes; 1209 shows the raw number with a minute suffix.
                String intervalValueStr =formatInterval(Integer.valueOf(list.get(position).Interval),context);
                holderView.intervalText.setText(context.getResources().getString(R.string.OrderSet_1006_TimeInterval) + ":" + intervalValueStr);
            }else{
                holderView.intervalText.setText(context.getResources().getString(R.string.OrderSet_1006_TimeInterval) + ":" + list.get(position).Interval+context.getResources().getString(R.string.OrderSet_1006_TimeInterval_Minute));
            }

        }

        // Switch
        Logger.logDebug(logTag,"Switch---------:"+ list.get(position).Switch);
        // Only the exact string "1" counts as on; any other value shows the box unchecked, and
        // listenerEnabled is cleared around setChecked so this does not send a command.
        if (list.get(position).Switch.equals("1")) {
            listenerEnabled=false;
            holderView.switchCheckBox.setChecked(true);
            listenerEnabled=true;
        } else {
            listenerEnabled=false;
            holderView.switchCheckBox.setChecked(false);
            listenerEnabled=true;
        }


        // 隐藏开关
        if (preferences.getString("CmdCode","").equals("0117")
                || preferences.getString("CmdCode", "").equals("1107")
                || preferences.getString("CmdCode", "").equals("0121")
                || preferences.getString("CmdCode", "").equals("0127")
                || preferences.getString("CmdCode", "").equals("1203")
                || preferences.getString("CmdCode", "").equals("0129")) {
            holderView.switchCheckBox.setVisibility(View.GONE);
        }

        // Final copies so the anonymous listeners below can use this binding's holder and view.
        final ViewHolder holderRef=holderView;
        final View convertViewFinal=convertView;

        // Returning true consumes the press, so the click listener below does not also run when
        // the finger lifts. Code "1203" gets no delete dialog.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                // selectPosition is set even when listenerEnabled is false and no dialog opens.
                selectPosition=position;
                Logger.logDebug(logTag,"setOnLongClickListener position："+position);
                if(listenerEnabled){
                    // Records the checkbox state at the moment of the long press; the confirm
                    // button in showConfirmDialog uses it to choose between switching off first
                    // and removing at once.
                    disableSwitch=holderRef.switchCheckBox.isChecked();
                    Logger.logDebug(logTag,selectPosition+"，NB_StealthPeriodListActivity.stealthPeriodListModelList.size():"+ NB_StealthPeriodListActivity.stealthPeriodList.size());

                    if (!preferences.getString("CmdCode", "").equals("1203")) {

                        // Only the prompt text differs between codes; every branch opens the same
                        // confirm popup anchored on this row.
                        if (preferences.getString("CmdCode", "").equals("NB01")) {
                            showConfirmDialog(context.getText(R.string.OrderSet_1209_DelectTips).toString(), convertViewFinal);
                        } else if (preferences.getString("CmdCode", "").equals("0127")) {
                            showConfirmDialog(context.getText(R.string.OrderSet_0127_DelectTips).toString(), convertViewFinal);
                        } else if (preferences.getString("CmdCode", "").equals("1107")) {
                            showConfirmDialog(context.getText(R.string.OrderSet_1107_DelectTips).toString(), convertViewFinal);
                        } else if (preferences.getString("CmdCode", "").equals("1808")) {
                            showConfirmDialog(context.getText(R.string.OrderSet_1808_DelectTips).toString(), convertViewFinal);
                        } else {
                            showConfirmDialog(context.getText(R.string.OrderSet_1006_DelectTips).toString(), convertViewFinal);
                        }
                    }

                }
                return true;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectPosition=position;
                    Logger.logDebug(logTag,"view setOnClickListener>>> selectPosition:"+selectPosition);
                    // clickMark 2 and the row index are written with commit(), which finishes
                    // before the settings activity is opened; for 0127, 1107 and 1808 the values
                    // are still written but no screen opens.
                    preferences.edit().putInt("clickMark",2)
                            .putInt("selectPosition",selectPosition)
                            .commit();
                    if (preferences.getString("CmdCode", "").equals("NB01")){
                       AppUtils.openActivity(context, NB_StealthPeriodSettingActivity.class);
                    } else if (preferences.getString("CmdCode", "").equals("0127")
                            ||preferences.getString("CmdCode", "").equals("1107")
                            ||preferences.getString("CmdCode", "").equals("1808")) {
                        //不做
                    } else {
                       AppUtils.openActivity(context, StealthPeriodSettingActivity.class);
                    }

                }
            });
        holderView.switchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignored while getView sets the box itself. Otherwise the old value goes to
                // previousSwitch and the new one into the list before sending, because
                // doInBackground builds Params from the list as it stands.
                if (listenerEnabled) {
                    selectPosition=position;
                    Logger.logDebug(logTag,"selectPosition："+selectPosition+",isChecked:"+isChecked);
                    if (isChecked) {
                        previousSwitch =  list.get(position).Switch;
                        list.get(position).Switch = "1";
                        commandTask=new SendCommandTask();
                        // Each send runs on a newly created cached thread pool, and the loading
                        // dialog is shown after the task has been started.
                        commandTask.executeOnExecutor(Executors.newCachedThreadPool(), preferences.getString("CmdCode",""));
                        if(!loadingDialog.isShowing())
                            loadingDialog.show();
                    } else {
                        previousSwitch =  list.get(position).Switch;
                        list.get(position).Switch = "0";
                        commandTask=new SendCommandTask();
                        commandTask.executeOnExecutor(Executors.newCachedThreadPool(), preferences.getString("CmdCode",""));
                        if(!loadingDialog.isShowing())
                            loadingDialog.show();
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Kept in the row view's tag so a recycled row reuses its views without calling findViewById
     * again.
     */
    public static final class ViewHolder {
        public TextView timeText;
        public TextView weekText;
        public TextView intervalText;
        public CheckBox switchCheckBox;
    }

    /**
     * Runs one send: doInBackground builds Params from the current list and calls
     * fetchSendCommand, and onPostExecute, on the main thread, reads the status and keeps or
     * undoes the change.
     */
    public class SendCommandTask extends AsyncTask<String, Integer, String> {

        @Override
        public String doInBackground(String... params) {
            // params[0] is the CmdCode passed by the caller; the format checks below read the code
            // again from preferences.
            String CmdCode=params[0];
            sendCommandModel.CmdCode=CmdCode;
            // For 1808 each row adds start, end and switch with no leading flag, so two rows give
            // "08:00,12:00,1,14:00,18:00,0".
            if(preferences.getString("CmdCode","").equals("1808")){
                paramsStr="";
                for (int i = 0; i < list.size(); i++) {
                    if (paramsStr.equals("")) {
                        paramsStr +=  list.get(i).StarTime;
                    } else
                        paramsStr += "," +  list.get(i).StarTime;
                    paramsStr += "," +  list.get(i).EndTime;
                    paramsStr += "," +  list.get(i).Switch;
                }

            }  else{
                // Other codes start with "1" and each row adds start, end, week and switch, plus
                // interval for 1209 and NB01: one row gives "1,0800,1200,135,1", or
                // "1,0800,1200,135,1,30" with an interval of 30.
                paramsStr="1";
                for (int i = 0; i < list.size(); i++) {
                    paramsStr += "," +  list.get(i).StarTime;
                    paramsStr += "," +  list.get(i).EndTime;
                    paramsStr += "," +  list.get(i).Week;
                    paramsStr += "," +  list.get(i).Switch;
                    if (preferences.getString("CmdCode", "").equals("1209")
                            || preferences.getString("CmdCode", "").equals("NB01")) {
                        try{
                            paramsStr+=","+ list.get(i).Interval;
                        }catch (Exception e){}
                    }
                }
            }
            // For 1006 the string is padded with four empty fields per missing row up to four
            // rows, so one row gets twelve extra commas and four or more rows get none; an empty
            // list is replaced by "1" followed only by empty fields.
            if(preferences.getString("CmdCode","").equals("1006")){
                switch (list.size()){
                    case 0:
                        paramsStr="1,,,,,,,,,,,,,,,,";
                        break;
                    case 1:
                        paramsStr+=",,,,,,,,,,,,";
                        break;
                    case 2:
                        paramsStr+=",,,,,,,,";
                        break;
                    case 3:
                        paramsStr+=",,,,";
                        break;
                    default:
                        break;
                }
            }

            Logger.logDebug(logTag, "ParamsStr=" + paramsStr);
            // paramsStr is a field, so onPostExecute stores exactly the string sent here.
            sendCommandModel.Params=paramsStr;
            commandSender=new SendCommandClient();
            return commandSender.fetchSendCommand(sendCommandModel);
        }

        @Override
        public void onPostExecute(String result) {
            boolean accepted = false;
            // "NetworkError" is the reply string for a failed request; any other reply is parsed
            // for a status code, and only the default code counts as accepted.
            if (!result.equals("NetworkError") ) {
                int  StatusCode=commandSender.parseStatusCode();
                Logger.logDebug(logTag,"下发指令到设备 onPostExecute result:"+result);
                if (StatusCode == AppConstants.statusCodeDefault) {
                    accepted = true;
                    // Clearing removedItem makes an accepted removal final; it is set again below
                    // if this reply ends the first step of a delete.
                    removedItem = null;

                    // The accepted string is saved under the code plus "CmdValue", e.g.
                    // "1006CmdValue".
                    preferences.edit().putString(preferences.getString("CmdCode","")+"CmdValue", paramsStr).commit();
                    // Second step of deleting a checked row: the switch-off was accepted, so the
                    // row is removed now and the shorter list sent, with removedItem keeping the
                    // row so undoChange can put it back if that send fails.
                    if(deleteCommand){
                        Logger.logDebug(logTag,"执行删除命令 isDeleteCommand:"+deleteCommand);
                        if (list.size() > 0) {
                            removedItem = list.remove(selectPosition);
                        }
                        Logger.logDebug(logTag,selectPosition+"，NB_StealthPeriodListActivity.stealthPeriodListModelList.size():"+ NB_StealthPeriodListActivity.stealthPeriodList.size());
                        // 需等待下发指令回调成功，再执行后面指令
                        // 删除某条记录性，不建议用Thread.sleep()等待，该方法会阻塞用户应用操作体验,建议延迟功能1~2s执行下面代码
                        try {
                            final int speedBuffer=1;
                            // Waits one second between the accepted switch-off and the second
                            // send; this runs on the main thread.
                            TimeUnit.SECONDS.sleep(speedBuffer);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        commandTask=new SendCommandTask();
                        commandTask.executeOnExecutor(Executors.newCachedThreadPool(), preferences.getString("CmdCode",""));
                        // Cleared right after the task starts; that task's onPostExecute runs
                        // later on the main thread, so it takes the ordinary success branch.
                        deleteCommand=false;
                    }else {
                        Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                        preferences.edit().putString(preferences.getString("CmdCode","")+"CmdValue",paramsStr).commit();
                    }
                    // Redraws the rows so the removal or switch change shows.
                    notifyDataSetChanged();
                }else if(StatusCode == AppConstants.statusCode1800){
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
                }else if(StatusCode == AppConstants.statusCode1801){
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
                }else if(StatusCode == AppConstants.statusCode1802){
                    Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }

            // Any other reply puts back the switch or the row changed before sending.
            if (!accepted) {
                // On a network error or any status other than the default, the switch or row
                // changed before sending is put back; after the second step of a delete this
                // restores the removed row, whose Switch is already "0".
                undoChange();
            }
            // Both dismissals run for every result, so the confirm popup stays open until the send
            // finishes.
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            if(popupWindow!=null && popupWindow.isShowing()){
                popupWindow.dismiss();
            }

        }

    }

    /**
     * Puts back the row removed, or the Switch changed, before a send the device did not accept.
     */
    public void undoChange() {
        // Depends on selectPosition still naming the row changed before the send. A stored
        // removedItem takes priority; otherwise only the Switch is restored from previousSwitch,
        // and deleteCommand is cleared so the next accepted reply is not taken as a delete step.
        if (removedItem != null) {
            list.add(selectPosition, removedItem);
            removedItem = null;
        } else {
            list.get(selectPosition).Switch = previousSwitch;
        }
        deleteCommand = false;
        notifyDataSetChanged();
    }

    /**
     * Looks for each digit 1 to 7 anywhere in the string and lists the matching day names Monday
     * first, comma-separated; input order and repeats do not matter, so "531" and "1135" both give
     * Monday, Wednesday, Friday, and a string with none of those digits gives "".
     */
    public String formatWeekDays(String weekDayStr){
        String showWeekStr="";
        if (weekDayStr.contains("1")) {
            showWeekStr+=context.getResources().getString(R.string.OrderSet_1006_Monday);
        }
        if (weekDayStr.contains("2")) {
            if (showWeekStr.equals(""))
                showWeekStr += context.getResources().getString(R.string.OrderSet_1006_Tuesday);
            else showWeekStr += "," + context.getResources().getString(R.string.OrderSet_1006_Tuesday);
        }
        if (weekDayStr.contains("3")) {
            if (showWeekStr.equals(""))
                showWeekStr += context.getResources().getString(R.string.OrderSet_1006_Wednesday);
            else showWeekStr += "," + context.getResources().getString(R.string.OrderSet_1006_Wednesday);
        }
        if (weekDayStr.contains("4")) {
            if (showWeekStr.equals(""))
                showWeekStr += context.getResources().getString(R.string.OrderSet_1006_Thursday);
            else showWeekStr += "," + context.getResources().getString(R.string.OrderSet_1006_Thursday);
        }
        if (weekDayStr.contains("5")) {
            if (showWeekStr.equals(""))
                showWeekStr += context.getResources().getString(R.string.OrderSet_1006_Friday);
            else showWeekStr += "," + context.getResources().getString(R.string.OrderSet_1006_Friday);
        }
        if (weekDayStr.contains("6")) {
            if (showWeekStr.equals(""))
                showWeekStr += context.getResources().getString(R.string.OrderSet_1006_Saturday);
            else showWeekStr += "," + context.getResources().getString(R.string.OrderSet_1006_Saturday);
        }
        if (weekDayStr.contains("7")) {
            if (showWeekStr.equals(""))
                showWeekStr += context.getResources().getString(R.string.OrderSet_1006_Sunday);
            else showWeekStr += "," + context.getResources().getString(R.string.OrderSet_1006_Sunday);
        }
        return showWeekStr;
    }

    //显示确认框
    @SuppressLint("WrongConstant")
    public void showConfirmDialog(String title , View convertView)  {
        // Builds a fresh popup each time and stores it in popupWindow, which the cancel button and
        // onPostExecute dismiss.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = layoutInflater.inflate(R.layout.dialog_popuwindow_view, null, true);
        TextView titleTextView = (TextView) popUpView.findViewById(R.id.DialogTitle_TextView);

        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(title);
        TextView cancelTextView = (TextView) popUpView.findViewById(R.id.Cancel_TextView);
        TextView confirmTextView = (TextView) popUpView.findViewById(R.id.Confirm_TextView);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm leaves the popup open; onPostExecute closes it along with the loading
                // dialog.
                if(!loadingDialog.isShowing()) loadingDialog.show();
                // A checked row is first switched off with deleteCommand set and removed only
                // after the device accepts that; an unchecked row is removed now and kept in
                // removedItem for undoChange.
                if(disableSwitch){
                    deleteCommand=true;
                    previousSwitch =  list.get(selectPosition).Switch;
                    list.get(selectPosition).Switch = "0";
                    commandTask=new SendCommandTask();
                    commandTask.executeOnExecutor(Executors.newCachedThreadPool(), preferences.getString("CmdCode",""));
                }else{
                    if (list.size() > 0) {
                        removedItem = list.remove(selectPosition);
                    }
                    commandTask=new SendCommandTask();
                    commandTask.executeOnExecutor(Executors.newCachedThreadPool(), preferences.getString("CmdCode",""));
                }

            }
        });

        popupWindow = new PopupWindow(popUpView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        // A background drawable is set so that the outside-touch setting can close the popup on
        // older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This second setSoftInputMode call replaces the first, leaving SOFT_INPUT_ADJUST_RESIZE.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //popwindow出现在中间位置
        popupWindow.showAtLocation(convertView,  Gravity.CENTER , 0, 0);
        if (Build.VERSION.SDK_INT != 24) {
            popupWindow.update();
        }


    }


    /**
     *根据传入时间间隔的值（分钟）转换成（设备最终做时间间隔的值）
     */
    public  String formatInterval(int interval,Context mContext) {
        String timeStr = "";
        // Splits whole minutes into hours and leftover minutes: 90 gives "1"+hour+"30"+minute, 120
        // gives "2"+hour, 45 gives "45"+minute, and 0 gives "0"+minute.
        int spend_time_hour = interval/60;
        int spend_time_min=interval - spend_time_hour * 60;
        Logger.logDebug(logTag, "--formatHourAndMinute--- spend_time_hour:" + spend_time_hour + ",spend_time_min:" + spend_time_min);
         if(spend_time_hour==0){ // 小于1小时的，以“分钟”为单位
            timeStr=String.valueOf(spend_time_min)+mContext.getString(R.string.nb_minute);
        }else{ //大于等于1小时的， 以“小时”+“分钟”为单位
            if(spend_time_min!=0){
                timeStr=String.valueOf(spend_time_hour)+mContext.getString(R.string.nb_hour)+String.valueOf(spend_time_min)+mContext.getString(R.string.nb_minute);
            }else timeStr=String.valueOf(spend_time_hour)+mContext.getString(R.string.nb_hour);
       }

        return timeStr;
    }
}
