// Stand-in for the Aliyun feedback SDK's ErrorCode (not served by any registry): why a feedback call failed.
package com.alibaba.sdk.android.feedback.util;

public enum ErrorCode {
    NOT_INIT, NETWORK_ERROR, UNKNOWN
}
