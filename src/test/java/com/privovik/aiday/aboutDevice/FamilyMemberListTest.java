/*
 * Tests the family-member number list opened from settings codes. Each test opens the list, edits
 * it through the number popup, and checks the comma-joined numbers sent with the command
 * (assertSent and sent come from ListCommandTest). enter types a number unless it is given null; a
 * null leaves the field as it is, which is how a delete popup is confirmed.
 */
package com.privovik.aiday.aboutDevice;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.privovik.aiday.R;
import com.privovik.testsupport.ListCommandTest;

import org.junit.Test;

/** The family-member / quick-dial list (settings menu codes 1010 1812 1813 1030). */
public class FamilyMemberListTest extends ListCommandTest {

    private static ListView list(FamilyMemberListActivity screen) {
        return screen.listView.getRefreshableView();
    }

    private static String row(FamilyMemberListActivity screen, int r, int id) {
        idle();
        // Child r + 1 skips the header row; idling first lets the list lay out the latest data.
        return ((TextView) list(screen).getChildAt(r + 1).findViewById(id)).getText().toString();
    }

    private static void enter(FamilyMemberListActivity screen, String number) {
        clearToasts();
        if (number != null)
            screen.numberInput.setText(number);
        screen.popupWindow.getContentView().findViewById(R.id.Confirm_TextView).performClick();
        idle();
    }

    @Test
    public void addsChangesAndRemovesNumbersAndShowsThemAgain() {
        FamilyMemberListActivity screen = tapMenuRow("1010");
        assertEquals(string(R.string.OrderSet_1010_Administrator), row(screen, 0, R.id.FamilyMemberName));
        assertEquals("13800000003", row(screen, 1, R.id.Number_TextView));
        click(screen, R.id.main_title_button_right);
        enter(screen, "555");
        // Adding a number keeps an empty third slot as an empty field between commas and puts the
        // new one after it.
        assertSent("1010", "13800000001,13800000003,,555", sent(string(R.string.OrderSet_SendSuccess)));
        assertEquals(string(R.string.OrderSet_1010_OrdinaryNumbers), row(screen, 3, R.id.FamilyMemberName));

        // Tapping the empty third row and entering a number fills that slot, and the fourth stays
        // in place.
        tapRow(list(screen), 2);
        enter(screen, "777");
        assertSent("1010", "13800000001,13800000003,777,555", sent(string(R.string.OrderSet_SendSuccess)));
        pressRow(list(screen), 3);
        enter(screen, null);
        // Deleting the fourth row drops it from the end of the list that is sent.
        assertSent("1010", "13800000001,13800000003,777", sent(string(R.string.OrderSet_SendSuccess)));

        FamilyMemberListActivity again = tapMenuRow("1010");
        // Two positions of the wrapped adapter are not numbers, so three entries remain after the
        // list is opened again.
        assertEquals(3, list(again).getAdapter().getCount() - 2);
        assertEquals("777", row(again, 2, R.id.Number_TextView));
    }

    @Test
    public void whiteListEntriesAreNumberedAndARefusedDeleteIsUndone() {
        chooseWatch();
        FamilyMemberListActivity screen = openAs(FamilyMemberListActivity.class, "1813", "White list", "11,22,33,44");
        // White-list rows are numbered from 1, so the third row reads "White list" plus "3".
        assertEquals(string(R.string.OrderSet_1010_White_list) + "3", row(screen, 2, R.id.FamilyMemberName));
        click(screen, R.id.main_title_button_right);
        // With four entries already, the add button only shows a toast.
        assertEquals(string(R.string.OrderSet_1010_CountTips), latestToast());
        tapRow(list(screen), 0);
        enter(screen, "");
        // Confirming an empty number is refused with a toast naming the entry, here entry 1.
        assertEquals("Please enter White list 1", latestToast());

        pressRow(list(screen), 0);
        enter(screen, null);
        // watch 101 has no command 1813: the server refuses it and the number comes back, renumbered at the end
        assertSent("1813", "22,33,44", sent(string(R.string.app_State_1801)));
        // After the refusal the removed number comes back at the end of the list and takes number
        // 4.
        assertEquals("11", row(screen, 3, R.id.Number_TextView));
        assertEquals(string(R.string.OrderSet_1010_White_list) + "4", row(screen, 3, R.id.FamilyMemberName));
    }
}
