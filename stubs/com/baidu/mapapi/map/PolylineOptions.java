// Stand-in for the Baidu map SDK's PolylineOptions (not served by any registry): points, width and colour of a line.
package com.baidu.mapapi.map;

import android.graphics.Color;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> mPoints;
    private int mWidth = 5;
    private int mColor = Color.BLACK;
    private boolean mKeepScale;

    /** Copies the points (at least 2 are needed). */
    public PolylineOptions points(List<LatLng> points) {
        if (points == null) throw new IllegalArgumentException("points list can not be null");
        if (points.size() < 2) throw new IllegalArgumentException("points count can not less than 2");
        mPoints = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions width(int width) { mWidth = width; return this; }
    public PolylineOptions color(int color) { mColor = color; return this; }
    /** Whether the line texture keeps its scale. */
    public PolylineOptions keepScale(boolean keepScale) { mKeepScale = keepScale; return this; }

    public List<LatLng> getPoints() { return mPoints; }
    public int getWidth() { return mWidth; }
    public int getColor() { return mColor; }
    public boolean isKeepScale() { return mKeepScale; }

    @Override
    Overlay newOverlay() {
        if (mPoints == null) throw new IllegalStateException("when you add polyline, you must at least supply 2 points");
        return new Polyline(this);
    }
}
