/*
 * Handles the date and time picker callbacks for the event-add screen. setDate and setTime start
 * from the activity's current endMillis and store the picked moment in a staging field
 * (pickedEndDateMillis or pickedEndTimeMillis). confirm then copies the staged value into
 * endMillis and the matching label only if it lies strictly after startMillis; otherwise it shows
 * a toast. confirm relies on a setter having run first, and the dialog is dismissed in every case.
 */
package app.ui;

import android.widget.Toast;

import app.datepicker.TimePickerCallbacks;
import app.datepicker.DateFormats;
import app.datepicker.DatePickerCallbacks;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public final class EventAddPickerListener implements DatePickerCallbacks, TimePickerCallbacks {
    /**
     * Selects the branch: 0 takes the date path in confirm, and any other value takes the time
     * path. cancel dismisses the dialog the same way for every mode.
     */
    public final int mode;
    public final EventAddActivity activity;

    public EventAddPickerListener(EventAddActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void confirm() {
        switch (mode) {
            case 0:
                // The comparison is strict, so a picked end equal to startMillis is rejected just
                // like an earlier one.
                long start = activity.startMillis;
                long pickedEnd = activity.pickedEndDateMillis;
                // The end date must lie after the start
                if (start < pickedEnd) {
                    activity.endMillis = pickedEnd;

                    // The formatter is a shared static, so its zone is set to the activity's zone
                    // on every use before formatting the new end date.
                    DateFormat dateFormat = DateFormats.dateFormat;
                    dateFormat.setTimeZone(activity.timeZone);
                    activity.endDateText.setText(dateFormat.format(new Date(activity.endMillis)));
                } else {
                    Toast.makeText(activity, "Please select a Date greater than Start Date", Toast.LENGTH_SHORT).show();
                }
                // The dialog closes after an accepted or a rejected pick. A rejected pick leaves
                // endMillis and the label unchanged.
                activity.dialog.dismiss();
                break;
            default:
                long startMillis = activity.startMillis;
                long repeatUntilMillis = activity.pickedEndTimeMillis;
                // The staged time is also compared strictly with the start, so equal values are
                // refused.
                if (startMillis < repeatUntilMillis) {
                    activity.endMillis = repeatUntilMillis;
                    DateFormat timeFormat = DateFormats.timeFormat;
                    timeFormat.setTimeZone(activity.timeZone);
                    activity.endTimeText.setText(timeFormat.format(new Date(activity.endMillis)));
                } else {
                    Toast.makeText(activity, "please select time greater then Start Time", Toast.LENGTH_SHORT).show();
                }
                activity.dialog.dismiss();
                break;
        }
    }

    @Override
    public final void cancel() {
        switch (mode) {
            case 0:
                activity.dialog.dismiss();
                break;
            default:
                activity.dialog.dismiss();
                break;
        }
    }

    @Override
    public final void setTime(int hour, int minute) {
        // Because the Calendar is seeded from the current endMillis, only hour and minute change,
        // and the date, seconds and milliseconds are kept. Example: an end of 10 Mar 14:05:30 with
        // a pick of 9:15 stages 10 Mar 09:15:30.
        Calendar calendar = Calendar.getInstance(activity.timeZone);
        calendar.setTimeInMillis(this.activity.endMillis);

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.setTimeZone(activity.timeZone);
        activity.pickedEndTimeMillis = calendar.getTime().getTime();
    }

    @Override
    public final void setDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(activity.timeZone);
        // The time of day from endMillis is kept and only the date is replaced. Calendar.set
        // treats the month as zero-based, so 0 means January.
        calendar.setTimeInMillis(this.activity.endMillis);

        calendar.set(year, month, day);
        calendar.setTimeZone(activity.timeZone);
        activity.pickedEndDateMillis = calendar.getTimeInMillis();
    }
}
