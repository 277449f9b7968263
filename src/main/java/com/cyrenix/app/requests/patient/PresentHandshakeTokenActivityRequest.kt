/*
 * Describes launching the handshake token screen as an activity request with no input and a
 * Boolean result. prepareIntent opens HandshakeTokenPresenterActivity, and processActivityResult
 * maps the returned code to success. RequestAndObserver lets a registry find this request again,
 * so a result can be routed to the waiting observer.
 */
package com.cyrenix.app.requests.patient

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.valvovex.apps.android.cyrenix.HandshakeTokenPresenterActivity
import com.valvovex.apps.android.cyrenix.CyreNixApplication
import com.valvovex.apps.android.cyrenix.activities.external.ActivityRequest
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver
import com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry
import com.valvovex.apps.android.cyrenix.common.helpers.Null
import com.valvovex.apps.android.cyrenix.services.APIClientService
import io.reactivex.Single
import javax.inject.Inject

class PresentHandshakeTokenActivityRequest @Inject constructor(
    app: CyreNixApplication,
    clientService: APIClientService
) : ActivityRequest<Null, Boolean>(
    app,
    clientService
) {
    override fun prepareIntent(request: Null?, context: Context?): Single<Intent> {
        return Single.just(
            Intent(
                context,
                HandshakeTokenPresenterActivity::class.java
            )
        )
    }

    /**
     * Only RESULT_OK counts as success. A cancelled screen or any other code gives false, and the
     * returned Intent is not read.
     */
    override fun processActivityResult(
        request: Null?,
        requestCode: Int,
        resultCode: Int,
        result: Intent?
    ): Boolean = resultCode == Activity.RESULT_OK

    class RequestAndObserver(
        input: Null,
        observer: ActivityResultObserver<Boolean>
    ) : ActivityRequestAndObserver<Null, Boolean>(
        input,
        observer
    ) {
        override fun lookupRequest(registry: RequestRegistry): ActivityRequest<Null, Boolean> {
            // The downcast to the app's own registry type throws ClassCastException if any other
            // RequestRegistry is passed in.
            return (registry as com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry).presentHandshakeTokenActivityRequest()
        }
    }
}
