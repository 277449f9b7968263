/*
 * Matches a parameter when its definition URI is among the controller's active definition URIs, so
 * clearing affects only those parameters.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters.Parameter
import io.reactivex.functions.Predicate

internal class ClearFormRequestPredicate( private val consumer: ClearFormRequestConsumer) : Predicate<Parameter> {
  override fun test(parameter: Parameter): Boolean {
    return consumer.controller._activeDefinitionUris.contains(parameter.definition.uri)
  }
}
