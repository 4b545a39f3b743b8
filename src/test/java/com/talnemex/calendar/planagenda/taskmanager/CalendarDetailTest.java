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
import static com.talnemex.calendar.planagenda.taskmanager.TestHost.todayAt;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventShareActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SearchActivity;
import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.MonthView_for_Month;
import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;
import com.talnemex.calendar.planagenda.taskmanager.weekview.WeekView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.calendar.ui2.EventInfoFragment;
import app.datepicker.DateFormats;
import app.calendar.ui2.EventShowDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Week/3-day/day view, day dialog, detail, search; started from the app's launcher. */
@RunWith(RobolectricTestRunner.class)
public class CalendarDetailTest {

    /** Room's LiveData queries run at once instead of on its disk thread, so every step is settled when the looper idles. */
    @Before
    public void runRoomQueriesInline() {
        TestHost.roomInline();
    }

    @After
    public void restoreExecutor() {
        TestHost.roomInBackground();
    }

    /** Blocks at their times, paging, tap event/task/header, long press on an empty slot, redraw on changes. */
    @Test
    public void weekViewDrawsEventsAndTasksAndHandlesGestures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = TestHost.launch(app, app.getString(R.string.strWeekView));
        long start = todayAt(10);
        addEvent(app, "Standup", start, start + 3600_000L, null, null, null, 0);
        addTask(app, "Pay rent", todayAt(14), null, 0);
        idle();
        WeekView week = find(main.getWindow().getDecorView(), WeekView.class);
        draw(week);
        assertEquals(7, week.getNumberOfVisibleDays());
        assertEquals(1, week.eventRects.size());
        assertEquals("Standup", week.eventRects.get(0).event.title);
        assertEquals(1, week.taskRects.size());
        RectF eventRect = week.eventRects.get(0).rect;
        RectF taskRect = week.taskRects.get(0).rect;
        assertEquals(4 * week.hourHeight, taskRect.top - eventRect.top, 2f); // 10:00 and 14:00

        // A new event and a new task: redrawn with them
        addEvent(app, "Review", todayAt(16), todayAt(17), null, null, null, 0);
        addTask(app, "Water plants", todayAt(18), null, 0);
        draw(week);
        assertEquals(2, week.eventRects.size());
        assertEquals(2, week.taskRects.size());

        // The Tasks switch: off hides the task
        app.getSharedPreferences("MyPrefs", 0).edit().putBoolean("Tasks", false).commit();
        idle();
        draw(week);
        assertEquals(0, week.taskRects.size());
        app.getSharedPreferences("MyPrefs", 0).edit().putBoolean("Tasks", true).commit();
        idle();
        draw(week);

        // Tap the event: its detail opens
        tap(week, eventRect.centerX(), eventRect.centerY());
        EventInfoFragment info = shown(main, EventInfoFragment.class);
        assertEquals("Standup", info.eventTitle.getText().toString());
        info.dismiss();
        idle();
        draw(week);
        tap(week, taskRect.centerX(), taskRect.centerY());
        assertEquals("Pay rent", shown(main, EventInfoFragment.class).eventTitle.getText().toString());
        shown(main, EventInfoFragment.class).dismiss();
        idle();

        // Swipe left: the next seven days
        Calendar first = (Calendar) week.firstVisibleDay.clone();
        swipe(week, week.getWidth() * 0.8f, week.getWidth() * 0.2f, week.getHeight() / 2f);
        draw(week);
        assertEquals(7, WeekView.daysBetween(first, week.firstVisibleDay));
        assertEquals(0, week.eventRects.size());

        // Tap a header day: the day view of that day
        RectF header = week.headerDayRects.keySet().iterator().next();
        Calendar headerDay = week.headerDayRects.get(header);
        tap(week, header.centerX(), header.centerY());
        draw(week);
        assertEquals(1, week.getNumberOfVisibleDays());
        assertEquals(0, WeekView.daysBetween(headerDay, week.firstVisibleDay));

