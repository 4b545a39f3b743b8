/*
 * Stands in for the device's calendar provider (authority "com.android.calendar"), which is not on these machines.
 * A small SQLite-backed ContentProvider serving the CalendarContract URIs the app uses:
 *   calendars, calendars/#, events, events/#, reminders, reminders/#, instances/when/<begin>/<end>.
 * Events and instances carry the columns of their calendar (calendar_displayName, calendar_color, visible,
 * account_name ...), as on a device. Recurring events (RRULE, EXDATE, DURATION) are expanded into Instances with
 * lib-recur; an exception event (original_id, originalInstanceTime) replaces the occurrence it overrides.
 * Instances.query's "visible=1" therefore hides the instances of hidden calendars. One local calendar is created
 * when the database is first made. Every write notifies observers of the written URI and of Events.
 */
package calendarstub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * URIs are mapped by MATCHER to a kind, and tableOf turns that kind into the Calendars, Events or
 * Reminders table for writes, or into view_events for event reads so that the calendar's columns
 * come along. An item URI puts its id as a leading "_id = ?" in front of whatever selection the
 * caller passes. An instances query first has InstanceExpander rebuild the Instances table for the
 * asked range inside one transaction, then reads view_instances, sorted by begin unless a sort
 * order is given. Deleting events also deletes their reminders in the same transaction, and each
 * write that changes a row goes through notifyWrite.
 */
