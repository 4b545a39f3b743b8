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
        AppWidgetManager instance = AppWidgetManager.getInstance(context);
        for (int appWidgetId : instance.getAppWidgetIds(new ComponentName(context, Widget_1.class))) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_1);
            long currentTimeMillis = System.currentTimeMillis();
            remoteViews.setTextViewText(R.id.widget_day_date, DateFormats.dayDateFormat.format(Long.valueOf(currentTimeMillis)));
            remoteViews.setTextViewText(R.id.widget_day_week_month, DateFormats.weekMonthFormat.format(Long.valueOf(currentTimeMillis)));
            Intent intent = new Intent(context, Widget_1_Service.class);
            intent.putExtra("appWidgetId", appWidgetId);
            // Unique data so each widget gets its own adapter intent
            intent.setData(Uri.parse(intent.toUri(1)));
            remoteViews.setRemoteAdapter(R.id.widget_listView, intent);
            remoteViews.setEmptyView(R.id.widget_listView, R.id.widget_day_empty);
            instance.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_listView);
            Intent intent2 = new Intent(context, MainActivity.class);
            intent2.setAction("CREATE_EVENT");
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
            intent2.setFlags(335544320);
            // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT
            remoteViews.setOnClickPendingIntent(R.id.layCreate, PendingIntent.getActivity(context, 0, intent2, 167772160));
            Intent intent3 = new Intent(context, MainActivity.class);
            intent3.setFlags(335544320);
            intent3.setAction("OPEN_SETTING");
            remoteViews.setOnClickPendingIntent(R.id.widget_settings, PendingIntent.getActivity(context, 1, intent3, 167772160));
            Intent intent4 = new Intent(context, Widget_1.class);
            intent4.setAction("ACTION_WIDGET_ITEM_CLICK");
            remoteViews.setPendingIntentTemplate(R.id.widget_listView, PendingIntent.getBroadcast(context, 2, intent4, 167772160));
            instance.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (intent.getAction() != null) {
            String action = intent.getAction();
            if (!action.equals("ACTION_WIDGET_UPDATE")) {
                if (action.equals("ACTION_WIDGET_ITEM_CLICK")) {
                    Parcelable parcelableExtra = intent.getParcelableExtra("OPEN_SPECIFIC_EVENT_OBJECT");
                    if (parcelableExtra != null) {
                        Intent intent2 = new Intent(context, MainActivity.class);
                        intent2.setFlags(335544320);
                        intent2.putExtra("OPEN_SPECIFIC_EVENT_OBJECT", parcelableExtra);
                        intent2.setAction("OPEN_SPECIFIC_EVENT");
                        context.startActivity(intent2);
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
