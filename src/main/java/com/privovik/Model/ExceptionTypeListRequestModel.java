package com.privovik.Model;

import app.util.AppUtils;

/**
 * Language is filled from AppUtils on each construction, with user id -1 and an empty token.
 */
public class ExceptionTypeListRequestModel {
    public int UserId = -1;
    /**
     * This runs once for each new instance, so a later change of language only reaches objects
     * built after it.
     */
    public String Language = new AppUtils().getLanguage();
    public String Token = "";
}
