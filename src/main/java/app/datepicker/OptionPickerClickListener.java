/*
 * Opens a choice popup anchored to a text field. The action code decides the popup size, which
 * entry starts highlighted and which TextFieldUpdater variant receives the pick. Codes 0 to
 * 3 highlight the field's current text, and code 4 prefers the picker's restored BYDAY or BYMONTHDAY
 * selection. Code 5, set by the four-argument constructor, opens a wider popup with no index
 * passed.
 */
package app.datepicker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.ui.BaseActivity;
import com.intuit.sdp.R;

import java.util.List;

public final class OptionPickerClickListener implements View.OnClickListener {

    // Selects the popup size and the callback variant used for the selection.
    public final int action;

    /**
     * Read only by code 4, for its byDayText (a restored BYDAY) and byMonthDayText (a restored BYMONTHDAY).
     */
    public final EventDialogs picker;

    public final TextView inputView;

    public final List options;

    public final Context context;

    @Override
    final public void onClick(View v) {
        // For codes 0 to 3, indexOf gives -1 when the field's text is not among the options, and
        // the popup receives that value as the selected index.
        switch (this.action) {
            case 0:
                // Codes 0, 1, 2 and 3 map to callback variants 4, 2, 3 and 0, all sized with the
                // 80sdp and 115sdp dimensions.
                EventDialogs.showPopupListWithSelection(this.inputView, this.options, this.options.indexOf(this.inputView.getText().toString()),
                        this.context.getResources().getDimensionPixelSize(R.dimen._80sdp),
                        this.context.getResources().getDimensionPixelSize(R.dimen._115sdp), new TextFieldUpdater(this.inputView, 4));
                break;
            case 1:
                EventDialogs.showPopupListWithSelection(this.inputView, this.options, this.options.indexOf(this.inputView.getText().toString()),
                        this.context.getResources().getDimensionPixelSize(R.dimen._80sdp),
                        this.context.getResources().getDimensionPixelSize(R.dimen._115sdp), new TextFieldUpdater(this.inputView, 2));
                break;
            case 2:
                EventDialogs.showPopupListWithSelection(this.inputView, this.options, this.options.indexOf(this.inputView.getText().toString()),
                        this.context.getResources().getDimensionPixelSize(R.dimen._80sdp),
                        this.context.getResources().getDimensionPixelSize(R.dimen._115sdp), new TextFieldUpdater(this.inputView, 3));
                break;
            case 3:
                EventDialogs.showPopupListWithSelection(this.inputView, this.options, this.options.indexOf(this.inputView.getText().toString()),
                        this.context.getResources().getDimensionPixelSize(R.dimen._80sdp),
                        this.context.getResources().getDimensionPixelSize(R.dimen._115sdp), new TextFieldUpdater(this.inputView, 0));
                break;
            case 4: {
                // Prefer the restored BYDAY text, then the BYMONTHDAY one, then the shown text.
                String current = this.picker.byDayText;
                // Only null falls through to the next source; an empty string counts as a
                // selection.
                if (current == null) {
                    current = this.picker.byMonthDayText;
                    if (current == null) {
                        current = this.inputView.getText().toString();
                    }
                }
                int selectedIndex = this.options.indexOf(current);
                int popupWidth = this.context.getResources().getDimensionPixelSize(R.dimen._80sdp);
                // Uses 60sdp as the second dimension, smaller than the 115sdp of codes 0 to 3, and
                // callback variant 1.
                int popupHeight = this.context.getResources().getDimensionPixelSize(R.dimen._60sdp);
                EventDialogs.showPopupListWithSelection(this.inputView, this.options, selectedIndex, popupWidth, popupHeight, new TextFieldUpdater(this.inputView, 1));
                break;
            }
            default: {
                // Any code other than 0 to 4, negatives included, lands here: 100sdp by 115sdp
                // with callback variant 5.
                int popupWidth = this.context.getResources().getDimensionPixelSize(R.dimen._100sdp);
                int popupHeight = this.context.getResources().getDimensionPixelSize(R.dimen._115sdp);
                EventDialogs.showPopupList(this.inputView, this.options, popupWidth, popupHeight, new TextFieldUpdater(this.inputView, 5));
            }
        }

    }

    /**
     * Takes the action code from the caller; any value outside 0 to 4 behaves like code 5.
     */
    public OptionPickerClickListener(EventDialogs picker, List options, TextView inputView, BaseActivity context, int action) {
        this.action = action;
        this.picker = picker;
        this.options = options;
        this.inputView = inputView;
        this.context = context;
    }

    /**
     * Fixes the action at 5, so every click opens the popup without a preselected index.
     */
    public OptionPickerClickListener(EventDialogs picker, TextView field, List options, Context context) {
        this.action = 5;
        this.picker = picker;
        this.inputView = field;
        this.options = options;
        this.context = context;
    }
}
