/*
 * Click handler for a date picker's two buttons: it calls cancel or confirm on the
 * DatePickerCallbacks it was built with, and a null target makes the click do nothing.
 */
package app.datepicker;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

    public final int action;

    public final DatePickerCallbacks target;

    @Override
    final public void onClick(View v) {
        // Only action 0 cancels; every other value, including negatives, confirms.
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

    public ActionClickListener(DatePickerCallbacks target, int action) {
        this.action = action;
        this.target = target;
    }
}
