/*
 * Declares abstract data-access operations for profile photos attached to patient accounts, typed
 * to PatientProfilePhotoEntity. It reads photos by one or many account URIs, fetches a single
 * unprocessed photo for an account, deletes by account, and moves photos from one account URI to
 * another.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientProfilePhotoEntity;

import java.util.List;

public abstract class PatientProfilePhotoDAO extends BaseDAO<PatientProfilePhotoEntity> {

    public abstract PatientProfilePhotoEntity fetchUnprocessedForPatientAccountUri(Uri patientaccount_uri);

    public abstract List<PatientProfilePhotoEntity> fetchForPatientAccountUri(Uri patientaccount_uri);

    public abstract List<PatientProfilePhotoEntity> fetchForPatientAccountUris(List<Uri> uris);

    /**
     * Takes the old account URI first and the new one second, both as Uri, unlike updateUri on the
     * sibling DAOs, which takes the new value as a String.
     */
    public abstract int updatePatientAccountUris(Uri oldpatientaccount_uri, Uri newpatientaccount_uri);

    public abstract int deleteForPatientAccountUri(Uri patientaccount_uri);
}
