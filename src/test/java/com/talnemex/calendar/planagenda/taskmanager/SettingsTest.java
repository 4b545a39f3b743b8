/*
 * Drives the settings hub and each screen it opens under Robolectric, starting every test from an
 * onboarded launch and a click on the settings icon. Tests click rows, pick options in dialogs by
 * their visible label, and tap RecyclerView rows after forcing a layout. They then check three
 * things: the activity intent that was started, the text the screen now shows, and the value
 * stored in the "MyPrefs" shared preferences. Helpers drain the main looper with idle() before
 * reading state that posted work sets. Some tests reopen settings from a fresh launch to check
 * that saved values are read back.
 */
package com.talnemex.calendar.planagenda.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.CalenderActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.FeedBackActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.LanguageActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.MainActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.NotificationActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.PrivacyPolicyActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.QuestionAnswerActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.RingtoneSelectActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.SettingActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.ThemeActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.TimeZoneActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.VersionActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.ViewOptionsActivity;
import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.WidgetActivity;

import org.joda.time.LocalDate;
import java.util.List;
import java.util.TimeZone;

import app.datepicker.AppInfo;
import app.model.CalendarEvent;
import app.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings hub, reached from the calendar tab's settings icon, and each of its screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs every task queued on the main looper, so work posted by clicks, adapters or dialogs has
     * finished before a test reads the result.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The preferences file the app's settings land in, as the assertions show; mode 0 is
     * Context.MODE_PRIVATE. Every saved-value check in these tests reads through here.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MyPrefs", 0);
    }

    /**
     * Clicks the view with the given id and returns the activity that TestHost.follow reports for
     * from. Callers cast the result to the screen they expect, so a wrong destination fails with a
     * ClassCastException.
     */
    private static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        return TestHost.follow(from);
    }

    /**
     * Marks the app onboarded before launching, so the launch lands on the screen with the
     * settings icon rather than the language screen (see StartTest), then opens settings from it.
     */
    private static SettingActivity settings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestHost.onboarded(app);
        return (SettingActivity) open(TestHost.launch(app), R.id.iv_Setting);
    }

    /**
     * Reads the text of a TextView found under any root view, such as a RecyclerView row, not only
     * an activity.
     */
    private static String text(View activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Checks the radio button labelled label in the dialog's radio group and presses its save button. */
    private static void choose(Dialog dialog, String label, int saveId) {
        RadioGroup group = dialog.findViewById(R.id.radioGroup);
        // Matches on the button's displayed text, so callers pass the localized string from
        // getString. Every matching button is clicked, and no match leaves the selection
        // unchanged.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof RadioButton && ((RadioButton) group.getChildAt(i)).getText().toString().equals(label)) {
                ((RadioButton) group.getChildAt(i)).performClick();
            }
        }
        // A saveId of 0 skips the save press, for dialogs that store the choice as soon as a
        // button is checked, such as the reminder dialogs below.
        if (saveId != 0) dialog.findViewById(saveId).performClick();
        idle();
    }

    private static View row(RecyclerView list, int position) {
        // Idles first so pending adapter updates are applied, then measures and lays out the list
        // at 1080 by 1920 so view holders get bound. A position that is still not bound gives
        // null, and the itemView access then throws.
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times with a 10 ms sleep and an idle between tries, so about two seconds
        // at most. It returns without failing on timeout, leaving the caller's next assertion to
        // report it.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // One last drain, so work posted after the condition turned true also runs.
        idle();
    }

    @Test
    public void hubRowsOpenTheirScreensShareRateAndDuration() throws Exception {
        SettingActivity settings = settings();
        Application app = settings.getApplication();
        // rows and screens are parallel arrays: a click on rows[i] must start screens[i].
        int[] rows = {R.id.lay_calendars, R.id.lay_Notification, R.id.lay_View_Options, R.id.lay_Time_Zone, R.id.lay_language,
                R.id.lay_privacy_policy, R.id.lay_Theme, R.id.lay_Q_AND_A, R.id.lay_Widget, R.id.lay_FeedBack, R.id.lay_version};
        Class<?>[] screens = {CalenderActivity.class, NotificationActivity.class, ViewOptionsActivity.class, TimeZoneActivity.class,
                LanguageActivity.class, PrivacyPolicyActivity.class, ThemeActivity.class, QuestionAnswerActivity.class,
                WidgetActivity.class, FeedBackActivity.class, VersionActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent from its own click.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the language row is checked for the isLanguageUpdate extra, which must be true
            // when it is opened from settings.
            if (screens[i] == LanguageActivity.class) assertTrue(started.getBooleanExtra("isLanguageUpdate", false));
        }

        settings.findViewById(R.id.lay_Share_App).performClick();
        // The started intent carries the ACTION_SEND intent in EXTRA_INTENT, the way
        // Intent.createChooser wraps it; the shared text must contain the package name.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));

        settings.findViewById(R.id.lay_rate_Us).performClick();
        // Rate us must open a URI ending in details?id= followed by the package name.
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("details?id=" + app.getPackageName()));

        // Picking 1 hour in the duration dialog and saving must put the same localized label in
        // the row text and under "Default Event Time Duration".
        settings.findViewById(R.id.lay_Default_Event_time_duration).performClick();
        String label = settings.getString(R.string.str1Hour);
        choose(ShadowDialog.getLatestDialog(), label, R.id.actionSave);
        assertEquals(label, settings.defaultTimeText.getText().toString());
        assertEquals(label, prefs(app).getString("Default Event Time Duration", null));

        // With no zone saved, the time zone row shows the automatic device label. The version row
        // shows "v " followed by the package versionName.
        assertEquals(settings.getString(R.string.strAutoDeviceTimeZone), settings.timeZoneText.getText().toString());
        assertEquals("v " + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, settings.versionText.getText().toString());
    }

    /**
     * The theme list holds 11 entries, and tapping position 3 must show the Orange name before
     * Apply is pressed.
     */
    @Test
    public void themeAppliedRestartsTheAppInThatTheme() throws Exception {
        ThemeActivity theme = (ThemeActivity) open(settings(), R.id.lay_Theme);
        assertEquals(11, theme.recyclerView.getAdapter().getItemCount());
        row(theme.recyclerView, 3).performClick();
        idle();
        assertEquals(theme.getString(R.string.strOrange), theme.themeNameText.getText().toString());
        // Apply stores the position, 3 here, under ColorsTheme and restarts into MainActivity. The
        // new activity's themeColor attribute must then resolve to Theme4ThemeColor, so position 3
        // maps to the fourth theme's colours.
        Activity main = open(theme, R.id.btnApply);
        assertEquals(3, prefs(theme).getInt("ColorsTheme", 0));
        assertEquals(MainActivity.class, main.getClass());
        TypedArray a = main.obtainStyledAttributes(new int[]{R.attr.themeColor});
        assertEquals(main.getColor(R.color.Theme4ThemeColor), a.getColor(0, 0));
        // A TypedArray must be recycled once its values are read.
        a.recycle();
    }

    @Test
    public void timeZoneSearchAndTapSavesTheZoneTheAppUses() throws Exception {
        SettingActivity settings = settings();
        TimeZoneActivity zones = (TimeZoneActivity) open(settings, R.id.lay_Time_Zone);
        // Before any search, row 0 is the automatic device zone entry.
        assertEquals(zones.getString(R.string.strAutoDeviceTimeZone), text(row(zones.recyclerView, 0), R.id.txtTittle));
        ((EditText) zones.findViewById(R.id.edittext_search)).setText("Tokyo");
        idle();
        // Once the filter has run, typing Tokyo must leave exactly one zone in the adapter.
        assertEquals(1, zones.recyclerView.getAdapter().getItemCount());
        row(zones.recyclerView, 0).performClick();
        // Tapping that row stores the zone id under "Time zone", and AppInfo.getTimeZone must then
        // return the same zone.
        assertEquals("Asia/Tokyo", prefs(zones).getString("Time zone", null));
        assertEquals(TimeZone.getTimeZone("Asia/Tokyo"), AppInfo.getTimeZone(zones));
        // A fresh launch and a new settings screen must read the saved id back into the time zone
        // row.
        SettingActivity again = (SettingActivity) open(TestHost.launch(zones.getApplication()), R.id.iv_Setting);
        assertEquals("Asia/Tokyo", again.timeZoneText.getText().toString());
    }

    @Test
    public void viewOptionsDialogsSaveAndShowAndSwitchHidesCompleted() throws Exception {
        ViewOptionsActivity options = (ViewOptionsActivity) open(settings(), R.id.lay_View_Options);
        // rows, labels, keys and shown are parallel. Row i opens a dialog where label i is picked
        // and saved, and the label must then appear in text view i and under preference key i.
        int[] rows = {R.id.lay_WeekStart, R.id.lay_Default_Calender_View, R.id.lay_Default_Short_Order};
        int[] labels = {R.string.strMonday, R.string.strMonthView, R.string.strAlphabetical};
        String[] keys = {"week start on", "Default Calender View", "Default sort Order Task"};
        TextView[] shown = {options.weekStartText, options.defaultViewText, options.defaultSortText};
        for (int i = 0; i < rows.length; i++) {
            options.findViewById(rows[i]).performClick();
            choose(ShadowDialog.getLatestDialog(), options.getString(labels[i]), R.id.actionSave);
            assertEquals(options.getString(labels[i]), shown[i].getText().toString());
            assertEquals(options.getString(labels[i]), prefs(options).getString(keys[i], null));
        }
        // The default passed to getBoolean is the old switch state, so the check only passes if
        // the click actually wrote the toggled value.
        boolean hidden = options.hideCompletedSwitch.isChecked();
        options.hideCompletedSwitch.performClick();
        assertEquals(!hidden, prefs(options).getBoolean("hide complete Task", hidden));
    }

    @Test
    public void notificationDefaultsPinBarAndRingtoneAreSaved() throws Exception {
        NotificationActivity notification = (NotificationActivity) open(settings(), R.id.lay_Notification);
        // unset, the rows show the defaults that the event and task forms use
        assertEquals(notification.getString(R.string.strWhenEventStart), notification.eventReminderText.getText().toString());
        assertEquals(notification.getString(R.string.strWhenTaskStart), notification.taskReminderText.getText().toString());
        // The reminder dialogs get saveId 0: the pick alone must update the row text and the
        // "Event Reminder Time" preference.
        String tenMinutes = notification.getString(R.string.strReminder10Min);
        notification.findViewById(R.id.lay_Event_Reminder).performClick();
        choose(ShadowDialog.getLatestDialog(), tenMinutes, 0);
        assertEquals(tenMinutes, notification.eventReminderText.getText().toString());
        assertEquals(tenMinutes, prefs(notification).getString("Event Reminder Time", null));
        notification.findViewById(R.id.lay_Task_Reminder).performClick();
        // The task dialog likewise stores No reminder under "Task Reminder Time" on selection.
        choose(ShadowDialog.getLatestDialog(), notification.getString(R.string.strNoReminder), 0);
        assertEquals(notification.getString(R.string.strNoReminder), prefs(notification).getString("Task Reminder Time", null));

        notification.addEventSwitch.performClick();
        // The default of true in getBoolean means this fails unless the switch click writes false
        // for "add event from notification".
        assertFalse(prefs(notification).getBoolean("add event from notification", true));

        RingtoneSelectActivity ringtones = (RingtoneSelectActivity) open(notification, R.id.lay_Default_Ringtone);
        // Checking the first ringtone's radio button must store that entry's URI string, as held
        // in the screen's ringtones list, under DefaultRingtoneUri.
        row(ringtones.ringtoneList, 0).findViewById(R.id.radio_button).performClick();
        assertEquals(ringtones.ringtones.get(0).uri.toString(), prefs(notification).getString("DefaultRingtoneUri", null));
    }

    @Test
    public void calendarsCanBeHiddenAndGivenAColourThatTheViewsUse() throws Exception {
        SettingActivity settings = settings();
        Application app = settings.getApplication();
        // One event in calendar id 1, running from now to an hour later, so it falls inside the
        // yesterday-to-tomorrow range queried below.
        ContentValues event = new ContentValues();
        long now = System.currentTimeMillis();
        event.put(CalendarContract.Events.CALENDAR_ID, 1);
        event.put(CalendarContract.Events.TITLE, "Dentist");
        event.put(CalendarContract.Events.DTSTART, now);
        event.put(CalendarContract.Events.DTEND, now + 3600000L);
        event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);

        CalenderActivity calendars = (CalenderActivity) open(settings, R.id.lay_calendars);
        // The account list's first row must be the "My Calendar" account, and its nested list
        // holds the calendar of the same name, which the event above belongs to.
        View account = row(calendars.accountList, 0);
        assertEquals("My Calendar", text(account, R.id.title));
        RecyclerView subList = account.findViewById(R.id.rv_subCal);
        View calendar = row(subList, 0);
        assertEquals("My Calendar", text(calendar, R.id.title));

        // The more icon opens a popup window. Its Customize color item opens the colour dialog,
        // where position 2 is picked and applied.
        calendar.findViewById(R.id.iv_more).performClick();
        idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.Customize_color).performClick();
        Dialog colours = ShadowDialog.getLatestDialog();
        row((RecyclerView) colours.findViewById(R.id.colorRecyclerView), 2).performClick();
        colours.findViewById(R.id.applyButton).performClick();
        idle();
        // The picked colour is looked up by calendar name, and the one event in range must carry
        // that same colour.
        int custom = AppUtils.getCalendarColor(app, "My Calendar");
        assertEquals(0xFFF6CA45, custom);
        List<CalendarEvent> shown = AppUtils.getEventsBetween(app, LocalDate.now().minusDays(1), LocalDate.now().plusDays(1), true);
        assertEquals(1, shown.size());
        assertEquals(custom, shown.get(0).color);

        ((CompoundButton) account.findViewById(R.id.switchOnOff)).performClick();
        // The switch on the account row hides the calendar by writing false under its name.
        // waitFor polls for that write, and after it events from the hidden calendar must drop out
        // of the range query.
        waitFor(() -> !prefs(app).getBoolean("My Calendar", true));
        assertFalse(prefs(app).getBoolean("My Calendar", true));
        assertTrue(AppUtils.getEventsBetween(app, LocalDate.now().minusDays(1), LocalDate.now().plusDays(1), true).isEmpty());
    }

    @Test
    public void feedbackQuestionsPrivacyAndVersionShowAndSend() throws Exception {
        SettingActivity settings = settings();
        Application app = settings.getApplication();
        FeedBackActivity feedback = (FeedBackActivity) open(settings, R.id.lay_FeedBack);
        // Send is disabled with nothing entered and must become enabled once a description is
        // typed and the bug type is chosen.
        assertFalse(feedback.sendButton.isEnabled());
        feedback.descriptionEdit.setText("Widget does not refresh");
        feedback.bugView.performClick();
        assertTrue(feedback.sendButton.isEnabled());
        feedback.sendButton.performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        // The mail intent may arrive wrapped in a chooser, so it is unwrapped before the body and
        // recipients are read.
        if (Intent.ACTION_CHOOSER.equals(mail.getAction())) mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body must include the typed description and the app version name, and a recipient
        // array must be set.
        assertTrue(body.contains("Widget does not refresh"));
        assertTrue(body.contains(AppInfo.getAppVersionName(app)));
        assertNotNull(mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        QuestionAnswerActivity qa = (QuestionAnswerActivity) open(settings, R.id.lay_Q_AND_A);
        // The question and answer are found by their exact text anywhere in the window's view
        // tree; the answer stays GONE until its question is tapped.
        TextView question = findText(qa.getWindow().getDecorView(), qa.getString(R.string.strQuestion1));
        TextView answer = findText(qa.getWindow().getDecorView(), qa.getString(R.string.strAnswer1));
        assertEquals(View.GONE, answer.getVisibility());
        question.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());

        PrivacyPolicyActivity privacy = (PrivacyPolicyActivity) open(settings, R.id.lay_privacy_policy);
        assertEquals(privacy.getString(R.string.strPrivacyPolicyText), privacy.policyText.getText().toString());

        VersionActivity version = (VersionActivity) open(settings, R.id.lay_version);
        // The version screen shows "v " plus the version name, and its update button opens the
        // same details?id= URI as Rate us.
        assertEquals("v " + AppInfo.getAppVersionName(app), version.versionText.getText().toString());
        version.checkUpdateButton.performClick();
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("details?id=" + app.getPackageName()));
    }

    /**
     * Depth-first search that tests a view before its children and returns the first TextView
     * whose text equals text exactly, or null if none matches. A null result makes the caller's
     * visibility check throw.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
