/*
 * Tests the Mine tab's statistics by seeding the calendar provider and the Room memo table, then
 * opening the tab and reading its counts, busiest weekday, pie chart and birthday list. setUp
 * gives each test a fresh onboarded launch, and data is inserted before openMine so the tab loads
 * it. Times come from at(), relative to today, so the expected counts hold on any run date. The
 * pie chart has no text views, so slices() reads its values and labels back from the text drawn on
 * a shadow canvas.
 */
package com.talnemex.calendar.planagenda.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.EntityInsertionAdapter;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SettingActivity;
import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import app.datepicker.DateFormats;
import app.model.MemoEntity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class StatsTest {
    /**
     * One day in milliseconds, used to step between weekdays.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Application app;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.onboarded(app);
        main = TestHost.launch(app);
    }

    /** Today at the given hour, moved by the given number of days. */
    private static long at(int days, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The day shift comes after the time fields are set, so at(-7, 10) is 10:00 local time
        // seven days ago.
        calendar.add(Calendar.DATE, days);
        return calendar.getTimeInMillis();
    }

    /**
     * Adds a visible calendar whose account and display name are both name, and returns its new
     * row id. Calendar id 1, used elsewhere, is the one the chart labels "My Calendar".
     */
    private long calendar(String name) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, name);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, name);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF00AA00);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        return ContentUris.parseId(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, values));
    }

    /**
     * Adds a one-hour event. A single event gets DTEND, while a recurring one gets RRULE with a
     * DURATION instead, which the calendar provider expects for repeating events.
     */
    private void event(long calendarId, String title, long start, String rrule) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        if (rrule == null) {
            values.put(CalendarContract.Events.DTEND, start + 60 * 60 * 1000L);
        } else {
            values.put(CalendarContract.Events.RRULE, rrule);
            values.put(CalendarContract.Events.DURATION, "PT1H");
        }
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    /**
     * Inserts a memo straight through the Room DAO's insertion adapter, without going through any
     * screen.
     */
    private void memo(String title) {
        ((EntityInsertionAdapter) DataBase.getInstance(app).memoDao().insertionAdapter)
                .insertAndReturnId(new MemoEntity(title, "", 1000L, false, 0L));
    }

    /** Opens the "Mine" tab from the bottom bar. */
    private void openMine() {
        main.findViewById(R.id.ll_Mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The slices the chart draws: the values on the slices, then the legend's labels in the same order. */
    private Map<String, Float> slices() {
        Canvas canvas = new Canvas();
        main.findViewById(R.id.chart1).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Drawn texts come in two equal halves, slice values first and legend labels after, so
        // label count+i pairs with value i. For example, 4 draws give label 2 to value 0 and label
        // 3 to value 1. A repeated label keeps only its last value.
        int count = drawn.getTextHistoryCount() / 2;
        Map<String, Float> slices = new HashMap<>();
        for (int i = 0; i < count; i++) {
            slices.put(drawn.getDrawnTextEvent(count + i).text, Float.parseFloat(drawn.getDrawnTextEvent(i).text));
        }
        return slices;
    }

    /**
     * Same fixed 1080 by 1920 pass as in SettingsTest, so RecyclerViews bind their view holders.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void countsTodaysEventsAllEventsAndMemos() throws Exception {
        // Only the first event is today. All three count toward the total, and the two memos
        // toward the memo count.
        event(1, "today", at(0, 10), null);
        event(1, "last week", at(-7, 10), null);
        event(1, "next month", at(30, 10), null);
        memo("a");
        memo("b");
        openMine();
        assertEquals("1", text(R.id.txt_Today_event_count));
        assertEquals("3", text(R.id.txt_total_event_count));
        assertEquals("2", text(R.id.txt_total_memo_count));
    }

    @Test
    public void busiestWeekdayOfShownCalendarsOrNoData() throws Exception {
        openMine();
        // With no events at all, the weekday text is the no-data string.
        assertEquals(app.getString(R.string.strNoData), text(R.id.txt_Day_Name));

        long hidden = calendar("Hidden");
        // Writing false under a calendar's name hides it, the same key the calendars settings
        // switch writes.
        app.getSharedPreferences("MyPrefs", 0).edit().putBoolean("Hidden", false).commit();
        long monday = at(-7, 10);
        while (dayOfWeek(monday) != Calendar.MONDAY) monday -= DAY;
        // The shown calendar gets two Mondays and one Tuesday, and the hidden one two Tuesdays.
        // Counting hidden events would make Tuesday win 3 to 2, so "Mon" proves they are left out.
        event(1, "a", monday, null);
        event(1, "b", monday - 7 * DAY, null);
        event(1, "c", monday + DAY, null);
        event(hidden, "d", monday + DAY, null);
        event(hidden, "e", monday + DAY - 7 * DAY, null);
        // Switching to the calendar tab and back makes the Mine tab load again with the new
        // events.
        main.findViewById(R.id.ll_Calender).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        openMine();
        assertEquals("Mon", text(R.id.txt_Day_Name));
    }

    private static int dayOfWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    @Test
    public void pieChartCountsEventsPerCalendarAndPeriodChooserReloadsIt() throws Exception {
        long work = calendar("Work");
        // Last 7 days counts today, 01:00 six days ago and the Work event two days ago, giving My
        // Calendar 2 and Work 1. The events 7 and 20 days ago fall outside.
        event(1, "today", at(0, 10), null);
        event(1, "first day of the week", at(-6, 1), null);
        event(work, "work", at(-2, 10), null);
        event(work, "three weeks ago", at(-20, 10), null);
        event(1, "too old", at(-7, 10), null);
        openMine();
        assertEquals(app.getString(R.string.strLast7Days), text(R.id.txt_Time));
        Map<String, Float> week = slices();
        assertEquals(2, week.size());
        assertEquals(2f, week.get("My Calendar"), 0f);
        assertEquals(1f, week.get("Work"), 0f);

        // The period chooser is a popup list whose row 1 is Last 30 days. Picking it reloads the
        // chart so the two older events count too: My Calendar 3, Work 2.
        main.findViewById(R.id.lay_time_period).performClick();
        RecyclerView periods = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_rv);
        layout(periods);
        TextView month = periods.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtDay);
        assertEquals(app.getString(R.string.strLast30Days), month.getText().toString());
        month.performClick();
        assertEquals(app.getString(R.string.strLast30Days), text(R.id.txt_Time));
        assertEquals(3f, slices().get("My Calendar"), 0f);
        assertEquals(2f, slices().get("Work"), 0f);
    }

    @Test
    public void upcomingBirthdaysWithDateAndDaysLeft() throws Exception {
        long birthdays = calendar("Birthdays");
        // The first occurrence is set 30 years before midnight ten days from now and repeats
        // yearly, so the next occurrence is ten days ahead. The event in calendar 1 must not be
        // listed.
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(at(10, 0));
        first.add(Calendar.YEAR, -30);
        event(birthdays, "Ann", first.getTimeInMillis(), "FREQ=YEARLY");
        event(1, "not a birthday", at(3, 0), null);
        openMine();
        assertEquals(View.GONE, main.findViewById(R.id.txt_No_Birthday).getVisibility());
        RecyclerView list = main.findViewById(R.id.rv_birthday);
        assertEquals(1, list.getAdapter().getItemCount());
        layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ann", texts(row).get(0));
        // The row must show Ann first, then the date of the next occurrence, and 10 followed by
        // the day label.
        assertTrue(texts(row).contains(DateFormats.dateFormat.format(at(10, 0))));
        assertTrue(texts(row).contains("10 " + app.getString(R.string.strDay)));
    }

    /**
     * Collects the text of every TextView under view in depth-first order, so index 0 is the first
     * text in the row.
     */
    private static java.util.List<String> texts(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void settingsIconOpensSettings() throws Exception {
        // Settings is also reachable from the Mine tab's own settings icon.
        openMine();
        main.findViewById(R.id.iv_Setting).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
