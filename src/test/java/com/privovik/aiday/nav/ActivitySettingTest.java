/*
 * Robolectric tests for `ActivitySetting`, the watch command menu. `settings` signs in, writes the
 * chosen watch's id, nickname, SIM and shared flag into preferences, and caches its command list
 * before opening the screen. Tests click rows by command code through `clickRow` and work the
 * popup held in `screen.popupWindow`. They then check the success toast, the last
 * `Command/SendCommand` body and, through `serverValue`, the value the server stored. Watches 101,
 * 102 and 103 are fixtures: 102 carries NB commands, 103 is used for the SMS rows and the
 * quiet-period picker. The unbind tests expect 101's nickname, Grandpa.
 */
package com.privovik.aiday.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.network.request.CommandListApi;
import app.network.request.PersonDeviceListApi;
import app.network.request.SendCommandClient;

import com.google.gson.JsonObject;
import com.privovik.Model.CommandListModel;
import com.privovik.Model.CommandListRequestModel;
import com.privovik.Model.DeviceListModel;
import com.privovik.Model.DeviceListRequestModel;
import com.privovik.Model.SendCommandModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.DeviceInformationActivity;
import com.privovik.aiday.aboutDevice.NB_ModelSetting;
import com.privovik.aiday.aboutDevice.QRcodeActivity;
import com.privovik.aiday.aboutUser.ShareListActivity;
import com.privovik.aiday.addDevice.LanguageAndTimeZoneActivity;
import com.privovik.aiday.addDevice.SOS_Family_NumberActivity;
import com.privovik.testsupport.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** The watch's settings menu, opened from Home's settings entry. */
public class ActivitySettingTest extends AppTest {

    /** Signs in as demo, chooses a watch and caches its command list as Home does, then opens the menu. */
    private static ActivitySetting settings(int watch, String nickName, String sim) {
        // Signing in first gives the token that `commandList` reads from preferences.
        signIn("demo", "123456");
        prefs().edit().putInt("DeviceID", watch).putString("NickName", nickName).putString("SIM", sim)
                .putBoolean("IsShared", false).commit();
        // The cache key is the watch id followed by `CommandListString`, for example
        // `101CommandListString`, holding the raw result the server returned.
        prefs().edit().putString(watch + "CommandListString", commandList(watch).getResult()).commit();
        return open(ActivitySetting.class);
    }

    /**
     * Uses the stored `Access_Token`, so it only works after `signIn`. It returns the api after
     * sending so callers can take the raw result or the parsed list.
     */
    private static CommandListApi commandList(int watch) {
        CommandListRequestModel request = new CommandListRequestModel();
        request.DeviceId = watch;
        request.Token = prefs().getString("Access_Token", "");
        CommandListApi api = new CommandListApi();
        api.send(request);
        return api;
    }

    /**
     * Fetches the list afresh on each call and returns the `CmdValue` of the first item with the
     * code, or null when no item has it.
     */
    private static String serverValue(int watch, String code) {
        for (CommandListModel c : commandList(watch).parseCommandList().Items)
            if (c.Code.equals(code)) return c.CmdValue;
        return null;
    }

