/*
 * Enumerates the patient, encounter, appointment, transfer, health-record entry, prescription,
 * invoice and document workflow points that EventRule.type can name, and gives each one a stable
 * URI identity. EventRule stores that URI in JSON, and fromUri maps it back to the constant.
 */
package com.valvovex.apps.android.cyrenix.common.rules;

import android.net.Uri;

public enum EventType {
    PatientAccountCreateInitiated,

    EncounterStartInitiated,
    EncounterBeforeStart,
    EncounterBeforeStartFromAppointment,
    EncounterStarted,
    EncounterAfterStart,
    EncounterEndInitiated,
    EncounterBeforeEnd,
    EncounterEnded,
    EncounterAfterEnd,

    PatientAppointmentScheduleInitiated,
    PatientAppointmentBeforeSchedule,
    PatientAppointmentAfterSchedule,
    PatientAppointmentEditOrRescheduleInitiated,
    PatientAppointmentBeforeUpdate,
    PatientAppointmentAfterUpdate,
    PatientAppointmentBeforeReschedule,
    PatientAppointmentAfterReschedule,
    PatientAppointmentCancelInitiated,
    PatientAppointmentBeforeCancel,
    PatientAppointmentAfterCancel,

    PatientTransferInitiated,
    BeforePatientTransfer,
    AfterPatientTransfer,

    EHREntriesCreateInitiated,
    EHREntriesBeforeCreate,
    EHREntriesAfterCreate,

    EHREntriesUpdateInitiated,
    EHREntriesBeforeUpdate,
    EHREntriesAfterUpdate,

    PrescriptionsCreateInitiated,
    PrescriptionsBeforeCreate,
    PrescriptionsAfterCreate,

    PrescriptionsUpdateInitiated,
    PrescriptionsBeforeUpdate,
    PrescriptionsAfterUpdate,

    PrescriptionsSendInitiated,
    PrescriptionsBeforeSend,
    PrescriptionsAfterSend,

    PrescriptionsPreviewInitiated,

    InvoiceCreateInitiated,
    InvoiceBeforeCreate,
    InvoiceAfterCreate,

    InvoiceUpdateInitiated,
    InvoiceBeforeUpdate,
    InvoiceAfterUpdate,

    InvoiceSendInitiated,
    InvoiceBeforeSend,
    InvoiceAfterSend,

    InvoiceBeforeReceivePayment,
    InvoiceAfterReceivePayment,

    DocumentPreviewInitiated;

    public final Uri uri;

    EventType() {
        // Each URI is a fixed vocabulary prefix plus the constant name, so renaming a constant
        // changes its URI, and stored rules that name the old URI stop resolving.
        uri = Uri.parse("http://cyrenix.com/vocab/events#" + toString());
    }

    /**
     * Linear search over all constants; a null input and a URI that matches no constant both give
     * null.
     */
    public static EventType fromUri(Uri uri) {
        if (uri == null) {
            return null;
        }

        for (EventType item: EventType.values()) {
            if (item.uri.equals(uri)) {
                return item;
            }
        }

        return null;
    }
}
