/*
 * Wraps a list of GeoFenceModel entries that starts empty.
 */
package com.privovik.Model;

import java.util.ArrayList;
import java.util.List;

public class GeofenceListReturnModel {
    public List<GeoFenceModel> Items = new ArrayList<>();
}
