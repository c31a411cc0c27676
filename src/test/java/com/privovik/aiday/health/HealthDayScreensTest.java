/*
 * Tests the day screens that the Health tab's cards open, each showing one day of records from
 * Health/GetBeiShiHealth. openCard signs in, stores the watch and nickname in preferences, fetches
 * today's records with GetHealthClient and puts the parsed result in HealthFragment.healthData
 * before opening the screen, because that static field holds today's records when a screen opens.
 * load clicks a day control and waits for a new request and for the latest dialog to close, and
 * points renders a chart data set as axis label and value pairs. The tests cover steps, sleep,
 * heart rate, blood pressure, temperature, multi temperature, blood sugar and blood oxygen, plus
 * day navigation and the date picker.
 */
package com.privovik.aiday.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import app.network.request.GetHealthClient;
import app.util.AppUtils;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonObject;
import com.privovik.Model.GetHealthModel;
import com.privovik.aiday.R;
import com.privovik.aiday.nav.HealthFragment;
import com.privovik.testsupport.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The day screens the Health tab's cards open, each with the chosen day's records from Health/GetBeiShiHealth. */
public class HealthDayScreensTest extends AppTest {

    /**
     * Both days are computed once per class load through AppUtils, in a form that splits on '-'
     * into year, month and day, as the date picker steps below rely on.
     */
    private static final String TODAY = AppUtils.today(), YESTERDAY = AppUtils.previousDay(TODAY);

    /** Signs in with a watch chosen and stores today's data as the Health tab does, then opens a card's screen. */
    private static <T extends Activity> T openCard(int watch, Class<T> screen) {
        signIn("demo", "123456");
        // The screens read the chosen watch from DeviceID, and they show NickName as their title.
        prefs().edit().putInt("DeviceID", watch).putString("NickName", "Gran").commit();
        GetHealthModel today = new GetHealthModel();
        today.DeviceId = watch;
        today.Token = prefs().getString("Access_Token", "");
        // The request spans the whole of today, from 00:00:00 to 23:59:59, converted by AppUtils.
        today.StartTime = AppUtils.convertRequestTime(TODAY + " 00:00:00");
        today.EndTime = AppUtils.convertRequestTime(TODAY + " 23:59:59");
        GetHealthClient client = new GetHealthClient();
        client.fetchHealth(today);
        // Opening a screen without first filling this shared static field would show no records or
        // stale ones left by an earlier openCard.
        HealthFragment.healthData = client.parseHealthList();
        T opened = open(screen);
        // The sleep screen opens on yesterday, the night before, and every other card opens on
        // today.
        assertEquals(screen == HealthActivity_sleep.class ? YESTERDAY : TODAY, text(opened, R.id.Date_TextView));
        assertEquals("Gran", text(opened, R.id.tv_center_title));
        return opened;
    }

    /** Clicks a day button (or the date bar) and waits for that day's reply; returns the request. */
    private static JsonObject load(Activity screen, int button) {
        // Counting requests before the click lets the wait tell the new request apart from earlier
        // ones.
        int before = server.requests("Health/GetBeiShiHealth").size();
        click(screen, button);
        // Also waiting for the latest dialog to close ensures the reply has been applied to the
        // screen before the caller reads it.
        waitUntil("the day's records", () -> server.requests("Health/GetBeiShiHealth").size() > before
                && !ShadowDialog.getLatestDialog().isShowing());
        return server.lastRequest("Health/GetBeiShiHealth");
    }

