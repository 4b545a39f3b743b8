/*
 * Drives a one-week strip widget with a list of the selected day's entries below it. The shown
 * week and the selected day live in static calendars shared by every instance and lost with the
 * process; only the selected date is also written to WidgetPrefs per id. updateWidgetViews walks
 * weekCursor from Sunday through Saturday to fill seven day cells and their tap broadcasts, then
 * binds the list service with selectedDate. onReceive turns day taps and arrow taps into a new
 * selectedDate, saves it and rebuilds. List-item taps open the event in MainActivity.
 */
package com.talnemex.calendar.planagenda.taskmanager.WIDGET_4;

import app.util.StringUtils;
import utils.AdsUtils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.RemoteViews;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SettingActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import app.model.CalendarEvent;


import java.util.Calendar;
import java.util.Locale;

import v4.CalendarHelper;

public class Widget_4 extends AppWidgetProvider {
    /**
     * Created lazily on the first rebuild and then reused for day names.
     */
    public static CalendarHelper helper;
    /**
     * Shared by all instances. After a rebuild of at least one instance it rests on the Saturday
     * of the shown week, which the arrow handlers rely on.
     */
    public static final Calendar weekCursor = Calendar.getInstance();
    /**
     * Starts at class-load time, so before any tap the current day is the selected one.
     */
    public static final Calendar selectedDate = Calendar.getInstance();
    /**
     * Reset to now at the start of each instance's rebuild and used only for highlighting.
     */
    public static Calendar today;

