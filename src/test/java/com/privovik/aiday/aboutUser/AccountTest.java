/*
 * Drives the account screens against a server that records each request: registering, recovering a
 * password, binding a third-party id, and answering share requests listed under My's system
 * messages. Each test opens its first screen with the helpers below, types into views by id and
 * clicks. It then checks the screen the click started, the body of the last request sent to an
 * endpoint, and the preferences the app wrote. The helpers chain: registerScreen builds on
 * loginScreen, and fill ends by pressing the title's right button, so one fill call is one submit.
 */
package com.privovik.aiday.aboutUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privovik.Fragment.BindingNewAccountFragment;
import com.privovik.Fragment.BindingOldAccountFragment;
import com.privovik.aiday.R;
import com.privovik.aiday.addDevice.AddDeviceActivity;
import com.privovik.aiday.addDevice.WaitActivity;
import com.privovik.aiday.nav.MainActivity;
import com.privovik.aiday.unuse.BindingAccountActivity;
import com.privovik.testsupport.MainScreenPages;

import java.util.concurrent.Executors;

import org.junit.Test;

/** Register, recover the password, third-party login, and the share requests of My's system messages. */
public class AccountTest extends MainScreenPages {

    /**
     * isFirstInstall is stored before the screen opens, so the login screen starts with the flag
     * in place; commit writes it synchronously rather than in the background.
     */
    private static LoginActivity loginScreen() {
        prefs().edit().putBoolean("isFirstInstall", true).commit();
        return open(LoginActivity.class);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Reaches the register screen as a user would: the link on login starts an intent, and follow
     * turns that intent into the running RegisterActivity.
     */
    private static RegisterActivity registerScreen() {
        LoginActivity login = loginScreen();
        click(login, R.id.Register_TextView);
        return follow(waitForStarted(login));
    }

    /**
     * All four fields are typed before each submit, so a call overwrites whatever an earlier call
     * left, and an empty string clears a field rather than keeping its old text.
     */
    private static void fill(RegisterActivity screen, String name, String pass, String again, String email) {
        type(screen, R.id.UserName_EditText, name);
        type(screen, R.id.Password_EditText, pass);
        type(screen, R.id.PasswordAgain_EditText, again);
        type(screen, R.id.Email_EditText, email);
        click(screen, R.id.main_title_button_right);
    }

    @Test
    public void registerMakesTheAccountAndOpensAddWatch() {
        RegisterActivity register = registerScreen();
        fill(register, "newbie", "abcdef", "abcdef", "newbie@example.com");
        // A valid form leads to the add-device screen, not the main one, and the name and token
        // land in preferences; the token is only checked to be non-empty.
        assertEquals(AddDeviceActivity.class.getName(), waitForStarted(register).getComponent().getClassName());
        assertEquals("newbie", server.lastRequest("User/Register").get("LoginName").getAsString());
        assertEquals("newbie", prefs().getString("LoginName", ""));
        assertFalse(prefs().getString("Access_Token", "").isEmpty());
    }

    @Test
    public void registerChecksItsFieldsAndTakenNames() {
        RegisterActivity register = registerScreen();
        // Each bad form gets its own toast on the device: an empty name, the three-letter password
        // "abc", and then "abcdef" against "abcdeg", which do not match.
        fill(register, "", "abcdef", "abcdef", "x@example.com");
        assertEquals(string(R.string.Register_UserName_Empty), latestToast());
        fill(register, "newbie", "abc", "abc", "x@example.com");
        assertEquals(string(R.string.app_notenough_pwd), latestToast());
        fill(register, "newbie", "abcdef", "abcdeg", "x@example.com");
        assertEquals(string(R.string.Register_PasswordError_Tips), latestToast());
        // No register request has gone out yet, so all three checks above stop before the network.
        assertTrue(server.requests("User/Register").isEmpty());
        // "demo" passes every local check but is already taken on the server, so the toast arrives
        // only after the reply (hence waitForToast) and the screen stays open.
        fill(register, "demo", "abcdef", "abcdef", "x@example.com");
        waitForToast(string(R.string.Register_UserNameExist));
        assertFalse(register.isFinishing());
    }

    @Test
    public void recoverPasswordSendsItWhenNameAndEmailMatch() {
        LoginActivity login = loginScreen();
        click(login, R.id.ForgotPassword_TextView);
        FindPasswordActivity find = follow(waitForStarted(login));
        type(find, R.id.UserName_EditText, "demo");
        type(find, R.id.Email_EditText, "other@example.com");
        click(find, R.id.FindPassword_Button);
        waitForToast(string(R.string.app_State_1005));
        type(find, R.id.Email_EditText, "demo@example.com");
        click(find, R.id.FindPassword_Button);
        waitForToast(string(R.string.FindPassword_Success));
        assertEquals("demo@example.com", server.lastRequest("User/FindPassword").get("Email").getAsString());
    }

    /** The sign-in SDK that would hand over the id is absent: the id is stored as it would leave it, and the login screen's task runs. */
    private static String thirdPartyLogin(String thirdId) {
        // Both values are committed before loginScreen opens the screen whose task then runs with
        // them.
        prefs().edit().putString("ThirdID", thirdId).putInt("ThirdType", 2).commit();
        LoginActivity login = loginScreen();
        // The task runs on a new cached pool, and the helper returns the class of whatever screen
        // it starts: the binding screen for an unbound id, or MainActivity or WaitActivity for a
        // bound one.
        login.thirdPartyLoginTask.executeOnExecutor(Executors.newCachedThreadPool());
        return waitForStarted(login).getComponent().getClassName();
    }

    /**
     * Scans the fragments the manager holds for one of the given class; if none matches, the test
     * fails with the class's simple name as the message.
     */
    private static <T extends Fragment> T page(BindingAccountActivity binding, Class<T> type) {
        for (Fragment f : binding.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Fragment version of type: the field is found under the fragment's root view, so the fragment
     * must already have created its view.
     */
    private static void type(Fragment page, int id, String text) {
        ((EditText) page.getView().findViewById(id)).setText(text);
    }

    @Test
    public void thirdPartyIdBindsToAnExistingOrNewAccountAndThenLogsIn() {
        // An unbound "wx-anna" lands on binding; binding it to the existing account "anna" sends
        // the third-party id and stores UserID 3, after which the same id logs straight in to
        // MainActivity as anna.
        assertEquals(BindingAccountActivity.class.getName(), thirdPartyLogin("wx-anna"));
        BindingAccountActivity binding = open(BindingAccountActivity.class);
        BindingOldAccountFragment old = page(binding, BindingOldAccountFragment.class);
        type(old, R.id.UserName_EditText, "anna");
        type(old, R.id.Password_EditText, "123456");
        old.getView().findViewById(R.id.Binding_Button).performClick();
        assertEquals(MainActivity.class.getName(), waitForStarted(binding).getComponent().getClassName());
        assertEquals("wx-anna", server.lastRequest("ThirdParty/BindThirdParty").get("ThirdID").getAsString());
        assertEquals(3, prefs().getInt("UserID", 0));

        assertEquals(MainActivity.class.getName(), thirdPartyLogin("wx-anna"));
        assertEquals("anna", prefs().getString("LoginName", ""));

        // "wx-new" is bound by creating an account instead: Input_RelativeLayout switches to the
        // new-account page, a mismatched second password is refused locally, and the register
        // request carries the ThirdID. Both that bind and the next login for the id end on
        // WaitActivity.
        assertEquals(BindingAccountActivity.class.getName(), thirdPartyLogin("wx-new"));
        binding = open(BindingAccountActivity.class);
        click(binding, R.id.Input_RelativeLayout);
        BindingNewAccountFragment fresh = page(binding, BindingNewAccountFragment.class);
        type(fresh, R.id.UserName_EditText, "wxkid");
        type(fresh, R.id.Password_EditText, "abcdef");
        type(fresh, R.id.PasswordAgain_EditText, "abcdeg");
        fresh.getView().findViewById(R.id.Binding_Button).performClick();
        assertEquals(string(R.string.Register_PasswordError_Tips), latestToast());
        type(fresh, R.id.PasswordAgain_EditText, "abcdef");
        fresh.getView().findViewById(R.id.Binding_Button).performClick();
        assertEquals(WaitActivity.class.getName(), waitForStarted(binding).getComponent().getClassName());
        assertEquals("wx-new", server.lastRequest("User/Register").get("ThirdID").getAsString());
        assertEquals(WaitActivity.class.getName(), thirdPartyLogin("wx-new"));
    }

    /**
     * Maps an adapter position to the child on screen: with one header and first visible position
     * 0, item 1 is child 2. getChildAt gives null when that row is not laid out or has scrolled
     * away.
     */
    private static View requestRow(RequestListActivity screen, int item) {
        ListView list = screen.findViewById(android.R.id.list);
        return list.getChildAt(item + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /**
     * Presses the row's answer button, then Confirm in the most recent popup window, so each
     * answer goes through its confirmation.
     */
    private static void answer(RequestListActivity screen, int item, int button) {
        requestRow(screen, item).findViewById(button).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.Confirm_TextView).performClick();
    }

    @Test
    public void shareRequestsAreAcceptedOrRejectedAndLeaveTheList() {
        RequestListActivity requests = row(my(), R.id.SystemMessage_RelativeLayout);
        ListView list = requests.findViewById(android.R.id.list);
        // The test counts two of the list's rows as non-requests, so a count of 4 means two
        // requests; it also waits for row 1 to be laid out before rows are read by index.
        waitUntil("requests", () -> list.getCount() - 2 == 2 && requestRow(requests, 1) != null);
        assertEquals("\"Anna\" asks to follow \"Grandma\"", ((TextView) requestRow(requests, 0).findViewById(R.id.ListRequestName_TextView)).getText().toString());

        // Agreeing sends TypeId 1, names the requester in the toast and marks the row processed in
        // place, so it stays at index 0 until a refresh.
        answer(requests, 0, R.id.Agree_TextView);
        waitForToast(string(R.string.Messages_Agreed) + "\"Anna\"" + string(R.string.Messages_Tips));
        assertEquals(string(R.string.Messages_Agreed), ((TextView) requestRow(requests, 0).findViewById(R.id.ListProcessed_TextView)).getText().toString());
        assertEquals(1, server.lastRequest("AuthShare/Process").get("TypeId").getAsInt());

        ((PullToRefreshListView) requests.findViewById(R.id.pull_refresh_list)).pullToRefresh(Mode.PULL_FROM_START);
        waitUntil("processed one gone", () -> list.getCount() - 2 == 1);
        answer(requests, 0, R.id.Refuse_TextView);
        waitForToast(string(R.string.Messages_Rejected) + "\"No Watch\"" + string(R.string.Messages_Tips));
        assertEquals(2, server.lastRequest("AuthShare/Process").get("TypeId").getAsInt());

        // Signing in writes DeviceCount; for "empty" the -1 default shows that a 0 was actually
        // written, not just left missing.
        signIn("anna", "123456");
        assertEquals(2, prefs().getInt("DeviceCount", 0));
        signIn("empty", "123456");
        assertEquals(0, prefs().getInt("DeviceCount", -1));
    }
}
