/*
 * Adds a watch from the add screen in three ways: typing an IMEI, scanning a QR code, and entering
 * a security code sent to the watch. Each route sends Device/CheckDevice, and the server's answer
 * decides the next screen, which the test reads off the intent the screen starts, along with the
 * preferences written for the relation screen. Scanning is played through by granting the camera
 * request and handing the scanner's result back to the screen. The security-code countdown is
 * advanced one step per broadcast sent from the test.
 */
package com.privovik.aiday.addDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.privovik.aiday.R;
import com.privovik.aiday.unuse.SecurityCodeActivity;
import com.privovik.service.TimeIntervalService;
import com.privovik.testsupport.MainScreenPages;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Adding a watch from the wait screen: by IMEI, by QR scan, and with the security code. */
public class AddWatchTest extends MainScreenPages {

    /** The add screen prepares its scan beep; the host's media player gets a short sound for any source. */
    @Before
    public void beepPlays() {
        // MediaInfo(100, 0) gives every source a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** The wait screen an account without watches lands on, and its "add" button. */
    static AddDeviceActivity addScreen(String account) {
        signIn(account, "123456");
        // WaitFormMark is committed before the wait screen opens, so it is already stored when the
        // screen starts and shows the add-watch tip.
        prefs().edit().putString("WaitFormMark", "Login").commit();
        WaitActivity wait = open(WaitActivity.class);
        assertEquals(string(R.string.Wait_AddDeviceTips), text(wait, R.id.WaitTips_TextView));
        click(wait, R.id.Jump_Button);
        return follow(waitForStarted(wait));
    }

    static void typeImei(AddDeviceActivity screen, String imei) {
        // Input_RelativeLayout picks the typing tab before the field is filled; Next then submits
        // whatever the field holds, even an empty string.
        click(screen, R.id.Input_RelativeLayout);
        ((EditText) screen.findViewById(R.id.IMEI_EditText)).setText(imei);
        click(screen, R.id.Next_Button);
    }

    static String next(Activity screen) {
        // Class name of the screen that the given screen started next.
        return waitForStarted(screen).getComponent().getClassName();
    }

    @Test
    public void addByImeiGoesOnToTheRelationScreen() {
        AddDeviceActivity screen = addScreen("empty");
        typeImei(screen, "865000000000104");
        // For account "empty", IMEI ...104 passes the check: UserId 2 is sent with the serial, and
        // device id 104, state 0 and RoleFormMark "AddDevice" end up in preferences for the
        // relation screen.
        assertEquals(RoleActivity.class.getName(), next(screen));
        JsonObject sent = server.lastRequest("Device/CheckDevice");
        assertEquals("865000000000104", sent.get("SerialNumber").getAsString());
        assertEquals(2, sent.get("UserId").getAsInt());
        assertEquals(104, prefs().getInt("AddDeviceID", -1));
        assertEquals(0, prefs().getInt("CheckIMEIState", -1));
        assertEquals("AddDevice", prefs().getString("RoleFormMark", ""));
    }

    @Test
    public void theCheckStatesEachGetTheirOwnAnswer() {
        AddDeviceActivity screen = addScreen("demo");
        // An empty IMEI is refused locally with no request. As "demo", ...101 is answered as
        // already registered and ...999 as unknown, each toast arriving after the server replies.
        typeImei(screen, "");
        assertEquals(string(R.string.AddDevice_Tips_Empty), latestToast());
        assertNull(server.lastRequest("Device/CheckDevice"));
        typeImei(screen, "865000000000101");
        waitForToast(string(R.string.AddDevice_DeviceRegistered));
        typeImei(screen, "865000000000999");
        waitForToast(string(R.string.AddDevice_DeviceDoesNotExist));

        // The same add screen is kept after signing in as "empty", and the answers follow the new
        // account: ...101 now goes to the relation screen with state 1107, and ...102 to the
        // security code with state 3900.
        signIn("empty", "123456");
        typeImei(screen, "865000000000101");
        assertEquals(RoleActivity.class.getName(), next(screen));
        assertEquals(1107, prefs().getInt("CheckIMEIState", -1));
        typeImei(screen, "865000000000102");
        assertEquals(SecurityCodeActivity.class.getName(), next(screen));
        assertEquals(3900, prefs().getInt("CheckIMEIState", -1));
    }

    /** Presses the scan tab's button, grants the camera as the user would, and answers the scanner. */
    static void scan(AddDeviceActivity screen, String text) {
        click(screen, R.id.Scan_RelativeLayout);
        click(screen, R.id.Scan_Button);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // The camera request uses code 111; the grant array has two entries, both granted, after
        // which the screen launches the scanner for a result.
        assertEquals(111, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        screen.onRequestPermissionsResult(111, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent scanner = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Clearing the started queue drops the scanner intent, so the next() that follows sees
        // only what the scan result starts.
        shadowOf(screen).clearNextStartedActivities();
        assertEquals(ScanUtil.ACTION_SCAN, scanner.getAction());
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, ScanUtil.resultIntent(text));
        idle();
    }

    @Test
    public void addByQrScanFromMyTakesTheScannedImei() {
        AddDeviceActivity screen = row(my(), R.id.AddDevice_RelativeLayout);
        assertEquals("AddDevice", prefs().getString("RoleFormMark", ""));
        // The serial sent is the scanned text without its "IMEI:" prefix.
        scan(screen, "IMEI:865000000000104");
        assertEquals(RoleActivity.class.getName(), next(screen));
        assertEquals("865000000000104", server.lastRequest("Device/CheckDevice").get("SerialNumber").getAsString());
        assertEquals(104, prefs().getInt("AddDeviceID", -1));
    }

    @Test
    public void aScannedCodeMustBeAnImei() {
        AddDeviceActivity screen = addScreen("empty");
        // An empty result gets Scan_Failure, and a bare 15-digit code is taken as an IMEI. "hello"
        // is stored under scan_userinfo, refused with a format toast and finishes the screen; only
        // the bare code reached CheckDevice, so there is one request in all.
        scan(screen, "");
        assertEquals(string(R.string.Scan_Failure), latestToast());
        scan(screen, "865000000000102");
        assertEquals(SecurityCodeActivity.class.getName(), next(screen));
        scan(screen, "hello");
        assertEquals(string(R.string.Scan_Failure_NotFormat), latestToast());
        assertEquals("hello", prefs().getString("scan_userinfo", ""));
        assertTrue(screen.isFinishing());
        assertEquals(1, server.requests("Device/CheckDevice").size());
    }

    static void tick(Activity screen) {
        // The action is "TimeIntervalService_Action_" plus the package name, sent through the
        // local broadcast manager; each send advances the countdown one step.
        LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("TimeIntervalService_Action_" + screen.getPackageName()));
        idle();
    }

    @Test
    public void securityCodeIsSentCountedDownAndChecked() {
        AddDeviceActivity add = addScreen("empty");
        typeImei(add, "865000000000102");
        SecurityCodeActivity screen = follow(waitForStarted(add));
        waitUntil("the code sent to the watch", () -> server.lastRequest("Command/SendCommand") != null);
        JsonObject sent = server.lastRequest("Command/SendCommand");
        // The code goes to watch 102 as command 0110, and the interval service is started to drive
        // the countdown.
        assertEquals("0110", sent.get("CmdCode").getAsString());
        assertEquals(102, sent.get("DeviceId").getAsInt());
        assertEquals(TimeIntervalService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());

        tick(screen);
        // The first tick shows 60 left, and 60 more ticks bring up the resend label; clicking it
        // sends the code a second time.
        assertEquals("(60)" + string(R.string.SecurityCode_AfterResend), text(screen, R.id.Countdown_TextView));
        for (int i = 0; i < 60; i++) tick(screen);
        assertEquals(string(R.string.SecurityCode_Resend), text(screen, R.id.Countdown_TextView));
        click(screen, R.id.Countdown_TextView);
        waitUntil("the code sent again", () -> server.requests("Command/SendCommand").size() == 2);

        // Submitting empty gives the tip locally, and "1234" is refused by the server with state
        // 4000. "8888" is accepted, opens the relation screen and finishes this one.
        click(screen, R.id.Submit_Button);
        assertEquals(string(R.string.SecurityCode_Tips), latestToast());
        ((EditText) screen.findViewById(R.id.SecurityCode_EditText)).setText("1234");
        click(screen, R.id.Submit_Button);
        waitForToast(string(R.string.app_State_4000));
        ((EditText) screen.findViewById(R.id.SecurityCode_EditText)).setText("8888");
        click(screen, R.id.Submit_Button);
        assertEquals(RoleActivity.class.getName(), next(screen));
        assertTrue(screen.isFinishing());
        assertEquals("8888", server.lastRequest("Device/ValidateCode").get("ValidateCode").getAsString());
    }
}
