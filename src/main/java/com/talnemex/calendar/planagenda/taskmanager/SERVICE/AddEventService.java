/*
 * Keeps an ongoing pinned notification that counts the selected day's calendar events and offers
 * shortcuts to create an event or memo, open that day, or close the bar. Every start command
 * resets the day to now, registers a calendar content observer the first time READ_CALENDAR is
 * granted, and then calls showPinBar. showPinBar queries the events, builds the RemoteViews and
 * promotes the service with startForeground. onDestroy clears the static handle and unregisters
 * the observer, so other code can reach the running instance through currentService only while one
 * exists.
 */
package com.talnemex.calendar.planagenda.taskmanager.SERVICE;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.RemoteViews;

import app.calendar.CalendarContentObserver;

import androidx.core.app.NotificationCompat;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import androidx.core.content.ContextCompat;

import app.model.CalendarEvent;

import f3.NotificationChannels;


import java.util.ArrayList;
import java.util.Calendar;

import app.util.AppUtils;

import org.joda.time.LocalDate;

public class AddEventService extends Service {
    /**
     * Set on every start command, including a stop request, and reset to null in onDestroy.
     */
    public static AddEventService currentService;
    /**
     * The day whose events the bar shows; it is also passed to MainActivity when the bar body is
     * tapped.
     */
    public static Calendar selectedCalendar;
    public CalendarContentObserver calendarObserver;
    public RemoteViews remoteViews;
    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;
    public ArrayList events = new ArrayList();
    /**
     * Prevents a second registration when onStartCommand runs again on the same instance.
     */
    public boolean observerRegistered = false;

    public final void showPinBar(Context context) {
        int descResId;
        // The same date is both the start and the end, so only that day's events are loaded.
        LocalDate localDate = new LocalDate(selectedCalendar.getTimeInMillis());
        this.events = AppUtils.getEventsBetween(getApplicationContext(), localDate, localDate, false);
        this.notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.O) {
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
        // On S and later the system header of a decorated custom view already shows the app icon,
        // so the layout's own icon is hidden.
        if (sdkInt >= Build.VERSION_CODES.S) {
            this.remoteViews.setViewVisibility(R.id.pr_icon_app, View.GONE);
        }
        // Builds the count text, for example 3 events give "3 " + strItems + strToday and 1 event
        // uses strItem; nothing is inserted between the item word and strToday.
        String text = this.events.isEmpty() ? getString(R.string.strNoEventFound) : String.valueOf(this.events.size()) + " " + getString(this.events.size() > 1 ? R.string.strItems : R.string.strItem) + getString(R.string.strToday);
        this.remoteViews.setTextViewText(R.id.pr_title, text);
        // Picks the description: strTaptocreate with no events, strTapForDatails for several
        // events or one timed event, and "strAllDay, <title>" only for a single event whose allDay
        // is 1.
        if (this.events.isEmpty()) {
            descResId = R.string.strTaptocreate;
            text = getString(descResId);
        } else if (this.events.size() > 1 || ((CalendarEvent) this.events.get(0)).allDay != 1) {
            descResId = R.string.strTapForDatails;
            text = getString(descResId);
        } else {
            text = getString(R.string.strAllDay) + ", " + ((CalendarEvent) this.events.get(0)).title;
        }
        this.remoteViews.setTextViewText(R.id.pr_desc, text);
        this.remoteViews.setTextViewText(R.id.pr_tv_event, getString(R.string.strEvents));
        this.remoteViews.setTextViewText(R.id.pr_tv_memo, getString(R.string.strMemo));
        Intent createEventIntent = new Intent(getApplicationContext(), MainActivity.class);
        createEventIntent.setAction("CREATE_EVENT");
        createEventIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The clock value is truncated to int and shared by all four PendingIntents; they stay
        // distinct because each intent has a different action.
        int requestCode = (int) currentTimeMillis;
        this.remoteViews.setOnClickPendingIntent(R.id.ll_create_event, PendingIntent.getActivity(context, requestCode, createEventIntent, sdkInt >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
        Intent createMemoIntent = new Intent(getApplicationContext(), MainActivity.class);
        createMemoIntent.setAction("CREATE_MEMO");
        createMemoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.remoteViews.setOnClickPendingIntent(R.id.ll_create_memo, PendingIntent.getActivity(context, requestCode, createMemoIntent, sdkInt >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
        Intent stopIntent = new Intent(getApplicationContext(), AddEventService.class);
        stopIntent.setAction("ACTION_STOP_SERVICE");
        // A tap sends ACTION_STOP_SERVICE back to onStartCommand, which stops the service.
        this.remoteViews.setOnClickPendingIntent(R.id.pr_icon_close, PendingIntent.getService(context, requestCode, stopIntent, sdkInt >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
        // The notification is posted on channel "Event_Pin", and on O and later a channel with
        // that id has to exist for it to appear.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Event_Pin");
        builder.setSmallIcon(R.drawable.calender_notification);
        builder.setAutoCancel(false);
        Intent openDayIntent = new Intent(getApplicationContext(), MainActivity.class);
        openDayIntent.setAction("SELECTED_DATE_CALENDAR");
        openDayIntent.putExtra("SELECTED_DATE_CALENDAR", selectedCalendar);
        openDayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.setContentIntent(PendingIntent.getActivity(context, requestCode, openDayIntent, sdkInt >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setCustomContentView(this.remoteViews);
        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // These silence the notification where builder settings apply, before O; from O on, the
        // channel's settings govern instead.
        builder.setSound(null);
        builder.setVibrate(new long[]{0});
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(false);
        this.notificationBuilder = builder;
        // The fixed id 101 means each call replaces the same foreground notification instead of
        // adding another.
        startForeground(101, builder.build());
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        currentService = this;
        // After a START_STICKY restart the intent is null, so the request falls through and the
        // bar is redrawn for the current moment.
        if (intent != null && "ACTION_STOP_SERVICE".equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        selectedCalendar = Calendar.getInstance();
        // Without READ_CALENDAR no observer is registered, but the bar is still drawn; the
        // observer watches the events URI including descendant URIs.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && !this.observerRegistered) {
            this.calendarObserver = new CalendarContentObserver(this, new Handler(), 6);
            getApplicationContext().getContentResolver().registerContentObserver(CalendarContract.Events.CONTENT_URI, true, this.calendarObserver);
            this.observerRegistered = true;
        }
        showPinBar(getApplicationContext());
        return START_STICKY;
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
        // The flag is cleared before unregistering, so a later instance starts from the same
        // unregistered state.
        if (this.observerRegistered) {
            this.observerRegistered = false;
            getApplicationContext().getContentResolver().unregisterContentObserver(this.calendarObserver);
        }
    }
}
