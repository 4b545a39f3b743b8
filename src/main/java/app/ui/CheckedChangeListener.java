/*
 * Routes a checkbox toggle to one of several targets chosen by kind, with target cast to
 * the type that kind expects, so a mismatched pair throws ClassCastException. Kind 0 sets allDay
 * on the event form and hides both time fields while checked. Kind 1 sets allDay on the task form
 * and hides its reminder layout. Kind 2 saves the completion state through the fragment's taskInstanceDao
 * and copies it into the task's isComplete flag.
 */
package app.ui;

import android.view.View;
import android.widget.CompoundButton;

import app.calendar.ui2.EventInfoFragment;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.TaskAddActivity;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public CheckedChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 0:
                EventAddActivity eventActivity = (EventAddActivity) this.target;
                eventActivity.allDay = isChecked;
                eventActivity.startTimeText.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                eventActivity.endTimeText.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                break;

            case 1:
                TaskAddActivity taskActivity = (TaskAddActivity) this.target;
                taskActivity.allDay = isChecked;
                taskActivity.reminderLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                break;

            case 2:
                EventInfoFragment fragment = (EventInfoFragment) this.target;
                fragment.taskInstanceDao.updateComplete(fragment.task.id, isChecked);
                fragment.task.isComplete = isChecked;
                break;
        }
    }
}
