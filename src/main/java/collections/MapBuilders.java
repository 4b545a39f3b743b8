/*
 * Turns a list of Pair objects into a map, choosing the kind of map by the list's size.
 */
package collections;

import checks.Checks;

import tuples.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapBuilders extends Checks
{

    public MapBuilders()
    {
    }

    /**
     * An empty list gives the shared EmptyMap, one pair gives an immutable singleton map, and two
     * or more pairs go into a LinkedHashMap that keeps list order. If a key appears twice, the
     * later pair's value wins and the key keeps its first position.
     */
    public static final Map toMap( ArrayList list )
    {
        Object obj = EmptyMap.INSTANCE;
        int i = list.size();
        switch(i){
            case 0:
                break;
            case 1:
                Pair pair = (Pair)list.get(0);
                Checks.checkNotNullParameter(pair, "pair");
                obj = Collections.singletonMap(pair.first, pair.second);
                Checks.checkNotNullExpressionValue(obj, "singletonMap(pair.first, pair.second)");
                break;
            default:
                LinkedHashMap map = new LinkedHashMap(Checks.mapCapacity(list.size()));
                putPairs(list, map);
                obj = map;
                break;
        }
        return ((Map) (obj));
    }

    public static final void putPairs( ArrayList arraylist, LinkedHashMap linkedhashmap)
    {
        Pair pair;
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); linkedhashmap.put(pair.first, pair.second)) {
            pair = (Pair)iterator.next();
        }

    }
}
