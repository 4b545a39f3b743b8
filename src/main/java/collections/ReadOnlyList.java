/*
 * Gives a read-only list its equality, hashing, searching and iteration on top of get and count;
 * the index-based add, addAll, remove and set methods here all throw
 * UnsupportedOperationException.
 */
package collections;

import checks.Checks;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class ReadOnlyList extends ReadOnlyCollection
    implements List
{

    public ReadOnlyList()
    {
    }

    public final void add(int i, Object obj)
    {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final boolean addAll(int i, Collection collection)
    {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * Any List of the same size whose elements are equal in order counts as equal, whatever its
     * class. Checking the size first lets the loop read the other iterator without running out.
     */
    public final boolean equals(Object obj)
    {
        if(obj == this)  return true;
        if(!(obj instanceof List)) return false;
        Collection other = (Collection)obj;
        Checks.checkNotNullParameter(other, "other");
        if(size() == other.size())
        {
            Iterator iterator = other.iterator();
            Iterator iterator1 = iterator();
            while(iterator1.hasNext())
            {
                if(!Checks.areEqual(iterator1.next(), iterator.next())){
                    return false;
                }
            }
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Starts at 1 and, for each element, multiplies the running value by 31 and adds the element's
     * hash, with null counting as 0. For elements hashing to 2 and 5 the result is (31 + 2) * 31 +
     * 5 = 1028.
     */
    public final int hashCode()
    {
        Iterator<Object> iterator = iterator();
        int i = 1;
        while(iterator.hasNext()) 
        {
            Object obj = iterator.next();
            int j = i * 31;
            int k;
            if(obj != null)
                k = obj.hashCode();
            else
                k = 0;
            i = j + k;
        }

        return i;
    }

    /**
     * Returns the position of the first element equal to obj, or -1 once the iterator runs out,
     * which includes an empty list.
     */
    public int indexOf(Object obj)
    {
        Iterator iterator = iterator();
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            } else {
                Object next = iterator.next();
                if (Checks.areEqual(next, obj)) {
                    break;
                }
                ++index;
            }
        }
        return index;
    }

    public final Iterator iterator()
    {
        return new ReadOnlyIterator(this);
    }

    /**
     * Walks backward from the end; after previous() returns a match, nextIndex() is that element's
     * index, which ends the loop. Searching [a, b, a] for a gives 2.
     */
    public int lastIndexOf(Object obj)
    {
        ListIterator listiterator = listIterator(size());
        int previous = -1;
        while (previous == -1 && listiterator.hasPrevious()) {
            if (Checks.areEqual(listiterator.previous(), obj)) {
                previous = listiterator.nextIndex();
            }
        }
        return previous;
    }

    @Override
    public final ListIterator listIterator() { return new ReadOnlyListIterator(this, 0); }

    public final Object remove(int i)
    {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public final Object set(int i, Object obj)
    {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    /**
     * Returns a view that reads through this list's get rather than a copy.
     */
    public final List subList(int i, int j)
    {
        return new SubList(this, i, j);
    }

    @Override
    public final ListIterator listIterator(int i) {
        return new ReadOnlyListIterator(this, i);
    }
}
