package com.privovik.Model;

/**
 * One blood-pressure entry made of two float readings and a time string, each reached through a
 * getter and setter.
 */
public class MyHistory_BloodPressure {


    /**
     * The floats default to 0.0 and datatime to null until their setters run.
     */
    private float Shrink; // 收缩压
    private float Diastolic; // 舒张压
    private String datatime; // 时间

    public String getDatatime() {
        return datatime;
    }

    public float getDiastolic() {
        return Diastolic;
    }

    public float getShrink() {
        return Shrink;
    }

    /**
     * The setters store the value as given; nothing checks the range or the time format.
     */
    public void setDatatime(String datatime) {
        this.datatime = datatime;
    }

    public void setDiastolic(float diastolic) {
        Diastolic = diastolic;
    }

    public void setShrink(float shrink) {
        Shrink = shrink;
    }
}
