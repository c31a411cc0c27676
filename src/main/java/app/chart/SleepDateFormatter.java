/*
 * Builds month/day axis labels for a sleep chart from each result's time text. The truncated axis
 * position selects a result, and its text is parsed as year-month-day. The month and day are then
 * zero-padded and joined with a slash. Out-of-range positions and unparsable text give an empty
 * label.
 */
package app.chart;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.privovik.Model.AnslyseSleepResultModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepDateFormatter extends ValueFormatter
{

    public List<AnslyseSleepResultModel>   results    = new ArrayList<AnslyseSleepResultModel>();

    public SleepDateFormatter(BarLineChartBase<?> chart, List<AnslyseSleepResultModel> list)
    {
        if(results.size() > 0) results.clear();
        // The field is replaced by the caller's list itself, so later changes to that list change
        // the labels.
        results = list;
    }

    @Override
    public String getFormattedValue(float value)
    {
        int index = (int) value;
        // This compares the truncated index: with 3 results, 2.5 still maps to the third entry.
        // Values of -1 or lower give "".
        if (index < 0 || index > results.size() - 1) return "";

        String time = results.get(index).getUtcTime();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            // Only the leading year-month-day of the time text is read; parse ignores anything
            // after it.
            Date date = ft.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            String format = "",day = "";
            int month = calendar.get(Calendar.MONTH) + 1;
            // A "0" prefix is set first and the number appended after it, so month 4 becomes "04"
            // and month 11 stays "11".
            if (month < 10)
                format = "0";
            else
                format = "";
            format += String.valueOf(month);

            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            if (dayOfMonth < 10)
                day = "0";
            else
                day = "";
            day += String.valueOf(dayOfMonth);

            return format + "/" + day;

        } catch (ParseException e)
        {
            // A parse failure is printed and the empty label below is returned.
            e.printStackTrace();
        }
        return "";
    }
}
