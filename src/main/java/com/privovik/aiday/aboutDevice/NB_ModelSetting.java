/*
 * Lets the user build an ordered list of positioning modes for one device, send it as the NB0D
 * command, and keep a per-device history of settings the server accepted. onCreate loads the
 * device id, model and token from the "globalvariable" preferences into a SendCommandModel, then
 * initViews wires radio buttons that append ids "1" to "4" to selectedItems, reloads the saved
 * history and restores the last selection. The send button joins the ids with "-" and runs
 * SendCommandTask off the UI thread. When the returned status equals the default code, saveCommand
 * puts a timestamped entry at the front of settingHistory, trims the list and writes it back to
 * preferences under deviceKey.
 */
package com.privovik.aiday.aboutDevice;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.network.request.SendCommandClient;
import app.util.AppConstants;
import app.util.Logger;
import app.util.AppUtils;

import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;

public class NB_ModelSetting extends AppCompatActivity{
    public TextView titleText;
    public ImageView backButton;
    public Button sendButton,resetButton;
    public TextView settingMsgText;//已发成功命令展示TextView
    public TextView num01Text,num02Text,num03Text,num04Text;//已选中的序号
    public RadioButton gpsRadio,wifiRadio,btRadio,kkRadio;
    public RelativeLayout resultLayout;

    /**
     * A new task is created for each send; onPostExecute reads commandApi, which doInBackground
     * replaces, so these two fields are shared between the UI thread and the task.
     */
    public SendCommandTask sendTask;
    public String tag = "devlog";

    public SharedPreferences preferences;
    public Context context;
    public Dialog loadingDialog;

    public SendCommandModel commandModel;
    public SendCommandClient commandApi;
    /**
     * Rebuilt on every send and holds the full Params string, for example "1,0,1-3-2" for the
     * selection GPS, Bluetooth, WIFI.
     */
    public StringBuilder params;

    /**
     * Ids "1" to "4" in the order the modes were picked. Through the radio listeners each id
     * appears at most once, so the list never holds more than four entries.
     */
    public List<String> selectedItems = new ArrayList<>();
    /**
     * The preferences key for this device's history. It is the device id plus "_", so a missing
     * DeviceID gives "-1_" and all such cases share one history.
     */
    public String deviceKey="";

