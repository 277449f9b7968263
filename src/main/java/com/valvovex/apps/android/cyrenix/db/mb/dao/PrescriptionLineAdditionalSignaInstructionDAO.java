/*
 * Declares Room queries over the prescriptionlineaddlsiginstrs table, in addition to the writes
 * inherited from BaseDAO. It reads rows by one or several prescriptions or lines and deletes all
 * rows of one line, and every result is ordered by siginstructionsuri within a line.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionLineAdditionalSignaInstructionEntity;

import java.util.List;

@Dao
public abstract class PrescriptionLineAdditionalSignaInstructionDAO extends BaseDAO<PrescriptionLineAdditionalSignaInstructionEntity> {

    @Query("select * from prescriptionlineaddlsiginstrs where prescription_uri = :prescription_uri order by line_uri, siginstructionsuri")
    public abstract List<PrescriptionLineAdditionalSignaInstructionEntity> fetchForPrescription(Uri prescription_uri);

    /**
     * Ordering by prescription_uri and then line_uri groups the combined result per prescription
     * and per line.
     */
    @Query("select * from prescriptionlineaddlsiginstrs where prescription_uri in (:prescription_uris) order by prescription_uri, line_uri, siginstructionsuri")
    public abstract List<PrescriptionLineAdditionalSignaInstructionEntity> fetchForPrescriptionUris(List<Uri> prescription_uris);

    @Query("select * from prescriptionlineaddlsiginstrs where line_uri = :line_uri order by siginstructionsuri")
    public abstract List<PrescriptionLineAdditionalSignaInstructionEntity> fetchForLine(Uri line_uri);

    /**
     * The list expands to one bound parameter per URI.
     */
    @Query("select * from prescriptionlineaddlsiginstrs where line_uri in (:line_uris) order by line_uri, siginstructionsuri")
    public abstract List<PrescriptionLineAdditionalSignaInstructionEntity> fetchForLineUris(List<Uri> line_uris);

    /**
     * Clears a line's rows in one statement, whatever their siginstructionsuri.
     */
    @Query("delete from prescriptionlineaddlsiginstrs where line_uri = :line_uri")
    public abstract void deleteForLine(Uri line_uri);

}
