/*
 * Serves a SQLite medication knowledge base: medications with their dose forms, routes, strengths
 * and components, plus frequencies, durations, additional instructions, DSM-5 labels and ICD-10
 * codes. The constructor runs initialize, which loads routes, dose forms, frequencies, stems and
 * durations into in-memory maps inside one transaction. Routes must load before dose forms,
 * because each dose form resolves its route ids through allRoutes. Term searches lowercase and
 * count the user's words, fuzzy-match them against the cached stem lists with a Levenshtein
 * automaton, weight each hit by its word count and rank by total weight; medication queries return
 * one flat row per dose form, route and strength, and readMedicationRecord folds these into one
 * Medication each. Results come back synchronously, through AsyncTask callbacks to the current
 * Delegate, or as RxJava streams from query controllers, and most nested value classes are
 * Parcelable, with read and write orders kept in step by hand.
 */
package com.cyrenix.app.db.medications.sqlite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.common.db.DatabaseHelper;
import com.valvovex.apps.android.cyrenix.common.helpers.CountableNoun;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleDisposable;
import com.cyrenix.app.db.medications.sqlite.automata.Automata;
import com.cyrenix.app.db.medications.sqlite.automata.Automata.MatchFoundDelegate;
import com.cyrenix.app.db.medications.sqlite.automata.Automata.StringListDictionaryLookup;
import com.cyrenix.app.viewmodels.helpers.practitioner.PrescriptionLineHelper;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.requery.android.database.sqlite.SQLiteDatabase;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.valvovex.apps.android.cyrenix.common.helpers.CountableNoun.fromString;
import static com.valvovex.apps.android.cyrenix.common.helpers.UnitCode.C62;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.areStringsEqual;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.defaultString;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.defaultValue;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.isBlank;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.isEmptyList;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.isEmptyMap;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.isNotBlank;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.isStringInStringArray;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.readParcelBigDecimal;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.readParcelBoolean;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.readParcelEnum;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.readParcelInteger;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.readParcelUnitCode;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.removeNonAlnumCharacters;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.safeEnumLookup;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.writeParcelBigDecimal;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.writeParcelBoolean;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.writeParcelEnum;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.writeParcelInteger;
import static com.valvovex.apps.android.cyrenix.common.helpers.Utils.writeParcelUnitCode;

/**
 * Builds on DatabaseHelper, which supplies getReadableDatabase, mContext and the positional cursor
 * readers (readString, readInteger, readBoolean and the rest) used everywhere here. Because
 * columns are read by index, the column order of every select must match the order its reader
 * expects.
 */
@SuppressWarnings("TryFinallyCanBeTryWithResources")
public class MedicationsDatabase extends DatabaseHelper {

    /**
     * Tag for the verbose tracing of method entry, exit, built queries and timings throughout the
     * class.
     */
    private final static String TAG_LOGGING = "cyrenix.log.database." + MedicationsDatabase.class.getSimpleName();

    /**
     * Shared formatter for strength amounts in Strength.toDisplayString: at most three fraction
     * digits and none forced, so 2.50 prints as "2.5", 5 prints as "5" and 0.12345 is rounded to
     * three digits.
     */
    private static final DecimalFormat strengthValueFormat;
    static {
        strengthValueFormat = new DecimalFormat();
        strengthValueFormat.setMinimumFractionDigits(0);
        strengthValueFormat.setMaximumFractionDigits(3);
    }

    /**
     * Fourteen columns, read by index 0 to 13 in readMedicationRecord: medication id and names,
     * dose form id and its per-medication overrides (qualifier, unit code, count noun,
     * partial-count flag), route id, then strength id, text, value, unit code and placeholder
     * flag. Several names repeat (id, unitcode), which is why reading is positional.
     */
    private final static String SELECT_MEDICATIONS = "select m.id, m.displayname, m.genericname, df.id, d.doseformqualifier, d.unitcode, d.countnoun, d.allowpartialcount, dr.routes_id, s.id, s.strength, s.value, s.unitcode, s.isplaceholder ";
    private final static String FROM_MEDICATIONS = "from pp_medications m ";
    /**
     * Dose forms are inner-joined, so a medication with no pp_meddoseforms row yields no rows at
     * all and every lookup built on these joins returns nothing for it. Routes and strengths are
     * left-joined and multiply the rows: two dose forms with two routes each and three strengths
     * give 2 × 2 × 3 = 12 rows for one medication. Strengths join on the medication, not the dose
     * form, so each strength row repeats for every dose form.
     */
    private final static String JOINS_MEDICATIONS = "join pp_meddoseforms d on d.medications_id = m.id " +
            "left join pp_meddoseformroutes dr on dr.meddoseforms_id = d.id " +
            "join pp_doseforms df on df.id = d.doseforms_id " +
            "left join pp_medstrengths s on s.medications_id = m.id";

    /**
     * Maximum edit distance handed to Automata.findAllMatches for every fuzzy stem search, read
     * once from an integer resource.
     */
    private final int levenshteinDistance;
    /**
     * Vocabulary terms whose dose forms loadAllDoseForms marks with isSolution; it must be set
     * before initialize runs.
     */
    private final String[] solutionDoseForms;
    /**
     * Filled by loadAllDurations alongside allDurations; a later row with the same display name
     * replaces the earlier entry here while both stay in the list.
     */
    private final Map<String, Duration> durationsByDisplayNameMap = new HashMap<>();
    /**
     * Shared controller behind componentsSearchResults and searchMedicationComponents;
     * searchMedicationComponentsAndObserveResults builds a fresh controller per call instead.
     */
    private final QueryController2<MedicationComponentsSearch, List<ComponentSearchResult>> medicationComponentsSearchQueryController = new MedicationComponentsSearchQueryController();

    /**
     * Caches filled by the load methods that initialize calls; each loader returns at once when
     * its field is already non-null, so running a loader twice changes nothing. Several getters
     * test these fields for null before use.
     */
    private Map<Integer, DoseForm> allDoseForms;
    /**
     * The sorted stem lists are the dictionaries searched by the automaton; the stem-to-x maps
     * then translate a matched stem into the dose form ids, frequency terms or medication ids
     * linked to it.
     */
    private List<String> allDoseFormStems;
    private Map<String, Set<Integer>> stemToDoseFormIdsMap;
    private List<String> allFrequencyStems;
    private Map<String, Set<String>> stemToFrequencyTermsMap;
    /**
     * Filled only by loadStemToMedicationIdsMap; the medication searches follow the same stem
     * links in SQL through fetchMedicationIdsForStems.
     */
    private Map<String, Set<Integer>> stemToMedicationIdsMap;
    private List<String> allMedicationStems;
    /**
     * Dose forms that have a positionInDefaults, sorted by it and wrapped read-only in
     * loadAllDoseForms.
     */
    private List<DoseForm> defaultDoseForms;
    /**
     * Abbreviations of frequencies that have a positionInDefaults, sorted by that position in
     * loadAllFrequencies.
     */
    private List<String> defaultFrequencyAbbreviations;
    private List<Duration> allDurations;
    private Map<Integer, Route> allRoutes;
    /**
     * Keyed by abbreviation exactly as stored, periods included, whereas the frequency trie
     * indexes the same text with periods removed.
     */
    private Map<String, Frequency> allFrequenciesByAbbreviationsMap;
    /**
     * Keyed by vocabulary term; when two dose forms share a term, the one with the higher id wins,
     * because rows load in id order and later puts replace earlier ones.
     */
    private Map<String, DoseForm> allDoseFormsByStandardTerm;
    /**
     * Root of a word trie over every way a frequency can be written; findFrequenciesForTermLists
     * walks it one term list per word.
     */
    private FrequencyNode rootFrequencyNode;
    /**
     * Receiver for the request methods; each request remembers the delegate current at call time
     * and reports only if that same instance is still set when the task finishes.
     */
    private Delegate delegate;

    /**
     * Runs every loader synchronously through initialize, so constructing this class performs
     * database reads on the calling thread. The two resource values are read first, because
     * loadAllDoseForms reads solutionDoseForms during initialize.
     */
    MedicationsDatabase(String dbname, int version, Context context) {
        super(context, dbname, version);
        levenshteinDistance = context.getResources().getInteger(R.integer.levenshtein_distance);
        solutionDoseForms = context.getResources().getStringArray(R.array.array_solutiondoseforms);
        setForcedUpgrade();
        initialize();
    }

    /**
     * Emits the results of every search pushed through searchMedicationComponents, since both use
     * the same controller.
     */
    public Observable<QueryResult<MedicationComponentsSearch, List<ComponentSearchResult>>> componentsSearchResults() {
        return medicationComponentsSearchQueryController.searchResults();
    }

    /**
     * Queries nothing yet; pages are fetched by MedicationsSearch.fetchNextPage or on subscription
     * to results(true).
     */
    public MedicationsSearch createMedicationsSearch(List<String> terms, int pageSize) {
        return new MedicationsSearch(terms, pageSize);
    }

    /**
     * Builds one query for all ids, reads its flat rows into Medication objects and optionally
     * attaches components. With ordering, the result follows the iteration order of medicationIds;
     * with ignoreOrdering it follows whatever order SQLite returns. An id listed twice yields one
     * Medication at its first position, because rows merge through medicationsMap. medicationIds
     * must be non-null.
     */
    public List<Medication> fetchMedicationsForIds(Collection<Integer> medicationIds, boolean includeComponents, boolean ignoreOrdering) {
        Log.v(TAG_LOGGING, MessageFormat.format("ENTERING fetchMedicationsForIds(ids={0},includeComponents={1},ignoreOrdering={2})", medicationIds, includeComponents, ignoreOrdering));
        // An empty collection returns an immutable empty list before any SQL is built, so the
        // derived table and in-list below always hold at least one id.
        if (medicationIds.size() == 0) {
            Log.v(TAG_LOGGING, "EXITING fetchMedicationsForIds");
            return Collections.emptyList();
        }

        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append(SELECT_MEDICATIONS);
        queryBuilder.append(FROM_MEDICATIONS);
        if (!ignoreOrdering) {
            // create a psuedo table with ids to maintain the original ordering of the medications list
            queryBuilder.append("join (");
            // The derived table pairs each id with its 1-based position: ids [42, 7] give "join
            // (select 42 id, 1 seq union select 7, 2) tmp on m.id = tmp.id", and "order by
            // tmp.seq" later restores that order.
            int count = 1;
            boolean firstIteration = true;
            for (Integer medicationId : medicationIds) {
                if (!firstIteration) {
                    queryBuilder.append(" union ");
                }
                queryBuilder.append("select ");
                queryBuilder.append(medicationId);
                // Only the first select names its columns; a compound select takes its column
                // names from its first member, so tmp.id and tmp.seq resolve for every row.
                if (firstIteration) {
                    queryBuilder.append(" id");
                }
                queryBuilder.append(", ");
                queryBuilder.append(count++);
                if (firstIteration) {
                    queryBuilder.append(" seq");
                    firstIteration = false;
                }
            }
            queryBuilder.append(") tmp on m.id = tmp.id ");
        }
        // The derived-table join has to sit between the from clause and these joins, and the where
        // or order by clause must follow them.
        queryBuilder.append(JOINS_MEDICATIONS);
        if (!ignoreOrdering) {
            queryBuilder.append(" order by tmp.seq");
        } else {
            // no need to order, but need to add a where clause to retrieve only the selected medications
            queryBuilder.append(" where m.id in (");
            boolean firstIteration = true;
            for (Integer medicationId : medicationIds) {
                if (firstIteration) {
                    firstIteration = false;
                } else {
                    queryBuilder.append(",");
                }
                queryBuilder.append(medicationId);
            }
            queryBuilder.append(")");
        }
        String query = queryBuilder.toString();
        Log.v(TAG_LOGGING, MessageFormat.format("query: {0}", query));
        long startTime = System.currentTimeMillis();
        // The cursor is closed in finally so it is released even if reading a row throws; the
        // database handle stays in use for loadMedicationComponents.
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        Map<Integer, Medication> medicationsMap = new HashMap<>();
        List<Medication> medications = new ArrayList<>();
        try {
            readMedicationResults(cursor, medications, medicationsMap);
        } finally {
            cursor.close();
        }
        // Components land on the same Medication objects the returned list holds, because
        // readMedicationResults filled both collections with shared instances.
        if (includeComponents) {
            loadMedicationComponents(medicationIds, medicationsMap, db);
        }
        Log.v(TAG_LOGGING, MessageFormat.format("fetched {0} medications in {1}ms", medicationsMap.size(), System.currentTimeMillis() - startTime));
        Log.v(TAG_LOGGING, MessageFormat.format("EXITING fetchMedicationsForIds {0}", medications));
        return medications;
    }

    public List<DoseForm> findDoseFormsForTermList(List<String> terms) {
        // Each term matches dose form stems within the edit distance, and every dose form linked
        // to a matched stem gains that term's count. For terms ["tab", "tab", "oral"], if "tab"
        // hits one stem linked to dose forms 3 and 5 and "oral" one linked to 3 only, the scores
        // are 3 → 3 and 5 → 2.
        Map<Integer, Integer> doseFormIdsToCount = doLevenshteinDistanceSearch(allDoseFormStems, null, terms, stemToDoseFormIdsMap, levenshteinDistance);
        List<DoseForm> results = new ArrayList<>(doseFormIdsToCount.size());
        for (Integer doseFormId : doseFormIdsToCount.keySet()) {
            results.add(allDoseForms.get(doseFormId));
        }
        // Highest score first; equal scores fall back to the display name compared in lowercase,
        // so ties come out in a fixed order.
        Collections.sort(results, new Comparator<DoseForm>() {
            @Override
            public int compare(DoseForm o1, DoseForm o2) {
                int term1Count = doseFormIdsToCount.get(o1.id);
                int term2Count = doseFormIdsToCount.get(o2.id);
                if (term1Count == term2Count) {
                    return o1.displayName.toLowerCase().compareTo(o2.displayName.toLowerCase());
                } else {
                    return term2Count - term1Count;
                }
            }
        });
        Log.v(TAG_LOGGING, "Dose forms: " + results);
        return results;
    }

