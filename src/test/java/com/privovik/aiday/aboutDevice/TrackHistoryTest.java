/*
 * Tests the track history screen of watch 101 ("Grandpa"). Tests pick start and end times through
 * the date-time dialog, then check the Location/History request and the markers and polyline drawn
 * on the Baidu map. The title checkbox plays the track back point by point, fetching further pages
 * of selectCount points, and an alert says when it ends. Ranges with no data, reversed ranges and
 * ranges ending in the future produce alert messages. Closing the screen stops the play ticks.
 * fromHome is also used by the profile and QR tests.
 */
package com.privovik.aiday.aboutDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.SeekBar;
import android.widget.TimePicker;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;
import com.privovik.aiday.R;
import com.privovik.aiday.nav.MainActivity;
import com.privovik.testsupport.MainScreenPages;

import app.util.AppUtils;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The track history of a chosen watch: the chosen hours, the drawn track, playback and its pages. */
public class TrackHistoryTest extends MainScreenPages {

    /** Signs in, opens the main screen on a watch and returns the screen one of Home's entries starts. */
    static Intent fromHome(String account, int deviceId, int entry) {
        // The device id is stored before Home starts, and the assert checks that Home kept it
        // rather than switching watch.
        prefs().edit().putInt("DeviceID", deviceId).commit();
        MainActivity main = home(account);
        assertEquals(deviceId, prefs().getInt("DeviceID", -1));
        click(main, entry);
        // Returns the intent of the screen the entry started, for the caller to follow or build
        // itself.
        return waitForStarted(main);
    }

