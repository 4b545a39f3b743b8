/*
 * Adds the elements of an iterable or an array to a target collection, passing the source to a
 * Checks null check first.
 */
package collections;

import checks.Checks;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public abstract class CollectionUtils extends CollectionsBase
{

    public CollectionUtils()
    {
    }

    public static final void addAllTo(Iterable iterable, AbstractCollection abstractcollection)
    {
        Checks.checkNotNullParameter(iterable, "elements");
        // A Collection goes in through a single addAll call; any other iterable is walked with its
        // iterator, one add per element.
        if(iterable instanceof Collection)
        {
            abstractcollection.addAll((Collection)iterable);
        } else
        {
            Object obj;
            for(Iterator iterator = iterable.iterator(); iterator.hasNext(); abstractcollection.add((Object) obj))
                obj = iterator.next();

        }
    }

    public static final void addAllArray(AbstractCollection abstractcollection, Object aobj[])
    {
        Checks.checkNotNullParameter(aobj, "elements");
        abstractcollection.addAll((Collection) ArraysUtils.asList(aobj));
    }
}
