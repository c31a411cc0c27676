// Stand-in for the Aliyun push SDK's AliyunMessageIntentService (not served by any registry): an IntentService turning push intents (see PushDelivery) into calls of its overridable methods.
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class AliyunMessageIntentService extends IntentService implements PushCallbacks {

    public AliyunMessageIntentService() { super("AliyunMessageIntentService"); }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) PushDelivery.dispatch(this, intent, this);
    }

    @Override
    public void onMessage(Context context, CPushMessage message) { }

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) { }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) { }

    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) { }

    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
            int openType, String openActivity, String openUrl) { }

    @Override
    public void onNotificationRemoved(Context context, String messageId) { }
}
