/*
 * Reads and writes the DayStickerModel table through Room, with rows matched by their dayDate
 * millisecond value. The constructor builds the insertion adapter and the shared statements, and
 * every method casts the Object fields back to their Room types. Each method first asserts it is
 * not inside a suspending transaction, and each write runs in its own transaction.
 */
package app.data;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.HashSet;

import app.model.DayIcon;
import dao.StatementAdapter;

public final class DayStickerDao {
    public static DayStickerDao instance;
    public Object updateStatement;
    public Object database;
    public Object insertionAdapter;
    public Object deleteByDayStatement;

    /**
     * Matches dayDate exactly. The caller must pass the same midnight value used when storing,
     * such as the one ClickDispatcher computes, because any other millisecond of that day matches
     * no row.
     */
    public final boolean hasStickerOnDay(long dayDate) {
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) > 0 FROM DayStickerModel WHERE dayDate = ?", 1);
        roomSQLiteQueryAcquire.bindLong(1, dayDate);

        // Run the query
        ((RoomDatabase) this.database).assertNotSuspendingTransaction();
        Cursor queryCursor = DBUtil.query((RoomDatabase) this.database, roomSQLiteQueryAcquire, false, null);
        try {
            // An empty cursor falls through to return false, and the finally block still closes
            // the cursor and releases the query.
            if (queryCursor.moveToFirst()) {
                // Read the result (0 is false, 1 is true)
                return queryCursor.getInt(0) != 0;
            }
        } finally {
            queryCursor.close();
            // release hands the pooled query back to Room, so it must not be touched afterwards.
            roomSQLiteQueryAcquire.release();
        }
        return false;
    }

    /**
     * BETWEEN includes both bounds. createLiveData reruns the callable whenever DayStickerModel is
     * invalidated while the LiveData is observed.
     */
    public final LiveData getStickersForMonth(long start, long end) {
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM DayStickerModel WHERE dayDate BETWEEN ? AND ?", 2);
        roomSQLiteQueryAcquire.bindLong(1, start);
        roomSQLiteQueryAcquire.bindLong(2, end);
        return ((RoomDatabase) this.database).getInvalidationTracker().createLiveData(new String[]{"DayStickerModel"}, false, new QueryCallable(this, roomSQLiteQueryAcquire, 1));
    }

    public final long insert(DayIcon dayIcon) {
        RoomDatabase roomDatabase = (RoomDatabase) this.database;
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            // setTransactionSuccessful is reached only if the insert did not throw. Otherwise
            // endTransaction rolls the insert back and the exception propagates.
            long rowId = ((EntityInsertionAdapter) this.insertionAdapter).insertAndReturnId(dayIcon);
            roomDatabase.setTransactionSuccessful();
            return rowId;
        } finally {
            roomDatabase.endTransaction();
        }
    }

    public final void deleteByDay(long timeMillis) {
        RoomDatabase roomDatabase = (RoomDatabase) this.database;
        roomDatabase.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the outer finally, so
        // it goes back to the pool even when the delete throws.
        SupportSQLiteStatement statement = ((SharedSQLiteStatement) this.deleteByDayStatement).acquire();
        statement.bindLong(1, timeMillis);
        try {
            roomDatabase.beginTransaction();
            try {
                statement.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            ((SharedSQLiteStatement) this.deleteByDayStatement).release(statement);
        }
    }

    public DayStickerDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new StatementAdapter(this, roomDatabase, 8);
        this.deleteByDayStatement = new DayStickerStatement(roomDatabase, 0);
        this.updateStatement = new DayStickerStatement(roomDatabase, 1);
    }
}
