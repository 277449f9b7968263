/*
 * Parcelable contract for a document tied to a patient account. It exposes the document's URI, the
 * physician, the patient's name, birthdate, gender and record number, and both the account and a
 * merged account, plus the account's URI.
 */
package com.valvovex.apps.android.cyrenix.models;

import android.net.Uri;
import android.os.Parcelable;

import com.valvovex.apps.android.cyrenix.common.models.Gender;
import com.valvovex.apps.android.cyrenix.common.models.IPatientAccount;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriber;

import java.util.Date;

public interface PatientAccountDocument extends Parcelable {
    Uri getUri();
    IPrescriber getPhysician();
    Date getPatientBirthdate();
    Gender getPatientGender();
    String getPatientName();
    IPatientAccount getPatientAccount();
    IPatientAccount getMergedPatientAccount();
    String getPatientRecordNumber();
    Uri getPatientAccountURI();
}
