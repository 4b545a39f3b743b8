/*
 * Looks up a day-page task row's time, name, check box and task_layout once, when the holder is
 * made. Binding then reuses the stored views instead of searching the row each time.
 */
package app.calendar.ui;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class DayTaskViewHolder extends RecyclerView.ViewHolder {
    public final CheckBox checkBox;
    public final TextView name;
    public final LinearLayout taskLayout;
    public final TextView time;

    public DayTaskViewHolder(@NonNull View itemView) {
        super(itemView);
        time = itemView.findViewById(R.id.time);
        name = itemView.findViewById(R.id.name);
        checkBox = itemView.findViewById(R.id.checkBox);
        taskLayout = itemView.findViewById(R.id.task_layout);
    }
}
