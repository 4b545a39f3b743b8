package f3;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.net.Uri;

/**
 * Settings of the reminder channels of NotificationReceiver: high importance, vibration, and the
 * chosen ringtone as the channel sound.
 */
public final class EventChannelHelper {

    public static NotificationChannel createChannel(String channelId) {
        return new NotificationChannel(channelId, "Event Reminder", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void configureChannel(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void setChannelSound(NotificationChannel channel, Uri sound) {
        channel.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
    }
}
