package com.cyrenix.app.db.mp.sqlite;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.valvovex.apps.android.cyrenix.common.models.ParameterNamedValue;
import com.valvovex.apps.android.cyrenix.common.models.ParameterValueDef;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.sqlite.BaseDatabase;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;
import io.reactivex.Observable;
import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.inject.Singleton;

@Singleton
public class MeasurableParametersDatabase extends BaseDatabase implements MeasurableParametersDataSource, MeasurableParametersDataSource.Implementation {

    private static final String TAG_LOGGING;

    /**
     * The task names match the update names passed to Update below.
     */
    private static final DatabasesSynchronizer.Task TASK_SYNC_DEFINITIONS = new DatabasesSynchronizer.Task("syncDefinitions", DatabasesSynchronizer.Task.Type.SYNC);
    private static final DatabasesSynchronizer.Task TASK_SYNC_DEFINITION_TAG_SEQUENCES = new DatabasesSynchronizer.Task("syncDefinitionTagSequences", DatabasesSynchronizer.Task.Type.SYNC);

    /**
     * Both updates below use this constructor, which always passes null as the third argument of
     * the base update.
     */
    private abstract class Update extends BaseDatabase.UpdateAdapter {
        private Update(String name, Uri medicalBusinessUri) {
            super(name, medicalBusinessUri, null);
        }
    }

