/*
 * Fills the model from a loaded pair of standard and custom instructions. It builds lookup maps,
 * appends one current instruction per input instruction, and then completes the
 * available-instructions subject with a combined list sorted by label. Selection flags are
 * computed only after the current instructions are appended. If that order changes, instructions
 * already in the input would not show as selected.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import com.valvovex.apps.android.cyrenix.common.models.SignaInstruction
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase

import io.reactivex.functions.Consumer

class LoadedInstructionsConsumer(
    private val mapper: InputInstructionsLoader,
    private val input: SelectAdditionalInstructionsDialogViewModel.Input
) :
    Consumer<Pair<List<MedicationsDatabase.AdditionalInstructions>, List<SignaInstruction>>> {

    /**
     * associateBy keeps the last item when two share a key, so duplicate uris or default
     * translations leave one entry in the matching map.
     */
    override fun accept(loadedData: Pair<List<MedicationsDatabase.AdditionalInstructions>, List<SignaInstruction>>) {
        val standardInstructions = loadedData.first
        val customInstructions = loadedData.second
        // Setup standard instructions map
        mapper.model.availableStandardInstructionsMap = standardInstructions.associateBy { it.uri }

        // Setup custom instructions map
        mapper.model.availableCustomInstructionsMap = customInstructions.associateBy { it.content.defaultTranslation }

        val currentInstructions = mapper.model._currentInstructions

        // Setup current instructions
        input.instructions.forEach { instruction ->
            val model = mapper.model.resolveCurrentInstruction(
                instruction.auxInfoStandardUri,
                instruction.auxInfo
            )
            // The list is not cleared first, so these entries are added after anything it already
            // holds.
            currentInstructions.add(model)
        }

        // Load the available instructions
        val availableInstructions = mapper.model.availableInstructionsSubject
        val list = ArrayList<SelectAdditionalInstructionsDialogViewModel.AvailableInstruction>()
        standardInstructions.map {
            val label = it.displayName
            // This uses equality with the standard instruction stored on each current instruction.
            // A standard entry is selected when at least one current instruction matches it.
            val selected = mapper.model._currentInstructions.any { e -> e.standardInstruction == it }
            list.add(
                mapper.model.AvailableInstruction(
                    it,
                    null,
                    label,
                    _selected = selected
                )
            )
        }
        // Custom entries carry no standard instruction, and their label is the default
        // translation.
        customInstructions.forEach {
            val label = it.content.defaultTranslation
            val selected = mapper.model._currentInstructions.any { e -> e.customInstruction == it }
            list.add(
                mapper.model.AvailableInstruction(
                    null,
                    it,
                    label,
                    _selected = selected
                )
            )
        }
        // Sorting uses the label alone, so standard and custom entries are mixed together. The
        // single subject accepts only the first list it receives.
        availableInstructions.onSuccess(list.sortedBy { it.label })
    }
}
