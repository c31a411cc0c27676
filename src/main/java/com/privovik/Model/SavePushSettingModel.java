package com.privovik.Model;

/**
 * Push settings: on by default with sound and shock, all-day push, and an 08:00 to 22:00 window.
 */
public class SavePushSettingModel {
    public int Id;
    public int Client;
    public String Token;
    public boolean IsPush = true;
    public boolean Sound = true;
    public boolean Shock = true;
    public boolean AllDayPush = true;
    /**
     * Times are plain "HH:mm" strings; nothing here checks that StartTime comes before EndTime.
     */
    public String StartTime = "08:00";
    public String EndTime = "22:00";
    public int LoginType;

}
