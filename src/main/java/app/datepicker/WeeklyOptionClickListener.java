/*
 * Handles a tap on the weekly tab of the repeat editor; nothing happens while the repeat switch is
 * off. With the switch on it clears the end state shared in EventDialogs, shows only the weekly
 * layout, highlights the weekly tab and attaches a new WeeklyRepeatAdapter to the day list. When
 * ruleParts holds a WEEKLY rule, interval and end labels come from it, and in the detailed editor
 * BYDAY codes become day names and then positions in dayNames that the adapter marks as selected.
 * Otherwise the first default entries are shown, and the short editor hides the day list and its
 * label.
 */
package app.datepicker;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.ui.WeeklyRepeatAdapter;
import app.ui.BaseActivity;
import app.util.StringUtils;
import utils.AdsUtils;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

public final class WeeklyOptionClickListener implements View.OnClickListener {
    public final int selectedTextColor;
    public final int normalTextColor;
    public final List intervalOptions;
    /**
     * Positions in dayNames of the chosen weekdays; this same list object becomes the adapter's
     * selectedPositions.
     */
    public final List selectedDays;
    public final EventDialogs settings;
    public final boolean detailedMode;
    public final Context context;
    public final Map ruleParts;
    public final List endOptions;
    /**
     * Day names the adapter shows; restored BYDAY names are looked up here by equality, so they
     * must match these strings exactly.
     */
    public final List dayNames;
    public final TextView yearlyTab;
    public final TextView weeklyTab;
    public final TextView dailyTab;
    public final LinearLayout dailyLayout;
    public final SwitchCompat enabledSwitch;
    public final RelativeLayout monthlyLayout;
    public final LinearLayout weeklyLayout;
    public final RelativeLayout yearlyLayout;
    public final TextView monthlyTab;
    public final RecyclerView dayRecycler;
    public final TextView intervalText;
    public final TextView endText;
    public final TextView daysLabel;

    /**
     * Stores references only; the passed lists and map are shared with the caller, not copied.
     */
    public WeeklyOptionClickListener(EventDialogs settings, SwitchCompat enabledSwitch, LinearLayout dailyLayout, LinearLayout weeklyLayout, RelativeLayout monthlyLayout, RelativeLayout yearlyLayout, TextView dailyTab, BaseActivity context, int normalTextColor, TextView weeklyTab, int selectedTextColor, TextView monthlyTab, TextView yearlyTab, ArrayList dayNames, RecyclerView dayRecycler, HashMap ruleParts, boolean detailedMode, ArrayList selectedDays, TextView intervalText, TextView endText, List intervalOptions, ArrayList endOptions, TextView daysLabel) {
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
        this.selectedTextColor = selectedTextColor;
        this.monthlyTab = monthlyTab;
        this.yearlyTab = yearlyTab;
        this.dayNames = dayNames;
        this.dayRecycler = dayRecycler;
        this.ruleParts = ruleParts;
        this.detailedMode = detailedMode;
        this.selectedDays = selectedDays;
        this.intervalText = intervalText;
        this.endText = endText;
        this.intervalOptions = intervalOptions;
        this.endOptions = endOptions;
        this.daysLabel = daysLabel;
    }

