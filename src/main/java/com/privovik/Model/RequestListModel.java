package com.privovik.Model;

/**
 * One request record tying a user to a device, with status, time, info, nickname, avatar, type and
 * token.
 */
public class RequestListModel
{
    /**
     * Every int field defaults to -1 and every String to empty, so an unset field can be told
     * apart from id 0.
     */
    public int DeviceId = -1;
    public int UserId = -1;
    public String UserName = "";
    public int RequestId = -1;
    public int Status = -1;
    public String Created = "";
    public String Info = "";
    public String Nickname = "";
    public String Avatar = "";
    public int TypeId = -1;
    public String Token = "";

    @Override
    public String toString() {
        // Prints all eleven fields in the order they are declared; for example, a fresh object
        // starts with DeviceId=-1, UserId=-1, UserName=''.
        return "RequestListModel{" +
                "DeviceId=" + DeviceId +
                ", UserId=" + UserId +
                ", UserName='" + UserName + '\'' +
                ", RequestId=" + RequestId +
                ", Status=" + Status +
                ", Created='" + Created + '\'' +
                ", Info='" + Info + '\'' +
                ", Nickname='" + Nickname + '\'' +
                ", Avatar='" + Avatar + '\'' +
                ", TypeId=" + TypeId +
                ", Token='" + Token + '\'' +
                '}';
    }
}
