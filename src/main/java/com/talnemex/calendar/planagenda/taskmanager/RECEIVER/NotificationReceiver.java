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

import app.datepicker.DateFormats;

import java.text.SimpleDateFormat;
import java.util.Objects;

import app.util.AppUtils;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String stringExtra = intent.getStringExtra("message");
        Bundle extras = intent.getExtras();
        Objects.requireNonNull(extras);
        Parcelable parcelable = extras.getParcelable("model");
        Intent intent2 = new Intent(context, MainActivity.class);
        String title = null;
        if (parcelable instanceof CalendarEvent) {
            CalendarEvent calendarEvent = (CalendarEvent) parcelable;
            title = calendarEvent.title;
            intent2.putExtra("OPEN_SPECIFIC_EVENT_OBJECT", calendarEvent);
        }
        if (parcelable instanceof TaskItem) {
            TaskItem taskItem = (TaskItem) parcelable;
            title = taskItem.title;
            intent2.putExtra("OPEN_SPECIFIC_EVENT_OBJECT", taskItem);
        }
        intent2.setAction("OPEN_SPECIFIC_EVENT");
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        intent2.setFlags(335544320);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        SimpleDateFormat simpleDateFormat = DateFormats.dateFormat;
        Uri ringtoneUri = Uri.parse(AppUtils.getStringPref(context, "DefaultRingtoneUri", ""));
        // A channel per ringtone (a channel's sound is fixed once it is made), so the current ringtone is applied
        String channelId = "event_channel_" + ringtoneUri.hashCode();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 26) {
            NotificationChannel channel = EventChannelHelper.createChannel(channelId);
            EventChannelHelper.configureChannel(channel);
            EventChannelHelper.setChannelSound(channel, ringtoneUri);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(R.drawable.ic_notification_caller);
        builder.setContentTitle(title);
        builder.setContentText(stringExtra);
        builder.setPriority(1);
        builder.setSound(ringtoneUri);
        builder.setAutoCancel(true);
        // FLAG_IMMUTABLE on API 31+, FLAG_UPDATE_CURRENT below
        PendingIntent activity = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent2, sdkInt >= 31 ? 67108864 : 134217728);
        builder.setContentIntent(activity);
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
