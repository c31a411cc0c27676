/*
 * Shows the selected device's profile (head image, nickname, IMEI) and a menu of entries to other
 * device screens. Ids and the token come from the "globalvariable" SharedPreferences. onCreateView
 * builds both request models from those preferences, wires the click handlers and shows the
 * optional feature rows listed in "HomeFx". It then starts CommandListTask, which caches the
 * device's command list in preferences under the key DeviceID + "CommandListString". Unbinding
 * runs showUnbindDialog, then startUnbind, then UnbindTask, with loadingDialog shown meanwhile;
 * cancelling that dialog cancels the task. onResume refreshes the profile views and blanks the
 * cached command list string.
 */
package com.privovik.aiday.nav;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.network.request.CommandListApi;
import app.network.request.RemoveShareApi;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;
import app.util.StatusBarUtils;

import com.privovik.Model.CommandListRequestModel;
import com.privovik.Model.ShareListModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.CommandListActivity;
import com.privovik.aiday.aboutDevice.DeviceInformationActivity;
import com.privovik.aiday.aboutDevice.DevicesHistoryActivity;
import com.privovik.aiday.aboutDevice.GeoFenceListActivity;
import com.privovik.aiday.aboutDevice.QRcodeActivity;
import com.privovik.aiday.aboutUser.ShareListActivity;
import com.privovik.custom.CircularImage;

import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

public class DevicesFragment extends Fragment {
    /**
     * Set to the host activity in onCreateView; every handler and task uses it for preferences,
     * toasts and launches.
     */
    public Context context;
    public SharedPreferences prefs;
    public TextView centerTitleView;
    public RelativeLayout userInfoLayout;
    public FinalBitmap bitmapLoader;
    public CircularImage headImage;
    public TextView nickNameView;
    public TextView idView;
    public RelativeLayout footprintsLayout, securityZoneLayout, qrCodeLayout,watchSettingsLayout;
    /**
     * These rows are only made visible by showHomeFeatures, when codes 102, 107 or 111 appear in
     * "HomeFx".
     */
    public RelativeLayout featureLayout102,featureLayout107;
    public RelativeLayout guardianListLayout;
    public RelativeLayout featureLayout111;
    public RelativeLayout unbindLayout;


    //用于解绑
    public UnbindTask unbindTask;
    /**
     * Replaced by a new instance on each UnbindTask run; onPostExecute reads the result code from
     * that same instance.
     */
    public RemoveShareApi deviceApi;
    /**
     * Built once in onCreateView, so ids or a token changed later in preferences are not picked up
     * until the view is recreated.
     */
    public ShareListModel shareRequest;
    /**
     * Cancelable; cancelling it cancels the running unbindTask.
     */
    public Dialog loadingDialog;

    //for CommandList
    public CommandListTask commandListTask;
    public CommandListApi commandService;
    public CommandListRequestModel commandRequest;
    /**
     * Recreated on each showUnbindDialog call and dismissed by UnbindTask on success.
     */
    public Dialog unbindDialog;
    public String logTag = "DevicesFragment";

