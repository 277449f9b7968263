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

@Singleton
public class MeasurableParametersDatabase extends BaseDatabase
		implements MeasurableParametersDataSource, MeasurableParametersDataSource.Implementation
{
	private static final String TAG_LOGGING = "cyrenix.log.database." + MeasurableParametersDatabase.class.getSimpleName();
	private static final String CUSTOM = "CUSTOM";
	private static final String CUSTOMGROUP = "CUSTOMGROUP";
	private static final String CUSTOMDEF = "CUSTOMDEF";
	/**
	 * Column positions in SQL_DEFINITIONS_QUERY_SELECT. Columns 0-7 are the group (g.*) columns,
	 * so d.uri is at 8. Adding, removing or reordering a selected column shifts every index after
	 * it, and these constants must be updated with it.
	 */
	private static final int COLINDEX_DEF_START = 8;
	/**
	 * Start of the eight main value columns, d.uom through d.inc, at 28-35.
	 */
	private static final int COLINDEX_VALUEDEF_START = 28;
	/**
	 * The first alternate value set (the _alt1 columns) follows at 36-43.
	 */
	private static final int COLINDEX_VALUEDEFALT1_START = 36;
	/**
	 * The second alternate value set (the _alt2 columns) follows at 44-51.
	 */
	private static final int COLINDEX_VALUEDEFALT2_START = 44;
	/**
	 * First column after the three value sets, gd.sequence, then gd.uom, gd.customabbr and
	 * gd.customuomdesc.
	 */
	private static final int COLINDEX_AFTERVALUEDEFS_START = 52;

	/**
	 * Every favorites update is reported with the EHRFavorites asset type and the given
	 * transaction uri. Subclasses supply performUpdate.
	 */
	private abstract class EHRFavoritesUpdate extends UpdateAdapter
	{
		private EHRFavoritesUpdate(String asyncTaskName, Uri transactionUri)
		{
			super(asyncTaskName, transactionUri, MedicalBusinessAsset.Type.EHRFavorites);
		}
	}

	/**
	 * Tags of one medical business that no favorite in that business references.
	 */
	private static final String SQL_NOTETAGS_SELECT_ALL_TAGS_WITH_NO_FAVORITES = "select t.tag " +
			"from nftags t where t.medicalbusinessuri = ? " +
			"and not exists (select 1 from nftagfavs tf where tf.tag = t.tag and tf.medicalbusinessuri = t.medicalbusinessuri)";
	/**
	 * Number of favorites in the business that carry the given tag.
	 */
	private static final String SQL_NOTETAGS_SELECT_FAVORITES_COUNT = "select count(tf.notefavs_uri) from nftags t " +
			"join nftagfavs tf on tf.medicalbusinessuri = t.medicalbusinessuri and tf.tag = t.tag " +
			"where t.medicalbusinessuri = ? and t.tag = ?";
	private static final String SQL_NOTETAGS_DELETE = "delete from nftags where medicalbusinessuri = ? and tag = ?";
	private static final String SQL_NOTETAGS_INSERT = "insert into nftags(medicalbusinessuri, tag) values (?, ?)";
	private static final String SQL_NOTEFAVORITES_SELECT_CLAUSE = "select f.uri, f.medicalbusinessuri, f.cats_uri, f.note, " +
			"f.ehrtypecategory, f.ehrentrytype, f.billable, f.baseprice, f.disabled, f.lastupdatedate ";
	private static final String SQL_NOTEFAVORITES_SELECT_DISTINCT_CLAUSE = "select distinct f.uri, f.medicalbusinessuri, f.cats_uri, f.note, " +
			"f.ehrtypecategory, f.ehrentrytype, f.billable, f.baseprice, f.disabled, f.lastupdatedate ";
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
	private static final String SQL_NOTEFAVORITES_UPDATE_EHRENTRYTYPE_CLEAR_BILLABLE = "update notefavs " +
			"set ehrentrytype = ?, billable = null, baseprice = null, lastupdatedate = ? " +
			"where uri = ? and medicalbusinessuri = ?";
	private static final String SQL_NOTEFAVORITES_UPDATE_SET_BILLABLE = "update notefavs set billable = 1, baseprice = ?, lastupdatedate = ? " +
			"where uri = ? and medicalbusinessuri = ?";
	private static final String SQL_NOTEFAVORITES_UPDATE_UNSET_BILLABLE = "update notefavs set billable = null, baseprice = null, lastupdatedate = ? " +
			"where uri = ? and medicalbusinessuri = ?";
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
	private static final String SQL_NOTEFAVSEMS_DELETE = "delete from notefavsems where notefavs_uri = ? and medicalbusinessuri = ?";
	private static final String SQL_NOTEFAVSEMS_INSERT = "insert into notefavsems(notefavs_uri, medicalbusinessuri, semantictype, semanticid) values " +
			"(?, ?, ?, ?)";
	private static final String SQL_NOTEFAVSEMS_SELECT = "select notefavs_uri, semantictype, semanticid from notefavsems ";
	private static final String SQL_NOTECATEGORYSNOMEDIDS_DELETE = "delete from notecatssnomedconcepts where cats_uri = ? and medicalbusinessuri = ?";
	private static final String SQL_NOTECATEGORYSNOMEDIDS_INSERT = "insert into notecatssnomedconcepts (cats_uri, medicalbusinessuri, sctid) " +
			"values (?, ?, ?)";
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
	private static final String SQL_CATS_INSERT = "insert into cats (" +
			"uri, medicalbusinessuri, clientuuid, type_uri, defaulttype_uri, key, label, inactive, ehrtypecategory, ehrentrytype, " +
			"ismpgroup, sequence) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	private static final String SQL_CATS_UPDATE = "update cats set clientuuid = ?, type_uri = ?, defaulttype_uri = ?, key = ?, label = ?, inactive = ?, " +
			"ehrtypecategory = ?, ehrentrytype = ?, sequence = ? where uri = ? and medicalbusinessuri = ?";
	private static final String SQL_CATS_UPDATE_LABEL = "update cats set label = ? where uri = ? and medicalbusinessuri = ?";
	/**
	 * Replaces a category's local uri and clientuuid with the values given, matching on the old
	 * uri within one medical business.
	 */
	private static final String SQL_CATS_UPDATE_LOCAL_URI_WITH_SERVER_URI = "update cats set uri = ?, clientuuid = ? where uri = ? and medicalbusinessuri = ?";
	/**
	 * Deactivating also sets the sequence to -1.
	 */
	private static final String SQL_CATS_SET_INACTIVE = "update cats set inactive = ?, sequence = -1 where uri = ? and medicalbusinessuri = ?";
	/**
	 * Reactivating sets a large sequence value, so the category comes after those with smaller
	 * numbers wherever sequence orders them.
	 */
	private static final String SQL_CATS_UNSET_INACTIVE = "update cats set inactive = ?, sequence = 999999 where uri = ? and medicalbusinessuri = ?";
	private static final String SQL_CATS_DELETE = "delete from cats where uri = ? and medicalbusinessuri = ?";
	private static final String SQL_DEFINITIONSSETS_QUERY_SELECT = "select ds.id, ds.label from mpdefsets ds order by ds.label asc";
	/**
	 * The order of this select list is what the COLINDEX_* constants count. Each value set has the
	 * same eight columns (uom, uomdesc, uomscale, pattern, min, max, def, inc), so each set starts
	 * 8 columns after the previous one.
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
	 * The inner join returns only definitions linked to a group in the same medical business.
	 */
	private static final String SQL_DEFINITIONS_QUERY_GROUPS_JOIN = "join mpgroupdefs gd on gd.mpdefs_uri = d.uri " +
			"and gd.medicalbusinessuri = d.medicalbusinessuri " +
			"join cats g on g.uri = gd.cats_uri and g.medicalbusinessuri = gd.medicalbusinessuri ";
	/**
	 * The left join also keeps definitions with no group link; for those rows the g.* and gd.*
	 * columns read as null.
	 */
	private static final String SQL_DEFINITIONS_QUERY_GROUPS_LEFT_JOIN = "left join mpgroupdefs gd on gd.mpdefs_uri = d.uri " +
			"and gd.medicalbusinessuri = d.medicalbusinessuri " +
			"left join cats g on g.uri = gd.cats_uri and g.medicalbusinessuri = gd.medicalbusinessuri ";
	/**
	 * Copies one definition owned by 'DEFAULT' into another business. The parameters are the new
	 * uri, the target medicalbusinessuri and the source uri. The source uri is stored as
	 * standarduri, and all other columns are copied unchanged.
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
	 * Set from resources in the constructor, so it is 0 until an instance is built.
	 */
	private static int DEFAULTDECIMALPLACES;
	/**
	 * Formats integers as exactly four digits with zero padding and no grouping. For example 7
	 * becomes "0007", and 12345 becomes "2345" because digits above four are dropped.
	 */
	private static final NumberFormat FOUR_DIGIT_FORMAT = new DecimalFormat();
	private static final DatabasesSynchronizer.Task TASK_SYNC_CATEGORIES = new DatabasesSynchronizer.Task("syncCategories",
			DatabasesSynchronizer.Task.Type.SYNC);
	private static final DatabasesSynchronizer.Task TASK_SYNC_DEFINITIONS = new DatabasesSynchronizer.Task("syncDefinitions",
			DatabasesSynchronizer.Task.Type.SYNC);
	private static final DatabasesSynchronizer.Task TASK_SYNC_DEFINITION_TAG_SEQUENCES = new DatabasesSynchronizer.Task("syncDefinitionTagSequences",
			DatabasesSynchronizer.Task.Type.SYNC);
	private static final DatabasesSynchronizer.Task TASK_SYNC_NOTE_FAVORITES = new DatabasesSynchronizer.Task("syncNoteFavorites",
			DatabasesSynchronizer.Task.Type.SYNC);
	/**
	 * Set from resources in the constructor, so it is null until an instance is built.
	 */
	private static String DEFAULTVALUEFORMAT;
	private CategorySpace defaultCategorySpace;

	static
	{
		FOUR_DIGIT_FORMAT.setMaximumIntegerDigits(4);
		FOUR_DIGIT_FORMAT.setMinimumIntegerDigits(4);
		FOUR_DIGIT_FORMAT.setParseIntegerOnly(true);
		FOUR_DIGIT_FORMAT.setMinimumFractionDigits(0);
		FOUR_DIGIT_FORMAT.setMaximumFractionDigits(0);
		FOUR_DIGIT_FORMAT.setGroupingUsed(false);
	}

	@Inject
	MeasurableParametersDatabase(CyreNixApplication application)
	{
		super(application, application.getString(R.string.mp_db_name), application.getResources().getInteger(R.integer.mp_db_version),
				application.getResources().getInteger(R.integer.mp_db_last_force_upgrade_version));
		// This instance is reachable through Helpers.instance only after this constructor has run.
		Helpers.instance = this;
		DEFAULTVALUEFORMAT = application.getString(R.string.mp_default_value_format);
		DEFAULTDECIMALPLACES = application.getResources().getInteger(R.integer.mp_parameter_numeric_default_decimal_places);
	}

	/**
	 * Runs before an existing database file is replaced. Every earlier backup whose name starts
	 * with the backup basename is deleted first, so only the newest copy remains. A failed copy is
	 * only logged, so the replacement still goes ahead without a backup.
	 */
	@Override
	protected void onBeforeReplaceExistingDatabase(File existingDatabaseFile, int oldVersion, int newVersion)
	{
		String backupBasename = mContext.getString(R.string.mp_db_backup_basename);
		for (File file : new File(mDatabasePath).listFiles((dir, name) -> name.startsWith(backupBasename)))
		{
			file.delete();
		}
		// The backup name is built from the old and new version numbers.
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
	 * Adds a note to a category as a favorite, or reuses the existing favorite with the same
	 * category, business and exact note text. An existing disabled favorite is re-enabled, and an
	 * existing enabled one is left as it is. Semantics replace the stored ones only when the list
	 * is non-null and non-empty; otherwise they stay unchanged. The result is the favorite read
	 * back from the database, or absent if the update did not succeed.
	 */
	@Override
	public Single<Optional<NoteFavorite>> addNoteFavorite(NoteCategory category, Note note,
			List<NoteFavorite.Semantics> semantics)
	{
		// A one-element array carries the uri out of the anonymous performUpdate into flatMap,
		// because the lambda cannot assign a local variable.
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
				try (Cursor cursor = db.rawQuery(
						"select uri, disabled from notefavs where cats_uri = ? and medicalbusinessuri = ? and note = ?",
						new String[] { category.getUri().toString(), medicalBusinessUri.toString(), note.getText() }))
				{
					// If several rows match, the last one read wins.
					while (cursor.moveToNext())
					{
						noteFavoriteUri = readUri(cursor, 0);
						// A null disabled column counts as enabled.
						disabled = readBoolean(cursor, 1, false);
					}
				}

				// if the note favorite exists and is disabled, re-enable this note favorite
				if (noteFavoriteUri != null)
				{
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
					// A new favorite starts with a random UUID URN, not billable, with no price,
					// and enabled (disabled is null).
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
					// Existing semantic ids are deleted before the insert, so the list replaces
					// them rather than adding to them.
					db.execSQL(SQL_NOTEFAVSEMS_DELETE, new Object[] { noteFavoriteUri.toString(), medicalBusinessUri.toString() });
					try (SQLiteStatement statement = db.compileStatement(SQL_NOTEFAVSEMS_INSERT))
					{
						// Parameters 1 and 2 stay bound for every executeInsert; only the type and
						// id are rebound for each entry.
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
				// Set only after all writes in performUpdate have run. flatMap reads it only when
				// the update reports success.
				favoriteUri[0] = noteFavoriteUri;
				return true;
			}
		}.execute().flatMap(successful ->
		{
			if (successful)
			{
				return getNoteFavorite(favoriteUri[0], medicalBusinessUri).to(RxUtils.functionMaybeToSingleOptional());
			}
			return Single.just(Optional.absent());
		});
	}

}
