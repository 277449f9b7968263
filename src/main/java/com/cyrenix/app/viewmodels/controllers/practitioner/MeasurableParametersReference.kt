/*
 * Exposes the controller's _measurableParameters field as a mutable property reference bound to
 * one controller, so code that takes a property reference can read or assign it.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner

import com.cyrenix.app.viewmodels.helpers.practitioner.MeasurableParameters
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MeasurableParametersReference(controller: EHREntryFormController) :
    MutablePropertyReference0Impl(controller, EHREntryFormController::class.java, "_measurableParameters", "get_measurableParameters()Lcom/cyrenix/app/viewmodels/helpers/practitioner/MeasurableParameters;", 0) {
    
    override fun get(): Any? {
        return (this.receiver as EHREntryFormController)._measurableParameters
    }
    
    /**
     * The value is cast to MeasurableParameters, so a null or a value of another type makes the
     * cast throw.
     */
    override fun set(value: Any?) {
        (this.receiver as EHREntryFormController)._measurableParameters = value as MeasurableParameters
    }
}
