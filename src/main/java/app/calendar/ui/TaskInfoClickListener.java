/*
 * Opens the event information dialog for a TaskItem when its row is clicked, using the same
 * EventInfoFragment as calendar events. Origin 0 shows it through MainActivity's fragment manager
 * and any other value through SearchActivity's, so that activity's static instance must exist at
 * click time.
 */
package app.calendar.ui;

import android.view.View;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SearchActivity;

import app.calendar.ui2.EventInfoFragment;
import app.model.TaskItem;

public final class TaskInfoClickListener implements View.OnClickListener {
    public final int origin;
    public final TaskItem item;

    public TaskInfoClickListener(TaskItem item, int origin) {
        this.origin = origin;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        int source = origin;
        final TaskItem task = item;
        switch (source) {
            case 0 -> {
                EventInfoFragment fragment = new EventInfoFragment(task);
                fragment.show(MainActivity.instance.getSupportFragmentManager(), "Event_Info_DialogFragment");
            }
            default -> {
                EventInfoFragment fragment = new EventInfoFragment(task);
                fragment.show(SearchActivity.instance.getSupportFragmentManager(), "Event_Info_DialogFragment");
            }
        }
    }

}
