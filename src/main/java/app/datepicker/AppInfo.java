/*
 * Stateless helpers for the date screens: a permission check, converting and wording reminder
 * offsets, grouping events and tasks into calendar months, geocoding a place name, the app version
 * lookup and the user's chosen time zone. The methods share no state and can be called in any
 * order. Each one reads what it needs from the Context it is given.
 */
package app.datepicker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.model.CalendarEvent;
import app.model.TaskItem;
import com.talnemex.calendar.planagenda.taskmanager.R;
import com.google.android.gms.maps.model.LatLng;
import app.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.TreeMap;

public abstract class AppInfo {
    /**
     * Returns true only when both calendar permissions are held and, from TIRAMISU on,
     * notification posting is also granted.
     */
    public static boolean hasAllPermissions(Context context) {
        boolean hasCalendarPerms = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;

        // Below TIRAMISU, notification posting needs no runtime grant, so this half is true there.
        boolean hasNotificationPerms = (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;

        return hasCalendarPerms && hasNotificationPerms;
    }
    /**
     * Integer division truncates, so 90,000 ms is 90 s and becomes 1 minute, while 59,999 ms
     * becomes 0.
     */
    public static long encodeReminder(long millis) {
        return (millis / 1000) / 60;
    }
    /**
     * Picks the largest whole unit that fits and drops the remainder: 2,880 gives "2 Days" and
     * 1,500 gives "1 Day", using 10,080, 1,440 and 60 minutes per week, day and hour. The plural
     * "s" is added only when the count is above 1. Zero returns a start-time string chosen by
     * isTask, and values below 60, including negatives, are worded in minutes.
     */
    public static String formatReminder(Context context, long minutes, boolean isTask) {
        if (minutes == 0 && !isTask) {
            return context.getResources().getString(R.string.strWhenEventStart);
        } else if (minutes == 0) {
            return context.getResources().getString(R.string.strWhenTaskStart);
        } else if (minutes >= 10080) {
            long weeks = minutes / 10080;
            return new StringBuilder().append(weeks).append(" Week")
                    .append(weeks > 1 ? "s" : "")
                    .toString();
        } else if (minutes >= 1440) {
            long days = minutes / 1440;
            return new StringBuilder().append(days).append(" Day")
                    .append(days > 1 ? "s" : "")
                    .toString();
        } else if (minutes >= 60) {
            long hours = minutes / 60;
            return new StringBuilder().append(hours).append(" Hour")
                    .append(hours > 1 ? "s" : "")
                    .toString();
        } else {
            return new StringBuilder().append(minutes).append(" Minute")
                    .append(minutes > 1 ? "s" : "")
                    .toString();
        }
    }
    /**
     * Puts CalendarEvent items under the month of startTime and TaskItem items under the month of
     * startDate, skipping any other element. Each timestamp is moved to day 1 at midnight in the
     * default zone. As a result, items from the same month share one Long key.
     */
    public static TreeMap groupItems(List items) {
        Map monthMap = new HashMap();
        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            Object item = iterator.next();
            Calendar cal;
            if (item instanceof CalendarEvent) {
                cal = Calendar.getInstance();
                cal.setTimeInMillis(((CalendarEvent)item).startTime);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                // Creates the month's list the first time that key is seen, so the get below never
                // returns null.
                if (!monthMap.containsKey(cal.getTimeInMillis())) {
                    monthMap.put(cal.getTimeInMillis(), new ArrayList());
                }

                List monthItems = (List)monthMap.get(cal.getTimeInMillis());
                Objects.requireNonNull(monthItems);
                monthItems.add(item);
            }

            if (item instanceof TaskItem) {
                cal = Calendar.getInstance();
                cal.setTimeInMillis(((TaskItem)item).startDate);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                if (!monthMap.containsKey(cal.getTimeInMillis())) {
                    monthMap.put(cal.getTimeInMillis(), new ArrayList());
                }

                List monthItems = (List)monthMap.get(cal.getTimeInMillis());
                Objects.requireNonNull(monthItems);
                monthItems.add(item);
            }
        }

        // Copying into a TreeMap orders the months from the earliest key to the latest.
        return new TreeMap(monthMap);
    }
    /**
     * Asks the platform Geocoder for at most one match and returns its coordinates. No match or an
     * IOException gives null, so callers must check for it.
     */
    public static LatLng parseLocation(Context context, String locationName) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocationName(locationName, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                return new LatLng(address.getLatitude(), address.getLongitude());
            }
        } catch (IOException e) {
            // Lookup failed; fall through to null.
        }
        return null;
    }
    /**
     * Returns versionName from this package's PackageInfo, or prints the stack trace and returns
     * null if the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        try
        {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

            return null;

        }

    }
    /**
     * Reads the "Time zone" preference, defaulting to the auto-device label; that label, whether
     * stored or defaulted, means the device zone. Any other stored text is used as a zone ID, and
     * TimeZone.getTimeZone returns GMT for an ID it does not recognize.
     */
    public static TimeZone getTimeZone(Context context) {
        return AppUtils.getStringPref(context, "Time zone", context.getString(R.string.strAutoDeviceTimeZone)).equals(context.getString(R.string.strAutoDeviceTimeZone)) ? TimeZone.getDefault() : TimeZone.getTimeZone(AppUtils.getStringPref(context, "Time zone", context.getString(R.string.strAutoDeviceTimeZone)));
    }

    /**
     * Midnight at the start of the day that holds the given time, in the default zone.
     */
    public static long startOfDay(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static final int zeroValue = 0;
    static {

        HashMap<String, String> freqA = new HashMap<>();
        HashMap<String, String> DaysA = new HashMap<>();

        freqA.put("DAILY", "day");
        freqA.put("WEEKLY", "week");
        freqA.put("MONTHLY", "month");
        freqA.put("YEARLY", "year");

        DaysA.put("MO", "Mon");
        DaysA.put("TU", "Tue");
        DaysA.put("WE", "Wed");
        DaysA.put("TH", "Thu");
        DaysA.put("FR", "Fri");
        DaysA.put("SA", "Sat");
        DaysA.put("SU", "Sun");

    }
}
