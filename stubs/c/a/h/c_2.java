// Stand-in for a chart engine's simple series renderer, under the letter name the app uses (library not served by any registry): how one series is drawn.
package c.a.h;

import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;

public class c_2 implements Serializable {
    private int mColor = Color.BLUE;
    private boolean mDisplayChartValues;
    private Paint.Align mChartValuesTextAlign = Paint.Align.CENTER;
    private float mChartValuesTextSize = 10;
    private int mDisplayChartValuesDistance = 100;
    private boolean mDisplayBoundingPoints = true;

    /** Series colour. */
    public void p(int color) { mColor = color; }
    /** Whether the values are written at the points. */
    public void q(boolean display) { mDisplayChartValues = display; }
    /** Alignment of the written values. */
    public void m(Paint.Align align) { mChartValuesTextAlign = align; }
    /** Text size of the written values. */
    public void o(float size) { mChartValuesTextSize = size; }
    /** Least distance (px) between written values. */
    public void r(int distance) { mDisplayChartValuesDistance = distance; }
    /** Whether the points at the ends of the visible range are drawn. */
    public void s(boolean display) { mDisplayBoundingPoints = display; }

    public int getColor() { return mColor; }
    public boolean isDisplayChartValues() { return mDisplayChartValues; }
    public Paint.Align getChartValuesTextAlign() { return mChartValuesTextAlign; }
    public float getChartValuesTextSize() { return mChartValuesTextSize; }
}
