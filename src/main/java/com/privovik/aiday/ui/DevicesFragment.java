/*
 * Shows the selected device's profile page: avatar, nickname, IMEI and rows that open other
 * screens, with sharing users blocked from the geofence and watch-settings screens. onCreateView
 * builds request models from "globalvariable" preferences, reveals optional rows listed in
 * "HomeFx", blanks the cached command list and starts CommandListTask, which writes the fetched
 * list back under a per-device key. onResume refreshes the profile and blanks that key again. The
 * unbind row opens a confirmation dialog whose confirm button runs UnbindTask behind a cancelable
 * loading dialog.
 */
package com.privovik.aiday.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import core.base.api.CommandListApi;
import core.base.api.UnbindApi;
import core.base.util.ResultCode;
import core.base.util.Logger;
import core.base.util.AppUtils;

import com.privovik.Model.CommandListRequestModel;
import com.privovik.Model.ShareListModel;
import com.privovik.Util.CircularImage;
import com.privovik.aiday.CommandListActivity;
import com.privovik.aiday.DeviceInformationActivity;
import com.privovik.aiday.DevicesHistoryActivity;
import com.privovik.aiday.GeoFenceListActivity;
import com.privovik.aiday.QRcodeActivity;
import com.privovik.aiday.R;
import com.privovik.aiday.ShareListActivity;

import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

public class DevicesFragment extends Fragment {
    public Context context;
    public SharedPreferences preferences;
    public String logTag = "DevicesFragment";

    public UnbindApi unbindApi;
    public ShareListModel unbindRequest;
    public UnbindTask unbindTask;

    public Dialog loadingDialog;
    public Dialog unbindDialog;

    public FinalBitmap imageLoader;
    public CircularImage headImage;
    public TextView nickNameText;
    public TextView idText;

    public CommandListApi commandListApi;
    public CommandListTask commandListTask;
    public CommandListRequestModel commandListRequest;

    //头部
    public TextView titleText;

    //顶部
    public RelativeLayout userInfoLayout;

    public RelativeLayout footprintsLayout;
    public RelativeLayout securityZoneLayout;
    public RelativeLayout qrCodeLayout;
    public RelativeLayout watchSettingsLayout;

    public RelativeLayout homeFeature102Layout;
    public RelativeLayout homeFeature107Layout;
    public RelativeLayout guardianListLayout;
    public RelativeLayout homeFeature111Layout;

