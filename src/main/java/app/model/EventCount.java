package app.model;

/**
 * Number of events of one account and the colour of its slice.
 */
public final class EventCount {
    public final int count;
    public final int color;

    public EventCount(int count, int color) {
        this.count = count;
        this.color = color;
    }
}
