// Stand-in for the Baidu map SDK's SDKInitializer (not served by any registry): records that the SDK was initialised.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Whether initialize ran. */
    public static boolean isInitialized() { return sContext != null; }
}
