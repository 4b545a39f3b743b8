/*
 * Handles a tap on the daily or the yearly repeat choice in a recurrence editor; which one depends
 * on the constructor that built the listener. When the repeat switch is on, it clears the
 * recurrence fields of the shared EventDialogs, shows the chosen option's panel and
 * highlights its button. It then fills the summary and ending views. If the saved rule map has the
 * same FREQ, its INTERVAL, COUNT and UNTIL are restored into the views and the state; otherwise
 * default labels and ending options are shown.
 */
package app.datepicker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import app.ui.BaseActivity;
import app.util.StringUtils;
import utils.AdsUtils;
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

public final class RepeatOptionClickListener implements View.OnClickListener {

    // 0 selects the daily repeat option, any other value the yearly one.
    public final int mode;

    /**
     * Editor state shared with other listeners; this one writes endCount (COUNT), untilMillis (UNTIL),
     * restoredDays and countOptions on it.
     */
    public final EventDialogs state;

    public final SwitchCompat repeatSwitch;

    public final LinearLayout dailyPanel;

    public final LinearLayout weeklyPanel;

    public final RelativeLayout monthlyPanel;

    public final RelativeLayout yearlyPanel;

    public final TextView dailyButton;

    public final Context context;

    /**
     * Text color of the daily button in mode 0; in mode 1 it goes to the daily, weekly and monthly
     * buttons instead.
     */
    public final int selectedColor;

    public final TextView weeklyButton;

    /**
     * Text color of the weekly, monthly and yearly buttons in mode 0; in mode 1 only the yearly
     * button gets it.
     */
    public final int unselectedColor;

    public final TextView monthlyButton;

    public final TextView yearlyButton;

    /**
     * Saved rule parts keyed by "FREQ", "INTERVAL", "COUNT" and "UNTIL", with string values. An
     * empty map is handled like a rule of another frequency.
     */
    public final Map ruleParts;

    /**
     * Chooses between the two restore paths. On the default path, false makes the listener rebuild
     * the ending options instead of using endChoices.
     */
    public final boolean detailed;

    public final TextView summaryView;

    public final TextView endingView;

    /**
     * Its first entry is the summary text when no matching rule exists, so it must not be empty.
     */
    public final List defaultLabels;

    /**
     * Its first entry is the default ending text when detailed is true.
     */
    public final List endChoices;

