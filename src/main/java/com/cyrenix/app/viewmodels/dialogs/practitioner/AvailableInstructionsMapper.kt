/*
 * Turns each master list of available instructions into a stream of filtered lists, so typing
 * narrows what is shown without rebuilding the master list.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import io.reactivex.ObservableSource
import io.reactivex.annotations.NonNull
import io.reactivex.functions.Function

internal class AvailableInstructionsMapper constructor(val viewModel: SelectAdditionalInstructionsDialogViewModel) : Function<List<SelectAdditionalInstructionsDialogViewModel.AvailableInstruction>, ObservableSource<out List<SelectAdditionalInstructionsDialogViewModel.AvailableInstruction>>> {

    override fun apply(@NonNull masterList: List<SelectAdditionalInstructionsDialogViewModel.AvailableInstruction>): ObservableSource<out List<SelectAdditionalInstructionsDialogViewModel.AvailableInstruction>> {
        // startWith emits one signal at once, so a filtered list is produced on subscription,
        // before refreshShownAvailableInstructions first emits; each later signal runs the filter
        // again against the current text.
        return viewModel.refreshShownAvailableInstructions.startWith(RxUtils.SIGNAL).map(
            AvailableInstructionsFilter(this, masterList)
        )
    }
}
