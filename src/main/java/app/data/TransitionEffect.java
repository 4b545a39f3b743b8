package app.data;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.j_2;
import androidx.fragment.app.m_2;
import androidx.fragment.app.v1_2;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;

import dao.StatementAdapter;
import dao.UpdateStatement;
import records.RecordDetail;
import records.RecordEntry;
import records.RecordStatus;
import signal.CancelListener;

public final class TransitionEffect implements CancelListener {

    public Object statementOrManager; // SharedSQLiteStatement, or the m_2 passed in
    public Object target; // RoomDatabase, or the animated View
    public Object group; // StatementAdapter, or the ViewGroup container
    public Object operation; // delete adapter, or the j_2 effect info
    public Object fragment; // update adapter, or the v1_2 operation

    /**
     * Method to create and return a RecordEntry object.
     */
    public final RecordEntry buildItem() {
        return new RecordEntry((String) this.target, (String) this.group, (String) this.operation, (RecordDetail) this.fragment, (RecordStatus) this.statementOrManager);
    }

    public final void deleteByIdAndFlag(long longId, int id, boolean isPin) {

        ((RoomDatabase) target).assertNotSuspendingTransaction();

        SupportSQLiteStatement supportSQLiteStatement = ((SharedSQLiteStatement) statementOrManager).acquire();

        // Bind boolean (như 0 hoặc 1) vào SQL
        int isPinInt = isPin ? 1 : 0;
        supportSQLiteStatement.bindLong(1, isPinInt);
        supportSQLiteStatement.bindLong(2, longId);
        supportSQLiteStatement.bindLong(3, id);
        try {
            ((RoomDatabase) target).beginTransaction();
            try {
                supportSQLiteStatement.executeUpdateDelete();
                ((RoomDatabase) target).setTransactionSuccessful();
            } finally {
                ((RoomDatabase) target).endTransaction();
            }
        } finally {
            ((SharedSQLiteStatement) statementOrManager).release(supportSQLiteStatement);
        }
    }

    @Override  // signal.CancelListener
    public final void onCancel() {
        ((View) target).clearAnimation();
        ((ViewGroup) group).endViewTransition((View) target);
        ((j_2) operation).a();

        if (FragmentManager.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Animation from operation " + ((v1_2) fragment) + " has been cancelled.");
        }
    }

    public TransitionEffect (View view, ViewGroup container, j_2 operation, m_2 fragmentManager, v1_2 currentFragment) {
        this.statementOrManager = fragmentManager;
        this.target = view;
        this.group = container;
        this.operation = operation;
        this.fragment = currentFragment;
    }

    public TransitionEffect (DataBase database) {
        this.target = database;
        this.group = new StatementAdapter(this, database, 7);
        this.operation = new MemoDeletionOrUpdateAdapter(database, 0);
        this.fragment = new MemoDeletionOrUpdateAdapter(database, 1);
        this.statementOrManager = new UpdateStatement(this, database, 1);
    }
}
