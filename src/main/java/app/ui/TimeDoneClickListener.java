/*
 * Handles the Done button of the time dialog. It takes the time string from the shared one-element
 * selectedTime array, or formats the picker's current hour and minute when that slot is empty. The
 * result is saved under the daily notification key and shown on the activity's row, and then the
 * dialog closes.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.TimePicker;

import app.datepicker.DateFormats;
import app.util.AppUtils;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.NotificationActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.Calendar;

/**
 * Done button of the daily notification time dialog: saves the picked time (the picker's time
 * when it was never moved) and shows it on the row.
 */
public final class TimeDoneClickListener implements View.OnClickListener {
    public final NotificationActivity activity;
    public final String[] selectedTime;
    public final Dialog dialog;
    public final int mode;

    public TimeDoneClickListener(NotificationActivity activity, String[] selectedTime, Dialog dialog, int mode) {
        this.activity = activity;
        this.selectedTime = selectedTime;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        String time = this.selectedTime[0];
        // A null slot means no time was stored, so the picker's current values are read instead.
        if (time == null) {
            TimePicker timePicker = this.dialog.findViewById(R.id.TimePicker);
            // Only hour and minute are set on a calendar for now; DateFormats.timeFormat decides
            // how the string looks.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            calendar.set(Calendar.MINUTE, timePicker.getMinute());
            time = DateFormats.timeFormat.format(calendar.getTimeInMillis());
        }
        AppUtils.saveString(this.activity, time, "Daily notification time");
        this.activity.dailyTimeText.setText(time);
        this.dialog.dismiss();
    }
}
