/*
 * Supplies Room with one of two reusable SQL statements keyed by dayDate. Kind 0 gives a delete,
 * and any other kind gives an update of stickerName and img_Resources.
 */
package app.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DayStickerStatement extends SharedSQLiteStatement {

    public final int kind;

    public DayStickerStatement(RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        switch (kind) {
            case 0:
                return "DELETE FROM DayStickerModel WHERE dayDate = ?";
            default:
                // The caller binds parameters in this order: 1 stickerName, 2 img_Resources, 3
                // dayDate.
                return "UPDATE DayStickerModel SET stickerName = ?, img_Resources = ? WHERE dayDate = ?";
        }
    }
}
