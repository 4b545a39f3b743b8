/*
 * Turns a click into a call to dispatchDate on the adapter, passing the stored position and a
 * second number mapped from action.
 */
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
        int pos = year;
        CalendarAccountAdapter target = adapter;
        // Actions 3 to 10 pass action minus 2, actions 1 and 2 pass 10 and 11, action 0 passes 0,
        // and any other value passes 9. For example, action 4 calls dispatchDate(pos, 2).
        switch (kind) {
            case 0 -> target.dispatchDate(pos, 0);
            case 1 -> target.dispatchDate(pos, 10);
            case 2 -> target.dispatchDate(pos, 11);
            case 3 -> target.dispatchDate(pos, 1);
            case 4 -> target.dispatchDate(pos, 2);
            case 5 -> target.dispatchDate(pos, 3);
            case 6 -> target.dispatchDate(pos, 4);
            case 7 -> target.dispatchDate(pos, 5);
            case 8 -> target.dispatchDate(pos, 6);
            case 9 -> target.dispatchDate(pos, 7);
            case 10 -> target.dispatchDate(pos, 8);
            default -> target.dispatchDate(pos, 9);
        }
    }
}
