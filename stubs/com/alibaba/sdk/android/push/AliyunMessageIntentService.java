// Stand-in for the Aliyun push SDK's AliyunMessageIntentService (not served by any registry): an IntentService turning push intents (see PushDelivery) into calls of its overridable methods.
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class AliyunMessageIntentService extends IntentService implements PushCallbacks {

    public AliyunMessageIntentService() { super("AliyunMessageIntentService"); }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) PushDelivery.dispatch(this, intent, this);
    }
}
