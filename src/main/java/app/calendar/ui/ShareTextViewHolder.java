/*
 * Row holder for the share list that looks up the name-and-time line and the location and
 * description lines once, for ShareTextAdapter to fill or hide.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class ShareTextViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameTime;
    public final TextView location;
    public final TextView description;

    public ShareTextViewHolder(View view) {
        super(view);

        nameTime = view.findViewById(R.id.txtNameTime);
        location = view.findViewById(R.id.txtLocation);
        description = view.findViewById(R.id.txtDescription);
    }
}
