/*
 * Wraps a list of DeviceListModel items, which starts as an empty list rather than null.
 */
package com.privovik.Model;

import java.util.ArrayList;
import java.util.List;

public class DeviceListReturnModel {
     public List<DeviceListModel> Items = new ArrayList<DeviceListModel>() ;
}
