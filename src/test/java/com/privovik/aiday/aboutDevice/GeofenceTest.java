/*
 * Tests the geofence list of a watch opened from the home screen, and the edit screen behind it.
 * list builds the list activity from the home screen's intent and waits in loaded until its load
 * task has finished and the loading dialog is gone. After the edit screen closes, back pauses and
 * resumes the list, which triggers the reload in onResume, and waits again. On the edit screen,
 * edit, popup, pickTime and confirm stand for taps on the map, the title buttons and the save
 * popup. Checks compare the JSON sent to the Geofence endpoints with the rows shown afterwards.
 */
package com.privovik.aiday.aboutDevice;

import static com.privovik.aiday.aboutDevice.TrackHistoryTest.fromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.privovik.aiday.R;
import com.privovik.aiday.nav.MainActivity;
import com.privovik.testsupport.MainScreenPages;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The geofence list of a chosen watch, its switches, and creating, editing and deleting a fence. */
public class GeofenceTest extends MainScreenPages {

    /** Home's geofence entry for a watch; the list loads in onResume. */
    static ActivityController<GeoFenceListActivity> list(String account, int deviceId) {
        Intent started = fromHome(account, deviceId, R.id.layout_geofence);
        ActivityController<GeoFenceListActivity> list = Robolectric.buildActivity(GeoFenceListActivity.class, started).setup();
        loaded(list);
        return list;
    }

    static void loaded(ActivityController<GeoFenceListActivity> list) {
        // Both conditions matter: the task can finish before its dialog is dismissed, and the rows
        // are only final once both have happened.
        waitUntil("the fences", () -> list.get().task.getStatus() == AsyncTask.Status.FINISHED && !list.get().loadingDialog.isShowing());
    }

    /** Back on the list after the edit screen closed. */
    static void back(ActivityController<GeoFenceListActivity> list, GeoFenceEditActivity edit) {
        assertTrue(edit.isFinishing());
        // The list loads in onResume, so a pause and resume makes it load again after the edit
        // screen changed the fences.
        list.pause().resume();
        loaded(list);
    }

