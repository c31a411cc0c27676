/*
 * Pins the labels of the chart formatters. List formatters map an x position to an entry's label
 * and give an empty string for out-of-range or unsupported positions. History formatters turn a
 * record's date into month/day. Unit formatters round the value and add a unit to value labels and
 * to positive Y-axis labels only.
 */
package app.chart;

import static org.junit.Assert.assertEquals;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.privovik.Model.AnslyseSleepResultModel;
import com.privovik.Model.MyHistory_BloodPressure;
import com.privovik.Model.MyHistory_heartRates;
import com.privovik.Model.MyHistory_steps;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The labels the health charts' formatters make for their axes and values. */
@RunWith(RobolectricTestRunner.class)
public class ChartFormattersTest {

    @Test
    public void labelsOfTimesDatesAndUnits() {
        // The labels keep their leading space, which shows the formatters return entries exactly
        // as given.
        List<String> times = Arrays.asList(" 08:30", " 12:00", " 19:45");
        DateLabelFormatter dates = new DateLabelFormatter(times);
        StringListFormatter strings = new StringListFormatter(null, times);
        for (com.github.mikephil.charting.formatter.ValueFormatter f : Arrays.asList(dates, strings)) {
            assertEquals(" 08:30", f.getFormattedValue(0f));
            assertEquals(" 19:45", f.getFormattedValue(2f));
            // A fractional position between two entries, one past the end, or a negative one each
            // gives an empty label rather than a neighbour or an exception.
            assertEquals("", f.getFormattedValue(2.5f));
            assertEquals("", f.getFormattedValue(3f));
            assertEquals("", f.getFormattedValue(-1f));
        }
        assertEquals(" 12:00", dates.getAxisLabel(1f, new XAxis()));

        // history charts: month/day of the record's date
        MyHistory_steps steps = new MyHistory_steps();
        steps.setDatatime("2024-04-08 10:00:00");
        MyHistory_heartRates heart = new MyHistory_heartRates();
        // A bare date with no time part parses as well as a full date-time.
        heart.setDatatime("2024-12-09");
        MyHistory_BloodPressure pressure = new MyHistory_BloodPressure();
        pressure.setDatatime("2024-01-05 07:00:00");
        AnslyseSleepResultModel night = new AnslyseSleepResultModel();
        night.setUtcTime("2024-03-07");
        assertEquals("04/08", new StepsDateFormatter(null, Arrays.asList(steps)).getFormattedValue(0f));
        // The steps formatter still labels 0.7 as the first record, while the blood pressure
        // formatter below gives an empty label for 0.5, so fractional positions are treated
        // differently per formatter.
        assertEquals("04/08", new StepsDateFormatter(null, Arrays.asList(steps)).getFormattedValue(0.7f));
        assertEquals("12/09", new HeartRateDateFormatter(null, Arrays.asList(heart)).getFormattedValue(0f));
        assertEquals("01/05", new BloodPressureDateFormatter(null, Arrays.asList(pressure)).getFormattedValue(0f));
        assertEquals("", new BloodPressureDateFormatter(null, Arrays.asList(pressure)).getFormattedValue(0.5f));
        assertEquals("03/07", new SleepDateFormatter(null, Arrays.asList(night)).getFormattedValue(0f));
        assertEquals("", new SleepDateFormatter(null, Arrays.asList(night)).getFormattedValue(1f));
        steps.setDatatime("not a date");
        // An unparsable date gives an empty label instead of throwing.
        assertEquals("", new StepsDateFormatter(null, Arrays.asList(steps)).getFormattedValue(0f));

        // value and Y labels: rounded, with the unit on values and on positive Y labels
        IntegerUnitFormatter bpm = new IntegerUnitFormatter("BPM");
        // Values are rounded to whole numbers before the unit is added: 72.6 becomes 73BPM.
        assertEquals("73BPM", bpm.getFormattedValue(72.6f));
        assertEquals("0BPM", bpm.getFormattedValue(0f));
        assertEquals("72BPM", bpm.getAxisLabel(72f, new YAxis(YAxis.AxisDependency.LEFT)));
        // A zero Y label gets no unit, and neither does any X-axis label below, which is just the
        // rounded number.
        assertEquals("0", bpm.getAxisLabel(0f, new YAxis(YAxis.AxisDependency.LEFT)));
        assertEquals("5", bpm.getAxisLabel(5f, new XAxis()));
        IntegerSuffixFormatter count = new IntegerSuffixFormatter(" steps");
        // Halves go to the even neighbour: 2.5 gives 2 and 3.5 gives 4.
        assertEquals("2 steps", count.getFormattedValue(2.5f));
        assertEquals("4 steps", count.getAxisLabel(3.5f, new YAxis(YAxis.AxisDependency.LEFT)));
        DecimalUnitFormatter celsius = new DecimalUnitFormatter("℃");
        // One decimal place is kept: 36.46 becomes 36.5. A whole value such as 37 drops the
        // trailing .0.
        assertEquals("36.5℃", celsius.getFormattedValue(36.46f));
        assertEquals("37℃", celsius.getAxisLabel(37f, new YAxis(YAxis.AxisDependency.LEFT)));
        // A negative Y label gets no unit; an X-axis label keeps its decimal, 2.5, without one.
        assertEquals("-1", celsius.getAxisLabel(-1f, new YAxis(YAxis.AxisDependency.LEFT)));
        assertEquals("2.5", celsius.getAxisLabel(2.5f, new XAxis()));
    }
}
