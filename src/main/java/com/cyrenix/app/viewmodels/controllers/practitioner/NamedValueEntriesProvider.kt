/*
 * On each call, builds one child entry per named value of the definition, asking the multi-value
 * entry to create each one and passing the label flag through, in the definition's iteration
 * order.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.db.mp.MeasurableParametersDataSource

    internal class NamedValueEntriesProvider constructor(
        private val entry: EHREntryFormController.MultiValueEntry,
        private val definition: MeasurableParametersDataSource.Definition,
        private val showNamedValueLabels: Boolean
    ) : () -> Array<EHREntryFormController.Entry> {
        override fun invoke(): Array<EHREntryFormController.Entry> = definition.namedValues
            .map { entry.createEntryForNamedValue(it as MeasurableParametersDataSource.NamedValue, showNamedValueLabels) }.toTypedArray()
    }
