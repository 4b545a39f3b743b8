package com.talnemex.calendar.planagenda.taskmanager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.CalendarContract;

import java.time.Duration;

import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;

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
}
