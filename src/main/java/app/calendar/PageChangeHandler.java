/*
 * Keeps TaskView's current day and TaskFragment.selectedDate in step with the pager page. Pages 0
 * and 8 act as edges: they move today by one day, call updateWeek and shift the scroll point by a
 * full week of cells. Every other page takes its day straight from weekDays.
 */
package app.calendar;

import java.util.Calendar;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeHandler extends ViewPager.SimpleOnPageChangeListener {
    public final TaskFragment fragment;

    public PageChangeHandler(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int page) {
        TaskFragment fragment = this.fragment;
        // On page 0, today moves one day back and the scroll point moves left by seven cell
        // widths, for example 7 × 40 = 280 with 40-pixel cells.
        if (page == 0) {
            fragment.taskView.today.add(Calendar.DAY_OF_MONTH, -1);
            fragment.taskView.updateWeek();
            fragment.taskView.scrollPoint.x -= fragment.taskView.cellWidth * 7;
            fragment.taskView.postInvalidateOnAnimation();
        } else if (page == 8) {
            fragment.taskView.today.add(Calendar.DAY_OF_MONTH, 1);
            fragment.taskView.updateWeek();
            fragment.taskView.scrollPoint.x += fragment.taskView.cellWidth * 7;
            fragment.taskView.postInvalidateOnAnimation();
        } else {
            fragment.taskView.today.setTimeInMillis(((Calendar) fragment.taskView.weekDays.get(page)).getTimeInMillis());
            fragment.taskView.invalidate();
        }
        // Runs for every page, so the add button always uses the day currently shown.
        fragment.selectedDate.setTimeInMillis(fragment.taskView.today.getTimeInMillis());
    }
}
