package app.model;

/**
 * Immutable holder for a calendar id, a name and a color.
 */
public final class CalendarInfo {
    public final long id;
    public final String name;
    public final int color;

    public CalendarInfo(long id, String name, int color) {
        this.id = id;
        this.name = name;
        this.color = color;
    }
}
