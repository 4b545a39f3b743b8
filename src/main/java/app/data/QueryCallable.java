/*
 * Runs a prepared Room read query and turns the result rows into a list of model objects. The kind
 * decides both how the source is cast and how rows are mapped. Kind 0 expects a MemoDao and builds
 * MemoEntity objects from Memo columns, and any other kind expects a DayStickerDao and builds
 * DayIcon objects. call is the Callable entry point, so the query runs on whichever thread invokes
 * it. The cursor is closed after each run, but the query is released only in finalize.
 */
package app.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.model.DayIcon;
import app.model.MemoEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {
    public final int kind;
    public final RoomSQLiteQuery query;
    /**
     * Either a MemoDao or a DayStickerDao, depending on kind. A mismatch fails with
     * ClassCastException in queryRows.
     */
    public final Object source;

    public QueryCallable(Object source, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.source = source;
        this.query = query;
    }

    public final ArrayList queryRows() {
        switch (kind) {

            // CASE 0: Memo rows => ArrayList<MemoEntity>
            case 0 -> {
                MemoDao memoDao = (MemoDao) this.source;
                RoomDatabase roomDatabase = (RoomDatabase) memoDao.db;
                RoomSQLiteQuery roomSQLiteQuery = this.query;

                // false asks Room not to copy the cursor into memory first, and null means there
                // is no cancellation signal.
                Cursor queryCursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
                try {
                    // Column indexes are looked up by name once, before the loop. A missing column
                    // throws instead of silently reading the wrong one. The title is read from
                    // column tittle.
                    int colId = CursorUtil.getColumnIndexOrThrow(queryCursor, "id");
                    int colTitle = CursorUtil.getColumnIndexOrThrow(queryCursor, "tittle");
                    int colBody = CursorUtil.getColumnIndexOrThrow(queryCursor, "body");
                    int colCreateTime = CursorUtil.getColumnIndexOrThrow(queryCursor, "createTime");
                    int colUpdateTime = CursorUtil.getColumnIndexOrThrow(queryCursor, "updateTime");
                    int colIsPin = CursorUtil.getColumnIndexOrThrow(queryCursor, "isPin");

                    // The capacity is set from the row count, so the list does not grow while it
                    // fills.
                    ArrayList<MemoEntity> arrayList = new ArrayList<>(queryCursor.getCount());

                    while (queryCursor.moveToNext()) {
                        String memoTitle = queryCursor.isNull(colTitle) ? null : queryCursor.getString(colTitle);
                        String memoBody = queryCursor.isNull(colBody) ? null : queryCursor.getString(colBody);
                        long memoCreateTime = queryCursor.getLong(colCreateTime);
                        long memoUpdateTime = queryCursor.getLong(colUpdateTime);

                        // Read isPin (0/1) as a boolean
                        boolean isPinBoolean = queryCursor.getInt(colIsPin) != 0;

                        // The constructor takes the pin flag before updateTime, which is not the
                        // column order, so keep the arguments in this sequence.
                        MemoEntity memoEntity = new MemoEntity(
                                memoTitle,
                                memoBody,
                                memoCreateTime,
                                isPinBoolean,
                                memoUpdateTime
                        );

                        // id is not a constructor argument, so it is set after construction and
                        // read with getInt.
                        memoEntity.id = queryCursor.getInt(colId);
                        arrayList.add(memoEntity);
                    }
                    return arrayList;
                } finally {
                    // Runs even when a column lookup or read throws, so the cursor is never left
                    // open, while the query itself stays reusable.
                    queryCursor.close();
                }
            }

            // CASE 1: DayStickerModel rows => ArrayList<DayIcon>
            default -> {
                DayStickerDao dayStickerDao = (DayStickerDao) this.source;
                RoomDatabase roomDatabase = (RoomDatabase) dayStickerDao.database;
                RoomSQLiteQuery roomSQLiteQuery = this.query;

                Cursor queryCursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
                try {
                    int colId = CursorUtil.getColumnIndexOrThrow(queryCursor, "id");
                    int colDayDate = CursorUtil.getColumnIndexOrThrow(queryCursor, "dayDate");
                    int colStickerName = CursorUtil.getColumnIndexOrThrow(queryCursor, "stickerName");
                    int colImgRes = CursorUtil.getColumnIndexOrThrow(queryCursor, "img_Resources");

                    ArrayList<DayIcon> arrayList = new ArrayList<>(queryCursor.getCount());

                    while (queryCursor.moveToNext()) {
                        // dayDate is the same long key that DayStickerStatement's delete and
                        // update match on.
                        long dateVal = queryCursor.getLong(colDayDate);
                        String stickerVal = queryCursor.isNull(colStickerName)
                                ? null
                                : queryCursor.getString(colStickerName);
                        int resVal = queryCursor.getInt(colImgRes);

                        DayIcon dayIcon = new DayIcon(dateVal, stickerVal, resVal);
                        dayIcon.id = queryCursor.getInt(colId);
                        arrayList.add(dayIcon);
                    }
                    return arrayList;
                } finally {
                    queryCursor.close();
                }
            }
        }
    }

    @Override
    public final Object call() {
        // Both branches call queryRows, which does its own switch on kind to choose the mapping.
        switch (kind) {
            case 0:
                return queryRows();
            default:
                return queryRows();
        }
    }

    @Override
    public final void finalize() {
        RoomSQLiteQuery roomSQLiteQuery = this.query;
        switch (this.kind) {
            case 0:
                // Release the query of CASE 0 once it is no longer used
                roomSQLiteQuery.release();
                break;
            default:
                // Release the query of CASE 1
                roomSQLiteQuery.release();
                break;
        }
    }
}
