/*
 * Redraws the owning WeekViewFragment's WeekView when the "Tasks" preference changes; all other
 * keys are ignored.
 */
package app.calendar;

import android.content.SharedPreferences;

import com.talnemex.calendar.planagenda.taskmanager.weekview.WeekView;

import java.text.SimpleDateFormat;

import app.datepicker.DateFormats;

public final class WeekPrefListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final WeekViewFragment owner;

    public WeekPrefListener(WeekViewFragment owner) {
        this.owner = owner;
    }

    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        SimpleDateFormat dateFormat = DateFormats.dateFormat;
        if (key.equals("Tasks")) {
            WeekView weekView = owner.weekView;
            // The flag is set before invalidate(), so it is already true when the draw that
            // invalidate schedules runs.
            weekView.forceRefresh = true;
            weekView.invalidate();
        }
    }
}
