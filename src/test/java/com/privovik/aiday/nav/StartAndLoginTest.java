/*
 * Robolectric tests of app start and account login. The start tests open ShowActivity, the
 * activity the manifest's launcher resolves to, after putting chosen login data in the
 * preferences, and check which screen the splash hands over to. The login tests open
 * LoginActivity, type an account and password, press the button and check the screen started, the
 * stored values or the toast shown.
 */
package com.privovik.aiday.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.privovik.aiday.R;
import com.privovik.aiday.aboutUser.LoginActivity;
import com.privovik.aiday.addDevice.WaitActivity;
import com.privovik.application.SysApplication;
import com.privovik.testsupport.AppTest;

import org.junit.Test;

/** The start (splash, auto-login) and the account login, as the manifest's launcher runs them. */
public class StartAndLoginTest extends AppTest {

    private static Class<?> launcher() throws ClassNotFoundException {
        // Resolves the launcher activity through the package manager, so the test follows the
        // manifest.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(main, 0);
        // Loads the class by name so it can be compared with ShowActivity.class.
        return Class.forName(info.activityInfo.name);
    }

    @Test
    public void launcherShowsSplashThenLoginWhenNothingIsStored() throws Exception {
        assertTrue(app() instanceof SysApplication);
        assertEquals(ShowActivity.class, launcher());
        ShowActivity splash = open(ShowActivity.class);
        assertEquals(string(R.string.app_name), text(splash, R.id.show_title));
        assertEquals(LoginActivity.class.getName(), waitForStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void autoLoginAtStartOpensTheMainScreen() {
        // Stored login state like this lets the splash sign in again without the login screen.
        prefs().edit().putBoolean("LoginSuccess", true).putString("LoginAccount", "demo")
                .putString("LoginPassword", "123456").commit();
        ShowActivity splash = open(ShowActivity.class);
        assertEquals(MainActivity.class.getName(), waitForStarted(splash).getComponent().getClassName());
        // A signed-in start stores a user id and an access token.
        assertTrue(prefs().getInt("UserID", 0) > 0);
        assertFalse(prefs().getString("Access_Token", "").isEmpty());
        assertEquals("demo", server.lastRequest("User/Login").get("Name").getAsString());
    }

    @Test
    public void autoLoginWithAStalePasswordFallsBackToTheLoginScreen() {
        prefs().edit().putBoolean("LoginSuccess", true).putString("LoginAccount", "demo")
                .putString("LoginPassword", "wrong").commit();
        ShowActivity splash = open(ShowActivity.class);
        assertEquals(LoginActivity.class.getName(), waitForStarted(splash).getComponent().getClassName());
    }

    @Test
    public void autoLoginAsAWatchLeavesTheSplash() {
        // The account is the first watch's IMEI, so the start signs in as a watch.
        prefs().edit().putBoolean("LoginSuccess", true).putString("LoginAccount", "865000000000101")
                .putString("LoginPassword", "123456").commit();
        ShowActivity splash = open(ShowActivity.class);
        assertEquals(LoginActivity.class.getName(), waitForStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Signing in as a watch still stores that watch's id, 101, before the splash hands over to
        // the login screen.
        assertEquals(101, prefs().getInt("DeviceID", 0));
    }

    private LoginActivity loginScreen() {
        // Set before the screen is opened.
        prefs().edit().putBoolean("isFirstInstall", true).commit();
        return open(LoginActivity.class);
    }

    private static void type(Activity screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.Account_EditText)).setText(account);
        ((EditText) screen.findViewById(R.id.Password_EditText)).setText(password);
    }

    @Test
    public void loginWithWatchesOpensTheMainScreenAndRemembersTheAccount() {
        LoginActivity login = loginScreen();
        type(login, "demo", "123456");
        click(login, R.id.Login_Button);
        assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertTrue(prefs().getBoolean("LoginSuccess", false));
        assertEquals("demo", prefs().getString("LoginAccount", ""));
        // A successful login remembers the account and how many watches it has.
        assertTrue(prefs().getInt("DeviceCount", 0) > 0);
    }

    @Test
    public void loginWithoutWatchesOpensTheWaitScreen() {
        LoginActivity login = loginScreen();
        type(login, "empty", "123456");
        click(login, R.id.Login_Button);
        assertEquals(WaitActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        // The wait screen is told it was reached from Login through this preference.
        assertEquals("Login", prefs().getString("WaitFormMark", ""));
    }

    @Test
    public void wrongPasswordOrEmptyFieldKeepsTheLoginScreen() {
        LoginActivity login = loginScreen();
        type(login, "demo", "nope");
        click(login, R.id.Login_Button);
        // The wrong password is rejected by the server, so its toast is awaited.
        waitForToast(string(R.string.Login_AccountDoesNotExist));
        type(login, "", "123456");
        click(login, R.id.Login_Button);
        // An empty field is caught on the screen, so its toast is already there without a request.
        assertEquals(string(R.string.Login_Account_Empty), latestToast());
        type(login, "demo", "");
        click(login, R.id.Login_Button);
        assertEquals(string(R.string.Login_Password_Empty), latestToast());
        assertFalse(login.isFinishing());
        // None of the three failures left the screen or started another one.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
