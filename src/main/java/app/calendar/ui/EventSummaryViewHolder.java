/*
 * Row holder for an event summary that caches the title and time text views and the layout
 * wrapping the event.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class EventSummaryViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView time;
    public final LinearLayout eventLayout;

    public EventSummaryViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.txtTittle);
        time = itemView.findViewById(R.id.txtTime);
        eventLayout = itemView.findViewById(R.id.event_layout);
    }
}
