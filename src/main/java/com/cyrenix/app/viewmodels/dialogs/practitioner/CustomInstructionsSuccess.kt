/*
 * Completes a single subject with the loaded custom instructions; a single subject keeps only its
 * first success, so later calls have no effect.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner

import com.valvovex.apps.android.cyrenix.common.models.SignaInstruction

import io.reactivex.subjects.SingleSubject

internal class CustomInstructionsSuccess(private val subject: SingleSubject<List<SignaInstruction>>) : (List<SignaInstruction>) -> Unit {
    override fun invoke(items: List<SignaInstruction>) {
        subject.onSuccess(items)
    }
}
