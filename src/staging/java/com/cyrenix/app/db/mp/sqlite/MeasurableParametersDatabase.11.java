package com.cyrenix.app.db.mp.sqlite;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.sqlite.BaseDatabase;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteStatement;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.inject.Singleton;

/*
 * Implementation note: ensure*Exists routines query the database and insert a record if it doesn't exist.
 */

@Singleton
public class MeasurableParametersDatabase
        extends BaseDatabase
        implements MeasurableParametersDataSource, MeasurableParametersDataSource.Implementation
{

    private static final String TAG_LOGGING;
    private static String DEFAULTVALUEFORMAT;
    private static int DEFAULTDECIMALPLACES;
    /**
     * Filled by initializeWithDB; null until that has run.
     */
    private CategorySpace defaultCategorySpace;

    /**
     * Binds an update to the EHRFavorites asset of the given business, so note favorite changes
     * are recorded against that asset type.
     */
    private abstract class EHRFavoritesUpdate
            extends UpdateAdapter
    {
        private EHRFavoritesUpdate(@NonNull String operationName, @NonNull Uri medicalBusinessUri)
        {
            super(operationName, medicalBusinessUri, MedicalBusinessAsset.Type.EHRFavorites);
        }
    }

    @Override
    public Single<Boolean> updateNoteFavoriteUnsetBillable(@NonNull NoteFavorite noteFavorite, @NonNull Date updateDate)
    {
        return new EHRFavoritesUpdate("updateNoteFavoriteUnsetBillable", noteFavorite.medicalBusinessUri)
        {
            @Override
            public boolean performUpdate(@NonNull SQLiteDatabase db)
            {
                String updateStatementSql = "update notefavs" +
                        " set billable = null," +
                        " baseprice = null," +
                        " lastupdatedate = ?" +
                        " where uri = ?" +
                        " and medicalbusinessuri = ?";

                try (SQLiteStatement updateStatement = db.compileStatement(updateStatementSql))
                {
                    // Bind indexes follow the placeholder order: update date, favorite uri, then
                    // business uri.
                    bindDate(updateStatement, 1, updateDate);
                    bindUri(updateStatement, 2, noteFavorite.getUri());
                    bindUri(updateStatement, 3, medicalBusinessUri);
                    return updateStatement.executeUpdateDelete() == 1;
                }
            }
        }.execute();
    }

    /**
     * Stores the category as 1 to 5. These codes must stay in step with readEHREntryCategory, or
     * stored rows will read back as a different category or as null.
     */
    private void bindEHREntryCategory(@NonNull SQLiteStatement s, int idx, @Nullable IEHRCompositionEntry.Category category)
    {
        if (category == null) s.bindNull(idx);
        else
        {
            switch (category)
            {
                case Observation:
                    s.bindLong(idx, 1L);
                    break;
                case Evaluation:
                    s.bindLong(idx, 2L);
                    break;
                case Instruction:
                    s.bindLong(idx, 3L);
                    break;
                case Action:
                    s.bindLong(idx, 4L);
                    break;
                case AdministrativeEvent:
                    s.bindLong(idx, 5L);
                    break;
            }
        }
    }

    /**
     * Stores the category as 1 to 3. These codes must stay in step with readEHRTypeCategory.
     */
    private void bindEHRTypeCategory(@NonNull SQLiteStatement s, int idx, @Nullable IEHRCompositionType.Category category)
    {
        if (category == null) s.bindNull(idx);
        else
        {
            switch (category)
            {
                case Subject:
                    s.bindLong(idx, 1L);
                    break;
                case Persistent:
                    s.bindLong(idx, 2L);
                    break;
                case Event:
                    s.bindLong(idx, 3L);
                    break;
            }
        }
    }

    private void ensureNoteFavoriteTagExists(@NonNull Uri mbUri, @NonNull String tag, @NonNull SQLiteDatabase db)
    {
        boolean exists = false;
        try (Cursor cursor = db.rawQuery("select tag from nftags where medicalbusinessuri = ? and tag = ?",
                new String[]{mbUri.toString(), tag}))
        {
            // Any returned row, even a single one, counts as existing.
            while (cursor.moveToNext())
                exists = true;
        }
        if (!exists)
            db.execSQL("insert into nftags(medicalbusinessuri, tag) values (?, ?)",
                    new Object[]{mbUri.toString(), tag});
    }

    private void fetchAdditionalDefinitionData(@NonNull List<Definition> definitionList, @NonNull Uri medicalBusinessUri, @NonNull SQLiteDatabase db)
    {
        if ((definitionList != null) && !definitionList.isEmpty())
        {
            Map<Uri, Definition> declaredDefs = new HashMap<>();
            List<String> stringDefUriList = null;
            List<String> dataDefUriList = null;
            for (Definition definition : definitionList)
            {
                // Keyed by uri. If a uri appears twice in the list, the later definition replaces
                // the earlier one, so only it receives predefined strings, named values and tags.
                declaredDefs.put(definition.getUri(), definition);
                if (definition.getType() == ParameterDefinition.Type.STRING)
                {
                    if (stringDefUriList == null) stringDefUriList = new ArrayList<>();
                    stringDefUriList.add(definition.getUri().toString());
                }
                if (definition.isMultiValued())
                {
                    if (dataDefUriList == null) dataDefUriList = new ArrayList<>();
                    dataDefUriList.add(definition.getUri().toString());
                }
            }
            if (stringDefUriList != null)
            {
                StringBuilder sb;
                String sql;
                String[] parms;
                if (stringDefUriList.size() > 1)
                {
                    sb = new StringBuilder("where ds.mpdefs_uri in (");
                    // Only the number of placeholders matters here, not the loop direction. For
                    // example, three uris produce "?, ?, ?".
                    for (int i = stringDefUriList.size() - 1; i >= 0; i--)
                    {
                        sb.append("?");
                        if (i > 0) sb.append(", ");
                    }
                    // The placeholder count is fixed before the business uri is appended to the
                    // same list, so the final parameter order (all definition uris, then the
                    // business uri) matches the SQL text.
                    sql = sb.append(") and ds.medicalbusinessuri = ? ").toString();
                    stringDefUriList.add(medicalBusinessUri.toString());
                    parms = stringDefUriList.toArray(new String[]{});
                } else
                {
                    sql = "where ds.mpdefs_uri = ? and ds.medicalbusinessuri = ? ";
                    parms = new String[]{stringDefUriList.get(0), medicalBusinessUri.toString()};
                }
                sql = "select ds.mpdefs_uri, ds.stringvalue" +
                        " from mpsdefstrings ds " + sql +
                        "order by ds.sequence";
                // Rows come back ordered by sequence, so each definition's predefined strings are
                // added in that order. Each row's uri is looked up among the requested
                // definitions.
                try (Cursor cursor = db.rawQuery(sql, parms))
                {
                    while (cursor.moveToNext())
                    {
                        Uri definitionUri = readUri(cursor, 0);
                        String value = readString(cursor, 1);
                        final Definition d = declaredDefs.get(definitionUri);
                        d.addPredefinedString(value);
                    }
                }
            }
            if (dataDefUriList != null)
            {
                StringBuilder sb;
                String sql;
                String[] parms;
                if (dataDefUriList.size() > 1)
                {
                    sb = new StringBuilder("where dnv.mpdefs_uri in (");
                    for (int i = dataDefUriList.size() - 1; i >= 0; i--)
                    {
                        sb.append("?");
                        if (i > 0) sb.append(", ");
                    }
                    sql = sb.append(") and dnv.medicalbusinessuri = ? ").toString();
                    dataDefUriList.add(medicalBusinessUri.toString());
                    parms = dataDefUriList.toArray(new String[]{});
                } else
                {
                    sql = "where dnv.mpdefs_uri = ? and dnv.medicalbusinessuri = ? ";
                    parms = new String[]{dataDefUriList.get(0), medicalBusinessUri.toString()};
                }
                sql = "select dnv.mpdefs_uri, dnv.uri, dnv.label, dnv.abbr, dnv.def" +
                        " from mpdefnamedvalues dnv " + sql +
                        "order by dnv.sequence";
                // Named values are added to each multi-valued definition in sequence order.
                try (Cursor cursor = db.rawQuery(sql, parms))
                {
                    while (cursor.moveToNext())
                    {
                        Uri definitionUri = readUri(cursor, 0);
                        Uri uri = readUri(cursor, 1);
                        String label = readString(cursor, 2);
                        String abbr = readString(cursor, 3);
                        BigDecimal def = readBigDecimal(cursor, 4);
                        NamedValue namedValue = new NamedValue(uri, label, abbr, def);
                        final Definition d = declaredDefs.get(definitionUri);
                        d.addNamedValue(namedValue);
                    }
                }
            }
            List<Uri> defUriList = new ArrayList<>(declaredDefs.keySet());
            final int total = defUriList.size();
            if (total == 0) return;
            List<String> whereList = new ArrayList<>();
            List<String[]> parmsList = new ArrayList<>();
            if (defUriList.size() > 1)
            {
                // query the tags in chunks of at most 250 definition uris
                for (int start = 0; start < total; start += 250)
                {
                    StringBuilder sb = new StringBuilder("mpdefs_uri in (");
                    List<String> parms = new ArrayList<>(251);
                    parms.add(medicalBusinessUri.toString());
                    boolean first = true;
                    for (Uri defUri : defUriList.subList(start, Math.min(start + 250, total)))
                    {
                        if (first) first = false;
                        else sb.append(",");
                        sb.append("?");
                        parms.add(defUri.toString());
                    }
                    sb.append(")");
                    whereList.add(sb.toString());
                    parmsList.add(parms.toArray(new String[]{}));
                }
            } else
            {
                whereList.add("mpdefs_uri = ?");
                // The business uri comes first here because the tag query puts "medicalbusinessuri
                // = ?" before the definition uri condition.
                parmsList.add(new String[]{medicalBusinessUri.toString(), defUriList.iterator().next().toString()});
            }
            for (int i = 0; i < whereList.size(); i++)
            {
                String where = whereList.get(i);
                String[] parms = parmsList.get(i);
                String sql = "select mpdefs_uri, tag" +
                        " from mpdeftagdefs where medicalbusinessuri = ? and " + where;
                try (Cursor cursor = db.rawQuery(sql, parms))
                {
                    while (cursor.moveToNext())
                    {
                        Uri definitionUri = readUri(cursor, 0);
                        String value = readString(cursor, 1);
                        final Definition d = declaredDefs.get(definitionUri);
                        d.addTag(value);
                    }
                }
            }
        }
    }

    @NonNull
    private CategorySpace fetchCategorySpace(@NonNull Uri medicalBusinessUri, boolean loadNoteFavorites, @NonNull SQLiteDatabase db)
    {
        String sql;
        String[] parms = new String[]{medicalBusinessUri.toString()};
        CategorySpace catSpace = new CategorySpace(medicalBusinessUri);
        // Concept ids are fetched once for the whole business and then handed out per category
        // below.
        Map<Uri, List<String>> conceptIdListByNotecatUriMap = (loadNoteFavorites ? fetchConceptIdListsByCategory(medicalBusinessUri, db) : null);
        sql = "select c.uri, c.type_uri, c.defaulttype_uri, c.key, c.label, c.inactive, c.ehrtypecategory, c.ehrentrytype, c.ismpgroup " +
                "from cats c where c.medicalbusinessuri = ? " +
                "order by c.sequence";
        try (Cursor cursor = db.rawQuery(sql, parms))
        {
            while (cursor.moveToNext())
            {
                Uri catUri = readUri(cursor, 0);
                Uri typeUri = readUri(cursor, 1);
                Uri defaultTypeUri = readUri(cursor, 2);
                String catKey = readString(cursor, 3);
                String label = readString(cursor, 4);
                boolean inactive = readBoolean(cursor, 5, false);
                IEHRCompositionType.Category ehrTypeCategory = readEHRTypeCategory(cursor, 6);
                IEHRCompositionEntry.Category ehrEntryCategory = readEHREntryCategory(cursor, 7);
                boolean isGroup = readBoolean(cursor, 8, false);
                // Rows flagged as a group become Groups and all other rows become NoteCategories.
                // An inactive group is marked locked true; an active group gets null rather than
                // false.
                if (isGroup)
                {
                    Boolean lockedBoolean = (inactive ? true : null);
                    catSpace.addGroup(new Group(catUri, catKey, label, lockedBoolean, typeUri, defaultTypeUri, ehrEntryCategory, null, medicalBusinessUri));
                } else
                {
                    // A category with no linked concepts gets null here, not an empty list.
                    // Concept lists are left null altogether when note favorites are not loaded.
                    List<String> conceptIdList = (loadNoteFavorites ? conceptIdListByNotecatUriMap.get(catUri) : null);
                    catSpace.addNoteCategory(new NoteCategory(catUri, catKey, label, inactive, typeUri, defaultTypeUri, ehrTypeCategory, ehrEntryCategory, conceptIdList, medicalBusinessUri));
                }
                // The category lists are refreshed after every row, so they reflect everything
                // added so far in sequence order.
                catSpace.updateCategoryLists(false);
            }
        }
        return catSpace;
    }

    @NonNull
    private Map<Uri, List<String>> fetchConceptIdListsByCategory(@NonNull Uri medicalBusinessUri, @NonNull SQLiteDatabase db)
    {
        Map<Uri, List<String>> conceptIdListByNotecatUriMap = new HashMap<>();
        String sql;
        sql = "select sc.cats_uri, sc.sctid from notecatssnomedconcepts sc" +
                " join cats c on c.uri = sc.cats_uri and c.medicalbusinessuri = sc.medicalbusinessuri" +
                " where sc.medicalbusinessuri = ?";
        try (Cursor cursor = db.rawQuery(sql, new String[]{medicalBusinessUri.toString()}))
        {
            while (cursor.moveToNext())
            {
                Uri catUri = readUri(cursor, 0);
                String conceptId = readString(cursor, 1);
                List<String> conceptIdList = conceptIdListByNotecatUriMap.get(catUri);
                if (conceptIdList == null)
                {
                    // The first concept seen for a category creates that category's list.
                    conceptIdListByNotecatUriMap.put(catUri, conceptIdList = new ArrayList<>());
                }
                conceptIdList.add(conceptId);
            }
        }
        return conceptIdListByNotecatUriMap;
    }

    @Nullable
    private NoteFavorite fetchNoteFavorite(@NonNull Uri uri, @NonNull Uri mbUri, @NonNull SQLiteDatabase db)
    {
        NoteFavorite favorite = null;
        try (Cursor cursor = db.rawQuery("select f.uri, f.medicalbusinessuri, f.cats_uri, f.note, f.ehrtypecategory, f.ehrentrytype," +
                        " f.billable, f.baseprice, f.disabled, f.lastupdatedate" +
                        " from notefavs f" +
                        " where f.uri = ? and f.medicalbusinessuri = ?",
                new String[]{uri.toString(), mbUri.toString()}))
        {
            while (cursor.moveToNext())
            {
                favorite = readNoteFavorite(cursor);
            }
        }
        // A disabled favorite is returned as null, the same as a missing one. A null disabled flag
        // counts as enabled. If several rows match, the last one read is used.
        if ((favorite != null) && Utils.defaultValue(favorite.isDisabled(), false)) favorite = null;
        return favorite;
    }

    @NonNull
    @Override
    protected Completable initializeWithDB(@NonNull final SQLiteDatabase db)
    {
        // The default category space, including note favorites, is loaded only after the base
        // initialization completes, from the categories stored under the "DEFAULT" business uri.
        return super.initializeWithDB(db).andThen(Completable.fromAction(() -> {
            defaultCategorySpace = fetchCategorySpace(Uri.parse("DEFAULT"), true, db);
        }));
    }

    @NonNull
    private Definition readDefinition(@Nullable Group parentGroup, @NonNull Cursor cursor)
    {
        Definition result = null;
        {
            Bitmap icon;
            Uri parentUri;
            Uri mbUri;
            ParameterDefinition.Type parameterType;
            ValueDef primaryValueDef = null;
            ValueDef secondaryValueDef = null;
            ValueDef tertiaryValueDef = null;
            {
                String iconStr = readString(cursor, 15);
                icon = null;
                // If the icon data URI cannot be decoded, the failure is logged and the definition
                // is still built without an icon.
                if (iconStr != null)
                {
                    try
                    {
                        icon = Utils.recoverBitmapFromDataURI(iconStr);
                    } catch (IOException e)
                    {
                        Log.e(TAG_LOGGING, "failed to recover bitmap from icon data URI", e);
                    }
                }
                parameterType = ParameterDefinition.Type.forInt(readInteger(cursor, 11));
                if ((parameterType == ParameterDefinition.Type.NUMERIC) || (parameterType == ParameterDefinition.Type.INTEGER))
                {
                    UnitCode unitCode = readUnitCode(cursor, 28);
                    String unitTxt = readString(cursor, 29);
                    // When neither a unit code nor a unit text is stored, the unit falls back to
                    // C62.
                    if ((unitCode == null) && (unitTxt == null)) unitCode = UnitCode.C62;
                    String valueFormat0 = readString(cursor, 31, DEFAULTVALUEFORMAT);
                    BigDecimal convFactor0 = readBigDecimal(cursor, 30);
                    BigDecimal valueMin = readBigDecimal(cursor, 32);
                    BigDecimal valueMax = readBigDecimal(cursor, 33);
                    BigDecimal valueOffNormalLow = readBigDecimal(cursor, 34);
                    BigDecimal valueOffNormalHigh = readBigDecimal(cursor, 35);
                    primaryValueDef = new ValueDef(valueFormat0, valueMin, valueMax, valueOffNormalLow, valueOffNormalHigh, unitCode, unitTxt, convFactor0);
                    // The secondary value exists only if its unit code or unit text is present.
                    // Its other columns are ignored otherwise. The tertiary value below follows
                    // the same rule using columns 44 and 45.
                    if (cursor.isNull(36) && cursor.isNull(37))
                    {
                        secondaryValueDef = null;
                    } else
                    {
                        String valueFormat1 = readString(cursor, 39, DEFAULTVALUEFORMAT);
                        BigDecimal valueMin1 = readBigDecimal(cursor, 40);
                        BigDecimal valueMax1 = readBigDecimal(cursor, 41);
                        BigDecimal valueOffNormalLow1 = readBigDecimal(cursor, 42);
                        BigDecimal valueOffNormalHigh1 = readBigDecimal(cursor, 43);
                        UnitCode unitCode1 = readUnitCode(cursor, 36);
                        String unitTxt1 = readString(cursor, 37);
                        BigDecimal convFactor = readBigDecimal(cursor, 38);
                        secondaryValueDef = new ValueDef(valueFormat1, valueMin1, valueMax1, valueOffNormalLow1, valueOffNormalHigh1, unitCode1, unitTxt1, convFactor);
                    }
                    if (cursor.isNull(44) && cursor.isNull(45))
                    {
                        tertiaryValueDef = null;
                    } else
                    {
                        String valueFormat2 = readString(cursor, 47, DEFAULTVALUEFORMAT);
                        BigDecimal valueMin2 = readBigDecimal(cursor, 48);
                        BigDecimal valueMax2 = readBigDecimal(cursor, 49);
                        BigDecimal valueOffNormalLow2 = readBigDecimal(cursor, 50);
                        BigDecimal valueOffNormalHigh2 = readBigDecimal(cursor, 51);
                        UnitCode unitCode2 = readUnitCode(cursor, 44);
                        String unitTxt2 = readString(cursor, 45);
                        BigDecimal convFactor = readBigDecimal(cursor, 46);
                        tertiaryValueDef = new ValueDef(valueFormat2, valueMin2, valueMax2, valueOffNormalLow2, valueOffNormalHigh2, unitCode2, unitTxt2, convFactor);
                    }
                }
                parentUri = readUri(cursor, 9);
                mbUri = readUri(cursor, 10);
                // A definition counts as global only when it has no parent and does not belong to
                // the "DEFAULT" business. Column 10 must not be null, because its string form is
                // compared here.
                boolean isGlobal = (parentUri == null) && !mbUri.toString().equals("DEFAULT");
                // The short description prefers column 54 and falls back to column 14. Only
                // NUMERIC types default to FIXED rounding and DEFAULTDECIMALPLACES. INTEGER and
                // other types leave both null unless the row stores them.
                result = new Definition(
                        readUri(cursor, 8), // uri
                        parentUri, // parent uri
                        isGlobal,
                        parameterType,
                        readString(cursor, 12), // label
                        readString(cursor, 13), // description
                        readString(cursor, 54, readString(cursor, 14)), // short description
                        icon,
                        readString(cursor, 16),
                        readString(cursor, 17),
                        readBoolean(cursor, 18, false),
                        readBoolean(cursor, 19, false),
                        readString(cursor, 20),
                        readBoolean(cursor, 21, false),
                        readString(cursor, 22),
                        readBoolean(cursor, 23, false),
                        readEnum(cursor, 24, ParameterDefinition.PredefinedStringsDisplayMode.class),
                        readBoolean(cursor, 25, false),
                        readEnum(cursor, 26, ParameterDefinition.RoundingPreference.class, (parameterType == ParameterDefinition.Type.NUMERIC ? ParameterDefinition.RoundingPreference.FIXED : null)), // value rounding preference
                        Utils.defaultValue(readInteger(cursor, 27),
                                (parameterType == ParameterDefinition.Type.NUMERIC ? DEFAULTDECIMALPLACES : null)),
                        readInteger(cursor, 52, 0),
                        readUnitCode(cursor, 53),
                        readString(cursor, 55),
                        primaryValueDef,
                        secondaryValueDef,
                        tertiaryValueDef,
                        (parentGroup == null ? null : new Group(parentGroup, mbUri)),
                        mbUri
                );
            }
        }
        return result;
    }

    @NonNull
    private Definition readDefinitionLabel(@NonNull Cursor cursor)
    {
        // abstracted to handle both global and user defined parameters
        Definition result = null;
        {
            Uri uri;
            String label;
            Uri parentUri;
            Uri mbUri;
            {
                uri = readUri(cursor, 0);
                parentUri = readUri(cursor, 1);
                mbUri = readUri(cursor, 2);
                boolean isGlobal = (parentUri == null) && !mbUri.toString().equals("DEFAULT");
                label = readString(cursor, 3);
                result = new Definition(
                        uri,
                        parentUri,
                        isGlobal,
                        label,
                        readUri(cursor, 4), mbUri);
            }
        }
        return result;
    }

    @NonNull
    private DefinitionSet readDefinitionSet(@NonNull Cursor cursor)
    {
        // Column 0 holds the integer id and column 1 the name string.
        return new DefinitionSet(readInteger(cursor, 0), readString(cursor, 1));
    }

    @Nullable
    private IEHRCompositionEntry.Category readEHREntryCategory(@NonNull Cursor cursor, int columnIdx)
    {
        IEHRCompositionEntry.Category result;
        if (cursor.isNull(columnIdx)) result = null;
        else
            switch (cursor.getInt(columnIdx))
            {
                case 1:
                    result = IEHRCompositionEntry.Category.Observation;
                    break;
                case 2:
                    result = IEHRCompositionEntry.Category.Evaluation;
                    break;
                case 3:
                    result = IEHRCompositionEntry.Category.Instruction;
                    break;
                case 4:
                    result = IEHRCompositionEntry.Category.Action;
                    break;
                case 5:
                    result = IEHRCompositionEntry.Category.AdministrativeEvent;
                    break;
                default:
                    result = null;
                    break;
            }
        return result;
    }

    @Nullable
    private IEHRCompositionType.Category readEHRTypeCategory(@NonNull Cursor cursor, int index)
    {
        IEHRCompositionType.Category result;
        if (cursor.isNull(index)) result = null;
        else
            switch (cursor.getInt(index))
            {
                case 1:
                    result = IEHRCompositionType.Category.Subject;
                    break;
                case 2:
                    result = IEHRCompositionType.Category.Persistent;
                    break;
                case 3:
                    result = IEHRCompositionType.Category.Event;
                    break;
                default:
                    result = null;
                    break;
            }
        return result;
    }
}
