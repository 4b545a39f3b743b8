/*
 * Takes the label picked in the repeat-end count dialog, writes it into the stored TextView and
 * clears the shared until date in EventDialogs, so a count-based end replaces a date-based one.
 */
package app.datepicker;

import android.widget.TextView;

public final class EndCountUpdater implements TextSink {
    /**
     * Only selects a switch branch; every branch does the same work, so the value does not change
     * the result.
     */
    public final int kind;
    public final TextView label;
    public final EventDialogs settings;

    public EndCountUpdater(EventDialogs eventDialogs, TextView textView, int kind) {
        this.kind = kind;
        this.settings = eventDialogs;
        this.label = textView;
    }

    @Override
    public final void setText(String str) {
        switch (this.kind) {
            case 0:
                this.settings.getClass();
                this.label.setText(str);
                // An untilMillis of 0 is what RecurrenceEndSelector treats as no saved date, so
                // its date picker then opens on the start time.
                this.settings.untilMillis = 0L;
                return;
            case 1:
                this.settings.getClass();
                this.label.setText(str);
                this.settings.untilMillis = 0L;
                return;
            case 2:
                this.settings.getClass();
                this.label.setText(str);
                this.settings.untilMillis = 0L;
                return;
            default:
                this.settings.getClass();
                this.label.setText(str);
                this.settings.untilMillis = 0L;
                return;
        }
    }
}
