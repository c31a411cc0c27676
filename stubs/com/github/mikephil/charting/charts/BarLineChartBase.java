// Stand-in for MPAndroidChart's BarLineChartBase (not served by any registry): a chart View holding its data, axes, legend and touch settings.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * Stores data, axes, legend and settings but draws nothing, unlike MPAndroidChart, which renders
 * the chart from them.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mDoubleTapToZoom = true;
    private boolean mDrawGridBackground = false;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private int mMaxVisibleValueCount = 100;
    private float mZoomX = 1f;
    private float mZoomY = 1f;
    private int mAnimateXMillis;

    public BarLineChartBase(Context context) { super(context); }
    public BarLineChartBase(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setData(T data) { mData = data; invalidate(); }
    public T getData() { return mData; }
    public void clear() { mData = null; invalidate(); }

    /** Re-reads the data after its entries changed. */
    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
    }

    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public Legend getLegend() { return mLegend; }
    public Description getDescription() { return mDescription; }

    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
    public boolean isTouchEnabled() { return mTouchEnabled; }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public boolean isDragEnabled() { return mDragEnabled; }
    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }
    public boolean isScaleEnabled() { return mScaleEnabled; }
    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }
    public boolean isPinchZoomEnabled() { return mPinchZoom; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoom = enabled; }
    public boolean isDoubleTapToZoomEnabled() { return mDoubleTapToZoom; }
    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public boolean isDrawGridBackgroundEnabled() { return mDrawGridBackground; }
    public void setGridBackgroundColor(int color) { mGridBackgroundColor = color; }
    public int getGridBackgroundColor() { return mGridBackgroundColor; }
    public void setMaxVisibleValueCount(int count) { mMaxVisibleValueCount = count; }
    public int getMaxVisibleCount() { return mMaxVisibleValueCount; }

    /** Multiplies the current zoom by the given factors (x, y: the zoom centre, in pixels). */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // Only the stored factors change and x, y are ignored, unlike MPAndroidChart, which zooms
        // around that pixel; zoom(2,1,..) then zoom(1.5,1,..) gives getZoomX 3.
        mZoomX *= scaleX;
        mZoomY *= scaleY;
        invalidate();
    }

    /** Drops all zoom, so the whole chart fits the view again. */
    public void fitScreen() {
        mZoomX = 1f;
        mZoomY = 1f;
        invalidate();
    }

    /** Horizontal zoom factor built up by zoom(). */
    public float getZoomX() { return mZoomX; }
    /** Vertical zoom factor built up by zoom(). */
    public float getZoomY() { return mZoomY; }

    /**
     * Records the duration and redraws; no animation runs, unlike MPAndroidChart.
     */
    public void animateX(int durationMillis) { mAnimateXMillis = durationMillis; invalidate(); }
    public int getAnimateXDuration() { return mAnimateXMillis; }
}
