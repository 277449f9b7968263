package com.cyrenix.common.models.scripthelpers

import android.content.Context
import com.valvovex.apps.android.cyrenix.common.helpers.AppointmentHelper
import com.valvovex.apps.android.cyrenix.common.helpers.PatientAccountHelper
import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessConfigurationAsset
import java.util.Locale

/**
 * This is an Object extension class that is designed to help build custom pieces of data we need
 * for our library to display appointment information.
 *
 * NOTES:
 * - Pass through class that has a single purpose - decorate the [IScheduledPatientEncounter] platform
 *   model class.
 * - Encapsulate functions for developer to use for displaying custom data.
 */
class Appointment(val model: IScheduledPatientEncounter, private val configurationAsset: MedicalBusinessConfigurationAsset) {

    /**
     * Built once on first access and then cached; null when the model has no patient account.
     * Later changes to model.patientAccount are not picked up.
     */
    val patientAccount: PatientAccountHelper.PatientAccount? by lazy {
        model.patientAccount?.let { PatientAccountHelper.PatientAccount(it) }
    }

    /**
     * Unlike patientAccount, these display getters cache nothing and call the helpers again each
     * time, so results follow the current model and the given context and locale.
     */
    fun getReasonForDisplay(context: Context): String = AppointmentHelper.getAppointmentReasonString(model, configurationAsset, context)
    fun getTypeForDisplay(context: Context) : String = PatientAccountHelper.buildEncounterType(model.type, context)
    fun getStartTimeString(locale: Locale, context: Context): String = AppointmentHelper.getAppointmentStartTimeString(model, locale, context)
    fun getSummary(locale: Locale, context: Context): String = AppointmentHelper.getAppointmentSummary(model, configurationAsset, locale, context)
    fun getCancellationReasonForDisplay(context: Context): String = AppointmentHelper.getAppointmentCancellationReasonString(model, context)
    fun getSchedulingMethodForDisplay(context: Context): String = AppointmentHelper.getAppointmentMethodString(model, context)
    fun getSchedulingSourceForDisplay(context: Context): String = AppointmentHelper.getAppointmentSourceString(model, context)
}
