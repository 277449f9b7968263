package com.cyrenix.app.db.mp.sqlite;

import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.SemanticSpecifier;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.sqlite.BaseDatabase;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteStatement;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.inject.Singleton;

/**
 * SQLite-backed source for measurable parameters, note favorites and saved EHR form tags. Updates
 * run through UpdateAdapter subclasses.
 */
@Singleton
public class MeasurableParametersDatabase extends BaseDatabase
                                          implements MeasurableParametersDataSource,
                                                     MeasurableParametersDataSource.Implementation
{
   private static final String TAG_LOGGING;

   /**
    * Updates tagged with the EHRMetadata asset type.
    */
   private abstract class EHRMetadataUpdate extends UpdateAdapter
   {
      private EHRMetadataUpdate(String name, Uri medicalBusinessUri)
      {
         super(name, medicalBusinessUri, MedicalBusinessAsset.Type.EHRMetadata);
      }
   }

   /**
    * Updates with no asset type.
    */
   private abstract class Update extends UpdateAdapter
   {
      private Update(String name, Uri medicalBusinessUri) { super(name, medicalBusinessUri, null); }
   }


   private static final DatabasesSynchronizer.Task TASK_SYNC_NOTE_FAVORITES = new DatabasesSynchronizer.Task("syncNoteFavorites",
                                                                                                             DatabasesSynchronizer.Task.Type.SYNC);

   /**
    * Replaces the business's note favorites with the given list and attaches their tags and
    * semantic specifiers. Favorites whose category is not among the loaded non-group categories
    * are skipped. Usage rows for removed favorites are deleted. Then any pending temp_v45 usage
    * rows for this user are migrated.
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

         // Loaded in setup and held only for one update run. cleanup releases them.
         Set<Uri> existingCategoryUris;
         Set<String> existingTags;


         @Override
         public void setup(SQLiteDatabase database)
         {
            final String[] whereArgs = new String[] { medicalBusinessUri.toString() };
            // load all existing categories
            this.existingCategoryUris = new HashSet<>();
            // Categories flagged as measurable-parameter groups are excluded, and a null flag
            // counts as not a group. A favorite that points at a group is therefore discarded like
            // one with an unknown category.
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
            // The business URI is bound once here and never rebound in performUpdate. This relies
            // on a compiled statement keeping its bindings across executions, so only the per-row
            // positions are rebound in the loop.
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
            // The business's favorites are rebuilt from the incoming list. A favorite missing from
            // the list is gone after this call, and usage rows pointing at it are pruned further
            // down.
            database.execSQL("delete from notefavs where medicalbusinessuri = ?", new Object[] { medicalBusinessUri.toString() });

            Uri notefavuri;
            for (com.valvovex.apps.android.cyrenix.common.models.NoteFavorite favorite : notesFavorites) {
               // check if the favorite belongs to the existing category
               if (!this.existingCategoryUris.contains(favorite.getCategoryUri())) {
                  Log.w(TAG_LOGGING, "favorite " + favorite.getUri() + " belongs to non-existent category " + favorite.getCategoryUri() + "; this favorite will be discarded");
                  continue;
               }

               notefavuri = favorite.getUri();
               // Positions 1 and 3–10 are rebound for every favorite, so no value carries over
               // from the previous row. Only position 2 stays fixed.
               bindUri(insertNotefavsStmt, 1, notefavuri);
               bindUri(insertNotefavsStmt, 3, favorite.getCategoryUri());
               bindString(insertNotefavsStmt, 4, favorite.getNote());
               bindEHRTypeCategory(insertNotefavsStmt, 5, favorite.getEHRTypeCategory());
               bindEHREntryCategory(insertNotefavsStmt, 6, favorite.getEHREntryType());
               // Only a true flag is stored as TRUE. Both false and null are written as null, so
               // false is never stored.
               bindBoolean(insertNotefavsStmt, 7, favorite.isBillable() != null && favorite.isBillable() ? Boolean.TRUE : null);
               bindBigDecimal(insertNotefavsStmt, 8, favorite.getBasePrice());
               bindBoolean(insertNotefavsStmt, 9, favorite.isDisabled() != null && favorite.isDisabled() ? Boolean.TRUE : null);
               bindDate(insertNotefavsStmt, 10, favorite.getLastUpdateDate());
               insertNotefavsStmt.executeInsert();

               // insert tags
               List<String> tags = favorite.getTags();
               if (tags != null && !tags.isEmpty()) {
                  // The favorite's URI is bound once per favorite. The inner loop rebinds only the
                  // tag position.
                  bindUri(this.insertNftagfavsStmt, 1, notefavuri);
                  for (String tag : tags) {
                     // check wether the tag exists
                     if (!this.existingTags.contains(tag)) {
                        // create new tag
                        bindString(this.insertNftagsStmt, 2, tag);
                        this.insertNftagsStmt.executeInsert();
                        // The tag is remembered once it is inserted. A tag repeated across
                        // favorites in the same batch creates its nftags row only once. A tag
                        // repeated within one favorite's list still adds two nftagfavs rows.
                        this.existingTags.add(tag);
                     }
                     bindString(this.insertNftagfavsStmt, 3, tag);
                     this.insertNftagfavsStmt.executeInsert();
                  }
               }

               // insert semantic specifiers
               List<SemanticSpecifier> semanticSpecifiers = favorite.getSemanticSpecifiers();
               if (semanticSpecifiers != null && !semanticSpecifiers.isEmpty()) {
                  // The favorite's URI is bound once. Each converted semantics entry rebinds only
                  // its type and id.
                  bindUri(this.insertNotefavsemsStmt, 1, notefavuri);
                  for (NoteFavorite.Semantics semantics : Helpers.convertSemanticSpecifiersListToNotesFavoriteSemanticsList(semanticSpecifiers)) {
                     bindString(this.insertNotefavsemsStmt, 3, semantics.type.toString());
                     bindString(this.insertNotefavsemsStmt, 4, semantics.id);
                     this.insertNotefavsemsStmt.executeInsert();
                  }
               }
            }

            // This runs after the loop, so only tags no longer linked to any rebuilt favorite are
            // removed.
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
                  // A failed migration is logged and swallowed. The temp rows for this user are
                  // still deleted below, so their usage counts are not carried over.
                  Log.w(TAG_LOGGING, "failed to move temp_v45_notefavsusage records into notefavsusage for useruri = " + useruri.toString(), error);
               }
               // delete all rows for given useruri
               database.execSQL("delete from temp_v45_notefavsusage where useruri = ?", new Object[] { useruri.toString() });
               // check if there are any records left in temp table
               boolean isEmpty = true;
               // The temp table holds rows for several users and each sync migrates only its own
               // user's rows. It is dropped only once no user has rows left.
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
                  // Once the table is dropped, checkTableExists fails on later syncs and this
                  // migration is skipped.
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
                  database.execSQL("drop table temp_v45_nftagsusage", Constants.EMPTY_OBJECT_ARRAY);
               }
            }
            // Always reports success. Discarded favorites and failed migrations do not fail the
            // update.
            return true;
         }

         @Override
         public void cleanup(SQLiteDatabase database)
         {
            super.cleanup(database);
            // Sets and statements are nulled so this anonymous update keeps no state after it
            // finishes.
            if (this.existingCategoryUris != null) {
               this.existingCategoryUris.clear();
               this.existingCategoryUris = null;
            }
            if (this.existingTags != null) {
               this.existingTags.clear();
               this.existingTags = null;
            }
            // The statements are closed without null checks, so cleanup requires setup to have
            // compiled all four.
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
    * Sets the sequence of each tag in every definition that belongs to the given group, scoped to
    * the business. A tag matching no rows updates nothing and raises no error.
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
            // Positions 3 and 5 both take the business URI: one scopes the tag rows and one scopes
            // the group lookup. Only positions 1 and 2 change per item.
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
    * Returns the saved tags for the form, user and patient account. If there is no row, the result
    * is an empty list. If there are several rows, the last one read wins.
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
               // Tags are stored as one "|"-joined string. A null column is read as "", and a tag
               // containing "|" comes back split into separate tags.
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
    * Upserts the tag string for the form, user and patient account within one transaction. An
    * empty list deletes the row only when one exists. With no existing row, an empty list still
    * goes to the insert branch.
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
    * Reactivates a group and moves it to the end of the category order. Emits true only when
    * exactly one row matched.
    */
   @Override
   public Single<Boolean> activateGroup(final Uri groupUri, final Uri medicalBusinessUri)
   {
      return new EHRMetadataUpdate("activateGroup", medicalBusinessUri)
      {
         @Override
         public boolean performUpdate(SQLiteDatabase database)
         {
            // Inactive is cleared to null, not false. A sequence of 999999 places the row after
            // the others before resequencing renumbers them.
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

   @Override
   public Single<Boolean> activateNoteCategory(final MeasurableParametersDataSource.NoteCategory noteCategory)
   {
      // Same as activateGroup, except the category URI and business come from the note category.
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

}
