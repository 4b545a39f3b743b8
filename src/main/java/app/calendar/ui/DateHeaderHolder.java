/*
 * Holds a date header row of the agenda list, keeping its AgendaAdapter and the header text view,
 * which is looked up once at construction.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class DateHeaderHolder extends RecyclerView.ViewHolder {
    public final AgendaAdapter adapter;
    public final TextView dateHeader;

    public DateHeaderHolder(AgendaAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        this.dateHeader = v.findViewById(R.id.txtDateHeader);
    }
}
