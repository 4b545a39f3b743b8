/*
 * Feeds the month widget's grid: onDataSetChanged lays out 42 days from a Sunday and loads the
 * agenda items covering them, and getViewAt turns each position into a cell, with positions 0 to 6
 * as the header and position p from 7 on showing days[p - 7]. onCreate registers a preference
 * listener, a calendar content observer and a task LiveData observer, and onDestroy unregisters
 * those same objects, so the fields holding them must keep them between the two calls.
 */
package monthgrid;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;
import com.talnemex.calendar.planagenda.taskmanager.R;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_2.Widget_2;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Calendar;

import app.agenda.AgendaListFactory;
import app.calendar.PrefChangeListener;
import utils.AdsUtils;

/**
 * Cells of the month widget (Widget_2): the seven day names, then six weeks from the Sunday
 * on or before the first of the month in "CALENDAR_WIDGET". A day cell shows its number, a dot per
 * event or task (at most three) and carries its date as the fill-in "SELECTED_DATE_CALENDAR".
 */
public final class MonthGridFactory implements RemoteViewsService.RemoteViewsFactory {
    public final Context context;
    public final int appWidgetId;
    /**
     * Only its year and month matter, since the grid start resets day and time and inMonth
     * compares the month alone.
     */
    public Calendar month;
    public final ArrayList<Calendar> days = new ArrayList<>();
    public ArrayList items = new ArrayList();
    public SharedPreferences prefs;
    public PrefChangeListener prefListener;
    public ContentObserver calendarObserver;
    public LiveData taskData;
    public Observer taskObserver;

    public MonthGridFactory(Context context, Intent intent) {
        this.context = context;
        // INVALID_APPWIDGET_ID (0) when the extra is missing; onDataSetChanged then keeps the
        // month taken from CALENDAR_WIDGET.
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        Calendar calendar = (Calendar) intent.getSerializableExtra("CALENDAR_WIDGET");
        this.month = calendar != null ? calendar : Calendar.getInstance();
    }

    @Override
    public final void onCreate() {
        this.prefs = this.context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        this.prefListener = new PrefChangeListener(this, 2);
        this.prefs.registerOnSharedPreferenceChangeListener(this.prefListener);
        this.calendarObserver = AgendaListFactory.observeCalendar(this.context, this.prefs, this.prefListener);
        // The cells show a dot per task, so task changes reload the grid too.
        this.taskData = DataBase.getInstance(this.context).taskInstanceDao().observeAll();
        this.taskObserver = new Observer() {
            @Override
            public void onChanged(Object tasks) {
                prefListener.onSharedPreferenceChanged(prefs, "Tasks");
            }
        };
        // observeForever has no lifecycle owner, so the observer stays active until removed;
        // onDestroy hands it to stopObserving together with the LiveData.
        this.taskData.observeForever(this.taskObserver);
        // A host that asks for rows right after creating the factory gets them loaded.
        onDataSetChanged();
    }

    @Override
    public final void onDataSetChanged() {
        // The service keeps one factory per widget, so the month shown is read again from the
        // widget's saved month (next/previous change it) rather than from the first intent.
        if (this.appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            this.month = Widget_2.getWidgetMonth(this.appWidgetId, this.context);
        }
        this.days.clear();
        Calendar cursor = (Calendar) this.month.clone();
        cursor.set(Calendar.DAY_OF_MONTH, 1);
        cursor.set(Calendar.HOUR_OF_DAY, 0);
        cursor.set(Calendar.MINUTE, 0);
        cursor.set(Calendar.SECOND, 0);
        cursor.set(Calendar.MILLISECOND, 0);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so a month whose 1st is a Wednesday (4) moves
        // back 1 - 4 = -3 days, and a month starting on a Sunday does not move.
        cursor.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cursor.get(Calendar.DAY_OF_WEEK));
        // Six weeks cover any month: at most six leading days plus at most 31 days of the month is
        // 37, under 42.
        for (int i = 0; i < 42; i++) {
            this.days.add((Calendar) cursor.clone());
            cursor.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The range includes the leading and trailing days of neighbouring months, so those cells
        // get dots as well.
        this.items = AgendaListFactory.loadItems(this.context, new LocalDate(this.days.get(0).getTimeInMillis()), new LocalDate(this.days.get(41).getTimeInMillis()), true);
    }

    @Override
    public final void onDestroy() {
        this.prefs.unregisterOnSharedPreferenceChangeListener(this.prefListener);
        this.context.getContentResolver().unregisterContentObserver(this.calendarObserver);
        AgendaListFactory.stopObserving(this.taskData, this.taskObserver);
    }

    @Override
    public final int getCount() {
        // 49 once loaded (7 headers plus 42 days); 0 before the first load, so the host asks for
        // no cell whose day is missing.
        return this.days.isEmpty() ? 0 : 7 + this.days.size();
    }

    @Override
    public final RemoteViews getViewAt(int position) {
        RemoteViews cell = new RemoteViews(this.context.getPackageName(), R.layout.widget_grid_item);
        if (position < 7) {
            // Header row: day names, Sunday first; these cells are not clickable.
            cell.setTextViewText(R.id.widget_grid_day, AdsUtils.dayName(position, this.context));
            cell.setTextViewText(R.id.widget_grid_dots, "");
            cell.setTextColor(R.id.widget_grid_day, this.context.getColor(R.color.light_gray));
            return cell;
        }
        Calendar day = this.days.get(position - 7);
        cell.setTextViewText(R.id.widget_grid_day, String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        int count = 0;
        for (Object item : this.items) {
            // Only an item's start is compared with the cell's day, so an item counts on its start
            // day alone.
            Calendar start = Calendar.getInstance();
            start.setTimeInMillis(AgendaListFactory.startOf(item));
            if (AdsUtils.isSameDay(start, day)) {
                count++;
            }
        }
        // One dot per item, capped at three: counts 0, 2 and 5 give no dots, two dots and three
        // dots.
        cell.setTextViewText(R.id.widget_grid_dots, "\u2022\u2022\u2022".substring(0, Math.min(count, 3)));
        boolean inMonth = day.get(Calendar.MONTH) == this.month.get(Calendar.MONTH);
        if (AdsUtils.isSameDay(day, Calendar.getInstance())) {
            // Today gets the highlight and white text even when it falls in the leading or
            // trailing days of another month.
            cell.setInt(R.id.widget_grid_day, "setBackgroundResource", R.drawable.widget_today_bg);
            cell.setTextColor(R.id.widget_grid_day, this.context.getColor(R.color.White));
        } else {
            cell.setInt(R.id.widget_grid_day, "setBackgroundResource", 0);
            cell.setTextColor(R.id.widget_grid_day, this.context.getColor(inMonth ? R.color.widget_text : R.color.light_gray));
        }
        Intent fillIn = new Intent();
        // setOnClickFillInIntent merges these extras into the collection's pending intent
        // template, so a tap carries this day's midnight millis and the widget id.
        fillIn.putExtra("SELECTED_DATE_CALENDAR", day.getTimeInMillis());
        fillIn.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.appWidgetId);
        cell.setOnClickFillInIntent(R.id.widget_grid_root, fillIn);
        return cell;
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
        // The position serves as id; ids stay stable because positions 0 to 6 are always headers
        // and each later position is always the same grid slot.
        return position;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
}
