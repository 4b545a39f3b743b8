package app.model;

import java.util.ArrayList;

public final class CalendarItem {
    public final int id;
    public final String name;
    public boolean checked;
    public final boolean visible;
    public final int calendarId;
    public int color;
    public final ArrayList subItems;

    /**
     * Starts unchecked with an empty subItems list; color is stored as given and is not derived
     * from subItems.
     */
    public CalendarItem(int id, String name, boolean visible, int calendarId, int color) {
        this.checked = false;
        this.id = id;
        this.name = name;
        this.visible = visible;
        this.calendarId = calendarId;
        this.color = color;
        this.subItems = new ArrayList();
    }
}
