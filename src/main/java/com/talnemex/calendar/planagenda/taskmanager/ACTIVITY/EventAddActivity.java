/*
 * Screen that creates, edits or copies an event in the Android calendar provider. onCreate reads
 * the intent extras: a start Calendar ("Cal"), an event to edit ("event") or an event to copy
 * ("CopyEvent"). It loads one calendar per account into calendars and fills the form, leaving
 * startMillis, endMillis, allDay, rrule and selectedCalendarIndex as the state the save methods
 * read. Saving either inserts a row (saveNewEvent) or builds replacement values (updateEvent),
 * which replaceEventSeries writes after deleting the old row and its exception rows. After each
 * successful insert, scheduleReminder stores a reminder row and may set an exact alarm aimed at
 * NotificationReceiver.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import utils.AdsUtils;
import app.util.StringUtils;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.calendar.ui.OptionAdapter;
import app.datepicker.AppInfo;
import app.datepicker.DateFormats;
import app.datepicker.RecurrenceRuleException;
import app.datepicker.EventDialogs;
import app.ui.BaseActivity;
import app.ui.CheckedChangeListener;
import app.ui.EventAddClickListener;

import com.talnemex.calendar.planagenda.taskmanager.R;
import com.talnemex.calendar.planagenda.taskmanager.RECEIVER.NotificationReceiver;
import com.google.android.gms.maps.model.LatLng;

import app.model.CalendarEvent;
import app.model.CalendarInfo;

import app.util.AppUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.LocalDate;

public class EventAddActivity extends BaseActivity {
     public ImageView backButton;
     public TextView saveText;
     public TextView notesText;
     public TextView locationText;
     public TextView accountNameText;
     public TextView repeatText;
     public TextView reminderText;
     public EditText titleEdit;
     public SwitchCompat allDaySwitch;
     public TextView startDateText;
     public TextView endDateText;
     public TextView startTimeText;
     public TextView endTimeText;
     public TextView titleHeaderText;
     public RelativeLayout descriptionLayout;
     public RelativeLayout reminderLayout;
     public RelativeLayout repeatLayout;
     public RelativeLayout calendarAccountLayout;
     public RelativeLayout locationLayout;
     /**
      * Event start in epoch milliseconds; set by onCreate and setDateTimeFromCalendar, and read by
      * updateDateTexts, both save paths and scheduleReminder.
      */
     public long startMillis;
     /**
      * Event end in epoch milliseconds. It may be 0 for an all-day event, which the save checks
      * accept only when allDay is true.
      */
     public long endMillis;
     public long pickedStartDateMillis;
     public long pickedEndDateMillis;
     /**
      * Own copy of the intent's "Cal" extra on the new-event path; rebuilt from the stored times
      * when an all-day event is edited.
      */
     public Calendar startCalendar;
     public Calendar endCalendar;
     /**
      * Boxed, but starts as false so the unboxing in allDay ? 1 : 0 always has a value.
      */
     public Boolean allDay = false;
     /**
      * Event being edited, from the "event" extra. originalId > 0 marks it as an exception row of
      * a recurring series.
      */
     public CalendarEvent event;
     /**
      * Event whose fields prefill the form as a copy. Its block in onCreate runs after the edit
      * block, so its values win when both extras are present.
      */
     public CalendarEvent copiedEvent;
     public Dialog dialog;
     public int pendingCalendarIndex = 0;
     public LatLng location;
     /**
      * Raw list of CalendarInfo with at most one entry per account name; indexes into it come from
      * selectedCalendarIndex.
      */
     public ArrayList calendars = new ArrayList();
     /**
      * Position in calendars whose id becomes CALENDAR_ID on save. onCreate leaves it at -1 when
      * the event's account is not found and the list is empty.
      */
     public int selectedCalendarIndex = 0;
     public String selectedAccount;
     public int checkedRadioId;
     /**
      * Recurrence rule loaded in onCreate, either from the series row or from the event itself.
      * updateEvent reuses it when the edited event is not an exception row.
      */
     public String rrule;
     public OptionAdapter accountAdapter;
     public long pickedEndTimeMillis;
     public final EventDialogs dialogs = new EventDialogs();
     /**
      * Zone used only to format the displayed dates and times; rows are written with the device
      * default zone instead.
      */
     public TimeZone timeZone;
     public long pickedStartTimeMillis;


    /**
     * Turns the reminder label into an offset, stores a reminder row for the event, and then
     * rebuilds a CalendarEvent from the provider to schedule an alarm. The number is the first
     * space-separated word of the label. For example, a label starting with "2" that contains the
     * hours string gives 120 minutes, and the alarm falls 7,200,000 ms before startMillis.
     */
    public final void scheduleReminder(long insertedEventId) {
        String selectedOption = reminderText.getText().toString();
        // With the no-reminder label, neither a reminder row nor an alarm is created.
        if (!selectedOption.equalsIgnoreCase(getString(R.string.strNoReminder))) {
            long reminderTimeMillis = 0;
            // A label matching no branch below keeps 0 minutes and 0 ms, so a reminder row with
            // offset 0 is stored but the > 0 check further down skips the alarm.
            long reminderMinutes = 0; // Default: At event time

            // At-start label: the alarm time is the event start itself, with an offset of 0.
            if (selectedOption.equalsIgnoreCase(getResources().getString(R.string.strWhenEventStart))) {
                reminderMinutes = 0;
                reminderTimeMillis = startMillis;
            }
            else if (selectedOption.contains(getResources().getString(R.string.strMinutes)) || selectedOption.contains(getResources().getString(R.string.strMinute1))) {
                // Integer.parseInt throws NumberFormatException when the label does not begin with
                // digits, for example when the number and unit are not separated by a space.
                reminderMinutes = Integer.parseInt(selectedOption.split(" ")[0]);
                // reminderMinutes is a long, so the millisecond product is computed in long
                // arithmetic: 15 minutes gives 900,000 ms.
                reminderTimeMillis = startMillis - (reminderMinutes * 60 * 1000);
            }
            else if (selectedOption.contains(getResources().getString(R.string.strHours)) || selectedOption.contains(getResources().getString(R.string.strHour1))) {
                // Hours are converted to minutes: a leading 3 gives 180 minutes, 10,800,000 ms
                // before the start.
                reminderMinutes = Integer.parseInt(selectedOption.split(" ")[0]) * 60;
                reminderTimeMillis = startMillis - (reminderMinutes * 60 * 1000);
            }
            else if (selectedOption.contains(getResources().getString(R.string.strDays)) || selectedOption.contains(getResources().getString(R.string.strDay1))) {
                // Days use 1,440 minutes each: a leading 2 gives 2,880 minutes.
                reminderMinutes = Integer.parseInt(selectedOption.split(" ")[0]) * 60 * 24;
                reminderTimeMillis = startMillis - (reminderMinutes * 60 * 1000);
            }
            else if (selectedOption.contains(getResources().getString(R.string.strWeeks)) || selectedOption.contains(getResources().getString(R.string.strWeek1))) {
                // Weeks use 10,080 minutes each: a leading 1 gives 604,800,000 ms before the
                // start.
                reminderMinutes = Integer.parseInt(selectedOption.split(" ")[0]) * 60 * 24 * 7;
                reminderTimeMillis = startMillis - (reminderMinutes * 60 * 1000);
            }

            ContentResolver cr = getContentResolver();
            ContentValues reminderValues = new ContentValues();
            // The offset is handed to AppInfo.encodeReminder in milliseconds (minutes × 60,000),
            // and whatever that returns is stored in the MINUTES column.
            reminderValues.put(CalendarContract.Reminders.MINUTES, AppInfo.encodeReminder(reminderMinutes * 60 * 1000));
            reminderValues.put(CalendarContract.Reminders.EVENT_ID, insertedEventId);
            reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            Uri reminderUri = cr.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);


            // The alarm needs both a stored reminder row and a positive trigger time; the at-start
            // case passes because startMillis is positive after the save checks.
            if (reminderTimeMillis > 0 && reminderUri != null) {
                CalendarEvent calendarEvent = null;
                // Reads back the row just inserted, so the alarm carries the values the provider
                // actually stored rather than the form's text.
                String[] eventProjection = {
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
                        CalendarContract.Events.CALENDAR_COLOR
                };
                ContentResolver contentResolver = getContentResolver();
                String selection = CalendarContract.Events._ID + " = ?";
                String[] selectionArgs = {String.valueOf(insertedEventId)};
                Cursor cursor = contentResolver.query(CalendarContract.Events.CONTENT_URI, eventProjection, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));
                    String title = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                    String eventLocation = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.EVENT_LOCATION));
                    String description = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                    long start = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART));
                    long end = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTEND));
                    String timeZone = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.EVENT_TIMEZONE));
                    int allDay = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events.ALL_DAY));
                    String calendarDisplayName = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.CALENDAR_DISPLAY_NAME));
                    String rrule = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.RRULE));
                    String exdate = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.EXDATE));
                    int originalId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events.ORIGINAL_ID));
                    long originalInstanceTime = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.ORIGINAL_INSTANCE_TIME));
                    int originalAllDay = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events.ORIGINAL_ALL_DAY));
                    int visible = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events.VISIBLE));
                    int color = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events.CALENDAR_COLOR));
                    // Per-calendar on/off preference keyed by display name, defaulting to true;
                    // the same preference filters the calendar list in onCreate.
                    boolean calendarEnabled = AppUtils.getBooleanPref(this, calendarDisplayName, true);
                    LocalDate localDate = new LocalDate(start);
                    // Only a visible event in an enabled calendar gets an object; otherwise
                    // calendarEvent stays null and no alarm is set.
                    if (visible == 1 && calendarEnabled) {
                        // Colour precedence: a non-zero saved colour for the calendar, then the
                        // provider's colour, then R.color.EventColor when both are 0.
                        if (AppUtils.getCalendarColor(this, calendarDisplayName) != 0) {
                            color = AppUtils.getCalendarColor(this, calendarDisplayName);
                        }
                        if (color == 0) {
                            color = ContextCompat.getColor(this, R.color.EventColor);
                        }
                        // The day-of-month comes from a Joda LocalDate built from the start millis
                        // in Joda's default zone.
                        calendarEvent = new CalendarEvent(id, originalId, originalInstanceTime, originalAllDay, title, eventLocation, description, color, start, end, timeZone, calendarDisplayName, localDate.getDayOfMonth(), allDay, null, rrule, exdate);

                    } else {
                        calendarEvent = null;
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }


                if (calendarEvent != null) {
                    // The receiver gets fixed title and message texts and the whole event as the
                    // parcelable "model" extra.
                    Intent intent = new Intent(this, NotificationReceiver.class);
                    intent.putExtra("title", "Event Reminder");
                    intent.putExtra("message", "Your event is starting soon!");
                    intent.putExtra("model", calendarEvent);

                    // The request code is the current time truncated to int, so reminders set at
                    // different milliseconds get separate PendingIntents instead of replacing one
                    // another. FLAG_IMMUTABLE is used from Android 12 (S), which requires a
                    // mutability flag; FLAG_UPDATE_CURRENT is used on older releases.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(
                            this,
                            (int) System.currentTimeMillis(),
                            intent,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT
                    );

                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null && pendingIntent != null) {
                        // RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm
                        // fires.
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, reminderTimeMillis, pendingIntent);
                    }
                }

            }
        }
    }

    /**
     * Builds replacement column values from the form and passes them to replaceEventSeries.
     * instanceTime supplies the date when the event is not an exception row. Without
     * WRITE_CALENDAR it requests the permission (code 100) and returns without writing.
     */
    public final void updateEvent(long instanceTime) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR}, 100);
            return;
        }


        String title = titleEdit.getText().toString().trim();
        String notes = notesText.getText().toString().trim();
        String loc = locationText.getText().toString().trim();

        // The placeholder texts "notes" and "Location" count as empty, so the column is written as
        // null and any stored value is cleared.
        if (notes.isEmpty() || notes.equals("notes")) {
            notes = null;
        }
        if (loc.isEmpty() || loc.equals("Location")) {
            loc = null;
        }

        // A title that is empty or equal to the "Title" placeholder stops the save with a toast.
        if (!title.isEmpty() && !title.equals("Title")) {
            ContentValues values;

            // Throws if selectedCalendarIndex is not a valid index into calendars.
            Long calendarId = ((CalendarInfo) calendars.get(selectedCalendarIndex)).id;

            values = new ContentValues();
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.EVENT_LOCATION, loc);
            values.put(CalendarContract.Events.DESCRIPTION, notes);
            // Always the device default zone, not the timeZone field, which only affects display.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);


            // Exception row: the series row (event.originalId) supplies the rule, the excluded
            // dates and the base date for the replacement.
            if (event.originalId > 0) {

                String rrule = null;
                String exdate = null;
                Long dtstart = null;
                Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.originalId);
                ContentResolver contentResolver = getContentResolver();
                String[] projection = {CalendarContract.Events.RRULE, CalendarContract.Events.EXDATE, CalendarContract.Events.DTSTART};
                Cursor eventCursor = contentResolver.query(eventUri, projection, null, null, null);
                if (eventCursor != null && eventCursor.moveToFirst()) {
                    rrule = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.RRULE));
                    dtstart = eventCursor.getLong(eventCursor.getColumnIndex(CalendarContract.Events.DTSTART));
                    exdate = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.EXDATE));
                    eventCursor.close();
                    // The series is recurring, so its rule and exdates are kept and only the time
                    // of day comes from the form.
                    if (rrule != null) {
                        values.put(CalendarContract.Events.RRULE, rrule);
                        values.put(CalendarContract.Events.EXDATE, exdate);
                        // Date checks run only on the recurring paths here; a non-recurring edit
                        // writes startMillis and endMillis unchecked.
                        if (startMillis <= 0 || (!allDay && endMillis <= 0)) {
                            Toast.makeText(this, "Invalid start or end date", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Calendar startToApply = Calendar.getInstance();
                        startToApply.setTimeInMillis(startMillis);
                        int startHour = startToApply.get(Calendar.HOUR_OF_DAY);
                        int startMinute = startToApply.get(Calendar.MINUTE);

                        // Keep the series' date but apply the edited hour and minute
                        Calendar newDtStart = Calendar.getInstance();
                        newDtStart.setTimeInMillis(dtstart);

                        newDtStart.set(Calendar.HOUR_OF_DAY, startHour);
                        newDtStart.set(Calendar.MINUTE, startMinute);

                        // Example: the series starts at 09:00 on its first day and the form says
                        // 10:30, so DTSTART becomes that same first day at 10:30. Seconds and
                        // milliseconds stay those of the series start.
                        values.put(CalendarContract.Events.DTSTART, newDtStart.getTimeInMillis());

                        Calendar endToApply = Calendar.getInstance();
                        endToApply.setTimeInMillis(endMillis);
                        int endHour = endToApply.get(Calendar.HOUR_OF_DAY);
                        int endMinute = endToApply.get(Calendar.MINUTE);

                        Calendar newDtEnd = Calendar.getInstance();
                        newDtEnd.setTimeInMillis(dtstart);
                        newDtEnd.set(Calendar.HOUR_OF_DAY, endHour);
                        newDtEnd.set(Calendar.MINUTE, endMinute);

                        // a series row carries DURATION, not DTEND
                        values.put(CalendarContract.Events.DURATION, "PT" + (newDtEnd.getTimeInMillis() - newDtStart.getTimeInMillis()) / 1000 + "S");
                        // The provider stores a recurring row with DURATION, so DTEND is cleared.
                        // Example: a 10:30 start and an 11:15 end give PT2700S.
                        values.putNull(CalendarContract.Events.DTEND);

                    } else {
                        // Non-recurring series row: fixed start and end, with DURATION cleared.
                        values.put(CalendarContract.Events.DTSTART, startMillis);
                        values.put(CalendarContract.Events.DTEND, endMillis);
                        values.putNull(CalendarContract.Events.DURATION);
                    }
                }
                // Closes the cursor only when it was not already closed inside the moveToFirst
                // branch.
                if (eventCursor != null && !eventCursor.isClosed()) eventCursor.close();
            } else {
                // Not an exception: the rule comes from the rrule field set in onCreate, the
                // exdates from the edited event itself.
                if (rrule != null) {
                    values.put(CalendarContract.Events.RRULE, rrule);
                    values.put(CalendarContract.Events.EXDATE, event.exdate);
                    if (startMillis <= 0 || (!allDay && endMillis <= 0)) {
                        Toast.makeText(this, "Invalid start or end date", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Calendar startToApply = Calendar.getInstance();
                    startToApply.setTimeInMillis(startMillis);
                    int startHour = startToApply.get(Calendar.HOUR_OF_DAY);
                    int startMinute = startToApply.get(Calendar.MINUTE);

                    // Keep the given date but apply the edited hour and minute
                    Calendar newDtStart = Calendar.getInstance();
                    // The date comes from instanceTime and only the hour and minute come from
                    // startMillis, so editing keeps the instance's day.
                    newDtStart.setTimeInMillis(instanceTime);

                    newDtStart.set(Calendar.HOUR_OF_DAY, startHour);
                    newDtStart.set(Calendar.MINUTE, startMinute);

                    values.put(CalendarContract.Events.DTSTART, newDtStart.getTimeInMillis());

                    Calendar endToApply = Calendar.getInstance();
                    endToApply.setTimeInMillis(endMillis);
                    int endHour = endToApply.get(Calendar.HOUR_OF_DAY);
                    int endMinute = endToApply.get(Calendar.MINUTE);

                    Calendar newDtEnd = Calendar.getInstance();
                    newDtEnd.setTimeInMillis(instanceTime);
                    newDtEnd.set(Calendar.HOUR_OF_DAY, endHour);
                    newDtEnd.set(Calendar.MINUTE, endMinute);

                    // a series row carries DURATION, not DTEND
                    values.put(CalendarContract.Events.DURATION, "PT" + (newDtEnd.getTimeInMillis() - newDtStart.getTimeInMillis()) / 1000 + "S");
                    values.putNull(CalendarContract.Events.DTEND);

                } else {
                    values.put(CalendarContract.Events.DTSTART, startMillis);
                    values.put(CalendarContract.Events.DTEND, endMillis);
                    values.putNull(CalendarContract.Events.DURATION);
                }
            }


           // The series row is replaced only when the event is an exception and its account name
           // equals the selected calendar's name; every other case replaces the event's own row.
           // Both cases delete before inserting.
           if (event.accountName.equals(((CalendarInfo) calendars.get(selectedCalendarIndex)).name) && event.originalId > 0) {
                replaceEventSeries(event.originalId, values);
            }  else {
               replaceEventSeries( event.id, values);
           }

        } else {
            // The title check failed, so nothing is queried or written.
            Toast.makeText(this, "Please enter Event Title", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * RRULE of the row with this id; null when the row is missing or has no rule. The cursor is
     * closed in both cases.
     */
    public final String getRrule(long eventId) {
        ContentResolver contentResolver = getContentResolver();
        Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        String[] projection = new String[]{CalendarContract.Events.RRULE};
        Cursor cursor = contentResolver.query(eventUri, projection, null, null, null);
        String rrule = null;
        if (cursor != null && cursor.moveToFirst()) {
            rrule = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.RRULE));
        }
        if (cursor != null) cursor.close();
        return rrule;
    }

    /**
     * Sets the zone on the shared DateFormats formatter objects themselves, so later users of
     * those formatters also see timeZone.
     */
    public final void updateDateTexts() {
        DateFormat dateFormat = DateFormats.dateFormat;
        dateFormat.setTimeZone(timeZone);
        DateFormat timeFormat = DateFormats.timeFormat;
        timeFormat.setTimeZone(timeZone);


        startDateText.setText(dateFormat.format(new Date(startMillis)));
        startTimeText.setText(timeFormat.format(new Date(startMillis)));
        endDateText.setText(dateFormat.format(new Date(endMillis)));
        endTimeText.setText(timeFormat.format(new Date(endMillis)));
    }

    /**
     * Inserts a new row linked to a recurring series through ORIGINAL_ID, then schedules its
     * reminder and closes the screen. It reads the edited event, so event must be non-null here.
     * Without WRITE_CALENDAR it requests the permission and returns without writing.
     */
    public final void saveNewEvent() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_CALENDAR}, 100);
            return;
        }


        // The calendar is resolved before any validation, so an invalid index throws even when the
        // title is empty.
        Long calendarId = ((CalendarInfo) calendars.get(selectedCalendarIndex)).id;


        String title = titleEdit.getText().toString().trim();
        String notes = notesText.getText().toString().trim();
        String loc = locationText.getText().toString().trim();

        if (!title.isEmpty() && !title.equals("Title")) {
            ContentValues values;

            if (notes.isEmpty() || notes.equals("notes")) {
                notes = null;
            }
            if (loc.isEmpty() || loc.equals("Location")) {
                loc = null;
            }
            values = new ContentValues();
            values.put(CalendarContract.Events.TITLE, title);
            values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            values.put(CalendarContract.Events.EVENT_LOCATION, loc);
            values.put(CalendarContract.Events.DESCRIPTION, notes);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Events.ALL_DAY, allDay ? 1 : 0);

            // An all-day event may carry endMillis 0 and still pass; a timed event needs both
            // times positive.
            if (startMillis <= 0 || (endMillis <= 0 && !allDay)) {
                Toast.makeText(this, "Invalid start or end date", Toast.LENGTH_SHORT).show();
                return;
            }


            values.put(CalendarContract.Events.DTSTART, startMillis);
            values.put(CalendarContract.Events.DTEND, endMillis);
            values.putNull(CalendarContract.Events.DURATION);
            // The event is already an exception row: its series link is copied and the old row is
            // deleted, so the insert below takes its place.
            if (event.originalId > 0) {
                values.put(CalendarContract.Events.ORIGINAL_ID, event.originalId);
                values.put(CalendarContract.Events.ORIGINAL_ALL_DAY, event.originalAllDay);
                values.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, event.originalInstanceTime);

                Uri eventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.id);

                // The delete runs before the insert; if the insert below fails, the old row stays
                // deleted.
                getContentResolver().delete(eventUri, null, null);

            } else {
                // Otherwise the new row points at the edited event as its series, with that
                // event's start as the replaced instance time.
                values.put(CalendarContract.Events.ORIGINAL_ID, event.id);
                values.put(CalendarContract.Events.ORIGINAL_ALL_DAY, allDay ? 1 : 0);
                values.put(CalendarContract.Events.ORIGINAL_INSTANCE_TIME, event.startTime);
            }

            try {
                Uri newEventUri = getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
                if (newEventUri != null) {
                    // The provider's returned URI ends in the new row id; parseLong throws on a
                    // non-numeric segment, which the catch below turns into a toast.
                    long insertedEventId = Long.parseLong(newEventUri.getLastPathSegment());
                    if (insertedEventId > 0) {
                        scheduleReminder(insertedEventId);
                    }
                    // The screen closes once the insert returned a URI, even if the id was not
                    // positive and no reminder was scheduled.
                    onBackPressed(); // Call onBackPressed if the event is saved successfully
                } else {
                    Toast.makeText(this, "Failed to save event", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, "An error occurred while saving the event", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Please enter Event Title", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the views and reads the intent extras, then loads the calendar list. It fills the form
     * for a new event, an edit or a copy, in that order, and finally attaches the listeners.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);
        // Zone for all on-screen date texts, obtained once per creation.
        timeZone = AppInfo.getTimeZone(this);

        backButton = findViewById(R.id.iv_back);
        saveText = findViewById(R.id.tvSave);
        titleEdit = findViewById(R.id.edTittle);
        allDaySwitch = findViewById(R.id.switchOnOff);
        startDateText = findViewById(R.id.tv_Day1);
        endDateText = findViewById(R.id.tv_Day2);
        startTimeText = findViewById(R.id.tv_Time1);
        endTimeText = findViewById(R.id.tv_Time2);
        reminderText = findViewById(R.id.tv_reminder);
        reminderLayout = findViewById(R.id.reminderLay);
        repeatText = findViewById(R.id.tv_repeat);
        repeatLayout = findViewById(R.id.repeatLay);
        accountNameText = findViewById(R.id.accountName);
        calendarAccountLayout = findViewById(R.id.calendarAccountLay);
        locationText = findViewById(R.id.tv_location);
        locationLayout = findViewById(R.id.locationLAy);
        notesText = findViewById(R.id.tv_notes);
        descriptionLayout = findViewById(R.id.DescriptionLAy);
        titleHeaderText = findViewById(R.id.main_Tittle);


        if (getIntent() != null) {
            // Copies, so that moving the end below changes neither the start nor the caller's Calendar
            startCalendar = (Calendar) getIntent().getSerializableExtra("Cal");
            endCalendar = startCalendar == null ? null : (Calendar) startCalendar.clone();
            startCalendar = startCalendar == null ? null : (Calendar) startCalendar.clone();
            // Either extra may be absent; a null event skips the edit block below, and the same
            // holds for copiedEvent and the copy block.
            event = getIntent().getParcelableExtra("event");
            copiedEvent = getIntent().getParcelableExtra("CopyEvent");


        }

        // Request permission
        String[] requiredPermissions = {Manifest.permission.WRITE_CALENDAR};
        // The request (code 101) is made on every creation, and the calendar query below runs at
        // once without waiting for the answer.
        ActivityCompat.requestPermissions(this, requiredPermissions, 101);

        // Keyed by account name, so a later calendar of the same account replaces an earlier one.
        Map calendarMap = new HashMap();
        String[] calendarProjection = {"_id", "account_name", "calendar_displayName", "calendar_color"};
        Cursor calendarCursor = getContentResolver()
                .query(CalendarContract.Calendars.CONTENT_URI, calendarProjection, null, null, null);
        if (calendarCursor != null) {
            while (calendarCursor.moveToNext()) {
                long calendarId = calendarCursor.getLong(calendarCursor.getColumnIndex("_id"));
                String accountName = calendarCursor.getString(calendarCursor.getColumnIndex("account_name"));
                String displayName = calendarCursor.getString(calendarCursor.getColumnIndex("calendar_displayName"));
                int calendarColor = calendarCursor.getInt(calendarCursor.getColumnIndex("calendar_color"));
                boolean isCalendarEnabled = AppUtils.getBooleanPref(this, displayName, true);
                // Calendars switched off in the app's preferences are not offered.
                if (!isCalendarEnabled) {
                    continue;
                }
                if (AppUtils.getCalendarColor(this, displayName) != 0) {
                    calendarColor = AppUtils.getCalendarColor(this, displayName);
                }
                if (calendarColor == 0) {
                    calendarColor = ContextCompat.getColor(this, R.color.EventColor);
                }
                // Only calendars whose display name equals their account name enter the list.
                if (displayName.equals(accountName)) {
                    calendarMap.put(accountName, new CalendarInfo(calendarId, accountName, calendarColor));
                }
            }
            calendarCursor.close();
        }

        // The list follows HashMap iteration order, so which calendar sits at index 0 is not fixed
        // by the query order.
        calendars = new ArrayList(calendarMap.values());


        // New-event path, taken only when a "Cal" extra was passed.
        if (startCalendar != null && endCalendar != null) {
            int selectedHour = startCalendar.get(Calendar.HOUR_OF_DAY);
            int selectedMinute = startCalendar.get(Calendar.MINUTE);
            startCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
            startCalendar.set(Calendar.MINUTE, selectedMinute);
            // The hour and minute are set to their own values, so only these resets change
            // anything: the start is cut to a whole minute, and 09:15:42.300 becomes 09:15:00.000.
            startCalendar.set(Calendar.SECOND, 0);
            startCalendar.set(Calendar.MILLISECOND, 0);
            startMillis = startCalendar.getTimeInMillis();

            DateFormat dateFormat = DateFormats.dateFormat;
            dateFormat.setTimeZone(timeZone);
            DateFormat timeFormat = DateFormats.timeFormat;
            timeFormat.setTimeZone(timeZone);

            startDateText.setText(dateFormat.format(new Date(startMillis)));
            startTimeText.setText(timeFormat.format(new Date(startMillis)));


            // Default length from the preference: the 30-minute, 1-hour and 2-hour labels add that
            // much. With a 09:15 start and "1 hour", the end is 10:15. Any other value leaves the
            // end equal to the start.
            if (AppUtils.getStringPref(this, R.string.strMinute30, "Default Event Time Duration").equalsIgnoreCase(getString(R.string.strMinute30))) {
                endCalendar.add(Calendar.MINUTE, 30);
            } else if (AppUtils.getStringPref(this, R.string.strMinute30, "Default Event Time Duration").equalsIgnoreCase(getString(R.string.str1Hour))) {
                endCalendar.add(Calendar.HOUR_OF_DAY, 1);
            } else if (AppUtils.getStringPref(this, R.string.strMinute30, "Default Event Time Duration").equalsIgnoreCase(getString(R.string.str2Hours))) {
                endCalendar.add(Calendar.HOUR_OF_DAY, 2);
            }

            int endTimeHour = endCalendar.get(Calendar.HOUR_OF_DAY);
            int endTimeMinute = endCalendar.get(Calendar.MINUTE);
            endCalendar.set(Calendar.HOUR_OF_DAY, endTimeHour);
            endCalendar.set(Calendar.MINUTE, endTimeMinute);
            endCalendar.set(Calendar.SECOND, 0);
            endCalendar.set(Calendar.MILLISECOND, 0);
            endMillis = endCalendar.getTimeInMillis();

            endDateText.setText(dateFormat.format(new Date(endMillis)));
            endTimeText.setText(timeFormat.format(new Date(endMillis)));
            allDaySwitch.setChecked(false);
            allDay = false;

            // The reminder label starts from the saved default, which scheduleReminder later
            // parses.
            reminderText.setText(AppUtils.getStringPref(this, R.string.strWhenEventStart, "Event Reminder Time"));
            repeatText.setText(getResources().getString(R.string.strNone));

            // The first listed calendar is shown, matching the default selectedCalendarIndex of 0.
            if (!calendars.isEmpty()) {
                accountNameText.setText(((CalendarInfo) calendars.get(0)).name);
            }
        }

        // Edit path: the form is filled from the passed event, overwriting any values set by the
        // new-event block.
        if (event != null) {

            titleHeaderText.setText(getString(R.string.strUpdateEvent));
            titleEdit.setText(TextUtils.isEmpty(event.title) ? getResources().getString(R.string.strNoTittle) : event.title);

            allDay = event.allDay == 1;
            allDaySwitch.setChecked(allDay);
            // All-day events hide the time fields; only the dates are shown.
            startTimeText.setVisibility(allDay ? View.GONE : View.VISIBLE);
            endTimeText.setVisibility(allDay ? View.GONE : View.VISIBLE);
            startMillis = event.startTime;
            endMillis = event.endTime;
            updateDateTexts();

            // For an all-day event, the stored dates are combined with the current time of day.
            // The end gets one extra hour, and startMillis and endMillis are overwritten. Example:
            // at 14:05 now, the start becomes the start date at 14:05 and the end becomes the end
            // date at 15:05.
            if (allDay) {
                startCalendar = Calendar.getInstance();
                endCalendar = Calendar.getInstance();

                Calendar selectedTime = Calendar.getInstance();
                setDateTimeFromCalendar(startCalendar, startMillis, selectedTime, 0);
                setDateTimeFromCalendar(endCalendar, endMillis, selectedTime, 1);
            }


            if (!TextUtils.isEmpty(event.accountName)) {
                this.selectedAccount = event.accountName;
                accountNameText.setText(selectedAccount);

                // Linear search by account name; -1 means the event's account is not among the
                // listed calendars.
                int index = -1;

                for (int i = 0; i < calendars.size(); i++) {
                    if (((CalendarInfo) calendars.get(i)).name.equals(selectedAccount)) {
                        index = i;
                        break;
                    }
                }

                selectedCalendarIndex = index;
                if (index < 0 && !calendars.isEmpty()) { // its calendar is not listed: the first one, as for a new event
                    selectedCalendarIndex = 0;
                    accountNameText.setText(((CalendarInfo) calendars.get(0)).name);
                }
            }

            // The stored reminder value is parsed as a long and formatted. The "before" word is
            // appended unless the result is the at-start label.
            if (!TextUtils.isEmpty(event.reminderMinutes)) {
                String formattedReminder = AppInfo.formatReminder(this, Long.parseLong(event.reminderMinutes), false);
                String finalText = formattedReminder;
                if (!formattedReminder.equals(getResources().getString(R.string.strWhenEventStart))) {
                    finalText = StringUtils.newBuilder(formattedReminder, " ").append(getResources().getString(R.string.strBefore)).toString();
                }
                reminderText.setText(finalText);
            } else {
                reminderText.setText(getString(R.string.strNoReminder));
            }

            String rrule;
            // For an exception row, the rule is read from the series row, since the exception row
            // itself is read only through getRrule's lookup of originalId.
            if (event.originalId > 0) {
                rrule = getRrule(event.originalId);
            } else {
                rrule = event.rrule;
            }

            if (!TextUtils.isEmpty(rrule)) {
                try {
                    // Kept in the field so updateEvent can write the same rule back.
                    this.rrule = rrule;
                    String repeatKey = AdsUtils.formatRecurrenceRule(this, rrule);
                    if (repeatKey.isEmpty()) {
                        repeatText.setText(getResources().getString(R.string.strNone));
                    } else {
                        repeatText.setText(repeatKey);
                    }
                } catch (RecurrenceRuleException e) {
                    // A rule the formatter rejects is rethrown unchecked and ends onCreate with a
                    // crash.
                    throw new RuntimeException(e);
                }
            } else {
                repeatText.setText(getResources().getString(R.string.strNone));
            }

            if (!TextUtils.isEmpty(event.location)) {
                // The location text is also turned into a LatLng through AppInfo.parseLocation.
                location = AppInfo.parseLocation(this, event.location);

                locationText.setText(event.location);
            }
            if (!TextUtils.isEmpty(event.description)) {
                notesText.setText(event.description);
            }

        }


        // Copy path: the same filling as an edit, except that the header is unchanged and a
        // non-empty title gets the copy suffix in parentheses.
        if (copiedEvent != null) {

            // An empty title shows the no-title text without the copy suffix.
            titleEdit.setText(TextUtils.isEmpty(copiedEvent.title) ? getResources().getString(R.string.strNoTittle) : copiedEvent.title + "(" + getString(R.string.strCopy) + ")");

            allDay = copiedEvent.allDay == 1;
            allDaySwitch.setChecked(allDay);
            startTimeText.setVisibility(allDay ? View.GONE : View.VISIBLE);
            endTimeText.setVisibility(allDay ? View.GONE : View.VISIBLE);
            startMillis = copiedEvent.startTime;
            endMillis = copiedEvent.endTime;


            updateDateTexts();


            if (!TextUtils.isEmpty(copiedEvent.accountName)) {
                this.selectedAccount = copiedEvent.accountName;
                accountNameText.setText(selectedAccount);

                int index = -1;

                for (int i = 0; i < calendars.size(); i++) {
                    if (((CalendarInfo) calendars.get(i)).name.equals(selectedAccount)) {
                        index = i;
                        break;
                    }
                }

                selectedCalendarIndex = index;
                if (index < 0 && !calendars.isEmpty()) { // its calendar is not listed: the first one, as for a new event
                    selectedCalendarIndex = 0;
                    accountNameText.setText(((CalendarInfo) calendars.get(0)).name);
                }
            }

            if (!TextUtils.isEmpty(copiedEvent.reminderMinutes)) {
                String formattedReminder = AppInfo.formatReminder(this, Long.parseLong(copiedEvent.reminderMinutes), false);
                String finalText = formattedReminder;
                if (!formattedReminder.equals(getResources().getString(R.string.strWhenEventStart))) {
                    finalText = StringUtils.newBuilder(formattedReminder, " ").append(getResources().getString(R.string.strBefore)).toString();
                }
                reminderText.setText(finalText);
            } else {
                reminderText.setText(getString(R.string.strNoReminder));
            }

            String rrule;
            if (copiedEvent.originalId > 0) {
                // As for an edit, an exception row takes its rule from the series row.
                rrule = getRrule(copiedEvent.originalId);
            } else {
                rrule = copiedEvent.rrule;
            }

            if (!TextUtils.isEmpty(rrule)) {
                try {
                    this.rrule = rrule;
                    String repeatKey = AdsUtils.formatRecurrenceRule(this, rrule);
                    if (repeatKey.isEmpty()) {
                        repeatText.setText(getResources().getString(R.string.strNone));
                    } else {
                        repeatText.setText(repeatKey);
                    }
                } catch (RecurrenceRuleException e) {
                    throw new RuntimeException(e);
                }
            } else {
                repeatText.setText(getResources().getString(R.string.strNone));
            }


            if (!TextUtils.isEmpty(copiedEvent.location)) {
                location = AppInfo.parseLocation(this, copiedEvent.location);
                locationText.setText(copiedEvent.location);
            }
            if (!TextUtils.isEmpty(copiedEvent.description)) {
                notesText.setText(copiedEvent.description);
            }

        }


        // Listeners receive this activity and an integer code; EventAddClickListener is told apart
        // by codes 1 to 10 and 0, while the all-day switch uses the separate CheckedChangeListener
        // with its own 0.
        allDaySwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
        startDateText.setOnClickListener(new EventAddClickListener(this, 1));
        endDateText.setOnClickListener(new EventAddClickListener(this, 2));
        startTimeText.setOnClickListener(new EventAddClickListener(this, 3));
        endTimeText.setOnClickListener(new EventAddClickListener(this, 4));
        reminderLayout.setOnClickListener(new EventAddClickListener(this, 5));
        repeatLayout.setOnClickListener(new EventAddClickListener(this, 6));
        calendarAccountLayout.setOnClickListener(new EventAddClickListener(this, 7));
        locationLayout.setOnClickListener(new EventAddClickListener(this, 8));
        descriptionLayout.setOnClickListener(new EventAddClickListener(this, 9));
        backButton.setOnClickListener(new EventAddClickListener(this, 10));
        saveText.setOnClickListener(new EventAddClickListener(this, 0));

    }

    /**
     * Puts the date of dateMillis together with the hour and minute of timeSource, adds
     * addDuration hours, and stores the result in startMillis when addDuration is 0 or in
     * endMillis otherwise. The texts are then refreshed. Example: a 09:40 source and addDuration 1
     * give the target date at 10:40.
     */
    public final void setDateTimeFromCalendar(Calendar target, long dateMillis, Calendar timeSource, int addDuration) {
        // Update date
        target.setTimeInMillis(dateMillis);

        // Update time
        target.set(Calendar.HOUR_OF_DAY, timeSource.get(Calendar.HOUR_OF_DAY));
        target.set(Calendar.MINUTE, timeSource.get(Calendar.MINUTE));
        target.set(Calendar.SECOND, 0);
        target.set(Calendar.MILLISECOND, 0);

        if (addDuration > 0) {
            target.add(Calendar.HOUR_OF_DAY, addDuration);
        }

        long millis = target.getTimeInMillis();
        if (addDuration == 0) {
            startMillis = millis;
        } else {
            endMillis = millis;
        }

        updateDateTexts();

    }

    /**
     * Deletes every row whose ORIGINAL_ID is the given id, then the row itself, and inserts
     * newValues as a new row. On success it schedules the reminder and closes the screen. A null
     * cursor or a failed delete of the row skips the insert without any message.
     */
    public final void replaceEventSeries(int originalEventId, ContentValues newValues) {
        ContentResolver contentResolver = getContentResolver();
        Uri eventUri = CalendarContract.Events.CONTENT_URI;
        String[] projection = new String[]{CalendarContract.Events._ID, CalendarContract.Events.RRULE, CalendarContract.Events.EXDATE};
        String selection = CalendarContract.Events.ORIGINAL_ID + " = ?";
        String[] selectionArgs = new String[]{String.valueOf(originalEventId)};
        Cursor cursor = contentResolver.query(eventUri, projection, selection, selectionArgs, null);
        boolean canDelete = false;
        if (cursor != null) {
            try {

                // Only _ID is used; each exception row of the series is deleted one by one before
                // the row itself.
                while (cursor.moveToNext()) {
                    long childEventId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Events._ID));
                    Uri childEventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, childEventId);
                    getContentResolver().delete(childEventUri, null, null);
                }
                // Set only after the loop finishes, so an exception during the deletes skips the
                // delete of the row and the insert.
                canDelete = true;
            } finally {
                cursor.close();
            }
        }


        if (canDelete) {

            Uri oldEventUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, originalEventId);
            int deleted = contentResolver.delete(oldEventUri, null, null);
            // Nothing is inserted unless the old row was actually deleted.
            if (deleted > 0) {
                Uri newEventUri = getContentResolver().insert(CalendarContract.Events.CONTENT_URI, newValues);
                if (newEventUri != null) {
                    long insertedEventId = Long.parseLong(newEventUri.getLastPathSegment());
                    if (insertedEventId > 0) {
                        Toast.makeText(this, "event update Successfully", Toast.LENGTH_SHORT).show();
                        scheduleReminder(insertedEventId);
                    }
                    // As in saveNewEvent, the screen closes once a URI came back, whatever the
                    // parsed id.
                    onBackPressed(); // Call onBackPressed if the event is saved successfully
                } else {
                    Toast.makeText(this, "Failed to save event", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Result of request code 1: a non-empty "location_url" replaces the location text, and
     * "location_lat_long" replaces the stored LatLng, which may be null if that extra is missing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String searchUrl = data.getStringExtra("location_url");
            if (!TextUtils.isEmpty(searchUrl)) {
                locationText.setText(searchUrl);
                location = data.getParcelableExtra("location_lat_long");
            }
        }
    }
}
