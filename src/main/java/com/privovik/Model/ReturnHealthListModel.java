package com.privovik.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Health query result: a state, several per-metric lists, a step count, and nested ratio objects
 * for health and sleep.
 */
public class ReturnHealthListModel
{
    public int State = -1;
    /**
     * Items and the other per-metric lists stay null until assigned; only BloodPressureItems
     * starts as an empty list.
     */
    public List<HealthListModel> Items;
    public List<HealthListModel> BloodPressureItems = new ArrayList<>();
    /**
     * The field has the same name as its nested type, and the inline new makes sure it is never
     * null on a fresh object.
     */
    public HealthRatio HealthRatio = new HealthRatio();
    public int StepCount = 0;

    public List<HealthListModel> TemperatureItems;
    public List<HealthListModel> BloodSugarItems;
    public List<HealthListModel> BloodOxygenItems;
    public List<HealthListModel> HeartItems;

    /**
     * Holds total, high, normal and low counts, all 0 by default.
     */
    public static class HealthRatio {
        public int Total;
        public int High;
        public int Normal;
        public int Low;
    }
    public SleepRatio SleepRatio = new SleepRatio();
    /**
     * Holds total, light and deep sleep seconds plus wake and roll counts, all starting at 0.
     */
    public  static class SleepRatio{
        public int TotalSec;
        public int LightSleepSec;
        public int DeepSleepSec;
        public int Wake;
        public int Roll;
    }

    /**
     * Null until assigned.
     */
    public List<AnslyseSleepResultModel> AnslyseSleepResult;
}
