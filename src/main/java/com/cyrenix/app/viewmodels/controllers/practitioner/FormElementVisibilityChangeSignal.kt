/*
 * Turns each emitted set of form-element index pairs into RxUtils.SIGNAL, dropping the set itself.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils

import io.reactivex.functions.Function

internal object FormElementVisibilityChangeSignal : Function<Set<Pair<Int, Int?>>, Any> {
    override fun apply(it: Set<Pair<Int, Int?>>) = RxUtils.SIGNAL
}
