/*
 * Builds and shows the pickers for a date, a time, a reminder and a repeat rule, and the popup and
 * single-choice lists that write a chosen label back through a TextSink. The static date and time
 * pickers pass the starting value to their callback at once, then hand that callback to the change
 * and button listeners. showRepeatDialog first resets the instance fields, then splits the saved
 * RRULE into a key map and builds the option lists for each frequency tab. It passes the views,
 * the map and this object to the tab, option, end and confirm listeners created in this package.
 */
package app.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.ui.PopupOptionAdapter;
import app.calendar.ui.PopupDismissListener;
import app.calendar.ui.PopupItemListener;
import app.calendar.ui.WeeklyRepeatAdapter;
import app.ui.BaseActivity;
import app.ui.DialogDismissListener;
import app.ui.ReminderSelectListener;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Builds the date, time, reminder and repeat dialogs of the event and task forms and wires the
 * listeners of this package to them. The repeat dialog keeps its pending state in the fields below.
 */
public final class EventDialogs {
    public Dialog dialog;
    // pending "until" date as dd/MM/yyyy
    public String untilText;
    // pending COUNT value
    public String endCount;
    // pending UNTIL in epoch milliseconds
    public long untilMillis;
    // weekday names of a restored weekly rule
    public List restoredDays = new ArrayList();
    // monthly "repeat on" text of a restored BYMONTHDAY
    public String byMonthDayText;
    // monthly "repeat on" text of a restored BYDAY
    public String byDayText;
    // "N times" choices
    public List countOptions = new ArrayList();
    public WeeklyRepeatAdapter daysAdapter;

    /**
     * Shows the dialog before returning it. A non-null listener gets setDate with the initial day
     * before any user input.
     */
    public static Dialog createDatePickerDialog(Context context, long millis, DatePickerCallbacks listener) {
        Dialog dialog = new Dialog(context, R.style.WideDialog);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialog.setContentView(R.layout.dialog_date_picker);
        CalendarView calendarView = dialog.findViewById(R.id.calendarView);
        TextView cancelText = dialog.findViewById(R.id.actionCancel);
        TextView doneText = dialog.findViewById(R.id.actionDone);
        calendarView.setDate(millis);
        // the picker starts on the given day, so confirming it untouched keeps that day
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        if (listener != null) {
            // Calendar.MONTH is zero-based, so setDate receives 0 for January up to 11 for
            // December, taken in the device's default time zone.
            listener.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        calendarView.setOnDateChangeListener(new DateChangeListener(listener));
        // Cancel and done share one listener class and differ only by the int: 0 for cancel, 1 for
        // done.
        cancelText.setOnClickListener(new ActionClickListener(listener, 0));
        doneText.setOnClickListener(new ActionClickListener(listener, 1));
        dialog.show();
        return dialog;
    }

    public static Dialog createTimePickerDialog(Context context, long millis, TimePickerCallbacks listener) {
        Dialog dialog = new Dialog(context, R.style.WideDialog);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialog.setContentView(R.layout.dialog_time_picker);
        TimePicker timePicker = dialog.findViewById(R.id.TimePicker);
        TextView cancelText = dialog.findViewById(R.id.actionCancel);
        TextView doneText = dialog.findViewById(R.id.actionDone);
        TextView autoText = dialog.findViewById(R.id.txtAuto);
        autoText.setVisibility(View.GONE);
        // Follows the device's 12- or 24-hour setting. That changes only the display, because
        // setHour still takes 0 to 23.
        timePicker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(context));
        // the time as the forms show it, in the chosen time zone
        Calendar calendar = Calendar.getInstance(AppInfo.getTimeZone(context));
        calendar.setTimeInMillis(millis);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        // the picker starts on the given time, so confirming it untouched keeps that time
        if (listener != null) {
            listener.setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }
        timePicker.setOnTimeChangedListener(new TimeChangeListener(listener));
        // As in the date picker, cancel gets 0 and done gets 1.
        cancelText.setOnClickListener(new DialogClickListener(listener, 0));
        doneText.setOnClickListener(new DialogClickListener(listener, 1));
        dialog.show();
        return dialog;
    }

