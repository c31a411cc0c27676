// Stand-in for the Baidu map SDK's Overlay (not served by any registry): something drawn on a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {
    int mZIndex;

    public int getZIndex() { return mZIndex; }

    public void setZIndex(int zIndex) { mZIndex = zIndex; }
}
