/*
 * Flips a drawer group from its checkbox's current state. It writes the new value to each child
 * calendar's visibility, or to a saved boolean when there are no children. It then notifies the
 * calendar events URI so that registered content observers reload.
 */
package app.compat;

import android.content.Context;
import android.provider.CalendarContract;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.calendar.ui.ExpandableViewHolder;
import app.calendar.ui.MultiTypeAdapter;
import app.model.CalendarItem;
import app.util.AppUtils;

/**
 * Click on a drawer group row (an account or "Tasks"): flips the group's check and applies it to
 * every calendar of the group, or to the "Tasks" preference when the group has no calendars.
 */
public final class DrawerToggleListener implements View.OnClickListener {

    public final MultiTypeAdapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final ExpandableViewHolder groupHolder;
    public final CalendarItem item;
    public final int kind;

    public DrawerToggleListener(MultiTypeAdapter adapter, RecyclerView.ViewHolder holder, ExpandableViewHolder groupHolder, CalendarItem item, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.groupHolder = groupHolder;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Context context = adapter.context;
        // The new value is the inverse of what the box shows now, and both the item and the box
        // are set to it.
        boolean checked = !groupHolder.checkBox.isChecked();
        item.checked = checked;
        groupHolder.checkBox.setChecked(checked);
        // A group with no children is stored as a boolean under the "Tasks" key instead of per
        // calendar.
        if (item.subItems.isEmpty()) {
            AppUtils.saveBoolean(context, "Tasks", checked);
        } else {
            for (Object child : item.subItems) {
                CalendarItem calendarItem = (CalendarItem) child;
                calendarItem.checked = checked;
                AppUtils.setCalendarVisible(context, calendarItem.calendarId, checked);
            }
            // Redraws the child rows so each child checkbox shows the new value. This is skipped
            // when no adapter is set.
            if (groupHolder.subItemRecyclerView.getAdapter() != null) {
                groupHolder.subItemRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
        // Observers registered on Events.CONTENT_URI are told of the change in either branch.
        // EventShowDialog registers one with descendants enabled.
        context.getContentResolver().notifyChange(CalendarContract.Events.CONTENT_URI, null);
    }
}
