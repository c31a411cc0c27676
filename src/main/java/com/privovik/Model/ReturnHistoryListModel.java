package com.privovik.Model;

import java.util.List;

/**
 * State, a list of track points that is null until set, and the last device date and location id.
 */
public class ReturnHistoryListModel
{
    public int State;
    public List<HistoryListModel> Items;
    public String LastDeviceUtcDate;
    public int LastLocationId;
}