    // 放置发送成功的命令
    public static LinkedList<String> settingHistory;
    /**
     * Both are cleared and rebuilt from settingHistory. displayText carries "1、" style numbering
     * for the screen, and savedText holds raw newline-separated lines in the form initViews parses
     * back.
     */
    public StringBuilder displayText = new StringBuilder();// 显示
    public StringBuilder savedText = new StringBuilder();// 保存

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_nb_modelsetting);

        preferences = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        context=this;
        commandApi = new SendCommandClient();
        commandModel = new SendCommandModel();
        // A missing id falls back to -1 and missing strings fall back to "", so the model is
        // always filled even if no device was chosen earlier.
        commandModel.DeviceId = preferences.getInt("DeviceID", -1);
        commandModel.DeviceModel = preferences.getString("TypeValue", "");
        commandModel.Token = preferences.getString("Access_Token", "");
        deviceKey = commandModel.DeviceId + "_";
        Logger.logDebug(tag, "DEVICEID_USERID>>>" + deviceKey);
        
        initTitleBar();
        initViews();
    }

    public final void initTitleBar() {
        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleText = (TextView) findViewById(R.id.main_title_textview_left);
        titleText.setVisibility(View.VISIBLE);
        // The title shows the command name saved under "CommandName", or stays empty if it is
        // absent.
        titleText.setText(preferences.getString("CommandName", ""));
    }

    public final void initViews() {
        // settingHistory is static, so it is shared by every instance of this screen. It is reset
        // here on each creation and then refilled from preferences further down.
        settingHistory = new LinkedList<String>(); // 初值化
        loadingDialog = new AppUtils().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        // Not cancelable, so the user cannot leave the dialog while a send is running; it is
        // dismissed only in onPostExecute.
        loadingDialog.setCancelable(false);

        gpsRadio=(RadioButton)findViewById(R.id.id_gps);
        btRadio=(RadioButton)findViewById(R.id.id_bt);
        wifiRadio=(RadioButton)findViewById(R.id.id_wifi);
        kkRadio=(RadioButton)findViewById(R.id.id_KK);
        RadioGroup radioGroup=(RadioGroup)findViewById(R.id.id_RadioGroup);
        settingMsgText=(TextView)findViewById(R.id.tv_setting_msg);
        num01Text=(TextView)findViewById(R.id.tv_num_01);
        num02Text=(TextView)findViewById(R.id.tv_num_02);
        num03Text=(TextView)findViewById(R.id.tv_num_03);
        num04Text=(TextView)findViewById(R.id.tv_num_04);

        resetButton=(Button)findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling setChecked(false) fires the listeners with isChecked false, and they
                // ignore that, so the reset does not add ids back.
                selectedItems.clear();
                gpsRadio.setChecked(false);
                btRadio.setChecked(false);
                wifiRadio.setChecked(false);
                kkRadio.setChecked(false);
                clearResultViews();
            }
        });

        gpsRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a transition to checked counts. In a RadioGroup, clicking the radio that is
                // already checked fires nothing, so picking the same mode twice in a row adds it
                // only once.
                if (isChecked) {
                    // Picking a mode that is already in the list starts a new sequence. For
                    // [1,2,3], choosing GPS clears the list and the four slots, then the list
                    // becomes [1].
                    if (selectedItems.size()>0&&selectedItems.contains("1")) {//最多显示四个已选中
                        if(!selectedItems.isEmpty()){
                            selectedItems.clear();
                        }
                        clearResultViews();
                    }
                    // Appending keeps the pick order, which is both the order shown in slots ①–④
                    // and the order sent to the device.
                    selectedItems.add("1");
                    showSelectedItems();
                }
            }
        });
        wifiRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (selectedItems.size()>0&&selectedItems.contains("2")) {
                        selectedItems.clear();
                        clearResultViews();
                    }
                    selectedItems.add("2");
                    showSelectedItems();
                }
            }
        });
        btRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (selectedItems.size()>0&&selectedItems.contains("3")) {
                        selectedItems.clear();
                        clearResultViews();
                    }
                    selectedItems.add("3");
                    showSelectedItems();
                }
            }
        });
        kkRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (selectedItems.size()>0&&selectedItems.contains("4")) {
                        selectedItems.clear();
                        clearResultViews();
                    }
                    selectedItems.add("4");
                    showSelectedItems();
                }
            }
        });

        sendButton=(Button)findViewById(R.id.btn_sendCmd);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only acts when the stored command code is "NB0D". Any other code
                // leaves the click with no effect.
                String commandCode = preferences.getString("CmdCode", "");
                if(commandCode.equals("NB0D")) {//NB—GPS定位设置
                    StringBuilder sb = new StringBuilder();
                    // Joins the ids with "-" and no trailing dash, so [2,4,1] becomes "2-4-1".
                    // doInBackground then prefixes "1,0," to this string.
                    for (int i=0;i<selectedItems.size();i++){
                        sb.append(selectedItems.get(i));
                        if (i < selectedItems.size()-1) {
                            sb.append("-");
                        }
                    }
                    if(selectedItems.isEmpty()){
                        Toast.makeText(context,getString(R.string.id_toast_title),Toast.LENGTH_SHORT).show();
                    }else {
                        sendTask = new SendCommandTask();
                        // Each send creates a new cached thread pool to run the task. The dialog
                        // is shown right after execute, and onPostExecute dismisses it on the UI
                        // thread.
                        sendTask.executeOnExecutor(Executors.newCachedThreadPool(), sb.toString());
                        loadingDialog.show();
                    }
                }
            }
        });

        /**
         * 加载已发送过的命令的查询结果
         */
        resultLayout = (RelativeLayout) findViewById(R.id.id_relative);
        // The history is stored as one string of newline-separated lines under the per-device key.
        // A missing value gives "", which splits into one blank element, so no entries are added.
        String allContent = preferences.getString(deviceKey, "");

        displayText.delete(0, displayText.length());
        savedText.delete(0, savedText.length());
        settingHistory.clear();
        String[] splitString=allContent.split("\n");
        Logger.logDebug(tag,"1111111111111111111"+splitString.length);
        // Blank lines are skipped, but the number shown uses the line's position in the stored
        // string. Only the last line gets no trailing newline.
        for (int i=0;i<splitString.length;i++){
            if(!splitString[i].trim().isEmpty()){
                settingHistory.add(splitString[i]);
                if(i==splitString.length-1){
                    displayText.append((i + 1) + "、" + splitString[i]);
                }else {
                    displayText.append((i + 1) + "、" + splitString[i]);
                    displayText.append("\n");
                }
            }
        }

        Logger.logDebug(tag, allContent + "loading >>>" + displayText.toString());
        // If no entries were loaded, the result layout keeps the visibility it has in the layout
        // file.
        if (!displayText.toString().isEmpty()) {
            settingMsgText.setText(displayText.toString());
            resultLayout.setVisibility(View.VISIBLE);
        }

        /**
         * 回显上次已选中的四个指令
         */
        String cmdValueKey = preferences.getString("CmdCode", "") + "CmdValue";
        // The key is the command code plus "CmdValue", so it is "NB0DCmdValue" for this screen.
        String savedCmdValue = preferences.getString(cmdValueKey, "");
        if (!savedCmdValue.equals("")) {
            String[] selectedCMD = savedCmdValue.split(",");
            // The stored value must have at least three comma-separated fields, with the
            // dash-joined ids in the third, matching the "1,0,1-3-2" Params layout; "1,0,3-1"
            // restores [3,1].
            String[] selectedIDs = selectedCMD[2].split("-");
            selectedItems.addAll(Arrays.asList(selectedIDs));
            showSelectedItems();
        }else{
            // With no saved selection, all four slots show the "unselected" text. Clearing or
            // reset, by contrast, leaves them blank.
            num01Text.setText("① "+getString(R.string.unSelected));
            num02Text.setText("② "+getString(R.string.unSelected));
            num03Text.setText("③ "+getString(R.string.unSelected));
            num04Text.setText("④ "+getString(R.string.unSelected));
        }
    }

    /**
     * 显示已选中的GPS定位设置
     */
    public void showSelectedItems(){
        // Maps list position 0–3 to slots ①–④ and id 1–4 to a description. Positions past the
        // fourth and ids outside 1–4 are ignored, and an id that is not a number throws
        // NumberFormatException.
        for (int i=0;i<selectedItems.size();i++){
            int item=Integer.parseInt(selectedItems.get(i));
            if(i==0){
                switch (item) {
                    case 1://GPS卫星定位
                        num01Text.setText("① "+getString(R.string.gps_des_str));
                        break;
                    case 2://WIFI定位
                        num01Text.setText("① "+getString(R.string.wifi_des_str));
                        break;
                    case 3://蓝牙信标定位
                        num01Text.setText("① "+getString(R.string.bt_des_str));
                        break;
                    case 4:
                        num01Text.setText("① "+getString(R.string.kk_des_str));
                        break;
                }
            }else if(i==1){
                switch (item) {
                    case 1://GPS卫星定位
                        num02Text.setText("② "+getString(R.string.gps_des_str));
                        break;
                    case 2://WIFI定位
                        num02Text.setText("② "+getString(R.string.wifi_des_str));
                        break;
                    case 3://蓝牙信标定位
                        num02Text.setText("② "+getString(R.string.bt_des_str));
                        break;
                    case 4:
                        num02Text.setText("② "+getString(R.string.kk_des_str));
                        break;
                }
            }else if(i==2){
                switch (item) {
                    case 1://GPS卫星定位
                        num03Text.setText("③ "+getString(R.string.gps_des_str));
                        break;
                    case 2://WIFI定位
                        num03Text.setText("③ "+getString(R.string.wifi_des_str));
                        break;
                    case 3://蓝牙信标定位
                        num03Text.setText("③ "+getString(R.string.bt_des_str));
                        break;
                    case 4:
                        num03Text.setText("③ "+getString(R.string.kk_des_str));
                        break;
                }
            }else if(i==3){
                switch (item) {
                    case 1://GPS卫星定位
                        num04Text.setText("④ "+getString(R.string.gps_des_str));
                        break;
                    case 2://WIFI定位
                        num04Text.setText("④ "+getString(R.string.wifi_des_str));
                        break;
                    case 3://蓝牙信标定位
                        num04Text.setText("④ "+getString(R.string.bt_des_str));
                        break;
                    case 4:
                        num04Text.setText("④ "+getString(R.string.kk_des_str));
                        break;
                }
            }
        }
    }

    /**
     * Only blanks the four slot texts and leaves selectedItems alone. Callers clear the list
     * themselves when they need to.
     */
    public void clearResultViews(){
        num01Text.setText("");
        num02Text.setText("");
        num03Text.setText("");
        num04Text.setText("");
    }

    public class SendCommandTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... values) {
            // The command code is fixed to NB0D here, whatever code was stored in preferences. The
            // send button only starts this task for that code anyway.
            commandModel.CmdCode = "NB0D";//备注！！指令代码
            params = new StringBuilder();
            // Params is "1,0," followed by the joined ids, so values[0] "1-2" gives "1,0,1-2".
            params.append("1,0,");
            params.append(values[0]);
            commandModel.Params = params.toString();
            Logger.logDebug(tag, "-----sendCommandModel温度报警阀值设置：--------:" + commandModel.toString());
            // This network call runs on the background thread and returns the raw response, or
            // "NetworkError" when the request fails.
            commandApi = new SendCommandClient();
            return commandApi.fetchSendCommand(commandModel);
        }

        @Override
        public void onPostExecute(String s) {
            // "NetworkError" is the client's marker for a failed request. Any other string means a
            // response arrived and its status code is parsed.
            if (!s.equals("NetworkError")) {
                // This reads the result from the SendCommandClient instance created in doInBackground,
                // not the one created in onCreate.
                int resultCode = commandApi.parseStatusCode();
                // Only the default status code counts as success, and only then is the selection
                // added to the history. The codes 1800, 1801 and 1802 get their own messages, and
                // any other code shows the generic failure text.
                if (resultCode == AppConstants.statusCodeDefault) {
                    saveCommand();
                    Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendSuccess), Toast.LENGTH_LONG).show();
                } else {
                    if (resultCode == AppConstants.statusCode1800) {
                        Toast.makeText(context, context.getResources().getString(R.string.app_State_1800), Toast.LENGTH_SHORT).show();
                    } else if (resultCode == AppConstants.statusCode1801) {
                        Toast.makeText(context, context.getResources().getString(R.string.app_State_1801), Toast.LENGTH_SHORT).show();
                    } else if (resultCode == AppConstants.statusCode1802) {
                        Toast.makeText(context, context.getResources().getString(R.string.app_State_1802), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.OrderSet_SendFailure), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Runs on every path, so the non-cancelable dialog is always closed once the task
            // finishes.
            loadingDialog.dismiss();
        }
    }

    // 保存记录
    public void saveCommand() {
        StringBuilder getSettingCmd = new StringBuilder();//已发成功定位设置的存储指令
        // With an empty selection nothing is saved. Send already refuses an empty list, so this
        // guard matters only if the list is cleared while the task is running.
        if(selectedItems.size()>0){
            for (int i=0;i<selectedItems.size();i++){
                int item=Integer.parseInt(selectedItems.get(i));
                switch (item) {
                    case 1://GPS卫星定位
                        getSettingCmd.append(getString(R.string.gps_des_str));
                        break;
                    case 2://WIFI定位
                        getSettingCmd.append(getString(R.string.wifi_des_str));
                        break;
                    case 3://蓝牙信标定位
                        getSettingCmd.append(getString(R.string.bt_des_str));
                        break;
                    case 4:
                        getSettingCmd.append(getString(R.string.kk_des_str));
                        break;
                }
                if(i<selectedItems.size()-1){
                    getSettingCmd.append("-");
                }
            }
            // 获得当前时间
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // 保存
            String tmp = formatter.format(calendar.getTime()) + ":" + getSettingCmd.toString();
            // The newest entry goes first, so it becomes item 1 on screen and the first line in
            // preferences.
            settingHistory.addFirst(tmp);
            // Reaching nine entries drops the oldest one. Starting from eight or fewer, the
            // history therefore stays at most eight entries long.
            if (settingHistory.size() == 9 && settingHistory.size()>0) {
                settingHistory.remove(settingHistory.size() - 1);
            }

            displayText.delete(0, displayText.length());
            savedText.delete(0, savedText.length());
            // Builds both strings in one pass. Only the last entry has no trailing newline, which
            // keeps the stored string free of a blank line at the end.
            for (int i = 0; i < settingHistory.size(); i++) {
                if (i == settingHistory.size() - 1) {
                    displayText.append((i + 1) + "、" + settingHistory.get(i));
                    savedText.append(settingHistory.get(i));
                } else {
                    displayText.append((i + 1) + "、" + settingHistory.get(i));
                    displayText.append("\n");
                    savedText.append(settingHistory.get(i));
                    savedText.append("\n");
                }
            }
            Logger.logDebug(tag, "getSettingCmd>>>" + savedText.toString());
            SharedPreferences.Editor prefsEditor = getSharedPreferences("globalvariable", Context.MODE_PRIVATE).edit();
            prefsEditor.putString(deviceKey, savedText.toString());
            // commit writes to preferences at once, on the UI thread, before the view is updated,
            // so a reload right after a send sees the new entry.
            prefsEditor.commit();
            settingMsgText.setText(displayText.toString());
            resultLayout.setVisibility(View.VISIBLE);
        }
    }

}
