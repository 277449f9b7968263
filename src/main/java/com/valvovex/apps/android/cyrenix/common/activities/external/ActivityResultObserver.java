/*
 * Receives a result Single; subscribing to it starts the external activity.
 */
package com.valvovex.apps.android.cyrenix.common.activities.external;

import io.reactivex.Single;

public interface ActivityResultObserver<Res> {

    void observe(Single<Res> resultSingle);

}
