/*
 * Takes the definition carried directly on a ParameterRemovedEvent, not reached through a
 * parameter as the added and updated events do.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters

import io.reactivex.functions.Function

internal object ParameterInListRemovedDefinition : Function<
        MeasurableParameters.ParameterRemovedEvent, MeasurableParametersDataSource.Definition> {
    override fun apply(it: MeasurableParameters.ParameterRemovedEvent) = it.definition
}
