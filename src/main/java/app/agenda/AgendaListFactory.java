/*
 * Supplies the rows of the app's home-screen list widgets. onCreate registers three sources of
 * change (the "MyPrefs" preferences, the task LiveData and the device calendar's events) and then
 * loads the first list. onDataSetChanged rebuilds items through loadItems, and getCount and
 * getViewAt read that list, turning each entry into a row with buildRow. onDestroy unregisters all
 * three sources. The static helpers take everything they need as arguments and touch no instance
 * field.
 */
package app.agenda;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;
import com.talnemex.calendar.planagenda.taskmanager.R;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_1.Widget_1;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_3.Widget_3;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_5.Widget_5;

import org.joda.time.LocalDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import app.calendar.PrefChangeListener;
import app.calendar.ui2.LiveDataObserver;
import app.model.CalendarEvent;
import app.model.TaskItem;
import app.util.AppUtils;
import calendar.ui.ListChangeObserver;

/**
 * Rows of the list widgets: kind 1 (Widget_1) lists today's events and tasks, kind 0 (Widget_3)
 * the agenda of the next 30 days; kind 5 only reloads Widget_5 on changes. Each row carries its
 * event or task as the fill-in extra "OPEN_SPECIFIC_EVENT_OBJECT". The static helpers also serve
 * WeekListFactory and Widget5ViewsFactory.
 */
public final class AgendaListFactory implements RemoteViewsService.RemoteViewsFactory {
    public final Context context;
    public final int kind;
    /**
     * Holds a mix of CalendarEvent and TaskItem objects in start order. onDataSetChanged replaces
     * the whole list rather than editing it, and getCount and getViewAt read it between reloads.
     */
    public ArrayList items = new ArrayList();
    /**
     * These fields are set in onCreate and released in onDestroy. onDestroy unregisters the same
     * listener object that onCreate registered.
     */
    public SharedPreferences prefs;
    public PrefChangeListener prefListener;
    public LiveData taskData;
    public Observer taskObserver;
    public ContentObserver calendarObserver;

    public AgendaListFactory(Context context) {
        this(context, 1);
    }

