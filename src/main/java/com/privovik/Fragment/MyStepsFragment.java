/*
 * Shows daily step history as a bar chart together with an average and a total step count. A
 * caller passes the list and both numbers to showSteps once the view exists. showSteps stores the
 * list in steps, writes the two numbers, then runs setupChart and updateChart in that order, and
 * both read that field. setupChart zooms so that about seven bars fill one screen and attaches a
 * date formatter over the same list. updateChart turns each element into a bar at its list index:
 * it builds the chart data on the first call and replaces the first data set's values on later
 * calls.
 */
package com.privovik.Fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.Logger;
import app.chart.StepsDateFormatter;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.privovik.Model.MyHistory_steps;
import com.privovik.aiday.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 步数图表（柱状图）界面
 */
public class MyStepsFragment extends Fragment {

    public String tag = "MyStepsFragment";
    public TextView averageStepsText;//日均步数
    public TextView sumStepsText;//总步数
    public BarChart barChart;//柱状图
    /**
     * After showSteps this holds the caller's list itself. The zoom factor in setupChart and the
     * StepsDateFormatter both read it, so it must be replaced before either runs.
     */
    public List<MyHistory_steps> steps = new ArrayList();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The chart and both TextViews are bound only here, so showSteps works only after this has
        // run.
        View rootView = inflater.inflate(R.layout.fragment_my_steps, container, false);
        barChart = rootView.findViewById(R.id.barChart_step);
        averageStepsText = rootView.findViewById(R.id.tv_average_steps);
        sumStepsText = rootView.findViewById(R.id.tv_sum_steps);
        return rootView;
    }


    /**
     * @desc 柱状图配置
     */
    public void setupChart() {
        //关闭阴影
        barChart.setDrawBarShadow(false);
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
        //比例
        float scale=(float)steps.size()/7;
        // Resetting the viewport first stops repeated calls from multiplying the zoom. Without it,
        // a second showSteps with 21 days would zoom 3x on top of the earlier 3x.
        barChart.fitScreen();
        // The factor is the entry count divided by 7, so 21 days gives 3 and one screen width
        // shows 7 bars. Fewer than 7 entries give a factor below 1, and an empty list gives 0.
        barChart.zoom(scale,0f,0f,0f);//按每屏7天横向缩放

        //对表中的Xaxis进行设定，Xaxis代表图中底部的横轴
        XAxis xaxisXaxis = barChart.getXAxis();
        //设定XAxis的位置
        xaxisXaxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //不绘制X轴网格线
        xaxisXaxis.setDrawGridLines(false);
        xaxisXaxis.setGranularity(1f); // only intervals of 1 day
        // The formatter gets the same list whose indexes updateChart uses as x values.
        xaxisXaxis.setValueFormatter(new StepsDateFormatter(barChart, steps));
        xaxisXaxis.setDrawGridLines(false);
        xaxisXaxis.setDrawLimitLinesBehindData(true);
        //左边Y轴
        AxisBase leftAxis = barChart.getAxisLeft();
        //不绘制Y轴网格线
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        //LimitLine（未添加到Y轴）
        LimitLine groupLine=new LimitLine(50f);
        groupLine.setLineColor(Color.GRAY);
        groupLine.disableDashedLine();
        LimitLine goalLine=new LimitLine(100f);
        goalLine.setLineColor(Color.GRAY);
        //关闭图右边的Y轴
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);
    }

    /**
     * @desc 更新柱状图
     */
    public final void updateChart() {

        List<BarEntry> yVals1 = new ArrayList<>();

        for (int i = 0; i < steps.size(); i++) {

            MyHistory_steps myHistory_steps = steps.get(i);
            // Each bar sits at its list index, so x runs from 0 to size-1, and granularity 1 gives
            // one label per bar.
            BarEntry barEntry = new BarEntry(i,myHistory_steps.getSteps());
            yVals1.add(barEntry);
            Logger.logDebug(tag,"myHistory_steps:"+myHistory_steps.toString());
        }


        // From the second call on, the existing first data set takes the new values, and both the
        // data and the chart are told to recompute. The else branch builds the data only once.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();

        } else {

            BarDataSet set1;
            set1 = new BarDataSet(yVals1, "");
            set1.setColor(Color.parseColor("#ff9a36"));
            set1.setDrawValues(true);
            set1.setHighLightColor(Color.parseColor("#ff9a36"));
            set1.setValueTextSize(3f);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            // BarData's text size applies to every data set it holds, so this 10 replaces the 3
            // set on set1 above.
            data.setValueTextSize(10f);
            // Bars sit one x unit apart, so a width of 0.6 leaves a 0.4 gap between neighbours.
            data.setBarWidth(0.6f);

            float barWidth=data.getBarWidth();
            Logger.logDebug(tag,"barWidth:"+barWidth);
            barChart.setData(data);
            barChart.invalidate();

        }

    }



    /**
     * 显示步数信息
     * @param stepsList  每天步数
     * @param averageSteps 日均步数
     * @param sumSteps 总步数
     */
    public void showSteps(List<MyHistory_steps> stepsList,int averageSteps,int sumSteps){


        // The old list is emptied before the field points at the new one. The totals are shown as
        // given; they are not computed from the list.
        if(steps.size() >  0){
            steps.clear();
        }

        this.steps = stepsList;

        averageStepsText.setText(String.valueOf(averageSteps));
        sumStepsText.setText(String.valueOf(sumSteps));

        Logger.logDebug(tag,"listSteps.size():"+steps.size());
        // The zoom factor and the formatter must see the new list, so setupChart runs before the
        // bars are rebuilt.
        setupChart();
        updateChart();

    }










}
