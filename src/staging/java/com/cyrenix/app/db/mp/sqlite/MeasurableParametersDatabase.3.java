package com.cyrenix.app.db.mp.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import com.valvovex.apps.android.cyrenix.common.db.DatabaseHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.MapUtils;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.sqlite.BaseDatabase;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.requery.android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.inject.Singleton;

/**
 * SQLite-backed data source for measurable parameter definitions, definition tags and note
 * favorites. Every query is scoped to one medical business URI, passed as a bound argument rather
 * than spliced into the SQL.
 */
@Singleton
public class MeasurableParametersDatabase extends BaseDatabase implements MeasurableParametersDataSource, MeasurableParametersDataSource.Implementation
{
    private CategorySpace defaultCategorySpace;

    @Override
    public Context getContext()
    {
        return app;
    }

    /**
     * Runs synchronously on the caller's thread, unlike the Single- and Maybe-returning methods,
     * which go through QueryExecutor.
     */
    @Override
    public List<Definition> getAllDefinitionsForMedicalBusiness(Uri medicalBusinessUri, boolean includeDefault, boolean includeGroupedOnly)
    {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        List<Definition> ret = new ArrayList<Definition>();

        // Left joins keep definitions that belong to no group; their group columns come back null.
        // A definition in several groups yields one row per group. With includeDefault, rows
        // stored under "DEFAULT" are returned alongside the business's own rows. This column list
        // and its order match getDefinition and getDefinitionByKeyLabelOrAbbr, and all three feed
        // the same readGroup and readDefinition, so keep them in step.
        Cursor cursor = readableDatabase.rawQuery("select g.uri, g.key, g.label, g.inactive, g.type_uri, g.defaulttype_uri, g.ehrentrytype, g.medicalbusinessuri, d.uri, d.standarduri, d.medicalbusinessuri, d.type, d.key, d.label, d.abbr, d.icon, d.sublabelscript, d.valuescript, d.applyemptyscriptvalues, d.scriptvaluesalwaysoverwrite, d.visibilityscript, d.multivalued, d.multivaluepattern, d.isvaluesallowmultipleentries, d.predefinedstringsdisplaymode, d.allowcustom, d.roundingpreference, d.roundingdigitcount, d.uom, d.uomdesc, d.uomscale, d.pattern, d.min, d.max, d.def, d.inc, d.uom_alt1, d.uomdesc_alt1, d.uomscale_alt1, d.pattern_alt1, d.min_alt1, d.max_alt1, d.def_alt1, d.inc_alt1, d.uom_alt2, d.uomdesc_alt2, d.uomscale_alt2, d.pattern_alt2, d.min_alt2, d.max_alt2, d.def_alt2, d.inc_alt2, gd.sequence, gd.uom, gd.customabbr, gd.customuomdesc " +
                "from mpdefs d left join mpgroupdefs gd on gd.mpdefs_uri = d.uri and gd.medicalbusinessuri = d.medicalbusinessuri left join cats g on g.uri = gd.cats_uri and g.medicalbusinessuri = gd.medicalbusinessuri where d.medicalbusinessuri " + (includeDefault ? "in (?, ?)" : "= ?"),
                includeDefault ? new String[]{"DEFAULT", medicalBusinessUri.toString()} : new String[]{medicalBusinessUri.toString()});

        try
        {
            while (cursor.moveToNext())
            {
                Definition definition = readDefinition(readGroup(cursor), cursor);
                // With includeGroupedOnly, rows where the left join found no group are dropped.
                if (!includeGroupedOnly || definition.getGroup() != null)
                {
                    ret.add(readDefinition(readGroup(cursor), cursor));
                }
            }
        }
        finally
        {
            // Close failures are swallowed so they cannot hide an exception thrown while reading
            // rows.
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                }
                catch (Throwable ignored)
                {
                }
            }
        }

        // Runs after the cursor is closed, once for the whole list, on the same readable database.
        // An empty list is still passed through.
        fetchAdditionalDefinitionData(ret, medicalBusinessUri, readableDatabase);

        return ret;
    }

    @Override
    public Single<Map<String, List<EHRMetadataAsset.TagAndSequence>>> getAllDefinitionTagSequencesForSerialization(final Uri medicalBusinessUri)
    {
        return new DatabaseHelper.QueryExecutor<Map<String, List<EHRMetadataAsset.TagAndSequence>>>()
        {
            @Override
            protected Map<String, List<EHRMetadataAsset.TagAndSequence>> doQuery(SQLiteDatabase sqLiteDatabase)
            {
                Map<String, List<EHRMetadataAsset.TagAndSequence>> ret = new LinkedHashMap<String, List<EHRMetadataAsset.TagAndSequence>>();

                // Inner joins keep only tags of definitions that have a group membership, and tags
                // with a null sequence are skipped. A definition in two groups produces each of
                // its tags twice. Ordering by d.uri means the LinkedHashMap keys come out in URI
                // order.
                Cursor cursor = sqLiteDatabase.rawQuery("select d.uri, t.tag, t.sequence from mpdeftagdefs t join mpgroupdefs gd on gd.mpdefs_uri = t.mpdefs_uri and gd.medicalbusinessuri = t.medicalbusinessuri join mpdefs d on d.uri = gd.mpdefs_uri and d.medicalbusinessuri = gd.medicalbusinessuri where t.medicalbusinessuri = ? and t.sequence is not null order by d.uri", new String[]{medicalBusinessUri.toString()});
                try
                {
                    while (cursor.moveToNext())
                    {
                        String token = readString(cursor, 0);
                        MapUtils.putToMapOfArrayLists(ret, token, new EHRMetadataAsset.TagAndSequence(readString(cursor, 1), readInteger(cursor, 2)));
                    }
                }
                finally
                {
                    if (cursor != null)
                    {
                        try
                        {
                            cursor.close();
                        }
                        catch (Throwable ignored)
                        {
                        }
                    }
                }

                return ret;
            }
        }.execute();
    }

    @Override
    public Single<List<com.valvovex.apps.android.cyrenix.common.models.NoteFavorite>> getAllNoteFavoritesForSerialization(Uri medicalBusinessUri)
    {
        return new DatabaseHelper.QueryExecutor<List<com.valvovex.apps.android.cyrenix.common.models.NoteFavorite>>()
        {
            @Override
            protected List<com.valvovex.apps.android.cyrenix.common.models.NoteFavorite> doQuery(SQLiteDatabase db)
            {
                String[] args = new String[]{medicalBusinessUri.toString()};
                // Keyed by URI so the later tag and semantics queries can attach to the right
                // favorite. LinkedHashMap keeps the f.uri order of the query. If a URI repeats,
                // the last row wins but keeps the position of the first.
                Map<Uri, NoteFavorite> noteFavoriteMap = new LinkedHashMap<Uri, NoteFavorite>();
                Cursor cursor = db.rawQuery("select f.uri, f.medicalbusinessuri, f.cats_uri, f.note, f.ehrtypecategory, f.ehrentrytype, f.billable, f.baseprice, f.disabled, f.lastupdatedate " +
                        "from notefavs f " +
                        "where f.medicalbusinessuri = ? order by f.uri", args);
                try
                {
                    while (cursor.moveToNext())
                    {
                        NoteFavorite favorite = readNoteFavorite(cursor);
                        noteFavoriteMap.put(favorite.getUri(), favorite);
                    }
                }
                finally
                {
                    if (cursor != null)
                    {
                        try
                        {
                            cursor.close();
                        }
                        catch (Throwable ignored)
                        {
                        }
                    }
                }

                // Ordering by notefavs_uri, tag groups each favorite's rows together and leaves
                // each tag list sorted.
                cursor = db.rawQuery("select notefavs_uri, tag from nftagfavs where medicalbusinessuri = ? order by notefavs_uri, tag", args);
                try
                {
                    Map<Uri, List<String>> tagMap = new HashMap<Uri, List<String>>();
                    while (cursor.moveToNext())
                    {
                        Uri key = readUri(cursor, 0);
                        List<String> tags = tagMap.get(key);
                        if (tags == null)
                        {
                            tagMap.put(key, tags = new ArrayList<String>());
                        }

                        tags.add(readString(cursor, 1));
                    }

                    // Tags whose URI matches no loaded favorite are ignored. Favorites without
                    // tags are left untouched.
                    for (Uri uri : tagMap.keySet())
                    {
                        NoteFavorite noteFavorite = noteFavoriteMap.get(uri);
                        if (noteFavorite != null)
                        {
                            // The favorite gets a read-only view of the list, not a copy.
                            noteFavorite.setTags(Collections.unmodifiableList(tagMap.get(uri)));
                        }
                    }
                }
                finally
                {
                    if (cursor != null)
                    {
                        try
                        {
                            cursor.close();
                        }
                        catch (Throwable ignored)
                        {
                        }
                    }
                }

                // Semantic specifiers are added to each favorite in semantictype, then semanticid
                // order. Rows for unknown favorites are skipped.
                cursor = db.rawQuery("select notefavs_uri, semantictype, semanticid from notefavsems where medicalbusinessuri = ? order by semantictype, semanticid", args);
                try
                {
                    Map<Uri, List<NoteFavorite.Semantics>> semanticMap = new HashMap<Uri, List<NoteFavorite.Semantics>>();
                    while (cursor.moveToNext())
                    {
                        Uri key = readUri(cursor, 0);
                        List<NoteFavorite.Semantics> semantics = semanticMap.get(key);
                        if (semantics == null)
                        {
                            semanticMap.put(key, semantics = new ArrayList<NoteFavorite.Semantics>());
                        }

                        NoteFavorite noteFavorite = noteFavoriteMap.get(key);
                        if (noteFavorite != null)
                        {
                            noteFavorite.addSemanticSpecifier(Helpers.convertNotesFavoriteSemanticsToSemanticSpecifier(new NoteFavorite.Semantics(NoteFavorite.Semantics.Type.class.cast(readEnum(cursor, 1, NoteFavorite.Semantics.Type.class)), readString(cursor, 2))));
                        }
                    }
                }
                finally
                {
                    if (cursor != null)
                    {
                        try
                        {
                            cursor.close();
                        }
                        catch (Throwable ignored)
                        {
                        }
                    }
                }

                // A fresh list in favorite URI order, so callers can change it without touching
                // the map.
                return new ArrayList<com.valvovex.apps.android.cyrenix.common.models.NoteFavorite>(noteFavoriteMap.values());
            }
        }.execute();
    }

    @Override
    public Single<Collection<NoteFavorite>> getBillableNoteFavorites(final Uri medicalBusinessUri)
    {
        return new DatabaseHelper.QueryExecutor<Collection<NoteFavorite>>()
        {
            @Override
            protected Collection<NoteFavorite> doQuery(SQLiteDatabase db)
            {
                // The result has no defined order.
                Set<NoteFavorite> set = new HashSet<NoteFavorite>();
                // The favorite's own ehrentrytype overrides its category's, and only types 4 and 5
                // qualify. A null billable counts as not billable, and a null disabled counts as
                // enabled. The inner join on cats leaves out favorites whose category row is
                // missing. String.valueOf turns a null URI into the text "null" instead of
                // throwing.
                Cursor cur = db.rawQuery("select f.uri, f.medicalbusinessuri, f.cats_uri, f.note, f.ehrtypecategory, f.ehrentrytype, f.billable, f.baseprice, f.disabled, f.lastupdatedate from notefavs f join cats c on c.uri = f.cats_uri and c.medicalbusinessuri = f.medicalbusinessuri where f.medicalbusinessuri = ? and coalesce(f.ehrentrytype, c.ehrentrytype) in (4, 5) and coalesce(f.billable, 0) = 1 and coalesce(f.disabled, 0) != 1", new String[] { String.valueOf(medicalBusinessUri) });
                try
                {
                    while (cur.moveToNext())
                    {
                        set.add(readNoteFavorite(cur));
                    }
                }
                finally
                {
                    if (cur != null)
                    {
                        try
                        {
                            cur.close();
                        }
                        catch (Throwable ignored)
                        {
                        }
                    }
                }

                return set;
            }
        }.execute();
    }

    @Override
    public Single<CategorySpace> getCategorySpaceForMedicalBusiness(final Uri medicalBusinessUri)
    {
        return new DatabaseHelper.QueryExecutor<CategorySpace>()
        {
            @Override
            protected CategorySpace doQuery(SQLiteDatabase sqLiteDatabase)
            {
                return fetchCategorySpace(medicalBusinessUri, true, sqLiteDatabase);
            }
        }.execute();
    }

    @Override
    public CategorySpace getDefaultCategorySpace()
    {
        return defaultCategorySpace;
    }

    @Override
    public Single<List<NoteFavorite.Semantics>> getNoteFavoriteSemantics(final NoteFavorite favorite)
    {
        return new DatabaseHelper.QueryExecutor<List<NoteFavorite.Semantics>>()
        {
            @Override
            protected List<NoteFavorite.Semantics> doQuery(SQLiteDatabase sqLiteDatabase)
            {
                List<NoteFavorite.Semantics> ret = new ArrayList<NoteFavorite.Semantics>();

                // Scoped by the favorite's own medical business, not a separately passed one.
                Cursor cursor = sqLiteDatabase.rawQuery("select notefavs_uri, semantictype, semanticid from notefavsems where notefavs_uri = ? and medicalbusinessuri = ? order by semantictype, semanticid", new String[]{favorite.getUri().toString(), favorite.medicalBusinessUri.toString()});
                try
                {
                    while (cursor.moveToNext())
                    {
                        ret.add(new NoteFavorite.Semantics(NoteFavorite.Semantics.Type.class.cast(readEnum(cursor, 1, NoteFavorite.Semantics.Type.class)), readString(cursor, 2)));
                    }
                }
                finally
                {
                    if (cursor != null)
                    {
                        try
                        {
                            cursor.close();
                        }
                        catch (Throwable ignored)
                        {
                        }
                    }
                }

                return ret;
            }
        }.execute();
    }

    @Override
    public Maybe<NoteFavorite> getNoteFavorite(final Uri favoriteUri, final Uri medicalBusinessUri)
    {
        return new DatabaseHelper.QueryExecutor<NoteFavorite>()
        {
            @Override
            protected NoteFavorite doQuery(SQLiteDatabase sqLiteDatabase)
            {
                return fetchNoteFavorite(favoriteUri, medicalBusinessUri, sqLiteDatabase);
            }
        }.executeOptional();
    }

    @Override
    public Single<List<String>> getNoteFavoriteTags(final NoteFavorite favorite)
    {
        return new DatabaseHelper.QueryExecutor<List<String>>()
        {
            @Override
            protected List<String> doQuery(SQLiteDatabase sqLiteDatabase)
            {
                List<String> ret = new ArrayList<String>();

                Cursor cursor = sqLiteDatabase.rawQuery("select tag from nftagfavs where notefavs_uri = ? and medicalbusinessuri = ? order by tag", new String[]{favorite.getUri().toString(), favorite.medicalBusinessUri.toString()});
                try
                {
                    while (cursor.moveToNext())
                    {
                        ret.add(readString(cursor, 0));
                    }
                }
                finally
                {
                    if (cursor != null)
                    {
                        try
                        {
                            cursor.close();
                        }
                        catch (Throwable ignored)
                        {
                        }
                    }
                }

                return ret;
            }
        }.execute();
    }

    @Override
    public List<String> getAllTags(Uri medicalBusinessUri)
    {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        List<String> ret = new ArrayList<String>();

        // Returns an empty list when the business has no tags. Rows stored under "DEFAULT" are not
        // included.
        Cursor cursor = readableDatabase.rawQuery("select tag from mpdeftags where medicalbusinessuri = ? order by tag", new String[]{medicalBusinessUri.toString()});

        try
        {
            while (cursor.moveToNext())
            {
                ret.add(readString(cursor, 0));
            }
        }
        finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                }
                catch (Throwable ignored)
                {
                }
            }
        }

        return ret;
    }

    @Override
    public Definition getDefinition(final Uri definitionUri, final Uri medicalBusinessUri)
    {
        SQLiteDatabase readableDatabase = getReadableDatabase();

        // Only the first row is used. For a definition in several groups, the query sets no order,
        // so which group comes back is not fixed.
        Cursor cursor = readableDatabase.rawQuery("select g.uri, g.key, g.label, g.inactive, g.type_uri, g.defaulttype_uri, g.ehrentrytype, g.medicalbusinessuri, d.uri, d.standarduri, d.medicalbusinessuri, d.type, d.key, d.label, d.abbr, d.icon, d.sublabelscript, d.valuescript, d.applyemptyscriptvalues, d.scriptvaluesalwaysoverwrite, d.visibilityscript, d.multivalued, d.multivaluepattern, d.isvaluesallowmultipleentries, d.predefinedstringsdisplaymode, d.allowcustom, d.roundingpreference, d.roundingdigitcount, d.uom, d.uomdesc, d.uomscale, d.pattern, d.min, d.max, d.def, d.inc, d.uom_alt1, d.uomdesc_alt1, d.uomscale_alt1, d.pattern_alt1, d.min_alt1, d.max_alt1, d.def_alt1, d.inc_alt1, d.uom_alt2, d.uomdesc_alt2, d.uomscale_alt2, d.pattern_alt2, d.min_alt2, d.max_alt2, d.def_alt2, d.inc_alt2, gd.sequence, gd.uom, gd.customabbr, gd.customuomdesc from " +
                "mpdefs d left join mpgroupdefs gd on gd.mpdefs_uri = d.uri and gd.medicalbusinessuri = d.medicalbusinessuri left join cats g on g.uri = gd.cats_uri and g.medicalbusinessuri = gd.medicalbusinessuri where d.uri = ? and d.medicalbusinessuri = ?",
                new String[]{definitionUri.toString(), medicalBusinessUri.toString()});

        try
        {
            if (cursor.moveToNext())
            {
                Definition definition = readDefinition(readGroup(cursor), cursor);
                // Runs while the cursor is still open, before the finally block closes it.
                fetchAdditionalDefinitionData(Collections.singletonList(definition), medicalBusinessUri, readableDatabase);

                return definition;
            }
        }
        finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                }
                catch (Throwable ignored)
                {
                }
            }
        }

        // Null, not an exception, when no definition matches the URI within this business.
        return null;
    }

    @Override
    public Definition getDefinitionByKeyLabelOrAbbr(final String keyLabelOrAbbr, final Uri medicalBusinessUri)
    {
        SQLiteDatabase readableDatabase = getReadableDatabase();

        // One argument matches key, label or abbreviation. The first matching row wins, and with
        // no order set, a tie between definitions is not resolved in a fixed way. "DEFAULT" rows
        // are not searched.
        Cursor cursor = readableDatabase.rawQuery("select g.uri, g.key, g.label, g.inactive, g.type_uri, g.defaulttype_uri, g.ehrentrytype, g.medicalbusinessuri, d.uri, d.standarduri, d.medicalbusinessuri, d.type, d.key, d.label, d.abbr, d.icon, d.sublabelscript, d.valuescript, d.applyemptyscriptvalues, d.scriptvaluesalwaysoverwrite, d.visibilityscript, d.multivalued, d.multivaluepattern, d.isvaluesallowmultipleentries, d.predefinedstringsdisplaymode, d.allowcustom, d.roundingpreference, d.roundingdigitcount, d.uom, d.uomdesc, d.uomscale, d.pattern, d.min, d.max, d.def, d.inc, d.uom_alt1, d.uomdesc_alt1, d.uomscale_alt1, d.pattern_alt1, d.min_alt1, d.max_alt1, d.def_alt1, d.inc_alt1, d.uom_alt2, d.uomdesc_alt2, d.uomscale_alt2, d.pattern_alt2, d.min_alt2, d.max_alt2, d.def_alt2, d.inc_alt2, gd.sequence, gd.uom, gd.customabbr, gd.customuomdesc from " +
                "mpdefs d left join mpgroupdefs gd on gd.mpdefs_uri = d.uri and gd.medicalbusinessuri = d.medicalbusinessuri left join cats g on g.uri = gd.cats_uri and g.medicalbusinessuri = gd.medicalbusinessuri where (d.key = ? or d.label = ? or d.abbr = ?) and d.medicalbusinessuri = ?",
                new String[]{keyLabelOrAbbr, keyLabelOrAbbr, keyLabelOrAbbr, medicalBusinessUri.toString()});

        try
        {
            if (cursor.moveToNext())
            {
                Definition definition = readDefinition(readGroup(cursor), cursor);
                fetchAdditionalDefinitionData(Collections.singletonList(definition), medicalBusinessUri, readableDatabase);

                return definition;
            }
        }
        finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                }
                catch (Throwable ignored)
                {
                }
            }
        }

        // Null when nothing matches.
        return null;
    }

}
