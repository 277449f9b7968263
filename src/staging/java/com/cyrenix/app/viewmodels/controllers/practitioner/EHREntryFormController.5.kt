package com.cyrenix.app.viewmodels.controllers.practitioner

import android.net.Uri
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleDisposable
import com.valvovex.apps.android.cyrenix.views.controllers.ViewControllerBase
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

@Suppress("MemberVisibilityCanBePrivate")
class EHREntryFormController : ViewControllerBase() {

    enum class Justification {
        LEFT,
        RIGHT,
        CENTER
    }

    data class ContextData(
        val medicalBusinessUri: Uri? = null,
        val userUri: Uri? = null,
        val measurableParameters: MeasurableParameters? = null,
        val patientAccount: IPatientAccount? = null,
        val encounter: IPatientEncounter? = null,
        val initialTags: List<String>? = null
    )

    interface Selectable {
        val selectedStream: Observable<Boolean>
        val consumeSelectionRequest: Consumer<Any>
        val consumeDeselectionRequest: Consumer<Any>
        val selectable: Boolean
    }

    inner class SelectableImpl(override val selectable: Boolean) : Selectable {

        /**
         * The consumers are created before the init block runs, so they already exist when `this`
         * is handed to formElementSelectionStream.
         */
        override val consumeSelectionRequest: Consumer<Any> = SelectionRequestConsumer(this)
        override val consumeDeselectionRequest: Consumer<Any> = DeselectionRequestConsumer(this)
        private val _selectedSubject: BehaviorSubject<Boolean>?
        private val _selectedDisposable: Disposable?

        internal lateinit var actualFormElement: FormElement

        init {
            if (selectable) {
                _selectedSubject = BehaviorSubject.createDefault(false)
                val selectedStream = formElementSelectionStream(this)
                // distinctUntilChanged keeps repeated equal selection states from re-emitting to
                // subscribers.
                _selectedDisposable = selectedStream
                        .distinctUntilChanged()
                        .subscribe(SelectedSubjectUpdater(_selectedSubject))
            }
            else {
                _selectedSubject = null
                _selectedDisposable = null
            }
        }

        /**
         * hide() stops callers from casting back to the subject and pushing values. A
         * non-selectable element always reports false.
         */
        override val selectedStream: Observable<Boolean>
            get() = _selectedSubject?.hide() ?: Observable.just(false)

        /**
         * The update subscription is cut before completing the subject, so no value can reach the
         * subject after onComplete.
         */
        internal fun dispose() {
            _selectedDisposable?.dispose()
            _selectedSubject?.onComplete()
        }
    }

    open inner class FormElement(
        val id: Int = getNextFormElementId(),
        internal val config: FormElementBaseConfiguration,
        private val _containerId: Int? = null
    ) : SimpleDisposable() {

        val visibleStream: Observable<Boolean>
            get() {
                val updateStream = Observable.merge(
                        _formInitializedSubject,
                        _visibleFormElementIdsUpdatedSubject
                )
                // Both the initial signal and each update recompute visibility. Repeated equal
                // results are dropped, and each read of this property builds a new chain.
                return updateStream.map(FormElementVisibilityMapper(this)).distinctUntilChanged()
            }

        val visible: Boolean
            get() {
                // Visibility needs the (id, container) pair to match. The same id listed under
                // another container does not count, and a null _containerId only matches pairs
                // whose container is null.
                return _visibleFormElementIdPairs
                        .filter { it.second == _containerId }
                        .map { it.first }
                        .contains(id)
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Runtime classes must match, so a FormElement and a PlaceholderFormElement with the
            // same id are never equal.
            if (javaClass != other?.javaClass) return false

            other as FormElement

            if (id != other.id) return false

            return true
        }

        /**
         * Equality uses only id, so hashing by id keeps equal elements in the same bucket.
         */
        override fun hashCode(): Int {
            return id
        }
    }

    /**
     * No id is passed, so each placeholder takes a fresh one from getNextFormElementId.
     */
    inner class PlaceholderFormElement(
        config: FormElementBaseConfiguration,
        containerId: Int?
    ) : FormElement(
            config = config,
            _containerId = containerId
    )

    class FormElementBaseConfiguration(
        val scriptKey: String? = null,
        val visibilityScript: String? = null,
        val triggerVisibilityCheckOnParametersChanged: Array<String>? = null,
        val triggerVisibilityCheckOnSelection: Boolean? = null,
        val tags: Array<String>? = null
    )

    private fun whenParameterAddedUpdatedOrRemoved(definition: MeasurableParametersDataSource.Definition): Observable<Any> {
        return Observable.merge(
                _parameterAddedEventsSubject
                        .map(ParameterAddedSignal),
                _parameterUpdatedEventsSubject
                        .map(ParameterUpdatedSignal),
                _parameterRemovedEventsSubject
                        .map(ParameterRemovedSignal)
        ).filter(DefinitionMatchFilter(definition)).map(SignalMapper)
    }

    private fun whenParameterInListAddedUpdatedOrRemoved(arrayOfKeysOrUris: Array<String>): Observable<Any> {
        return Observable.merge(
                _parameterAddedEventsSubject
                        .map(ParameterAddedSignal),
                _parameterUpdatedEventsSubject
                        .map(ParameterUpdatedSignal),
                _parameterRemovedEventsSubject
                        .map(ParameterRemovedSignal)
        ).filter(ListMatchFilter(arrayOfKeysOrUris)).map(SignalMapper)
    }

    private fun whenParameterNamedValueAddedUpdatedOrRemoved(definition: MeasurableParametersDataSource.Definition,
                                                             namedValue: MeasurableParametersDataSource.NamedValue): Observable<Any> {
        return Observable.merge(
                _parameterAddedEventsSubject
                        .map(ParameterAddedSignal),
                _parameterUpdatedEventsSubject
                        .map(ParameterUpdatedSignal),
                _parameterRemovedEventsSubject
                        .map(ParameterRemovedSignal)
        ).filter(NamedValueMatchFilter(definition, namedValue)).map(SignalMapper)
    }

    private fun whenParameterValueDefinitionChanged(definition: MeasurableParametersDataSource.Definition): Observable<Any> {
        return _parameterValueDefinitionChangedEventsSubject
                .filter(ParameterValueDefinitionFilter(definition)).map(SignalMapper)
    }

    // Without a trigger list, any parameter update triggers the script.
    private fun whenScriptShouldExecuteOnParametersChanged(triggerVisibilityCheckOnParametersChanged: Array<String>?): Observable<Any> {
        // A null list and an empty list both fall through to the general stream. Reaching the
        // first branch means size > 0, so the list is non-null and `!!` cannot throw.
        return if ((triggerVisibilityCheckOnParametersChanged?.size ?: 0) > 0) {
            whenParameterInListAddedUpdatedOrRemoved(triggerVisibilityCheckOnParametersChanged!!)
        } else {
            _parametersUpdatedSubject
        }
    }
}
