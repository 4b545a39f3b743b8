package com.talnemex.calendar.planagenda.taskmanager.SERVICE;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CalendarContract;
import android.widget.RemoteViews;

import app.calendar.CalendarContentObserver;

import androidx.core.app.NotificationCompat;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import androidx.core.content.ContextCompat;

import app.model.CalendarEvent;

import f3.NotificationChannels;

import app.datepicker.DateFormats;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.util.AppUtils;

import org.joda.time.LocalDate;

public class AddEventService extends Service {
    public static AddEventService currentService;
    public static Calendar selectedCalendar;
    public CalendarContentObserver calendarObserver;
    public RemoteViews remoteViews;
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;
    public ArrayList events = new ArrayList();
    public boolean observerRegistered = false;

    public final void showPinBar(Context context) {
        int descResId;
        LocalDate localDate = new LocalDate(selectedCalendar.getTimeInMillis());
        this.events = AppUtils.getEventsBetween(getApplicationContext(), localDate, localDate, false);
        this.notificationManager = (NotificationManager) getSystemService("notification");
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 26) {
            NotificationChannel channel = NotificationChannels.createPinChannel();
            NotificationChannels.disableSound(channel);
            NotificationChannels.disableVibration(channel);
            NotificationChannels.setEmptyVibrationPattern(channel);
            NotificationChannels.disableLights(channel);
            NotificationChannels.hideBadge(channel);
            NotificationChannels.showOnLockscreen(channel);
            this.notificationManager.createNotificationChannel(channel);
        }
        long currentTimeMillis = System.currentTimeMillis();
        this.remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification_pin_bar);
        if (sdkInt >= 31) {
            this.remoteViews.setViewVisibility(R.id.pr_icon_app, 8);
        }
        String string = this.events.isEmpty() ? getString(R.string.strNoEventFound) : String.valueOf(this.events.size()) + " " + getString(this.events.size() > 1 ? R.string.strItems : R.string.strItem) + getString(R.string.strToday);
        this.remoteViews.setTextViewText(R.id.pr_title, string);
        if (this.events.isEmpty()) {
            descResId = R.string.strTaptocreate;
            string = getString(descResId);
        } else if (this.events.size() > 1 || ((CalendarEvent) this.events.get(0)).allDay != 1) {
            descResId = R.string.strTapForDatails;
            string = getString(descResId);
        } else {
            string = getString(R.string.strAllDay) + ", " + ((CalendarEvent) this.events.get(0)).title;
        }
        this.remoteViews.setTextViewText(R.id.pr_desc, string);
        this.remoteViews.setTextViewText(R.id.pr_tv_event, getString(R.string.strEvents));
        this.remoteViews.setTextViewText(R.id.pr_tv_memo, getString(R.string.strMemo));
        RemoteViews remoteViews = this.remoteViews;
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        SimpleDateFormat simpleDateFormat = DateFormats.dateFormat;
        intent.setAction("CREATE_EVENT");
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        intent.setFlags(335544320);
        int requestCode = (int) currentTimeMillis;
        // FLAG_IMMUTABLE on API 31+, FLAG_UPDATE_CURRENT below
        remoteViews.setOnClickPendingIntent(R.id.ll_create_event, PendingIntent.getActivity(context, requestCode, intent, sdkInt >= 31 ? 67108864 : 134217728));
        RemoteViews remoteViews2 = this.remoteViews;
        Intent intent2 = new Intent(getApplicationContext(), MainActivity.class);
        intent2.setAction("CREATE_MEMO");
        intent2.setFlags(335544320);
        remoteViews2.setOnClickPendingIntent(R.id.ll_create_memo, PendingIntent.getActivity(context, requestCode, intent2, sdkInt >= 31 ? 67108864 : 134217728));
        RemoteViews remoteViews3 = this.remoteViews;
        Intent intent3 = new Intent(getApplicationContext(), AddEventService.class);
        intent3.setAction("ACTION_STOP_SERVICE");
        remoteViews3.setOnClickPendingIntent(R.id.pr_icon_close, PendingIntent.getService(context, requestCode, intent3, sdkInt >= 31 ? 67108864 : 134217728));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Event_Pin");
        builder.setSmallIcon(R.drawable.calender_notification);
        builder.setAutoCancel(false);
        Intent intent4 = new Intent(getApplicationContext(), MainActivity.class);
        intent4.setAction("SELECTED_DATE_CALENDAR");
        intent4.putExtra("SELECTED_DATE_CALENDAR", selectedCalendar);
        intent4.setFlags(335544320);
        builder.setContentIntent(PendingIntent.getActivity(context, requestCode, intent4, sdkInt >= 31 ? 67108864 : 134217728));
        builder.setCustomContentView(this.remoteViews);
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setPriority(0);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setSound(null);
        builder.setVibrate(new long[]{0});
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(false);
        this.notificationBuilder = builder;
        startForeground(101, builder.build());
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        currentService = this;
        if (intent != null && "ACTION_STOP_SERVICE".equals(intent.getAction())) {
            stopSelf();
            return 2;
        }
        selectedCalendar = Calendar.getInstance();
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_CALENDAR") == 0 && !this.observerRegistered) {
            this.calendarObserver = new CalendarContentObserver(this, new Handler(), 6);
            getApplicationContext().getContentResolver().registerContentObserver(CalendarContract.Events.CONTENT_URI, true, this.calendarObserver);
            this.observerRegistered = true;
        }
        showPinBar(getApplicationContext());
        return 1;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // a closed bar must not come back when the time receiver redraws the running one
        currentService = null;
        if (this.observerRegistered) {
            this.observerRegistered = false;
            getApplicationContext().getContentResolver().unregisterContentObserver(this.calendarObserver);
        }
    }
}
