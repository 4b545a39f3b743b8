/*
 * Keeps a search result row's divider, title and description views, together with the
 * AgendaAdapter that created it, so code holding the row can reach that adapter.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class SearchItemHolder extends RecyclerView.ViewHolder {
    public static final int defaultViewType = 0;
    public final AgendaAdapter adapter;
    public final View divider;
    public final TextView titleText;
    public final TextView descriptionText;

    public SearchItemHolder(AgendaAdapter agendaAdapter, View view) {
        super(view);

        adapter = agendaAdapter;

        divider = view.findViewById(R.id.view);

        titleText = view.findViewById(R.id.txtTittle);
        descriptionText = view.findViewById(R.id.txtDescription);
    }
}
