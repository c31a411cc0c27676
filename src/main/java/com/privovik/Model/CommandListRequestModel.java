/*
 * Requests the command list for one device, with DeviceId left at -1 and Token left empty until
 * they are set.
 */
package com.privovik.Model;

import app.util.AppUtils;

public class CommandListRequestModel {

    public int DeviceId = -1;
    /**
     * Language is read from AppUtils each time an instance is built, so every new request carries
     * the value getLanguage returns at that moment.
     */
    public String Language = new AppUtils().getLanguage();
    public String Token = "";

    @Override
    public String toString() {
        return "CommandListRequestModel{" +
                "DeviceId=" + DeviceId +
                ", Language='" + Language + '\'' +
                ", Token='" + Token + '\'' +
                '}';
    }
}
