package com.privovik.testsupport;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.privovik.aiday.nav.ActivitySetting;

import java.util.List;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Opens a command screen with a list from watch 101's settings menu, and reads its popups. */
public abstract class ListCommandTest extends CommandScreenTest {

    /** Opens watch 101's settings menu as the main screen leaves it, and taps the row of a code. */
    protected static <T extends Activity> T tapMenuRow(String code) {
        chooseWatch();
        ActivitySetting menu = open(ActivitySetting.class);
        int row = 0;
        while (!menu.mCommandList.get(row).Code.equals(code))
            row++;
        menu.listView.getRefreshableView().performItemClick(null, row + 1, row + 1);
        return follow(waitForStarted(menu));
    }

    /** Forgets the toasts shown so far, so that a send's answer is the one waited for. */
    protected static void clearToasts() {
        ShadowToast.reset();
    }

    /** The content of the popup window shown last. */
    protected static View popup() {
        idle();
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        return views.get(views.size() - 1);
    }

    /** Taps row r of a pull-to-refresh list (r = 0 is the first item, after the list's header). */
    protected static void tapRow(ListView list, int r) {
        idle();
        View row = list.getChildAt(r + 1);
        if (row.hasOnClickListeners())
            row.performClick();
        else
            list.performItemClick(row, r + 1, r + 1);
        idle();
    }

    /** Long-presses row r of a pull-to-refresh list. */
    protected static void pressRow(ListView list, int r) {
        idle();
        list.getChildAt(r + 1).performLongClick();
        idle();
    }
}
