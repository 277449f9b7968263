/*
 * Stores prescription favorites, their tags, sign instructions and per-user usage counters in a
 * SQLite database, with every row scoped by a medical business URI, and serves them through the
 * favorites data source interface. Writes run through UpdateAdapter subclasses: setup compiles
 * statements, performUpdate makes the change, and cleanup releases what setup opened. Reads either
 * query the readable database directly or run inside DatabaseHelper.QueryExecutor to return
 * reactive results. Favorites link to tags through favoritetags, and after deletes or bulk
 * rewrites the shared private helpers remove usage rows and tags that no longer have an owner. The
 * bulk updateAll methods replace a business's whole data set from incoming assets and move any
 * usage rows staged in the temp_v27 tables into the live usage tables for one user.
 */
package com.cyrenix.app.db.favorites.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;
import android.util.Log;

import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.db.DatabaseHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.models.PrescriptionFavorite;
import com.valvovex.apps.android.cyrenix.common.models.SignaInstruction;
import com.valvovex.apps.android.cyrenix.common.models.TranslatableText;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.PrescriptionsMetadataAsset;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabase;
import com.cyrenix.app.db.sqlite.BaseDatabase;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLine;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.javatuples.Pair;

/**
 * Besides the two tag limits read at construction, all state lives in the database, so one
 * injected instance serves every caller; each write builds its own UpdateAdapter with its own
 * statements.
 */
@Singleton
public class FavoritesDatabase extends BaseDatabase implements FavoritesDataSource {

    private static final String TAG_LOGGING = "cyrenix.log.database." + FavoritesDatabase.class.getSimpleName();

    /**
     * Passed to eventObservable so the synchronizer's event stream can tell the bulk favorites
     * rewrite apart from other tasks.
     */
    private static final DatabasesSynchronizer.Task TASK_UPDATE_ALL_FAVORITES = new DatabasesSynchronizer.Task(
            "updateAllFavorites", DatabasesSynchronizer.Task.Type.SYNC);

    /**
     * Passed to eventObservable in updateAllSignaInstructions to label the events of the bulk sign
     * instruction rewrite.
     */
    private static final DatabasesSynchronizer.Task TASK_UPDATE_ALL_SIGNAINSTRUCTIONS = new DatabasesSynchronizer.Task(
            "updateAllSignaInstructions", DatabasesSynchronizer.Task.Type.SYNC);

    /**
     * Staging tables holding usage rows keyed by useruri; each bulk update checks whether its
     * table exists, moves the current user's rows into the live table, deletes them from the
     * staging table, and drops the table once no rows are left.
     */
    private static final String TEMP_TABLE_V27_FAVORITESUSAGE = "temp_v27_favoritesusage";
    private static final String TEMP_TABLE_V27_TAGSUSAGE = "temp_v27_tagsusage";
    private static final String TEMP_TABLE_V27_SIGNAINSTRUCTIONSUSAGE = "temp_v27_signainstructionsusage";

    /**
     * Row caps read once from integer resources: recentTagsCount limits getRecentUserDefinedTags
     * and searchTagsCount limits searchTags.
     */
    private final int
            recentTagsCount,
            searchTagsCount;

    @Inject
    FavoritesDatabase(CyreNixApplication application) {

        // The database name and schema version come from app resources, so changing the version
        // there changes what BaseDatabase opens.
        super(application,
                application.getString(R.string.favorites_db_name),
                application.getResources().getInteger(R.integer.favorites_db_version),
                21);

        this.recentTagsCount = application.getResources().getInteger(R.integer.favorites_db_recent_tags_count);
        this.searchTagsCount = application.getResources().getInteger(R.integer.favorites_db_search_tags_count);
    }

    @Override
    public Single<Boolean> addFavorite(final String name,
                                       final PrescriptionLine line,
                                       final List<String> tags,
                                       final Uri excludeExistingsForUserUri) {

        // performUpdateAndReportSuccess turns the adapter's outcome into the Single's boolean;
        // performUpdate always returns true once every insert has run.
        return performUpdateAndReportSuccess(

                new UpdateAdapter("addFavorite",
                        excludeExistingsForUserUri, MedicalBusinessAsset.Type.PrescriptionsMetadata) {

                    // Compiled once in setup and reused in performUpdate; cleanup closes it after
                    // the base cleanup runs.
                    private SQLiteStatement insertFavoriteStmt;

                    @Override
                    public void setup(SQLiteDatabase db) {

                        insertFavoriteStmt = db.compileStatement(
                                "insert into favorites (uri, medicalbusinessuri, label, content, sha1, lastupdatedate) values (?, ?, ?, ?, ?, ?)");
                    }

                    @Override
                    public boolean performUpdate(SQLiteDatabase db) {

                        // Each new favorite gets a fresh random UUID URN as its key, so two calls
                        // with the same line create two rows with different URIs.
                        Uri newFavoriteUri = Utils.createRandomUUIDURN();

                        bindUri(insertFavoriteStmt, 1, newFavoriteUri);
                        insertFavoriteStmt.bindString(2, medicalBusinessUri.toString());
                        insertFavoriteStmt.bindString(3, name);
                        // The JSON holds the full line, and the SHA-1 of the same line lets
                        // checkFavoriteExistsForSHA1 and fetchFavoriteUriForSHA1 find a duplicate
                        // without parsing the JSON.
                        insertFavoriteStmt.bindString(4, line.toJson());
                        insertFavoriteStmt.bindString(5, line.toSHA1());
                        bindDate(insertFavoriteStmt, 6, new Date());

                        insertFavoriteStmt.executeInsert();

                        // The medication name becomes a system tag (userdefined 0): the display
                        // name when the line resolved a database medication, otherwise the
                        // free-text medication upper-cased, so "amoxicillin" is stored as
                        // "AMOXICILLIN".
                        MedicationsDatabase.Medication dbMedication = line.getDBMedication();

                        String lineMedicationName = dbMedication != null
                                ? dbMedication.displayName
                                : line.getMedication().toUpperCase();

                        if (lineMedicationName != null) {

                            // ensureTag must run before addTagToFavorite so the favoritetags row
                            // refers to a label that exists in tags for this business; if the
                            // label already exists, its userdefined flag is kept.
                            ensureTag(lineMedicationName, false, medicalBusinessUri, db);
                            addTagToFavorite(lineMedicationName, newFavoriteUri, medicalBusinessUri, db);
                        }

                        if (tags != null && !tags.isEmpty()) {

                            // Caller tags are created as user-defined unless a tag with the same
                            // label already exists for the business, in which case ensureTag
                            // leaves its flag unchanged.
                            for (String tag : tags) {

                                ensureTag(tag, true, medicalBusinessUri, db);
                                addTagToFavorite(tag, newFavoriteUri, medicalBusinessUri, db);
                            }
                        }

                        // The line object is updated in place after the insert so the caller's
                        // line now carries the new favorite URI and a saved SHA-1 matching the
                        // stored row.
                        line.setFavoriteUri(newFavoriteUri);
                        line.saveSHA1();

                        return true;
                    }

                    @Override
                    public void cleanup(SQLiteDatabase db) {

                        super.cleanup(db);

                        insertFavoriteStmt.close();
                    }
                }
        );
    }

