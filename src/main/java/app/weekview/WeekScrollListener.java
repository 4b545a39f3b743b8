package app.weekview;

/**
 * Marks the object given to WeekView.setScrollListener (WeekViewFragment); WeekView reports no scrolls, so it
 * keeps nothing of it.
 */
public interface WeekScrollListener {
}