        // Long press on an empty slot: the event form at that time
        float y = week.gridTop() + week.currentOrigin.y + week.hourHeight * 9.5f;
        longPress(week, week.timeColumnWidth + week.dayWidth / 2, y);
        Intent form = shadowOf(app).getNextStartedActivity();
        assertEquals(EventAddActivity.class.getName(), form.getComponent().getClassName());
        Calendar at = (Calendar) form.getSerializableExtra("Cal");
        assertEquals(0, WeekView.daysBetween(headerDay, at));
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
    }

    /** The month view's day opens the day dialog: events and tasks, add, select all + share, day sticker. */
    @Test
    public void dayDialogListsSharesAndSetsSticker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = TestHost.launch(app, app.getString(R.string.strMonthView));
        long start = todayAt(10);
        addEvent(app, "Standup", start, start + 3600_000L, null, null, null, 0);
        addTask(app, "Pay rent", todayAt(14), null, 0);
        idle();
        Calendar today = Calendar.getInstance();
        MonthView_for_Month month = null;
        for (MonthView_for_Month view : findAll(main.getWindow().getDecorView(), MonthView_for_Month.class)) {
            if (view.calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                    && view.calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)) month = view;
        }
        int index = today.get(Calendar.DAY_OF_MONTH) - 1 + month.weekStartOffset;
        tap(month, (index % 7 + 0.5f) * month.getWidth() / 7f, (index / 7 + 0.5f) * month.getHeight() / 6f);
        EventShowDialog day = shown(main, EventShowDialog.class);
        View root = day.getView();
        assertTrue(texts(root).contains("Standup"));
        assertTrue(texts(root).contains("Pay rent"));

        root.findViewById(R.id.ic_add).performClick();
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(EventAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(today.get(Calendar.DAY_OF_YEAR), ((Calendar) add.getSerializableExtra("Cal")).get(Calendar.DAY_OF_YEAR));

        root.findViewById(R.id.ic_Share).performClick();
        root.findViewById(R.id.All_Select_CheckBox).performClick();
        root.findViewById(R.id.txtShare).performClick();
        idle();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(EventShareActivity.class.getName(), share.getComponent().getClassName());
        Activity shareActivity = Robolectric.buildActivity(EventShareActivity.class, share).setup().get();
        idle();
        assertTrue(texts(shareActivity.getWindow().getDecorView()).toString(),
                texts(shareActivity.getWindow().getDecorView()).toString().contains("Standup"));
        assertTrue(texts(shareActivity.getWindow().getDecorView()).toString().contains("Pay rent"));

        // Sticker: pick the second one, OK; it is stored for the day and shown in the month view
        root.findViewById(R.id.ic_sticker).performClick();
        idle();
        androidx.appcompat.app.AlertDialog picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView grid = find(picker.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        long midnight = todayAt(0);
        assertTrue(DataBase.getInstance(app).dayStickerDao().hasStickerOnDay(midnight));
        assertEquals(1, month.dayIcons.size());
        // Clear: the first entry
        root.findViewById(R.id.ic_sticker).performClick();
        idle();
        picker = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        grid = find(picker.getWindow().getDecorView(), androidx.recyclerview.widget.RecyclerView.class);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(DataBase.getInstance(app).dayStickerDao().hasStickerOnDay(midnight));
        assertEquals(0, month.dayIcons.size());

        // closed, it holds no view of its own
        day.dismiss();
        idle();
        assertNull(EventShowDialog.allSelectCheckBox);
    }

    /** The detail of an event (chosen time zone, reminder, repeat, calendar) and of a task; close. */
    @Test
    public void detailShowsEveryFieldOfEventAndTask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.onboarded(app);
        app.getSharedPreferences("MyPrefs", 0).edit().putString("Time zone", "Asia/Tokyo").commit();
        Activity main = TestHost.launch(app);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.set(2030, Calendar.MARCH, 4, 1, 0, 0); // 10:00 in Tokyo
        long start = utc.getTimeInMillis() / 1000 * 1000;
        addEvent(app, "Team lunch", start, start + 3600_000L, "Cafe Roma", "Bring slides", "FREQ=WEEKLY;BYDAY=MO", 30);
        addTask(app, "Buy flowers", start, "FREQ=DAILY", 10);
        SearchActivity search = openSearch(main);
        ((EditText) search.findViewById(R.id.edittext_search)).setText("flowers");
        idle();
        clickText(search, "Buy flowers");
        View v = shown(search, EventInfoFragment.class).getView();
        assertEquals("Buy flowers", text(v, R.id.event_Tittle));
        assertEquals("10:00 AM", text(v, R.id.tv_Time_task).toUpperCase());
        assertTrue(text(v, R.id.txt_Reminder), text(v, R.id.txt_Reminder).startsWith("10"));
        assertTrue(text(v, R.id.txt_Repeat), text(v, R.id.txt_Repeat).toLowerCase().contains("day"));
        v.findViewById(R.id.ic_close).performClick();
        idle();
        ((EditText) search.findViewById(R.id.edittext_search)).setText("Team lunch");
        idle();
        clickText(search, "Team lunch");
        v = shown(search, EventInfoFragment.class).getView();
        assertEquals("Team lunch", text(v, R.id.event_Tittle));
        assertEquals("10:00 AM", text(v, R.id.tv_Time1).toUpperCase());
        assertEquals("11:00 AM", text(v, R.id.tv_Time2).toUpperCase());
        assertEquals("Cafe Roma", text(v, R.id.txt_location));
        assertEquals("Bring slides", text(v, R.id.txt_notes));
        assertEquals("My Calendar", text(v, R.id.txt_Calender_account));
        assertTrue(text(v, R.id.txt_Reminder), text(v, R.id.txt_Reminder).startsWith("30"));
        assertTrue(text(v, R.id.txt_Repeat), text(v, R.id.txt_Repeat).toLowerCase().contains("week"));
        assertEquals(android.content.res.ColorStateList.valueOf(0xFF039BE5),
                ((android.widget.ImageView) v.findViewById(R.id.point)).getImageTintList());
        v.findViewById(R.id.ic_close).performClick();
        idle();
        assertNull(search.getSupportFragmentManager().findFragmentByTag("Event_Info_DialogFragment"));
    }

    /** More menu -> search; typing filters by title, grouped by day, with the count; clear; back. */
    @Test
    public void searchFiltersEventsAndTasksByTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = TestHost.launch(app, null);
        long day = todayAt(9) + 86400_000L;
        addEvent(app, "Dentist", day, day + 3600_000L, null, null, null, 0);
        addEvent(app, "Gym", day, day + 3600_000L, null, null, null, 0);
        addTask(app, "Call dentist", day + 7200_000L, null, 0);
        addTask(app, "Dentist bill", day + 86400_000L, null, 0);
        SearchActivity search = openSearch(main);
        EditText edit = search.findViewById(R.id.edittext_search);
        edit.setText("dent");
        idle();
        assertEquals("3 " + app.getString(R.string.strResultFound), text(search.getWindow().getDecorView(), R.id.Search_Des));
        List<String> shown = texts(search.findViewById(R.id.rv_search_event));
        assertTrue(shown.toString(), shown.contains("Dentist") && shown.contains("Call dentist") && shown.contains("Dentist bill"));
        assertFalse(shown.contains("Gym"));
        assertTrue(shown.contains(DateFormats.dayFormat.format(day)));
        assertTrue(shown.contains(DateFormats.dayFormat.format(day + 86400_000L)));
        clickText(search, "Call dentist");
        assertEquals("Call dentist", text(shown(search, EventInfoFragment.class).getView(), R.id.event_Tittle));
        shown(search, EventInfoFragment.class).dismiss();
        edit.setText("zzz");
        idle();
        assertEquals(app.getString(R.string.strNoResultFound), text(search.getWindow().getDecorView(), R.id.Search_Des));
        search.findViewById(R.id.ic_close).performClick();
        idle();
        assertEquals("", edit.getText().toString());
        assertEquals(app.getString(R.string.strSearchDes), text(search.getWindow().getDecorView(), R.id.Search_Des));
        search.findViewById(R.id.ic_Back).performClick();
        idle();
        assertTrue(search.isFinishing());
    }

    // ---- helpers ----

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static SearchActivity openSearch(Activity main) throws Exception {
        main.findViewById(R.id.iv_More).performClick();
        idle();
        app.calendar.CalendarFragment.instance.searchLayout.performClick();
        idle();
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        return (SearchActivity) Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    static <T extends DialogFragment> T shown(Activity activity, Class<T> cls) {
        idle();
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName() + " shown");
    }

    static void draw(View view) {
        idle();
        drawn(view);
        idle();
    }

    static void touch(View view, int action, long down, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        touch(view, MotionEvent.ACTION_UP, down, x, y);
        idle();
    }

    static void longPress(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(view, MotionEvent.ACTION_UP, down, x, y);
        idle();
    }

    static void swipe(View view, float fromX, float toX, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, fromX, y);
        for (int i = 1; i <= 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            touch(view, MotionEvent.ACTION_MOVE, down, fromX + (toX - fromX) * i / 5, y);
        }
        touch(view, MotionEvent.ACTION_UP, down, toX, y);
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void clickText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        View hit = findText(root, text);
        assertNotNull("no " + text + " in " + texts(root), hit);
        while (!hit.isClickable() && hit.getParent() instanceof View) hit = (View) hit.getParent();
        hit.performClick();
        idle();
    }

    static View findText(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = findText(((ViewGroup) view).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static <T extends View> T find(View view, Class<T> cls) {
        List<T> all = findAll(view, cls);
        assertFalse("no " + cls.getSimpleName(), all.isEmpty());
        return all.get(0);
    }
}
