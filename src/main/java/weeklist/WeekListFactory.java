package weeklist;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Calendar;

import app.agenda.AgendaListFactory;
import app.calendar.PrefChangeListener;
import app.util.StringUtils;

/**
 * Rows of the week widget (Widget_4): the device-calendar events of the day in "CALENDAR_WIDGET".
 * Widget_4 reads the fill-in "OPEN_SPECIFIC_EVENT_OBJECT" as a CalendarEvent, so no task rows.
 */
public final class WeekListFactory implements RemoteViewsService.RemoteViewsFactory {
    public final Context context;
    public final int appWidgetId;
    public final Calendar day;
    public ArrayList items = new ArrayList();
    public SharedPreferences prefs;
    public PrefChangeListener prefListener;
    public ContentObserver calendarObserver;

    public WeekListFactory(Context context, Intent intent) {
        this.context = context;
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        Calendar calendar = (Calendar) intent.getSerializableExtra("CALENDAR_WIDGET");
        this.day = calendar != null ? calendar : Calendar.getInstance();
    }

    @Override
    public final void onCreate() {
        this.prefs = this.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        this.prefListener = new PrefChangeListener(this, 4);
        this.prefs.registerOnSharedPreferenceChangeListener(this.prefListener);
        this.calendarObserver = AgendaListFactory.observeCalendar(this.context, this.prefs, this.prefListener);
        // A host that asks for rows right after creating the factory gets them loaded.
        onDataSetChanged();
    }

    @Override
    public final void onDataSetChanged() {
        // The service keeps one factory per widget, so the selected day is read again from the
        // date Widget_4 saves for the widget on every selection.
        SharedPreferences widgetPrefs = this.context.getSharedPreferences("WidgetPrefs", Context.MODE_PRIVATE);
        this.day.setTimeInMillis(widgetPrefs.getLong(StringUtils.concat("widget_date_", this.appWidgetId), this.day.getTimeInMillis()));
        LocalDate date = new LocalDate(this.day.getTimeInMillis());
        this.items = AgendaListFactory.loadItems(this.context, date, date, false);
    }

    @Override
    public final void onDestroy() {
        this.prefs.unregisterOnSharedPreferenceChangeListener(this.prefListener);
        this.context.getContentResolver().unregisterContentObserver(this.calendarObserver);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final RemoteViews getViewAt(int position) {
        return AgendaListFactory.buildRow(this.context, this.items.get(position), false);
    }

    @Override
    public final RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }
}
