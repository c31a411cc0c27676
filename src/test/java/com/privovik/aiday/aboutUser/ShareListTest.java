/*
 * Drives the watchers screen of one watch: the list loads from the server, and the popup menu on a
 * row renames or removes a watcher. The test digs the ShareListAdapter out of the pull-to-refresh
 * list and builds rows straight from it rather than reading laid-out children. Each action is
 * checked against the request the server recorded and the toast shown. Finally the screen is
 * opened again to see that the removal came back from the server.
 */
package com.privovik.aiday.aboutUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ShareListAdapter;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.aiday.R;
import com.privovik.testsupport.AppTest;

import org.junit.Test;

/** The watch's watchers (share list): rename a watcher's relation, remove a watcher. */
public class ShareListTest extends AppTest {

    /**
     * Passing null as the view to reuse asks the adapter for a row built from its current data, so
     * the text reflects changes made since the list was laid out.
     */
    private static String rowText(ShareListAdapter adapter, ListView list, int row, int id) {
        return ((TextView) adapter.getView(row, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Asserts that the popup is showing before looking inside it, so a menu that has closed fails
     * here instead of handing back views from a dismissed window.
     */
    private static View menu(ShareListAdapter adapter, int id) {
        assertTrue(adapter.popupWindow.isShowing());
        return adapter.popupWindow.getContentView().findViewById(id);
    }

    @Test
    public void watchersAreListedRenamedAndRemoved() {
        signIn("demo", "123456");
        // as the main screen leaves it for a watch the user administers
        prefs().edit().putInt("DeviceID", 101).putBoolean("IsShared", false).commit();
        ShareListActivity screen = open(ShareListActivity.class);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        ShareListAdapter adapter = (ShareListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitUntil("the watchers", () -> adapter.getCount() == 2);
        assertEquals(string(R.string.GuardianList_Title), text(screen, R.id.main_title_textview_left));
        assertEquals(101, server.lastRequest("AuthShare/ShareList").get("DeviceId").getAsInt());
        // Row 0 is the admin: its admin label shows and its more icon is INVISIBLE, keeping its
        // space, so only row 1, "anna", can open the menu.
        assertEquals(View.VISIBLE, adapter.getView(0, null, list).findViewById(R.id.Admin_TextView).getVisibility());
        assertEquals(View.INVISIBLE, adapter.getView(0, null, list).findViewById(R.id.More_ImageView).getVisibility());
        assertEquals("(anna)", rowText(adapter, list, 1, R.id.LoginName_TextView));
        assertEquals("13800000003", rowText(adapter, list, 1, R.id.RelationPhone_TextView));

        adapter.getView(1, null, list).findViewById(R.id.More_ImageView).performClick();
        menu(adapter, R.id.UpdateRelationName_TextView).performClick();
        // Confirming with the relation field empty gives the hint toast and sends nothing. Once
        // "Uncle" is typed, the update goes out with UserId 3 and DeviceId 101, and the row shows
        // the new name.
        menu(adapter, R.id.Confirm_TextView).performClick();
        assertEquals(string(R.string.GuardianList_EditRelationNameHint), latestToast());
        assertNull(server.lastRequest("AuthShare/UpdateRelationName"));
        ((EditText) menu(adapter, R.id.Dialog_RelationName_EditText)).setText("Uncle");
        menu(adapter, R.id.Confirm_TextView).performClick();
        waitForToast(string(R.string.GuardianList_EditRelationSuccess));
        JsonObject renamed = server.lastRequest("AuthShare/UpdateRelationName");
        assertEquals(3, renamed.get("UserId").getAsInt());
        assertEquals(101, renamed.get("DeviceId").getAsInt());
        assertEquals("Uncle", renamed.get("RelationName").getAsString());
        assertEquals("Uncle", rowText(adapter, list, 1, R.id.RelationName_TextView));

        adapter.getView(1, null, list).findViewById(R.id.More_ImageView).performClick();
        menu(adapter, R.id.Delete_TextView).performClick();
        // The delete confirmation quotes the relation name just set. The row is dropped locally at
        // once, and both the toast and the RemoveShare request use "Uncle" and UserId 3.
        assertTrue(((TextView) menu(adapter, R.id.Tips_TextView)).getText().toString().contains("\"Uncle\""));
        menu(adapter, R.id.Confirm_TextView).performClick();
        waitForToast(string(R.string.GuardianList_RemoveShare_Success1) + "Uncle" + string(R.string.GuardianList_RemoveShare_Success2));
        assertEquals(1, adapter.getCount());
        assertEquals(3, server.lastRequest("AuthShare/RemoveShare").get("UserId").getAsInt());

        // the server keeps it: the list opened again shows the admin alone
        ShareListActivity again = open(ShareListActivity.class);
        ShareListAdapter reloaded = (ShareListAdapter) ((HeaderViewListAdapter) ((PullToRefreshListView) again.findViewById(R.id.pull_refresh_list))
                .getRefreshableView().getAdapter()).getWrappedAdapter();
        // Waiting for a second ShareList request makes sure the count of 1 comes from the reload,
        // not from the first screen's data.
        waitUntil("the reload", () -> server.requests("AuthShare/ShareList").size() == 2 && reloaded.getCount() == 1);
    }
}
