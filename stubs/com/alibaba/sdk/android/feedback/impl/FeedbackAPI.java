// Stand-in for the Aliyun feedback SDK's FeedbackAPI (not served by any registry): keeps the settings it is given and opens the stand-in FeedbackActivity.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.util.ErrorCode;
import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FeedbackAPI {
    static final List<FeedbackErrorCallback> sErrorCallbacks = new ArrayList<>();
    static final List<Callable<?>> sLeaveCallbacks = new ArrayList<>();
    static IActivityCallback sActivityCallback;
    static int sBackIcon;
    static int sTitleBarHeight;
    static int sHistoryTextSize;
    static boolean sTranslucent;
    private static Application sApplication;
    private static String sAppKey;
    private static JSONObject sAppExtInfo;
    private static String sDefaultUserContactInfo;

    /**
     * appSecret is ignored here, while the real SDK needs it together with the key to reach its
     * feedback service.
     */
    public static void init(Application application, String appKey, String appSecret) {
        sApplication = application;
        sAppKey = appKey;
    }

    public static void addErrorCallback(FeedbackErrorCallback callback) { sErrorCallbacks.add(callback); }

    /** Called when the feedback screen is left. */
    public static void addLeaveCallback(Callable<?> callback) { sLeaveCallbacks.add(callback); }

    public static void setActivityCallback(IActivityCallback callback) { sActivityCallback = callback; }
    public static void setAppExtInfo(JSONObject info) { sAppExtInfo = info; }
    public static JSONObject getAppExtInfo() { return sAppExtInfo; }
    public static void setDefaultUserContactInfo(String contact) { sDefaultUserContactInfo = contact; }
    public static String getDefaultUserContactInfo() { return sDefaultUserContactInfo; }
    public static void setTranslucent(boolean translucent) { sTranslucent = translucent; }
    public static void setBackIcon(int resId) { sBackIcon = resId; }
    public static void setHistoryTextSize(int size) { sHistoryTextSize = size; }
    public static void setTitleBarHeight(int height) { sTitleBarHeight = height; }

    /** The app key given to init, or null before init. */
    public static String getAppKey() { return sAppKey; }

    /** Starts FeedbackActivity; before init it tells the error callbacks (NOT_INIT) instead. */
    public static void openFeedbackActivity() {
        if (sApplication == null) {
            for (FeedbackErrorCallback c : new ArrayList<>(sErrorCallbacks)) c.onError(null, "feedback not initialised", ErrorCode.NOT_INIT);
            return;
        }
        // Opens a plain local screen instead of the real SDK's web-based feedback form.
        Intent intent = new Intent(sApplication, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sApplication.startActivity(intent);
    }
}
