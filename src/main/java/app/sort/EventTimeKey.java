package app.sort;

import java.util.function.ToLongFunction;

import app.model.CalendarEvent;

/**
 * Sort key of an event: its start time.
 */
public final class EventTimeKey implements ToLongFunction<CalendarEvent> {
    @Override
    public final long applyAsLong(CalendarEvent event) {
        return event.startTime;
    }
}
