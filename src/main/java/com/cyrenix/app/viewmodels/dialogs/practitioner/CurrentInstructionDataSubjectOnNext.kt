/*
 * Wraps a behavior subject as a plain Kotlin function, so each list of row data it is given is
 * pushed to the subject; new subscribers get the latest list first.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import io.reactivex.subjects.BehaviorSubject

class CurrentInstructionDataSubjectOnNext(private val subject: BehaviorSubject<List<SelectAdditionalInstructionsDialogViewModel.CurrentInstructionData>>) :
    (List<SelectAdditionalInstructionsDialogViewModel.CurrentInstructionData>) -> Unit {
    override fun invoke(data: List<SelectAdditionalInstructionsDialogViewModel.CurrentInstructionData>) {
        subject.onNext(data)
    }
}
