/*
 * Wraps a list of time zones that starts empty rather than null.
 */
package com.privovik.Model;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneListModel {
	public List<TimeZoneModel> Items = new ArrayList<TimeZoneModel>();
}
