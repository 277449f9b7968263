/*
 * Declares Room queries over the prescriptionlineaddlregs table, in addition to the writes
 * inherited from BaseDAO: reads by prescription, by one line or by several lines, and deletes all
 * rows of one line.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionLineAdditionalRegimenEntity;

import java.util.List;

@Dao
public abstract class PrescriptionLineAdditionalRegimenDAO extends BaseDAO<PrescriptionLineAdditionalRegimenEntity> {

    @Query("select * from prescriptionlineaddlregs where prescription_uri = :prescription_uri order by line_uri, regimencounter")
    public abstract List<PrescriptionLineAdditionalRegimenEntity> fetchForPrescription(Uri prescription_uri);

    @Query("select * from prescriptionlineaddlregs where line_uri = :line_uri order by regimencounter")
    public abstract List<PrescriptionLineAdditionalRegimenEntity> fetchForLine(Uri line_uri);

    /**
     * Sorting by line_uri first keeps each line's regimens contiguous in the combined result.
     */
    @Query("select * from prescriptionlineaddlregs where line_uri in (:line_uris) order by line_uri, regimencounter")
    public abstract List<PrescriptionLineAdditionalRegimenEntity> fetchForLineUris(List<Uri> line_uris);

    @Query("delete from prescriptionlineaddlregs where line_uri = :line_uri")
    public abstract void deleteForLine(Uri line_uri);

}
