// Stand-in for the Baidu map SDK's Marker (not served by any registry): a marker overlay keeping the options it was made from.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private final MarkerOptions mOptions;

    Marker(MarkerOptions options) {
        mOptions = options;
        mZIndex = options.getZIndex();
    }

    public MarkerOptions getOptions() { return mOptions; }
    public LatLng getPosition() { return mOptions.getPosition(); }
    public BitmapDescriptor getIcon() { return mOptions.getIcon(); }
}
