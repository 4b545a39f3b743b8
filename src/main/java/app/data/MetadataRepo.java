package app.data;

import util.StringUtils;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.b0_2;
import androidx.emoji2.text.e0_2;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.HashSet;

import dao.StatementAdapter;
import handler.MessageCallback;
import maps.LookupMap;
import pool.InstancePool;
import table.MetadataTable;
import table.TableView;
import validation.Checks;

public final class MetadataRepo {
    public static MetadataRepo instance;
    public Object extras;
    public Object primary;
    public Object callback;
    public Object buffer;

    public final void visitDependencies(Object str, ArrayList arrayList, HashSet hashSet) {
        if (arrayList.contains(str)) {
            return;
        }
        if (hashSet.contains(str)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        hashSet.add(str);
        ArrayList arrayList2 = (ArrayList) ((LookupMap) this.callback).getOrDefault(str, null);
        if (arrayList2 != null) {
            int count = arrayList2.size();
            for (int i = 0; i < count; i++) {
                visitDependencies(arrayList2.get(i), arrayList, hashSet);
            }
        }
        hashSet.remove(str);
        arrayList.add(str);
    }

    public final boolean hasStickerOnDay(long dayDate) {
        RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) > 0 FROM DayStickerModel WHERE dayDate = ?", 1);
        roomSQLiteQueryAcquire.bindLong(1, dayDate);

        // Thực hiện truy vấn
        ((RoomDatabase) this.primary).assertNotSuspendingTransaction();
        Cursor queryCursor = DBUtil.query((RoomDatabase) this.primary, roomSQLiteQueryAcquire, false, null);
        try {
            if (queryCursor.moveToFirst()) {
                // Lấy kết quả (0 là false, 1 là true)
                return queryCursor.getInt(0) != 0;
            }
        } finally {
            queryCursor.close();
            roomSQLiteQueryAcquire.release();
        }
        return false;
    }

    public final void flushPending() {
        synchronized (this.primary) {
            StringUtils.handle(this.buffer);
        }
    }

    public MetadataRepo(int i) {
        switch (i) {
            case 5:
                this.primary = new Object();
                this.callback = new Handler(Looper.getMainLooper(), new MessageCallback(this));
                break;
            case 4:
                this.primary = null;
                this.callback = new ArrayList();
                this.buffer = null;
                this.extras = "";
                break;
            case 2:
                this.primary = new InstancePool(10, 1);
                this.callback = new LookupMap();
                this.buffer = new ArrayList();
                this.extras = new HashSet();
                break;
        }
    }

    public MetadataRepo(Typeface typeface, MetadataTable metadataTable) {
        this.extras = typeface;
        this.primary = metadataTable;
        this.buffer = new b0_2(1024);
        // Đọc độ dài vector ở trường 6 của bảng
        TableView listTable = (MetadataTable) this.primary;
        int lengthOffset = listTable.fieldOffset(6);
        int listLength;
        if (lengthOffset != 0) {
            int vectorPosition = lengthOffset + listTable.position;
            int vectorStart = listTable.buffer.getInt(vectorPosition) + vectorPosition;
            listLength = listTable.buffer.getInt(vectorStart);
        } else {
            listLength = 0;
        }
        this.callback = new char[listLength * 2];
        TableView countTable = (MetadataTable) this.primary;
        int countOffset = countTable.fieldOffset(6);
        int itemCount;
        if (countOffset != 0) {
            int vectorPosition = countOffset + countTable.position;
            int vectorStart = countTable.buffer.getInt(vectorPosition) + vectorPosition;
            itemCount = countTable.buffer.getInt(vectorStart);
        } else {
            itemCount = 0;
        }
        for (int i2 = 0; i2 < itemCount; i2++) {
            e0_2 metadata = new e0_2(this, i2);
            TableView itemTable = metadata.c();
            int codepointOffset = itemTable.fieldOffset(4);
            int codepoint = codepointOffset != 0 ? itemTable.buffer.getInt(codepointOffset + itemTable.position) : 0;
            char[] cArr = (char[]) this.callback;
            int i3 = i2 * 2;
            Character.toChars(codepoint, cArr, i3);
            Checks.require(metadata.b() > 0, "invalid metadata codepoint length");
            ((b0_2) this.buffer).a(metadata, 0, metadata.b() - 1);
        }
    }

    public MetadataRepo(RoomDatabase roomDatabase) {
        this.primary = roomDatabase;
        this.callback = new StatementAdapter(this, roomDatabase, 8);
        this.buffer = new DayStickerStatement(roomDatabase, 0);
        this.extras = new DayStickerStatement(roomDatabase, 1);
    }
}
