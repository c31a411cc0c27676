// Stand-in for WheelView's WheelView (not served by any registry): a plain picker View holding adapter, data and selection; shows the selected row and reports selections.
package com.wx.wheelview.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView<T> extends FrameLayout {

    public enum Skin { Common, Holo, None }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    public static class WheelViewStyle {
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BaseWheelAdapter<T> mAdapter;
    private List<T> mList = new ArrayList<>();
    private int mSelection;
    private int mWheelSize = 3;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private String mExtraText;
    private int mExtraTextColor;
    private int mExtraTextSize;
    private int mExtraMargin;
    private View mRowView;
    private OnWheelItemSelectedListener<T> mListener;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (mListener != null && !mList.isEmpty()) mListener.onItemSelected(mSelection, mList.get(mSelection));
        }
    };

    public WheelView(Context context) { super(context); }
    public WheelView(Context context, AttributeSet attrs) { super(context, attrs); }
    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mAdapter = adapter;
        adapter.setData(mList);
        refresh();
    }

    /** Sets the items; the selection goes back to the first one. */
    public void setWheelData(List<T> list) {
        mList = list != null ? list : new ArrayList<T>();
        mSelection = 0;
        if (mAdapter != null) mAdapter.setData(mList);
        refresh();
    }

    public List<T> getWheelData() { return mList; }

    /** Selects an item; the listener hears of it once the main thread is idle (as when a wheel settles). */
    public void setSelection(int selection) {
        if (selection < 0 || selection >= mList.size()) return;
        mSelection = selection;
        refresh();
    }

    public int getCurrentPosition() { return mSelection; }

    /** The selected item, or null without data. */
    public T getSelectionItem() { return mList.isEmpty() ? null : mList.get(mSelection); }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) { mListener = listener; }

    public void setSkin(Skin skin) { mSkin = skin; }
    public Skin getSkin() { return mSkin; }
    public void setStyle(WheelViewStyle style) { mStyle = style; }
    public WheelViewStyle getStyle() { return mStyle; }
    /** Number of rows the wheel shows. */
    public void setWheelSize(int wheelSize) { mWheelSize = wheelSize; }
    public int getWheelSize() { return mWheelSize; }

    /** Text drawn beside the selected row (a unit), with its colour, size and margin. */
    public void setExtraText(String text, int textColor, int textSize, int margin) {
        mExtraText = text;
        mExtraTextColor = textColor;
        mExtraTextSize = textSize;
        mExtraMargin = margin;
    }

    public String getExtraText() { return mExtraText; }

    /** Shows the selected row (made by the adapter) and schedules the selection report. */
    private void refresh() {
        if (mAdapter != null && !mList.isEmpty()) {
            View row = mAdapter.getView(mSelection, mRowView, this);
            if (row != mRowView) {
                removeAllViews();
                addView(row);
                mRowView = row;
            }
        } else {
            removeAllViews();
            mRowView = null;
        }
        mMainHandler.removeCallbacks(mReport);
        mMainHandler.post(mReport);
    }
}
