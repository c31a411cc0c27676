package com.privovik.Model;

import app.util.AppUtils;

/**
 * Registration details, including third-party name, id, type and image.
 */
public class RegisterModel
{
    public String Username = "";
    public String LoginName = "";
    public String Email = "";
    public String Password = "";
    public String ContactPhone = "";
    public String ThirdName = "";
    public String ThirdID = "";
    /**
     * -1 is the default until a third-party type is set; every string field starts empty.
     */
    public int ThirdType = -1;
    public String ThirdImg = "";
    /**
     * Uses the same fixed "45" as LoginModel, and Language is read from AppUtils when the object
     * is built.
     */
    public String AppId = "45";
    public String Language = new AppUtils().getLanguage();
}
