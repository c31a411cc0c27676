// Stand-in for PullToRefresh's PullToRefreshBase (not served by any registry): a LinearLayout holding the refreshable view, its mode, refresh state and listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permits(Mode direction) {
            return this == BOTH || this == direction;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mScrollingWhileRefreshingEnabled;
    private OnRefreshListener<T> mOnRefreshListener;
    private final ILoadingLayout mLoadingLayoutProxy = new ILoadingLayout() {
        private CharSequence mLastUpdatedLabel;

        @Override
        public void setLastUpdatedLabel(CharSequence label) { mLastUpdatedLabel = label; }

        @Override
        public CharSequence getLastUpdatedLabel() { return mLastUpdatedLabel; }
    };

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() { return mRefreshableView; }

    public final void setMode(Mode mode) {
        mMode = mode;
        if (mode == Mode.PULL_FROM_START || mode == Mode.PULL_FROM_END) mCurrentMode = mode;
    }

    public final Mode getMode() { return mMode; }

    /** The direction of the current (or last) refresh. */
    public final Mode getCurrentMode() { return mCurrentMode; }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) { mOnRefreshListener = listener; }

    public final boolean isRefreshing() { return mRefreshing; }

    public final void onRefreshComplete() { mRefreshing = false; }

    /** Starts a refresh from code (any mode but DISABLED) and calls the listener. */
    public final void setRefreshing() {
        if (mRefreshing || mMode == Mode.DISABLED) return;
        startRefresh(mMode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
    }

    public final boolean isScrollingWhileRefreshingEnabled() { return mScrollingWhileRefreshingEnabled; }

    public void setScrollingWhileRefreshingEnabled(boolean allow) { mScrollingWhileRefreshingEnabled = allow; }

    public final ILoadingLayout getLoadingLayoutProxy() { return mLoadingLayoutProxy; }

    /**
     * Test hook standing for a user's pull: direction is PULL_FROM_START (pull down) or PULL_FROM_END
     * (pull up). When the mode allows that direction and no refresh is running, sets the current
     * mode, enters the refreshing state and calls the listener; returns whether it did.
     */
    public final boolean pullToRefresh(Mode direction) {
        if (mRefreshing || !mMode.permits(direction)) return false;
        startRefresh(direction);
        return true;
    }

    private void startRefresh(Mode direction) {
        mCurrentMode = direction;
        mRefreshing = true;
        if (mOnRefreshListener != null) mOnRefreshListener.onRefresh(this);
    }
}
