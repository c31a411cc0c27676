/*
 * Shows one day of blood-pressure records: the highest and lowest Shrink and Diastolic values, an
 * advice text picked from their averages, and a two-line chart with one point per record. The
 * first records come from HealthFragment.healthData when the screen opens. Changing the day with
 * the back or forward buttons or the date picker starts a BloodPressureLoadTask, which asks
 * GetHealthClient for that day's records off the main thread. Its result comes back on the main
 * thread and goes through setRecords, applyRecords, setupChart and drawChart. The chart and the
 * min/max labels share the entry and label lists that applyRecords rebuilds on every call.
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
import app.chart.DateLabelFormatter;
import app.chart.IntegerUnitFormatter;
import app.util.Logger;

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

public class HealthActivity_hp extends BaseActivity {
    public TextView id_hp_hight_shrink;
    public TextView id_hp_low_shrink;
    public TextView id_hp_high_diastolic;
    public TextView id_hp_low_diastolic;
    /**
     * Records taken from HealthFragment.healthData when the screen opens; later loads do not
     * replace this list.
     */
    public List<HealthListModel> items;

    /**
     * Last parsed server response; it is overwritten by each successful load.
     */
    public ReturnHealthListModel resultModel;

    public Context context;
    public Dialog mLoadingDialog; //加载中对话框

    public RelativeLayout Date_RelativeLayout; //日期控件
    public RelativeLayout Before_RelativeLayout; //向前
    public RelativeLayout After_RelativeLayout; //向后
    public TextView Date_TextView;

    public Date TodayDate;

    public SharedPreferences mPref;
    public GetHealthModel healthModel;
    public String logTag = "BloodPressNewFragment";
    public GetHealthClient apiClient;
    public ImageView main_title_button_left;//左上角回退键
    public TextView main_title_textview_left;//主标题
    public TextView tv_center_title;

    public LineChart lineChart;
    /**
     * One Entry per record, with x as the record index and y as its Shrink value; applyRecords
     * rebuilds it on every call.
     */
    public List<Entry> xQuasEntities;
    /**
     * One Entry per record, with x as the record index and y as its Diastolic value, on the same x
     * positions as xQuasEntities.
     */
    public List<Entry> yQuasEntities;
    /**
     * Time labels by x index; setupChart gives this list to DateLabelFormatter, so it must be
     * built before setupChart runs.
     */
    public List<String> valueXList;

    public ValueFormatter valueFormatter = new IntegerUnitFormatter("");

    public TextView jianyi;

    /**
     * Reversed copy of the records now shown; drawChart sizes the zoom from it.
     */
    public List<HealthListModel> chartItems;

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_health_hp;
    }

    @Override
    public void initViews() {
        initTitleView();
        initDataView();
        initRecordView();

    }

    /**
     * Rebuilds the chart lists, fills the four min/max labels and the advice text in one pass,
     * then redraws the chart.
     */
    public final void applyRecords(List<HealthListModel> records) {
        xQuasEntities = new ArrayList<>();
        yQuasEntities = new ArrayList<>();
        valueXList = new ArrayList<>();

        float sum = 0;
        float sum1 = 0;
        float min = 500000;
        float min1 = 500000;
        float max = -1;
        float max1 = -1;
        // min and max start from sentinels, so the first record always replaces both.
        for (int i = 0; i < records.size(); i++) {
            HealthListModel item = records.get(i);
            sum += item.Shrink;
            sum1 += item.Diastolic;
            xQuasEntities.add(new Entry(i, item.Shrink));
            yQuasEntities.add(new Entry(i, item.Diastolic));
            // Characters 10 to 15 of the local time string become the x label; utcToLocal must
            // return at least 16 characters, or substring throws.
            String zoneTime = new AppUtils().utcToLocal(item.LastUpdate).substring(10, 16);
            Logger.logDebug(logTag, i + "" + ",Shrink=" + item.Shrink + ",Diastolic=" + item.Diastolic + ",zoneTime:" + zoneTime);
            valueXList.add(zoneTime);
            if (item.Shrink > max) {
                max = item.Shrink;
            }
            if (item.Shrink < min) {
                min = item.Shrink;
            }
            if (item.Diastolic > max1) {
                max1 = item.Diastolic;
            }
            if (item.Diastolic < min1) {
                min1 = item.Diastolic;
            }
        }

        // With no records the sums stay 0 and the sentinels are never used. Zeros are shown
        // instead, and no advice is shown.
        if (records.size() > 0) {
            // Averages over the record count, e.g. Shrink values 110 and 130 give 120.
            sum = sum / xQuasEntities.size();
            sum1 = sum1 / yQuasEntities.size();
            // The cast truncates, so 119.7 is shown as 119.
            id_hp_hight_shrink.setText(String.valueOf((int) max));
            id_hp_low_shrink.setText(String.valueOf((int) min));
            id_hp_high_diastolic.setText(String.valueOf((int) max1));
            id_hp_low_diastolic.setText(String.valueOf((int) min1));
        } else {
            id_hp_hight_shrink.setText(String.valueOf(0));
            id_hp_low_shrink.setText(String.valueOf(0));
            id_hp_high_diastolic.setText(String.valueOf(0));
            id_hp_low_diastolic.setText(String.valueOf(0));
            jianyi.setText("");
        }

        // 按平均收缩压/舒张压给出建议
        if (records.size() > 0 && (sum < 90 || sum1 < 60)) {
            jianyi.setText(getText(R.string.health_hp_jianyi_poor));
        }
        // An average Shrink of exactly 150 with Diastolic 80 still counts as good; 150.5 falls to
        // the high branch below.
        if (sum1 >= 60 && sum1 <= 90 && sum <= 150 && sum >= 90) {
            jianyi.setText(getText(R.string.health_hp_jianyi_good));
        }
        if (sum > 150 || sum1 > 90) {
            jianyi.setText(getText(R.string.health_hp_jianyi_high));
        }

        // setupChart runs on every refresh because it rebuilds the axis formatter from the new
        // valueXList.
        setupChart();
        drawChart();
    }

    //画图
    public final void drawChart() {

        // The orange line draws the Shrink entries; the blue set2 below draws the Diastolic
        // entries.
        LineDataSet set1 = new LineDataSet(xQuasEntities, "");
        set1.setCircleSize(3f);
        set1.setValueFormatter(valueFormatter);
        set1.setColor(Color.parseColor("#ff9a36"));
        set1.setCircleColor(Color.parseColor("#ff9a36"));
        set1.setDrawCircleHole(false);
        set1.setLineWidth(1f);
        set1.setCircleRadius(3f);
        // Dashed highlight line with 10 px dashes, 5 px gaps and no phase offset.
        set1.enableDashedHighlightLine(10f, 5f, 0f);
        set1.setHighlightLineWidth(1f);
        set1.setHighlightEnabled(true);
        set1.setHighLightColor(Color.parseColor("#ff9a36"));
        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);
        set1.setValueFormatter(valueFormatter);

        LineDataSet set2 = new LineDataSet(yQuasEntities, "");
        set2.setColor(Color.parseColor("#62d9f9"));
        set2.setCircleColor(Color.parseColor("#62d9f9"));
        set2.setDrawCircleHole(false);
        set2.setLineWidth(1f);
        set2.setCircleRadius(3f);
        set2.enableDashedHighlightLine(10f, 5f, 0f);
        set2.setHighlightLineWidth(1f);
        set2.setHighlightEnabled(true);
        set2.setHighLightColor(Color.parseColor("#62d9f9"));
        set2.setValueTextSize(9f);
        set2.setDrawFilled(false);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);

        LineData data = new LineData(dataSets);

        lineChart.zoom(0, 0, 0, 0);
        // The x zoom factor is the record count over six, e.g. 12 records give 2.
        float xScaleValue = chartItems.size() / 6f;
        lineChart.zoom(xScaleValue, 0, 0, 0);

        lineChart.setData(data);
        lineChart.invalidate();
    }

    public final void initRecordView() {
        id_hp_hight_shrink = (TextView) findViewById(R.id.id_hp_hight_shrink);
        id_hp_low_shrink = (TextView) findViewById(R.id.id_hp_low_shrink);
        id_hp_high_diastolic = (TextView) findViewById(R.id.id_hp_high_diastolic);
        id_hp_low_diastolic = (TextView) findViewById(R.id.id_hp_low_diastolic);
        jianyi = (TextView) findViewById(R.id.tv_hp_jianyi);
        items = new ArrayList<>();
        // healthData is shared with HealthFragment; when it is null an empty list is shown, and
        // every label reads 0.
        if (HealthFragment.healthData != null) {
            items = HealthFragment.healthData.BloodPressureItems;
        }
        setRecords(items);
    }

    /**
     * Both branches end in applyRecords, so an empty list still clears the labels and the chart.
     */
    public void setRecords(List<HealthListModel> records) {
        chartItems = new ArrayList<>();
        if (!records.isEmpty()) {
            // The copy is reversed, so the list held by HealthFragment.healthData keeps its order.
            // The chart runs in the reverse of the received order.
            chartItems.addAll(records);
            Collections.reverse(chartItems);
            applyRecords(chartItems);
        }else {
            applyRecords(chartItems);
        }

    }


    public void initDataView() {
        AppUtils appUtils = new AppUtils();
        // The loading dialog can be cancelled by the user; onPostExecute dismisses it only if it
        // is still showing.
        mLoadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        mLoadingDialog.setCancelable(true);

        //初始化日期
        Date_RelativeLayout = (RelativeLayout) findViewById(R.id.Date_RelativeLayout);
        // The text is kept as yyyy-MM-dd, because the picker and the buttons split it on "-" and
        // pass it to the AppUtils day helpers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        TodayDate = new Date(System.currentTimeMillis());
        Date_TextView = (TextView) findViewById(R.id.Date_TextView);
        Date_TextView.setText(sdf.format(TodayDate));
        /** 显示日期对话框*/
        Date_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The constructor itself stores a new DatePickerDialog in pickerDialog, so the
                // next line shows that dialog; month is passed 1-12 here.
                new DatePickerFragment(Integer.valueOf(Date_TextView.getText().toString().split("-")[0]),
                        Integer.valueOf(Date_TextView.getText().toString().split("-")[1]),
                        Integer.valueOf(Date_TextView.getText().toString().split("-")[2]));
                pickerDialog.show();
            }
        });

        // 更改日期加载数据
        Before_RelativeLayout = (RelativeLayout) findViewById(R.id.Before_RelativeLayout);
        Before_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no lower bound, so the user can step back to any earlier day.
                Date_TextView.setText(AppUtils.previousDay(Date_TextView.getText().toString().trim()));
                try {
                    // task is null before the first load; the empty catch absorbs the exception. A
                    // cancelled AsyncTask does not get onPostExecute, so an older request cannot
                    // overwrite the new day.
                    task.cancel(true);
                } catch (Exception e) {
                }
                task = new BloodPressureLoadTask();
                // Each load runs on a newly created cached thread pool, with the shown date as
                // params[0].
                task.executeOnExecutor(Executors.newCachedThreadPool(), Date_TextView.getText().toString().trim());
                mLoadingDialog.show();
            }
        });

        After_RelativeLayout = (RelativeLayout) findViewById(R.id.After_RelativeLayout);
        After_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Stepping forward is refused once the next day would be after today; the date
                    // and data then stay as they are.
                    if (new AppUtils().isAfterDate(AppUtils.nextDay(Date_TextView.getText().toString().trim()), AppUtils.getToday())) {
                        Toast.makeText(context, getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                    } else {
                        Date_TextView.setText(AppUtils.nextDay(Date_TextView.getText().toString().trim()));
                        try {
                            task.cancel(true);
                        } catch (Exception e) {

                        }
                        task = new BloodPressureLoadTask();
                        task.executeOnExecutor(Executors.newCachedThreadPool(), Date_TextView.getText().toString().trim());

                        mLoadingDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 设置图表格式
     */
    public void setupChart() {
        // The view is looked up again on each call and is assigned to lineChart before drawChart
        // uses it.
        lineChart = (LineChart) findViewById(R.id.id_hp_LineChart);
        lineChart.getDescription().setEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(0xFFFFFF);
        lineChart.setTouchEnabled(true);

        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setPinchZoom(true);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setAvoidFirstLastClipping(true);

        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new DateLabelFormatter(valueXList));

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Color.BLACK);
        // Leaves 30 percent of space above the highest value on the left axis.
        leftAxis.setSpaceTop(30);

        Legend l = lineChart.getLegend();
        l.setEnabled(false);

    }

    // 初始化标题栏
    public void initTitleView() {
        context = this;
        // Reads the NickName, Name, DeviceID and Access_Token values from the "globalvariable"
        // preferences.
        mPref = getSharedPreferences("globalvariable", MODE_PRIVATE);
        main_title_button_left = (ImageView) findViewById(R.id.main_title_button_left);
        main_title_button_left.setImageResource(R.drawable.app_back);
        main_title_button_left.setVisibility(View.VISIBLE);
        main_title_button_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        main_title_textview_left = (TextView) findViewById(R.id.main_title_textview_left);
        main_title_textview_left.setVisibility(View.VISIBLE);
        String mainTitle = context.getResources().getString(R.string.Health_BloodPressure);
        main_title_textview_left.setText(mainTitle);

        tv_center_title = (TextView) findViewById(R.id.tv_center_title);
        tv_center_title.setVisibility(View.VISIBLE);
        // The marquee scrolls only while the view is selected, hence the setSelected and focus
        // calls after it.
        tv_center_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tv_center_title.setSingleLine(true);
        tv_center_title.setSelected(true);
        tv_center_title.setFocusable(true);
        tv_center_title.setFocusableInTouchMode(true);

        String nickName = mPref.getString("NickName", "");
        String name = mPref.getString("Name", "");

        // NickName is preferred; if both values are empty the title is blank.
        if (TextUtils.isEmpty(nickName)) {
            tv_center_title.setText(name);
        } else {
            tv_center_title.setText(nickName);
        }
    }

    //后台获取数据
    public class BloodPressureLoadTask extends AsyncTask<String, Integer, String> {
        // Each task keeps its own request and client, so overlapping loads do not share them.
        private GetHealthModel healthModel;
        private GetHealthClient apiClient;

        // 设置请求参数并请求数据
        @Override
        public String doInBackground(String... params) {
            // StartTime and EndTime span the whole local day, from 00:00:00 to 23:59:59, converted
            // to UTC.
            healthModel = new GetHealthModel();
            healthModel.StartTime = new AppUtils().localToUtc(params[0] + " 00:00:00");
            healthModel.EndTime = new AppUtils().localToUtc(params[0] + " 23:59:59");
            // Without saved values, DeviceId is -1 and Token is an empty string; the request is
            // still sent.
            healthModel.DeviceId = mPref.getInt("DeviceID", -1);
            healthModel.Token = mPref.getString("Access_Token", "");

            Logger.logDebug(logTag,"StartTime:" + healthModel.StartTime + ",EndTime:" + healthModel.EndTime);

            apiClient = new GetHealthClient();

            Logger.logDebug(logTag, "getHealthModel:" + healthModel.toString());

            // fetchHealth returns the literal "NetworkError" on failure, which onPostExecute
            // checks before it parses anything.
            return apiClient.fetchHealth(healthModel);
        }

        // 处理请求结果
        @Override
        public void onPostExecute(String data) {
            // The status code and the list are parsed from this task's own apiClient, after
            // fetchHealth has run.
            if (!data.equals("NetworkError")) {
                if (apiClient.parseStatusCode() == AppConstants.statusCodeDefault.intValue()) {
                    resultModel = apiClient.parseHealthList();
                    List<HealthListModel> bloodPressureItems = resultModel.BloodPressureItems;
                    // An empty list still goes to setRecords, so the previous day's values are
                    // cleared before the app_State_2001 message is shown.
                    if (bloodPressureItems.size() > 0) {
                        setRecords(bloodPressureItems);
                    } else {
                        List<HealthListModel> tmpList = new ArrayList<>();
                        setRecords(tmpList);
                        Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                    }
                } else if (apiClient.parseStatusCode() == AppConstants.statusCode2001.intValue()) {
                    Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                } else if (apiClient.parseStatusCode() == AppConstants.statusCode1100.intValue()) {
                    Toast.makeText(context, context.getString(R.string.app_State_1100), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed on every path that reaches here, including errors.
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * The most recent load; each new load cancels it before replacing it.
     */
    public BloodPressureLoadTask task;
    /**
     * Set by the DatePickerFragment constructor and shown by the date click handler.
     */
    public Dialog pickerDialog; //日期对话框

    //显示日期选择对话框
    @SuppressLint("ValidFragment")
    public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        /**
         * The calendar defaults are always overwritten by the constructor.
         */
        public final Calendar calendar = Calendar.getInstance();
        public int year = calendar.get(Calendar.YEAR);
        public int month = calendar.get(Calendar.MONTH);
        public int day = calendar.get(Calendar.DAY_OF_MONTH);

        /**
         * tmpmonth is 1-12, as parsed from Date_TextView.
         */
        public DatePickerFragment(int tmpyear, int tmpmonth, int tmpday) {
            super();
            this.year = tmpyear;
            this.month = tmpmonth - 1;
            this.day = tmpday;
            //注意，日期选择控件的月份值是0-11，所以要减1
            pickerDialog = new DatePickerDialog(context, this, year, month, day);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedinstanceState) {

            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker gives months 0-11, so the month is raised by one, then month and day are
            // zero-padded. For example, month 2 and day 5 become "03" and "05".
            month++;
            String monthStr, dayStr;
            monthStr = month < 10 ? "0" + month : month + "";
            dayStr = day < 10 ? "0" + day : day + "";
            try {
                // A picked day after today is refused with a message, and the shown date stays as
                // it was.
                if (new AppUtils().isAfterDate(year + "-" + monthStr + "-" + dayStr, AppUtils.getToday())) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                } else {
                    Date_TextView.setText(year + "-" + monthStr + "-" + dayStr);
                    try {
                        // Same cancel-and-replace order as the buttons, so only the newest load
                        // updates the screen.
                        task.cancel(true);
                    } catch (Exception e) {

                    }
                    task = new BloodPressureLoadTask();
                    task.executeOnExecutor(Executors.newCachedThreadPool(), Date_TextView.getText().toString().trim());
                    mLoadingDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
