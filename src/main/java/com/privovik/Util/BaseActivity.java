/*
 * Base for the app's activities: onCreate sets the subclass's layout, then lets the subclass bind
 * its views, then registers the activity with the shared AppManager.
 */
package com.privovik.Util;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.core.util.AppManager;

public abstract class BaseActivity extends AppCompatActivity {
    //初始化控件
    public abstract void initViews();

    //获取布局资源
    public abstract int getLayoutId();

    /**
     * 添加Activity到Application
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews runs, because views can only be looked up once
        // the content view exists.
        setContentView(getLayoutId());
        initViews();
        AppManager.getInstance().addActivity(this);
    }


}
