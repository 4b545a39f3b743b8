/*
 * Room's open delegate for DataBase_Impl: createAllTables writes the four tables, the TaskID index
 * and the identity-hash row into a fresh file, dropAllTables removes the tables, onOpen switches
 * on foreign keys and hands the connection to the database, and onValidateSchema compares each
 * table read from the file with an expected TableInfo. The version 1 passed to the superclass is
 * what Room compares with the file's stored version to choose between creating, opening and
 * migrating. The expected columns, keys and indices must match the CREATE statements, since a
 * change to one side alone makes validation fail on open.
 */
package schema;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates, opens and checks the schema of DataBase (version 1): the tables Task, TaskInstance
 * (whose TaskID rows go with their Task through ON DELETE CASCADE), Memo and DayStickerModel.
 */
public final class DataBaseOpenDelegate extends RoomOpenHelper.Delegate {
    public final DataBase_Impl database;

    public DataBaseOpenDelegate(DataBase_Impl database) {
        // A file stored with another version is migrated rather than created.
        super(1);
        this.database = database;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `Task` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Tittle` TEXT, `StartDate` INTEGER NOT NULL, `isAllDay` INTEGER NOT NULL, `Description` TEXT, `Reminder` INTEGER NOT NULL, `Repeat` TEXT, `isComplete` INTEGER NOT NULL)");
        // TaskID is NOT NULL, so with foreign keys on each TaskInstance must point at an existing
        // Task, and deleting that Task removes its instances.
        db.execSQL("CREATE TABLE IF NOT EXISTS `TaskInstance` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TaskID` INTEGER NOT NULL, `Tittle` TEXT, `StartDate` INTEGER NOT NULL, `isAllDay` INTEGER NOT NULL, `Description` TEXT, `Reminder` INTEGER NOT NULL, `Repeat` TEXT, `TaskDay` INTEGER NOT NULL, `isComplete` INTEGER NOT NULL, FOREIGN KEY(`TaskID`) REFERENCES `Task`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Without this index each Task delete would scan the whole TaskInstance table to find the
        // rows to cascade.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_TaskInstance_TaskID` ON `TaskInstance` (`TaskID`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Memo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tittle` TEXT, `body` TEXT, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `isPin` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DayStickerModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dayDate` INTEGER NOT NULL, `stickerName` TEXT, `img_Resources` INTEGER NOT NULL)");
        // The table keeps a single row at id 42 whose hash Room compares on open with the schema
        // it expects; INSERT OR REPLACE overwrites that row rather than adding another.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0a6892fab44756fdf23b1c68e032e8b0')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Task`");
        db.execSQL("DROP TABLE IF EXISTS `TaskInstance`");
        db.execSQL("DROP TABLE IF EXISTS `Memo`");
        db.execSQL("DROP TABLE IF EXISTS `DayStickerModel`");
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        // DataBase.getInstance registers no RoomDatabase.Callback, so there is nothing to notify.
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        // ON DELETE CASCADE only works with foreign keys switched on for the connection.
        db.execSQL("PRAGMA foreign_keys = ON");
        // Hands the open database to Room, so that isOpen() holds and the invalidation tracker
        // refreshes the LiveData queries after each write.
        this.database.onDatabaseOpened(db);
    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        // Drops Room's full-text-search sync triggers before migrating; none of the four tables
        // created here is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
    }

