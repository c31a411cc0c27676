/*
 * Carries a serial number, a user id and a token, defaulting to empty strings and -1.
 */
package com.privovik.Model;

public class CheckDeviceModel {

    public String SerialNumber = "";
    public int UserId = -1;
    public String Token = "";

}
