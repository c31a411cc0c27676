/*
 * Builds month/day axis labels for a heart rate chart. The axis position is truncated to an index
 * into the record list, and that record's date text is parsed as year-month-day. The month and day
 * are then zero-padded and joined with a slash. An index outside the list, or date text that
 * cannot be parsed, gives an empty label.
 */
package app.chart;

import app.util.Logger;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.privovik.Model.MyHistory_heartRates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HeartRateDateFormatter extends ValueFormatter
{

    public List<MyHistory_heartRates> records;

    public String logTag = "dayFormat";

    public HeartRateDateFormatter(BarLineChartBase<?> chart, List<MyHistory_heartRates> list)
    {
        if (records == null) records = new ArrayList<MyHistory_heartRates>();

        // The field holds the caller's list itself, so records changed there later are what the
        // labels read.
        records = list;

    }

    @Override
    public String getFormattedValue(float value)
    {
        int index = (int) value;
        Logger.logDebug(logTag, "getFormattedValue index:" + index);
        // This compares the truncated index: with 3 records, 2.7 still shows the third label.
        // Values of -1 or lower give "".
        if (index < 0 || index > records.size() - 1) return "";

        String dateStr = records.get(index).getDatatime();

        Logger.logDebug(logTag, "getFormattedValue index:" + index + ",dateStr:" + dateStr);

        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            // parse reads only the leading year-month-day, so date text followed by a time still
            // parses.
            Date date = ft.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            String format = "";
            // Calendar months start at 0, hence the +1; month 9 and day 12 give 09/12.
            int month = calendar.get(Calendar.MONTH) + 1;
            if (month < 10)
                format = "0" + month;
            else
                format = String.valueOf(month);

            String day = "";
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            if (dayOfMonth < 10)
                day = "0" + dayOfMonth;
            else
                day = String.valueOf(dayOfMonth);

            Logger.logDebug(logTag, "format:" + format + "/" + day);

            return format + "/" + day;
        } catch (ParseException e)
        {
            // A parse failure is printed and then falls through to the empty label below.
            e.printStackTrace();
        }

        return "";
    }
}
