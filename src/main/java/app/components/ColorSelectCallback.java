/*
 * Works as one of several callbacks, depending on what `delegate` holds. Each method casts
 * `delegate` to the type it needs, so callers must pair each instance with the right object. As
 * time-picker callbacks for `TaskAddActivity`, `setTime` stages a time in `selectedTime`, and
 * `confirm` commits it to `startTime` and shows it. Calling `confirm` without `setTime` re-commits
 * whatever `selectedTime` already held. The month loaders turn a month index (year * 12 +
 * zero-based month, the same integer part `getFractionalMonth` yields) into that month's first and
 * last days, then fetch events or task instances in that span.
 */
package app.components;

import app.calendar.StatsFragment;
import app.calendar.WeekViewFragment;
import app.data.TaskInstanceDao;
import app.datepicker.AppInfo;
import app.datepicker.TimePickerCallbacks;
import app.datepicker.DateFormats;
import app.datepicker.TextSink;
import app.weekview.MonthChangeListener;
import app.model.TaskItem;
import app.util.AppUtils;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.talnemex.calendar.planagenda.taskmanager.ACTIVITY.TaskAddActivity;
import com.talnemex.calendar.planagenda.taskmanager.CUSTOM_VIEW.CustomRecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.LocalDate;

public class ColorSelectCallback
        implements TimePickerCallbacks, TextSink {

    public static volatile ColorSelectCallback instance;

    // Object the current behaviour works on; its type depends on kind.
    public Object delegate;
    // Selects which of the merged behaviours this instance performs.
    public int kind;

    /**
     * Builds a month count with the day as a fraction of 30. For 15 March 2024: `MONTH` is
     * zero-based, so 2024 * 12 + 2 = 24290, plus 14 / 30 ≈ 0.467, giving about 24290.467.
     */
    public static double getFractionalMonth(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // [0.00~0.99] representing days of a month, approximately.
        double fractionalDay = (day - 1) / (double) 30;

        return (year * 12 + month) + fractionalDay;
    }

    /**
     * Only valid when `delegate` is a `CustomRecyclerView`; any other delegate throws
     * `ClassCastException`.
     */
    public final void setScaleFactor(float scaleFactor) {
        ((CustomRecyclerView) delegate).scaleFactor = scaleFactor;
    }
    /**
     * The delegate's runtime type must match the cast in whichever method is later called on this
     * instance.
     */
    public ColorSelectCallback(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }
    /**
     * Copies the staged `selectedTime` into `startTime` before formatting, so the label shows the
     * committed value.
     */
    @Override
    public final void confirm() {
        TaskAddActivity taskAddActivity = (TaskAddActivity) this.delegate;
        taskAddActivity.startTime = taskAddActivity.selectedTime;
        TimeZone userTimeZone = AppInfo.getTimeZone(taskAddActivity);
        DateFormat timeFormat = DateFormats.timeFormat;
        // `timeFormat` is a shared static formatter, so setting its zone here also affects every
        // later use of it.
        timeFormat.setTimeZone(userTimeZone);
        ((TaskAddActivity) this.delegate).timeText.setText(timeFormat.format(new Date(((TaskAddActivity) this.delegate).startTime)));
        ((TaskAddActivity) this.delegate).dialog.dismiss();
    }

    /**
     * Cancelling leaves startTime as it was, while selectedTime keeps whatever setTime last
     * stored.
     */
    @Override
    public final void cancel() {
        ((TaskAddActivity) this.delegate).dialog.dismiss();
    }
    /**
     * The calendar works in the user's zone throughout, so the date of startTime in that zone is
     * combined with the picked hour and minute. The result goes only to selectedTime, and confirm
     * commits it.
     */
    @Override
    public final void setTime(int hourOfDay, int minute) {
        TimeZone userTimeZone = AppInfo.getTimeZone((TaskAddActivity) this.delegate);
        Calendar calendar = Calendar.getInstance(userTimeZone);
        calendar.setTimeInMillis(((TaskAddActivity) this.delegate).startTime);
        // Only hour and minute change; date, seconds and millis come from `startTime`. Example:
        // `startTime` 09:30:20 on 5 May with 14:15 picked gives 14:15:20 on 5 May.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        calendar.setTimeZone(userTimeZone);
        ((TaskAddActivity) this.delegate).selectedTime = calendar.getTime().getTime();
    }
    /**
     * `delegate` must be an attached `StatsFragment`. The discarded `requireContext` call throws
     * `IllegalStateException` when it is not, which stops the method before entries load. The
     * chart is cleared before the entries for the period named by the text are drawn.
     */
    @Override
    public final void setText(String sharedText) {
        ((StatsFragment) delegate).timeText.setText(sharedText);
        ((StatsFragment) delegate).chart.clear();
        ((StatsFragment) delegate).requireContext();
        ArrayList entries = ((StatsFragment) delegate).loadPeriodEntries(sharedText);
        ((StatsFragment) delegate).showPieChart(entries);
    }

    /**
     * Requires `delegate` to be a `WeekViewFragment`. Example: index 24290 gives year 2024 and
     * month 24290 % 12 + 1 = 3, so the range runs from 1 to 31 March 2024.
     */
    public final ArrayList loadMonthDates(int monthIndex) {
        MonthChangeListener listener = (MonthChangeListener) delegate;
        int year = monthIndex / 12;
        int month = (monthIndex % 12) + 1;
        WeekViewFragment fragment = (WeekViewFragment) listener;
        LocalDate firstDay = new LocalDate(year, month, 1);
        // The month's real length, so February 2024 yields 29 and February 2023 yields 28.
        int lastDayOfMonth = firstDay.dayOfMonth().getMaximumValue();
        LocalDate lastDay = new LocalDate(year, month, lastDayOfMonth);
        return AppUtils.getEventsBetween(fragment.requireActivity(), firstDay, lastDay, true);
    }

    /**
     * Returns an empty list when the "Tasks" preference is off. When "hide complete Task" is on,
     * it runs its own query for incomplete instances ordered by start. Otherwise it uses the DAO's
     * range method.
     */
    public final ArrayList loadMonthTasks(int monthIndex) {
        MonthChangeListener listener = (MonthChangeListener) delegate;
        int year = monthIndex / 12;
        int month = (monthIndex % 12) + 1;
        WeekViewFragment fragment = (WeekViewFragment) listener;
        LocalDate firstDay = new LocalDate(year, month, 1);
        int lastDayOfMonth = firstDay.dayOfMonth().getMaximumValue();
        LocalDate lastDay = new LocalDate(year, month, lastDayOfMonth);
        ArrayList list = new ArrayList<>();
        long startMillis = firstDay.toDateTimeAtStartOfDay().getMillis();
        // Start of the following day minus one millisecond, so the inclusive `BETWEEN` covers the
        // whole last day without reaching the next month's midnight. Both bounds use Joda's
        // default zone.
        long endMillis = lastDay.plusDays(1).toDateTimeAtStartOfDay().minusMillis(1).getMillis();
        SimpleDateFormat dateFormat = DateFormats.dateFormat;
        // Both preferences count as true when never set.
        if (AppUtils.getBooleanPref(fragment.requireContext(), "Tasks", true)) {
            boolean hideComplete = AppUtils.getBooleanPref(fragment.requireContext(), "hide complete Task", true);
            TaskInstanceDao taskInstanceDao = fragment.taskInstanceDao;
            if (hideComplete) {
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM TaskInstance WHERE StartDate BETWEEN ? AND ? AND isComplete = 0 ORDER BY StartDate ASC",
                        2);
                query.bindLong(1, startMillis);
                query.bindLong(2, endMillis);
                RoomDatabase database = (RoomDatabase) taskInstanceDao.database;
                database.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Each lookup throws if the column is absent, so these names, spelling
                    // included, must match the table.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "TaskID");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Tittle");
                    int startDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "StartDate");
                    int allDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isAllDay");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Description");
                    int reminderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Reminder");
                    int repeatIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Repeat");
                    int taskDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "TaskDay");
                    int completeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isComplete");
                    // Replaces the empty default with a list sized to the row count.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        TaskItem item = new TaskItem();
                        item.id = cursor.getInt(idIndex);
                        item.taskId = cursor.getInt(taskIdIndex);
                        // Text columns keep SQL NULL as null; the flags below treat any nonzero
                        // integer as true.
                        item.title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        item.startDate = cursor.getLong(startDateIndex);
                        item.isAllDay = cursor.getInt(allDayIndex) != 0;
                        item.description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        item.reminder = cursor.getLong(reminderIndex);
                        item.repeat = cursor.isNull(repeatIndex) ? null : cursor.getString(repeatIndex);
                        item.taskDay = cursor.getInt(taskDayIndex);
                        item.isComplete = cursor.getInt(completeIndex) != 0;
                        list.add(item);
                    }
                } finally {
                    // Runs even when mapping throws, closing the cursor and returning the query to
                    // Room's pool; neither may be used afterwards.
                    cursor.close();
                    query.release();
                }
            } else {
                // This branch includes completed instances.
                list = taskInstanceDao.getInstancesBetween(startMillis, endMillis);
            }
        }
        return list;
    }
}
