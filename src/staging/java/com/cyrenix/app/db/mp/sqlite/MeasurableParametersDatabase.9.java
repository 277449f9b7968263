package com.cyrenix.app.db.mp.sqlite;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.valvovex.apps.android.cyrenix.common.models.ParameterNamedValue;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.sqlite.BaseDatabase;
import io.reactivex.Single;
import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteStatement;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import javax.inject.Singleton;

/**
 * Writes to the measurable-parameter tables. Every statement is limited by medicalbusinessuri, so
 * rows of one medical business are never read or changed by an update for another.
 */
@Singleton
public class MeasurableParametersDatabase extends BaseDatabase implements MeasurableParametersDataSource,
        MeasurableParametersDataSource.Implementation {

    /**
     * Updates to definitions, categories and groups are tied to the EHRMetadata asset type of the
     * given medical business. The type string names the operation.
     */
    private abstract class EHRMetadataUpdate extends BaseDatabase.UpdateAdapter {
        private EHRMetadataUpdate(String type, Uri medicalBusinessUri) {
            super(type, medicalBusinessUri, MedicalBusinessAsset.Type.EHRMetadata);
        }
    }

    /**
     * Favorite updates are tied to the EHRFavorites asset type instead of EHRMetadata.
     */
    private abstract class EHRFavoritesUpdate extends BaseDatabase.UpdateAdapter {
        private EHRFavoritesUpdate(String type, Uri medicalBusinessUri) {
            super(type, medicalBusinessUri, MedicalBusinessAsset.Type.EHRFavorites);
        }
    }

    @Override
    public Single<Boolean> removeNoteFavorite(final MeasurableParametersDataSource.NoteFavorite noteFavorite, final Date lastUpdateDateTime) {
        // The Single emits whether a favorite row was actually disabled.
        return new EHRFavoritesUpdate("removeNoteFavorite", noteFavorite.medicalBusinessUri) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {

                // NB: No tags given - load the stored ones
                List<String> tags = noteFavorite.getTags();
                // When no tags are supplied, the stored ones are read here, before their link rows
                // are deleted below; afterwards they could no longer be found. The loaded tags are
                // added to the caller's noteFavorite object.
                if ((tags == null) || tags.isEmpty()) {
                    try (Cursor cursor = db.rawQuery("select tag from nftagfavs where notefavs_uri = ? and medicalbusinessuri = ?",
                            new String[]{noteFavorite.getUri().toString(), medicalBusinessUri.toString()})) {
                        while (cursor.moveToNext()) {
                            noteFavorite.addTag(MeasurableParametersDatabase.readString(cursor, 0));
                        }
                    }
                    // Read again after loading, because the list obtained above may have been
                    // null.
                    tags = noteFavorite.getTags();
                }

                // NoteFavorite
                boolean result;
                // The favorite is disabled and stamped with the update time rather than deleted.
                // If no row matches, result is false and the tag cleanup below is skipped.
                try (SQLiteStatement stmt = db.compileStatement("update notefavs set disabled = 1, lastupdatedate = ? where uri = ? and medicalbusinessuri = ?")) {
                    bindDate(stmt, 1, lastUpdateDateTime);
                    bindUri(stmt, 2, noteFavorite.getUri());
                    bindUri(stmt, 3, medicalBusinessUri);
                    result = (stmt.executeUpdateDelete() > 0);
                }

                // NoteFavoriteTags
                if (result) {
                    // Only this favorite's link rows are deleted here. This must happen before the
                    // loop, so that each unused-tag check no longer counts this favorite.
                    try (SQLiteStatement stmt = db.compileStatement("delete from nftagfavs where notefavs_uri = ? and medicalbusinessuri = ?")) {
                        bindUri(stmt, 1, noteFavorite.getUri());
                        bindUri(stmt, 2, medicalBusinessUri);
                        stmt.executeUpdateDelete();
                    }
                    for (String tag : tags) {
                        removeNoteFavoriteTagIfUnused(medicalBusinessUri, tag, db);
                    }
                }

                return result;
            }

        }.execute();
    }

    @Override
    public Single<Boolean> swapCategorySequences(
            final CategorySpace categorySpace,
            final CategorySpace.CategoryWrapper category,
            final CategorySpace.CategoryWrapper parent) {
        // Emits true even when neither category row exists.
        return new EHRMetadataUpdate("swapCategorySequences", categorySpace.medicalBusinessUri) {
            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                String businessUriStr = medicalBusinessUri.toString();

                // A category with no stored row keeps the default of 1. If several rows match, the
                // last one read wins.
                int childSeq = 1;
                try (Cursor cursor = db.rawQuery("select sequence from cats where medicalbusinessuri = ? and uri = ?", new String[]{businessUriStr, category.getUri().toString()})) {
                    while (cursor.moveToNext()) {
                        childSeq = readInteger(cursor, 0);
                    }
                }
                int parentSeq = 1;
                try (Cursor cursor = db.rawQuery("select sequence from cats where medicalbusinessuri = ? and uri = ?", new String[]{businessUriStr, parent.getUri().toString()})) {
                    while (cursor.moveToNext()) {
                        parentSeq = readInteger(cursor, 0);
                    }
                }
                // Both sequences are read before either write. Writing first would make the second
                // read return an already swapped value. Example: child 3 and parent 5 become child
                // 5 and parent 3.
                db.execSQL("update cats set sequence = ? where medicalbusinessuri = ? and uri = ?", new Object[]{parentSeq, businessUriStr, category.getUri().toString()});
                db.execSQL("update cats set sequence = ? where medicalbusinessuri = ? and uri = ?", new Object[]{childSeq, businessUriStr, parent.getUri().toString()});
                return true;
            }
        }.execute();
    }


    @Override
    public void swapGroupDefinitionSequences(final Uri categoryUri, final Uri childUri, final Uri parentUri, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("swapGroupDefinitionSequences", medicalBusinessUri) {
            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                int childSeq = 1;
                int parentSeq = 1;
                // One query reads both sequences, and each row is matched back by URI. A missing
                // row leaves its default of 1. If childUri equals parentUri, only childSeq is
                // filled, and the two updates write 1 and then the original value to the same row,
                // leaving it unchanged.
                try (Cursor cursor = db.rawQuery("select mpdefs_uri, sequence from mpgroupdefs where cats_uri = ? and medicalbusinessuri = ? and mpdefs_uri in (?, ?)",
                        new String[]{categoryUri.toString(), this.medicalBusinessUri.toString(), childUri.toString(), parentUri.toString()})) {
                    while (cursor.moveToNext()) {
                        Uri uri = readUri(cursor, 0);
                        int seq = readInteger(cursor, 1);
                        if (uri.equals(childUri))
                            childSeq = seq;
                        else if (uri.equals(parentUri))
                            parentSeq = seq;
                    }
                }
                db.execSQL("update mpgroupdefs set sequence = ? where cats_uri = ? and medicalbusinessuri = ? and mpdefs_uri = ?", new Object[]{parentSeq, categoryUri.toString(), this.medicalBusinessUri.toString(), childUri.toString()});
                db.execSQL("update mpgroupdefs set sequence = ? where cats_uri = ? and medicalbusinessuri = ? and mpdefs_uri = ?", new Object[]{childSeq, categoryUri.toString(), this.medicalBusinessUri.toString(), parentUri.toString()});
                return true;
            }
        }, null);
    }


    @Override
    public void updateGroupDefinitions(final Uri groupUri, final List<MeasurableParametersDataSource.Definition> groupDefinitions, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateGroupDefinitions", medicalBusinessUri) {
            private SQLiteStatement insertGroupDefRelStmt;

            @Override
            public void setup(SQLiteDatabase db) {
                // Compiled once in setup and reused for every inserted row. Cleanup closes it
                // before handing over to the base class.
                insertGroupDefRelStmt = db.compileStatement("insert into mpgroupdefs (cats_uri, mpdefs_uri, medicalbusinessuri, sequence, uom) values (?, ?, ?, ?, ?)");
            }

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                // Replaces the group's whole membership. Existing rows are deleted first, so a
                // null or empty list leaves the group with no definitions.
                db.execSQL("delete from mpgroupdefs where cats_uri = ? and medicalbusinessuri = ?", new Object[]{groupUri.toString(), this.medicalBusinessUri.toString()});

                if (groupDefinitions != null) {
                    for (MeasurableParametersDataSource.Definition def : groupDefinitions) {
                        bindUri(insertGroupDefRelStmt, 1, groupUri);
                        bindUri(insertGroupDefRelStmt, 2, def.getUri());
                        bindUri(insertGroupDefRelStmt, 3, this.medicalBusinessUri);
                        // Each sequence is taken from the definition as given and is not
                        // renumbered here.
                        bindInteger(insertGroupDefRelStmt, 4, def.getSequence());
                        bindUnitCode(insertGroupDefRelStmt, 5, def.getUOMOverride());
                        insertGroupDefRelStmt.executeInsert();
                    }
                }
                return true;
            }

            @Override
            public void cleanup(SQLiteDatabase db) {
                insertGroupDefRelStmt.close();
                super.cleanup(db);
            }
        }, null);
    }


    @Override
    public void updateDefinitionAddTag(final Uri definitionUri, final String tag, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionAddTag", medicalBusinessUri) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                boolean existingTag = false;
                try (Cursor cursor = db.rawQuery("select tag from mpdeftags where medicalbusinessuri = ? and tag = ?", new String[]{this.medicalBusinessUri.toString(), tag})) {
                    while (cursor.moveToNext()) {
                        existingTag = true;
                    }
                }
                if (!existingTag)
                    db.execSQL("insert into mpdeftags(medicalbusinessuri, tag) values (?, ?)", new Object[]{this.medicalBusinessUri.toString(), tag});
                // The tag row is inserted only when it is absent. The definition link is inserted
                // on every call, without a prior check.
                db.execSQL("insert into mpdeftagdefs(medicalbusinessuri, tag, mpdefs_uri) values (?, ?, ?)", new Object[]{this.medicalBusinessUri.toString(), tag, definitionUri.toString()});
                return true;
            }
        }, null);
    }


    @Override
    public void updateDefinitionAllowCustomStringsFlag(final Uri definitionUri, final boolean allowCustomStringsFlag, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionAllowCustomStringsFlag", medicalBusinessUri) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                // False is written as NULL, not 0, so readers must treat NULL as the unset state.
                db.execSQL(
                        "update mpdefs set allowcustom = ? where uri = ? and medicalbusinessuri = ?",
                        new Object[]{allowCustomStringsFlag ? 1 : null, definitionUri.toString(), this.medicalBusinessUri.toString()});
                return true;
            }
        }, null);
    }


    @Override
    public void updateDefinitionApplyEmptyScriptValues(final Uri definitionUri, final boolean applyEmptyScriptValues, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionApplyEmptyScriptValues", medicalBusinessUri) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                // As with allowcustom, false is stored as NULL.
                db.execSQL(
                        "update mpdefs set applyemptyscriptvalues = ? where uri = ? and medicalbusinessuri = ?",
                        new Object[]{applyEmptyScriptValues ? 1 : null, definitionUri.toString(), this.medicalBusinessUri.toString()});
                return true;
            }
        }, null);
    }


    @Override
    public void updateDefinitionDefaultValueConstraints(final Uri definitionUri,
                                                        final BigDecimal defaultValue,
                                                        final BigDecimal incrementValue,
                                                        final BigDecimal minimumValue,
                                                        final BigDecimal maximumValue,
                                                        final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionDefaultValueConstraints", medicalBusinessUri) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                // All four columns are overwritten together. A null argument clears its column.
                db.execSQL(
                        "update mpdefs set def = ?, inc = ?, min = ?, max = ? where uri = ? and medicalbusinessuri = ?",
                        new Object[]{
                                defaultValue,
                                incrementValue,
                                minimumValue,
                                maximumValue,
                                definitionUri.toString(),
                                this.medicalBusinessUri.toString()});
                return true;
            }
        }, null);
    }


    @Override
    public void updateDefinitionIcon(final Uri definitionUri, final Bitmap iconImage, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionIcon", medicalBusinessUri) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                db.execSQL(
                        "update mpdefs set icon = ? where uri = ? and medicalbusinessuri = ?",
                        new Object[]{iconImage != null ? Utils.createDataURIForBitmap(iconImage) : null, definitionUri.toString(), this.medicalBusinessUri.toString()});
                return true;
            }
        }, null);
    }


    @Override
    public void updateDefinitionIsValuesAllowMultipleEntries(final Uri definitionUri, final boolean isValuesAllowMultipleEntries, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionIsValuesAllowMultipleEntries", medicalBusinessUri) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                // False is stored as NULL here as well.
                db.execSQL(
                        "update mpdefs set isvaluesallowmultipleentries = ? where uri = ? and medicalbusinessuri = ?",
                        new Object[]{isValuesAllowMultipleEntries ? 1 : null, definitionUri.toString(), this.medicalBusinessUri.toString()});
                return true;
            }
        }, null);
    }


    @Override
    public void updateDefinitionLabel(final Uri definitionUri, final String definitionLabel, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionLabel", medicalBusinessUri) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                db.execSQL(
                        "update mpdefs set label = ? where uri = ? and medicalbusinessuri = ?",
                        new Object[]{definitionLabel, definitionUri.toString(), this.medicalBusinessUri.toString()});
                return true;
            }
        }, null);
    }


    @Override
    public void updateDefinitionNamedValue(
            final Uri definitionUri,
            final Uri namedValueUri,
            final int namedValueSequence,
            final String namedValueLabel,
            final String namedValueAbbreviation,
            final BigDecimal namedValueDefaultValue,
            final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionNamedValue", medicalBusinessUri) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                // Only an existing named value is changed. If no row matches, nothing is inserted.
                db.execSQL("update mpdefnamedvalues set label = ?, abbr = ?, def = ?, sequence = ? where uri = ? and mpdefs_uri = ? and medicalbusinessuri = ?",
                        new Object[]{
                                namedValueLabel,
                                namedValueAbbreviation,
                                namedValueDefaultValue,
                                namedValueSequence,
                                namedValueUri.toString(),
                                definitionUri.toString(),
                                this.medicalBusinessUri.toString()});
                return true;
            }
        }, null);
    }


    @Override
    public void updateDefinitionNamedValues(final Uri definitionUri, final List<? extends ParameterNamedValue.Default> namedValues, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionNamedValues", medicalBusinessUri) {
            private SQLiteStatement mpdefnamedvaluesStmt;

            @Override
            public void setup(SQLiteDatabase db) {
                mpdefnamedvaluesStmt = db.compileStatement("insert into mpdefnamedvalues (mpdefs_uri, uri, medicalbusinessuri, label, abbr, def, sequence) values (?, ?, ?, ?, ?, ?, ?)");
            }

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                // Replaces all named values of the definition. A null or empty list leaves none.
                db.execSQL("delete from mpdefnamedvalues where mpdefs_uri = ? and medicalbusinessuri = ?", new Object[]{definitionUri.toString(), this.medicalBusinessUri.toString()});
                if ((namedValues != null) && !namedValues.isEmpty()) {
                    // Sequences are renumbered from 1 in list order, whatever sequence the values
                    // carried before. Example: three values get 1, 2 and 3.
                    int seq = 1;
                    // Columns 1 and 3 are the same for every row, so they are bound once. The
                    // statement keeps its bindings across executeInsert, and the loop rebinds the
                    // other columns on each pass.
                    bindUri(mpdefnamedvaluesStmt, 1, definitionUri);
                    bindUri(mpdefnamedvaluesStmt, 3, this.medicalBusinessUri);
                    for (ParameterNamedValue.Default namedValue : namedValues) {
                        bindUri(mpdefnamedvaluesStmt, 2, namedValue.getUri());
                        bindString(mpdefnamedvaluesStmt, 4, namedValue.getLabel());
                        bindString(mpdefnamedvaluesStmt, 5, namedValue.getAbbreviation());
                        bindBigDecimal(mpdefnamedvaluesStmt, 6, namedValue.getDefaultValue());
                        bindInteger(mpdefnamedvaluesStmt, 7, seq++);
                        mpdefnamedvaluesStmt.executeInsert();
                    }
                }
                return true;
            }

            @Override
            public void cleanup(SQLiteDatabase db) {
                mpdefnamedvaluesStmt.close();
                super.cleanup(db);
            }

        }, null);
    }


    @Override
    public void updateDefinitionPredefinedStrings(final Uri definitionUri, final List<String> predefinedStrings, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionPredefinedStrings", medicalBusinessUri) {
            private SQLiteStatement mpsdefstringsStmt;

            @Override
            public void setup(SQLiteDatabase db) {
                mpsdefstringsStmt = db.compileStatement("insert into mpsdefstrings (mpdefs_uri, medicalbusinessuri, stringvalue, sequence) values (?, ?, ?, ?)");
            }

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                // Same replace-all as for named values. A null or empty list removes every
                // predefined string.
                db.execSQL("delete from mpsdefstrings where mpdefs_uri = ? and medicalbusinessuri = ?", new Object[]{definitionUri.toString(), this.medicalBusinessUri.toString()});
                if ((predefinedStrings != null) && !predefinedStrings.isEmpty()) {
                    // Strings are stored in list order, with sequence counting from 1.
                    int seq = 1;
                    bindUri(mpsdefstringsStmt, 1, definitionUri);
                    bindUri(mpsdefstringsStmt, 2, this.medicalBusinessUri);
                    for (String value : predefinedStrings) {
                        bindString(mpsdefstringsStmt, 3, value);
                        bindInteger(mpsdefstringsStmt, 4, seq++);
                        mpsdefstringsStmt.executeInsert();
                    }
                }
                return true;
            }

            @Override
            public void cleanup(SQLiteDatabase db) {
                mpsdefstringsStmt.close();
                super.cleanup(db);
            }
        }, null);
    }


    @Override
    public void updateDefinitionPredefinedStringsDisplayMode(final Uri definitionUri, final ParameterDefinition.PredefinedStringsDisplayMode displayMode, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionPredefinedStringsDisplayMode", medicalBusinessUri) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                db.execSQL(
                        "update mpdefs set predefinedstringsdisplaymode = ? where uri = ? and medicalbusinessuri = ?",
                        new Object[]{displayMode != null ? displayMode.toString() : null, definitionUri.toString(), this.medicalBusinessUri.toString()});
                return true;
            }
        }, null);
    }


    @Override
    public void updateDefinitionRemoveTag(final Uri definitionUri, final String tag, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionRemoveTag", medicalBusinessUri) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                // The link is deleted before counting, so the count covers only other definitions
                // still using the tag. A missing count is read as 0.
                db.execSQL("delete from mpdeftagdefs where medicalbusinessuri = ? and tag = ? and mpdefs_uri = ?", new Object[]{this.medicalBusinessUri.toString(), tag, definitionUri.toString()});
                boolean hasTag = false;
                try (Cursor cursor = db.rawQuery("select count(*) from mpdeftagdefs where medicalbusinessuri = ? and tag = ?", new String[]{this.medicalBusinessUri.toString(), tag})) {
                    hasTag = cursor.moveToNext() && readInteger(cursor, 0, 0) > 0;
                }
                // Drop the tag itself once no definition uses it
                if (!hasTag)
                    db.execSQL("delete from mpdeftags where medicalbusinessuri = ? and tag = ?", new Object[]{this.medicalBusinessUri.toString(), tag});
                return true;
            }
        }, null);
    }


    @Override
    public void updateDefinitionRoundingDigitCount(final Uri definitionUri, final Integer roundingDigits, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionRoundingDigitCount", medicalBusinessUri) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                // A null count clears the column.
                db.execSQL(
                        "update mpdefs set roundingdigitcount = ? where uri = ? and medicalbusinessuri = ?",
                        new Object[]{roundingDigits, definitionUri.toString(), this.medicalBusinessUri.toString()});
                return true;
            }
        }, null);
    }
}
