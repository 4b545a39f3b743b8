/*
 * Builds a recurrence rule from the custom repeat dialog when its confirm control is clicked.
 * onClick first checks the repeat switch. It then takes the first visible tab layout, in the order
 * daily, weekly, monthly, yearly, and reads that tab's interval and end texts. These are joined
 * into FREQ, INTERVAL, optional BYDAY or BYMONTHDAY, and COUNT or UNTIL parts. Weekly day
 * selection comes from the daysAdapter of eventDialogs at click time, so its selectedPositions
 * must be current when the click arrives.
 */
package app.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.util.AppUtils;
import app.ui.BaseActivity;
import utils.AdsUtils;

/**
 * Confirm handler of the custom repeat dialog. It turns the visible tab's fields into an RRULE
 * string plus its display text, hands both to callback, then dismisses the dialog.
 */
public final class RecurrenceConfirmListener implements View.OnClickListener {
    /**
     * Source of daysAdapter, whose selectedPositions the weekly branch reads when the click
     * happens, not when this listener is built.
     */
    public final EventDialogs eventDialogs;
    public final androidx.appcompat.widget.SwitchCompat repeatSwitch;
    public final LinearLayout dailyLayout;
    public final TextView dailyIntervalView;
    public final TextView dailyEndView;
    public final Context context;
    public final TwoStringCallback callback;
    public final LinearLayout weeklyLayout;
    public final TextView weeklyIntervalView;
    public final TextView weeklyEndView;
    /**
     * Weekday labels in display order. Each element is cast to String, and its index is what
     * selectedPositions holds.
     */
    public final List dayNames;
    public final RelativeLayout monthlyLayout;
    public final TextView monthlyIntervalView;
    public final TextView monthlyEndView;
    /**
     * Only the monthly tab reads this. When true, monthlyRepeatOnView becomes BYDAY or BYMONTHDAY
     * and every end kind is honoured. When false, the monthly rule always ends in COUNT.
     */
    public final boolean detailed;
    public final TextView monthlyRepeatOnView;
    public final RelativeLayout yearlyLayout;
    public final TextView yearlyIntervalView;
    public final TextView yearlyEndView;
    /**
     * Dismissed at the end of onClick, also when no rule could be built.
     */
    public final Dialog dialog;

