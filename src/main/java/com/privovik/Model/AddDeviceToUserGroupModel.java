/*
 * Carries the fields for adding a device to a user group. Ids start at -1 and strings start empty
 * as unset defaults, and toString prints every field, Token included.
 */
package com.privovik.Model;

public class AddDeviceToUserGroupModel {
    public int DeviceId =-1 ;
    public int GroupId = -1;
    public int UserId = -1;
    public String info = "";
    public String RelationName = "";
    public String RelationPhone ="";
    public String Token = "";

    @Override
    public String toString() {
        return "AddDeviceToUserGroupModel{" +
                "DeviceId=" + DeviceId +
                ", GroupId=" + GroupId +
                ", UserId=" + UserId +
                ", info='" + info + '\'' +
                ", RelationName='" + RelationName + '\'' +
                ", RelationPhone='" + RelationPhone + '\'' +
                ", Token='" + Token + '\'' +
                '}';
    }
}
