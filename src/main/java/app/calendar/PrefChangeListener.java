/*
 * Reacts to shared-preference changes, with a type code that decides both what host is and what a
 * change does. Type 0 casts host to DayTasksFragment and reacts only to the "eventShow" key. Type
 * 1 refreshes an AgendaListFactory. Types 2, 3 and the default ask AppWidgetManager to reload the
 * collection view of every placed widget of one provider. host must be the class its type expects,
 * or the cast throws ClassCastException.
 */
package app.calendar;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Handler;
import android.provider.CalendarContract;

import app.calendar.CalendarContentObserver;

import com.talnemex.calendar.planagenda.taskmanager.R;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_2.Widget_2;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_3.Widget_3;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_4.Widget_4;

import java.text.SimpleDateFormat;

import app.agenda.AgendaListFactory;
import app.datepicker.DateFormats;
import app.util.AppUtils;
import monthgrid.MonthGridFactory;
import weeklist.WeekListFactory;

public final class PrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final int type;
    /**
     * Typed as Object because the expected class differs with each type code.
     */
    public final Object host;

    public PrefChangeListener(Object host, int type) {
        this.type = type;
        this.host = host;
    }

    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        int type = this.type;
        Object host = this.host;
        switch (type) {
            case 0: {
                SimpleDateFormat dateFormat = DateFormats.dateFormat;
                // Only this key matters for type 0; the other types react to any key.
                if (key.equals("eventShow")) {
                    // When events are on, a content observer is created and registered on
                    // CalendarContract.Events, descendants included. loadEvents runs whether
                    // events are on or off, so the event section is shown or hidden at once.
                    if (AppUtils.getBooleanPref(((DayTasksFragment) host).requireActivity(), "eventShow", false)) {
                        AppUtils.log("q", "Event Show In TaskView : " + AppUtils.getBooleanPref(((DayTasksFragment) host).requireActivity(), "eventShow", false));
                        ((DayTasksFragment) host).eventObserver = new CalendarContentObserver(((DayTasksFragment) host), new Handler(), 4);
                        // Registration is skipped when the fragment has no context.
                        if (((DayTasksFragment) host).getContext() != null)
                            ((DayTasksFragment) host).getContext().getContentResolver().registerContentObserver(CalendarContract.Events.CONTENT_URI, true, ((DayTasksFragment) host).eventObserver);
                    }
                    ((DayTasksFragment) host).loadEvents();
                }
                break;
            }
            case 1: {
                ((AgendaListFactory) host).refresh();
                break;
            }
            case 2: {
                // Finds every widget id of the Widget_2 provider and notifies their gridView,
                // which makes each widget's collection factory reload its data.
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(((MonthGridFactory) host).context);
                int[] appWidgetIDs = appWidgetManager.getAppWidgetIds(new ComponentName(((MonthGridFactory) host).context, Widget_2.class));
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIDs, R.id.gridView);
                break;
            }
            case 3: {
                // Same as type 2, but for the Widget_3 provider and its listView.
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(((AgendaListFactory) host).context);
                int[] appWidgetIDs = appWidgetManager.getAppWidgetIds(new ComponentName(((AgendaListFactory) host).context, Widget_3.class));
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIDs, R.id.listView);
                break;
            }
            default: {
                // The WeekListFactory host uses the Widget_4 provider ids and their widget_listView.
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(((WeekListFactory) host).context);
                int[] appWidgetIDs = appWidgetManager.getAppWidgetIds(new ComponentName(((WeekListFactory) host).context, Widget_4.class));
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIDs, R.id.widget_listView);
            }
        }

    }
}
