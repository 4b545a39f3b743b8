/*
 * App widget provider that binds each placed instance to a list fed by Widget_5_Service and turns
 * list-item clicks into an activity launch. refreshAllWidgets rebuilds every widget's RemoteViews
 * and runs from onUpdate and from an ACTION_WIDGET_UPDATE broadcast. Row clicks return here as
 * ACTION_WIDGET_ITEM_CLICK and are forwarded to MainActivity.
 */
package com.talnemex.calendar.planagenda.taskmanager.WIDGET_5;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.RemoteViews;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

public class Widget_5 extends AppWidgetProvider {

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        refreshAllWidgets(context);
    }

    public static void refreshAllWidgets(Context context) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, Widget_5.class));

        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_5);

            Intent intentAdapter = new Intent(context, Widget_5_Service.class);
            remoteViews.setRemoteAdapter(R.id.widget_listView, intentAdapter);
            remoteViews.setEmptyView(R.id.widget_listView, R.id.widget_List_Empty);

            // Marks the list data stale so the service's factory reloads its rows; otherwise a
            // refresh keeps showing the old items.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_listView);

            Intent intentTemplate = new Intent(context, Widget_5.class);
            intentTemplate.setAction("ACTION_WIDGET_ITEM_CLICK");
            // FLAG_MUTABLE lets each row's fill-in intent merge its extras into this template.
            // Request code 0 is shared by all widgets, so FLAG_UPDATE_CURRENT updates that single
            // PendingIntent.
            final PendingIntent pendingIntentTemplate = PendingIntent.getBroadcast(
                    context, 0, intentTemplate, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setPendingIntentTemplate(R.id.widget_listView, pendingIntentTemplate);

            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // A null action would make the string switch throw, so such broadcasts stop after the base
        // handling.
        if (intent.getAction() == null) {
            return;
        }

        switch (intent.getAction()) {
            case "ACTION_WIDGET_UPDATE":
                refreshAllWidgets(context);
                break;
            case "ACTION_WIDGET_ITEM_CLICK":
                Parcelable parcelable = intent.getParcelableExtra("OPEN_SPECIFIC_EVENT_OBJECT");
                // A row whose fill-in intent carried no event object opens nothing.
                if (parcelable == null) return;

                Intent appIntent = new Intent(context, MainActivity.class);
                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                appIntent.putExtra("OPEN_SPECIFIC_EVENT_OBJECT", parcelable);
                appIntent.setAction("OPEN_SPECIFIC_EVENT");
                context.startActivity(appIntent);
                break;
        }
    }

}
