/*
 * Walks either a ReadOnlyList or an object array with one shared index, chosen by which
 * constructor ran, and refuses removal.
 */
package collections;

import checks.Checks;

import markers.CollectionMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ReadOnlyIterator
    implements Iterator, CollectionMarker
{

    // 0 walks a ReadOnlyList, 1 walks an array
    public final int kind;
    public final Object source;
    public int index;

    public ReadOnlyIterator(ReadOnlyList readOnlyList)
    {
        super();
        kind = 0;
        source = readOnlyList;
    }

    /**
     * For the list source, count() is read on every call rather than cached.
     */
    public final boolean hasNext()
    {
        int i = kind;
        switch(i){
            case 0:
                return index < ((ReadOnlyList )source).count();
            default:
                return index < ((Object[]) source).length;
        }
    }

    /**
     * The list branch checks hasNext first, so reading past the end throws NoSuchElementException
     * before get is called.
     */
    public final Object next()
    {
        int i = kind;
        switch(i){
            case 0:
                if(!hasNext()){
                    throw new NoSuchElementException();
                }
                return ((ReadOnlyList) source).get(index++);
            default:
                // The array branch lets the bounds check find the end. The index has already moved
                // past the end, so it is stepped back and stays at the length, for example 2 for a
                // two-element array, however often next fails.
                try {
                    return ((Object[])source)[index++];
                } catch (ArrayIndexOutOfBoundsException e) {
                    index--;
                    throw new NoSuchElementException(e.getMessage());
                }
        }
    }

    public final void remove()
    {
        int i = kind;
        switch(i){
            case 0:
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public ReadOnlyIterator(Object aobj[])
    {
        super();
        kind = 1;
        Checks.checkNotNullParameter(aobj, "array");
        source = aobj;
    }
}
