package com.privovik.Model;

import java.io.Serializable;

/**
 * One geofence of a watch. Serializable, as the list hands it to the edit screen in an Intent.
 */
public class GeoFenceModel implements Serializable {
    public int DeviceId;
    public String FenceName = "";
    public String Latitude = "";
    public String Longitude = "";
    public int Radius;
    public String Address = "";
    public int AlarmType;
    public String StartTime = "";
    public String EndTime = "";
    public boolean InUse;
    public String Token = "";
}
