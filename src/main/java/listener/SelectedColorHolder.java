package listener;

/**
 * Holds the color grid's selected-color slot and the "original color" tick view; the grid's
 * ColorSelectListener writes the picked color into values[0] and shows or hides the indicator.
 */
public final class SelectedColorHolder {
    public final int kind;
    public final Object values;
    public final Object indicator;

    public SelectedColorHolder(int kind, Object values, Object indicator) {
        this.kind = kind;
        this.values = values;
        this.indicator = indicator;
    }
}
