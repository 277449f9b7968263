/*
 * Room queries on the ehr_compositiontypes table: single-row lookups by uri, client uuid, or a
 * medical business paired with a custom type name, standard type uri or name; name-ordered lists
 * per patient or per business; a stream of the whole table; and two updates that rewrite a row's
 * uri. Whole-entity writes come from BaseDAO.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EHRCompositionTypeEntity;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public abstract class EHRCompositionTypeDAO extends BaseDAO<EHRCompositionTypeEntity> {
    /**
     * Returns null when no row matches; if several match, only the first one read is returned.
     */
    @Query("select * from ehr_compositiontypes where uri = :uri")
    @Nullable
    public abstract EHRCompositionTypeEntity fetchForUri(Uri uri);

    @Query("select * from ehr_compositiontypes where clientuuid = :uuid")
    @Nullable
    public abstract EHRCompositionTypeEntity fetchForClientUUID(String uuid);

    /**
     * Emits the current full list and emits again whenever Room sees the table change.
     */
    @Query("select * from ehr_compositiontypes")
    public abstract Flowable<List<EHRCompositionTypeEntity>> observeAll();

    @Query("select * from ehr_compositiontypes where patient_uri = :patientUri order by name")
    public abstract List<EHRCompositionTypeEntity> fetchForPatient(Uri patientUri);

    /**
     * Changes a row only if both its client uuid and its current uri match, so a row whose uri was
     * already replaced is left alone; returns the number of rows changed, 0 when none.
     */
    @Query("update ehr_compositiontypes set uri = :newUri where clientuuid = :clientUUID and uri = :oldUri")
    public abstract int updateUri(@NonNull Uri oldUri, @NonNull String clientUUID, @NonNull Uri newUri);

    @Query("select * from ehr_compositiontypes where medicalbusiness_uri = :medicalBusinessUri order by name")
    public abstract List<EHRCompositionTypeEntity> fetchForMedicalBusiness(Uri medicalBusinessUri);

    @Query("select * from ehr_compositiontypes where medicalbusiness_uri = :medicalBusinessUri and customtypename = :customTypeName")
    @Nullable
    public abstract EHRCompositionTypeEntity fetchForMedicalBusinessAndCustomTypeName(Uri medicalBusinessUri, String customTypeName);

    /**
     * Unlike updateUri, the new uri comes first; every row of that business with that custom type
     * name is rewritten.
     */
    @Query("update ehr_compositiontypes set uri = :newUri where medicalbusiness_uri = :medicalBusinessUri and customtypename = :customTypeName")
    public abstract int updateUriForMedicalBusinessAndCustomTypeName(Uri newUri, Uri medicalBusinessUri, String customTypeName);

    @Query("select * from ehr_compositiontypes where medicalbusiness_uri = :medicalBusinessUri and standardtypeuri = :standardTypeUri")
    @Nullable
    public abstract EHRCompositionTypeEntity fetchForMedicalBusinessAndStandardType(Uri medicalBusinessUri, Uri standardTypeUri);

    @Query("select * from ehr_compositiontypes where medicalbusiness_uri = :medicalBusinessUri and name = :name")
    @Nullable
    public abstract EHRCompositionTypeEntity fetchForMedicalBusinessAndName(Uri medicalBusinessUri, String name);
}
