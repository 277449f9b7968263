package com.cyrenix.app.db.mp.sqlite;

import android.database.Cursor;
import android.net.Uri;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.sqlite.BaseDatabase;
import io.reactivex.Single;
import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteStatement;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.inject.Singleton;

/**
 * All statements filter on medicalbusinessuri as well as the row uri, so one business's rows are
 * never changed by another business's call.
 */
@Singleton
public class MeasurableParametersDatabase extends BaseDatabase
        implements MeasurableParametersDataSource, MeasurableParametersDataSource.Implementation {

    @Override
    public void updateDefinitionRoundingPreference(final Uri uri, final ParameterDefinition.RoundingPreference roundingPreference, final Uri medicalBusinessUri) {
        // Metadata edits go through postUpdateSync, with null as the second argument, instead of
        // returning a Single as the updates below do.
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionRoundingPreference", medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                // A null preference clears the column. Any other value is stored as its toString()
                // text.
                database.execSQL("update mpdefs set roundingpreference = ? where uri = ? and medicalbusinessuri = ?", new Object[]{roundingPreference != null ? roundingPreference.toString() : null, uri.toString(), this.medicalBusinessUri.toString()});
                // This always reports success, even when no row matches the uri and business.
                return true;
            }
        }, null);
    }

    @Override
    public void updateDefinitionScriptValuesAlwaysOverwrite(final Uri uri, final boolean scriptValuesAlwaysOverwrite, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionScriptValuesAlwaysOverwrite", medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                // False is stored as null rather than 0, so only 1 or null ever appears in this
                // column.
                database.execSQL("update mpdefs set scriptvaluesalwaysoverwrite = ? where uri = ? and medicalbusinessuri = ?", new Object[]{(scriptValuesAlwaysOverwrite ? 1 : null), uri.toString(), this.medicalBusinessUri.toString()});
                return true;
            }
        }, null);
    }

    @Override
    public void updateDefinitionSublabelScript(final Uri uri, final String sublabelScript, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionSublabelScript", medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                database.execSQL("update mpdefs set sublabelScript = ? where uri = ? and medicalbusinessuri = ?", new Object[]{sublabelScript, uri.toString(), this.medicalBusinessUri.toString()});
                return true;
            }
        }, null);
    }

    @Override
    public void updateDefinitionValueScript(final Uri uri, final String valueScript, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionValueScript", medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                if (Utils.isBlank(valueScript)) {
                    // A blank value script also clears applyemptyscriptvalues and
                    // scriptvaluesalwaysoverwrite, because those settings go together with a value
                    // script.
                    database.execSQL("update mpdefs set valuescript = null, applyemptyscriptvalues = null, scriptvaluesalwaysoverwrite = null where uri = ? and medicalbusinessuri = ?", new Object[]{uri.toString(), this.medicalBusinessUri.toString()});
                } else {
                    database.execSQL("update mpdefs set valuescript = ? where uri = ? and medicalbusinessuri = ?", new Object[]{valueScript, uri.toString(), this.medicalBusinessUri.toString()});
                }
                return true;
            }
        }, null);
    }

    @Override
    public void updateDefinitionVisibilityScript(final Uri uri, final String visibilityScript, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionVisibilityScript", medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                // Blank scripts are stored as null, never as an empty or whitespace string.
                if (Utils.isBlank(visibilityScript)) {
                    database.execSQL("update mpdefs set visibilityscript = null where uri = ? and medicalbusinessuri = ?", new Object[]{uri.toString(), this.medicalBusinessUri.toString()});
                } else {
                    database.execSQL("update mpdefs set visibilityscript = ? where uri = ? and medicalbusinessuri = ?", new Object[]{visibilityScript, uri.toString(), this.medicalBusinessUri.toString()});
                }
                return true;
            }
        }, null);
    }

    @Override
    public void updateDefinitionUOMOverride(final Uri categoryUri, final Uri definitionUri, final UnitCode uom, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionUOMOverride", medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                // The unit override is kept per category and definition in mpgroupdefs, not on the
                // definition row in mpdefs. A null unit clears the override.
                database.execSQL("update mpgroupdefs set uom = ? where cats_uri = ? and mpdefs_uri = ? and medicalbusinessuri = ?", new Object[]{uom != null ? uom.toString() : null, categoryUri.toString(), definitionUri.toString(), this.medicalBusinessUri.toString()});
                return true;
            }
        }, null);
    }

    @Override
    public Single<Boolean> updateGroupDisplayName(final Uri groupUri, final String displayName, final Uri medicalBusinessUri) {
        return new EHRMetadataUpdate("updateGroupDisplayName", medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                SQLiteStatement statement = null;
                try {
                    statement = database.compileStatement("update cats set label = ? where uri = ? and medicalbusinessuri = ?");
                    bindString(statement, 1, displayName);
                    bindUri(statement, 2, groupUri);
                    bindUri(statement, 3, this.medicalBusinessUri);
                    // Success means exactly one row changed. An unknown group uri, or one from
                    // another business, gives false.
                    return statement.executeUpdateDelete() == 1;
                } finally {
                    if (statement != null) {
                        statement.close();
                    }
                }
            }
        }.execute();
    }

    @Override
    public Single<Boolean> updateNoteCategoryLabel(final NoteCategory noteCategory, final String newLabel) {
        return new EHRMetadataUpdate("updateNoteCategoryLabel", noteCategory.medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                SQLiteStatement statement = null;
                try {
                    statement = database.compileStatement("update cats set label = ? where uri = ? and medicalbusinessuri = ?");
                    bindString(statement, 1, newLabel);
                    bindUri(statement, 2, noteCategory.getUri());
                    bindUri(statement, 3, this.medicalBusinessUri);
                    // Note categories live in the same cats table as groups, so this update
                    // matches updateGroupDisplayName.
                    return statement.executeUpdateDelete() == 1;
                } finally {
                    if (statement != null) {
                        statement.close();
                    }
                }
            }
        }.execute();
    }

    @Override
    public Single<Boolean> updateNoteCategorySNOMEDConceptIds(final NoteCategory noteCategory, final List<String> sctIds) {
        return new EHRMetadataUpdate("updateNoteCategorySNOMEDConceptIds", noteCategory.medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                // All existing concept ids for the category are deleted first, so the list
                // replaces the stored set. An empty list leaves the category with none. Duplicates
                // in the list are inserted as given.
                database.execSQL("delete from notecatssnomedconcepts where cats_uri = ? and medicalbusinessuri = ?", new Object[]{noteCategory.getUri().toString(), medicalBusinessUri.toString()});
                SQLiteStatement statement = null;
                try {
                    statement = database.compileStatement("insert into notecatssnomedconcepts (cats_uri, medicalbusinessuri, sctid) values (?, ?, ?)");
                    bindUri(statement, 1, noteCategory.getUri());
                    bindUri(statement, 2, medicalBusinessUri);
                    // Only parameter 3 changes per row. The category and business uris bound above
                    // stay bound across executions.
                    for (final String sctId : sctIds) {
                        bindString(statement, 3, sctId);
                        statement.executeInsert();
                    }
                } finally {
                    if (statement != null) {
                        statement.close();
                    }
                }
                // This always reports success once the inserts finish. The number of rows deleted
                // or inserted is not checked.
                return true;
            }
        }.execute();
    }

    @Override
    public Single<Boolean> updateNoteFavoriteEHREntryCategory(final NoteFavorite noteFavorite, final IEHRCompositionEntry.Category category, final Date date) {
        return new EHRFavoritesUpdate("updateNoteFavoriteEHREntryCategory", noteFavorite.medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                SQLiteStatement statement = null;
                try {
                    // A category that is not billable also clears billable and baseprice. A
                    // billable category leaves both columns untouched.
                    statement = database.compileStatement(category.isBillable()
                            ? "update notefavs set ehrentrytype = ?, lastupdatedate = ? where uri = ? and medicalbusinessuri = ?"
                            : "update notefavs set ehrentrytype = ?, billable = null, baseprice = null, lastupdatedate = ? where uri = ? and medicalbusinessuri = ?");
                    bindEHREntryCategory(statement, 1, category);
                    bindDate(statement, 2, date);
                    bindUri(statement, 3, noteFavorite.getUri());
                    bindUri(statement, 4, medicalBusinessUri);
                    // The result is true only if exactly one favorite row matched the uri and
                    // business.
                    return statement.executeUpdateDelete() == 1;
                } finally {
                    if (statement != null) {
                        statement.close();
                    }
                }
            }
        }.execute();
    }

    @Override
    public Single<Boolean> updateNoteFavoriteEHRTypeCategory(final NoteFavorite noteFavorite, final IEHRCompositionType.Category category, final Date date) {
        return new EHRFavoritesUpdate("updateNoteFavoriteEHRTypeCategory", noteFavorite.medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                SQLiteStatement statement = null;
                try {
                    statement = database.compileStatement("update notefavs set ehrtypecategory = ?, lastupdatedate = ? where uri = ? and medicalbusinessuri = ?");
                    bindEHRTypeCategory(statement, 1, category);
                    bindDate(statement, 2, date);
                    bindUri(statement, 3, noteFavorite.getUri());
                    bindUri(statement, 4, medicalBusinessUri);
                    return statement.executeUpdateDelete() == 1;
                } finally {
                    if (statement != null) {
                        statement.close();
                    }
                }
            }
        }.execute();
    }

    @Override
    public Single<Boolean> updateNoteFavoriteNote(final NoteFavorite noteFavorite, final String newNote, final Date date) {
        return new EHRFavoritesUpdate("updateNoteFavoriteNote", noteFavorite.medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                Cursor cursor = null;
                boolean exists = false;
                try {
                    cursor = database.rawQuery("select uri from notefavs where cats_uri = ? and medicalbusinessuri = ? and note = ?", new String[]{noteFavorite.getCategoryUri().toString(), medicalBusinessUri.toString(), newNote});
                    // The loop only records whether at least one row matched. The uri values are
                    // never read.
                    while (cursor.moveToNext()) {
                        exists = true;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // If any favorite in the same category already has this note, including this
                // favorite itself, nothing is written and the result is still true.
                if (exists) {
                    return true;
                }
                SQLiteStatement statement = null;
                try {
                    statement = database.compileStatement("update notefavs set note = ?, lastupdatedate = ? where uri = ? and medicalbusinessuri = ?");
                    bindString(statement, 1, newNote);
                    bindDate(statement, 2, date);
                    bindUri(statement, 3, noteFavorite.getUri());
                    bindUri(statement, 4, medicalBusinessUri);
                    return statement.executeUpdateDelete() == 1;
                } finally {
                    if (statement != null) {
                        statement.close();
                    }
                }
            }
        }.execute();
    }

    @Override
    public Single<Boolean> updateNoteFavoriteSetBillable(final NoteFavorite noteFavorite, final BigDecimal basePrice, final Date date) {
        return new EHRFavoritesUpdate("updateNoteFavoriteSetBillable", noteFavorite.medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                SQLiteStatement statement = null;
                try {
                    statement = database.compileStatement("update notefavs set billable = 1, baseprice = ?, lastupdatedate = ? where uri = ? and medicalbusinessuri = ?");
                    // Setting billable always writes 1 together with the given base price and the
                    // date.
                    bindBigDecimal(statement, 1, basePrice);
                    bindDate(statement, 2, date);
                    bindUri(statement, 3, noteFavorite.getUri());
                    bindUri(statement, 4, medicalBusinessUri);
                    return statement.executeUpdateDelete() == 1;
                } finally {
                    if (statement != null) {
                        statement.close();
                    }
                }
            }
        }.execute();
    }

    @Override
    public Single<Boolean> updateNoteFavoriteTags(final NoteFavorite noteFavorite, final Uri userUri, final List<String> tags, final Date date) {
        return new EHRFavoritesUpdate("updateNoteFavoriteTags", noteFavorite.medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                final List<String> previousTags = new ArrayList<String>();
                Cursor cursor = null;
                try {
                    cursor = database.rawQuery("select tag from nftagfavs where notefavs_uri = ? and medicalbusinessuri = ? order by tag", new String[]{noteFavorite.getUri().toString(), medicalBusinessUri.toString()});
                    while (cursor.moveToNext()) {
                        previousTags.add(readString(cursor, 0));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                int matchingTagsCount = previousTags.size();
                // A null or empty tag list links nothing, so every previously linked tag falls
                // through to the removal step below.
                if (tags != null && !tags.isEmpty()) {
                    for (final String tag : tags) {
                        if (!previousTags.contains(tag)) {
                            // The tag is ensured before the link row is inserted, so the link
                            // always refers to a tag that has already been created.
                            ensureNoteFavoriteTagExists(medicalBusinessUri, tag, database);
                            database.execSQL("insert into nftagfavs(notefavs_uri, medicalbusinessuri, tag) values (?, ?, ?)", new Object[]{noteFavorite.getUri().toString(), medicalBusinessUri.toString(), tag});
                            SQLiteStatement statement = null;
                            try {
                                // Count the tag use for this user, creating the usage row on first use
                                statement = database.compileStatement("update nftagsusage set usagecount = usagecount + 1, lastusedon = current_timestamp where tag = ? and medicalbusinessuri = ? and useruri = ?");
                                statement.bindString(1, tag);
                                bindUri(statement, 2, medicalBusinessUri);
                                bindUri(statement, 3, userUri);
                                // Zero rows updated means this user has no usage row for the tag
                                // yet. The insert below then creates it with a count of 1, which
                                // makes this an update-or-insert.
                                if (statement.executeUpdateDelete() == 0) {
                                    // This statement is compiled before its try block, so it is
                                    // closed only when compiling succeeded.
                                    SQLiteStatement insertStatement = database.compileStatement("insert into nftagsusage(tag, medicalbusinessuri, useruri, usagecount, lastusedon) values (?, ?, ?, 1, current_timestamp)");
                                    try {
                                        insertStatement.bindString(1, tag);
                                        bindUri(insertStatement, 2, medicalBusinessUri);
                                        bindUri(insertStatement, 3, userUri);
                                        insertStatement.executeInsert();
                                    } finally {
                                        if (insertStatement != null) {
                                            insertStatement.close();
                                        }
                                    }
                                }
                            } finally {
                                if (statement != null) {
                                    statement.close();
                                }
                            }
                            ++matchingTagsCount;
                        } else {
                            // Matched tags are taken out of previousTags, so after the loop the
                            // list holds only tags that are linked now but no longer requested.
                            previousTags.remove(tag);
                        }
                    }
                }
                if (!previousTags.isEmpty()) {
                    SQLiteStatement statement2 = null;
                    try {
                        // Parameters 1 and 2 are bound once and stay bound for every execution.
                        // Only the tag in parameter 3 is rebound on each pass.
                        statement2 = database.compileStatement("delete from nftagfavs where notefavs_uri = ? and medicalbusinessuri = ? and tag = ?");
                        bindUri(statement2, 1, noteFavorite.getUri());
                        bindUri(statement2, 2, medicalBusinessUri);
                        for (final String staleTag : previousTags) {
                            bindString(statement2, 3, staleTag);
                            statement2.executeUpdateDelete();
                            // This runs only after this favorite's link row for the tag has been
                            // deleted.
                            removeNoteFavoriteTagIfUnused(medicalBusinessUri, staleTag, database);
                            --matchingTagsCount;
                        }
                    } finally {
                        if (statement2 != null) {
                            statement2.close();
                        }
                    }
                }
                // The last-update date is written whether or not any tag changed, and the affected
                // row count is not checked.
                SQLiteStatement timestampStatement = null;
                try {
                    timestampStatement = database.compileStatement("update notefavs set lastupdatedate = ? where uri = ? and medicalbusinessuri = ?");
                    bindDate(timestampStatement, 1, date);
                    bindUri(timestampStatement, 2, noteFavorite.getUri());
                    bindUri(timestampStatement, 3, medicalBusinessUri);
                    timestampStatement.executeUpdateDelete();
                } finally {
                    if (timestampStatement != null) {
                        timestampStatement.close();
                    }
                }
                // The result is true only when the stored tag set ends up matching the requested
                // list. The count starts at the number of previous tags, goes up by one for each
                // newly linked tag and down by one for each stale tag removed. For example,
                // previous {a, b, c} and requested [b, d] gives 3 + 1 (d) - 2 (a, c) = 2, which
                // equals the list size, so the result is true.
                return matchingTagsCount == (tags != null ? tags.size() : 0);
            }
        }.execute();
    }

    /**
     * Updates to favorite tables are tagged with the EHRFavorites asset type, so they are grouped
     * apart from metadata updates.
     */
    private abstract class EHRFavoritesUpdate extends UpdateAdapter {
        private EHRFavoritesUpdate(final String cmd, final Uri medicalBusinessUri) {
            super(cmd, medicalBusinessUri, MedicalBusinessAsset.Type.EHRFavorites);
        }
    }

    /**
     * Updates to definitions, categories and their SNOMED concepts are tagged with the EHRMetadata
     * asset type.
     */
    private abstract class EHRMetadataUpdate extends UpdateAdapter {
        private EHRMetadataUpdate(final String cmd, final Uri medicalBusinessUri) {
            super(cmd, medicalBusinessUri, MedicalBusinessAsset.Type.EHRMetadata);
        }
    }
}
