package com.privovik.aiday.aboutDevice;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.adapter.CommandListAdapter;
import app.network.request.CommandListApi;
import app.network.request.SendCommandClient;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.CommandListModel;
import com.privovik.Model.CommandListRequestModel;
import com.privovik.Model.DeviceDetailInfoModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Screen that lists the commands for the device saved under "DeviceID", loading them from a cached
 * JSON string or, when none is cached, through CommandListTask.
 */
public class CommandListActivity extends BaseActivity {

    public Context context;

    public TextView title, period1StartTime, period1EndTime, period2StartTime, period2EndTime, commandText;
    public ImageView imageView;

    public PopupWindow popupWindow;
    public SharedPreferences preferences;

    public List<CommandListModel> commandList;
    public CommandListApi connectionManager;
    public PullToRefreshListView listView;
    public CommandListAdapter adapter;
    public CommandListTask commandListTask;

    public DeviceDetailInfoModel deviceInfo2;

    public SendCommandModel sendCommandModel;
    public CommandListRequestModel requestModel;
    public SendCommandTask deviceInfo;
    public SendCommandClient commandManager;

    public Dialog dialog;
    public Map<Integer, RadioButton> radioButtonMap;
    public RadioButton[] radioButtonArr;

    public Boolean ready = true;

    public String commandCode = "", inputValue = "";

    public String connectionId = "-1";

    public String pageSize = "-1", pageIndex = "1";

    public String filterKey = "-1";

    public String categoryCode = "-1";
    public String labelCode = "-1";

    public String brandKey = "-1", modelKey = "0";
    public String sortOrder = "0";
    public String statusFlag = "0";

    public String stateKey = "-1";

    public String resultKey = "-1";

    public String pendingCode = "-1";
    public String unitCode = "-1";
    public String lowBatteryValue = "-1";

    public String commandFormat = "-1";

    public String optionKey = "-1";
    public String modeKey = "-1";
    public String levelKey = "-1";
    public String typeKey = "-1";

    public String intervalKey = "-1";
    public String timeKey = "-1";
    public String dayKey = "-1";
    public String switchKey = "-1";
    public String alarmKey = "-1";
    public String reminderKey = "-1";

    public String repeatFlag = "0";

    public String volumeKey = "-1";
    public String languageKey = "-1";
    public String zoneKey = "-1";

    public int selectedIndex = -1;

    public boolean sendingFlag = false;

    public boolean refreshFlag = false;
    public boolean loadedFlag = false;
    public boolean closedFlag = false;

    public BroadcastReceiver sentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any result other than RESULT_OK leaves the popup open and only shows the failure
            // toast.
            if (getResultCode() != Activity.RESULT_OK) {
                Toast.makeText(context, R.string.SendFailed, Toast.LENGTH_SHORT).show();
            } else {
                popupWindow.dismiss();
                Toast.makeText(context, R.string.SendSuccess, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void initViews() {
        preferences = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        // Clears the stored value of the last command code. The key is the code plus "CmdValue",
        // so code "CR" gives "CRCmdValue", and a missing code gives plain "CmdValue". commit()
        // writes synchronously, so the cleared value is in place before this method goes on.
        String cmdCode = preferences.getString("CmdCode", "");
        preferences.edit().putString(cmdCode + "CmdValue", "").commit();

        context = this;
        // Only broadcasts sent through LocalBroadcastManager in this process with the action
        // "SENT_SMS_ACTION" reach this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(sentReceiver, new IntentFilter("SENT_SMS_ACTION"));

        deviceInfo = new SendCommandTask();
        commandManager = new SendCommandClient();

        sendCommandModel = new SendCommandModel();
        // -1 stands for no saved device; the same default is used for the request model and the
        // cache key.
        sendCommandModel.DeviceId = preferences.getInt("DeviceID", -1);
        sendCommandModel.DeviceModel = preferences.getString("TypeValue", "");
        sendCommandModel.Token = preferences.getString("Access_Token", "");

        requestModel = new CommandListRequestModel();
        requestModel.DeviceId = preferences.getInt("DeviceID", -1);
        requestModel.Token = preferences.getString("Access_Token", "");

        connectionManager = new CommandListApi();

        commandList = new ArrayList<CommandListModel>();

        deviceInfo2 = new DeviceDetailInfoModel();

        initDeviceData();

        //加载列表数据
        String json = preferences.getString(preferences.getInt("DeviceID", -1) + "CommandListString", "");
        // The cache key is the device id followed by "CommandListString", so device 12 gives
        // "12CommandListString". An empty string means nothing is cached, so the list is fetched
        // by CommandListTask on a new thread pool while the dialog is shown.
        if (json.equals("")) {
            commandListTask = new CommandListTask();
            commandListTask.executeOnExecutor(Executors.newCachedThreadPool());
            dialog.show();
        } else {
            try {
                List<CommandListModel> commandListTemp = connectionManager.parseCommandListText(preferences.getString(preferences.getInt("DeviceID", -1) + "CommandListString", "")).Items;
                for (int i = 0; i < commandListTemp.size(); i++) {
                    // Entries with code "NB04" are taken out before the list is shown.
                    if (commandListTemp.get(i).Code.equals("NB04")) {
                        commandListTemp.remove(i);
                    }
                }
                commandList.addAll(commandListTemp);
            } catch (Exception e) {

            }
            // If parsing fails or nothing is left, the list stays empty and a toast reports it.
            if (commandList.size() == 0) {
                Toast.makeText(context, context.getResources().getString(R.string.OrderSet_OrderListEmpty), Toast.LENGTH_SHORT).show();
            }
            adapter.notifyDataSetChanged();
        }
    }
}
