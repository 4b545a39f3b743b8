/*
 * Handles clicks for both of TaskFragment's buttons, choosing its behaviour from the action code
 * it was built with. Action 0 opens TaskAddActivity for the fragment's selected date. Any other
 * code shows a popup under the more button whose switch starts from the "eventShow" preference and
 * reports changes through PreferenceToggleListener.
 */
package app.calendar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SwitchCompat;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.TaskAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.R;

import java.text.SimpleDateFormat;

import app.calendar.ui.PopupDismissListener;
import app.datepicker.DateFormats;
import app.ui.PreferenceToggleListener;
import app.util.AppUtils;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * 0 means add a task; any other value opens the more popup (TaskFragment passes 1 for that).
     */
    public final int action;
    public final TaskFragment host;

    public ButtonClickListener(TaskFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View it) {
        int action = this.action;
        TaskFragment host = this.host;
        switch (action) {
            case 0: {
                Intent i = new Intent(host.requireActivity(), TaskAddActivity.class);
                // The shared selectedDate Calendar is passed under the "Cal" key.
                i.putExtra("Cal", host.selectedDate);
                host.startActivity(i);
                break;
            }
            default: {
                PopupWindow mypopupWindow = new PopupWindow(host.moreButton.getContext());
                View mypopview = LayoutInflater.from(host.moreButton.getContext()).inflate(R.layout.layout_more_task, null);
                mypopupWindow.setContentView(mypopview);
                // Being focusable, with a background drawable set, lets the popup take input and
                // be dismissed by a touch outside it.
                mypopupWindow.setFocusable(true);
                mypopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mypopupWindow.setElevation(0f);
                SwitchCompat switchCompat = mypopview.findViewById(R.id.switchOnOff);
                SimpleDateFormat dateFormat = DateFormats.dateFormat;
                // The switch mirrors the stored "eventShow" value, which defaults to false when
                // unset.
                if (AppUtils.getBooleanPref(host.requireContext(), "eventShow", false))
                    switchCompat.setChecked(true);
                else
                    switchCompat.setChecked(false);
                switchCompat.setOnCheckedChangeListener(new PreferenceToggleListener(this, 1));
                // Shown 5 pixels below the more button, with no horizontal offset.
                mypopupWindow.showAsDropDown(host.moreButton, 0, 5);
                mypopupWindow.setOnDismissListener(new PopupDismissListener(mypopupWindow, 5));
                break;
            }
        }

    }
}
