/*
 * Runnable that saves one visibility flag under the name of a calendar row and under the name of
 * each of its sub-calendars. It then posts a refresh of that row to the adapter's RecyclerView.
 * The holder's binding position is read again at each use, so the row must stay bound and in place
 * while this runs.
 */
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

        // Apply the visibility to the calendar and to each of its sub-calendars
        String parent = ((CalendarItem) adapter.itemList.get(holder.getBindingAdapterPosition())).name;
        AppUtils.saveBoolean(adapter.context, parent, enabled);

        for (int i = 0; i < ((CalendarItem) adapter.itemList.get(holder.getBindingAdapterPosition())).subItems.size(); i++) {
            AppUtils.saveBoolean(adapter.context, ((CalendarItem) ((CalendarItem) adapter.itemList.get(holder.getBindingAdapterPosition())).subItems.get(i)).name, enabled);
        }

        ((RecyclerView) adapter.callback).post(() -> {
            adapter.notifyItemChanged(holder.getBindingAdapterPosition());
            holder.subCalendarList.getRecycledViewPool().clear();
        });
    }
}
