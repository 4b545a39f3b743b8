package app.calendar.ui2;

import android.widget.RadioGroup;

public final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    public final int op;
    public final EventInfoFragment sheet;

    public CheckedChangeListener(EventInfoFragment sheet, int op) {
        this.op = op;
        this.sheet = sheet;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (op) {
            case 0: {
                sheet.selectionFlags = checkedId;
                break;
            }
            default: {
                sheet.selectionFlags = checkedId;
            }
        }
    }
}