    /** Sets the date and time picker that a time field opens, and confirms it. */
    static void pick(DevicesHistoryActivity screen, int field, Calendar at) {
        // The click opens the picker dialog, and idle lets it show.
        screen.findViewById(field).performClick();
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        TimePicker time = picker.findViewById(R.id.timepicker);
        time.setHour(at.get(Calendar.HOUR_OF_DAY));
        time.setMinute(at.get(Calendar.MINUTE));
        // Confirming hands the new time to the screen, and idle lets it act on it, including any
        // request or alert.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * A negative count gives a time in the future, as the rejected end times use.
     */
    static Calendar hoursAgo(int hours) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.HOUR_OF_DAY, -hours);
        return c;
    }

    static DevicesHistoryActivity historyOfGrandpa() {
        DevicesHistoryActivity screen = follow(fromHome("demo", 101, R.id.layout_history));
        assertEquals("Grandpa", text(screen, R.id.tv_center_title));
        ((SeekBar) screen.findViewById(R.id.PlaySpeedVerticalSeekBar)).setProgress(9);
        return screen;
    }

    /**
     * Returns null while no alert has been shown, and otherwise the latest alert's message. An
     * older message stays the answer until a newer alert replaces it.
     */
    static String message() {
        return ShadowAlertDialog.getShownDialogs().isEmpty() ? null
                : String.valueOf(((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(ShadowAlertDialog.getLatestAlertDialog())).getMessage());
    }

    @Test
    public void theChosenHoursAreDrawnAndPlayedBack() {
        DevicesHistoryActivity screen = historyOfGrandpa();
        pick(screen, R.id.startTimeText, hoursAgo(6));
        pick(screen, R.id.endTimeText, hoursAgo(0));
        BaiduMap map = screen.baiduMap;
        waitUntil("the track", () -> map.getMarkers().size() == 5);
        assertEquals(1, map.getPolylines().size());
        // The one polyline runs through the same five points as the markers.
        assertEquals(5, map.getPolylines().get(0).getOptions().getPoints().size());
        JsonObject sent = server.lastRequest("Location/History");
        assertEquals(101, sent.get("DeviceId").getAsInt());
        // Without a change to selectCount, the request asks for up to 200 points.
        assertEquals(200, sent.get("SelectCount").getAsInt());
        assertEquals(new AppUtils().toRequestTime(text(screen, R.id.startTimeText)), sent.get("StartTime").getAsString());
        // tapping the last drawn marker centres the map on that point, not the first
        map.getOnMarkerClickListener().onMarkerClick(map.getMarkers().get(4));
        // The last marker's point is at latitude 51.5074. The first is at 51.5194, as the playback
        // check shows.
        assertEquals(51.5074, map.getMapStatus().target.latitude, 1e-4);

        click(screen, R.id.main_title_CheckBox);
        // Starting playback clears the drawn track and places the first point alone.
        waitUntil("the first point played", () -> map.getMarkers().size() == 1);
        Marker first = map.getMarkers().get(0);
        assertEquals(51.5194, first.getPosition().latitude, 1e-4);
        waitUntil("the end of the track", () -> string(R.string.DevicesHistory_PlayEnd).equals(message()));
        // When play ends, all five points are marked again, the newest line holds all five, and
        // the checkbox is unchecked.
        assertEquals(5, map.getMarkers().size());
        Marker last = map.getMarkers().get(4);
        assertEquals(51.5074, last.getPosition().latitude, 1e-4);
        List<?> line = map.getPolylines().get(map.getPolylines().size() - 1).getOptions().getPoints();
        assertEquals(5, line.size());
        assertFalse(((CheckBox) screen.findViewById(R.id.main_title_CheckBox)).isChecked());
    }

    @Test
    public void aLongTrackIsPlayedPageAfterPage() {
        DevicesHistoryActivity screen = historyOfGrandpa();
        pick(screen, R.id.startTimeText, hoursAgo(6));
        // Pages of two points, so the track needs several requests during playback.
        screen.selectCount = 2;
        click(screen, R.id.main_title_CheckBox);
        waitUntil("the end of the track", () -> string(R.string.DevicesHistory_PlayEnd).equals(message()));
        List<JsonObject> pages = server.requests("Location/History");
        // Nine points in pages of two take five requests (2+2+2+2+1).
        assertEquals(5, pages.size());
        for (JsonObject page : pages) assertEquals(2, page.get("SelectCount").getAsInt());
        // The second page starts at the time of the first page's last point.
        assertEquals(screen.AllDeviceHistoryList.get(1).Time, pages.get(1).get("StartTime").getAsString());
        assertEquals(9, screen.AllDeviceHistoryList.size());
        assertEquals(9, screen.baiduMap.getMarkers().size());
        assertEquals(51.5074, screen.baiduMap.getMarkers().get(8).getPosition().latitude, 1e-4);
    }

    @Test
    public void hoursWithoutATrackGetTheMessage() {
        DevicesHistoryActivity screen = historyOfGrandpa();
        // A two-hour range three days back has no track, so the failure message is shown and
        // nothing is drawn.
        pick(screen, R.id.startTimeText, hoursAgo(72));
        pick(screen, R.id.endTimeText, hoursAgo(70));
        waitUntil("the message", () -> string(R.string.DevicesHistory_Tips_GetDataFailure).equals(message()));
        assertEquals(0, screen.baiduMap.getMarkers().size());
        pick(screen, R.id.startTimeText, hoursAgo(60));
        // A start of 60 hours ago lies after the end of 70 hours ago.
        assertEquals(string(R.string.DevicesHistory_Tips_StartTimeMoreThanEndTime), message());
        pick(screen, R.id.endTimeText, hoursAgo(-2));
        // An end two hours ahead lies past now.
        assertEquals(string(R.string.DevicesHistory_Tips_EndTimeMoreThanCurrentTime), message());
        // The two rejected picks sent no further request.
        assertEquals(1, server.requests("Location/History").size());
    }

    @Test
    public void closingTheScreenStopsPlayback() {
        // Built through a controller so the test can pause, stop and destroy it itself.
        ActivityController<DevicesHistoryActivity> controller = Robolectric.buildActivity(
                DevicesHistoryActivity.class, fromHome("demo", 101, R.id.layout_history)).setup();
        DevicesHistoryActivity screen = controller.get();
        ((SeekBar) screen.findViewById(R.id.PlaySpeedVerticalSeekBar)).setProgress(9);
        pick(screen, R.id.startTimeText, hoursAgo(6));
        click(screen, R.id.main_title_CheckBox);
        waitUntil("the first point played", () -> screen.baiduMap.getMarkers().size() == 1);

        click(screen, R.id.main_title_button_left);
        // The left title button finishes the screen.
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        idle();
        int played = screen.playIndex;
        long until = System.currentTimeMillis() + 3 * screen.playInterval;
        waitUntil("three play intervals", () -> System.currentTimeMillis() >= until);
        // After destroy, three play intervals pass with no advance in playIndex and no new marker.
        assertEquals(played, screen.playIndex);
        assertEquals(1, screen.baiduMap.getMarkers().size());
    }

    @Test
    public void afterAnEmptyAndARejectedEndTimePlayStepsThroughTheShownHours() {
        DevicesHistoryActivity screen = historyOfGrandpa();
        Calendar halfAnHourAgo = Calendar.getInstance();
        halfAnHourAgo.add(Calendar.MINUTE, -30);
        pick(screen, R.id.startTimeText, halfAnHourAgo);
        pick(screen, R.id.endTimeText, hoursAgo(0));
        // The last half hour has no track, so the failure message is shown.
        waitUntil("the message", () -> string(R.string.DevicesHistory_Tips_GetDataFailure).equals(message()));
        pick(screen, R.id.startTimeText, hoursAgo(6));
        // This end time is rejected, so the shown end stays at the earlier "now".
        pick(screen, R.id.endTimeText, hoursAgo(-2));
        assertEquals(string(R.string.DevicesHistory_Tips_EndTimeMoreThanCurrentTime), message());

        click(screen, R.id.main_title_CheckBox);
        waitUntil("the first point played", () -> screen.baiduMap.getMarkers().size() == 1);
        JsonObject sent = server.lastRequest("Location/History");
        // Playback asks for history up to the shown end time, not the rejected one.
        assertEquals(new AppUtils().toRequestTime(text(screen, R.id.endTimeText)), sent.get("EndTime").getAsString());
        click(screen, R.id.main_title_CheckBox); // pauses, so no tick reaches the next test
    }
}
