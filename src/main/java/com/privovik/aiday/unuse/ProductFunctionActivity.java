/*
 * Shows a device's profile (head image, nickname, IMEI, battery, signal and satellite values read
 * from the "globalvariable" shared preferences), offers a menu of rows that open other device
 * screens, and lets the user remove their binding to the device. onCreate builds the request
 * models from the stored DeviceID, UserID, UserGroupId and Access_Token, wires the views, clears
 * the per-device cached command list and starts CommandListTask, which fetches the list again and
 * stores it under DeviceID + "CommandListString". onResume redraws the profile from preferences
 * and clears that cache key again. Unbinding starts from a confirmation AlertDialog or a
 * PopupWindow; both start a fresh UnbindTask and show the loading dialog, and on success the
 * activity closes its dialogs and finishes.
 */
package com.privovik.aiday.unuse;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.CommandListApi;
import app.network.request.RemoveShareApi;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;

import com.privovik.Model.CommandListRequestModel;
import com.privovik.Model.ShareListModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.CommandListActivity;
import com.privovik.aiday.aboutDevice.DeviceInformationActivity;
import com.privovik.aiday.aboutDevice.DevicesHistoryActivity;
import com.privovik.aiday.aboutDevice.ExcdeptionListWhitoutCodeActivity;
import com.privovik.aiday.aboutDevice.GeoFenceListActivity;
import com.privovik.aiday.aboutDevice.PhotoListActivity;
import com.privovik.aiday.aboutDevice.QRcodeActivity;
import com.privovik.aiday.aboutDevice.RecordingIntercomActivity;
import com.privovik.aiday.aboutUser.ShareListActivity;
import com.privovik.custom.CircularImage;
import com.privovik.custom.SwipeBackActivity;

import java.util.concurrent.Executors;

import net.tsz.afinal.FinalBitmap;

/**
 * Every screen value comes from shared preferences, so the profile only changes when
 * refreshProfile runs again, which happens on each onResume.
 */
