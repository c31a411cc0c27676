/*
 * Checks screens that only older menus open, against the test server. It covers the alarm type
 * list switching one type, and the watch friend list removing a long-pressed friend and closing
 * its loading dialog when the removal is refused. It also covers the step history loading today's
 * count and then a picked day's. Each test signs in as demo, sets the preferences the screen
 * reads, opens it directly and polls the main looper for the server's answers.
 */
package com.privovik.aiday.unuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.network.request.RemoveDeviceFriendsApi;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.aiday.R;
import com.privovik.aiday.addDevice.StepActivity;
import com.privovik.testsupport.AppTest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The screens that only the older menus open: alarm types, watch friends, steps of a day. */
public class OtherScreensTest extends AppTest {

    /**
     * Lays the inner ListView out at a fixed 480 by 1600 so that getChildAt returns row views.
     * Child 0 is the list's header, so items start at index 1.
     */
    private static ListView rows(android.app.Activity screen) {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void alarmTypeListShowsTheTypesAndSwitchesOne() {
        signIn("demo", "123456");
        ExceptionTypeListActivity screen = open(ExceptionTypeListActivity.class);
        // rows is called inside the condition, so each poll lays the list out again after its
        // adapter changes.
        waitUntil("the alarm types", () -> rows(screen).getCount() > 2);
        View first = rows(screen).getChildAt(1);
        assertEquals("SOS", ((TextView) first.findViewById(R.id.MessageName_TextView)).getText().toString());
        CheckBox toggle = first.findViewById(R.id.Switch_CheckBox);
        boolean was = toggle.isChecked();
        toggle.performClick();
        waitForToast("SOS" + string(R.string.Messages_Open));
        // IsON must be the opposite of the state before the click, so the test holds whichever way
        // the server starts the switch.
        assertEquals(!was, server.lastRequest("ExceptionMessage/SetExceptionType").get("IsON").getAsBoolean());
        assertEquals("1", server.lastRequest("ExceptionMessage/SetExceptionType").get("DataCode").getAsString());
    }

    @Test
    public void friendsListRemovesTheFriendThatIsHeld() {
        signIn("demo", "123456");
        prefs().edit().putInt("DeviceID", 101).commit();
        TouchMakeFriendActivity screen = open(TouchMakeFriendActivity.class);
        waitUntil("the friend", () -> rows(screen).getCount() > 2);
        ListView list = rows(screen);
        View row = list.getChildAt(1);
        assertEquals("865000000000104", ((TextView) row.findViewById(R.id.RelationName_TextView)).getText().toString());
        // Calls the long-click listener directly with position 1, the first friend after the
        // header, which shows the confirming popup.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 0);
        PopupWindow confirm = shadowOf(app()).getLatestPopupWindow();
        assertEquals(string(R.string.Touch_Make_Friends_Delect_Tips),
                ((TextView) confirm.getContentView().findViewById(R.id.Tips_TextView)).getText().toString());
        confirm.getContentView().findViewById(R.id.Confirm_TextView).performClick();
        // Waits both for the request and for the list to drop back to 2 rows, the count with no
        // friend left.
        waitUntil("the friend removed", () -> server.lastRequest("Device/RemoveDeviceFriends") != null
                && rows(screen).getCount() == 2);
        assertEquals("865000000000104", server.lastRequest("Device/RemoveDeviceFriends").get("FriendImei").getAsString());
    }

    @Test
    public void aFailedFriendRemovalClosesItsLoadingDialog() {
        signIn("demo", "123456");
        prefs().edit().putInt("DeviceID", 101).commit();
        TouchMakeFriendActivity screen = open(TouchMakeFriendActivity.class);
        waitUntil("the friend", () -> rows(screen).getCount() > 2);
        ListView list = rows(screen);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        // Another phone removes the friend first, so this removal is refused.
        new RemoveDeviceFriendsApi().postRemoveDeviceFriends(screen.request);
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.Confirm_TextView).performClick();
        waitForToast(string(R.string.Touch_Make_Friends_Delect_failure));
        // The failure toast is not enough on its own: the loading dialog opened for the removal
        // must also be closed.
        assertFalse(screen.loadingDialog.isShowing());
    }

    @Test
    public void stepHistoryShowsTodayThenThePickedDay() {
        signIn("demo", "123456");
        prefs().edit().putString("IMEI", "865000000000101").commit();
        StepActivity screen = open(StepActivity.class);
        // Formats today as the date button shows it, with Locale.US so that the digits stay ASCII.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        assertEquals(today, text(screen, R.id.Date_Button));
        waitUntil("today's steps", () -> "4300".equals(text(screen, R.id.Steps_TextView)));

        click(screen, R.id.Date_Button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        // The month is compared before stepping back a day, since on the 1st of a month yesterday
        // falls in the previous month.
        assertEquals(yesterday.get(Calendar.MONTH), picker.getDatePicker().getMonth());
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("yesterday's steps", () -> "8200".equals(text(screen, R.id.Steps_TextView)));
        // Only the zero-padded day is compared: for the 5th, the date must end in -05.
        assertTrue(server.lastRequest("Health/GetHealthForDay").get("Date").getAsString().endsWith(
                String.format(Locale.US, "-%02d", yesterday.get(Calendar.DAY_OF_MONTH))));
        // Picking a day reloads this screen rather than closing it.
        assertFalse(screen.isFinishing());
    }
}
