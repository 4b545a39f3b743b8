package app.model;

import java.util.ArrayList;

public final class CalendarItem {
    public final int id;
    public final String title;
    public boolean expanded;
    public final boolean visible;
    public final int priority;
    public int itemCount;
    public final ArrayList items;

    /**
     * Starts collapsed with an empty items list; itemCount is stored as given and is not derived
     * from items.
     */
    public CalendarItem(int id, String title, boolean visible, int priority, int itemCount) {
        this.expanded = false;
        this.id = id;
        this.title = title;
        this.visible = visible;
        this.priority = priority;
        this.itemCount = itemCount;
        this.items = new ArrayList();
    }
}
