/*
 * Robolectric tests drive the watch's command list against the test server. Each test stores a
 * watch in the preferences with chooseWatch, opens the list with openList, and picks rows by
 * command code through clickRow. It then checks what leaves the app: the JSON of
 * Command/SendCommand, the text and destination of an SMS recorded by ShadowSmsManager, preference
 * keys the screen writes, and the activity it starts. Requests pile up on the server for the whole
 * test, so a test that switches watches calls server.reset() first; otherwise the two-request wait
 * in openList would already be met by the first watch's loads.
 */
package com.privovik.aiday.aboutDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privovik.Model.CommandListModel;
import com.privovik.aiday.R;
import com.privovik.aiday.addDevice.LanguageAndTimeZoneActivity;
import com.privovik.aiday.addDevice.SOS_Family_NumberActivity;
import com.privovik.testsupport.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** The watch's command list: its rows, the popups that send a command, the SMS fallback and the rows with screens. */
public class CommandListTest extends AppTest {

    /** Signs in as demo and chooses a watch as the main screen leaves it in the preferences. */
    private static void chooseWatch(int id, String model, String nickName, String sim) {
        signIn("demo", "123456");
        // commit() writes synchronously, so the watch id, model, nickname and SIM are stored
        // before the activity is created and reads them.
        prefs().edit().putInt("DeviceID", id).putString("TypeValue", model).putString("NickName", nickName)
                .putString("SIM", sim).commit();
    }

    /** Opens the list as the main screen does (a plain intent) and waits for both loads (create and resume). */
    private static CommandListActivity openList() {
        CommandListActivity screen = open(CommandListActivity.class);
        // The wait needs more than the two requests. The loading dialog must be closed and the
        // adapter must have rows, so that row lookups afterwards see the finished list rather than
        // one still filling.
        waitUntil("the command list", () -> server.requests("Command/CommandList").size() == 2
                && !screen.dialog.isShowing() && screen.adapter.getCount() > 0);
        return screen;
    }

    private static List<String> rows(CommandListActivity screen) {
        List<String> names = new ArrayList<>();
        // Each row view is built fresh with getView(i, null, …), so every adapter row is read, not
        // just those laid out on screen.
        for (int i = 0; i < screen.adapter.getCount(); i++)
            names.add(((TextView) screen.adapter.getView(i, null, screen.listView.getRefreshableView()).findViewById(R.id.OrderName)).getText().toString());
        return names;
    }

    /** The rows the server gave, as the list keeps them for the watch. */
    private static List<CommandListModel> cached(int watch) {
        // The cache key joins the watch id and a suffix, for example "101CommandListString". It is
        // parsed with the app's own CommandListApi, so this is the full server list before the
        // screen drops any rows. A missing key is read as "".
        return new app.network.request.CommandListApi().parseCommandListText(prefs().getString(watch + "CommandListString", "")).Items;
    }

    private static void clickRow(CommandListActivity screen, String code) {
        // The index comes from the activity's own commandList, the rows as shown. A code that is
        // hidden or absent ends in the AssertionError below instead of a click on the wrong row.
        for (int i = 0; i < screen.commandList.size(); i++)
            if (screen.commandList.get(i).Code.equals(code)) {
                // the list's first position is the pull-to-refresh header
                screen.listView.getRefreshableView().performItemClick(null, i + 1, i + 1);
                idle();
                return;
            }
        throw new AssertionError("no row " + code);
    }

    private static View popup(CommandListActivity screen, int id) {
        // The popup must be showing before a view is looked up, so no assertion reads a view left
        // over from a dismissed popup.
        assertTrue(screen.popupWindow.isShowing());
        return screen.popupWindow.getContentView().findViewById(id);
    }

