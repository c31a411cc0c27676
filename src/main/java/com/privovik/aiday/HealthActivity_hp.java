/*
 * Shows one day's blood pressure readings as Shrink and Diastolic values: the highest and lowest
 * of each, an advice text chosen from their averages, and a two-line chart with one point per
 * reading. onCreate sets up the title bar and the date bar, then draws the list already held in
 * HealthFragment.healthListResult. Each date change (previous day, next day or the picker) cancels
 * the pending HealthDataTask and starts a new one for that yyyy-MM-dd day. Its result comes back
 * on the UI thread to populateItems, which reverses the list and hands it to updateSummary;
 * updateSummary fills the text views, rebuilds the axis lists, then configures and draws the
 * chart. Every request takes its day from the text in Date_TextView.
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

import lib.debug.log.DebugLog;
import lib.app.net.ApiClient;
import lib.app.util.AppUtils;
import lib.app.util.DateLabelFormatter;
import lib.app.util.Logger;
import lib.app.util.ResultCode;
import lib.app.util.StringValueFormatter;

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
import com.privovik.aiday.ui.HealthFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 功能 : Health検索を処理する
 */
public class HealthActivity_hp extends AppCompatActivity {
    /**
     * 当前主能tag名
     */
    public String logTag = "BloodPressNewFragment";
    /**
     * 点击返回按钮变量
     */
    public ImageView back;

    /**
     * フォンソースファイルアクセスの奴を使用する 　ApplicationAccessプログラムでこのファイル及びファイルに書き込み作業を行い、データを読み込んで、
     * レベルはapplicationレベルで、あらゆるアクティヴィティを包括します。
     */
    public SharedPreferences prefs;
    /**
     * プログラム中で使用されるContext,Contextのサポート機能,現在のクラスの実体を取得する
     */
    public Context appContext;

    /*ロースゴロ,クルクル调用表示*/
    public Dialog loadingDialog;

    /**
     * Latest successful fetch result, set only on ResultCode.SUCCESS, so a failed request leaves
     * the previous result here.
     */
    public ReturnHealthListModel healthListResult;

    /**
     * The fetch in flight, kept so the next date change can cancel it before starting another;
     * null until the first date change.
     */
    public HealthDataTask mAuthTask = null;
    public TextView center_title;
    public TextView left_title;

    /**
     * 显示日期的view
     */
    public TextView Date_TextView;
    /**
     * 选择日期的dialog
     */
    public Dialog datePickerDialog;
    /**
     * 日期layout
     */
    public RelativeLayout Date_RelativeLayout;
    /**
     * Before_RelativeLayout moves back one day; After_RelativeLayout moves forward one day but
     * never past today.
     */
    public RelativeLayout Before_RelativeLayout;
    public RelativeLayout After_RelativeLayout;
    /**
     * 日期变量
     */
    public Date selectDate;
    /**
     * Request model of the last finished fetch, copied from the task in onPostExecute.
     */
    public GetHealthModel getHealthModel;

    /* Medidas maximas y minimas */
    /**
     * 显示血压收缩最高值view
     */
    public TextView tv_hp_hight_shrink;
    /**
     * 血压收缩最低值view
     */
    public TextView tv_hp_low_shrink;
    /**
     * 血压舒张最高值view
     */
    public TextView tv_hp_high_diastolic;
    /**
     * 血压舒张最低值view
     */
    public TextView tv_hp_low_diastolic;
    /**
     * 健康提示信息view
     */
    public TextView tv_hp_jianyi;

    /**
     * 连接网络
     */
    public ApiClient apiClient;

    /**
     * Initial list, read from HealthFragment in bindViews.
     */
    public List<HealthListModel> healthList;
    /**
     * Reversed copy of the list on display; drawChart reads its size to set the zoom.
     */
    public List<HealthListModel> records;

