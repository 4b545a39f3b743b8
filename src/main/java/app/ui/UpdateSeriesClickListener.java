package app.ui;

import android.view.View;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;

/**
 * Confirm of the "change a repeating event" dialog when only the whole series can change.
 */
public final class UpdateSeriesClickListener implements View.OnClickListener {
    public final EventAddActivity activity;
    public final long originalInstanceTime;

    public UpdateSeriesClickListener(EventAddActivity activity, long originalInstanceTime) {
        this.activity = activity;
        this.originalInstanceTime = originalInstanceTime;
    }

    @Override
    public final void onClick(View view) {
        this.activity.updateEvent(this.originalInstanceTime);
    }
}
