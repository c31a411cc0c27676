// Stand-in for the Baidu map SDK's MapView (not served by any registry): a FrameLayout that owns one BaiduMap and shows its info window.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap mMap = new BaiduMap(this);
    private boolean mZoomControlsShown = true;
    private boolean mResumed;
    private boolean mDestroyed;

    public MapView(Context context) { super(context); }
    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }
    public MapView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public BaiduMap getMap() { return mMap; }

    public void showZoomControls(boolean show) { mZoomControlsShown = show; }
    public boolean isZoomControlsShown() { return mZoomControlsShown; }

    public void onResume() { mResumed = true; }
    public void onPause() { mResumed = false; }
    public void onDestroy() { mResumed = false; mDestroyed = true; }
    public boolean isResumed() { return mResumed; }
    public boolean isDestroyed() { return mDestroyed; }
}