    @Override
    final public void onClick(View v) {
        // Starts as endChoices and is replaced by freshly built options only on the default path
        // with detailed false.
        List endingOptions = this.endChoices;
        // Both cases end in return, so each tap applies the effects of exactly one branch.
        switch (this.mode) {
            case 0: {
                // With the switch off, the tap changes nothing at all.
                if (this.repeatSwitch.isChecked()) {
                    // Clearing first keeps recurrence values from a previously chosen option out
                    // of this one; only values restored below survive.
                    this.state.endCount = null;
                    this.state.untilMillis = 0L;
                    this.state.restoredDays.clear();
                    // Exactly one frequency panel stays visible.
                    this.dailyPanel.setVisibility(View.VISIBLE);
                    this.weeklyPanel.setVisibility(View.GONE);
                    this.monthlyPanel.setVisibility(View.GONE);
                    this.yearlyPanel.setVisibility(View.GONE);
                    this.dailyButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_rect_selected_bg));
                    this.dailyButton.setTextColor(this.selectedColor);
                    this.weeklyButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_rect_bg));
                    this.weeklyButton.setTextColor(this.unselectedColor);
                    this.monthlyButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_rect_bg));
                    this.monthlyButton.setTextColor(this.unselectedColor);
                    this.yearlyButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_rect_bg));
                    this.yearlyButton.setTextColor(this.unselectedColor);
                    CharSequence ending;
                    // A saved rule is restored only when its FREQ matches this option; an empty
                    // map or a different FREQ takes the default path below.
                    if (!this.ruleParts.isEmpty() && "DAILY".equals(this.ruleParts.get("FREQ"))) {
                        String interval = (String) this.ruleParts.get("INTERVAL");
                        String count = (String) this.ruleParts.get("COUNT");
                        String until = (String) this.ruleParts.get("UNTIL");
                        int unitLabel = R.string.strDay;
                        if (this.detailed) {
                            // INTERVAL must be a decimal string here, or parseInt throws. For
                            // example, "3" shows "3 " followed by strDays, while "1" uses the
                            // singular strDay.
                            this.summaryView.setText(StringUtils.newBuilder(interval, " ")
                                    .append(this.context.getString(Integer.parseInt(interval) != 1 ? R.string.strDays : unitLabel))
                                    .toString());
                            DateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                            Date untilDate;
                            if (until != null) {
                                // The fields are read in UTC, as the trailing Z says, or a plain
                                // yyyyMMdd date in the default zone. The parsed instant is kept
                                // in untilMillis as epoch milliseconds.
                                DateFormat ruleFormat = AdsUtils.untilFormat(until);
                                try {
                                    untilDate = ruleFormat.parse(until);
                                } catch (ParseException e) {
                                    // A malformed UNTIL value aborts the click with an unchecked
                                    // exception, after the resets above have already been applied.
                                    throw new RuntimeException(e);
                                }
                                this.state.untilMillis = untilDate.getTime();
                            } else {
                                untilDate = null;
                            }
                            // COUNT is stored as its raw string, such as "10", whether or not
                            // UNTIL is also present.
                            if (count != null) {
                                this.state.endCount = count;
                            }
                            String endingText;
                            // UNTIL outranks COUNT for the label: a date in dd/MM/yyyy form, else
                            // the count followed by strTimes, such as "10 " plus strTimes, else
                            // empty.
                            if (until != null) {
                                endingText = displayFormat.format(untilDate);
                            } else if (count != null) {
                                endingText = StringUtils.newBuilder(count, " ").append(this.context.getString(R.string.strTimes)).toString();
                            } else {
                                endingText = "";
                            }
                            ending = endingText;
                            // An empty label means neither UNTIL nor COUNT was present, so
                            // strEndlessly is shown instead.
                            if (endingText.isEmpty()) {
                                ending = this.context.getString(R.string.strEndlessly);
                            }
                        } else {
                            this.summaryView.setText(StringUtils.newBuilder(interval, " ")
                                    .append(this.context.getString(Integer.parseInt(interval) != 1 ? R.string.strDays : unitLabel))
                                    .toString());
                            // This path replaces the ending choices with a list built for 7.
                            // Without a COUNT it returns before endingView is set, so that view
                            // keeps its old text.
                            this.state.countOptions = EventDialogs.buildTimesList(7, this.context);
                            String repeatCount = (String) this.ruleParts.get("COUNT");
                            if (repeatCount == null) {
                                return;
                            }
                            this.state.endCount = repeatCount;
                            ending = StringUtils.newBuilder(repeatCount, " ").append(this.context.getString(R.string.strTimes)).toString();
                        }
                    } else {
                        // Without a matching rule, the views fall back to the first default label
                        // and the first ending option, so both lists must be non-empty.
                        this.summaryView.setText((CharSequence) this.defaultLabels.get(0));
                        if (!this.detailed) {
                            endingOptions = EventDialogs.buildTimesList(7, this.context);
                            this.state.countOptions = endingOptions;
                        }
                        ending = (CharSequence) endingOptions.get(0);
                    }
                    // The single point where the computed ending label reaches the view, for both
                    // the restore path and the default path.
                    this.endingView.setText(ending);
                }
                return;
            }
            default: {
                // Mirrors the daily branch for YEARLY: the yearly panel and button are selected,
                // years replace days in the summary, and the rebuilt ending choices use 5 instead
                // of 7.
                if (this.repeatSwitch.isChecked()) {
                    this.state.endCount = null;
                    this.state.untilMillis = 0L;
                    this.state.restoredDays.clear();
                    this.dailyPanel.setVisibility(View.GONE);
                    this.weeklyPanel.setVisibility(View.GONE);
                    this.monthlyPanel.setVisibility(View.GONE);
                    this.yearlyPanel.setVisibility(View.VISIBLE);
                    this.dailyButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_rect_bg));
                    this.dailyButton.setTextColor(this.selectedColor);
                    this.weeklyButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_rect_bg));
                    this.weeklyButton.setTextColor(this.selectedColor);
                    this.monthlyButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_rect_bg));
                    this.monthlyButton.setTextColor(this.selectedColor);
                    this.yearlyButton.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_rect_selected_bg));
                    this.yearlyButton.setTextColor(this.unselectedColor);
                    CharSequence ending;
                    // Same matching rule as the daily branch, keyed on "YEARLY".
                    if (!this.ruleParts.isEmpty() && "YEARLY".equals(this.ruleParts.get("FREQ"))) {
                        String interval = (String) this.ruleParts.get("INTERVAL");
                        String count = (String) this.ruleParts.get("COUNT");
                        String until = (String) this.ruleParts.get("UNTIL");
                        int unitLabel = R.string.strYear;
                        if (this.detailed) {
                            this.summaryView.setText(StringUtils.newBuilder(interval, " ")
                                    .append(this.context.getString(Integer.parseInt(interval) != 1 ? R.string.strYears : unitLabel))
                                    .toString());
                            DateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                            Date untilDate;
                            if (until != null) {
                                DateFormat ruleFormat = AdsUtils.untilFormat(until);
                                // As in the daily branch, the fields are read in UTC, a plain date
                                // in the default zone.
                                try {
                                    untilDate = ruleFormat.parse(until);
                                } catch (ParseException e) {
                                    throw new RuntimeException(e);
                                }
                                this.state.untilMillis = untilDate.getTime();
                            } else {
                                untilDate = null;
                            }
                            if (count != null) {
                                this.state.endCount = count;
                            }
                            String endingText;
                            if (until != null) {
                                endingText = displayFormat.format(untilDate);
                            } else if (count != null) {
                                endingText = StringUtils.newBuilder(count, " ").append(this.context.getString(R.string.strTimes)).toString();
                            } else {
                                endingText = "";
                            }
                            ending = endingText;
                            if (endingText.isEmpty()) {
                                ending = this.context.getString(R.string.strEndlessly);
                            }
                        } else {
                            this.summaryView.setText(StringUtils.newBuilder(interval, " ")
                                    .append(this.context.getString(Integer.parseInt(interval) != 1 ? R.string.strYears : unitLabel))
                                    .toString());
                            // Same early return as the daily branch when COUNT is absent, leaving
                            // endingView unchanged.
                            this.state.countOptions = EventDialogs.buildTimesList(5, this.context);
                            String repeatCount = (String) this.ruleParts.get("COUNT");
                            if (repeatCount == null) {
                                return;
                            }
                            this.state.endCount = repeatCount;
                            ending = StringUtils.newBuilder(repeatCount, " ").append(this.context.getString(R.string.strTimes)).toString();
                        }
                    } else {
                        this.summaryView.setText((CharSequence) this.defaultLabels.get(0));
                        if (!this.detailed) {
                            endingOptions = EventDialogs.buildTimesList(5, this.context);
                            this.state.countOptions = endingOptions;
                        }
                        ending = (CharSequence) endingOptions.get(0);
                    }
                    this.endingView.setText(ending);
                }
                return;
            }
        }

    }

    /**
     * Builds the daily listener, mode 0. Only the position of unselectedColor, right after
     * weeklyButton, tells this signature apart from the yearly one, so swapping arguments silently
     * changes the mode.
     */
    public RepeatOptionClickListener(EventDialogs state, SwitchCompat repeatSwitch, LinearLayout dailyPanel, LinearLayout weeklyPanel, RelativeLayout monthlyPanel, RelativeLayout yearlyPanel, TextView dailyButton, BaseActivity context, int selectedColor, TextView weeklyButton, int unselectedColor, TextView monthlyButton, TextView yearlyButton, HashMap ruleParts, boolean detailed, TextView summaryView, TextView endingView, List defaultLabels, ArrayList endChoices) {
        this.mode = 0;
        this.state = state;
        this.repeatSwitch = repeatSwitch;
        this.dailyPanel = dailyPanel;
        this.weeklyPanel = weeklyPanel;
        this.monthlyPanel = monthlyPanel;
        this.yearlyPanel = yearlyPanel;
        this.dailyButton = dailyButton;
        this.context = context;
        this.selectedColor = selectedColor;
        this.weeklyButton = weeklyButton;
        this.unselectedColor = unselectedColor;
        this.monthlyButton = monthlyButton;
        this.yearlyButton = yearlyButton;
        this.ruleParts = ruleParts;
        this.detailed = detailed;
        this.summaryView = summaryView;
        this.endingView = endingView;
        this.defaultLabels = defaultLabels;
        this.endChoices = endChoices;
    }

    /**
     * Builds the yearly listener, mode 1; here unselectedColor follows yearlyButton.
     */
    public RepeatOptionClickListener(EventDialogs state, SwitchCompat repeatSwitch, LinearLayout dailyPanel, LinearLayout weeklyPanel, RelativeLayout monthlyPanel, RelativeLayout yearlyPanel, TextView dailyButton, BaseActivity context, int selectedColor, TextView weeklyButton, TextView monthlyButton, TextView yearlyButton, int unselectedColor, HashMap ruleParts, boolean detailed, TextView summaryView, TextView endingView, List defaultLabels, ArrayList endChoices) {
        this.mode = 1;
        this.state = state;
        this.repeatSwitch = repeatSwitch;
        this.dailyPanel = dailyPanel;
        this.weeklyPanel = weeklyPanel;
        this.monthlyPanel = monthlyPanel;
        this.yearlyPanel = yearlyPanel;
        this.dailyButton = dailyButton;
        this.context = context;
        this.selectedColor = selectedColor;
        this.weeklyButton = weeklyButton;
        this.monthlyButton = monthlyButton;
        this.yearlyButton = yearlyButton;
        this.unselectedColor = unselectedColor;
        this.ruleParts = ruleParts;
        this.detailed = detailed;
        this.summaryView = summaryView;
        this.endingView = endingView;
        this.defaultLabels = defaultLabels;
        this.endChoices = endChoices;
    }
}
