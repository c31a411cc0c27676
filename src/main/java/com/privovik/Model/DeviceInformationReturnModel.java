/*
 * Wraps one DeviceInformationModel plus a token. Item starts as a new model, so it is not null
 * unless null is assigned to it.
 */
package com.privovik.Model;

public class DeviceInformationReturnModel {
    public DeviceInformationModel Item = new DeviceInformationModel();

    public String Token = "";

    @Override
    public String toString() {
        return "DeviceInformationReturnModel{" +
                "Item=" + Item +
                ", Token='" + Token + '\'' +
                '}';
    }
}
