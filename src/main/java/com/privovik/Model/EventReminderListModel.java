/*
 * Holds one event reminder for a device, with its type, index, week, time, content and interval,
 * plus optional voice data as a URL or as Base64 text, along with the user, a token and the
 * language. It implements Serializable, so a whole instance can go into a Bundle or Intent extra.
 * toString prints every field, VoiceBase64 included, so its output grows with the voice data.
 */
package com.privovik.Model;

import app.util.AppUtils;

import java.io.Serializable;

public class EventReminderListModel implements Serializable {

    public String IdentityID = "";
    public String Long = "";
    public String VoiceTime = "";//语音时间
    public int UserId = -1;
    public String Model = "";
    public int DeviceId =-1;
    public int EIndex = -1;
    public String Interval ="4";//间隔
    public int EType = -1;
    public String EWeek = "";//星期
    public String EContent = "";
    public String ETime = "";
    public String VoiceUrl = "";//音频url地址
    /**
     * IsVoice and IsPlay are boxed Boolean, so if null is assigned, using the field in a condition
     * unboxes it and throws NullPointerException.
     */
    public Boolean IsVoice = false;
    public String VoiceBase64 = "" ;
    public String Token = "" ;
    /**
     * Language is read from AppUtils when an instance is constructed. After deserialization, the
     * field holds the value from the stream instead, because field initializers do not run for a
     * Serializable class.
     */
    public  String Language = new AppUtils().getLanguage();
    public Boolean IsPlay = false;

    @Override
    public String toString() {
        return "EventReminderListModel{" +
                "IdentityID='" + IdentityID + '\'' +
                ", Long='" + Long + '\'' +
                ", VoiceTime='" + VoiceTime + '\'' +
                ", UserId=" + UserId +
                ", Model='" + Model + '\'' +
                ", DeviceId=" + DeviceId +
                ", EIndex=" + EIndex +
                ", Interval='" + Interval + '\'' +
                ", EType=" + EType +
                ", EWeek='" + EWeek + '\'' +
                ", EContent='" + EContent + '\'' +
                ", ETime='" + ETime + '\'' +
                ", VoiceUrl='" + VoiceUrl + '\'' +
                ", IsVoice=" + IsVoice +
                ", VoiceBase64='" + VoiceBase64 + '\'' +
                ", Token='" + Token + '\'' +
                ", Language='" + Language + '\'' +
                ", IsPlay=" + IsPlay +
                '}';
    }

}
