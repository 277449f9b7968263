/*
 * Builds a pair of the removed definition and the event's named value, possibly null, matching the
 * pair type used by NamedValuePairMatches and NamedValuePairChangedSignal.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters

import io.reactivex.functions.Function

internal object ParameterRemovedNamedValuePair : Function<
        MeasurableParameters.ParameterRemovedEvent,
        Pair<MeasurableParametersDataSource.Definition, MeasurableParametersDataSource.NamedValue?>
        > {
    override fun apply(it: MeasurableParameters.ParameterRemovedEvent) =
        Pair(it.definition, it.namedValue)
}
