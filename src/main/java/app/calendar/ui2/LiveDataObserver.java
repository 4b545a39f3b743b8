/*
 * Applies a new LiveData value to one of three screens, chosen by the kind code given at
 * construction; source is cast to the matching type on each change. Kind 0 takes the value as the
 * task list of an EventShowDialog. Kind 1 forces a WeekViewFragment's week view to redraw, and any
 * other kind refreshes an AgendaListFactory. For every kind but 0, the value itself is not read.
 */
package app.calendar.ui2;

import android.view.View;

import app.calendar.WeekViewFragment;

import androidx.lifecycle.Observer;

import com.talnemex.calendar.planagenda.taskmanager.weekview.WeekView;

import java.util.List;

import app.agenda.AgendaListFactory;

public final class LiveDataObserver implements Observer {
    public final int kind;
    public final Object source;

    public LiveDataObserver(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0:
                EventShowDialog eventShowDialog = (EventShowDialog) this.source;
                List list = (List) value;
                eventShowDialog.tasks = list;
                // The task section is only shown when there are tasks to list
                int visibility = View.GONE;
                // The list is stored even if the adapter is null or the list is empty, but both
                // task views are then hidden. For example, an empty list hides them and three
                // tasks show them.
                if (eventShowDialog.taskAdapter != null && list != null && !list.isEmpty()) {
                    visibility = View.VISIBLE;
                    eventShowDialog.taskAdapter.items = eventShowDialog.tasks;
                    eventShowDialog.taskAdapter.notifyDataSetChanged();
                }
                eventShowDialog.taskText.setVisibility(visibility);
                eventShowDialog.taskList.setVisibility(visibility);
                return;
            case 1:
                WeekViewFragment weekViewFragment = (WeekViewFragment) this.source;
                WeekView weekView = weekViewFragment.weekView;
                weekView.forceRefresh = true;
                weekView.invalidate();
                return;
            default:
                AgendaListFactory agendaListFactory = (AgendaListFactory) this.source;
                agendaListFactory.refresh();
                return;
        }
    }
}
