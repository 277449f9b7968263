package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.net.Uri;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import com.valvovex.apps.android.cyrenix.common.db.BaseDAO;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EncounterPresetEntity;

import java.util.List;

/**
 * Queries over encounterpresets, each scoped to one medical business. The page, count and
 * fetchForUri reads skip rows whose is_deleted is not 0, while fetchAllForSerialization, the
 * deletes and updateUsage do not. Each count query uses the same clause as its page queries, so
 * counts and pages cover the same rows. updateUsage stores last_used as whole seconds since the
 * Unix epoch, not milliseconds, and returns 0 when no preset has the uri.
 * fetchAllUsageStatisticsForMedicalBusinessUri selects only five columns, and the other entity
 * fields keep the values a new entity has.
 */
@Dao
public abstract class EncounterPresetDAO extends BaseDAO<EncounterPresetEntity> {

    // Common Clauses to reduce redundancy
    private static final String SEARCH_WHERE_CLAUSE               = " from encounterpresets where (name like '%' || :search || '%' or description like '%' || :search || '%' or uri like '%' || :search || '%') and (medicalbusiness_uri = :medicalbusiness_uri and is_deleted = 0)";
    /**
     * This clause starts with " from", so callers prefix "select * ". The INTERSECT keeps presets
     * of this business that are not deleted and carry at least one of :tags, and a preset with
     * several matching tags still appears once. The right side selects *, so the left side must
     * too, which is why the counts wrap the clause in "select count(*) from (...)". An appended
     * order by sorts the whole intersection. An empty tag list matches nothing.
     */
    private static final String TAG_ONLY_WHERE_CLAUSE             = " from encounterpresets where medicalbusiness_uri = :medicalbusiness_uri and is_deleted = 0 intersect select * from encounterpresets where uri in (select encounterpreset_uri from encounterpresettags where medicalbusiness_uri = :medicalbusiness_uri and tag in (:tags))";
    /**
     * This is the tag clause with the search filter added. :search is matched as a substring of
     * name, description or uri with LIKE, which in SQLite ignores ASCII case and treats % and _ in
     * the term as wildcards. An empty term matches every row with at least one non-null value
     * among those three. A null term makes each pattern NULL, so nothing matches.
     * SEARCH_WHERE_CLAUSE is the same filter without tags.
     */
    private static final String TAG_AND_SEARCH_WHERE_CLAUSE       = " from encounterpresets where (name like '%' || :search || '%' or description like '%' || :search || '%' or uri like '%' || :search || '%') and (medicalbusiness_uri = :medicalbusiness_uri and is_deleted = 0) intersect select * from encounterpresets where uri in (select encounterpreset_uri from encounterpresettags where medicalbusiness_uri = :medicalbusiness_uri and tag in (:tags))";
    /**
     * pageSize and offset are row counts, not page numbers. For example, the third page of 20 rows
     * is pageSize 20, offset 40. A negative pageSize removes the limit in SQLite.
     */
    private static final String LIMIT_OFFSET_CLAUSE               = " limit :pageSize offset :offset";

    /**
     * Retrieves a page of Encounter Presets for the specified Medical Business URI.
     * Excluded soft-deleted Encounter Presets.
     */
    @Transaction
    @Query("select * from encounterpresets where medicalbusiness_uri = :medicalbusiness_uri and is_deleted = 0 order by name" + LIMIT_OFFSET_CLAUSE)
    public abstract List<EncounterPresetEntity> pageForMedicalBusinessUri(final Uri medicalbusiness_uri, final int pageSize, final int offset);

    /**
     * Retrieves a page of Encounter Presets for the specified Medical Business URI.
     * Excluded soft-deleted Encounter Presets.
     */
    @Transaction
    @Query("select * from encounterpresets where medicalbusiness_uri = :medicalbusiness_uri and is_deleted = 0 order by use_count DESC" + LIMIT_OFFSET_CLAUSE)
    public abstract List<EncounterPresetEntity> pageForMedicalBusinessUriOrderByMostFrequentlyUsed(final Uri medicalbusiness_uri, final int pageSize, final int offset);

    /**
     * Retrieves a page of Encounter Presets for the specified Medical Business URI.
     * Excluded soft-deleted Encounter Presets.
     */
    @Transaction
    @Query("select * from encounterpresets where medicalbusiness_uri = :medicalbusiness_uri and is_deleted = 0 order by last_used DESC" + LIMIT_OFFSET_CLAUSE)
    public abstract List<EncounterPresetEntity> pageForMedicalBusinessUriOrderByMostRecentlyUsed(final Uri medicalbusiness_uri, final int pageSize, final int offset);

