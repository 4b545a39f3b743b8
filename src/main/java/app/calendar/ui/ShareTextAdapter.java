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

    public List items = new ArrayList<>();
    public boolean second = false;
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
        ShareTextViewHolder holders = (ShareTextViewHolder) holder;
        DateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());

        Object calendarEvent = items.get(position);
        if (calendarEvent instanceof CalendarEvent) {

            CalendarEvent event = (CalendarEvent) calendarEvent;

            String timeText;

            if (event.allDay == 1) {
                timeText = context.getString(R.string.strAllDay);
            } else {
                timeText = timeFormat.format(new Date(event.startTime)) +
                        " - " +
                        timeFormat.format(new Date(event.endTime));
            }

            if (!second) {
                holders.nameTime.setText(StringUtils.newBuilder(timeText, ", ").append(event.title).toString());
            } else {
                holders.nameTime.setText(StringUtils.newBuilder(timeText, ", ").append(context.getString(R.string.strOccupied)).toString());
            }

            if (!showDetails) {
                holders.location.setVisibility(View.GONE);
                holders.description.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(event.location)) {
                    holders.location.setVisibility(View.VISIBLE);
                    holders.location.setText(context.getString(R.string.strLocation) + ": " + event.location);
                } else {
                    holders.location.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(event.description)) {
                    holders.description.setVisibility(View.VISIBLE);
                    holders.description.setText(context.getString(R.string.strDescription) + ": " + event.description);
                } else {
                    holders.description.setVisibility(View.GONE);
                }
            }
        } else {
            TaskItem event = (TaskItem) calendarEvent;

            String timeText;

            if (event.isAllDay) {
                timeText = context.getString(R.string.strAllDay);
            } else {
                timeText = timeFormat.format(new Date(event.startDate));
            }

            if (!second) {
                holders.nameTime.setText(StringUtils.newBuilder(timeText, ", ").append(event.title).toString());
            } else {
                holders.nameTime.setText(StringUtils.newBuilder(timeText, ", ").append(context.getString(R.string.strOccupied)).toString());
            }

            if (!showDetails) {
                holders.location.setVisibility(View.GONE);
                holders.description.setVisibility(View.GONE);
            } else {
                holders.location.setVisibility(View.GONE);


                if (!TextUtils.isEmpty(event.description)) {
                    holders.description.setVisibility(View.VISIBLE);
                    holders.description.setText(context.getString(R.string.strDescription) + ": " + event.description);
                } else {
                    holders.description.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
