/*
 * Function that holds a PatientAppointmentsCalendarViewController, three observables and two
 * services. Each apply forwards them, together with its Triplet input, to
 * _lambda$new$17$PatientAppointmentsCalendarViewController. The fields are stored in the
 * constructor and then only read, so every call reuses the same captured values and only the input
 * changes. Raw types mean the observables and the return value are unchecked.
 */
package com.valvovex.apps.android.cyrenix.views.controllers;

import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import org.javatuples.Triplet;

// Captures the arguments of a lambda in PatientAppointmentsCalendarViewController.
public final class _$$Lambda$PatientAppointmentsCalendarViewController$DMH4sA7DX4zjC_fcxnm3gBVLHlc implements Function {
    public final PatientAppointmentsCalendarViewController controller;
    public final Observable firstObservable;
    public final Observable secondObservable;
    public final PatientService patientService;
    public final Observable thirdObservable;
    public final MedicalBusinessService medicalBusinessService;

    public _$$Lambda$PatientAppointmentsCalendarViewController$DMH4sA7DX4zjC_fcxnm3gBVLHlc(PatientAppointmentsCalendarViewController patientAppointmentsCalendarViewController, Observable observable, Observable observable2, PatientService patientService, Observable observable3, MedicalBusinessService medicalBusinessService) {
        this.controller = patientAppointmentsCalendarViewController;
        this.firstObservable = observable;
        this.secondObservable = observable2;
        this.patientService = patientService;
        this.thirdObservable = observable3;
        this.medicalBusinessService = medicalBusinessService;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // The input is cast to Triplet without a check, so any other input type throws
        // ClassCastException; whatever the controller method returns or throws is passed straight
        // through.
        return this.controller._lambda$new$17$PatientAppointmentsCalendarViewController(this.firstObservable, this.secondObservable, this.patientService, this.thirdObservable, this.medicalBusinessService, (Triplet) obj);
    }
}
