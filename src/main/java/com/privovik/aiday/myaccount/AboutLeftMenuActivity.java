/*
 * Builds the "about" screen: a back arrow that closes it, a title, a version line and two rows
 * that open the privacy policy and user agreement screens. initViews stores the activity as its
 * own context and then wires every view, and the row click handlers later read that stored context
 * through the static getContext.
 */
package com.privovik.aiday.myaccount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;

import com.privovik.aiday.R;
import com.privovik.aiday.aboutUser.PrivacyPolicy_Activity;
import com.privovik.custom.BaseActivity;

@SuppressLint("HandlerLeak")
public class AboutLeftMenuActivity extends BaseActivity {
	public ImageView backButton;
	public TextView titleTextView;
	public TextView versionTextView;

	public RelativeLayout privacyLayout,userAgreementLayout;
	public Context context;

	/**
	 * Static accessor for the instance's context field; it returns null until initViews has
	 * assigned it.
	 */
	public static Context getContext(AboutLeftMenuActivity instance) {
		return instance.context;
	}
	
	@Override
	public void initViews() {
		// context must be assigned before initContentViews runs, because that method reads resources
		// through it.
		context = this;
		initContentViews();
	}

	public final void initContentViews() {
		backButton = (ImageView) findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTextView = (TextView) findViewById(R.id.main_title_textview_left);
		titleTextView.setVisibility(View.VISIBLE);
		// The title text comes from a string resource read through the stored context.
		titleTextView.setText(context.getResources().getString(R.string.AboutTitleText));
		
		versionTextView=(TextView)findViewById(R.id.version);
		AppUtils appUtils=new AppUtils();
		String version=appUtils.getVersionName(context);
		// The version name is appended directly after the label text with no separator, so any
		// spacing has to be part of the label resource itself.
		versionTextView.setText(getString(R.string.app_Version)+ version);


		// Tapping this row opens the privacy policy screen on top of this one, which stays on the
		// back stack.
		privacyLayout = (RelativeLayout) findViewById(R.id.yinsi_RelativeLayout);
		privacyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				AppUtils.startActivity(getContext(AboutLeftMenuActivity.this), PrivacyPolicy_Activity.class);
			}
		});
		
		userAgreementLayout = (RelativeLayout) findViewById(R.id.user_RelativeLayout);
		userAgreementLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AppUtils.startActivity(getContext(AboutLeftMenuActivity.this), UserAgressment_Activity.class);
			}
		});
		
	}

	@Override
	public int getLayoutResId() {
		// This layout must contain every id looked up in initContentViews, or the calls on the
		// looked-up views will throw NullPointerException.
		return R.layout.about_leftmenu;
	}

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}

	
}
