package com.privovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.privovik.aiday.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/**
 * The README's run command: starts the app under Robolectric from the manifest's launcher and
 * prints what each screen shows. It uses the server that -Daiday.server names, or starts a stand-in
 * server of its own; with -Daiday.account and -Daiday.password it logs in on the login screen.
 * Left out of the default test run (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void run() throws Exception {
        StandInServer own = null;
        if (System.getProperty("aiday.server") == null) {
            own = StandInServer.start(0);
            System.setProperty("aiday.server", own.baseUrl());
            System.setProperty("aiday.update.host", own.baseUrl());
        }
        System.out.println("server: " + System.getProperty("aiday.server"));
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher is resolved through the package manager from the manifest, so the walk
        // starts wherever the manifest points.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        Intent next = new Intent(main).setClassName(app, launcher.activityInfo.name);
        String account = System.getProperty("aiday.account");
        // At most four screens are visited. The loop also ends when a screen starts nothing within
        // the wait.
        for (int step = 0; step < 4 && next != null; step++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            // Login is attempted only once, on the first screen that has the login button.
            if (account != null && activity.findViewById(R.id.Login_Button) != null) {
                // commit writes the flag synchronously, so it is stored before the button is
                // clicked.
                app.getSharedPreferences("globalvariable", Context.MODE_PRIVATE).edit().putBoolean("isFirstInstall", true).commit();
                ((EditText) activity.findViewById(R.id.Account_EditText)).setText(account);
                ((EditText) activity.findViewById(R.id.Password_EditText)).setText(System.getProperty("aiday.password", ""));
                activity.findViewById(R.id.Login_Button).performClick();
                // Clearing the account keeps later screens with a login button from being filled
                // and submitted again.
                account = null;
            }
            next = null;
            // Up to 150 rounds of draining the main looper and sleeping 20 ms, about three seconds
            // plus idle time. The sleep gives background work time to post results back to the
            // main thread.
            for (int i = 0; i < 150 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
                if (next == null)
                    Thread.sleep(20);
            }
            System.out.println("== " + screen.getName());
            print(activity.getWindow().getDecorView(), "  ");
            // An intent without an explicit component cannot be turned into a class for
            // buildActivity, so it ends the walk.
            if (next != null && next.getComponent() == null)
                next = null;
        }
        // Only a server this run started is stopped; one named by the property is left running.
        if (own != null)
            own.stop();
    }

    /**
     * Prints depth-first, with the same indent at every level. A view that is not VISIBLE is
     * skipped together with its whole subtree. A TextView, which includes buttons and edit fields,
     * prints its text, or its hint in brackets when the text is empty.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty())
                System.out.println(indent + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                print(group.getChildAt(i), indent);
        }
    }
}
