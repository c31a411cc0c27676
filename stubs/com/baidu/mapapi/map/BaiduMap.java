// Stand-in for the Baidu map SDK's BaiduMap (not served by any registry): keeps the overlays, map status, listeners and info window it is given.
package com.baidu.mapapi.map;

import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DISPLAY_CHANGED = 3;

        void onMapStatusChangeStart(MapStatus status);
        void onMapStatusChangeStart(MapStatus status, int reason);
        void onMapStatusChange(MapStatus status);
        void onMapStatusChangeFinish(MapStatus status);
    }

    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;

    private final MapView mMapView;
    private final List<Overlay> mOverlays = new ArrayList<>();
    private MapStatus mStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private int mMapType = MAP_TYPE_NORMAL;
    private InfoWindow mInfoWindow;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private MyLocationConfiguration mMyLocationConfiguration;
    private OnMapClickListener mMapClickListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapStatusChangeListener mStatusChangeListener;

    BaiduMap(MapView mapView) { mMapView = mapView; }

    /**
     * Overlays are only kept in this list and nothing is drawn, unlike the real map, which renders
     * them.
     */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        mOverlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options) added.add(addOverlay(o));
        return added;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        mOverlays.clear();
        hideInfoWindow();
    }

    /** The overlays on the map, in the order they were added. */
    public List<Overlay> getOverlays() { return Collections.unmodifiableList(mOverlays); }

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : mOverlays) if (o instanceof Marker) markers.add((Marker) o);
        return markers;
    }

    /** The polylines on the map, in the order they were added. */
    public List<Polyline> getPolylines() {
        List<Polyline> lines = new ArrayList<>();
        for (Overlay o : mOverlays) if (o instanceof Polyline) lines.add((Polyline) o);
        return lines;
    }

    public MapStatus getMapStatus() { return mStatus; }

    /** Applies the change at once and tells the status listener (start, change, finish). */
    public void setMapStatus(MapStatusUpdate update) {
        mStatus = update.applyTo(mStatus, MIN_ZOOM, MAX_ZOOM);
        OnMapStatusChangeListener l = mStatusChangeListener;
        if (l != null) {
            l.onMapStatusChangeStart(mStatus, OnMapStatusChangeListener.REASON_API_ANIMATION);
            l.onMapStatusChange(mStatus);
            l.onMapStatusChangeFinish(mStatus);
        }
    }

    /** Same as setMapStatus (no animation here). */
    public void animateMapStatus(MapStatusUpdate update) { setMapStatus(update); }

    public float getMaxZoomLevel() { return MAX_ZOOM; }
    public float getMinZoomLevel() { return MIN_ZOOM; }

    public Projection getProjection() { return new Projection(this); }

    /**
     * The type is only stored; no map tiles are drawn for any type.
     */
    public void setMapType(int type) { mMapType = type; }
    public int getMapType() { return mMapType; }

    /** Shows the info window's view as a child of the MapView (replacing the previous one). */
    public void showInfoWindow(InfoWindow infoWindow) {
        hideInfoWindow();
        mInfoWindow = infoWindow;
        if (infoWindow != null && infoWindow.getView() != null && mMapView != null) {
            if (infoWindow.getView().getParent() instanceof ViewGroup) {
                ((ViewGroup) infoWindow.getView().getParent()).removeView(infoWindow.getView());
            }
            // The view becomes a plain child of the MapView and is not placed at the window's
            // position on the map as the real SDK does.
            mMapView.addView(infoWindow.getView());
        }
    }

    public void hideInfoWindow() {
        if (mInfoWindow != null && mInfoWindow.getView() != null && mInfoWindow.getView().getParent() == mMapView) {
            mMapView.removeView(mInfoWindow.getView());
        }
        mInfoWindow = null;
    }

    /** The info window shown, or null. */
    public InfoWindow getInfoWindow() { return mInfoWindow; }

    public void setMyLocationEnabled(boolean enabled) { mMyLocationEnabled = enabled; }
    public boolean isMyLocationEnabled() { return mMyLocationEnabled; }
    public void setMyLocationData(MyLocationData data) { mMyLocationData = data; }
    public MyLocationData getLocationData() { return mMyLocationData; }
    public void setMyLocationConfiguration(MyLocationConfiguration configuration) { mMyLocationConfiguration = configuration; }
    public MyLocationConfiguration getLocationConfiguration() { return mMyLocationConfiguration; }

    /**
     * The click and marker listeners are only stored; this stub handles no taps and never calls
     * them, unlike the real map.
     */
    public void setOnMapClickListener(OnMapClickListener l) { mMapClickListener = l; }
    public OnMapClickListener getOnMapClickListener() { return mMapClickListener; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { mMarkerClickListener = l; }
    public OnMarkerClickListener getOnMarkerClickListener() { return mMarkerClickListener; }
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { mStatusChangeListener = l; }
    public OnMapStatusChangeListener getOnMapStatusChangeListener() { return mStatusChangeListener; }
}
