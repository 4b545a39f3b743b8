/*
 * Part of the calendar provider stand-in (see CalendarProviderStub): refills the Instances table with the
 * occurrences of every event that overlap a time range. Recurrence rules are expanded with lib-recur
 * (org.dmfs:lib-recur); EXDATE entries and occurrences overridden by exception events are left out.
 */
package calendarstub;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.text.TextUtils;
import android.util.Log;

import org.dmfs.rfc5545.DateTime;
import org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException;
import org.dmfs.rfc5545.recur.RecurrenceRule;
import org.dmfs.rfc5545.recur.RecurrenceRuleIterator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * fill empties the Instances table and gathers, per original event, the start times that exception
 * events override. It then walks every event that has a start and is neither deleted nor
 * cancelled. A non-recurring event gets one row if it overlaps the range. A recurring event is
 * expanded by lib-recur from its start, fast-forwarded close to the range, without EXDATE or
 * overridden times, and gives at most MAX_INSTANCES_PER_EVENT rows. parseDuration and parseExdates
 * read the text columns, and julianDay and minuteOfDay fill the day and minute columns in the
 * event's zone, or in UTC for all-day events.
 */
final class InstanceExpander {
    private static final String TAG = "CalendarProviderStub";
    private static final int EPOCH_JULIAN_DAY = 2440588;
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private InstanceExpander() {
    }

    static int julianDay(long millis, TimeZone zone) {
        long local = millis + zone.getOffset(millis);
        return (int) Math.floorDiv(local, CalendarProviderStub.DAY_MILLIS) + EPOCH_JULIAN_DAY;
    }

    static int minuteOfDay(long millis, TimeZone zone) {
        long local = millis + zone.getOffset(millis);
        return (int) (Math.floorMod(local, CalendarProviderStub.DAY_MILLIS) / 60000L);
    }

