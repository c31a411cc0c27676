/*
 * Shows one day of body-temperature readings as a line chart, along with the highest and lowest
 * readings and their times. On start it draws the readings already held in
 * HealthFragment.healthData. The previous-day, next-day and date-picker controls each start a
 * TemperatureTask, which fetches the chosen day and hands the result to showTemperatures on the UI
 * thread. showTemperatures drops zero readings and passes the rest to updateStats, which rebuilds
 * the shared entries and labels lists, redraws through drawChart and fills the four stat views.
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

import app.common.net.ApiClient;
import app.common.util.AppUtils;
import app.common.util.AxisUnitFormatter;
import app.common.util.DateLabelFormatter;
import app.common.util.Logger;
import app.common.util.ResultCode;
import app.common.util.ValueUnitFormatter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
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

public class HealthActivity_temp extends AppCompatActivity {
    public LineChart chart;
    /**
     * Chart points rebuilt by updateStats and read by drawChart; the x value of each point is its
     * index in the filtered list.
     */
    public List<Entry> entries;
    /**
     * The fetch in flight, if any; a new date cancels it before starting another, and it stays
     * null until the first date change.
     */
    public TemperatureTask task;
    public TextView dateText;
    public TextView maxDateText,maxTimeText,minDateText,minTimeText;
    public Date date;
    public Dialog datePickerDialog;
    public RelativeLayout dateLayout,beforeLayout,afterLayout;
    public ImageView backButton;
    public TextView titleLeftText,centerTitle;
    public GetHealthModel request;
    public ApiClient api;
    public Context context;
    public SharedPreferences prefs;
    public Dialog loadingDialog;
    public List<HealthListModel> temperatureItems;
    /**
     * Time-of-day labels in the same index order as entries, so label i belongs to the point at x
     * = i.
     */
    public List<String> labels;
    //顯示數值單位
    public ValueFormatter yValueFormatter = new ValueUnitFormatter("°");
    //顯示y軸單位
    public AxisUnitFormatter axisFormatter = new AxisUnitFormatter("°");
    public String logTag = "temp";
    public ReturnHealthListModel healthResult;
    /**
     * Non-zero readings from the last showTemperatures call, in reverse order of the list it
     * received.
     */
    public List<HealthListModel> validItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_temp);
        Logger.log(logTag,"onCreate>>>>>>");
        // Must run first because it assigns context and prefs, which initViews and initListeners
        // use.
        initToolbar();//初始化主選單
        initViews();//初始化其他component
        initListeners();//初始化日期切換
    }

    /**
     * Rebuilds the chart setup, then walks the input from its last element to its first, so
     * validItems ends up reversed. Readings equal to 0.0 are skipped. An empty or all-zero list
     * still reaches updateStats with an empty list, which clears the chart and sets both stats to
     * 0.
     */
    public void showTemperatures(List<HealthListModel> temp){
        validItems=new ArrayList<>();
        configureChart();
        if (temp.size()>0) {
            for (int i = temp.size()-1; i >= 0; i--) {
                if( temp.get(i).BodyTemperature!=0.0) {
                    validItems.add(temp.get(i));
                }
            }

            updateStats(validItems);
        }else{
            updateStats(validItems);
        }
    }

    /**
     * Wraps the current entries in a single orange line set and applies it to the chart with the
     * time labels.
     */
    public final void drawChart(){
        LineDataSet set = new LineDataSet(entries, "");
        set.setCircleSize(3);
        set.setColor(Color.parseColor("#ff9a36"));
        set.setCircleColor(Color.parseColor("#ff9a36"));
        set.setDrawCircleHole(false);
        set.setLineWidth(1);
        set.setCircleRadius(3);
        set.enableDashedHighlightLine(10,5f,0);
        set.setHighlightLineWidth(1);
        set.setHighlightEnabled(true);
        set.setHighLightColor(Color.parseColor("#ff9a36"));
        set.setValueTextSize(9);
        set.setDrawFilled(false);
        set.setValueFormatter(yValueFormatter);
        List<ILineDataSet> lines = new ArrayList<ILineDataSet>();
        lines.add(set);
        LineData data = new LineData(lines);
        // MPAndroidChart clamps the scale to its minimum, so zooming by zero resets the view to
        // unzoomed before the relative zoom below.
        chart.zoom(0, 0, 0, 0);
        // Sets the horizontal zoom so about six points fit the width; for example, 18 entries give
        // a level of 3.
        float scaleXLevel=entries.size()/6f;
        chart.zoom(scaleXLevel,0,0,0);
        chart.getXAxis().setValueFormatter(new DateLabelFormatter(labels));
        chart.setData(data);
        chart.invalidate();
    }

    public void initListeners(){
        AppUtils appUtils = new AppUtils();
        // Replaces the dialog already built in initViews; this is the instance the fetch handlers
        // show and the task dismisses.
        loadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);

        Logger.log(logTag,"initBottonMenu>>>>>>");
        dateLayout = (RelativeLayout)findViewById(R.id.Date_RelativeLayout);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        date = new Date(System.currentTimeMillis());//當前時間
        dateText = (TextView) findViewById(R.id.Date_TextView);
        dateText.setText(sdf.format(date));//當前日期

        //選擇日期
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splits the yyyy-MM-dd text into year, month and day. The constructor assigns
                // datePickerDialog, so it has to run before the show call on the next line.
                DatePickerFragment newFragment = new DatePickerFragment(Integer.valueOf(dateText.getText().toString().split("-")[0]).intValue()
                        ,Integer.valueOf(dateText.getText().toString().split("-")[1]).intValue()
                        ,Integer.valueOf(dateText.getText().toString().split("-")[2]).intValue());
                datePickerDialog.show();
            }
        });

        //前一天
        beforeLayout=(RelativeLayout)findViewById(R.id.Before_RelativeLayout);
        beforeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no lower bound on going back; only the next-day handler checks against
                // today.
                String  lastdate = AppUtils.previousDay(dateText.getText().toString().trim());
                dateText.setText(lastdate);
                // task is still null if no fetch has run yet, so any exception from cancel is
                // ignored.
                try {
                    task.cancel(true);
                }
                catch (Exception e){}
                task = new TemperatureTask();
                // A cancelled AsyncTask skips onPostExecute, so a slower earlier fetch cannot
                // overwrite the newer day's chart.
                task.executeOnExecutor(Executors.newCachedThreadPool(), dateText.getText().toString().trim());
                loadingDialog.show();
            }
        });

        //後一天
        afterLayout = (RelativeLayout)findViewById(R.id.After_RelativeLayout);
        afterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    String thisDate = AppUtils.nextDay(dateText.getText().toString().trim());
                    AppUtils appUtils = new AppUtils();
                    // Refuses to move past today and shows a toast instead; the date text stays
                    // the same.
                    if (appUtils.isAfter(thisDate, AppUtils.today())) {
                        Toast.makeText(context,
                                HealthActivity_temp.this.getResources().getString(R.string.app_max_today),
                                Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        String  nextday = AppUtils.nextDay(dateText.getText().toString().trim());
                        dateText.setText(nextday);
                        try {
                            task.cancel(true);
                        }
                        catch (Exception e){}
                        task = new TemperatureTask();
                        task.executeOnExecutor(Executors.newCachedThreadPool(), dateText.getText().toString().trim());
                        loadingDialog.show();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("ValidFragment")
    public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        public final Calendar c = Calendar.getInstance();//時間
        public int year = c.get(Calendar.YEAR);
        public int month = c.get(Calendar.MONTH);
        public int day = c.get(Calendar.DAY_OF_MONTH);

        public DatePickerFragment(int y,int m,int d) {
            year = y;
            // Converts the 1-based month in the text to the 0-based month that DatePickerDialog
            // expects.
            month = m-1;
            day = d;
            datePickerDialog = new DatePickerDialog(context,this, year, month, day);
        }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new DatePickerDialog(getActivity(),this, year, month, day);
        }
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String selectedDate="";
            // DatePicker reports months from 0, so this converts back to 1-based before padding.
            month = month+1;
            String sMonth="";
            String sDay="";
            // Pads the month and day to two digits to match the yyyy-MM-dd text the other handlers
            // parse; for example, month 3 becomes "03".
            if(month<10){
                sMonth="0"+month;
            }else{
                sMonth=""+month;
            }

            if(day<10){
                sDay="0"+day;
            }else{
                sDay=""+day;
            }
            try
            {
                selectedDate= year+"-"+sMonth+"-"+sDay;

                AppUtils appUtils = new AppUtils();
                // Uses the same future-date rule as the next-day button, so a later pick shows a
                // toast and changes nothing.
                if (appUtils.isAfter(selectedDate, AppUtils.today())) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.app_max_today),
                            Toast.LENGTH_SHORT).show();
                }
                else
                {
                    dateText.setText(year+"-"+sMonth+"-"+sDay);
                    if (task != null) {
                        task.cancel(true);
                    }
                    task = new TemperatureTask();
                    task.executeOnExecutor(Executors.newCachedThreadPool(), dateText.getText().toString().trim());
                    loadingDialog.show();
                }


            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    public void configureChart(){
        chart = (LineChart) findViewById(R.id.ChartViewLinearLayout);
        Description description = chart.getDescription();
        description.setEnabled(false);

        chart.setDrawGridBackground(false);
        // Masking off the alpha byte makes the grid colour fully transparent.
        chart.setGridBackgroundColor(Color.WHITE & 0x00FFFFFF);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        //關閉x或y軸縮放
        chart.setPinchZoom(true);

        XAxis xl = chart.getXAxis();
        xl.setAvoidFirstLastClipping(true);
        xl.setDrawGridLines(false);
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);//X軸位置
        xl.setDrawLabels(true);
        // A granularity of 1 keeps x-axis labels on whole indices, which line up with the
        // positions in labels.
        xl.setGranularity(1f);

        //右側關閉
        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setEnabled(false);

        //左側
        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.setDrawGridLines(false);
        yAxisLeft.setTextColor(Color.BLACK);
        // Fixes the temperature axis at -10 to 50 degrees whatever the data is, so different days
        // are drawn on the same scale.
        yAxisLeft.setAxisMinimum(-10f);//min marker
        yAxisLeft.setAxisMaximum(50f);//max marker
        yAxisLeft.setSpaceTop(20f);//max marker自動調整
        yAxisLeft.setValueFormatter(axisFormatter);

        //隱藏圖例
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
    }

    public void initToolbar(){
        Logger.log(logTag,"initTool>>>>>>");
        context = this;
        prefs = this.getSharedPreferences("globalvariable", MODE_PRIVATE);
        backButton = (ImageView)findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleLeftText=(TextView)findViewById(R.id.main_title_textview_left);
        titleLeftText.setVisibility(View.VISIBLE);
        titleLeftText.setText(context.getResources().getString(R.string.Health_temp_title));

        centerTitle = (TextView)findViewById(R.id.tv_center_title);
        centerTitle.setVisibility(View.VISIBLE);
        // Shows the nickname when one is stored and falls back to the account name; both default
        // to empty.
        String nickName = prefs.getString("NickName","");
        String accountName = prefs.getString("Name","");
        if(TextUtils.isEmpty(nickName)){
            centerTitle.setText(accountName);
        }else{
            centerTitle.setText(nickName);
        }
    }

    public final void initViews(){
        Logger.log(logTag,"initView>>>>>>");
        AppUtils appUtils = new AppUtils();
        loadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);

        //文字
        maxDateText=(TextView)findViewById(R.id.heart_rate_Max_date);
        maxTimeText=(TextView)findViewById(R.id.heart_rate_Max_time);
        minDateText=(TextView)findViewById(R.id.heart_rate_Min_date);
        minTimeText=(TextView)findViewById(R.id.heart_rate_Min_time);
        // Uses the data HealthFragment already loaded instead of fetching. If that list is empty,
        // nothing is drawn until a date change.
        temperatureItems=HealthFragment.healthData.TemperatureItems;
        if( temperatureItems.size()>0){
            showTemperatures(temperatureItems);
        }
    }

    /**
     * Fetches one day's health data off the UI thread and updates the chart and messages when it
     * finishes.
     */
    public class TemperatureTask extends AsyncTask<String, Integer, String> {
        private GetHealthModel request;
        private ApiClient api;

        @Override
        public String doInBackground(String... params) {
            request = new GetHealthModel();
            // Builds a window covering the whole given yyyy-MM-dd day, from 00:00:00 to 23:59:59,
            // and converts both ends with toServerTime.
            request.StartTime = new AppUtils().toServerTime(params[0] + " 00:00:00");
            request.EndTime = new AppUtils().toServerTime(params[0] + " 23:59:59");
            // Falls back to device id -1 and an empty token when nothing is stored.
            request.DeviceId = prefs.getInt("DeviceID", -1);
            request.Token = prefs.getString("Access_Token", "");
            Logger.log(logTag, "StartTime:" + request.StartTime + ",EndTime:" + request.EndTime);
            api = new ApiClient();
            Logger.log(logTag, "getHealthModel:" +request.toString());
            String result = api.getHealth(request);
            return result;
        }
        @Override
        public void onPostExecute(String s) {
            // getHealth returns the string "NetworkError" when the call fails. Otherwise the
            // parsed state is read from the same ApiClient instance used in doInBackground.
            if(!s.equals("NetworkError")){
                int resultState = api.getState();
                if(resultState == ResultCode.success){
                    healthResult = api.getHealthResult();
                    List<HealthListModel> temp=healthResult.TemperatureItems;
                    // With success but no readings, the chart is cleared through an empty list and
                    // the no-data toast is shown.
                    if (temp.size()>0) {
                        showTemperatures(temp);
                    }else{
                        temp=new ArrayList<>();
                        showTemperatures(temp);
                        Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();

                    }
                }else if(resultState == ResultCode.noData){
                    Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                }else if(resultState == ResultCode.state1100){
                    Toast.makeText(context, context.getString(R.string.app_State_1100), Toast.LENGTH_SHORT).show();

                }
            }else{
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            }
            // Dismisses the loading dialog on every outcome, including result states that show no
            // message.
            if(loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Finds the maximum and minimum in one pass, starting from the sentinels -1 and 500000.
     * Because the comparisons are strict, the first of several equal readings wins. For example,
     * readings 36.5, 37.2 and 36.1 give max 37.2 at position 1 and min 36.1 at position 2.
     */
    public final void updateStats(List<HealthListModel> get){
        double max =-1;
        int maxPosition=0;
        double min =500000;
        int minPosition=0;
        entries = new ArrayList<Entry>();
        labels=new ArrayList<>();
        for(int i=0;i<get.size();i++) {
            HealthListModel obj=get.get(i);
            float temp =(float)obj.BodyTemperature.floatValue();
            entries.add(new Entry(i,temp));
            Logger.log(logTag, "x:" + (double) (i * 10) + ",y:" + temp);
            // Keeps characters 10 to 15 of the formatted timestamp, six characters in all, as the
            // axis label.
            String date = new AppUtils().formatDateTime(obj.LastUpdate).substring(10, 16);//截掉非時間部分
            labels.add(date);
            // Redraws after each point is added; the call after the loop draws the final complete
            // set, and is the only draw when the list is empty.
            drawChart();
            if(get.get(i).BodyTemperature>max) {
                max=get.get(i).BodyTemperature;
                maxPosition=i;
            }
            if(get.get(i).BodyTemperature<min) {
                min=get.get(i).BodyTemperature;
                minPosition=i;
            }
            Logger.log(logTag, "max:" + max +",maxPosition:" + maxPosition+",min:"+min+",minPosition:"+minPosition);

        }

        drawChart();
        Logger.log(logTag, max+"  "+min);
        String maxLastUpdate = "00:00";
        String minLastUpdate = "00:00";

        // An empty list would leave the sentinels in place, so both stats are reset to 0 and the
        // times keep "00:00".
        if (get.isEmpty()){
            min=0;
            max=0;
        }else{
            maxLastUpdate = new AppUtils().formatDateTime(get.get(maxPosition).LastUpdate).substring(10,16);//截掉非時間部分
            minLastUpdate = new AppUtils().formatDateTime(get.get(minPosition).LastUpdate).substring(10,16);//截掉非時間部分
        }

        maxDateText.setText(max+"℃");
        maxTimeText.setText(maxLastUpdate);
        minDateText.setText(min+"℃");
        minTimeText.setText(minLastUpdate);
    }

}
