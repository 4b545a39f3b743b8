package app.data;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.b3_2;
import androidx.appcompat.widget.x_2;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import common.TaskInsertAdapter;
import app.fragment.listeners.h_2;
import g0.a_2;
import app.model.TaskItem;
import u1.k_2;

import com.talnemex.calendar.planagenda.taskmanager.R;

import java.util.ArrayList;

/**
 * Each Object field holds one of two kinds of value, depending on the constructor. The database
 * constructor fills them with the Room database, adapters and shared statements. The no-arg
 * constructor fills them with drawable id arrays. The DAO methods cast these fields to Room types
 * and getTintList casts them to int[], so an instance only serves the methods that match how it
 * was built.
 */
public final class EventDao {
    public final Object database;
    public final Object insertAdapter;
    public final Object updateAdapter;
    public final Object deleteByIdStatement;
    public final Object deleteByTaskStatement;
    public final Object updateCompleteStatement;

    public EventDao(final RoomDatabase taskDatabase) {
        this.database = taskDatabase;
        this.insertAdapter = new TaskInsertAdapter(this, taskDatabase, 10);
        this.updateAdapter = new TaskUpdateAdapter(this, taskDatabase, 1);
        this.deleteByIdStatement = new TaskInstanceStatement(taskDatabase, 0);
        this.deleteByTaskStatement = new TaskInstanceStatement(taskDatabase, 1);
        this.updateCompleteStatement = new TaskInstanceStatement(taskDatabase, 2);
    }

    /**
     * This instance is for tint lookups only, so the database methods cannot be used on it. The
     * field names do not describe the arrays they hold here. getTintList reads insertAdapter,
     * deleteByTaskStatement and updateCompleteStatement as id groups.
     */
    public EventDao() {
        // Drawable resource id groups used for tint lookups
        this.database = new int[] { 2131230845, 2131230843, 2131230769 };
        this.insertAdapter = new int[] { 2131230793, R.drawable.abc_seekbar_tick_mark_material,
                R.drawable.abc_ic_menu_share_mtrl_alpha, R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
                R.drawable.abc_ic_menu_cut_mtrl_alpha, R.drawable.abc_ic_menu_selectall_mtrl_alpha,
                R.drawable.abc_ic_menu_paste_mtrl_am_alpha };
        this.updateAdapter = new int[] { 2131230842, 2131230844, 2131230786, R.drawable.abc_text_cursor_material,
                2131230839, 2131230840, 2131230841 };
        this.deleteByIdStatement = new int[] { 2131230818, R.drawable.abc_cab_background_internal_bg, 2131230817 };
        this.deleteByTaskStatement = new int[] { R.drawable.abc_tab_indicator_material,
                R.drawable.abc_textfield_search_material };
        this.updateCompleteStatement = new int[] { R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material,
                R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim };
    }

    /**
     * This is a linear scan. An empty array returns false, and a null array throws
     * NullPointerException.
     */
    public static boolean contains(int[] array, int value) {
        final int length = array.length;
        int i = 0;
        while (i < length) {
            if (array[i] == value) {
                return true;
            }
            ++i;
        }
        return false;
    }

    public static ColorStateList createButtonTint(int baseColor, Context context) {
        // ColorStateList picks the first state spec that matches, so the entry at index 3 acts as
        // the fallback and must stay last. The colors in array2 pair with the specs by index.
        final int[][] array = new int[4][];
        final int highlightColor = b3_2.c(R.attr.colorControlHighlight, context);
        final int disabledColor = b3_2.b(R.attr.colorButtonNormal, context);
        array[0] = b3_2.b;
        array[1] = b3_2.d;
        array[2] = b3_2.c;
        array[3] = b3_2.f;
        final int[] array2 = { disabledColor, a_2.b(highlightColor, baseColor), a_2.b(highlightColor, baseColor), baseColor };
        return new ColorStateList(array, array2);
    }

    public static void tintDrawable(final Drawable drawable, final int color, PorterDuff.Mode mode) {
        // Calling mutate() keeps the color filter off other drawables that share the same constant
        // state. A null mode falls back to x_2.b.
        drawable.mutate().setColorFilter(x_2.c(color, mode == null ? x_2.b : mode));
    }

