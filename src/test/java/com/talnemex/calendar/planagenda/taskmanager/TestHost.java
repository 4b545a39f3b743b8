package com.talnemex.calendar.planagenda.taskmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.robolectric.Robolectric;

/** Puts the stand-ins of stubs/ where the device would have them, and follows the activities that the app starts. */
public final class TestHost {
    private TestHost() {}

    public static void install(Application app) {
        // TODO(lead): calendar provider, geocoder table, install-report server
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
}
