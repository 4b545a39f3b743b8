/*
 * Registered by SplashActivity for TIME_CHANGED, TIMEZONE_CHANGED and DATE_CHANGED. When the clock,
 * the zone or the day changes it asks every home-screen widget to redraw (ACTION_WIDGET_UPDATE) and
 * moves the pinned notification bar of a running AddEventService to today.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnemex.calendar.planagenda.taskmanager.SERVICE.AddEventService;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_1.Widget_1;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_2.Widget_2;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_3.Widget_3;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_4.Widget_4;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_5.Widget_5;

import java.util.Calendar;

public class TimeChangeReceiver extends BroadcastReceiver {
    private static final Class<?>[] WIDGETS = new Class<?>[]{Widget_1.class, Widget_2.class, Widget_3.class, Widget_4.class, Widget_5.class};

    @Override
    public void onReceive(Context context, Intent intent) {
        for (Class<?> widget : WIDGETS) {
            Intent update = new Intent(context, widget);
            update.setAction("ACTION_WIDGET_UPDATE");
            context.sendBroadcast(update);
        }
        if (AddEventService.currentService != null) {
            AddEventService.selectedCalendar = Calendar.getInstance();
            AddEventService.currentService.showPinBar(context);
        }
    }
}
