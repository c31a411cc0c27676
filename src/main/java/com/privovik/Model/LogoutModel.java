package com.privovik.Model;

/**
 * Id -1 and an empty old-password string.
 */
public class LogoutModel
{
    public int Id = -1;
    public String OldPass = "";
}
