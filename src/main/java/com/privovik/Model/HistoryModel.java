package com.privovik.Model;

/**
 * Device id, time range, map type, a select count of -1, an LBS flag as an int, and a token.
 */
public class HistoryModel
{
    public int DeviceId;
    public String StartTime;
    public String EndTime;
    public String MapType;
    public int SelectCount = -1;
    public int ShowLbs;
    public String Token;
}
