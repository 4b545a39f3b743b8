package calendar.ui;

import android.content.SharedPreferences;

import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.MonthView_for_Month;

/**
 * Redraws a month grid when a setting it depends on changes: "Tasks" and "hide complete Task"
 * choose which tasks it shows, "week start on" the first column.
 */
public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final MonthView_for_Month view;

    public PrefsChangeListener(MonthView_for_Month view) {
        this.view = view;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("Tasks".equals(key) || "hide complete Task".equals(key)) {
            if (view.calendar != null) {
                view.observeTasks();
            }
        } else if ("week start on".equals(key)) {
            view.invalidate();
        }
    }
}
