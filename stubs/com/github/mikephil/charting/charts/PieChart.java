// Stand-in for MPAndroidChart's PieChart (not served by any registry): a pie chart View holding its centre text and slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends View {
    private CharSequence mCenterText = "";
    private PieData mData;

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; invalidate(); }
    public CharSequence getCenterText() { return mCenterText; }
    public void setData(PieData data) { mData = data; invalidate(); }
}
