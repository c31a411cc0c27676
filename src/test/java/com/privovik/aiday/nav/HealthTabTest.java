/*
 * Robolectric tests of the Health tab, reached through the main screen's bottom bar and backed by
 * the test server that AppTest provides. Each test signs in, waits for the current watch, then
 * opens the tab through openHealth, which waits for a fresh Health/GetBeiShiHealth request and for
 * the card texts to settle. The first test checks the visible cards, the card texts and the
 * request fields for two watches, switching watch through Home's drawer. The second moves the
 * default time zone so that a pull-to-refresh has to ask for a different day.
 */
package com.privovik.aiday.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.AppUtils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.privovik.aiday.R;
import com.privovik.aiday.health.HealthActivity_hp;
import com.privovik.aiday.health.HealthActivity_hr;
import com.privovik.testsupport.AppTest;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

/** The Health tab: a card for each measure of the current watch's HealthConfig, with today's latest values. */
public class HealthTabTest extends AppTest {

    /**
     * shown() writes one digit per entry in this order, so "11100000" means only the steps, sleep
     * and hr cards are visible.
     */
    private static final int[] CARDS = {R.id.id_cardView_steps, R.id.id_cardView_sleep, R.id.id_cardView_hr, R.id.id_cardView_hp,
            R.id.id_cardView_temps, R.id.id_cardView_multemps, R.id.id_cardView_bs, R.id.id_cardView_BloodOxygen};

    /** Selects a tab of the bottom bar and returns the fragment it shows. */
    @SuppressWarnings("unchecked")
    private static <T> T tab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(item);
        // Runs the posted navigation work, so the primary navigation fragment is already the
        // selected tab's fragment when it is read.
        idle();
        // The cast is unchecked, so the caller's expected type must match the selected tab, or a
        // ClassCastException is thrown at the caller.
        return (T) ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Opens the Health tab and waits until today's records show the latest heart rate. */
    private static HealthFragment openHealth(MainActivity main, String latest) {
        // Counting earlier requests makes the wait pass only after a request made for this
        // opening, not one left over from a previous watch.
        int before = server.requests("Health/GetBeiShiHealth").size();
        HealthFragment health = tab(main, R.id.navigation_health);
        // The request count alone can pass before the answer is shown. The latest heart rate text
        // tells one watch's data from another's, for example "74" for the first watch and "71" for
        // the second.
        waitUntil("today's records", () -> server.requests("Health/GetBeiShiHealth").size() > before
                && !health.refreshLayout.isRefreshing() && latest.equals(health.heartRateView.getText().toString()));
        return health;
    }

