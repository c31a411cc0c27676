/*
 * Holds a device id, a name, a login name and a timezone, all 0 or null until they are set.
 */
package com.privovik.Model;

public class DeviceInfoModel {
    public int DeviceId;
    public String DeviceName;
    public String LoginName;
    public String Timezone;
}
