/*
 * Deletes one current instruction once the user confirms through the view model's yes/no prompt.
 * It then clears the matching available instruction's selection and signals the current list to
 * refresh.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import com.valvovex.apps.android.cyrenix.R
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import io.reactivex.annotations.NonNull
import io.reactivex.functions.Consumer

internal class CurrentInstructionDeleteConsumer constructor(private val currentInstructionData: SelectAdditionalInstructionsDialogViewModel.CurrentInstructionData) : Consumer<Any> {

    override fun accept(@NonNull o: Any) {
        val disposable = currentInstructionData.viewModel.confirm(
            R.string.text_addlinstr_dialog_confirm_delete,
            R.string.text_yes,
            R.string.text_no
        ).subscribe(object : Consumer<Boolean> {
            override fun accept(@NonNull confirmed: Boolean) {
                if (confirmed) {
                    // The entry is removed by its stored index, and that removed entry is the one
                    // passed on to be unselected, so both lists change together.
                    val currInstr = currentInstructionData.viewModel._currentInstructions.removeAt(currentInstructionData.index)
                    currentInstructionData.viewModel.unselectAvailableInstruction(currInstr)
                    currentInstructionData.viewModel.refreshCurrentInstructionsSignalsSubject.onNext(RxUtils.SIGNAL)
                }
            }
        })
        // Registers the confirmation subscription with the view model so it can be disposed along
        // with its other subscriptions.
        currentInstructionData.viewModel.addDisposable(disposable)
    }
}
