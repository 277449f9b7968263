package com.cyrenix.app.db.mp.sqlite;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import com.google.common.base.Optional;
import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.Note;
import com.valvovex.apps.android.cyrenix.common.reactivex.RxUtils;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.sqlite.BaseDatabase;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;
import io.reactivex.Single;
import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteStatement;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.List;
import javax.inject.Inject;
import javax.inject.Singleton;
import android.graphics.Bitmap;
import com.valvovex.apps.android.cyrenix.common.db.DatabaseHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import android.content.Context;
import com.valvovex.apps.android.cyrenix.common.helpers.MapUtils;
import io.reactivex.Maybe;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Arrays;
import io.reactivex.Observable;
import org.javatuples.Pair;
import com.valvovex.apps.android.cyrenix.common.models.ParameterNamedValue;
import com.valvovex.apps.android.cyrenix.common.models.ParameterValueDef;
import android.database.SQLException;
import com.valvovex.apps.android.cyrenix.common.models.SemanticSpecifier;
import io.reactivex.Completable;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import java.util.concurrent.Callable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * SQLite-backed data source for measurable parameter definitions, definition tags and note
 * favorites. Every query is scoped to one medical business URI, passed as a bound argument rather
 * than spliced into the SQL.
 *
 * Singleton that reads measurable-parameter definitions, their groups (rows of cats), definition
 * sets and tags from SQLite. Every join also matches on medicalbusinessuri, so rows belonging to
 * different medical businesses are never combined.
 *
 * SQLite store for measurable parameter definitions, note favorites, their tags and the
 * note categories / mp groups.
 *
 * SQLite-backed source for measurable parameters, note favorites and saved EHR form tags. Updates
 * run through UpdateAdapter subclasses.
 *
 * SQLite implementation of the measurable parameter data source. Every write is wrapped in an
 * Update or EHRMetadataUpdate subclass and handed to postUpdateSync, execute or
 * executeCompletable, and is scoped by a medical business URI.
 *
 * Writes to the measurable-parameter tables. Every statement is limited by medicalbusinessuri, so
 * rows of one medical business are never read or changed by an update for another.
 *
 * All statements filter on medicalbusinessuri as well as the row uri, so one business's rows are
 * never changed by another business's call.
 *
 * Implementation note: ensure*Exists routines query the database and insert a record if it doesn't exist.
 */
