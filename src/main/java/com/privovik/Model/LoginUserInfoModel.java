package com.privovik.Model;

/**
 * The same shape as the device login result, but Item is a UserInfoModel.
 */
public class LoginUserInfoModel
{
    public int State = -1;
    public int LoginType = -1;
    public UserInfoModel Item;
    public String AccessToken = "";
}