    /**
     * Linechart
     */
    public LineChart mLineChart;
    /**
     * Label for each x index, built in the same order as the entries, so label i belongs to point
     * i.
     */
    public List<String> xAxis_list;
    /**
     * Chart points, rebuilt by updateSummary on each refresh, with x set to the reading's index in
     * records.
     */
    public List<Entry> yAxis_shrink;
    public List<Entry> yAxis_diastolic;
    /**
     * Point-label formatter, applied to the Shrink data set in drawChart.
     */
    public ValueFormatter valueFormatter = new StringValueFormatter("");

    /**
     * initViews must run first because it sets appContext and prefs, which initViewsEvent needs to
     * build loadingDialog; bindViews then finds the summary views before populateItems writes into
     * them and into the chart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_hp);
        initViews();
        initViewsEvent();
        bindViews();
    }

    /**
     * 用类型 List<HealthListModel>的items倒序后去更新UI
     *
     * @param items
     */
    public void populateItems(List<HealthListModel> items) {

        // A fresh list on each call, so records never mixes readings from two days.
        records = new ArrayList<HealthListModel>(); // 对当前list赋新值

        if (items.size() > 0) {

            // Walks from last to first, so [A, B, C] becomes [C, B, A] and the chart and labels
            // show the readings in the reverse of the server order.
            for (int i = items.size() - 1; i >= 0; i--) {
                records.add(items.get(i));
            }

            updateSummary(records);

        } else {

            // An empty list still goes through updateSummary, so the numbers reset to 0, the
            // advice is cleared and the chart is redrawn without points.
            updateSummary(records);
        }
    }

