/*
 * Shows the signed-in user's avatar, nickname and IMEI from shared preferences, together with a QR
 * code for an app download link that carries that IMEI. initViews stores the context and
 * preferences and then calls setupViews, which binds the views and has showQrCode draw the code
 * with the HMS scan kit. The share button is hidden when the map provider is Google.
 */
package com.privovik.aiday.aboutDevice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.AppConstants;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;
import com.privovik.custom.CircularImage;

import net.tsz.afinal.FinalBitmap;

public class QRcodeActivity extends BaseActivity {	
	public SharedPreferences prefs;
	public ImageView		backButton;
	public TextView		titleText;
	public CircularImage   avatarImage;//图标
	public TextView		nameText;//姓名
	public TextView		imeiText;
	public FinalBitmap     imageLoader;	
	public ImageView qrCodeImage;
	public Button shareButton;
	public Context appContext;
	public Bitmap qrBitmap;

	/**
	 * Width and height in pixels of the generated QR bitmap.
	 */
	public int qrWidth = 512;
	public int qrHeight = 512;
	
	@Override
	public void initViews() {
		appContext=this;
		prefs = getSharedPreferences("globalvariable", MODE_PRIVATE);
		setupViews();
	}
	
	public void showQrCode(String content) {
		try {
			// The options give a margin of one module, with black modules on a white background.
			HmsBuildBitmapOption options = new HmsBuildBitmapOption.Creator()
					.setBitmapMargin(1).setBitmapColor(Color.BLACK).setBitmapBackgroundColor(Color.WHITE).create();
			
			// Encodes the content as a QR code and keeps the bitmap in qrBitmap. When the kit
			// throws WriterException, a toast is shown and the image is left unchanged.
			qrBitmap = ScanUtil.buildBitmap(content, HmsScanBase.QRCODE_SCAN_TYPE, qrWidth,
					qrHeight, options);
			qrCodeImage.setImageBitmap(qrBitmap);
		} catch (WriterException e) {
			Toast.makeText(this, "Parameter Error!", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void setupViews() {
		imageLoader=FinalBitmap.create(appContext);
		// The default head image is shown both while the avatar loads and when loading fails.
		imageLoader.configLoadingImage(R.drawable.app_defult_headimage);
		imageLoader.configLoadfailImage(R.drawable.app_defult_headimage);
		LinearLayout titleLinearLayout=(LinearLayout)findViewById(R.id.Title_RelativeLayout);
		LinearLayout topLinearLayout=(LinearLayout)findViewById(R.id.Top_LinearLayout);
		backButton=(ImageView)findViewById(R.id.main_title_button_left);
		backButton.setImageResource(R.drawable.app_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleText=(TextView)findViewById(R.id.main_title_textview_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(appContext.getResources().getString(R.string.QRcode_Title));
		
		avatarImage=(CircularImage)findViewById(R.id.HeadImage_ImageView);
		imageLoader.display(avatarImage, prefs.getString("HeadImage", ""));
		
		nameText=(TextView)findViewById(R.id.Name_TextView);
		nameText.setText(prefs.getString("NickName", ""));
		
		imeiText=(TextView)findViewById(R.id.ID_TextView);
		imeiText.setText("IMEI："+prefs.getString("IMEI", ""));
		
		TextView tipsText=(TextView)findViewById(R.id.Tips_TextView);
		qrCodeImage=(ImageView)findViewById(R.id.QRcode_ImageView);
		// The content is the stored download URL with "?IMEI=" and the stored IMEI appended. For
		// example, "u" and "123" give "u?IMEI=123".
		showQrCode(prefs.getString("AppDownloadURL", "")+"?IMEI="+prefs.getString("IMEI", ""));
		shareButton=(Button)findViewById(R.id.Share_Button);
		// The comparison ignores case, so any casing of "Google" hides the button.
		if(AppConstants.mapProvider.equalsIgnoreCase("Google")){
			shareButton.setVisibility(View.GONE);
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.qr_code_view;
	}

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
