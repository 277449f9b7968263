/*
 * Provides static helpers and small wrapper types for querying, filtering, comparing, creating and
 * rendering EHR composition entries, notes and measurable parameters. EHREntryList wraps a private
 * copy of entries: its filters return new lists and its sorts reorder the list in place and return
 * it for chaining. EncountersEHREntryList and EncounterEHREntryList group entries by encounter,
 * and both keep a flat allEntries list that the static builders fill directly. Other helpers
 * compute Framingham points and their risk percentage, rebuild notes and parameters from JSON,
 * attach metadata categories and groups, and diff new notes or parameters against existing entries
 * to produce new, updated or URI-only entries.
 */
package com.valvovex.apps.android.cyrenix.common.helpers;

import android.content.Context;
import android.net.Uri;
import android.util.Patterns;

import com.google.gson.JsonParseException;
import com.valvovex.apps.android.cyrenix.common.R;
import com.valvovex.apps.android.cyrenix.common.models.EncounterLocation;
import com.valvovex.apps.android.cyrenix.common.models.Gender;
import com.valvovex.apps.android.cyrenix.common.models.GroupAndParameters;
import com.valvovex.apps.android.cyrenix.common.models.IEHRComposition;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionEntry;
import com.valvovex.apps.android.cyrenix.common.models.IEHRCompositionType;
import com.valvovex.apps.android.cyrenix.common.models.IMeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.INote;
import com.valvovex.apps.android.cyrenix.common.models.INotes;
import com.valvovex.apps.android.cyrenix.common.models.IPatient;
import com.valvovex.apps.android.cyrenix.common.models.IPatientEncounter;
import com.valvovex.apps.android.cyrenix.common.models.IPrescriptionLine;
import com.valvovex.apps.android.cyrenix.common.models.NoteCategory;
import com.valvovex.apps.android.cyrenix.common.models.NoteFavorite;
import com.valvovex.apps.android.cyrenix.common.models.ParameterDefinition;
import com.valvovex.apps.android.cyrenix.common.models.SemanticSpecifier;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRFavoritesAsset;
import com.valvovex.apps.android.cyrenix.common.models.asset.EHRMetadataAsset;
import com.valvovex.apps.android.cyrenix.common.models.impl.MeasurableParameters;
import com.valvovex.apps.android.cyrenix.common.models.impl.Note;
import com.valvovex.apps.android.cyrenix.common.models.impl.Notes;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups the helpers and wrapper types; every member used from outside is static or a nested
 * class, so the helper itself holds no state.
 */
public class EHRHelper {

    /**
     * Protected, so the class can still be subclassed while plain callers use the static methods.
     */
    protected EHRHelper() {
    }

    /**
     * Pairs a single parameter with the entry it was read from. Only code in this file can build
     * one, through getAllParametersLatestFirst.
     */
    public static class ParameterAndEntry {
        private final IMeasurableParameters.Parameter parameter;
        private final IEHRCompositionEntry entry;

        private ParameterAndEntry(IMeasurableParameters.Parameter parameter, IEHRCompositionEntry entry) {
            this.parameter = parameter;
            this.entry = entry;
        }

        public IMeasurableParameters.Parameter getParameter() {
            return this.parameter;
        }

        public IEHRCompositionEntry getEntry() {
            return this.entry;
        }
    }

    /**
     * Pairs an entry with its measurable parameters and indexes each parameter under every alias
     * it has. A caller can then look a parameter up by key, label, abbreviation, URI or standard
     * URI through one map.
     */
    public static class ParametersAndEntry {
        private final IMeasurableParameters parameters;
        private final IEHRCompositionEntry entry;
        /**
         * Insertion order is kept. A later parameter that shares an alias with an earlier one
         * replaces it under that alias, and a single parameter can sit under as many as five keys.
         */
        private final Map<String, IMeasurableParameters.Parameter> parameterMap = new LinkedHashMap<>();

        /**
         * The constructor indexes every parameter of the entry, including empty ones.
         * getParametersAndEntries later calls addParameter again for the parameters it selects,
         * which only re-puts the same aliases and leaves the map's contents as they were.
         */
        private ParametersAndEntry(IEHRCompositionEntry entry) {
            this.entry = entry;
            this.parameters = entry.getMeasurableParameters();

            if (this.parameters != null) {
                for (IMeasurableParameters.Parameter parameter : this.parameters) {
                    this.addParameter(parameter);
                }
            }
        }

        /**
         * Each non-null alias becomes its own map key, and URIs are stored by their string form.
         * For example, a parameter with key "k1", label "L1" and abbreviation "a1" and no URIs
         * ends up under three keys that all point to the same object.
         */
        private void addParameter(IMeasurableParameters.Parameter parameter) {
            if (parameter.getKey() != null) {
                this.parameterMap.put(parameter.getKey(), parameter);
            }

            if (parameter.getLabel() != null) {
                this.parameterMap.put(parameter.getLabel(), parameter);
            }

            if (parameter.getAbbreviation() != null) {
                this.parameterMap.put(parameter.getAbbreviation(), parameter);
            }

            if (parameter.getUri() != null) {
                this.parameterMap.put(parameter.getUri().toString(), parameter);
            }

            if (parameter.getStandardUri() != null) {
                this.parameterMap.put(parameter.getStandardUri().toString(), parameter);
            }
        }

        public IEHRCompositionEntry getEntry() {
            return this.entry;
        }

        /**
         * Reads getKey straight from the entry's parameters rather than from the alias map, so it
         * returns one key per parameter. A null key can be added, and the order of the set is
         * undefined.
         */
        public Set<String> getParameterKeys() {
            Set<String> parameterKeys = new HashSet<>(parameters.getCount());
            for (IMeasurableParameters.Parameter parameter : this.parameters) {
                parameterKeys.add(parameter.getKey());
            }

            return parameterKeys;
        }

        /**
         * Takes a snapshot copy in read-only form, so later changes to the entry's parameters do
         * not show in the returned list.
         */
        public List<IMeasurableParameters.Parameter> getParameters() {
            return Collections.unmodifiableList(new ArrayList<>(this.parameters.getParameters()));
        }

        public Map<String, IMeasurableParameters.Parameter> getParameterMap() {
            // This is a read-only view of the live alias map, not a copy.
            return Collections.unmodifiableMap(this.parameterMap);
        }

        public IMeasurableParameters.Parameter getParameter(String parameterKey) {
            // Finds a parameter by any indexed alias; the method returns null when the string
            // matches no alias.
            return parameterMap.get(parameterKey);
        }

        public String getParameterForDisplay(String parameterKey, boolean includeLabel, Context context) {
            // Returns null for an unknown alias; otherwise it renders through the overload that
            // adds the label token.
            IMeasurableParameters.Parameter parameter = getParameter(parameterKey);

            if (parameter == null) {
                return null;
            }

            return EHRHelper.renderMeasurableParameterAsString(parameter, includeLabel, context);
        }

        public String getParameterForDisplay(String parameterKey, boolean withPrefix, boolean includeLabel, Context context) {
            // withPrefix is passed through as the withToken flag of the renderer.
            IMeasurableParameters.Parameter parameter = getParameter(parameterKey);

            if (parameter == null) {
                return null;
            }

            return EHRHelper.renderMeasurableParameterAsString(parameter, withPrefix, includeLabel, context);
        }

        public Map<String, List<String>> getParametersForDisplayByGroupKeyMap(boolean withPrefix, Context context) {
            // Groups all of the entry's parameters by group label, using the entry's full
            // parameter set rather than the alias map.
            return EHRHelper.renderMeasurableParametersAsStrings(this.parameters, withPrefix, context);
        }
    }

    /**
     * Holds its own mutable copy of the entries. The filter methods return new EHREntryList
     * instances, while the sort methods reorder this instance and return it, so a sort after a
     * filter only affects the filtered copy.
     */
    public static class EHREntryList implements Iterable<IEHRCompositionEntry> {
        private final List<IEHRCompositionEntry> entries;

        private EHREntryList(List<? extends IEHRCompositionEntry> entries) {
            // A null list becomes an empty one, and a non-null list is copied so that the caller's
            // list is never shared.
            if (entries == null) {
                this.entries = new ArrayList<>();
            } else {
                this.entries = new ArrayList<>(entries);
            }
        }

        public static EHREntryList forEntries(List<? extends IEHRCompositionEntry> entries) {
            // Public entry point, because the constructor is private.
            return new EHREntryList(new ArrayList<>(entries));
        }

        public List<IEHRCompositionEntry> getEntries() {
            // A read-only view of the live list, so an in-place sort done later is visible through
            // a view taken earlier.
            return Collections.unmodifiableList(this.entries);
        }

        public EHREntryList getEntriesForNoteCategory(String category) {
            return this.filterByNoteCategory(category);
        }

        public EHREntryList getEntriesForParameterGroup(String group) {
            return this.filterByParameterGroup(group);
        }

        public EHREntryList filterByNoteCategory(String noteCategory) {
            // The string is parsed as a URI only when it is a UUID URN or matches the web URL
            // pattern; otherwise the URI is null and the raw string serves as both key and label
            // of a probe category. Whether an entry matches is decided by
            // INotes.getNoteCountForCategory, and entries without notes are dropped before the
            // predicate runs.
            Uri categoryUri = Utils.isUUIDURN(noteCategory) || Patterns.WEB_URL.matcher(noteCategory).matches() ? Uri.parse(noteCategory) : null;
            NoteCategory category = new NoteCategory(categoryUri, noteCategory, noteCategory, false, null, null, null, null);
            return filterByNotes((entry, notes) -> notes.getNoteCountForCategory(category) > 0);
        }

        public EHREntryList filterByParameterGroup(String noteGroup) {
            // Builds a probe group in the same way: the parsed URI or null, no type or standard
            // URI, and the raw string as both key and label. An entry is kept when
            // getParametersForGroup returns at least one parameter for it.
            Uri categoryUri = Utils.isUUIDURN(noteGroup) || Patterns.WEB_URL.matcher(noteGroup).matches() ? Uri.parse(noteGroup) : null;
            IMeasurableParameters.Group group = new MeasurableParameters.DefaultGroup(
                    categoryUri,
                    null,
                    null,
                    noteGroup,
                    noteGroup);

            return filterByParameters((entry, parameters) -> !parameters.getParametersForGroup(group).isEmpty());
        }

        public EHREntryList filterByNoteCategoriesOrParameterGroups(String[] groupsOrCategoryNames) {
            // Converts the array to a fixed-size list view and delegates to the list overload.
            return filterByNoteCategoriesOrParameterGroups(Arrays.asList(groupsOrCategoryNames));
        }

        public EHREntryList filterByNoteCategoriesOrParameterGroups(List<String> groupsOrCategoryNames) {
            // For each name, this merges the entries that match it as a note category and then
            // those that match it as a parameter group, removing duplicates by entry URI. For
            // names ["a","b"], where E2 matches category "a" and E1 matches group "b", the result
            // is [E2, E1]. An empty name list gives an empty result.
            EHREntryList entries = new EHREntryList(Collections.emptyList());

            for (String categoryName : groupsOrCategoryNames) {
                entries = entries
                        .unionWith(this.filterByNoteCategory(categoryName))
                        .unionWith(this.filterByParameterGroup(categoryName));
            }

            return entries;
        }

        public EHREntryList filterByParameterKeys(List<String> parameterKeysToInclude) {
            // Resolves the key by exact key, then label, then abbreviation, and keeps the entry
            // only when the resolved parameter has a value. A null or empty key list keeps no
            // entries.
            return filterByParameters((entry, parameters) -> {
                // only the first key of the list is checked
                Iterator<String> iterator = Utils.emptyListIfNull(parameterKeysToInclude).iterator();
                if (iterator.hasNext()) {
                    IMeasurableParameters.Parameter parameter = findParameterMatching(iterator.next(), parameters);
                    return parameter != null && !parameter.isEmpty();
                }

                return false;
            });
        }

        public EHREntryList sortByEntryDateAsc() {
            // Sorts in place and returns this, so a view from getEntries or an active iterator
            // sees the new order.
            Collections.sort(this.entries, IEHRCompositionEntry.COMPARATOR_SORTBYENTRYDATE);
            return this;
        }

        public EHREntryList sortByEntryDateDesc() {
            // Sorts in place, newest first, and returns this instance.
            Collections.sort(this.entries, IEHRCompositionEntry.COMPARATOR_SORTBYENTRYDATEDESC);
            return this;
        }

        public EHREntryList sortByEntryDateProximityToDate(Date date) {
            // Orders entries by their absolute distance in milliseconds from the given date,
            // closest first. Collections.sort is stable, so entries at equal distance keep their
            // current order. With a target of 12:00, entries at 11:00 (60 minutes away) and 12:30
            // (30 minutes away) are ordered 12:30 then 11:00.
            final long t = date.getTime();
            Collections.sort(this.entries, (e1, e2) -> {
                long t1 = Math.abs(e1.getEntryDate().getTime() - t);
                long t2 = Math.abs(e2.getEntryDate().getTime() - t);
                if (t1 == t2) {
                    return 0;
                }

                return t1 < t2 ? -1 : 1;
            });

            return this;
        }

        public EHREntryList filterByEntryTimeBetween(Date startThreshold, Date endThreshold) {
            // Both bounds are inclusive. A missing start defaults to the epoch and a missing end
            // defaults to the largest representable date, so a call with two nulls keeps every
            // entry dated from the epoch onward.
            if (startThreshold == null) {
                startThreshold = new Date(0);
            }

            if (endThreshold == null) {
                endThreshold = new Date(Long.MAX_VALUE);
            }

            final Date localStartThreshold = startThreshold;
            final Date localEndThreshold = endThreshold;

            return filter(
                    entry -> entry.getEntryDate().compareTo(localStartThreshold) >= 0 &&
                    entry.getEntryDate().compareTo(localEndThreshold) <= 0);
        }

        public EHREntryList filterByTypeCategory(IEHRCompositionType.Category category) {
            // Compares the composition category by identity, which works for enum constants.
            // Entries without a composition are never kept.
            return filter(entry ->
                    entry.getComposition() != null && entry.getComposition().getCategory() == category);

        }

