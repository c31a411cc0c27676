// Stand-in for the Baidu map SDK's MapStatus (not served by any registry): the map's centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    /** Centre of the map (null in a built status that leaves the centre as it is). */
    public final LatLng target;
    /** Zoom level (NaN in a built status that leaves the zoom as it is). */
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() { return "MapStatus{target=" + target + ", zoom=" + zoom + "}"; }

    public static final class Builder {
        private LatLng mTarget;
        private float mZoom = Float.NaN;

        public Builder target(LatLng target) { mTarget = target; return this; }

        public Builder zoom(float zoom) { mZoom = zoom; return this; }

        public MapStatus build() { return new MapStatus(mTarget, mZoom); }
    }
}
