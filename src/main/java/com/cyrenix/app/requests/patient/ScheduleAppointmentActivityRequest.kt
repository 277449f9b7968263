/*
 * Describes launching ScheduleAppointmentActivity for a view-model Input and reporting back
 * whether scheduling ended with RESULT_OK. The Input travels as a Parcelable extra.
 * RequestAndObserver pairs an Input with its observer and finds this request in the app's
 * registry, so the result reaches that observer.
 */
package com.cyrenix.app.requests.patient

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.valvovex.apps.android.cyrenix.CyreNixApplication
import com.valvovex.apps.android.cyrenix.activities.external.ActivityRequest
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityRequestAndObserver
import com.valvovex.apps.android.cyrenix.common.activities.external.ActivityResultObserver
import com.valvovex.apps.android.cyrenix.common.activities.external.RequestRegistry
import com.valvovex.apps.android.cyrenix.services.APIClientService
import com.cyrenix.app.ui.android.activities.patient.ScheduleAppointmentActivity
import com.cyrenix.app.viewmodels.activities.patient.ScheduleAppointmentActivityViewModel
import io.reactivex.Single
import javax.inject.Inject

class ScheduleAppointmentActivityRequest @Inject constructor(
    app: CyreNixApplication,
    clientService: APIClientService
) : ActivityRequest<ScheduleAppointmentActivityViewModel.Input, Boolean>(
    app,
    clientService
) {
    override fun prepareIntent(
        request: ScheduleAppointmentActivityViewModel.Input,
        context: Context
    ): Single<Intent> =
        Single.just(
            Intent(
                context,
                ScheduleAppointmentActivity::class.java
            ).apply {
                // The Input is stored under this key, so any reader must use the same string. The
                // Parcelable cast throws ClassCastException when the intent is prepared if Input
                // does not implement Parcelable.
                putExtra(
                    "com.valvovex.extra.input",
                    request as Parcelable
                )
            }
        )

    /**
     * Here request is nullable, though prepareIntent requires it. The result ignores both the
     * request and the returned Intent, giving true only for RESULT_OK.
     */
    override fun processActivityResult(
        request: ScheduleAppointmentActivityViewModel.Input?,
        requestCode: Int,
        resultCode: Int,
        result: Intent?
    ): Boolean = resultCode == Activity.RESULT_OK

    class RequestAndObserver(
        request: ScheduleAppointmentActivityViewModel.Input,
        observer: ActivityResultObserver<Boolean>
    ) : ActivityRequestAndObserver<ScheduleAppointmentActivityViewModel.Input, Boolean>(
        request,
        observer
    ) {
        override fun lookupRequest(registry: RequestRegistry): ActivityRequest<ScheduleAppointmentActivityViewModel.Input, Boolean> {
            // Throws ClassCastException unless the registry is the app's own RequestRegistry
            // subtype, which supplies the scheduleAppointmentActivityRequest factory.
            return (registry as com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry).scheduleAppointmentActivityRequest()
        }
    }
}
