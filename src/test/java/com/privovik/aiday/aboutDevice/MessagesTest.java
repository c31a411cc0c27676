package com.privovik.aiday.aboutDevice;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.privovik.aiday.R;
import com.privovik.testsupport.MyPageScreens;

import org.junit.Test;

/** Alarm messages, photos and voice messages of the watches. */
public class MessagesTest extends MyPageScreens {

    /** The text of a view in the list's row at the given item index. */
    private static String rowText(ListView list, int item, int id) {
        View row = list.getChildAt(item + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void alarmMessagesListTheAlarmsOfTheWatchesPageByPage() {
        ExcdeptionListWhitoutCodeActivity alarms = row(my(), R.id.Message_RelativeLayout);
        waitUntil("first page", () -> alarms.items.size() == 10);
        assertEquals(string(R.string.LeftMenu_Message_all_title), text(alarms, R.id.main_title_textview_left));
        ListView list = alarms.refreshListView.getRefreshableView();
        assertEquals("Grandpa", rowText(list, 0, R.id.NickName_TextView));
        assertEquals("SOS alarm", rowText(list, 0, R.id.Message_TextView));
        assertEquals("Grandma", rowText(list, 1, R.id.NickName_TextView));
        assertEquals("Entered the geofence Park", rowText(list, 1, R.id.Message_TextView));

        alarms.refreshListView.pullToRefresh(Mode.PULL_FROM_END);
        waitUntil("second page", () -> alarms.items.size() == 14);
        assertEquals(2, server.lastRequest("ExceptionMessage/ExcdeptionListWhitoutCode").get("PageNo").getAsInt());
        assertEquals("Left the geofence Gym", alarms.items.get(12).Message);

        alarms.refreshListView.pullToRefresh(Mode.PULL_FROM_START);
        waitUntil("first page again", () -> alarms.items.size() == 10 && !alarms.refreshListView.isRefreshing());
        assertEquals(1, server.lastRequest("ExceptionMessage/ExcdeptionListWhitoutCode").get("PageNo").getAsInt());
    }

    @Test
    public void homesMessageIconListsOneWatchAndAnEmptyListSaysSo() {
        signIn("demo", "123456");
        prefs().edit().putString("ExcdeptionListWhitoutCodeFromMark", "DeviceMessage").putInt("DeviceID", 102)
                .putString("NickName", "Grandma").commit();
        ExcdeptionListWhitoutCodeActivity alarms = open(ExcdeptionListWhitoutCodeActivity.class);
        waitUntil("list", () -> alarms.items.size() == 1);
        assertEquals("Grandma", text(alarms, R.id.tv_center_title));
        assertEquals(1, server.lastRequest("ExceptionMessage/ExcdeptionListWhitoutCode").get("TypeID").getAsInt());

        signIn("empty", "123456");
        prefs().edit().putString("ExcdeptionListWhitoutCodeFromMark", "UserMessage").commit();
        ExcdeptionListWhitoutCodeActivity none = open(ExcdeptionListWhitoutCodeActivity.class);
        waitForToast(string(R.string.app_Data_Empty));
        assertEquals(0, none.items.size());
    }
}