    /** The rows' texts as the list shows them. */
    private static List<String> rows(ActivitySetting screen) {
        // Builds each row from the adapter with no recycled view and reads `OrderName`, so the
        // texts are what the adapter renders whether or not the row is on screen.
        ListView list = screen.listView.getRefreshableView();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < screen.adapter.getCount(); i++)
            names.add(((TextView) screen.adapter.getView(i, null, list).findViewById(R.id.OrderName)).getText().toString());
        return names;
    }

    private static void clickRow(ActivitySetting screen, String code) {
        for (int i = 0; i < screen.commandList.size(); i++) {
            if (screen.commandList.get(i).Code.equals(code)) {
                // The list position is one past the index in `commandList`, so item i is clicked
                // at position i + 1. The test idles so the row's popup or screen is ready.
                screen.listView.getRefreshableView().performItemClick(null, i + 1, i + 1);
                idle();
                return;
            }
        }
        // An unknown code fails the test rather than clicking nothing.
        throw new AssertionError("no row " + code);
    }

    private static View popup(ActivitySetting screen) {
        // Fails the test if the row did not show its popup.
        assertTrue(screen.popupWindow.isShowing());
        return screen.popupWindow.getContentView();
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void menuListsTheWatchCommandsWithoutNB04() {
        ActivitySetting menu = settings(101, "Grandpa", "13900000101");
        assertEquals(string(R.string.OrderSet_Title), text(menu, R.id.main_title_textview_left));
        List<String> names = rows(menu);
        assertTrue(names.contains("Low battery alarm"));
        // For watch 101 every command from the server gets a row.
        assertEquals(commandList(101).parseCommandList().Items.size(), names.size());

        ActivitySetting nb = settings(102, "Grandma", "13900000102");
        assertTrue(rows(nb).contains("Tracking"));
        assertFalse(rows(nb).contains("Heart rate interval"));
        // Watch 102's list drops `NB04` even though its other NB rows stay.
        for (CommandListModel c : nb.commandList) assertFalse("NB04".equals(c.Code));
    }

    @Test
    public void popupCommandSendsAndShowsTheSentValueOnReopening() {
        ActivitySetting menu = settings(101, "Grandpa", "13900000101");
        clickRow(menu, "0042");
        View popup = popup(menu);
        assertEquals("Low battery alarm", ((TextView) popup.findViewById(R.id.DialogTitle_TextView)).getText().toString());
        // The popup opens with the stored value checked; for 0042 that is the second button.
        assertTrue(((RadioButton) popup.findViewById(R.id.OrderSet_0042_RadioButton2)).isChecked());
        popup.findViewById(R.id.OrderSet_0042_RadioButton1).performClick();
        popup.findViewById(R.id.Confirm_TextView).performClick();
        // back cancels the loading dialog while the send runs (no unbind task to stop); the send goes on
        menu.dialog.cancel();
        idle();
        waitForToast(string(R.string.OrderSet_SendSuccess));
        JsonObject sent = server.lastRequest("Command/SendCommand");
        assertEquals("0042", sent.get("CmdCode").getAsString());
        // The first button stands for `0`, the value sent in `Params`.
        assertEquals("0", sent.get("Params").getAsString());
        assertEquals(101, sent.get("DeviceId").getAsInt());
        assertEquals("0", serverValue(101, "0042"));
        // A successful send closes the popup.
        assertFalse(menu.popupWindow.isShowing());

        clickRow(menu, "0042");
        // Reopening shows the value just sent.
        assertTrue(((RadioButton) popup(menu).findViewById(R.id.OrderSet_0042_RadioButton1)).isChecked());
    }

    /**
     * Waits for the success toast, then checks the code and params of the last command request.
     */
    private static void sent(String code, String params) {
        waitForToast(string(R.string.OrderSet_SendSuccess));
        JsonObject sent = server.lastRequest("Command/SendCommand");
        assertEquals(code, sent.get("CmdCode").getAsString());
        assertEquals(params, sent.get("Params").getAsString());
    }

    @Test
    public void intervalPopupSendsTheEnteredIntervalAndShowsItOnReopening() {
        ActivitySetting menu = settings(101, "Grandpa", "13900000101");
        clickRow(menu, "0003");
        View popup = popup(menu);
        // The shared popup shows only the layout for the clicked code; the other code's layout and
        // the tips text stay hidden.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.OrderSet_0003_LinearLayout).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.OrderSet_0042_LinearLayout).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.Tips_TextView).getVisibility());
        EditText interval = popup.findViewById(R.id.OrderSet_Upload_interval_Time);
        assertEquals("60", interval.getText().toString());
        // Spaces around the interval are dropped, so `300` is sent.
        interval.setText(" 300 ");
        popup.findViewById(R.id.Confirm_TextView).performClick();
        sent("0003", "300");
        assertEquals("300", serverValue(101, "0003"));

        clickRow(menu, "0003");
        assertEquals("300", ((EditText) popup(menu).findViewById(R.id.OrderSet_Upload_interval_Time)).getText().toString());
    }

    @Test
    public void choicePopupSendsTheValueOfTheButtonPickedAmongSix() {
        ActivitySetting menu = settings(101, "Grandpa", "13900000101");
        clickRow(menu, "0053");
        View popup = popup(menu);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.OrderSet_0053_LinearLayout).getVisibility());
        RadioButton stored = popup.findViewById(R.id.OrderSet_0053_RadioButton2);
        assertTrue(stored.isChecked());
        // The second button reads as option 3 because the six buttons are laid out in two columns.
        assertEquals(string(R.string.Popup_Option3), stored.getText().toString());
        // the buttons sit in two columns outside any RadioGroup; the code unchecks the others itself
        popup.findViewById(R.id.OrderSet_0053_RadioButton5).performClick();
        assertFalse(stored.isChecked());
        popup.findViewById(R.id.Confirm_TextView).performClick();
        // The fifth button stands for `3`.
        sent("0053", "3");
        assertEquals("3", serverValue(101, "0053"));

        clickRow(menu, "0053");
        assertTrue(((RadioButton) popup(menu).findViewById(R.id.OrderSet_0053_RadioButton5)).isChecked());
        assertFalse(((RadioButton) popup(menu).findViewById(R.id.OrderSet_0053_RadioButton2)).isChecked());
    }

    @Test
    public void choicePopupSendsNothingWithoutAButtonAndTheSameValueWhenConfirmedAgain() {
        // a watch whose 0053 was never set: the popup opens with no button checked
        SendCommandModel unset = new SendCommandModel();
        unset.DeviceId = 101;
        unset.CmdCode = "0053";
        new SendCommandClient().fetchSendCommand(unset);
        ActivitySetting menu = settings(101, "Grandpa", "13900000101");
        clickRow(menu, "0053");
        View popup = popup(menu);
        // `radioButtons` holds the six choice buttons in order.
        for (int i = 0; i < 6; i++) assertFalse(menu.radioButtons[i].isChecked());
        popup.findViewById(R.id.Confirm_TextView).performClick();
        // Confirming with nothing checked only shows the `OrderSet_null` toast.
        assertEquals(string(R.string.OrderSet_null), latestToast());
        waitUntil("the loading dialog closed", () -> !menu.dialog.isShowing());
        // The only command request is the direct one sent above.
        assertEquals(1, server.requests("Command/SendCommand").size());   // only the unset above
        assertTrue(menu.popupWindow.isShowing());

        // the fourth button stands for "1"; a failed send keeps the popup, and confirming again sends "1" again
        popup.findViewById(R.id.OrderSet_0053_RadioButton4).performClick();
        sendFailing(() -> popup.findViewById(R.id.Confirm_TextView).performClick());
        assertTrue(menu.popupWindow.isShowing());
        popup.findViewById(R.id.Confirm_TextView).performClick();
        sent("0053", "1");
        assertEquals("1", serverValue(101, "0053"));
    }

    @Test
    public void anEmptyIntervalIsRefusedAndASecondWorkingPeriodIsSentAlone() {
        ActivitySetting menu = settings(101, "Grandpa", "13900000101");
        clickRow(menu, "0049");
        View popup = popup(menu);
        // The 0049 interval field opens showing 15.
        assertEquals("15", ((EditText) popup.findViewById(R.id.OrderSet_0049_IntervalEdit)).getText().toString());
        ((EditText) popup.findViewById(R.id.OrderSet_0049_IntervalEdit)).setText("");
        popup.findViewById(R.id.Confirm_TextView).performClick();
        assertEquals(string(R.string.OrderSet_0049_Interval), latestToast());
        // An empty interval shows a toast and sends no command request at all.
        assertNull(server.lastRequest("Command/SendCommand"));
        // Dismissing lets the next `clickRow` open a fresh popup.
        menu.popupWindow.dismiss();

        // the first period left empty: the second goes out as the only one, with no comma before it
        clickRow(menu, "0051");
        popup = popup(menu);
        ((EditText) popup.findViewById(R.id.OrderSet_0051_WorkdayTime11)).setText("");
        ((EditText) popup.findViewById(R.id.OrderSet_0051_WorkdayTime21)).setText("14");
        ((EditText) popup.findViewById(R.id.OrderSet_0051_WorkdayTime22)).setText("18");
        popup.findViewById(R.id.Confirm_TextView).performClick();
        // The second period's two hours are joined with a hyphen.
        sent("0051", "14-18");
    }

    @Test
    public void aQuietPeriodTimePickerSurvivesTheScreenBeingRebuilt() {
        // `settings` is called only for its preferences; the screen itself is built through a
        // controller so it can be recreated.
        settings(103, "Dad", "13900000103");
        ActivityController<ActivitySetting> screen = Robolectric.buildActivity(ActivitySetting.class).setup();
        clickRow(screen.get(), "8014");
        // Opens the start-time picker of the first quiet period of 8014.
        popup(screen.get()).findViewById(R.id.Period1StarTime_TextView).performClick();
        idle();
        // a turn of the device rebuilds the screen and the picker with it; its time has nowhere to go
        ActivitySetting rebuilt = screen.recreate().get();
        idle();
        // The rebuilt screen restores the picker under its tag in the platform fragment manager.
        DialogFragment picker = (DialogFragment) rebuilt.getFragmentManager().findFragmentByTag("startTimePickerFragment");
        ((TimePickerDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the restored picker must not fail, and the fragment is removed afterwards.
        assertFalse(picker.isAdded());
    }

    @Test
    public void smsCommandComposesTheSmsToTheWatchSim() throws Exception {
        ActivitySetting menu = settings(103, "Dad", "13900000103");
        clickRow(menu, "8012");
        View popup = popup(menu);
        ((EditText) popup.findViewById(R.id.QinQingOne)).setText("13800000001");
        ((EditText) popup.findViewById(R.id.QinQingTwo)).setText("13800000002");
        popup.findViewById(R.id.Confirm_TextView).performClick();
        // The family numbers go by SMS to the watch's SIM as `FAMILY,first,second#`, and no server
        // command is sent.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13900000103", sms.getDestinationAddress());
        assertEquals("FAMILY,13800000001,13800000002#", sms.getText());
        assertNull(server.lastRequest("Command/SendCommand"));
        // Firing the sent intent with `RESULT_OK` stands for the carrier reporting the send. This
        // triggers the success toast and closes the popup.
        sms.getSentIntent().send(Activity.RESULT_OK);
        idle();
        assertEquals(string(R.string.SendSuccess), latestToast());
        assertFalse(menu.popupWindow.isShowing());

        clickRow(menu, "8012");
        // Reopening 8012 shows the numbers last entered.
        assertEquals("13800000002", ((EditText) popup(menu).findViewById(R.id.QinQingTwo)).getText().toString());

        // a fixed-text SMS command finds the SIM the watch was chosen with
        menu.popupWindow.dismiss();
        // Clearing the recorded SMS means the next check sees only the 8002 message.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        clickRow(menu, "8002");
        // 8002 is a fixed-text command whose popup only shows a tip before sending.
        assertEquals(string(R.string.Send8002), ((TextView) popup(menu).findViewById(R.id.Tips_TextView)).getText().toString());
        popup(menu).findViewById(R.id.Confirm_TextView).performClick();
        sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13900000103", sms.getDestinationAddress());
        sms.getSentIntent().send(Activity.RESULT_OK);
        idle();
        assertEquals(string(R.string.SendSuccess), latestToast());
        assertFalse(menu.popupWindow.isShowing());
    }

    @Test
    public void rowsWithTheirOwnScreenOpenIt() {
        ActivitySetting menu = settings(101, "Grandpa", "13900000101");
        clickRow(menu, "0114");
        assertEquals(LanguageAndTimeZoneActivity.class.getName(), waitForStarted(menu).getComponent().getClassName());
        // Before opening its screen, 0114 stores its code and current value, `en,0`, in
        // preferences.
        assertEquals("0114", prefs().getString("CmdCode", ""));
        assertEquals("en,0", prefs().getString("0114CmdValue", ""));
        clickRow(menu, "1501");
        assertEquals(SOS_Family_NumberActivity.class.getName(), waitForStarted(menu).getComponent().getClassName());
        // 1501 stores the row's name as `CommandName` for its screen.
        assertEquals("SOS and family numbers", prefs().getString("CommandName", ""));

        ActivitySetting nb = settings(102, "Grandma", "13900000102");
        clickRow(nb, "NB0D");
        assertEquals(NB_ModelSetting.class.getName(), waitForStarted(nb).getComponent().getClassName());
        // NB0D opens `NB_ModelSetting` without sending a command.
        assertNull(server.lastRequest("Command/SendCommand"));
    }

    @Test
    public void sharedWatchRowsOnlyTellWhoMayChangeThem() {
        ActivitySetting menu = settings(101, "Grandpa", "13900000101");
        // The shared flag is set after the menu opened, so rows read it when clicked.
        prefs().edit().putBoolean("IsShared", true).commit();
        clickRow(menu, "0114");
        assertEquals(string(R.string.HomeMainFragment_MasterFunction), latestToast());
        clickRow(menu, "0042");
        // A shared watch's popup row starts no screen and never creates the popup.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertNull(menu.popupWindow);
    }

    @Test
    public void simPromptsLeadToTheWatchProfile() {
        // Clearing first means the final null check proves this test sent no SMS.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        // An empty SIM makes the SMS rows prompt for a number instead of sending.
        ActivitySetting menu = settings(103, "Dad", "");
        clickRow(menu, "8002");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.DialogMessage), shadowOf(prompt).getMessage().toString());
        confirm(prompt);
        Intent profile = waitForStarted(menu);
        assertEquals(DeviceInformationActivity.class.getName(), profile.getComponent().getClassName());
        // Confirming the prompt opens the watch profile for watch 103.
        assertEquals(103, profile.getIntExtra("DeviceID", 0));

        clickRow(menu, "8012");
        popup(menu).findViewById(R.id.Confirm_TextView).performClick();
        idle();
        // For 8012 the popup opens, and confirming swaps its title to the missing-SIM message
        // instead of sending.
        assertEquals(string(R.string.HomeMainFragment_SIM_Null),
                ((TextView) popup(menu).findViewById(R.id.DialogTitle_TextView)).getText().toString());
        popup(menu).findViewById(R.id.Confirm_TextView).performClick();
        assertEquals(DeviceInformationActivity.class.getName(), waitForStarted(menu).getComponent().getClassName());
        // The second confirm opens the profile marked as coming from the product functions.
        assertEquals("ProductFunction", prefs().getString("DeviceInformationFormMark", ""));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void qrCardAndWatchersRowsOpenTheirScreens() {
        ActivitySetting menu = settings(101, "Grandpa", "13900000101");
        click(menu, R.id.QRcode_RelativeLayout);
        assertEquals(QRcodeActivity.class.getName(), waitForStarted(menu).getComponent().getClassName());
        click(menu, R.id.GuardianList_RelativeLayout);
        assertEquals(ShareListActivity.class.getName(), waitForStarted(menu).getComponent().getClassName());
    }

    /**
     * Lists the ids of the signed-in user's watches, using `UserID` and the token from
     * preferences.
     */
    private static List<Integer> myWatches() {
        DeviceListRequestModel request = new DeviceListRequestModel();
        request.UserId = prefs().getInt("UserID", -1);
        request.Token = prefs().getString("Access_Token", "");
        PersonDeviceListApi api = new PersonDeviceListApi();
        api.postDeviceList(request);
        List<Integer> ids = new ArrayList<>();
        for (DeviceListModel d : api.parseDeviceList().Items) ids.add(d.Id);
        return ids;
    }

    private static void unbind(ActivitySetting menu, String toast) {
        click(menu, R.id.unbund_RelativeLayout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message names the watch, so this helper fits only watch 101, Grandpa.
        assertEquals("Unbind the watch \"Grandpa\"? It leaves your device list.",
                shadowOf(dialog).getMessage().toString());
        confirm(dialog);
        waitForToast(toast);
    }

    @Test
    public void unbindRemovesTheWatchFromTheDeviceList() {
        ActivitySetting menu = settings(101, "Grandpa", "13900000101");
        assertTrue(myWatches().contains(101));
        unbind(menu, string(R.string.Product_Unbind_Success));
        // Unbinding is sent as `AuthShare/RemoveShare` with the watch and user ids.
        JsonObject sent = server.lastRequest("AuthShare/RemoveShare");
        assertEquals(101, sent.get("DeviceId").getAsInt());
        assertEquals(prefs().getInt("UserID", -1), sent.get("UserId").getAsInt());
        // A successful unbind sets `isRemoveDevice`.
        assertTrue(prefs().getBoolean("isRemoveDevice", false));
        assertFalse(myWatches().contains(101));
        // Only the unbound watch leaves the list; 102 stays.
        assertTrue(myWatches().contains(102));
    }

    @Test
    public void unbindingAWatchNoLongerBoundFails() {
        ActivitySetting menu = settings(101, "Grandpa", "13900000101");
        unbind(menu, string(R.string.Product_Unbind_Success));
        // The flag is reset so the next check shows the failed unbind leaves it unset.
        prefs().edit().putBoolean("isRemoveDevice", false).commit();
        unbind(menu, string(R.string.app_OperationFailed));
        assertFalse(prefs().getBoolean("isRemoveDevice", false));
        // Both attempts reached the server; the second was refused because 101 was no longer
        // bound.
        assertEquals(2, server.requests("AuthShare/RemoveShare").size());
    }
}
