/*
 * Base for activities that set up in a fixed order in onCreate: it inflates getLayoutResId, lets
 * the subclass bind views in initViews, sizes the status-bar placeholder given by
 * getStatusBarViewId, and then pushes the activity onto ActivityStack. Because initViews runs
 * after setContentView, findViewById works there. Each onResume checks again whether the
 * navigation bar shows and toggles the id_ishidenav frame to match.
 */
package com.privovik.custom;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.Field;

import app.util.ActivityStack;
import app.util.NavUtils;
import app.util.StatusBarUtils;

import com.privovik.aiday.R;

public abstract class BaseActivity extends AppCompatActivity {
	public FrameLayout navLayout;

	public abstract int getStatusBarViewId();

	public abstract int getLayoutResId();

	public abstract void initViews();

	/**
	 * Reads the framework's internal status_bar_height dimension id by reflection and resolves it
	 * to pixels. Any failure prints the trace and returns 0, which leaves the placeholder
	 * zero-high.
	 */
	public final int getStatusBarHeight() {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			int sbar = getResources().getDimensionPixelSize(x);
			return sbar;
		} catch (Exception e1) {
			e1.printStackTrace();
			return 0;
		}

	}

	/**
	 * 动态设置状态栏高度
	 */
	public final void applyStatusBarHeight(int viewId) {
		// Below API 19 the placeholder keeps whatever visibility and height the layout gave it.
		if (Build.VERSION.SDK_INT >= 19) {
			// The view must be a LinearLayout inside a LinearLayout parent, or one of the casts
			// throws.
			LinearLayout statusBarLayout = (LinearLayout) findViewById(viewId);
			statusBarLayout.setVisibility(View.VISIBLE);
			int stausHeight = getStatusBarHeight();
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarLayout.getLayoutParams();
			layoutParams.height = stausHeight;
			statusBarLayout.setLayoutParams(layoutParams);
			StatusBarUtils.applyStatusBarDark(this, false);
		}
	}

	public void updateNavVisibility()
	{
		boolean navVisible = NavUtils.isNavVisible(this);
		if(navVisible)
		{
			navLayout = findViewById(R.id.id_ishidenav);
			navLayout.setVisibility(View.VISIBLE);
		}else
		{
			navLayout = findViewById(R.id.id_ishidenav);
			navLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置资源
		setContentView(this.getLayoutResId());
		// 初始化控件
		this.initViews();
		// 动态设置状态栏高度
		applyStatusBarHeight(this.getStatusBarViewId());
		// 记录当前activity
		ActivityStack.getInstance().pushActivity(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		updateNavVisibility();
	}

}
