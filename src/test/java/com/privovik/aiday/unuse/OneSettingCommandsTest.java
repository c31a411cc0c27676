/*
 * Drives single-value command screens as a user does. chooseWatch signs in as demo with watch 101
 * and its cached command list, and openFromMenu clicks the command's row in the settings menu. The
 * tests then check the value shown, the request sent and the value the server keeps. Codes the
 * seeded watch lacks are opened through openAs, which writes the menu's preferences directly.
 * Refused entries must send nothing, and error answers or an unreachable server must end in the
 * matching toast.
 */
package com.privovik.aiday.unuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import com.privovik.aiday.R;
import com.privovik.testsupport.CommandScreenTest;

import org.junit.Test;

/** Ringtone (1704), report interval (1706) and red flowers / hearts (0125, 1809, 2007). */
public class OneSettingCommandsTest extends CommandScreenTest {

    /**
     * Casts the view to RadioButton, so the id must name one or the cast fails.
     */
    private static boolean checked(android.app.Activity screen, int id) {
        return ((RadioButton) screen.findViewById(id)).isChecked();
    }

    @Test
    public void ringtoneShowsTheWatchRingtoneAndSendsTheChosenOne() {
        chooseWatch();
        RingtoneActivity screen = openFromMenu(RingtoneActivity.class, "1704");
        assertEquals("Ringtone", text(screen, R.id.main_title_textview_left));
        assertEquals("Ringtone 3", text(screen, R.id.RadioButton3));
        assertTrue(checked(screen, R.id.RadioButton1));
        click(screen, R.id.RadioButton3);
        assertFalse(checked(screen, R.id.RadioButton1));
        click(screen, R.id.Save_Button);
        // sent waits for the success toast before reading the server's last request, and
        // assertSent also requires DeviceId 101 from chooseWatch.
        assertSent("1704", "3", sent(string(R.string.OrderSet_SendSuccess)));
        assertEquals("3", serverValue("1704"));

        screen.finish();

        // Clicks the same menu row again, so the new screen must show the stored choice 3 rather
        // than the first button.
        screen = reopenFromMenu(RingtoneActivity.class, "1704");
        assertTrue(checked(screen, R.id.RadioButton3));
    }

    @Test
    public void reportIntervalShowsTheWatchIntervalAndSendsTheChosenOne() {
        chooseWatch();
        PositionRegularlyActivity screen = openFromMenu(PositionRegularlyActivity.class, "1706");
        assertEquals("Every 60 minutes", text(screen, R.id.RadioButton7));
        assertTrue(checked(screen, R.id.RadioButton7));
        click(screen, R.id.RadioButton6);
        click(screen, R.id.Save_Button);
        // Button 6 sends 30 while button 7 is the checked 60-minute default, so a pass shows that
        // the clicked button was sent.
        assertSent("1706", "30", sent(string(R.string.OrderSet_SendSuccess)));
        assertEquals("30", serverValue("1706"));

        screen.finish();

        screen = reopenFromMenu(PositionRegularlyActivity.class, "1706");
        assertTrue(checked(screen, R.id.RadioButton6));
        assertFalse(checked(screen, R.id.RadioButton7));
    }

    @Test
    public void redFlowersAreSentAsTyped() {
        chooseWatch();
        RewardSafflowerActivity screen = openFromMenu(RewardSafflowerActivity.class, "0125");
        // The name comes from the NickName preference that chooseWatch stores.
        assertEquals("Grandpa", text(screen, R.id.DeviceName_TextView));
        EditText count = screen.findViewById(R.id.SafflowerCount_EditText);
        assertEquals(string(R.string.Safflower_InputTips), count.getHint().toString());
        count.setText("12");
        click(screen, R.id.Reward_Button);
        assertSent("0125", "12", sent(string(R.string.Safflower_Success)));
        assertEquals("12", serverValue("0125"));
    }

    @Test
    public void rewardCountsOutOfRangeAreRefused() {
        chooseWatch();
        RewardSafflowerActivity flowers = openFromMenu(RewardSafflowerActivity.class, "0125");
        EditText count = flowers.findViewById(R.id.SafflowerCount_EditText);
        // The field is still empty here; then 100 is typed, and each is refused with its own
        // toast.
        click(flowers, R.id.Reward_Button);
        assertEquals(string(R.string.Safflower_InputTips), latestToast());
        count.setText("100");
        click(flowers, R.id.Reward_Button);
        assertEquals(string(R.string.Safflower_NumberTips), latestToast());

        RewardSafflowerActivity hearts = openAs(RewardSafflowerActivity.class, "1809", "Hearts", "");
        count = hearts.findViewById(R.id.SafflowerCount_EditText);
        count.setText("6");
        click(hearts, R.id.Reward_Button);
        assertEquals(string(R.string.Love_NumberTips), latestToast());

        // openAs keeps an already saved value over the list value, so 4 appears only because
        // nothing was stored for this code.
        RewardSafflowerActivity daily = openAs(RewardSafflowerActivity.class, "2007", "Hearts a day", "4");
        count = daily.findViewById(R.id.SafflowerCount_EditText);
        assertEquals("4", count.getText().toString());
        count.setText("11");
        click(daily, R.id.Reward_Button);
        assertEquals(string(R.string.Love_NumberTips1), latestToast());
        // The server is reset before each test, so no request at all means every refused count
        // stayed on the phone.
        assertNull(server.lastRequest("Command/SendCommand"));
    }

    @Test
    public void sendErrorsShowTheCodesAnswer() {
        chooseWatch();
        // Replacing watch 101 with 999 makes the server answer with an error state, shown as its
        // toast, and the stored value 1 must stay unchanged.
        prefs().edit().putInt("DeviceID", 999).commit();
        RingtoneActivity unknown = openAs(RingtoneActivity.class, "1704", "Ringtone", "1");
        click(unknown, R.id.RadioButton2);
        click(unknown, R.id.Save_Button);
        waitForToast(string(R.string.app_State_1800));
        assertEquals("1", prefs().getString("1704CmdValue", ""));

        // sendFailing points the server address at a closed local port for this one click and
        // restores it afterwards.
        sendFailing(() -> click(unknown, R.id.Save_Button));
    }
}