        public EHREntryList filterWhereEntryContainsNoteWithFavoriteUri(Uri favoriteUri) {
            // Keeps entries in which at least one note has exactly this favorite URI. favoriteUri
            // is the receiver of equals, so it must be non-null.
            return filterByNotes((entry, notes) -> {
                for (INote note : notes) {
                    if (favoriteUri.equals(note.getFavoriteUri())) {
                        return true;
                    }
                }

                return false;
            });
        }

        public EHREntryList filterWhereEntryContainsNoteWithTypeCategory(IEHRCompositionType.Category category) {
            // A note's own type category decides when it is set, and only notes without one fall
            // back to the entry's composition category. A single qualifying note is enough to keep
            // the entry.
            return filterByNotes((entry, notes) -> {
                for (INote note : notes) {
                    if (note.getEHRTypeCategory() != null) {
                        if (note.getEHRTypeCategory() == category) {
                            return true;
                        }
                    } else if (entry.getComposition() != null && entry.getComposition().getCategory() == category) {
                        return true;
                    }
                }

                return false;
            });
        }

        public EHREntryList filterWhereEntryContainsParameterValues(List<String> parameterKeysToInclude) {
            // Keeps the entry when any of the keys resolves to a non-empty parameter, checking
            // key, then label, then abbreviation. This differs from filterByParameterKeys, which
            // looks only at the first key.
            return filterByParameters((entry, parameters) -> {
                for (String parameterKey : parameterKeysToInclude) {
                    IMeasurableParameters.Parameter parameter = findParameterMatching(parameterKey, parameters);
                    if (parameter != null && !parameter.isEmpty()) {
                        return true;
                    }
                }

                return false;
            });
        }

        public EHREntryList unionWith(EHREntryList otherEntries) {
            // Returns this instance itself, not a copy, when the other list is null or empty.
            if (otherEntries == null || Utils.isEmptyList(otherEntries.entries)) {
                return this;
            }

            // Entries from this list are all added in order, including any duplicates among
            // themselves. Entries from the other list are added only when their URI has not been
            // seen yet. Because a HashSet accepts null, once one entry with a null URI is present,
            // later null-URI entries from the other list are skipped.
            final Set<Uri> alreadyAddedEntryUris = new HashSet<>();
            final List<IEHRCompositionEntry> mergedEntries = new ArrayList<>();
            for (IEHRCompositionEntry entry : this.entries) {
                mergedEntries.add(entry);
                alreadyAddedEntryUris.add(entry.getURI());
            }

            for (IEHRCompositionEntry entry : otherEntries.entries) {
                if (alreadyAddedEntryUris.contains(entry.getURI())) {
                    continue;
                }

                mergedEntries.add(entry);
                alreadyAddedEntryUris.add(entry.getURI());
            }

            return new EHREntryList(mergedEntries);
        }

        public ParameterAndEntry getLatestParameter(String parameterKey) {
            // Takes the first match in the current list order, so it gives the most recent value
            // only when the list was sorted newest first beforehand. The method returns null when
            // no entry has the parameter.
            final List<ParameterAndEntry> parameterAndEntries = getAllParametersLatestFirst(parameterKey);
            return Utils.isEmptyList(parameterAndEntries) ? null : parameterAndEntries.get(0);
        }

        public List<ParametersAndEntry> getAllParameters(List<String> parameterKeysToInclude) {
            // Same as getParametersAndEntries with a key list: a null or empty list selects every
            // parameter that has a value.
            return getParametersAndEntries(parameterKeysToInclude);
        }

        public List<ParametersAndEntry> getParametersAndEntries() {
            // Includes every entry whose parameters object is non-null, even when all of its
            // parameters are empty.
            List<ParametersAndEntry> parametersAndEntries = new ArrayList<>(entries.size());
            for (IEHRCompositionEntry entry : this.entries) {
                if (entry.getMeasurableParameters() != null) {
                    parametersAndEntries.add(new ParametersAndEntry(entry));
                }
            }

            return parametersAndEntries;
        }

        public List<ParametersAndEntry> getParametersAndEntries(String parameterKeyToInclude) {
            // Wraps the single key in a one-element list; a null key is passed on as a list that
            // holds one null key.
            return getParametersAndEntries(Collections.singletonList(parameterKeyToInclude));
        }

        public List<ParametersAndEntry> getParametersAndEntries(String[] parameterKeysToInclude) {
            // A null array becomes a null list, which selects every parameter that has a value.
            return getParametersAndEntries(parameterKeysToInclude != null ? Arrays.asList(parameterKeysToInclude) : null);
        }

        public List<ParametersAndEntry> getParametersAndEntries(List<String> parameterKeysToInclude) {
            // With no keys, an entry qualifies when any of its parameters has a value. With keys,
            // each key is resolved by key, then label, then abbreviation, and the entry qualifies
            // when one resolves to a non-empty parameter. Entries that do not qualify are omitted.
            // The alias map of a qualifying entry still holds all of that entry's parameters,
            // because the constructor indexes them all first.
            final boolean includeAllParametersWithValue = Utils.isEmptyList(parameterKeysToInclude);

            final List<ParametersAndEntry> results = new ArrayList<>();
            for (IEHRCompositionEntry entry : this.entries) {
                final IMeasurableParameters parameters = entry.getMeasurableParameters();
                if (parameters == null) {
                    continue;
                }

                boolean foundParamsForEntry = false;

                ParametersAndEntry parametersAndEntry = new ParametersAndEntry(entry);
                if (includeAllParametersWithValue) {
                    for (IMeasurableParameters.Parameter parameter : parameters.getParameters()) {
                        if (!parameter.isEmpty()) {
                            foundParamsForEntry = true;
                            parametersAndEntry.addParameter(parameter);
                        }
                    }
                } else {
                    for (String key : parameterKeysToInclude) {
                        final IMeasurableParameters.Parameter parameter = findParameterMatching(key, parameters);
                        if (parameter != null && !parameter.isEmpty()) {
                            foundParamsForEntry = true;
                            parametersAndEntry.addParameter(parameter);
                        }
                    }
                }

                if (foundParamsForEntry) {
                    results.add(parametersAndEntry);
                }
            }

            return results;
        }

        public List<ParameterAndEntry> getAllParametersLatestFirst(String parameterKey) {
            // Adds at most one pair per entry, looking the string up as a key, then a label, then
            // an abbreviation. Entries without parameters or without a match are skipped. The
            // result follows the list's current order, so callers sort newest first to get the
            // latest value first.
            final List<ParameterAndEntry> parameterAndEntries = new ArrayList<>();
            for (IEHRCompositionEntry entry : this.entries) {
                final IMeasurableParameters parameters = entry.getMeasurableParameters();
                if (parameters == null) {
                    continue;
                }

                final IMeasurableParameters.Parameter parameter = parameters.getParameterForKey(parameterKey);
                if (parameter == null) {
                    final IMeasurableParameters.Parameter labelParameter = parameters.getParameterForLabel(parameterKey);
                    if (labelParameter == null) {
                        IMeasurableParameters.Parameter abbreviateParameter = parameters.getParameterForAbbreviation(parameterKey);
                        if (abbreviateParameter == null) {
                            continue;
                        } else {
                            parameterAndEntries.add(new ParameterAndEntry(abbreviateParameter, entry));
                        }
                    } else {
                        parameterAndEntries.add(new ParameterAndEntry(labelParameter, entry));
                    }
                } else {
                    parameterAndEntries.add(new ParameterAndEntry(parameter, entry));
                }
            }

            return parameterAndEntries;
        }

        public NotesAndEntries getNotesAndEntries() {
            // Only entries whose notes object is non-null are included; an empty notes object
            // still counts.
            List<NotesAndEntry> notesAndEntries = new ArrayList<>(entries.size());
            for (IEHRCompositionEntry entry : this.entries) {
                if (entry.getNotes() != null) {
                    notesAndEntries.add(new NotesAndEntry(entry));
                }
            }

            return new NotesAndEntries(notesAndEntries);
        }

        public Set<String> getAllParameterKeys() {
            // Collects getKey values across all entries that have parameters. Duplicates collapse
            // in the set, and a null key can appear.
            Set<String> parameterKeys = new HashSet<>();
            for (IEHRCompositionEntry entry : this.entries) {
                IMeasurableParameters parameters = entry.getMeasurableParameters();
                if (parameters == null) {
                    continue;
                }

                for (IMeasurableParameters.Parameter parameter : parameters.getParameters()) {
                    parameterKeys.add(parameter.getKey());
                }
            }

            return parameterKeys;
        }

        private EHREntryList filterByNotes(BiFunction<IEHRCompositionEntry, INotes, Boolean> noteFilter) {
            // BiFunction.apply declares a checked Exception. Runtime exceptions from the predicate
            // propagate, while a checked exception is swallowed and the entry is simply left out.
            // Entries without notes never reach the predicate.
            final List<IEHRCompositionEntry> filteredEntries = new ArrayList<>();
            for (IEHRCompositionEntry entry : this.entries) {
                final INotes notes = entry.getNotes();
                if (notes == null) {
                    continue;
                }

                try {
                    if (noteFilter.apply(entry, notes)) {
                        filteredEntries.add(entry);
                    }
                } catch (Exception e) {
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException)e;
                    }
                }
            }

