/*
 * Turns CustomValueDialogFragment callbacks into an RxJava Maybe: accepted text succeeds with an
 * Optional of that text, absent when the text is null, and cancelling completes the Maybe empty.
 */
package com.cyrenix.app.ui.android.views.helpers.practitioner

import com.google.common.base.Optional
import com.cyrenix.app.ui.android.dialogs.legacy.practitioner.CustomValueDialogFragment
import io.reactivex.MaybeEmitter

internal class DialogResultAdapter(
    private val emitter: MaybeEmitter<Optional<String>>
): CustomValueDialogFragment.DelegateAdapter() {
    override fun onCustomValueDialogFragmentTextAccepted(
        customValueDialogFragment: CustomValueDialogFragment,
        text: String?
    ) {
        // Once the subscriber has disposed, a late dialog callback is dropped.
        if(!emitter.isDisposed) {
            emitter.onSuccess(Optional.fromNullable(text))
        }
    }

    override fun onDialogCanceled(nDialogCode: Int) {
        if (!emitter.isDisposed) {
            emitter.onComplete()
        }
    }

}