    @Test
    public void listShowsTheWatchCommandsAndCachesThemPerWatch() {
        chooseWatch(101, "G200", "Grandpa", "13900000101");
        CommandListActivity screen = openList();
        // The centre title is the NickName stored for the watch, and the request below carries the
        // token that sign-in saved as Access_Token.
        assertEquals("Grandpa", text(screen, R.id.tv_center_title));
        assertEquals(string(R.string.OrderSet_Title), text(screen, R.id.main_title_textview_left));
        List<String> names = rows(screen);
        // For the G200 watch every cached row is shown, so the counts match one for one.
        assertEquals(cached(101).size(), names.size());
        assertEquals("Locate now", names.get(0));
        assertEquals(string(R.string.settingTimeZoneStr), names.get(2));
        assertEquals("Low battery alarm", names.get(13));
        JsonObject request = server.lastRequest("Command/CommandList");
        assertEquals(101, request.get("DeviceId").getAsInt());
        assertEquals(prefs().getString("Access_Token", ""), request.get("Token").getAsString());

        // another watch: its own list and cache; NB04 (and the event row NB11) are left out
        server.reset();
        chooseWatch(102, "NB300", "Grandma", "13900000102");
        names = rows(openList());
        // For the NB300 watch the list is two rows shorter than its cache. The two missing rows,
        // checked below, are still in the cached text, so they were filtered out on display and
        // not by the server.
        assertEquals(cached(102).size() - 2, names.size());
        assertFalse(names.contains("Heart rate interval"));
        assertFalse(names.contains("Device event"));
        assertTrue(prefs().getString("102CommandListString", "").contains("Heart rate interval"));
        // The first watch's cache is still there after the second load, so each watch keeps its
        // own key.
        assertTrue(prefs().getString("101CommandListString", "").contains("Low battery alarm"));
    }

    @Test
    public void popupSendsTheChosenValueAndShowsItOnReopening() {
        chooseWatch(101, "G200", "Grandpa", "13900000101");
        CommandListActivity screen = openList();
        clickRow(screen, "0042");
        assertEquals("Low battery alarm", ((TextView) popup(screen, R.id.DialogTitle_TextView)).getText().toString());
        assertEquals(View.VISIBLE, popup(screen, R.id.OrderSet_0042_LinearLayout).getVisibility());
        // The second button starts checked from the stored value. The third button goes out as
        // Params "2".
        assertTrue(((RadioButton) popup(screen, R.id.OrderSet_0042_RadioButton2)).isChecked());
        popup(screen, R.id.OrderSet_0042_RadioButton3).performClick();
        popup(screen, R.id.Confirm_TextView).performClick();
        waitForToast(string(R.string.OrderSet_SendSuccess));
        JsonObject sent = server.lastRequest("Command/SendCommand");
        assertEquals("0042", sent.get("CmdCode").getAsString());
        assertEquals("2", sent.get("Params").getAsString());
        assertEquals(101, sent.get("DeviceId").getAsInt());
        assertEquals("G200", sent.get("DeviceModel").getAsString());
        // A successful send closes the popup. Reopening the same row below shows the third button
        // checked, so the value just sent is kept for the next opening.
        assertFalse(screen.popupWindow.isShowing());

        clickRow(screen, "0042");
        assertTrue(((RadioButton) popup(screen, R.id.OrderSet_0042_RadioButton3)).isChecked());
    }

    @Test
    public void choicePopupSendsTheSameValueWhenConfirmedAgainAfterAFailedSend() {
        chooseWatch(101, "G200", "Grandpa", "13900000101");
        CommandListActivity screen = openList();
        clickRow(screen, "0053");
        assertTrue(((RadioButton) popup(screen, R.id.OrderSet_0053_RadioButton2)).isChecked());
        // the fourth button stands for "1"; the first send fails and keeps the popup open
        popup(screen, R.id.OrderSet_0053_RadioButton4).performClick();
        sendFailing(() -> popup(screen, R.id.Confirm_TextView).performClick());
        // No button is clicked again before this second confirm, so the "1" sent here is the
        // choice made before the failure, not reset by it.
        popup(screen, R.id.Confirm_TextView).performClick();
        waitForToast(string(R.string.OrderSet_SendSuccess));
        JsonObject sent = server.lastRequest("Command/SendCommand");
        assertEquals("0053", sent.get("CmdCode").getAsString());
        assertEquals("1", sent.get("Params").getAsString());
        assertFalse(screen.popupWindow.isShowing());
    }

