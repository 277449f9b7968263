/*
 * Takes the definition from the parameter inside a ParameterUpdatedEvent, giving a definition
 * stream that the uri and key filters can test.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters

import io.reactivex.functions.Function

internal object ParameterInListUpdatedDefinition : Function<
        MeasurableParameters.ParameterUpdatedEvent, MeasurableParametersDataSource.Definition> {
    override fun apply(it: MeasurableParameters.ParameterUpdatedEvent) = it.parameter.definition
}
