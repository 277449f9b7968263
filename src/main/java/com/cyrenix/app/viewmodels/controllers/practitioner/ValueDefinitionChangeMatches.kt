/*
 * Filters value-definition change events to those about the definition given at construction,
 * comparing the event parameter's definition uri with its uri.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters

import io.reactivex.functions.Predicate

internal class ValueDefinitionChangeMatches(
    private val definition: MeasurableParametersDataSource.Definition
) : Predicate<MeasurableParameters.ParameterValueDefinitionChangedEvent> {
    override fun test(update: MeasurableParameters.ParameterValueDefinitionChangedEvent): Boolean {
        // Events that carry a named value are rejected, so only changes with a null named value
        // pass.
        return update.namedValue == null && update.parameter.definition.uri == definition.uri
    }
}
