package com.cyrenix.app.db.mp.sqlite;

import android.database.Cursor;
import android.net.Uri;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.sqlite.BaseDatabase;
import io.requery.android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import javax.inject.Singleton;

/**
 * Singleton that reads measurable-parameter definitions, their groups (rows of cats), definition
 * sets and tags from SQLite. Every join also matches on medicalbusinessuri, so rows belonging to
 * different medical businesses are never combined.
 */
@Singleton
public class MeasurableParametersDatabase extends BaseDatabase implements MeasurableParametersDataSource,
        MeasurableParametersDataSource.Implementation
{
    private CategorySpace defaultCategorySpace;

    @Override
    public Definition getDefinitionForStandardDefinition(Uri definitionUri, Uri medicalBusinessUri)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // The column order of this select list must stay identical in every query that goes
        // through readGroup and readDefinition. The group columns g.* come first (positions 0 to
        // 7), then d.*, then gd.*. Reordering a column here without doing the same in the others
        // shifts what the readers see.
        String sql = "select" +
                " g.uri, g.key, g.label, g.inactive, g.type_uri, g.defaulttype_uri, g.ehrentrytype, g.medicalbusinessuri," +
                " d.uri, d.standarduri, d.medicalbusinessuri, d.type, d.key, d.label, d.abbr, d.icon, d.sublabelscript, d.valuescript, d.applyemptyscriptvalues, d.scriptvaluesalwaysoverwrite, d.visibilityscript, d.multivalued, d.multivaluepattern, d.isvaluesallowmultipleentries, d.predefinedstringsdisplaymode, d.allowcustom, d.roundingpreference, d.roundingdigitcount," +
                " d.uom, d.uomdesc, d.uomscale, d.pattern, d.min, d.max, d.def, d.inc," +
                " d.uom_alt1, d.uomdesc_alt1, d.uomscale_alt1, d.pattern_alt1, d.min_alt1, d.max_alt1, d.def_alt1, d.inc_alt1," +
                " d.uom_alt2, d.uomdesc_alt2, d.uomscale_alt2, d.pattern_alt2, d.min_alt2, d.max_alt2, d.def_alt2, d.inc_alt2," +
                " gd.sequence, gd.uom, gd.customabbr, gd.customuomdesc" +
                " from mpdefs d" +
                " left join mpgroupdefs gd on gd.mpdefs_uri = d.uri and gd.medicalbusinessuri = d.medicalbusinessuri" +
                " left join cats g on g.uri = gd.cats_uri and g.medicalbusinessuri = gd.medicalbusinessuri" +
                " where d.standarduri = ? and d.medicalbusinessuri = ?";

        Definition definition;
        Cursor cursor = db.rawQuery(sql,
                new String[]{definitionUri.toString(), medicalBusinessUri.toString()});
        try
        {
            // Only the first row is used. A definition linked to several groups yields one row per
            // group, and with no order by, which group is attached is up to SQLite. Because of the
            // left joins, a definition in no group still returns a row, with null group columns.
            if (cursor.moveToNext())
            {
                Group group = readGroup(cursor);
                definition = readDefinition(group, cursor);
                // This runs while the cursor is still open, unlike the list methods, which fetch
                // extra data after closing theirs.
                fetchAdditionalDefinitionData(Collections.singletonList(definition), medicalBusinessUri, db);

            } else
            {
                // No definition with this standard uri exists for the medical business.
                definition = null;
            }
        } finally
        {
            // Exceptions from close are swallowed so they cannot replace an exception already
            // thrown from the try block.
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                } catch (Throwable throwable)
                {
                }
            }
        }
        return definition;
    }

    @Override
    public List<DefinitionSet> getDefinitionSets()
    {
        SQLiteDatabase db = this.getReadableDatabase();
        List<DefinitionSet> definitions = new ArrayList<>();
        String sql = "select ds.id, ds.label from mpdefsets ds order by ds.label asc";
        Cursor cursor = db.rawQuery(sql, null);
        try
        {
            while (cursor.moveToNext())
            {
                DefinitionSet set = readDefinitionSet(cursor);
                definitions.add(set);
            }
        } finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                } catch (Throwable throwable)
                {
                }
            }
        }
        return definitions;
    }

    @Override
    public List<Definition> getDefinitionsForKeys(List<String> keys, Uri medicalBusinessUri)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        // Argument order must follow the placeholders in the SQL: all keys first, then the two
        // values for "d.medicalbusinessuri in (?, ?)". The literal "DEFAULT" makes definitions
        // stored under that medical business match alongside the caller's own.
        List<String> parameters = new ArrayList<>(keys);
        parameters.add("DEFAULT");
        parameters.add(medicalBusinessUri.toString());

        StringBuilder placeholders = new StringBuilder();
        // One "?" per key, for example 3 keys give "?,?,?". With no keys the in list is empty and
        // no rows match.
        for (int i = 0; i < keys.size(); i++)
        {
            if (placeholders.length() > 0)
            {
                placeholders.append(",");
            }
            placeholders.append("?");
        }

        List<Definition> definitions = new ArrayList<>();
        String sql = "select" +
                " g.uri, g.key, g.label, g.inactive, g.type_uri, g.defaulttype_uri, g.ehrentrytype, g.medicalbusinessuri," +
                " d.uri, d.standarduri, d.medicalbusinessuri, d.type, d.key, d.label, d.abbr, d.icon, d.sublabelscript, d.valuescript, d.applyemptyscriptvalues, d.scriptvaluesalwaysoverwrite, d.visibilityscript, d.multivalued, d.multivaluepattern, d.isvaluesallowmultipleentries, d.predefinedstringsdisplaymode, d.allowcustom, d.roundingpreference, d.roundingdigitcount," +
                " d.uom, d.uomdesc, d.uomscale, d.pattern, d.min, d.max, d.def, d.inc," +
                " d.uom_alt1, d.uomdesc_alt1, d.uomscale_alt1, d.pattern_alt1, d.min_alt1, d.max_alt1, d.def_alt1, d.inc_alt1," +
                " d.uom_alt2, d.uomdesc_alt2, d.uomscale_alt2, d.pattern_alt2, d.min_alt2, d.max_alt2, d.def_alt2, d.inc_alt2," +
                " gd.sequence, gd.uom, gd.customabbr, gd.customuomdesc" +
                " from mpdefs d" +
                " left join mpgroupdefs gd on gd.mpdefs_uri = d.uri and gd.medicalbusinessuri = d.medicalbusinessuri" +
                " left join cats g on g.uri = gd.cats_uri and g.medicalbusinessuri = gd.medicalbusinessuri" +
                " where d.key in (" + placeholders.toString() + ") and d.medicalbusinessuri in (?, ?)" +
                " order by d.label";
        // The same key stored under both the caller's business and "DEFAULT", or a definition in
        // several groups, produces one Definition per row. The result is not deduplicated.
        Cursor cursor = db.rawQuery(sql,
                parameters.toArray(Constants.EMPTY_STRING_ARRAY));
        try
        {
            while (cursor.moveToNext())
            {
                Group group = readGroup(cursor);
                Definition definition = readDefinition(group, cursor);
                definitions.add(definition);
            }
        } finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                } catch (Throwable throwable)
                {
                }
            }
        }
        fetchAdditionalDefinitionData(definitions, medicalBusinessUri, db);
        return definitions;
    }

    @Override
    public List<Definition> getDefinitionsForTags(List<String> tags, Uri medicalBusinessUri)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        List<String> params = new ArrayList<>();
        // The medical business uri goes first because its placeholder precedes the tag list in the
        // where clause.
        params.add(medicalBusinessUri.toString());
        params.addAll(tags);
        StringBuilder placeHolders = new StringBuilder();
        for (int i = 0; i < tags.size(); i++)
        {
            if (placeHolders.length() > 0)
            {
                placeHolders.append(",");
            }
            placeHolders.append("?");
        }
        List<Definition> definitions = new ArrayList<>();
        // The inner joins on the tag tables drop definitions without a requested tag. A definition
        // carrying several of the requested tags appears once per matching tag.
        String sql = "select" +
                " g.uri, g.key, g.label, g.inactive, g.type_uri, g.defaulttype_uri, g.ehrentrytype, g.medicalbusinessuri," +
                " d.uri, d.standarduri, d.medicalbusinessuri, d.type, d.key, d.label, d.abbr, d.icon, d.sublabelscript, d.valuescript, d.applyemptyscriptvalues, d.scriptvaluesalwaysoverwrite, d.visibilityscript, d.multivalued, d.multivaluepattern, d.isvaluesallowmultipleentries, d.predefinedstringsdisplaymode, d.allowcustom, d.roundingpreference, d.roundingdigitcount," +
                " d.uom, d.uomdesc, d.uomscale, d.pattern, d.min, d.max, d.def, d.inc," +
                " d.uom_alt1, d.uomdesc_alt1, d.uomscale_alt1, d.pattern_alt1, d.min_alt1, d.max_alt1, d.def_alt1, d.inc_alt1," +
                " d.uom_alt2, d.uomdesc_alt2, d.uomscale_alt2, d.pattern_alt2, d.min_alt2, d.max_alt2, d.def_alt2, d.inc_alt2," +
                " gd.sequence, gd.uom, gd.customabbr, gd.customuomdesc" +
                " from mpdefs d" +
                " join mpdeftagdefs td on td.mpdefs_uri = d.uri and td.medicalbusinessuri = d.medicalbusinessuri" +
                " join mpdeftags t on t.tag = td.tag and t.medicalbusinessuri = td.medicalbusinessuri" +
                " left join mpgroupdefs gd on gd.mpdefs_uri = d.uri and gd.medicalbusinessuri = d.medicalbusinessuri" +
                " left join cats g on g.uri = gd.cats_uri and g.medicalbusinessuri = gd.medicalbusinessuri" +
                " where d.medicalbusinessuri = ? and t.tag in (" + placeHolders.toString() + ")" +
                " order by d.label";
        Cursor cursor = db.rawQuery(sql,
                params.toArray(Constants.EMPTY_STRING_ARRAY));
        try
        {
            while (cursor.moveToNext())
            {
                Group group = readGroup(cursor);
                Definition definition = readDefinition(group, cursor);
                definitions.add(definition);
            }
        } finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                } catch (Throwable throwable)
                {
                }
            }
        }
        fetchAdditionalDefinitionData(definitions, medicalBusinessUri, db);
        return definitions;
    }

    @Override
    public List<Definition> getDefinitionsForMedicalBusiness(Uri medicalBusinessUri)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        List<Definition> definitions = new ArrayList<>();
        // Inner joins here, unlike the other definition queries: definitions not linked to any
        // group are left out. Those linked to several groups appear once per group.
        String sql = "select" +
                " g.uri, g.key, g.label, g.inactive, g.type_uri, g.defaulttype_uri, g.ehrentrytype, g.medicalbusinessuri," +
                " d.uri, d.standarduri, d.medicalbusinessuri, d.type, d.key, d.label, d.abbr, d.icon, d.sublabelscript, d.valuescript, d.applyemptyscriptvalues, d.scriptvaluesalwaysoverwrite, d.visibilityscript, d.multivalued, d.multivaluepattern, d.isvaluesallowmultipleentries, d.predefinedstringsdisplaymode, d.allowcustom, d.roundingpreference, d.roundingdigitcount," +
                " d.uom, d.uomdesc, d.uomscale, d.pattern, d.min, d.max, d.def, d.inc," +
                " d.uom_alt1, d.uomdesc_alt1, d.uomscale_alt1, d.pattern_alt1, d.min_alt1, d.max_alt1, d.def_alt1, d.inc_alt1," +
                " d.uom_alt2, d.uomdesc_alt2, d.uomscale_alt2, d.pattern_alt2, d.min_alt2, d.max_alt2, d.def_alt2, d.inc_alt2," +
                " gd.sequence, gd.uom, gd.customabbr, gd.customuomdesc" +
                " from mpdefs d" +
                " join mpgroupdefs gd on gd.mpdefs_uri = d.uri and gd.medicalbusinessuri = d.medicalbusinessuri" +
                " join cats g on g.uri = gd.cats_uri and g.medicalbusinessuri = gd.medicalbusinessuri" +
                " where d.medicalbusinessuri = ?" +
                " order by d.label";
        Cursor cursor = db.rawQuery(sql,
                new String[]{medicalBusinessUri.toString()});
        try
        {
            while (cursor.moveToNext())
            {
                Group group = readGroup(cursor);
                Definition definition = readDefinition(group, cursor);
                definitions.add(definition);
            }
        } finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                } catch (Throwable throwable)
                {
                }
            }
        }
        fetchAdditionalDefinitionData(definitions, medicalBusinessUri, db);
        return definitions;
    }

    @Override
    public List<EHRMetadataAsset.TagAndSequence> getDefinitionTagSequencesForGroup(Uri groupUri, Uri medicalBusinessUri)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        List<EHRMetadataAsset.TagAndSequence> tagSequences = new ArrayList<>();
        // Distinct covers the tag and sequence pair. A tag used with different sequences across
        // the group's definitions is returned once per sequence.
        String sql = "select distinct t.tag, t.sequence" +
                " from mpdeftagdefs t" +
                " join mpgroupdefs gd on gd.mpdefs_uri = t.mpdefs_uri and gd.medicalbusinessuri = t.medicalbusinessuri" +
                " where gd.cats_uri = ? and t.medicalbusinessuri = ?" +
                " order by t.tag";

        Cursor cursor = db.rawQuery(sql,
                new String[]{groupUri.toString(), medicalBusinessUri.toString()});
        try
        {
            while (cursor.moveToNext())
            {
                EHRMetadataAsset.TagAndSequence tagAndSequence = new EHRMetadataAsset.TagAndSequence(readString(cursor, 0),
                        readInteger(cursor, 1));
                tagSequences.add(tagAndSequence);
            }
        } finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                } catch (Throwable throwable)
                {
                }
            }
        }
        return tagSequences;
    }

    @Override
    public List<Group> getGroupsForMedicalBusiness(Uri medicalBusinessUri)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        List<Group> groups = new ArrayList<>();
        // The columns match the first eight of the definition queries so readGroup can read this
        // cursor too. coalesce makes a null ismpgroup count as "not a group".
        String sql = "select uri, key, label, inactive, type_uri, defaulttype_uri, ehrentrytype, medicalbusinessuri" +
                " from cats" +
                " where medicalbusinessuri = ? and coalesce(ismpgroup, 0) = 1";
        Cursor cursor = db.rawQuery(sql,
                new String[]{medicalBusinessUri.toString()});
        try
        {
            while (cursor.moveToNext())
            {
                Group group = readGroup(cursor);
                groups.add(group);
            }
        } finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                } catch (Throwable throwable)
                {
                }
            }
        }
        return groups;
    }

    @Override
    public Group getGroupDetails(Uri groupUri, Uri medicalBusinessUri)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Group group = null;
        // The query starts from cats with left joins, so a group with no definitions still returns
        // one row whose definition columns are null. Ordering by gd.sequence adds the definitions
        // in their sequence order.
        String sql = "select" +
                " g.uri, g.key, g.label, g.inactive, g.type_uri, g.defaulttype_uri, g.ehrentrytype, g.medicalbusinessuri," +
                " d.uri, d.standarduri, d.medicalbusinessuri, d.type, d.key, d.label, d.abbr, d.icon, d.sublabelscript, d.valuescript, d.applyemptyscriptvalues, d.scriptvaluesalwaysoverwrite, d.visibilityscript, d.multivalued, d.multivaluepattern, d.isvaluesallowmultipleentries, d.predefinedstringsdisplaymode, d.allowcustom, d.roundingpreference, d.roundingdigitcount," +
                " d.uom, d.uomdesc, d.uomscale, d.pattern, d.min, d.max, d.def, d.inc," +
                " d.uom_alt1, d.uomdesc_alt1, d.uomscale_alt1, d.pattern_alt1, d.min_alt1, d.max_alt1, d.def_alt1, d.inc_alt1," +
                " d.uom_alt2, d.uomdesc_alt2, d.uomscale_alt2, d.pattern_alt2, d.min_alt2, d.max_alt2, d.def_alt2, d.inc_alt2," +
                " gd.sequence, gd.uom, gd.customabbr, gd.customuomdesc" +
                " from cats g" +
                " left join mpgroupdefs gd on gd.cats_uri = g.uri and gd.medicalbusinessuri = g.medicalbusinessuri" +
                " left join mpdefs d on d.uri = gd.mpdefs_uri and d.medicalbusinessuri = gd.medicalbusinessuri" +
                " where g.uri = ? and g.medicalbusinessuri = ?" +
                " order by gd.sequence";
        Cursor cursor = db.rawQuery(sql,
                new String[]{groupUri.toString(), medicalBusinessUri.toString()});
        try
        {
            while (cursor.moveToNext())
            {
                // The group columns repeat on every row, so they are read once, from the first
                // row.
                if (group == null)
                {
                    group = readGroup(cursor);
                }
                // Column 8 is d.uri. It is null only on the row produced for a group without
                // definitions.
                boolean hasDefinitionData = !cursor.isNull(8);
                if (hasDefinitionData)
                {
                    Definition definition = readDefinition(group, cursor);
                    group.addDefinition(definition);
                }
            }
        } finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                } catch (Throwable throwable)
                {
                }
            }
        }
        // No row at all means the group uri does not exist for this medical business.
        if (group == null)
        {
            return null;
        }
        // The raw List cast lets the group's definition collection be passed where a List of
        // Definition is expected.
        fetchAdditionalDefinitionData((List) group.getDefinitions(), group.medicalBusinessUri, db);
        return group;
    }

    @Override
    public Group getGroupDetailsForMedicalBusinessByNameOrDisplayName(String nameOrDisplayName, Uri medicalBusinessUri)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Uri groupUri = null;
        String sql = "select uri" +
                " from cats" +
                " where (key = ? or label = ?) and medicalbusinessuri = ? and coalesce(ismpgroup, 0) = 1";
        Cursor cursor = db.rawQuery(sql,
                new String[]{nameOrDisplayName, nameOrDisplayName, medicalBusinessUri.toString()});
        try
        {
            // If several groups match, each row overwrites the previous uri, so the last row
            // returned wins.
            while (cursor.moveToNext())
            {
                groupUri = readUri(cursor, 0);
            }
        } finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                } catch (Throwable throwable)
                {
                }
            }
        }
        if (groupUri == null)
        {
            return null;
        }
        // A second query loads the group and its definitions by uri.
        return getGroupDetails(groupUri, medicalBusinessUri);
    }

    @Override
    public List<String> getTagsForDefinitions(Collection<Uri> definitionUris)
    {
        // An empty collection returns early and no query is issued.
        if (definitionUris.isEmpty())
        {
            return Collections.emptyList();
        }
        String[] placeholders = new String[definitionUris.size()];
        Arrays.fill(placeholders, "?");
        // The placeholder string is built before the array is overwritten with the uris. Swapping
        // these steps would join the uri values into the SQL instead of "?".
        String placeholderString = Utils.join(placeholders, ",");
        // the placeholder array is reused to hold the query arguments
        int i = 0;
        for (Uri definitionUri : definitionUris)
        {
            placeholders[i] = definitionUri.toString();
            i++;
        }
        SQLiteDatabase db = this.getReadableDatabase();
        List<String> values = new ArrayList<>();
        // Tags are matched on definition uri alone, with no medical business filter. The coalesce
        // to 999999 sorts tags without a sequence after all sequenced ones, then by name.
        String sql = "select distinct t.tag" +
                " from mpdeftagdefs t" +
                " where t.mpdefs_uri in (" + placeholderString + ")" +
                " order by coalesce(t.sequence, 999999), t.tag";
        Cursor cursor = db.rawQuery(sql,
                placeholders);
        try
        {
            while (cursor.moveToNext())
            {
                String value = readString(cursor, 0);
                values.add(value);
            }
        } finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                } catch (Throwable throwable)
                {
                }
            }
        }
        return values;

    }

    @Override
    public List<String> getTagsForDefinitionsInGroup(Uri groupUri, Uri medicalBusinessUri)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        List<String> values = new ArrayList<>();
        String sql = "select distinct t.tag" +
                " from mpdeftagdefs t" +
                " join mpgroupdefs gd on gd.mpdefs_uri = t.mpdefs_uri and gd.medicalbusinessuri = t.medicalbusinessuri" +
                " where gd.cats_uri = ? and gd.medicalbusinessuri = ?" +
                " order by coalesce(t.sequence, 999999), t.tag";

        Cursor cursor = db.rawQuery(sql, new String[]{groupUri.toString(), medicalBusinessUri.toString()});
        try
        {
            while (cursor.moveToNext())
            {
                values.add(readString(cursor, 0));
            }
        } finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                } catch (Throwable throwable)
                {
                }
            }
        }
        return values;
    }

    @Override
    public boolean isStandardCategory(Uri typeUri)
    {
        return defaultCategorySpace.contains(typeUri);
    }

}
