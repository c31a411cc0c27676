/*
 * Read-only screen that shows the service provider's name, phone and info stored under the
 * "SaleService…" keys of the "globalvariable" preferences, each shown as an empty string if
 * absent. The values are read once, in initViews during onCreate. The title bar back button closes
 * the screen.
 */
package com.privovik.aiday.unuse;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;

import com.privovik.aiday.R;
import com.privovik.custom.SwipeBackActivity;

public class ServiceProviderInformationActivity extends SwipeBackActivity {
	
	public SharedPreferences preferences;
    public Context appContext;
    public ImageView backButton;
    public TextView titleText;
    public Dialog loadingDialog;
    public TextView serviceNameText,servicePhoneText,serviceInfoText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up the TextViews by id.
		setContentView(R.layout.unuser_service_provider_information_view);
		
		// Assigned before initViews, which reads resources through appContext.
		appContext = this;
		preferences = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		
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
	
	public void initViews(){
		AppUtils appUtils = new AppUtils();
		// Built with a cancel listener that does nothing.
		loadingDialog = appUtils.createLoadingDialog(appContext, appContext.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {     
            @Override
            public void onCancel(DialogInterface dialog) {
             
            }
                  
        });
		
		// The shared title bar layout hides its left button and title by default, so each screen
		// makes them visible.
		backButton = (ImageView) this.findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		titleText=(TextView) this.findViewById(R.id.main_title_textview_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(appContext.getResources().getString(R.string.ServiceProviderInformation_Title));

		serviceNameText = (TextView)findViewById(R.id.ServiceName_TextView);
		servicePhoneText = (TextView)findViewById(R.id.ServicePhone_TextView);
		serviceInfoText = (TextView)findViewById(R.id.ServiceInfo_TextView);
		
		// Read only at creation, so preference changes made while this screen is open appear only
		// when it is created again.
		serviceNameText.setText(preferences.getString("SaleServiceName", ""));
		servicePhoneText.setText(preferences.getString("SaleServicePhone", ""));
		serviceInfoText.setText(preferences.getString("SaleServiceInfo", ""));
		
	}

}
