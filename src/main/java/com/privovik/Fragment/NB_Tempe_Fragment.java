/*
 * Plots body temperature readings taken from the hosting HealthActivity, and shows the highest and
 * lowest reading with their times. onCreateView inflates the layout and runs initViews, which sets
 * context, builds a cancelable loading dialog and calls initChart. initChart creates the series
 * and renderer objects kept in the fields, adds a chart view built from them to the layout
 * container and installs a touch listener. The activity's healthList.TemperatureItems list is read
 * in initViews and again in every onResume and passed to updateTemperatureData. That method hands
 * each nonzero reading and its x position to currentSeries and a time label to the renderer,
 * tracks the extremes and then calls chartView.a(). Failures in either read end in an empty catch.
 */
package com.privovik.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import c.a.a_2;
import c.a.b_2;
import c.a.g.c_2;
import c.a.h.d;
import c.a.h.e;

import com.privovik.Model.HealthListModel;
import com.privovik.aiday.R;
import com.privovik.aiday.unuse.HealthActivity;

import java.util.List;

/**
 * 体温 fragment
 */
public class NB_Tempe_Fragment extends Fragment {
    public Context context;
    public View rootView;

    /**
     * initChart replaces dataSet, renderer, currentSeries and currentRenderer, and
     * onSaveInstanceState stores all four.
     */
    public c_2 dataSet = new c_2();
    public d renderer = new d();
    public c.a.g.d currentSeries;//当前线
    public e currentRenderer;//当前线的渲染器
    public b_2 chartView;//图表控件
    public LinearLayout chartContainer;
    //最大
    public TextView maxDateText;
    public TextView maxTimeText;
    //最小
    public TextView minDateText;
    public TextView minTimeText;

    public Dialog loadingDialog;

