/*
 * Builds the low-importance "Event_Pin" channel and turns off its sound, vibration, lights and
 * badge while keeping it visible on the lock screen, each static helper changing one setting of
 * the channel it is given. Android reads these settings when the channel is created through
 * NotificationManager, so they take effect only if applied before that call.
 */
package f3;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Settings of the silent "Event_Pin" channel of the pin-bar notification (AddEventService).
 */
public final class NotificationChannels {

    public static NotificationChannel createPinChannel() {
        return new NotificationChannel("Event_Pin", "Event Pin", NotificationManager.IMPORTANCE_LOW);
    }

    public static void disableSound(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void setEmptyVibrationPattern(NotificationChannel channel) {
        channel.setVibrationPattern(new long[]{0});
    }

    public static void disableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void showOnLockscreen(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }
}
