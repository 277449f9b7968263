package com.cyrenix.app.db.mp.sqlite;

import android.database.Cursor;
import android.net.Uri;
import com.valvovex.apps.android.cyrenix.common.db.DatabaseHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.sqlite.BaseDatabase;
import io.reactivex.Single;
import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import javax.inject.Singleton;

import org.javatuples.Pair;

@SuppressWarnings("Convert2MethodRef")
@Singleton
public class MeasurableParametersDatabase extends BaseDatabase implements
        MeasurableParametersDataSource, MeasurableParametersDataSource.Implementation {

    /**
     * Returns null when column 0 is null; otherwise reads columns 0 to 7 in constructor order, and
     * the eighth constructor argument is always null rather than read from the cursor.
     */
    private MeasurableParametersDataSource.Group readGroup(Cursor cursor) {
        int colIndex = 0;
        if (cursor.isNull(colIndex)) {
            return null;
        }
        return new MeasurableParametersDataSource.Group(
                readUri(cursor, colIndex++),
                readString(cursor, colIndex++),
                readString(cursor, colIndex++),
                readBoolean(cursor, colIndex++),
                readUri(cursor, colIndex++),
                readUri(cursor, colIndex++),
                readEHREntryCategory(cursor, colIndex++),
                null,
                readUri(cursor, colIndex++));
    }

    private MeasurableParametersDataSource.NoteFavorite readNoteFavorite(Cursor cursor) {
        int colIndex = 0;

        // Only column 0 uses colIndex; the rest use fixed indices that do not follow argument
        // order (the fifth argument comes from column 2, the eighth from column 1), so these must
        // change with the query's column order.
        return new MeasurableParametersDataSource.NoteFavorite(
                readUri(cursor, colIndex++),
                readString(cursor, 3),
                readEHRTypeCategory(cursor, 4),
                readEHREntryCategory(cursor, 5),
                readUri(cursor, 2),
                readBoolean(cursor, 6),
                readBigDecimal(cursor, 7),
                readUri(cursor, 1),
                readBoolean(cursor, 8),
                readDate(cursor, 9));
    }


    private void removeNoteFavoriteTagIfUnused(Uri medicalBusinessUri, String tag, SQLiteDatabase db) {
        int count = 0;
        // Counts links in nftagfavs for this tag. The nftags row is deleted only when no favorite
        // still uses it.
        String query = "select count(tf.notefavs_uri)"
                + " from nftags t join nftagfavs tf on tf.medicalbusinessuri = t.medicalbusinessuri and tf.tag = t.tag"
                + " where t.medicalbusinessuri = ?"
                + " and t.tag = ?";
        try (Cursor cursor = db.rawQuery(query, new String[] { medicalBusinessUri.toString(), tag })) {
            while (cursor.moveToNext()) {
                count = readInteger(cursor, 0, 0);
            }
        }

        if (count == 0) {
            db.execSQL("delete from nftags where medicalbusinessuri = ? and tag = ?",
                    new Object[] {medicalBusinessUri.toString(), tag});
            db.execSQL("delete from nftagsusage where medicalbusinessuri = ? and tag not in (select tag from nftagsusage where medicalbusinessuri = ?)",
                    new Object[] {medicalBusinessUri.toString(), medicalBusinessUri.toString()});
        }
    }

    private int removeUnusedNoteFavoritesTags(Uri medicalBusinessUri, SQLiteDatabase db) {
        int rowsAffected = 0;
        String query = "select t.tag"
                + " from nftags t"
                + " where t.medicalbusinessuri = ?"
                + " and not exists (select 1 from nftagfavs tf where tf.tag = t.tag and tf.medicalbusinessuri = t.medicalbusinessuri)";
        try (SQLiteStatement statement = db.compileStatement("delete from nftags where medicalbusinessuri = ? and tag = ?")) {
            // The business uri stays bound across executions. Only the tag is rebound per row.
            bindUri(statement, 1, medicalBusinessUri);
            try (Cursor cursor = db.rawQuery(query, new String[] { medicalBusinessUri.toString()})) {
                while (cursor.moveToNext()) {
                    bindString(statement, 2, readString(cursor, 0));
                    rowsAffected += statement.executeUpdateDelete();
                }
            }
        }

        db.execSQL("delete from nftagsusage where medicalbusinessuri = ? and tag not in (select tag from nftagsusage where medicalbusinessuri = ?)",
                new Object[] {medicalBusinessUri.toString(), medicalBusinessUri.toString()});

        // Counts only rows deleted from nftags, not from nftagsusage.
        return rowsAffected;
    }

    private int removeUnusedDefinitionTags(Uri medicalBusinessUri, SQLiteDatabase db) {
        int rowsAffected = 0;
        // count() of a left-joined column skips nulls, so tags with no linked definition count 0.
        // The group by also yields each tag once.
        String query = "select t.tag"
                + " from mpdeftags t"
                + " left join mpdeftagdefs td on td.medicalbusinessuri = t.medicalbusinessuri and td.tag = t.tag"
                + " where t.medicalbusinessuri = ?"
                + " group by t.tag"
                + " having count(td.mpdefs_uri) = 0";
        try (SQLiteStatement statement = db.compileStatement("delete from mpdeftags where medicalbusinessuri = ? and tag = ?")) {
            bindUri(statement, 1, medicalBusinessUri);
            try (Cursor cursor = db.rawQuery(query, new String[] { medicalBusinessUri.toString()})) {
                while (cursor.moveToNext()) {
                    bindString(statement, 2, readString(cursor, 0));
                    rowsAffected += statement.executeUpdateDelete();
                }
            }
        }

        return rowsAffected;
    }


    private void resequenceCategories(Uri medicalBusinessUri, SQLiteDatabase db) {
        List<Uri> uris = new ArrayList<>();
        int sequence = 0;
        // Null inactive counts as active, and a null sequence sorts after any set one. Sequences
        // 3, null, 7 become 0, 2, 1.
        String query = "select uri from cats where coalesce(inactive, 0) != 1 and medicalbusinessuri = ? order by coalesce(sequence, 999999)";
        // All uris are read before any update, so the updates do not run while this cursor is
        // still open.
        try (Cursor cursor = db.rawQuery(query, new String[] { medicalBusinessUri.toString() })) {
            while (cursor.moveToNext()) {
                uris.add(readUri(cursor, 0));
            }
        }

        try (SQLiteStatement statement = db.compileStatement("update cats set sequence = ? where uri = ? and medicalbusinessuri = ?")) {
            boolean setMedicalBusinessUri = true;
            for (Uri uri: uris) {
                bindInteger(statement, 1, sequence++);
                bindUri(statement, 2, uri);
                // Bindings persist across executions of a compiled statement, so parameter 3 only
                // needs to be bound once. Parameters 1 and 2 are rebound for every row.
                if (setMedicalBusinessUri) {
                    bindUri(statement, 3, medicalBusinessUri);
                    setMedicalBusinessUri = false;
                }
                statement.executeUpdateDelete();
            }
        }

        // Inactive categories are moved out of the ordering
        db.execSQL("update cats set sequence = -1 where inactive = 1 and medicalbusinessuri = ?", new Object[] { medicalBusinessUri.toString() });
    }


    private String resolveNextAvailableCustomCategoryKey(Uri medicalBusinessUri, SQLiteDatabase db) {
        // The numeric suffix starts right after the "CUSTOM" prefix
        int substringStarPosition = "CUSTOM".length() + 1;
        // SQLite substr is 1-based, so this starts at the first character after the prefix. A
        // suffix that is not a number casts to 0. This query reads cats, so CUSTOMGROUP keys also
        // match the LIKE but add only 0. Keys CUSTOM3 and CUSTOM10 give 10 + 1 = CUSTOM11. No
        // match gives coalesce(null, 0) + 1 = 1.
        String query = "select coalesce(max(cast(substr(key, " + substringStarPosition + ") as integer)), 0) + 1"
                + " from cats"
                + " where key like '" + "CUSTOM" + "%'"
                + " and medicalbusinessuri = ?";
        try (Cursor cursor = db.rawQuery(query, new String[] { medicalBusinessUri.toString() })) {
            while (cursor.moveToNext()) {
                // An aggregate query always returns one row, so the fallback below is reached only
                // if that row is absent.
                return "CUSTOM" + cursor.getInt(0);
            }
        }
        return "CUSTOM1";
    }


    private int resolveNextCategorySequenceNo(Uri medicalBusinessUri, SQLiteDatabase db) {
        // After resequenceCategories, active categories hold 0..n-1, so this count is the next
        // free sequence. With 4 active categories the result is 4.
        String query = "select count(uri)"
                + " from cats"
                + " where coalesce(inactive, 0) != 1"
                + " and medicalbusinessuri = ?";
        try (Cursor cursor = db.rawQuery(query, new String[] { medicalBusinessUri.toString() })) {
            int rowCount = 0;
            while (cursor.moveToNext()) {
                rowCount = readInteger(cursor, 0, 0);
            }
            return rowCount;
        }
    }

    private String resolveNextAvailableCustomDefinitionKey(Uri medicalBusinessUri, SQLiteDatabase db) {
        int substringStarPosition = "CUSTOMDEF".length() + 1;
        // Same numbering as the category keys, over mpdefs. It uses max + 1, so gaps are never
        // reused: after CUSTOMDEF2 is deleted from 1..3, the next key is still CUSTOMDEF4.
        String query = "select coalesce(max(cast(substr(key, " + substringStarPosition + ") as integer)), 0) + 1"
                + " from mpdefs"
                + " where key like '" + "CUSTOMDEF" + "%'"
                + " and medicalbusinessuri = ?";
        try (Cursor cursor = db.rawQuery(query, new String[] { medicalBusinessUri.toString() })) {
            while (cursor.moveToNext()) {
                return "CUSTOMDEF" + cursor.getInt(0);
            }
        }
        return "CUSTOMDEF1";
    }

    private String resolveNextAvailableCustomGroupKey(Uri medicalBusinessUri, SQLiteDatabase db) {
        int substringStarPosition = "CUSTOMGROUP".length() + 1;
        // CUSTOMGROUP keys share the cats table with CUSTOM keys but have their own numbering.
        String query = "select coalesce(max(cast(substr(key, " + substringStarPosition + ") as integer)), 0) + 1"
                + " from cats"
                + " where key like '" + "CUSTOMGROUP" + "%'"
                + " and medicalbusinessuri = ?";
        try (Cursor cursor = db.rawQuery(query, new String[] { medicalBusinessUri.toString() })) {
            while (cursor.moveToNext()) {
                return "CUSTOMGROUP" + cursor.getInt(0);
            }
        }
        return "CUSTOMGROUP1";
    }


    /**
     * Each setter reruns the query only when its value changes. The query runs only once the
     * business, user and category uris are all set.
     */
    private class NoteFavoritesQueryController
            extends DatabaseHelper.QueryController<Pair<List<MeasurableParametersDataSource.NoteFavorite>, List<String>>>
            implements MeasurableParametersDataSource.NoteFavoritesQuery {
        private Uri medicalBusinessUri;
        private Uri userUri;
        private Uri categoryUri;
        private List<String> tags;
        private MeasurableParametersDataSource.SortBy sortBy;
        private String filter;

        private NoteFavoritesQueryController(Uri medicalBusinessUri, Uri userUri, Uri categoryUri, List<String> tags, MeasurableParametersDataSource.SortBy sortBy, String filter) {
            this.medicalBusinessUri = medicalBusinessUri;
            this.userUri  = userUri;
            this.categoryUri = categoryUri;
            this.tags = tags;
            this.sortBy = sortBy;
            this.filter = filter;
        }

        @Override
        public MeasurableParametersDataSource.NoteFavoritesQuery.Edit edit() {
            return new NoteFavoritesQueryController.Edit();
        }

        @Override
        public void setCategoryUri(Uri categoryUri) {
            if (Utils.areObjectsEqual(categoryUri, this.categoryUri, true)) {
                return;
            }

            this.categoryUri = categoryUri;
            executeQuery();
        }

        @Override
        public void setFilter(String filter) {
            if (Utils.areObjectsEqual(filter, this.filter, true)) {
                return;
            }

            this.filter = filter;
            executeQuery();
        }

        @Override
        public void setTags(List<String> tags) {
            if (Utils.areListsEqual(tags, this.tags, true, false)) {
                return;
            }

            this.tags = tags;
            executeQuery();
        }

        @Override
        public void setSortBy(MeasurableParametersDataSource.SortBy sortBy) {
            if (Utils.areObjectsEqual(sortBy, this.sortBy, true)) {
                return;
            }

            this.sortBy = sortBy;
            executeQuery();
        }

        @Override
        public void setMedicalBusinessUriAndUserUri(Uri medicalBusinessUri, Uri userUri) {
            // Skipped only when both uris are unchanged. A change to either one reruns the query.
            if (Utils.areObjectsEqual(medicalBusinessUri, this.medicalBusinessUri, true) && Utils.areObjectsEqual(userUri, this.userUri, true)) {
                return;
            }

            this.medicalBusinessUri = medicalBusinessUri;
            this.userUri = userUri;
            executeQuery();
        }

        @Override
        protected Single<Pair<List<MeasurableParametersDataSource.NoteFavorite>, List<String>>> query() {
            return Helpers.instance.queryNoteFavorites(medicalBusinessUri, userUri, categoryUri, tags, sortBy, filter);
        }

        @Override
        protected boolean shouldExecuteQuery() {
            return medicalBusinessUri != null && userUri != null && categoryUri != null;
        }

        /**
         * Batches several changes into a single query run. It starts empty rather than from the
         * controller's current values.
         */
        public class Edit implements MeasurableParametersDataSource.NoteFavoritesQuery.Edit {
            private Uri categoryUri;
            private List<String> tags;
            private MeasurableParametersDataSource.SortBy sortBy;
            private String filter;

            @Override
            public void apply() {
                // All four fields are copied, so any field not set on this Edit is applied as
                // null. The query always reruns, even if nothing changed.
                NoteFavoritesQueryController.this.categoryUri = categoryUri;
                NoteFavoritesQueryController.this.tags = tags;
                NoteFavoritesQueryController.this.sortBy = sortBy;
                NoteFavoritesQueryController.this.filter = filter;
                NoteFavoritesQueryController.this.executeQuery();
            }

            @Override
            public NoteFavoritesQueryController.Edit setCategoryUri(Uri categoryUri) {
                this.categoryUri = categoryUri;
                return this;
            }

            @Override
            public NoteFavoritesQueryController.Edit setTags(List<String> tags) {
                this.tags = tags;
                return this;
            }

            @Override
            public NoteFavoritesQueryController.Edit setSortBy(MeasurableParametersDataSource.SortBy sortBy) {
                this.sortBy = sortBy;
                return this;
            }

            @Override
            public NoteFavoritesQueryController.Edit setFilter(String filter) {
                this.filter = filter;
                return this;
            }
        }
    }

    private class NoteFavoritesTagsQueryController extends DatabaseHelper.QueryController<List<String>> implements MeasurableParametersDataSource.NoteFavoritesTagsQuery {
        private Uri medicalBusinessUri;
        private Uri userUri;
        private Uri categoryUri;
        private String searchTerm;
        private final SortBy defaultSortBy;
        private final SortBy searchTermSortBy;

        private NoteFavoritesTagsQueryController(Uri medicalBusinessUri, Uri userUri, Uri categoryUri, String searchTerm, SortBy defaultSortBy, SortBy searchTermSortBy) {
            this.medicalBusinessUri = medicalBusinessUri;
            this.userUri = userUri;
            this.categoryUri = categoryUri;
            this.searchTerm = searchTerm;
            this.defaultSortBy = defaultSortBy;
            this.searchTermSortBy = searchTermSortBy;
        }

        @Override
        public void setCategoryUri(Uri categoryUri) {
            if (Utils.areObjectsEqual(categoryUri, this.categoryUri, true)) {
                return;
            }

            this.categoryUri = categoryUri;
            executeQuery();
        }

        @Override
        public void setSearchTerm(String searchTerm) {
            if (Utils.areObjectsEqual(searchTerm, this.searchTerm, true)) {
                return;
            }

            this.searchTerm = searchTerm;
            executeQuery();
        }

        @Override
        public void setMedicalBusinessUriAndUserUri(Uri medicalBusinessUri, Uri userUri) {
            if (Utils.areObjectsEqual(medicalBusinessUri, this.medicalBusinessUri, true) && Utils.areObjectsEqual(userUri, this.userUri, true)) {
                return;
            }

            this.medicalBusinessUri = medicalBusinessUri;
            this.userUri = userUri;
            executeQuery();
        }

        @Override
        protected Single<List<String>> query() {
            // Uses defaultSortBy when Utils.isBlank(searchTerm) holds, and searchTermSortBy
            // otherwise.
            return Helpers.instance.queryNoteFavoritesTags(medicalBusinessUri, userUri, categoryUri, searchTerm, Utils.isBlank(searchTerm) ? defaultSortBy : searchTermSortBy);
        }

        @Override
        protected boolean shouldExecuteQuery() {
            // Unlike the favorites query, this one does not need a category uri before it runs.
            return medicalBusinessUri != null && userUri != null;
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Update Adapters">

    private abstract class Update extends UpdateAdapter {
        private Update(String name, Uri medicalBusinessUri) {
            // No asset type is passed here. The two adapters below pass EHRFavorites and
            // EHRMetadata.
            super(name, medicalBusinessUri, null);
        }
    }

    private abstract class EHRFavoritesUpdate extends UpdateAdapter {
        private EHRFavoritesUpdate(String name, Uri medicalBusinessUri) {
            super(name, medicalBusinessUri, MedicalBusinessAsset.Type.EHRFavorites);
        }
    }

    private abstract class EHRMetadataUpdate extends UpdateAdapter {
        private EHRMetadataUpdate(String name, Uri medicalBusinessUri) {
            super(name, medicalBusinessUri, MedicalBusinessAsset.Type.EHRMetadata);
        }
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Measurable Parameters Implementation">

    @Override
    public Implementation implementation() {
        // This class serves both as the data source and as its own implementation.
        return this;
    }

    // </editor-fold>

}
