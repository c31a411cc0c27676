package com.privovik.Model;

import app.util.AppUtils;

/**
 * Token, language and user id; Language is read from AppUtils when the object is built.
 */
public class GroupModel
{
    public String Token = "";
    public String Language = new AppUtils().getLanguage();
    public int UserId = -1;
}
