package com.cyrenix.app.db.mp.sqlite;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import com.valvovex.apps.android.cyrenix.common.db.DatabaseHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.sqlite.BaseDatabase;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.inject.Singleton;

import org.javatuples.Pair;

/**
 * SQLite store for measurable parameter definitions, note favorites, their tags and the
 * note categories / mp groups.
 */
@Singleton
public class MeasurableParametersDatabase extends BaseDatabase
        implements MeasurableParametersDataSource, MeasurableParametersDataSource.Implementation {
    /**
     * One task descriptor is shared by every syncCategories call and handed to eventObservable.
     */
    private static final DatabasesSynchronizer.Task TASK_SYNC_CATEGORIES =
            new DatabasesSynchronizer.Task("syncCategories", DatabasesSynchronizer.Task.Type.SYNC);
    private static final String TAG_LOGGING;
    
    @Override
    public Single<Pair<List<NoteFavorite>, List<String>>> queryNoteFavorites(
            final Uri medicalBusinessUri,
            final Uri userUri,
            final Uri categoryUri,
            final List<String> tags,
            final SortBy sortBy,
            final String filter) {

        return new DatabaseHelper.QueryExecutor<Pair<List<NoteFavorite>, List<String>>>() {

            @Override
            protected Pair<List<NoteFavorite>, List<String>> doQuery(SQLiteDatabase db) {
                StringBuilder sql = new StringBuilder();
                List<String> params = new ArrayList<>();

                // The usage table is joined only for the usage sorts. The order-by below refers to
                // the alias usage, so the two must stay in step.
                boolean needsFavoritesUsageTable = sortBy == SortBy.MFU || sortBy == SortBy.MRU;

                sql.append("select distinct f.uri, f.medicalbusinessuri, f.cats_uri, f.note, " +
                           "f.ehrtypecategory, f.ehrentrytype, f.billable, f.baseprice, f.disabled, "
                           + "f.lastupdatedate ");

                sql.append("from notefavs f ");

                if (needsFavoritesUsageTable) {
                    // The user condition is part of the join rather than the where clause.
                    // Favorites this user never used are still returned, with null usage columns.
                    sql.append("left join notefavsusage usage on usage.uri = f.uri " +
                               "and usage.medicalbusinessuri = f.medicalbusinessuri " +
                               "and usage.cats_uri = f.cats_uri " +
                               "and usage.useruri = ? ");
                    // Parameters are appended in the order their placeholders appear in the SQL:
                    // user, tag business uri, tags, category, business uri, then filter terms.
                    // Reordering the appends binds values to the wrong placeholders.
                    params.add(userUri.toString());
                }

                if (tags != null && !tags.isEmpty()) {
                    // The inner joins keep only favorites carrying at least one of the given tags.
                    // A favorite matching several tags would come back once per tag, and select
                    // distinct collapses those repeats.
                    sql.append("join nftagfavs tf on tf.notefavs_uri = f.uri " +
                               "and tf.medicalbusinessuri = f.medicalbusinessuri ");
                    sql.append("join nftags t on t.tag = tf.tag and t.medicalbusinessuri = ? " +
                               "and t.tag ");
                    params.add(medicalBusinessUri.toString());

                    addINOrEqualsClauseWithParameters(tags, sql, params);
                }

                // A null disabled counts as enabled; only rows with disabled = 1 are dropped.
                sql.append("where f.cats_uri = ? and f.medicalbusinessuri = ? " +
                           "and coalesce(f.disabled, 0) != 1 ");
                params.add(categoryUri.toString());
                params.add(medicalBusinessUri.toString());

                // The matched terms are returned alongside the rows. This stays the shared empty
                // list when there is no filter; a new list is made only on the first term.
                List<String> filterTerms = Collections.emptyList();

                if (Utils.isNotBlank(filter)) {
                    sql.append("and (");
                    boolean firstTerm = true;

                    // Each non-blank word is matched anywhere in the note, ignoring case, and the
                    // words are ORed. For "blood pressure" the clause becomes upper(f.note) like
                    // '%BLOOD%' or upper(f.note) like '%PRESSURE%'.
                    for (String term : Utils.split(filter, " ")) {
                        if (!Utils.isBlank(term)) {
                            if (firstTerm) {
                                firstTerm = false;
                            } else {
                                sql.append(" or ");
                            }

                            sql.append("upper(f.note) like ?");
                            params.add('%' + term.toUpperCase() + '%');

                            if (filterTerms.isEmpty()) {
                                filterTerms = new ArrayList<>();
                            }

                            filterTerms.add(term);
                        }
                    }

                    sql.append(") ");
                }

                // A null sort falls back to alphabetical. The usage table is not joined in that
                // case, because needsFavoritesUsageTable is false.
                SortBy by = sortBy == null ? SortBy.ALPHA : sortBy;

                switch (by) {
                    case ALPHA:
                        sql.append("order by f.note");
                        break;
                    case MRU:
                        // SQLite sorts nulls lowest, so with desc the favorites this user never
                        // used come after used ones, ordered by note.
                        sql.append("order by usage.lastusedon desc, f.note");
                        break;
                    case MFU:
                        sql.append("order by usage.usagecount desc, f.note");
                        break;
                }

                List<NoteFavorite> result = new ArrayList<>();
                Cursor cursor = db.rawQuery(sql.toString(), params.toArray(Constants.EMPTY_STRING_ARRAY));

                try {
                    while (cursor.moveToNext()) {
                        result.add(readNoteFavorite(cursor));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                return Pair.with(result, filterTerms);
            }
        }.execute();
    }

    @Override
    public Single<List<String>> queryNoteFavoritesTags(
            final Uri medicalBusinessUri,
            final Uri userUri,
            final Uri categoryUri,
            final String filter,
            final SortBy sortBy) {

        return new DatabaseHelper.QueryExecutor<List<String>>() {

            @Override
            protected List<String> doQuery(SQLiteDatabase db) {
                StringBuilder sql = new StringBuilder();
                List<String> params = new ArrayList<>();

                boolean needsFavoritesUsageTable = sortBy == SortBy.MFU || sortBy == SortBy.MRU;

                sql.append("select distinct t.tag from nftags t ");

                // Without a category, every tag of the business is listed. With one, only tags
                // attached to at least one favorite in that category are listed, and distinct
                // removes repeats from tags shared by several favorites.
                if (categoryUri != null) {
                    sql.append("join nftagfavs tf on tf.tag = t.tag and " +
                               "tf.medicalbusinessuri = t.medicalbusinessuri ");
                    sql.append("join notefavs f on f.uri = tf.notefavs_uri " +
                               "and f.medicalbusinessuri = tf.medicalbusinessuri and f.cats_uri "
                                       +
                               "= ? ");
                    // Parameter order follows the placeholders: category, user, business uri,
                    // filter.
                    params.add(categoryUri.toString());
                }

                if (needsFavoritesUsageTable) {
                    sql.append("left join nftagsusage usage on usage.tag = t.tag and " +
                               "usage.medicalbusinessuri = t.medicalbusinessuri " +
                               "and usage.useruri = ? ");
                    params.add(userUri.toString());
                }

                sql.append("where t.medicalbusinessuri = ? ");
                params.add(medicalBusinessUri.toString());

                if (!Utils.isBlank(filter)) {
                    sql.append("and lower(t.tag) like ? ");
                    params.add('%' + filter.toLowerCase() + '%');
                }

                // This uses the same null-to-alphabetical fallback as queryNoteFavorites, which
                // fits the usage join being added only for MRU and MFU.
                switch (sortBy == null ? SortBy.ALPHA : sortBy) {
                    case MRU:
                        sql.append("order by usage.lastusedon desc, usage.tag asc");
                        break;
                    case MFU:
                        sql.append("order by usage.usagecount desc, usage.tag asc");
                        break;
                    case ALPHA:
                        sql.append("order by t.tag asc");
                        break;
                }

                List<String> result = new ArrayList<>();
                Cursor cursor = db.rawQuery(sql.toString(), params.toArray(Constants.EMPTY_OBJECT_ARRAY));

                try {
                    while (cursor.moveToNext()) {
                        result.add(readString(cursor, 0));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                return result;
            }
        }.execute();
    }

    /**
     * This runs synchronously on the readable database, while the other queries return a Single.
     */
    @Override
    public List<Definition> searchDefinitions(Integer uniqueTerm, boolean standardOnly,
                                              String filter,
                                              Uri medicalBusinessUri) {

        StringBuilder sql = new StringBuilder();
        List<String> params = new ArrayList<>();

        sql.append("select d.uri, d.standarduri, d.medicalbusinessuri, d.label, " +
                   "gd.cats_uri ");
        sql.append("from mpdefs d ");

        // Standard definitions are those with no standarduri. Their group comes straight from the
        // group mapping.
        if (standardOnly) {
            sql.append("left join mpgroupdefs gd on gd.mpdefs_uri = d.uri " +
                       "and gd.medicalbusinessuri = d.medicalbusinessuri ");
            sql.append("where d.medicalbusinessuri = ? and d.standarduri is null ");
            params.add(medicalBusinessUri.toString());
        } else if (uniqueTerm != null) {
            // With a term, each definition is linked to this business's definitions whose
            // standarduri points at it, and the group comes from that linked definition. The inner
            // join on the DEFAULT set keeps only definitions in the set numbered uniqueTerm.
            sql.append("left join mpdefs d2 on d2.standarduri = d.uri and " +
                       "d2.medicalbusinessuri = ? ");
            params.add(medicalBusinessUri.toString());
            sql.append("left join mpgroupdefs gd on gd.mpdefs_uri = d2.uri and gd.medicalbusinessuri "
                       + "= d2.medicalbusinessuri ");
            sql.append("join mpdefsetdefs dsd on dsd.mpdefs_uri = d.uri and dsd.medicalbusinessuri = "
                       + "'DEFAULT' and dsd.mpdefsets_id = ? ");
            params.add(String.valueOf(uniqueTerm));
        }

        // Only the standardOnly branch opens a where clause, so the filter either extends it or
        // starts one.
        if (filter != null) {
            if (standardOnly) {
                sql.append("and ");
            } else {
                sql.append("where ");
            }

            // Unlike the favorites search, this filter is matched as one substring and is not
            // split into words.
            sql.append("d.label like ? ");
            params.add('%' + filter + '%');
        }

        sql.append("order by d.label");

        SQLiteDatabase db = getReadableDatabase();
        List<Definition> result = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql.toString(), params.toArray(Constants.EMPTY_STRING_ARRAY));

        try {
            while (cursor.moveToNext()) {
                result.add(readDefinitionLabel(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    @Override
    public Observable<DatabasesSynchronizer.Event> syncCategories(
            final List<EHRMetadataAsset.Category> categories,
            final Uri medicalBusinessUri) {

        return new Update("syncCategories", medicalBusinessUri) {
            SQLiteStatement insertCatsStmt;
            SQLiteStatement updateCatsStmt;
            SQLiteStatement updateCatsURIStmt;
            SQLiteStatement deleteCatsStmt;
            SQLiteStatement deleteNotecatsSNOMEDconcepts;
            SQLiteStatement insertNotecatsSNOMEDconcept;
            Set<Uri> catsURIs;

            @Override
            public void setup(SQLiteDatabase db) {
                // This set of existing category uris for the business does two jobs. It decides
                // update versus insert, and because each updated uri is removed from it, whatever
                // is left at the end is deleted as stale.
                catsURIs = new HashSet<>();
                Cursor cursor = db.rawQuery("select uri from cats where medicalbusinessuri = ?",
                        new String[]{medicalBusinessUri.toString()});

                try {
                    while (cursor.moveToNext()) {
                        catsURIs.add(readUri(cursor, 0));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // The business uri is bound once here for every statement. SQLiteStatement keeps
                // bindings between executions, so the per-category binds below only set the other
                // indexes. Clearing bindings would drop the business uri.
                insertCatsStmt = db.compileStatement("insert into cats (uri, medicalbusinessuri, "
                        +
                        "clientuuid, type_uri, defaulttype_uri, key, label, inactive, " +
                        "ehrtypecategory, ehrentrytype, " +
                        "ismpgroup, sequence) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                bindUri(insertCatsStmt, 2, medicalBusinessUri);

                updateCatsStmt = db.compileStatement("update cats set clientuuid = ?, type_uri = ?, "
                        +
                        "defaulttype_uri = ?, key = ?, label = ?, inactive = ?, ehrtypecategory = ?, "
                        + "ehrentrytype = ?, " +
                        "sequence = ? where uri = ? and medicalbusinessuri = ?");
                bindUri(updateCatsStmt, 11, medicalBusinessUri);

                updateCatsURIStmt = db.compileStatement("update cats set uri = ?, clientuuid = ? " +
                                                        "where uri = ? and medicalbusinessuri = ?");
                bindUri(updateCatsURIStmt, 4, medicalBusinessUri);

                deleteCatsStmt = db.compileStatement("delete from cats where uri = ? " +
                                                     "and medicalbusinessuri = ?");
                bindUri(deleteCatsStmt, 2, medicalBusinessUri);

                insertNotecatsSNOMEDconcept = db.compileStatement("insert into " +
                            "notecatssnomedconcepts (cats_uri, medicalbusinessuri, sctid) " +
                            "values (?, ?, ?)");
                bindUri(insertNotecatsSNOMEDconcept, 2, medicalBusinessUri);

                deleteNotecatsSNOMEDconcepts = db.compileStatement("delete from "
                                + "notecatssnomedconcepts where cats_uri = ? and medicalbusinessuri = ?");
                bindUri(deleteNotecatsSNOMEDconcepts, 2, medicalBusinessUri);
            }

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                for (EHRMetadataAsset.Category category : categories) {
                    Uri localUri = Utils.createUUIDURN(category.clientUUID);

                    // A category stored under its client UUID URN is re-keyed to the server uri.
                    if (Utils.isNotBlank(category.clientUUID) && catsURIs.contains(localUri) &&
                        !category.uri.equals(localUri)) {

                        bindUri(updateCatsURIStmt, 1, category.uri);
                        bindString(updateCatsURIStmt, 2, category.clientUUID);
                        bindUri(updateCatsURIStmt, 3, localUri);

                        // The set moves to the server uri only when a row was actually re-keyed.
                        // The step below then updates that row instead of inserting a second one.
                        if (updateCatsURIStmt.executeUpdateDelete() > 0) {
                            catsURIs.remove(localUri);
                            catsURIs.add(category.uri);
                            Log.i(TAG_LOGGING, "local category uri " + localUri.toString() +
                                               " has been updated to server uri " + category.uri);
                        }
                    }

                    // See if the category exists already.  Update it if it does, otherwise
                    // create it.
                    if (catsURIs.contains(category.uri)) {
                        // The update statement has no ismpgroup column, so an existing row keeps
                        // the mp group flag it was inserted with.
                        bindString(updateCatsStmt, 1, category.clientUUID);
                        bindUri(updateCatsStmt, 2, category.typeUri);
                        bindUri(updateCatsStmt, 3, category.defaultTypeUri);
                        bindString(updateCatsStmt, 4, category.key);
                        bindString(updateCatsStmt, 5, category.label);
                        // Inactive is stored as true or null, never as false.
                        bindBoolean(updateCatsStmt, 6, category.inactive ? true : null);
                        bindEHRTypeCategory(updateCatsStmt, 7, category.ehrTypeCategory);
                        bindEHREntryCategory(updateCatsStmt, 8, category.ehrEntryCategory);
                        bindInteger(updateCatsStmt, 9, category.sequence);

                        bindUri(updateCatsStmt, 10, category.uri);

                        Log.v(TAG_LOGGING, "updating " + (Utils.defaultValue(category.isMPGroup,
                                                                             false) ? "mp group: "
                                                                                    :
                                                          "note category: ") + category);
                        updateCatsStmt.executeUpdateDelete();

                        // Removing the uri marks the category as sent by the server, so the stale
                        // delete below leaves it alone.
                        catsURIs.remove(category.uri);
                    } else {
                        bindUri(insertCatsStmt, 1, category.uri);

                        bindString(insertCatsStmt, 3, category.clientUUID);
                        bindUri(insertCatsStmt, 4, category.typeUri);
                        bindUri(insertCatsStmt, 5, category.defaultTypeUri);
                        bindString(insertCatsStmt, 6, category.key);
                        bindString(insertCatsStmt, 7, category.label);
                        bindBoolean(insertCatsStmt, 8, category.inactive ? true : null);
                        bindEHRTypeCategory(insertCatsStmt, 9, category.ehrTypeCategory);
                        bindEHREntryCategory(insertCatsStmt, 10, category.ehrEntryCategory);
                        bindBoolean(insertCatsStmt, 11, Utils.defaultValue(category.isMPGroup,
                                                                           null));
                        bindInteger(insertCatsStmt, 12, category.sequence);

                        Log.v(TAG_LOGGING, "inserting " + (Utils.defaultValue(category.isMPGroup,
                                                                              false) ? "mp group: "
                                                                                     :
                                                           "note category: ") + category);
                        insertCatsStmt.executeInsert();
                    }

                    // Concepts are replaced only for note categories with a non-empty list. A null
                    // or empty list leaves the stored concepts as they are, and mp groups never
                    // get any.
                    if(!Utils.defaultValue(category.isMPGroup, false) &&
                            category.snomedConceptIds != null &&
                            !category.snomedConceptIds.isEmpty()){
                        bindUri(deleteNotecatsSNOMEDconcepts, 1, category.uri);
                        deleteNotecatsSNOMEDconcepts.executeUpdateDelete();

                        bindUri(insertNotecatsSNOMEDconcept, 1, category.uri);

                        for(String snomedConceptId : category.snomedConceptIds){
                            bindString(insertNotecatsSNOMEDconcept, 3, snomedConceptId);
                            insertNotecatsSNOMEDconcept.executeInsert();
                        }
                    }
                }

                // Any remaining category uris were not sent by the server, so they are removed.
                if (!catsURIs.isEmpty()) {
                    for (Uri staleURI : catsURIs) {
                        bindUri(deleteCatsStmt, 1, staleURI);

                        Log.v(TAG_LOGGING, "removing mp group or note category for uri " + staleURI);
                        deleteCatsStmt.executeUpdateDelete();
                    }

                    // This runs only when at least one category was deleted.
                    removeUnusedNoteFavoritesTags(medicalBusinessUri, db);
                }

                return true;
            }

            @Override
            public void cleanup(SQLiteDatabase database) {
                super.cleanup(database);

                if (catsURIs != null) {
                    catsURIs.clear();
                    catsURIs = null;
                }

                insertCatsStmt.close();
                insertCatsStmt = null;

                updateCatsStmt.close();
                updateCatsStmt = null;

                updateCatsURIStmt.close();
                updateCatsURIStmt = null;

                deleteCatsStmt.close();
                deleteCatsStmt = null;

                insertNotecatsSNOMEDconcept.close();
                insertNotecatsSNOMEDconcept = null;

                deleteNotecatsSNOMEDconcepts.close();
                deleteNotecatsSNOMEDconcepts = null;
            }
        }.eventObservable(TASK_SYNC_CATEGORIES);
    }

    /**
     * Every update here passes null as the third argument of UpdateAdapter.
     */
    private abstract class Update extends UpdateAdapter {
        private Update(String tag, Uri medicalBusinessUri) {
            super(tag, medicalBusinessUri, null);
        }
    }
}
