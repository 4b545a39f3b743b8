package app.ui;

import android.view.View;
import android.widget.RadioButton;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;

/**
 * Confirm of the "change a repeating event" dialog: "this event only" writes an exception
 * instance, otherwise the whole series is updated.
 */
public final class EventScopeClickListener implements View.OnClickListener {
    public final EventAddActivity activity;
    public final RadioButton thisEventOnly;
    public final long originalInstanceTime;

    public EventScopeClickListener(EventAddActivity activity, RadioButton thisEventOnly, long originalInstanceTime) {
        this.activity = activity;
        this.thisEventOnly = thisEventOnly;
        this.originalInstanceTime = originalInstanceTime;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.checkedRadioId == this.thisEventOnly.getId()) {
            this.activity.saveNewEvent();
        } else {
            this.activity.updateEvent(this.originalInstanceTime);
        }
    }
}
