/*
 * Backs the final size() and remove(int) with the abstract count() and removeAt(int), so
 * subclasses override only that abstract pair.
 */
package collections;

import markers.CollectionMarker;

import java.util.AbstractList;
import java.util.List;

public abstract class AbstractSizedList extends AbstractList
    implements List, CollectionMarker
{

    public AbstractSizedList()
    {
    }

    public abstract int count();

    public final Object remove(int i)
    {
        return removeAt(i);
    }

    public abstract Object removeAt(int i);

    public final int size()
    {
        return count();
    }
}
