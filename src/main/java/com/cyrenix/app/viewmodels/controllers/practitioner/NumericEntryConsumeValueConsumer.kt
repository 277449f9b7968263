/*
 * Writes a new numeric value for an entry into the controller's measurable parameters. The write
 * is skipped when the new value equals the entry's current value.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import com.cyrenix.app.db.mp.MeasurableParametersDataSource
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.NumericEntry
import io.reactivex.functions.Consumer
import java.math.BigDecimal

internal class NumericEntryConsumeValueConsumer : Consumer<Optional<BigDecimal>> {
  private val definition: MeasurableParametersDataSource.Definition

  private val entry: NumericEntry

  private val namedValue: MeasurableParametersDataSource.NamedValue?

  constructor(
    entry: NumericEntry,
    definition: MeasurableParametersDataSource.Definition,
    namedValue: MeasurableParametersDataSource.NamedValue?
  ) {
    this.entry = entry
    this.definition = definition
    this.namedValue = namedValue
  }

  override fun accept(optional: Optional<BigDecimal>) {
    val currentValue = this.entry._currentValue
    // An absent Optional becomes null, so clearing the field is passed on as a null value.
    val newValue = optional.orNull()

    // This compares with BigDecimal.equals, which counts scale. So 1.0 against 1.00 is still
    // written, while null against null returns early.
    if (currentValue == newValue) {
      return
    }

    this.entry.controller._measurableParameters.addOrUpdateDefinedParameter(
      this.definition, null, newValue, this.namedValue
    )
  }
}