    static ListView rows(GeoFenceListActivity screen) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    static String names(GeoFenceListActivity screen) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < screen.adapter.getCount(); i++) {
            View row = screen.adapter.getView(i, null, rows(screen));
            // Row views are built fresh from the adapter and their names joined with commas; an
            // empty list gives "".
            b.append(b.length() > 0 ? "," : "").append(((TextView) row.findViewById(R.id.GeoFenceName)).getText());
        }
        return b.toString();
    }

    static GeoFenceEditActivity edit(GeoFenceListActivity screen, int row) {
        // Position row + 1 skips the pull-to-refresh header.
        rows(screen).performItemClick(null, row + 1, row + 1);
        GeoFenceEditActivity edit = follow(waitForStarted(screen));
        // The map must show a marker before the edit screen is used, so the fence or the starting
        // point has been placed.
        waitUntil("the map", () -> edit.baiduMap.getMarkers().size() > 0);
        return edit;
    }

    static View popup(GeoFenceEditActivity edit, int button) {
        click(edit, button);
        return edit.popupWindow.getContentView();
    }

    static void pickTime(View popup, int row, int hour, int minute) {
        popup.findViewById(row).performClick();
        idle();
        // The row opens a TimePickerDialog, and the latest dialog is the one it just opened.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void confirm(View popup) {
        popup.findViewById(R.id.Confirm_TextView).performClick();
        idle();
    }

    @Test
    public void theListShowsTheFencesAndSwitchesOneOff() {
        GeoFenceListActivity screen = list("demo", 101).get();
        assertEquals("Home", names(screen));
        View row = rows(screen).getChildAt(1);
        // The radius text is the label, the number of meters and the unit, joined with no spaces.
        assertEquals(string(R.string.Geofence_Radius) + 200 + string(R.string.Geofence_Meter), ((TextView) row.findViewById(R.id.GeoFenceRadius)).getText().toString());
        assertEquals("12 Park Road, London", ((TextView) row.findViewById(R.id.GeoFenceAddress)).getText().toString());
        CheckBox on = row.findViewById(R.id.Switch_CheckBox);
        assertTrue(on.isChecked());
        on.performClick();
        // Switching off toasts the fence name followed by the closing text, and sends InUse false
        // for the watch.
        waitForToast("Home" + string(R.string.Geofence_Close));
        JsonObject sent = server.lastRequest("Geofence/ChangeFenceStatus");
        assertFalse(sent.get("InUse").getAsBoolean());
        assertEquals(101, sent.get("DeviceId").getAsInt());

        screen = list("demo", 101).get();
        // A freshly loaded list shows the switch off, so the change was stored on the server.
        assertFalse(((CheckBox) rows(screen).getChildAt(1).findViewById(R.id.Switch_CheckBox)).isChecked());
    }

    @Test
    public void aFenceIsCreatedEditedAndDeleted() {
        ActivityController<GeoFenceListActivity> list = list("demo", 102);
        // Watch 102 starts with no fences, so names gives "".
        assertEquals("", names(list.get()));
        click(list.get(), R.id.main_title_button_right);
        GeoFenceEditActivity edit = follow(waitForStarted(list.get()));
        waitUntil("the map", () -> edit.baiduMap.getMarkers().size() == 1);
        edit.baiduMap.getOnMapClickListener().onMapClick(new LatLng(51.5100, -0.1350));
        idle();
        // A map tap puts the point into the address field as latitude and longitude with six
        // decimals.
        assertEquals("51.510000,-0.135000", text(edit, R.id.Address_TextView));
        ((SeekBar) edit.findViewById(R.id.Radius_SeekBar)).setProgress(300);
        assertEquals("300" + string(R.string.Geofence_Meter), text(edit, R.id.CurrentRadiusText));
        View popup = popup(edit, R.id.main_title_button_right);
        ((EditText) popup.findViewById(R.id.GeofenceName_EditText)).setText("School");
        popup.findViewById(R.id.AlarmTypeOut_RadioButton).performClick();
        pickTime(popup, R.id.StarTime_RelativeLayout, 0, 0);
        pickTime(popup, R.id.EndTime_RelativeLayout, 18, 30);
        // The start time is picked twice; the second pick, 08:00, replaces the first and is the
        // one sent.
        pickTime(popup, R.id.StarTime_RelativeLayout, 8, 0);
        confirm(popup);
        waitForToast(string(R.string.Geofence_AddGeofenceSuccess));
        JsonObject item = server.lastRequest("Geofence/CreateGeofence").getAsJsonObject("Item");
        assertEquals("School", item.get("FenceName").getAsString());
        assertEquals(51.51, item.get("Latitude").getAsDouble(), 1e-6);
        assertEquals(-0.135, item.get("Longitude").getAsDouble(), 1e-6);
        assertEquals(300, item.get("Radius").getAsInt());
        // Choosing the alarm-on-leaving button is sent as AlarmType 2. The times go out with
        // seconds, "08:00:00" and "18:30:00", and a new fence is in use.
        assertEquals(2, item.get("AlarmType").getAsInt());
        assertEquals("08:00:00", item.get("StartTime").getAsString());
        assertEquals("18:30:00", item.get("EndTime").getAsString());
        assertTrue(item.get("InUse").getAsBoolean());
        back(list, edit);
        assertEquals("School", names(list.get()));
        // The new fence shows on the list with its switch on.
        assertTrue(((CheckBox) rows(list.get()).getChildAt(1).findViewById(R.id.Switch_CheckBox)).isChecked());

        GeoFenceEditActivity change = edit(list.get(), 0);
        assertEquals("School", text(change, R.id.main_title_textview_left));
        change.baiduMap.getOnMapClickListener().onMapClick(new LatLng(51.5200, -0.1400));
        idle();
        popup = popup(change, R.id.main_title_button_right);
        // The edit popup opens with the stored start time, so an unchanged time is sent back as it
        // was.
        assertEquals("08:00", ((TextView) popup.findViewById(R.id.StarTime_TextView)).getText().toString());
        ((EditText) popup.findViewById(R.id.GeofenceName_EditText)).setText("School gate");
        confirm(popup);
        waitForToast(string(R.string.Geofence_ModifyGeofenceSuccess));
        // The second map tap moved the fence, and the edit request carries the new latitude.
        assertEquals(51.52, server.lastRequest("Geofence/EditGeofence").getAsJsonObject("Item").get("Latitude").getAsDouble(), 1e-6);
        back(list, change);
        assertEquals("School gate", names(list.get()));

        GeoFenceEditActivity remove = edit(list.get(), 0);
        // The second title button opens the delete popup, and its confirm deletes the fence.
        confirm(popup(remove, R.id.main_title_button_right1));
        waitForToast(string(R.string.Geofence_DeleteGeofenceSuccess));
        back(list, remove);
        assertEquals("", names(list.get()));
    }

    @Test
    public void aFenceIsTheOwnersAndNeedsRoomANameAndOneWayWithHours() {
        MainActivity shared = home("anna");
        click(shared, R.id.layout_geofence);
        // A shared account cannot open the geofences: it gets the owner-only toast and no activity
        // starts.
        assertEquals(string(R.string.HomeMainFragment_MasterFunction), latestToast());
        assertNull(shadowOf(shared).getNextStartedActivity());

        GeoFenceListActivity screen = list("demo", 101).get();
        // The fence limit is read from the preferences; with a limit of 1 and one fence, the add
        // button only shows a toast.
        prefs().edit().putInt("Maximum", 1).commit();
        click(screen, R.id.main_title_button_right);
        assertEquals(string(R.string.Geofence_MaximumTips), latestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        prefs().edit().putInt("Maximum", 3).commit();
        click(screen, R.id.main_title_button_right);
        GeoFenceEditActivity edit = follow(waitForStarted(screen));
        View popup = popup(edit, R.id.main_title_button_right);
        // For watch 101 the popup hides the in-and-out alarm choice and the start-time row.
        assertEquals(View.GONE, popup.findViewById(R.id.AlarmTypeInOut_RadioButton).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.StarTime_RelativeLayout).getVisibility());
        confirm(popup);
        // Confirming with no name is refused with the name toast.
        assertEquals(string(R.string.Geofence_Name_NULL), latestToast());

        screen = list("demo", 102).get();
        click(screen, R.id.main_title_button_right);
        edit = follow(waitForStarted(screen));
        popup = popup(edit, R.id.main_title_button_right);
        ((EditText) popup.findViewById(R.id.GeofenceName_EditText)).setText("Park");
        popup.findViewById(R.id.AlarmTypeInOut_RadioButton).performClick();
        confirm(popup);
        // On watch 102, choosing the in-and-out alarm without filling the hours is refused, and no
        // create request goes out.
        assertEquals(string(R.string.app_EnterEmpte), latestToast());
        assertNull(server.lastRequest("Geofence/CreateGeofence"));
    }
}
