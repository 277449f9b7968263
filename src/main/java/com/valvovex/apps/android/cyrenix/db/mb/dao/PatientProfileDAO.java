/*
 * Reads patient profiles through Room queries, typed to PatientProfileEntity via BaseDAO. Profiles
 * hang off patient accounts, so lookups go by one account URI, by a batch of account URIs, or by
 * joining accounts to match a business and patient pair.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientProfileEntity;

import java.util.List;

@Dao
public abstract class PatientProfileDAO  extends BaseDAO<PatientProfileEntity> {

    /**
     * The join on pa.uri = pp.patientaccount_uri lets the business and patient filters apply to
     * the owning account. The return type is a single entity, so Room gives null when no profile
     * matches and one row when several do.
     */
    @Query("select pp.* from patientprofiles pp join patientaccounts pa on pa.uri = pp.patientaccount_uri where pa.medicalbusiness_uri = :medicalbusiness_uri and pa.patient_uri = :patient_uri")
    public abstract PatientProfileEntity fetchForMedicalBusinessUriAndPatientUri(Uri medicalbusiness_uri, Uri patient_uri);

    @Query("select * from patientprofiles where patientaccount_uri = :patientaccount_uri")
    public abstract PatientProfileEntity fetchForAccountUri(Uri patientaccount_uri);

    /**
     * Room expands the in (:uris) list into one bound parameter per element, so the query accepts
     * any number of account URIs.
     */
    @Query("select * from patientprofiles where patientaccount_uri in (:uris)")
    public abstract List<PatientProfileEntity> fetchForAccountUris(List<Uri> uris);
}
