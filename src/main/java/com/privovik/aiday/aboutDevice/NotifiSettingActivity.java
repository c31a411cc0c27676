/*
 * Shows a fixed web page inside the screen, with a back button and a progress bar. initViews only
 * calls initContentViews, which sets up the title bar, turns off zoom, loads the page and installs
 * two clients. The WebViewClient keeps link navigation in this view and shows or hides the bar as
 * a page starts and finishes, while the WebChromeClient feeds load progress into the bar.
 * onDestroy tears the view down before the activity ends.
 */
package com.privovik.aiday.aboutDevice;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privovik.aiday.R;
import com.privovik.custom.BaseActivity;

public class NotifiSettingActivity extends BaseActivity{
	
	public ImageView mLeftButton;
	public TextView mMiddleText;
	
	public WebView webView;
	public ProgressBar progressBar; // 进度条
	
	/**
	 * @see com.privovik.custom.BaseActivity#initViews()
	 */
	@Override
	public void initViews() {
		initContentViews();
	}
	
	
	public void initContentViews() {
		// 标题栏左侧按钮设置
		mLeftButton = (ImageView) findViewById(R.id.main_title_button_left);
		mLeftButton.setImageResource(R.drawable.app_back);
		mLeftButton.setVisibility(View.VISIBLE);
		mLeftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NotifiSettingActivity.this.finish();
			}

		});

		mMiddleText = (TextView) findViewById(R.id.main_title_textview_left);
		mMiddleText.setVisibility(View.VISIBLE);

		// The title comes from a string resource, not from preferences as on other device screens.
		mMiddleText.setText(R.string.systemnofiti_setting);	
		
		
		progressBar = (ProgressBar) findViewById(R.id.id_progressbar_notifi);
		webView=(WebView) findViewById(R.id.id_webView_notifi);
		//WebView加载web资源
		WebSettings setting=webView.getSettings();
		//工具上隐藏缩放工具
		setting.setDisplayZoomControls(false);
		setting.setSupportZoom(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.loadUrl("http://www.app-host.example/notifi_setting.htm");
		//覆盖webView默认使用第三方或者系统默认浏览器打开网页的行为
		//使用webView加载显示网页
		webView.setWebViewClient(new WebViewClient(){
			  @Override  
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		      
		            // 使用自己的WebView组件来响应Url加载事件，而不是使用默认浏览器器加载页面  
		            view.loadUrl(url);  
		            // 相应完成返回true  
		            return true;  
		        }
			  
			  
			  //当页面开始加载的时候回调
			  @Override
			  public void onPageStarted(WebView view, String url, Bitmap favicon) {
				  super.onPageStarted(view, url, favicon);
				  progressBar.setVisibility(View.VISIBLE);
			  }
			  
			//当页面加载完成的时候回调
			  @Override
			  public void onPageFinished(WebView view, String url) {
				  super.onPageFinished(view, url);
				  progressBar.setVisibility(View.GONE);
			  }
		});
		
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// newProgress runs from 0 to 100 as the page loads, matching the bar's default
				// range.
				progressBar.setProgress(newProgress);//设置进度值
				progressBar.postInvalidate();
			}
		});
	}
	

	/**
	 * 设置界面布局
	 */
	@Override
	public int getLayoutResId() {
		return R.layout.activity_notifi_setting;
	}
	
	
	/**
	 *  重写 webView 销毁方法，防止内存泄露
	 */
	@Override
	public void onDestroy() {
		
		if (webView != null) {
			// Empty HTML replaces the current page before history is cleared. The view is then
			// taken out of its parent before destroy, since a WebView should be detached from the
			// layout before it is destroyed.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			// Clearing the field lets a repeated call skip this block.
			webView = null;
		}
		// The base teardown runs last, after the WebView is gone.
		super.onDestroy();
	}

	@Override
	public int getStatusBarViewId() {
		return R.id.ll_bar;
	}
}
