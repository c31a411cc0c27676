package com.privovik.Model;

/**
 * One alarm message of the list without a code.
 */
public class ExcdeptionListWhitoutCodeModel {
    public String Avatar = "";
    public String CreateDate = "";
    public String Message = "";
    public String Nickname = "";
}
