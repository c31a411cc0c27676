package com.privovik.Model;

/**
 * State and LoginType start at -1, Item is null and AccessToken is empty.
 */
public class LoginDeviceInfoModel
{
    public int State = -1;
    public int LoginType = -1;
    public DeviceInfoModel Item;
    public String AccessToken = "";
}
