package com.privovik.Model;

/**
 * One share entry linking a user and a device, with names, relation, serial number, avatar and
 * admin and edit flags.
 */
public class ShareListModel {
    public String Nickname = "";
    public int UserId = -1;
    public int UserGroupId = -1;
    public int DeviceId = -1;
    public String GroupName = "";
    public String RelationName = "";
    public String RelationPhone = "";
    public String LoginName = "";
    public String Username = "";
    public String DeviceName = "";
    public String SerialNumber = "";
    public String Avatar = "";
    /**
     * Both boolean flags start false; ids default to -1 and all strings to empty.
     */
    public boolean IsAdmin = false;
    public String Token = "";
    public boolean IsEdit = false;
}
