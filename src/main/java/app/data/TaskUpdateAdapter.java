/*
 * Binds task entities into Room update statements for two tables. Kind 0 writes a TaskRecord to
 * Task, and any other kind writes a TaskItem to TaskInstance. Room calls createQuery for the SQL
 * and calls bind once per entity to fill its placeholders. The position numbers in bind must
 * therefore line up with the column list in the matching query. Each update sets every column,
 * including id, on the row whose id matches.
 */
package app.data;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.TaskItem;
import app.model.TaskRecord;

public final class TaskUpdateAdapter extends EntityDeletionOrUpdateAdapter {

    public final int kind;
    public final Object target;

    public TaskUpdateAdapter(Object target, RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
        this.target = target;
    }

    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object entityObj) {
        switch (kind) {
            case 0: {
                // ---- TaskRecord ----
                TaskRecord taskRecord = (TaskRecord) entityObj;
                // Position 1 is the SET id and position 9 is the WHERE id. Both take the same
                // value, so the row keeps its id.
                supportSQLiteStatement.bindLong(1, taskRecord.id);
                // title fills column Tittle, and a null field becomes SQL NULL instead of a
                // string.
                if (taskRecord.title == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, taskRecord.title);
                }
                supportSQLiteStatement.bindLong(3, taskRecord.startDate);
                // Booleans are stored as 1 or 0 because SQLite has no boolean type.
                supportSQLiteStatement.bindLong(4, taskRecord.isAllDay ? 1 : 0);
                if (taskRecord.description == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, taskRecord.description);
                }
                supportSQLiteStatement.bindLong(6, taskRecord.reminder);
                if (taskRecord.repeat == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, taskRecord.repeat);
                }
                supportSQLiteStatement.bindLong(8, taskRecord.isComplete ? 1 : 0);
                supportSQLiteStatement.bindLong(9, taskRecord.id);
                break;
            }
            default: {
                // ---- TaskItem ----
                TaskItem taskItem = (TaskItem) entityObj;
                supportSQLiteStatement.bindLong(1, taskItem.id);
                // TaskID takes position 2, so every later field sits one place after its
                // TaskRecord position; for example, description is 6 here and 5 there.
                supportSQLiteStatement.bindLong(2, taskItem.taskId);
                if (taskItem.title == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, taskItem.title);
                }
                supportSQLiteStatement.bindLong(4, taskItem.startDate);
                supportSQLiteStatement.bindLong(5, taskItem.isAllDay ? 1 : 0);
                if (taskItem.description == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, taskItem.description);
                }
                supportSQLiteStatement.bindLong(7, taskItem.reminder);
                if (taskItem.repeat == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, taskItem.repeat);
                }
                // taskDay goes between repeat and isComplete, matching TaskDay's place in the
                // TaskInstance query.
                supportSQLiteStatement.bindLong(9, taskItem.taskDay);
                supportSQLiteStatement.bindLong(10, taskItem.isComplete ? 1 : 0);
                // Position 11 is the WHERE id, the last of eleven placeholders.
                supportSQLiteStatement.bindLong(11, taskItem.id);
                break;
            }
        }
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        switch (kind) {
            case 0:
                // Task
                return "UPDATE OR ABORT `Task` SET `id` = ?,`Tittle` = ?,`StartDate` = ?,`isAllDay` = ?,`Description` = ?,`Reminder` = ?,`Repeat` = ?,`isComplete` = ? WHERE `id` = ?";
            default:
                // TaskInstance
                return "UPDATE OR ABORT `TaskInstance` SET `id` = ?,`TaskID` = ?,`Tittle` = ?,`StartDate` = ?,`isAllDay` = ?,`Description` = ?,`Reminder` = ?,`Repeat` = ?,`TaskDay` = ?,`isComplete` = ? WHERE `id` = ?";
        }
    }
}
