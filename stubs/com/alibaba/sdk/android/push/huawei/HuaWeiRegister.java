// Stand-in for the Aliyun push SDK's HuaWeiRegister (not served by any registry): a no-op channel register that records it was called.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public class HuaWeiRegister {
    private static boolean sRegistered;

    public static void register(Application application) { sRegistered = true; }

    /** Whether register was called. */
    public static boolean isRegistered() { return sRegistered; }
}
