package com.privovik.Model;

/**
 * One track point with its time, position, speed, course, stop state, icon and data type.
 */
public class HistoryListModel
{
    /**
     * LocationId and IsStop are ints that default to 0, and every String field defaults to null.
     */
    public int LocationId;
    public String Time;
    /**
     * Lat, Lng, Speed and Course are kept as strings, so any arithmetic needs a parse first.
     */
    public String Lat;
    public String Lng;
    public String Speed;
    public String Course;

    public int IsStop;
    public String StopTime;
    public String Icon;
    public String DataType;

    @Override
    public String toString() {
        // Lists all ten fields, with strings single-quoted and ints bare; unset strings print as
        // 'null'.
        return "HistoryListModel{" +
                "LocationId=" + LocationId +
                ", Time='" + Time + '\'' +
                ", Lat='" + Lat + '\'' +
                ", Lng='" + Lng + '\'' +
                ", Speed='" + Speed + '\'' +
                ", Course='" + Course + '\'' +
                ", IsStop=" + IsStop +
                ", StopTime='" + StopTime + '\'' +
                ", Icon='" + Icon + '\'' +
                ", DataType='" + DataType + '\'' +
                '}';
    }
}
