// Stand-in for the Aliyun push SDK's PushServiceFactory (not served by any registry): hands out the one CloudPushService.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static final CloudPushService sService = new CloudPushService();
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Whether init ran. */
    public static boolean isInitialized() { return sContext != null; }

    public static CloudPushService getCloudPushService() { return sService; }
}
