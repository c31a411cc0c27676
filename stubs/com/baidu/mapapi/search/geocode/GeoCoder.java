// Stand-in for the Baidu map SDK's GeoCoder (not served by any registry): answers reverse lookups, on the main thread, with an address made of the coordinates.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() { }

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) { mListener = listener; }

    /**
     * Posts the answer to the listener. With a point, the result's street is "lat,lng" (6 decimals)
     * and the other address parts are empty; without one, the error is RESULT_NOT_FOUND.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null) return false;
        LatLng p = option.getLocation();
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(p, detail);
        if (p == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            detail.street = String.format(Locale.US, "%.6f,%.6f", p.latitude, p.longitude);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    /** Releases the search: later answers reach no listener. */
    public void destroy() { mListener = null; }
}
