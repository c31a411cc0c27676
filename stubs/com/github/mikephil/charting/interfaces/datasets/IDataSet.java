// Stand-in for MPAndroidChart's IDataSet (not served by any registry): what a chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IDataSet<T extends Entry> {
    String getLabel();
    int getEntryCount();
    T getEntryForIndex(int index);
    float getYMin();
    float getYMax();
    int getColor();
    ValueFormatter getValueFormatter();
    void setValueFormatter(ValueFormatter f);
    void setValueTextSize(float size);
    float getValueTextSize();
    void setDrawValues(boolean enabled);
    boolean isDrawValuesEnabled();
    void setHighlightEnabled(boolean enabled);
    boolean isHighlightEnabled();
}
