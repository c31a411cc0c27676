// Stand-in for the Aliyun push SDK's MessageReceiver (not served by any registry): a BroadcastReceiver turning push intents (see PushDelivery) into calls of its overridable methods.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class MessageReceiver extends BroadcastReceiver implements PushCallbacks {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushDelivery.dispatch(context, intent, this);
    }
}
