package com.privovik.Model;

import app.util.AppUtils;

/**
 * Login name, password, a fixed AppId of "45", and a language read from AppUtils when the object
 * is built.
 */
public class LoginModel
{
    public String Name = "";
    public String Pass = "";
    public String AppId = "45";
    public String Language = new AppUtils().getLanguage();
}
