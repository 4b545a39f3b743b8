package app.weekview;

/**
 * Marks the object that WeekView hands its EmptyViewLongPressListener role to; the gesture code casts it back to
 * the owning fragment.
 */
public interface EmptyViewLongPressListener {
}
