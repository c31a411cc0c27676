/*
 * Wraps one named SharedPreferences file, opened in private mode through the application instance,
 * and offers string reads and writes.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.privovik.application.SysApplication;

public class PreferenceStore {
    public SharedPreferences prefs;
    public String name;

    public PreferenceStore(String name) {
        // SysApplication's instance must exist before any store is created.
        prefs = SysApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getString(String key, String defValue){
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String text){
        // apply() updates memory at once and writes to disk in the background, so the next
        // getString already sees the new value.
        prefs.edit().putString(key, text).apply();
    }
}
