/*
 * Shows one day of blood sugar readings as a line chart, with the highest and lowest value and the
 * time of each. initViews must run its three setup steps in order: setupTitleBar sets context and
 * prefs, initChartViews creates the chart lists and draws the data shared by HealthFragment, and
 * setupDateControls wires the date controls. The previous-day, next-day and date-picker actions
 * each cancel the running loadTask and start a new BloodSugarLoadTask for the date shown in
 * dateText. That task fetches the day on a background thread and passes the readings to
 * updateViews on the main thread.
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

import app.chart.StringListFormatter;
import app.network.request.GetHealthClient;
import app.util.AppConstants;
import app.util.Logger;
import app.util.AppUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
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

/**
 * @see 血糖界面
 */
public class HealthActivity_BS extends BaseActivity {

    //声明其他公共变量
    public Context context;
    /**
     * Opened as "globalvariable" in setupTitleBar; supplies the title names and the DeviceID and
     * Access_Token that each load sends.
     */
    public SharedPreferences prefs;
    public GetHealthClient client;
    public GetHealthModel healthModel;
    /**
     * Set in BloodSugarLoadTask.onPostExecute to the last successfully parsed response.
     */
    public ReturnHealthListModel returnModel;

    //声明标题栏控件变量
    public ImageView backButton;
    public TextView leftTitle;
    public TextView centerTitle;

    //声明控件变量
    public TextView dateText;
    public TextView highTime;
    public TextView lowTime;
    public TextView highValue;
    public TextView lowValue;
    public RelativeLayout dateLayout;
    public RelativeLayout beforeLayout;
    public RelativeLayout afterLayout;
    public LineChart chart;

    //选中的日期变量
    public Date date;

    //声明控件对象
    public Dialog datePickerDialog;
    public Dialog loadingDialog;

    //获取数据对象
    public List<HealthListModel> items;

    //XY轴获取的数据
    public List<Float> bloodSugarValues;
    public List<String> timeLabels;

    //Log Tag
    public String logTag = "BloodSugarFragment";

    /**
     * @see 初始化控件变量
     */
    @Override
    public void initViews() {
        // The order matters: setupTitleBar assigns context, which setupDateControls needs to build
        // the loading dialog.
        setupTitleBar();
        initChartViews();
        setupDateControls();
    }

