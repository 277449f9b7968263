/*
 * Declares abstract data-access operations for patient photos, typed to PatientPhotoEntity. Photos
 * are read by URI, client UUID, encounter, patient or business. Single-photo updaters change the
 * URI, stored filename or description, or delete the row.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientPhotoEntity;

import java.io.File;
import java.util.List;

public abstract class PatientPhotoDAO extends BaseDAO<PatientPhotoEntity> {
    public abstract List<PatientPhotoEntity> fetchForMedicalBusinessHavingLocalURI(Uri medicalbusiness_uri);
    public abstract PatientPhotoEntity fetchForUri(Uri patientphoto_uri);
    public abstract List<PatientPhotoEntity> fetchForEncounter(Uri encounter_uri);
    public abstract List<PatientPhotoEntity> fetchForEncounters(List<Uri> encounter_uris);
    public abstract List<PatientPhotoEntity> fetchForPatient(Uri patient_uri);
    /**
     * Scoped to one business, and returns only photos whose filename column is set.
     */
    public abstract List<PatientPhotoEntity> fetchWhereFilenameIsNotNull(Uri medicalbusiness_uri);

    public abstract Uri fetchUriForClientUUID(String uuid);
    public abstract int updateUri(Uri oldUri, String uri, Uri medicalbusiness_uri);
    /**
     * Takes a java.io.File rather than a String, so turning it into a stored value is left to the
     * implementation.
     */
    public abstract int updateFilename(Uri patientphoto_uri, File filename);
    public abstract int deleteForUri(Uri patientphoto_uri);
    public abstract int updateDescription(Uri patientphoto_uri, String description);

    public abstract PatientPhotoEntity fetchForClientUUID(String uuid);
}
