/*
 * Receives a boolean chosen for a form entry and writes it into the controller's measurable
 * parameters, but skips the write when the value matches the entry's current value.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import io.reactivex.functions.Consumer

    internal class BooleanValueConsumer constructor(
        private val entry: EHREntryFormController.BooleanEntry,
        private val definition: MeasurableParametersDataSource.Definition,
        private val namedValue: MeasurableParametersDataSource.NamedValue?
    ) : Consumer<Optional<Boolean>> {
        @Throws(Exception::class)
        override fun accept(optional: Optional<Boolean>) {
            //Don't want to trigger an update if the value hasn't changed.
            val currentValue = entry._currentValue
            val newValue = optional.orNull()
            // An absent Optional becomes null, so clearing an entry that already has no value
            // writes nothing.
            if (currentValue == newValue) return

            entry.controller._measurableParameters.addOrUpdateDefinedParameter(definition, null, newValue, namedValue)
        }
    }
