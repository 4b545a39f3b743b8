/*
 * Home-screen widget that shows today's date and an agenda list, with buttons to create an event
 * and open settings, and a tap on a row opens that item. updateWidgets rebuilds the RemoteViews
 * for every placed instance and points the list at Widget_1_Service for its rows. Row taps come
 * back to onReceive as ACTION_WIDGET_ITEM_CLICK broadcasts, and onReceive opens MainActivity with
 * the object carried in the fill-in. onUpdate and the custom ACTION_WIDGET_UPDATE broadcast both
 * redraw through updateWidgets.
 */
package com.talnemex.calendar.planagenda.taskmanager.WIDGET_1;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.RemoteViews;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import app.datepicker.DateFormats;

public class Widget_1 extends AppWidgetProvider {
    public static void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        for (int appWidgetId : appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget_1.class))) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_1);
            long currentTimeMillis = System.currentTimeMillis();
            remoteViews.setTextViewText(R.id.widget_day_date, DateFormats.dayDateFormat.format(currentTimeMillis));
            remoteViews.setTextViewText(R.id.widget_day_week_month, DateFormats.weekMonthFormat.format(currentTimeMillis));
            Intent serviceIntent = new Intent(context, Widget_1_Service.class);
            serviceIntent.putExtra("appWidgetId", appWidgetId);
            // Unique data so each widget gets its own adapter intent
            serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
            remoteViews.setRemoteAdapter(R.id.widget_listView, serviceIntent);
            remoteViews.setEmptyView(R.id.widget_listView, R.id.widget_day_empty);
            // Makes the list's factory reload its data, so the rows refresh along with the date
            // header.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_listView);
            Intent createIntent = new Intent(context, MainActivity.class);
            createIntent.setAction("CREATE_EVENT");
            createIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request codes 0, 1 and 2 are fixed and differ, so the three PendingIntents never
            // collide, and every widget instance reuses the same identical intents.
            remoteViews.setOnClickPendingIntent(R.id.layCreate, PendingIntent.getActivity(context, 0, createIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
            Intent settingIntent = new Intent(context, MainActivity.class);
            settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            settingIntent.setAction("OPEN_SETTING");
            remoteViews.setOnClickPendingIntent(R.id.widget_settings, PendingIntent.getActivity(context, 1, settingIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
            Intent itemClickIntent = new Intent(context, Widget_1.class);
            itemClickIntent.setAction("ACTION_WIDGET_ITEM_CLICK");
            // The template has to be mutable so each row's fill-in intent can add the
            // OPEN_SPECIFIC_EVENT_OBJECT extra that onReceive reads.
            remoteViews.setPendingIntentTemplate(R.id.widget_listView, PendingIntent.getBroadcast(context, 2, itemClickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The base class sends the standard widget broadcasts on to onUpdate, so they keep working
        // alongside the custom actions handled below.
        super.onReceive(context, intent);
        if (intent.getAction() != null) {
            String action = intent.getAction();
            // Any other action does nothing here, and so does a broadcast with a null action.
            if (!action.equals("ACTION_WIDGET_UPDATE")) {
                if (action.equals("ACTION_WIDGET_ITEM_CLICK")) {
                    Parcelable eventObj = intent.getParcelableExtra("OPEN_SPECIFIC_EVENT_OBJECT");
                    // A row click whose fill-in carried no object is ignored.
                    if (eventObj != null) {
                        Intent openEventIntent = new Intent(context, MainActivity.class);
                        // NEW_TASK is required because a receiver's context has no activity task
                        // to start into.
                        openEventIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        openEventIntent.putExtra("OPEN_SPECIFIC_EVENT_OBJECT", eventObj);
                        openEventIntent.setAction("OPEN_SPECIFIC_EVENT");
                        context.startActivity(openEventIntent);
                        return;
                    }
                    return;
                }
                return;
            }
            updateWidgets(context);
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        updateWidgets(context);
    }
}
