package calendar.ui;

import androidx.lifecycle.Observer;

import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.MonthView_for_Month;

import java.util.List;

/**
 * Gives a month grid the tasks of its month (kind 0: open tasks only, kind 1: all tasks) and redraws it.
 */
public final class TaskObserver implements Observer<List> {
    public final MonthView_for_Month view;
    public final int kind;

    public TaskObserver(MonthView_for_Month view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onChanged(List list) {
        view.tasks = list;
        view.invalidate();
    }
}
