/*
 * Passes LiveData updates on to one of four targets chosen by mode: a month view, an agenda
 * fragment, a memo fragment, or a list factory for a home-screen widget. onChanged casts each new
 * value to a List and hands it to updateViews, which refreshes that target.
 */
package calendar.ui;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import androidx.lifecycle.Observer;

import app.calendar.AgendaFragment;
import app.calendar.MemoFragment;

import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.MonthView_for_Month;
import com.talnemex.calendar.planagenda.taskmanager.R;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_3.Widget_3;

import app.agenda.AgendaListFactory;

import java.util.List;

//region LiveData<-> adapter feeder
public final class ListChangeObserver implements Observer {
    public final Object target;
    public final int mode;

    public ListChangeObserver(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onChanged(Object value) {
        updateViews((List) value);
    }

    public void updateViews(List newList) {
        switch (mode) {
            case 0: {
                MonthView_for_Month monthView = (MonthView_for_Month) target;
                // Swaps in the new icon list and redraws the month view.
                monthView.dayIcons = newList;
                monthView.invalidate();
                break;
            }
            case 1: {
                AgendaFragment agendaFragment = (AgendaFragment) target;
                // newList is not used; the fragment reloads and regroups its own data.
                agendaFragment.loadEvents();
                agendaFragment.adapter.setItems(agendaFragment.groupedItems);
                break;
            }
            case 2: {
                MemoFragment memoFragment = (MemoFragment) target;
                // The old list is cleared before the swap; if newList is the same object as memos,
                // this empties the new data too.
                memoFragment.memos.clear();
                memoFragment.memos = newList;
                memoFragment.memoAdapter.itemList = newList;
                memoFragment.memoAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                AgendaListFactory agendaFactory = (AgendaListFactory) target;
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(agendaFactory.context);
                // Asks every Widget_3 instance to reload its listView collection; newList is not
                // used.
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(agendaFactory.context, Widget_3.class));
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.listView);
                break;
            }
        }
    }
}
//endregion