    /**
     * Returns the total Encounter Preset count for the specified Medical Business URI.
     * Excluded soft-deleted Encounter Presets.
     */
    @Query("select count(*) from encounterpresets where medicalbusiness_uri = :medicalbusiness_uri and is_deleted = 0")
    public abstract int countForMedicalBusinessUri(final Uri medicalbusiness_uri);

    /**
     * Retrieves a page of Encounter Presets for the specified Medical Business URI.
     * Excluded soft-deleted Encounter Presets.
     */
    @Transaction
    @Query("select * from encounterpresets where (name like '%' || :search || '%' or description like '%' || :search || '%' or uri like '%' || :search || '%') and (medicalbusiness_uri = :medicalbusiness_uri and is_deleted = 0)" + LIMIT_OFFSET_CLAUSE)
    public abstract List<EncounterPresetEntity> pageForMedicalBusinessUriAndSearchTerm(final Uri medicalbusiness_uri, final String search, final int pageSize, final int offset);

    /**
     * Retrieves a page of Encounter Presets for the specified Medical Business URI
     * ordered by most frequently used Encounter Presets.
     * Excluded soft-deleted Encounter Presets.
     */
    @Transaction
    @Query("select * " + SEARCH_WHERE_CLAUSE + " order by use_count DESC" + LIMIT_OFFSET_CLAUSE)
    public abstract List<EncounterPresetEntity> pageForMedicalBusinessUriAndSearchTermOrderByMostFrequentlyUsed(final Uri medicalbusiness_uri, final String search, final int pageSize, final int offset);

    /**
     * Retrieves a page of Encounter Presets for the specified Medical Business URI
     * ordered by most most recently used Encounter Presets.
     * Excluded soft-deleted Encounter Presets.
     */
    @Transaction
    @Query("select * " + SEARCH_WHERE_CLAUSE + " order by last_used DESC" + LIMIT_OFFSET_CLAUSE)
    public abstract List<EncounterPresetEntity> pageForMedicalBusinessUriAndSearchTermOrderByMostRecentlyUsed(final Uri medicalbusiness_uri, final String search, final int pageSize, final int offset);

    /**
     * Returns the total Encounter Preset count for the specified Medical Business URI
     * and Search Term string.
     * Excluded soft-deleted Encounter Presets.
     */
    @Query("select count(*) " + SEARCH_WHERE_CLAUSE)
    public abstract int countForMedicalBusinessUriAndSearchTerm(final Uri medicalbusiness_uri, final String search);

    /**
     * Retrieves a page of Encounter Presets for the specified Medical Business URI where the
     * presets also contain ANY of the Encounter Preset Tags in the specified Encounter Preset
     * Tag list.
     * Excluded soft-deleted Encounter Presets.
     */
    @Transaction
    @Query("select * " + TAG_ONLY_WHERE_CLAUSE + LIMIT_OFFSET_CLAUSE)
    public abstract List<EncounterPresetEntity> pageForMedicalBusinessUriAndTags(final Uri medicalbusiness_uri, final List<String> tags, final int pageSize, final int offset);

    /**
     * Retrieves a page of Encounter Presets for the specified Medical Business URI where the
     * presets also contain ANY of the Encounter Preset Tags in the specified Encounter Preset
     * Tag list.
     * Excluded soft-deleted Encounter Presets.
     */
    @Transaction
    @Query("select * " + TAG_ONLY_WHERE_CLAUSE + " order by use_count DESC" + LIMIT_OFFSET_CLAUSE)
    public abstract List<EncounterPresetEntity> pageForMedicalBusinessUriAndTagsOrderByMostFrequentlyUsed(final Uri medicalbusiness_uri, final List<String> tags, final int pageSize, final int offset);

    /**
     * Retrieves a page of Encounter Presets for the specified Medical Business URI where the
     * presets also contain ANY of the Encounter Preset Tags in the specified Encounter Preset
     * Tag list.
     * Excluded soft-deleted Encounter Presets.
     */
    @Transaction
    @Query("select * " + TAG_ONLY_WHERE_CLAUSE + " order by last_used DESC" + LIMIT_OFFSET_CLAUSE)
    public abstract List<EncounterPresetEntity> pageForMedicalBusinessUriAndTagsOrderByMostRecentlyUsed(final Uri medicalbusiness_uri, final List<String> tags, final int pageSize, final int offset);

    /**
     * Returns the total Encounter Preset count for the specified Medical Business URI where the
     * presets also contain ANY of the Encounter Preset Tags in the specified Encounter Preset
     * Tag list.
     * Excluded soft-deleted Encounter Presets.
     */
    @Query("select count(*) from (select * " + TAG_ONLY_WHERE_CLAUSE + ")")
    public abstract int countForMedicalBusinessUriAndTags(final Uri medicalbusiness_uri, final List<String> tags);

