// Stand-in for the Aliyun feedback SDK's feedback screen (not served by any registry): a plain screen with a back button and the default contact.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen only shows a back button and the contact text, with no form to write or send
        // feedback as in the real SDK.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView back = new ImageView(this);
        if (FeedbackAPI.sBackIcon != 0) back.setImageResource(FeedbackAPI.sBackIcon);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });
        root.addView(back, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                FeedbackAPI.sTitleBarHeight > 0 ? FeedbackAPI.sTitleBarHeight : LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView contact = new TextView(this);
        contact.setText(FeedbackAPI.getDefaultUserContactInfo());
        root.addView(contact);
        setContentView(root);
        if (FeedbackAPI.sActivityCallback != null) FeedbackAPI.sActivityCallback.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (Callable<?> c : new ArrayList<>(FeedbackAPI.sLeaveCallbacks)) {
            try {
                c.call();
            } catch (Exception ignored) {
            }
        }
    }
}
