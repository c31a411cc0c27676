// Stand-in for the Aliyun push SDK's CloudPushService (not served by any registry): records registration, aliases and the push channel, answering each callback with success on the main thread.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class CloudPushService {
    /**
     * A random id made for each process, unlike the real service's device id, which stays the same
     * across launches.
     */
    private final String mDeviceId = UUID.randomUUID().toString().replace("-", "");
    private final Set<String> mAliases = new LinkedHashSet<>();
    private boolean mRegistered;
    private boolean mPushChannelOn;

    public CloudPushService() { }

    public void register(Context context, CommonCallback callback) {
        mRegistered = true;
        succeed(callback, "success");
    }

    public String getDeviceId() { return mDeviceId; }

    public void addAlias(String alias, CommonCallback callback) {
        if (alias != null) mAliases.add(alias);
        succeed(callback, "success");
    }

    /** A null alias removes them all. */
    public void removeAlias(String alias, CommonCallback callback) {
        if (alias == null) mAliases.clear();
        else mAliases.remove(alias);
        succeed(callback, "success");
    }

    public void turnOnPushChannel(CommonCallback callback) {
        mPushChannelOn = true;
        succeed(callback, "success");
    }

    public boolean isRegistered() { return mRegistered; }

    public List<String> getAliases() { return new ArrayList<>(mAliases); }

    public boolean isPushChannelOn() { return mPushChannelOn; }

    /**
     * Every call ends in onSuccess and nothing reaches a server, while the real service can answer
     * with onFailed.
     */
    private void succeed(final CommonCallback callback, final String response) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() { callback.onSuccess(response); }
        });
    }
}
