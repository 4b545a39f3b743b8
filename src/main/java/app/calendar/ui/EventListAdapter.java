/*
 * Binds CalendarEvent rows into event_item views for a RecyclerView. Each bind formats times with
 * an "h:mm a" pattern in the app's time zone, picks a colour and title, lays out description,
 * location and end time according to compactMode and showDetails, and shows a checkbox when
 * selectionMode is on. The public flags and the events list are read on every bind, so callers
 * change them and then notify the adapter to redraw. A MultiActionClickListener is attached to
 * each row to handle its clicks.
 */
package app.calendar.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

import app.datepicker.AppInfo;
import app.datepicker.DateFormats;
import app.calendar.ui2.AllSelectedListener;
import app.calendar.ui2.EventShowDialog;
import app.ui.MultiActionClickListener;
import app.model.CalendarEvent;
import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class EventListAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Holds CalendarEvent objects; it may be set to null, which getItemCount reports as zero rows.
     */
    public List events = new ArrayList();
    public boolean selectionMode = false;
    public boolean compactMode = false;
    /**
     * When true, every row shows the localized occupied label instead of the event's own title.
     */
    public boolean occupied = false;
    public boolean showDetails = false;
    public EventShowDialog itemListener;
    public final AllSelectedListener actions;
    /**
     * Events ticked in selection mode; membership decides each row's checkbox state through
     * contains.
     */
    public final ArrayList selected = new ArrayList();

    public EventListAdapter(Context context, boolean compactMode, AllSelectedListener actions) {
        this.context = context;
        this.actions = actions;
        this.compactMode = compactMode;
    }

    @Override
    public int getItemCount() {
        return events == null ? 0 : events.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        EventItemViewHolder eventHolder = (EventItemViewHolder) holder;
        CalendarEvent event = (CalendarEvent) events.get(position);
        SimpleDateFormat format = new SimpleDateFormat("h:mm a", Locale.getDefault());
        // Times follow the app's time zone setting; e.g. a start of 14:05 in that zone shows as
        // 2:05 PM in an English locale.
        format.setTimeZone(AppInfo.getTimeZone(context));
        Calendar dtStart = Calendar.getInstance();
        dtStart.setTimeInMillis(event.startTime);
        // All-day events (allDay == 1) show the localized all-day label instead of a clock time.
        String timing = event.allDay == 1 ? context.getString(R.string.strAllDay) : format.format(dtStart.getTimeInMillis());
        eventHolder.txtTime.setText(timing);

        // A nonzero colour set for the event's account overrides the event's own colour; zero
        // means none is set, so event.color is used.
        int color = AppUtils.getCalendarColor(context, event.accountName) != 0 ? AppUtils.getCalendarColor(context, event.accountName) : event.color;
        eventHolder.divider.setBackgroundColor(color);
        String title = this.occupied ? context.getString(R.string.strOccupied) : event.title;
        eventHolder.txtTitle.setText(title);

        if (compactMode) {
            eventHolder.txtTime2.setVisibility(View.GONE);
            eventHolder.layLocation.setVisibility(View.GONE);
            SimpleDateFormat dateFormat = DateFormats.dateFormat;
            // Rows from this one named holiday account show their description in compact mode
            // instead of a time range, and hide the description area when it is empty.
            if (event.accountName.equals("Holidays in India")) {
                if (!TextUtils.isEmpty(event.description)) {
                    eventHolder.layDescription.setVisibility(View.VISIBLE);
                    eventHolder.ivDescription.setVisibility(View.VISIBLE);
                    eventHolder.txtDescription.setText(event.description);
                } else {
                    eventHolder.layDescription.setVisibility(View.GONE);
                }
            } else if (event.allDay != 1) {
                Calendar eventStart = Calendar.getInstance();
                eventStart.setTimeInMillis(event.startTime);
                Calendar eventEnd = Calendar.getInstance();
                eventEnd.setTimeInMillis(event.endTime);
                String startTimeStr = format.format(eventStart.getTimeInMillis());
                String endTimeStr = format.format(eventEnd.getTimeInMillis());
                String eventTiming = startTimeStr + " - " + endTimeStr;
                eventHolder.layDescription.setVisibility(View.VISIBLE);
                eventHolder.txtDescription.setText(eventTiming);
                eventHolder.ivDescription.setVisibility(View.GONE);
            } else {
                eventHolder.layDescription.setVisibility(View.GONE);
            }
        } else {
            // In full mode, description and location appear only when showDetails is on and that
            // text is non-empty.
            if (showDetails) {
                if (!TextUtils.isEmpty(event.description)) {
                    eventHolder.layDescription.setVisibility(View.VISIBLE);
                    eventHolder.ivDescription.setVisibility(View.VISIBLE);
                    eventHolder.txtDescription.setText(event.description);
                } else {
                    eventHolder.layDescription.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(event.location)) {
                    eventHolder.layLocation.setVisibility(View.VISIBLE);
                    eventHolder.txtLocation.setText(event.location);
                } else {
                    eventHolder.layLocation.setVisibility(View.GONE);
                }
            } else {
                eventHolder.layDescription.setVisibility(View.GONE);
                eventHolder.layLocation.setVisibility(View.GONE);
            }
            eventHolder.txtTime2.setVisibility(View.VISIBLE);
            // Full mode always shows the end time in the second time field.
            eventHolder.txtTime2.setText(format.format(new Date(event.endTime)));
        }


        if (this.selectionMode) {
            eventHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            eventHolder.checkBox.setVisibility(View.GONE);
        }
        // The checked state is set on every bind, even while hidden, because recycled holders keep
        // the previous row's state.
        eventHolder.checkBox.setChecked(selected.contains(event));
        MultiActionClickListener listener = new MultiActionClickListener(this, eventHolder, event, 5);
        eventHolder.itemView.setOnClickListener(listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(context);
        View view;
        view = li.inflate(R.layout.event_item, parent, false);
        return new EventItemViewHolder(view);
    }
}
