/*
 * Robolectric tests of the command screens for watch 102 (TypeValue "2", NB codes) and watch 103
 * (TypeValue "3", NU codes). menu prepares the preferences as Home would: it signs in if there is
 * no token, fetches the watch's command list and caches it, then opens ActivitySetting. row taps
 * the row whose Code matches and follows the started screen. Most tests edit fields, submit, read
 * the Params of the last Command/SendCommand request through sent, and then reopen the screen to
 * see the saved value again. Refusal tests check a toast and assertNothingSent. The pick helpers
 * drive the latest dialog shown.
 */
package com.privovik.aiday.aboutDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Model.CommandListModel;
import com.privovik.Model.CommandListRequestModel;
import com.privovik.aiday.R;
import com.privovik.aiday.nav.ActivitySetting;
import com.privovik.testsupport.AppTest;
import com.wx.wheelview.widget.WheelView;

import app.network.request.CommandListApi;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The NB (watch 102) and NU (watch 103) command screens, opened from the watch's settings menu. */
public class NbUdpCommandScreensTest extends AppTest {

    /** Chooses the watch as Home does (its command list cached), opens Settings and taps the command's row. */
    private static Activity fromMenu(int watch, String code) {
        // Each call builds a fresh settings screen, so reopening a command shows what the screen
        // saved after the previous send.
        return row(menu(watch), code);
    }

    private static ActivitySetting menu(int watch) {
        // Sign-in happens only when no token is stored, so repeated calls in one test reuse the
        // session.
        if (prefs().getString("Access_Token", "").isEmpty())
            signIn("demo", "123456");
        CommandListRequestModel request = new CommandListRequestModel();
        request.DeviceId = watch;
        request.Token = prefs().getString("Access_Token", "");
        CommandListApi api = new CommandListApi();
        // The result is read right after send and cached under "<watch>CommandListString", for
        // example "102CommandListString".
        api.send(request);
        // The IMEI is the prefix plus the watch number, e.g. "865000000000102"; TypeValue is "2"
        // for watch 102 and "3" for any other watch.
        prefs().edit().putInt("DeviceID", watch).putString("IMEI", "865000000000" + watch).putString("TypeValue", watch == 102 ? "2" : "3")
                .putString(watch + "CommandListString", api.getResult()).commit();
        return open(ActivitySetting.class);
    }