    public AgendaListFactory(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /**
     * Events of the visible calendars (when the calendar may be read) and, unless the "Tasks"
     * preference is off, the tasks of the days first..last, ordered by start time.
     */
    public static ArrayList loadItems(Context context, LocalDate first, LocalDate last, boolean withTasks) {
        ArrayList list = new ArrayList();
        // Without the READ_CALENDAR grant, the device calendar is not queried at all, so the list
        // holds tasks only instead of failing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            list.addAll(AppUtils.getEventsBetween(context, first, last, true));
        }
        // The "Tasks" preference defaults to on. When withTasks is false, tasks are skipped
        // whatever the preference says.
        if (withTasks && AppUtils.getBooleanPref(context, "Tasks", true)) {
            boolean hideComplete = AppUtils.getBooleanPref(context, "hide complete Task", true);
            long start = first.toDateTimeAtStartOfDay().getMillis();
            // The window runs from midnight of first to one millisecond before the midnight after
            // last, so the whole last day is included. With first and last both today, it spans
            // today's 00:00:00.000 to 23:59:59.999.
            long end = last.plusDays(1).toDateTimeAtStartOfDay().getMillis() - 1;
            ArrayList tasks = DataBase.getInstance(context).taskInstanceDao().getInstancesBetween(start, end);
            for (Object task : tasks) {
                // Completed tasks are dropped only while "hide complete Task" is on, which is its
                // default.
                if (!hideComplete || !((TaskItem) task).isComplete) {
                    list.add(task);
                }
            }
        }
        // Collections.sort is stable, so an event and a task with the same start keep their
        // insertion order, with events first.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object first, Object second) {
                return Long.compare(startOf(first), startOf(second));
            }
        });
        return list;
    }

    /**
     * Reloads a widget's list through its preference listener whenever the device calendar's
     * events change; the caller unregisters the returned observer in onDestroy.
     */
    public static ContentObserver observeCalendar(Context context, final SharedPreferences prefs, final PrefChangeListener listener) {
        ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                listener.onSharedPreferenceChanged(prefs, "Events");
            }
        };
        context.getContentResolver().registerContentObserver(CalendarContract.Events.CONTENT_URI, true, observer);
        return observer;
    }

    /**
     * Anything that is not a CalendarEvent is cast to TaskItem, so the lists passed here must hold
     * only those two types.
     */
    public static long startOf(Object item) {
        return item instanceof CalendarEvent ? ((CalendarEvent) item).startTime : ((TaskItem) item).startDate;
    }

    /**
     * One list row: colour bar (the event's colour, or the task colour), title and time; withDate
     * puts the day before the time.
     */
    public static RemoteViews buildRow(Context context, Object item, boolean withDate) {
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_list_item);
        String title;
        boolean allDay;
        int color;
        if (item instanceof CalendarEvent) {
            CalendarEvent event = (CalendarEvent) item;
            title = event.title;
            allDay = event.allDay == 1;
            color = event.color;
        } else {
            TaskItem task = (TaskItem) item;
            title = task.title;
            allDay = task.isAllDay;
            color = context.getColor(R.color.TaskColor);
        }
        long start = startOf(item);
        // All-day items show the strAllDay text instead of a clock time. Other items use the
        // default locale's 12-hour pattern, such as 9:30 AM.
        String time = allDay ? context.getString(R.string.strAllDay) : new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date(start));
        if (withDate) {
            // The day part is an abbreviated weekday, a two-digit day and an abbreviated month,
            // joined to the time by a comma.
            time = new SimpleDateFormat("EEE, dd MMM", Locale.getDefault()).format(new Date(start)) + ", " + time;
        }
        row.setInt(R.id.widget_item_color, "setBackgroundColor", color);
        row.setTextViewText(R.id.widget_item_title, title);
        row.setTextViewText(R.id.widget_item_time, time);
        Intent fillIn = new Intent();
        // The casts pick the putExtra overload for each concrete type, so one key can carry either
        // kind of item.
        if (item instanceof CalendarEvent) {
            fillIn.putExtra("OPEN_SPECIFIC_EVENT_OBJECT", (CalendarEvent) item);
        } else {
            fillIn.putExtra("OPEN_SPECIFIC_EVENT_OBJECT", (TaskItem) item);
        }
        // The fill-in only takes effect when merged with the pending intent template set on the
        // widget's list view.
        row.setOnClickFillInIntent(R.id.widget_item_root, fillIn);
        return row;
    }

    /**
     * Asks the widgets of this kind to reload their list, which calls onDataSetChanged.
     */
    public final void refresh() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.context);
        // Kind 0 targets Widget_3's listView. Any other kind targets widget_listView: of Widget_5
        // when kind is 5, and of Widget_1 otherwise, so the one-argument constructor's kind 1
        // lands on Widget_1.
        if (this.kind == 0) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(new ComponentName(this.context, Widget_3.class)), R.id.listView);
        } else {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(new ComponentName(this.context, this.kind == 5 ? Widget_5.class : Widget_1.class)), R.id.widget_listView);
        }
    }

    @Override
    public final void onCreate() {
        this.prefs = this.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The preference listener gets code 3 for kind 0 and 1 otherwise. The task observer is a
        // ListChangeObserver with 3 for kind 0 and a LiveDataObserver with 2 otherwise.
        this.prefListener = new PrefChangeListener(this, this.kind == 0 ? 3 : 1);
        this.prefs.registerOnSharedPreferenceChangeListener(this.prefListener);
        this.taskData = DataBase.getInstance(this.context).taskInstanceDao().observeAll();
        this.taskObserver = this.kind == 0 ? new ListChangeObserver(this, 3) : new LiveDataObserver(this, 2);
        this.taskData.observeForever(this.taskObserver);
        // The calendar observer reuses prefListener, so a calendar change takes the same path as a
        // preference change under the "Events" key.
        this.calendarObserver = observeCalendar(this.context, this.prefs, this.prefListener);
        // A host that asks for rows right after creating the factory gets them loaded.
        onDataSetChanged();
    }

    @Override
    public final void onDataSetChanged() {
        LocalDate today = new LocalDate();
        // Kind 0 loads today through today plus 30, which is 31 days. Every other kind, kind 5
        // included, loads today alone.
        this.items = loadItems(this.context, today, this.kind == 0 ? today.plusDays(30) : today, true);
    }

    @Override
    public final void onDestroy() {
        // Each registration made in onCreate is undone here. Leaving one in place would keep this
        // factory reachable from the preferences, the content resolver or the LiveData after the
        // host drops it.
        this.prefs.unregisterOnSharedPreferenceChangeListener(this.prefListener);
        this.context.getContentResolver().unregisterContentObserver(this.calendarObserver);
        stopObserving(this.taskData, this.taskObserver);
    }

    /** Removes a LiveData observer on the main thread, the only thread where that may be done. */
    public static void stopObserving(final LiveData data, final Observer observer) {
        // Posting defers removeObserver until the main looper runs it, not before this method
        // returns, so the observer may still fire once in between.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                data.removeObserver(observer);
            }
        });
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final RemoteViews getViewAt(int position) {
        // Only kind 0 rows show the day as well, since that list spans many days.
        return buildRow(this.context, this.items.get(position), this.kind == 0);
    }

    @Override
    public final RemoteViews getLoadingView() {
        // Returning null makes the widget host use its default loading view.
        return null;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions and hasStableIds is false, because a reload can reorder or
        // replace every row.
        return position;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }
}
