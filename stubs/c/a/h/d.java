// Stand-in for a chart engine's multiple-series renderer, under the letter name the app uses (library not served by any registry): axes, labels, ranges and the series renderers.
package c.a.h;

import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class d implements Serializable {
    private final List<c_2> mRenderers = new ArrayList<>();
    private final Map<Double, String> mXTextLabels = new TreeMap<>();
    private float mAxisTitleTextSize = 12;
    private float mChartTitleTextSize = 15;
    private float mLabelsTextSize = 10;
    private float mLegendTextSize = 12;
    private float mPointSize = 3;
    private double mXMin = Double.MAX_VALUE;
    private double mXMax = -Double.MAX_VALUE;
    private double mYMin = Double.MAX_VALUE;
    private double mYMax = -Double.MAX_VALUE;
    private Paint.Align mYLabelsAlign = Paint.Align.CENTER;
    private boolean mShowGrid;
    private boolean mShowLegend = true;
    private int mXLabels = 5;
    private int mYLabels = 5;
    private int mXLabelsColor = Color.LTGRAY;
    private int mYLabelsColor = Color.LTGRAY;
    private int mMarginsColor;
    private double mBarSpacing;
    private int[] mMargins = {20, 30, 10, 20};
    private boolean mClickEnabled;
    private double[] mPanLimits;
    private boolean mPanXEnabled = true;
    private boolean mPanYEnabled = true;

    /** Adds a series renderer. */
    public void a(c_2 renderer) { mRenderers.add(renderer); }
    /** The series renderer at the index. */
    public c_2 q(int index) { return mRenderers.get(index); }

    /** Axis title text size. */
    public void N(float size) { mAxisTitleTextSize = size; }
    /** Chart title text size. */
    public void R0(float size) { mChartTitleTextSize = size; }
    /** Axis label text size. */
    public void L(float size) { mLabelsTextSize = size; }
    /** Legend text size. */
    public void O(float size) { mLegendTextSize = size; }
    /** Point size. */
    public void V0(float size) { mPointSize = size; }
    /** X axis minimum. */
    public void Z0(double min) { mXMin = min; }
    /** X axis maximum. */
    public void X0(double max) { mXMax = max; }
    /** Y axis minimum. */
    public void f1(double min) { mYMin = min; }
    /** Y axis maximum. */
    public void d1(double max) { mYMax = max; }
    /** Visible range {xMin, xMax, yMin, yMax}. */
    public void U0(double[] range) { mXMin = range[0]; mXMax = range[1]; mYMin = range[2]; mYMax = range[3]; }
    /** Alignment of the Y labels. */
    public void i1(Paint.Align align) { mYLabelsAlign = align; }
    /** Whether the grid is shown. */
    public void R(boolean show) { mShowGrid = show; }
    /** Whether the legend is shown. */
    public void S(boolean show) { mShowLegend = show; }
    /** Number of numeric X labels (0: only the text labels). */
    public void b1(int count) { mXLabels = count; }
    /** Number of Y labels. */
    public void h1(int count) { mYLabels = count; }
    /** Adds (or replaces) the text label at an x value. */
    public void V(double x, String text) { mXTextLabels.put(x, text); }
    /** X label colour. */
    public void c1(int color) { mXLabelsColor = color; }
    /** Y label colour of a scale. */
    public void k1(int scale, int color) { mYLabelsColor = color; }
    /** Colour around the plot area. */
    public void T0(int color) { mMarginsColor = color; }
    /** Spacing between bars. */
    public void S0(double spacing) { mBarSpacing = spacing; }
    /** Margins {top, left, bottom, right}. */
    public void P(int[] margins) { mMargins = margins; }
    /** Whether the chart takes clicks. */
    public void M(boolean enabled) { mClickEnabled = enabled; }
    /** Pan limits {xMin, xMax, yMin, yMax}. */
    public void m1(double[] limits) { mPanLimits = limits; }
    /** Whether panning is allowed along x and y. */
    public void l1(boolean x, boolean y) { mPanXEnabled = x; mPanYEnabled = y; }

    public int getSeriesRendererCount() { return mRenderers.size(); }
    public double getXAxisMin() { return mXMin; }
    public double getXAxisMax() { return mXMax; }
    public double getYAxisMin() { return mYMin; }
    public double getYAxisMax() { return mYMax; }
    public int getXLabels() { return mXLabels; }
    /** The text label at an x value, or null. */
    public String getXTextLabel(double x) { return mXTextLabels.get(x); }
}
