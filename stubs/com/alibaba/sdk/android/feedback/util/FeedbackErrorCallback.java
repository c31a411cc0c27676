// Stand-in for the Aliyun feedback SDK's FeedbackErrorCallback (not served by any registry): told when a feedback call fails.
package com.alibaba.sdk.android.feedback.util;

import android.content.Context;

public interface FeedbackErrorCallback {
    void onError(Context context, String errorInfo, ErrorCode code);
}
