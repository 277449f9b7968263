/*
 * Declares the Room queries over ehr_compositionentries; Room implements each abstract method from
 * its annotation, and the generic operations come from BaseDAO. Entries are selected by uri,
 * client_uuid or visit, or for a patient through joins with ehr_visits,
 * ehr_composition_openxmapping, ehr_compositions, ehr_compositiontypes and ehr_constants. Most
 * patient queries come in pairs, and the ExcludeActiveEncounter form narrows which visits count.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.room.Dao;
import androidx.room.Query;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EHRCompositionEntryEntity;

import java.util.List;

@Dao
public abstract class EHRCompositionEntryDAO extends BaseDAO<EHRCompositionEntryEntity>
{
    /**
     * Deletes by uri without loading the entity; a null uri matches no row.
     */
    @Query("delete from ehr_compositionentries where uri = :uri")
    public abstract void deleteForUri(Uri uri);

    /**
     * Rewrites only uri and client_uuid of the row stored under oldURI, and returns the number of
     * rows changed.
     */
    @Query("update ehr_compositionentries set uri = :uri, client_uuid = :client_uuid where uri = :oldURI")
    public abstract int updateUri(Uri uri, String client_uuid, Uri oldURI);

    // -------------------------------------------------------
    // --- "Get" Queries
    // ---

    @Query("select * from ehr_compositionentries where visit_uri = :visitURI")
    public abstract List<EHRCompositionEntryEntity> fetchForEncounter(Uri visitURI);

    /**
     * Room expands :visitURIs into one placeholder per element. An empty list leaves the IN list
     * empty, so no row is returned.
     */
    @Query("select * from ehr_compositionentries where visit_uri in (:visitURIs)")
    public abstract List<EHRCompositionEntryEntity> fetchForEncounters(List<Uri> visitURIs);


    /**
     * limit 1 yields a single entity, or null when the uri is absent.
     */
    @Query("select * from ehr_compositionentries where uri = :uri limit 1")
    public abstract EHRCompositionEntryEntity fetchForUri(Uri uri);

    /**
     * Returns the uri of a row with this client_uuid, or null when none exists. With several
     * matches, only the first row is read.
     */
    @Query("select uri from ehr_compositionentries where client_uuid = :client_uuid")
    public abstract Uri fetchUriForClientUUID(String client_uuid);


    /**
     * Keeps the visit's entries whose type's defaulttype_uri is outside the list. For a non-empty
     * list, a NULL defaulttype_uri makes NOT IN evaluate to NULL, so those entries are dropped
     * too.
     */
    @Query("select e.* from ehr_compositionentries e join ehr_compositions c on c.uri = e.composition_uri join ehr_compositiontypes t on t.uri = c.type_uri and t.defaulttype_uri not in (:notInStandardTypes) where e.visit_uri = :visitURI")
    public abstract List<EHRCompositionEntryEntity> fetchForEncounterAndNotOfStandardTypes(Uri visitURI, List<Uri> notInStandardTypes);

    /**
     * Returns the patient's entries that have a mapping row with openxposition 1 or 3 and a type
     * outside the list. It covers visits whose active_status is not 2, plus every entry of
     * active_encounter_uri regardless of that visit's status.
     */
    @Query("select e.* from ehr_compositionentries e join ehr_visits v on v.uri = e.visit_uri and v.patient_uri = :patient_uri join ehr_composition_openxmapping m on m.patient_uri = v.patient_uri and m.composition_uri = e.composition_uri and m.openxposition in (1,3) join ehr_compositions c on c.uri = e.composition_uri join ehr_compositiontypes t on t.uri = c.type_uri and t.defaulttype_uri not in (:notInStandardTypes) where v.active_status != 2 or e.visit_uri = :active_encounter_uri")
    public abstract List<EHRCompositionEntryEntity> fetchForPatientAndNotOfStandardTypes(Uri patient_uri, Uri active_encounter_uri, List<Uri> notInStandardTypes);

    /**
     * Status 2 visits are removed in the join, and the WHERE clause removes the active visit. A
     * null active_encounter_uri makes != yield NULL, so no row is returned.
     */
    @Query("select e.* from ehr_compositionentries e join ehr_visits v on v.uri = e.visit_uri and v.patient_uri = :patient_uri and v.active_status != 2 join ehr_composition_openxmapping m on m.patient_uri = v.patient_uri and m.composition_uri = e.composition_uri and m.openxposition in (1,3) join ehr_compositions c on c.uri = e.composition_uri join ehr_compositiontypes t on t.uri = c.type_uri and t.defaulttype_uri not in (:notInStandardTypes) where e.visit_uri != :active_encounter_uri")
    public abstract List<EHRCompositionEntryEntity> fetchForPatientAndNotOfStandardTypesExcludeActiveEncounter(Uri patient_uri, Uri active_encounter_uri, List<Uri> notInStandardTypes);

    /**
     * Filters on the composition's own uri equal to custom_composition_uri, across all of the
     * patient's visits with no status test.
     */
    @Query("select e.* from ehr_compositionentries e join ehr_visits v on v.uri = e.visit_uri and v.patient_uri = :patient_uri join ehr_compositions c on c.uri = e.composition_uri and c.uri = :custom_composition_uri")
    public abstract List<EHRCompositionEntryEntity> fetchForPatientAndCustomCompositionType(Uri patient_uri, Uri custom_composition_uri);

    /**
     * No visit uri is compared here; only visits with active_status above 0 are kept.
     */
    @Query("select e.* from ehr_compositionentries e join ehr_visits v on v.uri = e.visit_uri and v.patient_uri = :patient_uri and v.active_status > 0 join ehr_compositions c on c.uri = e.composition_uri and c.uri = :custom_composition_uri")
    public abstract List<EHRCompositionEntryEntity> fetchForPatientAndCustomCompositionTypeExcludeActiveEncounter(Uri patient_uri, Uri custom_composition_uri);


    /**
     * An entry from a visit other than active_encounter_uri needs a constants row for its category
     * with esc_space 'PROFILE'. An entry of the active visit matches any constants row of its
     * category whose esc_space is not NULL. If active_encounter_uri is NULL, the CASE condition is
     * NULL, so every entry takes the else branch.
     */
    @Query("select e.* from ehr_compositionentries e join ehr_visits v on v.uri = e.visit_uri and v.patient_uri = :patient_uri join ehr_composition_openxmapping m on m.patient_uri = v.patient_uri and m.composition_uri = e.composition_uri and m.openxposition in (1,3) join ehr_compositions c on c.uri = e.composition_uri and c.type_uri = :standard_composition_type_uri join ehr_constants k on esc_category = c.category_uri and esc_space = (case when e.visit_uri != :active_encounter_uri then 'PROFILE' else esc_space end) where v.active_status != 2")
    public abstract List<EHRCompositionEntryEntity> fetchForPatientAndStandardCompositionType(Uri patient_uri, Uri standard_composition_type_uri, Uri active_encounter_uri);

    /**
     * The WHERE clause keeps only entries outside the active visit, so the CASE always yields
     * 'PROFILE' for them. Only categories with a 'PROFILE' constants row are returned.
     */
    @Query("select e.* from ehr_compositionentries e join ehr_visits v on v.uri = e.visit_uri and v.patient_uri = :patient_uri and v.active_status != 2 join ehr_composition_openxmapping m on m.patient_uri = v.patient_uri and m.composition_uri = e.composition_uri and m.openxposition in (1,3) join ehr_compositions c on c.uri = e.composition_uri and c.type_uri = :standard_composition_type_uri join ehr_constants k on esc_category = c.category_uri and esc_space = (case when e.visit_uri != :active_encounter_uri then 'PROFILE' else esc_space end) where e.visit_uri != :active_encounter_uri")
    public abstract List<EHRCompositionEntryEntity> fetchForPatientAndStandardCompositionTypeExcludeActiveEncounter(Uri patient_uri, Uri standard_composition_type_uri, Uri active_encounter_uri);


    /**
     * Returns one entry of the visit whose composition category has a 'PROFILE' constants row.
     * Without ORDER BY, which entry is returned is not fixed when several qualify.
     */
    @Query("select e.* from ehr_compositionentries e join ehr_compositions c on c.uri = e.composition_uri join ehr_constants k on esc_category = c.category_uri and esc_space = 'PROFILE' where e.visit_uri = :visit_uri limit 1")
    public abstract EHRCompositionEntryEntity fetchPatientProfileEntryForEncounter(Uri visit_uri);

    /**
     * Picks the patient's newest entry of the composition by created. It skips visits with
     * active_status 2 and mapping rows with openxposition 2, and returns null when nothing is
     * left.
     */
    @Query("select e.* from ehr_compositionentries e join ehr_compositions c on c.uri = e.composition_uri join ehr_visits v on v.uri = e.visit_uri and v.patient_uri = :patient_uri and v.active_status != 2 join ehr_composition_openxmapping m on m.composition_uri = e.composition_uri and m.patient_uri = v.patient_uri and m.openxposition != 2 where c.uri = :compositionURI order by e.created desc limit 1")
    public abstract EHRCompositionEntryEntity fetchCurrentEntryForPatientAndComposition(Uri patient_uri, Uri compositionURI);

    /**
     * ifnull(x,'') != '' treats NULL and empty text alike, so both the composition and the entry
     * need a non-empty client_uuid. The business is matched on the type's medicalbusiness_uri.
     */
    @Query("select e.* from ehr_compositionentries e join ehr_compositions c on c.uri = e.composition_uri join ehr_compositiontypes t on t.uri = c.type_uri where t.medicalbusiness_uri = :medicalBusinessURI and ifnull(c.client_uuid,'') != '' and ifnull(e.client_uuid,'') != '' ")
    public abstract List<EHRCompositionEntryEntity> fetchContentEntriesForMedicalBusinessHavingLocalURI(Uri medicalBusinessURI);
}
