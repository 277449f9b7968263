/*
 * Extracts the added parameter's definition from a ParameterAddedEvent, so the event stream can
 * feed operators that take definitions, such as these uri filters.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters

import io.reactivex.functions.Function

internal object ParameterAddedDefinition : Function<
        MeasurableParameters.ParameterAddedEvent, MeasurableParametersDataSource.Definition> {
    override fun apply(it: MeasurableParameters.ParameterAddedEvent) = it.parameter.definition
}
