/*
 * Drives the add-device flow under Robolectric against the test server, from typing an IMEI to the
 * main screen. roleScreen opens the add screen, types the IMEI and follows into the relation
 * screen once its group grid exists and its loading dialog has closed. tile and tap read and click
 * grid entries by label through the adapter, and popup and confirm fill and confirm the latest
 * popup window. The first test creates a relation, binds the watch to it, fills the wearer profile
 * and then reads the account's device list after signing in again. The second goes from
 * first-install login through a request for a watch that is already taken to the wait screen,
 * which a push switches over.
 */
package com.privovik.aiday.addDevice;

import static com.privovik.aiday.addDevice.AddWatchTest.addScreen;
import static com.privovik.aiday.addDevice.AddWatchTest.next;
import static com.privovik.aiday.addDevice.AddWatchTest.typeImei;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.network.request.PersonDeviceListApi;

import com.google.gson.JsonObject;
import com.privovik.Model.DeviceListModel;
import com.privovik.Model.DeviceListRequestModel;
import com.privovik.aiday.R;
import com.privovik.aiday.aboutDevice.DeviceInformationActivity;
import com.privovik.aiday.aboutUser.LoginActivity;
import com.privovik.aiday.nav.MainActivity;
import com.privovik.application.SysApplication;
import com.privovik.testsupport.AppTest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The relation screen (groups, new relation, adding the watch) and the wearer profile after it. */
public class RelationAndProfileTest extends AppTest {

    /**
     * Gives every media data source a 100 ms duration and no preparation delay, so any sound these
     * screens start can be prepared and played under ShadowMediaPlayer.
     */
    @Before
    public void beepPlays() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Checks the IMEI on the add screen and opens the relation screen it leads to, with its groups loaded. */
    static RoleActivity roleScreen(String account, String imei) {
        AddDeviceActivity add = addScreen(account);
        typeImei(add, imei);
        // waitForStarted waits until the add screen has started its next activity, and follow
        // builds that activity so the test can drive it.
        RoleActivity screen = follow(waitForStarted(add));
        // The grid is only looked up once it exists and the loading dialog is gone, because tile
        // and tap read the group list through the grid's adapter.
        waitUntil("the groups", () -> screen.findViewById(R.id.ChildGridView) != null && !screen.dialog.isShowing());
        return screen;
    }

    static GridView tiles(RoleActivity screen) {
        return screen.findViewById(R.id.ChildGridView);
    }

    static String tile(RoleActivity screen, int position) {
        GridView grid = tiles(screen);
        // The row is built fresh from the adapter rather than taken from the laid-out grid, so
        // positions that are not on screen can be read too.
        View row = grid.getAdapter().getView(position, null, grid);
        return ((TextView) row.findViewById(R.id.RoleName_TextView)).getText().toString();
    }

