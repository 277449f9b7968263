/*
 * Ignores the incoming definition and returns RxUtils.SIGNAL, the same mapping as
 * DefinitionChangedSignal kept as its own singleton object.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.cyrenix.app.db.mp.MeasurableParametersDataSource

import io.reactivex.functions.Function

internal object DefinitionInListChangedSignal :
    Function<MeasurableParametersDataSource.Definition, Any> {
    override fun apply(it: MeasurableParametersDataSource.Definition) = RxUtils.SIGNAL
}
