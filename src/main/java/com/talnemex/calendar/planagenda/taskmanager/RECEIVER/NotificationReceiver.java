/*
 * Posts a high-priority notification when a reminder broadcast arrives for a CalendarEvent or
 * TaskItem carried in the "model" extra. The "message" extra becomes the text and the saved
 * "DefaultRingtoneUri" preference becomes the sound. Tapping the notification opens MainActivity
 * with action OPEN_SPECIFIC_EVENT and the same object attached. On O and later a channel for that
 * ringtone is registered before the notification is built.
 */
package com.talnemex.calendar.planagenda.taskmanager.RECEIVER;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;
import f3.EventChannelHelper;

import app.model.CalendarEvent;
import app.model.TaskItem;


import java.util.Objects;

import app.util.AppUtils;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra("message");
        Bundle extras = intent.getExtras();
        // Throws NullPointerException when the broadcast has no extras, so nothing is posted in
        // that case.
        Objects.requireNonNull(extras);
        Parcelable parcelable = extras.getParcelable("model");
        Intent openIntent = new Intent(context, MainActivity.class);
        // Stays null when "model" is missing or is neither type, and the notification then posts
        // with the message but no title.
        String title = null;
        if (parcelable instanceof CalendarEvent) {
            CalendarEvent calendarEvent = (CalendarEvent) parcelable;
            title = calendarEvent.title;
            openIntent.putExtra("OPEN_SPECIFIC_EVENT_OBJECT", calendarEvent);
        }
        if (parcelable instanceof TaskItem) {
            TaskItem taskItem = (TaskItem) parcelable;
            title = taskItem.title;
            openIntent.putExtra("OPEN_SPECIFIC_EVENT_OBJECT", taskItem);
        }
        openIntent.setAction("OPEN_SPECIFIC_EVENT");
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Uri ringtoneUri = Uri.parse(AppUtils.getStringPref(context, "DefaultRingtoneUri", ""));
        // A channel per ringtone (a channel's sound is fixed once it is made), so the current ringtone is applied
        String channelId = "event_channel_" + ringtoneUri.hashCode();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.O) {
            NotificationChannel channel = EventChannelHelper.createChannel(channelId);
            EventChannelHelper.configureChannel(channel);
            EventChannelHelper.setChannelSound(channel, ringtoneUri);
            // Registering an id that already exists is accepted by the platform, so this runs on
            // every broadcast.
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.ic_notification_caller);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // Only takes effect before O; from O on, the channel's sound is used.
        builder.setSound(ringtoneUri);
        builder.setAutoCancel(true);
        // The request code is the clock truncated to int, so each reminder gets its own
        // PendingIntent and a later one does not replace this one's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), openIntent, sdkInt >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        // The id is also taken from the clock, so separate reminders stack instead of replacing
        // each other; two posted in the same millisecond would share an id.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