    public void initViewsEvent() {
        /** 画面を初期化します */
        AppUtils oAppUtils = new AppUtils();
        // Built with appContext, so initViews must already have run; being cancellable, the user
        // can close it while a fetch is running.
        loadingDialog = oAppUtils.createLoadingDialog(appContext, appContext.getResources()
                .getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);

        Date_RelativeLayout = (RelativeLayout) findViewById(R.id.Date_RelativeLayout);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Starts on the current day, written as yyyy-MM-dd, the layout that every handler below
        // splits or passes to AppUtils.
        selectDate = new Date(System.currentTimeMillis());
        Date_TextView = (TextView) findViewById(R.id.Date_TextView);
        Date_TextView.setText(formatter.format(selectDate));

        // 期间选择对话框
        Date_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splits the shown yyyy-MM-dd text into year, month and day. The constructor turns
                // the 1-based month into Calendar's 0-based one and assigns datePickerDialog,
                // which is why show() comes after it.
                DatePickerFragment newFragment = new DatePickerFragment(
                        Integer.valueOf(Date_TextView.getText().toString()
                                .split("-")[0]), Integer.valueOf(Date_TextView
                        .getText().toString().split("-")[1]), Integer
                        .valueOf(Date_TextView.getText().toString().split("-")[2]));
                datePickerDialog.show();
            }
        });
        // 底部日期按钮事件
        Before_RelativeLayout = (RelativeLayout) findViewById(R.id.Before_RelativeLayout);
        Before_RelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves back with no lower bound, then fetches that day.
                Date_TextView.setText(AppUtils.getPreviousDay(Date_TextView.getText()
                        .toString().trim()));
                // On the first tap mAuthTask is still null, so cancel throws and the empty catch
                // lets the new task start anyway. A task cancelled this way skips onPostExecute,
                // so its reply cannot overwrite the newer day.
                try {
                    mAuthTask.cancel(true);
                } catch (Exception e) {
                }
                mAuthTask = new HealthDataTask();
                // A new cached thread pool runs the request at once instead of queuing it behind
                // other AsyncTasks on the default serial executor.
                mAuthTask
                        .executeOnExecutor(Executors.newCachedThreadPool(),
                                Date_TextView.getText().toString().trim());
                // Shown after the task starts; onPostExecute dismisses it whatever the outcome.
                loadingDialog.show();
            }

        });
        After_RelativeLayout = (RelativeLayout) findViewById(R.id.After_RelativeLayout);
        After_RelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    AppUtils oAppUtils = new AppUtils();
                    // Compares the day after the shown one with today; if it would be later, the
                    // date stays and only a toast appears, so the view never moves past today.
                    if (oAppUtils.isAfterDate(AppUtils.getNextDay(Date_TextView
                            .getText().toString().trim()), AppUtils.getToday())) {
                        Toast.makeText(appContext,
                                getResources().getString(R.string.app_max_today),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Date_TextView.setText(AppUtils.getNextDay(Date_TextView
                                .getText().toString().trim()));
                        try {
                            mAuthTask.cancel(true);
                        } catch (Exception e) {
                        }
                        mAuthTask = new HealthDataTask();
                        mAuthTask
                                .executeOnExecutor(Executors.newCachedThreadPool(),
                                        Date_TextView.getText().toString()
                                                .trim());
                        loadingDialog.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });
    }

    /**
     * 初始化图表属性
     */
    public void configureChartAppearance() {
        // Called from updateSummary on every refresh, so the x-axis formatter is given the
        // xAxis_list that was just rebuilt there.
        mLineChart = (LineChart) findViewById(R.id.id_hp_LineChart);
        mLineChart.getDescription().setEnabled(false);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setGridBackgroundColor(0xFFFFFF);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        // Double-tap zoom is off while pinch, drag and scale stay on, so zooming happens only by
        // pinching.
        mLineChart.setDoubleTapToZoomEnabled(false);
        mLineChart.setPinchZoom(true);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);

        // Granularity 1 puts labels only at whole x values, matching the integer entry indices
        // that look up xAxis_list.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new DateLabelFormatter(xAxis_list));

        YAxis rightYAxis = mLineChart.getAxisRight();
        rightYAxis.setEnabled(false);

        YAxis leftAxis = mLineChart.getAxisLeft();
        // The left axis is kept without labels or grid only to scale the lines; setSpaceTop(30f)
        // leaves 30 percent headroom above the top value so point labels near the top still fit.
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setSpaceTop(30f);

        Legend legend = mLineChart.getLegend();
        // Both data sets have empty labels, so the legend is hidden.
        legend.setEnabled(false);
    }

    /**
     * 初始化view变量
     */
    public void initViews() {
        appContext = this;
        // Mode 0 is Context.MODE_PRIVATE; the same "globalvariable" file supplies DeviceID and
        // Access_Token to HealthDataTask.
        prefs = getSharedPreferences("globalvariable", 0);
        back = (ImageView) this.findViewById(R.id.main_title_button_left);
        back.setImageResource(R.drawable.app_back);
        back.setVisibility(View.VISIBLE);
        // 点击返回按钮触发事件
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        left_title = (TextView) findViewById(R.id.main_title_textview_left);
        left_title.setVisibility(View.VISIBLE);
        left_title.setText(appContext.getResources().getString(R.string.Health_BloodPressure));
        center_title = (TextView) findViewById(R.id.tv_center_title);
        center_title.setVisibility(View.VISIBLE);

        //取得数据
        String nickName = prefs.getString("NickName", "");
        String UserName = prefs.getString("Name", "");
        // The nickname wins when it is non-empty; otherwise the Name value is shown, which may
        // itself be empty.
        if (TextUtils.isEmpty(nickName)) {
            center_title.setText(UserName);
        } else {
            center_title.setText(nickName);
        }
    }

    public final void bindViews() {
        tv_hp_hight_shrink = (TextView) findViewById(R.id.id_hp_hight_shrink);
        tv_hp_low_shrink = (TextView) findViewById(R.id.id_hp_low_shrink);
        tv_hp_high_diastolic = (TextView) findViewById(R.id.id_hp_high_diastolic);
        tv_hp_low_diastolic = (TextView) findViewById(R.id.id_hp_low_diastolic);
        tv_hp_jianyi = (TextView) findViewById(R.id.tv_hp_jianyi);

        healthList = new ArrayList<HealthListModel>();
        // Reads the static result that HealthFragment holds, so it must be set before this
        // activity opens; the first view shows that data, and no fetch runs for the day in
        // Date_TextView until the date changes.
        healthList = HealthFragment.healthListResult.BloodPressureItems;
        populateItems(healthList);
    }

    public final void updateSummary(List<HealthListModel> alerts) {
        // Running sums, later divided into averages.
        float tempShrink = 0;
        float tempDiastolic = 0;
        // Sentinels below and above any expected reading, so the first reading replaces them; with
        // an empty list they are never shown because the else branch writes 0.
        float highShrink = -1;
        float lowShrink = 500000;
        float highDiastolic = -1;
        float lowDiastolic = 500000;
        //收缩
        yAxis_shrink = new ArrayList<Entry>();
        //舒张
        yAxis_diastolic = new ArrayList<Entry>();
        //日期 X轴
        xAxis_list = new ArrayList<>();

        for (int i = 0; i < alerts.size(); i++) {
            HealthListModel model = alerts.get(i);
            tempShrink = tempShrink + model.Shrink;
            tempDiastolic = tempDiastolic + model.Diastolic;
            // x is the position i, not a time, so points are evenly spaced whatever the gap
            // between readings; the time appears only as the label at that index.
            yAxis_shrink.add(new Entry(i, model.Shrink));
            yAxis_diastolic.add(new Entry(i, model.Diastolic));

            String updateTime = new AppUtils().toZoneTime(model.LastUpdate);
            // Keeps characters 10 to 15 of the zone time text as the label; toZoneTime must return
            // at least 16 characters or substring throws.
            updateTime = updateTime.substring(10, 16);
            Logger.debug(logTag, i + ",Shrink=" + model.Shrink + ",Diastolic=" + model.Diastolic + ",zoneTime:" + updateTime);
            xAxis_list.add(updateTime);

            //查出最高值、最低值
            if (model.Shrink > highShrink) {
                highShrink = model.Shrink;
            }
            if (model.Shrink < lowShrink) {
                lowShrink = model.Shrink;
            }
            if (model.Diastolic > highDiastolic) {
                highDiastolic = model.Diastolic;
            }
            if (model.Diastolic < lowDiastolic) {
                lowDiastolic = model.Diastolic;
            }
        }
        if (alerts.size() > 0) {
            // Mean over all readings, e.g. Shrink values 120 and 131 give 125.5; each entry list
            // holds one item per reading, so dividing by its size equals dividing by
            // alerts.size().
            tempShrink = tempShrink / yAxis_shrink.size();
            tempDiastolic = tempDiastolic / yAxis_diastolic.size();
            DebugLog.print("tempShrink>>>" + tempShrink);
            DebugLog.print("tempDiastolic>>>" + tempDiastolic);
            // The cast truncates, so 119.8 shows as 119.
            tv_hp_hight_shrink.setText(String.valueOf((int) highShrink));
            tv_hp_low_shrink.setText(String.valueOf((int) lowShrink));
            tv_hp_high_diastolic.setText(String.valueOf((int) highDiastolic));
            tv_hp_low_diastolic.setText(String.valueOf((int) lowDiastolic));
        } else {
            tv_hp_hight_shrink.setText(String.valueOf(0));
            tv_hp_low_shrink.setText(String.valueOf(0));
            tv_hp_high_diastolic.setText(String.valueOf(0));
            tv_hp_low_diastolic.setText(String.valueOf(0));
            tv_hp_jianyi.setText("");
        }

        // The three checks run in order, and a later match replaces the text set by an earlier
        // one. For example, an average shrink of 85 with diastolic 95 first gets the low text,
        // then the high text. Averages of exactly 90/60 or 150/90 count as normal. With an empty
        // list no advice text is shown.
        if (alerts.size() > 0 && (tempShrink < 90 || tempDiastolic < 60)) { //偏低
            tv_hp_jianyi.setText(getText(R.string.health_hp_jianyi_poor));
        }
        if ((tempDiastolic >= 60 && tempDiastolic <= 90) && (tempShrink <= 150 && tempShrink >= 90)) {  //正常
            tv_hp_jianyi.setText(getText(R.string.health_hp_jianyi_good));
        }
        if (tempShrink > 150 || tempDiastolic > 90) { //偏高
            tv_hp_jianyi.setText(getText(R.string.health_hp_jianyi_high));
        }
        //图表数据赋值
        configureChartAppearance();
        drawChart();
    }

    /**
     * 绘制图表
     */
    public final void drawChart() {
        // The Shrink set is the only one given valueFormatter, so Diastolic points use the chart's
        // default value labels.
        LineDataSet set_shrink = new LineDataSet(yAxis_shrink, "");
        set_shrink.setCircleSize(3f);
        set_shrink.setValueFormatter(valueFormatter);
        set_shrink.setColor(Color.parseColor("#ff9a36"));
        set_shrink.setCircleColor(Color.parseColor("#ff9a36"));
        set_shrink.setDrawCircleHole(false);
        set_shrink.setLineWidth(1f);
        set_shrink.setCircleRadius(3f);
        // Dashed highlight line with dash length 10, gap 5 and phase 0.
        set_shrink.enableDashedHighlightLine(10f, 5f, 0f);
        set_shrink.setHighlightLineWidth(1f);
        set_shrink.setHighlightEnabled(true);
        set_shrink.setHighLightColor(Color.parseColor("#ff9a36"));
        set_shrink.setValueTextSize(9f);
        set_shrink.setDrawFilled(false);

        set_shrink.setValueFormatter(valueFormatter);

        LineDataSet set_diastolic = new LineDataSet(yAxis_diastolic, "");
        set_diastolic.setColor(Color.parseColor("#62d9f9"));
        set_diastolic.setCircleColor(Color.parseColor("#62d9f9"));
        set_diastolic.setDrawCircleHole(false);
        set_diastolic.setLineWidth(1f);
        set_diastolic.setCircleRadius(3f);
        set_diastolic.enableDashedHighlightLine(10f, 5f, 0f);
        set_diastolic.setHighlightLineWidth(1f);
        set_diastolic.setHighlightEnabled(true);
        set_diastolic.setHighLightColor(Color.parseColor("#62d9f9"));
        set_diastolic.setValueTextSize(9f);
        set_diastolic.setDrawFilled(false);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set_shrink);

        dataSets.add(set_diastolic);
        LineData lineData = new LineData(dataSets);

        // A factor of 0 is clamped to the chart's minimum scale, which resets the zoom, so the
        // next zoom starts from the unzoomed view instead of compounding an earlier one.
        mLineChart.zoom(0f, 0f, 0f, 0f);
        // 每屏约显示6个点
        float to_zoomIn = records.size() / 6.0f;

        mLineChart.zoom(to_zoomIn, 0, 0, 0);
        // Data is set after zooming, then invalidate redraws the chart.
        mLineChart.setData(lineData);
        mLineChart.invalidate();
    }

    /**
     * 健康获取
     */
    public class HealthDataTask extends AsyncTask<String, Integer, String> {

        /**
         * Kept on the task and copied to the activity's getHealthModel and apiClient in
         * onPostExecute on the UI thread, so the background thread writes only its own fields.
         */
        private GetHealthModel taskModel;
        private ApiClient taskClient;

        @Override
        public String doInBackground(String... params) {
            taskModel = new GetHealthModel();
            // The day's bounds, 00:00:00 to 23:59:59, are built from the yyyy-MM-dd argument and
            // converted by toServerTime before sending.
            taskModel.StartTime = new AppUtils().toServerTime(params[0] + " 00:00:00");
            taskModel.EndTime = new AppUtils().toServerTime(params[0] + " 23:59:59");
            // A missing DeviceID gives -1 and a missing token gives ""; the request is still sent.
            taskModel.DeviceId = prefs.getInt("DeviceID", -1);

            taskModel.Token = prefs.getString("Access_Token", "");
            Logger.debug(logTag, "StartTime:" + taskModel.StartTime + ",EndTime:" + taskModel.EndTime);
            taskClient = new ApiClient();
            Logger.debug(logTag, "getHealthModel:" + taskModel.toString());

            // Blocking network call on the background thread; onPostExecute checks the reply for
            // the "NetworkError" marker and otherwise reads the outcome from the client's result
            // code.
            return taskClient.getHealthRecords(taskModel);
        }

        @Override
        public void onPostExecute(String json_result) {
            // onPostExecute runs on the UI thread, so views and activity fields can be written
            // here.
            getHealthModel = taskModel;
            apiClient = taskClient;
            List<HealthListModel> result_records;
            if (!json_result.equals("NetworkError")) {
                if (apiClient.getResultCode() == ResultCode.SUCCESS) {
                    healthListResult = apiClient.getHealthListResult();
                    result_records = healthListResult.BloodPressureItems;
                    // A successful but empty reply clears the display and shows the app_State_2001
                    // message.
                    if (result_records.size() > 0) {
                        populateItems(result_records);
                    } else {
                        List<HealthListModel> results = new ArrayList<HealthListModel>();
                        populateItems(results);
                        Toast.makeText(appContext,
                                getString(R.string.app_State_2001),
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (apiClient.getResultCode() == ResultCode.STATE_2001) {
                    Toast.makeText(appContext,
                            getString(R.string.app_State_2001),
                            Toast.LENGTH_SHORT).show();
                } else if (apiClient.getResultCode() == ResultCode.STATE_1100) {
                    Toast.makeText(appContext,
                            getString(R.string.app_State_1100),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(appContext,
                        getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT)
                        .show();
            }
            // Reached on every path, so the dialog shown by the date handlers is closed once the
            // reply arrives.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 日期
     */
    @SuppressLint("ValidFragment")
    public class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        /**
         * Defaults to today; the constructor overwrites these values.
         */
        public final Calendar mCalendar = Calendar.getInstance();
        public int mYear = mCalendar.get(Calendar.YEAR);
        public int mMonth = mCalendar.get(Calendar.MONTH);
        public int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        /**
         * The month arrives 1-based from the text, e.g. "03" gives 3, which is stored as 2 for
         * Calendar and DatePickerDialog.
         */
        public DatePickerFragment(int year, int month, int day) {
            super();
            mYear = year;
            mMonth = month - 1;
            mDay = day;
            datePickerDialog = new DatePickerDialog(appContext, this, mYear,
                    mMonth, mDay);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Builds the same picker when the fragment is shown, using getActivity() as the
            // context.
            return new DatePickerDialog(getActivity(), this, mYear, mMonth, mDay);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // DatePickerDialog's month is 0-based, so month 2 becomes "03" and day 7 becomes "07",
            // keeping the yyyy-MM-dd layout the other handlers split.
            String monthstr = ((month + 1) < 10) ? "0" + (month + 1)
                    : (month + 1) + "";
            String daystr = (day < 10) ? "0" + day : day + "";
            try {
                // A date later than today only shows the toast; otherwise the date goes through
                // the same cancel-and-restart fetch as the day buttons.
                if (new AppUtils().isAfterDate(year
                        + "-" + monthstr + "-" + daystr, AppUtils.getToday())) {
                    Toast.makeText(appContext, appContext.getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                } else {
                    Date_TextView.setText(year + "-" + monthstr + "-" + daystr);
                    try {
                        mAuthTask.cancel(true);
                    } catch (Exception e) {
                    }
                    mAuthTask = new HealthDataTask();
                    mAuthTask
                            .executeOnExecutor(Executors.newCachedThreadPool(),
                                    Date_TextView.getText().toString().trim());
                    loadingDialog.show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
