/*
 * For any input, emits row data for the model's current instructions once right away, because of
 * startWith. It emits again on each refresh signal and reads the list afresh each time. The input
 * value itself is not used.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class RefreshCurrentInstructionsMapper(val model: SelectAdditionalInstructionsDialogViewModel) :
    Function<SelectAdditionalInstructionsDialogViewModel.Input, ObservableSource<List<SelectAdditionalInstructionsDialogViewModel.CurrentInstructionData>>> {
    override fun apply(t: SelectAdditionalInstructionsDialogViewModel.Input) = model.refreshCurrentInstructionsSignalsSubject.startWith(RxUtils.SIGNAL)
        .map(CurrentInstructionsSource(this))
        .map(CurrentInstructionDataMapper(this))
}
