/*
 * Declares abstract data-access operations for patient records, typed to PatientEntity. Patients
 * are looked up by patient URI, by owning account URI, or in batches of either, with the same
 * updateUri and client-UUID lookup pair used by the sibling DAOs.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientEntity;

import java.util.List;

public abstract class PatientDAO extends BaseDAO<PatientEntity> {

    public abstract int updateUri(Uri oldUri, String uri, Uri medicalbusiness_uri);

    public abstract Uri fetchUriForClientUUID(String client_uuid);

    public abstract PatientEntity fetchForAccountUri(Uri patientaccount_uri);

    public abstract List<PatientEntity>fetchForAccountUris(List<Uri> patientaccount_uris);

    public abstract PatientEntity fetchForUri(Uri patient_uri);

    public abstract List<PatientEntity> fetchForUris(List<Uri> patient_uris);
}
