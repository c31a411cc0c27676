/*
 * A ViewPager that shields touch interception from two runtime exceptions thrown by the base
 * class. It logs each one under its own message and reports no interception instead of letting it
 * propagate. Only onInterceptTouchEvent is overridden; onTouchEvent is inherited unchanged.
 */
package com.privovik.Model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import app.util.Logger;

public class HackyViewPager extends ViewPager {
    private static final String TAG = "HackyViewPager";

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // The two messages differ, so the log shows which exception type occurred.
            Logger.logError(TAG, "hacky viewpager error1");
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger.logError(TAG, "hacky viewpager error2");
            return false;
        }
    }
}
