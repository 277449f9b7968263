/*
 * Takes the definition from a ParameterAddedEvent's parameter; the mapping matches
 * ParameterAddedDefinition but lives in a separate singleton object.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters

import io.reactivex.functions.Function

internal object ParameterInListAddedDefinition : Function<
        MeasurableParameters.ParameterAddedEvent, MeasurableParametersDataSource.Definition> {
    override fun apply(it: MeasurableParameters.ParameterAddedEvent) = it.parameter.definition
}
