package com.privovik.Model;

/**
 * Health feature flags as Boolean objects, each set to false by the constructor.
 */
public class HealthConfigModel {
    public Boolean Step;
    public Boolean Sleep;
    public Boolean HeartRate;
    public Boolean BloodPressure;
    public Boolean BloodSugar;
    public Boolean Temperature;
    public Boolean MulTemperature;
    public Boolean BloodOxygen;

    /**
     * Setting every wrapper explicitly means a new instance holds false in each field rather than
     * null; a field becomes null only if it is assigned null later.
     */
    public HealthConfigModel(){
        Step = false;
        Sleep= false;
        HeartRate = false;
        BloodPressure  = false;
        BloodSugar =false;
        Temperature = false;
        MulTemperature = false;
        BloodOxygen = false;

    }
}
