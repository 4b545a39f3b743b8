/*
 * Handles the notification settings buttons of a NotificationActivity, picked by mode. Modes 0 and
 * 3 open RingtoneSelectActivity, with the intent action telling it which ringtone is being chosen,
 * and modes 1 and 2 open the reminder picker for events or tasks. Any other mode opens a time
 * dialog for the daily notification, whose time-change and done listeners share one String slot.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.TimePicker;

import app.util.AppUtils;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.NotificationActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.RingtoneSelectActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.Calendar;
import java.util.Objects;

public final class NotificationClickListener implements View.OnClickListener {
    public final int mode;
    public final NotificationActivity activity;

    public NotificationClickListener(NotificationActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        NotificationActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                Intent intent = new Intent(activity, RingtoneSelectActivity.class);
                intent.setAction("SELECT DEFAULT RINGTONE");
                activity.startActivity(intent);
                break;
            }
            case 1: {
                // The current preference value is read first so the picker opens with it selected;
                // events pass mode 1 to ReminderSelectListener and tasks pass mode 0.
                String selected = AppUtils.getStringPref(activity, R.string.strWhenEventStart, "Event Reminder Time");
                activity.reminderPicker.show(activity, activity.getString(R.string.strEventReminderTime), selected, new ReminderSelectListener(activity, 1));
                break;
            }
            case 2: {
                String selected = AppUtils.getStringPref(activity, R.string.strWhenTaskStart, "Task Reminder Time");
                activity.reminderPicker.show(activity, activity.getString(R.string.strTaskReminderTime), selected, new ReminderSelectListener(activity, 0));
                break;
            }
            case 3: {
                Intent intent = new Intent(activity, RingtoneSelectActivity.class);
                intent.setAction("SELECT DAILY RINGTONE");
                activity.startActivity(intent);
                break;
            }
            default: {
                Dialog dialog = new Dialog(activity, R.style.WideDialog);
                Window window = dialog.getWindow();
                // Fails fast with a NullPointerException if the dialog has no window, before the
                // background is set.
                Objects.requireNonNull(window);
                window.setBackgroundDrawableResource(R.drawable.dialog_bg);
                dialog.setContentView(R.layout.dialog_time_picker);
                TextView cancelButton = dialog.findViewById(R.id.actionCancel);
                TextView doneButton = dialog.findViewById(R.id.actionDone);
                TimePicker timePicker = dialog.findViewById(R.id.TimePicker);
                TextView autoButton = dialog.findViewById(R.id.txtAuto);
                // The dialog is non-cancelable, so back presses and outside taps do not close it;
                // closing is left to its buttons' listeners.
                dialog.setCancelable(false);
                autoButton.setVisibility(View.VISIBLE);
                // A one-element array lets TimeChangeListener and TimeDoneClickListener work
                // through the same reference; the slot starts null.
                String[] selectedTime = {null};
                // When the saved value matches the Auto label, ignoring case, the picker starts at
                // the current hour and minute.
                if (AppUtils.getStringPref(activity, "Daily notification time", activity.getString(R.string.StrAuto))
                        .equalsIgnoreCase(activity.getString(R.string.StrAuto))) {
                    Calendar now = Calendar.getInstance();
                    int hour = now.get(Calendar.HOUR_OF_DAY);
                    int minute = now.get(Calendar.MINUTE);
                    timePicker.setHour(hour);
                    timePicker.setMinute(minute);
                } else {
                    // stored value looks like "h:mm AM"
                    String[] parts = AppUtils.getStringPref(activity, "Daily notification time", activity.getString(R.string.StrAuto)).split(" ");
                    String[] timeParts = parts[0].split(":");
                    int hour = Integer.parseInt(timeParts[0]);
                    int minute = Integer.parseInt(timeParts[1]);
                    String amPm = parts[1];
                    // Converts 12-hour time to 24-hour: "7:05 PM" becomes 19:05, "12:15 PM" stays
                    // 12:15, and "12:30 AM" becomes 0:30; other AM hours pass through unchanged.
                    if (amPm.equalsIgnoreCase("PM") && hour != 12) {
                        hour += 12;
                    } else if (amPm.equalsIgnoreCase("AM") && hour == 12) {
                        hour = 0;
                    }
                    timePicker.setHour(hour);
                    timePicker.setMinute(minute);
                }
                timePicker.setOnTimeChangedListener(new TimeChangeListener(selectedTime));
                cancelButton.setOnClickListener(new DialogDismissListener(dialog, 3));
                autoButton.setOnClickListener(new AutoTimeClickListener(2, activity, dialog));
                doneButton.setOnClickListener(new TimeDoneClickListener(activity, selectedTime, dialog, 0));
                dialog.show();
                break;
            }
        }
    }
}