    /**
     * Takes the repeat dialog's views in the order showRepeatDialog passes them; monthlyRepeatOnView
     * is the monthly "repeat on" text.
     */
    public RecurrenceConfirmListener(EventDialogs eventDialogs, androidx.appcompat.widget.SwitchCompat repeatSwitch, LinearLayout dailyLayout, TextView dailyIntervalView,
                                     TextView dailyEndView, BaseActivity context,
                                     TwoStringCallback callback, LinearLayout weeklyLayout,
                                     TextView weeklyIntervalView, TextView weeklyEndView,
                                     ArrayList dayNames, RelativeLayout monthlyLayout,
                                     TextView monthlyIntervalView, TextView monthlyEndView,
                                     boolean detailed, TextView monthlyRepeatOnView,
                                     RelativeLayout yearlyLayout, TextView yearlyIntervalView,
                                     TextView yearlyEndView, Dialog dialog) {
        this.eventDialogs = eventDialogs;
        this.repeatSwitch = repeatSwitch;
        this.dailyLayout = dailyLayout;
        this.dailyIntervalView = dailyIntervalView;
        this.dailyEndView = dailyEndView;
        this.context = context;
        this.callback = callback;
        this.weeklyLayout = weeklyLayout;
        this.weeklyIntervalView = weeklyIntervalView;
        this.weeklyEndView = weeklyEndView;
        this.dayNames = dayNames;
        this.monthlyLayout = monthlyLayout;
        this.monthlyIntervalView = monthlyIntervalView;
        this.monthlyEndView = monthlyEndView;
        this.detailed = detailed;
        this.monthlyRepeatOnView = monthlyRepeatOnView;
        this.yearlyLayout = yearlyLayout;
        this.yearlyIntervalView = yearlyIntervalView;
        this.yearlyEndView = yearlyEndView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Definitely assigned on every path that reaches onPair. Paths that cannot build a rule
        // break out of buildRule instead, which skips the callback.
        String recurrenceRule;

        // Set only when the switch is off, to the localized strNone label sent in place of a rule
        // text.
        String optionText;

        EventDialogs eventDialogs = this.eventDialogs;
        // Throws NullPointerException if eventDialogs is null. The weekly branch also reads its
        // daysAdapter.selectedPositions.
        eventDialogs.getClass();

        // Filled only by formatRecurrenceRule in one of the four tab branches.
        String recurrenceText;
        // Leaving this block skips the callback but still dismisses the dialog
        buildRule:
        if (repeatSwitch.isChecked()) {
            // Visibility decides the frequency. The checks run daily, weekly, monthly, then
            // yearly, and the first VISIBLE layout wins, so if two layouts were visible at once
            // the earlier one would be used.
            if (dailyLayout.getVisibility() == View.VISIBLE) {
                String selectedDailyInterval = dailyIntervalView.getText().toString();
                String selectedDailyEnd = dailyEndView.getText().toString();

                // INTERVAL is the first space-separated token of the interval text, so the text
                // must start with the number. A text starting with 2 gives INTERVAL=2.
                String[] intervalTokens = selectedDailyInterval.split(" ");
                // The end text is classified by exact equality with strEndlessly first, then by
                // containing strTimes. Anything else is treated as a dd/MM/yyyy date.
                if (selectedDailyEnd.equals(context.getString(R.string.strEndlessly))) {
                    recurrenceRule = "FREQ=DAILY;INTERVAL=" + intervalTokens[0];
                } else if (selectedDailyEnd.contains(context.getString(R.string.strTimes))) {
                    String[] endTokens = selectedDailyEnd.split(" ");
                    // An end text whose first token is 5, with an interval text starting 3, gives
                    // FREQ=DAILY;INTERVAL=3;COUNT=5.
                    recurrenceRule = "FREQ=DAILY;INTERVAL=" + intervalTokens[0] + ";COUNT=" + endTokens[0];
                } else {
                    // End text must be dd/MM/yyyy. The parsed date is local midnight and is
                    // printed in UTC, as the trailing Z says, so UNTIL is the instant the
                    // chosen day starts.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    // Locale.US keeps the formatted digits ASCII whatever the device locale is,
                    // while the input parser uses the default locale.
                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
                    // Example: on a device at UTC+2, a picked day parses to local midnight, which
                    // is 22:00 UTC the day before. UNTIL therefore ends in T220000Z and carries
                    // the previous calendar date.
                    outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        Date endDate = inputFormat.parse(selectedDailyEnd);
                        // A null result abandons the rule. No callback is made, but the dialog
                        // still closes.
                        if (endDate == null) break buildRule;
                        recurrenceRule = "FREQ=DAILY;INTERVAL=" + intervalTokens[0] + ";UNTIL=" + outputFormat.format(endDate);
                    } catch (ParseException ignored) {
                        // Unlike the weekly, monthly and yearly tabs, a daily parse failure is not
                        // logged.
                        break buildRule;
                    }
                }
                // A RecurrenceRuleException becomes an unchecked exception, so the click aborts before
                // both the callback and dismiss.
                try {
                    // The returned text becomes the second argument of onPair, next to the raw
                    // rule.
                    recurrenceText = AdsUtils.formatRecurrenceRule(context, recurrenceRule);
                } catch (RecurrenceRuleException e) {
                    throw new RuntimeException(e);
                }
            } else if (weeklyLayout.getVisibility() == View.VISIBLE) {
                // Weekly reads its interval and end texts the same way as daily, and adds a BYDAY
                // part built from the adapter's current selection.
                String selectedInterval = weeklyIntervalView.getText().toString();
                String selectedEnd = weeklyEndView.getText().toString();
                // contains is called with the autoboxed Integer i, so this list must hold Integer
                // positions into dayNames.
                List selectedDays = eventDialogs.daysAdapter.selectedPositions;

                StringBuilder dayCodes = new StringBuilder();
                // Day codes follow the order of dayNames, not the order of selection.
                // With indexes 1 and 3 selected and their labels equal to strMon and strWed,
                // BYDAY=MO,WE.
                for (int i = 0; i < dayNames.size(); i++) {
                    // contains on the raw list compares with Integer.equals. Positions stored as
                    // another boxed type, such as Long, would never match an index.
                    if (selectedDays.contains(i)) {
                        if (dayCodes.length() > 0) {
                            dayCodes.append(",");
                        }
                        // Matching is done on the localized labels strSun through strSat, so
                        // dayNames must hold exactly those resource strings for a code to be
                        // produced.
                        String text = (String) dayNames.get(i);
                        String token;
                        if (text.equals(context.getString(R.string.strSun))) {
                            token = "SU";
                        } else if (text.equals(context.getString(R.string.strMon))) {
                            token = "MO";
                        } else if (text.equals(context.getString(R.string.strTue))) {
                            token = "TU";
                        } else if (text.equals(context.getString(R.string.strWed))) {
                            token = "WE";
                        } else if (text.equals(context.getString(R.string.strThu))) {
                            token = "TH";
                        } else if (text.equals(context.getString(R.string.strFri))) {
                            token = "FR";
                        } else {
                            if (!text.equals(context.getString(R.string.strSat))) continue;
                            token = "SA";
                        }
                        dayCodes.append(token);
                    }
                }
                // Comma-joined codes such as MO,FR, reused unchanged in all three weekly end forms
                // below.
                String daysOfWeek = dayCodes.toString();
                // getResources().getString returns the same text as context.getString, so this
                // test behaves like the daily one.
                if (selectedEnd.equals(context.getResources().getString(R.string.strEndlessly))) {
                    String[] intervalParts = selectedInterval.split(" ");
                    recurrenceRule = "FREQ=WEEKLY;INTERVAL=" + intervalParts[0] + ";BYDAY=" + daysOfWeek;
                } else if (selectedEnd.contains(context.getResources().getString(R.string.strTimes))) {
                    String[] intervalTokens = selectedInterval.split(" ");
                    String[] endTokens = selectedEnd.split(" ");
                    // With an interval text starting 2, days MO,FR and an end text starting 10,
                    // the rule is FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,FR;COUNT=10.
                    recurrenceRule = "FREQ=WEEKLY;INTERVAL=" + intervalTokens[0] + ";BYDAY=" + daysOfWeek + ";COUNT=" + endTokens[0];
                } else {
                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
                    outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String recurrenceUntil;
                    try {
                        Date endDate = inputFormat.parse(selectedEnd);
                        if (endDate == null) {
                            // Failures are logged under the EventAddActivity tag. As in the daily
                            // branch, they skip the callback while the dialog is still dismissed.
                            AppUtils.log("EventAddActivity", "Invalid end date format");
                            break buildRule;
                        }
                        recurrenceUntil = outputFormat.format(endDate);
                    } catch (ParseException e) {
                        AppUtils.log("EventAddActivity", "Date parsing failed");
                        break buildRule;
                    }

                    String[] intervalTokens = selectedInterval.split(" ");
                    // UNTIL comes last, after the same INTERVAL and BYDAY parts as the other two
                    // weekly forms.
                    recurrenceRule = "FREQ=WEEKLY;INTERVAL=" + intervalTokens[0] + ";BYDAY=" + daysOfWeek + ";UNTIL=" + recurrenceUntil;
                }
                try {
                    recurrenceText = AdsUtils.formatRecurrenceRule(context, recurrenceRule);
                } catch (RecurrenceRuleException e) {
                    throw new RuntimeException(e);
                }
            } else if (monthlyLayout.getVisibility() == View.VISIBLE) {
                String intervalText = monthlyIntervalView.getText().toString();
                String endText = monthlyEndView.getText().toString();
                // Holds the text of monthlyRepeatOnView: either the strDay label plus a number,
                // or an ordinal plus a weekday.
                String dateText = monthlyRepeatOnView.getText().toString();
                // Both start empty, and at most one is filled, only when detailed is true. The
                // non-detailed rule therefore never carries BYDAY or BYMONTHDAY.
                String byDayValue = "";
                String byMonthDayValue = "";
                String[] intervalTokens = intervalText.split(" ");
                // Empty by default. The detailed branches overwrite it only when a BYDAY or
                // BYMONTHDAY value exists.
                recurrenceRule = "";

                StringBuilder dayWeek = new StringBuilder();

                if (detailed) {
                    // The repeat-on text needs at least two space-separated tokens, or reading
                    // index 1 throws ArrayIndexOutOfBoundsException.
                    String[] dayTokens = dateText.split(" ");
                    // This is a substring test over the whole text, so the day-number form wins
                    // whenever the strDay label appears anywhere in it.
                    if (dateText.contains(context.getString(R.string.strDay))) {
                        // "Day X" -> BYMONTHDAY
                        byMonthDayValue = dayTokens[1];
                    } else {
                        // "First Mon" -> BYDAY
                        String ordinal = dayTokens[0];
                        String weekDay = dayTokens[1];
                        String byDayNum;
                        // strFirst through strFifth map to 1 through 5, and any other ordinal maps
                        // to -1, which in RRULE counts from the end of the month. For example,
                        // strSecond with strTue builds 2TU.
                        if (ordinal.equals(context.getString(R.string.strFirst))) byDayNum = "1";
                        else if (ordinal.equals(context.getString(R.string.strSecond))) byDayNum = "2";
                        else if (ordinal.equals(context.getString(R.string.strThird))) byDayNum = "3";
                        else if (ordinal.equals(context.getString(R.string.strFourth))) byDayNum = "4";
                        else if (ordinal.equals(context.getString(R.string.strFifth))) byDayNum = "5";
                        else byDayNum = "-1";
                        dayWeek.append(byDayNum);

                        String code;
                        if (weekDay.equals(context.getString(R.string.strSun))) code = "SU";
                        else if (weekDay.equals(context.getString(R.string.strMon))) code = "MO";
                        else if (weekDay.equals(context.getString(R.string.strTue))) code = "TU";
                        else if (weekDay.equals(context.getString(R.string.strWed))) code = "WE";
                        else if (weekDay.equals(context.getString(R.string.strThu))) code = "TH";
                        else if (weekDay.equals(context.getString(R.string.strFri))) code = "FR";
                        else if (weekDay.equals(context.getString(R.string.strSat))) code = "SA";
                        else code = "";
                        dayWeek.append(code);

                        // byDayValue is non-empty on this path, because byDayNum always holds a
                        // number.
                        byDayValue = dayWeek.toString();
                    }
                }

                if (detailed) {
                    if (endText.equals(context.getResources().getString(R.string.strEndlessly))) {
                        // These two checks are separate ifs, but only one of the two values is
                        // ever filled, so at most one assignment runs.
                        if (!byDayValue.isEmpty()) {
                            recurrenceRule = "FREQ=MONTHLY;INTERVAL=" + intervalTokens[0] + ";BYDAY=" + byDayValue;
                        }
                        if (!byMonthDayValue.isEmpty()) {
                            recurrenceRule = "FREQ=MONTHLY;INTERVAL=" + intervalTokens[0] + ";BYMONTHDAY=" + byMonthDayValue;
                        }
                    } else if (endText.contains(context.getString(R.string.strTimes))) {
                        String[] endTokens = endText.split(" ");
                        // The COUNT form uses else-if; since only one value is set, it gives the
                        // same result as the separate ifs of the other two end forms.
                        if (!byDayValue.isEmpty()) {
                            recurrenceRule = "FREQ=MONTHLY;INTERVAL=" + intervalTokens[0] +
                                    ";BYDAY=" + byDayValue + ";COUNT=" + endTokens[0];
                        } else if (!byMonthDayValue.isEmpty()) {
                            recurrenceRule = "FREQ=MONTHLY;INTERVAL=" + intervalTokens[0] +
                                    ";BYMONTHDAY=" + byMonthDayValue + ";COUNT=" + endTokens[0];
                        }
                    } else {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
                        outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String recurrenceUntil;
                        try {
                            Date endDate = inputFormat.parse(endText);
                            if (endDate == null) {
                                AppUtils.log("EventAddActivity", "Invalid end date format");
                                break buildRule;
                            }
                            recurrenceUntil = outputFormat.format(endDate);
                        } catch (ParseException e) {
                            AppUtils.log("EventAddActivity", "Date parsing failed");
                            break buildRule;
                        }

                        // The UNTIL value is computed before the rule is chosen, so a bad date
                        // aborts the callback even though a BYDAY or BYMONTHDAY value exists.
                        if (!byDayValue.isEmpty()) {
                            recurrenceRule = "FREQ=MONTHLY;INTERVAL=" + intervalTokens[0] +
                                    ";BYDAY=" + byDayValue + ";UNTIL=" + recurrenceUntil;
                        }
                        if (!byMonthDayValue.isEmpty()) {
                            recurrenceRule = "FREQ=MONTHLY;INTERVAL=" + intervalTokens[0] +
                                    ";BYMONTHDAY=" + byMonthDayValue + ";UNTIL=" + recurrenceUntil;
                        }
                    }
                } else {
                    // Without detailed, the first token of the end text is always used as COUNT,
                    // whatever the text says. An end text starting 6 with an interval starting 1
                    // gives FREQ=MONTHLY;INTERVAL=1;COUNT=6.
                    String[] endTokens = endText.split(" ");
                    recurrenceRule = "FREQ=MONTHLY;INTERVAL=" + intervalTokens[0] +
                            (byMonthDayValue.isEmpty() ? "" : ";BYMONTHDAY=" + byMonthDayValue) + ";COUNT=" + endTokens[0];
                }
                try {
                    recurrenceText = AdsUtils.formatRecurrenceRule(context, recurrenceRule);
                } catch (RecurrenceRuleException e) {
                    throw new RuntimeException(e);
                }
            } else if (yearlyLayout.getVisibility() == View.VISIBLE) {
                // Yearly follows the daily pattern with no BY part, but it logs failed end dates
                // as the weekly and monthly tabs do.
                String selectedInterval = yearlyIntervalView.getText().toString();
                String selectedEnd = yearlyEndView.getText().toString();
                String[] intervalTokens = selectedInterval.split(" ");

                if (selectedEnd.equals(context.getResources().getString(R.string.strEndlessly))) {
                    recurrenceRule = "FREQ=YEARLY;INTERVAL=" + intervalTokens[0];
                } else if (selectedEnd.contains(context.getString(R.string.strTimes))) {
                    String[] endTokens = selectedEnd.split(" ");
                    recurrenceRule = "FREQ=YEARLY;INTERVAL=" + intervalTokens[0] + ";COUNT=" + endTokens[0];
                } else {
                    SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
                    outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String recurrenceUntil;
                    try {
                        Date endDate = inputFormat.parse(selectedEnd);
                        if (endDate == null) {
                            AppUtils.log("EventAddActivity", "Invalid end date format");
                            break buildRule;
                        }
                        recurrenceUntil = outputFormat.format(endDate);
                    } catch (ParseException e) {
                        AppUtils.log("EventAddActivity", "Date parsing failed");
                        break buildRule;
                    }
                    recurrenceRule = "FREQ=YEARLY;INTERVAL=" + intervalTokens[0] + ";UNTIL=" + recurrenceUntil;
                }
                try {
                    recurrenceText = AdsUtils.formatRecurrenceRule(context, recurrenceRule);
                } catch (RecurrenceRuleException e) {
                    throw new RuntimeException(e);
                }
            } else {
                // No tab layout is visible, so nothing is built or sent and only the dismiss below
                // runs.
                break buildRule;
            }
            // A null callback is tolerated. The rule is still built and formatted, then dropped.
            if (callback != null) {
                callback.onPair(recurrenceRule, recurrenceText);
            }
        } else {
            // With the switch off, no tab field is read at all. onPair receives a null rule and
            // the strNone label as its text.
            optionText = context.getString(R.string.strNone);
            if (callback != null) {
                callback.onPair(null, optionText);
            }
        }
        // Runs on every path that leaves the block, but not when a RecurrenceRuleException is rethrown.
        dialog.dismiss();
    }
}
