/*
 * Supplies chart labels straight from a string list, indexed by the truncated axis position, with
 * "" for positions past either end.
 */
package app.chart;

import app.util.Logger;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class StringListFormatter extends ValueFormatter
{

    /** 数据列表，用来显示日期 **/
    public List<String>        dates;

    public String              logTag = "dayFormat";

    public StringListFormatter(BarLineChartBase<?> chart, List<String> list)
    {
        if (dates == null) dates = new ArrayList<String>();
        dates.clear();
        // The field becomes the caller's list itself, so later edits to that list change the
        // labels.
        dates = list;

        Logger.logDebug(logTag, "list.SIZE>>>>>" + dates.size());
    }

    @Override
    public String getFormattedValue(float value)
    {

        int index = (int) value;
        // The raw value is compared with the last index: with 2 labels, 1.0 shows the second label
        // while 1.5 shows "".
        if (index < 0 || value > dates.size() - 1) return "";

        String dateStr = dates.get(index);
        Logger.logDebug(logTag, index + ",dateStr>>>>" + dateStr);

        return dateStr;

    }

}
