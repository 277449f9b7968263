/*
 * Filters definition and named-value pairs, keeping those that match both the definition uri and
 * the named-value uri given at construction.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.db.mp.MeasurableParametersDataSource

import io.reactivex.functions.Predicate

internal class NamedValuePairMatches(
    private val definition: MeasurableParametersDataSource.Definition,
    private val namedValue: MeasurableParametersDataSource.NamedValue
) : Predicate<Pair<
        MeasurableParametersDataSource.Definition, MeasurableParametersDataSource.NamedValue?>
        > {
    override fun test(pair: Pair<
            MeasurableParametersDataSource.Definition, MeasurableParametersDataSource.NamedValue?>
            ): Boolean {
        // A null second element gives a null uri, which passes only if namedValue.uri is itself
        // null.
        return pair.first.uri == definition.uri && pair.second?.uri == namedValue.uri
    }
}
