package app.ui;

import android.widget.CompoundButton;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.ViewOptionsActivity;

import app.calendar.ButtonClickListener;
import app.util.AppUtils;

public final class PreferenceToggleListener implements CompoundButton.OnCheckedChangeListener
{
    public final int type;
    public final Object target;

    public PreferenceToggleListener(Object obj, int i)
    {
        this.type = i;
        this.target = obj;
    }


    public final void onCheckedChanged(CompoundButton compoundButton, boolean z)
    {
        switch (this.type)
        {
            case 0:
                AppUtils.saveBoolean((ViewOptionsActivity) this.target, "hide complete Task", z);
                return;
            default:
                AppUtils.saveBoolean(((ButtonClickListener) this.target).host.requireContext(), "eventShow", z);
                return;
        }
    }
}
