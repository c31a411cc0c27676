package com.privovik.testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * Base of the job tests: the stand-in server on a free loopback port, the app's server settings
 * pointed at it, and small helpers to wait for the app's background tasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(0);
        System.setProperty("aiday.server", server.baseUrl());
        System.setProperty("aiday.update.host", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetServer() throws ReflectiveOperationException {
        server.reset();
        // FileProvider keeps the roots it resolved (each test has its own data folder) in a static cache.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // LocalBroadcastManager keeps one instance, and with it the receivers of earlier tests' screens.
        java.lang.reflect.Field broadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.class
                .getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The preferences every screen shares. */
    protected static SharedPreferences prefs() {
        return app().getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (background tasks run on real threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another screen and returns that intent. */
    protected static Intent waitForStarted(Activity from) {
        Intent[] found = new Intent[1];
        waitUntil("a started activity", () -> (found[0] = shadowOf(from).getNextStartedActivity()) != null
                || (found[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return found[0];
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app(), screen));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        return controller.setup().get();
    }

    /** Opens the screen that an intent started by the app names. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Intent started) {
        assertNotNull(started);
        try {
            Class<T> screen = (Class<T>) Class.forName(started.getComponent().getClassName());
            return open(screen, started);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Runs a send while the server address points at a closed local port, and waits for the failure toast. */
    protected static void sendFailing(Runnable send) {
        String base = System.getProperty("aiday.server");
        System.setProperty("aiday.server", "http://127.0.0.1:1");
        try {
            send.run();
            waitForToast(string(com.privovik.aiday.R.string.OrderSet_SendFailure));
        } finally {
            System.setProperty("aiday.server", base);
        }
    }

    protected static String string(int id, Object... args) {
        return app().getString(id, args);
    }

    /** Stores what a user login leaves in the preferences, as LoginActivity does. */
    protected static void signIn(String account, String password) {
        com.privovik.Model.LoginModel model = new com.privovik.Model.LoginModel();
        model.Name = account;
        model.Pass = password;
        app.network.request.AccountLoginApi api = new app.network.request.AccountLoginApi();
        api.send(model);
        com.privovik.Model.LoginUserInfoModel user = api.parseLoginUserInfo();
        prefs().edit()
                .putBoolean("isFirstInstall", true)
                .putBoolean("SIGN", true)
                .putString("LoginAccount", account)
                .putString("LoginPassword", password)
                .putInt("UserID", user.Item.UserId)
                .putString("UserName", user.Item.Username)
                .putString("LoginName", user.Item.LoginName)
                .putString("UserEmail", user.Item.Email)
                .putString("TimeZone", user.Item.Timezone)
                .putInt("DeviceCount", user.Item.DeviceCount)
                .putInt("LoginType", api.parseLoginType())
                .putString("Access_Token", api.parseAccessToken())
                .putInt("ThirdType", -1)
                .commit();
    }
}
