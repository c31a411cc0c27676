package com.privovik.Model;

import app.util.AppUtils;

/**
 * Device id -1, an empty token, and a language read from AppUtils when the object is built.
 */
public class ShareListRequestModel
{
    public int DeviceId = -1;
    public String Token = "";
    public String Language = new AppUtils().getLanguage();
}