    @Override
    public Observable<DatabasesSynchronizer.Event> syncDefinitions(final List<? extends ParameterDefinition> definitions, final Uri uri) {
        return new Update("syncDefinitions", uri) {
            SQLiteStatement insertDefStmt, copyDefaultmpdefsStmt, insertGroupDefRelStmt, mpsdefstringsStmt,
                    copyDefaultmpsdefstringsStmt, mpdefnamedvaluesStmt, copyDefaultmpdefnamedvaluesStmt,
                    mpdeftagsStmt, mpdeftagdefsStmt;
            Set<String> existingTags;
            List<? extends ParameterDefinition> inputDefinitions;

            @Override
            public void setup(SQLiteDatabase db) {
                // Sorts a copy, leaving the caller's list unchanged. Definitions are then written
                // in sequence order.
                inputDefinitions = new ArrayList<>(definitions);
                Collections.sort(inputDefinitions, MeasurableParametersDataSource.Definition.COMPARATOR_BY_SEQUENCE);

                existingTags = new HashSet<>();
                // Preloaded tags let the loop insert each mpdeftags name at most once per medical
                // business uri. The delete in performUpdate touches only mpdefs, so names from
                // earlier syncs are in this set.
                try (Cursor cursor = db.rawQuery("select tag from mpdeftags where medicalbusinessuri = ?", new String[]{medicalBusinessUri.toString()})) {
                    while (cursor.moveToNext()) {
                        existingTags.add(readString(cursor, 0));
                    }
                }

                // Column 3 (medicalbusinessuri) is bound once here. Every other column is rebound
                // per definition, because bindings persist across executions of a reused
                // statement.
                insertDefStmt = db.compileStatement("insert into mpdefs (uri, standarduri, medicalbusinessuri, type, key, label, abbr, icon, sublabelscript, multivalued, isvaluesallowmultipleentries, predefinedstringsdisplaymode, allowcustom, roundingpreference, roundingdigitcount, valuescript, applyemptyscriptvalues, scriptvaluesalwaysoverwrite, visibilityscript, uom, uomdesc, min, max, def, inc) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                bindUri(insertDefStmt, 3, medicalBusinessUri);
                // Parameter order differs from insertDefStmt: 1 is the new definition uri, 2 is
                // the medical business uri (bound once below), 3 is the standard uri matched
                // against the 'DEFAULT' row. The copied row's own uri lands in standarduri. If no
                // 'DEFAULT' row matches, nothing is inserted and no error is raised.
                copyDefaultmpdefsStmt = db.compileStatement("insert into mpdefs (uri, medicalbusinessuri, standarduri, type, key, label, abbr, icon, sublabelscript, multivalued, multivaluepattern, isvaluesallowmultipleentries, predefinedstringsdisplaymode, allowcustom, roundingpreference, roundingdigitcount, valuescript, applyemptyscriptvalues, scriptvaluesalwaysoverwrite, visibilityscript, uom, uomdesc, uomscale, pattern, min, max, def, inc, uom_alt1, uomdesc_alt1, uomscale_alt1, pattern_alt1, min_alt1, max_alt1, def_alt1, inc_alt1, uom_alt2, uomdesc_alt2, uomscale_alt2, pattern_alt2, min_alt2, max_alt2, def_alt2, inc_alt2) select ?, ?, uri, type, key, label, abbr, icon, sublabelscript, multivalued, multivaluepattern, isvaluesallowmultipleentries, predefinedstringsdisplaymode, allowcustom, roundingpreference, roundingdigitcount, valuescript, applyemptyscriptvalues, scriptvaluesalwaysoverwrite, visibilityscript, uom, uomdesc, uomscale, pattern, min, max, def, inc, uom_alt1, uomdesc_alt1, uomscale_alt1, pattern_alt1, min_alt1, max_alt1, def_alt1, inc_alt1, uom_alt2, uomdesc_alt2, uomscale_alt2, pattern_alt2, min_alt2, max_alt2, def_alt2, inc_alt2 from mpdefs where medicalbusinessuri = 'DEFAULT' and uri = ?");
                bindUri(copyDefaultmpdefsStmt, 2, medicalBusinessUri);
                insertGroupDefRelStmt = db.compileStatement("insert into mpgroupdefs (cats_uri, medicalbusinessuri, mpdefs_uri, sequence, uom) values (?, ?, ?, ?, ?)");
                bindUri(insertGroupDefRelStmt, 2, medicalBusinessUri);
                mpsdefstringsStmt = db.compileStatement("insert into mpsdefstrings (mpdefs_uri, medicalbusinessuri, stringvalue, sequence) values (?, ?, ?, ?)");
                bindUri(mpsdefstringsStmt, 2, medicalBusinessUri);
                copyDefaultmpsdefstringsStmt = db.compileStatement("insert into mpsdefstrings (mpdefs_uri, medicalbusinessuri, stringvalue, sequence) select ?, ?, s.stringvalue, s.sequence from mpsdefstrings s join mpdefs d on d.uri = s.mpdefs_uri where d.medicalbusinessuri = 'DEFAULT' and d.uri = ?");
                bindUri(copyDefaultmpsdefstringsStmt, 2, medicalBusinessUri);
                mpdefnamedvaluesStmt = db.compileStatement("insert into mpdefnamedvalues (mpdefs_uri, medicalbusinessuri, uri, label, abbr, sequence) values (?, ?, ?, ?, ?, ?)");
                bindUri(mpdefnamedvaluesStmt, 2, medicalBusinessUri);
                copyDefaultmpdefnamedvaluesStmt = db.compileStatement("insert into mpdefnamedvalues (mpdefs_uri, medicalbusinessuri, uri, label, abbr, def, sequence) select ?, ?, nv.uri, nv.label, nv.abbr, nv.def, nv.sequence from mpdefnamedvalues nv join mpdefs d on d.uri = nv.mpdefs_uri where d.medicalbusinessuri = 'DEFAULT' and d.uri = ?");
                bindUri(copyDefaultmpdefnamedvaluesStmt, 2, medicalBusinessUri);
                mpdeftagsStmt = db.compileStatement("insert into mpdeftags(medicalbusinessuri, tag) values (?, ?)");
                bindUri(mpdeftagsStmt, 1, medicalBusinessUri);
                mpdeftagdefsStmt = db.compileStatement("insert into mpdeftagdefs(mpdefs_uri, medicalbusinessuri, tag) values (?, ?, ?)");
                bindUri(mpdeftagdefsStmt, 2, medicalBusinessUri);
            }

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                // delete all definitions of this medicalBusinessUri and start over clean
                db.execSQL("delete from mpdefs where medicalbusinessuri = ?", new String[]{medicalBusinessUri.toString()});

                for (ParameterDefinition definition : inputDefinitions) {
                    Uri definitionUri = definition.getUri();

                    // insert def
                    if (definition.getStandardUri() != null) {
                        bindUri(copyDefaultmpdefsStmt, 1, definitionUri);
                        bindUri(copyDefaultmpdefsStmt, 3, definition.getStandardUri());
                        copyDefaultmpdefsStmt.executeUpdateDelete();
                    } else {
                        ParameterValueDef primaryValueDef = definition.getPrimaryValueDefinition();
                        bindUri(insertDefStmt, 1, definitionUri);
                        // Always null here, since this branch runs only when getStandardUri() is
                        // null. Columns this insert does not list (pattern, uomscale, the
                        // _alt1/_alt2 set) are left to the table's defaults.
                        bindUri(insertDefStmt, 2, definition.getStandardUri());
                        bindInteger(insertDefStmt, 4, definition.getType().asInt());
                        bindString(insertDefStmt, 5, definition.getKey());
                        bindString(insertDefStmt, 6, definition.getLabel());
                        bindString(insertDefStmt, 7, definition.getAbbreviation());
                        // The icon bitmap is stored as a data URI string, or null when there is no
                        // icon.
                        bindString(insertDefStmt, 8, definition.getIcon() != null ? Utils.createDataURIForBitmap(definition.getIcon()) : null);
                        bindString(insertDefStmt, 9, definition.getSublabelScript());
                        // Flags are stored as true or null, never false, so readers must treat
                        // null as false.
                        bindBoolean(insertDefStmt, 10, definition.isMultiValued() ? true : null);
                        bindBoolean(insertDefStmt, 11, definition.isValuesAllowMultipleEntries() ? true : null);
                        bindString(insertDefStmt, 12, definition.getPredefinedStringsDisplayMode() != null ? definition.getPredefinedStringsDisplayMode().toString() : null);
                        bindBoolean(insertDefStmt, 13, definition.isAllowCustom() ? true : null);
                        bindEnum(insertDefStmt, 14, definition.getRoundingPreference());
                        bindInteger(insertDefStmt, 15, definition.getRoundingDigitCount());
                        bindString(insertDefStmt, 16, definition.getValueScript());
                        bindBoolean(insertDefStmt, 17, definition.isApplyEmptyScriptValues() ? true : null);
                        bindBoolean(insertDefStmt, 18, definition.isScriptValuesAlwaysOverwrite() ? true : null);
                        bindString(insertDefStmt, 19, definition.getVisibilityScript());
                        // Without a primary value definition, the unit and numeric range columns
                        // are written as null.
                        bindUnitCode(insertDefStmt, 20, primaryValueDef != null ? primaryValueDef.getUOMCode() : null);
                        bindString(insertDefStmt, 21, primaryValueDef != null ? primaryValueDef.getUOMDescription() : null);
                        bindBigDecimal(insertDefStmt, 22, primaryValueDef != null ? primaryValueDef.getMinValue() : null);
                        bindBigDecimal(insertDefStmt, 23, primaryValueDef != null ? primaryValueDef.getMaxValue() : null);
                        bindBigDecimal(insertDefStmt, 24, primaryValueDef != null ? primaryValueDef.getDefaultValue() : null);
                        bindBigDecimal(insertDefStmt, 25, primaryValueDef != null ? primaryValueDef.getIncrementValue() : null);
                        insertDefStmt.executeInsert();
                    }

                    // insert string defs
                    if (definition.getStandardUri() != null) {
                        bindUri(copyDefaultmpsdefstringsStmt, 1, definitionUri);
                        bindUri(copyDefaultmpsdefstringsStmt, 3, definition.getStandardUri());
                        copyDefaultmpsdefstringsStmt.executeUpdateDelete();
                    } else {
                        // Predefined strings are stored only for STRING definitions. A null or
                        // empty list writes nothing.
                        if (definition.getType() == ParameterDefinition.Type.STRING) {
                            List<String> strings = definition.getPredefinedStrings();
                            if (!Utils.isEmptyList(strings)) {
                                bindUri(mpsdefstringsStmt, 1, definitionUri);
                                // Sequences restart at 1 for each definition, so ["a", "b"] is
                                // stored as a=1, b=2.
                                int sequence = 1;
                                for (String string : strings) {
                                    bindString(mpsdefstringsStmt, 3, string);
                                    bindInteger(mpsdefstringsStmt, 4, sequence++);
                                    mpsdefstringsStmt.executeInsert();
                                }
                            }
                        }
                    }

                    // insert named values
                    if (definition.getStandardUri() != null) {
                        bindUri(copyDefaultmpdefnamedvaluesStmt, 1, definitionUri);
                        bindUri(copyDefaultmpdefnamedvaluesStmt, 3, definition.getStandardUri());
                        copyDefaultmpdefnamedvaluesStmt.executeUpdateDelete();
                    } else {
                        // Named values are stored only for multi-valued definitions, numbered from
                        // 1 in list order.
                        if (definition.isMultiValued()) {
                            List<? extends ParameterNamedValue> namedValues = definition.getNamedValues();
                            if (!Utils.isEmptyList(namedValues)) {
                                bindUri(mpdefnamedvaluesStmt, 1, definitionUri);
                                int sequence = 1;
                                for (ParameterNamedValue namedValue : namedValues) {
                                    bindUri(mpdefnamedvaluesStmt, 3, namedValue.getUri());
                                    bindString(mpdefnamedvaluesStmt, 4, namedValue.getLabel());
                                    bindString(mpdefnamedvaluesStmt, 5, namedValue.getAbbreviation());
                                    bindInteger(mpdefnamedvaluesStmt, 6, sequence++);
                                    mpdefnamedvaluesStmt.executeInsert();
                                }
                            }
                        }
                    }

                    // insert tags, existing (names) and associated (definition)
                    List<String> tags = definition.getTags();
                    // Bound once per definition. The loop below rebinds only the tag.
                    bindUri(mpdeftagdefsStmt, 1, definitionUri);
                    if (tags != null && !tags.isEmpty()) {
                        for (String tag : tags) {
                            // Adding the tag to the set after inserting it keeps a later
                            // definition with the same tag from inserting the name again.
                            if (!existingTags.contains(tag)) {
                                bindString(mpdeftagsStmt, 2, tag);
                                mpdeftagsStmt.executeInsert();
                                existingTags.add(tag);
                            }
                            bindString(mpdeftagdefsStmt, 3, tag);
                            mpdeftagdefsStmt.executeInsert();
                        }
                    }

                    // insert group to definition relationship
                    if (definition.getGroup() != null) {
                        bindUri(insertGroupDefRelStmt, 1, definition.getGroup().getUri());
                        bindUri(insertGroupDefRelStmt, 3, definitionUri);
                        // The sequence is the definition's own sequence, the same value used to
                        // sort inputDefinitions.
                        bindInteger(insertGroupDefRelStmt, 4, definition.getSequence());
                        bindUnitCode(insertGroupDefRelStmt, 5, definition.getUOMOverride());
                        insertGroupDefRelStmt.executeInsert();
                    }
                }

                // clean up unused tag definitions
                MeasurableParametersDatabase.this.removeUnusedDefinitionTags(medicalBusinessUri, db);


                // Reached only after unused tag names have been removed, so the stored tags
                // reflect only the definitions written above.
                return true;
            }

            @Override
            public void cleanup(SQLiteDatabase db) {
                // Runs after the update. Statements are closed and nulled here, then the base
                // cleanup runs last.
                inputDefinitions.clear();
                inputDefinitions = null;
                existingTags.clear();
                existingTags = null;
                insertDefStmt.close();
                insertDefStmt = null;
                copyDefaultmpdefsStmt.close();
                copyDefaultmpdefsStmt = null;
                insertGroupDefRelStmt.close();
                insertGroupDefRelStmt = null;
                mpsdefstringsStmt.close();
                mpsdefstringsStmt = null;
                copyDefaultmpsdefstringsStmt.close();
                copyDefaultmpsdefstringsStmt = null;
                mpdefnamedvaluesStmt.close();
                mpdefnamedvaluesStmt = null;
                copyDefaultmpdefnamedvaluesStmt.close();
                copyDefaultmpdefnamedvaluesStmt = null;
                mpdeftagsStmt.close();
                mpdeftagsStmt = null;
                mpdeftagdefsStmt.close();
                mpdeftagdefsStmt = null;
                super.cleanup(db);
            }
        }.eventObservable(TASK_SYNC_DEFINITIONS);
    }

