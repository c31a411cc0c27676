/*
 * Turns a chart axis position into a month/day label taken from a blood pressure record. The float
 * position is truncated to a list index, and that record's date text is parsed. The month and day
 * are then zero-padded and joined with a slash. Positions outside the list, and date text that
 * fails to parse, give an empty label.
 */
package app.chart;

import app.util.Logger;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.privovik.Model.MyHistory_BloodPressure;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BloodPressureDateFormatter extends ValueFormatter
{

    public List<MyHistory_BloodPressure>   records;

    public String  logTag          =   "dayFormat";

    public BloodPressureDateFormatter(BarLineChartBase<?> chart, List<MyHistory_BloodPressure> list)
    {
        if (records == null) records = new ArrayList<MyHistory_BloodPressure>();

        // The field ends up pointing at the caller's list itself, so records added or removed
        // there later change the labels.
        records = list;

    }

    @Override
    public String getFormattedValue(float value)
    {

        int index = (int) value;

        // The upper bound compares the untruncated value: with 3 records, 2.0 yields the third
        // label but 2.5 yields "", so the last index is reached only at exactly 2.
        if (index < 0||value>records.size()-1)
        {
            return "";
        }

        Logger.logDebug(logTag, "getFormattedValue index:" + index + ",list:" + records.size());

        String dateStr = records.get(index).getDatatime();

        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            Date date = ft.parse(dateStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            String format = "";
            // Calendar.MONTH counts from 0, so one is added; month 3 and day 7 come out as 03/07.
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
