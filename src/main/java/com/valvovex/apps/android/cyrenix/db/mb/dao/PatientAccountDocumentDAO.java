/*
 * Declares abstract data-access operations for documents attached to patient accounts, typed to
 * PatientAccountDocumentEntity through BaseDAO. Documents can be fetched by their own URI or URIs,
 * by account, by encounter or encounters, or by business. The parent account and business URIs can
 * also be read back from a document URI, and updateUri with fetchUriForClientUUID follows the same
 * URI-replacement pattern as the sibling DAOs.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientAccountDocumentEntity;

import java.util.List;

public abstract class PatientAccountDocumentDAO extends BaseDAO<PatientAccountDocumentEntity> {

    public abstract List<PatientAccountDocumentEntity> fetchForPatientAccount(Uri patientaccount_uri);

    public abstract List<PatientAccountDocumentEntity> fetchForMedicalBusinessHavingLocalURI(Uri medicalbusiness_uri);

    public abstract PatientAccountDocumentEntity fetchForUri(Uri patientaccountdocument_uri);

    public abstract List<PatientAccountDocumentEntity> fetchForUris(List<Uri> patientaccountdocument_uris);

    public abstract int updateUri(Uri oldUri, String uri, Uri medicalbusiness_uri);

    public abstract Uri fetchUriForClientUUID(String client_uuid);

    public abstract Uri fetchMedicalBusinessUri(Uri patientaccountdocument_uri);

    public abstract Uri fetchPatientAccountUri(Uri patientaccountdocument_uri);

    public abstract List<PatientAccountDocumentEntity> fetchForEncounter(Uri encounter_uri);

    public abstract List<PatientAccountDocumentEntity> fetchForEncounters(List<Uri> encounter_uris);
}
