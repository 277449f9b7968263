package com.valvovex.apps.android.cyrenix.common.helpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Contains utility methods dealing with maps of collections and maps of maps.
 */
@SuppressWarnings("unused")
public class MapUtils {

    /**
     * Supports creating ArrayList instances.
     */
    private final static CollectionCreator arrayListCreatorSingleton = new CollectionCreator() {
        @Override
        public Collection createCollection() {
            return new ArrayList();
        }
    };

    /**
     * Supports creating HashSet instances.
     */
    private final static CollectionCreator hashSetCreatorSingleton = new CollectionCreator() {
        @Override
        public Collection createCollection() {
            return new HashSet();
        }
    };

    /**
     * Supports creating HashMap instances.
     */
    private final static MapCreator hashMapCreatorSingleton = new MapCreator() {
        @Override
        public Map createMap() {
            return new HashMap();
        }
    };

    /**
     * Supports creating LinkedHashMap instances.
     */
    private final static MapCreator linkedHashMapCreatorSingleton = new MapCreator() {
        @Override
        public Map createMap() {
            return new LinkedHashMap();
        }
    };

    /**
     * Supports creating TreeSet instances.
     */
    private final static CollectionCreator treeSetCreatorSingleton = new CollectionCreator() {
        @Override
        public Collection createCollection() {
            return new TreeSet();
        }
    };

    /**
     * Can create instances of a Collection of E instances.
     *
     * @param <E>
     * The basic type of the values in the collection.
     * @param <C>
     * The Collection to create.
     */
    public interface CollectionCreator<E, C extends Collection<E>> {

        /**
         * Creates a new instance of the given Collection implementation.
         *
         * @return A new instance of the Collection implementation (which is empty).
         */
        C createCollection();
    }

    /**
     * Can create instances of a Map.
     *
     * @param <K>
     * The key type for the Map.
     * @param <V>
     * The value type for the Map.
     */
    public interface MapCreator<K, V> {

        /**
         * Creates a new instance of a Map.
         *
         * @return A new instance of a Map.
         */
        Map<K, V> createMap();
    }

    /**
     * Returns a CollectionCreator supporting creation of ArrayList instances.
     *
     * @return A CollectionCreator supporting creation of ArrayList instances.
     */
    public static <E, C extends Collection<E>> CollectionCreator<E, C> arrayListCreator() {
        // The one shared raw instance is returned for every E and C. That works only because the
        // creator holds no state and builds a new collection on each call. The conversion is
        // unchecked, and the result is always an ArrayList whatever C the caller names.
        return arrayListCreatorSingleton;
    }

    /**
     * Returns a CollectionCreator supporting creation of HashSet instances.
     *
     * @return A CollectionCreator supporting creation of HashSet instances.
     */
    public static <E, C extends Collection<E>> CollectionCreator<E, C> hashSetCreator() {
        return hashSetCreatorSingleton;
    }

    /**
     * Returns a MapCreator supporting creation of HashMap instances.
     *
     * @return A MapCreator supporting creation of HashMap instances.
     */
    public static <K, V> MapCreator<K, V> hashMapCreator() {
        return hashMapCreatorSingleton;
    }

    /**
     * Returns a MapCreator supporting creation of LinkedHashMap instances.
     *
     * @return A MapCreator supporting creation of LinkedHashMap instances.
     */
    public static <K, V> MapCreator<K, V> linkedHashMapCreator() {
        return linkedHashMapCreatorSingleton;
    }

    /**
     * Returns a CollectionCreator supporting creation of TreeSet instances.
     *
     * @param <E>
     * The basic type of the value in the TreeSets to be created.
     * @return A CollectionCreator supporting creation of TreeSet instances.
     */
    public static <E, C extends Collection<E>> CollectionCreator<E, C> treeSetCreator() {
        // Natural ordering: elements must be Comparable, otherwise adding one throws
        // ClassCastException.
        return (CollectionCreator<E, C>)treeSetCreatorSingleton;
    }

