/*
 * Holds one month-grid row for MonthPickerAdapter mode 0. That mode gives the grid its Calendar
 * and fragment, then invalidates it to redraw.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.MonthView_for_Month;
import com.talnemex.calendar.planagenda.taskmanager.R;

public final class MonthViewHolder extends RecyclerView.ViewHolder {
    public final MonthView_for_Month monthView;
    final LinearLayout linearLayout;

    public MonthViewHolder(View view) {
        super(view);
        linearLayout=view.findViewById(R.id.lout_main);
        monthView = view.findViewById(R.id.monthView);
    }
}
