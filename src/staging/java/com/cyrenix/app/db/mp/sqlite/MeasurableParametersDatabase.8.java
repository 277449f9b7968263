package com.cyrenix.app.db.mp.sqlite;
import android.database.Cursor;
import android.net.Uri;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.sqlite.BaseDatabase;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import javax.inject.Singleton;

/**
 * SQLite implementation of the measurable parameter data source. Every write is wrapped in an
 * Update or EHRMetadataUpdate subclass and handed to postUpdateSync, execute or
 * executeCompletable, and is scoped by a medical business URI.
 */
@Singleton
public class MeasurableParametersDatabase
        extends BaseDatabase
        implements MeasurableParametersDataSource, MeasurableParametersDataSource.Implementation
{
    /**
     * Passes no asset type. EHRMetadataUpdate differs only in tagging the write with
     * MedicalBusinessAsset.Type.EHRMetadata.
     */
    private abstract class Update
            extends UpdateAdapter
    {
        private Update(String name, Uri clientUri) {
            super(name,
                  clientUri,
                  null);
        }
    }

    private abstract class EHRMetadataUpdate
            extends UpdateAdapter
    {
        private EHRMetadataUpdate(String name, Uri medicalBusinessUri) {
            super(name,
                  medicalBusinessUri,
                  MedicalBusinessAsset.Type.EHRMetadata);
        }
    }

    private MeasurableParametersDataSource.CategorySpace
            defaultCategorySpace;

    @Override
    public Definition cloneStandardDefinition(Uri uri, Uri medBizUri) {
        // The new URI is made before the update, so the same value can be written by the insert
        // and used for the read-back below.
        Uri clientParamDefURI = Utils.createRandomUUIDURN();

        postUpdateSync(new EHRMetadataUpdate("cloneStandardDefinition", medBizUri) {
            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                // Copies one standard row, matched among the 'DEFAULT' rows by uri, into a new row
                // owned by this business. The source uri is kept in standarduri. If uri is not a
                // default definition, the select matches nothing and zero rows are inserted.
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
                    // Bind order follows the placeholders: 1 and 2 are in the select list, 3 is in
                    // the where clause.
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

        // Reads the copy back by its new URI once postUpdateSync has returned.
        return getDefinition(clientParamDefURI, medBizUri);
    }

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
                // A one-slot array lets the anonymous update hand its result out, since captured
                // locals must be effectively final. The slot stays null if performUpdate never
                // runs.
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
                        // A null key means the business gets the next available custom category
                        // key.
                        String k = key == null ? resolveNextAvailableCustomCategoryKey(medicalBusinessUri, db) : key;
                        // The stored sequence is one more than the value returned here.
                        int sequence = resolveNextCategorySequenceNo(medicalBusinessUri, db);

                        // With a null uri no template is used, so defaulttype_uri is bound as null
                        // and no SNOMED concepts are copied.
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
                            // Seeds the new category with the template's SNOMED concept rows.
                            // Source rows are matched by cats_uri alone, and the copies are
                            // stamped with this business.
                            db.execSQL("insert into notecatssnomedconcepts (cats_uri, medicalbusinessuri, sctid) " +
                                       "select ?, ?, sctid " +
                                       "from notecatssnomedconcepts " +
                                       "where cats_uri = ?",
                                       new String[] { clientCatUri.toString(),
                                                      medicalBusinessUri.toString(),
                                                      stdCat.uri.toString() });

                            // A separate list, so the new category does not share the template's
                            // list object. It mirrors the rows copied above.
                            sctIds = new ArrayList<>(stdCat.getSNOMEDConceptIds());
                        }

                        cat[0] = new NoteCategory(clientCatUri, k, label, false, null, ehrTypeMetadataUri, ehrTypeCategory, ehrEntryCategory, sctIds, medicalBusinessUri);

                        return true;
                    }

                    @Override
                    public void cleanup(SQLiteDatabase db) {
                        // Closes the statement compiled in setup before the base cleanup runs.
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
                        // A null key means the business gets the next available custom group key.
                        String k = key == null ? resolveNextAvailableCustomGroupKey(medicalBusinessUri, db) : key;
                        int sequence = resolveNextCategorySequenceNo(medicalBusinessUri, db);

                        Group stdGroup = uri != null ? defaultCategorySpace.getGroup(uri) : null;

                        Uri ehrTypeMetadataUri = stdGroup != null ? stdGroup.getDefaultTypeUri() : null;
                        // Without a template, a group defaults to the Observation entry category.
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
                        // Groups carry no EHR type category. ismpgroup = true is what marks the
                        // row as a group in the shared cats table.
                        stmt.bindNull(9); // ehrtypecategory
                        bindEHREntryCategory(stmt, 10, ehrEntryCategory); // ehrentrytype
                        bindBoolean(stmt, 11, true); // ismpgroup
                        bindInteger(stmt, 12, sequence + 1); // sequence
                        stmt.executeInsert();

                        // A new group starts with no member definitions.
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

    @Override
    public Single<Boolean> deactivateNoteCategory(NoteCategory cat) {
        return new EHRMetadataUpdate("deactivateNoteCategory", cat.medicalBusinessUri) {
            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                boolean ok = false;

                // A sequence of -1 takes the category out of the ordering. The row is kept and
                // marked inactive, not deleted.
                SQLiteStatement stmt = db.compileStatement("update cats set inactive = ?, sequence = -1 where uri = ? and medicalbusinessuri = ?");
                try {
                    bindBoolean(stmt, 1, true);
                    bindUri(stmt, 2, cat.getUri());
                    bindUri(stmt, 3, medicalBusinessUri);

                    // Success means exactly one row changed. No match, or more than one match,
                    // reports false and skips resequencing.
                    ok = stmt.executeUpdateDelete() == 1;
                }
                finally {
                    if (null != stmt)
                        stmt.close();
                }

                if (ok) {
                    // Renumbers the remaining categories only after a successful deactivation.
                    resequenceCategories(medicalBusinessUri, db);
                }

                return ok;
            }
        }.execute();
    }

    @Override
    public Single<Boolean> deactivateGroup(Uri uri, Uri medicalBusinessUri) {
        return new EHRMetadataUpdate("deactivateGroup", medicalBusinessUri) {
            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                boolean ok = false;

                // Same deactivation as for note categories, since groups live in the same cats
                // table.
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

                    // Group membership rows are removed only when the deactivation succeeded. The
                    // definitions themselves stay in mpdefs.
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

    @Override
    public void appendDefinitionToGroup(Uri clientObsUri, Uri groupUri, Uri medicalBusinessUri, String uom, String customAbbr, String customUOMDesc) {
        postUpdateSync(new EHRMetadataUpdate("appendDefinitionToGroup", medicalBusinessUri) {
            SQLiteStatement stmt;
            int nextSeqNum;

            @Override
            public void setup(SQLiteDatabase db) {
                // Puts the new definition after the current last member, e.g. sequences 1, 2, 3
                // give 4. On an empty group max() yields NULL, and 1 is the fallback passed to
                // readInteger.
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

                // The sequence is computed in setup, before performUpdate binds it.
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

    @Override
    public void removeDefinitionFromGroup(Uri clientObsUri, Uri groupUri, Uri medicalBusinessUri) {
        postUpdateSync(new EHRMetadataUpdate("removeDefinitionFromGroup", medicalBusinessUri) {
            @Override
            public boolean performUpdate(SQLiteDatabase db) {
                // Removes only the group link. The definition row is untouched.
                db.execSQL("delete from mpgroupdefs where cats_uri = ? and mpdefs_uri = ? and medicalbusinessuri = ?",
                           new Object[] { groupUri.toString(), clientObsUri.toString(), medicalBusinessUri.toString() });
                return true;
            }
        }, null);
    }

    @Override
    public Completable incrementNoteFavoriteUsageCount(NoteFavorite noteFav, Uri clientUserUri) {
        // Uses Update rather than EHRMetadataUpdate, so the write carries no EHR metadata asset
        // type. Usage is tracked per favorite, business and user.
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

                    // Update-then-insert. Zero affected rows means this user has no usage row for
                    // the favorite yet, so one is created with a count of 1. cats_uri is written
                    // only when the row is first created.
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
                // Always reports success once no statement has thrown.
                return true;
            }
        }.executeCompletable();
    }

}
