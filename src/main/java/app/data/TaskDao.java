/*
 * Updates and deletes task rows through Room. update passes a TaskRecord to the update adapter
 * inside a transaction. deleteById binds an id into a shared statement and runs it the same way.
 * The constructor fills the Object fields, and both methods cast them back to Room types.
 */
package app.data;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model.TaskRecord;
import dao.StatementAdapter;
import dao.UpdateStatement;

/**
 * DAO of the Task table (DataBase.taskDao()). Deleting a Task also deletes its TaskInstance rows
 * through the ON DELETE CASCADE foreign key.
 */
public final class TaskDao {
    public final Object database;
    public final Object insertionAdapter;
    public final Object updateAdapter;
    public final Object deleteByIdStatement;

    public TaskDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new StatementAdapter(this, database, 9);
        this.updateAdapter = new TaskUpdateAdapter(this, database, 0);
        this.deleteByIdStatement = new UpdateStatement(this, database, 2);
    }

    /**
     * Returns the number of rows changed, 0 when no Task has this id.
     */
    public final int update(TaskRecord taskRecord) {
        RoomDatabase roomDatabase = (RoomDatabase) this.database;
        // Throws if the caller is inside a suspending transaction. If handle throws,
        // setTransactionSuccessful is skipped, so endTransaction in the finally rolls the update
        // back.
        roomDatabase.assertNotSuspendingTransaction();
        roomDatabase.beginTransaction();
        try {
            int count = ((EntityDeletionOrUpdateAdapter) this.updateAdapter).handle(taskRecord);
            roomDatabase.setTransactionSuccessful();
            return count;
        } finally {
            roomDatabase.endTransaction();
        }
    }

    /**
     * Returns the row count that executeUpdateDelete reports, which is 0 when no row matches the
     * bound id.
     */
    public final int deleteById(int id) {
        RoomDatabase roomDatabase = (RoomDatabase) this.database;
        roomDatabase.assertNotSuspendingTransaction();
        // The statement comes from a shared pool. It must go back through release in the outer
        // finally, after the transaction has ended, whether or not the delete throws.
        SupportSQLiteStatement acquire = ((SharedSQLiteStatement) this.deleteByIdStatement).acquire();
        acquire.bindLong(1, id);
        try {
            roomDatabase.beginTransaction();
            try {
                int count = acquire.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                return count;
            } finally {
                roomDatabase.endTransaction();
            }
        } finally {
            ((SharedSQLiteStatement) this.deleteByIdStatement).release(acquire);
        }
    }
}
