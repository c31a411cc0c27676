/*
 * Maps a chart axis position to a ready-made label string from a list, using the truncated
 * position as the index and giving "" for positions outside the list.
 */
package app.chart;

import app.util.Logger;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义日期标签
 *
 */
public class DateLabelFormatter extends ValueFormatter {

    public List<String>        dates;

    public String              logTag  = "dayFormat";

    /** 日期列表，用来显示日期 **/
    public DateLabelFormatter(List<String> list) {
        if (dates == null) dates = new ArrayList<String>();
        dates.clear();
        // The field is replaced by the caller's list itself, so later edits to that list show up
        // in the labels.
        this.dates = list;

        Logger.logDebug(logTag, "list.SIZE>>>>>" + dates.size());
    }

    @Override
    public String getFormattedValue(float value) {
        super.getFormattedValue(value);

        int index = (int) value;
        // The bound uses the raw value: with 4 labels, 3.0 shows the last one while 3.2 shows "".
        if (index < 0 || value > dates.size() - 1) return "";

        String dateStr = dates.get(index);

        Logger.logDebug(logTag, "getFormattedValue index:" + index + ",list:" + dates.size() + ",dateStr:" + dateStr);

        return dateStr;
    }

}
