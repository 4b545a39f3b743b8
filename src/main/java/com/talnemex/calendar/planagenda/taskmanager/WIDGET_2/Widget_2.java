/*
 * Drives a month-grid home screen widget whose shown month is kept per widget id in the
 * WidgetPrefs shared preferences. updateWidgetViews rebuilds every placed instance: it reads the
 * stored month, binds the grid to Widget_2_Service with that month as an extra, and wires the
 * arrow, add, settings and grid-item taps. Arrow taps come back to onReceive as broadcasts, which
 * shift the stored month by one, save it and rebuild all instances. Grid-item taps are forwarded
 * to MainActivity. onUpdate and the custom ACTION_WIDGET_UPDATE broadcast both end in the same
 * rebuild.
 */
package com.talnemex.calendar.planagenda.taskmanager.WIDGET_2;

import app.util.StringUtils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;


import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.Calendar;
import java.util.Locale;

public class Widget_2 extends AppWidgetProvider {

    /**
     * Reads the month stored for one widget id. With nothing stored yet the default is the current
     * time, so a new widget opens on the current month. The stored value is a full timestamp, so
     * the day of month and time of day travel along with it.
     */
    public static Calendar getWidgetMonth(int appWidgetId, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("WidgetPrefs", Context.MODE_PRIVATE);
        long millis = prefs.getLong(StringUtils.concat("widget_month_", appWidgetId), System.currentTimeMillis());
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return cal;
    }

    /**
     * Stores the full timestamp under the same per-id key that getWidgetMonth reads. apply writes
     * to disk in the background, but the in-memory preferences already hold the new value for the
     * read in the rebuild that follows.
     */
    public static void saveWidgetMonth(Context context, int appWidgetId, Calendar calendar) {
        SharedPreferences.Editor editor = context.getSharedPreferences("WidgetPrefs", Context.MODE_PRIVATE).edit();
        editor.putLong(StringUtils.concat("widget_month_", appWidgetId), calendar.getTimeInMillis());
        editor.apply();
    }

    /**
     * Rebuilds the views of every instance of this provider, not just the one that changed, so one
     * arrow tap redraws all placed copies, each from its own stored month.
     */
    public static void updateWidgetViews(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, Widget_2.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_2);
            Calendar month = getWidgetMonth(appWidgetId, context);
            Intent serviceIntent = new Intent(context, Widget_2_Service.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Putting the intent's own URI into its data makes the intents for different widget
            // ids unequal under Intent.filterEquals, which ignores extras. Without it the system
            // could reuse one grid adapter for all instances.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
            serviceIntent.putExtra("CALENDAR_WIDGET", month);

            views.setRemoteAdapter(appWidgetId, R.id.gridView, serviceIntent);
            AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId, R.id.gridView);

            views.setTextViewText(R.id.txt_current_month,
                    month.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + month.get(Calendar.YEAR));
            views.setImageViewResource(R.id.iv_prev, R.drawable.ic_widget_left);
            views.setImageViewResource(R.id.iv_next, R.drawable.ic_widget_right);
            views.setImageViewResource(R.id.iv_Setting, R.drawable.ic_widget_setting);
            views.setImageViewResource(R.id.iv_add, R.drawable.ic_widget_add);
            Intent nextIntent = new Intent(context, Widget_2.class);
            nextIntent.setAction("ACTION_NEXT_MONTH");
            nextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Request code is the widget id so each instance gets its own PendingIntent. With one
            // shared code, FLAG_UPDATE_CURRENT would overwrite the id extra and every arrow would
            // move the last-built widget.
            views.setOnClickPendingIntent(R.id.iv_next, PendingIntent.getBroadcast(context, appWidgetId, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));

            Intent prevIntent = new Intent(context, Widget_2.class);
            prevIntent.setAction("ACTION_PREV_MONTH");
            prevIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            views.setOnClickPendingIntent(R.id.iv_prev, PendingIntent.getBroadcast(context, appWidgetId, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));

            Intent addIntent = new Intent(context, MainActivity.class);
            addIntent.setAction("CREATE_EVENT");
            addIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            views.setOnClickPendingIntent(R.id.iv_add, PendingIntent.getActivity(context, (int) System.currentTimeMillis(), addIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            PendingIntent.FLAG_MUTABLE
                            : PendingIntent.FLAG_UPDATE_CURRENT));

            Intent settingIntent = new Intent(context, MainActivity.class);
            settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            settingIntent.setAction("OPEN_SETTING");
            views.setOnClickPendingIntent(R.id.iv_Setting, PendingIntent.getActivity(context, (int) System.currentTimeMillis(), settingIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            PendingIntent.FLAG_MUTABLE
                            : PendingIntent.FLAG_UPDATE_CURRENT));

            Intent itemClickIntent = new Intent(context, Widget_2.class);
            itemClickIntent.setAction("ACTION_WIDGET_ITEM_CLICK");
            itemClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The template carries only the action and widget id. It stays mutable so the grid's
            // per-item fill-in intents can merge their own extras, such as SELECTED_DATE_CALENDAR,
            // into it when a cell is clicked.
            PendingIntent itemClickPendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    itemClickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
            );
            views.setPendingIntentTemplate(R.id.gridView, itemClickPendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The superclass dispatches the standard widget broadcasts, such as updates, to onUpdate;
        // custom actions fall through to the checks below.
        super.onReceive(context, intent);
        if (intent.getAction() == null) return;

        if("ACTION_WIDGET_UPDATE".equals(intent.getAction())){
            updateWidgetViews(context);
        }
        // ACTION_WIDGET_UPDATE also reaches this point. Without a widget id extra it returns here,
        // and with one the switch below matches no case.
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return;

        Calendar month = getWidgetMonth(appWidgetId, context);

        switch (intent.getAction()) {
            case "ACTION_NEXT_MONTH":
                // Calendar.add clamps the day to the new month's length, so a stored day 31 moved
                // into a 30-day month becomes day 30. That shorter day is what gets saved and
                // carried into later moves.
                month.add(Calendar.MONTH, 1);
                saveWidgetMonth(context, appWidgetId, month);
                updateWidgetViews(context);
                break;

            case "ACTION_PREV_MONTH":
                month.add(Calendar.MONTH, -1);
                saveWidgetMonth(context, appWidgetId, month);
                AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId, R.id.gridView);
                updateWidgetViews(context);

                break;

            case "ACTION_WIDGET_ITEM_CLICK":
                // With no extra the value is -1, which sets the calendar to one millisecond before
                // the epoch. The stored month is not changed, since the calendar here is a fresh
                // copy read from preferences.
                long date = intent.getLongExtra("SELECTED_DATE_CALENDAR", -1);

                Intent openDayIntent = new Intent(context, MainActivity.class);
                openDayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                openDayIntent.setAction("SELECTED_DATE_CALENDAR");
                month.setTimeInMillis(date);
                openDayIntent.putExtra("SELECTED_DATE_CALENDAR", month);
                context.startActivity(openDayIntent);
                break;
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidgetViews(context);
    }
}
