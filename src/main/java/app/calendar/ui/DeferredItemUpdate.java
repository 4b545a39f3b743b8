package app.calendar.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.model.CalendarItem;
import app.util.AppUtils;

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
        String parent = ((CalendarItem) a.itemList.get(h.getBindingAdapterPosition())).name;
        AppUtils.saveBoolean(a.context, parent, enabled);

        for (int i = 0; i < ((CalendarItem) a.itemList.get(h.getBindingAdapterPosition())).subItems.size(); i++) {
            AppUtils.saveBoolean(a.context, ((CalendarItem) ((CalendarItem) a.itemList.get(h.getBindingAdapterPosition())).subItems.get(i)).name, enabled);
        }

        ((RecyclerView) a.callback).post(() -> {
            a.notifyItemChanged(h.getBindingAdapterPosition());
            h.subCalendarList.getRecycledViewPool().clear();
        });
    }
}
