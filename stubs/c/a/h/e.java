// Stand-in for a chart engine's XY series renderer, under the letter name the app uses (library not served by any registry): line fill and point style of a series.
package c.a.h;

public class e extends c_2 {
    private boolean mFillBelowLine;
    private int mFillBelowLineColor;
    private boolean mFillPoints;
    private c.a.f.d mPointStyle;
    private float mPointStrokeWidth = 1;

    /** Whether the area below the line is filled. */
    public void y(boolean fill) { mFillBelowLine = fill; }
    /** Colour of the area below the line. */
    public void z(int color) { mFillBelowLineColor = color; }
    /** Whether the points are filled. */
    public void A(boolean fill) { mFillPoints = fill; }
    /** Width of the point outlines. */
    public void B(float width) { mPointStrokeWidth = width; }
    /** Shape of the points. */
    public void C(c.a.f.d style) { mPointStyle = style; }

    public c.a.f.d getPointStyle() { return mPointStyle; }
    public boolean isFillBelowLine() { return mFillBelowLine; }
}