    /**
     * Returns a CollectionCreator supporting creation of TreeSet instances, which will store values according to the given
     * Comparator instance.
     *
     * @param comparator
     * The Comparator instance to use for comparing the values in the set while storing and retrieving.
     * @param <E>
     * The basic type of the value in the TreeSets to be created.
     * @return A CollectionCreator supporting creation of TreeSet instances.
     */
    public static <E> CollectionCreator<E, Set<E>> treeSetCreator(final Comparator<E> comparator) {
        // A new creator is built on each call and captures the comparator. Each set it creates
        // orders and de-duplicates elements by that comparator, not by equals.
        final CollectionCreator<E, Set<E>> collectionCreatorSingleton = new CollectionCreator<E, Set<E>>() {
            @Override
            public Set<E> createCollection() {
                return new TreeSet(comparator);
            }
        };
        return collectionCreatorSingleton;
    }

    /**
     * Puts the given element into the given Map, which has one value for the given key, a List of objects containing that
     * value. i.e. when this method returns, the map will have in it a List of objects with the given element in it, for
     * the given key. This method creates a List if needed.
     *
     * @param map
     * The Map to put the value to, if needed, creating it if needed.
     * @param key
     * The Key to put the value against.
     * @param value
     * The value to add to the list of values for the Key.
     * @param <K>
     * The type of the Key of the Map.
     * @param <E>
     * The type of the values of the Map.
     * @param <C>
     * The type of the list of values of the Map.
     */
    public static <K, E, C extends List<E>> void putToMapOfArrayLists(final Map<K, C> map, final K key, final E value) {
        // Duplicates are kept; use the allowDups overload to skip values already present.
        putToMapOfCollections(map, key, value, true, MapUtils.<E, C>arrayListCreator());
    }

    /**
     * Puts the given element into the given Map, which has one value for the given key, a List of objects containing that
     * value. i.e. when this method returns, the map will have in it a List of objects with the given element in it, for
     * the given key. This method creates a List if needed.
     *
     * @param map
     * The Map to put the value to, if needed, creating it if needed.
     * @param key
     * The Key to put the value against.
     * @param value
     * The value to add to the list of values for the Key.
     * @param allowDups
     * If true, the value is always added; otherwise it will not be added if it already exists in the list.
     * @param <K>
     * The type of the Key of the Map.
     * @param <E>
     * The type of the values of the Map.
     * @param <C>
     * The type of the list of values of the Map.
     */
    public static <K, E, C extends List<E>> void putToMapOfArrayLists(final Map<K, C> map, final K key, final E value, final boolean allowDups) {
        putToMapOfCollections(map, key, value, allowDups, MapUtils.<E, C>arrayListCreator());
    }

    /**
     * Puts the given element into the given Map, which has one value for the given key, a Collection of objects containing that
     * value. i.e. when this method returns, the map will have in it a Collection of objects with the given element in it, for
     * the given key. This method creates a Collection if needed.
     *
     * @param map
     * The Map to put the value to, if needed, creating it if needed.
     * @param key
     * The Key to put the value against.
     * @param value
     * The value to add to the list of values for the Key.
     * @param <K>
     * The type of the Key of the Map.
     * @param <E>
     * The type of the values of the Map.
     * @param <C>
     * The type of the list of values of the Map.
     */
    public static <K, E, C extends List<E>> void putToMapOfCollections(final Map<K, C> map, final K key, final E value) {
        putToMapOfCollections(map, key, value, true);
    }

    /**
     * Puts the given element into the given Map, which has one value for the given key, a Collection of objects containing that
     * value. i.e. when this method returns, the map will have in it a Collection of objects with the given element in it, for
     * the given key. This method creates a Collection if needed.
     *
     * @param map
     * The Map to put the value to, if needed, creating it if needed. The map should be of the type that supports having a
     * null key in it if the key provided is null.
     * @param key
     * The Key to put the value against.
     * @param value
     * The value to add to the list of values for the Key.
     * @param allowDups
     * If true, the value is always added; otherwise it will not be added if it already exists in the collection.
     * @param <K>
     * The type of the Key of the Map.
     * @param <E>
     * The type of the values of the Map.
     * @param <C>
     * The type of the list of values of the Map.
     */
    @SuppressWarnings("WeakerAccess")
    public static <K, E, C extends List<E>> void putToMapOfCollections(final Map<K, C> map, final K key, final E value, final boolean allowDups) {
        putToMapOfCollections(map, key, value, allowDups, null);
    }

