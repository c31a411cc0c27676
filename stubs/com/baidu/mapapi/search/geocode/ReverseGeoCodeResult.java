// Stand-in for the Baidu map SDK's ReverseGeoCodeResult (not served by any registry): the address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * getAddress joins the five parts with no separator; the SDK returns the search's own address
 * string.
 */
public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province = "";
        public String city = "";
        public String district = "";
        public String street = "";
        public String streetNumber = "";
    }

    private final LatLng mLocation;
    private final AddressComponent mAddressDetail;

    public ReverseGeoCodeResult(LatLng location, AddressComponent addressDetail) {
        mLocation = location;
        mAddressDetail = addressDetail;
    }

    public LatLng getLocation() { return mLocation; }
    public AddressComponent getAddressDetail() { return mAddressDetail; }

    public String getAddress() {
        AddressComponent a = mAddressDetail;
        return a.province + a.city + a.district + a.street + a.streetNumber;
    }
}
