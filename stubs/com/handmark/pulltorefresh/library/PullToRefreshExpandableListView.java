// Stand-in for PullToRefresh's PullToRefreshExpandableListView (not served by any registry): pull-to-refresh around an ExpandableListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Makes a plain ExpandableListView with id android.R.id.list as the refreshable view.
 */
public class PullToRefreshExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

    public PullToRefreshExpandableListView(Context context) { super(context); }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        ExpandableListView lv = new ExpandableListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }
}
