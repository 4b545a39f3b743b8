/*
 * Opens an EventInfoFragment dialog for the given calendar event when a row is clicked. Origin 0
 * shows it through MainActivity's fragment manager and any other value through SearchActivity's,
 * so that activity's static instance must be set when the click happens.
 */
package app.calendar.ui;

import android.view.View;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SearchActivity;

import app.calendar.ui2.EventInfoFragment;
import app.model.CalendarEvent;

public final class EventInfoClickListener implements View.OnClickListener {
    public final int origin;
    public final CalendarEvent event;

    public EventInfoClickListener(CalendarEvent event, int origin) {
        this.origin = origin;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        int source = origin;
        final CalendarEvent item = event;
        switch (source) {
            case 0 -> {
                EventInfoFragment fragment = new EventInfoFragment(item);
                fragment.show(MainActivity.instance.getSupportFragmentManager(), "Event_Info_DialogFragment");
            }
            // Every nonzero origin lands here, not only one particular search code.
            default -> {
                EventInfoFragment fragment = new EventInfoFragment(item);
                fragment.show(SearchActivity.instance.getSupportFragmentManager(), "Event_Info_DialogFragment");
            }
        }
    }
}
