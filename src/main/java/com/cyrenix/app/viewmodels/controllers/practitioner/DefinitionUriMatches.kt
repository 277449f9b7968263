/*
 * Filters definitions to those whose uri equals the uri of the definition given at construction.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.db.mp.MeasurableParametersDataSource

import io.reactivex.functions.Predicate

internal class DefinitionUriMatches(private val definition: MeasurableParametersDataSource.Definition) :
    Predicate<MeasurableParametersDataSource.Definition> {
    override fun test(testDefinition: MeasurableParametersDataSource.Definition): Boolean {
        // Uris are compared with ==, so equals decides; keys play no part.
        return testDefinition.uri == definition.uri
    }
}
