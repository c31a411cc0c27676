/*
 * Requests the event reminders of one device with a token. DeviceId defaults to -1, and Language
 * is read from AppUtils on construction.
 */
package com.privovik.Model;

import app.util.AppUtils;

public class EventReminderRequestModel {
    public int DeviceId = -1;
    public String Token = "" ;
    public  String Language = new AppUtils().getLanguage();

    @Override
    public String toString() {
        return "EventReminderRequestModel{" +
                "DeviceId=" + DeviceId +
                ", Token='" + Token + '\'' +
                ", Language='" + Language + '\'' +
                '}';
    }
}
