/*
 * Maps a scheduled encounter to its start notes as a string by handing startNotes and an empty
 * default to Utils.defaultString.
 */
package com.cyrenix.app.viewmodels.dialogs.patient

import com.valvovex.apps.android.cyrenix.common.models.IScheduledPatientEncounter
import com.valvovex.apps.android.cyrenix.helpers.Utils
import io.reactivex.functions.Function

internal object AppointmentNotesMapper : Function<IScheduledPatientEncounter.Default, String> {
    override fun apply(appointment: IScheduledPatientEncounter.Default): String {
        return Utils.defaultString(appointment.startNotes, "")
    }
}
