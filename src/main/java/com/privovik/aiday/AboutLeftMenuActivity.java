/*
 * Shows the about screen: initViews wires a back button that closes the screen, sets the title and
 * a version line, and makes two rows open the privacy policy and user agreement screens through
 * AppUtils.openActivity. onCreate must set the layout and context before initViews, because the
 * view lookups need the layout and several steps read context.
 */
package com.privovik.aiday;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.util.common.AppUtils;

import com.privovik.Util.SwipeBackActivity;

@SuppressLint("HandlerLeak")
public class AboutLeftMenuActivity extends SwipeBackActivity {

    public Context context;

    public ImageView backButton;
    public TextView titleTextView;//头部标题
    public TextView versionTextView;
    public RelativeLayout privacyLayout;//隐私策略
    public RelativeLayout userAgreementLayout;//用户协议
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_leftmenu);
        // Set before initViews, because the title lookup and both row listeners read this field
        // and would hit null without it.
        context = this;
        initViews();
    }
    public final void initViews(){
        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this screen is all the back arrow does; no result is set for the caller.
                finish();
            }
        });
        titleTextView=(TextView)findViewById(R.id.main_title_textview_left);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(context.getResources().getString(R.string.AboutTitleText));
        versionTextView=(TextView)findViewById(R.id.version);
        // The label string and the version name are joined with no separator, so any space between
        // them must come from the label itself.
        versionTextView.setText(getString(R.string.app_Version) + new AppUtils().getVersionName(context));
        privacyLayout=(RelativeLayout)findViewById(R.id.yinsi_RelativeLayout);
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openActivity(context,PrivacyPolicy_Activity.class);
            }
        });
        userAgreementLayout=(RelativeLayout)findViewById(R.id.user_RelativeLayout);
        userAgreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openActivity(context,UserAgressment_Activity.class);
            }
        });
    }
}