    /**
     * 开始解绑
     */
    public void startUnbind(){
        // A new task is needed per unbind because an AsyncTask instance can execute only once;
        // each call also gets its own cached thread pool instead of the default serial executor.
        unbindTask = new UnbindTask();
        unbindTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度，获取失败时为0
     */
    public final int getStatusBarHeight() {
        // Stays 0 when the reflection lookup below fails, so the bar gets zero height.
        int statusHeight = 0;
        try {
            //从系统资源中获得
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 显示解绑对话框
     */
    public void showUnbindDialog(String strTips){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.Product_Unbind)
                .setMessage(strTips)
                .setNegativeButton(getText(R.string.app_Cancel),
                        new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int id){
                                if (dialog == null) {
                                    return;
                                }
                                dialog.cancel();
                            }
                        })
                .setPositiveButton(getText(R.string.app_Confirm),
                        new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int id){
                                startUnbind();  //开始解绑
                                // The loading dialog is shown only after startUnbind has assigned
                                // unbindTask, so its cancel listener always has a task to cancel.
                                loadingDialog.show();   //显示解绑提示框
                            }
                });
        unbindDialog = builder.create();
        unbindDialog.show();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_devices, container, false);
        context = getActivity();
        initStatusBar(view, R.id.ll_bar);
        prefs = context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        bitmapLoader = FinalBitmap.create(context);

        /**begin_解绑*/
        shareRequest = new ShareListModel();
        // Missing ids default to -1 and a missing token to "", and these values go into the
        // requests as they are.
        shareRequest.DeviceId = prefs.getInt("DeviceID", -1);
        shareRequest.UserId = prefs.getInt("UserID", -1);
        shareRequest.UserGroupId = prefs.getInt("UserGroupId", -1);
        shareRequest.Token = prefs.getString("Access_Token", "");
        deviceApi = new RemoveShareApi();
        commandRequest = new CommandListRequestModel();
        commandRequest.DeviceId = prefs.getInt("DeviceID", -1);
        commandRequest.Token = prefs.getString("Access_Token", "");
        commandService = new CommandListApi();
        loadingDialog = new AppUtils().createLoadingDialog(context,
                context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);//设置进度条能不能取消，true表示可以取消，false表示不能取消
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface dialog){
                // cancel(true) interrupts the background thread; a cancelled AsyncTask skips
                // onPostExecute, so no result toast appears.
                unbindTask.cancel(true);//取消进度条时终止解绑任务
            }
        });
        /**end_解绑*/
        //获取控件布局
        headImage = (CircularImage) view.findViewById(R.id.Head_ImageView);
        nickNameView = (TextView) view.findViewById(R.id.NickName_TextView);
        idView = (TextView) view.findViewById(R.id.ID_TextView);
        TextView battery = (TextView) view.findViewById(R.id.Battery_TextView);
        TextView signal = (TextView) view.findViewById(R.id.Signal_TextView);
        TextView satellite = (TextView) view.findViewById(R.id.Satellite_TextView);
        centerTitleView = (TextView) view.findViewById(R.id.tv_center_title);
        centerTitleView.setVisibility(View.VISIBLE);
        centerTitleView.setText(context.getResources().getString(R.string.Product_Title));
        userInfoLayout = (RelativeLayout) view.findViewById(R.id.UserInfo_RelativeLayout);
        userInfoLayout.setOnClickListener(new View.OnClickListener() {  //设备详情页
            @Override
            public void onClick(View view) {
                prefs.edit().putString("DeviceInformationFormMark","ProductFunction").commit();
                AppUtils.launchActivity(context,DeviceInformationActivity.class);
            }
        });
        footprintsLayout = (RelativeLayout) view.findViewById(R.id.Footprints_RelativeLayout);
        footprintsLayout.setOnClickListener(new View.OnClickListener() {    //足迹
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,DevicesHistoryActivity.class);
                startActivity(intent);
            }
        });
        securityZoneLayout = (RelativeLayout) view.findViewById(R.id.SecurityZone_RelativeLayout);
        securityZoneLayout.setOnClickListener(new View.OnClickListener() {  //安全区域列表，新版设置围栏
            @Override
            public void onClick(View view) {
                // Shared (non-owner) devices get a toast instead of the geofence list; a missing
                // "IsShared" key counts as owned. The watch settings entry below uses the same
                // gate.
                if (prefs.getBoolean("IsShared",false)){
                    Toast.makeText(context, R.string.HomeMainFragment_MasterFunction, Toast.LENGTH_SHORT).show();
                }else{
                    AppUtils.launchActivity(context,GeoFenceListActivity.class);
                }
            }
        });
        qrCodeLayout = (RelativeLayout) view.findViewById(R.id.QRcode_RelativeLayout);
        qrCodeLayout.setOnClickListener(new View.OnClickListener() {    //设备二维码
            @Override
            public void onClick(View view) {
                AppUtils.launchActivity(context, QRcodeActivity.class);
            }
        });
        watchSettingsLayout = (RelativeLayout) view.findViewById(R.id.WatchSettings_RelativeLayout);
        watchSettingsLayout.setOnClickListener(new View.OnClickListener() { //手表设置指令列表
            @Override
            public void onClick(View view) {
                if (prefs.getBoolean("IsShared",false)) {
                    Toast.makeText(context, R.string.HomeMainFragment_MasterFunction, Toast.LENGTH_SHORT).show();
                }else {
                    AppUtils.launchActivity(context, CommandListActivity.class);
                }
            }
        });
        guardianListLayout = (RelativeLayout) view.findViewById(R.id.GuardianList_RelativeLayout);
        guardianListLayout.setOnClickListener(new View.OnClickListener() {  //监护人列表
            @Override
            public void onClick(View view) {
                AppUtils.launchActivity(context, ShareListActivity.class);
            }
        });
        featureLayout102 = (RelativeLayout) view.findViewById(R.id.WeChat_RelativeLayout);
        featureLayout107 = (RelativeLayout) view.findViewById(R.id.Photo_RelativeLayout);
        featureLayout111 = (RelativeLayout) view.findViewById(R.id.TouchMakeFriends_RelativeLayout);
        unbindLayout = (RelativeLayout) view.findViewById(R.id.unbund_RelativeLayout);
        unbindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String stip1= context.getString(R.string.Product_Unbind_Tips1);
                String stip2 = context.getString(R.string.Product_Unbind_Tips2);
                // The nickname is wrapped in quotes between the two tips; for example, nickname
                // Tom gives Tips1 + "Tom" + Tips2, and a missing nickname gives an empty pair of
                // quotes.
                String strtip = stip1 + "\"" + prefs.getString("NickName","")+"\"" + stip2;
                showUnbindDialog(strtip);
            }
        });

        // Must run after the three feature rows are looked up, since it sets their visibility.
        showHomeFeatures();
        //首次进入异步获取控制列表
        commandListTask = new CommandListTask();
        // The command list is fetched once per view creation, not on each resume.
        commandListTask.executeOnExecutor(Executors.newCachedThreadPool());
        return view;
    }
    @Override
    public void onResume() {
        refreshView();
        //清空CommandList
        try {
            // The key is prefixed with the device id, so DeviceID 25 gives "25CommandListString"
            // and a missing id gives "-1CommandListString"; any exception here is ignored.
            prefs.edit().putString(prefs.getInt("DeviceID", -1) + "CommandListString", "").commit();
        }catch(Exception e){

        }
        super.onResume();
    }
    public final void initStatusBar(View view, int barId) {
        // On API 19 (Android 4.4) and later, the placeholder bar is shown and sized to the status
        // bar height so the content starts below it.
        if (Build.VERSION.SDK_INT >= 19) {  //适配Android4.4后的沉浸式导航栏
            LinearLayout barlayout = (LinearLayout) view.findViewById(barId);
            barlayout.setVisibility(View.VISIBLE);
            int statusBarHeight = getStatusBarHeight();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barlayout.getLayoutParams();
            lp.height = statusBarHeight;
            barlayout.setLayoutParams(lp);
            StatusBarUtils.applyStatusBarDark(view.getContext(), false);
        }
    }
    public void showHomeFeatures() {
        //主页控制功能项显示
        String[] strHomeFx = prefs.getString("HomeFx","").split(",");
        if (!prefs.getString("HomeFx", "").equals("")){
            if (strHomeFx.length>3){
                for (int index = 3; index < strHomeFx.length; index ++){
                    switch (Integer.valueOf(strHomeFx[index])){
                        case 102:
                            featureLayout102.setVisibility(View.VISIBLE);
                            break;
                        case 107:
                            featureLayout107.setVisibility(View.VISIBLE);
                            break;
                        case 111:
                            featureLayout111.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }
        //将“CommandList”清空，在每次进入此页面才刷新重新赋值
        prefs.edit().putString(prefs.getInt("DeviceID", -1) + "CommandListString", "").commit();
    }
    public void refreshView(){
        //设置头像
        bitmapLoader.display(headImage, prefs.getString("HeadImage", ""));
        //设置昵称
        String nick_name = prefs.getString("NickName", getText(R.string.deviceinfo_input_nickname).toString());
        Logger.logDebug(logTag, "setView nickName>>>" + nick_name + ",nickName.length():" + nick_name.length());
        if (TextUtils.isEmpty(nick_name)) {
            nick_name = getText(R.string.deviceinfo_input_nickname).toString();
            nickNameView.setText(nick_name);
        } else {
            if (nick_name.length() > 10) {
                // Keeps the first 10 UTF-16 chars, so a 12-char nickname shows 10, and shorter
                // ones are unchanged.
                nick_name = nick_name.substring(0,10);
            }
            nickNameView.setText(nick_name);
        }
        //滚动显示昵称
        nickNameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        //单行显示
        nickNameView.setSingleLine(true);
        // A marquee only scrolls while the TextView is selected, so selecting it starts the
        // scrolling.
        nickNameView.setSelected(true);
        nickNameView.setFocusable(true);
        nickNameView.setFocusableInTouchMode(true);
        //设置IMEI
        if (!prefs.getString("IMEI", "").equals("")) {
            idView.setText("IMEI："+prefs.getString("IMEI", ""));
        }
    }

    /**
     * 创建AsyncTask，解绑设备
     */
    public class UnbindTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... arg0) {
            deviceApi = new RemoveShareApi();
            // The request uses the ids and token captured in shareRequest when the view was
            // created.
            return deviceApi.postRemoveShare(shareRequest);
        }

        @Override
        public void onPostExecute(String result) {
            // "NetworkError" is the API's failure result; only other results have their result
            // code parsed.
            if (!result.equals("NetworkError")) {
                // On success the "isRemoveDevice" flag is set, so the main page reloads its device
                // list, and apply writes it asynchronously.
                if (deviceApi.parseResultCode() == AppConstants.statusCodeDefault) {
                    //删除设备完成后，进入主页面需要更新设备列表
                    prefs.edit()
                            .putBoolean("isRemoveDevice", true)
                            .apply();
                    Toast.makeText(context, context.getResources().getString(R.string.Product_Unbind_Success),
                            Toast.LENGTH_SHORT).show();
                    unbindDialog.dismiss();
                }else{
                    Toast.makeText(context, context.getResources().getString(R.string.app_OperationFailed),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError),
                        Toast.LENGTH_SHORT).show();
            }
            // The loading dialog is dismissed on every outcome: success, failure code or network
            // error.
            loadingDialog.dismiss();
        }
    }

    /**
     * 获取Api返回的CommandList
     */
    public class CommandListTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... arg0) {
            try {
                // Waits 300 ms before sending; an interrupt just ends the wait early.
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            commandService = new CommandListApi();
            return commandService.send(commandRequest);
        }
        @Override
        public void onPostExecute(String result) {
            Logger.logDebug(logTag, "AsyncCommandList result>>>" + result);
            if (!result.equals("NetworkError")) {
                // Both the default status code and code 100 count as success; other codes leave
                // the cache as it is.
                if (commandService.parseResultCode() == AppConstants.statusCodeDefault.intValue()
                        || commandService.parseResultCode() == AppConstants.statusCode100.intValue()) {
                    // commit writes synchronously on the UI thread, so the cached list is stored
                    // before this callback returns.
                    prefs.edit()
                            .putString(prefs.getInt("DeviceID", -1) + "CommandListString", commandService.getResult())//所选设备的控制列表
                            .commit();
                }
            }
        }
    }
}
