// Stand-in for the charting library: turns a value or axis position into the text drawn for it.
// The default writes whole numbers without decimals and others with one decimal.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class ValueFormatter {
    public String getFormattedValue(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
    }
}
