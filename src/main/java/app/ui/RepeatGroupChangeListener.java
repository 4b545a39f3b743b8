package app.ui;

import android.widget.RadioGroup;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.TaskAddActivity;

/**
 * Scope radio group of the "change a repeating event/task" dialog: keeps the checked radio id on
 * the form (mode 0 event form, other modes task form).
 */
public final class RepeatGroupChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final Object activity;
    public final int mode;

    public RepeatGroupChangeListener(Object activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (this.mode) {
            case 0:
                ((EventAddActivity) this.activity).checkedRadioId = checkedId;
                return;
            default:
                ((TaskAddActivity) this.activity).checkedRadioId = checkedId;
        }
    }
}
