// Stand-in for the Baidu map SDK's Polyline (not served by any registry): a line overlay keeping the options it was made from.
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
    private final PolylineOptions mOptions;

    Polyline(PolylineOptions options) {
        mOptions = options;
    }

    public PolylineOptions getOptions() { return mOptions; }
}
