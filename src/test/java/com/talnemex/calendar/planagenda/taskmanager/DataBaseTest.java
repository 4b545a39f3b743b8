/*
 * Exercises the app's Room database directly, the way the app's DAOs are used. setUp installs the
 * test host, makes Room run its background work on the calling thread and opens DataBase; tearDown
 * closes it and sends Room's work back to the background. Tests insert Task rows through the DAO's
 * insertion adapter inside a transaction, add TaskItem instances for them, then check reads, range
 * queries, updates, cascading deletes and a LiveData that must follow later writes. T0 and DAY
 * give fixed times so that range bounds can be checked exactly.
 */
package com.talnemex.calendar.planagenda.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import app.data.TaskInstanceDao;
import app.data.TaskDao;
import app.model.TaskItem;
import app.model.TaskRecord;

import com.talnemex.calendar.planagenda.taskmanager.DATABASE.DataBase;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Room database through DataBase.getInstance and its DAOs, called the way the app calls them: taskDao() serves
 * Task, taskInstanceDao() TaskInstance, memoDao() Memo, dayStickerDao() DayStickerModel.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {
    /**
     * A fixed base time in milliseconds, so results do not depend on the current clock; DAY is one
     * day in milliseconds.
     */
    private static final long T0 = 1_700_000_000_000L;
    private static final long DAY = 86_400_000L;

    private DataBase db;

    @Before
    public void setUp() throws Exception {
        // No install report is made here: a free port, as another test run may hold the default one.
        TestHost.install(RuntimeEnvironment.getApplication());
        // Room's invalidation refresh and LiveData queries run on the disk-IO executor: run them on the calling
        // thread, so that idling the main looper delivers every LiveData value.
        TestHost.roomInline();
        db = DataBase.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (db != null) db.close();
        TestHost.roomInBackground();
    }

    /** TaskAddClickListener/TaskAddActivity: a Task row, its TaskInstance rows, their queries and updates. */
    @Test
    public void taskAndInstancesAreStoredReadUpdatedAndDeleted() {
        TaskDao tasks = db.taskDao();
        TaskInstanceDao instances = db.taskInstanceDao();
        // The Task's row id, cast to int, is the taskId that ties each instance to it.
        int taskId = (int) insert(tasks.insertionAdapter, new TaskRecord("Gym", T0, false, "legs", 600_000L, null));
        // The later instance is inserted first, so the asserted order first, later does not come
        // from insert order.
        int later = (int) instances.insert(new TaskItem(taskId, "Gym", T0 + DAY, false, "legs", 600_000L, null, 15));
        int first = (int) instances.insert(new TaskItem(taskId, "Gym", T0, true, null, 0L, null, 14));

        TaskItem read = instances.getById(first);
        assertEquals(taskId, read.taskId);
        assertEquals("Gym", read.title);
        assertTrue(read.isAllDay);
        assertNull(read.description);
        assertEquals(14, read.taskDay);
        // Both bounds count: the range from T0 to T0 + DAY holds both instances, while a lower
        // bound of T0 + 1 leaves out the one at exactly T0.
        assertEquals(Arrays.asList(first, later), ids(instances.getInstancesBetween(T0, T0 + DAY)));
        assertEquals(Arrays.asList(later), ids(instances.getInstancesBetween(T0 + 1, T0 + 2 * DAY)));
        assertEquals(2, instances.getAll().size());

        instances.updateComplete(later, true);
        assertTrue(instances.getById(later).isComplete);
        read.title = "Swim";
        // handle returns the number of rows the update adapter changed: 1 for the row with that
        // id.
        assertEquals(1, handle(instances.updateAdapter, read));
        assertEquals("Swim", instances.getById(first).title);

        TaskRecord edited = new TaskRecord("Swim", T0 + DAY, false, null, 0L, "RRULE:FREQ=DAILY;COUNT=2");
        edited.id = taskId;
        assertEquals(1, tasks.update(edited));
        // The edited StartDate is read straight from the Task table, one day after T0.
        assertEquals(T0 + DAY, longQuery("SELECT StartDate FROM Task WHERE id=?", taskId));

        assertEquals(1, instances.deleteById(first));
        assertNull(instances.getById(first));
        // Deleting an id that is already gone changes no row and returns 0.
        assertEquals(0, instances.deleteById(first));
    }

    /** DialogClickListener/MultiActionClickListener delete a Task; its instances go with it (ON DELETE CASCADE). */
    @Test
    public void deletingATaskDeletesOnlyItsInstances() {
        TaskDao tasks = db.taskDao();
        TaskInstanceDao instances = db.taskInstanceDao();
        int gym = (int) insert(tasks.insertionAdapter, new TaskRecord("Gym", T0, false, null, 0L, null));
        int read = (int) insert(tasks.insertionAdapter, new TaskRecord("Read", T0, false, null, 0L, null));
        instances.insert(new TaskItem(gym, "Gym", T0, false, null, 0L, null, 14));
        instances.insert(new TaskItem(gym, "Gym", T0 + DAY, false, null, 0L, null, 15));
        int kept = (int) instances.insert(new TaskItem(read, "Read", T0, false, null, 0L, null, 14));

        assertEquals(1, tasks.deleteById(gym));
        // Deleting the Gym task removes both of its instances and keeps the Read instance.
        assertEquals(Arrays.asList(kept), ids(instances.getAll()));
        assertEquals(0, longQuery("SELECT COUNT(*) FROM Task WHERE id=?", gym));

        instances.deleteByTaskId(read);
        assertEquals(0, instances.getAll().size());
    }

    /** MonthView_for_Month's task dots: the open-tasks LiveData follows later inserts and completions. */
    @Test
    public void incompleteTasksLiveDataSeesLaterWrites() {
        TaskDao tasks = db.taskDao();
        TaskInstanceDao instances = db.taskInstanceDao();
        int taskId = (int) insert(tasks.insertionAdapter, new TaskRecord("Gym", T0, false, null, 0L, null));
        // Before any instance exists the LiveData's first value is an empty list.
        assertEquals(0, observe(instances.getIncompleteTasksBetween(T0, T0 + DAY)).size());

        int id = (int) instances.insert(new TaskItem(taskId, "Gym", T0, false, null, 0L, null, 14));
        // Idling the main looper delivers the value refreshed by the insert into last.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(id), ids(last));

        instances.updateComplete(id, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Marking the instance complete drops it from the open-tasks query.
        assertEquals(0, last.size());
    }

    /**
     * Latest value delivered by the LiveData under observation; shared by observe and the checks
     * after later writes.
     */
    private List<?> last;

    /** Observes forever (as AgendaFragment/MemoFragment do), keeps the latest value in {@link #last}, returns it. */
    @SuppressWarnings("unchecked")
    private List<?> observe(LiveData data) {
        // Each delivered value replaces last; the observer stays registered, so later writes keep
        // updating it.
        data.observeForever(value -> last = (List<?>) value);
        shadowOf(Looper.getMainLooper()).idle();
        return last;
    }

    /**
     * Runs the DAO's insertion adapter inside a transaction and returns the new row id; the
     * transaction commits only when marked successful, so an insert that throws is rolled back by
     * endTransaction.
     */
    private long insert(Object adapter, Object row) {
        db.beginTransaction();
        try {
            long id = ((EntityInsertionAdapter) adapter).insertAndReturnId(row);
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as insert, for an update or delete adapter; returns the number of
     * rows changed.
     */
    private int handle(Object adapter, Object row) {
        db.beginTransaction();
        try {
            int count = ((EntityDeletionOrUpdateAdapter) adapter).handle(row);
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    private long longQuery(String sql, Object... args) {
        try (Cursor cursor = db.query(sql, args)) {
            // Returns the first column of the first row, or -1 when the query returns no row.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    private static List<Integer> ids(List<?> items) {
        List<Integer> ids = new ArrayList<>();
        // Every item must be a TaskItem; its id is collected in list order.
        for (Object item : items) ids.add(((TaskItem) item).id);
        return ids;
    }
}
