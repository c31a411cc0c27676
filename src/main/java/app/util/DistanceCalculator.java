/*
 * Converts a step count into distance in kilometres and calories in kilocalories, assuming a fixed
 * 0.60 m stride, and rounds each result to two decimals.
 */
package app.util;

/**
 * 计算活动的里程及卡路里
 */

public class DistanceCalculator {

    //calculate distance(km)
    public static double calculateDistanceKm(long stepsCount) {
        float averageStrideLengthM = 0.60f;
        float distanceM = ((float) stepsCount) * averageStrideLengthM;
        // Rounds to hundredths of a kilometre, e.g. 12345 steps → 7407 m → 740.7 → 741 → 7.41 km.
        long h_distanceM = (long) Math.round(distanceM / 1000f * 100f);
        return (double) h_distanceM / 100d;
    }

    //calculate calories(Kcal)
    public static double calculateCalories(long stepsCount) {
        float averageStrideLengthM = 0.60f;
        float bodyWeightKg = 60;
        float calssKPerKm = 1.036f;
        // Example: 10000 steps × 0.6 × 60 × 1.036 / 1000 = 372.96 kcal.
        long h_calories = (long) Math.round(((float) stepsCount) * averageStrideLengthM * bodyWeightKg
                * calssKPerKm / 1000f * 100f);
        return (double) h_calories / 100d;
    }
}