    @Test
    public void timePopupSendsTheFilledPeriodsAndShowsThemOnReopening() {
        chooseWatch(101, "G200", "Grandpa", "13900000101");
        CommandListActivity screen = openList();
        clickRow(screen, "0051");
        assertEquals(View.VISIBLE, popup(screen, R.id.OrderSet_0051_LinearLayout).getVisibility());
        // One popup layout holds several commands' sections; only the 0051 section is visible and
        // the 0003 section stays gone.
        assertEquals(View.GONE, popup(screen, R.id.OrderSet_0003_LinearLayout).getVisibility());
        // The first period is filled from the stored value before anything is typed.
        assertEquals("8", ((EditText) popup(screen, R.id.OrderSet_0051_WorkdayTime11)).getText().toString());
        assertEquals("12", ((EditText) popup(screen, R.id.OrderSet_0051_WorkdayTime12)).getText().toString());
        ((EditText) popup(screen, R.id.OrderSet_0051_WorkdayTime21)).setText("14");
        ((EditText) popup(screen, R.id.OrderSet_0051_WorkdayTime22)).setText("18.5");
        popup(screen, R.id.Confirm_TextView).performClick();
        waitForToast(string(R.string.OrderSet_SendSuccess));
        JsonObject sent = server.lastRequest("Command/SendCommand");
        assertEquals("0051", sent.get("CmdCode").getAsString());
        // Each filled period is "start-end" and the periods are joined with commas. 8 to 12 and 14
        // to 18.5 give "8-12,14-18.5"; the decimal is passed on as typed.
        assertEquals("8-12,14-18.5", sent.get("Params").getAsString());
        assertFalse(screen.popupWindow.isShowing());

        clickRow(screen, "0051");
        assertEquals("14", ((EditText) popup(screen, R.id.OrderSet_0051_WorkdayTime21)).getText().toString());
        assertEquals("18.5", ((EditText) popup(screen, R.id.OrderSet_0051_WorkdayTime22)).getText().toString());
        // with the first period emptied, the second goes out alone, with no comma before it
        ((EditText) popup(screen, R.id.OrderSet_0051_WorkdayTime11)).setText("");
        popup(screen, R.id.Confirm_TextView).performClick();
        // There is no toast wait here, so the test waits for the second request before lastRequest
        // reads it.
        waitUntil("the second send", () -> server.requests("Command/SendCommand").size() == 2);
        assertEquals("14-18.5", server.lastRequest("Command/SendCommand").get("Params").getAsString());
    }

