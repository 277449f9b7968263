/*
 * Maps a definition paired with its optional named value to RxUtils.SIGNAL, so subscribers learn
 * only that a pair was emitted, not which one.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.cyrenix.app.db.mp.MeasurableParametersDataSource

import io.reactivex.functions.Function

internal object NamedValuePairChangedSignal :
    Function<Pair<MeasurableParametersDataSource.Definition, MeasurableParametersDataSource.NamedValue?>, Any> {
    override fun apply(it: Pair<MeasurableParametersDataSource.Definition, MeasurableParametersDataSource.NamedValue?>) =
        RxUtils.SIGNAL
}
