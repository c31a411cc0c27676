// Stand-in for MPAndroidChart's ValueFormatter (not served by any registry): turns chart values into label text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    /** Text for a value label (on points and bars). */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    /** Text for an axis label; by default the same as a value label. */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