public class ProductFunctionActivity extends SwipeBackActivity {
    public Context context;
    public ImageView backButton;
    public RelativeLayout userInfoLayout;
    public RelativeLayout footprintsLayout;
    public RelativeLayout securityZoneLayout;
    public RelativeLayout alarmInfoLayout;
    public RelativeLayout qrCodeLayout;
    public RelativeLayout watchSettingsLayout;
    public RelativeLayout serviceInfoLayout;
    public RelativeLayout weChatLayout;
    public RelativeLayout healthLayout;
    public RelativeLayout photoLayout;
    public RelativeLayout guardianLayout;
    public RelativeLayout touchFriendsLayout;
    public RelativeLayout unbindLayout;
    public Button unbindButton;
    public SharedPreferences prefs;
    public FinalBitmap imageLoader;
    public CircularImage headImage;
    public TextView idView;
    public TextView nickNameView;
    public TextView batteryView;
    public TextView signalView;
    public TextView satelliteView;
    /**
     * Tag passed to Logger for the nickname and command-list debug lines.
     */
    public String logTag = "devuser";
    public Dialog loadingDialog;
    public TextView titleView;
    /**
     * Request body for the unbind call, filled once in onCreate and reused by every UnbindTask
     * run.
     */
    public ShareListModel shareListModel;
    public RemoveShareApi unbindService;
    public Dialog confirmDialog;
    /**
     * Replaced with a new instance before each run, because an AsyncTask can execute only once;
     * the loading dialog's cancel listener cancels whichever instance is current.
     */
    public UnbindTask unbindTask;
    public CommandListApi commandService;
    public CommandListRequestModel commandListRequest;
    public CommandListTask commandListTask;
    /**
     * Set only by showUnbindPopup; stays null if the popup was never opened, which is why
     * UnbindTask checks it before dismissing.
     */
    public PopupWindow  popupWindow;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unuser_product_function_view);
        context = this;
        prefs=context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        imageLoader=FinalBitmap.create(context);
        unbindTask=new UnbindTask();
        shareListModel = new ShareListModel();
        // Missing ids are sent as -1 and a missing token as an empty string; nothing here checks
        // for those defaults before a request is made.
        shareListModel.DeviceId = prefs.getInt("DeviceID",-1);
        shareListModel.UserId = prefs.getInt("UserID",-1);
        shareListModel.UserGroupId = prefs.getInt("UserGroupId", -1);
        shareListModel.Token = prefs.getString("Access_Token", "");
        unbindService = new RemoveShareApi();
        commandListTask = new CommandListTask();
        commandListRequest = new CommandListRequestModel();
        commandListRequest.DeviceId = prefs.getInt("DeviceID",-1);
        commandListRequest.Token = prefs.getString("Access_Token", "");
        commandService = new CommandListApi();
        initViews();
        // Empties the cached command list for this device before the fetch below writes a new one.
        // The key is the numeric DeviceID followed by the suffix, e.g. device 42 gives
        // "42CommandListString", or "-1CommandListString" when no id is stored.
        prefs.edit().putString(prefs.getInt("DeviceID",-1) + "CommandListString", "").commit();
        // Replaces the instance made a few lines above, so only one command-list fetch runs per
        // onCreate.
        commandListTask = new CommandListTask();
        // Each call runs on its own new cached thread pool instead of AsyncTask's default serial
        // executor, so this fetch does not wait behind other AsyncTasks.
        commandListTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void onResume() {
        // onResume also runs right after onCreate, so the cache key is cleared here too. Any later
        // resume, such as returning from a child screen, drops a list the fetch had already
        // stored.
        refreshProfile();
        prefs.edit().putString(prefs.getInt("DeviceID",-1) + "CommandListString", "").commit();
        super.onResume();
    }

    public void initViews(){
        //实例化loadingDialog
        AppUtils util=new AppUtils();
        loadingDialog=util.createLoadingDialog(context,context.getResources().getString(R.string.app_Loding));
        // Cancelling the loading dialog (back key) cancels the current unbind with interruption; a
        // cancelled AsyncTask skips onPostExecute, so no toast or finish happens.
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface arg0) {
                unbindTask.cancel(true);
            }
        });
        headImage=(CircularImage)findViewById(R.id.Head_ImageView);
        nickNameView=(TextView)findViewById(R.id.NickName_TextView);
        idView=(TextView)findViewById(R.id.ID_TextView);
        batteryView=(TextView)findViewById(R.id.Battery_TextView);
        signalView=(TextView)findViewById(R.id.Signal_TextView);
        satelliteView=(TextView)findViewById(R.id.Satellite_TextView);
        backButton=(ImageView)findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        titleView=(TextView)findViewById(R.id.main_title_center);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(context.getResources().getString(R.string.Product_Title));
        //UserInfo
        userInfoLayout=(RelativeLayout)findViewById(R.id.UserInfo_RelativeLayout);
        userInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Records where the information screen was opened from before launching it.
                prefs.edit().putString("DeviceInformationFormMark", "ProductFunction").commit();
                AppUtils.openActivity(context, DeviceInformationActivity.class);
            }
        });
        //Footprints
        footprintsLayout=(RelativeLayout)findViewById(R.id.Footprints_RelativeLayout);
        footprintsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent=new Intent(context, DevicesHistoryActivity.class);
                startActivity(intent);
            }
        });
        securityZoneLayout=(RelativeLayout)findViewById(R.id.SecurityZone_RelativeLayout);
        securityZoneLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Shared (non-owner) users get a toast instead of the geofence list; the same rule
                // guards the watch settings row.
                if(prefs.getBoolean("IsShared", false)){
                    Toast.makeText(context, R.string.HomeMainFragment_MasterFunction, Toast.LENGTH_SHORT).show();
                }else{
                    AppUtils.openActivity(context,GeoFenceListActivity.class);
                }

            }
        });
        alarmInfoLayout=(RelativeLayout)findViewById(R.id.AlarmInformation_RelativeLayout);
        alarmInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                prefs.edit().putString("ExcdeptionListWhitoutCodeFromMark", "DeviceMessage").commit();
                AppUtils.openActivity(context, ExcdeptionListWhitoutCodeActivity.class);
            }
        });
        qrCodeLayout=(RelativeLayout)findViewById(R.id.QRcode_RelativeLayout);
        qrCodeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppUtils.openActivity(context, QRcodeActivity.class);
            }
        });
        watchSettingsLayout=(RelativeLayout)findViewById(R.id.WatchSettings_RelativeLayout);
        watchSettingsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(prefs.getBoolean("IsShared", false)){
                    Toast.makeText(context, R.string.HomeMainFragment_MasterFunction, Toast.LENGTH_SHORT).show();
                }else{
                    AppUtils.openActivity(context,CommandListActivity.class);
                }
            }
        });
        weChatLayout=(RelativeLayout)findViewById(R.id.WeChat_RelativeLayout);
        weChatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clears the stored push IMEI before opening the intercom screen; the photo row
                // does the same.
                prefs.edit().putString("PushIMEI", "").commit();
                AppUtils.openActivity(context, RecordingIntercomActivity.class);
            }
        });
        healthLayout=(RelativeLayout)findViewById(R.id.Health_RelativeLayout);
        healthLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppUtils.openActivity(context, HealthActivity.class);
            }
        });
        photoLayout=(RelativeLayout)findViewById(R.id.Photo_RelativeLayout);
        photoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                prefs.edit().putString("PushIMEI", "").commit();
                AppUtils.openActivity(context, PhotoListActivity.class);
            }
        });
        guardianLayout=(RelativeLayout)findViewById(R.id.GuardianList_RelativeLayout);
        guardianLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppUtils.openActivity(context, ShareListActivity.class);
            }
        });
        serviceInfoLayout=(RelativeLayout)findViewById(R.id.ServiceInformation_RelativeLayout);
        serviceInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppUtils.openActivity(context, ServiceProviderInformationActivity.class);
            }
        });
        // The service row is hidden only when all three sale-service strings are empty; any one
        // non-empty value keeps it visible.
        if (prefs.getString("SaleServiceName","").equals("")&&prefs.getString("SaleServiceInfo","").equals("")&&prefs.getString("SaleServicePhone","").equals("")){
            serviceInfoLayout.setVisibility(View.GONE);
        }
        touchFriendsLayout=(RelativeLayout)findViewById(R.id.TouchMakeFriends_RelativeLayout);
        touchFriendsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppUtils.openActivity(context, TouchMakeFriendActivity.class);
            }
        });
        unbindLayout=(RelativeLayout)findViewById(R.id.unbund_RelativeLayout);
        unbindLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Message is Tips1, the nickname in double quotes, then Tips2; for a nickname Tom
                // it reads Tips1"Tom"Tips2, and an empty nickname gives an empty pair of quotes.
                String unbindContent =context. getString(R.string.Product_Unbind_Tips1)
                        + "\"" + prefs.getString("NickName","")
                        + "\"" + context.getString(R.string.Product_Unbind_Tips2);
                showUnbindConfirm(unbindContent);
            }
        });
        unbindButton=(Button)findViewById(R.id.Unbind_Button);
        unbindButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showUnbindPopup();
            }
        });
        // Entries after the first three of "HomeFx" are feature codes that enable optional entries
        String[] tempArray=prefs.getString("HomeFx", "").split(",");
        if(!prefs.getString("HomeFx", "").equals("")&&tempArray.length>3){
            // Trace: "a,b,c,102,107" splits into five entries; indexes 3 and 4 reveal the intercom
            // and photo rows. Codes other than the four listed leave every row unchanged.
            for(int i=3;i<tempArray.length;i++){
                int fx= Integer.valueOf(tempArray[i]) ;
                switch(fx){
                    case 102:weChatLayout.setVisibility(View.VISIBLE);break;
                    case 103:healthLayout.setVisibility(View.VISIBLE);break;
                    case 107:photoLayout.setVisibility(View.VISIBLE);break;
                    case 111:touchFriendsLayout.setVisibility(View.VISIBLE);break;
                }
            }
        }
    }
    /**
     * Sends the remove-share request on a background thread, then reports the result and closes
     * the screen on success.
     */
    public class UnbindTask extends AsyncTask<String, String, String>{
        private RemoveShareApi taskService;
        @Override
        public String doInBackground(String... params) {
            // onPostExecute reads parseResultCode from this task's own service instance, so it
            // reflects this request's response.
            taskService=new RemoveShareApi();
            // Also publishes the instance to the activity field, so a later task overwrites what
            // unbindService refers to.
            unbindService=taskService;
            return taskService.postRemoveShare(shareListModel);
        }
        @Override
        public void onPostExecute(String result) {
            // "NetworkError" is the transport-failure marker; any other string is treated as a
            // server reply whose status is read through parseResultCode.
            if(!result.equals("NetworkError")){
                // Only statusCodeDefault counts as success; every other code shows the generic
                // failure toast and leaves the screen open.
                if(taskService.parseResultCode()==AppConstants.statusCodeDefault){
                    Toast.makeText(context, context.getResources().getString(R.string.Product_Unbind_Success), Toast.LENGTH_SHORT).show();
                    if(confirmDialog!=null)
                        confirmDialog.dismiss();
                    if(popupWindow!=null)
                        popupWindow.dismiss();
                    finish();
                }
                else{
                    Toast.makeText(context, context.getResources().getString(R.string.app_OperationFailed), Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Runs on every outcome, so the loading dialog never stays up after a reply.
            loadingDialog.dismiss();
        }
    }
    /**
     * Builds a new AlertDialog on each call and keeps it in confirmDialog so UnbindTask can
     * dismiss it on success.
     */
    public void showUnbindConfirm(String content){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.Product_Unbind).setMessage(content)
                .setNegativeButton(getText(R.string.app_Cancel), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(dialog!=null)
                            dialog.cancel();
                    }
                }).setPositiveButton(getText(R.string.app_Confirm), new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A new task per click lets the user confirm again after a failure; each click
                // also gets a new thread pool.
                unbindTask = new UnbindTask();
                unbindTask.executeOnExecutor(Executors.newCachedThreadPool());
                loadingDialog.show();
            }
        });
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    /**
     * Copies cached profile values into the views, replacing empty values with placeholders.
     */
    public void refreshProfile(){
        imageLoader.display(headImage,prefs.getString("HeadImage", ""));
        // The default applies only when the key is absent; a stored empty string still reaches the
        // isEmpty branch below, which sets the same placeholder.
        String nickName = prefs.getString("NickName", getText(R.string.deviceinfo_input_nickname).toString());
        Logger.logDebug(logTag, "setView nickName>>>"+nickName+",nickName.length():"+nickName.length());
        if(TextUtils.isEmpty(nickName)){
            nickName=getText(R.string.deviceinfo_input_nickname).toString();
            nickNameView.setText(nickName);
        }
        else{
            // Names longer than 10 characters are cut to their first 5, e.g. a 12-character name
            // shows 5; names of up to 10 characters show in full.
            if(nickName.length()>10)
                nickName=nickName.substring(0, 5);
            nickNameView.setText(nickName);
        }
        // With no IMEI stored, the ID view keeps whatever text it already had.
        if(!prefs.getString("IMEI", "").equals("")){
            idView.setText("ID:"+prefs.getString("IMEI", ""));
        }
        // The text is set first and overwritten when the value is empty, so a missing battery
        // value shows "0%" rather than "%".
        batteryView.setText(prefs.getString("Battery", "")+"%");
        if(prefs.getString("Battery", "").equals("")){
            batteryView.setText("0%");
        }
        signalView.setText(prefs.getString("Signal", "")+"%");
        if(prefs.getString("Signal", "").equals("")){
            signalView.setText("0%");
        }
        // Satellite shows the raw value with no unit, or "0" when empty.
        satelliteView.setText(""+prefs.getString("Satellite", ""));
        if(prefs.getString("Satellite", "").equals("")){
            satelliteView.setText("0");
        }
    }
    @SuppressLint("WrongConstant")
    public void showUnbindPopup(){
        LayoutInflater layoutInflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View window=layoutInflater.inflate(R.layout.dialog_popuwindow_view,null,true);
        TextView dialogTitle=(TextView)window.findViewById(R.id.DialogTitle_TextView);
        dialogTitle.setVisibility(View.VISIBLE);
        dialogTitle.setText(context.getString(R.string.Product_Unbind_Tips1) + "\"" + prefs.getString("NickName","")
                + "\"" + context.getString(R.string.Product_Unbind_Tips2));
        TextView cancel=(TextView)window.findViewById(R.id.Cancel_TextView);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Uses the field, which at this point refers to the popup being shown, since the
                // field is set before showAtLocation.
                popupWindow.dismiss();
            }
        });
        TextView yes=(TextView)window.findViewById(R.id.Confirm_TextView);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                unbindTask = new UnbindTask();
                unbindTask.executeOnExecutor(Executors.newCachedThreadPool());
                loadingDialog.show();
            }
        });
        // Passing true makes the popup focusable, so it receives key events such as back.
        popupWindow=new PopupWindow(window,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This second call replaces the input mode set on the line above.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Anchored to titleView only to reach its window; Gravity.CENTER with zero offsets centres
        // the popup in that window.
        popupWindow.showAtLocation(titleView, Gravity.CENTER, 0, 0);
        // update() is skipped only on API level 24 (N); every other version calls it after
        // showing.
        if(Build.VERSION.SDK_INT !=Build.VERSION_CODES.N)
        {
            popupWindow.update();
        }
    }
    /**
     * Fetches the device's command list and caches the raw response string in preferences for
     * other screens.
     */
    public class CommandListTask extends AsyncTask<String, Integer, String> {
        @Override
        public String doInBackground(String... params) {
            try {
                // Waits 300 ms before sending; an interruption ends the wait early and the request
                // is still sent.
                Thread.sleep(300);
            } catch (InterruptedException e) {
            }
            // Stored in the shared field, and onPostExecute reads the status from that field.
            commandService = new CommandListApi();
            return commandService.send(commandListRequest);
        }
        @Override
        public void onPostExecute(String result) {
            Logger.logDebug(logTag, "AsyncCommandList result>>>"+result);
            // Both statusCodeDefault and statusCode100 are accepted; on a network error or any
            // other code the cache key stays as the empty string written earlier.
            if(!result.equals("NetworkError")
                    && (commandService.parseResultCode() == AppConstants.statusCodeDefault || commandService.parseResultCode() == AppConstants.statusCode100))
            {
                // Stores the full getResult() string under the same per-device key that onCreate
                // and onResume clear.
                prefs.edit().putString(prefs.getInt("DeviceID",-1) + "CommandListString", commandService.getResult()).commit();
            }
        }
    }
}
