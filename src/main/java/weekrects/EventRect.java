package weekrects;

import android.graphics.RectF;

import app.model.CalendarEvent;

/**
 * A device-calendar event as drawn by WeekView, with its rectangle on screen.
 */
public final class EventRect {
    public final CalendarEvent event;
    public final RectF rect;

    public EventRect(CalendarEvent event, RectF rect) {
        this.event = event;
        this.rect = rect;
    }
}
