package app.calendar.ui;

/** Listener of a popup list row (PopupItemListener). */
public interface PopupItemCallback {
}
