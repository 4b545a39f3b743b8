/*
 * Row holder that caches a title text and a more-button image, found by id once when the row view
 * is created.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class ItemMenuViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final ImageView moreButton;

    public ItemMenuViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.title);
        moreButton = view.findViewById(R.id.iv_more);
    }
}
