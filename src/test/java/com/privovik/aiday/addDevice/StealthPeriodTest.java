/*
 * Tests the quiet-period list and its period editor for several command codes through
 * ListCommandTest's helpers. row reads period rows from the pull-to-refresh list, setting follows
 * into the editor the list started, times sets start and end through the time pickers, and holdRow
 * and confirmDelete long-press a row and confirm the delete popup. One test adds, edits, switches
 * and deletes a period under 1006, and another checks that deleting a switched-on period sends two
 * commands, then checks code 1209's editor. The last checks that a refused toggle or delete under
 * 1808 leaves the list as it was.
 */
package com.privovik.aiday.addDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privovik.aiday.R;
import com.privovik.testsupport.ListCommandTest;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

/** Quiet periods (settings menu codes 1006 0117 1107 0121 0127 0129 1203 1209 1808). */
public class StealthPeriodTest extends ListCommandTest {

    private static ListView list(StealthPeriodListActivity screen) {
        // The pull-to-refresh view wraps a plain ListView, and the rows and touch events go
        // through that inner list.
        return screen.ptrListView.getRefreshableView();
    }

    private static View row(StealthPeriodListActivity screen, int r) {
        idle();
        // Child 0 of the list is not a period row, so row r is child r+1, and the count checks
        // below likewise subtract 2 extra adapter entries.
        return list(screen).getChildAt(r + 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static StealthPeriodSettingActivity setting(StealthPeriodListActivity screen) {
        return follow(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * A negative startHour leaves the start time as it is, so times(setting, -1, 6, 30) changes
     * only the end to 06:30.
     */
    private static void times(StealthPeriodSettingActivity setting, int startHour, int endHour, int endMinute) {
        if (startHour >= 0) {
            click(setting, R.id.StarTime_RelativeLayout);
            pickTime(startHour, 0);
        }
        click(setting, R.id.EndTime_RelativeLayout);
        pickTime(endHour, endMinute);
    }

    private static void submit(StealthPeriodSettingActivity setting) {
        // Old toasts are cleared so the check after the submit sees only the toast from this
        // submit's answer.
        clearToasts();
        click(setting, R.id.Submit_Button);
    }

    /** Holds a finger on row r past the long-press timeout, then lifts it. */
    private static void holdRow(StealthPeriodListActivity screen, int r) {
        View row = row(screen, r);
        // Touches the middle of the row, so the list maps the touch to that row.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list(screen).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper past the long-press timeout lets the pending long-press
        // callback run while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The up event keeps the same down time, so the list treats it as the end of the same
        // gesture.
        list(screen).dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void confirmDelete(StealthPeriodListActivity screen, int r) {
        holdRow(screen, r);
        assertTrue(screen.adapter.popupWindow.isShowing());
        // the long press is not also taken as a tap that opens the period's editor
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Toasts are cleared before confirming so that only the delete's answer is checked.
        clearToasts();
        screen.adapter.popupWindow.getContentView().findViewById(R.id.Confirm_TextView).performClick();
    }

    @Test
    public void addsEditsSwitchesAndRemovesPeriods() {
        StealthPeriodListActivity screen = tapMenuRow("1006");
        click(screen, R.id.main_title_button_right);
        StealthPeriodSettingActivity setting = setting(screen);
        times(setting, 22, 7, 0);
        click(setting, R.id.RepeatLaw_RelativeLayout);
        setting.weekPopup.getContentView().findViewById(R.id.Weekdays_TextView).performClick();
        setting.weekPopup.getContentView().findViewById(R.id.Complete_Button).performClick();
        submit(setting);
        // times(setting, 22, 7, 0) becomes 2200 and 0700, the weekdays choice becomes 12345 and
        // the switch is 1; the trailing empty fields fill the remaining three of four four-field
        // period slots after the leading 1.
        assertSent("1006", "1,2200,0700,12345,1,,,,,,,,,,,,", sent(string(R.string.OrderSet_SendSuccess)));
        assertTrue(setting.isFinishing());

        screen = tapMenuRow("1006");
        assertEquals("22:00--07:00", text(row(screen, 0), R.id.Time_TextView));
        // The stored days 12345 are shown as Mon to Fri.
        assertEquals("Mon,Tue,Wed,Thu,Fri", text(row(screen, 0), R.id.Week_TextView));
        tapRow(list(screen), 0);
        setting = setting(screen);
        // The editor opens with the row's saved times, so a start of 22:00 is still there when
        // only the end is changed.
        assertEquals("22:00", text(setting.findViewById(R.id.StarTime_RelativeLayout), R.id.StarTime_TextView));
        times(setting, -1, 6, 30);
        submit(setting);
        assertSent("1006", "1,2200,0630,12345,1,,,,,,,,,,,,", sent(string(R.string.OrderSet_SendSuccess)));

        screen = tapMenuRow("1006");
        clearToasts();
        row(screen, 0).findViewById(R.id.Switch_CheckBox).performClick();
        // Unchecking the row sends the same period with its switch field set to 0.
        assertSent("1006", "1,2200,0630,12345,0,,,,,,,,,,,,", sent(string(R.string.OrderSet_SendSuccess)));
        confirmDelete(screen, 0);
        // After the delete only the leading 1 stays, followed by sixteen empty fields.
        assertSent("1006", "1,,,,,,,,,,,,,,,,", sent(string(R.string.OrderSet_SendSuccess)));

        screen = tapMenuRow("1006");
        assertEquals(0, list(screen).getAdapter().getCount() - 2);
    }

    @Test
    public void switchedOnPeriodsAreSwitchedOffBeforeTheyGoAndEachCodeKeepsItsChecks() {
        chooseWatch();
        StealthPeriodListActivity screen = openAs(StealthPeriodListActivity.class, "1006", "Quiet periods",
                "1,0800,1200,12345,1,1300,1400,67,1,1500,1600,1,1,1700,1800,2,1");
        // The first stored period has switch 1, so its checkbox starts checked.
        assertTrue(((CheckBox) row(screen, 0).findViewById(R.id.Switch_CheckBox)).isChecked());
        click(screen, R.id.main_title_button_right);
        // With all four slots in use, the add button only shows the count toast and opens no
        // editor.
        assertEquals("Quiet periods" + string(R.string.OrderSet_1006_CountTips), latestToast());
        confirmDelete(screen, 0);
        // only the second send's answer shows the toast
        waitForToast(string(R.string.OrderSet_SendSuccess));
        List<JsonObject> sends = server.requests("Command/SendCommand");
        // The first send switches the doomed period off in place, keeping the others unchanged.
        assertSent("1006", "1,0800,1200,12345,0,1300,1400,67,1,1500,1600,1,1,1700,1800,2,1", sends.get(0));
        // The second send drops it, moves the other three up and leaves the fourth slot empty.
        assertSent("1006", "1,1300,1400,67,1,1500,1600,1,1,1700,1800,2,1,,,,", sends.get(1));

        StealthPeriodListActivity timed = openAs(StealthPeriodListActivity.class, "1209", "Timed positioning", "1");
        // Waits for the screen to load its command list and close its loading dialog before adding
        // a period.
        waitUntil("the command list", () -> server.lastRequest("Command/CommandList") != null && !timed.loadingDialog.isShowing());
        click(timed, R.id.main_title_button_right);
        StealthPeriodSettingActivity setting = setting(timed);
        // Code 1209 has no repeat days, so its editor hides that row.
        assertEquals(View.GONE, setting.findViewById(R.id.RepeatLaw_RelativeLayout).getVisibility());
        times(setting, 8, 9, 0);
        EditText interval = setting.findViewById(R.id.TimeInterval_EditText);
        interval.setText("0");
        submit(setting);
        // An interval of 0 is rejected with this toast, and the editor stays open.
        assertEquals(string(R.string.OrderSet_1209_TimeIntervalTips), latestToast());
        interval.setText("30");
        submit(setting);
        // watch 101 has no command 1209: the server refuses it, and the screen can send again
        assertSent("1209", "1,0800,0900,,1,30", sent(string(R.string.app_State_1801)));
        submit(setting);
        sent(string(R.string.app_State_1801));
        // The earlier test step made two 1006 sends, so subtracting 2 leaves the two 1209 submits,
        // and both reached the server.
        assertEquals(2, server.requests("Command/SendCommand").size() - 2);
        assertFalse(setting.isFinishing());
    }

    @Test
    public void aRefusedToggleOrDeleteIsPutBack() {
        chooseWatch();
        // watch 101 has no command 1808: the server refuses every send
        StealthPeriodListActivity screen = openAs(StealthPeriodListActivity.class, "1808", "Do not disturb",
                "08:00,12:00,1,14:00,18:00,0");
        clearToasts();
        row(screen, 0).findViewById(R.id.Switch_CheckBox).performClick();
        // The send carries the toggled switch 0, but after the refusal the row is shown checked
        // again.
        assertSent("1808", "08:00,12:00,0,14:00,18:00,0", sent(string(R.string.app_State_1801)));
        assertTrue(((CheckBox) row(screen, 0).findViewById(R.id.Switch_CheckBox)).isChecked());
        confirmDelete(screen, 1);
        // Deleting the second period sends only the first start,end,switch triple.
        assertSent("1808", "08:00,12:00,1", sent(string(R.string.app_State_1801)));
        // After the refused delete both periods are still listed, the second with its own times.
        assertEquals(2, list(screen).getAdapter().getCount() - 2);
        assertEquals("14:00--18:00", text(row(screen, 1), R.id.Time_TextView));
    }
}
