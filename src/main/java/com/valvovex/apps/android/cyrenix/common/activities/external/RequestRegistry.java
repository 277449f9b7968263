/*
 * Empty marker type passed to ActivityRequestAndObserver.lookupRequest implementations.
 */
package com.valvovex.apps.android.cyrenix.common.activities.external;

public interface RequestRegistry {
}
