/*
 * Settings menu screen with a title bar back button and two rows. Tapping the notification-center
 * row opens NotificationCenterActivity through AppUtils.openActivity. The version-checking row has
 * a click listener with no action.
 */
package com.privovik.aiday.unuse;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;

import com.privovik.aiday.R;
import com.privovik.aiday.myaccount.NotificationCenterActivity;
import com.privovik.custom.SwipeBackActivity;

public class SystemSettingActivity extends SwipeBackActivity {
	
    public Context appContext;
    public ImageView backButton;
    public TextView titleText;
	public LinearLayout versionCheckingLayout,notificationCenterLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unuser_systemsetting_view);
		
		// Must be set before initViews, which uses appContext for the title string and to open the
		// notification screen.
		appContext = this;
		
		initViews();
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Declared final, so subclasses cannot override the view setup.
	 */
	public final void initViews(){
		backButton = (ImageView) this.findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Title text comes from a string resource so it follows the device locale.
		titleText=(TextView) this.findViewById(R.id.main_title_textview_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(appContext.getResources().getString(R.string.SystemSettingActivity_Title));
		
		notificationCenterLayout = (LinearLayout)findViewById(R.id.Notification_Center_LinearLayout);
		notificationCenterLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the notification center on top of this screen, which stays open beneath
				// it.
				AppUtils.openActivity(appContext, NotificationCenterActivity.class);
			}
		});
		
		versionCheckingLayout = (LinearLayout)findViewById(R.id.Version_Checking_LinearLayout);
		versionCheckingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
	}

}
