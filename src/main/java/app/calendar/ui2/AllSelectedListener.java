package app.calendar.ui2;

/** Tells the day dialog whether every item of one of its lists is selected. */
public interface AllSelectedListener {
    void onCheckedChanged(boolean allSelected);
}
