/*
 * Caches the single day-label view of a weekly-repeat row so binding does not search the view tree
 * each time.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class DayHolder extends RecyclerView.ViewHolder {
    public final TextView dayText;

    public DayHolder(View v) {
        super(v);
        dayText = v.findViewById(R.id.txtDay);
    }
}