    @Override
    public final void onClick(View view) {
        EventDialogs settings = this.settings;
        settings.getClass();
        if (this.enabledSwitch.isChecked()) {
            settings.endCount = null;
            settings.untilMillis = 0L;
            // Clearing matters below: on Android versions before N the restored names are appended
            // to this list rather than replacing it.
            settings.restoredDays.clear();

            this.dailyLayout.setVisibility(View.GONE);
            this.weeklyLayout.setVisibility(View.VISIBLE);
            this.monthlyLayout.setVisibility(View.GONE);
            this.yearlyLayout.setVisibility(View.GONE);
            this.dailyTab.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_rect_bg));
            this.dailyTab.setTextColor(this.normalTextColor);
            this.weeklyTab.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_rect_selected_bg));
            this.weeklyTab.setTextColor(this.selectedTextColor);
            this.monthlyTab.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_rect_bg));
            this.monthlyTab.setTextColor(this.normalTextColor);
            this.yearlyTab.setBackground(ContextCompat.getDrawable(this.context, R.drawable.rounded_rect_bg));
            this.yearlyTab.setTextColor(this.normalTextColor);
            // A new adapter is built on every tap, so the previous adapter's selection is lost
            // unless selectedPositions is set again below.
            settings.daysAdapter = new WeeklyRepeatAdapter(this.context, this.dayNames);
            RecyclerView recyclerView = this.dayRecycler;
            recyclerView.setAdapter(settings.daysAdapter);
            Map map = this.ruleParts;
            // Only a rule whose FREQ is WEEKLY is restored; an empty map or another frequency uses
            // the defaults.
            if (!map.isEmpty() && "WEEKLY".equals(map.get("FREQ"))) {
                String interval = (String) map.get("INTERVAL");
                String count = (String) map.get("COUNT");
                String until = (String) map.get("UNTIL");
                String byDay = (String) map.get("BYDAY");
                Date date;
                if (this.detailedMode) {
                    if (byDay != null) {
                        // RRULE day codes to localized day names
                        HashMap dayNamesByCode = new HashMap();
                        dayNamesByCode.put("MO", this.context.getString(R.string.strMon));
                        dayNamesByCode.put("TU", this.context.getString(R.string.strTue));
                        dayNamesByCode.put("WE", this.context.getString(R.string.strWed));
                        dayNamesByCode.put("TH", this.context.getString(R.string.strThu));
                        dayNamesByCode.put("FR", this.context.getString(R.string.strFri));
                        dayNamesByCode.put("SA", this.context.getString(R.string.strSat));
                        dayNamesByCode.put("SU", this.context.getString(R.string.strSun));
                        // Splits on commas, e.g. "MO,FR" gives "MO" and "FR"; a code carrying an
                        // ordinal such as "1MO" has no entry in the map and is dropped.
                        String[] days = byDay.split(",");
                        // From API 24 a stream builds a new list that replaces restoredDays;
                        // before that names are added one by one to the list cleared above. Both
                        // paths skip unknown codes.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            settings.restoredDays = Arrays.stream(days).map(dayNamesByCode::get).filter(java.util.Objects::nonNull).collect(Collectors.toList());
                        } else {
                            int i2 = 0;
                            while (i2 < days.length) {
                                String dayName = (String) dayNamesByCode.get(days[i2]);
                                if (dayName != null) {
                                    settings.restoredDays.add(dayName);
                                }
                                i2++;
                            }
                        }
                        // Each restored name becomes its index in dayNames; a name missing from
                        // dayNames adds -1.
                        if (!settings.restoredDays.isEmpty()) {
                            this.selectedDays.clear();
                            for (int i3 = 0; i3 < settings.restoredDays.size(); i3++) {
                                this.selectedDays.add(this.dayNames.indexOf(settings.restoredDays.get(i3)));
                            }
                            if (!this.selectedDays.isEmpty()) {
                                // The adapter receives the same list object, so later edits to
                                // selectedDays are seen by the adapter.
                                settings.daysAdapter.selectedPositions = this.selectedDays;
                            }
                        } else {
                            // With no recognised codes, selectedDays keeps its earlier contents
                            // and is handed to the adapter as is.
                            settings.daysAdapter.selectedPositions = this.selectedDays;
                        }
                    }
                    // INTERVAL must be a numeric string, or parseInt throws NumberFormatException;
                    // only 1 takes the singular, e.g. "2" gives "2 " plus strWeeks.
                    this.intervalText.setText(StringUtils.newBuilder(interval, " ").append(this.context.getString(Integer.parseInt(interval) == 1 ? R.string.strWeek : R.string.strWeeks)).toString());
                    DateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

                    // UNTIL is parsed with the format AdsUtils.untilFormat returns for it; a
                    // ParseException is rethrown as RuntimeException, and the parsed instant is
                    // kept in untilMillis.
                    if (until != null) {
                        DateFormat untilFormat = AdsUtils.untilFormat(until);
                        try {
                            date = untilFormat.parse(until);
                        } catch (ParseException e) {
                            throw new RuntimeException(e);
                        }
                        settings.untilMillis = date.getTime();
                    } else {
                        date = null;
                    }
                    if (count != null) {
                        settings.endCount = count;
                    }
                    // UNTIL wins over COUNT for the label; with neither, strEndlessly is shown.
                    // E.g. COUNT "4" without UNTIL gives "4 " plus strTimes.
                    String endLabel = until != null ? displayFormat.format(date) : count != null ? StringUtils.newBuilder(count, " ").append(this.context.getString(R.string.strTimes)).toString() : "";
                    if (endLabel.isEmpty()) {
                        endLabel = this.context.getString(R.string.strEndlessly);
                    }
                    this.endText.setText(endLabel);
                } else {
                    this.intervalText.setText(StringUtils.newBuilder(interval, " ").append(this.context.getString(Integer.parseInt(interval) == 1 ? R.string.strWeek : R.string.strWeeks)).toString());
                    // The short editor's end choices are counts from buildTimesList(7, ...), and
                    // the current selectedDays go to the adapter unchanged.
                    settings.countOptions = EventDialogs.buildTimesList(7, this.context);
                    settings.daysAdapter.selectedPositions = this.selectedDays;
                    String count2 = (String) map.get("COUNT");
                    // Without COUNT the method returns early, so endText keeps its previous text
                    // and endCount stays null.
                    if (count2 == null) {
                        return;
                    }
                    settings.endCount = count2;
                    this.endText.setText(StringUtils.newBuilder(count2, " ").append(this.context.getString(R.string.strTimes)).toString());
                }
            } else {
                // No weekly rule: the interval falls back to its first option, and the detailed
                // editor also shows the first end option.
                this.intervalText.setText((CharSequence) this.intervalOptions.get(0));
                if (this.detailedMode) {
                    this.endText.setText((CharSequence) this.endOptions.get(0));
                    settings.daysAdapter.selectedPositions = this.selectedDays;
                } else {
                    // Short editor: the first count option becomes the end label, and the day list
                    // and its label are hidden.
                    settings.countOptions = EventDialogs.buildTimesList(7, this.context);
                    this.endText.setText((CharSequence) settings.countOptions.get(0));
                    recyclerView.setVisibility(View.GONE);
                    settings.daysAdapter.selectedPositions = this.selectedDays;
                    this.daysLabel.setVisibility(View.GONE);
                }
            }
        }
    }
}
