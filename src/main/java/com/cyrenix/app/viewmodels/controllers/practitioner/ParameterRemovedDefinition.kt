/*
 * Reads the definition straight off a ParameterRemovedEvent; the same mapping as
 * ParameterInListRemovedDefinition, kept as its own singleton object.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters

import io.reactivex.functions.Function

internal object ParameterRemovedDefinition : Function<
        MeasurableParameters.ParameterRemovedEvent, MeasurableParametersDataSource.Definition> {
    override fun apply(it: MeasurableParameters.ParameterRemovedEvent) = it.definition
}
