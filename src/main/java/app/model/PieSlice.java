package app.model;

/**
 * One slice of the statistics pie: a label (calendar name), the number of events and a colour.
 */
public final class PieSlice {
    public final String label;
    public final int value;
    public final int color;

    public PieSlice(String label, int value, int color) {
        this.label = label;
        this.value = value;
        this.color = color;
    }
}
