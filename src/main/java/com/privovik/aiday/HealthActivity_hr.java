/*
 * Shows one day of heart-rate readings as a line chart with maximum, minimum and average labels,
 * and lets the user step or pick a date to reload them. On create, the title bar is set up first,
 * then initViews takes the fragment's already loaded list and passes it to showHeartItems.
 * showHeartItems reverses the list, configures the chart and calls updateStatistics, which
 * rebuilds the shared entries, timearr and heartSum fields before calling drawChart. The date
 * controls start a HealthQueryTask in the background; its onPostExecute runs on the UI thread and
 * feeds the result back into showHeartItems. Each new query cancels the one held in queryTask and
 * shows loadingDialog, which only the finishing task dismisses.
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

import common.core.net.ApiClient;
import common.core.util.AppUtils;
import common.core.util.DateLabelFormatter;
import common.core.util.Logger;
import common.core.util.ResultCode;
import common.core.util.StringValueFormatter;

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

import lib.shared.cache.CacheHolder;
import lib.shared.result.ResultHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

public class HealthActivity_hr extends AppCompatActivity {

    /**
     * Assigned in initTitleBar, so it is null until that method runs; every later toast, dialog
     * and resource lookup depends on it.
     */
    public Context context;

    public ImageView backButton;//左邊按鈕
    public TextView centerTitleView;//中間文字Title
    public TextView leftTitleView;//左邊文字Title

    public String logTag = "hr";

    public RelativeLayout dateLayout;
    public RelativeLayout beforeLayout;
    public RelativeLayout afterLayout;
    public TextView dateView;//日期的文字
    /**
     * Only ever set to the current time; the queries read the date from dateView's yyyy-MM-dd text
     * instead.
     */
    public Date selectDate;//日期物件
    //取得最近資料
    public HealthQueryTask queryTask = null;
    public GetHealthModel healthModel;
    /**
     * datePickerDialog is assigned by the DatePickerFragment constructor, not here; loadingDialog
     * is created in initDateControls.
     */
    public Dialog datePickerDialog, loadingDialog;

    public TextView maxView;
    public TextView minView;
    public TextView averageView;
    public ApiClient requestApi;
    public LineChart heartRateChart;
    /**
     * Holds the last successful server result; it is overwritten on every successful query.
     */
    public ReturnHealthListModel healthListResult;

    //圖表使用
    public List<Entry> entries;
    public List<String> timearr;
    public List<HealthListModel> tempList, reversedList;
    /**
     * Running total for the average; updateStatistics resets it to zero before each pass, so
     * reloads do not add to old sums.
     */
    public int heartSum = 0;

    public SharedPreferences globalVariable;

    public ValueFormatter formatter = new StringValueFormatter("");

    public HealthActivity_hr() {
        // constructed only for their side effects, the instances are not kept
        new CacheHolder();
        new ResultHolder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_hr);

        // Must run before initDateControls, because it sets context and globalVariable, which the
        // loading dialog, the toasts and HealthQueryTask read.
        initTitleBar();//init出上方的titleBar

        initViews();

        initDateControls();//init出日期controls

    }

    /**
     * Copies arr into a fresh reversedList in reverse order, for example [a, b, c] becomes [c, b,
     * a]. The chart is configured before updateStatistics draws it, so axis settings apply to the
     * new data. An empty arr gives an empty list, which shows an empty chart and 0BPM labels.
     */
    public void showHeartItems(List<HealthListModel> arr) {
        reversedList = new ArrayList<>();
        if (arr.size() > 0) {
            //need Reverse
            for (int j = arr.size() - 1; j >= 0; j--) {
                HealthListModel temp = arr.get(j);
                this.reversedList.add(temp);
            }
        }

        configureChart();//圖表設定

        updateStatistics(reversedList);//取得數值
    }

    /**
     * Builds one orange line data set from entries, which updateStatistics must fill beforehand
     * together with timearr.
     */
    public final void drawChart() {
        LineDataSet dataSet = new LineDataSet(entries, "");

        dataSet.setCircleSize(3f);
        dataSet.setColor(Color.parseColor("#ff9a36"));
        dataSet.setCircleColor(Color.parseColor("#ff9a36"));
        dataSet.setDrawCircleHole(false);
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(3f);
        dataSet.enableDashedHighlightLine(10f, 5f, 0f);

        dataSet.setHighlightLineWidth(1f);
        dataSet.setHighlightEnabled(true);
        dataSet.setHighLightColor(Color.parseColor("#ff9a36"));

        dataSet.setValueTextSize(9f);
        dataSet.setDrawFilled(false);//填滿圖表的色塊與否
        dataSet.setValueFormatter(formatter);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        LineData data = new LineData(dataSets);

        // Zoom factors are relative to the current scale. The zero-factor call is clamped by the
        // chart to its minimum scale, so repeated loads do not compound. The second call then
        // widens the x axis so about six points fit the view, for example 18 entries gives a
        // factor of 3; fewer than six entries clamp back to the minimum scale.
        heartRateChart.zoom(0, 0, 0, 0);
        float zoomScale = entries.size() / 6f;
        heartRateChart.zoom(zoomScale, 0, 0, 0);

        // Entries use their list index as x, and timearr is filled in the same order, so the label
        // for point i comes from timearr at position i.
        heartRateChart.getXAxis().setValueFormatter(new DateLabelFormatter(timearr));
        heartRateChart.setData(data);

        heartRateChart.invalidate();
    }

    /**
     * Wires the three date controls. All of them read and write dateView's text in yyyy-MM-dd
     * form, and each query is started from that text.
     */
    public void initDateControls() {
        AppUtils tool = new AppUtils();
        loadingDialog = tool.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        this.loadingDialog.setCancelable(true);//使用back鍵來取消dialog

        dateLayout = (RelativeLayout) findViewById(R.id.Date_RelativeLayout);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The initial date shown is today's date, formatted to match what the click handlers split
        // and pass to AppUtils.
        selectDate = new Date(System.currentTimeMillis());
        dateView = (TextView) findViewById(R.id.Date_TextView);
        dateView.setText(sdf.format(selectDate));
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splits the shown text on "-" into year, a one-based month and day, so "03"
                // becomes month 3. The fragment's constructor converts the month to zero-based and
                // assigns datePickerDialog, which is why the next line can show that dialog.
                DatePickerFragment newFragment = new DatePickerFragment(
                        Integer.valueOf(dateView.getText().toString().split("-")[0]),
                        Integer.valueOf(dateView.getText().toString().split("-")[1]),
                        Integer.valueOf(dateView.getText().toString().split("-")[2])
                );
                datePickerDialog.show();
            }
        });

        beforeLayout = (RelativeLayout) findViewById(R.id.Before_RelativeLayout);
        beforeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one day with no lower limit, then requeries for the new date.
                dateView.setText(AppUtils.previousDay(dateView.getText().toString().trim()));

                //取消上一份的Task
                try {
                    // Wrapped in try because queryTask is null before the first query. A cancelled
                    // AsyncTask does not get onPostExecute, so only the new task dismisses the
                    // loading dialog.
                    queryTask.cancel(true);
                } catch (Exception ex) {

                }
                queryTask = new HealthQueryTask();
                String queryDate = dateView.getText().toString().trim();
                // Each query gets its own new cached thread pool rather than the shared serial
                // executor.
                queryTask.executeOnExecutor(Executors.newCachedThreadPool(), queryDate);
                loadingDialog.show();
            }
        });

        afterLayout = (RelativeLayout) findViewById(R.id.After_RelativeLayout);
        afterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//檢測系統時間,已防非法日期
                try {
                    // Refuses to move past today. If the next day is after today, it only shows a
                    // toast and starts no query. Any exception from the date check or the query
                    // start is printed and the click has no further effect.
                    if (new AppUtils().isAfter(AppUtils.nextDay(dateView.getText().toString().trim()), AppUtils.today())) {
                        Toast.makeText(context, getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                    } else {
                        dateView.setText(AppUtils.nextDay(dateView.getText().toString().trim()));

                        try {
                            queryTask.cancel(true);
                        } catch (Exception ex) {

                        }
                        queryTask = new HealthQueryTask();
                        String queryDate = dateView.getText().toString().trim();
                        queryTask.executeOnExecutor(Executors.newCachedThreadPool(), queryDate);
                        loadingDialog.show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs again on every showHeartItems call. The view is looked up each time, so heartRateChart
     * is set before drawChart uses it.
     */
    public void configureChart() {
        heartRateChart = (LineChart) this.findViewById(R.id.ChartViewLinearLayout);

        heartRateChart.getDescription().setEnabled(false);
        heartRateChart.setDrawGridBackground(false);
        heartRateChart.setGridBackgroundColor(0xFFFFFF);
        heartRateChart.setTouchEnabled(true);
        heartRateChart.setDragEnabled(true);

        heartRateChart.setScaleEnabled(true);
        heartRateChart.setDoubleTapToZoomEnabled(false);
        heartRateChart.setPinchZoom(true);

        XAxis xAxis = heartRateChart.getXAxis();
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);//x軸的文字是否顯示
        // A granularity of 1 keeps x labels on whole indices, which line up with the positions in
        // timearr.
        xAxis.setGranularity(1f);//period

        YAxis rightAxis = heartRateChart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = heartRateChart.getAxisLeft();
        leftAxis.setDrawLabels(false);//y軸的文字是否顯示
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Color.BLACK);
        // The y axis starts at zero, and setSpaceTop(50f) leaves extra space above the highest
        // reading on top of the data range.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setSpaceTop(50f);//limit upper area can draw

        Legend l = heartRateChart.getLegend();
        l.setEnabled(false);//left bottom String
    }

    /**
     * Opens the screen with the list already held in HealthFragment.healthData, so nothing is
     * requested from the server at start. healthData and its HeartItems must be non-null here,
     * because size() is called right away.
     */
    public final void initViews() {
        maxView = (TextView) findViewById(R.id.id_hr_Max);
        minView = (TextView) findViewById(R.id.id_hr_Min);
        averageView = (TextView) findViewById(R.id.id_hr_average);


        this.tempList = new ArrayList<>();
        tempList = HealthFragment.healthData.HeartItems;
        Logger.log(logTag, "tempList>>>>" + tempList.size());

        showHeartItems(this.tempList);
    }

    /**
     * Besides the title bar, it sets context and loads the "globalvariable" preferences, which
     * HealthQueryTask later reads for DeviceID and Access_Token.
     */
    public void initTitleBar() {
        context = this;

        globalVariable = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);

        backButton = (ImageView) findViewById(R.id.main_title_button_left);

        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();       //加返回功能
            }
        });

        leftTitleView = (TextView) findViewById(R.id.main_title_textview_left);
        leftTitleView.setVisibility(View.VISIBLE);
        leftTitleView.setText(context.getResources().getString(R.string.Health_HeartRate));


        centerTitleView = (TextView) findViewById(R.id.tv_center_title);
        centerTitleView.setVisibility(View.VISIBLE);
        String nickName = this.globalVariable.getString("NickName", "");
        String userName = this.globalVariable.getString("Name", "");

        // Prefers the nickname and falls back to the user name; both default to an empty string
        // when not stored.
        if (TextUtils.isEmpty(nickName)) {
            centerTitleView.setText(userName);
        } else {
            centerTitleView.setText(nickName);
        }
    }

    /**
     * Makes a single pass that adds chart points, time labels, the sum, the max and the min. For
     * example, readings 72, 80 and 65 give max 80, min 65 and sum 217; the average is 217 / 3 =
     * 72, because integer division drops the fraction.
     */
    public final void updateStatistics(List<HealthListModel> tempList) {//數字資料
        entries = new ArrayList<>();
        timearr = new ArrayList<>();

        if (this.heartSum != 0) {
            this.heartSum = 0;
        }

        // These are sentinels that any real reading replaces; they are only shown if the list is
        // non-empty, so they never reach the screen.
        int maxProgressValue = -1;
        int minProgressValue = 500000;

        if (tempList.size() > 0) {
            for (int indexData = 0; indexData < tempList.size(); indexData++) {
                HealthListModel model = tempList.get(indexData);
                entries.add(new Entry(indexData, model.Heartbeat));
                this.heartSum += model.Heartbeat;

                if (tempList.get(indexData).Heartbeat > maxProgressValue) {
                    maxProgressValue = tempList.get(indexData).Heartbeat;
                }

                if (tempList.get(indexData).Heartbeat < minProgressValue) {
                    minProgressValue = tempList.get(indexData).Heartbeat;
                }

                AppUtils appUtils = new AppUtils();
                String zoneTime = appUtils.toZoneTime(model.LastUpdate);

                // Keeps characters 10 to 15 of the converted time as the x label; a string shorter
                // than 16 characters would throw here.
                zoneTime = zoneTime.substring(10,16);

                Logger.log(logTag, indexData + ",model>>>>>" + model.Heartbeat+",zoneTime>"+zoneTime);
                timearr.add(zoneTime);
            }
        }

        // Draws even when the list is empty, which clears the previous day's line.
        drawChart();//取完資料就畫圖

        try {
            // The empty-list branch shows 0BPM and also avoids dividing by zero for the average.
            if (tempList.size() > 0) {
                maxView.setText(maxProgressValue + "BPM");
                minView.setText(minProgressValue + "BPM");
                int averageHeartbeat = this.heartSum / tempList.size();
                averageView.setText(averageHeartbeat + "BPM");
            } else {
                maxView.setText("0BPM");
                minView.setText("0BPM");
                averageView.setText("0BPM");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A non-static inner class with arguments. It is never added through a FragmentManager; its
     * constructor builds the dialog and it acts as that dialog's date listener.
     */
    @SuppressLint("ValidFragment")
    public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        public final Calendar calendar = Calendar.getInstance();
        public int year = calendar.get(Calendar.YEAR);
        public int month = calendar.get(Calendar.MONTH);
        public int day = calendar.get(Calendar.DAY_OF_MONTH);


        public DatePickerFragment(int year, int month, int day) {
            this.year = year;
            // DatePickerDialog takes zero-based months, so a shown "03" becomes 2.
            this.month = month - 1;
            this.day = day;

            datePickerDialog = new DatePickerDialog(context,
                    this, this.year, this.month, this.day);
        }

        /**
         * Builds an equivalent dialog from the same fields if the fragment itself is shown.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            monthOfYear = monthOfYear + 1;
            String monthStr = "";
            String dayStr = "";
            if (monthOfYear < 10) {
                monthStr = "0" + monthOfYear;
            } else {
                monthStr = monthOfYear + "";
            }
            if (dayOfMonth < 10) {
                dayStr = "0" + dayOfMonth;
            } else {
                dayStr = dayOfMonth + "";
            }
            try {
                // Rejects future dates with a toast and leaves the shown date and chart unchanged.
                if (new AppUtils().isAfter(year + "-" + monthStr + "-" + dayStr, AppUtils.today())) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                } else {
                    dateView.setText(year + "-" + monthStr + "-" + dayStr);
                    //取消上一份的Task
                    try {
                        queryTask.cancel(true);
                    } catch (Exception ex) {

                    }
                    queryTask = new HealthQueryTask();
                    String queryDate = dateView.getText().toString().trim();
                    queryTask.executeOnExecutor(Executors.newCachedThreadPool(), queryDate);
                    loadingDialog.show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Takes one yyyy-MM-dd string and requests that day's heart-rate list off the UI thread.
     */
    public class HealthQueryTask extends AsyncTask<String, Integer, String> {

        private ApiClient taskApi;

        @Override
        public String doInBackground(String... params) {
            GetHealthModel healthModel = new GetHealthModel();

            // The request covers the whole day, from 00:00:00 to 23:59:59, with each time
            // converted by toRequestTime.
            healthModel.StartTime = new AppUtils().toRequestTime(params[0] + " 00:00:00");
            healthModel.EndTime = new AppUtils().toRequestTime(params[0] + " 23:59:59");
            // Falls back to device -1 and an empty token when the preferences hold no values.
            healthModel.DeviceId = globalVariable.getInt("DeviceID", -1);
            healthModel.Token = globalVariable.getString("Access_Token", "");

            Logger.log(logTag, "StartTime:" + healthModel.StartTime + ",EndTime:" + healthModel.EndTime);

            // Each task keeps its own client in taskApi, which onPostExecute reads back for its
            // status and result. requestApi is still set to it here.
            taskApi = new ApiClient();
            requestApi = taskApi;
            Logger.log(logTag, "getHealthModel:" + healthModel.toString());
            String resultString = taskApi.requestHealthList(healthModel);

            return resultString;
        }

        @Override
        public void onPostExecute(String resultString) {
            Logger.log(logTag, "resultString>>>>" + resultString);
            // This local variable shadows the activity field, so status and result are read from
            // this task's own client even if a newer task has replaced requestApi.
            ApiClient requestApi = taskApi;

            // "NetworkError" is compared as a literal string; in that case only the network toast
            // is shown and the chart keeps its old data.
            if (!resultString.equals("NetworkError")) {

                // STATE_2001 and STATE_1100 only show a toast and keep the old chart; any other
                // status shows nothing.
                if (requestApi.getStatus() == ResultCode.SUCCESS) {
                    healthListResult = requestApi.getResult();

                    List<HealthListModel> heartItems = healthListResult.HeartItems;
                    Logger.log(logTag, "heartItems>>>>" + heartItems.size());

                    // Both branches pass the list to showHeartItems, so an empty day still clears
                    // the chart; the empty case also shows the STATE_2001 message.
                    if (heartItems.size() > 0) {
                        showHeartItems(heartItems);
                    } else {
                        //show empty UI
                        showHeartItems(heartItems);
                        Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                    }

                } else if (requestApi.getStatus() == ResultCode.STATE_2001) {
                    Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                } else if (requestApi.getStatus() == ResultCode.STATE_1100) {
                    Toast.makeText(context, context.getString(R.string.app_State_1100), Toast.LENGTH_SHORT).show();
                }

            }
            else{
                Toast.makeText(context,context.getResources().getString(R.string.app_NetworkError),Toast.LENGTH_SHORT).show();
            }

            // Dismissed whatever the outcome, but only by a task that was not cancelled.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