    /**
     * Puts the given element into the given Map, which has one value for the given key, a Collection of objects containing that
     * value. i.e. when this method returns, the map will have in it a Collection of objects with the given element in it, for
     * the given key. This method creates a Collection if needed.
     *
     * @param map
     * The Map to put the value to, if needed, creating it if needed. The map should be of the type that supports having a
     * null key in it if the key provided is null.
     * @param key
     * The Key to put the value against.
     * @param value
     * The value to add to the list of values for the Key.
     * @param collectionCreator
     * The CollectionCreator instance to use for creating the Collection if needed.
     * @param <K>
     * The type of the Key of the Map.
     * @param <E>
     * The type of the values of the Map.
     * @param <C>
     * The type of the list of values of the Map.
     */
    public static <K, E, C extends Collection<E>> void putToMapOfCollections(final Map<K, C> map, final K key, final E value, final CollectionCreator<E, C> collectionCreator) {
        putToMapOfCollections(map, key, value, true, collectionCreator);
    }

    /**
     * Puts the given element into the given Map, which has one value for the given key, a Collection of objects containing that
     * value. i.e. when this method returns, the map will have in it a Collection of objects with the given element in it, for
     * the given key. This method creates a Collection if needed.
     *
     * @param map
     * The Map to put the value to, if needed, creating it if needed. The map should be of the type that supports having a
     * null key in it if the key provided is null.
     * @param key
     * The Key to put the value against.
     * @param value
     * The value to add to the list of values for the Key.
     * @param allowDups
     * If true, the value is always added; otherwise it will not be added if it already exists in the collection.
     * @param collectionCreator
     * The CollectionCreator instance to use for creating the Collection if needed. If null, will use arrayListCreator.
     * @param <K>
     * The type of the Key of the Map.
     * @param <E>
     * The type of the values of the Map.
     * @param <C>
     * The type of the list of values of the Map.
     */
    @SuppressWarnings("JavaDoc")
    public static <K, E, C extends Collection<E>> void putToMapOfCollections(final Map<K, C> map, final K key, final E value, final boolean allowDups,
                                                                             final CollectionCreator<E, C> collectionCreator) {
        // A null creator falls back to ArrayList.
        final CollectionCreator<E, C> collectionCreatorToUse = collectionCreator == null ? arrayListCreator() : collectionCreator;
        // A key mapped to null is treated like a missing key and receives a new collection. An
        // existing collection is reused as is, whichever creator made it.
        Collection<E> collection = captureTypeOfAndReturn(map.get(key));
        if (collection == null) {
            // A creator must return a new, empty, modifiable collection, since it is stored in the
            // map and added to right away. The raw Map cast lets this Collection<E> be stored in a
            // map typed with C.
            collection = collectionCreatorToUse.createCollection();
            ((Map) map).put(key, collection);
        }
        // With allowDups false, the check relies on contains: a linear scan for lists, and a
        // comparator-based lookup for TreeSets. A newly created collection is empty, so the value
        // is always added to it.
        if (allowDups || !collection.contains(value)) {
            collection.add(value);
        }
    }

