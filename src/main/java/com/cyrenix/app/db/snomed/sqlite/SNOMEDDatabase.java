/*
 * Gives read and write access to a SQLite copy of the SNOMED concept table and its parent/child
 * hierarchy, and builds "keyed subhierarchies": per-(URI, local key) copies of parts of that
 * hierarchy, each with its own hierarchy table and FTS4 search table. Concept objects load their
 * children lazily through the owning database, using the hierarchy table chosen by their
 * subhierarchy key, with null meaning the full hierarchy. Keyed rebuilds run on a single-thread
 * scheduler, and their progress is published through BehaviorSubjects kept in a concurrent map, so
 * the map's contents double as the "update in progress" state. initializeWithDB must complete
 * before getRootConcept or root-based queries are used, and prepareForFirstUse runs a bundled SQL
 * script once until the initialization row exists.
 */
package com.cyrenix.app.db.snomed.sqlite;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.db.DatabaseHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.Node;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.cyrenix.app.db.sqlite.BaseDatabase;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Shared state held here: the root concept and its first-level children, cached by
 * initializeWithDB, and the map of in-flight keyed-subhierarchy updates that
 * updateKeyedSubhierarchy, initiateKeyedSubhierarchyUpdates, getKeyedSubhierarchyUpdater,
 * prepareForFirstUse and logIfUpdateInProgress all consult.
 */
@Singleton // there is only one SNOMED database
public class SNOMEDDatabase extends BaseDatabase {

    /**
     * A node of the hierarchy. Id, FSN and semantic tag are fixed, while the child list and child
     * count start unknown or empty and are filled in later through the owning database. The
     * subhierarchy key decides which hierarchy table children are read from, so children inherit
     * their parent's key and stay within the same keyed hierarchy.
     */
    public static class Concept {

        public final BigInteger id;
        public final String fsn;
        public final String semanticTag;

        // This is a subhierarchy key for concepts belonging to a custom subhierarchy
        private final String subhierarchyKey;

        /**
         * An empty list is ambiguous on its own. It means "loaded leaf" only when subConceptCount
         * is 0, and "not loaded yet" otherwise; see isSubConceptsLoaded.
         */
        private List<Concept> subConcepts;

        // number of this concept's subconcepts, or null if not known
        private Integer subConceptCount;

        /**
         * Owning database, used by loadAndGetSubConcepts and expandConceptPaths to run child
         * queries.
         */
        private final SNOMEDDatabase db;

        /**
         * subConceptCount is null when the creator did not count children, as in getConceptById
         * and searchConcepts. querySubconcepts passes the real count taken from the hierarchy
         * join.
         */
        Concept(BigInteger id, String fsn, String semanticTag, Integer subConceptCount,
                String subhierarchyKey, SNOMEDDatabase db) {
            this.id = id;
            this.fsn = fsn;
            this.semanticTag = semanticTag;
            this.subConceptCount = subConceptCount;
            // Initially set this to an unmodifiable empty list (it can be overridden once we load
            // or get the actual subconcepts)
            subConcepts = Collections.emptyList();
            this.subhierarchyKey = subhierarchyKey;
            this.db = db;
        }

        public Integer getSubConceptCount() {
            return subConceptCount;
        }

        /**
         * The work runs on the database scheduler. It fills in child lists along every branch
         * present in pathNode, and the emitted Node is the same instance that was passed in.
         */
        public Single<Node<BigInteger>> expandConceptPaths(Node<BigInteger> pathNode) {
            return db.expandPathsForConcept(this, pathNode);
        }

        /**
         * Performs a linear scan of the loaded children. It returns null when no child has the id,
         * and it throws if children are not loaded, so callers must first run
         * loadAndGetSubConcepts or path expansion.
         */
        public Concept getSubConcept(BigInteger conceptId) {
            if (!isSubConceptsLoaded()) {
                throw new IllegalStateException("loadAndGetSubConcepts() must be invoked before " +
                        "calling getSubConcept");
            }
            if (subConcepts.isEmpty()) {
                return null;
            }
            for (Concept c : subConcepts) {
                if (c.id.equals(conceptId)) {
                    return c;
                }
            }
            return null;
        }

        public List<Concept> getSubConcepts() {
            return subConcepts;
        }

        /**
         * When children are already known, it returns them without a query. Otherwise each
         * subscription queries the table chosen by subhierarchyKey, and on success stores an
         * unmodifiable copy and sets the count to its size. A result of size 0 therefore also
         * counts as loaded afterwards, because the count becomes 0.
         */
        public Single<List<Concept>> loadAndGetSubConcepts() {
            if (!isSubConceptsLoaded()) {
                return db.getSubconcepts(id, subhierarchyKey).doOnSuccess(subConcepts -> {
                    this.subConcepts = Collections.unmodifiableList(subConcepts);
                    this.subConceptCount = this.subConcepts.size();
                });
            }
            return Single.just(subConcepts);
        }

        /**
         * Example: a concept from searchConcepts has an empty list and a null count, so this
         * returns false and a query is needed. A leaf built by querySubconcepts has an empty list
         * and a count of 0, so this returns true and no query runs. Any non-empty list always
         * counts as loaded.
         */
        public boolean isSubConceptsLoaded() {
            boolean haveSubconcepts;
            if (subConcepts.isEmpty()) {
                haveSubconcepts = (subConceptCount != null && subConceptCount == 0);
            } else {
                haveSubconcepts = true;
            }
            return haveSubconcepts;
        }

        @Override
        public String toString() {
            return "Concept{" +
                    "id=" + id +
                    ", fsn='" + fsn + '\'' +
                    ", semanticTag='" + semanticTag + '\'' +
                    ", subhierarchyKey='" + subhierarchyKey + '\'' +
                    ", subConcepts=" + subConcepts +
                    ", subConceptCount=" + subConceptCount +
                    '}';
        }
    }

    /**
     * Logcat tag shared by every log call in this class.
     */
    static final String TAG_LOGGING = "cyrenix.log.database." + SNOMEDDatabase.class.getSimpleName();

    /**
     * Set from a string resource in initializeWithDB. querySubconcepts substitutes it for a null
     * parent, and processSubhierarchyUpdates uses it as the parent of the top link in every keyed
     * hierarchy.
     */
    private BigInteger rootConceptId;
    /**
     * Both this and firstLevelConcepts are assigned only by initializeWithDB, and getRootConcept
     * reads them without a null check.
     */
    private Concept rootConcept;
    private List<Concept> firstLevelConcepts;

