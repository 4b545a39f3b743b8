/*
 * Switches the main screen's bottom tabs. Each of the four flags on MainActivity marks the tab
 * that is showing, and a click sets its own flag, clears the other three and passes a fresh
 * fragment with its index to switchTab. A click on the tab already showing does nothing, so its
 * fragment is not rebuilt.
 */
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
                // The flags are set before switchTab, so they already name the new tab when it
                // runs.
                if (!activity.calendarFlag) {
                    activity.calendarFlag = true;
                    activity.taskFlag = false;
                    activity.memoFlag = false;
                    activity.mineFlag = false;

                    activity.switchTab(new CalendarFragment(), 0);
                }
                break;

            case 1:  // Task Tab
                if (!activity.taskFlag) {
                    activity.calendarFlag = false;
                    activity.taskFlag = true;
                    activity.memoFlag = false;
                    activity.mineFlag = false;

                    activity.switchTab(new TaskFragment(), 1);
                }
                break;

            case 2:  // Memo Tab
                if (!activity.memoFlag) {
                    activity.calendarFlag = false;
                    activity.taskFlag = false;
                    activity.memoFlag = true;
                    activity.mineFlag = false;

                    activity.switchTab(new MemoFragment(), 2);
                }
                break;

            // Every tab value other than 0, 1 and 2 lands here and opens statistics, whose flag is
            // mineFlag and whose index is 3.
            default:  // Stats Tab
                if (!activity.mineFlag) {
                    activity.calendarFlag = false;
                    activity.taskFlag = false;
                    activity.memoFlag = false;
                    activity.mineFlag = true;

                    activity.switchTab(new StatsFragment(), 3);
                }
                break;
        }
    }
}
