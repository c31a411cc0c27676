/*
 * Latitude, longitude, token and language, all kept as strings and empty by default.
 */
package com.privovik.Model;

public class GetAddressByLatLngRequestModel {
    public String Lat = "";
    public String Lng = "";
    public String Token = "";
    public String Language = "";
}
