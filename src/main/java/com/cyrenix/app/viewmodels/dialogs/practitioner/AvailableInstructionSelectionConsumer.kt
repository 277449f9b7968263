/*
 * Applies a selection toggle for one available instruction to its view model's list of current
 * instructions. It keeps that list free of duplicate matches and keeps the instruction's _selected
 * flag in step with the list. Each real change sends a signal on
 * refreshCurrentInstructionsSignalsSubject, while a request that changes nothing sends none.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import io.reactivex.annotations.NonNull
import io.reactivex.functions.Consumer

internal class AvailableInstructionSelectionConsumer constructor(private val availableInstruction: SelectAdditionalInstructionsDialogViewModel.AvailableInstruction) : Consumer<Boolean> {

    override fun accept(@NonNull selected: Boolean) {
        if (!selected) {
            // A current entry matches when its standard instruction, or failing that its custom
            // one, is non-null and equal to this instruction's; only the first match is removed.
            val toRemove = availableInstruction.viewModel._currentInstructions.firstOrNull { c ->
                c.standardInstruction != null && c.standardInstruction == availableInstruction.standardInstruction ||
                    (c.customInstruction != null && c.customInstruction == availableInstruction.customInstruction)
            }

            if (toRemove != null) {
                availableInstruction.viewModel._currentInstructions.remove(toRemove)
                availableInstruction.viewModel.refreshCurrentInstructionsSignalsSubject.onNext(RxUtils.SIGNAL)
                availableInstruction._selected = false
            }

            return
        }

        val exists = availableInstruction.viewModel._currentInstructions.any { c ->
            c.standardInstruction != null && c.standardInstruction == availableInstruction.standardInstruction ||
                (c.customInstruction != null && c.customInstruction == availableInstruction.customInstruction)
        }

        // Adding only when no match exists means a repeated true never creates a second entry or a
        // second refresh signal.
        if (!exists) {
            availableInstruction.viewModel._currentInstructions.add(
                SelectAdditionalInstructionsDialogViewModel.CurrentInstruction(
                    availableInstruction.standardInstruction,
                    availableInstruction.customInstruction
                )
            )
            availableInstruction.viewModel.refreshCurrentInstructionsSignalsSubject.onNext(RxUtils.SIGNAL)
            availableInstruction._selected = true
        }
    }
}
