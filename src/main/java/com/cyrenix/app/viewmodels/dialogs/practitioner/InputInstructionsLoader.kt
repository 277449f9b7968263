/*
 * Waits for both the standard and the custom instruction lists, fills the model from them, then
 * passes the original input on unchanged.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import com.valvovex.apps.android.cyrenix.common.models.SignaInstruction
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class InputInstructionsLoader(val model: SelectAdditionalInstructionsDialogViewModel) : Function<SelectAdditionalInstructionsDialogViewModel.Input, SingleSource<SelectAdditionalInstructionsDialogViewModel.Input>> {
    /**
     * Zip emits only after both single subjects succeed, and it fails if either fails. The
     * consumer runs before the map swaps the pair for the input, so downstream code sees a model
     * that is already filled.
     */
    override fun apply(input: SelectAdditionalInstructionsDialogViewModel.Input) = Single.zip(
        model.availableStandardInstructionsSubject, model.availableCustomInstructionsSubject,
        BiFunction { t1: List<MedicationsDatabase.AdditionalInstructions>, t2: List<SignaInstruction> -> Pair(t1, t2) }
    )
        .doOnSuccess(LoadedInstructionsConsumer(this, input))
        .map(LoadedInstructionsInput(input))
}