    /**
     * Returns the number of rows the statement changed, which is 0 when nothing matched.
     */
    public final int deleteById(final int id) {
        final RoomDatabase taskDatabase = (RoomDatabase)this.database;
        taskDatabase.assertNotSuspendingTransaction();
        final k_2 acquire = ((SharedSQLiteStatement)this.deleteByIdStatement).acquire();
        acquire.bindLong(1, id);
        // The outer finally returns the shared statement for reuse even if the transaction fails.
        // endTransaction without setTransactionSuccessful rolls the change back.
        try {
            taskDatabase.beginTransaction();
            try {
                final int executeUpdateDelete = acquire.executeUpdateDelete();
                taskDatabase.setTransactionSuccessful();
                return executeUpdateDelete;
            }
            finally {
                taskDatabase.endTransaction();
            }
        }
        finally {
            ((SharedSQLiteStatement)this.deleteByIdStatement).release(acquire);
        }
    }

    /**
     * This follows the same flow as deleteById, but the affected row count is discarded.
     */
    public final void deleteByTaskId(final int taskId) {
        final RoomDatabase taskDatabase = (RoomDatabase)this.database;
        taskDatabase.assertNotSuspendingTransaction();
        final k_2 acquire = ((SharedSQLiteStatement)this.deleteByTaskStatement).acquire();
        acquire.bindLong(1, taskId);
        try {
            taskDatabase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                taskDatabase.setTransactionSuccessful();
            }
            finally {
                taskDatabase.endTransaction();
            }
        }
        finally {
            ((SharedSQLiteStatement)this.deleteByTaskStatement).release(acquire);
        }
    }

    public final LiveData getAll() {
        // The SELECT re-runs whenever the TaskInstance table is invalidated. The false argument
        // means the query does not run inside a transaction.
        return ((RoomDatabase)this.database).getInvalidationTracker().createLiveData(new String[] { "TaskInstance" }, false, new TaskInstanceQuery(this, RoomSQLiteQuery.acquire("SELECT * FROM TaskInstance", 0), 1));
    }

    public final ArrayList getAllOnce() {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM TaskInstance", 0);
        final RoomDatabase taskDatabase = (RoomDatabase)this.database;
        taskDatabase.assertNotSuspendingTransaction();
        // This runs synchronously on the calling thread and returns a snapshot that does not
        // update later.
        final Cursor query = DBUtil.query(taskDatabase, acquire, false, null);
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "TaskID");
            // Column names must match the TaskInstance schema exactly, including "Tittle", because
            // getColumnIndexOrThrow throws if one is missing.
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "Tittle");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "StartDate");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "isAllDay");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "Description");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "Reminder");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "Repeat");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "TaskDay");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "isComplete");
            final ArrayList list2 = new ArrayList(query.getCount());
            while (true) {
                final ArrayList<TaskItem> list3 = (ArrayList<TaskItem>)list2;
                if (!query.moveToNext()) {
                    return list3;
                }
                // Columns map onto TaskItem fields as follows: TaskID to status, Tittle to token,
                // StartDate to lastSync, isAllDay to enabled, Description to account, Reminder to
                // revision, Repeat to key, TaskDay to attempts, and isComplete to dirty. The three
                // readers must stay in step when the schema changes.
                final TaskItem taskItem = new TaskItem();
                taskItem.id = query.getInt(columnIndexOrThrow);
                taskItem.status = query.getInt(columnIndexOrThrow2);
                String string;
                if (query.isNull(columnIndexOrThrow3)) {
                    string = null;
                }
                else {
                    string = query.getString(columnIndexOrThrow3);
                }
                taskItem.token = string;
                taskItem.lastSync = query.getLong(columnIndexOrThrow4);
                boolean enabled = true;
                // Any nonzero isAllDay value counts as true, not just 1.
                if (query.getInt(columnIndexOrThrow5) == 0) {
                    enabled = false;
                }
                taskItem.enabled = enabled;
                String account;
                if (query.isNull(columnIndexOrThrow6)) {
                    account = null;
                }
                else {
                    account = query.getString(columnIndexOrThrow6);
                }
                taskItem.account = account;
                taskItem.revision = query.getLong(columnIndexOrThrow7);
                String key;
                if (query.isNull(columnIndexOrThrow8)) {
                    key = null;
                }
                else {
                    key = query.getString(columnIndexOrThrow8);
                }
                taskItem.key = key;
                taskItem.attempts = query.getInt(columnIndexOrThrow9);
                taskItem.dirty = (query.getInt(columnIndexOrThrow10) != 0);
                list2.add(taskItem);
            }
        }
        finally {
            // The cursor is closed and the query released on every exit, including an empty table,
            // which returns an empty list.
            query.close();
            acquire.release();
        }
    }

    public final ArrayList getBetweenOnce(final long start, final long end) {
        // BETWEEN is inclusive at both ends. With start 100 and end 200, rows at StartDate 100 and
        // 200 are both returned. A start greater than end yields an empty list.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM TaskInstance WHERE StartDate BETWEEN ? AND ? ORDER BY StartDate ASC", 2);
        acquire.bindLong(1, start);
        acquire.bindLong(2, end);
        final RoomDatabase taskDatabase = (RoomDatabase)this.database;
        taskDatabase.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(taskDatabase, acquire, false, null);
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "TaskID");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "Tittle");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "StartDate");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "isAllDay");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "Description");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "Reminder");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "Repeat");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "TaskDay");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "isComplete");
            final ArrayList list2 = new ArrayList(query.getCount());
            while (true) {
                final ArrayList<TaskItem> list3 = (ArrayList<TaskItem>)list2;
                if (!query.moveToNext()) {
                    return list3;
                }
                final TaskItem taskItem = new TaskItem();
                taskItem.id = query.getInt(columnIndexOrThrow);
                taskItem.status = query.getInt(columnIndexOrThrow2);
                String string;
                if (query.isNull(columnIndexOrThrow3)) {
                    string = null;
                }
                else {
                    string = query.getString(columnIndexOrThrow3);
                }
                taskItem.token = string;
                taskItem.lastSync = query.getLong(columnIndexOrThrow4);
                boolean enabled = true;
                if (query.getInt(columnIndexOrThrow5) == 0) {
                    enabled = false;
                }
                taskItem.enabled = enabled;
                String account;
                if (query.isNull(columnIndexOrThrow6)) {
                    account = null;
                }
                else {
                    account = query.getString(columnIndexOrThrow6);
                }
                taskItem.account = account;
                taskItem.revision = query.getLong(columnIndexOrThrow7);
                String key;
                if (query.isNull(columnIndexOrThrow8)) {
                    key = null;
                }
                else {
                    key = query.getString(columnIndexOrThrow8);
                }
                taskItem.key = key;
                taskItem.attempts = query.getInt(columnIndexOrThrow9);
                taskItem.dirty = (query.getInt(columnIndexOrThrow10) != 0);
                list2.add(taskItem);
            }
        }
        finally {
            query.close();
            acquire.release();
        }
    }

    public final TaskItem getById(final int id) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("Select * FROM TaskInstance WHERE id = ?", 1);
        acquire.bindLong(1, id);
        final RoomDatabase taskDatabase = (RoomDatabase)this.database;
        taskDatabase.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(taskDatabase, acquire, false, null);
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "TaskID");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "Tittle");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "StartDate");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "isAllDay");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "Description");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "Reminder");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "Repeat");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "TaskDay");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "isComplete");
            TaskItem taskItem = null;
            // Only the first row is read, and the method returns null when no row has this id.
            if (query.moveToFirst()) {
                final TaskItem taskItem2 = new TaskItem();
                taskItem2.id = query.getInt(columnIndexOrThrow);
                taskItem2.status = query.getInt(columnIndexOrThrow2);
                String string;
                if (query.isNull(columnIndexOrThrow3)) {
                    string = null;
                }
                else {
                    string = query.getString(columnIndexOrThrow3);
                }
                taskItem2.token = string;
                taskItem2.lastSync = query.getLong(columnIndexOrThrow4);
                taskItem2.enabled = (query.getInt(columnIndexOrThrow5) != 0);
                String account;
                if (query.isNull(columnIndexOrThrow6)) {
                    account = null;
                }
                else {
                    account = query.getString(columnIndexOrThrow6);
                }
                taskItem2.account = account;
                taskItem2.revision = query.getLong(columnIndexOrThrow7);
                String key;
                if (query.isNull(columnIndexOrThrow8)) {
                    key = null;
                }
                else {
                    key = query.getString(columnIndexOrThrow8);
                }
                taskItem2.key = key;
                taskItem2.attempts = query.getInt(columnIndexOrThrow9);
                taskItem2.dirty = (query.getInt(columnIndexOrThrow10) != 0);
                taskItem = taskItem2;
            }
            return taskItem;
        }
        finally {
            query.close();
            acquire.release();
        }
    }

    public final LiveData getBetween(final long start, final long end) {
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM TaskInstance WHERE StartDate BETWEEN ? AND ? ORDER BY StartDate ASC", 2);
        acquire.bindLong(1, start);
        acquire.bindLong(2, end);
        // The bound query goes to the callable instead of being released here, because the
        // LiveData re-runs it each time TaskInstance changes.
        return ((RoomDatabase)this.database).getInvalidationTracker().createLiveData(new String[] { "TaskInstance" }, false, new TaskInstanceQuery(this, acquire, 3));
    }

    /**
     * Checks run in a fixed order and the first match returns, so an id placed in more than one
     * group gets the earlier mapping. Any id not listed returns null, so callers must handle null.
     */
    public final ColorStateList getTintList(int resId, final Context context) {
        if (resId == R.drawable.abc_edit_text_material) {
            return h_2.getColorStateList(context, R.color.abc_tint_edittext);
        }
        if (resId == 2131230835) {
            return h_2.getColorStateList(context, R.color.abc_tint_switch_track);
        }
        if (resId == R.drawable.abc_switch_thumb_material) {
            final int[][] array = new int[3][];
            final int[] array2 = new int[3];
            final ColorStateList thumbColors = b3_2.d(R.attr.colorSwitchThumbNormal, context);
            // When the theme gives a stateful list, that list supplies both the first-state color
            // and the fallback default. Otherwise each of those comes from a single themed color
            // lookup.
            if (thumbColors != null && thumbColors.isStateful()) {
                array[0] = b3_2.b;
                array2[0] = thumbColors.getColorForState(array[0], 0);
                array[1] = b3_2.e_3;
                array2[1] = b3_2.c(R.attr.colorControlActivated, context);
                array[2] = b3_2.f;
                array2[2] = thumbColors.getDefaultColor();
            }
            else {
                array[0] = b3_2.b;
                array2[0] = b3_2.b(R.attr.colorSwitchThumbNormal, context);
                array[1] = b3_2.e_3;
                array2[1] = b3_2.c(R.attr.colorControlActivated, context);
                array[2] = b3_2.f;
                array2[2] = b3_2.c(R.attr.colorSwitchThumbNormal, context);
            }
            return new ColorStateList(array, array2);
        }
        if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            return createButtonTint(b3_2.c(R.attr.colorButtonNormal, context), context);
        }
        if (resId == R.drawable.abc_btn_borderless_material) {
            // The borderless button passes a base color of 0, so the last, fallback entry of its
            // tint is 0.
            return createButtonTint(0, context);
        }
        if (resId == R.drawable.abc_btn_colored_material) {
            return createButtonTint(b3_2.c(R.attr.colorAccent, context), context);
        }
        // Both ids here go to the spinner tint in the else branch, and every other id falls
        // through to the group lookups below.
        if (resId != 2131230830 && resId != R.drawable.abc_spinner_textfield_background_material) {
            if (contains((int[])this.insertAdapter, resId)) {
                return b3_2.d(R.attr.colorControlNormal, context);
            }
            if (contains((int[])this.deleteByTaskStatement, resId)) {
                return h_2.getColorStateList(context, R.color.abc_tint_default);
            }
            if (contains((int[])this.updateCompleteStatement, resId)) {
                return h_2.getColorStateList(context, R.color.abc_tint_btn_checkable);
            }
            if (resId == R.drawable.abc_seekbar_thumb_material) {
                return h_2.getColorStateList(context, R.color.abc_tint_seek_thumb);
            }
            return null;
        }
        else {
            return h_2.getColorStateList(context, R.color.abc_tint_spinner);
        }
    }

    public final long insert(final TaskItem taskItem) {
        final RoomDatabase taskDatabase = (RoomDatabase)this.database;
        taskDatabase.assertNotSuspendingTransaction();
        // The insert runs in its own transaction, and the returned value is the new row id from
        // the insertion adapter.
        taskDatabase.beginTransaction();
        try {
            final long insertAndReturnId = ((EntityInsertionAdapter)this.insertAdapter).insertAndReturnId((Object)taskItem);
            taskDatabase.setTransactionSuccessful();
            return insertAndReturnId;
        }
        finally {
            taskDatabase.endTransaction();
        }
    }

    public final void updateComplete(final int id, final boolean complete) {
        final RoomDatabase taskDatabase = (RoomDatabase)this.database;
        taskDatabase.assertNotSuspendingTransaction();
        final k_2 acquire = ((SharedSQLiteStatement)this.updateCompleteStatement).acquire();
        // The binding order must match the statement's placeholders: the flag first, as 1 or 0,
        // then the id.
        acquire.bindLong(1, complete ? 1 : 0);
        acquire.bindLong(2, id);
        try {
            taskDatabase.beginTransaction();
            try {
                acquire.executeUpdateDelete();
                taskDatabase.setTransactionSuccessful();
            }
            finally {
                taskDatabase.endTransaction();
            }
        }
        finally {
            ((SharedSQLiteStatement)this.updateCompleteStatement).release(acquire);
        }
    }
}
