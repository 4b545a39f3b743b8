/*
 * Saves a switch's checked state to a boolean preference chosen by type. Type 0 writes "hide
 * complete Task" using the ViewOptionsActivity target as context; any other type writes
 * "eventShow" using the host fragment's context from a ButtonClickListener target.
 */
package app.ui;

import android.widget.CompoundButton;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.ViewOptionsActivity;

import app.calendar.ButtonClickListener;
import app.util.AppUtils;

public final class PreferenceToggleListener implements CompoundButton.OnCheckedChangeListener
{
    public final int type;
    /**
     * Its runtime class must match `type`, or the cast in `onCheckedChanged` throws
     * ClassCastException.
     */
    public final Object target;

    public PreferenceToggleListener(Object target, int type)
    {
        this.type = type;
        this.target = target;
    }


    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        switch (this.type)
        {
            case 0:
                AppUtils.saveBoolean((ViewOptionsActivity) this.target, "hide complete Task", isChecked);
                return;
            default:
                AppUtils.saveBoolean(((ButtonClickListener) this.target).host.requireContext(), "eventShow", isChecked);
                return;
        }
    }
}
