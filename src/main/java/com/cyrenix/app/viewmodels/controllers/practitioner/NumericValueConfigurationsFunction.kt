/*
 * On every trigger, recomputes the active and alternate configuration fields held on the shared
 * mixin from its configuration list. Anything reading those fields afterwards sees the same choice
 * as the returned array.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.valvovex.apps.android.cyrenix.common.models.ParameterValueDef
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.NumericValueConfiguration
import io.reactivex.functions.Function

// Picks the active configuration and up to two alternates, returned active first.
internal class NumericValueConfigurationsFunction : Function<Any, Array<NumericValueConfiguration>> {
  private val impl: EHREntryFormController.NumericEntryMixinImpl

  constructor(impl: EHREntryFormController.NumericEntryMixinImpl) {
    this.impl = impl
  }

  @Throws(Exception::class)
  override fun apply(it: Any): Array<NumericValueConfiguration> {
    // The value definition to match falls back in order: the mixin's active one, then the
    // definition's active one, then its primary one. A non-null mixin value of another type throws
    // ClassCastException.
    var primaryValueDefinition = (this.impl._activeValueDefinition as ParameterValueDef.Default?)
      ?: this.impl.definition.activeValueDefinition

    if (primaryValueDefinition == null) {
      primaryValueDefinition = this.impl.definition.primaryValueDefinition
    }

    var hadPrimary = false

    for (vc in this.impl._valueConfigurations) {
      if (vc.valueDefinition == primaryValueDefinition) {
        hadPrimary = true
        this.impl._activeNumericValueConfiguration = vc
        break
      }
    }

    // When no configuration matches, the active field is cleared so a value from an earlier call
    // is not kept.
    if (!hadPrimary) {
      this.impl._activeNumericValueConfiguration = null
    }

    // Each alternate is reset before its search, so a short list leaves it null. Alternates are
    // taken in list order, skipping the active one and each other by equality.
    this.impl._alternateNumericValueConfiguration1 = null
    for (vc in this.impl._valueConfigurations) {
      if (vc != this.impl._activeNumericValueConfiguration) {
        this.impl._alternateNumericValueConfiguration1 = vc
        break
      }
    }

    this.impl._alternateNumericValueConfiguration2 = null
    for (vc in this.impl._valueConfigurations) {
      if (vc != this.impl._activeNumericValueConfiguration
          && vc != this.impl._alternateNumericValueConfiguration1) {
        this.impl._alternateNumericValueConfiguration2 = vc
        break
      }
    }

    // With [A, B, C, D] and B matching, the result is [B, A, C]. With no match it is [A, B], and
    // an empty list gives an empty array.
    var arr = listOfNotNull(this.impl._activeNumericValueConfiguration)

    this.impl._alternateNumericValueConfiguration1?.let { arr = arr.plus(it) }
    this.impl._alternateNumericValueConfiguration2?.let { arr = arr.plus(it) }

    return arr.toTypedArray()
  }
}
