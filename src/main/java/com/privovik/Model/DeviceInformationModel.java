/*
 * Holds a device's profile details, such as birthday, gender, height, weight, nickname and avatar,
 * and toString lists every field. Birthday is filled from AppUtils.getDefaultBirthday on
 * construction and Gender starts at 1. Address, Context and Remark have no initializer and stay
 * null, so toString prints them as null.
 */
package com.privovik.Model;

import app.util.AppUtils;

public class DeviceInformationModel {

    public int DeviceID = -1;
    public int UserId = -1;
    public String Birthday = AppUtils.getDefaultBirthday();
    public int Gender =1;
    public String Grade = "" ;
    public String Sim = "";
    public String Height = "";
    public int Id = -1 ;
    public String Nickname="";
    public String UpdateTime="";
    public String Weight = "" ;
    public String Avatar = "" ;
    public String Address ;
    public String Context ;
    public String Remark ;

    @Override
    public String toString() {
        return "DeviceInformationModel [DeviceID=" + DeviceID + ", UserId=" + UserId + ", Birthday=" + Birthday
                + ", Gender=" + Gender + ", Grade=" + Grade + ", Sim=" + Sim + ", Height=" + Height + ", Id=" + Id
                + ", Nickname=" + Nickname + ", UpdateTime=" + UpdateTime + ", Weight=" + Weight + ", Avatar=" + Avatar
                + ", Address=" + Address + ", Context=" + Context + ", Remark=" + Remark + "]";
    }
}
