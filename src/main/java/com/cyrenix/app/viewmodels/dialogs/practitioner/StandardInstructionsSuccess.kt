/*
 * Completes a single subject with the loaded standard instructions and works as a plain Kotlin
 * function callback. Only the first success reaches subscribers, and later calls have no effect.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase

import io.reactivex.subjects.SingleSubject

internal class StandardInstructionsSuccess(private val subject: SingleSubject<List<MedicationsDatabase.AdditionalInstructions>>) : (List<MedicationsDatabase.AdditionalInstructions>) -> Unit {
    override fun invoke(items: List<MedicationsDatabase.AdditionalInstructions>) {
        subject.onSuccess(items)
    }
}
