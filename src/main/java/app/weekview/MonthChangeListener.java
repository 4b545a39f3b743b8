package app.weekview;

/**
 * Marks the object that WeekView hands its MonthChangeListener role to; the gesture code casts it back to
 * the owning fragment.
 */
public interface MonthChangeListener {
}
