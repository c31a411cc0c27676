/*
 * Asks the server whether a newer build of this app exists and records the answer. The
 * IntentService calls checkVersion on its worker thread, so the blocking request stays off the
 * main thread. The installed version name is turned into a digit string and sent as JSON. A zero
 * "State" is stored under "EIT". Any other state is stored too, along with the download link and
 * description, and both are sent in a local broadcast for in-app receivers.
 */
package com.privovik.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.util.ApiRequest;
import app.util.Logger;
import app.util.PreferenceUtil;

import com.google.gson.Gson;
import com.privovik.Model.AppInfoModel;
import com.privovik.aiday.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 檢查新版本
 **/
public class CheckDataToService extends IntentService {
    /**
     * Also passed to the superclass constructor, where it names the worker thread.
     */
    public static final String TAG = CheckDataToService.class.getSimpleName();
    public Context context;
    public Gson gson=new Gson();

    public CheckDataToService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before any onHandleIntent, so checkVersion can rely on this context for
        // preferences and the broadcast.
        context=getApplicationContext();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        checkVersion();
    }

    public final void checkVersion(){
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo=null;

        try {
            packageInfo = pm.getPackageInfo(getPackageName(), 0); } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version=packageInfo.versionName;

        String appNameOnServer=getString(R.string.app_name_on_service);

        // The dot is escaped because split takes a regex; an unescaped "." would match every
        // character.
        String[] versionSplit = version.split("\\.");
        Logger.logDebug(TAG,appNameOnServer);
        StringBuilder version_str = new StringBuilder();

        // Joins the parts without separators, so versionName "1.2.3" is sent as version number
        // "123".
        for (String split : versionSplit) {
            version_str.append(split);
            Logger.logDebug(TAG, split);
        }

        AppInfoModel appInfoModel=new AppInfoModel();
        appInfoModel.setVersionNo(version_str.toString());
        appInfoModel.setAppSystem(1);
        appInfoModel.setAppId("1");
        ApiRequest apiRequest=new ApiRequest("APPInfo/CheckAppVersion",gson.toJson(appInfoModel));
        // The response string is parsed below; a JSONException there is only printed, leaving the
        // preferences unchanged.
        String result=apiRequest.send();

        try {
            JSONObject jsonObject=new JSONObject(result);
            int state=jsonObject.getInt("State");
            // 0:不需要更新，其他:有新版本
            if (state==0){
                PreferenceUtil.getInstance().saveString(context,"EIT","0");
            }else {
                PreferenceUtil.getInstance().saveString(context,"EIT",String.valueOf(state));
                String apkUrl = jsonObject.getJSONObject("results").getString("apk");
                String desc = jsonObject.getJSONObject("results").getString("desc");
                // Stored as one comma-joined string, e.g. "<apkUrl>,<desc>", so a reader must
                // split on the first comma.
                PreferenceUtil.getInstance().saveString(context,"newVersionMSG",apkUrl+","+desc);
                Intent intentBroadcast = new Intent();
                intentBroadcast.putExtra("apkUrl",apkUrl);
                intentBroadcast.putExtra("update", desc);
                intentBroadcast.setAction("com.havaNewVersion.broadcast");
                // Sent through LocalBroadcastManager, so only receivers registered in this process
                // for this action see it.
                LocalBroadcastManager.getInstance(context).sendBroadcast(intentBroadcast);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
