/*
 * Walks the app's event screens end to end under Robolectric and checks what reaches the calendar
 * provider, the alarm manager and the notification manager. start launches the main screen; follow
 * pops the next started activity intent, builds and sets it up and keeps its controller in
 * lastController; dialog always reads the latest dialog shown, so each click on the form is
 * followed by work in the dialog it opened. Rows are seeded straight into the provider and read
 * back with events, timing, titlesOn and instance. The time-zone tests change the Java and Joda
 * default zones and restore them in finally blocks.
 */
package com.talnemex.calendar.planagenda.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.calendar.ui.RadioHolder;
import app.calendar.ui2.EventInfoFragment;
import app.calendar.ui2.EventShowDialog;
import app.model.CalendarEvent;
import app.model.TaskItem;
import app.util.AppUtils;

import com.google.android.gms.maps.MapSurface;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventShareActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.LocationActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;
import com.talnemex.calendar.planagenda.taskmanager.SERVICE.AddressIntentService;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.LocalDate;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.calendar.CalendarFragment;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.MonthView_for_Month;
import com.talnemex.calendar.planagenda.taskmanager.RECEIVER.NotificationReceiver;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Events in the device calendar, from the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    /**
     * Set by start, and directly by the service test, which does not launch the main screen.
     */
    private Application app;

    private Activity start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The test host marks the app as onboarded before the main screen is launched.
        TestHost.onboarded(app);
        // 8089 may be held by another test JVM on this machine (request sent to the lead)
        if (TestHost.installServer == null) TestHost.installServer = installstub.InstallReportServer.start(0);
        return TestHost.launch(app);
    }

    /** The next activity the app started (permission requests skipped), set up. */
    private <T extends Activity> T follow(Class<T> cls) {
        idle();
        Intent next;
        do {
            // Intents without a component are popped and skipped until one with a component
            // appears or none is left.
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup takes the activity through create, start and resume; the controller is kept so a
        // test can reach the activity it holds after a recreation.
        lastController = Robolectric.buildActivity(cls, next).setup();
        return cls.cast(lastController.get());
    }

    private org.robolectric.android.controller.ActivityController<?> lastController;

    /** Picks a day in the app's date dialog as a tap on its CalendarView would. */
    static void pickDate(Dialog d, Calendar day) throws Exception {
        CalendarView view = d.findViewById(R.id.calendarView);
        // CalendarView keeps its date listener inside a private delegate field, so it is reached
        // by reflection.
        Field delegate = CalendarView.class.getDeclaredField("mDelegate");
        delegate.setAccessible(true);
        Object del = delegate.get(view);
        // The delegate's class and then each superclass are searched, and the first field typed as
        // OnDateChangeListener is called.
        for (Class<?> c = del.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == CalendarView.OnDateChangeListener.class) {
                    f.setAccessible(true);
                    ((CalendarView.OnDateChangeListener) f.get(del)).onSelectedDayChange(view,
                            day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
                    idle();
                    return;
                }
            }
        }
        // Reached only when no class in the delegate's chain has such a field.
        throw new AssertionError("no date listener");
    }

    private static void idle() {
        // Runs only the main-looper work due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void clickIn(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    private Cursor events(String selection, String... args) {
        // Column indexes used by the callers: 0 _id, 1 title, 2 dtstart, 3 dtend, 4 rrule, 5
        // eventLocation, 6 description, 7 allDay.
        return app.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{"_id", "title", "dtstart", "dtend", "rrule", "eventLocation", "description", "allDay"},
                selection, args, null);
    }

    /** Add icon -> form -> end before start refused -> reminder, weekly repeat -> save. */
    @Test
    public void addEventFromTheAddIcon() throws Exception {
        start();
        CalendarFragment.instance.addIcon.performClick();
        EventAddActivity form = follow(EventAddActivity.class);
        // an empty title: nothing is saved, the form stays with its message
        click(form, R.id.tvSave);
        // With an empty title, saving shows this toast and the form is not finishing.
        assertEquals("Please enter Event Title", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
        ((EditText) form.findViewById(R.id.edTittle)).setText("Dentist");
        // The notes field's hint reads "Description".
        assertEquals("Description", ((TextView) form.findViewById(R.id.tv_notes)).getHint().toString());

        // start date: tomorrow, through the date dialog
        Calendar tomorrow = Calendar.getInstance();
        // Tomorrow is taken from the form's own start, so its time of day matches the start's.
        tomorrow.setTimeInMillis(form.startMillis);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        click(form, R.id.tv_Day1);
        pickDate(dialog(), tomorrow);
        clickIn(dialog(), R.id.actionDone);
        // Picking a date keeps the start's time of day: the new start is exactly one day later.
        assertEquals(tomorrow.getTimeInMillis(), form.startMillis);

        // end time before the start time: refused with its message
        long end = form.endMillis;
        click(form, R.id.tv_Time2);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(form.startMillis);
        ((android.widget.TimePicker) dialog().findViewById(R.id.TimePicker)).setHour((c.get(Calendar.HOUR_OF_DAY) + 23) % 24);
        clickIn(dialog(), R.id.actionDone);
        assertEquals("please select time greater then Start Time", ShadowToast.getTextOfLatestToast());
        // A refused end time leaves endMillis as it was.
        assertEquals(end, form.endMillis);

        click(form, R.id.reminderLay);
        ((RadioButton) dialog().findViewById(R.id.rb10Minutes)).setChecked(true);
        idle();
        // Checking a radio button in the reminder dialog updates the form's reminder text without
        // a confirm click.
        assertEquals("10 Minutes before", ((TextView) form.findViewById(R.id.tv_reminder)).getText().toString());
        // custom reminder: 2 hours
        click(form, R.id.reminderLay);
        ((RadioButton) dialog().findViewById(R.id.rbCustomize)).setChecked(true);
        idle();
        Dialog custom = dialog();
        ((EditText) custom.findViewById(R.id.edCount)).setText("");
        clickIn(custom, R.id.txtDone);
        // An empty count is refused with its toast and the dialog stays open for the next entry.
        assertEquals("Please enter a number", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.edCount)).setText("2");
        ((RadioButton) custom.findViewById(R.id.rbHours)).setChecked(true);
        clickIn(custom, R.id.txtDone);
        assertEquals("2 Hours before", ((TextView) form.findViewById(R.id.tv_reminder)).getText().toString());

        click(form, R.id.calendarAccountLay);
        // Confirming the account dialog without a choice keeps "My Calendar".
        clickIn(dialog(), R.id.actionConfirm);
        assertEquals("My Calendar", ((TextView) form.findViewById(R.id.accountName)).getText().toString());

        click(form, R.id.DescriptionLAy);
        ((EditText) dialog().findViewById(R.id.edNote)).setText("Bring the card");
        clickIn(dialog(), R.id.actionDone);

        click(form, R.id.tvSave);
        try (Cursor cur = events("title = ?", "Dentist")) {
            assertTrue(cur.moveToFirst());
            assertEquals(form.startMillis, cur.getLong(2));
            assertEquals("Bring the card", cur.getString(6));
            // No location was picked, so eventLocation is null.
            assertEquals(null, cur.getString(5));
            long id = cur.getLong(0);
            try (Cursor rem = app.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI,
                    new String[]{"minutes"}, "event_id = ?", new String[]{String.valueOf(id)}, null)) {
                assertTrue(rem.moveToFirst());
                // The custom reminder of 2 hours is stored as 120 minutes in the Reminders table
                // for this event.
                assertEquals(120, rem.getInt(0));
            }
        }
        ShadowAlarmManager alarms = shadowOf(form.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm is set 2 hours before the start, and its PendingIntent targets
        // NotificationReceiver.
        assertEquals(form.startMillis - 2 * HOUR, alarm.triggerAtTime);
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    /** Another entry: a long press on a day of the month view opens the form on that day. */
    @Test
    public void longPressOnADayOpensTheForm() throws Exception {
        Activity main = start();
        // showView is called with the month string, as the drawer's Month row would.
        CalendarFragment.instance.showView(main.getString(R.string.strMonth)); // the drawer's "Month" row
        idle();
        MonthView_for_Month month = find(main.getWindow().getDecorView(), MonthView_for_Month.class);
        assertNotNull(month);
        // Cells run in 7 columns and 6 rows from the week-start offset: with an offset of 3, the
        // 10th is cell 12, column 5 of row 1.
        int dayIndex = 10 + month.weekStartOffset - 1; // the 10th
        float x = (dayIndex % 7 + 0.5f) * month.getWidth() / 7f;
        float y = (dayIndex / 7 + 0.5f) * month.getHeight() / 6f;
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The looper runs a second between down and up so the long press fires; the up event's
        // time is 1000 ms after the down.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0));
        EventAddActivity form = follow(EventAddActivity.class);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(form.startMillis);
        assertEquals(10, start.get(Calendar.DAY_OF_MONTH));
    }

    private static <T extends View> T find(View v, Class<T> cls) {
        // Depth-first: returns the first view of that class, the root included, or null.
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** All-day switch: the time fields hide and the row is stored from UTC midnight to the next UTC midnight. */
    @Test
    public void allDayEventIsStoredAtUtcMidnights() throws Exception {
        start();
        CalendarFragment.instance.addIcon.performClick();
        EventAddActivity form = follow(EventAddActivity.class);
        ((EditText) form.findViewById(R.id.edTittle)).setText("Holiday");
        LocalDate day = new LocalDate(form.startMillis);
        ((androidx.appcompat.widget.SwitchCompat) form.findViewById(R.id.switchOnOff)).setChecked(true);
        idle();
        assertEquals(View.GONE, form.findViewById(R.id.tv_Time1).getVisibility());
        click(form, R.id.tvSave);
        try (Cursor cur = events("title = ?", "Holiday")) {
            assertTrue(cur.moveToFirst());
            // The local day of the form's start, taken at midnight in UTC, is the expected
            // dtstart; dtend is one day later and allDay is 1.
            long utcMidnight = day.toDateTimeAtStartOfDay(org.joda.time.DateTimeZone.UTC).getMillis();
            assertEquals(utcMidnight, cur.getLong(2));
            assertEquals(utcMidnight + DAY, cur.getLong(3));
            assertEquals(1, cur.getInt(7));
        }
    }

    // ---- helpers for the detail screen ----

    /** A row of the device calendar as it stood before the app ran. */
    private long seed(String title, long start, String rrule, String location, String notes) {
        // The seeded event always lasts one hour.
        return TestHost.addEvent(app, title, start, start + HOUR, location, notes, rrule, 0);
    }

    /** A shown local calendar of that account and name. */
    private long addCalendar(String account, String name) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, account);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        // A local account type with VISIBLE set to 1; the new calendar's id is parsed from the
        // inserted row's URI.
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        return ContentUris.parseId(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, values));
    }

    private static final long HOUR = 3600000L;
    private static final long DAY = 24 * HOUR;

    private static long tomorrowAt(int hour) {
        // Tomorrow at that hour, with minutes, seconds and milliseconds zero, in the default zone.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Titles of the instances the app reads for the day of a time (AppUtils.getEventsBetween). */
    private List<String> titlesOn(long time) {
        List<String> titles = new ArrayList<>();
        // The same LocalDate is given as both ends of the range, so only that day's instances are
        // read.
        for (CalendarEvent e : AppUtils.getEventsBetween(app, new LocalDate(time), new LocalDate(time), true)) {
            titles.add(e.title);
        }
        return titles;
    }

    private CalendarEvent instance(String title, long time) {
        // The first instance with that exact title on that day; none fails the test.
        for (CalendarEvent e : AppUtils.getEventsBetween(app, new LocalDate(time), new LocalDate(time), true)) {
            if (e.title.equals(title)) return e;
        }
        throw new AssertionError("no " + title);
    }

    /** The detail, opened as MainActivity opens it for an event (notification, widgets, pin bar). */
    private EventInfoFragment detail(android.os.Parcelable item) {
        // The event travels as a Parcelable extra on the OPEN_SPECIFIC_EVENT action, and the
        // detail is found by its fragment tag.
        Intent open = new Intent(app, MainActivity.class).setAction("OPEN_SPECIFIC_EVENT")
                .putExtra("OPEN_SPECIFIC_EVENT_OBJECT", item);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        idle();
        EventInfoFragment sheet = (EventInfoFragment) main.getSupportFragmentManager().findFragmentByTag("Event_Info_DialogFragment");
        assertNotNull(sheet);
        return sheet;
    }

    private EventAddActivity editForm(CalendarEvent e, String newTitle) {
        EventInfoFragment sheet = detail(e);
        // The detail's edit icon opens the form, whose new title is saved; the caller answers the
        // confirm dialog that follows.
        sheet.editImage.performClick();
        EventAddActivity form = follow(EventAddActivity.class);
        ((EditText) form.findViewById(R.id.edTittle)).setText(newTitle);
        click(form, R.id.tvSave);
        return form;
    }

    private void chooseAndConfirm(int radioId) {
        Dialog d = dialog();
        ((RadioButton) d.findViewById(radioId)).setChecked(true);
        idle();
        clickIn(d, R.id.actionConfirm);
    }

    private View moreMenuItem(EventInfoFragment sheet, int id) {
        sheet.moreImage.performClick();
        idle();
        // The more icon opens a popup window; the item is looked up in its content view.
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** A single event is updated in place; a series asks "this event only" or "all events". */
    @Test
    public void editEventsFromTheirDetail() throws Exception {
        start();
        long t = tomorrowAt(10);
        long lunch = seed("Lunch", t, null, null, null);
        long standup = seed("Standup", t + 2 * HOUR, "FREQ=DAILY;COUNT=5", null, null);

        editForm(instance("Lunch", t), "Lunch with Ann");
        // For a single, non-repeating event the confirm dialog hides its choice of this event or
        // all events.
        assertEquals(View.GONE, dialog().findViewById(R.id.radioGroup).getVisibility());
        clickIn(dialog(), R.id.actionConfirm);
        try (Cursor cur = events("_id = ?", String.valueOf(lunch))) {
            assertTrue(cur.moveToFirst());
            assertEquals("Lunch with Ann", cur.getString(1));
        }

        // another account: the event moves there (deleted and inserted in that calendar)
        long workId = addCalendar("Work", "Work");
        EventInfoFragment sheet = detail(instance("Lunch with Ann", t));
        sheet.editImage.performClick();
        EventAddActivity form = follow(EventAddActivity.class);
        click(form, R.id.calendarAccountLay);
        Dialog accounts = dialog();
        RecyclerView rows = accounts.findViewById(R.id.recyclerview);
        // The dialog's list is measured and laid out at 600 by 600 so that its rows are bound as
        // children before they are read.
        rows.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 600, 600);
        for (int i = 0; i < rows.getChildCount(); i++) {
            RadioHolder row = (RadioHolder) rows.getChildViewHolder(rows.getChildAt(i));
            if (row.titleText.getText().toString().equals("Work")) row.radioButton.performClick();
        }
        clickIn(accounts, R.id.actionConfirm);
        assertEquals("Work", ((TextView) form.findViewById(R.id.accountName)).getText().toString());
        click(form, R.id.tvSave);
        clickIn(dialog(), R.id.actionConfirm);
        try (Cursor cur = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{"_id", "calendar_id"},
                "title = ?", new String[]{"Lunch with Ann"}, null)) {
            assertEquals(1, cur.getCount());
            assertTrue(cur.moveToFirst());
            // One row with the new title, under a new id in the Work calendar: the old row was
            // deleted and a new one inserted.
            assertTrue(cur.getLong(0) != lunch);
            assertEquals(workId, cur.getLong(1));
        }

        // this event only: an exception instance replaces the third occurrence
        editForm(instance("Standup", t + 2 * DAY), "Standup (late)");
        chooseAndConfirm(R.id.This_Event_Only);
        assertEquals(List.of("Standup (late)"), titlesOn(t + 2 * DAY));
        // The other days keep the series title; exactly one provider row points at the series
        // through original_id.
        assertEquals(List.of("Lunch with Ann", "Standup"), titlesOn(t));
        try (Cursor cur = events("original_id = ?", String.valueOf(standup))) {
            assertEquals(1, cur.getCount());
        }

        // all events: the series (and its exception) is replaced by the edited one
        editForm(instance("Standup", t + DAY), "Daily standup");
        chooseAndConfirm(R.id.All_Event);
        for (int day = 0; day < 5; day++) {
            assertTrue(titlesOn(t + day * DAY).contains("Daily standup"));
            assertTrue(!titlesOn(t + day * DAY).contains("Standup"));
        }
        try (Cursor cur = events("title LIKE ?", "Standup%")) {
            assertEquals(0, cur.getCount());
        }
        assertEquals(null, timing("Daily standup")[0]); // a series row: DURATION, no DTEND
    }

    /** An event of a calendar the form does not list (named unlike its account) is saved into the first listed one. */
    @Test
    public void editAnEventOfAnUnlistedCalendar() throws Exception {
        start();
        // The calendar's display name differs from its account name, so the form does not list it.
        long calendarId = addCalendar("Work", "Holidays");
        long t = tomorrowAt(11);
        ContentValues fair = new ContentValues();
        fair.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        fair.put(CalendarContract.Events.TITLE, "Fair");
        fair.put(CalendarContract.Events.DTSTART, t);
        fair.put(CalendarContract.Events.DTEND, t + HOUR);
        fair.put(CalendarContract.Events.EVENT_TIMEZONE, java.util.TimeZone.getDefault().getID());
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, fair);

        EventAddActivity form = editForm(instance("Fair", t), "Fair day");
        clickIn(dialog(), R.id.actionConfirm);
        assertEquals(List.of("Fair day"), titlesOn(t));
        // Editing it shows "My Calendar" as the account, and the edited event is still the only
        // one on that day.
        assertEquals("My Calendar", ((TextView) form.findViewById(R.id.accountName)).getText().toString());
    }

    /** More menu -> copy -> the form opens filled, "(Copy)" added, saved as a new event. */
    @Test
    public void copyAnEventFromTheDetail() throws Exception {
        start();
        long t = tomorrowAt(9);
        seed("Yoga", t, null, "India Gate", "Mat");
        EventInfoFragment sheet = detail(instance("Yoga", t));
        moreMenuItem(sheet, R.id.txtCopy).performClick();
        EventAddActivity form = follow(EventAddActivity.class);
        // The copy appends "(Copy)" to the title with no space and keeps the location.
        assertEquals("Yoga(Copy)", ((EditText) form.findViewById(R.id.edTittle)).getText().toString());
        assertEquals("India Gate", ((TextView) form.findViewById(R.id.tv_location)).getText().toString());
        click(form, R.id.tvSave);
        try (Cursor cur = events("title = ?", "Yoga(Copy)")) {
            assertTrue(cur.moveToFirst());
            // The saved copy keeps the original start and description, and both events appear on
            // that day.
            assertEquals(t, cur.getLong(2));
            assertEquals("Mat", cur.getString(6));
        }
        assertEquals(List.of("Yoga", "Yoga(Copy)"), titlesOn(t));
    }

    /** The detail is shown again, with its event, when its activity is recreated (rotation). */
    @Test
    public void detailIsRecreatedWithItsActivity() throws Exception {
        start();
        long t = tomorrowAt(8);
        seed("Dentist", t, null, null, null);
        Intent open = new Intent(app, MainActivity.class).setAction("OPEN_SPECIFIC_EVENT")
                .putExtra("OPEN_SPECIFIC_EVENT_OBJECT", instance("Dentist", t));
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, open).setup();
        idle();
        controller.recreate();
        idle();
        // After recreation the sheet is found by its type among the fragments, not by its tag.
        EventInfoFragment sheet = (EventInfoFragment) controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EventInfoFragment).findFirst().get();
        assertEquals("Dentist", sheet.eventTitle.getText().toString());

        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(t);
        // The SELECTED_DATE_CALENDAR action carries the day as a Calendar extra and shows the day
        // dialog, which must also return after recreation on the same day.
        Intent dayOpen = new Intent(app, MainActivity.class).setAction("SELECTED_DATE_CALENDAR").putExtra("SELECTED_DATE_CALENDAR", day);
        controller = Robolectric.buildActivity(MainActivity.class, dayOpen).setup();
        idle();
        controller.recreate();
        idle();
        EventShowDialog dayDialog = (EventShowDialog) controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EventShowDialog).findFirst().get();
        assertEquals(day.get(Calendar.DAY_OF_YEAR), dayDialog.calendar.get(Calendar.DAY_OF_YEAR));
    }

    /** Delete a single event; for a series, this instance only (EXDATE) or the whole series. */
    @Test
    public void deleteEventsFromTheirDetail() throws Exception {
        start();
        long t = tomorrowAt(8);
        seed("Gym", t, null, null, null);
        seed("Class", t + HOUR, "FREQ=WEEKLY;COUNT=3", null, null);

        detail(instance("Gym", t)).deleteImage.performClick();
        idle();
        clickIn(dialog(), R.id.actionConfirm);
        // Confirming deletion of the single event leaves only the series occurrence on that day.
        assertEquals(List.of("Class"), titlesOn(t));

        // The weekly series has occurrences at t, t + 7 days and t + 14 days; removing the second
        // leaves the third.
        detail(instance("Class", t + 7 * DAY)).deleteImage.performClick();
        idle();
        chooseAndConfirm(R.id.This_Event_Only);
        assertEquals(List.of(), titlesOn(t + 7 * DAY));
        assertEquals(List.of("Class"), titlesOn(t + 14 * DAY));

        // in a language whose digits are not ASCII the excluded date is written the same
        detail(instance("Class", t + 14 * DAY)).deleteImage.performClick();
        idle();
        java.util.Locale locale = java.util.Locale.getDefault();
        // The Persian locale is set only around the confirm click and restored in finally, so
        // later steps and tests keep the old locale.
        java.util.Locale.setDefault(new java.util.Locale("fa"));
        try {
            chooseAndConfirm(R.id.This_Event_Only);
        } finally {
            java.util.Locale.setDefault(locale);
        }
        assertEquals(List.of(), titlesOn(t + 14 * DAY));

        detail(instance("Class", t)).deleteImage.performClick();
        idle();
        chooseAndConfirm(R.id.All_Event);
        assertEquals(List.of(), titlesOn(t + 14 * DAY));
        // After the whole series is deleted no event row is left, since Gym was already gone.
        try (Cursor cur = events(null)) {
            assertEquals(0, cur.getCount());
        }
    }

    /** The alarm set on save fires, the notification carries the title and ringtone, its tap shows the detail. */
    @Test
    public void reminderNotificationOpensTheDetail() throws Exception {
        start();
        String tone = "content://media/internal/audio/media/7";
        // The ringtone URI is saved under "DefaultRingtoneUri" before the event is made.
        AppUtils.saveString(app, tone, "DefaultRingtoneUri"); // what RingtoneSelectActivity stores
        // the form from the pin bar's / widgets' "create event" (MainActivity routes CREATE_EVENT)
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).setAction("CREATE_EVENT")).setup();
        EventAddActivity form = follow(EventAddActivity.class);
        ((EditText) form.findViewById(R.id.edTittle)).setText("Flight");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTimeInMillis(form.startMillis + DAY);
        click(form, R.id.tv_Day1);
        pickDate(dialog(), tomorrow);
        clickIn(dialog(), R.id.actionDone);
        click(form, R.id.tvSave);

        ShadowAlarmManager alarms = shadowOf(form.getSystemService(AlarmManager.class));
        // peek leaves the alarm scheduled; it must trigger at the event's start, the form's
        // default reminder.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(form.startMillis, alarm.triggerAtTime); // "When the event starts"
        alarms.fireAlarm(alarm);
        idle();

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Flight", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification's channel plays the saved ringtone URI.
        assertEquals(tone, String.valueOf(app.getSystemService(NotificationManager.class)
                .getNotificationChannel(n.getChannelId()).getSound()));
        // a later reminder with the same ringtone goes to the same channel
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // The same alarm intent is delivered again directly; only one channel whose id starts with
        // "event_channel_" may exist afterwards.
        new NotificationReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        assertEquals(1, app.getSystemService(NotificationManager.class).getNotificationChannels().stream()
                .filter(c -> c.getId().startsWith("event_channel_")).count());

        // The notification's content intent opens MainActivity, which shows the event's detail.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        idle();
        EventInfoFragment sheet = (EventInfoFragment) main.getSupportFragmentManager().findFragmentByTag("Event_Info_DialogFragment");
        assertEquals("Flight", sheet.eventTitle.getText().toString());
    }

    /** Pick a place from the form: last known location, a tap on a place, the complete-address sheet, back to the form. */
    @Test
    public void pickALocationForTheForm() throws Exception {
        start();
        CalendarFragment.instance.addIcon.performClick();
        EventAddActivity form = follow(EventAddActivity.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6129);
        here.setLongitude(77.2295);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = app.getSystemService(LocationManager.class);

        // no location permission yet: asked once (request 50)
        click(form, R.id.locationLAy);
        LocationActivity picker = follow(LocationActivity.class);
        assertEquals(null, picker.selectedLatLng);
        // Without location permission the picker has no selected point and asks with request code
        // 50.
        assertEquals(50, shadowOf(picker).getLastRequestedPermission().requestCode);

        // a refusal leaves the screen as it is: it is not made again, to ask again
        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // -1 is PERMISSION_DENIED for both permissions.
        picker.onRequestPermissionsResult(50, asked, new int[]{-1, -1});
        idle();
        // The picker held by lastController is the same object, so a refusal did not recreate the
        // screen.
        assertTrue(picker == lastController.get());

        // the answer recreates the screen, which now starts at the last known location
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // 0 is PERMISSION_GRANTED; the grant and a last known location are set before the answer
        // so the recreated screen can start there.
        picker.onRequestPermissionsResult(50, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0, 0});
        idle();
        // The screen is recreated, so the new picker is read from the controller.
        picker = (LocationActivity) lastController.get();
        idle();
        assertEquals("New Delhi", picker.titleView.getText().toString());
        assertTrue(picker.addressText.getText().toString().startsWith("India Gate"));

        // a tap on a place moves the marker there and shows its address
        MapSurface surface = (MapSurface) ((SupportMapFragment) picker.getSupportFragmentManager().findFragmentById(R.id.map)).getView();
        // The map point is turned into screen coordinates and tapped there.
        float[] p = surface.toScreen(new LatLng(28.6315, 77.2167));
        surface.tapAt(p[0], p[1]);
        idle();
        assertTrue(picker.addressText.getText().toString().startsWith("Connaught Place"));
        // The tapped point's latitude becomes the selected point, within 0.001.
        assertEquals(28.6315, picker.selectedLatLng.latitude, 1e-3);

        // complete address sheet: geocoded by name
        click(picker, R.id.addCompleteAddress);
        Dialog sheet = dialog();
        ((EditText) sheet.findViewById(R.id.addFlatNo)).setText("Gate 2");
        ((EditText) sheet.findViewById(R.id.addArea)).setText("Colaba");
        ((EditText) sheet.findViewById(R.id.addLandmark)).setText("Gateway of India");
        clickIn(sheet, R.id.saveAddress);
        assertEquals("Mumbai", picker.titleView.getText().toString());

        click(picker, R.id.sendLocation);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // The picker's result code and intent are handed to the form as if it returned from
        // LocationActivity.
        shadowOf(form).receiveResult(new Intent(form, LocationActivity.class), shadowOf(picker).getResultCode(), result);
        idle();
        assertEquals(picker.addressText.getText().toString(), ((TextView) form.findViewById(R.id.tv_location)).getText().toString());
        // The form takes the picker's address text and a latitude within 0.05 of 18.92.
        assertEquals(18.92, form.location.latitude, 0.05);

        // opened again from the form: starts at the point given
        click(form, R.id.locationLAy);
        LocationActivity again = follow(LocationActivity.class);
        // Reopened, the picker starts at the form's point and shows its city.
        assertEquals(form.location, again.selectedLatLng);
        assertEquals("Mumbai", again.titleView.getText().toString());
    }

    /** The service: AddressIntentService answers a Location with its address on the ResultReceiver. */
    @Test
    public void addressServiceAnswersOnTheReceiver() {
        app = RuntimeEnvironment.getApplication();
        Bundle[] answer = new Bundle[1];
        // With a null Handler, ResultReceiver calls onReceiveResult on the sending thread, so the
        // answer is set when onHandleIntent returns.
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                answer[0] = data;
            }
        };
        Location place = new Location("test");
        place.setLatitude(48.8584);
        place.setLongitude(2.2945);
        // The extra keys are the service's own strings, spelled as they stand.
        Intent ask = new Intent(app, AddressIntentService.class)
                .putExtra("com.example.currentaddress.RECEVIER", receiver)
                .putExtra("com.example.currentaddress.LOCATION_DATA_EXTRA", place);
        // onHandleIntent is called directly after create, so the work runs on this thread.
        Robolectric.buildIntentService(AddressIntentService.class, ask).create().get().onHandleIntent(ask);
        assertNotNull(answer[0]);
        assertEquals("Paris", answer[0].getString("com.example.currentaddress.LOCAITY"));
        assertTrue(answer[0].getString("com.example.currentaddress.ADDRESS").contains("Anatole France"));
    }

    /** Share from the detail as text with the chosen fields; tasks only open on the image tab. */
    @Test
    public void shareEventsAndTasks() throws Exception {
        start();
        long t = tomorrowAt(18);
        seed("Concert", t, null, "Marine Drive", "Row 4");
        EventInfoFragment sheet = detail(instance("Concert", t));
        moreMenuItem(sheet, R.id.txtShare).performClick();
        EventShareActivity share = follow(EventShareActivity.class);
        click(share, R.id.txtText);
        ((CheckBox) share.findViewById(R.id.cbDetails)).setChecked(true);
        idle();
        click(share, R.id.btnShare);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent as EXTRA_INTENT; its plain text holds the title,
        // location and description, and there is no HTML text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Concert"));
        assertTrue(text, text.contains("Location: Marine Drive"));
        assertTrue(text, text.contains("Description: Row 4"));
        assertEquals(null, send.getStringExtra(Intent.EXTRA_HTML_TEXT));
        assertEquals(app.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // the image tab: no media store to take the picture here, so it says so and shares nothing
        click(share, R.id.txtImage);
        click(share, R.id.btnShare);
        // Sharing from the image tab shows this toast and starts no activity.
        assertEquals("Failed to save image", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // from the day dialog (pin bar / month widget): select all, share as text
        seed("Dinner", t + 3 * HOUR, null, null, null);
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(t);
        Intent open = new Intent(app, MainActivity.class).setAction("SELECTED_DATE_CALENDAR").putExtra("SELECTED_DATE_CALENDAR", day);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        idle();
        EventShowDialog dayDialog = (EventShowDialog) main.getSupportFragmentManager().findFragmentByTag("Event_Show_DialogFragment");
        View dayView = dayDialog.getView();
        dayView.findViewById(R.id.ic_Share).performClick();
        ((CheckBox) dayView.findViewById(R.id.All_Select_CheckBox)).performClick();
        dayView.findViewById(R.id.txtShare).performClick();
        EventShareActivity dayShare = follow(EventShareActivity.class);
        click(dayShare, R.id.txtText);
        click(dayShare, R.id.btnShare);
        String dayText = ((Intent) shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // Both of the day's events are shared, but without the details option the location is left
        // out.
        assertTrue(dayText, dayText.contains("Concert") && dayText.contains("Dinner") && !dayText.contains("Marine Drive"));

        // A TaskItem passed to the detail opens the share screen with its task list visible.
        TaskItem task = new TaskItem(1, "Buy tickets", t, false, "Online", 0, null, new LocalDate(t).getDayOfMonth());
        EventInfoFragment taskSheet = detail(task);
        moreMenuItem(taskSheet, R.id.txtShare).performClick();
        EventShareActivity taskShare = follow(EventShareActivity.class);
        assertEquals(View.VISIBLE, taskShare.findViewById(R.id.rvTasks).getVisibility());
        click(taskShare, R.id.txtText);
        click(taskShare, R.id.btnShare);
        Intent send2 = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send2.getStringExtra(Intent.EXTRA_TEXT).contains("Buy tickets"));
    }

    /** The form opened on that time, as a long press on a day opens it. */
    private EventAddActivity formAt(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        EventAddActivity form = Robolectric.buildActivity(EventAddActivity.class,
                new Intent(app, EventAddActivity.class).putExtra("Cal", c)).setup().get();
        idle();
        return form;
    }

    private static final TimeZone IST = TimeZone.getTimeZone("Asia/Kolkata");

    /** Puts the device (and Joda's default) in that zone; returns the zone it was in. */
    private static TimeZone deviceIn(TimeZone zone) {
        ShadowAlarmManager.reset(); // it sets back the zone it first saw after each test: the device's, not this one
        TimeZone was = TimeZone.getDefault();
        TimeZone.setDefault(zone);
        // Both Java's and Joda's default zones change, since the form uses both.
        org.joda.time.DateTimeZone.setDefault(org.joda.time.DateTimeZone.forTimeZone(zone));
        return was;
    }

    /** That day of March 2030 at that time in India. */
    private static long ist(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance(IST);
        // clear zeroes the seconds and milliseconds, so each value is exact to the minute.
        c.clear();
        c.set(2030, Calendar.MARCH, day, hour, minute);
        return c.getTimeInMillis();
    }

    private void pickTime(EventAddActivity form, int field, int hour, int minute) {
        // The time dialog is opened from that field and its picker set before Done is clicked.
        click(form, field);
        android.widget.TimePicker picker = dialog().findViewById(R.id.TimePicker);
        picker.setHour(hour);
        picker.setMinute(minute);
        clickIn(dialog(), R.id.actionDone);
    }

    /** Chosen time zone India, device in UTC, early morning there (the evening before in UTC): picks land on the shown day. */
    @Test
    public void pickedDatesAndTimesAreThoseOfTheChosenTimeZone() throws Exception {
        TimeZone device = deviceIn(TimeZone.getTimeZone("UTC"));
        try {
            start();
            app.getSharedPreferences("MyPrefs", 0).edit().putString("Time zone", "Asia/Kolkata").commit();
            // 1:30 on day 5 in India is the previous evening in UTC, where the device is; the
            // default end is 30 minutes later, at 2:00.
            EventAddActivity form = formAt(ist(5, 1, 30));
            assertEquals(ist(5, 2, 0), form.endMillis);
            pickTime(form, R.id.tv_Time2, 3, 0);
            assertEquals(ist(5, 3, 0), form.endMillis);
            click(form, R.id.tv_Day2);
            Calendar day = Calendar.getInstance(IST);
            day.setTimeInMillis(ist(7, 12, 0));
            pickDate(dialog(), day);
            clickIn(dialog(), R.id.actionDone);
            // A new end day keeps the end's time of 3:00.
            assertEquals(ist(7, 3, 0), form.endMillis);
            pickTime(form, R.id.tv_Time1, 4, 0);
            assertEquals(ist(5, 4, 0), form.startMillis);
            // Setting the start to 4:00 moves the end to 5:00 on the start's day.
            assertEquals(ist(5, 5, 0), form.endMillis);
            click(form, R.id.tv_Day1);
            day.setTimeInMillis(ist(6, 12, 0));
            pickDate(dialog(), day);
            clickIn(dialog(), R.id.actionDone);
            assertEquals(ist(6, 4, 0), form.startMillis);
            // A new start day moves both start and end by one day, keeping the hour between them.
            assertEquals(ist(6, 5, 0), form.endMillis);
            // the time dialog opens on the time shown: confirmed as it is, the end stays
            click(form, R.id.tv_Time2);
            clickIn(dialog(), R.id.actionDone);
            assertEquals(ist(6, 5, 0), form.endMillis);
        } finally {
            // The device zone is put back even if a check fails.
            deviceIn(device);
        }
    }

    /** Device in India: an all-day event from 1:00 to 1:30 there (the evening before in UTC) keeps its one day. */
    @Test
    public void allDayEventEndsOnTheDayAfterItsLocalEnd() throws Exception {
        TimeZone device = deviceIn(IST);
        try {
            start();
            // 1:00 on day 5 in India is the evening of day 4 in UTC, yet the all-day row runs from
            // UTC midnight of day 5 to the next UTC midnight.
            EventAddActivity form = formAt(ist(5, 1, 0));
            ((EditText) form.findViewById(R.id.edTittle)).setText("Holi");
            ((androidx.appcompat.widget.SwitchCompat) form.findViewById(R.id.switchOnOff)).setChecked(true);
            idle();
            click(form, R.id.tvSave);
            try (Cursor cur = events("title = ?", "Holi")) {
                assertTrue(cur.moveToFirst());
                Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                utc.clear();
                utc.set(2030, Calendar.MARCH, 5);
                assertEquals(utc.getTimeInMillis(), cur.getLong(2));
                assertEquals(utc.getTimeInMillis() + DAY, cur.getLong(3));
            }
        } finally {
            deviceIn(device);
        }
    }

    private void repeatDaily(EventAddActivity form) {
        // The repeat dialog's switch turns repeating on, Daily is chosen, and Done closes it.
        click(form, R.id.repeatLay);
        Dialog repeat = dialog();
        clickIn(repeat, R.id.switchRepeat);
        clickIn(repeat, R.id.tvDaily);
        clickIn(repeat, R.id.actionDone);
    }

    /** DTEND, DURATION and RRULE of the event with that title. */
    private String[] timing(String title) {
        try (Cursor cur = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{"dtend", "duration", "rrule"}, "title = ?", new String[]{title}, null)) {
            assertTrue(cur.moveToFirst());
            // Values are read as strings, so a missing DTEND reads as null.
            return new String[]{cur.getString(0), cur.getString(1), cur.getString(2)};
        }
    }

    /** A repeating timed event, saved new or made repeating in an edit, is stored with DURATION and no DTEND. */
    @Test
    public void repeatingTimedEventIsStoredWithADuration() throws Exception {
        start();
        EventAddActivity form = formAt(tomorrowAt(10));
        ((EditText) form.findViewById(R.id.edTittle)).setText("Walk");
        repeatDaily(form);
        click(form, R.id.tvSave);
        String[] walk = timing("Walk");
        assertEquals(null, walk[0]);
        // PT1800S is 30 minutes, the form's default length; the rule holds FREQ=DAILY.
        assertEquals("PT1800S", walk[1]);
        assertTrue(walk[2], walk[2].contains("FREQ=DAILY"));

        long t = tomorrowAt(13);
        seed("Lunch", t, null, null, null);
        detail(instance("Lunch", t)).editImage.performClick();
        EventAddActivity edit = follow(EventAddActivity.class);
        repeatDaily(edit);
        click(edit, R.id.tvSave);
        clickIn(dialog(), R.id.actionConfirm);
        String[] lunch = timing("Lunch");
        assertEquals(null, lunch[0]);
        // The seeded lunch lasts one hour, so its duration is PT3600S, and it now appears on the
        // next day too.
        assertEquals("PT3600S", lunch[1]);
        assertTrue(lunch[2], lunch[2].contains("FREQ=DAILY"));
        assertTrue(titlesOn(t + DAY).contains("Lunch"));
    }
}