    /**
     * Maps a makeKeyedSubhierarchyKey string ("uri:localKey") to the subject of that key's running
     * update. An entry exists only while the update is running, and it is removed on termination,
     * which can happen on a scheduler thread; the map is concurrent for that reason.
     */
    private final Map<String, BehaviorSubject<DatabasesSynchronizer.Event>>
            updateKeyedSubhierarchySubjectsMap = new ConcurrentHashMap<>(4, 0.75f, 1);

    /**
     * Starts at false. It goes to true when rebuild work is subscribed on the updater scheduler,
     * and back to false when the last in-flight key leaves the map.
     */
    private final BehaviorSubject<Boolean>
            keyedSubhierarchyUpdateInProgessSubject = BehaviorSubject.createDefault(false);

    /**
     * Labels the events emitted while the first-use SQL script runs.
     */
    private static final DatabasesSynchronizer.Task
            TASK_PREPARING_FOR_FIRST_USE = new DatabasesSynchronizer.Task(
            "preparingSNOMEDDBForFirstUse", DatabasesSynchronizer.Task.Type.INITIALIZATION);

    /**
     * Labels the START and END events of a keyed-subhierarchy rebuild.
     */
    private static final DatabasesSynchronizer.Task
            TASK_UPDATING_KEYED_HIERARCHIES = new DatabasesSynchronizer.Task(
            "updatingKeyedHierarchies", DatabasesSynchronizer.Task.Type.INITIALIZATION);

    /**
     * A single thread, so rebuilds requested for different keys run one after another and never
     * overlap inside processSubhierarchyUpdates.
     */
    private Scheduler keyedHierarchyUpdaterScheduler =
            Schedulers.from(Executors.newSingleThreadExecutor());

    /**
     * The database name and schema version come from app resources. The final null is passed
     * through unchanged to BaseDatabase.
     */
    @Inject
    SNOMEDDatabase(CyreNixApplication app) {
        super(app, app.getString(R.string.snomed_db_name),
                app.getResources().getInteger(R.integer.snomed_db_version), null);
    }

