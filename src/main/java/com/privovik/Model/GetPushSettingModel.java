/*
 * Id and LoginType default to 0 and Token to null.
 */
package com.privovik.Model;

public class GetPushSettingModel {
    public int Id;
    public int LoginType;
    public String Token;
}
