// Stand-in for the Baidu location SDK's BDLocation (not served by any registry): one position fix of the phone.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeNone = 0;

    private double mLatitude;
    private double mLongitude;
    private float mRadius;
    private int mLocType = TypeNone;

    public double getLatitude() { return mLatitude; }
    public void setLatitude(double latitude) { mLatitude = latitude; }
    public double getLongitude() { return mLongitude; }
    public void setLongitude(double longitude) { mLongitude = longitude; }
    /** Accuracy in metres. */
    public float getRadius() { return mRadius; }
    public void setRadius(float radius) { mRadius = radius; }
    public int getLocType() { return mLocType; }
    public void setLocType(int locType) { mLocType = locType; }
}
