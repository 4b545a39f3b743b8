/*
 * The app's preference helper and device-calendar reader. Settings live in the SharedPreferences
 * file "MyPrefs"; the colour a user picks for a calendar lives in "ColorPrefs" under the calendar's
 * display name (0 means no override). Events come from the calendar provider (CalendarContract).
 */
package app.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.model.CalendarEvent;
import com.talnemex.calendar.planagenda.taskmanager.R;

import org.joda.time.LocalDate;

import java.util.ArrayList;

public abstract class AppUtils {
    private static final String PREFS_NAME = "MyPrefs";
    private static final String COLOR_PREFS_NAME = "ColorPrefs";

    private static final String[] INSTANCE_PROJECTION = new String[]{
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.EVENT_LOCATION,
            CalendarContract.Instances.DESCRIPTION,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.EVENT_TIMEZONE,
            CalendarContract.Instances.ALL_DAY,
            CalendarContract.Instances.CALENDAR_DISPLAY_NAME,
            CalendarContract.Instances.RRULE,
            CalendarContract.Instances.EXDATE,
            CalendarContract.Instances.ORIGINAL_ID,
            CalendarContract.Instances.ORIGINAL_INSTANCE_TIME,
            CalendarContract.Instances.ORIGINAL_ALL_DAY,
            CalendarContract.Instances.VISIBLE,
            CalendarContract.Instances.CALENDAR_COLOR
    };

    private static final String[] EVENT_PROJECTION = new String[]{
            CalendarContract.Events._ID,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND,
            CalendarContract.Events.EVENT_TIMEZONE,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.CALENDAR_DISPLAY_NAME,
            CalendarContract.Events.RRULE,
            CalendarContract.Events.EXDATE,
            CalendarContract.Events.ORIGINAL_ID,
            CalendarContract.Events.ORIGINAL_INSTANCE_TIME,
            CalendarContract.Events.ORIGINAL_ALL_DAY,
            CalendarContract.Events.VISIBLE,
            CalendarContract.Events.CALENDAR_COLOR,
            CalendarContract.Events.DURATION
    };

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved string for key, or the text of defResId when nothing is saved.
     */
    public static String getStringPref(Context context, int defResId, String key) {
        return prefs(context).getString(key, context.getString(defResId));
    }