    /** The chart's points as "x-label=value", x labels from the axis formatter. */
    private static String points(Activity screen, int chartId, int set) {
        BarLineChartBase<?> chart = screen.findViewById(chartId);
        IDataSet<?> data = chart.getData().getDataSets().get(set);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < data.getEntryCount(); i++)
            out.append(i == 0 ? "" : " ").append(chart.getXAxis().getFormattedLabel(data.getEntryForIndex(i).getX()).trim())
                    .append('=').append(data.getEntryForIndex(i).getY());
        return out.toString();
    }

    @Test
    public void stepsShowTheDayCountDistanceAndCalories() {
        HealthActivity_steps steps = openCard(102, HealthActivity_steps.class);
        assertEquals("900", text(steps, R.id.Steps_TextView));
        // Both expected pairs fit 0.6 m per step: 900 steps to 0.54 km and 5100 steps to 3.06 km.
        assertEquals("0.54 km", text(steps, R.id.tv_step_distance));
        assertEquals("33.57 kcal", text(steps, R.id.tv_step_kcal));
        JsonObject request = load(steps, R.id.Before_RelativeLayout);
        // The request carries plain day-bounded time strings for the day before the one shown.
        assertEquals(YESTERDAY + " 00:00:00", request.get("StartTime").getAsString());
        assertEquals(YESTERDAY + " 23:59:59", request.get("EndTime").getAsString());
        assertEquals(102, request.get("DeviceId").getAsInt());
        assertEquals("5100", text(steps, R.id.Steps_TextView));
        assertEquals("3.06 km", text(steps, R.id.tv_step_distance));
        assertEquals("190.21 kcal", text(steps, R.id.tv_step_kcal));
        assertEquals(YESTERDAY, text(steps, R.id.tv_steps_current_date));
    }

    @Test
    public void sleepShowsLastNightsPhasesAndNoDataForANightWithoutRecords() {
        HealthActivity_sleep sleep = openCard(101, HealthActivity_sleep.class);
        assertEquals(YESTERDAY, text(sleep, R.id.Date_TextView));
        assertEquals(string(R.string.health_sleep_last_time) + string(R.string.sleep_total_spentime), text(sleep, R.id.id_last_title_toatal));
        // Total 7h40 is 460 minutes, made of deep 150, light 290 and awake 20 minutes.
        assertEquals("7" + string(R.string.nb_hour) + "40" + string(R.string.nb_minute), text(sleep, R.id.tv_sleep_total));
        assertEquals("2" + string(R.string.nb_hour) + "30" + string(R.string.nb_minute), text(sleep, R.id.tv_sleep_deep_time));
        assertEquals("4" + string(R.string.nb_hour) + "50" + string(R.string.nb_minute), text(sleep, R.id.tv_sleep_low_time));
        assertEquals("20" + string(R.string.nb_minute), text(sleep, R.id.id_wakeup_sleep_time));
        // 150 of 460 minutes is 32.6%, shown as 33%, and 290 of 460 is 63.0%, shown as 63%.
        assertEquals("33%", text(sleep, R.id.id_deep_sleep_unite_av));
        assertEquals("63%", text(sleep, R.id.id_slow_sleep_unite_av));
        assertEquals(string(R.string.sleep_status_excellent), text(sleep, R.id.id_sleep_state));
        click(sleep, R.id.Before_RelativeLayout);
        // A night without records shows the no-data toast, a zero total and the bad state.
        assertEquals(string(R.string.health_no_data), latestToast());
        assertEquals("0" + string(R.string.nb_minute), text(sleep, R.id.tv_sleep_total));
        assertEquals(string(R.string.sleep_status_bad), text(sleep, R.id.id_sleep_state));
    }

    @Test
    public void heartRateChartsTheDayWithMaxMinAndAverage() {
        // the card keeps its order when opened again on the same records
        assertEquals("12:00=74.0 08:30=68.0", points(openCard(101, HealthActivity_hr.class), R.id.ChartViewLinearLayout, 0));
        // Opening without openCard reuses the records already stored in HealthFragment.healthData,
        // and the points come out in the same order as before.
        assertEquals("12:00=74.0 08:30=68.0", points(open(HealthActivity_hr.class), R.id.ChartViewLinearLayout, 0));

        HealthActivity_hr hr = openCard(102, HealthActivity_hr.class);
        assertEquals("08:30=71.0", points(hr, R.id.ChartViewLinearLayout, 0));
        // With one reading of 71, the average is that reading.
        assertEquals("71BPM", text(hr, R.id.id_hr_average));
        load(hr, R.id.Before_RelativeLayout);
        assertEquals("19:00=82.0", points(hr, R.id.ChartViewLinearLayout, 0));
        assertEquals("82BPM", text(hr, R.id.id_hr_Max));
        // A day with a single reading makes maximum and minimum the same value.
        assertEquals("82BPM", text(hr, R.id.id_hr_Min));
    }

    @Test
    public void bloodPressureChartsBothValuesAndShowsTheAdvice() {
        HealthActivity_hp hp = openCard(102, HealthActivity_hp.class);
        assertEquals("11:05=152.0 08:35=120.0", points(hp, R.id.id_hp_LineChart, 0));
        // Data set 1 holds the second value of each reading, at the same times as data set 0, and
        // its extremes 95 and 78 are shown separately from set 0's 152 and 120.
        assertEquals("11:05=95.0 08:35=78.0", points(hp, R.id.id_hp_LineChart, 1));
        assertEquals("152", text(hp, R.id.id_hp_hight_shrink));
        assertEquals("120", text(hp, R.id.id_hp_low_shrink));
        assertEquals("95", text(hp, R.id.id_hp_high_diastolic));
        assertEquals("78", text(hp, R.id.id_hp_low_diastolic));
        assertEquals(string(R.string.health_hp_jianyi_good), text(hp, R.id.tv_hp_jianyi));
    }

    @Test
    public void temperatureChartsTheDay() {
        HealthActivity_temp temp = openCard(102, HealthActivity_temp.class);
        assertEquals("08:40=36.5", points(temp, R.id.ChartViewLinearLayout, 0));
        load(temp, R.id.Before_RelativeLayout);
        assertEquals("19:10=36.6", points(temp, R.id.ChartViewLinearLayout, 0));
        assertEquals("36.6℃", text(temp, R.id.heart_rate_Max_date));
        assertEquals("19:10", text(temp, R.id.heart_rate_Max_time).trim());
    }

    @Test
    public void temperatureDatePickerLoadsThePickedDayOnFirstUse() {
        HealthActivity_temp temp = openCard(102, HealthActivity_temp.class);
        click(temp, R.id.Date_RelativeLayout);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] day = YESTERDAY.split("-");
        // DatePickerDialog months start at 0, so the month taken from the day string is lowered by
        // 1.
        picker.updateDate(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2]));
        int before = server.requests("Health/GetBeiShiHealth").size();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This waits without load's dialog condition, so the chart itself is then polled until it
        // shows the picked day's point.
        waitUntil("the picked day's records", () -> server.requests("Health/GetBeiShiHealth").size() > before);
        assertEquals(YESTERDAY + " 00:00:00", server.lastRequest("Health/GetBeiShiHealth").get("StartTime").getAsString());
        waitUntil("the picked day's chart", () -> points(temp, R.id.ChartViewLinearLayout, 0).equals("19:10=36.6"));
    }

    @Test
    public void multiTemperatureChartsBodyAndWristWithTheAlarmLine() {
        HealthActivity_mulTemp temp = openCard(103, HealthActivity_mulTemp.class);
        assertEquals("36.4℃", text(temp, R.id.tvArmtemp_max));
        assertEquals("32.9℃", text(temp, R.id.heart_rate_Max_date));
        load(temp, R.id.Before_RelativeLayout);
        assertEquals("36.7℃", text(temp, R.id.tvArmtemp_max));
        assertEquals("33.5℃", text(temp, R.id.heart_rate_Max_date));
        BarLineChartBase<?> chart = temp.findViewById(R.id.ChartViewLinearLayout);
        // The chart holds two data sets, and the alarm line is the left axis's first limit line at
        // 38.5.
        assertEquals(2, chart.getData().getDataSetCount());
        assertEquals(38.5f, chart.getAxisLeft().getLimitLines().get(0).getLimit(), 0f);
    }

    @Test
    public void bloodSugarChartsTheDayWithHighAndLow() {
        HealthActivity_BS bs = openCard(102, HealthActivity_BS.class);
        BarLineChartBase<?> chart = bs.findViewById(R.id.BloodSugar_LineChart);
        // Readings are floats, so they are compared with a small tolerance.
        assertEquals(5.2f, chart.getData().getDataSets().get(0).getEntryForIndex(0).getY(), 0.001f);
        assertEquals(6.8f, chart.getData().getDataSets().get(0).getEntryForIndex(1).getY(), 0.001f);
        assertEquals("6.8" + string(R.string.Hearth_BloodSugar_mmol), text(bs, R.id.BloodSugar_high));
        assertEquals("11:15", text(bs, R.id.BloodSugar_high_Time).trim());
        assertEquals("5.2" + string(R.string.Hearth_BloodSugar_mmol), text(bs, R.id.BloodSugar_low));
    }

    @Test
    public void bloodOxygenChartsTheDay() {
        HealthActivity_BO bo = openCard(102, HealthActivity_BO.class);
        assertEquals("08:45=97.0", points(bo, R.id.ChartViewLinearLayout, 0));
        assertEquals("97%", text(bo, R.id.id_bo_average));
        load(bo, R.id.Before_RelativeLayout);
        assertEquals("19:20=96.0", points(bo, R.id.ChartViewLinearLayout, 0));
        assertEquals("96%", text(bo, R.id.id_bo_Max));
    }

    @Test
    public void dayButtonsAndDatePickerLoadThatDayButNotTheFuture() {
        HealthActivity_hr hr = openCard(102, HealthActivity_hr.class);
        click(hr, R.id.After_RelativeLayout);
        // Going forward from today is refused with this toast, and the date does not move.
        assertEquals(string(R.string.app_max_today), latestToast());
        assertEquals(TODAY, text(hr, R.id.Date_TextView));
        load(hr, R.id.Before_RelativeLayout);
        // Going back and then forward again requests today's records afresh and charts them.
        JsonObject request = load(hr, R.id.After_RelativeLayout);
        assertEquals(TODAY + " 00:00:00", request.get("StartTime").getAsString());
        assertEquals("08:30=71.0", points(hr, R.id.ChartViewLinearLayout, 0));

        String threeDaysAgo = AppUtils.previousDay(AppUtils.previousDay(YESTERDAY));
        click(hr, R.id.Date_RelativeLayout);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] day = threeDaysAgo.split("-");
        picker.updateDate(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2]));
        int before = server.requests("Health/GetBeiShiHealth").size();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The day three days back answers with the 2001 state toast after a single request.
        waitForToast(string(R.string.app_State_2001));
        assertEquals(before + 1, server.requests("Health/GetBeiShiHealth").size());
        assertEquals(threeDaysAgo + " 00:00:00", server.lastRequest("Health/GetBeiShiHealth").get("StartTime").getAsString());
        assertEquals(threeDaysAgo, text(hr, R.id.Date_TextView));
        // The date label moves to the picked day, but the average still starts with 71, the value
        // kept from today.
        assertTrue(text(hr, R.id.id_hr_average).startsWith("71"));
    }
}
