/*
 * Plots a heart rate history as one line series on an MPAndroidChart LineChart, one point per
 * record at its list position. showData copies the given records into heartRates, shows the
 * average as text, then calls setupChart for axes and zoom and updateChart to build entries from
 * heartRates. On the first call updateChart creates and styles the data set, and later calls only
 * replace its values.
 */
package com.privovik.Fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.chart.HeartRateDateFormatter;
import app.chart.IntegerSuffixFormatter;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.privovik.Model.MyHistory_heartRates;
import com.privovik.aiday.R;

import java.util.ArrayList;
import java.util.List;

public class MyHeartRateFragment extends Fragment {
    /**
     * Holds a copy of the last list passed to showData; the x axis formatter and updateChart both
     * read it.
     */
    public List<MyHistory_heartRates> heartRates=new ArrayList<>();
    public LineChart chart;
    public TextView averageTextView;
    public ValueFormatter valueFormatter = new IntegerSuffixFormatter("");
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_heart_rate, container, false);
        averageTextView = view.findViewById(R.id.tv_average_HeratRate);
        // Looked up but never used after inflation.
        TextView normalTextView =  view.findViewById(R.id.tv_normal_data);
        chart =  view.findViewById(R.id.lineChart_HeartRate);
        return view;

    }
    /**
     * Must run after heartRates is replaced, because the zoom factor and the date formatter both
     * use it.
     */
    public void setupChart() {
        chart.getDescription().setEnabled(false);
        // Point value labels are drawn only while fewer than 60 points are visible.
        chart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);
        //缩放功能
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);

        chart.setDrawGridBackground(false);
        // About seven points per screen width: 21 records give 21 / 7 = 3, showing a third of the
        // range.
        float max = heartRates.size() / 7f;
        chart.fitScreen();
        chart.zoom(max, 0, 0, 0);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // The formatter receives the current heartRates list, so labels follow the latest showData
        // call.
        xAxis.setValueFormatter(new HeartRateDateFormatter(chart,heartRates));
        //去掉xAxis中的X轴网格线
        xAxis.setDrawGridLines(false);
        //y轴数轴设置
        AxisBase leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawLabels(false);
        leftAxis.setAxisMinimum(0f);
        // A gray solid line at 50 gives a visual reference, labelled "50" because the left axis
        // labels are hidden.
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
        //保存entry动态数据集合
         ArrayList<Entry> heartRateEntry =new ArrayList<>();
        //将数据循环动态存入
        for (int i = 0; i < heartRates.size(); i++) {
            float heartRate =heartRates.get(i).getValues();
            heartRateEntry.add(new Entry((float)  i, heartRate));
        }
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            // Later calls keep the first data set and its styling and only replace its values.
            LineDataSet set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(heartRateEntry);

            // Notifying both the data and the chart recomputes the axis ranges before redraw.
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

        } else {
            //创建一个数据集
            LineDataSet  set1= new LineDataSet(heartRateEntry, "");
            set1.setColor(Color.parseColor("#ff9a36"));//线颜色
            set1.setCircleColor(Color.parseColor("#ff9a36"));//节点圆点颜色
            set1.setDrawCircleHole(false);//是否显示节点空心
            set1.setLineWidth(1f);//线宽
            set1.setCircleRadius(3f);//节点圆点大小
            set1.enableDashedHighlightLine(10f, 5f, 0f);//高亮线为虚线
            set1.setHighlightLineWidth(1f);//高亮线宽
            set1.setHighlightEnabled(true);//启用高亮
            set1.setHighLightColor(Color.parseColor("#ff9a36"));//高亮线颜色
            set1.setValueTextSize(9f);//数值文字大小
            set1.setDrawFilled(false);//是否填充线下区域
            set1.setValueFormatter(valueFormatter);//数值显示格式
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);//贝塞尔样式（将节点连接线变为曲线）

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the data sets

            //创建一个LineData对象
            LineData data = new LineData(dataSets);
            chart.setData(data);
            chart.invalidate();

        }
    }
    /**
     * averageHeartRate is shown as the average text.
     */
    public void showData(List<MyHistory_heartRates> allHeartRates, int averageHeartRate) {
        // Clears the old copy, then swaps in a new list, so later changes to the caller's list do
        // not alter the chart's data.
        if (heartRates.size() > 0) {
            heartRates.clear();
        }
        heartRates = new ArrayList<>(allHeartRates);
        averageTextView.setText(String.valueOf(averageHeartRate));
        setupChart();
        updateChart();

    }
}
