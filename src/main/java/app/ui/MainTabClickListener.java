package app.ui;

import android.view.View;

import app.calendar.CalendarFragment;
import app.calendar.MemoFragment;
import app.calendar.StatsFragment;
import app.calendar.TaskFragment;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;

public final class MainTabClickListener implements View.OnClickListener {
    public final int tab;
    public final MainActivity activity;

    public MainTabClickListener(MainActivity activity, int tab) {
        this.tab = tab;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (tab) {
            case 0:  // Calendar Tab
                if (!activity.calendarSelected) {
                    activity.calendarSelected = true;
                    activity.taskSelected = false;
                    activity.memoSelected = false;
                    activity.statsSelected = false;

                    activity.showFragment(new CalendarFragment(), 0);
                    System.currentTimeMillis();
                }
                break;

            case 1:  // Task Tab
                if (!activity.taskSelected) {
                    activity.calendarSelected = false;
                    activity.taskSelected = true;
                    activity.memoSelected = false;
                    activity.statsSelected = false;

                    activity.showFragment(new TaskFragment(), 1);
                    System.currentTimeMillis();
                }
                break;

            case 2:  // Memo Tab
                if (!activity.memoSelected) {
                    activity.calendarSelected = false;
                    activity.taskSelected = false;
                    activity.memoSelected = true;
                    activity.statsSelected = false;

                    activity.showFragment(new MemoFragment(), 2);
                    System.currentTimeMillis();
                }
                break;

            default:  // Stats Tab
                if (!activity.statsSelected) {
                    activity.calendarSelected = false;
                    activity.taskSelected = false;
                    activity.memoSelected = false;
                    activity.statsSelected = true;

                    activity.showFragment(new StatsFragment(), 3);
                    System.currentTimeMillis();
                }
                break;
        }
    }
}
