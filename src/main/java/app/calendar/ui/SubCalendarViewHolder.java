/*
 * Row holder for a calendar account: an on/off switch, a radio button used as the title, and a
 * nested RecyclerView of sub-calendars whose recycled view pool DeferredItemUpdate clears.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class SubCalendarViewHolder extends RecyclerView.ViewHolder {
    public final SwitchCompat switchOnOff;
    public final RadioButton title;
    public final RecyclerView subCalendarList;

    public SubCalendarViewHolder(View view) {
        super(view);

        switchOnOff = view.findViewById(R.id.switchOnOff);
        title = view.findViewById(R.id.title);
        subCalendarList = view.findViewById(R.id.rv_subCal);

    }
}
