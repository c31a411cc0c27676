/*
 * Shows a host activity's blood-sugar readings as a line chart, together with the highest and
 * lowest reading and their times. onCreateView inflates the layout and calls initViews, which
 * looks up the chart and labels and, when the HealthActivity host has readings, hands them to
 * showBloodSugar; onResume repeats that fetch and redraw. showBloodSugar fills the shared list and
 * listTime fields and finds the extremes, then builds chart data with createChartData and applies
 * it with setupChart. Each step that reads the host or formats a time sits inside a try block, so
 * a failure is printed and the screen is left partly or wholly empty rather than crashing.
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
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.privovik.Model.HealthListModel;
import com.privovik.aiday.R;
import com.privovik.aiday.unuse.HealthActivity;

import java.util.ArrayList;
import java.util.List;

public class BloodSugarFragment extends Fragment {
    public View rootView;
    public LineChart lineChart;
    public TextView lowTimeTextView, lowDataTextView, highTimeTextView, highDataTextView;

    /**
     * Readings and their raw LastUpdate strings are kept index-aligned: entry i of each comes from
     * the same item. showBloodSugar clears and refills both on every call, so repeated redraws
     * don't pile up values.
     */
    public List<Float> list;
    public List<String> listTime;
    public List<HealthListModel> bloodSugarItems;
    public String tag = "BloodSugarFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params on the root of blood_sugar_layout are not
        // resolved against a container.
        rootView = inflater.inflate(R.layout.blood_sugar_layout, null);
        initViews();
        return rootView;
    }

    /**
     * Builds one data set in which point i has x = i and y = listData[i], and makes one X-axis
     * label per index from listTime. count must not exceed the size of listData, because the value
     * loop has no guard; a short listTime only yields empty labels. The label formatter is
     * installed on the lineChart field rather than on a chart passed in, so this must run after
     * initViews has set that field.
     */
    public final LineData createChartData(int count, List<Float> listData, List<String> listTime) {
        List<String> xValues = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // A time that fails to format, or is shorter than 16 characters, is skipped. In that
            // case an empty label takes its place, so xValues keeps count entries.
            try {
                String xVale = new AppUtils().formatTime(listTime.get(i));
                // Keeps characters 10 to 15 of the formatted time, the same slice showBloodSugar
                // uses for the high and low labels.
                xVale = xVale.substring(10, 16);
                xValues.add(xVale);
            } catch (Exception e) {
                e.printStackTrace();
                xValues.add("");
            }
        }
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        for (int i = 0; i < count; i++) {
            Logger.logDebug(tag, "list=" + listData.get(i));
            Entry entry = new Entry(i, listData.get(i));
            yValues.add(entry);
        }

        // create a dataset
        LineDataSet set1 = new LineDataSet(yValues, "");
        set1.setLineWidth(1.75f);
        set1.setCircleSize(3f);
        set1.setColor(Color.rgb(0, 120, 211));
        set1.setCircleColor(Color.rgb(0, 120, 211));
        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1); // add the datasets
        Logger.logDebug(tag, "xValues=" + xValues.size());
        // Replaced on each call with the current xValues, which holds exactly count labels, one
        // per entry index, so the labels follow the latest data set.
        lineChart.getXAxis().setValueFormatter(new StringListFormatter(lineChart, xValues));
        // create a data object with the datasets
        LineData lineData = new LineData(dataSets);
        return lineData;
    }

    public final void initViews() {
        list = new ArrayList<Float>();
        listTime = new ArrayList<String>();
        lineChart = (LineChart) rootView.findViewById(R.id.BloodSugar_LineChart);
        lowTimeTextView = (TextView) rootView.findViewById(R.id.BloodSugar_low_Time);
        lowDataTextView = (TextView) rootView.findViewById(R.id.BloodSugar_low);
        highTimeTextView = (TextView) rootView.findViewById(R.id.BloodSugar_high_Time);
        highDataTextView = (TextView) rootView.findViewById(R.id.BloodSugar_high);
        try {
            // If the host is not a HealthActivity, or its list is null, the cast or the access
            // throws, and the catch leaves the chart empty.
            bloodSugarItems = ((HealthActivity) getActivity()).healthList.BloodSugarItems;
            if (bloodSugarItems.size() > 0) {
                showBloodSugar(bloodSugarItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks bloodSugarItems once, copying values and times into list and listTime while tracking
     * the highest and lowest values. Because the comparisons are strict, the first occurrence wins
     * on ties. Example: 5.2, 7.8, 7.8, 4.1 gives indexHigh 1 (7.8) and indexLow 3 (4.1). The chart
     * is then rebuilt from all items, and the four labels are filled from the two chosen items.
     */
    public final void showBloodSugar(List<HealthListModel> bloodSugarItems) {
        if (list.size() > 0) {
            list.clear();
        }
        if (listTime.size() > 0) {
            listTime.clear();
        }
        int indexLow = 0, indexHigh = 0;
        // The first reading above -1 replaces highData, and the first below 500000 replaces
        // lowData; if none qualifies, the index stays 0 and the start value is what gets shown.
        float highData = -1;
        float lowData = 500000;

        for (int i = 0; i < bloodSugarItems.size(); i++) {
            Logger.logDebug(tag, "BloodSugar=" + bloodSugarItems.get(i).BloodSugar);
            list.add(bloodSugarItems.get(i).BloodSugar);
            listTime.add(bloodSugarItems.get(i).LastUpdate);

            if (bloodSugarItems.get(i).BloodSugar > highData) {
                indexHigh = i;
                highData = bloodSugarItems.get(indexHigh).BloodSugar;
            }

            if (bloodSugarItems.get(i).BloodSugar < lowData) {
                indexLow = i;
                lowData = bloodSugarItems.get(indexLow).BloodSugar;
            }
        }


        // Passing the item count keeps createChartData within both freshly filled lists.
        LineData lineData = createChartData(bloodSugarItems.size(), list, listTime);

        setupChart(lineChart, lineData);

        if (bloodSugarItems.size() > 0) {
            // A time that fails to format here stops the remaining labels, but the chart already
            // set above is kept.
            try {
                AppUtils appUtils = new AppUtils();
                highTimeTextView.setText(appUtils.formatTime(bloodSugarItems.get(indexHigh).LastUpdate).substring(10, 16));
                // The float is placed directly before the unit string; for example, 7.8 becomes
                // "7.8" followed by the Hearth_BloodSugar_mmol text.
                highDataTextView.setText(highData + getActivity().getResources().getString(R.string.Hearth_BloodSugar_mmol));
                lowTimeTextView.setText(appUtils.formatTime(bloodSugarItems.get(indexLow).LastUpdate).substring(10, 16));
                lowDataTextView.setText(lowData + getActivity().getResources().getString(R.string.Hearth_BloodSugar_mmol));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Styles the given chart, attaches lineData and starts a 2.5-second X-axis animation. It runs
     * after createChartData, so the label formatter set on the X axis is already in place when the
     * data is attached.
     */
    public final void setupChart(LineChart lc, LineData lineData) {
        lc.setDrawGridBackground(false);
        lc.setGridBackgroundColor(16777215);

        // enable touch gestures
        lc.setTouchEnabled(true);

        // enable scaling and dragging
        lc.setDragEnabled(true);
        lc.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        lc.setPinchZoom(true);

        lc.getXAxis().setDrawGridLines(false);
        lc.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lc.getXAxis().setAvoidFirstLastClipping(true);
        lc.getAxisRight().setEnabled(false);
        lc.getAxisLeft().setDrawGridLines(false);
        lc.getAxisLeft().setTextColor(Color.BLACK);
        lc.setData(lineData);
        lc.invalidate();
        lc.getLegend().setEnabled(false);

        lc.animateX(2500);
    }

    @Override
    public void onResume() {
        try {
            // Fetched again on each resume so the chart reflects the host's current list. On first
            // display this repeats the drawing initViews already did, and because showBloodSugar
            // clears its lists first, values are not doubled.
            bloodSugarItems = ((HealthActivity) getActivity()).healthList.BloodSugarItems;
            if (bloodSugarItems.size() > 0) {
                showBloodSugar(bloodSugarItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
}
