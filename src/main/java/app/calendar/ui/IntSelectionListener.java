/*
 * Callback that reports a selected item by its integer position.
 */
package app.calendar.ui;

public interface IntSelectionListener {
    void onItemSelected(int position);
}