    /**
     * Retrieves a page of Encounter Presets for the specified Medical Business URI where the
     * names or descriptions of the presets contain the specified search term string and the
     * presets also contain ANY of the Encounter Preset Tags in the specified Encounter Preset
     * Tag list.
     * Excluded soft-deleted Encounter Presets.
     */
    @Transaction
    @Query("select * " + TAG_AND_SEARCH_WHERE_CLAUSE + LIMIT_OFFSET_CLAUSE)
    public abstract List<EncounterPresetEntity> pageForMedicalBusinessUriSearchTermAndTags(final Uri medicalbusiness_uri, final String search, final List<String> tags, final int pageSize, final int offset);

    /**
     * Retrieves a page of Encounter Presets for the specified Medical Business URI where the
     * names or descriptions of the presets contain the specified search term string and the
     * presets also contain ANY of the Encounter Preset Tags in the specified Encounter Preset
     * Tag list ordered by most frequently used Encounter Presets.
     * Excluded soft-deleted Encounter Presets.
     */
    @Transaction
    @Query("select * " + TAG_AND_SEARCH_WHERE_CLAUSE + " order by use_count DESC" + LIMIT_OFFSET_CLAUSE)
    public abstract List<EncounterPresetEntity> pageForMedicalBusinessUriSearchTermAndTagsOrderByMostFrequentlyUsed(final Uri medicalbusiness_uri, final String search, final List<String> tags, final int pageSize, final int offset);

    /**
     * Retrieves a page of Encounter Presets for the specified Medical Business URI where the
     * names or descriptions of the presets contain the specified search term string and the
     * presets also contain ANY of the Encounter Preset Tags in the specified Encounter Preset
     * Tag list ordered by most recently used Encounter Presets.
     * Excluded soft-deleted Encounter Presets.
     */
    @Transaction
    @Query("select * " + TAG_AND_SEARCH_WHERE_CLAUSE + " order by last_used DESC" + LIMIT_OFFSET_CLAUSE)
    public abstract List<EncounterPresetEntity> pageForMedicalBusinessUriSearchTermAndTagsOrderByMostRecentlyUsed(final Uri medicalbusiness_uri, final String search, final List<String> tags, final int pageSize, final int offset);

    /**
     * Returns the total Encounter Preset count for the specified Medical Business URI where the
     * names or descriptions of the presets contain the specified search term string and the
     * presets also contain ANY of the Encounter Preset Tags in the specified Encounter Preset
     * Tag list.
     * Excluded soft-deleted Encounter Presets.
     */
    @Query("select count(*) from (select * " + TAG_AND_SEARCH_WHERE_CLAUSE + ")")
    public abstract int countForMedicalBusinessUriSearchTermAndTags(final Uri medicalbusiness_uri, final String search, final List<String> tags);

    /**
     * Returns null when no row has this uri or the row is soft-deleted.
     */
    @Query("select * from encounterpresets where uri = :uri and is_deleted = 0")
    public abstract EncounterPresetEntity fetchForUri(final Uri uri);

    /**
     * Removes the row outright, whether soft-deleted or not. Its encounterpresettags rows are not
     * removed here.
     */
    @Query("delete from encounterpresets where uri = :uri")
    public abstract void deleteForUri(final Uri uri);

    /**
     * Removes every preset of the business, including soft-deleted ones.
     */
    @Query("delete from encounterpresets where medicalbusiness_uri = :medicalbusiness_uri")
    public abstract void deleteAllForMedicalBusinessUri(final Uri medicalbusiness_uri);

    /**
     * Returns all Encounter Presets to export for serialization for the specified Medical Business URI.
     */
    @Query("select * from encounterpresets where medicalbusiness_uri = :medicalbusiness_uri")
    public abstract List<EncounterPresetEntity> fetchAllForSerialization(final Uri medicalbusiness_uri);

    /**
     * Updates the usage statistics for the specified Encounter Preset URI. This will increment
     * the use count and update the last used timestamp.
     */
    @Query("update encounterpresets set use_count = use_count + 1, last_used = strftime('%s', 'now') where uri = :encounterpreset_uri")
    public abstract int updateUsage(final Uri encounterpreset_uri);

    /**
     * Retrieves all Encounter Presets for the specified Medical Business URI and returns ONLY
     * the Encounter Preset name, Encounter Preset URI, Medical Business URI, the last used and
     * the use count fields as a representation of the usage statistics for each Encounter Preset.
     */
    @Query("select encounterpresets.uri, encounterpresets.medicalbusiness_uri, encounterpresets.name, encounterpresets.last_used, encounterpresets.use_count from encounterpresets where medicalbusiness_uri = :medicalbusiness_uri and is_deleted = 0")
    public abstract List<EncounterPresetEntity> fetchAllUsageStatisticsForMedicalBusinessUri(final Uri medicalbusiness_uri);
}
