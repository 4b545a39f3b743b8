/*
 * Drives the calendar tab under Robolectric: each test launches the main screen with a saved
 * default view through start, then clicks the tab's icons, drawer rows and grids and checks the
 * fragment in the frame layout, the title text, the grids' lists and the activities started.
 * CalendarFragment.instance is read after each start as the live tab, and the static field shown
 * holds the last launched activity so that frames can draw its window. Nearly every check follows
 * idle (500 ms of main looper) or frames (30 drawn steps of 16 ms) so that posted work and Room
 * results have landed. Room work runs inline from start until the After method sends it back to
 * the background.
 */
package com.talnemex.calendar.planagenda.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.talnemex.calendar.planagenda.taskmanager.TestHost.addEvent;
import static com.talnemex.calendar.planagenda.taskmanager.TestHost.addTask;
import static com.talnemex.calendar.planagenda.taskmanager.TestHost.drawn;
import static com.talnemex.calendar.planagenda.taskmanager.TestHost.findAll;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SearchActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SettingActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.ThemeActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.WidgetActivity;
import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.MonthView_for_Month;
import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.MonthView_for_Year;
import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.calendar.AgendaFragment;
import app.calendar.CalendarFragment;
import app.calendar.MonthFragment;
import app.calendar.WeekViewFragment;
import app.calendar.YearFragment;
import app.calendar.ui2.EventShowDialog;
import app.model.CalendarEvent;
import app.model.DayIcon;
import app.model.TaskItem;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** The calendar tab: default view, drawer, year, month, agenda, more menu. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTabTest {

    @Test
    public void opensInTheSavedDefaultView() throws Exception {
        // The three arrays run in parallel by index: the name saved as default view, the fragment
        // class it must show, and the day count a week view must have, with 0 where a view has
        // none.
        String[] views = {"Year View", "Month View", "Week View", "3 Day View", "Day View", "Agenda"};
        Class<?>[] shownAs = {YearFragment.class, MonthFragment.class, WeekViewFragment.class, WeekViewFragment.class, WeekViewFragment.class, AgendaFragment.class};
        int[] days = {0, 0, 7, 3, 1, 0};
        java.util.Date now = new java.util.Date();
        // Expected titles use the default locale's year and month-year patterns of the current
        // moment; null skips the title check for the three week-view kinds.
        String[] titles = {new java.text.SimpleDateFormat("yyyy").format(now), new java.text.SimpleDateFormat("MMM yyyy").format(now), null, null, null, "Agenda"};
        for (int i = 0; i < views.length; i++) {
            // Each pass launches a fresh main screen, so one view's state does not carry into the
            // next.
            Fragment view = shown(start(views[i]));
            assertEquals(views[i], shownAs[i], view.getClass());
            if (titles[i] != null) assertEquals(titles[i], CalendarFragment.instance.titleText.getText().toString());
            // Week, 3 Day and Day View all show WeekViewFragment and differ only in dayCount: 7, 3
            // and 1.
            if (days[i] > 0) assertEquals(days[i], ((WeekViewFragment) view).dayCount);
        }
    }

    @Test
    public void drawerSwitchesViewsAndShowsOrHidesCalendarsAndTasks() throws Exception {
        FragmentActivity main = start("Year View");
        // The event and the task are both at the current moment, so both fall in the month the
        // grid later shows.
        addEvent(main, "Dentist", System.currentTimeMillis());
        addTask(main, "Buy milk", System.currentTimeMillis());
        CalendarFragment tab = CalendarFragment.instance;
        tab.menuIcon.performClick();
        // The drawer slides only while frames are drawn, so frames is used here instead of idle
        // before asking whether it is open.
        frames();
        assertTrue(tab.drawerLayout.isDrawerOpen(GravityCompat.START));
        RecyclerView nav = tab.navRecyclerView;
        // Picking a view row both swaps the frame's fragment and closes the drawer, which the next
        // two checks confirm.
        row(nav, "Month").performClick();
        frames();
        assertTrue(shown(main) instanceof MonthFragment);
        assertFalse(tab.drawerLayout.isDrawerOpen(GravityCompat.START));

        // the local calendar's check box (in its account's group) hides that calendar
        tab.menuIcon.performClick();
        frames();
        // visible reads the VISIBLE column of calendar 1 from the provider: the first click turns
        // it to 0 and empties the grid's events, and the second click turns it back to 1 and
        // Dentist returns.
        row(nav, "My Calendar").performClick();
        idle();
        assertEquals(0, visible(main, 1));
        // The same grid object is checked after both clicks, so it must refill in place instead of
        // being replaced.
        MonthView_for_Month grid = monthGrid((MonthFragment) shown(main));
        assertTrue(grid.events.isEmpty());
        row(nav, "My Calendar").performClick();
        idle();
        assertEquals(1, visible(main, 1));
        assertTrue(titles(grid.events).contains("Dentist"));
        // the Tasks row hides the tasks
        assertTrue(titles(grid.tasks).contains("Buy milk"));
        row(nav, "Tasks").performClick();
        idle();
        // The Tasks row stores false under "Tasks" in MyPrefs; the default of true means a key
        // that was never written fails the check.
        assertFalse(main.getSharedPreferences("MyPrefs", 0).getBoolean("Tasks", true));
        assertTrue(grid.tasks.isEmpty());

        row(nav, "Widget").performClick();
        // next idles before popping the started intent, so each click is checked against its own
        // launch.
        assertEquals(WidgetActivity.class.getName(), next(main).getComponent().getClassName());
        row(nav, "Theme").performClick();
        assertEquals(ThemeActivity.class.getName(), next(main).getComponent().getClassName());
        tab.settingIcon.performClick();
        assertEquals(SettingActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void yearViewShowsYearsOfTwelveMonthsAndOpensAMonth() throws Exception {
        FragmentActivity main = start("Year View");
        YearFragment years = (YearFragment) shown(main);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The year list's adapter holds years, so this year's row is found at the adapter position
        // of thisYear in itemList and its twelve month views are collected from that row.
        ViewGroup row = (ViewGroup) years.recyclerView.getLayoutManager().findViewByPosition(years.adapter.itemList.indexOf(thisYear));
        List<MonthView_for_Year> months = findAll(row, MonthView_for_Year.class);
        assertEquals(12, months.size());
        assertEquals(thisYear, months.get(0).year);
        // this month's grid marks today (circle + today's text paint) and draws a Saturday in the weekend paint
        Calendar now = Calendar.getInstance();
        MonthView_for_Year current = months.get(now.get(Calendar.MONTH));
        // drawn renders the month onto a canvas whose shadow records each circle and text with its
        // paint.
        ShadowLegacyCanvas canvas = Shadow.extract(drawn(current));
        assertEquals(current.todayCirclePaint, canvas.getDrawnCircle(0).paint);
        // The Saturday checked is never today: for example, if today is Saturday the 6th, the loop
        // starts at 1, passes the 6th and stops at the 13th; when today is the 1st the search
        // starts at the 8th. dayOfWeek reads days of the current month.
        int saturday = now.get(Calendar.DAY_OF_MONTH) == 1 ? 8 : 1;
        while (dayOfWeek(saturday) != Calendar.SATURDAY || saturday == now.get(Calendar.DAY_OF_MONTH)) saturday++;
        int checked = 0;
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            String day = canvas.getDrawnTextEvent(i).text;
            Paint paint = canvas.getDrawnTextEvent(i).paint;
            // The ++checked > 0 test is always true, so each match is both counted and asserted;
            // the final count of 2 means today's number and the chosen Saturday were each drawn
            // exactly once.
            if (day.equals(String.valueOf(now.get(Calendar.DAY_OF_MONTH))) && ++checked > 0) assertEquals(current.todayTextPaint, paint);
            if (day.equals(String.valueOf(saturday)) && ++checked > 0) assertEquals(current.weekendDayPaint, paint);
        }
        assertEquals(2, checked);

        // Scrolling by one row's height puts next year's row on top, and the title follows it.
        years.recyclerView.scrollBy(0, row.getHeight());
        idle();
        assertEquals(String.valueOf(thisYear + 1), CalendarFragment.instance.titleText.getText().toString());

        // Month views are zero-based, so index 4 opens May and the month fragment's month field is
        // 4.
        months.get(4).performClick();
        idle();
        MonthFragment month = (MonthFragment) shown(main);
        assertEquals(4, month.month);
        assertEquals("May " + thisYear, CalendarFragment.instance.titleText.getText().toString());
    }

    @Test
    public void yearViewDrawsWithAWeekStartStoredInAnotherLanguage() throws Exception {
        // "Lundi" is a week-start value in another language; more than 7 drawn texts shows the
        // grid still draws days past its row of day headers.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit().putString("week start on", "Lundi").commit();
        YearFragment years = (YearFragment) shown(start("Year View"));
        MonthView_for_Year month = findAll(years.recyclerView, MonthView_for_Year.class).get(0);
        ShadowLegacyCanvas canvas = Shadow.extract(drawn(month));
        assertTrue(canvas.getTextHistoryCount() > 7);
    }

    @Test
    public void monthGridFollowsItsMonthWhileShownAndPlacesBarsAfreshEachDraw() throws Exception {
        FragmentActivity main = start("Month View");
        MonthFragment month = (MonthFragment) shown(main);
        MonthView_for_Month grid = monthGrid(month);
        // off the screen the grid follows neither tasks nor stickers; back on, it catches up
        ViewGroup parent = (ViewGroup) month.monthList.getParent();
        int at = parent.indexOfChild(month.monthList);
        parent.removeView(month.monthList);
        addTask(main, "Buy milk", System.currentTimeMillis());
        DataBase.getInstance(main).dayStickerDao().insert(new DayIcon(System.currentTimeMillis(), "sticker_aeroplane", R.drawable.sticker_aeroplane));
        idle();
        assertTrue(grid.tasks.isEmpty());
        assertTrue(grid.dayIcons.isEmpty());
        parent.addView(month.monthList, at);
        idle();
        // Once attached again, the grid holds exactly the one task and one sticker written while
        // it was off the screen.
        assertEquals(List.of("Buy milk"), titles(grid.tasks));
        assertEquals(1, grid.dayIcons.size());
        // tasks hidden: a later change of the tasks does not bring them back
        main.getSharedPreferences("MyPrefs", 0).edit().putBoolean("Tasks", false).commit();
        idle();
        addTask(main, "Call mum", System.currentTimeMillis());
        // The second sticker is 1 ms later than the first, so it is a distinct row and a fresh
        // change of the sticker table.
        DataBase.getInstance(main).dayStickerDao().insert(new DayIcon(System.currentTimeMillis() + 1, "sticker_aeroplane", R.drawable.sticker_aeroplane));
        idle();
        assertTrue(grid.tasks.isEmpty());

        // a bar of a 3-day event is not left behind for the next draw
        Calendar tenth = (Calendar) grid.calendar.clone();
        tenth.set(Calendar.DAY_OF_MONTH, 10);
        // The Trip event ends two whole days after it starts, so its bar covers the 10th, 11th and
        // 12th.
        long t = TestHost.at(tenth, 9), day = 86400_000L;
        grid.events = new ArrayList<>(List.of(event("Trip", t, t + 2 * day, 10)));
        drawn(grid);
        grid.events = new ArrayList<>(List.of(event("Fair", t + day, t + day + 3600_000L, 11)));
        // Two successive draws of the same events must place Fair at the same height, within 0.01;
        // a bar kept over from the Trip draw would shift it between draws.
        assertEquals(textY(drawn(grid), "Fair"), textY(drawn(grid), "Fair"), 0.01f);
    }

    @Test
    public void monthViewShowsEventsTasksAndStickersAndOpensDayDialogAndForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With Monday as week start the first day header reads "M", and tap computes its cells
        // from Monday too.
        app.getSharedPreferences("MyPrefs", 0).edit().putString("week start on", "Monday").commit();
        // Today's midnight plus 9 and 10 hours keeps the event and the task on today's cell.
        Calendar today = midnight();
        FragmentActivity main = start("Month View");
        addEvent(main, "Dentist", today.getTimeInMillis() + 9 * 3600_000L);
        addTask(main, "Buy milk", today.getTimeInMillis() + 10 * 3600_000L);
        DataBase.getInstance(main).dayStickerDao().insert(new DayIcon(today.getTimeInMillis(), "sticker_aeroplane", R.drawable.sticker_aeroplane));
        idle();
        MonthFragment month = (MonthFragment) shown(main);
        assertEquals("M", month.dayHeaders[0].getText().toString());
        MonthView_for_Month grid = monthGrid(month);
        assertTrue(titles(grid.events).contains("Dentist"));
        assertTrue(titles(grid.tasks).contains("Buy milk"));
        assertEquals(1, grid.dayIcons.size());

        Calendar day = (Calendar) today.clone();
        // The tapped day is the 15th, or the 16th when today is the 15th, so it is never today.
        day.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15);
        tap(grid, day, false);
        // A short tap opens the day dialog, found by its fragment tag; its calendar must be on the
        // tapped day.
        EventShowDialog dialog = (EventShowDialog) main.getSupportFragmentManager().findFragmentByTag("Event_Show_DialogFragment");
        assertEquals(day.get(Calendar.DAY_OF_YEAR), dialog.calendar.get(Calendar.DAY_OF_YEAR));
        tap(grid, day, true);
        // A long press instead starts the event form, carrying the tapped day as the Calendar
        // extra "Cal".
        Intent form = next(main);
        assertEquals(EventAddActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(day.get(Calendar.DAY_OF_YEAR), ((Calendar) form.getSerializableExtra("Cal")).get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void monthViewWithWeekStartSavedInAnotherLanguageStartsOnSunday() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit().putString("week start on", "Lundi").commit();
        MonthFragment month = (MonthFragment) shown(start("Month View"));
        // An unrecognised week-start value falls back to Sunday, so the headers run S, M.
        assertEquals("S", month.dayHeaders[0].getText().toString());
        assertEquals("M", month.dayHeaders[1].getText().toString());
    }

    /** A recreated view of the agenda or week view replaces its observers; each week view keeps its own start date. */
    @Test
    public void recreatedViewsKeepOneObserverOfEachKind() throws Exception {
        FragmentActivity main = start("Agenda");
        AgendaFragment agenda = (AgendaFragment) shown(main);
        // The count of active queries taken before recreation must equal the one after, so
        // recreation replaces observers instead of adding them.
        int queries = TestHost.activeQueries(main);
        TestHost.recreateView(agenda);
        idle();
        assertEquals(queries, TestHost.activeQueries(main));
        // A one-element array lets the anonymous observer count its calls.
        int[] refreshes = {0};
        agenda.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { refreshes[0]++; }
        });
        addEvent(main, "Dentist", System.currentTimeMillis());
        idle();
        // Exactly one onChanged for one write means the recreated view reacts once, not once per
        // observer left behind.
        assertEquals(1, refreshes[0]);

        main = start("Week View");
        WeekViewFragment week = (WeekViewFragment) shown(main);
        queries = TestHost.activeQueries(main);
        TestHost.recreateView(week);
        idle();
        assertEquals(queries, TestHost.activeQueries(main));
        // The extra week view has its own fixed start date and is added without a container, only
        // to check that it does not share the first one's start date.
        WeekViewFragment other = WeekViewFragment.newInstance(7, new LocalDate(2020, 1, 1));
        main.getSupportFragmentManager().beginTransaction().add(other, "other").commitNow();
        assertEquals(new LocalDate(), week.startDate);
        assertEquals(new LocalDate(2020, 1, 1), other.startDate);
    }

    @Test
    public void agendaGroupsEventsAndTasksByMonthAndRefreshes() throws Exception {
        FragmentActivity main = start("Agenda");
        AgendaFragment agenda = (AgendaFragment) shown(main);
        long now = System.currentTimeMillis();
        addEvent(main, "Dentist", now);
        idle();
        assertNotNull(text(agenda.recyclerView, "Dentist"));
        addTask(main, "Buy milk", now);
        idle();
        assertNotNull(text(agenda.recyclerView, "Buy milk"));
        // The month header uses the default locale's month-year pattern for the current moment.
        String header = new java.text.SimpleDateFormat("MMM yyyy", java.util.Locale.getDefault()).format(now);
        assertNotNull(text(agenda.recyclerView, header));
    }

    @Test
    public void moreMenuGoesBackToTodayRefreshesAndSearches() throws Exception {
        FragmentActivity main = start("Month View");
        CalendarFragment tab = CalendarFragment.instance;
        MonthFragment month = (MonthFragment) shown(main);
        // Scrolling to the first position takes the current month's grid off the screen, so grid
        // finds none for it.
        month.monthList.scrollToPosition(0);
        idle();
        assertNull(grid(month, month.year, month.month));
        tab.moreIcon.performClick();
        // Back to today scrolls the list to the current month, whose grid is then laid out again.
        tab.backToTodayLayout.performClick();
        idle();
        Calendar shownMonth = monthGrid(month).calendar;
        assertEquals(Calendar.getInstance().get(Calendar.MONTH), shownMonth.get(Calendar.MONTH));

        tab.moreIcon.performClick();
        tab.refreshLayout.performClick();
        assertEquals(View.VISIBLE, tab.syncProgressView.getVisibility());
        // The sync progress view shows at once after a refresh and is gone within 3 seconds of
        // looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, tab.syncProgressView.getVisibility());

        tab.moreIcon.performClick();
        tab.searchLayout.performClick();
        assertEquals(SearchActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @After
    public void roomInBackgroundAgain() {
        // Later tests start with Room's background executors again, whatever this test's start
        // changed.
        TestHost.roomInBackground();
    }

    // ---- helpers

    static FragmentActivity start(String defaultView) throws Exception {
        // Room's background work (LiveData refresh after a write) runs in line, its results are posted to the main looper
        TestHost.roomInline();
        // The launched activity is kept in shown for frames, which draws its window.
        shown = TestHost.launch(RuntimeEnvironment.getApplication(), defaultView);
        idle();
        return (FragmentActivity) shown;
    }

    static Activity shown;

    static void idle() {
        // Runs everything due on the main looper within 500 ms of virtual time, including delayed
        // posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs the main looper for half a second, drawing the window each frame as the device would (the drawer slides). */
    static void frames() {
        // 30 steps of 16 ms, 480 ms in all, each followed by a draw of the window.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawn(shown.getWindow().getDecorView());
        }
    }

    static Fragment shown(FragmentActivity main) {
        // The calendar tab puts its current view fragment in R.id.frameLayout.
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    static Intent next(Activity main) {
        idle();
        // idle first lets a click's posted start land before the next started intent is popped.
        return shadowOf(main.getApplication()).getNextStartedActivity();
    }

    static int visible(Activity main, long calendarId) {
        // Returns the VISIBLE value of the first calendar row with that id.
        try (Cursor c = main.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars.VISIBLE},
                CalendarContract.Calendars._ID + " = ?", new String[]{String.valueOf(calendarId)}, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    static Calendar midnight() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    static List<String> titles(List<?> items) {
        List<String> titles = new ArrayList<>();
        // Items must be CalendarEvent or TaskItem; anything else fails the cast to TaskItem.
        for (Object o : items) titles.add(o instanceof CalendarEvent ? ((CalendarEvent) o).title : ((TaskItem) o).title);
        return titles;
    }

    /** The laid-out grid of the month view's own year and month. */
    static MonthView_for_Month monthGrid(MonthFragment month) {
        // Fails the test at once when that month's grid is not laid out.
        MonthView_for_Month grid = grid(month, month.year, month.month);
        assertNotNull(grid);
        return grid;
    }

    static MonthView_for_Month grid(MonthFragment month, int year, int monthOfYear) {
        // Only grids currently laid out in the list are searched, so a month scrolled off the
        // screen gives null.
        for (MonthView_for_Month g : findAll(month.monthList, MonthView_for_Month.class)) {
            if (g.calendar.get(Calendar.YEAR) == year && g.calendar.get(Calendar.MONTH) == monthOfYear) return g;
        }
        return null;
    }

    /** A tap or long press in the cell of that day (6 rows of 7 columns, week start from "week start on": Monday). */
    static void tap(MonthView_for_Month grid, Calendar day, boolean longPress) {
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Example: if the 1st is a Wednesday, the offset is (4 - 2 + 7) % 7 = 2; the 15th is cell
        // 16, so column 2, row 2, tapped at x = 2.5 × width / 7 and y = 2.5 × height / 6.
        int offset = (first.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY + 7) % 7;
        int cell = offset + day.get(Calendar.DAY_OF_MONTH) - 1;
        float x = (cell % 7 + 0.5f) * grid.getWidth() / 7f;
        float y = (cell / 7 + 0.5f) * grid.getHeight() / 6f;
        frames(); // the grid places the days when it draws
        long t = SystemClock.uptimeMillis();
        // Down and up land on the same point; for a long press the looper runs a second between
        // them so the long-press timeout fires.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The drawer row showing that text, scrolled into view. */
    static View row(RecyclerView list, String text) {
        // Rows off the screen have no views, so each position is scrolled to and idled before the
        // search; the match's parent is the clickable row, and no match fails the test.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            TextView found = text(list, text);
            if (found != null) return (View) found.getParent();
        }
        throw new AssertionError("no row " + text);
    }

    static CalendarEvent event(String title, long start, long end, int dayOfMonth) {
        // Only title, start, end and the day of month vary; the same calendar name, "My Calendar",
        // is used for every event.
        return new CalendarEvent(1, 0, 0, 0, title, null, null, 0xff3366cc, start, end, null, "My Calendar", dayOfMonth, 0, null, null, null);
    }

    static float textY(android.graphics.Canvas canvas, String text) {
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        // Returns the y of the first drawn text equal to the string; none fails the test.
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            if (shadow.getDrawnTextEvent(i).text.equals(text)) return shadow.getDrawnTextEvent(i).y;
        }
        throw new AssertionError("not drawn: " + text);
    }

    static int dayOfWeek(int dayOfMonth) {
        // The day is set within the current month and year, so the weekday is that of this month's
        // day.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return c.get(Calendar.DAY_OF_WEEK);
    }

    static TextView text(View root, String text) {
        // Depth-first: the first TextView whose text equals the string is returned, or null when
        // none does.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
