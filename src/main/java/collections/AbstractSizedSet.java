/*
 * Routes the final size() to the abstract count(), so subclasses supply their size only there.
 */
package collections;

import markers.CollectionMarker;

import java.util.AbstractSet;
import java.util.Set;

public abstract class AbstractSizedSet extends AbstractSet
    implements Set, CollectionMarker
{

    public AbstractSizedSet()
    {
    }

    public abstract int count();

    public final int size()
    {
        return count();
    }
}
