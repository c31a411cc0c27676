// Part of the Aliyun push SDK stand-in (not served by any registry): the overridable callbacks (no-ops until overridden) shared by MessageReceiver and AliyunMessageIntentService.
package com.alibaba.sdk.android.push;

import android.content.Context;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

interface PushCallbacks {
    default void onMessage(Context context, CPushMessage message) { }

    default void onNotification(Context context, String title, String summary, Map<String, String> extraMap) { }

    default void onNotificationOpened(Context context, String title, String summary, String extraMap) { }

    default void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) { }

    default void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
            int openType, String openActivity, String openUrl) { }

    default void onNotificationRemoved(Context context, String messageId) { }
}
