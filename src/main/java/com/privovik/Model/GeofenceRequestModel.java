/*
 * Holds one GeoFenceModel with a map type and a token, and prints them through toString.
 */
package com.privovik.Model;

import app.util.AppConstants;

public class GeofenceRequestModel {
    /**
     * Starts as a fresh GeoFenceModel, so callers can set its fields without a null check.
     */
    public GeoFenceModel Item = new GeoFenceModel();
    /**
     * Copied from AppConstants.mapProvider when the object is built; later changes to that value
     * do not reach existing objects.
     */
    public String MapType = AppConstants.mapProvider;
    public String Token = "";

    @Override
    public String toString() {
        // Item is turned into text by string concatenation, so its own toString decides how it
        // looks.
        return "GeofenceRequestModel{" +
                "Item=" + Item +
                ", MapType='" + MapType + '\'' +
                ", Token='" + Token + '\'' +
                '}';
    }
}
