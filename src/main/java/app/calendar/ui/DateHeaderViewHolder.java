/*
 * Row holder that keeps the date header text view of its layout, looked up once when the holder is
 * built.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class DateHeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView dateHeader;

    public DateHeaderViewHolder(View view) {
        super(view);
        dateHeader = view.findViewById(R.id.txtDateHeader);
    }
}
