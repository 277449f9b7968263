/*
 * Pairs the updated parameter's definition with the event's named value, which may be null, giving
 * the same pair shape produced for added and removed events.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters

import io.reactivex.functions.Function

internal object ParameterUpdatedNamedValuePair : Function<
        MeasurableParameters.ParameterUpdatedEvent,
        Pair<MeasurableParametersDataSource.Definition, MeasurableParametersDataSource.NamedValue?>
        > {
    override fun apply(it: MeasurableParameters.ParameterUpdatedEvent) =
        Pair(it.parameter.definition, it.namedValue)
}
