/*
 * Holds a sleep analysis result through getters and setters, and toString prints every field. The
 * counts start at 0 and the efficiency values at 0d. UtcTime has no initializer and stays null
 * until it is set, so toString on a new object prints UtcTime='null'.
 */
package com.privovik.Model;

public class AnslyseSleepResultModel {
    private int DeepSleep = 0;
    private int ShallowSleep = 0;
    private int WakeupTime = 0;
    private int TotoalMinute = 0;
    private String UtcTime;
    /**
     * The efficiency values are boxed Double rather than double, so a setter can store null. A
     * getter then returns null, and unboxing that into a double throws NullPointerException.
     */
    private Double DeepSleepEfficiency = 0d;
    private Double ShallowSleepEfficiency = 0d;

    public int getDeepSleep() {
        return DeepSleep;
    }

    public Double getDeepSleepEfficiency() {
        return DeepSleepEfficiency;
    }

    public int getShallowSleep() {
        return ShallowSleep;
    }

    public Double getShallowSleepEfficiency() {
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

    public void setDeepSleepEfficiency(Double deepSleepEfficiency) {
        DeepSleepEfficiency = deepSleepEfficiency;
    }

    public void setShallowSleep(int shallowSleep) {
        ShallowSleep = shallowSleep;
    }

    public void setShallowSleepEfficiency(Double shallowSleepEfficiency) {
        ShallowSleepEfficiency = shallowSleepEfficiency;
    }

    public void setTotoalMinute(int totoalMinute) {
        TotoalMinute = totoalMinute;
    }

    /**
     * Nothing here checks the text format of UtcTime; whatever string is passed is stored as
     * given.
     */
    public void setUtcTime(String utcTime) {
        UtcTime = utcTime;
    }

    public void setWakeupTime(int wakeupTime) {
        WakeupTime = wakeupTime;
    }

    @Override
    public String toString() {
        return "AnslyseSleepResultModel{" +
                "DeepSleep=" + DeepSleep +
                ", ShallowSleep=" + ShallowSleep +
                ", WakeupTime=" + WakeupTime +
                ", TotoalMinute=" + TotoalMinute +
                ", UtcTime='" + UtcTime + '\'' +
                ", DeepSleepEfficiency=" + DeepSleepEfficiency +
                ", ShallowSleepEfficiency=" + ShallowSleepEfficiency +
                '}';
    }
}