    /**
     * No post-migration work; onOpen still runs afterwards and enables foreign keys.
     */
    @Override
    public final void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Capacity 8 for the eight Task columns. Column arguments are name, SQL type, notNull,
        // primary-key position, default and origin: id has position 1, the rest 0, and notNull is
        // true exactly where the CREATE statement says NOT NULL.
        HashMap<String, TableInfo.Column> taskColumns = new HashMap<>(8);
        taskColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        taskColumns.put("Tittle", new TableInfo.Column("Tittle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        taskColumns.put("StartDate", new TableInfo.Column("StartDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        taskColumns.put("isAllDay", new TableInfo.Column("isAllDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        taskColumns.put("Description", new TableInfo.Column("Description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        taskColumns.put("Reminder", new TableInfo.Column("Reminder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        taskColumns.put("Repeat", new TableInfo.Column("Repeat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        taskColumns.put("isComplete", new TableInfo.Column("isComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Task has no foreign keys or indices, so empty sets are expected.
        TableInfo task = new TableInfo("Task", taskColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        RoomOpenHelper.ValidationResult result = check(task, TableInfo.read(db, "Task"));
        // Validation returns at the first mismatching table, so a failure message names only that
        // table.
        if (!result.isValid) {
            return result;
        }

        HashMap<String, TableInfo.Column> instanceColumns = new HashMap<>(10);
        instanceColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        instanceColumns.put("TaskID", new TableInfo.Column("TaskID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        instanceColumns.put("Tittle", new TableInfo.Column("Tittle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        instanceColumns.put("StartDate", new TableInfo.Column("StartDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        instanceColumns.put("isAllDay", new TableInfo.Column("isAllDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        instanceColumns.put("Description", new TableInfo.Column("Description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        instanceColumns.put("Reminder", new TableInfo.Column("Reminder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        instanceColumns.put("Repeat", new TableInfo.Column("Repeat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        instanceColumns.put("TaskDay", new TableInfo.Column("TaskDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        instanceColumns.put("isComplete", new TableInfo.Column("isComplete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        HashSet<TableInfo.ForeignKey> instanceForeignKeys = new HashSet<>(1);
        // Arguments are the referenced table, ON DELETE, ON UPDATE, child columns and parent
        // columns, matching CASCADE and NO ACTION in the CREATE statement.
        instanceForeignKeys.add(new TableInfo.ForeignKey("Task", "CASCADE", "NO ACTION", Arrays.asList("TaskID"), Arrays.asList("id")));
        HashSet<TableInfo.Index> instanceIndices = new HashSet<>(1);
        // Non-unique and ascending on TaskID, under the same name as in createAllTables, which the
        // comparison includes.
        instanceIndices.add(new TableInfo.Index("index_TaskInstance_TaskID", false, Arrays.asList("TaskID"), Arrays.asList("ASC")));
        TableInfo taskInstance = new TableInfo("TaskInstance", instanceColumns, instanceForeignKeys, instanceIndices);
        result = check(taskInstance, TableInfo.read(db, "TaskInstance"));
        if (!result.isValid) {
            return result;
        }

        HashMap<String, TableInfo.Column> memoColumns = new HashMap<>(6);
        memoColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        memoColumns.put("tittle", new TableInfo.Column("tittle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        memoColumns.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        memoColumns.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        memoColumns.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isPin is an INTEGER column because SQLite has no boolean type; the pin update writes it.
        memoColumns.put("isPin", new TableInfo.Column("isPin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo memo = new TableInfo("Memo", memoColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        result = check(memo, TableInfo.read(db, "Memo"));
        if (!result.isValid) {
            return result;
        }

        HashMap<String, TableInfo.Column> stickerColumns = new HashMap<>(4);
        stickerColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        stickerColumns.put("dayDate", new TableInfo.Column("dayDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        stickerColumns.put("stickerName", new TableInfo.Column("stickerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        stickerColumns.put("img_Resources", new TableInfo.Column("img_Resources", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        TableInfo daySticker = new TableInfo("DayStickerModel", stickerColumns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // The last table's result is returned as is, whether valid or not.
        return check(daySticker, TableInfo.read(db, "DayStickerModel"));
    }

    /**
     * TableInfo.equals compares name, columns, foreign keys and indices. On a mismatch the message
     * takes the form "Memo.\n Expected:\n…\n Found:\n…", and Room puts it into the exception it
     * throws when the schema check fails.
     */
    public static RoomOpenHelper.ValidationResult check(TableInfo expected, TableInfo found) {
        if (!expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(false, expected.name + ".\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        // A valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
