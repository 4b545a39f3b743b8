/*
 * Runs a Room query whose result has task columns and turns each cursor row into a new TaskItem,
 * for use as a raw Callable. The DAO supplies the database and the caller supplies the bound
 * RoomSQLiteQuery. call() hands off to queryTasks(), which opens a cursor, maps ten named columns
 * and closes the cursor before returning the list. The kind field picks a switch branch in call(),
 * queryTasks() and finalize(), but every branch in all three does the same work, so the result
 * never depends on kind. call() never releases the statement; only finalize() does, so the same
 * statement is reused by each call().
 */
package app.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.model.TaskItem;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class TaskInstanceQuery implements Callable {
    // Selects which DAO query this callable serves; every kind maps the same task columns.
    public final int kind;
    /**
     * Only the DAO's database field is used here; queryTasks() runs the query against that
     * database.
     */
    public final TaskInstanceDao dao;
    /**
     * Bound query executed on each call(); nothing in this class changes it, and it is released
     * only in finalize().
     */
    public final RoomSQLiteQuery statement;

    /**
     * Stores the arguments without checking them, so a null dao fails only when queryTasks() reads
     * its database, and a null statement fails in finalize().
     */
    public TaskInstanceQuery(TaskInstanceDao dao, RoomSQLiteQuery roomSQLiteQuery, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.statement = roomSQLiteQuery;
    }

    /**
     * Runs when the garbage collector finalizes this object and calls release() on the statement.
     * Every kind, including negative values or values above 4 that reach default, takes this same
     * action, so the release never depends on kind.
     */
    @Override
    public final void finalize() {
        switch (this.kind) {
            case 0:
                this.statement.release();
                return;
            case 1:
                this.statement.release();
                return;
            case 2:
                this.statement.release();
                return;
            case 3:
                this.statement.release();
                return;
            case 4:
                this.statement.release();
                return;
            default:
                this.statement.release();
                return;
        }
    }

    /**
     * Returns the ArrayList built by queryTasks(); every kind ends in the same call, and the
     * return type is a plain Object because the class implements the raw Callable. Runtime
     * exceptions from the cursor or the column lookups pass straight through to whoever invokes
     * call().
     */
    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                return queryTasks();
            case 1:
                return queryTasks();
            case 2:
                return queryTasks();
            case 3:
                return queryTasks();
            case 4:
                return queryTasks();
            default:
                return queryTasks();
        }
    }

    /**
     * Opens a cursor on the DAO's database, maps every row to a new TaskItem in cursor order and
     * returns the list. An empty result gives an empty list, not null. Column positions are looked
     * up by name, so the query's column order does not matter, only that each of the ten names is
     * present.
     */
    public final ArrayList queryTasks() {
        // Declared once outside the switch so each branch fills them; each holds a cursor column
        // position found by name.
        int idColumn;
        int titleColumn;
        int startDateColumn;
        int descriptionColumn;
        int isAllDayColumn;
        int taskIdColumn;
        int reminderColumn;
        int repeatColumn;
        int taskDayColumn;
        int isCompleteColumn;
        TaskInstanceDao taskInstanceDao = this.dao;
        // The false and null arguments ask DBUtil for the cursor as returned, with no copy and no
        // cancellation signal.
        Cursor query = DBUtil.query((RoomDatabase) taskInstanceDao.database, this.statement, false, null);
        // All work after the cursor opens sits in this try, so the finally block closes it on
        // every return and on any exception.
        try {
            switch (this.kind) {
                case 0:
                    // getColumnIndexOrThrow throws IllegalArgumentException when a name is missing
                    // from the result, so a query lacking any of these ten columns fails before a
                    // single row is read.
                    idColumn = CursorUtil.getColumnIndexOrThrow(query, "id");
                    taskIdColumn = CursorUtil.getColumnIndexOrThrow(query, "TaskID");
                    // The lookup matches the column name exactly as written here; renaming the
                    // column in the schema without changing this string makes this line throw.
                    titleColumn = CursorUtil.getColumnIndexOrThrow(query, "Tittle");
                    startDateColumn = CursorUtil.getColumnIndexOrThrow(query, "StartDate");
                    isAllDayColumn = CursorUtil.getColumnIndexOrThrow(query, "isAllDay");
                    descriptionColumn = CursorUtil.getColumnIndexOrThrow(query, "Description");
                    reminderColumn = CursorUtil.getColumnIndexOrThrow(query, "Reminder");
                    repeatColumn = CursorUtil.getColumnIndexOrThrow(query, "Repeat");
                    taskDayColumn = CursorUtil.getColumnIndexOrThrow(query, "TaskDay");
                    isCompleteColumn = CursorUtil.getColumnIndexOrThrow(query, "isComplete");
                    // getCount() sizes the list up front, so a 12-row result allocates room for
                    // exactly 12 items and the list never grows during the loop.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    // The cursor starts before the first row, so the first moveToNext() lands on
                    // row 0 and the loop stops once it returns false after the last row.
                    while (query.moveToNext()) {
                        // A fresh TaskItem per row, so no two list entries share an object.
                        TaskItem taskItem = new TaskItem();
                        taskItem.id = query.getInt(idColumn);
                        taskItem.taskId = query.getInt(taskIdColumn);
                        // Text columns check isNull first so an SQL NULL becomes a Java null
                        // rather than being read as a string.
                        taskItem.title = query.isNull(titleColumn) ? null : query.getString(titleColumn);
                        // Numeric and flag columns are read directly with no isNull check, unlike
                        // the three text columns.
                        taskItem.startDate = query.getLong(startDateColumn);
                        // Flags are stored as integers: 0 gives false and any other value, such as
                        // 1 or 2, gives true.
                        taskItem.isAllDay = query.getInt(isAllDayColumn) != 0;
                        taskItem.description = query.isNull(descriptionColumn) ? null : query.getString(descriptionColumn);
                        // Reminder and StartDate are read with getLong, while id, TaskID and
                        // TaskDay use getInt.
                        taskItem.reminder = query.getLong(reminderColumn);
                        taskItem.repeat = query.isNull(repeatColumn) ? null : query.getString(repeatColumn);
                        taskItem.taskDay = query.getInt(taskDayColumn);
                        taskItem.isComplete = query.getInt(isCompleteColumn) != 0;
                        arrayList.add(taskItem);
                    }
                    // Returning from inside the try still runs the finally block, so the cursor is
                    // closed before the caller receives the list.
                    return arrayList;
                // Kinds 1 to 4 and default repeat case 0 line for line: the same ten column names,
                // the same null checks and conversions, and the same list type.
                case 1:
                    idColumn = CursorUtil.getColumnIndexOrThrow(query, "id");
                    taskIdColumn = CursorUtil.getColumnIndexOrThrow(query, "TaskID");
                    titleColumn = CursorUtil.getColumnIndexOrThrow(query, "Tittle");
                    startDateColumn = CursorUtil.getColumnIndexOrThrow(query, "StartDate");
                    isAllDayColumn = CursorUtil.getColumnIndexOrThrow(query, "isAllDay");
                    descriptionColumn = CursorUtil.getColumnIndexOrThrow(query, "Description");
                    reminderColumn = CursorUtil.getColumnIndexOrThrow(query, "Reminder");
                    repeatColumn = CursorUtil.getColumnIndexOrThrow(query, "Repeat");
                    taskDayColumn = CursorUtil.getColumnIndexOrThrow(query, "TaskDay");
                    isCompleteColumn = CursorUtil.getColumnIndexOrThrow(query, "isComplete");
                    ArrayList arrayList2 = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        TaskItem taskItem2 = new TaskItem();
                        taskItem2.id = query.getInt(idColumn);
                        taskItem2.taskId = query.getInt(taskIdColumn);
                        taskItem2.title = query.isNull(titleColumn) ? null : query.getString(titleColumn);
                        taskItem2.startDate = query.getLong(startDateColumn);
                        taskItem2.isAllDay = query.getInt(isAllDayColumn) != 0;
                        taskItem2.description = query.isNull(descriptionColumn) ? null : query.getString(descriptionColumn);
                        taskItem2.reminder = query.getLong(reminderColumn);
                        taskItem2.repeat = query.isNull(repeatColumn) ? null : query.getString(repeatColumn);
                        taskItem2.taskDay = query.getInt(taskDayColumn);
                        taskItem2.isComplete = query.getInt(isCompleteColumn) != 0;
                        arrayList2.add(taskItem2);
                    }
                    return arrayList2;
                case 2:
                    idColumn = CursorUtil.getColumnIndexOrThrow(query, "id");
                    taskIdColumn = CursorUtil.getColumnIndexOrThrow(query, "TaskID");
                    titleColumn = CursorUtil.getColumnIndexOrThrow(query, "Tittle");
                    startDateColumn = CursorUtil.getColumnIndexOrThrow(query, "StartDate");
                    isAllDayColumn = CursorUtil.getColumnIndexOrThrow(query, "isAllDay");
                    descriptionColumn = CursorUtil.getColumnIndexOrThrow(query, "Description");
                    reminderColumn = CursorUtil.getColumnIndexOrThrow(query, "Reminder");
                    repeatColumn = CursorUtil.getColumnIndexOrThrow(query, "Repeat");
                    taskDayColumn = CursorUtil.getColumnIndexOrThrow(query, "TaskDay");
                    isCompleteColumn = CursorUtil.getColumnIndexOrThrow(query, "isComplete");
                    ArrayList arrayList3 = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        TaskItem taskItem3 = new TaskItem();
                        taskItem3.id = query.getInt(idColumn);
                        taskItem3.taskId = query.getInt(taskIdColumn);
                        taskItem3.title = query.isNull(titleColumn) ? null : query.getString(titleColumn);
                        taskItem3.startDate = query.getLong(startDateColumn);
                        taskItem3.isAllDay = query.getInt(isAllDayColumn) != 0;
                        taskItem3.description = query.isNull(descriptionColumn) ? null : query.getString(descriptionColumn);
                        taskItem3.reminder = query.getLong(reminderColumn);
                        taskItem3.repeat = query.isNull(repeatColumn) ? null : query.getString(repeatColumn);
                        taskItem3.taskDay = query.getInt(taskDayColumn);
                        taskItem3.isComplete = query.getInt(isCompleteColumn) != 0;
                        arrayList3.add(taskItem3);
                    }
                    return arrayList3;
                case 3:
                    idColumn = CursorUtil.getColumnIndexOrThrow(query, "id");
                    taskIdColumn = CursorUtil.getColumnIndexOrThrow(query, "TaskID");
                    titleColumn = CursorUtil.getColumnIndexOrThrow(query, "Tittle");
                    startDateColumn = CursorUtil.getColumnIndexOrThrow(query, "StartDate");
                    isAllDayColumn = CursorUtil.getColumnIndexOrThrow(query, "isAllDay");
                    descriptionColumn = CursorUtil.getColumnIndexOrThrow(query, "Description");
                    reminderColumn = CursorUtil.getColumnIndexOrThrow(query, "Reminder");
                    repeatColumn = CursorUtil.getColumnIndexOrThrow(query, "Repeat");
                    taskDayColumn = CursorUtil.getColumnIndexOrThrow(query, "TaskDay");
                    isCompleteColumn = CursorUtil.getColumnIndexOrThrow(query, "isComplete");
                    ArrayList arrayList4 = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        TaskItem taskItem4 = new TaskItem();
                        taskItem4.id = query.getInt(idColumn);
                        taskItem4.taskId = query.getInt(taskIdColumn);
                        taskItem4.title = query.isNull(titleColumn) ? null : query.getString(titleColumn);
                        taskItem4.startDate = query.getLong(startDateColumn);
                        taskItem4.isAllDay = query.getInt(isAllDayColumn) != 0;
                        taskItem4.description = query.isNull(descriptionColumn) ? null : query.getString(descriptionColumn);
                        taskItem4.reminder = query.getLong(reminderColumn);
                        taskItem4.repeat = query.isNull(repeatColumn) ? null : query.getString(repeatColumn);
                        taskItem4.taskDay = query.getInt(taskDayColumn);
                        taskItem4.isComplete = query.getInt(isCompleteColumn) != 0;
                        arrayList4.add(taskItem4);
                    }
                    return arrayList4;
                case 4:
                    idColumn = CursorUtil.getColumnIndexOrThrow(query, "id");
                    taskIdColumn = CursorUtil.getColumnIndexOrThrow(query, "TaskID");
                    titleColumn = CursorUtil.getColumnIndexOrThrow(query, "Tittle");
                    startDateColumn = CursorUtil.getColumnIndexOrThrow(query, "StartDate");
                    isAllDayColumn = CursorUtil.getColumnIndexOrThrow(query, "isAllDay");
                    descriptionColumn = CursorUtil.getColumnIndexOrThrow(query, "Description");
                    reminderColumn = CursorUtil.getColumnIndexOrThrow(query, "Reminder");
                    repeatColumn = CursorUtil.getColumnIndexOrThrow(query, "Repeat");
                    taskDayColumn = CursorUtil.getColumnIndexOrThrow(query, "TaskDay");
                    isCompleteColumn = CursorUtil.getColumnIndexOrThrow(query, "isComplete");
                    ArrayList arrayList5 = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        TaskItem taskItem5 = new TaskItem();
                        taskItem5.id = query.getInt(idColumn);
                        taskItem5.taskId = query.getInt(taskIdColumn);
                        taskItem5.title = query.isNull(titleColumn) ? null : query.getString(titleColumn);
                        taskItem5.startDate = query.getLong(startDateColumn);
                        taskItem5.isAllDay = query.getInt(isAllDayColumn) != 0;
                        taskItem5.description = query.isNull(descriptionColumn) ? null : query.getString(descriptionColumn);
                        taskItem5.reminder = query.getLong(reminderColumn);
                        taskItem5.repeat = query.isNull(repeatColumn) ? null : query.getString(repeatColumn);
                        taskItem5.taskDay = query.getInt(taskDayColumn);
                        taskItem5.isComplete = query.getInt(isCompleteColumn) != 0;
                        arrayList5.add(taskItem5);
                    }
                    return arrayList5;
                // Catches every kind outside 0 to 4, so an unexpected value still maps rows
                // instead of failing.
                default:
                    idColumn = CursorUtil.getColumnIndexOrThrow(query, "id");
                    taskIdColumn = CursorUtil.getColumnIndexOrThrow(query, "TaskID");
                    titleColumn = CursorUtil.getColumnIndexOrThrow(query, "Tittle");
                    startDateColumn = CursorUtil.getColumnIndexOrThrow(query, "StartDate");
                    isAllDayColumn = CursorUtil.getColumnIndexOrThrow(query, "isAllDay");
                    descriptionColumn = CursorUtil.getColumnIndexOrThrow(query, "Description");
                    reminderColumn = CursorUtil.getColumnIndexOrThrow(query, "Reminder");
                    repeatColumn = CursorUtil.getColumnIndexOrThrow(query, "Repeat");
                    taskDayColumn = CursorUtil.getColumnIndexOrThrow(query, "TaskDay");
                    isCompleteColumn = CursorUtil.getColumnIndexOrThrow(query, "isComplete");
                    ArrayList arrayList6 = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        TaskItem taskItem6 = new TaskItem();
                        taskItem6.id = query.getInt(idColumn);
                        taskItem6.taskId = query.getInt(taskIdColumn);
                        taskItem6.title = query.isNull(titleColumn) ? null : query.getString(titleColumn);
                        taskItem6.startDate = query.getLong(startDateColumn);
                        taskItem6.isAllDay = query.getInt(isAllDayColumn) != 0;
                        taskItem6.description = query.isNull(descriptionColumn) ? null : query.getString(descriptionColumn);
                        taskItem6.reminder = query.getLong(reminderColumn);
                        taskItem6.repeat = query.isNull(repeatColumn) ? null : query.getString(repeatColumn);
                        taskItem6.taskDay = query.getInt(taskDayColumn);
                        taskItem6.isComplete = query.getInt(isCompleteColumn) != 0;
                        arrayList6.add(taskItem6);
                    }
                    return arrayList6;
            }
        } finally {
            // Runs once per queryTasks() call, after a branch returns or after any exception from
            // a lookup or getter; the exception then continues to call()'s caller with the cursor
            // already closed.
            query.close();
        }
    }
}
