/*
 * Returns the input it was built with and ignores the loaded pair. This lets a chain keep its
 * input after a loading step whose result is used by a side effect.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import com.valvovex.apps.android.cyrenix.common.models.SignaInstruction
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase

import io.reactivex.functions.Function

class LoadedInstructionsInput(
    private val input: SelectAdditionalInstructionsDialogViewModel.Input
) : Function<Pair<List<MedicationsDatabase.AdditionalInstructions>, List<SignaInstruction>>, SelectAdditionalInstructionsDialogViewModel.Input> {
    override fun apply(t: Pair<List<MedicationsDatabase.AdditionalInstructions>, List<SignaInstruction>>) = input
}
