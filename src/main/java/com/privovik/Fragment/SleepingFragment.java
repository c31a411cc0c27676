/*
 * Shows one sleep period's split as a pie chart, with deep and light sleep durations and two
 * counts. It reads the SleepRatio from the hosting HealthActivity on every onResume. initViews,
 * called from onCreateView, binds the views and hides the text for the remaining time.
 * showSleepRatio turns the second counts into whole percentages for three pie slices and formats
 * durations as hours and minutes through formatTime.
 */
package com.privovik.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.Logger;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.privovik.Model.ReturnHealthListModel;
import com.privovik.aiday.R;
import com.privovik.aiday.unuse.HealthActivity;

import java.util.ArrayList;
import java.util.List;

/**********************
 * 睡眠
 ************************************/
public class SleepingFragment extends Fragment {
    public String tag = "sleepFragment";
    public View rootView;
    public Context context;
    public PieChart sleepPieChart;
    public TextView deepSleepText;
    public TextView shallowSleepText;
    public TextView otherSleepText;
    public TextView rollCountText;
    public TextView getUpCountText;

    public ReturnHealthListModel.SleepRatio curSleepRatio;

    public List<Float> yData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sleeping_layout, null);
        initViews();
        return rootView;
    }

    /**
     * This runs inside onCreateView before the view is returned, so every view field is set by the
     * time onResume fills them.
     */
    public final void initViews() {

        context = getActivity();
        sleepPieChart = (PieChart) rootView.findViewById(R.id.sleeping_time);
        deepSleepText = (TextView) rootView.findViewById(R.id.deep_sleeping_time);
        shallowSleepText = (TextView) rootView.findViewById(R.id.shallow_sleeping_time);
        otherSleepText = (TextView) rootView.findViewById(R.id.other_sleeping_time);
        //隐藏
        otherSleepText.setVisibility(View.GONE);
        rollCountText = (TextView) rootView.findViewById(R.id.roll_count);
        getUpCountText = (TextView) rootView.findViewById(R.id.get_up_count);
    }


    @Override
    public void onResume() {
        try {
            HealthActivity _HealthActivity = (HealthActivity) getActivity();
            curSleepRatio = _HealthActivity.healthList.SleepRatio;
            // Any failure here ends in the empty catch, including a null SleepRatio, which throws
            // on its first field read in showSleepRatio. In that case the chart keeps its last
            // content.
            showSleepRatio(curSleepRatio);
        } catch (Exception e) {
        }
        super.onResume();
    }


    public final void showSleepRatio(ReturnHealthListModel.SleepRatio ratio) {

        Logger.logDebug(tag, "TotalSec=" + ratio.TotalSec + ",DeepSleepSec=" + ratio.DeepSleepSec + ",LightSleepSec=" + ratio.LightSleepSec);
        float deepSleep = 0;
        float shallowSleep = 0;

        float otherSleep = 100;
        try {
            // Integer arithmetic truncates each share: 7200 deep seconds of 28800 total gives 25,
            // and 10000 light seconds gives 34. A TotalSec of 0 throws ArithmeticException, so the
            // catch keeps 0, 0 and 100.
            deepSleep = 100 * ratio.DeepSleepSec / ratio.TotalSec;
            shallowSleep = 100 * ratio.LightSleepSec / ratio.TotalSec;
            // otherSleep takes up the truncation, so the three slices always add up to 100; in the
            // example above the rest is 41.
            otherSleep = 100 - deepSleep - shallowSleep;
            Logger.logDebug(tag, "deepSleep=" + deepSleep + ",shallowSleep=" + shallowSleep + ",otherSleep=" + otherSleep);
        } catch (Exception ex) {

        }
        yData = new ArrayList<>();
        yData.add(deepSleep);
        yData.add(shallowSleep);
        yData.add(otherSleep);
        List<PieEntry> slices = new ArrayList<>();
        for (Float percent : yData) {
            slices.add(new PieEntry(percent));
        }
        // The slices come in the order deep, light, then the remaining time.
        sleepPieChart.setData(new PieData(new PieDataSet(slices, "")));


        //占比图
        sleepPieChart.setCenterText(context.getString(R.string.Hearth_Sleeping_Sleep_Duration) + formatTime(ratio.TotalSec));


        int totalSec = ratio.TotalSec;
        int DeepSleepSec = ratio.DeepSleepSec;
        int LightSleepSec = ratio.LightSleepSec;
        //深浅睡眠时间
        deepSleepText.setText(formatTime(DeepSleepSec));
        shallowSleepText.setText(formatTime(LightSleepSec));
        otherSleepText.setText(formatTime(totalSec - DeepSleepSec - LightSleepSec));
        //隐藏
        otherSleepText.setVisibility(View.GONE);

        rollCountText.setText(ratio.Roll + "F");
        getUpCountText.setText(ratio.Wake + "H");
    }

    /**
     * Converts seconds to hours and minutes and drops any leftover seconds: 5430 gives 90 minutes,
     * which is 1 hour and 30, shown as 01:30'. More than 99 hours print in full, since %02d only
     * pads.
     */
    public final String formatTime(int time) {
        Logger.logDebug(tag, "time=" + time);
        int allCount = time;
        int _minute = 0;
        int _hour = 0;
        int _secend = 0;
        _minute = allCount / 60;
        _hour = _minute / 60;

        _secend = allCount % 60;
        _minute = _minute % 60;

        String returntime = String.format("%02d:%02d'", _hour, _minute);
        Logger.logDebug(tag, "returntime=" + returntime);
        return returntime;
    }


}
