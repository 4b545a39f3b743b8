/*
 * Caches the time, title and days-left views of a birthday row. MultiTypeAdapter mode 0 fills them
 * with the date, the name and the day count.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class BirthdayViewHolder extends RecyclerView.ViewHolder {
    public final TextView time;
    public final TextView title;
    public final TextView days;

    public BirthdayViewHolder(View view) {
        super(view);

        time = view.findViewById(R.id.txtTime);
        title = view.findViewById(R.id.txtTittle);
        days = view.findViewById(R.id.txtDays);
    }
}
