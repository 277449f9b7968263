package com.cyrenix.app.viewmodels.dialogs.practitioner

import io.reactivex.functions.Function

class CurrentInstructionDataMapper(private val mapper: RefreshCurrentInstructionsMapper) : Function<List<SelectAdditionalInstructionsDialogViewModel.CurrentInstruction>, List<SelectAdditionalInstructionsDialogViewModel.CurrentInstructionData>> {
    override fun apply(t: List<SelectAdditionalInstructionsDialogViewModel.CurrentInstruction>): List<SelectAdditionalInstructionsDialogViewModel.CurrentInstructionData> {
        // Move flags follow list position. With 3 items, index 0 can only move down, index 2 only
        // up, and index 1 both ways. A lone item can move neither way. Every item is removable,
        // and null content shows as an empty string.
        return t.mapIndexed { index, instruction ->
            mapper.model.CurrentInstructionData(
                displayInstruction = instruction.content ?: "",
                index = index,
                isAbleToMoveUp = index > 0,
                isAbleMoveDown = index < t.size - 1,
                isAbleToRemove = true
            )
        }
    }
}