    public List<HealthListModel> temperatureItems;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nb_temp_layout, null);
        initViews();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            // This runs on every resume, after initViews already did the same fetch when the view
            // was created, so the data is passed in again each time. A host that is not a
            // HealthActivity, or a missing list, throws into the empty catch and the update stops
            // silently.
            HealthActivity _HealthActivity = (HealthActivity) getActivity();
            temperatureItems = _HealthActivity.healthList.TemperatureItems;
            updateTemperatureData(temperatureItems);
        } catch (Exception e) {
        }

        super.onResume();
    }


    public final void initViews() {

        // context must be set before initChart, which reads resources through it.
        context = getActivity();
        AppUtils myAppUtils = new AppUtils();
        loadingDialog = myAppUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        initChart();
        //最大
        maxDateText = (TextView) rootView.findViewById(R.id.heart_rate_Max_date);
        maxTimeText = (TextView) rootView.findViewById(R.id.heart_rate_Max_time);
        //最小
        minDateText = (TextView) rootView.findViewById(R.id.heart_rate_Min_date);
        minTimeText = (TextView) rootView.findViewById(R.id.heart_rate_Min_time);


        try {
            HealthActivity _HealthActivity = (HealthActivity) getActivity();
            temperatureItems = _HealthActivity.healthList.TemperatureItems;
            // Only a non-empty list is passed here; updateTemperatureData itself also does nothing
            // with an empty list.
            if (temperatureItems.size() > 0){
                updateTemperatureData(temperatureItems);
            }
        } catch (Exception e) {
        }
    }

    // 初始化图表
    public final void initChart() {
        dataSet = new c_2();
        renderer = new d();
        // chartView is cleared here, so the null check below always passes and each call adds a
        // new chart view to the container.
        chartView = null;
        String seriesTitle = getString(R.string.Health_temp_title);
        c.a.g.d series = new c.a.g.d(seriesTitle);
        dataSet.a(series);
        // The series and its renderer are kept in fields so that updateTemperatureData and
        // onSaveInstanceState can reach them.
        currentSeries = series;
        e r = new e();
        r.p(getResources().getColor(R.color.Color_Blue_Deep));
        r.y(false);
        r.z(context.getResources().getColor(R.color.Color_Blue_shallow_more));
        r.A(true);
        r.C(c.a.f.d.CIRCLE);
        r.B(3);
        r.m(Paint.Align.LEFT);
        r.q(true);
        r.o(30);
        r.m(Paint.Align.LEFT);
        r.r(2);
        renderer.a(r);
        renderer.N(25);
        renderer.R0(45);
        renderer.L(30);
        renderer.O(20);
        renderer.V0(5);
        renderer.f1(-50); //最小Y轴显示
        renderer.d1(110); //最大Y轴显示
        double minX = 1;
        double maxX = 9000;
        double minY = -50;
        double maxY = 100;
        renderer.U0(new double[]{minX, maxX, minY, maxY});
        renderer.i1(Paint.Align.RIGHT);
        renderer.V0(5);
        renderer.R(true);
        renderer.Z0(0);
        renderer.X0(80);
        renderer.S(false);
        renderer.b1(8);
        renderer.h1(10);
        renderer.c1(Color.BLACK);
        renderer.k1(0, Color.BLACK);
        renderer.T0(context.getResources().getColor(R.color.Color_hearth_background));
        renderer.S0(0.5);
        renderer.P(new int[]{50, 80, 50, 30});
        currentRenderer = r;
        c.a.h.c_2 xRenderer = renderer.q(0);
        xRenderer.q(true);
        xRenderer.m(Paint.Align.LEFT);
        xRenderer.o(30);
        xRenderer.r(2);
        xRenderer.s(true);
        // The chart view is built and added to the container of the current layout.
        if (chartView == null) {
            chartContainer = (LinearLayout) rootView.findViewById(R.id.ChartViewLinearLayout);
            // The view is built from the same dataSet and renderer objects that
            // updateTemperatureData later calls into, and it is stretched to fill the container.
            chartView = a_2.b(getActivity(), dataSet, renderer) ;
            chartContainer.addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        }

        //添加触摸事件，是否请求拦截父控件传递事件
        chartView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:// 如果是滑动事件
                        // While the finger moves, the parent is asked not to intercept, so a
                        // scrolling parent cannot take over a drag meant for the chart.
                        chartView.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP://取消或者抬起，允许父控件拦截
                    case MotionEvent.ACTION_CANCEL:
                        // Lifting or cancelling gives interception back to the parent for the next
                        // gesture.
                        chartView.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning false leaves the event unconsumed, so the chart view's own touch
                // handling still runs.
                return false;
            }
        });
    }


    //更新体温趋势图
    public final void updateTemperatureData(List<HealthListModel> curDataList) {
        // An empty list changes nothing: the series, the renderer and the labels keep their
        // previous state.
        if (curDataList.size() > 0) {
            currentSeries.b();
            renderer.b1(0);
            double maxTemp = -1;
            // These are start values for the max and min search; a first reading of 36.5 replaces
            // both.
            double minTemp = 500000;
            int maxIndex = 0;
            int minIndex = 0;
            for (int k = 1; k <= curDataList.size(); k++) {
                // x grows by 10 per list position, so three readings sit at 10, 20 and 30. A
                // skipped zero reading still uses up its slot and leaves a gap.
                double xName = 10 * k;
                //row Number  Body Temperature
                double BodyTemperature = curDataList.get(k - 1).BodyTemperature;
                // A temperature of exactly 0 counts as no reading: it gets no point, no x label
                // and no part in the max and min.
                if (BodyTemperature != 0) {
                    currentSeries.a(xName, BodyTemperature);
                    // Each x label is characters 10 to 15 of the string AppUtils.formatDateTime
                    // returns for LastUpdate. A string shorter than 16 characters throws
                    // StringIndexOutOfBoundsException, which reaches the callers' empty catch.
                    renderer.V(xName, new AppUtils().formatDateTime(curDataList.get(k - 1).LastUpdate).substring(10, 16)); //ChartNumber转化时间
                    //最大值，最小值
                    if (curDataList.get(k - 1).BodyTemperature > maxTemp) {
                        maxTemp = curDataList.get(k - 1).BodyTemperature;
                        maxIndex = k - 1;
                    }
                    //最小值
                    if (curDataList.get(k - 1).BodyTemperature < minTemp) {
                        minTemp = curDataList.get(k - 1).BodyTemperature;
                        minIndex = k - 1;
                    }
                }
            }

            // renderer.d1 gets a value 20 above the highest reading, so 37.2 gives 57.2, in place
            // of the 110 that initChart passes.
            renderer.d1(20.0 + maxTemp);
            chartView.a();
            //更新最大最小值
            if (maxTemp >= minTemp) {
                maxDateText.setText(maxTemp + "℃");
                maxTimeText.setText(new AppUtils().formatDateTime(curDataList.get(maxIndex).LastUpdate).substring(10, 16));
                minDateText.setText(minTemp + "℃");
                minTimeText.setText(new AppUtils().formatDateTime(curDataList.get(minIndex).LastUpdate).substring(10, 16));
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putSerializable accepts these objects only because their types implement Serializable,
        // so that must stay true.
        outState.putSerializable("dataset", dataSet);
        outState.putSerializable("renderer", renderer);
        outState.putSerializable("current_series", currentSeries);
        outState.putSerializable("current_renderer", currentRenderer);
    }


}