    /**
     * Each inner list holds the alternatives for one word position of a frequency phrase. Lists
     * before the last choose which trie edges to follow; the last list scores every frequency at
     * or below the nodes it matches. For [["twice"], ["daily"]], the first step descends through
     * the edge "twice" and the second credits the frequency ending at "twice" then "daily". With a
     * single list, every frequency whose phrase starts with a matching word is scored.
     */
    public List<Frequency> findFrequenciesForTermLists(List<List<String>> termLists) {
        Log.v(TAG_LOGGING, "ENTER findFrequenciesForTermLists");
        Log.v(TAG_LOGGING, "Terms lists: " + termLists);
        int numTermLists = termLists.size();
        Map<String, FrequencyNode> startingNodeEdgeMap = new HashMap<>();
        // Starts from a copy of the root's edges, so the root node's own map is never the one
        // referenced by nodeEdgeMap.
        startingNodeEdgeMap.putAll(rootFrequencyNode.edgeMap);
        Map<String, FrequencyNode> nodeEdgeMap = startingNodeEdgeMap;
        Map<String, Integer> results = new HashMap<>();
        for (int i = 0; i < numTermLists; i++) {
            List<String> terms = termLists.get(i);
            Log.v(TAG_LOGGING, "Processing terms list: " + terms);
            // Keys here are frequency terms linked to the matched stems, not the user's words,
            // which is why they are compared with edge keys case-insensitively below.
            Map<String, Integer> termCountsMap = doLevenshteinDistanceSearch(allFrequencyStems, null, terms, stemToFrequencyTermsMap, levenshteinDistance);
            Log.v(TAG_LOGGING, "Term counts: " + termCountsMap);
            Log.v(TAG_LOGGING, "Node edge map: " + nodeEdgeMap);
            if (i < numTermLists - 1) {
                // not at leaf node, continue to descend frequency tree
                Map<String, FrequencyNode> childNodeEdgeMap = new HashMap<>();
                for (String term : termCountsMap.keySet()) {
                    for (String key : nodeEdgeMap.keySet()) {
                        if (key.equalsIgnoreCase(term)) {
                            Log.v(TAG_LOGGING, "Adding all edges for node: " + key);
                            // Children of every matching edge merge into one level; when two
                            // matched nodes have a child under the same word, putAll keeps only
                            // the later one and the other subtree is no longer searched.
                            childNodeEdgeMap.putAll(nodeEdgeMap.get(key).edgeMap);
                        }
                    }
                }
                // If a word matches no edge at this level, the loop ends with results still empty,
                // so the method returns an empty list even though earlier words matched.
                if (childNodeEdgeMap.isEmpty()) {
                    // the set of nodes to descend is empty, stop searching
                    break;
                }
                nodeEdgeMap = childNodeEdgeMap;
            } else {
                // at leaf node, add counts
                for (String key : nodeEdgeMap.keySet()) {
                    for (String term : termCountsMap.keySet()) {
                        if (key.equalsIgnoreCase(term)) {
                            Log.v(TAG_LOGGING, "Adding counts of all child frequencies for node: " + key);
                            // Adds the term's weight to the node's own frequency and to every
                            // frequency beneath it, so a partial phrase credits all longer phrases
                            // that extend it.
                            nodeEdgeMap.get(key).addAllChildFrequencyCountsWeighted(results, termCountsMap.get(term));
                        }
                    }
                }
            }
        }
        Log.v(TAG_LOGGING, "countsByFrequencyAbbreviation: " + results);
        List<Frequency> frequencies = new ArrayList<>();
        // Every key in results is the abbreviation of a trie terminal, and each terminal was
        // stored in allFrequenciesByAbbreviationsMap under that same abbreviation when loaded.
        for (String abbreviation : results.keySet()) {
            frequencies.add(allFrequenciesByAbbreviationsMap.get(abbreviation));
        }
        // Same ranking as the dose form search: higher total weight first, ties by lowercase
        // display name.
        Collections.sort(frequencies, new Comparator<Frequency>() {
            @Override
            public int compare(Frequency o1, Frequency o2) {
                int term1Count = results.get(o1.abbreviation);
                int term2Count = results.get(o2.abbreviation);
                if (term1Count == term2Count) {
                    return o1.displayName.toLowerCase().compareTo(o2.displayName.toLowerCase());
                } else {
                    return term2Count - term1Count;
                }
            }
        });
        Log.v(TAG_LOGGING, "Frequencies: " + frequencies);
        return frequencies;
    }

    /**
     * Returns an immutable list containing the default dose forms, sorted in the order prescribed by the knowledge
     * base. This list is read-only.
     */
    public List<DoseForm> getDefaultDoseForms() {
        return defaultDoseForms;
    }

    /**
     * Returns an immutable list of frequency abbreviations, sorted in the order prescribed by the knowledge base. This
     * list is read-only.
     */
    public List<String> getDefaultFrequencyAbbreviations() {
        return defaultFrequencyAbbreviations;
    }

    /**
     * Returns null for a null id or an id absent from pp_doseforms.
     */
    public DoseForm getDoseForm(Integer id) {
        if (allDoseForms == null || id == null) {
            return null;
        }
        return allDoseForms.get(id);
    }

    public DoseForm getDoseFormStandard(String vocabularyTerm) {
        if (allDoseFormsByStandardTerm == null || vocabularyTerm == null) {
            return null;
        }
        return allDoseFormsByStandardTerm.get(vocabularyTerm);
    }

    /**
     * Returns an immutable list containing all defined durations.
     */
    public List<Duration> getDurations() {
        // Wraps the list in a new read-only view on each call; the durations keep the order from
        // loadAllDurations, shortest first.
        return Collections.unmodifiableList(allDurations);
    }

    /**
     * Exact, case-sensitive match on the display name; null when no duration has it.
     */
    public Duration getDuration(String displayName) {
        return durationsByDisplayNameMap.get(displayName);
    }

    /**
     * The abbreviation must match the stored text exactly, periods and case included;
     * findFrequenciesForTermLists is the lenient path.
     */
    public Frequency getFrequency(String abbreviation) {
        if (allFrequenciesByAbbreviationsMap == null || abbreviation == null) {
            return null;
        }
        return allFrequenciesByAbbreviationsMap.get(abbreviation);
    }

    public Frequency getFrequencyStandard(String vocabularyTerm) {
        if (allFrequenciesByAbbreviationsMap == null || vocabularyTerm == null) {
            return null;
        }
        // Linear scan over a HashMap, so when several frequencies share a vocabulary term, which
        // one comes back is not defined.
        for (Frequency frequency : allFrequenciesByAbbreviationsMap.values()) {
            if (frequency.vocabularyTerm.equals(vocabularyTerm)) {
                return frequency;
            }
        }
        return null;
    }

