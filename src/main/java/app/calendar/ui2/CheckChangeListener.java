package app.calendar.ui2;

public final class CheckChangeListener implements CheckedChangeListener2 {
    public final int mode;
    public final EventShowDialog owner;

    public CheckChangeListener(EventShowDialog eventShowDialog, int i) {
        this.mode = i;
        this.owner = eventShowDialog;
    }

    @Override
    public final void onCheckedChanged(boolean checked) {
        switch (this.mode) {
            case 0:
                    owner.showAllEvents = checked;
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
