/*
 * Turns a map of date groups into one flat RecyclerView list, where each key becomes a header row
 * followed by one row for each CalendarEvent or TaskItem stored under it. getItemCount,
 * getItemViewType and onBindViewHolder all walk the dates list in the same order with a running
 * position counter, so they must agree on this layout. The viewType given to the constructor sets
 * the mode for the adapter's whole life. Mode 0 uses month-year headers and day-name item rows,
 * and any other value uses the full-date header and the compact search row. setItems must run
 * before any row appears, because the count stays 0 until items is set.
 */
package app.calendar.ui;

import androidx.core.graphics.ColorUtils;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.datepicker.AppInfo;
import app.datepicker.DateFormats;
import app.model.CalendarEvent;
import app.model.TaskItem;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class AgendaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter mode, set once at construction. It is separate from the per-row view type that
     * RecyclerView passes to onCreateViewHolder.
     */
    public final int viewType;
    public final Context context;
    /**
     * Rows for each date key. A key whose list is null still gets a header, with no rows under it.
     */
    public Map<Long, List<Object>> items;
    /**
     * Snapshot of the key order, taken in setItems. It decides the on-screen order of the groups.
     */
    public ArrayList<Long> dates;
    /**
     * Read once at construction and reused as the divider color and background tint base for every
     * TaskItem row.
     */
    public final int taskColor;

    @Override
    public int getItemCount() {

        // Each date adds one header plus its group size. Example: dates A and B holding 2 and 1
        // items give 1+2+1+1 = 5 rows.
        int itemCount = 0;


        switch (viewType) {

            case 0: {
                // While items is null the count is 0, so RecyclerView never asks for view types or
                // bindings before setItems has filled dates.
                if (items != null) {
                    for (Long date : dates) {
                        itemCount++; // Increment item count for the date heading

                        List<Object> groupEvents  = items.get(date);
                        if (groupEvents != null) {
                            itemCount += groupEvents .size(); // Increment item count by number of items in the group
                        }
                    }
                }
                break;
            }

            default: {
                if (items != null) {
                    for (Long date : dates) {
                        itemCount++; // Increment item count for the date heading

                        List<Object> groupEvents  = items.get(date);
                        if (groupEvents != null) {
                            itemCount += groupEvents .size(); // Increment item count by number of items in the group
                        }
                    }
                }
                break;
            }
        }



        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {


        switch (viewType) {

            case 0: {
                // Maps a flat position to header (0) or item (1) by skipping whole groups. With A
                // holding 2 items and B holding 1, positions 0 and 3 are headers and positions 1,
                // 2 and 4 are items.
                int itemCount = 0;

                for (Long date : dates) {
                    if (position == itemCount) {
                        return 0; // Date heading
                    }
                    itemCount++;

                    List<Object> groupEvents  = items.get(date);
                    // After the increment, itemCount points at the first row below the header, so
                    // the group covers positions itemCount through itemCount + size - 1.
                    if (groupEvents  != null && position < itemCount + groupEvents .size()) {
                        return 1; // Main item
                    }

                    if (groupEvents  != null) {
                        itemCount += groupEvents .size();
                    }
                }

                break;
            }

            default: {
                int itemCount = 0;

                for (Long date : dates) {
                    if (position == itemCount) {
                        return 0; // Date heading
                    }
                    itemCount++;

                    List<Object> groupEvents  = items.get(date);
                    if (groupEvents  != null && position < itemCount + groupEvents .size()) {
                        return 1; // Main item
                    }

                    if (groupEvents  != null) {
                        itemCount += groupEvents .size();
                    }
                }

                break;
            }
        }




        // Position outside of every group
       return -1;
    }

    /**
     * Replaces the data wholesale. dates is rebuilt in the map's key iteration order, so a sorted
     * map gives date-ordered groups, and notifyDataSetChanged makes every visible row rebind.
     * Passing null throws NullPointerException at keySet.
     */
    public final void setItems(Map<Long, List<Object>> items) {


        switch (viewType) {

            case 0: {
                this.items = items;
                this.dates = new ArrayList<>(items.keySet());
                this.notifyDataSetChanged();

                break;
            }

            default: {
                this.items = items;
                this.dates = new ArrayList<>(items.keySet());
                this.notifyDataSetChanged();

                break;
            }
        }
    }
    public AgendaAdapter(Context context, int viewType) {
        switch (viewType) {

            case 0: {
                this.viewType = viewType;
                TypedValue typedValue = new TypedValue();
                this.context = context;

                taskColor= ContextCompat.getColor(context, R.color.TaskColor);

                break;
            }

            default: {
                this.viewType = viewType;
                this.context = context;

                taskColor= ContextCompat.getColor(context, R.color.TaskColor);

                break;
            }
        }
    }

    /**
     * Row type 0 gets the date header layout, and every other value, including -1 for an unmatched
     * position, gets the item layout. The holder classes differ by mode and must match the casts
     * in onBindViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (this.viewType) {

            case 0: {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());

                if (viewType == 0) {
                    View view = inflater.inflate(R.layout.item_date, parent, false);
                    return new DateHeaderHolder(this, view);
                } else {
                    View view = inflater.inflate(R.layout.item_agenda, parent, false);
                    return new EventDayHolder(this, view);
                }
            }

            default: {

                LayoutInflater inflater = LayoutInflater.from(parent.getContext());

                if (viewType == 0) {
                    View view = inflater.inflate(R.layout.item_date, parent, false);
                    return new DateHeaderViewHolder(view);
                } else {
                    View view = inflater.inflate(R.layout.search_item, parent, false);
                    return new SearchItemHolder(this, view);
                }
            }
        }




    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {

            case 0: {
                int itemCount = 0;

                // Repeats the group walk of getItemViewType, so the holder created for a position
                // is cast to the matching class here.
                for (Long date : dates) {
                    if (position == itemCount) {
                        DateHeaderHolder dateHeaderHolder = (DateHeaderHolder) holder;


                        // The header shows month and year in the user's chosen time zone. The Long
                        // key is formatted as epoch milliseconds.
                        TimeZone timeZone = AppInfo.getTimeZone(dateHeaderHolder.adapter.context);

                        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
                        dateFormat.setTimeZone(timeZone);


                        String headerText = dateFormat.format(date);
                        dateHeaderHolder.dateHeader.setText(headerText);
                        return;
                    }

                    itemCount++;

                    List<Object> groupEvents  = items.get(date);
                    if (groupEvents  != null && position < itemCount + groupEvents .size()) {
                        EventDayHolder mainHolder = (EventDayHolder) holder;
                        // position - itemCount is the index inside the group. For position 4 in
                        // the A/B example, itemCount is 4 here, so index 0 of B is bound.
                        Object item = groupEvents .get(position - itemCount);


                        TimeZone timeZone = AppInfo.getTimeZone(mainHolder.adapter.context);

                        // DateFormats.timeFormat is shared, so its zone is reset on every bind to
                        // follow the user's current time zone setting.
                        DateFormats.timeFormat.setTimeZone(timeZone);

                        SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEE", Locale.getDefault());
                        dayNameFormat.setTimeZone(timeZone);

                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd", Locale.getDefault());
                        dateFormat.setTimeZone(timeZone);


                        if (item instanceof CalendarEvent) {
                            CalendarEvent event = (CalendarEvent) item;


                            // Set date and day name
                            mainHolder.dayNameText.setText(dayNameFormat.format(event.startTime));
                            mainHolder.dateText.setText(dateFormat.format(event.startTime));

                            // The event's color tints the divider
                            // and, combined with 127, the row background.
                            mainHolder.divider.setBackgroundColor(event.color);
                            mainHolder.background.setBackgroundColor(ColorUtils.setAlphaComponent(event.color, 127));

                            mainHolder.titleText.setText(event.title);

                            // Events of the calendar Holidays in India, ignoring case, show their
                            // description. Otherwise allDay 1 shows the all-day label, and any
                            // other value shows the start time.
                            String description = event.accountName.equalsIgnoreCase("Holidays in India") ? event.description :

                                    event.allDay == 1 ? mainHolder.adapter.context.getString(R.string.strAllDay) : DateFormats.timeFormat.format(new Date(event.startTime));

                            mainHolder.descriptionText.setText(description);

                            // Mode 0 passes 0 to both click listeners, and the other mode passes
                            // 1.
                            mainHolder.itemView.setOnClickListener(new EventInfoClickListener(event, 0));

                        }

                        if (item instanceof TaskItem) {
                            TaskItem taskItem = (TaskItem) item;

                            // Set date and day name
                            mainHolder.dayNameText.setText(dayNameFormat.format(taskItem.startDate));
                            // Task rows take their day name and day number from startDate, just as
                            // event rows use startTime.
                            mainHolder.dateText.setText(dateFormat.format(taskItem.startDate));


                            // Tasks carry no color of their own, so the divider and the background
                            // both come from taskColor.
                            mainHolder.divider.setBackgroundColor(mainHolder.adapter.taskColor);
                            mainHolder.titleText.setText(taskItem.title);
                            mainHolder.background.setBackgroundColor(ColorUtils.setAlphaComponent(mainHolder.adapter.taskColor, 127));


                            // isAllDay marks an all-day task. Otherwise the time of startDate is
                            // shown.
                            String description = taskItem.isAllDay ? mainHolder.adapter.context.getString(R.string.strAllDay) : DateFormats.timeFormat.format(new Date(taskItem.startDate));

                            mainHolder.descriptionText.setText(description);

                            mainHolder.itemView.setOnClickListener(new TaskInfoClickListener(taskItem, 0));

                        }

                        // Returning stops the walk once the row is bound. Leaving the loop means
                        // the position matched no group, and nothing is bound.
                        return;
                    }
                    if (groupEvents  != null) {
                        itemCount += groupEvents .size();
                    }
                }

                break;


            }

            default: {
                int itemCount = 0;

                for (Long date : dates) {
                    // The header here uses DateFormats.dayFormat as it is, without setting a
                    // time zone on it.
                    if (position == itemCount) {
                        DateHeaderViewHolder dateHeaderHolder = (DateHeaderViewHolder) holder;

                        // Set the formatted date for the header
                        String headerText = DateFormats.dayFormat.format(date);
                        dateHeaderHolder.dateHeader.setText(headerText);
                        return;
                    }

                    itemCount++;

                    List<Object> groupEvents  = items.get(date);
                    if (groupEvents  != null && position < itemCount + groupEvents .size()) {
                        SearchItemHolder mainHolder = (SearchItemHolder) holder;
                        Object item = groupEvents .get(position - itemCount);


                        TimeZone timeZone = AppInfo.getTimeZone(mainHolder.adapter.context);

                        // The compact row sets only the divider, title and description. It has no
                        // day name, date or background tint.
                        DateFormats.timeFormat.setTimeZone(timeZone);
                        // Bind the data to views in the main item layout based on the item type
                        if (item instanceof CalendarEvent) {
                            CalendarEvent event = (CalendarEvent) item;
                            mainHolder.divider.setBackgroundColor(event.color);
                            mainHolder.titleText.setText(event.title);

                            // Unlike mode 0, this branch gives holiday events no special
                            // description.
                            String description = event.allDay == 1 ? mainHolder.adapter.context.getString(R.string.strAllDay) : DateFormats.timeFormat.format(new Date(event.startTime));

                            mainHolder.descriptionText.setText(description);

                            mainHolder.itemView.setOnClickListener(new EventInfoClickListener(event, 1));

                        }
                        if (item instanceof TaskItem) {
                            TaskItem taskItem = (TaskItem) item;
                            mainHolder.divider.setBackgroundColor(mainHolder.adapter.taskColor);
                            mainHolder.titleText.setText(taskItem.title);
                            String description = taskItem.isAllDay ? mainHolder.adapter.context.getString(R.string.strAllDay) : DateFormats.timeFormat.format(new Date(taskItem.startDate));

                            mainHolder.descriptionText.setText(description);

                            // Passing 1 marks the click as coming from this mode's rows.
                            mainHolder.itemView.setOnClickListener(new TaskInfoClickListener(taskItem, 1));

                        }
                        return;
                    }
                    if (groupEvents  != null) {
                        itemCount += groupEvents .size();
                    }
                }

                break;
            }
        }

    }


}
