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
    public void onChanged(Object obj) {
        updateViews((List) obj);
    }

    public void updateViews(List newList) {
        switch (mode) {
            case 0: {
                MonthView_for_Month monthChange = (MonthView_for_Month) target;
                monthChange.dayIcons = newList;
                monthChange.invalidate();
                break;
            }
            case 1: {
                AgendaFragment agendaChange = (AgendaFragment) target;
                agendaChange.loadEvents();
                agendaChange.adapter.setItems(agendaChange.groupedItems);
                break;
            }
            case 2: {
                MemoFragment memoChange = (MemoFragment) target;
                memoChange.memos.clear();
                memoChange.memos = newList;
                memoChange.memoAdapter.itemList = newList;
                memoChange.memoAdapter.notifyDataSetChanged();
                break;
            }
            default: {
                AgendaListFactory changeAgendaFactory = (AgendaListFactory) target;
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(changeAgendaFactory.context);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(changeAgendaFactory.context, Widget_3.class));
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.listView);
                break;
            }
        }
    }
}
//endregion
