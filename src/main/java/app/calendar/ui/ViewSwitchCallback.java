package app.calendar.ui;

/** The calendar tab, as the drawer list sees it. */
public interface ViewSwitchCallback {
    void showView(String viewName);
}
