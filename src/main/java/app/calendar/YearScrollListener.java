/*
 * Keeps the calendar title showing the year that the year list has snapped to. On each scroll
 * callback it asks the snap helper for the snapped view and maps it to an adapter position through
 * the layout manager. It then reads that year from the year fragment's adapter and writes it into
 * the title of the shared CalendarFragment instance.
 */
package app.calendar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import app.calendar.ui.CalendarAccountAdapter;

public final class YearScrollListener extends RecyclerView.OnScrollListener {
    public final LinearLayoutManager layoutManager;
    public final LinearSnapHelper snapHelper;
    public final YearFragment yearFragment;

    public YearScrollListener(YearFragment yearFragment, SnapPositionFinder snapHelper, LinearLayoutManager layoutManager) {
        this.yearFragment = yearFragment;
        this.snapHelper = snapHelper;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
        int position = layoutManager.getPosition(snapHelper.findSnapView(layoutManager));
        CalendarAccountAdapter calendarAdapter = yearFragment.adapter;
        calendarAdapter.getClass();
        // Stays 0 when the lookup throws, so the title then reads 0.
        int year = 0;
        try {
            year = (Integer) calendarAdapter.itemList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CalendarFragment.instance.titleText.setText(String.valueOf(year));
    }
}
