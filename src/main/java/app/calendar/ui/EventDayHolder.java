/*
 * Wraps an agenda row for an event on a day. The constructor looks up the divider, title,
 * description, background layout, day-name and date views once, and keeps the owning AgendaAdapter
 * so binding code can reach it through the holder.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class EventDayHolder extends RecyclerView.ViewHolder {
    public final AgendaAdapter adapter;
    public final View divider;
    public final TextView titleText;
    public final TextView descriptionText;
    public final LinearLayout background;
    public final TextView dayNameText;
    public final TextView dateText;

    public EventDayHolder(AgendaAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        this.divider = v.findViewById(R.id.view);
        this.titleText = v.findViewById(R.id.txtTittle);
        this.descriptionText = v.findViewById(R.id.txtDescription);
        this.background = v.findViewById(R.id.lay_bg);
        this.dayNameText = v.findViewById(R.id.txtDayName);
        this.dateText = v.findViewById(R.id.txtDate);
    }
}
