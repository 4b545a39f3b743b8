/*
 * Drives an agenda-list widget that shows the current date in its header and a list served by
 * Widget_3_Service. updateWidgetViews rebuilds every placed instance, wiring the add and settings
 * buttons to activities and the list's item taps back to this provider as broadcasts. onReceive
 * rebuilds on ACTION_WIDGET_UPDATE and, for item taps, forwards the tapped event object to
 * MainActivity. It keeps no state between calls.
 */
package com.talnemex.calendar.planagenda.taskmanager.WIDGET_3;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.widget.RemoteViews;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SettingActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;


import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Widget_3 extends AppWidgetProvider {

    public static void updateWidgetViews(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, Widget_3.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        for (int appWidgetId : appWidgetIds) {

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_3);

            // A fresh calendar on every pass, so the header shows the day the rebuild ran and only
            // advances when something triggers another rebuild.
            Calendar taskDate = Calendar.getInstance();

            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM, yyyy", Locale.getDefault());
            views.setTextViewText(R.id.txt_current_month, sdf.format(taskDate.getTime()));

            views.setImageViewResource(R.id.iv_Setting, R.drawable.ic_widget_setting);
            views.setImageViewResource(R.id.iv_add, R.drawable.ic_widget_add);

            Intent addIntent = new Intent(context, MainActivity.class);
            addIntent.setAction("CREATE_EVENT");
            addIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code is the current time cast to int, so each rebuild makes a new
            // PendingIntent rather than updating an earlier one. On Android 12 and later the
            // mutable flag is chosen; below that, FLAG_UPDATE_CURRENT.
            views.setOnClickPendingIntent(R.id.iv_add, PendingIntent.getActivity(context, (int) System.currentTimeMillis(), addIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            PendingIntent.FLAG_MUTABLE
                            : PendingIntent.FLAG_UPDATE_CURRENT));

            Intent settingIntent = new Intent(context, SettingActivity.class);
            settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            settingIntent.setAction("OPEN_SETTING");
            views.setOnClickPendingIntent(R.id.iv_Setting, PendingIntent.getActivity(context, (int) System.currentTimeMillis(), settingIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            PendingIntent.FLAG_MUTABLE
                            : PendingIntent.FLAG_UPDATE_CURRENT));

            Intent serviceIntent = new Intent(context, Widget_3_Service.class);
            serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // The intent's own URI as data keeps the adapter intents of different widget ids
            // apart, because intent equality ignores extras.
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
            views.setRemoteAdapter(R.id.listView, serviceIntent);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listView);

            Intent itemClickIntent = new Intent(context, Widget_3.class);
            itemClickIntent.setAction("ACTION_WIDGET_ITEM_CLICK");
            itemClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Mutable so each list row's fill-in intent can add the OPEN_SPECIFIC_EVENT_OBJECT
            // extra that onReceive reads.
            PendingIntent itemClickPendingIntent = PendingIntent.getBroadcast(
                    context,
                    0,
                    itemClickIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
            );
            views.setPendingIntentTemplate(R.id.listView, itemClickPendingIntent);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent.getAction() == null) return;

        switch (intent.getAction()) {
            case "ACTION_WIDGET_UPDATE":
                updateWidgetViews(context);
                break;
            case "ACTION_WIDGET_ITEM_CLICK":
                // Without the event object the tap is dropped with no feedback. With it,
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
                // context, not an activity.
                Parcelable eventObj = intent.getParcelableExtra("OPEN_SPECIFIC_EVENT_OBJECT");
                if (eventObj != null) {
                    Intent openDayIntent = new Intent(context, MainActivity.class);
                    openDayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    openDayIntent.putExtra("OPEN_SPECIFIC_EVENT_OBJECT", eventObj);
                    openDayIntent.setAction("OPEN_SPECIFIC_EVENT");
                    context.startActivity(openDayIntent);
                }
                break;
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidgetViews(context);
    }
}