    static void tap(RoleActivity screen, String name) {
        GridView grid = tiles(screen);
        // Scans the tiles by label in adapter order, so if two tiles share a label the first one
        // is clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (tile(screen, i).equals(name)) {
                // Passing the position as the id as well gives the item listener the same index
                // that tile used to find the label.
                grid.performItemClick(null, i, i);
                // Idling runs the click's follow-up work, such as showing a popup, before the
                // caller looks for it.
                idle();
                return;
            }
        // A missing label fails the test here instead of letting a later assertion fail for an
        // unclear reason.
        throw new AssertionError("no tile " + name);
    }

    static View popup() {
        PopupWindow window = shadowOf(app()).getLatestPopupWindow();
        // Checks that the window is still showing, so a popup that was already dismissed is not
        // filled in by mistake.
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    static void confirm(int field, String value) {
        View popup = popup();
        ((EditText) popup.findViewById(field)).setText(value);
        popup.findViewById(R.id.Confirm_TextView).performClick();
        // Idling lets the request that Confirm triggers, and its reply, finish before the caller
        // checks the result.
        idle();
    }

    @Test
    public void aNewRelationTakesTheWatchAndTheProfileFollows() {
        // The IMEI ending in 104 belongs to the watch whose DeviceId 104 the add request is later
        // checked for.
        RoleActivity screen = roleScreen("empty", "865000000000104");
        screen.findViewById(R.id.Next_Button).performClick();
        // The Next button goes straight to the profile screen without binding the watch to a
        // relation.
        assertEquals(DeviceInformationActivity.class.getName(), next(screen));
        // The four relations are followed by the add tile, which is last at index 4.
        assertEquals(5, tiles(screen).getAdapter().getCount());
        assertEquals("Father", tile(screen, 0));
        assertEquals(string(R.string.Role_Add), tile(screen, 4));

        tap(screen, string(R.string.Role_Add));
        confirm(R.id.Dialog_Relationship_EditText, "Uncle");
        // Saving a relation is asynchronous, so the test waits for the grid to grow to 6, with the
        // new relation inserted at index 4 ahead of the add tile.
        waitUntil("the new relation", () -> tiles(screen).getAdapter().getCount() == 6);
        assertEquals("Uncle", tile(screen, 4));
        // The new relation's name has to reach the server in the group-save request.
        JsonObject group = server.lastRequest("Group/SaveUserGroup");
        assertEquals("Uncle", group.get("GroupName").getAsString());

        tap(screen, "Uncle");
        confirm(R.id.Dialog_Request_EditText, "13700000009");
        // Entering a phone number on the relation tile sends the add-to-group request and opens
        // the profile screen.
        DeviceInformationActivity profile = follow(waitForStarted(screen));
        // The profile screen is told through this extra that it was opened from the add flow.
        assertTrue(profile.getIntent().getBooleanExtra("isFromAddDevice", false));
        JsonObject added = server.lastRequest("Device/AddDeviceToUserGroup");
        assertEquals(104, added.get("DeviceId").getAsInt());
        assertEquals("Uncle", added.get("RelationName").getAsString());
        assertEquals("13700000009", added.get("RelationPhone").getAsString());
        // The relation screen finishes once the profile screen has opened.
        assertTrue(screen.isFinishing());

        ((EditText) profile.findViewById(R.id.Nickname_EditText)).setText("Little Kid");
        ((EditText) profile.findViewById(R.id.SIM_EditText)).setText("13900000104");
        // Completing the profile moves on to the main screen and finishes the profile screen.
        click(profile, R.id.Complete_Button);
        assertEquals(MainActivity.class.getName(), next(profile));
        assertTrue(profile.isFinishing());

        // Signing in again refreshes the stored device count from the server, so the assertions
        // below show what the server kept rather than what the screens held.
        signIn("empty", "123456");
        assertEquals(1, prefs().getInt("DeviceCount", 0));
        DeviceListModel watch = deviceList().get(0);
        assertEquals("865000000000104", watch.SerialNumber);
        assertEquals("Little Kid", watch.NickName);
        assertEquals("13900000104", watch.Sim);
    }

    @Test
    public void aTakenWatchIsAskedForAndTheWaitScreenOpensOnApproval() {
        // With this flag set, signing in leads to the wait screen rather than the main screen.
        prefs().edit().putBoolean("isFirstInstall", true).commit();
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.Account_EditText)).setText("empty");
        ((EditText) login.findViewById(R.id.Password_EditText)).setText("123456");
        click(login, R.id.Login_Button);
        WaitActivity wait = follow(waitForStarted(login));
        click(wait, R.id.Jump_Button);
        AddDeviceActivity add = follow(waitForStarted(wait));
        typeImei(add, "865000000000101");
        RoleActivity screen = follow(waitForStarted(add));
        // Repeats roleScreen's wait by hand because this add screen was reached through login and
        // the wait screen, and the test keeps add and login to check later that they finished.
        waitUntil("the groups", () -> screen.findViewById(R.id.ChildGridView) != null && !screen.dialog.isShowing());

        tap(screen, "Father");
        // An empty request message only shows the hint toast, and the popup stays open for the
        // next confirm.
        confirm(R.id.Dialog_Request_EditText, "");
        assertEquals(string(R.string.Role_RequestInformationHint), latestToast());
        // The request uses the AddDeviceID preference here: with 999 the reply shows the 1101
        // toast and with 101 the 1500 toast, so one screen checks both answers.
        prefs().edit().putInt("AddDeviceID", 999).commit();
        confirm(R.id.Dialog_Request_EditText, "Please let me follow Grandpa");
        waitForToast(string(R.string.app_State_1101));
        prefs().edit().putInt("AddDeviceID", 101).commit();
        confirm(R.id.Dialog_Request_EditText, "Please let me follow Grandpa");
        waitForToast(string(R.string.app_State_1500));
        // The typed message travels as the info field of the add-to-group request.
        assertEquals("Please let me follow Grandpa", server.lastRequest("Device/AddDeviceToUserGroup").get("info").getAsString());
        assertTrue(add.isFinishing());
        assertTrue(screen.isFinishing());

        // After the request is accepted, the relation screen opens the wait screen, and the add
        // and relation screens finish.
        wait = follow(waitForStarted(screen));
        // The tip is built from two fixed strings with the IMEI between them.
        assertEquals(string(R.string.Wait_Application1) + "865000000000101" + string(R.string.Wait_Application2), text(wait, R.id.WaitTips_TextView));
        ((SysApplication) app()).dispatchPush(2, 1, "Demo Parent let you follow Grandpa");
        idle();
        assertEquals("Demo Parent let you follow Grandpa", text(wait, R.id.WaitTips_TextView));
        assertEquals(string(R.string.Wait_EnterMonitor), text(wait, R.id.Jump_Button));
        click(wait, R.id.Jump_Button);
        assertEquals(MainActivity.class.getName(), next(wait));
        assertTrue(wait.isFinishing());
        // Entering the main screen also finishes the login screen kept from the start of the test.
        assertTrue(login.isFinishing());
    }

    /** The signed-in account's watches, as the main screen asks for them. */
    static List<DeviceListModel> deviceList() {
        // UserID defaults to -1 and the token to an empty string, so this only finds devices after
        // a sign-in has stored both.
        DeviceListRequestModel request = new DeviceListRequestModel();
        request.UserId = prefs().getInt("UserID", -1);
        request.Token = prefs().getString("Access_Token", "");
        PersonDeviceListApi api = new PersonDeviceListApi();
        // postDeviceList must run before parseDeviceList, which reads the reply that the post
        // fetched.
        api.postDeviceList(request);
        return api.parseDeviceList().Items;
    }
}
