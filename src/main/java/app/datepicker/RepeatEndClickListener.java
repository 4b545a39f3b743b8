/*
 * Opens the end or count choice popup for one repeat-dialog field when that field is clicked. The
 * variant fixed at construction selects one of four branches with the same shape. They differ only
 * in the integer code each passes to the listener it creates. The detailed flag picks between two
 * popup forms. One uses the fragment-wide countOptions list with a DatePickerListener. The other
 * uses the caller's endChoices with a RecurrenceEndSelector that also receives startMillis.
 * endView is handed both to the popup call and to its listener.
 */
package app.datepicker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.intuit.sdp.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.BaseActivity;

public final class RepeatEndClickListener implements View.OnClickListener {
    public final EventDialogs eventDialogs;
    public final boolean detailed;
    public final TextView endView;
    /**
     * Shown only when detailed is true. Otherwise eventDialogs.countOptions is shown and this list
     * is ignored.
     */
    public final List endChoices;
    public final Context context;
    /**
     * Passed unchanged to RecurrenceEndSelector on the detailed path. Not read when detailed is
     * false.
     */
    public final long startMillis;
    /**
     * Selects the branch. Only 0, 1 and 2 have their own cases; every other value, negatives
     * included, takes the default branch.
     */
    public final int variant;

    public RepeatEndClickListener(EventDialogs eventDialogs, boolean detailed, TextView endView, ArrayList endChoices, BaseActivity context, long startMillis, int variant) {
        this.eventDialogs = eventDialogs;
        this.detailed = detailed;
        this.endView = endView;
        this.endChoices = endChoices;
        this.context = context;
        this.startMillis = startMillis;
        this.variant = variant;
    }

    @Override
    public final void onClick(View view) {
        // Listener codes by variant: 0 passes DatePickerListener 7 or RecurrenceEndSelector 0, 1
        // passes 1 or 3, 2 passes 3 or 2, and any other passes 5 or 1.
        switch (variant) {
            case 0:
                TextView monthlyIntervalText = this.endView;
                boolean detailed = this.detailed;
                List countOptions = this.endChoices;
                long eventId = this.startMillis;
                Context context = this.context;
                EventDialogs eventDialogsFragment = this.eventDialogs;
                // When detailed is false, the fragment's shared countOptions list is
                // shown. When it is true, the caller's endChoices list is shown instead.
                if (!detailed) {
                    // R here is the sdp library's resource class, so both sizes are scalable
                    // dimensions converted to pixels on each click.
                    EventDialogs.showPopupList(monthlyIntervalText, eventDialogsFragment.countOptions, context.getResources().getDimensionPixelSize(R.dimen._100sdp), context.getResources().getDimensionPixelSize(R.dimen._115sdp), new DatePickerListener(eventDialogsFragment, monthlyIntervalText, 7));
                    return;
                } else {
                    // Throws a NullPointerException when eventDialogs is null, before the popup is
                    // built. The non-detailed path fails the same way when it reads countOptions.
                    eventDialogsFragment.getClass();
                    // Every detailed branch passes -1 as the third argument, and uses _88sdp
                    // instead of _115sdp for the second size.
                    EventDialogs.showPopupListWithSelection(monthlyIntervalText, countOptions, -1, context.getResources().getDimensionPixelSize(R.dimen._100sdp), context.getResources().getDimensionPixelSize(R.dimen._88sdp), new RecurrenceEndSelector(eventDialogsFragment, context, monthlyIntervalText, eventId, 0));
                    return;
                }
            // Same shape as case 0, with listener codes 1 and 3.
            case 1:
                TextView weeklyIntervalText = this.endView;
                boolean detailed2 = this.detailed;
                List countOptions2 = this.endChoices;
                long eventId2 = this.startMillis;
                Context context2 = this.context;
                EventDialogs eventDialogsFragment2 = this.eventDialogs;
                if (!detailed2) {
                    EventDialogs.showPopupList(weeklyIntervalText, eventDialogsFragment2.countOptions, context2.getResources().getDimensionPixelSize(R.dimen._100sdp), context2.getResources().getDimensionPixelSize(R.dimen._115sdp), new DatePickerListener(eventDialogsFragment2, weeklyIntervalText, 1));
                    return;
                } else {
                    eventDialogsFragment2.getClass();
                    EventDialogs.showPopupListWithSelection(weeklyIntervalText, countOptions2, -1, context2.getResources().getDimensionPixelSize(R.dimen._100sdp), context2.getResources().getDimensionPixelSize(R.dimen._88sdp), new RecurrenceEndSelector(eventDialogsFragment2, context2, weeklyIntervalText, eventId2, 3));
                    return;
                }
            // Same shape again, with listener codes 3 and 2.
            case 2:
                TextView monthlyEndText = this.endView;
                boolean detailed3 = this.detailed;
                List countOptions3 = this.endChoices;
                long eventId3 = this.startMillis;
                Context context3 = this.context;
                EventDialogs eventDialogsFragment3 = this.eventDialogs;
                if (!detailed3) {
                    EventDialogs.showPopupList(monthlyEndText, eventDialogsFragment3.countOptions, context3.getResources().getDimensionPixelSize(R.dimen._100sdp), context3.getResources().getDimensionPixelSize(R.dimen._115sdp), new DatePickerListener(eventDialogsFragment3, monthlyEndText, 3));
                    return;
                } else {
                    eventDialogsFragment3.getClass();
                    EventDialogs.showPopupListWithSelection(monthlyEndText, countOptions3, -1, context3.getResources().getDimensionPixelSize(R.dimen._100sdp), context3.getResources().getDimensionPixelSize(R.dimen._88sdp), new RecurrenceEndSelector(eventDialogsFragment3, context3, monthlyEndText, eventId3, 2));
                    return;
                }
            // Reached for any variant besides 0, 1 and 2, with listener codes 5 and 1.
            default:
                TextView weeklyIntervalText2 = this.endView;
                boolean detailed4 = this.detailed;
                List countOptions4 = this.endChoices;
                long eventId4 = this.startMillis;
                Context context4 = this.context;
                EventDialogs eventDialogsFragment4 = this.eventDialogs;
                if (!detailed4) {
                    EventDialogs.showPopupList(weeklyIntervalText2, eventDialogsFragment4.countOptions, context4.getResources().getDimensionPixelSize(R.dimen._100sdp), context4.getResources().getDimensionPixelSize(R.dimen._115sdp), new DatePickerListener(eventDialogsFragment4, weeklyIntervalText2, 5));
                    return;
                } else {
                    eventDialogsFragment4.getClass();
                    EventDialogs.showPopupListWithSelection(weeklyIntervalText2, countOptions4, -1, context4.getResources().getDimensionPixelSize(R.dimen._100sdp), context4.getResources().getDimensionPixelSize(R.dimen._88sdp), new RecurrenceEndSelector(eventDialogsFragment4, context4, weeklyIntervalText2, eventId4, 1));
                    return;
                }
        }
    }
}
