package com.privovik.testsupport;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.privovik.aiday.nav.MyFragment;

import org.robolectric.Robolectric;

/** Opens screens through the rows of My's page, as the main screen hosts it. */
public abstract class MyPageScreens extends AppTest {

    /** My's page, signed in as demo. */
    protected static FragmentActivity my() {
        signIn("demo", "123456");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commitNow();
        return host;
    }

    /** Clicks the row and opens the screen it starts. */
    protected static <T extends Activity> T row(Activity from, int id) {
        click(from, id);
        return follow(waitForStarted(from));
    }
}