    /** The cards shown, 1 or 0 in CARDS order, and whether the no-config text shows. */
    private static String shown(HealthFragment health) {
        StringBuilder out = new StringBuilder();
        for (int id : CARDS) out.append(health.getView().findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        out.append(health.noConfigView.getVisibility() == View.VISIBLE ? " no config" : "");
        return out.toString();
    }

    private static String text(HealthFragment health, int id) {
        return ((TextView) health.getView().findViewById(id)).getText().toString();
    }

    private static Intent clickCard(MainActivity main, HealthFragment health, int card) {
        health.getView().findViewById(card).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theCardsFollowTheWatchesHealthConfigWithTheLatestValuesAndOpenTheirDay() {
        signIn("demo", "123456");
        MainActivity main = open(MainActivity.class);
        // The nickname turns non-empty only once Home shows a watch, so the Health tab has a
        // current watch to ask about.
        waitUntil("the current watch", () -> !main.getDevices().isEmpty() && !text(main, R.id.tv_nickname).isEmpty());

        HealthFragment health = openHealth(main, "74");
        assertEquals("11100000", shown(health));
        assertEquals("Grandpa " + string(R.string.health_data), text(health, R.id.tv_healthdata_title));
        Calendar now = Calendar.getInstance();
        assertEquals("4300", text(health, R.id.tv_steps_num));
        // Calendar.MONTH counts from zero, hence the + 1. The date has no zero padding, so March 5
        // reads "3/5".
        assertEquals((now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH), text(health, R.id.tv_steps_data));
        assertEquals("7", text(health, R.id.tv_sleep_hour));
        assertEquals("40", text(health, R.id.tv_sleep_minute));
        assertEquals(string(R.string.sleep_status_excellent), text(health, R.id.tv_sleep_state));
        assertEquals(" 12:00", text(health, R.id.tv_hr_current_time));
        JsonObject request = server.lastRequest("Health/GetBeiShiHealth");
        assertEquals(101, request.get("DeviceId").getAsInt());
        // The request spans all of today, from 00:00:00 to 23:59:59.
        assertEquals(AppUtils.today() + " 00:00:00", request.get("StartTime").getAsString());
        assertEquals(AppUtils.today() + " 23:59:59", request.get("EndTime").getAsString());
        assertEquals(HealthActivity_hr.class.getName(), clickCard(main, health, R.id.id_cardView_hr).getComponent().getClassName());

        tab(main, R.id.navigation_home);
        click(main, R.id.id_switch2);
        ListView list = main.findViewById(R.id.id_devices);
        // Row 1 is the second watch. It is built straight from the adapter and clicked, and idle()
        // lets the switch finish.
        list.getAdapter().getView(1, null, list).performClick();
        idle();
        HealthFragment grandma = openHealth(main, "71");
        // Read in CARDS order: steps, hr, hp, temps, bs and BloodOxygen show, while sleep and
        // multemps stay hidden.
        assertEquals("10111011", shown(grandma));
        assertEquals(102, server.lastRequest("Health/GetBeiShiHealth").get("DeviceId").getAsInt());
        assertEquals("900", text(grandma, R.id.tv_steps_num));
        assertEquals("152", text(grandma, R.id.tv_hp_hight));
        assertEquals("95", text(grandma, R.id.tv_hp_low));
        assertEquals(string(R.string.health_hight_state), text(grandma, R.id.tv_hp_msg));
        assertEquals(" 11:05", text(grandma, R.id.tv_hp_current_time));
        assertEquals("36.5", text(grandma, R.id.tv_temp_num));
        assertEquals(" 08:40", text(grandma, R.id.tv_temp_data));
        assertEquals("6.8", text(grandma, R.id.tv_bs_num));
        assertEquals("97", text(grandma, R.id.tv_BloodOxygen));
        assertEquals(" 08:45", text(grandma, R.id.tv_ho_current_time));
        Intent bp = clickCard(main, grandma, R.id.id_cardView_hp);
        assertEquals(HealthActivity_hp.class.getName(), bp.getComponent().getClassName());
        // The screen started from the card's intent repeats the card's upper value.
        assertEquals("152", text(follow(bp), R.id.id_hp_hight_shrink));
    }

    @Test
    public void aPullAsksForTheDayItIsMadeOn() throws ReflectiveOperationException {
        signIn("demo", "123456");
        MainActivity main = open(MainActivity.class);
        waitUntil("the current watch", () -> !main.getDevices().isEmpty() && !text(main, R.id.tv_nickname).isEmpty());
        HealthFragment health = openHealth(main, "74");
        String opened = AppUtils.today();
        TimeZone zone = TimeZone.getDefault();
        try {
            // Moving the clock's zone stands in for the date changing while the tab stays open.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-12"));
            // GMT+14 is 26 hours ahead of GMT-12, so the two zones' dates always differ, and at
            // least one of them is a day other than the opened one.
            if (opened.equals(AppUtils.today())) TimeZone.setDefault(TimeZone.getTimeZone("GMT+14"));
            assertNotEquals(opened, AppUtils.today());
            // The listener is private to SwipeRefreshLayout. Calling it through reflection does
            // what a pull does, without a touch gesture.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // Worked out in the moved zone before the pull, so it names the new day.
            String start = AppUtils.convertRequestTime(AppUtils.today() + " 00:00:00");
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(health.refreshLayout)).onRefresh();
            waitUntil("the pull's request for the new day", () -> server.requests("Health/GetBeiShiHealth").stream()
                    .anyMatch(request -> start.equals(request.get("StartTime").getAsString())));
        } finally {
            // Restores the zone so later tests run on the real date.
            TimeZone.setDefault(zone);
        }
    }
}
