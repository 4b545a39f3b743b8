package app.model;

/**
 * Immutable holder for a timestamp, a label and a count.
 */
public final class CalendarInfo {
    public final long timestamp;
    public final String label;
    public final int count;

    public CalendarInfo(long timestamp, String label, int count) {
        this.timestamp = timestamp;
        this.label = label;
        this.count = count;
    }
}
