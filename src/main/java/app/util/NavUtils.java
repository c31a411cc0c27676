package app.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Tells whether the phone shows an on-screen navigation bar.
 */
public class NavUtils {

    public static boolean isNavVisible(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }
}
