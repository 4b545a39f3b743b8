/*
 * Passes each TimePicker change to the TimePickerCallbacks's setTime as hour and minute, and
 * ignores it when no listener was given.
 */
package app.datepicker;

import android.widget.TimePicker;

public final class TimeChangeListener implements TimePicker.OnTimeChangedListener {
    public final TimePickerCallbacks callback;

    public TimeChangeListener(TimePickerCallbacks callback) {
        this.callback = callback;
    }

    @Override
    public final void onTimeChanged(TimePicker view, int hour, int minute) {
        TimePickerCallbacks listener = this.callback;
        if (listener != null) {
            // TimePicker supplies the hour in 24-hour form, 0 to 23, whatever the display mode.
            listener.setTime(hour, minute);
        }

    }
}
