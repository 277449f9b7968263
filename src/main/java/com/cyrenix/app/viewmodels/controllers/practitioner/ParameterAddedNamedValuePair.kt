/*
 * Turns a ParameterAddedEvent into a pair of the parameter's definition and the event's named
 * value, which may be null, the pair type NamedValuePairMatches tests.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters

import io.reactivex.functions.Function

internal object ParameterAddedNamedValuePair : Function<
        MeasurableParameters.ParameterAddedEvent,
        Pair<MeasurableParametersDataSource.Definition, MeasurableParametersDataSource.NamedValue?>
        > {
    override fun apply(it: MeasurableParameters.ParameterAddedEvent) =
        Pair(it.parameter.definition, it.namedValue)
}
