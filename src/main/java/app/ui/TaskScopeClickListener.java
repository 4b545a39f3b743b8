/*
 * Compares the scope radio id that the task form stored in checkedRadioId with the id of the "this
 * task only" view. For that scope it checks the title, builds one occurrence from the form fields
 * and the task's rule, keeps the task's id and completion flag, and passes it to updateTask. Any
 * other checked id goes through saveTask.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.datepicker.AppInfo;
import app.model.TaskItem;

import org.joda.time.LocalDate;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.TaskAddActivity;

/**
 * Confirm of the "change a repeating task" dialog: "this task only" updates the edited
 * occurrence, otherwise the whole series is rewritten.
 */
public final class TaskScopeClickListener implements View.OnClickListener {
    public final TaskAddActivity activity;
    public final TextView thisTaskOnly;

    public TaskScopeClickListener(TaskAddActivity activity, TextView thisTaskOnly) {
        this.activity = activity;
        this.thisTaskOnly = thisTaskOnly;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.checkedRadioId == this.thisTaskOnly.getId()) {
            // The edited occurrence takes the form's values, as the single-task update does
            String title = activity.titleEdit.getText().toString().trim();
            String notes = activity.notesText.getText().toString().trim();
            // An empty title, or one reading exactly "Title", stops here with a toast and saves
            // nothing.
            if (title.isEmpty() || title.equals("Title")) {
                Toast.makeText(activity, "Please enter Task Title", Toast.LENGTH_SHORT).show();
                return;
            }
            // Empty notes, or notes reading exactly "notes", are passed on as null.
            if (notes.isEmpty() || notes.equals("notes")) {
                notes = null;
            }
            long reminderValue = AppInfo.encodeReminder(activity.getReminderOffset());
            // The last argument is the day of month of the form's start time.
            TaskItem taskItem = TaskAddActivity.createOccurrence(activity.task, title, activity.startTime, activity.allDay, notes,
                    reminderValue, activity.rule, new LocalDate(activity.startTime).getDayOfMonth());
            // The built item takes the edited task's id and completion flag rather than the values
            // createOccurrence set.
            taskItem.id = activity.task.id;
            taskItem.isComplete = activity.task.isComplete;
            this.activity.updateTask(taskItem);
        } else {
            this.activity.saveTask();
        }
    }
}
