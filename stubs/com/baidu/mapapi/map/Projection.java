// Stand-in for the Baidu map SDK's Projection (not served by any registry): converts metres to screen pixels at the map's zoom.
package com.baidu.mapapi.map;

public final class Projection {
    private static final double EQUATOR_M = 40075016.686;
    private final BaiduMap mMap;

    Projection(BaiduMap map) { mMap = map; }

    /** Pixels that the given metres take on the equator at the current zoom (256-pixel tiles, Mercator). */
    public float metersToEquatorPixels(float meters) {
        double metersPerPixel = EQUATOR_M / (256 * Math.pow(2, mMap.getMapStatus().zoom));
        return (float) (meters / metersPerPixel);
    }
}
