/*
 * Room data-access queries over the prescriptionlines table: lookups by uri, the lines of one
 * prescription, a check whether a line's prescription has a row in synchronizationtasks, and a
 * per-medication prescribing summary. The summary SQL is built from string constants at compile
 * time. Each query starts from the base select over lines joined to their prescriptions and
 * left-joins a subquery that sums dispense amounts for the same medication grouping. It then
 * appends the optional composition-entry join, the where clauses and the shared group/order tail.
 * Filters that narrow the outer count are repeated inside the subquery, so both numbers cover the
 * same lines.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionLineEntity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Dao
@SuppressWarnings({"SqlNoDataSourceInspection", "SqlResolve"})
public abstract class PrescriptionLineDAO extends BaseDAO<PrescriptionLineEntity> {
    // Returns every line whose prescription_uri matches, sorted by the uri column in descending
    // order; an unknown prescription yields an empty list.
    @Query("select * from prescriptionlines where prescription_uri = :prescriptionUri order by uri desc")
    public abstract List<PrescriptionLineEntity> fetchForPrescription(Uri prescriptionUri);

    // Room returns null when no line has this uri.
    @Query("select * from prescriptionlines where uri = :lineUri")
    public abstract PrescriptionLineEntity fetchForUri(Uri lineUri);

    // Room expands the list into one bound parameter per element; uris with no line are simply
    // absent from the result.
    @Query("select * from prescriptionlines where uri in (:lineUris)")
    public abstract List<PrescriptionLineEntity> fetchForUris(List<Uri> lineUris);

    // True only when the line exists and its parent prescription's uri is the objectUri of at
    // least one synchronizationtasks row; taskName and errorCount are not checked, and an unknown
    // line gives false.
    @Query("select exists(select 1 from prescriptionlines pl where pl.uri = :prescriptionLineUri and exists(select 1 from synchronizationtasks st where st.objectUri = pl.prescription_uri))")
    public abstract boolean isPartOfPrescriptionWithOutboundSyncTask(Uri prescriptionLineUri);

    // Shared head of every summary query: timesPrescribed counts the lines in a group, and
    // totalQuantityPrescribed takes the summed amount from the subquery aliased tmp, falling back
    // to 0.0 when tmp has no row for the group. For example, three lines of the same drug and
    // strength, two with dispense amounts 10 and 20 and one with no dispenseamount, give
    // timesPrescribed 3 and totalQuantityPrescribed 30.
    private static final String SQL_MEDICATIONS_QUERY_SELECT_FROM_BASE =
        "select l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode, count(l.uri) timesPrescribed, coalesce(tmp.dispenseamountvalue, 0.0) totalQuantityPrescribed " +
            "from prescriptionlines l " +
            "join prescriptions p on p.uri = l.prescription_uri ";

    // Unfiltered variant: the subquery restricts only by medical business and non-null
    // dispenseamount. Each join column uses "equal or both null" because plain = is never true for
    // two nulls in SQL. With plain equality, a group whose doseform or strength is null would find
    // no tmp row and report 0.0 instead of its real sum.
    private static final String SQL_MEDICATIONS_QUERY_SELECT_FROM =
        SQL_MEDICATIONS_QUERY_SELECT_FROM_BASE +
            "left join (select l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode, sum(l.dispenseamountvalue) dispenseamountvalue " +
            "from prescriptionlines l " +
            "join prescriptions p on p.uri = l.prescription_uri " +
            "where p.medicalbusiness_uri = :medicalBusinessUri and l.dispenseamount is not null " +
            "group by l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode) " +
            "tmp on tmp.medication = l.medication and (tmp.doseform = l.doseform or (tmp.doseform is null and l.doseform is null)) and (tmp.doseformcode = l.doseformcode or (tmp.doseformcode is null and l.doseformcode is null)) and (tmp.strength = l.strength or (tmp.strength is null and l.strength is null)) and (tmp.strengthvalue = l.strengthvalue or (tmp.strengthvalue is null and l.strengthvalue is null)) and (tmp.strengthunit = l.strengthunit or (tmp.strengthunit is null and l.strengthunit is null)) and (tmp.strengthunitcode = l.strengthunitcode or (tmp.strengthunitcode is null and l.strengthunitcode is null)) ";

    // The subquery joins ehr_compositionentries on the line uri and keeps only entries authored by
    // :prescriberUri, matching the prescriber clause appended to the outer query; if only the
    // outer query were filtered, the quantity would still include other prescribers' lines.
    private static final String SQL_MEDICATIONS_QUERY_SELECT_FROM_WITH_PRESCRIBER =
        SQL_MEDICATIONS_QUERY_SELECT_FROM_BASE +
            "left join (select l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode, sum(l.dispenseamountvalue) dispenseamountvalue " +
            "from prescriptionlines l " +
            "join prescriptions p on p.uri = l.prescription_uri " +
            "join ehr_compositionentries e on e.uri = l.uri " +
            "where p.medicalbusiness_uri = :medicalBusinessUri and l.dispenseamount is not null and e.author_uri = :prescriberUri " +
            "group by l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode) " +
            "tmp on tmp.medication = l.medication and (tmp.doseform = l.doseform or (tmp.doseform is null and l.doseform is null)) and (tmp.doseformcode = l.doseformcode or (tmp.doseformcode is null and l.doseformcode is null)) and (tmp.strength = l.strength or (tmp.strength is null and l.strength is null)) and (tmp.strengthvalue = l.strengthvalue or (tmp.strengthvalue is null and l.strengthvalue is null)) and (tmp.strengthunit = l.strengthunit or (tmp.strengthunit is null and l.strengthunit is null)) and (tmp.strengthunitcode = l.strengthunitcode or (tmp.strengthunitcode is null and l.strengthunitcode is null)) ";

    // The subquery keeps only lines whose composition entry date lies in the range. A null
    // :dateFrom becomes 0 and a null :dateTo becomes the fixed upper literal, so null leaves that
    // end open; between makes both bounds inclusive.
    private static final String SQL_MEDICATIONS_QUERY_SELECT_FROM_WITH_ENTRYDATES =
        SQL_MEDICATIONS_QUERY_SELECT_FROM_BASE +
            "left join (select l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode, sum(l.dispenseamountvalue) dispenseamountvalue " +
            "from prescriptionlines l " +
            "join prescriptions p on p.uri = l.prescription_uri " +
            "join ehr_compositionentries e on e.uri = l.uri " +
            "where p.medicalbusiness_uri = :medicalBusinessUri and l.dispenseamount is not null and e.entrydate between coalesce(:dateFrom, 0) and coalesce(:dateTo, 253402243200000) " +
            "group by l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode) " +
            "tmp on tmp.medication = l.medication and (tmp.doseform = l.doseform or (tmp.doseform is null and l.doseform is null)) and (tmp.doseformcode = l.doseformcode or (tmp.doseformcode is null and l.doseformcode is null)) and (tmp.strength = l.strength or (tmp.strength is null and l.strength is null)) and (tmp.strengthvalue = l.strengthvalue or (tmp.strengthvalue is null and l.strengthvalue is null)) and (tmp.strengthunit = l.strengthunit or (tmp.strengthunit is null and l.strengthunit is null)) and (tmp.strengthunitcode = l.strengthunitcode or (tmp.strengthunitcode is null and l.strengthunitcode is null)) ";

    // Combines the date-range and prescriber filters inside the subquery; the outer query must
    // append both SQL_ENTRYDATE_CLAUSE and SQL_PRESCRIBER_CLAUSE to stay consistent with it.
    private static final String SQL_MEDICATIONS_QUERY_SELECT_FROM_WITH_ENTRYDATES_AND_PRESCRIBER =
        SQL_MEDICATIONS_QUERY_SELECT_FROM_BASE +
            "left join (select l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode, sum(l.dispenseamountvalue) dispenseamountvalue " +
            "from prescriptionlines l " +
            "join prescriptions p on p.uri = l.prescription_uri " +
            "join ehr_compositionentries e on e.uri = l.uri " +
            "where p.medicalbusiness_uri = :medicalBusinessUri and l.dispenseamount is not null and e.entrydate between coalesce(:dateFrom, 0) and coalesce(:dateTo, 253402243200000) and e.author_uri = :prescriberUri " +
            "group by l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode) " +
            "tmp on tmp.medication = l.medication and (tmp.doseform = l.doseform or (tmp.doseform is null and l.doseform is null)) and (tmp.doseformcode = l.doseformcode or (tmp.doseformcode is null and l.doseformcode is null)) and (tmp.strength = l.strength or (tmp.strength is null and l.strength is null)) and (tmp.strengthvalue = l.strengthvalue or (tmp.strengthvalue is null and l.strengthvalue is null)) and (tmp.strengthunit = l.strengthunit or (tmp.strengthunit is null and l.strengthunit is null)) and (tmp.strengthunitcode = l.strengthunitcode or (tmp.strengthunitcode is null and l.strengthunitcode is null)) ";

    // Must follow the where clause. Its grouping keys match the subquery's, so each outer group
    // meets at most one tmp row, and the most often prescribed medication comes first.
    private static final String SQL_MEDICATIONS_QUERY_GROUP_AND_ORDER_BY =
        "group by l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode " +
            "order by timesPrescribed desc";

    // Ends with a space, like the other fragments, so that concatenation yields valid SQL; the
    // prescriber and entry-date clauses begin with "and" and therefore must come after this where.
    private static final String SQL_MEDICATIONS_QUERY_WHERE = "where p.medicalbusiness_uri = :medicalBusinessUri ";
    // Refers to alias e, so it works only when SQL_EHRCOMPOSITIONENTRIES_JOIN is part of the same
    // query.
    private static final String SQL_PRESCRIBER_CLAUSE = "and e.author_uri = :prescriberUri ";
    private static final String SQL_ENTRYDATE_CLAUSE = "and e.entrydate between coalesce(:dateFrom, 0) and coalesce(:dateTo, 253402243200000) ";
    // Inner join: in the filtered queries, lines without a matching composition entry are dropped
    // from the outer count.
    private static final String SQL_EHRCOMPOSITIONENTRIES_JOIN = "join ehr_compositionentries e on e.uri = l.uri ";

    // Holds the same null-safe join condition that is written out inline in the four SELECT_FROM
    // variants above.
    private static final String SQL_QUANTITYPRESCRIBED_JOIN_CLAUSE =
        "tmp on tmp.medication = l.medication " +
            "and (tmp.doseform = l.doseform or (tmp.doseform is null and l.doseform is null)) " +
            "and (tmp.doseformcode = l.doseformcode or (tmp.doseformcode is null and l.doseformcode is null)) " +
            "and (tmp.strength = l.strength or (tmp.strength is null and l.strength is null)) " +
            "and (tmp.strengthvalue = l.strengthvalue or (tmp.strengthvalue is null and l.strengthvalue is null)) " +
            "and (tmp.strengthunit = l.strengthunit or (tmp.strengthunit is null and l.strengthunit is null)) " +
            "and (tmp.strengthunitcode = l.strengthunitcode or (tmp.strengthunitcode is null and l.strengthunitcode is null)) ";

    // Select and from parts of the quantity subquery; with the where and group-by fragments below,
    // it mirrors the text embedded in the variants above.
    private static final String SQL_QUANTITYPRESCRIBED_QUERY_SELECT_FROM = "select l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode, sum(l.dispenseamountvalue) dispenseamountvalue " +
        "from prescriptionlines l " +
        "join prescriptions p on p.uri = l.prescription_uri ";

    private static final String SQL_QUANTITYPRESCRIBED_QUERY_WHERE = "where p.medicalbusiness_uri = :medicalBusinessUri and l.dispenseamount is not null ";

    private static final String SQL_QUANTITYPRESCRIBED_QUERY_GROUP_BY = "group by l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode";

    // Row type that Room fills by matching result column names to these public fields;
    // timesPrescribed and totalQuantityPrescribed come from the aliased count and coalesce
    // expressions.
    static public class PrescriptionHistoryMedication {
        public String medication;
        public String genericname;
        public String doseform;
        public String doseformcode;
        public String strength;
        public BigDecimal strengthvalue;
        public String strengthunit;
        public UnitCode strengthunitcode;
        public Integer timesPrescribed;
        public BigDecimal totalQuantityPrescribed;
    }

    // Summary across all prescriptions of one medical business, with no prescriber or date filter.
    @Query(SQL_MEDICATIONS_QUERY_SELECT_FROM + SQL_MEDICATIONS_QUERY_WHERE + SQL_MEDICATIONS_QUERY_GROUP_AND_ORDER_BY)
    public abstract List<PrescriptionHistoryMedication> fetchPrescriptionHistoryMedicationsForMedicalBusiness(Uri medicalBusinessUri);

    // The composition-entry join follows the tmp join so that alias e exists for the prescriber
    // clause in the outer where.
    @Query(SQL_MEDICATIONS_QUERY_SELECT_FROM_WITH_PRESCRIBER + SQL_EHRCOMPOSITIONENTRIES_JOIN + SQL_MEDICATIONS_QUERY_WHERE + SQL_PRESCRIBER_CLAUSE + SQL_MEDICATIONS_QUERY_GROUP_AND_ORDER_BY)
    public abstract List<PrescriptionHistoryMedication> fetchPrescriptionHistoryMedicationsForMedicalBusinessAndPrescriber(Uri medicalBusinessUri, Uri prescriberUri);

    // A null dateFrom or dateTo leaves that end of the range open, both here and in the subquery.
    @Query(SQL_MEDICATIONS_QUERY_SELECT_FROM_WITH_ENTRYDATES + SQL_EHRCOMPOSITIONENTRIES_JOIN + SQL_MEDICATIONS_QUERY_WHERE + SQL_ENTRYDATE_CLAUSE + SQL_MEDICATIONS_QUERY_GROUP_AND_ORDER_BY)
    public abstract List<PrescriptionHistoryMedication> fetchPrescriptionHistoryMedicationsForMedicalBusinessAndDateRange(Uri medicalBusinessUri, Date dateFrom, Date dateTo);

    // Both clauses begin with "and", so their order after the where does not matter; Room binds
    // parameters by name, so the argument order is independent of their positions in the SQL.
    @Query(SQL_MEDICATIONS_QUERY_SELECT_FROM_WITH_ENTRYDATES_AND_PRESCRIBER + SQL_EHRCOMPOSITIONENTRIES_JOIN + SQL_MEDICATIONS_QUERY_WHERE + SQL_ENTRYDATE_CLAUSE + SQL_PRESCRIBER_CLAUSE + SQL_MEDICATIONS_QUERY_GROUP_AND_ORDER_BY)
    public abstract List<PrescriptionHistoryMedication> fetchPrescriptionHistoryMedicationsForMedicalBusinessPrescriberAndDateRange(Uri medicalBusinessUri, Uri prescriberUri, Date dateFrom, Date dateTo);
}
