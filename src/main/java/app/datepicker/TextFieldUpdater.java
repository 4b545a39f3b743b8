/*
 * Acts as a TextSink for a single field, writing every text it receives into the wrapped TextView.
 */
package app.datepicker;

import android.widget.TextView;

public final class TextFieldUpdater implements TextSink {
    public final int kind;
    public final TextView view;

    public TextFieldUpdater(TextView textView, int kind) {
        this.kind = kind;
        this.view = textView;
    }

    @Override
    public final void setText(String str) {
        // All kinds make the same setText call, so kind has no effect on the result.
        switch (this.kind) {
            case 0:
                this.view.setText(str);
                return;
            case 1:
                this.view.setText(str);
                return;
            case 2:
                this.view.setText(str);
                return;
            case 3:
                this.view.setText(str);
                return;
            case 4:
                this.view.setText(str);
                return;
            default:
                this.view.setText(str);
                return;
        }
    }
}
