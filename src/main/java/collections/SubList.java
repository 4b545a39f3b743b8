/*
 * Presents a window of a ReadOnlyList starting at an offset, translating indices onto the parent
 * without copying.
 */
package collections;

import checks.Checks;

import ranges.RangeChecks;

import text.StringUtils;

import java.util.RandomAccess;

public final class SubList extends ReadOnlyList
    implements RandomAccess
{

    public final ReadOnlyList list;
    public final int fromIndex;
    public final int size;

    /**
     * The range and the parent's count go to RangeChecks.checkBounds before the window's size j -
     * i is fixed for good.
     */
    public SubList(ReadOnlyList readonlylist, int i, int j)
    {
        super();
        Checks.checkNotNullParameter(readonlylist, "list");
        list = readonlylist;
        fromIndex = i;
        RangeChecks.checkBounds(i, j, readonlylist.count());
        size = j - i;
    }

    @Override
    public final int count()
    {
        return size;
    }

    /**
     * Index 2 of a window starting at 3 reads parent index 5; an index outside 0 to size - 1
     * throws with the index and the size in the message.
     */
    @Override
    public final Object get(int i)
    {
        int j = size;
        if(i < 0 || i >= j)
        {
            throw new IndexOutOfBoundsException(StringUtils.concat("index: ", i, ", size: ", j));
        } else
        {
            return list.get(fromIndex + i);
        }
    }
}
