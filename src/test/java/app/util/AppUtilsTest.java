/*
 * Checks AppUtils' date helpers under fixed zones. Day stepping and comparison work on yyyy-MM-dd
 * text, and clock comparison on H:mm text. Times converted for requests are shifted from the
 * default zone to UTC, and times converted for display are shifted back. The offset and language
 * codes are also read from the JVM defaults. Each test relies on the zone set in setUp, and some
 * change the zone or locale further.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The date and time rules the health, history and period screens rest on. */
public class AppUtilsTest {

    /**
     * The JVM-wide defaults before each test, kept so the changes made here do not leak into other
     * test classes.
     */
    private TimeZone savedZone;
    private Locale savedLocale;

    @Before
    public void setUp() {
        savedZone = TimeZone.getDefault();
        savedLocale = Locale.getDefault();
        // Asia/Shanghai is fixed at UTC+8 with no daylight saving, so every expected conversion
        // below is an exact eight-hour shift.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
        Locale.setDefault(savedLocale);
    }

    @Test
    public void dayNavigationCrossesMonthAndYearEnds() {
        assertEquals("2020-01-01", AppUtils.nextDay("2019-12-31"));
        assertEquals("2019-12-31", AppUtils.previousDay("2020-01-01"));
        // 2020 is a leap year, so the day before 1 March is 29 February; in 2021 below, 28
        // February rolls straight to 1 March.
        assertEquals("2020-02-29", AppUtils.previousDay("2020-03-01"));
        assertEquals("2021-03-01", AppUtils.nextDay("2021-02-28"));
        assertEquals("2020-05-01", AppUtils.getNextDate("2020-04-30"));
        String today = AppUtils.today();
        assertTrue(today.matches("\\d{4}-\\d{2}-\\d{2}"));
        // Stepping forward then back returns today's text unchanged, and tomorrow is strictly
        // after today.
        assertEquals(today, AppUtils.previousDay(AppUtils.nextDay(today)));
        assertTrue(AppUtils.isAfter(AppUtils.nextDay(today), AppUtils.today()));
    }

    @Test
    public void dayComparisonIsStrict() {
        assertTrue(AppUtils.isAfter("2020-01-02", "2020-01-01"));
        assertTrue(AppUtils.isAfter("2021-01-01", "2020-12-31"));
        assertFalse(AppUtils.isAfter("2020-01-01", "2020-01-01"));
        assertFalse(AppUtils.isAfterDate("2019-12-31", "2020-01-01"));
        // Unpadded month and day parse as dates, so 2020-1-5 compares after 2020-01-04.
        assertTrue(AppUtils.isDateAfter("2020-1-5", "2020-01-04"));
    }

    @Test
    public void clockTimeComparisonIsStrict() {
        assertTrue(AppUtils.compareTime("08:30", "08:29"));
        assertFalse(AppUtils.compareTime("08:30", "08:30"));
        assertFalse(AppUtils.isTimeAfter("9:05", "10:00"));
        // Times compare as plain clock values with no wrap past midnight, so 23:59 is after 00:00.
        assertTrue(AppUtils.isStartAfterEnd("23:59", "00:00"));
    }

    @Test
    public void requestTimesAreUtc() {
        // Local midnight in UTC+8 is 16:00 the previous day in UTC.
        assertEquals("2019-12-31 16:00:00", AppUtils.localToUtc("2020-01-01 00:00:00"));
        assertEquals("2020-01-01 15:59:59", AppUtils.toTimestamp("2020-01-01 23:59:59"));
        // the history screen sends its "yyyy-MM-dd HH:mm" picker text
        assertEquals("2020-02-29 23:30:00", AppUtils.toRequestTime("2020-03-01 07:30"));
        // New York is UTC-4 in July and UTC-5 in January, so noon becomes 16:00 and 17:00 UTC; the
        // conversion uses each date's own offset.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        assertEquals("2020-07-01 16:00:00", AppUtils.toServerTime("2020-07-01 12:00:00"));
        assertEquals("2020-01-01 17:00:00", AppUtils.toServerTime("2020-01-01 12:00:00"));
    }

    @Test
    public void displayTimesAreLocal() {
        assertEquals("2020-01-01 00:00:00", AppUtils.utcToLocal("2019-12-31 16:00:00"));
        // ISO text with a T separator is read as UTC and shown eight hours later, 03:04 becoming
        // 11:04.
        assertEquals(" 11:04", AppUtils.formatDateTime("2020-01-02T03:04:05").substring(10, 16));
        assertEquals("01-02 11:04", AppUtils.formatDate("2020-01-02 03:04:05").subSequence(5, 16));
        // toDisplayTime followed by localToUtc gives back the original UTC text.
        assertEquals("2019-12-31 16:00:00", AppUtils.localToUtc(AppUtils.toDisplayTime("2019-12-31 16:00:00")));
        assertEquals("", AppUtils.formatUpdateTime(""));
    }

    @Test
    public void offsetAndLanguage() {
        // The offset is in hours and can be fractional: Kolkata's UTC+5:30 gives 5.5.
        assertEquals(8.0, AppUtils.getTimeOffset(), 0);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        assertEquals(5.5, AppUtils.getTimeOffset(), 0);
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        // The language code is language and country joined by a hyphen, both in lower case.
        assertEquals("zh-cn", AppUtils.getLanguage());
        Locale.setDefault(Locale.US);
        assertEquals("en-us", AppUtils.getLanguage());
    }
}
