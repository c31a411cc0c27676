// Stand-in for the Baidu map SDK's BitmapDescriptor (not served by any registry): a marker image (a drawable id or a drawn bitmap).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int mResourceId;
    private final Bitmap mBitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        mResourceId = resourceId;
        mBitmap = bitmap;
    }

    /** The drawable id it was made from, or 0. */
    public int getResourceId() { return mResourceId; }

    /** The bitmap drawn from a view, or null. */
    public Bitmap getBitmap() { return mBitmap; }
}
