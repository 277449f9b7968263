/*
 * Takes the definition from the parameter of a ParameterUpdatedEvent; it repeats
 * ParameterInListUpdatedDefinition as a separate singleton object.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters

import io.reactivex.functions.Function

internal object ParameterUpdatedDefinition : Function<
        MeasurableParameters.ParameterUpdatedEvent, MeasurableParametersDataSource.Definition> {
    override fun apply(it: MeasurableParameters.ParameterUpdatedEvent) = it.parameter.definition
}
