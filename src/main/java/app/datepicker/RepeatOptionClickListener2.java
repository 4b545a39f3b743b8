package app.datepicker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.intuit.sdp.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.BaseActivity;

/**
 * Click handler for an end-of-repeat text view. The same text view is passed to the popup and to
 * its listener, and variant selects which listener codes are used.
 */
public final class RepeatOptionClickListener2 implements View.OnClickListener {
    public final EventDialogs eventDialogs;
    public final boolean val$isNeverSelected;
    public final TextView val$untilDailyTextView;
    public final List val$countOptions;
    public final Context val$context;
    public final long val$calendarId;
    public final int variant;

    public RepeatOptionClickListener2(EventDialogs eventDialogs, boolean z, TextView textView, ArrayList arrayList, BaseActivity baseActivity, long j, int i) {
        this.eventDialogs = eventDialogs;
        this.val$isNeverSelected = z;
        this.val$untilDailyTextView = textView;
        this.val$countOptions = arrayList;
        this.val$context = baseActivity;
        this.val$calendarId = j;
        this.variant = i;
    }

    @Override
    public final void onClick(View view) {
        // Each variant passes one code to DatePickerListener and a different one to
        // RecurrenceEndSelector (0: 7 and 0, 1: 1 and 3, 2: 3 and 2, others: 5 and 1). The pairs
        // do not follow the variant number, so copy them exactly when adding or reordering a case.
        switch (variant) {
            case 0:
                TextView monthlyIntervalText = this.val$untilDailyTextView;
                boolean isNeverSelected = this.val$isNeverSelected;
                List countOptions = this.val$countOptions;
                long eventId = this.val$calendarId;
                Context context = this.val$context;
                EventDialogs eventDialogsFragment = this.eventDialogs;
                // When val$isNeverSelected is false, the fragment's shared countOptions list is
                // shown. When it is true, the caller's countOptions list is shown instead.
                if (!isNeverSelected) {
                    EventDialogs.showPopupList(monthlyIntervalText, eventDialogsFragment.countOptions, context.getResources().getDimensionPixelSize(R.dimen._100sdp), context.getResources().getDimensionPixelSize(R.dimen._115sdp), new DatePickerListener(eventDialogsFragment, monthlyIntervalText, 7));
                    return;
                } else {
                    // Throws NullPointerException here if the fragment is null, before any popup
                    // is built.
                    eventDialogsFragment.getClass();
                    // The first dimension is the same as in the other branch. Only the second one
                    // differs (88sdp instead of 115sdp).
                    EventDialogs.showPopupListWithSelection(monthlyIntervalText, countOptions, -1, context.getResources().getDimensionPixelSize(R.dimen._100sdp), context.getResources().getDimensionPixelSize(R.dimen._88sdp), new RecurrenceEndSelector(eventDialogsFragment, context, monthlyIntervalText, eventId, 0));
                    return;
                }
            case 1:
                TextView weeklyIntervalText = this.val$untilDailyTextView;
                boolean isNeverSelected2 = this.val$isNeverSelected;
                List countOptions2 = this.val$countOptions;
                long eventId2 = this.val$calendarId;
                Context context2 = this.val$context;
                EventDialogs eventDialogsFragment2 = this.eventDialogs;
                if (!isNeverSelected2) {
                    EventDialogs.showPopupList(weeklyIntervalText, eventDialogsFragment2.countOptions, context2.getResources().getDimensionPixelSize(R.dimen._100sdp), context2.getResources().getDimensionPixelSize(R.dimen._115sdp), new DatePickerListener(eventDialogsFragment2, weeklyIntervalText, 1));
                    return;
                } else {
                    eventDialogsFragment2.getClass();
                    EventDialogs.showPopupListWithSelection(weeklyIntervalText, countOptions2, -1, context2.getResources().getDimensionPixelSize(R.dimen._100sdp), context2.getResources().getDimensionPixelSize(R.dimen._88sdp), new RecurrenceEndSelector(eventDialogsFragment2, context2, weeklyIntervalText, eventId2, 3));
                    return;
                }
            case 2:
                TextView monthlyEndText = this.val$untilDailyTextView;
                boolean isNeverSelected3 = this.val$isNeverSelected;
                List countOptions3 = this.val$countOptions;
                long eventId3 = this.val$calendarId;
                Context context3 = this.val$context;
                EventDialogs eventDialogsFragment3 = this.eventDialogs;
                if (!isNeverSelected3) {
                    EventDialogs.showPopupList(monthlyEndText, eventDialogsFragment3.countOptions, context3.getResources().getDimensionPixelSize(R.dimen._100sdp), context3.getResources().getDimensionPixelSize(R.dimen._115sdp), new DatePickerListener(eventDialogsFragment3, monthlyEndText, 3));
                    return;
                } else {
                    eventDialogsFragment3.getClass();
                    EventDialogs.showPopupListWithSelection(monthlyEndText, countOptions3, -1, context3.getResources().getDimensionPixelSize(R.dimen._100sdp), context3.getResources().getDimensionPixelSize(R.dimen._88sdp), new RecurrenceEndSelector(eventDialogsFragment3, context3, monthlyEndText, eventId3, 2));
                    return;
                }
            // Any variant other than 0, 1 or 2, including negative values, lands here.
            default:
                TextView weeklyIntervalText2 = this.val$untilDailyTextView;
                boolean isNeverSelected4 = this.val$isNeverSelected;
                List countOptions4 = this.val$countOptions;
                long eventId4 = this.val$calendarId;
                Context context4 = this.val$context;
                EventDialogs eventDialogsFragment4 = this.eventDialogs;
                if (!isNeverSelected4) {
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