    /** RFC 5545 duration ("P1D", "PT3600S", "-PT1H30M", "P2W") in milliseconds; 0 when it cannot be read. */
    static long parseDuration(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        String value = text.trim();
        int sign = 1;
        if (value.startsWith("-")) {
            sign = -1;
            value = value.substring(1);
        } else if (value.startsWith("+")) {
            value = value.substring(1);
        }
        if (!value.startsWith("P")) {
            return 0;
        }
        long total = 0;
        long number = 0;
        boolean inTime = false;
        for (int i = 1; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isDigit(c)) {
                number = number * 10 + (c - '0');
                continue;
            }
            switch (c) {
                case 'T':
                    inTime = true;
                    break;
                case 'W':
                    total += number * 7 * CalendarProviderStub.DAY_MILLIS;
                    break;
                case 'D':
                    total += number * CalendarProviderStub.DAY_MILLIS;
                    break;
                case 'H':
                    total += number * 3600000L;
                    break;
                case 'M':
                    total += inTime ? number * 60000L : 0;
                    break;
                case 'S':
                    total += number * 1000L;
                    break;
                default:
                    return 0;
            }
            number = 0;
        }
        return sign * total;
    }

    /** EXDATE list ("20240102T100000Z,20240109T100000Z", "20240102", "TZID=Asia/Kolkata:20240102T153000") as millis. */
    static Set<Long> parseExdates(String exdate, TimeZone eventZone) {
        Set<Long> times = new HashSet<>();
        if (TextUtils.isEmpty(exdate)) {
            return times;
        }
        for (String line : exdate.split("\n")) {
            TimeZone zone = eventZone;
            String list = line.trim();
            int colon = list.lastIndexOf(':');
            if (colon >= 0) {
                String params = list.substring(0, colon);
                list = list.substring(colon + 1);
                int tzid = params.indexOf("TZID=");
                if (tzid >= 0) {
                    String id = params.substring(tzid + 5);
                    int end = id.indexOf(';');
                    zone = TimeZone.getTimeZone(end >= 0 ? id.substring(0, end) : id);
                }
            }
            for (String token : list.split(",")) {
                String value = token.trim();
                if (value.isEmpty()) {
                    continue;
                }
                try {
                    DateTime dateTime = DateTime.parse(value.length() == 8 ? UTC : zone, value);
                    times.add(dateTime.getTimestamp());
                } catch (RuntimeException e) {
                    Log.w(TAG, "Unreadable EXDATE entry " + value);
                }
            }
        }
        return times;
    }

    /** Replaces the content of the Instances table by the occurrences overlapping [begin, end]. */
    static void fill(SQLiteDatabase db, long begin, long end) {
        db.delete("Instances", null, null);
        Map<Long, Set<Long>> overridden = new HashMap<>();
        try (Cursor exceptions = db.rawQuery("SELECT original_id, originalInstanceTime FROM Events"
                + " WHERE original_id IS NOT NULL AND originalInstanceTime IS NOT NULL", null)) {
            while (exceptions.moveToNext()) {
                long originalId = exceptions.getLong(0);
                Set<Long> times = overridden.get(originalId);
                if (times == null) {
                    times = new HashSet<>();
                    overridden.put(originalId, times);
                }
                times.add(exceptions.getLong(1));
            }
        }
        try (Cursor events = db.rawQuery("SELECT _id, dtstart, dtend, duration, eventTimezone, allDay, rrule, exdate,"
                + " eventStatus FROM Events WHERE deleted = 0 AND dtstart IS NOT NULL", null)) {
            while (events.moveToNext()) {
                if (!events.isNull(8) && events.getInt(8) == Events.STATUS_CANCELED) {
                    continue;
                }
                long eventId = events.getLong(0);
                long start = events.getLong(1);
                boolean allDay = events.getInt(5) != 0;
                TimeZone zone = allDay ? UTC
                        : events.isNull(4) ? TimeZone.getDefault() : TimeZone.getTimeZone(events.getString(4));
                String rrule = events.getString(6);
                long duration;
                if (!events.isNull(2) && TextUtils.isEmpty(rrule)) {
                    duration = events.getLong(2) - start;
                } else if (!events.isNull(3)) {
                    duration = parseDuration(events.getString(3));
                } else if (!events.isNull(2)) {
                    duration = events.getLong(2) - start;
                } else {
                    duration = allDay ? CalendarProviderStub.DAY_MILLIS : 0;
                }
                duration = Math.max(0, duration);
                if (TextUtils.isEmpty(rrule)) {
                    if (start <= end && start + duration >= begin) {
                        insert(db, eventId, start, start + duration, zone, allDay);
                    }
                    continue;
                }
                Set<Long> skipped = parseExdates(events.getString(7), zone);
                Set<Long> replaced = overridden.get(eventId);
                if (replaced != null) {
                    skipped.addAll(replaced);
                }
                String rule = rrule.trim();
                if (rule.startsWith("RRULE:")) {
                    rule = rule.substring(6);
                }
                // Only the first line of the rrule column is expanded, and rdate is never read,
                // whereas the platform provider also adds RDATE occurrences.
                int newline = rule.indexOf('\n');
                if (newline >= 0) {
                    rule = rule.substring(0, newline).trim();
                }
                // Occurrences are computed from a timed start, so a date-only UNTIL is read as the end of that day.
                rule = rule.replaceAll("UNTIL=(\\d{8})(?=;|$)", "UNTIL=$1T235959Z");
                RecurrenceRuleIterator iterator;
                try {
                    iterator = new RecurrenceRule(rule, RecurrenceRule.RfcMode.RFC2445_LAX).iterator(new DateTime(zone, start));
                } catch (InvalidRecurrenceRuleException | RuntimeException e) {
                    Log.w(TAG, "Unreadable RRULE of event " + eventId + ": " + rrule);
                    insert(db, eventId, start, start + duration, zone, allDay);
                    continue;
                }
                if (begin - duration > start) {
                    iterator.fastForward(begin - duration);
                }
                int added = 0;
                while (iterator.hasNext() && added < CalendarProviderStub.MAX_INSTANCES_PER_EVENT) {
                    long occurrence = iterator.nextMillis();
                    if (occurrence > end) {
                        break;
                    }
                    if (skipped.contains(occurrence) || occurrence + duration < begin) {
                        continue;
                    }
                    insert(db, eventId, occurrence, occurrence + duration, zone, allDay);
                    added++;
                }
            }
        }
    }

    private static void insert(SQLiteDatabase db, long eventId, long begin, long end, TimeZone zone, boolean allDay) {
        ContentValues values = new ContentValues();
        values.put(Instances.EVENT_ID, eventId);
        values.put("\"" + Instances.BEGIN + "\"", begin);
        values.put("\"" + Instances.END + "\"", end);
        long lastMoment = allDay && end > begin ? end - 1 : end;
        values.put(Instances.START_DAY, julianDay(begin, zone));
        values.put(Instances.END_DAY, julianDay(lastMoment, zone));
        values.put(Instances.START_MINUTE, minuteOfDay(begin, zone));
        values.put(Instances.END_MINUTE, allDay && end > begin ? 24 * 60 : minuteOfDay(end, zone));
        db.insert("Instances", null, values);
    }
}
