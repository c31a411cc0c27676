/*
 * Formats chart numbers as whole numbers. The unit is added to value labels and to positive Y-axis
 * labels, while X-axis labels stay bare.
 */
package app.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class IntegerSuffixFormatter extends ValueFormatter
{
    public final DecimalFormat decimalFormat;
    public String              unit;

    public IntegerSuffixFormatter(String unit)
    {
        // No fraction digits are kept, and DecimalFormat rounds half to even by default, so 2.5
        // shows "2" and 3.5 shows "4".
        decimalFormat = new DecimalFormat("###");
        this.unit = unit;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis)
    {
        if (axis instanceof XAxis)
        {
            return decimalFormat.format(value);
        } else
        {
            // Zero and negative Y-axis values are shown without the unit.
            if (value > 0)
            {
                return decimalFormat.format(value) + unit;
            } else
            {
                return decimalFormat.format(value);
            }
        }
    }

    @Override
    public String getFormattedValue(float value)
    {
        return decimalFormat.format(value) + unit;
    }
}
