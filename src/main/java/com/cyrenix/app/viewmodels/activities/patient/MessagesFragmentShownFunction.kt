/*
 * Maps an optional URI to whether it holds a value; for example, an absent value gives false.
 */
package com.cyrenix.app.viewmodels.activities.patient

import android.net.Uri
import com.google.common.base.Optional
import io.reactivex.functions.Function

internal object MessagesFragmentShownFunction : Function<Optional<Uri?>, Boolean> {
    override fun apply(it: Optional<Uri?>): Boolean {
        return it.isPresent
    }
}
