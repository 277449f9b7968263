/*
 * Maps each measurable-parameter definition to the shared RxUtils.SIGNAL value, so an RxJava
 * stream of definitions becomes a payload-free change notification.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.cyrenix.app.db.mp.MeasurableParametersDataSource

import io.reactivex.functions.Function

internal object DefinitionChangedSignal : Function<MeasurableParametersDataSource.Definition, Any> {
    override fun apply(it: MeasurableParametersDataSource.Definition) = RxUtils.SIGNAL
}
