package app.weekview;

/**
 * Marks the object that WeekView hands its WeekScrollListener role to; the gesture code casts it back to
 * the owning fragment.
 */
public interface WeekScrollListener {
}
