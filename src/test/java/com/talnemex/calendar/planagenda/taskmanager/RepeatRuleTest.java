/*
 * Opens the event form from the calendar's add icon, sets its start day, then drives the repeat
 * dialog and checks three things: the RRULE string left in the form's rrule field, the summary
 * text the form shows, and the dialog's fields when it is reopened from that rule. Helpers open
 * the dialog, choose values from its popup lists, and set an end by count or by date. One test
 * saves the event and expands it through AppUtils.getEventsBetween; another writes rule strings
 * into the form directly to check how rules without an interval, or with a plain-date or UTC
 * until, are read back.
 */
package com.talnemex.calendar.planagenda.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.CalendarFragment;
import app.calendar.ui.WeeklyRepeatAdapter;
import app.model.CalendarEvent;
import app.util.AppUtils;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.EventAddActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The repeat dialog of the event form: the RRULE it builds, the text the form shows, and the rule read back. */
@RunWith(RobolectricTestRunner.class)
public class RepeatRuleTest {

    private Application app;
    private EventAddActivity form;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The event form from the add icon, starting on Wednesday 17 March 2027 (the third Wednesday). */
    private void openForm() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestHost.onboarded(app);
        TestHost.launch(app);
        CalendarFragment.instance.addIcon.performClick();
        idle();
        Intent next;
        // Started intents without a component are skipped, so the loop stops at the first one that
        // names an activity, which is the event form.
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next.getComponent() == null);
        form = Robolectric.buildActivity(EventAddActivity.class, next).setup().get();
        // Only year, month and day are set; the time of day stays the current time.
        Calendar day = Calendar.getInstance();
        day.set(2027, Calendar.MARCH, 17);
        form.findViewById(R.id.tv_Day1).performClick();
        idle();
        EventsTest.pickDate(ShadowDialog.getLatestDialog(), day);
        // Confirms the picked date in the date dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.actionDone).performClick();
        idle();
    }

    /** Opens the repeat dialog with repeat on and the given tab chosen. */
    private Dialog repeatDialog(int tab) {
        form.findViewById(R.id.repeatLay).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        SwitchCompat on = d.findViewById(R.id.switchRepeat);
        // The switch is only turned on when it is off, so reopening a dialog that already repeats
        // leaves its state alone.
        if (!on.isChecked()) on.setChecked(true);
        // With tab 0 no tab is clicked, so the dialog keeps the tab it opened on, which follows
        // the form's current rule.
        if (tab != 0) d.findViewById(tab).performClick();
        idle();
        return d;
    }

    /** Taps the row with this text in the popup list that the view opens. */
    private void pick(Dialog d, int anchor, String label) {
        d.findViewById(anchor).performClick();
        idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.popup_rv);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row is created and bound by hand instead of laid out, so every entry can be
            // reached, including rows that would not fit on screen.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            TextView text = row.itemView.findViewById(R.id.txtDay);
            if (text.getText().toString().equals(label)) {
                text.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private void endAfter(Dialog d, int endView, int times) {
        pick(d, endView, "Number of times");
        AlertDialog count = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = count.getListView();
        // List rows are zero-based and row i means i + 1 times, so 5 times is row 4.
        rows.performItemClick(null, times - 1, times - 1);
        idle();
    }

    private void endUntil(Dialog d, int endView, int year, int month, int day) throws Exception {
        pick(d, endView, "Until a date");
        Calendar until = Calendar.getInstance();
        until.set(year, month, day);
        EventsTest.pickDate(ShadowDialog.getLatestDialog(), until);
        ShadowDialog.getLatestDialog().findViewById(R.id.actionDone).performClick();
        idle();
    }

    private void done(Dialog d) {
        d.findViewById(R.id.actionDone).performClick();
        idle();
    }

    private String shown() {
        return ((TextView) form.findViewById(R.id.tv_repeat)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void dailyAndYearlyRulesWithIntervalEndlessAndUntil() throws Exception {
        openForm();
        Dialog d = repeatDialog(R.id.tvDaily);
        // "3 Days" sets INTERVAL=3; with no end chosen the rule has no COUNT or UNTIL, and the
        // reopened dialog shows "Endlessly".
        pick(d, R.id.tvDailyInterval, "3 Days");
        done(d);
        assertEquals("FREQ=DAILY;INTERVAL=3", form.rrule);
        assertEquals("Every 3 Days", shown());
        d = repeatDialog(0);
        assertEquals(View.VISIBLE, d.findViewById(R.id.dailyLayout).getVisibility());
        assertEquals("3 Days", text(d, R.id.tvDailyInterval));
        assertEquals("Endlessly", text(d, R.id.tvDailyEnd));
        d.dismiss();

        d = repeatDialog(R.id.tvYearly);
        pick(d, R.id.tvYearlyInterval, "2 Years");
        endUntil(d, R.id.tvYearlyEnd, 2030, Calendar.DECEMBER, 31);
        done(d);
        // Only the date part of UNTIL is fixed here; the time after "T" is not checked.
        assertTrue(form.rrule, form.rrule.startsWith("FREQ=YEARLY;INTERVAL=2;UNTIL=20301231T"));
        assertEquals("Every 2 Years, until 31/12/2030", shown());
        d = repeatDialog(0);
        assertEquals(View.VISIBLE, d.findViewById(R.id.yearlyLayout).getVisibility());
        assertEquals("2 Years", text(d, R.id.tvYearlyInterval));
        assertEquals("31/12/2030", text(d, R.id.tvYearlyEnd));

        // repeat switched off: no rule
        ((SwitchCompat) d.findViewById(R.id.switchRepeat)).setChecked(false);
        done(d);
        assertNull(form.rrule);
        assertEquals("None", shown());
    }

    @Test
    public void weeklyRuleWithDaysAndACount() throws Exception {
        openForm();
        Dialog d = repeatDialog(R.id.tvWeekly);
        RecyclerView days = d.findViewById(R.id.rvWeekDays);
        days.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        days.layout(0, 0, 700, 100);
        // Position 1 is Monday; Wednesday is already selected as the start day, so the rule lists
        // MO,WE.
        days.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtDay).performClick(); // Mon (Wed: the start day)
        idle();
        endAfter(d, R.id.tvWeeklyEnd, 5);
        done(d);
        assertEquals("FREQ=WEEKLY;INTERVAL=1;BYDAY=MO,WE;COUNT=5", form.rrule);
        assertEquals("Every Week on Mon, Wed, 5 times", shown());

        d = repeatDialog(0);
        assertEquals(View.VISIBLE, d.findViewById(R.id.weeklyLayout).getVisibility());
        assertEquals("1 Week", text(d, R.id.tvWeeklyInterval));
        assertEquals("5 times", text(d, R.id.tvWeeklyEnd));
        WeeklyRepeatAdapter adapter = (WeeklyRepeatAdapter) ((RecyclerView) d.findViewById(R.id.rvWeekDays)).getAdapter();
        // Positions count from Sunday at 0, so Monday and Wednesday are positions 1 and 3.
        assertEquals(List.of(1, 3), adapter.selectedPositions);
    }

    @Test
    public void monthlyRuleByDayOfMonthOrByWeekdayIsSavedAndExpanded() throws Exception {
        openForm();
        Dialog d = repeatDialog(R.id.tvMonthly);
        // With no choice made, the monthly day comes from the start date, the 17th.
        assertEquals("Day 17", text(d, R.id.tvMonthlyRepeatOn));
        done(d);
        assertEquals("FREQ=MONTHLY;INTERVAL=1;BYMONTHDAY=17", form.rrule);
        assertEquals("Every Month on Day 17", shown());

        d = repeatDialog(0);
        pick(d, R.id.tvMonthlyInterval, "2 Months");
        pick(d, R.id.tvMonthlyRepeatOn, "Third Wed");
        endAfter(d, R.id.tvMonthlyEnd, 3);
        done(d);
        // "Third Wed" comes from the start date, the third Wednesday of its month, and becomes
        // BYDAY=3WE.
        assertEquals("FREQ=MONTHLY;INTERVAL=2;BYDAY=3WE;COUNT=3", form.rrule);
        assertEquals("Every 2 Months on Third Wed, 3 times", shown());
        d = repeatDialog(0);
        assertEquals("2 Months", text(d, R.id.tvMonthlyInterval));
        assertEquals("Third Wed", text(d, R.id.tvMonthlyRepeatOn));
        assertEquals("3 times", text(d, R.id.tvMonthlyEnd));
        d.dismiss();

        ((EditText) form.findViewById(R.id.edTittle)).setText("Book club");
        form.findViewById(R.id.tvSave).performClick();
        idle();
        List<String> days = new ArrayList<>();
        for (CalendarEvent e : AppUtils.getEventsBetween(app, new LocalDate(2027, 3, 1), new LocalDate(2027, 12, 31), true)) {
            if (e.title.equals("Book club")) days.add(new LocalDate(e.startTime).toString());
        }
        // Every 2 months on the third Wednesday, 3 times: 17 March, then 19 May and 21 July, which
        // are the third Wednesdays of those months, and nothing after July.
        assertEquals(List.of("2027-03-17", "2027-05-19", "2027-07-21"), days);
    }

    @Test
    public void savedRulesWithoutIntervalWithADateOrUtcUntilOrAFifthWeekdayAreRestored() throws Exception {
        openForm();
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        // The time zone and locale are JVM-wide defaults, so they are saved first and restored in
        // the finally block for the tests that follow.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            // as an edited event brings them: INTERVAL left out (1), UNTIL a UTC time or a plain date
            form.rrule = "FREQ=WEEKLY;BYDAY=WE;UNTIL=20271230T150000Z"; // 31/12/2027 00:00 in Tokyo
            Dialog d = repeatDialog(0);
            assertEquals("1 Week", text(d, R.id.tvWeeklyInterval));
            assertEquals("31/12/2027", text(d, R.id.tvWeeklyEnd));
            d.dismiss();
            // A plain-date UNTIL with no time part must give the same end date as the UTC form.
            form.rrule = "FREQ=WEEKLY;BYDAY=WE;UNTIL=20271231";
            assertEquals("31/12/2027", text(repeatDialog(0), R.id.tvWeeklyEnd));
            form.rrule = "FREQ=DAILY;UNTIL=20271231";
            assertEquals("31/12/2027", text(repeatDialog(0), R.id.tvDailyEnd));
            form.rrule = "FREQ=MONTHLY;BYMONTHDAY=17;UNTIL=20271231";
            d = repeatDialog(0);
            assertEquals("1 Month", text(d, R.id.tvMonthlyInterval));
            assertEquals("31/12/2027", text(d, R.id.tvMonthlyEnd));
            form.rrule = "FREQ=MONTHLY;BYDAY=5WE"; // a month's fifth Wednesday
            assertEquals("Fifth Wed", text(repeatDialog(0), R.id.tvMonthlyRepeatOn));
            // in a language whose digits are not ASCII the rule keeps ASCII digits
            Locale.setDefault(new Locale("fa"));
            form.rrule = "FREQ=WEEKLY;BYDAY=WE;UNTIL=20271230T150000Z";
            done(repeatDialog(0));
            // Confirming without changes rewrites the rule with INTERVAL=1 added and the UNTIL
            // time kept in ASCII digits.
            assertEquals("FREQ=WEEKLY;INTERVAL=1;BYDAY=WE;UNTIL=20271230T150000Z", form.rrule);
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }
}
