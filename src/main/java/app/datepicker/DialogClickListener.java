/*
 * Applies the same cancel-or-confirm routing as ActionClickListener, but to a TimePickerCallbacks;
 * a null target makes the click a no-op.
 */
package app.datepicker;

import android.view.View;

public final class DialogClickListener implements View.OnClickListener {

    public final int action;

    public final TimePickerCallbacks target;

    @Override
    final public void onClick(View v) {
        // Action 0 cancels and any other value confirms, so an action of 1 or -1 confirms.
        switch (this.action) {
            case 0:
                if (this.target != null) {
                    this.target.cancel();
                }

                return;
            default:
                if (this.target != null) {
                    this.target.confirm();
                }
        }

    }

    public DialogClickListener(TimePickerCallbacks target, int action) {
        this.action = action;
        this.target = target;
    }
}
