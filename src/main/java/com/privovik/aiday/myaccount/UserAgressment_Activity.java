/*
 * Shows the user agreement web page in a WebView under a title bar whose back button closes the
 * activity. Links tapped inside the page open in the same WebView. A progress bar appears when
 * each page starts, follows the load percentage from the chrome client, and is hidden when the
 * page finishes. On destroy the WebView is blanked, detached from its parent and destroyed before
 * the base class teardown runs.
 */
package com.privovik.aiday.myaccount;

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

public class UserAgressment_Activity extends BaseActivity {
    public ImageView backButton;
    public TextView titleView;

    public WebView webView;
    public ProgressBar progressBar;

    /**
     * Id of the status bar placeholder view, handed to BaseActivity.
     */
    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_user_agressment_;
    }

    @Override
    public void initViews() {
        // Layout setup lives in initContentViews, so anything added to initViews before or after that
        // call runs around the full view setup.
        initContentViews();
    }

    public void initContentViews() {
        /*1.app通用bar布局初始化*/
        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to the screen that opened it.
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.main_title_textview_left);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.SystemSettingActivity_user_agressment);

        /*2.自定义布局初始化*/
        progressBar = (ProgressBar) findViewById(R.id.id_progressbar_userAgressment);

        webView = (WebView) findViewById(R.id.id_webView_userAgressment);
        WebSettings webSettings = webView.getSettings();
        // 不支持缩放，也不显示缩放按钮
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        // 不显示垂直滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.loadUrl("http://www.app-vendor.example/userAgreement.html");

        webView.setWebViewClient(new WebViewClient() {
            // 点击网页上的链接，需要重新定位,而不是打开系统自带的浏览器
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading the URL here and returning true marks the navigation as handled, so it
                // stays inside this WebView.
                webView.loadUrl(url);
                return true;
            }

            // webView开始加载页面
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Runs for every page start, including in-page link navigations, so the bar
                // reappears each time onPageFinished has hidden it.
                UserAgressment_Activity.this.progressBar.setVisibility(View.VISIBLE);
            }

            // webView完成页面加载
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                UserAgressment_Activity.this.progressBar.setVisibility(View.GONE);
            }
        });

        // 设置WebChromeClient类
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // postInvalidate requests a redraw and may be called from any thread.
                progressBar.postInvalidate();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loading an empty page first stops the current content, and clearHistory drops the
            // back stack before teardown.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            // The WebView is removed from its parent before destroy, because a WebView should not
            // be destroyed while still attached.
            webView.destroy();
            // Null stops a repeated onDestroy from touching a destroyed view.
            webView = null;
        }
        super.onDestroy();
    }
}
