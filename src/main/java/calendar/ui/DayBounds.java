/*
 * Holds a rectangle and its own copy of a date; the clone keeps later changes to the passed
 * Calendar from reaching it.
 */
package calendar.ui;

import android.graphics.RectF;

import java.util.Calendar;

public final class DayBounds {
    public final RectF bounds;
    public final Calendar date;

    public DayBounds(RectF rectF, Calendar calendar) {
        bounds = rectF;
        date = (Calendar) calendar.clone();
    }
}