    public static String getStringPref(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static boolean getBooleanPref(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static int getInt(Context context, int def, String key) {
        return prefs(context).getInt(key, def);
    }

    public static void saveString(Context context, String value, String key) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void save(Context context, int value, String key) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Stores the text of the string resource, so that getStringPref returns the chosen label.
     */
    public static void saveOption(Context context, int resId, String key) {
        saveString(context, context.getString(resId), key);
    }

    /**
     * The colour the user picked for this calendar, or 0 when there is none.
     */
    public static int getCalendarColor(Context context, String calendarName) {
        return context.getSharedPreferences(COLOR_PREFS_NAME, Context.MODE_PRIVATE).getInt(calendarName, 0);
    }

    /**
     * Shows or hides a device calendar (Calendars.VISIBLE).
     */
    public static void setCalendarVisible(Context context, long calendarId, boolean visible) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.VISIBLE, visible ? 1 : 0);
        context.getContentResolver().update(ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, calendarId), values, null, null);
    }

    /**
     * Event instances that overlap the days first..last (default zone), from visible calendars
     * whose own switch (boolean pref under the calendar's display name) is on. With sorted set,
     * the provider is asked for them in start-time order.
     */
    public static ArrayList<CalendarEvent> getEventsBetween(Context context, LocalDate first, LocalDate last, boolean sorted) {
        long begin = first.toDateTimeAtStartOfDay().getMillis();
        long end = last.plusDays(1).toDateTimeAtStartOfDay().getMillis() - 1;
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, begin);
        ContentUris.appendId(builder, end);
        return readEvents(context, builder.build(), INSTANCE_PROJECTION, null, null, sorted ? CalendarContract.Instances.BEGIN + " ASC" : null);
    }

    /**
     * Every event (one row per event, recurring ones at their first start) that starts in the
     * years fromYear..toYear, from visible calendars whose switch is on.
     */
    public static ArrayList<CalendarEvent> getEventsForYears(Context context, int fromYear, int toYear) {
        long begin = new LocalDate(fromYear, 1, 1).toDateTimeAtStartOfDay().getMillis();
        long end = new LocalDate(toYear + 1, 1, 1).toDateTimeAtStartOfDay().getMillis() - 1;
        String selection = CalendarContract.Events.DTSTART + " >= ? AND " + CalendarContract.Events.DTSTART + " <= ?";
        String[] selectionArgs = new String[]{String.valueOf(begin), String.valueOf(end)};
        return readEvents(context, CalendarContract.Events.CONTENT_URI, EVENT_PROJECTION, selection, selectionArgs, CalendarContract.Events.DTSTART + " ASC");
    }

    /**
     * Reads rows in the column order of the projections above into CalendarEvents, built as
     * EventAddActivity builds one: the user's colour for the calendar, else the calendar's colour,
     * else R.color.EventColor.
     */
    private static ArrayList<CalendarEvent> readEvents(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ArrayList<CalendarEvent> events = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        if (cursor == null) {
            return events;
        }
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            String eventLocation = cursor.getString(2);
            String description = cursor.getString(3);
            long start = cursor.getLong(4);
            long end = cursor.getLong(5);
            String timeZone = cursor.getString(6);
            int allDay = cursor.getInt(7);
            String calendarDisplayName = cursor.getString(8);
            String rrule = cursor.getString(9);
            String exdate = cursor.getString(10);
            int originalId = cursor.getInt(11);
            long originalInstanceTime = cursor.getLong(12);
            int originalAllDay = cursor.getInt(13);
            int visible = cursor.getInt(14);
            int color = cursor.getInt(15);
            if (visible != 1 || !getBooleanPref(context, calendarDisplayName, true)) {
                continue;
            }
            if (getCalendarColor(context, calendarDisplayName) != 0) {
                color = getCalendarColor(context, calendarDisplayName);
            }
            if (color == 0) {
                color = ContextCompat.getColor(context, R.color.EventColor);
            }
            if (end == 0 && projection == EVENT_PROJECTION) {
                // A repeating event's row has a DURATION and no DTEND
                end = start + durationMillis(cursor.getString(16));
            }
            LocalDate localDate = new LocalDate(start);
            events.add(new CalendarEvent(id, originalId, originalInstanceTime, originalAllDay, title, eventLocation, description, color, start, end, timeZone, calendarDisplayName, localDate.getDayOfMonth(), allDay, reminderMinutes(context, id), rrule, exdate));
        }
        cursor.close();
        return events;
    }

    /**
     * The minutes before the start of the event's first reminder (as EventAddActivity stores it), or null.
     */
    private static String reminderMinutes(Context context, int eventId) {
        Cursor cursor = context.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders.MINUTES}, CalendarContract.Reminders.EVENT_ID + " = ?",
                new String[]{String.valueOf(eventId)}, null);
        if (cursor == null) {
            return null;
        }
        String minutes = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return minutes;
    }

    /**
     * Length of an RFC 5545 duration such as "PT1H", "P2D" or "P3600S"; 0 when absent.
     */
    private static long durationMillis(String duration) {
        if (duration == null) {
            return 0;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("P(?:(\\d+)W)?(?:(\\d+)D)?(?:T?(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?").matcher(duration.trim());
        if (!m.matches()) {
            return 0;
        }
        long[] unit = {604800000L, 86400000L, 3600000L, 60000L, 1000L};
        long millis = 0;
        for (int i = 0; i < unit.length; i++) {
            if (m.group(i + 1) != null) {
                millis += Long.parseLong(m.group(i + 1)) * unit[i];
            }
        }
        return millis;
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
