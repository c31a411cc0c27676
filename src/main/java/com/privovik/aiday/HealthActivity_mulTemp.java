/*
 * Shows one day of temperature readings for the device stored in shared preferences, as highest
 * and lowest summaries and a two-line chart. On creation it sets up the toolbar, then shows the
 * readings already held in HealthFragment.healthData, then wires the date controls. Later dates
 * are fetched by HealthDataTask. Its result goes through populateItems, which splits rows into
 * body, wrist and combined lists, then updateSummary, which fills the max/min views and chart
 * entries, and finally drawChartData. The list and entry fields are shared state rebuilt on every
 * call, and each date change cancels the running task before starting a new one.
 */
package com.privovik.aiday;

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

import androidx.appcompat.app.AppCompatActivity;

import core.foundation.network.ApiClient;
import core.foundation.common.AppUtils;
import core.foundation.common.AxisUnitFormatter;
import core.foundation.common.DateLabelFormatter;
import core.foundation.common.Logger;
import core.foundation.common.ResultCode;
import core.foundation.common.ValueUnitFormatter;

import com.github.mikephil.charting.charts.LineChart;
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
import com.privovik.aiday.ui.HealthFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 体温
 */

public class HealthActivity_mulTemp extends AppCompatActivity {

    /**
     * Last successful server response; set only in onPostExecute and read there for its
     * TemperatureItems.
     */
    ReturnHealthListModel healthResponse;
    //进入日期
    Date date;
    //选择日期
    TextView dateView;
    //上一天控件
    RelativeLayout beforeLayout;
    //下一天控件
    RelativeLayout afterLayout;
    //全局变量
    SharedPreferences prefs;
    /**
     * Set in initToolbar, which onCreate calls first, because the loading dialogs and every Toast
     * below use it.
     */
    Context context;
    /**
     * Assigned by the DatePickerFragment constructor and shown by the date click listener right
     * after that constructor runs.
     */
    Dialog datePickerDialog;
    /**
     * Shown whenever a request starts and dismissed in onPostExecute; initDateControls replaces
     * the instance made in initViews, so its dialog is the one used.
     */
    Dialog loadingDialog;
    /**
     * The request currently running; each date change cancels it and stores a new task here. It
     * stays null until the first change, so the first cancel in the previous/next listeners throws
     * and is swallowed.
     */
    HealthDataTask dataTask;
    /**
     * Holds the client of the last finished task, copied from the task on the UI thread before its
     * state code is read.
     */
    ApiClient apiClient;

    //toolbar
    TextView leftTitleView;
    ImageView backButton;
    TextView centerTitleView;
    private String logTag = "temp";

    //日期
    private RelativeLayout dateLayout;

    //腕温
    TextView Max_Date;
    TextView Max_Time;
    TextView Min_Date;
    TextView Min_Time;

    //体温
    TextView ArmTemp_Max;
    TextView ArmTemp_Max_Time;
    TextView ArmTemp_Min;
    TextView ArmTemp_Min_Time;

    //图表
    LineChart chart;
    /**
     * Formats point values drawn on both chart lines with a degree sign.
     */
    ValueFormatter tx = new ValueUnitFormatter("\u00B0");


    private GetHealthModel healthRequest;

    /**
     * Rows handed over by HealthFragment when the screen opens; shown before any request is made.
     */
    private List<HealthListModel> temperatureItems;

    /**
     * Built by populateItems in reverse order of its input: rows with a non-zero body reading,
     * rows with a non-zero wrist reading, and rows with either. Only the last list decides chart x
     * positions and labels.
     */
    List<HealthListModel> bodyTemp_resies;
    List<HealthListModel> wristTemp_resies;
    List<HealthListModel> allTemp_resies;


    /**
     * Chart points for body readings, x being the row's index in allTemp_resies.
     */
    List<Entry> bodyTempEntries;

    /**
     * Chart points for wrist readings, built in the second half of updateSummary.
     */
    List<Entry> rawTempEntries;

