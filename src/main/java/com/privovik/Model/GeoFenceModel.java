package com.privovik.Model;

import java.io.Serializable;

/**
 * One geofence of a watch. Serializable, as the list hands it to the edit screen in an Intent.
 */
public class GeoFenceModel implements Serializable {
    /** The server's id of the fence, from Geofence/GeofenceList; edit, delete and on/off name the fence by it. */
    public int GeofenceID;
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
