/*
 * Tests for the app's five home-screen widgets, the widget screen and the pin-bar foreground
 * service, using Robolectric's widget manager as the launcher. Each test starts from an onboarded
 * app launched by TestHost, with Room's invalidation run on the caller's thread, so an insert
 * followed by idling the main looper reaches the widgets. Widgets are created with createWidget
 * and read back as views. Collection rows are rendered through their adapters, taps go through
 * performClick or a simulated row click, and started activities are taken one at a time from the
 * application's started-activity queue. The Launcher shadow records the list reloads the app
 * requests, and widgetsRefresh checks them after data and preference changes.
 */
package com.talnemex.calendar.planagenda.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static com.talnemex.calendar.planagenda.taskmanager.TestHost.todayAt;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MemoAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SettingActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.WidgetActivity;
import com.talnemex.calendar.planagenda.taskmanager.SERVICE.AddEventService;
import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_1.Widget_1;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_2.Widget_2;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_3.Widget_3;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_4.Widget_4;
import com.talnemex.calendar.planagenda.taskmanager.WIDGET_5.Widget_5;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.calendar.CalendarFragment;
import app.datepicker.DateFormats;
import app.model.TaskItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The five widgets, the pin-bar service and the receivers, with Robolectric's widget manager as launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.Launcher.class)
public class WidgetsTest {

    /** Robolectric's widget manager; it also notes the lists the app asks the launcher to reload. */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        /**
         * Entries are "widgetId:viewId", one per widget id of each call, with duplicates kept. The
         * list is static, so start() clears it and tests clear it again right before the change
         * they check.
         */
        static final List<String> reloaded = new ArrayList<>();

