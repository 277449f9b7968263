/*
 * Filters definitions to those whose key, or whose uri as a string, appears in the array given at
 * construction.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.db.mp.MeasurableParametersDataSource

import io.reactivex.functions.Predicate

internal class DefinitionKeyOrUriInList(private val keysOrUris: Array<String>) :
    Predicate<MeasurableParametersDataSource.Definition> {
    override fun test(definition: MeasurableParametersDataSource.Definition): Boolean {
        // Both checks are exact string comparisons; an empty array rejects every definition.
        return keysOrUris.contains(definition.key) || keysOrUris.contains(definition.uri.toString())
    }
}
