package app.ui;

import app.datepicker.StringCallback;
import app.util.AppUtils;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.NotificationActivity;

/**
 * Default reminder chosen in the notification settings: mode 1 the event reminder, other modes
 * the task reminder. Saves the label and shows it on the row.
 */
public final class ReminderSelectListener implements StringCallback {
    public final NotificationActivity activity;
    public final int mode;

    public ReminderSelectListener(NotificationActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void accept(String result) {
        switch (this.mode) {
            case 1:
                AppUtils.saveString(this.activity, result, "Event Reminder Time");
                this.activity.eventReminderText.setText(result);
                return;
            default:
                AppUtils.saveString(this.activity, result, "Task Reminder Time");
                this.activity.taskReminderText.setText(result);
        }
    }
}
