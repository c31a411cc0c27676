/*
 * Asks for one device's information by device id and user id, with a token. The ids default to -1,
 * and toString prints all three fields.
 */
package com.privovik.Model;

public class DeviceInformationRequestModel {
    public int DeviceId = -1;
    public int UserId = -1;
    public String Token = "";

    @Override
    public String toString() {
        return "DeviceInformationRequestModel{" +
                "DeviceId=" + DeviceId +
                ", UserId=" + UserId +
                ", Token='" + Token + '\'' +
                '}';
    }
}
