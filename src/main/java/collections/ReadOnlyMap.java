/*
 * A Map type that also carries the collection marker and declares build().
 */
package collections;

import markers.CollectionMarker;

import java.util.Map;

public interface ReadOnlyMap extends Map, CollectionMarker
{
    public abstract Object build();
}
