/*
 * Shows one day of blood-oxygen readings as a line chart with maximum, minimum and average values.
 * On start it takes the readings already held in HealthFragment.healthData, reverses their order,
 * and draws them. The date bar can step to the previous or next day or open a date picker. Each of
 * these starts a BloodOxygenFetchTask, which requests that day from ApiClient off the UI thread
 * and passes the returned list back through applyHealthList. initTitleBar must run first because
 * it sets context and prefs, which every later step reads. updateStatistics rebuilds entries and
 * timeLabels together, and drawLineChart reads them by shared index.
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

import c.f.b.ApiClient;
import c.f.c.AppUtils;
import c.f.c.DateLabelFormatter;
import c.f.c.Logger;
import c.f.c.ResultCode;
import c.f.c.StringValueFormatter;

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

import d.a.g.CacheHolder;
import d.a.h.ResultHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

public class HealthActivity_BO  extends AppCompatActivity {
    {
        new CacheHolder();
        new ResultHolder();
    }

    public Context context;												// 上下文
    public SharedPreferences prefs;
    public String logTag = "hr";

    /**
     * Starting readings, taken directly from HealthFragment.healthData rather than copied, so they
     * are the same list object.
     */
    public List<HealthListModel> bloodOxygenItems;
    public ApiClient healthService;

    public Dialog loadingDialog;                                			//数据加载中提示框
    public Dialog datePickerDialog;                                			//日期选择对话框

    public ImageView backButton;									// 返回按钮
    public TextView titleLeftText;									// 左侧标题文本
    public TextView titleCenterText;									// 中间标题文本
    public RelativeLayout dateLayout;								// 选择日期部分
    public RelativeLayout beforeLayout;								// 选择前一天
    public RelativeLayout afterLayout;								// 选择后一天
    public TextView dateText;										// 显示日期的文本
    public Date currentDate;												// 当前日期

    /**
     * Holds the most recent fetch. It stays null until the first date change, which is why each
     * cancel call below sits in a try that ignores exceptions.
     */
    public BloodOxygenFetchTask fetchTask;              // 获取数据的后台线程
    public GetHealthModel requestModel;                                        // 请求参数
    public ReturnHealthListModel healthListResult;								// 返回结果
    public LineChart chart;										// 图表对象
    public List<Entry> entries;									// 点集
    public TextView maxText;											// 最大值文本
    public TextView minText;											// 最小值文本
    public TextView averageText;										// 平均值文本

    /**
     * Running total used for the average. updateStatistics resets it to zero before every pass, so
     * repeated loads do not add together.
     */
    public int sum = 0;														// 总和
    /**
     * Holds one label per chart point, in the same order as entries, so label i belongs to the
     * point with x value i.
     */
    public List<String> timeLabels;									// 时间标签
    public ValueFormatter valueFormatter = new StringValueFormatter("");		// 格式化

    /**
     * Reversed copy of the last list given to applyHealthList.
     */
    public List<HealthListModel> healthList;									// 健康数据列表

    @Override
    public void onCreate(Bundle savedInstanceState) {				// 加载时调用
        // The order matters: initTitleBar assigns context and prefs, and initDateControls later
        // uses this.context to build the loading dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health__bo);
        initTitleBar();													// 初始化标题栏
        initViewsAndLoad();
        initDateControls();
    }

    /**
     * Copies the list in reverse order, so [a, b, c] becomes [c, b, a]. It then sets up the chart
     * and recomputes points, labels and statistics from the reversed copy. An empty list still
     * passes through and resets the chart and text to zero values.
     */
    public void applyHealthList(List<HealthListModel> list) {			// 设置数据
        healthList = new ArrayList<HealthListModel>();
        if(list.size()>0)
        {
            for(int i=list.size()-1;i>=0;i--)
            {
                healthList.add(list.get(i));
            }
        }
        setupChart();
        updateStatistics(healthList);
    }
    /**
     * Builds a single orange dataset from entries and attaches timeLabels as the x-axis label
     * source. It relies on updateStatistics having filled both lists just before it is called.
     */
    public final void drawLineChart() {
        // create a dataset and give it a type
        LineDataSet lineDataSet = new LineDataSet(entries, "");
        lineDataSet.setCircleSize(3f);

        lineDataSet.setColor(Color.parseColor("#ff9a36"));
        lineDataSet.setCircleColor(Color.parseColor("#ff9a36"));
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.enableDashedHighlightLine(10f, 5f, 0f);
        lineDataSet.setHighlightLineWidth(1f);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setHighLightColor(Color.parseColor("#ff9a36"));

        lineDataSet.setValueTextSize(9f);
        lineDataSet.setDrawFilled(false);
        lineDataSet.setValueFormatter(valueFormatter);
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);

        LineData lineData = new LineData(dataSets);
        // 设置原比例
        chart.zoom(0f, 0f, 0f,0f);
        // 按点数放大，每屏约显示6个点
        float scaleX = entries.size()/6f;
        chart.zoom(scaleX, 0f, 0f,0f);
        DateLabelFormatter labelFormatter = new DateLabelFormatter(timeLabels);
        chart.getXAxis().setValueFormatter(labelFormatter);
        chart.setData(lineData);
        chart.invalidate(); // refresh
    }
    /**
     * Creates the loading dialog and wires up the three date controls. The displayed date text,
     * formatted as yyyy-MM-dd, is the only record of the selected day. Every handler reads it,
     * changes it and sends it to the fetch task.
     */
    public void initDateControls() {
        AppUtils appUtils = new AppUtils();
        loadingDialog = appUtils.showLoadingDialog(this.context,context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        dateLayout =(RelativeLayout)findViewById(R.id.Date_RelativeLayout);
        //日期格式化   
        SimpleDateFormat sdf  =new SimpleDateFormat("yyyy-MM-dd");
        // The screen opens on the device's current date, even though the first chart comes from
        // HealthFragment's data.
        currentDate = new Date(System.currentTimeMillis());
        dateText = (TextView) findViewById(R.id.Date_TextView);
        dateText.setText(sdf.format(currentDate));

        //日期控件的事件
        dateLayout.setOnClickListener(new View.OnClickListener(){
            public void onClick(View arg0) {
                // Splits the displayed text on "-" to get year, month and day, with the month in
                // calendar form (for example "05" becomes 5). The constructor stores
                // datePickerDialog, which is shown next. The fragment itself is never shown; it
                // serves only as the date-set listener.
                DatePickerFragment   newFragment = new DatePickerFragment(
                        Integer.valueOf(dateText.getText().toString().split("-")[0]),
                        Integer.valueOf(dateText.getText().toString().split("-")[1]),
                        Integer.valueOf(dateText.getText().toString().split("-")[2])
                );
                datePickerDialog.show();
            }
        });

        //前一天
        beforeLayout = (RelativeLayout)findViewById(R.id.Before_RelativeLayout);
        beforeLayout.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // Moves back one day with no lower bound. It then cancels any fetch still running,
                // so a late result for the old day cannot overwrite the new one.
                dateText.setText(AppUtils.previousDay(dateText.getText().toString().trim()));
                try{
                    fetchTask.cancel(true);
                }catch (Exception e){}
                fetchTask = new BloodOxygenFetchTask();
                // Every fetch runs on a newly created cached thread pool. onPostExecute dismisses
                // the loading dialog shown on the next line.
                fetchTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{dateText.getText().toString().trim()});
                loadingDialog.show();
            }
        });
        //后一天
        afterLayout = (RelativeLayout)findViewById(R.id.After_RelativeLayout);
        afterLayout.setOnClickListener(new View.OnClickListener(){

            public void onClick(View arg0) {
                // 选择的日期不能超过今天
                try {
                    AppUtils appUtils = new AppUtils();
                    // Goes forward only if the next day is not after today. Otherwise it shows a
                    // toast and leaves the date and chart unchanged.
                    if(appUtils.isAfter(AppUtils.nextDay(dateText.getText().toString().trim()),AppUtils.today()))
                    {
                        Toast.makeText(context, getResources().getString(R.string.app_max_today), 0).show();
                        return;
                    }
                    else{
                        dateText.setText(AppUtils.nextDay(dateText.getText().toString().trim()));
                        try{
                            fetchTask.cancel(true);
                        }catch (Exception e){}
                        fetchTask = new BloodOxygenFetchTask();
                        fetchTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{dateText.getText().toString().trim()});
                        loadingDialog.show();
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets up touch, drag and pinch-zoom on the chart and hides the legend, description and grid.
     * It runs on every applyHealthList call, so the settings are applied again before each redraw.
     */
    public void setupChart() {
        chart = (LineChart) findViewById(R.id.ChartViewLinearLayout);
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setGridBackgroundColor(0xFFFFFF);
        // 设置是否可以触摸
        chart.setTouchEnabled(true);
        // 设置是否可以拖动
        chart.setDragEnabled(true);
        // 设置是否可以缩放
        chart.setScaleEnabled(true);
        // 设置是否可双击缩放
        chart.setDoubleTapToZoomEnabled(false);
        chart.setPinchZoom(true);
        XAxis xAxis = chart.getXAxis();
        xAxis.setAvoidFirstLastClipping(true);
        // vertical grid lines
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setGranularity(1f);

        // Disables the right-hand y axis, so only the left axis remains, and that one has its
        // labels hidden.
        YAxis leftAxis = chart.getAxisRight();
        leftAxis.setEnabled(false);

        YAxis leftYAxis = chart.getAxisLeft();
        leftYAxis.setDrawLabels(false);
        leftYAxis.setDrawGridLines(false);
        leftYAxis.setTextColor(Color.BLACK);
        // The y axis starts at zero. Space top of 50 leaves extra room above the highest point for
        // the value labels.
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.setSpaceTop(50);
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
    }

    /**
     * Binds the three statistic text views before applyHealthList, because updateStatistics writes
     * to them.
     */
    public final void initViewsAndLoad() {								// 初始化控件及数据

        maxText = (TextView) findViewById(R.id.id_bo_Max);
        minText =  (TextView) findViewById(R.id.id_ho_Min);
        averageText =  (TextView) findViewById(R.id.id_bo_average);
        bloodOxygenItems = new ArrayList<>();
        // The new ArrayList on the line above is discarded immediately; the fragment's list is
        // used instead.
        bloodOxygenItems = HealthFragment.healthData.BloodOxygenItems;

        Logger.log(this.logTag, "tempList>>>>" + bloodOxygenItems.size());
        applyHealthList(bloodOxygenItems);
    }
    /**
     * 初始化标题栏
     */
    public void initTitleBar() {
        // 初始化成员变量
        this.context = this;
        // Reads NickName, Name, DeviceID and Access_Token from the "globalvariable" preferences.
        this.prefs = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        // 设置返回按钮
        this.backButton = (ImageView) this.findViewById(R.id.main_title_button_left);
        this.backButton.setImageResource(R.drawable.app_back);
        // 0 is the value of View.VISIBLE.
        this.backButton.setVisibility(0);
        // 设置返回按钮关闭
        this.backButton.setOnClickListener(new View.OnClickListener(){

            public void onClick(View v) {
                finish();
            }
        });
        // 设置标题
        this.titleLeftText = (TextView) this.findViewById(R.id.main_title_textview_left);
        this.titleLeftText.setVisibility(View.VISIBLE);
        this.titleLeftText.setText(context.getResources().getString(R.string.Health_BloodOxygen));
        this.titleCenterText = (TextView) this.findViewById(R.id.tv_center_title);
        this.titleCenterText.setVisibility(View.VISIBLE);
        String nickName =prefs.getString("NickName","");
        String name = prefs.getString("Name","");
        // The centre title shows the nickname, or the plain name when the nickname is empty or
        // missing.
        if (TextUtils.isEmpty(nickName)){
            this.titleCenterText.setText(name);
        }else{
            this.titleCenterText.setText(nickName);
        }
    }

    @SuppressLint("ValidFragment")
    public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * The fields start at today's date and are overwritten by the constructor.
         */
        public final Calendar calendar = Calendar.getInstance();
        public int year = calendar.get(Calendar.YEAR);
        public int month = calendar.get(Calendar.MONTH);
        public int day = calendar.get(Calendar.DAY_OF_MONTH);

        // 构造函数
        public DatePickerFragment(int year, int month, int day) {
            this.year = year;
            this.month = month - 1;
            this.day = day;
            datePickerDialog = new DatePickerDialog(context, this, this.year, this.month, this.day);
        }

        @SuppressLint("InlinedApi")
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * DatePicker reports the month zero-based. Adding one and zero-padding month and day turns
         * month 4 and day 9 into "05" and "09", matching the yyyy-MM-dd text used elsewhere.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String sMonth, sDay;
            if ((month + 1) < 10) {
                sMonth = "0" + (month + 1);
            } else {
                sMonth = "" + (month + 1);
            }
            if (day < 10)
                sDay = "0" + day;
            else
                sDay = "" + day;
            try {

                AppUtils appUtils = new AppUtils();

                // A picked date after today is rejected with the same toast as the next-day
                // button. Any other date replaces the text and starts a new fetch for it.
                if(appUtils.isAfter(year+"-"+sMonth+"-"+sDay,AppUtils.today()))
                {
                    Toast.makeText(context, context.getResources().getString(R.string.app_max_today), 0).show();
                    return;
                }
                else{
                    dateText.setText(year+"-"+sMonth+"-"+sDay);
                    try{
                        fetchTask.cancel(true);
                    }catch (Exception e){}
                    fetchTask = new BloodOxygenFetchTask();
                    fetchTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[]{dateText.getText().toString().trim()});
                    loadingDialog.show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class BloodOxygenFetchTask extends AsyncTask<String, Integer, String> {
        private GetHealthModel taskModel;
        private ApiClient taskService;

        @Override
        public String doInBackground(String... params) {
            // 在后台开始执行，主要调用接口获取数据
            String resultString;
            GetHealthModel model = new GetHealthModel();
            model.StartTime = new AppUtils().toTimestamp(params[0] + " 00:00:00");		// 转换时间
            model.EndTime = new AppUtils().toTimestamp(params[0] + " 23:59:59");
            model.DeviceId = HealthActivity_BO.this.prefs.getInt("DeviceID", -1);
            model.Token = HealthActivity_BO.this.prefs.getString("Access_Token", "");
            Logger.log(logTag, "StartTime:" + model.StartTime + ",EndTime:" + model.EndTime);
            // The model and client are kept in task fields, then copied to the activity only in
            // onPostExecute on the UI thread.
            taskModel = model;
            taskService = new ApiClient();
            Logger.log(logTag, "getHealthModel:" + model.toString());
            resultString = taskService.request(model);
            return resultString;
        }

        @Override
        public void onPostExecute(String resultString) {
            // 后台执行结束
            HealthActivity_BO.this.requestModel = taskModel;
            healthService = taskService;
            Logger.log(logTag, "resultString>>>>" + resultString);
            if (!resultString.equals("NetworkError")) {			//网络正常
                if (healthService.getResultCode() == ResultCode.SUCCESS)
                {
                    HealthActivity_BO.this.healthListResult = healthService.getResult();
                    List<HealthListModel> heartItems = healthListResult.BloodOxygenItems;
                    Logger.log(logTag, "heartItems>>>>" + heartItems.size());
                    if (heartItems.size() > 0) {
                        HealthActivity_BO.this.applyHealthList(heartItems);
                    }
                    else {
                        // An empty successful result is still applied, which clears the chart and
                        // sets all three statistics to zero before showing the no-data toast.
                        applyHealthList(heartItems);
                        Toast.makeText(context, context.getString(R.string.app_State_2001), 0).show();
                    }
                } else if (healthService.getResultCode() == ResultCode.STATE_2001) {
                    Toast.makeText(context, context.getString(R.string.app_State_2001), 0).show();
                } else if (healthService.getResultCode() == ResultCode.STATE_1100) {
                    Toast.makeText(context, context.getString(R.string.app_State_1100), 0).show();
                }
            } else {						//网络错误
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), 0).show();
            }
            // Runs on every path through this method, so the dialog opened by a date change is
            // closed.
            if(loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }
        }

    }

    /**
     * Rebuilds entries, timeLabels and sum from the list, then draws the chart before filling in
     * the text. A failure while setting text therefore cannot stop the chart from updating.
     */
    public final void updateStatistics(List<HealthListModel> list){
        entries = new ArrayList<>();
        timeLabels = new ArrayList<>();

        if(sum != 0){
            sum = 0;
        }

        // Sentinel starting values: -1 is replaced by any reading of zero or more, and 500000 by
        // any smaller reading.
        int maxValue = -1;
        int minValue = 500000;
        if(list.size()>0)
        {
            for (int i = 0; i < list.size(); i++) {
                HealthListModel bloodOxygen = list.get(i);
                // The x value is the list index, which matches the position of the label added to
                // timeLabels in the same pass.
                entries.add(new Entry(i, bloodOxygen.BloodOxygen));
                sum += bloodOxygen.BloodOxygen;
                if (list.get(i).BloodOxygen > maxValue) {
                    maxValue = list.get(i).BloodOxygen;
                }
                if (list.get(i).BloodOxygen < minValue) {
                    minValue = list.get(i).BloodOxygen;
                }
                //取时间字符串的HH:mm部分
                String zoneTime = new AppUtils().formatTime(bloodOxygen.LastUpdate).substring(10,16);
                Logger.log(logTag, i+",model>>>>>" + bloodOxygen.Heartbeat+",zoneTime>"+zoneTime);
                timeLabels.add(zoneTime);
            }
        }
        drawLineChart();
        try{
            if(list.size()>0)
            {
                maxText.setText(maxValue+getString(R.string.nb_BloodOxygen_unite));
                minText.setText(minValue+getString(R.string.nb_BloodOxygen_unite));
                // Integer division cuts off the fraction. For example, readings 97, 98 and 98 sum
                // to 293, and 293 divided by 3 gives 97.
                int allAverage = sum/list.size();
                averageText.setText(allAverage+getString(R.string.nb_BloodOxygen_unite));
            }
            else
            {
                // With no readings, all three values show 0 plus the unit, so no sentinel value
                // appears on screen.
                maxText.setText("0"+getString(R.string.nb_BloodOxygen_unite));
                minText.setText("0"+getString(R.string.nb_BloodOxygen_unite));
                averageText.setText("0"+getString(R.string.nb_BloodOxygen_unite));
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
