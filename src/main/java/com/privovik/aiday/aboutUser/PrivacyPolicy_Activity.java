/*
 * Shows the privacy policy page in a WebView under a title bar with a back button, as a
 * BaseActivity subclass supplying layout, view setup and status-bar view id. A WebViewClient keeps
 * link clicks inside the view and shows or hides a progress bar. A WebChromeClient feeds that bar
 * the loading percentage. onDestroy tears the WebView down before the activity finishes.
 */
package com.privovik.aiday.aboutUser;

import android.graphics.Bitmap;
import android.view.View;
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

/**
 * 隐私协议类
 * @see  Activity
 * */
public class PrivacyPolicy_Activity extends BaseActivity {
    public WebView webView;
    public TextView titleView;
    public ImageView backButton;
    public ProgressBar progressBar;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_privacy_policy_;
    }

    @Override
    public void onDestroy() {
        // Loads an empty page and clears history to stop activity. It then detaches the view,
        // because a WebView should be removed from its parent before destroy. Nulling the field
        // stops a second teardown.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void initViews() {
        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.main_title_textview_left);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.SystemSettingActivity_privacyPolicy);

        progressBar = (ProgressBar) findViewById(R.id.id_progressbar);

        webView = (WebView)findViewById(R.id.id_webView);
        webView.setVerticalScrollBarEnabled(false);

        WebSettings settings = webView.getSettings();
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(false);
        // No cache, so each opening fetches the page from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is visible while any page loads and hidden once it finishes.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl("http://www.appvendor.example/privacyPolicy.html");

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100, which fits a progress bar with the default
                // maximum.
                progressBar.setProgress(newProgress);
                progressBar.postInvalidate();
            }
        });
    }

    /*
    *  状态栏view id
    * */
    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }
}
