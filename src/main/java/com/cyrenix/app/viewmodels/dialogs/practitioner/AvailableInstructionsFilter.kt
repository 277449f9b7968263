/*
 * Produces the part of the master list to show for the view model's add-instruction text, reading
 * that text afresh each time it is applied.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import io.reactivex.annotations.NonNull
import io.reactivex.functions.Function

internal class AvailableInstructionsFilter constructor(private val mapper: AvailableInstructionsMapper, private val masterList: List<SelectAdditionalInstructionsDialogViewModel.AvailableInstruction>) : Function<Any, List<SelectAdditionalInstructionsDialogViewModel.AvailableInstruction>> {

    override fun apply(@NonNull ignored: Any): List<SelectAdditionalInstructionsDialogViewModel.AvailableInstruction> {
        val s = mapper.viewModel._addInstructionText
        // Splits the text on single spaces and drops blank pieces, so "  hea  ra" gives [hea, ra];
        // a label "Heart rate" then passes, because each piece occurs, ignoring case, inside one
        // of its words.
        val list = (if (s == null) "" else s).split(" ").filter { !it.isBlank() }

        // Selected instructions always stay; otherwise every typed word must occur in some word of the label
        return masterList.filter { availableInstruction ->
            availableInstruction.isSelected || (
                mapper.viewModel._addInstructionText == null || mapper.viewModel._addInstructionText!!.isBlank() ||
                list.all { s1 ->
                    availableInstruction.label.split(" ").any { it.contains(s1, ignoreCase = true) }
                })
        }
    }
}
