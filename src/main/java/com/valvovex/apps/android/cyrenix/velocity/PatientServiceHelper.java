/*
 * Singleton that takes the application and the patient service through its injected constructor
 * and keeps both in final fields for the object's lifetime.
 */
package com.valvovex.apps.android.cyrenix.velocity;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PatientServiceHelper {

    private final CyreNixApplication app;
    private final PatientService patientService;

    @Inject
    PatientServiceHelper(final CyreNixApplication in_app,
                         final PatientService in_patientService)
    {
        app = in_app;
        patientService = in_patientService;
    }

}
