// Stand-in for a chart engine's multiple-series data set, under the letter name the app uses (library not served by any registry).
package c.a.g;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class c_2 implements Serializable {
    private final List<d> mSeries = new ArrayList<>();

    /** Adds a series. */
    public synchronized void a(d series) { mSeries.add(series); }

    public synchronized int getSeriesCount() { return mSeries.size(); }
    public synchronized d getSeriesAt(int index) { return mSeries.get(index); }
}