    /**
     * One parameterised query for a single id, so all rows belong to one medication. The first row
     * creates the Medication and readMedicationRecord returns it; later rows merge into it and
     * return null, so medication keeps pointing at the first-created object. Returns null when no
     * row comes back, including for a medication with no dose form.
     */
    public Medication getMedication(int medicationId, boolean populateComponents) {
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append(SELECT_MEDICATIONS);
        queryBuilder.append(FROM_MEDICATIONS);
        queryBuilder.append(JOINS_MEDICATIONS);
        queryBuilder.append(" where m.id = ?");
        String query = queryBuilder.toString();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(medicationId) });
        Medication medication = null;
        try {
            while (cursor.moveToNext()) {
                Medication resultMedication = readMedicationRecord(null, medication, cursor);
                if (resultMedication != null) {
                    medication = resultMedication;
                }
            }
        } finally {
            cursor.close();
        }
        if (medication != null && populateComponents) {
            // The singleton collections fit loadMedicationComponents' inputs without building a
            // list or HashMap; it only reads the map with get.
            loadMedicationComponents(Collections.singleton(medication.id), Collections.singletonMap(medication.id, medication), db);
        }
        return medication;
    }

    /**
     * Same as the id overload, but the display name must match exactly. Because the existing
     * medication is passed in for every later row, all returned rows are folded into the
     * Medication created from the first row.
     */
    public Medication getMedication(String displayName, boolean populateComponents) {
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append(SELECT_MEDICATIONS);
        queryBuilder.append(FROM_MEDICATIONS);
        queryBuilder.append(JOINS_MEDICATIONS);
        queryBuilder.append(" where m.displayname = ?");
        String query = queryBuilder.toString();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[] { displayName });
        Log.v(TAG_LOGGING, MessageFormat.format("query: {0}", query));
        Medication medication = null;
        try {
            while (cursor.moveToNext()) {
                Medication resultMedication = readMedicationRecord(null, medication, cursor);
                if (resultMedication != null) {
                    medication = resultMedication;
                }
            }
        } finally {
            cursor.close();
        }
        if (medication != null && populateComponents) {
            loadMedicationComponents(Collections.singleton(medication.id), Collections.singletonMap(medication.id, medication), db);
        }
        return medication;
    }

    public Route getRoute(Integer routeId) {
        if (allRoutes == null || routeId == null) {
            return null;
        }
        return allRoutes.get(routeId);
    }

    /**
     * Compares uniqueAbbreviation only, not abbreviation, and returns the first match in id order,
     * since allRoutes is a LinkedHashMap filled by ascending id.
     */
    public Route getRoute(String abbreviation) {
        if (allRoutes == null || abbreviation == null) {
            return null;
        }
        for (Route route : allRoutes.values()) {
            if (route.uniqueAbbreviation.equals(abbreviation)) {
                return route;
            }
        }
        return null;
    }

    /**
     * A null labelId lists the top-level labels, whose parent_id is null; otherwise the children
     * of that label, ordered by sequence. The self left join counts each label's own children, so
     * leaves report 0 in subLabelCount. Returns an immutable empty list when nothing matches.
     */
    public List<DSM5Label> findDSM5SubLabels(String labelId) {
        List<DSM5Label> labels = Collections.emptyList();
        long startTime = System.currentTimeMillis();
        SQLiteDatabase db = getReadableDatabase();
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("select l.id, l.label, l.parent_id, l.sequence, l.is_organizational, l.icd9code, l.icd10code, count(c.id) from pp_dsm5labels l ");
        queryBuilder.append("left join pp_dsm5labels c on c.parent_id = l.id ");
        queryBuilder.append("where l.parent_id ");
        String[] queryParams = null;
        if (labelId != null) {
            queryBuilder.append("= ? ");
            queryParams = new String[] { labelId };
        } else {
            queryBuilder.append("is null ");
        }
        queryBuilder.append("group by l.id, l.label, l.parent_id, l.sequence, l.is_organizational order by l.sequence");
        String query = queryBuilder.toString();
        Cursor cursor = db.rawQuery(query, queryParams);
        try {
            while (cursor.moveToNext()) {
                // The result starts as the shared immutable empty list and becomes an ArrayList on
                // the first row, so an empty result allocates nothing and callers must not add to
                // it.
                if (labels.size() == 0) {
                    labels = new ArrayList<>();
                }
                DSM5Label label = new DSM5Label(
                        readString(cursor, 0),
                        readString(cursor, 1),
                        readString(cursor, 2),
                        readInteger(cursor, 3, -1),
                        readBoolean(cursor, 4, false),
                        readString(cursor, 5),
                        readString(cursor, 6),
                        readInteger(cursor, 7, -1));
                labels.add(label);
            }
        } finally {
            cursor.close();
        }
        Log.v(TAG_LOGGING, "loaded DSM-5 sublabels in " + (System.currentTimeMillis() - startTime) + "ms");
        return labels;
    }

    /**
     * Options come grouped by groupno and then by sequence within a group; the immutable empty
     * list is returned when the label has none.
     */
    public List<DSM5LabelOption> findDSM5LabelOptions(String labelId) {
        List<DSM5LabelOption> options = Collections.emptyList();
        long startTime = System.currentTimeMillis();
        SQLiteDatabase db = getReadableDatabase();
        String query = "select dsm5labels_id, text, freetextprompt, groupno, sequence, icd9code, icd10code from pp_dsm5labeloptions where dsm5labels_id = ? order by groupno, sequence";
        Cursor cursor = db.rawQuery(query, new String[] {labelId});
        try {
            while (cursor.moveToNext()) {
                if (options.size() == 0) {
                    options = new ArrayList<>();
                }
                DSM5LabelOption option = new DSM5LabelOption(
                        readString(cursor, 0),
                        readString(cursor, 1),
                        readString(cursor, 2),
                        readInteger(cursor, 3, -1),
                        readInteger(cursor, 4, -1),
                        readString(cursor, 5),
                        readString(cursor, 6));
                options.add(option);
            }
        } finally {
            cursor.close();
        }
        Log.v(TAG_LOGGING, "loaded DSM-5 label options in " + (System.currentTimeMillis() - startTime) + "ms");
        return options;
    }

    /**
     * Mirrors findDSM5SubLabels for ICD-10 notes within one category: a null parentCode lists root
     * entries and the child count fills subLabelCount. String.valueOf binds a null category as the
     * text "null".
     */
    public List<ICD10Code> findICD10SubCodes(String category, String parentCode) {
        List<ICD10Code> codes = Collections.emptyList();
        long startTime = System.currentTimeMillis();
        SQLiteDatabase db = getReadableDatabase();
        List<String> queryParams = new ArrayList<>();
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("select p.id, p.text, count(c.id) from pp_icd10notes p left join pp_icd10notes c on c.parent_id = p.id where p.category = ? ");
        queryParams.add(String.valueOf(category));
        queryBuilder.append("and p.parent_id ");
        if (parentCode != null) {
            queryBuilder.append("= ? ");
            queryParams.add(parentCode);
        } else {
            queryBuilder.append("is null ");
        }
        queryBuilder.append("group by p.id, p.text order by p.text");
        String query = queryBuilder.toString();
        Cursor cursor = db.rawQuery(query, queryParams.toArray(new String[queryParams.size()]));
        try {
            while (cursor.moveToNext()) {
                String code = readString(cursor, 0);
                String label = readString(cursor, 1);
                int subLabelCount = readInteger(cursor, 2, -1);
                if (codes.size() == 0) {
                    codes = new ArrayList<>();
                }
                codes.add(new ICD10Code(code, label, subLabelCount));
            }
        } finally {
            cursor.close();
        }
        Log.v(TAG_LOGGING, "loaded ICD-10 subcodes in " + (System.currentTimeMillis() - startTime) + "ms");
        return codes;
    }

    /**
     * Returns a list of medications that match the specified term list, using a Levenshtein automata search when
     * {@code fuzzySearch} is true.
     */
    public List<Medication> findMedicationsForTermList(String term0, List<String> terms, int maxResultCount, boolean fuzzySearch) {
        Log.v(TAG_LOGGING, MessageFormat.format("ENTERING findMedicationsForTermList(word={0}, terms={1}, maxResultCount={2}, fuzzySearch={3})", term0, terms, maxResultCount, fuzzySearch));
        // Fuzzy mode turns the words into matched stems repeated by weight; plain mode uses the
        // lowercased words themselves as stems, repeated by count. Either list goes to
        // fetchMedicationIdsForStems, which ranks the medications, and fetchMedicationsForIds then
        // loads them with components in that ranked order.
        List<Integer> medicationIds;
        if (fuzzySearch) {
            List<String> candidateMedicationStems = doLevenshteinDistanceSearch(allMedicationStems, term0, terms, levenshteinDistance);
            medicationIds = fetchMedicationIdsForStems(candidateMedicationStems, maxResultCount);
        } else {
            List<String> simpleStemList = getSimpleStemList(term0, terms);
            medicationIds = fetchMedicationIdsForStems(simpleStemList, maxResultCount);
        }
        List<Medication> medications = fetchMedicationsForIds(medicationIds, true, false);
        Log.v(TAG_LOGGING, MessageFormat.format("EXITING findMedicationsForTermList {0}", medications));
        return medications;
    }

    /**
     * Load order matters: loadAllRoutes must run before loadAllDoseForms, which maps each dose
     * form's route ids through allRoutes. All loaders share one transaction; since they only read,
     * ending it without marking it successful discards nothing.
     */
    private void initialize() {
        SQLiteDatabase db = getReadableDatabase();
        db.beginTransaction();
        try {
            loadAllRoutes(db);
            loadAllDoseForms(db);
            loadAllDoseFormStems(db);
            loadStemToDoseFormIdsMap(db);
            loadAllFrequencies(db);
            loadAllFrequencyStems(db);
            loadStemToFrequencyTermsMap(db);
            loadAllMedicationStems(db);
            loadAllDurations(db);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs findDoseFormsForTermList through AsyncTask's default executor, which runs tasks one at
     * a time in submission order, and delivers on the main thread. The delegate is captured now,
     * and the result is dropped if setDelegate has since installed a different one or null.
     */
    public void requestDoseFormsForTermList(final List<String> terms) {
        final Delegate callingDelegate = delegate;
        new AsyncTask<Void, Void, List<DoseForm>>() {
            @Override
            protected List<DoseForm> doInBackground(Void... voids) {
                return findDoseFormsForTermList(terms);
            }

            @Override
            protected void onPostExecute(List<DoseForm> result) {
                if (MedicationsDatabase.this.delegate != null && callingDelegate == MedicationsDatabase.this.delegate) {
                    MedicationsDatabase.this.delegate.onMedicationsDatabaseDoseFormsForTermListAvailable(result);
                }
            }
        }.execute();
    }

    /**
     * Background frequency search with the same delegate check as requestDoseFormsForTermList.
     */
    public void requestFrequenciesForTermsLists(final List<List<String>> termsLists) {
        final Delegate callingDelegate = delegate;
        new AsyncTask<Void, Void, List<Frequency>>() {
            @Override
            protected List<Frequency> doInBackground(Void... voids) {
                return findFrequenciesForTermLists(termsLists);
            }

            @Override
            protected void onPostExecute(List<Frequency> result) {
                if (MedicationsDatabase.this.delegate != null && callingDelegate == MedicationsDatabase.this.delegate) {
                    MedicationsDatabase.this.delegate.onMedicationsDatabaseFrequenciesForTermsListsAvailable(result);
                }
            }
        }.execute();
    }

    /**
     * Background medication search with the same delegate check; the result reaches
     * onMedicationsDatabaseMedicationsForTermListAvailable only if the delegate is unchanged.
     */
    public void requestMedicationsForTermList(final String term0, final List<String> terms, final int maxResultCount, final boolean fuzzySearch) {
        final Delegate callingDelegate = delegate;
        new AsyncTask<Void, Void, List<Medication>>() {
            @Override
            protected List<Medication> doInBackground(Void... voids) {
                return findMedicationsForTermList(term0, terms, maxResultCount, fuzzySearch);
            }

            @Override
            protected void onPostExecute(List<Medication> result) {
                if (MedicationsDatabase.this.delegate != null && callingDelegate == MedicationsDatabase.this.delegate) {
                    MedicationsDatabase.this.delegate.onMedicationsDatabaseMedicationsForTermListAvailable(result);
                }
            }
        }.execute();
    }

    /**
     * Full-text search over DSM-5 labels in the ICD-9 or ICD-10 table variant; every term must
     * match (AND), each as a substring because it is wrapped in '*'. Terms ["F32.1", "major"]
     * become "*F321*" and "*major*"; the set drops duplicates and its iteration order sets their
     * order in the match string. Rows carry -1 as subLabelCount since no child count is computed.
     * Null or empty terms return an empty list without a query.
     */
    public List<DSM5Label> searchDSM5Labels(String[] terms, boolean icd9Only, int maxResultCount) {
        if (terms == null || terms.length == 0) {
            return Collections.emptyList();
        }
        Set<String> queryTerms = new HashSet<>();
        for (String term : terms) {
            // remove everything except for alphanumeric characters from each term
            queryTerms.add("*" + term.replaceAll("[^A-Za-z0-9]", "") + "*");
        }
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("select l.id, l.label, l.parent_id, l.sequence, l.is_organizational, l.icd9code, l.icd10code ");
        queryBuilder.append("from pp_dsm5labels_");
        // icd9Only picks both the FTS table (pp_dsm5labels_icd9_fts or pp_dsm5labels_icd10_fts)
        // and the matching searchlabel column, so the two appends must change together.
        if (icd9Only) {
            queryBuilder.append("icd9_");
        } else {
            queryBuilder.append("icd10_");
        }
        queryBuilder.append("fts f ");
        queryBuilder.append("join pp_dsm5labels l on l.searchlabel");
        if (icd9Only) {
            queryBuilder.append("_icd9");
        } else {
            queryBuilder.append("_icd10");
        }
        queryBuilder.append(" = f.text ");
        queryBuilder.append("where f.text match '");
        boolean firstIteration = true;
        for (String term : queryTerms) {
            if (firstIteration) {
                firstIteration = false;
            } else {
                queryBuilder.append(" AND ");
            }
            queryBuilder.append(term);
        }
        // The limit is inlined; with no order by clause, rows come in the order the full-text
        // query yields them.
        String query = queryBuilder
                .append("' ")
                .append("limit ")
                .append(maxResultCount)
                .toString();
        Log.v(TAG_LOGGING, "DSM5 labels search query: " + query);
        SQLiteDatabase db = getReadableDatabase();
        long startTime = System.currentTimeMillis();
        Cursor cursor = db.rawQuery(query, null);
        List<DSM5Label> labels = Collections.emptyList();
        try {
            while (cursor.moveToNext()) {
                if (labels.size() == 0) {
                    labels = new ArrayList<>();
                }
                labels.add(new DSM5Label(
                        readString(cursor, 0),
                        readString(cursor, 1),
                        readString(cursor, 2),
                        readInteger(cursor, 3, -1),
                        readBoolean(cursor, 4, false),
                        readString(cursor, 5),
                        readString(cursor, 6),
                        -1));
            }
        } finally {
            cursor.close();
        }
        Log.v(TAG_LOGGING, "searched for DSM-5 labels in " + (System.currentTimeMillis() - startTime) + "ms");
        return labels;
    }

    /**
     * Like searchDSM5Labels, but periods survive cleaning, so "F32.1" stays "*F32.1*", and the FTS
     * table name is built from the lowercased category: category "X" reads pp_icd10notes_x_fts.
     * Results carry 0 as subLabelCount. category must be non-null.
     */
    public List<ICD10Code> searchICD10Codes(String category, String[] terms, int maxResultCount) {
        if (terms == null || terms.length == 0) {
            return Collections.emptyList();
        }
        Set<String> queryTerms = new HashSet<>();
        for (String term : terms) {
            // remove everything except for alphanumeric characters and periods from each term
            queryTerms.add("*" + term.replaceAll("[^A-Za-z0-9.]", "") + "*");
        }
        String tableName = "pp_icd10notes_" + category.toLowerCase() + "_fts";
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("select id, text ");
        queryBuilder.append("from ").append(tableName).append(" ");
        queryBuilder.append("where ").append(tableName).append(" match '");
        boolean firstIteration = true;
        for (String term : queryTerms) {
            if (firstIteration) {
                firstIteration = false;
            } else {
                queryBuilder.append(" AND ");
            }
            queryBuilder.append(term);
        }
        String query = queryBuilder
                .append("' ")
                .append("limit ")
                .append(maxResultCount)
                .toString();
        Log.v(TAG_LOGGING, "ICD10 code search query: " + query);
        long startTime = System.currentTimeMillis();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        List<ICD10Code> codes = Collections.emptyList();
        try {
            while (cursor.moveToNext()) {
                String id = readString(cursor, 0);
                String label = readString(cursor, 1);
                if (codes.size() == 0) {
                    codes = new ArrayList<>();
                }
                ICD10Code code = new ICD10Code(id, label, 0);
                codes.add(code);
            }
        } finally {
            cursor.close();
        }
        Log.v(TAG_LOGGING, "searched for ICD-10 codes in " + (System.currentTimeMillis() - startTime) + "ms");
        return codes;
    }

    /**
     * Pushes the search onto the shared controller; results arrive on componentsSearchResults, not
     * from this call.
     */
    public void searchMedicationComponents(List<String> terms, int pageSize, int beginIndex) {
        medicationComponentsSearchQueryController.search(new MedicationComponentsSearch(terms, pageSize, beginIndex));
    }

    /**
     * Uses its own controller, so its results never mix with the shared stream. The search is
     * issued in doOnSubscribe, so nothing runs until subscription, and each new subscriber issues
     * the search again.
     */
    public Observable<QueryResult<MedicationComponentsSearch, List<ComponentSearchResult>>> searchMedicationComponentsAndObserveResults(final List<String> terms, final int pageSize, final int beginIndex) {
        final QueryController2<MedicationComponentsSearch, List<ComponentSearchResult>> controller = new MedicationComponentsSearchQueryController();
        return controller.searchResults().doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                controller.search(new MedicationComponentsSearch(terms, pageSize, beginIndex));
            }
        });
    }

    /**
     * A route matches when every term is a case-insensitive substring of at least one of its
     * display name, abbreviation or plain-language name; the term "or" matches any route whose
     * names contain "or". An empty term list matches every route. Results keep allRoutes' id
     * order, and lowercasing uses the default locale.
     */
    public List<Route> searchRoutesForTerms(List<String> terms) {
        List<Route> result = Collections.emptyList();
        for (Route route : allRoutes.values()) {
            String displayNameTmp = route.displayName.toLowerCase();
            String abbreviationTmp = route.abbreviation.toLowerCase();
            String plainLanguageNameTmp = route.plainLanguageName.toLowerCase();
            boolean matches = true;
            for (String term : terms) {
                term = term.toLowerCase();
                if (!displayNameTmp.contains(term) && !abbreviationTmp.contains(term) && !plainLanguageNameTmp.contains(term)) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                if (result.isEmpty()) {
                    result = new ArrayList<>();
                }
                result.add(route);
            }
        }
        return result;
    }

    /**
     * Runs through QueryExecutor, returning a Single. With usable terms it searches the full-text
     * table for any term as a prefix; otherwise it reads the plain table, optionally limited to
     * sequenced rows. dosageOnly adds the dosage permission filter and, with a unitCode, keeps
     * rows with no restriction or whose restriction text contains that code. Ordering is by
     * display name whenever terms were passed, else by dosage sequence or general sequence.
     */
    public Single<List<AdditionalInstructions>> searchStandardAdditionalInstructions(final List<String> terms, final boolean onlyWhenSequenced, final boolean dosageOnly, final UnitCode unitCode) {
        return new QueryExecutor<List<AdditionalInstructions>>() {
            @Override
            protected List<AdditionalInstructions> doQuery(SQLiteDatabase db) {
                boolean hasTerms = !isEmptyList(terms);
                boolean searchedFTS = false;
                StringBuilder queryBuilder = new StringBuilder();
                queryBuilder.append("select i.uri, i.displayname, i.abbreviation ");
                if (hasTerms) {
                    searchedFTS = false;
                    boolean firstLoop = true;
                    for (String term : terms) {
                        // Each term keeps only alphanumerics and becomes a prefix query OR'ed with
                        // the rest: ["after", "meals!"] gives match 'after* OR meals*'. A term
                        // that cleans to blank is skipped, and if all are skipped the plain-table
                        // branch below runs.
                        String tmp = removeNonAlnumCharacters(term);
                        if (isBlank(tmp)) {
                            continue;
                        }
                        if (firstLoop) {
                            queryBuilder.append("from pp_additionalinstructions_fts i_fts join pp_additionalinstructions i on i.rowid = i_fts.docid where pp_additionalinstructions_fts match '");
                            searchedFTS = true;
                            firstLoop = false;
                        } else {
                            queryBuilder.append(" OR ");
                        }
                        queryBuilder.append(tmp);
                        queryBuilder.append("*");
                    }
                    if (searchedFTS) {
                        queryBuilder.append("' ");
                    }
                }

                // Exactly one where clause exists whenever dosageOnly is set: the match clause, a
                // sequence test or the placeholder "1 = 1", so the "and" conditions appended below
                // always follow a where. Without usable terms, onlyWhenSequenced or dosageOnly, no
                // where clause is written at all. When the full-text branch ran, onlyWhenSequenced
                // is not applied.
                if (!searchedFTS) {
                    queryBuilder.append("from pp_additionalinstructions i ");
                    if (onlyWhenSequenced) {
                        if (dosageOnly) {
                            queryBuilder.append("where i.dosagesequence is not null ");
                        } else {
                            queryBuilder.append("where i.sequence is not null ");
                        }
                    } else if (dosageOnly) {
                        // the dosage conditions below are appended with "and"
                        queryBuilder.append("where 1 = 1 ");
                    }
                }

                if (dosageOnly) {
                    queryBuilder.append("and i.allowfordosage = 1 ");
                    if (unitCode != null) {
                        queryBuilder.append("and (i.frequencyuomrestrictions is null");
                        queryBuilder.append(" or i.frequencyuomrestrictions like '%");
                        // The unit code is matched as a substring of the restriction column, for
                        // example like '%C62%'.
                        queryBuilder.append(unitCode.toString());
                        queryBuilder.append("%') ");
                    }
                }

                // Ordering keys on hasTerms, not searchedFTS: terms that all cleaned to blank
                // still sort the plain-table rows by display name.
                if (hasTerms) {
                    queryBuilder.append("order by i.displayname");
                } else if (dosageOnly) {
                    queryBuilder.append("order by i.dosagesequence");
                } else {
                    queryBuilder.append("order by i.sequence");
                }

                String query = queryBuilder.toString();
                Cursor cursor = db.rawQuery(query, null);
                List<AdditionalInstructions> list = new ArrayList<>();
                try {
                    while (cursor.moveToNext()) {
                        // fromCursor reads columns 0 to 2 in the order selected above: uri,
                        // displayname, abbreviation.
                        list.add(AdditionalInstructions.fromCursor(cursor, mContext));
                    }
                } finally {
                    cursor.close();
                }

                return list;
            }
        }.execute();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Returns medication ids linked to the given stems, ranked by stem count and then display
     * name. Duplicate stems become a count: ["amox", "amox", "cill"] gives the derived table
     * "select ? stem, 2 count union select ?, 1" with params ["amox", "cill"]. Stems are bound
     * parameters while counts are inlined integers. A maxResultCount of 0 or less means no limit,
     * and an empty list returns an immutable empty list.
     */
    private List<Integer> fetchMedicationIdsForStems(List<String> stems, int maxResultCount) {
        Log.v(TAG_LOGGING,  MessageFormat.format("ENTERING fetchMedicationIdsForStems(stems={0}, maxResultCount={1})", stems, maxResultCount));
        if (stems.size() == 0) {
            return Collections.emptyList();
        }

        // LinkedHashMap keeps the stems in first-seen order in the derived table; placeholders and
        // queryParams are filled in the same loop below, so they stay aligned.
        Map<String, Integer> stemCountsMap = new LinkedHashMap<>();
        for (String stem : stems) {
            if (!stemCountsMap.containsKey(stem)) {
                stemCountsMap.put(stem, 1);
            } else {
                stemCountsMap.put(stem, stemCountsMap.get(stem) + 1);
            }
        }

        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("select t2.medications_id ");
        queryBuilder.append("from (");
        boolean firstIteration = true;
        List<String> queryParams = new ArrayList<>();
        for (String stem : stemCountsMap.keySet()) {
            if (firstIteration) {
                // Only the first select names the columns stem and count, which then apply to the
                // whole union.
                queryBuilder.append("select ? stem, ");
                queryBuilder.append(stemCountsMap.get(stem)).append(" count");
                firstIteration = false;
            } else {
                queryBuilder.append(" union select ?, ");
                queryBuilder.append(stemCountsMap.get(stem));
            }
            queryParams.add(stem);
        }
        queryBuilder.append(") as tmp ");
        queryBuilder.append("join pp_medstems t1 on t1.stem = tmp.stem ");
        queryBuilder.append("join pp_medstemrels t2 on t2.medstems_id = t1.id ");
        queryBuilder.append("join pp_medications m on m.id = t2.medications_id ");
        // Grouping collapses a medication reached through several stems into one row.
        queryBuilder.append("group by t2.medications_id ");
        queryBuilder.append("order by tmp.count desc, m.displayname");
        if (maxResultCount > 0) {
            queryBuilder.append(" limit ").append(maxResultCount);
        }
        String query = queryBuilder.toString();
        Log.v(TAG_LOGGING, MessageFormat.format("query: {0}", query));
        List<Integer> medicationIds = new ArrayList<>();
        long startTime = System.currentTimeMillis();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query, queryParams.toArray(new String[queryParams.size()]));
        try {
            while (cursor.moveToNext()) {
                medicationIds.add(readInteger(cursor, 0));
            }
        } finally {
            cursor.close();
        }
        Log.v(TAG_LOGGING, MessageFormat.format("fetched {0} medication ids in {1}ms", medicationIds.size(), System.currentTimeMillis() - startTime));
        Log.v(TAG_LOGGING,  MessageFormat.format("EXITING fetchMedicationIdsForStems {0}", medicationIds));
        return medicationIds;
    }

    /**
     * Three queries: route ids per dose form, resolved through allRoutes so routes must already be
     * loaded; default dosages in sequence order; then the dose forms themselves in id order. Dose
     * forms with no routes or dosages get null lists. Those with a positionInDefaults also go into
     * defaultDoseForms.
     */
    private void loadAllDoseForms(SQLiteDatabase db) {
        if (allDoseForms != null) {
            return;
        }
        long startTime;
        startTime = System.currentTimeMillis();
        Map<Integer, List<Route>> allDoseFormRoutesMap = new HashMap<>();
        Cursor cursor = db.rawQuery("select doseforms_id, routes_id from pp_doseformroutes", null);
        try {
            while (cursor.moveToNext()) {
                int doseFormId = readInteger(cursor, 0, -1);
                int routeId = readInteger(cursor, 1, -1);
                List<Route> possibleRoutesForDoseForm = allDoseFormRoutesMap.get(doseFormId);
                if (possibleRoutesForDoseForm == null) {
                    possibleRoutesForDoseForm = new ArrayList<>();
                    allDoseFormRoutesMap.put(doseFormId, possibleRoutesForDoseForm);
                }
                possibleRoutesForDoseForm.add(allRoutes.get(routeId));
            }
        } finally {
            cursor.close();
        }
        Log.v(TAG_LOGGING, "loaded dose form routes in " + (System.currentTimeMillis() - startTime) + "ms");

        startTime = System.currentTimeMillis();
        Map<Integer, List<DoseForm.DefaultDosage>> allDoseFormDefaultDosagesMap = new HashMap<>();
        cursor = db.rawQuery("select doseforms_id, description, value, unitcode from pp_dfdefdosages order by doseforms_id, sequence", null);
        try {
            while (cursor.moveToNext()) {
                int doseFormId = readInteger(cursor, 0, -1);
                String description = readString(cursor, 1);
                BigDecimal value = readBigDecimal(cursor, 2);
                // A default dosage without a unit code is treated as a count in C62.
                UnitCode unitCode = defaultValue(readUnitCode(cursor, 3), C62);
                List<DoseForm.DefaultDosage> dosages = allDoseFormDefaultDosagesMap.get(doseFormId);
                if (dosages == null) {
                    dosages = new ArrayList<>();
                    allDoseFormDefaultDosagesMap.put(doseFormId, dosages);
                }
                dosages.add(new DoseForm.DefaultDosage(description, value, unitCode));
            }
        } finally {
            cursor.close();
        }
        Log.v(TAG_LOGGING, "loaded dose form default dosages in " + (System.currentTimeMillis() - startTime) + "ms");

        allDoseForms = new LinkedHashMap<>();
        allDoseFormsByStandardTerm = new LinkedHashMap<>();
        defaultDoseForms = new ArrayList<>();
        startTime = System.currentTimeMillis();
        cursor = db.rawQuery("select id, displayname, vocabularyterm, usestrailingqualifier, verb, unitcode, countnoun, omitrouteinsigna, allowpartialcount, positionindefaults from pp_doseforms order by id", null);
        try {
            while (cursor.moveToNext()) {
                // The id is read as a long and narrowed to int, matching the int keys used by the
                // route and dosage maps above.
                int id = (int) readLong(cursor, 0, 0);
                String vocabularyTerm = readString(cursor, 2);
                // Resolved per dose form through PrescriptionLineHelper from the vocabulary term
                // and the app context.
                String defaultPackageTerm = PrescriptionLineHelper.resolveDefaultDoseFormPackageTerm(vocabularyTerm, mContext);
                DoseForm doseForm = new DoseForm(
                        id,
                        readString(cursor, 1),
                        vocabularyTerm,
                        readBoolean(cursor, 3, false),
                        readString(cursor, 4),
                        readUnitCode(cursor, 5),
                        fromString(readString(cursor, 6)),
                        readBoolean(cursor, 7, false),
                        readBoolean(cursor, 8, false),
                        readInteger(cursor, 9),
                        allDoseFormRoutesMap.get(id),
                        allDoseFormDefaultDosagesMap.get(id),
                        isStringInStringArray(vocabularyTerm, solutionDoseForms),
                        defaultPackageTerm
                );
                allDoseForms.put(id, doseForm);
                allDoseFormsByStandardTerm.put(doseForm.vocabularyTerm, doseForm);
                if (doseForm.positionInDefaults != null) {
                    defaultDoseForms.add(doseForm);
                }
            }
        } finally {
            cursor.close();
        }
        // Sorts ascending by position, then freezes the list so getDefaultDoseForms can hand out
        // the same instance every time.
        Collections.sort(defaultDoseForms, (o1, o2) -> o1.positionInDefaults.compareTo(o2.positionInDefaults));
        defaultDoseForms = Collections.unmodifiableList(defaultDoseForms);
        Log.v(TAG_LOGGING, "loaded all dose forms in " + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * Loads every dose form stem in sorted order as the dictionary for the dose form fuzzy search.
     */
    private void loadAllDoseFormStems(SQLiteDatabase db) {
        if (allDoseFormStems != null) {
            return;
        }
        allDoseFormStems = Collections.emptyList();
        long dfStemStartTime = System.currentTimeMillis();
        Cursor cursor = db.rawQuery("select stem from pp_dfstems order by stem", null);
        allDoseFormStems = new ArrayList<>(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                allDoseFormStems.add(readString(cursor, 0));
            }
        } finally {
            cursor.close();
        }
        Log.v(TAG_LOGGING, "loaded all dose form stems in " + (System.currentTimeMillis() - dfStemStartTime) + "ms");
    }

    /**
     * Durations are ordered by rough length in days: weeks weigh 7, months 30, anything else 1, so
     * 10 days (10), 2 weeks (14) and 1 month (30) come out in that order. Each non-null unitcode
     * must name a UnitCode constant, since Duration uses UnitCode.valueOf, which throws
     * IllegalArgumentException otherwise.
     */
    private void loadAllDurations(SQLiteDatabase db) {
        if (allDurations != null) {
            return;
        }
        allDurations = Collections.emptyList();
        long startTime = System.currentTimeMillis();
        String query = "select displayname, value, unitcode from pp_durations order by value * case unitcode when 'WEE' then 7 when 'MON' then 30 else 1 end";
        Cursor cursor = db.rawQuery(query, null);
        try {
            allDurations = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String displayName = readString(cursor, 0);
                BigDecimal value = readBigDecimal(cursor, 1);
                String unitCode = readString(cursor, 2);
                Duration duration = new Duration(displayName, value, unitCode);
                allDurations.add(duration);
                durationsByDisplayNameMap.put(displayName, duration);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.v(TAG_LOGGING, "loaded all durations in " + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * Builds allFrequenciesByAbbreviationsMap, the word trie and the default abbreviations list in
     * one pass. Each frequency enters the trie under its abbreviation, every ';'-separated
     * alternate abbreviation, its display name and every ';'-separated alternate text. Periods are
     * removed and the text split on single spaces: "b.i.d." becomes the path ["bid"] and "twice a
     * day" becomes ["twice", "a", "day"].
     */
    private void loadAllFrequencies(SQLiteDatabase db) {
        if (allFrequenciesByAbbreviationsMap != null) {
            return;
        }
        allFrequenciesByAbbreviationsMap = new HashMap<>();
        rootFrequencyNode = new FrequencyNode();
        final Map<String, Integer> frequencyDefaultPositionsByAbbreviation = new HashMap<>();
        long startTime = System.currentTimeMillis();
        Cursor cursor = db.rawQuery("select abbreviation, altabbreviations, vocabularyterm, text, alttexts, mintimesperinterval, maxtimesperinterval, minintervalvalue, maxintervalvalue, intervalunit, positionindefaults, allowperdoseinstructions from pp_frequencyabbreviations", null);
        try {
            while (cursor.moveToNext()) {
                String abbr = readString(cursor, 0);
                String altAbbreviations = readString(cursor, 1);
                String vocabularyTerm = readString(cursor, 2);
                String displayName = readString(cursor, 3);
                String altTexts = readString(cursor, 4);
                int minTimesPerInterval = readInteger(cursor, 5, -1);
                int maxTimesPerInterval = readInteger(cursor, 6, -1);
                int minIntervalValue = readInteger(cursor, 7, -1);
                int maxIntervalValue = readInteger(cursor, 8, -1);
                String intervalUnit = readString(cursor, 9);
                Integer positionInDefaults = readInteger(cursor, 10);
                boolean allowPerDoseInstructions = readBoolean(cursor, 11, false);
                Frequency frequency = new Frequency(abbr, displayName, vocabularyTerm, minTimesPerInterval, maxTimesPerInterval, minIntervalValue, maxIntervalValue, intervalUnit, allowPerDoseInstructions);
                allFrequenciesByAbbreviationsMap.put(frequency.abbreviation, frequency);

                // put the frequency abbr, alt abbrs, display name, and alt texts into the root node
                rootFrequencyNode.addPathForFrequency(frequency, abbr.replaceAll("\\.", "").split(" "));
                if (altAbbreviations != null) {
                    for (String altAbbr : altAbbreviations.split(";")) {
                        rootFrequencyNode.addPathForFrequency(frequency, altAbbr.replaceAll("\\.", "").split(" "));
                    }
                }
                rootFrequencyNode.addPathForFrequency(frequency, displayName.replaceAll("\\.", "").split(" "));
                if (altTexts != null) {
                    for (String altText : altTexts.split(";")) {
                        rootFrequencyNode.addPathForFrequency(frequency, altText.replaceAll("\\.", "").split(" "));
                    }
                }

                // might be in defaults
                if (positionInDefaults != null) {
                    frequencyDefaultPositionsByAbbreviation.put(abbr, positionInDefaults);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Sorted by position ascending; equal positions keep the HashMap's arbitrary order,
        // because the sort is stable.
        defaultFrequencyAbbreviations = new ArrayList<>(frequencyDefaultPositionsByAbbreviation.keySet());
        Collections.sort(defaultFrequencyAbbreviations, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return frequencyDefaultPositionsByAbbreviation.get(o1).compareTo(frequencyDefaultPositionsByAbbreviation.get(o2));
            }
        });
        defaultFrequencyAbbreviations = Collections.unmodifiableList(defaultFrequencyAbbreviations);
        Log.v(TAG_LOGGING, "loaded all frequencies in " + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * Loads every frequency stem in sorted order as the dictionary for the frequency fuzzy search.
     */
    private void loadAllFrequencyStems(SQLiteDatabase db) {
        if (allFrequencyStems != null) {
            return;
        }
        allFrequencyStems = Collections.emptyList();
        long startTime = System.currentTimeMillis();
        Cursor cursor = db.rawQuery("select stem from pp_freqstems order by stem", null);
        allFrequencyStems = new ArrayList<>(cursor.getCount());
        try {
            while (cursor.moveToNext()) {
                allFrequencyStems.add(readString(cursor, 0));
            }
        } finally {
            cursor.close();
        }
        Log.v(TAG_LOGGING, "loaded all frequency stems in " + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * Loads every medication stem as the dictionary for the fuzzy medication search.
     */
    private void loadAllMedicationStems(SQLiteDatabase db) {
        if (allMedicationStems != null) {
            return;
        }
        allMedicationStems = Collections.emptyList();
        long startTime = System.currentTimeMillis();
        Cursor cursor = db.rawQuery("select stem from pp_medstems", null);
        try {
            allMedicationStems = new ArrayList<>();
            while (cursor.moveToNext()) {
                allMedicationStems.add(readString(cursor, 0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.v(TAG_LOGGING, "loaded all medication stems in " + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * Loaded in id order into a LinkedHashMap, which fixes the iteration order used by
     * getRoute(String) and searchRoutesForTerms; this must run before loadAllDoseForms.
     */
    private void loadAllRoutes(SQLiteDatabase db) {
        if (allRoutes != null) {
            return;
        }

        allRoutes = new LinkedHashMap<>();
        long startTime = System.currentTimeMillis();
        Cursor cursor = db.rawQuery("select id, displayname, uniqueabbr, abbreviation, verboverride, plainlanguagename from pp_routes order by id", null);
        try {
            while (cursor.moveToNext()) {
                int id = readInteger(cursor, 0, 0);
                Route route = new Route(
                        id,
                        readString(cursor, 1),
                        readString(cursor, 2),
                        readString(cursor, 3),
                        readString(cursor, 4),
                        readString(cursor, 5));
                allRoutes.put(id, route);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.v(TAG_LOGGING, "loaded all routes in " + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * Appends components to the medications in medicationsMap, one per row, creating each list on
     * first use; rows whose medication is not in the map are skipped. Ids are inlined, and callers
     * pass at least one: fetchMedicationsForIds returns early on an empty collection and the
     * getMedication overloads pass a singleton.
     */
    private void loadMedicationComponents(Collection<Integer> medicationIds, Map<Integer, Medication> medicationsMap, SQLiteDatabase db) {
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append("select mc.medications_id, c.name, c.basename, c.value, c.unitcode ");
        queryBuilder.append("from pp_medcomponents mc ");
        queryBuilder.append("join pp_components c on c.id = mc.components_id ");
        queryBuilder.append("where mc.medications_id in (");
        boolean firstIteration = true;
        for (Integer medicationId : medicationIds) {
            if (firstIteration) {
                firstIteration = false;
            } else {
                queryBuilder.append(",");
            }
            queryBuilder.append(medicationId);
        }
        queryBuilder.append(")");
        String query = queryBuilder.toString();
        Cursor cursor = db.rawQuery(query, null);
        try {
            while (cursor.moveToNext()) {
                int medicationId = readInteger(cursor, 0, -1);
                Medication medication = medicationsMap.get(medicationId);
                if (medication == null) {
                    continue;
                }
                MedicationComponent component = new MedicationComponent(
                        readString(cursor, 1),
                        readString(cursor, 2),
                        readBigDecimal(cursor, 3),
                        readString(cursor, 4));
                if (medication.components == null) {
                    medication.components = new ArrayList<>();
                }
                medication.components.add(component);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Maps each dose form stem to the set of dose form ids linked to it; the set drops duplicate
     * links.
     */
    private void loadStemToDoseFormIdsMap(SQLiteDatabase db) {
        if (stemToDoseFormIdsMap != null) {
            return;
        }
        stemToDoseFormIdsMap = new HashMap<>();
        long startTime = System.currentTimeMillis();
        Cursor cursor = db.rawQuery("select t1.stem, t2.doseforms_id from pp_dfstems t1 join pp_dfstemrels t2 on t2.dfstems_id = t1.id", null);
        try {
            while (cursor.moveToNext()) {
                String stem = readString(cursor, 0);
                int id = readInteger(cursor, 1, -1);
                Set<Integer> ids = stemToDoseFormIdsMap.get(stem);
                if (ids == null) {
                    ids = new HashSet<Integer>();
                    stemToDoseFormIdsMap.put(stem, ids);
                }
                ids.add(id);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.v(TAG_LOGGING, "loaded stem to dose form ids map " + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * Maps each frequency stem to the set of frequency terms linked to it, which
     * findFrequenciesForTermLists then compares with trie edge keys.
     */
    private void loadStemToFrequencyTermsMap(SQLiteDatabase db) {
        if (stemToFrequencyTermsMap != null) {
            return;
        }
        stemToFrequencyTermsMap = new HashMap<>();
        long startTime = System.currentTimeMillis();
        Cursor cursor = db.rawQuery("select t1.stem, t2.term from pp_freqstems t1 join pp_freqstemterms t2 on t2.freqstems_id = t1.id", null);
        try {
            while (cursor.moveToNext()) {
                String stem = readString(cursor, 0);
                String term = readString(cursor, 1);
                Set<String> terms = stemToFrequencyTermsMap.get(stem);
                if (terms == null) {
                    terms = new HashSet<String>();
                    stemToFrequencyTermsMap.put(stem, terms);
                }
                terms.add(term);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.v(TAG_LOGGING, "loaded stem to frequency terms map in " + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * Maps each medication stem to the set of medication ids linked to it, the same link that
     * fetchMedicationIdsForStems follows in SQL.
     */
    @Deprecated
    private void loadStemToMedicationIdsMap(SQLiteDatabase db) {
        if (stemToMedicationIdsMap != null) {
            return;
        }
        stemToMedicationIdsMap = new HashMap<>();
        long startTime = System.currentTimeMillis();
        Cursor cursor = db.rawQuery("select t1.stem, t2.medications_id from pp_medstems t1 join pp_medstemrels t2 on t2.medstems_id = t1.id", null);
        try {
            while (cursor.moveToNext()) {
                String stem = readString(cursor, 0);
                int id = readInteger(cursor, 1, -1);
                Set<Integer> ids = stemToMedicationIdsMap.get(stem);
                if (ids == null) {
                    ids = new HashSet<Integer>();
                    stemToMedicationIdsMap.put(stem, ids);
                }
                ids.add(id);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.v(TAG_LOGGING, "loaded stem to medication ids map in " + (System.currentTimeMillis() - startTime) + "ms");
    }

    /**
     * Reads the medication record from the current position of the specified cursor.
     * @param medicationsMap If not null, a medication already read for the record's id is looked up in this map, and
     *                       a newly created medication is added to it.
     * @param medication If not null, the dose form, routes and strengths of the record are added to this medication.
     * @return The newly created medication, or null if the record was added to an existing medication.
     */
    private Medication readMedicationRecord(Map<Integer, Medication> medicationsMap, Medication medication, Cursor cursor) {
        // Reads all fourteen columns of SELECT_MEDICATIONS by position before deciding which
        // medication the row belongs to.
        int id = readInteger(cursor, 0, -1);
        String displayName = readString(cursor, 1);
        String genericName = readString(cursor, 2);
        int doseFormId = readInteger(cursor, 3, -1);
        String doseFormQualifier = readString(cursor, 4);
        UnitCode doseFormUnitCode = readUnitCode(cursor, 5);
        String countableNounName = readString(cursor, 6);
        Boolean allowPartialCounts = readBoolean(cursor, 7);
        // A null route or strength from the left joins reads as 0, which the routeId > 0 and
        // strengthId > 0 tests below treat as absent.
        int routeId = readInteger(cursor, 8, 0);
        int strengthId = readInteger(cursor, 9, 0);
        String strengthString = readString(cursor, 10);
        BigDecimal strengthDecimalValue = readBigDecimal(cursor, 11);
        UnitCode strengthUnitCode = readUnitCode(cursor, 12);
        boolean strengthIsPlaceholder = readBoolean(cursor, 13, false);
        // The map lookup applies only when the caller passed no medication; the getMedication
        // overloads pass one together with a null map.
        if (medication == null && medicationsMap != null) {
            medication = medicationsMap.get(id);
        }
        boolean newMedication = false;
        if (medication == null) {
            newMedication = true;
            medication = new Medication(id, displayName, genericName);
            if (medicationsMap != null) {
                medicationsMap.put(id, medication);
            }
        }
        if (medication.doseFormIds == null) {
            medication.doseFormIds = new ArrayList<>();
        }
        // Rows repeat per route and strength, so a dose form id is added, and its override data
        // captured, only on its first row. Override data is stored only when at least one of
        // qualifier, unit code or count noun is set, with a missing partial-count flag taken as
        // false.
        if (!medication.doseFormIds.contains(doseFormId)) {
            medication.doseFormIds.add(doseFormId);
            if (doseFormQualifier != null || doseFormUnitCode != null || countableNounName != null) {
                if (medication.doseFormOverrideDataByDoseFormIdMap == null) {
                    medication.doseFormOverrideDataByDoseFormIdMap = new HashMap<>();
                }
                medication.doseFormOverrideDataByDoseFormIdMap.put(doseFormId, new Medication.DoseFormOverrideData(
                        doseFormQualifier,
                        doseFormUnitCode,
                        CountableNoun.fromString(countableNounName),
                        defaultValue(allowPartialCounts, Boolean.FALSE)));
            }
        }
        if (routeId > 0) {
            if (medication.routeIdsByDoseFormIdMap == null) {
                medication.routeIdsByDoseFormIdMap = new HashMap<>();
            }
            List<Integer> doseFormRouteIds = medication.routeIdsByDoseFormIdMap.get(doseFormId);
            if (doseFormRouteIds == null) {
                doseFormRouteIds = new ArrayList<>();
                medication.routeIdsByDoseFormIdMap.put(doseFormId, doseFormRouteIds);
            }
            // Deduplicated because the same route repeats once per strength row.
            if (!doseFormRouteIds.contains(routeId)) {
                doseFormRouteIds.add(routeId);
            }
        }
        if (strengthId > 0) {
            if (medication.strengthMapByDoseFormIdMap == null) {
                medication.strengthMapByDoseFormIdMap = new HashMap<>();
            }
            Map<Integer, Strength> doseFormStrengthsMap = medication.strengthMapByDoseFormIdMap.get(doseFormId);
            if (doseFormStrengthsMap == null) {
                doseFormStrengthsMap = new HashMap<>();
                medication.strengthMapByDoseFormIdMap.put(doseFormId, doseFormStrengthsMap);
            }
            // Keyed by strength id, so repeated rows replace the entry with an equal Strength;
            // every dose form of the medication receives the same strengths, since they join on
            // the medication.
            doseFormStrengthsMap.put(strengthId, new Strength(strengthId, strengthString, strengthDecimalValue, strengthUnitCode, strengthIsPlaceholder));
        }
        // Returning null for merged rows lets callers add each medication to their list exactly
        // once, on its first row.
        return newMedication ? medication : null;
    }

    /**
     * Returns the matched stems, each repeated by the weight of the word that matched it. With
     * term0 "amox" and terms ["amox", "amox"], the count 2 doubles to 4, so a stem within the edit
     * distance of "amox" appears four times; fetchMedicationIdsForStems then turns that repetition
     * back into a count.
     */
    private static List<String> doLevenshteinDistanceSearch(List<String> stems, String term0, List<String> terms, int levenshteinDistance) {
        Log.v(TAG_LOGGING, MessageFormat.format("ENTERING doLevenshteinDistanceSearch(stems={0}, word={1}, terms={2}, ..., ...)", stems, term0, terms));
        Map<String, Integer> termCountsMap = getTermCounts(term0, terms);
        StringListDictionaryLookup dictionaryLookup = new StringListDictionaryLookup(stems);
        // each match is added once per occurrence of the searched term
        final Integer[] termWeight = { 1 };
        final List<String> candidateTerms = new ArrayList<>();
        MatchFoundDelegate delegate = new MatchFoundDelegate() {
            @Override
            public void onMatchFound(String match) {
                Log.v(TAG_LOGGING, "match " + match);
                for (int i = 0; i < termWeight[0]; i++) {
                    candidateTerms.add(match);
                }
            }
        };
        Log.v(TAG_LOGGING, "Searching for " + termCountsMap);


        long startTime = System.currentTimeMillis();
        for (Map.Entry<String, Integer> termCount : termCountsMap.entrySet()) {
            termWeight[0] = termCount.getValue();
            Automata.findAllMatches(termCount.getKey(), levenshteinDistance, dictionaryLookup, delegate);
        }
        long endTime = System.currentTimeMillis();
        Log.v(TAG_LOGGING, "Search time: " + (endTime - startTime) + "ms");
        Log.v(TAG_LOGGING, MessageFormat.format("EXITING doLevenshteinDistanceSearch {0}", candidateTerms));
        return candidateTerms;
    }

    /**
     * Generic form: T is Integer for dose form ids and String for frequency terms. Each matched
     * stem credits every item linked to it with the weight of the word searched: "tab" weighted 2
     * matching a stem linked to {3, 5}, and "oral" weighted 1 matching a stem linked to {3}, give
     * {3: 3, 5: 2}. A word matching several stems linked to one item credits it once per stem, and
     * stems missing from stemToTermsMap add nothing.
     */
    private static <T> Map<T, Integer> doLevenshteinDistanceSearch(List<String> stems, String term0, List<String> terms, final Map<String, Set<T>> stemToTermsMap, int levenshteinDistance) {
        Log.v(TAG_LOGGING, MessageFormat.format("ENTERING doLevenshteinDistanceSearch(stems={0}, word={1}, terms={2}, ..., ...)", stems, term0, terms));
        Map<String, Integer> termCountsMap = getTermCounts(term0, terms);
        StringListDictionaryLookup dictionaryLookup = new StringListDictionaryLookup(stems);
        // map from each term related to a matched stem to its weighted number of matches
        final Map<T, Integer> candidateTerms = new HashMap<>();
        final Integer[] termWeight = { 1 };
        MatchFoundDelegate delegate = new MatchFoundDelegate() {
            @Override
            public void onMatchFound(String match) {
                Log.v(TAG_LOGGING, "match " + match);
                Set<T> terms = stemToTermsMap.get(match);
                if (terms != null) {
                    for (T term : terms) {
                        Integer termCount = candidateTerms.get(term);
                        if (termCount == null) {
                            termCount = 0;
                        }
                        termCount += termWeight[0];
                        candidateTerms.put(term, termCount);
                    }
                }
            }
        };
        Log.v(TAG_LOGGING, "Searching for " + termCountsMap);


        long startTime = System.currentTimeMillis();
        for (Map.Entry<String, Integer> termCount : termCountsMap.entrySet()) {
            termWeight[0] = termCount.getValue();
            Automata.findAllMatches(termCount.getKey(), levenshteinDistance, dictionaryLookup, delegate);
        }
        long endTime = System.currentTimeMillis();
        Log.v(TAG_LOGGING, "Search time: " + (endTime - startTime) + "ms");
        Log.v(TAG_LOGGING, MessageFormat.format("EXITING doLevenshteinDistanceSearch {0}", candidateTerms));
        return candidateTerms;
    }

    /**
     * Non-fuzzy path: the lowercased words become stems directly, sorted by descending count and
     * repeated count times. With word "amox" and terms ["Amox", "tab", "amox"], counts are amox 2
     * → 4 and tab 1, giving "amox" four times then "tab". Ties keep HashMap order.
     */
    private static List<String> getSimpleStemList(String word, List<String> terms) {
        Log.v(TAG_LOGGING, MessageFormat.format("ENTERING getSimpleStemList(word={0}, terms={1})", word, terms));
        Map<String, Integer> termCountsMap = getTermCounts(word, terms);
        // sort the stems by descending count
        List<String> sortedTerms = new ArrayList<>(termCountsMap.size());
        sortedTerms.addAll(termCountsMap.keySet());
        Collections.sort(sortedTerms, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return termCountsMap.get(o2) - termCountsMap.get(o1);
            }
        });
        List<String> results = new ArrayList<>();
        for (String stem : sortedTerms) {
            int count = termCountsMap.get(stem);
            for (int i = 0; i < count; i++) {
                results.add(stem);
            }
        }
        Log.v(TAG_LOGGING, MessageFormat.format("EXITING getSimpleStemList {0}", results));
        return results;
    }

    /**
     * Lowercases with the default locale and counts occurrences. The query word counts double only
     * when it also occurs in terms; a word absent from terms adds nothing, and a null word is
     * ignored. terms must be non-null.
     */
    private static Map<String, Integer> getTermCounts(String word, List<String> terms) {
        Map<String, Integer> termCountsMap = new HashMap<>();
        for (String term : terms) {
            term = term.toLowerCase();
            Integer termCount = termCountsMap.get(term);
            if (termCount == null) {
                termCountsMap.put(term, 1);
            } else {
                termCountsMap.put(term, termCount + 1);
            }
        }
        // add special weight to the word query string if it appears in terms
        if (word != null) {
            word = word.toLowerCase();
            // add an extra weight to the word being queried if it's in the list of terms
            // (but don't add it to the list if it only appears in the query word query param)
            if (termCountsMap.containsKey(word)) {
                Integer wordCount = termCountsMap.get(word);
                termCountsMap.put(word, wordCount * 2);
            }
        }
        return termCountsMap;
    }

    /**
     * Each Medication is added to the list once, on its first row, while medicationsMap gathers
     * its later rows into it; the list therefore keeps first-appearance order.
     */
    private void readMedicationResults(Cursor cursor, List<Medication> medications, Map<Integer, Medication> medicationsMap) {
        while (cursor.moveToNext()) {
            Medication medication = readMedicationRecord(medicationsMap, null, cursor);
            if (medication != null) {
                medications.add(medication);
            }
        }
    }

    /**
     * Receives the results of the request methods on the main thread, from
     * AsyncTask.onPostExecute.
     */
    public interface Delegate {
        void onMedicationsDatabaseDoseFormsForTermListAvailable(List<DoseForm> doseForms);
        void onMedicationsDatabaseFrequenciesForTermsListsAvailable(List<Frequency> frequencies);
        void onMedicationsDatabaseMedicationsForTermListAvailable(List<Medication> medications);
    }

    /**
     * One medication and component name pair from a component search; a medication with several
     * matching components yields several results.
     */
    public static class ComponentSearchResult implements Parcelable {

        public static final Creator<ComponentSearchResult> CREATOR  = new Creator<ComponentSearchResult>() {

            @Override
            public ComponentSearchResult createFromParcel(Parcel source) {
                return new ComponentSearchResult(source);
            }

            @Override
            public ComponentSearchResult[] newArray(int size) {
                return new ComponentSearchResult[size];
            }
        };

        public final int medicationId;
        public final String medicationDisplayName;
        public final String componentDisplayName;

        private ComponentSearchResult(int medicationId, String medicationDisplayName, String componentDisplayName) {
            this.medicationId = medicationId;
            this.medicationDisplayName = medicationDisplayName;
            this.componentDisplayName = componentDisplayName;
        }

        /**
         * Fields are read in the order writeToParcel writes them: id, medication name, component
         * name.
         */
        private ComponentSearchResult(Parcel source) {
            this(
                    source.readInt(),
                    source.readString(),
                    source.readString()
            );
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(medicationId);
            dest.writeString(medicationDisplayName);
            dest.writeString(componentDisplayName);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Key describing one component search; equals and hashCode cover terms, pageSize and
     * beginIndex, so two searches with the same values compare equal.
     */
    public static class MedicationComponentsSearch {

        public final List<String> terms;
        public final int pageSize;
        public final int beginIndex;

        public MedicationComponentsSearch(List<String> terms, int pageSize, int beginIndex) {
            // Copies the terms so later changes to the caller's list do not alter this search.
            this.terms = new ArrayList<>(terms);
            this.pageSize = pageSize;
            this.beginIndex = beginIndex;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            MedicationComponentsSearch other = (MedicationComponentsSearch) obj;
            if (pageSize != other.pageSize) {
                return false;
            }
            if (beginIndex != other.beginIndex) {
                return false;
            }
            return terms.equals(other.terms);
        }

        @Override
        public int hashCode() {
            int result = terms.hashCode();
            result = 31 * result + pageSize;
            result = 31 * result + beginIndex;
            return result;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public String toString() {
            return "MedicationComponentsSearch{" +
                    "terms=" + terms +
                    ", pageSize=" + pageSize +
                    ", beginIndex=" + beginIndex +
                    '}';
        }
    }

    /**
     * Pages through medications whose display names contain every search term. Each fetchNextPage
     * queries at offset beginIndex and then advances by pageSize: with pageSize 20 the offsets are
     * 0, 20, 40. All pages arrive on the one stream from results. Non-static because doQuery uses
     * the outer readMedicationResults.
     */
    public class MedicationsSearch extends SimpleDisposable {

        private final QueryController2<Integer, List<Medication>> queryController;
        private final List<String> terms;
        private final int pageSize;
        private int beginIndex;

        public MedicationsSearch(List<String> terms, int pageSize) {
            queryController = new QueryController2<Integer, List<Medication>>() {
                @Override
                protected List<Medication> doQuery(Integer beginIndex, SQLiteDatabase database) {
                    StringBuilder queryBuilder = new StringBuilder();
                    queryBuilder.append(SELECT_MEDICATIONS);
                    queryBuilder.append(FROM_MEDICATIONS);
                    queryBuilder.append(JOINS_MEDICATIONS);
                    // The subquery selects one page of distinct medication ids, ordered by id with
                    // limit and offset; the outer query then fetches every joined row for those
                    // ids, so a page counts medications, not rows.
                    queryBuilder.append(" where m.id in (select distinct m.id from pp_medications m ");
                    queryBuilder.append("join pp_meddoseforms d on d.medications_id = m.id ");
                    queryBuilder.append("join pp_doseforms df on df.id = d.doseforms_id where ");
                    List<String> params = new ArrayList<>();
                    boolean firstIteration = true;
                    for (String term : MedicationsSearch.this.terms) {
                        if (firstIteration) {
                            firstIteration = false;
                        } else {
                            queryBuilder.append(" and ");
                        }
                        queryBuilder.append("m.displayname like ?");
                        // Each term becomes a bound "%TERM%" pattern, uppercased, and the patterns
                        // are ANDed: ["am", "x"] needs a display name containing both.
                        params.add("%" + term.toUpperCase() + "%");
                    }
                    queryBuilder.append(" order by m.id limit ").append(MedicationsSearch.this.pageSize).append(" offset ").append(beginIndex).append(")");
                    Cursor cursor = database.rawQuery(queryBuilder.toString(), params.toArray());
                    Map<Integer, Medication> medicationsMap = new HashMap<>();
                    List<Medication> medications = new ArrayList<>();
                    try {
                        readMedicationResults(cursor, medications, medicationsMap);
                    } finally {
                        cursor.close();
                    }
                    return medications;
                }
            };
            // These fields are set after the anonymous controller is built; doQuery reads them
            // through MedicationsSearch.this only when a query runs.
            this.terms = terms;
            this.pageSize = pageSize;
        }

        /**
         * Issues the query for the current offset and then advances it, so successive calls fetch
         * successive pages.
         */
        public void fetchNextPage() {
            queryController.search(beginIndex);
            beginIndex += pageSize;
        }

        /**
         * Maps each query result to its list. With fetchFirstPageImmediately, subscribing calls
         * fetchNextPage, so each such subscription also advances the offset by one page.
         */
        public Observable<List<Medication>> results(final boolean fetchFirstPageImmediately) {
            return queryController.searchResults().doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    if (fetchFirstPageImmediately) {
                        fetchNextPage();
                    }
                }
            }).map(new Function<QueryResult<Integer, List<Medication>>, List<Medication>>() {
                @Override
                public List<Medication> apply(QueryResult<Integer, List<Medication>> queryResult) throws Exception {
                    return queryResult.result;
                }
            });
        }

        /**
         * Disposing the search disposes its query controller.
         */
        @Override
        public void onDispose() {
            queryController.dispose();
        }
    }

    /**
     * DSM-5 label row; subLabelCount is the child count from findDSM5SubLabels and -1 for search
     * results.
     */
    public static class DSM5Label implements Parcelable {

        public final String id;
        public final String label;
        public final String parentId;
        public final int sequence;
        public final boolean isOrganizational;
        public final String icd9Code;
        public final String icd10Code;
        public final int subLabelCount;

        private DSM5Label(String id, String label, String parentId, int sequence, boolean isOrganizational, String icd9Code, String icd10Code, int subLabelCount) {
            this.id = id;
            this.label = label;
            this.parentId = parentId;
            this.sequence = sequence;
            this.isOrganizational = isOrganizational;
            this.icd9Code = icd9Code;
            this.icd10Code = icd10Code;
            this.subLabelCount = subLabelCount;
        }

        public static final Creator<DSM5Label> CREATOR = new Creator<DSM5Label>() {
            @Override
            public DSM5Label createFromParcel(Parcel in) {
                return new DSM5Label(in);
            }

            @Override
            public DSM5Label[] newArray(int size) {
                return new DSM5Label[size];
            }
        };

        @SuppressLint("DefaultLocale")
        @Override
        public String toString() {
            return "DSM5Label{" +
                    "id='" + id + '\'' +
                    ", label='" + label + '\'' +
                    ", parentId='" + parentId + '\'' +
                    ", sequence=" + sequence +
                    ", isOrganizational=" + isOrganizational +
                    ", icd9Code=" + icd9Code +
                    ", icd10Code=" + icd10Code +
                    ", subLabelCount=" + subLabelCount +
                    '}';
        }

        /**
         * Reads fields in writeToParcel's order, with isOrganizational carried as a byte where
         * non-zero means true.
         */
        protected DSM5Label(Parcel in) {
            id = in.readString();
            label = in.readString();
            parentId = in.readString();
            sequence = in.readInt();
            isOrganizational = in.readByte() != 0;
            icd9Code = in.readString();
            icd10Code = in.readString();
            subLabelCount = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(label);
            dest.writeString(parentId);
            dest.writeInt(sequence);
            dest.writeByte((byte) (isOrganizational ? 1 : 0));
            dest.writeString(icd9Code);
            dest.writeString(icd10Code);
            dest.writeInt(subLabelCount);
        }
    }

    /**
     * One selectable option for a DSM-5 label. The parcel order (labelId, text, groupNo, sequence,
     * freeTextPrompt, then the codes) differs from the constructor's, so writeToParcel and the
     * Parcel constructor must be changed together.
     */
    public static class DSM5LabelOption implements Parcelable {

        public final String labelId;
        public final String text;
        public final String freeTextPrompt;
        public final int groupNo;
        public final int sequence;
        public final String icd9Code;
        public final String icd10Code;

        private DSM5LabelOption(String labelId, String text, String freeTextPrompt, int groupNo, int sequence, String icd9Code, String icd10Code) {
            this.labelId = labelId;
            this.text = text;
            this.freeTextPrompt = freeTextPrompt;
            this.groupNo = groupNo;
            this.sequence = sequence;
            this.icd9Code = icd9Code;
            this.icd10Code = icd10Code;
        }

        public static final Creator<DSM5LabelOption> CREATOR = new Creator<DSM5LabelOption>() {
            @Override
            public DSM5LabelOption createFromParcel(Parcel in) {
                return new DSM5LabelOption(in);
            }

            @Override
            public DSM5LabelOption[] newArray(int size) {
                return new DSM5LabelOption[size];
            }
        };

        @SuppressLint("DefaultLocale")
        @Override
        public String toString() {
            return "DSM5LabelOption{" +
                    "freeTextPrompt='" + freeTextPrompt + '\'' +
                    ", labelId='" + labelId + '\'' +
                    ", text='" + text + '\'' +
                    ", groupNo=" + groupNo +
                    ", sequence=" + sequence +
                    ", icd9Code=" + icd9Code +
                    ", icd10Code=" + icd10Code +
                    '}';
        }

        private DSM5LabelOption(Parcel in) {
            labelId = in.readString();
            text = in.readString();
            groupNo = in.readInt();
            sequence = in.readInt();
            freeTextPrompt = in.readString();
            icd9Code = in.readString();
            icd10Code = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(labelId);
            dest.writeString(text);
            dest.writeInt(groupNo);
            dest.writeInt(sequence);
            dest.writeString(freeTextPrompt);
            dest.writeString(icd9Code);
            dest.writeString(icd10Code);
        }
    }

    /**
     * ICD-10 note entry; subLabelCount is the child count from findICD10SubCodes and 0 for search
     * results. It is not Parcelable, unlike the DSM-5 types.
     */
    public static class ICD10Code {

        public final String id;
        public final String label;
        public final int subLabelCount;

        private ICD10Code(String id, String label, int subLabelCount) {
            this.id = id;
            this.label = label;
            this.subLabelCount = subLabelCount;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public String toString() {
            return "ICD10Code{" +
                    "id='" + id + '\'' +
                    ", label='" + label + '\'' +
                    ", subLabelCount=" + subLabelCount +
                    '}';
        }
    }

    /**
     * Trie node keyed by word: term is the word on the edge into this node, terminal the frequency
     * whose phrase ends here. edgeMap starts as the shared immutable empty map and is replaced by
     * a HashMap before the first child is added.
     */
    private static class FrequencyNode {
        private String term = null;
        private Frequency terminal = null;
        private Map<String, FrequencyNode> edgeMap = Collections.emptyMap();

        /**
         * Walks the path word by word, creating nodes as needed, with case-sensitive keys. If
         * another frequency already ends at the final node it is replaced, after the collision and
         * the whole trie are logged.
         */
        private void addPathForFrequency(Frequency frequency, String[] terms) {
            int numTerms = terms.length;
            FrequencyNode currentNode = this;
            for (int i = 0; i < numTerms; i++) {
                String term = terms[i];
                FrequencyNode childNode = currentNode.edgeMap.get(term);
                if (childNode == null) {
                    // no path to a child with this term yet, create a new child
                    childNode = new FrequencyNode();
                    // Replaced on first insert because the shared empty map throws on put.
                    if (currentNode.edgeMap.size() == 0) {
                        currentNode.edgeMap = new HashMap<>();
                    }
                    currentNode.edgeMap.put(term, childNode);
                    childNode.term = term;
                }
                // descend to the node
                currentNode = childNode;
            }
            if (currentNode.terminal != null) {
                Log.e(TAG_LOGGING, "node.terminal is not null for node term " + currentNode.term + "; terminal = " + currentNode.terminal.displayName);
                Log.e(TAG_LOGGING, "root node: " + toString());
            }
            currentNode.terminal = frequency;
        }

        @Override
        public String toString() {
            return "FrequencyNode{" +
                    "term=" + term +
                    ", terminal='" + terminal + '\'' +
                    ", edgeMap=" + edgeMap +
                    '}';
        }

        /**
         * Pre-order walk adding weight to this node's frequency and to every descendant's. A
         * frequency that ends at two nodes below this one is credited twice, for instance when two
         * spellings of it share their first word.
         */
        private void addAllChildFrequencyCountsWeighted(Map<String, Integer> results, int weight) {
            if (terminal != null) {
                Integer count = results.get(terminal.abbreviation);
                if (count == null) {
                    count = 0;
                }
                count += weight;
                results.put(terminal.abbreviation, count);
            }
            for (FrequencyNode childNode : edgeMap.values()) {
                childNode.addAllChildFrequencyCountsWeighted(results, weight);
            }
        }
    }

    /**
     * One component of a medication, read in loadMedicationComponents; value travels through the
     * parcel as its toString text, with null written as a null string.
     */
    public static class MedicationComponent implements Parcelable {

        public final String name;
        public final String baseName;
        public final BigDecimal value;
        public final String uomCode;

        public static final Creator<MedicationComponent> CREATOR = new Creator<MedicationComponent>() {
            @Override
            public MedicationComponent createFromParcel(Parcel in) {
                return new MedicationComponent(in);
            }

            @Override
            public MedicationComponent[] newArray(int size) {
                return new MedicationComponent[size];
            }
        };

        public MedicationComponent(String name, String baseName, BigDecimal value, String uomCode) {
            this.name = name;
            this.baseName = baseName;
            this.value = value;
            this.uomCode = uomCode;
        }

        /**
         * new BigDecimal on BigDecimal.toString output restores the same value and scale.
         */
        private MedicationComponent(Parcel in) {
            name = in.readString();
            baseName = in.readString();
            String tmp = in.readString();
            BigDecimal value = null;
            if (tmp != null) {
                value = new BigDecimal(tmp);
            }
            this.value = value;
            uomCode = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(baseName);
            String value = null;
            if (this.value != null) {
                value = this.value.toString();
            }
            dest.writeString(value);
            dest.writeString(uomCode);
        }
    }

    /**
     * Reference dose form with its routes and default dosages. isCountable is true only when
     * unitCode is C62 in the field constructor, while the Parcel constructor reads the stored
     * flag. equals compares ids only.
     */
    public static class DoseForm implements Parcelable {
        public final int id;
        public final String displayName;
        public final String vocabularyTerm;
        public final boolean usesTrailingQualifier;
        public final String verb;
        public final UnitCode unitCode;
        public final boolean isCountable;
        public final CountableNoun countableNoun;
        public final boolean omitRouteInSigna;
        public final boolean allowPartialCounts;
        public final Integer positionInDefaults;
        public final List<Route> routes;
        public final List<DefaultDosage> defaultDosages;
        public final boolean isSolution;
        public final String defaultPackageTerm;

        public static final Creator<DoseForm> CREATOR = new Creator<DoseForm>() {
            @Override
            public DoseForm createFromParcel(Parcel in) {
                return new DoseForm(in);
            }

            @Override
            public DoseForm[] newArray(int size) {
                return new DoseForm[size];
            }
        };

        private DoseForm(int id, String displayName, String vocabularyTerm, boolean usesTrailingQualifier, String verb, UnitCode unitCode, CountableNoun countableNoun, boolean omitRouteInSigna, boolean allowPartialCounts, Integer positionInDefaults, List<Route> routes, List<DefaultDosage> defaultDosages, boolean isSolution, String defaultPackageTerm) {
            this.id = id;
            this.displayName = displayName;
            this.vocabularyTerm = vocabularyTerm;
            this.usesTrailingQualifier = usesTrailingQualifier;
            this.verb = verb;
            this.unitCode = unitCode;
            this.isCountable = unitCode == C62;
            this.countableNoun = countableNoun;
            this.omitRouteInSigna = omitRouteInSigna;
            this.allowPartialCounts = allowPartialCounts;
            this.positionInDefaults = positionInDefaults;
            // Wrapped read-only but left null when the dose form has no rows; after unparcelling
            // they are plain ArrayLists from createTypedArrayList, which also returns null for a
            // list written as null.
            this.routes = routes != null ? Collections.unmodifiableList(routes) : null;
            this.defaultDosages = defaultDosages != null ? Collections.unmodifiableList(defaultDosages) : null;
            this.isSolution = isSolution;
            this.defaultPackageTerm = defaultPackageTerm;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof DoseForm && id == ((DoseForm)obj).id;
        }

        protected DoseForm(Parcel in) {
            id = in.readInt();
            displayName = in.readString();
            vocabularyTerm = in.readString();
            usesTrailingQualifier = readParcelBoolean(in, false);
            verb = in.readString();
            unitCode = readParcelUnitCode(in);
            isCountable = readParcelBoolean(in, false);
            countableNoun = readParcelEnum(in, CountableNoun.class);
            omitRouteInSigna = readParcelBoolean(in, false);
            allowPartialCounts = readParcelBoolean(in, false);
            positionInDefaults = readParcelInteger(in);
            routes = in.createTypedArrayList(Route.CREATOR);
            defaultDosages = in.createTypedArrayList(DefaultDosage.CREATOR);
            isSolution = readParcelBoolean(in, false);
            defaultPackageTerm = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(displayName);
            dest.writeString(vocabularyTerm);
            writeParcelBoolean(usesTrailingQualifier, dest);
            dest.writeString(verb);
            writeParcelUnitCode(unitCode, dest);
            writeParcelBoolean(isCountable, dest);
            writeParcelEnum(countableNoun, dest);
            writeParcelBoolean(omitRouteInSigna, dest);
            writeParcelBoolean(allowPartialCounts, dest);
            writeParcelInteger(positionInDefaults, dest);
            dest.writeTypedList(routes);
            dest.writeTypedList(defaultDosages);
            writeParcelBoolean(isSolution, dest);
            dest.writeString(defaultPackageTerm);
        }

        /**
         * @return The dosage string for the specified value, including the countable noun if it is defined. Returns
         *         null if {@link #isCountable} is false.
         */
        public String getCountableDosage(BigDecimal value, DisplayStringsKnowledgeBase kb, Locale locale) {
            // C62 formatting is used directly because isCountable means the dose form's unit is
            // C62; the noun is included only when one is set.
            if (isCountable) {
                return UnitCode.C62.formatValue(value, countableNoun, countableNoun != null, false, kb, locale);
            } else {
                return null;
            }
        }

        /**
         * @return The dosage string for the specified default dosage, suitable for display to the user.
         */
        public String getDefaultDosageDisplayString(DefaultDosage defaultDosage, DisplayStringsKnowledgeBase kb, Locale locale) {
            // Precedence: description, then count formatting, then the dosage's own unit, then the
            // bare number. Dosages built by loadAllDoseForms always have a unit code, since a
            // missing one becomes C62.
            if (defaultDosage.description != null) {
                return defaultDosage.description;
            } else {
                if (isCountable) {
                    return UnitCode.C62.formatValue(defaultDosage.value, countableNoun, countableNoun != null, false, kb, locale);
                } else {
                    if (defaultDosage.unitCode != null) {
                        return defaultDosage.unitCode.formatValue(defaultDosage.value, null, false, false, kb, locale);
                    } else {
                        return defaultDosage.value.toString();
                    }
                }
            }
        }

        /**
         * @return The name with the specified qualifier correctly placed before or after the dose form name, following
         *         the rules specified by {@link #usesTrailingQualifier}.
         */
        public String getQualifiedName(String qualifier) {
            // With displayName "X" and qualifier "Q", a trailing qualifier gives "X Q" and
            // otherwise "Q X"; a null qualifier returns the name alone.
            if (qualifier == null) {
                return displayName;
            } else {
                if (usesTrailingQualifier) {
                    return displayName + " " + qualifier;
                } else {
                    return qualifier + " " + displayName;
                }
            }
        }

        @SuppressLint("DefaultLocale")
        @Override
        public String toString() {
            return "DoseForm{" +
                    "id=" + id +
                    ", displayName='" + displayName + '\'' +
                    ", vocabularyTerm='" + vocabularyTerm + '\'' +
                    ", usesTrailingQualifier=" + usesTrailingQualifier +
                    ", verb='" + verb + '\'' +
                    ", unitCode=" + unitCode +
                    ", isCountable=" + isCountable +
                    ", countableNoun=" + countableNoun +
                    ", omitRouteInSigna=" + omitRouteInSigna +
                    ", allowPartialCounts=" + allowPartialCounts +
                    ", positionInDefaults=" + positionInDefaults +
                    ", routes=" + routes +
                    ", defaultDosages=" + defaultDosages +
                    ", isSolution=" + isSolution +
                    ", defaultPackageTerm='" + defaultPackageTerm + '\'' +
                    '}';
        }

        /**
         * One preset dosage for a dose form, given either as a description or as a value with a
         * unit code.
         */
        public static class DefaultDosage implements Parcelable {

            public final String description;
            public final BigDecimal value;
            public final UnitCode unitCode;

            public static final Creator<DefaultDosage> CREATOR = new Creator<DefaultDosage>() {
                @Override
                public DefaultDosage createFromParcel(Parcel in) {
                    return new DefaultDosage(in);
                }

                @Override
                public DefaultDosage[] newArray(int size) {
                    return new DefaultDosage[size];
                }
            };

            private DefaultDosage(String description, BigDecimal value, UnitCode unitCode) {
                this.description = description;
                this.value = value;
                this.unitCode = unitCode;
            }

            protected DefaultDosage(Parcel in) {
                description = in.readString();
                value = readParcelBigDecimal(in);
                unitCode = readParcelUnitCode(in);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(description);
                writeParcelBigDecimal(value, dest);
                writeParcelUnitCode(unitCode, dest);
            }

            @Override
            public String toString() {
                return "DefaultDosage{" +
                        "description='" + description + '\'' +
                        ", value=" + value +
                        ", unitCode=" + unitCode +
                        '}';
            }
        }
    }

    /**
     * Medication with per-dose-form routes, strengths and overrides. The private collections are
     * filled by the outer class while reading rows and stay null until something is added; equals
     * and hashCode use id only.
     */
    public static class Medication implements Parcelable {

        public final int id;
        public final String displayName;
        public final String genericName;
        private List<MedicationComponent> components;
        private List<Integer> doseFormIds;
        private Map<Integer, List<Integer>> routeIdsByDoseFormIdMap;
        private Map<Integer, Map<Integer, Strength>> strengthMapByDoseFormIdMap;
        private Map<Integer, DoseFormOverrideData> doseFormOverrideDataByDoseFormIdMap;

        public static final Creator<Medication> CREATOR = new Creator<Medication>() {
            @Override
            public Medication createFromParcel(Parcel in) {
                return new Medication(in);
            }

            @Override
            public Medication[] newArray(int size) {
                return new Medication[size];
            }
        };

        private Medication(int id, String displayName, String genericName) {
            this.id = id;
            this.displayName = displayName;
            this.genericName = genericName;
        }

        /**
         * Reads the layout written by writeToParcel: components, dose form ids as "3|5", a count
         * of override entries followed by id and data pairs, routes as "3=1;4|5=2" and strengths
         * as "3=7:<serialized>&8:<serialized>". A null string means the collection was null or
         * empty when written.
         */
        private Medication(Parcel in) {
            this.id = in.readInt();
            this.displayName = in.readString();
            this.genericName = in.readString();
            // writeToParcel writes an empty list for null components, so components is non-null
            // after unparcelling.
            List<MedicationComponent> components = in.createTypedArrayList(MedicationComponent.CREATOR);
            this.components = components;
            List<Integer> doseFormIds = null;
            String tmp = in.readString();
            if (tmp != null) {
                doseFormIds = new ArrayList<>();
                for (String key : tmp.split("\\|")) {
                    doseFormIds.add(Integer.parseInt(key));
                }
            }
            this.doseFormIds = doseFormIds;
            int doseFormOverrideDataMapCount = in.readInt();
            if (doseFormOverrideDataMapCount > 0) {
                this.doseFormOverrideDataByDoseFormIdMap = new HashMap<>();
                for (int i = 0; i < doseFormOverrideDataMapCount; i++) {
                    int doseFormId = in.readInt();
                    DoseFormOverrideData data = in.readParcelable(DoseFormOverrideData.class.getClassLoader());
                    doseFormOverrideDataByDoseFormIdMap.put(doseFormId, data);
                }
            }
            Map<Integer, List<Integer>> routeIdsByDoseFormIdMap = null;
            tmp = in.readString();
            if (tmp != null) {
                routeIdsByDoseFormIdMap = new HashMap<>();
                for (String doseFormToRouteMap : tmp.split("\\|")) {
                    String[] tmp2 = doseFormToRouteMap.split("=");
                    String[] tmp3 = tmp2[1].split(";");
                    List<Integer> routeIds = new ArrayList<>(tmp3.length);
                    for (String routeId : tmp3) {
                        routeIds.add(Integer.parseInt(routeId));
                    }
                    routeIdsByDoseFormIdMap.put(Integer.parseInt(tmp2[0]), routeIds);
                }
            }
            this.routeIdsByDoseFormIdMap = routeIdsByDoseFormIdMap;
            Map<Integer, Map<Integer, Strength>> strengthMapByDoseFormIdMap = null;
            tmp = in.readString();
            if (tmp != null) {
                strengthMapByDoseFormIdMap = new HashMap<>();
                for (String strengthMapString : tmp.split("\\|")) {
                    String[] tmp2 = strengthMapString.split("=");
                    Map<Integer, Strength> strengthMap = new HashMap<>();
                    for (String strengthMapEntry : tmp2[1].split("&")) {
                        String[] tmp3 = strengthMapEntry.split(":");
                        strengthMap.put(Integer.parseInt(tmp3[0]), Strength.deserialize(tmp3[1]));
                    }
                    strengthMapByDoseFormIdMap.put(Integer.parseInt(tmp2[0]), strengthMap);
                }
            }
            this.strengthMapByDoseFormIdMap = strengthMapByDoseFormIdMap;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(displayName);
            dest.writeString(genericName);
            // Splitting on '|', '=', ';', '&' and ':' in the Parcel constructor relies on the ids
            // being plain integers. For routes {3: [1, 4], 5: [2]} the route string is
            // "3=1;4|5=2", with map entries in HashMap order.
            dest.writeTypedList(components != null ? components : Collections.<MedicationComponent>emptyList());
            if (doseFormIds == null || doseFormIds.isEmpty()) {
                dest.writeString(null);
            } else {
                StringBuilder tmpStringBuilder = new StringBuilder();
                boolean firstIteration = true;
                for (Integer doseFormId : doseFormIds) {
                    if (firstIteration) {
                        firstIteration = false;
                    } else {
                        tmpStringBuilder.append("|");
                    }
                    tmpStringBuilder.append(doseFormId);
                }
                dest.writeString(tmpStringBuilder.toString());
            }
            // Written as a count followed by that many id and Parcelable pairs; 0 stands for a
            // null or empty map.
            if (isEmptyMap(doseFormOverrideDataByDoseFormIdMap)) {
                dest.writeInt(0);
            } else {
                dest.writeInt(doseFormOverrideDataByDoseFormIdMap.size());
                for (Map.Entry<Integer, DoseFormOverrideData> entry : doseFormOverrideDataByDoseFormIdMap.entrySet()) {
                    dest.writeInt(entry.getKey());
                    dest.writeParcelable(entry.getValue(), flags);
                }
            }
            if (routeIdsByDoseFormIdMap == null || routeIdsByDoseFormIdMap.isEmpty()) {
                dest.writeString(null);
            } else {
                StringBuilder tmpStringBuilder = new StringBuilder();
                boolean firstIteration = true;
                for (Map.Entry<Integer, List<Integer>> entry : routeIdsByDoseFormIdMap.entrySet()) {
                    if (firstIteration) {
                        firstIteration = false;
                    } else {
                        tmpStringBuilder.append("|");
                    }
                    tmpStringBuilder.append(entry.getKey()).append("=");
                    boolean firstIteration2 = true;
                    for (Integer routeId : entry.getValue()) {
                        if (firstIteration2) {
                            firstIteration2 = false;
                        } else {
                            tmpStringBuilder.append(";");
                        }
                        tmpStringBuilder.append(routeId);
                    }
                }
                dest.writeString(tmpStringBuilder.toString());
            }
            if (strengthMapByDoseFormIdMap == null || strengthMapByDoseFormIdMap.isEmpty()) {
                dest.writeString(null);
            } else {
                StringBuilder tmpStringBuilder = new StringBuilder();
                boolean firstIteration = true;
                for (Map.Entry<Integer, Map<Integer, Strength>> entry : strengthMapByDoseFormIdMap.entrySet()) {
                    if (firstIteration) {
                        firstIteration = false;
                    } else {
                        tmpStringBuilder.append("|");
                    }
                    tmpStringBuilder.append(entry.getKey()).append("=");
                    boolean firstIteration2 = true;
                    for (Map.Entry<Integer, Strength> entry2 : entry.getValue().entrySet()) {
                        if (firstIteration2) {
                            firstIteration2 = false;
                        } else {
                            tmpStringBuilder.append("&");
                        }
                        tmpStringBuilder.append(entry2.getKey()).append(":").append(entry2.getValue().serialize());
                    }
                }
                dest.writeString(tmpStringBuilder.toString());
            }
        }

        /**
         * Compares component base names with areStringsEqual. Each matching pair adds this
         * medication's component, so one of ours matched by two of theirs appears twice. Returns
         * the immutable empty list when either side has no components or the other medication is
         * null.
         */
        public List<MedicationComponent> getCommonComponentsWith(Medication otherMedication) {
            if (otherMedication == null || this.components == null || this.components.isEmpty() || otherMedication.components == null || otherMedication.components.isEmpty()) {
                return Collections.emptyList();
            }
            List<MedicationComponent> llc = Collections.emptyList();
            for (MedicationComponent c1 : otherMedication.components){
                for (MedicationComponent c2 : this.components){
                    if (areStringsEqual(c1.baseName, c2.baseName, true, true, false)){
                        if (llc.isEmpty()){
                            llc = new ArrayList<>();
                        }
                        llc.add(c2);
                    }
                }
            }

            return llc;

        }

        /**
         * Never null: an empty list when no components were loaded, otherwise a read-only view.
         */
        public List<MedicationComponent> getComponents() {
            return this.components == null ? Collections.<MedicationComponent>emptyList() : Collections.unmodifiableList(this.components);
        }

        /**
         * Unlike getComponents, returns null when no dose forms were recorded.
         */
        public List<Integer> getDoseFormIds() {
            return doseFormIds == null ? null : Collections.unmodifiableList(doseFormIds);
        }

        public String getDoseFormQualifier(Integer doseFormId) {
            if (doseFormId == null) {
                return null;
            }
            DoseFormOverrideData overrideData = getDoseFormOverrideData(doseFormId);
            if (overrideData == null) {
                return null;
            }
            return overrideData.qualifier;
        }

        public DoseFormOverrideData getDoseFormOverrideData(Integer doseFormId) {
            if (doseFormId != null && doseFormOverrideDataByDoseFormIdMap != null) {
                return doseFormOverrideDataByDoseFormIdMap.get(doseFormId);
            }
            return null;
        }

        public List<Integer> getRouteIds(Integer doseFormId) {
            if (this.routeIdsByDoseFormIdMap == null || doseFormId == null) {
                return null;
            }
            List<Integer> routeIds = this.routeIdsByDoseFormIdMap.get(doseFormId);
            return routeIds == null ? null : Collections.unmodifiableList(routeIds);
        }

        /**
         * A fresh list of the strength ids for the dose form, in HashMap order; null when the dose
         * form has no strengths.
         */
        public List<Integer> getStrengthIds(Integer doseFormId) {
            if (this.strengthMapByDoseFormIdMap == null || doseFormId == null) {
                return null;
            }
            Map<Integer, Strength> strengths = this.strengthMapByDoseFormIdMap.get(doseFormId);
            return strengths == null ? null : new ArrayList<>(strengths.keySet());
        }

        /**
         * Null for a null dose form id, a dose form without strengths or an unknown strength id.
         */
        public Strength getStrength(Integer doseFormId, Integer strengthId) {
            if (this.strengthMapByDoseFormIdMap == null || doseFormId == null) {
                return null;
            }
            Map<Integer, Strength> strengthMap = this.strengthMapByDoseFormIdMap.get(doseFormId);
            return strengthMap == null ? null : strengthMap.get(strengthId);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            Medication that = (Medication) obj;
            return id == that.id;
        }

        @Override
        public int hashCode() {
            return id;
        }

        public boolean isSharesCommonComponentWith(Medication otherMedication) {
            return !getCommonComponentsWith(otherMedication).isEmpty();
        }

        @Override
        public String toString() {
            return displayName + " (" + id + ")";
        }

        /**
         * Per-medication replacement values for a dose form. isCountable is derived from the unit
         * code in the constructor and carried as a byte in the parcel.
         */
        public static class DoseFormOverrideData implements Parcelable {

            public final String qualifier;
            public final UnitCode unitCode;
            public final boolean isCountable;
            public final CountableNoun countableNoun;
            public final boolean allowPartialCounts;

            private DoseFormOverrideData(String qualifier, UnitCode unitCode, CountableNoun countableNoun, boolean allowPartialCounts) {
                this.qualifier = qualifier;
                this.unitCode = unitCode;
                this.isCountable = unitCode == C62;
                this.countableNoun = countableNoun;
                this.allowPartialCounts = allowPartialCounts;
            }

            public static final Creator<DoseFormOverrideData> CREATOR = new Creator<DoseFormOverrideData>() {
                @Override
                public DoseFormOverrideData createFromParcel(Parcel in) {
                    return new DoseFormOverrideData(in);
                }

                @Override
                public DoseFormOverrideData[] newArray(int size) {
                    return new DoseFormOverrideData[size];
                }
            };

            protected DoseFormOverrideData(Parcel in) {
                qualifier = in.readString();
                unitCode = readParcelUnitCode(in);
                isCountable = in.readByte() != 0;
                countableNoun = readParcelEnum(in, CountableNoun.class);
                allowPartialCounts = in.readByte() != 0;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(qualifier);
                writeParcelUnitCode(unitCode, dest);
                dest.writeByte((byte) (isCountable ? 1 : 0));
                writeParcelEnum(countableNoun, dest);
                dest.writeByte((byte) (allowPartialCounts ? 1 : 0));
            }
        }
    }

    /**
     * Route reference row; equals compares ids only, and lookups match on uniqueAbbreviation in
     * getRoute(String) or on the names in searchRoutesForTerms.
     */
    public static class Route implements Parcelable {

        public final int id;
        public final String displayName;
        public final String uniqueAbbreviation;
        public final String abbreviation;
        public final String verbOverride;
        public final String plainLanguageName;

        public static final Creator<Route> CREATOR = new Creator<Route>() {
            @Override
            public Route createFromParcel(Parcel in) {
                return new Route(in);
            }

            @Override
            public Route[] newArray(int size) {
                return new Route[size];
            }
        };

        private Route(int id, String displayName, String uniqueAbbreviation, String abbreviation, String verbOverride, String plainLanguageName) {
            this.id = id;
            this.displayName = displayName;
            this.uniqueAbbreviation = uniqueAbbreviation;
            this.abbreviation = abbreviation;
            this.verbOverride = verbOverride;
            this.plainLanguageName = plainLanguageName;
        }

        protected Route(Parcel in) {
            id = in.readInt();
            displayName = in.readString();
            uniqueAbbreviation = in.readString();
            abbreviation = in.readString();
            verbOverride = in.readString();
            plainLanguageName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(displayName);
            dest.writeString(uniqueAbbreviation);
            dest.writeString(abbreviation);
            dest.writeString(verbOverride);
            dest.writeString(plainLanguageName);
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Route && id == ((Route)obj).id;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public String toString() {
            return "Route{" +
                    "id=" + id +
                    ", displayName='" + displayName + '\'' +
                    ", uniqueAbbreviation='" + uniqueAbbreviation + '\'' +
                    ", abbreviation='" + abbreviation + '\'' +
                    ", verbOverride='" + verbOverride + '\'' +
                    ", plainLanguageName='" + plainLanguageName + '\'' +
                    '}';
        }
    }

    /**
     * Standard additional instruction; fullDisplayName adds the abbreviation through a string
     * resource when one exists.
     */
    public static class AdditionalInstructions implements Parcelable {

        public final Uri uri;
        public final String displayName;
        public final String abbreviation;
        public final String fullDisplayName;

        public static final Creator<AdditionalInstructions> CREATOR = new Creator<AdditionalInstructions>() {
            @Override
            public AdditionalInstructions createFromParcel(Parcel in) {
                return new AdditionalInstructions(in);
            }

            @Override
            public AdditionalInstructions[] newArray(int size) {
                return new AdditionalInstructions[size];
            }
        };

        private AdditionalInstructions(Uri uri, String displayName, String abbreviation, String fullDisplayName) {
            this.uri = uri;
            this.displayName = displayName;
            this.abbreviation = abbreviation;
            this.fullDisplayName = fullDisplayName;
        }

        protected AdditionalInstructions(Parcel in) {
            uri = in.readParcelable(Uri.class.getClassLoader());
            displayName = in.readString();
            abbreviation = in.readString();
            fullDisplayName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(uri, flags);
            dest.writeString(displayName);
            dest.writeString(abbreviation);
            dest.writeString(fullDisplayName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public String toString() {
            return "AdditionalInstructions{" +
                    "uri=" + uri +
                    ", displayName='" + displayName + '\'' +
                    ", abbreviation='" + abbreviation + '\'' +
                    ", fullDisplayName='" + fullDisplayName + '\'' +
                    '}';
        }

        /**
         * Columns 0 to 2 must be uri, displayname and abbreviation, as selected in
         * searchStandardAdditionalInstructions; a blank abbreviation leaves fullDisplayName equal
         * to displayName.
         */
        static AdditionalInstructions fromCursor(Cursor cursor, Context context) {
            Uri uri = readUri(cursor, 0);
            String displayName = readString(cursor, 1);
            String abbreviation = readString(cursor, 2);
            String fullDisplayName = isNotBlank(abbreviation) ? context.getString(R.string.text_candidate_addlinst_with_abbr, displayName, abbreviation) : displayName;
            return new AdditionalInstructions(uri, displayName, abbreviation, fullDisplayName);
        }
    }

    /**
     * Selectable duration; the unit code is resolved with UnitCode.valueOf, so an unknown name
     * throws IllegalArgumentException and null stays null.
     */
    public static class Duration {

        public final String displayName;
        public final BigDecimal durationValue;
        public final UnitCode unitCode;

        public Duration(String displayName, BigDecimal durationValue, String unitCode) {
            this.displayName = displayName;
            this.durationValue = durationValue;
            this.unitCode = unitCode != null ? UnitCode.valueOf(unitCode) : null;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public String toString() {
            return "Duration{" +
                    "displayName='" + displayName + '\'' +
                    ", durationValue=" + durationValue +
                    ", unitCode='" + unitCode + '\'' +
                    '}';
        }
    }

    /**
     * Frequency definition; its integer limits hold -1 when the column was null in
     * loadAllFrequencies. The parcel writes displayName before abbreviation, unlike the
     * constructor's parameter order, and both parcel methods follow that order.
     */
    public static class Frequency implements Parcelable {

        public final String displayName;
        public final String abbreviation;
        public final String vocabularyTerm;
        public final int minTimesPerInterval;
        public final int maxTimesPerInterval;
        public final int minIntervalValue;
        public final int maxIntervalValue;
        public final String intervalUnit;
        public final boolean allowPerDoseInstructions;

        public final static Parcelable.Creator<Frequency> CREATOR = new Parcelable.Creator<Frequency>() {
            @Override
            public Frequency createFromParcel(Parcel in) {
                return new Frequency(in);
            }

            @Override
            public Frequency[] newArray(int size) {
                return new Frequency[size];
            }
        };

        public Frequency(String abbreviation, String displayName, String vocabularyTerm, int minTimesPerInterval, int maxTimesPerInterval, int minIntervalValue, int maxIntervalValue, String intervalUnit, boolean allowPerDoseInstructions) {
            this.abbreviation = abbreviation;
            this.displayName = displayName;
            this.vocabularyTerm = vocabularyTerm;
            this.minTimesPerInterval = minTimesPerInterval;
            this.maxTimesPerInterval = maxTimesPerInterval;
            this.minIntervalValue = minIntervalValue;
            this.maxIntervalValue = maxIntervalValue;
            this.intervalUnit = intervalUnit;
            this.allowPerDoseInstructions = allowPerDoseInstructions;
        }

        protected Frequency(Parcel in) {
            this.displayName = in.readString();
            this.abbreviation = in.readString();
            this.vocabularyTerm = in.readString();
            this.minTimesPerInterval = in.readInt();
            this.maxTimesPerInterval = in.readInt();
            this.minIntervalValue = in.readInt();
            this.maxIntervalValue = in.readInt();
            this.intervalUnit = in.readString();
            this.allowPerDoseInstructions = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.displayName);
            dest.writeString(this.abbreviation);
            dest.writeString(this.vocabularyTerm);
            dest.writeInt(this.minTimesPerInterval);
            dest.writeInt(this.maxTimesPerInterval);
            dest.writeInt(this.minIntervalValue);
            dest.writeInt(this.maxIntervalValue);
            dest.writeString(this.intervalUnit);
            dest.writeByte((byte) (this.allowPerDoseInstructions ? 1 : 0));
        }

        /**
         * @return {@link #maxTimesPerInterval} if {@link #allowPerDoseInstructions} is true, otherwise 0.
         */
        public int getDoseInstructionsCount() {
            // With allowPerDoseInstructions set and a null maxtimesperinterval column, this
            // returns the -1 loaded in its place.
            return this.allowPerDoseInstructions ? maxTimesPerInterval : 0;
        }

        public UnitCode getIntervalUnitCode() {
            // Null when intervalUnit is null; otherwise whatever safeEnumLookup returns for that
            // name.
            return intervalUnit != null ? safeEnumLookup(UnitCode.class, intervalUnit) : null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public String toString() {
            return "Frequency{" +
                    "displayName='" + displayName + '\'' +
                    ", abbreviation='" + abbreviation + '\'' +
                    ", vocabularyTerm='" + vocabularyTerm + '\'' +
                    ", minTimesPerInterval=" + minTimesPerInterval +
                    ", maxTimesPerInterval=" + maxTimesPerInterval +
                    ", minIntervalValue=" + minIntervalValue +
                    ", maxIntervalValue=" + maxIntervalValue +
                    ", intervalUnit='" + intervalUnit + '\'' +
                    ", allowPerDoseInstructions=" + allowPerDoseInstructions +
                    '}';
        }
    }

    /**
     * Strength of a medication: text, numeric value and unit code, plus a placeholder flag; equals
     * compares ids only.
     */
    public static class Strength implements Parcelable {

        public final int id;
        public final String stringValue;
        public final BigDecimal decimalValue;
        public final UnitCode unitCode;
        public final boolean isPlaceholder;

        public static final Parcelable.Creator<Strength> CREATOR = new Parcelable.Creator<Strength>() {
            @Override
            public Strength createFromParcel(Parcel in) {
                return new Strength(in);
            }

            @Override
            public Strength[] newArray(int size) {
                return new Strength[size];
            }
        };

        public Strength(int strengthId, String stringValue, BigDecimal decimalValue, UnitCode unitCode, boolean isPlaceholder) {
            this.decimalValue = decimalValue;
            this.id = strengthId;
            this.stringValue = stringValue;
            this.unitCode = unitCode;
            this.isPlaceholder = isPlaceholder;
        }

        protected Strength(Parcel in) {
            id = in.readInt();
            stringValue = in.readString();
            decimalValue = readParcelBigDecimal(in);
            unitCode = readParcelUnitCode(in);
            isPlaceholder = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(stringValue);
            writeParcelBigDecimal(decimalValue, dest);
            writeParcelUnitCode(unitCode, dest);
            dest.writeByte((byte) (isPlaceholder ? 1 : 0));
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Strength && id == ((Strength)obj).id;
        }

        /**
         * Packs the fields into "id;text;value;unit;placeholder" with "_" for null, so id 7, no
         * text, 2.5 and C62 give "7;_;2.5;C62;false". The result is embedded in Medication's
         * parcel string, so the text must not contain ';' or the separators '|', '=', '&' and ':',
         * and a text of "_" reads back as null.
         */
        public String serialize() {
            StringBuilder sb = new StringBuilder();
            sb.append(this.id).append(";");
            sb.append(defaultString(this.stringValue, "_")).append(";");
            sb.append(defaultString(this.decimalValue != null ? this.decimalValue.toString() : null, "_")).append(";");
            sb.append(defaultString(this.unitCode != null ? this.unitCode.toString() : null, "_")).append(";");
            sb.append(this.isPlaceholder);
            return sb.toString();
        }

        public String toDisplayString(Context context) {
            // Picks the number when value and unit are both set, otherwise the text, otherwise the
            // bare number, otherwise "". With a unit it then looks up a string resource named
            // "string_with_unitcode_" plus the unit code and formats the chosen string into it;
            // without such a resource the unit code is appended after a space, as in "2.5 C62". A
            // text strength with a unit also gets the unit.
            String strengthString = null;
            if (decimalValue != null && unitCode != null) {
                strengthString = strengthValueFormat.format(decimalValue);
            } else if (stringValue != null) {
                strengthString = stringValue;
            } else if (decimalValue != null) {
                strengthString = strengthValueFormat.format(decimalValue);
            } else {
                strengthString = "";
            }
            // strengthString is non-null at this point, so only unitCode decides whether a unit is
            // added.
            if (strengthString != null && unitCode != null) {
                int strengthUnit = context.getResources().getIdentifier("string_with_unitcode_" + unitCode.toString(), "string", context.getPackageName());
                if (strengthUnit > 0) {
                    strengthString = context.getResources().getString(strengthUnit, strengthString);
                } else {
                    strengthString = strengthString + " " + unitCode;
                }
            }
            return strengthString;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public String toString() {
            return "Strength{" +
                    "id=" + id +
                    ", stringValue='" + stringValue + '\'' +
                    ", decimalValue=" + decimalValue +
                    ", unitCode='" + unitCode + '\'' +
                    ", isPlaceholder=" + isPlaceholder +
                    '}';
        }

        /**
         * Inverse of serialize; expects five ';'-separated parts and maps "_" back to null.
         */
        public static Strength deserialize(String data) {
            String[] tmp = data.split(";");
            int id = Integer.parseInt(tmp[0]);
            String stringValue = tmp[1].equals("_") ? null : tmp[1];
            BigDecimal decimalValue = tmp[2].equals("_") ? null : new BigDecimal(tmp[2]);
            UnitCode unitCode = tmp[3].equals("_") ? null : UnitCode.valueOf(tmp[3]);
            boolean isPlaceholder = Boolean.parseBoolean(tmp[4]);
            return new Strength(id, stringValue, decimalValue, unitCode, isPlaceholder);
        }
    }

    /**
     * Component full-text search. Terms keep only alphanumerics and each must match as a
     * substring; blank terms are dropped and an all-blank search returns an empty list without a
     * query. Results are ordered by medication name and paged through bound limit and offset when
     * pageSize is above 0; otherwise beginIndex is not used.
     */
    private class MedicationComponentsSearchQueryController extends QueryController2<MedicationComponentsSearch, List<ComponentSearchResult>> {

        @Override
        protected List<ComponentSearchResult> doQuery(MedicationComponentsSearch search, SQLiteDatabase database) {
            Set<String> queryTerms = new HashSet<>();
            for (String term : search.terms) {
                // remove everything except for alphanumeric characters from each term
                String tmp = term.replaceAll("[^A-Za-z0-9]", "");
                if (isBlank(tmp)) {
                    continue;
                }
                queryTerms.add("*" + tmp + "*");
            }
            if (queryTerms.isEmpty()) {
                return Collections.emptyList();
            }
            StringBuilder queryBuilder = new StringBuilder();
            List<String> queryParams = new ArrayList<>();
            queryBuilder.append("select m.id, m.displayname, c.name ");
            queryBuilder.append("from pp_components_fts cs ");
            queryBuilder.append("join pp_components c on c.id = cs.id ");
            queryBuilder.append("join pp_medcomponents mc on mc.components_id = c.id ");
            queryBuilder.append("join pp_medications m on m.id = mc.medications_id ");
            queryBuilder.append("where cs.text match '");
            boolean firstIteration = true;
            for (String term : queryTerms) {
                if (firstIteration) {
                    firstIteration = false;
                } else {
                    queryBuilder.append(" AND ");
                }
                queryBuilder.append(term);
            }
            queryBuilder.append("' ");
            queryBuilder.append("order by m.displayname ");
            if (search.pageSize > 0) {
                queryBuilder.append("limit ? offset ?");
                queryParams.add(String.valueOf(search.pageSize));
                queryParams.add(String.valueOf(search.beginIndex));
            }
            String query = queryBuilder.toString();
            Log.v(TAG_LOGGING, "medication components search query: " + query + "; params: " + queryParams);
            long startTime = System.currentTimeMillis();
            List<ComponentSearchResult> results = new ArrayList<>();
            Cursor cursor = database.rawQuery(query, queryParams.toArray(new String[queryParams.size()]));
            try {
                while (cursor.moveToNext()) {
                    results.add(new ComponentSearchResult(
                            readInteger(cursor, 0, -1),
                            readString(cursor, 1),
                            readString(cursor, 2)));
                }
            } finally {
                cursor.close();
            }
            Log.v(TAG_LOGGING, "medication components search completed in " + (System.currentTimeMillis() - startTime) + "ms");
            return results;
        }
    }
}
