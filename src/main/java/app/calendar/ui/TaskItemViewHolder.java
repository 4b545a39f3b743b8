/*
 * Caches the views of a task row, inflated from the event_item layout by TaskListAdapter. Binding
 * can then set text, visibility and colour without searching the row again.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class TaskItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView time;
    public final View divider;
    public final TextView titleText;
    public final LinearLayout descriptionLayout;
    public final LinearLayout locationLayout;
    public final TextView descriptionText;
    public final CheckBox checkBox;

    public TaskItemViewHolder(View itemView) {
        super(itemView);

        time = itemView.findViewById(R.id.txtTime);
        divider = itemView.findViewById(R.id.view);
        titleText = itemView.findViewById(R.id.txtTittle);
        // The description and location blocks are kept as whole layouts, so a bind can hide either
        // one in a single call.
        descriptionLayout = itemView.findViewById(R.id.lay_Des);
        locationLayout = itemView.findViewById(R.id.lay_Location);
        // The description icon and location text are looked up but not kept, so binding cannot
        // change them.
        ImageView iv_Description = itemView.findViewById(R.id.iv_Description);
        descriptionText = itemView.findViewById(R.id.txtDescription);
        TextView txtLocation = itemView.findViewById(R.id.txt_location);
        checkBox = itemView.findViewById(R.id.checkBox);
    }
}
