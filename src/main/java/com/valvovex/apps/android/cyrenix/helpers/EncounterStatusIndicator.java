/*
 * Chooses a patient status badge. An active encounter takes precedence over appointments, so an
 * outpatient encounter with three upcoming appointments gives ActiveOPD, while no encounter and a
 * count of zero or less gives Inactive.
 */
package com.valvovex.apps.android.cyrenix.helpers;

import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;

public enum EncounterStatusIndicator {
    ActiveIPD, ActiveOPD, WithAppointment, Inactive;

    public static EncounterStatusIndicator forEncounterAndAppointmentsCount(IPatientEncounter activeEncounter, int upcomingAppointmentsCount) {
        if(activeEncounter != null) {
            if(activeEncounter.getType() == IPatientEncounter.Type.Inpatient) {
                return ActiveIPD;
            } else {
                // everything other than IPD is currently lumped into OPD
                return ActiveOPD;
            }
        } else if(upcomingAppointmentsCount > 0) {
            return WithAppointment;
        } else {
            return Inactive;
        }
    }
}
