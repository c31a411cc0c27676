/*
 * Device id, map type and token, with a toString that shows all three fields.
 */
package com.privovik.Model;

public class GeofenceListRequestModel {
    public int DeviceId = -1;
    public String MapType = "";
    public String Token = "";

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and the int is shown bare, for example DeviceId=-1,
        // MapType=''.
        return "GeofenceListRequestModel{" +
                "DeviceId=" + DeviceId +
                ", MapType='" + MapType + '\'' +
                ", Token='" + Token + '\'' +
                '}';
    }
}
