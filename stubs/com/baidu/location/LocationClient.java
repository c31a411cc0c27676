// Stand-in for the Baidu location SDK's LocationClient (not served by any registry): reports the phone's last known location (LocationManager) to its listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) return;
            // With no fix the listeners are skipped, whereas the real client still reports a
            // BDLocation whose loc type names the failure.
            BDLocation location = lastKnownLocation();
            if (location != null) {
                for (BDAbstractLocationListener l : new ArrayList<>(mListeners)) l.onReceiveLocation(location);
            }
            if (mOption.getScanSpan() >= 1000) mMainHandler.postDelayed(this, mOption.getScanSpan());
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) { mOption = option; }
    public LocationClientOption getLocOption() { return mOption; }

    /** Starts reporting: a first report is posted at once, then one per scan span. */
    public void start() {
        if (mStarted) return;
        mStarted = true;
        mMainHandler.post(mReport);
    }

    public void stop() {
        mStarted = false;
        mMainHandler.removeCallbacks(mReport);
    }

    public boolean isStarted() { return mStarted; }

    /** The newest last-known fix of any provider, or null when there is none (or no permission). */
    private BDLocation lastKnownLocation() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return null;
        Location best = null;
        // Only cached last-known fixes are read and no new fix is requested, unlike the real
        // client, which locates the phone itself.
        for (String provider : lm.getAllProviders()) {
            Location l;
            try {
                l = lm.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                continue;
            }
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        if (best == null) return null;
        LatLng p = new LatLng(best.getLatitude(), best.getLongitude());
        // Any other type, including the default "gcj02", leaves points unconverted, whereas the
        // real client returns GCJ-02 coordinates for "gcj02".
        if ("bd09ll".equalsIgnoreCase(mOption.getCoorType())) {
            p = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(p).convert();
        }
        BDLocation location = new BDLocation();
        location.setLatitude(p.latitude);
        location.setLongitude(p.longitude);
        location.setRadius(best.hasAccuracy() ? best.getAccuracy() : 0f);
        location.setLocType(LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        return location;
    }
}
