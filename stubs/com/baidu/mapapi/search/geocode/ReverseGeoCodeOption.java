// Stand-in for the Baidu map SDK's ReverseGeoCodeOption (not served by any registry): the point to look an address up for.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    private LatLng mLocation;

    public ReverseGeoCodeOption location(LatLng location) { mLocation = location; return this; }

    public LatLng getLocation() { return mLocation; }
}
