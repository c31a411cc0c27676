// Stand-in for the Aliyun push SDK's CPushMessage (not served by any registry): a pushed (non-notification) message.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
    private final String mTitle;
    private final String mContent;

    public CPushMessage(String title, String content) {
        mTitle = title;
        mContent = content;
    }

    public String getTitle() { return mTitle; }
    public String getContent() { return mContent; }
}
