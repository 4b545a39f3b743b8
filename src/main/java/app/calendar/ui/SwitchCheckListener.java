/*
 * Handles a sub-calendar switch. The check mark view updates at once on the calling thread, then a
 * DeferredItemUpdate takes the new state to a background thread. Each change creates its own
 * single-thread executor, so tasks from quick successive toggles are not ordered against each
 * other.
 */
package app.calendar.ui;

import android.view.View;
import android.widget.CompoundButton;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CalendarAccountAdapter owner;


    public final SubCalendarViewHolder holder;

    public SwitchCheckListener(CalendarAccountAdapter adapter, SubCalendarViewHolder holder) {
        this.owner =adapter;

        this.holder = holder;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        holder.subCalendarList.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        // Handle the change off the main thread
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new DeferredItemUpdate(owner, holder, isChecked));
        executor.shutdown();
    }
}
