package com.cyrenix.app.db.mp.sqlite;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import com.valvovex.apps.android.cyrenix.common.db.DatabaseHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.sqlite.BaseDatabase;
import io.reactivex.Single;
import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteStatement;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.inject.Singleton;

@Singleton
public class MeasurableParametersDatabase extends BaseDatabase implements MeasurableParametersDataSource, MeasurableParametersDataSource.Implementation {

    /**
     * Fixes the asset type to EHRMetadata, so every update built from this class is tagged with
     * that asset type.
     */
    private abstract class EHRMetadataUpdate extends UpdateAdapter {
        private EHRMetadataUpdate(String tag, Uri medicalBusinessUri) {
            super(tag, medicalBusinessUri, MedicalBusinessAsset.Type.EHRMetadata);
        }
    }

    @Override
    public Definition createDefinition(ParameterDefinition.Type type,
                                       String key,
                                       String label,
                                       String abbreviation,
                                       Bitmap icon,
                                       String sublabelScript,
                                       String valueScript,
                                       boolean applyEmptyScriptValues,
                                       boolean scriptValuesAlwaysOverwrite,
                                       String visibilityScript,
                                       List<NamedValue> namedValues,
                                       List<String> predefinedStrings,
                                       boolean isValuesAllowMultipleEntries,
                                       ParameterDefinition.PredefinedStringsDisplayMode predefinedStringsDisplayMode,
                                       boolean allowCustom,
                                       UnitCode uom,
                                       String uomDesc,
                                       BigDecimal minValue,
                                       BigDecimal maxValue,
                                       BigDecimal defaultValue,
                                       BigDecimal incrementValue,
                                       ParameterDefinition.RoundingPreference roundingPreference,
                                       Integer roundingDigitCount,
                                       List<String> tags,
                                       Uri medicalBusinessUri) {
        // A one-element array lets the anonymous update hand its result back. The entry stays null
        // unless performUpdate reaches the Definition construction, so callers can receive null.
        final Definition[] definitions = new Definition[1];
        postUpdateSync(new EHRMetadataUpdate("createDefinition", medicalBusinessUri) {
            // These statements are compiled once in setup, reused for every row in performUpdate,
            // and closed in cleanup.
            SQLiteStatement mpdefsStmt,
                mpdefnamedvaluesStmt,
                mpsdefstringsStmt,
                mpdeftagsStmt,
                mpdeftagdefsStmt;

            @Override
            public void setup(SQLiteDatabase database) {
                mpdefsStmt = database.compileStatement("insert into mpdefs (uri, medicalbusinessuri, type, key, label, abbr, icon, sublabelscript, valuescript, applyemptyscriptvalues, scriptvaluesalwaysoverwrite, visibilityscript, multivalued, isvaluesallowmultipleentries, predefinedstringsdisplaymode, allowcustom, roundingpreference, roundingdigitcount, uom, uomdesc, min, max, def, inc) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                mpsdefstringsStmt = database.compileStatement("insert into mpsdefstrings (mpdefs_uri, medicalbusinessuri, stringvalue, sequence) values (?, ?, ?, ?)");
                mpdefnamedvaluesStmt = database.compileStatement("insert into mpdefnamedvalues (mpdefs_uri, medicalbusinessuri, uri, label, abbr, sequence) values (?, ?, ?, ?, ?, ?)");
                mpdeftagsStmt = database.compileStatement("insert into mpdeftags(medicalbusinessuri, tag) values (?, ?)");
                mpdeftagdefsStmt = database.compileStatement("insert into mpdeftagdefs(medicalbusinessuri, tag, mpdefs_uri) values (?, ?, ?)");
            }

            @Override
            public boolean performUpdate(SQLiteDatabase database) {
                final Uri definitionUri;

                // Both arguments are evaluated before the call, so the next custom key is always
                // looked up, even when a key is supplied.
                String definitionKey = Utils.defaultString(key, resolveNextAvailableCustomDefinitionKey(medicalBusinessUri, database));

                boolean useNamedValues = namedValues != null && !namedValues.isEmpty();
                // This flag is written to the allowcustom column. For STRING it is false only when
                // custom values are disallowed and a non-empty predefined list exists. For
                // example, allowCustom=false with ["A","B"] gives false, and allowCustom=false
                // with an empty list gives true. Every other type stores false.
                boolean storeInvalidPredefinedStringValues = false;
                if(type == ParameterDefinition.Type.STRING) {
                    if(!allowCustom && predefinedStrings != null && !predefinedStrings.isEmpty()) {
                        storeInvalidPredefinedStringValues = false;
                    } else {
                        storeInvalidPredefinedStringValues = true;
                    }
                }

                // Rounding is kept only for NUMERIC. INTEGER and every other type store NULL here
                // even if values were passed in.
                ParameterDefinition.RoundingPreference resolvedRoundingPreference = null;
                if(type == ParameterDefinition.Type.NUMERIC) {
                    resolvedRoundingPreference = roundingPreference;
                }

                Integer resolvedRoundingDigitCount = null;
                if(type == ParameterDefinition.Type.NUMERIC) {
                    resolvedRoundingDigitCount = roundingDigitCount;
                }

                UnitCode uom_a = null;
                String uomdesc_a = null;
                BigDecimal min_a = null, max_a = null, def_a = null, inc_a = null;

                // Unit and range values are kept only for INTEGER and NUMERIC, and are stored as
                // NULL for other types. The same resolved values feed the returned ValueDef.
                if(type == ParameterDefinition.Type.INTEGER || type == ParameterDefinition.Type.NUMERIC) {
                    uom_a = uom;
                    uomdesc_a = uomDesc;
                    min_a = minValue;
                    max_a = maxValue;
                    def_a = defaultValue;
                    inc_a = incrementValue;
                }

                // A fresh URN is generated on every call, so repeated calls with the same key
                // create separate definitions.
                definitionUri = Utils.createRandomUUIDURN();

                // Positions must match the 24-column order of the insert compiled in setup.
                bindUri(mpdefsStmt, 1, definitionUri);
                bindUri(mpdefsStmt, 2, medicalBusinessUri);
                bindInteger(mpdefsStmt, 3, type.asInt());
                bindString(mpdefsStmt, 4, definitionKey);
                bindString(mpdefsStmt, 5, label);
                bindString(mpdefsStmt, 6, abbreviation);
                bindString(mpdefsStmt, 7, icon != null ? Utils.createDataURIForBitmap(icon) : null);
                bindString(mpdefsStmt, 8, sublabelScript);
                bindString(mpdefsStmt, 9, valueScript);
                // A false flag is stored as NULL rather than 0, so readers of these columns must
                // treat NULL as false.
                bindBoolean(mpdefsStmt, 10, applyEmptyScriptValues ? Boolean.TRUE : null);
                bindBoolean(mpdefsStmt, 11, scriptValuesAlwaysOverwrite ? Boolean.TRUE : null);
                bindString(mpdefsStmt, 12, visibilityScript);
                // The multivalued column records whether any named values were supplied.
                bindBoolean(mpdefsStmt, 13, useNamedValues ? Boolean.TRUE : null);
                bindBoolean(mpdefsStmt, 14, isValuesAllowMultipleEntries ? Boolean.TRUE : null);
                bindString(mpdefsStmt, 15, predefinedStringsDisplayMode != null ? predefinedStringsDisplayMode.toString() : null);
                bindBoolean(mpdefsStmt, 16, storeInvalidPredefinedStringValues ? Boolean.TRUE : null);
                bindEnum(mpdefsStmt, 17, resolvedRoundingPreference);
                bindInteger(mpdefsStmt, 18, resolvedRoundingDigitCount);
                bindUnitCode(mpdefsStmt, 19, uom_a);
                bindString(mpdefsStmt, 20, uomdesc_a);
                bindBigDecimal(mpdefsStmt, 21, min_a);
                bindBigDecimal(mpdefsStmt, 22, max_a);
                bindBigDecimal(mpdefsStmt, 23, def_a);
                bindBigDecimal(mpdefsStmt, 24, inc_a);

                mpdefsStmt.executeInsert();

                List<String> definitionPredefinedStrings = null;
                // Predefined strings are stored only for STRING definitions. The sequence starts
                // at 1 and follows list order.
                if(type == ParameterDefinition.Type.STRING && predefinedStrings != null && !predefinedStrings.isEmpty()) {
                    int sequence = 1;
                    // The first two parameters are bound once outside the loop. SQLite keeps
                    // bindings across executions, so each insert reuses them and only the value
                    // and sequence change.
                    bindUri(mpsdefstringsStmt, 1, definitionUri);
                    bindUri(mpsdefstringsStmt, 2, medicalBusinessUri);
                    for(String predefinedString : predefinedStrings) {
                        bindString(mpsdefstringsStmt, 3, predefinedString);
                        bindInteger(mpsdefstringsStmt, 4, sequence);
                        mpsdefstringsStmt.executeInsert();
                        sequence++;
                    }

                    definitionPredefinedStrings = new ArrayList<>(predefinedStrings);
                }

                List<NamedValue> definitionNamedValues = null;
                // Named values are stored for any type. Each one gets its own URN, and the
                // returned copies carry that generated URI.
                if(namedValues != null && !namedValues.isEmpty()) {
                    definitionNamedValues = new ArrayList<>(namedValues.size());
                    Uri namedValueUri;
                    int sequence = 1;
                    bindUri(mpdefnamedvaluesStmt, 1, definitionUri);
                    bindUri(mpdefnamedvaluesStmt, 2, medicalBusinessUri);
                    for(NamedValue namedValue : namedValues) {
                        namedValueUri = Utils.createRandomUUIDURN();

                        bindUri(mpdefnamedvaluesStmt, 3, namedValueUri);
                        bindString(mpdefnamedvaluesStmt, 4, namedValue.getLabel());
                        bindString(mpdefnamedvaluesStmt, 5, namedValue.getAbbreviation());
                        bindInteger(mpdefnamedvaluesStmt, 6, sequence);
                        mpdefnamedvaluesStmt.executeInsert();
                        definitionNamedValues.add(new NamedValue(namedValueUri, namedValue.getLabel(), namedValue.getAbbreviation(), null));
                        sequence++;
                    }
                }

                if(tags != null && !tags.isEmpty()) {
                    StringBuilder queryBuilder;
                    List<String> params;
                    List<String> existingTags;
                    bindUri(mpdeftagsStmt, 1, medicalBusinessUri);
                    bindUri(mpdeftagdefsStmt, 1, medicalBusinessUri);
                    // find the tags that already exist so that only new ones get inserted
                    queryBuilder = new StringBuilder("select tag from mpdeftags where medicalbusinessuri = ? and tag in (");
                    params = new ArrayList<>();
                    params.add(medicalBusinessUri.toString());
                    int count = tags.size();
                    for(int index = 0; index < count; index++) {
                        if(index > 0) {
                            queryBuilder.append(",");
                        }
                        queryBuilder.append("?");
                        params.add(tags.get(index));
                    }

                    queryBuilder.append(")");
                    existingTags = new ArrayList<>();

                    // The cursor is closed in finally even if reading fails. Errors from close are
                    // ignored so they cannot hide the outcome of the query.
                    Cursor cursor = database.rawQuery(queryBuilder.toString(), params.toArray(Constants.EMPTY_STRING_ARRAY));
                    try {
                        while (cursor.moveToNext()) {
                            existingTags.add(readString(cursor, 0));
                        }
                    } finally {
                        if(cursor != null) {
                            try { cursor.close(); } catch(Throwable t) {}
                        }
                    }

                    // A tag row is inserted only if it was not found above. The link to this
                    // definition is inserted for every tag, new or existing.
                    for(String tag : tags) {
                        if(!existingTags.contains(tag)) {
                            bindString(mpdeftagsStmt, 2, tag);

                            mpdeftagsStmt.execute();
                        }

                        bindString(mpdeftagdefsStmt, 2, tag);
                        bindUri(mpdeftagdefsStmt, 3, definitionUri);

                        mpdeftagdefsStmt.execute();

                    }
                }

                ValueDef definitionValueDef = null;
                if(type == ParameterDefinition.Type.INTEGER || type == ParameterDefinition.Type.NUMERIC) {
                    definitionValueDef = new ValueDef(null,
                            min_a,
                            max_a,
                            def_a,
                            inc_a,
                            uom_a,
                            uomdesc_a,
                            null);
                }

                // The returned definition is built from the resolved values, so it matches what
                // was written rather than the raw arguments.
                definitions[0] = new Definition(definitionUri,
                        null,
                        true,
                        type,
                        definitionKey,
                        label,
                        abbreviation,
                        icon,
                        sublabelScript,
                        valueScript,
                        applyEmptyScriptValues,
                        scriptValuesAlwaysOverwrite,
                        visibilityScript,
                        useNamedValues,
                        null,
                        isValuesAllowMultipleEntries,
                        predefinedStringsDisplayMode,
                        storeInvalidPredefinedStringValues,
                        resolvedRoundingPreference,
                        resolvedRoundingDigitCount,
                        0,
                        null,
                        null,
                        definitionValueDef,
                        null, null, null, medicalBusinessUri);

                definitions[0].setPredefinedStrings(definitionPredefinedStrings);
                definitions[0].setNamedValues(definitionNamedValues);
                // The tags list is copied, so later changes to the caller's list do not alter the
                // result.
                definitions[0].setTags(tags != null?new ArrayList<>(tags):null);

                return true;
            }

            @Override
            public void cleanup(SQLiteDatabase database) {
                // All statements are closed before the base cleanup runs.
                mpdefsStmt.close();
                mpsdefstringsStmt.close();

                mpdefnamedvaluesStmt.close();

                mpdeftagsStmt.close();
                mpdeftagdefsStmt.close();

                super.cleanup(database);
            }
        }, null);

        return definitions[0];
    }

    @Override
    public NoteFavoritesQuery createNoteFavoritesQueryController(Uri ehrEntryUri, Uri categoryUri, Uri medicalBusinessUri, List<String> tags, SortBy ehrEntryTagsSortBy, String searchValue) {
        return new NoteFavoritesQueryController(ehrEntryUri, categoryUri, medicalBusinessUri, tags, ehrEntryTagsSortBy, searchValue);
    }

    @Override
    public NoteFavoritesTagsQuery createNoteFavoritesTagsQuery(Uri excludeEHRTypeUri, Uri excludeEHREntryUri, Uri medicalBusinessUri, String tagsFilterValue, SortBy ehrEntryTagPrimarySortBy, SortBy ehrEntryTagSecondarySortBy) {
        return new NoteFavoritesTagsQueryController(excludeEHRTypeUri, excludeEHREntryUri, medicalBusinessUri, tagsFilterValue, ehrEntryTagPrimarySortBy, ehrEntryTagSecondarySortBy);
    }

    @Override
    public List<Definition> getAllAvailableDefinitionsForMedicalBusiness(Uri medicalBusinessUri) {
        return getAllDefinitionsForMedicalBusiness(medicalBusinessUri, true, false);
    }

    @Override
    public Single<List<EHRMetadataAsset.Category>> getAllCategoriesForSerialization(Uri medicalBusinessUri) {
        return new DatabaseHelper.QueryExecutor<List<EHRMetadataAsset.Category>>() {
            @Override
            protected List<EHRMetadataAsset.Category> doQuery(SQLiteDatabase database) {
                Cursor cursor;
                EHRMetadataAsset.Category category;
                Uri uri;
                StringBuilder selectionBuilder;
                Map<Uri, EHRMetadataAsset.Category> categoryLookup;
                String[] selectionArgs = {medicalBusinessUri.toString()};
                // A LinkedHashMap keeps the uri order from the query, and the returned list
                // follows that order.
                categoryLookup = new LinkedHashMap<>();

                selectionBuilder = new StringBuilder("select")
                        .append(" c.uri")
                        .append(", c.clientuuid")
                        .append(", c.type_uri")
                        .append(", c.defaulttype_uri")
                        .append(", c.key")
                        .append(", c.label")
                        .append(", c.inactive")
                        .append(", c.ehrtypecategory")
                        .append(", c.ehrentrytype")
                        .append(", c.ismpgroup")
                        .append(", c.sequence")
                        .append(" from cats c")
                        .append(" where c.medicalbusinessuri = ?")
                        .append(" order by c.uri");
                cursor = database.rawQuery(selectionBuilder.toString(), selectionArgs);
                try {
                    while (cursor.moveToNext()) {
                        category = new EHRMetadataAsset.Category();
                        category.uri = readUri(cursor, 0);
                        category.clientUUID = readString(cursor, 1);
                        category.typeUri = readUri(cursor, 2);
                        category.defaultTypeUri = readUri(cursor, 3);
                        category.key = readString(cursor, 4);
                        category.label = readString(cursor, 5);
                        // A NULL inactive column reads as false.
                        category.inactive = readBoolean(cursor, 6, false);
                        category.ehrTypeCategory = readEHRTypeCategory(cursor, 7);
                        category.ehrEntryCategory = readEHREntryCategory(cursor, 8);
                        category.isMPGroup = readBoolean(cursor, 9);
                        category.sequence = readInteger(cursor, 10);

                        categoryLookup.put(category.uri, category);
                    }
                } finally {
                    if(cursor != null) {
                        try { cursor.close(); } catch(Throwable t) {}
                    }
                }

                // The second pass attaches SNOMED concept ids to the categories loaded above. Rows
                // for unknown categories are skipped. A category with no ids keeps a null list
                // rather than an empty one.
                selectionBuilder = new StringBuilder("select")
                        .append(" cats_uri")
                        .append(", sctid")
                        .append(" from notecatssnomedconcepts")
                        .append(" where medicalbusinessuri = ?")
                        .append(" order by cats_uri, sctid");
                cursor = database.rawQuery(selectionBuilder.toString(), selectionArgs);
                try {
                    while (cursor.moveToNext()) {
                        uri = readUri(cursor, 0);
                        category = categoryLookup.get(uri);
                        if (category == null) {
                            continue;
                        }

                        if (category.snomedConceptIds == null) {
                            category.snomedConceptIds = new ArrayList<>();
                        }
                        category.snomedConceptIds.add(readString(cursor, 1));
                    }
                } finally {
                    if(cursor != null) {
                        try { cursor.close(); } catch(Throwable t) {}
                    }
                }

                return new ArrayList<>(categoryLookup.values());
            }
        }.execute();
    }

    @Override
    public List<String> getAllDefinitionNames(Uri medicalBusinessUri) {
        SQLiteDatabase database;

        database = getReadableDatabase();
        List<String> definitionNames = new ArrayList<>();
        // Labels come from both the "DEFAULT" rows and the given business. The result is sorted by
        // label, and the same label can appear more than once.
        Cursor cursor = database.rawQuery("select label from mpdefs where medicalbusinessuri in (?, ?) order by label asc", new String[]{"DEFAULT", medicalBusinessUri.toString()});
        try {
            while (cursor.moveToNext()) {
                definitionNames.add(readString(cursor, 0));
            }
        } finally {
            if(cursor != null) {
                try { cursor.close(); } catch(Throwable t) {}
            }
        }

        return definitionNames;
    }

    @Override
    public Single<List<Definition>> getAllDefinitionsForSerialization(Uri medicalBusinessUri) {
        return new DatabaseHelper.QueryExecutor<List<Definition>>() {
            @Override
            protected List<Definition> doQuery(SQLiteDatabase database) {

                Definition definition;
                StringBuilder selectionBuilder;

                List<Definition> definitions = new ArrayList<>();
                // Each definition yields one row per group it belongs to, so a definition in two
                // groups appears twice. The filter keeps rows whose group belongs to this
                // business, plus ungrouped definitions owned by this business. A definition owned
                // elsewhere is included only through a group of this business.
                selectionBuilder = new StringBuilder("select")
                        .append(" g.uri")
                        .append(", g.key")
                        .append(", g.label")
                        .append(", g.inactive")
                        .append(", g.type_uri")
                        .append(", g.defaulttype_uri")
                        .append(", g.ehrentrytype")
                        .append(", g.medicalbusinessuri")
                        .append(", d.uri")
                        .append(", d.standarduri")
                        .append(", d.medicalbusinessuri")
                        .append(", d.type")
                        .append(", d.key")
                        .append(", d.label")
                        .append(", d.abbr")
                        .append(", d.icon")
                        .append(", d.sublabelscript")
                        .append(", d.valuescript")
                        .append(", d.applyemptyscriptvalues")
                        .append(", d.scriptvaluesalwaysoverwrite")
                        .append(", d.visibilityscript")
                        .append(", d.multivalued")
                        .append(", d.multivaluepattern")
                        .append(", d.isvaluesallowmultipleentries")
                        .append(", d.predefinedstringsdisplaymode")
                        .append(", d.allowcustom")
                        .append(", d.roundingpreference")
                        .append(", d.roundingdigitcount")
                        .append(", d.uom")
                        .append(", d.uomdesc")
                        .append(", d.uomscale")
                        .append(", d.pattern")
                        .append(", d.min")
                        .append(", d.max")
                        .append(", d.def")
                        .append(", d.inc")
                        .append(", d.uom_alt1")
                        .append(", d.uomdesc_alt1")
                        .append(", d.uomscale_alt1")
                        .append(", d.pattern_alt1")
                        .append(", d.min_alt1")
                        .append(", d.max_alt1")
                        .append(", d.def_alt1")
                        .append(", d.inc_alt1")
                        .append(", d.uom_alt2")
                        .append(", d.uomdesc_alt2")
                        .append(", d.uomscale_alt2")
                        .append(", d.pattern_alt2")
                        .append(", d.min_alt2")
                        .append(", d.max_alt2")
                        .append(", d.def_alt2")
                        .append(", d.inc_alt2")
                        .append(", gd.sequence")
                        .append(", gd.uom")
                        .append(", gd.customabbr")
                        .append(", gd.customuomdesc")
                        .append(" from mpdefs d")
                        .append(" left join")
                        .append(" mpgroupdefs gd")
                        .append(" on gd.mpdefs_uri = d.uri and gd.medicalbusinessuri = d.medicalbusinessuri")
                        .append(" left join")
                        .append(" cats g")
                        .append(" on g.uri = gd.cats_uri and g.medicalbusinessuri = gd.medicalbusinessuri")
                        .append(" where g.medicalbusinessuri = ?")
                        .append(" or (g.medicalbusinessuri is null and d.medicalbusinessuri = ?)")
                        .append(" order by d.uri");

                // The same business URI fills both placeholders of the filter.
                Cursor cursor = database.rawQuery(selectionBuilder.toString(), new String[]{medicalBusinessUri.toString(), medicalBusinessUri.toString()});
                try {
                    while (cursor.moveToNext()) {
                        definition = readDefinition(readGroup(cursor), cursor);
                        definitions.add(definition);
                    }
                } finally {
                    if(cursor != null) {
                        try { cursor.close(); } catch(Throwable t) {}
                    }
                }

                // The extra data is fetched only after the main cursor is closed, and it fills the
                // definitions already collected.
                fetchAdditionalDefinitionData(definitions, medicalBusinessUri, database);

                return definitions;
            }
        }.execute();
    }
}