    /**
     * One label per row of allTemp_resies, in the same order, so label i names x position i.
     */
    List<String> timelables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_mul_temp);
        Logger.log(logTag, "HealthActivity_mulTemp onCreate>>>>>>");

        // Order matters: initToolbar sets context, which initViews needs for its loading dialog,
        // and initViews may already draw data before the date controls exist.
        initToolbar();
        initViews();
        initDateControls();
    }

    /**
     * Entry point for every data set, from the fragment or from a request. It rebuilds the three
     * filtered lists from scratch, so nothing from a previous date survives, and reconfigures the
     * chart before updateSummary fills it.
     */
    public void populateItems(List<HealthListModel> raw_res) {
        bodyTemp_resies = new ArrayList<>();
        wristTemp_resies = new ArrayList<>();
        allTemp_resies = new ArrayList<>();
        configureChart();

        if (raw_res.size() > 0) {
            // Walks raw_res from last to first, so all three lists hold rows reversed relative to
            // the input; a row with both readings lands in both single lists and once in
            // allTemp_resies. The comparisons with 0 unbox the readings, so a null reading throws.
            for (int i = raw_res.size() - 1; i >= 0; i--) {
                if (raw_res.get(i).BodyTemperature != 0) {
                    bodyTemp_resies.add(raw_res.get(i));
                }
                if (raw_res.get(i).WristTemperature != 0) {
                    wristTemp_resies.add(raw_res.get(i));
                }
                if (raw_res.get(i).BodyTemperature != 0 || raw_res.get(i).WristTemperature != 0) {
                    allTemp_resies.add(raw_res.get(i));
                }
            }
            // Both branches call updateSummary, so an empty input still resets the summaries to
            // zero and redraws the chart with empty lines.
            updateSummary(bodyTemp_resies, wristTemp_resies);
        } else {
            updateSummary(bodyTemp_resies, wristTemp_resies);
        }
    }


    /**
     * Builds two line sets from the entry lists made by updateSummary, so it must run after it.
     * set1 plots rawTempEntries, the wrist values, in temp_color with an orange point colour; set2
     * plots bodyTempEntries, the body values, in armtemp_color. Both share the styling and the
     * degree formatter.
     */
    private void drawChartData() {

        //体温
        LineDataSet set1 = new LineDataSet(rawTempEntries, "体温");
        //小圆点的大小
        set1.setCircleSize(3f);
        //定义线的颜色
        set1.setColor(getResources().getColor(R.color.temp_color));
        //定义圆点的颜色
        set1.setCircleColor(Color.parseColor("#ff9a36"));
        set1.setDrawCircleHole(false); //点里面实心还是空心
        set1.setLineWidth(1f); //折线粗细
        set1.setCircleRadius(3f); //圆点的大小
        set1.enableDashedHighlightLine(10f, 5f, 0f);//设置高亮指示线的虚线样式：线段长度、间隔和相位
        set1.setHighlightLineWidth(1f);//定义高亮线宽

        set1.setHighlightEnabled(true);//启用点击高亮线
        set1.setHighLightColor(Color.parseColor("#ff9a36"));//设置点击高亮线的颜色
        set1.setValueTextSize(9f);//设置显示值的文字大小
        set1.setDrawFilled(false);
        set1.setValueFormatter(tx);//格式化显示数据


        //腕温
        LineDataSet set2 = new LineDataSet(bodyTempEntries, "腕温");
        //小圆点的大小
        set2.setCircleSize(3f);
        //定义线的颜色
        set2.setColor(getResources().getColor(R.color.armtemp_color));
        //定义圆点的颜色
        set2.setCircleColor(getResources().getColor(R.color.armtemp_color));
        set2.setDrawCircleHole(false); //点里面实心还是空心
        set2.setLineWidth(1f); //折线粗细
        set2.setCircleRadius(3f); //圆点的大小
        set2.enableDashedHighlightLine(10f, 5f, 0f);//设置高亮指示线的虚线样式：线段长度、间隔和相位
        set2.setHighlightLineWidth(1f);//定义高亮线宽

        set2.setHighlightEnabled(true);//启用点击高亮线
        set2.setHighLightColor(getResources().getColor(R.color.armtemp_color));//设置点击高亮线的颜色
        set2.setValueTextSize(9f);//设置显示值的文字大小
        set2.setDrawFilled(false);
        set2.setValueFormatter(tx);//格式化显示数据

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets
        dataSets.add(set2);

        // create a data object with the datasets
        LineData data = new LineData(dataSets);

        // set data
        chart.zoom(0, 0, 0, 0);
        // The zoom by 0 above lets MPAndroidChart clamp the scale back to its minimum, so the next
        // zoom starts from the unzoomed view instead of stacking on the last date's zoom. The x
        // scale then becomes labels/6, aiming at about six points on screen: 18 labels give scale
        // 3, while fewer than 6 give a value under 1 that is clamped back to 1.
        float sacleX = timelables.size();
        float scale = sacleX / 6.0f;
        chart.zoom(scale, 0, 0, 0);
        // X labels come from timelables, which holds every row with either reading, so both lines
        // share one x index per row and index i is labelled with that row's time.
        chart.getXAxis().setValueFormatter(new DateLabelFormatter(timelables));
        chart.setData(data);

        chart.invalidate();
    }

    /**
     * Must run after initToolbar because the loading dialog and Toasts use context. The date text
     * is the single record of the chosen date: every listener reads and writes it in yyyy-MM-dd
     * form and passes it to the task.
     */
    public void initDateControls() {
        //初始化loadingDialog
        loadingDialog = new AppUtils().createLoadingDialog(context, getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        Logger.log(logTag, "initBottonMenu>>>>>>");

        //日期
        dateLayout = findViewById(R.id.Date_RelativeLayout);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The screen always opens with today's date in the date text.
        date = new Date(System.currentTimeMillis());
        dateView = findViewById(R.id.Date_TextView);
        dateView.setText(sdf.format(date));

        //日期点击监听器
        dateLayout.setOnClickListener(new View.OnClickListener() {
            // Parses year, month and day back out of the date text, so that text must keep its
            // yyyy-MM-dd form. The constructor builds datePickerDialog as a side effect, so the
            // fragment itself is never shown, only that dialog.
            @Override
            public void onClick(View v) {
                //year,month,day是int
                DatePickerFragment datePickerFragment =
                        new DatePickerFragment(Integer.valueOf(dateView.getText().toString().split("-")[0]),
                                Integer.valueOf(dateView.getText().toString().split("-")[1]),
                                Integer.valueOf(dateView.getText().toString().split("-")[2]));
                //显示日期选择对话框
                datePickerDialog.show();
            }
        });


        //前一天点击监听器
        beforeLayout = findViewById(R.id.Before_RelativeLayout);
        beforeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date text changes before the request starts, and the task reads the new text
                // as its only parameter.
                dateView.setText(AppUtils.previousDay(dateView.getText().toString().trim()));

                try {
                    // A cancelled AsyncTask skips onPostExecute, so a late result for the old date
                    // cannot overwrite the new one; the first call finds dataTask null and the
                    // exception is ignored.
                    dataTask.cancel(true);
                } catch (Exception e) {

                }
                dataTask = new HealthDataTask();
                // Each request runs on a fresh cached thread pool, so it does not queue behind an
                // earlier task on a shared executor.
                dataTask.executeOnExecutor(Executors.newCachedThreadPool(), dateView.getText().toString().trim());
                loadingDialog.show();
            }
        });
        //后一天点击监听器
        afterLayout = findViewById(R.id.After_RelativeLayout);
        afterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Moving forward is refused with a Toast when the next day would be after
                    // today, leaving the date text unchanged. Any exception from the date helpers
                    // is printed and the click does nothing more.
                    String chooseDay = AppUtils.nextDay(dateView.getText().toString().trim());//后一天的日期
                    if (new AppUtils().isAfter(chooseDay, AppUtils.today())) {
                        Toast.makeText(context, getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                    } else {

                        // nextDay is computed again from the same text, giving the same value as
                        // chooseDay.
                        dateView.setText(AppUtils.nextDay(dateView.getText().toString().trim()));
                        try {
                            dataTask.cancel(true);
                        } catch (Exception e) {

                        }
                        dataTask = new HealthDataTask();
                        dataTask.executeOnExecutor(Executors.newCachedThreadPool(), dateView.getText().toString().trim());
                        loadingDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Called from populateItems before every redraw, so the chart settings are reapplied for each
     * data set.
     */
    public void configureChart() {
        chart = findViewById(R.id.ChartViewLinearLayout);
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);//不绘制网格背景
        // Masking with 0xFFFFFF clears the alpha byte, leaving a fully transparent white; the grid
        // background is not drawn anyway.
        chart.setGridBackgroundColor(Color.WHITE & 0xFFFFFF);
        chart.setTouchEnabled(true); // 设置是否可以触摸
        chart.setDragEnabled(true);// 是否可以拖拽
        chart.setScaleEnabled(true);// 是否可以缩放
        chart.setDoubleTapToZoomEnabled(false);//设置双击禁用放大
        chart.setPinchZoom(true);  //x轴和y轴同时缩放
        chart.getXAxis().setAvoidFirstLastClipping(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);//去除网格线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);//绘制标签  指x轴上的对应数字
        xAxis.setGranularity(1f);//设置x轴点与点之间的距离


        //不显示右侧y轴
        chart.getAxisRight().setEnabled(false);

        //左侧y轴
        YAxis leftYAxis = chart.getAxisLeft(); //获取左侧y轴
        // The y axis is fixed to 10–45 degrees, so readings outside that range fall off the chart;
        // 7 labels are requested without forcing an exact count.
        leftYAxis.setDrawGridLines(false);
        leftYAxis.setTextColor(Color.BLACK);
        //设置y轴上下的范围
        leftYAxis.setAxisMinimum(10);
        leftYAxis.setAxisMaximum(45);

        leftYAxis.setSpaceTop(5);
        leftYAxis.setValueFormatter(axisFormatter);
        leftYAxis.setLabelCount(7, false);

        //设置其中一条警戒线
        LimitLine upper_limit = new LimitLine(38.5f);
        // A dashed red line marks 38.5 degrees, labelled at its top left.
        upper_limit.setLineWidth(1f);
        upper_limit.setLineColor(Color.RED);
        upper_limit.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        upper_limit.setLabel("38.5°");
        upper_limit.enableDashedLine(10f, 10f, 0);//绘制虚线显示
        leftYAxis.addLimitLine(upper_limit);

        //不显示图例
        Legend mLegend = chart.getLegend();
        // The legend is hidden, so the line labels set in drawChartData are not shown; the lines
        // differ only by colour.
        mLegend.setEnabled(false);

    }


    /**
     * Sets context and prefs, which every later step relies on, so onCreate calls it first.
     */
    public void initToolbar() {
        Logger.log(logTag, "initTool>>>>>>");
        context = HealthActivity_mulTemp.this;
        //初始化全局变量
        prefs = getSharedPreferences("globalvariable", MODE_PRIVATE);

        //1.返回按钮、导航标题
        backButton = findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        //返回键监听器
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HealthActivity_mulTemp.this.finish();
            }
        });

        leftTitleView = findViewById(R.id.main_title_textview_left);
        leftTitleView.setVisibility(View.VISIBLE);
        leftTitleView.setText(context.getResources().getString(R.string.Health_temp_title));

        //2.中间标题
        centerTitleView = findViewById(R.id.tv_center_title);
        centerTitleView.setVisibility(View.VISIBLE);
        // The centre title shows the stored nickname, falling back to the stored name when the
        // nickname is missing or empty.
        String nickName = prefs.getString("NickName", "");
        String name = prefs.getString("Name", "");
        if (TextUtils.isEmpty(nickName)) {
            centerTitleView.setText(name);
        } else {
            centerTitleView.setText(nickName);
        }


    }

    /**
     * Binds the summary views before any data is shown, since populateItems writes into them at
     * once.
     */
    private void initViews() {
        Logger.log(logTag, "initView>>>>>>");

        //初始化loadingDialog
        loadingDialog = new AppUtils().createLoadingDialog(context, getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        //最大值、最小值显示控件
        Max_Date = findViewById(R.id.heart_rate_Max_date);
        Max_Time = findViewById(R.id.heart_rate_Max_time);
        Min_Date = findViewById(R.id.heart_rate_Min_date);
        Min_Time = findViewById(R.id.heart_rate_Min_time);

        // These ArmTemp views receive body temperature values, while the Max/Min views above
        // receive wrist values, as set in updateSummary.
        ArmTemp_Max = findViewById(R.id.tvArmtemp_max);
        ArmTemp_Max_Time = findViewById(R.id.armTemp_Max_time);
        ArmTemp_Min = findViewById(R.id.tvArmtemp_min);
        ArmTemp_Min_Time = findViewById(R.id.armTemp_Min_time);

        // Reads the shared data held by HealthFragment; a null list throws here. An empty list
        // leaves the chart unconfigured and the summaries as laid out.
        temperatureItems = HealthFragment.healthData.TemperatureItems;

        if (temperatureItems.size() > 0) {
            //显示数据
            populateItems(temperatureItems);
        }

    }

    /**
     * Formats y-axis labels with a degree sign; assigned at construction, so it is ready before
     * configureChart uses it.
     */
    AxisUnitFormatter axisFormatter = new AxisUnitFormatter("°");


    /**
     * Fills the summary views and chart entries from the filtered lists, then draws. It reads
     * allTemp_resies directly, so populateItems must have rebuilt it first; the same row objects
     * sit in both lists, so indexOf finds each row.
     */
    private void updateSummary(List<HealthListModel> bodysList, List<HealthListModel> wristsList) {

        // Start values a normal reading beats on its first pass: -1 for the maximum and 500000 for
        // the minimum; positions default to 0.
        double bodyTmp = -1;
        int maxBodyTempPosition = 0;
        double bodyTempMin = 500000;
        int minBtyTempPosition = 0;

        bodyTempEntries = new ArrayList<>();
        timelables = new ArrayList<>();
        for (HealthListModel row : allTemp_resies) {
            // Takes characters 10 to 15 of the local time string; a string shorter than 16
            // characters throws.
            timelables.add(new AppUtils().toLocalTime(row.LastUpdate).substring(10, 16));
        }
        for (int i = 0; i < bodysList.size(); i++) {

            HealthListModel entity = bodysList.get(i);

            float bodyTempValue = entity.BodyTemperature.floatValue();
            // x is the row's position among rows with either reading, so body and wrist points
            // from the same row share an x value and label.
            bodyTempEntries.add(new Entry((float) allTemp_resies.indexOf(entity), bodyTempValue));

            Logger.log(logTag, "x:" + (i * 10d) + ",y:" + bodyTempValue);

            String shortTime = new AppUtils().toLocalTime(entity.LastUpdate).substring(10, 16);


            double v = bodysList.get(i).BodyTemperature;
            double minV = bodysList.get(i).BodyTemperature;
            // Strict comparisons keep the earliest position on ties: readings 36.5, 37.0, 37.0
            // give max 37.0 at position 1 and min 36.5 at position 0.
            if (v > bodyTmp) {
                bodyTmp = v;
                maxBodyTempPosition = i;
            }
            if (minV < bodyTempMin) {
                bodyTempMin = minV;
                minBtyTempPosition = i;
            }
            Logger.log(logTag, "max:" + bodyTmp + ",maxPosition:" + maxBodyTempPosition + ",min:" + bodyTempMin + ",minPosition:" + minBtyTempPosition);

        }
        Logger.log(logTag, bodyTmp + "  " + bodyTempMin);
        String maxTempTime;
        String minTempTime;
        // With no body readings the start values are replaced by 0, so the views show 0.0℃ and
        // 00:00.
        if (bodysList.isEmpty()) {
            maxTempTime = "00:00";
            minTempTime = "00:00";
            bodyTempMin = 0;
            bodyTmp = 0;
        } else {
            maxTempTime = new AppUtils().toLocalTime(bodysList.get(maxBodyTempPosition).LastUpdate).substring(10, 16);
            minTempTime = new AppUtils().toLocalTime(bodysList.get(minBtyTempPosition).LastUpdate).substring(10, 16);
        }

        ArmTemp_Max.setText(bodyTmp + "℃");
        ArmTemp_Max_Time.setText(maxTempTime);
        ArmTemp_Min.setText(bodyTempMin + "℃");
        ArmTemp_Min_Time.setText(minTempTime);

        double rawTmp = -1;
        int maxRawTempPosition = 0;
        double rawTempMin = 500000;
        int minRawTempPosition = 0;
        // The wrist half repeats the body logic with its own start values and entries.
        rawTempEntries = new ArrayList<>();
        for (int i = 0; i < wristsList.size(); i++) {

            HealthListModel entity = wristsList.get(i);

            float armTempValue = entity.WristTemperature.floatValue();

            rawTempEntries.add(new Entry((float) allTemp_resies.indexOf(entity), armTempValue));
            Logger.log(logTag, "x:" + (i * 10d) + ",y:" + armTempValue);

            String shortTime = new AppUtils().toLocalTime(entity.LastUpdate).substring(10, 16);
            double v = wristsList.get(i).WristTemperature;
            double minV = wristsList.get(i).WristTemperature;
            if (v > rawTmp) {
                rawTmp = v;
                maxRawTempPosition = i;
            }
            if (minV < rawTempMin) {
                rawTempMin = minV;
                minRawTempPosition = i;
            }
            Logger.log(logTag, "max:" + bodyTmp + ",maxPosition:" + maxBodyTempPosition + ",min:" + bodyTempMin + ",minPosition:" + minBtyTempPosition);

        }
        Logger.log(logTag, bodyTmp + "  " + bodyTempMin);

        String maxRawTempTime;
        String minRawTempTime;
        if (wristsList.isEmpty()) {
            maxRawTempTime = "00:00";
            minRawTempTime = "00:00";
            rawTempMin = 0;
            rawTmp = 0;
        } else {
            // Reads the field wristTemp_resies rather than the parameter; populateItems passes
            // that same list, so the positions found above match.
            maxRawTempTime = new AppUtils().toLocalTime(wristTemp_resies.get(maxRawTempPosition).LastUpdate).substring(10, 16);
            minRawTempTime = new AppUtils().toLocalTime(wristTemp_resies.get(minRawTempPosition).LastUpdate).substring(10, 16);
        }
        Max_Date.setText(rawTmp + "℃");
        Max_Time.setText(maxRawTempTime);
        Min_Date.setText(rawTempMin + "℃");
        Min_Time.setText(minRawTempTime);
        // Drawing comes last because it needs both entry lists and timelables built above.
        drawChartData();
    }


    /**
     * Fetches one day of readings off the UI thread and hands them to populateItems on completion.
     * The parameter is the date text in yyyy-MM-dd form.
     */
    private class HealthDataTask extends AsyncTask<String, Integer, String> {
        private ApiClient taskClient;

        @Override
        protected String doInBackground(String... params) {
            //组装请求参数
            GetHealthModel healthRequest = new GetHealthModel();
            // The range covers the whole chosen day, from 00:00:00 to 23:59:59, converted by
            // toServerTime.
            healthRequest.StartTime = new AppUtils().toServerTime(params[0] + " " + "00:00:00");
            healthRequest.EndTime = new AppUtils().toServerTime(params[0] + " " + "23:59:59");
            // Device id and token come from the shared preferences loaded in initToolbar; a
            // missing device id is sent as -1.
            healthRequest.DeviceId = prefs.getInt("DeviceID", -1);
            healthRequest.Token = prefs.getString("Access_Token", "");
            Logger.log(logTag, "StartTime:" + healthRequest.StartTime + ",EndTime:" + healthRequest.EndTime);
            taskClient = new ApiClient();
            Logger.log(logTag, "getHealthModel:" + healthRequest.toString());
            // The returned string is only checked for the NetworkError marker; parsed data and
            // state code are read from the client afterwards.
            return taskClient.requestHealthList(healthRequest);
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread and is skipped for cancelled tasks, so only the latest date
            // change reaches it.
            apiClient = taskClient;
            if (!s.equals("NetworkError")) {
                //请求成功,解析内容
                if (apiClient.getStateCode() == ResultCode.SUCCESS) {
                    //返回结果
                    healthResponse = apiClient.getHealthListResult();
                    List<HealthListModel> items = healthResponse.TemperatureItems;
                    if (items.size() > 0) {
                        //显示数据
                        populateItems(items);
                    } else {
                        // An empty list is still passed on so the previous date's chart and
                        // summaries are cleared, then a no-data Toast follows.
                        ArrayList<HealthListModel> temp = new ArrayList<HealthListModel>();
                        populateItems(temp);
                        Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                    }
                } else if (apiClient.getStateCode() == ResultCode.STATE_2001) {
                    //无数据
                    Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                } else if (apiClient.getStateCode() == ResultCode.STATE_1100) {
                    // For this code and for 2001 only a Toast appears and the chart keeps the
                    // previous date's data; any other state code shows nothing.
                    Toast.makeText(context, context.getString(R.string.app_State_1100), Toast.LENGTH_SHORT).show();
                }
            } else {
                //网络请求失败
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Dismissed on every completed outcome, including errors.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Takes the month 1-based from the date text and stores it 0-based as Calendar expects: month
     * 3 becomes 2. The Calendar fields hold today's values only until the constructor overwrites
     * them.
     */
    @SuppressLint("ValidFragment")
    class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        final Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);

        public DatePickerFragment(int y, int m, int d) {
            this.yy = y;
            this.mm = m - 1;
            this.dd = d;
            // Publishes the dialog to the activity field with this fragment as listener, so
            // onDateSet runs when the user confirms.
            datePickerDialog = new DatePickerDialog(context, this, yy, mm, dd);
        }

        /**
         * Used only if the fragment is shown through a FragmentManager; the click listener shows
         * datePickerDialog directly instead.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the date passed to the constructor as the default date in the picker
            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            try {
                String mon;
                String dy;
                // The picker's month is 0-based; adding 1 and padding to two digits matches the
                // yyyy-MM-dd text: month 2 and day 7 give 03 and 07.
                if(month+1<10){
                    mon="0"+(month+1);
                }else {
                    mon=""+(month+1);
                }
                if(day<10){
                    dy="0"+day;
                }else {
                    dy=""+day;
                }
                // A chosen date after today is refused with a Toast and the date text is kept.
                if (new AppUtils().isAfter(year+"-"+mon+"-"+dy, AppUtils.today())) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                } else {

                    dateView.setText(year + "-" + mon + "-" + dy);
                    // Unlike the previous/next listeners, this checks for null before cancelling
                    // the running task.
                    if (dataTask != null) {
                        dataTask.cancel(true);
                    }
                    dataTask = new HealthDataTask();
                    dataTask.executeOnExecutor(Executors.newCachedThreadPool(), dateView.getText().toString().trim());
                    loadingDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
