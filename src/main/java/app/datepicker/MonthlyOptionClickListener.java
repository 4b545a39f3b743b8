/*
 * Handles a tap on the monthly tab of the repeat editor; nothing happens while the repeat switch
 * is off. With the switch on it clears the end state shared in EventDialogs, shows only the
 * monthly layout and highlights the monthly tab. It then fills the interval, repeat-on and end
 * labels from ruleParts when that rule is MONTHLY, or from the first entry of each default list
 * otherwise. detailedMode chooses the full editor, which also restores BYDAY, BYMONTHDAY and
 * UNTIL, over a short one that offers counts from buildTimesList(12, ...) and hides the repeat-on
 * row.
 */
package app.datepicker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.text.ShareUtils;
import app.ui.BaseActivity;
import utils.AdsUtils;
import app.util.StringUtils;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MonthlyOptionClickListener implements View.OnClickListener {

    /**
     * normalTextColor goes to the three unselected tabs and selectedTextColor to the monthly tab.
     */
    public final int normalTextColor;
    /**
     * Default labels used when there is no monthly rule; only index 0 of intervalOptions,
     * repeatOnOptions and endOptions is ever read.
     */
    public final List intervalOptions;
    public final List repeatOnOptions;
    public final EventDialogs settings;
    /**
     * True for the full editor with repeat-on row and until date, false for the short count-only
     * editor.
     */
    public final boolean detailedMode;
    public final Context context;
    /**
     * Recurrence-rule parts keyed by RRULE names, e.g. FREQ=MONTHLY, INTERVAL=2, BYDAY=-1SU; every
     * value is cast to String when read.
     */
    public final Map ruleParts;
    public final List endOptions;
    public final TextView endText;
    public final TextView monthlyTab;
    public final TextView intervalText;
    public final TextView repeatOnText;
    public final TextView weeklyTab;
    public final TextView dailyTab;
    public final LinearLayout dailyLayout;
    public final SwitchCompat enabledSwitch;
    public final RelativeLayout monthlyLayout;
    public final LinearLayout weeklyLayout;
    public final RelativeLayout yearlyLayout;
    public final RelativeLayout repeatOnLayout;
    public final TextView yearlyTab;
    public final int selectedTextColor;

    /**
     * Stores references only, so later changes the caller makes to the passed map and lists are
     * seen on the next tap.
     */
    public MonthlyOptionClickListener(EventDialogs settings, SwitchCompat enabledSwitch, LinearLayout dailyLayout, LinearLayout weeklyLayout, RelativeLayout monthlyLayout, RelativeLayout yearlyLayout, TextView dailyTab, BaseActivity context, int normalTextColor, TextView weeklyTab, TextView monthlyTab, int selectedTextColor, TextView yearlyTab, HashMap ruleParts, boolean detailedMode, TextView intervalText, TextView repeatOnText, TextView endText, List intervalOptions, ArrayList repeatOnOptions, ArrayList endOptions, RelativeLayout repeatOnLayout) {
        this.settings = settings;
        this.enabledSwitch = enabledSwitch;
        this.dailyLayout = dailyLayout;
        this.weeklyLayout = weeklyLayout;
        this.monthlyLayout = monthlyLayout;
        this.yearlyLayout = yearlyLayout;
        this.dailyTab = dailyTab;
        this.context = context;
        this.normalTextColor = normalTextColor;
        this.weeklyTab = weeklyTab;
        this.monthlyTab = monthlyTab;
        this.selectedTextColor = selectedTextColor;
        this.yearlyTab = yearlyTab;
        this.ruleParts = ruleParts;
        this.detailedMode = detailedMode;
        this.intervalText = intervalText;
        this.repeatOnText = repeatOnText;
        this.endText = endText;
        this.intervalOptions = intervalOptions;
        this.repeatOnOptions = repeatOnOptions;
        this.endOptions = endOptions;
        this.repeatOnLayout = repeatOnLayout;
    }

    @Override
    public final void onClick(View view) {
        EventDialogs settings = this.settings;
        settings.getClass();
        if (this.enabledSwitch.isChecked()) {
            // Clears any end count, until date and restored weekdays left by another tab, so the
            // monthly rule, if any, is restored onto an endless starting state.
            settings.endCount = null;
            settings.untilMillis = 0L;
            settings.restoredDays.clear();
            // Only the monthly layout stays visible; GONE removes the other three from the layout
            // entirely.
            this.dailyLayout.setVisibility(View.GONE);
            this.weeklyLayout.setVisibility(View.GONE);
            this.monthlyLayout.setVisibility(View.VISIBLE);
            this.yearlyLayout.setVisibility(View.GONE);
            // Each tab gets a fresh drawable from ContextCompat; only the monthly tab gets the
            // selected background and colour.
            this.dailyTab.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_rect_bg));
            this.dailyTab.setTextColor(this.normalTextColor);
            this.weeklyTab.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_rect_bg));
            this.weeklyTab.setTextColor(this.normalTextColor);
            this.monthlyTab.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_rect_selected_bg));
            this.monthlyTab.setTextColor(this.selectedTextColor);
            this.yearlyTab.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_rect_bg));
            this.yearlyTab.setTextColor(this.normalTextColor);
            Map map = this.ruleParts;

            // The saved rule is restored only when its FREQ is MONTHLY; an empty map or another
            // frequency falls through to the defaults.
            if (!map.isEmpty() && "MONTHLY".equals(map.get("FREQ"))) {
                String interval = (String) map.get("INTERVAL");
                String count = (String) map.get("COUNT");
                String until = (String) map.get("UNTIL");
                String byDay = (String) map.get("BYDAY");
                String byMonthDay = (String) map.get("BYMONTHDAY");
                if (this.detailedMode) {
                    // INTERVAL must be a numeric string, or parseInt throws NumberFormatException;
                    // only 1 takes the singular, e.g. "3" gives "3 " plus strMonths.
                    this.intervalText.setText(StringUtils.newBuilder(interval, " ").append(this.context.getString(Integer.parseInt(interval) == 1 ? R.string.strMonth : R.string.strMonths)).toString());
                    // BYMONTHDAY is shown as strDay plus the number and kept in byMonthDayText; if
                    // BYDAY is also present, its text overwrites repeatOnText just below.
                    if (byMonthDay != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(this.context.getString(R.string.strDay));
                        sb.append(" ");
                        sb.append(byMonthDay);
                        this.repeatOnText.setText(sb.toString());

                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(this.context.getString(R.string.strDay));
                        sb2.append(" ");
                        sb2.append(byMonthDay);
                        settings.byMonthDayText = sb2.toString();
                    }
                    if (byDay != null) {
                        // BYDAY may start with an ordinal such as -1 (last) or 2 (second)
                        Matcher matcher = Pattern.compile(".?\\d+").matcher(byDay);
                        int ordinal = 0;
                        String weekdayCodes;
                        String ordinalLabel;
                        // The regex takes one optional character followed by digits: "-1SU" gives
                        // group "-1" and codes "SU", "2MO" gives "2" and "MO"; with no digits, as
                        // in "MO,WE", ordinal stays 0.
                        if (matcher.find()) {
                            String group = matcher.group();
                            ordinal = Integer.parseInt(group);
                            // replace removes every occurrence of the matched text, not only the
                            // leading one.
                            weekdayCodes = byDay.replace(group, "");
                        } else {
                            weekdayCodes = byDay;
                        }
                        // -1 maps to strlast and 1 to 5 to strFirst through strFifth; any other
                        // value, including 0 when no ordinal was found, gives an empty label.
                        if (ordinal != -1) {
                            if (ordinal == 1) {
                                ordinalLabel = this.context.getString(R.string.strFirst);
                            } else if (ordinal == 2) {
                                ordinalLabel = this.context.getString(R.string.strSecond);
                            } else if (ordinal == 3) {
                                ordinalLabel = this.context.getString(R.string.strThird);
                            } else if (ordinal == 5) {
                                ordinalLabel = this.context.getString(R.string.strFifth);
                            } else if (ordinal != 4) {
                                ordinalLabel = "";
                            } else {
                                ordinalLabel = this.context.getString(R.string.strFourth);
                            }
                        } else {
                            ordinalLabel = this.context.getString(R.string.strlast);
                        }
                        // Commas become ", " and each two-letter code is swapped for
                        // AdsUtils.dayName with index 0 for SU through 6 for SA, e.g. "MO,WE"
                        // becomes dayName(1), a comma and space, then dayName(3).
                        String weekdayNames = weekdayCodes.replace(",", ", ").replace("SU", AdsUtils.dayName(0, this.context)).replace("MO", AdsUtils.dayName(1, this.context)).replace("TU", AdsUtils.dayName(2, this.context)).replace("WE", AdsUtils.dayName(3, this.context)).replace("TH", AdsUtils.dayName(4, this.context)).replace("FR", AdsUtils.dayName(5, this.context)).replace("SA", AdsUtils.dayName(6, this.context));

                        // The ordinal label and day names are joined through ShareUtils.concat
                        // with a space between, kept in byDayText and shown in the repeat-on row.
                        settings.byDayText = ShareUtils.concat(ordinalLabel, " ", weekdayNames);
                        this.repeatOnText.setText(settings.byDayText);
                    }
                    // Display format for the until label only, in the default locale.
                    DateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    Date date;
                    if (until != null) {
                        // The parsing format is whatever AdsUtils.untilFormat returns for this
                        // string; a ParseException is rethrown unchecked, so a malformed UNTIL
                        // aborts the tap.
                        DateFormat untilFormat = AdsUtils.untilFormat(until);
                        try {
                            date = untilFormat.parse(until);
                        } catch (ParseException e) {
                            throw new RuntimeException(e);
                        }
                        // The parsed instant is kept so RecurrenceEndSelector can open its date
                        // picker on it.
                        settings.untilMillis = date.getTime();
                    } else {
                        date = null;
                    }
                    if (count != null) {
                        settings.endCount = count;
                    }
                    // UNTIL takes precedence over COUNT; with neither, the empty string is
                    // replaced by strEndlessly. E.g. COUNT "10" without UNTIL gives "10 " plus
                    // strTimes.
                    String endLabel = until != null ? displayFormat.format(date) : count != null ? StringUtils.newBuilder(count, " ").append(this.context.getString(R.string.strTimes)).toString() : "";

                    if (endLabel.isEmpty()) {
                        endLabel = this.context.getString(R.string.strEndlessly);
                    }
                    this.endText.setText(endLabel);
                } else {
                    // Same interval label as the full editor, with the same numeric requirement on
                    // INTERVAL.
                    this.intervalText.setText(StringUtils.newBuilder(interval, " ").append(this.context.getString(Integer.parseInt(interval) == 1 ? R.string.strMonth : R.string.strMonths)).toString());
                    // The short editor's end choices are counts, rebuilt here from
                    // buildTimesList(12, ...).
                    settings.countOptions = EventDialogs.buildTimesList(12, this.context);
                    String count2 = (String) map.get("COUNT");
                    // Without COUNT the method returns, leaving endText unchanged and endCount
                    // null from the reset above.
                    if (count2 == null) {
                        return;
                    }
                    settings.endCount = count2;
                    this.endText.setText(StringUtils.newBuilder(count2, " ").append(this.context.getString(R.string.strTimes)).toString());
                }
            } else {
                // No monthly rule: each label falls back to the first entry of its default list.
                this.intervalText.setText((CharSequence) this.intervalOptions.get(0));
                if (this.detailedMode) {
                    this.repeatOnText.setText((CharSequence) this.repeatOnOptions.get(0));
                    this.endText.setText((CharSequence) this.endOptions.get(0));
                } else {
                    // In the short editor the end label is the first count option and the
                    // repeat-on row is hidden.
                    settings.countOptions = EventDialogs.buildTimesList(12, this.context);
                    this.endText.setText((CharSequence) settings.countOptions.get(0));
                    this.repeatOnLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
