// Stand-in for a chart engine's chart factory, under the letter name the app uses (library not served by any registry).
package c.a;

import android.content.Context;

public class a_2 {
    /** A line chart View over the data set and renderer. */
    public static b_2 b(Context context, c.a.g.c_2 dataset, c.a.h.d renderer) {
        return new b_2(context, dataset, renderer);
    }
}
