/*
 * Shows one day of body temperature readings for the signed-in user as a line chart, with the
 * highest and lowest reading and the time of each. On start it plots the list already held in
 * HealthFragment.healthData. After that, the date picker and the previous and next buttons each
 * start a HealthDataTask for the day shown in mDateView. Each task builds a query from stored
 * preferences, and in onPostExecute it passes the returned TemperatureItems to
 * showTemperatureList. That method drops zero readings, resets the chart axes and calls
 * displayTemperatures, which builds the points and labels, redraws through updateChart and fills
 * the max and min views. initViews must call initTitleBar first, because it sets context and
 * prefs, which the later steps use.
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

public class HealthActivity_temp extends BaseActivity {

    public Context context;//上下文
    public SharedPreferences prefs;//存儲空間
    public String mLogTag = "temp";//log
    public ImageView mBackButton;//回上頁
    public TextView txtTitle,txtNameTitle;//Title開頭當標題&Title名字當標題
    public Dialog loadingDialogView; //讀取中畫面
    public Dialog mDatePickerDialog;//選擇日期控制器
    public LineChart mLineChart;//圖表控制器物件
    /**
     * Filled only from HealthFragment.healthData at start; lists from later fetches go straight to
     * showTemperatureList without being stored here.
     */
    public List<HealthListModel> mTemperatureList;
    public List<HealthListModel> mTemperatureTemps;//過濾掉0的體溫清單
    public TextView mTempMaxView, mTempMaxTime, mTempMinView, mTempMinTime;//最高&最低體溫與時間
    public List<Entry> mChartData;//圖表滑線
    public List<String> mChartLabels;//圖表標示段落
    /**
     * Formats each point's value text on the chart; the axis formatter below labels the Y axis
     * ticks.
     */
    public ValueFormatter mTemperatureFormatter = new DecimalUnitFormatter("°");
    public IntegerSuffixFormatter mTemperatureAxisFormatter = new IntegerSuffixFormatter("°");

    public GetHealthClient mHealthAPIclient;//取得趨勢API模組
    public GetHealthModel healthData;//取得查詢參數
    public ReturnHealthListModel mReturnHealthData;//取得趨勢回傳參數

    public RelativeLayout mDateButton, mBeforeButton, mAfterButton;//日期
    public TextView mDateView;//日期呈現
    /**
     * Stays null until the first request, so the first press of a day button hits the catch around
     * cancel().
     */
    public HealthDataTask mHealthTask = null;//趨勢請求執行緒
    public Date selectDate;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_health_temp;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    //initViews():初始化畫面元件
    @Override
    public void initViews() {
        //init:標題
        initTitleBar();
        //init:圖表
        initTemperatureViews();
        //init:年月日
        initDateControls();
    }

    //initTitleBar():初始化標題
    public void initTitleBar(){
        // Must run before initTemperatureViews and initDateControls, which both use context;
        // HealthDataTask also reads prefs later.
        context = this;
        // This preferences file holds NickName and Name, read below, and DeviceID and
        // Access_Token, read by HealthDataTask.
        prefs = context.getSharedPreferences("globalvariable", MODE_PRIVATE);
        mBackButton = (ImageView) findViewById(R.id.main_title_button_left);
        mBackButton.setImageResource(R.drawable.app_back);
        mBackButton.setVisibility(View.VISIBLE);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        txtTitle = (TextView)findViewById(R.id.main_title_textview_left);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(context.getResources().getString(R.string.Health_temp_title));

        txtNameTitle = (TextView)findViewById(R.id.tv_center_title);
        txtNameTitle.setVisibility(View.VISIBLE);
        // Marquee scrolling of a single-line ellipsized TextView only runs while the view is
        // selected, which is why setSelected(true) follows.
        txtNameTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txtNameTitle.setSingleLine(true);
        txtNameTitle.setSelected(true);
        txtNameTitle.setFocusable(true);
        txtNameTitle.setFocusableInTouchMode(true);

        String nickName = prefs.getString("NickName", "");
        String userName = prefs.getString("Name", "");

        // The nickname wins when it is set; an empty or missing nickname falls back to Name, and
        // if both are empty the title is blank.
        if(TextUtils.isEmpty(nickName)){
            txtNameTitle.setText(userName);
        }else{
            txtNameTitle.setText(nickName);
        }

    }

    //initTemperatureViews():初始化體溫統計
    public final void initTemperatureViews() {

        AppUtils tmpFunction = new AppUtils();
        loadingDialogView = tmpFunction.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialogView.setCancelable(true);

        mTempMaxView = (TextView)findViewById(R.id.heart_rate_Max_date);
        mTempMaxTime = (TextView)findViewById(R.id.heart_rate_Max_time);
        mTempMinView = (TextView)findViewById(R.id.heart_rate_Min_date);
        mTempMinTime = (TextView)findViewById(R.id.heart_rate_Min_time);

        // This local shadows the healthData field; it reads a static list already loaded by
        // HealthFragment, and if it is null, mTemperatureList stays null.
        ReturnHealthListModel healthData = HealthFragment.healthData;
        if (healthData != null) {
            mTemperatureList = healthData.TemperatureItems;
        }

        // With no starting readings, setupChart is never called here, so the chart and the max and
        // min views keep their layout state until a fetch succeeds.
        if(mTemperatureList != null && !mTemperatureList.isEmpty()){
            if (mTemperatureList.size() > 0)
                showTemperatureList(mTemperatureList);
        }
    }

    //initDateControls():初始化日期
    public void initDateControls() {
        AppUtils tmpFunction = new AppUtils();
        // This replaces the dialog created in initTemperatureViews, and every later show and dismiss
        // uses this instance.
        loadingDialogView = tmpFunction.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialogView.setCancelable(true);

        Logger.logDebug(mLogTag,"initBottonMenu>>>>>>");
        mDateButton = (RelativeLayout) findViewById(R.id.Date_RelativeLayout);
        // Every path that writes mDateView keeps this yyyy-MM-dd form, because the picker click
        // splits it on "-" and the arrow buttons pass it to previousDay and nextDay.
        final SimpleDateFormat sdf11 = new SimpleDateFormat("yyyy-MM-dd");
        // The screen opens on today's date by the device clock.
        selectDate = new Date(System.currentTimeMillis());
        mDateView = (TextView) findViewById(R.id.Date_TextView);
        mDateView.setText(sdf11.format(selectDate));
        mDateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //建立時會一併建立日期對話框
                new DatePickerFragment(Integer.valueOf(mDateView.getText().toString().split("-")[0]),
                        Integer.valueOf(mDateView.getText().toString().split("-")[1]),Integer.valueOf(mDateView.getText().toString().split("-")[2]));
                // The constructor call above assigns mDatePickerDialog as a side effect; the
                // fragment is not added to a FragmentManager, so only that dialog is shown, with
                // the fragment as listener. For text ending "-03-05" the picker gets month index 2
                // and day 5.
                mDatePickerDialog.show();
            }
        });

        mBeforeButton = (RelativeLayout) findViewById(R.id.Before_RelativeLayout);
        mBeforeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v){
                // previousDay has no lower bound here, so the user can step back any number of
                // days.
                mDateView.setText( AppUtils.previousDay(mDateView.getText().toString().trim()) );
                try {
                    // Cancelling with AsyncTask stops the older task's onPostExecute from running,
                    // so a slower response for an earlier day cannot overwrite the chart of the
                    // day now shown.
                    mHealthTask.cancel(true);
                } catch (Exception e) {
                }
                mHealthTask = new HealthDataTask();
                // Each request runs on a new cached thread pool and passes the displayed date as
                // params[0].
                mHealthTask.executeOnExecutor(Executors.newCachedThreadPool(), new String[] {mDateView.getText().toString().trim()});
                // Shown after the task starts; onPostExecute of the latest task dismisses it.
                loadingDialogView.show();
            }
        });

        mAfterButton = (RelativeLayout) findViewById(R.id.After_RelativeLayout);
        mAfterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AppUtils tmpFunction = new AppUtils();
                    // The next day is compared with today; if it would be later, only a toast is
                    // shown and the date stays, so the displayed date never passes today.
                    if( tmpFunction.isAfter( AppUtils.nextDay(mDateView.getText().toString().trim()),AppUtils.today() )){
                        Toast.makeText(context, HealthActivity_temp.this.getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                    }
                    else{
                        mDateView.setText( AppUtils.nextDay(mDateView.getText().toString().trim()) );
                        try {
                            mHealthTask.cancel(true);
                        } catch (Exception e) {
                        }
                        mHealthTask = new HealthDataTask();
                        mHealthTask.executeOnExecutor ( Executors.newCachedThreadPool(), new String[] {mDateView.getText().toString().trim()});
                        loadingDialogView.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds mTemperatureTemps on every call by walking the input from last to first, so the
     * plotted order is the reverse of the server order. For example, readings [36.5, 0, 37.1]
     * become [37.1, 36.5].
     */
    public void showTemperatureList(List<HealthListModel> temperature){

        //取得體溫清單
        mTemperatureTemps = new ArrayList<>();
        //設定圖表座標物件
        setupChart();
        // Both branches call displayTemperatures; an empty list resets the max and min views to
        // 0.0 and "00:00".
        if(temperature.size()>0){
            int i=temperature.size()-1;
            for ( ; i>=0; i--){
                //Prevent Zero data
                if (temperature.get(i).BodyTemperature != 0)
                    mTemperatureTemps.add(temperature.get(i));
            }
            displayTemperatures(mTemperatureTemps);
        }
        else{
            displayTemperatures(mTemperatureTemps);
        }
    }

    //setupChart():初始化圖表的座標
    public void setupChart() {

        //取得座標
        mLineChart = (LineChart) findViewById(R.id.ChartViewLinearLayout);
        //取消圖表描述
        mLineChart.getDescription().setEnabled(false);

        //取消圖表背景格子
        mLineChart.setDrawGridBackground(false);

        // 圖表背景色
        mLineChart.setGridBackgroundColor(0xFFFFFF);

        // 觸摸
        mLineChart.setTouchEnabled(true);
        // Dragging and scaling must stay on, because updateChart zooms in when there are many
        // points and the user scrolls along the X axis to see the rest.
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        // double tap to zoom enabled / disabled
        mLineChart.setDoubleTapToZoomEnabled(false); //關閉雙點放大

        mLineChart.setPinchZoom(true);

        //取消圖表右下角描述
        mLineChart.getLegend().setEnabled(false);

        //設置X軸
        XAxis mChartXAxis = mLineChart.getXAxis();
        //X軸與圖表間隔
        mChartXAxis.setAvoidFirstLastClipping(true);
        //設置座標為框線
        mChartXAxis.setDrawGridLines(false);
        //設置廣標在底部
        mChartXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //設置顯示標籤
        mChartXAxis.setDrawLabels(true);
        //設置標籤間隔為1
        mChartXAxis.setGranularity(1f);
        //設置右為不現實座標數值
        mLineChart.getAxisRight().setEnabled(false);

        //Y軸數值
        YAxis leftAxis = mLineChart.getAxisLeft();
        // The Y range is fixed at -10 to 50 below, whatever the readings are, so days can be
        // compared on one scale.
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Color.BLACK);
        //Y軸頂部&四周&距離
        leftAxis.setAxisMinimum(-10);
        leftAxis.setAxisMaximum(50);
        leftAxis.setSpaceTop(20f);
        leftAxis.setValueFormatter(mTemperatureAxisFormatter);
    }

    //displayTemperatures():顯示體溫
    public final void displayTemperatures(List<HealthListModel> temp) {
        //聲明圖表座標
        mChartData = new ArrayList<>();
        mChartLabels = new ArrayList<>();
        //聲明讀取圖表<x,y>的資訊
        Entry values;
        //x軸
        int mXcount = 0;
        //y軸
        float mY = 0;
        //最大值&最小值與其位置
        double maxTemp = -1.0;
        int maxItemPosition = 0;
        double minTemp = 500000;
        int minItemPosition = 0;

        for (int i = 0; i < temp.size(); i++) {
            // The x value is the list index, not the time, so points are evenly spaced whatever
            // the gaps between readings.
            HealthListModel items = temp.get(i);

            //x軸為資料序號
            mXcount = i;
            //取得y軸體溫
            mY = items.BodyTemperature.floatValue();
            values = new Entry(mXcount, mY);
            //加入資料
            mChartData.add(values);

            // The logged x is the index times ten, not the x value that is plotted.
            String tmpValue = "x:" + (double) (mXcount*10) + ",y:" + mY;
            Logger.logDebug(mLogTag,tmpValue);
            //取得座標時間
            String mChartTag = new AppUtils().formatDateTime(items.LastUpdate);
            //取出時:分
            mChartTag = mChartTag.substring(10, 16);
            //加到標籤底部
            mChartLabels.add(mChartTag);
            //設置圖標
            updateChart();

            //更新最大值
            if (temp.get(i).BodyTemperature>maxTemp  ){
                maxTemp = temp.get(i).BodyTemperature;
                //記錄MAX座標
                maxItemPosition = i;
            }

            //更新最小值
            if ( temp.get(i).BodyTemperature<minTemp ){
                minTemp = temp.get(i).BodyTemperature;
                minItemPosition = i;
            }

            Logger.logDebug(mLogTag,"max:"+maxTemp+",maxPosition:"+maxItemPosition+",min:"+minTemp+",minPosition:"+minItemPosition);
        }
        Logger.logDebug(mLogTag,maxTemp+"  "+minTemp);

        String maxTime;
        String minTime;
        // Only an empty filtered list reaches this branch, because any reading sets both
        // positions.
        if (temp.isEmpty()) {
            maxTime = "00:00";
            minTime = "00:00";
            maxTemp = minTemp = 0.0;
        } else {

            maxTime = new AppUtils().formatDateTime(temp.get(maxItemPosition).LastUpdate).substring(10, 16);
            minTime = new AppUtils().formatDateTime(temp.get(minItemPosition).LastUpdate).substring(10, 16);
        }

        // The double is joined as is, so 37.1 shows as "37.1℃" and 37.0 as "37.0℃".
        mTempMaxView.setText(maxTemp+"℃");
        mTempMaxTime.setText(maxTime);
        mTempMinView.setText(minTemp+"℃");
        mTempMinTime.setText(minTime);
    }

    //updateChart():更新圖表
    public final void updateChart() {
        //建立圖表資料集
        LineDataSet set1 = new LineDataSet(mChartData, "");

        //圓球大小
        set1.setCircleSize(3f);
        //線條顏色#ff9a36
        set1.setColor(Color.parseColor("#ff9a36"));
        //圓球顏色
        set1.setCircleColor(Color.parseColor("#ff9a36"));
        //true:以圓形繪製 false:以方形繪製
        set1.setDrawCircleHole(false);
        //線條寬度
        set1.setLineWidth(1f);
        //圓球半徑
        set1.setCircleRadius(3f);
        //是否用虛線顯示高亮度線。高亮度線是當選取圖表資料時會顯示的十字線。
        set1.enableDashedHighlightLine(10f, 5f, 0f);
        //亮線寬度
        set1.setHighlightLineWidth(1f);
        //是否用高亮度線
        set1.setHighlightEnabled(true);
        //高亮顏色
        set1.setHighLightColor(Color.parseColor("#ff9a36"));
        //數字大小
        set1.setValueTextSize(9f);
        //不填滿線條下方
        set1.setDrawFilled(false);
        //設置值格式
        set1.setValueFormatter(mTemperatureFormatter);

        //圖表資料顯示dataSets
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        //資料依據資料呈現
        LineData data = new LineData(dataSets);

        //將圖表縮放至正常倍數
        mLineChart.zoom(0f, 0f, 0f, 0f);

        //圖表刻度
        float zoom = mChartData.size() /6f;
        //將圖表刻度依據資料顯示(資料過多顯示縮小,很多用點的)
        mLineChart.zoom(zoom, 0f, 0f, 0f);

        //時間刻度依據資料顯示
        mLineChart.getXAxis().setValueFormatter(new DateLabelFormatter(mChartLabels));
        //圖表塞入資料
        mLineChart.setData(data);
        //刷新圖表
        mLineChart.invalidate();
    }

    //class DatePickerFragment():選擇日期元件
    @SuppressLint("ValidFragment")
    public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{
        /**
         * These defaults come from the current date, and the constructor overwrites them at once.
         */
        public final Calendar calendar = Calendar.getInstance();
        public int year = calendar.get(Calendar.YEAR);
        public int month = calendar.get(Calendar.MONTH);
        public int day = calendar.get(Calendar.DAY_OF_MONTH);
        public DatePickerFragment(int year, int month, int day){
            this.year = year;
            // The text month is 1-based and Calendar months are 0-based, so March (3) is stored as
            // 2.
            this.month = month-1;
            this.day = day;
            // This is the dialog that the date button's click shows; it reports back to onDateSet
            // below.
            mDatePickerDialog = new DatePickerDialog(HealthActivity_temp.this.context, DatePickerFragment.this, DatePickerFragment.this.year, DatePickerFragment.this.month, DatePickerFragment.this.day);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Used only if the fragment is shown through a FragmentManager; the click path shows
            // mDatePickerDialog instead.
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            String tempMonthOfYear = "";
            String tempDayOfMonth = "";
            // monthOfYear is 0-based, so it is raised by one and zero-padded; index 2 gives "03"
            // and day 7 gives "07", keeping the yyyy-MM-dd form.
            if((monthOfYear+1) < 10) {
                tempMonthOfYear = "0"+(monthOfYear+1);
            }
            else {
                tempMonthOfYear = ""+(monthOfYear+1);
            }
            if(dayOfMonth < 10) {
                tempDayOfMonth = "0"+dayOfMonth;
            }
            else {
                tempDayOfMonth = ""+dayOfMonth;
            }

            try {
                AppUtils tmpFunction = new AppUtils();
                // A date after today is refused with a toast, and the displayed date stays
                // unchanged.
                if( tmpFunction.isAfter( year+"-"+tempMonthOfYear+"-"+tempDayOfMonth,AppUtils.today() )){
                    Toast.makeText(HealthActivity_temp.this.context, HealthActivity_temp.this.context.getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                }
                else{
                    mDateView.setText( year+"-"+tempMonthOfYear+"-"+tempDayOfMonth );
                    // Unlike the arrow buttons, this path checks for null before cancelling the
                    // previous task.
                    if (mHealthTask != null)
                        mHealthTask.cancel(true);
                    mHealthTask = new HealthDataTask();
                    mHealthTask.executeOnExecutor ( Executors.newCachedThreadPool(), new String[] {mDateView.getText().toString().trim()});
                    loadingDialogView.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //class HealthDataTask():資料處理&請求&更新UI
    public class HealthDataTask extends AsyncTask<String, Integer, String> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * results visible on the UI thread.
         */
        private GetHealthClient mClient;

        @Override
        public String doInBackground(String...params) {
            GetHealthModel healthData = new GetHealthModel();
            // The query covers one whole local day, from 00:00:00 to 23:59:59 of the date in
            // params[0], and both ends are converted by toServerTime.
            healthData.StartTime = new AppUtils().toServerTime(params[0]+" 00:00:00");
            healthData.EndTime = new AppUtils().toServerTime(params[0]+" 23:59:59");
            // -1 is sent when no DeviceID has been stored.
            healthData.DeviceId = prefs.getInt("DeviceID", -1);
            healthData.Token = prefs.getString("Access_Token", "");
            Logger.logDebug(mLogTag,"StartTime:"+healthData.StartTime+",EndTime:"+healthData.EndTime);
            mClient = new GetHealthClient();
            Logger.logDebug(mLogTag, "getHealthModel:" + healthData.toString());
            // Returns the raw response string; onPostExecute treats "NetworkError" as a failed
            // request and anything else as a reply to parse.
            return mClient.fetchHealth(healthData);
        }

        @Override
        public void onPostExecute(String jsonData) {
            // The same client that did the fetch is kept, so the status and list are parsed from
            // its response.
            mHealthAPIclient = mClient;
            if(!jsonData.equals("NetworkError")) {
                // Only this status code leads to a chart update; for 2001 and 1100 only a toast is
                // shown, and any other code shows nothing.
                if(mHealthAPIclient.parseStatusCode() == AppConstants.statusCodeDefault) {
                    mReturnHealthData = mHealthAPIclient.parseHealthList();
                    List<HealthListModel> temperatureList = mReturnHealthData.TemperatureItems;

                    // An empty TemperatureItems list clears the chart and the max and min views
                    // left from the previous day.
                    if(temperatureList != null){
                        if (temperatureList.size() > 0)
                            showTemperatureList(temperatureList);
                        else {
                            ArrayList<HealthListModel> array_HeartBeat = new ArrayList<>();
                            showTemperatureList(array_HeartBeat);
                            Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else if(mHealthAPIclient.parseStatusCode() == AppConstants.statusCode2001) {
                    Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                }
                else if(mHealthAPIclient.parseStatusCode() == AppConstants.statusCode1100) {
                    Toast.makeText(context, context.getString(R.string.app_State_1100), Toast.LENGTH_SHORT).show();
                }
            }
            else {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Runs after every branch, so the loading dialog closes even after an error or an
            // unknown status.
            if(loadingDialogView.isShowing())
                loadingDialogView.dismiss();
        }

    }

}
