package app.model;

/**
 * Immutable pair of two int values.
 */
public final class EventCount {
    public final int first;
    public final int second;

    public EventCount(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
