/*
 * Maps text to true when it holds any non-whitespace character, and to false when it is empty or
 * blank.
 */
package com.cyrenix.app.viewmodels.dialogs.patient

import io.reactivex.functions.Function

internal object NonBlankMapper : Function<CharSequence, Boolean> {

    override fun apply(it: CharSequence): Boolean {
        return !it.isBlank()
    }
}