    /**
     * @see 布局文件Id
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_health__bs;
    }

    /**
     * @see 状态栏Id
     */
    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public void onResume() {
        // Reloads the shared list from HealthFragment when the screen resumes, until a day has
        // been loaded through the task, which is then kept. Any failure is caught and the current
        // view is kept.
        try {
            // loadTask stays null until the user first changes the day, so after a date is chosen
            // the loaded day is not replaced by the shared list on resume.
            if (loadTask == null) {
                //声明数组
                items = HealthFragment.healthData.BloodSugarItems;

                //刷新
                updateViews(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * @see 初始化标题栏控件
     */
    public void setupTitleBar() {
        //第一步：实例化公共变量
        context = HealthActivity_BS.this;
        // Private preferences under "globalvariable"; the same prefs object is read again on the
        // background thread by BloodSugarLoadTask.
        prefs = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        //第二步：实例化标题栏
        backButton = (ImageView) findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                HealthActivity_BS.this.finish();
            }
        });

        leftTitle = (TextView) findViewById(R.id.main_title_textview_left);
        leftTitle.setVisibility(View.VISIBLE);
        leftTitle.setText(context.getResources().getString(R.string.Health_BloodSugar));

        centerTitle = (TextView) findViewById(R.id.tv_center_title);
        centerTitle.setVisibility(View.VISIBLE);
        //实现TextView中文字的滚动效果，当文字过长时就会自动滚动
        centerTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯效果
        centerTitle.setSingleLine(true);//单行显示
        centerTitle.setSelected(true);// 设置获取焦点
        centerTitle.setFocusable(true);//获取焦点
        centerTitle.setFocusableInTouchMode(true);//确定文本是否在触摸模式下获取焦点
        // Both keys default to an empty string; the nickname wins when set, otherwise the name is
        // shown, which may also be empty.
        String nickName = prefs.getString("NickName", "");
        String name = prefs.getString("Name", "");
        if (TextUtils.isEmpty(nickName)) {
            centerTitle.setText(name);
        } else {
            centerTitle.setText(nickName);
        }
    }

    /**
     * @see 初始化控件
     */
    public final void initChartViews() {
        //声明变量
        bloodSugarValues = new ArrayList<Float>();
        timeLabels = new ArrayList<String>();

        //获取折线图对象
        chart = (LineChart) findViewById(R.id.BloodSugar_LineChart);

        //获取TextView控件
        lowTime = (TextView) findViewById(R.id.BloodSugar_low_Time);
        lowValue = (TextView) findViewById(R.id.BloodSugar_low);
        highTime = (TextView) findViewById(R.id.BloodSugar_high_Time);
        highValue = (TextView) findViewById(R.id.BloodSugar_high);

        //刷新
        try {
            // If HealthFragment has no data yet, items keeps its earlier value; any exception from
            // the checks below is caught and printed, leaving the chart undrawn.
            if (HealthFragment.healthData != null) {
                //声明数组
                items = HealthFragment.healthData.BloodSugarItems;
            }

            if (items.isEmpty()) {
                //不刷新用户界面
            } else {
                if (items.size() > 0) {
                    //刷新
                    updateViews(items);
                } else {
                    //不刷新用户界面
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @see 刷新用户界面
     */
    public final void updateViews(List<HealthListModel> items) {
        //声明最大值、最小值变量
        float maxValue = -1;
        float minValue = 500000;

        //最大值、最小值、XY坐标数组初始化
        if (bloodSugarValues.size() > 0){
            bloodSugarValues.clear();
        }

        if (timeLabels.size() > 0){
            timeLabels.clear();
        }

        //获取最大值,最小值，最大值时间、最小值时间
        String maxTime = "00:00";
        String minTime = "00:00";
        int maxIndex = 0;
        int minIndex = 0;

        // With an empty list the chart is cleared, while both values show 0 and both times show
        // "00:00".
        if (items.size() > 0) {
            //获取最大值,最小值，最大值时间、最小值时间
            for (int n = 0; n < items.size(); n++) {

                Logger.logDebug(logTag, "BloodSugar=" + items.get(n).BloodSugar);

                bloodSugarValues.add(items.get(n).BloodSugar);
                timeLabels.add(items.get(n).LastUpdate);

                //获取最大值
                if (items.get(n).BloodSugar > maxValue) {
                    maxValue = items.get(n).BloodSugar;
                    maxIndex = n;
                }

                //获取最小值
                if (items.get(n).BloodSugar < minValue) {
                    minValue = items.get(n).BloodSugar;
                    minIndex = n;
                }
            }

            //绘制折线图
            LineData lineData = createLineData(items.size(), bloodSugarValues, timeLabels);
            styleChart(chart, lineData);

            //获取最大值,最小值时间
            maxTime = new AppUtils().formatDateTime(items.get(maxIndex).LastUpdate).substring(10, 16);
            minTime = new AppUtils().formatDateTime(items.get(minIndex).LastUpdate).substring(10, 16);
        } else {
            //无数据时显示0
            maxValue = 0;
            minValue = 0;
            chart.clear();
        }

        //更新用户界面
        highTime.setText(maxTime);
        lowTime.setText(minTime);
        // The float's default string form plus the unit text, so a reading of 7.8 shows as "7.8"
        // followed by the unit string.
        highValue.setText(maxValue + getString(R.string.Hearth_BloodSugar_mmol));
        lowValue.setText(minValue + getString(R.string.Hearth_BloodSugar_mmol));
    }

    /**
     * @see 初始化折线图时间控件
     */
    public void setupDateControls() {
        //加载对话框
        loadingDialog = new AppUtils().createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);

        dateLayout = (RelativeLayout) findViewById(R.id.Date_RelativeLayout);
        // The date text is kept in yyyy-MM-dd form; the click handlers split it on "-" and the
        // AppUtils date helpers read it.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        date = new Date(System.currentTimeMillis());
        dateText = (TextView) findViewById(R.id.Date_TextView);
        dateText.setText(format.format(date));

        //点击日期图标实现日期选择
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //时间选择器
                new DatePickerFragment(
                        Integer.valueOf(dateText.getText().toString().split("-")[0]),
                        Integer.valueOf(dateText.getText().toString().split("-")[1]),
                        Integer.valueOf(dateText.getText().toString().split("-")[2])
                );
                //显示时间选择器
                datePickerDialog.show();
            }
        });

        //RelativeLayout点击至前一天
        beforeLayout = (RelativeLayout) findViewById(R.id.Before_RelativeLayout);
        beforeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //更新日期
                dateText.setText(AppUtils.getPreviousDate(dateText.getText().toString().trim()));

                //刷新数据
                try {
                    // Cancelling the previous task stops its onPostExecute from running, so an
                    // older result cannot overwrite the newly chosen day; on the first click
                    // loadTask is null and the empty catch absorbs the exception.
                    loadTask.cancel(true);
                } catch (Exception ex) {
                }
                loadTask = new BloodSugarLoadTask();
                // Each load runs on a newly created cached thread pool, passing the trimmed date
                // string as the task's only parameter.
                loadTask.executeOnExecutor(Executors.newCachedThreadPool(), dateText
                        .getText().toString().trim());
                loadingDialog.show();
            }
        });

        //RelativeLayout点击至后一天
        afterLayout = (RelativeLayout) findViewById(R.id.After_RelativeLayout);
        afterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    //后一天
                    String nextDate = AppUtils.getNextDate(dateText.getText()
                            .toString().trim());

                    //判断是否超出范围
                    if (new AppUtils().isDateAfter(nextDate, AppUtils.getToday())) {
                        Toast.makeText(context, getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                    } else {
                        //更新日期
                        dateText.setText(AppUtils.getNextDate(dateText.getText().toString().trim()));

                        //刷新数据
                        loadTask.cancel(true);
                        loadTask = new BloodSugarLoadTask();
                        loadTask.executeOnExecutor(Executors.newCachedThreadPool(), dateText
                                .getText().toString().trim());
                        loadingDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @see 日期选择
     */
    @SuppressLint("ValidFragment")
    public class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        /**
         * Defaults taken from the current date; the constructor overwrites all three.
         */
        public final Calendar calendar = Calendar.getInstance();
        public int year = calendar.get(Calendar.YEAR);
        public int month = calendar.get(Calendar.MONTH);
        public int day = calendar.get(Calendar.DAY_OF_MONTH);

        /**
         * @see 构造函数，按给定日期创建日期选择对话框
         */
        public DatePickerFragment(int year, int month, int day) {
            this.year = year;
            // dateText months are 1-based while DatePickerDialog expects 0-based months, so text
            // month "03" opens the picker at month 2.
            this.month = month - 1;
            this.day = day;
            datePickerDialog = new DatePickerDialog(context, this, this.year,
                    this.month, this.day);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Only used if this fragment is shown through a fragment manager; the click handler
            // instead shows datePickerDialog, which the constructor builds with this fragment as
            // listener.
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String yyyy = "";
            String MM = "";
            String dd = "";

            // 月份从0开始
            month = month + 1;
            if (month < 10) {
                MM = "0" + month;
            } else {
                MM = "" + month;
            }

            // 设置日期
            if (day < 10) {
                dd = "0" + day;
            } else {
                dd = "" + day;
            }
            yyyy = "" + year;

            try {
                String curDate = yyyy + "-" + MM + "-" + dd;

                //判断是否超出范围
                if (new AppUtils().isDateAfter(curDate, AppUtils.getToday())) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                } else {
                    dateText.setText(yyyy + "-" + MM + "-" + dd);

                    try {
                        // Same cancel-then-restart sequence as the previous-day handler, including
                        // the empty catch for a null loadTask on the first load.
                        loadTask.cancel(true);
                    } catch (Exception ex) {

                    }
                    loadTask = new BloodSugarLoadTask();
                    loadTask.executeOnExecutor(Executors.newCachedThreadPool(), dateText
                            .getText().toString().trim());
                    loadingDialog.show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    //LineGraph  LineData
    public final LineData createLineData(int count, List<Float> list, List<String> strArr) {
        //时间
        ArrayList<String> xValues = new ArrayList<String>();

        // Each label is the same slice of the formatted time used for the high and low times; a
        // label whose conversion throws is skipped and the exception printed.
        for (int n = 0; n < count; n++) {
            try {
                xValues.add(new AppUtils().formatDateTime(strArr.get(n)).substring(10, 16));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        //血糖值
        ArrayList<Entry> yValues = new ArrayList<Entry>();

        // Readings are placed at x positions 0 to count-1, so the x-axis formatter maps each
        // position to the label at the same index in xValues.
        for (int n = 0; n < count; n++) {

            Logger.logDebug(logTag, "list=" + list.get(n));

            Entry v1e1 = new Entry(n, list.get(n));
            yValues.add(v1e1);
        }

        // create a dataset
        LineDataSet set1 = new LineDataSet(yValues, "");
        set1.setLineWidth(1.75f);
        set1.setCircleSize(3f);
        set1.setColor(Color.rgb(0, 120, 211));
        set1.setCircleColor(Color.rgb(0, 120, 211));

        // create a data object with the datasets
        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1);
        Logger.logDebug(logTag, "xValues=" + xValues.size());
        // The formatter is set on the chart's x axis here, before styleChart sets the data.
        chart.getXAxis().setValueFormatter(new StringListFormatter(chart, xValues));
        LineData data = new LineData(dataSets);
        return data;
    }

    //LineGraph Style
    public final void styleChart(LineChart mChart, LineData data) {
        //LineGraph Style
        mChart.setDrawGridBackground(false);
        mChart.setGridBackgroundColor(0xffffff);

        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setPinchZoom(true);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawGridLines(false);
        // Labels sit below the chart, and setAvoidFirstLastClipping keeps the first and last
        // labels inside the chart edges.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);

        //只显示Left的Y轴
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Color.BLACK);

        // set data
        mChart.setData(data);

        // do not forget to refresh the chart
        mChart.invalidate();

        //get the legend
        Legend l = mChart.getLegend();

        //modify the legend ...
        l.setEnabled(false);

        //动画时间
        mChart.animateX(2500);
    }

    /**
     * @see 异步任务执行
     */
    public class BloodSugarLoadTask extends AsyncTask<String, Integer, String> {
        /**
         * Kept so onPostExecute can read the status code and list parsed by the same client that
         * made the request.
         */
        private GetHealthClient client;

        @Override
        public String doInBackground(String... params) {
            //新建GetHealthModel对象
            GetHealthModel healthModel = new GetHealthModel();

            // The request covers the whole chosen day, from 00:00:00 through 23:59:59, converted
            // by AppUtils.toTimestamp.
            healthModel.StartTime = new AppUtils().toTimestamp(params[0] + " 00:00:00");
            healthModel.EndTime = new AppUtils().toTimestamp(params[0] + " 23:59:59");

            // A missing DeviceID is sent as -1 and a missing token as an empty string.
            healthModel.DeviceId = prefs.getInt("DeviceID", -1);
            healthModel.Token = prefs.getString("Access_Token", "");

            Logger.logDebug(logTag, "StartTime:" + healthModel.StartTime + ",EndTime:" + healthModel.EndTime);

            //获取数据
            client = new GetHealthClient();
            Logger.logDebug(logTag, "getHealthModel:" + healthModel.toString());
            // The returned string is handed to onPostExecute, where the value "NetworkError" marks
            // a failed connection.
            String msg = client.fetchHealth(healthModel);
            return msg;

        }

        /**
         * onPostExecute方法用于在执行完后台任务后更新UI,显示结果
         */
        @Override
        public void onPostExecute(String result) {
            // Only the default status code draws a chart; status 2001 and 1100 show a toast and
            // leave the previous day's chart and values in place, and any other code shows
            // nothing.
            if (!result.equals("NetworkError")) {
                //根据状态码处理结果
                if (client.parseStatusCode() == AppConstants.statusCodeDefault) {
                    returnModel = client.parseHealthList();
                    List<HealthListModel> items = returnModel.BloodSugarItems;
                    // A successful reply with no readings clears the chart and zeroes the values
                    // through updateViews with a new empty list.
                    if (items.size() > 0) {
                        updateViews(items);
                    } else {
                        List<HealthListModel> tempItem = new ArrayList<HealthListModel>();
                        updateViews(tempItem);

                        // The same no-data message as status 2001, shown after the view has been
                        // cleared.
                        Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                    }
                } else if (client.parseStatusCode() == AppConstants.statusCode2001) {
                    //无数据返回
                    Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                } else if (client.parseStatusCode() == AppConstants.statusCode1100) {
                    //无效的令牌
                    Toast.makeText(context, context.getString(R.string.app_State_1100), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }

            //隐藏圆圈进度条
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Null until the first date change; onResume treats a non-null task as the sign that a day has
     * been loaded and keeps it.
     */
    public BloodSugarLoadTask loadTask;
}
