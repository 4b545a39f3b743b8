/*
 * Shows chart values as whole numbers by truncating toward zero, so 3.9 reads 3.
 */
package app.calendar;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class IntegerValueFormatter extends ValueFormatter {
    @Override
    public final String getFormattedValue(float value) {
        return String.valueOf((int) value);
    }
}
