/*
 * Ignores the item it receives and returns the wrapped instruction's current _selected flag, so a
 * stream can be gated on that selection.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import io.reactivex.annotations.NonNull
import io.reactivex.functions.Function

internal class AvailableInstructionSelectedPredicate constructor(private val availableInstruction: SelectAdditionalInstructionsDialogViewModel.AvailableInstruction) : Function<Any, Boolean> {

    override fun apply(@NonNull it: Any): Boolean {
        return availableInstruction._selected
    }
}
