// Stand-in for a chart engine's XY series, under the letter name the app uses (library not served by any registry): a titled list of points.
package c.a.g;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class d implements Serializable {
    private final String mTitle;
    private final List<double[]> mPoints = new ArrayList<>();

    public d(String title) { mTitle = title; }

    /** Adds a point (x, y). */
    public synchronized void a(double x, double y) { mPoints.add(new double[] {x, y}); }

    /** Removes every point. */
    public synchronized void b() { mPoints.clear(); }

    public String getTitle() { return mTitle; }
    public synchronized int getItemCount() { return mPoints.size(); }
    public synchronized double getX(int index) { return mPoints.get(index)[0]; }
    public synchronized double getY(int index) { return mPoints.get(index)[1]; }
}
