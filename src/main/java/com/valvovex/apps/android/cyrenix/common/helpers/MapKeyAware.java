package com.valvovex.apps.android.cyrenix.common.helpers;

import android.os.Parcelable;

/**
 * Should be implemented by all types which know their "key" in a Map type of data structure such that they can be used in algorithms
 * requiring this ability to retrieve the key of the value.
 *
 * @param <K>
 * The type for the key.
 */
public interface MapKeyAware<K extends Parcelable> extends Parcelable {

    /**
     * Returns the the key for the value's entry in the map, or null of none has been assigned yet.
     *
     * @return The key of the value's entry in the map, or null of none has been assigned yet.
     */
    K getKey();
}
