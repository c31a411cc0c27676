/*
 * Charts deep-sleep efficiency per day as coloured bars and lists the raw sleep results, taking
 * them from the hosting HealthActivity on every onResume. buildSleepData runs first. It fills the
 * static adapterData in reverse order, then walks each calendar day from the first result to the
 * last. For each matching result it adds at most one bar to one of three entry lists, chosen by
 * percentage, and it adds a filler result for days with no match. onResume then refreshes the list
 * adapter, and setupChart and updateChart draw the three entry lists as three data sets, with the
 * x axis formatter reading dayResults. All of these lists are fields that later calls clear and
 * reuse.
 */
package com.privovik.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.adapter.SleepListAdapter;
import app.util.Logger;
import app.chart.SleepDateFormatter;
import app.chart.IntegerSuffixFormatter;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.privovik.Model.AnslyseSleepResultModel;
import com.privovik.Model.SleepRequestModel;
import com.privovik.aiday.R;
import com.privovik.aiday.unuse.HealthActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**********************
 * 睡眠(图表)
 ************************************/
public class SleepingFragment_beishixing extends Fragment {
    public static String tag = "SleepingFragment";
    public View rootView;
    public Context context;
    public BarChart barChart;//柱状图
    /**
     * Every onResume replaces this with the activity's list. buildSleepData assumes the results
     * run oldest first and that each UTC time is a plain yyyy-MM-dd string.
     */
    public List<AnslyseSleepResultModel> analysedResults = new ArrayList();
    /**
     * Holds one entry per day from the first result to the last, plus any extra results on the
     * same day, and is handed to the x axis formatter.
     */
    public List<AnslyseSleepResultModel> dayResults = new ArrayList();//每天睡眠集合
    public List<BarEntry> deepBarEntries = new ArrayList();//深睡效率高
    public List<BarEntry> mediumBarEntries = new ArrayList();//深睡效率中
    public List<BarEntry> lowBarEntries = new ArrayList();//深睡效率低
    public SharedPreferences preferences;
    public SleepRequestModel sleepRequest;