    /**
     * Returns the dialog after it is shown, so a caller can still change its views, as show does
     * with the title.
     */
    public Dialog createReminderDialog(BaseActivity activity, String current, boolean isTask, StringCallback listener) {
        Dialog dialog = new Dialog(activity, R.style.WideDialog);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialog.setContentView(R.layout.dialog_reminder);
        RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
        RadioButton startButton = dialog.findViewById(R.id.rbWhenStart);
        startButton.setText(activity.getString(isTask ? R.string.strWhenTaskStart : R.string.strWhenEventStart));
        // Checks the option whose label equals current. If none matches, nothing is checked, and
        // in a RadioGroup a later match unchecks an earlier one.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            // Each child is fetched through the mapper with mode 5 and cast, so the mapper must
            // return a RadioButton for every index below the child count.
            RadioButton radioButton = (RadioButton) new OptionLabelMapper(radioGroup, 5).apply(i);
            if (radioButton.getText().toString().equals(current)) {
                radioButton.setChecked(true);
            }
        }
        // The listener is attached after the initial check, so restoring current does not count as
        // a new choice.
        radioGroup.setOnCheckedChangeListener(new ReminderChoiceListener(this, dialog, activity, listener));
        dialog.show();
        return dialog;
    }

    // default reminder chooser of the notification settings (mode 0 = task reminder)
    public void show(BaseActivity activity, String title, String selected, ReminderSelectListener listener) {
        // isTask is true only for mode 0, which selects the task wording for the start option.
        Dialog reminderDialog = createReminderDialog(activity, selected, listener.mode == 0, listener);
        TextView titleText = reminderDialog.findViewById(R.id.txtTitle);
        titleText.setText(title);
    }

    /**
     * The listeners created here read and write the instance fields, so a second call on the same
     * object resets the state that an earlier dialog's listeners share.
     */
    public void showRepeatDialog(BaseActivity activity, String rrule, long startMillis, boolean detailed, TwoStringCallback listener) {
        Dialog dialog = new Dialog(activity, R.style.WideDialog);
        Window window = dialog.getWindow();
        Objects.requireNonNull(window);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialog.setContentView(R.layout.dialog_custom_recurrence);
        SwitchCompat repeatSwitch = dialog.findViewById(R.id.switchRepeat);
        FrameLayout customLayout = dialog.findViewById(R.id.customRecurrenceLayout);
        TextView dailyTab = dialog.findViewById(R.id.tvDaily);
        TextView weeklyTab = dialog.findViewById(R.id.tvWeekly);
        TextView monthlyTab = dialog.findViewById(R.id.tvMonthly);
        TextView yearlyTab = dialog.findViewById(R.id.tvYearly);
        LinearLayout dailyLayout = dialog.findViewById(R.id.dailyLayout);
        LinearLayout weeklyLayout = dialog.findViewById(R.id.weeklyLayout);
        RelativeLayout monthlyLayout = dialog.findViewById(R.id.monthlyLayout);
        RelativeLayout yearlyLayout = dialog.findViewById(R.id.yearlyLayout);
        TextView dailyInterval = dialog.findViewById(R.id.tvDailyInterval);
        TextView dailyEnd = dialog.findViewById(R.id.tvDailyEnd);
        TextView weeklyInterval = dialog.findViewById(R.id.tvWeeklyInterval);
        TextView weeklyEnd = dialog.findViewById(R.id.tvWeeklyEnd);
        TextView weekDaysLabel = dialog.findViewById(R.id.tvWeekDaysLabel);
        RecyclerView weekDaysRecycler = dialog.findViewById(R.id.rvWeekDays);
        TextView monthlyInterval = dialog.findViewById(R.id.tvMonthlyInterval);
        TextView monthlyRepeatOn = dialog.findViewById(R.id.tvMonthlyRepeatOn);
        RelativeLayout repeatOnLayout = dialog.findViewById(R.id.repeatOnLayout);
        TextView monthlyEnd = dialog.findViewById(R.id.tvMonthlyEnd);
        TextView yearlyInterval = dialog.findViewById(R.id.tvYearlyInterval);
        TextView yearlyEnd = dialog.findViewById(R.id.tvYearlyEnd);
        TextView cancelText = dialog.findViewById(R.id.actionCancel);
        TextView doneText = dialog.findViewById(R.id.actionDone);

        // Each call resets every pending value, so values from an earlier repeat dialog cannot
        // reach this one's listeners.
        this.dialog = dialog;
        this.untilText = null;
        this.endCount = null;
        this.untilMillis = 0L;
        this.restoredDays = new ArrayList();
        this.byMonthDayText = null;
        this.byDayText = null;
        // "N times" choices of the end popup; the simple (task) mode rebuilds them per tab
        this.countOptions = buildTimesList(30, activity);
        this.daysAdapter = null;

        // FREQ, INTERVAL, COUNT, UNTIL, BYDAY and BYMONTHDAY of the saved rule
        HashMap ruleParts = new HashMap();
        if (rrule != null && !rrule.isEmpty()) {
            // Splits the rule into KEY=VALUE parts, and a part with no '=' or more than one is
            // dropped. For FREQ=WEEKLY;BYDAY=MO,WE the map gets FREQ and BYDAY, plus INTERVAL 1
            // below. A repeated key keeps its last value.
            for (String part : rrule.split(";")) {
                String[] pair = part.split("=");
                if (pair.length == 2) {
                    ruleParts.put(pair[0], pair[1]);
                }
            }
            // INTERVAL is optional in an RRULE (default 1); the tab listeners read it
            if (ruleParts.containsKey("FREQ") && !ruleParts.containsKey("INTERVAL")) {
                ruleParts.put("INTERVAL", "1");
            }
        }

        // White marks the selected tab and the theme's TxtColor marks the others. The true
        // argument makes resolveAttribute follow references, so data holds the final value.
        int highlightColor = ContextCompat.getColor(activity, android.R.color.white);
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.TxtColor, typedValue, true);
        int normalColor = typedValue.data;

        // The start moment fixes the weekday preselected in the weekly tab and both monthly
        // repeat-on labels.
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startMillis);
        // Index 0 is Sunday, to match DAY_OF_WEEK minus 1, which maps Sunday (1) to 0 and Saturday
        // (7) to 6. This order must not change.
        ArrayList dayNames = new ArrayList();
        dayNames.add(activity.getString(R.string.strSun));
        dayNames.add(activity.getString(R.string.strMon));
        dayNames.add(activity.getString(R.string.strTue));
        dayNames.add(activity.getString(R.string.strWed));
        dayNames.add(activity.getString(R.string.strThu));
        dayNames.add(activity.getString(R.string.strFri));
        dayNames.add(activity.getString(R.string.strSat));
        ArrayList selectedDays = new ArrayList();
        // Only the start's weekday is preselected, for example index 3 for a Wednesday.
        selectedDays.add(start.get(Calendar.DAY_OF_WEEK) - 1);

        // rangeClosed starts at 1, giving 30 daily, 12 weekly, 12 monthly and 10 yearly entries,
        // each labelled by the mapper.
        List dailyOptions = buildOptions(30, new OptionLabelMapper(activity, 4));
        List weeklyOptions = buildOptions(12, new OptionLabelMapper(activity, 3));
        List monthlyOptions = buildOptions(12, new OptionLabelMapper(activity, 2));
        List yearlyOptions = buildOptions(10, new OptionLabelMapper(activity, 1));

        // The three end choices keep this fixed order, and the tab, end and confirm listeners all
        // receive this one list.
        ArrayList endChoices = new ArrayList();
        endChoices.add(activity.getString(R.string.strEndlessly));
        endChoices.add(activity.getString(R.string.strUntilADate));
        endChoices.add(activity.getString(R.string.strForNumberOfTimes));

        // "Day N" or "<ordinal> <weekday>" of the start day
        String[] ordinals = {activity.getString(R.string.strFirst), activity.getString(R.string.strSecond),
                activity.getString(R.string.strThird), activity.getString(R.string.strFourth), activity.getString(R.string.strFifth)};
        ArrayList repeatOnOptions = new ArrayList();
        repeatOnOptions.add(activity.getString(R.string.strDay) + " " + start.get(Calendar.DAY_OF_MONTH));
        // (day - 1) / 7 gives the week of the month. Day 15 gives 14 / 7 = 2, the third ordinal.
        // Day 31 gives 4, the last one, so the index always stays within the five ordinals.
        repeatOnOptions.add(ordinals[(start.get(Calendar.DAY_OF_MONTH) - 1) / 7] + " " + dayNames.get(start.get(Calendar.DAY_OF_WEEK) - 1));

        // Seven columns, one per weekday.
        weekDaysRecycler.setLayoutManager(new GridLayoutManager(activity, 7));

        // The four tab listeners take the same views. Their argument lists differ in where
        // highlightColor and normalColor sit, and highlightColor follows the listener's own tab,
        // so reordering these arguments changes what each listener receives.
        dailyTab.setOnClickListener(new RepeatOptionClickListener(this, repeatSwitch, dailyLayout, weeklyLayout, monthlyLayout, yearlyLayout,
                dailyTab, activity, highlightColor, weeklyTab, normalColor, monthlyTab, yearlyTab, ruleParts, detailed, dailyInterval, dailyEnd, dailyOptions, endChoices));
        weeklyTab.setOnClickListener(new WeeklyOptionClickListener(this, repeatSwitch, dailyLayout, weeklyLayout, monthlyLayout, yearlyLayout,
                dailyTab, activity, normalColor, weeklyTab, highlightColor, monthlyTab, yearlyTab, dayNames, weekDaysRecycler, ruleParts, detailed,
                selectedDays, weeklyInterval, weeklyEnd, weeklyOptions, endChoices, weekDaysLabel));
        monthlyTab.setOnClickListener(new MonthlyOptionClickListener(this, repeatSwitch, dailyLayout, weeklyLayout, monthlyLayout, yearlyLayout,
                dailyTab, activity, normalColor, weeklyTab, monthlyTab, highlightColor, yearlyTab, ruleParts, detailed, monthlyInterval, monthlyRepeatOn,
                monthlyEnd, monthlyOptions, repeatOnOptions, endChoices, repeatOnLayout));
        yearlyTab.setOnClickListener(new RepeatOptionClickListener(this, repeatSwitch, dailyLayout, weeklyLayout, monthlyLayout, yearlyLayout,
                dailyTab, activity, normalColor, weeklyTab, monthlyTab, yearlyTab, highlightColor, ruleParts, detailed, yearlyInterval, yearlyEnd, yearlyOptions, endChoices));

        // Each interval picker gets its own option list and target view and differs by its last
        // int, from 0 to 4 across the five pickers.
        dailyInterval.setOnClickListener(new OptionPickerClickListener(this, dailyOptions, dailyInterval, activity, 0));
        weeklyInterval.setOnClickListener(new OptionPickerClickListener(this, weeklyOptions, weeklyInterval, activity, 1));
        monthlyInterval.setOnClickListener(new OptionPickerClickListener(this, monthlyOptions, monthlyInterval, activity, 2));
        yearlyInterval.setOnClickListener(new OptionPickerClickListener(this, yearlyOptions, yearlyInterval, activity, 3));
        monthlyRepeatOn.setOnClickListener(new OptionPickerClickListener(this, repeatOnOptions, monthlyRepeatOn, activity, 4));

        // Each end picker receives this object, startMillis and the shared endChoices list. Only
        // the target view and the last int differ.
        dailyEnd.setOnClickListener(new RepeatEndClickListener(this, detailed, dailyEnd, endChoices, activity, startMillis, 0));
        weeklyEnd.setOnClickListener(new RepeatEndClickListener(this, detailed, weeklyEnd, endChoices, activity, startMillis, 1));
        monthlyEnd.setOnClickListener(new RepeatEndClickListener(this, detailed, monthlyEnd, endChoices, activity, startMillis, 2));
        yearlyEnd.setOnClickListener(new RepeatEndClickListener(this, detailed, yearlyEnd, endChoices, activity, startMillis, 3));

        // the panel of the saved frequency is the one the switch opens
        Object freq = ruleParts.get("FREQ");
        // A missing FREQ shows the daily panel, and a FREQ other than the four names hides all
        // four panels.
        dailyLayout.setVisibility(freq == null || "DAILY".equals(freq) ? View.VISIBLE : View.GONE);
        weeklyLayout.setVisibility("WEEKLY".equals(freq) ? View.VISIBLE : View.GONE);
        monthlyLayout.setVisibility("MONTHLY".equals(freq) ? View.VISIBLE : View.GONE);
        yearlyLayout.setVisibility("YEARLY".equals(freq) ? View.VISIBLE : View.GONE);
        customLayout.setVisibility(View.GONE);
        // The listener is attached before setChecked, so a checked-state change caused by a saved
        // FREQ reaches it.
        repeatSwitch.setOnCheckedChangeListener(new RepeatTypeToggleListener(customLayout, dailyLayout, dailyTab, activity, highlightColor,
                weeklyLayout, weeklyTab, monthlyLayout, monthlyTab, yearlyLayout, yearlyTab, normalColor));
        repeatSwitch.setChecked(freq != null);

        cancelText.setOnClickListener(new DialogDismissListener(dialog, 15));
        doneText.setOnClickListener(new RecurrenceConfirmListener(this, repeatSwitch, dailyLayout, dailyInterval, dailyEnd, activity, listener,
                weeklyLayout, weeklyInterval, weeklyEnd, dayNames, monthlyLayout, monthlyInterval, monthlyEnd, detailed, monthlyRepeatOn,
                yearlyLayout, yearlyInterval, yearlyEnd, dialog));
        dialog.show();
    }

    /**
     * index preselects an entry, and -1 preselects none. Picking an item writes its label to sink
     * and closes the list.
     */
    public void showRepeatEndCountDialog(Context context, int index, List options, TextSink sink) {
        // Every element of options must be a CharSequence, because toArray into a CharSequence
        // array throws ArrayStoreException otherwise.
        CharSequence[] labels = (CharSequence[]) options.toArray(new CharSequence[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(labels, index, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface countDialog, int which) {
                sink.setText(labels[which].toString());
                countDialog.dismiss();
            }
        });
        builder.show();
    }

    // "1 times" .. "n times"
    public static List buildTimesList(int count, Context context) {
        return buildOptions(count, new OptionLabelMapper(context, 0));
    }

    /**
     * Labels are made for 1 through count inclusive, so count 30 gives 30 entries and count 0
     * gives an empty list.
     */
    private static List buildOptions(int count, OptionLabelMapper mapper) {
        return (List) IntStream.rangeClosed(1, count).mapToObj(mapper).collect(Collectors.toCollection(ArrayList::new));
    }

    public static void showPopupList(TextView anchor, List options, int width, int height, TextSink sink) {
        // Passing -1 marks no entry as selected and skips scrolling.
        showPopupListWithSelection(anchor, options, -1, width, height, sink);
    }

    public static void showPopupListWithSelection(TextView anchor, List options, int selectedPosition, int width, int height, TextSink sink) {
        PopupWindow popupWindow = new PopupWindow(anchor.getContext());
        View popupView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.popup_every_day, null);
        popupWindow.setContentView(popupView);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setElevation(0);
        RecyclerView recyclerView = popupView.findViewById(R.id.popup_rv);
        LinearLayout layout = popupView.findViewById(R.id.layout);
        PopupOptionAdapter adapter = new PopupOptionAdapter(anchor.getContext(), options, new PopupItemListener(sink, popupWindow, 1));
        recyclerView.setAdapter(adapter);
        // These adapter fields are set after setAdapter, so notifyDataSetChanged is called to
        // rebind the rows with them.
        adapter.selectedPosition = selectedPosition;
        adapter.itemWidth = width;
        adapter.notifyDataSetChanged();
        // Position 0 is already at the top, so only a later position needs scrolling.
        if (selectedPosition > 0) {
            recyclerView.scrollToPosition(selectedPosition);
        }
        // The same height goes to both the content layout and the popup window.
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        popupWindow.setHeight(height);
        // Opens 5 pixels below the anchor, aligned with its starting edge. The dismiss listener is
        // attached right after.
        popupWindow.showAsDropDown(anchor, 0, 5);
        popupWindow.setOnDismissListener(new PopupDismissListener(popupWindow, 4));
    }
}
