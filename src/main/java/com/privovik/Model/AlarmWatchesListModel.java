/*
 * Holds one alarm entry with every value kept as a string, and volume defaulting to "0".
 */
package com.privovik.Model;

public class AlarmWatchesListModel {
    public String Time = "";
    public String Switch = "";
    public String TipsType = "";
    public String Type = "";
    public String Week = "";
    public String Name = "";
    public String volume = "0";
}
