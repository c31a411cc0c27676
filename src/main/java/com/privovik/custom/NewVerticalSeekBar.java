/*
 * SeekBar turned upright. It swaps the width and height specs when measuring, rotates the canvas
 * by -90 degrees when drawing, and passes size changes to the superclass with the axes swapped, so
 * the stock horizontal bar renders along the view's height. Touches are handled here rather than
 * by SeekBar: setProgressFromTouch maps the finger's y to progress. After touch steps and every
 * setProgress, the swapped onSizeChanged runs again. Inside a scrolling container, a drag starts
 * only once the finger has moved more than touchSlop.
 */
package com.privovik.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.SeekBar;

/**
 * 垂直的进度条
 */
public class NewVerticalSeekBar extends SeekBar {
    /**
     * Added only for touches inside the padded track; touches beyond either end give exactly 0 or
     * max.
     */
    public float progressOffset;
    public boolean inScrollingContainer = false;
    /**
     * y of the down event, remembered in scrolling containers to measure drag distance against
     * touchSlop.
     */
    public float y;
    public int touchSlop;

    public boolean tracking;// 判断是否正在拖动

    public NewVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 禁止父view拦截touch事件
     */
    public final void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    public boolean isInScrollingContainer() {
        return inScrollingContainer;
    }

    public void startDragging() {
        tracking = true;
    }


    public void stopDragging() {
        tracking = false;
    }


    public final void setProgressFromTouch(MotionEvent ev) {
        float scale;
        float offset = 0.0f;
        // Example: height 200 with padding 10 top and bottom gives available 180. y=10 gives scale
        // 1 (max), y=190 gives 0, and y=100 gives (180-100+10)/180 = 0.5.
        final int available = getHeight() - getPaddingTop() - getPaddingBottom();
        int y = (int) ev.getY();
        if (y > getHeight() - getPaddingBottom())
            scale = 0.0f;
        else if (y < getPaddingTop())
            scale = 1.0f;
        else {
            offset = progressOffset;
            scale = (available - y + getPaddingTop()) / (float) available;
        }
        final int max = getMax();
        float progress = offset + scale * max;
        setProgress((int) progress);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        // After this rotation and shift, drawing x=0 lands at the bottom of the view and x=height
        // at the top, so progress grows upward.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec,
                                          int heightMeasureSpec) {
        // The superclass measures as if the bar were horizontal, and the result is swapped back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isInScrollingContainer()) {
                    y = event.getY();
                } else {
                    setPressed(true);
                    invalidate();
                    startDragging();
                    setProgressFromTouch(event);
                    disallowParentIntercept();
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    setProgressFromTouch(event);
                } else {
                    final float yDiff = Math.abs(event.getY() - y);
                    if (yDiff > touchSlop) {
                        setPressed(true);
                        invalidate();
                        startDragging();
                        setProgressFromTouch(event);
                        disallowParentIntercept();
                    }
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            // A tap that never crossed touchSlop still sets progress at the lift point, through a
            // brief start and stop around setProgressFromTouch.
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    setProgressFromTouch(event);
                    stopDragging();
                    setPressed(false);
                } else {
                    startDragging();
                    setProgressFromTouch(event);
                    stopDragging();
                }
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                invalidate();
                break;
            default:
                break;
        }
        // Consumes every event while enabled, so no touch falls through to views behind the bar.
        return true;
    }

    public void setInScrollingContainer(boolean inScrollingContainer) {
        this.inScrollingContainer = inScrollingContainer;
    }


    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-applies the swapped size to the superclass after each progress change.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
