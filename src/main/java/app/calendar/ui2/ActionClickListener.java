/*
 * Handles button presses on an EventShowDialog by acting on one integer code, reading and changing
 * that dialog's adapters, toolbars and selection state directly. Code 0 shares the selection, 1
 * and 5 dismiss, and 2 opens event creation. Codes 3 and 4 enter and leave selection mode by
 * flipping the same views and adapter flags in opposite ways. Any other code applies the
 * select-all checkbox.
 */
package app.calendar.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventShareActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final EventShowDialog owner;

    public ActionClickListener(EventShowDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Both adapters are read here without a null check, so this code needs both to
                // exist. Sharing goes ahead if either side has a pick, e.g. one event and zero
                // tasks.
                if ( owner.eventAdapter.selected.isEmpty() && owner.taskAdapter.selectedItems.isEmpty()) {
                    Toast.makeText(owner.getContext(), "please select the Item", Toast.LENGTH_SHORT).show();
                } else{
                    Intent calendarShare = new Intent(owner.getContext(), EventShareActivity.class);
                        // The selection collections and the owner's calendar are put under keys
                        // the share screen reads. An empty side is still sent, as an empty
                        // collection.
                        calendarShare.putExtra("SelectedEvent",  owner.eventAdapter.selected);
                        calendarShare.putExtra("SelectedTask",  owner.taskAdapter.selectedItems);
                        calendarShare.putExtra("calender", owner.calendar);
                        owner.startActivity( calendarShare);
                }
                    break;
               
            case 1:
                owner.dismiss();
                break;
                
            case 2:
                Intent eventAddActivity = new Intent(owner.requireActivity(), EventAddActivity.class);
                // The add screen gets only the owner's calendar under "Cal"; no selection is
                // passed.
                eventAddActivity.putExtra("Cal", owner.calendar);
                owner.startActivity(eventAddActivity);
                break;
                
            case 3:
                owner.toolBar.setVisibility(View.GONE);
                owner.shareText.setVisibility(View.VISIBLE);
                owner.actionToolBar.setVisibility(View.VISIBLE);

                // Each adapter is null-checked on its own, so the mode still applies to whichever
                // list exists. notifyDataSetChanged redraws the rows so they pick up the new flag.
                if ( owner.eventAdapter != null) {
                     owner.eventAdapter.selectionMode = true;
                     owner.eventAdapter.notifyDataSetChanged();
                }

                if(owner.taskAdapter !=null){
                     owner.taskAdapter.selectable = true;
                     owner.taskAdapter.notifyDataSetChanged();
                }
                break;
            case 4:
                owner.toolBar.setVisibility(View.VISIBLE);
                owner.actionToolBar.setVisibility(View.GONE);
                owner.shareText.setVisibility(View.GONE);

                if ( owner.eventAdapter != null) {
                     // Leaving selection mode clears only the flags. The selected collections keep
                     // their contents for a later share or return to selection mode.
                     owner.eventAdapter.selectionMode = false;
                     owner.eventAdapter.notifyDataSetChanged();
                }

                if( owner.taskAdapter !=null){
                     owner.taskAdapter.selectable = false;
                     owner.taskAdapter.notifyDataSetChanged();
                }
                break;
                
            case 5:
                owner.dismiss();
                break;
            default:
                if ( owner.eventAdapter != null) {
                    // The checkbox is a static field of EventShowDialog. Checked replaces the
                    // selection with every event, e.g. 3 events give exactly those 3; unchecked
                    // empties it.
                    boolean isSelectAll =  EventShowDialog.allSelectCheckBox.isChecked();
                    if (isSelectAll) {
                         owner.eventAdapter.selected.clear();
                         owner.eventAdapter.selected.addAll( owner.eventAdapter.events);
                    } else {
                         owner.eventAdapter.selected.clear();
                    }
                     owner.eventAdapter.notifyDataSetChanged();
                }
                if ( owner.taskAdapter != null) {
                    boolean isSelectAll =  EventShowDialog.allSelectCheckBox.isChecked();
                    if (isSelectAll) {
                         owner.taskAdapter.selectedItems.clear();
                         owner.taskAdapter.selectedItems.addAll( owner.taskAdapter.items);
                    } else {
                         owner.taskAdapter.selectedItems.clear();
                    }
                     owner.taskAdapter.notifyDataSetChanged();
                }

                // These flags follow the checkbox even when both adapters are null.
                owner.showAllEvents =  EventShowDialog.allSelectCheckBox.isChecked();
                owner.showAllTasks =  EventShowDialog.allSelectCheckBox.isChecked();
        }
    }
}
