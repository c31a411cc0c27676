package com.privovik.Model;

/**
 * One sleep summary: deep, light and wake durations, total sleep time, quality, and start and
 * current dates. Every field is private and has one getter and one setter, which read and write it
 * directly. The int fields start at 0 and the strings at null until they are set.
 */
public class SleepItemModel {

    private int deepSleepTime;
    /**
     * lowSleepTime, deepSleepTime, sleepTime and wakeTime are plain ints, and no code here keeps
     * their sum in line with sleepTime.
     */
    private int lowSleepTime;
    private String sleepQuality;
    private int sleepTime;
    private String startDate;
    private String currentDate;

    private int wakeTime;

    public String getCurrentDate() {
        return currentDate;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public int getLowSleepTime() {
        return lowSleepTime;
    }

    public String getSleepQuality() {
        return sleepQuality;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getWakeTime() {
        return wakeTime;
    }

    /**
     * The setters store values exactly as given, with no range or date-format checks.
     */
    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public void setLowSleepTime(int lowSleepTime) {
        this.lowSleepTime = lowSleepTime;
    }

    public void setSleepQuality(String sleepQuality) {
        this.sleepQuality = sleepQuality;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setWakeTime(int wakeTime) {
        this.wakeTime = wakeTime;
    }

}
