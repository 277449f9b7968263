/*
 * Receives a date chosen for a form entry and writes it into the controller's measurable
 * parameters, but skips the write when the value matches the entry's current value.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import io.reactivex.functions.Consumer
import java.util.Date

    internal class DateValueConsumer constructor(
        private val entry: EHREntryFormController.DateEntry,
        private val definition: MeasurableParametersDataSource.Definition,
        private val namedValue: MeasurableParametersDataSource.NamedValue?
    ) : Consumer<Optional<Date>> {
        @Throws(Exception::class)
        override fun accept(optional: Optional<Date>) {
            //Don't want to trigger an update if the value hasn't changed.
            val currentValue = entry._currentValue
            val newValue = optional.orNull()
            // Date equality compares instants, so an equal date held in a different object is
            // skipped, and an absent Optional matches a null current value.
            if (currentValue == newValue) return

            entry.controller._measurableParameters.addOrUpdateDefinedParameter(definition, null, newValue, namedValue)
        }
    }