    /**
     * The concept is built with a null child count and a null key, so its children come from the
     * full hierarchy. doQuery yields null when no row has the id.
     */
    public Single<Concept> getConceptById(final BigInteger id) {
        logIfUpdateInProgress("getConceptById");
        return new DatabaseHelper.QueryExecutor<Concept>() {

            @Override
            protected Concept doQuery(SQLiteDatabase db) {
                // The id is bound as its decimal string. Only the first row is used.
                Cursor c = db.rawQuery("select sctid, fsn, semantictag from snomed_concepts " +
                        "where sctid = ?", new String[] { id.toString() });
                try {
                    if (c.moveToNext()) {
                        return new Concept(readBigInteger(c, 0), readString(c, 1),
                                readString(c, 2), null, null, SNOMEDDatabase.this);
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Returns a promise that contains a list of all concepts that lead up from the concept with the
     * given ID to the top of the hierarchy. The given concept itself will be included in the path;
     * the top of the hierarchy will be at the end of the list. If the given concept does not have a
     * parent (that is, it is the top of the hierarchy), the promise will only contain that single
     * element.
     */
    public Single<List<BigInteger>> getConceptPathToRoot(final BigInteger conceptID,
                                                         final String localKey,
                                                         final Uri medicalBusinessUri) {
        // The log call only notes a concurrent keyed update; the query still runs against whatever
        // tables exist at that moment.
        logIfUpdateInProgress("getConceptPathToRoot");
        return new DatabaseHelper.QueryExecutor<List<BigInteger>>() {

            @Override
            protected List<BigInteger> doQuery(SQLiteDatabase db) {
                // first, append this concept to the return value
                List<BigInteger> retVal = new ArrayList<>();
                // The start concept goes first, so the list always has at least one element.
                retVal.add(conceptID);

                // When either localKey or medicalBusinessUri is null, makeKey returns null and the
                // full hierarchy table is used.
                final String tableName = getHierarchyTableName(localKey, medicalBusinessUri);
                BigInteger currentConceptID = conceptID;
                // Each step follows just one parent ("limit 1") even when a concept has several,
                // and the loop stops when a concept has no parent row. Example: if A's parent is B
                // and B's parent is the root, the result is [A, B, root].
                while (true) {
                    Cursor c = db.rawQuery("select parentid from " + tableName + " where childid " +
                            "= ? limit 1", new String[] { currentConceptID.toString() });
                    try {
                        if (c.moveToNext()) {
                            currentConceptID = readBigInteger(c, 0);
                            retVal.add(currentConceptID);
                        } else {
                            break;
                        }
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                }
                return retVal;
            }
        }.execute();
    }

    /**
     * Returns an Observable for receiving {@link DatabasesSynchronizer.Event} instances that
     * apply to the keyed subhierarchy identified by the given Uri and local key, or null if
     * there is no such subhierarchy currently being updated.
     */
    public Observable<DatabasesSynchronizer.Event> getKeyedSubhierarchyUpdater(String localKey,
                                                                               Uri uri) {
        // The lookup uses the raw "uri:localKey" form, which is the same key
        // updateKeyedSubhierarchy stores its subject under.
        BehaviorSubject<DatabasesSynchronizer.Event> subject =
                updateKeyedSubhierarchySubjectsMap.get(makeKeyedSubhierarchyKey(localKey, uri));
        // hide() exposes only the Observable side, so callers cannot push events into the subject.
        return subject != null ? subject.hide() : null;
    }

    /**
     * Builds a fresh Concept whose count equals the first-level list size, so it reports loaded
     * children without a query. It shares the cached list instance, and it needs initializeWithDB
     * to have succeeded first.
     */
    public Concept getRootConcept() {
        Concept retVal = new Concept(rootConcept.id, rootConcept.fsn, rootConcept.semanticTag,
                firstLevelConcepts.size(), null, this);
        retVal.subConcepts = firstLevelConcepts;
        return retVal;
    }

    /**
     * A keyed hierarchy is used only when both localKey and uri are given; otherwise the children
     * come from the full hierarchy table.
     */
    public Single<List<Concept>> getSubconcepts(final BigInteger parentConceptID,
                                                final String localKey, final Uri uri) {
        return getSubconcepts(parentConceptID, localKey != null && uri != null ?
                makeKey(localKey, uri) : null);
    }

    /**
     * rootConceptId is set synchronously before anything is subscribed, because a null parent in
     * querySubconcepts resolves to it. The chain then runs in order: the root concept, its
     * first-level children from the full hierarchy, and finally the base initialization. Each
     * andThen starts only after the previous step completes, and an error stops the rest.
     */
    @Override
    protected Completable initializeWithDB(SQLiteDatabase db) {
        rootConceptId = new BigInteger(app.getString(R.string.snomed_root_concept_sctid));
        return getConceptById(rootConceptId).doOnSuccess(rootConcept -> {
            SNOMEDDatabase.this.rootConcept = rootConcept;
        }).ignoreElement().andThen(getSubconcepts(rootConceptId, null)
                .doOnSuccess(firstLevelConcepts -> {
            SNOMEDDatabase.this.firstLevelConcepts = firstLevelConcepts;
        }).ignoreElement()).andThen(super.initializeWithDB(db));
    }

    /**
     * Initiates updates to the keyed subhierarchies given in the Map, whose keys are local keys
     * and whose values are the top-level concept IDs of each subhierarchy, for the given URI.
     * Subhierarchies that are already being updated are skipped. All the subhierarchy updates
     * will be performed on a background thread.
     *
     * Hierarchies identified in the Map will be deleted, if they exist, and then
     * recreated as a whole.
     */
    public void initiateKeyedSubhierarchyUpdates(Map<String, List<String>> conceptIdsByLocalKey,
                                                 Uri uri) {
        // The Observable returned by updateKeyedSubhierarchy is discarded here. That method
        // subscribes its own chain internally, so the rebuild still runs.
        for (String subsetName : conceptIdsByLocalKey.keySet()) {
            String keyedSubhierarchyKey = makeKeyedSubhierarchyKey(subsetName, uri);
            // This check is repeated inside updateKeyedSubhierarchy, which also returns nothing
            // for keys that are already running.
            if (!updateKeyedSubhierarchySubjectsMap.containsKey(keyedSubhierarchyKey)) {
                updateKeyedSubhierarchy(subsetName, conceptIdsByLocalKey.get(subsetName), uri);
            }
        }
    }

    /**
     * Returns an Observable that emits true when at least one keyed subhierarchy is being updated,
     * and false otherwise.
     */
    public Observable<Boolean> keyedSubhierarchyUpdateInProgess() {
        // Because of hide(), subscribers only observe the flag and cannot change it.
        return keyedSubhierarchyUpdateInProgessSubject.hide();
    }

    /**
     * The preparation check runs only when no keyed update is in flight; otherwise the result is
     * empty with no work. An existing "initialized = 1" row also yields an empty Observable. In
     * all other cases the script runs through an Update, and its events are tagged with
     * TASK_PREPARING_FOR_FIRST_USE.
     */
    public Observable<DatabasesSynchronizer.Event> prepareForFirstUse() {
        return updateKeyedSubhierarchySubjectsMap.isEmpty() ? checkIsDatabasePrepared()
                .flatMapObservable(isDbPrepared ->
                isDbPrepared ? Observable.empty() :
                        new Update("prepareForFirstUse", null) {

                    @Override
                    public boolean performUpdate(SQLiteDatabase db) {
                        // Script format: lines that start with "--" are skipped, and other lines
                        // are joined with single spaces until a line ends in ";". That semicolon
                        // is stripped and the statement executed. Example: "CREATE TABLE t ("
                        // followed by "a INT);" runs as "CREATE TABLE t ( a INT)". Text after the
                        // last semicolon is never executed.
                        AssetManager assetMan = app.getAssets();
                        try (BufferedReader is = new BufferedReader(new InputStreamReader(
                                assetMan.open("databases/snomed_init.sql")))) {
                            StringBuilder sql = new StringBuilder();
                            String line;
                            while ((line = is.readLine()) != null) {
                                if (line.startsWith("--")) {
                                    continue;
                                }
                                if (line.endsWith(";")) {
                                    sql.append(line.substring(0, line.length() - 1));
                                    String sqlString = sql.toString();
                                    db.execSQL(sqlString);
                                    Log.i(TAG_LOGGING, "prepareForFirstUse: executed SQL: " +
                                            sqlString);
                                    sql.setLength(0);
                                } else {
                                    if (sql.length() > 0) {
                                        sql.append(" ");
                                    }
                                    sql.append(line);
                                }
                            }
                        } catch (IOException e) {
                            Log.e(TAG_LOGGING, "failed to read from snomed_init.sql: " + e);
                            throw new RuntimeException(e);
                        }
                        return true;
                    }

                }.eventObservable(TASK_PREPARING_FOR_FIRST_USE)) : Observable.empty();
    }

    /**
     * Performs a search on the concepts indexed for the keyed subhierarchy specified by
     * the given local key and URI (together used as a key) for the given strings with the
     * given semantic tags (which need not be specified). Only concepts within the keyed
     * subhierarchy can be found this way.
     *
     * Optionally restricts the results to those concepts that match all of the given tags, rather
     * than at least one.
     */
    public Single<List<Concept>> searchConcepts(final String localKey, final Uri medicalBusinessUri,
                                                final String[] terms, final List<String> tags,
                                                final boolean mustMatchAllTags,
                                                final Integer maxResults) {
        // A null or empty terms array yields an empty list without touching the database.
        logIfUpdateInProgress("searchConcepts");
        return terms == null || terms.length == 0 ?
                Single.just(Collections.emptyList()) :
                new DatabaseHelper.QueryExecutor<List<Concept>>() {

                    @Override
                    protected List<Concept> doQuery(SQLiteDatabase db) {
                        List<String> params = new ArrayList<>();
                        StringBuilder sqlStmtBuilder = new StringBuilder();
                        StringBuilder termsBuilder = new StringBuilder();
                        boolean firstTerm = true;
                        // Each term gets a trailing "*" for FTS prefix matching, and terms are
                        // joined with spaces. Example: ["hea", "att"] becomes "hea* att*", which
                        // is bound as the single MATCH parameter.
                        for (String term : terms) {
                            if (firstTerm) {
                                firstTerm = false;
                            } else {
                                termsBuilder.append(" ");
                            }
                            termsBuilder.append(term).append("*");
                        }
                        params.add(termsBuilder.toString());

                        // Searches the keyed FTS table when both localKey and medicalBusinessUri
                        // are given, and snomed_concepts_fts otherwise.
                        final String ftsTableName = getFTSTableName(localKey, medicalBusinessUri);
                        sqlStmtBuilder.append("select c.sctid, c.fsn, c.semantictag from ")
                                .append(ftsTableName)
                                .append(" cs join snomed_concepts c " +
                                        "on c.sctid = cs.sctid where cs.fsn match ? ");
                        // In "any" mode, tags [a, b] produce "and c.semantictag in (?, ?)". In
                        // "all" mode each tag adds its own "and c.semantictag = ?" against the
                        // single semantictag column. In both modes the tag values are added as
                        // parameters in list order.
                        if (tags != null && !tags.isEmpty()) {
                            if (!mustMatchAllTags) {
                                sqlStmtBuilder.append("and c.semantictag in (");
                            }
                            boolean firstTag = true;
                            for (String semTag : tags) {
                                if (mustMatchAllTags) {
                                    sqlStmtBuilder.append("and c.semantictag = ? ");
                                } else {
                                    if (firstTag) {
                                        firstTag = false;
                                    } else {
                                        sqlStmtBuilder.append(", ");
                                    }
                                    sqlStmtBuilder.append("?");
                                }
                                params.add(semTag);
                            }
                            if (!mustMatchAllTags) {
                                sqlStmtBuilder.append(") ");
                            }
                        }
                        // The limit is bound as a string parameter and appended last, so it
                        // matches the last placeholder.
                        if (maxResults != null) {
                            sqlStmtBuilder.append("limit ?");
                            params.add(String.valueOf(maxResults));
                        }
                        String sqlStmt = sqlStmtBuilder.toString();

                        // The parameter order follows the placeholders in the statement: the MATCH
                        // text, then the tags, then the optional limit.
                        String[] paramsArray = params.toArray(Constants.EMPTY_STRING_ARRAY);
                        Log.v(TAG_LOGGING, "SNOMED search query: " + sqlStmt + "; params: [" +
                                Utils.join(paramsArray, ", ") + "]");

                        List<Concept> retVal = new ArrayList<>();
                        long startTime = System.currentTimeMillis();
                        Cursor c = db.rawQuery(sqlStmt, paramsArray);
                        try {
                            while (c.moveToNext()) {
                                // Each result carries the keyed hierarchy key, so its children
                                // later load from the same keyed table. Its count is null, so the
                                // first loadAndGetSubConcepts call runs a query.
                                retVal.add(new Concept(readBigInteger(c, 0), readString(c, 1),
                                        readString(c, 2), null, makeKey(localKey,
                                        medicalBusinessUri), SNOMEDDatabase.this));
                            }
                        } finally {
                            if (c != null) {
                                c.close();
                            }
                        }
                        Log.v(TAG_LOGGING, "searched SNOMED concepts in " +
                                (System.currentTimeMillis() - startTime) + "ms");
                        return retVal;
                    }

                }.execute();
    }

    /**
     * Returns empty when this "uri:localKey" update is already running. Otherwise it registers a
     * subject and starts the work at once, whether or not the caller subscribes. It reads the
     * stored top concepts, diffs only this key against them without marking other keys removed,
     * and when something changed emits START, rebuilds on the updater scheduler and emits END.
     */
    public Observable<DatabasesSynchronizer.Event> updateKeyedSubhierarchy(final String localKey,
                                                                           final List<String>
                                                                                       topConcepts,
                                                                           final Uri uri) {
        final String keyedSubhierarchyKey = makeKeyedSubhierarchyKey(localKey, uri);
        if (updateKeyedSubhierarchySubjectsMap.containsKey(keyedSubhierarchyKey)) {
            return Observable.empty();
        }
        // Using a BehaviorSubject means a late subscriber still receives the most recent event,
        // for example START while the rebuild runs.
        BehaviorSubject<DatabasesSynchronizer.Event> updateSubject = BehaviorSubject.create();
        // Registering the subject before subscribing makes concurrent callers and
        // logIfUpdateInProgress see this key as in progress straight away.
        updateKeyedSubhierarchySubjectsMap.put(keyedSubhierarchyKey, updateSubject);
        // The chain is subscribed with updateSubject as its observer. Events, completion and
        // errors are forwarded to whoever subscribes to the returned subject.
        loadKeyedSubhierarchies()
                .map(determineRequiredSubhierarchyUpdates(Collections.singletonMap
                        (localKey, topConcepts), false, uri))
                .flatMapObservable(requiredUpdates -> {
                    // The array slots hold adds, replacements and removals, and any non-null slot
                    // means a rebuild is needed.
                    if (requiredUpdates[0] != null || requiredUpdates[1] != null ||
                            requiredUpdates[2] != null) {
                        // fromCallable defers processSubhierarchyUpdates until subscription, and
                        // subscribeOn moves it onto the single updater thread. The in-progress
                        // flag is raised only on this path, never when nothing changed.
                        Observable<DatabasesSynchronizer.Event> verySpecialObservable =
                                Observable.fromCallable(() -> {
                                    processSubhierarchyUpdates(requiredUpdates);
                                    return new DatabasesSynchronizer.Event(
                                            TASK_UPDATING_KEYED_HIERARCHIES,
                                            DatabasesSynchronizer.Event.Phase.END);
                                }).doOnSubscribe(disposable ->
                                        keyedSubhierarchyUpdateInProgessSubject.onNext
                                                (true)).subscribeOn(
                                        keyedHierarchyUpdaterScheduler);
                        // START is emitted synchronously. concatWith subscribes to the rebuild
                        // only after START, so END always follows it.
                        return Observable.just(new DatabasesSynchronizer.Event(
                                TASK_UPDATING_KEYED_HIERARCHIES,
                                DatabasesSynchronizer.Event.Phase.START))
                                .concatWith(verySpecialObservable);
                    }
                    return Observable.empty();
                }).doOnTerminate(() -> {
            // Runs on completion or error, including the no-change case. The in-progress flag
            // drops to false only when no other key is still being updated.
            updateKeyedSubhierarchySubjectsMap.remove(keyedSubhierarchyKey);
            if (updateKeyedSubhierarchySubjectsMap.isEmpty()) {
                keyedSubhierarchyUpdateInProgessSubject.onNext(false);
            }
        }).subscribe(updateSubject);
        return updateSubject;
    }

    /**
     * Yields true when the initialization table holds a row with initialized = 1, and false when
     * that query returns no rows.
     */
    private Single<Boolean> checkIsDatabasePrepared() {
        return new DatabaseHelper.QueryExecutor<Boolean>() {

            @Override
            protected Boolean doQuery(SQLiteDatabase db) {
                Cursor c = db.rawQuery("select 1 from snomed_initialization " +
                        "where initialized = 1", null);
                try {
                    return c.moveToNext();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }

        }.execute();
    }

    /**
     * Passes the name and URI through, with false as the third argument, to
     * BaseDatabase.UpdateAdapter.
     */
    abstract class Update extends BaseDatabase.UpdateAdapter {

        Update(String name, Uri uri) {
            super(name, uri, false);
        }

    }

    /**
     * Returns a function that compares the requested map (local key to top concept ids) with the
     * stored one (makeKey hash to ids). The result is an array of [adds, replacements, removals]
     * keyed by makeKey hashes, where a slot stays null when it has no entries.
     */
    private Function<Map<String, List<String>>, Map<String, List<String>>[]>
            determineRequiredSubhierarchyUpdates(Map<String, List<String>> keyedHierarchies,
                                                 boolean markNonexistentTablesRemoved, Uri uri) {
        return existingKeyedHierarchiesByKey -> {
            //noinspection unchecked
            Map<String, List<String>>[] hierarchiesRequiringUpdates = new
                    Map[3]; // adds, replacements, and removals
            for (String keyName : keyedHierarchies.keySet()) {
                String keyedSubhierarchyKey = makeKey(keyName, uri);
                List<String> topConcepts = keyedHierarchies.get(keyName);
                // Lists are compared as multisets: sizes first, then sorted copies. Example:
                // requested [2, 1] against stored [1, 2] is equal, so nothing happens. Requested
                // [1] against stored [1, 2] becomes a replacement, and requested [] against
                // anything stored becomes a removal.
                if (existingKeyedHierarchiesByKey.containsKey(keyedSubhierarchyKey)) {
                    List<String> existingTopConcepts = existingKeyedHierarchiesByKey.get
                            (keyedSubhierarchyKey);
                    boolean topConceptListsEqual = (topConcepts.size() == existingTopConcepts
                            .size());
                    if (topConceptListsEqual) {
                        List<String> sortedTopConcepts = new ArrayList<>(topConcepts);
                        Collections.sort(sortedTopConcepts);
                        List<String> sortedExistingTopConcepts = new ArrayList<>(existingTopConcepts);
                        Collections.sort(sortedExistingTopConcepts);
                        topConceptListsEqual = Utils.areListsEqual(sortedTopConcepts,
                                sortedExistingTopConcepts, false, false);
                    }
                    if (!topConceptListsEqual) {
                        if (topConcepts.size() == 0) {
                            // set the removal key
                            if (hierarchiesRequiringUpdates[2] == null) {
                                hierarchiesRequiringUpdates[2] = new HashMap<>();
                            }
                            // A removal stores an empty list, since only its key is used when
                            // dropping tables.
                            hierarchiesRequiringUpdates[2].put(keyedSubhierarchyKey, Collections
                                    .emptyList());
                        } else {
                            // set changed
                            if (hierarchiesRequiringUpdates[1] == null) {
                                hierarchiesRequiringUpdates[1] = new HashMap<>();
                            }
                            // Replacements and adds store a copy, so later changes to the caller's
                            // list do not affect the pending update.
                            hierarchiesRequiringUpdates[1].put(keyedSubhierarchyKey, new
                                    ArrayList<>(topConcepts));
                        }
                    }
                } else if (!topConcepts.isEmpty()) {
                    // add
                    if (hierarchiesRequiringUpdates[0] == null) {
                        hierarchiesRequiringUpdates[0] = new HashMap<>();
                    }
                    hierarchiesRequiringUpdates[0].put(keyedSubhierarchyKey, new ArrayList<>
                            (topConcepts));
                }
            }
            // When true, every stored key that was not requested is also marked for removal.
            // updateKeyedSubhierarchy passes false, so keys other than its own are left alone.
            if (markNonexistentTablesRemoved) {
                // look for removals from all existing tables besides those explicitly identified
                for (String tableName : existingKeyedHierarchiesByKey.keySet()) {
                    boolean found = false;
                    for (String innerKeyName : keyedHierarchies.keySet()) {
                        String keyedSubhierarchyKey = makeKey(innerKeyName, uri);
                        if (keyedSubhierarchyKey.equals(tableName)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        if (hierarchiesRequiringUpdates[2] == null) {
                            hierarchiesRequiringUpdates[2] = new HashMap<>();
                        }
                        hierarchiesRequiringUpdates[2].put(tableName, Collections.emptyList());
                    }
                }
            }
            return hierarchiesRequiringUpdates;
        };
    }

    /**
     * Precondition: the path node's data equals the concept id. Children are loaded only where the
     * path continues, and recursion follows only the path children that match a real subconcept;
     * other path children are skipped. Everything runs on the given database on the caller's
     * thread.
     */
    private void expandPathsForConcept(SNOMEDDatabase.Concept currentConcept,
                                       Node<BigInteger> currentPath, SQLiteDatabase db) {
        if (!currentPath.getData().equals(currentConcept.id)) {
            throw new IllegalArgumentException("path data must equals concept ID");
        }
        if (currentPath.getChildCount() > 0) {
            if (!currentConcept.isSubConceptsLoaded()) {
                // Stores the query result directly, without the unmodifiable wrap that
                // loadAndGetSubConcepts applies, but with its count update.
                currentConcept.subConcepts = querySubconcepts(currentConcept.id, currentConcept
                        .subhierarchyKey, db);
                currentConcept.subConceptCount = currentConcept.subConcepts.size();
            }
            // getSubConcept's precondition holds here, because the block above guarantees the
            // children are loaded.
            for (Node<BigInteger> possibleNextStep : currentPath.children()) {
                SNOMEDDatabase.Concept nextStepSubConcept = currentConcept.getSubConcept
                        (possibleNextStep.getData());
                if (nextStepSubConcept != null) {
                    expandPathsForConcept(nextStepSubConcept, possibleNextStep, db);
                }
            }
        }
    }

    /**
     * Runs on the inherited scheduler using the readable database, and emits the same path node it
     * was given.
     */
    private Single<Node<BigInteger>> expandPathsForConcept(SNOMEDDatabase.Concept currentConcept,
                                                           Node<BigInteger> currentPath) {
        return Single.fromCallable(() -> {
            expandPathsForConcept(currentConcept, currentPath, getReadableDatabase());
            return currentPath;
        }).subscribeOn(scheduler);
    }

    private String getFTSTableName(String localKey, Uri medicalBusinessUri) {
        return getFTSTableName(makeKey(localKey, medicalBusinessUri));
    }

    /**
     * A null key selects the full-text table that covers all concepts.
     */
    private String getFTSTableName(String keyedHierarchyKey) {
        return keyedHierarchyKey != null ? makeFTSTableName(keyedHierarchyKey) :
                "snomed_concepts_fts";
    }

    private String getHierarchyTableName(String localKey, Uri medicalBusinessUri) {
        return getHierarchyTableName(makeKey(localKey, medicalBusinessUri));
    }

    /**
     * A null key selects the full hierarchy table that covers all concepts.
     */
    private String getHierarchyTableName(String keyedHierarchyKey) {
        return keyedHierarchyKey != null ?
                makeSubhierarchyTableName(keyedHierarchyKey) : "snomed_concept_hierarchy";
    }

    /**
     * Query timing is logged at verbose level only.
     */
    private Single<List<Concept>> getSubconcepts(final BigInteger parentConceptID,
                                                 final String keyedHierarchyKey) {
        return new DatabaseHelper.QueryExecutor<List<Concept>>() {

            @Override
            protected List<SNOMEDDatabase.Concept> doQuery(SQLiteDatabase db) {
                long startTime = System.currentTimeMillis();
                List<SNOMEDDatabase.Concept> retVal = querySubconcepts(parentConceptID,
                        keyedHierarchyKey, db);
                Log.v(TAG_LOGGING, "loaded SNOMED subconcepts in " +
                        (System.currentTimeMillis() - startTime) + "ms");
                return retVal;
            }
        }.execute();
    }

    /**
     * Groups every row by key, keeping row order within each key's list. Keys are whatever
     * processSubhierarchyUpdates stored, which are makeKey hashes.
     */
    private Single<Map<String, List<String>>> loadKeyedSubhierarchies() {
        return new DatabaseHelper.QueryExecutor<Map<String, List<String>>>() {

            @Override
            protected Map<String, List<String>> doQuery(SQLiteDatabase db) {
                Map<String, List<String>> retVal = new HashMap<>();
                Cursor c = db.rawQuery("select key, sctid from snomed_keyed_subhierarchies", null);
                try {
                    while (c.moveToNext()) {
                        String key = readString(c, 0);
                        String sctid = readString(c, 1);
                        List<String> sctids = retVal.get(key);
                        if (sctids == null) {
                            sctids = new ArrayList<>();
                            retVal.put(key, sctids);
                        }
                        sctids.add(sctid);
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
                return retVal;
            }
        }.execute();
    }

    /**
     * Used only for logging; it does not block or delay the calling query.
     */
    private void logIfUpdateInProgress(String callingMethod) {
        if (!updateKeyedSubhierarchySubjectsMap.isEmpty()) {
            Log.v(TAG_LOGGING, "method " + callingMethod + " invoked while keyed subhierarchies " +
                    "are being updated");
        }
    }

    /**
     * The key is expected to come from makeKey, so it contains only digits and "N" and forms a
     * valid table name.
     */
    private static String makeFTSTableName(String keyedSubhierarchyKey) {
        return "snomed_concepts_" + keyedSubhierarchyKey + "_fts";
    }

    private static String makeFTSTableName(String localKey, Uri uri) {
        return makeFTSTableName(makeKey(localKey, uri));
    }

    /**
     * Raw "uri:localKey" form. It identifies in-flight updates only and is never used in table
     * names.
     */
    private static String makeKeyedSubhierarchyKey(String localKey, Uri uri) {
        return uri.toString() + ":" + localKey;
    }

    private static String makeSubhierarchyTableName(String keyedSubhierarchyKey) {
        return "snomed_concept_hierarchy_" + keyedSubhierarchyKey;
    }

    private static String makeSubhierarchyTableName(String localKey, Uri uri) {
        return makeSubhierarchyTableName(makeKey(localKey, uri));
    }

    /**
     * Returns null if either argument is null. Otherwise it takes the decimal text of
     * Utils.longHash over "uri:localKey" and replaces "-" with "N". Example: a hash of -42 gives
     * "N42", which becomes the table snomed_concept_hierarchy_N42.
     */
    private static String makeKey(String localKey, Uri medicalBusinessUri) {
        return medicalBusinessUri != null && localKey != null ?
                String.valueOf(Utils.longHash(medicalBusinessUri.toString() + ":" + localKey))
                        .replace("-", "N") : null;
    }

    /**
     * Returns the parent's children from the given hierarchy table, sorted by FSN. Each child's
     * count is its number of distinct children in the same table, and the left join gives leaves a
     * count of 0. A null parent means the root, so rootConceptId must already be set.
     */
    private List<Concept> querySubconcepts(BigInteger parentConceptID, String keyedHierarchyKey,
                                           SQLiteDatabase db) {
        List<SNOMEDDatabase.Concept> retVal = Collections.emptyList();
        String tableName = getHierarchyTableName(keyedHierarchyKey);
        Cursor c = db.rawQuery("select p.sctid, p.fsn, p.semantictag, count(distinct ch.childid) " +
                "from " + tableName + " ph join snomed_concepts p on p.sctid = ph.childid left " +
                "join " + tableName + " ch on ch.parentid = p.sctid where ph.parentid = ? " +
                "group by p.sctid, p.fsn, p.semantictag order by p.fsn", new String[] {
                parentConceptID == null ? rootConceptId.toString() : parentConceptID.toString() });
        try {
            while (c.moveToNext()) {
                // A mutable list is allocated only on the first row. With no rows, the shared
                // immutable empty list is returned.
                if (retVal.size() == 0) {
                    retVal = new ArrayList<>();
                }
                retVal.add(new SNOMEDDatabase.Concept(readBigInteger(c, 0),
                        readString(c, 1), readString(c, 2), readInteger(c, 3),
                        keyedHierarchyKey, SNOMEDDatabase.this));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return retVal;
    }

    /**
     * Works in two phases. The first is one transaction that deletes the stored top-concept rows
     * for every affected key and drops the hierarchy and FTS tables of replaced and removed keys.
     * The second gives each replaced or added key its own transaction, which creates and fills the
     * tables again. A failure in one key's transaction does not undo keys processed before it.
     */
    private void processSubhierarchyUpdates(Map<String, List<String>>[] requiredUpdates) {
        SQLiteDatabase db = getWritableDatabase();
        List<String> keys = new ArrayList<>();
        Map<String, List<String>> topConceptIDsByKey = new HashMap<>();

        // first, delete all previous versions of what we will update
        List<String> tableNamePartsListToDelete = new ArrayList<>();
        // Replaced keys need their old tables dropped and their new top concepts recorded.
        if (requiredUpdates[1] != null) { // changes
            for (String key : requiredUpdates[1].keySet()) {
                tableNamePartsListToDelete.add(makeSubhierarchyTableName(key));
                tableNamePartsListToDelete.add(makeFTSTableName(key));
                topConceptIDsByKey.put(key, requiredUpdates[1].get(key));
                keys.add(key);
            }
        }
        // Removed keys only need their tables dropped.
        if (requiredUpdates[2] != null) { // removals
            for (String key : requiredUpdates[2].keySet()) {
                tableNamePartsListToDelete.add(makeSubhierarchyTableName(key));
                tableNamePartsListToDelete.add(makeFTSTableName(key));
                keys.add(key);
            }
        }
        // Added keys have no tables to drop here, and phase two drops any leftover tables with IF
        // EXISTS before creating them.
        if (requiredUpdates[0] != null) { // additions
            for (String key : requiredUpdates[0].keySet()) {
                topConceptIDsByKey.put(key, requiredUpdates[0].get(key));
                keys.add(key);
            }
        }
        db.beginTransaction();
        try {
            for (String key : keys) {
                db.execSQL("DELETE FROM snomed_keyed_subhierarchies WHERE key = ?", new Object[] {
                        key });
            }
            for (String tableOrIndexNameToDelete : tableNamePartsListToDelete) {
                // drop only if they exist
                db.execSQL("DROP TABLE IF EXISTS " + tableOrIndexNameToDelete);
                Log.i(TAG_LOGGING, "updateKeyedHierarchies: dropped table " +
                        tableOrIndexNameToDelete);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // next, recreate the changed and added ones
        for (String key : topConceptIDsByKey.keySet()) {
            Log.v(TAG_LOGGING, "updateKeyedHierarchies: processing key " + key);

            List<String> topConceptIDs = topConceptIDsByKey.get(key);
            Log.v(TAG_LOGGING, "updateKeyedHierarchies: topConceptIds: " + topConceptIDs);

            // query path from these top concepts up to the root of the full hierarchy
            Map<String, List<String>> pathsByConceptID = new HashMap<>();
            int shallowestLevel = Integer.MAX_VALUE;
            for (String topConceptID : topConceptIDs) {
                List<String> path = new ArrayList<>();
                String childConceptID = topConceptID;
                while (true) {
                    Cursor c = db.rawQuery("select parentid from " +
                            "snomed_concept_hierarchy where childid = ? limit 1",
                            new String[] { childConceptID });
                    try {
                        if (c.moveToNext()) {
                            childConceptID = readString(c, 0);
                            path.add(childConceptID);
                        } else {
                            break;
                        }
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                }
                shallowestLevel = Math.min(shallowestLevel, path.size());
                pathsByConceptID.put(topConceptID, path);
            }
            Log.v(TAG_LOGGING, "updateKeyedHierarchies: paths: " + pathsByConceptID + "; " +
                    "shallowest level: " + shallowestLevel);

            // Insert all child concept IDs and their respective parent concept IDs.
            db.beginTransaction();
            // Collects a DROP statement for each object created. On failure they run inside the
            // still-open transaction before the rethrow, and endTransaction then closes it without
            // success.
            List<String> createdObjects = new ArrayList<>();
            try {
                String subHierarchyTableName = makeSubhierarchyTableName(key);
                // Dropped again here, because added keys skip the phase-one drop.
                db.execSQL("DROP TABLE IF EXISTS " + subHierarchyTableName);
                db.execSQL("CREATE TABLE " + subHierarchyTableName + " " +
                        "(parentid INTEGER NOT NULL, childid INTEGER NOT NULL, " +
                        "FOREIGN KEY (parentid) REFERENCES snomed_concepts(sctid) ON DELETE " +
                        "CASCADE ON UPDATE CASCADE, FOREIGN KEY (childid) REFERENCES " +
                        "snomed_concepts(sctid) ON DELETE CASCADE ON UPDATE CASCADE)");
                Log.i(TAG_LOGGING, "updateKeyedHierarchies: created table " + subHierarchyTableName);
                createdObjects.add("DROP TABLE " + subHierarchyTableName);

                // first insert the descendants
                StringBuilder sqlStmtBuilder = new StringBuilder();
                List<String> parameters = new ArrayList<>();
                // The recursive query starts from the edges whose parent is one of the top
                // concepts, then repeatedly follows children through the full hierarchy. It copies
                // every edge below the top concepts into the new table.
                sqlStmtBuilder.append("WITH RECURSIVE temp (parentid, childid) AS (SELECT parentid, childid FROM " +
                        "snomed_concept_hierarchy WHERE parentid  ");
                // Appends the parentid condition for the top concept ids and adds their values to
                // parameters, keeping placeholders and values in step.
                addINOrEqualsClauseWithParameters(topConceptIDs, sqlStmtBuilder, parameters);
                sqlStmtBuilder
                        .append("UNION ALL SELECT c.parentid, c.childid FROM temp p JOIN snomed_concept_hierarchy c " +
                                "ON c.parentid = p.childid) INSERT INTO ")
                        .append(subHierarchyTableName)
                        .append(" (parentid, childid) SELECT parentid, childid FROM temp");
                String sqlStmt = sqlStmtBuilder.toString();
                Log.v(TAG_LOGGING, "updateKeyedHierarchies: starting to insert descendant hierarchy");
                db.execSQL(sqlStmt, parameters.toArray(Constants.EMPTY_STRING_ARRAY));
                Log.v(TAG_LOGGING, "updateKeyedHierarchies: finished inserting descendant hierarchy");

                // next, insert the parents all the way up to the root, but only up to
                // the shallowest level
                SQLiteStatement insertStmt = db.compileStatement("INSERT INTO " + subHierarchyTableName
                        + " (parentid, childid) VALUES (?, ?)");
                try {
                    // Holds "parent|child" strings already inserted for this key, so an ancestor
                    // edge shared by several top concepts is inserted only once.
                    List<String> insertedRowsList = new ArrayList<>();
                    for (String topConceptID : topConceptIDs) {
                        Log.v(TAG_LOGGING, "updateKeyedHierarchies: starting to insert parent " +
                                "hierarchy for concept: " + topConceptID);
                        String childConceptID = topConceptID;
                        List<String> path = pathsByConceptID.get(topConceptID);
                        // Each top concept gets path.size() - shallowestLevel ancestor edges, and
                        // then its last reached concept is linked directly to the root. Example:
                        // with X's path [P, Q, R, root] and Y's path [S, root], the shallowest
                        // level is 2. X inserts P|X, Q|P and root|Q, while Y inserts only root|Y.
                        int numToInsertAtCurrentTopConcept = path.size() - shallowestLevel;
                        if (numToInsertAtCurrentTopConcept > 0) {
                            for (int i = 0; i < numToInsertAtCurrentTopConcept; i++) {
                                String parentConceptID = path.get(i);
                                StringBuilder insertedRowsBuilder = new StringBuilder();
                                insertedRowsBuilder.append(parentConceptID).append("|").append(childConceptID);
                                // we don't need to insert pairs that exist already
                                String insertedRowsString = insertedRowsBuilder.toString();
                                if (!insertedRowsList.contains(insertedRowsString)) {
                                    bindString(insertStmt, 1, parentConceptID);
                                    bindString(insertStmt, 2, childConceptID);
                                    insertStmt.executeInsert();
                                    insertedRowsList.add(insertedRowsString);
                                }
                                // Moves up one level, so the next edge has this parent as its
                                // child.
                                childConceptID = path.get(i);
                            }
                        }
                        StringBuilder insertedRowsBuilder = new StringBuilder();
                        // Every top concept, or the highest ancestor kept for it, ends up linked
                        // to the root. This lets children of the root in the keyed table reach the
                        // whole subhierarchy.
                        insertedRowsBuilder.append(rootConceptId.toString()).append("|").append(childConceptID);
                        String insertedRowsString = insertedRowsBuilder.toString();
                        if (!insertedRowsList.contains(insertedRowsString)) {
                            bindString(insertStmt, 1, rootConceptId.toString());
                            bindString(insertStmt, 2, childConceptID);
                            insertStmt.executeInsert();
                            insertedRowsList.add(insertedRowsString);
                        }
                        Log.v(TAG_LOGGING, "updateKeyedHierarchies: finished inserting parent " +
                                "hierarchy for concept: " + topConceptID);
                    }
                } finally {
                    if (insertStmt != null) {
                        insertStmt.close();
                    }
                }
                Log.v(TAG_LOGGING, "updateKeyedHierarchies: finished inserting hierarchy");
                Log.v(TAG_LOGGING, "updateKeyedHierarchies: creating indexes");

                // The parentid and childid indexes serve the child lookups in querySubconcepts and
                // the parent lookups in getConceptPathToRoot.
                final String subHierarchyTableNameIdx1 = subHierarchyTableName + "_idx1";
                db.execSQL("CREATE INDEX " + subHierarchyTableNameIdx1 + " " +
                        "ON " + subHierarchyTableName + " (parentid)");
                Log.i(TAG_LOGGING, "updateKeyedHierarchies: created index " +
                        subHierarchyTableNameIdx1);
                createdObjects.add("DROP INDEX " + subHierarchyTableNameIdx1);

                final String subHierarchyTableNameIdx2 = subHierarchyTableName + "_idx2";
                db.execSQL("CREATE INDEX " + subHierarchyTableNameIdx2 + " " +
                        "ON " + subHierarchyTableName + " (childid)");
                Log.i(TAG_LOGGING, "updateKeyedHierarchies: created table " +
                        subHierarchyTableNameIdx2);
                createdObjects.add("DROP INDEX " + subHierarchyTableNameIdx2);

                Log.v(TAG_LOGGING, "updateKeyedHierarchies: finished creating indexes");

                // add rows to our virtual (full-text search) table
                String ftsTableName = makeFTSTableName(key);
                db.execSQL("DROP TABLE IF EXISTS " + ftsTableName);
                db.execSQL("CREATE VIRTUAL TABLE " + ftsTableName + " " +
                        "USING FTS4(sctid, fsn, semantictag)");
                Log.i(TAG_LOGGING, "updateKeyedHierarchies: created virtual table " + ftsTableName);
                createdObjects.add("DROP TABLE " + ftsTableName);

                Log.v(TAG_LOGGING, "updateKeyedHierarchies: starting to populate full-text search");
                db.execSQL("INSERT INTO " + ftsTableName + " (sctid, fsn, semantictag) " +
                        "SELECT DISTINCT c.sctid, c.fsn, c.semantictag FROM " + subHierarchyTableName + " h " +
                        "JOIN snomed_concepts c " +
                        "ON c.sctid = h.childid");
                Log.v(TAG_LOGGING, "updateKeyedHierarchies: finished populating full-text search");

                // Stores the key's top concepts so that loadKeyedSubhierarchies and later diffs
                // see this hierarchy as existing.
                for (String topConceptID : topConceptIDs) { // record the key's top concepts in a persistent table
                    db.execSQL("INSERT INTO snomed_keyed_subhierarchies (key, sctid) values (?, ?)",
                            new Object[] { key, topConceptID });
                }
                db.setTransactionSuccessful();
            } catch (RuntimeException e) {
                for (String obj : createdObjects) {
                    db.execSQL(obj);
                }
                throw e;
            } finally {
                db.endTransaction();
            }
            Log.v(TAG_LOGGING, "updateKeyedHierarchies: done processing key " + key);
        }

        // Copies the database file only when copyDBOnWriteForDebug returns true.
        if (copyDBOnWriteForDebug()) {
            copyDBToDatabasesDirectory(app);
        }
    }

    /**
     * Returns false, so processSubhierarchyUpdates never copies the database from this class.
     */
    @Override
    protected boolean copyDBOnWriteForDebug() {
        return false;
    }

}
