/*
 * Holds a sleep analysis result, reached only through getters and setters. The four counts are int
 * and the two efficiency values are float. None of the fields has an initializer, so the numbers
 * start at 0 and UtcTime starts as null.
 */
package com.privovik.Model;

public class AnslyseSleepResult {
    private int DeepSleep ;
    private int ShallowSleep ;
    private int WakeupTime ;
    private int TotoalMinute ;
    private String UtcTime ;
    /**
     * The efficiency values are float here but Double in AnslyseSleepResultModel, so copying from
     * one class to the other needs a numeric conversion.
     */
    private float DeepSleepEfficiency ;
    private float ShallowSleepEfficiency ;

    public int getDeepSleep() {
        return DeepSleep;
    }

    public float getDeepSleepEfficiency() {
        return DeepSleepEfficiency;
    }

    public int getShallowSleep() {
        return ShallowSleep;
    }

    public float getShallowSleepEfficiency() {
        return ShallowSleepEfficiency;
    }

    public int getTotoalMinute() {
        return TotoalMinute;
    }

    public String getUtcTime() {
        return UtcTime;
    }

    public int getWakeupTime() {
        return WakeupTime;
    }

    public void setDeepSleep(int deepSleep) {
        DeepSleep = deepSleep;
    }

    public void setDeepSleepEfficiency(float deepSleepEfficiency) {
        DeepSleepEfficiency = deepSleepEfficiency;
    }

    public void setShallowSleep(int shallowSleep) {
        ShallowSleep = shallowSleep;
    }

    public void setShallowSleepEfficiency(float shallowSleepEfficiency) {
        ShallowSleepEfficiency = shallowSleepEfficiency;
    }

    public void setTotoalMinute(int totoalMinute) {
        TotoalMinute = totoalMinute;
    }

    public void setUtcTime(String utcTime) {
        UtcTime = utcTime;
    }

    public void setWakeupTime(int wakeupTime) {
        WakeupTime = wakeupTime;
    }
}