    @Test
    public void onOffRowSendsItsOwnCodeWithTheFlagSwitched() {
        chooseWatch(102, "NB300", "Grandma", "13900000102");
        CommandListActivity screen = openList();
        int row = 0;
        while (!screen.commandList.get(row).Code.equals("NB05")) row++;
        // The switch lives in the list row itself, not in a popup, so the row view is built from
        // the adapter at the NB05 position.
        CheckBox box = screen.adapter.getView(row, null, screen.listView.getRefreshableView()).findViewById(R.id.Switch_CheckBox);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertTrue(box.isChecked());
        box.performClick();
        // A dialog shows while the send is pending. Waiting for it to close makes sure the request
        // has been answered before it is read.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        JsonObject sent = server.lastRequest("Command/SendCommand");
        assertEquals("NB05", sent.get("CmdCode").getAsString());
        // Switching off sends "0,60": the leading flag becomes 0 and the value after it is carried
        // over. Switching back on below sends "1,60".
        assertEquals("0,60", sent.get("Params").getAsString());
        box.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitUntil("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        sent = server.lastRequest("Command/SendCommand");
        assertEquals("NB05", sent.get("CmdCode").getAsString());
        assertEquals("1,60", sent.get("Params").getAsString());
    }

    @Test
    public void heartRateSwitchOffAndOnIsFollowedByTheIntervalWithItsStoredValue() {
        chooseWatch(102, "NB300", "Grandma", "13900000102");
        CommandListActivity screen = openList();
        int row = 0;
        while (!screen.commandList.get(row).Code.equals("NB03")) row++;
        CheckBox box = screen.adapter.getView(row, null, screen.listView.getRefreshableView()).findViewById(R.id.Switch_CheckBox);
        box.performClick();
        // One click on the NB03 switch gives two requests, NB03 and then NB04, so the test waits
        // for a count of two.
        waitUntil("the interval sent", () -> server.requests("Command/SendCommand").size() == 2);
        assertEquals("0,50,120", server.requests("Command/SendCommand").get(0).get("Params").getAsString());
        JsonObject sent = server.lastRequest("Command/SendCommand");
        // NB04 is among the rows hidden from this watch's list, but the heart-rate switch still
        // sends it, with the same flag and its stored "30".
        assertEquals("NB04", sent.get("CmdCode").getAsString());
        assertEquals("0,30", sent.get("Params").getAsString());
        waitForToast(string(R.string.OrderSet_SendSuccess));
        // Toasts are cleared so the next wait can only be met by the toast from the second round.
        ShadowToast.reset();
        box.performClick();
        // Switching back on gives requests three and four; the NB04 flag turns to 1 and the stored
        // value is kept.
        waitUntil("the interval sent", () -> server.requests("Command/SendCommand").size() == 4);
        sent = server.lastRequest("Command/SendCommand");
        assertEquals("NB04", sent.get("CmdCode").getAsString());
        assertEquals("1,30", sent.get("Params").getAsString());
        waitForToast(string(R.string.OrderSet_SendSuccess));
    }

    @Test
    public void rowsWithTheirOwnScreenOpenItAndSmsRowsWithoutSimPromptForTheProfile() {
        chooseWatch(101, "G200", "Grandpa", "13900000101");
        CommandListActivity screen = openList();
        clickRow(screen, "1501");
        assertEquals(SOS_Family_NumberActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
        // Before opening its own screen, the row leaves its code and name in the preferences.
        assertEquals("1501", prefs().getString("CmdCode", ""));
        assertEquals("SOS and family numbers", prefs().getString("CommandName", ""));
        clickRow(screen, "0114");
        assertEquals(LanguageAndTimeZoneActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
        // The language and time-zone row stores its current value under the code plus "CmdValue",
        // here "en,0".
        assertEquals("en,0", prefs().getString("0114CmdValue", ""));

        server.reset();
        // Watch 103 is stored with an empty SIM, so an SMS row cannot send and asks first.
        chooseWatch(103, "NU400", "Dad", "");
        screen = openList();
        clickRow(screen, "8002");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.DialogMessage), shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent profile = waitForStarted(screen);
        assertEquals(DeviceInformationActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen is opened for the watch that was chosen, through the DeviceID extra.
        assertEquals(103, profile.getIntExtra("DeviceID", 0));
    }

    @Test
    public void smsRowComposesTheSmsToTheWatchSimAndKeepsTheNumbers() throws Exception {
        chooseWatch(103, "NU400", "Dad", "13900000103");
        CommandListActivity screen = openList();
        clickRow(screen, "8012");
        assertEquals("Family numbers by SMS", ((TextView) popup(screen, R.id.DialogTitle_TextView)).getText().toString());
        // The 8012 popup reuses the 0002 section of the shared layout.
        assertEquals(View.VISIBLE, popup(screen, R.id.OrderSet_0002_LinearLayout).getVisibility());
        ((EditText) popup(screen, R.id.QinQingOne)).setText("13800000001");
        ((EditText) popup(screen, R.id.QinQingTwo)).setText("13800000002");
        popup(screen, R.id.Confirm_TextView).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13900000103", sms.getDestinationAddress());
        // The SMS text is "FAMILY," followed by the numbers joined with commas and a closing "#".
        // It goes to the SIM stored for the watch.
        assertEquals("FAMILY,13800000001,13800000002#", sms.getText());
        // The numbers are kept under the device id followed by the command code: 103 and 8012 give
        // "1038012".
        assertEquals("13800000001,13800000002", prefs().getString("1038012", ""));
        // An SMS command sends nothing to the server.
        assertTrue(server.requests("Command/SendCommand").isEmpty());
        screen.popupWindow.dismiss();
        clickRow(screen, "8012");
        assertEquals("13800000002", ((EditText) popup(screen, R.id.QinQingTwo)).getText().toString());
        screen.popupWindow.dismiss();

        // a fixed-text SMS command goes to the same SIM, and the sent report closes its popup
        clickRow(screen, "8002");
        assertEquals(string(R.string.Send8002), ((TextView) popup(screen, R.id.Tips_TextView)).getText().toString());
        // The last sent message is cleared, so the one read below can only come from this confirm.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        popup(screen, R.id.Confirm_TextView).performClick();
        sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13900000103", sms.getDestinationAddress());
        // Sending the sent-intent with RESULT_OK plays the radio's report that the SMS left. Only
        // after that report does the screen toast and close the popup.
        sms.getSentIntent().send(Activity.RESULT_OK);
        idle();
        assertEquals(string(R.string.SendSuccess), latestToast());
        assertFalse(screen.popupWindow.isShowing());
        clickRow(screen, "8012");

        // no SIM stored for the watch: the prompt leads to the watch profile instead
        prefs().edit().putString("SIM", "").commit();
        popup(screen, R.id.Confirm_TextView).performClick();
        // The same popup switches to a no-SIM prompt instead of closing, and its confirm button
        // now leads to the profile.
        assertEquals(string(R.string.HomeMainFragment_SIM_Null), ((TextView) popup(screen, R.id.DialogTitle_TextView)).getText().toString());
        popup(screen, R.id.Confirm_TextView).performClick();
        assertEquals(DeviceInformationActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
        assertEquals("ProductFunction", prefs().getString("DeviceInformationFormMark", ""));
    }

    @Test
    public void smsPeriodPopupTakesItsTimesFromTimePickers() {
        chooseWatch(103, "NU400", "Dad", "13900000103");
        CommandListActivity screen = openList();
        clickRow(screen, "8014");
        assertEquals(View.VISIBLE, popup(screen, R.id.OrderSet_8014_LinearLayout).getVisibility());
        int hour = 7;
        for (int id : new int[] {R.id.Period1StarTime_TextView, R.id.Period1EndTime_TextView, R.id.Period2StarTime_TextView, R.id.Period2EndTime_TextView}) {
            popup(screen, id).performClick();
            idle();
            // Each time row opens its own TimePickerDialog; the latest dialog is the one just
            // opened.
            TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
            // The hours run 7, 8, 9, 10 with minute 5, so the four fields become 07:05, 08:05,
            // 09:05 and 10:05.
            picker.updateTime(hour++, 5);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals("07:05", ((TextView) popup(screen, R.id.Period1StarTime_TextView)).getText().toString());
        popup(screen, R.id.Confirm_TextView).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13900000103", sms.getDestinationAddress());
        // The SMS joins the two periods as "start-end" pairs after "PERIOD," and ends with "#".
        // Times are zero-padded to two digits.
        assertEquals("PERIOD,07:05-08:05,09:05-10:05#", sms.getText());
        assertTrue(server.requests("Command/SendCommand").isEmpty());
        screen.popupWindow.dismiss();
        clickRow(screen, "8014");
        // Reopening shows the last picked time, so the periods are kept after the send.
        assertEquals("10:05", ((TextView) popup(screen, R.id.Period2EndTime_TextView)).getText().toString());
    }

    @Test
    public void modelChangeScreenSendsTheChosenOrderAndKeepsItsHistory() {
        chooseWatch(102, "NB300", "Grandma", "13900000102");
        CommandListActivity list = openList();
        clickRow(list, "NB0D");
        Intent started = waitForStarted(list);
        // The screen is built from the captured intent, so it can be rebuilt from the same intent
        // at the end.
        NB_ModelSetting screen = follow(started);
        assertEquals("Positioning mode", text(screen, R.id.main_title_textview_left));
        assertEquals("① " + string(R.string.unSelected), text(screen, R.id.tv_num_01));
        click(screen, R.id.btn_sendCmd);
        // Sending with nothing chosen only shows a toast.
        assertEquals(string(R.string.id_toast_title), latestToast());
        click(screen, R.id.id_wifi);
        click(screen, R.id.id_gps);
        assertEquals("② " + string(R.string.gps_des_str), text(screen, R.id.tv_num_02));
        click(screen, R.id.btn_sendCmd);
        waitForToast(string(R.string.OrderSet_SendSuccess));
        JsonObject sent = server.lastRequest("Command/SendCommand");
        assertEquals("NB0D", sent.get("CmdCode").getAsString());
        // Choosing Wi-Fi and then GPS sends "1,0,2-1" for NB0D, with the watch's id.
        assertEquals("1,0,2-1", sent.get("Params").getAsString());
        assertEquals(102, sent.get("DeviceId").getAsInt());
        String entry = string(R.string.wifi_des_str) + "-" + string(R.string.gps_des_str);
        // The history line starts with its number "1、" and ends with the chosen modes joined by
        // "-".
        assertTrue(text(screen, R.id.tv_setting_msg).startsWith("1、") && text(screen, R.id.tv_setting_msg).endsWith(entry));

        // A new screen from the same intent still shows that entry, so the history is kept outside
        // the activity.
        screen = follow(started);
        assertTrue(text(screen, R.id.tv_setting_msg).endsWith(entry));
    }
}
