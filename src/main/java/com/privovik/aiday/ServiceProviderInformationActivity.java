/*
 * Shows the service provider's name, phone and description, which are read from the
 * "globalvariable" preferences, under a title bar with a back button. onCreate sets the context
 * and preferences, then initViews builds the views and fills them.
 */
package com.privovik.aiday;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.AppUtils;

import com.privovik.Util.SwipeBackActivity;

public class ServiceProviderInformationActivity extends SwipeBackActivity
{
	private ImageView backButton;				//返回按钮
	private TextView titleText;					//标题显示

	private TextView serviceNameText;           //服务商名称
	private TextView servicePhoneText;          //服务商电话
	private TextView serviceInfoText;        	//服务商信息

	private SharedPreferences prefs;            //存储读取相关信息
	private Dialog loadingDialog;				//加载时的等待框
	private Context context;					//上下文


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_provider_information_view);

		// Both must be set before initViews, which uses them to build the dialog and read the
		// stored text.
		context = this;
		prefs = getSharedPreferences("globalvariable", 0);

		initViews();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}


	/**
	 * 初始化界面控件Item
	 */
	public void initViews()
	{
		AppUtils appUtils = new AppUtils();
		// The dialog can be cancelled, and its cancel listener does nothing.
		loadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
		loadingDialog.setCancelable(true);
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialogInterface)
			{
			}
		});

		backButton = (ImageView) findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Back only closes this screen.
				finish();
			}
		});
		titleText = (TextView) findViewById(R.id.main_title_textview_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(context.getResources().getString(R.string.ServiceProviderInformation_Title));

		serviceNameText = (TextView) findViewById(R.id.ServiceName_TextView);
		servicePhoneText=(TextView)findViewById(R.id.ServicePhone_TextView);
		serviceInfoText = (TextView) findViewById(R.id.ServiceInfo_TextView);
		// Each field shows an empty string when its preference key is absent.
		serviceNameText.setText(prefs.getString("SaleServiceName", ""));
		servicePhoneText.setText(prefs.getString("SaleServicePhone",""));
		serviceInfoText.setText(prefs.getString("SaleServiceInfo", ""));
	}
}
