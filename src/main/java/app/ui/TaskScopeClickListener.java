package app.ui;

import android.view.View;
import android.widget.TextView;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.TaskAddActivity;

/**
 * Confirm of the "change a repeating task" dialog: "this task only" updates the edited
 * occurrence, otherwise the whole series is rewritten.
 */
public final class TaskScopeClickListener implements View.OnClickListener {
    public final int mode;
    public final TaskAddActivity activity;
    public final TextView thisTaskOnly;

    public TaskScopeClickListener(int mode, TaskAddActivity activity, TextView thisTaskOnly) {
        this.mode = mode;
        this.activity = activity;
        this.thisTaskOnly = thisTaskOnly;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.checkedRadioId == this.thisTaskOnly.getId()) {
            this.activity.updateTask(this.activity.task);
        } else {
            this.activity.saveTask();
        }
    }
}
