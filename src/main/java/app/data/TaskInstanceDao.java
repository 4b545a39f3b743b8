/*
 * Reads and writes TaskInstance rows in Room. insert, the two deletes and updateComplete each
 * assert that the caller is not in a suspending transaction, then run in a transaction of their
 * own. The three of them that use a shared statement release it in an outer finally. getAll,
 * getInstancesBetween and getById run a RoomSQLiteQuery through DBUtil.query and copy each cursor
 * row into a TaskItem. The three LiveData methods instead pass the bound query to
 * TaskInstanceQuery and let Room re-run it whenever TaskInstance is invalidated.
 */
package app.data;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import dao.StatementAdapter;
import app.model.TaskItem;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.ArrayList;

/**
 * DAO of the TaskInstance table (one row per occurrence of a task). Each Object field holds the
 * Room database, an adapter or a shared statement, and the methods cast them to those types.
 */
public final class TaskInstanceDao {
    public final Object database;
    public final Object insertAdapter;
    public final Object updateAdapter;
    public final Object deleteByIdStatement;
    public final Object deleteByTaskStatement;
    public final Object updateCompleteStatement;

    /**
     * Each adapter and statement is built once here and reused by every later call. The shared
     * statements are acquired and released per call, not rebuilt.
     */
    public TaskInstanceDao(final RoomDatabase taskDatabase) {
        this.database = taskDatabase;
        this.insertAdapter = new StatementAdapter(this, taskDatabase, 10);
        this.updateAdapter = new TaskUpdateAdapter(this, taskDatabase, 1);
        this.deleteByIdStatement = new TaskInstanceStatement(taskDatabase, 0);
        this.deleteByTaskStatement = new TaskInstanceStatement(taskDatabase, 1);
        this.updateCompleteStatement = new TaskInstanceStatement(taskDatabase, 2);
    }

    /**
     * Returns the number of rows the statement changed, which is 0 when nothing matched.
     */
    public final int deleteById(final int id) {
        final RoomDatabase taskDatabase = (RoomDatabase)this.database;
        taskDatabase.assertNotSuspendingTransaction();
        final SupportSQLiteStatement acquire = ((SharedSQLiteStatement)this.deleteByIdStatement).acquire();
        acquire.bindLong(1, id);
        // The outer finally returns the shared statement for reuse even if the transaction fails.
        // endTransaction without setTransactionSuccessful rolls the change back.
        try {
            taskDatabase.beginTransaction();
            try {
                final int executeUpdateDelete = acquire.executeUpdateDelete();
                taskDatabase.setTransactionSuccessful();
                return executeUpdateDelete;
            }
            finally {
                taskDatabase.endTransaction();
            }
        }
        finally {
            ((SharedSQLiteStatement)this.deleteByIdStatement).release(acquire);
        }
    }

