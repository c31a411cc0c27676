/*
 * Tests the screens for several single-setting watch commands: a message with a number, an SMS
 * text with or without a number, the display periods and the power timer. Most tests choose a
 * watch, open a screen for a command code, fill fields or pick times, submit, and check the params
 * sent and the value the test server then holds for that code. Some reopen the screen to check
 * that the stored value is shown again. The last test covers refusals, where empty or out-of-order
 * input gets its own toast and no SendCommand request reaches the server.
 */
package com.privovik.aiday.aboutDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.privovik.aiday.R;
import com.privovik.testsupport.CommandScreenTest;

import org.junit.Test;

/** Message (8099), SMS text (0038, 1204), display periods (1702, 1703, 1512) and power timer (1205, 1805, 2001). */
public class OneSettingCommandsTest extends CommandScreenTest {

    /**
     * The 1703 value in three groups, each a leading number followed by sixteen HH:mm times. The
     * test shows the first group as the opening view (period 1 starts 07:30, period 2 ends 13:30)
     * and the second as what Saturday shows (period 1 starts 09:00).
     */
    private static final String PERIODS = "1,0,07:30,08:00,12:00,13:30,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,"
            + "1,09:00,10:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,"
            + "2,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00,00:00";

    /**
     * Sets the text on the field directly, with no key events.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void messageShowsTheLastOneAndSendsNumberAndText() {
        chooseWatch();
        // The screen opens already filled with the last message's number and text.
        SendMsgActivity screen = openFromMenu(SendMsgActivity.class, "8099");
        assertEquals("13800000001", text(screen, R.id.et_phone));
        assertEquals("Dinner at six", text(screen, R.id.et_msg));
        type(screen, R.id.et_msg, "Call me");
        click(screen, R.id.btn_submit);
        // The params are the number, a fixed title and the text, joined by commas, and the server
        // then holds that same string as its 8099 value.
        assertSent("8099", "13800000001,标题,Call me", sent(string(R.string.OrderSet_SendSuccess)));
        assertEquals("13800000001,标题,Call me", serverValue("8099"));
    }

    @Test
    public void messageWithACommaIsShownWholeAgain() {
        chooseWatch();
        SendMsgActivity screen = openFromMenu(SendMsgActivity.class, "8099");
        // A text that itself holds a comma, so the stored value has three commas.
        type(screen, R.id.et_msg, "Dinner, then bed");
        click(screen, R.id.btn_submit);
        assertSent("8099", "13800000001,标题,Dinner, then bed", sent(string(R.string.OrderSet_SendSuccess)));
        screen.finish();

        screen = reopenFromMenu(SendMsgActivity.class, "8099");
        // On reopening, the text after the title comes back whole, with its comma.
        assertEquals("Dinner, then bed", text(screen, R.id.et_msg));
    }

    @Test
    public void smsTextIsSentWithTheNumberWhereTheCodeAsksForOne() {
        chooseWatch();
        SendSmsActivity screen = openFromMenu(SendSmsActivity.class, "0038");
        // Code 0038 asks for no number, so the number row is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.Number_RelativeLayout).getVisibility());
        type(screen, R.id.send_message, "Hello");
        // The warning line is the two tip strings with the number 30 between them.
        assertEquals(string(R.string.OrderSet_0038_input_tips1) + 30 + string(R.string.OrderSet_0038_input_tips2), text(screen, R.id.message_warming));
        click(screen, R.id.send_button);
        assertSent("0038", "Hello", sent(string(R.string.OrderSet_SendSuccess)));
        assertEquals("Hello", serverValue("0038"));

        // The same screen opened for code 1204 shows the number row.
        screen = openAs(SendSmsActivity.class, "1204", "SMS through the watch", "");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Number_RelativeLayout).getVisibility());
        type(screen, R.id.Number_EditText, "13800000003");
        type(screen, R.id.send_message, "On my way");
        click(screen, R.id.send_button);
        // Waits on the request itself, since the 1204 reply is checked through the server's last
        // SendCommand request.
        waitUntil("the reply", () -> "1204".equals(server.lastRequest("Command/SendCommand").get("CmdCode").getAsString()));
        // For 1204 the params are the number, then the text, joined by a comma.
        assertEquals("13800000003,On my way", server.lastRequest("Command/SendCommand").get("Params").getAsString());
        waitForToast(string(R.string.app_State_1801));
    }

    @Test
    public void displayPeriodsShowTheWatchTimesAndSendThePickedOnes() {
        chooseWatch();
        WatchSettingOrderActivity screen = openFromMenu(WatchSettingOrderActivity.class, "1703");
        assertTrue(((CheckBox) screen.findViewById(R.id.Switch_CheckBox)).isChecked());
        assertEquals("07:30", text(screen, R.id.Period1StarTime_TextView));
        assertEquals("13:30", text(screen, R.id.Period2EndTime_TextView));
        // Tapping Saturday switches the shown periods to that day's group.
        click(screen, R.id.Saturday_TextView);
        assertEquals("09:00", text(screen, R.id.Period1StarTime_TextView));
        click(screen, R.id.Period1EndTime_TextView);
        pickTime(11, 5);
        assertEquals("11:05", text(screen, R.id.Period1EndTime_TextView));
        click(screen, R.id.StealthPeriod_Btn);
        // The expected value differs from PERIODS only in the Saturday group's first end time,
        // 10:00 becoming 11:05.
        String expected = PERIODS.replace("1,09:00,10:00", "1,09:00,11:05");
        assertSent("1703", expected, sent(string(R.string.OrderSet_SendSuccess)));
        assertEquals(expected, serverValue("1703"));

        screen.finish();

        screen = reopenFromMenu(WatchSettingOrderActivity.class, "1703");
        click(screen, R.id.Saturday_TextView);
        // After reopening, Saturday still shows the picked end time, so it was loaded back from
        // the stored value.
        assertEquals("11:05", text(screen, R.id.Period1EndTime_TextView));
    }

    @Test
    public void powerTimerSendsTheSwitchAndTimes() {
        chooseWatch();
        TimerSwitchActivity screen = openFromMenu(TimerSwitchActivity.class, "1205");
        // Checking the switch is sent as the leading 1 of "1,07:00,22:30", followed by the start
        // and end times.
        click(screen, R.id.CheckSwitchButton);
        click(screen, R.id.StarTime_RelativeLayout);
        pickTime(7, 0);
        click(screen, R.id.EndTime_RelativeLayout);
        pickTime(22, 30);
        click(screen, R.id.Submit_Button);
        assertSent("1205", "1,07:00,22:30", sent(string(R.string.OrderSet_SendSuccess)));
        assertEquals("1,07:00,22:30", serverValue("1205"));

        screen.finish();

        screen = reopenFromMenu(TimerSwitchActivity.class, "1205");
        assertTrue(((CheckBox) screen.findViewById(R.id.CheckSwitchButton)).isChecked());
        assertEquals("07:00", text(screen, R.id.StarTime_TextView));
        assertEquals("22:30", text(screen, R.id.EndTime_TextView));
    }

    @Test
    public void emptyInputAndTimesOutOfOrderAreRefused() {
        chooseWatch();
        SendMsgActivity message = openFromMenu(SendMsgActivity.class, "8099");
        // Reset clears the number, and the message field is left as reset leaves it.
        click(message, R.id.btn_reset);
        assertEquals("", text(message, R.id.et_phone));
        click(message, R.id.btn_submit);
        // Empty number: the phone-number tip.
        assertEquals(string(R.string.PersonalCenter_PhoneNumber_EnterTips), latestToast());
        type(message, R.id.et_phone, "13800000001");
        click(message, R.id.btn_submit);
        // With the number filled but no message, a different tip is shown.
        assertEquals(string(R.string.input_deviceName), latestToast());

        SendSmsActivity sms = openFromMenu(SendSmsActivity.class, "0038");
        click(sms, R.id.send_button);
        // 0038 with no text is refused.
        assertEquals(string(R.string.OrderSet_0038_input_tips), latestToast());
        sms = openAs(SendSmsActivity.class, "1204", "SMS through the watch", "");
        type(sms, R.id.send_message, "Hi");
        click(sms, R.id.send_button);
        // 1204 with text but no number is refused.
        assertEquals(string(R.string.app_EnterEmpte), latestToast());

        // Code 1805 opens the same timer screen. The switch is checked first, then the times.
        TimerSwitchActivity timer = openAs(TimerSwitchActivity.class, "1805", "Power timer", "");
        click(timer, R.id.Submit_Button);
        assertEquals(string(R.string.OrderSet_1205_SwitchEmpty), latestToast());
        click(timer, R.id.CheckSwitchButton);
        click(timer, R.id.Submit_Button);
        assertEquals(string(R.string.OrderSet_1205_TimeEmpty), latestToast());
        click(timer, R.id.EndTime_RelativeLayout);
        pickTime(8, 0);
        click(timer, R.id.StarTime_RelativeLayout);
        pickTime(9, 0);
        // End 08:00 is picked before start 09:00, so the start comes after the end and is refused,
        // leaving the start field empty.
        assertEquals(string(R.string.app_StarTimeCompareTips), latestToast());
        assertEquals("", text(timer, R.id.StarTime_TextView));

        // Code 2001 asks for a frequency before anything else.
        TimerSwitchActivity frequency = openAs(TimerSwitchActivity.class, "2001", "Power timer", "");
        click(frequency, R.id.Submit_Button);
        assertEquals(string(R.string.OrderSet_2001_FrequencyEmpty), latestToast());
        // None of the refused submits sent a SendCommand request.
        assertNull(server.lastRequest("Command/SendCommand"));
    }
}
