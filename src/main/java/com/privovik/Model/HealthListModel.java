package com.privovik.Model;

/**
 * One health sample per device reading, with numeric fields at zero and text fields empty by
 * default.
 */
public class HealthListModel
{
    public String IMEI = "";
    public int Roll = 0;
    public int Steps = 0;
    public int Heartbeat = 0;
    /**
     * BloodPressure and the temperatures are Double wrappers starting at 0d, while Diastolic,
     * Shrink and BloodSugar are float primitives.
     */
    public Double BloodPressure = 0d;
    public Double BodyTemperature = 0d;
    public Double WristTemperature = 0d;
    public float Diastolic = 0f;
    public float Shrink = 0f;
    public String LastUpdate = "";
    public float BloodSugar = 0f;
    public int BloodOxygen = 0;
}
