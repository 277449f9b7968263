/*
 * Reads and deletes rows of prescriptionlineadditionalregimensignas, each tied to a prescription
 * line through its line column, while inserts and updates come from BaseDAO. Rows can be looked up
 * by one line, a list of lines, or through prescriptionlines by one or many prescriptions.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity;

import java.util.List;

@Dao
public abstract class PrescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO extends BaseDAO<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity> {

    @Query("select * from prescriptionlineadditionalregimensignas where line = :lineUri")
    public abstract List<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity> fetchForLine(@NonNull Uri lineUri);

    /**
     * The subquery first turns the prescription into its line uris, so callers get every row for
     * the prescription without loading its lines.
     */
    @Query("select * from prescriptionlineadditionalregimensignas where line in (select uri from prescriptionlines where prescription = :prescriptionUri)")
    public abstract List<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity> fetchForPrescription(@NonNull Uri prescriptionUri);
    @Query("select * from prescriptionlineadditionalregimensignas where line in (select uri from prescriptionlines where prescription in (:prescriptionUris))")
    public abstract List<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity> fetchForPrescriptionUris(@NonNull List<Uri> prescriptionUris);

    /**
     * Each uri in the list becomes its own bound argument; an empty list matches no rows.
     */
    @Query("select * from prescriptionlineadditionalregimensignas where line in (:lineUri)")
    public abstract List<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity> fetchForLineUris(@NonNull List<Uri> lineUri);

    /**
     * Removes every row for the line at once and returns no count, so callers cannot tell whether
     * any row existed.
     */
    @Query("delete from prescriptionlineadditionalregimensignas where line = :lineUri")
    public abstract void deleteForLine(@NonNull Uri lineUri);
}
