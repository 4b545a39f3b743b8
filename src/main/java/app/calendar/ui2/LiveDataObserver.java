package app.calendar.ui2;

import app.calendar.WeekViewFragment;

import androidx.lifecycle.Observer;

import com.talnemex.calendar.planagenda.taskmanager.weekview.WeekView;

import java.util.List;

import app.agenda.AgendaListFactory;

public final class LiveDataObserver implements Observer {
    public final int kind;
    public final Object source;

    public LiveDataObserver(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                EventShowDialog eventShowDialog = (EventShowDialog) this.source;
                List list = (List) obj;
                eventShowDialog.events = list;
                // The task section is only shown when there are tasks to list
                int i = 8;
                if (eventShowDialog.taskAdapter != null && list != null && !list.isEmpty()) {
                    i = 0;
                    eventShowDialog.taskAdapter.items = eventShowDialog.events;
                    eventShowDialog.taskAdapter.notifyDataSetChanged();
                }
                eventShowDialog.taskText.setVisibility(i);
                eventShowDialog.taskList.setVisibility(i);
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
