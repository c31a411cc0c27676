package com.privovik.Model;

import app.util.AppUtils;

/**
 * Imei, MinDate and Token have no initial value and stay null until set; DayPerPage defaults to 5.
 */
public class GetPictureModel {

    public String Imei ;
    public String MinDate ;
    public int DayPerPage = 5;
    public String Language = new AppUtils().getLanguage();
    public String Token;
}
