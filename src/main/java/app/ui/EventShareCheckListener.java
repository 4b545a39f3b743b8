/*
 * Keeps the share screen's two checkboxes mutually exclusive and pushes their state into whichever
 * list adapters are live. Mode 0 handles the details box and any other mode handles the compact
 * box; checking one unchecks the other. imageMode, set by EventShareClickListener, decides the
 * target. In image mode both the event and task adapters are updated; in text mode the text
 * adapter is updated. Each adapter can be null because it is only created when its tab is opened
 * with data.
 */
package app.ui;

import android.widget.CompoundButton;

import app.calendar.ui.TaskListAdapter;
import app.calendar.ui.EventListAdapter;
import app.calendar.ui.ShareTextAdapter;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventShareActivity;

public final class EventShareCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 gives the details checkbox's behaviour, and any other value gives the compact checkbox's
     * behaviour.
     */
    public final int mode;
    public final EventShareActivity activity;

    public EventShareCheckListener(EventShareActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        EventShareActivity activity = this.activity;
        switch (mode) {
            case 0:
                // CompoundButton only notifies its listener when the state actually changes, so
                // clearing an already unchecked compact box triggers nothing further.
                if (isChecked) {
                    activity.compactCheckBox.setChecked(false);
                }
                // Kept on the activity because the text-sharing path in EventShareClickListener
                // reads showDetails when it builds the message.
                activity.showDetails = isChecked;
                // In image mode the event list and the task list both render, so each gets the
                // flag and a refresh. A null adapter means that list was never built.
                if (activity.imageMode) {
                    EventListAdapter eventListAdapter = activity.eventListAdapter;
                    if (eventListAdapter != null) {
                        eventListAdapter.showDetails = activity.showDetails;
                        eventListAdapter.notifyDataSetChanged();
                    }
                    TaskListAdapter taskListAdapter = activity.taskListAdapter;
                    if (taskListAdapter != null) {
                        taskListAdapter.showDescription = activity.showDetails;
                        taskListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // In text mode a single ShareTextAdapter renders both events and tasks.
                    ShareTextAdapter shareTextAdapter = activity.shareTextAdapter;
                    if (shareTextAdapter != null) {
                        shareTextAdapter.showDetails = activity.showDetails;
                        shareTextAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                // Checking compact clears details both on screen and in showDetails. Unchecking
                // compact leaves showDetails as it was.
                if (isChecked) {
                    activity.detailsCheckBox.setChecked(false);
                    activity.showDetails = false;
                }
                if (activity.imageMode) {
                    EventListAdapter eventListAdapter = activity.eventListAdapter;
                    if (eventListAdapter != null) {
                        // The compact state is not stored on the activity. Tab switches read it
                        // back from the checkbox itself.
                        eventListAdapter.compactMode = isChecked;
                        eventListAdapter.notifyDataSetChanged();
                    }
                    TaskListAdapter taskListAdapter = activity.taskListAdapter;
                    if (taskListAdapter != null) {
                        taskListAdapter.compact = isChecked;
                        taskListAdapter.notifyDataSetChanged();
                    }
                } else {
                    ShareTextAdapter shareTextAdapter = activity.shareTextAdapter;
                    if (shareTextAdapter != null) {
                        // ShareTextAdapter holds its compact flag in the field named occupied.
                        shareTextAdapter.occupied = isChecked;
                        shareTextAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }
}
