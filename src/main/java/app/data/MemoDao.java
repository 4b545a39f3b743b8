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

public final class TransitionEffect {

    public Object statementOrManager; // SharedSQLiteStatement (pin update)
    public Object db; // RoomDatabase
    public Object insertionAdapter; // StatementAdapter
    public Object deletionAdapter; // delete adapter
    public Object updateAdapter; // update adapter

    public final void deleteByIdAndFlag(long longId, int id, boolean isPin) {

        ((RoomDatabase) db).assertNotSuspendingTransaction();

        SupportSQLiteStatement supportSQLiteStatement = ((SharedSQLiteStatement) statementOrManager).acquire();

        // Bind boolean (như 0 hoặc 1) vào SQL
        int isPinInt = isPin ? 1 : 0;
        supportSQLiteStatement.bindLong(1, isPinInt);
        supportSQLiteStatement.bindLong(2, longId);
        supportSQLiteStatement.bindLong(3, id);
        try {
            ((RoomDatabase) db).beginTransaction();
            try {
                supportSQLiteStatement.executeUpdateDelete();
                ((RoomDatabase) db).setTransactionSuccessful();
            } finally {
                ((RoomDatabase) db).endTransaction();
            }
        } finally {
            ((SharedSQLiteStatement) statementOrManager).release(supportSQLiteStatement);
        }
    }

    public TransitionEffect (DataBase database) {
        this.db = database;
        this.insertionAdapter = new StatementAdapter(this, database, 7);
        this.deletionAdapter = new MemoDeletionOrUpdateAdapter(database, 0);
        this.updateAdapter = new MemoDeletionOrUpdateAdapter(database, 1);
        this.statementOrManager = new UpdateStatement(this, database, 1);
    }
}
