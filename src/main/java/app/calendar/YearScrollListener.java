package app.calendar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.p0_2;
import androidx.recyclerview.widget.t0_2;
import androidx.recyclerview.widget.y_2;

import app.calendar.ui.CalendarAccountAdapter;

public final class YearScrollListener extends t0_2 {
    public final LinearLayoutManager layoutManager;
    public final y_2 snapHelper;
    public final YearFragment yearFragment;

    public YearScrollListener(YearFragment yearFragment, SnapPositionFinder snapHelper2, LinearLayoutManager layoutManager2) {
        this.yearFragment = yearFragment;
        snapHelper = snapHelper2;
        layoutManager = layoutManager2;
    }

    @Override
    public void a(int newState, RecyclerView recyclerView) {
    }

    @Override
    public void b(RecyclerView recyclerView, int dX, int dY) {
        int position = p0_2.J(snapHelper.d(layoutManager));
        CalendarAccountAdapter calendarAdapter = yearFragment.adapter;
        calendarAdapter.getClass();
        int year = 0;
        try {
            year = calendarAdapter.items.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CalendarFragment.instance.titleText.setText(String.valueOf(year));
    }
}
