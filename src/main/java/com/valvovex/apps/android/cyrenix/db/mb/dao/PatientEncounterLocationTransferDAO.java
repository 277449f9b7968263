/*
 * Declares abstract data-access operations for location-transfer records of patient encounters,
 * typed to PatientEncounterLocationTransferEntity. Records are read by URI, by encounter or
 * encounters, or by business, and the usual updateUri and client-UUID pair is provided.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientEncounterLocationTransferEntity;

import java.util.List;

public abstract class PatientEncounterLocationTransferDAO extends BaseDAO<PatientEncounterLocationTransferEntity> {

    public abstract int updateUri(Uri oldUri, String uri, Uri medicalbusiness_uri);

    public abstract Uri fetchUriForClientUUID(String client_uuid);

    public abstract List<PatientEncounterLocationTransferEntity>fetchForMedicalBusinessHavingLocalURI(Uri medicalbusiness_uri);

    public abstract PatientEncounterLocationTransferEntity fetchForUri(Uri patientencounterlocationtransfer_uri);

    public abstract List<PatientEncounterLocationTransferEntity> fetchForEncounter(Uri encounter_uri);

    public abstract List<PatientEncounterLocationTransferEntity> fetchForEncounters(List<Uri> encounter_uris);

    public abstract int deleteForEncounter(Uri patientencounter_uri);

    /**
     * Like deleteForEncounter, this takes only the encounter URI and returns an int, but it adds a
     * sync-task condition to the rows it removes.
     */
    public abstract int deleteForEncounterWithNoSyncTasks(Uri patientencounter_uri);
}
