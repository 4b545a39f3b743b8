/*
 * Connects MemoEntity objects to Room's delete-or-update machinery for the Memo table, with one
 * adapter instance per statement type. createQuery supplies the SQL text, and bind sends each
 * entity to bindValues. bindValues fills the placeholders in the order the SQL lists them, so the
 * two methods must change together. Kind 0 deletes the row by id, and every other kind rewrites
 * all columns of the row with that id.
 */
package app.data;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;

import app.model.MemoEntity;

public final class MemoDeletionOrUpdateAdapter extends EntityDeletionOrUpdateAdapter {

    /**
     * Both createQuery and bindValues read this value, so one instance always pairs matching SQL
     * and bindings.
     */
    public final int kind;

    // The mode picks delete (0) or update when the adapter is made
    public MemoDeletionOrUpdateAdapter(DataBase database, int mode) {
        super(database);
        kind = mode;
    }

    @Override
    public final String createQuery() {
        switch (kind) {
            case 0:
                return "DELETE FROM `Memo` WHERE `id` = ?";

            default:
                // OR ABORT makes a constraint conflict abort this statement with an error. The
                // entity's title fills column tittle and subTitle fills body.
                return "UPDATE OR ABORT `Memo` SET " +
                        "`id` = ?," +
                        "`tittle` = ?," +
                        "`body` = ?," +
                        "`createTime` = ?," +
                        "`updateTime` = ?," +
                        "`isPin` = ? " +
                        "WHERE `id` = ?";
        }
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entityObj) {
        switch (kind) {
            case 0:
                // DELETE: binds the id
                bindValues(statement, (MemoEntity) entityObj);
                break;

            default:
                // UPDATE: binds the whole entity
                bindValues(statement, (MemoEntity) entityObj);
                break;
        }
    }

    /** Binding shared by update and delete */
    public final void bindValues(SupportSQLiteStatement statement, MemoEntity entity) {
        switch (kind) { // kind tells them apart
            case 0:
                statement.bindLong(1, entity.id);
                break;

            default:
                statement.bindLong(1, entity.id);
                // A null text field is bound with bindNull so it is stored as SQL NULL rather than
                // as a string.
                if (entity.title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.title);
                }

                if (entity.subTitle == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.subTitle);
                }

                statement.bindLong(4, entity.createTime);
                statement.bindLong(5, entity.updateTime);

                // SQLite has no boolean type, so pinned is stored as 1 or 0.
                statement.bindLong(6, entity.pinned ? 1 : 0);

                // the id again, for the WHERE clause
                statement.bindLong(7, entity.id);
                break;
        }
    }
}
