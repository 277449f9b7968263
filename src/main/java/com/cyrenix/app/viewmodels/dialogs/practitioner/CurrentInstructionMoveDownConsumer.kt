/*
 * Moves one current instruction a place down by swapping it with the next entry in the view
 * model's list, then signals the list to refresh.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.helpers.Utils
import io.reactivex.annotations.NonNull
import io.reactivex.functions.Consumer

internal class CurrentInstructionMoveDownConsumer constructor(private val currentInstructionData: SelectAdditionalInstructionsDialogViewModel.CurrentInstructionData) : Consumer<Any> {

    override fun accept(@NonNull o: Any) {
        // The last entry has no next entry, so for a list of size 3 and index 2 nothing is swapped
        // and no signal is sent.
        if (currentInstructionData.index == currentInstructionData.viewModel._currentInstructions.size - 1) return
        Utils.swap(
            currentInstructionData.index,
            currentInstructionData.index + 1,
            currentInstructionData.viewModel._currentInstructions
        )
        currentInstructionData.viewModel.refreshCurrentInstructionsSignalsSubject.onNext(RxUtils.SIGNAL)
    }
}
