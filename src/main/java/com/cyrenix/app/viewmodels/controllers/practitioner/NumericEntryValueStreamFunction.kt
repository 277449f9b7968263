/*
 * Maps any trigger to the numeric entry's current value at that moment. It wraps null as absent
 * because RxJava streams cannot carry null.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.NumericEntry
import io.reactivex.functions.Function
import java.math.BigDecimal

internal class NumericEntryValueStreamFunction : Function<Any, Optional<BigDecimal>> {
  private val entry: NumericEntry

  constructor(entry: NumericEntry) {
    this.entry = entry
  }

  @Throws(Exception::class)
  override fun apply(it: Any): Optional<BigDecimal> {
    return Optional.fromNullable(entry._currentValue)
  }
}
