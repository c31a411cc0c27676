// Stand-in for the Baidu map SDK's MarkerOptions (not served by any registry): position, icon, anchor and z-index of a marker.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Collects a marker's settings; newOverlay rejects a missing position or icon before making the
 * Marker.
 */
public final class MarkerOptions extends OverlayOptions {
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private float mAnchorX = 0.5f;
    private float mAnchorY = 1.0f;
    private int mZIndex;

    public MarkerOptions position(LatLng position) { mPosition = position; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { mIcon = icon; return this; }
    public MarkerOptions anchor(float anchorX, float anchorY) { mAnchorX = anchorX; mAnchorY = anchorY; return this; }
    public MarkerOptions zIndex(int zIndex) { mZIndex = zIndex; return this; }

    public LatLng getPosition() { return mPosition; }
    public BitmapDescriptor getIcon() { return mIcon; }
    public float getAnchorX() { return mAnchorX; }
    public float getAnchorY() { return mAnchorY; }
    public int getZIndex() { return mZIndex; }

    @Override
    Overlay newOverlay() {
        if (mPosition == null) throw new IllegalArgumentException("marker's position can not be null");
        if (mIcon == null) throw new IllegalArgumentException("marker's icon can not be null");
        return new Marker(this);
    }
}
