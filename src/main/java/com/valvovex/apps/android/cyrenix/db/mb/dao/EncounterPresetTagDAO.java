/*
 * Declares the encounterpresettags queries that link tags to encounter presets and medical
 * businesses. Room implements them, and single-entity insert, update, delete and upsert come from
 * BaseDAO.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EncounterPresetTagEntity;

import java.util.List;

@Dao
public abstract class EncounterPresetTagDAO extends BaseDAO<EncounterPresetTagEntity> {

    @Query("select * from encounterpresettags where encounterpreset_uri = :encounterpreset_uri")
    public abstract List<EncounterPresetTagEntity> fetchForEncounterPresetUri(@NonNull final Uri encounterpreset_uri);

    /**
     * distinct lists a tag shared by several presets once, giving each tag used in the business in
     * ascending text order.
     */
    @Query("select distinct tag from encounterpresettags where medicalbusiness_uri = :medicalbusiness_uri order by tag")
    public abstract List<String> fetchDistinctTagsForMedicalBusinessUri(@NonNull final Uri medicalbusiness_uri);

    @Query("select * from encounterpresettags where medicalbusiness_uri = :medicalbusiness_uri")
    public abstract List<EncounterPresetTagEntity> fetchAllForSerialization(@NonNull final Uri medicalbusiness_uri);

    /**
     * Returns how many tag rows were removed, or 0 when the preset had none.
     */
    @Query("delete from encounterpresettags where encounterpreset_uri = :encounterpreset_uri")
    public abstract int deleteForEncounterPresetUri(@NonNull final Uri encounterpreset_uri);

}
