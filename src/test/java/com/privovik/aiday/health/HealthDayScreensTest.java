package com.privovik.aiday.health;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.privovik.aiday.R;
import com.privovik.aiday.nav.HealthFragment;
import com.privovik.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HealthDayScreensTest extends AppTest {

    static void dump(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getId() != View.NO_ID) sb.append(v.getResources().getResourceEntryName(v.getId())).append('=').append(((TextView) v).getText()).append("; ");
        if (v instanceof BarLineChartBase) { BarLineChartBase<?> c = (BarLineChartBase<?>) v; sb.append("\n  CHART ").append(v.getResources().getResourceEntryName(v.getId())).append(" data=").append(c.getData() == null ? null : c.getData().getDataSets().size() + " sets " + c.getData().getDataSets().get(0).getEntryCount() + " entries");
            if (c.getData() != null) for (int i = 0; i < c.getData().getDataSets().get(0).getEntryCount(); i++) sb.append(" [").append(c.getXAxis().getFormattedLabel(i)).append(':').append(c.getData().getDataSets().get(0).getEntryForIndex(i).getY()).append(']');
            sb.append(" limits=").append(c.getAxisLeft().getLimitLines().size()).append('\n'); }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), sb);
    }

    void explore(Class<? extends Activity> c) {
        HealthFragment.healthData = null;
        Activity s = open(c);
        StringBuilder sb = new StringBuilder(c.getSimpleName() + " OPEN: ");
        dump(s.getWindow().getDecorView(), sb);
        int n = server.requests("Health/GetBeiShiHealth").size();
        click(s, R.id.Before_RelativeLayout);
        waitUntil("reply", () -> server.requests("Health/GetBeiShiHealth").size() > n && !ShadowDialog.getLatestDialog().isShowing());
        sb.append("\nYESTERDAY: toast=" + latestToast() + " ");
        dump(s.getWindow().getDecorView(), sb);
        int m = server.requests("Health/GetBeiShiHealth").size();
        click(s, R.id.After_RelativeLayout);
        waitUntil("reply", () -> server.requests("Health/GetBeiShiHealth").size() > m && !ShadowDialog.getLatestDialog().isShowing());
        sb.append("\nTODAY: toast=" + latestToast() + " ");
        dump(s.getWindow().getDecorView(), sb);
        System.out.println("XX " + sb + "\nREQ " + server.lastRequest("Health/GetBeiShiHealth"));
    }

    @Test
    public void explore() {
        signIn("demo", "123456");
        prefs().edit().putInt("DeviceID", 102).putString("NickName", "Grandma").commit();
        for (Class<? extends Activity> c : java.util.List.of(HealthActivity_steps.class, HealthActivity_hr.class, HealthActivity_hp.class, HealthActivity_temp.class, HealthActivity_BS.class, HealthActivity_BO.class))
            try { explore(c); } catch (Throwable t) { System.out.println("XX " + c.getSimpleName() + " FAILED " + t); t.printStackTrace(System.out); }
        prefs().edit().putInt("DeviceID", 103).commit();
        try { explore(HealthActivity_mulTemp.class); } catch (Throwable t) { System.out.println("XX mulTemp FAILED " + t); t.printStackTrace(System.out); }
        prefs().edit().putInt("DeviceID", 101).commit();
        try { explore(HealthActivity_sleep.class); } catch (Throwable t) { System.out.println("XX sleep FAILED " + t); t.printStackTrace(System.out);}
    }
}
