package app.calendar.ui;

/** The calendar tab, as the drawer list sees it. */
public interface EventRefreshCallback {
    void showView(String viewName);
}
