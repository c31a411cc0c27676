// Stand-in for MPAndroidChart's LimitLine (not served by any registry): a marker line at a value of an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * Stores a fixed limit value with its label and line style.
 */
public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    private final float mLimit;
    private String mLabel = "";
    private int mLineColor = Color.rgb(237, 91, 91);
    private float mLineWidth = 2f;
    private float[] mDash;
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit) { mLimit = limit; }

    public LimitLine(float limit, String label) { mLimit = limit; mLabel = label; }

    public float getLimit() { return mLimit; }
    public void setLabel(String label) { mLabel = label; }
    public String getLabel() { return mLabel; }
    public void setLineColor(int color) { mLineColor = color; }
    public int getLineColor() { return mLineColor; }
    /**
     * Stores the width unchanged; MPAndroidChart clamps it to 0.2–12 dp and converts it to pixels.
     */
    public void setLineWidth(float width) { mLineWidth = width; }
    public float getLineWidth() { return mLineWidth; }
    public void enableDashedLine(float lineLength, float spaceLength, float phase) { mDash = new float[] {lineLength, spaceLength, phase}; }
    public void disableDashedLine() { mDash = null; }
    public boolean isDashedLineEnabled() { return mDash != null; }
    public void setLabelPosition(LimitLabelPosition pos) { mLabelPosition = pos; }
    public LimitLabelPosition getLabelPosition() { return mLabelPosition; }
}
