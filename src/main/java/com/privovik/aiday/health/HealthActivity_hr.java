/*
 * Shows one day of heart-rate readings as a line chart with maximum, minimum and average figures,
 * and lets the user step or pick between days. initViews runs initTitleBar first, because it sets
 * the context and prefs that later steps read. It then draws any heart items already held in
 * HealthFragment.healthData, and then wires the date controls and the loading dialog. Each day
 * change cancels the previous HeartRateTask and starts a new one for that local day; on a good
 * status the items go to updateHeartList, which reverses a copy, resets the chart and calls
 * showHeartRates and drawChart. The text in dateText is the date every control reads and writes.
 */
package com.privovik.aiday.health;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.network.request.GetHealthClient;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.Logger;
import app.chart.DateLabelFormatter;
import app.chart.IntegerUnitFormatter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.privovik.Model.GetHealthModel;
import com.privovik.Model.HealthListModel;
import com.privovik.Model.ReturnHealthListModel;
import com.privovik.aiday.R;
import com.privovik.aiday.nav.HealthFragment;
import com.privovik.custom.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Screen state lives in public fields that the click listeners, HeartRateTask and
 * DatePickerFragment all read and write; heartTask refers to the fetch started most recently.
 */
public class HealthActivity_hr extends BaseActivity {
    /**
     * Set in initTitleBar and null before it, so nothing that uses it may run earlier.
     */
    public Context context;
    public SharedPreferences prefs;

    public ImageView backButton;
    public TextView titleText,maxText,minText,averageText,nameText;

    /**
     * request and heartModel are published here by the last task to reach onPostExecute; while
     * running, each task works on its own private copies.
     */
    public GetHealthClient request;
    public GetHealthModel heartModel;
    public ReturnHealthListModel heartResult;
    /**
     * heartList is the reversed copy now drawn; cachedList is whatever loadLocalData found in
     * HealthFragment.healthData at start.
     */
    public List<HealthListModel> heartList,cachedList;
    public Dialog loadingDialog;

    /**
     * Null until the first date change, so the first cancel call throws and its empty catch
     * absorbs that.
     */
    public HeartRateTask heartTask;

    public LineChart chart;
    /**
     * Filled together in showHeartRates so that entry i and label i describe the same reading; an
     * entry's x value is its index, not a time.
     */
    public List<Entry> chartEntries;
    public List<String> xLabels;

    public RelativeLayout dateLayout,beforeButton,afterButton;
    public TextView dateText;
    /**
     * Only seeds dateText with the current day; later navigation changes dateText alone.
     */
    public Date selectedDate;

    public Dialog datePickerDialog;
    /**
     * Running sum of Heartbeat values for the average, reset at the start of each showHeartRates
     * call.
     */
    public int total;

    public ValueFormatter valueFormatter;
    public String logTag;

    public HealthActivity_hr() {
        total = 0;
        valueFormatter = new IntegerUnitFormatter("");
        // Tag on every debug line from this screen, including those from HeartRateTask.
        logTag = "hr";
    }

    @Override
    public void initViews() {
        initTitleBar();

        // Binds the max, min and average views before anything is drawn, since showHeartRates
        // writes to them.
        loadLocalData();

        // Creates loadingDialog, which onPostExecute dismisses; tasks start only from these
        // controls, so it exists before any task ends.
        initDateControls();

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_health_hr;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }


    public void initTitleBar() {
        context = this;
        // This prefs file also supplies DeviceID and Access_Token to HeartRateTask.
        prefs = getSharedPreferences("globalvariable", MODE_PRIVATE);

        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        titleText = (TextView) findViewById(R.id.main_title_textview_left);
        titleText.setVisibility(View.VISIBLE);

        titleText.setText(context.getResources().getString(R.string.Health_HeartRate));

        nameText = (TextView) findViewById(R.id.tv_center_title);
        nameText.setVisibility(View.VISIBLE);

        nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nameText.setSingleLine(true);
        // A single-line TextView scrolls as a marquee only while selected.
        nameText.setSelected(true);
        nameText.setFocusable(true);
        nameText.setFocusableInTouchMode(true);

        String nickName = prefs.getString("NickName", "");
        String nameAccount=prefs.getString("Name", "");
        // The nickname wins when set; otherwise the account name is shown, which may itself be
        // empty.
        if(TextUtils.isEmpty(nickName)){
            nameText.setText(nameAccount);
        }else{
            nameText.setText(nickName);
        }

    }

