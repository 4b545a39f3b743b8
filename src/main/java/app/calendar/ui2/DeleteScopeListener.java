/*
 * Stores the id of the radio button just checked into the sheet's checkedOptionId; every value of
 * op takes the same step, so the sheet always holds the latest choice.
 */
package app.calendar.ui2;

import android.widget.RadioGroup;

public final class DeleteScopeListener implements RadioGroup.OnCheckedChangeListener {

    public final int op;
    public final EventInfoFragment sheet;

    public DeleteScopeListener(EventInfoFragment sheet, int op) {
        this.op = op;
        this.sheet = sheet;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (op) {
            case 0: {
                sheet.checkedOptionId = checkedId;
                break;
            }
            default: {
                sheet.checkedOptionId = checkedId;
            }
        }
    }
}
