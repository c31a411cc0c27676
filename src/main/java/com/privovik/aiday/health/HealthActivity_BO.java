/*
 * Shows one day of blood-oxygen readings as a line chart, with max, min and average readings
 * beneath it. On start the activity fills the title bar from shared preferences and draws whatever
 * readings the health fragment already holds, then wires the date controls. Moving a day back or
 * forward, or picking a date, cancels any running BloodOxygenTask and starts a new one. That task
 * asks the server for that local day, converted to UTC, and hands the returned items to
 * showHealthList. showBloodOxygenStats fills the shared entries and labels lists, which drawChart
 * then reads, and configureChart must set the chart field before drawChart uses it.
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

import lib.support.compare.ListComparator;
import lib.support.format.PercentageFormatter;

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
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

public class HealthActivity_BO extends BaseActivity {
    public Context context;
    public SharedPreferences preferences;
    public ReturnHealthListModel resultModel;
    public GetHealthModel requestModel;
    private ListComparator compare = new ListComparator();
    public List<HealthListModel> healthList;
    public TextView titleView;
    public TextView centerTitle;
    public ImageView backButton;
    public Dialog loadingDialog;
    public List<HealthListModel> tempList;
    public RelativeLayout dateLayout;
    public TextView dateText;
    public RelativeLayout beforeLayout;
    public RelativeLayout afterLayout;
    /**
     * The single fetch in flight; each date change cancels it and replaces it with a new task.
     */
    public BloodOxygenTask task;
    public LineChart chart;
    public GetHealthClient healthApi;
    public TextView maxText, minText, averageText;
    /**
     * Running sum of the integer-truncated readings, rebuilt on every call to showBloodOxygenStats
     * and used for the average.
     */
    public int total = 0;
    PercentageFormatter mpFormatterPercentage = new PercentageFormatter();
    public ValueFormatter mpXformatter = new IntegerUnitFormatter("");
    /**
     * Chart points whose x value is the reading's position in the reversed list.
     */
    public List<Entry> entries;
    /**
     * Time labels kept in step with entries by index, so label i names point i on the X axis.
     */
    public List<String> labels;


    /**
     * Assigned by the DatePickerFragment constructor and shown by the date-text click handler.
     */
    public Dialog datePickerDialog;
    public Date selectedDate;
    public String logTag = "hr";

    @Override
    public int getLayoutResId() {
        return R.layout.activity_health__bo;
    }

    @Override
    public int getStatusBarViewId() {
        return R.id.ll_bar;
    }

    @Override
    public void initViews() {
        // Order matters: initTitleBar sets context, which initDateControls needs to build the
        // loading dialog. loadData runs first, so the first chart comes from cached fragment data
        // rather than a fetch.
        initTitleBar();
        loadData();
        initDateControls();
    }

    public void initTitleBar() {
        context = HealthActivity_BO.this;
        preferences = getSharedPreferences("globalvariable", MODE_PRIVATE);

        //回退按钮
        backButton = findViewById(R.id.main_title_button_left);
        backButton.setImageResource(R.drawable.app_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = findViewById(R.id.main_title_textview_left);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(context.getResources().getString(R.string.Health_BloodOxygen));

        centerTitle = findViewById(R.id.tv_center_title);
        centerTitle.setVisibility(View.VISIBLE);


        // A marquee only scrolls on a single-line view that is selected and focusable, so long
        // names scroll instead of being cut off.
        centerTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        centerTitle.setSingleLine(true);
        centerTitle.setSelected(true);
        centerTitle.setFocusable(true);
        centerTitle.setFocusableInTouchMode(true);

        // The nickname wins when set; otherwise the plain name is shown, or an empty title if
        // neither is stored.
        String nickName = preferences.getString("NickName", "");
        String userName = preferences.getString("Name", "");
        if (TextUtils.isEmpty(nickName)) {
            centerTitle.setText(userName);
        } else {
            centerTitle.setText(nickName);
        }
    }

    /**
     * Copies the incoming list in reverse order without touching the argument, e.g. [a, b, c]
     * becomes [c, b, a] and c is plotted at x = 0. An empty list skips the loop and yields an
     * empty chart with zero stats.
     */
    public void showHealthList(List<HealthListModel> healthList) {
        this.healthList = new ArrayList<>();
        if(healthList.size()>0) {
            for (int i = healthList.size() - 1; i >= 0; i--) {
                this.healthList.add(healthList.get(i));
            }
        }
        // configureChart must run before the stats pass, because that pass calls drawChart, which
        // uses the chart field.
        configureChart();
        showBloodOxygenStats(this.healthList);
    }

    public final void showBloodOxygenStats(List<HealthListModel> templist) {
        entries = new ArrayList<>();
        labels = new ArrayList<>();
        // The sentinels make the first reading replace both bounds, e.g. readings 97 then 95 give
        // max 97 and min 95.
        float max = -1;
        float min = 500000;
        if (total != 0) {
            total = 0;
        }

        if (templist.size() > 0) {
            for (int i = 0; i < templist.size(); i++) {
                HealthListModel model = templist.get(i);
                float value = model.BloodOxygen;
                entries.add(new Entry(i, value));
                // Each reading is truncated before summing, so 97.6 adds 97.
                total = total + (int) value;
                if (templist.get(i).BloodOxygen > max) {
                    max = (float) templist.get(i).BloodOxygen;
                }
                if (templist.get(i).BloodOxygen < min) {
                    min = (float) templist.get(i).BloodOxygen;
                }

                String zoneTime = new AppUtils().utcToLocal(model.LastUpdate);
                // Keeps characters 10 to 15 of the converted time. For a value shaped like the
                // "yyyy-MM-dd HH:mm:ss" strings used in the request, that is a space plus HH:mm. A
                // string shorter than 16 characters throws here.
                zoneTime = zoneTime.substring(10, 16);
                Logger.logDebug(logTag, i + ",model>>>>>" + model.Heartbeat + ",zoneTime>"+zoneTime);
                labels.add(zoneTime);
            }
        }

        // The chart is redrawn even for an empty list, which clears the points of the previously
        // shown day.
        drawChart();
        try {
            if (templist.size()> 0) {
                maxText.setText ((int) max + getString(R.string.nb_BloodOxygen_unite));
                minText.setText((int) min + getString(R.string.nb_BloodOxygen_unite));
                // Both operands are ints, so the division truncates before the float conversion,
                // e.g. total 290 over 3 readings shows 96.
                float finalaverage = total / templist.size();
                averageText.setText((int) finalaverage + getString(R.string.nb_BloodOxygen_unite));}
            else {

                // With no readings, all three figures read zero plus the unit.
                maxText.setText ("0" + getString(R.string.nb_BloodOxygen_unite));
                minText.setText("0" + getString(R.string.nb_BloodOxygen_unite));
                averageText.setText("0" + getString(R.string.nb_BloodOxygen_unite));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void drawChart() {
        // One unlabeled dataset built from the entries list that showBloodOxygenStats just filled.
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
        dataSet.setDrawFilled(false);
        // Point values are drawn through the integer formatter with an empty unit.
        dataSet.setValueFormatter(mpXformatter);

        List<ILineDataSet> dataSetList = new ArrayList<>();
        dataSetList.add(dataSet);

        LineData data = new LineData(dataSetList);


        // The chart clamps a zero factor to its minimum scale, which drops zoom left from an
        // earlier day. The second call then scales X so about six points fill the width, e.g. 18
        // entries give factor 3. Fewer than six entries give a factor below 1, which is clamped to
        // no zoom.
        chart.zoom(0f, 0f, 0, 0);
        float datas = entries.size() / 6.0f;
        chart.zoom(datas, 0f, 0, 0);

        // Label lookup uses the same index as the entry x values.
        chart.getXAxis().setValueFormatter(new DateLabelFormatter(labels));

        chart.setData(data);
        chart.invalidate();

    }


    public void initDateControls() {


        AppUtils Util = new AppUtils();
        // Cancelable so the user can dismiss it while a request runs; onPostExecute dismisses it
        // otherwise.
        loadingDialog = Util.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);

        dateLayout = findViewById(R.id.Date_RelativeLayout);
        //简单时间格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The date text, not this field, is what the handlers read back and parse as yyyy-MM-dd.
        selectedDate = new Date(System.currentTimeMillis());

        dateText = findViewById(R.id.Date_TextView);
        dateText.setText(sdf.format(selectedDate));

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The year, month and day are parsed from the displayed text. Constructing the
                // fragment builds datePickerDialog with the fragment as its listener, so picking a
                // date reaches onDateSet.
                new DatePickerFragment(Integer.valueOf(dateText.getText().toString().split("-")[0]), Integer.valueOf(dateText.getText().toString().split("-")[1]), Integer.valueOf(dateText.getText().toString().split("-")[2]));
                datePickerDialog.show();
            }
        });

        //选择前一天
        beforeLayout = findViewById(R.id.Before_RelativeLayout);
        beforeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //替換前一天日期
                dateText.setText(AppUtils.previousDay(dateText.getText().toString().trim()));
                // task is null before the first fetch, and that exception is swallowed.
                // cancel(true) keeps the old task's onPostExecute from running, so a slow earlier
                // response cannot overwrite the new day.
                try {
                    task.cancel(true);
                } catch (Exception e) {
                }
                task = new BloodOxygenTask();
                // Each fetch runs on a newly created cached thread pool.
                task.executeOnExecutor(Executors.newCachedThreadPool(), dateText.getText().toString().trim());
                loadingDialog.show();

            }
        });

        //选择后一天
        afterLayout = findViewById(R.id.After_RelativeLayout);
        afterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final AppUtils Util = new AppUtils();
                try {
                    //判断是否为当天日期
                    if (Util.isAfter(AppUtils.nextDay(dateText.getText().toString().trim()), AppUtils.today())) {
                        Toast.makeText(context, getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                    } else {
                        //替換後一天日期
                        dateText.setText(AppUtils.nextDay(dateText.getText().toString().trim()));
                        try {
                            task.cancel(true);
                        } catch (Exception e) {
                        }
                        task = new BloodOxygenTask();
                        task.executeOnExecutor(Executors.newCachedThreadPool(), dateText.getText().toString().trim());
                        loadingDialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    public void configureChart() {
        // Looked up again on every call, since each new list reconfigures the same view.
        chart = (LineChart) findViewById(R.id.ChartViewLinearLayout);
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);

        chart.setGridBackgroundColor(0x00FFFFFF);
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
        xAxis.setGranularity(1.0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Color.BLACK);
        // The Y axis always starts at zero, and the 50 percent top space leaves headroom above the
        // highest reading.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setSpaceTop(50f);
        Legend legend = chart.getLegend();
        // The legend is off because there is only one unnamed dataset.
        legend.setEnabled(false);

    }

    /**
     * Inner (non-static) class that writes the outer dateText, task and datePickerDialog fields.
     * Its default today values are overwritten by the constructor.
     */
    @SuppressLint("ValidFragment")
    public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        public final Calendar calendar = Calendar.getInstance();
        public int yy = calendar.get(Calendar.YEAR);
        public int mm = calendar.get(Calendar.MONTH);
        public int dd = calendar.get(Calendar.DAY_OF_MONTH);


        public DatePickerFragment(int year, int month, int day) {
            yy = year;
            // Converts the 1-based month from the text to Calendar's 0-based month, e.g. "03"
            // becomes 2.
            mm = month - 1;
            dd = day;
            datePickerDialog = (new DatePickerDialog(context, this, yy, mm, dd));

        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Used only when the fragment itself is shown; the click handler shows
            // datePickerDialog instead.
            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String nmonth = "";
            String nday = "";
            // The picker reports a 0-based month, so 8 becomes "09"; days below 10 are padded the
            // same way. This gives the yyyy-MM-dd shape the other handlers parse.
            if ((month + 1) < 10) {
                nmonth = "0" + (month + 1);
            } else {
                nmonth = "" + (month + 1);
            }
            if (day < 10) {
                nday = "0" + day;
            } else {
                nday = "" + day;
            }

            try {
                final AppUtils Util = new AppUtils();
                //判断是否为当天之后日期
                if (Util.isAfter(year + "-" + nmonth + "-" + nday, AppUtils.today())) {
                    Toast.makeText(context, context.getResources().getString(R.string.app_max_today), Toast.LENGTH_SHORT).show();
                } else {
                    //替換為所選日期
                    dateText.setText(year + "-" + nmonth + "-" + nday);
                    try {
                        task.cancel(true);
                    } catch (Exception e) {
                    }
                    task = new BloodOxygenTask();
                    task.executeOnExecutor(Executors.newCachedThreadPool(), dateText.getText().toString().trim());
                    loadingDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes one yyyy-MM-dd string and returns the raw server response.
     */
    public class BloodOxygenTask extends AsyncTask<String, Integer, String> {
        private GetHealthModel requestModel;
        private GetHealthClient healthApi;

        @Override
        public String doInBackground(String... params) {
            requestModel = new GetHealthModel();

            //透過參數將UI端收到的日期來判斷起始時間
            requestModel.StartTime = new AppUtils().localToUtc(params[0] + " 00:00:00");
            requestModel.EndTime = new AppUtils().localToUtc(params[0] + " 23:59:59");

            // Missing preferences fall back to device -1 and an empty token.
            requestModel.DeviceId = preferences.getInt("DeviceID", -1);
            requestModel.Token = preferences.getString("Access_Token", "");
            Logger.logDebug(logTag, "StartTime:" + requestModel.StartTime + ",EndTime:" + requestModel.EndTime);
            healthApi = new GetHealthClient();
            Logger.logDebug(logTag, "getHealthModel:" + requestModel.toString());
            // The client is kept in a field so onPostExecute can read the status and list from
            // this same response.
            return healthApi.fetchHealth(requestModel);
        }

        @Override
        public void onPostExecute(String healthString) {
            Logger.logDebug(logTag, "resultString>>>>" + healthString);
            // Runs on the UI thread. The "NetworkError" result only shows a toast, and the
            // previous chart stays.
            if (healthString.equals("NetworkError")) {
                Toast.makeText(context, context.getResources().getString(R.string.app_NetworkError), Toast.LENGTH_SHORT).show();
            } else {
                // On the default status the list is drawn even when empty, which clears the old
                // day before the no-data toast.
                if (healthApi.parseStatusCode() == AppConstants.statusCodeDefault) {
                    resultModel = healthApi.parseHealthList();
                    List<HealthListModel> bloodOxygenItems = resultModel.BloodOxygenItems;
                    Logger.logDebug(logTag, "heartItems>>>>" + bloodOxygenItems.size());
                    if (bloodOxygenItems.size() > 0) {
                        showHealthList(bloodOxygenItems);
                    } else {
                        showHealthList(bloodOxygenItems);
                        Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                    }

                } else if (healthApi.parseStatusCode() == AppConstants.statusCode2001) {
                    Toast.makeText(context, context.getString(R.string.app_State_2001), Toast.LENGTH_SHORT).show();
                } else if (healthApi.parseStatusCode() == AppConstants.statusCode1100) {
                    Toast.makeText(context, context.getString(R.string.app_State_1100), Toast.LENGTH_SHORT).show();
                }
            }
            // Reached on every branch, so the loading dialog closes whether or not data arrived.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

        }
    }

    public void loadData() {
        // The stat views must be found before showHealthList writes the figures into them.
        maxText = findViewById(R.id.id_bo_Max);
        minText = findViewById(R.id.id_ho_Min);
        averageText = findViewById(R.id.id_bo_average);

        tempList = new ArrayList<>();
        // Falls back to an empty list when the fragment holds no data, so the first screen shows
        // zeros.
        if (HealthFragment.healthData != null) {
            tempList = HealthFragment.healthData.BloodOxygenItems;
        }
        Logger.logDebug(logTag, "tempList>>>>" + tempList.size());
        showHealthList(tempList);

    }
}
