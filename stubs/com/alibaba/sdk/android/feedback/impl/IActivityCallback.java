// Stand-in for the Aliyun feedback SDK's IActivityCallback (not served by any registry): told when the feedback screen is created.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;

public interface IActivityCallback {
    void onCreate(Activity activity);
}
