/*
 * Draws the Shrink and Diastolic readings as two lines over time and shows the time and value of
 * each series' highest and lowest reading. On a fresh start the readings come from the hosting
 * HealthActivity's BloodPressureItems. After re-creation they come from JSON saved in
 * onSaveInstanceState, and the restored flag chooses between the two sources. initViews binds the
 * views and calls populateViews. populateViews fills the entry and label lists in one pass while
 * tracking the extremes, then builds the LineData and configures the chart.
 */
package com.privovik.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.chart.StringListFormatter;
import app.util.AppUtils;
import app.util.Logger;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privovik.Model.HealthListModel;
import com.privovik.aiday.R;
import com.privovik.aiday.unuse.HealthActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BloodPressNewFragment extends Fragment
{
    public View rootView;

    /* 表格 */
    public LineChart chart;

    /* 数据: 时间-标准 */
    public List<Entry> shrinkEntries;
    public List<Entry> diastolicEntries;
    /**
     * Entry x values are list indexes, so timeLabels.get(i) labels point i on both lines.
     */
    public List<String> timeLabels;

    /* 描述 */
    public TextView highShrinkTimeText;
    public TextView highShrinkText;

    public TextView lowShrinkTimeText;
    public TextView lowShrinkText;

    public TextView highDiastolicTimeText;
    public TextView highDiastolicText;

    public TextView lowDiastolicTimeText;
    public TextView lowDiastolicText;

    /**
     * Kept as a field so onSaveInstanceState can serialize whatever list is currently shown.
     */
    public List<HealthListModel> healthList=new ArrayList<HealthListModel>();
    public String logTag="BloodPressNewFragment";

    /**
     * Set only when onCreate rebuilt healthList from saved state, and it makes initViews skip the
     * activity's list.
     */
    public boolean restored=false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The saved JSON is parsed back with Gson, and the TypeToken keeps the element type
        // HealthListModel for the generic list.
        if(savedInstanceState!=null)
        {
            String jsonStr = savedInstanceState.getString("listBloodPress");
            Gson gson = new Gson();

            Type collectionType=new TypeToken<List<HealthListModel>>(){}.getType();
            healthList=gson.fromJson(jsonStr,collectionType);

            Logger.logDebug(logTag,"onCreate>>>>" + jsonStr);

            restored=true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.blood_press_new_layout, null);
        initViews();

        return rootView;
    }

    /* 管理生命周期 */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        Gson gson=new Gson();
        String jsonString=gson.toJson(healthList);

        // Stored under the key that onCreate reads back with getString; the value is a String, so
        // that read returns it as is.
        outState.putSerializable("listBloodPress",jsonString);
    }

    public final void initViews()
    {
        // Fresh lists on every view creation; populateViews only clears them and never creates
        // them.
        shrinkEntries = new ArrayList<Entry>();
        diastolicEntries = new ArrayList<Entry>();
        timeLabels=new ArrayList<String>();

        chart = rootView.findViewById(R.id.BloodPress_LineChart);

        highShrinkTimeText = rootView.findViewById(R.id.Hearth_BloodPress_Blood_high_shrink_Time);
        highShrinkText = rootView.findViewById(R.id.Hearth_BloodPress_Blood_high_shrink);
        lowShrinkTimeText = rootView.findViewById(R.id.Hearth_BloodPress_Blood_low_shrink_Time);
        lowShrinkText = rootView.findViewById(R.id.Hearth_BloodPress_Blood_low_shrink);

        highDiastolicTimeText = rootView.findViewById(R.id.Hearth_BloodPress_Blood_high_diastolic_Time);
        highDiastolicText = rootView.findViewById(R.id.Hearth_BloodPress_Blood_high_diastolic);
        lowDiastolicTimeText = rootView.findViewById(R.id.Hearth_BloodPress_Blood_low_diastolic_Time);
        lowDiastolicText = rootView.findViewById(R.id.Hearth_BloodPress_Blood_low_diastolic);

        try
        {
            if(restored==false)
            {
                if(healthList.size()>0)
                {
                    healthList=new ArrayList<HealthListModel>();
                }

                // Takes the activity's BloodPressureItems and reverses that same list in place
                // before plotting.
                healthList = ((HealthActivity) getActivity()).healthList.BloodPressureItems;
                Collections.reverse(healthList);
            }

            //传递数据集合给控件
            if(healthList.size()>0)
            {
                // An empty list leaves the chart and texts untouched. Any exception, including one
                // thrown inside populateViews, is caught below and only printed.
                populateViews(healthList);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /* 时间-标准 */
    public final void populateViews(List<HealthListModel> healthList)
    {
        // Clearing first makes repeated calls rebuild the lines instead of appending to the
        // previous points.
        if( shrinkEntries.size() > 0)
        {
            shrinkEntries.clear();
        }

        if( diastolicEntries.size() > 0)
        {
            diastolicEntries.clear();
        }

        if( timeLabels.size() > 0)
        {
            timeLabels.clear();
        }

        // Sentinel starting values: the first reading sets all four extremes unless a value lies
        // outside -1 to 500000.
        float highShrink = -1;
        float lowShrink = 500000;
        float highDiastolic = -1;
        float lowDiastolic = 500000;

        int highShrinkPosition=0;
        int lowShrinkPosition=0;

        int highDiastolicPosition=0;
        int lowDiastolicPosition=0;

        /* 时间-标准 */
        for(int i=0;i<healthList.size();i++)
        {
            Logger.logDebug(logTag,"Shrink="+healthList.get(i).Shrink+",Diastolic="+healthList.get(i).Diastolic+",i="+i);

            shrinkEntries.add(new Entry(i, healthList.get(i).Shrink));
            diastolicEntries.add(new Entry(i, healthList.get(i).Diastolic));

            /* 时间 */
            String effectiveTime = new AppUtils().convertDateTime(healthList.get(i).LastUpdate).substring(10, 16);
            // The label is characters 10 to 15 of the converted LastUpdate. A shorter string
            // throws, which ends this loop and is caught in initViews.
            timeLabels.add(effectiveTime);

            // Strict comparisons keep the first index on ties: Shrink values 120, 135, 118, 135
            // give a high of 135 at index 1 and a low of 118 at index 2.
            if(healthList.get(i).Shrink>highShrink)
            {
                highShrink=healthList.get(i).Shrink;
                highShrinkPosition=i;
            }

            if(healthList.get(i).Shrink<lowShrink)
            {
                lowShrink=healthList.get(i).Shrink;
                lowShrinkPosition=i;
            }

            if(healthList.get(i).Diastolic>highDiastolic)
            {
                highDiastolic=healthList.get(i).Diastolic;
                highDiastolicPosition=i;
            }

            if(healthList.get(i).Diastolic<lowDiastolic)
            {
                lowDiastolic=healthList.get(i).Diastolic;
                lowDiastolicPosition=i;
            }

            Logger.logDebug(logTag,"Shrinkmax=" + highShrink + ",ShrinkmaxPosition=" + highShrinkPosition
                                    + ",Shrinkmin=" + lowShrink + ",ShrinkminPosition=" + lowShrinkPosition
                                    + ",Diastolicmax=" + highDiastolic + ",DiastolicmaxPosition=" + highDiastolicPosition
                                    + ",Diastolicmin=" + lowDiastolic + ",DiastolicminPosition=" + lowDiastolicPosition);
        }

        // Built only after the loop, so the chart receives every point at once.
        LineData data=buildLineData(shrinkEntries,diastolicEntries);
        setupChart(chart,data);

        // The positions are valid indexes here because the loop ran at least once. Errors while
        // filling the texts are printed, and the chart stays as set above.
        if(healthList.size()>0)
        {
            try
            {
                highShrinkTimeText.setText(new AppUtils().convertDateTime(healthList.get(highShrinkPosition).LastUpdate).substring(10, 16));
                // The extreme is a float, so 120 shows as "120.0" followed by the unit string.
                highShrinkText.setText(highShrink+getActivity().getResources().getString(R.string.Hearth_BloodPress_Blood_mmHg));

                lowShrinkTimeText.setText(new AppUtils().convertDateTime(healthList.get(lowShrinkPosition).LastUpdate).substring(10, 16));
                lowShrinkText.setText(lowShrink+getActivity().getResources().getString(R.string.Hearth_BloodPress_Blood_mmHg));

                highDiastolicTimeText.setText(new AppUtils().convertDateTime(healthList.get(highDiastolicPosition).LastUpdate).substring(10, 16));
                highDiastolicText.setText(highDiastolic+getActivity().getResources().getString(R.string.Hearth_BloodPress_Blood_mmHg));

                lowDiastolicTimeText.setText(new AppUtils().convertDateTime(healthList.get(lowDiastolicPosition).LastUpdate).substring(10, 16));
                lowDiastolicText.setText(lowDiastolic+getActivity().getResources().getString(R.string.Hearth_BloodPress_Blood_mmHg));
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /* 分别创建收缩压和舒张压两个数据集 */
    public final LineData buildLineData(List<Entry> shrink,List<Entry> diastolic)
    {
        // Empty labels are fine because setupChart hides the legend, and the two series differ
        // only by color.
        LineDataSet LineDataSetShrink=new LineDataSet(shrink,"");
        LineDataSetShrink.setLineWidth(1.75f);//设置线宽
        LineDataSetShrink.setCircleSize(3f);//设置焦点圆心的大小
        LineDataSetShrink.setColor(Color.rgb(0,120,211));
        LineDataSetShrink.setCircleColor(Color.rgb(0,120,211));

        LineDataSet LineDataSetDiastolic=new LineDataSet(diastolic,"");
        LineDataSetDiastolic.setLineWidth(1.75f);// 设置线宽
        LineDataSetDiastolic.setCircleSize(3f);// 设置焦点圆心的大小
        LineDataSetDiastolic.setColor(Color.rgb(87,129,76));
        LineDataSetDiastolic.setCircleColor(Color.rgb(87,129,76));

        List<ILineDataSet> allDataSet=new ArrayList<ILineDataSet>();
        allDataSet.add(LineDataSetShrink);
        allDataSet.add(LineDataSetDiastolic);

        return new LineData(allDataSet);
    }

    public final void setupChart(LineChart chart,LineData lineData)
    {
        chart.getDescription().setEnabled(false);

        // 背景颜色
        chart.setDrawGridBackground(false);
        chart.setGridBackgroundColor(16777215);

        // 触摸
        chart.setTouchEnabled(true);

        // 设置拖动
        chart.setDragEnabled(true);

        // 设置缩放
        chart.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);


        // Horizontal zoom factor is the reading count divided by 6: 12 readings give 2x and 3
        // readings give 0.5x.
        chart.zoom(healthList.size()/6f, 0, 0, 0);//横向缩放的倍数，纵向，X，Y

        //X轴设置显示位置在底部
        XAxis xAxis = chart.getXAxis();
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Label text comes from StringListFormatter, which gets timeLabels; populateViews fills
        // that list before calling this method.
        xAxis.setDrawLabels(true);

        /* 自定义格式 */
        xAxis.setValueFormatter(new StringListFormatter(chart,timeLabels));


        //Y轴
        YAxis rightYAxis=chart.getAxisRight();
        // Only the left axis is kept, and it is drawn without labels or grid lines.
        rightYAxis.setEnabled(false);

        //保存Y轴在左边
        YAxis leftAxis= chart.getAxisLeft();

        leftAxis.setDrawLabels(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Color.BLACK);

        chart.setData(lineData);

        Legend l=chart.getLegend();
        //如果不想显示最下面那里就是第一组，第二组的那个值的一栏。
        l.setEnabled(false);
    }
}
