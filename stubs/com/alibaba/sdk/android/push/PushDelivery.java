// Part of the Aliyun push SDK stand-in (not served by any registry): the intents that carry pushes to the app's MessageReceiver / AliyunMessageIntentService, and a helper so a test can hand a push to the app.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Intents:
 * <ul>
 * <li>{@link #ACTION_RECEIVE} with {@link #EXTRA_TYPE} {@link #TYPE_MESSAGE}: onMessage(title, content = {@link #EXTRA_SUMMARY});</li>
 * <li>{@link #ACTION_RECEIVE} with {@link #EXTRA_TYPE} {@link #TYPE_NOTIFICATION}: onNotification(title, summary, extra map
 *     parsed from the JSON object in {@link #EXTRA_EXTRA_MAP}, null when absent);</li>
 * <li>{@link #ACTION_NOTIFICATION_OPENED}: onNotificationOpened(title, summary, the JSON text), or
 *     onNotificationClickedWithNoAction when {@link #EXTRA_NO_ACTION} is true;</li>
 * <li>{@link #ACTION_NOTIFICATION_REMOVED}: onNotificationRemoved({@link #EXTRA_MESSAGE_ID}).</li>
 * </ul>
 */
public final class PushDelivery {
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_NOTIFICATION = "notification";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SUMMARY = "summary";
    public static final String EXTRA_EXTRA_MAP = "extraMap";
    public static final String EXTRA_NO_ACTION = "noAction";
    public static final String EXTRA_MESSAGE_ID = "messageId";

    private PushDelivery() { }

    public static Intent messageIntent(String title, String content) {
        return new Intent(ACTION_RECEIVE).putExtra(EXTRA_TYPE, TYPE_MESSAGE)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_SUMMARY, content);
    }

    /** extraMap may be null (no extras). */
    public static Intent notificationIntent(String title, String summary, Map<String, String> extraMap) {
        Intent intent = new Intent(ACTION_RECEIVE).putExtra(EXTRA_TYPE, TYPE_NOTIFICATION)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_SUMMARY, summary);
        if (extraMap != null) intent.putExtra(EXTRA_EXTRA_MAP, new JSONObject(extraMap).toString());
        return intent;
    }

    public static Intent openedIntent(String title, String summary, String extraMapJson) {
        return new Intent(ACTION_NOTIFICATION_OPENED).putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_SUMMARY, summary).putExtra(EXTRA_EXTRA_MAP, extraMapJson);
    }

    public static Intent removedIntent(String messageId) {
        return new Intent(ACTION_NOTIFICATION_REMOVED).putExtra(EXTRA_MESSAGE_ID, messageId);
    }

    /** Sends the intent as a broadcast to the app's own receivers (its MessageReceiver). */
    public static void deliver(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    static void dispatch(Context context, Intent intent, PushCallbacks target) {
        String action = intent.getAction();
        String title = intent.getStringExtra(EXTRA_TITLE);
        String summary = intent.getStringExtra(EXTRA_SUMMARY);
        String extras = intent.getStringExtra(EXTRA_EXTRA_MAP);
        if (ACTION_RECEIVE.equals(action)) {
            if (TYPE_MESSAGE.equals(intent.getStringExtra(EXTRA_TYPE))) {
                target.onMessage(context, new CPushMessage(title, summary));
            } else if (TYPE_NOTIFICATION.equals(intent.getStringExtra(EXTRA_TYPE))) {
                target.onNotification(context, title, summary, toMap(extras));
            }
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            if (intent.getBooleanExtra(EXTRA_NO_ACTION, false)) {
                target.onNotificationClickedWithNoAction(context, title, summary, extras);
            } else {
                target.onNotificationOpened(context, title, summary, extras);
            }
        } else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
            target.onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
        }
    }

    private static Map<String, String> toMap(String json) {
        if (json == null) return null;
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject o = new JSONObject(json);
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, o.optString(key));
            }
        } catch (JSONException e) {
            return null;
        }
        return map;
    }
}
