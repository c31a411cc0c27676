// Stand-in for PullToRefresh's ILoadingLayout (not served by any registry): the texts of the pull header/footer.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    /** The last label set (stand-in addition, for tests). */
    CharSequence getLastUpdatedLabel();
}
