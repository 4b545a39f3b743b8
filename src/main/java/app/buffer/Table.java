/*
 * Base for readers of records held in a ByteBuffer, where a table of shorts maps field slots to
 * offsets.
 */
package app.buffer;

import java.nio.ByteBuffer;

import v4.CalendarHelper;

public abstract class Table {
    public int vtableOffset;
    public ByteBuffer byteBuffer;
    public int bufferOffset;
    public int vtableSize;

    public Table() {
        // CalendarHelper.instance is created on the first construction only, and later instances
        // reuse it.
        if (CalendarHelper.instance == null) {
            CalendarHelper.instance = new CalendarHelper(10);
        }
    }

    /**
     * Returns the short at vtableOffset + offset, or 0 when offset is not below vtableSize; with
     * vtableSize 8, offset 8 gives 0.
     */
    public final int fieldOffset(int offset) {
        return offset < this.vtableSize ? this.byteBuffer.getShort(this.vtableOffset + offset) : 0;
    }
}
