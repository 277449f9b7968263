/*
 * Hosts an EHR entry form controller and feeds it the context, form and visibility values that a
 * fragment supplies. The controller is built at construction from hidden subject streams, so it
 * exists before any data arrives. A later call to initialize publishes the context once and
 * forwards the caller's form and shown streams into the subjects. Consumers then read visibility
 * through a deduplicated stream that starts at false.
 */
package com.cyrenix.app.viewmodels.fragments.practitioner

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.common.FragmentViewModelBase
import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters
import com.cyrenix.common.models.EHRForm
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.ReplaySubject
import io.reactivex.subjects.SingleSubject
import java.util.Locale
import javax.inject.Inject

class EHREntryFormFragmentViewModel private constructor(injectables: ViewModelCommonInjectables, ehrEntryFormControllerFactory: EHREntryFormController.Factory) : FragmentViewModelBase(injectables) {

    class Factory @Inject constructor(private val injectables: ViewModelCommonInjectables, private val ehrEntryFormControllerFactory: EHREntryFormController.Factory) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only this exact class is accepted. Any other class makes the factory throw
            // IllegalStateException instead of returning a wrong instance.
            if (EHREntryFormFragmentViewModel::class.java == modelClass) {
                return EHREntryFormFragmentViewModel(injectables, ehrEntryFormControllerFactory) as T
            } else {
                throw IllegalStateException("modelClass must be ${EHREntryFormFragmentViewModel::class.java.simpleName}")
            }
        }
    }

    /**
     * A SingleSubject delivers one value, so the controller sees the context from the first
     * initialize call only.
     */
    private val ehrEntryFormControllerContextDataSubject : SingleSubject<EHREntryFormController.ContextData> = SingleSubject.create()
    /**
     * Holding one item lets a late subscriber still receive the most recent form, or
     * Optional.absent.
     */
    private val ehrEntryFormControllerFormSubject : ReplaySubject<Optional<EHRForm>> = ReplaySubject.createWithSize(1)
    @JvmField
    val ehrEntryFormController : EHREntryFormController

    /**
     * Starting at false means the shown stream reports false until initialize forwards a value.
     */
    private val shownSubject : BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    init {
        registerSubject(ehrEntryFormControllerFormSubject)
        registerSubject(shownSubject)
        // hide() hands the controller plain Observables and Singles, so it cannot push values back
        // into these subjects.
        with(ehrEntryFormControllerContextDataSubject.hide()) {
            val ehrFormStream = ehrEntryFormControllerFormSubject.hide()
            this@EHREntryFormFragmentViewModel.ehrEntryFormController = ehrEntryFormControllerFactory.newInstance(this, ehrFormStream)
        }
    }

    fun initialize(measurableParameters: MeasurableParameters, patientAccount: IPatientAccount?, encounter: IPatientEncounter?, medicalBusinessUri: Uri?, formStream: Observable<Optional<EHRForm>>, shownStream: Observable<Boolean>) {
        ehrEntryFormControllerContextDataSubject.onSuccess(EHREntryFormController.ContextData(
                medicalBusinessUri = medicalBusinessUri,
                measurableParameters = measurableParameters,
                patientAccount = patientAccount,
                encounter = encounter))
        // Each forwarding subscription is tracked through addDisposable. The controller always
        // reads from the replaying subject, never from the caller's stream directly.
        addDisposable(formStream.subscribe { ehrEntryFormControllerFormSubject.onNext(it) })
        addDisposable(shownStream.subscribe { shownSubject.onNext(it) })
    }

    fun getLocale(): Locale {
        return locale
    }

    fun getShownStream() : Observable<Boolean> {
        // Repeated equal values are dropped. For example, a shown stream of true, true, false
        // reaches subscribers as false, true, false, counting the initial default.
        return shownSubject.distinctUntilChanged().hide()
    }
}
