package com.privovik.Model;

/**
 * One health history record with private fields, each one reached through its own getter and
 * setter. Unset ints default to 0, floats to 0.0, and the strings IMEI, LastUpdate and Dt to null.
 * toString lists all eleven fields in the order they are declared.
 */
public class MyHistoryItemModel {

    private String IMEI;
    private int Roll;
    private int Steps;
    private int Heartbeat;
    private float BloodPressure;
    private float BodyTemperature;
    private float Diastolic;
    private float Shrink;
    private float BloodSugar;
    private String LastUpdate;
    private String Dt;

    @Override
    public String toString() {
        // Floats print with a decimal point, for example BloodPressure=0.0, and unset strings
        // print as 'null'.
        return "MyHistoryItemModel{" +
                "IMEI='" + IMEI + '\'' +
                ", Roll=" + Roll +
                ", Steps=" + Steps +
                ", Heartbeat=" + Heartbeat +
                ", BloodPressure=" + BloodPressure +
                ", BodyTemperature=" + BodyTemperature +
                ", Diastolic=" + Diastolic +
                ", Shrink=" + Shrink +
                ", BloodSugar=" + BloodSugar +
                ", LastUpdate='" + LastUpdate + '\'' +
                ", Dt='" + Dt + '\'' +
                '}';
    }

    /**
     * Each getter returns its field directly and each setter overwrites it, with no checks or
     * conversion.
     */
    public float getBloodPressure() {
        return BloodPressure;
    }

    public float getBloodSugar() {
        return BloodSugar;
    }

    public float getBodyTemperature() {
        return BodyTemperature;
    }

    public float getDiastolic() {
        return Diastolic;
    }

    public String getDt() {
        return Dt;
    }

    public int getHeartbeat() {
        return Heartbeat;
    }

    public String getIMEI() {
        return IMEI;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public int getRoll() {
        return Roll;
    }

    public float getShrink() {
        return Shrink;
    }

    public int getSteps() {
        return Steps;
    }

    public void setBloodPressure(float bloodPressure) {
        BloodPressure = bloodPressure;
    }

    public void setBloodSugar(float bloodSugar) {
        BloodSugar = bloodSugar;
    }

    public void setBodyTemperature(float bodyTemperature) {
        BodyTemperature = bodyTemperature;
    }

    public void setDiastolic(float diastolic) {
        Diastolic = diastolic;
    }

    public void setDt(String dt) {
        Dt = dt;
    }

    public void setHeartbeat(int heartbeat) {
        Heartbeat = heartbeat;
    }

    /**
     * The parameter has the same name as the field, so this. is needed here; the other setters use
     * a lowercase parameter name, so they can assign without it.
     */
    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setLastUpdate(String lastUpdate) {
        LastUpdate = lastUpdate;
    }

    public void setRoll(int roll) {
        Roll = roll;
    }

    public void setShrink(float shrink) {
        Shrink = shrink;
    }

    public void setSteps(int steps) {
        Steps = steps;
    }
}
