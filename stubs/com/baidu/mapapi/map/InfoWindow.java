// Stand-in for the Baidu map SDK's InfoWindow (not served by any registry): a view shown above a point of the map.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    private final View mView;
    private final LatLng mPosition;
    private final int mYOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        mView = view;
        mPosition = position;
        mYOffset = yOffset;
    }

    public View getView() { return mView; }
    public LatLng getPosition() { return mPosition; }
    public int getYOffset() { return mYOffset; }
}
