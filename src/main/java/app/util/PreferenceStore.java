package app.util;

import android.content.SharedPreferences;

import com.privovik.application.SysApplication;

public class PreferenceStore {
    public SharedPreferences prefs;
    public String name;

    public PreferenceStore(String name) {
        // Mode 0 is MODE_PRIVATE. SysApplication's instance must exist before any store is
        // created.
        prefs = SysApplication.getInstance().getSharedPreferences(name, 0);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getString(String key, String defValue){
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String text){
        // apply() writes to disk in the background; later reads through the same prefs see the new
        // value at once.
        prefs.edit().putString(key, text).apply();
    }
}
