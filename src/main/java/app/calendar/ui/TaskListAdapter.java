/*
 * Binds a list of TaskItem objects to event_item rows. Each row shows the start time in the app's
 * chosen time zone, the title or a placeholder, an optional description, the task colour bar, and
 * a check box whose state comes from selectedItems. The flags are plain fields that callers set
 * and then rebind to show.
 */
package app.calendar.ui;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.calendar.ui2.AllSelectedTracker;
import app.calendar.ui2.AllSelectedListener;
import app.calendar.ui2.EventShowDialog;
import app.datepicker.AppInfo;
import app.ui.WidgetClickListener;
import app.model.TaskItem;

public final class TaskListAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final AllSelectedListener listener;
    /**
     * A raw list whose entries are cast to TaskItem at bind time. A null list counts as empty in
     * getItemCount.
     */
    public List items = new ArrayList<>();
    public boolean selectable;
    public boolean compact = false;
    public boolean showDescription = false;
    public boolean showOccupiedText = false;
    public EventShowDialog callbacks;
    /**
     * Rows are checked through contains, so selection depends on how TaskItem defines equals.
     */
    public final ArrayList selectedItems;
    public final int color;

    public TaskListAdapter(Context ctx, boolean compactMode, AllSelectedTracker listener) {
        // compact is first set to false and then replaced by compactMode, so only the argument
        // counts.
        this.selectable = false;
        this.compact = false;

        this.selectedItems = new ArrayList<>();
        this.context = ctx;
        this.compact = compactMode;
        this.listener = listener;

        color = ContextCompat.getColor(context, R.color.TaskColor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaskItemViewHolder(LayoutInflater.from(context).inflate(R.layout.event_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TaskItemViewHolder h = (TaskItemViewHolder) holder;

        TaskItem item = (TaskItem) items.get(position);

        DateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());

        // A new formatter on each bind picks up the time-zone setting as it stands at that moment.
        timeFormat.setTimeZone(AppInfo.getTimeZone(context));

        String startTime = item.isAllDay ? context.getString(R.string.strAllDay) : timeFormat.format(new Date(item.startDate));
        h.time.setText(startTime);

        // With showOccupiedText on, every row shows the strOccupied text instead of its title.
        String title = !showOccupiedText ? item.title : context.getString(R.string.strOccupied);
        h.titleText.setText(title);


        // Descriptions appear only when compact is off, showDescription is on and the text is not
        // empty. The location block is hidden in every case.
        if (compact || !showDescription) {
            h.descriptionLayout.setVisibility(View.GONE);
            h.locationLayout.setVisibility(View.GONE);
        } else {
            h.locationLayout.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(item.description)) {
                h.descriptionLayout.setVisibility(View.VISIBLE);
                h.descriptionText.setText(item.description);
            } else {
                h.descriptionLayout.setVisibility(View.GONE);
            }
        }

        h.divider.setBackgroundColor(color);

        if (selectable) {
            h.checkBox.setVisibility(View.VISIBLE);
        } else {
            h.checkBox.setVisibility(View.GONE);
        }
        // The checked state is set on every bind, because recycled rows keep their last state.
        h.checkBox.setChecked(selectedItems.contains(item));

        h.itemView.setOnClickListener(new WidgetClickListener(this, h, item, 3));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
