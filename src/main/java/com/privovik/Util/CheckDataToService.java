/*
 * Checks for an app update in the background. Each handled intent posts the installed version name
 * and a service-name string to the "c/update" endpoint, then parses the JSON reply. The outcome is
 * stored under the preference key "EIT". When the server's version number is greater than the
 * installed one, the download URL and update text are also stored under "newVersionMSG" and
 * broadcast with the action "com.havaNewVersion.broadcast". In every other branch "EIT" is set to
 * "0".
 */
package com.privovik.Util;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.core.util.HttpPost;
import app.core.util.Preferences;

import com.privovik.aiday.R;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckDataToService extends IntentService {
    public static final String TAG= CheckDataToService.class.getSimpleName();
    public Context context;
    public CheckDataToService() {
        super(TAG);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is cached for the preference writes and the broadcast in
        // checkUpdate. onCreate runs before onHandleIntent, so it is set by the time it is used.
        context = this.getApplicationContext();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // IntentService calls this on its worker thread, so the network request in checkUpdate
        // stays off the main thread. The intent's contents are ignored.
        checkUpdate();
    }
    public final void checkUpdate() {
        PackageManager pm = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String postBody_version = packageInfo.versionName;
        String postBody_m_type = this.getString(R.string.app_name_on_service);

        FormBody body = new FormBody.Builder()
                .add("version", postBody_version)
                .add("m_type", postBody_m_type)
                .build();
        HttpPost httpPost = new HttpPost("c/update", body);
        // execute returns the reply body as a string, and the result is read as JSON below.
        String result = httpPost.execute();
        JSONObject jsonObject = null;
        String returnState = null;
        String old_version = null;
        String new_version = null;
        String new_url = null;
        String new_update = null;

        try {
            jsonObject = new JSONObject(result);
            returnState = jsonObject.getString("state");

            // A state of "0" records "0" and stops. Any other state goes on to read the server's
            // version from the "results" object.
            if (returnState.equals("0")) {
                Preferences.getInstance().putString(context, "EIT", "0");
            } else {
                old_version = jsonObject.getJSONObject("results").getString("version");
                old_version = Preferences.getInstance().versionToNumber(old_version);

                new_version = Preferences.getInstance().versionToNumber(postBody_version);
                // Both version strings are turned into numbers by versionToNumber and compared as
                // ints. Only a strictly greater server value counts as an update, so equal
                // versions take the else branch.
                if(Integer.valueOf(old_version) > Integer.valueOf(new_version)){
                    //需要更新的情况
                    Preferences.getInstance().putString(context, "EIT", returnState);
                    new_url = "http://203.0.113.10:8080" + jsonObject.getJSONObject("results").getString("apk");
                    new_update = jsonObject.getJSONObject("results").getString("update");
                    // The URL and the update text are kept as one string joined by a comma.
                    Preferences.getInstance().putString(context, "newVersionMSG", new_url + "," + new_update);
                    Intent _intent = new Intent();
                    _intent.putExtra("apkUrl", new_url);
                    _intent.putExtra("update", new_update);
                    _intent.setAction("com.havaNewVersion.broadcast");
                    context.sendBroadcast(_intent);
                } else {
                    //不需要跟新的情况
                    Preferences.getInstance().putString(context, "EIT", "0");
                }
            }
        } catch (JSONException e) {
            // A malformed reply or a missing key only prints the stack trace. Any preference
            // written before the failure stays as it is.
            e.printStackTrace();
        }
    }
}
