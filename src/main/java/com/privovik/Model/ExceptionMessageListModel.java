/*
 * Holds one exception message for a device: device and model names, ids, notification type, dates,
 * fence details, coordinates and address. Coordinates are kept as strings. Ids and numeric codes
 * default to -1 and strings to empty as unset values.
 */
package com.privovik.Model;

/**
 * 异常信息集合
 */

public class ExceptionMessageListModel {

    public String DeviceName = "";
    public String ModelName = "";
    public int ExceptionID = -1;
    public String SerialNumber = "";
    public int DeviceID =-1;
    public int GeoFenceID = -1;
    public int NotificationType = -1;
    public String CreateDate = "";
    public int Deleted = -1;
    public String GeoName = "";
    public String Lat = "";
    public String Lng = "";
    public String Address = "";
    public String DeviceDate = "";
    public String OLat = "";
    public String OLng = "" ;
    public int FenceNo = -1 ;


}
