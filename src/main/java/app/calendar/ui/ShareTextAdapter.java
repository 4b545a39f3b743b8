/*
 * Binds a mixed list of CalendarEvent and TaskItem objects into text rows for sharing. Each row
 * shows a time part followed by either the title or, when occupied is set, the strOccupied text.
 * When showDetails is set, the row adds labelled location and description lines. Any item that is
 * not a CalendarEvent is cast to TaskItem. Both flags are read at bind time, so after changing
 * them the caller must refresh the list before rows change.
 */
package app.calendar.ui;

import app.util.StringUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventShareActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.model.CalendarEvent;
import app.model.TaskItem;

public final class ShareTextAdapter extends RecyclerView.Adapter {

    public final Context context;

    /**
     * The constructor replaces this with the list it is given, keeping the same list object.
     */
    public List items = new ArrayList<>();
    /**
     * When true, every row hides its title and shows the strOccupied text instead.
     */
    public boolean occupied = false;
    /**
     * When false, location and description lines stay hidden on every row.
     */
    public boolean showDetails = false;

    public ShareTextAdapter(EventShareActivity context, ArrayList events) {
        this.context = context;
        this.items = events;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareTextViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.layout_share_text, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareTextViewHolder textHolder = (ShareTextViewHolder) holder;
        // Created per bind; h:mm a gives 12-hour times, such as 2:05 PM for 14:05 in an English
        // locale.
        DateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());

        Object item = items.get(position);
        if (item instanceof CalendarEvent) {

            CalendarEvent event = (CalendarEvent) item;

            String timeText;

            // Only allDay equal to 1 counts as all day; any other value shows a start-to-end
            // range, such as 9:00 AM - 10:30 AM.
            if (event.allDay == 1) {
                timeText = context.getString(R.string.strAllDay);
            } else {
                // startTime and endTime are passed to Date as epoch milliseconds.
                timeText = timeFormat.format(new Date(event.startTime)) +
                        " - " +
                        timeFormat.format(new Date(event.endTime));
            }

            if (!occupied) {
                textHolder.nameTime.setText(StringUtils.newBuilder(timeText, ", ").append(event.title).toString());
            } else {
                textHolder.nameTime.setText(StringUtils.newBuilder(timeText, ", ").append(context.getString(R.string.strOccupied)).toString());
            }

            if (!showDetails) {
                textHolder.location.setVisibility(View.GONE);
                textHolder.description.setVisibility(View.GONE);
            } else {
                // TextUtils.isEmpty treats null as empty, so a missing location hides the line.
                if (!TextUtils.isEmpty(event.location)) {
                    textHolder.location.setVisibility(View.VISIBLE);
                    textHolder.location.setText(context.getString(R.string.strLocation) + ": " + event.location);
                } else {
                    textHolder.location.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(event.description)) {
                    textHolder.description.setVisibility(View.VISIBLE);
                    textHolder.description.setText(context.getString(R.string.strDescription) + ": " + event.description);
                } else {
                    textHolder.description.setVisibility(View.GONE);
                }
            }
        } else {
            TaskItem task = (TaskItem) item;

            String timeText;

            if (task.isAllDay) {
                timeText = context.getString(R.string.strAllDay);
            } else {
                // Tasks show only a start time, never a range.
                timeText = timeFormat.format(new Date(task.startDate));
            }

            if (!occupied) {
                textHolder.nameTime.setText(StringUtils.newBuilder(timeText, ", ").append(task.title).toString());
            } else {
                textHolder.nameTime.setText(StringUtils.newBuilder(timeText, ", ").append(context.getString(R.string.strOccupied)).toString());
            }

            if (!showDetails) {
                textHolder.location.setVisibility(View.GONE);
                textHolder.description.setVisibility(View.GONE);
            } else {
                // Tasks have no location, so this line stays hidden even with details on.
                textHolder.location.setVisibility(View.GONE);


                if (!TextUtils.isEmpty(task.description)) {
                    textHolder.description.setVisibility(View.VISIBLE);
                    textHolder.description.setText(context.getString(R.string.strDescription) + ": " + task.description);
                } else {
                    textHolder.description.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