    //解绑
    public RelativeLayout unbindLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_devices, container, false);
        context      = getActivity();
        preferences = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        imageLoader = FinalBitmap.create(context);

        unbindTask = new UnbindTask();
        unbindRequest = new ShareListModel();
        // Missing ids default to -1 and a missing token to empty. The values are copied once here,
        // so later preference changes do not reach these request objects until the view is created
        // again.
        unbindRequest.DeviceId  = preferences.getInt("DeviceID", -1);
        unbindRequest.UserId  = preferences.getInt("UserID", -1);
        unbindRequest.UserGroupId  = preferences.getInt("UserGroupId", -1);
        unbindRequest.Token = preferences.getString("Access_Token", "");
        unbindApi = new UnbindApi();

        commandListTask = new CommandListTask();
        commandListRequest = new CommandListRequestModel();
        commandListRequest.DeviceId = preferences.getInt("DeviceID", -1);
        commandListRequest.Token = preferences.getString("Access_Token", "");
        commandListApi = new CommandListApi();

        // The loading dialog is shown only while an unbind request runs.
        loadingDialog = (new AppUtils()).createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The listener reads the unbindTask field at cancel time, and the confirm button
                // stores each new task there before showing this dialog, so cancelling stops the
                // running request. A cancelled AsyncTask skips onPostExecute, so no toast appears
                // and no preference is written.
                unbindTask.cancel(true);
            }
        });

        headImage = (CircularImage) root.findViewById(R.id.Head_ImageView);
        nickNameText = (TextView) root.findViewById(R.id.NickName_TextView);
        idText = (TextView) root.findViewById(R.id.ID_TextView);
        TextView batteryText = (TextView) root.findViewById(R.id.Battery_TextView);
        TextView signalText = (TextView) root.findViewById(R.id.Signal_TextView);
        TextView satelliteText = (TextView) root.findViewById(R.id.Satellite_TextView);
        titleText = (TextView) root.findViewById(R.id.tv_center_title);
        titleText.setVisibility(TextView.VISIBLE);
        titleText.setText(context.getResources().getString(R.string.Product_Title));
        userInfoLayout = (RelativeLayout) root.findViewById(R.id.UserInfo_RelativeLayout);
        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设备信息-选项:产品功能
                preferences.edit().putString("DeviceInformationFormMark", "ProductFunction").commit();
                AppUtils.startActivity(context, DeviceInformationActivity.class);
            }
        });

        footprintsLayout = (RelativeLayout) root.findViewById(R.id.Footprints_RelativeLayout);
        footprintsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DevicesHistoryActivity.class);
                startActivity(intent);
            }
        });

        securityZoneLayout = (RelativeLayout) root.findViewById(R.id.SecurityZone_RelativeLayout);
        securityZoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "IsShared" true means the user only gets a toast and the screen does not open; a
                // missing key counts as false.
                boolean isShared = preferences.getBoolean("IsShared", false);
                if(isShared) {
                    Toast.makeText(context, R.string.HomeMainFragment_MasterFunction, Toast.LENGTH_SHORT).show();
                    return;
                }
                AppUtils.startActivity(context, GeoFenceListActivity.class);
            }
        });

        qrCodeLayout = (RelativeLayout) root.findViewById(R.id.QRcode_RelativeLayout);
        qrCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startActivity(context, QRcodeActivity.class);
            }
        });

        watchSettingsLayout = (RelativeLayout) root.findViewById(R.id.WatchSettings_RelativeLayout);
        watchSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isShared = preferences.getBoolean("IsShared", false);
                if(isShared) {
                    Toast.makeText(context, R.string.HomeMainFragment_MasterFunction, Toast.LENGTH_SHORT).show();
                    return;
                }
                AppUtils.startActivity(context, CommandListActivity.class);
            }
        });

        guardianListLayout = (RelativeLayout) root.findViewById(R.id.GuardianList_RelativeLayout);
        guardianListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.startActivity(context, ShareListActivity.class);
            }
        });

        homeFeature102Layout = (RelativeLayout) root.findViewById(R.id.WeChat_RelativeLayout);
        homeFeature107Layout = (RelativeLayout) root.findViewById(R.id.Photo_RelativeLayout);
        homeFeature111Layout = (RelativeLayout) root.findViewById(R.id.TouchMakeFriends_RelativeLayout);
        unbindLayout = (RelativeLayout) root.findViewById(R.id.unbund_RelativeLayout);
        unbindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = context.getString(R.string.Product_Unbind_Tips1) + "\"" +
                                  preferences.getString("NickName", "") + "\"" +
                                  context.getString(R.string.Product_Unbind_Tips2);
                showUnbindDialog(nickName);
            }
        });

        // "HomeFx" is a comma-separated list. The first three entries are skipped, and each later
        // entry is parsed as an integer: 102, 107 and 111 reveal their rows, and other numbers are
        // ignored. For example "1,2,3,102,111" shows the 102 and 111 rows. A non-numeric entry
        // from the fourth position on makes Integer.valueOf throw NumberFormatException.
        String[] strings = preferences.getString("HomeFx", "").split(",");
        // An empty value splits into a single element, so the length check alone would also skip
        // it.
        if(!preferences.getString("HomeFx", "").equals("")) {
            if(strings.length > 3) {
                for(int stringIndex = 3; stringIndex < strings.length; stringIndex++) {
                    switch (Integer.valueOf(strings[stringIndex])) {
                        case 102:
                            homeFeature102Layout.setVisibility(View.VISIBLE);
                            break;
                        case 107:
                            homeFeature107Layout.setVisibility(View.VISIBLE);
                            break;
                        case 111:
                            homeFeature111Layout.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        //获取手表指令列表
        preferences.edit().putString(preferences.getInt("DeviceID", -1)+"CommandListString", "").commit();
        // The cache key is the device id followed by "CommandListString"; device 25 gives
        // "25CommandListString". A new cached thread pool per call runs the task outside
        // AsyncTask's default serial executor.
        commandListTask = new CommandListTask();
        commandListTask.executeOnExecutor(Executors.newCachedThreadPool());

        return root;
    }

    @Override
    public void onResume() {
        // 设置设备信息
        updateView();
        // The same per-device key is blanked on every resume, and any exception from the edit is
        // ignored.
        try {
            preferences.edit().putString(preferences.getInt("DeviceID", -1)+"CommandListString", "").commit();
        }catch (Exception e) {
        }
        super.onResume();
    }

    public void updateView() {
        // The head image is loaded from the stored "HeadImage" value.
        imageLoader.display(headImage, preferences.getString("HeadImage", ""));
        // The default covers a missing key; an empty stored value is replaced by the same default
        // below. Longer names are cut to their first 10 characters, so a 12-character name shows
        // only 10.
        String nickName = preferences.getString("NickName", getText(R.string.deviceinfo_input_nickname).toString());
        Logger.log(logTag, "setView nickName>>>" + nickName + ",nickName.length():" + nickName.length());
        if (TextUtils.isEmpty(nickName)) {
            nickName = getText(R.string.deviceinfo_input_nickname).toString();
            nickNameText.setText(nickName);
        }else {
            if (nickName.length() > 10) {
                nickName = nickName.substring(0, 10);
            }
            nickNameText.setText(nickName);
        }
        // The IMEI line is set only when a non-empty IMEI is stored; otherwise the label keeps its
        // previous text.
        if(!preferences.getString("IMEI","").equals("")) {
            idText.setText("IMEI："+preferences.getString("IMEI", ""));
        }
    }

    //解绑线程
    public class UnbindTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... params) {
            // A new UnbindApi is made for each run, and onPostExecute reads the result code from
            // this same field.
            unbindApi = new UnbindApi();
            String result = unbindApi.requestUnbind(unbindRequest);
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            // The literal "NetworkError" means the request failed. Otherwise result code 0 is
            // success: "isRemoveDevice" is saved with apply, which writes asynchronously, and the
            // confirmation dialog is closed. Every branch ends by dismissing the loading dialog.
            if(!result.equals("NetworkError")) {
                if (unbindApi.getResultCode() == 0) {
                    preferences.edit().putBoolean("isRemoveDevice", true).apply();
                    //解绑设备成功
                    Toast.makeText(context, context.getResources().getString(R.string.Product_Unbind_Success), Toast.LENGTH_SHORT).show();
                    unbindDialog.dismiss();
                } else {
                    // 解绑设备失败
                    Toast.makeText(context, context.getResources().getString(R.string.app_OperationFailed), Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            loadingDialog.dismiss();
        }
    }

    //同步获取所有命令列表线程
    public class CommandListTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... params) {
            try {
                // The request starts 300 ms later; an interrupt during the sleep is ignored and
                // the request still runs.
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            commandListApi = new CommandListApi();
            String result = commandListApi.requestCommandList(commandListRequest);
            return result;
        }

        @Override
        public void onPostExecute(String result) {
            Logger.log(logTag, "AsyncCommandList result>>>" + result);
            // Only the SUCCESS and ACCEPTED codes store the fetched list. Other codes and network
            // errors leave the key blank, as set earlier in onCreateView.
            if (!result.equals("NetworkError")) {
                if(commandListApi.getResultCode() == ResultCode.SUCCESS.intValue() ||
                        commandListApi.getResultCode() == ResultCode.ACCEPTED.intValue()) {
                    //命令列表获取成功
                    preferences.edit().putString(preferences.getInt("DeviceID", -1)+"CommandListString", commandListApi.getCommandListString()).commit();
                }
            }
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in unbindDialog so UnbindTask can close it
     * after a successful unbind.
     */
    public void showUnbindDialog(String nickName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.Product_Unbind)
                .setMessage(nickName)
                .setNegativeButton(getText(R.string.app_Cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(dialog != null) {
                                    dialog.cancel();
                                }
                            }
                        })
                .setPositiveButton(getText(R.string.app_Confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An AsyncTask instance can run only once, so each confirmation
                                // creates a new task and stores it in the field used by the
                                // loading dialog's cancel listener.
                                unbindTask = new UnbindTask();
                                unbindTask.executeOnExecutor(Executors.newCachedThreadPool());
                                loadingDialog.show();
                            }
                        });
        unbindDialog = builder.create();
        unbindDialog.show();
    }
}
