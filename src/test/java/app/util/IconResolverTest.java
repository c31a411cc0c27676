/*
 * Maps the device's status strings to drawables. Battery percentage, signal strength and satellite
 * count each fall into numbered bands, and role names and head numbers pick a picture, with a
 * default for unknown ones.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import com.privovik.aiday.R;

import org.junit.Test;

/** The battery, signal and satellite bands and the role pictures that Home and the lists show. */
public class IconResolverTest {
    private final IconResolver icons = new IconResolver();

    @Test
    public void batteryBandsAreTenPercentWideWithFullAndEmptyOfTheirOwn() {
        // 0 has its own empty icon; 1 to 10 is band 1, 11 starts band 2, and so on to 91 to 99 as
        // band 10, while exactly 100 has its own full icon.
        assertEquals(R.drawable.main_electricity_0, icons.batteryIcon("0"));
        assertEquals(R.drawable.main_electricity_1, icons.batteryIcon("10"));
        assertEquals(R.drawable.main_electricity_2, icons.batteryIcon("11"));
        assertEquals(R.drawable.main_electricity_10, icons.batteryIcon("99"));
        assertEquals(R.drawable.main_electricity_11, icons.batteryIcon("100"));
    }

    @Test
    public void signalAndSatelliteBands() {
        assertEquals(R.drawable.main_signal_0, icons.signalIcon("0"));
        // Signal bands are 25 wide: 1 to 25 is band 1, 26 is band 2, and 100 reaches band 5; 0 has
        // its own icon.
        assertEquals(R.drawable.main_signal_1, icons.signalIcon("25"));
        assertEquals(R.drawable.main_signal_2, icons.signalIcon("26"));
        assertEquals(R.drawable.main_signal_5, icons.signalIcon("100"));
        // Four satellites or fewer show one bar, five show two, and 30 shows three.
        assertEquals(R.drawable.main_satellite_1, icons.satelliteIcon("4"));
        assertEquals(R.drawable.main_satellite_2, icons.satelliteIcon("5"));
        assertEquals(R.drawable.main_satellite_3, icons.satelliteIcon("30"));
    }

    @Test
    public void rolesAndHeadsFallBackToTheDefaultPicture() {
        assertEquals(R.drawable.role_mom, icons.roleIcon("Mom"));
        // An unknown role name or head number falls back to the default head picture instead of
        // failing.
        assertEquals(R.drawable.app_defult_headimage, icons.roleIcon("Uncle"));
        assertEquals(R.drawable.grandmother_headimage, icons.headImage("3"));
        assertEquals(R.drawable.app_defult_headimage, icons.headImage("9"));
    }
}
