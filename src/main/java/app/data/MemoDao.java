/*
 * Changes a row's pin state through Room. updatePin binds a pin flag, an update time and an id
 * into the shared statement held in pinStatement and runs it inside a transaction. The constructor
 * stores the database and builds the adapters and the statement that the Object fields hold, and
 * updatePin casts them back to Room types.
 */
package app.data;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;

import dao.StatementAdapter;
import dao.UpdateStatement;

public final class MemoDao {

    public Object pinStatement; // SharedSQLiteStatement (pin update)
    public Object db; // RoomDatabase
    public Object insertionAdapter; // StatementAdapter
    public Object deletionAdapter; // delete adapter
    public Object updateAdapter; // update adapter

    /**
     * Throws if the caller is inside a suspending transaction. The change commits only when
     * executeUpdateDelete returns normally, and the row count it reports is dropped.
     */
    public final void updatePin(long updateTime, int id, boolean isPin) {

        ((RoomDatabase) db).assertNotSuspendingTransaction();

        SupportSQLiteStatement supportSQLiteStatement = ((SharedSQLiteStatement) pinStatement).acquire();

        // Bind the boolean as 0 or 1
        supportSQLiteStatement.bindLong(1, isPin ? 1 : 0);
        // The binding order must match the statement's placeholders: the flag goes at 1, the
        // update time at 2 and the id at 3.
        supportSQLiteStatement.bindLong(2, updateTime);
        supportSQLiteStatement.bindLong(3, id);
        // The outer try hands the statement back to the shared pool even when the update or the
        // transaction throws.
        try {
            ((RoomDatabase) db).beginTransaction();
            try {
                supportSQLiteStatement.executeUpdateDelete();
                ((RoomDatabase) db).setTransactionSuccessful();
            } finally {
                ((RoomDatabase) db).endTransaction();
            }
        } finally {
            ((SharedSQLiteStatement) pinStatement).release(supportSQLiteStatement);
        }
    }

    /**
     * updatePin casts db and pinStatement with no null check, so both must be set here before it
     * runs.
     */
    public MemoDao (DataBase database) {
        this.db = database;
        this.insertionAdapter = new StatementAdapter(this, database, 7);
        this.deletionAdapter = new MemoDeletionOrUpdateAdapter(database, 0);
        this.updateAdapter = new MemoDeletionOrUpdateAdapter(database, 1);
        this.pinStatement = new UpdateStatement(this, database, 1);
    }
}
