package app.calendar.ui;

import androidx.recyclerview.widget.RecyclerView;

import util.AppUtils;

public final class DeferredItemUpdate implements Runnable {
    public final CalendarAccountAdapter adapter;
    public final SubCalendarViewHolder holder;
    public final boolean enabled;

    public DeferredItemUpdate(CalendarAccountAdapter adapter, SubCalendarViewHolder holder, boolean enabled) {
        this.adapter = adapter;
        this.holder = holder;
        this.enabled = enabled;
    }

    @Override
    public void run() {

        CalendarAccountAdapter a = adapter;
        SubCalendarViewHolder h = holder;

        // Apply the visibility to the calendar and to each of its sub-calendars
        String parent = a.items.get(h.c()).name;
        AppUtils.setCalendarVisible(a.context, parent, enabled);

        for (int i = 0; i < a.items.get(h.c()).subItems.size(); i++) {
            AppUtils.setCalendarVisible(a.context, a.items.get(h.c()).subItems.get(i).name, enabled);
        }

        ((RecyclerView) a.callback).post(() -> {
            a.notifyItemChanged(h.c());
            h.subCalendarList.getRecycledViewPool().clear();
        });
    }
}
