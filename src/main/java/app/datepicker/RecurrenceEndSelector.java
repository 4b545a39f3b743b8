/*
 * Acts on the end option picked for a repeat rule by matching the picked text against localized
 * strings. strEndlessly is written straight to the label and clears both until date and count in
 * the shared EventDialogs; strUntilADate opens a date picker; any other text opens the count
 * dialog, whose result reaches the label through an EndCountUpdater. The four kinds run the same
 * steps and differ only in the tags handed to DatePickerListener and EndCountUpdater.
 */
package app.datepicker;

import android.content.Context;
import android.widget.TextView;

import com.talnemex.calendar.planagenda.taskmanager.R;

public final class RecurrenceEndSelector implements TextSink {
    public final int kind;
    public final EventDialogs settings;
    public final Context context;
    public final TextView label;
    /**
     * Day the date picker opens on when no until date has been saved yet.
     */
    public final long startTime;

    public RecurrenceEndSelector(EventDialogs settings, Context context, TextView label, long startMillis, int kind) {
        this.kind = kind;
        this.settings = settings;
        this.context = context;
        this.label = label;
        this.startTime = startMillis;
    }

    @Override
    public final void setText(String str) {
        EventDialogs settings = this.settings;
        int kind = this.kind;
        TextView label = this.label;
        Context context = this.context;
        long startTime = this.startTime;
        // Tags per kind: kind 0 passes 6 to DatePickerListener and 2 to EndCountUpdater, kind 1
        // passes 4 and 1, kind 2 passes 2 and 3, any other kind 0 and 0.
        switch (kind) {
            case 0:
                settings.getClass();
                // Matching is by exact text against the current resources, so str must be non-null
                // and equal the resource string.
                if (str.equals(context.getResources().getString(R.string.strEndlessly))) {
                    // Endless end: the label shows the option text and both end fields return to
                    // their unset values, 0 and null.
                    label.setText(str);
                    settings.untilMillis = 0L;
                    settings.endCount = null;
                } else if (str.equals(context.getResources().getString(R.string.strUntilADate))) {
                    long millis = settings.untilMillis;
                    // Opens on the saved until date when it is above 0, else on startTime; the
                    // created dialog is kept in settings.dialog.
                    settings.dialog = EventDialogs.createDatePickerDialog(context, millis > 0L ? millis : startTime, new DatePickerListener(settings, label, 6));
                } else {
                    // Any other option is the count choice; the dialog starts at index 0 unless a
                    // saved count is found.
                    int index = 0;
                    if (settings.endCount != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(settings.endCount);
                        sb.append(" ");
                        sb.append(context.getString(R.string.strTimes));
                        // Rebuilds the option label from the saved count, e.g. endCount "5" gives
                        // "5 " plus strTimes, and looks it up in countOptions; indexOf yields -1
                        // when that label is not in the list.
                        index = settings.countOptions.indexOf(sb.toString());
                    }
                    // The chosen count label comes back through EndCountUpdater, which shows it
                    // and clears untilMillis.
                    settings.showRepeatEndCountDialog(context, index, settings.countOptions, new EndCountUpdater(settings, label, 2));
                }
                return;
            // Same steps as kind 0 with tags 4 and 1.
            case 1:
                settings.getClass();
                if (str.equals(context.getResources().getString(R.string.strEndlessly))) {
                    label.setText(str);
                    settings.untilMillis = 0L;
                    settings.endCount = null;
                } else if (str.equals(context.getResources().getString(R.string.strUntilADate))) {
                    long millis2 = settings.untilMillis;
                    settings.dialog = EventDialogs.createDatePickerDialog(context, millis2 > 0L ? millis2 : startTime, new DatePickerListener(settings, label, 4));
                } else {
                    int index2 = 0;
                    if (settings.endCount != null) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(settings.endCount);
                        sb2.append(" ");
                        sb2.append(context.getString(R.string.strTimes));
                        index2 = settings.countOptions.indexOf(sb2.toString());
                    }
                    settings.showRepeatEndCountDialog(context, index2, settings.countOptions, new EndCountUpdater(settings, label, 1));
                }
                return;
            // Same steps as kind 0 with tags 2 and 3.
            case 2:
                settings.getClass();
                if (str.equals(context.getResources().getString(R.string.strEndlessly))) {
                    label.setText(str);
                    settings.untilMillis = 0L;
                    settings.endCount = null;
                } else if (str.equals(context.getResources().getString(R.string.strUntilADate))) {
                    long millis3 = settings.untilMillis;
                    settings.dialog = EventDialogs.createDatePickerDialog(context, millis3 > 0L ? millis3 : startTime, new DatePickerListener(settings, label, 2));
                } else {
                    int index3 = 0;
                    if (settings.endCount != null) {
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append(settings.endCount);
                        sb3.append(" ");
                        sb3.append(context.getString(R.string.strTimes));
                        index3 = settings.countOptions.indexOf(sb3.toString());
                    }
                    settings.showRepeatEndCountDialog(context, index3, settings.countOptions, new EndCountUpdater(settings, label, 3));
                }
                return;
            // Same steps as kind 0 with tags 0 and 0.
            default:
                settings.getClass();
                if (str.equals(context.getResources().getString(R.string.strEndlessly))) {
                    label.setText(str);
                    settings.untilMillis = 0L;
                    settings.endCount = null;
                } else if (str.equals(context.getResources().getString(R.string.strUntilADate))) {
                    long millis4 = settings.untilMillis;
                    settings.dialog = EventDialogs.createDatePickerDialog(context, millis4 > 0L ? millis4 : startTime, new DatePickerListener(settings, label, 0));
                } else {
                    int index4 = 0;
                    if (settings.endCount != null) {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append(settings.endCount);
                        sb4.append(" ");
                        sb4.append(context.getString(R.string.strTimes));
                        index4 = settings.countOptions.indexOf(sb4.toString());
                    }
                    settings.showRepeatEndCountDialog(context, index4, settings.countOptions, new EndCountUpdater(settings, label, 0));
                }
                return;
        }
    }
}
