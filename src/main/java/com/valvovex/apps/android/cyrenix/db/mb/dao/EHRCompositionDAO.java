/*
 * Declares Room read queries over ehr_compositions plus one key rewrite. The patient and
 * medical-business lookups join ehr_compositiontypes on type_uri and filter on that type's name or
 * its defaulttype_uri.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EHRCompositionEntity;

import java.util.List;

/**
 * Queries for ehr_compositions; inserts, updates and deletes are inherited from BaseDAO.
 */
@Dao
public abstract class EHRCompositionDAO extends BaseDAO<EHRCompositionEntity>
{
    /**
     * Changes a row's uri and client_uuid together, matching on oldURI; it returns the number of
     * rows changed.
     */
    @Query("update ehr_compositions set uri = :uri, client_uuid = :client_uuid where uri = :oldURI")
    public abstract int updateUri(Uri uri, String client_uuid, Uri oldURI);

    @Query("select * from ehr_compositions where uri = :uri")
    public abstract EHRCompositionEntity fetchForUri(Uri uri);

    @Query("select * from ehr_compositions where uri in (:uris)")
    public abstract List<EHRCompositionEntity> fetchForUris(List<Uri> uris);

    /**
     * A custom type here is one whose defaulttype_uri is NULL, so a standard type with the same
     * name is never matched.
     */
    @Query("select c.* from ehr_compositions c join ehr_compositiontypes t on t.uri = c.type_uri and t.name = :name and t.defaulttype_uri is null where c.patient_uri = :patient_uri")
    public abstract EHRCompositionEntity fetchForPatientAndCustomTypeName(Uri patient_uri, String name);

    /**
     * Returns one entity; if the join matches several compositions, Room maps only the first row.
     */
    @Query("select c.* from ehr_compositions c join ehr_compositiontypes t on t.uri = c.type_uri and t.defaulttype_uri = :standardTypeUri where c.patient_uri = :patient_uri")
    public abstract EHRCompositionEntity fetchForPatientAndStandardType(Uri patient_uri, Uri standardTypeUri);

    @Query("select c.uri from ehr_compositions c join ehr_compositiontypes t on t.uri = c.type_uri and t.defaulttype_uri = :standardTypeUri where c.patient_uri = :patient_uri")
    public abstract Uri fetchUriForPatientAndStandardType(Uri patient_uri, Uri standardTypeUri);

    /**
     * Returns every matching composition uri for a medical business rather than a single patient.
     */
    @Query("select c.uri from ehr_compositions c join ehr_compositiontypes t on t.uri = c.type_uri and t.defaulttype_uri = :uri where c.medicalbusiness_uri = :mb_uri")
    public abstract List<Uri> fetchUrisForMedicalBusinessAndStandardType(Uri mb_uri, Uri uri);
}
