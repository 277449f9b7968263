/*
 * Maps any trigger to the string entry's current value at that moment. Null becomes absent because
 * RxJava streams cannot carry null.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.SingleEntryStringEntry
import io.reactivex.functions.Function

internal class SingleEntryStringValueStreamFunction(
  private val entry: SingleEntryStringEntry
) : Function<Any, Optional<String>> {

  override fun apply(it: Any): Optional<String> {
    val currentValue: String? = this.entry._currentValue
    return if (currentValue == null) {
      Optional.absent()
    } else {
      Optional.of(currentValue)
    }
  }
}
