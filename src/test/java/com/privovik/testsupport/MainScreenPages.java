package com.privovik.testsupport;

import android.app.Activity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.privovik.aiday.R;
import com.privovik.aiday.nav.MainActivity;

/** Opens screens from the main screen's pages (Home, My), as the login leaves the app. */
public abstract class MainScreenPages extends AppTest {

    /** The main screen signed in with the account, once Home shows the current watch. */
    protected static MainActivity home(String account) {
        signIn(account, "123456");
        MainActivity main = open(MainActivity.class);
        waitUntil("the current watch", () -> !main.getDevices().isEmpty() && !text(main, R.id.tv_nickname).isEmpty());
        return main;
    }

    /** The main screen's My page, signed in as demo. */
    protected static MainActivity my() {
        MainActivity main = home("demo");
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_my);
        idle();
        return main;
    }

    /** Clicks the row and opens the screen it starts. */
    protected static <T extends Activity> T row(Activity from, int id) {
        click(from, id);
        return follow(waitForStarted(from));
    }
}