public class CalendarProviderStub extends ContentProvider {
    public static final String AUTHORITY = CalendarContract.AUTHORITY;
    /** Name, account and display name of the calendar made on first use. */
    public static final String LOCAL_CALENDAR_NAME = "My Calendar";
    public static final int LOCAL_CALENDAR_COLOR = 0xFF039BE5;
    /** Upper bound of occurrences one event contributes to one instances query. */
    static final int MAX_INSTANCES_PER_EVENT = 5000;
    static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static final int CALENDARS = 1;
    private static final int CALENDAR_ID = 2;
    private static final int EVENTS = 3;
    private static final int EVENT_ID = 4;
    private static final int REMINDERS = 5;
    private static final int REMINDER_ID = 6;
    private static final int INSTANCES_WHEN = 7;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "calendars", CALENDARS);
        MATCHER.addURI(AUTHORITY, "calendars/#", CALENDAR_ID);
        MATCHER.addURI(AUTHORITY, "events", EVENTS);
        MATCHER.addURI(AUTHORITY, "events/#", EVENT_ID);
        MATCHER.addURI(AUTHORITY, "reminders", REMINDERS);
        MATCHER.addURI(AUTHORITY, "reminders/#", REMINDER_ID);
        MATCHER.addURI(AUTHORITY, "instances/when/*/*", INSTANCES_WHEN);
    }

    /** Calendar columns joined onto events and instances. */
    private static final String CALENDAR_COLUMNS = "Calendars.account_name AS " + Calendars.ACCOUNT_NAME
            + ", Calendars.account_type AS " + Calendars.ACCOUNT_TYPE
            + ", Calendars.calendar_displayName AS " + Calendars.CALENDAR_DISPLAY_NAME
            + ", Calendars.calendar_color AS " + Calendars.CALENDAR_COLOR
            + ", Calendars.calendar_access_level AS " + Calendars.CALENDAR_ACCESS_LEVEL
            + ", Calendars.visible AS " + Calendars.VISIBLE
            + ", Calendars.ownerAccount AS " + Calendars.OWNER_ACCOUNT
            + ", Calendars.calendar_timezone AS " + Calendars.CALENDAR_TIME_ZONE;

    private static final String EVENT_COLUMNS = "Events.calendar_id AS " + Events.CALENDAR_ID
            + ", Events.title AS " + Events.TITLE
            + ", Events.eventLocation AS " + Events.EVENT_LOCATION
            + ", Events.description AS " + Events.DESCRIPTION
            + ", Events.dtstart AS " + Events.DTSTART
            + ", Events.dtend AS " + Events.DTEND
            + ", Events.duration AS " + Events.DURATION
            + ", Events.eventTimezone AS " + Events.EVENT_TIMEZONE
            + ", Events.eventEndTimezone AS " + Events.EVENT_END_TIMEZONE
            + ", Events.allDay AS " + Events.ALL_DAY
            + ", Events.rrule AS " + Events.RRULE
            + ", Events.rdate AS " + Events.RDATE
            + ", Events.exdate AS " + Events.EXDATE
            + ", Events.original_id AS " + Events.ORIGINAL_ID
            + ", Events.originalInstanceTime AS " + Events.ORIGINAL_INSTANCE_TIME
            + ", Events.originalAllDay AS " + Events.ORIGINAL_ALL_DAY
            + ", Events.eventColor AS " + Events.EVENT_COLOR
            + ", Events.hasAlarm AS " + Events.HAS_ALARM
            + ", Events.availability AS " + Events.AVAILABILITY
            + ", Events.eventStatus AS " + Events.STATUS
            + ", Events.deleted AS " + Events.DELETED
            + ", Events.lastDate AS " + Events.LAST_DATE
            + ", Events.organizer AS " + Events.ORGANIZER;

    private DatabaseHelper helper;

    static final class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, "calendar_provider_stub.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, "
                    + "account_type TEXT, name TEXT, calendar_displayName TEXT, calendar_color INTEGER DEFAULT 0, "
                    + "calendar_access_level INTEGER DEFAULT 700, visible INTEGER NOT NULL DEFAULT 1, "
                    + "sync_events INTEGER NOT NULL DEFAULT 1, ownerAccount TEXT, calendar_timezone TEXT)");
            db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER NOT NULL, "
                    + "title TEXT, eventLocation TEXT, description TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT, "
                    + "eventTimezone TEXT, eventEndTimezone TEXT, allDay INTEGER NOT NULL DEFAULT 0, rrule TEXT, "
                    + "rdate TEXT, exdate TEXT, original_id INTEGER, originalInstanceTime INTEGER, "
                    + "originalAllDay INTEGER, eventColor INTEGER, hasAlarm INTEGER NOT NULL DEFAULT 0, "
                    + "availability INTEGER NOT NULL DEFAULT 0, eventStatus INTEGER, deleted INTEGER NOT NULL DEFAULT 0, "
                    + "lastDate INTEGER, organizer TEXT)");
            db.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER NOT NULL, "
                    + "minutes INTEGER NOT NULL DEFAULT -1, method INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE Instances (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER NOT NULL, "
                    + "\"begin\" INTEGER NOT NULL, \"end\" INTEGER NOT NULL, startDay INTEGER NOT NULL, "
                    + "endDay INTEGER NOT NULL, startMinute INTEGER NOT NULL, endMinute INTEGER NOT NULL)");
            db.execSQL("CREATE VIEW view_events AS SELECT Events._id AS _id, " + EVENT_COLUMNS + ", " + CALENDAR_COLUMNS
                    + " FROM Events JOIN Calendars ON Events.calendar_id = Calendars._id");
            db.execSQL("CREATE VIEW view_instances AS SELECT Instances._id AS _id, Instances.event_id AS "
                    + Instances.EVENT_ID + ", Instances.\"begin\" AS " + Instances.BEGIN + ", Instances.\"end\" AS \""
                    + Instances.END + "\", Instances.startDay AS " + Instances.START_DAY + ", Instances.endDay AS "
                    + Instances.END_DAY + ", Instances.startMinute AS " + Instances.START_MINUTE
                    + ", Instances.endMinute AS " + Instances.END_MINUTE + ", " + EVENT_COLUMNS + ", " + CALENDAR_COLUMNS
                    + " FROM Instances JOIN Events ON Instances.event_id = Events._id"
                    + " JOIN Calendars ON Events.calendar_id = Calendars._id");
            ContentValues local = new ContentValues();
            local.put(Calendars.ACCOUNT_NAME, LOCAL_CALENDAR_NAME);
            local.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
            local.put(Calendars.NAME, LOCAL_CALENDAR_NAME);
            local.put(Calendars.CALENDAR_DISPLAY_NAME, LOCAL_CALENDAR_NAME);
            local.put(Calendars.CALENDAR_COLOR, LOCAL_CALENDAR_COLOR);
            local.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
            local.put(Calendars.VISIBLE, 1);
            local.put(Calendars.SYNC_EVENTS, 1);
            local.put(Calendars.OWNER_ACCOUNT, LOCAL_CALENDAR_NAME);
            local.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
            db.insert("Calendars", null, local);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    /** Closes the database (Robolectric and instrumentation call this between tests). */
    @Override
    public void shutdown() {
        helper.close();
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CALENDARS:
                return "vnd.android.cursor.dir/calendar";
            case CALENDAR_ID:
                return "vnd.android.cursor.item/calendar";
            case EVENTS:
                return "vnd.android.cursor.dir/event";
            case EVENT_ID:
                return "vnd.android.cursor.item/event";
            case REMINDERS:
                return "vnd.android.cursor.dir/reminder";
            case REMINDER_ID:
                return "vnd.android.cursor.item/reminder";
            case INSTANCES_WHEN:
                return "vnd.android.cursor.dir/event-instance";
            default:
                return null;
        }
    }

    /** Table (for writes) or view (for reads) of a URI kind. */
    private static String tableOf(int match, boolean forRead) {
        switch (match) {
            case CALENDARS:
            case CALENDAR_ID:
                return "Calendars";
            case EVENTS:
            case EVENT_ID:
                return forRead ? "view_events" : "Events";
            case REMINDERS:
            case REMINDER_ID:
                return "Reminders";
            default:
                throw new IllegalArgumentException("Unknown URI");
        }
    }

    private static boolean isItem(int match) {
        return match == CALENDAR_ID || match == EVENT_ID || match == REMINDER_ID;
    }

    /** Adds "_id = ?" for an item URI in front of the caller's selection; the id becomes the first argument. */
    private static String[] itemArgs(Uri uri, int match, String[] selectionArgs) {
        if (!isItem(match)) {
            return selectionArgs;
        }
        int extra = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[extra + 1];
        args[0] = String.valueOf(ContentUris.parseId(uri));
        for (int i = 0; i < extra; i++) {
            args[i + 1] = selectionArgs[i];
        }
        return args;
    }

    private static String itemSelection(int match, String selection) {
        if (!isItem(match)) {
            return selection;
        }
        // The platform provider accepts no selection together with an appended id, while this stub
        // takes both and joins them with AND.
        return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        String table;
        String where = selection;
        String[] args = selectionArgs;
        switch (match) {
            case INSTANCES_WHEN: {
                List<String> segments = uri.getPathSegments();
                long begin = Long.parseLong(segments.get(2));
                long end = Long.parseLong(segments.get(3));
                db.beginTransaction();
                try {
                    InstanceExpander.fill(db, begin, end);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                table = "view_instances";
                if (sortOrder == null) {
                    sortOrder = Instances.BEGIN + " ASC";
                }
                break;
            }
            default:
                table = tableOf(match, true);
                where = itemSelection(match, selection);
                args = itemArgs(uri, match, selectionArgs);
                break;
        }
        StringBuilder sql = new StringBuilder("SELECT ");
        if (projection == null || projection.length == 0) {
            sql.append("*");
        } else {
            for (int i = 0; i < projection.length; i++) {
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append(quoteColumn(projection[i]));
            }
        }
        sql.append(" FROM ").append(table);
        if (!TextUtils.isEmpty(where)) {
            sql.append(" WHERE ").append(where);
        }
        if (!TextUtils.isEmpty(sortOrder)) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        Cursor cursor = db.rawQuery(sql.toString(), args);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** "end" is an SQL keyword; a plain column name of it is quoted, expressions are left as they are. */
    private static String quoteColumn(String column) {
        return Instances.END.equals(column) ? "\"" + column + "\"" : column;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        if (isItem(match) || match == UriMatcher.NO_MATCH || match >= INSTANCES_WHEN) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // The platform provider requires dtstart, eventTimezone and dtend or duration when an
        // event is inserted, but this stub checks no column; only the NOT NULL calendar_id makes
        // SQLite refuse the row, and insert then returns null.
        long id = db.insert(tableOf(match, false), null, values);
        if (id < 0) {
            return null;
        }
        if (match == REMINDERS && values.containsKey(Reminders.EVENT_ID)) {
            ContentValues alarm = new ContentValues();
            alarm.put(Events.HAS_ALARM, 1);
            db.update("Events", alarm, "_id = ?", new String[]{values.getAsString(Reminders.EVENT_ID)});
        }
        Uri inserted = ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
        notifyWrite(inserted);
        return inserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH || match >= INSTANCES_WHEN) {
            throw new IllegalArgumentException("Cannot update " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = db.update(tableOf(match, false), values, itemSelection(match, selection), itemArgs(uri, match, selectionArgs));
        if (count > 0) {
            notifyWrite(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH || match >= INSTANCES_WHEN) {
            throw new IllegalArgumentException("Cannot delete " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String table = tableOf(match, false);
        String where = itemSelection(match, selection);
        String[] args = itemArgs(uri, match, selectionArgs);
        int count;
        db.beginTransaction();
        try {
            // When an app deletes an event, the platform provider only marks it deleted and
            // removes its instances, leaving the row to a sync adapter; here the rows are removed
            // at once, whoever calls.
            if (match == EVENTS || match == EVENT_ID) {
                // An event's reminders go with it.
                List<String> eventIds = new ArrayList<>();
                String eventQuery = "SELECT _id FROM Events" + (TextUtils.isEmpty(where) ? "" : " WHERE " + where);
                try (Cursor ids = db.rawQuery(eventQuery, args)) {
                    while (ids.moveToNext()) {
                        eventIds.add(ids.getString(0));
                    }
                }
                for (String eventId : eventIds) {
                    db.delete("Reminders", "event_id = ?", new String[]{eventId});
                    db.delete("Events", "_id = ?", new String[]{eventId});
                }
                count = eventIds.size();
            } else {
                count = db.delete(table, where, args);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            notifyWrite(uri);
        }
        return count;
    }

    private void notifyWrite(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        if (!uri.toString().startsWith(Events.CONTENT_URI.toString())) {
            getContext().getContentResolver().notifyChange(Events.CONTENT_URI, null);
        }
    }

}
