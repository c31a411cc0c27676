/*
 * Exercises the phone-book screen under several command codes, whose value is one comma-separated
 * list of all entries. Entries are added, edited and removed through the screen's popup; its
 * picture and relation fields open a chooser list whose result is handed back to the book by the
 * test. Each confirmation is checked against the exact value sent and the toast shown. A refused
 * send is checked to leave the screen's entries as they were.
 */
package com.privovik.aiday.addDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privovik.aiday.R;
import com.privovik.aiday.unuse.HeadListActivity;
import com.privovik.aiday.unuse.RoleListActivity;
import com.privovik.testsupport.ListCommandTest;

import org.junit.Test;

/** The phone book (settings menu codes 1013 1022 1101 1102 0113 1106 1315 0128 1212 0133 2004 1701 1320 2202 0142 2403). */
public class PhoneBookTest extends ListCommandTest {

    private static ListView list(PhoneBookListActivity book) {
        return book.listView.getRefreshableView();
    }

    /**
     * Fills the name and number in the popup, which must already be open from the add button or a
     * row tap.
     */
    private static void type(PhoneBookListActivity book, String name, String number) {
        View dialog = book.popupWindow.getContentView();
        ((EditText) dialog.findViewById(R.id.Dialog_Name_EditText)).setText(name);
        ((EditText) dialog.findViewById(R.id.Dialog_Number_EditText)).setText(number);
    }

    private static void confirm(PhoneBookListActivity book) {
        // Toasts are cleared first, so any toast that latestToast reports afterwards came from
        // this click.
        clearToasts();
        book.popupWindow.getContentView().findViewById(R.id.Confirm_TextView).performClick();
        idle();
    }