    /**
     * This follows the same flow as deleteById, but the affected row count is discarded.
     */
    public final void deleteByTaskId(final int taskId) {
        final RoomDatabase taskDatabase = (RoomDatabase)this.database;
        taskDatabase.assertNotSuspendingTransaction();
        final SupportSQLiteStatement acquire = ((SharedSQLiteStatement)this.deleteByTaskStatement).acquire();
        acquire.bindLong(1, taskId);
        try {
            taskDatabase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                taskDatabase.setTransactionSuccessful();
            }
            finally {
                taskDatabase.endTransaction();
            }
        }
        finally {
            ((SharedSQLiteStatement)this.deleteByTaskStatement).release(acquire);
        }
    }

    /**
     * Returns at once without touching the database. The rows arrive through the LiveData once it
     * has an active observer.
     */
    public final LiveData observeAll() {
        // The SELECT re-runs whenever the TaskInstance table is invalidated. The false argument
        // means the query does not run inside a transaction.
        return ((RoomDatabase)this.database).getInvalidationTracker().createLiveData(new String[] { "TaskInstance" }, false, new TaskInstanceQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM TaskInstance", 0), 1));
    }

    /**
     * The SELECT has no ORDER BY, so callers must not rely on the order of the returned list.
     */
    public final ArrayList getAll() {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM TaskInstance", 0);
        final RoomDatabase taskDatabase = (RoomDatabase)this.database;
        taskDatabase.assertNotSuspendingTransaction();
        // This runs synchronously on the calling thread and returns a snapshot that does not
        // update later.
        final Cursor query = DBUtil.query(taskDatabase, acquire, false, null);
        try {
            // The column indexes are looked up once before the loop, so every row is read by
            // position.
            final int idColumn = CursorUtil.getColumnIndexOrThrow(query, "id");
            final int taskIdColumn = CursorUtil.getColumnIndexOrThrow(query, "TaskID");
            // Column names must match the TaskInstance schema exactly, including "Tittle", because
            // getColumnIndexOrThrow throws if one is missing.
            final int titleColumn = CursorUtil.getColumnIndexOrThrow(query, "Tittle");
            final int startDateColumn = CursorUtil.getColumnIndexOrThrow(query, "StartDate");
            final int isAllDayColumn = CursorUtil.getColumnIndexOrThrow(query, "isAllDay");
            final int descriptionColumn = CursorUtil.getColumnIndexOrThrow(query, "Description");
            final int reminderColumn = CursorUtil.getColumnIndexOrThrow(query, "Reminder");
            final int repeatColumn = CursorUtil.getColumnIndexOrThrow(query, "Repeat");
            final int taskDayColumn = CursorUtil.getColumnIndexOrThrow(query, "TaskDay");
            final int isCompleteColumn = CursorUtil.getColumnIndexOrThrow(query, "isComplete");
            // The list is presized to the row count, so an empty table gives capacity 0.
            final ArrayList tasks = new ArrayList(query.getCount());
            while (true) {
                if (!query.moveToNext()) {
                    return tasks;
                }
                // Each column goes to the TaskItem field of the same name (TaskID to taskId,
                // Tittle to title). The three readers must stay in step when the schema changes.
                final TaskItem taskItem = new TaskItem();
                taskItem.id = query.getInt(idColumn);
                taskItem.taskId = query.getInt(taskIdColumn);
                String title;
                if (query.isNull(titleColumn)) {
                    title = null;
                }
                else {
                    title = query.getString(titleColumn);
                }
                taskItem.title = title;
                // StartDate and Reminder are read as long values. The id, TaskID and TaskDay
                // columns are read as int.
                taskItem.startDate = query.getLong(startDateColumn);
                boolean allDay = true;
                // Any nonzero isAllDay value counts as true, not just 1.
                if (query.getInt(isAllDayColumn) == 0) {
                    allDay = false;
                }
                taskItem.isAllDay = allDay;
                String description;
                if (query.isNull(descriptionColumn)) {
                    description = null;
                }
                else {
                    description = query.getString(descriptionColumn);
                }
                taskItem.description = description;
                taskItem.reminder = query.getLong(reminderColumn);
                String repeat;
                if (query.isNull(repeatColumn)) {
                    repeat = null;
                }
                else {
                    repeat = query.getString(repeatColumn);
                }
                taskItem.repeat = repeat;
                taskItem.taskDay = query.getInt(taskDayColumn);
                // isComplete follows the same nonzero-is-true rule as isAllDay, so a stored 2 also
                // reads as complete.
                taskItem.isComplete = (query.getInt(isCompleteColumn) != 0);
                tasks.add(taskItem);
            }
        }
        finally {
            // The cursor is closed and the query released on every exit, including an empty table,
            // which returns an empty list.
            query.close();
            acquire.release();
        }
    }

    /**
     * Each row is read into a TaskItem exactly as getAll reads it. The difference is the range
     * filter and the ascending StartDate order.
     */
    public final ArrayList getInstancesBetween(final long start, final long end) {
        // BETWEEN is inclusive at both ends. With start 100 and end 200, rows at StartDate 100 and
        // 200 are both returned. A start greater than end yields an empty list.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM TaskInstance WHERE StartDate BETWEEN ? AND ? ORDER BY StartDate ASC", 2);
        // Placeholders are 1-based, so start fills the first ? and end the second.
        acquire.bindLong(1, start);
        acquire.bindLong(2, end);
        final RoomDatabase taskDatabase = (RoomDatabase)this.database;
        taskDatabase.assertNotSuspendingTransaction();
        // This is the same synchronous call as in getAll, made only after both bounds are bound.
        final Cursor query = DBUtil.query(taskDatabase, acquire, false, null);
        try {
            final int idColumn = CursorUtil.getColumnIndexOrThrow(query, "id");
            final int taskIdColumn = CursorUtil.getColumnIndexOrThrow(query, "TaskID");
            final int titleColumn = CursorUtil.getColumnIndexOrThrow(query, "Tittle");
            final int startDateColumn = CursorUtil.getColumnIndexOrThrow(query, "StartDate");
            final int isAllDayColumn = CursorUtil.getColumnIndexOrThrow(query, "isAllDay");
            final int descriptionColumn = CursorUtil.getColumnIndexOrThrow(query, "Description");
            final int reminderColumn = CursorUtil.getColumnIndexOrThrow(query, "Reminder");
            final int repeatColumn = CursorUtil.getColumnIndexOrThrow(query, "Repeat");
            final int taskDayColumn = CursorUtil.getColumnIndexOrThrow(query, "TaskDay");
            final int isCompleteColumn = CursorUtil.getColumnIndexOrThrow(query, "isComplete");
            final ArrayList tasks = new ArrayList(query.getCount());
            while (true) {
                if (!query.moveToNext()) {
                    return tasks;
                }
                final TaskItem taskItem = new TaskItem();
                taskItem.id = query.getInt(idColumn);
                taskItem.taskId = query.getInt(taskIdColumn);
                String title;
                if (query.isNull(titleColumn)) {
                    title = null;
                }
                else {
                    title = query.getString(titleColumn);
                }
                taskItem.title = title;
                taskItem.startDate = query.getLong(startDateColumn);
                boolean allDay = true;
                if (query.getInt(isAllDayColumn) == 0) {
                    allDay = false;
                }
                taskItem.isAllDay = allDay;
                String description;
                if (query.isNull(descriptionColumn)) {
                    description = null;
                }
                else {
                    description = query.getString(descriptionColumn);
                }
                taskItem.description = description;
                taskItem.reminder = query.getLong(reminderColumn);
                String repeat;
                if (query.isNull(repeatColumn)) {
                    repeat = null;
                }
                else {
                    repeat = query.getString(repeatColumn);
                }
                taskItem.repeat = repeat;
                taskItem.taskDay = query.getInt(taskDayColumn);
                taskItem.isComplete = (query.getInt(isCompleteColumn) != 0);
                tasks.add(taskItem);
            }
        }
        finally {
            // This runs on a normal return and also on any exception thrown while reading, such as
            // a missing column from getColumnIndexOrThrow.
            query.close();
            acquire.release();
        }
    }

    /**
     * The match is on the id column, so the argument is the TaskInstance row id, not the TaskID of
     * the parent task.
     */
    public final TaskItem getById(final int id) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("Select * FROM TaskInstance WHERE id = ?", 1);
        acquire.bindLong(1, id);
        final RoomDatabase taskDatabase = (RoomDatabase)this.database;
        taskDatabase.assertNotSuspendingTransaction();
        // This runs synchronously on the calling thread, like getAll.
        final Cursor query = DBUtil.query(taskDatabase, acquire, false, null);
        try {
            final int idColumn = CursorUtil.getColumnIndexOrThrow(query, "id");
            final int taskIdColumn = CursorUtil.getColumnIndexOrThrow(query, "TaskID");
            final int titleColumn = CursorUtil.getColumnIndexOrThrow(query, "Tittle");
            final int startDateColumn = CursorUtil.getColumnIndexOrThrow(query, "StartDate");
            final int isAllDayColumn = CursorUtil.getColumnIndexOrThrow(query, "isAllDay");
            final int descriptionColumn = CursorUtil.getColumnIndexOrThrow(query, "Description");
            final int reminderColumn = CursorUtil.getColumnIndexOrThrow(query, "Reminder");
            final int repeatColumn = CursorUtil.getColumnIndexOrThrow(query, "Repeat");
            final int taskDayColumn = CursorUtil.getColumnIndexOrThrow(query, "TaskDay");
            final int isCompleteColumn = CursorUtil.getColumnIndexOrThrow(query, "isComplete");
            TaskItem taskItem = null;
            // Only the first row is read, and the method returns null when no row has this id.
            if (query.moveToFirst()) {
                final TaskItem taskItem2 = new TaskItem();
                taskItem2.id = query.getInt(idColumn);
                taskItem2.taskId = query.getInt(taskIdColumn);
                String title;
                if (query.isNull(titleColumn)) {
                    title = null;
                }
                else {
                    title = query.getString(titleColumn);
                }
                taskItem2.title = title;
                taskItem2.startDate = query.getLong(startDateColumn);
                // This is written as a single comparison, but it gives the same result as the
                // two-step form in getAll and getInstancesBetween.
                taskItem2.isAllDay = (query.getInt(isAllDayColumn) != 0);
                String description;
                if (query.isNull(descriptionColumn)) {
                    description = null;
                }
                else {
                    description = query.getString(descriptionColumn);
                }
                taskItem2.description = description;
                taskItem2.reminder = query.getLong(reminderColumn);
                String repeat;
                if (query.isNull(repeatColumn)) {
                    repeat = null;
                }
                else {
                    repeat = query.getString(repeatColumn);
                }
                taskItem2.repeat = repeat;
                taskItem2.taskDay = query.getInt(taskDayColumn);
                taskItem2.isComplete = (query.getInt(isCompleteColumn) != 0);
                taskItem = taskItem2;
            }
            return taskItem;
        }
        finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Same range rule as getInstancesBetween, inclusive at both bounds and sorted by ascending
     * StartDate, but the result comes as LiveData that refreshes when TaskInstance changes.
     */
    public final LiveData observeBetween(final long start, final long end) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM TaskInstance WHERE StartDate BETWEEN ? AND ? ORDER BY StartDate ASC", 2);
        acquire.bindLong(1, start);
        acquire.bindLong(2, end);
        // The bound query goes to the callable instead of being released here, because the
        // LiveData re-runs it each time TaskInstance changes.
        return ((RoomDatabase)this.database).getInvalidationTracker().createLiveData(new String[] { "TaskInstance" }, false, new TaskInstanceQuery(this, acquire, 3));
    }

    /**
     * Adds isComplete = 0 to the range filter. With start 100 and end 200, a row at StartDate 150
     * is listed while its isComplete is 0 and left out once it is 1.
     */
    public final LiveData getIncompleteTasksBetween(final long start, final long end) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM TaskInstance WHERE StartDate BETWEEN ? AND ? AND isComplete = 0 ORDER BY StartDate ASC", 2);
        acquire.bindLong(1, start);
        acquire.bindLong(2, end);
        // The acquired query goes to the callable and is not released here, as in observeBetween.
        // Only the int passed to TaskInstanceQuery differs: 2 here, 3 there and 1 in observeAll.
        return ((RoomDatabase)this.database).getInvalidationTracker().createLiveData(new String[] { "TaskInstance" }, false, new TaskInstanceQuery(this, acquire, 2));
    }

    public final long insert(final TaskItem taskItem) {
        final RoomDatabase taskDatabase = (RoomDatabase)this.database;
        taskDatabase.assertNotSuspendingTransaction();
        // The insert runs in its own transaction, and the returned value is the new row id from
        // the insertion adapter.
        taskDatabase.beginTransaction();
        try {
            // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
            // rolls the insert back.
            final long insertAndReturnId = ((EntityInsertionAdapter)this.insertAdapter).insertAndReturnId(taskItem);
            taskDatabase.setTransactionSuccessful();
            return insertAndReturnId;
        }
        finally {
            taskDatabase.endTransaction();
        }
    }

    /**
     * The row count is discarded, so an id that matches no row goes through without any signal.
     */
    public final void updateComplete(final int id, final boolean complete) {
        final RoomDatabase taskDatabase = (RoomDatabase)this.database;
        taskDatabase.assertNotSuspendingTransaction();
        final SupportSQLiteStatement acquire = ((SharedSQLiteStatement)this.updateCompleteStatement).acquire();
        // The binding order must match the statement's placeholders: the flag first, as 1 or 0,
        // then the id.
        acquire.bindLong(1, complete ? 1 : 0);
        acquire.bindLong(2, id);
        try {
            taskDatabase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                taskDatabase.setTransactionSuccessful();
            }
            finally {
                taskDatabase.endTransaction();
            }
        }
        finally {
            ((SharedSQLiteStatement)this.updateCompleteStatement).release(acquire);
        }
    }
}
