/*
 * Extracts the business hours of the input account's medical business as a Guava Optional, absent
 * when there is no medical business or it has no hours.
 */
package com.cyrenix.app.viewmodels.dialogs.patient

import com.google.common.base.Optional
import com.valvovex.apps.android.cyrenix.common.helpers.BusinessHours
import com.valvovex.apps.android.cyrenix.common.models.IMedicalBusiness
import com.cyrenix.app.viewmodels.dialogs.patient.PatientScheduleAppointmentDialogViewModel.Input
import io.reactivex.functions.Function

internal object StartTimeStateMapper : Function<Input, Optional<BusinessHours>> {

    override fun apply(input: Input): Optional<BusinessHours> {
        // Kept nullable so a missing medical business yields Optional.absent instead of an
        // exception.
        val medicalBusiness: IMedicalBusiness? = input.account.medicalBusiness
        return Optional.fromNullable(medicalBusiness?.businessHours)
    }
}