    public final void showHeartRates(List<HealthListModel> heartItems) {
        chartEntries = new ArrayList<>();
        xLabels=new ArrayList<>();
        // The method runs again on every fetch, so the sum must not carry over.
        if(total!=0) total=0;

        // Start values any real reading replaces at once; an empty list never reaches them,
        // because the else branch below writes 0BPM.
        int max = -1;
        int min = 500000;
        if (heartItems.size() > 0) {

            for (int i = 0; i < heartItems.size(); i++) {
                HealthListModel model = heartItems.get(i);
                chartEntries.add(new Entry(i, model.Heartbeat));
                total=total+model.Heartbeat;
                if (heartItems.get(i).Heartbeat > max) max = heartItems.get(i).Heartbeat;
                if (heartItems.get(i).Heartbeat < min) min = heartItems.get(i).Heartbeat;

                // keep only the "HH:mm" part of the converted timestamp
                String zoneTime = new AppUtils().utcToLocal(model.LastUpdate).substring(10, 16);
                // substring(10, 16) throws if the converted string is shorter than 16 characters,
                // and nothing in this loop catches that.
                Logger.logDebug(logTag, i + ",model>>>>>" + model.Heartbeat + ",zoneTime>" + zoneTime);
                xLabels.add(zoneTime);
            }
        }

        // Runs before the figures are set, and also for an empty list, which draws an empty data
        // set.
        drawChart();

        try {
            if (heartItems.size() > 0) {
                maxText.setText(max + "BPM");
                minText.setText(min + "BPM");
                // Integer division truncates: readings 70 and 71 give a total of 141 and an
                // average of 70.
                int average=total/heartItems.size();
                averageText.setText(average + "BPM");
            } else {
                maxText.setText("0BPM");
                minText.setText("0BPM");
                averageText.setText("0BPM");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateHeartList(List<HealthListModel> heartItems) {
        heartList = new ArrayList<>();
        // Reverses the copy, so the HealthFragment.healthData list it may come from keeps its
        // order and each opening draws the same.
        heartList.addAll(heartItems);
        Collections.reverse(heartList);

        // Finds the chart view and reapplies its settings before each draw, so chart is set by the
        // time drawChart uses it.
        initChart();

        showHeartRates(heartList);
    }

    public final void drawChart() {
        // No label is needed, since initChart turns the legend off.
        LineDataSet set = new LineDataSet(chartEntries, "");
        set.setCircleSize(3f);
        set.setColor(Color.parseColor("#ff9a36"));
        set.setCircleColor(Color.parseColor("#ff9a36"));
        set.setDrawCircleHole(false);
        set.setLineWidth(1f);
        set.setCircleRadius(3f);
        // Dashed highlight line with 10-pixel dashes, 5-pixel gaps and phase 0.
        set.enableDashedHighlightLine(10f, 5f, 0f);

        set.setHighlightLineWidth(1f);
        set.setHighlightEnabled(true);
        set.setHighLightColor(Color.parseColor("#ff9a36"));
        set.setValueTextSize(9f);
        set.setDrawFilled(false);
        set.setValueFormatter(valueFormatter);
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);

        LineData data = new LineData(dataSets);
        chart.zoom(0, 0, 0, 0);
        // scale so that about six points fit on screen
        float x=chartEntries.size()/(float)6;
        // For example, 24 readings give x = 4.0; six or fewer give a factor of 1 or less.
        chart.zoom(x,0,0,0);

        // Labels are looked up by entry index in xLabels, which is built in step with
        // chartEntries.
        chart.getXAxis().setValueFormatter(new DateLabelFormatter(xLabels));

        chart.setData(data);
        chart.invalidate();
    }

    public void initDateControls() {
        AppUtils mAppUtils = new AppUtils();
        // Cancelable, so the user can close it while the fetch goes on; onPostExecute therefore
        // checks isShowing before dismissing.
        loadingDialog = mAppUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);

        dateLayout = (RelativeLayout) findViewById(R.id.Date_RelativeLayout);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        selectedDate = new Date(System.currentTimeMillis());

        dateText = (TextView) findViewById(R.id.Date_TextView);
        dateText.setText(format.format(selectedDate));
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splits the yyyy-MM-dd text, e.g. "...-03-05" gives 3 and 5. The constructor
                // stores the zero-based month and builds the outer datePickerDialog, which is what
                // gets shown; the fragment itself serves only as the date listener.
                DatePickerFragment datePickerFragment = new DatePickerFragment(Integer.valueOf(dateText.getText().toString().split("-")[0]), Integer.valueOf(dateText.getText().toString().split("-")[1]), Integer.valueOf(dateText.getText().toString().split("-")[2]));
                datePickerDialog.show();
            }
        });

        beforeButton = (RelativeLayout) findViewById(R.id.Before_RelativeLayout);
        beforeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No lower bound is checked; any earlier day can be requested.
                dateText.setText(AppUtils.previousDay(dateText.getText().toString().trim()));
                try {
                    // A cancelled AsyncTask does not deliver onPostExecute, so once cancel
                    // succeeds an older result cannot be drawn over the new day.
                    heartTask.cancel(true);
                } catch (Exception e) {
                }
                heartTask = new HeartRateTask();
                // Each start creates a new cached thread pool for that one task.
                heartTask.executeOnExecutor(Executors.newCachedThreadPool(), dateText.getText().toString().trim());
                loadingDialog.show();
            }
        });

        afterButton = (RelativeLayout) findViewById(R.id.After_RelativeLayout);
        afterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If the next day would be after today, a toast is shown and the date stays;
                    // otherwise the day advances and a fetch starts.
                    if (new AppUtils().isAfterDate(AppUtils.nextDay(dateText.getText().toString().trim()), AppUtils.today())) {
                        Toast.makeText(context, getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                    } else {
                        dateText.setText(AppUtils.nextDay(dateText.getText().toString().trim()));
                        try {
                            heartTask.cancel(true);
                        } catch (Exception e) {
                        }
                        heartTask = new HeartRateTask();
                        heartTask.executeOnExecutor(Executors.newCachedThreadPool(), dateText.getText().toString().trim());
                        loadingDialog.show();
                    }
                } catch (Exception e) {
                    // Exceptions from the date helpers are printed, and the click does nothing
                    // more.
                    e.printStackTrace();
                }
            }
        });
    }

    public void initChart() {
        chart = (LineChart) findViewById(R.id.ChartViewLinearLayout);
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setGridBackgroundColor(0xFFFFFF);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        // Double-tap zoom is off; pinch scales both axes together.
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        // A step of 1 keeps axis labels on whole indexes, one per entry.
        xAxis.setGranularity(1f);

        YAxis rightAxis=chart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Color.BLACK);
        // The axis starts at 0 and leaves 50 percent headroom above the highest reading.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setSpaceTop(50f);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

    }

    public final void loadLocalData(){
        maxText = (TextView) findViewById(R.id.id_hr_Max);
        minText = (TextView) findViewById(R.id.id_hr_Min);
        averageText = (TextView) findViewById(R.id.id_hr_average);

        cachedList = new ArrayList<>();
        // healthData may be null, in which case the list stays empty, nothing is drawn and the
        // figures keep their layout text.
        if (null != HealthFragment.healthData) {
            cachedList = HealthFragment.healthData.HeartItems;
        }
        Logger.logDebug(logTag, "tempList>>>>" + cachedList.size());
        if (!cachedList.isEmpty()) {
            // Safe to pass the shared list, because updateHeartList reverses a copy and leaves the
            // original in place.
            updateHeartList(cachedList);
        }
    }

    /**
     * Fetches one local day's heart readings off the main thread; its single parameter is the day
     * as yyyy-MM-dd text taken from dateText.
     */
    public class HeartRateTask extends AsyncTask<String, Integer, String> {
        // Each task keeps its own request model and client, so overlapping tasks do not share them.
        private GetHealthModel heartModel;
        private GetHealthClient request;

        @Override
        public String doInBackground(String... params) {

            heartModel = new GetHealthModel();
            // The range runs from local midnight to 23:59:59 of that day, converted to UTC, so the
            // query covers the user's own day.
            heartModel.StartTime = new AppUtils().localToUtc(params[0] + " 00:00:00");
            heartModel.EndTime = new AppUtils().localToUtc(params[0] + " 23:59:59");
            // With no stored values, -1 and an empty token are sent as they are.
            heartModel.DeviceId = prefs.getInt("DeviceID", -1);
            heartModel.Token = prefs.getString("Access_Token", "");

            Logger.logDebug(logTag, "StartTime:" + heartModel.StartTime + ",EndTime:" + heartModel.EndTime);
            request = new GetHealthClient();
            Logger.logDebug(logTag, "getHealthModel:" + heartModel.toString());
            // Returns the raw response text; onPostExecute checks it for the "NetworkError"
            // marker.
            return request.fetchHealth(heartModel);
        }

        @Override
        public void onPostExecute(String resultString) {
            Logger.logDebug(logTag, "resultString>>>>" + resultString);
            // Publishes this task's request so its parsed status and list are available on the
            // outer fields.
            HealthActivity_hr.this.heartModel = heartModel;
            HealthActivity_hr.this.request = request;

            if (!resultString.equals("NetworkError")) {
                if (request.parseStatusCode() == AppConstants.statusCodeDefault) {
                    heartResult = request.parseHealthList();
                    List<HealthListModel> heartItems = heartResult.HeartItems;
                    Logger.logDebug(logTag, "heartItems>>>>" + heartItems.size());

                    // Both branches redraw, so an empty day clears the chart and shows 0BPM; only
                    // the empty case also shows the app_State_2001 toast.
                    if (heartItems.size() > 0) {
                        updateHeartList(heartItems);
                    } else {
                        updateHeartList(heartItems);
                        Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                    }
                } else if (request.parseStatusCode() == AppConstants.statusCode2001) {
                    Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                } else if (request.parseStatusCode() == AppConstants.statusCode1100) {
                    Toast.makeText(context, context.getString(R.string.app_State_1100), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Reached on every path through onPostExecute; the isShowing check covers a dialog the
            // user has already closed.
            if (loadingDialog.isShowing()) loadingDialog.dismiss();
        }
    }

    /**
     * The lint check for fragments that are non-static inner classes with argument constructors is
     * suppressed here.
     */
    @SuppressLint("ValidFragment")
    public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        /**
         * These default to today, but the constructor overwrites them, because field initializers
         * run before the constructor body.
         */
        public final Calendar calendar = Calendar.getInstance();
        public int year = calendar.get(Calendar.YEAR);
        public int month = calendar.get(Calendar.MONTH);
        public int day = calendar.get(Calendar.DAY_OF_MONTH);

        public DatePickerFragment(int year, int month, int day) {
            this.year = year;
            // DatePickerDialog counts months from 0, so month 03 is stored as 2.
            this.month = month - 1;
            this.day = day;

            // Replaces the outer datePickerDialog on every click, with this fragment as its
            // listener.
            datePickerDialog = new DatePickerDialog(context, this, year, this.month, day);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Builds the same picker from the stored, zero-based month when the fragment itself is
            // shown.
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String m, d;
            // Converts back to a 1-based month and zero-pads both parts: month 2 becomes 3, giving
            // "03", and day 7 gives "07", which matches the yyyy-MM-dd text the click handler
            // splits.
            month = month + 1;
            if (month < 10) {
                m = "0" + month;
            } else {
                m = month + "";
            }
            if (day < 10) {
                d = "0" + day;
            } else {
                d = day + "";
            }
            try {
                // A future day is refused with a toast, leaving the date and the chart unchanged.
                if (new AppUtils().isAfterDate(year + "-" + m + "-" + d, AppUtils.today())) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                } else {
                    dateText.setText(year + "-" + m + "-" + d);

                    try {
                        // Same cancel-and-restart as the arrow buttons, so only the newest fetch
                        // updates the screen.
                        heartTask.cancel(true);
                    } catch (Exception e) {
                    }
                    heartTask = new HeartRateTask();
                    heartTask.executeOnExecutor(Executors.newCachedThreadPool(), dateText.getText().toString().trim());
                    loadingDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
