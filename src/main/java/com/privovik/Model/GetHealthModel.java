package com.privovik.Model;

import app.util.AppUtils;

/**
 * Time range, device id, token and language, with a toString that lists all five.
 */
public class GetHealthModel {
    public String StartTime = "";
    public String EndTime = "";
    public int DeviceId = -1;
    public String Token = "";
    /**
     * Read from AppUtils once per new instance, so each object keeps the language that was current
     * when it was made.
     */
    public String Language = new AppUtils().getLanguage();

    @Override
    public String toString() {
        // Strings are single-quoted and DeviceId is shown bare; a default object shows DeviceId=-1
        // with empty quoted strings.
        return "GetHealthModel{" +
                "StartTime='" + StartTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", DeviceId=" + DeviceId +
                ", Token='" + Token + '\'' +
                ", Language='" + Language + '\'' +
                '}';
    }
}
