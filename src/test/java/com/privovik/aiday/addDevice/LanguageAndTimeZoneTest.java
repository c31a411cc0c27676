/*
 * Checks the language and time-zone screen for command 0114: it shows the watch's current values,
 * sends the chosen pair as one "language,zone" value, and shows that pair when opened again.
 */
package com.privovik.aiday.addDevice;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import com.privovik.aiday.R;
import com.privovik.testsupport.CommandScreenTest;

import org.junit.Test;

public class LanguageAndTimeZoneTest extends CommandScreenTest {

    /**
     * again reopens the same menu entry instead of opening it fresh. Either way the screen counts
     * as ready only when the zone spinner has its 4 items and the loading dialog is gone.
     */
    private static LanguageAndTimeZoneActivity openScreen(boolean again) {
        LanguageAndTimeZoneActivity screen = again ? reopenFromMenu(LanguageAndTimeZoneActivity.class, "0114")
                : openFromMenu(LanguageAndTimeZoneActivity.class, "0114");
        Spinner zones = screen.findViewById(R.id.TimeZone_Spinner);
        waitUntil("the lists", () -> zones.getCount() == 4 && !screen.loadingDialog.isShowing());
        return screen;
    }

    private static String shown(LanguageAndTimeZoneActivity screen, int spinner) {
        // Reads the text of the selected spinner row as it is drawn, not the adapter's item.
        return ((TextView) ((Spinner) screen.findViewById(spinner)).getSelectedView().findViewById(R.id.Languagean_TextView)).getText().toString();
    }

    @Test
    public void showsTheWatchLanguageAndZoneAndSendsTheChosenOnes() {
        chooseWatch();
        LanguageAndTimeZoneActivity screen = openScreen(false);
        assertEquals("English", shown(screen, R.id.Languagean_Spinner));
        assertEquals("(UTC+00:00) London", shown(screen, R.id.TimeZone_Spinner));
        ((Spinner) screen.findViewById(R.id.Languagean_Spinner)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.TimeZone_Spinner)).setSelection(3);
        // Language index 1 and zone index 3 are sent as "de,8". The server then holds that value,
        // and the reopened screen reads it back as Deutsch and UTC+08:00.
        idle();
        click(screen, R.id.Submit_Button);
        assertSent("0114", "de,8", sent(string(R.string.OrderSet_SendSuccess)));
        assertEquals("de,8", serverValue("0114"));

        screen.finish();
        screen = openScreen(true);
        assertEquals("Deutsch", shown(screen, R.id.Languagean_Spinner));
        assertEquals("(UTC+08:00) Beijing", shown(screen, R.id.TimeZone_Spinner));
    }
}
