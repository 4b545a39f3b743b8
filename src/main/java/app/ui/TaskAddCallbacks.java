/*
 * Acts as the single callback object for two dialogs on the add-task screen. accept receives the
 * reminder choice; onPair receives the repeat rule and its display text. Both write straight into
 * TaskAddActivity fields and views.
 */
package app.ui;

import app.datepicker.StringCallback;
import app.datepicker.TwoStringCallback;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.TaskAddActivity;

public final class TaskAddCallbacks implements StringCallback, TwoStringCallback {
    public final TaskAddActivity activity;

    public TaskAddCallbacks(TaskAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(String value) {
        TaskAddActivity taskAddActivity = this.activity;
        // The chosen reminder text is shown, then activity.dialog, where the reminder dialog was
        // stored, is closed.
        taskAddActivity.reminderText.setText(value);
        taskAddActivity.dialog.dismiss();
    }

    @Override
    public final void onPair(String rule, String ruleText) {
        TaskAddActivity activity = this.activity;
        // The raw rule is stored for the save paths in TaskAddClickListener to parse. Only the
        // readable text is shown, and this callback dismisses nothing.
        activity.rule = rule;
        activity.repeatText.setText(ruleText);
    }
}
