/*
 * Caches the time, title and pin views of a pinned-item row. They are found by id once at creation
 * and reused each time the holder is recycled.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class PinnedItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView time;
    public final TextView title;
    public final ImageView pin;


    public PinnedItemViewHolder(View view) {
        super(view);

        time = view.findViewById(R.id.txtTime);
        title = view.findViewById(R.id.txtTittle);
        pin = view.findViewById(R.id.iv_pin);
    }
}