    /** Picks row r of the list screen the phone book opened, and hands its answer back. */
    private static void pick(PhoneBookListActivity book, int viewId, int r) {
        book.popupWindow.getContentView().findViewById(viewId).performClick();
        Intent started = shadowOf(book).getNextStartedActivity();
        Activity chooser = follow(started);
        ListView rows = chooser instanceof HeadListActivity ? ((HeadListActivity) chooser).listView.getRefreshableView()
                : ((RoleListActivity) chooser).listView.getRefreshableView();
        waitUntil("the choices", () -> rows.getCount() > 2);
        tapRow(rows, r);
        assertTrue(chooser.isFinishing());
        shadowOf(book).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    private static String rowText(PhoneBookListActivity book, int r, int id) {
        // Child r+1 skips one leading child, so with the list at the top, row 0 is the first
        // entry.
        return ((TextView) list(book).getChildAt(r + 1).findViewById(id)).getText().toString();
    }

    @Test
    public void addsChangesAndRemovesEntriesWithTheirPictures() {
        PhoneBookListActivity book = tapMenuRow("2202");
        idle();
        assertEquals("Mum", rowText(book, 0, R.id.Name_TextView));
        click(book, R.id.main_title_button_right);
        type(book, "Dan", "13800000005");
        // Each entry is sent as name, number and picture: picture row 4 gives Dan's trailing 4
        // after Mum's entry. Editing row 0 resends the whole list with only Mum's number changed,
        // and a long press on row 1 followed by confirm sends the list without Dan.
        pick(book, R.id.Dialog_HeadImage, 4);
        confirm(book);
        assertSent("2202", "Mum,13800000002,1,Dan,13800000005,4", sent(string(R.string.OrderSet_SendSuccess)));
        idle();
        assertEquals("Dan", rowText(book, 1, R.id.Name_TextView));

        tapRow(list(book), 0);
        assertEquals("Mum", text(book.popupWindow.getContentView(), R.id.DialogTitle_TextView));
        type(book, "Mum", "13800000009");
        confirm(book);
        assertSent("2202", "Mum,13800000009,1,Dan,13800000005,4", sent(string(R.string.OrderSet_SendSuccess)));

        pressRow(list(book), 1);
        confirm(book);
        assertSent("2202", "Mum,13800000009,1", sent(string(R.string.OrderSet_SendSuccess)));

        PhoneBookListActivity again = tapMenuRow("2202");
        idle();
        // Two of the adapter's items are not entries, so this count means one entry remains.
        assertEquals(1, list(again).getAdapter().getCount() - 2);
        assertEquals("13800000009", rowText(again, 0, R.id.Number_TextView));
    }

    @Test
    public void relationsComeFromTheRoleLists() {
        chooseWatch();
        PhoneBookListActivity book = openAs(PhoneBookListActivity.class, "0142", "Contacts", "");
        click(book, R.id.main_title_button_right);
        type(book, "Ann", "123");
        pick(book, R.id.Relationship_RelativeLayout, 1);
        assertEquals("Mom", text(book.popupWindow.getContentView(), R.id.Relationship_TextView));
        confirm(book);
        // watch 101 has no command 0142: the server refuses it and the new entry is taken back
        assertSent("0142", "Ann,Mom,0,123", sent(string(R.string.app_State_1801)));
        assertEquals(0, book.phoneBooks.size());

        book = openAs(PhoneBookListActivity.class, "2403", "Family", "");
        click(book, R.id.main_title_button_right);
        // For 2403 the name field is hidden, so only the number and the relation go out, as
        // "456,2".
        assertEquals(View.GONE, book.popupWindow.getContentView().findViewById(R.id.Dialog_Name_EditText).getVisibility());
        type(book, "", "456");
        pick(book, R.id.Relationship_RelativeLayout, 2);
        assertEquals(string(R.string.OrderSet_2403_grandfather), text(book.popupWindow.getContentView(), R.id.Relationship_TextView));
        confirm(book);
        assertSent("2403", "456,2", sent(string(R.string.app_State_1801)));
    }

    @Test
    public void entriesAreCheckedAndAFailedChangeIsUndone() {
        PhoneBookListActivity book = tapMenuRow("1013");
        click(book, R.id.main_title_button_right);
        String[][] wrong = {{"Ann", "", "OrderSet_1013_InputNumberTips"}, {"Ann", "123456789012345678901", "OrderSet_1013_InputNumberCountTips"},
                {"Annabella", "123", "OrderSet_1013_InputNameCountTips"}, {"", "123", "OrderSet_1013_InputNameTips"}};
        // Each bad pair gets its own toast, looked up by resource name; none of them sends a
        // command.
        for (String[] entry : wrong) {
            type(book, entry[0], entry[1]);
            confirm(book);
            assertEquals(app().getString(app().getResources().getIdentifier(entry[2], "string", app().getPackageName())), latestToast());
        }
        assertEquals(0, server.requests("Command/SendCommand").size());

        chooseWatch();
        book = openAs(PhoneBookListActivity.class, "1212", "Contacts", "A,1,B,2,C,3,D,4");
        click(book, R.id.main_title_button_right);
        // With four entries stored, the add button only shows the count tip. The edit that follows
        // is refused, and A's stored number stays "1".
        assertEquals(string(R.string.OrderSet_1013_CountTips), latestToast());
        tapRow(list(book), 0);
        type(book, "A", "9");
        confirm(book);
        assertSent("1212", "A,9,B,2,C,3,D,4", sent(string(R.string.app_State_1801)));
        assertEquals("1", book.phoneBooks.get(0).Number);
    }

    @Test
    public void aSecondFailedDeleteKeepsTheFirstEntry() {
        chooseWatch();
        PhoneBookListActivity book = openAs(PhoneBookListActivity.class, "1212", "Contacts", "A,1,B,2,C,3");
        pressRow(list(book), 0);
        confirm(book);
        // The first delete is refused and A is put back, so deleting row 1, which is B, still
        // sends A.
        assertSent("1212", "B,2,C,3", sent(string(R.string.app_State_1801)));
        pressRow(list(book), 1);
        confirm(book);
        assertSent("1212", "A,1,C,3", sent(string(R.string.app_State_1801)));
    }

    /**
     * Reads a TextView inside any view, used here on popup content.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
