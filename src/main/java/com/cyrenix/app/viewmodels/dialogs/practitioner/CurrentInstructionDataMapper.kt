/*
 * Turns the model's current instructions into one row per instruction, in list order; the move and
 * delete flags come only from each row's position, and every row may be deleted.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import io.reactivex.functions.Function

internal class CurrentInstructionDataMapper(private val mapper: RefreshCurrentInstructionsMapper) : Function<List<SelectAdditionalInstructionsDialogViewModel.CurrentInstruction>, List<SelectAdditionalInstructionsDialogViewModel.CurrentInstructionData>> {
    override fun apply(t: List<SelectAdditionalInstructionsDialogViewModel.CurrentInstruction>): List<SelectAdditionalInstructionsDialogViewModel.CurrentInstructionData> {
        // A row can move up unless it is first and down unless it is last. For three items: index
        // 0 can only move down, index 2 only up, and index 1 both ways. A single item can move
        // neither way. Null content gives an empty label.
        return t.mapIndexed { index, instruction ->
            mapper.model.CurrentInstructionData(
                label = instruction.content ?: "",
                index = index,
                allowMoveUp = index > 0,
                allowMoveDown = index < t.size - 1,
                allowDelete = true
            )
        }
    }
}
