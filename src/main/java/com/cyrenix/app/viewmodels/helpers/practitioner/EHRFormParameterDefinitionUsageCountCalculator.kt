/*
 * Counts how many of the currently defined measurable parameters an EHR form uses, and publishes
 * that count as a stream. The constructor collects everything it needs once: parameter and group
 * keys found in the form, URIs of components that have no key, and a map from group URI to group
 * name for the medical business. calculateCount checks each defined parameter against these sets.
 * countStream recounts whenever the MeasurableParameters delegate reports a change.
 */
package com.cyrenix.app.viewmodels.helpers.practitioner

import android.net.Uri
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.common.models.EHRForm
import com.cyrenix.common.models.EHRFormLayoutParameterGroupComponent
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

internal class EHRFormParameterDefinitionUsageCountCalculator(
    form: EHRForm,
    private val measurableParameters: MeasurableParameters,
    measurableParametersDataSource: MeasurableParametersDataSource,
    medicalBusinessUri: Uri,
) {

    private val _distinctFormParameterKeySet: Set<String>
    private val _distinctFormParameterUriSet: Set<Uri>
    private val _distinctFormGroupKeySet: Set<String>
    private val _distinctFormGroupUriSet: Set<Uri>
    private val _groupKeysByUriMap: Map<Uri, String>

    init {
        _distinctFormParameterKeySet = form.findAllParameterComponents()
            .mapNotNull { it.key }
            .toSet()
        // URIs are only taken from components that have no key
        _distinctFormParameterUriSet = form.findAllParameterComponents()
            .mapNotNull {
                val uriRaw = it.uri
                if (uriRaw != null && it.key == null) {
                    Uri.parse(uriRaw)
                } else {
                    null
                }
            }
            .toSet()
        // Groups are taken only from the layout's direct components that are
        // EHRFormLayoutParameterGroupComponent.
        _distinctFormGroupKeySet = form.layout
            .components
            .mapNotNull { it as? EHRFormLayoutParameterGroupComponent }
            .mapNotNull { it.key }
            .toSet()
        _distinctFormGroupUriSet = form.layout
            .components
            .mapNotNull {
                it as? EHRFormLayoutParameterGroupComponent
            }
            .mapNotNull {
                val uraRaw = it.uri
                if (uraRaw != null && it.key == null) {
                    Uri.parse(uraRaw)
                } else {
                    null
                }
            }
            .toSet()
        // Group names are compared with the form's group keys in calculateCount. If two groups
        // share a URI, associate keeps the later one.
        _groupKeysByUriMap = measurableParametersDataSource
            .getGroupsForMedicalBusiness(medicalBusinessUri)
            .associate { it.uri to it.name }
    }

    /**
     * A parameter is counted once if any of the four tests passes. For example, a parameter whose
     * key is absent from the form still counts when its group's name equals a form group key. A
     * group URI missing from the map looks up null, and null never matches because the key set
     * holds only non-null keys.
     */
    fun calculateCount(): Int {
        return measurableParameters
            .definedParameters
            .count { parameter ->
                parameter.definition.key in _distinctFormParameterKeySet ||
                        parameter.definition.uri in _distinctFormParameterUriSet ||
                        _groupKeysByUriMap[parameter.definition.group.uri] in _distinctFormGroupKeySet ||
                        parameter.definition.group.uri in _distinctFormGroupUriSet
            }
    }

    fun countStream(): Observable<Int> {
        // startWith takes the count at the moment countStream is called, not at subscription.
        // distinctUntilChanged drops repeated values, so counts of 3, 3, 4 emit only 3 and then 4.
        return Observable.create<Int> { emitter ->
            val delegate = object : MeasurableParameters.DelegateAdapter() {
                override fun onMeasurableParametersChanged(
                    changeSet: MeasurableParameters.ParameterChangeSet,
                    parameters: MeasurableParameters,
                ) {
                    // Change callbacks that arrive after the subscriber has disposed are dropped.
                    if (emitter.isDisposed.not()) {
                        emitter.onNext(calculateCount())
                    }
                }
            }
            // The disposable is set before registering, so disposing always unregisters the
            // delegate.
            emitter.setDisposable(Disposables.fromRunnable {
                measurableParameters.unregisterDelegate(delegate)
            })
            measurableParameters.registerDelegate(delegate)
        }
            .startWith(calculateCount())
            .distinctUntilChanged()
    }
}
