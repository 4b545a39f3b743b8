/*
 * Keeps the calendar tab's month title in step with the month list while it scrolls.
 */
package app.calendar;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import java.util.Calendar;

import app.calendar.ui.MonthPickerAdapter;

public final class CalendarScrollListener extends RecyclerView.OnScrollListener {
    public final MonthFragment fragment;
    public final LinearSnapHelper snapHelper;

    public CalendarScrollListener(MonthFragment fragment, SnapPositionFinder snapHelper) {
        super();
        this.fragment = fragment;
        this.snapHelper = snapHelper;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Runs on every scroll callback. The view the snap helper picks gives a position into
        // monthAdapter.calendars, and the adapter's year and monthName are updated before the
        // title is set to "month year".
        View snapView = snapHelper.findSnapView(fragment.layoutManager);
        int pos = fragment.layoutManager.getPosition(snapView);
        MonthPickerAdapter adapter = fragment.monthAdapter;
        Calendar calendar = (Calendar) adapter.calendars.get(pos);
        // Calendar.MONTH is zero-based, so it indexes monthNames directly; for example, MONTH 2
        // gives monthNames[2].
        int month = calendar.get(Calendar.MONTH);
        adapter.year = calendar.get(Calendar.YEAR);
        adapter.monthName = ((String[]) adapter.monthNames)[month];
        CalendarFragment.instance.titleText.setText((String) adapter.monthName + " " + adapter.year);
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }
}
