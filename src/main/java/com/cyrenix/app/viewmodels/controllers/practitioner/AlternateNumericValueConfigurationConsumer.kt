/*
 * Handles the user choosing a numeric value configuration. When configurations exist and the
 * choice differs from the active value definition, it sets a unit override on the definition. It
 * then points the controller's measurable parameters at the chosen value definition.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController.NumericValueConfiguration
import io.reactivex.functions.Consumer

internal class AlternateNumericValueConfigurationConsumer(
  private val impl: EHREntryFormController.NumericEntryMixinImpl
) : Consumer<NumericValueConfiguration> {
  @Throws(Exception::class)
  override fun accept(config: NumericValueConfiguration) {
    if (this.impl._valueConfigurations.isNotEmpty()
      && this.impl._activeValueDefinition != config.valueDefinition
    ) {
      // Choosing the primary value definition clears the override with null. Any other choice
      // stores that definition's UOM code as the override.
      if (config.valueDefinition == this.impl.definition.primaryValueDefinition) {
        this.impl.definition.edit().setUOMOverride(null)
      } else {
        this.impl.definition.edit()
          .setUOMOverride(config.valueDefinition.getUOMCode())
      }

      this.impl.controller._measurableParameters.setValueDefinition(
        this.impl.definition,
        config.valueDefinition
      )
    }
  }
}
