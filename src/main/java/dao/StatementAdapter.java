/*
 * Builds the INSERT statement and binds an entity's fields for one of four Room tables, chosen by
 * the kind given at construction. createQuery and bind have to stay in step: bind fills the
 * placeholders in the column order the query lists, and casts the entity to the class of the same
 * kind. Any kind other than 7, 8 and 9 uses the TaskInstance statement and the TaskItem binding.
 * Booleans are stored as 1 or 0, and null strings as SQL NULL.
 */
package dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.DayIcon;
import app.model.MemoEntity;
import app.model.TaskItem;
import app.model.TaskRecord;

/**
 * Insertion adapter of the four tables, selected by kind: 7 Memo, 8 DayStickerModel, 9 Task and
 * 10 TaskInstance. An id of 0 becomes NULL through nullif, so SQLite assigns the next row id.
 */
public final class StatementAdapter extends EntityInsertionAdapter {
    public final int kind;
    public final Object owner;

    public StatementAdapter(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes SQLite stop the statement with an error on a constraint conflict instead
        // of replacing the existing row.
        switch (this.kind) {
            case 7:
                return "INSERT OR ABORT INTO `Memo` (`id`,`tittle`,`body`,`createTime`,`updateTime`,`isPin`) VALUES (nullif(?, 0),?,?,?,?,?)";
            case 8:
                return "INSERT OR ABORT INTO `DayStickerModel` (`id`,`dayDate`,`stickerName`,`img_Resources`) VALUES (nullif(?, 0),?,?,?)";
            case 9:
                return "INSERT OR ABORT INTO `Task` (`id`,`Tittle`,`StartDate`,`isAllDay`,`Description`,`Reminder`,`Repeat`,`isComplete`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            default:
                return "INSERT OR ABORT INTO `TaskInstance` (`id`,`TaskID`,`Tittle`,`StartDate`,`isAllDay`,`Description`,`Reminder`,`Repeat`,`TaskDay`,`isComplete`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entityObj) {
        // Placeholder indexes start at 1 and must match the column order of the query for the same
        // kind; a wrong entity class fails with ClassCastException.
        switch (this.kind) {
            case 7: {
                MemoEntity memo = (MemoEntity) entityObj;
                statement.bindLong(1, memo.id);
                bindText(statement, 2, memo.title);
                bindText(statement, 3, memo.subTitle);
                statement.bindLong(4, memo.createTime);
                statement.bindLong(5, memo.updateTime);
                // Memo title and subTitle are written to the tittle and body columns.
                statement.bindLong(6, memo.pinned ? 1 : 0);
                break;
            }
            case 8: {
                DayIcon dayIcon = (DayIcon) entityObj;
                statement.bindLong(1, dayIcon.id);
                statement.bindLong(2, dayIcon.dayDate);
                bindText(statement, 3, dayIcon.stickerName);
                statement.bindLong(4, dayIcon.imageResource);
                break;
            }
            case 9: {
                // Kind 9 binds a TaskRecord while the default case binds a TaskItem, which adds
                // TaskID and TaskDay.
                TaskRecord taskRecord = (TaskRecord) entityObj;
                statement.bindLong(1, taskRecord.id);
                bindText(statement, 2, taskRecord.title);
                statement.bindLong(3, taskRecord.startDate);
                statement.bindLong(4, taskRecord.isAllDay ? 1 : 0);
                bindText(statement, 5, taskRecord.description);
                statement.bindLong(6, taskRecord.reminder);
                bindText(statement, 7, taskRecord.repeat);
                statement.bindLong(8, taskRecord.isComplete ? 1 : 0);
                break;
            }
            default: {
                TaskItem taskItem = (TaskItem) entityObj;
                statement.bindLong(1, taskItem.id);
                statement.bindLong(2, taskItem.taskId);
                bindText(statement, 3, taskItem.title);
                statement.bindLong(4, taskItem.startDate);
                statement.bindLong(5, taskItem.isAllDay ? 1 : 0);
                bindText(statement, 6, taskItem.description);
                statement.bindLong(7, taskItem.reminder);
                bindText(statement, 8, taskItem.repeat);
                statement.bindLong(9, taskItem.taskDay);
                statement.bindLong(10, taskItem.isComplete ? 1 : 0);
                break;
            }
        }
    }

    /**
     * Null strings are bound as NULL; any other value, including an empty string, is bound as
     * text.
     */
    public static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