@Singleton
@SuppressWarnings("Convert2MethodRef")
public class MeasurableParametersDatabase extends BaseDatabase
		implements MeasurableParametersDataSource, MeasurableParametersDataSource.Implementation
{
	/**
	 * Log tag used by every Log call in the class, from the backup step to the sync warnings.
	 */
	private static final String TAG_LOGGING = "cyrenix.log.database." + MeasurableParametersDatabase.class.getSimpleName();
	private static final String CUSTOM = "CUSTOM";
	private static final String CUSTOMGROUP = "CUSTOMGROUP";
	private static final String CUSTOMDEF = "CUSTOMDEF";
	/**
	 * Column positions in the shared 56-column definition select: 0-7 are the cats group columns
	 * read by readGroup, 8 is d.uri, 28-35, 36-43 and 44-51 are the three eight-column unit blocks
	 * (uom, uomdesc, uomscale, pattern, min, max, def, inc), and 52 is gd.sequence, followed by
	 * gd.uom, gd.customabbr and gd.customuomdesc at 53-55. Any select decoded by readDefinition
	 * must keep this exact column order, or every index here shifts.
	 */
	private static final int COLINDEX_DEF_START = 8;
	private static final int COLINDEX_VALUEDEF_START = 28;
	private static final int COLINDEX_VALUEDEFALT1_START = 36;
	private static final int COLINDEX_VALUEDEFALT2_START = 44;
	private static final int COLINDEX_AFTERVALUEDEFS_START = 52;

	/**
	 * Base for note-favorite writes; it only fixes the asset type handed to UpdateAdapter to
	 * MedicalBusinessAsset.Type.EHRFavorites, so each favorite edit below is tagged with that
	 * asset type.
	 */
	private abstract class EHRFavoritesUpdate extends UpdateAdapter
	{
		private EHRFavoritesUpdate(String asyncTaskName, Uri transactionUri)
		{
			super(asyncTaskName, transactionUri, MedicalBusinessAsset.Type.EHRFavorites);
		}
	}

	/**
	 * Tags of the business that no nftagfavs row links to; removeUnusedNoteFavoritesTags runs the
	 * same query inline and deletes each tag it returns.
	 */
	private static final String SQL_NOTETAGS_SELECT_ALL_TAGS_WITH_NO_FAVORITES = "select t.tag " +
			"from nftags t where t.medicalbusinessuri = ? " +
			"and not exists (select 1 from nftagfavs tf where tf.tag = t.tag and tf.medicalbusinessuri = t.medicalbusinessuri)";
	/**
	 * Counts the favorites linked to one tag of the business through an inner join, so a tag with
	 * no links counts 0; removeNoteFavoriteTagIfUnused uses the same query and deletes the tag on
	 * 0.
	 */
	private static final String SQL_NOTETAGS_SELECT_FAVORITES_COUNT = "select count(tf.notefavs_uri) from nftags t " +
			"join nftagfavs tf on tf.medicalbusinessuri = t.medicalbusinessuri and tf.tag = t.tag " +
			"where t.medicalbusinessuri = ? and t.tag = ?";
	private static final String SQL_NOTETAGS_DELETE = "delete from nftags where medicalbusinessuri = ? and tag = ?";
	private static final String SQL_NOTETAGS_INSERT = "insert into nftags(medicalbusinessuri, tag) values (?, ?)";
	/**
	 * Column order 0 uri, 1 medicalbusinessuri, 2 cats_uri, 3 note, 4 ehrtypecategory, 5
	 * ehrentrytype, 6 billable, 7 baseprice, 8 disabled, 9 lastupdatedate is the order
	 * readNoteFavorite reads by index, so every favorite select in the class must keep it.
	 */
	private static final String SQL_NOTEFAVORITES_SELECT_CLAUSE = "select f.uri, f.medicalbusinessuri, f.cats_uri, f.note, " +
			"f.ehrtypecategory, f.ehrentrytype, f.billable, f.baseprice, f.disabled, f.lastupdatedate ";
	private static final String SQL_NOTEFAVORITES_SELECT_DISTINCT_CLAUSE = "select distinct f.uri, f.medicalbusinessuri, f.cats_uri, f.note, " +
			"f.ehrtypecategory, f.ehrentrytype, f.billable, f.baseprice, f.disabled, f.lastupdatedate ";
	/**
	 * Removes every favorite of a business in one statement; syncNoteFavorites runs the same
	 * delete inline before reinserting the list it is given.
	 */
	private static final String SQL_NOTEFAVORITES_DELETE_ALL = "delete from notefavs where medicalbusinessuri = ?";
	private static final String SQL_NOTEFAVORITES_INSERT = "insert into notefavs(" +
			"uri, medicalbusinessuri, cats_uri, note, ehrtypecategory, ehrentrytype, " +
			"billable, baseprice, disabled, lastupdatedate) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	private static final String SQL_NOTEFAVORITES_UPDATE_NOTE = "update notefavs set note = ?, lastupdatedate = ? " +
			"where uri = ? and medicalbusinessuri = ?";
	private static final String SQL_NOTEFAVORITES_UPDATE_EHRTYPECATEGORY = "update notefavs set ehrtypecategory = ?, lastupdatedate = ? " +
			"where uri = ? and medicalbusinessuri = ?";
	private static final String SQL_NOTEFAVORITES_UPDATE_EHRENTRYTYPE = "update notefavs set ehrentrytype = ?, lastupdatedate = ? " +
			"where uri = ? and medicalbusinessuri = ?";
	/**
	 * Clears billable and baseprice in the same statement as the entry type change;
	 * updateNoteFavoriteEHREntryCategory uses this form when the new category is not billable.
	 */
	private static final String SQL_NOTEFAVORITES_UPDATE_EHRENTRYTYPE_CLEAR_BILLABLE = "update notefavs " +
			"set ehrentrytype = ?, billable = null, baseprice = null, lastupdatedate = ? " +
			"where uri = ? and medicalbusinessuri = ?";
	/**
	 * Billable is stored as 1 or null, never 0; readers such as getBillableNoteFavorites compare
	 * coalesce(billable, 0) = 1, so both forms of "not billable" behave alike.
	 */
	private static final String SQL_NOTEFAVORITES_UPDATE_SET_BILLABLE = "update notefavs set billable = 1, baseprice = ?, lastupdatedate = ? " +
			"where uri = ? and medicalbusinessuri = ?";
	private static final String SQL_NOTEFAVORITES_UPDATE_UNSET_BILLABLE = "update notefavs set billable = null, baseprice = null, lastupdatedate = ? " +
			"where uri = ? and medicalbusinessuri = ?";
	/**
	 * Disabled is stored as 1 or null; queries exclude disabled favorites with coalesce(disabled,
	 * 0) != 1.
	 */
	private static final String SQL_NOTEFAVORITES_UPDATE_ENABLE = "update notefavs set disabled = null, lastupdatedate = ? " +
			"where uri = ? and medicalbusinessuri = ?";
	private static final String SQL_NOTEFAVORITES_UPDATE_DISABLE = "update notefavs set disabled = 1, lastupdatedate = ? " +
			"where uri = ? and medicalbusinessuri = ?";
	private static final String SQL_NOTEFAVORITES_UPDATE_LASTUPDATEDATE = "update notefavs set lastupdatedate = ? " +
			"where uri = ? and medicalbusinessuri = ?";
	private static final String SQL_NOTEFAVORITETAGS_DELETE_ALL = "delete from nftagfavs where notefavs_uri = ? and medicalbusinessuri = ?";
	private static final String SQL_NOTEFAVORITETAGS_DELETE = "delete from nftagfavs " +
			"where notefavs_uri = ? and medicalbusinessuri = ? and tag = ?";
	private static final String SQL_NOTEFAVORITETAGS_INSERT = "insert into nftagfavs(notefavs_uri, medicalbusinessuri, tag) values (?, ?, ?)";
	private static final String SQL_NOTEFAVORITETAGS_SELECT = "select tag from nftagfavs where notefavs_uri = ? and medicalbusinessuri = ?";
	/**
	 * Semantics are replaced as a whole: all rows of the favorite are deleted, then one row per
	 * type/id pair is inserted.
	 */
	private static final String SQL_NOTEFAVSEMS_DELETE = "delete from notefavsems where notefavs_uri = ? and medicalbusinessuri = ?";
	private static final String SQL_NOTEFAVSEMS_INSERT = "insert into notefavsems(notefavs_uri, medicalbusinessuri, semantictype, semanticid) values " +
			"(?, ?, ?, ?)";
	private static final String SQL_NOTEFAVSEMS_SELECT = "select notefavs_uri, semantictype, semanticid from notefavsems ";
	/**
	 * SNOMED concept ids of a note category are replaced the same way: delete all rows for the
	 * category, then insert one row per id.
	 */
	private static final String SQL_NOTECATEGORYSNOMEDIDS_DELETE = "delete from notecatssnomedconcepts where cats_uri = ? and medicalbusinessuri = ?";
	private static final String SQL_NOTECATEGORYSNOMEDIDS_INSERT = "insert into notecatssnomedconcepts (cats_uri, medicalbusinessuri, sctid) " +
			"values (?, ?, ?)";
	/**
	 * The usage row starts at 1 with the current timestamp; incrementNoteFavoriteUsageCount tries
	 * the increment below first and inserts this only when no row changed.
	 */
	private static final String SQL_NOTEFAVSUSAGE_INSERT = "insert into notefavsusage(uri, medicalbusinessuri, useruri, cats_uri, usagecount, lastusedon) " +
			"values (?, ?, ?, ?, 1, current_timestamp)";
	private static final String SQL_NOTEFAVSUSAGE_UPDATE = "update notefavsusage set usagecount = usagecount + 1, lastusedon = current_timestamp " +
			"where uri = ? and medicalbusinessuri = ? and useruri = ?";
	private static final String SQL_NOTEFAVSUSAGE_DELETE_UNUSED = "delete from notefavsusage where medicalbusinessuri = ? and uri not in (" +
			"select uri from notefavsusage where medicalbusinessuri = ?)";
	private static final String SQL_NOTETAGSUSAGE_INSERT = "insert into nftagsusage(tag, medicalbusinessuri, useruri, usagecount, lastusedon) " +
			"values (?, ?, ?, 1, current_timestamp)";
	private static final String SQL_NOTETAGSUSAGE_UPDATE = "update nftagsusage set usagecount = usagecount + 1, lastusedon = current_timestamp " +
			"where tag = ? and medicalbusinessuri = ? and useruri = ?";
	private static final String SQL_NOTETAGSUSAGE_DELETE_UNUSED = "delete from nftagsusage where medicalbusinessuri = ? " +
			"and tag not in (select tag from nftagsusage where medicalbusinessuri = ?)";
	/**
	 * Twelve columns in the order createNoteCategory, createGroup and syncCategories bind by
	 * index; ismpgroup is 1 for mp groups and null for note categories.
	 */
	private static final String SQL_CATS_INSERT = "insert into cats (" +
			"uri, medicalbusinessuri, clientuuid, type_uri, defaulttype_uri, key, label, inactive, ehrtypecategory, ehrentrytype, " +
			"ismpgroup, sequence) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * Has no ismpgroup column, so an update never turns a note category into a group or back; the
	 * flag is set only at insert.
	 */
	private static final String SQL_CATS_UPDATE = "update cats set clientuuid = ?, type_uri = ?, defaulttype_uri = ?, key = ?, label = ?, inactive = ?, " +
			"ehrtypecategory = ?, ehrentrytype = ?, sequence = ? where uri = ? and medicalbusinessuri = ?";
	private static final String SQL_CATS_UPDATE_LABEL = "update cats set label = ? where uri = ? and medicalbusinessuri = ?";
	/**
	 * Re-keys a row from its local uri to the server uri and records the client uuid, the same
	 * step syncCategories performs.
	 */
	private static final String SQL_CATS_UPDATE_LOCAL_URI_WITH_SERVER_URI = "update cats set uri = ?, clientuuid = ? where uri = ? and medicalbusinessuri = ?";
	/**
	 * Deactivation parks the row at sequence -1 and reactivation at 999999, so after
	 * resequenceCategories the reactivated category is numbered last among the active ones.
	 */
	private static final String SQL_CATS_SET_INACTIVE = "update cats set inactive = ?, sequence = -1 where uri = ? and medicalbusinessuri = ?";
	private static final String SQL_CATS_UNSET_INACTIVE = "update cats set inactive = ?, sequence = 999999 where uri = ? and medicalbusinessuri = ?";
	private static final String SQL_CATS_DELETE = "delete from cats where uri = ? and medicalbusinessuri = ?";
	private static final String SQL_DEFINITIONSSETS_QUERY_SELECT = "select ds.id, ds.label from mpdefsets ds order by ds.label asc";
	/**
	 * Same 56 columns, in the same order, as every inline definition select; see the column index
	 * constants for where each block starts.
	 */
	private static final String SQL_DEFINITIONS_QUERY_SELECT = "select " +
			"g.uri, g.key, g.label, g.inactive, g.type_uri, g.defaulttype_uri, g.ehrentrytype, g.medicalbusinessuri, " +
			"d.uri, d.standarduri, d.medicalbusinessuri, d.type, d.key, d.label, d.abbr, d.icon, " +
			"d.sublabelscript, d.valuescript, d.applyemptyscriptvalues, d.scriptvaluesalwaysoverwrite, d.visibilityscript, " +
			"d.multivalued, d.multivaluepattern, d.isvaluesallowmultipleentries, d.predefinedstringsdisplaymode, d.allowcustom, " +
			"d.roundingpreference, d.roundingdigitcount, " +
			"d.uom, d.uomdesc, d.uomscale, d.pattern, d.min, d.max, d.def, d.inc, " +
			"d.uom_alt1, d.uomdesc_alt1, d.uomscale_alt1, d.pattern_alt1, d.min_alt1, d.max_alt1, d.def_alt1, d.inc_alt1, " +
			"d.uom_alt2, d.uomdesc_alt2, d.uomscale_alt2, d.pattern_alt2, d.min_alt2, d.max_alt2, d.def_alt2, d.inc_alt2, " +
			"gd.sequence, gd.uom, gd.customabbr, gd.customuomdesc ";
	/**
	 * Inner joins keep only definitions that belong to a group; the left-join variant below keeps
	 * ungrouped definitions with null group columns, which readGroup turns into a null group.
	 */
	private static final String SQL_DEFINITIONS_QUERY_GROUPS_JOIN = "join mpgroupdefs gd on gd.mpdefs_uri = d.uri " +
			"and gd.medicalbusinessuri = d.medicalbusinessuri " +
			"join cats g on g.uri = gd.cats_uri and g.medicalbusinessuri = gd.medicalbusinessuri ";
	private static final String SQL_DEFINITIONS_QUERY_GROUPS_LEFT_JOIN = "left join mpgroupdefs gd on gd.mpdefs_uri = d.uri " +
			"and gd.medicalbusinessuri = d.medicalbusinessuri " +
			"left join cats g on g.uri = gd.cats_uri and g.medicalbusinessuri = gd.medicalbusinessuri ";
	/**
	 * Copies a DEFAULT row into mpdefs under a new uri and business, storing the source uri as
	 * standarduri; the three parameters are the new uri, the target business and the source uri.
	 */
	private static final String SQL_DEFINITIONS_INSERT_COPY_FROM_DEFAULT = "insert into mpdefs (" +
			"uri, medicalbusinessuri, standarduri, " +
			"type, " +
			"key, " +
			"label, abbr, icon, " +
			"sublabelscript, " +
			"multivalued, multivaluepattern, isvaluesallowmultipleentries, predefinedstringsdisplaymode, allowcustom, " +
			"roundingpreference, roundingdigitcount, " +
			"valuescript, applyemptyscriptvalues, scriptvaluesalwaysoverwrite, " +
			"visibilityscript, " +
			"uom, uomdesc, uomscale, pattern, min, max, def, inc, uom_alt1, uomdesc_alt1, uomscale_alt1, pattern_alt1, min_alt1, max_alt1, def_alt1, " +
			"inc_alt1, uom_alt2, uomdesc_alt2, uomscale_alt2, pattern_alt2, min_alt2, max_alt2, def_alt2, inc_alt2) " +
			"select " +
			"?, ?, uri, " +
			"type, " +
			"key, " +
			"label, abbr, icon, " +
			"sublabelscript, " +
			"multivalued, multivaluepattern, isvaluesallowmultipleentries, predefinedstringsdisplaymode, allowcustom, " +
			"roundingpreference, roundingdigitcount, " +
			"valuescript, applyemptyscriptvalues, scriptvaluesalwaysoverwrite, " +
			"visibilityscript, " +
			"uom, uomdesc, uomscale, pattern, min, max, def, inc, uom_alt1, uomdesc_alt1, uomscale_alt1, pattern_alt1, min_alt1, max_alt1, def_alt1, " +
			"inc_alt1, uom_alt2, uomdesc_alt2, uomscale_alt2, pattern_alt2, min_alt2, max_alt2, def_alt2, inc_alt2 " +
			"from mpdefs " +
			"where medicalbusinessuri = 'DEFAULT' and uri = ?";
	/**
	 * Digit count used for NUMERIC definitions whose roundingdigitcount column is null. Static but
	 * filled from a resource by the constructor, so readDefinition depends on an instance having
	 * been built first.
	 */
	private static int DEFAULTDECIMALPLACES;
	/**
	 * Formats whole numbers with exactly four integer digits and no grouping or fraction digits,
	 * for example 7 as "0007".
	 */
	private static final NumberFormat FOUR_DIGIT_FORMAT = new DecimalFormat();
	/**
	 * Task descriptors passed to eventObservable so each sync reports its events under its own
	 * name and type SYNC.
	 */
	private static final DatabasesSynchronizer.Task TASK_SYNC_CATEGORIES = new DatabasesSynchronizer.Task("syncCategories",
			DatabasesSynchronizer.Task.Type.SYNC);

	private static final DatabasesSynchronizer.Task TASK_SYNC_DEFINITIONS = new DatabasesSynchronizer.Task("syncDefinitions",
			DatabasesSynchronizer.Task.Type.SYNC);
	private static final DatabasesSynchronizer.Task TASK_SYNC_DEFINITION_TAG_SEQUENCES = new DatabasesSynchronizer.Task("syncDefinitionTagSequences",
			DatabasesSynchronizer.Task.Type.SYNC);
	private static final DatabasesSynchronizer.Task TASK_SYNC_NOTE_FAVORITES = new DatabasesSynchronizer.Task("syncNoteFavorites",
			DatabasesSynchronizer.Task.Type.SYNC);
	/**
	 * Pattern used for a unit block whose pattern column is null; set from a string resource by
	 * the constructor, like DEFAULTDECIMALPLACES.
	 */
	private static String DEFAULTVALUEFORMAT;
	/**
	 * Categories and groups of the DEFAULT business, loaded by initializeWithDB and null until
	 * then; createNoteCategory and createGroup take templates from it and isStandardCategory tests
	 * membership in it.
	 */
	private CategorySpace defaultCategorySpace;

	static
	{
		// Equal minimum and maximum integer digits pad short numbers with leading zeros; zero
		// fraction digits and parse-integer-only keep decimals out.
		FOUR_DIGIT_FORMAT.setMaximumIntegerDigits(4);
		FOUR_DIGIT_FORMAT.setMinimumIntegerDigits(4);
		FOUR_DIGIT_FORMAT.setParseIntegerOnly(true);
		FOUR_DIGIT_FORMAT.setMinimumFractionDigits(0);
		FOUR_DIGIT_FORMAT.setMaximumFractionDigits(0);
		FOUR_DIGIT_FORMAT.setGroupingUsed(false);
	}

	/**
	 * Database name, version and last forced upgrade version come from resources. Helpers.instance
	 * points at this object because both query controllers reach queryNoteFavorites and
	 * queryNoteFavoritesTags through it, and the two static defaults read by readDefinition are
	 * filled here.
	 */
	@Inject
	MeasurableParametersDatabase(CyreNixApplication application)
	{
		super(application, application.getString(R.string.mp_db_name), application.getResources().getInteger(R.integer.mp_db_version),
				application.getResources().getInteger(R.integer.mp_db_last_force_upgrade_version));
		Helpers.instance = this;
		DEFAULTVALUEFORMAT = application.getString(R.string.mp_default_value_format);
		DEFAULTDECIMALPLACES = application.getResources().getInteger(R.integer.mp_parameter_numeric_default_decimal_places);
	}

	/**
	 * Before the existing file is replaced, deletes every file in the database directory whose
	 * name starts with the backup basename, then copies the existing file to a backup named from
	 * the old and new versions, so only the newest backup remains. A failed copy is logged and the
	 * replacement still goes ahead.
	 */
	@Override
	protected void onBeforeReplaceExistingDatabase(File existingDatabaseFile, int oldVersion, int newVersion)
	{
		String backupBasename = mContext.getString(R.string.mp_db_backup_basename);
		for (File file : new File(mDatabasePath).listFiles((dir, name) -> name.startsWith(backupBasename)))
		{
			file.delete();
		}
		String backupFilename = mContext.getString(R.string.mp_db_backup_name, oldVersion, newVersion);
		File backupFile = new File(mDatabasePath, backupFilename);
		try
		{
			Utils.copyFile(existingDatabaseFile, backupFile);
			Log.i(TAG_LOGGING, "copied old mp database to file \"" + backupFile.getAbsolutePath() + "\"");
		}
		catch (IOException e)
		{
			Log.e(TAG_LOGGING, "failed to backup existing database to file " + backupFile.getAbsolutePath(), e);
		}
	}

	/**
	 * Adds the note as a favorite of the category, or re-enables an existing disabled favorite
	 * with the same category, business and exact note text, then reads the stored favorite back.
	 * The result is Optional.absent() when the update reports failure; otherwise the favorite read
	 * through getNoteFavorite, with its Maybe turned into an Optional.
	 */
	@Override
	public Single<Optional<NoteFavorite>> addNoteFavorite(NoteCategory category, Note note,
			List<NoteFavorite.Semantics> semantics)
	{
		// One-element array carries the favorite's uri out of the anonymous update to the flatMap,
		// since captured locals must be effectively final.
		final Uri[] favoriteUri = new Uri[1];
		final Uri medicalBusinessUri = category.medicalBusinessUri;
		return new EHRFavoritesUpdate("addNoteFavorite", medicalBusinessUri)
		{
			@Override
			public boolean performUpdate(SQLiteDatabase db)
			{
				final Date date = new Date();
				Uri noteFavoriteUri = null;
				java.lang.Boolean disabled = null;
				// Looks for a favorite with this category, business and exact note text, disabled
				// or not; if several match, the last row read wins.
				try (Cursor cursor = db.rawQuery(
						"select uri, disabled from notefavs where cats_uri = ? and medicalbusinessuri = ? and note = ?",
						new String[] { category.getUri().toString(), medicalBusinessUri.toString(), note.getText() }))
				{
					while (cursor.moveToNext())
					{
						noteFavoriteUri = readUri(cursor, 0);
						disabled = readBoolean(cursor, 1, false);
					}
				}

				// if the note favorite exists and is disabled, re-enable this note favorite
				if (noteFavoriteUri != null)
				{
					// disabled cannot be null here, because readBoolean was given false for a null
					// column. An enabled match is left unchanged, including its type and entry
					// categories; a disabled one only has disabled cleared and lastupdatedate set.
					if (disabled)
					{
						try (SQLiteStatement statement = db.compileStatement(SQL_NOTEFAVORITES_UPDATE_ENABLE))
						{
							bindDate(statement, 1, date);
							bindUri(statement, 2, noteFavoriteUri);
							bindUri(statement, 3, medicalBusinessUri);
							statement.executeUpdateDelete();
						}
					}
				}
				else
				{
					// create a NoteFavorite entry in the db
					noteFavoriteUri = Utils.createRandomUUIDURN();
					// A new favorite gets a random UUID URN, the note's text and categories, no
					// billing data, the enabled state and the current date as lastupdatedate.
					try (SQLiteStatement statement = db.compileStatement(SQL_NOTEFAVORITES_INSERT))
					{
						bindUri(statement, 1, noteFavoriteUri);
						bindUri(statement, 2, medicalBusinessUri);
						bindUri(statement, 3, category.getUri());
						bindString(statement, 4, note.getText());
						bindEHRTypeCategory(statement, 5, note.getEHRTypeCategory());
						bindEHREntryCategory(statement, 6, note.getEHREntryCategory());
						statement.bindNull(7); // billable = null
						statement.bindNull(8); // baseprice = null
						statement.bindNull(9); // disabled = null
						bindDate(statement, 10, date); // lastupdatedate = date
						statement.executeInsert();
					}
				}

				// replace the semantic ids of the note favorite
				if (semantics != null && !semantics.isEmpty())
				{
					// Semantics are replaced only when a non-empty list is given: null or empty
					// leaves the stored rows as they are, while a non-empty list first deletes
					// every row of the favorite.
					db.execSQL(SQL_NOTEFAVSEMS_DELETE, new Object[] { noteFavoriteUri.toString(), medicalBusinessUri.toString() });
					try (SQLiteStatement statement = db.compileStatement(SQL_NOTEFAVSEMS_INSERT))
					{
						// The favorite and business bindings stay in place across executions of
						// the statement, so only type and id are rebound per semantic.
						bindUri(statement, 1, noteFavoriteUri);
						bindUri(statement, 2, medicalBusinessUri);
						for (NoteFavorite.Semantics semantic : semantics)
						{
							bindString(statement, 3, semantic.type.toString());
							bindString(statement, 4, semantic.id);
							statement.executeInsert();
						}
					}
				}
				// Set only after all writes succeeded; the flatMap reads it once execute reports
				// success.
				favoriteUri[0] = noteFavoriteUri;
				return true;
			}
		}.execute().flatMap(successful ->
		{
			// getNoteFavorite yields nothing for a missing or disabled favorite, which becomes an
			// absent Optional.
			if (successful)
			{
				return getNoteFavorite(favoriteUri[0], medicalBusinessUri).to(RxUtils.functionMaybeToSingleOptional());
			}
			return Single.just(Optional.absent());
		});
	}

    /**
     * Base for definition, group and category edits; the first argument names the update for
     * UpdateAdapter and the asset type is fixed to EHRMetadata.
     */
    private abstract class EHRMetadataUpdate extends UpdateAdapter {
        private EHRMetadataUpdate(String tag, Uri medicalBusinessUri) {
            super(tag, medicalBusinessUri, MedicalBusinessAsset.Type.EHRMetadata);
        }
    }

    /**
     * Creates a custom definition synchronously and returns an in-memory Definition built from the
     * same values, or null if performUpdate did not reach its end. Only fields that apply to the
     * type are stored: unit and range only for INTEGER and NUMERIC, rounding only for NUMERIC,
     * predefined strings only for STRING, while named values are stored for any type when given.
     * Tags are created in mpdeftags as needed and each given tag is linked to the new definition.
     */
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
        final Definition[] definitions = new Definition[1];
        postUpdateSync(new EHRMetadataUpdate("createDefinition", medicalBusinessUri) {
            // Compiled in setup and closed in cleanup; bindings persist between executions, so
            // constant parameters such as the business are bound once before each loop.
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

                // Both arguments are evaluated first, so the next free CUSTOMDEF key is queried on
                // every call; Utils.defaultString decides whether the given key or that generated
                // key is stored.
                String definitionKey = Utils.defaultString(key, resolveNextAvailableCustomDefinitionKey(medicalBusinessUri, database));

                // multivalued is stored true exactly when at least one named value is given.
                boolean useNamedValues = namedValues != null && !namedValues.isEmpty();
                boolean storeInvalidPredefinedStringValues = false;
                // For STRING the allowcustom column is true unless custom entry is off and a
                // non-empty predefined list exists: allowCustom false with ["a","b"] stores null,
                // allowCustom false with no strings stores true. Every other type stores null.
                if(type == ParameterDefinition.Type.STRING) {
                    if(!allowCustom && predefinedStrings != null && !predefinedStrings.isEmpty()) {
                        storeInvalidPredefinedStringValues = false;
                    } else {
                        storeInvalidPredefinedStringValues = true;
                    }
                }

                // Rounding preference and digit count are kept only for NUMERIC; other types store
                // null in both columns and in the returned Definition.
                ParameterDefinition.RoundingPreference resolvedRoundingPreference = null;
                if(type == ParameterDefinition.Type.NUMERIC) {
                    resolvedRoundingPreference = roundingPreference;
                }

                Integer resolvedRoundingDigitCount = null;
                if(type == ParameterDefinition.Type.NUMERIC) {
                    resolvedRoundingDigitCount = roundingDigitCount;
                }

                // Unit and value bounds apply only to INTEGER and NUMERIC; for other types they
                // stay null both in the row and in the returned value definition.
                UnitCode uom_a = null;
                String uomdesc_a = null;
                BigDecimal min_a = null, max_a = null, def_a = null, inc_a = null;

                if(type == ParameterDefinition.Type.INTEGER || type == ParameterDefinition.Type.NUMERIC) {
                    uom_a = uom;
                    uomdesc_a = uomDesc;
                    min_a = minValue;
                    max_a = maxValue;
                    def_a = defaultValue;
                    inc_a = incrementValue;
                }

                definitionUri = Utils.createRandomUUIDURN();

                // Twenty-four parameters in the column order of the insert; booleans go in as 1 or
                // null, never 0, and the icon as a data URI string.
                bindUri(mpdefsStmt, 1, definitionUri);
                bindUri(mpdefsStmt, 2, medicalBusinessUri);
                bindInteger(mpdefsStmt, 3, type.asInt());
                bindString(mpdefsStmt, 4, definitionKey);
                bindString(mpdefsStmt, 5, label);
                bindString(mpdefsStmt, 6, abbreviation);
                bindString(mpdefsStmt, 7, icon != null ? Utils.createDataURIForBitmap(icon) : null);
                bindString(mpdefsStmt, 8, sublabelScript);
                bindString(mpdefsStmt, 9, valueScript);
                bindBoolean(mpdefsStmt, 10, applyEmptyScriptValues ? Boolean.TRUE : null);
                bindBoolean(mpdefsStmt, 11, scriptValuesAlwaysOverwrite ? Boolean.TRUE : null);
                bindString(mpdefsStmt, 12, visibilityScript);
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

                // Predefined strings get sequence 1, 2, 3 in list order; the returned Definition
                // gets a copy of the list, so later changes to the caller's list do not reach it.
                List<String> definitionPredefinedStrings = null;
                if(type == ParameterDefinition.Type.STRING && predefinedStrings != null && !predefinedStrings.isEmpty()) {
                    int sequence = 1;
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

                // Each named value gets a fresh random URN, and the returned NamedValue carries
                // that URN with a null default, since this insert has no def column.
                List<NamedValue> definitionNamedValues = null;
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

                // The existing-tag lookup has one placeholder per tag: tags [a, b, c] give "tag in
                // (?,?,?)", with the business first in params to match the earlier placeholder.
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

                    // Only tags absent from mpdeftags are inserted; every given tag is linked to
                    // the new definition through mpdeftagdefs.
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

                // The returned value definition mirrors the stored primary unit block and has no
                // pattern or scale.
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

                // Passed in Definition's constructor order: no standard uri, isGlobal true,
                // sequence 0 where readDefinition passes gd.sequence, no unit override or group,
                // and the business last.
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
                definitions[0].setTags(tags != null?new ArrayList<>(tags):null);

                return true;
            }

            @Override
            public void cleanup(SQLiteDatabase database) {
                // Closes all five statements compiled in setup before the base cleanup runs.
                mpdefsStmt.close();
                mpsdefstringsStmt.close();

                mpdefnamedvaluesStmt.close();

                mpdeftagsStmt.close();
                mpdeftagdefsStmt.close();

                super.cleanup(database);
            }
        }, null);

        // Filled inside performUpdate; stays null when the update failed before that point.
        return definitions[0];
    }

    /**
     * The six arguments go to the controller's constructor by position, where they are stored as
     * medicalBusinessUri, userUri, categoryUri, tags, sortBy and filter, in that order.
     */
    @Override
    public NoteFavoritesQuery createNoteFavoritesQueryController(Uri ehrEntryUri, Uri categoryUri, Uri medicalBusinessUri, List<String> tags, SortBy ehrEntryTagsSortBy, String searchValue) {
        return new NoteFavoritesQueryController(ehrEntryUri, categoryUri, medicalBusinessUri, tags, ehrEntryTagsSortBy, searchValue);
    }

    /**
     * The arguments go to the constructor by position, where they are stored as
     * medicalBusinessUri, userUri, categoryUri, searchTerm, defaultSortBy and searchTermSortBy, in
     * that order.
     */
    @Override
    public NoteFavoritesTagsQuery createNoteFavoritesTagsQuery(Uri excludeEHRTypeUri, Uri excludeEHREntryUri, Uri medicalBusinessUri, String tagsFilterValue, SortBy ehrEntryTagPrimarySortBy, SortBy ehrEntryTagSecondarySortBy) {
        return new NoteFavoritesTagsQueryController(excludeEHRTypeUri, excludeEHREntryUri, medicalBusinessUri, tagsFilterValue, ehrEntryTagPrimarySortBy, ehrEntryTagSecondarySortBy);
    }

    /**
     * Includes the DEFAULT definitions and those not in any group.
     */
    @Override
    public List<Definition> getAllAvailableDefinitionsForMedicalBusiness(Uri medicalBusinessUri) {
        return getAllDefinitionsForMedicalBusiness(medicalBusinessUri, true, false);
    }

    /**
     * Reads every cats row of the business, groups included, ordered by uri, then attaches SNOMED
     * concept ids in cats_uri, sctid order. A category with no ids keeps snomedConceptIds null
     * rather than an empty list, and id rows whose category was not returned by the first query
     * are skipped.
     */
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
                // LinkedHashMap keeps the uri order of the first query for the returned list and
                // gives the second query a lookup by uri.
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
                        // inactive falls back to false for a null column, while isMPGroup and
                        // sequence are read without a default.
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

    /**
     * Labels of both the DEFAULT and this business's definitions, merged in one label order;
     * duplicate labels are kept. Runs synchronously on the readable database.
     */
    @Override
    public List<String> getAllDefinitionNames(Uri medicalBusinessUri) {
        SQLiteDatabase database;

        database = getReadableDatabase();
        List<String> definitionNames = new ArrayList<>();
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

    /**
     * Left joins keep ungrouped definitions. A row qualifies when its group belongs to the
     * business, or when there is no group row and the definition belongs to the business; since
     * every join also matches the business, grouped rows are definitions of the business too. A
     * definition in several groups yields one Definition per group row.
     */
    @Override
    public Single<List<Definition>> getAllDefinitionsForSerialization(Uri medicalBusinessUri) {
        return new DatabaseHelper.QueryExecutor<List<Definition>>() {
            @Override
            protected List<Definition> doQuery(SQLiteDatabase database) {

                Definition definition;
                StringBuilder selectionBuilder;

                List<Definition> definitions = new ArrayList<>();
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

                // The business is bound twice, once for each side of the or.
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

                // Strings, named values and tags are then added for the whole list under the
                // business.
                fetchAdditionalDefinitionData(definitions, medicalBusinessUri, database);

                return definitions;
            }
        }.execute();
    }

    @Override
    public Context getContext()
    {
        return app;
    }

    /**
     * With includeDefault the where clause takes DEFAULT and the business as two parameters;
     * otherwise the business alone. includeGroupedOnly drops rows whose group columns are null,
     * and a definition in several groups yields one entry per group row.
     */
    @Override
    public List<Definition> getAllDefinitionsForMedicalBusiness(Uri medicalBusinessUri, boolean includeDefault, boolean includeGroupedOnly)
    {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        List<Definition> ret = new ArrayList<Definition>();

        Cursor cursor = readableDatabase.rawQuery("select g.uri, g.key, g.label, g.inactive, g.type_uri, g.defaulttype_uri, g.ehrentrytype, g.medicalbusinessuri, d.uri, d.standarduri, d.medicalbusinessuri, d.type, d.key, d.label, d.abbr, d.icon, d.sublabelscript, d.valuescript, d.applyemptyscriptvalues, d.scriptvaluesalwaysoverwrite, d.visibilityscript, d.multivalued, d.multivaluepattern, d.isvaluesallowmultipleentries, d.predefinedstringsdisplaymode, d.allowcustom, d.roundingpreference, d.roundingdigitcount, d.uom, d.uomdesc, d.uomscale, d.pattern, d.min, d.max, d.def, d.inc, d.uom_alt1, d.uomdesc_alt1, d.uomscale_alt1, d.pattern_alt1, d.min_alt1, d.max_alt1, d.def_alt1, d.inc_alt1, d.uom_alt2, d.uomdesc_alt2, d.uomscale_alt2, d.pattern_alt2, d.min_alt2, d.max_alt2, d.def_alt2, d.inc_alt2, gd.sequence, gd.uom, gd.customabbr, gd.customuomdesc " +
                "from mpdefs d left join mpgroupdefs gd on gd.mpdefs_uri = d.uri and gd.medicalbusinessuri = d.medicalbusinessuri left join cats g on g.uri = gd.cats_uri and g.medicalbusinessuri = gd.medicalbusinessuri where d.medicalbusinessuri " + (includeDefault ? "in (?, ?)" : "= ?"),
                includeDefault ? new String[]{"DEFAULT", medicalBusinessUri.toString()} : new String[]{medicalBusinessUri.toString()});

        try
        {
            while (cursor.moveToNext())
            {
                // The row is decoded first only to test its group; the entry added to the list is
                // decoded from the same row again.
                Definition definition = readDefinition(readGroup(cursor), cursor);
                if (!includeGroupedOnly || definition.getGroup() != null)
                {
                    ret.add(readDefinition(readGroup(cursor), cursor));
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

        // Runs after the cursor is closed, for the whole list, on the same readable database, and
        // again for the "DEFAULT" rows when they are included. An empty list is still passed
        // through.
        fetchAdditionalDefinitionData(ret, medicalBusinessUri, readableDatabase);
        if (includeDefault && !"DEFAULT".equals(medicalBusinessUri.toString()))
        {
            fetchAdditionalDefinitionData(ret, Uri.parse("DEFAULT"), readableDatabase);
        }

        return ret;
    }

    /**
     * Maps each definition uri string to its tag and sequence pairs, for tags whose sequence is
     * set. The inner join with mpgroupdefs limits it to definitions with at least one group
     * membership, and the LinkedHashMap keeps d.uri order.
     */
    @Override
    public Single<Map<String, List<EHRMetadataAsset.TagAndSequence>>> getAllDefinitionTagSequencesForSerialization(final Uri medicalBusinessUri)
    {
        return new DatabaseHelper.QueryExecutor<Map<String, List<EHRMetadataAsset.TagAndSequence>>>()
        {
            @Override
            protected Map<String, List<EHRMetadataAsset.TagAndSequence>> doQuery(SQLiteDatabase sqLiteDatabase)
            {
                Map<String, List<EHRMetadataAsset.TagAndSequence>> ret = new LinkedHashMap<String, List<EHRMetadataAsset.TagAndSequence>>();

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

    /**
     * Three passes over the business's rows: favorites ordered by uri, disabled ones included,
     * then their tags, then their semantics; tag and semantic rows whose favorite is not in the
     * map are ignored. Each favorite gets an unmodifiable, alphabetical tag list, and its
     * semantics are converted to SemanticSpecifier and added one at a time in semantictype,
     * semanticid order.
     */
    @Override
    public Single<List<com.valvovex.apps.android.cyrenix.common.models.NoteFavorite>> getAllNoteFavoritesForSerialization(Uri medicalBusinessUri)
    {
        return new DatabaseHelper.QueryExecutor<List<com.valvovex.apps.android.cyrenix.common.models.NoteFavorite>>()
        {
            @Override
            protected List<com.valvovex.apps.android.cyrenix.common.models.NoteFavorite> doQuery(SQLiteDatabase db)
            {
                String[] args = new String[]{medicalBusinessUri.toString()};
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

                // Tags arrive ordered by favorite and then tag, so each favorite's list is
                // alphabetical.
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

                    for (Uri uri : tagMap.keySet())
                    {
                        NoteFavorite noteFavorite = noteFavoriteMap.get(uri);
                        if (noteFavorite != null)
                        {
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

                // The map values are the favorites in uri order, with tags and semantics attached.
                return new ArrayList<com.valvovex.apps.android.cyrenix.common.models.NoteFavorite>(noteFavoriteMap.values());
            }
        }.execute();
    }

    /**
     * Entry types 4 and 5 are Action and AdministrativeEvent under bindEHREntryCategory's mapping.
     * The favorite's own entry type wins and the category's applies only when the favorite's is
     * null: favorite null and category 4 give 4, included when billable is 1 and the favorite is
     * not disabled. Results go into a HashSet, so row order is not kept.
     */
    @Override
    public Single<Collection<NoteFavorite>> getBillableNoteFavorites(final Uri medicalBusinessUri)
    {
        return new DatabaseHelper.QueryExecutor<Collection<NoteFavorite>>()
        {
            @Override
            protected Collection<NoteFavorite> doQuery(SQLiteDatabase db)
            {
                Set<NoteFavorite> set = new HashSet<NoteFavorite>();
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

    /**
     * Runs fetchCategorySpace with SNOMED concept ids loaded for note categories.
     */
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

    /**
     * Null until initializeWithDB has run.
     */
    @Override
    public CategorySpace getDefaultCategorySpace()
    {
        return defaultCategorySpace;
    }

    /**
     * Semantics of one favorite in semantictype, semanticid order; an empty list when it has none.
     */
    @Override
    public Single<List<NoteFavorite.Semantics>> getNoteFavoriteSemantics(final NoteFavorite favorite)
    {
        return new DatabaseHelper.QueryExecutor<List<NoteFavorite.Semantics>>()
        {
            @Override
            protected List<NoteFavorite.Semantics> doQuery(SQLiteDatabase sqLiteDatabase)
            {
                List<NoteFavorite.Semantics> ret = new ArrayList<NoteFavorite.Semantics>();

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

    /**
     * fetchNoteFavorite yields null for a missing or disabled favorite, and the query runs through
     * executeOptional rather than execute for that case.
     */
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

    /**
     * Stored tags of one favorite in alphabetical order.
     */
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

    /**
     * Definition tags from mpdeftags, in alphabetical order, not the note favorite tags kept in
     * nftags.
     */
    @Override
    public List<String> getAllTags(Uri medicalBusinessUri)
    {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        List<String> ret = new ArrayList<String>();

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

    /**
     * Only the first row is used, and with no order by, a definition in several groups comes back
     * with whichever group row SQLite returns first. Returns null when the uri has no row in that
     * business; DEFAULT rows are searched only when medicalBusinessUri is DEFAULT.
     */
    @Override
    public Definition getDefinition(final Uri definitionUri, final Uri medicalBusinessUri)
    {
        SQLiteDatabase readableDatabase = getReadableDatabase();

        Cursor cursor = readableDatabase.rawQuery("select g.uri, g.key, g.label, g.inactive, g.type_uri, g.defaulttype_uri, g.ehrentrytype, g.medicalbusinessuri, d.uri, d.standarduri, d.medicalbusinessuri, d.type, d.key, d.label, d.abbr, d.icon, d.sublabelscript, d.valuescript, d.applyemptyscriptvalues, d.scriptvaluesalwaysoverwrite, d.visibilityscript, d.multivalued, d.multivaluepattern, d.isvaluesallowmultipleentries, d.predefinedstringsdisplaymode, d.allowcustom, d.roundingpreference, d.roundingdigitcount, d.uom, d.uomdesc, d.uomscale, d.pattern, d.min, d.max, d.def, d.inc, d.uom_alt1, d.uomdesc_alt1, d.uomscale_alt1, d.pattern_alt1, d.min_alt1, d.max_alt1, d.def_alt1, d.inc_alt1, d.uom_alt2, d.uomdesc_alt2, d.uomscale_alt2, d.pattern_alt2, d.min_alt2, d.max_alt2, d.def_alt2, d.inc_alt2, gd.sequence, gd.uom, gd.customabbr, gd.customuomdesc from " +
                "mpdefs d left join mpgroupdefs gd on gd.mpdefs_uri = d.uri and gd.medicalbusinessuri = d.medicalbusinessuri left join cats g on g.uri = gd.cats_uri and g.medicalbusinessuri = gd.medicalbusinessuri where d.uri = ? and d.medicalbusinessuri = ?",
                new String[]{definitionUri.toString(), medicalBusinessUri.toString()});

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

        return null;
    }

    /**
     * The value may match key, label or abbreviation; the first matching row of the business wins,
     * and null is returned when nothing matches.
     */
    @Override
    public Definition getDefinitionByKeyLabelOrAbbr(final String keyLabelOrAbbr, final Uri medicalBusinessUri)
    {
        SQLiteDatabase readableDatabase = getReadableDatabase();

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

        return null;
    }

    /**
     * Finds the business's copy of a DEFAULT definition: definitionUri is compared with
     * d.standarduri, which cloneStandardDefinition and syncDefinitions set to the source uri. Null
     * when the business holds no copy.
     */
    @Override
    public Definition getDefinitionForStandardDefinition(Uri definitionUri, Uri medicalBusinessUri)
    {
        SQLiteDatabase db = this.getReadableDatabase();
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
            if (cursor.moveToNext())
            {
                Group group = readGroup(cursor);
                definition = readDefinition(group, cursor);
                fetchAdditionalDefinitionData(Collections.singletonList(definition), medicalBusinessUri, db);

            } else
            {
                definition = null;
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
        return definition;
    }

    /**
     * Not scoped by business: all definition sets ordered by label; searchDefinitions takes a set
     * id as uniqueTerm.
     */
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

    /**
     * Parameters are the keys, then DEFAULT and the business, matching placeholder order: keys
     * [k1, k2] give "d.key in (?,?) and d.medicalbusinessuri in (?, ?)" with [k1, k2, DEFAULT,
     * business]. Strings, named values and tags are then fetched under the business only.
     */
    @Override
    public List<Definition> getDefinitionsForKeys(List<String> keys, Uri medicalBusinessUri)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        List<String> parameters = new ArrayList<>(keys);
        parameters.add("DEFAULT");
        parameters.add(medicalBusinessUri.toString());

        StringBuilder placeholders = new StringBuilder();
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

    /**
     * Parameters start with the business, then the tags, the order the where clause uses them. A
     * definition carrying several of the tags, or in several groups, appears once per matching
     * row.
     */
    @Override
    public List<Definition> getDefinitionsForTags(List<String> tags, Uri medicalBusinessUri)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        List<String> params = new ArrayList<>();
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

    /**
     * Inner joins return only grouped definitions of the business, one per group membership,
     * ordered by label.
     */
    @Override
    public List<Definition> getDefinitionsForMedicalBusiness(Uri medicalBusinessUri)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        List<Definition> definitions = new ArrayList<>();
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

    /**
     * Pairs are distinct, so a tag with different sequences on different definitions of the group
     * appears once per sequence.
     */
    @Override
    public List<EHRMetadataAsset.TagAndSequence> getDefinitionTagSequencesForGroup(Uri groupUri, Uri medicalBusinessUri)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        List<EHRMetadataAsset.TagAndSequence> tagSequences = new ArrayList<>();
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

    /**
     * The select lists the eight cats columns in the order readGroup reads them, which is what
     * lets it decode these rows. ismpgroup null counts as not a group, and each Group has no
     * definitions attached.
     */
    @Override
    public List<Group> getGroupsForMedicalBusiness(Uri medicalBusinessUri)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        List<Group> groups = new ArrayList<>();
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

    /**
     * Rows are ordered by gd.sequence; the group is decoded from the first row and each row with a
     * non-null d.uri adds one definition. A group with no definitions yields one row with null
     * definition columns and is returned empty; null when the group does not exist in that
     * business.
     */
    @Override
    public Group getGroupDetails(Uri groupUri, Uri medicalBusinessUri)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Group group = null;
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
                if (group == null)
                {
                    group = readGroup(cursor);
                }
                boolean hasDefinitionData = !cursor.isNull(COLINDEX_DEF_START);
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
        if (group == null)
        {
            return null;
        }
        // Extra definition data is fetched under the group's own business.
        fetchAdditionalDefinitionData((List) group.getDefinitions(), group.medicalBusinessUri, db);
        return group;
    }

    /**
     * Matches key or label among groups only; if several match, the last uri read wins, and the
     * details then come from getGroupDetails.
     */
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
        return getGroupDetails(groupUri, medicalBusinessUri);
    }

    /**
     * Returns an empty list for no uris without querying. Tags with a sequence come first by
     * sequence, the rest after by name: b with 1, a with none and c with 2 give b, c, a. Matching
     * is by definition uri alone.
     */
    @Override
    public List<String> getTagsForDefinitions(Collection<Uri> definitionUris)
    {
        if (definitionUris.isEmpty())
        {
            return Collections.emptyList();
        }
        String[] placeholders = new String[definitionUris.size()];
        Arrays.fill(placeholders, "?");
        // The "?" list is joined before the array is overwritten with the uri values.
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

    /**
     * Distinct tags of the group's definitions, sequenced ones first by sequence, then the rest by
     * name.
     */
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

    /**
     * Requires initializeWithDB to have finished, since defaultCategorySpace is null before that.
     */
    @Override
    public boolean isStandardCategory(Uri typeUri)
    {
        return defaultCategorySpace.contains(typeUri);
    }
    
    /**
     * Builds the favorites query for one category from optional parts and returns the favorites
     * with the non-blank filter terms. Parameters are added in the order their placeholders
     * appear: user for the usage join, then business and tags for the tag join, then category and
     * business for the where clause, then one per filter term.
     */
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

                // The usage join is added only for MRU and MFU, the two sorts that reference the
                // usage alias.
                boolean needsFavoritesUsageTable = sortBy == SortBy.MFU || sortBy == SortBy.MRU;

                sql.append("select distinct f.uri, f.medicalbusinessuri, f.cats_uri, f.note, " +
                           "f.ehrtypecategory, f.ehrentrytype, f.billable, f.baseprice, f.disabled, "
                           + "f.lastupdatedate ");

                sql.append("from notefavs f ");

                if (needsFavoritesUsageTable) {
                    sql.append("left join notefavsusage usage on usage.uri = f.uri " +
                               "and usage.medicalbusinessuri = f.medicalbusinessuri " +
                               "and usage.cats_uri = f.cats_uri " +
                               "and usage.useruri = ? ");
                    params.add(userUri.toString());
                }

                // Tag filtering is an inner join, so only favorites linked to at least one of the
                // tags remain, and select distinct collapses a favorite that matches several tags.
                // addINOrEqualsClauseWithParameters finishes the t.tag condition.
                if (tags != null && !tags.isEmpty()) {
                    sql.append("join nftagfavs tf on tf.notefavs_uri = f.uri " +
                               "and tf.medicalbusinessuri = f.medicalbusinessuri ");
                    sql.append("join nftags t on t.tag = tf.tag and t.medicalbusinessuri = ? " +
                               "and t.tag ");
                    params.add(medicalBusinessUri.toString());

                    addINOrEqualsClauseWithParameters(tags, sql, params);
                }

                sql.append("where f.cats_uri = ? and f.medicalbusinessuri = ? " +
                           "and coalesce(f.disabled, 0) != 1 ");
                params.add(categoryUri.toString());
                params.add(medicalBusinessUri.toString());

                // Stays the shared empty list unless a term is found, in which case a fresh list
                // replaces it.
                List<String> filterTerms = Collections.emptyList();

                // Each non-blank word becomes an OR'ed case-insensitive substring test: filter "bp
                // high" adds "and (upper(f.note) like ? or upper(f.note) like ?)" with "%BP%" and
                // "%HIGH%".
                if (Utils.isNotBlank(filter)) {
                    sql.append("and (");
                    boolean firstTerm = true;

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

                // A null sortBy sorts alphabetically. SQLite sorts nulls lowest, so with desc the
                // favorites this user never used come last, ordered by note.
                SortBy by = sortBy == null ? SortBy.ALPHA : sortBy;

                switch (by) {
                    case ALPHA:
                        sql.append("order by f.note");
                        break;
                    case MRU:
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

    /**
     * Tags of the business, optionally only those used by favorites of one category, filtered by a
     * lowercased substring. Parameter order follows the joins: category, then user, then business,
     * then filter.
     */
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

                if (categoryUri != null) {
                    sql.append("join nftagfavs tf on tf.tag = t.tag and " +
                               "tf.medicalbusinessuri = t.medicalbusinessuri ");
                    sql.append("join notefavs f on f.uri = tf.notefavs_uri " +
                               "and f.medicalbusinessuri = tf.medicalbusinessuri and f.cats_uri "
                                       +
                               "= ? ");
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

                // A null sortBy sorts by tag name; MRU and MFU sort by this user's usage, where
                // unused tags have null usage columns.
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
     * Returns lightweight definitions (uri, standard uri, business, label and group uri) decoded
     * by readDefinitionLabel. standardOnly lists the business's own definitions that are not
     * copies; otherwise a non-null uniqueTerm lists the definitions of set uniqueTerm, matched as
     * mpdefsets_id on DEFAULT rows, with the group of the business's copy when one exists;
     * otherwise no business filter applies.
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

        if (standardOnly) {
            sql.append("left join mpgroupdefs gd on gd.mpdefs_uri = d.uri " +
                       "and gd.medicalbusinessuri = d.medicalbusinessuri ");
            sql.append("where d.medicalbusinessuri = ? and d.standarduri is null ");
            params.add(medicalBusinessUri.toString());
        } else if (uniqueTerm != null) {
            sql.append("left join mpdefs d2 on d2.standarduri = d.uri and " +
                       "d2.medicalbusinessuri = ? ");
            params.add(medicalBusinessUri.toString());
            sql.append("left join mpgroupdefs gd on gd.mpdefs_uri = d2.uri and gd.medicalbusinessuri "
                       + "= d2.medicalbusinessuri ");
            sql.append("join mpdefsetdefs dsd on dsd.mpdefs_uri = d.uri and dsd.medicalbusinessuri = "
                       + "'DEFAULT' and dsd.mpdefsets_id = ? ");
            params.add(String.valueOf(uniqueTerm));
        } else {
            sql.append("left join mpgroupdefs gd on gd.mpdefs_uri = d.uri " +
                       "and gd.medicalbusinessuri = d.medicalbusinessuri ");
        }

        // Only the standardOnly branch has a where clause already, so the label test joins it with
        // and; the other two branches start one. Filter "pulse" adds d.label like '%pulse%'.
        if (filter != null) {
            if (standardOnly) {
                sql.append("and ");
            } else {
                sql.append("where ");
            }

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

    /**
     * Makes the business's cats rows match the given list: rows stored under a client UUID URN are
     * re-keyed to the category's uri, known rows are updated, new ones inserted, note categories
     * get their SNOMED ids replaced, and every row not in the list is deleted. Runs as an Update
     * and reports through eventObservable.
     */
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
            // Uris of the business's categories not yet matched; the loop removes each one it
            // updates, and what is left at the end is deleted.
            Set<Uri> catsURIs;

            @Override
            public void setup(SQLiteDatabase db) {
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

                insertCatsStmt = db.compileStatement("insert into cats (uri, medicalbusinessuri, "
                        +
                        "clientuuid, type_uri, defaulttype_uri, key, label, inactive, " +
                        "ehrtypecategory, ehrentrytype, " +
                        "ismpgroup, sequence) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                // Each statement gets the business bound once here; the binding is kept across
                // executions, so performUpdate only binds per-row values.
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
                    // The URN form of clientUUID, under which a row keyed by its client UUID is
                    // stored; used only when clientUUID is not blank.
                    Uri localUri = Utils.createUUIDURN(category.clientUUID);

                    // A category stored under its client UUID URN is re-keyed to the server uri.
                    if (Utils.isNotBlank(category.clientUUID) && catsURIs.contains(localUri) &&
                        !category.uri.equals(localUri)) {

                        bindUri(updateCatsURIStmt, 1, category.uri);
                        bindString(updateCatsURIStmt, 2, category.clientUUID);
                        bindUri(updateCatsURIStmt, 3, localUri);

                        // The set follows the rename so the update branch below finds the row
                        // under its new uri.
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
                        bindString(updateCatsStmt, 1, category.clientUUID);
                        bindUri(updateCatsStmt, 2, category.typeUri);
                        bindUri(updateCatsStmt, 3, category.defaultTypeUri);
                        bindString(updateCatsStmt, 4, category.key);
                        bindString(updateCatsStmt, 5, category.label);
                        // inactive is stored as 1 or null. ismpgroup is not part of this update,
                        // so a row keeps the group flag it was inserted with.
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

                        // Removing the uri marks the row as sent, so the stale sweep below keeps
                        // it.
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

                    // Only note categories with a non-empty id list get their SNOMED ids replaced;
                    // a null or empty list keeps the stored ids.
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
                    // Each uri left in the set was not in the list and is deleted with its
                    // business bound from setup.
                    for (Uri staleURI : catsURIs) {
                        bindUri(deleteCatsStmt, 1, staleURI);

                        Log.v(TAG_LOGGING, "removing mp group or note category for uri " + staleURI);
                        deleteCatsStmt.executeUpdateDelete();
                    }

                    // After a deletion, tags no favorite links to any more are dropped.
                    removeUnusedNoteFavoritesTags(medicalBusinessUri, db);
                }

                return true;
            }

            // super.cleanup runs first here; then the set and all six statements compiled in setup
            // are released.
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
     * Passes no asset type. EHRMetadataUpdate differs only in tagging the write with
     * MedicalBusinessAsset.Type.EHRMetadata.
     */
    // <editor-fold defaultstate="collapsed" desc="Update Adapters">

    private abstract class Update extends UpdateAdapter {
        private Update(String name, Uri medicalBusinessUri) {
            super(name, medicalBusinessUri, null);
        }
    }

    /**
     * Replaces all definitions of the business with the given list, processed in sequence order. A
     * definition with a standard uri is copied from its DEFAULT row along with its predefined
     * strings and named values; any other is inserted from its own fields. Tags, tag links and
     * group memberships are written per definition, and tags left with no definition are deleted
     * at the end.
     */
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
                // A sorted copy, so the caller's list keeps its order.
                inputDefinitions = new ArrayList<>(definitions);
                Collections.sort(inputDefinitions, MeasurableParametersDataSource.Definition.COMPARATOR_BY_SEQUENCE);

                // Seeded from stored tags and extended in the loop so each new tag is inserted
                // into mpdeftags only once.
                existingTags = new HashSet<>();
                try (Cursor cursor = db.rawQuery("select tag from mpdeftags where medicalbusinessuri = ?", new String[]{medicalBusinessUri.toString()})) {
                    while (cursor.moveToNext()) {
                        existingTags.add(readString(cursor, 0));
                    }
                }

                insertDefStmt = db.compileStatement("insert into mpdefs (uri, standarduri, medicalbusinessuri, type, key, label, abbr, icon, sublabelscript, multivalued, isvaluesallowmultipleentries, predefinedstringsdisplaymode, allowcustom, roundingpreference, roundingdigitcount, valuescript, applyemptyscriptvalues, scriptvaluesalwaysoverwrite, visibilityscript, uom, uomdesc, min, max, def, inc) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                // Business parameters are bound once here and kept across executions.
                bindUri(insertDefStmt, 3, medicalBusinessUri);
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

                // Definitions are handled in COMPARATOR_BY_SEQUENCE order.
                for (ParameterDefinition definition : inputDefinitions) {
                    Uri definitionUri = definition.getUri();

                    // insert def
                    if (definition.getStandardUri() != null) {
                        // Copy path: the insert-select runs through executeUpdateDelete, and adds
                        // nothing when the standard uri has no DEFAULT row.
                        bindUri(copyDefaultmpdefsStmt, 1, definitionUri);
                        bindUri(copyDefaultmpdefsStmt, 3, definition.getStandardUri());
                        copyDefaultmpdefsStmt.executeUpdateDelete();
                    } else {
                        ParameterValueDef primaryValueDef = definition.getPrimaryValueDefinition();
                        bindUri(insertDefStmt, 1, definitionUri);
                        // Always null here, since only definitions without a standard uri reach
                        // this branch.
                        bindUri(insertDefStmt, 2, definition.getStandardUri());
                        bindInteger(insertDefStmt, 4, definition.getType().asInt());
                        bindString(insertDefStmt, 5, definition.getKey());
                        bindString(insertDefStmt, 6, definition.getLabel());
                        bindString(insertDefStmt, 7, definition.getAbbreviation());
                        bindString(insertDefStmt, 8, definition.getIcon() != null ? Utils.createDataURIForBitmap(definition.getIcon()) : null);
                        bindString(insertDefStmt, 9, definition.getSublabelScript());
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
                        // Only the primary unit block is stored for definitions inserted this way;
                        // the alternate blocks stay null.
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
                        // Strings are stored only for STRING definitions and named values only for
                        // multivalued ones, each numbered from 1 in list order.
                        if (definition.getType() == ParameterDefinition.Type.STRING) {
                            List<String> strings = definition.getPredefinedStrings();
                            if (!Utils.isEmptyList(strings)) {
                                bindUri(mpsdefstringsStmt, 1, definitionUri);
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
                    bindUri(mpdeftagdefsStmt, 1, definitionUri);
                    if (tags != null && !tags.isEmpty()) {
                        for (String tag : tags) {
                            // A tag inserted earlier in this run is already in existingTags, so it
                            // is linked without a second insert.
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
                        // The membership carries the definition's sequence and UOM override; a
                        // definition without a group gets no mpgroupdefs row.
                        bindUri(insertGroupDefRelStmt, 1, definition.getGroup().getUri());
                        bindUri(insertGroupDefRelStmt, 3, definitionUri);
                        bindInteger(insertGroupDefRelStmt, 4, definition.getSequence());
                        bindUnitCode(insertGroupDefRelStmt, 5, definition.getUOMOverride());
                        insertGroupDefRelStmt.executeInsert();
                    }
                }

                // clean up unused tag definitions
                MeasurableParametersDatabase.this.removeUnusedDefinitionTags(medicalBusinessUri, db);


                return true;
            }

            // Releases the working copies and closes all nine statements before the base cleanup.
            @Override
            public void cleanup(SQLiteDatabase db) {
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

    /**
     * Clears every tag sequence of the business, then sets the given ones. Keys are definition uri
     * strings; a key that is not one of the business's definitions is logged and skipped, and a
     * tag not linked to its definition changes no row.
     */
    @Override
    public Observable<DatabasesSynchronizer.Event> syncDefinitionTagSequences(final Map<String, List<EHRMetadataAsset.TagAndSequence>> tagSequencesMap, final Uri uri) {
        return new Update("syncDefinitionTagSequences", uri) {
            SQLiteStatement updateTagSequenceStmt;
            Set<Uri> definitionUris;

            @Override
            public void setup(SQLiteDatabase db) {
                // Definition uris of the business, loaded in setup so unknown keys can be skipped
                // without a query each.
                definitionUris = new HashSet<Uri>();
                try (Cursor cursor = db.rawQuery("select uri from mpdefs where medicalbusinessuri = ?", new String[]{medicalBusinessUri.toString()})) {
                    while (cursor.moveToNext()) {
                        definitionUris.add(readUri(cursor, 0));
                    }
                }

                updateTagSequenceStmt = db.compileStatement("update mpdeftagdefs set sequence = ? where tag = ? and mpdefs_uri = ? and medicalbusinessuri = ?");
                bindUri(updateTagSequenceStmt, 4, medicalBusinessUri);
            }

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                db.execSQL("update mpdeftagdefs set sequence = null where medicalbusinessuri = ?", new String[]{medicalBusinessUri.toString()});

                for (Map.Entry<String, List<EHRMetadataAsset.TagAndSequence>> entry : tagSequencesMap.entrySet()) {
                    Uri definitionUri = Uri.parse(entry.getKey());
                    if (!definitionUris.contains(definitionUri)) {
                        Log.w(TAG_LOGGING, "definition " + definitionUri + " not found in mpdefs; cannot apply tag sequence(s)");
                        continue;
                    }

                    for (EHRMetadataAsset.TagAndSequence tagAndSequence : entry.getValue()) {
                        bindInteger(updateTagSequenceStmt, 1, tagAndSequence.sequence);
                        bindString(updateTagSequenceStmt, 2, tagAndSequence.tag);
                        bindUri(updateTagSequenceStmt, 3, definitionUri);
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

   /**
    * Rebuilds the business's note favorites from the list: deletes them all, inserts those whose
    * category is a current note category rather than a group, with their tags and semantics, then
    * prunes tags and usage rows. Finally moves this user's rows out of the temp_v45 usage tables
    * when they exist and drops each table once it is empty.
    */
   @Override
   public Observable<DatabasesSynchronizer.Event> syncNoteFavorites(final List<com.valvovex.apps.android.cyrenix.common.models.NoteFavorite> notesFavorites, final Uri medicalBusinessUri, final Uri useruri)
   {
      return new Update("syncNoteFavorites", medicalBusinessUri)
      {
         SQLiteStatement insertNotefavsStmt;
         SQLiteStatement insertNotefavsemsStmt;
         SQLiteStatement insertNftagfavsStmt;
         SQLiteStatement insertNftagsStmt;

         // Note category uris (ismpgroup not 1) of the business; a favorite whose category is not
         // among them is logged and discarded.
         Set<Uri> existingCategoryUris;
         // Seeded from stored tags and extended in the loop so each new tag is inserted into
         // nftags once.
         Set<String> existingTags;


         @Override
         public void setup(SQLiteDatabase database)
         {
            final String[] whereArgs = new String[] { medicalBusinessUri.toString() };
            // load all existing categories
            this.existingCategoryUris = new HashSet<>();
            Cursor cursor = database.rawQuery("select uri from cats where medicalbusinessuri = ? and coalesce(ismpgroup, 0) != 1", whereArgs);
            try {
               while (cursor.moveToNext()) {
                  this.existingCategoryUris.add(readUri(cursor, 0));
               }
            }
            finally {
               if (cursor != null) cursor.close();
            }
            // load all existing tags
            this.existingTags = new HashSet<>();
            cursor = database.rawQuery("select tag from nftags where medicalbusinessuri = ? order by tag", whereArgs);
            try {
               while (cursor.moveToNext()) {
                  this.existingTags.add(readString(cursor, 0));
               }
            }
            finally {
               if (cursor != null) cursor.close();
            }
            this.insertNotefavsStmt = database.compileStatement("insert into notefavs(uri, medicalbusinessuri, cats_uri, note, ehrtypecategory, ehrentrytype, billable, baseprice, disabled, lastupdatedate)" +
                                                                " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            bindUri(insertNotefavsStmt, 2, medicalBusinessUri);
            this.insertNotefavsemsStmt = database.compileStatement("insert into notefavsems(notefavs_uri, medicalbusinessuri, semantictype, semanticid)" +
                                                                   " values (?, ?, ?, ?)");
            bindUri(insertNotefavsemsStmt, 2, medicalBusinessUri);
            this.insertNftagfavsStmt = database.compileStatement("insert into nftagfavs(notefavs_uri, medicalbusinessuri, tag)" +
                                                                 " values (?, ?, ?)");
            bindUri(insertNftagfavsStmt, 2, medicalBusinessUri);
            this.insertNftagsStmt = database.compileStatement("insert into nftags(medicalbusinessuri, tag) values (?, ?)");
            bindUri(insertNftagsStmt, 1, medicalBusinessUri);
         }

         @Override
         public boolean performUpdate(SQLiteDatabase database)
         {
            database.execSQL("delete from notefavs where medicalbusinessuri = ?", new Object[] { medicalBusinessUri.toString() });

            Uri notefavuri;
            for (com.valvovex.apps.android.cyrenix.common.models.NoteFavorite favorite : notesFavorites) {
               // check if the favorite belongs to the existing category
               if (!this.existingCategoryUris.contains(favorite.getCategoryUri())) {
                  Log.w(TAG_LOGGING, "favorite " + favorite.getUri() + " belongs to non-existent category " + favorite.getCategoryUri() + "; this favorite will be discarded");
                  continue;
               }

               notefavuri = favorite.getUri();
               bindUri(insertNotefavsStmt, 1, notefavuri);
               bindUri(insertNotefavsStmt, 3, favorite.getCategoryUri());
               bindString(insertNotefavsStmt, 4, favorite.getNote());
               bindEHRTypeCategory(insertNotefavsStmt, 5, favorite.getEHRTypeCategory());
               bindEHREntryCategory(insertNotefavsStmt, 6, favorite.getEHREntryType());
               // billable and disabled are stored as 1 or null, so Boolean.FALSE and null both
               // become null.
               bindBoolean(insertNotefavsStmt, 7, favorite.isBillable() != null && favorite.isBillable() ? Boolean.TRUE : null);
               bindBigDecimal(insertNotefavsStmt, 8, favorite.getBasePrice());
               bindBoolean(insertNotefavsStmt, 9, favorite.isDisabled() != null && favorite.isDisabled() ? Boolean.TRUE : null);
               bindDate(insertNotefavsStmt, 10, favorite.getLastUpdateDate());
               insertNotefavsStmt.executeInsert();

               // insert tags
               List<String> tags = favorite.getTags();
               // The favorite's uri is bound once before its tags; the tag is the only value
               // rebound per link.
               if (tags != null && !tags.isEmpty()) {
                  bindUri(this.insertNftagfavsStmt, 1, notefavuri);
                  for (String tag : tags) {
                     // check wether the tag exists
                     if (!this.existingTags.contains(tag)) {
                        // create new tag
                        bindString(this.insertNftagsStmt, 2, tag);
                        this.insertNftagsStmt.executeInsert();
                        this.existingTags.add(tag);
                     }
                     bindString(this.insertNftagfavsStmt, 3, tag);
                     this.insertNftagfavsStmt.executeInsert();
                  }
               }

               // insert semantic specifiers
               List<SemanticSpecifier> semanticSpecifiers = favorite.getSemanticSpecifiers();
               // Specifiers are converted to NoteFavorite.Semantics through Helpers and stored as
               // type string and id.
               if (semanticSpecifiers != null && !semanticSpecifiers.isEmpty()) {
                  bindUri(this.insertNotefavsemsStmt, 1, notefavuri);
                  for (NoteFavorite.Semantics semantics : Helpers.convertSemanticSpecifiersListToNotesFavoriteSemanticsList(semanticSpecifiers)) {
                     bindString(this.insertNotefavsemsStmt, 3, semantics.type.toString());
                     bindString(this.insertNotefavsemsStmt, 4, semantics.id);
                     this.insertNotefavsemsStmt.executeInsert();
                  }
               }
            }

            // Drops nftags rows that no nftagfavs row links to.
            removeUnusedNoteFavoritesTags(medicalBusinessUri, database);

            // remove usage records that do not apply to any of the existing notes anymore
            database.execSQL("delete from notefavsusage where medicalbusinessuri = ? and uri not in "+
                             "(select uri from notefavs where medicalbusinessuri = ?)",
                             new Object[] { medicalBusinessUri.toString(), medicalBusinessUri.toString() });

            // check to see if there is a temp_v45_notefavsusage table and migrate rows from it
            if (checkTableExists("temp_v45_notefavsusage", database)) {
               // delete all rows for given useruri
               database.execSQL("delete from notefavsusage where medicalbusinessuri = ? and useruri = ?", new Object[] { medicalBusinessUri.toString(), useruri.toString() });
               // migrate rows from temp table only for given useruri
               try {
                  // move only rows for the note fav that exist for the current business
                  database.execSQL("insert into notefavsusage "+
                                   "(uri, medicalbusinessuri, useruri, cats_uri, usagecount, lastusedon)"+
                                   " select n.uri, n.medicalbusinessuri, tn.useruri, n.cats_uri, tn.usagecount, tn.lastusedon"+
                                   " from temp_v45_notefavsusage tn"+
                                   " join notefavs n on n.uri = tn.uri and n.medicalbusinessuri = ?"+
                                   " where tn.useruri = ?",
                                   new Object[] { medicalBusinessUri.toString(), useruri.toString() });
               }
               catch (SQLException error) {
                  // A failed copy is only logged; the user's temp rows are still deleted below, so
                  // their usage data is not copied later.
                  Log.w(TAG_LOGGING, "failed to move temp_v45_notefavsusage records into notefavsusage for useruri = " + useruri.toString(), error);
               }
               // delete all rows for given useruri
               database.execSQL("delete from temp_v45_notefavsusage where useruri = ?", new Object[] { useruri.toString() });
               // check if there are any records left in temp table
               boolean isEmpty = true;
               // count(*) always returns one row; isEmpty stays true only when that count is 0.
               Cursor cursor = database.rawQuery("select count(*) from temp_v45_notefavsusage", Constants.EMPTY_OBJECT_ARRAY);
               try {
                  if (cursor.moveToNext()) {
                     isEmpty = cursor.getInt(0) == 0;
                  }
               }
               finally {
                  if (cursor != null) cursor.close();
               }
               // delete temp table if it's empty
               if (isEmpty) {
                  // The table is dropped only when no other user's rows remain in it.
                  database.execSQL("drop table temp_v45_notefavsusage", Constants.EMPTY_OBJECT_ARRAY);
               }
            }

            // check to see if there is a temp_v45_nftagsusage table and migrate rows from it
            if (checkTableExists("temp_v45_nftagsusage", database)) {
               // delete all rows for given useruri
               database.execSQL("delete from nftagsusage where medicalbusinessuri = ? and useruri = ?", new Object[] { medicalBusinessUri.toString(), useruri.toString() });
               // migrate rows from temp table only for given useruri
               try {
                  // move only rows for tags that exist for the current business already
                  database.execSQL("insert into nftagsusage"+
                                   " (tag, medicalbusinessuri, useruri, usagecount, lastusedon)"+
                                   " select t.tag, t.medicalbusinessuri, tt.useruri, tt.usagecount, tt.lastusedon"+
                                   " from temp_v45_nftagsusage tt"+
                                   " join nftags t on t.tag = tt.tag and t.medicalbusinessuri = ?"+
                                   " where tt.useruri = ?",
                                   new Object[] { medicalBusinessUri.toString(), useruri.toString() });
               }
               catch (SQLException error) {
                  // Same handling as for the favorites usage table: logged, and the user's temp
                  // rows are deleted regardless.
                  Log.w(TAG_LOGGING, "failed to move temp_v45_nftagsusage records into nftagsusage for useruri = " + useruri.toString(), error);
               }
               // delete all rows for given useruri
               database.execSQL("delete from temp_v45_nftagsusage where useruri = ?", new Object[] { useruri.toString() });
               // check if there are any records left in temp table
               boolean isEmpty = true;
               Cursor cursor = database.rawQuery("select count(*) from temp_v45_nftagsusage", Constants.EMPTY_OBJECT_ARRAY);
               try {
                  if (cursor.moveToNext()) {
                     isEmpty = cursor.getInt(0) == 0;
                  }
               }
               finally {
                  if (cursor != null) cursor.close();
               }
               // delete temp table if it's empty
               if (isEmpty) {
                  // Dropped only when no other user's tag usage rows remain.
                  database.execSQL("drop table temp_v45_nftagsusage", Constants.EMPTY_OBJECT_ARRAY);
               }
            }
            return true;
         }

         // Base cleanup runs first, then the sets and the four statements are released.
         @Override
         public void cleanup(SQLiteDatabase database)
         {
            super.cleanup(database);
            if (this.existingCategoryUris != null) {
               this.existingCategoryUris.clear();
               this.existingCategoryUris = null;
            }
            if (this.existingTags != null) {
               this.existingTags.clear();
               this.existingTags = null;
            }
            this.insertNotefavsStmt.close();
            this.insertNotefavsStmt = null;
            this.insertNotefavsemsStmt.close();
            this.insertNotefavsemsStmt = null;
            this.insertNftagfavsStmt.close();
            this.insertNftagfavsStmt = null;
            this.insertNftagsStmt.close();
            this.insertNftagsStmt = null;
         }
      }.eventObservable(TASK_SYNC_NOTE_FAVORITES);
   }

   /**
    * Sets each tag's sequence on every definition of the group that carries the tag; definitions
    * outside the group keep theirs. Business and group are bound once in setup, tag and sequence
    * per entry, and an entry whose tag no group definition has changes nothing.
    */
   @Override
   public void updateDefinitionTagSequencesForGroup(final Uri groupUri,
                                                    final List<EHRMetadataAsset.TagAndSequence> tagAndSequenceList,
                                                    final Uri medicalBusinessUri)
   {
      this.postUpdateSync(new EHRMetadataUpdate("updateDefinitionTagSequencesForGroup", medicalBusinessUri)
      {
         SQLiteStatement updateTagSequenceStmt;

         @Override
         public void setup(SQLiteDatabase database)
         {
            this.updateTagSequenceStmt = database.compileStatement("update mpdeftagdefs"+
                                                                   " set sequence = ?"+
                                                                   " where tag = ? and medicalbusinessuri = ?"+
                                                                   " and mpdefs_uri in (select gd.mpdefs_uri from mpgroupdefs gd"+
                                                                   "                    where gd.cats_uri = ?"+
                                                                   "                    and gd.medicalbusinessuri = ?)");
            bindUri(this.updateTagSequenceStmt, 3, medicalBusinessUri);
            bindUri(this.updateTagSequenceStmt, 4, groupUri);
            bindUri(this.updateTagSequenceStmt, 5, medicalBusinessUri);
         }

         @Override
         public boolean performUpdate(SQLiteDatabase database)
         {
            for (EHRMetadataAsset.TagAndSequence tagAndSequence : tagAndSequenceList) {
               bindString(this.updateTagSequenceStmt, 2, tagAndSequence.tag);
               bindInteger(this.updateTagSequenceStmt, 1, tagAndSequence.sequence);
               this.updateTagSequenceStmt.executeUpdateDelete();
            }
            return true;
         }

         @Override
         public void cleanup(SQLiteDatabase database)
         {
            super.cleanup(database);
            this.updateTagSequenceStmt.close();
         }
      }, null);
   }

   /**
    * Tags are stored as one string joined with "|"; a null column is read as an empty string
    * before splitting, and with no row the result is the shared empty list. If several rows match,
    * the last one wins.
    */
   @Override
   public Single<List<String>> fetchEHRFormTags(final Uri formUri, final Uri useruri, final Uri patientAccountUri)
   {
      return this.doSingleInTransaction(database -> {
         List<String> result = Collections.emptyList();
         Cursor cursor = database.rawQuery("select tags from ehrformsavedtags"+
                                           " where form_uri = ? and useruri = ? and patientaccount_uri = ?",
                                           new String[] { formUri.toString(), useruri.toString(), patientAccountUri.toString() });
         try {
            while (cursor.moveToNext()) {
               result = Utils.splitToList(Utils.defaultString(readString(cursor, 0), ""), "|");
            }
         }
         finally {
            if (cursor != null) cursor.close();
         }
         return result;
      });
   }

   /**
    * Upserts the row of form, user and patient account: an existing row is deleted when tags is
    * null or empty and otherwise gets the new joined string; with no row, one is inserted even
    * when tags is empty. Tags are joined with "|", the same separator fetchEHRFormTags splits on.
    */
   @Override
   public Completable saveEHRFormTags(final Uri formUri, final Uri useruri, final Uri patientAccountUri, final List<String> tags)
   {
      return this.doCompletableInTransaction(database -> {
         // check to see if record exists already
         boolean doesExist = false;
         Cursor cursor = database.rawQuery("select 1 from ehrformsavedtags"+
                                           " where form_uri = ? and useruri = ? and patientaccount_uri = ?",
                                           new String[] { formUri.toString(), useruri.toString(), patientAccountUri.toString() });
         try {
            while (cursor.moveToNext()) {
               doesExist = true;
            }
         }
         finally {
            if (cursor != null) cursor.close();
         }

         if (doesExist) {
            // if record exists delete it if tags are empty or just update it otherwise
            if (Utils.isEmptyList(tags)) {
               SQLiteStatement deleteStmt = database.compileStatement("delete from ehrformsavedtags"+
                                                                      " where form_uri = ? and useruri = ? and patientaccount_uri = ?");
               try {
                  bindUri(deleteStmt, 1, formUri);
                  bindUri(deleteStmt, 2, useruri);
                  bindUri(deleteStmt, 3, patientAccountUri);
                  deleteStmt.executeUpdateDelete();
               }
               finally {
                  if (deleteStmt != null) deleteStmt.close();
               }
            }
            else {
               SQLiteStatement updateStmt = database.compileStatement("update ehrformsavedtags"+
                                                                      " set tags = ?"+
                                                                      " where form_uri = ? and useruri = ? and patientaccount_uri = ?");
               try {
                  bindString(updateStmt, 1, Utils.join(tags, "|"));
                  bindUri(updateStmt, 2, formUri);
                  bindUri(updateStmt, 3, useruri);
                  bindUri(updateStmt, 4, patientAccountUri);
                  updateStmt.executeUpdateDelete();
               }
               finally {
                  if (updateStmt != null) updateStmt.close();
               }
            }
         }
         else {
            // insert new record
            SQLiteStatement insertStmt = database.compileStatement("insert into ehrformsavedtags(form_uri, useruri, patientaccount_uri, tags) values (?, ?, ?, ?)");
            try {
               bindUri(insertStmt, 1, formUri);
               bindUri(insertStmt, 2, useruri);
               bindUri(insertStmt, 3, patientAccountUri);
               bindString(insertStmt, 4, Utils.join(tags, "|"));
               insertStmt.executeInsert();
            }
            finally {
               if (insertStmt != null) insertStmt.close();
            }
         }
         return true;
      });
   }

   /**
    * Clears inactive and parks the group at sequence 999999, then resequenceCategories renumbers
    * active categories from 0, which puts it last: active 0, 1, 2 plus the group become 0, 1, 2,
    * 3. Returns true only when exactly one row changed, and resequencing is skipped otherwise.
    */
   @Override
   public Single<Boolean> activateGroup(final Uri groupUri, final Uri medicalBusinessUri)
   {
      return new EHRMetadataUpdate("activateGroup", medicalBusinessUri)
      {
         @Override
         public boolean performUpdate(SQLiteDatabase database)
         {
            SQLiteStatement updateStmt = database.compileStatement("update cats set inactive = ?, sequence = 999999 where uri = ? and medicalbusinessuri = ?");
            boolean isUpdated;
            try {
               bindBoolean(updateStmt, 1, null);
               bindUri(updateStmt, 2, groupUri);
               bindUri(updateStmt, 3, this.medicalBusinessUri);
               isUpdated = updateStmt.executeUpdateDelete() == 1;
            }
            finally {
               if (updateStmt != null) updateStmt.close();
            }
            // resequence all categories
            if (isUpdated) {
               MeasurableParametersDatabase.this.resequenceCategories(this.medicalBusinessUri, database);
            }
            return isUpdated;
         }
      }.execute();
   }

   /**
    * Same steps as activateGroup, applied to a note category.
    */
   @Override
   public Single<Boolean> activateNoteCategory(final MeasurableParametersDataSource.NoteCategory noteCategory)
   {
      return new EHRMetadataUpdate("activateNoteCategory", noteCategory.medicalBusinessUri)
      {
         @Override
         public boolean performUpdate(SQLiteDatabase database)
         {
            SQLiteStatement updateStmt = database.compileStatement("update cats set inactive = ?, sequence = 999999 where uri = ? and medicalbusinessuri = ?");
            boolean isUpdated;
            try {
               bindBoolean(updateStmt, 1, null);
               bindUri(updateStmt, 2, noteCategory.getUri());
               bindUri(updateStmt, 3, this.medicalBusinessUri);
               isUpdated = updateStmt.executeUpdateDelete() == 1;
            }
            finally {
               if (updateStmt != null) updateStmt.close();
            }
            // resequence all categories
            if (isUpdated) {
               MeasurableParametersDatabase.this.resequenceCategories(this.medicalBusinessUri, database);
            }
            return isUpdated;
         }
      }.execute();
   }

    /**
     * Copies the DEFAULT mpdefs row into the business under a new random URN, recording the source
     * uri as standarduri, and reads it back with getDefinition. Predefined strings, named values
     * and tags are not copied here. Returns null when no DEFAULT row has that uri, since the
     * insert-select then adds nothing.
     */
    @Override
    public Definition cloneStandardDefinition(Uri uri, Uri medBizUri) {
        Uri clientParamDefURI = Utils.createRandomUUIDURN();

        postUpdateSync(new EHRMetadataUpdate("cloneStandardDefinition", medBizUri) {
            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                SQLiteStatement stmt = db.compileStatement("insert into mpdefs (uri, medicalbusinessuri, standarduri, type, key, label, abbr, " +
                                                                   "icon, sublabelscript, multivalued, multivaluepattern, isvaluesallowmultipleentries, " +
                                                                   "predefinedstringsdisplaymode, allowcustom, roundingpreference, roundingdigitcount, " +
                                                                   "valuescript, applyemptyscriptvalues, scriptvaluesalwaysoverwrite, visibilityscript, " +
                                                                   "uom, uomdesc, uomscale, pattern, min, max, def, inc, uom_alt1, uomdesc_alt1, uomscale_alt1, pattern_alt1, min_alt1, max_alt1, def_alt1, inc_alt1, " +
                                                                   "uom_alt2, uomdesc_alt2, uomscale_alt2, pattern_alt2, min_alt2, max_alt2, def_alt2, inc_alt2) " +
                                                                   "select ?, ?, uri, type, key, label, abbr, " +
                                                                   "       icon, sublabelscript, multivalued, multivaluepattern, isvaluesallowmultipleentries, " +
                                                                   "       predefinedstringsdisplaymode, allowcustom, roundingpreference, roundingdigitcount, " +
                                                                   "       valuescript, applyemptyscriptvalues, scriptvaluesalwaysoverwrite, visibilityscript, " +
                                                                   "       uom, uomdesc, uomscale, pattern, min, max, def, inc, uom_alt1, uomdesc_alt1, uomscale_alt1, pattern_alt1, min_alt1, max_alt1, def_alt1, inc_alt1, " +
                                                                   "       uom_alt2, uomdesc_alt2, uomscale_alt2, pattern_alt2, min_alt2, max_alt2, def_alt2, inc_alt2 " +
                                                                   "from   mpdefs " +
                                                                   "where  medicalbusinessuri = 'DEFAULT' " +
                                                                   " and    uri = ?");
                try {
                    bindUri(stmt, 1, clientParamDefURI);
                    bindUri(stmt, 2, medicalBusinessUri);
                    bindUri(stmt, 3, uri);
                    stmt.executeInsert();
                } finally {
                    if (null != stmt) {
                        stmt.close();
                    }
                }

                return true;
            }
        }, null);

        return getDefinition(clientParamDefURI, medBizUri);
    }

    /**
     * Inserts a note category inside a Single that subscribes on scheduler and returns the built
     * NoteCategory. A null key gets the next CUSTOM number and the sequence is the active category
     * count plus one. When uri names a category of the DEFAULT space, its default type uri and
     * SNOMED concept ids seed the new category.
     */
    @Override
    public Single<NoteCategory> createNoteCategory(Uri uri,
                                                   String key,
                                                   String label,
                                                   IEHRCompositionType.Category ehrTypeCategory,
                                                   IEHRCompositionEntry.Category ehrEntryCategory,
                                                   Uri medBizUri)
    {
        return Single.fromCallable(new Callable<NoteCategory>() {
            @Override
            public NoteCategory call() {
                NoteCategory[] cat = new NoteCategory[1];

                postUpdateSync(new EHRMetadataUpdate("createNoteCategory", medBizUri) {
                    SQLiteStatement stmt;

                    @Override
                    public void setup(SQLiteDatabase db) {
                        stmt = db.compileStatement("insert into cats (uri, medicalbusinessuri, clientuuid, type_uri, defaulttype_uri, key, label, inactive, ehrtypecategory, ehrentrytype, ismpgroup, sequence) " +
                                                           "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                    }

                    @Override
                    public boolean performUpdate(SQLiteDatabase db) {
                        String k = key == null ? resolveNextAvailableCustomCategoryKey(medicalBusinessUri, db) : key;
                        // Example: three active categories give the new row sequence 4.
                        int sequence = resolveNextCategorySequenceNo(medicalBusinessUri, db);

                        NoteCategory stdCat = uri != null ? defaultCategorySpace.getNoteCategory(uri) : null;

                        Uri ehrTypeMetadataUri = stdCat != null ? stdCat.defaultTypeUri : null;
                        Uri clientCatUri = Utils.createRandomUUIDURN();

                        bindUri(stmt, 1, clientCatUri); // uri
                        bindUri(stmt, 2, medicalBusinessUri); // medicalbusinessuri
                        stmt.bindNull(3); // clientuuid
                        stmt.bindNull(4); // type_uri
                        bindUri(stmt, 5, ehrTypeMetadataUri); // defaulttype_uri
                        bindString(stmt, 6, k); // key
                        bindString(stmt, 7, label); // label
                        stmt.bindNull(8); // inactive
                        bindEHRTypeCategory(stmt, 9, ehrTypeCategory); // ehrtypecategory
                        bindEHREntryCategory(stmt, 10, ehrEntryCategory); // ehrentrytype
                        stmt.bindNull(11); // ismpgroup
                        bindInteger(stmt, 12, sequence + 1); // sequence
                        stmt.executeInsert();

                        // If a standard category template was provided, lets take its SNOMED concept codes to seed the new category
                        ArrayList sctIds = null;
                        if (null != stdCat) {
                            // Concept ids are copied from the template's stored rows matched by
                            // cats_uri alone, and the returned category gets a copy of the
                            // template's in-memory id list.
                            db.execSQL("insert into notecatssnomedconcepts (cats_uri, medicalbusinessuri, sctid) " +
                                       "select ?, ?, sctid " +
                                       "from notecatssnomedconcepts " +
                                       "where cats_uri = ?",
                                       new String[] { clientCatUri.toString(),
                                                      medicalBusinessUri.toString(),
                                                      stdCat.uri.toString() });

                            sctIds = new ArrayList<>(stdCat.getSNOMEDConceptIds());
                        }

                        // The returned category is active, has no type uri and carries the
                        // template's default type uri, or null without a template.
                        cat[0] = new NoteCategory(clientCatUri, k, label, false, null, ehrTypeMetadataUri, ehrTypeCategory, ehrEntryCategory, sctIds, medicalBusinessUri);

                        return true;
                    }

                    @Override
                    public void cleanup(SQLiteDatabase db) {
                        stmt.close();
                        stmt = null;
                        super.cleanup(db);
                    }
                }, null);

                return cat[0];
            }
        }).subscribeOn(scheduler);
    }

    // TODO: Return a Group with only partially initialized attributes
    @Override
    public Single<Group> createGroup(Uri uri, String key, String label, Uri medBizUri) {
        // Inserts an mp group inside a Single on scheduler. A null key gets the next CUSTOMGROUP
        // number; without a DEFAULT template the entry category is Observation and the default
        // type uri null. ismpgroup is 1, ehrtypecategory null, and the returned Group has an empty
        // definition list.
        return Single.fromCallable(new Callable<Group>(){
            @Override
            public Group call() {
                Group[] cat = new Group[1];

                postUpdateSync(new EHRMetadataUpdate("createGroup", medBizUri) {
                    SQLiteStatement stmt;
                    SQLiteStatement catsStmt;

                    @Override
                    public void setup(SQLiteDatabase db) {
                        stmt = db.compileStatement("insert into cats (uri, medicalbusinessuri, clientuuid, type_uri, defaulttype_uri, key, label, inactive, ehrtypecategory, ehrentrytype, ismpgroup, sequence) " +
                                                           "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
                    }

                    @Override
                    public boolean performUpdate(SQLiteDatabase db) {
                        String k = key == null ? resolveNextAvailableCustomGroupKey(medicalBusinessUri, db) : key;
                        int sequence = resolveNextCategorySequenceNo(medicalBusinessUri, db);

                        Group stdGroup = uri != null ? defaultCategorySpace.getGroup(uri) : null;

                        Uri ehrTypeMetadataUri = stdGroup != null ? stdGroup.getDefaultTypeUri() : null;
                        IEHRCompositionEntry.Category ehrEntryCategory = stdGroup != null ? stdGroup.getEHREntryCategory() : IEHRCompositionEntry.Category.Observation;

                        Uri clientGroupUri = Utils.createRandomUUIDURN();

                        bindUri(stmt, 1, clientGroupUri); // uri
                        bindUri(stmt, 2, medicalBusinessUri); // medicalbusinessuri
                        stmt.bindNull(3); // clientuuid
                        stmt.bindNull(4); // type_uri
                        bindUri(stmt, 5, ehrTypeMetadataUri); // defaulttype_uri
                        bindString(stmt, 6, k); // key
                        bindString(stmt, 7, label); // label
                        stmt.bindNull(8); // inactive
                        stmt.bindNull(9); // ehrtypecategory
                        bindEHREntryCategory(stmt, 10, ehrEntryCategory); // ehrentrytype
                        bindBoolean(stmt, 11, true); // ismpgroup
                        bindInteger(stmt, 12, sequence + 1); // sequence
                        stmt.executeInsert();

                        cat[0] = new Group(clientGroupUri,
                                           k,
                                           label,
                                           null,
                                           null,
                                           ehrTypeMetadataUri,
                                           ehrEntryCategory,
                                           new ArrayList<>(),
                                           medicalBusinessUri);

                        return true;
                    }

                    @Override
                    public void cleanup(SQLiteDatabase db) {
                        super.cleanup(db);

                        stmt.close();
                        stmt = null;

                        // catsStmt is never compiled in setup, so it is closed only when set.
                        if (null != catsStmt) {
                            catsStmt.close();
                            catsStmt = null;
                        }
                    }
                }, null);

                return cat[0];
            }
        }).subscribeOn(scheduler);
    }

    /**
     * Marks the category inactive at sequence -1 and renumbers the active ones from 0, closing the
     * gap: active 0, 1, 2 with 1 deactivated become 0, 1. Returns true only when exactly one row
     * changed.
     */
    @Override
    public Single<Boolean> deactivateNoteCategory(NoteCategory cat) {
        return new EHRMetadataUpdate("deactivateNoteCategory", cat.medicalBusinessUri) {
            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                boolean ok = false;

                SQLiteStatement stmt = db.compileStatement("update cats set inactive = ?, sequence = -1 where uri = ? and medicalbusinessuri = ?");
                try {
                    bindBoolean(stmt, 1, true);
                    bindUri(stmt, 2, cat.getUri());
                    bindUri(stmt, 3, medicalBusinessUri);

                    ok = stmt.executeUpdateDelete() == 1;
                }
                finally {
                    if (null != stmt)
                        stmt.close();
                }

                if (ok) {
                    resequenceCategories(medicalBusinessUri, db);
                }

                return ok;
            }
        }.execute();
    }

    /**
     * Same as deactivateNoteCategory, and after a successful update also deletes all of the
     * group's definition memberships, so a group activated later starts with no definitions.
     */
    @Override
    public Single<Boolean> deactivateGroup(Uri uri, Uri medicalBusinessUri) {
        return new EHRMetadataUpdate("deactivateGroup", medicalBusinessUri) {
            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                boolean ok = false;

                SQLiteStatement stmt = db.compileStatement("update cats set inactive = ?, sequence = -1 where uri = ? and medicalbusinessuri = ?");
                try {
                    bindBoolean(stmt, 1, true);
                    bindUri(stmt, 2, uri);
                    bindUri(stmt, 3, medicalBusinessUri);

                    ok = stmt.executeUpdateDelete() == 1;
                }
                finally {
                    if (null != stmt)
                        stmt.close();
                }

                if (ok) {
                    resequenceCategories(medicalBusinessUri, db);

                    stmt = db.compileStatement("delete from mpgroupdefs where cats_uri = ? and medicalbusinessuri = ?");
                    try {
                        bindUri(stmt, 1, uri);
                        bindUri(stmt, 2, medicalBusinessUri);

                        stmt.executeUpdateDelete();
                    }
                    finally {
                        if (null != stmt)
                            stmt.close();
                    }
                }

                return ok;
            }
        }.execute();
    }

    /**
     * Appends the definition at the end of the group: the next sequence is max + 1, computed in
     * setup, so sequences 1, 2 and 5 give 6. For an empty group max is null, null + 1 is null, and
     * readInteger's default makes it 1.
     */
    @Override
    public void appendDefinitionToGroup(Uri clientObsUri, Uri groupUri, Uri medicalBusinessUri, String uom, String customAbbr, String customUOMDesc) {
        postUpdateSync(new EHRMetadataUpdate("appendDefinitionToGroup", medicalBusinessUri) {
            SQLiteStatement stmt;
            int nextSeqNum;

            @Override
            public void setup(SQLiteDatabase db) {
                Cursor c = db.rawQuery("select max(sequence) + 1 from mpgroupdefs where cats_uri = ? and medicalbusinessuri = ?",
                                       new String[] { groupUri.toString(), medicalBusinessUri.toString() });
                try {
                    nextSeqNum = 1;
                    if (c.moveToNext()) {
                        nextSeqNum = readInteger(c, 0, 1);
                    }
                }
                finally {
                    if (null != c)
                        c.close();
                }

                stmt = db.compileStatement("insert into mpgroupdefs (cats_uri, mpdefs_uri, medicalbusinessuri, sequence, uom, customabbr, customuomdesc) " +
                                                   "values (?, ?, ?, ?, ?, ?, ?)");
            }

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                bindUri(stmt, 1, groupUri);
                bindUri(stmt, 2, clientObsUri);
                bindUri(stmt, 3, medicalBusinessUri);
                bindInteger(stmt, 4, nextSeqNum);
                bindString(stmt,5, uom);
                bindString(stmt,6, customAbbr);
                bindString(stmt,7, customUOMDesc);
                stmt.executeInsert();
                return true;
            }

            @Override
            public void cleanup(SQLiteDatabase db) {
                stmt.close();
                super.cleanup(db);
            }
        }, null);
    }

    /**
     * Remaining sequences are not renumbered; the gap stays, and appendDefinitionToGroup's max + 1
     * still appends after the last one.
     */
    @Override
    public void removeDefinitionFromGroup(Uri clientObsUri, Uri groupUri, Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("removeDefinitionFromGroup", medicalBusinessUri) {
            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                db.execSQL("delete from mpgroupdefs where cats_uri = ? and mpdefs_uri = ? and medicalbusinessuri = ?",
                           new Object[] { groupUri.toString(), clientObsUri.toString(), medicalBusinessUri.toString() });
                return true;
            }
        }, null);
    }

    /**
     * Per-user counter: the update runs first and an insert with count 1 follows only when no row
     * changed, so a second call for the same favorite and user raises the count to 2. Runs as a
     * plain Update with no asset type.
     */
    @Override
    public Completable incrementNoteFavoriteUsageCount(NoteFavorite noteFav, Uri clientUserUri) {
        return new Update("incrementNoteFavoriteUsageCount", noteFav.medicalBusinessUri) {
            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                // First, let's try to increment
                SQLiteStatement stmt = db.compileStatement("update notefavsusage set usagecount = usagecount + 1, lastusedon = current_timestamp " +
                        "where uri = ? " +
                        "and medicalbusinessuri = ? " +
                        "and useruri = ?");

                try {
                    bindUri(stmt, 1, noteFav.getUri());
                    bindUri(stmt, 2, medicalBusinessUri);
                    bindUri(stmt, 3, clientUserUri);

                    if (stmt.executeUpdateDelete() == 0) {
                        // no record was updated; so this must be the first time. Let's append the first record
                        SQLiteStatement insStmt = db.compileStatement("insert into notefavsusage(uri, medicalbusinessuri, useruri, cats_uri, usagecount, lastusedon) " +
                                "values (?, ?, ?, ?, 1, current_timestamp)");
                        try {
                            bindUri(insStmt, 1, noteFav.getUri());
                            bindUri(insStmt, 2, medicalBusinessUri);
                            bindUri(insStmt, 3, clientUserUri);
                            bindUri(insStmt, 4, noteFav.getCategoryUri());

                            insStmt.executeInsert();
                        } finally {
                            if (null != insStmt) {
                                insStmt.close();
                            }
                        }
                    }
                } finally {
                    if (null != stmt)
                        stmt.close();
                }
                return true;
            }
        }.executeCompletable();
    }

    /**
     * Soft delete: sets disabled and lastupdatedate instead of deleting the row, then removes the
     * favorite's tag links and deletes any of its tags that no other favorite links to. Returns
     * true when the favorite row changed; tag cleanup runs only then.
     */
    @Override
    public Single<Boolean> removeNoteFavorite(final MeasurableParametersDataSource.NoteFavorite noteFavorite, final Date lastUpdateDateTime) {
        return new EHRFavoritesUpdate("removeNoteFavorite", noteFavorite.medicalBusinessUri) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {

                // NB: No tags given - load the stored ones
                List<String> tags = noteFavorite.getTags();
                // Stored tags are added to the given noteFavorite object, so the caller's instance
                // gains them.
                if ((tags == null) || tags.isEmpty()) {
                    try (Cursor cursor = db.rawQuery("select tag from nftagfavs where notefavs_uri = ? and medicalbusinessuri = ?",
                            new String[]{noteFavorite.getUri().toString(), medicalBusinessUri.toString()})) {
                        while (cursor.moveToNext()) {
                            noteFavorite.addTag(MeasurableParametersDatabase.readString(cursor, 0));
                        }
                    }
                    tags = noteFavorite.getTags();
                }

                // NoteFavorite
                boolean result;
                try (SQLiteStatement stmt = db.compileStatement("update notefavs set disabled = 1, lastupdatedate = ? where uri = ? and medicalbusinessuri = ?")) {
                    bindDate(stmt, 1, lastUpdateDateTime);
                    bindUri(stmt, 2, noteFavorite.getUri());
                    bindUri(stmt, 3, medicalBusinessUri);
                    result = (stmt.executeUpdateDelete() > 0);
                }

                // NoteFavoriteTags
                if (result) {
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

    /**
     * Reads both stored sequences and writes each to the other row; a row that is not found counts
     * as sequence 1. Example: category at 3 and parent at 2 end at 2 and 3.
     */
    @Override
    public Single<Boolean> swapCategorySequences(
            final CategorySpace categorySpace,
            final CategorySpace.CategoryWrapper category,
            final CategorySpace.CategoryWrapper parent) {
        return new EHRMetadataUpdate("swapCategorySequences", categorySpace.medicalBusinessUri) {
            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                String businessUriStr = medicalBusinessUri.toString();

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
                db.execSQL("update cats set sequence = ? where medicalbusinessuri = ? and uri = ?", new Object[]{parentSeq, businessUriStr, category.getUri().toString()});
                db.execSQL("update cats set sequence = ? where medicalbusinessuri = ? and uri = ?", new Object[]{childSeq, businessUriStr, parent.getUri().toString()});
                return true;
            }
        }.execute();
    }


    /**
     * Same exchange for two definitions within one group, read in one query; a membership that is
     * not found counts as sequence 1.
     */
    @Override
    public void swapGroupDefinitionSequences(final Uri categoryUri, final Uri childUri, final Uri parentUri, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("swapGroupDefinitionSequences", medicalBusinessUri) {
            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                int childSeq = 1;
                int parentSeq = 1;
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


    /**
     * Replaces every membership of the group with the list, using each definition's own sequence
     * and UOM override; customabbr and customuomdesc are not written, so they become null. A null
     * list leaves the group empty.
     */
    @Override
    public void updateGroupDefinitions(final Uri groupUri, final List<MeasurableParametersDataSource.Definition> groupDefinitions, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateGroupDefinitions", medicalBusinessUri) {
            private SQLiteStatement insertGroupDefRelStmt;

            @Override
            public void setup(SQLiteDatabase db) {
                insertGroupDefRelStmt = db.compileStatement("insert into mpgroupdefs (cats_uri, mpdefs_uri, medicalbusinessuri, sequence, uom) values (?, ?, ?, ?, ?)");
            }

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                db.execSQL("delete from mpgroupdefs where cats_uri = ? and medicalbusinessuri = ?", new Object[]{groupUri.toString(), this.medicalBusinessUri.toString()});

                if (groupDefinitions != null) {
                    for (MeasurableParametersDataSource.Definition def : groupDefinitions) {
                        bindUri(insertGroupDefRelStmt, 1, groupUri);
                        bindUri(insertGroupDefRelStmt, 2, def.getUri());
                        bindUri(insertGroupDefRelStmt, 3, this.medicalBusinessUri);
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


    /**
     * Creates the tag in mpdeftags when the business lacks it, then links it to the definition
     * without checking for an existing link.
     */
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
                db.execSQL("insert into mpdeftagdefs(medicalbusinessuri, tag, mpdefs_uri) values (?, ?, ?)", new Object[]{this.medicalBusinessUri.toString(), tag, definitionUri.toString()});
                return true;
            }
        }, null);
    }


    /**
     * allowcustom is stored as 1 or null; the other boolean flag updates below follow the same
     * convention.
     */
    @Override
    public void updateDefinitionAllowCustomStringsFlag(final Uri definitionUri, final boolean allowCustomStringsFlag, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionAllowCustomStringsFlag", medicalBusinessUri) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                db.execSQL(
                        "update mpdefs set allowcustom = ? where uri = ? and medicalbusinessuri = ?",
                        new Object[]{allowCustomStringsFlag ? 1 : null, definitionUri.toString(), this.medicalBusinessUri.toString()});
                return true;
            }
        }, null);
    }


    /**
     * applyemptyscriptvalues as 1 or null.
     */
    @Override
    public void updateDefinitionApplyEmptyScriptValues(final Uri definitionUri, final boolean applyEmptyScriptValues, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionApplyEmptyScriptValues", medicalBusinessUri) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                db.execSQL(
                        "update mpdefs set applyemptyscriptvalues = ? where uri = ? and medicalbusinessuri = ?",
                        new Object[]{applyEmptyScriptValues ? 1 : null, definitionUri.toString(), this.medicalBusinessUri.toString()});
                return true;
            }
        }, null);
    }


    /**
     * Sets only the primary block's def, inc, min and max; the alternate blocks are untouched.
     */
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


    /**
     * A null bitmap clears the icon; otherwise it is stored as a data URI, which readDefinition
     * decodes back into a bitmap.
     */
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
                db.execSQL(
                        "update mpdefs set isvaluesallowmultipleentries = ? where uri = ? and medicalbusinessuri = ?",
                        new Object[]{isValuesAllowMultipleEntries ? 1 : null, definitionUri.toString(), this.medicalBusinessUri.toString()});
                return true;
            }
        }, null);
    }


    /**
     * Changes only the definition's label in the business.
     */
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


    /**
     * Updates one named value matched by its uri within the definition and business; the sequence
     * comes from the argument, so moving a value also needs the others' sequences set.
     */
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


    /**
     * Replaces all named values: deletes them, then inserts the list with sequence 1, 2, 3 in list
     * order and each value's own uri and default. A null or empty list leaves none.
     */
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
                db.execSQL("delete from mpdefnamedvalues where mpdefs_uri = ? and medicalbusinessuri = ?", new Object[]{definitionUri.toString(), this.medicalBusinessUri.toString()});
                if ((namedValues != null) && !namedValues.isEmpty()) {
                    int seq = 1;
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


    /**
     * Replaces all predefined strings: deletes them, then inserts the list numbered 1, 2, 3 in
     * list order. A null or empty list leaves none.
     */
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
                db.execSQL("delete from mpsdefstrings where mpdefs_uri = ? and medicalbusinessuri = ?", new Object[]{definitionUri.toString(), this.medicalBusinessUri.toString()});
                if ((predefinedStrings != null) && !predefinedStrings.isEmpty()) {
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


    /**
     * The display mode is stored by its toString form; null clears it.
     */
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


    /**
     * Unlinks the tag from the definition, then deletes the tag from mpdeftags when no definition
     * of the business still carries it.
     */
    @Override
    public void updateDefinitionRemoveTag(final Uri definitionUri, final String tag, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionRemoveTag", medicalBusinessUri) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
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


    /**
     * A null count is stored as null, which readDefinition turns into DEFAULTDECIMALPLACES for
     * NUMERIC definitions.
     */
    @Override
    public void updateDefinitionRoundingDigitCount(final Uri definitionUri, final Integer roundingDigits, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionRoundingDigitCount", medicalBusinessUri) {

            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                db.execSQL(
                        "update mpdefs set roundingdigitcount = ? where uri = ? and medicalbusinessuri = ?",
                        new Object[]{roundingDigits, definitionUri.toString(), this.medicalBusinessUri.toString()});
                return true;
            }
        }, null);
    }

    /**
     * A null preference is stored as null, which readDefinition turns into FIXED for NUMERIC
     * definitions.
     */
    @Override
    public void updateDefinitionRoundingPreference(final Uri uri, final ParameterDefinition.RoundingPreference roundingPreference, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionRoundingPreference", medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                database.execSQL("update mpdefs set roundingpreference = ? where uri = ? and medicalbusinessuri = ?", new Object[]{roundingPreference != null ? roundingPreference.toString() : null, uri.toString(), this.medicalBusinessUri.toString()});
                return true;
            }
        }, null);
    }

    /**
     * scriptvaluesalwaysoverwrite as 1 or null.
     */
    @Override
    public void updateDefinitionScriptValuesAlwaysOverwrite(final Uri uri, final boolean scriptValuesAlwaysOverwrite, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionScriptValuesAlwaysOverwrite", medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                database.execSQL("update mpdefs set scriptvaluesalwaysoverwrite = ? where uri = ? and medicalbusinessuri = ?", new Object[]{(scriptValuesAlwaysOverwrite ? 1 : null), uri.toString(), this.medicalBusinessUri.toString()});
                return true;
            }
        }, null);
    }

    /**
     * The sublabel script is stored as given, without the blank check the value and visibility
     * scripts get.
     */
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

    /**
     * A blank script clears valuescript together with applyemptyscriptvalues and
     * scriptvaluesalwaysoverwrite; otherwise only the script text changes.
     */
    @Override
    public void updateDefinitionValueScript(final Uri uri, final String valueScript, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionValueScript", medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                if (Utils.isBlank(valueScript)) {
                    database.execSQL("update mpdefs set valuescript = null, applyemptyscriptvalues = null, scriptvaluesalwaysoverwrite = null where uri = ? and medicalbusinessuri = ?", new Object[]{uri.toString(), this.medicalBusinessUri.toString()});
                } else {
                    database.execSQL("update mpdefs set valuescript = ? where uri = ? and medicalbusinessuri = ?", new Object[]{valueScript, uri.toString(), this.medicalBusinessUri.toString()});
                }
                return true;
            }
        }, null);
    }

    /**
     * A blank script is stored as null; otherwise the text is stored as given.
     */
    @Override
    public void updateDefinitionVisibilityScript(final Uri uri, final String visibilityScript, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionVisibilityScript", medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                if (Utils.isBlank(visibilityScript)) {
                    database.execSQL("update mpdefs set visibilityscript = null where uri = ? and medicalbusinessuri = ?", new Object[]{uri.toString(), this.medicalBusinessUri.toString()});
                } else {
                    database.execSQL("update mpdefs set visibilityscript = ? where uri = ? and medicalbusinessuri = ?", new Object[]{visibilityScript, uri.toString(), this.medicalBusinessUri.toString()});
                }
                return true;
            }
        }, null);
    }

    /**
     * The override lives on the group membership (mpgroupdefs.uom), so one definition can have a
     * different unit in each group; readDefinition reads it from column 53.
     */
    @Override
    public void updateDefinitionUOMOverride(final Uri categoryUri, final Uri definitionUri, final UnitCode uom, final Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("updateDefinitionUOMOverride", medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                database.execSQL("update mpgroupdefs set uom = ? where cats_uri = ? and mpdefs_uri = ? and medicalbusinessuri = ?", new Object[]{uom != null ? uom.toString() : null, categoryUri.toString(), definitionUri.toString(), this.medicalBusinessUri.toString()});
                return true;
            }
        }, null);
    }

    /**
     * Changes the group's cats label; true only when exactly one row matched.
     */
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
                    return statement.executeUpdateDelete() == 1;
                } finally {
                    if (statement != null) {
                        statement.close();
                    }
                }
            }
        }.execute();
    }

    /**
     * Changes the note category's cats label; true only when exactly one row matched.
     */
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
                    return statement.executeUpdateDelete() == 1;
                } finally {
                    if (statement != null) {
                        statement.close();
                    }
                }
            }
        }.execute();
    }

    /**
     * Replaces the category's concept ids with sctIds, which must not be null; an empty list
     * leaves the category with none.
     */
    @Override
    public Single<Boolean> updateNoteCategorySNOMEDConceptIds(final NoteCategory noteCategory, final List<String> sctIds) {
        return new EHRMetadataUpdate("updateNoteCategorySNOMEDConceptIds", noteCategory.medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                database.execSQL("delete from notecatssnomedconcepts where cats_uri = ? and medicalbusinessuri = ?", new Object[]{noteCategory.getUri().toString(), medicalBusinessUri.toString()});
                SQLiteStatement statement = null;
                try {
                    statement = database.compileStatement("insert into notecatssnomedconcepts (cats_uri, medicalbusinessuri, sctid) values (?, ?, ?)");
                    bindUri(statement, 1, noteCategory.getUri());
                    bindUri(statement, 2, medicalBusinessUri);
                    for (final String sctId : sctIds) {
                        bindString(statement, 3, sctId);
                        statement.executeInsert();
                    }
                } finally {
                    if (statement != null) {
                        statement.close();
                    }
                }
                return true;
            }
        }.execute();
    }

    /**
     * When the new entry category is not billable, billable and baseprice are cleared in the same
     * update; true only when exactly one row changed.
     */
    @Override
    public Single<Boolean> updateNoteFavoriteEHREntryCategory(final NoteFavorite noteFavorite, final IEHRCompositionEntry.Category category, final Date date) {
        return new EHRFavoritesUpdate("updateNoteFavoriteEHREntryCategory", noteFavorite.medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                SQLiteStatement statement = null;
                try {
                    statement = database.compileStatement(category.isBillable()
                            ? "update notefavs set ehrentrytype = ?, lastupdatedate = ? where uri = ? and medicalbusinessuri = ?"
                            : "update notefavs set ehrentrytype = ?, billable = null, baseprice = null, lastupdatedate = ? where uri = ? and medicalbusinessuri = ?");
                    bindEHREntryCategory(statement, 1, category);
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

    /**
     * Changes the favorite's type category and date; true only when exactly one row changed.
     */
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

    /**
     * If any favorite of the same category and business, this one included, already has the new
     * text, nothing changes and true is returned. Otherwise text and date are updated, true when
     * exactly one row changed.
     */
    @Override
    public Single<Boolean> updateNoteFavoriteNote(final NoteFavorite noteFavorite, final String newNote, final Date date) {
        return new EHRFavoritesUpdate("updateNoteFavoriteNote", noteFavorite.medicalBusinessUri) {
            @Override
            public boolean performUpdate(final SQLiteDatabase database) {
                Cursor cursor = null;
                boolean exists = false;
                try {
                    cursor = database.rawQuery("select uri from notefavs where cats_uri = ? and medicalbusinessuri = ? and note = ?", new String[]{noteFavorite.getCategoryUri().toString(), medicalBusinessUri.toString(), newNote});
                    while (cursor.moveToNext()) {
                        exists = true;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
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

    /**
     * Applies the difference between stored and given tags: new tags are ensured in nftags,
     * linked, and counted in this user's tag usage; stored tags not given are unlinked and dropped
     * from nftags when no favorite links them. lastupdatedate is set in every case.
     */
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
                // Starts at the stored count, adds one per new tag and subtracts one per removed
                // tag. Stored [a, b], given [b, c]: 2, plus 1 for c is 3, b is kept, a is removed
                // for 2, which equals the two given tags, so true.
                int matchingTagsCount = previousTags.size();
                if (tags != null && !tags.isEmpty()) {
                    for (final String tag : tags) {
                        if (!previousTags.contains(tag)) {
                            ensureNoteFavoriteTagExists(medicalBusinessUri, tag, database);
                            database.execSQL("insert into nftagfavs(notefavs_uri, medicalbusinessuri, tag) values (?, ?, ?)", new Object[]{noteFavorite.getUri().toString(), medicalBusinessUri.toString(), tag});
                            SQLiteStatement statement = null;
                            try {
                                // Count the tag use for this user, creating the usage row on first use
                                statement = database.compileStatement("update nftagsusage set usagecount = usagecount + 1, lastusedon = current_timestamp where tag = ? and medicalbusinessuri = ? and useruri = ?");
                                statement.bindString(1, tag);
                                bindUri(statement, 2, medicalBusinessUri);
                                bindUri(statement, 3, userUri);
                                if (statement.executeUpdateDelete() == 0) {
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
                            // Removing kept tags leaves only the stale ones in previousTags for
                            // the delete pass.
                            previousTags.remove(tag);
                        }
                    }
                }
                if (!previousTags.isEmpty()) {
                    SQLiteStatement statement2 = null;
                    try {
                        statement2 = database.compileStatement("delete from nftagfavs where notefavs_uri = ? and medicalbusinessuri = ? and tag = ?");
                        bindUri(statement2, 1, noteFavorite.getUri());
                        bindUri(statement2, 2, medicalBusinessUri);
                        for (final String staleTag : previousTags) {
                            bindString(statement2, 3, staleTag);
                            statement2.executeUpdateDelete();
                            removeNoteFavoriteTagIfUnused(medicalBusinessUri, staleTag, database);
                            --matchingTagsCount;
                        }
                    } finally {
                        if (statement2 != null) {
                            statement2.close();
                        }
                    }
                }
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
                return matchingTagsCount == (tags != null ? tags.size() : 0);
            }
        }.execute();
    }

    /**
     * Clears billable and baseprice and sets the date; true only when exactly one row changed.
     */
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
                    bindDate(updateStatement, 1, updateDate);
                    bindUri(updateStatement, 2, noteFavorite.getUri());
                    bindUri(updateStatement, 3, medicalBusinessUri);
                    return updateStatement.executeUpdateDelete() == 1;
                }
            }
        }.execute();
    }

    /**
     * Stores entry categories as integers 1 to 5, Observation through AdministrativeEvent;
     * readEHREntryCategory is the inverse, and getBillableNoteFavorites relies on Action being 4
     * and AdministrativeEvent 5. Null binds SQL NULL.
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
     * Stores type categories as 1 Subject, 2 Persistent and 3 Event; readEHRTypeCategory is the
     * inverse, and null binds SQL NULL.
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

    /**
     * Inserts the tag into nftags for the business only when no row exists, so callers can link it
     * without creating a second tag row.
     */
    private void ensureNoteFavoriteTagExists(@NonNull Uri mbUri, @NonNull String tag, @NonNull SQLiteDatabase db)
    {
        boolean exists = false;
        try (Cursor cursor = db.rawQuery("select tag from nftags where medicalbusinessuri = ? and tag = ?",
                new String[]{mbUri.toString(), tag}))
        {
            while (cursor.moveToNext())
                exists = true;
        }
        if (!exists)
            db.execSQL("insert into nftags(medicalbusinessuri, tag) values (?, ?)",
                    new Object[]{mbUri.toString(), tag});
    }

    /**
     * Fills in the listed definitions in place: predefined strings for STRING definitions and
     * named values for multivalued ones, each in sequence order, then tags for every definition.
     * All three read rows of medicalBusinessUri only. Rows are matched back through a map keyed by
     * definition uri, so when the list holds two objects with the same uri only the later one
     * receives data.
     */
    private void fetchAdditionalDefinitionData(@NonNull List<Definition> definitionList, @NonNull Uri medicalBusinessUri, @NonNull SQLiteDatabase db)
    {
        if ((definitionList != null) && !definitionList.isEmpty())
        {
            Map<Uri, Definition> declaredDefs = new HashMap<>();
            List<String> stringDefUriList = null;
            List<String> dataDefUriList = null;
            for (Definition definition : definitionList)
            {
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
                // One uri uses "=" with two parameters; several use an IN list with the business
                // appended after the uris: three uris give "in (?, ?, ?) and ds.medicalbusinessuri
                // = ?".
                if (stringDefUriList.size() > 1)
                {
                    sb = new StringBuilder("where ds.mpdefs_uri in (");
                    for (int i = stringDefUriList.size() - 1; i >= 0; i--)
                    {
                        sb.append("?");
                        if (i > 0) sb.append(", ");
                    }
                    sql = sb.append(") and ds.medicalbusinessuri = ? ").toString();
                    // Appending to the local list turns it into the parameter array, business
                    // last.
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
                // Same two forms as for strings, with the business after the uris.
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
            // Tag lookups put the business first and at most 250 uris per statement: 600
            // definitions give statements for 250, 250 and 100 uris, the full ones with 251
            // parameters.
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
                // The single-uri form keeps the same parameter order, business then uri.
                whereList.add("mpdefs_uri = ?");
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

    /**
     * Builds a CategorySpace from every cats row of the business in sequence order: group rows
     * become Group, others NoteCategory. loadNoteFavorites only decides whether SNOMED concept ids
     * are loaded and attached to note categories; when false they get null.
     */
    @NonNull
    private CategorySpace fetchCategorySpace(@NonNull Uri medicalBusinessUri, boolean loadNoteFavorites, @NonNull SQLiteDatabase db)
    {
        String sql;
        String[] parms = new String[]{medicalBusinessUri.toString()};
        CategorySpace catSpace = new CategorySpace(medicalBusinessUri);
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
                if (isGroup)
                {
                    // An inactive group is passed as locked true and an active one as null rather
                    // than false.
                    Boolean lockedBoolean = (inactive ? true : null);
                    catSpace.addGroup(new Group(catUri, catKey, label, lockedBoolean, typeUri, defaultTypeUri, ehrEntryCategory, null, medicalBusinessUri));
                } else
                {
                    List<String> conceptIdList = (loadNoteFavorites ? conceptIdListByNotecatUriMap.get(catUri) : null);
                    catSpace.addNoteCategory(new NoteCategory(catUri, catKey, label, inactive, typeUri, defaultTypeUri, ehrTypeCategory, ehrEntryCategory, conceptIdList, medicalBusinessUri));
                }
                catSpace.updateCategoryLists(false);
            }
        }
        return catSpace;
    }

    /**
     * Groups concept ids by category uri; the join with cats drops ids of categories that no
     * longer exist. Categories without ids are absent from the map, so lookups give null.
     */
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
                    conceptIdListByNotecatUriMap.put(catUri, conceptIdList = new ArrayList<>());
                }
                conceptIdList.add(conceptId);
            }
        }
        return conceptIdListByNotecatUriMap;
    }

    /**
     * Returns null when no row matches or the favorite is disabled; a null disabled column counts
     * as enabled.
     */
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
        if ((favorite != null) && Utils.defaultValue(favorite.isDisabled(), false)) favorite = null;
        return favorite;
    }

    /**
     * Loads the DEFAULT category space, with concept ids, after the base initialization completes;
     * until then defaultCategorySpace is null.
     */
    @NonNull
    @Override
    protected Completable initializeWithDB(@NonNull final SQLiteDatabase db)
    {
        return super.initializeWithDB(db).andThen(Completable.fromAction(() -> {
            defaultCategorySpace = fetchCategorySpace(Uri.parse("DEFAULT"), true, db);
        }));
    }

    /**
     * Decodes one row of the shared 56-column select. Unit blocks are read only for NUMERIC and
     * INTEGER: the primary always, an alternate only when its uom or uomdesc column is non-null. A
     * primary with neither unit code nor unit text falls back to UnitCode.C62, and a null pattern
     * to DEFAULTVALUEFORMAT.
     */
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
                // An icon that cannot be decoded is logged and left null, so the rest of the row
                // still loads.
                String iconStr = readString(cursor, 15);
                icon = null;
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
                    UnitCode unitCode = readUnitCode(cursor, COLINDEX_VALUEDEF_START);
                    String unitTxt = readString(cursor, 29);
                    if ((unitCode == null) && (unitTxt == null)) unitCode = UnitCode.C62;
                    String valueFormat0 = readString(cursor, 31, DEFAULTVALUEFORMAT);
                    BigDecimal convFactor0 = readBigDecimal(cursor, 30);
                    BigDecimal valueMin = readBigDecimal(cursor, 32);
                    BigDecimal valueMax = readBigDecimal(cursor, 33);
                    BigDecimal valueOffNormalLow = readBigDecimal(cursor, 34);
                    BigDecimal valueOffNormalHigh = readBigDecimal(cursor, 35);
                    primaryValueDef = new ValueDef(valueFormat0, valueMin, valueMax, valueOffNormalLow, valueOffNormalHigh, unitCode, unitTxt, convFactor0);
                    // Alternate block 1 spans columns 36-43 in the order uom, uomdesc, uomscale,
                    // pattern, min, max, def, inc; block 2 spans 44-51 in the same order.
                    if (cursor.isNull(COLINDEX_VALUEDEFALT1_START) && cursor.isNull(37))
                    {
                        secondaryValueDef = null;
                    } else
                    {
                        String valueFormat1 = readString(cursor, 39, DEFAULTVALUEFORMAT);
                        BigDecimal valueMin1 = readBigDecimal(cursor, 40);
                        BigDecimal valueMax1 = readBigDecimal(cursor, 41);
                        BigDecimal valueOffNormalLow1 = readBigDecimal(cursor, 42);
                        BigDecimal valueOffNormalHigh1 = readBigDecimal(cursor, 43);
                        UnitCode unitCode1 = readUnitCode(cursor, COLINDEX_VALUEDEFALT1_START);
                        String unitTxt1 = readString(cursor, 37);
                        BigDecimal convFactor = readBigDecimal(cursor, 38);
                        secondaryValueDef = new ValueDef(valueFormat1, valueMin1, valueMax1, valueOffNormalLow1, valueOffNormalHigh1, unitCode1, unitTxt1, convFactor);
                    }
                    if (cursor.isNull(COLINDEX_VALUEDEFALT2_START) && cursor.isNull(45))
                    {
                        tertiaryValueDef = null;
                    } else
                    {
                        String valueFormat2 = readString(cursor, 47, DEFAULTVALUEFORMAT);
                        BigDecimal valueMin2 = readBigDecimal(cursor, 48);
                        BigDecimal valueMax2 = readBigDecimal(cursor, 49);
                        BigDecimal valueOffNormalLow2 = readBigDecimal(cursor, 50);
                        BigDecimal valueOffNormalHigh2 = readBigDecimal(cursor, 51);
                        UnitCode unitCode2 = readUnitCode(cursor, COLINDEX_VALUEDEFALT2_START);
                        String unitTxt2 = readString(cursor, 45);
                        BigDecimal convFactor = readBigDecimal(cursor, 46);
                        tertiaryValueDef = new ValueDef(valueFormat2, valueMin2, valueMax2, valueOffNormalLow2, valueOffNormalHigh2, unitCode2, unitTxt2, convFactor);
                    }
                }
                parentUri = readUri(cursor, 9);
                mbUri = readUri(cursor, 10);
                // isGlobal is true for a definition with no standard uri that does not belong to
                // DEFAULT, which is a definition the business created itself rather than a copy.
                boolean isGlobal = (parentUri == null) && !mbUri.toString().equals("DEFAULT");
                // Column 12 is d.key and 13 d.label; the abbreviation is the group's customabbr
                // (54) when set, else d.abbr (14). Null rounding settings default to FIXED and
                // DEFAULTDECIMALPLACES for NUMERIC, the sequence (52) defaults to 0, and 53 and 55
                // are the membership's unit override and custom unit description.
                result = new Definition(
                        readUri(cursor, COLINDEX_DEF_START), // uri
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
                        readInteger(cursor, COLINDEX_AFTERVALUEDEFS_START, 0),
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

    /**
     * Decodes the five-column rows of searchDefinitions: uri, standard uri, business, label and
     * group uri, with the same isGlobal rule as readDefinition.
     */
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

    /**
     * Column 0 is the set id and 1 its label.
     */
    @NonNull
    private DefinitionSet readDefinitionSet(@NonNull Cursor cursor)
    {
        return new DefinitionSet(readInteger(cursor, 0), readString(cursor, 1));
    }

    /**
     * Inverse of bindEHREntryCategory; NULL or any integer outside 1-5 reads as null.
     */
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

    /**
     * Inverse of bindEHRTypeCategory; NULL or any integer outside 1-3 reads as null.
     */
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

    /**
     * Reads columns 0-7 as a group: uri, key, label, inactive, type uri, default type uri, entry
     * category and business. A null column 0, which a left join gives an ungrouped definition,
     * returns null; the definitions list is passed as null.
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

    /**
     * Reads by the fixed positions of the favorite select order; arguments follow the
     * constructor's order, so columns are read out of sequence.
     */
    private MeasurableParametersDataSource.NoteFavorite readNoteFavorite(Cursor cursor) {
        int colIndex = 0;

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


    /**
     * Deletes the tag from nftags when no nftagfavs row of the business links it; the inner-join
     * count is 0 for a tag without links.
     */
    private void removeNoteFavoriteTagIfUnused(Uri medicalBusinessUri, String tag, SQLiteDatabase db) {
        int count = 0;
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

    /**
     * Deletes every nftags row of the business that no favorite links to and returns how many rows
     * were deleted. The delete statement keeps the business bound and only the tag is rebound per
     * row.
     */
    private int removeUnusedNoteFavoritesTags(Uri medicalBusinessUri, SQLiteDatabase db) {
        int rowsAffected = 0;
        String query = "select t.tag"
                + " from nftags t"
                + " where t.medicalbusinessuri = ?"
                + " and not exists (select 1 from nftagfavs tf where tf.tag = t.tag and tf.medicalbusinessuri = t.medicalbusinessuri)";
        try (SQLiteStatement statement = db.compileStatement("delete from nftags where medicalbusinessuri = ? and tag = ?")) {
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

        return rowsAffected;
    }

    /**
     * The left join plus having count(td.mpdefs_uri) = 0 finds tags with no definition link, since
     * counting a column skips the NULLs the left join produces. Returns how many tags were
     * deleted.
     */
    private int removeUnusedDefinitionTags(Uri medicalBusinessUri, SQLiteDatabase db) {
        int rowsAffected = 0;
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


    /**
     * Renumbers the business's active categories 0, 1, 2 and on in current sequence order, null
     * sequences last, then sets every row with inactive = 1 to -1. Example: active sequences 0, 2
     * and 999999 become 0, 1 and 2.
     */
    private void resequenceCategories(Uri medicalBusinessUri, SQLiteDatabase db) {
        List<Uri> uris = new ArrayList<>();
        int sequence = 0;
        String query = "select uri from cats where coalesce(inactive, 0) != 1 and medicalbusinessuri = ? order by coalesce(sequence, 999999)";
        try (Cursor cursor = db.rawQuery(query, new String[] { medicalBusinessUri.toString() })) {
            while (cursor.moveToNext()) {
                uris.add(readUri(cursor, 0));
            }
        }

        try (SQLiteStatement statement = db.compileStatement("update cats set sequence = ? where uri = ? and medicalbusinessuri = ?")) {
            // The business binding persists across executions, so it is bound on the first row
            // only.
            boolean setMedicalBusinessUri = true;
            for (Uri uri: uris) {
                bindInteger(statement, 1, sequence++);
                bindUri(statement, 2, uri);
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


    /**
     * Returns CUSTOM plus one more than the largest number after the prefix among the business's
     * cats keys starting with CUSTOM: CUSTOM3 and CUSTOM12 give CUSTOM13, and no match gives
     * CUSTOM1 through coalesce. SQLite's substr counts from 1, so position 7 is the first
     * character after the six-letter prefix; CUSTOMGROUP2 also matches the like, but "GROUP2"
     * casts to 0 and does not raise the maximum.
     */
    private String resolveNextAvailableCustomCategoryKey(Uri medicalBusinessUri, SQLiteDatabase db) {
        // The numeric suffix starts right after the "CUSTOM" prefix
        int substringStarPosition = "CUSTOM".length() + 1;
        String query = "select coalesce(max(cast(substr(key, " + substringStarPosition + ") as integer)), 0) + 1"
                + " from cats"
                + " where key like '" + "CUSTOM" + "%'"
                + " and medicalbusinessuri = ?";
        try (Cursor cursor = db.rawQuery(query, new String[] { medicalBusinessUri.toString() })) {
            while (cursor.moveToNext()) {
                return "CUSTOM" + cursor.getInt(0);
            }
        }
        // Reached only if the aggregate returned no row.
        return "CUSTOM1";
    }


    /**
     * Count of active categories (inactive null or 0); callers store this count plus one as the
     * new sequence.
     */
    private int resolveNextCategorySequenceNo(Uri medicalBusinessUri, SQLiteDatabase db) {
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

    /**
     * Same scheme for mpdefs keys: position 10 follows the nine-letter CUSTOMDEF prefix, so
     * CUSTOMDEF4 as the highest gives CUSTOMDEF5, and none gives CUSTOMDEF1.
     */
    private String resolveNextAvailableCustomDefinitionKey(Uri medicalBusinessUri, SQLiteDatabase db) {
        int substringStarPosition = "CUSTOMDEF".length() + 1;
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

    /**
     * Same scheme for group keys in cats: position 12 follows the eleven-letter CUSTOMGROUP
     * prefix, so CUSTOMGROUP2 as the highest gives CUSTOMGROUP3.
     */
    private String resolveNextAvailableCustomGroupKey(Uri medicalBusinessUri, SQLiteDatabase db) {
        int substringStarPosition = "CUSTOMGROUP".length() + 1;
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
     * Holds the current favorites query parameters and re-runs the query whenever one changes;
     * each setter returns early when the new value equals the old. query goes through
     * Helpers.instance, which the outer constructor sets.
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
            // No query runs until business, user and category are all set.
            return medicalBusinessUri != null && userUri != null && categoryUri != null;
        }

        /**
         * Collects several changes and applies them with a single executeQuery. Every field is
         * written on apply, so a value not set on the Edit replaces the controller's value with
         * null.
         */
        public class Edit implements MeasurableParametersDataSource.NoteFavoritesQuery.Edit {
            private Uri categoryUri;
            private List<String> tags;
            private MeasurableParametersDataSource.SortBy sortBy;
            private String filter;

            @Override
            public void apply() {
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

    /**
     * Tags counterpart of the favorites controller: the category is optional, and the sort is
     * defaultSortBy while the search term is blank and searchTermSortBy otherwise.
     */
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
            return Helpers.instance.queryNoteFavoritesTags(medicalBusinessUri, userUri, categoryUri, searchTerm, Utils.isBlank(searchTerm) ? defaultSortBy : searchTermSortBy);
        }

        @Override
        protected boolean shouldExecuteQuery() {
            // Unlike the favorites controller, the category may be null here.
            return medicalBusinessUri != null && userUri != null;
        }
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Measurable Parameters Implementation">

    @Override
    public Implementation implementation() {
        // The database object itself serves as the Implementation.
        return this;
    }

    // </editor-fold>


}
