/*
 * Receives the position of a row the user selected in a list.
 */
package app.calendar.ui;

public interface PositionCallback {
    void onPositionSelected(int position);
}