    /**
     * Puts the given element into the given Map, which has one value for the given key, a Collection of objects containing that
     * value. i.e. when this method returns, the map will have in it a Collection of objects with the given element in it, for
     * the given key. This method creates a Collection if needed, and ensures no duplicates are added.
     *
     * @param map
     * The Map to put the value to, if needed, creating it if needed.
     * @param key
     * The Key to put the value against.
     * @param value
     * The value to add to the list of values for the Key.
     * @param <K>
     * The type of the Key of the Map.
     * @param <E>
     * The type of the values of the Map.
     * @param <C>
     * The type of the list of values of the Map.
     */
    @SuppressWarnings("unused")
    public static <K, E, C extends Set<E>> void putToMapOfHashSets(final Map<K, C> map, final K key, final E value) {
        // Passing false adds a contains check before add. For a HashSet the outcome is the same,
        // since add already ignores an equal element.
        putToMapOfCollections(map, key, value, false, MapUtils.<E, C>hashSetCreator());
    }

    /**
     * Puts the given value into the given Map organized first by key, and then innerKey. The inner Maps keep track of the order in
     * which their keys were inserted.
     *
     * @param map
     * The outer Map.
     * @param key
     * The key for the inner Map. Will use null for the unusual case when this is null.
     * @param innerKey
     * The key for the value inside the inner map. Will use null for the unusual case when this is null.
     * @param value
     * The value to put.
     * @param <T>
     * The type of the key of the outer Map.
     * @param <K>
     * The type of the key of the inner Map.
     * @param <V>
     * The type of the actual values.
     */
    @SuppressWarnings("unused")
    public static <T, K, V> void putToMapOfLinkedHashMaps(final Map<T, Map<K, V>> map, final T key, final K innerKey, final V value) {
        // Inner maps keep the order in which keys were first inserted. Putting an existing inner
        // key again replaces its value without moving it.
        putToMapOfMaps(map, key, innerKey, value, linkedHashMapCreatorSingleton);
    }

    /**
     * Puts the given value into the given Map organized first by key, and then innerKey. The inner Maps are HashMaps.
     *
     * @param map
     * The outer Map.
     * @param key
     * The key for the inner Map. Will use null for the unusual case when this is null.
     * @param innerKey
     * The key for the value inside the inner map. Will use null for the unusual case when this is null.
     * @param value
     * The value to put.
     * @param <T>
     * The type of the key of the outer Map.
     * @param <K>
     * The type of the key of the inner Map.
     * @param <V>
     * The type of the actual values.
     */
    public static <T, K, V> void putToMapOfMaps(final Map<T, Map<K, V>> map, final T key, final K innerKey, final V value) {
        putToMapOfMaps(map, key, innerKey, value, hashMapCreatorSingleton);
    }

    /**
     * Puts the given value into the given Map organized first by key, and then innerKey. The result uses the given MapCreator
     * instance to create any inner Maps.
     *
     * @param map
     * The outer Map.
     * @param key
     * The key for the inner Map. Will use null for the unusual case when this is null.
     * @param innerKey
     * The key for the value inside the inner map. Will use null for the unusual case when this is null.
     * @param value
     * The value to put.
     * @param mapCreator
     * The creator instance to use for creating the inner Map. If null, will use hashMapCreator() as default.
     * @param <T>
     * The type of the key of the outer Map.
     * @param <K>
     * The type of the key of the inner Map.
     * @param <V>
     * The type of the actual values.
     */
    public static <T, K, V> void putToMapOfMaps(final Map<T, Map<K, V>> map, final T key, final K innerKey, final V value, final MapCreator<K, V> mapCreator) {
        // A null creator falls back to HashMap.
        final MapCreator<K, V> useMapCreator = mapCreator == null ? hashMapCreator() : mapCreator;
        Map<K, V> innerMap = map.get(key);
        if (innerMap == null) {
            innerMap = useMapCreator.createMap();
            map.put(key, innerMap);
        }
        // Any value already stored under innerKey is replaced. Whether null keys work depends on
        // the outer and inner map types.
        innerMap.put(innerKey, value);
    }

    /**
     * Returns the given object unchanged; used only to let the compiler capture its static type.
     */
    private static <E> E captureTypeOfAndReturn(E object) {
        return object;
    }

    /**
     * Prevents instantiating this utility Class.
     */
    private MapUtils() {
    }
}