    /**
     * Saves under a per-id key distinct from the month widget's key in the same preferences file.
     */
    public static void saveWidgetDate(Context context, int appWidgetId, Calendar calendar) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("WidgetPrefs", Context.MODE_PRIVATE).edit();
        editor.putLong(StringUtils.concat("widget_date_", appWidgetId), calendar.getTimeInMillis());
        editor.apply();
    }

    public static void updateWidgetViews(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, Widget_4.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_4);

            today = Calendar.getInstance();
            weekCursor.setFirstDayOfWeek(Calendar.SUNDAY);
            // Setting the day of week moves within the cursor's current week, so whatever day it
            // holds becomes that week's Sunday. The first-day setting before it makes the week run
            // Sunday to Saturday.
            weekCursor.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

            for (int i = 0; i < 7; i++) {
                if (helper == null) helper = new CalendarHelper(22, null);
                String dateNumber = String.valueOf(weekCursor.get(Calendar.DAY_OF_MONTH));
                String dayOfWeek = helper.getDayName(weekCursor);
                // View ids are looked up by name with index i, so the layout must define all three
                // id families for 0 to 6; a missing name yields id 0.
                int dayOfWeekViewId = context.getResources().getIdentifier(StringUtils.concat("widget_calendar_Day_Name_", i), "id", context.getPackageName());
                int dateNumberViewId = context.getResources().getIdentifier(StringUtils.concat("widget_calendar_date_", i), "id", context.getPackageName());
                int layoutId = context.getResources().getIdentifier(StringUtils.concat("widget_calendar_week_layout_", i), "id", context.getPackageName());
                views.setTextViewText(dayOfWeekViewId, dayOfWeek);
                views.setTextViewText(dateNumberViewId, dateNumber);
                int backgroundResource = 0;

                // Today with another day selected gets the theme color and no background. A
                // selected cell, today or not, gets white text on the highlight. Other cells get
                // white text and background 0, which clears a highlight left by an earlier
                // rebuild.
                if (AdsUtils.isSameDay(weekCursor, today)) {
                    if (!AdsUtils.isSameDay(selectedDate, today)) {
                        views.setTextColor(dateNumberViewId, context.getColor(R.color.Theme1ThemeColor));
                    } else {
                        views.setTextColor(dateNumberViewId, context.getColor(R.color.White));
                        backgroundResource = R.drawable.widget_today_bg;
                    }
                } else {
                    if (AdsUtils.isSameDay(weekCursor, selectedDate)) {
                        views.setTextColor(dateNumberViewId, context.getColor(R.color.White));
                        backgroundResource = R.drawable.widget_today_bg;
                    } else {
                        views.setTextColor(dateNumberViewId, context.getColor(R.color.White));
                    }
                }

                views.setInt(dateNumberViewId, "setBackgroundResource", backgroundResource);

                Intent selectIntent = new Intent(context, Widget_4.class);
                selectIntent.setAction("SELECT_DATE");
                selectIntent.putExtra("SELECT_DATE", weekCursor.getTimeInMillis());
                selectIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // Request code i keeps the seven day PendingIntents apart, so each cell's
                // broadcast carries its own timestamp. It is immutable because no fill-in is
                // merged.
                views.setOnClickPendingIntent(layoutId, PendingIntent.getBroadcast(context, i, selectIntent,PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

                // Skipping the step after the seventh cell leaves the cursor on Saturday, so the
                // header below shows Saturday's month. For example, a week running from day 29
                // into the next month's 4th is labeled with the later month.
                if(i != 6)weekCursor.add(Calendar.DAY_OF_MONTH, 1);
            }
            views.setTextViewText(
                    R.id.txt_current_month,
                    weekCursor.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + weekCursor.get(Calendar.YEAR));

            Intent nextIntent = new Intent(context, Widget_4.class);
            nextIntent.setAction("ACTION_NEXT");
            nextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Request code is the widget id; next and prev differ by action, so they stay separate
            // PendingIntents.
            views.setOnClickPendingIntent(R.id.iv_next, PendingIntent.getBroadcast(context, appWidgetId, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
            Intent prevIntent = new Intent(context, Widget_4.class);
            prevIntent.setAction("ACTION_PREV");
            prevIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            views.setOnClickPendingIntent(R.id.iv_prev, PendingIntent.getBroadcast(context, appWidgetId, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
            views.setImageViewResource(R.id.iv_Setting, R.drawable.ic_widget_setting);
            views.setImageViewResource(R.id.iv_add, R.drawable.ic_widget_add);

            Intent addIntent = new Intent(context, MainActivity.class);
            addIntent.setAction("CREATE_EVENT");
            addIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            views.setOnClickPendingIntent(R.id.iv_add, PendingIntent.getActivity(context, (int) System.currentTimeMillis(), addIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            PendingIntent.FLAG_MUTABLE
                            : PendingIntent.FLAG_UPDATE_CURRENT));

            Intent settingIntent = new Intent(context, SettingActivity.class);
            settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            settingIntent.setAction("OPEN_SETTING");
            views.setOnClickPendingIntent(R.id.iv_Setting, PendingIntent.getActivity(context, (int) System.currentTimeMillis(), settingIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            PendingIntent.FLAG_MUTABLE
                            : PendingIntent.FLAG_UPDATE_CURRENT));

            Intent serviceIntent = new Intent(context, Widget_4_Service.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The list gets the shared selectedDate calendar, so every instance lists the same
            // day.
            serviceIntent.putExtra("CALENDAR_WIDGET", selectedDate);

            views.setRemoteAdapter(R.id.widget_listView, serviceIntent);
            // The empty view shows in place of the list when the adapter has no rows.
            views.setEmptyView(R.id.widget_listView, R.id.widget_week_empty);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_listView);

            Intent itemClickIntent = new Intent(context, Widget_4.class);
            itemClickIntent.setAction("ACTION_WIDGET_ITEM_CLICK");
            itemClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            PendingIntent itemClickPendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    itemClickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
            );
            views.setPendingIntentTemplate(R.id.widget_listView, itemClickPendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent.getAction() == null) return;
        // After this rebuild, an update broadcast without a widget id returns at the id check, and
        // one with an id ends in the default case.
        if("ACTION_WIDGET_UPDATE".equals(intent.getAction())){
            updateWidgetViews(context);
        }

        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return;

        long timestamp = 0;

        switch (intent.getAction()) {
            case "SELECT_DATE":
                // A missing extra gives 0, which selects the epoch day.
                timestamp = intent.getLongExtra("SELECT_DATE", 0);
                break;
            case "ACTION_NEXT":
                // Starting from the Saturday where the last rebuild left the cursor, adding 7
                // gives next week's Saturday. That becomes selectedDate, and the rebuild below
                // moves the cursor back to that week's Sunday.
                weekCursor.add(Calendar.DAY_OF_MONTH, 7);
                timestamp = weekCursor.getTimeInMillis();
                break;

            case "ACTION_PREV":
                weekCursor.add(Calendar.DAY_OF_MONTH, -7);
                timestamp = weekCursor.getTimeInMillis();
                break;

            case "ACTION_WIDGET_ITEM_CLICK":
                CalendarEvent eventObj = intent.getParcelableExtra("OPEN_SPECIFIC_EVENT_OBJECT");
                if (eventObj != null) {
                    Intent openDayIntent = new Intent(context, MainActivity.class);
                    openDayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    openDayIntent.putExtra("OPEN_SPECIFIC_EVENT_OBJECT", eventObj);
                    openDayIntent.setAction("OPEN_SPECIFIC_EVENT");
                    context.startActivity(openDayIntent);
                }
                // Returns rather than breaks, so an item tap leaves selectedDate and the stored
                // date unchanged.
                return;

            default:
                return;
        }

        // Only the cases that set timestamp reach here. The value overwrites the shared
        // selectedDate for all instances before it is stored for this id.
        selectedDate.setTimeInMillis(timestamp);

        saveWidgetDate(context, appWidgetId, selectedDate);
        updateWidgetViews(context);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidgetViews(context);
    }
}
