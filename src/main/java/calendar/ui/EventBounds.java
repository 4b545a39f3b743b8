package calendar.ui;

import android.graphics.RectF;

import java.util.Calendar;

public final class EventBounds {
    public final RectF bounds;
    public final Calendar date;

    public EventBounds(RectF rectF, Calendar calendar) {
        bounds = rectF;
        date = (Calendar) calendar.clone();
    }
}
