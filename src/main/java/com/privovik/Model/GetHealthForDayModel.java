/*
 * Imei, date and token strings; TimeOffset is a Double with no default, so it is null until set.
 */
package com.privovik.Model;

public class GetHealthForDayModel {
    public String Imei = "";
    public String Date = "";
    public String Token = "";
    public Double TimeOffset ;
}