    @Override
    public Completable addOrUpdateSignaInstruction(final SignaInstruction instruction,
                                                   final Uri medicalBusinessUri,
                                                   final Uri forUserUri) {

        // Finds a sign instruction with the same default-translation text for the business and
        // refreshes it, or inserts a new one, then bumps this user's usage count; the adapter is
        // run as a Completable.
        return new UpdateAdapter("addOrUpdateSignaInstruction",
                medicalBusinessUri, MedicalBusinessAsset.Type.PrescriptionsMetadata) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {

                // The default translation is the match key: an instruction whose text equals an
                // existing row's text updates that row even when its own uri differs.
                String instructionText = instruction.content.getDefaultTranslation();
                Uri existingUri = null;

                try (Cursor cursor = db.rawQuery("select uri from signainstructions " +
                        "where medicalbusinessuri = ? and text = ?",
                        new String[]{medicalBusinessUri.toString(), instructionText})) {

                    if (cursor.moveToNext()) {
                        existingUri = readUri(cursor, 0);
                    }
                }

                if (existingUri != null) {

                    // Setting deleted to null restores a row that removeSignaInstruction had
                    // flagged, so re-adding removed text brings the old URI back into the fetch
                    // and search results.
                    db.execSQL("update signainstructions " +
                                    "set content = ?, deleted = null " +
                                    "where uri = ? and medicalbusinessuri = ?",
                            new Object[]{instruction.content.toJson(),
                                    existingUri.toString(), medicalBusinessUri.toString()});
                } else {

                    // A new row gets a random URN rather than instruction.uri, and fordosage is
                    // stored as 1 or NULL, matching the "fordosage = 1" and "fordosage is null"
                    // filters in searchSignaInstructions.
                    existingUri = Utils.createRandomUUIDURN();

                    db.execSQL("insert into signainstructions " +
                                    "(uri, medicalbusinessuri, text, fordosage, content, creatoruri) " +
                                    "values (?, ?, ?, ?, ?, ?)",
                            new Object[]{existingUri,
                                    medicalBusinessUri.toString(),
                                    instruction.content.getDefaultTranslation(),
                                    instruction.forDose ? 1 : null,
                                    instruction.content.toJson(),
                                    forUserUri.toString()});
                }

                // Upsert of the usage counter: try to increment the existing row first, and only
                // when no row matched insert one starting at 1. Example: the first use inserts
                // usagecount 1, the second use updates it to 2.
                try (SQLiteStatement updateSignaUsageCountStmt = db.compileStatement(
                        "update signainstructionsusage set usagecount = usagecount + 1 " +
                                "where uri = ? and medicalbusinessuri = ? and useruri = ?")) {

                    bindUri(updateSignaUsageCountStmt, 1, existingUri);
                    bindUri(updateSignaUsageCountStmt, 2, medicalBusinessUri);
                    bindUri(updateSignaUsageCountStmt, 3, forUserUri);

                    if (updateSignaUsageCountStmt.executeUpdateDelete() == 0) {

                        try (SQLiteStatement insertSignaInstructionUsageStmt = db.compileStatement(
                                "insert into signainstructionsusage" +
                                        "(uri, medicalbusinessuri, useruri, usagecount) " +
                                        "values (?, ?, ?, 1)")) {

                            bindUri(insertSignaInstructionUsageStmt, 1, existingUri);
                            bindUri(insertSignaInstructionUsageStmt, 2, medicalBusinessUri);
                            bindUri(insertSignaInstructionUsageStmt, 3, forUserUri);
                            insertSignaInstructionUsageStmt.executeInsert();
                        }
                    }
                }

                return true;
            }
        }.executeCompletable();
    }

    @Override
    public boolean checkFavoriteExistsForLabel(String label, Uri excludeExistingForUserUri) {

        // Returns true when any favorite with exactly this label is stored under the given URI in
        // the medicalbusinessuri column; the label comparison is the plain SQL equality.
        boolean favoriteFound = false;
        SQLiteDatabase db = getReadableDatabase();

        try (Cursor cursor = db.rawQuery(
                "select 1 from favorites where label = ? and medicalbusinessuri = ?",
                new String[]{label, excludeExistingForUserUri.toString()})) {

            if (cursor.moveToNext()) {
                favoriteFound = true;
            }
        }

        return favoriteFound;
    }

    @Override
    public boolean checkFavoriteExistsForSHA1(String sha1, Uri excludeExistingForUserUri) {

        // Same check as the label variant, matched on the stored SHA-1 of the line content
        // instead, so two favorites with identical lines are detected even when their labels
        // differ.
        boolean favoriteFound = false;
        SQLiteDatabase db = getReadableDatabase();

        try (Cursor cursor = db.rawQuery(
                "select 1 from favorites where sha1 = ? and medicalbusinessuri = ?",
                new String[]{sha1, excludeExistingForUserUri.toString()})) {

            if (cursor.moveToNext()) {
                favoriteFound = true;
            }
        }

        return favoriteFound;
    }

    @Override
    public String constructDefaultFavoriteLineName(PrescriptionLine line, Context context) {

        // Builds the label from the inscription followed by dosage, display frequency and
        // duration, each added with one space only when non-null. Example: inscription "X", dosage
        // "500mg", no frequency, duration "7 days" gives "X 500mg 7 days".
        String composedLabel = line.getInscription(false, false, context);

        String dosage = line.getDosage();

        if (dosage != null) {
            composedLabel = composedLabel
                    + " "
                    + dosage;
        }

        String frequency = line.getFrequencyForDisplay(context);

        if (frequency != null) {
            composedLabel = composedLabel
                    + " "
                    + frequency;
        }

        String duration = line.getDuration();

        if (duration != null) {
            composedLabel += " " + duration;
        }

        return composedLabel;
    }

    @Override
    public List<Favorite> fetchFavoritesForTags(List<String> tags,
                                                int offset,
                                                int count,
                                                Uri forMedicalBusinessUri,
                                                Uri userUri) {

        // Two query shapes: with tags, favorites linked to any of the given labels; without tags
        // (null or empty), every favorite of the business. Both page with limit and offset and
        // sort by this user's usage.
        List<Favorite> result = null;
        Cursor cursor = null;
        SQLiteDatabase db = getReadableDatabase();

        if (tags != null && tags.size() > 0) {

            StringBuilder whereClause = new StringBuilder();
            // Parameters follow the placeholders in query order: user URI for the usage join,
            // business URI for the where clause, then one label per tag. Example: tags ["A","B"]
            // give four parameters and the clause "ft.taglabel = ? or ft.taglabel = ?".
            String[] params = new String[tags.size() + 2];

            params[0] = userUri.toString();
            params[1] = forMedicalBusinessUri.toString();

            for (int i = 0; i < tags.size(); i++) {

                if (i > 0) {
                    whereClause.append(" or ");
                }

                whereClause.append("ft.taglabel = ?");
                params[i + 2] = tags.get(i);
            }

            // distinct is needed because a favorite linked to two of the requested tags joins
            // twice; usage is a left join so favorites this user never used still appear, with
            // NULL counts that sort after used ones under desc.
            cursor = db.rawQuery("select distinct f.uri, f.label, f.content, f.lastupdatedate " +
                            "from favorites f " +
                            "join favoritetags ft on ft.favorites_uri = f.uri " +
                            "left join favoritesusage usage on usage.uri = f.uri and usage.medicalbusinessuri = f.medicalbusinessuri " +
                            "and usage.useruri = ? " +
                            "where f.medicalbusinessuri = ? " +
                            "and (" + whereClause.toString() + ") " +
                            "order by usage.usagecount desc, usage.lastusedon desc, f.label asc " +
                            "limit " + count + " offset " + offset,
                    params);

        } else {

            cursor = db.rawQuery("select f.uri, f.label, f.content, f.lastupdatedate " +
                            "from favorites f " +
                            "left join favoritesusage usage on usage.uri = f.uri and usage.medicalbusinessuri = f.medicalbusinessuri " +
                            "and usage.useruri = ? " +
                            "where f.medicalbusinessuri = ? " +
                            "order by usage.usagecount desc, usage.lastusedon desc, f.label asc " +
                            "limit " + count + " offset " + offset,
                    new String[]{userUri.toString(), forMedicalBusinessUri.toString()});
        }

        try {

            // The result list is created inside the try so the cursor opened in either branch is
            // always closed by the finally block, even when parsing a row's JSON throws.
            result = new ArrayList<Favorite>();

            while (cursor.moveToNext()) {

                Uri favoriteUri = readUri(cursor, 0);

                // The stored JSON is rebuilt into a PrescriptionLine that carries the favorite URI
                // and a freshly saved SHA-1; tags are not loaded here and are passed as null.
                Favorite favorite = new Favorite(
                        favoriteUri,
                        readString(cursor, 1),
                        new PrescriptionLine(IPrescriptionLine.Default.CopyHelpers.fromJson(
                                readString(cursor, 2)))
                                .setFavoriteUri(favoriteUri)
                                .saveSHA1(),
                        null,
                        readDate(cursor, 3)
                );

                result.add(favorite);
            }

        } finally {
            cursor.close();
        }

        return result;
    }

    @Override
    public List<Favorite> fetchFavoritesForTagObjects(List<Tag> tags,
                                                      int offset,
                                                      int count,
                                                      Uri forMedicalBusinessUri,
                                                      Uri userUri) {

        // Null tags stay null and an empty list stays empty; either way fetchFavoritesForTags
        // takes its unfiltered branch and returns all favorites of the business.
        List<String> tagLabels = null;

        if (tags != null) {

            tagLabels = new ArrayList<String>(tags.size());

            for (Tag tag : tags) {
                tagLabels.add(tag.getLabel());
            }
        }

        return fetchFavoritesForTags(tagLabels, offset, count, forMedicalBusinessUri, userUri);
    }

    @Override
    public Single<Pair<List<Favorite>, List<PrescriptionsMetadataAsset.DeletedFavorite>>>
    getAllFavoritesForSerialization(final Uri medicalBusinessUri) {

        // Runs getAllFavorites with tags, user-defined tags only and tombstones included, so the
        // serialized set leaves out the medication tags that updateAllFavorites derives again on
        // import.
        return new DatabaseHelper.QueryExecutor<Pair<List<Favorite>, List<PrescriptionsMetadataAsset.DeletedFavorite>>>() {

            @Override
            protected Pair<List<Favorite>, List<PrescriptionsMetadataAsset.DeletedFavorite>>
            doQuery(SQLiteDatabase db) {

                return getAllFavorites(medicalBusinessUri, true, true, true, db);
            }
        }.execute();
    }

    @Override
    public Single<List<SignaInstruction>> fetchAllSignaInstructions(final Uri medicalBusinessUri,
                                                                    final Uri userUri) {

        // Lists the business's sign instructions that are not flagged deleted, most used by this
        // user first and then by content; instructions with no usage row for this user have NULL
        // counts and fall after used ones.
        return new DatabaseHelper.QueryExecutor<List<SignaInstruction>>() {
            @Override
            protected List<SignaInstruction> doQuery(SQLiteDatabase db) {

                List<SignaInstruction> result = new ArrayList<SignaInstruction>();

                try (Cursor cursor = db.rawQuery("select si.uri, si.creatoruri, si.fordosage, si.content, si.deleted " +
                                "from signainstructions si " +
                                "left join signainstructionsusage usage " +
                                "on usage.uri = si.uri and usage.medicalbusinessuri = si.medicalbusinessuri " +
                                "and usage.useruri = ? " +
                                "where si.medicalbusinessuri = ? and coalesce(si.deleted, 0) = 0 " +
                                "order by usage.usagecount desc, si.content",
                        new Object[]{userUri.toString(), medicalBusinessUri.toString()})) {

                    while (cursor.moveToNext()) {
                        result.add(readSignaInstruction(cursor));
                    }
                }

                return result;
            }
        }.execute();
    }

    @Override
    public Single<Optional<Uri>> fetchFavoriteUriForSHA1(final String sha1,
                                                         final Uri medicalBusinessUri) {

        return new DatabaseHelper.QueryExecutor<Optional<Uri>>() {
            @Override
            protected Optional<Uri> doQuery(SQLiteDatabase db) {

                // Only the first matching row is read; if several favorites share the SHA-1,
                // whichever row SQLite returns first wins.
                try (Cursor cursor = db.rawQuery(
                        "select uri from favorites where sha1 = ? and medicalbusinessuri = ?",
                        new Object[]{sha1, medicalBusinessUri.toString()})) {

                    if (cursor.moveToNext() == true) {

                        Uri uri = readUri(cursor, 0);

                        // fromNullable maps a row whose uri column reads back as null to an absent
                        // result, the same as no row at all.
                        return Optional.fromNullable(uri);
                    }
                }

                return Optional.absent();
            }
        }.execute();
    }

    @Override
    public Single<List<SignaInstruction>>
    getAllSignaInstructionsForSerialization(final Uri medicalBusinessUri) {

        return new DatabaseHelper.QueryExecutor<List<SignaInstruction>>() {

            @Override
            protected List<SignaInstruction> doQuery(SQLiteDatabase db) {

                List<SignaInstruction> result = new ArrayList<SignaInstruction>();

                // Unlike the fetch and search queries, this one keeps rows flagged deleted, so the
                // serialized list carries the deleted flag; ordering by uri keeps the output order
                // stable between calls.
                try (Cursor cursor = db.rawQuery("select uri, creatoruri, fordosage, content, deleted " +
                                "from signainstructions where medicalbusinessuri = ? order by uri",
                        new Object[]{medicalBusinessUri.toString()})) {

                    while (cursor.moveToNext()) {
                        result.add(readSignaInstruction(cursor));
                    }
                }

                return result;
            }
        }.execute();
    }

    @Override
    public List<String> getRecentUserDefinedTags(Uri medicalBusinessUri, Uri userUri) {

        // Most recent user-defined tags by this user's usage, capped at recentTagsCount from
        // resources.
        return getUserDefinedTags(medicalBusinessUri, userUri, recentTagsCount, false);
    }

    @Override
    public List<String> getUserDefinedTags(Uri medicalBusinessUri,
                                           Uri userUri,
                                           int limit,
                                           boolean ignoreUsage) {

        List<String> tags = null;
        SQLiteDatabase db = getReadableDatabase();

        // The SQL is assembled from the flags: ignoreUsage drops both the usage join and the usage
        // sort keys, and limit greater than 0 appends a limit clause, while 0 or a negative value
        // returns every user-defined tag.
        try (Cursor cursor = db.rawQuery("select t.label from tags t " +
                        (ignoreUsage
                                ? ""
                                : ("left join tagsusage usage " +
                                "on usage.label = t.label and usage.medicalbusinessuri = t.medicalbusinessuri " +
                                "and usage.useruri = ? ")) +
                        "where t.medicalbusinessuri = ? and t.userdefined = 1 " +
                        "order by " + (ignoreUsage
                        ? ""
                        : "usage.usagecount desc, usage.lastusedon desc, ") + "t.label asc" +
                        (limit > 0
                                ? (" limit " + limit)
                                : ""),
                (ignoreUsage
                        ? new String[]{medicalBusinessUri.toString()}
                        : new String[]{userUri.toString(), medicalBusinessUri.toString()}))) {

            tags = new ArrayList<String>();

            while (cursor.moveToNext()) {
                tags.add(readString(cursor, 0));
            }
        }

        return tags;
    }

    @Override
    public List<String> getUserDefinedTagsForFavorite(Uri favoriteUri,
                                                      Uri medicalBusinessUri,
                                                      Uri userUri) {

        List<String> tags = null;
        SQLiteDatabase db = getReadableDatabase();

        // Returns only the user-defined labels linked to this favorite, so the system medication
        // tag is left out; the order follows this user's usage counts, last use and then label.
        try (Cursor cursor = db.rawQuery(
                "select distinct t.label from tags t " +
                        "join favoritetags ft on ft.taglabel = t.label " +
                        "and ft.medicalbusinessuri = t.medicalbusinessuri " +
                        "and ft.favorites_uri = ? " +
                        "left join tagsusage usage on usage.label = t.label and usage.medicalbusinessuri = t.medicalbusinessuri " +
                        "and usage.useruri = ? " +
                        "where t.medicalbusinessuri = ? and t.userdefined = 1 " +
                        "order by usage.usagecount desc, usage.lastusedon desc, t.label asc",
                new String[]{favoriteUri.toString(), userUri.toString(), medicalBusinessUri.toString()})) {

            tags = new ArrayList<String>();

            while (cursor.moveToNext()) {
                tags.add(readString(cursor, 0));
            }
        }

        return tags;
    }

    @Override
    public Single<Boolean> removeFavorite(final Uri favoriteUri, final Uri medicalBusinessUri) {

        // Hard-deletes the favorite, and only when a row was actually deleted cleans up usage and
        // tags and writes a tombstone; performUpdate returns true even when nothing matched.
        return performUpdateAndReportSuccess(

                new UpdateAdapter("removeFavorite",
                        medicalBusinessUri, MedicalBusinessAsset.Type.PrescriptionsMetadata) {

                    SQLiteStatement deleteFavoriteStmt;
                    SQLiteStatement insertDeletedFavoriteStmt;

                    @Override
                    public void setup(SQLiteDatabase db) {

                        // The base setup runs first, before this adapter compiles its two
                        // statements.
                        super.setup(db);

                        deleteFavoriteStmt = db.compileStatement("delete from favorites " +
                                "where uri = ? and medicalbusinessuri = ?");

                        insertDeletedFavoriteStmt = db.compileStatement(
                                "insert into favoritesdeleted " +
                                        "(uri, medicalbusinessuri, deletiondate) " +
                                        "values (?, ?, ?)");
                    }

                    @Override
                    public boolean performUpdate(SQLiteDatabase db) {

                        bindUri(deleteFavoriteStmt, 1, favoriteUri);
                        bindUri(deleteFavoriteStmt, 2, medicalBusinessUri);

                        if (deleteFavoriteStmt.executeUpdateDelete() > 0) {

                            // Cleanup runs after the delete so the favorite's usage rows and any
                            // tag that linked only to this favorite are removed in the same
                            // update.
                            removeOrphanedFavoritesUsage(medicalBusinessUri, db);
                            removeUnusedTags(medicalBusinessUri, db);

                            // The tombstone in favoritesdeleted records the URI and deletion time;
                            // getAllFavorites reads these rows back for serialization alongside
                            // the live favorites.
                            bindUri(insertDeletedFavoriteStmt, 1, favoriteUri);
                            bindUri(insertDeletedFavoriteStmt, 2, medicalBusinessUri);
                            bindDate(insertDeletedFavoriteStmt, 3, new Date());
                            insertDeletedFavoriteStmt.executeInsert();
                        }

                        return true;
                    }

                    @Override
                    public void cleanup(SQLiteDatabase db) {

                        super.cleanup(db);

                        deleteFavoriteStmt.close();
                    }
                }
        );
    }

    @Override
    public Single<Boolean> removeSignaInstruction(final SignaInstruction instruction,
                                                  final Uri medicalBusinessUri) {

        // Soft delete: the row stays and is flagged deleted = 1, which hides it from
        // fetchAllSignaInstructions and searchSignaInstructions but keeps it in the serialization
        // list.
        return new UpdateAdapter("removeSignaInstruction",
                medicalBusinessUri, MedicalBusinessAsset.Type.PrescriptionsMetadata) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {

                Uri existingUri = null;

                // The row is looked up by its uri, so unlike addOrUpdateSignaInstruction the match
                // does not depend on the instruction's text.
                try (Cursor cursor = db.rawQuery("select uri from signainstructions " +
                        "where medicalbusinessuri = ? and uri = ?",
                        new String[]{medicalBusinessUri.toString(), instruction.uri.toString()})) {

                    if (cursor.moveToNext()) {
                        existingUri = readUri(cursor, 0);
                    }
                }

                // Returning false signals that no instruction with this uri exists for the
                // business and nothing was changed.
                if (existingUri == null) {
                    return false;
                }

                db.execSQL("update signainstructions set deleted = 1 " +
                                "where uri = ? and medicalbusinessuri = ?",
                        new Object[]{existingUri.toString(), medicalBusinessUri.toString()});

                return true;
            }

        }.execute();
    }

    @Override
    public Single<List<SignaInstruction>> searchSignaInstructions(final List<String> terms,
                                                                  final boolean forDose,
                                                                  final int count,
                                                                  final Uri medicalBusinessUri,
                                                                  final Uri userUri) {

        return new DatabaseHelper.QueryExecutor<List<SignaInstruction>>() {

            @Override
            protected List<SignaInstruction> doQuery(SQLiteDatabase db) {

                // The SQL and its parameter list are built side by side, so every appended "?"
                // needs one matching params.add in the same order.
                StringBuilder sql = new StringBuilder();
                List<Object> params = new ArrayList<Object>();

                sql.append("select si.uri, si.creatoruri, si.fordosage, si.content, si.deleted ");
                sql.append("from signainstructions si ");
                sql.append("left join signainstructionsusage usage ");
                sql.append("on usage.uri = si.uri and usage.medicalbusinessuri = si.medicalbusinessuri ");
                sql.append("and usage.useruri = ? ");
                sql.append("where si.medicalbusinessuri = ? ");

                params.add(userUri.toString());
                params.add(medicalBusinessUri.toString());

                // Dose instructions are stored with fordosage 1 and the rest with NULL, so the two
                // filters split the business's instructions into two disjoint sets.
                if (forDose) {

                    sql.append("and si.fordosage = 1 ");

                } else {

                    sql.append("and si.fordosage is null ");
                }

                // Each term becomes a substring match and the terms are OR-ed. Example: terms
                // ["daily","meal"] add "and ((si.text like '%' || ? || '%') or (si.text like '%'
                // || ? || '%'))" with two parameters; a null or empty list adds no text filter.
                if (!Utils.isEmptyList(terms)) {

                    sql.append("and (");

                    boolean firstTerm = true;

                    for (String term : terms) {

                        if (firstTerm) {
                            firstTerm = false;
                        } else {
                            sql.append(" or ");
                        }

                        sql.append("(si.text like '%' || ? || '%')");
                        params.add(term);
                    }

                    sql.append(") ");
                }

                sql.append("and coalesce(si.deleted, 0) = 0 ");
                sql.append("order by usage.usagecount desc, si.text ");
                // The limit is bound as the last parameter, after the user, business and term
                // parameters added above.
                sql.append("limit ?");

                params.add(count);

                List<SignaInstruction> result = new ArrayList<SignaInstruction>();

                try (Cursor cursor = db.rawQuery(sql.toString(), params.toArray())) {

                    while (cursor.moveToNext()) {
                        result.add(readSignaInstruction(cursor));
                    }
                }

                return result;
            }

        }.execute();
    }

    @Override
    public List<Tag> searchTags(String term,
                                boolean includeSystemGeneratedOnly,
                                Uri medicalBusinessUri,
                                Uri userUri) {

        List<Tag> tags = null;
        SQLiteDatabase db = getReadableDatabase();

        // Matches tags whose lower-cased label contains the lower-cased term; unless restricted to
        // system tags, user-defined tags sort first, then by this user's usage and label, capped
        // at searchTagsCount.
        String query = "select t.label, t.userdefined from tags t " +
                "left join tagsusage usage on usage.label = t.label " +
                "and usage.medicalbusinessuri = t.medicalbusinessuri " +
                "and usage.useruri = ? " +
                "where t.medicalbusinessuri = ? " +
                "and lower(t.label) like ? " +
                (includeSystemGeneratedOnly
                        ? "and t.userdefined = 0 "
                        : "") +
                "order by " + (includeSystemGeneratedOnly
                ? ""
                : "t.userdefined desc, ") +
                "usage.usagecount desc, usage.lastusedon desc, " +
                "t.label asc limit " + searchTagsCount;

        // The term is lower-cased and wrapped in wildcards. Example: "Amox" becomes "%amox%",
        // which matches the label "AMOXICILLIN" through lower(t.label).
        String[] params = new String[]{
                userUri.toString(),
                medicalBusinessUri.toString(),
                "%" + term.toLowerCase() + "%"};

        try (Cursor cursor = db.rawQuery(query, params)) {

            tags = new ArrayList<Tag>();

            while (cursor.moveToNext()) {
                tags.add(new Tag(readString(cursor, 0), readBoolean(cursor, 1)));
            }
        }

        return tags;
    }

    @Override
    public Observable<DatabasesSynchronizer.Event>
    updateAllFavorites(final List<PrescriptionFavorite> favorites,
                       final List<PrescriptionsMetadataAsset.DeletedFavorite> deletedFavorites,
                       final Uri medicalBusinessUri,
                       final Uri forUserUri,
                       final MedicationsDatabase medicationsDatabase) {

        // Replaces all favorites of the business with the incoming set in one update, rebuilds
        // their tag links, replaces the tombstones, and moves staged usage rows for forUserUri
        // into the live usage tables; the events are reported under TASK_UPDATE_ALL_FAVORITES.
        return new UpdateAdapter("updateAllFavorites", medicalBusinessUri, null) {

            SQLiteStatement insertTagStmt;
            SQLiteStatement insertFavoriteTagStmt;
            SQLiteStatement insertFavoriteStmt;
            SQLiteStatement insertDeletedFavoriteStmt;

            // Labels already in tags for this business, loaded in setup and extended as rows are
            // inserted, so addTagForFavorite inserts each label at most once without querying per
            // tag.
            Set<String> existingTags;

            @Override
            public void setup(SQLiteDatabase db) {

                existingTags = new HashSet<String>();

                // The cache is filled before performUpdate runs; tags are not deleted there, so
                // cached labels keep matching their rows until removeUnusedTags runs at the end.
                try (Cursor cursor = db.rawQuery("select label from tags " +
                                "where medicalbusinessuri = ?",
                        new String[]{medicalBusinessUri.toString()})) {

                    while (cursor.moveToNext()) {

                        String tag = readString(cursor, 0);

                        existingTags.add(tag);
                    }
                }

                insertTagStmt = db.compileStatement("insert into tags " +
                        "(medicalbusinessuri, label, userdefined) values (?, ?, ?)");

                // The business URI parameter is bound once here and stays bound while the other
                // parameters are rebound for each row.
                bindUri(insertTagStmt, 1, medicalBusinessUri);

                insertFavoriteTagStmt = db.compileStatement("insert into favoritetags " +
                        "(favorites_uri, medicalbusinessuri, taglabel) values (?, ?, ?)");

                bindUri(insertFavoriteTagStmt, 2, medicalBusinessUri);

                insertFavoriteStmt = db.compileStatement("insert into favorites " +
                        "(uri, medicalbusinessuri, label, content, sha1, lastupdatedate) " +
                        "values (?, ?, ?, ?, ?, ?)");

                bindUri(insertFavoriteStmt, 2, medicalBusinessUri);

                insertDeletedFavoriteStmt = db.compileStatement("insert into favoritesdeleted " +
                        "(uri, medicalbusinessuri, deletiondate) values (?, ?, ?)");

                bindUri(insertDeletedFavoriteStmt, 2, medicalBusinessUri);
            }

            @Override
            public boolean performUpdate(SQLiteDatabase db) {

                // Existing favorites and their tag links are wiped first, so the incoming list
                // fully defines the business's favorites and no incoming URI collides with an old
                // row.
                db.execSQL("delete from favorites where medicalbusinessuri = ?",
                        new Object[]{medicalBusinessUri.toString()});

                db.execSQL("delete from favoritetags where medicalbusinessuri = ?",
                        new Object[]{medicalBusinessUri.toString()});

                //ensuring all lines have loaded medications
                List<PrescriptionLine> lines = new ArrayList<PrescriptionLine>(favorites.size());

                // Every favorite's line is wrapped in a PrescriptionLine and put back on the
                // favorite, so the batch load below fills the same objects the second loop reads.
                for (PrescriptionFavorite favorite : favorites) {

                    PrescriptionLine line = new PrescriptionLine(favorite.getLine());

                    lines.add(line);

                    ((PrescriptionFavorite.Default) favorite).setLine(line);
                }

                // The medications are loaded for all lines in one batch before any line's
                // medication name is read for its tag.
                PrescriptionLine.ensureDBMedicationsLoaded(lines, medicationsDatabase);

                for (PrescriptionFavorite favorite : favorites) {

                    PrescriptionLine line = (PrescriptionLine) favorite.getLine();

                    //initializing favorite tags (always adding medication name as tag)
                    List<Tag> tags = new ArrayList<Tag>();

                    MedicationsDatabase.Medication dbMedication = line.getDBMedication();

                    // Same rule as addFavorite: the database display name when the medication
                    // resolved, otherwise the upper-cased free-text medication name.
                    String lineMedicationName = dbMedication != null
                            ? dbMedication.displayName
                            : line.getMedication().toUpperCase();

                    //medication tag is always system-level
                    tags.add(new Tag(lineMedicationName, false));

                    //adding the favorite's own tags
                    List<? extends PrescriptionFavorite.Tag> favoriteTags = favorite.getTags();

                    if (favoriteTags != null && !favoriteTags.isEmpty()) {

                        for (PrescriptionFavorite.Tag tag : favoriteTags) {

                            String tagLabel = tag.getLabel();

                            // A favorite tag with the medication's label is skipped, so the
                            // medication tag stays system-level even when the incoming data lists
                            // it as user-defined.
                            if (tagLabel.equals(lineMedicationName)) {
                                continue;
                            }

                            Tag FavoritesDataSourceTag = new Tag(tag);

                            // Duplicate incoming tags are removed using Tag's own equality, so a
                            // favorite lists each tag once before the link rows are inserted.
                            if (!tags.contains(FavoritesDataSourceTag)) {
                                tags.add(FavoritesDataSourceTag);
                            }
                        }
                    }

                    String lineSHA1 = line.toSHA1();

                    Uri favoriteUri = favorite.getUri();

                    bindUri(insertFavoriteStmt, 1, favoriteUri);
                    bindString(insertFavoriteStmt, 3, favorite.getName());
                    bindString(insertFavoriteStmt, 4, line.toJson());
                    bindString(insertFavoriteStmt, 5, lineSHA1);
                    bindDate(insertFavoriteStmt, 6, favorite.getLastUpdateDate());

                    // A constraint failure is logged with the offending favorite and its SHA-1 and
                    // then rethrown, which stops the whole update rather than skipping that
                    // favorite.
                    try {

                        insertFavoriteStmt.executeInsert();

                    } catch (SQLiteConstraintException ex) {

                        Log.e(TAG_LOGGING, "failed to insert favorite due to constraint violation"
                                + "\n\tincoming favorite: " + favorite + " [SHA1: " + lineSHA1 + "]", ex);

                        throw ex;
                    }

                    for (Tag tag : tags) {
                        // Tag rows are created with the incoming userdefined flag only when the
                        // label is new for the business; a label already in tags keeps its stored
                        // flag.
                        addTagForFavorite(favoriteUri, tag.getLabel(), tag.isUserDefined());
                    }
                }

                // Usage rows for favorites that are no longer present and tags left without links
                // are removed after all inserts, so tags reused by the new set survive.
                removeOrphanedFavoritesUsage(medicalBusinessUri, db);
                removeUnusedTags(medicalBusinessUri, db);

                // Tombstones are fully replaced by the incoming deleted list; a null or empty list
                // leaves the business with none.
                db.execSQL("delete from favoritesdeleted where medicalbusinessuri = ?",
                        new Object[]{medicalBusinessUri.toString()});

                if (!Utils.isEmptyList(deletedFavorites)) {

                    for (PrescriptionsMetadataAsset.DeletedFavorite deletedFavorite : deletedFavorites) {

                        bindUri(insertDeletedFavoriteStmt, 1, deletedFavorite.uri);
                        bindDate(insertDeletedFavoriteStmt, 3, deletedFavorite.deletionDate);
                        insertDeletedFavoriteStmt.executeInsert();
                    }
                }

                // The staged rows are only moved when the staging table exists; the user's live
                // usage rows are cleared first so the staged rows replace them rather than add to
                // them.
                if (checkTableExists(TEMP_TABLE_V27_FAVORITESUSAGE, db)) {

                    db.execSQL("delete from favoritesusage " +
                                    "where medicalbusinessuri = ? and useruri = ?",
                            new Object[]{medicalBusinessUri.toString(), forUserUri.toString()});

                    try {

                        // The join on favorites moves only rows whose favorite exists in the
                        // business after the rewrite; rows for other favorites are not copied and
                        // are removed with the user's staged rows below.
                        db.execSQL("insert into favoritesusage " +
                                        "(uri, medicalbusinessuri, useruri, usagecount, lastusedon) " +
                                        "select f.uri, f.medicalbusinessuri, tf.useruri, tf.usagecount, tf.lastusedon " +
                                        "from " + TEMP_TABLE_V27_FAVORITESUSAGE + " tf " +
                                        "join favorites f on f.uri = tf.uri and f.medicalbusinessuri = ? " +
                                        "where tf.useruri = ?",
                                new Object[]{medicalBusinessUri.toString(), forUserUri.toString()});

                    } catch (SQLException ex) {

                        // A failed move is logged and skipped, and the user's staged rows are
                        // still deleted below, so that usage is not retried on a later update.
                        Log.w(TAG_LOGGING, "failed to move " + TEMP_TABLE_V27_FAVORITESUSAGE +
                                " records into favoritesusage for useruri = " + forUserUri.toString(), ex);
                    }

                    db.execSQL("delete from " + TEMP_TABLE_V27_FAVORITESUSAGE + " where useruri = ?",
                            new Object[]{forUserUri.toString()});

                    boolean dropTempTable = false;

                    try (Cursor countCursor = db.rawQuery(
                            "select count(*) from " + TEMP_TABLE_V27_FAVORITESUSAGE,
                            Constants.EMPTY_OBJECT_ARRAY)) {

                        // A missing count row or a count of 0 means every user's staged rows have
                        // been moved, so the table is dropped and later updates skip this block.
                        if (!countCursor.moveToNext() || countCursor.getInt(0) == 0) {
                            dropTempTable = true;
                        }
                    }

                    if (dropTempTable) {

                        db.execSQL("drop table " + TEMP_TABLE_V27_FAVORITESUSAGE,
                                Constants.EMPTY_OBJECT_ARRAY);
                    }
                }

                // Same staging flow for tag usage: clear this user's live tag usage, copy staged
                // rows whose tag exists after the rewrite, delete the user's staged rows, and drop
                // the table when it is empty.
                if (checkTableExists(TEMP_TABLE_V27_TAGSUSAGE, db)) {

                    db.execSQL("delete from tagsusage " +
                                    "where medicalbusinessuri = ? and useruri = ?",
                            new Object[]{medicalBusinessUri.toString(), forUserUri.toString()});

                    try {

                        db.execSQL("insert into tagsusage " +
                                        "(label, medicalbusinessuri, useruri, usagecount, lastusedon) " +
                                        "select t.label, t.medicalbusinessuri, tt.useruri, tt.usagecount, tt.lastusedon " +
                                        "from " + TEMP_TABLE_V27_TAGSUSAGE + " tt " +
                                        "join tags t on t.label = tt.label and t.medicalbusinessuri = ? " +
                                        "where tt.useruri = ?",
                                new Object[]{medicalBusinessUri.toString(), forUserUri.toString()});

                    } catch (SQLException ex) {

                        Log.w(TAG_LOGGING, "failed to move " + TEMP_TABLE_V27_TAGSUSAGE +
                                " records into tagsusage for useruri = " + forUserUri.toString(), ex);
                    }

                    db.execSQL("delete from " + TEMP_TABLE_V27_TAGSUSAGE + " where useruri = ?",
                            new Object[]{forUserUri.toString()});

                    boolean dropTempTable = false;

                    try (Cursor countCursor = db.rawQuery(
                            "select count(*) from " + TEMP_TABLE_V27_TAGSUSAGE,
                            Constants.EMPTY_OBJECT_ARRAY)) {

                        if (!countCursor.moveToNext() || countCursor.getInt(0) == 0) {
                            dropTempTable = true;
                        }
                    }

                    if (dropTempTable) {

                        db.execSQL("drop table " + TEMP_TABLE_V27_TAGSUSAGE,
                                Constants.EMPTY_OBJECT_ARRAY);
                    }
                }

                return true;
            }

            @Override
            public void cleanup(SQLiteDatabase db) {

                // Cleanup releases the cache and closes all four statements before the base
                // cleanup; existingTags is checked for null, while the statements are closed as
                // compiled in setup.
                if (existingTags != null) {

                    existingTags.clear();
                    existingTags = null;
                }

                insertTagStmt.close();
                insertTagStmt = null;

                insertFavoriteTagStmt.close();
                insertFavoriteTagStmt = null;

                insertFavoriteStmt.close();
                insertFavoriteStmt = null;

                insertDeletedFavoriteStmt.close();
                insertDeletedFavoriteStmt = null;

                super.cleanup(db);
            }

            // Inserts the tag row only when the label is not yet cached, then always inserts the
            // favorite link; the business URI in both statements was bound once in setup.
            private void addTagForFavorite(Uri favoriteUri, String tagLabel, boolean userDefined) {

                if (!existingTags.contains(tagLabel)) {

                    bindString(insertTagStmt, 2, tagLabel);
                    bindBoolean(insertTagStmt, 3, userDefined);
                    insertTagStmt.executeInsert();

                    existingTags.add(tagLabel);
                }

                bindUri(insertFavoriteTagStmt, 1, favoriteUri);
                bindString(insertFavoriteTagStmt, 3, tagLabel);
                insertFavoriteTagStmt.executeInsert();
            }

        }.eventObservable(TASK_UPDATE_ALL_FAVORITES);
    }

    @Override
    public Observable<DatabasesSynchronizer.Event>
    updateAllSignaInstructions(final List<SignaInstruction> instructions,
                               final Uri medicalBusinessUri,
                               final Uri forUserUri) {

        // Replaces all sign instructions of the business with the incoming list, keeping each
        // incoming uri, creator and deleted flag, then prunes and migrates usage for forUserUri;
        // events are reported under TASK_UPDATE_ALL_SIGNAINSTRUCTIONS.
        return new UpdateAdapter("updateAllSignaInstructions",
                medicalBusinessUri, null) {

            SQLiteStatement insertSignaInstructionStatement;

            @Override
            public void setup(SQLiteDatabase db) {

                super.setup(db);

                insertSignaInstructionStatement = db.compileStatement(
                        "insert into signainstructions " +
                                "(uri, medicalbusinessuri, text, fordosage, content, creatoruri, deleted) " +
                                "values (?, ?, ?, ?, ?, ?, ?)");

                bindUri(insertSignaInstructionStatement, 2, medicalBusinessUri);
            }

            @Override
            public boolean performUpdate(SQLiteDatabase db) {

                // A full wipe before the inserts means the incoming list defines the business's
                // instructions; an instruction missing from it loses its row here and its usage
                // rows in the orphan cleanup below.
                db.execSQL("delete from signainstructions where medicalbusinessuri = ?",
                        new Object[]{medicalBusinessUri.toString()});

                for (SignaInstruction instruction : instructions) {

                    bindUri(insertSignaInstructionStatement, 1, instruction.uri);
                    bindString(insertSignaInstructionStatement, 3,
                            instruction.content.getDefaultTranslation());
                    // false is stored as NULL rather than 0, keeping the same encoding as
                    // addOrUpdateSignaInstruction so the "is null" filter in
                    // searchSignaInstructions still matches non-dose rows.
                    bindBoolean(insertSignaInstructionStatement, 4,
                            instruction.forDose ? true : null);
                    bindString(insertSignaInstructionStatement, 5,
                            instruction.content.toJson());
                    bindUri(insertSignaInstructionStatement, 6, instruction.creatorUri);
                    bindBoolean(insertSignaInstructionStatement, 7,
                            instruction.deleted ? true : null);
                    insertSignaInstructionStatement.executeInsert();
                }

                // Usage rows whose instruction uri is not in the new set are deleted before staged
                // rows are moved in.
                removeOrphanedSignaInstructionsUsage(medicalBusinessUri, db);

                // Same staging flow as the favorites tables: the staged rows replace this user's
                // live counts, only rows whose instruction exists after the rewrite are copied,
                // and the table is dropped once empty.
                if (checkTableExists(TEMP_TABLE_V27_SIGNAINSTRUCTIONSUSAGE, db)) {

                    db.execSQL("delete from signainstructionsusage " +
                                    "where medicalbusinessuri = ? and useruri = ?",
                            new Object[]{medicalBusinessUri.toString(), forUserUri.toString()});

                    try {

                        db.execSQL("insert into signainstructionsusage " +
                                        "(uri, medicalbusinessuri, useruri, usagecount) " +
                                        "select s.uri, s.medicalbusinessuri, ts.useruri, ts.usagecount " +
                                        "from " + TEMP_TABLE_V27_SIGNAINSTRUCTIONSUSAGE + " ts " +
                                        "join signainstructions s on s.uri = ts.uri " +
                                        "and s.medicalbusinessuri = ? " +
                                        "where ts.useruri = ?",
                                new Object[]{medicalBusinessUri.toString(), forUserUri.toString()});

                    } catch (SQLException ex) {

                        Log.w(TAG_LOGGING, "failed to move " + TEMP_TABLE_V27_SIGNAINSTRUCTIONSUSAGE +
                                " records into signainstructionsusage for useruri = " + forUserUri.toString(), ex);
                    }

                    db.execSQL("delete from " + TEMP_TABLE_V27_SIGNAINSTRUCTIONSUSAGE +
                                    " where useruri = ?",
                            new Object[]{forUserUri.toString()});

                    boolean dropTempTable = false;

                    try (Cursor countCursor = db.rawQuery(
                            "select count(*) from " + TEMP_TABLE_V27_SIGNAINSTRUCTIONSUSAGE,
                            Constants.EMPTY_OBJECT_ARRAY)) {

                        if (!countCursor.moveToNext() || countCursor.getInt(0) == 0) {
                            dropTempTable = true;
                        }
                    }

                    if (dropTempTable) {

                        db.execSQL("drop table " + TEMP_TABLE_V27_SIGNAINSTRUCTIONSUSAGE,
                                Constants.EMPTY_OBJECT_ARRAY);
                    }
                }

                return true;
            }


            @Override
            public void cleanup(SQLiteDatabase db) {

                super.cleanup(db);

                if (insertSignaInstructionStatement != null) {

                    insertSignaInstructionStatement.close();
                    insertSignaInstructionStatement = null;
                }
            }

        }.eventObservable(TASK_UPDATE_ALL_SIGNAINSTRUCTIONS);
    }

    @Override
    public Single<Boolean> updateFavorite(final Uri favoriteUri,
                                          final String name,
                                          final List<String> tags,
                                          final Uri excludeExistingsForUserUri) {

        // Renames the favorite, rebuilds its user-defined tag links from the given list, and
        // prunes tags left without links; tags must be non-null and an empty list leaves only the
        // system tags.
        return performUpdateAndReportSuccess(
                new UpdateAdapter("updateFavorite",
                        excludeExistingsForUserUri, MedicalBusinessAsset.Type.PrescriptionsMetadata) {

                    @Override
                    public boolean performUpdate(SQLiteDatabase db) {

                        db.execSQL("update favorites " +
                                        "set label = ?, lastupdatedate = ? " +
                                        "where uri = ? and medicalbusinessuri = ?",
                                new Object[]{name, (new Date()).getTime(),
                                        favoriteUri.toString(), medicalBusinessUri.toString()});

                        // Only links to user-defined tags are deleted, so the system medication
                        // tag stays linked to the favorite across a rename.
                        db.execSQL("delete from favoritetags " +
                                        "where favorites_uri = ? and medicalbusinessuri = ? " +
                                        "and taglabel in (select label from tags " +
                                        "where userdefined = 1 and medicalbusinessuri = ?)",
                                new Object[]{favoriteUri.toString(), medicalBusinessUri.toString(),
                                        medicalBusinessUri.toString()});

                        // A label already stored as a system tag keeps userdefined 0 after
                        // ensureTag, so it is linked again but excluded from the user-defined tag
                        // lists.
                        for (String tag : tags) {
                            ensureTag(tag, true, medicalBusinessUri, db);
                            addTagToFavorite(tag, favoriteUri, medicalBusinessUri, db);
                        }

                        // Runs after the new links are written, so only tags that were unlinked
                        // and not re-added are removed.
                        removeUnusedTags(medicalBusinessUri, db);

                        return true;
                    }
                });
    }

    @Override
    public Single<Boolean> updateFavoriteLine(final Uri favoriteUri,
                                              final Uri excludeExistingsForUserUri,
                                              final PrescriptionLine line) {

        // Replaces the stored line and its SHA-1 and stamps the update time; the adapter's result
        // is true only when a favorite with this uri and business was updated.
        return new UpdateAdapter("updateFavoriteLine",
                excludeExistingsForUserUri, MedicalBusinessAsset.Type.PrescriptionsMetadata) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {

                boolean result = false;

                try (SQLiteStatement updateLineStmt = db.compileStatement(
                        "update favorites set content = ?, sha1 = ?, lastupdatedate = ? " +
                                "where uri = ? and medicalbusinessuri = ?")) {

                    updateLineStmt.bindString(1, line.toJson());
                    updateLineStmt.bindString(2, line.toSHA1());
                    bindDate(updateLineStmt, 3, new Date());
                    bindUri(updateLineStmt, 4, favoriteUri);
                    bindUri(updateLineStmt, 5, medicalBusinessUri);

                    result = updateLineStmt.executeUpdateDelete() > 0;
                }

                return result;
            }

        }.execute();
    }

    @Override
    public Single<Boolean> updateFavoriteUsageCount(final Uri favoriteUri,
                                                    final Uri medicalBusinessUri,
                                                    final Uri forUserUri) {

        // Upsert of the favorite's usage row for one user: increment the count and stamp
        // lastusedon, or insert a first row with count 1 and the same timestamp.
        return performUpdateAndReportSuccess(

                new UpdateAdapter("updateFavoriteUsageCount",
                        medicalBusinessUri, null) {

                    @Override
                    public boolean performUpdate(SQLiteDatabase db) {

                        // One timestamp is shared by the update and the insert so either path
                        // records the same lastusedon.
                        Date usageDate = new Date();

                        try (SQLiteStatement updateFavoriteUsageCountStmt = db.compileStatement(
                                "update favoritesusage set usagecount = usagecount + 1, " +
                                        "lastusedon = ? where uri = ? and medicalbusinessuri = ? " +
                                        "and useruri = ?")) {

                            bindDate(updateFavoriteUsageCountStmt, 1, usageDate);
                            bindUri(updateFavoriteUsageCountStmt, 2, favoriteUri);
                            bindUri(updateFavoriteUsageCountStmt, 3, medicalBusinessUri);
                            bindUri(updateFavoriteUsageCountStmt, 4, forUserUri);

                            if (updateFavoriteUsageCountStmt.executeUpdateDelete() == 0) {

                                try (SQLiteStatement insertFavoriteUsageStmt = db.compileStatement(
                                        "insert into favoritesusage" +
                                                "(uri, medicalbusinessuri, useruri, usagecount, lastusedon) " +
                                                "values (?, ?, ?, 1, ?)")) {

                                    bindUri(insertFavoriteUsageStmt, 1, favoriteUri);
                                    bindUri(insertFavoriteUsageStmt, 2, medicalBusinessUri);
                                    bindUri(insertFavoriteUsageStmt, 3, forUserUri);
                                    bindDate(insertFavoriteUsageStmt, 4, usageDate);
                                    // On the insert path the result reports whether the insert
                                    // succeeded; executeInsert returns -1 on failure.
                                    return insertFavoriteUsageStmt.executeInsert() != -1;
                                }
                            }

                            return true;
                        }
                    }
                });
    }

    @Override
    public Single<Boolean> updateTagUsageCount(final String tagLabel,
                                               final Uri medicalBusinessUri,
                                               final Uri forUserUri) {

        // Same upsert as updateFavoriteUsageCount, keyed by tag label instead of favorite URI.
        // Example: the first use inserts count 1 with the current time, and each later use adds 1
        // and moves lastusedon forward.
        return performUpdateAndReportSuccess(

                new UpdateAdapter("updateTagUsageCount",
                        medicalBusinessUri, null) {

                    @Override
                    public boolean performUpdate(SQLiteDatabase db) {

                        Date usageDate = new Date();

                        try (SQLiteStatement updateTagUsageCountStmt = db.compileStatement(
                                "update tagsusage set usagecount = usagecount + 1, " +
                                        "lastusedon = ? where label = ? and medicalbusinessuri = ? " +
                                        "and useruri = ?")) {

                            bindDate(updateTagUsageCountStmt, 1, usageDate);
                            updateTagUsageCountStmt.bindString(2, tagLabel);
                            bindUri(updateTagUsageCountStmt, 3, medicalBusinessUri);
                            bindUri(updateTagUsageCountStmt, 4, forUserUri);

                            if (updateTagUsageCountStmt.executeUpdateDelete() == 0) {

                                try (SQLiteStatement insertTagUsageStmt = db.compileStatement(
                                        "insert into tagsusage" +
                                                "(label, medicalbusinessuri, useruri, usagecount, lastusedon) " +
                                                "values (?, ?, ?, 1, ?)")) {

                                    insertTagUsageStmt.bindString(1, tagLabel);
                                    bindUri(insertTagUsageStmt, 2, medicalBusinessUri);
                                    bindUri(insertTagUsageStmt, 3, forUserUri);
                                    bindDate(insertTagUsageStmt, 4, usageDate);
                                    return insertTagUsageStmt.executeInsert() != -1;
                                }
                            }

                            return true;
                        }
                    }
                });
    }

    /**
     * Inserts one link row with no existence check, so the caller must ensure the tag exists and
     * that this favorite is not already linked to the same label.
     */
    private void addTagToFavorite(String tag,
                                  Uri favoriteUri,
                                  Uri forMedicalBusiness,
                                  SQLiteDatabase db) {

        db.execSQL("insert into favoritetags (favorites_uri, medicalbusinessuri, taglabel) " +
                        "values (?, ?, ?)",
                new Object[]{favoriteUri.toString(), forMedicalBusiness.toString(), tag});
    }

    /**
     * Check-then-insert: the flag applies only when the label is new for the business. Example:
     * "AMOXICILLIN" created as a system tag stays userdefined 0 when a user later adds a tag with
     * that label.
     */
    private void ensureTag(String tag,
                           boolean userDefined,
                           Uri forMedicalBusiness,
                           SQLiteDatabase db) {

        boolean tagExists = false;

        try (Cursor cursor = db.rawQuery("select label from tags " +
                        "where medicalbusinessuri = ? and label = ?",
                new String[]{forMedicalBusiness.toString(), tag})) {

            if (cursor.moveToNext()) {
                tagExists = true;
            }
        }

        if (!tagExists) {

            db.execSQL("insert into tags (medicalbusinessuri, label, userdefined) " +
                            "values (?, ?, ?)",
                    new Object[]{forMedicalBusiness.toString(), tag, userDefined ? 1 : 0});
        }
    }

    /**
     * Loads all favorites of a business ordered by label, optionally attaches their tags and reads
     * tombstones, and returns both as a pair; the second element is null when tombstones were not
     * requested or none exist.
     */
    private Pair<List<Favorite>, List<PrescriptionsMetadataAsset.DeletedFavorite>>
    getAllFavorites(Uri forMedicalBusiness,
                    boolean includeTags,
                    boolean userDefinedTagsOnly,
                    boolean includeDeleted,
                    SQLiteDatabase db) {

        List<Favorite> favorites = new ArrayList<Favorite>();

        // The map indexes the same Favorite objects held by the list, so tags attached through it
        // appear on the returned favorites.
        Map<Uri, Favorite> favoritesByUri = new HashMap<Uri, Favorite>();

        try (Cursor cursor = db.rawQuery("select uri, label, content, lastupdatedate from favorites " +
                        "where medicalbusinessuri = ? order by label",
                new String[]{forMedicalBusiness.toString()})) {

            while (cursor.moveToNext()) {

                Uri favoriteUri = readUri(cursor, 0);

                Favorite favorite = new Favorite(
                        favoriteUri,
                        readString(cursor, 1),
                        new PrescriptionLine(IPrescriptionLine.Default.CopyHelpers.fromJson(
                                readString(cursor, 2)))
                                .setFavoriteUri(favoriteUri)
                                .saveSHA1(),
                        null,
                        readDate(cursor, 3)
                );

                favorites.add(favorite);
                favoritesByUri.put(favorite.getUri(), favorite);
            }
        }

        if (includeTags) {

            // With userDefinedTagsOnly the inner join drops links to system tags, so only
            // user-defined labels are attached.
            try (Cursor cursor = db.rawQuery("select ft.favorites_uri, t.label, t.userdefined " +
                            "from favoritetags ft " +
                            "join tags t on t.label = ft.taglabel and t.medicalbusinessuri = ft.medicalbusinessuri " +
                            (userDefinedTagsOnly
                                    ? "and t.userdefined = 1 "
                                    : "") +
                            "where ft.medicalbusinessuri = ? order by ft.taglabel",
                    new String[]{forMedicalBusiness.toString()})) {

                while (cursor.moveToNext()) {

                    Uri favoriteUri = readUri(cursor, 0);

                    String tagLabel = readString(cursor, 1);

                    boolean userDefined = readBoolean(cursor, 2, false);

                    Favorite favorite = favoritesByUri.get(favoriteUri);

                    // Links whose label came back null or whose favorite was not loaded are
                    // skipped rather than creating new favorites.
                    if (tagLabel == null || favorite == null) {
                        continue;
                    }

                    favorite.addTag(new Tag(tagLabel, userDefined));
                }
            }
        }

        List<PrescriptionsMetadataAsset.DeletedFavorite> deletedFavorites = null;

        if (includeDeleted) {

            try (Cursor cursor = db.rawQuery("select uri, deletiondate " +
                            "from favoritesdeleted " +
                            "where medicalbusinessuri = ?",
                    new String[]{forMedicalBusiness.toString()})) {

                while (cursor.moveToNext()) {

                    // The list is created on the first row only, so a business with no tombstones
                    // yields null rather than an empty list.
                    if (deletedFavorites == null) {
                        deletedFavorites = new ArrayList<PrescriptionsMetadataAsset.DeletedFavorite>();
                    }

                    deletedFavorites.add(new PrescriptionsMetadataAsset.DeletedFavorite(readUri(cursor, 0), readDate(cursor, 1)));
                }
            }
        }

        return Pair.with(favorites, deletedFavorites);
    }

    /**
     * Expects the column order uri, creatoruri, fordosage, content, deleted, used by all three
     * sign instruction queries; NULL flags read as false.
     */
    private SignaInstruction readSignaInstruction(Cursor cursor) {

        return new SignaInstruction(readUri(cursor, 0),
                readUri(cursor, 1),
                readBoolean(cursor, 2, false),
                TranslatableText.fromJson(readString(cursor, 3)),
                readBoolean(cursor, 4, false));
    }

    /**
     * Deletes this business's usage rows whose favorite uri no longer exists for the same
     * business; usage of other businesses is untouched.
     */
    private void removeOrphanedFavoritesUsage(Uri forMedicalBusinessUri, SQLiteDatabase db) {

        db.execSQL("delete from favoritesusage " +
                        "where medicalbusinessuri = ? " +
                        "and uri not in (select uri from favorites where medicalbusinessuri = ?)",
                new Object[]{forMedicalBusinessUri.toString(), forMedicalBusinessUri.toString()});
    }

    /**
     * Same pruning for sign instruction usage, matched on instruction uri within the business.
     */
    private void removeOrphanedSignaInstructionsUsage(Uri forMedicalBusinessUri, SQLiteDatabase db) {

        db.execSQL("delete from signainstructionsusage " +
                        "where medicalbusinessuri = ? " +
                        "and uri not in (select uri from signainstructions where medicalbusinessuri = ?)",
                new Object[]{forMedicalBusinessUri.toString(), forMedicalBusinessUri.toString()});
    }

    /**
     * The left join gives a tag with no links a NULL taglabel, so count(ft.taglabel) is 0 and that
     * label is deleted. Example: a tag linked only to a removed favorite ends with count 0 and its
     * row goes.
     */
    private void removeUnusedTags(Uri forMedicalBusinessUri, SQLiteDatabase db) {

        db.execSQL("delete from tags where medicalbusinessuri = ? and label in (" +
                        "select t.label from tags t " +
                        "left join favoritetags ft " +
                        "on ft.medicalbusinessuri = t.medicalbusinessuri and ft.taglabel = t.label " +
                        "group by t.label, t.medicalbusinessuri " +
                        "having count(ft.taglabel) = 0)",
                new Object[]{forMedicalBusinessUri.toString()});

        // Usage rows for labels deleted just above are removed afterwards, so this order must stay
        // tags first, then tagsusage.
        db.execSQL("delete from tagsusage " +
                        "where medicalbusinessuri = ? and label not in (" +
                        "select label from tags where medicalbusinessuri = ?)",
                new Object[]{forMedicalBusinessUri.toString(), forMedicalBusinessUri.toString()});
    }
}
