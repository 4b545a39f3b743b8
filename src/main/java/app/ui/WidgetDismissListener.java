/*
 * Resets the widget screen's instructionShown flag whenever the dialog it listens to is dismissed,
 * whether by a button, a back press or an outside touch.
 */
package app.ui;

import android.content.DialogInterface;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.WidgetActivity;

public final class WidgetDismissListener implements DialogInterface.OnDismissListener {
    public final WidgetActivity activity;

    public WidgetDismissListener(WidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.instructionShown = false;
    }
}
