/*
 * Forwards a CalendarView day selection to a DatePickerCallbacks as year, month and day, and
 * ignores the change when no callback was given.
 */
package app.datepicker;

import android.widget.CalendarView;

public final class DateChangeListener implements CalendarView.OnDateChangeListener {
    public final DatePickerCallbacks callback;

    public DateChangeListener(DatePickerCallbacks callback) {
        this.callback = callback;
    }

    @Override
    public final void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
        DatePickerCallbacks listener = this.callback;
        if (listener != null) {
            // CalendarView reports the month zero-based, 0 to 11, and it is passed on unchanged.
            listener.setDate(year, month, dayOfMonth);
        }

    }
}
