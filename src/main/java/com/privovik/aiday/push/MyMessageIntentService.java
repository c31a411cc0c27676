/*
 * Receives the push SDK's message and notification callbacks through its intent service and only
 * writes each one to the log under the "alipush" tag. No callback reads or changes app state, and
 * none of them depends on another or on call order.
 */
package com.privovik.aiday.push;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public class MyMessageIntentService extends AliyunMessageIntentService {

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // Title and content are joined into the log line; string concatenation prints a null value
        // as "null" instead of failing.
        Log.i("alipush","收到一条推送消息 ： " + cPushMessage.getTitle() +
                ", content:" + cPushMessage.getContent());

    }

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // 通知送达时调用
        Log.i("alipush","收到一条推送通知 ： " + title + ", summary:" + summary);

    }

    /**
     * 处理后没有动作
     */
    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        // 处理后没有动作的回调
        Log.i("alipush", "onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);

    }

    /**
     * 通知被打开
     * @param title 通知标题
     * @param summary 通知摘要
     * @param extraMap 额外数据
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.i("alipush", "onNotificationOpened ：  : " + title + " : " + summary + " : " + extraMap);

    }

    /**
     * 应用内打开
     */
    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {

        // The extras map is logged through its toString, alongside the open type, activity and URL
        // the SDK passes in.
        Log.i("alipush", "onNotificationReceivedInApp ：  : " + title + " : " + summary + "  " + extraMap +
                " : " + openType + " : " + openActivity + " : " + openUrl);

    }

    /**
     * 通知删除回调
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        Log.i("alipush", "onNotificationRemoved ： " + messageId);

    }
}
