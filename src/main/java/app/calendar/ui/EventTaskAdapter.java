/*
 * Shows one day's calendar events (viewType 0) or tasks (any other viewType) in a RecyclerView,
 * with one row kind per adapter instance. Callers fill the public itemList with CalendarEvent or
 * TaskItem objects to match. Binding formats a time range in the app's time zone and wires click
 * handling. Task rows clear the old check listener before setting the checked state, so a reused
 * row's previous TaskCheckListener cannot write that state to another task. They then attach a new
 * TaskCheckListener, which writes changes through this adapter's taskInstanceDao.
 */
package app.calendar.ui;

import android.view.ViewGroup;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.TaskInstanceDao;
import app.datepicker.AppInfo;
import app.datepicker.DateFormats;
import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;
import com.talnemex.calendar.planagenda.taskmanager.R;

import app.model.CalendarEvent;
import app.model.TaskItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class EventTaskAdapter extends RecyclerView.Adapter {
    public final Context context;
    public List itemList = new ArrayList<>();
    public final TaskInstanceDao taskInstanceDao;
    public final int viewType;

    /**
     * Both branches fetch the task DAO; only viewType 1 skips reassigning itemList and keeps the
     * list made by the field initializer.
     */
    public EventTaskAdapter(Context context, int viewType) {
        this.viewType = viewType;
        this.context = context;
        if(viewType == 1)
        {

            taskInstanceDao=DataBase.getInstance(context).taskInstanceDao();
        }
        else {
            this.itemList = new ArrayList<>();
            taskInstanceDao = DataBase.getInstance(context).taskInstanceDao();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A viewType of 0 inflates event rows; every other value inflates task rows.
        switch (this.viewType) {
            case 0:
                View eventView = LayoutInflater.from(context).inflate(R.layout.event_item_task, parent, false);
                return new EventSummaryViewHolder(eventView);
            default:
                View taskView = LayoutInflater.from(context).inflate(R.layout.task_item_task, parent, false);
                return new DayTaskViewHolder(taskView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        switch (viewType) {
            default:
                TaskItem taskItem = (TaskItem) itemList.get(position);
                String time;
                if (taskItem.isAllDay) {
                    time = context.getString(R.string.strAllDay);
                } else {
                    // The end shown is always the start plus one hour, not a stored end; a start
                    // of 9:00 is shown as 9:00 - 10:00 in the formatter's pattern.
                    Calendar endTime = Calendar.getInstance();
                    endTime.setTimeInMillis(taskItem.startDate);
                    endTime.add(Calendar.HOUR_OF_DAY, 1);
                    // DateFormats.timeFormat is one shared formatter; its time zone is reset
                    // before each use so it reflects the app setting at bind time.
                    SimpleDateFormat sdf= DateFormats.timeFormat;
                    sdf.setTimeZone(AppInfo.getTimeZone(context));
                    time = sdf.format(taskItem.startDate) + " - " + sdf.format(endTime.getTimeInMillis());
                }
                ((DayTaskViewHolder) holder).time.setText(time);
                ((DayTaskViewHolder) holder).name.setText(taskItem.title);

                ((DayTaskViewHolder) holder).checkBox.setOnCheckedChangeListener(null);
                ((DayTaskViewHolder) holder).checkBox.setChecked(taskItem.isComplete);

                // Completed tasks are faded to half opacity; the else branch restores full opacity
                // because a reused holder may come from a completed row.
                if (taskItem.isComplete) {
                    ((DayTaskViewHolder) holder).taskLayout.setAlpha(0.5f);
                } else {
                    ((DayTaskViewHolder) holder).taskLayout.setAlpha(1.0f);
                }

                ((DayTaskViewHolder) holder).checkBox.setOnCheckedChangeListener(new TaskCheckListener(this, taskItem));

                ((DayTaskViewHolder) holder).taskLayout.setOnClickListener(new ItemClickListener(7, this, taskItem));
                break;
            case 0:
                // Event rows use the event's stored end time, unlike task rows.
                CalendarEvent calendarEvent = (CalendarEvent) itemList.get(position);
                String timing;
                // An allDay value of 1 marks an all-day event; any other value shows the start and
                // end times.
                if (calendarEvent.allDay == 1) {
                    timing = context.getString(R.string.strAllDay);
                } else {
                    DateFormats.timeFormat.setTimeZone(AppInfo.getTimeZone(context));
                    timing = DateFormats.timeFormat.format(calendarEvent.startTime) + " - " + DateFormats.timeFormat.format(calendarEvent.endTime);
                }
                ((EventSummaryViewHolder) holder).time.setText(timing);
                ((EventSummaryViewHolder) holder).title.setText(calendarEvent.title);


                ((EventSummaryViewHolder) holder).eventLayout.setOnClickListener(new ItemClickListener(6, this, calendarEvent));


                break;
        }
    }
    @Override
    public int getItemCount() {
        // Both branches return the list size, which gives 0 for an empty list.
        switch (viewType) {
            case 1:
                return (!itemList.isEmpty()) ? itemList.size() : 0;

            default:
                return (!itemList.isEmpty()) ? itemList.size() : 0;
        }
    }
}
