package dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Shared statements selected by kind. Kind 1 (Memo DAO) pins or unpins a memo: 1 = isPin,
 * 2 = updateTime, 3 = id. Kind 2 (Task DAO) deletes a Task row by id.
 */
public final class UpdateStatement extends SharedSQLiteStatement {
    public final int kind;
    public final Object owner;

    public UpdateStatement(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 1:
                return "UPDATE Memo SET isPin = ?, updateTime = ? WHERE id = ?";
            default:
                return "DELETE FROM Task WHERE id = ?";
        }
    }
}
