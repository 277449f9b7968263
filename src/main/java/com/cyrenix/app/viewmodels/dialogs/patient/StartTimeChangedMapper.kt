/*
 * Ignores the signal and reports whether the view model currently considers the start time
 * changed.
 */
package com.cyrenix.app.viewmodels.dialogs.patient

import io.reactivex.functions.Function

internal class StartTimeChangedMapper(internal val handler: LayoutStateSourcesMapper) : Function<Any, Boolean> {

    override fun apply(t: Any): Boolean {
        return handler.viewModel.isStartTimeChanged()
    }
}
