/*
 * Checks step-based figures against a 0.6 m stride. Distance in km is steps times 0.6 divided by
 * 1000, rounded to two decimals; calories are also given to two decimals. Zero steps give zero for
 * both.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Distance and calories of a step count, as the steps screen shows them. */
public class DistanceCalculatorTest {

    @Test
    public void distanceAndCaloriesComeFromSixtyCentimetreStridesRoundedToTwoDecimals() {
        assertEquals(0.0, DistanceCalculator.calculateDistanceKm(0), 0);
        // 1234 steps are 740.4 m, or 0.7404 km, shown as 0.74; 9 steps are 0.0054 km, which rounds
        // to 0.01 rather than to zero.
        assertEquals(0.74, DistanceCalculator.calculateDistanceKm(1234), 0);
        assertEquals(3.06, DistanceCalculator.calculateDistanceKm(5100), 0);
        assertEquals(0.01, DistanceCalculator.calculateDistanceKm(9), 0);
        assertEquals(0.0, DistanceCalculator.calculateCalories(0), 0);
        assertEquals(37.3, DistanceCalculator.calculateCalories(1000), 0);
        assertEquals(190.21, DistanceCalculator.calculateCalories(5100), 0);
    }
}
