/*
 * Keeps the first slot of a shared String array updated with the picked time: each change sets
 * hour and minute on a Calendar for now and stores DateFormats.timeFormat's output, so anyone
 * holding the same array sees the latest value.
 */
package app.ui;

import android.widget.TimePicker;

import app.datepicker.DateFormats;

import java.util.Calendar;

public final class TimeChangeListener implements TimePicker.OnTimeChangedListener {
    public final String[] timeOutput;

    public TimeChangeListener(String[] timeOutput) {
        this.timeOutput = timeOutput;
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        timeOutput[0] = DateFormats.timeFormat.format(cal.getTimeInMillis());
    }
}