        /**
         * Overrides the widget manager's method with a recorder, so a reload request only adds
         * entries here.
         */
        @Implementation
        protected void notifyAppWidgetViewDataChanged(int[] appWidgetIds, int viewId) {
            // A call for widgets 3 and 5 on the same list view adds two entries, "3:<viewId>" and
            // "5:<viewId>".
            for (int id : appWidgetIds) reloaded.add(id + ":" + viewId);
        }
    }

    private Application app;
    private ShadowAppWidgetManager launcher;
    /**
     * The activity the launch settled on; follow() delivers every MainActivity intent to it
     * through onNewIntent instead of building a new one.
     */
    private Activity main;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Null keeps whatever default calendar view is saved, so the app opens as it would after
        // onboarding.
        main = TestHost.launch(app, null);
        launcher = shadowOf(AppWidgetManager.getInstance(app));
        // Each update then builds a new view, so after a tap the tests read getViewFor again;
        // widgetsRefresh's assertNotSame depends on this.
        launcher.setAlwaysRecreateViewsDuringUpdate(true);
        // Drops reloads that happened while the app launched.
        Launcher.reloaded.clear();
        // Room's invalidation runs on the caller's thread, its LiveData posts to the main looper
        TestHost.roomInline();
    }

    @After
    public void end() {
        // Restores Room's own executors so the inline delegate set in start() does not carry into
        // the next test.
        TestHost.roomInBackground();
    }

    private static void idle() {
        // Runs what is already queued on the main looper without moving the clock forward, unlike
        // TestHost.follow, which idles for seconds.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addEvent(String title, long start) {
        TestHost.addEvent(app, title, start);
        // Idling after the insert delivers the LiveData and widget updates that the insert posted.
        idle();
    }

    private void addTask(String title, long start) {
        TestHost.addTask(app, title, start);
        idle();
    }

    /** Every text shown in a view tree, joined by "|". */
    private static String texts(View v) {
        // A TextView ends the walk; its text is taken whole.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = texts(((ViewGroup) v).getChildAt(i));
                // Empty texts are skipped, so no doubled separators appear; a row with "Gym", an
                // empty view and "10:00 AM" gives "Gym|10:00 AM".
                if (!t.isEmpty()) sb.append(sb.length() > 0 ? "|" : "").append(t);
            }
        }
        return sb.toString();
    }

    /** The rows of a widget's collection view, as the launcher shows them. */
    private static List<String> rows(View widget, int listId) {
        AdapterView<?> list = widget.findViewById(listId);
        List<String> out = new ArrayList<>();
        // The count and each row come from the list's adapter, so this reads exactly what the
        // launcher would display; widgetsRefresh calls it and discards the result.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the convert view builds each row fresh.
            out.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /**
     * Taps a collection row as a launcher does: its adapter marks each row as a collection child (so the row keeps its
     * fill-in intent) and the row sits in the list, whose template the fill-in completes.
     */
    private void tapRow(View widget, int listId, int position) {
        AdapterView<?> list = widget.findViewById(listId);
        // The cast depends on the widget's collection adapter returning each row's RemoteViews as
        // its item.
        RemoteViews rv = (RemoteViews) list.getAdapter().getItem(position);
        // The flag is not public API, so both it and addFlags are reached by reflection.
        int childFlag = ReflectionHelpers.getStaticField(RemoteViews.class, "FLAG_WIDGET_IS_COLLECTION_CHILD");
        ReflectionHelpers.callInstanceMethod(rv, "addFlags", ReflectionHelpers.ClassParameter.from(int.class, childFlag));
        // Applying with the list as parent inflates the row as it would sit inside that list.
        View row = rv.apply(app, list);
        ReflectionHelpers.callInstanceMethod(list, "attachViewToParent", ReflectionHelpers.ClassParameter.from(View.class, row),
                ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(ViewGroup.LayoutParams.class, new AbsListView.LayoutParams(-1, -2)));
        // Uses the position as the row id, then idles so the resulting activity start is queued.
        list.performItemClick(row, position, position);
        idle();
    }

    private void tap(View widget, int id) {
        widget.findViewById(id).performClick();
        idle();
    }

    /** The next activity started (by the launcher or the app), set up. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T follow(Class<T> cls) throws Exception {
        // Idling first lets pending taps and broadcasts start their activities before the queue is
        // read.
        idle();
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        if (cls == MainActivity.class) {
            // CLEAR_TOP on the singleTop MainActivity: the running one gets the intent
            ((MainActivity) main).onNewIntent(next);
            idle();
            return (T) main;
        }
        // A non-main activity is built and set up but not followed further; callers follow it
        // again if it starts another.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The texts of the dialog fragment MainActivity shows under tag. */
    private String shown(String tag) {
        androidx.fragment.app.Fragment f = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tag);
        // The tag serves as the failure message when the dialog fragment is absent.
        assertNotNull(tag, f);
        return texts(f.requireView());
    }

    /** Settings -> Widget -> five previews; Add pins the widget, or shows the instruction pages. */
    @Test
    public void widgetScreenPinsOrShowsTheSteps() throws Exception {
        // Opens settings through the icon of the calendar fragment currently shown.
        CalendarFragment.instance.settingIcon.performClick();
        SettingActivity settings = follow(SettingActivity.class);
        settings.findViewById(R.id.lay_Widget).performClick();
        WidgetActivity screen = follow(WidgetActivity.class);
        RecyclerView list = screen.findViewById(R.id.rvWidget);
        // One preview for each of the five widgets.
        assertEquals(5, list.getAdapter().getItemCount());

        // With pinning supported, Add asks the launcher to pin and a toast confirms it.
        launcher.setRequestPinAppWidgetSupported(true);
        list.getChildAt(1).findViewById(R.id.txtAdd).performClick();
        idle();
        assertEquals("Widget added successfully!", ShadowToast.getTextOfLatestToast());

        // Without pinning support, Add shows a dialog of instruction pages instead.
        launcher.setRequestPinAppWidgetSupported(false);
        list.getChildAt(0).findViewById(R.id.txtAdd).performClick();
        idle();
        Dialog steps = ShadowDialog.getLatestDialog();
        assertTrue(steps.isShowing());
        ViewPager2 pager = steps.findViewById(R.id.WidgetViewPager);
        // Three Next clicks move the pager to pages 1, 2 and 3; the fourth click, on the last
        // page, closes the dialog.
        for (int page = 1; page < 4; page++) {
            steps.findViewById(R.id.btnNext).performClick();
            idle();
            assertEquals(page, pager.getCurrentItem());
        }
        steps.findViewById(R.id.btnNext).performClick();
        idle();
        assertFalse(steps.isShowing());
    }

    /** Widget_1: today's events and tasks; add, settings, an item opens its detail. */
    @Test
    public void todayWidget() throws Exception {
        addEvent("Standup", todayAt(9));
        addTask("Buy milk", todayAt(18));
        int id = launcher.createWidget(Widget_1.class, R.layout.widget_1);
        View w = launcher.getViewFor(id);
        // The header shows today's date in the app's day-date format.
        assertEquals(DateFormats.dayDateFormat.format(System.currentTimeMillis()), ((TextView) w.findViewById(R.id.widget_day_date)).getText().toString());
        List<String> rows = rows(w, R.id.widget_listView);
        // The 9:00 event sorts before the 18:00 task.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Standup"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Buy milk"));

        // The Create button goes through MainActivity, which then opens EventAddActivity, so both
        // are followed in that order; settings take the same route.
        tap(w, R.id.layCreate);
        follow(MainActivity.class);
        follow(EventAddActivity.class);
        tap(w, R.id.widget_settings);
        follow(MainActivity.class);
        follow(SettingActivity.class);
        // Row 1 is the task, so the info dialog must name it.
        tapRow(w, R.id.widget_listView, 1);
        follow(MainActivity.class);
        assertTrue(shown("Event_Info_DialogFragment").contains("Buy milk"));
    }

    /** Widget_2: month grid, next and previous month, a tapped day opens that day. */
    @Test
    public void monthWidget() throws Exception {
        addEvent("Dentist", todayAt(10));
        int id = launcher.createWidget(Widget_2.class, R.layout.widget_2);
        View w = launcher.getViewFor(id);
        Calendar now = Calendar.getInstance();
        String title = ((TextView) w.findViewById(R.id.txt_current_month)).getText().toString();
        assertEquals(now.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + now.get(Calendar.YEAR), title);
        List<String> cells = rows(w, R.id.gridView);
        // 49 cells: a row of seven weekday headers plus 42 day cells in six weeks.
        assertEquals(49, cells.size());
        Calendar first = (Calendar) now.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Counts from a Sunday-first grid: a month starting Wednesday (DAY_OF_WEEK 4) with today
        // the 10th gives 7 + 4 - 1 + 10 - 1 = 19.
        int todayCell = 7 + first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + now.get(Calendar.DAY_OF_MONTH) - 1;
        // Today's cell shows its day number and a bullet for the event.
        assertEquals(now.get(Calendar.DAY_OF_MONTH) + "|\u2022", cells.get(todayCell));

        tap(w, R.id.iv_next);
        Calendar next = (Calendar) now.clone();
        next.add(Calendar.MONTH, 1);
        // Each tap rebuilds the widget, so the view is fetched again before reading the title.
        w = launcher.getViewFor(id);
        assertEquals(next.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + next.get(Calendar.YEAR),
                ((TextView) w.findViewById(R.id.txt_current_month)).getText().toString());
        tap(w, R.id.iv_prev);
        w = launcher.getViewFor(id);
        assertEquals(title, ((TextView) w.findViewById(R.id.txt_current_month)).getText().toString());

        // Tapping today's cell opens the day dialog, which lists that day's event.
        tapRow(w, R.id.gridView, todayCell);
        follow(MainActivity.class);
        assertTrue(shown("Event_Show_DialogFragment").contains("Dentist"));
    }

    /** Widget_3: the agenda of the coming days; add; settings; an item opens its detail. */
    @Test
    public void agendaWidget() throws Exception {
        // The event is two days ahead and the task is today at 8:00, so the task comes first.
        addEvent("Dentist", todayAt(10) + 2 * 86400000L);
        addTask("Buy milk", todayAt(8));
        int id = launcher.createWidget(Widget_3.class, R.layout.widget_3);
        View w = launcher.getViewFor(id);
        List<String> rows = rows(w, R.id.listView);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Buy milk"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Dentist"));
        tap(w, R.id.iv_add);
        follow(MainActivity.class);
        follow(EventAddActivity.class);
        // Unlike Widget_1, this settings button opens SettingActivity directly, without
        // MainActivity in between.
        tap(w, R.id.iv_Setting);
        follow(SettingActivity.class);
        tapRow(w, R.id.listView, 1);
        follow(MainActivity.class);
        assertTrue(shown("Event_Info_DialogFragment").contains("Dentist"));
    }

    /** Widget_4: the week; a selected day lists its events; next and previous week. */
    @Test
    public void weekWidget() throws Exception {
        Calendar sunday = Calendar.getInstance();
        sunday.setTimeInMillis(todayAt(10));
        // Moves back to this week's Sunday: on a Thursday (DAY_OF_WEEK 5) this adds 1 - 5 = -4
        // days.
        sunday.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - sunday.get(Calendar.DAY_OF_WEEK));
        Calendar tuesday = (Calendar) sunday.clone();
        tuesday.add(Calendar.DAY_OF_MONTH, 2);
        addEvent("Gym", tuesday.getTimeInMillis());
        int id = launcher.createWidget(Widget_4.class, R.layout.widget_4);
        View w = launcher.getViewFor(id);
        // Cell 0 of the week row holds Sunday's day number.
        assertEquals(String.valueOf(sunday.get(Calendar.DAY_OF_MONTH)), ((TextView) w.findViewById(R.id.widget_calendar_date_0)).getText().toString());

        // Layout 2 is the Tuesday cell; selecting it lists Tuesday's events in the widget.
        tap(w, R.id.widget_calendar_week_layout_2);
        w = launcher.getViewFor(id);
        assertEquals(List.of("Gym|10:00 AM"), rows(w, R.id.widget_listView));
        tapRow(w, R.id.widget_listView, 0);
        follow(MainActivity.class);
        assertTrue(shown("Event_Info_DialogFragment").contains("Gym"));

        // Next shows the following week, seven days later; previous returns to the first week.
        tap(w, R.id.iv_next);
        w = launcher.getViewFor(id);
        Calendar nextSunday = (Calendar) sunday.clone();
        nextSunday.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(String.valueOf(nextSunday.get(Calendar.DAY_OF_MONTH)), ((TextView) w.findViewById(R.id.widget_calendar_date_0)).getText().toString());
        tap(w, R.id.iv_prev);
        w = launcher.getViewFor(id);
        assertEquals(String.valueOf(sunday.get(Calendar.DAY_OF_MONTH)), ((TextView) w.findViewById(R.id.widget_calendar_date_0)).getText().toString());
    }

    /** Widget_5: the list of the coming days; an item opens its detail. */
    @Test
    public void listWidget() throws Exception {
        // The event is tomorrow and the task is today, so the task comes first.
        addEvent("Dentist", todayAt(10) + 86400000L);
        addTask("Buy milk", todayAt(8));
        int id = launcher.createWidget(Widget_5.class, R.layout.widget_5);
        View w = launcher.getViewFor(id);
        List<String> rows = rows(w, R.id.widget_listView);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Buy milk"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Dentist"));
        tapRow(w, R.id.widget_listView, 0);
        follow(MainActivity.class);
        assertTrue(shown("Event_Info_DialogFragment").contains("Buy milk"));
    }

    /** Tasks, preferences and events make the lists reload; a new day redraws the widgets. */
    @Test
    public void widgetsRefresh() throws Exception {
        int today = launcher.createWidget(Widget_1.class, R.layout.widget_1);
        int agenda = launcher.createWidget(Widget_3.class, R.layout.widget_3);
        int week = launcher.createWidget(Widget_4.class, R.layout.widget_4);
        int month = launcher.createWidget(Widget_2.class, R.layout.widget_2);
        int list = launcher.createWidget(Widget_5.class, R.layout.widget_5);
        // Reads every list once before reloads are cleared, so only reloads caused by the changes
        // below are counted.
        rows(launcher.getViewFor(month), R.id.gridView);
        rows(launcher.getViewFor(today), R.id.widget_listView);
        rows(launcher.getViewFor(agenda), R.id.listView);
        rows(launcher.getViewFor(week), R.id.widget_listView);
        rows(launcher.getViewFor(list), R.id.widget_listView);
        Launcher.reloaded.clear();

        addTask("Buy milk", todayAt(18));
        // A new task reloads four lists; the week widget's list is not part of this check.
        assertTrue(Launcher.reloaded.toString(), Launcher.reloaded.containsAll(List.of(today + ":" + R.id.widget_listView,
                agenda + ":" + R.id.listView, list + ":" + R.id.widget_listView, month + ":" + R.id.gridView)));

        // A fresh install hides completed tasks, in the widgets as in the task tab
        TaskItem milk = (TaskItem) DataBase.getInstance(app).taskInstanceDao().getInstancesBetween(todayAt(0), todayAt(24)).get(0);
        // Marks the task done directly in the database; the idle delivers the resulting updates.
        DataBase.getInstance(app).taskInstanceDao().updateComplete(milk.id, true);
        idle();
        // New widgets are created so their views are built after the change.
        for (int id : new int[]{launcher.createWidget(Widget_1.class, R.layout.widget_1), launcher.createWidget(Widget_3.class, R.layout.widget_3),
                launcher.createWidget(Widget_5.class, R.layout.widget_5)}) {
            View w = launcher.getViewFor(id);
            // Widget_3 uses listView; the others use widget_listView.
            String shown = rows(w, w.findViewById(R.id.listView) != null ? R.id.listView : R.id.widget_listView).toString();
            assertFalse(shown, shown.contains("Buy milk"));
        }

        Launcher.reloaded.clear();
        // Switching the "Tasks" preference off reloads the week widget's list.
        app.getSharedPreferences("MyPrefs", 0).edit().putBoolean("Tasks", false).commit();
        idle();
        assertTrue(Launcher.reloaded.toString(), Launcher.reloaded.contains(week + ":" + R.id.widget_listView));

        Launcher.reloaded.clear();
        // A calendar event reloads four lists; unlike the task check, the week widget's list is
        // among them and the list widget's is not.
        addEvent("Dentist", todayAt(10));
        assertTrue(Launcher.reloaded.toString(), Launcher.reloaded.containsAll(List.of(today + ":" + R.id.widget_listView,
                agenda + ":" + R.id.listView, week + ":" + R.id.widget_listView, month + ":" + R.id.gridView)));

        View before = launcher.getViewFor(today);
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        idle();
        View after = launcher.getViewFor(today);
        // The date broadcast makes the widget build a new view, which carries today's date.
        assertNotSame(before, after);
        assertEquals(DateFormats.dayDateFormat.format(System.currentTimeMillis()), ((TextView) after.findViewById(R.id.widget_day_date)).getText().toString());
    }

    private String title(AddEventService service) {
        // Applies the latest foreground notification's content view into a frame to read its
        // title.
        View view = shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(R.id.pr_title)).getText().toString();
    }

    /** The pin bar shows today's count; follows calendar changes and the new day; its buttons and tap. */
    @Test
    public void pinBar() throws Exception {
        addEvent("Standup", todayAt(9));
        // Adding an event started the pin-bar service; the test builds it from that intent and
        // runs one start command with start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AddEventService.class.getName(), started.getComponent().getClassName());
        ServiceController<AddEventService> service = Robolectric.buildService(AddEventService.class, started).create().startCommand(0, 1);
        Notification bar = shadowOf(service.get()).getLastForegroundNotification();
        View view = bar.contentView.apply(app, new FrameLayout(app));
        assertEquals("1 item today", ((TextView) view.findViewById(R.id.pr_title)).getText().toString());
        assertEquals("Tap for details", ((TextView) view.findViewById(R.id.pr_desc)).getText().toString());

        // The second event updates the running service's notification without another start
        // command, so the service follows calendar changes on its own.
        addEvent("Lunch", todayAt(12));
        bar = shadowOf(service.get()).getLastForegroundNotification();
        view = bar.contentView.apply(app, new FrameLayout(app));
        assertEquals("2 items today", ((TextView) view.findViewById(R.id.pr_title)).getText().toString());

        // Both bar buttons go through MainActivity before opening their add screens, and the bar's
        // own tap opens today's day dialog.
        tap(view, R.id.ll_create_event);
        follow(MainActivity.class);
        follow(EventAddActivity.class);
        tap(view, R.id.ll_create_memo);
        follow(MainActivity.class);
        follow(MemoAddActivity.class);
        bar.contentIntent.send();
        follow(MainActivity.class);
        assertTrue(shown("Event_Show_DialogFragment").contains("Standup"));

        // the bar has run since yesterday: a calendar change shows yesterday's day; the new date moves it to today
        AddEventService.selectedCalendar.add(Calendar.DAY_OF_MONTH, -1);
        // The bar still counts the day it last showed, so it counts only this event from
        // yesterday; once the date broadcast moves it to today, it counts Standup and Lunch.
        addEvent("Review", todayAt(15) - 86400000L);
        assertEquals("1 item today", title(service.get()));
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        idle();
        assertEquals("2 items today", title(service.get()));
        bar = shadowOf(service.get()).getLastForegroundNotification();
        view = bar.contentView.apply(app, new FrameLayout(app));

        // The close button starts the service again with a close intent; running that command,
        // start id 2, makes the service stop itself.
        tap(view, R.id.pr_icon_close);
        Intent close = shadowOf(app).getNextStartedService();
        service.withIntent(close).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        android.app.NotificationManager nm = app.getSystemService(android.app.NotificationManager.class);
        // After it is destroyed, no notification remains, and a later date change does not bring
        // the bar back.
        assertEquals(0, shadowOf(nm).size());
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        idle();
        assertEquals(0, shadowOf(nm).size());
    }

}
