/*
 * Maps each ParameterValueDefinitionChangedEvent to RxUtils.SIGNAL, discarding the event so
 * subscribers receive only a payload-free change notification.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils
import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters

import io.reactivex.functions.Function

internal object ValueDefinitionChangedSignal :
    Function<MeasurableParameters.ParameterValueDefinitionChangedEvent, Any> {
    override fun apply(it: MeasurableParameters.ParameterValueDefinitionChangedEvent) = RxUtils.SIGNAL
}
