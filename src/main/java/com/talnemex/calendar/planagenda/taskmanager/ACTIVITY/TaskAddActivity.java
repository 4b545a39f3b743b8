/*
 * Lets the user edit an existing task, or prefill the form from a copied task or a chosen calendar
 * date, and saves the changes back to the Room tables with fresh reminder alarms. onCreate reads
 * the "Cal", "task" and "CopyTask" extras and fills the views in that order, so a later block
 * overwrites what an earlier one set. The `startTime` field is the shared start value that the
 * views render and that `saveTask` compares against the edited instance. Saving turns the reminder
 * label back into an offset, shifts the stored task start by the same amount the instance moved,
 * and updates the task row. It then deletes every instance row of the task and inserts one row, or
 * one per COUNT occurrence of the repeat rule, scheduling an exact alarm for each.
 */
package com.talnemex.calendar.planagenda.taskmanager.ACTIVITY;

import utils.AdsUtils;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.data.TaskInstanceDao;
import app.data.TaskDao;

import com.talnemex.calendar.planagenda.taskmanager.R;
import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;
import com.talnemex.calendar.planagenda.taskmanager.RECEIVER.NotificationReceiver;

import app.model.TaskRecord;
import app.model.TaskItem;

import app.datepicker.AppInfo;
import app.datepicker.DateFormats;
import app.datepicker.EventDialogs;
import app.datepicker.RecurrenceRuleException;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;
import java.util.TimeZone;

import app.util.AppUtils;

import org.joda.time.LocalDate;

import app.ui.BaseActivity;
import app.ui.CheckedChangeListener;
import app.ui.TaskAddClickListener;

