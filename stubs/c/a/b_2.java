// Stand-in for a chart engine's graphical chart View, under the letter name the app uses (library not served by any registry): a View holding its data set and renderer.
package c.a;

import android.content.Context;
import android.view.View;

public class b_2 extends View {
    private final c.a.g.c_2 mDataset;
    private final c.a.h.d mRenderer;
    private int mRepaints;

    public b_2(Context context, c.a.g.c_2 dataset, c.a.h.d renderer) {
        super(context);
        mDataset = dataset;
        mRenderer = renderer;
    }

    /** Redraws the chart (from any thread). */
    public void a() {
        mRepaints++;
        postInvalidate();
    }

    public c.a.g.c_2 getDataset() { return mDataset; }
    public c.a.h.d getRenderer() { return mRenderer; }
    /** How many times a() was called. */
    public int getRepaintCount() { return mRepaints; }
}
