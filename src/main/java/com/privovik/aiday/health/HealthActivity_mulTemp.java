/*
 * Shows one day of a device's temperature readings as a two-line chart, one line for wrist and one
 * for body temperature, with the highest and lowest value and time of each. At start the activity
 * reads the list held in HealthFragment.healthData. After that, the previous, next and picker date
 * controls start a FetchTemperatureTask, which asks the server for that day and passes the rows to
 * loadTemperatures. loadTemperatures filters and reverses the rows, and showTemperatureStats
 * builds the points, labels and figures before drawChart renders them.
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
import app.util.Logger;
import app.util.AppUtils;
import app.chart.DateLabelFormatter;
import app.chart.IntegerSuffixFormatter;
import app.chart.DecimalUnitFormatter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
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
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

public class HealthActivity_mulTemp extends BaseActivity {
    public Context context;
    /**
     * Rows first shown on the screen, taken from HealthFragment.healthData in initView; later
     * fetches pass their rows straight to loadTemperatures instead of storing them here.
     */
    public List<HealthListModel> temperatureItems;
    /**
     * Built by loadTemperatures: rows with a non-zero body reading, rows with a non-zero wrist
     * reading, and rows with either. The same row objects appear in several of these lists.
     */
    public List<HealthListModel> bodyItems;
    public List<HealthListModel> wristItems;
    public List<HealthListModel> allItems;
    /**
     * Chart points whose x is the row's index in allItems, so both lines share one x axis and one
     * set of labels.
     */
    public List<Entry> wristEntries;
    public List<Entry> bodyEntries;
    /**
     * One label per allItems row, so the label at index i matches the points at x = i.
     */
    public List<String> timeLabels;
    public TextView wristMaxValueView, wristMaxTimeView, wristMinValueView, wristMinTimeView;
    public TextView bodyMaxValueView, bodyMaxTimeView, bodyMinValueView, bodyMinTimeView;
    public ImageView backButton;
    /**
     * Created in initView and created again in initBottomMenu, which replaces the first one; shown
     * when a fetch starts and dismissed in onPostExecute.
     */
    public Dialog loadingDialog;
    public String logTag = "temp";
    /**
     * The fetch in flight. It stays null until the first date change, and each change cancels it
     * before starting a new one.
     */
    public FetchTemperatureTask fetchTask;
    public TextView titleView;
    public RelativeLayout dateLayout;
    public RelativeLayout prevDateLayout;
    public RelativeLayout nextDateLayout;
    public TextView dateView;
    /**
     * Set to the current time in initBottomMenu and used only for the first date text; later
     * changes live only in dateView's text.
     */
    public Date selectedDate;
    public GetHealthModel healthRequest;
    public SharedPreferences prefs;
    public GetHealthClient healthService;
    public ReturnHealthListModel healthResponse;
    public TextView centerTitleView;
    /**
     * Both formatters are built with the degree sign: the first labels point values, the second
     * labels the left-axis ticks.
     */
    public ValueFormatter lineValueFormatter = new DecimalUnitFormatter("°");
    public IntegerSuffixFormatter axisValueFormatter = new IntegerSuffixFormatter("°");
    /**
     * Assigned as a side effect of constructing DatePickerFragment, then shown by the date tap
     * handler.
     */
    public Dialog datePickerDialog;
    public LineChart chart;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_health_mul_temp;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public void initViews() {
        Logger.logDebug(logTag, "HealthActivity_mulTemp onCreate>>>>>>");
        // The order matters: initTitleBar assigns context and prefs, which initView needs to build
        // the loading dialog and which the fetch task reads later.
        initTitleBar();
        initView();
        initBottomMenu();
    }

    public final void initView() {
        Logger.logDebug(logTag, "initView>>>>>>");
        AppUtils utils = new AppUtils();
        loadingDialog = utils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);

        wristMaxValueView = (TextView) findViewById(R.id.heart_rate_Max_date);
        wristMaxTimeView = (TextView) findViewById(R.id.heart_rate_Max_time);
        wristMinValueView = (TextView) findViewById(R.id.heart_rate_Min_date);
        wristMinTimeView = (TextView) findViewById(R.id.heart_rate_Min_time);

        bodyMaxValueView = (TextView) findViewById(R.id.tvArmtemp_max);
        bodyMaxTimeView = (TextView) findViewById(R.id.armTemp_Max_time);
        bodyMinValueView = (TextView) findViewById(R.id.tvArmtemp_min);
        bodyMinTimeView = (TextView) findViewById(R.id.armTemp_Min_time);

        // Reads the list last stored in HealthFragment's static healthData, so the first screen
        // shows without a request. If it is null or empty, nothing is loaded here and the chart
        // stays unconfigured until a date is changed.
        ReturnHealthListModel showHealthData = HealthFragment.healthData;
        if (showHealthData != null) {
            temperatureItems = showHealthData.TemperatureItems;
        }
        if (temperatureItems != null && !temperatureItems.isEmpty() && temperatureItems.size() > 0) {
            loadTemperatures(temperatureItems);
        }
    }

    /**
     * Rebuilds bodyEntries, wristEntries and timeLabels from scratch, fills the four text views
     * for each kind, then draws. Both lists must hold the same row objects as allItems, because
     * each point's x is allItems.indexOf(row).
     */
    public final void showTemperatureStats(List<HealthListModel> bodyItems, List<HealthListModel> wristItems) {

        String maxTime;
        String minTime;
        String time;
        // Sentinels: any real reading beats -1 for the max and 500000 for the min. If the list is
        // empty, they are replaced with zero below.
        int sportMatrixMaxPosition = 0;
        int sportMatrixMinPosition = 0;
        double sportMatrixMax = -1;
        double sportMatrixMin = 1000 * 500;
        double sportAxisY;
        bodyEntries = new ArrayList<>(); // 要显示的数据类型（x,y）
        wristEntries = new ArrayList<>();
        timeLabels = new ArrayList<>();
        // Time labels are built from every row with either reading, so label i on the shared x
        // axis is the time of row i of allItems, and each entry sits at its row's index.
        for (HealthListModel item : allItems) {
            // The label keeps characters 10 to 15 of the display time. Every time on this screen
            // uses this same cut.
            timeLabels.add(new AppUtils().toDisplayTime(item.LastUpdate).substring(10, 16));
        }
        for (int i = 0; i < bodyItems.size(); i++) {
            HealthListModel sportMatrix = bodyItems.get(i);
            sportAxisY = sportMatrix.BodyTemperature;
            // Example: with allItems [r0 wrist only, r1 both, r2 body only], bodyItems [r1, r2]
            // gets x values 1 and 2, and wristItems [r0, r1] gets x values 0 and 1.
            bodyEntries.add(new Entry(allItems.indexOf(sportMatrix), (float) sportAxisY));
            Logger.logDebug(logTag, "x:" + (double) (10 * i) + ",y:" + (float) sportAxisY);
            time = new AppUtils().toDisplayTime(sportMatrix.LastUpdate).substring(10, 16);
            // 如果当前的值大于最大值，那么最大值设置成当前值，同时，这个值的位置更换成i
            if (bodyItems.get(i).BodyTemperature > sportMatrixMax) {
                sportMatrixMax = bodyItems.get(i).BodyTemperature;
                sportMatrixMaxPosition = i;
            }
            // 如果当前的值小于最小值，那么最小值设置成当前值，同时，这个值的位置更换成i
            if (bodyItems.get(i).BodyTemperature < sportMatrixMin) {
                sportMatrixMin = bodyItems.get(i).BodyTemperature;
                sportMatrixMinPosition = i;
            }
            Logger.logDebug(logTag, "max:" + sportMatrixMax + ",maxPosition:" + sportMatrixMaxPosition + ",min:" + sportMatrixMin + ",minPosition:" + sportMatrixMinPosition);

        }
        Logger.logDebug(logTag, sportMatrixMax + "  " + sportMatrixMin);
        // With no body rows the sentinels would show as -1 and 500000, so both values become 0 and
        // both times become 00:00.
        if (bodyItems.isEmpty()) {
            sportMatrixMax = 0;
            sportMatrixMin = 0;
            maxTime = "00:00";
            minTime = "00:00";
        } else {
            // The positions index bodyItems, not allItems, so the times are read from that list.
            maxTime = new AppUtils().toDisplayTime(bodyItems.get(sportMatrixMaxPosition).LastUpdate).substring(10, 16);
            minTime = new AppUtils().toDisplayTime(bodyItems.get(sportMatrixMinPosition).LastUpdate).substring(10, 16);
        }

        // The double is concatenated directly: 37.2 shows as 37.2℃, and zero shows as 0.0℃.
        bodyMaxValueView.setText(sportMatrixMax + "℃");
        bodyMaxTimeView.setText(maxTime);
        bodyMinValueView.setText(sportMatrixMin + "℃");
        bodyMinTimeView.setText(minTime);

        int wristMaxPosition = 0;
        int wristMinPosition = 0;
        double wristMax = -1;
        double wristMin = 1000 * 500;
        String wristMaxTime;
        String wristMinTime;
        // Same pass as for body rows, using WristTemperature and its own positions.
        for (int i = 0; i < wristItems.size(); i++) {
            HealthListModel sportMatrix = wristItems.get(i);
            sportAxisY = sportMatrix.WristTemperature;
            wristEntries.add(new Entry(allItems.indexOf(sportMatrix), (float) sportAxisY));
            Logger.logDebug(logTag, "x:" + (double) (10 * i) + ",y:" + (float) sportAxisY);
            time = new AppUtils().toDisplayTime(sportMatrix.LastUpdate).substring(10, 16);
            // 如果当前的值大于最大值，那么最大值设置成当前值，同时，这个值的位置更换成i
            if (sportMatrix.WristTemperature > wristMax) {
                wristMax = sportMatrix.WristTemperature;
                wristMaxPosition = i;
            }
            // 如果当前的值小于最小值，那么最小值设置成当前值，同时，这个值的位置更换成i
            if (sportMatrix.WristTemperature < wristMin) {
                wristMin = sportMatrix.WristTemperature;
                wristMinPosition = i;
            }
            Logger.logDebug(logTag, "max:" + sportMatrixMax + ",maxPosition:" + sportMatrixMaxPosition + ",min:" + sportMatrixMin + ",minPosition:" + sportMatrixMinPosition);

        }
        Logger.logDebug(logTag, sportMatrixMax + "  " + sportMatrixMin);
        if (wristItems.isEmpty()) {
            wristMax = 0;
            wristMin = 0;
            wristMaxTime = "00:00";
            wristMinTime = "00:00";
        } else {
            // This reads the wristItems field. loadTemperatures passes that same list as the
            // parameter, so both names refer to one list.
            wristMaxTime = new AppUtils().toDisplayTime(this.wristItems.get(wristMaxPosition).LastUpdate).substring(10, 16);
            wristMinTime = new AppUtils().toDisplayTime(this.wristItems.get(wristMinPosition).LastUpdate).substring(10, 16);
        }
        wristMaxValueView.setText(wristMax + "℃");
        wristMaxTimeView.setText(wristMaxTime);
        wristMinValueView.setText(wristMin + "℃");
        wristMinTimeView.setText(wristMinTime);
        // Drawing must come last, because it reads the entry lists and labels built above.
        drawChart();
    }

    public void loadTemperatures(List<HealthListModel> temperatureItems) {
        bodyItems = new ArrayList<>();
        wristItems = new ArrayList<>();
        allItems = new ArrayList<>();

        // configureChart must run before showTemperatureStats reaches drawChart, because it is
        // what assigns the chart field.
        configureChart();
        if (temperatureItems.size() > 0) {
            // Walks the received list from end to start, so the filtered lists run in reverse
            // order: rows received as [a, b, c] give allItems [c, b, a] when each has a reading. A
            // value of exactly 0 counts as no reading, so a row with both readings at 0 is left
            // out of every list.
            for (int i = temperatureItems.size() - 1; i >= 0; i--) {
                HealthListModel temperatureData = temperatureItems.get(i);
                if (temperatureData.BodyTemperature != 0) {
                    bodyItems.add(temperatureItems.get(i));
                }
                if(temperatureData.WristTemperature != 0){
                    wristItems.add(temperatureItems.get(i));
                }
                if (temperatureData.BodyTemperature != 0 || temperatureData.WristTemperature != 0) {
                    allItems.add(temperatureData);
                }
            }

            showTemperatureStats(bodyItems, wristItems);
        } else {
            // An empty input still goes through the stats, which sets all four figures to zero and
            // draws an empty chart in place of the previous day's.
            showTemperatureStats(bodyItems, wristItems);
        }
    }

    /**
     * Builds one line per kind from the current entry lists and replaces the chart's data. It
     * needs bodyEntries, wristEntries, timeLabels and chart to be set already.
     */
    public final void drawChart() {
        // create a dataset and give it a type
        LineDataSet dataSetWrist = new LineDataSet(wristEntries, "体温");
        dataSetWrist.setCircleSize(3f);

        dataSetWrist.setColor(getResources().getColor(R.color.temp_color));
        dataSetWrist.setCircleColor(Color.parseColor("#ff9a36"));
        dataSetWrist.setDrawCircleHole(false);
        dataSetWrist.setLineWidth(1f);
        dataSetWrist.setCircleRadius(3f);
        dataSetWrist.enableDashedHighlightLine(10f, 5f, 0f);
        dataSetWrist.setHighlightLineWidth(1f);
        dataSetWrist.setHighlightEnabled(true);
        dataSetWrist.setHighLightColor(Color.parseColor("#ff9a36"));
        dataSetWrist.setValueTextSize(9f);
        dataSetWrist.setDrawFilled(false);
        dataSetWrist.setValueFormatter(lineValueFormatter);

        // create a dataset and give it a type
        LineDataSet dataSetBody = new LineDataSet(bodyEntries, "腕温");
        dataSetBody.setCircleSize(3f);

        dataSetBody.setColor(getResources().getColor(R.color.armtemp_color));
        dataSetBody.setCircleColor(getResources().getColor(R.color.armtemp_color));
        dataSetBody.setDrawCircleHole(false);
        dataSetBody.setLineWidth(1f);
        dataSetBody.setCircleRadius(3f);
        dataSetBody.enableDashedHighlightLine(10f, 5f, 0f);
        dataSetBody.setHighlightLineWidth(1f);
        dataSetBody.setHighlightEnabled(true);
        dataSetBody.setHighLightColor(getResources().getColor(R.color.armtemp_color));
        dataSetBody.setValueTextSize(9f);
        dataSetBody.setDrawFilled(false);
        dataSetBody.setValueFormatter(lineValueFormatter);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSetWrist);
        dataSets.add(dataSetBody);
        // create a data object with the data sets
        LineData data = new LineData(dataSets);

        // 每次重绘之前必须重置原来的缩放，因为不是新创建的一个 LineChart，而使用的是老的，不重置的话，每次绘制都不相同
        chart.zoom(0, 0, 0, 0);
        // The x zoom factor is the number of body points divided by six: 18 body readings give 3,
        // 3 readings give 0.5, and none give 0.
        float scale = bodyEntries.size() / 6f;
        chart.zoom(scale, 0, 0, 0);
        // The formatter is given timeLabels, whose indexes match the x values set in
        // showTemperatureStats.
        chart.getXAxis().setValueFormatter(new DateLabelFormatter(timeLabels));
        // set data
        chart.setData(data);
        chart.invalidate(); // 此句必须，是真正刷新的代码
    }

    public void initBottomMenu() {
        AppUtils utils = new AppUtils();
        loadingDialog = utils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        Logger.logDebug(logTag, "initBottonMenu>>>>>>");
        dateLayout = (RelativeLayout) findViewById(R.id.Date_RelativeLayout);
        // From here on the yyyy-MM-dd text in dateView is the single record of the chosen day.
        // Every handler below reads and writes it and splits it on '-'.
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
        selectedDate = new Date(System.currentTimeMillis());
        dateView = (TextView) findViewById(R.id.Date_TextView);
        dateView.setText(sdFormat.format(selectedDate));

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Constructing the fragment stores a new DatePickerDialog in datePickerDialog,
                // which the next line shows. The month in the text is 1-based, and the constructor
                // converts it.
                new DatePickerFragment(Integer.valueOf(dateView.getText().toString().split("-")[0]), Integer.valueOf(dateView.getText().toString().split("-")[1]), Integer.valueOf(dateView.getText().toString().split("-")[2]));
                datePickerDialog.show();
            }
        });
        prevDateLayout = (RelativeLayout) findViewById(R.id.Before_RelativeLayout);
        prevDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no lower bound: stepping back always goes one day earlier.
                String _prevDay = AppUtils.previousDay(dateView.getText().toString().trim());
                dateView.setText(_prevDay);
                // fetchTask is still null before the first change, so cancel throws then, and the
                // empty catch lets that case pass. A cancelled AsyncTask does not get
                // onPostExecute, so an older reply cannot overwrite the newer day.
                try {
                    fetchTask.cancel(true);
                } catch (Exception e) {
                }
                fetchTask = new FetchTemperatureTask();
                // Each fetch runs on a newly created cached thread pool.
                fetchTask.executeOnExecutor(Executors.newCachedThreadPool(), dateView.getText().toString().trim());
                loadingDialog.show();
            }
        });
        nextDateLayout = (RelativeLayout) findViewById(R.id.After_RelativeLayout);
        nextDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AppUtils utils = new AppUtils();
                    // If isAfter reports the following day as later than today, only a toast is
                    // shown and the date stays as it is.
                    if (utils.isAfter(AppUtils.nextDay(dateView.getText().toString().trim()), AppUtils.today())) {
                        Toast.makeText(context, getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                    } else {
                        String _nextDay = AppUtils.nextDay(dateView.getText().toString().trim());
                        dateView.setText(_nextDay);
                        try {
                            fetchTask.cancel(true);
                        } catch (Exception e) {
                        }
                        fetchTask = new FetchTemperatureTask();
                        fetchTask.executeOnExecutor(Executors.newCachedThreadPool(), dateView.getText().toString().trim());
                        loadingDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void configureChart() {

        // Finds the chart view and applies its fixed look. loadTemperatures calls this on every
        // load, so these settings are applied again each time.
        chart = (LineChart) findViewById(R.id.ChartViewLinearLayout);
        Description desc = chart.getDescription();
        desc.setEnabled(false);

        chart.setDrawGridBackground(false);
        chart.setGridBackgroundColor(0xFFFFFF);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        // Granularity 1 keeps x steps whole, so labels stay on row indexes when zoomed in.
        xAxis.setGranularity(1f); // 不设置这行代码，试着缩放一下

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Color.BLACK);
        // The left axis is fixed at -10 to 50 degrees whatever the readings. Asking for about
        // seven labels, not forced, fits a step of 10 over that range.
        leftAxis.setAxisMinimum(-10);
        leftAxis.setAxisMaximum(50);
        leftAxis.setSpaceTop(5);

        leftAxis.setValueFormatter(axisValueFormatter);
        leftAxis.setLabelCount(7, false);


        LimitLine ll = new LimitLine(38.5f);  // 表示Y轴多少处划一条线
        ll.setLineWidth(1f);
        ll.setLineColor(Color.RED);
        ll.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        ll.setLabel("38.5°");
        ll.enableDashedLine(10f, 10f, 0f);   // 虚线

        // 在图表上划界限
        leftAxis.addLimitLine(ll);

        Legend l = chart.getLegend();
        l.setEnabled(false);
    }

    /**
     * Fetches one day for the device saved in prefs. params[0] must be a yyyy-MM-dd date: it is
     * extended to 00:00:00 and 23:59:59 and converted by toRequestTime to form the range.
     */
    public class FetchTemperatureTask extends AsyncTask<String, Integer, String> {
        /**
         * Set in doInBackground and read in onPostExecute to parse the reply. AsyncTask runs these
         * in that order, so it is always set by the time it is read.
         */
        private GetHealthClient healthService;

        @Override
        public String doInBackground(String... params) {
            GetHealthModel healthRequest = new GetHealthModel();

            String StartTime = new AppUtils().toRequestTime(params[0] + " 00:00:00");
            healthRequest.StartTime = StartTime;
            String EndTime = new AppUtils().toRequestTime(params[0] + " 23:59:59");
            healthRequest.EndTime = EndTime;

            // Missing prefs give DeviceId -1 and an empty token, and the request is still sent.
            healthRequest.DeviceId = prefs.getInt("DeviceID", -1);
            healthRequest.Token = prefs.getString("Access_Token", "");
            Logger.logDebug(logTag, "StartTime:" + healthRequest.StartTime + ",EndTime:" + healthRequest.EndTime);
            healthService = new GetHealthClient();
            Logger.logDebug(logTag, "getHealthModel:" + healthRequest.toString());
            // Returns the raw reply text. The string NetworkError is handled as a failure in
            // onPostExecute.
            return healthService.fetchHealth(healthRequest);
        }

        @Override
        public void onPostExecute(String result) {
            if (result.equals("NetworkError")) {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            } else {
                // The default code means the list is parsed. Codes 2001 and 1100 each show their
                // own message, and any other code shows nothing and leaves the chart as it was.
                if (healthService.parseStatusCode() == AppConstants.statusCodeDefault) {
                    healthResponse = healthService.parseHealthList();
                    List<HealthListModel> temperatureItems = healthResponse.TemperatureItems;
                    if (temperatureItems.size() > 0) {
                        loadTemperatures(temperatureItems);
                    } else {
                        // An empty day still goes through loadTemperatures with an empty list,
                        // which clears the previous day's chart and figures, and then the 2001
                        // message is shown.
                        List<HealthListModel> temperatureItems2 = new ArrayList<>();
                        loadTemperatures(temperatureItems2);
                        Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                    }
                } else if (healthService.parseStatusCode() == AppConstants.statusCode2001) {
                    Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                } else if (healthService.parseStatusCode() == AppConstants.statusCode1100) {
                    Toast.makeText(context, context.getString(R.string.app_State_1100), Toast.LENGTH_SHORT).show();
                }

            }
            // Dismissed after every branch, including errors, because the dialog was shown when
            // the fetch started.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public void initTitleBar() {
        context = this;
        // Every saved value this screen reads, including device id, token and names, comes from
        // this one preferences file.
        prefs = context.getSharedPreferences("globalvariable", MODE_PRIVATE);
        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.main_title_textview_left);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(context.getResources().getString(R.string.Health_temp_title));
        centerTitleView = (TextView) findViewById(R.id.tv_center_title);
        centerTitleView.setVisibility(View.VISIBLE);
        // A marquee only scrolls while its view is single-line and selected, which is why the next
        // calls are needed.
        centerTitleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        centerTitleView.setSingleLine(true);
        centerTitleView.setSelected(true);
        centerTitleView.setFocusable(true);
        centerTitleView.setFocusableInTouchMode(true);
        // Shows the nickname when it is set, and otherwise the stored Name. Both default to empty.
        String nickname = prefs.getString("NickName", "");
        String cell = prefs.getString("Name", "");
        if (TextUtils.isEmpty(nickname)) {
            centerTitleView.setText(cell);
        } else {
            centerTitleView.setText(nickname);
        }
    }

    @SuppressLint("ValidFragment")
    public class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        /**
         * These initialisers use today's date, but the only constructor overwrites all three
         * values.
         */
        public final Calendar calendar = Calendar.getInstance();
        public int year = calendar.get(Calendar.YEAR);
        public int month = calendar.get(Calendar.MONTH);
        public int day = calendar.get(Calendar.DAY_OF_MONTH);

        /**
         * Takes the 1-based month written in the date text and stores it 0-based, as
         * DatePickerDialog expects: month 3 is stored as 2. It also creates the dialog the tap
         * handler shows, using the activity's context.
         */
        public DatePickerFragment(int year, int month, int day) {
            this.year = year;
            this.month = month - 1;
            this.day = day;
            datePickerDialog = new DatePickerDialog(context, this, this.year, this.month, this.day);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Called by Android when the fragment itself is shown; it builds the same kind of
            // dialog from the stored values.
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String strMonth;
            String strDay;
            // The picker reports a 0-based month, so adding one and zero-padding rebuilds the
            // yyyy-MM-dd text: month index 2 and day 5 become -03-05.
            month++;
            if (month < 10) {
                strMonth = "0" + month;
            } else {
                strMonth = "" + month;
            }
            if (day < 10) {
                strDay = "0" + day;
            } else {
                strDay = "" + day;
            }
            try {
                AppUtils utils = new AppUtils();
                // A future date only shows a toast and leaves the date text and chart unchanged.
                if (utils.isAfter(year + "-" + strMonth + "-" + strDay, AppUtils.today())) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                } else {
                    dateView.setText(year + "-" + strMonth + "-" + strDay);
                    // Unlike the step buttons, this checks for null before cancelling, then starts
                    // the fetch the same way.
                    if (fetchTask != null) {
                        fetchTask.cancel(true);
                    }
                    fetchTask = new FetchTemperatureTask();
                    fetchTask.executeOnExecutor(Executors.newCachedThreadPool(), dateView.getText().toString().trim());
                    loadingDialog.show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
