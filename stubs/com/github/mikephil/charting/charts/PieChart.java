// Stand-in for MPAndroidChart's PieChart (not served by any registry): a pie chart View holding its centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PieChart extends View {
    private CharSequence mCenterText = "";

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setCenterText(CharSequence text) { mCenterText = text == null ? "" : text; invalidate(); }
    public CharSequence getCenterText() { return mCenterText; }
}