    public ListView listView;
    /**
     * This list is static, so every instance of this fragment shares it and it outlives the view.
     * buildSleepData clears and refills it before the adapter is refreshed.
     */
    public static List<AnslyseSleepResultModel> adapterData = new ArrayList();
    public SleepListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sleeping_layout_beishixing, null);
        initViews();
        return rootView;
    }

    public final void initViews() {
        context = getActivity();
        // The stored IMEI goes into sleepRequest as the query key.
        preferences=context.getSharedPreferences("globalvariable", context.MODE_PRIVATE);
        sleepRequest=new SleepRequestModel();
       //获取拉取数据的查询条件即IMEI
        String imei=preferences.getString("IMEI","");
        Logger.logDebug(tag,"imei:"+imei);
        sleepRequest.setIMEI(imei);
        barChart = (BarChart) rootView.findViewById(R.id.sleeping_time);
        listView = rootView.findViewById(R.id.lv_sleepData);
        // The adapter is built around the static adapterData, and onResume later passes that same
        // list to setRecords.
        adapter=new SleepListAdapter(context,adapterData);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            HealthActivity _HealthActivity = (HealthActivity) getActivity();
            //list修改为最新从底层拿到的值
            analysedResults = _HealthActivity.healthList.AnslyseSleepResult;
            //处理数据
            buildSleepData();
            //更新listView
            adapter.setRecords(adapterData);

            // An empty result list already throws inside buildSleepData, so the catch skips both
            // the adapter refresh and the chart for that resume.
            Logger.logDebug(tag,"getUtcTime2:"+analysedResults.get(0).getUtcTime());
            setupChart();
            updateChart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    //--------------------------图表-----------------------------/
    /**
     * 设置图表
     */
    public void setupChart() {
        //不显示右下角描述文字
        barChart.getDescription().setEnabled(false);
        //最多显示60个数值标签
        barChart.setMaxVisibleValueCount(60);
        //关闭了放大/缩小前后的操作
        barChart.setPinchZoom(false);
        //是否可以缩放
        barChart.setScaleEnabled(false);
        //双击放大
        barChart.setDoubleTapToZoomEnabled(false);
        //关闭图形背景
        barChart.setDrawGridBackground(false);
        //关闭阴影
        barChart.setDrawBarShadow(false);

        //对表中的Xaxis进行设定，Xaxis代表图中底部的横轴
        XAxis xaxis = barChart.getXAxis();
        //设定XAxis的位置
        xaxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //不绘制X轴网格线
        xaxis.setDrawGridLines(false);
        //设置最小间隔，防止当放大时，出现重复标签。
        xaxis.setGranularity(1f);
        /*避免第一个和最后一个标签被裁剪*/
        xaxis.setAvoidFirstLastClipping(true);
        xaxis.setValueFormatter(new SleepDateFormatter(barChart, dayResults));
        //左边Y轴
        YAxis leftAxis = barChart.getAxisLeft();
        //设置LimitLine到Y轴上
        LimitLine groupLine = new LimitLine(50f);
        groupLine.setLineColor(Color.GRAY);
        // These are reference lines at 50 and 100 on the percentage axis.
        leftAxis.addLimitLine(groupLine);

        LimitLine goalLine = new LimitLine(100f);
        goalLine.setLineColor(Color.GRAY);
        leftAxis.addLimitLine(goalLine);
        //强制设置标签数量
        leftAxis.setLabelCount(5, true);
        leftAxis.setValueFormatter(new IntegerSuffixFormatter("%"));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinimum(0f);
        //不绘制Y轴网格线
        leftAxis.setDrawGridLines(false);
        //使得最大值显示完整
        leftAxis.setSpaceTop(18f);
        //关闭图表右边的Y轴
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);
    }

    /**
     * @desc 更新柱状图
     */
    public final void updateChart() {

        // The reuse branch reads data sets 0, 1 and 2, so it relies on the else branch having
        // built exactly those three in deep, medium, low order.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            BarDataSet deepSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            deepSet.setValues(deepBarEntries);
            BarDataSet mediumSet = (BarDataSet) barChart.getData().getDataSetByIndex(1);
            mediumSet.setValues(mediumBarEntries);
            BarDataSet lowSet = (BarDataSet) barChart.getData().getDataSetByIndex(2);
            lowSet.setValues(lowBarEntries);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();

        } else {
            BarDataSet deepSet = new BarDataSet(deepBarEntries, "");
            deepSet.setColor(Color.parseColor("#0402fd"));
            deepSet.setHighlightEnabled(false);
            IntegerSuffixFormatter suffixFormatter = new IntegerSuffixFormatter("");
            deepSet.setValueFormatter(suffixFormatter);

            BarDataSet mediumSet = new BarDataSet(mediumBarEntries, "");
            mediumSet.setColor(Color.parseColor("#f4c947"));
            mediumSet.setHighlightEnabled(false);
            mediumSet.setValueFormatter(suffixFormatter);

            BarDataSet lowSet = new BarDataSet(lowBarEntries, "");
            lowSet.setColor(Color.parseColor("#ff2b23"));
            lowSet.setHighlightEnabled(false);
            lowSet.setValueFormatter(suffixFormatter);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(deepSet);
            dataSets.add(mediumSet);
            dataSets.add(lowSet);

            // The three sets share the same x positions. A day with a single result lands in only
            // one set, so bars overlap only when one date has several results.
            BarData data = new BarData(dataSets);
            //设置全部标签字体大小
            data.setValueTextSize(8f);
            //单个标签的宽度设置
            data.setBarWidth(0.3f);
            barChart.setData(data);
        }

    }


    //------------------------------------数据处理-----------------------------------------------/
    /**
     * 根据返回的数据按天构造数据，缺少数据的日期补空数据
     * 目的：防止数据断层现象发生
     */
    public void buildSleepData() {
        // Every list this method fills is emptied first, so calling it again rebuilds the lists
        // instead of appending to them.
        if (adapterData.size() > 0) {
            adapterData.clear();
        }
        if (dayResults.size() > 0) {
            dayResults.clear();
        }
        if (deepBarEntries.size() > 0) {
            deepBarEntries.clear();
        }
        if (mediumBarEntries.size() > 0) {
            mediumBarEntries.clear();
        }
        if (lowBarEntries.size() > 0) {
            lowBarEntries.clear();
        }
        // The adapter gets the input reversed, so the newest results come first when the input
        // runs oldest first.
        for (int i = analysedResults.size() - 1; i >= 0; i--) {
            AnslyseSleepResultModel result = analysedResults.get(i);
            adapterData.add(result);
        }

        List<AnslyseSleepResultModel> curDataList = analysedResults;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //最后一天睡眠
        String endTime = curDataList.get(curDataList.size() - 1).getUtcTime();
        Calendar endCalendar = Calendar.getInstance();//用Calendar 进行日期比较判断
        try {
            endCalendar.setTime(sdf.parse(endTime));
            // The span is measured in whole days between the first and last dates. It assumes the
            // results run oldest first.
            int endNumTime = endCalendar.get(Calendar.DAY_OF_YEAR);

            //第一天睡眠
            String startTime = curDataList.get(0).getUtcTime();
            Calendar startCaleandar = Calendar.getInstance();//用Calendar 进行日期比较判断
            startCaleandar.setTime(sdf.parse(startTime));
            // The span is the millisecond difference divided by one day and rounded, so a 23- or
            // 25-hour day at a daylight-saving change still counts as one day. If the last date is
            // day 40 of its year and the first is six days earlier, startNumTime is 34. Only the
            // difference is used later, so a span across a year boundary also works.
            int startNumTime = endNumTime - (int) Math.round((endCalendar.getTimeInMillis() - startCaleandar.getTimeInMillis()) / 86400000.0);
            Logger.logDebug(tag, "startNumTime:" + startNumTime + ",endNumTime:" + endNumTime + "," + (endNumTime - startNumTime));
            // Moving the last date back by the span lands on the first date at midnight; firstTime
            // anchors every day in the loop.
            endCalendar.add(Calendar.DAY_OF_YEAR, -(endNumTime - startNumTime));//回退到第一天
            Date firstTime = endCalendar.getTime();

            boolean pdflag = true;

            // The loop runs span plus one times, so a span of 6 gives seven days with x indexes 0
            // to 6.
            for (int i = 0; i < (endNumTime - startNumTime) + 1; i++) {
                Calendar cl = Calendar.getInstance();
                cl.setTime(firstTime);
                cl.add(Calendar.DAY_OF_YEAR, i);
                // The day string is compared with equals, so a result whose time holds anything
                // beyond the date never matches, and that day gets a filler.
                String nextDay = sdf.format(cl.getTime());

                // Every result is scanned for every day, so several results on one date each add a
                // bar at the same x and an entry in dayResults.
                for (int k = 0; k < curDataList.size(); k++) {
                    AnslyseSleepResultModel tempCur = curDataList.get(k);
                    String tmpDateTime = tempCur.getUtcTime();

                    Logger.logDebug(tag, "localList>>>:" + tempCur.toString());
                    if (nextDay.equals(tmpDateTime)) {
                        dayResults.add(tempCur);

                        // The efficiency is scaled to a percent and truncated, so 0.237 becomes
                        // 23.
                        int round = (int) (tempCur.getDeepSleepEfficiency() * 100);
                        Logger.logDebug(tag, "round>>>" + round);

                        // Buckets by percent: above 25 (including above 100) is deep, 6 to 20 is
                        // medium and 0 to 5 is low. 21 to 25 falls through to the last branch,
                        // which also counts as deep, and a negative value matches no branch and
                        // adds no bar.
                        if (round > 25) {
                            deepBarEntries.add(new BarEntry(i, round));
                        } else if (round > 5 && round <= 20) {
                            mediumBarEntries.add(new BarEntry(i, round));
                        } else if (round >= 0 && round <= 5) {
                            lowBarEntries.add(new BarEntry(i, round));
                        } else if (round > 20 && round <= 100) {
                            deepBarEntries.add(new BarEntry(i, round));
                        }
                        pdflag = false;

                    }

                }

                // A day with no matching result gets a new model holding only the date, so
                // dayResults still has one entry for that day. Its bar height comes from whatever
                // efficiency a fresh model reports.
                if (pdflag) {
                    AnslyseSleepResultModel tempError = new AnslyseSleepResultModel();
                    tempError.setUtcTime(nextDay);
                    int round = (int) (tempError.getDeepSleepEfficiency() * 100);
                    if (round >= 25) {
                        deepBarEntries.add(new BarEntry(i, round));
                    } else if (round > 5 && round <= 20) {
                        mediumBarEntries.add(new BarEntry(i, round));
                    } else if (round >= 0 && round <= 5) {
                        lowBarEntries.add(new BarEntry(i, round));
                    } else if (round > 20 && round <= 25) {
                        deepBarEntries.add(new BarEntry(i, round));
                    }
                    dayResults.add(tempError);
                }

                // This resets the flag so the next day starts as unmatched.
                pdflag = true;

            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

}
