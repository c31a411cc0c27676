// Stand-in for the Aliyun push SDK's MiPushRegister (not served by any registry): a no-op channel register that records it was called.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {
    private static boolean sRegistered;

    public static void register(Context context, String appId, String appKey) { sRegistered = true; }

    /** Whether register was called. */
    public static boolean isRegistered() { return sRegistered; }
}