public class TaskAddActivity extends BaseActivity {
    /**
     * Shared dialog helper; the activity only creates it here.
     */
    public final EventDialogs dialogs = new EventDialogs();
    public RelativeLayout reminderLayout, notesLayout, repeatLayout;
    public Dialog dialog;
    public TextView saveText;
    public TextView dayText, timeText, notesText, repeatText;
    public TextView reminderText;
    public EditText titleEdit;
    public SwitchCompat allDaySwitch;
    public boolean allDay = false;
    /**
     * Start of the edited occurrence in epoch milliseconds; `saveTask` subtracts the original
     * instance start from it to get how far the user moved the date or time.
     */
    public long startTime;
    public Calendar calendar = Calendar.getInstance();
    /**
     * `task` is the instance being edited and drives saving; `copyTask` only prefills the form and
     * keeps no link to its source row.
     */
    public TaskItem task, copyTask;
    public TaskDao taskDao;
    public TaskInstanceDao taskInstanceDao;
    public ImageView backButton;
    public long eventMillis, lastMillis;
    /**
     * Repeat rule as an "RRULE:"-style string, or null when the task does not repeat; `saveTask`
     * branches on null.
     */
    public String rule;
    public int repeatCount;
    public int checkedRadioId;
    public long selectedTime;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task);

        titleEdit = findViewById(R.id.edTittle);
        backButton = findViewById(R.id.iv_back);
        allDaySwitch = findViewById(R.id.switchOnOff);
        dayText = findViewById(R.id.tv_Day1);
        timeText = findViewById(R.id.tv_Time1);
        notesText = findViewById(R.id.tv_notes);
        repeatText = findViewById(R.id.tv_repeat);
        saveText = findViewById(R.id.tvSave);
        reminderText = findViewById(R.id.tv_reminder);
        reminderLayout = findViewById(R.id.reminderLay);
        notesLayout = findViewById(R.id.DescriptionLAy);
        repeatLayout = findViewById(R.id.repeatLay);

        DataBase db = DataBase.getInstance(this);
        taskInstanceDao = db.taskInstanceDao();
        taskDao = db.taskDao();


        if (getIntent() != null) {
            calendar = (Calendar) getIntent().getSerializableExtra("Cal");
            // Works on a clone so the time-of-day changes below touch only this activity's copy.
            calendar = calendar == null ? null : (Calendar) calendar.clone();
            task = getIntent().getParcelableExtra("task");
            copyTask = getIntent().getParcelableExtra("CopyTask");
        }

        if (calendar != null) {
            Calendar now = Calendar.getInstance();
            int nowHour = now.get(Calendar.HOUR_OF_DAY);
            int nowMinute = now.get(Calendar.MINUTE);

            // Keeps the chosen date but uses the current clock time with seconds zeroed; for
            // example, a chosen date of the 10th opened at 14:37:52 gives 14:37:00 on the 10th.
            calendar.set(Calendar.HOUR_OF_DAY, nowHour);
            calendar.set(Calendar.MINUTE, nowMinute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            startTime = calendar.getTimeInMillis();

            TimeZone tz = AppInfo.getTimeZone(this);
            // The day and time formatters are shared objects, so their time zone is set again
            // before every format call in this class.
            DateFormats.dayFormat.setTimeZone(tz);
            DateFormats.timeFormat.setTimeZone(tz);

            String currentDate;
            String currentTime;

            currentDate = DateFormats.dayFormat.format(new Date(startTime));
            currentTime = DateFormats.timeFormat.format(new Date(startTime));


            dayText.setText(currentDate);
            timeText.setText(currentTime);

            allDaySwitch.setChecked(false);

            allDay = false;

            reminderText.setText(AppUtils.getStringPref(this, R.string.strWhenTaskStart, "Task Reminder Time"));


            repeatText.setText(getResources().getString(R.string.strNone));


        }


        // Copy prefill runs after the date prefill, so its start, reminder and repeat replace
        // those defaults; the title gets the copy marker appended.
        if (copyTask != null) {


            if (TextUtils.isEmpty(copyTask.title)) {

                titleEdit.setText(getResources().getString(R.string.strNoTittle));
            } else {
                titleEdit.setText(copyTask.title + "(" + getString(R.string.strCopy) + ")");
            }

            allDay = copyTask.isAllDay;
            allDaySwitch.setChecked(allDay);

            if (allDay) {
                timeText.setVisibility(View.GONE);
            } else {
                timeText.setVisibility(View.VISIBLE);
            }

            startTime = copyTask.startDate;

            {
                TimeZone tz = AppInfo.getTimeZone(this);


                DateFormats.dayFormat.setTimeZone(tz);
                DateFormats.timeFormat.setTimeZone(tz);

                String currentDate;
                String currentTime;

                currentDate = DateFormats.dayFormat.format(new Date(startTime));
                currentTime = DateFormats.timeFormat.format(new Date(startTime));


                dayText.setText(currentDate);

                timeText.setText(currentTime);
            }

            if (copyTask.reminder > 0) {


                String reminder = AppInfo.formatReminder(this, copyTask.reminder, true);
                // Every label except the at-start one gets the "before" word added, which
                // `getReminderOffset` later ignores because it reads only the leading number and
                // the unit word.
                if (!reminder.equals(getResources().getString(R.string.strWhenEventStart))) {
                    reminder = new StringBuilder().append(reminder).append(" ").append(getResources().getString(R.string.strBefore)).toString();
                }
                reminderText.setText(reminder);


            } else {
                reminderText.setText(getResources().getString(R.string.strNoReminder));
            }


            rule = copyTask.repeat;
            if (!TextUtils.isEmpty(rule)) {

                try {

                    String repeat = AdsUtils.formatRecurrenceRule(this, rule);

                    if (repeat.isEmpty()) {

                        repeatText.setText(getResources().getString(R.string.strNone));
                    } else {
                        repeatText.setText(repeat);
                    }
                } catch (RecurrenceRuleException e) {
                    // A rule that cannot be formatted aborts the activity with an unchecked
                    // exception instead of showing a fallback text.
                    throw new RuntimeException(e);
                }


            } else {
                repeatText.setText(getResources().getString(R.string.strNone));
            }


            if (!TextUtils.isEmpty(copyTask.description)) {
                notesText.setText(copyTask.description);
            }

        }
        // The edited task is handled last, so when it is present its values win over both the date
        // and the copy prefill.
        if (task != null) {


            if (TextUtils.isEmpty(task.title)) {

                titleEdit.setText(getResources().getString(R.string.strNoTittle));
            } else {
                titleEdit.setText(task.title);
            }

            allDay = task.isAllDay;
            allDaySwitch.setChecked(allDay);

            if (allDay) {
                timeText.setVisibility(View.GONE);
            } else {
                timeText.setVisibility(View.VISIBLE);
            }

            startTime = task.startDate;

            {
                TimeZone tz = AppInfo.getTimeZone(this);


                DateFormats.dayFormat.setTimeZone(tz);
                DateFormats.timeFormat.setTimeZone(tz);

                String currentDate;
                String currentTime;

                currentDate = DateFormats.dayFormat.format(new Date(startTime));
                currentTime = DateFormats.timeFormat.format(new Date(startTime));


                dayText.setText(currentDate);

                timeText.setText(currentTime);
            }

            // For all-day tasks, the stored date is kept but its time is replaced with the current
            // clock time, and that new value becomes `startTime`.
            if (allDay) {
                Calendar now = Calendar.getInstance();
                int nowHour = now.get(Calendar.HOUR_OF_DAY);
                int nowMinute = now.get(Calendar.MINUTE);

                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTime);

                calendar.set(Calendar.HOUR_OF_DAY, nowHour);
                calendar.set(Calendar.MINUTE, nowMinute);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                startTime = calendar.getTimeInMillis();
                TimeZone tz = AppInfo.getTimeZone(this);


                DateFormats.dayFormat.setTimeZone(tz);
                DateFormats.timeFormat.setTimeZone(tz);

                String currentDate;
                String currentTime;

                currentDate = DateFormats.dayFormat.format(new Date(startTime));
                currentTime = DateFormats.timeFormat.format(new Date(startTime));


                dayText.setText(currentDate);

                timeText.setText(currentTime);
            }


            if (task.reminder > 0) {


                String reminder = AppInfo.formatReminder(this, task.reminder, true);
                if (!reminder.equals(getResources().getString(R.string.strWhenEventStart))) {
                    reminder = new StringBuilder().append(reminder).append(" ").append(getResources().getString(R.string.strBefore)).toString();
                }
                reminderText.setText(reminder);


            } else {
                reminderText.setText(getResources().getString(R.string.strNoReminder));
            }


            rule = task.repeat;
            if (!TextUtils.isEmpty(rule)) {

                try {

                    String repeat = AdsUtils.formatRecurrenceRule(this, rule);

                    if (repeat.isEmpty()) {

                        repeatText.setText(getResources().getString(R.string.strNone));
                    } else {
                        repeatText.setText(repeat);
                    }
                } catch (RecurrenceRuleException e) {
                    throw new RuntimeException(e);
                }


            } else {
                repeatText.setText(getResources().getString(R.string.strNone));
            }


            if (!TextUtils.isEmpty(task.description)) {
                notesText.setText(task.description);
            }

        }


        // Each listener receives this activity and an index that selects its action: 0 day, 1
        // time, 2 reminder, 3 notes, 4 repeat, 5 back, 6 save.
        allDaySwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
        dayText.setOnClickListener(new TaskAddClickListener(this, 0));
        timeText.setOnClickListener(new TaskAddClickListener(this, 1));
        reminderLayout.setOnClickListener(new TaskAddClickListener(this, 2));
        notesLayout.setOnClickListener(new TaskAddClickListener(this, 3));
        repeatLayout.setOnClickListener(new TaskAddClickListener(this, 4));
        backButton.setOnClickListener(new TaskAddClickListener(this, 5));
        saveText.setOnClickListener(new TaskAddClickListener(this, 6));

    }

    /**
     * Returns the start of occurrence number `eventCount`, counting from 0, by adding the interval
     * times the count in the rule's unit; for example, WEEKLY with interval 2 and count 3 adds 42
     * days. MONTHLY and YEARLY use Calendar field addition, so Jan 31 plus one month clamps to the
     * last day of February. Any other frequency returns the start unchanged, and a null or
     * non-numeric interval makes `parseInt` throw.
     */
    public static long occurrenceTime(long startTimeMillis, String rruleValue, String interval, int eventCount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTimeMillis);

        if ("DAILY".equals(rruleValue)) {
            calendar.add(Calendar.DAY_OF_MONTH, Integer.parseInt(interval) * eventCount);
        } else if ("WEEKLY".equals(rruleValue)) {
            calendar.add(Calendar.DAY_OF_MONTH, 7 * Integer.parseInt(interval) * eventCount);
        } else if ("MONTHLY".equals(rruleValue)) {
            calendar.add(Calendar.MONTH, Integer.parseInt(interval) * eventCount);
        } else if ("YEARLY".equals(rruleValue)) {
            calendar.add(Calendar.YEAR, Integer.parseInt(interval) * eventCount);
        }

        return calendar.getTimeInMillis();
    }

    /**
     * Takes only the task id from `task`; every other field comes from the arguments.
     */
    public static TaskItem createOccurrence(TaskItem task, String taskTitle, long startDate, boolean isAllDay, String notes, long reminder, String rruleValue, int day) {
        return new TaskItem(task.taskId, taskTitle, startDate, isAllDay, notes, reminder, rruleValue, day);
    }

    /**
     * Writes the instance through the DAO's update adapter inside a transaction, so a failure
     * rolls it back; the toast and closing happen only when at least one row changed.
     */
    public final void updateTask(TaskItem task) {

        RoomDatabase database = (RoomDatabase) taskInstanceDao.database;
        // Room throws here when the call is made inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        int count;
        try {
            count = ((EntityDeletionOrUpdateAdapter) taskInstanceDao.updateAdapter).handle(task);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

        if (count > 0) {

            Toast.makeText(this, "Update Success", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    /**
     * Redraws the day and time views from `startTime`, so callers change that field first and then
     * call this method.
     */
    public final void showDateTime() {
        TimeZone tz = AppInfo.getTimeZone(this);
        DateFormats.dayFormat.setTimeZone(tz);
        DateFormats.timeFormat.setTimeZone(tz);
        dayText.setText(DateFormats.dayFormat.format(new Date(startTime)));
        timeText.setText(DateFormats.timeFormat.format(new Date(startTime)));
    }

    // Turns the chosen reminder label into milliseconds before the start
    public final long getReminderOffset() {
        String label = reminderText.getText().toString();
        long reminderOffset = 0;


        // Checks run from minutes to weeks and the first unit word found wins; a label that
        // matches none, such as the no-reminder text, yields 0.
        if (label.equalsIgnoreCase(getResources().getString(R.string.strWhenEventStart))) {
            return 0;
        } else if (label.contains(getResources().getString(R.string.strMinutes)) || label.contains(getResources().getString(R.string.strMinute1))) {
            // The leading number is cast to long before multiplying, so large values do not
            // overflow int; for example, "5 weeks" is 3,024,000,000 ms, which is above the int
            // maximum.
            reminderOffset = (long) Integer.parseInt(label.split(" ")[0]) * 60 * 1000;
        } else if (label.contains(getResources().getString(R.string.strHours)) || label.contains(getResources().getString(R.string.strHour1))) {
            reminderOffset = (long) Integer.parseInt(label.split(" ")[0]) * 60 * 60 * 1000;
        } else if (label.contains(getResources().getString(R.string.strDays)) || label.contains(getResources().getString(R.string.strDay1))) {
            reminderOffset = (long) Integer.parseInt(label.split(" ")[0]) * 24 * 60 * 60 * 1000;
        } else if (label.contains(getResources().getString(R.string.strWeeks)) || label.contains(getResources().getString(R.string.strWeek1))) {
            reminderOffset = (long) Integer.parseInt(label.split(" ")[0]) * 7 * 24 * 60 * 60 * 1000;

        }

        return reminderOffset;
    }

    /**
     * `millis` is the wall-clock time at which the alarm fires; it is skipped entirely when the
     * reminder view shows the no-reminder text.
     */
    public final void scheduleReminder(Context context, long millis, TaskItem instance) {

        if (!reminderText.getText().toString().equalsIgnoreCase(getString(R.string.strNoReminder))) {
            int requestCode = instance.id; // one alarm per task instance

            Intent notificationIntent = new Intent(context, NotificationReceiver.class);

            notificationIntent.putExtra("title", "Task Reminder");
            notificationIntent.putExtra("message", "Your Task is starting soon!");
            notificationIntent.putExtra("model", instance);

            // The request code together with the receiver intent identifies the broadcast, so
            // occurrences with different instance ids get separate alarms.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context, requestCode, notificationIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            if (alarmManager != null && pendingIntent != null) {
                // RTC_WAKEUP fires at an absolute epoch time and wakes the device.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, millis, pendingIntent);
            }
        }

    }

    /**
     * Requires `task` to be set, because its ids and original start are read without a check.
     */
    public final void saveTask() {
        String title = titleEdit.getText().toString().trim();
        String notes = notesText.getText().toString().trim();

        // The raw offset is kept for computing alarm times, while the form produced by
        // `encodeReminder` is what gets stored on the rows.
        long reminderOffset = getReminderOffset();

        long reminder = AppInfo.encodeReminder(reminderOffset);

        // Also rejects the literal text "Title", and an empty or "notes" text is saved as null
        // notes.
        if (title.isEmpty() || title.equals("Title")) {
            Toast.makeText(this, "Please enter Task Title", Toast.LENGTH_SHORT).show();
            return;
        } else if (notes.isEmpty() || notes.equals("notes")) {
            notes = null;
        }


        // Stored start date of the task, 0 when no row is found
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT StartDate FROM Task WHERE id=?", 1);
        query.bindLong(1, task.taskId);
        RoomDatabase database = (RoomDatabase) taskDao.database;
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        long startDate;
        try {
            if (cursor.moveToFirst()) {
                startDate = cursor.getLong(0);
            } else {
                startDate = 0L;
            }
        } finally {
            cursor.close();
            query.release();
        }
        // moved as far as the edited instance's date and time were moved in the pickers
        startDate += startTime - task.startDate;

        // Joda's LocalDate reads this instant in the default time zone, and its day of month is
        // stored on the single instance.
        LocalDate date = new LocalDate(startDate);

        // The task row is rebuilt from the form values with the shifted start and is always marked
        // not complete.
        TaskRecord record = new TaskRecord(title, startDate, allDay,
                notes, reminder, rule);
        record.id = task.taskId;
        record.isComplete = false;

        // Nothing below runs, and the screen stays open, when no task row matched the id.
        int count = taskDao.update(record);

        if (count > 0) {

            // Only a null rule takes this single-instance path.
            if (rule == null) {
                // Old instances are removed first, so only the newly inserted row remains for the
                // task.
                taskInstanceDao.deleteByTaskId(task.taskId);

                TaskItem item = new TaskItem(
                        task.taskId,
                        title, startDate, allDay,
                        notes, reminder, rule, date.getDayOfMonth());
                item.isComplete = false;


                long rowId = taskInstanceDao.insert(item);

                if (rowId > 0) {

                    // The alarm fires `reminderOffset` before the start, for example at 9:45 for a
                    // 10:00 start with "15 minutes".
                    scheduleReminder(this, startDate - reminderOffset, taskInstanceDao.getById((int) rowId));

                    Toast.makeText(this, "update success", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
                return;
            }

            // Every old instance is deleted before the occurrences are regenerated, so instances
            // beyond a shortened COUNT do not survive.
            taskInstanceDao.deleteByTaskId(task.taskId);

            // Splits for example "RRULE:FREQ=WEEKLY;INTERVAL=2;COUNT=3" into the pairs
            // FREQ=WEEKLY, INTERVAL=2 and COUNT=3.
            String[] ruleParts = rule.replace("RRULE:", "").split(";");
            HashMap<String, String> ruleValues = new HashMap<>();

            for (String element : ruleParts) {

                String[] keyValue = element.split("=");

                // Parts without exactly one "=" are dropped, and a repeated key keeps its last
                // value.
                if (keyValue.length == 2) {
                    ruleValues.put(keyValue[0], keyValue[1]);
                }
            }

            String occurrenceCount = ruleValues.get("COUNT");

            // The rule must contain a numeric COUNT, otherwise parsing throws; COUNT=3 with the
            // example rule gives starts at 0, 14 and 28 days after the task start.
            for (int i = 0; i < Integer.parseInt(occurrenceCount); i++) {

                String freq = ruleValues.get("FREQ");
                // A rule without FREQ throws here on the first pass, after the old instances have
                // already been deleted.
                Objects.requireNonNull(freq);

                long eventTime = occurrenceTime(startDate, freq, ruleValues.get("INTERVAL"), i);

                LocalDate localDate = new LocalDate(eventTime);

                TaskItem taskItem = createOccurrence(task,
                        title, eventTime, allDay,
                        notes, reminder, rule, localDate.getDayOfMonth());

                long occurrenceId = taskInstanceDao.insert(taskItem);

                // Each occurrence gets its own alarm, keyed by the id of its newly inserted row.
                scheduleReminder(this, eventTime - reminderOffset, taskInstanceDao.getById((int) occurrenceId));
            }

            Toast.makeText(this, "Task Added Success", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }
}
