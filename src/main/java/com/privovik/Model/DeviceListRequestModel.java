/*
 * Requests a device list for a user and a group, with a map type, a last time and a token. Ids
 * default to -1 and strings to empty, and toString prints every field.
 */
package com.privovik.Model;

public class DeviceListRequestModel {

    public int UserId = -1;
    public int GroupId = -1;
    public String MapType = "";
    public String LastTime = "";
    public String Token = "";

    @Override
    public String toString() {
        return "DeviceListRequestModel{" +
                "UserId=" + UserId +
                ", GroupId=" + GroupId +
                ", MapType='" + MapType + '\'' +
                ", LastTime='" + LastTime + '\'' +
                ", Token='" + Token + '\'' +
                '}';
    }
}
