/*
 * Draws a blood pressure history as two line series on an MPAndroidChart LineChart, diastolic at
 * data set index 0 and shrink at index 1. showData is the entry point: it shows the low/high text,
 * turns the records into entries whose x is the list position, then calls setupChart for axes and
 * zoom and updateChart for the data. updateChart creates both data sets on the first call and
 * afterwards only swaps their values, so the index order set on creation must stay fixed.
 */
package com.privovik.Fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chart.BloodPressureDateFormatter;
import app.chart.IntegerSuffixFormatter;
import app.util.Logger;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.privovik.Model.MyHistory_BloodPressure;
import com.privovik.aiday.R;

import java.util.ArrayList;
import java.util.List;

public class MyHeartPressureFragment extends Fragment {
    /**
     * Replaced by the list given to showData; the x axis formatter reads it to label positions.
     */
    public List<  MyHistory_BloodPressure> pressureRecords = new ArrayList<  MyHistory_BloodPressure>();
    public String logTag = "";
    /**
     * Entries are reused across calls: showData clears them and refills them with one entry per
     * record.
     */
    public ArrayList<Entry> diastolicEntries =new ArrayList<Entry>();
    public ArrayList<Entry> shrinkEntries =new ArrayList<Entry>();
    public LineChart chart;
    public TextView averageTextView;
    /**
     * Shows point values as integers with an empty suffix; only the diastolic set uses it.
     */
    public ValueFormatter valueFormatter = new IntegerSuffixFormatter("");
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStates) {
        View view = inflater.inflate(R.layout.fragment_my_heart_pressure, container, false);
        averageTextView = view.findViewById(R.id.tv_average_heartPrssure);
        // Looked up but never used after inflation.
        TextView normalTextView =  view.findViewById(R.id.tv_normal_PressureData);
        chart =  view.findViewById(R.id.barChart_HeartPressure);
        return view;
    }

    /**
     * Needs pressureRecords already set, since the zoom and the x axis formatter both read it.
     */
    public void setupChart() {
        chart.getDescription().setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawGridBackground(false);
        // Zooms so roughly seven records fill the width: 14 records give 14 / 7 = 2, so half the
        // range is visible at once.
        float max = pressureRecords.size() / 7f;
        // Resets any earlier zoom first so the new factor is applied from an unzoomed view instead
        // of on top of the old one.
        chart.fitScreen();
        chart.zoom(max, 0, 0, 0);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps one label per record index, matching the integer x values set in
        // showData.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new BloodPressureDateFormatter(chart, pressureRecords));
        //去掉xAxis中的X轴网格线
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLimitLinesBehindData(true);
        //y轴数轴设置
        AxisBase leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawLabels(false);
        // A gray solid reference line at 50 on the left axis, labelled "50" since the axis labels
        // themselves are hidden.
        LimitLine upper_limit = new LimitLine(50f);
        upper_limit.setLineColor(Color.GRAY);
        upper_limit.disableDashedLine();
        upper_limit.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        upper_limit.setLabel("50");
        leftAxis.addLimitLine(upper_limit);
        AxisBase rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        //隐藏标志
        chart.getLegend().setEnabled(false);

    }
    public final void updateChart() {
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            // Reuses the existing sets by index: index 0 is the diastolic set and index 1 the
            // shrink set, as added in the else branch.
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(diastolicEntries);
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(1);
            set1.setValues(shrinkEntries);

            // Both the data and the chart must be notified so the recalculated ranges are redrawn.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

        } else {
            //创建一个数据集
            LineDataSet  diastolicSet= new LineDataSet(diastolicEntries, "");
            diastolicSet.setColor(Color.parseColor("#ff9a36"));//线颜色
            diastolicSet.setCircleColor(Color.parseColor("#ff9a36"));//节点圆点颜色
            diastolicSet.setDrawCircleHole(false);//是否显示节点空心
            diastolicSet.setLineWidth(1f);//线宽
            diastolicSet.setCircleRadius(3f);//节点圆点大小
            diastolicSet.enableDashedHighlightLine(10f, 5f, 0f);//高亮线为虚线
            diastolicSet.setHighlightLineWidth(1f);//高亮线宽
            diastolicSet.setHighlightEnabled(true);//启用高亮
            diastolicSet.setHighLightColor(Color.parseColor("#ff9a36"));//高亮线颜色
            diastolicSet.setValueTextSize(9f);//数值文字大小
            diastolicSet.setDrawFilled(false);//是否填充线下区域
            diastolicSet.setValueFormatter(valueFormatter);//数值显示格式
            diastolicSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);//贝塞尔样式（将节点连接线变为曲线）

            //创建一个数据集
            LineDataSet  shrinkSet= new LineDataSet(shrinkEntries, "");
            shrinkSet.setColor(Color.parseColor("#62d9f9"));//线颜色
            shrinkSet.setCircleColor(Color.parseColor("#62d9f9"));//节点圆点颜色
            shrinkSet.setDrawCircleHole(false);//是否显示节点空心
            shrinkSet.setLineWidth(1f);//线宽
            shrinkSet.setCircleRadius(3f);//节点圆点大小
            shrinkSet.enableDashedHighlightLine(10f, 5f, 0f);//高亮线为虚线
            shrinkSet.setHighlightLineWidth(1f);//高亮线宽
            shrinkSet.setHighlightEnabled(true);//启用高亮
            shrinkSet.setHighLightColor(Color.parseColor("#62d9f9"));//高亮线颜色
            shrinkSet.setValueTextSize(9f);//数值文字大小
            shrinkSet.setDrawFilled(false);//是否填充线下区域
            shrinkSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);//贝塞尔样式（将节点连接线变为曲线）
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(diastolicSet);
            dataSets.add(shrinkSet);
            //创建一个LineData对象
            LineData lineData = new LineData(dataSets);
            chart.setData(lineData);
            chart.invalidate();

        }

    }
    public void showData(List<  MyHistory_BloodPressure> allpressureRecords,int hight,int low) {
        if (pressureRecords.size() > 0) {
            diastolicEntries.clear();
            shrinkEntries.clear();
        }
        // Shows low before high, so low 80 and high 120 display as "80/120".
        averageTextView.setText(low+"/"+hight);
        // The caller's list is kept by reference, not copied.
        pressureRecords = allpressureRecords;
        for (int i = 0; i <  pressureRecords.size(); i++) {
             MyHistory_BloodPressure addPressure=  pressureRecords.get(i);
            // Each value is cast to int, so any fractional part is dropped before plotting, for
            // example 79.6 becomes 79.
            int  diastolic=(int)addPressure.getDiastolic();
            int  shrink=(int)addPressure.getShrink();
            diastolicEntries.add(new Entry((float) i,diastolic));
            shrinkEntries.add(new Entry((float) i,shrink));

        }
        Logger.logDebug(logTag, "listSteps.size():" +  pressureRecords.size());

        // Order matters: setupChart reads the new pressureRecords for zoom and labels, then
        // updateChart pushes the refilled entries.
        setupChart();
        updateChart();
    }
}
