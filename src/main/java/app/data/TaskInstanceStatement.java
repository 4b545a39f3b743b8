/*
 * Supplies one of three reusable TaskInstance write statements by kind: 0 deletes by id, 1 deletes
 * by TaskID, and anything else sets isComplete by id.
 */
package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class TaskInstanceStatement extends SharedSQLiteStatement {
    // Selects which SQL statement createQuery() returns.
    public final int kind;

    public TaskInstanceStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM TaskInstance WHERE id = ?";
            case 1:
                return "DELETE FROM TaskInstance WHERE TaskID = ?";
            default:
                // Placeholders bind in order: isComplete first, then id.
                return "UPDATE taskinstance SET isComplete=? where id=?";
        }
    }
}
