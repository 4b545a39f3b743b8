package app.calendar.ui;

import android.view.View;

public final class YearMonthClickListener implements View.OnClickListener {
    public final int action;
    public final CalendarAccountAdapter adapter;
    public final int year;

    public YearMonthClickListener(CalendarAccountAdapter adapter, int year, int action) {
        this.action = action;
        this.adapter = adapter;
        this.year = year;
    }

    @Override
    public void onClick(View v) {
        int kind = action;
        int clickedYear = year;
        CalendarAccountAdapter target = adapter;
        switch (kind) {
            case 0 -> target.dispatchDate(clickedYear, 0);
            case 1 -> target.dispatchDate(clickedYear, 10);
            case 2 -> target.dispatchDate(clickedYear, 11);
            case 3 -> target.dispatchDate(clickedYear, 1);
            case 4 -> target.dispatchDate(clickedYear, 2);
            case 5 -> target.dispatchDate(clickedYear, 3);
            case 6 -> target.dispatchDate(clickedYear, 4);
            case 7 -> target.dispatchDate(clickedYear, 5);
            case 8 -> target.dispatchDate(clickedYear, 6);
            case 9 -> target.dispatchDate(clickedYear, 7);
            case 10 -> target.dispatchDate(clickedYear, 8);
            default -> target.dispatchDate(clickedYear, 9);
        }
    }
}
