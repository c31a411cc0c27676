/*
 * Robolectric tests of the main screen against the test server from AppTest: Home's current watch
 * and map, the drawer's watch list, Home's command buttons, the My tab's rows and the app update
 * flow. Most tests start through openMain, which signs in and waits until Home shows a watch.
 * Others switch watch by writing DeviceID to the preferences and opening a new MainActivity.
 * Services the app starts are only recorded by Robolectric, so the tests find their intents with
 * startedService and run them by hand with buildService. Commands go through send, which clicks a
 * button, waits for the answer's toast and returns the last Command/SendCommand request.
 */
package com.privovik.aiday.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.CommandListActivity;
import com.privovik.aiday.aboutDevice.DeviceInformationActivity;
import com.privovik.aiday.aboutDevice.ExcdeptionListWhitoutCodeActivity;
import com.privovik.aiday.aboutDevice.NotifiSettingActivity;
import com.privovik.aiday.aboutUser.LoginActivity;
import com.privovik.aiday.aboutUser.RequestListActivity;
import com.privovik.aiday.addDevice.AddDeviceActivity;
import com.privovik.aiday.myaccount.AboutLeftMenuActivity;
import com.privovik.aiday.myaccount.LogoutActivity;
import com.privovik.aiday.myaccount.NotificationCenterActivity;
import com.privovik.aiday.myaccount.PersonalCenterActivity;
import com.privovik.service.CheckDataToService;
import com.privovik.service.DownAPKService;
import com.privovik.service.TimeIntervalService;
import com.privovik.testsupport.AppTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.ApiRequest;
import app.util.PreferenceUtil;

/** The main screen: Home with the current watch, the drawer's watch list, Home's commands, My and the app update. */
public class MainScreenTest extends AppTest {

    /** Signs in and opens the main screen as the login screen does, and waits for Home to show a watch. */
    private static MainActivity openMain(String account) {
        signIn(account, "123456");
        MainActivity main = open(MainActivity.class);
        // A non-empty nickname means the device list has loaded and a current watch is shown.
        waitUntil("the current watch", () -> !main.getDevices().isEmpty() && !text(main, R.id.tv_nickname).isEmpty());
        return main;
    }

