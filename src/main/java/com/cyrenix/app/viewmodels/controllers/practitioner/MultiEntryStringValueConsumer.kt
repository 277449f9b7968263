/*
 * Receives the string array for a multi-entry field and writes it into the controller's measurable
 * parameters, but skips the write when the array matches the entry's current value.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import io.reactivex.functions.Consumer
import java.util.Arrays

    internal class MultiEntryStringValueConsumer constructor(
        private val entry: EHREntryFormController.MultiEntryStringEntry,
        private val definition: MeasurableParametersDataSource.Definition,
        private val namedValue: MeasurableParametersDataSource.NamedValue?
    ) : Consumer<Optional<Array<String>>> {
        @Throws(Exception::class)
        override fun accept(optional: Optional<Array<String>>) {
            //Don't want to trigger an update if the value hasn't changed.
            val currentValue = entry._currentValue
            val newValue = optional.orNull()
            // Arrays.equals compares element by element, where == would only compare references.
            // Two nulls count as equal, so clearing an empty entry is skipped.
            if (Arrays.equals(currentValue, newValue)) return

            entry.controller._measurableParameters.addOrUpdateDefinedParameter(definition, null, newValue, namedValue)
        }
    }
