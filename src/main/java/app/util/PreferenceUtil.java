package app.util;

import android.content.Context;

/**
 * Strings kept in the "globalvariable" preferences that every screen shares (for example the
 * update flag "EIT" and "newVersionMSG").
 */
public class PreferenceUtil {
    private static final PreferenceUtil INSTANCE = new PreferenceUtil();

    public static PreferenceUtil getInstance() {
        return INSTANCE;
    }

    /** The stored text, or "" when none is stored. */
    public String getString(Context context, String key) {
        return context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE).getString(key, "");
    }

    public void saveString(Context context, String key, String value) {
        context.getSharedPreferences("globalvariable", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