    private static HomeFragment home(MainActivity main) {
        // The primary navigation fragment is HomeFragment only while the Home tab is selected, so
        // callers use this on Home.
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (HomeFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static int drawable(MainActivity main, int id) {
        // Robolectric records the resource a drawable was created from, which lets tests compare
        // the image against R.drawable ids.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Intent startedService(Class<?> service) {
        // Scans every service start recorded for the application and returns the first one for the
        // given class.
        for (Intent i : shadowOf(app()).getAllStartedServices())
            if (i.getComponent().getClassName().equals(service.getName())) return i;
        // Fails the test when the service was never started.
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    /** What the watch's profile screen sends when its SIM number changes. */
    private static void saveSim(int deviceId, String sim) {
        // Sent straight through ApiRequest, so the server's stored SIM changes without the profile
        // screen being opened.
        new ApiRequest("Person/SavePersonProfile", "{\"Item\":{\"DeviceID\":" + deviceId + ",\"Sim\":\"" + sim + "\"}}").send();
    }

    /** Clicks a command of the screen and returns what reached the server once the screen shows its answer. */
    private static JsonObject send(MainActivity screen, int id, String toast) {
        // Clearing the recorded toasts first leaves only toasts raised by this click to match.
        ShadowToast.reset();
        click(screen, id);
        waitForToast(toast);
        return server.lastRequest("Command/SendCommand");
    }

    private static void assertCommand(String code, String params, int deviceId, JsonObject request) {
        assertEquals(code, request.get("CmdCode").getAsString());
        assertEquals(params, request.get("Params").getAsString());
        assertEquals(deviceId, request.get("DeviceId").getAsInt());
    }

    @Test
    public void homeOpensOnTheCurrentWatchWithItsBatteryPositionAndAddress() {
        MainActivity main = openMain("demo");
        assertEquals(R.id.navigation_home, ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId());
        assertEquals("Grandpa", text(main, R.id.tv_nickname));
        assertEquals("865000000000101", text(main, R.id.tv_imei));
        // The battery image follows the watch's reported level.
        assertEquals(R.drawable.main_electricity_9, drawable(main, R.id.Battery_ImageView));
        // The selected watch's id is kept in the preferences, where later screens and the tests
        // read it.
        assertEquals(101, prefs().getInt("DeviceID", 0));
        MapStatus map = HomeFragment.getBaiduMap().getMapStatus();
        // The map is centred on the watch within 0.02 degrees.
        assertEquals(51.5074, map.target.latitude, 0.02);
        assertEquals(-0.1278, map.target.longitude, 0.02);
        assertEquals(4, HomeFragment.getBaiduMap().getMarkers().size());
        // The address arrives from a separate Location/Address request, so it is awaited rather
        // than read at once.
        waitUntil("the address", () -> text(main, R.id.tv_address).equals("12 Park Road, London"));
        assertEquals(51.5074, server.lastRequest("Location/Address").get("Lat").getAsDouble(), 1e-9);
    }

    @Test
    public void theDrawerListsTheWatchesPicksOneAndRefreshesOnTheTimerTick() {
        MainActivity main = openMain("demo");
        // The drawer header shows the watch count in brackets, here three.
        assertEquals("(3)", text(main, R.id.devices_nums));
        click(main, R.id.id_switch2);
        ListView list = main.findViewById(R.id.id_devices);
        // Row 1 of the adapter is the account's second watch.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Grandma", ((TextView) row.findViewById(R.id.device_name)).getText().toString());
        row.performClick();
        idle();
        assertEquals("Grandma", text(main, R.id.tv_nickname));
        assertEquals(102, prefs().getInt("DeviceID", 0));

        Intent tick = startedService(TimeIntervalService.class);
        // The timer service is started with a 30000 interval in its TimeInterval extra.
        assertEquals(30000, tick.getIntExtra("TimeInterval", 0));
        // Changing the SIM on the server gives the refresh something observable to bring back.
        saveSim(102, "13911112222");
        int lists = server.requests("Device/PersonDeviceList").size();
        // Builds the timer from the recorded intent and runs one start command (flags 0, start id
        // 1), because Robolectric only records started services.
        ServiceController<TimeIntervalService> timer = Robolectric.buildService(TimeIntervalService.class, tick).create().startCommand(0, 1);
        // The stored SIM belongs to the selected watch, so its new value shows that the refreshed
        // list reached the preferences.
        waitUntil("a refreshed list", () -> "13911112222".equals(prefs().getString("SIM", "")));
        // Stopping the service keeps its ticks from running on into the rest of the test.
        timer.destroy();
        assertTrue(server.requests("Device/PersonDeviceList").size() > lists);
        // A refresh keeps the watch picked earlier rather than going back to the first one.
        assertEquals("Grandma", text(main, R.id.tv_nickname));
    }

    @Test
    public void tappingAWatchOnTheMapSelectsThatWatch() {
        MainActivity main = openMain("demo");
        // Marker 1 is the second watch. Calling the map's click listener directly stands for a
        // tap.
        Marker grandma = HomeFragment.getBaiduMap().getMarkers().get(1);
        HomeFragment.getBaiduMap().getOnMarkerClickListener().onMarkerClick(grandma);
        idle();
        assertEquals("Grandma", text(main, R.id.tv_nickname));
        assertEquals(102, prefs().getInt("DeviceID", 0));
    }

    @Test
    public void homeLocatesTracksAndListensThroughSendCommand() {
        MainActivity main = openMain("demo");
        assertCommand("0039", "", 101, send(main, R.id.id_current_location, string(R.string.OrderSet_SendSuccess)));
        assertCommand("0072", "", 101, send(main, R.id.CallOrder_Image, string(R.string.OrderSet_SendSuccess)));

        // A new MainActivity opened after this write starts on watch 102, which shows the track
        // row.
        prefs().edit().putInt("DeviceID", 102).commit();
        MainActivity nb = open(MainActivity.class);
        waitUntil("the track switch", () -> nb.findViewById(R.id.linear_track).getVisibility() == View.VISIBLE);
        assertCommand("NB11", "1,1", 102, send(nb, R.id.id_linear_bottom_locmenu, string(R.string.OrderSet_SendSuccess)));
        int sends = server.requests("Command/SendCommand").size();
        click(nb, R.id.linear_track);
        // With nothing stored under the watch id key "102", the track click only toasts, and the
        // unchanged request count shows nothing was sent.
        assertEquals(string(R.string.rdex_nb12_isempty), latestToast());
        assertEquals(sends, server.requests("Command/SendCommand").size());
        // The stored string under the watch's id is sent as the command's Params exactly as
        // written.
        prefs().edit().putString("102", "1,0,1,30,2,24").commit();
        assertCommand("NB12", "1,0,1,30,2,24", 102, send(nb, R.id.linear_track, string(R.string.OrderSet_SendSuccess)));
        waitUntil("tracking on", () -> drawable(nb, R.id.img_track2) == R.drawable.trace_open);
        // A second click while tracking is on sends "1,2", and the image switches back to
        // trace_close.
        assertCommand("NB12", "1,2", 102, send(nb, R.id.linear_track, string(R.string.OrderSet_SendSuccess)));
        waitUntil("tracking off", () -> drawable(nb, R.id.img_track2) == R.drawable.trace_close);
    }

    @Test
    public void commandErrorsShowTheStateMessageAndListenIsForTheOwnerOnly() {
        prefs().edit().putInt("DeviceID", 102).commit();
        MainActivity nb = openMain("demo");
        // Each command here gets a state code from the server, and the toast shows that state's
        // message.
        assertCommand("0072", "", 102, send(nb, R.id.CallOrder_Image, string(R.string.app_State_1801)));
        prefs().edit().putString("102", "1,0,1,0,2,24").commit();
        assertCommand("NB12", "1,0,1,0,2,24", 102, send(nb, R.id.linear_track, string(R.string.app_State_1802)));
        prefs().edit().putInt("DeviceID", 999).commit();
        // Id 999 is no known watch, and the command is still sent with that id.
        assertCommand("0039", "", 999, send(nb, R.id.id_current_location, string(R.string.app_State_1800)));

        prefs().edit().putInt("DeviceID", 103).commit();
        MainActivity dad = open(MainActivity.class);
        waitUntil("Dad", () -> text(dad, R.id.tv_nickname).equals("Dad"));
        click(dad, R.id.CallOrder_Image);
        // The prompt is a popup window on HomeFragment, so the wait polls until it exists and
        // shows.
        waitUntil("the main phone prompt", () -> home(dad).popupWindow != null && home(dad).popupWindow.isShowing());
        assertEquals(string(R.string.HomeMainFragment_MainPhone_Null),
                ((TextView) home(dad).popupWindow.getContentView().findViewById(R.id.DialogTitle_TextView)).getText().toString());
        home(dad).popupWindow.getContentView().findViewById(R.id.Confirm_TextView).performClick();
        assertEquals(CommandListActivity.class.getName(), shadowOf(dad).getNextStartedActivity().getComponent().getClassName());

        // Clearing the server record and the preferences makes the next sign-in start with no
        // earlier watch or requests.
        server.reset();
        prefs().edit().clear().commit();
        MainActivity shared = openMain("anna");
        click(shared, R.id.CallOrder_Image);
        assertEquals(string(R.string.HomeMainFragment_MasterFunction), latestToast());
        // The listen button sent nothing for this account.
        assertNull(server.lastRequest("Command/SendCommand"));
    }

    @Test
    public void callingTheWatchDialsItsSimOrAsksForOne() {
        // With CALL_PHONE granted, the call button dials at once instead of asking for the
        // permission.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = openMain("demo");
        click(main, R.id.Call_Image);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000101", call.getDataString());

        saveSim(101, "");
        MainActivity noSim = open(MainActivity.class);
        // The default "x" tells a stored empty SIM from a key that is not there yet.
        waitUntil("the watch without SIM", () -> prefs().getString("SIM", "x").isEmpty());
        click(noSim, R.id.Call_Image);
        HomeFragment home = home(noSim);
        assertTrue(home.popupWindow.isShowing());
        assertEquals(string(R.string.HomeMainFragment_SIM_Null),
                ((TextView) home.popupWindow.getContentView().findViewById(R.id.DialogTitle_TextView)).getText().toString());
        // Confirming the prompt opens the watch's information screen, where a SIM can be entered.
        home.popupWindow.getContentView().findViewById(R.id.Confirm_TextView).performClick();
        assertEquals(DeviceInformationActivity.class.getName(), shadowOf(noSim).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachRowOfMyOpensItsScreenAndSignOutReturnsToLogin() {
        MainActivity main = openMain("demo");
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_my);
        idle();
        MyFragment my = (MyFragment) ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals("Demo Parent", ((TextView) my.getView().findViewById(R.id.UserName_Text)).getText().toString());
        // rows and screens are parallel arrays: the row at index i must open the screen at index
        // i.
        int[] rows = {R.id.Head_RelativeLayout, R.id.AddDevice_RelativeLayout, R.id.Message_RelativeLayout, R.id.SystemMessage_RelativeLayout,
                R.id.About_RelativeLayout, R.id.Notification_Center_relativelayout, R.id.id_notifi_setting, R.id.id_logout_setting};
        Class<?>[] screens = {PersonalCenterActivity.class, AddDeviceActivity.class, ExcdeptionListWhitoutCodeActivity.class, RequestListActivity.class,
                AboutLeftMenuActivity.class, NotificationCenterActivity.class, NotifiSettingActivity.class, LogoutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            my.getView().findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The message row leaves this mark in the preferences for the list screen it opens.
        assertEquals("UserMessage", prefs().getString("ExcdeptionListWhitoutCodeFromMark", ""));

        my.getView().findViewById(R.id.exit_relative).performClick();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming sign-out ends the main screen, opens login and clears the stored login state.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The default true makes a missing key fail this check, not only a stored true.
        assertFalse(prefs().getBoolean("LoginSuccess", true));
        assertEquals("", prefs().getString("LoginPassword", "x"));
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
        MainActivity main = openMain("demo");
        // The update check runs only when its recorded service is run by hand.
        Robolectric.buildService(CheckDataToService.class, startedService(CheckDataToService.class)).create().startCommand(0, 1);
        waitUntil("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 1.1.0: new health charts and bug fixes.", shadowOf(offer).getMessage().toString());
        // VersionNo is the installed version name without dots, as in the "1.1.0" to "110" pair in
        // theSameVersionOffersNothing.
        assertEquals("100", server.lastRequest("APPInfo/CheckAppVersion").get("VersionNo").getAsString());
        // EIT reads "1" once a newer version was found, and "0" when the versions match.
        assertEquals("1", prefs().getString("EIT", ""));

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = startedService(DownAPKService.class);
        assertEquals(server.baseUrl() + "/files/app.apk", download.getStringExtra("apk_url"));
        Robolectric.buildService(DownAPKService.class, download).create().startCommand(0, 1);
        // A one-element array lets the lambda below keep the installer intent, since a lambda can
        // only use effectively final locals.
        Intent[] install = new Intent[1];
        waitUntil("the installer", () -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The installer is asked for the package archive MIME type.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The download is written under the app's files dir and keeps the server's body unchanged.
        File apk = new File(app().getFilesDir(), "AiDay_apk/AiDay.apk");
        assertEquals("stand-in app package 1.1.0\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theUpdateRowOffersAnUpdateWithoutADescription() {
        // Stored before the screen opens, so the update row offers an update without running a
        // version check.
        PreferenceUtil.getInstance().saveString(app(), "EIT", "1");
        // The stored value has nothing after its comma, and the dialog then shows an empty
        // message.
        PreferenceUtil.getInstance().saveString(app(), "newVersionMSG", server.baseUrl() + "/files/app.apk,");
        MainActivity main = openMain("demo");
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_my);
        idle();
        MyFragment my = (MyFragment) ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment))
                .getChildFragmentManager().getPrimaryNavigationFragment();
        my.getView().findViewById(R.id.version_check_relative).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("", shadowOf(offer).getMessage().toString());
    }

    @Test
    public void theSameVersionOffersNothing() {
        // Makes the installed version equal to the server's, so the check finds nothing newer.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.1.0";
        MainActivity main = openMain("demo");
        Robolectric.buildService(CheckDataToService.class, startedService(CheckDataToService.class)).create().startCommand(0, 1);
        waitUntil("the version check", () -> server.lastRequest("APPInfo/CheckAppVersion") != null && prefs().getString("EIT", "").equals("0"));
        // Lets any dialog the answer would post appear before its absence is checked.
        idle();
        assertEquals("110", server.lastRequest("APPInfo/CheckAppVersion").get("VersionNo").getAsString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