    private static Activity row(ActivitySetting menu, String code) {
        ListView rows = ((PullToRefreshListView) menu.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // The loop does not stop at a match, so every row whose Code matches is clicked.
        for (int i = 1; i < rows.getCount() - 1; i++) // the list's loading header and footer hold no command
            if (code.equals(((CommandListModel) rows.getItemAtPosition(i)).Code))
                rows.performItemClick(null, i, i);
        return follow(waitForStarted(menu));
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits for the screen's answer to a send and returns the params the server got for the code. */
    private static String sent(String code) {
        // Waiting for the success toast first means the send has reached the server before its
        // requests are read. If no send was recorded, get(-1) throws IndexOutOfBoundsException.
        waitForToast(string(R.string.OrderSet_SendSuccess));
        List<JsonObject> all = server.requests("Command/SendCommand");
        JsonObject last = all.get(all.size() - 1);
        assertEquals(code, last.get("CmdCode").getAsString());
        return last.get("Params").getAsString();
    }

    /** Turns the wheels of the picker the screen just showed to the given rows and confirms. */
    private static void pick(int main, int other) {
        // Idling first lets the dialog open; the wheels take row positions, not values.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((WheelView<?>) dialog.findViewById(R.id.main_wheelview)).setSelection(main);
        ((WheelView<?>) dialog.findViewById(R.id.other_wheelview)).setSelection(other);
        // This idle lets the wheels' selection take effect before the dialog is confirmed.
        idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickTime(int hour, int minute) {
        idle();
        android.app.TimePickerDialog dialog = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the hour and minute, and the positive button delivers them to the
        // screen.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Turns the second period on and sets its start, end and interval hours. */
    private void setSecondPeriod(Activity screen, int startHour, int endHour, int intervalHours) {
        // Ticking checkbox 02 enables the second period. Its interval uses the hour wheel, with
        // minutes 0.
        click(screen, R.id.id_checkBox02);
        click(screen, R.id.StarTime_RelativeLayout_02);
        pickTime(startHour, 0);
        click(screen, R.id.EndTime_RelativeLayout_02);
        pickTime(endHour, 0);
        click(screen, R.id.nb_TimeInterval_EditText_02);
        pick(intervalHours, 0);
    }

    private static void assertNothingSent() {
        assertTrue(server.requests("Command/SendCommand").isEmpty());
    }

    @Test
    public void modeSettingSendsTheModesInTappedOrderAndKeepsAHistory() {
        Activity screen = fromMenu(103, "NU01");
        assertEquals("Working mode", text(screen, R.id.main_title_textview_left));
        assertEquals("① GPS", text(screen, R.id.tv_num_01));
        assertEquals("② WiFi", text(screen, R.id.tv_num_02));
        click(screen, R.id.id_gps);
        click(screen, R.id.id_bt);
        assertEquals("② Bluetooth", text(screen, R.id.tv_num_02));
        click(screen, R.id.btn_sendCmd);
        // The codes follow the tap order: GPS (1), then Bluetooth (3). The history line starts
        // with "1、" and ends with the mode names.
        assertEquals("1,3", sent("NU01"));
        assertTrue(text(screen, R.id.tv_setting_msg).startsWith("1、") && text(screen, R.id.tv_setting_msg).endsWith(":GPS-Bluetooth"));

        screen = fromMenu(103, "NU01");
        // On reopening, the last chosen order and the history area come back.
        assertEquals("② Bluetooth", text(screen, R.id.tv_num_02));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_relative).getVisibility());
    }

    @Test
    public void nuHiddenPeriodShowsTheWatchPeriodAndSendsTheChangedEnd() {
        Activity screen = fromMenu(103, "NU02");
        waitUntil("the period", () -> text(screen, R.id.StarTime_TextView_01).equals("22:00"));
        assertEquals("06:00", text(screen, R.id.EndTime_TextView_01));
        assertEquals("1h", text(screen, R.id.nb_TimeInterval_EditText_01));
        click(screen, R.id.EndTime_RelativeLayout_01);
        pickTime(23, 30);
        click(screen, R.id.main_title_button_right);
        // Each period is sent as start HHmm, end HHmm, an empty field, an on/off flag and the
        // interval in minutes, after a leading "1". Here the end changed from 06:00 to 23:30.
        assertEquals("1,2200,2330,,1,60", sent("NU02"));

        Activity again = fromMenu(103, "NU02");
        waitUntil("the new end", () -> text(again, R.id.EndTime_TextView_01).equals("23:30"));
    }

    @Test
    public void healthThresholdsShowTheWatchValuesAndSendTypeSwitchAndLimits() {
        Activity screen = fromMenu(103, "NU03");
        assertTrue(((Switch) screen.findViewById(R.id.id_switch)).isChecked());
        assertEquals("60", text(screen, R.id.et_jiance));
        assertEquals("120", text(screen, R.id.et_shangxian));
        assertEquals("50", text(screen, R.id.et_xiaxian));
        ((Spinner) screen.findViewById(R.id.id_health_spinner)).setSelection(2);
        type(screen, R.id.et_shangxian, "99");
        type(screen, R.id.et_xiaxian, "90");
        click(screen, R.id.id_switch);
        click(screen, R.id.btn_submit);
        // Spinner position 2 is sent as type 3. The switch, checked on open, is now 0, followed by
        // 60, upper 99 and lower 90.
        assertEquals("3,0,60,99,90", sent("NU03"));

        screen = fromMenu(103, "NU03");
        assertEquals(2, ((Spinner) screen.findViewById(R.id.id_health_spinner)).getSelectedItemPosition());
        assertEquals("99", text(screen, R.id.et_shangxian));
    }

    @Test
    public void nameAndPhoneAreSentJoinedByAnAt() {
        Activity screen = fromMenu(103, "NU04");
        assertEquals("Dad", text(screen, R.id.etName));
        assertEquals("13900000103", text(screen, R.id.etPhoneNum));
        type(screen, R.id.etName, "Papa");
        click(screen, R.id.btn_submit);
        // The name and phone are joined as name@phone.
        assertEquals("Papa@13900000103", sent("NU04"));
        assertEquals("Papa", text(fromMenu(103, "NU04"), R.id.etName));
    }

    @Test
    public void nbHiddenPeriodsSendASecondPeriodAfterTheFirst() {
        Activity screen = fromMenu(102, "NB01");
        waitUntil("the period", () -> text(screen, R.id.StarTime_TextView_01).equals("08:00"));
        assertEquals("12:00", text(screen, R.id.EndTime_TextView_01));
        assertEquals("1h", text(screen, R.id.nb_TimeInterval_EditText_01));
        assertEquals(View.GONE, screen.findViewById(R.id.linear_02).getVisibility());
        click(screen, R.id.id_checkBox02);
        click(screen, R.id.StarTime_RelativeLayout_02);
        pickTime(13, 0);
        click(screen, R.id.EndTime_RelativeLayout_02);
        pickTime(18, 0);
        click(screen, R.id.nb_TimeInterval_EditText_02);
        pick(2, 0);
        assertEquals("2h", text(screen, R.id.nb_TimeInterval_EditText_02));
        click(screen, R.id.main_title_button_right);
        // Period 2 follows period 1 in the same layout: 13:00 to 18:00, on, with a 2 h interval
        // sent as 120.
        assertEquals("1,0800,1200,,1,60,1300,1800,,1,120", sent("NB01"));

        Activity again = fromMenu(102, "NB01");
        waitUntil("the second period", () -> text(again, R.id.StarTime_TextView_02).equals("13:00"));
        assertTrue(((CheckBox) again.findViewById(R.id.id_checkBox02)).isChecked());
    }

    @Test
    public void nbFirstPeriodTurnedOffKeepsItsPlaceInTheSentValue() {
        Activity screen = fromMenu(102, "NB01");
        waitUntil("the period", () -> text(screen, R.id.StarTime_TextView_01).equals("08:00"));
        click(screen, R.id.id_checkBox01);
        setSecondPeriod(screen, 13, 18, 2);
        click(screen, R.id.main_title_button_right);
        // Turning NB period 1 off keeps its times and only changes its flag to 0.
        assertEquals("1,0800,1200,,0,60,1300,1800,,1,120", sent("NB01"));

        Activity again = fromMenu(102, "NB01");
        waitUntil("the second period", () -> text(again, R.id.StarTime_TextView_02).equals("13:00"));
        assertEquals("08:00", text(again, R.id.StarTime_TextView_01));
    }

    @Test
    public void nuSecondSlotAloneStaysTheSecondSlot() {
        Activity screen = fromMenu(103, "NU02");
        waitUntil("the period", () -> text(screen, R.id.StarTime_TextView_01).equals("22:00"));
        click(screen, R.id.id_checkBox01);
        setSecondPeriod(screen, 7, 8, 1);
        click(screen, R.id.main_title_button_right);
        // For NU, a switched-off first slot is sent as five empty fields, so the second period
        // stays in the second slot.
        assertEquals("1,,,,,,0700,0800,,1,60", sent("NU02"));

        Activity again = fromMenu(103, "NU02");
        waitUntil("the second slot", () -> text(again, R.id.StarTime_TextView_02).equals("07:00"));
    }

    @Test
    public void temperatureAlarmRangeSendsThePickedHighest() {
        Activity screen = fromMenu(102, "NB02");
        assertEquals("35.5 ℃", text(screen, R.id.min_threshold_et_temp));
        assertEquals("37.5 ℃", text(screen, R.id.max_threshold_et_temp));
        click(screen, R.id.max_threshold_et_temp);
        // Wheel row 88 shows 38; the label is then "38 ℃ " with a trailing space, while the
        // reopened screen shows "38 ℃".
        pick(88, 0);
        assertEquals("38 ℃ ", text(screen, R.id.max_threshold_et_temp));
        click(screen, R.id.Submit_btn_threshold);
        assertEquals("1,35.5,38", sent("NB02"));
        assertEquals("38 ℃", text(fromMenu(102, "NB02"), R.id.max_threshold_et_temp));
    }

    /** Turns the main wheel of the picker the screen just showed, then cancels. */
    private static void pickAndCancel(int main) {
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((WheelView<?>) dialog.findViewById(R.id.main_wheelview)).setSelection(main);
        idle();
        // The neutral button cancels, so the turned wheel does not change the shown range.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
    }

    @Test
    public void temperatureAndOxygenPickersCancelledKeepTheRange() {
        Activity screen = fromMenu(102, "NB02");
        click(screen, R.id.max_threshold_et_temp);
        pickAndCancel(88);
        assertEquals("37.5 ℃", text(screen, R.id.max_threshold_et_temp));
        click(screen, R.id.Submit_btn_threshold);
        assertEquals("1,35.5,37.5", sent("NB02"));

        ShadowToast.reset();
        screen = fromMenu(102, "NB09");
        click(screen, R.id.min_threshold_et_BloodOxygen);
        pickAndCancel(2);
        click(screen, R.id.Submit_btn_threshold);
        // The blood-oxygen range also stays 90 to 98 after a cancel.
        assertEquals("1,90,98,0", sent("NB09"));
    }

    @Test
    public void heartRateRangeIsSentThenTheMeasuringInterval() {
        Activity screen = fromMenu(102, "NB03");
        assertEquals("50", text(screen, R.id.min_threshold_et_heartRate));
        assertEquals("120", text(screen, R.id.max_threshold_et_heartRate));
        assertEquals("30min", text(screen, R.id.TimeInterval_et_heartRate));
        type(screen, R.id.max_threshold_et_heartRate, "130");
        // The interval field opens its picker on focus rather than by click, and pick(1, 0)
        // chooses 1 h.
        screen.findViewById(R.id.TimeInterval_et_heartRate).requestFocus();
        pick(1, 0);
        click(screen, R.id.Submit_btn_threshold_HeartRate);
        // One submit makes two sends, the range under NB03 and then the interval under NB04 (60
        // minutes). The screen finishes only after both are answered.
        waitUntil("both sends answered", screen::isFinishing);
        List<JsonObject> all = server.requests("Command/SendCommand");
        assertEquals("NB03:1,50,130", all.get(0).get("CmdCode").getAsString() + ":" + all.get(0).get("Params").getAsString());
        assertEquals("NB04:1,60", all.get(1).get("CmdCode").getAsString() + ":" + all.get(1).get("Params").getAsString());
        assertEquals(string(R.string.OrderSet_SendSuccess), latestToast());

        screen = fromMenu(102, "NB03");
        assertEquals("130", text(screen, R.id.max_threshold_et_heartRate));
        assertEquals("1h", text(screen, R.id.TimeInterval_et_heartRate));
    }

    @Test
    public void temperatureMonitoringSendsTheIntervalInMinutes() {
        Activity screen = fromMenu(102, "NB05");
        assertEquals("1h", text(screen, R.id.TimeInterval_et_temp));
        click(screen, R.id.TimeInterval_et_temp);
        // 2 h and 30 min is sent as 150 minutes and shown again as "2h30min".
        pick(2, 30);
        click(screen, R.id.Submit_btn_threshold);
        assertEquals("1,150", sent("NB05"));
        assertTrue(screen.isFinishing());
        assertEquals("2h30min", text(fromMenu(102, "NB05"), R.id.TimeInterval_et_temp));
    }

    @Test
    public void heartRateMonitoringSendsTheThreshold() {
        Activity screen = fromMenu(102, "NB06");
        assertEquals("100", text(screen, R.id.threshold_et_heartbeat));
        type(screen, R.id.threshold_et_heartbeat, "90");
        click(screen, R.id.btn_threshold_heartBeat);
        assertEquals("1,90", sent("NB06"));
        assertTrue(screen.isFinishing());
        assertEquals("90", text(fromMenu(102, "NB06"), R.id.threshold_et_heartbeat));
    }

    @Test
    public void bloodOxygenRangeSendsThePickedLowest() {
        Activity screen = fromMenu(102, "NB09");
        assertEquals("90", text(screen, R.id.min_threshold_et_BloodOxygen));
        assertEquals("98", text(screen, R.id.max_threshold_et_BloodOxygen));
        click(screen, R.id.min_threshold_et_BloodOxygen);
        pick(2, 0);
        click(screen, R.id.Submit_btn_threshold);
        // Wheel row 2 raises the lowest value from 90 to 92.
        assertEquals("1,92,98,0", sent("NB09"));
        assertEquals("92", text(fromMenu(102, "NB09"), R.id.min_threshold_et_BloodOxygen));
    }

    @Test
    public void bloodSugarRangeSendsThePickedHighest() {
        Activity screen = fromMenu(102, "NB0A");
        assertEquals("3.9", text(screen, R.id.min_threshold_et_BloodSugar));
        assertEquals("7.8", text(screen, R.id.max_threshold_et_BloodSugar));
        click(screen, R.id.max_threshold_et_BloodSugar);
        pick(8, 0);
        click(screen, R.id.Submit_btn_threshold);
        // Wheel row 8 sets the highest to 9, so the range goes out as 3.9 to 9.
        assertEquals("1,3.9,9,0", sent("NB0A"));
        assertEquals("9", text(fromMenu(102, "NB0A"), R.id.max_threshold_et_BloodSugar));
    }

    @Test
    public void bloodSugarPickerCancelledKeepsTheRange() {
        Activity screen = fromMenu(102, "NB0A");
        click(screen, R.id.max_threshold_et_BloodSugar);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((WheelView<?>) dialog.findViewById(R.id.main_wheelview)).setSelection(8);
        idle();
        // There is no idle after the cancel, and the submit still sends the unchanged 7.8.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        click(screen, R.id.Submit_btn_threshold);
        assertEquals("1,3.9,7.8,0", sent("NB0A"));
    }

    @Test
    public void familyNumberIsSent() {
        Activity screen = fromMenu(102, "NB0B");
        assertEquals("13800000001", text(screen, R.id.et_phone_num));
        type(screen, R.id.et_phone_num, "13800000009");
        click(screen, R.id.btn_submit);
        assertEquals("1,13800000009", sent("NB0B"));
        assertEquals("13800000009", text(fromMenu(102, "NB0B"), R.id.et_phone_num));
    }

    @Test
    public void deviceNameIsSentAfterTheImei() {
        ActivitySetting menu = menu(102);
        Activity screen = row(menu, "NB0E");
        assertEquals("Grandma", text(screen, R.id.et_msg));
        type(screen, R.id.et_msg, "Nana");
        click(screen, R.id.btn_submit);
        // The watch's IMEI goes before the name, and the same settings screen is reused to reopen
        // the command.
        assertEquals("865000000000102,Nana", sent("NB0E"));
        assertEquals("Nana", text(row(menu, "NB0E"), R.id.et_msg));
    }

    @Test
    public void nameAndAddressAreSent() {
        Activity screen = fromMenu(102, "NB10");
        assertEquals("Grandma", text(screen, R.id.et_name));
        assertEquals("Green Park, London", text(screen, R.id.et_msg));
        type(screen, R.id.et_msg, "5 New Street");
        click(screen, R.id.btn_submit);
        // The fields are joined by "|", with the name in the second place and the address in the
        // last.
        assertEquals("0|Grandma|1|5 New Street", sent("NB10"));
        assertEquals("5 New Street", text(fromMenu(102, "NB10"), R.id.et_msg));
    }

    @Test
    public void deviceEventTextIsSent() {
        Activity screen = fromMenu(102, "NB11");
        assertEquals("Drink water", text(screen, R.id.et_msg));
        type(screen, R.id.et_msg, "Take the pills");
        click(screen, R.id.btn_submit);
        assertEquals("3|Take the pills", sent("NB11"));
        assertEquals("Take the pills", text(fromMenu(102, "NB11"), R.id.et_msg));
    }

    @Test
    public void trackingIntervalIsKeptForTheWatchWithoutASend() {
        Activity screen = fromMenu(102, "NB12");
        assertEquals("", text(screen, R.id.edit_interval));
        type(screen, R.id.edit_interval, "30");
        click(screen, R.id.btn_submit);
        assertEquals(string(R.string.rdex_nb12_setok), latestToast());
        // NB12 saves its value under the preference key "102" (the watch number), with the
        // interval of 30 in the fourth field, and sends nothing.
        assertEquals("1,0,1,30,2,24", prefs().getString("102", ""));
        assertNothingSent();
        assertEquals("30", text(fromMenu(102, "NB12"), R.id.edit_interval));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnythingIsSent() {
        Activity screen = fromMenu(102, "NB0E");
        // The reset button clears the fields, so the submit finds the name empty.
        click(screen, R.id.btn_reset);
        click(screen, R.id.btn_submit);
        assertEquals(string(R.string.input_deviceName), latestToast());
        screen = fromMenu(102, "NB10");
        // A name of only a space is refused as empty.
        type(screen, R.id.et_name, " ");
        click(screen, R.id.btn_submit);
        assertEquals(string(R.string.hint_cmd_name), latestToast());
        type(screen, R.id.et_name, "Grandma");
        click(screen, R.id.btn_reset);
        click(screen, R.id.btn_submit);
        assertEquals(string(R.string.hint_cmd_address), latestToast());
        screen = fromMenu(102, "NB0B");
        type(screen, R.id.et_phone_num, "  ");
        click(screen, R.id.btn_submit);
        assertEquals(string(R.string.family_number_str), latestToast());
        screen = fromMenu(103, "NU04");
        type(screen, R.id.etPhoneNum, "");
        click(screen, R.id.btn_submit);
        // For NU04, an empty phone gets the same toast as an empty device name.
        assertEquals(string(R.string.input_deviceName), latestToast());
        screen = fromMenu(102, "NB12");
        click(screen, R.id.btn_submit);
        assertEquals(string(R.string.rdex_nb12_isempty), latestToast());
        assertNothingSent();
    }

    @Test
    public void numbersOutOfTheirRangeOrMissingAreRefused() {
        Activity screen = fromMenu(102, "NB06");
        // Values are checked while typing: 181 is refused at once and the field is cleared, and 0
        // gets a toast of its own.
        type(screen, R.id.threshold_et_heartbeat, "181");
        assertEquals(string(R.string.nb_heartBeat_toast), latestToast());
        assertEquals("", text(screen, R.id.threshold_et_heartbeat));
        type(screen, R.id.threshold_et_heartbeat, "0");
        assertEquals(string(R.string.nb_heartBeat_toast_0), latestToast());
        click(screen, R.id.btn_threshold_heartBeat);
        assertEquals(string(R.string.nb_heartBeat_toast_notnull), latestToast());
        screen = fromMenu(102, "NB05");
        click(screen, R.id.TimeInterval_et_temp);
        // An interval of 0 h 0 min is refused when the form is submitted.
        pick(0, 0);
        click(screen, R.id.Submit_btn_threshold);
        assertEquals(string(R.string.OrderSet_1209_TimeIntervalNull), latestToast());
        screen = fromMenu(102, "NB03");
        type(screen, R.id.min_threshold_et_heartRate, "");
        click(screen, R.id.Submit_btn_threshold_HeartRate);
        assertEquals(string(R.string.nb_min_heartrate_toast), latestToast());
        screen = fromMenu(103, "NU01");
        click(screen, R.id.btn_reset);
        // After reset, no mode is chosen, so the send is refused.
        click(screen, R.id.btn_sendCmd);
        assertEquals(string(R.string.id_toast_title), latestToast());
        assertNothingSent();
    }

    @Test
    public void hiddenPeriodTimesMustFollowEachOther() {
        Activity screen = fromMenu(102, "NB01");
        waitUntil("the period", () -> text(screen, R.id.EndTime_TextView_01).equals("12:00"));
        click(screen, R.id.EndTime_RelativeLayout_01);
        // An end of 07:00, before the 08:00 start, is refused and the end stays 12:00.
        pickTime(7, 0);
        assertEquals(string(R.string.peizhi_one) + string(R.string.app_EndTimeCompareTips), latestToast());
        assertEquals("12:00", text(screen, R.id.EndTime_TextView_01));
        click(screen, R.id.id_checkBox02);
        click(screen, R.id.StarTime_RelativeLayout_02);
        // Period 2 may not start at 11:00, before period 1 ends at 12:00, so its start stays unset
        // and the submit is refused.
        pickTime(11, 0);
        assertEquals(string(R.string.peizhi_end_to_start_02), latestToast());
        click(screen, R.id.main_title_button_right);
        assertEquals(string(R.string.peizhi_two) + string(R.string.start_not_null), latestToast());
        assertTrue(server.requests("Command/SendCommand").isEmpty());
    }

    @Test
    public void aSendThatCannotReachTheServerIsReportedAsFailed() {
        Activity screen = fromMenu(102, "NB0B");
        // Port 9 on the loopback address makes the connection fail. The finally block points the
        // app back at the test server so that later calls work.
        System.setProperty("aiday.server", "http://127.0.0.1:9");
        try {
            click(screen, R.id.btn_submit);
            waitForToast(string(R.string.OrderSet_SendFailure));
        } finally {
            System.setProperty("aiday.server", server.baseUrl());
        }
        // The failed send leaves the stored number unchanged, so the reopened screen still shows
        // it.
        assertEquals("13800000001", text(fromMenu(102, "NB0B"), R.id.et_phone_num));
    }
}
