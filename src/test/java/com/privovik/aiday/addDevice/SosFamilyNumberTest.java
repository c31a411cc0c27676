/*
 * Tests the SOS and family number screen through ListCommandTest's helpers. tapMenuRow opens the
 * screen from the settings menu row with the given code, openAs opens it directly with a code,
 * title and stored value, and assertSent checks the code and value of a command send together with
 * the toast from its answer. The first test edits numbers under 1501 and reopens the screen to see
 * them again. The second covers the name fields under 1312, a refused send that leaves the stored
 * value unchanged, and a model that needs every entry filled.
 */
package com.privovik.aiday.addDevice;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.privovik.aiday.R;
import com.privovik.testsupport.ListCommandTest;

import org.junit.Test;

/** SOS and family numbers (settings menu codes 1501 1309 1312 1110 1319). */
public class SosFamilyNumberTest extends ListCommandTest {

    private static EditText field(SOS_Family_NumberActivity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void setsSosAndFamilyNumbersAndShowsThemAgain() {
        SOS_Family_NumberActivity screen = tapMenuRow("1501");
        assertEquals("SOS and family numbers", text(screen, R.id.main_title_textview_left));
        assertEquals("13800000001", text(screen, R.id.SOS_EditText));
        assertEquals("13800000003", text(screen, R.id.Family2_EditText));
        field(screen, R.id.SOS_EditText).setText("110");
        field(screen, R.id.Family3_EditText).setText("13800000004");
        click(screen, R.id.Save_Button_sos);
        // The value is name,number pairs with empty names: SOS 110, then three family numbers, the
        // last one being the newly typed entry.
        assertSent("1501", ",110,,13800000002,,13800000003,,13800000004", sent(string(R.string.OrderSet_SendSuccess)));

        // Reopening after the send shows the numbers it stored, not the numbers the screen started
        // with.
        SOS_Family_NumberActivity again = tapMenuRow("1501");
        assertEquals("110", text(again, R.id.SOS_EditText));
        assertEquals("13800000004", text(again, R.id.Family3_EditText));
    }

    @Test
    public void namedNumbersNeedTheirNamesAndSomeModelsNeedEveryEntry() {
        chooseWatch();
        // The stored value reads as name,number pairs, Mom,111 for SOS, Dad,222 for the first
        // family entry, and an empty third pair.
        SOS_Family_NumberActivity screen = openAs(SOS_Family_NumberActivity.class, "1312", "SOS", "Mom,111,Dad,222,,");
        field(screen, R.id.Family1_EditText).setText("333");
        // Under 1312 the name fields are visible, and they are filled from the name halves of the
        // pairs.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.SOS_Name_EditText).getVisibility());
        assertEquals("Dad", text(screen, R.id.Family1_Name_EditText));
        field(screen, R.id.SOS_Name_EditText).setText("");
        click(screen, R.id.Save_Button_sos);
        // An empty SOS name is rejected with this toast before anything is sent.
        assertEquals(string(R.string.app_EnterEmpte), latestToast());
        field(screen, R.id.SOS_Name_EditText).setText("Mom");
        click(screen, R.id.Save_Button_sos);
        // watch 101 has no command 1312: the server refuses it and the old value stays saved
        assertSent("1312", "Mom,111,Dad,333,,", sent(string(R.string.app_State_1801)));
        // The stored value is kept under the command code followed by CmdValue, and a refused send
        // leaves it as it was.
        assertEquals("Mom,111,Dad,222,,", prefs().getString("1312CmdValue", ""));

        // model 284 needs all three names and numbers; the saved value has no second family entry
        prefs().edit().putString("TypeValue", "284").commit();
        SOS_Family_NumberActivity model284 = openAs(SOS_Family_NumberActivity.class, "1312", "SOS", "");
        // Counting sends before the click and after an idle shows that the rejected save sent
        // nothing, even later on.
        int before = server.requests("Command/SendCommand").size();
        click(model284, R.id.Save_Button_sos);
        assertEquals(string(R.string.app_EnterEmpte), latestToast());
        idle();
        assertEquals(before, server.requests("Command/SendCommand").size());
    }
}