            return new EHREntryList(filteredEntries);
        }

        private EHREntryList filterByParameters(BiFunction<IEHRCompositionEntry, IMeasurableParameters, Boolean> parameterFilter) {
            // Works like filterByNotes, but tests measurable parameters; entries whose parameters
            // are null are skipped before the predicate runs.
            final List<IEHRCompositionEntry> filteredEntries = new ArrayList<>();
            for (IEHRCompositionEntry entry : this.entries) {
                final IMeasurableParameters parameters = entry.getMeasurableParameters();
                if (parameters == null) {
                    continue;
                }

                try {
                    if (parameterFilter.apply(entry, parameters)) {
                        filteredEntries.add(entry);
                    }
                } catch (Exception e) {
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException)e;
                    }
                }
            }

            return new EHREntryList(filteredEntries);
        }

        private EHREntryList filter(Function<IEHRCompositionEntry, Boolean> entryFilter) {
            // Runs the predicate on every entry, without a null pre-check. A checked exception
            // from apply drops that entry, and a runtime exception propagates to the caller.
            final List<IEHRCompositionEntry> filteredEntries = new ArrayList<>();
            for (IEHRCompositionEntry entry : this.entries) {
                try {
                    if (entryFilter.apply(entry)) {
                        filteredEntries.add(entry);
                    }
                } catch (Exception e) {
                    if (e instanceof RuntimeException) {
                        throw (RuntimeException)e;
                    }
                }
            }

            return new EHREntryList(filteredEntries);
        }

        private static IMeasurableParameters.Parameter findParameterMatching(String parameterKey,
                                                                             IMeasurableParameters parameters) {
            IMeasurableParameters.Parameter parameter = parameters.getParameterForKey(parameterKey);
            if (parameter == null) {
                parameter = parameters.getParameterForLabel(parameterKey);
            }

            return parameter == null ? parameters.getParameterForAbbreviation(parameterKey) : parameter;
        }

        @Override
        public Iterator<IEHRCompositionEntry> iterator() {
            return this.entries.iterator();
        }
    }

    /**
     * A list of NotesAndEntry values with lookups by date, by type category and by favorite URI.
     */
    public static class NotesAndEntries implements Iterable<NotesAndEntry> {
        private final List<NotesAndEntry> notesAndEntries;

        private NotesAndEntries(List<NotesAndEntry> notesAndEntries) {
            this.notesAndEntries = Utils.newListIfNull(notesAndEntries);
        }

        public int getCount() {
            return notesAndEntries.size();
        }

        public List<NotesAndEntry> getList() {
            return Collections.unmodifiableList(notesAndEntries);
        }

        public NotesAndEntry getLatestNotesAndEntry() {
            // Scans linearly from the smallest representable date and replaces the candidate only
            // on a strictly later date. When several entries share the latest date, the first one
            // in list order wins. The method returns null for an empty list.
            if (notesAndEntries.isEmpty()) {
                return null;
            }

            Date date = new Date(Long.MIN_VALUE);
            NotesAndEntry lastNotesAndEntry = null;
            for (NotesAndEntry notesAndEntry : this.notesAndEntries) {
                if (notesAndEntry.entry.getEntryDate().after(date)) {
                    date = notesAndEntry.entry.getEntryDate();
                    lastNotesAndEntry = notesAndEntry;
                }
            }

            return lastNotesAndEntry;
        }

        public NotesAndEntry getEarliestNotesAndEntry() {
            // Mirrors getLatestNotesAndEntry and starts from the largest date. When several
            // entries share the earliest date, the first one in list order is kept.
            if (notesAndEntries.isEmpty()) {
                return null;
            }

            Date date = new Date(Long.MAX_VALUE);
            NotesAndEntry firstNotesAndEntry = null;
            for (NotesAndEntry notesAndEntry : this.notesAndEntries) {
                if (notesAndEntry.entry.getEntryDate().before(date)) {
                    date = notesAndEntry.entry.getEntryDate();
                    firstNotesAndEntry = notesAndEntry;
                }
            }

            return firstNotesAndEntry;
        }

        public NotesAndEntry getFirstNotesAndEntry() {
            // Returns the first item in list order, regardless of date.
            return notesAndEntries.isEmpty() ? null : notesAndEntries.get(0);
        }

        public NotesAndEntries filterNotesByTypeCategory(IEHRCompositionType.Category category) {
            // Starts from the immutable empty list and allocates a mutable list only on the first
            // match. Entries left with no notes in the category are dropped, and the kept items
            // carry copied notes but share the original entries.
            List<NotesAndEntry> filteredNotesAndEntries = Collections.emptyList();
            for (NotesAndEntry notesAndEntry : this.notesAndEntries) {
                NotesAndEntry filteredNotesAndEntry = notesAndEntry.filterNotesByTypeCategory(category);
                if (filteredNotesAndEntry.notes.getNoteCount() > 0) {
                    if (filteredNotesAndEntries.isEmpty()) {
                        filteredNotesAndEntries = new ArrayList<>();
                    }

                    filteredNotesAndEntries.add(filteredNotesAndEntry);
                }
            }

            return new NotesAndEntries(filteredNotesAndEntries);
        }

        public List<NoteAndEntry> findNotesByFavoriteUri(Uri favoriteUri) {
            // Takes at most one note per entry, the first with a matching favorite. When nothing
            // matches, the immutable empty list is returned, so callers must not add to the
            // result.
            List<NoteAndEntry> matchingNoteAndEntries = Collections.emptyList();
            for (NotesAndEntry notesAndEntries : this.notesAndEntries) {
                final NoteAndEntry noteAndEntry = notesAndEntries.findNoteByFavoriteUri(favoriteUri);
                if (noteAndEntry != null) {
                    if (matchingNoteAndEntries.isEmpty()) {
                        matchingNoteAndEntries = new ArrayList<>();
                    }

                    matchingNoteAndEntries.add(noteAndEntry);
                }
            }

            return matchingNoteAndEntries;
        }

        @Override
        public Iterator<NotesAndEntry> iterator() {
            return this.notesAndEntries.iterator();
        }
    }

    /**
     * Holds a note together with a private, mutable copy of its entry. Edits made through editNote
     * change only that copy, which the caller obtains with getEntry and must persist on its own.
     */
    public static class EditableNoteAndEntry {
        private final INote note;
        private final IEHRCompositionEntry.Default entry;

        private EditableNoteAndEntry(INote note, IEHRCompositionEntry.Default entry) {
            this.note = note;
            this.entry = entry;
        }

        /**
         * Builder seeded with the current note's fields. Its setUri throws, so the built note
         * keeps the URI of the note being replaced.
         */
        public class NoteUpdaterBuilder extends Note.Builder {
            private NoteUpdaterBuilder() {
                super(EditableNoteAndEntry.this.note);
            }

            @Override
            public Note.Builder setUri(Uri uri) {
                throw new UnsupportedOperationException("note uri cannot be updated");
            }

            public INote apply() {
                // Builds the note, replaces it in the entry copy's Notes through updateNote,
                // writes the notes back with setNotes, and returns the new note. Each call builds
                // anew, so calling it twice applies the builder state twice.
                Note updatedNote = super.build();

                Notes updatedNotes = EditableNoteAndEntry.this.entry.getNotes();
                updatedNotes.updateNote(updatedNote);

                EditableNoteAndEntry.this.entry.setNotes(updatedNotes);
                return updatedNote;
            }

            public IEHRCompositionEntry applyAndGetEntry() {
                // Performs the same update as apply but returns the edited entry copy instead of
                // the note.
                Notes updatedNotes = EditableNoteAndEntry.this.entry.getNotes();
                Note updatedNote = super.build();
                updatedNotes.updateNote(updatedNote);

                EditableNoteAndEntry.this.entry.setNotes(updatedNotes);
                return EditableNoteAndEntry.this.entry;
            }
        }

        public NoteUpdaterBuilder editNote() {
            // Each call returns a new builder bound to this holder's note and entry copy.
            return new NoteUpdaterBuilder();
        }

        public INote getNote() {
            return this.note;
        }

        public IEHRCompositionEntry getEntry() {
            return this.entry;
        }
    }

    /**
     * Pairs a note with a copy of its entry made at construction, so later changes to the source
     * entry do not reach this object.
     */
    public static class NoteAndEntry {
        private final INote note;
        private final IEHRCompositionEntry entry;

        private NoteAndEntry(INote note, IEHRCompositionEntry entry) {
            this.note = note;
            this.entry = IEHRCompositionEntry.Default.CopyHelpers.copyOf(entry);
        }

        public INote getNote() {
            return this.note;
        }

        public IEHRCompositionEntry getEntry() {
            return this.entry;
        }

        public EditableNoteAndEntry.NoteUpdaterBuilder editNote() {
            // Goes through edit(), so every editNote() call works on a fresh copy of the entry.
            // Changes from two separate editNote() calls do not combine.
            return edit().editNote();
        }

        public EditableNoteAndEntry edit() {
            // Copies the entry again, so the editable copy is independent both of this object and
            // of any earlier edit.
            return new EditableNoteAndEntry(this.note, IEHRCompositionEntry.Default.CopyHelpers.copyOf(this.entry));
        }

        public String getNoteForDisplay(boolean withComposition, Context context) {
            // With the flag set, the note is wrapped in a one-note Notes and rendered as "category
            // label plus text", which depends on the note having a category. Without it, the plain
            // text is returned. Only the first rendered string is taken.
            if (withComposition) {
                return EHRHelper.renderNotesAsStrings(
                        new Notes(Collections.singletonList(Note.CopyHelpers.copyOf(this.note))),
                        context)
                        .get(0);
            }

            return EHRHelper.renderNotesAsStrings(Collections.singletonList(this.note), context).get(0);
        }
    }

    /**
     * Holds an editable entry together with the Notes object read from it once at construction.
     */
    public static class EditableNotesAndEntry {
        private final IEHRCompositionEntry.Default entry;
        private final Notes notes;

        public EditableNotesAndEntry(IEHRCompositionEntry.Default entry) {
            this.entry = entry;
            this.notes = this.entry.getNotes();
        }

        public IEHRCompositionEntry getEntry() {
            return this.entry;
        }

        public Notes getNotes() {
            return this.notes;
        }
    }

    /**
     * Pairs an entry with a notes object: either the entry's own notes or a filtered subset of
     * them.
     */
    public static class NotesAndEntry {
        private final INotes notes;
        private final IEHRCompositionEntry entry;

        public NotesAndEntry(IEHRCompositionEntry entry) {
            // Reads the notes from the entry itself. getNotesAndEntries calls this only for
            // entries whose notes are non-null.
            this.entry = entry;
            this.notes = entry.getNotes();
        }

        private NotesAndEntry(INotes notes, IEHRCompositionEntry entry) {
            // Lets a filtered notes subset stay paired with the original, unmodified entry.
            this.notes = notes;
            this.entry = entry;
        }

        public INotes getNotes() {
            return this.notes;
        }

        public IEHRCompositionEntry getEntry() {
            return this.entry;
        }

        public EditableNotesAndEntry edit() {
            // Works on a copy of the entry, so edits never touch the entry held here.
            return new EditableNotesAndEntry(IEHRCompositionEntry.Default.CopyHelpers.copyOf(this.entry));
        }

        public NotesAndEntry filterNotesByTypeCategory(IEHRCompositionType.Category category) {
            // A note matches by its own type category when one is set, and otherwise by the
            // entry's composition category. Matching notes are copied into a new Notes, and the
            // original entry is kept in the pair. The result may hold zero notes.
            Notes filteredNotes= new Notes();

            for (INote note : this.notes) {
                boolean usesCategory = false;

                if (note.getEHRTypeCategory() != null) {
                    usesCategory = note.getEHRTypeCategory() == category;
                } else {
                    if (entry.getComposition() != null) {
                        if (entry.getComposition().getCategory() == category) {
                            usesCategory = true;
                        }
                    }
                }

                if (usesCategory) {
                    filteredNotes.addNote(Note.CopyHelpers.copyOf(note));
                }
            }

            return new NotesAndEntry(filteredNotes, entry);
        }

        public NoteAndEntry findNoteByFavoriteUri(Uri favoriteUri) {
            // Returns a pair for the first note with exactly this favorite URI, or null. That pair
            // copies the entry.
            for (INote note : notes) {
                if (favoriteUri.equals(note.getFavoriteUri())) {
                    return new NoteAndEntry(note, entry);
                }
            }

            return null;
        }

        public List<String> getNotesForDisplay(boolean withCategory, Context context) {
            // With the flag set, the result has one string per category, built from the category
            // label and the joined note texts. Without it, the result has one plain text per note.
            if (withCategory) {
                return EHRHelper.renderNotesAsStrings(notes, context);
            } else {
                return EHRHelper.renderNotesAsStrings(notes.getNotes(), context);
            }
        }
    }

    /**
     * An entry list tied to a single encounter.
     */
    public static class EncounterEHREntryList extends EHREntryListContainer {
        private final IPatientEncounter encounter;

        /**
         * When includeEntries is false the list starts empty, and code elsewhere in this file
         * fills allEntries directly.
         */
        public EncounterEHREntryList(IPatientEncounter encounter, boolean includeEntries) {
            this.encounter = encounter;

            if (includeEntries) {
                List<? extends IEHRCompositionEntry> entries = encounter.getEHREntries();

                if (!Utils.isEmptyList(entries)) {
                    this.allEntries.addAll(entries);
                }
            }
        }

        public IPatientEncounter getEncounter() {
            return this.encounter;
        }

        @Override
        public EncounterEHREntryList filterByComposition(String composition) {
            EncounterEHREntryList newList = new EncounterEHREntryList(this.encounter, false);
            List<IEHRCompositionEntry> entriesForComposition =
                    EHRHelper.getEHREntriesByComposition(this.allEntries, composition);

            if (Utils.isEmptyList(entriesForComposition)) {
                return newList;
            }

            newList.allEntries.addAll(entriesForComposition);
            return newList;
        }
    }

    /**
     * Base container. allEntries is package-visible and mutable, and the subclasses and static
     * builders in this file append to it directly.
     */
    public static class EHREntryListContainer {
        List<IEHRCompositionEntry> allEntries = new ArrayList<IEHRCompositionEntry>();

        /**
         * Private, but the nested subclasses in this file can still call it.
         */
        private EHREntryListContainer() {
        }

        public EHREntryListContainer sortByEntryDateAsc() {
            // Sorts allEntries in place, oldest first, and returns this container.
            Collections.sort(this.allEntries, IEHRCompositionEntry.COMPARATOR_SORTBYENTRYDATE);
            return this;
        }

        public EHREntryListContainer sortByEntryDateDesc() {
            // Sorts allEntries in place, newest first, and returns this container.
            Collections.sort(this.allEntries, IEHRCompositionEntry.COMPARATOR_SORTBYENTRYDATEDESC);
            return this;
        }

        public EHREntryListContainer filterByComposition(String composition) {
            // Returns a plain container, which loses any subclass type; both subclasses override
            // this method to keep their own type.
            EHREntryListContainer newList = new EHREntryListContainer();

            List<? extends IEHRCompositionEntry> entriesForComposition =
                    EHRHelper.getEHREntriesByComposition(this.allEntries, composition);

            newList.allEntries.addAll(entriesForComposition);
            return newList;
        }

        @Deprecated
        public EHREntryList getAllEntries() {
            return new EHREntryList(new ArrayList<>(allEntries));
        }

        public EHREntryList getAllEntriesForDate(Date date) {
            // A null date means today. Entries are kept when they fall on the same calendar day,
            // both sides being reduced to the start of their day. Entries without a date are
            // skipped, and the result is sorted oldest first. For a date at 14:30 on day D,
            // entries at D 08:00 and at D+1 00:00 give only the first.
            final Date dayStart = Utils.getBeginningOfDay(date == null ? new Date() : date);
            final List<IEHRCompositionEntry> entriesForDate = new ArrayList<>();

            for (IEHRCompositionEntry entry : allEntries) {
                Date entryDate = entry.getEntryDate();
                if (entryDate != null) {
                    if (dayStart.compareTo(Utils.getBeginningOfDay(entryDate)) == 0) {
                        entriesForDate.add(entry);
                    }
                }
            }

            Collections.sort(entriesForDate, IEHRCompositionEntry.COMPARATOR_SORTBYENTRYDATE);
            return new EHREntryList(entriesForDate);
        }

        public IEHRCompositionEntry getEarliestEntry() {
            // Scans for the strictly earliest date; when several entries share it, the first in
            // list order wins. The method returns null when allEntries is empty.
            if (this.allEntries.isEmpty()) {
                return null;
            }

            Date date = new Date(Long.MAX_VALUE);
            IEHRCompositionEntry firstEntry = null;
            for (IEHRCompositionEntry entry : allEntries) {
                if (entry.getEntryDate().before(date)) {
                    date = entry.getEntryDate();
                    firstEntry = entry;
                }
            }

            return firstEntry;
        }

        public IEHRCompositionEntry getLatestEntry() {
            // Scans for the strictly latest date; when several entries share it, the first in list
            // order wins. The method returns null when allEntries is empty.
            if (this.allEntries.isEmpty()) {
                return null;
            }

            Date date = new Date(Long.MIN_VALUE);
            IEHRCompositionEntry lastEntry = null;
            for (IEHRCompositionEntry entry : allEntries) {
                if (entry.getEntryDate().after(date)) {
                    date = entry.getEntryDate();
                    lastEntry = entry;
                }
            }

            return lastEntry;
        }

        public ParameterAndEntry getLatestParameter(String parameterKey) {
            // Does no sorting first, so the result is the first entry in the container's current
            // order that has the parameter.
            return this.getAllEntries().getLatestParameter(parameterKey);
        }

        public EHREntryList getEHREntryList() {
            // Each call wraps a new copy, so the returned list's sorts and filters do not affect
            // the container.
            return new EHREntryList(new ArrayList<>(this.allEntries));
        }

        public List<ParameterAndEntry> getAllParametersLatestFirst(String parameterKey) {
            // Delegates to EHREntryList, so the result follows the container's current order and
            // is only latest-first after a descending sort.
            return this.getAllEntries().getAllParametersLatestFirst(parameterKey);
        }

        public Set<String> getAllParameterKeys() {
            return this.getAllEntries().getAllParameterKeys();
        }
    }

    /**
     * Holds one EncounterEHREntryList per encounter in values, plus a flat allEntries list made by
     * concatenating their entries. The two collections are kept in step by the builders in this
     * file, not by the class itself.
     */
    public static class EncountersEHREntryList extends EHREntryListContainer implements Cloneable {
        private final List<EncounterEHREntryList> values = new ArrayList<>();

        public EncountersEHREntryList() {
        }

        @Deprecated
        public List<EncounterEHREntryList> getEntryLists() {
            // Returns the same read-only view of values as getResults.
            return Collections.unmodifiableList(this.values);
        }

        public List<EncounterEHREntryList> getResults() {
            // A read-only view of the per-encounter lists in their current order.
            return Collections.unmodifiableList(this.values);
        }

        public List<EncounterEHREntryList> getListOfEncounterEHREntryList() {
            // Returns the same read-only view of values as getResults.
            return Collections.unmodifiableList(this.values);
        }

        public EncounterEHREntryList getMostRecentEncounter() {
            // Sorts a copy by encounter start time, newest first, so the order of values is
            // unchanged. With a single list the method returns it without comparing. The method
            // returns null when values is empty.
            if (this.values.isEmpty()) {
                return null;
            }

            if (this.values.size() == 1) {
                return this.values.get(0);
            }

            final List<EncounterEHREntryList> entryLists = new ArrayList<>(this.values);
            Collections.sort(entryLists,
                    (e1, e2) -> e2.encounter.getStartTime().compareTo(e1.encounter.getStartTime()));
            return entryLists.get(0);
        }

        public EncounterEHREntryList getOldestEncounter() {
            // Sorts a copy by start time, oldest first, and returns its head; the order of values
            // is unchanged.
            if (this.values.isEmpty()) {
                return null;
            }

            if (this.values.size() == 1) {
                return this.values.get(0);
            }

            final List<EncounterEHREntryList> entryLists = new ArrayList<>(this.values);
            Collections.sort(entryLists,
                    (e1, e2) -> e1.encounter.getStartTime().compareTo(e2.encounter.getStartTime()));
            return entryLists.get(0);
        }

        public EncountersEHREntryList sortByEncounterStartDateAsc() {
            // Reorders values in place; allEntries keeps its own order.
            Collections.sort(this.values, (e1, e2)
                    -> e1.encounter.getStartTime().compareTo(e2.encounter.getStartTime()));

            return this;
        }

        public EncountersEHREntryList sortByEncounterStartDateDesc() {
            // Reorders values in place, newest encounter first; allEntries keeps its own order.
            Collections.sort(this.values, (e1, e2)
                    -> e2.encounter.getStartTime().compareTo(e1.encounter.getStartTime()));
            return this;
        }

        @Override
        public EncountersEHREntryList clone() {
            EncountersEHREntryList newList = new EncountersEHREntryList();
            newList.values.addAll(this.values);
            newList.allEntries.addAll(this.allEntries);
            return newList;
        }

        public static EncountersEHREntryList forEncounters(Collection<? extends IPatientEncounter> encounters) {
            // Builds one list per encounter, including that encounter's entries, and concatenates
            // them into allEntries without removing duplicates. Null or empty input gives an empty
            // container.
            EncountersEHREntryList result = new EncountersEHREntryList();
            if (encounters == null || encounters.isEmpty()) {
                return result;
            }

            for (IPatientEncounter encounter : encounters) {
                EncounterEHREntryList entryList = new EncounterEHREntryList(encounter, true);
                result.values.add(entryList);
                result.allEntries.addAll(entryList.allEntries);
            }

            return result;
        }

        @Override
        public EncountersEHREntryList filterByComposition(String composition) {
            // Returns this same instance rather than a copy when there are no encounters.
            if (values.isEmpty()) {
                return this;
            }

            // Builds new per-encounter lists that hold only the matching entries. Encounters with
            // no entries or no matches are left out of both values and allEntries.
            EncountersEHREntryList results = new EncountersEHREntryList();

            for (EncounterEHREntryList entryEncounter : this.values) {
                IPatientEncounter encounter = entryEncounter.encounter;

                if (Utils.isEmptyList(entryEncounter.allEntries)) {
                    continue;
                }

                List<IEHRCompositionEntry> entries = entryEncounter.allEntries;
                List<IEHRCompositionEntry> entriesForComposition = EHRHelper.getEHREntriesByComposition(entries, composition);

                if (Utils.isEmptyList(entriesForComposition)) {
                    continue;
                }

                EncounterEHREntryList newEntryList = new EncounterEHREntryList(encounter, false);
                newEntryList.allEntries.addAll(entriesForComposition);

                results.values.add(newEntryList);
                results.allEntries.addAll(entriesForComposition);
            }

            return results;
        }
    }

    public static EncounterEHREntryList getEncounterEHREntryList(IPatientEncounter encounter) {
        // Includes the encounter's own entries in the list.
        return new EncounterEHREntryList(encounter, true);
    }

    @Deprecated
    public static EncounterEHREntryList getEncounterEHREntrySet(IPatientEncounter encounter) {
        // Same result as getEncounterEHREntryList.
        return getEncounterEHREntryList(encounter);
    }

    public static EncountersEHREntryList getEncountersEHREntryList(IPatient patient, IPatientEncounter encounter) {
        // Merges the given encounter's entries with the patient's entries, grouping the patient's
        // entries by their encounter URI. A patient entry whose encounter URI equals the given
        // encounter's URI is appended to that encounter's list. Patient entries with no encounter
        // are ignored. Both arguments may be null.
        EncountersEHREntryList result = new EncountersEHREntryList();
        Map<Uri, EncounterEHREntryList> entryListByEncounterUri = new HashMap<>();

        if (encounter != null) {
            EncounterEHREntryList entryList = new EncounterEHREntryList(encounter, false);
            List<? extends IEHRCompositionEntry> entries = encounter.getEHREntries();
            if (!Utils.isEmptyList(entries)) {
                for (IEHRCompositionEntry entry : entries) {
                    result.allEntries.add(entry);
                    entryList.allEntries.add(entry);
                }
            }

            // The given encounter is registered even when it has no entries, so it still appears
            // in the result.
            entryListByEncounterUri.put(encounter.getURI(), entryList);
        }

        if (patient != null) {
            List<? extends IEHRCompositionEntry> entries = patient.getEHREntries();
            if (!Utils.isEmptyList(entries)) {
                // group the patient's entries by the encounter they belong to
                for (IEHRCompositionEntry entry : entries) {
                    IPatientEncounter entryEncounter = entry.getEncounter();
                    if (entryEncounter == null) {
                        continue;
                    }

                    Uri encounterUri = entryEncounter.getURI();
                    EncounterEHREntryList entryList = entryListByEncounterUri.get(encounterUri);
                    if (entryList == null) {
                        entryList = new EncounterEHREntryList(entryEncounter, false);
                        entryListByEncounterUri.put(encounterUri, entryList);
                    }

                    result.allEntries.add(entry);
                    entryList.allEntries.add(entry);
                }
            }
        }

        // HashMap iteration order is undefined, so the following sort by start time fixes the
        // order of the encounter lists.
        result.values.addAll(entryListByEncounterUri.values());
        result.sortByEncounterStartDateAsc();
        return result;
    }

    @Deprecated
    public static EncountersEHREntryList getEncountersEHREntrySet(IPatient patient, IPatientEncounter encounter) {
        // Same result as getEncountersEHREntryList.
        return getEncountersEHREntryList(patient, encounter);
    }

    @Deprecated
    public static EncountersEHREntryList getEncounterParameterValues(IPatient patient, IPatientEncounter encounter) {
        // Same result as getEncountersEHREntryList.
        return getEncountersEHREntryList(patient, encounter);
    }

    public static List<IEHRCompositionEntry> getEHREntriesByComposition(IPatient patient,
                                                                     String ehrCompositionKey) {
        // An entry matches when its composition's standard type key equals the given key, and
        // otherwise when the composition name equals it. Entries without a composition are
        // skipped. A null patient or key yields the immutable empty list.
        if (patient != null && ehrCompositionKey != null) {
            List<IEHRCompositionEntry> newList = new ArrayList<>();

            for (IEHRCompositionEntry entry : patient.getEHREntries()) {
                IEHRComposition composition = entry.getComposition();
                if (composition == null) {
                    continue;
                }

                IEHRCompositionType.StandardType standardType = composition.getStandardType();

                if (standardType != null && standardType.key != null && standardType.key.equals(ehrCompositionKey)) {
                    newList.add(entry);
                } else if (composition.getName().equals(ehrCompositionKey)) {
                    newList.add(entry);
                }
            }

            return newList;
        } else {
            return Collections.emptyList();
        }
    }

    public static List<IEHRCompositionEntry> getEHREntriesByComposition(List<? extends IEHRCompositionEntry> entries,
                                                                        String ehrCompositionKey) {
        List<IEHRCompositionEntry> newList = new ArrayList<>();

        final List<? extends IEHRCompositionEntry> entriesNotNull = Utils.emptyListIfNull(entries);
        for (IEHRCompositionEntry entry : entriesNotNull) {
            IEHRComposition composition = entry.getComposition();
            if (composition == null) {
                continue;
            }

            IEHRCompositionType.StandardType standardType = composition.getStandardType();

            if (standardType != null && standardType.key != null && standardType.key.equals(ehrCompositionKey)) {
                newList.add(entry);
            } else if (composition.getName().equals(ehrCompositionKey)) {
                newList.add(entry);
            }
        }

        return newList;
    }

    public static List<IEHRCompositionEntry> getEHREntriesByComposition(IPatientEncounter encounter,
                                                                        String compositionKey) {
        // A null encounter or key yields a new, empty, mutable list.
        if (encounter == null || compositionKey == null) {
            return new ArrayList<>();
        }

        List<? extends IEHRCompositionEntry> entries = encounter.getEHREntries();
        return getEHREntriesByComposition(entries, compositionKey);
    }

    public static List<IEHRCompositionEntry> getEncounterEHREntriesByComposition(IPatientEncounter encounter,
                                                                        String compositionKey) {
        // Same result as getEHREntriesByComposition for an encounter.
        return getEHREntriesByComposition(encounter, compositionKey);
    }

    public static List<IEHRCompositionEntry> getAllEHREntriesByComposition(IPatient patient,
                                                                           IPatientEncounter encounter,
                                                                           String compositionKey) {
        // Patient entries come first. Encounter entries are appended only when no equal entry is
        // already present, using equals through List.contains, which scans the whole list for each
        // encounter entry.
        List<IEHRCompositionEntry> ehrEntries = getEHREntriesByComposition(patient, compositionKey);
        List<IEHRCompositionEntry> encounterEHREntries = getEncounterEHREntriesByComposition(encounter, compositionKey);

        List<IEHRCompositionEntry> allEntries = new ArrayList<>(ehrEntries.size() + encounterEHREntries.size());
        allEntries.addAll(ehrEntries);

        for (IEHRCompositionEntry entry : encounterEHREntries) {
            if (!allEntries.contains(entry)) {
                allEntries.add(entry);
            }
        }

        return allEntries;
    }

    public static IEHRCompositionEntry getLatestEHREntryWithNote(List<? extends IEHRCompositionEntry> entries,
                                                                 String noteText) {
        // Returns null for a null or empty list or a blank text. Otherwise it walks a newest-first
        // copy and returns the first entry holding a note whose text is exactly equal.
        if (entries == null || entries.isEmpty() || Utils.isBlank(noteText)) {
            return null;
        }

        for (IEHRCompositionEntry entry : sortEHREntriesByDescendingEntryDate(entries)) {
            INotes notes = entry.getNotes();
            if (notes == null) {
                continue;
            }

            for (INote note : notes) {
                if (note.getText().equals(noteText)) {
                    return entry;
                }
            }
        }

        return null;
    }

    public static IEHRCompositionEntry getLatestEHREntryWithParameterValue(List<IEHRCompositionEntry> entries,
                                                                 String parameterKey) {
        // Without a value key, any entry that has the parameter qualifies.
        return getLatestEHREntryWithParameterValue(entries, parameterKey, null);
    }

    public static IEHRCompositionEntry getLatestEHREntryWithParameterValue(List<? extends IEHRCompositionEntry> entries,
                                                                 String parameterKey, String parameterValueKey) {
        // Walks a newest-first copy. A parameter matches by key, abbreviation or label. Without a
        // value key, the first such entry is returned. With one, the parameter must also hold a
        // value whose name or abbreviation equals that key. The method returns null when nothing
        // matches or when the input is empty or the key is blank.
        if (entries == null || entries.isEmpty() || Utils.isBlank(parameterKey)) {
            return null;
        }

        for (IEHRCompositionEntry entry : sortEHREntriesByDescendingEntryDate(entries)) {
            IMeasurableParameters parameters = entry.getMeasurableParameters();
            if (parameters == null) {
                continue;
            }

            for (IMeasurableParameters.Parameter parameter : parameters) {
                if (!parameterKey.equals(parameter.getKey()) &&
                        !parameterKey.equals(parameter.getAbbreviation()) &&
                        !parameterKey.equals(parameter.getLabel())) {
                    continue;
                }

                if (!Utils.isNotBlank(parameterValueKey)) {
                    return entry;
                }

                for (IMeasurableParameters.Value value: parameter.getValues()) {
                    if ((value.getName() != null && value.getName().equals(parameterValueKey)) ||
                        (value.getAbbreviation() != null && value.getAbbreviation().equals(parameterValueKey))) {
                        return entry;
                    }
                }
            }
        }

        return null;
    }

    public static List<IEHRCompositionEntry> sortEHREntriesByEntryDate(List<IEHRCompositionEntry> entries) {
        // Returns a sorted copy, oldest first, and leaves the input unchanged; a null input gives
        // null.
        if (entries == null) {
            return null;
        }

        List<IEHRCompositionEntry> sortedEntries = new ArrayList<>(entries);
        Collections.sort(sortedEntries, (e1, e2) -> e1.getEntryDate().compareTo(e2.getEntryDate()));
        return sortedEntries;
    }

    public static List<? extends IEHRCompositionEntry> sortEHREntriesByDescendingEntryDate(List<? extends IEHRCompositionEntry> entries) {
        // Returns a sorted copy, newest first, and leaves the input unchanged; a null input gives
        // null.
        if (entries == null) {
            return null;
        }

        List<IEHRCompositionEntry> sortedEntries = new ArrayList<>(entries);
        Collections.sort(sortedEntries, (e1, e2) -> e2.getEntryDate().compareTo(e1.getEntryDate()));
        return sortedEntries;
    }

    public static IEHRCompositionEntry.Default createEHREntryFromFavorite(Uri noteFavoriteUri,
                                                            Integer quantity,
                                                            EHRMetadataAsset ehrMetadata,
                                                            EHRFavoritesAsset ehrFavorites) {

        // Returns null when the favorite URI is unknown or the favorite's category URI is not in
        // the metadata. Otherwise it builds a one-note entry with a fresh client UUID.
        NoteFavorite noteFavorite = lookupNoteFavorite(noteFavoriteUri, ehrFavorites);
        if (noteFavorite == null) {
            return null;
        }

        EHRMetadataAsset.Category category = lookupCategory(noteFavorite.getCategoryUri(), ehrMetadata);
        if (category == null) {
            return null;
        }

        IEHRCompositionEntry.Default entry = new IEHRCompositionEntry.Default();
        Notes notes = new Notes();
        notes.addNote(createNote(noteFavorite, category.toNoteCategory(), quantity));

        entry.setNotes(notes);
        // The favorite's own entry type takes precedence over the category's default entry
        // category.
        entry.setCategory(Utils.defaultValue(noteFavorite.getEHREntryType(), category.ehrEntryCategory));
        entry.setComposition(convertMetadataCategoryToComposition(category));
        entry.setClientUUID(Utils.createRandomUUID());

        return entry;
    }

    public static Note createNote(NoteFavorite favorite,
                                  NoteCategory category,
                                  Integer quantity) {
        // Uses the favorite's note text; no composition or entry category is passed, so the
        // favorite's values are used.
        return createNote(favorite.getNote(), category, favorite, null, null, null, null, quantity);
    }

    public static Note createNote(INote sourceNote) {
        // Copies every field of the source note except its URI, which is replaced by a new random
        // UUID URN.
        return Note.builder(sourceNote).assignRandomUUIDURN().build();
    }

    public static Note createNote(NoteFavorite favorite, EHRMetadataAsset ehrMetadata, Integer quantity) {
        // The category is resolved from the metadata and can be null when no category matches.
        return createNote(favorite.getNote(),
                resolveNoteCategoryForUri(favorite.getCategoryUri(), ehrMetadata),
                favorite,
                null,
                null,
                null,
                null,
                quantity);
    }

    public static Note createNote(String text,
                                  NoteCategory category, NoteFavorite favorite,
                                  IEHRCompositionType.Category compositionCategory,
                                  IEHRCompositionEntry.Category entryCategory,
                                  List<SemanticSpecifier> semanticSpecifiers,
                                  List<String> tags, Integer quantity) {

        // Explicitly passed categories, semantic specifiers and tags take precedence over the
        // favorite's values. The note is invoiceable only when the favorite is present and its
        // billable flag is true. A null favorite leaves the favorite URI unset.
        return Note.builder()
                .assignRandomUUIDURN()
                .setFavoriteUri(favorite != null ? favorite.getUri() : null)
                .setEHRTypeCategory(compositionCategory == null && favorite != null ? favorite.getEHRTypeCategory() : compositionCategory)
                .setEHREntryCategory(entryCategory == null && favorite != null ? favorite.getEHREntryType() : entryCategory)
                .setText(text)
                .setInvoiceable(favorite != null && favorite.isBillable() != null && favorite.isBillable())
                .setQuantity(quantity)
                .setCategory(category)
                .addSemanticSpecifiers(Utils.defaultValue(semanticSpecifiers,
                        favorite != null ? favorite.getSemanticSpecifiers() : null))
                .addTags(Utils.defaultValue(tags, favorite != null ? favorite.getTags() : null))
                .build();
    }

    public static NoteCategory resolveNoteCategoryForUri(Uri categoryUri, EHRMetadataAsset ehrMetadata) {
        // Skips categories flagged as measurable-parameter groups and returns the first remaining
        // one whose URI, type URI or default type URI equals the given URI, or null.
        List<EHRMetadataAsset.Category> nonNullableCategories = Utils.emptyListIfNull(ehrMetadata.categories);
        for (EHRMetadataAsset.Category eachEhrMetadataCategory : nonNullableCategories) {
            if (!Utils.defaultValue(eachEhrMetadataCategory.isMPGroup, false) &&
                    (Utils.areObjectsEqual(eachEhrMetadataCategory.uri, categoryUri, false) ||
                            Utils.areObjectsEqual(eachEhrMetadataCategory.typeUri, categoryUri, false) ||
                            Utils.areObjectsEqual(eachEhrMetadataCategory.defaultTypeUri, categoryUri, false))) {
                return new NoteCategory(eachEhrMetadataCategory);
            }
        }

        return null;
    }

    public static Notes createNotes(INotes sourceNotes) {
        // A null source gives an empty Notes. Otherwise each note is recreated with a new URN, so
        // no note URI is shared with the source.
        if (sourceNotes == null) {
            return new Notes();
        }

        Notes newNotes = new Notes();

        for (INote note : sourceNotes.getNotes()) {
            newNotes.addNote(createNote(note));
        }

        return newNotes;
    }

    public static MeasurableParameters createMeasurableParameters(IMeasurableParameters sourceParameters) {
        // A null source gives an empty container. Otherwise each parameter is copied with a new
        // URN.
        if (sourceParameters == null) {
            return new MeasurableParameters();
        }

        MeasurableParameters newParameters = new MeasurableParameters();
        for (IMeasurableParameters.Parameter parameter : sourceParameters.getParameters()) {
            newParameters.addDefaultParameter(createMeasurableParameter(parameter));
        }

        return newParameters;
    }

    public static MeasurableParameters createMeasurableParameters(Iterable<? extends IMeasurableParameters.Parameter> iterable) {
        // Copies each parameter of the iterable with a new URN. Unlike the overload above, it has
        // no null check.
        MeasurableParameters newParameters = new MeasurableParameters();

        for (IMeasurableParameters.Parameter eachParam : iterable) {
            newParameters.addDefaultParameter(createMeasurableParameter(eachParam));
        }

        return newParameters;
    }

    public static MeasurableParameters.DefaultParameter createMeasurableParameter(IMeasurableParameters.Parameter sourceParameter) {
        // Copies every field of the source parameter except its URI, which is replaced by a new
        // random UUID URN.
        return MeasurableParameters.DefaultParameter.builder(sourceParameter).assignRandomUUIDURN().build();
    }

    public static MeasurableParameters.DefaultParameter.Builder createMeasurableParameterBuilder(ParameterDefinition parameterDefinition) {
        // Returns a builder prefilled from the definition, with a new URN, so callers can set
        // values before building.
        return MeasurableParameters.DefaultParameter.builder(parameterDefinition).assignRandomUUIDURN();
    }

    public static MeasurableParameters.DefaultParameter.Builder createMeasurableParameterBuilder(Uri parameterUri, EHRMetadataAsset ehrMetadata) {
        // Throws IllegalArgumentException when no definition has this URI or standard URI.
        ParameterDefinition parameterDefinition = getParameterDefinition(parameterUri, ehrMetadata);
        if (parameterDefinition == null) {
            throw new IllegalArgumentException("no parameter definition found for uri '" + parameterUri + "'");
        }

        return MeasurableParameters.DefaultParameter.builder(parameterDefinition).assignRandomUUIDURN();
    }

    public static MeasurableParameters.DefaultParameter.Builder createMeasurableParameterBuilder(String parameterKeyOrLabelOrAbbr, EHRMetadataAsset ehrMetadata) {
        // Throws IllegalArgumentException when no definition has this key, label or abbreviation.
        ParameterDefinition parameterDefinition = getParameterDefinition(parameterKeyOrLabelOrAbbr, ehrMetadata);
        if (parameterDefinition == null) {
            throw new IllegalArgumentException("no parameter definition found by key/label/abbr '" + parameterKeyOrLabelOrAbbr + "'");
        }

        return MeasurableParameters.DefaultParameter.builder(parameterDefinition).assignRandomUUIDURN();
    }

    public static boolean areNotesEqual(INote n1, INote n2, boolean compareUris) {
        // Two nulls are equal, and one null is unequal. Identical references short-circuit, and
        // URIs are compared only when compareUris is set. The remaining fields are compared one by
        // one and the method stops at the first difference.
        if (n1 == null) {
            return n2 == null;
        } else if (n2 == null) {
            return false;
        }

        if (n1 == n2) {
            return true;
        }

        if (compareUris && !Utils.areObjectsEqual(n1.getUri(), n2.getUri(), true)) {
            return false;
        }

        if (!Utils.areStringsEqual(n1.getText(), n2.getText(), false, false, true)) {
            return false;
        }

        if (!Utils.areObjectsEqual(n1.getCategory(), n2.getCategory(), true)) {
            return false;
        }

        if (!Utils.areObjectsEqual(n1.getEHRTypeCategory(), n2.getEHRTypeCategory(), true)) {
            return false;
        }

        if (!Utils.areObjectsEqual(n1.getEHREntryCategory(), n2.getEHREntryCategory(), true)) {
            return false;
        }

        if (!Utils.areObjectsEqual(n1.getFavoriteUri(), n2.getFavoriteUri(), true)) {
            return false;
        }

        if (!Utils.areObjectsEqual(n1.getQuantity(), n2.getQuantity(), true)) {
            return false;
        }

        if (!Utils.areListsEqual(n1.getTags(), n2.getTags(), true, true)) {
            return false;
        }

        if (!Utils.areListsEqual(n1.getSemanticSpecifiers(), n2.getSemanticSpecifiers(), true, true)) {
            return false;
        }

        return true;
    }

    public static boolean areNotesEqual(INotes n1, INotes n2, boolean compareUris) {
        // Null and empty count as the same, so a null and an empty Notes are equal. Matching is
        // containment, not a one-to-one pairing: every note of n1 needs some equal note in n2, and
        // counts must match. For example, n1 [A, A] against n2 [A, B] compares equal.
        if (n1 == null || n1.getNoteCount() == 0) {
            return n2 == null || n2.getNoteCount() == 0;
        } else if (n2 == null || n2.getNoteCount() == 0) {
            return false;
        }

        if (n1 == n2) {
            return true;
        }

        if (n1.getNoteCount() != n2.getNoteCount()) {
            return false;
        }

        for (INote note1 : n1.getNotes()) {
            boolean foundEqualNote = false;
            for (INote note2 : n2.getNotes()) {
                if (EHRHelper.areNotesEqual(note1, note2, compareUris)) {
                    foundEqualNote = true;
                    break;
                }
            }

            if (!foundEqualNote) {
                return false;
            }
        }

        return true;
    }

    public static boolean areParametersEqual(IMeasurableParameters.Parameter p1,
                                             IMeasurableParameters.Parameter p2,
                                             boolean compareUris) {
        // Compares the URI (optional), key, label, abbreviation, display string, sequence, unit
        // code, unit label, values and tags. The group is not part of the comparison.
        if (p1 == null) {
            return p2 == null;
        } else if (p2 == null) {
            return false;
        }

        if (p1 == p2) {
            return true;
        }

        if (compareUris && !Utils.areObjectsEqual(p1.getUri(), p2.getUri(), true)) {
            return false;
        }

        if (!Utils.areStringsEqual(p1.getKey(), p2.getKey(), false, false, true)) {
            return false;
        }

        if (!Utils.areStringsEqual(p1.getLabel(), p2.getLabel(), false, false, true)) {
            return false;
        }

        if (!Utils.areStringsEqual(p1.getAbbreviation(), p2.getAbbreviation(), false, false, true)) {
            return false;
        }

        if (!Utils.areStringsEqual(p1.getDisplayString(), p2.getDisplayString(), false, false, true)) {
            return false;
        }

        if (!Utils.areObjectsEqual(p1.getSequence(), p2.getSequence(), true)) {
            return false;
        }

        if (!Utils.areObjectsEqual(p1.getUnitCode(), p2.getUnitCode(), true)) {
            return false;
        }

        if (!Utils.areStringsEqual(p1.getUnitLabel(), p2.getUnitLabel(), false, false, true)) {
            return false;
        }

        if (!Utils.areListsEqual(p1.getValues(), p2.getValues(), true, true)) {
            return false;
        }

        if (!Utils.areListsEqual(p1.getTags(), p2.getTags(), true, true)) {
            return false;
        }

        return true;
    }

    public static boolean areMeasurableParametersEqual(IMeasurableParameters p1, IMeasurableParameters p2, boolean compareUris) {
        // Uses the same null-or-empty and containment rules as the Notes comparison: the counts
        // must match and every parameter in p1 needs an equal parameter somewhere in p2.
        if (p1 == null || p1.getCount() == 0) {
            return p2 == null || p2.getCount() == 0;
        } else if (p2 == null || p2.getCount() == 0) {
            return false;
        }

        if (p1 == p2) {
            return true;
        }

        if (p1.getCount() != p2.getCount()) {
            return false;
        }

        List<IMeasurableParameters.Parameter> sortedParameters1 = new ArrayList<>(p1.getParameters());
        Collections.sort(sortedParameters1, IMeasurableParameters.COMPARATOR_PARAMETERSSORTBYKEY);
        List<IMeasurableParameters.Parameter> sortedParameters2 = new ArrayList<>(p2.getParameters());
        Collections.sort(sortedParameters2, IMeasurableParameters.COMPARATOR_PARAMETERSSORTBYKEY);

        for (IMeasurableParameters.Parameter parameter1 : sortedParameters1) {
            boolean foundEqualParameter = false;
            for (IMeasurableParameters.Parameter parameter2 : sortedParameters2) {
                if (EHRHelper.areParametersEqual(parameter1, parameter2, compareUris)) {
                    foundEqualParameter = true;
                    break;
                }
            }

            if (!foundEqualParameter) {
                return false;
            }
        }

        return true;
    }

    public static Integer calculateFraminghamRiskPoints(Gender gender,
                                                        Date birthdate,
                                                        Integer age,
                                                        BigDecimal hdlCholesterol,
                                                        BigDecimal totalCholesterol,
                                                        boolean smoker,
                                                        BigDecimal systolicBloodPressure,
                                                        boolean includeBloodPressure,
                                                        boolean bloodPressureTreated) {
        // Returns null when a required input is missing, when both age and birthdate are missing,
        // or when blood pressure is requested without a systolic value.
        if (gender == null || (birthdate == null && age == null) || hdlCholesterol == null || totalCholesterol == null
                || (includeBloodPressure && systolicBloodPressure == null)) {
            return null;
        }

        // An explicit age takes precedence over one computed from the birthdate.
        int years = age != null ? age : UserHelper.calculateAgeFromBirthdate(birthdate);

        // the point tables only cover ages 20 to 79
        if (years < 20 || years > 79) {
            return null;
        }

        // intValue truncates toward zero, so a total cholesterol of 199.9 falls into the 160–199
        // band as 199.
        int cholesterol = totalCholesterol.intValue();
        int hdl = hdlCholesterol.intValue();
        int points;

        // Points are the sum of age, cholesterol-by-age, smoking-by-age, HDL and optional systolic
        // points. For example, a male aged 47 with cholesterol 210, smoking, HDL 45 and untreated
        // systolic 135 scores 3 + 5 + 5 + 1 + 1 = 15.
        switch (gender) {
            case M:
                // age
                if (years <= 34) {
                    points = -9;
                } else if (years <= 39) {
                    points = -4;
                } else if (years <= 44) {
                    points = 0;
                } else if (years <= 49) {
                    points = 3;
                } else if (years <= 54) {
                    points = 6;
                } else if (years <= 59) {
                    points = 8;
                } else if (years <= 64) {
                    points = 10;
                } else if (years <= 69) {
                    points = 11;
                } else if (years <= 74) {
                    points = 12;
                } else {
                    points = 13;
                }

                // total cholesterol by age
                if (years <= 39) {
                    if (cholesterol >= 160 && cholesterol <= 199) {
                        points += 4;
                    } else if (cholesterol >= 200 && cholesterol <= 239) {
                        points += 7;
                    } else if (cholesterol >= 240 && cholesterol <= 279) {
                        points += 9;
                    } else if (cholesterol >= 280) {
                        points += 11;
                    }
                } else if (years <= 49) {
                    if (cholesterol >= 160 && cholesterol <= 199) {
                        points += 3;
                    } else if (cholesterol >= 200 && cholesterol <= 239) {
                        points += 5;
                    } else if (cholesterol >= 240 && cholesterol <= 279) {
                        points += 6;
                    } else if (cholesterol >= 280) {
                        points += 8;
                    }
                } else if (years <= 59) {
                    if (cholesterol >= 160 && cholesterol <= 199) {
                        points += 2;
                    } else if (cholesterol >= 200 && cholesterol <= 239) {
                        points += 3;
                    } else if (cholesterol >= 240 && cholesterol <= 279) {
                        points += 4;
                    } else if (cholesterol >= 280) {
                        points += 5;
                    }
                } else if (years <= 69) {
                    if (cholesterol >= 160 && cholesterol <= 239) {
                        points += 1;
                    } else if (cholesterol >= 240 && cholesterol <= 279) {
                        points += 2;
                    } else if (cholesterol >= 280) {
                        points += 3;
                    }
                } else if (cholesterol >= 240) {
                    points += 1;
                }

                // smoking by age
                if (smoker) {
                    if (years <= 39) {
                        points += 8;
                    } else if (years <= 49) {
                        points += 5;
                    } else if (years <= 59) {
                        points += 3;
                    } else {
                        points += 1;
                    }
                }

                // HDL cholesterol
                if (hdl >= 60) {
                    points -= 1;
                } else if (hdl >= 40 && hdl <= 49) {
                    points += 1;
                } else if (hdl < 40) {
                    points += 2;
                }

                // systolic blood pressure
                if (includeBloodPressure) {
                    int systolic = systolicBloodPressure.intValue();
                    if (bloodPressureTreated) {
                        if (systolic >= 160) {
                            points += 3;
                        } else if (systolic >= 130) {
                            points += 2;
                        } else if (systolic >= 120) {
                            points += 1;
                        }
                    } else {
                        if (systolic >= 160) {
                            points += 2;
                        } else if (systolic >= 130) {
                            points += 1;
                        }
                    }
                }
                break;
            case F:
                // age
                if (years <= 34) {
                    points = -7;
                } else if (years <= 39) {
                    points = -3;
                } else if (years <= 44) {
                    points = 0;
                } else if (years <= 49) {
                    points = 3;
                } else if (years <= 54) {
                    points = 6;
                } else if (years <= 59) {
                    points = 8;
                } else if (years <= 64) {
                    points = 10;
                } else if (years <= 69) {
                    points = 12;
                } else if (years <= 74) {
                    points = 14;
                } else {
                    points = 16;
                }

                // total cholesterol by age
                if (years <= 39) {
                    if (cholesterol >= 160 && cholesterol <= 199) {
                        points += 4;
                    } else if (cholesterol >= 200 && cholesterol <= 239) {
                        points += 8;
                    } else if (cholesterol >= 240 && cholesterol <= 279) {
                        points += 11;
                    } else if (cholesterol >= 280) {
                        points += 13;
                    }
                } else if (years <= 49) {
                    if (cholesterol >= 160 && cholesterol <= 199) {
                        points += 3;
                    } else if (cholesterol >= 200 && cholesterol <= 239) {
                        points += 6;
                    } else if (cholesterol >= 240 && cholesterol <= 279) {
                        points += 8;
                    } else if (cholesterol >= 280) {
                        points += 10;
                    }
                } else if (years <= 59) {
                    if (cholesterol >= 160 && cholesterol <= 199) {
                        points += 2;
                    } else if (cholesterol >= 200 && cholesterol <= 239) {
                        points += 4;
                    } else if (cholesterol >= 240 && cholesterol <= 279) {
                        points += 5;
                    } else if (cholesterol >= 280) {
                        points += 7;
                    }
                } else if (years <= 69) {
                    if (cholesterol >= 160 && cholesterol <= 199) {
                        points += 1;
                    } else if (cholesterol >= 200 && cholesterol <= 239) {
                        points += 2;
                    } else if (cholesterol >= 240 && cholesterol <= 279) {
                        points += 3;
                    } else if (cholesterol >= 280) {
                        points += 4;
                    }
                } else {
                    if (cholesterol >= 160 && cholesterol <= 239) {
                        points += 1;
                    } else if (cholesterol >= 240) {
                        points += 2;
                    }
                }

                // smoking by age
                if (smoker) {
                    if (years <= 39) {
                        points += 9;
                    } else if (years <= 49) {
                        points += 7;
                    } else if (years <= 59) {
                        points += 4;
                    } else if (years <= 69) {
                        points += 2;
                    } else {
                        points += 1;
                    }
                }

                // HDL cholesterol
                if (hdl >= 60) {
                    points -= 1;
                } else if (hdl >= 40 && hdl <= 49) {
                    points += 1;
                } else if (hdl < 40) {
                    points += 2;
                }

                // systolic blood pressure
                if (includeBloodPressure) {
                    int systolic = systolicBloodPressure.intValue();
                    if (bloodPressureTreated) {
                        if (systolic >= 160) {
                            points += 6;
                        } else if (systolic >= 140) {
                            points += 5;
                        } else if (systolic >= 130) {
                            points += 4;
                        } else if (systolic >= 120) {
                            points += 3;
                        }
                    } else {
                        if (systolic >= 160) {
                            points += 4;
                        } else if (systolic >= 140) {
                            points += 3;
                        } else if (systolic >= 130) {
                            points += 2;
                        } else if (systolic >= 120) {
                            points += 1;
                        }
                    }
                }
                break;
            // No points are computed for T, so the caller gets null.
            case T:
                return null;
            // Any other gender value scores zero points.
            default:
                points = 0;
                break;
        }

        return points;
    }

    public static Integer getFraminghamRiskPercentageForPoints(int points, Gender gender) {
        // Maps a point total to a percentage through fixed steps per gender. For example, male 15
        // gives 20 and female 15 gives 3; male totals of 17 or more and female totals of 25 or
        // more give 30. Null gender and genders other than M and F give null.
        if (gender == null) {
            return null;
        }

        switch (gender) {
            case M:
                if (points < 0) {
                    return 0;
                }
                if (points <= 4) {
                    return 1;
                }
                if (points <= 6) {
                    return 2;
                }
                if (points == 7) {
                    return 3;
                }
                if (points == 8) {
                    return 4;
                }
                if (points == 9) {
                    return 5;
                }
                if (points == 10) {
                    return 6;
                }
                if (points == 11) {
                    return 8;
                }
                if (points == 12) {
                    return 10;
                }
                if (points == 13) {
                    return 12;
                }
                if (points == 14) {
                    return 16;
                }
                if (points == 15) {
                    return 20;
                }
                if (points == 16) {
                    return 25;
                }
                return 30;
            case F:
                if (points < 9) {
                    return 0;
                }
                if (points <= 12) {
                    return 1;
                }
                if (points <= 14) {
                    return 2;
                }
                if (points == 15) {
                    return 3;
                }
                if (points == 16) {
                    return 4;
                }
                if (points == 17) {
                    return 5;
                }
                if (points == 18) {
                    return 6;
                }
                if (points == 19) {
                    return 8;
                }
                if (points == 20) {
                    return 11;
                }
                if (points == 21) {
                    return 14;
                }
                if (points == 22) {
                    return 17;
                }
                if (points == 23) {
                    return 22;
                }
                if (points == 24) {
                    return 27;
                }
                return 30;
            default:
                return null;
        }
    }

    public static NoteCategory recoverNoteCategoryFromEHRComposition(IEHRComposition composition) {
        // A standard type supplies the URI, key and default type URI, and its type and entry
        // categories. Without one, the custom type's URI and categories are used, with the
        // composition name as both key and label. With neither, the method returns null.
        IEHRCompositionType.StandardType standardType = composition.getStandardType();
        Uri customTypeUri = composition.getCustomType() != null ? composition.getCustomType().getURI() : null;

        if (standardType != null) {
            return new NoteCategory(
                    standardType.toUri(),
                    standardType.key,
                    composition.getName(),
                    false,
                    customTypeUri,
                    standardType.toUri(),
                    standardType.typeCategory,
                    standardType.entryCategory);
        } else {
            IEHRCompositionType customType = composition.getCustomType();
            if (customType != null) {
                return new NoteCategory(
                        customTypeUri,
                        composition.getName(),
                        composition.getName(),
                        false,
                        customTypeUri,
                        null,
                        customType.getCategory(),
                        customType.getEntryCategory());
            } else {
                return null;
            }
        }
    }

    public static IEHRComposition.Default convertMetadataCategoryToComposition(EHRMetadataAsset.Category EHRMetadataCategory) {
        // The label names both the composition and its custom type. The custom type URI is set
        // only when a default type URI exists, and the type's own URI takes the category's type
        // URI, falling back to its URI.
        return new IEHRComposition.Default()
                .setName(EHRMetadataCategory.label)
                .setStandardType(IEHRCompositionType.StandardType.fromUri(EHRMetadataCategory.defaultTypeUri))
                .setCustomType((IEHRCompositionType.Default) new IEHRCompositionType.Default()
                        .setName(EHRMetadataCategory.label)
                        .setStandardType(IEHRCompositionType.StandardType.fromUri(EHRMetadataCategory.defaultTypeUri))
                        .setCustomTypeUri(EHRMetadataCategory.defaultTypeUri != null
                                ? Utils.defaultValue(EHRMetadataCategory.typeUri, EHRMetadataCategory.uri) : null)
                        .setEntryCategory(EHRMetadataCategory.ehrEntryCategory)
                        .setURI(Utils.defaultValue(EHRMetadataCategory.typeUri, EHRMetadataCategory.uri)));
    }


    public static MeasurableParameters recoverMeasurableParametersFromEHREntryContent(IEHRCompositionEntry entry, String parameterContent) {
        // Parses the JSON, stamps the entry date, and then rewrites every parameter with the
        // composition's stored group, or a group derived from the composition. Null or malformed
        // JSON gives null.
        try {
            MeasurableParameters parameters = MeasurableParameters.GSON.fromJson(parameterContent, MeasurableParameters.TYPE);

            if (parameters != null) {
                parameters.setDate(entry.getEntryDate());

                // assign the composition's group to all parameters
                IEHRComposition composition = entry.getComposition();
                if (composition != null) {
                    IMeasurableParameters.Group group = Utils.defaultValue(
                                            composition.getMeasurableParameterGroup(),
                                recoverMeasurableParameterGroupFromEHRComposition(composition));
                    if (group != null) {
                        MeasurableParameters newParameters = new MeasurableParameters();
                        newParameters.setDate(entry.getEntryDate());

                        for (IMeasurableParameters.Parameter parameter : parameters) {
                            // The cast relies on withGroup returning a DefaultParameter, which
                            // addDefaultParameter requires.
                            newParameters.addDefaultParameter((MeasurableParameters.DefaultParameter)
                                    parameter.withGroup(group));
                        }

                        parameters = newParameters;
                    }
                }
            }

            return parameters;
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static MeasurableParameters.DefaultGroup recoverMeasurableParameterGroupFromEHRComposition(IEHRComposition composition) {
        // Built the same way as the NoteCategory recovery: a standard type supplies the URI,
        // standard URI and key; a custom type supplies its URI and uses the composition name as
        // key. With neither, the method returns null.
        IEHRCompositionType.StandardType standardType = composition.getStandardType();
        Uri customTypeUri = composition.getCustomType() != null ? composition.getCustomType().getURI() : null;

        if (standardType != null) {
            return new MeasurableParameters.DefaultGroup(
                    standardType.toUri(),
                    customTypeUri,
                    standardType.toUri(),
                    standardType.key,
                    composition.getName());
        } else {
            IEHRCompositionType customType = composition.getCustomType();
            if (customType != null) {
                return new MeasurableParameters.DefaultGroup(
                        customType.getURI(),
                        customTypeUri,
                        null,
                        composition.getName(),
                        composition.getName());
            } else {
                return null;
            }
        }
    }

    public static Notes recoverNotesFromEHREntryContent(IEHRCompositionEntry entry, String noteContent) {
        // Parses the JSON. When the composition has a note category, every note is given one:
        // notes without a category take the composition's category, and notes with one have their
        // missing fields filled from the composition and entry. Malformed JSON gives null.
        try {
            Notes notes = Notes.GSON.fromJson(noteContent, Notes.TYPE);

            if (notes != null) {
                IEHRComposition composition = entry.getComposition();

                if (composition != null) {
                    NoteCategory category = composition.getNoteCategory();
                    if (category != null) {
                        Notes newNotes = new Notes();

                        Uri customTypeUri =
                                composition.getCustomType() != null ? composition.getCustomType().getURI() : null;

                        for (INote note : notes) {
                            NoteCategory noteCategory = note.getCategory();
                            if (noteCategory == null) {
                                newNotes.addNote((Note)note.withCategory(category));
                            } else {
                                noteCategory =
                                        new NoteCategory(
                                                Utils.defaultValue(noteCategory.getUri(), category.getUri()),
                                                Utils.defaultValue(noteCategory.getKey(), category.getKey()),
                                                Utils.defaultValue(noteCategory.getLabel(), category.getLabel()),
                                                false,
                                                Utils.defaultValue(noteCategory.getTypeUri(), customTypeUri),
                                                Utils.defaultValue(noteCategory.getDefaultTypeUri(), category.getDefaultTypeUri()),
                                                Utils.defaultValue(noteCategory.getEHRTypeCategory(), composition.getCategory()),
                                                Utils.defaultValue(noteCategory.getEHREntryCategory(), entry.getCategory()));

                                newNotes.addNote((Note) note.withCategory(noteCategory));
                            }
                        }

                        notes = newNotes;
                    }
                }
            }

            return notes;
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static String renderMeasurableParameterAsString(IMeasurableParameters.Parameter parameter,
                                                           boolean includeLabel,
                                                           Context context) {
        return renderMeasurableParameterAsString(parameter, true, includeLabel, context);
    }

    public static String renderMeasurableParameterAsString(IMeasurableParameters.Parameter parameter,
                                                           boolean withToken,
                                                           boolean includeLabel,
                                                           Context context) {
        StringBuilder builder = new StringBuilder();

        String label;

        if (withToken) {
            // With includeLabel the full label is used; otherwise the abbreviation, falling back
            // to the label when the abbreviation is missing. label stays null without a token.
            String parameterName;

            if (includeLabel) {
                parameterName = parameter.getLabel();
            } else {
                parameterName = parameter.getAbbreviation();
            }

            label = parameterName == null ? parameter.getLabel() : parameterName;
        } else {
            label = null;
        }

        builder.setLength(0);

        // The blood-pressure parameter, found by a resource key, is rendered as a single
        // systolic/diastolic pair, with "?" standing in for each missing number.
        if (context.getString(R.string.mp_key_bp).equals(parameter.getKey())) {
            IMeasurableParameters.Value systolicValue =
                    parameter.getValueForAbbreviation(context.getString(R.string.mp_abbr_systolic));

            IMeasurableParameters.Value diastolicValue =
                    parameter.getValueForAbbreviation(context.getString(R.string.mp_abbr_diastolic));

            String systolic = systolicValue != null && systolicValue.getNumericValue() != null ?
                    Utils.formatNumber(systolicValue.getNumericValue(), context) : "?";

            String diastolic = diastolicValue != null && diastolicValue.getNumericValue() != null ?
                    Utils.formatNumber(diastolicValue.getNumericValue(), context) : "?";

            builder.append(context.getString(R.string.text_blood_pressure_display, systolic, diastolic));
        } else {

            // Values are counted first so that the indent is used only when there are two or more
            // non-empty values; each value then starts on a new tab-indented line.
            int valueCount = 0;
            for (IMeasurableParameters.Value value: parameter.getValues()) {
                if (!value.isEmpty()) {
                    ++valueCount;
                }
            }

            boolean indent = valueCount > 1;

            for (IMeasurableParameters.Value value: parameter.getValues()) {
                if (value.isEmpty()) {
                    continue;
                }

                if (indent) {
                    builder.append("\n\t");
                }

                String subLabel = value.getAbbreviation() != null ? value.getAbbreviation() : value.getName();

                String valueString = null;

                // A value is rendered from the first field present, in this order: string, string
                // list, boolean, number (formatted by unit code, or followed by the unit label),
                // date. The sub-label is the abbreviation, falling back to the name.
                if (value.getStringValue() != null) {
                    valueString = value.getStringValue();
                } else if (!Utils.isEmptyArray(value.getStringValues())) {
                    valueString = Utils.join(value.getStringValues(), context.getString(R.string.text_list_separator));
                } else if (value.getBooleanValue() != null) {
                    if (value.getBooleanValue()) {
                        valueString = context.getString(R.string.text_y);
                    } else {
                        valueString = context.getString(R.string.text_n);
                    }
                } else if (value.getNumericValue() != null) {
                    if (parameter.getUnitCode() != null) {
                        valueString = parameter.getUnitCode().formatValue(value.getNumericValue(), null, null, false, context);
                    } else {
                        if (parameter.getUnitLabel() != null) {
                            valueString = Utils.formatNumber(value.getNumericValue(), context) + " " + parameter.getUnitLabel();
                        } else {
                            valueString = Utils.formatNumber(value.getNumericValue(), context);
                        }
                    }
                } else if (value.getDateValue() != null) {
                    valueString = Utils.buildDateString(value.getDateValue(), context);
                }

                // A value with none of these fields set produces no text.
                if (valueString != null) {
                    if (subLabel != null) {
                        builder.append(context.getString(R.string.note_category_display_label_custom, subLabel, valueString));
                    } else {
                        builder.append(valueString);
                    }
                }
            }
        }

        if (withToken) {
            // The token and the body are joined with the same label format used for each value.
            return context.getString(R.string.note_category_display_label_custom, label, builder.toString());
        }

        return builder.toString();
    }

    public static List<String> renderMeasurableParametersAsStrings(List<? extends IMeasurableParameters.Parameter> parameters,
                                                                   boolean withToken,
                                                                   Context context) {

        List<String> result = new ArrayList<>();

        for (IMeasurableParameters.Parameter parameter : parameters) {
            // Every parameter is rendered with its full label.
            result.add(renderMeasurableParameterAsString(parameter, withToken, true, context));
        }

        return result;
    }

    public static Map<String, List<String>> renderMeasurableParametersAsStrings(IMeasurableParameters parameters,
                                                                                boolean withToken,
                                                                                Context context) {
        // Keyed by group label in group order; a later group with the same label replaces the
        // earlier group's list.
        Map<String, List<String>> result = new LinkedHashMap<>();

        for (GroupAndParameters groupAndParameters : parameters.getAllGroupAndParameters()) {
            List<String> renderedParams = renderMeasurableParametersAsStrings(groupAndParameters.parameters, withToken, context);
            result.put(groupAndParameters.group.getLabel(), renderedParams);
        }

        return result;
    }

    public static List<String> renderNotesAsStrings(List<? extends INote> notes, Context context) {
        // Returns the note texts in order; context is not used.
        List<String> result = new ArrayList<>();

        for (INote note : notes) {
            result.add(note.getText());
        }

        return result;
    }

    public static List<String> renderNotesAsStrings(INotes notes, Context context) {
        List<String> result = new ArrayList<>();
        // Produces one string per category: the category label joined to the texts of that
        // category's notes, which are combined with the separator resource.
        String separator = context.getString(R.string.note_category_display_label_separator);

        for (NoteCategory category : notes.getCategories()) {
            result.add(
                    context.getString(
                            R.string.note_category_display_label_custom,
                            category.getLabel(),
                            Utils.join(renderNotesAsStrings(notes.getNotesForCategory(category.key), context), separator)));
        }

        return result;
    }

    public static EncounterLocation resolveEncounterLocation(Integer encounterLocationType,
                                                             IPatientEncounter.Type encounterType,
                                                             Context context) {
        // A negative index gives null. Otherwise the string array is looked up by a resource name
        // built from the encounter type, and the entry at that index is converted to an
        // EncounterLocation by name.
        if (encounterLocationType < 0) {
            return null;
        }

        int arrayId = context.getResources().getIdentifier("array_encounter_location_" + encounterType.toString() + "_display",
                "array", context.getPackageName());

        // getIdentifier returns 0 when no such array resource exists.
        if (arrayId != 0) {
            String[] encounterLocations = context.getResources().getStringArray(arrayId);
            return EncounterLocation.valueOf(encounterLocations[encounterLocationType]);
        }

        return null;
    }

    public static void resolveCategoriesAndGroupsForEHREntries(List<? extends IEHRCompositionEntry> entries,
                                                               EHRMetadataAsset ehrMetadata) {
        // Prescription lines are left untouched. For the other entries, the casts require the
        // concrete Notes and MeasurableParameters types, and both are updated in place.
        for (IEHRCompositionEntry entry : entries) {
            if (entry instanceof IPrescriptionLine) {
                continue;
            }

            Notes notes = (Notes) entry.getNotes();
            if (notes != null) {
                resolveCategoriesForNotes(notes, ehrMetadata);
            }

            MeasurableParameters params = (MeasurableParameters) entry.getMeasurableParameters();
            if (params != null) {
                resolveGroupsForMeasurableParameters(params, ehrMetadata);
            }
        }
    }

    public static void resolveCategoriesForNotes(Notes notes, EHRMetadataAsset ehrMetadata) {
        // Notes without a category are left alone. Each remaining note takes the first non-group
        // metadata category that matches by one of six URI pairs or, as a last test, by key, and
        // its category is replaced with one built from that metadata category.
        for (Note note : notes.getNotes()) {
            NoteCategory category = note.getCategory();
            if (category == null) {
                continue;
            }

            List<EHRMetadataAsset.Category> nonNullableCategories = Utils.emptyListIfNull(ehrMetadata.categories);
            for (EHRMetadataAsset.Category eachCategory : nonNullableCategories) {
                if (Utils.defaultValue(eachCategory.isMPGroup, false)) {
                    continue;
                }

                if (Utils.areObjectsEqual(eachCategory.uri, category.getUri(), false) ||
                        Utils.areObjectsEqual(eachCategory.uri, category.getTypeUri(), false) ||
                        Utils.areObjectsEqual(eachCategory.typeUri, category.getUri(), false) ||
                        Utils.areObjectsEqual(eachCategory.typeUri, category.getTypeUri(), false) ||
                        Utils.areObjectsEqual(eachCategory.defaultTypeUri, category.getUri(), false) ||
                        Utils.areObjectsEqual(eachCategory.defaultTypeUri, category.getDefaultTypeUri(), false) ||
                        Utils.areStringsEqual(eachCategory.key, category.getKey(), false, false, false)) {
                    note.setCategory(new NoteCategory(eachCategory));
                    break;
                }
            }
        }
    }

    public static void resolveGroupsForMeasurableParameters(MeasurableParameters parameters,
                                                            EHRMetadataAsset ehrMetadata) {

        // Only DefaultParameter instances that have a group are changed. Each one takes the first
        // metadata category flagged as a group that matches by URI pairs or by key, and gets a new
        // group built from that category's fields.
        for (IMeasurableParameters.Parameter parameter : parameters.getParameters()) {
            if (!(parameter instanceof MeasurableParameters.DefaultParameter)) {
                continue;
            }

            IMeasurableParameters.Group group = parameter.getGroup();
            if (group == null) {
                continue;
            }

            List<EHRMetadataAsset.Category> nonNullableCategories = Utils.emptyListIfNull(ehrMetadata.categories);
            for (EHRMetadataAsset.Category eachCategory : nonNullableCategories) {
                if (!Utils.defaultValue(eachCategory.isMPGroup, false)) {
                    continue;
                }

                if (Utils.areObjectsEqual(eachCategory.uri, group.getUri(), false) ||
                        Utils.areObjectsEqual(eachCategory.uri, group.getTypeUri(), false) ||
                        Utils.areObjectsEqual(eachCategory.typeUri, group.getUri(), false) ||
                        Utils.areObjectsEqual(eachCategory.typeUri, group.getTypeUri(), false) ||
                        Utils.areObjectsEqual(eachCategory.defaultTypeUri, group.getUri(), false) ||
                        Utils.areObjectsEqual(eachCategory.defaultTypeUri, group.getStandardUri(), false) ||
                        Utils.areStringsEqual(eachCategory.key, group.getKey(), false, false, false)) {

                    ((MeasurableParameters.DefaultParameter)parameter).setGroup(
                            new MeasurableParameters.DefaultGroup(
                                eachCategory.uri,
                                eachCategory.typeUri,
                                eachCategory.defaultTypeUri,
                                eachCategory.key,
                                eachCategory.label));

                    break;
                }
            }
        }
    }

    public static EHRMetadataAsset.Category lookupCategory(Uri categoryUri, EHRMetadataAsset ehrMetadta) {
        // Matches by exact category URI only and returns null for missing input.
        if (categoryUri == null || ehrMetadta == null || Utils.isEmptyList(ehrMetadta.categories)) {
            return null;
        }

        for (EHRMetadataAsset.Category eachCategory : ehrMetadta.categories) {
            if (eachCategory.uri.equals(categoryUri)) {
                return eachCategory;
            }
        }

        return null;
    }

    public static NoteFavorite lookupNoteFavorite(Uri noteFavoriteUri, EHRFavoritesAsset ehrFavorites) {
        // Matches by exact favorite URI and returns null for a null URI, missing favorites or an
        // empty list.
        if (noteFavoriteUri == null || ehrFavorites == null || Utils.isEmptyList(ehrFavorites.notesFavorites)) {
            return null;
        }

        for (NoteFavorite eachFavoriteNote : ehrFavorites.notesFavorites) {
            if (eachFavoriteNote.getUri().equals(noteFavoriteUri)) {
                return eachFavoriteNote;
            }
        }

        return null;
    }

    public static ParameterDefinition getParameterDefinition(final Uri uri, EHRMetadataAsset ehrMetadata) {
        // Returns the first definition whose URI or standard URI equals the given URI.
        return Utils.findFirst(Utils.emptyListIfNull(ehrMetadata.parameterDefinitions),
                parameterDefinition -> uri.equals(parameterDefinition.getUri()) || uri.equals(parameterDefinition.getStandardUri()));
    }

    public static ParameterDefinition getParameterDefinition(final String keyOrLabelOrAbbr, EHRMetadataAsset ehrMetadata) {
        // Returns the first definition whose key, label or abbreviation equals the given string
        // exactly.
        return Utils.findFirst(Utils.emptyListIfNull(ehrMetadata.parameterDefinitions),
                parameterDefinition ->
                        keyOrLabelOrAbbr.equals(parameterDefinition.getKey()) ||
                                keyOrLabelOrAbbr.equals(parameterDefinition.getLabel()) ||
                                keyOrLabelOrAbbr.equals(parameterDefinition.getAbbreviation()));
    }

    public static void addLiteMeasurableParametersDataAndEntriesToPatientAccount(
            List<? extends IEHRCompositionEntry> entries,
            IPatient.Default patientAccount) {
        // Empty input leaves the account untouched. Otherwise the account's EHR entries are
        // replaced outright by stripped copies of the entries that have parameters.
        if (Utils.isEmptyList(entries)) {
            return;
        }

        List<IEHRCompositionEntry.Default> liteAccountEntries = new ArrayList<>(entries.size());

        for (IEHRCompositionEntry entry : entries) {
            IMeasurableParameters fullParameters = entry.getMeasurableParameters();
            if (fullParameters == null || fullParameters.getCount() == 0) {
                continue;
            }

            MeasurableParameters liteParameters = new MeasurableParameters();
            // Each parameter loses its group, and the entry keeps only the light version of its
            // encounter, its category, date, client UUID and URI. Notes are not carried over.
            for (IMeasurableParameters.Parameter fullParameter : fullParameters) {
                IMeasurableParameters.Parameter liteParameter = fullParameter.withNoGroup();
                liteParameters.addDefaultParameter((MeasurableParameters.DefaultParameter)liteParameter);
            }

            liteAccountEntries.add(new IEHRCompositionEntry.Default()
                    .setEncounter(PatientAccountHelper.getPatientEncounterLiteVersion(entry.getEncounter()))
                    .setCategory(entry.getCategory())
                    .setEntryDate(entry.getEntryDate())
                    .setMeasurableParameters(liteParameters)
                    .setClientUUID(entry.getClientUUID())
                    .setURI(entry.getURI()));
        }

        patientAccount.setEHREntries(liteAccountEntries);
    }

    public static Set<String> getDistinctTags(IMeasurableParameters parameters) {
        // Collects the union of tags across all parameters; duplicates collapse and the order is
        // undefined.
        final Set<String> tags = new HashSet<>();

        for (IMeasurableParameters.Parameter parameter : parameters) {
            tags.addAll(parameter.getTags());
        }

        return tags;
    }

    public static Set<String> getDistinctTags(INotes notes) {
        // Collects the union of tags across all notes; duplicates collapse and the order is
        // undefined.
        final Set<String> tags = new HashSet<>();

        for (INote note : notes) {
            tags.addAll(note.getTags());
        }

        return tags;
    }

    public static List<IEHRCompositionEntry.Default> updateCompositionEntriesFromNotesAndMeasurableParameters(
            Collection<? extends IEHRCompositionEntry> oldEntries,
            INotes newNotes, IMeasurableParameters newParameters,
            boolean optimizeEntries, boolean mergeNotesWithExistingNotesInMatchingCategory,
            EHRMetadataAsset metadata) {

        // Compares new notes and parameters against existing entries and returns entries to
        // create, updated copies of matched entries, and, depending on the flags, URI-only entries
        // or untouched copies. The inputs are never modified, and the returned entries are new
        // objects.
        List<IEHRCompositionEntry.Default> newOrUpdatedEntries = new ArrayList<>();
        // The shared immutable empty collections are replaced by mutable ones only when there are
        // old entries or a first key is needed.
        Set<Integer> allOldEntries = Collections.emptySet();
        Set<Integer> touchedOldEntries = Collections.emptySet();
        Map<Integer, IEHRCompositionEntry> allOldEntriesWithData = Collections.emptyMap();
        Map<Uri, IEHRCompositionEntry> oldEntryByCategoryUri = Collections.emptyMap();
        Map<Uri, IEHRCompositionEntry> oldEntryByGroupUri = Collections.emptyMap();

        if (!Utils.isEmptyCollection(oldEntries)) {
            allOldEntries = new HashSet<>();
            allOldEntriesWithData = new LinkedHashMap<>();
            touchedOldEntries = new HashSet<>();

            for (IEHRCompositionEntry oldEntry : oldEntries) {
                INotes existingNotes = oldEntry.getNotes();
                IMeasurableParameters existingParameters = oldEntry.getMeasurableParameters();

                boolean includeOldEntry = false;

                if (existingNotes != null && existingNotes.getNoteCount() != 0) {
                    if (oldEntryByCategoryUri.isEmpty()) {
                        oldEntryByCategoryUri = new HashMap<>();
                    }

                    // An old entry is indexed only by the URI of its first note category. If a
                    // later entry has the same URI it replaces the earlier one in this map,
                    // although both stay in allOldEntries.
                    oldEntryByCategoryUri.put(existingNotes.getCategories().get(0).getUri(), oldEntry);
                    includeOldEntry = true;
                } else if (existingParameters != null && existingParameters.getCount() != 0) {
                    if (oldEntryByGroupUri.isEmpty()) {
                        oldEntryByGroupUri = new HashMap<>();
                    }

                    oldEntryByGroupUri.put(existingParameters.getGroups().get(0).getUri(), oldEntry);
                    includeOldEntry = true;
                }

                if (includeOldEntry) {
                    // Keyed by identity hash rather than equals, so two equal but separate entries
                    // are tracked apart.
                    allOldEntries.add(System.identityHashCode(oldEntry));
                    allOldEntriesWithData.put(System.identityHashCode(oldEntry), oldEntry);
                }
            }
        }

        if (newNotes != null && newNotes.getNoteCount() > 0) {
            if (metadata != null) {
                // Metadata resolution runs on the object returned by asNotes, and that object
                // replaces newNotes for the rest of the method.
                Notes copyOfNewNotes = Notes.CopyHelpers.asNotes(newNotes);
                resolveCategoriesForNotes(copyOfNewNotes, metadata);
                newNotes = copyOfNewNotes;
            }

            for (NoteCategory category : newNotes.getCategories()) {
                // remove() ensures that each old entry is claimed by at most one category. The
                // lookup tries the category URI, then the default type URI, then the type URI.
                IEHRCompositionEntry existingEntry = oldEntryByCategoryUri.remove(category.getUri());
                if (existingEntry == null && category.getDefaultTypeUri() != null) {
                    existingEntry = oldEntryByCategoryUri.remove(category.getDefaultTypeUri());
                }

                if (existingEntry == null && category.getTypeUri() != null) {
                    existingEntry = oldEntryByCategoryUri.remove(category.getTypeUri());
                }

                if (existingEntry != null) {
                    INotes notesForCategory = newNotes.subsetForCategory(category.getUri());

                    // A skipped entry has already been removed from the map and is not marked
                    // touched, so it is neither updated, emitted as URI-only, nor re-emitted as a
                    // copy.
                    if (optimizeEntries && areNotesEqual(existingEntry.getNotes(), notesForCategory, true)) {
                        continue;
                    }

                    // Merging appends the new notes to a copy of the existing notes; otherwise the
                    // new notes replace them.
                    Notes entryNotes = mergeNotesWithExistingNotesInMatchingCategory && existingEntry.getNotes() != null
                            ? Notes.CopyHelpers.copyOf(existingEntry.getNotes()).addAll(notesForCategory)
                            : Notes.CopyHelpers.asNotes(notesForCategory);

                    // The copy keeps the old entry's URI and other fields, and its entry date is
                    // reset to now.
                    IEHRCompositionEntry.Default newOrUpdatedEntry = IEHRCompositionEntry.Default.CopyHelpers.copyOf(existingEntry)
                            .setNotes(entryNotes)
                            .setEntryDate(new Date());

                    newOrUpdatedEntries.add(newOrUpdatedEntry);
                    touchedOldEntries.add(System.identityHashCode(existingEntry));
                } else {
                    // For an unmatched category, a standard type is taken from its default type
                    // URI. When there is none, a custom Event type is built from the category's
                    // label, URI and entry category.
                    IEHRCompositionType.StandardType compositionType =
                            IEHRCompositionType.StandardType.fromUri(category.defaultTypeUri);

                    IEHRCompositionType.Default customType = null;

                    if (compositionType == null) {
                        customType = (IEHRCompositionType.Default) new IEHRCompositionType.Default()
                                .setEntryCategory(category.ehrEntryCategory)
                                .setName(category.getLabel())
                                .setCategory(IEHRCompositionType.Category.Event)
                                .setURI(category.getUri());
                    }

                    newOrUpdatedEntries.add(new IEHRCompositionEntry.Default()
                            .setEntryDate(new Date())
                            .setCategory(category.ehrEntryCategory)
                            .setComposition(new IEHRComposition.Default()
                                    .setName(category.label)
                                    .setCategory(compositionType == null ? IEHRCompositionType.Category.Event : null)
                                    .setStandardType(compositionType)
                                    .setCustomType(customType))
                            .setNotes(Notes.CopyHelpers.asNotes(newNotes.subsetForCategory(category.getUri())))
                            .setClientUUID(Utils.createRandomUUID()));
                }
            }
        }

        if (newParameters != null && newParameters.getCount() > 0) {
            if (metadata != null) {
                MeasurableParameters copyOfNewParameters = MeasurableParameters.CopyHelpers.asMeasurableParameters(newParameters);
                resolveGroupsForMeasurableParameters(copyOfNewParameters, metadata);
                newParameters = copyOfNewParameters;
            }

            for (IMeasurableParameters.Group newGroup : newParameters.getGroups()) {
                // Groups are matched like the note categories, trying the URI, then the standard
                // URI, then the type URI, and each old entry can be claimed once.
                IEHRCompositionEntry existingEntry = oldEntryByGroupUri.remove(newGroup.getUri());
                if (existingEntry == null && newGroup.getStandardUri() != null) {
                    existingEntry = oldEntryByGroupUri.remove(newGroup.getStandardUri());
                }

                if (existingEntry == null && newGroup.getTypeUri() != null) {
                    existingEntry = oldEntryByGroupUri.remove(newGroup.getTypeUri());
                }

                if (existingEntry != null) {
                    IMeasurableParameters parametersForGroup = newParameters.subsetForGroupUri(newGroup.getUri());

                    if (optimizeEntries && areMeasurableParametersEqual(existingEntry.getMeasurableParameters(), parametersForGroup, true)) {
                        continue;
                    }

                    // The same merge flag controls whether new parameters are appended to the
                    // existing ones or replace them.
                    MeasurableParameters entryParameters = mergeNotesWithExistingNotesInMatchingCategory && existingEntry.getMeasurableParameters() != null
                            ? MeasurableParameters.CopyHelpers.copyOf(existingEntry.getMeasurableParameters(), true).addAll(parametersForGroup)
                            : MeasurableParameters.CopyHelpers.asMeasurableParameters(parametersForGroup);

                    IEHRCompositionEntry.Default newOrUpdatedEntry = IEHRCompositionEntry.Default.CopyHelpers.copyOf(existingEntry)
                            .setMeasurableParameters(entryParameters)
                            .setEntryDate(new Date());

                    newOrUpdatedEntries.add(newOrUpdatedEntry);
                    touchedOldEntries.add(System.identityHashCode(existingEntry));
                } else {
                    // Entries created for unmatched groups are always Observation entries. The
                    // standard type comes from the group's standard URI, with a custom Event type
                    // built when there is none.
                    IEHRCompositionType.StandardType compositionType =
                            IEHRCompositionType.StandardType.fromUri(newGroup.getStandardUri());

                    IEHRCompositionType.Default customType = null;

                    if (compositionType == null) {
                        customType = (IEHRCompositionType.Default) new IEHRCompositionType.Default()
                                .setEntryCategory(IEHRCompositionEntry.Category.Observation)
                                .setName(newGroup.getLabel())
                                .setCategory(IEHRCompositionType.Category.Event)
                                .setURI(newGroup.getUri());
                    }

                    newOrUpdatedEntries.add(new IEHRCompositionEntry.Default()
                            .setEntryDate(new Date())
                            .setCategory(IEHRCompositionEntry.Category.Observation)
                            .setComposition(new IEHRComposition.Default()
                                    .setName(newGroup.getLabel())
                                    .setCategory(compositionType != null ? IEHRCompositionType.Category.Event : null)
                                    .setStandardType(compositionType)
                                    .setCustomType(customType))
                            .setMeasurableParameters(
                                    MeasurableParameters.CopyHelpers.asMeasurableParameters(newParameters.subsetForGroupUri(newGroup.getUri()))
                            ).setClientUUID(Utils.createRandomUUID()));
                }
            }
        }

        // without merging, unmatched old entries are marked for deletion; with merging, untouched ones are kept
        if (!mergeNotesWithExistingNotesInMatchingCategory) {
            // Only entries left in the maps are emitted here: those no category or group claimed,
            // except entries that were shadowed in the maps by a later entry with the same URI.
            for (IEHRCompositionEntry deletedEntry : oldEntryByCategoryUri.values()) {
                newOrUpdatedEntries.add(new IEHRCompositionEntry.Default().setURI(deletedEntry.getURI()));
            }

            for (IEHRCompositionEntry deletedEntry : oldEntryByGroupUri.values()) {
                newOrUpdatedEntries.add(new IEHRCompositionEntry.Default().setURI(deletedEntry.getURI()));
            }
        } else {
            // With merging and no optimization, old entries with data that were not updated are
            // re-emitted as copies. With optimization they are simply left out.
            if (!optimizeEntries) {
                for (Integer entryId : allOldEntries) {
                    if (!touchedOldEntries.contains(entryId)) {
                        newOrUpdatedEntries.add(IEHRCompositionEntry.Default.CopyHelpers.copyOf(allOldEntriesWithData.get(entryId)));
                    }
                }
            }
        }

        return newOrUpdatedEntries;
    }
}
