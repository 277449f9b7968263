/*
 * Reduces a configuration array to its first element, wrapped in a Guava Optional, so an empty
 * array yields absent instead of an index error.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.google.common.base.Optional
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.NumericValueConfiguration
import io.reactivex.functions.Function

internal class FirstNumericValueConfiguration : Function<Array<NumericValueConfiguration>, Optional<NumericValueConfiguration>> {
  @Throws(Exception::class)
  override fun apply(config:Array<NumericValueConfiguration>): Optional<NumericValueConfiguration> {
    // With [B, A, C] the result is B; with [] it is absent.
    return if (config.isNotEmpty()) Optional.of(config[0]) else Optional.absent()
  }
}
