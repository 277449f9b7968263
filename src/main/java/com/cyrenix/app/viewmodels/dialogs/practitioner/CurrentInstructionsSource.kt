/*
 * Ignores the signal value and returns the model's current instructions, so every signal makes a
 * fresh read of that list.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import io.reactivex.functions.Function

internal class CurrentInstructionsSource(private val mapper: RefreshCurrentInstructionsMapper) : Function<Any, List<SelectAdditionalInstructionsDialogViewModel.CurrentInstruction>> {
    override fun apply(t: Any) = mapper.model._currentInstructions
}
