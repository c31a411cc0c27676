/*
 * Plots the host activity's heart-rate history with a charting library and shows the highest and
 * lowest beats with their times. onCreateView clears chartView and calls loadData, which records
 * the activity as context, builds the loading dialog, rebuilds the data set, renderers and chart
 * view in setupChart, then takes the item list and passes it to showHeartRates. On a fresh start
 * the item list comes from the HealthActivity host. After recreation it comes from the JSON that
 * onSaveInstanceState stored and onCreate parsed back, and in that case restored stops loadData
 * from fetching and reversing it again.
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
import app.util.Logger;

import c.a.a_2;
import c.a.b_2;
import c.a.g.c_2;
import c.a.h.d;
import c.a.h.e;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privovik.Model.HealthListModel;
import com.privovik.aiday.R;
import com.privovik.aiday.unuse.HealthActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HeartRateFragment extends Fragment {
    public LinearLayout chartContainer;
    /**
     * Replaced in each setupChart call, so the initial objects only matter if state is saved
     * before any view is created.
     */
    public c_2 dataSet = new c_2();
    public d renderer = new d();
    public c.a.g.d currentSeries;
    public e currentRenderer;
    public TextView maxDateTextView, maxTimeTextView, minDateTextView, minTimeTextView;

    public b_2 chartView;
    /**
     * Set only by onCreate when saved state exists; it tells loadData that heartItems already
     * holds the restored, already reversed list.
     */
    public boolean restored;

    public String tag = "heartRate";
    public View rootView;
    public Context context;

    public Dialog loadingDialog;
    public List<HealthListModel> heartItems = new ArrayList<HealthListModel>();

    /**
     * Creates a new data set holding one titled series and a new top-level renderer holding one
     * series renderer, and configures both. The series and the series renderer are kept in
     * currentSeries and currentRenderer for showHeartRates and for state saving. All settings are
     * applied before the chart view is created from dataSet and renderer.
     */
    public final void setupChart() {
        String seriesTitle = getResources().getString(R.string.Health_HeartRate_Y_axis);
        dataSet = new c_2();
        renderer = new d();
        c.a.g.d series = new c.a.g.d(seriesTitle);
        dataSet.a(series);
        currentSeries = series;

        e r = new e();
        r.p(getResources().getColor(R.color.Color_Blue_Deep));
        r.y(false);
        // Reads resources through context rather than through getResources(), so loadData must
        // assign context before calling this method.
        r.z(context.getResources().getColor(R.color.Color_Blue_shallow_more));
        r.A(true);
        r.C(c.a.f.d.CIRCLE);
        r.B(3.0f); // 点的尺寸
        r.m(Paint.Align.LEFT);
        r.q(true);
        r.o(30); // 字符尺寸
        r.m(Paint.Align.LEFT);
        r.r(2);
        renderer.a(r); // 分类点的参数设置

        renderer.N(25);// 坐标轴名字尺寸
        renderer.R0(45);// Y轴刻度尺寸
        renderer.L(45);// X轴刻度尺寸
        renderer.O(20);// 图例尺寸

        renderer.V0(5); // 坐标点尺寸
        renderer.f1(0); // Y轴起点
        renderer.d1(300);// Y轴终点
        renderer.i1(Paint.Align.RIGHT);
        renderer.V0(5); // 坐标点尺寸
        renderer.R(true); // 显示网格
        renderer.Z0(0);// X轴起点
        renderer.X0(80);// X轴终点
        renderer.S(false); // 显示图例
        renderer.b1(8);
        renderer.h1(10); // Y轴上刻度的数量

        renderer.U0(new double[]{1, 9000, 0, 300}); // 底图起点坐标
        renderer.c1(Color.BLACK); // X轴坐标刻度颜色
        renderer.k1(0, Color.BLACK); // X轴左边坐标颜色
        renderer.T0(context.getResources().getColor(R.color.Color_hearth_background)); // 底图颜色
        renderer.S0(0.5);

        renderer.P(new int[]{50, 80, 50, 30}); // 背景图边框距离
        renderer.M(false); // 设置图表是否可以点击
        renderer.m1(new double[]{0, 9000, 0, 350}); // 拖动变焦范围
        renderer.l1(true, true);

        currentRenderer = r;
        c.a.h.c_2 axisRenderer = renderer.q(0);
        axisRenderer.q(true);
        axisRenderer.m(Paint.Align.CENTER);
        axisRenderer.o(30);
        axisRenderer.r(2);
        axisRenderer.s(true);

        // onCreateView sets chartView to null before each loadData, so every newly inflated view
        // gets its own chart view added to its container.
        if (chartView == null) {
            chartContainer = (LinearLayout) rootView.findViewById(R.id.ChartViewLinearLayout);
            b_2 view = a_2.b(getActivity(), dataSet, renderer);
            chartView = view;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            chartContainer.addView(view, params);
        }

        // While a finger moves on the chart, the parent is asked not to intercept, so a scrolling
        // container does not take over the drag; lifting or cancelling hands interception back.
        // Returning false leaves the event to the chart's own touch handling.
        chartView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        getChart(HeartRateFragment.this).getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        getChart(HeartRateFragment.this).getParent().requestDisallowInterceptTouchEvent(false);

                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Static accessor through which the anonymous touch listener reaches chartView.
     */
    public static b_2 getChart(HeartRateFragment heartRateFragment) {
        return heartRateFragment.chartView;
    }

    /**
     * Order matters here. context is set first because createLoadingDialog and setupChart read
     * resources through it, and the text views are found before showHeartRates writes into them.
     */
    public final void loadData() {
        context = getActivity();
        AppUtils appUtils = new AppUtils();
        loadingDialog = appUtils.createLoadingDialog(context, context.getResources().getString(R.string.app_Loding));
        loadingDialog.setCancelable(true);
        setupChart();
        maxDateTextView = (TextView) rootView.findViewById(R.id.heart_rate_Max_date);
        maxTimeTextView = (TextView) rootView.findViewById(R.id.heart_rate_Max_time);
        minDateTextView = (TextView) rootView.findViewById(R.id.heart_rate_Min_date);
        minTimeTextView = (TextView) rootView.findViewById(R.id.heart_rate_Min_time);

        // Any failure in fetching or drawing is dropped silently here, including a time inside
        // showHeartRates that cannot be formatted. The points already added stay, and the chart is
        // not refreshed.
        try {
            if (!restored) {
                if (heartItems.size() > 0) {
                    heartItems = new ArrayList<HealthListModel>();
                }
                heartItems = ((HealthActivity) getActivity()).healthList.HeartItems;
                // Reverses the activity's own list object in place, because heartItems now refers
                // to that object rather than to a copy.
                Collections.reverse(heartItems);
            }
            if (heartItems.size() > 0) {
                showHeartRates(heartItems);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds one point per item at x = 10, 20, 30 and so on, labels each x with characters 10 to 15
     * of the formatted time, and tracks the maximum and minimum. Strict comparisons mean ties keep
     * the earliest item. The chart is then refreshed. Example: beats 72, 96, 96, 60 place points
     * at x 10 to 40, with the max of 96 at index 1 and the min of 60 at index 3.
     */
    public final void showHeartRates(List<HealthListModel> heartItems2) {
        if (heartItems2.size() > 0) {
            currentSeries.b();
            AppUtils appUtils = new AppUtils();
            renderer.b1(0);
            int indexMax = 0, indexMin = 0;
            int HeartBeatMAX = -1;
            int HeartBeatMIN = 500000;

            // k starts at 1, so the first point is at x = 10 rather than 0, and each item is read
            // at index k - 1.
            for (int k = 1; k <= heartItems2.size(); k++) {
                double x1 = 10 * k; // X轴上坐标刻度
                double y1 = heartItems2.get(k - 1).Heartbeat;
                currentSeries.a(x1, y1); // 给不同的分类添加点

                String date = heartItems2.get(k - 1).LastUpdate; // 服务器获得时间转换格式
                date = appUtils.formatTime(date);
                date = date.substring(10, 16);
                renderer.V(x1, date); // X轴上坐标标注

                if (heartItems2.get(k - 1).Heartbeat > HeartBeatMAX) {
                    indexMax = k - 1;
                    HeartBeatMAX = heartItems2.get(indexMax).Heartbeat;
                }

                if (heartItems2.get(k - 1).Heartbeat < HeartBeatMIN) {
                    indexMin = k - 1;
                    HeartBeatMIN = heartItems2.get(indexMin).Heartbeat;
                }
            }
            // Set after the loop because it depends on the maximum; for example, a maximum of 96
            // gives 116.
            renderer.d1(HeartBeatMAX + 20);// Y轴上限
            chartView.a(); // 刷新图表画图

            if (heartItems2.size() > 0) {
                // Shown as the beat count followed by bpm, for example "96bpm".
                maxDateTextView.setText(HeartBeatMAX + "bpm");
                String heartTime = appUtils.formatTime(heartItems2.get(indexMax).LastUpdate);
                maxTimeTextView.setText(heartTime.substring(10, 16));
                minDateTextView.setText(HeartBeatMIN + "bpm");
                heartTime = appUtils.formatTime(heartItems2.get(indexMin).LastUpdate);
                minTimeTextView.setText(heartTime.substring(10, 16));
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null only when the fragment is being recreated. heartItems is
        // then rebuilt from the JSON stored under listHeartbeat, and restored is set so that
        // loadData keeps this list.
        if (savedInstanceState != null) {
            String listHeartbeat = savedInstanceState.getString("listHeartbeat");
            heartItems = new Gson().fromJson(listHeartbeat, new TypeToken<List<HealthListModel>>() {
            }.getType());
            Logger.logDebug(tag, "onCreate>>>>" + listHeartbeat);
            restored = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.heart_rate_layout, null);
        Logger.logDebug(tag, "onCreateView>>>>>");
        chartView = null;
        loadData();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.logDebug(tag, "onSaveInstanceState>>>>>");
        outState.putSerializable("dataset", dataSet);
        outState.putSerializable("renderer", renderer);
        outState.putSerializable("current_series", currentSeries);
        outState.putSerializable("current_renderer", currentRenderer);
        // heartItems is stored as a Gson JSON string. putSerializable accepts it because String is
        // Serializable, and onCreate reads it back with getString.
        String listHeartbeat = new Gson().toJson(heartItems);
        outState.putSerializable("listHeartbeat", listHeartbeat);
    }

}
