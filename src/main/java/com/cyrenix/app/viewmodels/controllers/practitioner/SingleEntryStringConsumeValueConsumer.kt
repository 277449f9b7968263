/*
 * Writes a new string value for a single-entry field into the controller's measurable parameters.
 * The write is skipped when the new value equals the entry's current value.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.SingleEntryStringEntry
import io.reactivex.functions.Consumer

internal class SingleEntryStringConsumeValueConsumer : Consumer<Optional<String>> {

  private val definition: MeasurableParametersDataSource.Definition

  private val entry: SingleEntryStringEntry

  private val namedValue: MeasurableParametersDataSource.NamedValue?

  constructor(
    entry: SingleEntryStringEntry,
    definition: MeasurableParametersDataSource.Definition,
    namedValue: MeasurableParametersDataSource.NamedValue?
  ) {
    this.entry = entry
    this.definition = definition
    this.namedValue = namedValue
  }

  override fun accept(optional: Optional<String>) {
    val currentValue = this.entry._currentValue
    // An absent Optional becomes null, so clearing the field is passed on as a null value.
    val newValue = optional.orNull()

    // Strings compare by content. So emitting the same text again, or null while the current value
    // is null, writes nothing.
    if (currentValue == newValue) {
      return
    }

    this.entry.controller._measurableParameters.addOrUpdateDefinedParameter(
      this.definition,
      null,
      newValue,
      this.namedValue
    )
  }
}
