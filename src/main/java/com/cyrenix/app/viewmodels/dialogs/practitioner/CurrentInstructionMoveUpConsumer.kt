/*
 * Moves one current instruction a place up by swapping it with the previous entry in the view
 * model's list, then signals the list to refresh.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.valvovex.apps.android.cyrenix.helpers.Utils
import io.reactivex.annotations.NonNull
import io.reactivex.functions.Consumer

internal class CurrentInstructionMoveUpConsumer constructor(private val currentInstructionData: SelectAdditionalInstructionsDialogViewModel.CurrentInstructionData) : Consumer<Any> {

    override fun accept(@NonNull o: Any) {
        // Index 0 is already first, so the call returns without swapping or signalling.
        if (currentInstructionData.index == 0) return
        Utils.swap(
            currentInstructionData.index,
            currentInstructionData.index - 1,
            currentInstructionData.viewModel._currentInstructions
        )
        currentInstructionData.viewModel.refreshCurrentInstructionsSignalsSubject.onNext(RxUtils.SIGNAL)
    }
}
