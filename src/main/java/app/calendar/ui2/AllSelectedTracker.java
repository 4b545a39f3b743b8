/*
 * Records in the day dialog whether all events (mode 0) or all tasks (any other mode) are
 * selected. It ticks or clears the shared select-all box only when the other list is fully
 * selected too.
 */
package app.calendar.ui2;

public final class AllSelectedTracker implements AllSelectedListener {
    public final int mode;
    public final EventShowDialog owner;

    public AllSelectedTracker(EventShowDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(boolean checked) {
        switch (this.mode) {
            case 0:
                    owner.showAllEvents = checked;
                    // When the other list is not fully selected, the box is left alone. For
                    // example, with showAllTasks false, events becoming all selected change
                    // nothing on it.
                    if(owner.showAllTasks){
                        EventShowDialog.allSelectCheckBox.setChecked(checked);
                    }
                break;
            default:
                    owner.showAllTasks = checked;
                    if(owner.showAllEvents){
                        EventShowDialog.allSelectCheckBox.setChecked(checked);
                    }
                break;
        }
    }
}
