// Stand-in for the Baidu location SDK's LocationClientOption (not served by any registry): how a LocationClient reports.
package com.baidu.location;

public class LocationClientOption {
    private boolean mOpenGps;
    private String mCoorType = "gcj02";
    private int mScanSpan;
    private boolean mIsNeedAddress;
    private boolean mNeedDeviceDirect;

    public void setOpenGps(boolean openGps) { mOpenGps = openGps; }
    public boolean isOpenGps() { return mOpenGps; }
    /** "bd09ll" gives BD09 points; any other type gives the phone's points unchanged. */
    public void setCoorType(String coorType) { mCoorType = coorType; }
    public String getCoorType() { return mCoorType; }
    /** Interval between reports in ms; under 1000 means one report per start. */
    public void setScanSpan(int scanSpan) { mScanSpan = scanSpan; }
    public int getScanSpan() { return mScanSpan; }
    public void setIsNeedAddress(boolean isNeedAddress) { mIsNeedAddress = isNeedAddress; }
    public void setNeedDeviceDirect(boolean needDeviceDirect) { mNeedDeviceDirect = needDeviceDirect; }
}
