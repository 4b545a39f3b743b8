package com.talnemex.calendar.planagenda.taskmanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;

import app.model.TaskItem;
import app.model.TaskRecord;

import calendarstub.CalendarProviderStub;
import installstub.InstallReportServer;

import org.robolectric.Robolectric;

/**
 * Puts the stand-ins of stubs/ where the device would have them (the calendar provider under its authority, the
 * install-report server on this machine; the geocoder's table through robolectric.properties), and follows the
 * activities that the app starts.
 */
public final class TestHost {
    public static InstallReportServer installServer;

    private TestHost() {}

    public static void install(Application app) throws Exception {
        DataBase.instance = null; // the Room singleton of an earlier test's application
        Robolectric.setupContentProvider(CalendarProviderStub.class, CalendarContract.AUTHORITY);
        if (installServer == null) {
            try {
                installServer = InstallReportServer.start(InstallReportServer.DEFAULT_PORT);
            } catch (java.net.BindException inUse) { // another test run on this machine holds the port
                installServer = InstallReportServer.start(0);
            }
        }
    }

    /** The state after a first start: language chosen, intro seen, calendar and notification permissions granted. */
    public static void onboarded(Application app) {
        app.getSharedPreferences("MyPrefs", 0).edit()
                .putBoolean("isLanguageSelected", true).putInt("SelectedLanguage", 0)
                .putBoolean("IS_FIRST_TIME", false).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Runs the main looper until the app settles, starting each activity the top one starts; returns the top one. */
    public static Activity follow(Activity activity) throws Exception {
        Application app = activity.getApplication();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) return activity;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
        return activity;
    }

    /** Starts the app from its launcher activity and follows it until it settles. */
    public static Activity launch(Application app) throws Exception {
        install(app);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        return follow(Robolectric.buildActivity(cls, intent).setup().get());
    }

    /** Launch after onboarding, in that default calendar view (null: as saved). */
    public static Activity launch(Application app, String defaultView) throws Exception {
        onboarded(app);
        if (defaultView != null) app.getSharedPreferences("MyPrefs", 0).edit().putString("Default Calender View", defaultView).commit();
        return launch(app);
    }

    /** Room's disk work (LiveData queries, invalidation) runs at once on the calling thread, its results go to the main looper. */
    public static void roomInline() {
        room(false);
    }

    /** Room's disk work and its results both go to the main looper: idling it settles the app. */
    public static void roomOnMainLooper() {
        room(true);
    }

    private static void room(boolean queued) {
        Handler main = new Handler(Looper.getMainLooper());
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { if (queued) main.post(runnable); else runnable.run(); }
            @Override public void postToMainThread(Runnable runnable) { main.post(runnable); }
            @Override public boolean isMainThread() { return Looper.myLooper() == Looper.getMainLooper(); }
        });
    }

    /** Room's own background threads again (after roomInline/roomOnMainLooper). */
    public static void roomInBackground() {
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /** How many Room LiveData queries are active (observed) now. */
    public static int activeQueries(Context context) throws Exception {
        Field field = InvalidationTracker.class.getDeclaredField("invalidationLiveDataContainer");
        field.setAccessible(true);
        Object container = field.get(DataBase.getInstance(context).getInvalidationTracker());
        Field set = container.getClass().getDeclaredField("liveDataSet");
        set.setAccessible(true);
        return ((java.util.Set<?>) set.get(container)).size();
    }

    /** Destroys the fragment's view and creates it again, the fragment staying, as on coming back from the back stack. */
    public static void recreateView(Fragment fragment) {
        FragmentManager manager = fragment.getParentFragmentManager();
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
    }

    /** That day at the full hour. */
    public static long at(Calendar day, int hour) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static long todayAt(int hour) {
        return at(Calendar.getInstance(), hour);
    }

    /** A one-hour event of the local calendar (id 1) in the calendar provider stand-in. */
    public static void addEvent(Context context, String title, long start) {
        addEvent(context, title, start, start + 3600_000L, null, null, null, 0);
    }

    /** An event of the local calendar; with rrule it repeats and lasts an hour; reminderMinutes > 0 adds an alert. Returns its id. */
    public static long addEvent(Context context, String title, long start, long end, String location, String notes,
            String rrule, int reminderMinutes) {
        ContentValues v = new ContentValues();
        v.put(CalendarContract.Events.CALENDAR_ID, 1);
        v.put(CalendarContract.Events.TITLE, title);
        v.put(CalendarContract.Events.DTSTART, start);
        v.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        v.put(CalendarContract.Events.EVENT_LOCATION, location);
        v.put(CalendarContract.Events.DESCRIPTION, notes);
        if (rrule != null) {
            v.put(CalendarContract.Events.RRULE, rrule);
            v.put(CalendarContract.Events.DURATION, "PT1H");
        } else {
            v.put(CalendarContract.Events.DTEND, end);
        }
        long id = ContentUris.parseId(context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, v));
        if (reminderMinutes > 0) {
            ContentValues r = new ContentValues();
            r.put(CalendarContract.Reminders.EVENT_ID, id);
            r.put(CalendarContract.Reminders.MINUTES, reminderMinutes);
            r.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, r);
        }
        return id;
    }

    /** A one-off task without reminder. */
    public static void addTask(Context context, String title, long start) {
        addTask(context, title, start, "", 0);
    }

    /** As TaskAddClickListener stores a task: the Task row, then its instance on its day of the month. */
    @SuppressWarnings("unchecked")
    public static void addTask(Context context, String title, long start, String rrule, long reminder) {
        DataBase db = DataBase.getInstance(context);
        long id = ((EntityInsertionAdapter<TaskRecord>) db.taskDao().insertionAdapter)
                .insertAndReturnId(new TaskRecord(title, start, false, "", reminder, rrule));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        db.taskInstanceDao().insert(new TaskItem((int) id, title, start, false, "", reminder, rrule, c.get(Calendar.DAY_OF_MONTH)));
    }

    /** Draws the view once, as a frame would, on a bitmap of its size; returns the canvas. */
    public static Canvas drawn(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return canvas;
    }

    /** The views of that class in the tree, depth first. */
    public static <T extends View> List<T> findAll(View view, Class<T> cls) {
        List<T> out = new ArrayList<>();
        if (cls.isInstance(view)) out.add(cls.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(findAll(((ViewGroup) view).getChildAt(i), cls));
        }
        return out;
    }
}
