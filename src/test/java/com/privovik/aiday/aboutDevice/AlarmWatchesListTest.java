/*
 * Drives the alarm list and its setting screen for several command codes. Each change is checked
 * by the value sent: the whole alarm list as one string, in the format of that code. The command
 * value given when a screen is opened seeds the rows. The tests check when a send succeeds or the
 * server refuses, the count limit, fields hidden per code, and names kept in the 2201 format.
 */
package com.privovik.aiday.aboutDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.privovik.aiday.R;
import com.privovik.testsupport.ListCommandTest;

import org.junit.Test;

/** The alarm clocks (settings menu codes 0116 0057 2002 1011 0126 1307 1310 1807 1504 2201). */
public class AlarmWatchesListTest extends ListCommandTest {

    /**
     * The ListView sits inside a pull-to-refresh wrapper; rows are read from the inner list.
     */
    private static ListView list(AlarmWatchesListActivity screen) {
        return screen.listView.getRefreshableView();
    }

    private static View row(AlarmWatchesListActivity screen, int r) {
        idle();
        // Rows are offset by one because child 0 is not an alarm. The looper is drained first so
        // the adapter's rows exist before they are read.
        return list(screen).getChildAt(r + 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static AlarmWatchesListSettingActivity setting(AlarmWatchesListActivity screen) {
        // The setting screen is built from the intent the list screen started, so it gets the same
        // extras, including the alarm being edited.
        return follow(shadowOf(screen).getNextStartedActivity());
    }

    private static void submit(AlarmWatchesListSettingActivity setting) {
        // Old toasts are cleared so the toast checked after the send belongs to this submit.
        clearToasts();
        click(setting, R.id.Submit_Button);
    }

    @Test
    public void addsChangesSwitchesAndRemovesAlarmsSendingTheWholeList() {
        AlarmWatchesListActivity screen = tapMenuRow("0057");
        assertEquals("07:30", text(row(screen, 0), R.id.AlarmWatchTime));
        assertEquals(string(R.string.OrderSet_Alarm_watch_setting_EveryDay), text(row(screen, 0), R.id.AlarmWatchWeek));

        click(screen, R.id.main_title_button_right);
        AlarmWatchesListSettingActivity setting = setting(screen);
        click(setting, R.id.StarTime_RelativeLayout);
        pickTime(6, 45);
        click(setting, R.id.AlarmWatchSetting_Custom_Checked);
        click(setting, R.id.RepeatLaw_RelativeLayout);
        setting.weekPopup.getContentView().findViewById(R.id.Week1_TextView).performClick();
        setting.weekPopup.getContentView().findViewById(R.id.Week3_TextView).performClick();
        setting.weekPopup.getContentView().findViewById(R.id.Complete_Button).performClick();
        submit(setting);
        // Each alarm is time-switch-mode, followed by a comma. Mode 2 is every day and shows as
        // EveryDay. The new custom alarm adds a seven-flag week: 0101000 sets positions 1 and 3,
        // which the list shows as Monday and Wednesday.
        assertSent("0057", "07:30-1-2,06:45-1-3-0101000,", sent(string(R.string.OrderSet_SendSuccess)));
        assertTrue(setting.isFinishing());

        screen = tapMenuRow("0057");
        assertEquals(string(R.string.OrderSet_1006_Monday) + "," + string(R.string.OrderSet_1006_Wednesday), text(row(screen, 1), R.id.AlarmWatchWeek));
        tapRow(list(screen), 1);
        setting = setting(screen);
        assertEquals("06:45", text(setting, R.id.StarTime_TextView));
        click(setting, R.id.StarTime_RelativeLayout);
        pickTime(7, 5);
        submit(setting);
        // Editing row 1 replaces only its time; the rest of the list is sent unchanged.
        assertSent("0057", "07:30-1-2,07:05-1-3-0101000,", sent(string(R.string.OrderSet_SendSuccess)));

        screen = tapMenuRow("0057");
        clearToasts();
        row(screen, 0).findViewById(R.id.Switch_CheckBox).performClick();
        // Unticking row 0 turns its switch field from 1 to 0 and sends at once, with no setting
        // screen involved.
        assertSent("0057", "07:30-0-2,07:05-1-3-0101000,", sent(string(R.string.OrderSet_SendSuccess)));
        // A long press opens the delete confirmation popup; confirming sends the list without row
        // 1.
        pressRow(list(screen), 1);
        clearToasts();
        screen.popupWindow.getContentView().findViewById(R.id.Confirm_TextView).performClick();
        assertSent("0057", "07:30-0-2,,", sent(string(R.string.OrderSet_SendSuccess)));

        screen = tapMenuRow("0057");
        // Two of the adapter's items are not alarms, so one alarm remains, with its switch still
        // off.
        assertEquals(1, list(screen).getAdapter().getCount() - 2);
        assertFalse(((CheckBox) row(screen, 0).findViewById(R.id.Switch_CheckBox)).isChecked());
    }

    @Test
    public void eachCodeKeepsItsLimitFieldsAndFormat() {
        chooseWatch();
        // With three alarms already listed, the add button shows the count-limit toast instead of
        // opening the setting screen.
        AlarmWatchesListActivity screen = openAs(AlarmWatchesListActivity.class, "0057", "Alarms", "07:00-1-1,08:00-1-1,09:00-1-1");
        click(screen, R.id.main_title_button_right);
        assertEquals(string(R.string.OrderSet_1013_CountTips), latestToast());

        // Code 1807 stores time,switch pairs and has no repeat row on its setting screen.
        screen = openAs(AlarmWatchesListActivity.class, "1807", "Alarms", "07:00,1");
        click(screen, R.id.main_title_button_right);
        AlarmWatchesListSettingActivity setting = setting(screen);
        assertEquals(View.GONE, setting.findViewById(R.id.WatchRepeat_RelativeLayout).getVisibility());
        click(setting, R.id.StarTime_RelativeLayout);
        pickTime(8, 0);
        submit(setting);
        // watch 101 has no command 1807: the server refuses it and the screen stays open
        assertSent("1807", "07:00,1,08:00,1", sent(string(R.string.app_State_1801)));
        // A refused send leaves the setting screen open.
        assertFalse(setting.isFinishing());

        // For 0126, a submit with only the time set is refused with the empty-field toast, before
        // anything is sent.
        screen = openAs(AlarmWatchesListActivity.class, "0126", "Alarms", "");
        click(screen, R.id.main_title_button_right);
        setting = setting(screen);
        click(setting, R.id.StarTime_RelativeLayout);
        pickTime(8, 0);
        submit(setting);
        assertEquals(string(R.string.app_EnterEmpte), latestToast());

        // Code 2201 adds a name and a number after the week. A deletion that the server refuses
        // leaves the row shown, so Wake is still row 0.
        screen = openAs(AlarmWatchesListActivity.class, "2201", "Alarms", "08:00-1-3-0111110-Wake-5,09:00-1-3-0000011-Gym-3");
        assertEquals("Wake", text(row(screen, 0), R.id.AlarmWatchName));
        pressRow(list(screen), 0);
        clearToasts();
        screen.popupWindow.getContentView().findViewById(R.id.Confirm_TextView).performClick();
        assertSent("2201", "09:00-1-3-0000011-Gym-3", sent(string(R.string.app_State_1801)));
        assertEquals("Wake", text(row(screen, 0), R.id.AlarmWatchName));
    }

    @Test
    public void namedAlarmWithoutWeekIsListedAndEdited() {
        chooseWatch();
        // An alarm with no week field, 07:00-1-1-Wake-5, still shows its name in the list and on
        // the setting screen. Submitting it unedited sends the list back exactly as it was.
        AlarmWatchesListActivity screen = openAs(AlarmWatchesListActivity.class, "2201", "Alarms", "07:00-1-1-Wake-5,09:00-1-3-0000011-Gym-3");
        assertEquals("Wake", text(row(screen, 0), R.id.AlarmWatchName));
        tapRow(list(screen), 0);
        AlarmWatchesListSettingActivity setting = setting(screen);
        assertEquals("Wake", ((TextView) setting.findViewById(R.id.Clock_Name)).getText().toString());
        submit(setting);
        assertSent("2201", "07:00-1-1-Wake-5,09:00-1-3-0000011-Gym-3", sent(string(R.string.app_State_1801)));
    }
}