    @Override
    public Observable<DatabasesSynchronizer.Event> syncDefinitionTagSequences(final Map<String, List<EHRMetadataAsset.TagAndSequence>> tagSequencesMap, final Uri uri) {
        return new Update("syncDefinitionTagSequences", uri) {
            SQLiteStatement updateTagSequenceStmt;
            Set<Uri> definitionUris;

            @Override
            public void setup(SQLiteDatabase db) {
                definitionUris = new HashSet<Uri>();
                // Loads the known definition uris once, so each map entry is checked in memory
                // instead of with a query.
                try (Cursor cursor = db.rawQuery("select uri from mpdefs where medicalbusinessuri = ?", new String[]{medicalBusinessUri.toString()})) {
                    while (cursor.moveToNext()) {
                        definitionUris.add(readUri(cursor, 0));
                    }
                }

                updateTagSequenceStmt = db.compileStatement("update mpdeftagdefs set sequence = ? where tag = ? and mpdefs_uri = ? and medicalbusinessuri = ?");
                // Column 4 is fixed for the whole update. Columns 1 to 3 are rebound for every
                // tag.
                bindUri(updateTagSequenceStmt, 4, medicalBusinessUri);
            }

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                // All tag sequences for this medical business uri are cleared first. Any tag not
                // listed in the map ends up with a null sequence, not one kept from a previous
                // sync.
                db.execSQL("update mpdeftagdefs set sequence = null where medicalbusinessuri = ?", new String[]{medicalBusinessUri.toString()});

                for (Map.Entry<String, List<EHRMetadataAsset.TagAndSequence>> entry : tagSequencesMap.entrySet()) {
                    // Map keys must parse to the same uri that is stored in mpdefs, or the
                    // membership check below fails.
                    Uri definitionUri = Uri.parse(entry.getKey());
                    // Unknown definitions are logged and skipped rather than failing the whole
                    // update.
                    if (!definitionUris.contains(definitionUri)) {
                        Log.w(TAG_LOGGING, "definition " + definitionUri + " not found in mpdefs; cannot apply tag sequence(s)");
                        continue;
                    }

                    for (EHRMetadataAsset.TagAndSequence tagAndSequence : entry.getValue()) {
                        bindInteger(updateTagSequenceStmt, 1, tagAndSequence.sequence);
                        bindString(updateTagSequenceStmt, 2, tagAndSequence.tag);
                        bindUri(updateTagSequenceStmt, 3, definitionUri);
                        // A tag that is not associated with the definition matches no row, and the
                        // update changes nothing.
                        updateTagSequenceStmt.executeUpdateDelete();
                    }
                }

                return true;
            }

            @Override
            public void cleanup(SQLiteDatabase db) {
                definitionUris.clear();
                definitionUris = null;
                updateTagSequenceStmt.close();
                super.cleanup(db);
            }
        }.eventObservable(TASK_SYNC_DEFINITION_TAG_SEQUENCES);
    }

}
